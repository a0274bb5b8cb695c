/*
 * Drives the floating banner's exposure timing from its layout's status callbacks. Attaching posts
 * an exposure check onto the layout. Starting schedules the shared timeout task for the part of
 * the display delay not yet exposed, and pausing cancels it. Detaching unregisters the activity
 * listener. The pending future lives in static FloatingBannerManager state, so one countdown is
 * kept at a time.
 */
package com.umeng.message.proguard;

import android.util.Log;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class BannerExposureTracker extends ExposureTracker {

    public final long delayMillis;
    public final FloatingBannerView bannerView;
    public final AdInfo adInfo;
    public final BannerCallback callback;
    public final FloatingActivityListener listener;

    public BannerExposureTracker(long delayMillis, FloatingBannerView bannerView, AdInfo adInfo, BannerCallback callback, FloatingActivityListener listener) {
        this.delayMillis = delayMillis;
        this.bannerView = bannerView;
        this.adInfo = adInfo;
        this.callback = callback;
        this.listener = listener;
    }

    @Override
    public final void onAttach() {
        bannerView.bannerLayout.post(new ExposeCheckTask(this));
    }

    @Override
    public final void onDetach() {
        FloatingIconManager.instance.getHolder().listeners.remove(listener);
    }

    @Override
    public final void onStart() {
        // Cancels any earlier countdown first, so a repeated start leaves only one timeout
        // pending.
        FloatingBannerManager.cancelTimeout();
        // With delayMillis 5000 and 3000 ms already exposed, 2000 ms is scheduled; a negative
        // remainder fires at once.
        long delay = delayMillis - getExposedDuration();
        if (delay < 0L) {
            delay = 0L;
        }
        ScheduledFuture future;
        try {
            future = TaskExecutor.getScheduler().schedule(FloatingBannerManager.timeoutTask, delay, TimeUnit.MILLISECONDS);
        } catch (Throwable t) {
            Logger.instance.error(LogFormat.format("Executor"), LogFormat.format(Log.getStackTraceString(t)));
            future = null;
        }
        FloatingBannerManager.timeoutFuture = future;
    }

    @Override
    public final void onPause() {
        FloatingBannerManager.cancelTimeout();
    }
}
