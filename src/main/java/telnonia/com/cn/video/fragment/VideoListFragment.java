/*
 * Shows one category's courses in a pull-to-refresh list, fetched 10 per page. One newInstance
 * factory puts a first-level typeId in the arguments and the other puts a CourseType; loadData
 * sends whichever is present. pageIndex is shared by refresh, load-more, the pay-result event and
 * the response callbacks: refresh and a successful payment reset it to 1, load-more increments it,
 * and a failed later page steps it back. Tapping a row opens the series screen or the detail
 * screen, chosen by the course's bind state.
 */
package telnonia.com.cn.video.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.common.view.HomeActivity;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.my.pay.event.WxPayResultEvent;
import telnonia.com.cn.utils.JsonUitl;
import telnonia.com.cn.utils.Logger;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.video.CourseDetailActivity;
import telnonia.com.cn.video.CourseSeriesActivity;
import telnonia.com.cn.video.adapter.VideoCourseAdapter;
import telnonia.com.cn.video.base.BaseFragment;
import telnonia.com.cn.video.model.CourseType;
import telnonia.com.cn.video.model.VideoCourseModle;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class VideoListFragment extends BaseFragment<HomeActivity> implements OnRefreshLoadMoreListener, BaseRecyclerViewAdapter.OnItemClickListener {
    @BindView(R.id.video_list)
    RecyclerView videoList;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private VideoCourseAdapter adapter;
    private List<VideoCourseModle> list = new ArrayList<>();
    /**
     * One-based number of the page to request; the response handler reads it to decide whether to
     * replace or append rows.
     */
    private int pageIndex = 1;
    /**
     * Set only by the CourseType factory, and used when typeId is empty.
     */
    private CourseType courseType;
    private String typeId = "";  //一级页面的ID；

    private void initViews() {
        videoList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new VideoCourseAdapter(getContext());
        adapter.setOnItemClickListener(this);
        videoList.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        refreshLayout.setEnableAutoLoadMore(false);
    }

    /** A failed later page keeps the rows shown and, while still current, is stepped back to be asked again. */
    private boolean rollBackLaterPage(int page) {
        // Example: while pageIndex is 3, a failed page 3 sets it to 2 and returns true, so the
        // rows stay and the next load-more asks for page 3 again. If a refresh has already reset
        // pageIndex to 1, it is left alone; a failed page 1 returns false and the caller shows the
        // empty state.
        if (page > 1 && pageIndex == page) pageIndex--;
        return page > 1;
    }

    private void loadData() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", SpUtil.getInstance().get("myuserid", "") + "");
        // Captures the requested page, so the callbacks know which page failed even if pageIndex
        // has changed by then.
        final int page = pageIndex;
        map.put("pageNo", pageIndex+"");
        map.put("pageSize", "10"); //分页条数
        // A first-level id takes priority; when it is empty, the fragment must have been made with
        // a CourseType, whose id is sent as the second-level id.
        if (!TextUtils.isEmpty(typeId)) {
            map.put("oneLevelDictionaryId", typeId);
        } else {
            map.put("towLevelDictionaryId", courseType.getId());
        }
        HttpNetNew.doHttpRequestWithSign(HttpNetNew.POST, "http://vdapi.coursesite.example/api/course/niceList", map, new BaseCallBack() {
            @Override
            public void success(Object obj) {
                dismissDialog();
                try {
                    String s = obj.toString();
                    if (JsonUitl.getJson(s, "code").equals("200")) {
                        String data = JsonUitl.getJson(s, "data");
                        String listJson = JsonUitl.getJson(data, "list");
                        // A missing or empty list on page 1 shows the empty state; on a later page
                        // the code falls through and adds nothing.
                        if (("null".equals(listJson) || TextUtils.isEmpty(listJson)) && pageIndex == 1) {
                            showEmpty(getView());
                            return;
                        }
                        List<VideoCourseModle> list = JsonUitl.stringToList(listJson, VideoCourseModle.class);
                        // Page 1 replaces the rows and later pages append them; for example, two
                        // pages of 10 give 20 rows.
                        if (pageIndex == 1) {
                            VideoListFragment.this.list.clear();
                            adapter.clearData();
                        }
                        if (list != null && list.size() > 0) {
                            VideoListFragment.this.list.addAll(list);
                        }
                        // The adapter is given the whole accumulated list each time, not just the
                        // new page.
                        adapter.setData(VideoListFragment.this.list);
                        if (VideoListFragment.this.list.size() > 0) {//成功后隐藏提示
                            showComplete();
                        } else {
                            showEmpty(getView());
                        }
                    } else if (!rollBackLaterPage(page)) {
                        showEmpty(getView(), R.mipmap.img_empty_network, JsonUitl.getJson(s, "msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!rollBackLaterPage(page)) {
                        showEmpty(getView());
                    }
                }
            }

            @Override
            public void failed(Object obj) {
                dismissDialog();
                if (!rollBackLaterPage(page)) {
                    showEmpty(getView());
                }
            }
        });
    }

    public static VideoListFragment newInstance(CourseType type) {
        // The two factories each set only one of the arguments that initData reads.
        VideoListFragment fragment = new VideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("titleType", type);
        fragment.setArguments(bundle);
        Logger.d("newInstance==========");
        return fragment;
    }

    public static VideoListFragment newInstance(String typeId) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("typeId", typeId);
        fragment.setArguments(bundle);
        Logger.d("newInstance==========");
        return fragment;
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        // Both keys are read, and the one not set comes back null; a null typeId counts as empty
        // in loadData, so courseType is used.
        courseType = arguments.getParcelable("titleType");
        typeId = arguments.getString("typeId");
        loadData();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this, getView());
        initViews();
        // Registered here for WxPayResultEvent and unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onItemClick(RecyclerView parent, View itemView, int position) {
        // Guards the position before it is used to index the adapter.
        if (position >= 0 && position < adapter.getItemCount()) {
            if (adapter.getItem(position).getBindState()){
                //系列课程
                CourseSeriesActivity.start(getContext(),adapter.getItem(position).getId());
            }else {
                CourseDetailActivity.start(getContext(), adapter.getItem(position).getId());
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_list;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refresh) {
        pageIndex = 1;
        loadData();
        // finishRefresh is called as soon as the request is sent, so the refresh indicator stops
        // before the data arrives.
        refresh.finishRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refresh) {
        // Moves to the next page before loading; if that page fails, rollBackLaterPage steps it
        // back.
        pageIndex++;
        loadData();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onWxPayResultEvent(WxPayResultEvent event) {
        Logger.e("回调结果：" + event.isPaySuccess());
        // A successful payment reloads the list from page 1, replacing the rows shown.
        if (event.isPaySuccess()) {
            pageIndex = 1;
            loadData();
        }
    }
}
