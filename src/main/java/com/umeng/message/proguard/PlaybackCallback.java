/*
 * Applies an ad's video options to the shared player. Since && binds tighter than ||,
 * interstitials always loop and other ads loop unless video_loop is not 1. Sound starts muted
 * unless video_sound is nonzero, and then the icon is synced.
 */
package com.umeng.message.proguard;

public final class PlaybackCallback {

    public final VideoAdView adView;

    public PlaybackCallback(final VideoAdView adView) {
        this.adView = adView;
    }

    public final void apply() {
        final VideoAdView v = PlaybackCallback.this.adView;
        final VideoPlayer vp = v.videoPlayer;

        final AdType type = AdTypeResolver.resolve(v.adContext.adInfo);
        vp.loop = type != null && type == AdType.INTERSTITIAL || v.adContext.adInfo.data.optInt("video_loop", 1) == 1;
        vp.muted = v.adContext.adInfo.data.optInt("video_sound", 0) == 0;
        vp.applyOptions();

        v.updateSoundIcon(vp.muted);
    }

}
