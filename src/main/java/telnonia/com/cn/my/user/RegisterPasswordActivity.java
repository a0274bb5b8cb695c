/*
 * Collects a password and its confirmation, then registers a phone number, registers an email
 * address or resets a password, depending on the type extra read in initData. The two TextWatchers
 * only restyle the button; the click handler checks both fields with invalidate before any request
 * is sent. After a successful registration, login posts the credentials, stores the returned
 * profile in SpUtil, sends the device token for push, signs in to chat and opens
 * RegisterTwoActivity. The mobile field holds whatever account string the intent passed, a phone
 * number or an email address, and type decides which request key it is sent under.
 */
package telnonia.com.cn.my.user;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.EMCallBack;
import com.umeng.analytics.MobclickAgent;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.im.DemoHelper;
import telnonia.com.cn.im.utils.LoginTaskUtil;
import telnonia.com.cn.my.user.dao.GetCodeDao;
import telnonia.com.cn.my.user.dao.LoginDao;
import telnonia.com.cn.my.user.model.UserBean;
import telnonia.com.cn.utils.GsonUtils;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册第一步（设置密码）
 */
public class RegisterPasswordActivity extends BaseActivity {
    /**
     * Bound to the R.id.iv_hide1 toggle, which shows or hides et_psw.
     */
    @BindView(R.id.iv_hide1)
    ImageView iv_hide;
    /**
     * Bound to the R.id.iv_hide2 toggle, which shows or hides et_psw1.
     */
    @BindView(R.id.iv_hide2)
    ImageView iv_hide1;
    @BindView(R.id.btn_login)
    TextView btn_login;
    @BindView(R.id.et_psw)
    EditText et_psw;
    @BindView(R.id.tv_tit)
    TextView tv_tit;
    @BindView(R.id.et_psw1)
    EditText et_psw1;
    /**
     * Account string from the intent: a phone number for types 0 and 2, an email address for type
     * 1; null until initData runs.
     */
    private String mobile;
    /**
     * 0 means phone registration, 1 email registration, any other value password reset; stays 0
     * when the intent has no type extra.
     */
    private int type=0;
    /**
     * True while et_psw shows its text in plain form; starts false, so the field starts hidden.
     */
    private boolean is_clck = false;
    private boolean is_clck1 = false;

    @Override
    protected void initView() {
        // The layout must be set before ButterKnife.bind, which looks up the annotated views in
        // it.
        setContentView(R.layout.register_psw_ui);
        ButterKnife.bind(this);
    }

