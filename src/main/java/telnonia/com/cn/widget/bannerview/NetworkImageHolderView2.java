/*
 * createView makes a plain or round-cornered ImageView that fills its page by centre-cropping, and
 * keeps it in a field. UpdateUI then has Glide load the advert's image URL into that view.
 */
package telnonia.com.cn.widget.bannerview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import telnonia.com.cn.home.model.AdvBean;
import telnonia.com.cn.view.RoundCornerImageView;
import telnonia.com.cn.widget.bannerview.holder.Holder;

/**
 * A banner page showing an advert's picture, loaded from its URL; type 1 rounds the corners.
 */
public class NetworkImageHolderView2 implements Holder<AdvBean.AdvertInfoBean> {

    private final int type;
    /**
     * Set by createView, so each page needs its own instance, and createView must run before
     * UpdateUI.
     */
    private ImageView imageView;

    public NetworkImageHolderView2(int type) {
        this.type = type;
    }

    @Override
    public View createView(Context context) {
        imageView = type == 1 ? new RoundCornerImageView(context) : new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, AdvBean.AdvertInfoBean data) {
        Glide.with(context).load(data.getImageUrl()).into(imageView);
    }
}
