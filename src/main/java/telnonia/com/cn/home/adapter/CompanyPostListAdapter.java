/*
 * Fills a RecyclerView with one company's job postings from CompanyPostBean items, each row built
 * from layout_company_post_list. onCreateViewHolder makes a UserPostHolder bound to that layout's
 * views. onBindViewHolder then writes city, work year, degree, update date, salary and position
 * name from the item at the position. Any label equal to the no_condition2 string after trimming
 * is replaced by a fixed unlimited or negotiable string.
 */
package telnonia.com.cn.home.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.home.model.CompanyPostListBean;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;

import androidx.annotation.NonNull;

/**
 * Binds a company's posting list; unlike CommPosAdapter, empty labels clear the view text
 * instead of hiding the view.
 */
public class CompanyPostListAdapter extends BaseRecyclerViewAdapter<CompanyPostListBean.CompanyPostBean, CompanyPostListAdapter.UserPostHolder> {
    @Override
    public void onBindViewHolder(@NonNull CompanyPostListAdapter.UserPostHolder holder, int position) {
        CompanyPostListBean.CompanyPostBean companyPostBean = getItem(position);
        // When the name is null or empty, the city text is cleared so a recycled holder does not
        // show the previous row's city, and the same holds for work year, degree and time below.
        if (!Util.StringisNull(companyPostBean.getJobLocationName())) {
            // The comparison trims the label, so padding around the no_condition2 text still
            // matches. The city is shown untrimmed, while work year and degree below are shown
            // trimmed.
            if (UIUtils.getString(R.string.no_condition2).equals(companyPostBean.getJobLocationName().trim())) {
                holder.tv_post_city.setText(UIUtils.getString(R.string.job_location_unlimit));

            } else {
                holder.tv_post_city.setText(companyPostBean.getJobLocationName());
            }
        } else {
            holder.tv_post_city.setText("");
        }

        if (!Util.StringisNull(companyPostBean.getReqWorkyearName())) {
            if (UIUtils.getString(R.string.no_condition2).equals(companyPostBean.getReqWorkyearName().trim())) {
                holder.tv_post_workyear.setText(UIUtils.getString(R.string.exp_unlimit));

            } else {
                holder.tv_post_workyear.setText(companyPostBean.getReqWorkyearName().trim());
            }


        } else {
            holder.tv_post_workyear.setText("");
        }
        if (!Util.StringisNull(companyPostBean.getReqDegreeName())) {
            if (UIUtils.getString(R.string.no_condition2).equals(companyPostBean.getReqDegreeName().trim())) {
                holder.tv_post_degree.setText(UIUtils.getString(R.string.degree_unlimit));

            } else {
                holder.tv_post_degree.setText(companyPostBean.getReqDegreeName().trim());
            }

        } else {
            holder.tv_post_degree.setText("");
        }
        // The same update-date field is both checked and formatted here, rendered as yyyy-MM-dd by
        // Util.timeStampToDate.
        if (!Util.StringisNull(companyPostBean.getUpdateDate())) {
            holder.tv_post_time.setText(Util.timeStampToDate(companyPostBean.getUpdateDate(), "yyyy-MM-dd"));

        } else {
            holder.tv_post_time.setText("");
        }
        // Salary is never left blank. A missing label and the no_condition2 label both show the
        // negotiable string, and this adapter adds no unit to any salary text.
        if (!Util.StringisNull(companyPostBean.getSalaryName())) {
            if (UIUtils.getString(R.string.no_condition2).equals(companyPostBean.getSalaryName().trim())) {
                holder.tv_post_salary.setText(UIUtils.getString(R.string.negotiable));

            } else {
                holder.tv_post_salary.setText(companyPostBean.getSalaryName());

            }
        } else {
            holder.tv_post_salary.setText(UIUtils.getString(R.string.negotiable));
        }
        // Set last and without a check, passing whatever getPosName returns.
        holder.tv_post_name.setText(companyPostBean.getPosName());

    }

    @NonNull
    @Override
    public CompanyPostListAdapter.UserPostHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is not read, so every row uses layout_company_post_list.
        return new CompanyPostListAdapter.UserPostHolder(parent, R.layout.layout_company_post_list);
    }

    public CompanyPostListAdapter(Context context) {
        super(context);
    }

    /**
     * The field names match CommPosAdapter's holder, but work year and degree bind to tv_work_year
     * and tv_degree in this layout.
     */
    class UserPostHolder extends ViewHolder {
        TextView tv_post_city = (TextView) findViewById(R.id.tv_post_city);
        TextView tv_post_workyear = (TextView) findViewById(R.id.tv_work_year);
        TextView tv_post_degree = (TextView) findViewById(R.id.tv_degree);
        TextView tv_post_salary = (TextView) findViewById(R.id.tv_post_salary);
        TextView tv_post_time = (TextView) findViewById(R.id.tv_post_time);
        TextView tv_post_name = (TextView) findViewById(R.id.tv_post_name);

        public UserPostHolder(ViewGroup parent, int res) {
            super(parent, res);
        }


    }
}
