/*
 * Runs the personal-account sign-in screen: password login against the server, plus third-party
 * sign-in through WeChat, QQ and Sina Weibo using the Umeng share SDK. Password login goes from
 * the button click to login(), then to LoginDao.login. Its callback stores the profile in SpUtil
 * preferences, registers the push device token, signs into the Hyphenate chat account, posts
 * EventBus events and opens HomeActivity. Third-party login goes from login(SHARE_MEDIA) to
 * authListener, which saves the platform token and id. getUserInfo reads those back and calls
 * thirdLogin, whose reply either sends code "100" to BondingOrCreateUser or completes the sign-in.
 * Both flows require isAgree, and each request opens a progress dialog that its callbacks dismiss.
 */
package telnonia.com.cn.my.user;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.EMCallBack;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.common.view.HomeActivity;
import telnonia.com.cn.company.login.LoginAuthUtil;
import telnonia.com.cn.company.my.event.CompanyHomeEvent;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.im.DemoHelper;
import telnonia.com.cn.im.utils.LoginTaskUtil;
import telnonia.com.cn.my.user.dao.LoginDao;
import telnonia.com.cn.my.user.event.LoginEvent;
import telnonia.com.cn.my.user.model.UserBean;
import telnonia.com.cn.utils.CheckUtil;
import telnonia.com.cn.utils.KeyBoardTool;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {
    /**
     * Request codes that onRequestPermissionsResult uses to tell the QQ flow (0) from the WeChat
     * flow (1).
     */
    private static final int CODE_FOR_WRITE_PERMISSION_QQ = 0,
            CODE_FOR_WRITE_PERMISSION_WX = 1;
    /**
     * The view fields below are injected by ButterKnife.bind in initView and are null before that
     * call.
     */
    @BindView(R.id.et_login_pw)
    EditText mEtLoginPsw;
    @BindView(R.id.et_login_name)
    EditText mEtLoginName;
    @BindView(R.id.iv_hide)
    ImageView iv_hide;
    @BindView(R.id.iv_clear)
    ImageView iv_clear;
    @BindView(R.id.btn_login)
    TextView btn_login;
    /**
     * Password visibility state for the eye icon: false means masked, the initial state. Each
     * iv_hide click flips it.
     */
    private boolean is_clck = false;

    /**
     * Caches the Umeng push registration id under "device_token" only when nothing has been stored
     * yet. pushLogoin later sends this value to the server.
     */
    @Override
    protected void initData() {
        if ("".equals(mSpUtil.get("device_token", ""))) {
            PushAgent mPushAgent = PushAgent.getInstance(this);
            mPushAgent.onAppStart();
            String device_token = mPushAgent.getRegistrationId();
            mSpUtil.put("device_token", device_token);
        }
    }

    @Override
    protected void initListener() {
        // Both watchers apply the same rule to both fields, so typing in either one updates the
        // login button. The lengths are untrimmed, so a field holding only spaces still enables
        // the button, and login() then rejects it with its trimmed checks.
        mEtLoginName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mEtLoginName.getText().toString().length() != 0 && mEtLoginPsw.getText().toString().length() != 0) {
                    btn_login.setClickable(true);
                    btn_login.setBackgroundResource(R.drawable.shape_bg);
                } else {
                    btn_login.setBackgroundResource(R.drawable.shape_bg_light);
                    btn_login.setClickable(false);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Mirror of the name watcher; it must stay identical, or the button state would depend on
        // which field was edited last.
        mEtLoginPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mEtLoginName.getText().toString().length() != 0 && mEtLoginPsw.getText().toString().length() != 0) {
                    btn_login.setClickable(true);
                    btn_login.setBackgroundResource(R.drawable.shape_bg);
                } else {
                    btn_login.setBackgroundResource(R.drawable.shape_bg_light);
                    btn_login.setClickable(false);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Highlights the underline view under the focused field (line1 for the name, line2 for the
        // password). Those views are bound by the same ButterKnife.bind call as the fields.
        mEtLoginName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    line1.setBackgroundColor(getResources().getColor(R.color.new_topic_color));
                } else {
                    line1.setBackgroundColor(getResources().getColor(R.color.line_light));
                }
            }
        });
        mEtLoginPsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    line2.setBackgroundColor(getResources().getColor(R.color.new_topic_color));
                } else {
                    line2.setBackgroundColor(getResources().getColor(R.color.line_light));
                }
            }
        });
    }


    /**
     * Validates in a fixed order: name, then password, then agreement, then network. The first
     * failure shows its message and stops. If Util.checkNet returns false, no request is sent.
     */
    private void login() {
        if (mEtLoginName.getText().toString().trim().equals("")) {
            android.widget.Toast.makeText(UIUtils.getContext(), "请输入手机号/邮箱", android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        if (mEtLoginPsw.getText().toString().trim().equals("")) {
            android.widget.Toast.makeText(UIUtils.getContext(), "请输入密码", android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isAgree) {
            ToastDialog.showToast(mContext, "请先阅读并同意用户协议及隐私政策");
            return;
        }
        if (Util.checkNet(mContext)) {
            final String name;
            name = mEtLoginName.getText().toString().trim();
            // The progress dialog opened here is dismissed at the start of both success and
            // failed.
            showAlertDialog();
            HashMap<String, String> map = new HashMap<>();
            if (name.contains("@")) {
                map.put("email", name);
                SpUtil.getInstance().put("userlogintype", "1");
            } else {
                map.put("mobile", name);
                SpUtil.getInstance().put("userlogintype", "2");
                SpUtil.getInstance().put("mobile", name);
            }
            // The password is trimmed, so leading and trailing spaces are never sent.
            map.put("password", mEtLoginPsw.getText().toString().trim());
            LoginDao.login(HttpNetNew.POST, "https://api.medhire.example/user/login", map, new BaseCallBack() {
                @Override
                public void success(Object result) {
                    dismissDialog();
                    // A null result is treated as a connection failure; a non-null one is cast to
                    // UserBean.
                    if (result != null) {
                        final UserBean user = (UserBean) result;
                        // Code "500" means the server rejected the login. Its message is shown and
                        // nothing is stored.
                        if ("500".equals(user.getCode())) {
                            ToastDialog.showToast(mContext, user.getMsg());
                            return;
                        }
                        if ("500".equals(user.getCode())) {
                            ToastDialog.showToast(mContext, user.getMsg());
                            return;
                        } else {
                            // Copies the returned profile into preferences, which other screens
                            // read. "loginname" is what initUI pre-fills on the next visit.
                            String perName = user.getPerName();
                            String forumId = user.getForumUserId();
                            String myUserId = user.getMyUserId();
                            String loginUserId = user.getUserId();
                            String imageUrl = user.getImageUrl();
                            String userEmail = user.getEmail();
                            // The numeric resId is turned into its decimal text, so 42 is stored
                            // as "42".
                            String resId = user.getResId() + "";
                            SpUtil.getInstance().put("pername", perName);
                            SpUtil.getInstance().put("loginname", name);
                            SpUtil.getInstance().put("password", mEtLoginPsw.getText().toString().trim());
                            SpUtil.getInstance().put("myuserid", myUserId);
                            SpUtil.getInstance().put("loginuserid", loginUserId);
                            SpUtil.getInstance().put("imageurl", imageUrl);
                            SpUtil.getInstance().put(SpUtil.FORUMUSERID, forumId);
                            SpUtil.getInstance().put("email", userEmail);
                            SpUtil.getInstance().put("resid", resId);
                            SpUtil.getInstance().put("loginway", "personal");
                            // Registers this device for push under the new user id. The outcome is
                            // never reported back here.
                            forwardPushLogin(LoginActivity.this, myUserId);
                            // This map shadows the outer request map. It tags the Umeng "__login"
                            // event with "userid-" plus the id, so id "7" is sent as "userid-7".
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("userid", "userid-" + myUserId);
                            MobclickAgent.onEvent(mContext, "__login", map);
                            // Chat credentials are cached on the application and used for the chat
                            // login only when the server returned a chat account.
                            if (user.getChatAccount() != null) {
                                PrintApplication.getInstance().setChat_user_name(user.getChatAccount().getChatName());
                                PrintApplication.getInstance().setChat_user_psw(user.getChatAccount().getChatPassword());
                                // An existing chat session is logged out first, and the new login
                                // runs only in onSuccess. onError is empty, so a failed logout
                                // leaves the chat unsigned-in.
                                if (DemoHelper.getInstance().isLoggedIn()) {
                                    DemoHelper.getInstance().logout(true, new EMCallBack() {
                                        @Override
                                        public void onSuccess() {
                                            new LoginTaskUtil(mContext).loginChat(user.getChatAccount().getChatName(), user.getChatAccount().getChatPassword());
                                        }

                                        @Override
                                        public void onError(int i, String s) {

                                        }

                                        @Override
                                        public void onProgress(int i, String s) {
                                            EMCallBack.super.onProgress(i, s);
                                        }
                                    });
                                } else {
                                    new LoginTaskUtil(mContext).loginChat(user.getChatAccount().getChatName(), user.getChatAccount().getChatPassword());
                                }
                            }
                            // Login is posted sticky, so subscribers that register after this
                            // screen closes still receive the user. The company-home event is not
                            // sticky.
                            EventBus.getDefault().postSticky(new LoginEvent.Login(user));
                            EventBus.getDefault().post(new CompanyHomeEvent.OnLoginEvent());
                            // Opens the home screen and closes this one; hiding the keyboard
                            // afterwards only touches the name field.
                            Intent intent = new Intent(mContext, HomeActivity.class);
                            startActivity(intent);
                            if (mContext != null) {
                                finish();
                            }
                            KeyBoardTool.HideKeyboard(mEtLoginName);
                        }
                    } else {
                        ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                    }
                }

                @Override
                public void failed(Object result) {
                    dismissDialog();
                    ToastDialog.showToast(mContext, "系统异常，请稍后再试");
                }
            });
        }
    }


    @Override
    protected void initView() {
        setContentView(R.layout.layout_login_activity);
        ButterKnife.bind(this);
        initUI();
    }

    private void initUI() {
        // Pre-fills the account name saved by the last successful password login.
        mEtLoginName.setText("" + SpUtil.getInstance().get("loginname", ""));
        // 协议同意状态只读取，不回填到isAgree
        ((Boolean) SpUtil.getInstance().get("agree_scrit1", Boolean.FALSE)).booleanValue();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Asks Umeng for the user's profile on the given platform; the result comes back
     * asynchronously to authListener.
     */
    private void login(SHARE_MEDIA platform) {

        UMShareAPI.get(mContext).getPlatformInfo(mContext, platform, authListener);
    }

    /**
     * Receives the Umeng authorization outcome. Error and cancel close the progress dialog, while
     * success hands off to getUserInfo, whose request callbacks close it.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @param platform 平台名称
         * @descrption 授权成功的回调
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Saves the platform token and id under per-platform keys: WeChat uses uid as
            // WX_OPENID, QQ uses openid, Sina uses uid as WEIBOID. getUserInfo builds its request
            // from these stored values, not from data.
            Toast.makeText(mContext, "成功了", Toast.LENGTH_LONG).show();
            if (platform == SHARE_MEDIA.WEIXIN) {
                SpUtil.getInstance().put("wx_access_token", data.get("access_token").toString());
                SpUtil.getInstance().put(SpUtil.WX_OPENID, data.get("uid").toString());
            }
            if (platform == SHARE_MEDIA.QQ) {
                SpUtil.getInstance().put("qq_open_id", data.get("openid").toString());
                SpUtil.getInstance().put("qq_access_token", data.get("access_token").toString());
            }
            if (platform == SHARE_MEDIA.SINA) {
                SpUtil.getInstance().put(SpUtil.WEIBOID, data.get("uid").toString());
                SpUtil.getInstance().put("sina_access_token", data.get("access_token").toString());
            }
            getUserInfo(platform, action, data);
        }

        /**
         * @param platform 平台名称
         * @param action   行为序号
         * @param t        错误原因
         * @descrption 授权失败的回调
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Closes the dialog that was opened before authorization began.
            dismissDialog();
            Toast.makeText(mContext, "授权失败" + t.getMessage(), Toast.LENGTH_SHORT).show();
        }

        /**
         * @param platform 平台名称
         * @descrption 授权取消的回调
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            dismissDialog();
            Toast.makeText(mContext, "授权取消", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Has three near-identical branches, differing only in preference keys and weiboType: WeChat
     * sends 2, QQ 3 and Sina 0. Any other platform falls through and does nothing.
     */
    private void getUserInfo(final SHARE_MEDIA plat, int action, Map<String, String> data) {
        // The key loop stops once both profile keys have been seen. With keys uid, screen_name,
        // profile_image_url, type goes 0, 1, 2 and then breaks. If either key is missing, the loop
        // runs through every key.
        final int count = 2;
        if (plat == SHARE_MEDIA.WEIXIN) {
            int type = 0;
            for (String key : data.keySet()) {
                if (key.equals("profile_image_url")) {
                    SpUtil.getInstance().put("imageurl", data.get(key));
                    type += 1;
                }
                if (key.equals("screen_name")) {
                    SpUtil.getInstance().put("pername", data.get(key));
                    type += 1;
                }
                if (type == count) {
                    break;
                }
            }

            // uid and token are read back from the preferences that authListener.onComplete just
            // wrote.
            HashMap<String, String> map = new HashMap<>();
            map.put("uid", (String) SpUtil.getInstance().get(SpUtil.WX_OPENID, ""));
            map.put("weiboType", String.valueOf(2));
            map.put("token", (String) SpUtil.getInstance().get("wx_access_token", ""));

            LoginDao.thirdLogin(HttpNet.POST, "https://api.medhire.example/user/login/weiboqq", map, new BaseCallBack() {

                @Override
                public void success(Object result) {
                    // The try block turns any exception in handling the reply, such as a failed
                    // cast, into the generic connection-failure toast.
                    try {
                        dismissDialog();
                        if (result != null) {
                            UserBean tPerson = (UserBean) result;
                            if ("500".equals((tPerson.getCode()))) {
                                ToastDialog.showToast(mContext, tPerson.getMsg());
                                return;
                            }
                            // Each server field is stored only when present. Name and image fall
                            // back to the platform profile values saved by the loop above, so the
                            // Login event still carries them.
                            if (tPerson.getMyUserId() != null) {
                                SpUtil.getInstance().put("myuserid", "" + tPerson.getMyUserId());
                            }
                            if (tPerson.getPerName() != null) {
                                SpUtil.getInstance().put("pername", tPerson.getPerName());
                                tPerson.setPerName(tPerson.getPerName());
                            } else {
                                tPerson.setPerName((String) SpUtil.getInstance().get("pername", ""));
                            }
                            if (tPerson.getImageUrl() != null) {
                                SpUtil.getInstance().put("imageurl", tPerson.getImageUrl());
                                tPerson.setImageUrl(tPerson.getImageUrl());
                            } else {
                                tPerson.setImageUrl((String) SpUtil.getInstance().get("imageurl", ""));
                            }
                            // A resId of 0 counts as absent and leaves any earlier value in place.
                            if (tPerson.getResId() != 0) {
                                SpUtil.getInstance().put("resid", "" + tPerson.getResId());
                            }
                            if (tPerson.getForumUserId() != null) {
                                SpUtil.getInstance().put(SpUtil.FORUMUSERID, "" + tPerson.getForumUserId());
                            }
                            // Login is posted, not sticky, and before routing, so subscribers see
                            // it even on the "100" path.
                            EventBus.getDefault().post(new LoginEvent.Login(tPerson));
                            // Code "100" sends the user to BondingOrCreateUser with the platform
                            // token, uid and weiboType. Any other non-500 code completes the login
                            // as userlogintype "3".
                            if ("100".equals(((UserBean) result).getCode())) {
                                //跳转绑定或创建用户
                                Intent intent = new Intent(mContext, BondingOrCreateUser.class);
                                intent.putExtra("token", "" + SpUtil.getInstance().get("wx_access_token", ""));
                                intent.putExtra("uid", "" + SpUtil.getInstance().get(SpUtil.WX_OPENID, ""));
                                intent.putExtra("weiboType", "2");
                                startActivity(intent);
                                if (mContext != null) {
                                    finish();
                                }
                            } else {
                                SpUtil.getInstance().put("userlogintype", "3");
                                //微信登录成功获取环信账号
                                new LoginTaskUtil(mContext).getChatName();
                                EventBus.getDefault().post(new CompanyHomeEvent.OnLoginEvent());
                                Intent intent = new Intent(mContext, HomeActivity.class);
                                startActivity(intent);
                            }
                            // Runs after either route, so this screen always closes on a non-500
                            // reply.
                            if (mContext != null) {
                                finish();
                            }
                        } else {
                            // A null reply gives the same connection-failure message as a
                            // transport failure.
                            ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                    }


                }

                @Override
                public void failed(Object result) {
                    dismissDialog();
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                }
            });
        } else if (plat == SHARE_MEDIA.QQ) {
            int type = 0;
            for (String key : data.keySet()) {
                if (key.equals("profile_image_url")) {
                    SpUtil.getInstance().put("imageurl", data.get(key));
                    type += 1;
                }
                if (key.equals("screen_name")) {
                    SpUtil.getInstance().put("pername", data.get(key));
                    type += 1;
                }
                if (type == count) {
                    break;
                }
            }
            // The request values come from the keys written in authListener.onComplete for QQ.
            HashMap<String, String> map = new HashMap<>();
            map.put("uid", (String) SpUtil.getInstance().get("qq_open_id", ""));
            map.put("weiboType", String.valueOf(3));
            map.put("token", (String) SpUtil.getInstance().get("qq_access_token", ""));

            LoginDao.thirdLogin(HttpNet.POST, "https://api.medhire.example/user/login/weiboqq", map, new BaseCallBack() {

                @Override
                public void success(Object result) {
                    try {
                        dismissDialog();
                        if (result != null) {
                            UserBean tPerson = (UserBean) result;
                            if ("500".equals((tPerson.getCode()))) {
                                ToastDialog.showToast(mContext, tPerson.getMsg());
                                return;
                            }
                            if (tPerson.getMyUserId() != null) {
                                SpUtil.getInstance().put("myuserid", "" + tPerson.getMyUserId());
                            }
                            if (tPerson.getPerName() != null) {
                                SpUtil.getInstance().put("pername", tPerson.getPerName());
                                tPerson.setPerName(tPerson.getPerName());
                            } else {
                                tPerson.setPerName((String) SpUtil.getInstance().get("pername", ""));
                            }
                            if (tPerson.getImageUrl() != null) {
                                SpUtil.getInstance().put("imageurl", tPerson.getImageUrl());
                                tPerson.setImageUrl(tPerson.getImageUrl());
                            } else {
                                tPerson.setImageUrl((String) SpUtil.getInstance().get("imageurl", ""));
                            }
                            if (tPerson.getResId() != 0) {
                                SpUtil.getInstance().put("resid", "" + tPerson.getResId());
                            }
                            if (tPerson.getForumUserId() != null) {
                                SpUtil.getInstance().put(SpUtil.FORUMUSERID, "" + tPerson.getForumUserId());
                            }
                            EventBus.getDefault().post(new LoginEvent.Login(tPerson));
                            // Code "100" forwards the QQ token and open id with weiboType "3" to
                            // the binding screen.
                            if ("100".equals(((UserBean) result).getCode())) {
                                //跳转绑定或创建用户
                                Intent intent = new Intent(mContext, BondingOrCreateUser.class);
                                intent.putExtra("token", "" + SpUtil.getInstance().get("qq_access_token", ""));
                                intent.putExtra("uid", "" + SpUtil.getInstance().get("qq_open_id", ""));
                                intent.putExtra("weiboType", "3");
                                startActivity(intent);
                                if (mContext != null) {
                                    finish();
                                }
                            } else {
                                SpUtil.getInstance().put("userlogintype", "3");
                                //登录成功获取环信账号
                                new LoginTaskUtil(mContext).getChatName();
                                EventBus.getDefault().post(new CompanyHomeEvent.OnLoginEvent());
                                Intent intent = new Intent(mContext, HomeActivity.class);
                                startActivity(intent);
                            }
                            if (mContext != null) {
                                finish();
                            }
                        } else {
                            ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                    }


                }

                @Override
                public void failed(Object result) {
                    dismissDialog();
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                }
            });
        } else if (plat == SHARE_MEDIA.SINA) {
            int type = 0;
            for (String key : data.keySet()) {
                if (key.equals("profile_image_url")) {
                    SpUtil.getInstance().put("imageurl", data.get(key));
                    type += 1;
                }
                if (key.equals("screen_name")) {
                    SpUtil.getInstance().put("pername", data.get(key));
                    type += 1;
                }
                if (type == count) {
                    break;
                }
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("uid", (String) SpUtil.getInstance().get(SpUtil.WEIBOID, ""));
            map.put("weiboType", String.valueOf(0));
            map.put("token", (String) SpUtil.getInstance().get("sina_access_token", ""));

            LoginDao.thirdLogin(HttpNet.POST, "https://api.medhire.example/user/login/weiboqq", map, new BaseCallBack() {

                @Override
                public void success(Object result) {
                    try {
                        dismissDialog();
                        if (result != null) {
                            UserBean tPerson = (UserBean) result;
                            if ("500".equals((tPerson.getCode()))) {
                                ToastDialog.showToast(mContext, tPerson.getMsg());
                                return;
                            }
                            if (tPerson.getMyUserId() != null) {
                                SpUtil.getInstance().put("myuserid", "" + tPerson.getMyUserId());
                            }
                            if (tPerson.getPerName() != null) {
                                SpUtil.getInstance().put("pername", tPerson.getPerName());
                                tPerson.setPerName(tPerson.getPerName());
                            } else {
                                tPerson.setPerName((String) SpUtil.getInstance().get("pername", ""));
                            }
                            if (tPerson.getImageUrl() != null) {
                                SpUtil.getInstance().put("imageurl", tPerson.getImageUrl());
                                tPerson.setImageUrl(tPerson.getImageUrl());
                            } else {
                                tPerson.setImageUrl((String) SpUtil.getInstance().get("imageurl", ""));
                            }
                            if (tPerson.getResId() != 0) {
                                SpUtil.getInstance().put("resid", "" + tPerson.getResId());
                            }
                            if (tPerson.getForumUserId() != null) {
                                SpUtil.getInstance().put(SpUtil.FORUMUSERID, "" + tPerson.getForumUserId());
                            }
                            EventBus.getDefault().post(new LoginEvent.Login(tPerson));
                            if ("100".equals(((UserBean) result).getCode())) {
                                //跳转绑定或创建用户
                                Intent intent = new Intent(mContext, BondingOrCreateUser.class);
                                intent.putExtra("token", "" + SpUtil.getInstance().get("sina_access_token", ""));
                                intent.putExtra("uid", "" + SpUtil.getInstance().get(SpUtil.WEIBOID, ""));
                                intent.putExtra("weiboType", "0");
                                startActivity(intent);
                                if (mContext != null) {
                                    finish();
                                }
                            } else {
                                SpUtil.getInstance().put("userlogintype", "3");

                                // Mirrors the password path: the chat account is fetched only
                                // after a successful logout. An empty onError means a logout
                                // failure skips it.
                                if (DemoHelper.getInstance().isLoggedIn()) {
                                    DemoHelper.getInstance().logout(true, new EMCallBack() {

                                        @Override
                                        public void onSuccess() {

                                            new LoginTaskUtil(mContext).getChatName();
                                        }

                                        @Override
                                        public void onProgress(int progress, String status) {
                                            EMCallBack.super.onProgress(progress, status);
                                        }

                                        @Override
                                        public void onError(int code, String message) {

                                        }
                                    });
                                } else {
                                    new LoginTaskUtil(mContext).getChatName();
                                }
                                EventBus.getDefault().post(new CompanyHomeEvent.OnLoginEvent());
                                // Tags the analytics event with the id from this reply, so a null
                                // id is sent as "userid-null".
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("userid", "userid-" + tPerson.getMyUserId());
                                MobclickAgent.onEvent(mContext, "__login", map);
                                Intent intent = new Intent(mContext, HomeActivity.class);
                                startActivity(intent);
                            }
                            if (mContext != null) {
                                finish();
                            }
                        } else {
                            ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                    }


                }

                @Override
                public void failed(Object result) {
                    dismissDialog();
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                }
            });

        }
    }

    /**
     * Shows the progress dialog before starting WeChat authorization; authListener or the request
     * callbacks close it.
     */
    private void sendAuth() {

        showAlertDialog();
        login(SHARE_MEDIA.WEIXIN);

    }

    /**
     * Agreement checkbox state. It starts false on every creation, only the lay_protocol click
     * changes it, and it gates password, WeChat and QQ login.
     */
    private boolean isAgree = false;

    /**
     * Handles every button on the screen except the agreement row, which onViewClicked handles.
     */
    @OnClick({R.id.forget_password_text, R.id.btn_sinaweibo_login, R.id.iv_clear, R.id.iv_hide, R.id.tv_register, R.id.tv_back,
            R.id.btn_login, R.id.btn_wx_login, R.id.btn_qq_login})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.forget_password_text:
                Intent forget = new Intent(mContext, FindPasswordActivity.class);
                startActivity(forget);
                break;
            case R.id.iv_clear:
                mEtLoginName.setText("");
                break;
            // Changing the input type can move the cursor, so its position is saved and restored.
            // Math.max turns -1 (no cursor) into 0.
            case R.id.iv_hide:
                is_clck = !is_clck;
                if (is_clck) {
                    iv_hide.setImageResource(R.mipmap.img_show_psw);
                    int pos = mEtLoginPsw.getSelectionStart();
                    pos = Math.max(pos, 0);
                    // Visible mode uses the visible-password variation alone, while masked mode
                    // combines TYPE_CLASS_TEXT with the password variation.
                    mEtLoginPsw.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    UIUtils.setEditTextSelectPosition(mEtLoginPsw, pos);
                } else {
                    iv_hide.setImageResource(R.mipmap.img_hide_psw);
                    int pos = mEtLoginPsw.getSelectionStart();
                    pos = Math.max(pos, 0);
                    mEtLoginPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    UIUtils.setEditTextSelectPosition(mEtLoginPsw, pos);
                }
                break;
            // Register just closes this screen without opening another one.
            case R.id.tv_register:
                finish();
                break;
            case R.id.tv_back:
                // Requests the login token through LoginAuthUtil before closing.
                LoginAuthUtil.getLoginToken(mContext);
                finish();
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.btn_wx_login:
                // Third-party login also requires the agreement, checked before the install check.
                if (!isAgree) {
                    ToastDialog.showToast(mContext, "请先阅读并同意用户协议及隐私政策");
                    return;
                }
                // Authorization starts only when Umeng reports WeChat as installed.
                if (UMShareAPI.get(mContext).isInstall(mContext, SHARE_MEDIA.WEIXIN)) {
                    sendAuth();
                } else {
                    ToastDialog.showToast(mContext, "请先安装微信");
                }
                break;
            case R.id.btn_qq_login:
                if (!isAgree) {
                    ToastDialog.showToast(mContext, "请先阅读并同意用户协议及隐私政策");
                    return;
                }
                // The QQ path opens the dialog itself, because it calls login(SHARE_MEDIA.QQ)
                // directly instead of going through sendAuth.
                if (UMShareAPI.get(mContext).isInstall(mContext, SHARE_MEDIA.QQ)) {
                    showAlertDialog();
                    login(SHARE_MEDIA.QQ);
                } else {
                    ToastDialog.showToast(mContext, "请先安装腾讯QQ");
                }
                break;
            case R.id.btn_sinaweibo_login:
                // Weibo authorization starts right after the dialog opens, with no agreement or
                // install check in this case.
                showAlertDialog();
                login(SHARE_MEDIA.SINA);
                break;

            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CODE_FOR_WRITE_PERMISSION_QQ) {
            if (permissions[0].equals(Manifest.permission.GET_PACKAGE_SIZE) && PackageManager.PERMISSION_GRANTED == grantResults[0]) {
                if (CheckUtil.hasInstallQQ(mContext)) {
                    showAlertDialog();
                    login(SHARE_MEDIA.QQ);
                } else {
                    ToastDialog.showToast(mContext, "请先安装QQ");
                }
            } else {
                Toast.makeText(mContext, "请打开读取已安装应用列表权限", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == CODE_FOR_WRITE_PERMISSION_WX) {
            if (permissions[0].equals(Manifest.permission.GET_PACKAGE_SIZE) && PackageManager.PERMISSION_GRANTED == grantResults[0]) {
                if (CheckUtil.hasInstallWechat(mContext)) {
                    login(SHARE_MEDIA.WEIXIN);
                } else {
                    ToastDialog.showToast(mContext, "请先安装微信");
                }

            } else {
                Toast.makeText(mContext, "请打开读取已安装应用列表权限", Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Static forwarders that give other code in this package access to the private getUserInfo and
     * pushLogoin.
     */
    static void forwardUserInfo(LoginActivity loginActivity, SHARE_MEDIA plat, int action, Map<String, String> data) {
        loginActivity.getUserInfo(plat, action, data);
    }

    static void forwardPushLogin(LoginActivity loginActivity, String myuserid) {
        loginActivity.pushLogoin(myuserid);
    }

    /**
     * Binds the user id to this device's push token with platForm "1". Both callbacks are empty,
     * so the outcome never affects login.
     */
    private void pushLogoin(String myUserId) {
        HashMap map = new HashMap<>();
        map.put("userId", myUserId);
        // Appending "" turns the stored preference into a String for the request.
        map.put("deviceTokens", SpUtil.getInstance().get("device_token", "") + "");
        map.put("platForm", "1");
        HttpNet.doHttpRequest(HttpNet.POST, "https://api.medhire.example/personal/push/login", map, new BaseCallBack() {
            @Override
            public void success(Object result) {
            }

            @Override
            public void failed(Object result) {

            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (PrintApplication.getInstance().countActivity <= 0) {
            Toast.makeText(PrintApplication.getInstance(), getString(R.string.app_name) + " 进入后台运行", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Agreement row views; ivProtocol shows the checkbox state that isAgree holds.
     */
    @BindView(R.id.iv_protocol)
    ImageView ivProtocol;
    @BindView(R.id.lay_protocol)
    LinearLayout layProtocol;
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;
    @BindView(R.id.tv_protocol2)
    TextView tvProtocol2;
    /**
     * Underline views recolored by the focus listeners in initListener.
     */
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;

    @OnClick({R.id.lay_protocol, R.id.tv_protocol, R.id.tv_protocol2})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.lay_protocol:
                isAgree = !isAgree;
                if (isAgree) {
                    ivProtocol.setImageResource(R.mipmap.img_checked);
                } else {
                    ivProtocol.setImageResource(R.mipmap.img_check);
                }
                break;
            case R.id.tv_protocol:
                intent = new Intent(mContext, ResAgreement.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case R.id.tv_protocol2:
                intent = new Intent(mContext, ResAgreement.class);
                intent.putExtra("type", 2);
                startActivity(intent);

                break;
        }
    }
}
