// Stand-in for UMeng share (com.umeng.socialize): no QQ, WeChat or Weibo app on this host, so
// sharing and third-party sign-in report an error to their listener.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
