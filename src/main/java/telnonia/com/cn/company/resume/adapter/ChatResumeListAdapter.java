/*
 * Binds each ResumeEnity to a row of the chat_resume_item layout, taking the item from the base
 * adapter's getItem and the views from the holder. The index mode, given to the constructor or to
 * setIndex, decides how the position line and the time line are filled. Mode 1 shows the matched
 * position or the job status, and modes 2 and 3 add a different label before the position. With
 * any other value, including the default 0, those two views are not set here. Degree, salary and
 * experience are hidden together with their separator lines when their text is empty, and the
 * avatar's default image depends on the sex string.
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
import telnonia.com.cn.im.domain.ResumeEnity;
import telnonia.com.cn.utils.ImageUtils;
import telnonia.com.cn.utils.Util;

import androidx.annotation.NonNull;

public class ChatResumeListAdapter extends BaseRecyclerViewAdapter<ResumeEnity, ChatResumeListAdapter.ResumeViewHolder> {
    public static final int NEW_RESUME_TYPE = 0;
    public static final int OLD_RESUME_TYPE = 1;

    /**
     * Selects the labels used for the position and time views in onBindViewHolder. It is 0 unless
     * set, and only 1, 2 and 3 are handled.
     */
    private int index = 0;

    private Context context;

    public ChatResumeListAdapter(Context context) {
        super(context);
        this.context = context;
    }
    public ChatResumeListAdapter(Context context,int index) {
        super(context);
        this.context = context;
        this.index = index;
    }

    @Override
    public void onBindViewHolder(@NonNull ResumeViewHolder holder, int position) {
        ResumeEnity resume = getItem(position);
        holder.item_resume_name.setText(resume.getPerName());
        // Every "+" in the job function name becomes ",", so "A+B" shows as "A,B". An empty name
        // shows "暂无" after the label.
        holder.tv_item_position.setText("求职意向："+(TextUtils.isEmpty(resume.getJobFunctionName()) ? "暂无" : resume.getJobFunctionName().replace("+", ",")));

        String time =  resume.getUpdateDateName();

        //期望薪资
        String salary = resume.getSalaryName();
        //地址
        String location = resume.getJobLocationName();
        //职位
        String workYearName = resume.getPosName();
        // Null becomes "", so in mode 1 an empty position falls back to the job status.
        workYearName = Util.StringisNull(workYearName) ? "" : workYearName + "";

        //工作经验
        String workYear = resume.getWorkedYearName();
        workYear = workYear + "";

        String degree = resume.getDegreeIdName();
        // Only "1" selects the male icon, and any other non-empty text selects the female icon.
        // The same string later picks the avatar's default drawable.
        String sex = resume.getSex() + "";//1是男
        if(!TextUtils.isEmpty(sex)) {
            holder.iv_sex.setVisibility(View.VISIBLE);
            if("1".equals(sex)){
                holder.iv_sex.setImageResource(R.drawable.ic_sex_man);
            }else{
                holder.iv_sex.setImageResource(R.drawable.ic_sex_woman);
            }
        }else{
            holder.iv_sex.setVisibility(View.GONE);
        }
        holder.age_txt.setText(resume.getAge());

        if (!Util.StringisNull(degree)) {
            holder.degree_txt.setText(degree);
            holder.degree_txt.setVisibility(View.VISIBLE);
            holder.dash_line.setVisibility(View.VISIBLE);
        } else {
            holder.degree_txt.setVisibility(View.GONE);
            holder.dash_line.setVisibility(View.GONE);
        }
        if (!Util.StringisNull(salary)) {
            holder.tv_item_salary.setText(salary);
            holder.tv_item_salary.setVisibility(View.VISIBLE);
        } else {
            holder.tv_item_salary.setVisibility(View.GONE);
        }
        if (!Util.StringisNull(workYear)) {
            holder.tv_item_exp.setText(workYear);
            holder.tv_item_exp.setVisibility(View.VISIBLE);
            holder.dash_line2.setVisibility(View.VISIBLE);
        } else {
            holder.tv_item_exp.setVisibility(View.GONE);
            holder.dash_line2.setVisibility(View.GONE);
        }
        //更新时间，投递时间，查看时间
        if(index==OLD_RESUME_TYPE){
            holder.tv_item_time.setText(time);
            //职位
            if(TextUtils.isEmpty(workYearName)) {
                holder.tv_pos_name.setText(resume.getJobStatus());
            }else {
                holder.tv_pos_name.setText("匹配职位："+workYearName);
            }
        }else if(index==3){
            holder.tv_pos_name.setText("查看职位："+workYearName);
            holder.tv_item_time.setText(time);
        }else if(index==2){
            holder.tv_pos_name.setText("投递职位："+workYearName);
            holder.tv_item_time.setText(time);
        }
        //地址
        if (!Util.StringisNull(location)) {
            // The location is cleared instead of left alone because holders are reused, and the
            // text from a previous row would otherwise remain.
            holder.tv_item_location.setText(location);
        } else {
            holder.tv_item_location.setText("");
        }
        ImageUtils.setImage(context,resume.getPhotoName(),holder.item_resume_circle_img, PrintApplication.getInstance().getDefaultDrawableId(sex));
    }

    @Override
    public @NonNull
    ResumeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout.
        return new ResumeViewHolder(parent, R.layout.chat_resume_item);
    }

    /**
     * The field initializers run after super(parent, layoutId) returns. The base constructor must
     * therefore already have inflated the layout for these findViewById lookups to find anything.
     */
    class ResumeViewHolder extends BaseRecyclerViewAdapter.ViewHolder {
        TextView item_resume_name = findViewById(R.id.item_resume_name);
        TextView tv_item_time = findViewById(R.id.tv_item_time);
        TextView tv_item_position = findViewById(R.id.tv_item_position);
        ImageView item_resume_circle_img = findViewById(R.id.item_resume_circle_img);
        TextView tv_item_location = findViewById(R.id.tv_item_location);
        TextView tv_item_exp = findViewById(R.id.tv_item_exp);
        TextView tv_item_salary = findViewById(R.id.tv_item_salary);
        TextView degree_txt = findViewById(R.id.degree_txt);
        View dash_line2 = findViewById(R.id.dash_line2);
        ImageView iv_sex = findViewById(R.id.iv_sex);
        View dash_line = findViewById(R.id.dash_line);
        TextView age_txt = findViewById(R.id.age_txt);
        /**
         * Looks up the same id as dash_line.
         */
        View dash_line0 = findViewById(R.id.dash_line);
        TextView tv_pos_name = findViewById(R.id.tv_pos_name);

        public ResumeViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }
    }

    public int getIndex() {
        return index;
    }

    /**
     * Only rows bound after this call use the new mode. Nothing here asks the list to redraw.
     */
    public void setIndex(int index) {
        this.index = index;
    }
}
