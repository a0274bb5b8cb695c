/*
 * Runs through the icon view's post queue after display. Each run queues an exposure tracking
 * task. On the first run, guarded by the expose_verify flag it then sets, it also copies the
 * view's width and height onto the ad and queues one id report per id from ViewUtils.collectIds.
 */
package com.umeng.message.proguard;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;

public final class ExposureCheckTask implements Runnable {
    public final FloatingIconExposure visit;

    public ExposureCheckTask(FloatingIconExposure floatingIconExposure) {
        this.visit = floatingIconExposure;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            AppEngine.getInstance();
            TaskExecutor.execute(new ExposeTrackTask(this.visit.adData, new ExposeCallback(this)));
            if (!this.visit.adData.params.optBoolean("expose_verify", false)) {
                FloatingIconExposure floatingIconExposure = this.visit;
                View view = floatingIconExposure.holder.view;
                floatingIconExposure.adData.width = view.getWidth();
                this.visit.adData.height = view.getHeight();
                ArrayList<Integer> ids = ViewUtils.collectIds(view);
                for (Integer num : ids) {
                    AppEngine.getInstance();
                    TaskExecutor.execute(new ExposeIdReportTask(this.visit.adData, num.intValue()));
                }
                // Set only after every report is queued, so an exception earlier leaves the flag
                // false and a later display repeats the reports.
                this.visit.adData.params.put("expose_verify", true);
            }
        } catch (Throwable th) {
            Object[] objArr = {Log.getStackTraceString(th)};
            Logger2.LOGGER.error(LogFormat.format("FloatingIcon"), LogFormat.format(objArr));
        }
    }
}
