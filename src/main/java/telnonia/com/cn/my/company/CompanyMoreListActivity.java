/*
 * Shows one section's full, paged list of entries. initView inflates the layout, binds the views
 * and wires the adapter and refresh layout. initData uses the bound toolbar; it reads id, parentId
 * and title from the launching Intent, sets the title and requests the first page. Each request
 * posts id, parentId, pageNo and a pageSize of 10; on code 200 it appends the returned
 * enterpriseList to list and hands that list to the adapter. Pull-to-refresh resets to page 1,
 * load-more advances only after a page returned items, and a failed later page rolls the index
 * back.
 */
package telnonia.com.cn.my.company;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.home.fragment.CompanyPlayVedioActivity;
import telnonia.com.cn.home.fragment.PlayVedioDetailActivity;
import telnonia.com.cn.home.model.PicBean;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.utils.JsonUitl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CompanyMoreListActivity extends BaseActivity implements BaseRecyclerViewAdapter.OnItemClickListener, OnRefreshLoadMoreListener {

    @BindView(R.id.company_list)
    RecyclerView companyList;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.coordinator)
    CoordinatorLayout coordinator;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    private CompanyMoreListAdapter adapter;
    /**
     * One-based. It is reset to 1 on refresh, raised by onLoadMore, and lowered again if that
     * later page fails.
     */
    private int pageIndex=1;// 当前页索引
    /**
     * Holds every entry received since the last page-1 load, and is the list handed to the
     * adapter.
     */
    private List<PicBean> list= new ArrayList<>();
    private String id="";
    private String parentId="";
    /**
     * Set true when a page returned entries and false when the response held no enterpriseList;
     * onLoadMore only requests another page while it is true.
     */
    private boolean loadingMore;
    private  String title="";

    @Override
    protected void initView() {
        setContentView(R.layout.activity_company_more_list);
        ButterKnife.bind(this);
        initUI();
    }

    @Override
    protected void initData() {
        id = getIntent().getStringExtra("id");
        parentId = getIntent().getStringExtra("parentId");
        title = getIntent().getStringExtra("title");
        toolbar.setTitle(title);
        loadData();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void initListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });

    }
    private void initUI() {

        DividerItemDecoration divider = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        // The divider is drawn with a transparent colour, so rows get no visible line.
        divider.setDrawable(ContextCompat.getDrawable(mContext, R.color.transparent));
        companyList.addItemDecoration(divider);

        adapter = new CompanyMoreListAdapter(mContext);
        adapter.setOnItemClickListener(this);
        companyList.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Load-more fires only on an explicit pull-up, not automatically when the end of the list
        // scrolls into view.
        refreshLayout.setEnableAutoLoadMore(false);

    }


    private void loadData() {
        final HashMap<String, String> map = new HashMap<>();
        map.put("id",id);
        map.put("parentId", parentId);
        map.put("pageNo", "" + pageIndex);
        map.put("pageSize", "10");
        HttpNetNew.doHttpRequestWithSign(HttpNetNew.POST, "http://video-api.example/api//enterprise/getSectionDetails", map, new BaseCallBack() {
            @Override
            public void failed(Object error) {
                dismissDialog();
                // On a later page, the index steps back so the next load-more retries the same
                // page, and the entries already shown stay. Only a failed first page shows the
                // empty view.
                if (pageIndex > 1) {
                    pageIndex--;
                    return;
                }
                showEmpty();
            }

            @Override
            public void success(Object object) {
                dismissDialog();
                try {
                    String rest = object.toString();
                    String code = JsonUitl.getJson(rest, "code");
                    // The code is compared as a string. Any other value shows the network empty
                    // image with the server's msg text.
                    if (code.equals("200")) {
                        String data=JsonUitl.getJson(rest, "data");
                        String entity=JsonUitl.getJson(data, "entity");
                        String enterpriseList=JsonUitl.getJson(entity, "enterpriseList");
                        // A missing enterpriseList, or one that is the literal text null, stops
                        // further loading and leaves the list and the view unchanged.
                        if (TextUtils.equals("null", enterpriseList) || TextUtils.isEmpty(enterpriseList)) {
                            loadingMore=false;
                            return;
                        }
                        List<PicBean> enterpriseListBean = JsonUitl.stringToList(enterpriseList, PicBean.class);
                        // Page 1 replaces whatever was shown, whether it comes from the first load
                        // or from a refresh.
                        if (pageIndex == 1) {
                            list.clear();
                            adapter.clearData();
                        }
                        if (enterpriseListBean != null && enterpriseListBean.size() > 0) {
                            loadingMore=true;
                            list.addAll(enterpriseListBean);
                        }
                        // The whole accumulated list is passed each time, not just the new page.
                        adapter.setData(list);
                        if(list.size()>0) {
                            showComplete();
                        }else{
                            showEmpty();
                        }
                    }else{
                        showEmpty(R.mipmap.img_empty_network, JsonUitl.getJson(rest,"msg"));
                    }

                } catch (Exception e) {
                    // Any exception while parsing the response or binding the data ends in the
                    // empty view.
                    e.printStackTrace();
                    showEmpty();
                }

            }
        });

    }
    @Override
    public void onItemClick(RecyclerView parent, View itemView, int pos) {

        // Ignores positions outside the adapter's current data.
        if (pos < 0 || pos >= adapter.getItemCount()) {
            return;
        }
        // Enterprise entries (flag 1) also pass the member id to CompanyPlayVedioActivity; other
        // entries go to PlayVedioDetailActivity with only the entry.
        if (adapter.getData().get(pos).getIsenterprise() == 1) {
            Intent intent = new Intent(mContext, CompanyPlayVedioActivity.class);
            intent.putExtra("memId", adapter.getData().get(pos).getMember());
            intent.putExtra("data", (Serializable) adapter.getData().get(pos));
            startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, PlayVedioDetailActivity.class);
            intent.putExtra("data", (Serializable) adapter.getData().get(pos));
            startActivity(intent);
        }
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        pageIndex = 1;
        loadData();
        // The refresh indicator is closed straight away and does not wait for the request to
        // finish.
        refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // The load-more indicator is closed before any early return, so it never waits on a
        // request.
        refreshLayout.finishLoadMore();
        if (list.size() == 0) {
            return;  //如果为第一次加载或者没有数据 return;
        }
        // Advances only after a page that returned entries; for example, after page 2 returns
        // items, pageIndex becomes 3 for the next request.
        if(loadingMore) {
            pageIndex++;
            loadData();
        }
    }
}
