/*
 * Binds CommPosBean.CommPos records to rows of layout_browsed_list_item. Each row shows the member
 * name, contact person and update time, a logo and a dot marker. When a record carries a position
 * name, the row also shows a position block with salary, location, degree and work-year text;
 * otherwise that block and its divider are hidden. ViewHolder looks up the row views once, and
 * onBindViewHolder fills them for each position.
 */
package telnonia.com.cn.my.resume.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.my.resume.model.CommPosBean;
import telnonia.com.cn.utils.ImageUtils;

import androidx.annotation.NonNull;

public class BrowsedListAdapter extends BaseRecyclerViewAdapter<CommPosBean.CommPos, BrowsedListAdapter.ViewHolder> {

    private Context mContext;

    public BrowsedListAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // getItem supplies the record for this adapter position; every view below is set from it
        // alone.
        CommPosBean.CommPos data = getItem(position);
        holder.tv_companyname.setText(data.getMemName());
        holder.tv_name.setText(data.getContactPerson());
        holder.tv_updatetime.setText(data.getUpdateDateName());
        //红点
        if (data.getLookFlag().equals("2")) {
            // Only a lookFlag equal to the string "2" shows the dot. Any other value hides it with
            // GONE, so a recycled row never keeps the dot from an earlier item.
            holder.view_point.setVisibility(View.VISIBLE);
        } else {
            holder.view_point.setVisibility(View.GONE);
        }
        // img_logo_no is passed as the fallback image for this logo.
        ImageUtils.setImage(mContext, data.getLogoFileName(), holder.iv_logo, R.mipmap.img_logo_no);
        // TextUtils.isEmpty treats null and "" alike, so either one hides both the divider and the
        // position block. Both branches set visibility because holders are reused and may still
        // show the previous item's state.
        if (TextUtils.isEmpty(data.getPosName())) {
            holder.line.setVisibility(View.GONE);
            holder.lay_pos.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
            holder.lay_pos.setVisibility(View.VISIBLE);
            holder.tv_pos_name.setText(data.getPosName());
            holder.tv_pos_salary.setText(data.getSalaryName());
            holder.tv_post_city.setText(data.getJobLocationName());
            holder.tv_post_degree.setText(data.getReqDegreeIDName());
            holder.tv_post_workyear.setText(data.getWorkYearName());
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.layout_browsed_list_item);
    }


    /**
     * Field initializers run only after super(parent, layoutRes) returns, so these findViewById
     * lookups see the view the base holder built from layoutRes.
     */
    class ViewHolder extends BaseRecyclerViewAdapter.ViewHolder {
        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        TextView tv_companyname = (TextView) findViewById(R.id.tv_companyname);
        View line = findViewById(R.id.line);
        View lay_pos = findViewById(R.id.lay_pos);
        TextView tv_pos_name = (TextView) findViewById(R.id.tv_pos_name);
        View view_point = findViewById(R.id.view_point);
        TextView tv_updatetime = (TextView) findViewById(R.id.tv_updatetime);
        ImageView iv_logo = (ImageView) findViewById(R.id.iv_logo);
        TextView tv_pos_salary = (TextView) findViewById(R.id.tv_pos_salary);
        TextView tv_post_city = (TextView) findViewById(R.id.tv_post_city);
        TextView tv_post_workyear = (TextView) findViewById(R.id.tv_post_workyear);
        TextView tv_post_degree = (TextView) findViewById(R.id.tv_post_degree);

        public ViewHolder(ViewGroup parent, int layoutRes) {
            super(parent, layoutRes);
        }
    }
}
