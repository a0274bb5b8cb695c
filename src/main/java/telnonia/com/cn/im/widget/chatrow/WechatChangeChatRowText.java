/*
 * Renders a chat row for a request to exchange WeChat IDs. For a received request it shows the
 * sender's avatar, the message text, an exchange icon and a title. It also wires agree and refuse
 * buttons, each of which posts a ChatEnity on the default EventBus for whatever subscribes there.
 * For a sent request it shows only a fixed waiting notice.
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

public class WechatChangeChatRowText extends EaseChatRow {

    private TextView contentView;
    private ImageView iv_userhead;
    private TextView refuse_bth;
    private TextView agree_btn;
    private TextView tv1;
    private ImageView img;

    public WechatChangeChatRowText(Context context, EMMessage message, int position, Object adapter) {
        super(context, message, position, adapter);
    }

    public WechatChangeChatRowText(Context context, boolean isSender) {
        super(context, isSender);
    }

    @Override
    protected void onInflateView() {
        // The layout follows showSenderType, while onSetUpView branches on message.direct(), so
        // the two choices come from different values.
        inflater.inflate(!showSenderType ? R.layout.chat_row_received_tel : R.layout.chat_row_sent_tel, this);
    }

    @Override
    protected void onFindViewById() {
        contentView = ((TextView) findViewById(R.id.tv_chatcontent));
        iv_userhead = ((ImageView) findViewById(R.id.iv_userhead));
        refuse_bth = ((TextView) findViewById(R.id.refuse_bth));
        agree_btn = ((TextView) findViewById(R.id.agree_btn));
        tv1 = ((TextView) findViewById(R.id.tv1));
        img = ((ImageView) findViewById(R.id.img));
    }

    @Override
    public void onSetUpView() {
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            // 接收到别人发送的交换微信请求

            // 接收
            try {
                // A "personal" login shows the boss photo, with the app logo as the fallback
                // image. Any other login way shows the personal photo, with a generic head image
                // as the fallback.
                if ("personal".equals(SpUtil.getInstance().get("loginway", ""))) {
                    ImageUtils.setImage(context, message.getStringAttribute("bossPhoto"), iv_userhead, R.mipmap.img_logo_no);

                } else {
                    ImageUtils.setImage(context, message.getStringAttribute("personalPhoto"), iv_userhead, R.drawable.ic_head);
                }
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
            contentView.setText(txtBody.getMessage());
            img.setImageResource(R.mipmap.chat_img_exchange_wechat);
            tv1.setText("交换微信");
            //同意
            agree_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChatEnity chatEnity = new ChatEnity();
                    // Code 9 marks an accepted exchange. The WeChat ID follows the same login-way
                    // rule as the avatar, and the event is posted even if that read throws.
                    chatEnity.isAccept = 9;
                    try {
                        if ("personal".equals(SpUtil.getInstance().get("loginway", ""))) {
                            chatEnity.wechat = message.getStringAttribute("bossWechat");
                        } else {
                            chatEnity.wechat = message.getStringAttribute("personalWechat");
                        }
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                    EventBus.getDefault().post(chatEnity);
                }
            });
            //拒绝
            refuse_bth.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Code 10 marks a refusal, and the event carries no WeChat ID.
                    ChatEnity chatEnity = new ChatEnity();
                    chatEnity.isAccept = 10;//自定义的拒绝交换微信
                    EventBus.getDefault().post(chatEnity);
                }
            });

        } else {
            // Outgoing requests get no button handlers.
            contentView.setText("您已发送交换微信请求，等待对方回应");
        }
    }

}
