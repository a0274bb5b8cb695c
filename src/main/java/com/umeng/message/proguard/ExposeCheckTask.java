/*
 * Is posted onto the banner layout when it attaches, so it runs on that view's UI thread. It
 * always queues an ExposeCheckRequest. Only the first time per ad, tracked by the expose_verify
 * flag in the ad extras, does it record the layout size and queue one exposure event per id
 * collected from the view tree.
 */
package com.umeng.message.proguard;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;

public final class ExposeCheckTask implements Runnable {

    public final BannerExposureTracker tracker;

    public ExposeCheckTask(BannerExposureTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        try {
            AppEngine.getInstance();
            TaskExecutor.execute(new ExposeCheckRequest(tracker.adInfo, new ExposeCheckCallback(this)));

            if (!tracker.adInfo.extras.optBoolean("expose_verify", false)) {
                View layout = tracker.bannerView.bannerLayout;
                tracker.adInfo.width = layout.getWidth();
                tracker.adInfo.height = layout.getHeight();
                ArrayList<Integer> ids = ViewUtils.collectIds(layout);
                if (!ids.isEmpty()) {
                    for (Integer id : ids) {
                        AppEngine.getInstance();
                        TaskExecutor.execute(new ExposeEventTask(tracker.adInfo, id));
                    }
                }
                // Set after the loop, so a throw while collecting or queuing leaves the flag unset
                // and a later attach tries again.
                tracker.adInfo.extras.put("expose_verify", true);
            }
        } catch (Throwable t) {
            Logger.instance.error(LogFormat.format("Banner"), LogFormat.format(Log.getStackTraceString(t)));
        }
    }
}
