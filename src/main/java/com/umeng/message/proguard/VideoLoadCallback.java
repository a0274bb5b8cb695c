/*
 * Callback for the file load started in layout. On success it posts VideoPostTask to the player
 * view, so that task runs on the UI thread. A failure, or a missing player view, does nothing.
 */
package com.umeng.message.proguard;

import android.view.View;

public final class VideoLoadCallback implements LoadCallback {

    public final VideoAdView adView;

    public VideoLoadCallback(final VideoAdView adView) {
        this.adView = adView;
    }

    @Override
    public final void onSuccess(final String path) {
        final View view = this.adView.playerView;
        if (view == null) {
            return;
        }
        view.post(new VideoPostTask(this));
    }

    @Override
    public final void onFailure() {}

}
