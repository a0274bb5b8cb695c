/*
 * Shows the employer's chat conversations from the Hyphenate chat SDK as a paged list, alongside a
 * second panel that holds a three-page pager of ChatResumeListFragment pages. The title buttons
 * switch between the two panels. On resume the fragment checks the stored online flag and login
 * state; it then either pages through the server's conversations once or rebuilds the list from
 * local storage. refresh() fills allList with every sorted local conversation and copies its first
 * 50 into conversationList, and onLoadMore copies further blocks of 50 from allList. A long press
 * opens a bottom menu, then a confirm dialog, then deleteTask, which ends in refresh() so the list
 * and the host's unread label are rebuilt.
 */
package telnonia.com.cn.im.ui;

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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.lihang.ShadowLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseFragment;
import telnonia.com.cn.base.BaseFragmentAdapter;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.company.CompanyHomeActivity;
import telnonia.com.cn.company.position.model.TitleEntity;
import telnonia.com.cn.company.resume.view.ChatResumeListFragment;
import telnonia.com.cn.im.ChatActivity;
import telnonia.com.cn.im.DemoHelper;
import telnonia.com.cn.im.adapter.ConversationListAdapter;
import telnonia.com.cn.im.db.DbHelper;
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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.greenrobot.eventbus.EventBus;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 会话列表页面
 */
