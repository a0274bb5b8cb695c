package telnonia.com.cn.video;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.lzy.okserver.task.XExecutor;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.utils.JsonUitl;
import telnonia.com.cn.utils.Logger;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.video.adapter.DownListAdapter;
import telnonia.com.cn.video.base.AESUtil;
import telnonia.com.cn.video.base.AppConfig;
import telnonia.com.cn.video.download.LogDownloadListener;
import telnonia.com.cn.video.model.DownLoadModle;
import telnonia.com.cn.video.model.VideoCourseModle;
import telnonia.com.cn.video.model.VideoModle;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class DownListActivity extends BaseActivity implements BaseRecyclerViewAdapter.OnItemClickListener, OnRefreshLoadMoreListener, XExecutor.OnAllTaskEndListener {

    @BindView(R.id.down_list)
    RecyclerView downList;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.tv_list)
    TextView tvList;
    @BindView(R.id.tv_tit)
    TextView tvTit;

    private DownListAdapter adapter;
    /**
     * Holds every page loaded so far; a page-1 response clears it first, and later pages are
     * appended.
     */
    private List<DownLoadModle> list = new ArrayList<>();
    private List<DownLoadModle> down_list = new ArrayList<>();
    /**
     * One-based page number: onLoadMore raises it, while refresh and onAllTaskEnd reset it to 1.
     */
    private int pageIndex = 1;
    private String courseId = "";
    private VideoCourseModle modle;
    OkDownload okDownload;
    public String downPath;
    /**
     * A value of 0 means chapter rows with children in getItemList; any other value means a flat
     * list of items.
     */
    private int chapterState;
    /**
     * Select-all toggle, mirrored on tvAll's selected state.
     */
    private boolean isClick=false;

    /**
     * Despite the parameter name, this passes the whole course model as the serializable extra
     * "modle", which initData reads back.
     */
    public static void start(Context mContext, VideoCourseModle courseId) {
        Intent intent = new Intent(mContext, DownListActivity.class);
        intent.putExtra("modle", courseId);
        mContext.startActivity(intent);
    }

    /**
     * Receives selection changes posted on EventBus and keeps down_list and the button label in
     * step with each item's selected flag.
     */
    @Subscribe
    public void chang(DownLoadModle modle) {
        if (modle.isSelected())
            down_list.add(modle);
        else
            down_list.remove(modle);
        if (down_list.size() > 0)
            tvSure.setText("确认下载（" + down_list.size() + "）");
        else
            tvSure.setText("确认下载");
    }

    /**
     * Any VideoModle event triggers autoRefresh, which goes through onRefresh and reloads page 1.
     */
    @Subscribe
    public void update(VideoModle event) {
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initData() {
        // The extra must be present, because its fields are read straight away; the adapter must
        // already exist, since setChapterState is called on it below.
        modle = (VideoCourseModle) getIntent().getSerializableExtra("modle");
        chapterState = modle.getChapterState();
        courseId = modle.getId();
        // Must run before a load starts, because the load callbacks query okDownload for existing
        // tasks.
        initDown();
        adapter.setChapterState(chapterState);
        if (chapterState == 0)
            loadChapterCourses();
        else
            loadCourses();
    }

    public void initDown() {
        // For example, a video root of "/v/" and courseId "42" gives the folder "/v/42/".
        downPath = AppConfig.getVideoUrl() + courseId + "/";
        okDownload = OkDownload.getInstance();
        OkDownload.restore(DownloadManager.getInstance().getAll());
        okDownload.setFolder(downPath);
        // Sets the core size of the download thread pool to 5.
        okDownload.getThreadPool().setCorePoolSize(5);
    }

    private void loadChapterCourses() {
        HashMap<String, String> map = new HashMap<>();
        map.put("courseId", courseId);
        map.put("pageNo", "" + pageIndex);
        map.put("pageSize", "10");
        Logger.d("parmas==========" + map);
        HttpNetNew.doHttpRequestWithSign(HttpNetNew.POST, "https://vdapi.courses.example/api/courseItem/chapterlistAll", map, new BaseCallBack() {
            @Override
            public void success(Object json) {
                try {
                    String string = json.toString();
                    if (JsonUitl.getJson(string, "code").equals("200")) {
                        String data = JsonUitl.getJson(string, "data");
                        int itemNum = JsonUitl.getJsonForInt(data, "itemNum");
                        modle.setCourseItemNum(itemNum);
                        List<DownLoadModle> pageList = (List<DownLoadModle>) JsonUitl.stringToList(JsonUitl.getJson(data, "list"), DownLoadModle.class);
                        if (pageIndex == 1) {
                            list.clear();
                            adapter.clearData();
                        }
                        if (pageList != null && pageList.size() > 0) {
                            for (DownLoadModle modle : pageList) {
                                // Chapter rows from this endpoint are all marked selected on
                                // arrival.
                                modle.setSelected(true);
                            }
                            list.addAll(pageList);
                        }
                        if (list.size() > 0)
                            showComplete();
                        else
                            showEmpty();
                        // Walks the whole accumulated list, not just the new page, stamping
                        // chapter id, name and order onto each child before syncing its download
                        // status.
                        for (DownLoadModle model : list) {
                            for (DownLoadModle modle1 : model.getItemList()) {
                                modle1.setChapterId(model.getId());
                                modle1.setChapterName(model.getChapterName());
                                modle1.setChapterNo(model.getSort());
                                if (okDownload.hasTask(modle1.getId())) {//当前下载动作，是否存在下载管理器中
                                    DownloadTask task = okDownload.getTask(modle1.getId());//根据Tag获取任务
                                    if (task != null) {
                                        // extra1 is the item model stored when the task was
                                        // created; the status is copied only when its id matches.
                                        DownLoadModle modle2 = (DownLoadModle) task.progress.extra1;
                                        if (modle1.getId().equals(modle2.getId()))
                                            modle1.setDownStatus(task.progress.status);
                                    }
                                }
                            }
                        }
                        adapter.setData(list);
                    } else {
                        // A code other than "200" shows the server's msg text with the
                        // network-empty image.
                        showEmpty(R.mipmap.img_empty_network, JsonUitl.getJson(string, "msg"));
                    }
                } catch (Exception e) {
                    // Any exception while parsing or syncing ends in the plain empty state.
                    e.printStackTrace();
                    showEmpty();
                }

            }

            @Override
            public void failed(Object json) {
                showEmpty();
            }
        });
    }

    /**
     * Loads a flat page of items; unlike the chapter request, it also sends the stored user id
     * read from "myuserid".
     */
    private void loadCourses() {
        HashMap<String, String> map = new HashMap<>();
        map.put("courseId", courseId);
        map.put("pageNo", "" + pageIndex);
        map.put("pageSize", "10");
        map.put("userId", "" + SpUtil.getInstance().get("myuserid", ""));
        Logger.d("parmas==========" + map);
        HttpNetNew.doHttpRequestWithSign(HttpNetNew.POST, "https://vdapi.courses.example/api/courseItem/itemlist", map, new BaseCallBack() {
            @Override
            public void success(Object json) {
                try {
                    String string = json.toString();
                    if (JsonUitl.getJson(string, "code").equals("200")) {
                        String data = JsonUitl.getJson(string, "data");
                        String listJson = JsonUitl.getJson(data, "list");
                        int itemNum = JsonUitl.getJsonForInt(data, "itemNum");
                        modle.setCourseItemNum(itemNum);
                        List<DownLoadModle> pageList = (List<DownLoadModle>) JsonUitl.stringToList(listJson, DownLoadModle.class);
                        if (pageIndex == 1) {
                            list.clear();
                            adapter.clearData();
                        }
                        if (pageList != null && pageList.size() > 0)
                            list.addAll(pageList);

                        // Same status sync as the chapter load, but on top-level items, because
                        // this list has no children.
                        for (DownLoadModle model : list) {
                            if (okDownload.hasTask(model.getId())) {//当前下载动作，是否存在下载管理器中
                                DownloadTask task = okDownload.getTask(model.getId());//根据Tag获取任务
                                if (task != null) {
                                    DownLoadModle modle2 = (DownLoadModle) task.progress.extra1;
                                    if (modle2.getId().equals(model.getId()))
                                        model.setDownStatus(task.progress.status);
                                }
                            }
                        }

                        adapter.setData(list);

                        if (list.size() > 0)
                            showComplete();
                        else
                            showEmpty();
                    } else {
                        showEmpty(R.mipmap.img_empty_network, JsonUitl.getJson(string, "msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showEmpty();
                }

            }

            @Override
            public void failed(Object json) {
                showEmpty();
            }
        });
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_down_list);
        ButterKnife.bind(this);
        downList.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new DownListAdapter(mContext);
        adapter.setOnItemClickListener(this);
        downList.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // With auto load-more off, the next page loads only on an explicit pull-up.
        refreshLayout.setEnableAutoLoadMore(false);
        tvTit.setText("课件下载");
        // Registered here and unregistered in onDestroy, so chang and update receive events for
        // the whole life of the screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initListener() {
    }

    @OnClick({R.id.tv_back, R.id.tv_all, R.id.tv_sure, R.id.tv_list})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_list:
                startActivity(new Intent(mContext, DownloadingActivity.class));
                break;
            case R.id.tv_sure:
                tvSure.setText("确认下载");
                toDown();
                break;
            case R.id.tv_all:
                // With no data, a toast is shown and isClick is left unchanged.
                if (list.size() == 0) {
                    ToastDialog.showToast(mContext, "当前无数据");
                    return;
                }
                isClick=!isClick;
                tvAll.setSelected(isClick);
                if (isClick) {
                    // Cleared first so that selecting all does not add items that were already
                    // picked a second time.
                    down_list.clear();
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        if (adapter.getData().get(i).getItemList().size() > 0) {
                            for (DownLoadModle modle : adapter.getData().get(i).getItemList()) {
                                // Only items with status -1 (no task yet) are picked: children for
                                // rows that have them, otherwise the row itself. For example, a
                                // chapter whose three children have statuses -1, 2 and -1 adds two
                                // items.
                                if (modle.getDownStatus()==-1) {
                                    modle.setSelected(true);
                                    down_list.add(modle);
                                }
                            }
                        } else {
                            if (adapter.getData().get(i).getDownStatus()==-1) {
                                adapter.getData().get(i).setSelected(true);
                                down_list.add(adapter.getData().get(i));
                            }
                        }
                    }
                } else {
                    // Deselecting clears the flag on every item whatever its status, then empties
                    // down_list.
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        if (adapter.getData().get(i).getItemList().size() > 0) {
                            for (DownLoadModle modle : adapter.getData().get(i).getItemList()) {
                                modle.setSelected(false);
                            }
                        } else {
                            adapter.getData().get(i).setSelected(false);
                        }
                    }
                    down_list.clear();
                }
                adapter.notifyDataSetChanged();
                if (down_list.size() > 0)
                    tvSure.setText("确认下载（" + down_list.size() + "）");
                else
                    tvSure.setText("确认下载");
                break;
        }
    }

    public void toDown() {
        // An empty selection stops with a prompt; otherwise the "added" toast shows before any
        // task is created.
        if (down_list.size() == 0) {

            ToastDialog.showToast(mContext, "请选择下载项");
            return;
        } else
            ToastDialog.showToast(mContext, "已加入下载列表");
        for (DownLoadModle model : down_list) {
            // Items without an encrypted URL are skipped and create no task. For example, three
            // picks with one empty URL start two tasks.
            if (TextUtils.isEmpty(model.getFdsecretURL()))
                continue;
            try {
                // AESUtil.getUrl turns the stored secret URL into the request URL; an exception
                // for one item is logged and the loop moves on to the next.
                String murl = AESUtil.getUrl(model.getFdsecretURL());
                if (model.isSelected()) {
                    model.setSelected(false);
                    // An item starts only if it is still selected, and it is set to status 2 and
                    // unselected before its task is built.
                    model.setDownStatus(2);
                    GetRequest<File> request = OkGo.<File>get(murl);
                   // The task is tagged with the item id and carries the item (extra1) and the
                   // course (extra2). save() stores it so that restore in initDown and the status
                   // sync in the loaders can find it later.
                   OkDownload.request(model.getId(), request)
                            .extra1(model)
                            .extra2(modle)
                            .save()
                            .register(new LogDownloadListener())
                            .start();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Copies the new status back into the displayed list. Chapter rows mark matching children
        // with 2, and flat rows take the status of the matching picked item.
        for (DownLoadModle md : list) {
            if (md.getChapterState() == 0) {
                for (DownLoadModle md1 : md.getItemList()) {
                    for (DownLoadModle md2 : down_list) {
                        if (md2.getId().equals(md1.getId())) {
                            md1.setDownStatus(2);
                        }
                    }
                }
            } else {
                for (DownLoadModle md2 : down_list) {
                    if (md2.getId().equals(md.getId())) {
                        md.setDownStatus(md2.getDownStatus());
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
        // down_list is cleared only after the loop above, which still reads it.
        down_list.clear();
        tvAll.setSelected(false);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View childView, int position) {
        // Ignores positions outside the adapter's range.
        if (position >= 0 && position < adapter.getItemCount()) {

            DownLoadModle model = adapter.getItem(position);
            // Rows that already have a task (status other than -1) cannot be toggled.
            if (model.getDownStatus() != -1)
                return;
            model.setSelected(!model.isSelected());
            // Only a chapterState of 1 adds to or removes from down_list here; for other states,
            // only the flag and the view change.
            if (chapterState == 1) {
                if (model.isSelected()) {
                    down_list.add(model);
                } else {
                    down_list.remove(model);
                }
                adapter.notifyDataSetChanged();
            }else
                adapter.notifyDataSetChanged();
                // This label update runs after either branch, because the else covers only the
                // notifyDataSetChanged call.
                if (down_list.size() > 0)
                    tvSure.setText("确认下载（" + down_list.size() + "）");
                else
                    tvSure.setText("确认下载");
            }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh restarts from page 1, so the page-1 response replaces the list.
        pageIndex = 1;
        if (chapterState == 0)
            loadChapterCourses();
        else
            loadCourses();
        // The refresh is marked finished right after the request is sent, not from its callback.
        this.refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pageIndex += 1;
        if (chapterState == 0)
            loadChapterCourses();
        else
            loadCourses();
        // Load-more is marked finished right after the request is sent, the same as refresh.
        this.refreshLayout.finishLoadMore();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // okDownload is set in initDown, hence the null check. The listener is added here and
        // removed in onPause, so onAllTaskEnd fires only while the screen is active.
        if (okDownload != null)
            okDownload.addOnAllTaskEndListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (okDownload != null)
            okDownload.removeOnAllTaskEndListener(this);
    }

    @Override
    public void onAllTaskEnd() {
        // Once every download has ended, page 1 is reloaded so the rows show the final task
        // statuses.
        pageIndex = 1;
        if (chapterState == 0)
            loadChapterCourses();
        else
            loadCourses();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView.
        EventBus.getDefault().unregister(this);
    }
}
