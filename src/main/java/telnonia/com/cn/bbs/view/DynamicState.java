/*
 * Shows the forum posts for the user id stored in preferences as a paged list, with
 * pull-to-refresh and manual load-more, and patches those items when praise, collect and reply
 * events arrive. initData sets up the list and adapter, requests page 1 if the network check
 * passes, then registers for EventBus. onRefresh and onLoadMore both go through requestData, whose
 * callback shares mIndex, is_load_more, maxPageCount and mDatas with them. Tapping an item opens
 * the detail screen with its post id and list position. Each event carries a position that is used
 * directly as an index into mDatas before the adapter redraws.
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

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.bbs.adapter.DynamicStateListAdpter;
import telnonia.com.cn.bbs.dao.BBSDao;
import telnonia.com.cn.bbs.event.CollectEvent;
import telnonia.com.cn.bbs.event.DeleteDynamicEvent;
import telnonia.com.cn.bbs.event.PraiseEvent;
import telnonia.com.cn.bbs.event.ReplyEventFinal;
import telnonia.com.cn.bbs.model.BBSBean;
import telnonia.com.cn.bbs.model.ReplysBean;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 论坛我的动态
 */
public class DynamicState extends BaseActivity implements OnRefreshLoadMoreListener,BaseRecyclerViewAdapter.OnItemClickListener{
    @BindView(R.id.bbs_list)
    RecyclerView bbs_list;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * Page number sent as pageNo. Every first-page request resets it to 1, load-more steps it up,
     * and the callback steps it back when a next page brings no items.
     */
    private int mIndex = 1;
    private DynamicStateListAdpter mAdapter;
    /**
     * True only while the last non-empty page is below the server's total page count. While it is
     * false, onLoadMore returns without a request.
     */
    private boolean is_load_more = false;
    /**
     * Holds totalPage from the last response that had items.
     */
    private int maxPageCount = 0;
    /**
     * Backing list handed to the adapter. A first-page response replaces its contents, a next page
     * appends to it, and the event handlers index into it by position.
     */
    private List<BBSBean.DataBean> mDatas;

    @Override
    protected void initListener() {

    }
    @OnClick({R.id.iv_bbs_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_bbs_back:
                finish();
                break;
        }

    }

