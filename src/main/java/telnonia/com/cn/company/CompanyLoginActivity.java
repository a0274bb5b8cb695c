/*
 * Logs a company account in with account name, email and password. initView restores the last
 * account and email from SpUtil. initListener enables the login button only while all three fields
 * are filled, and colours each field's underline by focus. onClick routes the screen's controls,
 * and a login click runs isInvilid and then login. On a "200" reply, login stores the profile and
 * password in SpUtil and records an analytics event. It then signs into the chat service with the
 * returned chat account, logging out any earlier chat session first. Finally it opens
 * CompanyHomeActivity, registers the device for push through pushLogoin, posts OnLoginEvent and
 * finishes.
 */
package telnonia.com.cn.company;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.EMCallBack;
import com.umeng.analytics.MobclickAgent;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.company.dao.CompanyInfoDao;
import telnonia.com.cn.company.login.LoginAuthUtil;
import telnonia.com.cn.company.login.MobileLoginActivity;
import telnonia.com.cn.company.my.event.CompanyHomeEvent;
import telnonia.com.cn.company.my.model.CompanyLoginModel;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.im.DemoHelper;
import telnonia.com.cn.im.utils.LoginTaskUtil;
import telnonia.com.cn.my.user.ResAgreement;
import telnonia.com.cn.utils.KeyBoardTool;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CompanyLoginActivity extends BaseActivity {
    @BindView(R.id.et_login_account)
    EditText etLoginAccount;
    @BindView(R.id.et_login_pw)
    EditText etLoginPw;
    @BindView(R.id.et_login_email)
    EditText etLoginEmail;
    @BindView(R.id.btn_login)
    TextView btn_login;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;
    @BindView(R.id.line3)
    View line3;
    @BindView(R.id.iv_protocol)
    ImageView iv_protocol;
    /**
     * Holds this activity. It is set in initView and passed to toasts, dialogs, intents and the
     * chat login helper.
     */
    private Activity mContext;
    private static final int CODE_FOR_CALL_PHONE = 0;
    /**
     * Holds the last login reply. The chat logout callback reads it later, so it has to outlive
     * the success callback.
     */
    private CompanyLoginModel mCompanyLoginModel;
    /**
     * Tracks the agreement checkbox. It starts false, so isInvilid refuses to log in until
     * lay_protocol has been tapped an odd number of times.
     */
    private boolean isAgree = false;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_company_login);
        ButterKnife.bind(this);
        mContext = this;
        // Prefills the fields from the values saved after the last successful login. The "" +
        // prefix turns whatever SpUtil returns into a String.
        etLoginAccount.setText("" + SpUtil.getInstance().get("companyaccount", ""));
        etLoginEmail.setText("" + SpUtil.getInstance().get("companyemail", ""));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        // The three watchers share one rule. The button is grey and unclickable if any field is
        // empty, and clickable otherwise. They run only on edits, so before the first edit the
        // button's state comes from the layout.
        etLoginAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length is checked without trimming here, so a field of spaces enables the
                // button, but isInvilid still rejects it.
                if (etLoginAccount.getText().toString().length() == 0 || etLoginEmail.getText().toString().length() == 0 || etLoginPw.getText().toString().length() == 0) {
                    btn_login.setBackgroundResource(R.drawable.shape_bg_light);
                    btn_login.setClickable(false);
                } else {
                    btn_login.setClickable(true);
                    btn_login.setBackgroundResource(R.drawable.shape_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etLoginEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etLoginAccount.getText().toString().length() == 0 || etLoginEmail.getText().toString().length() == 0 || etLoginPw.getText().toString().length() == 0) {
                    btn_login.setBackgroundResource(R.drawable.shape_bg_light);
                    btn_login.setClickable(false);
                } else {
                    btn_login.setClickable(true);
                    btn_login.setBackgroundResource(R.drawable.shape_bg);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etLoginPw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etLoginAccount.getText().toString().length() == 0 || etLoginEmail.getText().toString().length() == 0 || etLoginPw.getText().toString().length() == 0) {
                    btn_login.setBackgroundResource(R.drawable.shape_bg_light);
                    btn_login.setClickable(false);
                } else {
                    btn_login.setClickable(true);
                    btn_login.setBackgroundResource(R.drawable.shape_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Each field's underline (line1, line2, line3) takes the highlight colour while that field
        // has focus and the light colour when it loses focus.
        etLoginAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    line1.setBackgroundColor(getResources().getColor(R.color.new_topic_color));
                } else {
                    line1.setBackgroundColor(getResources().getColor(R.color.line_light));
                }
            }
        });
        etLoginEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    line2.setBackgroundColor(getResources().getColor(R.color.new_topic_color));
                } else {
                    line2.setBackgroundColor(getResources().getColor(R.color.line_light));
                }
            }
        });
        etLoginPw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    line3.setBackgroundColor(getResources().getColor(R.color.new_topic_color));
                } else {
                    line3.setBackgroundColor(getResources().getColor(R.color.line_light));
                }
            }
        });
    }

    /**
     * Returns true only when account, email and password are non-blank after trimming and the
     * agreement box is ticked. It reports only the first problem found.
     */
    private boolean isInvilid() {
        if (TextUtils.isEmpty(etLoginAccount.getText().toString().trim())) {
            Toast.makeText(UIUtils.getContext(), "请输入帐号", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(etLoginEmail.getText().toString().trim())) {
            Toast.makeText(UIUtils.getContext(), "请输入邮箱", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(etLoginPw.getText().toString().trim())) {
            Toast.makeText(UIUtils.getContext(), "请输入密码", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!isAgree) {
            ToastDialog.showToast(mContext, "请先同意用户协议");
            return false;
        }
        return true;
    }

    @OnClick({R.id.tv_back, R.id.btn_login, R.id.btn_register, R.id.forget_password_text, R.id.iv_clear, R.id.iv_clear_email, R.id.iv_clear_account,
            R.id.lay_protocol, R.id.tv_protocol, R.id.tv_protocol2, R.id.tv_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                // Back hides the keyboard and calls LoginAuthUtil.getLoginToken before closing
                // this screen.
                BaseActivity.hideSoftKeyboard(this);
                LoginAuthUtil.getLoginToken(mContext);
                finish();
                break;
            case R.id.btn_register:
                Intent intent0 = new Intent(this, CompanyRegister1Activity.class);
                startActivity(intent0);
                break;
            case R.id.btn_login:
                // Validation happens again on click, because the button's clickable state does not
                // cover blank-only input or the agreement box.
                if (isInvilid()) {
                    login();
                }
                break;
            case R.id.tv_login:
                Intent intent = new Intent(this, MobileLoginActivity.class);
                startActivity(intent);
                break;
            case R.id.forget_password_text:
                Intent intent3 = new Intent(this, CompanyFindPwActivity.class);
                startActivity(intent3);
                break;
            case R.id.iv_clear:
                etLoginPw.setText("");
                break;
            case R.id.iv_clear_account:
                etLoginAccount.setText("");
                break;
            case R.id.iv_clear_email:
                etLoginEmail.setText("");
                break;
            case R.id.lay_protocol:
                // Each tap flips the agreement flag and swaps the checkbox image to match.
                isAgree = !isAgree;
                if (isAgree) {
                    iv_protocol.setImageResource(R.mipmap.img_checked);
                } else {
                    iv_protocol.setImageResource(R.mipmap.img_check);
                }
                break;
            case R.id.tv_protocol:
            case R.id.tv_protocol2:
                // Both agreement links open the same screen. The type extra is 1 for tv_protocol
                // and 2 for tv_protocol2, so the viewer can tell which text was asked for.
                Intent intent2 = new Intent(mContext, ResAgreement.class);
                intent2.putExtra("type", view.getId() == R.id.tv_protocol?1:2);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key hides the keyboard and finishes the activity. The event is still passed to
        // the superclass afterwards.
        if (keyCode == event.KEYCODE_BACK) {
            KeyBoardTool.HideKeyboard(etLoginAccount);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows a progress dialog until either callback dismisses it. The account and email are
     * trimmed, but the password is sent exactly as typed, so spaces inside it are kept.
     */
    private void login() {
        showAlertDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("username", etLoginAccount.getText().toString().trim());
        map.put("email", etLoginEmail.getText().toString().trim());
        map.put("password", etLoginPw.getText().toString());
        CompanyInfoDao.companyLogin(HttpNet.POST, "https://app.hiring.example/mem/account/login", map, new BaseCallBack() {
            @Override
            public void failed(Object response) {
                dismissDialog();
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
            }

            @Override
            public void success(Object response) {
                dismissDialog();
                // Only a CompanyLoginModel counts as a reply. Any other object gets the generic
                // connection-failure toast.
                if (CompanyLoginModel.class.isInstance(response)) {
                    mCompanyLoginModel = ((CompanyLoginModel) response);
                    // A reply with no data shows the server msg even when its code is "200".
                    // Success needs both code "200" and non-null data.
                    if (mCompanyLoginModel != null && mCompanyLoginModel.getData() != null) {
                        if ("200".equals(mCompanyLoginModel.getCode())) {
                            // These keys form the stored company session. loginway "company" and
                            // companylogintype "0" mark how the user signed in. The account and
                            // email stored here are the ones initView loads next time. The typed
                            // password is stored as companypwd.
                            SpUtil.getInstance().put(SpUtil.COMFORUMUSERID, mCompanyLoginModel.getData().getForumUserId());
                            SpUtil.getInstance().put("loginway", "company");
                            SpUtil.getInstance().put("companyname", mCompanyLoginModel.getData().getMemName());
                            SpUtil.getInstance().put("companyaccount", mCompanyLoginModel.getData().getAccName());
                            SpUtil.getInstance().put("companyuserid", mCompanyLoginModel.getData().getMemId() + "");
                            SpUtil.getInstance().put("companytype", mCompanyLoginModel.getData().getMemberType() + "");
                            SpUtil.getInstance().put("companyimageurl", mCompanyLoginModel.getData().getMemLogo());
                            SpUtil.getInstance().put("companyemail", mCompanyLoginModel.getData().getEmail());
                            SpUtil.getInstance().put("companypwd", etLoginPw.getText().toString());
                            SpUtil.getInstance().put("companylogintype", "0");
                            SpUtil.getInstance().put("accId",""+mCompanyLoginModel.getData().getAccId());

                            SpUtil.getInstance().put("companymobile", mCompanyLoginModel.getData().getMobileNum());
                            // Sends a login analytics event. The user id is prefixed "companyid-",
                            // so a memId of 42 is sent as "companyid-42".
                            Map<String, String> map = new HashMap<>();
                            map.put("userid", "companyid-" + mCompanyLoginModel.getData().getMemId());
                            MobclickAgent.onEvent(mContext, "__login", map);
                            // The chat step runs only when the reply carries a chat account. The
                            // chat name and password are also kept on PrintApplication.
                            if (mCompanyLoginModel.getData().getChatAccount() != null) {
                                PrintApplication.getInstance().setChat_company_name(mCompanyLoginModel.getData().getChatAccount().getChatName());
                                PrintApplication.getInstance().setChat_company_psw(mCompanyLoginModel.getData().getChatAccount().getChatPassword());
                                // If a chat session is already active, it is logged out first, and
                                // the new chat login runs only in onSuccess. If logout fails,
                                // onError does nothing and no chat login is attempted.
                                if (DemoHelper.getInstance().isLoggedIn()) {
                                    DemoHelper.getInstance().logout(true, new EMCallBack() {
                                        @Override
                                        public void onSuccess() {
                                            new LoginTaskUtil(mContext).loginChat(mCompanyLoginModel.getData().getChatAccount().getChatName(), mCompanyLoginModel.getData().getChatAccount().getChatPassword());
                                        }

                                        @Override
                                        public void onError(int code, String error) {

                                        }

                                        @Override
                                        public void onProgress(int progress, String status) {
                                            EMCallBack.super.onProgress(progress, status);
                                        }
                                    });
                                } else {
                                    new LoginTaskUtil(mContext).loginChat(mCompanyLoginModel.getData().getChatAccount().getChatName(), mCompanyLoginModel.getData().getChatAccount().getChatPassword());
                                }

                            }
                            // The home screen is started before this activity finishes, and the
                            // push registration and OnLoginEvent go out in between. All three
                            // happen without waiting for the chat login.
                            Intent intent2 = new Intent(CompanyLoginActivity.this, CompanyHomeActivity.class);
                            startActivity(intent2);
                            pushLogoin("" + mCompanyLoginModel.getData().getMemId());
                            EventBus.getDefault().post(new CompanyHomeEvent.OnLoginEvent());
                            finish();
                        } else {
                            ToastDialog.showToast(mContext, mCompanyLoginModel.getMsg());
                        }
                    } else {
                        ToastDialog.showToast(mContext, mCompanyLoginModel.getMsg());
                    }
                } else {
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                }
            }
        });
    }

    /**
     * Registers the saved device_token for the company's memId with platForm "1". An empty string
     * is sent if no token was saved. Both callbacks are empty, so a failed registration is not
     * reported and does not affect login.
     */
    private void pushLogoin(String userId) {
        HashMap<String, String> pushMap = new HashMap<>();
        pushMap.put("userId", userId);
        pushMap.put("deviceTokens", "" + SpUtil.getInstance().get("device_token", ""));
        pushMap.put("platForm", "1");
        HttpNet.doHttpRequest(HttpNet.POST, "https://app.hiring.example/mem/push/login", pushMap, new BaseCallBack() {
            @Override
            public void success(Object response) {

            }

            @Override
            public void failed(Object response) {

            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // After stopping, if PrintApplication's countActivity is zero or less, a toast says the
        // app is now running in the background.
        if (PrintApplication.getInstance().countActivity <= 0) {
            Toast.makeText(PrintApplication.getInstance(), getString(R.string.app_name) + " 进入后台运行", Toast.LENGTH_SHORT).show();
        }
    }

}
