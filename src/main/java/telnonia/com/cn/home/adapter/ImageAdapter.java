/*
 * Feeds PicBean items to a banner. onCreateHolder inflates item_pic into a BannerViewHolder.
 * onBindView loads the cover picture through GlideApp, sets the title and shows or hides the
 * recommend marker. The Context kept from the constructor is the one Glide loads with.
 */
package telnonia.com.cn.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;

import telnonia.com.cn.R;
import telnonia.com.cn.common.glide.GlideApp;
import telnonia.com.cn.common.glide.GlideRoundTransform;
import telnonia.com.cn.home.model.PicBean;

import androidx.annotation.NonNull;

import java.util.List;

public class ImageAdapter extends BannerAdapter<PicBean, ImageAdapter.BannerViewHolder> {
    /**
     * Set in the constructor and used only for Glide loading and GlideRoundTransform in
     * onBindView.
     */
    Context context;

    public ImageAdapter(Context context, List<PicBean> mDatas) {
        //设置数据，也可以调用banner提供的方法,或者自己在adapter中实现
        super(mDatas);
        this.context = context;
    }

    //创建ViewHolder，可以用viewType这个字段来区分不同的ViewHolder
    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pic, parent, false); //新建一个view 的布局.XML
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindView(BannerViewHolder holder, PicBean data, int position, int size) {
        // Loads getFrontCoverPic into the holder's image with GlideRoundTransform built from the
        // context and 8. image_placeholder shows until the load completes.
        GlideApp.with(context)
                .load(data.getFrontCoverPic())
                .transform(new GlideRoundTransform(context, 8))
                .placeholder(R.drawable.image_placeholder)
                .into(holder.imageView);
        holder.tv_tit.setText(data.getTitle());
        // Only a recommend value of exactly 1 shows tv_comm. Any other value hides it, so a reused
        // holder never keeps the marker from an earlier item.
        if (data.getRecommend() == 1) {
            holder.tv_comm.setVisibility(View.VISIBLE);

        } else {
            holder.tv_comm.setVisibility(View.GONE);
        }
    }

    //自定义的ViewHolder，持有每个Item的的所有界面元素
    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView tv_tit;
        TextView tv_comm;

        public BannerViewHolder(@NonNull View view) {
            super(view);
            // The three views are looked up once per holder, so onBindView only writes to stored
            // references.
            imageView = (ImageView) view.findViewById(R.id.iv_title);
            tv_tit = view.findViewById(R.id.tv_tit);
            tv_comm = view.findViewById(R.id.tv_comm);
        }
    }
}
