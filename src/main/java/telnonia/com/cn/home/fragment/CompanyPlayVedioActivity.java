/*
 * Plays a company video passed in the intent as a PicBean, and below the player shows the company
 * header, the hot-job count, department filter chips and a paged job list. initData reads the
 * intent extras and starts playback through updateData. It then fetches the company detail (unless
 * supplied), the job count, the departments and the view/share info, each in its own request.
 * Department loading adds an "all" entry and requests the first job page; chip clicks and
 * load-more reuse initNetwork through the shared deptId and pageNo. Player layout follows the
 * orientation, and onStop and onDestroy stop and release the player.
 */
package telnonia.com.cn.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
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
import com.google.android.material.imageview.ShapeableImageView;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.company.my.dao.MineDao;
import telnonia.com.cn.company.my.model.DeptModel;
import telnonia.com.cn.home.adapter.CompanyPostListAdapter;
import telnonia.com.cn.home.dao.HomeDao;
import telnonia.com.cn.home.model.CompanyDetailBean;
import telnonia.com.cn.home.model.CompanyPostListBean;
import telnonia.com.cn.home.model.PicBean;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.http.Response;
import telnonia.com.cn.utils.ImageUtils;
import telnonia.com.cn.utils.JsonUitl;
import telnonia.com.cn.utils.Logger;
import telnonia.com.cn.utils.ShareUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;
import telnonia.com.cn.video.base.AESUtil;
import telnonia.com.cn.view.ShowShareDilog;
import telnonia.com.cn.widget.NoHorizontalScrollView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyPlayVedioActivity extends BaseActivity {

    /**
     * Company member id from the intent; sent as memId in the job, count, department and company
     * requests, and used to build shareUrl and the company-detail intent.
     */
    private String memId;
    @BindView(R.id.img_logo)
    ShapeableImageView imgLogo;
    @BindView(R.id.tv_company_name)
    AppCompatTextView tvCompanyName;
    @BindView(R.id.tv_company_desc)
    AppCompatTextView tvCompanyDesc;
    @BindView(R.id.tv_pos_count)
    TextView tvPosCount;
    @BindView(R.id.pos_list)
    RecyclerView posList;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    private CompanyPostListAdapter mPostListAdapter;
    /**
     * Jobs gathered across all loaded pages; it is cleared only when page 1 arrives, and its
     * indexes match adapter positions for item clicks.
     */
    private List<CompanyPostListBean.CompanyPostBean> datas = new ArrayList<>();
    /**
     * 1-based page number; a department change resets it to 1 and load-more increments it.
     */
    private int pageNo = 1;
    /**
     * An empty string means no department filter, and initNetwork then leaves deptId out of the
     * request.
     */
    private String deptId = "";
    @BindView(R.id.scoll)
    NoHorizontalScrollView scoll;
    @BindView(R.id.dept_list)
    LinearLayout deptList;
    /**
     * Department chips in display order; index 0 is the "全部" entry that loadDept adds, with id "".
     */
    List<DeptModel> mDeptModels = new ArrayList<>();
    /**
     * Index of the highlighted chip; 0 selects "全部".
     */
    private int dept_index = 0;
    @BindView(R.id.tv_record)
    TextView tvRecord;
    private CompanyDetailBean.CompanyDataBean mCompanyDetailBean;
    private String coverUrl = "";
    private String video_url = "";
    private String title = "";
    @BindView(R.id.video_view)
    AliyunVodPlayerView mAliyunVodPlayerView;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    String shareUrl = "";
    String mainTitle = "";
    String negativeTitle = "";
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.tv_show)
    TextView tvShow;
    @BindView(R.id.view_titlebar)
    View viewTitlebar;
    /**
     * True while the full introduction is shown; tv_show flips it.
     */
    private boolean isClick = false;
    /**
     * True from onStop until the next onResume.
     */
    private boolean mIsInBackground = false;
    @BindView(R.id.lay_share)
    LinearLayout layShare;
    @BindView(R.id.lay_company)
    RelativeLayout layCompany;
    /**
     * Video record from the intent; updateData and loadVedio dereference it, so the intent must
     * carry a non-null "data".
     */
    private PicBean data;

    /**
     * 播放器准备完成的回调，以弱引用持有 Context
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
     * Sets up the player view with the Blue theme, this activity as its view listener, and a
     * prepared listener that holds the activity only weakly.
     */
    private void initAliyunPlayerView() {
        // 保持Activity处于唤醒状态
        mAliyunVodPlayerView.setKeepScreenOn(true);
        mAliyunVodPlayerView.setTheme(AliyunVodPlayerView.Theme.Blue);
        //设置View的监听
        mAliyunVodPlayerView.setListener(this);
        mAliyunVodPlayerView.setOnPreparedListener(new MyPrepareListener(this));
    }

    @Override
    protected void initData() {
        // updateData reads these fields and the bound views, so ButterKnife binding in initView
        // must already have happened.
        memId = getIntent().getStringExtra("memId");
        mCompanyDetailBean = (CompanyDetailBean.CompanyDataBean) getIntent().getSerializableExtra("mCompanyDetailBean");
        data = (PicBean) getIntent().getSerializableExtra("data");
        // Playback starts here, before any network request, because the video data comes entirely
        // from the intent.
        updateData();
        // A detail bean passed in the intent avoids a request; otherwise updateUI runs later from
        // the loadCompany callback.
        if(mCompanyDetailBean==null){
            loadCompany();
        }else {
            updateUI();
        }
        initPosCount();
        // The first job page is requested from loadDept's success path, after the department
        // filter exists, not directly here.
        loadDept();
        loadVedio();
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The load-more spinner closes after a fixed 200 ms whatever the request returns;
                // pageNo advances before the request is sent.
                refreshLayout.finishLoadMore(200);
                pageNo = pageNo + 1;
                initNetwork();
            }
        });
        // Pads viewTitlebar for the status bar height and uses light status-bar icons over it.
        ImmersionBar.with(mContext).titleBar(viewTitlebar).statusBarDarkFont(false).init();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_company_play_vedio);
        ButterKnife.bind(this);
        mPostListAdapter = new CompanyPostListAdapter(mContext);
        posList.setLayoutManager(new LinearLayoutManager(mContext));
        mPostListAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int index) {
                // datas was handed to the adapter with setData, so a position that passes this
                // check also indexes datas.
                if (index >= 0 && index < mPostListAdapter.getItemCount()) {
                    Intent intent = new Intent(mContext, PostDetailActivity.class);
                    intent.putExtra("posId", String.valueOf(datas.get(index).getPosId()));
                    intent.putExtra("memId", String.valueOf(datas.get(index).getMemId()));
                    startActivity(intent);
                }
            }
        });
        posList.setAdapter(mPostListAdapter);
        // Only load-more paging is enabled; refreshing the first page happens through a department
        // chip click.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
    }


    /**
     * 判断设备是否是异形
     */
    protected boolean isStrangePhone() {
        boolean isStrange = false;
        String device = Build.DEVICE;
        // Device codes are matched case-insensitively; "V4" and "m1metal" also need a matching
        // Build.MANUFACTURER, so a "V4" from another maker returns false.
        if ("mx5".equalsIgnoreCase(device)
                || "Redmi Note2".equalsIgnoreCase(device)
                || "Z00A_1".equalsIgnoreCase(device)
                || "hwH60-L02".equalsIgnoreCase(device)
                || "hermes".equalsIgnoreCase(device)
                || ("V4".equalsIgnoreCase(device) && "Meitu".equalsIgnoreCase(Build.MANUFACTURER))
                || ("m1metal".equalsIgnoreCase(device) && "Meizu".equalsIgnoreCase(Build.MANUFACTURER))) {
            isStrange = true;
        }

        VcPlayerLog.e("dev0101 ", " Build.Device = " + device + " , isStrange = " + isStrange);

        return isStrange;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        Logger.e("=========onConfigurationChanged========");
        // Re-sizes the player for the new orientation, e.g. after rotating to landscape.
        updatePlayerViewMode();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger.e("=========onWindowFocusChanged========");
        updatePlayerViewMode();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The player view sees the key first; when it returns false the activity returns false
        // without calling super, so default handling such as Back finishing the activity does not
        // happen.
        if (mAliyunVodPlayerView != null && !mAliyunVodPlayerView.onKeyDown(keyCode, event)) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Every other use of the player checks for null, so focus or configuration callbacks after
        // this point skip player work.
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onDestroy();
            mAliyunVodPlayerView = null;
        }
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsInBackground = false;
        // The layout is fixed to the current orientation before the player resumes.
        updatePlayerViewMode();
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mIsInBackground = true;
        if (mAliyunVodPlayerView != null) {
            // Autoplay is switched off before the player stops.
            mAliyunVodPlayerView.setAutoPlay(false);
            mAliyunVodPlayerView.onStop();
        }
    }

    /**
     * Without network it returns silently and leaves the list as it is. The page size is fixed at
     * 10. On success page 1 clears the list first, and items are appended only for code "200".
     * Example: a chip click sets pageNo 1 and shows 10 jobs; load-more then asks for page 2 and
     * the adapter gets all 20.
     */
    private void initNetwork() {
        if (!Util.checkNet(mContext)) {
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("memId", memId);
        param.put("pageSize", "10");
        param.put("pageNo", pageNo + "");
        if(!"".equals(deptId)){
            param.put("deptId", deptId);
        }
        HomeDao.companypostListData(HttpNetNew.POST, "http://app.hiring-portal.example/mem/postion/page/list", param, new BaseCallBack() {
            @Override
            public void success(Object data) {
                // Any response that is not a CompanyPostListBean shows the empty state, even when
                // earlier pages are on screen.
                if (!CompanyPostListBean.class.isInstance(data)) {
                    showEmpty();
                    return;
                }
                if (pageNo == 1){
                    datas.clear();
                }
                CompanyPostListBean bean = (CompanyPostListBean) data;
                if (bean != null && bean.getData() != null && bean.getData().getList() != null && "200".equals(bean.getCode())) {
                    datas.addAll(bean.getData().getList());
                }
                // The whole accumulated list is handed over each time, not just the new page.
                mPostListAdapter.setData(datas);
                if (datas.size() > 0) {
                    showComplete();
                } else {
                    showEmpty();
                }
            }

            @Override
            public void failed(Object data) {
                // A failed request shows the empty state, including on later pages.
                showEmpty();
            }
        });
    }

    /**
     * Reads the raw JSON reply, whose "data" holds an int count. A count of 12 gives "热招职位 · 12",
     * and 0 or less gives the bare label. A non-200 code, a JSONException or a failed request
     * leave the label unchanged.
     */
    private void initPosCount() {
        if (!Util.checkNet(mContext)) {
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("memId", memId);
        HttpNetNew.doHttpRequestWithType(HttpNetNew.POST, "http://app.hiring-portal.example/mem/postioning/count", param, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    JSONObject object = new JSONObject(data.toString());
                    if (object.getString("code").equals("200")){
                        int count = object.getInt("data");
                        if(count>0){
                            tvPosCount.setText("热招职位 · "+count);
                        }else{
                            tvPosCount.setText("热招职位");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object data) {

            }
        });
    }

    /**
     * Joins province, company size and property with " · ", skipping blank values. Property is
     * dropped when it equals the "other" or "no condition" strings. A trailing separator is cut by
     * removing the last 3 characters, so "Beijing · " becomes "Beijing". The description is set
     * only when Util.StringisNull reports the joined text as non-empty.
     */
    private void updateUI() {
        String memName = mCompanyDetailBean.getMemName();
        tvCompanyName.setText(memName);
        StringBuffer buffer = new StringBuffer();
        if(!Util.StringisNull(mCompanyDetailBean.getAddressPName())) {
            buffer.append(mCompanyDetailBean.getAddressPName() + " · ");
        }
        if(!Util.StringisNull(mCompanyDetailBean.getMemgm())) {
            buffer.append(mCompanyDetailBean.getMemgm() + " · ");
        }
        if(!Util.StringisNull(mCompanyDetailBean.getProperityName())){
            if(!UIUtils.getString(R.string.str_other).equals(mCompanyDetailBean.getProperityName().trim())&&
                    !UIUtils.getString(R.string.no_condition2).equals(mCompanyDetailBean.getProperityName().trim())){
                buffer.append(mCompanyDetailBean.getProperityName());
            }
        }
        if(!Util.StringisNull(buffer.toString())){
            if(buffer.toString().trim().endsWith("·")){
                tvCompanyDesc.setText(buffer.toString().substring(0,buffer.toString().length()-3));
            }else{
                tvCompanyDesc.setText(buffer.toString());
            }
        }
        ImageUtils.setImage(mContext,mCompanyDetailBean.getLogoFileName(),imgLogo,R.mipmap.img_logo_no);
    }

    /**
     * A reply that is not a CompanyDetailBean, has a non-200 code or has null data is ignored
     * silently; only a failed request shows a toast.
     */
    private void loadCompany(){
        HashMap<String, String> param = new HashMap<>();
        param.put("memId", memId);
        if (!Util.checkNet(mContext)) {
            return;
        }
        HomeDao.companydetailData(HttpNet.GET, "http://app.hiring-portal.example/getmeminfobymemid/by/memId", param, new BaseCallBack() {
            @Override
            public void success(Object data) {
                CompanyDetailBean bean = null;
                if(CompanyDetailBean.class.isInstance(data)){
                    bean = (CompanyDetailBean) data;
                }else {
                    return;
                }
                if(bean==null|| !"200".equals(bean.getCode())||bean.getData()==null){
                    return;
                }
                mCompanyDetailBean = bean.getData();
                updateUI();
            }

            @Override
            public void failed(Object data) {
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.request_data_fail));
            }
        });
    }

    /**
     * 获取公司部门列表
     */
    private void loadDept() {
        HashMap<String, String> param = new HashMap<>();
        param.put("memId", memId);
        MineDao.fetchDeptInfo(HttpNet.GET, "http://app.hiring-portal.example/mem/department/list", param,
                new BaseCallBack() {
                    @Override
                    public void failed(Object data) {
                        dismissDialog();
                        ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                    }

                    @Override
                    public void success(Object data) {
                        try {
                            List<DeptModel> depts = (List<DeptModel>) ((Response) data).data;
                            mDeptModels.addAll(depts);
                            DeptModel model = new DeptModel();
                            model.id = "";
                            model.deptName = "全部";
                            // The "全部" entry goes first with id "", so selecting it sends no
                            // deptId and lists every job.
                            mDeptModels.add(0, model);
                            if (mDeptModels == null || mDeptModels.size() == 0) {
                                deptList.setVisibility(View.GONE);
                            } else {
                                deptList.setVisibility(View.VISIBLE);
                                // Draws the chips with dept_index highlighted (0, "全部", on first
                                // load), then loads page 1 for the department at index 0.
                                setDept(dept_index);
                                deptId = mDeptModels.get(0).id;
                                pageNo = 1;
                                initNetwork();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));

                        }
                    }
                });
    }

    /**
     * 加载浏览数和分享信息
     */
    private void loadVedio(){
        HashMap<String, String> param = new HashMap<>();
        param.put("id", data.getId());
        HttpNetNew.doHttpRequestWithSign(HttpNetNew.POST, "http://media.hiring-portal.example/api//enterprise/getEnterprise", param, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    String result = data.toString();
                    if (JsonUitl.getJson(result, "code").equals("200")) {
                        String data_array = JsonUitl.getJson(result, "data");
                        String list_array = JsonUitl.getJson(data_array, "enterprise");
                        int visitCount = JsonUitl.getJsonForInt(list_array, "visitCount");
                        // Counts over 10000 are shown in units of ten thousand: 123456 / 100 gives
                        // 1234 by integer division, and 1234 / 100.0 gives "12.34W". Truncation
                        // happens before Math.round, so 123499 also shows 12.34W, and exactly
                        // 10000 shows "10000".
                        if (visitCount > 10000) {
                            double amout = Math.round(visitCount / 100) / (double) 100;
                            tvRecord.setText(amout + "W");
                        } else {
                            tvRecord.setText(visitCount + "");
                        }
                        // These titles feed the share dialog; until this reply arrives they are
                        // empty strings.
                        mainTitle = JsonUitl.getJson(list_array, "mainTitle");
                        negativeTitle = JsonUitl.getJson(list_array, "negativeTitle");
                        if (TextUtils.isEmpty(mainTitle)){
                            // INVISIBLE hides the share entry but keeps its space in the layout.
                            layShare.setVisibility(View.INVISIBLE);
                        }else{
                            layShare.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object data) {

            }
        });
    }


    /**
     * 设置部门
     */
    private void setDept(int selected) {
        deptList.removeAllViews();
        for (int i = 0; i < mDeptModels.size(); i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_textview, null);
            TextView tvTitle = view.findViewById(R.id.text_left_title);
            tvTitle.setText(mDeptModels.get(i).deptName);
            tvTitle.setTextSize(14);
            tvTitle.setPadding(40, 16, 40, 16);
            if (selected == i) {
                tvTitle.setTextColor(getResources().getColor(R.color.white));
                tvTitle.setBackgroundResource(R.drawable.shape_bg);
            } else {
                tvTitle.setTextColor(getResources().getColor(R.color.text_black_33));
                tvTitle.setBackgroundResource(R.drawable.sx_bg_nomal);
            }
            final int pos = i;
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The new filter and page 1 are set before the request so initNetwork sends
                    // them, then the chips are redrawn to move the highlight.
                    deptId = mDeptModels.get(pos).id;
                    pageNo = 1;
                    initNetwork();
                    dept_index = pos;
                    setDept(dept_index);

                }
            });
            deptList.addView(view);
        }
    }

    /**
     * 初始化播放器
     */
    private void startPlay() {
        try {
            UrlSource source = new UrlSource();
            source.setUri(video_url);
            source.setTitle(title);
            // Sets a static field of the player library, so any other screen that reads
            // PlayParameter sees "localSource" after this.
            PlayParameter.PLAY_PARAM_TYPE = "localSource";
            if (mAliyunVodPlayerView != null) {
                mAliyunVodPlayerView.setLocalSource(source);
                ImageView coverVew = mAliyunVodPlayerView.getCoverView();
                // The cover image loads into the player's own cover view, with a placeholder until
                // the URL loads or when it is empty.
                ImageUtils.setImage(mContext, coverUrl, coverVew, R.drawable.image_placeholder);
            }
        } catch (Exception e) {
            // Any exception while building the source is only printed, and playback is not
            // started.
            e.printStackTrace();
        }

    }

    /**
     * 初始化数据
     */
    private void updateData() {
        coverUrl = data.getCoverURL();
        title = data.getTitle();
        try {
            video_url = AESUtil.getUrl(data.getSecretURL());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String simp = data.getIntroduction();
        if (simp.length() > 50) {
            tvShow.setVisibility(View.VISIBLE);
        } else {
            tvShow.setVisibility(View.GONE);
        }
        tvDesc.setText(simp.length() > 50 ? simp.substring(0, 50) + "..." : simp);
        tvTitle.setText(title);
        // The share link combines memId and the video id, so memId must be read before this runs.
        shareUrl = ShareUtil.getInstance().getCompanyVideoUrl(memId, data.getId());
        startPlay();
    }

    /**
     * 更新播放器
     */
    private void updatePlayerViewMode() {
        if (mAliyunVodPlayerView != null) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                //取消全屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mAliyunVodPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                LinearLayout.LayoutParams aliVcVideoViewLayoutParams = (LinearLayout.LayoutParams) mAliyunVodPlayerView.getLayoutParams();
                aliVcVideoViewLayoutParams.height = (int) (ScreenUtils.getWidth(this) * 9.0f / 16);
                aliVcVideoViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //设置全屏
                if (!isStrangePhone()) {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    mAliyunVodPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
                LinearLayout.LayoutParams aliVcVideoViewLayoutParams = (LinearLayout.LayoutParams) mAliyunVodPlayerView.getLayoutParams();
                aliVcVideoViewLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                aliVcVideoViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
    }

    /**
     * tv_show toggles between the full introduction and the same 50-character cut used in
     * updateData, with labels "收起" and "展开". lay_share opens the share dialog with the titles from
     * loadVedio and the link from updateData. lay_company opens the company detail page for memId.
     */
    @OnClick({R.id.tv_show, R.id.lay_share,R.id.lay_company})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_show:
                isClick = !isClick;
                if (isClick) {
                    tvDesc.setText(data.getIntroduction());
                    tvShow.setText("收起");
                } else {
                    String simp = data.getIntroduction();
                    tvDesc.setText(simp.length() > 50 ? simp.substring(0, 50) + "..." : simp);
                    tvShow.setText("展开");
                }
                break;
            case R.id.lay_share:
                new ShowShareDilog(this, mainTitle, negativeTitle,
                        shareUrl).showChooseDialog();
                break;
            case R.id.lay_company:
                Intent intent = new Intent(mContext, CompanyDeatilActivity.class);
                intent.putExtra("memId", memId);
                startActivity(intent);
                break;
        }
    }
}
