/*
 * Shows the company user's chat conversations from the IM SDK's local store, newest first, and
 * three notice rows whose text and red-dot state come from an HTTP POST. refresh() rebuilds
 * allList from loadConversationList() and shows its first 15 items in conversationList, and
 * onLoadMore() appends later 15-item slices; both paging paths share pageIndex. On the first
 * online resume, loadServiceData() fetches server conversation pages through the handler until a
 * page comes back empty, then refreshes from local storage. A long press offers two delete
 * options, each confirmed in a dialog before deleteTask() removes the conversation and reloads the
 * list.
 */
package telnonia.com.cn.im.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseFragment;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.company.CompanyHomeActivity;
import telnonia.com.cn.company.resume.view.ChatResumeListActivity;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class CompanyConversationListFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    /**
     * Replaced on every long press; deleteTask() and onDestroy() dismiss whichever menu is
     * current, so this must hold the last one shown.
     */
    private BottomView bottomView;
    /**
     * Shared by both confirmation dialogs; opening one replaces the reference, and onDestroy()
     * dismisses only the current one.
     */
    NewResumeToastDialog dialog;
    @BindView(R.id.chat_conversation_list)
    RecyclerView chat_conversation_list;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;

    private ConversationListAdapter adapter;

    @BindView(R.id.tv_new_resume)
    TextView tv_new_resume;
    @BindView(R.id.view_new_resume)
    View view_new_resume;

    @BindView(R.id.tv_who_see_me)
    TextView tv_who_see_me;
    @BindView(R.id.view_who_see_me)
    View view_who_see_me;

    @BindView(R.id.tv_invite_resume)
    TextView tv_invite_resume;
    @BindView(R.id.view_invite_resume)
    View view_invite_resume;

    private View mRootView;

    /**
     * Set by loadConversationList() to the "528kefu" conversation when one exists, since that
     * conversation is kept out of the visible list.
     */
    private EMConversation emConversation;
    /**
     * 是否为冲突页面
     */
    protected boolean isConflict;
    /**
     * The visible window handed to the adapter: always a prefix of allList, 15 items after
     * refresh() and growing by up to 15 per load-more.
     */
    protected List<EMConversation> conversationList = new ArrayList<>();
    protected boolean hidden;
    /**
     * One-based page counter used by both local paging and the server fetch; refresh() resets it
     * to 1, so a server fetch chain that ends in refresh() leaves local paging at page 1.
     */
    private int pageIndex=1;
    private int pageNo=15;
    /**
     * Full sorted and filtered conversation list that onLoadMore() slices from; rebuilt only by
     * refresh().
     */
    private List<EMConversation> allList = new ArrayList<>();

    @Override
    protected View initView() {
        mRootView = View.inflate(mActivity, R.layout.com_chat_conversation_list_ui, null);
        // Views must be bound before initUI(), which uses the bound RecyclerView and refresh
        // layout.
        ButterKnife.bind(this, mRootView);
        initUI();
        return mRootView;
    }

    private void initUI() {
        chat_conversation_list.setLayoutManager(new LinearLayoutManager(getContext()));
        refresh_layout.setOnRefreshLoadMoreListener(this);
        adapter = new ConversationListAdapter(getActivity());
        EMClient.getInstance().addConnectionListener(connectionListener);
        // Pull-to-refresh is turned off, so this layout only triggers onLoadMore(); onRefresh() is
        // not reached by pulling.
        refresh_layout.setEnableRefresh(false);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                EMConversation item = adapter.getItem(position);
                String username = item.conversationId();
                EMMessage lastMessage = item.getLastMessage();
                // The conversation id is the peer's username, so an id equal to the logged-in user
                // is refused with a toast instead of opening a chat.
                if (username.equals(EMClient.getInstance().getCurrentUser()))
                    Toast.makeText(getActivity(), "不能和自己聊天", Toast.LENGTH_SHORT).show();
                else {
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("userid", username);
                    // Each attribute is read in its own try block, so a failed lookup leaves only
                    // that extra unset and the chat still opens with the others.
                    try {
                        intent.putExtra("posId", lastMessage.getIntAttribute("bossPosId"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        intent.putExtra("memId", lastMessage.getIntAttribute("bossUserId"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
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
            public boolean onItemLongClick(RecyclerView parent, View view, int position) {
                // Captured as final so both menu buttons act on the conversation that was
                // long-pressed, even after the menu is replaced.
                final EMConversation emConversation = adapter.getItem(position);
                View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.chat_pop_menu_item, null);
                bottomView = new BottomView(getActivity(), inflate);

                // "delete_message" leads to showSureDialog2(), which also deletes server-side and
                // local messages; "delete_conversation" leads to showSureDialog(), which keeps the
                // messages.
                bottomView.getView().findViewById(R.id.delete_message).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bottomView != null) {
                            bottomView.dismiss();
                        }
                        showSureDialog2(emConversation);
                    }
                });

                bottomView.getView().findViewById(R.id.delete_conversation).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bottomView != null) {
                            bottomView.dismiss();
                        }
                        showSureDialog(emConversation);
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

    private void loadData() {
        HashMap<String, Object> params = new HashMap<>();
        // The stored id is concatenated with "" so the request always sends a String, or an empty
        // string when no id is stored.
        params.put("memId", SpUtil.getInstance().get("companyuserid", "") + "");
        HttpNetNew.doHttpRequestWithType(HttpNetNew.POST, "http://api.example/mem/message/list/item", params, new BaseCallBack() {
            @Override
            public void success(Object response) {
                try {
                    JSONObject jsonObject = null;
                    jsonObject = new JSONObject(response.toString());
                    // Only a "200" code updates the notice rows; other codes, failed requests and
                    // JSON errors leave the rows unchanged.
                    if (jsonObject.getString("code").equals("200")) {
                        JSONObject jo = jsonObject.getJSONObject("data");
                        updateUI(jo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object response) {

            }
        });
    }

    private void showSureDialog(final EMConversation emConversation) {
        dialog = new NewResumeToastDialog(getActivity(), "是否删除当前会话", "删除后当前列表不再显示该会话", "确认", "取消");
        dialog.show();
        dialog.setClickListenerInterface(new NewResumeToastDialog.ClickListenerInterface() {
            @Override
            public void doCancel() {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void doConfirm() {
                // Passing false removes the conversation from the list but keeps its stored
                // messages.
                deleteTask(false,emConversation);
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    private void showSureDialog2(final EMConversation emConversation) {
        dialog = new NewResumeToastDialog(getActivity(), "是否删除当前会话和消息", "聊天消息删除后无法恢复", "确认", "取消");
        dialog.show();
        dialog.setClickListenerInterface(new NewResumeToastDialog.ClickListenerInterface() {
            @Override
            public void doCancel() {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void doConfirm() {
                // The server delete runs asynchronously and its callbacks only log; the local
                // delete below runs at once without waiting, so the list changes even when the
                // server call fails.
                EMClient.getInstance().chatManager().deleteConversationFromServer(emConversation.conversationId(), emConversation.getType(), true,new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        Logger.v("===============", "删除成功");
                    }
                    @Override
                    public void onError(int code, String error) {
                        Logger.v("===============", "删除失败"+code+error);
                    }
                });
                deleteTask(true,emConversation);

                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    protected EMConnectionListener connectionListener = new EMConnectionListener() {
        @Override
        public void onDisconnected(int error) {
            // These five disconnect codes only set isConflict; any other code posts what 0 to the
            // handler.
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

    @OnClick({R.id.tv_clear, R.id.iv_search, R.id.lay_new_resume, R.id.lay_who_see_me, R.id.lay_invite_resume})
    protected void click(View view) {
        switch (view.getId()) {
            case R.id.tv_clear:
                // After every conversation is marked read, refresh() reloads the list and asks the
                // host activity to update its unread label.
                EMClient.getInstance().chatManager().markAllConversationsAsRead();
                refresh();
                break;
            //搜索点击事件
            case R.id.iv_search:
                startActivity(new Intent(mActivity, ChatSearchActivity.class));
                break;
            case R.id.lay_new_resume:
                Intent intent = new Intent(mActivity, ChatResumeListActivity.class);
                // The "from" extra picks which list ChatResumeListActivity shows (1, 3 or 2 here);
                // the matching red dot is hidden locally right away without waiting for the
                // server.
                intent.putExtra("from", 1);
                startActivity(intent);
                view_new_resume.setVisibility(View.GONE);
                break;
            case R.id.lay_who_see_me:
                Intent intent1 = new Intent(mActivity, ChatResumeListActivity.class);
                intent1.putExtra("from", 3);
                startActivity(intent1);
                view_who_see_me.setVisibility(View.GONE);
                break;
            case R.id.lay_invite_resume:
                Intent intent2 = new Intent(mActivity, ChatResumeListActivity.class);
                intent2.putExtra("from", 2);
                startActivity(intent2);
                view_invite_resume.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    protected List<EMConversation> loadConversationList() {
        // get all conversations
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();

        // Iterating while holding the map's monitor keeps the loop from running at the same time
        // as other code that locks the same map.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // Empty conversations are skipped, so getLastMessage() is only called on
                // conversations that hold messages and only those can appear in the list.
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        // A sort failure is only logged, and the list then keeps the map's iteration order.
        try {
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            // For ids "528kefu", "admin", "u1", "528kefu" is stored in the field, both special ids
            // are dropped, and only "u1" is returned.
            if ("528kefu".equals(sortItem.second.conversationId())) {
                emConversation = sortItem.second;
            }
            if (!"admin".equals(sortItem.second.conversationId()) && !"528kefu".equals(sortItem.second.conversationId()))
                list.add(sortItem.second);
        }
        return list;
    }

    public void deleteTask(boolean isDeleteMessage,EMConversation emConversation) {
        // A null conversation is a no-op: nothing is deleted, refreshed or dismissed.
        if (emConversation == null) {
            return;
        }
        try {
            // Removes the conversation from the SDK, the user row and the invite messages stored
            // under the same id; any exception is logged, and refresh() still runs so the list
            // matches whatever was deleted.
            EMClient.getInstance().chatManager().deleteConversation(emConversation.conversationId(), isDeleteMessage);
            DbHelper dbHelper = DbHelper.getInstance(PrintApplication.getInstance());
            dbHelper.getUserDao().deleteUser(emConversation.conversationId());
            if (dbHelper.getInviteMessageDao() != null) {
                dbHelper.getInviteMessageDao().deleteByFrom(emConversation.conversationId());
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
     * sort conversations according time stamp of last message
     */
    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                // Sorts by timestamp descending: with times 100 and 200, con2 is larger, so 1 is
                // returned and the 200 item comes first. equals() compares the Long values, not
                // boxed identities.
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
        // Both popups are dismissed and cleared so they do not outlive the fragment.
        if (bottomView != null) {
            bottomView.dismiss();
            bottomView = null;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // Pairs with the addConnectionListener() call in initUI() so the SDK no longer calls back
        // into this destroyed fragment.
        EMClient.getInstance().removeConnectionListener(connectionListener);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so SDK
     * callbacks that post here have the list updated on that thread.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH:
                    refresh();
                    break;
                case MSG_REFRESH_SERVER:
                    // A non-empty server page moves to the next page and fetches again. From page
                    // 1 with pages 1 and 2 full, page 3 is requested and, if it is empty,
                    // MSG_REFRESH ends the chain.
                    pageIndex++;
                    loadServiceData();
                    break;
            }
        }
    };

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Pages hold pageNo (15) items, and pageIndex counts pages already shown. With 40
        // conversations and pageIndex 1, this call adds indices 15..29 and moves to page 2. The
        // next call adds 30..39, capped by maxIndex. After that, allList.size() <= pageIndex*pageNo,
        // so the load-more only finishes without adding anything.
        if(allList.size()<=pageIndex*pageNo){
            refreshlayout.finishLoadMore();
        }else{
            int maxIndex = ((pageIndex+1)*pageNo<allList.size())?(pageIndex+1)*pageNo:allList.size();
            for (int i=pageIndex*pageNo; i<maxIndex;i++){
                EMConversation emConversation = allList.get(i);
                conversationList.add(emConversation);
            }
            pageIndex++;
            refreshlayout.finishLoadMore();
            // The same list object is passed again after the slice is appended, so the adapter
            // redraws with the grown window.
            adapter.setData(conversationList);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The refresh indicator is closed at once; only the notice rows are reloaded, not the
        // conversations.
        refreshlayout.finishRefresh();
        loadData();
    }

    @Override
    protected void initData() {
        // Only the notice rows load here; conversations load in onResume().
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is loaded only when the "company_online" preference is "true" and the IM login
        // belongs to the company chat account; otherwise the current list is left as it is.
        if(SpUtil.getInstance().get("company_online", "")!=null&&"true".equals(SpUtil.getInstance().get("company_online", ""))){
            if (DemoHelper.getInstance().isLoggedIn()&&DemoHelper.getInstance().getCurrentUser().equals(PrintApplication.getInstance().getChat_company_name())) {
                if(SpUtil.getInstance().get("company_first_in", "")!=null&&"true".equals(SpUtil.getInstance().get("company_first_in", ""))){
                    // The flag is cleared before the fetch starts, so only the first qualifying
                    // resume pulls from the server and later resumes read only local storage.
                    SpUtil.getInstance().put("company_first_in","false");
                    Logger.v("===========获取历史消息====");
                    // Cleared again when the server returns an empty page; an error leaves it
                    // true.
                    isFromServer = true;
                    loadServiceData();
                }else{
                    refresh();
                }
            }
        }
    }

    public void refresh() {
        // Paging restarts at the first page: with 40 conversations the first 15 are shown, and
        // with 8 all 8 are shown.
        pageIndex = 1;
        allList.clear();
        conversationList.clear();
        allList.addAll(loadConversationList());
        int size = (pageNo<allList.size())?pageNo:allList.size();
        for (int i=0;i<size;i++){
            EMConversation emConversation = allList.get(i);
            conversationList.add(emConversation);
        }
        if (adapter != null) {
            adapter.setData(conversationList);
        }

        if (getActivity() != null) {
            ((CompanyHomeActivity) getActivity()).updateUnreadLabel();
        }
    }

    /**
     * Handles three sections in turn; a "lookFlag" of "2" shows that row's red dot, and "describe"
     * is rendered as HTML. A missing key throws, so the rows after it are left unchanged.
     */
    public void updateUI(JSONObject jsonObject) {
        try {
            JSONObject newResumeObj = jsonObject.getJSONObject("registerResume");
            if (newResumeObj.getString("lookFlag").equals("2")) {
                view_new_resume.setVisibility(View.VISIBLE);
            } else {
                view_new_resume.setVisibility(View.GONE);
            }
            tv_new_resume.setText(Html.fromHtml(newResumeObj.getString("describe")));

            JSONObject whoSeeMeObj = jsonObject.getJSONObject("browsedPostion");
            if (whoSeeMeObj.getString("lookFlag").equals("2")) {
                view_who_see_me.setVisibility(View.VISIBLE);
            } else {
                view_who_see_me.setVisibility(View.GONE);
            }
            tv_who_see_me.setText(Html.fromHtml(whoSeeMeObj.getString("describe")));

            JSONObject inviteInterViewObj = jsonObject.getJSONObject("deliverPostion");
            if (inviteInterViewObj.getString("lookFlag").equals("2")) {
                view_invite_resume.setVisibility(View.VISIBLE);
            } else {
                view_invite_resume.setVisibility(View.GONE);
            }
            tv_invite_resume.setText(Html.fromHtml(inviteInterViewObj.getString("describe")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private boolean isFirst = true;
    private boolean isFromServer = false;
    /**
     * What-codes understood by handler: MSG_REFRESH reloads from local storage, MSG_REFRESH_SERVER
     * fetches the next server page.
     */
    private static final int MSG_REFRESH = 2;

    private static final int MSG_REFRESH_SERVER = 3;
    private void loadServiceData() {
        // Requests page pageIndex with 20 per page, a size separate from the 15 used for local
        // paging. Results are not read here; only whether the page was empty decides between
        // fetching again and refreshing.
        EMClient.getInstance().chatManager().asyncFetchConversationsFromServer(pageIndex,20, new EMValueCallBack<Map<String, EMConversation>>() {
            @Override
            public void onSuccess(Map<String, EMConversation> conversations) {
                List<EMConversation> allConversations = new ArrayList<>(conversations.values());
                Logger.v("===========获取历史消息====",allConversations.size()+"================");
                if(!allConversations.isEmpty()){
                    // The next step is posted to the handler rather than run here, so the page
                    // increment and refresh happen on the handler's thread.
                    handler.sendEmptyMessage(MSG_REFRESH_SERVER);
                }else{
                    isFromServer = false;
                    handler.sendEmptyMessage(MSG_REFRESH);
                }
            }

            @Override
            public void onError(int code, String error) {
                // On error the chain stops without a final refresh, so the list is not reloaded
                // until the next resume.
                Logger.v("===========获取历史消息失败====",error+"================");
            }
        });
    }
}
