// Stand-in for the UMeng common SDK (com.umeng.commonsdk): its debug log, written to logcat.
package com.umeng.commonsdk.debug;

import android.util.Log;

public class UMLog {
    /** level 0 info, 1 warning, 2 error. */
    public static void mutlInfo(String tag, int level, String msg) {
        if (level >= 2) {
            Log.e(tag, msg);
        } else if (level == 1) {
            Log.w(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }
}
