/*
 * Handles the close button and the layout's dismiss listener. It cancels the timeout, reports
 * event 2050, dismisses the banner and calls the callback's close hook if one is set.
 */
package com.umeng.message.proguard;

import android.app.Activity;
import android.util.Log;
import android.view.View;

/**
 * 点击关闭按钮
 */
public final class FloatingCloseListener implements View.OnClickListener {

    public final BannerCallback callback;

    public FloatingCloseListener(BannerCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        try {
            Logger.instance.info(LogFormat.format("Banner"), LogFormat.format("floating banner closed!"));
            Activity activity = (Activity) v.getContext();
            if (activity != null) {
                FloatingBannerManager.cancelTimeout();
                // Ordered before dismissal so the report reads the banner's exposed duration
                // first.
                FloatingBannerManager.reportEvent(2050);
                FloatingBannerManager.state.dismiss(activity);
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
