/*
 * Binds each ResumeModel in the list to a user_resume_item row. The index passed to the
 * constructor decides which description and time the row shows. The rest of the binding is the
 * same for every mode. Optional fields (age, degree, salary, experience, location, sex icon) are
 * set in both branches of their checks, so a recycled holder does not keep values from an earlier
 * item. Age, degree and experience also show or hide the dash separator that goes with them.
 */
package telnonia.com.cn.company.resume.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.company.resume.model.ResumeModel;
import telnonia.com.cn.util.ImgLoader;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;

import androidx.annotation.NonNull;

public class ResumeListAdapter extends BaseRecyclerViewAdapter<ResumeModel, ResumeListAdapter.ResumeViewHolder> {
    public static final int NEW_RESUME_TYPE = 0;
    public static final int OLD_RESUME_TYPE = 1;
    private Context context;
    /**
     * Selects the row text mode in onBindViewHolder and is 0 when the one-argument constructor is
     * used. Modes 0 and 1 show the delivered position with perTime. Mode 2 shows the position,
     * with a placeholder when it is empty. Mode 3 shows the interview position with memTime. Any
     * other value sets neither tv_item_desc nor tv_item_time.
     */
    private int index = 0;

    public ResumeListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public ResumeListAdapter(Context context, int index) {
        super(context);
        this.context = context;
        this.index = index;
    }

    /**
     * The views are looked up in field initializers, which Java runs after the super constructor
     * returns, so findViewById searches the layout that the base holder has just inflated from
     * viewRes.
     */
    class ResumeViewHolder extends BaseRecyclerViewAdapter.ViewHolder {
        TextView item_resume_name = (TextView) findViewById(R.id.item_resume_name);
        TextView tv_item_time = (TextView) findViewById(R.id.tv_item_time);
        TextView tv_item_position = (TextView) findViewById(R.id.tv_item_position);
        ImageView item_resume_circle_img = (ImageView) findViewById(R.id.item_resume_circle_img);
        TextView tv_item_location = (TextView) findViewById(R.id.tv_item_location);
        TextView tv_item_exp = (TextView) findViewById(R.id.tv_item_exp);
        TextView tv_item_salary = (TextView) findViewById(R.id.tv_item_salary);
        TextView degree_txt = (TextView) findViewById(R.id.degree_txt);
        View dash_line2 = findViewById(R.id.dash_line2);
        ImageView iv_sex = (ImageView) findViewById(R.id.iv_sex);
        View dash_line = findViewById(R.id.dash_line);
        TextView age_txt = (TextView) findViewById(R.id.age_txt);
        View dash_line0 = findViewById(R.id.dash_line);
        TextView tv_item_desc = (TextView) findViewById(R.id.tv_item_desc);

