/*
 * Binds a flat list of PicBean items into cards that show a cover image, an optional label, a
 * visit count, an mm:ss duration and a title. The adapter takes a Context when it is built and
 * gets the item for each position from the base adapter. Each card looks up its views once, when
 * its holder is created, and reuses them on every later bind.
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

public class CommCompanyListAdapter extends BaseRecyclerViewAdapter<PicBean,CommCompanyListAdapter.CompanyViewHolder> {
    @Override
    public void onBindViewHolder(@NonNull CompanyViewHolder holder, final int position) {

        PicBean bean = getItem(position);
        // An empty or null label hides the tag view; otherwise the tag is shown and filled, so a
        // recycled card never keeps the previous item's label visible.
        if (TextUtils.isEmpty(bean.getEnterpriseLable())) {
            holder.tv_comm_tag.setVisibility(View.GONE);
        } else {
            holder.tv_comm_tag.setVisibility(View.VISIBLE);
            holder.tv_comm_tag.setText(bean.getEnterpriseLable());
        }
        holder.tv_record.setText(""+bean.getVisitCount());
        // Duration is treated as seconds: 125 gives minutes 2 and seconds 5, shown as 02:05.
        // Values under 10 get a leading zero, and minutes of 100 or more are printed in full.
        int minutes = (int) (bean.getDuration() / 60);
        int seconds = (int) Math
                .round((bean.getDuration() % 60));
        holder.tv_comm_time.setText((minutes < 10 ? ("0" + minutes) : minutes ) + ":" + (seconds < 10 ? ("0" + seconds) : seconds));
        holder.tv_comm_title.setText(bean.getTitle());
        // Glide loads the cover asynchronously into the recycled ImageView; the rounding transform
        // gets 4 here, where the other adapters pass 8.
        GlideApp.with(getContext())
                .load(bean.getFrontCoverPic())
                .transform(new GlideRoundTransform(getContext(), 4))
                .into( holder.iv_comm_pic);
    }

    @NonNull
    @Override
    public CompanyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CompanyViewHolder(parent, R.layout.item_comm_company_list);
    }
    /**
     * The layout resource id travels in the viewType argument. By Java's initialisation order, the
     * findViewById field initialisers run after the super constructor returns.
     */
    class CompanyViewHolder extends ViewHolder {
        View lay_comm = findViewById(R.id.lay_comm);
        ImageView iv_comm_pic = (ImageView) findViewById(R.id.iv_comm_pic);
        TextView tv_comm_tag = (TextView) findViewById(R.id.tv_comm_tag);
        TextView tv_record = (TextView) findViewById(R.id.tv_record);
        TextView tv_comm_time =(TextView) findViewById(R.id.tv_comm_time);
        TextView tv_comm_title = (TextView) findViewById(R.id.tv_comm_title);
        public CompanyViewHolder(ViewGroup parent, int viewType) {
            super(parent, viewType);

        }


    }
    public CommCompanyListAdapter(Context context) {
        super(context);

    }
}
