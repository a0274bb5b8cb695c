// Stand-in for UMeng share (com.umeng.socialize): no QQ, WeChat or Weibo app on this host, so
// sharing and third-party sign-in report an error to their listener.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
