/*
 * Handles the end of playback for a VideoPlayer. It reports the full duration as progress, then
 * resets the position to zero. If looping, it restarts the player and marks it playing from that
 * position; otherwise it rewinds to the start. Errors are logged, not rethrown.
 */
package com.umeng.message.proguard;

import android.media.MediaPlayer;
import android.util.Log;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final VideoPlayer videoPlayer;

    public VideoCompletionListener(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        try {
            // The assignment sets currentPosition to duration and passes that value on, so for a
            // duration of 5000 the progress shown is 5000 before the reset to 0.
            videoPlayer.updateProgress(videoPlayer.currentPosition = videoPlayer.duration);
            videoPlayer.currentPosition = 0;

            if (videoPlayer.looping) {
                mp.start();
                int position = videoPlayer.currentPosition;
                // The playing flag and start position are set together under the player's lock.
                synchronized (videoPlayer) {
                    videoPlayer.playing = true;
                    videoPlayer.playStartPosition = position;
                }
            }
            else {
                mp.seekTo(0);
            }
        } catch (Throwable e) {
            Logger2.DEFAULT.e(LogFormatter.format("VideoPlayer"), LogFormatter.format(new Object[]{Log.getStackTraceString(e)}));
        }
    }
}
