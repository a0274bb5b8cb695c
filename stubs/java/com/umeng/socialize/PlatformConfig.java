// Stand-in for UMeng share (com.umeng.socialize): no QQ, WeChat or Weibo app on this host, so
// sharing and third-party sign-in report an error to their listener.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

/** Per-platform settings (file provider authorities, app keys). */
public class PlatformConfig {
    private static final Map<String, String> CONFIG = new HashMap<>();

    public static void setWXFileProvider(String authority) {
        CONFIG.put("wx.fileprovider", authority);
    }

    public static void setQQFileProvider(String authority) {
        CONFIG.put("qq.fileprovider", authority);
    }

    /**
     * Here and in the two setters below, secrets and the redirect URL are dropped; the library
     * keeps them.
     */
    public static void setWeixin(String appId, String secret) {
        CONFIG.put("wx.appid", appId);
    }

    public static void setQQZone(String appId, String key) {
        CONFIG.put("qq.appid", appId);
    }

    public static void setSinaWeibo(String key, String secret, String redirectUrl) {
        CONFIG.put("sina.key", key);
    }

    public static String get(String name) {
        return CONFIG.get(name);
    }
}
