/*
 * Binds each EMConversation to a chat list row using only what its last message carries. The login
 * role in SpUtil picks which side's attributes give the row its name and picture: a personal user
 * sees the boss side, and any other login sees the candidate side. summary turns the last message
 * into one line of text. highlight colours, inside the name, the search key set through setName.
 */
package telnonia.com.cn.im.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.im.ChatActivity;
import telnonia.com.cn.im.widget.ChatLayout;
import telnonia.com.cn.utils.DateUtils;
import telnonia.com.cn.utils.ImageUtils;
import telnonia.com.cn.utils.SpUtil;

/**
 * Rows of the conversation lists: the other side's photo and name (read from the last message's
 * attributes, boss for a seeker and candidate for a company), the last message, its time and the
 * unread count. A search key set with setName is highlighted in the name.
 */
public class ConversationListAdapter extends BaseRecyclerViewAdapter<EMConversation, ConversationListAdapter.ConversationViewHolder> {
    /**
     * Empty means no highlight; setName keeps it trimmed.
     */
    private String name = "";

    public ConversationListAdapter(Context context) {
        super(context);
    }

    public void setName(String name) {
        // Null becomes empty and surrounding spaces are removed, so " 张 " matches the same as "张".
        this.name = name == null ? "" : name.trim();
    }

    @Override
    public ConversationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ConversationViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(ConversationViewHolder holder, int position) {
        EMConversation conversation = getItem(position);
        // This may be null for a conversation with no messages, which leaves the row with only its
        // id.
        EMMessage last = conversation.getLastMessage();
        boolean personal = "personal".equals(SpUtil.getInstance().get("loginway", ""));
        String title = conversation.conversationId();
        String photo = "";
        String sub = "";
        if (last != null) {
            // The attribute keys depend on the role. A missing name attribute keeps the
            // conversation id as the title.
            title = last.getStringAttribute(personal ? "bossName" : "personalName", title);
            photo = last.getStringAttribute(personal ? "bossPhoto" : "personalPhoto", "");
            sub = last.getStringAttribute(personal ? "memName" : "jobFunctionName", "");
            holder.time.setText(DateUtils.getTimestampString(last.getMsgTime()));
            holder.message.setText(summary(last));
        } else {
            // Rows are recycled, so time and text are blanked explicitly; otherwise a previous
            // row's values would show.
            holder.time.setText("");
            holder.message.setText("");
        }
        // An empty name attribute also falls back to the conversation id.
        holder.name.setText(highlight(TextUtils.isEmpty(title) ? conversation.conversationId() : title));
        holder.sub.setText(sub);
        // The placeholder image follows the role as well.
        ImageUtils.setImage(getContext(), photo, holder.avatar, personal ? R.mipmap.img_logo_no : R.drawable.ic_head);
        int unread = conversation.getUnreadMsgCount();
        // Counts above 99 are capped in the text, e.g. 150 shows 99+, and zero hides the badge.
        holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        holder.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
    }

    /** The last message as one line: the text, or what kind of message it is. */
    private String summary(EMMessage message) {
        if (message.getBody() instanceof EMImageMessageBody) {
            return "[图片]";
        }
        if (message.getBody() instanceof EMTextMessageBody) {
            String text = ((EMTextMessageBody) message.getBody()).getMessage();
            // A text equal to ChatActivity.SEND_POSNAME_ID marks a shared job post, shown with the
            // post name from bossPosName.
            if (ChatActivity.SEND_POSNAME_ID.equals(text)) {
                return "[职位]" + message.getStringAttribute("bossPosName", "");
            }
            // Any other text goes through ChatLayout.withEmoji before display.
            return ChatLayout.withEmoji(text);
        }
        // Any other body kind, such as voice or file, shows a generic label.
        return "[消息]";
    }

    private CharSequence highlight(String title) {
        // Only the first occurrence is coloured. For example, key 医生 in 张医生 is found at 1, so the
        // span covers 1 to 3.
        int at = name.isEmpty() ? -1 : title.indexOf(name);
        if (at < 0) {
            return title;
        }
        SpannableString s = new SpannableString(title);
        s.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.chat_highlight)),
                at, at + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    /**
     * Holds the six row views, looked up once from item_chat_conversation.
     */
    public class ConversationViewHolder extends BaseRecyclerViewAdapter<EMConversation, ConversationViewHolder>.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView sub;
        final TextView message;
        final TextView time;
        final TextView unread;

        ConversationViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_chat_conversation);
            avatar = findViewById(R.id.avatar);
            name = findViewById(R.id.name);
            sub = findViewById(R.id.tv_sub);
            message = findViewById(R.id.message);
            time = findViewById(R.id.time);
            unread = findViewById(R.id.unread_msg_number);
        }
    }
}
