/*
 * Handles a tap on the banner. It cancels the timeout and dismisses the banner, then copies the
 * click flag, the exposed duration and the tracker's ad fields onto the AdInfo. Finally it
 * launches the ad with an AdClickCallback tied to this listener and the tapped view.
 */
package com.umeng.message.proguard;

import android.app.Activity;
import android.util.Log;
import android.view.View;

/**
 * 广告点击事件处理
 */
public final class FloatingClickListener implements View.OnClickListener {

    public final AdInfo adInfo;
    public final BannerExposureTracker tracker;
    public final BannerCallback callback;

    public FloatingClickListener(AdInfo adInfo, BannerExposureTracker tracker, BannerCallback callback) {
        this.adInfo = adInfo;
        this.tracker = tracker;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        try {
            Logger.instance.info(LogFormat.format("Banner"), LogFormat.format("floating banner clicked."));
            // A context that is not an Activity throws ClassCastException here, which the catch
            // logs.
            Activity activity = (Activity) v.getContext();
            if (activity == null) {
                return;
            }
            FloatingBannerManager.cancelTimeout();
            FloatingBannerManager.state.dismiss(activity);
            adInfo.extras.put("clicked", true);
            adInfo.extras.put("exposed_duration", tracker.getExposedDuration());
            // Copies the tracker's fields so the launched ad carries them.
            adInfo.adPosition = tracker.adPosition;
            adInfo.slotId = tracker.slotId;
            adInfo.adFormat = tracker.adFormat;
            adInfo.adSource = tracker.adSource;
            adInfo.templateId = tracker.templateId;
            adInfo.sdkVersion = tracker.sdkVersion;
            adInfo.deviceInfo = tracker.deviceInfo;
            adInfo.sessionId = tracker.sessionId;
            AdLauncher.launch(AppContext.get(), adInfo, new AdClickCallback(this, v));
        } catch (Throwable t) {
            Logger.instance.error(LogFormat.format("Banner"), LogFormat.format(Log.getStackTraceString(t)));
        }
    }
}
