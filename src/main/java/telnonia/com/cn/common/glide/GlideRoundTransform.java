/*
 * Center-crops an image to the requested size through CenterCrop, then redraws the cropped bitmap
 * into a same-sized ARGB_8888 bitmap shaped as a rounded rectangle, so the corners stay
 * transparent. The corner radius is given in dp and converted to pixels once at construction.
 * Cache keys, equals and hashCode all derive from getId, so transforms with the same rounded pixel
 * radius are interchangeable.
 */
package telnonia.com.cn.common.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import telnonia.com.cn.utils.ConvertUtils;

import java.security.MessageDigest;

public class GlideRoundTransform extends CenterCrop {
    private float radius = 10f;

    public GlideRoundTransform(Context context) {
        // Defaults to a 10 dp corner radius.
        this(context, 10);
    }

    public GlideRoundTransform(Context context, int dp) {
        radius = ConvertUtils.dip2px(context, dp);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCrop(pool, super.transform(pool, toTransform, outWidth, outHeight));
    }

    // 将裁剪后的图片以圆角矩形绘制到新位图上
    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        // Reuses a pooled bitmap of the cropped size when one is available, and creates a new one
        // otherwise.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The CLAMP shader paints source pixels at the same coordinates. The round rect covers the
        // whole bitmap, so only the corner areas outside the radius stay unpainted.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    /**
     * Rounds the pixel radius, so radii of 9.8 and 10.2 both give the suffix 10 and compare equal.
     */
    public String getId() {
        return getClass().getName() + Math.round(radius);
    }

    /**
     * Adds the id to the digest, so instances with different radii produce different disk cache
     * keys.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(getId().getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).getId().equals(getId());
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

}
