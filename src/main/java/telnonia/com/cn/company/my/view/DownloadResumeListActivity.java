/*
 * selectTab resets the page, builds a new ResumeListAdapter for the tab and loads page 1.
 * Pull-to-refresh reloads page 1, and load-more appends the next page while loadMore allows it.
 * index, mPageNo and mDatas are shared with the callbacks. Each request captures its tab and page,
 * so late replies for a tab no longer shown are dropped. An item click opens PreviewResumeActivity
 * for the resume at that position in mDatas.
 */
package telnonia.com.cn.company.my.view;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.company.resume.adapter.ResumeListAdapter;
import telnonia.com.cn.company.resume.dao.ResumeListDao;
import telnonia.com.cn.company.resume.model.ResumeModel;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.http.Response;
import telnonia.com.cn.my.resume.view.PreviewResumeActivity;
import telnonia.com.cn.utils.SpUtil;

/**
 * 简历管理: the company's resumes in four lists, chosen by the "index" extra and the tabs:
 * 0 收到的简历, 1 已查看, 2 已下载, 3 已邀请面试.
 */
public class DownloadResumeListActivity extends BaseActivity implements OnRefreshLoadMoreListener {
    @BindView(R.id.tv_back)
    ImageView tvBack;
    @BindView(R.id.tv_tit)
    TextView tvTit;
    @BindView(R.id.tv_tab_receive)
    TextView tvTabReceive;
    @BindView(R.id.tv_tab_read)
    TextView tvTabRead;
    @BindView(R.id.tv_tab_down)
    TextView tvTabDown;
    @BindView(R.id.tv_tab_invite)
    TextView tvTabInvite;
    @BindView(R.id.resume_list)
    RecyclerView resumeList;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    private TextView[] tabs;
    /**
     * Tab from 0 to 3; sent to the server as "type".
     */
    private int index = 0;
    private int mPageNo = 1;
    /**
     * Set from the last reply: whether pages remain after mPageNo.
     */
    private boolean loadMore = true;
    private ResumeListAdapter adapter;
    /**
     * The master list; the adapter only ever gets copies.
     */
    private final List<ResumeModel> mDatas = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_download_resume_list);
        ButterKnife.bind(this);
        tvTit.setText("简历管理");
        tabs = new TextView[]{tvTabReceive, tvTabRead, tvTabDown, tvTabInvite};
        resumeList.setLayoutManager(new LinearLayoutManager(mContext));
        // Auto load-more is off, so the next page loads only on an explicit pull.
        refresh.setEnableAutoLoadMore(false);
        refresh.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        // With no "index" extra the received list shows first.
        selectTab(getIntent().getIntExtra("index", 0));
    }

    @Override
    protected void initListener() {
    }

    /**
     * Shows the list of the given tab from its first page.
     */
    private void selectTab(int i) {
        index = i;
        for (int t = 0; t < tabs.length; t++) {
            tabs[t].setSelected(t == index);
        }
        // A new adapter for each tab, because the adapter is built with the tab's index.
        adapter = new ResumeListAdapter(mContext, index);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                Intent intent = new Intent(mContext, PreviewResumeActivity.class);
                intent.putExtra("way", "search");
                intent.putExtra("resId", mDatas.get(position).resId + "");
                startActivity(intent);
            }
        });
        resumeList.setAdapter(adapter);
        // Cleared before the request, so the old tab's rows are not shown under the new tab.
        mDatas.clear();
        mPageNo = 1;
        loadData(1);
    }

    /**
     * type 1 reloads the list, 2 appends the next page.
     */
    private void loadData(final int type) {
        showAlertDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("memId", SpUtil.getInstance().get("companyuserid", "") + "");
        params.put("type", index + "");
        params.put("pageNo", mPageNo + "");
        // Fixed page size of 10.
        params.put("pageSize", "10");
        final int forIndex = index;
        final int forPage = mPageNo;
        ResumeListDao.fetchResumeListData(HttpNetNew.POST, "https://app.recruit.example/mem/resume/list", params, new BaseCallBack() {
            @Override
            public void success(Object data) {
                dismissDialog();
                // Example: the user switches from tab 0 to tab 2 before tab 0's reply arrives;
                // that reply is discarded.
                if (forIndex != index) {
                    return;
                }
                Response<List<ResumeModel>> body = (Response<List<ResumeModel>>) data;
                if (type == 1) {
                    mDatas.clear();
                }
                if (body.data != null) {
                    mDatas.addAll(body.data);
                }
                // Example: with totalPage 3, page 2 leaves loadMore true and page 3 sets it false.
                loadMore = mPageNo < body.totalPage;
                // A copy, so later changes to mDatas do not reach the adapter until the next
                // setData.
                adapter.setData(new ArrayList<>(mDatas));
                tvEmpty.setVisibility(mDatas.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void failed(Object error) {
                dismissDialog();
                // Undoes the increment only for a failed append of the tab and page still shown.
                // Example: page 3 fails, mPageNo goes back to 2, and the next pull asks for 3
                // again.
                if (type == 2 && forIndex == index && mPageNo == forPage) {
                    mPageNo--;
                }
                tvEmpty.setVisibility(mDatas.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @OnClick({R.id.tv_back, R.id.tv_tab_receive, R.id.tv_tab_read, R.id.tv_tab_down, R.id.tv_tab_invite})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_tab_receive:
                selectTab(0);
                break;
            case R.id.tv_tab_read:
                selectTab(1);
                break;
            case R.id.tv_tab_down:
                selectTab(2);
                break;
            case R.id.tv_tab_invite:
                selectTab(3);
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The pull indicator stops at once; the dialog shows progress instead.
        refreshLayout.finishRefresh();
        mPageNo = 1;
        loadData(1);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        refreshLayout.finishLoadMore();
        // Past the last page a pull does nothing.
        if (!loadMore) {
            return;
        }
        mPageNo++;
        loadData(2);
    }
}
