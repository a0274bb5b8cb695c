/*
 * Handles a tap on the floating icon. It marks the ad clicked, stores the exposed duration and
 * touch coordinates on the ad, and launches it with a ClickCallback. Then it tears the icon down:
 * it unregisters the page lifecycle, detaches the view, clears the holder's references and
 * recycles the bitmap.
 */
package com.umeng.message.proguard;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public final class FloatingIconClickListener implements View.OnClickListener {
    public final FloatingIconView holder;

    public FloatingIconClickListener(FloatingIconView floatingIconView) {
        this.holder = floatingIconView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FloatingIconSession floatingIconSession = this.holder.session;
        // The session becomes null after a click or close tears the icon down, so a repeated tap
        // does nothing.
        if (floatingIconSession == null) {
            return;
        }
        try {
            floatingIconSession.adData.params.put("clicked", true);
            // Duration is read before teardown and stored with the click flag, so the launch sees
            // both values.
            floatingIconSession.adData.params.put("exposed_duration", floatingIconSession.exposure.getExposedDuration());
            // carry the recorded touch coordinates over to the ad data
            AdInfo adInfo = floatingIconSession.adData;
            ExposureTracker exposure = floatingIconSession.exposure;
            adInfo.downX = exposure.downX;
            adInfo.upX = exposure.upX;
            adInfo.downY = exposure.downY;
            adInfo.upY = exposure.upY;
            adInfo.rawDownX = exposure.rawDownX;
            adInfo.rawDownY = exposure.rawDownY;
            adInfo.rawUpX = exposure.rawUpX;
            adInfo.rawUpY = exposure.rawUpY;
            // The launch comes before teardown. The session stays reachable through this local
            // after holder.session is cleared below.
            AdLauncher.launch(AppContext.getContext(), floatingIconSession.adData, new ClickCallback(floatingIconSession, view));
            FloatingIconView iconView = floatingIconSession.holder;
            PageLifecycle lifecycle = iconView.lifecycle;
            LifecycleRegistry registry = LifecycleMonitor.INSTANCE.getRegistry();
            // Removing the lifecycle from the registry's list comes before the view is detached; a
            // null lifecycle just skips this step.
            if (lifecycle != null) {
                registry.lifecycles.remove(lifecycle);
            }
            View iconRoot = iconView.view;
            if (iconRoot != null) {
                ViewGroup parent = (ViewGroup) iconRoot.getParent();
                if (parent != null) {
                    parent.removeView(iconView.view);
                }
            }
            // Clearing all three references marks the icon as gone, which makes both this listener
            // and the close listener ignore later taps.
            iconView.lifecycle = null;
            iconView.view = null;
            iconView.session = null;
            // The check means this path recycles the bitmap at most once.
            if (!floatingIconSession.bitmap.isRecycled()) {
                floatingIconSession.bitmap.recycle();
            }
        } catch (Throwable th) {
            Object[] objArr = {Log.getStackTraceString(th)};
            Logger2.LOGGER.error(LogFormat.format("FloatingIcon"), LogFormat.format(objArr));
        }
    }
}
