/*
 * Runs a one-to-one chat screen. It reads the peer and position ids from the launching intent and
 * builds a ChatFragment with them. Toolbar taps (exchange WeChat or phone, invite, settings,
 * profile) are passed on to that fragment. If the chat service is not logged in, initData only
 * starts a login and creates no fragment, so every fragment call checks for null. Company users
 * can send a job: loadPosition fetches their positions and opens a picker for result 100.
 * onActivityResult then saves the chosen position as a friend link on the server and pushes its
 * details plus a fixed message into the fragment.
 */
package telnonia.com.cn.im;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.company.position.dao.PositionDao;
import telnonia.com.cn.company.position.view.ChoosePubPosActivity;
import telnonia.com.cn.company.position.view.CompanyPositionEditActivity;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.http.Response;
import telnonia.com.cn.im.ui.ChatFragment;
import telnonia.com.cn.im.utils.LoginTaskUtil;
import telnonia.com.cn.utils.Logger;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;

import java.util.HashMap;
import java.util.List;

/**
 * 内容：聊天界面
 */
public class ChatActivity extends BaseActivity {
    /**
     * Fixed message texts. Within this class only SEND_POSNAME_ID is sent, after a position has
     * been picked.
     */
    public static final String REQUEST_EXCHANGE_PHONE = "我想和您交换电话，您是否同意";
    public static final String REQUEST_EXCHANGE_WECHAT = "我想和您交换微信，您是否同意";
    public static final String REQUEST_SEND_INVITE = "邀约面试请求已发送";
    public static final String AGREE_EXCHANGE_PHONE = "同意与您交换电话";
    public static final String AGREE_EXCHANGE_WECHAT = "同意与您交换微信";
    public static final String REFUSE_EXCHANGE_PHONE = "拒绝与您交换电话";
    public static final String REFUSE_EXCHANGE_WECHAT = "拒绝与您交换微信";
    public static final String SEND_POSNAME_ID = "向对方发送了某某职位";
    /**
     * Stays null until initChatFragment runs, which does not happen in initData when the chat
     * login is still pending.
     */
    private ChatFragment fragment;
    @BindView(R.id.comm_top_bar_mid_text)
    TextView commTopBarMidText;
    @BindView(R.id.comm_top_bar_mid_text2)
    TextView commTopBarMidText2;
    @BindView(R.id.swap_weixin_view)
    TextView swapWeixin;
    @BindView(R.id.swap_tel_view)
    TextView swapTel;
    @BindView(R.id.swap_invite_view)
    TextView swapInvit;
    @BindView(R.id.send_pos_view)
    TextView send_pos_view;
    private String bossWechat = "";
    private String bossPhone = "";
    private String personalPhone = "";
    private String personalWechat = "";
    private String wechatIsChange = "false";
    private String phoneIsChange = "false";
    private String bossPosName = "";
    private String postName = "";
    private String desc = "";
    private String mobile = "";
    private String wechat = "";
    private String bossPhoto;
    private String personalPhoto;
    private String boss_mobile = "";
    private String boss_wechat = "";
    private String personalName = "";
    private String salary = "";
    private String degree = "";
    private String jobLocationName = "";
    private String reqWorkyearName = "";
    /**
     * Starts at 0. After a pick it holds the picker's posId extra, or -1 if that extra is missing.
     * saveFriends omits it when 0, while loadPosition forwards it to the picker whenever it is not
     * -1, so the initial 0 is forwarded too.
     */
    private int posId = 0;
    private int workType = 1;

    private String conversationId;// 也即是对方的userId
    private String historyMsgId;
    private int chatType;
    private int bossUserId;
    private int bossPosId;
    private int personalUserid;

