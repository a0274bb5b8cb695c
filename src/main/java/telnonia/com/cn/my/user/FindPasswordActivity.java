/*
 * Drives password recovery in one of two modes chosen by the integer "type" extra. Mode 0 sets
 * phone texts and a phone keypad, and any other value sets email texts and an email keyboard. The
 * main button reads the single input field and posts it: a mobile number requests an SMS code, and
 * an email address requests a recovery mail. On a 200 reply the phone path moves to
 * RegisterCodeActivity and the email path to FindPasswordSuccesActivity, and both close this
 * screen. The secondary link switches mode by reopening this class with type 1, or simply closes
 * the screen when it is already in email mode.
 */
package telnonia.com.cn.my.user;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.my.user.dao.GetCodeDao;
import telnonia.com.cn.my.user.dao.LoginDao;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordActivity extends BaseActivity {
    @BindView(R.id.et_login_name)
    EditText mEditEmail;

    @BindView(R.id.tv_desc)
    TextView tv_desc;

    @BindView(R.id.tv_tit)
    TextView tv_tit;
    @BindView(R.id.tv_register)
    TextView tv_register;
    @BindView(R.id.btn_login)
    TextView btn_login;

    /**
     * Set once in initData and read again by the click handler and both request paths, so any
     * value other than 0 behaves as email mode.
     */
    private int type = 0;//0表示手机

    @Override
    protected void initData() {
        type = getIntent().getIntExtra("type", 0);

        if (type == 0) {
            tv_tit.setText("手机重置密码");
            tv_desc.setText("系统向您的手机发送短信验证重置密码");
            mEditEmail.setHint("请输入手机号码");
            btn_login.setText("获取验证码");
            tv_register.setText("邮箱验证");
            mEditEmail.setInputType(InputType.TYPE_CLASS_PHONE);
        } else {
            tv_tit.setText("邮箱找回密码");
            tv_desc.setText("请输入您注册的邮箱，找回您的原始密码");
            mEditEmail.setHint("请输入邮箱");
            btn_login.setText("发送验证邮件");
            tv_register.setText("手机验证");
            mEditEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }

    }

    @Override
    protected void initView() {
        // Binding must come after setContentView, because the @BindView fields are looked up in
        // the inflated layout; initData writes to them.
        setContentView(R.layout.layout_find_psw_ui);
        ButterKnife.bind(this);
    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.btn_login, R.id.iv_clear, R.id.tv_back, R.id.tv_register})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.btn_login:

                if (type == 0) {
                    getcode();
                } else {
                    getEmail();
                }
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_register:

                // In phone mode the link starts a fresh email-mode copy with type 1 and closes
                // this one, so only one recovery screen stays on the back stack. In email mode it
                // only closes the screen.
                if (type == 0) {
                    Intent intent = new Intent(mContext, FindPasswordActivity.class).putExtra("type", 1);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }

                break;
            case R.id.iv_clear:
                mEditEmail.setText("");
                break;
        }
    }

    private void getEmail() {
        String username = mEditEmail.getText().toString();

        if (TextUtils.isEmpty(username)) {
            ToastDialog.showToast(mContext, "请输入邮箱");
            return;
        }


        HashMap<String, String> map = new HashMap<String, String>();
        map.put("email", username);
        LoginDao.findPsw(HttpNet.POST, "https://app.jobsite.example/user/getpwd", map, new BaseCallBack() {

            @Override
            public void success(Object result) {

                try {
                    // The callback can hand an Exception object to success. Rethrowing it lands in
                    // the outer catch, which shows the same server-failure toast as a null result.
                    if (null != result && result instanceof java.lang.Exception) {
                        throw new RuntimeException(result.toString());
                    }
                    if (null != result) {


                        try {

                            JSONObject object = new JSONObject(result.toString());
                            // The reply's code is matched as a string through get(). Any code
                            // other than "500" or "200" leaves the screen as it is, with no
                            // message.
                            if ("500".equals(object.get("code"))) {
                                ToastDialog.showToast(mContext, object.get("msg").toString());
                            } else if ("200".equals(object.get("code"))) {

                                ToastDialog.showToast(mContext, object.get("msg").toString());
                                // Passes the current mode on, so the success screen shows its
                                // email-sent text for any nonzero type.
                                Intent intent = new Intent(mContext, FindPasswordSuccesActivity.class).putExtra("type", type);

                                startActivity(intent);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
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
                ToastDialog.showToast(mContext, "系统异常");
            }
        });
    }


    private void getcode() {
        String mobile = mEditEmail.getText().toString();

        // Only the length is checked. Exactly 11 characters pass, so "1380013800" (10 characters)
        // is rejected with a toast before any request is made.
        if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
            ToastDialog.showToast(mContext, "请输入正确的手机号");
            return;
        }

        // This progress dialog is dismissed in both success and failed, before the reply is
        // parsed.
        showAlertDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("mobileNum", mobile);
        GetCodeDao.getCode(HttpNet.POST, "http://app.jobsite.example/new/user/reset/code", map, new BaseCallBack() {

            @Override
            public void success(Object result) {
                try {
                    dismissDialog();
                    JSONObject object = new JSONObject(result.toString());
                    ToastDialog.showToast(mContext, object.getString("msg"));
                    // getInt reads the code as a number here. The server message is shown for
                    // every parsed reply, whether or not the code is 200.
                    if (object.getInt("code") == 200) {
                        Intent intent = new Intent(mContext, RegisterCodeActivity.class);
                        // The number is read from the field again when the reply arrives, not
                        // taken from the checked local. It is sent together with type 2.
                        intent.putExtra("mobile", mEditEmail.getText().toString());
                        intent.putExtra("type", 2);
                        startActivity(intent);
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

}
