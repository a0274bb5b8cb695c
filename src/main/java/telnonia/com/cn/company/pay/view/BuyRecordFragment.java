/*
 * Shows the company user's paged purchase records in a RecyclerView with pull-to-refresh and
 * load-more, optionally filtered by a record type. Every load goes through requestData. loadType 1
 * resets to page 1 and replaces the list, while loadType 2 appends the page that onLoadMore has
 * already advanced mPageNo to. The filter comes from the fragment arguments at start and can later
 * be switched by an OnRecordTypeChangeEvent; a PaySucceedEvent.Succeed also reloads page 1. The
 * EventBus registration made in initView is removed in onDestroy.
 */
package telnonia.com.cn.company.pay.view;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseFragment;
import telnonia.com.cn.company.pay.adapter.BuyRecordAdapter;
import telnonia.com.cn.company.pay.event.OnRecordTypeChangeEvent;
import telnonia.com.cn.company.pay.model.BuyRecordBean;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.http.Response;
import telnonia.com.cn.my.pay.event.PaySucceedEvent;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 购买记录
 */
public class BuyRecordFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    /**
     * Accumulates every page loaded since the last page-1 reload; the adapter is handed this same
     * list after each response.
     */
    private List<BuyRecordBean> mBuyRecordBeanList = new ArrayList<>();
    private BuyRecordAdapter mBuyRecordAdapter;
    private int mPageNo=1;
    @BindView(R.id.recyclerview)
    RecyclerView mRvRecordView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mLayoutSrl;
    // 还有下一页时为 true
    private boolean mIsViewPrepared;
    private String typeId = "";
    /**
     * CONDITION_ALL means no type filter, so no "type" parameter is sent.
     */
    private int mRecordType = CONDITION_ALL;
    private View mView;
    private boolean isLoading;

    public static BuyRecordFragment newInstance() {
        return new BuyRecordFragment();
    }
    /**
     * These codes are accepted as typeId or from OnRecordTypeChangeEvent and sent verbatim as the
     * type parameter, e.g. CONDITION_TOP goes out as "12".
     */
    public static final int CONDITION_ALL = -1;
    public static final int CONDITION_POSITION = 1;//购买职位
    public static final int CONDITION_RESUME = 2;//购买简历
    public static final int CONDITION_VIP = 3;
    public static final int CONDITION_HIGH_LIGHT = 11;//高亮
    public static final int CONDITION_TOP = 12;//置顶

    /**
     * Stores typeId in the arguments Bundle so initData can read it as the filter; the no-argument
     * newInstance leaves it unset, which gives all records.
     */
    public static BuyRecordFragment newInstance(int typeId) {
        BuyRecordFragment fragment = new BuyRecordFragment();
        Bundle args = new Bundle();
        args.putInt("typeId", typeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initView() {
        mView = View.inflate(mActivity, R.layout.fragment_buy_resume_position_record_layout, null);
        ButterKnife.bind(this, mView);
        EventBus.getDefault().register(this);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider));
        mRvRecordView.addItemDecoration(dividerItemDecoration);
        mBuyRecordAdapter = new BuyRecordAdapter(mActivity);
        mRvRecordView.setLayoutManager(new LinearLayoutManager(mActivity));
        mLayoutSrl.setOnRefreshListener(this);
        mLayoutSrl.setOnLoadMoreListener(this);
        // Auto load-more is off, so the next page is requested only when the user triggers
        // load-more.
        mLayoutSrl.setEnableAutoLoadMore(false);
        mRvRecordView.setAdapter(mBuyRecordAdapter);
        return mView;
    }

    @Override
    protected void initData() {
        // An argument missing from the Bundle falls back to CONDITION_ALL, which means all records.
        mRecordType = getArguments() != null ? getArguments().getInt("typeId", CONDITION_ALL) : CONDITION_ALL;
        // Without a network connection nothing is requested here, and the list stays empty until a
        // refresh or an event triggers a load.
        if (Util.checkNet(mActivity)) {
            requestData(1);
        }
    }


    @Override
    protected void initListener() {

    }

    // loadType: 1 重新加载第一页，2 加载下一页
    private void requestData(final int loadType) {
        if (loadType == 1) {
            mPageNo = 1;
        }
        HashMap<String, String> param = new HashMap<String, String>();

        // The member id comes from SpUtil under companyuserid and falls back to an empty string.
        String userId = (String) SpUtil.getInstance().get("companyuserid", "");
        param.put("memId", userId);
        param.put("pageNo", "" + mPageNo);
        param.put("pageSize", "10");
        // Only a real filter adds type; e.g. CONDITION_RESUME sends type="2", while CONDITION_ALL
        // sends none.
        if (mRecordType != CONDITION_ALL) {
            param.put("type", "" + mRecordType);
        }
        isLoading = true;
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "https://app.recruit.example/mem/position/order/lists", param, new BaseCallBack() {


            @Override
            public void success(Object object) {
                dismissDialog();
                // The old rows are dropped before parsing, so a page-1 reload replaces the list
                // instead of appending to it.
                if (loadType == 1) {
                    mBuyRecordBeanList.clear();
                }
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<Response<List<BuyRecordBean>>>() {
                    }.getType();
                    Response response = gson.fromJson(object.toString(), type);
                    if (response != null && response.data != null) {
                        // An empty page adds nothing, but the adapter is still handed the list,
                        // which is now empty after a page-1 reload with no rows.
                        if (((List) response.data).size() > 0) {
                            mBuyRecordBeanList.addAll((List) response.data);
                        }
                        mBuyRecordAdapter.setData(mBuyRecordBeanList);
                    }
                    // Sets the has-more flag from totalPage. With mPageNo 2 and totalPage 3 it
                    // becomes true; at page 3 of 3 it is false and onLoadMore stops requesting.
                    if (mPageNo >= response.totalPage) {
                        mIsViewPrepared = false;
                    } else {
                        mIsViewPrepared = true;
                    }
                    if (mBuyRecordBeanList.size() == 0) {
                        showEmpty(mView, R.mipmap.img_empty_record,
                                "你目前还没有相关购买记录");
                    } else {
                        showComplete();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Only a load-more failure rolls back, and never below page 1; a page-1 reload
                    // needs no rollback because it always resets mPageNo.
                    if (loadType == 2 && mPageNo > 1) {
                        mPageNo--;
                    }
                    showEmpty(mView);
                    ToastDialog.showToast(mActivity, UIUtils.getString(R.string
                            .link_server_fail));
                }
            }

            @Override
            public void failed(Object object) {
                dismissDialog();
                if (loadType == 2 && mPageNo > 1) {
                    mPageNo--;
                }
                ToastDialog.showToast(mActivity, UIUtils.getString(R.string
                        .link_server_fail));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden == false) {
            // Coming back into view reloads page 1, but only when the last response reported more
            // pages.
            if (mIsViewPrepared && Util.checkNet(mActivity)) {
                // Posting to the refresh layout defers the request to a later pass of its message
                // queue instead of running it inside this callback.
                mLayoutSrl.post(new Runnable() {
                    @Override
                    public void run() {
                        requestData(1);
                    }
                });
            }
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The load-more indicator is closed at once rather than when the reply arrives.
        refreshLayout.finishLoadMore();
        if (!mIsViewPrepared) {
            return;
        }
        // The counter is rolled back if this request fails, so a later load-more retries that
        // page.
        mPageNo++;
        requestData(2);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshLayout.finishRefresh();
        requestData(1);
    }

    @Subscribe
    public void onPaySucceedEventSucceed(PaySucceedEvent.Succeed event) {
        // The network is checked now and again when the posted task runs, so a connection lost in
        // between skips the reload.
        if (Util.checkNet(mActivity)) {
            mLayoutSrl.post(new Runnable() {
                @Override
                public void run() {
                    if (Util.checkNet(mActivity)) {
                        requestData(1);
                    }
                }
            });

        }

    }

    @Subscribe
    public void onRecordChangeEvent(OnRecordTypeChangeEvent event) {
        // The new filter is stored before the posted reload runs, so that request and any later
        // page loads use it.
        mRecordType = event.getRecordType();
        mLayoutSrl.post(new Runnable() {
            @Override
            public void run() {
                requestData(1);
            }
        });
    }

}
