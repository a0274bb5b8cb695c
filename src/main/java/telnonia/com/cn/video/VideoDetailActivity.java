/*
 * Shows a course's video player above a list of its lessons, and switches playback when a lesson
 * is tapped. The launch extras pick the course, an optional lesson to play first, and whether the
 * list is grouped into chapters (chapterState 0) or flat. initView binds the views and builds the
 * adapter, then initData reads the extras and fetches the list over signed POST requests whose
 * callbacks rebuild courseModles and mark the playing lesson. Each start of a lesson goes through
 * saveRecord and setVideoData, which plays a finished download when one exists and otherwise
 * streams a decrypted URL through startPlay. The lifecycle overrides forward state changes to the
 * player view and resize it for portrait or landscape.
 */
package telnonia.com.cn.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;
import com.aliyun.utils.VcPlayerLog;
import com.fssh.livevideo.aliyun.AliyunVodPlayerView;
import com.fssh.livevideo.aliyun.PlayParameter;
import com.fssh.livevideo.aliyun.ScreenUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.utils.ImageUtils;
import telnonia.com.cn.utils.JsonUitl;
import telnonia.com.cn.utils.Logger;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.video.adapter.CourseListAdapter2;
import telnonia.com.cn.video.base.AESUtil;
import telnonia.com.cn.video.base.AppConfig;
import telnonia.com.cn.video.download.DownloadManagers;
import telnonia.com.cn.video.model.CourseItem;
import telnonia.com.cn.video.model.DownLoadModle;
import telnonia.com.cn.video.model.VideoModle;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Also receives load-more callbacks from the refresh layout, which step pageIndex and re-run
 * whichever list request chapterState selects.
 */
public class VideoDetailActivity extends BaseActivity implements OnLoadMoreListener {


