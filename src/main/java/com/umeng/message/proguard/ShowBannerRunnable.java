/*
 * Runs on the activity's UI thread after postShow posts it. It shows the banner only if the stored
 * activity is still the top one, or if no top activity is known; otherwise it reports event 2004.
 * Errors from show are logged here, so they never reach the message loop.
 */
package com.umeng.message.proguard;

import android.app.Activity;
import android.util.Log;

public final class ShowBannerRunnable implements Runnable {

    public final Activity activity;
    public final AdShowConfig config;
    public final long delay;
    public final BannerCallback callback;

    public ShowBannerRunnable(Activity activity, AdShowConfig config, long delay, BannerCallback callback) {
        this.activity = activity;
        this.config = config;
        this.delay = delay;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            Activity top = FloatingIconManager.instance.getTopActivity();
            if (top == null || activity == top) {
                FloatingBannerManager.show(activity, config, delay, callback);
            } else {
                Logger.instance.info(LogFormat.format("Banner"), LogFormat.format("activity not top skip."));
                AppEngine.getInstance();
                TaskExecutor.execute(new AdEventTask(config.adInfo, 2004));
            }
        } catch (Throwable t) {
            Logger.instance.error(LogFormat.format("Banner"), LogFormat.format(Log.getStackTraceString(t)));
        }
    }
}
