// Stand-in for UMeng share (com.umeng.socialize): no QQ, WeChat or Weibo app on this host, so
// sharing and third-party sign-in report an error to their listener.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/** A picture to share: a resource, a URL or a bitmap. */
public class UMImage {
    public final int resId;
    public final String url;
    public final Bitmap bitmap;

    public UMImage(Context context, int resId) {
        this.resId = resId;
        this.url = null;
        this.bitmap = null;
    }

    public UMImage(Context context, String url) {
        this.resId = 0;
        this.url = url;
        this.bitmap = null;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.resId = 0;
        this.url = null;
        this.bitmap = bitmap;
    }
}
