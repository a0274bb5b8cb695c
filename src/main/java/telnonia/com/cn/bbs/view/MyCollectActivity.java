/*
 * Shows the signed-in user's saved forum posts as a list with pull-to-refresh, and reloads the
 * first page each time the screen resumes. requestData sends a paged request keyed by the kind of
 * login, and its callback either replaces (type 1) or appends to (type 2) mDatas, which backs the
 * adapter, and records whether more pages remain. EventBus handlers, registered in initData and
 * unregistered in onDestroy, change mDatas in place when a favourite is removed, a like is toggled
 * or a reply is added. Tapping a row opens the post detail screen with the post id, row position
 * and type 2.
 */
package telnonia.com.cn.bbs.view;

import android.content.Intent;
import android.view.View;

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
import telnonia.com.cn.bbs.adapter.BBSMainListAdpter;
import telnonia.com.cn.bbs.dao.BBSDao;
import telnonia.com.cn.bbs.event.CollectEvent;
import telnonia.com.cn.bbs.event.PraiseEvent;
import telnonia.com.cn.bbs.event.ReplyEventFinal;
import telnonia.com.cn.bbs.model.BBSBean;
import telnonia.com.cn.bbs.model.ReplysBean;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的收藏
 */
public class MyCollectActivity extends BaseActivity implements OnRefreshLoadMoreListener, BaseRecyclerViewAdapter.OnItemClickListener {

    @BindView(R.id.bbs_list)
    RecyclerView bbs_list;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    private BBSMainListAdpter mAdapter;
    /**
     * Rows shown by the adapter; requestData fills it and the event handlers use event positions
     * as indexes into it.
     */
    private List<BBSBean.DataBean> mDatas;
    /**
     * Set after each non-empty page: true while mIndex is below totalPage; onLoadMore does nothing
     * while it is false.
     */
    private boolean isLoadMore = false;
    /**
     * One-based page number sent as pageNo; reset to 1 for a refresh, raised by onLoadMore and
     * lowered again if a type 2 request fails.
     */
    private int mIndex = 1;

    @OnClick({R.id.iv_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;

        }
    }

    @Override
    protected void initData() {
        mDatas = new ArrayList<>();
        // Needed for the @Subscribe handlers below to receive events; onDestroy unregisters to
        // match.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.layout_mycollect);
        ButterKnife.bind(this);
        initUI();
    }

