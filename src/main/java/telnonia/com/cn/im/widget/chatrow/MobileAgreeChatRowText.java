/*
 * Shows a chat row for an accepted phone exchange: a title naming the other party, that party's
 * number, and call and SMS buttons. The stored "loginway" preference decides which attributes are
 * read. A "personal" login reads the boss fields, and any other stored value reads the personal
 * fields. The chosen number is handed to PermissonUtil when either button is tapped.
 */
package telnonia.com.cn.im.widget.chatrow;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.exceptions.HyphenateException;

import telnonia.com.cn.R;
import telnonia.com.cn.utils.PermissonUtil;
import telnonia.com.cn.utils.SpUtil;

/**
 * 同意交换电话
 */
public class MobileAgreeChatRowText extends EaseChatRow {

    /**
     * Shows the other party's phone number, set in onSetUpView.
     */
    private TextView contentView;
    private TextView btn_send_msg;
    private TextView btn_call;
    private TextView tv_title;

    public MobileAgreeChatRowText(Context context, boolean isSender) {
        super(context, isSender);
    }

    public MobileAgreeChatRowText(Context context, EMMessage message, int position, Object adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        // One layout serves both sent and received rows; message direction is not consulted here.
        inflater.inflate(R.layout.chat_row_agree_tel, this);
    }

    @Override
    protected void onFindViewById() {
        contentView = (TextView) findViewById(R.id.tv_chatcontent);

        btn_send_msg = (TextView) findViewById(R.id.btn_send_msg);
        btn_call = (TextView) findViewById(R.id.btn_call);
        tv_title = (TextView) findViewById(R.id.tv_title);
    }


    @Override
    public void onSetUpView() {
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        // Keeps this initial value if the attribute reads below fail, and both buttons then pass
        // that value on.
        String phone = "";
        if ("personal".equals(SpUtil.getInstance().get("loginway", ""))) {
            try {
                // Each attribute read can throw HyphenateException, which skips the rest of the
                // try block. With a missing name, neither the number view nor phone is set.
                tv_title.setText("你成功获取"+message.getStringAttribute("bossName")+"的电话");
                contentView.setText(message.getStringAttribute("bossPhone"));
                phone = message.getStringAttribute("bossPhone");
            } catch (HyphenateException e) {
                e.printStackTrace();
            }

        } else {
            try {
                tv_title.setText("你成功获取"+message.getStringAttribute("personalName")+"的电话");
                contentView.setText(message.getStringAttribute("personalPhone"));
                phone = message.getStringAttribute("personalPhone");
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }

        // The anonymous listeners can only capture an effectively final local, and phone is
        // reassigned above, so it is copied here.
        String finalPhone = phone;
        btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new PermissonUtil is built on each tap with the number fixed at setup time, so
                // later changes to the message attributes do not reach this listener.
                new PermissonUtil(context, finalPhone).showTelAsk();
            }
        });
        btn_send_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PermissonUtil(context, finalPhone).showSMSAsk();
            }
        });

    }


}
