/*
 * Watches activity destruction for the floating banner. When the destroyed activity is the one the
 * banner was shown on and the banner is still visible, it asks FloatingBannerManager to dismiss
 * it. Errors from the check or dismissal are swallowed.
 */
package com.umeng.message.proguard;

import android.app.Activity;

import java.lang.ref.Reference;

/**
 * activity生命周期监听部分
 */
public final class FloatingActivityListener extends ActivityLifecycleListener {
    @Override
    public final void onActivityDestroyed(Activity activity) {
        boolean otherActivity = false;
        try {
            boolean needDismiss = false;
            Reference activityRef = FloatingBannerManager.activityRef;
            if (activityRef != null) {
                Activity shownActivity = (Activity) activityRef.get();
                // Stays false when there is no activity reference or its activity was collected,
                // so the listener also unregisters in those cases.
                otherActivity = shownActivity != null && shownActivity != activity;
                if (shownActivity != null && shownActivity == activity) {
                    Reference viewRef = FloatingBannerManager.state.viewRef;
                    if (viewRef != null) {
                        FloatingBannerView bannerView = (FloatingBannerView) viewRef.get();
                        if (bannerView != null) {
                            needDismiss = bannerView.bannerLayout.isShown();
                        }
                    }
                }
            }
            if (needDismiss) {
                FloatingBannerManager.dismiss(activity);
            }
        } catch (Throwable e) {
        }
        // Unregisters itself, even when dismissal throws, unless the destroyed activity is not the
        // one that showed the banner.
        if (!otherActivity) {
            FloatingIconManager.instance.getHolder().listeners.remove(this);
        }
    }

    @Override
    public final String getName() {
        return "fb";
    }
}
