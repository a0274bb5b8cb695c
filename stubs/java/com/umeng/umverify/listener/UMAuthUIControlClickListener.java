// Stand-in for UMeng one-tap phone sign-in (com.umeng.umverify): no carrier sign-in here, so every
// token request fails and the app falls back to its own sign-in screens.
package com.umeng.umverify.listener;

import android.content.Context;

public interface UMAuthUIControlClickListener {
    void onClick(String viewId, Context context, String jsonString);
}
