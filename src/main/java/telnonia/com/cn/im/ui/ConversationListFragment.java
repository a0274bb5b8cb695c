/*
 * Shows the signed-in user's chat conversations in a paged list, plus three notice rows whose text
 * and visibility come from a server request. refresh reads every conversation from the chat SDK's
 * local store. It sorts them newest first, drops two reserved ids, keeps the full result in
 * allList and shows the first 15, and onLoadMore appends later slices of 15. On the first open
 * after login, onResume starts a server fetch that pages through remote conversations via the
 * handler until a page comes back empty, then falls back to a local refresh. Tapping a row opens
 * ChatActivity. Long-pressing offers two deletes: remove the conversation only, or remove its
 * messages too, both locally and on the server.
 */
package telnonia.com.cn.im.ui;

import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseFragment;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.common.view.HomeActivity;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.im.ChatActivity;
import telnonia.com.cn.im.DemoHelper;
import telnonia.com.cn.im.adapter.ConversationListAdapter;
import telnonia.com.cn.im.db.DbHelper;
import telnonia.com.cn.my.resume.BrowsedMeCompanyListActivity;
import telnonia.com.cn.my.resume.CommPosListActivity;
import telnonia.com.cn.utils.Logger;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.view.BottomView;
import telnonia.com.cn.view.NewResumeToastDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class ConversationListFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    @BindView(R.id.chat_conversation_list)
    RecyclerView chat_conversation_list;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;
    /**
     * Holds no logic of its own here; only the field itself is kept.
     */
    protected boolean hidden;
    /**
     * Set by the connection listener when the disconnect code says the account was removed, logged
     * in or kicked elsewhere, restricted, or changed its password.
     */
    protected boolean isConflict;
    /**
     * The slice of allList the adapter currently shows, always a prefix of allList built by
     * refresh and extended by onLoadMore.
     */
    protected List<EMConversation> conversationList = new ArrayList<>();
    @BindView(R.id.tv_comm_pos)
    TextView tv_comm_pos;
    @BindView(R.id.tv_down_resume)
    TextView tv_down_resume;
    @BindView(R.id.view_comm_pos)
    View view_comm_pos;
    @BindView(R.id.view_down_resume)
    View view_down_resume;
    @BindView(R.id.tv_who_see_me)
    TextView tv_who_see_me;
    @BindView(R.id.view_who_see_me)
    View view_who_see_me;
    private View mRootView;
    private ConversationListAdapter adapter;
    /**
     * Number of local pages currently shown; while a server fetch runs it also serves as the
     * server page number passed to asyncFetchConversationsFromServer.
     */
    private int pageIndex = 1;
    /**
     * Local page size: refresh shows at most this many rows and each load-more adds up to this
     * many more.
     */
    private int pageNo = 15;
    /**
     * Full sorted, filtered conversation list from the last refresh; onLoadMore copies from it
     * without re-reading the SDK.
     */
    private List<EMConversation> allList = new ArrayList<>();
    private static final int MSG_REFRESH = 2;
    private static final int MSG_REFRESH_SERVER = 3;
    /**
     * True only while the first-login server fetch is paging; loadServiceData returns at once when
     * it is false.
     */
    private boolean isFromServer = false;
    private boolean isFirst = true;


    @Override
    protected View initView() {
        // ButterKnife must bind before initUI, since initUI uses the bound RecyclerView and
        // refresh layout.
        mRootView = View.inflate(mActivity, R.layout.chat_conversation_list_ui, null);
        ButterKnife.bind(this, mRootView);
        initUI();
        return mRootView;
    }

    private void initUI() {
        chat_conversation_list.setLayoutManager(new LinearLayoutManager(getContext()));
        refresh_layout.setOnRefreshLoadMoreListener(this);
        adapter = new ConversationListAdapter(getActivity());
        // Registered here and removed in onDestroy, so each created view adds one listener that
        // the fragment's destruction takes away.
        EMClient.getInstance().addConnectionListener(connectionListener);
        // Pull-to-refresh is turned off, leaving only load-more active on the refresh layout.
        refresh_layout.setEnableRefresh(false);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // The clicked row's conversation id is the peer's user id passed to ChatActivity
                // as "userid".
                EMConversation emConversation1 = adapter.getItem(position);
                String username = emConversation1.conversationId();
                EMMessage emMessage = emConversation1.getLastMessage();

                // A conversation whose id equals the logged-in user only shows a toast and opens
                // nothing.
                if (username.equals(EMClient.getInstance().getCurrentUser()))
                    Toast.makeText(getActivity(), "不能和自己聊天", Toast.LENGTH_SHORT).show();
                else {
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("userid", username);

                    // Each attribute read throws if the last message lacks it; the separate try
                    // blocks let a missing position id still leave the company and personal ids
                    // attempted.
                    try {
                        intent.putExtra("posId", emMessage.getIntAttribute("bossPosId"));//职位
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // memId and resId share one try, so a missing "bossUserId" also leaves
                        // "resId" unset.
                        intent.putExtra("memId", emMessage.getIntAttribute("bossUserId"));//企业
                        intent.putExtra("resId", emMessage.getIntAttribute("personalUserid"));//个人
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
                final EMConversation conversation1 = adapter.getItem(position);//长按   bean
                View settingView = LayoutInflater.from(getActivity()).inflate(R.layout.chat_pop_menu_item, null);
                // The bottom menu is stored in a field so deleteTask and onDestroy can dismiss it
                // later.
                bottomView = new BottomView(getActivity(), settingView);
                bottomView.getView().findViewById(R.id.delete_message).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bottomView != null)
                            bottomView.dismiss();
                        // The "delete_message" entry asks before removing the conversation
                        // together with its messages, locally and on the server.
                        showSureDialog2(conversation1);
                    }
                });
                bottomView.getView().findViewById(R.id.delete_conversation).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bottomView != null)
                            bottomView.dismiss();
                        // The "delete_conversation" entry asks before removing only the
                        // conversation entry, keeping stored messages.
                        showSureDialog(conversation1);
                    }
                });
                if (bottomView != null) {
                    bottomView.showAtMidOfScreen();
                }
                return false;
            }
        });
        chat_conversation_list.setAdapter(adapter);
    }

    private BottomView bottomView;

    /**
     * Posts the saved "resid" preference (empty string if unset) to the message-list endpoint and,
     * when the JSON "code" is "200", hands its "data" object to updateUI. A failed request or bad
     * JSON leaves the notice rows as they were.
     */
    private void loadData() {
        Map<String, Object> parms = new HashMap<>();
        parms.put("resId", "" + SpUtil.getInstance().get("resid", ""));
        HttpNetNew.doHttpRequestWithType(HttpNetNew.POST, "https://app.recruit.example/user/message/list/item", parms, new BaseCallBack() {
            @Override
            public void success(Object object) {
                try {
                    JSONObject object1 = new JSONObject(object.toString());
                    if (object1.getString("code").equals("200")) {
                        JSONObject object2 = object1.getJSONObject("data");
                        updateUI(object2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object object) {

            }
        });
    }

    /**
     * Fills the three notice rows from the "publishPostion", "browsedResume" and "resumeDownload"
     * objects. In each one, a "lookFlag" of "2" shows the row's indicator view and any other value
     * hides it, and "describe" is rendered as HTML. A missing key throws JSONException and stops
     * the later rows from updating.
     */
    public void updateUI(JSONObject object) {
        try {
            JSONObject object1 = object.getJSONObject("publishPostion");
            if (object1.getString("lookFlag").equals("2"))
                view_comm_pos.setVisibility(View.VISIBLE);
            else {
                view_comm_pos.setVisibility(View.GONE);
            }
            tv_comm_pos.setText(Html.fromHtml(object1.getString("describe")));
            JSONObject object2 = object.getJSONObject("browsedResume");
            if (object2.getString("lookFlag").equals("2"))
                view_who_see_me.setVisibility(View.VISIBLE);
            else {
                view_who_see_me.setVisibility(View.GONE);
            }
            tv_who_see_me.setText(Html.fromHtml(object2.getString("describe")));
            JSONObject object3 = object.getJSONObject("resumeDownload");
            if (object3.getString("lookFlag").equals("2"))
                view_down_resume.setVisibility(View.VISIBLE);
            else {
                view_down_resume.setVisibility(View.GONE);
            }
            tv_down_resume.setText(Html.fromHtml(object3.getString("describe")));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @OnClick({R.id.tv_clear, R.id.iv_search, R.id.lay_comm_pos, R.id.lay_who_see_me, R.id.lay_down_resume})
    protected void click(View view) {
        switch (view.getId()) {
            case R.id.tv_clear:
                // After marking everything read, refresh rebuilds the list and updates the home
                // screen's unread label, so cleared badges show at once.
                EMClient.getInstance().chatManager().markAllConversationsAsRead();
                refresh();
                break;
            case R.id.iv_search:
                Intent intent = new Intent(mActivity, ChatSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.lay_comm_pos:
                startActivity(new Intent(mActivity, CommPosListActivity.class));//协同职位
                break;
            case R.id.lay_who_see_me:
                // The same list screen serves two notices, told apart by the "flag" extra: 3 for
                // who viewed the resume, 2 for who downloaded it.
                startActivity(new Intent(mActivity, BrowsedMeCompanyListActivity.class).putExtra("flag",3));//浏览我的简历
                break;
            case R.id.lay_down_resume:
                startActivity(new Intent(mActivity, BrowsedMeCompanyListActivity.class).putExtra("flag",2));//下载我的简历
                break;
        }
    }
    NewResumeToastDialog dialog;
    /**
     * Fetches one server page of 20 conversations at pageIndex. The fetched map is only counted; a
     * non-empty page makes the handler increment pageIndex and call this again. An empty page ends
     * paging by clearing isFromServer and posting a local refresh, which shows whatever the SDK
     * now holds locally. An error only logs, leaving isFromServer true and the list unrefreshed.
     */
    private void loadServiceData() {
        if (!isFromServer) {//第一次登录进行获取离线聊天列表
            return;
        }
        EMClient.getInstance().chatManager().asyncFetchConversationsFromServer(pageIndex, 20, new EMValueCallBack<Map<String, EMConversation>>() {
            @Override
            public void onSuccess(Map<String, EMConversation> value) {
                List<EMConversation> emConversations = new ArrayList<>(value.values());
                Logger.v("===========获取历史消息====", emConversations.size() + "================");
                if (!emConversations.isEmpty()) {
                    // Results arrive on an SDK callback, so the next step is posted to the handler
                    // instead of run here.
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

    private void showSureDialog(EMConversation emConversation) {
        // Confirming here calls deleteTask with false, which removes the conversation but keeps
        // its messages.
        dialog = new NewResumeToastDialog(getActivity(), "是否删除当前会话", "删除后当前列表不再显示该会话", "确认", "取消");
        dialog.show();
        dialog.setClickListenerInterface(new NewResumeToastDialog.ClickListenerInterface() {
            @Override
            public void doCancel() {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

            }

            @Override
            public void doConfirm() {
                deleteTask(false, emConversation);
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });
    }

    private void showSureDialog2(final EMConversation emConversation) {
        dialog = new NewResumeToastDialog(getActivity(), "是否删除当前会话和消息", "聊天消息删除后无法恢复", "确认", "取消");
        dialog.show();
        dialog.setClickListenerInterface(new NewResumeToastDialog.ClickListenerInterface() {
            @Override
            public void doCancel() {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }

            @Override
            public void doConfirm() {
                //服务器删除
                EMClient.getInstance().chatManager().deleteConversationFromServer(emConversation.conversationId(), emConversation.getType(), true, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        Logger.v("===============", "删除成功");
                    }

                    @Override
                    public void onError(int code, String error) {
                        Logger.v("===============", "删除失败" + code + error);
                    }

                });
                //本地删除
                deleteTask(true, emConversation);
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });
    }

    /**
     * The isDelete flag goes straight to deleteConversation: true also deletes the stored
     * messages. The conversation id is also removed from the local user table and, if that DAO
     * exists, from invite messages. Any exception is only printed, and refresh and the menu
     * dismissal still run, so the list always redraws. A null conversation returns before anything
     * happens.
     */
    public void deleteTask(boolean isDelete, EMConversation emConversation1) {
        if (emConversation1 == null) return;
        try {
            EMClient.getInstance().chatManager().deleteConversation(emConversation1.conversationId(), isDelete);//true是删除聊天记录
            DbHelper instance = DbHelper.getInstance(PrintApplication.getInstance());
            instance.getUserDao().deleteUser(emConversation1.conversationId());
            if (instance.getInviteMessageDao() != null) {//删除邀请消息
                instance.getInviteMessageDao().deleteByFrom(emConversation1.conversationId());//删除邀请信息
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        refresh();
        if (bottomView != null)
            bottomView.dismiss();

    }

    /**
     * Disconnects for account reasons only set isConflict. Other disconnects and reconnects post
     * message codes 0 and 1 to the handler.
     */
    protected EMConnectionListener connectionListener = new EMConnectionListener() {

        @Override
        public void onDisconnected(int error) {
            if (error == EMError.USER_REMOVED || error == EMError.USER_LOGIN_ANOTHER_DEVICE
                    || error == EMError.SERVER_SERVICE_RESTRICTED
                    || error == EMError.USER_KICKED_BY_CHANGE_PASSWORD
                    || error == EMError.USER_KICKED_BY_OTHER_DEVICE) {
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
     * The no-argument Handler binds to the looper of the thread that creates the fragment. Posting
     * through it moves SDK-callback work onto that thread.
     */
    protected Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_REFRESH:
                    refresh();
                    break;
                case MSG_REFRESH_SERVER:
                    // Advancing pageIndex before calling loadServiceData makes each repeat request
                    // the next server page.
                    pageIndex++;
                    loadServiceData();
                    break;
            }
        }
    };

    /**
     * Rebuilds from scratch: resets to page one, reloads and sorts all local conversations, then
     * shows the first min(15, size) of them. With 40 conversations, rows 0 to 14 are shown; with
     * 6, all 6. It casts the host activity to HomeActivity, so the fragment must be hosted there
     * whenever it has an activity.
     */
    public void refresh() {
        pageIndex = 1;
        allList.clear();
        conversationList.clear();
        allList.addAll(loadConversationList());
        int pageSize = pageNo;
        if (allList.size() < pageNo) {
            pageSize = allList.size();
        }
        for (int i = pageIndex - 1; i < pageSize; i++) {
            EMConversation emConversation = allList.get(i);
            conversationList.add(emConversation);
        }
        if (adapter != null) {
            adapter.setData(conversationList);
        }
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).updateUnreadLabel();
        }
    }

    protected List<EMConversation> loadConversationList() {
        // get all conversations
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();

        // Pairs each conversation with its last message time so sorting does not re-read messages.
        // Conversations with no loaded messages are skipped because they have no last message to
        // time.
        List<Pair<Long, EMConversation>> sortList = new ArrayList<>();
        // Holds the map's monitor while iterating, guarding against other code that locks the same
        // map.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        try {
            // A sort failure is only printed, leaving the pairs in map order instead of aborting
            // the load.
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<EMConversation> list = new ArrayList<>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            // The "528kefu" conversation is kept in the emConversation field but, like "admin",
            // left out of the returned list.
            if ("528kefu".equals(sortItem.second.conversationId())){
                emConversation = sortItem.second;
            }
            if (!"admin".equals(sortItem.second.conversationId())
                    && !"528kefu".equals(sortItem.second.conversationId())
                 ) {

                list.add(sortItem.second);
            }
        }
        return list;
    }
    private EMConversation emConversation;
    /**
     * sort conversations according time stamp of last message
     * @param conversationList
     */
    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        // Orders by timestamp descending, newest first. For times 100 and 200, con2 being larger
        // returns 1, so the 200 pair sorts ahead. Equal times return 0 and keep their relative
        // order, since Collections.sort is stable.
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                if (con1.first.equals(con2.first)) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any open menu and dialog so their windows do not outlive the fragment, then
        // unregisters the listener added in initUI.
        if (bottomView != null) {
            bottomView.dismiss();
            bottomView = null;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (connectionListener != null)
            EMClient.getInstance().removeConnectionListener(connectionListener);
    }


    @Override
    protected void initData() {
        // Only the notice rows load here; the conversation list itself is filled by onResume.
        loadData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Nothing left when the shown pages already cover allList. With 40 items, pageIndex 1
        // copies indices 15 to 29; pageIndex 2 caps the end at 40 and copies 30 to 39. At
        // pageIndex 3, 40 is at most 45, so it only stops the spinner.
        if (allList.size() <= pageIndex * pageNo) {
            refreshlayout.finishLoadMore();
            return;
        }
        int nexIndex = (pageIndex + 1) * pageNo;
        if (allList.size() < nexIndex)
            nexIndex = allList.size();

        for (int i = (pageIndex) * pageNo; i < nexIndex; i++) {
            EMConversation emConversation = allList.get(i);
            conversationList.add(emConversation);
        }
        pageIndex++;
        refreshlayout.finishLoadMore();

        // The adapter gets the whole grown list again, not just the new slice.
        adapter.setData(conversationList);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The refresh spinner is closed immediately. The list rebuild is posted to the handler and
        // the notice rows are reloaded alongside it.
        refreshlayout.finishRefresh();
        pageIndex = 1;
        handler.sendEmptyMessage(MSG_REFRESH);
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.v("------=======当前状态===="+SpUtil.getInstance().get("user_online","").toString());
        // Loads only when the "user_online" preference is the string "true" and the SDK's
        // logged-in user matches the application's chat user name; otherwise the list is left as
        // is.
        if (SpUtil.getInstance().get("user_online","") != null && "true".equals(SpUtil.getInstance().get("user_online","").toString())) {//当前在线状态
            if (DemoHelper.getInstance().isLoggedIn() && DemoHelper.getInstance().getCurrentUser().equals(PrintApplication.getInstance().getChat_user_name())) {
                Logger.v("------=======当前状态===="+SpUtil.getInstance().get("user_online","").toString());
                // The "user_first_in" flag is set to "false" before fetching, so the server fetch
                // happens once. Later resumes take the local refresh path.
                if (SpUtil.getInstance().get("user_first_in", "") != null && "true".equals(SpUtil.getInstance().get("user_first_in", ""))) {//第一次打开获取离线消息
                    SpUtil.getInstance().put("user_first_in","false");
                    Logger.v("=======离线请求======");
                    isFromServer = true;
                    loadServiceData();//离线请求
                } else {
                    Logger.v("=======本地请求======");
                    refresh();
                }
            }
        }
    }
}
