/*
 * Callback for the file load started in create. On success it parses the returned path into a Uri
 * and sets it as the player's source; a failure leaves the source unset.
 */
package com.umeng.message.proguard;

import android.net.Uri;

public final class VideoUrlCallback implements LoadCallback {

    public final VideoAdView adView;

    public VideoUrlCallback(final VideoAdView adView) {
        this.adView = adView;
    }

    @Override
    public final void onSuccess(final String path) {
        final VideoPlayer videoPlayer = this.adView.videoPlayer;
        final Uri uri = Uri.parse(path);
        videoPlayer.setSource(uri);
    }

    @Override
    public final void onFailure() {
    }

}
