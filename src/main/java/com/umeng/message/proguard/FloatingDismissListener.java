/*
 * Handles closing through FloatingCloseProxy from the touch listener. It follows the same steps as
 * the close button but reports event 2054, so the two ways of closing stay distinguishable.
 */
package com.umeng.message.proguard;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public final class FloatingDismissListener implements View.OnClickListener {

    public final BannerCallback callback;

    public FloatingDismissListener(BannerCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        try {
            Logger.instance.info(LogFormat.format("Banner"), LogFormat.format("floating banner closed."));
            Activity activity = (Activity) v.getContext();
            if (activity != null) {
                FloatingBannerManager.cancelTimeout();
                FloatingBannerManager.reportEvent(2054);
                FloatingBannerManager.state.dismiss(activity);
                // The close hook is optional and read at click time; when it is unset, the banner
                // is still reported and dismissed.
                FloatingCloseCallback closeCallback = callback.closeCallback;
                if (closeCallback != null) {
                    closeCallback.onClose();
                }
            }
        } catch (Throwable t) {
            Logger.instance.error(LogFormat.format("Banner"), LogFormat.format(Log.getStackTraceString(t)));
        }
    }
}
