/*
 * Runnable that renders the floating icon ad for its activity from stored parameters: ad data,
 * config, layout and the callback held in callbackRef. Any failure is logged with its message only
 * and not rethrown.
 */
package com.umeng.message.proguard;

import android.app.Activity;

public final class FloatingIconAdShowRetryTask implements Runnable {
    public final Activity activity;
    public final FloatingAdParams params;

    public FloatingIconAdShowRetryTask(FloatingAdParams floatingAdParams, Activity activity) {
        this.params = floatingAdParams;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            FloatingAdParams floatingAdParams = this.params;
            // The callback is fetched at run time, not when the task is built, so it reflects
            // callbackRef's current content.
            FloatingIconRenderer.render(floatingAdParams.adData, this.activity, floatingAdParams.config, floatingAdParams.layout, (AdCallback) floatingAdParams.callbackRef.get());
        } catch (Throwable th) {
            Object[] objArr = {"show float action ad failed:", th.getMessage()};
            Logger2.LOGGER.error(LogFormat.format("FloatingIcon"), LogFormat.format(objArr));
        }
    }
}