    /**
     * Packs the ids read by initDatas into the fragment's arguments. Replace with the "chat" tag
     * means a second call from onNewIntent swaps out the old fragment instead of adding another.
     */
    private void initChatFragment() {
        fragment = new ChatFragment();
        Bundle args = new Bundle();
        args.putString("conversationId", conversationId);
        args.putInt("chatType", chatType);
        args.putInt("bossUserId", bossUserId);
        args.putInt("bossPosId", bossPosId);
        args.putInt("personalUserid", personalUserid);

        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, fragment, "chat").commit();
    }


    private void initDatas(Intent intent) {

        // The "userid" extra is required: if it is missing, getStringExtra returns null and
        // toLowerCase throws. The lowercased value is also what saveFriends sends as
        // friendChatName.
        conversationId = intent.getStringExtra("userid").toLowerCase();

        // The chat type is always 1 here. Missing int extras below default to 0.
        chatType = 1;
        bossUserId = intent.getIntExtra("memId", 0);
        bossPosId = intent.getIntExtra("posId", 0);
        personalUserid = intent.getIntExtra("resId", 0);
    }

    private void initTopUI() {

        // Only the exact value "personal" hides the invite button. Any other value, including the
        // empty default, shows invite and send-position. In the personal branch send_pos_view
        // keeps its layout visibility.
        if ("personal".equals(SpUtil.getInstance().get("loginway", ""))) {
            swapInvit.setVisibility(View.GONE);//邀约面试隐藏


        } else {
            swapInvit.setVisibility(View.VISIBLE);//邀约面试显示

            send_pos_view.setVisibility(View.VISIBLE);

        }
    }

    /**
     * One handler for all toolbar buttons. Actions that need the fragment do nothing while it is
     * null.
     */
    @OnClick({R.id.tv_back, R.id.tv_rt, R.id.swap_weixin_view, R.id.swap_tel_view, R.id.swap_invite_view, R.id.send_pos_view, R.id.comm_top_bar_mid_text})
    protected void click(View v) {
        switch (v.getId()) {
            case R.id.comm_top_bar_mid_text://点击标题进入用户详情
                // The title opens user details only for company logins.
                if ("company".equals(SpUtil.getInstance().get("loginway", "")) && fragment != null) {
                    fragment.toUserDetail();
                }
                break;
            case R.id.send_pos_view:
                loadPosition();
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_rt:

                if (fragment != null) {

                    fragment.settingClick();
                }

                break;
            case R.id.swap_weixin_view:

                if (fragment != null) {

                    fragment.wechatClick();
                }
                break;
            case R.id.swap_tel_view:

                if (fragment != null) {

                    fragment.phoneClick();

                }
                break;
            case R.id.swap_invite_view:

                if (fragment != null) {

                    fragment.inviteClick();
                }

                break;

        }

    }

    @Override
    protected void initData() {
        initDatas(getIntent());
        // When already logged in, the fragment is built at once. Otherwise only a login is
        // started, and in this class only onNewIntent builds the fragment afterwards.
        if (DemoHelper.getInstance().isLoggedIn()) {
            initChatFragment();
        } else {
            LoginTaskUtil loginTaskUtil = new LoginTaskUtil(mContext);
            String way = (String) SpUtil.getInstance().get("loginway", "");
            if ("personal".equals(way)) {
                String chat_user_name = PrintApplication.getInstance().getChat_user_name();
                String chat_user_psw = PrintApplication.getInstance().getChat_user_psw();
                // An empty stored name means there is no chat account yet, so one is requested
                // instead of logging in.
                if (chat_user_name.equals("")) {
                    Logger.e("===================聊天功能暂无法使用");
                    loginTaskUtil.getChatName();
                } else {
                    loginTaskUtil.loginChat(chat_user_name, chat_user_psw);
                }
            } else {
                // Any login way other than "personal" uses the company chat credentials.
                String chat_user_name = PrintApplication.getInstance().getChat_company_name();
                String chat_user_psw = PrintApplication.getInstance().getChat_company_psw();
                if (chat_user_name.equals("")) {
                    Logger.e("===================聊天功能暂无法使用");
                    loginTaskUtil.getCompanyChatName();
                } else {
                    loginTaskUtil.loginChat(chat_user_name, chat_user_psw);
                }
            }

        }
        // Runs on both paths and needs the views bound in initView.
        initTopUI();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.chat_ui);
        ButterKnife.bind(this);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 100 matches the request code used for the picker in loadPosition.
        if (resultCode == RESULT_OK && requestCode == 100) {
            StringBuffer salaryName = new StringBuffer();
            // Builds the salary label. For example, "5000-8000" becomes "5000-8000元/月". A blank
            // value, the no_condition2 text or "面议" all become the negotiable string.
            if (!Util.StringisNull(data.getStringExtra("salaryName"))) {

                if (UIUtils.getString(R.string.no_condition2).equals(data.getStringExtra("salaryName")) ||
                        "面议".equals(data.getStringExtra("salaryName"))) {
                    salaryName.append(UIUtils.getString(R.string.negotiable));

                } else {
                    salaryName.append(data.getStringExtra("salaryName") + "元/月");
                }

            } else {
                salaryName.append(UIUtils.getString(R.string.negotiable));
            }
            salary = salaryName.toString();
            degree = data.getStringExtra("reqDegreeName"); //学历
            // A degree equal to the no_condition2 text is shown as the unlimited-degree string.
            if (UIUtils.getString(R.string.no_condition2).equals(degree)) {
                degree = UIUtils.getString(R.string.degree_unlimit);

            }
            reqWorkyearName = data.getStringExtra("reqWorkyearName");
            jobLocationName = data.getStringExtra("jobLocationName");

            postName = data.getStringExtra("name"); //这个职位名称就是岗位中的名字

            // Becomes -1 when the picker returned no posId.
            posId = data.getIntExtra("posId", -1);
            //职位添加到好友
            saveFriends();

            // The fragment's position data is updated first and the fixed SEND_POSNAME_ID text is
            // sent after it. Nothing is sent while the fragment is null.
            if (fragment != null) {
                fragment.upadteBean(degree, salary, posId, postName, jobLocationName, reqWorkyearName);
                fragment.sendTextMessage(SEND_POSNAME_ID);
            }


        }
    }

    /**
     * 职位添加成为好友
     */
    private void saveFriends() {
        // Links the peer to the current position on the server. posId is added only when it is not
        // 0, so -1 is sent as "-1". chatName is this user's own chat account, chosen by login way.
        // Failures are ignored and success is only logged.
        HashMap<String, String> params = new HashMap<>();

        if (posId != 0) {
            params.put("posId", posId + "");
        }
        params.put("friendChatName", conversationId);
        String way = (String) SpUtil.getInstance().get("loginway", "");
        if ("personal".equals(way)) {

            params.put("chatName", PrintApplication.getInstance().getChat_user_name());
        } else {
            params.put("chatName", PrintApplication.getInstance().getChat_company_name());
        }

        HttpNetNew.doHttpRequest(HttpNetNew.POST, "http://app.hirelink.example/chat/make/friends/save", params, new BaseCallBack() {
            @Override
            public void failed(Object obj) {

            }

            @Override
            public void success(Object obj) {

                Logger.e("好友添加成功===" + obj);
            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Logger.e("=====onNewIntent======", "========================");
        if (intent != null) {
            // Rebinds views and rebuilds the fragment from the new intent. Unlike initData, it
            // skips the login check and always creates the fragment.
            ButterKnife.bind(this);
            initDatas(intent);

            initChatFragment();
            initTopUI();
        }

    }

    public void updateWechat() {
        // Changes only the label. The WeChat value itself is not shown here.
        swapWeixin.setText("显示微信");
    }

    public void updateMobile(String mobile) {
        swapTel.setText(mobile);
    }

    public void updateInvite() {
        // Disabled so the invite cannot be sent again while the request is pending.
        swapInvit.setEnabled(false);

        swapInvit.setText("请求中");
    }

    public void setHead(String name, String posName) {
        // Stores the peer's name and fills both title lines.
        personalName = name;
        commTopBarMidText.setText(name);
        commTopBarMidText2.setText(posName);
    }

    /**
     * 加载职位列表，选择要发送给对方的职位
     */
    private void loadPosition() {
        // Requests the first page of 10 positions with posState "2", for the member id stored
        // under "companyuserid" (empty if absent).
        HashMap<String, String> params = new HashMap<>();
        params.put("pageSize", "10");
        params.put("pageNo", "1");

        params.put("memberId", (String) SpUtil.getInstance().get("companyuserid", ""));
        params.put("posState", "2");

        PositionDao.fetchPositionListData(HttpNetNew.POST, "http://app.hirelink.example/mem/position/list", params, new BaseCallBack() {
            @Override
            public void failed(Object obj) {

            }

            @Override
            public void success(Object obj) {
                try {
                    Response response = (Response) obj;
                    // A "500" code shows the server message as a toast and stops. A null list also
                    // does nothing.
                    if (response.code.equals("500")) {
                        ToastDialog.showToast(mContext, response.getMsg());
                        return;
                    }
                    List mPositionList = (List) response.data;

                    if (mPositionList != null) {

                        // With no positions, the editor opens in "new" mode and no result comes
                        // back. Otherwise the picker opens for request 100.
                        if (mPositionList.size() == 0) {
                            Intent intent = new Intent(mContext, CompanyPositionEditActivity.class);

                            intent.putExtra("way", "new");
                            startActivity(intent);

                        } else {
                            Intent intent = new Intent(mContext, ChoosePubPosActivity.class);

                            if (getPosId(ChatActivity.this) != -1) {
                                intent.putExtra("posId", getPosId(ChatActivity.this));
                            }
                            startActivityForResult(intent, 100);
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

    }

    /**
     * Static accessor for posId, called from the anonymous callback with the outer activity.
     */
    static int getPosId(ChatActivity activity) {
        return activity.posId;
    }
}
