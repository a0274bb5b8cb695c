/*
 * A two-mode registration entry screen: the "type" intent extra selects phone mode (0) or email
 * mode (any other value), and initData relabels the title, hint, button and keyboard to match. The
 * main button runs getcode in phone mode and checkEmail in email mode. Each of these first
 * requires the agreement toggle to be on, then shows a dialog and posts the entered value. On
 * response code 200 it opens the next screen and finishes this one. The dialog is dismissed in
 * both the success and failed callbacks.
 */
package telnonia.com.cn.my.user;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.my.user.dao.GetCodeDao;
import telnonia.com.cn.utils.Md5Utils;
import telnonia.com.cn.utils.ToastDialog;

import java.util.HashMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

    /**
     * Flipped by each lay_protocol click; both submit paths refuse to send while it is false, so
     * every new instance of this screen needs a fresh tap.
     */
    private boolean isAgree = false;
    @BindView(R.id.et_login_name)
    EditText mEditEmail;
    @BindView(R.id.btn_login)
    TextView btn_login;
    @BindView(R.id.iv_protocol)
    ImageView iv_protocol;

    @BindView(R.id.tv_desc)
    TextView tv_desc;

    @BindView(R.id.tv_tit)
    TextView tv_tit;

    @BindView(R.id.tv_register)
    TextView tv_register;

    /**
     * Set from the intent in initData before any click can arrive; every check tests only for 0,
     * so any nonzero value behaves as email mode.
     */
    private int type = 0;//0:手机，1：邮箱

    @Override
    protected void initView() {
        setContentView(R.layout.layout_register_ui);
        ButterKnife.bind(this);
    }


    /**
     * One handler for all clickable views; ButterKnife wires it during the bind call in initView.
     */
    @OnClick({R.id.btn_login, R.id.iv_clear, R.id.lay_protocol, R.id.tv_back,
            R.id.tv_protocol, R.id.tv_protocol2, R.id.tv_register})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                if (type == 0) {
                    getcode();
                } else {
                    checkEmail();
                }
                break;
            case R.id.iv_clear:
                mEditEmail.setText("");
                break;
            case R.id.lay_protocol:
                // The checkbox image is switched on every toggle so it always mirrors isAgree.
                isAgree = !isAgree;
                if (isAgree) {
                    iv_protocol.setImageResource(R.mipmap.img_checked);
                } else {
                    iv_protocol.setImageResource(R.mipmap.img_check);
                }
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_protocol:
                startActivity(new Intent(mContext, ResAgreement.class));
                break;
            case R.id.tv_protocol2:
                Intent intent = new Intent(mContext, ResAgreement.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.tv_register:
                // Phone mode stacks a type-1 instance of this activity; email mode just finishes,
                // which returns to the launching screen (the phone-mode instance when reached
                // through this link).
                if (type == 0) {
                    startActivity(new Intent(mContext, RegisterActivity.class).putExtra("type", 1));
                } else {
                    finish();
                }
                break;

        }

    }


    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

        // Defaults to 0, so a launch without the extra opens in phone mode.
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            tv_tit.setText("手机注册账号");
            tv_desc.setText("系统将向您的手机发送短信验证码");
            mEditEmail.setHint("请输入手机号码");
            btn_login.setText("获取验证码");
            tv_register.setText("邮箱注册");
            mEditEmail.setInputType(InputType.TYPE_CLASS_PHONE);
        } else {
            tv_tit.setText("邮箱注册账号");
            tv_desc.setText("例如：user@mail.example");
            mEditEmail.setHint("请输入邮箱");
            btn_login.setText("下一步");
            tv_register.setText("手机注册");
            mEditEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
    }


    //注册验证码
    private void getcode() {
        String mobile = mEditEmail.getText().toString();
        // Only length is checked: any 11-character entry passes, while 10 or 12 characters are
        // rejected; the phone input type limits the keyboard, not the content.
        if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
            ToastDialog.showToast(mContext, "请输入正确的手机号");
            return;
        }
        if (!isAgree) {
            ToastDialog.showToast(mContext, "请先阅读并同意用户协议及隐私政策");
            return;
        }

        showAlertDialog();

        HashMap<String, String> param = new HashMap<>();
        param.put("mobileNum", mobile);
        TreeMap<String, String> params = new TreeMap<>(param);
        Md5Utils.createSign("UTF-8", params);
        GetCodeDao.getCode(HttpNet.POST, "https://app.recruit.example/new/user/register/code", param, new BaseCallBack() {
            @Override
            public void success(Object messages) {
                try {
                    // Dismissed before parsing so a JSONException still clears the dialog.
                    dismissDialog();
                    JSONObject jsonObject = new JSONObject(messages.toString());
                    // The server message is shown whatever the code, so failures are reported too.
                    ToastDialog.showToast(mContext, jsonObject.getString("msg"));
                    if (jsonObject.getInt("code") == 200) {
                        // RegisterCodeActivity shows this number and posts it back as mobileNum
                        // for resend and verification.
                        startActivity(new Intent(mContext, RegisterCodeActivity.class).putExtra("mobile", mEditEmail.getText().toString()));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object message) {
                dismissDialog();
            }
        });
    }


    //检查邮箱
    private void checkEmail() {
        String email = mEditEmail.getText().toString();
        // Only emptiness is checked here; the format is left to the server's check endpoint.
        if (TextUtils.isEmpty(email)) {
            ToastDialog.showToast(mContext, "请输入邮箱");
            return;
        }
        if (!isAgree) {
            ToastDialog.showToast(mContext, "请先阅读并同意用户协议及隐私政策");
            return;
        }

        showAlertDialog();

        HashMap<String, String> param = new HashMap<>();
        param.put("email", email);
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "https://app.recruit.example/new/user/register/email/check", param, new BaseCallBack() {
            @Override
            public void success(Object messages) {
                try {
                    dismissDialog();
                    JSONObject jsonObject = new JSONObject(messages.toString());
                    ToastDialog.showToast(mContext, jsonObject.getString("msg"));
                    if (jsonObject.getInt("code") == 200) {
                        // Passes the email-mode type value and puts the email under the same
                        // "mobile" key the code screen uses for phone numbers.
                        startActivity(new Intent(mContext, RegisterPasswordActivity.class)
                                .putExtra("type", type)
                                .putExtra("mobile", email));
                        finish();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object message) {
                dismissDialog();
            }
        });
    }


}
