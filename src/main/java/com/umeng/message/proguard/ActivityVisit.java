/*
 * Records one activity visit tied to an ad: its identity string, class name, a random uuid,
 * creation time and flags set by lifecycle callbacks. checkDeepLinkJump queues a DeepLinkJumpTask
 * once the activity has resumed and paused but not stopped, within the pause window.
 */
package com.umeng.message.proguard;

import android.app.Activity;

import java.util.UUID;

public final class ActivityVisit {
    public final AdInfo adData;
    public final String activityName;
    public final String className;
    public final String uuid;
    public final long createTime = System.currentTimeMillis();
    public boolean resumed = false;
    public boolean paused = false;
    public boolean stopped = false;
    public long pauseTime = 0;

    public ActivityVisit(Activity activity, AdInfo adInfo) {
        this.adData = adInfo;
        this.activityName = activity.toString();
        this.className = activity.getClass().getName();
        this.uuid = UUID.randomUUID().toString();
    }

    public final void checkDeepLinkJump() {
        if (this.resumed && this.paused && !this.stopped && !this.adData.params.optBoolean("clk_forbid_h5", false)) {
            // Example: created at 10000 and paused at 10800 with the default clk_pause of 1000
            // gives 800 <= 1000, so the task runs; a 1500 gap does not.
            if (this.pauseTime - this.createTime <= this.adData.params.optLong("clk_pause", 1000L)) {
                TaskExecutor.execute(new DeepLinkJumpTask(this));
            }
        }
    }
}
