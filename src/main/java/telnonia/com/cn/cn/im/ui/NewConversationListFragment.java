/*
 * Shows the signed-in user's chat conversations, newest first, beside a second panel of three
 * paged company and position lists, and the two header titles switch between the panels.
 * Conversations come from the Hyphenate client's local store through loadConversationList; refresh
 * copies them into allList and exposes the first pageNo of them through conversationList to the
 * adapter, and onLoadMore appends later pages. On the first qualifying resume, server conversation
 * pages are fetched one after another through the handler before a local refresh; later resumes
 * refresh directly. Long-pressing an item opens a bottom menu whose two actions confirm through a
 * dialog and end in deleteTask, which removes local data and refreshes. pageIndex is shared by
 * local paging and server fetching, and refresh resets it to 1.
 */
package telnonia.com.cn.cn.im.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.lihang.ShadowLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseFragment;
import telnonia.com.cn.base.BaseFragmentAdapter;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.common.view.HomeActivity;
import telnonia.com.cn.company.position.model.TitleEntity;
import telnonia.com.cn.im.ChatActivity;
import telnonia.com.cn.im.DemoHelper;
import telnonia.com.cn.im.adapter.ConversationListAdapter;
import telnonia.com.cn.im.db.DbHelper;
import telnonia.com.cn.im.ui.ChatSearchActivity;
import telnonia.com.cn.my.resume.BrowsedMeCompanyListFragment;
import telnonia.com.cn.my.resume.CommPosListFragment;
import telnonia.com.cn.utils.Logger;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.view.BottomView;
import telnonia.com.cn.view.NewResumeToastDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc 会话列表
 */
