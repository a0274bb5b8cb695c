/*
 * Shows a paged list of company video sections in a RecyclerView inside a pull-to-refresh layout,
 * requesting six items per page with a signed POST. The first page loads once, on the first
 * resume. Pull-to-refresh resets pageIndex to 1 and reloads, and load-more increments it. The
 * response callback then either replaces (page 1) or appends to the shared list and hands the
 * whole list to the adapter. Failed or non-200 responses roll pageIndex back, so the next
 * load-more asks for the same page again.
 */
package telnonia.com.cn.my.company;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseFragment;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.home.model.PicBean;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.utils.JsonUitl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 公司视频
 */
public class CompanyVedioListFragment extends BaseFragment implements OnRefreshLoadMoreListener, BaseRecyclerViewAdapter.OnChildClickListener {
    /**
     * ButterKnife.bind must run before mTopBackground or any bound view is used, because the bound
     * fields stay null until then; initUI depends on companyList and refreshLayout being bound.
     */
    protected View initView() {
        mRootView = View.inflate(mActivity, R.layout.fragment_company_list, null);
        ButterKnife.bind(this, mRootView);
        mTopBackground.setVisibility(View.VISIBLE);
        initUI();
        return mRootView;
    }

    /**
     * isFirst makes the initial request happen only on the first resume; returning to this
     * fragment later keeps the loaded list instead of refetching it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            loadData();
        }
    }

    protected void initData() {
    }

    /**
     * Wires the divider, the adapter and the refresh listener; the adapter reports clicks only on
     * the child view with id tv_more.
     */
    private void initUI() {
        /* recycler view的分割线*/
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider));
        companyList.addItemDecoration(dividerItemDecoration);

        adapter = new CompanyListAdapter(mActivity);
        adapter.setOnChildClickListener(R.id.tv_more, this);
        companyList.setAdapter(adapter);

        refreshLayout.setOnRefreshLoadMoreListener(this);//刷新、加载监听
        // With auto load-more off, onLoadMore runs only when the user pulls up past the end, not
        // when the list merely scrolls to the bottom.
        refreshLayout.setEnableAutoLoadMore(false);

    }

    /**
     * pageNo comes from pageIndex, which starts at 1; pageSize is fixed at 6, so page 3 covers
     * items 13 to 18.
     */
    private void loadData() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("pageNo", pageIndex + "");
        map.put("pageSize", "6");
        HttpNetNew.doHttpRequestWithSign(HttpNetNew.POST, "http://api.example/api//enterprise/sectionVideoList", map, new BaseCallBack() {
            @Override
            public void success(Object rs) {
                dismissDialog();
                try {
                    String json = rs.toString();
                    // Only a "200" code counts as success; any other code shows the network-empty
                    // state with the server's msg text.
                    if (JsonUitl.getJson(json, "code").equals("200")) {
                        String listJson = JsonUitl.getJson(JsonUitl.getJson(json, "data"), "list");
                        // An empty or literal "null" list returns early, leaving the current list,
                        // the adapter and pageIndex as they are.
                        if (TextUtils.equals("null", listJson) || TextUtils.isEmpty(listJson)) {
                            return;
                        }
                        List<PicBean> picList = JsonUitl.stringToList(listJson, PicBean.class);
                        // Page 1 clears both the local list and the adapter, so a refresh replaces
                        // the old rows instead of appending to them.
                        if (pageIndex == 1) {
                            list.clear();
                            adapter.clearData();
                        }
                        if (picList != null && picList.size() > 0) {
                            list.addAll(picList);
                        }
                        // The adapter always receives the whole accumulated list, not just the new
                        // page.
                        adapter.setData(list);
                        if (list.size() > 0) {
                            showComplete();
                        } else {
                            showEmpty(getView());
                        }
                    } else {
                        // Undoes the increment from onLoadMore: if the request for page 3 fails,
                        // pageIndex goes back to 2, so the next pull-up asks for page 3 again.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        showEmpty(getView(), R.mipmap.img_empty_network, JsonUitl.getJson(json, "msg"));
                    }
                } catch (Exception e) {
                    // A parse error falls back to the plain empty state without touching
                    // pageIndex.
                    e.printStackTrace();
                    showEmpty(getView());
                }
            }

            public void failed(Object error) {
                dismissDialog();
                if (pageIndex > 1) {
                    pageIndex--;
                }
                // The fragment may already be detached when the callback arrives, in which case
                // getView returns null.
                if (null != getView())
                    showEmpty(getView());
            }
        });
    }

    @Override
    public void onChildClick(RecyclerView parent, View childView, int position) {
        // Guards against stale positions, for example a click that arrives after the adapter data
        // was cleared.
        if (position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        Intent intent = new Intent(mActivity, CompanyMoreListActivity.class);
        // Passes id, parentId and codeValueStr as the "id", "parentId" and "title" extras that
        // CompanyMoreListActivity receives.
        intent.putExtra("id", adapter.getItem(position).getId());
        intent.putExtra("parentId", adapter.getItem(position).getParentId());
        intent.putExtra("title", adapter.getItem(position).getCodeValueStr());
        startActivity(intent);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The footer animation is closed after 100 ms, whatever the request does; with an empty
        // list no page has loaded yet, so paging further is skipped.
        this.refreshLayout.finishLoadMore(100);
        if (list.size() == 0) {
            return;
        }
        pageIndex++;
        loadData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // finishRefresh runs right away, before the response arrives, so the header closes while
        // the request is still in flight.
        pageIndex = 1;
        loadData();
        refreshLayout.finishRefresh();
    }

    @BindView(R.id.company_list)
    RecyclerView companyList;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.top_background)
    View mTopBackground;

    private View mRootView;
    private CompanyListAdapter adapter;
    private int pageIndex = 1;
    /**
     * Holds every page loaded so far, in request order; it is cleared only when page 1 succeeds.
     */
    private List<PicBean> list = new ArrayList<>();
    private boolean isFirst = true;
}
