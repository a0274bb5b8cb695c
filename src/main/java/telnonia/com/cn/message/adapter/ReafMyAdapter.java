/*
 * Fills recycler rows for a list of companies, each showing the company name, a short operate
 * time, an unread dot and a logo. The nested holder looks up its views once from the row layout,
 * and onBindViewHolder writes one item into them per bind.
 */
package telnonia.com.cn.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.message.model.ReadMyListBean;
import telnonia.com.cn.utils.DateUtils;
import telnonia.com.cn.utils.ImageUtils;
import telnonia.com.cn.utils.Util;

import androidx.annotation.NonNull;

public class ReafMyAdapter extends BaseRecyclerViewAdapter<ReadMyListBean.ReadMyBean, ReafMyAdapter.ReadMeViewHolder> {
    private Context mContext;
    /**
     * Starts at -1 until setSelectId stores a value. onBindViewHolder does not read it.
     */
    private int selectId=-1;
    public ReafMyAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void onBindViewHolder(@NonNull ReadMeViewHolder holder, int position) {
        final ReadMyListBean.ReadMyBean data=getItem(position);
        holder.tv_companyname.setText(data.getMemName());
        // The time is set only when StringisNull accepts the date. Otherwise the view keeps
        // whatever text it already had.
        if(!Util.StringisNull(data.getOperateDate())) {
            holder.tv_updatetime.setText(DateUtils.getShortTime(data.getOperateDate()));
        }
        // An unread value of exactly 1 hides the dot, and any other value shows it.
        if(data.getUnread()==1) {
            holder.view_point.setVisibility(View.GONE);
        } else {
            holder.view_point.setVisibility(View.VISIBLE);
        }

        // If the logo cannot be shown, the img_logo_no placeholder is used.
        ImageUtils.setImage(mContext,data.getLogoFileName(),holder.iv_logo,R.mipmap.img_logo_no);
    }
    @NonNull
    @Override
    public ReadMeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReadMeViewHolder(parent,R.layout.layout_readmy_list_item);
    }

    public void setSelectId(int id) {
        selectId = id;
    }

    class ReadMeViewHolder extends BaseRecyclerViewAdapter.ViewHolder {
        TextView tv_companyname,tv_lookedu,tv_updatetime;
        View view_point;
        ImageView iv_logo;
        public ReadMeViewHolder(ViewGroup parent, int layoutResId) {
            super(parent, layoutResId);
            tv_companyname=findViewById(R.id.tv_companyname);
            tv_lookedu=findViewById(R.id.tv_lookedu);
            view_point=findViewById(R.id.view_point);
            tv_updatetime=findViewById(R.id.tv_updatetime);
            iv_logo=findViewById(R.id.iv_logo);
        }
    }
}
