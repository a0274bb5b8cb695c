/*
 * Chat settings screen for one peer, whose IM username arrives as the toChatUsername extra. It
 * offers a blacklist toggle, reporting, clearing the history, and a link to greeting settings.
 * initData reads the extras and checks the SDK blacklist to set add_black and the button label.
 * click removes a user from the blacklist immediately but adds one only after a confirmation
 * dialog. Clearing the history also goes through a dialog, then asks the server to delete the
 * conversation and deletes it locally. Both dialogs are dismissed and released in onDestroy.
 */
package telnonia.com.cn.im.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.exceptions.HyphenateException;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.utils.Logger;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.view.NewResumeToastDialog;

import java.util.List;

public class ChatSettingActivity extends BaseActivity {
    /**
     * Mirrors whether toChatName is on the blacklist. It picks the branch in click and changes
     * only after the SDK call returns without an exception.
     */
    private boolean add_black = false;
    private List<String> blackList;
    private NewResumeToastDialog dialog;
    private NewResumeToastDialog dialog2;
    /**
     * The IM username, used for blacklist and conversation calls. userId is passed only to
     * ReportActivity.
     */
    private String toChatName;
    @BindView(R.id.tv_add_black)
    TextView tv_add_black;
    @BindView(R.id.tv_tit)
    TextView tv_tit;
    private String userId;

    @OnClick({R.id.tv_add_black, R.id.tv_report, R.id.tv_delete, R.id.tv_back, R.id.tv_setting})
    protected void click(View view) {
        switch (view.getId()) {
            case R.id.tv_add_black:
                if (!this.add_black) {
                    showBlackDialog();
                } else {
                    try {
                        // On an exception the label and add_black stay unchanged, so the screen
                        // still shows the user as blacklisted.
                        EMClient.getInstance().contactManager().removeUserFromBlackList(this.toChatName);
                        this.tv_add_black.setText("加入黑名单");
                        this.add_black = false;
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                }
                return;
            case R.id.tv_back:
                finish();
                return;
            case R.id.tv_delete:
                showSureDialog();
                return;
            case R.id.tv_report:
                // The report screen receives userId, not the IM username.
                startActivity(new Intent(this.mContext, ReportActivity.class).putExtra("userId", this.userId));
                return;
            case R.id.tv_setting:
                startActivity(new Intent(this, ChatWenHouActivity.class));
                return;
            default:
                return;
        }
    }

    private void showSureDialog() {
        this.dialog2 = new NewResumeToastDialog(this.mContext, "是否确认清空聊天记录", "聊天消息删除后无法恢复", "确认", "取消");
        this.dialog2.show();
        this.dialog2.setClickListenerInterface(new NewResumeToastDialog.ClickListenerInterface() {
            @Override
            public void doCancel() {
                if (dialog2 != null && dialog2.isShowing()) {
                    dialog2.dismiss();
                }
            }

            @Override
            public void doConfirm() {
                // A null conversation is treated as already deleted, and the user sees a warning
                // instead.
                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatName);
                if (conversation == null) {
                    ToastDialog.showToast(mContext, "消息已删除，请勿重复操作");
                    if (dialog2 != null && dialog2.isShowing()) {
                        dialog2.dismiss();
                        return;
                    }
                    return;
                }
                // The server deletion is asynchronous. The success toast is posted to the UI
                // thread because the callback may arrive on another thread, and an error is only
                // logged.
                EMClient.getInstance().chatManager().deleteConversationFromServer(conversation.conversationId(), conversation.getType(), true, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        Logger.v("===============", "删除成功");
                        ChatSettingActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastDialog.showToast(mContext, "消息清除成功");
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String error) {
                        Logger.v("===============", "删除失败" + code + error);
                    }
                });
                // The local conversation is deleted right away without waiting for the server
                // result, so local history is cleared even if the server call fails.
                EMClient.getInstance().chatManager().deleteConversation(toChatName, true);
                if (dialog2 != null && dialog2.isShowing()) {
                    dialog2.dismiss();
                }
            }
        });
    }

    private void showBlackDialog() {
        this.dialog = new NewResumeToastDialog(this.mContext, "提示", "加入黑名单后您将不再收到对方信息", "确认", "取消");
        // While the activity is finishing the dialog is not shown, but its listener is still
        // attached.
        if (!isFinishing()) {
            this.dialog.show();
        }
        this.dialog.setClickListenerInterface(new NewResumeToastDialog.ClickListenerInterface() {
            @Override
            public void doCancel() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void doConfirm() {
                try {
                    EMClient.getInstance().contactManager().addUserToBlackList(toChatName, true);
                    tv_add_black.setText("移除黑名单");
                    // The label and flag are updated only when addUserToBlackList returns without
                    // throwing.
                    add_black = true;
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here stops a dialog from outliving its activity, and clearing the fields
        // releases them.
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
        if (this.dialog2 != null) {
            this.dialog2.dismiss();
            this.dialog2 = null;
        }
    }

    @Override
    protected void initData() {
        this.tv_tit.setText("聊天设置");
        this.toChatName = getIntent().getStringExtra("toChatUsername");
        this.userId = getIntent().getStringExtra("userId");
        try {
            this.blackList = EMClient.getInstance().contactManager().getBlackListUsernames();
            for (int i = 0; i < this.blackList.size(); i++) {
                // If the toChatUsername extra is missing, this throws; the catch leaves the
                // default label and add_black set to false.
                if (this.toChatName.equals(this.blackList.get(i))) {
                    this.tv_add_black.setText("移除黑名单");
                    this.add_black = true;
                    // Returns at the first match, since one match is enough to mark the peer as
                    // blacklisted.
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.chat_setting_ui);
        ButterKnife.bind(this);
    }
}
