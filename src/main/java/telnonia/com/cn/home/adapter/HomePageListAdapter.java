/*
 * Binds SearchBean results into a list built on CommonAdapter. convert receives one ViewHolder and
 * one result, and writes each field by view ID through holder.setText and holder.getView. Salary,
 * city, work year and degree labels resolve as in CommPosAdapter, with no_condition2 mapped to
 * fixed strings and missing labels hiding their view. Unlike that adapter, salary gets a leading ￥
 * instead of a monthly suffix, and no logo, title color or status icon is set.
 */
package telnonia.com.cn.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.search.model.SearchBean;
import telnonia.com.cn.utils.CommonAdapter;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;
import telnonia.com.cn.utils.ViewHolder;

import java.util.List;

public class HomePageListAdapter extends CommonAdapter<SearchBean.SearchResultBean> {
    /**
     * convert writes to tv_post_salary, tv_post_city, tv_post_workyear, tv_post_degree,
     * tv_post_time, tv_post_name and tv_company_name. layoutId is the layout expected to hold
     * those IDs.
     */
    public HomePageListAdapter(Context context, int layoutId, List<SearchBean.SearchResultBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, SearchBean.SearchResultBean searchResultBean) {
        if (Util.StringisNull(searchResultBean.getSalaryLabel())) {
            holder.setText(R.id.tv_post_salary, UIUtils.getString(R.string.negotiable));
        } else {
            if (UIUtils.getString(R.string.no_condition2).equals(searchResultBean.getSalaryLabel().trim())) {
                holder.setText(R.id.tv_post_salary, UIUtils.getString(R.string.negotiable));
            } else {
                holder.setText(R.id.tv_post_salary, searchResultBean.getSalaryLabel());
            }
        }

        // Reads back the text just set, so the prefix follows whichever branch ran. Text other
        // than exactly 面议 gets ￥ in front, so 5000 shows as ￥5000.
        String salary = ((TextView) holder.getView(R.id.tv_post_salary)).getText().toString();
        if (!"面议".equals(salary)) {
            holder.setText(R.id.tv_post_salary, "￥" + salary);
        }
        // Each optional label sets visibility both ways. Without that, a reused item view hidden
        // for one result would stay hidden for the next.
        if (Util.StringisNull(searchResultBean.getJobLocationLabel())) {
            holder.getView(R.id.tv_post_city).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.tv_post_city).setVisibility(View.VISIBLE);
            if (UIUtils.getString(R.string.no_condition2).equals(searchResultBean.getJobLocationLabel().trim())) {
                holder.setText(R.id.tv_post_city, UIUtils.getString(R.string.job_location_unlimit));
            } else {
                holder.setText(R.id.tv_post_city, searchResultBean.getJobLocationLabel());
            }
        }
        if (Util.StringisNull(searchResultBean.getReqWorkyearLabel())) {
            holder.getView(R.id.tv_post_workyear).setVisibility(View.GONE);

        } else {
            holder.getView(R.id.tv_post_workyear).setVisibility(View.VISIBLE);
            if (UIUtils.getString(R.string.no_condition2).equals(searchResultBean.getReqWorkyearLabel().trim())) {
                holder.setText(R.id.tv_post_workyear, UIUtils.getString(R.string.exp_unlimit));
            } else {
                holder.setText(R.id.tv_post_workyear, searchResultBean.getReqWorkyearLabel());
            }
        }

        if (Util.StringisNull(searchResultBean.getDegreeLabel())) {
            holder.getView(R.id.tv_post_degree).setVisibility(View.GONE);

        } else {
            holder.getView(R.id.tv_post_degree).setVisibility(View.VISIBLE);
            if (UIUtils.getString(R.string.no_condition2).equals(searchResultBean.getDegreeLabel().trim())) {
                holder.setText(R.id.tv_post_degree, UIUtils.getString(R.string.degree_unlimit));
            } else {
                holder.setText(R.id.tv_post_degree, searchResultBean.getDegreeLabel());
            }
        }
        // Checks getPostDateLable but formats getUpdateDateLabel; when the check fails,
        // tv_post_time is cleared so the reused view shows no earlier text.
        if (!Util.StringisNull(searchResultBean.getPostDateLable()))
            holder.setText(R.id.tv_post_time, Util.timeStampToDate(searchResultBean.getUpdateDateLabel(), "yyyy-MM-dd"));
        else
            holder.setText(R.id.tv_post_time, "");
        // Name and company are written on every call with no check, passing the getter values
        // straight to setText.
        holder.setText(R.id.tv_post_name, searchResultBean.getPosName());
        holder.setText(R.id.tv_company_name, searchResultBean.getMemName());
    }
}
