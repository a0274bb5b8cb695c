/*
 * Renders a phone-exchange request in chat. A received row shows the sender's photo, a fixed title
 * and image, the message body, and agree and refuse buttons. Those buttons post a ChatEnity on the
 * default EventBus for whatever subscribes. A sent row only shows a waiting notice. The stored
 * "loginway" preference decides whose photo and phone are read: "personal" reads the boss
 * attributes, and anything else reads the personal ones.
 */
package telnonia.com.cn.im.widget.chatrow;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.exceptions.HyphenateException;

import telnonia.com.cn.R;
import telnonia.com.cn.im.domain.ChatEnity;
import telnonia.com.cn.utils.ImageUtils;
import telnonia.com.cn.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;

public class MobileChangeChatRowText extends EaseChatRow {

    private TextView contentView;
    private ImageView iv_userhead;
    private TextView refuse_bth;
    private TextView agree_btn;
    private TextView tv1;
    private ImageView img;

    public MobileChangeChatRowText(Context context, boolean isSender) {
        super(context, isSender);
    }

    public MobileChangeChatRowText(Context context, EMMessage message, int position, Object adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        // showSenderType comes from the base row and picks the sent or received layout. Both
        // layouts must contain every id looked up in onFindViewById.
        inflater.inflate(showSenderType ?
                R.layout.chat_row_sent_tel : R.layout.chat_row_received_tel, this);
    }

    @Override
    protected void onFindViewById() {
        contentView = (TextView) findViewById(R.id.tv_chatcontent);
        iv_userhead = (ImageView) findViewById(R.id.iv_userhead);
        refuse_bth = (TextView) findViewById(R.id.refuse_bth);
        agree_btn = (TextView) findViewById(R.id.agree_btn);
        tv1 = (TextView) findViewById(R.id.tv1);
        img = (ImageView) findViewById(R.id.img);
    }

    /**
     * Filled from message attributes only for received messages. On a sent message or a failed
     * read, these fields keep whatever value they held before.
     */
    private int bossUserId;
    private int personalUserid;

    @Override
    public void onSetUpView() {
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        if (message.direct() ==
                EMMessage.Direct.RECEIVE) {//收到的消息
            try {
                // The photo and id reads share one try block, so if the photo attribute read
                // throws, both ids are skipped.
                if ("personal".equals(SpUtil.getInstance().get("loginway", ""))) {
                    ImageUtils.setImage(context,
                            message.getStringAttribute("bossPhoto"),
                            iv_userhead, R.mipmap.img_logo_no);
                } else {
                    ImageUtils.setImage(context,
                            message.getStringAttribute("personalPhoto"),
                            iv_userhead, R.drawable.ic_head);
                }
                // getIntAttribute throws if the attribute cannot be read, and that also skips
                // personalUserid.
                bossUserId = message.getIntAttribute("bossUserId");
                personalUserid = message.getIntAttribute("personalUserid");
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
            img.setImageResource(R.mipmap.chat_img_exchange_tel);
            tv1.setText("交换电话");
            contentView.setText(txtBody.getMessage());

            // The phone is read when the button is tapped, not at setup, so it reflects the
            // message attributes at click time. If that read fails, the event is still posted with
            // no phone set.
            agree_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatEnity chatEnity = new ChatEnity();
                    // Value 7 marks the event as coming from the agree button and the refuse
                    // button posts 8. Subscribers tell the two apart by this field alone.
                    chatEnity.isAccept = 7;
                    try {
                        if ("personal".equals(SpUtil.getInstance().get("loginway", ""))) {
                            chatEnity.phone = message.getStringAttribute("bossPhone");
                        }else{
                            chatEnity.phone = message.getStringAttribute("personalPhone");
                        }
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                    EventBus.getDefault().post(chatEnity);
                }
            });
            refuse_bth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatEnity chatEnity = new ChatEnity();
                    // No phone is attached on refusal, only the isAccept value.
                    chatEnity.isAccept = 8;

                    EventBus.getDefault().post(chatEnity);
                }
            });
        } else {
            // No click listeners are set on this path, and the photo, title and image views are
            // left untouched.
            contentView.setText("您已发送交换电话请求，等待对方回应");
        }

    }

}
