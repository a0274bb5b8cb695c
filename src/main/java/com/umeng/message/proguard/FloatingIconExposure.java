/*
 * Exposure tracker for a floating icon. On display it posts an ExposureCheckTask to the icon's
 * view. If the view has already been removed, it posts nothing. Hiding needs no action.
 */
package com.umeng.message.proguard;

import android.view.View;

public final class FloatingIconExposure extends ExposureTracker {
    public final AdInfo adData;
    public final AdCallback callback;
    public final FloatingIconView holder;

    @Override // com.umeng.message.proguard.ExposureTracker
    public final void onHidden() {
    }

    public FloatingIconExposure(FloatingIconView floatingIconView, AdInfo adInfo, AdCallback adCallback) {
        this.holder = floatingIconView;
        this.adData = adInfo;
        this.callback = adCallback;
    }

    @Override // com.umeng.message.proguard.ExposureTracker
    public final void onDisplayed() {
        View view = this.holder.view;
        if (view != null) {
            view.post(new ExposureCheckTask(this));
        }
    }
}
