/*
 * Runnable that, when run, passes its activity to the onActivityDestroyed callback of the page
 * lifecycle's listener. Anything thrown is discarded, so the thread running it is unaffected.
 */
package com.umeng.message.proguard;

import android.app.Activity;

public final class ActivityResumeTask implements Runnable {
    public final Activity activity;
    public final PageLifecycle lifecycle;

    public ActivityResumeTask(PageLifecycle pageLifecycle, Activity activity) {
        this.lifecycle = pageLifecycle;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            this.lifecycle.listener.onActivityDestroyed(this.activity);
        } catch (Throwable ignored) {
        }
    }
}
