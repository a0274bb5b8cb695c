package telnonia.com.cn.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import telnonia.com.cn.common.glide.GlideRoundTransform;

/**
 * Loads pictures from the net into image views with Glide.
 */
public class ImageUtils {

    /** Loads url into view, showing placeholder while loading and when it fails or is empty. */
    public static void setImage(Context context, String url, ImageView view, int placeholder) {
        if (context == null || view == null || isDestroyed(context)) return;
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder).fallback(placeholder))
                .into(view);
    }

    /** The same, cut to a circle when radius is 0, else with corners of radius dp. */
    public static void setImage(Context context, String url, ImageView view, int placeholder, int radius) {
        if (context == null || view == null || isDestroyed(context)) return;
        RequestOptions options = new RequestOptions().placeholder(placeholder).error(placeholder).fallback(placeholder);
        options = radius == 0 ? options.transform(new CircleCrop()) : options.transform(new GlideRoundTransform(context, radius));
        Glide.with(context).load(url).apply(options).into(view);
    }

    private static boolean isDestroyed(Context context) {
        return context instanceof Activity && (((Activity) context).isDestroyed() || ((Activity) context).isFinishing());
    }
}
