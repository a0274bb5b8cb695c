/*
 * Handles the close button on the floating icon. It tears the icon down as the click path does,
 * but without launching the ad. Then it records the exposed duration, posts an AdEventTask with
 * code 2220, notifies the close callback if one is set, and recycles the bitmap.
 */
package com.umeng.message.proguard;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public final class FloatingIconCloseListener implements View.OnClickListener {
    public final FloatingIconView holder;

    public FloatingIconCloseListener(FloatingIconView floatingIconView) {
        this.holder = floatingIconView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FloatingIconSession floatingIconSession = this.holder.session;
        // A null session means the icon was already closed or clicked, so repeated taps are
        // ignored.
        if (floatingIconSession == null) {
            return;
        }
        try {
            FloatingIconView iconView = floatingIconSession.holder;
            PageLifecycle lifecycle = iconView.lifecycle;
            LifecycleRegistry registry = LifecycleMonitor.INSTANCE.getRegistry();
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
            iconView.lifecycle = null;
            iconView.view = null;
            iconView.session = null;
            // This still works after teardown because the session was captured in a local before
            // holder.session was cleared.
            floatingIconSession.adData.params.put("exposed_duration", floatingIconSession.exposure.getExposedDuration());
            AppEngine.getInstance();
            TaskExecutor.execute(new AdEventTask(floatingIconSession.adData, 2220));
            FloatingCloseCallback closeCallback = floatingIconSession.callbacks.closeCallback;
            // The close callback is optional; without one, only the event is reported.
            if (closeCallback != null) {
                closeCallback.onClose();
            }
            if (!floatingIconSession.bitmap.isRecycled()) {
                floatingIconSession.bitmap.recycle();
            }
        } catch (Throwable th) {
            Object[] objArr = {Log.getStackTraceString(th)};
            Logger2.LOGGER.error(LogFormat.format("FloatingIcon"), LogFormat.format(objArr));
        }
    }
}
