/*
 * Shows the signed-in user's course orders as a paged list that is fetched ten rows at a time. A
 * pull-to-refresh resets to page 1 and a load-more steps to the next page, and both go through
 * loadData. A page-1 response replaces the rows, while later pages are appended to the shared
 * list. A later page that fails has pageIndex stepped back so the next load-more asks for it
 * again. A successful WeChat payment, delivered through EventBus (registered in initView,
 * unregistered in onDestroy), triggers a refresh. Tapping a row opens that order's detail.
 */
package telnonia.com.cn.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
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
import telnonia.com.cn.my.pay.event.WxPayResultEvent;
import telnonia.com.cn.utils.JsonUitl;
import telnonia.com.cn.utils.Logger;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.video.adapter.VideoBuyAdapter;
import telnonia.com.cn.video.model.VideoBuyModle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderListActivity extends BaseActivity implements OnRefreshLoadMoreListener, BaseRecyclerViewAdapter.OnItemClickListener {
    @BindView(R.id.tv_back)
    ImageView tvBack;
    @BindView(R.id.tv_tit)
    TextView tvTit;
    @BindView(R.id.order_list)
    RecyclerView orderList;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private VideoBuyAdapter adapter;
    private List<VideoBuyModle> list = new ArrayList<>();
    /**
     * One-based page number that the next request sends; changed only by onRefresh, onLoadMore and
     * rollBackLaterPage.
     */
    private int pageIndex = 1;

    @Override
    protected void initData() {
        loadData();
    }

    /** A failed later page keeps the rows shown and, while still current, is stepped back to be asked again. */
    private boolean rollBackLaterPage(int page) {
        // The step back happens only if no refresh or later load-more has moved pageIndex since
        // this request, so a newer page number is never undone; for page 1 it returns false and
        // the caller shows an empty view instead.
        if (page > 1 && pageIndex == page) pageIndex--;
        return page > 1;
    }

    private void loadData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", SpUtil.getInstance().get("myuserid", "") + "");
        // Captured at request time, so the callbacks know which page this response is for even if
        // pageIndex changes while it is in flight.
        final int page = pageIndex;
        params.put("pageNo", pageIndex + "");
        params.put("pageSize", "10");
        HttpNetNew.doHttpRequestWithSign(HttpNetNew.POST, "https://api.video.example/api/courseOrder/list", params, new BaseCallBack() {
            @Override
            public void success(Object obj) {
                try {
                    String mResultInfo = obj.toString();
                    String code = JsonUitl.getJson(mResultInfo, "code");
                    if (code.equals("200")) {
                        String data = JsonUitl.getJson(mResultInfo, "data");
                        String list_data = JsonUitl.getJson(data, "list");
                        List<VideoBuyModle> videoBuyModles;
                        videoBuyModles = JsonUitl.stringToList(list_data, VideoBuyModle.class);

                        // Here pageIndex is read when the response arrives; only then are the old
                        // rows dropped, so the list stays on screen until new data is in.
                        if (pageIndex == 1) {
                            list.clear();
                            adapter.clearData();
                        }
                        // An empty or missing list adds nothing, so the rows already shown are
                        // kept.
                        if (videoBuyModles != null && videoBuyModles.size() > 0) {
                            list.addAll(videoBuyModles);
                        }
                        // The adapter always gets the whole accumulated list, not just the new
                        // page.
                        adapter.setData(list);
                        if (list.size() > 0) {
                            showComplete();
                        } else {
                            showEmpty();
                        }
                    } else {
                        // For any code other than "200" on the first page, the server's "msg"
                        // text is shown on the empty view; a failed later page is retried next time.
                        if (!rollBackLaterPage(page)) {
                            showEmpty(R.mipmap.img_empty_network, JsonUitl.getJson(mResultInfo, "msg"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse errors are handled like a failed request: a later page is rolled back
                    // and the first page shows the empty view.
                    if (!rollBackLaterPage(page)) {
                        showEmpty();
                    }
                }
            }

            @Override
            public void failed(Object obj) {
                if (!rollBackLaterPage(page)) {
                    showEmpty();
                }
            }
        });
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_order_list);
        ButterKnife.bind(this);
        adapter = new VideoBuyAdapter(mContext);
        adapter.setOnItemClickListener(this);
        orderList.setAdapter(adapter);

        DividerItemDecoration decoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.divider));
        orderList.addItemDecoration(decoration);

        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Loading the next page needs an explicit pull-up, so each page request comes from a user
        // gesture.
        refreshLayout.setEnableAutoLoadMore(false);
        tvTit.setText("我的订单");

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initListener() {
    }

    @OnClick(R.id.tv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        // Guards against a click arriving for a position the adapter no longer has, for example
        // after the list was cleared.
        if (position >= 0 && position < adapter.getItemCount()) {
            OrderInfoActivity.start(mContext, adapter.getItem(position));
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Example: on page 2, a load-more asks for page 3; if that fails, rollBackLaterPage puts
        // pageIndex back to 2, so the next pull asks for page 3 again.
        pageIndex++;
        loadData();
        // The footer is closed right after the request is sent, without waiting for the response.
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 1;
        loadData();
        refreshLayout.finishRefresh();
    }

    @Subscribe
    public void onWxPayResultEvent(WxPayResultEvent event) {
        Logger.e("回调结果：" + event.isPaySuccess());
        // Only a successful payment reloads; autoRefresh runs onRefresh, which goes back to page
        // 1.
        if (event.isPaySuccess()) {
            refreshLayout.autoRefresh();
        }
    }
}
