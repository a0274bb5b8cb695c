/*
 * Shows the notice that a contact exchange was refused. The wording depends on message direction
 * and on whether the body is exactly the phone-refusal text.
 */
package telnonia.com.cn.im.widget.chatrow;

import android.content.Context;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

import telnonia.com.cn.R;

public class MobileRefuseChatRowText extends EaseChatRow {

    private TextView contentView;

    public MobileRefuseChatRowText(Context context, boolean isSender) {
        super(context, isSender);
    }

    public MobileRefuseChatRowText(Context context, EMMessage message, int position, Object adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        // Uses the sent phone layout for both directions, so only tv_chatcontent is looked up.
        inflater.inflate(R.layout.chat_row_sent_tel, this);
    }

    @Override
    protected void onFindViewById() {
        contentView = (TextView) findViewById(R.id.tv_chatcontent);
    }


    @Override
    public void onSetUpView() {
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        String desc = txtBody.getMessage();
        if (message.direct() ==
                EMMessage.Direct.RECEIVE) {//收到的消息
            // This is an exact string match. Any other body, even one differing only in spacing or
            // wording, gets the alternative refusal wording.
            if (desc.equals("拒绝与您交换电话")) {
                contentView.setText("很遗憾，对方拒绝与您交换电话");
            }else{
                contentView.setText("很遗憾，对方拒绝与您交换微信");
            }

        } else {
            // Same test as above, worded from the local user's side.
            if (desc.equals("拒绝与您交换电话")) {
                contentView.setText("您拒绝与对方交换电话");
            } else {
                contentView.setText("您拒绝与对方交换微信");
            }

        }

    }

}
