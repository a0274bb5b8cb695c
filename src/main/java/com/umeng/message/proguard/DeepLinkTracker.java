/*
 * Singleton lifecycle listener that follows the one activity held in currentVisit, matching it by
 * its toString value. Resume, pause and stop each fire at most once per visit. Each posts an
 * AdTrackTask with a JSON record holding the event id, timestamp, class name and uuid. Resume and
 * pause also re-run the deep link jump check. Destroying the tracked activity clears currentVisit.
 * flushPending reports pendingAd and then clears it.
 */
package com.umeng.message.proguard;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

public final class DeepLinkTracker extends ActivityLifecycleListener {
    public static final DeepLinkTracker INSTANCE = new DeepLinkTracker();
    /**
     * Each callback reads this once into a local, so its checks and updates all act on the same
     * visit even if another thread replaces the field; volatile makes such writes visible.
     */
    public volatile ActivityVisit currentVisit;
    public volatile AdInfo pendingAd;
    public volatile boolean started;

    @Override // com.umeng.message.proguard.ActivityLifecycleListener
    public final String getType() {
        return "dl";
    }

    @Override // com.umeng.message.proguard.ActivityLifecycleListener
    public final void flushPending() {
        // A local copy keeps the null check and the report on the same object.
        AdInfo ad = this.pendingAd;
        if (ad != null) {
            AppEngine.getInstance();
            TaskExecutor.execute(new AdTrackTask(ad, 3020, null));
            // Cleared after the report is queued, so a repeated flush finds null and reports
            // nothing.
            this.pendingAd = null;
        }
    }

    @Override // com.umeng.message.proguard.ActivityLifecycleListener
    public final void onActivityResumed(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            ActivityVisit visit = this.currentVisit;
            // The resumed flag makes this fire once per visit. Comparing toString values ties it
            // to the activity the visit was built from, not to any activity that resumes.
            if (visit != null && !visit.resumed && TextUtils.equals(activity.toString(), visit.activityName)) {
                visit.resumed = true;
                System.currentTimeMillis();
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("id", "onActivityResumed");
                jSONObject.put("ts", System.currentTimeMillis());
                jSONObject.put("activity", visit.className);
                jSONObject.put("uuid", visit.uuid);
                AppEngine.getInstance();
                TaskExecutor.execute(new AdTrackTask(visit.adData, 3021, jSONObject));
                // Called from both resume and pause, so the jump check passes on whichever of the
                // two callbacks arrives last.
                visit.checkDeepLinkJump();
            }
        } catch (Throwable th) {
            Object[] objArr = {Log.getStackTraceString(th)};
            Logger2.LOGGER.error(LogFormat.format("DLMonitor"), LogFormat.format(objArr));
        }
    }

    @Override // com.umeng.message.proguard.ActivityLifecycleListener
    public final void onActivityPaused(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            ActivityVisit visit = this.currentVisit;
            if (visit != null && !visit.paused && TextUtils.equals(activity.toString(), visit.activityName)) {
                visit.paused = true;
                // Stored before the check, because checkDeepLinkJump measures it against the
                // visit's createTime.
                visit.pauseTime = System.currentTimeMillis();
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("id", "onActivityPaused");
                jSONObject.put("ts", System.currentTimeMillis());
                jSONObject.put("activity", visit.className);
                jSONObject.put("uuid", visit.uuid);
                AppEngine.getInstance();
                TaskExecutor.execute(new AdTrackTask(visit.adData, 3022, jSONObject));
                visit.checkDeepLinkJump();
            }
        } catch (Throwable th) {
            Object[] objArr = {Log.getStackTraceString(th)};
            Logger2.LOGGER.error(LogFormat.format("DLMonitor"), LogFormat.format(objArr));
        }
    }

    @Override // com.umeng.message.proguard.ActivityLifecycleListener
    public final void onActivityStopped(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            ActivityVisit visit = this.currentVisit;
            if (visit != null && !visit.stopped && TextUtils.equals(activity.toString(), visit.activityName)) {
                // Once stopped is set, every later checkDeepLinkJump call fails its first test, so
                // a stop cancels any pending jump decision.
                visit.stopped = true;
                System.currentTimeMillis();
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("id", "onActivityStopped");
                jSONObject.put("ts", System.currentTimeMillis());
                jSONObject.put("activity", visit.className);
                jSONObject.put("uuid", visit.uuid);
                AppEngine.getInstance();
                TaskExecutor.execute(new AdTrackTask(visit.adData, 3023, jSONObject));
            }
        } catch (Throwable th) {
            Object[] objArr = {Log.getStackTraceString(th)};
            Logger2.LOGGER.error(LogFormat.format("DLMonitor"), LogFormat.format(objArr));
        }
    }

    @Override // com.umeng.message.proguard.ActivityLifecycleListener
    public final void onActivityDestroyed(Activity activity) {
        if (activity == null) {
            return;
        }
        ActivityVisit visit = this.currentVisit;
        if (visit == null || !TextUtils.equals(activity.toString(), visit.activityName)) {
            return;
        }
        // Only destroying the tracked activity ends the visit; callbacks after this see null and
        // do nothing.
        this.currentVisit = null;
    }
}