    @Override
    protected void initListener() {
        et_psw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // Both fields are read, not just s, so the button only looks active once both are
                // non-empty; typing "a" here while et_psw1 is empty keeps the light background.
                // The style does not block clicks, which are checked by invalidate.
                if (et_psw.getText().toString().length() != 0 && et_psw1.getText().toString().length() != 0) {

                    btn_login.setBackgroundResource(R.drawable.shape_bg);
                } else {
                    btn_login.setBackgroundResource(R.drawable.shape_bg_light);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        et_psw1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // Same check as the first watcher, so the style is right whichever field changed
                // last.
                if (et_psw.getText().toString().length() != 0 && et_psw1.getText().toString().length() != 0) {
                    btn_login.setBackgroundResource(R.drawable.shape_bg);
                } else {
                    btn_login.setBackgroundResource(R.drawable.shape_bg_light);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @OnClick({R.id.tv_back, R.id.btn_login,R.id.iv_hide1,R.id.iv_hide2})
    protected void Click(View view) {
        switch (view.getId()) {
            case R.id.tv_back: //返回
                finish();
                break;
            case R.id.iv_hide1:
                // Each tap flips the flag, so the icon and input type alternate between shown and
                // hidden.
                is_clck=!is_clck;
                if (is_clck) {
                    iv_hide.setImageResource(R.mipmap.img_show_psw);
                    // getSelectionStart can return -1 when the field has no selection, so it is
                    // clamped to 0 before the caret is put back after the input type change.
                    int index = Math.max(et_psw.getSelectionStart(), 0);
                    et_psw.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    UIUtils.setEditTextSelectPosition(et_psw,index);
                } else {
                    iv_hide.setImageResource(R.mipmap.img_hide_psw);
                    int index = Math.max(et_psw.getSelectionStart(), 0);
                    et_psw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    UIUtils.setEditTextSelectPosition(et_psw,index);
                }
                break;
            case R.id.iv_hide2:
                // Same toggle as above, using is_clck1 and iv_hide1 for the confirmation field.
                is_clck1=!is_clck1;
                if (is_clck1) {
                    iv_hide1.setImageResource(R.mipmap.img_show_psw);
                    int index = Math.max(et_psw1.getSelectionStart(), 0);
                    et_psw1.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    UIUtils.setEditTextSelectPosition(et_psw1,index);

                } else {
                    iv_hide1.setImageResource(R.mipmap.img_hide_psw);
                    int index = Math.max(et_psw1.getSelectionStart(), 0);
                    et_psw1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    UIUtils.setEditTextSelectPosition(et_psw1,index);
                }
                break;
            // Type 0 registers by phone, type 1 by email, and any other value, such as the 2 that
            // retitles the screen, resets the password.
            case R.id.btn_login:
                //手机号注册
                if(type==0) {
                    next();
                }else if(type==1){
                    emailNext();
                }else{
                        changPsw();
                }
                break;
        }
    }

    private void changPsw() {
        // Nothing is sent unless both fields pass the checks in invalidate.
        if (!invalidate())
            return;

        showAlertDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("mobileNum", mobile);
        map.put("password", et_psw.getText().toString().trim());
        // Posts the phone number with the new trimmed password; no login follows a reset.
        GetCodeDao.getCode(HttpNet.POST, "https://app.telnonia.com.cn/new/user/reset/password", map, new BaseCallBack() {
            @Override
            public void success(Object result) {

                try {
                    dismissDialog();
                    JSONObject jsonObject = new JSONObject(result.toString());
                    // The server message is shown whatever the code, and only code 200 moves on to
                    // the success screen and closes this one.
                    ToastDialog.showToast(mContext, jsonObject.getString("msg"));
                    if (jsonObject.getInt("code") == 200) {
                        startActivity(new Intent(mContext, FindPasswordSuccesActivity.class));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object result) {
                dismissDialog();
            }
        });
    }

    /**
     * 下一步
     */
    private void next() {
        if (!invalidate())
            return;

        showAlertDialog();
        HashMap<String, String> map = new HashMap<>();
        // Captured as final so the callback can hand the same trimmed password to login.
        final String password = et_psw.getText().toString().trim();
        map.put("mobileNum", mobile);
        map.put("password", password);
        GetCodeDao.getCode(HttpNet.POST, "https://app.telnonia.com.cn/new/user/mobile/register", map, new BaseCallBack() {
            @Override
            public void success(Object result) {

                dismissDialog();
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.toString());
                        // The code is compared as an integer; any value other than 200 shows the
                        // server message and stays on this screen.
                        if (jsonObject.getInt("code") == 200) {
                            // Registration alone does not sign the user in, so a second request
                            // logs in with the same phone number and password.
                            login(mobile, password);
                            ToastDialog.showToast(mContext, "注册成功");
                        } else {
                        ToastDialog.showToast(mContext, jsonObject.getString("msg"));
                    }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A null result is reported as a server connection failure.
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

    /**
     * 登录
     */
    private void login(final String name, final String password) {
        HashMap<String, String> map = new HashMap<>();
        // Type 0 sends the account under "mobile"; every other type, including email registration,
        // sends it under "email".
        if (type == 0) {
            map.put("mobile", name);
        } else {
            map.put("email", name);
        }
        map.put("password", password);
        LoginDao.login(HttpNetNew.POST, "https://app.telnonia.com.cn/user/login", map, new BaseCallBack() {

            @Override
            public void success(Object result) {
                dismissDialog();
                if (result != null) {
                    // The callback delivers a parsed UserBean here; a code of "500" shows the
                    // server message and stops before anything is stored.
                    final UserBean userBean = (UserBean) result;
                    if ("500".equals(userBean.getCode())) {
                        ToastDialog.showToast(mContext, userBean.getMsg());
                        return;
                    }

                    if ("500".equals(userBean.getCode())) {
                        ToastDialog.showToast(mContext, userBean.getMsg());
                    } else {
                        String perName = userBean.getPerName();
                        String forumUserId = userBean.getForumUserId();
                        String myUserId = userBean.getMyUserId();
                        //上传id
                        Map<String, String> map = new HashMap();
                        // Sends an analytics registration event tagged with "userid-" followed by
                        // myUserId.
                        map.put("userid", "userid-" + myUserId);
                        MobclickAgent.onEvent(mContext, "__register", map);

                        String userId = userBean.getUserId();
                        String pename = perName;
                        String imageUrl = userBean.getImageUrl();
                        String email = userBean.getEmail();
                        String resid = userBean.getResId() + "";
                        // Stores the returned profile plus the name and password used for this
                        // login, replacing any values written earlier, such as the placeholders
                        // set by emailNext.
                        SpUtil.getInstance().put("pername", pename);
                        SpUtil.getInstance().put("loginname", name);
                        SpUtil.getInstance().put("password", password);
                        SpUtil.getInstance().put("myuserid", myUserId);
                        SpUtil.getInstance().put("loginuserid", userId);
                        SpUtil.getInstance().put("imageurl", imageUrl);
                        SpUtil.getInstance().put(SpUtil.FORUMUSERID, forumUserId);
                        SpUtil.getInstance().put("email", email);
                        SpUtil.getInstance().put("resid", resid + "");

                        //设置登录类型为个人登录
                        SpUtil.getInstance().put("loginway", "personal");
                        //推送 登录
                        pushLogoin(myUserId);
                        //登录 聊天
                        if (userBean.getChatAccount() != null) {
                            // The chat credentials are kept on the application object before any
                            // chat sign-in starts.
                            PrintApplication.getInstance().setChat_user_name(userBean.getChatAccount().getChatName());
                            PrintApplication.getInstance().setChat_user_psw(userBean.getChatAccount().getChatPassword());
                            // An existing chat session is logged out first, and the new account
                            // signs in only from onSuccess; onError does nothing, so a failed
                            // logout means no chat sign-in.
                            if (DemoHelper.getInstance().isLoggedIn()) {
                                // 已登录时先退出，再登录新账号
                                DemoHelper.getInstance().logout(true, new EMCallBack() {

                                    @Override
                                    public void onSuccess() {
                                        new LoginTaskUtil(mContext).loginChat(userBean.getChatAccount().getChatName(), userBean.getChatAccount().getChatPassword());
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
                                new LoginTaskUtil(mContext).loginChat(userBean.getChatAccount().getChatName(), userBean.getChatAccount().getChatPassword());
                            }
                        }

                        // Started right away, without waiting for the chat logout or sign-in
                        // callbacks to finish.
                        Intent intent = new Intent(mContext, RegisterTwoActivity.class);
                        startActivity(intent);

                        finish();
                    }
                } else {
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                }
            }

            @Override
            public void failed(Object result) {
                ToastDialog.showToast(mContext, "系统异常，请稍后再试");
            }
        });
    }


    /**
     * 检验输入的内容是否合法
     *
     * @return
     */
    private boolean invalidate() {
        // Checks run in order on the raw, untrimmed text: both non-empty, each at most 50
        // characters, each at least 6, then equal. For example "abc12" fails the minimum length,
        // while "abc123" against "abc124" passes the length checks but fails the match.
        String pwd = et_psw.getText().toString();
        String psw = et_psw1.getText().toString();
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(psw)) {
            ToastDialog.showToast(mContext, "密码或确认密码不能为空");
            return false;
        }
        if (pwd.length() > 50 || psw.length() > 50) {
            ToastDialog.showToast(mContext, "密码或确认密码长度太长了");
            return false;
        }
        if (pwd.length() < 6 || psw.length() < 6) {
            ToastDialog.showToast(mContext, "密码不能少于6位");
            return false;
        }
        if (!pwd.equals(psw)) {
            ToastDialog.showToast(mContext, "密码和确认密码不一致");
            return false;
        }
        return true;
    }

    private void emailNext() {
        if (!invalidate())
            return;
        // The stored push device token is sent with the email registration; an empty string is
        // used when none was saved.
        String registrationId = SpUtil.getInstance().get("device_token", "").toString();
        showAlertDialog();
        final HashMap<String, String> map = new HashMap<>();
        final String password = et_psw.getText().toString().trim();
        map.put("email", mobile);
        map.put("password", password);
        map.put("deviceToken", registrationId);
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "https://app.telnonia.com.cn/new/user/register/email", map, new BaseCallBack() {
            @Override
            public void success(Object result) {
                dismissDialog();

                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    // Here the code is read as a string and only "500" counts as failure, so any
                    // other code, or a missing one that does not throw, is treated as success.
                    if ("500".equals(jsonObject.getString("code"))) {
                        ToastDialog.showToast(mContext, jsonObject.getString("msg"));
                    } else {
                        // The data field is itself a JSON string, so the ids are pulled out of it
                        // by key.
                        String myUserId = GsonUtils.getJsonForString(jsonObject.getString("data"), "myUserId");
                        String resId = GsonUtils.getJsonForString(jsonObject.getString("data"), "resId");
                        SpUtil.getInstance().put("myuserid", myUserId);
                        SpUtil.getInstance().put("email", mobile);
                        SpUtil.getInstance().put("resid", resId + "");
                        // The display name is set to myUserId and the image URL to empty; a
                        // successful login then overwrites both with the server's values.
                        SpUtil.getInstance().put("pername", myUserId);
                        SpUtil.getInstance().put("imageurl", "");
                        // Signs in with the email and the trimmed password, using the same login
                        // path as phone registration.
                        login(mobile, password);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unparseable responses, or a missing code, msg or data field, are reported as
                    // a server connection failure.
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

    /**
     * 更新推送信息
     */
    private void pushLogoin(String userId) {
        // Links the user id to this device's push token; both callbacks ignore the result.
        HashMap<String, String> map = new HashMap();
        map.put("userId", userId);
        // Concatenating with "" turns the stored token into a string, with an empty string when
        // none is saved.
        map.put("deviceTokens", "" + SpUtil.getInstance().get("device_token", ""));
        map.put("platForm", "1");
        HttpNet.doHttpRequest(HttpNet.POST, "https://app.telnonia.com.cn/personal/push/login", map, new BaseCallBack() {
            @Override
            public void success(Object result) {
            }

            @Override
            public void failed(Object result) {
            }
        });
    }

    @Override
    protected void initData() {
        // Both extras are read here, so mobile and type are only valid after initData has run.
        mobile = getIntent().getStringExtra("mobile");
        type=getIntent().getIntExtra("type",0);
        // Only the reset flow changes the title; types 0 and 1 keep the layout's title.
        if(type==2){
            tv_tit.setText("重置密码");
        }
    }
}
