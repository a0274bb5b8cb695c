/*
 * Fills recycler rows for a list of interview invitations. The nested holder looks up every child
 * view once from the row layout, and onBindViewHolder writes one item's fields into those views.
 * Text fields that Util.StringisNull rejects are hidden. A value equal to the no_condition2 string
 * is replaced by a resource label, such as the unlimited-location, unlimited-experience,
 * unlimited-degree or negotiable-salary text. The top strip's visibility is decided last, because
 * it depends on three visibilities set earlier in the same bind.
 */
package telnonia.com.cn.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.message.model.AnAuditionRequestListBean;
import telnonia.com.cn.utils.DateUtils;
import telnonia.com.cn.utils.ImageUtils;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;

import androidx.annotation.NonNull;

public class AnAuditionrequestAdapter extends BaseRecyclerViewAdapter<AnAuditionRequestListBean.AnAuditionRequestBean,AnAuditionrequestAdapter.AnAuditionViewHolder> {
    /**
     * Kept only so ImageUtils.setImage can load the logo.
     */
    private Context mContext;
    public AnAuditionrequestAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void onBindViewHolder(@NonNull AnAuditionViewHolder holder, int position) {
        final AnAuditionRequestListBean.AnAuditionRequestBean data=getItem(position);

        if(!Util.StringisNull(data.getPosName())) {
            holder.tv_postname.setText(data.getPosName());
            holder.tv_postname.setVisibility(View.VISIBLE);
        } else {
            holder.tv_postname.setVisibility(View.GONE);
        }

        // String.valueOf converts the date to text before the emptiness check. There is no else
        // branch, so when the check fails the view keeps the text it already had.
        if(!Util.StringisNull(String.valueOf(data.getOperateDate()))) {
            // The shown text is the time produced by DateUtils.strToTime followed by a fixed
            // invitation suffix.
            holder.tv_updatetime.setText(DateUtils.strToTime(String.valueOf(data.getOperateDate()) ) +" 向你发送面试邀请");
        }

        // The company name is always set and never hidden, even when it is null or empty.
        holder.tv_companyname.setText(data.getMemName());

        if(!Util.StringisNull(data.getJobLocationName())) {
            // The comparison uses the trimmed name, so surrounding spaces still match
            // no_condition2. The two trailing spaces that are appended act as a gap before the
            // next inline field.
            if(UIUtils.getString(R.string.no_condition2).equals(data.getJobLocationName().trim())) {
                holder.tv_city.setText(UIUtils.getString(R.string.job_location_unlimit)+"  ");
            } else {
                holder.tv_city.setText(data.getJobLocationName().trim()+"  ");
            }
            holder.tv_city.setVisibility(View.VISIBLE);
        } else {
            holder.tv_city.setVisibility(View.GONE);
        }

        if(!Util.StringisNull(data.getReqWorkyearName())) {
            // Same rule as the location: no_condition2 becomes the exp_unlimit label, and any
            // other value is shown trimmed with two trailing spaces.
            if(UIUtils.getString(R.string.no_condition2).equals(data.getReqWorkyearName().trim())) {
                holder.tv_work_year.setText(UIUtils.getString(R.string.exp_unlimit)+"  ");
            } else {
                holder.tv_work_year.setText(data.getReqWorkyearName().trim()+"  ");
            }
            holder.tv_work_year.setVisibility(View.VISIBLE);
        } else {
            holder.tv_work_year.setVisibility(View.GONE);
        }

        if(!Util.StringisNull(data.getReqDegreeName())) {
            // Unlike location and work year, the degree text gets no trailing spaces.
            if(UIUtils.getString(R.string.no_condition2).equals(data.getReqDegreeName().trim())) {
                holder.tv_degree.setText(UIUtils.getString(R.string.degree_unlimit));
            } else {
                holder.tv_degree.setText(data.getReqDegreeName().trim());
            }
            holder.tv_degree.setVisibility(View.VISIBLE);
        } else {
            holder.tv_degree.setVisibility(View.GONE);
        }

        // If the logo cannot be shown, the img_logo_no placeholder is used.
        ImageUtils.setImage(mContext,data.getLogoFileName(),holder.iv_logo,R.mipmap.img_logo_no);

        if(!Util.StringisNull(data.getSalaryName())) {
            if(UIUtils.getString(R.string.no_condition2).equals(data.getSalaryName().trim())) {
                holder.tv_salary.setText(UIUtils.getString(R.string.negotiable));
            } else {
                // Unlike the other fields, the salary is shown untrimmed. Only the comparison
                // above trims it.
                holder.tv_salary.setText(data.getSalaryName());
            }
            holder.tv_salary.setVisibility(View.VISIBLE);
        } else {
            holder.tv_salary.setVisibility(View.GONE);
        }
        // Only a flag of exactly 1 hides the dot. Any other value, such as 0, shows it as unread.
        if(data.getInviteReadFlag()==1) {
            holder.view_point.setVisibility(View.GONE);
        } else {
            holder.view_point.setVisibility(View.VISIBLE);
        }
        // This must stay after the dot, position-name and salary blocks, because it reads the
        // visibilities they just set. The strip is hidden only when all three are GONE. If any one
        // of them is showing, for example an unread dot with no name or salary, the strip stays
        // visible.
        if(holder.view_point.getVisibility()==View.GONE&&holder.tv_postname.getVisibility()==View.GONE&&holder.tv_salary.getVisibility()==View.GONE) {
            holder.lay_top.setVisibility(View.GONE);
        } else {
            holder.lay_top.setVisibility(View.VISIBLE);
        }
    }
    @NonNull
    @Override
    public AnAuditionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AnAuditionViewHolder(parent,R.layout.layout_anauditionrequest_list_item);
    }

    class AnAuditionViewHolder extends BaseRecyclerViewAdapter.ViewHolder {
        TextView tv_postname,tv_updatetime, tv_companyname,tv_salary;
        View view_point;
        TextView tv_city,tv_work_year,tv_degree;
        ImageView iv_logo;
        View lay_top;
        public AnAuditionViewHolder(ViewGroup parent, int layoutResId) {
            super(parent, layoutResId);
            tv_postname=findViewById(R.id.tv_postname);
            tv_updatetime=findViewById(R.id.tv_updatetime);
            tv_companyname=findViewById(R.id.tv_companyname);
            tv_salary=findViewById(R.id.tv_salary);
            view_point=findViewById(R.id.view_point);
            tv_city=findViewById(R.id.tv_city);
            tv_work_year=findViewById(R.id.tv_work_year);
            tv_degree=findViewById(R.id.tv_degree);
            iv_logo=findViewById(R.id.iv_logo);
            lay_top=findViewById(R.id.lay_top);
        }
    }
}
