// Stand-in for the old UMeng update SDK (com.umeng.update): no update service here, so every check
// answers that no update is available (status 1).
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    private static UmengUpdateListener updateListener;
    private static UmengDialogButtonListener dialogListener;
    private static boolean updateOnlyWifi = true;

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void setDialogListener(UmengDialogButtonListener listener) {
        dialogListener = listener;
    }

    /** Checks for an update; the listener set by the time the answer comes hears that there is none. */
    public static void update(Context context) {
        new Handler(Looper.getMainLooper()).post(() -> {
            UmengUpdateListener l = updateListener;
            if (l != null) l.onUpdateReturned(1, null);
        });
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
    }
}
