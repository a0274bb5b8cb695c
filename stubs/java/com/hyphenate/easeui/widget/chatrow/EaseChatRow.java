// Stand-in for the hyphenate easeui kit (com.hyphenate.easeui.widget.chatrow): the view of one
// message in the chat list. A row inflates its layout once (sent or received) and binds a message
// through setUpView.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;

public abstract class EaseChatRow extends LinearLayout {
    protected final Context context;
    protected final LayoutInflater inflater;
    protected final boolean showSenderType;
    protected EMMessage message;
    protected int position;
    protected Object adapter;
    protected MessageListItemClickListener itemClickListener;

    public EaseChatRow(Context context, boolean isSender) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.showSenderType = isSender;
        setOrientation(VERTICAL);
        onInflateView();
        onFindViewById();
    }

    public EaseChatRow(Context context, EMMessage message, int position, Object adapter) {
        this(context, message != null && message.direct() == EMMessage.Direct.SEND);
        this.message = message;
        this.position = position;
        this.adapter = adapter;
    }

    /** Binds a message to the row. */
    public void setUpView(EMMessage message, int position, MessageListItemClickListener itemClickListener) {
        this.message = message;
        this.position = position;
        this.itemClickListener = itemClickListener;
        onSetUpView();
    }

    public EMMessage getMessage() {
        return message;
    }

    protected abstract void onInflateView();

    protected abstract void onFindViewById();

    protected abstract void onSetUpView();
}
