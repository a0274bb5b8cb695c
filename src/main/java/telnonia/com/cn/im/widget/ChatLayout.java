/*
 * Builds the chat screen's body as one vertical view. The constructor inflates the layout, then
 * makes the message list and the input menu, whose fields look their views up in it. init sets the
 * conversation and the screen's Listener, then loads the conversation and scrolls to its newest
 * message. sendMessage and recallMessage go to the Hyphenate chat manager and handle its answer on
 * the view's thread. The adapter picks a row for each message from a type number that adds 100 for
 * sent messages, and every row reports its clicks through rowListener, which offers them to the
 * screen first. The send button, text edits and extend menu items also reach the Listener, which
 * is read at each event, so init may come after construction.
 */
package telnonia.com.cn.im.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.modules.chat.interfaces.OnRecallMessageResultListener;
import com.hyphenate.easeui.modules.menu.EasePopupWindowHelper;
import com.hyphenate.easeui.modules.menu.MenuItemBean;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import telnonia.com.cn.R;
import telnonia.com.cn.im.ChatActivity;
import telnonia.com.cn.im.model.ItemEntity;
import telnonia.com.cn.im.model.MessageBean;
import telnonia.com.cn.im.section.chat.viewholder.ChatNotificationViewHolder;
import telnonia.com.cn.im.ui.ChatWordListActivity;
import telnonia.com.cn.im.widget.chatrow.MobileAgreeChatRowText;
import telnonia.com.cn.im.widget.chatrow.MobileChangeChatRowText;
import telnonia.com.cn.im.widget.chatrow.MobileRefuseChatRowText;
import telnonia.com.cn.im.widget.chatrow.SendInviteChatRowText;
import telnonia.com.cn.im.widget.chatrow.SendPosNameChatRowText;
import telnonia.com.cn.im.widget.chatrow.WechatAgreeChatRowText;
import telnonia.com.cn.im.widget.chatrow.WechatChangeChatRowText;
import telnonia.com.cn.im.widget.interfaces.IChatExtendMenu;
import telnonia.com.cn.im.widget.viewholder.ChatRecallViewHolder;
import telnonia.com.cn.utils.ImageUtils;

/**
 * The chat screen's body: the message list (with a header for the position or resume card) and
 * the input menu (text, emoji, quick replies and the extend menu). Each message is shown by the
 * row its text names (the exchange, invitation and position texts of ChatActivity), a recalled
 * one by the recall row, a custom one by the notification row, others as text or picture.
 */
public class ChatLayout extends LinearLayout {
    /** The emoji codes that the input inserts and the rows draw as emoji. */
    public static final Map<String, String> EMOJI = new LinkedHashMap<>();

    static {
        // Insertion order is kept by the LinkedHashMap: it is the order of the emoji panel's
        // buttons and the order of the replacements in withEmoji.
        EMOJI.put("[):]", "\uD83D\uDE0A");
        EMOJI.put("[:D]", "\uD83D\uDE04");
        EMOJI.put("[;)]", "\uD83D\uDE09");
        EMOJI.put("[:-o]", "\uD83D\uDE2E");
        EMOJI.put("[:p]", "\uD83D\uDE1B");
        EMOJI.put("[(H)]", "\uD83D\uDE0E");
    }

    /** What the chat screen is told by its body. */
    public interface Listener extends MessageListItemClickListener {
        void onSendText(String content);

        /**
         * itemId is the id passed to registerMenuItem, and the extend menu is already hidden when
         * this is called.
         */
        void onExtendMenuItemClick(View view, int itemId);

        /**
         * Forwarded from the input box's TextWatcher on every edit, including the clearing on send
         * and any setText.
         */
        void onTextChanged(CharSequence s, int start, int before, int count);

        /**
         * Called with the menu already built (copy for text, recall for one's own unrecalled
         * messages) just before it shows, so the screen can change its items.
         */
        void onPreMenu(EasePopupWindowHelper helper, EMMessage message, View v);

        /**
         * Returning true takes the click. On false the layout handles copy itself, and any other
         * item, recall included, does nothing.
         */
        boolean onMenuItemClick(MenuItemBean item, EMMessage message);
    }

