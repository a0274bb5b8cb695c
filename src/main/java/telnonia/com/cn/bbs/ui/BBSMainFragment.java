/*
 * Shows the forum's main post list with pull-to-refresh and manual load-more paging, plus three
 * header counters fetched from a separate count endpoint. The list lives in mDatas. requestData
 * fills it page by page, and mIndex tracks the current page. Favourite, praise, reply, delete and
 * new-post events arrive through EventBus and edit mDatas in place. Each edit is followed by
 * notifyDataSetChanged, and most edits also trigger a fresh count request. initView registers the
 * EventBus subscriber and onDestroyView unregisters it, so the handlers only run while a view
 * exists.
 */
package telnonia.com.cn.bbs.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseFragment;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.bbs.adapter.BBSMainListAdpter;
import telnonia.com.cn.bbs.dao.BBSDao;
import telnonia.com.cn.bbs.event.AddDynamicEvent;
import telnonia.com.cn.bbs.event.CollectEvent;
import telnonia.com.cn.bbs.event.DeleteDynamicEvent;
import telnonia.com.cn.bbs.event.PraiseEvent;
import telnonia.com.cn.bbs.event.ReplyEventFinal;
import telnonia.com.cn.bbs.model.BBSBean;
import telnonia.com.cn.bbs.model.ReplysBean;
import telnonia.com.cn.bbs.view.AboutMeDynamicState;
import telnonia.com.cn.bbs.view.BBSDynamicStateDetailActivity;
import telnonia.com.cn.bbs.view.DynamicState;
import telnonia.com.cn.bbs.view.MyCollectActivity;
import telnonia.com.cn.bbs.view.PublishDynamicActivity;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.util.DeviceInfo;
import telnonia.com.cn.utils.Logger;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class BBSMainFragment extends BaseFragment implements OnRefreshLoadMoreListener, BaseRecyclerViewAdapter.OnItemClickListener {

    @BindView(R.id.tv_publish) // 我的发布数量
            TextView tv_publish;

    @BindView(R.id.tv_aboutme_wrapper) // 我的回复数量
            TextView tv_aboutme_wrapper;

    @BindView(R.id.tv_collect) // 我的收藏数量
            TextView tv_collect;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.bbs_list)
    RecyclerView bbs_list;

    private BBSMainListAdpter mAdapter;
    /**
     * The single list that paging, every event handler and item clicks all index into. Positions
     * carried by events are indexes into this list.
     */
    private List<BBSBean.DataBean> mDatas = new ArrayList<>();
    /**
     * Makes onResume trigger the automatic refresh only on the first resume of this instance.
     */
    private boolean isFirst = true;
    /**
     * A 1-based page number sent as pageNo. Refresh resets it to 1, load-more raises it before the
     * request, and a failed load-more lowers it again.
     */
    private int mIndex = 1;
    private View mView;
    /**
     * Each of the four bound layouts opens its own screen. Any other id falls through the switch
     * and does nothing.
     */
    @OnClick({R.id.lay_my_publish, R.id.lay_my_collect, R.id.lay_publish, R.id.ll_aboutme_wrapper})
    protected void click(View v) {
        switch (v.getId()) {
            case R.id.lay_my_collect:
                startActivity(new Intent(mActivity, MyCollectActivity.class));
                break;
            case R.id.lay_my_publish:
                startActivity(new Intent(mActivity, DynamicState.class));
                break;
            case R.id.lay_publish:
                startActivity(new Intent(mActivity, PublishDynamicActivity.class));
                break;
            case R.id.ll_aboutme_wrapper:
                startActivity(new Intent(mActivity, AboutMeDynamicState.class));
                break;
        }
    }

    /**
     * Chooses the user id by login type: "personal" reads FORUMUSERID and anything else reads
     * COMFORUMUSERID. Either defaults to "", so a missing id is sent as an empty string.
     */
    private void getUserCount() {
        HashMap<String, String> params = new HashMap<>();
        Object loginway = SpUtil.getInstance().get("loginway", "");
        if ("personal".equals(loginway)) {
            String forumUserId = (String) mSpUtil.get(SpUtil.FORUMUSERID, "");
            params.put("forumUserId", forumUserId);
        } else {
            params.put("forumUserId", (String) mSpUtil.get(SpUtil.COMFORUMUSERID, ""));
        }
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "http://forum.example/count/data", params, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    // A parse error or a missing key throws into the catch below. The catch only
                    // prints the error, so all three counters keep their previous text.
                    JSONObject jsonObject = new JSONObject(data.toString());
                    if ("200".equals(jsonObject.getString("code"))) {
                        JSONObject obj = jsonObject.getJSONObject("data");

                        // 收藏
                        int collectionCount = obj.getInt("collectionCount");
                        // 评论 （回复）
                        int communicationCount = obj.getInt("communicationCount");
                        // 我的帖子
                        int dynamicCount = obj.getInt("dynamicCount");

                        // Concatenating with "" passes a String to setText; TextView.setText(int)
                        // would treat the number as a resource id.
                        tv_aboutme_wrapper.setText("" + communicationCount);
                        tv_publish.setText("" + dynamicCount);
                        tv_collect.setText("" + collectionCount);

                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object data) {

            }
        });
    }

    @Override
    protected View initView() {
        mView = View.inflate(mActivity, R.layout.fragment_bbs_main, null);
        // Binding must come before initUI, because initUI uses bbs_list and mRefreshLayout.
        ButterKnife.bind(this, mView);
        initUI();
        // Paired with the unregister call in onDestroyView. EventBus rejects registering the same
        // subscriber twice, so the two calls must stay balanced across view recreation.
        EventBus.getDefault().register(this);
        return mView;
    }

    /**
     * 收藏事件
     */
    @Subscribe
    public void onCollectEvent(CollectEvent collectEvent) {

        if (collectEvent != null) {

            // Type 1 means the event carries a position into mDatas. Any other type searches by
            // post id and updates only the first match.
            int type = collectEvent.getType();
            // 按帖子id查找
            if (1 != type) {
                int postId = collectEvent.getPostId();
                for (int i = 0; i < mDatas.size(); i++) {

                    if (mDatas.get(i).getPostsId() == postId) {

                        boolean isCollect = collectEvent.isCollect();
                        if (isCollect) {
                            // 已收藏
                            mDatas.get(i).setIsFavorite(1);
                            // For example, favoriteCount 3 with isCollect true becomes isFavorite
                            // 1 and count 4; with false it becomes 0 and 2.
                            mDatas.get(i).setFavoriteCount(mDatas.get(i).getFavoriteCount() + 1);
                        } else {
                            // 未收藏
                            mDatas.get(i).setIsFavorite(0);
                            mDatas.get(i).setFavoriteCount(mDatas.get(i).getFavoriteCount() - 1);
                        }

                        break;
                    }
                }
            } else {
                // 按列表位置更新
                boolean isCollect = collectEvent.isCollect();
                // Precondition: the event's position must still index an existing entry in mDatas.
                if (isCollect) {
                    // 已收藏
                    mDatas.get(collectEvent.getPosition()).setIsFavorite(1);
                    mDatas.get(collectEvent.getPosition()).setFavoriteCount(mDatas.get(collectEvent.getPosition()).getFavoriteCount() + 1);
                } else {
                    // 未收藏
                    mDatas.get(collectEvent.getPosition()).setIsFavorite(0);
                    mDatas.get(collectEvent.getPosition()).setFavoriteCount(mDatas.get(collectEvent.getPosition()).getFavoriteCount() - 1);
                }
            }
            // Runs whether or not a post was matched, and re-fetches the header counts because the
            // favourite total there comes from the server.
            mAdapter.notifyDataSetChanged();
            getUserCount();
        }
    }

    /**
     * 删除帖子
     */
    @Subscribe
    public void onDeleteDynamic(DeleteDynamicEvent dynamicEvent) {

        if (dynamicEvent != null) {

            int postId = dynamicEvent.getPostId();
            for (int i = 0; i < mDatas.size(); i++) {

                if (mDatas.get(i).getPostsId() == postId) {
                    // 删除界面的数据
                    mDatas.remove(i);
                    break;
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        // Skips clicks while the list is empty. The extras pass the post id as a String and type
        // 1, the same value the event handlers treat as update-by-position.
        if (mDatas.size() > 0) {
            BBSBean.DataBean dataBean = mDatas.get(position);
            Intent intent = new Intent(mActivity, BBSDynamicStateDetailActivity.class);
            intent.putExtra("postid", "" + dataBean.getPostsId());
            intent.putExtra("position", position);
            intent.putExtra("type", 1);
            mActivity.startActivity(intent);

        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Closes the load-more indicator at once, before any data arrives.
        refreshlayout.finishLoadMore();
        // The page is advanced before the request; requestData rolls it back if the load fails.
        ++mIndex;
        // For example, while on page 2, mIndex becomes 3 and the request asks for page 3. On
        // failure it drops back to 2.
        requestData(2);
    }

    /**
     * 点赞事件
     */
    @Subscribe
    public void onPraiseEvent(PraiseEvent praiseEvent) {

        if (praiseEvent != null) {

            // Same scheme as onCollectEvent: type 1 updates by position and other types update by
            // post id, this time for isPraise and praiseCount.
            int type = praiseEvent.getType();
            // 按帖子id查找
            if (1 != type) {

                int postId = praiseEvent.getPostId();

                for (int i = 0; i < mDatas.size(); i++) {

                    if (mDatas.get(i).getPostsId() == postId) {

                        boolean isPraise = praiseEvent.isPraise();

                        if (isPraise) {
                            // 已点赞 postId
                            mDatas.get(i).setIsPraise(1);
                            mDatas.get(i).setPraiseCount(mDatas.get(i).getPraiseCount() + 1);
                        } else {
                            // 未点赞postId
                            mDatas.get(i).setIsPraise(0);
                            mDatas.get(i).setPraiseCount(mDatas.get(i).getPraiseCount() - 1);
                        }

                        break;
                    }

                }

            } else {
                // 按列表位置更新
                boolean isPraise = praiseEvent.isPraise();
                if (isPraise) {
                    // 已点赞 postId
                    mDatas.get(praiseEvent.getPosition()).setIsPraise(1);
                    mDatas.get(praiseEvent.getPosition()).setPraiseCount(mDatas.get(praiseEvent.getPosition()).getPraiseCount() + 1);
                } else {
                    // 未点赞postId
                    mDatas.get(praiseEvent.getPosition()).setIsPraise(0);
                    mDatas.get(praiseEvent.getPosition()).setPraiseCount(mDatas.get(praiseEvent.getPosition()).getPraiseCount() - 1);
                }
            }
            mAdapter.notifyDataSetChanged();
            getUserCount();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The indicator closes immediately, and requestData(1) resets paging to page 1 and
        // replaces the list.
        refreshlayout.finishRefresh();
        requestData(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.e("========bbs==onResume====");
        if (isFirst) {
            isFirst = false;
            // The refresh runs through the layout, which reaches onRefresh and loads page 1.
            // getUserCount below runs on every resume.
            mRefreshLayout.autoRefresh();
        }

        getUserCount();
    }

    @Subscribe
    public void onUpdateEvent(ReplyEventFinal replyEventFinal) {

        if (replyEventFinal != null) {
            int type = replyEventFinal.getType();

            // 评论状态
            if (1 == type) {

                ReplysBean bean = replyEventFinal.getReplysBean();
                int position = replyEventFinal.getPosition();

                if (bean != null) {
                    if (mDatas.get(position).getReplys() != null) {
                        int i = -1;
                        for (i = 0; i < mDatas.get(position).getReplys().size(); i++) {
                            if (mDatas.get(position).getReplys().get(i).getApplyId() == bean.getApplyId()) {
                                break;
                            }
                        }
                        // 未找到相同的评论
                        if (i == mDatas.get(position).getReplys().size()) {
                            i = -1;
                        }

                        if (i != -1) {
                            mDatas.get(position).getReplys().remove(i);
                            mDatas.get(position).setCommentCount(mDatas.get(position).getCommentCount() - 1);
                        } else {
                            mDatas.get(position).getReplys().add(0, bean);
                            mDatas.get(position).setCommentCount(mDatas.get(position).getCommentCount() + 1);
                        }
                    } else {
                        // A post with no replies list gets a new one holding just this reply.
                        List<ReplysBean> replys = new ArrayList<ReplysBean>();
                        replys.add(0, bean);
                        mDatas.get(position).setReplys(replys);

                        mDatas.get(position).setCommentCount(mDatas.get(position).getCommentCount() + 1);
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
            getUserCount();
        }
    }

    @Subscribe
    public void onAddDynamic(AddDynamicEvent addDynamicEvent) {
        if (addDynamicEvent != null) {
            // A new post reloads the list from page 1 instead of inserting locally.
            requestData(1);
        }
    }

    private void initUI() {
        bbs_list.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new BBSMainListAdpter(mActivity);
        mRefreshLayout.setOnRefreshLoadMoreListener(BBSMainFragment.this);
        // With automatic load-more off, the next page loads only when the user pulls up.
        mRefreshLayout.setEnableAutoLoadMore(false);
        mAdapter.setOnItemClickListener(BBSMainFragment.this);
        bbs_list.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {

    }

    /**
     * 请求BBS数据
     *
     * @param requestType   1 : 刷新  2 ： 加载更多
     */
    public void requestData(final int requestType) {
        // Only a refresh resets the page. Load-more relies on onLoadMore having already advanced
        // mIndex.
        if (1 == requestType) {
            mIndex = 1;
        }

        HashMap<String, String> params = new HashMap<>();
        // 当前页
        params.put("pageNo", String.valueOf(mIndex));
        // 10条数据
        params.put("pageSize", "10");

        Object loginway = SpUtil.getInstance().get("loginway", "");
        if ("personal".equals(loginway)) {
            // 个人登陆
            String forumUserId = (String) mSpUtil.get(SpUtil.FORUMUSERID, "");
            params.put("userId", forumUserId);
            // 自己类型 1: 个人 2：企业
            params.put("userType", "1");
        } else {
            params.put("userType", "2");
            params.put("userId", (String) mSpUtil.get(SpUtil.COMFORUMUSERID, ""));
        }

        // 推送通道id
        params.put("device_tokens", (String) mSpUtil.get("device_token", ""));
        // 手机端
        params.put("platForm", "1");
        // app版本号
        params.put("appVer:", DeviceInfo.getAppVer(mActivity));

        BBSDao.getIndex(HttpNetNew.POST, "http://forum.example/index", params, new BaseCallBack() {

            @Override
            public void success(Object data) {
                try {
                    dismissDialog();
                    // An Exception delivered as data is rethrown so it takes the same catch path
                    // as parse errors, which rolls back the page and shows the failure toast.
                    if (data instanceof Exception) {
                        throw new RuntimeException(data.toString());
                    }

                    BBSBean bean = (BBSBean) data;

                    if (bean != null) {

                        // Code "500" shows the server message and leaves the list untouched. Any
                        // other code falls through to the data path.
                        if ("500".equals(bean.getCode())) {
                            ToastDialog.showToast(mActivity, bean.getMsg());
                        } else {
                            if (bean.getData() != null) {
                                // Refresh clears the list before appending, and load-more only
                                // appends. An empty page on load-more adds nothing and keeps the
                                // advanced mIndex.
                                if (1 == requestType) {
                                    mDatas.clear();
                                }
                                mDatas.addAll(bean.getData());
                                mAdapter.setData(mDatas);
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Undoes the increment from onLoadMore so the next pull asks for the same page
                    // again.
                    if (2 == requestType) {
                        --mIndex;
                    }
                    ToastDialog.showToast(mActivity, UIUtils.getString(R.string.request_data_fail));
                }
            }

            @Override
            public void failed(Object data) {
                dismissDialog();
                // A connection failure also rolls back a load-more page, and shows a separate
                // server-link message.
                if (2 == requestType) {
                    --mIndex;
                }
                ToastDialog.showToast(mActivity, UIUtils.getString(R.string.link_server_fail));
            }
        });
    }
}
