/*
 * Writes a reply to a post or comment and sends it. The reply target arrives as a sticky
 * CommentEvent, which is delivered when initView registers with EventBus, so the title and IDs are
 * set before the user can send. Send posts the text with the post and target IDs. On success it
 * broadcasts a ReplyEventFinal carrying the parsed reply, list position and post ID, then closes.
 * Leaving with unsent text asks for confirmation through a dialog.
 */
package telnonia.com.cn.bbs.view;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.bbs.event.CommentEvent;
import telnonia.com.cn.bbs.event.ReplyEventFinal;
import telnonia.com.cn.bbs.model.ReplysBean;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.utils.AnimationUtils;
import telnonia.com.cn.utils.KeyBoardTool;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;
import telnonia.com.cn.utils.emoji.EmojiWidget;
import telnonia.com.cn.view.ResumeToastDialog;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 评论界面
 */
public class BBSCommActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The message code EmojiWidget is given. mUIHandler forwards messages carrying it to
     * refreshWidgetUI.
     */
    private static final int ON_EMOJI_CHANGE = 193;
    @BindView(R.id.tv_tit)
    TextView tvTit;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.iv_emoji)
    ImageView ivEmoji;
    @BindView(R.id.ll_emoji)
    LinearLayout llEmoji;
    @BindView(R.id.edittext_layout)
    RelativeLayout mOperateWrapper;
    private int postId;
    /**
     * Stays 0 when the incoming event has an empty objectId, and is then sent as "0".
     */
    private int objectId;
    private boolean mIsFirst;
    private int position;
    public String replyName;

    //表情文件
    private EmojiWidget emojiWidget;
    /**
     * Created during field initialisation on the main thread, so emoji UI refreshes run on the UI
     * thread.
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ON_EMOJI_CHANGE:
                    emojiWidget.refreshWidgetUI(msg);
                    break;
                default:
                    break;
            }
        }
    };
    private int keyboardHeight;
    private int type;


    @Override
    protected void initView() {
        setContentView(R.layout.layout_bbs_comm);
        ButterKnife.bind(this);
        // The widget is built only after ButterKnife binding, since it needs the bound etContent.
        emojiWidget = new EmojiWidget(this, this, ON_EMOJI_CHANGE, mUIHandler, etContent);
        // Registering delivers the sticky CommentEvent at once, which writes to tvTit. Binding
        // must therefore happen before this call.
        EventBus.getDefault().register(this);
        KeyBoardTool.ShowKeyboard(etContent);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        ivEmoji.setOnClickListener(this);
        etContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the input fades the emoji panel out so it does not sit beside the
                // keyboard.
                setEmojiVisilityState(false);
            }
        });
    }

    private void setEmojiVisilityState(boolean isShow) {
        if (isShow) {
            AnimationUtils.doAlphaAnimation(llEmoji, 300, !isShow, 0.0f, 1.0f);
        } else {
            AnimationUtils.doAlphaAnimation(llEmoji, 300, !isShow, 1.0f, 0.0f);
        }
    }

    @Override
    public void onBackPressed() {
        // Any text, even whitespace, triggers the discard confirmation instead of leaving.
        if (etContent.getText().length() > 0) {
            showDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_emoji) {
            // The keyboard is hidden before the panel toggles, so the two are not shown together.
            KeyBoardTool.HideKeyboard(etContent);
            toggleEmojiView();
        }
    }


    @OnClick({R.id.iv_back, R.id.tv_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                if (etContent.getText().toString().length() > 0) {
                    showDialog();
                } else {
                    finish();
                    KeyBoardTool.HideKeyboard(etContent);
                }
                break;
            case R.id.tv_send:
                KeyBoardTool.HideKeyboard(etContent);
                if (Util.checkNet(mContext)) {
                    // Whitespace-only input is rejected here, but the untrimmed text is what gets
                    // sent.
                    if (etContent.getText().toString().trim().length() != 0) {
                        requestData();
                    } else {
                        ToastDialog.showToast(mContext, "请输入评论内容!");
                    }
                }
                break;
        }
    }

    private void requestData() {
        // This progress dialog is dismissed in both callbacks.
        showAlertDialog();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("postsId", postId + "");
        if ("personal".equals(SpUtil.getInstance().get("loginway", ""))) {
            hashMap.put("userId", ((String)mSpUtil.get(SpUtil.FORUMUSERID, "")));
        } else {
            hashMap.put("userId", ((String)mSpUtil.get(SpUtil.COMFORUMUSERID, "")));
        }
        hashMap.put("objectId", objectId + "");
        hashMap.put("applyContent", etContent.getText().toString());
        // Replies from this screen are text-only.
        hashMap.put("isContainImage", "0");
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "http://community.example/post/manage/reply", hashMap, new BaseCallBack() {
            @Override
            public void failed(Object object) {
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                dismissDialog();
            }

            @Override
            public void success(Object object) {
                dismissDialog();
                try {
                    // The success payload is read as a raw JSON string. Anything else lands in the
                    // catch and shows the generic failure toast.
                    JSONObject jsonObject = new JSONObject((String) object);

                    String errorCode = jsonObject.getString("code");
                    // On a "500" code the server message is shown and the screen stays open with
                    // the text kept, so the user can retry.
                    if ("500".equals(errorCode)) {//发帖失败
                        ToastDialog.showToast(mContext, jsonObject.getString("msg"));
                    } else {//发帖成功
                        // A data field that is not a JSON object throws here and is reported
                        // through the catch.
                        JSONObject jsonObject1 = (JSONObject) jsonObject.get("data");
                        ReplysBean replysBean = new Gson().fromJson(jsonObject1.toString(), ReplysBean.class);
                        // Clearing the text before finish means onBackPressed will not ask for
                        // confirmation if it fires during closing.
                        etContent.setText("");
                        // Listeners use type, position and postId to place the new reply in their
                        // own list.
                        EventBus.getDefault().post(new ReplyEventFinal(type,position, replysBean,postId));
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.request_data_fail));
                }
            }
        });
    }

    private void showDialog() {
        ResumeToastDialog dialog = new ResumeToastDialog(mContext, "您的评论还未发布,确认退出?", "退出", "不退出");
        // The dialog is shown only while the activity is not finishing, which avoids showing a
        // window on a closing screen.
        if (!isFinishing()) {
            dialog.show();
        }
        dialog.setClickListenerInterface(new ResumeToastDialog.ClickListenerInterface() {
            @Override
            public void doCancel() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    KeyBoardTool.HideKeyboard(etContent);
                }
            }

            @Override
            public void doConfirm() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    // Confirming discards the draft and closes the screen without sending.
                    finish();
                    KeyBoardTool.HideKeyboard(etContent);
                }
            }
        });
    }

    private void toggleEmojiView() {
        // From GONE the panel is made visible and then faded in. Otherwise it is only faded out,
        // and its visibility is not changed here.
        if (llEmoji.getVisibility() == View.GONE) {
            llEmoji.setVisibility(View.VISIBLE);
            AnimationUtils.doAlphaAnimation(llEmoji, 300, !false, 0.0f, 1.0f);
        } else {
            AnimationUtils.doAlphaAnimation(llEmoji, 300, !true, 1.0f, 0.0f);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky delivery lets an event posted before this screen opened still reach it on
     * registration.
     */
    @Subscribe(sticky = true)
    public void onReplyNameGet3(CommentEvent event) {
        tvTit.setText("回复" + event.replyName);
        replyName = event.replyName;
        position = event.position;
        // postId must be numeric, because parseInt throws on anything else.
        postId = Integer.parseInt(event.postId);
        String commentId = event.objectId;
        if (!TextUtils.isEmpty(commentId))
            objectId = Integer.parseInt(commentId);
        // Removing the sticky event stops a later comment screen from picking up this stale
        // target. Unregistering means only the first event is handled.
        EventBus.getDefault().removeStickyEvent(event);
        EventBus.getDefault().unregister(this);
    }
}
