/*
 * Shows the courses bound to one course, whose id and title arrive as the courseId and courseName
 * extras that start puts on the Intent. initData reads those extras and calls autoRefresh, so the
 * first page comes through onRefresh, which resets pageIndex and calls loadData. loadData posts
 * the user id, courseId and page, reads the rows from data.course, and adds them to the shared
 * list behind the adapter. rollBackLaterPage undoes a failed later page so it is asked for again
 * on the next pull. A row tap opens the course page, and the apply button opens either the apply
 * list or a new apply form.
 */
package telnonia.com.cn.video;

import android.content.Context;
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

/**
 * 功能:-----------------系列课列表
 */
public class PurchasedSeriesListActivity extends BaseActivity implements BaseRecyclerViewAdapter.OnItemClickListener, OnRefreshLoadMoreListener, BaseRecyclerViewAdapter.OnChildClickListener {

    @BindView(R.id.tv_tit)
    TextView tvTit;
    @BindView(R.id.course_list)
    RecyclerView courseList;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    private VideoCenterAdapter adapter;
    private List<VideoCourseModle> list = new ArrayList<>();
    private int pageIndex = 1;
    /**
     * Set from the Intent in initData and sent with every page request; it stays the empty string
     * only until initData runs.
     */
    private String courseId = "";

    /**
     * Callers open this screen here so the extras carry the same keys that initData reads back.
     */
    public static void start(Context context, String courseId, String courseName) {
        Intent intent = new Intent(context, PurchasedSeriesListActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("courseName", courseName);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_course_list);
        ButterKnife.bind(this);
        courseList.setLayoutManager(new LinearLayoutManager(mContext));
        DividerItemDecoration divider = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.divider));
        courseList.addItemDecoration(divider);
        adapter = new VideoCenterAdapter(mContext, 1);
        adapter.setOnItemClickListener(this);
        adapter.setOnChildClickListener(R.id.item_apply, this);
        courseList.setAdapter(adapter);
        // As in the other lists, this activity is passed as the refresh and load-more listener.
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Off, so the next page is fetched only on an explicit pull-up at the bottom.
        refreshLayout.setEnableAutoLoadMore(false);
    }

    @Override
    protected void initData() {
        courseId = getIntent().getStringExtra("courseId");
        tvTit.setText(getIntent().getStringExtra("courseName"));
        // Unlike the other lists, loading begins through the refresh layout's autoRefresh rather
        // than a direct loadData call, so the first page comes from onRefresh.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initListener() {

    }


    /** A failed later page keeps the rows shown and, while still current, is stepped back to be asked again. */
    private boolean rollBackLaterPage(int page) {
        // Example: a failed page 2 while pageIndex is still 2 sets it back to 1; a failure on page
        // 1 changes nothing and returns false, so the caller shows the empty view.
        if (page > 1 && pageIndex == page) pageIndex--;
        return page > 1;
    }

    private void loadData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", "" + SpUtil.getInstance().get("myuserid", ""));
        map.put("courseId", courseId);
        // The page is captured here so the callbacks check the page that was actually requested,
        // not whatever pageIndex holds when the reply comes back.
        final int page = pageIndex;
        map.put("pageNo", pageIndex + "");
        map.put("pageSize", "10");
        HttpNetNew.doHttpRequestWithSign(HttpNetNew.POST, "http://video-api.example/api/course/bindList", map, new BaseCallBack() {
            @Override
            public void success(Object t) {
                dismissDialog();
                try {
                    String json = t.toString();
                    if (JsonUitl.getJson(json, "code").equals("200")) {
                        json = JsonUitl.getJson(json, "data");
                        json = JsonUitl.getJson(json, "course");
                        // When data.course comes back as the text "null", the callback returns at
                        // once, so the list, the adapter and the empty or complete view all stay
                        // as they were.
                        if (json.equals("null")) return;
                        List<VideoCourseModle> listItem = JsonUitl.stringToList(json, VideoCourseModle.class);
                        // Page 1 empties both the local list and the adapter first; later pages
                        // only append.
                        if (pageIndex == 1) {
                            list.clear();
                            adapter.clearData();
                        }
                        if (listItem != null && listItem.size() > 0) {
                            list.addAll(listItem);
                        }
                        adapter.setData(list);
                        // The empty view appears only when no page has brought a row; once any
                        // rows are loaded, the complete view stays.
                        if (list.size() == 0) {
                            showEmpty();
                        } else {
                            showComplete();
                        }
                    } else {
                        // A non-200 code on the first page shows the server's msg text on the network-error
                        // image; a failed later page keeps the rows and is asked again next time.
                        if (!rollBackLaterPage(page)) {
                            showEmpty(R.mipmap.img_empty_network, JsonUitl.getJson(json, "msg"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A reply that fails to parse is handled like a network failure.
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
        // A checked row opens the apply list at HAD_INDEX; an unchecked row gets a new ApplyModle
        // built from its name, bind value, teacher value and id, sent to AddApplyActivity as the
        // "model" extra.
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
        // Every valid row opens the course page with the whole row, whatever its bind state;
        // positions outside the adapter are ignored.
        if (position < 0 || position >= adapter.getItemCount()) return;
        CourseCenterActivity.start(mContext, adapter.getItem(position));
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page is raised before the request and lowered again if the request fails.
        pageIndex++;
        loadData();
        this.refreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resets to page 1 on every pull-down, including the first one started by autoRefresh in
        // initData.
        pageIndex = 1;
        loadData();
        this.refreshLayout.finishRefresh();
    }

    @OnClick(R.id.tv_back)
    public void onViewClicked() {
        finish();
    }
}