    /**
     * The rows' clicks: a long press the screen does not take opens the message's menu (copy, and
     * recall for one's own), whose items the screen may hide (onPreMenu) or handle (onMenuItemClick).
     */
    private final MessageListItemClickListener rowListener = new MessageListItemClickListener() {
        // With no Listener the click is not taken (false).
        @Override
        public boolean onBubbleClick(EMMessage message) {
            return listener != null && listener.onBubbleClick(message);
        }

        @Override
        public boolean onBubbleLongClick(View v, EMMessage message) {
            // With no Listener, or when the screen takes the long press itself, no menu is shown
            // and the press still counts as taken.
            if (listener == null || listener.onBubbleLongClick(v, message)) {
                return true;
            }
            EasePopupWindowHelper helper = new EasePopupWindowHelper();
            // Copy is offered only for text bodies, and the copy handler below relies on this when
            // it casts the body.
            if (message.getBody() instanceof EMTextMessageBody) {
                helper.addItemMenu(R.id.action_chat_copy, getContext().getString(R.string.action_copy));
            }
            // Recall is offered only for messages one sent that are not recalled yet. The recall
            // flag is the same attribute that makes the adapter show the recall row.
            if (message.direct() == EMMessage.Direct.SEND && !message.getBooleanAttribute(EMChatManager.RECALL_ATTRIBUTE, false)) {
                helper.addItemMenu(R.id.action_chat_recall, getContext().getString(R.string.action_recall));
            }
            // listener is non-null here because the null case returned above.
            listener.onPreMenu(helper, message, v);
            helper.setOnPopupMenuItemClickListener(item -> {
                if (listener.onMenuItemClick(item, message)) {
                    return true;
                }
                if (item.getItemId() == R.id.action_chat_copy) {
                    ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setPrimaryClip(ClipData.newPlainText(null, ((EMTextMessageBody) message.getBody()).getMessage()));
                    return true;
                }
                // Other items, recall included, are left to the screen's onMenuItemClick.
                return false;
            });
            helper.show(getContext(), v);
            return true;
        }

        @Override
        public void onUserAvatarClick(String username) {
            // Avatar clicks are only passed on; with no Listener they are dropped.
            if (listener != null) {
                listener.onUserAvatarClick(username);
            }
        }

        @Override
        public void onUserAvatarLongClick(String username) {
            if (listener != null) {
                listener.onUserAvatarLongClick(username);
            }
        }
    };

    private final MessageListLayout messageListLayout;
    private final ChatInputMenu inputMenu;
    private Listener listener;
    /**
     * Told of recallMessage's outcome; it may stay null.
     */
    private OnRecallMessageResultListener recallListener;
    /**
     * Only held for the screen through setData and getData; the layout itself never reads it.
     */
    private MessageBean data;
    private String targetLanguageCode;
    private boolean typingMonitor;

