/*
 * Once a MediaPlayer finishes preparing, this records the duration on the VideoPlayer and logs it.
 * It then calls the player's preparedCallback if one is set and releases this MediaPlayer. Any
 * failure is logged with its message.
 */
package com.umeng.message.proguard;

import android.media.MediaPlayer;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final VideoPlayer videoPlayer;

    public VideoPreparedListener(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        try {
            // getDuration is only reliable after preparation, which is why the duration is
            // captured here.
            this.videoPlayer.duration = mp.getDuration();
            Logger2.DEFAULT.i(LogFormatter.format("VideoPlayer"), LogFormatter.format(new Object[]{"prepare onPrepared duration:" + this.videoPlayer.duration}));
            PreparedCallback callback = this.videoPlayer.preparedCallback;
            if (callback != null) {
                callback.onReady();
            }
            mp.release();
        } catch (Throwable e) {
            Logger2.DEFAULT.e(LogFormatter.format("VideoPlayer"), LogFormatter.format(new Object[]{"prepare onPrepared error:", e.getMessage()}));
        }
    }
}
