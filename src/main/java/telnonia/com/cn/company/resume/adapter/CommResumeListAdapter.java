/*
 * Binds SearchResumeModel search results to user_comm_item cards. Each bind fills the name, update
 * time and expected position, then shows each optional field with its formatting or hides it with
 * its separator. Those fields are sex, self description, degree looked up through DicManager,
 * salary, age, experience and location. upFlag and redFlag above zero switch the card background
 * and status icon, and the name colour. Up to two work-experience entries and one education entry
 * are inflated into child LinearLayouts, which are emptied first on every bind so that reused
 * holders do not gather old children.
 */
package telnonia.com.cn.company.resume.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.company.resume.model.SearchResumeModel;
import telnonia.com.cn.company.resume.model.WorkExpModel;
import telnonia.com.cn.utils.DateUtils;
import telnonia.com.cn.utils.DicManager;
import telnonia.com.cn.utils.ImageUtils;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;

import androidx.annotation.NonNull;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CommResumeListAdapter extends BaseRecyclerViewAdapter<SearchResumeModel, CommResumeListAdapter.CommResumeViewHolder> {
    public static final int NEW_RESUME_TYPE = 0;
    public static final int OLD_RESUME_TYPE = 1;

    private Context context;

    public CommResumeListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull CommResumeViewHolder holder, int position) {
        SearchResumeModel resume = getItem(position);
        holder.item_resume_name.setText(resume.perName);
        holder.tv_item_time.setText(DateUtils.getShortTime(resume.updateDate));
        holder.tv_item_position.setText("期望职位："+(TextUtils.isEmpty(resume.jobFunctionName) ? "暂无" : resume.jobFunctionName));
        //期望薪资
        String salary = resume.salary;
        //工作经验
        String reqWorkYear = resume.reqWorkYear;
        //地址
        String reqJobLocation = resume.jobLocationName;
        //学历
        String reqDegree = resume.reqDegreeID;
        //个人优势
        String selfDescription = resume.selfDescription;


        String reqSex = resume.reqSex;
        if (!TextUtils.isEmpty(reqSex)) {
            holder.iv_sex.setVisibility(View.VISIBLE);
            if ("1".equals(reqSex)) {
                holder.iv_sex.setImageResource(R.drawable.ic_sex_boy);
            } else {
                holder.iv_sex.setImageResource(R.drawable.ic_sex_girl);
            }
        } else {
            holder.iv_sex.setVisibility(View.GONE);
        }
        if (!Util.StringisNull(selfDescription)) {
            holder.tv_item_desc.setVisibility(View.VISIBLE);
            holder.tv_item_desc.setText(selfDescription);
        } else {
            holder.tv_item_desc.setVisibility(View.GONE);
        }
        if (!Util.StringisNull(reqDegree)) {
            String reqDegreeName = DicManager.getDegreeName(reqDegree, 0);
            // The degree code is turned into a name through DicManager. An empty name hides the
            // degree and its separator, the same as a missing code.
            if (reqDegreeName.equals("")) {
                holder.degree_txt.setVisibility(View.GONE);
                holder.dash_line.setVisibility(View.GONE);
            } else {
                holder.degree_txt.setText(reqDegreeName);
                holder.degree_txt.setVisibility(View.VISIBLE);
                holder.dash_line.setVisibility(View.VISIBLE);
            }
        } else {
            holder.degree_txt.setVisibility(View.GONE);
            holder.dash_line.setVisibility(View.GONE);
        }
        if (!Util.StringisNull(salary)) {
            // A salary of "0" or the no_condition2 text shows the negotiable string. Any other
            // value gets the yuan suffix, so "8000" shows as "8000" followed by that suffix.
            if ("0".equals(salary)) {
                holder.tv_item_salary.setText(UIUtils.getString(R.string.negotiable));
            } else if (UIUtils.getString(R.string.no_condition2).equals(salary)) {
                holder.tv_item_salary.setText(UIUtils.getString(R.string.negotiable));
            } else {
                holder.tv_item_salary.setText(salary + UIUtils.getString(R.string.yuan));
            }
            holder.tv_item_salary.setVisibility(View.VISIBLE);
        } else {
            holder.tv_item_salary.setVisibility(View.GONE);
        }
        String age = resume.reqAge;
        // A null or "0" age hides the age and its separator. Otherwise "岁" is added, so "25" shows
        // as "25岁".
        if (age == null || "0".equals(age)) {
            holder.age_txt.setVisibility(View.GONE);
            // dash_line0 is looked up with the same id as dash_line. This branch runs after the
            // degree branch, so if both fields name one view, the visibility set here is the one
            // that stays.
            holder.dash_line0.setVisibility(View.GONE);
        } else {
            holder.age_txt.setText(resume.reqAge + "岁");
            holder.age_txt.setVisibility(View.VISIBLE);
            holder.dash_line0.setVisibility(View.VISIBLE);
        }
        if (!Util.StringisNull(reqWorkYear)) {
            // Zero or no-condition experience hides the view and its separator, so the exp_unlimit
            // text is never seen. Otherwise the year suffix is added, so "3" shows as "3" followed
            // by util_year.
            if (UIUtils.getString(R.string.no_condition2).equals(reqWorkYear) || "0".equals(reqWorkYear)) {
                holder.tv_item_exp.setText(UIUtils.getString(R.string.exp_unlimit));
                holder.tv_item_exp.setVisibility(View.GONE);
                holder.dash_line2.setVisibility(View.GONE);
            } else {
                holder.tv_item_exp.setText(reqWorkYear + UIUtils.getString(R.string.util_year));
                holder.tv_item_exp.setVisibility(View.VISIBLE);
                holder.dash_line2.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tv_item_exp.setVisibility(View.GONE);
            holder.dash_line2.setVisibility(View.GONE);
        }

        String upFlag = resume.upFlag;
        String redFlag = resume.redFlag;//是否标注
        // The plain background is set first on every bind because a reused holder may still carry
        // shape_up_bg from an earlier row.
        holder.chat_user.setBackgroundResource(R.drawable.shape_white_8);
        if (!Util.StringisNull(upFlag)) {
            // Integer.parseInt throws NumberFormatException on non-numeric text, so a non-empty
            // upFlag must be an integer string. The same holds for redFlag below.
            if (Integer.parseInt(upFlag) > 0) {
                holder.iv_statu.setVisibility(View.VISIBLE);
                holder.chat_user.setBackgroundResource(R.drawable.shape_up_bg);
            } else {
                holder.iv_statu.setVisibility(View.GONE);
            }
        } else {
            holder.iv_statu.setVisibility(View.GONE);
        }
        if(!Util.StringisNull(redFlag)){
            if (Integer.parseInt(redFlag) > 0) {
                holder.item_resume_name.setTextColor(context.getResources().getColor(R.color.bg_red));
            }else{
                holder.item_resume_name.setTextColor(context.getResources().getColor(R.color.text_black_33));
            }
        }else{
            holder.item_resume_name.setTextColor(context.getResources().getColor(R.color.text_black_33));
        }
        // Commas in the location list are shown as "·"; with no location the text is cleared.
        if (!Util.StringisNull(reqJobLocation)) {
            if (UIUtils.getString(R.string.no_condition2).equals(reqJobLocation)) {
                holder.tv_item_location.setText(UIUtils.getString(R.string.job_location_unlimit));
            }else{
                holder.tv_item_location.setText(reqJobLocation.replace(",","·"));
            }

        } else {
            holder.tv_item_location.setText("");
        }

        ImageUtils.setImage(context, resume.photoName, holder.item_resume_circle_img, PrintApplication.getInstance().getDefaultDrawableId(reqSex),5);

        //工作经历和教育经历
        List<WorkExpModel> workExpList = resume.workExpList;
        // The experience block is shown when there is at least one work entry or an education
        // entry.
        if((workExpList != null && workExpList.size() != 0) || resume.education != null){
            holder.lay_exp.setVisibility(View.VISIBLE);
        }else{
            holder.lay_exp.setVisibility(View.GONE);
        }

        // A non-null but empty list keeps this container visible with no children.
        if(resume.workExpList == null){
            holder.work_exp_list.setVisibility(View.GONE);
        }else{
            holder.work_exp_list.setVisibility(View.VISIBLE);
            // Holders are reused, so without this call each bind would add more entries after the
            // ones left from the previous row.
            holder.work_exp_list.removeAllViews();
            int size = resume.workExpList.size();
            // Caps the count at two, so five entries show two and one entry shows one.
            if (2 > size){
                size = resume.workExpList.size();
            }else{
                size = 2;
            }
            for (int i = 0; i < size; i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_resume_workexp,null);
                TextView tv_company = view.findViewById(R.id.tv_company);
                TextView tv_job = view.findViewById(R.id.tv_job);
                ImageView iv = view.findViewById(R.id.iv);
                //第一个显示出图片，其它不显示
                if(i == 0){
                    iv.setVisibility(View.VISIBLE);
                }else{
                    iv.setVisibility(View.INVISIBLE);
                }
                String startTime;
                // DateFormat.parse(String) need not use the whole text, so "2020-03-15" is read as
                // March 2020. Text that does not begin with year-month throws ParseException.
                DateFormat formatDate = new SimpleDateFormat("yyyy-MM");
                try {
                    Calendar c1 = Calendar.getInstance();
                    c1.setTime(formatDate.parse(resume.workExpList.get(i).beginDate));

                    Calendar c2 = Calendar.getInstance();
                    // An end of "至今" or "" uses the current month. Formatting and then parsing
                    // again drops the day, so both calendars are set to the start of a month.
                    if(resume.workExpList.get(i).endDate.equals("至今") || resume.workExpList.get(i).endDate.equals("")){
                        startTime = formatDate.format(new Date());
                        c2.setTime(formatDate.parse(startTime));
                    }else{
                        c2.setTime(formatDate.parse(resume.workExpList.get(i).endDate));
                    }
                    String memName = "";
                    // Company names longer than 18 characters are cut to 18 characters followed by
                    // "...".
                    if (resume.workExpList.get(i).memName.length()>18){
                        memName = resume.workExpList.get(i).memName.substring(0,18)+"...";
                    }else {
                        memName = resume.workExpList.get(i).memName;
                    }
                    // Zero-based months still give a correct difference. For 2019-11 to 2021-03:
                    // yearCount 2, monthCount 2 - 10 = -8, allMonth 16, shown as 1年4个月.
                    int yearCount = c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR);
                    int monthCount = c2.get(Calendar.MONTH) - c1.get(Calendar.MONTH);
                    int allMonth = yearCount * 12 + monthCount;
                    int year = allMonth / 12;
                    int month = allMonth % 12;
                    // If the end month is before the start, year and month come out as zero or
                    // below. Then none of these branches matches, and the company text is not set.
                    if(year > 0 && month > 0){
                        tv_company.setText(memName +" · " + year +"年"+ month +"个月");
                    }else if (year==0 && month==0){
                        tv_company.setText(memName);
                    }else if(year==0 && month>0){
                        tv_company.setText(memName +" · " + month +"个月");
                    }else if(year>0 && month==0){
                        tv_company.setText(memName +" · " + year +"年");
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // An empty otherPosition hides the job line, and any other text is shown.
                if(resume.workExpList.get(i).otherPosition.equals("")){
                    tv_job.setVisibility(View.GONE);
                }else{
                    tv_job.setVisibility(View.VISIBLE);
                    tv_job.setText(resume.workExpList.get(i).otherPosition);
                }
                holder.work_exp_list.addView(view);
            }
        }
        if(resume.education == null){
            holder.degree_exp_list.setVisibility(View.GONE);
        }else{
            holder.degree_exp_list.setVisibility(View.VISIBLE);
            holder.degree_exp_list.removeAllViews();
            // Education reuses the work-entry layout with the degree icon, and only one entry is
            // shown.
            View view = LayoutInflater.from(context).inflate(R.layout.item_resume_workexp,null);
            TextView tv_org = view.findViewById(R.id.tv_company);
            TextView tv_major = view.findViewById(R.id.tv_job);
            ImageView iv = view.findViewById(R.id.iv);
            iv.setImageResource(R.drawable.ic_degree_exp);
            String orgName = "";
            if (resume.education.schoolName.length()>18){
                orgName = resume.education.schoolName.substring(0,18)+"...";
            }else {
                orgName = resume.education.schoolName;
            }
            String start = "";
            // Only the first four characters of each date are kept, so "2015-09" to "2019-06"
            // shows as "School · 2015-2019".
            if(resume.education.beginDate.length() > 4){
                start = resume.education.beginDate.substring(0,4);
            }else{
                start = resume.education.beginDate;
            }
            String end = "";
            if(resume.education.endDate.length() > 4){
                end = resume.education.endDate.substring(0,4);
            }else{
                end = resume.education.endDate;
            }
            tv_org.setText(orgName+" · "+ start+"-" + end );
            tv_major.setText(resume.education.speciality);
            holder.degree_exp_list.addView(view);
        }
    }


    @Override
    public @NonNull
    CommResumeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so every card uses the same layout.
        return new CommResumeViewHolder(parent, R.layout.user_comm_item);
    }

    /**
     * The views are found after the base constructor returns, which requires that constructor to
     * have inflated the layout already.
     */
    class CommResumeViewHolder extends BaseRecyclerViewAdapter.ViewHolder {
        TextView item_resume_name = findViewById(R.id.item_resume_name);
        TextView tv_item_time = findViewById(R.id.tv_item_time);
        TextView tv_item_position = findViewById(R.id.tv_item_position);
        ImageView item_resume_circle_img = findViewById(R.id.item_resume_circle_img);
        TextView tv_item_location = findViewById(R.id.tv_item_location);
        TextView tv_item_exp = findViewById(R.id.tv_item_exp);
        TextView tv_item_salary = findViewById(R.id.tv_item_salary);
        TextView degree_txt = findViewById(R.id.degree_txt);
        View dash_line2 = findViewById(R.id.dash_line2);
        TextView tv_item_desc = findViewById(R.id.tv_item_desc);
        ImageView iv_sex = findViewById(R.id.iv_sex);
        View dash_line = findViewById(R.id.dash_line);
        ImageView iv_statu = findViewById(R.id.iv_statu);
        TextView age_txt = findViewById(R.id.age_txt);
        View dash_line0 = findViewById(R.id.dash_line);
        LinearLayout work_exp_list = findViewById(R.id.work_exp_list);
        LinearLayout degree_exp_list = findViewById(R.id.degree_exp_list);
        View lay_exp = findViewById(R.id.lay_exp);
        View chat_user = findViewById(R.id.chat_user);


        public CommResumeViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }
    }
}
