/*
 * Shows one user's forum profile. It reads the person's id, type, name and avatar from the
 * launching intent, then fetches follow state, counts, gender, boards and posts on a worker
 * thread. A main-thread handler renders them once it gets the success code. The follow button
 * sends a second background request whose result returns through the same handler, which restyles
 * the button and adjusts the fan count locally. The worker threads write fields that showData and
 * the handler read afterwards, so the posted message is what orders those writes and reads. Taps
 * on the fans, following, boards and posts panels open list screens for the same person.
 */
package telnonia.com.cn.newversion;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.bean.ZhiyouBlockBean;
import telnonia.com.cn.bean.ZhiyouPostBean;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.ui.base.BaseActivity;
import telnonia.com.cn.util.GsonUtil;
import telnonia.com.cn.util.ImgLoader;
import telnonia.com.cn.util.L;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.Util;
import telnonia.com.cn.util.http;

import java.util.List;

import org.json.JSONObject;

public class ZhiyouPersonalInfoActivity extends BaseActivity {

    /**
     * Containers that receive generated board rows and post views; they are looked up inside
     * showBlocks and showPosts rather than in init.
     */
    private LinearLayout blockLay, postLay;

    /**
     * Counts are kept as the server's strings, not numbers. attention is "0" when not following
     * and "1" when following. It stays "" until a profile load succeeds, and payAttention relies
     * on that to ignore clicks before data arrives.
     */
    private String isMe = "0", attention = "", fansCount = "0", attentCount = "0", blockCount = "0", postCount = "0";// isMe:1是我,0不是
    /**
     * Id, type, name and head come from the intent extras. personGender comes from the server: "0"
     * shows the male icon, "1" the female icon, and anything else hides the icon.
     */
    private String personId = "", personType = "", personName = "", personHead = "", personGender = "";
    /**
     * Parsed from the response's JSON arrays; if parsing throws they keep their previous value,
     * null on a first load, and the matching section stays empty.
     */
    private List<ZhiyouBlockBean> blockList;
    private List<ZhiyouPostBean> postList;

    private Button attentBtn;

    /**
     * The activity itself, set in init; worker threads pass it to DataForApi and the handler uses
     * it for toasts.
     */
    private Context mContext;

