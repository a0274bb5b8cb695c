// Stand-in for the app's player module's ScreenUtils (com.fssh.livevideo.aliyun, not in the first
// commit): screen sizes read from the display metrics.
package com.fssh.livevideo.aliyun;

import android.content.Context;

public class ScreenUtils {

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
