/*
 * Shows the user's viewing records as a paged list of ten rows per page, and lets the user delete
 * them all. loadData posts the user id and page, reads rows from data.list and keeps them in the
 * shared list behind RecordListAdapter, while rollBackLaterPage undoes a failed later page. The
 * tv_see button in a row opens the video detail for that record's course item, and a whole-row tap
 * opens either the series or the detail screen of the record's course. The clear button calls
 * clearData, which empties the list only after the server answers with code "200".
 */
package telnonia.com.cn.video;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.utils.JsonUitl;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.video.adapter.RecordListAdapter;
import telnonia.com.cn.video.model.CourseItem;
import telnonia.com.cn.video.model.VideoCourseModle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecordListActivity extends BaseActivity implements BaseRecyclerViewAdapter.OnItemClickListener, OnRefreshLoadMoreListener, BaseRecyclerViewAdapter.OnChildClickListener {
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_tit)
    TextView tvTit;
    @BindView(R.id.course_list)
    RecyclerView courseList;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    private RecordListAdapter adapter;
    /**
     * Collects every loaded page and is given whole to the adapter; clearData and page 1 reset it,
     * and later pages append to it.
     */
    private List<VideoCourseModle> list = new ArrayList<>();
    /**
     * The page number sent as pageNo, starting at 1; onRefresh resets it, onLoadMore raises it and
     * rollBackLaterPage lowers it.
     */
    private int pageIndex = 1;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_record_list);
        ButterKnife.bind(this);
        courseList.setLayoutManager(new LinearLayoutManager(mContext));
        DividerItemDecoration divider = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        // This list draws its row dividers with line_divider.
        divider.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.line_divider));
        courseList.addItemDecoration(divider);
        adapter = new RecordListAdapter(mContext);
        adapter.setOnItemClickListener(this);
        // Only the tv_see view inside a row is routed to onChildClick; the rest of the row goes to
        // onItemClick.
        adapter.setOnChildClickListener(R.id.tv_see, this);
        courseList.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        refreshLayout.setEnableAutoLoadMore(false);
    }

    @Override
    protected void initData() {
        loadData();
    }

    @Override
    protected void initListener() {

    }

    /**
     * Posts a delete for all of this user's records with only the user id. Code "200" empties the
     * list and the adapter and shows the empty view; any other code, a parse error or a failed
     * request leaves the rows as they were and just closes the dialog.
     */
    private void clearData() {
        // The dialog opened here is closed by dismissDialog in both the success and the failure
        // callback.
        showAlertDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", "" + SpUtil.getInstance().get("myuserid", ""));
        HttpNetNew.doHttpRequestWithSign(HttpNetNew.POST, "http://video-api.example/api/courseItemViewRecord/delete", map, new BaseCallBack() {
            @Override
            public void success(Object t) {
                dismissDialog();
                try {
                    if (JsonUitl.getJson(t.toString(), "code").equals("200")) {
                        list.clear();
                        adapter.clearData();
                        showEmpty();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object t) {
                dismissDialog();
            }
        });
    }

    /** A failed later page keeps the rows shown and, while still current, is stepped back to be asked again. */
    private boolean rollBackLaterPage(int page) {
        // Example: page 4 fails while pageIndex is 4, so it becomes 3 and the next pull asks for 4
        // again; a failed page 1 leaves pageIndex alone and returns false.
        if (page > 1 && pageIndex == page) pageIndex--;
        return page > 1;
    }

    private void loadData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", "" + SpUtil.getInstance().get("myuserid", ""));
        // The requested page is captured for the callbacks so a later change to pageIndex does not
        // alter how this reply is judged.
        final int page = pageIndex;
        map.put("pageNo", pageIndex + "");
        map.put("pageSize", "10");
        HttpNetNew.doHttpRequestWithSign(HttpNetNew.POST, "http://video-api.example/api/courseItemViewRecord/list", map, new BaseCallBack() {
            @Override
            public void success(Object t) {
                try {
                    String json = t.toString();
                    String json1;
                    // Rows come from data.list, and only code "200" updates them; any exception
                    // while reading the reply is handled by the catch below.
                    if (JsonUitl.getJson(json, "code").equals("200")) {
                        json1 = JsonUitl.getJson(json, "data");
                        json1 = JsonUitl.getJson(json1, "list");
                        List<VideoCourseModle> listItem = JsonUitl.stringToList(json1, VideoCourseModle.class);
                        // A first-page reply replaces the rows: the local list and the adapter are
                        // both cleared before the new items are added.
                        if (pageIndex == 1) {
                            list.clear();
                            adapter.clearData();
                        }
                        if (listItem != null && listItem.size() > 0) {
                            list.addAll(listItem);
                        }
                        // The adapter gets the whole accumulated list, then the view shows the
                        // complete state if any row is loaded and the empty state if none is.
                        adapter.setData(list);
                        if (list.size() > 0) {
                            showComplete();
                        } else {
                            showEmpty();
                        }
                    } else {
                        // A non-200 code on the first page shows the server's msg text together with the
                        // network-error image; a failed later page keeps the rows and is asked again.
                        if (!rollBackLaterPage(page)) {
                            showEmpty(R.mipmap.img_empty_network, JsonUitl.getJson(json, "msg"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // An unreadable reply is treated as a failed request, so page 1 shows the
                    // empty view and a later page is stepped back.
                    if (!rollBackLaterPage(page)) {
                        showEmpty();
                    }
                }
            }

            @Override
            public void failed(Object t) {
                dismissDialog();
                if (!rollBackLaterPage(page)) {
                    showEmpty();
                }
            }
        });
    }

    @Override
    public void onChildClick(RecyclerView parent, View childView, int position) {
        // Positions outside the adapter's rows are ignored.
        if (position < 0 || position >= adapter.getItemCount()) return;
        VideoCourseModle data = adapter.getItem(position);
        // The CourseItem is built only from the record's fields: its id is the record's course
        // item id, and its hd secret URL, cover, seen flag and chapter id come from the matching
        // getters.
        CourseItem courseItem = new CourseItem();
        courseItem.setId(data.getCourseItemId());
        courseItem.setHdsecretURL(data.getSecretURL());
        courseItem.setCoverURL(data.getCoverURL());
        courseItem.setIsVideoSee(data.getIsVideoSee());
        courseItem.setChapterId(data.getChapterId());
        // Besides the item, the detail screen gets the record's course id, course name, chapter
        // state, free flag and enroll state.
        VideoDetailActivity.start(mContext, data.getCourseId(), courseItem, data.getCourseName(), data.getChapterState(), data.getIsFree(), data.getEnrollState());
    }

    @Override
    public void onItemClick(RecyclerView parent, View childView, int position) {
        if (position < 0 || position >= adapter.getItemCount()) return;
        // Records are routed by bindState, and both targets receive the record's course id, not
        // the record's own id.
        if (adapter.getItem(position).getBindState()) {
            CourseSeriesActivity.start(mContext, adapter.getItem(position).getCourseId());
        } else {
            CourseDetailActivity.start(mContext, adapter.getItem(position).getCourseId());
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page number rises before the request and is restored if the request fails.
        pageIndex++;
        loadData();
        this.refreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull-down restarts at page 1, so the next reply replaces all rows.
        pageIndex = 1;
        loadData();
        this.refreshLayout.finishRefresh();
    }

    /**
     * One handler serves both the back and the clear button, telling them apart by view id.
     */
    @OnClick({R.id.tv_back, R.id.tv_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_clear:
                // With no rows loaded, nothing is sent and no dialog opens.
                if (adapter.getData().size() == 0) return;
                clearData();
                break;
        }
    }
}
