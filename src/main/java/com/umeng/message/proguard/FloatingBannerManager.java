/*
 * Keeps static state for a single floating banner over an activity window. showIfReady checks
 * readiness and the top activity, and postShow checks the activity filter and posts a
 * ShowBannerRunnable. That runnable calls show on the UI thread to throttle, replace any visible
 * banner, wire listeners and add the layout through WindowManager. The listeners share dismiss,
 * reportEvent and cancelTimeout; because timeoutFuture, activityRef and state.viewRef are static,
 * only the latest banner is tracked.
 */
package com.umeng.message.proguard;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;

public abstract class FloatingBannerManager {

    /**
     * One task instance is shared by every tracker; timeoutFuture holds its pending schedule.
     */
    public static final BannerTimeoutTask timeoutTask = new BannerTimeoutTask();
    public static final FloatingBannerState state = new FloatingBannerState();

    public static volatile ScheduledFuture timeoutFuture;
    public static WeakReference callbackRef;
    public static WeakReference activityRef;
    public static long lastShowTime;

    /**
     * Reports 2003 and stops when the icon manager is not ready, and 2005 when there is no top
     * activity or it is finishing; otherwise hands off to postShow.
     */
    public static void showIfReady(AdShowConfig config, long delay, BannerCallback callback) {
        FloatingIconManager iconManager = FloatingIconManager.instance;
        if (!iconManager.ready) {
            AppEngine.getInstance();
            TaskExecutor.execute(new AdEventTask(config.adInfo, 2003));
            return;
        }
        Activity activity = iconManager.getTopActivity();
        if (activity == null || activity.isFinishing()) {
            AppEngine.getInstance();
            TaskExecutor.execute(new AdEventTask(config.adInfo, 2005));
            return;
        }
        postShow(activity, config, delay, callback);
    }

    public static void postShow(Activity activity, AdShowConfig config, long delay, BannerCallback callback) {
        if (ActivityFilter.getInstance().isBlocked(activity.getClass())) {
            AppEngine.getInstance();
            TaskExecutor.execute(new AdEventTask(config.adInfo, 2006));
            Logger.instance.info(LogFormat.format("Banner"), LogFormat.format("current activity not allow show ad:", activity.getClass().getName()));
            return;
        }
        // Posting to the decor view defers the show to that window's UI thread, where
        // ShowBannerRunnable rechecks that the activity is still on top.
        activity.getWindow().getDecorView().post(new ShowBannerRunnable(activity, config, delay, callback));
    }

