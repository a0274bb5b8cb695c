package telnonia.com.cn.video;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.video.adapter.MyApplyAdapter;
import telnonia.com.cn.video.adapter.MyHadApplyAdapter;
import telnonia.com.cn.video.model.ApplyModle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Two-tab list of the user's courses: tab 0 holds courses not yet commented on, tab 1 the comments
 * already written. Each tab keeps its own list, page number and adapter.
 */
public class ApplyListActivity extends BaseActivity implements BaseRecyclerViewAdapter.OnItemClickListener, OnRefreshLoadMoreListener, BaseRecyclerViewAdapter.OnChildClickListener {

    @BindView(R.id.tv_tit)
    TextView tvTit;
    @BindView(R.id.tv_not)
    TextView tvNot;
    @BindView(R.id.line_not)
    View lineNot;
    @BindView(R.id.tv_had)
    TextView tvHad;
    @BindView(R.id.line_had)
    View lineHad;
    @BindView(R.id.course_list)
    RecyclerView courseList;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private MyApplyAdapter not_adapter;
    private MyHadApplyAdapter had_adapter;
    private List<ApplyModle> notList = new ArrayList<>();//0
    private List<ApplyModle> hadList = new ArrayList<>();//1
    /**
     * Pages start at 1; page 1 means "replace", any higher page means "append".
     */
    private int not_pageIndex = 1;
    private int had_pageIndex = 1;
    private int type = NOT_INDEX;//0未评价  1已评价

    public static final int NOT_INDEX = 0;//0未评价
    public static final int HAD_INDEX = 1;//1已评价


