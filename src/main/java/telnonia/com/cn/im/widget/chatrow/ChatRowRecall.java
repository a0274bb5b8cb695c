/*
 * Draws a recalled message as a row: it inflates the shared centred layout and finds its text
 * view. On set-up it shows the message's own text when the body is text, otherwise a fixed notice
 * chosen by the message's direction.
 */
package telnonia.com.cn.im.widget.chatrow;

import android.content.Context;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

import telnonia.com.cn.R;

/**
 * Chat row that stands where a recalled message was: a centred notice saying who recalled it.
 */
public class ChatRowRecall extends EaseChatRow {
    private TextView contentView;

    public ChatRowRecall(Context context, boolean isSender) {
        super(context, isSender);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(R.layout.chat_row_recall, this);
    }

    @Override
    protected void onFindViewById() {
        contentView = findViewById(R.id.tv_chatcontent);
    }

    @Override
    protected void onSetUpView() {
        if (message.getBody() instanceof EMTextMessageBody) {
            contentView.setText(((EMTextMessageBody) message.getBody()).getMessage());
        } else {
            // A sent message gets the notice about oneself, a received one the notice about the
            // other side.
            contentView.setText(message.direct() == EMMessage.Direct.SEND ? "你撤回了一条消息" : "对方撤回了一条消息");
        }
    }
}