public class NewConversationListFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    @BindView(R.id.chat_conversation_list)
    RecyclerView chat_conversation_list;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;
    /**
     * Created once in initUI; refresh checks it for null because refresh can run from handler
     * messages or callbacks.
     */
    private ConversationListAdapter adapter;
    /**
     * Holds the most recently opened long-press menu so the delete paths and onDestroy can dismiss
     * it.
     */
    private BottomView bottomView;
    private View mRootView;
    private BaseFragmentAdapter<BaseFragment> mPagerAdapter;
    @BindView(R.id.magic_tablayout)
    MagicIndicator magic_tablayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    /**
     * Kept in the same order as the fragments added to mPagerAdapter, so a tab's index in this
     * list is also its pager page.
     */
    private ArrayList<TitleEntity> titles = new ArrayList<>();
    /**
     * The visible slice of allList handed to the adapter; it grows by up to pageNo items each time
     * onLoadMore runs.
     */
    protected List<EMConversation> conversationList = new ArrayList<>();
    @BindView(R.id.tv_mid_tit)
    TextView tv_mid_tit;
    @BindView(R.id.tv_mid_tit2)
    TextView tv_mid_tit2;
    @BindView(R.id.layout2)
    LinearLayout layout2;
    @BindView(R.id.lay_clear)
    ShadowLayout lay_clear;
    /**
     * Shared by both confirmation flows; each flow overwrites it, so its cancel and confirm
     * handlers dismiss whichever dialog was opened last.
     */
    NewResumeToastDialog dialog;
    /**
     * Number of local pages currently shown. It is also the page number sent to the server fetch,
     * and refresh resets it to 1.
     */
    private int pageIndex = 1;
    /**
     * Page size for the local list: refresh shows at most this many conversations, and each
     * load-more adds up to this many more.
     */
    private int pageNo = 50;
    /**
     * Full filtered and sorted conversation list that conversationList is paged from; refresh
     * rebuilds it.
     */
    private List<EMConversation> allList = new ArrayList<>();

    @Override
    protected View initView() {
        mRootView = View.inflate(mActivity, R.layout.new_com_chat_conversation_list_ui, null);
        ButterKnife.bind(this, mRootView);
        initUI();
        return mRootView;
    }

    private void initUI() {
        // The empty state is shown before any data is loaded, and refresh later switches it to the
        // content view once conversations exist.
        showEmpty(mRootView, R.mipmap.img_empty_post, "暂无新消息");
        chat_conversation_list.setLayoutManager(new LinearLayoutManager(getContext()));
        refresh_layout.setOnRefreshLoadMoreListener(this);
        // Load-more and pull-to-refresh are both disabled, so the list changes only when code
        // calls refresh.
        refresh_layout.setEnableLoadMore(false);
        adapter = new ConversationListAdapter(getActivity());
        refresh_layout.setEnableRefresh(false);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position) {
                // The conversation id is the peer's user id, and it is passed to ChatActivity as
                // "userid".
                EMConversation conversation = adapter.getItem(position);
                String username = conversation.conversationId();//聊天id
                Logger.v("==========username=====" + username);
                EMMessage lastMessage = conversation.getLastMessage();
                // 进入聊天页面
                if (username.equals(EMClient.getInstance().getCurrentUser()))
                    Toast.makeText(getActivity(), "不能和自己聊天", Toast.LENGTH_SHORT).show();
                else {
                    // start chat acitivity
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("userid", username);
                    // getIntAttribute throws when the last message lacks the attribute; catching
                    // here still lets the chat open, just without posId.
                    try {
                        intent.putExtra("posId", lastMessage.getIntAttribute("bossPosId"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // bossUserId and personalUserid share one try block, so if the first is
                    // missing, resId is not added either.
                    try {
                        intent.putExtra("memId", lastMessage.getIntAttribute("bossUserId"));
                        intent.putExtra("resId", lastMessage.getIntAttribute("personalUserid"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startActivity(intent);
                }
            }
        });
        adapter.setOnItemLongClickListener(new BaseRecyclerViewAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(RecyclerView recyclerView, View itemView, int position) {
                // Captured per long-press so each menu action deletes the conversation that was
                // pressed, not the one from an earlier menu.
                EMConversation tobeDeleteCons = adapter.getItem(position);
                final View view = LayoutInflater.from(getActivity()).inflate(R.layout.chat_pop_menu_item, null);
                bottomView = new BottomView(getActivity(), view);
                bottomView.getView().findViewById(R.id.delete_message)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bottomView != null) {
                                    bottomView.dismiss();
                                }
                                // Path that also deletes the messages, locally and on the server.
                                showSureDialog2(tobeDeleteCons);
                            }
                        });
                bottomView.getView().findViewById(R.id.delete_conversation).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bottomView != null) {
                            bottomView.dismiss();
                        }
                        // Path that removes only the conversation entry and keeps its messages
                        // locally.
                        showSureDialog(tobeDeleteCons);
                    }
                });

                if (bottomView != null) {
                    bottomView.showAtMidOfScreen();
                }

                return false;
            }
        });
        chat_conversation_list.setAdapter(adapter);

        // The numbers 3 and 2 match the arguments given to the two BrowsedMeCompanyListFragment
        // pages below, and the order here must stay the same as the addFragment calls.
        titles.add(new TitleEntity("看过我", 3));
        titles.add(new TitleEntity("对我感兴趣", 2));
        titles.add(new TitleEntity("适合我", 1));
        mPagerAdapter = new BaseFragmentAdapter<>(this);
        mPagerAdapter.addFragment(BrowsedMeCompanyListFragment.newInstance(3));
        mPagerAdapter.addFragment(BrowsedMeCompanyListFragment.newInstance(2));
        mPagerAdapter.addFragment(new CommPosListFragment());
        viewpager.setAdapter(mPagerAdapter);
        // With three pages, a limit of 2 keeps every page alive from any position, so switching
        // tabs does not recreate fragments.
        viewpager.setOffscreenPageLimit(2);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());//显示器
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.color85));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.color33));
                // Looks up the title by the same index the navigator uses for the pager page, so
                // clicking a title goes to its matching page.
                colorTransitionPagerTitleView.setText(titles.get(index).getTitles());
                colorTransitionPagerTitleView.setTextSize(14);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewpager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });

        magic_tablayout.setNavigator(commonNavigator);
        // Binds the indicator to the pager so scrolling the pager moves the title colours and
        // clicking a title moves the pager.
        ViewPagerHelper.bind(magic_tablayout, viewpager);

        viewpager.setCurrentItem(0);
    }

    private void showSureDialog(EMConversation conversation) {
        dialog = new NewResumeToastDialog(getActivity(), "是否删除当前会话", "删除后当前列表不再显示该会话", "确认", "取消");
        dialog.show();
        dialog.setClickListenerInterface(new NewResumeToastDialog.ClickListenerInterface() {
            @Override
            public void doCancel() {
                if (null != dialog) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void doConfirm() {
                // deleteMessages is false, so deleteTask removes the conversation but keeps its
                // messages locally.
                deleteTask(false, conversation);
                if (null != dialog) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    private void showSureDialog2(EMConversation conversation) {
        dialog = new NewResumeToastDialog(getActivity(), "是否删除当前会话和消息", "聊天消息删除后无法恢复", "确认", "取消");
        dialog.show();
        dialog.setClickListenerInterface(new NewResumeToastDialog.ClickListenerInterface() {
            @Override
            public void doCancel() {
                if (null != dialog) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void doConfirm() {
                // The server delete runs asynchronously and its result is only logged; the local
                // delete below runs at once without waiting for it.
                EMClient.getInstance().chatManager().deleteConversationFromServer(conversation.conversationId(), conversation.getType(), true, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        Logger.v("===============", "删除成功");
                    }

                    @Override
                    public void onError(int code, String error) {
                        Logger.v("===============", "删除失败" + code + error);
                    }
                });

                deleteTask(true, conversation);
                if (null != dialog) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Removes the conversation from the chat client, the user entry and any invite messages from
     * that id, then rebuilds the list. Any exception from the removals is printed and swallowed,
     * so the refresh and menu dismissal still happen. A null conversation returns before anything
     * changes.
     */
    public void deleteTask(boolean deleteMessages, EMConversation conversation) {
        if (conversation == null) {
            return;
        }
        try {
            EMClient.getInstance().chatManager().deleteConversation(conversation.conversationId(), deleteMessages);
            DbHelper dbHelper = DbHelper.getInstance(PrintApplication.getInstance());
            dbHelper.getUserDao().deleteUser(conversation.conversationId());
            if (dbHelper.getInviteMessageDao() != null) {
                dbHelper.getInviteMessageDao().deleteByFrom(conversation.conversationId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Rebuilds from the chat client so the deleted conversation disappears and the unread
        // label in HomeActivity is updated.
        refresh();
        if (bottomView != null) {
            bottomView.dismiss();
        }
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.tv_clear, R.id.iv_search, R.id.tv_mid_tit, R.id.tv_mid_tit2})
    protected void click(View v) {
        // The two title cases toggle between the conversation panel and the tabbed panel: the
        // chosen title is drawn bold at size 24, the other plain at size 18, and the clear button
        // and search icon show only with the conversation panel.
        switch (v.getId()) {
            case R.id.tv_clear:
                //清理未读消息数
                EMClient.getInstance().chatManager().markAllConversationsAsRead();
                // refresh also updates the unread label in HomeActivity, so the cleared counts
                // show there too.
                refresh();
                break;
            case R.id.iv_search:
                startActivity(new Intent(mActivity, ChatSearchActivity.class));
                break;
            case R.id.tv_mid_tit:
                tv_mid_tit.getPaint().setFakeBoldText(true);//加粗
                tv_mid_tit.setTextSize(24);
                tv_mid_tit2.getPaint().setFakeBoldText(false);
                tv_mid_tit2.setTextSize(18);
                refresh_layout.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.GONE);
                lay_clear.setVisibility(View.VISIBLE);
                iv_search.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_mid_tit2:
                tv_mid_tit2.getPaint().setFakeBoldText(true);//加粗
                tv_mid_tit2.setTextSize(24);
                tv_mid_tit.getPaint().setFakeBoldText(false);
                tv_mid_tit.setTextSize(18);
                layout2.setVisibility(View.VISIBLE);
                refresh_layout.setVisibility(View.GONE);
                lay_clear.setVisibility(View.GONE);
                iv_search.setVisibility(View.GONE);
                break;
        }
    }

    private EMConversation emConversation;

    /**
     * Takes a snapshot of all client conversations, skips those with no messages, and pairs each
     * with its last message's time for sorting. The map is locked while it is read so it is not
     * iterated during concurrent changes. After sorting newest first, conversations with ids
     * "admin" and "528kefu" are left out of the result, and the "528kefu" one is kept in
     * emConversation.
     */
    protected List<EMConversation> loadConversationList() {
        // get all conversations
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        // A failing sort is printed and ignored, so the list is then returned in map order.
        try {
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<EMConversation> looooooo = new ArrayList<>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            if ("528kefu".equals(sortItem.second.conversationId())) {
                emConversation = sortItem.second;
            }
            if (!"admin".equals(sortItem.second.conversationId()) && !"528kefu".equals(sortItem.second.conversationId())) {
                looooooo.add(sortItem.second);
            }
        }

        return looooooo;
    }

    /** 是否被挤下去 */
    protected boolean isConflict;
    /** 是否正在从服务器拉取会话 */
    private boolean isFromServer = false;

    protected EMConnectionListener connectionListener = new EMConnectionListener() {

        @Override
        public void onDisconnected(int error) {
            // For the listed error codes the session is only marked as in conflict; any other code
            // posts an empty message with what 0 to the handler.
            if (error == 207 || error == 206 || error == 305 || error == 216 || error == 217) {
                isConflict = true;
            } else {
                handler.sendEmptyMessage(0);
            }
        }

        @Override
        public void onConnected() {
            handler.sendEmptyMessage(1);
        }


    };
    private boolean isFirst = true;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bottomView != null) {
            bottomView.dismiss();
            bottomView = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Appends the next slice of allList to conversationList. For example, with 120 conversations,
     * refresh shows indices 0 to 49 with pageIndex 1; the first call adds 50 to 99 (maxIndex is
     * 100) and sets pageIndex to 2; the second adds 100 to 119, because 120 is less than 150, and
     * sets pageIndex to 3; the third returns early because 120 is at most 150.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (allList.size() <= pageIndex * pageNo) {
            refreshLayout.finishLoadMore();
            return;
        }
        int maxIndex;
        if (allList.size() < ((pageIndex + 1) * pageNo)) {
            maxIndex = allList.size();
        } else {
            maxIndex = ((pageIndex + 1) * pageNo);
        }
        for (int i = pageIndex * pageNo; i < maxIndex; i++) {
            EMConversation conversation = allList.get(i);
            conversationList.add(conversation);
        }
        pageIndex++;
        refreshLayout.finishLoadMore();
        adapter.setData(conversationList);

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh is disabled in initUI; if it fires, this only ends the refresh animation and
        // reloads nothing.
        refreshLayout.finishRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.v("=========DemoHelper.getInstance().getCurrentUser()==" + DemoHelper.getInstance().getCurrentUser());
        // The list loads only when the stored online flag is "true", the chat client is logged in,
        // and its current user matches the application's chat user name; otherwise the list keeps
        // whatever it showed before.
        if (SpUtil.getInstance().get("user_online", "") != null &&
                "true".equals(SpUtil.getInstance().get("user_online", "")) &&
                DemoHelper.getInstance().isLoggedIn() &&
                DemoHelper.getInstance().getCurrentUser().equals(PrintApplication.getInstance().getChat_user_name())) {
            if (SpUtil.getInstance().get("user_first_in", "") != null && "true".equals(SpUtil.getInstance().get("user_first_in", ""))) {
                // The flag is written back to "false" before fetching, so only the first
                // qualifying resume pulls conversations from the server.
                SpUtil.getInstance().put("user_first_in", "false");
                isFromServer = true;
                loadServiceData();
            } else {
                refresh();
            }
        }
    }

    /**
     * Must run on the main thread because it updates the adapter and views; server callbacks reach
     * it through the handler. The first pageNo entries of allList are shown: with exactly 50
     * conversations the else branch copies all 50. The host activity must be a HomeActivity for
     * the unread-label cast to succeed.
     */
    public void refresh() {
        pageIndex = 1;
        allList.clear();
        conversationList.clear();
        allList.addAll(loadConversationList());
        if (pageNo < allList.size()) {
            for (int i = 0; i < pageNo; i++) {
                EMConversation conversation = allList.get(i);
                conversationList.add(conversation);
            }
        } else {
            for (int i = 0; i < allList.size(); i++) {
                EMConversation conversation = allList.get(i);
                conversationList.add(conversation);
            }
        }
        if (null != adapter) {
            adapter.setData(conversationList);
        }

        if (conversationList.size() == 0) {
            showEmpty(mRootView, R.mipmap.img_empty_post, "暂无新消息");
        } else {
            showComplete();
        }

        if (getActivity() != null) {
            ((HomeActivity) getActivity()).updateUnreadLabel();
        }
    }

    /**
     * 刷新页面
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // MSG_REFRESH rebuilds from local data. MSG_REFRESH_SERVER advances the server page
            // and fetches again.
            switch (msg.what) {
                case MSG_REFRESH: {
                    refresh();
                    break;
                }
                // Each nonempty server page leads here, which moves pageIndex to the next page and
                // fetches again until an empty page arrives.
                case MSG_REFRESH_SERVER: {
                    pageIndex++;
                    loadServiceData();
                }

            }
        }

    };
    private static final int MSG_REFRESH = 2;
    private static final int MSG_REFRESH_SERVER = 3;


    /**
     * 获取所有会话信息
     */
    private void loadServiceData() {
        // Asks for server page pageIndex with 20 conversations per page. Both outcomes are posted
        // to the handler so the follow-up work runs on its thread. A nonempty page asks for the
        // next one; an empty page ends the fetching, and MSG_REFRESH then rebuilds from local data
        // with pageIndex reset to 1. On error the failure is only logged and no refresh is posted.
        EMClient.getInstance().chatManager().asyncFetchConversationsFromServer(pageIndex, 20, new EMValueCallBack<Map<String, EMConversation>>() {
            @Override
            public void onSuccess(Map<String, EMConversation> l) {
                List<EMConversation> mList = new ArrayList(l.values());
                Logger.v("===========获取历史消息====", mList.size() + "================");
                if (!mList.isEmpty()) {
                    handler.sendEmptyMessage(MSG_REFRESH_SERVER);

                } else {
                    isFromServer = false;
                    handler.sendEmptyMessage(MSG_REFRESH);
                }
            }

            @Override
            public void onError(int code, String error) {
                Logger.v("===========获取历史消息失败====", error + "================");

            }
        });
    }

    /**
     * Sorts in place, newest first, by last-message time. For example, with times 100 and 200,
     * con2's 200 is greater than con1's 100, so compare returns 1 and the entry with 200 is placed
     * first. Equal times return 0, so ties keep their relative order.
     */
    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                if (con1.first.equals(con2.first)) {
                    return 0;
                } else if (con2.first.longValue() > con1.first.longValue()) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }


}
