/*
 * Runnable with the same body as FloatingIconAdShowRetryTask. It renders the floating icon ad for
 * its activity from the stored parameters. A failure is logged with its message and not rethrown.
 */
package com.umeng.message.proguard;

import android.app.Activity;

public final class FloatingIconAdShowTask implements Runnable {
    public final Activity activity;
    public final FloatingAdParams params;

    public FloatingIconAdShowTask(FloatingAdParams floatingAdParams, Activity activity) {
        this.params = floatingAdParams;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            FloatingAdParams floatingAdParams = this.params;
            // callbackRef is dereferenced here and cast to AdCallback just before rendering.
            FloatingIconRenderer.render(floatingAdParams.adData, this.activity, floatingAdParams.config, floatingAdParams.layout, (AdCallback) floatingAdParams.callbackRef.get());
        } catch (Throwable th) {
            Object[] objArr = {"show float action ad failed:", th.getMessage()};
            Logger2.LOGGER.error(LogFormat.format("FloatingIcon"), LogFormat.format(objArr));
        }
    }
}
