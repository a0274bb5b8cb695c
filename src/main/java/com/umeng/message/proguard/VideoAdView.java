/*
 * Plays a video ad inside a FrameLayout that holds a player view and, for interstitials, a sound
 * toggle. create installs PlaybackCallback and fetches the v_url file so VideoUrlCallback can set
 * the player's source. layout attaches and sizes the children, then starts a second load whose
 * VideoLoadCallback posts work to the player view. pause and release snapshot the position, pause
 * playback if it is running, and queue a progress event. The videoPlayer object is shared with the
 * callbacks and the listener, and it serves as the lock around the playing check.
 */
package com.umeng.message.proguard;

import android.app.Application;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.umeng.message.push.R;

import org.json.JSONObject;

public final class VideoAdView extends BaseAdView {

    /**
     * Built in the constructor and returned by getView, so it is the same object across every
     * layout call.
     */
    public final FrameLayout        container;

    /**
     * Created on the first layout and reused after that.
     */
    public VideoContainerView  playerView;
    public ImageView           soundButton;

    /**
     * Kept across create calls; only the first create makes one.
     */
    public VideoSession        session;
    public final VideoPlayer   videoPlayer;

    public VideoAdView(Application application, AdContext adContext) {
        super(application, adContext);
        videoPlayer = new VideoPlayer();
        container = new FrameLayout(application);
    }

    @Override
    public final void create() {
        if (session == null) {
            AdTypeResolver.resolve(adContext.adInfo);
            session = new VideoSession();
        }
        // A new callback is installed on each create; it reads the ad data when the player invokes
        // it.
        videoPlayer.callback = new PlaybackCallback(this);
        final JSONObject o = adContext.adInfo.data;
        final String key = o.optString("v_url");
        FileCacheLoader.load(true, key, new VideoUrlCallback(this));
    }

    @Override
    public final void pause() {
        final AdInfo ad = adContext.adInfo;
        // The position is read outside the lock; if the read fails, the last stored position is
        // used instead.
        final MediaPlayer mediaPlayer = videoPlayer.mediaPlayer;
        boolean isPlaying = false;
        if (mediaPlayer != null) {
            try {
                videoPlayer.position = mediaPlayer.getCurrentPosition();
            } catch (Throwable e) {
                Object[] parts = {"getCurrentPosition error:", e.getMessage()};
                Logger.DEFAULT.e(LogFormat.tag("VideoPlayer"), LogFormat.concat(parts));
            }
        }
        final int position = videoPlayer.position;
        // Holding the player's lock makes the isPlaying check and the pause one step against any
        // other code that locks the same object.
        synchronized (videoPlayer) {
            final MediaPlayer current = videoPlayer.mediaPlayer;
            if (current != null) {
                try {
                    isPlaying = current.isPlaying();
                } catch (Throwable e) {
                    Object[] parts = {"isPlaying error:", e.getMessage()};
                    Logger.DEFAULT.e(LogFormat.tag("VideoPlayer"), LogFormat.concat(parts));
                }
            }
            // Only running playback is paused and its progress recorded; a stopped player still
            // gets the event below.
            if (isPlaying) {
                videoPlayer.pausePlayback(position);
                videoPlayer.recordProgress(position);
            }
        }
        int playing = videoPlayer.playing ? 1 : 0;
        int duration = videoPlayer.duration;
        long viewTime = videoPlayer.viewTime;
        ad.playPosition = position;
        // Failures from put are ignored, so the event can go out with fields missing.
        final JSONObject event = new JSONObject();
        try {
            event.put("v_play", playing);
            event.put("v_play_t", position);
            event.put("v_duration", duration);
            event.put("v_view_t", viewTime);
        } catch (Exception ignored) {}
        // obtain the reporter instance before queuing the event
        EventReporter.getInstance();
        // pause reports with code 6001 and release with 6000; otherwise both methods build the
        // same payload.
        TaskExecutor.execute(new AdEventTask(ad, 6001, event));
    }

    @Override
    public final void release() {
        final AdInfo ad = adContext.adInfo;
        final MediaPlayer mediaPlayer = videoPlayer.mediaPlayer;
        boolean isPlaying = false;
        if (mediaPlayer != null) {
            try {
                videoPlayer.position = mediaPlayer.getCurrentPosition();
            } catch (Throwable e) {
                Object[] parts = {"getCurrentPosition error:", e.getMessage()};
                Logger.DEFAULT.e(LogFormat.tag("VideoPlayer"), LogFormat.concat(parts));
            }
        }
        final int position = videoPlayer.position;
        // Unlike pause, release stores the position on the ad before taking the lock.
        ad.playPosition = position;
        synchronized (videoPlayer) {
            final MediaPlayer current = videoPlayer.mediaPlayer;
            if (current != null) {
                try {
                    isPlaying = current.isPlaying();
                } catch (Throwable e) {
                    Object[] parts = {"isPlaying error:", e.getMessage()};
                    Logger.DEFAULT.e(LogFormat.tag("VideoPlayer"), LogFormat.concat(parts));
                }
            }
            if (isPlaying) {
                videoPlayer.pausePlayback(position);
                videoPlayer.recordProgress(position);
            }
        }
        int playing = videoPlayer.playing ? 1 : 0;
        int duration = videoPlayer.duration;
        long viewTime = videoPlayer.viewTime;
        final JSONObject event = new JSONObject();
        try {
            event.put("v_play", playing);
            event.put("v_play_t", position);
            event.put("v_duration", duration);
            event.put("v_view_t", viewTime);
        } catch (Exception ignored) {}
        // obtain the reporter instance before queuing the event
        EventReporter.getInstance();
        TaskExecutor.execute(new AdEventTask(ad, 6000, event));
    }

