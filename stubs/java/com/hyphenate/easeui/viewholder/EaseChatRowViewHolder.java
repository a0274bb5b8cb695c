// Stand-in for the hyphenate easeui kit (com.hyphenate.easeui.viewholder): the list holder of one
// chat row; a long press on the row goes to the listener.
package com.hyphenate.easeui.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

public class EaseChatRowViewHolder extends RecyclerView.ViewHolder {
    private final MessageListItemClickListener itemClickListener;

    public EaseChatRowViewHolder(View itemView, MessageListItemClickListener itemClickListener) {
        super(itemView);
        this.itemClickListener = itemClickListener;
    }

    public void setData(EMMessage message, int position) {
        if (itemView instanceof EaseChatRow) {
            ((EaseChatRow) itemView).setUpView(message, position, itemClickListener);
        }
        if (itemClickListener != null) {
            itemView.setOnClickListener(v -> itemClickListener.onBubbleClick(message));
            itemView.setOnLongClickListener(v -> itemClickListener.onBubbleLongClick(v, message));
        }
    }

    public MessageListItemClickListener getItemClickListener() {
        return itemClickListener;
    }
}
