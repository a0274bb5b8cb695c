// Stand-in for the app's player module's AliyunVodPlayerView (com.fssh.livevideo.aliyun, not in
// the first commit), the view that wraps the Aliyun player. A plain stand-in that lets the screens
// run: it shows the cover picture, keeps the source, the position and whether it plays, and reports
// a source as prepared when it is set. It decodes no video.
package com.fssh.livevideo.aliyun;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;

public class AliyunVodPlayerView extends RelativeLayout {

    public enum Theme {
        Blue, Green, Orange, Red
    }

    private final ImageView mCoverView;
    private Theme mTheme = Theme.Blue;
    private Activity mActivity;
    private IPlayer.OnPreparedListener mOnPreparedListener;
    private UrlSource mSource;
    private boolean mAutoPlay = true;
    private boolean mPlaying;
    private int mPosition;

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCoverView = new ImageView(context);
        mCoverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mCoverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTheme(Theme theme) {
        mTheme = theme;
    }

    public Theme getTheme() {
        return mTheme;
    }

    public void setListener(Activity activity) {
        mActivity = activity;
    }

    public void setOnPreparedListener(IPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public void setLocalSource(UrlSource source) {
        mSource = source;
        mPlaying = mAutoPlay;
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared();
        }
    }

    public UrlSource getLocalSource() {
        return mSource;
    }

    public ImageView getCoverView() {
        return mCoverView;
    }

    public void seekTo(int position) {
        mPosition = position;
    }

    public int getCurrentPosition() {
        return mPosition;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void start() {
        mPlaying = mSource != null;
    }

    public void pause() {
        mPlaying = false;
    }

    public void onResume() {
        if (mSource != null && mAutoPlay) {
            mPlaying = true;
        }
    }

    public void onStop() {
        mPlaying = false;
    }

    public void onDestroy() {
        mPlaying = false;
        mSource = null;
        mActivity = null;
        mOnPreparedListener = null;
    }

    /** Returns false for the back key in landscape so that the screen can turn back first. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mActivity != null
                && mActivity.getRequestedOrientation() == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mActivity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return false;
        }
        return true;
    }
}
