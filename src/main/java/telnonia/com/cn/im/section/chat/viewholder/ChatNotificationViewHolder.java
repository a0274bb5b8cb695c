/*
 * A chat-row view holder that passes its view and item click listener to EaseChatRowViewHolder and
 * adds no behavior of its own.
 */
package telnonia.com.cn.im.section.chat.viewholder;

import android.view.View;

import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;

import androidx.annotation.NonNull;

public class ChatNotificationViewHolder extends EaseChatRowViewHolder {
    public ChatNotificationViewHolder(@NonNull View view, MessageListItemClickListener messageListItemClickListener) {
        super(view, messageListItemClickListener);
    }
}
