/*
 * Shows a paged list of ReadMyBean rows fetched by POST through MessageDao, with
 * SmartRefreshLayout driving reloads and further pages. A pull-to-refresh resets pageNo to 1, and
 * the first-page response clears the collected rows. Load-more moves pageNo forward only while the
 * last response left more pages, and any failure steps pageNo back so the next try asks for the
 * same page again. Tapping a row opens CompanyDeatilActivity for that row's memId. If the row's
 * unread is 0, the tap also sends a status update, which posts UpdataReadyMyNumberEvent when the
 * reply code is "200". The fragment registers with EventBus in initView, unregisters in onDestroy,
 * and reloads when a LoginEvent.Login carries a user.
 */
package telnonia.com.cn.message.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseFragment;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.home.fragment.CompanyDeatilActivity;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.message.adapter.ReafMyAdapter;
import telnonia.com.cn.message.dao.MessageDao;
import telnonia.com.cn.message.event.RefreshUnreadNumberEvent;
import telnonia.com.cn.message.event.UpdataReadyMyNumberEvent;
import telnonia.com.cn.message.model.ReadMyListBean;
import telnonia.com.cn.my.pay.view.PackageListActivity;
import telnonia.com.cn.my.user.event.LoginEvent;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 看过我
 */

public class ReadMyFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    /**
     * Last parsed response; only its totalPage and data are read.
     */
    private ReadMyListBean mReadMyListBean;
    @BindView(R.id.read_list)
    RecyclerView read_list;

    /**
     * Rows collected across pages; the adapter gets this same list, and row clicks index into it
     * by position.
     */
    private List<ReadMyListBean.ReadMyBean> datas = new ArrayList<>();

    private ReafMyAdapter mReafMyAdapter;

    private View mView;
    private String resId = "";//简历id
    /**
     * 1-based page number sent to the server; onLoadMore raises it, and every failed load past
     * page 1 lowers it again, so it tracks the last page actually loaded.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private int maxPageCount;
    /**
     * Whether another page may be requested; each successful response sets it by comparing pageNo
     * with totalPage, and onLoadMore checks it.
     */
    private boolean mFaltloaddatas;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    public static ReadMyFragment newInstance() {
        return new ReadMyFragment();
    }

    /**
     * Builds the request from the stored user id and current paging, then merges the result into
     * datas. Example: with pageNo 2 and totalPage 3, page two's rows are appended and further
     * loading stays allowed.
     */
    private void initNetworkData() {
        resId = "" + SpUtil.getInstance().get("myuserid", "");
        HashMap<String, String> params = new HashMap<>();
        // When no id is stored, myUserId is left out of the request instead of being sent empty.
        if (!Util.StringisNull(resId)) {
            params.put("myUserId", "" + resId);
        }
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        // Offline: undo the load-more increment so pageNo stays on the last loaded page; the list
        // and empty state are left unchanged.
        if (!Util.checkNet(mActivity)) {
            if (pageNo > 1) pageNo--;
            return;
        }
        MessageDao.readmyData(HttpNet.POST, "http://app.jobs.example/user/center/message/resumeview/list", params, new BaseCallBack() {
            @Override
            public void success(Object result) {
                // Any result that is not a ReadMyListBean is handled the same way as a server
                // failure.
                if (ReadMyListBean.class.isInstance(result)) {
                    mReadMyListBean = (ReadMyListBean) result;
                } else {
                    if (pageNo > 1) pageNo--;
                    showEmpty(mView, R.mipmap.img_empty_network, mActivity.getString(R.string.link_server_fail));
                    return;
                }
                maxPageCount = mReadMyListBean.getTotalPage();
                // A first-page response replaces the list; later pages append to it.
                if (pageNo == 1) {
                    datas.clear();
                }
                // Only an exact match ends paging: with totalPage 3, page 3 sets the flag false
                // and pages 1 and 2 set it true.
                if (pageNo == maxPageCount) {
                    mFaltloaddatas = false;
                } else {
                    mFaltloaddatas = true;
                }
                if (mReadMyListBean.getData() != null) {
                    datas.addAll(mReadMyListBean.getData());
                }
                // The adapter gets the whole collected list on every response, not just the new
                // page.
                mReafMyAdapter.setData(datas);

                // The empty state shows only when no rows exist at all, not when a later page
                // comes back empty.
                if (datas.size() == 0) {
                    showEmpty(mView);
                } else {
                    showComplete();
                }
            }

            @Override
            public void failed(Object result) {
                if (pageNo > 1) pageNo--;
                showEmpty(mView, R.mipmap.img_empty_network, mActivity.getString(R.string.link_server_fail));
            }
        });
    }

    @Override
    protected View initView() {
        mView = View.inflate(mActivity, R.layout.layout_readmyfragment, null);
        ButterKnife.bind(this, mView);
        initUI();
        EventBus.getDefault().register(this);
        return mView;
    }

    private void initUI() {
        mReafMyAdapter = new ReafMyAdapter(mActivity);
        read_list.setLayoutManager(new LinearLayoutManager(mActivity));


        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        // Loading more needs an explicit pull; reaching the bottom of the list does not fetch the
        // next page.
        mRefreshLayout.setEnableAutoLoadMore(false);

        mReafMyAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // The tapped row is marked selected before navigation starts.
                mReafMyAdapter.setSelectId(position);
                mReafMyAdapter.notifyDataSetChanged();
                Intent intent = new Intent(mActivity, CompanyDeatilActivity.class);
                intent.putExtra("memId", datas.get(position).getMemId() + "");
                startActivity(intent);
                // Only rows with unread 0 trigger the server update, and the local flag is set to
                // 1 right away so a second tap does not send it again.
                if (datas.get(position).getUnread() == 0) {
                    updataReadyMyNumberData(datas.get(position).getId() + "", datas.get(position).getTableFrom());
                    datas.get(position).setUnread(1);
                    mReafMyAdapter.notifyDataSetChanged();
                }
            }
        });
        read_list.setAdapter(mReafMyAdapter);
    }

    @Override
    protected void initData() {
        // autoRefresh fires onRefresh, which does the first load.
        mRefreshLayout.autoRefresh();
    }


    @Override
    protected void initListener() {
    }

    @OnClick(R.id.lay_vip)
    public void click(View view) {
        switch (view.getId()) {
            case R.id.lay_vip:
                Intent intent = new Intent(mActivity, PackageListActivity.class);
                // package_type 3 is passed to PackageListActivity as given.
                intent.putExtra("package_type", 3);
                startActivity(intent);
                break;
        }
    }

    @Subscribe
    public void onLoginResult(LoginEvent.Login event) {
        // The reload uses whatever pageNo is current, without resetting it.
        if (event.user != null)
            initNetworkData();
    }

    /**
     * 更改已读状态
     *
     * @param id
     */
    private void updataReadyMyNumberData(String id, String tableFrom) {
        if (!Util.checkNet(mActivity)) {
            return;
        }
        // This request reads myUserId from the "resid" preference key through mSpUtil, not the
        // "myuserid" key used by the list request.
        resId = mSpUtil.get("resid", "") + "";
        HashMap<String, String> params = new HashMap<>();
        params.put("myUserId", resId);
        params.put("id", id);
        params.put("tableFrom", tableFrom);
        String url = "http://app.jobs.example/user/center/update/message/resumeview/status";
        MessageDao.updataReadyMyUnReadyNumberData(HttpNet.POST, url, params, new BaseCallBack() {
            @Override
            public void success(Object result) {
                try {
                    String resultMessage = String.valueOf(result);
                    JSONObject jsonObject = new JSONObject(resultMessage);
                    String code = jsonObject.getString("code");
                    // Only a "200" code posts the event; other codes and unparseable replies
                    // change nothing.
                    if ("200".equals(code)) {
                        EventBus.getDefault().post(new UpdataReadyMyNumberEvent());
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void failed(Object result) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call made in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        refreshlayout.finishRefresh();
        // Paging is reset before loading so the success handler clears the old rows.
        pageNo = 1;
        initNetworkData();
        // Every pull also asks other subscribers to refresh their unread counts.
        EventBus.getDefault().post(new RefreshUnreadNumberEvent());
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        refreshlayout.finishLoadMore();
        // Once the last page has been reached, nothing is requested; the load indicator is already
        // dismissed.
        if (!mFaltloaddatas) return;
        pageNo = pageNo + 1;
        initNetworkData();
    }
}
