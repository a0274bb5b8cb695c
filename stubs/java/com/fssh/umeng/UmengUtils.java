// Stand-in for the app maker's UMeng helper library (com.fssh.umeng): starts the UMeng SDK with the
// channel, here the UMeng common SDK stand-in.
package com.fssh.umeng;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

public class UmengUtils {
    public static void init(Context context, String channel) {
        UMConfigure.init(context, UMConfigure.getAppKey(), channel, 1, "");
    }
}
