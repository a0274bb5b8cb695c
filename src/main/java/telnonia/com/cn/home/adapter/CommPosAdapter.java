/*
 * Binds search-result job postings from SearchBean into RecyclerView rows, each holder built with
 * the comm_pos_item layout. onCreateViewHolder creates a UserPostHolder whose fields look up their
 * views, then onBindViewHolder fills them from the item at the position. Salary, city, work year
 * and degree labels that match the no_condition2 string after trimming are swapped for fixed
 * negotiable or unlimited strings. The Activity passed to the constructor goes to the base class
 * and is also kept for reading colors and loading the logo while binding.
 */
package telnonia.com.cn.home.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.search.model.SearchBean;
import telnonia.com.cn.utils.ImageUtils;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class CommPosAdapter extends BaseRecyclerViewAdapter<SearchBean.SearchResultBean, CommPosAdapter.UserPostHolder> {
    /**
     * Set once in the constructor. onBindViewHolder reads colors from it and passes it to
     * ImageUtils.setImage.
     */
    private Activity context;

    @Override
    public void onBindViewHolder(UserPostHolder holder, int position) {
        SearchBean.SearchResultBean jobDetailsBean = getItem(position);
        // Salary is resolved in two steps. A label that Util.StringisNull reports, or one equal to
        // no_condition2 after trimming, shows the negotiable string. Any other label is shown
        // unchanged.
        if (Util.StringisNull(jobDetailsBean.getSalaryLabel())) {
            holder.tv_post_salary.setText(UIUtils.getString(R.string.negotiable));
        } else {

            if (UIUtils.getString(R.string.no_condition2).equals(jobDetailsBean.getSalaryLabel().trim())) {
                holder.tv_post_salary.setText(UIUtils.getString(R.string.negotiable));
            } else {
                holder.tv_post_salary.setText(jobDetailsBean.getSalaryLabel());
            }
        }

        // Reads back the text just set, so the suffix step works on whichever branch ran above.
        // Any text other than exactly 面议 gets 元/月 appended, so a label of 8000-10000 shows as
        // 8000-10000元/月.
        String salary = holder.tv_post_salary.getText().toString();
        if(!"面议".equals(salary)){
            holder.tv_post_salary.setText(salary+"元/月");
        }
        // City, work year and degree follow one pattern. A missing label hides the view with GONE,
        // and a present one sets it VISIBLE again. Holders are reused, so without the VISIBLE call
        // a row could stay hidden from an earlier bind.
        if (Util.StringisNull(jobDetailsBean.getJobLocationLabel())) {
            holder.tv_post_city.setVisibility(View.GONE);
        } else {
            holder.tv_post_city.setVisibility(View.VISIBLE);
            if (UIUtils.getString(R.string.no_condition2).equals(jobDetailsBean.getJobLocationLabel().trim())) {
                holder.tv_post_city.setText(UIUtils.getString(R.string.job_location_unlimit));
            } else {
                // Spaces in the location become a middle dot, so A B shows as A·B. A label without
                // a space is set as it is.
                if (jobDetailsBean.getJobLocationLabel().contains(" ")) {
                    holder.tv_post_city.setText(jobDetailsBean.getJobLocationLabel().replaceAll(" ", "·"));
                } else {
                    holder.tv_post_city.setText(jobDetailsBean.getJobLocationLabel());
                }

            }
        }
        if (Util.StringisNull(jobDetailsBean.getReqWorkyearLabel())) {
            holder.tv_post_workyear.setVisibility(View.GONE);

        } else {
            holder.tv_post_workyear.setVisibility(View.VISIBLE);
            if (UIUtils.getString(R.string.no_condition2).equals(jobDetailsBean.getReqWorkyearLabel().trim())) {
                holder.tv_post_workyear.setText(UIUtils.getString(R.string.exp_unlimit));
            } else {
                holder.tv_post_workyear.setText(jobDetailsBean.getReqWorkyearLabel());
            }

        }


        if (Util.StringisNull(jobDetailsBean.getDegreeLabel())) {
            holder.tv_post_degree.setVisibility(View.GONE);

        } else {
            holder.tv_post_degree.setVisibility(View.VISIBLE);
            if (UIUtils.getString(R.string.no_condition2).equals(jobDetailsBean.getDegreeLabel().trim())) {
                holder.tv_post_degree.setText(UIUtils.getString(R.string.degree_unlimit));
            } else {
                holder.tv_post_degree.setText(jobDetailsBean.getDegreeLabel());
            }
        }
        // The check is on getPostDateLable but the date shown comes from getUpdateDateLabel;
        // when the check fails the time text is cleared, so a recycled row keeps no earlier text.
        if (!Util.StringisNull(jobDetailsBean.getPostDateLable()))
            holder.tv_post_time.setText(Util.timeStampToDate(jobDetailsBean.getUpdateDateLabel(), "yyyy-MM-dd"));
        else
            holder.tv_post_time.setText("");

        // Only the sign of each flag matters. A value above zero colors the title with
        // new_topic_color or shows the status icon. Zero or below resets the title to
        // text_black_33 or hides the icon, so every bind sets both views explicitly.
        int redPos = jobDetailsBean.getRedPos();
        int upPos = jobDetailsBean.getUpPos();

        if (redPos > 0) {
            holder.tv_post_name.setTextColor(context.getResources().getColor(R.color.new_topic_color));
        } else {
            holder.tv_post_name.setTextColor(context.getResources().getColor(R.color.text_black_33));
        }
        if (upPos > 0) {
            holder.iv_pos_statu.setVisibility(View.VISIBLE);
        } else {
            holder.iv_pos_statu.setVisibility(View.GONE);
        }

        List<String> flaglist = new ArrayList<>();
        holder.tv_post_name.setText(jobDetailsBean.getPosName());
        holder.tv_company_name.setText(jobDetailsBean.getMemName());

        // Loads the image named by getLogoFileName into img_logo and passes img_logo_no to
        // ImageUtils.setImage as the default resource.
        ImageUtils.setImage(context, jobDetailsBean.getLogoFileName(), holder.img_logo, R.mipmap.img_logo_no);


    }

    @Override
    public UserPostHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not read, so every row is built from comm_pos_item.
        return new CommPosAdapter.UserPostHolder(parent, R.layout.comm_pos_item);
    }

    /**
     * The same Activity goes to the base adapter and into the context field used during binding.
     */
    public CommPosAdapter(Activity context) {
        super(context);
        this.context = context;
    }

    /**
     * Java runs these field initializers after super(parent, res) returns, so each findViewById
     * lookup happens once per holder against the view the base constructor prepared.
     */
    class UserPostHolder extends ViewHolder {
        TextView tv_post_city = (TextView) findViewById(R.id.tv_post_city);
        TextView tv_post_workyear = (TextView) findViewById(R.id.tv_post_workyear);
        TextView tv_post_degree = (TextView) findViewById(R.id.tv_post_degree);
        TextView tv_post_salary = (TextView) findViewById(R.id.tv_post_salary);
        TextView tv_post_time = (TextView) findViewById(R.id.tv_post_time);
        TextView tv_post_name = (TextView) findViewById(R.id.tv_post_name);
        TextView tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        ImageView img_logo = (ImageView) findViewById(R.id.img_logo);
        ImageView iv_pos_statu = (ImageView) findViewById(R.id.iv_pos_statu);
        ImageView item_img;

        TagFlowLayout lay_tag = (TagFlowLayout) findViewById(R.id.lay_tag);

        public UserPostHolder(ViewGroup parent, int res) {
            super(parent, res);
        }


    }

    /**
     * Turns each string into its own TextView, inflated from item_pos_tag with no parent and using
     * the outer adapter's context, so a TagFlowLayout can show the strings as tags.
     */
    class MyTagAdapter extends TagAdapter<String> {

        public MyTagAdapter(List<String> list) {
            super(list);
        }

        @Override
        public View getView(FlowLayout parent, int position, String o) {
            TextView tv = (TextView) View.inflate(CommPosAdapter.this.getContext(), R.layout.item_pos_tag, null);
            tv.setText(o);
            return tv;
        }
    }
}
