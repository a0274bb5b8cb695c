/*
 * Keeps a shared ActivityState in step with activity lifecycle events. Each resume stores the
 * foreground activity. The first resume also stamps a start time and, when enabled, submits a
 * ResumeTask. When enabled, resumes also notify the in-app event registry, and destroys clear the
 * destroyed activity's views. The other lifecycle callbacks do nothing.
 */
package com.umeng.message.proguard;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import java.lang.ref.WeakReference;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks
{

    public final ActivityState state;

    public ActivityLifecycleTracker(ActivityState state)
    {
        this.state = state;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle)
    {
    }

    @Override
    public final void onActivityDestroyed(Activity activity)
    {
        // The disabled check comes first, so nothing is touched for a disabled state.
        if(state.enabled)
        {
            System.currentTimeMillis();
            // Any failure in the registry or view cleanup is swallowed, so it cannot escape into
            // the app's lifecycle dispatch.
            try
            {
                InAppEventRegistry.instance.getClass();
                ActivityViewCleaner.clear(activity);
            }
            catch(Throwable throwable) { }
        }
    }

    @Override
    public final void onActivityPaused(Activity activity)
    {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // A weak reference lets the activity be garbage-collected once it is gone.
        state.currentActivity = new WeakReference<>(activity);
        // The flag makes this block run once per state object, so later resumes never reset the
        // start time or resubmit the task.
        if(!state.firstResumed) {
            state.firstResumed = true;
            // elapsedRealtime is a monotonic clock, so wall-clock changes do not shift the
            // recorded time.
            state.firstResumeTime = SystemClock.elapsedRealtime();
            if(state.enabled)
                ThreadPoolManager.submitOnSingle(new ResumeTask());

        }
        if(state.enabled) {
            System.currentTimeMillis();
            try  {
                InAppEventRegistry.instance.onResume();
            } catch(Throwable throwable) { }
        }
    }


    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle)
    {
    }

    @Override
    public final void onActivityStarted(Activity activity)
    {
    }

    @Override
    public final void onActivityStopped(Activity activity)
    {
    }
}