    public static void show(Activity activity, AdShowConfig config, long delay, BannerCallback callback) {
        if (activity == null) {
            return;
        }
        AdInfo adInfo = config.adInfo;
        if (WindowChecker.isWindowMismatch(activity)) {
            Logger.instance.info(LogFormat.format("Banner"), LogFormat.format("floating banner: activity window not match skipped."));
            AppEngine.getInstance();
            TaskExecutor.execute(new AdEventTask(adInfo, 2010));
            return;
        }
        // A call 500 ms after the last passing one gives interval 500 and is reported as 2007.
        // lastShowTime is updated only when the check passes, even if the window add later fails.
        long interval = SystemClock.elapsedRealtime() - lastShowTime;
        if (interval < 1000L) { // 1秒限频
            Logger.instance.info(LogFormat.format("Banner"), LogFormat.format("skipped floating banner show interval:", interval));
            AppEngine.getInstance();
            TaskExecutor.execute(new AdEventTask(adInfo, 2007));
            return;
        }
        lastShowTime = SystemClock.elapsedRealtime();
        // Cancels the previous countdown before replacing the banner, so the old timeout cannot
        // report against the new banner through state.viewRef.
        cancelTimeout();
        Reference viewRef = state.viewRef;
        FloatingBannerView shownView;
        boolean shown;
        if (viewRef != null && (shownView = (FloatingBannerView) viewRef.get()) != null) {
            shown = shownView.bannerLayout.isShown();
        } else {
            shown = false;
        }
        if (shown) {
            reportEvent(2052);
            state.dismiss(activity);
        }
        FloatingBannerView bannerView = new FloatingBannerView(activity, config);
        // Weak references, so the manager does not keep the activity or callback alive.
        callbackRef = new WeakReference(callback);
        activityRef = new WeakReference(activity);
        FloatingActivityListener activityListener = new FloatingActivityListener();
        // The tracker gets the activity listener so its onDetach can unregister it. It also
        // becomes the layout's status listener, which reportEvent reads back for the exposed
        // duration.
        BannerExposureTracker exposureTracker = new BannerExposureTracker(delay, bannerView, adInfo, callback, activityListener);
        FloatingCloseListener closeListener = new FloatingCloseListener(callback);
        bannerView.bannerLayout.setDismissListener(closeListener);
        bannerView.closeButton.setOnClickListener(closeListener);
        FloatingClickListener clickListener = new FloatingClickListener(adInfo, exposureTracker, callback);
        bannerView.bannerLayout.setOnClickListener(clickListener);
        bannerView.bannerLayout.setOnStatusListener(exposureTracker);
        bannerView.closeListener = new FloatingDismissListener(callback);
        try {
            if (activity.isFinishing()) {
                Logger.instance.error(LogFormat.format("Banner"), LogFormat.format("Activity is finishing or does not have valid window token. Cannot show"));
                return;
            }
            WindowManager.LayoutParams layoutParams = FloatingBannerState.createLayoutParams(activity, bannerView);
            WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            View view = bannerView.bannerLayout;
            // Detaches the layout from any earlier parent first, since a view can have only one
            // parent.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            windowManager.addView(view, layoutParams);
            // With f_close equal to 1, touches on the layout go through FloatingTouchListener,
            // which can reach the dismiss listener via FloatingCloseProxy.
            if (config.adInfo.extras.optInt("f_close", 0) == 1) {
                FloatingBannerLayout bannerLayout = bannerView.bannerLayout;
                bannerLayout.setOnTouchListener(new FloatingTouchListener(bannerLayout, new FloatingCloseProxy(bannerView)));
            }
            // Recorded only after addView succeeds, so a failed add does not point state at an
            // unshown view.
            state.viewRef = new WeakReference(bannerView);
        } catch (Throwable t) {
            Logger.instance.error(LogFormat.format("Banner"), LogFormat.format("show failed:", t.getMessage()));
            return;
        }
        // Registered only on a successful add; the listener removes itself on destroy or through
        // the tracker's onDetach.
        FloatingIconManager.instance.getHolder().listeners.add(activityListener);
        ImpressionTracker.track(bannerView.bannerLayout);
    }

    /**
     * Reports 2053 only if the banner is still visible, and clears activityRef even when dismissal
     * throws.
     */
    public static void dismiss(Activity activity) {
        try {
            Reference viewRef = state.viewRef;
            FloatingBannerView shownView;
            boolean shown;
            if (viewRef != null && (shownView = (FloatingBannerView) viewRef.get()) != null) {
                shown = shownView.bannerLayout.isShown();
            } else {
                shown = false;
            }
            if (shown) {
                reportEvent(2053);
                state.dismiss(activity);
            }
            cancelTimeout();
        } catch (Throwable t) {
            Logger.instance.info(LogFormat.format("Banner"), LogFormat.format("floating banner dismiss err:" + t.getMessage()));
        }
        activityRef = null;
    }

    /**
     * Does nothing when no banner is referenced, its view was collected, or its layout has no
     * status listener. Otherwise it stores the exposed duration in the ad extras before queuing
     * the event.
     */
    public static void reportEvent(int eventId) {
        Reference viewRef = state.viewRef;
        FloatingBannerView bannerView;
        if (viewRef == null) {
            bannerView = null;
        } else {
            bannerView = (FloatingBannerView) viewRef.get();
        }
        if (bannerView != null) {
            ExposureTracker exposureTracker = bannerView.bannerLayout.getOnStatusListener();
            AdInfo adInfo = bannerView.config.adInfo;
            if (exposureTracker != null) {
                try { // 上传时长
                    adInfo.extras.put("exposed_duration", exposureTracker.getExposedDuration());
                    AppEngine.getInstance();
                    TaskExecutor.execute(new BannerEventTask(adInfo, eventId));
                } catch (Throwable t) {
                    Logger.instance.error(LogFormat.format("Banner"), LogFormat.format(Log.getStackTraceString(t)));
                }
            }
        }
    }

    public static void cancelTimeout() {
        Future future = timeoutFuture;
        // cancel(false) lets a timeout that is already running finish; the field is cleared either
        // way, so later calls do nothing.
        if (future != null && !future.isDone() && !future.isCancelled()) {
            future.cancel(false);
        }
        timeoutFuture = null;
    }

}