    @Override
    public final void layout() {
        final AdType type = AdTypeResolver.resolve(adContext.adInfo);
        final boolean interstitial = type != null && type == AdType.INTERSTITIAL;

        if (playerView == null) {
            playerView = new VideoContainerView(application);
            playerView.setVideoPlayer(videoPlayer);
            final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            playerView.setLayoutParams(lp);
        }
        // A view can have only one parent, so detaching it first lets layout run repeatedly
        // without addView throwing IllegalStateException.
        final ViewParent p = playerView.getParent();
        if (p != null) {
            final ViewGroup vg = (ViewGroup) p;
            vg.removeView(playerView);
        }
        container.addView(playerView);

        if (interstitial) {
            // Built once as a square ten times dp(4) wide; the padding of 3 units at top and start
            // against 2 at end and bottom shifts the icon toward the lower end of its square.
            if (soundButton == null) {
                soundButton = new ImageView(application);
                final int mp = DensityUtil.dp(4.0f);
                final int w = mp * 10;
                soundButton.setPadding(mp * 3, mp * 3, mp * 2, mp * 2);
                final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, w);
                lp.gravity = Gravity.TOP | Gravity.START;
                soundButton.setLayoutParams(lp);
                soundButton.setOnClickListener(new SoundToggleListener(this));
            }
            // The icon is synced before attaching, so it reflects the current muted flag.
            updateSoundIcon(videoPlayer.muted);
            final ViewParent pp = soundButton.getParent();
            if (pp != null) {
                final ViewGroup vg = (ViewGroup) pp;
                vg.removeView(soundButton);
            }
            container.addView(soundButton);
        }

        final AdType currentType = AdTypeResolver.resolve(adContext.adInfo);
        if (currentType == AdType.INTERSTITIAL) {
            final DisplayMetrics dm = application.getResources().getDisplayMetrics();
            final boolean vertical = dm.widthPixels < dm.heightPixels;
            final int w = videoPlayer.videoWidth;
            final int h = videoPlayer.videoHeight;
            // Until the player reports video dimensions, r falls back to 0.5625, a 9:16 portrait
            // ratio.
            final float r = w > 0 && h > 0 ? 1.0f * w / h : 0.5625f;

            // horizontal and vertical screen margins
            final int hm = DensityUtil.dp(72.0f);
            final int vm = DensityUtil.dp(144.0f);

            int sw;
            int sh;
            // cw is the container width; in portrait it always equals the player width.
            final int cw;

            // Portrait example with a 1080x1920 screen, hm 216 and vm 432, using the fallback
            // ratio: sw 864 and sh 1536, which exceeds mh 1488, so sh becomes 1488 and sw becomes
            // 837.
            if (vertical) {
                sw = dm.widthPixels - hm;
                sh = (int) (sw / r);
                final int mh = dm.heightPixels - vm;
                if (sh > mh) {
                    sh = mh;
                    sw = (int) (sh * r);
                }
                cw = sw;
            } else {
                // Landscape example with a 1920x1080 screen and the fallback ratio: sh 648, hp 364
                // and wp 1704, so sw is 364 and cw is 648, and the player is centered in the wider
                // container by its gravity.
                sh = dm.heightPixels - vm;
                final int hp = (int) (sh * r);
                final int wp = dm.widthPixels - hm;
                if (hp > wp) {
                    cw = sw = wp;
                } else {
                    sw = hp;
                    cw = sh < hp ? hp : sh;
                }
            }

            // The cast relies on the FrameLayout params set when playerView was created.
            final FrameLayout.LayoutParams vlp = (FrameLayout.LayoutParams) playerView.getLayoutParams();
            vlp.width = sw;
            vlp.height = sh;
            playerView.setLayoutParams(vlp);

            // The container gets fresh params on each interstitial layout, with a height matching
            // the player.
            final FrameLayout.LayoutParams clp = new FrameLayout.LayoutParams(cw, sh);
            container.setLayoutParams(clp);
        }

        // Interstitials always load the video; other ads load it only when auto_play is 1, which
        // is the default.
        if (currentType == AdType.INTERSTITIAL || adContext.adInfo.data.optInt("auto_play", 1) == 1) {
            FileCacheLoader.load(false, adContext.adInfo.data.optString("v_url"), new VideoLoadCallback(this));
        }
    }

    @Override
    public final View getView() {
        return container;
    }

    @Override
    public final void mute() {
        videoPlayer.muted = true;
        videoPlayer.applyOptions();
        updateSoundIcon(true);
    }

    /**
     * The argument is the muted state, so true shows the sound-off icon; without a button, as in
     * non-interstitial layouts, nothing happens.
     */
    public final void updateSoundIcon(final boolean sound) {
        if (soundButton == null) {
            return;
        }
        final int id = sound ? R.drawable.umeng_p_sound_off : R.drawable.umeng_p_sound_on;
        soundButton.setImageResource(id);
    }

}