    /**
     * flag picks the opening tab, NOT_INDEX or HAD_INDEX.
     */
    public static void start(Context context, int flag) {
        Intent intent = new Intent(context, ApplyListActivity.class);
        intent.putExtra("flag", flag);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        type = getIntent().getIntExtra("flag", NOT_INDEX);
        changUI(type);
        // initList has already attached not_adapter, so only the other tab needs swapping here.
        if (type == HAD_INDEX) {
            courseList.setAdapter(had_adapter);
        }
        loadData();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_apply_list);
        ButterKnife.bind(this);
        tvTit.setText("我的评价");
        // Registered in initView and unregistered in onDestroy; update() listens for comments
        // saved in AddApplyActivity.
        EventBus.getDefault().register(this);
        initList();
    }

    @Override
    protected void initListener() {

    }

    private void changUI(int index) {
        if (index == NOT_INDEX) {
            tvNot.setSelected(true);
            tvHad.setSelected(false);
            tvNot.getPaint().setFakeBoldText(true);
            tvHad.getPaint().setFakeBoldText(false);
            tvNot.setTextSize(16);
            tvHad.setTextSize(14);
            lineNot.setVisibility(View.VISIBLE);
            lineHad.setVisibility(View.INVISIBLE);
        } else {
            tvNot.setSelected(false);
            tvHad.setSelected(true);
            tvNot.getPaint().setFakeBoldText(false);
            tvHad.getPaint().setFakeBoldText(true);
            tvNot.setTextSize(14);
            tvHad.setTextSize(16);
            lineNot.setVisibility(View.INVISIBLE);
            lineHad.setVisibility(View.VISIBLE);
        }
    }

    private void initList() {
        courseList.setLayoutManager(new LinearLayoutManager(mContext));
        not_adapter = new MyApplyAdapter(mContext);
        not_adapter.setOnItemClickListener(this);
        not_adapter.setOnChildClickListener(R.id.tv_goto, this);
        courseList.setAdapter(not_adapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        refreshLayout.setEnableAutoLoadMore(false);

        had_adapter = new MyHadApplyAdapter(mContext);
        had_adapter.setOnItemClickListener(this);
    }

    private void loadData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", SpUtil.getInstance().get("myuserid", "") + "");
        // Tab 0 uses the course list endpoint; tab 1 swaps in the comment list endpoint. Both take
        // the same paging parameters.
        String url = "http://api.courses.example/api/course/pageCourseListByPage";
        if (type == NOT_INDEX) {
            params.put("pageNo", not_pageIndex + "");
        } else {
            url = "http://api.courses.example/api/courseComment/getCourseCommentListByUserId";
            params.put("pageNo", had_pageIndex + "");
        }
        params.put("pageSize", "10");
        final int reqType = type;

        HttpNetNew.doHttpRequestWithSign(HttpNetNew.POST, url, params, new BaseCallBack() {
            @Override
            public void failed(Object result) {
                dismissDialog();
                showEmpty();
            }

            @Override
            public void success(Object result) {
                try {
                    String response = result.toString();
                    String code = JsonUitl.getJson(response, "code");
                    if (code.equals("200")) {
                        String data = JsonUitl.getJson(response, "data");
                        String rows = JsonUitl.getJson(data, "list");
                        List<ApplyModle> temps = JsonUitl.stringToList(rows, ApplyModle.class);
                        // The branch is chosen by the type captured when the request was sent, so
                        // results stay with the tab that asked for them.
                        if (reqType == NOT_INDEX) {
                            // First page wipes earlier results so a refresh cannot leave
                            // duplicates behind.
                            if (not_pageIndex == 1) {
                                notList.clear();
                                not_adapter.clearData();
                            }
                            if (temps != null && temps.size() > 0) {
                                notList.addAll(temps);
                            }
                            not_adapter.setData(notList);
                            // Emptiness is judged on the whole accumulated list, so an empty later
                            // page still shows the rows already loaded.
                            if (notList.size() == 0) {
                                showEmpty();
                            } else {
                                showComplete();
                            }
                        } else {
                            if (had_pageIndex == 1) {
                                hadList.clear();
                                had_adapter.clearData();
                            }
                            if (temps != null && temps.size() > 0) {
                                hadList.addAll(temps);
                            }
                            had_adapter.setData(hadList);
                            if (hadList.size() == 0) {
                                showEmpty();
                            } else {
                                showComplete();
                            }
                        }
                    } else {
                        String msg = JsonUitl.getJson(response, "msg");
                        showEmpty(R.mipmap.img_empty_network, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showEmpty();
                }
            }
        });
    }


    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        if (type == NOT_INDEX) {
            // Bounds check guards against taps that land while the list is being replaced.
            if (position >= 0 && position < not_adapter.getItemCount()) {
                CourseDetailActivity.start(mContext, not_adapter.getItem(position).getCourseId());
            }
        } else {
            if (position >= 0 && position < had_adapter.getItemCount()) {
                CourseDetailActivity.start(mContext, had_adapter.getItem(position).getCourseId());
            }
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Paging advances only for the visible tab; the other tab keeps its own position.
        if (type == NOT_INDEX)
            not_pageIndex++;
        else
            had_pageIndex++;
        loadData();
        // Finishes the footer animation right after the request is sent, not when it completes.
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resets to page 1 so the response handler clears the list before filling it.
        if (type == NOT_INDEX)
            not_pageIndex = 1;
        else
            had_pageIndex = 1;
        loadData();
        refreshLayout.finishRefresh();
    }


    @OnClick({R.id.tv_not, R.id.tv_had, R.id.tv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_not:
                type = NOT_INDEX;
                changUI(type);
                courseList.setAdapter(not_adapter);
                // A tab is fetched only the first time it is shown empty; after that the cached
                // list is reused without a network call.
                if (notList.size() == 0) {
                    loadData();
                } else {
                    not_adapter.setData(notList);
                    showComplete();
                }
                break;
            case R.id.tv_had:
                type = HAD_INDEX;
                changUI(type);
                courseList.setAdapter(had_adapter);
                if (hadList.size() == 0) {
                    loadData();
                } else {
                    had_adapter.setData(hadList);
                    showComplete();
                }
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    public void onChildClick(RecyclerView parent, View view, int position) {
        // Only not_adapter registers this listener, for its tv_goto button, so the row always
        // comes from the not-yet-commented list.
        if (position >= 0 && position < not_adapter.getItemCount()) {
            Intent intent = new Intent(mContext, AddApplyActivity.class);
            // ApplyModle goes in as a Serializable extra, matching getSerializableExtra in
            // AddApplyActivity.
            intent.putExtra("model", not_adapter.getItem(position));
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void update(ApplyModle model) {
        // Triggers the layout's refresh, which comes back through onRefresh and reloads page 1 of
        // the current tab, so the newly commented course drops off the list.
        refreshLayout.autoRefresh();
    }
}