        public ResumeViewHolder(ViewGroup parent, int viewRes) {
            super(parent, viewRes);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ResumeViewHolder holder, int position) {
        ResumeModel currentData = getItem(position);
        holder.item_resume_name.setText(currentData.perName);
        holder.tv_item_position.setText("求职意向：" +
                (TextUtils.isEmpty(currentData.jobFunctionName) ? "暂无" : currentData.jobFunctionName));
        String time = currentData.perTime;
        // An empty posName gives an empty description instead of a bare label. A null posName
        // shows nothing, while "Java" shows the delivery label followed by Java.
        String position_name = Util.StringisNull(currentData.posName) ? "" : "投递职位：" + currentData.posName;
        if (index == 0) {
            holder.tv_item_desc.setText(position_name);
            holder.tv_item_time.setText(time);
        } else if (index == 1) {
            holder.tv_item_desc.setText(position_name);
            holder.tv_item_time.setText(time);
        } else if (index == 2) {
            // Unlike modes 0 and 1, mode 2 always shows its label and fills an empty position with
            // the 暂无 placeholder.
            String position_msg = "职位：" + (Util.StringisNull(currentData.posName) ? "暂无" : "" + currentData.posName);
            holder.tv_item_desc.setText(position_msg);
            holder.tv_item_time.setText(time);
        } else if (index == 3) {
            // Interview rows show memTime in the time slot instead of perTime.
            String interview_time = currentData.memTime;
            String interview_position = "面试职位：" + (Util.StringisNull(currentData.posName) ? "" : "" + currentData.posName);
            holder.tv_item_desc.setText(interview_position);
            holder.tv_item_time.setText(interview_time);
        }
        String tv_item_salary = currentData.salary;
        String tv_item_exp = currentData.workedYear + "";
        String tv_item_location = currentData.jobLocationName;
        String tv_item_degree = currentData.degreeMemo;
        // The sex value is turned into a string so it can be compared with "1". "1" picks the male
        // icon and any other value picks the female icon.
        String sex = currentData.sex + "";
        if (!TextUtils.isEmpty(sex)) {
            holder.iv_sex.setVisibility(View.VISIBLE);
            if ("1".equals(sex)) {
                holder.iv_sex.setImageResource(R.mipmap.img_sex_man);
            } else {
                holder.iv_sex.setImageResource(R.mipmap.img_sex_woman);
            }
        } else {
            holder.iv_sex.setVisibility(View.GONE);
        }
        // An age of 0 counts as unknown, so the age text and its separator are both hidden.
        if (currentData.age != 0) {
            holder.age_txt.setText(currentData.age + "岁");
            holder.age_txt.setVisibility(View.VISIBLE);
            holder.dash_line0.setVisibility(View.VISIBLE);
        } else {
            holder.age_txt.setVisibility(View.GONE);
            holder.dash_line0.setVisibility(View.GONE);
        }
        if (!Util.StringisNull(tv_item_degree)) {
            holder.degree_txt.setText(tv_item_degree);
            holder.degree_txt.setVisibility(View.VISIBLE);
            holder.dash_line.setVisibility(View.VISIBLE);
        } else {
            holder.degree_txt.setVisibility(View.GONE);
            holder.dash_line.setVisibility(View.GONE);
        }
        // Salary "0" or the no_condition2 string shows the negotiable text. Any other value gets
        // the yuan suffix, for example "5000" becomes "5000" plus the yuan string.
        if (!Util.StringisNull(tv_item_salary)) {
            if ("0".equals(tv_item_salary)) {
                holder.tv_item_salary.setText(UIUtils.getString(R.string.negotiable));
            } else {
                if (UIUtils.getString(R.string.no_condition2).equals(tv_item_salary)) {
                    holder.tv_item_salary.setText(UIUtils.getString(R.string.negotiable));
                } else {
                    holder.tv_item_salary.setText(tv_item_salary + UIUtils.getString(R.string.yuan));
                }

            }
            holder.tv_item_salary.setVisibility(View.VISIBLE);
        } else {
            holder.tv_item_salary.setVisibility(View.GONE);
        }
        if (!Util.StringisNull(tv_item_exp)) {
            // Experience comes from workedYear. Worked years 3 show "3" plus the year unit, while
            // 0 or the no_condition2 string hides the text and its separator.
            if (UIUtils.getString(R.string.no_condition2).equals(tv_item_exp) || "0".equals(tv_item_exp)) {
                holder.tv_item_exp.setVisibility(View.GONE);
                holder.dash_line2.setVisibility(View.GONE);
            } else {
                holder.tv_item_exp.setText(tv_item_exp + UIUtils.getString(R.string.util_year));
                holder.tv_item_exp.setVisibility(View.VISIBLE);
                holder.dash_line2.setVisibility(View.VISIBLE);
            }

        } else {
            holder.tv_item_exp.setVisibility(View.GONE);
            holder.dash_line2.setVisibility(View.GONE);
        }
        // When the location is null or empty, tv_item_location is cleared.
        if (!Util.StringisNull(tv_item_location)) {
            if (UIUtils.getString(R.string.no_condition2).equals(tv_item_location)) {
                holder.tv_item_location.setText(UIUtils.getString(R.string.job_location_unlimit));
            } else {
                // Comma-separated locations are shown with slashes, so "A,B" becomes "A/B".
                holder.tv_item_location.setText(tv_item_location.replace(",", "/"));
            }
        } else {
            holder.tv_item_location.setText("");
        }
        // The fallback drawable is chosen from the same sex string as the icon, so a missing photo
        // shows a default avatar that matches it.
        ImgLoader.getInstance().displayImg(currentData.photoName, holder.item_resume_circle_img, PrintApplication.getInstance().getDefaultDrawableId(sex), 5);

    }

    @NonNull
    @Override
    public ResumeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, whatever viewType is.
        return new ResumeViewHolder(parent, R.layout.user_resume_item);
    }
}