public class NewCompanyConversationListFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    @BindView(R.id.tv_mid_tit)
    TextView tv_mid_tit;
    @BindView(R.id.tv_mid_tit2)
    TextView tv_mid_tit2;
    @BindView(R.id.lay_clear)
    ShadowLayout lay_clear;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.layout2)
    LinearLayout layout2;
    @BindView(R.id.magic_tablayout)
    MagicIndicator magic_tablayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private BaseFragmentAdapter<ChatResumeListFragment> mPagerAdapter;
    private ArrayList<TitleEntity> titles = new ArrayList<>();

    private View mRootView;
    @BindView(R.id.chat_conversation_list)
    RecyclerView chat_conversation_list;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;
    /**
     * Created in initUI; refresh() checks it for null because it can run before the view exists.
     */
    private ConversationListAdapter adapter;
    /**
     * Set only in loadConversationList to the conversation whose id is "528kefu", which is kept
     * out of the displayed list.
     */
    private EMConversation emConversation;
    private BottomView bottomView;
    NewResumeToastDialog dialog;
    /**
     * Set to true by connectionListener when a disconnect has one of the listed account-level
     * error codes.
     */
    protected boolean isConflict;

    /**
     * The rows handed to the adapter: a prefix of allList that grows by pageNo at a time.
     */
    protected List<EMConversation> conversationList = new ArrayList<EMConversation>();
    /**
     * Shared by two pagings: the 1-based server page number in loadServiceData (pages of 20) and
     * the count of 50-row local blocks already shown. refresh() resets it to 1.
     */
    private int pageIndex = 1;
    private int pageNo = 50;
    /**
     * Every sorted local conversation, newest first, rebuilt by each refresh().
     */
    private List<EMConversation> allList = new ArrayList<>();

    private boolean isFromServer = false, isFirst = true;

    @Override
    protected void initData() {

    }

    @Override
    protected View initView() {
        mRootView = View.inflate(mActivity, R.layout.new_com_chat_conversation_list_ui, null);
        ButterKnife.bind(this, mRootView);
        // Must run after ButterKnife.bind, because initUI uses the bound views.
        initUI();
        return mRootView;
    }

    private void initUI() {
        // Starts in the empty state; refresh() replaces it with the list once conversations exist.
        showEmpty(mRootView, R.mipmap.img_empty_post, "暂无新消息");
        chat_conversation_list.setLayoutManager(new LinearLayoutManager(getContext()));
        refresh_layout.setOnRefreshLoadMoreListener(this);
        // Both pull gestures are turned off here, so onLoadMore and onRefresh only run if they are
        // enabled again.
        refresh_layout.setEnableLoadMore(false);
        adapter = new ConversationListAdapter(getActivity());
        refresh_layout.setEnableRefresh(false);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                EMConversation conversation = adapter.getItem(position);
                String username = conversation.conversationId();
                Logger.v("==========username=====" + username);
                EMMessage message = conversation.getLastMessage();
                // A conversation whose id equals the logged-in user cannot be opened; only a toast
                // is shown.
                if (username.equals(EMClient.getInstance().getCurrentUser())) {
                    Toast.makeText(getActivity(), "不能和自己聊天", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("userid", username);

                    // Each attribute read has its own try, so a last message without one attribute
                    // only drops that extra and the others are still passed.
                    try {
                        intent.putExtra("posId", message.getIntAttribute("bossPosId"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        intent.putExtra("memId", message.getIntAttribute("bossUserId"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        intent.putExtra("resId", message.getIntAttribute("personalUserid"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startActivity(intent);
                }
            }
        });
        adapter.setOnItemLongClickListener(new BaseRecyclerViewAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(RecyclerView parent, View view, int position) {
                final EMConversation conversation = adapter.getItem(position);
                View popView = LayoutInflater.from(getActivity()).inflate(R.layout.chat_pop_menu_item, null);
                // A new BottomView is created on each long press and stored in the field so the
                // menu handlers, deleteTask and onDestroy can dismiss it.
                bottomView = new BottomView(getActivity(), popView);
                // 删除会话和消息
                bottomView.getView().findViewById(R.id.delete_message).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bottomView != null) {
                            bottomView.dismiss();
                        }
                        // "Delete conversation and messages" goes through showSureDialog2, which
                        // also deletes on the server.
                        showSureDialog2(conversation);
                    }
                });
                // 删除会话
                bottomView.getView().findViewById(R.id.delete_conversation).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bottomView != null) {
                            bottomView.dismiss();
                        }
                        // "Delete conversation" keeps the messages and deletes only locally.
                        showSureDialog(conversation);
                    }
                });
                if (bottomView != null) {
                    bottomView.showAtMidOfScreen();
                }
                return false;
            }
        });
        chat_conversation_list.setAdapter(adapter);

        // The second argument is the id passed to ChatResumeListFragment.newInstance; the tabs are
        // ordered 1, 3, 2 by id.
        titles.add(new TitleEntity("新加入的人", 1));
        titles.add(new TitleEntity("看过我", 3));
        titles.add(new TitleEntity("投递过我", 2));

        mPagerAdapter = new BaseFragmentAdapter<>(this);
        for (TitleEntity titl : titles) {
            mPagerAdapter.addFragment(ChatResumeListFragment.newInstance(titl.getId()));
        }
        viewpager.setAdapter(mPagerAdapter);
        // A limit of 2 with three pages keeps every page alive whichever tab is current, so
        // switching tabs does not recreate them.
        viewpager.setOffscreenPageLimit(2);
        //指示器
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator shape is returned; only the title colour change marks the selected
                // tab.
                return null;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.color85));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.color33));
                colorTransitionPagerTitleView.setText(titles.get(index).getTitles());
                colorTransitionPagerTitleView.setTextSize(14);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager; ViewPagerHelper.bind below moves the
                        // titles when the pager is swiped.
                        viewpager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

        });
        magic_tablayout.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magic_tablayout, viewpager);
        viewpager.setCurrentItem(0);
    }

    /**
     * Confirm dialog for a local-only delete: on confirm, deleteTask(false, ...) removes the
     * conversation but keeps its messages, then the dialog closes.
     */
    private void showSureDialog(final EMConversation conversation) {
        // Stored in the field so the listener closes this same dialog; opening another one
        // replaces the reference.
        dialog = new NewResumeToastDialog(getActivity(), "是否删除当前会话", "删除后当前列表不再显示该会话", "确认", "取消");
        dialog.show();
        dialog.setClickListenerInterface(new NewResumeToastDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                deleteTask(false, conversation);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void doCancel() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        });
    }

    /**
     * Confirm dialog for deleting a conversation together with its messages, both on the server
     * and locally.
     */
    private void showSureDialog2(final EMConversation conversation) {
        dialog = new NewResumeToastDialog(getActivity(), "是否删除当前会话和消息", "聊天消息删除后无法恢复", "确认", "取消");
        dialog.show();
        dialog.setClickListenerInterface(new NewResumeToastDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // The server delete runs asynchronously and its result is only logged; the local
                // delete below runs straight away and does not wait for it.
                EMClient.getInstance().chatManager().deleteConversationFromServer(conversation.conversationId(), conversation.getType(), true,
                        new EMCallBack() {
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
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void doCancel() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        });
    }

    /**
     * Handles the clear button, the search button and the two title buttons. The title buttons
     * switch panels: the selected title is bold at size 24, the other plain at size 18.
     */
    @OnClick({R.id.tv_clear, R.id.iv_search, R.id.tv_mid_tit, R.id.tv_mid_tit2})
    protected void click(View view) {
        switch (view.getId()) {
            case R.id.tv_clear:
                // 全部标为已读
                EMClient.getInstance().chatManager().markAllConversationsAsRead();
                // Refreshing after marking everything as read redraws the rows and updates the
                // unread label through the host activity.
                refresh();
                break;
            case R.id.tv_mid_tit:
                tv_mid_tit.getPaint().setFakeBoldText(true);
                tv_mid_tit.setTextSize(24);
                tv_mid_tit2.getPaint().setFakeBoldText(false);
                tv_mid_tit2.setTextSize(18);
                refresh_layout.setVisibility(View.VISIBLE);
                // The conversation panel shows the clear and search buttons; the pager panel hides
                // them.
                layout2.setVisibility(View.GONE);
                lay_clear.setVisibility(View.VISIBLE);
                iv_search.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_mid_tit2:
                tv_mid_tit2.getPaint().setFakeBoldText(true);
                tv_mid_tit2.setTextSize(24);
                tv_mid_tit.getPaint().setFakeBoldText(false);
                tv_mid_tit.setTextSize(18);
                layout2.setVisibility(View.VISIBLE);
                refresh_layout.setVisibility(View.GONE);
                lay_clear.setVisibility(View.GONE);
                iv_search.setVisibility(View.GONE);
                break;
            case R.id.iv_search:
                startActivity(new Intent(mActivity, ChatSearchActivity.class));
                break;
        }
    }

    /**
     * 删除会话
     */
    public void deleteTask(boolean isDeleteMessage, EMConversation conversation) {
        // A null conversation returns before refresh(), so nothing is redrawn.
        if (conversation == null)
            return;
        // Errors from the SDK or the database are only printed, so refresh() still runs and the
        // list shows whatever was actually deleted.
        try {
            // 删除此会话
            EMClient.getInstance().chatManager().deleteConversation(conversation.conversationId(), isDeleteMessage);
            DbHelper helper = DbHelper.getInstance(PrintApplication.getInstance());
            // Also removes the stored user row and any invite messages sent from this id, using
            // the conversation id as the user id.
            helper.getUserDao().deleteUser(conversation.conversationId());
            if (helper.getInviteMessageDao() != null) {
                helper.getInviteMessageDao().deleteByFrom(conversation.conversationId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        refresh();
        if (bottomView != null) {
            bottomView.dismiss();
        }
    }

    /**
     * 刷新页面
     */
    public void refresh() {
        // Rebuilds the list from the start. Example with 120 conversations: length is capped at
        // pageNo, so rows 0 to 49 are shown and pageIndex is 1; with 30 conversations, length
        // becomes 30.
        pageIndex = 1;
        allList.clear();
        conversationList.clear();
        allList.addAll(loadConversationList());
        int length = pageNo;
        if (allList.size() < length) {
            length = allList.size();
        }
        for (int i = 0; i < length; i++) {
            EMConversation data = allList.get(i);
            conversationList.add(data);
        }

        if (adapter != null) {
            // The adapter gets the same list instance each time; onLoadMore later appends to it
            // and calls setData again.
            adapter.setData(conversationList);
        }
        if (conversationList.size() == 0) {
            showEmpty(mRootView, R.mipmap.img_empty_post, "暂无新消息");
        } else {
            showComplete();
        }
        // Requires the host to be CompanyHomeActivity; any other host fails this cast. While the
        // fragment is detached, the label update is skipped.
        if (getActivity() != null) {
            ((CompanyHomeActivity) getActivity()).updateUnreadLabel();
        }
    }

    /**
     * Fetches server conversations 20 at a time, starting at pageIndex. A non-empty page posts
     * MSG_REFRESH_SERVER, which asks for the next page. An empty page posts MSG_REFRESH, which
     * rebuilds the list from local storage. On an error only a log is written, so the paging stops
     * without a refresh.
     */
    private void loadServiceData() {
        EMClient.getInstance().chatManager().asyncFetchConversationsFromServer(pageIndex, 20, new EMValueCallBack<Map<String, EMConversation>>() {
            @Override
            public void onSuccess(Map<String, EMConversation> value) {
                // The fetched conversations are only counted to decide whether to continue; the
                // list itself is built later by refresh() from local storage.
                List<EMConversation> conversations = new ArrayList<>(value.values());
                Logger.v("===========获取历史消息====", conversations.size() + "================");
                if (!conversations.isEmpty()) {
                    // Runs on the SDK's callback thread, so the work is posted to the handler
                    // rather than done here.
                    handler.sendEmptyMessage(MSG_REFRESH_SERVER);
                } else {
                    isFromServer = false;
                    handler.sendEmptyMessage(MSG_REFRESH);
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
                Logger.v("===========获取历史消息失败====", errorMsg + "================");

            }
        });
    }

    private final static int MSG_REFRESH = 2;
    private final static int MSG_REFRESH_SERVER = 3;

    /**
     * Disconnect errors that end the session set isConflict; other disconnects post message 0, and
     * reconnecting posts message 1.
     */
    protected EMConnectionListener connectionListener = new EMConnectionListener() {
        @Override
        public void onDisconnected(int error) {
            if (error == EMError.USER_REMOVED || error == EMError.USER_LOGIN_ANOTHER_DEVICE || error == EMError.SERVER_SERVICE_RESTRICTED
                    || error == EMError.USER_KICKED_BY_CHANGE_PASSWORD || error == EMError.USER_KICKED_BY_OTHER_DEVICE) {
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

    /**
     * Created without a Looper argument, so it is bound to the thread that creates the fragment;
     * SDK callbacks post here so refresh and the next fetch run on that thread.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH:
                    refresh();
                    break;
                case MSG_REFRESH_SERVER:
                    // Moves to the next server page before the fetch; an empty page later triggers
                    // refresh(), which resets pageIndex to 1.
                    pageIndex++;
                    loadServiceData();
                    break;
            }
        }
    };

    /**
     * Returns the local conversations that have at least one message, newest last message first.
     * The ids "admin" and "528kefu" are left out, and the "528kefu" conversation is stored in
     * emConversation.
     */
    protected List<EMConversation> loadConversationList() {
        // 获取所有会话，包括陌生人
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();

        // 过滤掉messages size为0的conversation
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // Iterates while holding the SDK's map as the lock, so other code that locks the same map
        // cannot change it during the copy.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                if (conversation.getAllMessages().size() != 0) {
                    // The sort key is the time of the last message, taken once here.
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        // If sorting throws, the exception is printed and the list is returned in map order.
        try {
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            if ("528kefu".equals(sortItem.second.conversationId())) {
                emConversation = sortItem.second;
            }
            // Both ids are skipped, so neither appears as a row.
            if ("admin".equals(sortItem.second.conversationId()) || "528kefu".equals(sortItem.second.conversationId())) {

            } else {
                list.add(sortItem.second);
            }

        }
        return list;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bottomView != null) {
            bottomView.dismiss();
            bottomView = null;
        }
        // Unregisters this fragment from the default EventBus when it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Appends the next block of up to pageNo rows from allList. With 120 items: pageIndex 1 adds
     * 50..99 and becomes 2; pageIndex 2 caps length at 120, adds 100..119 and becomes 3; on the
     * next call 120 <= 150, so it only stops the spinner.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Nothing is left beyond what is already shown, so only the load-more state is finished.
        if (allList.size() <= pageIndex * pageNo) {
            refreshlayout.finishLoadMore();
            return;
        }
        int length = (pageIndex + 1) * pageNo;
        if (allList.size() < length) {
            length = allList.size();
        }
        for (int i = pageIndex * pageNo; i < length; i++) {
            EMConversation data = allList.get(i);
            conversationList.add(data);
        }
        pageIndex++;
        refreshlayout.finishLoadMore();
        adapter.setData(conversationList);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Pull-to-refresh loads nothing; it only closes the refresh state, and refresh is disabled
        // in initUI.
        refreshlayout.finishRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.v("=========企业DemoHelper.getInstance().getCurrentUser()==" + DemoHelper.getInstance().getCurrentUser());
        // Does nothing unless the stored "company_online" value is the string "true".
        if (SpUtil.getInstance().get("company_online", "") == null || !("true").equals(SpUtil.getInstance().get("company_online", ""))) {
            return;
        }
        // Also does nothing unless the chat SDK is logged in as the user that PrintApplication
        // gives for the company chat.
        if (!DemoHelper.getInstance().isLoggedIn() || !(DemoHelper.getInstance().getCurrentUser().equals(PrintApplication.getInstance().getChat_company_name()))) {
            return;
        }
        // The first resume after "company_first_in" is "true" sets it to "false" and pages through
        // the server. Later resumes only rebuild from local storage.
        if (SpUtil.getInstance().get("company_first_in", "") != null && ("true").equals(SpUtil.getInstance().get("company_first_in", ""))) {
            SpUtil.getInstance().put("company_first_in", "false");
            isFromServer = true;
            loadServiceData();
        } else {
            refresh();
        }
    }

    /**
     * A FragmentPagerAdapter that creates one ChatResumeListFragment per title and returns an
     * empty page title.
     */
    private class MyFragmentAdapter extends FragmentPagerAdapter {

        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return ChatResumeListFragment.newInstance(titles.get(position).getId());
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

    }

    /**
     * 根据最后一条消息的时间排序
     */
    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        // Sorts in descending order of time: for times 100 and 200, compare returns 1 with con1 =
        // 100, so 200 comes first. Equal times return 0, and Collections.sort is stable, so they
        // keep their order.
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
