/*
 * Searches the local chat conversations by the other party's name while the user types. Each text
 * change with a non-blank key calls loadData, which rebuilds the adapter's list from
 * loadConversationList. That method snapshots the conversations that have messages, sorts them
 * newest first, and keeps those whose name attribute on the last message contains the trimmed key.
 * The watcher is attached in initListener and detached in onDestroy. Tapping a result opens
 * ChatActivity with ids read from the last message's attributes, except for a conversation with
 * the current user.
 */
package telnonia.com.cn.im.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.im.ChatActivity;
import telnonia.com.cn.im.adapter.ConversationListAdapter;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ChatSearchActivity extends BaseActivity {
    /**
     * Shows the filtered conversations and receives the current key through setName.
     */
    private ConversationListAdapter adapter;
    @BindView(R.id.et_key)
    EditText et_key;
    @BindView(R.id.lay_search)
    LinearLayout laySearch;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    protected List<EMConversation> conversationList = new ArrayList();
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any non-blank key starts a full reload from the chat SDK, so each keystroke rebuilds
            // the results.
            if (et_key.getText().toString().trim().length() > 0) {
                ChatSearchActivity.this.loadData();
                return;
            }
            // Whitespace-only input shows neither results nor the no-data message.
            tvNoData.setVisibility(View.GONE);
            recycler.setVisibility(View.GONE);
        }
    };
    /**
     * Holds the latest filtered results and is refilled from scratch on every loadData call.
     */
    private List<EMConversation> allList = new ArrayList();

    @OnClick({R.id.tv_cancel})
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the watcher here stops text changes from reaching loadData once the activity
        // is destroyed.
        this.et_key.removeTextChangedListener(this.watcher);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        this.et_key.addTextChangedListener(this.watcher);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.chat_search_ui);
        ButterKnife.bind(this);
        Util.setShadow(this.mContext, this.laySearch, 3, 15);
        this.adapter = new ConversationListAdapter(this.mContext);
        this.adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position) {
                EMConversation conversation = (EMConversation) adapter.getItem(position);
                String conversationId = conversation.conversationId();
                EMMessage lastMessage = conversation.getLastMessage();
                // A conversation whose id equals the logged-in user is refused with a toast and
                // never opens a chat.
                if (conversationId.equals(EMClient.getInstance().getCurrentUser())) {
                    Toast.makeText(mContext, "不能和自己聊天", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(mContext, ChatActivity.class);
                intent.putExtra("userid", conversationId);
                // The position id has its own try block, so a missing bossPosId attribute still
                // lets memId and resId be added.
                try {
                    intent.putExtra("posId", lastMessage.getIntAttribute("bossPosId"));
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                try {
                    // These share one try block: if bossUserId is missing, the exception skips
                    // resId as well.
                    intent.putExtra("memId", lastMessage.getIntAttribute("bossUserId"));
                    intent.putExtra("resId", lastMessage.getIntAttribute("personalUserid"));
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                ChatSearchActivity.this.startActivity(intent);
            }
        });
        this.recycler.setAdapter(this.adapter);
    }

    private void loadData() {
        // Both lists are cleared before refilling so that results from an earlier key don't pile
        // up.
        this.allList.clear();
        this.adapter.clearData();
        this.allList.addAll(loadConversationList());
        // An empty result hides the list and shows the no-data text; otherwise the reverse.
        if (this.allList.size() > 0) {
            this.recycler.setVisibility(View.VISIBLE);
            this.tvNoData.setVisibility(View.GONE);
        } else {
            this.recycler.setVisibility(View.GONE);
            this.tvNoData.setVisibility(View.VISIBLE);
        }
        // The adapter receives the raw, untrimmed key, while filtering uses the trimmed one.
        this.adapter.setName(this.et_key.getText().toString());
        this.adapter.setData(this.allList);
    }

    // Conversations sorted by last message time, filtered by the other party's name containing the search key
    protected List<EMConversation> loadConversationList() {
        Map<String, EMConversation> allConversations = EMClient.getInstance().chatManager().getAllConversations();
        List pairList = new ArrayList();
        // The map's monitor is held while iterating, so this loop is serialized with any other
        // code that locks the same map.
        synchronized (allConversations) {
            for (EMConversation conversation : allConversations.values()) {
                // Conversations with no loaded messages are left out, so every pair carries the
                // time of a last message.
                if (conversation.getAllMessages().size() != 0) {
                    pairList.add(new Pair(Long.valueOf(conversation.getLastMessage().getMsgTime()), conversation));
                }
            }
        }
        try {
            // If sorting throws, the exception is printed and the list keeps the map's iteration
            // order.
            sortConversationByLastChatTime(pairList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<EMConversation> result = new ArrayList();
        for (Pair pair : (List<Pair>) pairList) {
            EMMessage lastMessage = ((EMConversation) pair.second).getLastMessage();
            // The initial value serves as the attribute key for personal logins and is then
            // replaced by that attribute's value.
            String name = "bossName";
            try {
                // Personal logins search by the boss name stored on the message; every other login
                // searches by the personal name.
                if ("personal".equals(SpUtil.getInstance().get("loginway", ""))) {
                    name = lastMessage.getStringAttribute(name);
                } else {
                    name = lastMessage.getStringAttribute("personalName");
                }
                // For example, the key " Li " is trimmed to "Li" and matches "Li Wei". A missing
                // attribute throws, and that conversation is left out.
                if (name.contains(this.et_key.getText().toString().trim())) {
                    result.add((EMConversation) pair.second);
                }
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> list) {
        Collections.sort(list, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(Pair<Long, EMConversation> pair, Pair<Long, EMConversation> pair2) {
                // Equal timestamps compare as 0, so their relative order is left to the sort.
                if (pair.first.equals(pair2.first)) {
                    return 0;
                }
                // The sort is descending by time: with 100 as pair and 200 as pair2 the result is
                // 1, so 200 comes first.
                return pair2.first.longValue() > pair.first.longValue() ? 1 : -1;
            }
        });
    }
}
