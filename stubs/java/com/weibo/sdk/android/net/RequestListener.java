// Stand-in for the Sina Weibo Android SDK (com.weibo.sdk.android): sign-in is not rebuilt here, so
// authorising answers "cancelled"; only the members the app calls.
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public interface RequestListener {
    void onComplete(String response);
    void onComplete4binary(ByteArrayOutputStream output);
    void onIOException(IOException e);
    void onError(WeiboException e);
}
