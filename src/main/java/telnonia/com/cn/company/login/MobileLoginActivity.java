/*
 * Company login by phone number. initView fills in the number saved under SpUtil "companymobile",
 * and initListener keeps the login button clickable only while the field has text. The login
 * button runs isInvilid, then login posts the number with template LOGIN to the code address. On
 * code 200 it hands the number to RegisterCodeActivity and closes this screen. Back returns to the
 * one-click login through LoginAuthUtil.
 */
package telnonia.com.cn.company.login;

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

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.company.CompanyLoginActivity;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.my.user.ResAgreement;
import telnonia.com.cn.utils.KeyBoardTool;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;

/**
 * 企业版手机号登录: asks the server to send a login code to the number, then opens
 * RegisterCodeActivity, which logs in with that code.
 */
public class MobileLoginActivity extends BaseActivity {
    /**
     * Set to this activity in initView; used for toasts and intents.
     */
    private Activity mContext;
    @BindView(R.id.btn_login)
    TextView btn_login;
    @BindView(R.id.et_login_account)
    EditText etLoginAccount;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.iv_protocol)
    ImageView iv_protocol;
    /**
     * Starts false, so login is refused until lay_protocol is tapped.
     */
    private boolean isAgree = false;//是否同意协议

    @Override
    protected void initView() {
        setContentView(R.layout.activity_company_mobile_login);
        ButterKnife.bind(this);
        mContext = this;
        // The concatenation turns whatever SpUtil returns into text.
        etLoginAccount.setText("" + SpUtil.getInstance().get("companymobile", ""));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        etLoginAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: deleting the last character gives the light background and makes the
                // button unclickable; typing one character enables it again.
                if (etLoginAccount.getText().toString().length() == 0) {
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
        etLoginAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The underline takes new_topic_color while the field has focus and line_light
                // otherwise.
                line1.setBackgroundColor(getResources().getColor(hasFocus ? R.color.new_topic_color : R.color.line_light));
            }
        });
    }

    /**
     * True when the number is filled in and the agreement is ticked; otherwise shows why not.
     */
    private boolean isInvilid() {
        // Trimmed, so a number made only of spaces counts as empty.
        if (TextUtils.isEmpty(etLoginAccount.getText().toString().trim())) {
            ToastDialog.showToast(mContext, "请输入手机号");
            return false;
        }
        if (!isAgree) {
            ToastDialog.showToast(mContext, "请先同意用户协议");
            return false;
        }
        return true;
    }

    private void login() {
        // Both callbacks dismiss this dialog.
        showAlertDialog();
        final String mobile = etLoginAccount.getText().toString().trim();
        HashMap<String, String> map = new HashMap<>();
        map.put("mobileNum", mobile);
        map.put("templateName", "LOGIN");
        HttpNet.doHttpRequest(HttpNet.POST, "http://app.service.example/common/code", map, new BaseCallBack() {
            @Override
            public void success(Object data) {
                dismissDialog();
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    // getInt throws when "code" is missing or not a number; the catch only prints
                    // it, so the user sees nothing.
                    if (jsonObject.getInt("code") == 200) {
                        ToastDialog.showToast(mContext, "验证码发送成功");
                        Intent intent = new Intent(mContext, RegisterCodeActivity.class);
                        intent.putExtra("mobile", mobile);
                        // LOGIN makes RegisterCodeActivity use the code to log in.
                        intent.putExtra("type", RegisterCodeActivity.LOGIN);
                        startActivity(intent);
                        // Finished so going back from the code screen does not return here.
                        finish();
                    } else {
                        ToastDialog.showToast(mContext, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object data) {
                dismissDialog();
                ToastDialog.showToast(mContext, getString(R.string.link_server_fail));
            }
        });
    }

    @OnClick({R.id.iv_clear_account, R.id.tv_back, R.id.btn_login, R.id.psw_login,
            R.id.tv_protocol2, R.id.tv_protocol, R.id.lay_protocol})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clear_account:
                etLoginAccount.setText("");
                break;
            case R.id.tv_back:
                hideSoftKeyboard(this);
                // Shows the one-click page again before this screen closes.
                LoginAuthUtil.getLoginToken(mContext);
                finish();
                break;
            case R.id.btn_login:
                if (isInvilid()) {
                    login();
                }
                break;
            case R.id.psw_login://账号密码登录
                // This screen stays open under the password login.
                startActivity(new Intent(mContext, CompanyLoginActivity.class));
                break;
            case R.id.lay_protocol:
                // Each tap flips the agreement and its check icon.
                isAgree = !isAgree;
                iv_protocol.setImageResource(isAgree ? R.mipmap.img_checked : R.mipmap.img_check);
                break;
            case R.id.tv_protocol2:
                startActivity(new Intent(mContext, ResAgreement.class).putExtra("type", 2));
                break;
            case R.id.tv_protocol:
                startActivity(new Intent(mContext, ResAgreement.class).putExtra("type", 0));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Hides the keyboard before closing; super still handles the key afterwards.
            KeyBoardTool.HideKeyboard(etLoginAccount);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
