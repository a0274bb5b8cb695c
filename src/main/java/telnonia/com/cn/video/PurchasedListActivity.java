/*
 * Shows a paged list of the user's courses under the title 已购课程, asking the course-list endpoint
 * for ten rows per page with isFree set to 1. initView wires the adapter and the refresh layout,
 * and initData loads page 1. onRefresh and onLoadMore set pageIndex and then call loadData, whose
 * callback fills the shared list and switches between the complete and empty views.
 * rollBackLaterPage steps pageIndex back after a failed later page so that page is asked for
 * again. A row tap opens either a series list or the course page, and the apply button opens
 * either the apply list or a new apply form.
 */
package telnonia.com.cn.video;

import android.content.Intent;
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
import telnonia.com.cn.video.adapter.VideoCenterAdapter;
import telnonia.com.cn.video.model.ApplyModle;
import telnonia.com.cn.video.model.VideoCourseModle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PurchasedListActivity extends BaseActivity implements BaseRecyclerViewAdapter.OnItemClickListener, OnRefreshLoadMoreListener, BaseRecyclerViewAdapter.OnChildClickListener {
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_tit)
    TextView tvTit;
    /**
     * Bound only so initView can hide it, since this screen reuses the record-list layout that
     * carries a clear button.
     */
    @BindView(R.id.tv_clear)
    TextView tv_clear;
    @BindView(R.id.course_list)
    RecyclerView courseList;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    private VideoCenterAdapter adapter;
    /**
     * Holds the rows of every page loaded so far and is handed whole to adapter.setData, so page 1
     * replaces it and later pages append to it.
     */
    private List<VideoCourseModle> list = new ArrayList<>();
    /**
     * The 1-based page sent as pageNo: onRefresh sets it to 1, onLoadMore raises it and
     * rollBackLaterPage lowers it after a failed later page.
     */
    private int pageIndex = 1;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_record_list);
        ButterKnife.bind(this);
        courseList.setLayoutManager(new LinearLayoutManager(mContext));
        DividerItemDecoration divider = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.divider));
        courseList.addItemDecoration(divider);
        adapter = new VideoCenterAdapter(mContext, 1);
        adapter.setOnItemClickListener(this);
        // Taps on the item_apply view inside a row go to onChildClick, apart from whole-row taps
        // that go to onItemClick.
        adapter.setOnChildClickListener(R.id.item_apply, this);
        courseList.setAdapter(adapter);
        // This activity is passed as the refresh and load-more listener here.
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // With auto load-more off, the next page is fetched only when the user pulls up at the
        // bottom, not just by scrolling to the end.
        refreshLayout.setEnableAutoLoadMore(false);
        tv_clear.setVisibility(View.GONE);
        tvTit.setText("已购课程");
    }

    @Override
    protected void initData() {
        loadData();
    }

    @Override
    protected void initListener() {

    }


    /** A failed later page keeps the rows shown and, while still current, is stepped back to be asked again. */
    private boolean rollBackLaterPage(int page) {
        // Example: pageIndex 3 fails, so it drops to 2 and the next pull asks for 3 again; if a
        // refresh has reset pageIndex to 1 in the meantime, 3 no longer matches and the reset
        // stands.
        if (page > 1 && pageIndex == page) pageIndex--;
        return page > 1;
    }

    private void loadData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", "" + SpUtil.getInstance().get("myuserid", ""));
        // The page is captured when the request is built, so the callbacks judge the request that
        // was sent even if pageIndex changes before the reply arrives.
        final int page = pageIndex;
        map.put("pageNo", pageIndex + "");
        map.put("pageSize", "10");
        map.put("isFree", "1");
        HttpNetNew.doHttpRequestWithSign(HttpNetNew.POST, "http://video-api.example/api/course/myList", map, new BaseCallBack() {
            @Override
            public void success(Object t) {
                dismissDialog();
                try {
                    String json = t.toString();
                    String json1;
                    // Only code "200" fills the list; its rows are read from data.list, and any
                    // exception while reading the reply lands in the catch below.
                    if (JsonUitl.getJson(json, "code").equals("200")) {
                        json1 = JsonUitl.getJson(json, "data");
                        json1 = JsonUitl.getJson(json1, "list");
                        List<VideoCourseModle> listItem = JsonUitl.stringToList(json1, VideoCourseModle.class);
                        // Both the local list and the adapter are emptied before page 1's rows go
                        // in, so a refresh does not leave the old rows in place.
                        if (pageIndex == 1) {
                            list.clear();
                            adapter.clearData();
                        }
                        if (listItem != null && listItem.size() > 0) {
                            list.addAll(listItem);
                        }
                        // The whole accumulated list is passed each time; for example, after two
                        // full pages it holds 20 rows.
                        adapter.setData(list);
                        if (list.size() > 0) {
                            showComplete();
                        } else {
                            showEmpty();
                        }
                    } else {
                        // A non-200 code on the first page shows the server's msg text over the network-error
                        // image; a failed later page keeps the rows and is asked again next time.
                        if (!rollBackLaterPage(page)) {
                            showEmpty(R.mipmap.img_empty_network, JsonUitl.getJson(json, "msg"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A reply that cannot be read is handled like a failed request: the empty view
                    // on page 1, a step back on a later page.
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
        // A row whose isCheckComment flag is set opens the apply list at HAD_INDEX; otherwise an
        // ApplyModle is built from the row's name, bind value, teacher value and id and sent as
        // the "model" extra.
        if (adapter.getItem(position).isCheckComment()) {
            ApplyListActivity.start(mContext, ApplyListActivity.HAD_INDEX);
        } else {
            Intent intent = new Intent(mContext, AddApplyActivity.class);
            ApplyModle applyModle = new ApplyModle();
            applyModle.setCourseName(adapter.getItem(position).getCourseName());
            applyModle.setCourseBindValue(adapter.getItem(position).getCourseBindValue());
            applyModle.setTeacherValua(adapter.getItem(position).getTeacherValua());
            applyModle.setCourseId(adapter.getItem(position).getId());
            intent.putExtra("model", applyModle);
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, View childView, int position) {
        // Positions outside the adapter's current rows are ignored.
        if (position < 0 || position >= adapter.getItemCount()) return;
        // Rows with bindState set open the series list with their id and name; the others open the
        // course page with the whole row.
        if (adapter.getItem(position).getBindState()) {
            PurchasedSeriesListActivity.start(mContext, adapter.getItem(position).getId(), adapter.getItem(position).getCourseName());
        } else {
            CourseCenterActivity.start(mContext, adapter.getItem(position));
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page number is raised before the request; a failed load rolls it back.
        pageIndex++;
        loadData();
        // The load-more is finished right after the request is sent rather than when it returns.
        this.refreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh always restarts at page 1, so the success callback clears the old rows before
        // adding the new ones.
        pageIndex = 1;
        loadData();
        this.refreshLayout.finishRefresh();
    }

    @OnClick(R.id.tv_back)
    public void onViewClicked() {
        finish();
    }
}
