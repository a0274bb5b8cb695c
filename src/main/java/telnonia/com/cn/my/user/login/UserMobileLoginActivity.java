/*
 * Lets a user request a login verification code by mobile number. The account field is prefilled
 * from stored preferences, and the login button becomes active once the field has text. Pressing
 * it checks for a number and for the agreement before posting the number with the LOGIN template.
 * A 200 reply passes the number to RegisterCodeActivity with type 1 and closes this screen; any
 * other code shows the server's msg. Other taps clear the field, open password login or an
 * agreement page, or toggle the isAgree flag that gates sending.
 */
package telnonia.com.cn.my.user.login;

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

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.common.view.ChangeVersionActivity;
import telnonia.com.cn.company.login.LoginAuthUtil;
import telnonia.com.cn.company.login.RegisterCodeActivity;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.my.user.LoginActivity;
import telnonia.com.cn.my.user.ResAgreement;
import telnonia.com.cn.utils.InputTextHelper;
import telnonia.com.cn.utils.KeyBoardTool;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 普通用户版本登录界面
 */
public class UserMobileLoginActivity extends BaseActivity {
    /**
     * Set to this activity in initView and used as the context for toasts and intents, including
     * those inside the request callback.
     */
    private Activity mContext;
    private static final int CODE_FOR_CALL_PHONE = 0;
    @BindView(R.id.btn_login)
    TextView btn_login;
    @BindView(R.id.et_login_account)
    EditText etLoginAccount;

    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.iv_protocol)
    ImageView iv_protocol;
    @BindView(R.id.tv_protocol)
    TextView tv_protocol;
    /**
     * Starts unchecked, so no code can be requested until lay_protocol is tapped; each tap flips
     * it and swaps the checkbox image.
     */
    private boolean isAgree = false;//是否同意协议
    /**
     * Returns true only when the trimmed number is non-empty and the agreement is accepted; a
     * whitespace-only entry such as "  " fails the first check, and the agreement notice appears
     * only once a number is present.
     */
    private boolean isInvilid() {
        if (TextUtils.isEmpty(etLoginAccount.getText().toString().trim())) {
            Toast.makeText(UIUtils.getContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!isAgree){
            ToastDialog.showToast(mContext,"请先同意用户协议");
            return  false;
        }
        return true;
    }

    private void login(){
        // The progress dialog stays up until one of the two callbacks dismisses it.
        showAlertDialog();
        // Trimmed the same way as in isInvilid, so the number sent is the one that was checked.
        String mobile =etLoginAccount.getText().toString().trim();
        HashMap<String,String> map = new HashMap<>();
        map.put("mobileNum",mobile);
        map.put("templateName","LOGIN");
        HttpNet.doHttpRequest(HttpNet.POST, "https://app.jobportal.example/common/code", map, new BaseCallBack() {
            @Override
            public void success(Object data) {
                // Dismissed before parsing, so the dialog closes even when the body is not valid
                // JSON.
                dismissDialog();
                String result = data.toString();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    // Only code 200 counts as sent; a reply lacking code or msg throws
                    // JSONException, which is only printed, leaving the user here with no message.
                    if ( jsonObject.getInt("code")==200){
                        ToastDialog.showToast(mContext,"验证码发送成功");
                        Intent intent = new Intent(mContext, RegisterCodeActivity.class);
                        intent.putExtra("mobile",mobile);
                        intent.putExtra("type",1);
                        startActivity(intent);
                        // Finishing here removes this screen from the back stack once the code
                        // screen opens.
                        finish();
                    }else{
                        ToastDialog.showToast(mContext,jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object data) {
                // A failed request only closes the dialog; no message is shown.
                dismissDialog();
            }
        });
    }

    @OnClick({R.id.iv_clear_account, R.id.tv_back, R.id.btn_login, R.id.psw_login,
            R.id.tv_protocol2, R.id.tv_protocol, R.id.lay_protocol, 2131297538})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clear_account:
                etLoginAccount.setText("");
                break;
            case R.id.tv_back:
                hideSoftKeyboard(this);
                // Leaving by the back label also calls LoginAuthUtil.getLoginToken with this
                // activity before finishing.
                LoginAuthUtil.getLoginToken(mContext);
                finish();
                break;
            case R.id.btn_login:
                if (isInvilid()) {
                    login();
                }
                break;
            case R.id.psw_login://账号密码登录
                startActivity(new Intent(mContext, LoginActivity.class));
                break;
            case R.id.lay_protocol:
                isAgree = !isAgree;
                if (isAgree){
                    iv_protocol.setImageResource(R.mipmap.img_checked);
                }else{
                    iv_protocol.setImageResource(R.mipmap.img_check);
                }
                break;
            case R.id.tv_protocol2:
                // The agreement screen receives type 2 from tv_protocol2 and type 0 from
                // tv_protocol.
                Intent intent2 = new Intent(mContext, ResAgreement.class);
                intent2.putExtra("type", 2);
                startActivity(intent2);
                break;
            case R.id.tv_protocol:
                Intent intent = new Intent(mContext, ResAgreement.class);
                intent.putExtra("type", 0);
                startActivity(intent);

                break;
        }
    }

    @Override
    protected void initListener() {
        etLoginAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Lightens and disables the button whenever the field empties, for example after
                // iv_clear_account sets it to "", and restores it as soon as text returns.
                if (etLoginAccount.getText().toString().length() == 0) {
                    btn_login.setBackgroundResource(R.drawable.shape_bg_light);
                    btn_login.setClickable(false);

                } else {
                    btn_login.setClickable(true);
                    btn_login.setBackgroundResource(R.drawable.shape_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etLoginAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The line under the field takes the highlight color only while the field has
                // focus.
                if (hasFocus) {
                    line1.setBackgroundColor(getResources().getColor(R.color.new_topic_color));
                } else {
                    line1.setBackgroundColor(getResources().getColor(R.color.line_light));
                }
            }
        });

    }
    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_mobile_login);
        ButterKnife.bind(this);
        mContext = this;
        // Prefills the stored mobile value, or "" when none is saved; the concatenation turns
        // whatever SpUtil returns into text.
        etLoginAccount.setText(""+SpUtil.getInstance().get("mobile",""));
        // Also ties the button's state to the field having at least one character, alongside the
        // watcher set in initListener.
        InputTextHelper.with(this)
                //EditText,可点击多个
                .addView(etLoginAccount)
                //改变按钮颜色
                .setMain(btn_login)
                //声明监听,用于逻辑判断等其他操作
                .setListener(helper -> etLoginAccount.getText().toString().length()>0)//判断条件,执行监听

                .build();
        tv_protocol.setText("《用户协议》");

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, hides the keyboard, opens ChangeVersionActivity when the stored companytype
        // equals "-1", then finishes; the event still reaches the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            KeyBoardTool.HideKeyboard(etLoginAccount);
            if ("-1".equals(SpUtil.getInstance().get("companytype", ""))) {
                startActivity(new Intent(mContext, ChangeVersionActivity.class));
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Shows the background notice only when the application's countActivity is zero or below
        // after this screen stops.
        if (PrintApplication.getInstance().countActivity <= 0) {
            //当前看到页面不可见
            Toast.makeText(PrintApplication.getInstance(), getString(R.string.app_name) + " 进入后台运行", Toast.LENGTH_SHORT).show();
        }
    }
}
