/*
 * Click handler for the sound button: flips the shared player's muted flag, pushes it to the
 * player through applyOptions, then redraws the icon to match the new state.
 */
package com.umeng.message.proguard;

import android.view.View;

public final class SoundToggleListener implements View.OnClickListener {

    public final VideoAdView adView;

    public SoundToggleListener(final VideoAdView adView) {
        this.adView = adView;
    }

    @Override
    public final void onClick(final View v) {
        final VideoPlayer videoPlayer = this.adView.videoPlayer;
        videoPlayer.muted = !videoPlayer.muted;
        videoPlayer.applyOptions();
        this.adView.updateSoundIcon(videoPlayer.muted);
    }

}
