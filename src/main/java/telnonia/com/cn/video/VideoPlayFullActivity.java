/*
 * Plays a downloaded local video file in a full-screen Aliyun player view. initView inflates the
 * layout, binds the views and sets up the player. initData then reads the DownLoadModle that start
 * put under the "modle" extra and gives its file path to the player as a URL source. Orientation
 * changes, resume and window focus changes all call updatePlayerViewMode, which switches between
 * normal and immersive full-screen window flags. Stop, resume, destroy and key events are passed
 * on to the player view.
 */
package telnonia.com.cn.video;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.player.source.UrlSource;
import com.aliyun.utils.VcPlayerLog;
import com.fssh.livevideo.aliyun.AliyunVodPlayerView;
import com.fssh.livevideo.aliyun.PlayParameter;
import com.gyf.immersionbar.ImmersionBar;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.video.model.DownLoadModle;

public class VideoPlayFullActivity extends BaseActivity {

    /**
     * Bound by ButterKnife in initView. onDestroy sets it to null, which is why the later
     * callbacks check it before use.
     */
    @BindView(R.id.video_player)
    AliyunVodPlayerView mAliyunVodPlayerView;

    @BindView(R.id.view_titlebar)
    View titlebar;


    private boolean mIsInBackground = false;
    private ImageView thumbImage, ivStartButton;

    private DownLoadModle modle;


    @Override
    protected void initData() {
        // The key must match the one written in start. If the extra is absent, modle is null and
        // requestVidSts fails on getFilePath.
        modle = (DownLoadModle) getIntent().getSerializableExtra("modle");
        // Uses mAliyunVodPlayerView, so it relies on initView having bound the view first.
        requestVidSts();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_video_play_full);
        ButterKnife.bind(this);
        initAliyunPlayerView();
    }

    @Override
    protected void initListener() {
        ImmersionBar.with(mContext).titleBar(titlebar).statusBarDarkFont(false).init();
    }

    private void initAliyunPlayerView() {
        mAliyunVodPlayerView.setKeepScreenOn(true);
        mAliyunVodPlayerView.setTheme(AliyunVodPlayerView.Theme.Blue);
        mAliyunVodPlayerView.setListener(this);
    }

    // 使用本地文件作为播放源
    private void requestVidSts() {
        UrlSource source = new UrlSource();
        source.setUri(modle.getFilePath());
        // This is a static field, so the value is shared by every player screen in the process and
        // stays set after this activity closes. It is assigned before the source is handed to the
        // view.
        PlayParameter.PLAY_PARAM_TYPE = "localSource";
        mAliyunVodPlayerView.setLocalSource(source);
    }

    public static void start(Context cxt, DownLoadModle model) {
        Intent intent = new Intent(cxt, VideoPlayFullActivity.class);
        intent.putExtra("modle", model);
        cxt.startActivity(intent);
    }

    /**
     * 屏幕方向改变时需要手动设置屏幕状态
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updatePlayerViewMode();
    }

    /**
     * Portrait clears the window full-screen flag and restores the system UI. Landscape sets the
     * flag and hides the status and navigation bars in sticky immersive mode, except on devices
     * matched by isStrangePhone, which only get the size change. Any other orientation value
     * leaves the view untouched. The casts assume the player's parent is a LinearLayout; any other
     * parent type throws ClassCastException.
     */
    private void updatePlayerViewMode() {
        if (mAliyunVodPlayerView != null) {
            int orientation = this.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mAliyunVodPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mAliyunVodPlayerView.getLayoutParams();
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!isStrangePhone()) {
                    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    mAliyunVodPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mAliyunVodPlayerView.getLayoutParams();
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the player view reports the key as not handled, this returns false without calling
        // super, so the activity's default key handling, such as finishing on back, does not run.
        // With no view, or with a key the view handled, it falls through to super.
        if (null != mAliyunVodPlayerView && !mAliyunVodPlayerView.onKeyDown(keyCode, event)) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mIsInBackground = true;
        if (mAliyunVodPlayerView != null) {
            // Auto-play is turned off on every stop and is never turned back on in this class.
            mAliyunVodPlayerView.setAutoPlay(false);
            mAliyunVodPlayerView.onStop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsInBackground = false;
        updatePlayerViewMode();
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onDestroy();
            mAliyunVodPlayerView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        updatePlayerViewMode();
    }

    /**
     * Compares Build.DEVICE, ignoring case, against a fixed list of device codes; two of the
     * entries also require a matching Build.MANUFACTURER. A match makes landscape mode skip the
     * full-screen flags. The result is logged on every call, and because the method is protected,
     * subclasses can override the list.
     */
    protected boolean isStrangePhone() {
        boolean strangePhone = "mx5".equalsIgnoreCase(Build.DEVICE)
                || "Redmi Note2".equalsIgnoreCase(Build.DEVICE)
                || "Z00A_1".equalsIgnoreCase(Build.DEVICE)
                || "hwH60-L02".equalsIgnoreCase(Build.DEVICE)
                || "hermes".equalsIgnoreCase(Build.DEVICE)
                || ("V4".equalsIgnoreCase(Build.DEVICE) && "Meitu".equalsIgnoreCase(Build.MANUFACTURER))
                || ("m1metal".equalsIgnoreCase(Build.DEVICE) && "Meizu".equalsIgnoreCase(Build.MANUFACTURER));
        VcPlayerLog.e("lfj1115 ", " Build.Device = " + android.os.Build.DEVICE + " , isStrange = " + strangePhone);
        return strangePhone;
    }

    private void startPlay() {
    }
}