    @Override
    protected void initView() {
        setContentView(R.layout.layout_bbs_my_dynamic_state);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        mDatas = new ArrayList<>();
        bbs_list.setLayoutManager(new LinearLayoutManager(mContext));
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        // Auto load-more is off, so the next page is asked for only when the user pulls up at the
        // bottom.
        mRefreshLayout.setEnableAutoLoadMore(false);
        mAdapter = new DynamicStateListAdpter(mContext);
        mAdapter.setOnItemClickListener(this);
        bbs_list.setAdapter(mAdapter);
        // With no network no request is made, so the list stays empty and this method shows no
        // empty view.
        if (Util.checkNet(mContext)) {
            requestData(1);
        }
        // Paired with the unregister in onDestroy. Without it none of the @Subscribe handlers
        // below run.
        EventBus.getDefault().register(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The indicator is closed at once rather than when the response arrives, so a pull with no
        // further pages ends quietly.
        refreshLayout.finishLoadMore();
        if (!is_load_more) {
            return;
        }
        // mIndex moves forward before the request is sent. For example, a pull on page 2 that
        // returns nothing brings mIndex back to 2 after trying 3.
        mIndex++;
        requestData(2);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshLayout.finishRefresh();
        requestData(1);
    }
    /**
     * requestType 1 asks for the first page and replaces mDatas. requestType 2 asks for the next
     * page and appends to mDatas. The catch turns a failed cast, or an Exception passed in as the
     * result, into the request-failed toast.
     */
    private void requestData(final int requestType) {
        if (requestType == 1) {
            mIndex = 1;
        }
        HashMap<String, String> mMap = new HashMap<>();
        mMap.put("pageNo", String.valueOf(mIndex));
        mMap.put("pageSize", "10");
        // Personal logins read FORUMUSERID. Any other login way, including none saved, reads
        // COMFORUMUSERID.
        if("personal".equals(SpUtil.getInstance().get("loginway",""))){
            mMap.put("userId", (String) mSpUtil.get(SpUtil.FORUMUSERID, ""));
        }else{
            mMap.put("userId", (String) mSpUtil.get(SpUtil.COMFORUMUSERID, ""));
        }
        BBSDao.doMyDynamic(HttpNet.POST, "http://bbs.example/posts/manage/list", mMap, new BaseCallBack() {
            @Override
            public void success(Object obj) {
                dismissDialog();
                boolean loaded = false;
                try {
                    // The callback can hand an Exception to success. Rethrowing it sends it to the
                    // catch below.
                    if (obj instanceof Exception) {
                        throw new RuntimeException(obj.toString());
                    }
                    BBSBean bean = (BBSBean) obj;
                    if (bean != null) {
                        // Code 500 only shows the server message. The list, the paging flags and
                        // the empty view stay as they were.
                        if ("500".equals(bean.getCode())) {
                            ToastDialog.showToast(mContext, bean.getMsg());
                        } else {
                            // An empty or null next page changes nothing. The existing items and
                            // is_load_more stay as they were. An empty first page clears the list.
                            if (bean.getData() != null && bean.getData().size() > 0) {
                                // Replaced on each non-empty page, so it follows the latest total
                                // the server reports.
                                maxPageCount = bean.getTotalPage();
                                loaded = true;
                                if (requestType == 1) {
                                    if (mDatas.size() > 0) {
                                        mDatas.clear();
                                    }
                                }
                                mDatas.addAll(bean.getData());
                                mAdapter.setData(mDatas);
                                // Example: with totalPage 3, mIndex 3 turns load-more off, while
                                // mIndex 2 leaves it on.
                                if (mIndex >= maxPageCount) {
                                    is_load_more = false;
                                } else {
                                    is_load_more = true;
                                }
                            } else if (requestType == 1) {
                                mDatas.clear();
                                mAdapter.setData(mDatas);
                                is_load_more = false;
                            }

                            // Decided on the whole list, so an empty later page leaves the earlier
                            // items visible.
                            if (mDatas.size() == 0) {
                                showEmpty(R.mipmap.img_empty_post, "目前你还没有发布动态");
                            } else {
                                showComplete();
                            }
                        }

                    } else {
                        showEmpty();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.request_data_fail));
                }
                // loaded stays false on a 500 code, an empty page, a null bean or an exception. In
                // each of those cases a next-page attempt gives its page number back.
                if (!loaded && requestType != 1) {
                    mIndex--;
                }
                dismissDialog();
            }

            @Override
            public void failed(Object obj) {
                // A failed next-page request returns mIndex to the last loaded page. A failed
                // first-page request needs no change, since mIndex was already set to 1. showEmpty
                // runs for both request types.
                if (requestType != 1) {
                    mIndex--;
                }
                showEmpty();
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                dismissDialog();
            }
        });
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        // Ignores taps while mDatas is empty.
        if( mDatas.size()==0){
            return;
        }
        BBSBean.DataBean dataBean = mDatas.get(position);
        Intent intent = new Intent(DynamicState.this, BBSDynamicStateDetailActivity.class);
        intent.putExtra("postid", "" + dataBean.getPostsId());
        intent.putExtra("position", position);
        // type is the fixed value 3 for every tap from this list.
        intent.putExtra("type", 3);
        startActivity(intent);
    }
    @Subscribe
    public void onPraiseEvent(PraiseEvent praiseEvent) {
        if (praiseEvent == null) {
            return;
        }
        // Praise sets the flag and adds 1 to the count, and unpraise clears the flag and subtracts
        // 1, so a count of 5 becomes 6 or 4. The position must still match mDatas, because it is
        // used directly as an index.
        if (praiseEvent.isPraise() == true) {
            mDatas.get(praiseEvent.getPosition()).setIsPraise(1);
            mDatas.get(praiseEvent.getPosition()).setPraiseCount(mDatas.get(praiseEvent.getPosition()).getPraiseCount() + 1);
        } else {
            mDatas.get(praiseEvent.getPosition()).setIsPraise(0);
            mDatas.get(praiseEvent.getPosition()).setPraiseCount(mDatas.get(praiseEvent.getPosition()).getPraiseCount() - 1);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onCollectEvent(CollectEvent event) {
        if (event == null) {
            return;
        }
        // Same pattern as onPraiseEvent, applied to the favorite flag and favorite count at the
        // event's position.
        if (event.isCollect() == true) {
            mDatas.get(event.getPosition()).setIsFavorite(1);
            mDatas.get(event.getPosition()).setFavoriteCount(mDatas.get(event.getPosition()).getFavoriteCount() + 1);
        } else {
            // Un-collecting clears the flag and subtracts 1, keeping the item in the list.
            mDatas.get(event.getPosition()).setIsFavorite(0);
            mDatas.get(event.getPosition()).setFavoriteCount(mDatas.get(event.getPosition()).getFavoriteCount() - 1);
        }
        mAdapter.notifyDataSetChanged();
    }
    @Subscribe
    public void onDeleteEvent(DeleteDynamicEvent event) {
        if (event == null) {
            return;
        }
        // Only shows the empty view when the list is already empty. mDatas itself is not changed
        // here.
        if (mDatas.size() == 0) {
            showEmpty(R.mipmap.img_empty_post, "目前你还没有发布动态");
        }
    }
    @Subscribe
    public void onUpdateEvent(ReplyEventFinal replyEventFinal) {
        if (replyEventFinal == null) {
            return;
        }
        ReplysBean replysBean = replyEventFinal.getReplysBean();
        int position = replyEventFinal.getPosition();
        // A null reply leaves the item and the adapter untouched.
        if (replysBean != null) {
            if (mDatas.get(position).getReplys() != null) {
                //不为空时,在第一个位置插入数据
                mDatas.get(position).getReplys().add(0, replysBean);
            } else {
                // The item has no reply list yet, so a new one is created holding just this reply.
                List<ReplysBean> replysBeans = new ArrayList<>();
                replysBeans.add(0, replysBean);
                mDatas.get(position).setReplys(replysBeans);
            }
            mAdapter.notifyDataSetChanged();
        }

    }


}
