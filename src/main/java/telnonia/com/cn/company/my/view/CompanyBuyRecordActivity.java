/*
 * Shows a paged list of the company member's purchase records, filtered by a category taken from
 * the launching intent. initView inflates the layout and binds the views, initUI wires up the list
 * and the pull-to-refresh control, and initData maps the intent's "position" extra to the category
 * field and loads page one. requestData is the single loader. Mode 1 restarts at page one and
 * replaces the list, and mode 2 appends the next page. Both modes share mPageNo,
 * mBuyRecordBeanList and mIsViewPrepared with the refresh and load-more callbacks.
 */
package telnonia.com.cn.company.my.view;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.company.pay.adapter.BuyRecordAdapter;
import telnonia.com.cn.company.pay.model.BuyRecordBean;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.http.Response;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 类介绍:购买记录
 */
public class CompanyBuyRecordActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mLayoutSrl;
    @BindView(R.id.recyclerview)
    RecyclerView mRvRecordView;
    @BindView(R.id.tv_tit)
    TextView tv_tit;

    private boolean isLoading;
    /**
     * Category sent to the server as "type". It is separate from the type parameter of
     * requestData, which only picks refresh or append mode.
     */
    private int type = 0;
    private int position = 0;
    private BuyRecordAdapter mBuyRecordAdapter;
    /**
     * True while the last response reported that mPageNo had not passed totalPage. onLoadMore
     * reads it to decide whether another page is requested.
     */
    private boolean mIsViewPrepared;
    /**
     * Rows from every page loaded since the last refresh; the adapter is handed this same list
     * after each successful reply.
     */
    private List<BuyRecordBean> mBuyRecordBeanList = new ArrayList();
    private int mPageNo = 1;

    @Override
    protected void initListener() {
    }

    private void initUI() {
        mBuyRecordAdapter = new BuyRecordAdapter(mContext);
        mRvRecordView.setLayoutManager(new LinearLayoutManager(mContext));
        DividerItemDecoration dividerItemDecoration=new DividerItemDecoration(mContext,DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.divider));
        mRvRecordView.addItemDecoration(dividerItemDecoration);
        mLayoutSrl.setOnRefreshListener(this);
        mLayoutSrl.setOnLoadMoreListener(this);
        // Turns off automatic load-more, so onLoadMore runs only from the user's pull gesture.
        mLayoutSrl.setEnableAutoLoadMore(false);
        mRvRecordView.setAdapter(mBuyRecordAdapter);
    }

    private void requestData(int type) {
        if (type == 1) {
            // Refresh resets paging here, before the parameters are built, so the request below
            // always asks for page one.
            mPageNo = 1;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("memId", (String) SpUtil.getInstance().get("companyuserid", ""));
        hashMap.put("pageNo", "" + mPageNo);
        hashMap.put("pageSize", "10");
        hashMap.put("type", "" + this.type);
        isLoading = true;
        // Inside these callbacks, type means the request mode captured from the parameter, while
        // this.type above is the category.
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "http://app.jobsite.example/mem/position/order/lists", hashMap, new BaseCallBack() {
            @Override
            public void failed(Object obj) {
                dismissDialog();
                // A failed append undoes the increment made in onLoadMore, so the next pull asks
                // for the same page again. For example, a failure on page 3 puts mPageNo back to
                // 2.
                if (type == 2 && mPageNo > 1) {
                    mPageNo = mPageNo - 1;
                }
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
            }

            @Override
            public void success(Object obj) {
                dismissDialog();
                if (type == 1) {
                    // The list is cleared only after a refresh reply arrives, so a failed refresh
                    // keeps the old rows on screen.
                    mBuyRecordBeanList.clear();
                }
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<Response<List<BuyRecordBean>>>() {
                    }.getType();
                    Response res = gson.fromJson(obj.toString(), type);
                    if (!(res == null
                            || res.data == null)) {
                        if (((List)res.data).size() > 0) {
                            mBuyRecordBeanList.addAll((Collection) res.data);
                        }
                        mBuyRecordAdapter.setData(mBuyRecordBeanList);
                    }
                    // Example: with totalPage 3, loading page 3 leaves the flag true, so one more
                    // pull requests page 4. That reply sets the flag false and stops further
                    // pulls.
                    if (mPageNo <= res.totalPage) {
                        mIsViewPrepared = true;
                    } else {
                        mIsViewPrepared = false;
                    }
                    // The empty state depends on the whole accumulated list, so an empty later
                    // page still leaves the earlier rows shown.
                    if (mBuyRecordBeanList.size() == 0) {
                        showEmpty(R.mipmap.img_empty_record, "你目前还没有相关购买记录");
                    } else {
                        showComplete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showEmpty();
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                }
            }
        });
    }

    @OnClick({R.id.tv_back})
    protected void click(View view) {
        if (view.getId() == R.id.tv_back) {
            finish();
        }
    }

    @Override
    protected void initData() {
        // Positions 1 to 5 each set a fixed category value and title. Any other position keeps
        // category 0 and leaves the title unchanged.
        position = getIntent().getIntExtra("position", 0);

        if (position == 0) {
            type = 0;
        } else if (position == 1) {
            type = 2;
            tv_tit.setText("购买简历");
        } else if (position == 2) {
            type = 1;
            tv_tit.setText("购买职位");
        } else if (position == 3) {
            type = 12;
            tv_tit.setText("职位置顶");
        } else if (position == 4) {
            type = 11;
            tv_tit.setText("购买高亮");
        } else if (position == 5) {
            type = 3;
            tv_tit.setText("会员套餐");
        }

        // Relies on initView having run first, since tv_tit and the adapter used by the callbacks
        // are created there.
        requestData(1);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.company_buy_record_layout);
        ButterKnife.bind(this);
        initUI();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The spinner closes at once rather than when the response arrives, and nothing is
        // requested when mIsViewPrepared is false.
        refreshLayout.finishLoadMore();
        if (!mIsViewPrepared) {
            return;
        }
        mPageNo = mPageNo + 1;
        requestData(2);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshLayout.finishRefresh();
        requestData(1);
    }
}
