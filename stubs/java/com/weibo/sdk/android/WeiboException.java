// Stand-in for the Sina Weibo Android SDK (com.weibo.sdk.android): sign-in is not rebuilt here, so
// authorising answers "cancelled"; only the members the app calls.
package com.weibo.sdk.android;

public class WeiboException extends Exception {
    public WeiboException(String message) {
        super(message);
    }
}
