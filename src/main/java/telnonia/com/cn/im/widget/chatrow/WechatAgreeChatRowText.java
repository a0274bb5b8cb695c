/*
 * Renders a chat row showing a WeChat ID obtained through an exchange, with a button to copy it.
 * After inflating the layout and finding its three text views, onSetUpView reads the other party's
 * name and WeChat attributes from the message. It keeps the ID in a field, and the copy button's
 * click handler later puts that field on the system clipboard.
 */
package telnonia.com.cn.im.widget.chatrow;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.exceptions.HyphenateException;

import telnonia.com.cn.R;
import telnonia.com.cn.utils.SpUtil;

/**
 * 对方收到的同意交换微信的样式
 */

public class WechatAgreeChatRowText extends EaseChatRow {

    private TextView contentView;
    private TextView tvTitle;
    private TextView wechat_copy;
    /**
     * Set in onSetUpView and read only when the copy button is clicked, so a click copies the
     * value from the row's latest setup.
     */
    private String wechat;
    public WechatAgreeChatRowText(Context context, EMMessage message, int position, Object adapter) {
        super(context, message, position, adapter);
    }

    public WechatAgreeChatRowText(Context context, boolean isSender) {
        super(context, isSender);
    }

    @Override
    protected void onInflateView() {
            // One layout serves every message direction.
            inflater.inflate(R.layout.chat_row_agree_wecht, this);
    }

    @Override
    protected void onFindViewById() {
        contentView = ((TextView) findViewById(R.id.tv_chatcontent));
        tvTitle = ((TextView) findViewById(R.id.tvTitle));
        wechat_copy = ((TextView) findViewById(R.id.wechat_copy));
    }

    @Override
    public void onSetUpView() {
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();


        // A "personal" login shows the boss-side attributes. Any other stored value, including the
        // empty default, shows the personal-side ones.
        if ("personal".equals(SpUtil.getInstance().get("loginway", ""))) {
            // If an attribute is absent the read throws and the trace is printed. The rest of this
            // block is then skipped, so wechat keeps its earlier value.
            try {
                tvTitle.setText("你成功获取"+message.getStringAttribute("bossName")+"的微信");
                contentView.setText(message.getStringAttribute("bossWechat"));
                wechat = message.getStringAttribute("bossWechat");
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        } else {
            try {
                tvTitle.setText("你成功获取"+message.getStringAttribute("personalName")+"的微信");
                contentView.setText(message.getStringAttribute("personalWechat"));
                wechat = message.getStringAttribute("personalWechat");
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }
        wechat_copy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context,"已经复制到剪贴板",Toast.LENGTH_SHORT).show();
                copyToClipboard(context,wechat);
            }
        });
    }
    /**
     * 复制文本到剪贴板
     */
    private void copyToClipboard(Context context, CharSequence text) {
        // When no clipboard service is returned, nothing is copied.
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            // The label is null; the text goes on as a single plain-text item that replaces the
            // current primary clip.
            ClipData clipData = ClipData.newPlainText(null, text);
            clipboardManager.setPrimaryClip(clipData);

            if (clipboardManager.hasPrimaryClip()) {
                ClipData newClipData = clipboardManager.getPrimaryClip();
                CharSequence newText = newClipData.getItemAt(0).getText();

            }
        }
    }

}
