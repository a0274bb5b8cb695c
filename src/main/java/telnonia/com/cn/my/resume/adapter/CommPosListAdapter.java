/*
 * Binds CommPosBean.CommPos records to rows of layout_comm_pos_list_item. Each row gets salary,
 * location, work-year, degree, update-time, position-name and member-name text. The logo is loaded
 * through ImageUtils with a fallback image, and a tag view is shown or hidden from the record's
 * lookFlag.
 */
package telnonia.com.cn.my.resume.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.my.resume.model.CommPosBean;
import telnonia.com.cn.utils.ImageUtils;

import androidx.annotation.NonNull;

public class CommPosListAdapter extends BaseRecyclerViewAdapter<CommPosBean.CommPos, CommPosListAdapter.ViewHolder> {
    private Context mContext;
    private int selectId = -1;

    public CommPosListAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The record for this position drives every view below; nothing is carried over from the
        // earlier bind except what is overwritten here.
        CommPosBean.CommPos data = getItem(position);
        holder.tv_post_salary.setText(data.getSalaryName());
        holder.tv_post_city.setText(data.getJobLocationName());
        holder.tv_post_workyear.setText(data.getWorkYearName());
        holder.tv_post_degree.setText(data.getReqDegreeIDName());
        holder.tv_post_time.setText(data.getUpdateDateName());
        holder.tv_post_name.setText(data.getPosName());
        holder.tv_company_name.setText(data.getMemName());
        // img_logo_no is the fallback image handed to ImageUtils for this logo.
        ImageUtils.setImage(mContext, data.getLogoFileName(), holder.img_logo, R.mipmap.img_logo_no);
        // Only the exact string "2" shows the tag. Any other value sets GONE, so recycled rows
        // drop a tag left from a previous item.
        if (data.getLookFlag().equals("2")) {
            holder.view_tag.setVisibility(View.VISIBLE);
        } else {
            holder.view_tag.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.layout_comm_pos_list_item);
    }


    /**
     * Field initializers run after super(parent, layoutRes) returns, so each lookup works on the
     * view the base holder built from layoutRes.
     */
    class ViewHolder extends BaseRecyclerViewAdapter.ViewHolder {
        TextView tv_post_city = (TextView) findViewById(R.id.tv_post_city);
        TextView tv_post_workyear = (TextView) findViewById(R.id.tv_post_workyear);
        TextView tv_post_degree = (TextView) findViewById(R.id.tv_post_degree);
        TextView tv_post_salary = (TextView) findViewById(R.id.tv_post_salary);
        TextView tv_post_time = (TextView) findViewById(R.id.tv_post_time);
        TextView tv_post_name = (TextView) findViewById(R.id.tv_post_name);
        TextView tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        ImageView img_logo = (ImageView) findViewById(R.id.img_logo);

        View view_tag = (View) findViewById(R.id.view_tag);

        public ViewHolder(ViewGroup parent, int layoutRes) {
            super(parent, layoutRes);
        }
    }

    public void setSelectId(int selectId) {
        this.selectId = selectId;
    }
}
