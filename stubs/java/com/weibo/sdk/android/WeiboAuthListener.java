// Stand-in for the Sina Weibo Android SDK (com.weibo.sdk.android): sign-in is not rebuilt here, so
// authorising answers "cancelled"; only the members the app calls.
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {
    void onComplete(Bundle values);
    void onError(WeiboDialogError e);
    void onCancel();
    void onWeiboException(WeiboException e);
}