    @Override
    protected void initListener() {

    }
    private void initUI() {
        bbs_list.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new BBSMainListAdpter(mContext,1);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        // The layout's load-more gesture is turned off, so only pull-to-refresh comes from the
        // user here.
        mRefreshLayout.setEnableLoadMore(false);
        mAdapter.setOnItemClickListener(this);
        bbs_list.setAdapter(mAdapter);
    }
    /**
     * requestType 1 reloads from page 1 and replaces the list; 2 asks for the page already set in
     * mIndex and appends it.
     */
    private void requestData(final int requestType) {
        if (requestType == 1) {
            mIndex = 1;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNo", String.valueOf(mIndex));
        map.put("pageSize", "10");
        //判断是何种登录
        Object loginway = SpUtil.getInstance().get("loginway", "");
        if ("personal".equals(loginway)) {
            map.put("userId", (String) mSpUtil.get(SpUtil.FORUMUSERID, ""));
        } else {
            map.put("userId", (String) mSpUtil.get(SpUtil.COMFORUMUSERID, ""));
        }
        BBSDao.doMyCollect(HttpNet.POST,"http://forum.medjobs.example/posts/manage/favorite/list", map, new BaseCallBack() {
            @Override
            public void failed(Object reasonObj) {
                if (requestType == 2) {
                    // Undoes the increment made in onLoadMore so the next attempt asks for the
                    // same page again.
                    mIndex--;
                }
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                dismissDialog();
            }

            @Override
            public void success(Object successObj) {
                try {
                    // An Exception passed as the success object is rethrown so the catch block
                    // handles it like a parse failure: the page is rolled back and a failure toast
                    // is shown.
                    if (successObj instanceof Exception) {
                        throw new RuntimeException(successObj.toString());
                    }
                    BBSBean bbsBean = (BBSBean) successObj;
                    if (bbsBean != null) {
                        // On server code "500" only the message is shown and the current list
                        // stays as it is.
                        if ("500".equals(bbsBean.getCode())) {
                            ToastDialog.showToast(mContext, bbsBean.getMsg());
                        } else {
                            // The old rows are cleared only once the reply arrives, so they stay
                            // visible while page 1 loads.
                            if (requestType == 1 && mDatas.size() > 0) {
                                mDatas.clear();
                                mAdapter.setData(mDatas);
                            }
                            if (bbsBean.getData() != null && bbsBean.getData().size() > 0) {
                                int totalPage = bbsBean.getTotalPage();
                                mDatas.addAll(bbsBean.getData());
                                mAdapter.setData(mDatas);
                                // With totalPage 3, mIndex 2 leaves isLoadMore true and mIndex 3
                                // sets it false; an empty page leaves it unchanged.
                                if (mIndex >= totalPage) {
                                    isLoadMore = false;
                                } else {
                                    isLoadMore = true;
                                }
                            }
                            if (mDatas.size() == 0) {
                                showEmpty(R.mipmap.img_empty_collect,"您目前还没有任何收藏记录");
                            } else {
                                showComplete();
                            }
                        }
                    } else {
                        showEmpty();
                    }
                    dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (requestType == 2) {
                        mIndex--;
                    }
                    ToastDialog.showToast(mContext,UIUtils.getString(R.string.request_data_fail));
                }
                dismissDialog();
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and again on return from the detail screen, so removals made there
        // show up.
        requestData(1);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    //收藏、取消收藏事件
    @Subscribe
    public void onCollectEvent(CollectEvent event) {
        if (event != null){
            // Only type 3 (removal) is handled here; the row is removed by matching the event's
            // bean object in mDatas.
            if (event.getType() == 3){
                mDatas.remove(event.getDataBean());
                if (mDatas.size() == 0) {
                    showEmpty(R.mipmap.img_empty_collect, "您目前还没有任何收藏记录");
                } else {
                    showComplete();
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }
    //更新点赞、取消点赞数量事件
    @Subscribe
    public void onPraiseEvent(PraiseEvent event) {
        if (event != null){
            if (event.isPraise()){
                // The event's position indexes mDatas; the like flag and count move by one in
                // step.
                mDatas.get(event.getPosition()).setIsPraise(1);
                mDatas.get(event.getPosition()).setPraiseCount(mDatas.get(event.getPosition()).getPraiseCount()+1);
            } else {
                mDatas.get(event.getPosition()).setIsPraise(0);
                mDatas.get(event.getPosition()).setPraiseCount(mDatas.get(event.getPosition()).getPraiseCount()-1);
            }
            mAdapter.notifyDataSetChanged();
        }
    }
    //显示新增评论事件
    @Subscribe
    public void onUpdateEvent(ReplyEventFinal event) {
        if (event != null){
            ReplysBean replysBean = event.getReplysBean();
            int position = event.getPosition();
            if (replysBean != null) {
                // The new reply goes first in the post's reply list, and a list is created if the
                // post had none.
                if (mDatas.get(position).getReplys() != null) {
                    mDatas.get(position).getReplys().add(0, replysBean);
                } else {
                    List<ReplysBean> replysBeans = new ArrayList<>();
                    replysBeans.add(0, replysBean);
                    mDatas.get(position).setReplys(replysBeans);
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The spinner closes straight away rather than when the data arrives.
        refreshLayout.finishRefresh();
        requestData(1);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        refreshLayout.finishLoadMore();
        if (!isLoadMore) {
            return;
        }
        // Advanced before the request; requestData rolls it back if the load fails.
        mIndex++;
        requestData(2);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int position) {
        Intent intent = new Intent(MyCollectActivity.this,BBSDynamicStateDetailActivity.class);
        //传递post id
        intent.putExtra("postid", ""+mDatas.get(position).getPostsId());
        intent.putExtra("position",position);
        intent.putExtra("type",2);
        startActivity(intent);
    }
}