    /**
     * Message.what values for follow requests, with the requested direction carried in arg1. The
     * handler also receives 1000 for a "0" network response, 1001 when the profile loaded and 1002
     * when loading failed.
     */
    private static final int PAY_ATTENTION_FAIL = 0, PAY_ATTENTION_SUCCESS = 1,
            ATTENTION_HAS_DONE = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up and wires views from it.
        setContentView(R.layout.zhiyou_personal_info_layout);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The base class handles its shared ids first; this switch only adds screen-specific
        // actions.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.top_bar_back_btn:
                finish();
                break;
            case R.id.atten_btn:
                payAttention();
                break;
            case R.id.fansLay:
                // Each panel branch does nothing while personId is empty, so the panels stay inert
                // until an id was supplied.
                if (!"".equals(personId)) {
                    Intent intentFans = new Intent(mContext,
                            ZhiyouRelatedPersonActivity.class);
                    // enterType 1 opens the fans list and 2 the following list; only the fans list
                    // also receives isMe.
                    intentFans.putExtra("enterType", 1);
                    intentFans.putExtra("personCount", fansCount); // 人数
                    intentFans.putExtra("personId", personId);
                    intentFans.putExtra("personType", personType);
                    intentFans.putExtra("isMe", isMe); // 是否是我
                    startActivity(intentFans);
                }
                break;
            case R.id.attentLay:
                if (!"".equals(personId)) {
                    Intent attentIntent = new Intent(mContext,
                            ZhiyouRelatedPersonActivity.class);
                    attentIntent.putExtra("enterType", 2);
                    attentIntent.putExtra("personCount", attentCount);// 人数
                    attentIntent.putExtra("personId", personId);
                    attentIntent.putExtra("personType", personType);
                    startActivity(attentIntent);
                }
                break;
            case R.id.block_main_lay:
                if (!"".equals(personId)) {
                    Intent intent = new Intent(mContext,
                            ZhiyouAttentionBlockActivity.class);
                    intent.putExtra("personId", personId);
                    intent.putExtra("personType", personType);
                    intent.putExtra("isMe", isMe);
                    startActivity(intent);
                }
                break;
            case R.id.post_main_lay:
                if (!"".equals(personId)) {
                    Intent intentPost = new Intent(mContext,
                            ZhiyouAttentionPostActivity.class);
                    intentPost.putExtra("personId", personId);
                    intentPost.putExtra("personType", personType);
                    intentPost.putExtra("isMe", isMe);
                    startActivity(intentPost);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Wires click listeners, copies the intent extras into fields, and fills the header before
     * starting the network load.
     */
    private void init() {
        mContext = this;
        findViewById(R.id.top_bar_back_btn).setOnClickListener(this);
        findViewById(R.id.post_main_lay).setOnClickListener(this);
        findViewById(R.id.block_main_lay).setOnClickListener(this);
        // add_friend gets this listener, but onClick has no case for its id, so only the base
        // class's onClick can react to it.
        findViewById(R.id.add_friend).setOnClickListener(this);
        findViewById(R.id.fansLay).setOnClickListener(this);
        findViewById(R.id.attentLay).setOnClickListener(this);

        attentBtn = (Button) findViewById(R.id.atten_btn);
        attentBtn.setOnClickListener(this);

        // A failure while reading extras is only logged; fields keep whatever was assigned before
        // the exception.
        try {
            Intent intent = getIntent();
            personId = intent.getStringExtra("personId");
            personType = intent.getStringExtra("personType");
            personName = intent.getStringExtra("name");
            personHead = intent.getStringExtra("head");
        } catch (Exception e) {
            L.e(e.toString());
        }

        // Without a person id the method returns early: title, name, avatar and all loaded data
        // stay blank.
        if ((personId == null) || ("".equals(personId))) return;
        // Matching the stored user id marks the viewer's own profile. isMe "1" later hides the
        // follow button and relabels the fans caption.
        if (personId.equals(SharedPreferencesclass.getUserID(null)))
            isMe = "1";

        ((TextView) findViewById(R.id.activity_title)).setText(personName);
        ((TextView) findViewById(R.id.name)).setText(personName);
        // Falls back to the default avatar drawable while loading or when the image is
        // unavailable.
        ImgLoader.getInstance().displayImg(personHead, (ImageView) findViewById(R.id.head),
                R.drawable.bbs_user_default, 5);

        loadData();
    }

    /**
     * Shows a progress dialog, then posts QueryPatientInfo2 from a new thread with the target's id
     * and type plus the viewer's id and a fixed MyType of "2". Every outcome reaches the handler,
     * which dismisses the dialog.
     */
    private void loadData() {
        showProgressDialog(getString(R.string.now_load));
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    JSONObject params = new JSONObject();
                    params.put("UserId", personId);
                    params.put("UserType", personType);
                    params.put("MyId", SharedPreferencesclass.getUserID(null));
                    params.put("MyType", "2");
                    String rtStr = http.doPost("http://api.example/WebServiceMobileClientApi.asmx/Excute",
                            new DataForApi(mContext, "QueryPatientInfo2", params)
                                    .getNameValuePairWithoutSign());

                    // A literal "0" body is treated as a network failure and reported with code
                    // 1000.
                    if ("0".equals(rtStr)) {
                        handler.sendEmptyMessage(1000);
                    } else {
                        JSONObject jsRt = new JSONObject(rtStr);
                        // Only Code "0" counts as success. Any other code, or any exception from
                        // the request or the JSON, sends 1002.
                        if ("0".equals(jsRt.getString("Code"))) {
                            JSONObject jsDt = jsRt.getJSONObject("Data");
                            // Fields are written on the worker thread before 1001 is posted. A
                            // missing key throws midway, leaving earlier fields assigned while the
                            // user sees 1002.
                            attention = jsDt.getString("IsAttend");
                            fansCount = jsDt.getString("FansCount");
                            attentCount = jsDt.getString("AttentCount");
                            blockCount = jsDt.getString("ForumNum");
                            postCount = jsDt.getString("PostNum");

                            personGender = jsDt.getString("Sex");
                            // The nested try keeps a malformed board or post array from failing
                            // the whole load; the profile still shows with that section empty.
                            try {
                                blockList = GsonUtil.jsonArrayToList(jsDt.getString("MyForum"), ZhiyouBlockBean.class);
                                postList = GsonUtil.jsonArrayToList(jsDt.getString("MyPost"), ZhiyouPostBean.class);
                            } catch (Exception e) {
                                L.e(e.toString());
                            }

                            handler.sendEmptyMessage(1001);

                        } else {
                            handler.sendEmptyMessage(1002);
                        }
                    }
                } catch (Exception e) {
                    L.e(e.toString());
                    handler.sendEmptyMessage(1002);
                }
            }
        }).start();
    }

    @SuppressWarnings("deprecation")
    private void showData() {
        ((TextView) findViewById(R.id.fans)).setText("".equals(fansCount) ? "0"
                : fansCount);
        ((TextView) findViewById(R.id.attens)).setText("".equals(attentCount) ? "0"
                : attentCount);
        ((TextView) findViewById(R.id.block_count)).setText("".equals(blockCount) ? "0"
                : blockCount);
        ((TextView) findViewById(R.id.post_count)).setText("".equals(postCount) ? "0"
                : postCount);
        // An attention value other than "0" or "1" leaves the button with its layout styling.
        if ("0".equals(attention)) {
            attentBtn.setBackgroundResource(R.drawable.btn_blue_bg_selector);
            attentBtn.setTextColor(getResources().getColor(R.color.text_white));
            attentBtn.setText(getString(R.string.add_attention));

        } else if ("1".equals(attention)) {
            attentBtn.setBackgroundResource(R.drawable.btn_bg_white_with_green_frame);
            attentBtn.setTextColor(getResources().getColor(R.color.text_green));
            attentBtn.setText(getString(R.string.cancel_attention));
        }
        if("0".equals(personGender)){
            ((ImageView)findViewById(R.id.gender)).setImageResource(R.drawable.icon_bbs_male);
        }else if("1".equals(personGender)){
            ((ImageView)findViewById(R.id.gender)).setImageResource(R.drawable.icon_bbs_female);
        }else{
            findViewById(R.id.gender).setVisibility(View.GONE);
        }

        // Own profile: there is no follow button, and the fans caption reads as "my fans".
        if("1".equals(isMe)){
            attentBtn.setVisibility(View.GONE);
            ((TextView)findViewById(R.id.fans_tv)).setText(getString(R.string.my_fans));
        }else {
            attentBtn.setVisibility(View.VISIBLE);
            attentBtn.setOnClickListener(this);
        }
        // Both section builders append views without clearing their containers, so each call adds
        // another copy of the rows.
        showBlocks();
        showPosts();
    }

    @SuppressLint("NewApi")
    private void showBlocks() {
        blockLay = (LinearLayout) findViewById(R.id.block_lay);

        if (null != blockList) {
            int size = blockList.size() <= 4 ? blockList.size() : 4;
            int line = (size / 2 + (size % 2 == 0 ? 0 : 1));
            // Five units converted by Util; rows get four times that horizontally and one times
            // vertically.
            int padd = (int) Util.typedValueApplyDimension(this, 5);
            // One LayoutParams instance is shared by every row, since all rows use the same
            // full-width, wrap-height size.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            for (int i = 0; i < line; i++) {
                try {
                    RelativeLayout itemLay = new RelativeLayout(this);
                    itemLay.setLayoutParams(params);
                    itemLay.setPadding(padd * 4, padd, padd * 4, padd);

                    for (int j = 0; j < 2; j++) {
                        if ((i * 2 + j) < size) {
                            addBlockItem(itemLay, blockList.get(i * 2 + j)
                                    .getForumName(), j);
                        } else {
                            break;
                        }
                    }
                    blockLay.addView(itemLay);
                } catch (Exception e) {
                    L.e(e.toString());
                    break;
                }
            }
        }
    }

    @SuppressLint("NewApi")
    private void showPosts() {
        postLay = (LinearLayout) findViewById(R.id.post_lay);
        if (null != postList) {
            int size = postList.size();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            int padd = (int) Util.typedValueApplyDimension(this, 5);
            for (int i = 0; i < size; i++) {
                try {
                    TextView postTv = new TextView(this);
                    postTv.setMaxLines(3);
                    postTv.setEllipsize(TextUtils.TruncateAt.END);
                    postTv
                            .setText(Util
                                            .convertNormalStringToSpannableString(this, postList.get(i).getPostContent(),
                                                    true));
                    postTv.setTextColor(getResources()
                            .getColor(R.color.text_gray_a0));
                    postTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    postTv.setGravity(Gravity.CENTER_VERTICAL);
                    postTv.setLayoutParams(params);
                    postTv.setPadding(padd * 4, padd, padd * 4, padd);
                    postLay.addView(postTv);
                } catch (Exception e) {
                    L.e(e.toString());
                    break;
                }
            }
        }
    }

    /**
     * Places a board name in a row: pos 0 aligns it to the left edge, pos 1 to the right, both
     * vertically centered. Any other pos adds no placement rule.
     */
    private void addBlockItem(RelativeLayout lay, String blockName, int pos) {
        TextView blockTv = new TextView(this);
        blockTv.setText(blockName);
        blockTv.setTextColor(getResources().getColor(R.color.text_gray_a0));
        blockTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        blockTv.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        if (pos == 0) {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
        } else if (pos == 1) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        blockTv.setLayoutParams(params);
        lay.addView(blockTv);
    }

    /**
     * 关注、取消点击事件
     */
    private void payAttention() {
        // Before a successful load attention is "", so the click is only logged and no request is
        // sent.
        if ("".equals(attention)) {
            L.w("--attention is invalid--");
            return;
        } else {
            // If attention is neither "0" nor "1", type stays -1. That value is still sent as
            // ActionType, and the handler's arg1 switches have no case for it.
            int type = -1;// 1：点击关注；0：点击取消
            if ("0".equals(attention)) {
                type = 1;
            } else if ("1".equals(attention)) {
                type = 0;
            }
            // A final copy is needed so the anonymous Runnable can read the direction.
            final int tp = type;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The message is obtained up front so arg1 carries the requested direction
                    // into every outcome posted below.
                    Message msg = handler.obtainMessage();
                    msg.arg1 = tp;
                    try {
                        JSONObject params = new JSONObject();
                        params.put("UserId", SharedPreferencesclass.getUserID(null));
                        params.put("UserType", "2");
                        params.put("PersonId", personId);
                        params.put("PersonType", personType);
                        params.put("ActionType", String.valueOf(tp));
                        // Unlike the profile load, this request builds its parameters with the
                        // signed variant.
                        String rtInfo = http.doPost("http://api.example/WebServiceMobileClientApi.asmx/Excute",
                                new DataForApi(mContext, "BBSPayAttention", params)
                                        .getNameValueWithSign());
                        if ("0".equals(rtInfo)) {
                            handler.sendEmptyMessage(1000);
                        } else {
                            JSONObject jsRt = new JSONObject(rtInfo);
                            // Code "-1" means the person is already in the requested state, "0"
                            // means the change succeeded, and any other code is a failure.
                            if ("-1".equals(jsRt.getString("Code"))) {
                                msg.what = ATTENTION_HAS_DONE;
                            } else if ("0".equals(jsRt.getString("Code"))) {
                                msg.what = PAY_ATTENTION_SUCCESS;
                            } else {
                                msg.what = PAY_ATTENTION_FAIL;
                            }
                        }
                    } catch (Exception e) {
                        L.e(e.toString());
                        // Network or JSON errors are reported as a failed follow change for the
                        // same direction.
                        msg.what = PAY_ATTENTION_FAIL;
                    }
                    handler.sendMessage(msg);
                }
            }).start();
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so view
     * updates here run on the UI thread. Each message first dismisses the progress dialog.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            dismissProgressDialog();
            switch (msg.what) {
                case PAY_ATTENTION_FAIL:
                    // arg1 picks the toast: 0 for a failed unfollow, 1 for a failed follow.
                    switch (msg.arg1) {
                        case 0:// 取消
                            ToastDialog.showToast(mContext,
                                    getString(R.string.cancel_attention_fail));
                            break;
                        case 1:// 关注
                            ToastDialog.showToast(mContext,
                                    getString(R.string.add_attention_fail));
                            break;
                        default:
                            break;
                    }
                    break;
                case PAY_ATTENTION_SUCCESS:
                    switch (msg.arg1) {
                        case 0:// 取消,设置关注按钮为点击状态
                            ToastDialog.showToast(mContext,
                                    getString(R.string.cancel_attention_success));
                            attentBtn.setBackgroundResource(R.drawable.btn_blue_bg_selector);
                            attentBtn.setTextColor(getResources().getColor(R.color.text_white));
                            attentBtn.setText(getString(R.string.add_attention));
                            // Updating attention locally makes the next click send the opposite
                            // action without reloading the profile.
                            attention = "0";
                            // An unparsable count is treated as 0 and left unchanged, so the shown
                            // count never drops below zero. Example: "3" becomes "2".
                            int fanCtc = 0;
                            try {
                                fanCtc = Integer.parseInt(fansCount);
                            } catch (Exception e) {
                                L.e(e.toString());
                            }
                            if (fanCtc > 0) {
                                fanCtc -= 1;
                                fansCount = new StringBuilder(String.valueOf(fanCtc)).toString();
                                ((TextView) findViewById(R.id.fans)).setText(fansCount);
                            }
                            break;
                        case 1:// 关注，设置关注按钮为取消状态

                            ToastDialog.showToast(mContext,
                                    getString(R.string.add_attention_success));
                            attentBtn.setBackgroundResource(R.drawable.btn_bg_white_with_green_frame);
                            attentBtn.setTextColor(getResources().getColor(R.color.text_green));
                            attentBtn.setText(getString(R.string.cancel_attention));
                            attention = "1";

                            // An unparsable count is treated as 0, so it becomes "1". Example: "7"
                            // becomes "8".
                            int fanCt = 0;
                            try {
                                fanCt = Integer.parseInt(fansCount);
                            } catch (Exception e) {
                                L.e(e.toString());
                            }
                            fanCt += 1;
                            fansCount = new StringBuilder(String.valueOf(fanCt)).toString();
                            ((TextView) findViewById(R.id.fans)).setText(fansCount);
                            break;
                        default:
                            break;
                    }
                    break;
                case ATTENTION_HAS_DONE:
                    // The server reported no change was needed; only a toast is shown, and the
                    // button and counts stay as they are.
                    switch (msg.arg1) {
                        case 0:// 已经取消关注了
                            ToastDialog.showToast(mContext,
                                    getString(R.string.has_cancel_attention));
                            break;
                        case 1:// 已经关注了
                            ToastDialog.showToast(mContext,getString(R.string.has_add_attention));
                            break;
                        default:
                            break;
                    }
                    break;
                // Sent by both workers when the response body is "0".
                case 1000:
                    ToastDialog.showToast(mContext, getString(R.string.networ_er_back));
                    break;
                case 1002:
                    ToastDialog.showToast(mContext, getString(R.string.load_data_fail));
                    break;
                // Profile data is ready in the fields, so the views are filled now.
                case 1001:
                    showData();
                    break;
                default:
                    break;
            }
        }

    };

}
