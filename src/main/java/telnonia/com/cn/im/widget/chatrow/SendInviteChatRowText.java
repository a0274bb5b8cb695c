/*
 * Shows a job-application invite row. A received row takes the photo, the applied-for position
 * name and the text from message attributes. A sent row shows only the message body text.
 */
package telnonia.com.cn.im.widget.chatrow;

import android.content.Context;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.exceptions.HyphenateException;

import telnonia.com.cn.R;
import telnonia.com.cn.utils.ImageUtils;

public class SendInviteChatRowText extends EaseChatRow {

    private TextView contentView;
    private TextView pos_name;
    private ShapeableImageView iv_userhead;

    public SendInviteChatRowText(Context context, boolean isSender) {
        super(context, isSender);
    }

    public SendInviteChatRowText(Context context, EMMessage message, int position, Object adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        // showSenderType from the base row chooses between the sent and received invite layouts.
        inflater.inflate(showSenderType ?
                R.layout.chat_row_sent_invite : R.layout.chat_row_received_invite, this);
    }

    @Override
    protected void onFindViewById() {
        iv_userhead = (ShapeableImageView) findViewById(R.id.iv_userhead);
        pos_name = (TextView) findViewById(R.id.pos_name);
        contentView = (TextView) findViewById(R.id.tv_chatcontent);
    }
    @Override
    public void onSetUpView() {
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        if (message.direct() ==
                EMMessage.Direct.RECEIVE) {//收到的消息

            try {
                // The photo falls back to img_logo_no. If any attribute read throws, the views
                // after it in the block keep their previous text; a failing bossPhoto read, for
                // example, leaves both text views unset.
                ImageUtils.setImage(context,
                        message.getStringAttribute("bossPhoto"),
                        iv_userhead, R.mipmap.img_logo_no);
                pos_name.setText("应聘职位："+message.getStringAttribute("bossPosName"));
                // Received text comes from the "desc" attribute, not from the message body used
                // for sent rows.
                contentView.setText(message.getStringAttribute("desc"));
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        } else {

            // pos_name and iv_userhead are not set on this path, so they keep their inflated or
            // last-set content.
            contentView.setText(txtBody.getMessage());
        }
    }


}
