/*
 * Logs a MediaPlayer error's what and extra codes, then stops the VideoPlayer with stop(false),
 * logging any failure from that stop.
 */
package com.umeng.message.proguard;

import android.media.MediaPlayer;
import android.util.Log;

public final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    public final VideoPlayer videoPlayer;

    public VideoErrorListener(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int i1) {
        Logger2.DEFAULT.e(LogFormatter.format("VideoPlayer"), LogFormatter.format(new Object[]{"onError what:" + what + " extra:" + i1}));
        try {
            videoPlayer.stop(false);
        } catch (Throwable e) {
            Logger2.DEFAULT.e(LogFormatter.format("VideoPlayer"), LogFormatter.format(new Object[]{Log.getStackTraceString(e)}));
        }
        // Returning false tells MediaPlayer the error was not handled, so it goes on to call its
        // completion listener if one is set.
        return false;
    }
}
