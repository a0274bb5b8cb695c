/*
 * Supplies the recycler view holder for recalled-message chat rows. The factory builds a new
 * ChatRowRecall from the parent's Context and the send direction and hands it to the base holder
 * along with the item click listener.
 */
package telnonia.com.cn.im.widget.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.viewholder.EaseChatRowViewHolder;

import telnonia.com.cn.im.widget.chatrow.ChatRowRecall;

import androidx.annotation.NonNull;

public class ChatRecallViewHolder extends EaseChatRowViewHolder {
    public ChatRecallViewHolder(@NonNull View itemView, MessageListItemClickListener itemClickListener) {
        super(itemView, itemClickListener);
    }

    public static ChatRecallViewHolder create(ViewGroup parent, boolean isSend, MessageListItemClickListener itemClickListener){
        // Only the parent's Context is used here. The row is not added to the parent at this
        // point, and isSend is passed straight into the row's constructor.
        return new ChatRecallViewHolder( new ChatRowRecall(parent.getContext(),isSend), itemClickListener);
    }
}
