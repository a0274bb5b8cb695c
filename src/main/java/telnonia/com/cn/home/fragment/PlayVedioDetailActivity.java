/*
 * Shows one video item passed in the intent, plays it in an embedded player and lists related
 * videos underneath with paged loading. initData reads the PicBean extra, then fills the text
 * views and starts playback, fetches the item's visit count and share titles, and requests page
 * one of the related list. Scrolling past the end bumps pageNo and repeats the related-list
 * request, whose results are added to one shared list handed to the adapter. Lifecycle, focus and
 * configuration callbacks keep the player's size and fullscreen flags in line with the current
 * orientation and stop or resume the player.
 */
package telnonia.com.cn.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;
import com.aliyun.utils.VcPlayerLog;
import com.fssh.livevideo.aliyun.AliyunVodPlayerView;
import com.fssh.livevideo.aliyun.PlayParameter;
import com.fssh.livevideo.aliyun.ScreenUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.home.model.CompanyDetailBean;
import telnonia.com.cn.home.model.PicBean;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.my.company.CommCompanyListAdapter;
import telnonia.com.cn.utils.ImageUtils;
import telnonia.com.cn.utils.JsonUitl;
import telnonia.com.cn.utils.Logger;
import telnonia.com.cn.utils.ShareUtil;
import telnonia.com.cn.utils.Util;
import telnonia.com.cn.video.base.AESUtil;
import telnonia.com.cn.view.ShowShareDilog;
import telnonia.com.cn.widget.NoHorizontalScrollView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Views are injected by ButterKnife in initView, so every method touching them assumes initView
 * has already bound the layout.
 */
