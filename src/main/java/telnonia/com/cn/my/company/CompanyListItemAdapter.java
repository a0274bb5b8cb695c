/*
 * Binds the secondary entries of a section into grid cells, each showing a cover, recommend badge,
 * optional label, visit count, mm:ss duration and title. CompanyListAdapter creates one for each
 * section row and feeds it the entries after the first. Clicks go to the listener that the caller
 * installs.
 */
package telnonia.com.cn.my.company;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.common.glide.GlideApp;
import telnonia.com.cn.common.glide.GlideRoundTransform;
import telnonia.com.cn.home.model.PicBean;

public class CompanyListItemAdapter extends BaseRecyclerViewAdapter<PicBean, CompanyListItemAdapter.CompanyViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull CompanyViewHolder holder, final int position) {
        PicBean bean = getItem(position);
        // The badge shows only for recommend == 1; the else branch resets a recycled cell.
        if(bean.getRecommend()==1){
            holder.tv_comm.setVisibility(View.VISIBLE);
        }else{
            holder.tv_comm.setVisibility(View.GONE);
        }

        // A null or empty label hides the tag, so a reused cell does not show stale text.
        if (TextUtils.isEmpty(bean.getEnterpriseLable())) {
            holder.tv_comm_tag.setVisibility(View.GONE);
        } else {
            holder.tv_comm_tag.setVisibility(View.VISIBLE);
            holder.tv_comm_tag.setText(bean.getEnterpriseLable());
        }
        holder.tv_comm_record.setText(""+bean.getVisitCount());
        // Duration in seconds becomes zero-padded mm:ss, so 9 gives 00:09 and 610 gives 10:10.
        int minutes = (int) (bean.getDuration() / 60);
        int seconds = (int) Math
                .round((bean.getDuration() % 60));
        holder.tv_comm_time.setText((minutes < 10 ? ("0" + minutes) : minutes ) + ":" + (seconds < 10 ? ("0" + seconds) : seconds));
        holder.tv_comm_title.setText(bean.getTitle());
        GlideApp.with(getContext())
                .load(bean.getFrontCoverPic())
                .transform(new GlideRoundTransform(getContext(), 8))
                .into(holder.iv_comm_pic);

    }

    @NonNull
    @Override
    public CompanyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CompanyViewHolder(parent, R.layout.item_item_company_list);
    }


    /**
     * Views are looked up once per holder from item_item_company_list. The field names do not
     * match the ids they read (tv_tag, tv_time, tv_title, tv_record, iv_pic), so edit by id.
     */
    class CompanyViewHolder extends ViewHolder {
        ImageView iv_comm_pic = (ImageView) findViewById(R.id.iv_pic);
        TextView tv_comm_tag = (TextView) findViewById(R.id.tv_tag);
        TextView tv_comm = (TextView) findViewById(R.id.tv_comm);
        TextView tv_comm_record = (TextView) findViewById(R.id.tv_record);
        TextView tv_comm_time = (TextView) findViewById(R.id.tv_time);
        TextView tv_comm_title = (TextView) findViewById(R.id.tv_title);

        public CompanyViewHolder(ViewGroup parent, int viewType) {
            super(parent, viewType);

        }


    }

    public CompanyListItemAdapter(Context context) {
        super(context);
    }
}
