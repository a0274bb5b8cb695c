// Stand-in for the Sina Weibo Android SDK (com.weibo.sdk.android): sign-in is not rebuilt here, so
// authorising answers "cancelled"; only the members the app calls.
package com.weibo.sdk.android;

public class Weibo {
    private static Weibo instance;
    final String appKey, redirectUrl, scope;

    private Weibo(String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }

    public static synchronized Weibo getInstance(String appKey, String redirectUrl, String scope) {
        if (instance == null) instance = new Weibo(appKey, redirectUrl, scope);
        return instance;
    }
}
