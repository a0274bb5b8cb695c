/*
 * Shows one bitmap in an ImageView that stretches it to fill its bounds. create must run before
 * layout. layout hands the bitmap set through setBitmap to the view and, only for interstitial
 * ads, resizes the view so it keeps the bitmap's aspect ratio inside the screen minus fixed
 * margins. release recycles that bitmap and swallows any error.
 */
package com.umeng.message.proguard;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public final class ImageAdView extends BaseAdView {

    public ImageView   imageView;
    public Bitmap      bitmap;

    public ImageAdView(Application application, AdContext adContext) {
        super(application, adContext);
    }

    @Override
    public final void create() {
        imageView = new ImageView(application);
        // FIT_XY stretches the bitmap to the exact view bounds, so only the sizing in layout keeps
        // its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        final ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(lp);
    }

    @Override
    public final void setBitmap(final Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public final void release() {
        try {
            // A null or already recycled bitmap is skipped, and any exception from recycle is
            // ignored, so release never throws.
            if (this.bitmap == null) {
                return;
            }
            if (this.bitmap.isRecycled()) {
                return;
            }
            this.bitmap.recycle();
        } catch (Throwable ignored) {}
    }

    @Override
    public final void layout() {
        // Before create has run there is no view to fill, so layout does nothing.
        if (imageView == null) {
            return;
        }
        imageView.setImageBitmap(bitmap);

        final AdType type = AdTypeResolver.resolve(adContext.adInfo);
        if (type != AdType.INTERSTITIAL) {
            return;
        }

        // Interstitial sizing needs a bitmap to have been set; a zero height returns early so r is
        // never a division by zero.
        final Bitmap bitmap = this.bitmap;
        final int h = bitmap.getHeight();
        if (h == 0) {
            return;
        }
        final DisplayMetrics dm = application.getResources().getDisplayMetrics();
        final boolean vertical = dm.widthPixels < dm.heightPixels;
        final float ww = bitmap.getWidth() * 1.0f;
        final float r = ww / h;

        // horizontal and vertical screen margins
        final int hm = DensityUtil.dp(72.0f);
        final int vm = DensityUtil.dp(144.0f);

        int sw;
        int sh;

        // Portrait example with a 1080x1920 screen, hm 216 and vm 432: a 2:1 bitmap (r 2.0) gives
        // sw 864 and sh 432, which is under mh 1488, so both stay.
        if (vertical) {
            sw = dm.widthPixels - hm;
            sh = (int) (sw / r);
            final int mh = dm.heightPixels - vm;
            if (sh > mh) {
                sh = mh;
                sw = (int) (sh * r);
            }
        } else {
            // Landscape example with a 1920x1080 screen and the same margins: sh 648, and r 2.0
            // gives hp 1296, under wp 1704, so sw is 1296; a bitmap narrower than square gets a
            // width equal to sh.
            sh = dm.heightPixels - vm;
            final int hp = (int) (sh * r);
            final int wp = dm.widthPixels - hm;
            if (hp > wp) {
                sw = wp;
            } else {
                sw = sh < hp ? hp : sh;
            }
        }

        // The MATCH_PARENT params from create are changed in place rather than replaced.
        final ViewGroup.LayoutParams vlp = imageView.getLayoutParams();
        vlp.width = sw;
        vlp.height = sh;
        imageView.setLayoutParams(vlp);
    }

    @Override
    public final View getView() {
        return imageView;
    }

}