    @BindView(R.id.view_titlebar)
    View titlebar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_course_name)
    TextView tvCourseName;

    private Context mContext;

    private CourseListAdapter2 courseListAdapter;

    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    /**
     * Set from the launch extra and sent with every list request, every view record, and as part
     * of the download folder path in setVideoData.
     */
    private String courseId = "";
    /**
     * Holds either the URL returned by AESUtil.getUrl or, for a downloaded lesson, a local file
     * path; each play path rewrites it before handing it to the player.
     */
    private String video_url = "";
    private String courseName = "";
    private String packageImage = "";
    /**
     * 0 selects the chapter list, in which tapping a row expands a chapter, and any other value
     * selects the flat list, in which tapping a row plays it; a missing extra reads as 0.
     */
    private int chapterState;

    /**
     * Accumulates every page of results and is handed whole to the adapter; it is emptied only
     * when a page-1 response arrives.
     */
    private ArrayList<CourseItem> courseModles = new ArrayList<>();
    /**
     * 1-based page sent as pageNo; a value of 1 in a response callback makes that callback clear
     * the previous results.
     */
    private int pageIndex = 1;
    private int isFree;
    private int enrollState;
    /**
     * The lesson currently chosen for playback; it is null until either the launch extra or the
     * first list response supplies one, and the list callbacks compare ids against it to mark the
     * selected row.
     */
    private CourseItem item;
    private VideoModle modle;
    private ImageView thumbImage;

    /**
     * Launches with a lesson that starts playing at once in initData; when the list arrives, that
     * lesson's row is marked by id rather than replaced by the first entry.
     */
    public static void start(Context context, String courseId,CourseItem item, String courseName,int chapterState,int isFree,int enrollState) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("item", item);
        intent.putExtra("courseName", courseName);
        intent.putExtra("chapterState", chapterState);
        intent.putExtra("isFree", isFree);
        intent.putExtra("enrollState", enrollState);
        context.startActivity(intent);
    }

    /**
     * Launches without a lesson, so initData leaves item null and the first list response picks
     * and plays the first lesson it finds.
     */
    public static void start(Context context, String courseId, String courseName,int chapterState,int isFree,int enrollState) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("courseName", courseName);
        intent.putExtra("chapterState", chapterState);
        intent.putExtra("isFree", isFree);
        intent.putExtra("enrollState", enrollState);
        context.startActivity(intent);
    }

    /**
     * Relies on initView having already bound the views and created courseListAdapter, since it
     * writes to both.
     */
    @Override
    protected void initData() {
        courseId = getIntent().getStringExtra("courseId");
        courseName = getIntent().getStringExtra("courseName");
        item = (CourseItem) getIntent().getSerializableExtra("item");
        // Playing before the list request returns means a lesson passed by the caller starts
        // without waiting for the network; a decrypt failure is only printed, leaving video_url as
        // it was.
        if(item!=null){
            try {
                video_url = AESUtil.getUrl(item.getFdsecretURL());
            } catch (Exception e) {
                e.printStackTrace();
            }
            packageImage = item.getCoverURL();
            saveRecord(item);
            setVideoData(item);
        }
        tvCourseName.setText(courseName);
        chapterState = getIntent().getIntExtra("chapterState", 0);
        isFree = getIntent().getIntExtra("isFree", 0);
        enrollState = getIntent().getIntExtra("enrollState", 0);
        // The adapter gets the access flags and course name before any data arrives, so the rows
        // it draws later can use them.
        courseListAdapter.setChapterState(chapterState);
        courseListAdapter.setEnrollState(enrollState);
        courseListAdapter.setIsFree(isFree);
        courseListAdapter.setCourseName(courseName);
        if(chapterState==0){
            loadChapterCourses();
        }else{
            loadCourses();
        }
    }


    @Override
    protected void initView() {
        // ButterKnife.bind must follow setContentView and precede initAliyunPlayerView, because
        // mAliyunVodPlayerView is a bound field that is null until then.
        setContentView(R.layout.activity_video_detail);
        mContext = this;
        ButterKnife.bind(this);
        initAliyunPlayerView();

        courseListAdapter = new CourseListAdapter2(mContext);
        courseListAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // In the flat list a tap plays the row only when isFree is 0, enrollState is 1, or
                // the row's getIsVideoSee() is 0; any other combination shows a toast and changes
                // nothing.
                if (chapterState == 1) {
                    if (isFree == 0 || enrollState == 1 || courseListAdapter.getItem(position).getIsVideoSee() == 0) {
                        try {
                            video_url = AESUtil.getUrl(item.getFdsecretURL());
                            Logger.v("=========video_url=========" + video_url);
                            rePlay(courseListAdapter.getItem(position));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Clears every other selected flag so exactly one row is marked, then
                        // redraws the whole list.
                        for (int i = 0; i < courseListAdapter.getData().size(); i++) {
                            if (i == position) {
                                courseListAdapter.getItem(i).setSelected(true);
                            } else {
                                courseListAdapter.getItem(i).setSelected(false);
                            }
                        }
                        courseListAdapter.notifyDataSetChanged();
                    } else {
                        ToastDialog.showToast(mContext, getString(R.string.course_details_title_9));
                    }
                } else {
                    // In the chapter list the selected flag of a chapter row works as its expanded
                    // state; lessons are fetched through loadCourses2 only the first time a
                    // chapter with an empty item list is toggled, and later toggles only redraw.
                    courseListAdapter.getItem(position).setSelected(!courseListAdapter.getItem(position).isSelected());
                    if(courseListAdapter.getItem(position).getItemList().size()>0){
                        courseListAdapter.notifyDataSetChanged();
                    }else{
                        loadCourses2(courseListAdapter.getItem(position).getId(),position);
                    }
                }
            }
        });
        recyclerview.setAdapter(courseListAdapter);
        // Load-more is switched off, so the listener registered next only fires if that flag is
        // enabled elsewhere.
        refresh.setEnableLoadMore(false);
        refresh.setOnLoadMoreListener(this);
    }

    /**
     * Sets up the player view itself; the prepared listener holds the activity only through a weak
     * reference.
     */
    private void initAliyunPlayerView() {
        mAliyunVodPlayerView.setKeepScreenOn(true);
        mAliyunVodPlayerView.setTheme(AliyunVodPlayerView.Theme.Blue);
        mAliyunVodPlayerView.setListener(this);
        mAliyunVodPlayerView.setOnPreparedListener(new MyPrepareListener(this));
    }

    /**
     * 加载章节列表
     */
    private void loadChapterCourses() {
        // Fetches a page of chapters for the course, ten per page, with the user id kept under
        // "myuserid" (an empty string when none is stored).
        HashMap<String, String> parmas = new HashMap<String, String>();
        parmas.put("courseId",  courseId);
        parmas.put("pageNo", "" + pageIndex);
        parmas.put("pageSize", "" + 10);
        parmas.put("userId", "" + SpUtil.getInstance().get("myuserid", ""));
        Logger.d("parmas==========" + parmas);
        HttpNetNew.doHttpRequestWithSign(HttpNetNew.POST, "http://api.courses.example/api/courseItem/chapterlist", parmas, new BaseCallBack() {

            @Override
            public void success(Object o) {
                try {
                    String response = o.toString();
                    // Only a "200" code is treated as success; any other code shows the server's
                    // msg as a toast, and a parse exception is printed and swallowed.
                    if (JsonUitl.getJson(response, "code").equals("200")) {
                        String json = JsonUitl.getJson(response, "data");
                        List<CourseItem> list = JsonUitl.stringToList(JsonUitl.getJson(json, "list"), CourseItem.class);
                        if (pageIndex == 1) {
                            courseModles.clear();
                            courseListAdapter.clearData();
                        }

                        if (list != null && list.size() > 0) {
                            courseModles.addAll(list);
                        }
                        // The auto-selection runs only for page 1, so loading later pages never
                        // changes the lesson being played.
                        if(courseModles.size()>0&&pageIndex == 1){
                            // With no lesson chosen yet, the first lesson of the first chapter is
                            // selected and played, provided that chapter came with at least one
                            // lesson; an empty first chapter leaves nothing playing.
                            if(item==null && courseModles.get(0).getItemList().size()>0){
                                item = courseModles.get(0).getItemList().get(0);
                                courseModles.get(0).getItemList().get(0).setSelected(true);
                                try {
                                    video_url = AESUtil.getUrl(item.getFdsecretURL());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                packageImage = item.getCoverURL();
                                saveRecord(item);
                                setVideoData(item);
                            }else if(item!=null){
                                // A lesson passed at launch is highlighted only when it belongs to
                                // the first chapter, in which case that chapter is expanded and
                                // the matching child marked; lessons in later chapters get no
                                // highlight.
                                if(courseModles.get(0).getId().equals(item.getChapterId())){
                                    courseModles.get(0).setSelected(true);
                                    for (CourseItem item2 : courseModles.get(0).getItemList()) {
                                        if(item2.getId().equals(item.getId())){
                                            item2.setSelected(true);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        courseListAdapter.setData(courseModles);
                    } else {
                        ToastDialog.showToast(mContext, JsonUitl.getJson(response, "msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object o) {

            }
        });

    }

    /**
     * 加载课程子项
     */
    private void loadCourses() {
        // Same request shape as loadChapterCourses, but for the flat lesson list.
        HashMap<String, String> parmas = new HashMap<String, String>();
        parmas.put("courseId",  courseId);
        parmas.put("pageNo", "" + pageIndex);
        parmas.put("pageSize", "" + 10);
        parmas.put("userId", "" + SpUtil.getInstance().get("myuserid", ""));
        Logger.d("parmas==========" + parmas);
        HttpNetNew.doHttpRequestWithSign(HttpNetNew.POST, "http://api.courses.example/api/courseItem/itemlist", parmas, new BaseCallBack() {

            @Override
            public void success(Object o) {
                try {
                    String response = o.toString();
                    if (JsonUitl.getJson(response, "code").equals("200")) {
                        String json = JsonUitl.getJson(response, "data");
                        List<CourseItem> list = JsonUitl.stringToList(JsonUitl.getJson(json, "list"), CourseItem.class);
                        if (pageIndex == 1) {
                            courseModles.clear();
                            courseListAdapter.clearData();
                        }

                        if (list != null && list.size() > 0) {
                            courseModles.addAll(list);
                        }
                        // Unlike the chapter list this runs on every page: a known lesson is
                        // re-marked by id wherever it appears, and only when no lesson exists yet
                        // is the first entry played.
                        if(courseModles.size()>0){
                            if(item!=null){
                                for (CourseItem item2 : courseModles) {
                                    if(item2.getId().equals(item.getId())){
                                        item2.setSelected(true);
                                        break;
                                    }
                                }
                            }else{
                                item = courseModles.get(0);
                                courseModles.get(0).setSelected(true);
                                try {
                                    video_url = AESUtil.getUrl(item.getFdsecretURL());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                packageImage = item.getCoverURL();
                                saveRecord(item);
                                setVideoData(item);
                            }
                        }
                        courseListAdapter.setData(courseModles);
                    } else {

                        ToastDialog.showToast(mContext, JsonUitl.getJson(response, "msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object o) {

            }
        });
    }

    /**
     * Loads all lessons of one chapter and attaches them as that chapter row's item list, so later
     * taps on the row only expand or collapse it.
     */
    private void loadCourses2(String chapterId, int position) {
        HashMap<String, String> parmas = new HashMap<String, String>();
        parmas.put("courseId",  courseId);
        parmas.put("chapterId", chapterId);
        parmas.put("pageNo", "" + 1);
        // Always asks for page 1 with pageSize 0 rather than using pageIndex.
        parmas.put("pageSize", "" + 0);
        parmas.put("userId", "" + SpUtil.getInstance().get("myuserid", ""));
        Logger.d("parmas==========" + parmas);
        HttpNetNew.doHttpRequestWithSign(HttpNetNew.POST, "http://api.courses.example/api/courseItem/itemlist", parmas, new BaseCallBack() {

            @Override
            public void success(Object o) {
                try {
                    String response = o.toString();
                    if (JsonUitl.getJson(response, "code").equals("200")) {
                        String json = JsonUitl.getJson(response, "data");
                        List<CourseItem> list = JsonUitl.stringToList(JsonUitl.getJson(json, "list"), CourseItem.class);
                        // Marks the currently playing lesson inside the new child list so it shows
                        // as selected once the chapter expands; a non-200 code is ignored without
                        // a toast.
                        for (CourseItem item2 : list) {
                            if(item2.getId().equals(item.getId())){
                                item2.setSelected(true);
                                break;
                            }
                        }
                        ((CourseItem)courseListAdapter.getItem(position)).setItemList(list);
                        courseListAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object o) {

            }
        });

    }


    /**
     * 保存学习记录
     */
    private void saveRecord(CourseItem courseItem) {
        // Posts the user, course and lesson ids so the server records the view; both callbacks are
        // empty, so the result never reaches the screen.
        HashMap<String, String> parmas = new HashMap<String, String>();
        parmas.put("userId", "" + SpUtil.getInstance().get("myuserid", ""));
        parmas.put("courseId", courseId);
        parmas.put("courseItemId", courseItem.getId());
        Logger.d("parmas==========" + parmas);
        HttpNetNew.doHttpRequestWithSign(HttpNetNew.POST, "http://api.courses.example/api/courseItemViewRecord/save", parmas, new BaseCallBack() {

            @Override
            public void success(Object o) {
            }

            @Override
            public void failed(Object o) {

            }
        });
    }

    @Override
    protected void initListener() {
        // Pads the title bar view under the status bar and requests light status bar icons.
        ImmersionBar.with((Activity) mContext).titleBar(titlebar).statusBarDarkFont(false).init();
    }

    private ImageView ivStartButton;
    private String title;
    private String coverUrl;

    /**
     * Streams a lesson: it decrypts the URL, titles the source with the chapter name (or the item
     * name when that is empty), seeks to the saved progress, sets the source and loads the cover;
     * any exception stops the whole step, leaving the player unchanged.
     */
    private void startPlay(CourseItem courseItem) {
        if (courseItem == null) {
            return;
        }
        try {
            video_url = AESUtil.getUrl(courseItem.getFdsecretURL());
            if (!TextUtils.isEmpty(courseItem.getChapterName())) {
                title = courseItem.getChapterName();
            } else {
                title = courseItem.getItemName();
            }
            coverUrl = courseItem.getCoverURL();

            UrlSource uu = new UrlSource();
            Logger.v("===========video_url================" + video_url);
            uu.setUri(video_url);
            uu.setTitle(title);
            // PlayParameter.PLAY_PARAM_TYPE is static, so this value is shared by every screen
            // that reads it.
            PlayParameter.PLAY_PARAM_TYPE = "localSource";

            if (mAliyunVodPlayerView != null) {
                // getCurrentDuration is cast to int before seekTo, and the seek is issued before
                // the new source is set.
                int time = (int) courseItem.getCurrentDuration();
                Logger.e("==========当前进度==========" + time);
                mAliyunVodPlayerView.seekTo(time);
                mAliyunVodPlayerView.setLocalSource(uu);
                ImageView imageView = mAliyunVodPlayerView.getCoverView();
                ImageUtils.setImage(mContext, coverUrl, imageView, R.drawable.image_placeholder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Holds the activity only weakly, so a player callback that arrives late does not keep a
     * destroyed activity in memory.
     */
    private class MyPrepareListener implements IPlayer.OnPreparedListener {
        private WeakReference<Context> activityWeakReference;

        public MyPrepareListener(Context activity) {
            activityWeakReference = new WeakReference<Context>(activity);
        }

        @Override
        public void onPrepared() {
            Context activity = activityWeakReference.get();
        }
    }

    /**
     * Re-applies the portrait or landscape layout before resuming the player, because the
     * orientation may have changed while the screen was hidden.
     */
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
    protected void onPause() {
        super.onPause();
    }

    /**
     * Turns auto-play off before stopping, so the player stays paused until it is resumed.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mIsInBackground = true;
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.setAutoPlay(false);
            mAliyunVodPlayerView.onStop();
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger.e("=========onWindowFocusChanged========");
        updatePlayerViewMode();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.e("=========onConfigurationChanged========");
        updatePlayerViewMode();
    }

    private boolean mIsInBackground = false;

    /**
     * Resizes the player for the current orientation; in portrait it spans the full width at a
     * 16:9 height and keeps the system bars, and in landscape it fills the parent.
     */
    private void updatePlayerViewMode() {
        if (mAliyunVodPlayerView != null) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mAliyunVodPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAliyunVodPlayerView.getLayoutParams();
                        // Height is width × 9 / 16 truncated to int; for example a 1080-pixel
                        // width gives 607.5, stored as 607.
                        layoutParams.height = (int) (ScreenUtils.getWidth(this) * 9.0f / 16);
                        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Devices reported by isStrangePhone still get the full-size layout, but the
                // window is not switched to fullscreen and the system bars are not hidden.
                if (!isStrangePhone()) {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    mAliyunVodPlayerView.setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAliyunVodPlayerView.getLayoutParams();
                    layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            }
        }
    }


    /**
     * Returns true when Build.DEVICE equals any name in the first array, or when an entry in the
     * second array split on its space matches Build.DEVICE with its first word and
     * Build.MANUFACTURER with its second; all comparisons ignore case, and every entry is checked
     * without stopping early.
     */
    protected boolean isStrangePhone() {
        String strangePhones[] = {"mx5", "Redmi Note2", "Z00A_1", "hwH60-L02", "hermes"};
        String brandModels[] = {"V4 Meitu", "m1metal Meizu"};
        boolean isStrange = false;
        String device = Build.DEVICE;
        for (String strangePhone : strangePhones) {
            if (strangePhone.equalsIgnoreCase(device)) {
                isStrange = true;
            }
        }

        for (String brandModel : brandModels) {
            if ((brandModel.split(" ")[0]).equalsIgnoreCase(device)
                    && (brandModel.split(" ")[1]).equalsIgnoreCase(Build.MANUFACTURER)) {
                isStrange = true;
            }
        }
        VcPlayerLog.e("lfj1115 ", " Build.Device = " + device + " , isStrange = " + isStrange);
        return isStrange;
    }

    @Override
    protected void onDestroy() {
        // Nulling the field after destroying the player makes the null checks in onResume, onStop,
        // onKeyDown and updatePlayerViewMode skip it if they run afterwards.
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onDestroy();
            mAliyunVodPlayerView = null;
        }
        super.onDestroy();
    }


    /**
     * When the player view returns false for a key, the activity returns false at once and the
     * default key handling in super is skipped; otherwise the default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mAliyunVodPlayerView != null) {
            if (!mAliyunVodPlayerView.onKeyDown(keyCode, event)) {
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closes the load-more indicator after 100 ms and advances the page before fetching; because
     * pageIndex is then above 1, the callback appends the results instead of clearing the list.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        refreshLayout.finishLoadMore(100);
        pageIndex++;
        if(chapterState==0){
            loadChapterCourses();
        }else{
            loadCourses();
        }
    }


    /**
     * Records the view before starting playback, the same order used when a lesson is chosen from
     * the launch extra or from the first list response.
     */
    public void rePlay(CourseItem courseItem) {
        saveRecord(courseItem);
        setVideoData(courseItem);
    }

    @BindView(R.id.video_view)
    AliyunVodPlayerView mAliyunVodPlayerView;

    /**
     * Searches the finished download tasks stored under the course's folder for a task whose
     * DownLoadModle id equals the lesson's id, and on the first match stops searching.
     */
    public void setVideoData(CourseItem courseItem){
            // 已下载完成的视频优先从本地文件播放
            List<DownloadTask> tasks = OkDownload.restore(DownloadManagers.getInstance().getFinished(AppConfig.getVideoUrl() + courseId + "/"));
            Logger.e("======数量====" + tasks.size());
            if (tasks.size() > 0) {
                for (DownloadTask task : tasks) {
                    DownLoadModle modle = (DownLoadModle) task.progress.extra1;
                    if (modle.getId().equals(courseItem.getId())) {
                        video_url = task.progress.filePath;
                        File file = new File(video_url);
                        // A local file is played directly, without the seek, title or cover that
                        // startPlay sets; if the recorded file is gone, the lesson is streamed
                        // instead.
                        if (file.exists()) {
                            UrlSource uu = new UrlSource();
                            uu.setUri(video_url);
                            PlayParameter.PLAY_PARAM_TYPE = "localSource";
                                    mAliyunVodPlayerView.setLocalSource(uu);
                        } else {
                            startPlay(courseItem);
                        }
                        return;
                    }

                }
            }
            // Reached when no finished download matches the lesson, including when the course has
            // no downloads at all.
            startPlay(courseItem);
    }

}
