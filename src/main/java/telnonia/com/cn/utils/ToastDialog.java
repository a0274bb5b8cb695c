/*
 * Keeps the last toast in a static field and cancels it before showing the next one, so quick
 * messages do not queue up; a null or empty message shows nothing and leaves the current toast
 * alone.
 */
package telnonia.com.cn.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts (on the application's context when given none); a new message replaces the one still showing.
 */
public class ToastDialog {
    private static Toast toast;

    public static void showToast(Context context, String msg) {
        if (context == null) {
            context = telnonia.com.cn.base.PrintApplication.getInstance();
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        // Built on the application context when there is one, so the toast does not hold on to an
        // Activity.
        toast = Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
