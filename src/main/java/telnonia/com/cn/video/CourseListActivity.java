/*
 * Shows a paged list of the courses bound to the course id passed in the launching intent, fetched
 * from the server ten rows at a time. Pull-to-refresh sets pageIndex back to 1 and load-more
 * increments it, and both then call loadData. On page 1 its callback replaces the rows; on later
 * pages it appends them, and either way it hands the whole accumulated list to the adapter. A
 * failed later page steps pageIndex back through rollBackLaterPage so that page is asked for
 * again, while a failed first page shows the empty state. Tapping a row opens the detail page for
 * that row's course id.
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

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.utils.JsonUitl;
import telnonia.com.cn.video.adapter.VideoCourseAdapter;
import telnonia.com.cn.video.model.VideoCourseModle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class CourseListActivity extends BaseActivity implements BaseRecyclerViewAdapter.OnItemClickListener, OnRefreshLoadMoreListener {

    @BindView(R.id.tv_tit)
    TextView tvTit;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.course_list)
    RecyclerView courseList;
    private VideoCourseAdapter adapter;
    /**
     * Rows from every page loaded so far; the adapter is given this whole list after each
     * response, not just the newest page.
     */
    private List<VideoCourseModle> list = new ArrayList<>();
    /**
     * 1-based page most recently requested; only onRefresh, onLoadMore and rollBackLaterPage
     * change it.
     */
    private int pageIndex = 1;
    private String courseId = "";

    @OnClick({R.id.tv_back})
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void initData() {
        // getStringExtra gives null when the extra is missing, and that null then replaces the
        // empty default and is sent as the courseId parameter.
        courseId = getIntent().getStringExtra("courseId");
        loadData();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_course_list);
        ButterKnife.bind(this);
        courseList.setLayoutManager(new LinearLayoutManager(mContext));
        DividerItemDecoration decoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.divider));
        courseList.addItemDecoration(decoration);
        adapter = new VideoCourseAdapter(mContext);
        adapter.setOnItemClickListener(this);
        courseList.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // With auto load-more off, the next page is fetched only when the user pulls up, not when
        // the list is scrolled to its end.
        refreshLayout.setEnableAutoLoadMore(false);
        tvTit.setText("联报课程");
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onItemClick(RecyclerView parent, View itemView, int position) {
        // Guards against a click reported for a position the adapter no longer holds, for example
        // just after a refresh has cleared it.
        if (position >= 0 && position < adapter.getItemCount()) {
            CourseDetailActivity.start(mContext, adapter.getItem(position).getId());
        }

    }

    /** A failed later page keeps the rows shown and, while still current, is stepped back to be asked again. */
    private boolean rollBackLaterPage(int page) {
        // The step back happens only if no other refresh or load-more has moved pageIndex since
        // the request started. Example: page 3 fails while pageIndex is still 3, so pageIndex
        // becomes 2 and the next load-more asks for page 3 again; a failed page 1 returns false.
        if (page > 1 && pageIndex == page) pageIndex--;
        return page > 1;
    }

    private void loadData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("courseId", courseId);
        // The page number is captured so the callbacks know which page this response belongs to,
        // even if pageIndex changes before it arrives.
        final int page = pageIndex;
        map.put("pageNo", pageIndex + "");
        map.put("pageSize", "10");
        HttpNetNew.doHttpRequestWithSign(HttpNetNew.POST,
                "https://lessons.example/api/course/bindList", map, new BaseCallBack() {
                    @Override
                    public void success(Object response) {
                        try {
                            String s = response.toString();
                            String code = JsonUitl.getJson(s, "code");
                            if (code.equals("200")) {
                                String courseJson = JsonUitl.getJson(JsonUitl.getJson(s, "data"), "course");
                                List<VideoCourseModle> temp = (List<VideoCourseModle>) JsonUitl.stringToList(courseJson, VideoCourseModle.class);
                                // A first page replaces the earlier rows; any other page is added
                                // after them.
                                if (pageIndex == 1) {
                                    list.clear();
                                    adapter.clearData();
                                }
                                // A null or empty page adds nothing, but the adapter is still
                                // refreshed and the state is chosen from the total row count.
                                if (temp != null && temp.size() > 0) {
                                    list.addAll(temp);
                                }
                                adapter.setData(list);
                                // Example: ten rows are already shown and page 2 comes back empty;
                                // the list still holds 10, so the complete state is kept rather
                                // than the empty one.
                                if (list.size() > 0) {
                                    showComplete();
                                } else {
                                    showEmpty();
                                }

                            } else {
                                // a failed later page keeps the rows shown and is asked again next time
                                if (!rollBackLaterPage(page)) {
                                    // Only a failed first page reaches this line; it shows the
                                    // server's message with the network image.
                                    showEmpty(R.mipmap.img_empty_network, JsonUitl.getJson(s, "msg"));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (!rollBackLaterPage(page)) {
                                showEmpty();
                            }
                        }
                    }

                    @Override
                    public void failed(Object error) {
                        dismissDialog();
                        if (!rollBackLaterPage(page)) {
                            showEmpty();
                        }
                    }
                });
    }

    public static void start(Context context, String courseId) {
        Intent starter = new Intent(context, CourseListActivity.class);
        starter.putExtra("courseId", courseId);
        context.startActivity(starter);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // finishLoadMore below runs right after the request is sent, so the footer closes without
        // waiting for the response.
        pageIndex++;
        loadData();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The rows are cleared in the success callback, not here, so the old list stays visible
        // until the new first page arrives.
        pageIndex = 1;
        loadData();
        refreshLayout.finishRefresh();
    }
}