    public ChatLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Inflation must come before the two helpers, because their field initialisers call
        // findViewById on this view and would get null views otherwise.
        LayoutInflater.from(context).inflate(R.layout.im_chat_layout, this);
        messageListLayout = new MessageListLayout();
        // Creating the menu also creates PrimaryMenu and ExtendMenu, which wire the send button
        // and the panel buttons at once.
        inputMenu = new ChatInputMenu();
    }

    /**
     * The list can show nothing before this, because conversationId is null until it is set here.
     * Loading marks all messages read and scrolls to the newest one.
     */
    public void init(String conversationId, Listener listener) {
        this.listener = listener;
        messageListLayout.conversationId = conversationId;
        messageListLayout.refreshToLatest();
    }

    public MessageListLayout getChatMessageListLayout() {
        return messageListLayout;
    }

    public ChatInputMenu getChatInputMenu() {
        return inputMenu;
    }

    public void setData(MessageBean data) {
        this.data = data;
    }

    public MessageBean getData() {
        return data;
    }

    public void setTargetLanguageCode(String code) {
        this.targetLanguageCode = code;
    }

    public void turnOnTypingMonitor(boolean on) {
        this.typingMonitor = on;
    }

    public void setOnRecallMessageResultListener(OnRecallMessageResultListener l) {
        this.recallListener = l;
    }

    /**
     * Returns the raw box text, with emoji codes not yet turned into emoji.
     */
    public String getInputContent() {
        return inputMenu.primaryMenu.editText.getText().toString();
    }

    public void inputAtUsername(String username, boolean autoAddAtSymbol) {
        // Appends at the end of the box, not at the cursor, with a trailing space: ("bob", true)
        // adds "@bob ".
        inputMenu.primaryMenu.editText.append((autoAddAtSymbol ? "@" : "") + username + " ");
    }

    /** Sends a message; the list shows it at once and again when the server has it. */
    public void sendMessage(EMMessage message) {
        // Success and failure are treated alike. Either way the list is reloaded so it shows the
        // message as it now stands.
        EMClient.getInstance().chatManager().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                // post runs the refresh on the view's thread, whatever thread the callback comes
                // on.
                post(messageListLayout::refreshMessages);
            }

            @Override
            public void onError(int code, String error) {
                post(messageListLayout::refreshMessages);
            }
        });
        // Runs as soon as the send call returns and before any callback, so the new message
        // appears at once.
        messageListLayout.refreshToLatest();
    }

    public void recallMessage(EMMessage message) {
        // On success the list is redrawn first and only then is recallListener told. On failure
        // the list is left as it is and only the listener hears of it.
        EMClient.getInstance().chatManager().asyncRecallMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                post(() -> {
                    messageListLayout.refreshMessages();
                    if (recallListener != null) {
                        recallListener.recallSuccess(message);
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                post(() -> {
                    if (recallListener != null) {
                        recallListener.recallFail(code, error);
                    }
                });
            }
        });
    }

    /** Text with its emoji codes drawn as emoji. */
    public static String withEmoji(String text) {
        // Null gives "". Each code is replaced at every occurrence, in EMOJI's order, so
        // "[:D][:D]" gets two emoji, and text without codes comes back unchanged.
        String s = text == null ? "" : text;
        for (Map.Entry<String, String> e : EMOJI.entrySet()) {
            s = s.replace(e.getKey(), e.getValue());
        }
        return s;
    }

    /**
     * The message list always shows the whole conversation as the chat manager returns it,
     * reloaded on every refresh.
     */
    public class MessageListLayout {
        private final FrameLayout headView = findViewById(R.id.chat_head);
        private final RecyclerView list = findViewById(R.id.message_list);
        private final MessageAdapter adapter = new MessageAdapter();
        /**
         * Set by init; it is null before that.
         */
        private String conversationId;

        MessageListLayout() {
            list.setLayoutManager(new LinearLayoutManager(getContext()));
            list.setAdapter(adapter);
        }

        public EMConversation getCurrentConversation() {
            // create=true makes an empty conversation when none is stored locally, so the list has
            // something to load before the first message.
            return EMClient.getInstance().chatManager().getConversation(conversationId, EMConversation.EMConversationType.Chat, true);
        }

        public ViewGroup getHeadView() {
            return headView;
        }

        /**
         * Colours the list only, not the whole layout.
         */
        public void setBackgroundColor(int color) {
            list.setBackgroundColor(color);
        }

        /**
         * Always false: conversations are opened as one-to-one chats (type Chat above).
         */
        public boolean isGroupChat() {
            return false;
        }

        public void refreshMessages() {
            EMConversation c = getCurrentConversation();
            // If the manager gives no conversation, the list keeps what it already showed.
            if (c == null) {
                return;
            }
            // Every refresh counts as reading all messages, so a send or a recall also clears the
            // unread count.
            c.markAllMessagesAsRead();
            // The adapter takes the list as returned, and all rows are redrawn.
            adapter.messages = c.getAllMessages();
            adapter.notifyDataSetChanged();
        }

        public void refreshToLatest() {
            refreshMessages();
            // An empty list has no position to scroll to (index -1), so scrolling is skipped.
            if (adapter.getItemCount() > 0) {
                list.scrollToPosition(adapter.getItemCount() - 1);
            }
        }
    }

    /**
     * A view type is one of these plus 100 for a sent message, so these values must stay below
     * 100. onCreateViewHolder splits the type back with >= 100 and % 100.
     */
    private static final int ROW_TEXT = 0, ROW_IMAGE = 1, ROW_RECALL = 2, ROW_NOTIFICATION = 3, ROW_PHONE_CHANGE = 4,
            ROW_WECHAT_CHANGE = 5, ROW_PHONE_AGREE = 6, ROW_WECHAT_AGREE = 7, ROW_REFUSE = 8, ROW_INVITE = 9, ROW_POSITION = 10;

    private class MessageAdapter extends RecyclerView.Adapter<EaseChatRowViewHolder> {
        /**
         * Replaced whole by refreshMessages. It starts empty, so getItemCount is 0 before init.
         */
        List<EMMessage> messages = new ArrayList<>();

        @Override
        public int getItemViewType(int position) {
            EMMessage m = messages.get(position);
            // A sent picture gives ROW_IMAGE + 100 = 101 and a received one gives 1. The two need
            // different layouts, so they are different view types.
            int send = m.direct() == EMMessage.Direct.SEND ? 100 : 0;
            // Order matters. The recall flag wins over any body, a picture is checked before the
            // text checks, and any other non-text body (custom included) becomes a notice.
            if (m.getBooleanAttribute(EMChatManager.RECALL_ATTRIBUTE, false)) {
                return ROW_RECALL + send;
            }
            if (m.getBody() instanceof EMImageMessageBody) {
                return ROW_IMAGE + send;
            }
            if (!(m.getBody() instanceof EMTextMessageBody)) {
                return ROW_NOTIFICATION + send;
            }
            // Text rows are chosen by exact match of the whole text against ChatActivity's fixed
            // texts. Both refusals share one row, and any other text is plain.
            String text = ((EMTextMessageBody) m.getBody()).getMessage();
            if (ChatActivity.REQUEST_EXCHANGE_PHONE.equals(text)) return ROW_PHONE_CHANGE + send;
            if (ChatActivity.REQUEST_EXCHANGE_WECHAT.equals(text)) return ROW_WECHAT_CHANGE + send;
            if (ChatActivity.AGREE_EXCHANGE_PHONE.equals(text)) return ROW_PHONE_AGREE + send;
            if (ChatActivity.AGREE_EXCHANGE_WECHAT.equals(text)) return ROW_WECHAT_AGREE + send;
            if (ChatActivity.REFUSE_EXCHANGE_PHONE.equals(text) || ChatActivity.REFUSE_EXCHANGE_WECHAT.equals(text)) return ROW_REFUSE + send;
            if (ChatActivity.REQUEST_SEND_INVITE.equals(text)) return ROW_INVITE + send;
            if (ChatActivity.SEND_POSNAME_ID.equals(text)) return ROW_POSITION + send;
            return ROW_TEXT + send;
        }

        @Override
        public EaseChatRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // For example, 108 gives send = true and 108 % 100 = 8, which is the refusal row in
            // its sent layout.
            boolean send = viewType >= 100;
            Context c = parent.getContext();
            EaseChatRow row;
            switch (viewType % 100) {
                case ROW_RECALL:
                    // Recall and notice rows come with their own holders and skip the layout
                    // params below.
                    return ChatRecallViewHolder.create(parent, send, rowListener);
                case ROW_NOTIFICATION:
                    return new ChatNotificationViewHolder(new NotificationRow(c, send), rowListener);
                case ROW_IMAGE: row = new ImageRow(c, send); break;
                case ROW_PHONE_CHANGE: row = new MobileChangeChatRowText(c, send); break;
                case ROW_WECHAT_CHANGE: row = new WechatChangeChatRowText(c, send); break;
                case ROW_PHONE_AGREE: row = new MobileAgreeChatRowText(c, send); break;
                case ROW_WECHAT_AGREE: row = new WechatAgreeChatRowText(c, send); break;
                case ROW_REFUSE: row = new MobileRefuseChatRowText(c, send); break;
                case ROW_INVITE: row = new SendInviteChatRowText(c, send); break;
                case ROW_POSITION: row = new SendPosNameChatRowText(c, send); break;
                // ROW_TEXT and any unknown type fall through to the plain text row.
                default: row = new TextRow(c, send); break;
            }
            // Rows are built in code rather than inflated into the parent, so they need
            // RecyclerView params here: full width and their own height.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new EaseChatRowViewHolder(row, rowListener);
        }

        @Override
        public void onBindViewHolder(EaseChatRowViewHolder holder, int position) {
            // The holder passes the message and its position on to its row.
            holder.setData(messages.get(position), position);
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }

    /** A text message in a bubble beside the sender's photo. */
    static class TextRow extends EaseChatRow {
        TextView content;
        ImageView head;

        TextRow(Context context, boolean isSender) {
            super(context, isSender);
        }

        @Override
        protected void onInflateView() {
            // showSenderType picks the sent or the received layout, and both layouts must hold the
            // ids looked up in onFindViewById.
            inflater.inflate(showSenderType ? R.layout.im_row_sent_text : R.layout.im_row_received_text, this);
        }

        @Override
        protected void onFindViewById() {
            content = findViewById(R.id.tv_chatcontent);
            head = findViewById(R.id.iv_userhead);
        }

        @Override
        protected void onSetUpView() {
            // The message keeps the codes; they are shown as emoji only here.
            content.setText(withEmoji(((EMTextMessageBody) message.getBody()).getMessage()));
            setHead(this, head);
        }
    }

    /** A picture message: the local file for the sender, the server's copy for the receiver. */
    static class ImageRow extends EaseChatRow {
        ImageView image;
        ImageView head;

        ImageRow(Context context, boolean isSender) {
            super(context, isSender);
        }

        @Override
        protected void onInflateView() {
            inflater.inflate(showSenderType ? R.layout.im_row_sent_image : R.layout.im_row_received_image, this);
        }

        @Override
        protected void onFindViewById() {
            image = findViewById(R.id.image);
            head = findViewById(R.id.iv_userhead);
        }

        @Override
        protected void onSetUpView() {
            EMImageMessageBody body = (EMImageMessageBody) message.getBody();
            // The sender's local file is used when its path is not empty. A received message, or a
            // sent one with no local path, loads the server URL.
            String url = message.direct() == EMMessage.Direct.SEND && !TextUtils.isEmpty(body.getLocalUrl())
                    ? body.getLocalUrl() : body.getRemoteUrl();
            ImageUtils.setImage(context, url, image, R.drawable.chat_image_placeholder);
            setHead(this, head);
        }
    }

    /** A notice (a custom message such as a user card, or any other that is neither text nor picture), centred. */
    static class NotificationRow extends EaseChatRow {
        TextView content;

        NotificationRow(Context context, boolean isSender) {
            super(context, isSender);
        }

        @Override
        protected void onInflateView() {
            // Shares the recall row's centred layout.
            inflater.inflate(R.layout.chat_row_recall, this);
        }

        @Override
        protected void onFindViewById() {
            content = findViewById(R.id.tv_chatcontent);
        }

        @Override
        protected void onSetUpView() {
            if (message.getBody() instanceof com.hyphenate.chat.EMCustomMessageBody) {
                com.hyphenate.chat.EMCustomMessageBody body = (com.hyphenate.chat.EMCustomMessageBody) message.getBody();
                String nickname = body.getParams().get("nickname");
                // A custom message with a nickname param reads "[名片] " plus the nickname. Without
                // one it shows its event in brackets, so event "x" gives "[x]".
                content.setText(TextUtils.isEmpty(nickname) ? "[" + body.event() + "]" : "[名片] " + nickname);
            } else {
                // Any other body gets one fixed notice text.
                content.setText("[消息]");
            }
        }
    }

    /** The photo of the message's sender: the boss or the candidate, as the message carries them. */
    static void setHead(EaseChatRow row, ImageView head) {
        EMMessage m = row.getMessage();
        // Compares two flags. Logged in as "personal" with the message received, or logged in any
        // other way with the message sent, both mean the sender is the boss. So a personal user
        // sees the other side with bossPhoto and their own messages with personalPhoto.
        boolean fromBoss = "personal".equals(telnonia.com.cn.utils.SpUtil.getInstance().get("loginway", ""))
                == (m.direct() == EMMessage.Direct.RECEIVE);
        if (fromBoss) {
            // Photos are read from attributes the message itself carries, not looked up elsewhere,
            // and a missing attribute gives "".
            ImageUtils.setImage(row.getContext(), m.getStringAttribute("bossPhoto", ""), head, R.mipmap.img_logo_no);
        } else {
            ImageUtils.setImage(row.getContext(), m.getStringAttribute("personalPhoto", ""), head, R.drawable.ic_head);
        }
    }

    public class ChatInputMenu {
        /**
         * Built first, because the emoji buttons and setText use its edit box.
         */
        private final PrimaryMenu primaryMenu = new PrimaryMenu();
        private final ExtendMenu extendMenu = new ExtendMenu();
        private final LinearLayout wordsView = findViewById(R.id.words_list);
        private final View wordsPanel = findViewById(R.id.words_panel);
        private final LinearLayout emojiPanel = findViewById(R.id.emoji_panel);

        ChatInputMenu() {
            for (String code : EMOJI.keySet()) {
                TextView t = new TextView(getContext());
                t.setText(EMOJI.get(code));
                t.setTextSize(24);
                t.setPadding(16, 8, 16, 8);
                // A tap inserts the code, not the emoji, at the cursor. The code becomes emoji
                // only where text is shown through withEmoji, so sent text carries codes.
                t.setOnClickListener(v -> primaryMenu.editText.getText().insert(primaryMenu.editText.getSelectionStart(), code));
                emojiPanel.addView(t);
            }
            findViewById(R.id.btn_emoji).setOnClickListener(v -> toggle(emojiPanel));
            findViewById(R.id.btn_words).setOnClickListener(v -> toggle(wordsPanel));
            findViewById(R.id.btn_more).setOnClickListener(v -> toggle(extendMenu.view));
            // The panel is hidden before the word list opens, so it is shut when the user comes
            // back.
            findViewById(R.id.btn_words_manage).setOnClickListener(v -> {
                wordsPanel.setVisibility(GONE);
                getContext().startActivity(new android.content.Intent(getContext(), ChatWordListActivity.class));
            });
        }

        private void toggle(View panel) {
            // Read before everything is hidden, so a second tap on the same button closes its
            // panel. With emoji open, tapping words closes emoji and opens words, and tapping
            // words again closes all.
            boolean show = panel.getVisibility() != VISIBLE;
            emojiPanel.setVisibility(GONE);
            wordsPanel.setVisibility(GONE);
            extendMenu.view.setVisibility(GONE);
            panel.setVisibility(show ? VISIBLE : GONE);
        }

        public PrimaryMenu getPrimaryMenu() {
            return primaryMenu;
        }

        public IChatExtendMenu getChatExtendMenu() {
            return extendMenu;
        }

        /**
         * Replaces the whole text and puts the cursor at the end, so typing goes on after it.
         */
        public void setText(String text) {
            primaryMenu.editText.setText(text);
            primaryMenu.editText.setSelection(primaryMenu.editText.length());
        }

        /** The quick replies; a tap puts the reply in the input box. */
        public void setWords(List<ItemEntity> words) {
            // Rebuilds from scratch, so a new list drops the old replies.
            wordsView.removeAllViews();
            for (ItemEntity word : words) {
                TextView t = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.im_item_word, wordsView, false);
                t.setText(withEmoji(word.getName()));
                t.setOnClickListener(v -> {
                    // The chip shows emoji, but the box gets the raw name with its codes, and that
                    // is what gets sent.
                    setText(word.getName());
                    wordsPanel.setVisibility(GONE);
                });
                wordsView.addView(t);
            }
        }
    }

    public class PrimaryMenu {
        private final EditText editText = findViewById(R.id.et_sendmessage);

        PrimaryMenu() {
            findViewById(R.id.btn_send).setOnClickListener(v -> {
                String content = editText.getText().toString();
                // Blank or whitespace-only text, or no listener yet, sends nothing and leaves the
                // box as it is.
                if (TextUtils.isEmpty(content.trim()) || listener == null) {
                    return;
                }
                // Cleared before the call, so the screen gets the text as typed (untrimmed) and
                // the box is empty whatever happens to the send.
                editText.setText("");
                listener.onSendText(content);
            });
            editText.addTextChangedListener(new android.text.TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (listener != null) {
                        listener.onTextChanged(s, start, before, count);
                    }
                }

                @Override
                public void afterTextChanged(android.text.Editable s) {
                }
            });
        }

        public EditText getEditText() {
            return editText;
        }
    }

    private class ExtendMenu implements IChatExtendMenu {
        /**
         * The container toggled by btn_more; it starts empty and is filled only by
         * registerMenuItem.
         */
        private final LinearLayout view = findViewById(R.id.extend_menu);

        @Override
        public void clear() {
            // Removes all items; registering again refills the menu.
            view.removeAllViews();
        }

        @Override
        public void registerMenuItem(int nameRes, int drawableRes, int itemId) {
            View item = LayoutInflater.from(getContext()).inflate(R.layout.im_extend_menu_item, view, false);
            // The item's view id is set to itemId, so the View passed to onExtendMenuItemClick
            // carries the same id.
            item.setId(itemId);
            ((ImageView) item.findViewById(R.id.image)).setImageResource(drawableRes);
            ((TextView) item.findViewById(R.id.text)).setText(nameRes);
            item.setOnClickListener(v -> {
                // The menu closes before the screen is told of the click.
                view.setVisibility(GONE);
                if (listener != null) {
                    listener.onExtendMenuItemClick(v, itemId);
                }
            });
            view.addView(item);
        }
    }
}