public class PlayVedioDetailActivity extends BaseActivity {
    @BindView(R.id.video_view)
    AliyunVodPlayerView mAliyunVodPlayerView;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.scoll)
    NoHorizontalScrollView scoll;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.lay_share)
    LinearLayout layShare;
    @BindView(R.id.view_titlebar)
    View viewTitlebar;
    @BindView(R.id.tv_record)
    TextView tvRecord;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_show)
    TextView tvShow;
    @BindView(R.id.pos_list)
    RecyclerView posList;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * Item received through the "data" extra; its id and first-level dictionary id are sent with
     * both requests, so it must be set before either request runs.
     */
    private PicBean data;
    /**
     * Accumulates related videos across pages; page one clears it, and later pages append to it.
     */
    private List<PicBean> list = new ArrayList<>();
    private CommCompanyListAdapter mListAdapter;
    /**
     * 1-based page of the related-video request; raised before each load-more request and lowered
     * again if that request fails.
     */
    private int pageNo = 1;
    private String deptId = "";
    private CompanyDetailBean.CompanyDataBean mCompanyDetailBean;

    // 分页加载
    private OnLoadMoreListener onLoadMoreListener = smartRefreshLayout -> {
        // The footer spinner is closed after 200 ms whatever the request returns, because the
        // callbacks never call finishLoadMore themselves.
        smartRefreshLayout.finishLoadMore(200);
        pageNo++;
        initNetwork();
    };

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void initData() {
        // Reads the item first, because updateData, loadVedio and initNetwork all read fields of
        // data.
        data = (PicBean) getIntent().getSerializableExtra("data");
        updateData();
        loadVedio();
        initNetwork();
    }

    /**
     * Filled by updateData and read by startPlay, so they must be set before playback starts.
     */
    private String coverUrl = "";
    private String video_url = "";
    private String title = "";

    private void initNetwork() {
        // With no network the call does nothing, and pageNo keeps any value the load-more listener
        // already raised.
        if (!Util.checkNet(mContext))
            return;
        HashMap<String, String> param = new HashMap<>();
        param.put("dictionaryFirstLevelId", data.getDictionaryFirstLevelId());
        param.put("pageSize", "10");
        param.put("pageNo", pageNo + "");
        param.put("id", data.getId());

        // Posts a signed request for 10 related videos of the current page, excluding nothing
        // itself; the response is read from data.enterpriseList.
        HttpNetNew.doHttpRequestWithSign(HttpNetNew.POST, "http://api.example/api//enterprise/recommendVideo", param,
                new BaseCallBack() {
                    @Override
                    public void success(Object result) {
                        try {
                            String strInfo = result.toString();
                            String code = JsonUitl.getJson(strInfo, "code");
                            if (code.equals("200")) {
                                String resultData = JsonUitl.getJson(strInfo, "data");
                                String newData = JsonUitl.getJson(resultData, "enterpriseList");
                                // Only page one treats a missing list ("null" text or empty) as an
                                // empty screen; on later pages such a response falls through to
                                // parsing and the existing list stays shown.
                                if ((TextUtils.equals("null", newData)
                                        || TextUtils.isEmpty(newData)) && pageNo == 1) {
                                    showEmpty();
                                    return;
                                }
                                List<PicBean> dataStr = (List<PicBean>) JsonUitl.stringToList(
                                        newData, PicBean.class);
                                // Page one resets both the local list and the adapter so a reload
                                // does not keep older rows.
                                if (pageNo == 1){
                                    list.clear();
                                    mListAdapter.clearData();
                                }
                                if (null != dataStr && dataStr.size() > 0) {
                                    list.addAll(dataStr);
                                }
                                // The whole accumulated list is passed each time, not just the new
                                // page.
                                mListAdapter.setData(list);
                                if (list.size() > 0)
                                    showComplete();
                                else
                                    showEmpty();
                            } else {
                                // Any code other than "200" shows the network-empty image with the
                                // server's msg text.
                                String msg = JsonUitl.getJson(strInfo, "msg");
                                showEmpty(R.mipmap.img_empty_network, msg);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void failed(Object result) {
                        // On a failed load-more the page number is rolled back so the next scroll
                        // requests the same page again, and the rows already shown stay visible.
                        if (pageNo > 1) {
                            pageNo--;
                            return;
                        }
                        showEmpty();
                    }
                });

    }

    /**
     * 浏览量
     */
    private void loadVedio() {
        // Fetches this item's details to show its visit count and to get the titles used by the
        // share dialog.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", data.getId());
        HttpNetNew.doHttpRequestWithSign(HttpNetNew.POST,
                "http://api.example/api//enterprise/getEnterprise",
                map, new BaseCallBack() {
                    @Override
                    public void success(Object result) {
                        try {
                            String strInfo = result.toString();
                            String code = JsonUitl.getJson(strInfo, "code");
                            if (code.equals("200")) {
                                // This local data shadows the field and holds only the response's
                                // data object.
                                String data = JsonUitl.getJson(strInfo, "data");
                                String dictionaryFirstLevelList = JsonUitl.getJson(data, "enterprise");
                                int httpCount = JsonUitl.getJsonForInt(dictionaryFirstLevelList, "visitCount");
                                // Counts above 10000 are shown in units of ten thousand with two
                                // decimals: 123456 / 100 is 1234 in integer division, then 1234 /
                                // 100.0 is 12.34, giving "12.34W"; exactly 10000 still shows
                                // "10000".
                                if (httpCount > 10000) {
                                    double count = (double) Math.round(httpCount / 100) / 100;
                                    tvRecord.setText(count + "W");
                                } else
                                    tvRecord.setText(httpCount + "");

                                // These titles are passed to the share dialog, so until this
                                // response arrives they are empty strings.
                                mainTitle = JsonUitl.getJson(dictionaryFirstLevelList, "mainTitle");
                                negativeTitle = JsonUitl.getJson(dictionaryFirstLevelList, "negativeTitle");

                                // INVISIBLE rather than GONE keeps the share area's space in the
                                // layout when there is no main title.
                                if (TextUtils.isEmpty(mainTitle)) {
                                    layShare.setVisibility(View.INVISIBLE);
                                } else {
                                    layShare.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failed(Object result) {
                    }
                });

    }

    /**
     * Fills the header from the intent item and then starts playback, so it relies on views
     * already bound by initView.
     */
    private void updateData() {
        coverUrl = data.getCoverURL();
        title = data.getTitle();
        try {
            // If converting the secret URL throws, video_url keeps its previous value and
            // startPlay still runs with it.
            video_url = AESUtil.getUrl(data.getSecretURL());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String desc = data.getIntroduction();
        // Descriptions longer than 50 characters are cut and the toggle is shown: a 60-character
        // text shows its first 50 characters plus "...", while a 50-character text is shown whole
        // and the toggle is hidden.
        if (desc.length() > 50){
            tvShow.setVisibility(View.VISIBLE);
        }else    tvShow.setVisibility(View.GONE);
        tvDesc.setText(desc.length() > 50 ? desc.substring(0, 50) + "..." : desc);
        tvTitle.setText(title);
        // The share link is built from the item id and its first-level dictionary id.
        shareUrl = ShareUtil.getInstance().getVideoUrl(data.getId(), data.getDictionaryFirstLevelId());
        startPlay();
    }

    /**
     * Tracks whether the full description is shown; each tap on the toggle flips it.
     */
    private boolean isClick = false;

    @OnClick({R.id.lay_share, R.id.tv_show})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lay_share:
                // Uses whatever titles loadVedio has stored by the time of the tap.
                ShowShareDilog buyDitog = new ShowShareDilog(this, mainTitle,
                        negativeTitle, shareUrl);
                buyDitog.showChooseDialog();
                break;
            case R.id.tv_show:
                isClick   = !isClick;
                if (isClick){
                    // Expanded state shows the full introduction and the collapse label; the other
                    // branch reapplies the same 50-character cut used by updateData.
                    tvDesc.setText(data.getIntroduction());
                    tvShow.setText("收起");
                }else {
                    String desc = data.getIntroduction();
                    tvDesc.setText(desc.length() > 50 ? desc.substring(0, 50) + "..." : desc);
                    tvShow.setText("展开");
                }
                break;
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_play_vedio_detail);
        ButterKnife.bind(this);

        mListAdapter = new CommCompanyListAdapter(mContext);
        posList.setLayoutManager(new LinearLayoutManager(mContext));
        mListAdapter.setOnItemClickListener(
                (parent, itemView, position) -> {
                    // The position is checked against the adapter's count before its data list is
                    // indexed.
                    if (position >= 0 && position < mListAdapter.getItemCount()) {
                        // Items flagged 1 open the company video screen with the member id as
                        // well; any other value reopens this activity for the chosen item, adding
                        // a new screen on top.
                        if (mListAdapter.getData().get(position).getIsenterprise() == 1) {
                            Intent intent = new Intent(mContext, CompanyPlayVedioActivity.class);
                            intent.putExtra("memId", mListAdapter.getData().get(position).getMember());
                            intent.putExtra("data", mListAdapter.getData().get(position));
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, PlayVedioDetailActivity.class);
                            intent.putExtra("data", mListAdapter.getData().get(position));
                            startActivity(intent);

                        }
                    }
                });
        posList.setAdapter(mListAdapter);
        // Pull-to-refresh is off; only load-more is enabled, which drives paging through
        // onLoadMoreListener.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
    }

    /**
     * 设置视频监听
     */
    private void initAliyunPlayerView() {
        mAliyunVodPlayerView.setKeepScreenOn(true);
        mAliyunVodPlayerView.setTheme(AliyunVodPlayerView.Theme.Blue);
        mAliyunVodPlayerView.setListener(this);
        mAliyunVodPlayerView.setOnPreparedListener(new MyPrepareListener(this));
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        // Pads the title bar view for the status bar and keeps light status bar text.
        ImmersionBar.with(mContext).titleBar(viewTitlebar).statusBarDarkFont(false).init();
    }

    String shareUrl = "";
    String mainTitle = "";
    String negativeTitle = "";

    @Override
    protected void onStop() {
        super.onStop();
        mIsInBackground = true;
        // The player view is nulled in onDestroy, so each player call is guarded.
        if (mAliyunVodPlayerView != null) {
            // Autoplay is turned off before stopping the player.
            mAliyunVodPlayerView.setAutoPlay(false);
            mAliyunVodPlayerView.onStop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsInBackground = false;
        // Reapplies orientation-dependent sizing when returning to the screen.
        updatePlayerViewMode();
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onResume();
        }
    }

    private boolean mIsInBackground = false;

    private class MyPrepareListener implements IPlayer.OnPreparedListener {

        private WeakReference<Context> activityWeakReference;

        public MyPrepareListener(Context context) {
            activityWeakReference = new WeakReference<Context>(context);
        }


        @Override
        public void onPrepared() {
            // Holds the context only weakly so the listener does not keep the activity alive; the
            // context is fetched but not used further here.
            Context context = activityWeakReference.get();
        }
    }

    /**
     * 判断一些特殊情况
     *
     * @return 是否是特殊机型
     */
    protected boolean isStrangePhone() {
        boolean isStrange = false;
        // Build.DEVICE is matched case-insensitively against a fixed list; two of the names count
        // only together with a matching Build.MANUFACTURER. On a match, landscape mode skips
        // setting fullscreen flags.
        String model = Build.DEVICE;
        String MOS1 = "mx5";
        String MOS2 = "Redmi Note2";
        String MOS3 = "Z00A_1";
        String MOS4 = "hwH60-L02";
        String MOS5 = "hermes";
        String MOS6 = "V4";
        String MOS7 = "Meitu";
        String MOS8 = "m1metal";
        String MOS9 = "Meizu";
        if (MOS1.equalsIgnoreCase(model) || MOS2.equalsIgnoreCase(model)
                || MOS3.equalsIgnoreCase(model) || MOS4.equalsIgnoreCase(model)
                || MOS5.equalsIgnoreCase(model) ||
                (MOS6.equalsIgnoreCase(model) && MOS7.equalsIgnoreCase(Build.MANUFACTURER))
                || (MOS8.equalsIgnoreCase(model) && MOS9.equalsIgnoreCase(Build.MANUFACTURER)
        )) {
            isStrange = true;
        }
        VcPlayerLog.e("lfj1115 ", " Build.Device = " + model + " , isStrange = " + isStrange);
        return isStrange;

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.e("=========onConfigurationChanged========");
        // Orientation changes are handled here, so the activity is not recreated by the change and
        // the player is only resized.
        updatePlayerViewMode();
    }

    /**
     * 播放器屏幕方向状态
     */
    private void updatePlayerViewMode() {
        if (mAliyunVodPlayerView != null) {
            // Reads the current configuration rather than a passed value, so the same method
            // serves resume, focus and configuration callbacks.
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mAliyunVodPlayerView.setSystemUiVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mAliyunVodPlayerView.getLayoutParams();
                // Portrait gives the player a 16:9 box across the screen width: a width of 1080 px
                // gives 1080 × 9 / 16 = 607.5, truncated to 607 px.
                layoutParams.height = (int) ((ScreenUtils.getWidth(this) * 9.0f) / 16);
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!isStrangePhone()) {
                    // Landscape hides the status bar and navigation in immersive sticky mode,
                    // unless isStrangePhone matches the device; the player then fills the whole
                    // window.
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    mAliyunVodPlayerView.setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                }
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mAliyunVodPlayerView.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger.e("=========onWindowFocusChanged========");
        // Reapplied on focus changes because system UI visibility flags can be cleared when focus
        // changes, for example after a dialog closes.
        updatePlayerViewMode();
    }

    @Override
    protected void onDestroy() {
        if (mAliyunVodPlayerView != null) {
            // The player is released and the reference cleared before super, so later lifecycle
            // calls see null and skip it.
            mAliyunVodPlayerView.onDestroy();
            mAliyunVodPlayerView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the player view returns false for a key, the activity reports it unhandled and does
        // not call the base handling.
        if (mAliyunVodPlayerView != null && !mAliyunVodPlayerView.onKeyDown(keyCode, event)) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void startPlay() {
        try {
            UrlSource urlSource = new UrlSource();
            urlSource.setUri(video_url);
            urlSource.setTitle(title);
            // Sets a static field shared by the player package, marking the source as a URL source
            // for every player that reads it.
            PlayParameter.PLAY_PARAM_TYPE = "localSource";
            if (mAliyunVodPlayerView != null) {
                mAliyunVodPlayerView.setLocalSource(urlSource);
                // The cover image is loaded into the player's cover view, with a placeholder shown
                // until it loads or if it fails.
                ImageView imageView = mAliyunVodPlayerView.getCoverView();
                ImageUtils.setImage(mContext, coverUrl, imageView, R.drawable.image_placeholder);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
