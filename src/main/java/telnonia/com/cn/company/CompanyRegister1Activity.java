/*
 * Runs the first step of company registration: it validates five form fields locally, asks the
 * server whether the company name, email and account are acceptable, and on a 200 reply passes all
 * five values on to CompanyInfoActivity. isInvilid gates checkRegister. The success callback of
 * checkRegister fills the shared mRegisterModel, posts it as a sticky RegisterEvent, and then
 * starts the next screen. initData registers with EventBus and supplies a default model, and
 * onDestroy unregisters. Two eye icons switch each password field between masked and visible text.
 */
package telnonia.com.cn.company;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.company.my.event.RegisterEvent;
import telnonia.com.cn.company.my.model.CompanyInfoModel;
import telnonia.com.cn.company.my.model.RegisterModel;
import telnonia.com.cn.company.my.view.CompanyInfoActivity;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.my.user.dao.GetCodeDao;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册第一部分
 */
public class CompanyRegister1Activity extends BaseActivity {


    @BindView(R.id.et_register_company_name)
    EditText etRegisterCompanyName;
    @BindView(R.id.et_register_company_email)
    EditText etRegisterCompanyEmail;
    @BindView(R.id.et_register_company_account)
    EditText etRegisterCompanyAccount;
    @BindView(R.id.et_register_company_pw1)
    EditText etRegisterCompanyPw1;
    @BindView(R.id.et_register_company_pw2)
    EditText etRegisterCompanyPw2;
    private int isOk = 0;
    @BindView(R.id.iv_hide)
    ImageView iv_hide;
    @BindView(R.id.iv_hide1)
    ImageView iv_hide1;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_company_register_stap1);
        ButterKnife.bind(this);
    }


    @Override
    protected void initListener() {

    }

    /**
     * Save makes the network call only when every local rule passes.
     */
    @OnClick({R.id.tv_back, R.id.btn_company_save1, R.id.iv_hide, R.id.iv_hide1})
    public void onClick(View view) {
        int selectionStart = 0;
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_company_save1:
                if (isInvilid()) {
                    checkRegister();
                }
                break;
            case R.id.iv_hide:
                // is_clck belongs to the first password field: true means plain text and false
                // means masked, and the field starts masked.
                is_clck = !is_clck;
                if (is_clck) {
                    iv_hide.setImageResource(R.mipmap.img_show_psw);
                    // Changing the input type moves the caret, so its offset is saved and then
                    // restored. getSelectionStart gives -1 when there is no selection, and
                    // Math.max turns that into 0.
                    selectionStart = Math.max(etRegisterCompanyPw1.getSelectionStart(), 0);
                    etRegisterCompanyPw1.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    UIUtils.setEditTextSelectPosition(etRegisterCompanyPw1, selectionStart);

                } else {
                    iv_hide.setImageResource(R.mipmap.img_hide_psw);
                    selectionStart = Math.max(etRegisterCompanyPw1.getSelectionStart(), 0);
                    etRegisterCompanyPw1.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    UIUtils.setEditTextSelectPosition(etRegisterCompanyPw1, selectionStart);

                }
                break;
            case R.id.iv_hide1:
                // This is the same toggle for the confirm field, with its own flag so the two
                // fields switch independently.
                is_clck1 = !is_clck1;
                if (is_clck1) {
                    iv_hide1.setImageResource(R.mipmap.img_show_psw);
                    selectionStart = Math.max(etRegisterCompanyPw2.getSelectionStart(), 0);
                    etRegisterCompanyPw2.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    UIUtils.setEditTextSelectPosition(etRegisterCompanyPw2, selectionStart);

                } else {
                    iv_hide1.setImageResource(R.mipmap.img_hide_psw);
                    selectionStart = Math.max(etRegisterCompanyPw2.getSelectionStart(), 0);
                    etRegisterCompanyPw2.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    UIUtils.setEditTextSelectPosition(etRegisterCompanyPw2, selectionStart);
                }
                break;
        }
    }

    private boolean is_clck = false;
    private boolean is_clck1 = false;

    //校验注册信息
    private void checkRegister() {
        // Both callbacks close this dialog first, so it goes away even when the reply cannot be
        // parsed.
        showAlertDialog();
        HashMap<String, String> param = new HashMap<>();
        param.put("memName", etRegisterCompanyName.getText().toString().trim());
        param.put("email", etRegisterCompanyEmail.getText().toString().trim());
        param.put("accName", etRegisterCompanyAccount.getText().toString().trim());
        // Only name, email and account are checked by the server. The passwords are just carried
        // forward in the model.
        GetCodeDao.getCode(HttpNet.POST, "https://app.service.example/mem/account/regist/check", param, new BaseCallBack() {
            @Override
            public void success(Object t)   {
                try {
                    dismissDialog();
                    JSONObject jsonObject = new JSONObject(t.toString());
                    // A reply without an integer code throws JSONException, which is only printed,
                    // so the user sees no message and stays here.
                    if (jsonObject.getInt("code") == 200) {
                        // Values are read again from the fields, so edits made while the request
                        // was pending end up in the model.
                        mRegisterModel.setCompanyName(etRegisterCompanyName.getText().toString().trim());
                        mRegisterModel.setCompanyEmail(etRegisterCompanyEmail.getText().toString().trim());
                        mRegisterModel.setCompanyAccount(etRegisterCompanyAccount.getText().toString().trim());
                        mRegisterModel.setCompanyPw1(etRegisterCompanyPw1.getText().toString().trim());
                        mRegisterModel.setCompanyPw2(etRegisterCompanyPw2.getText().toString().trim());
                        //通过EventBus发送注册信息
                        EventBus.getDefault().postSticky(new RegisterEvent(mRegisterModel));
                        // The post is sticky, so a subscriber that registers after it can still
                        // receive this RegisterEvent. "way" is set to "register" for the next
                        // screen.
                        startActivity(new Intent(mContext, CompanyInfoActivity.class).putExtra("way", "register"));
                    } else {
                        ToastDialog.showToast(mContext, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object obj) {
                dismissDialog();
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
            }
        });
    }

    /**
     * Checks run in a fixed order, and the first failure shows one toast and returns false. Values
     * are trimmed first, so a field of spaces counts as empty, and "abcde " measures 5 and fails
     * the six-character minimum. Example: "abcdef" and "abcdeg" pass both length checks and fail
     * only at the final match.
     */
    private boolean isInvilid() {
        if (TextUtils.isEmpty(etRegisterCompanyName.getText().toString().trim())) {
            Toast.makeText(UIUtils.getContext(), "请输入公司名称", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(etRegisterCompanyEmail.getText().toString().trim())) {
            Toast.makeText(UIUtils.getContext(), "请输入电子邮箱", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(etRegisterCompanyAccount.getText().toString().trim())) {
            Toast.makeText(UIUtils.getContext(), "请输入登录帐号", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!Util.isChinese(etRegisterCompanyAccount.getText().toString().trim())) {
            Toast.makeText(UIUtils.getContext(), "登录帐号不能包含中文字符", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(etRegisterCompanyPw1.getText().toString().trim())) {
            Toast.makeText(UIUtils.getContext(), "请输入登录密码", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(etRegisterCompanyPw2.getText().toString().trim())) {
            Toast.makeText(UIUtils.getContext(), "请输入登录密码", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!Util.isEmail(etRegisterCompanyEmail.getText().toString().trim())) {
            Toast.makeText(UIUtils.getContext(), "邮箱格式不正确", Toast.LENGTH_SHORT).show();
            return false;
        } else if (etRegisterCompanyPw1.getText().toString().trim().length() < 6) {
            Toast.makeText(UIUtils.getContext(), "密码长度不能少于6位数", Toast.LENGTH_SHORT).show();
            return false;
        } else if (etRegisterCompanyPw2.getText().toString().trim().length() < 6) {
            Toast.makeText(UIUtils.getContext(), "确认密码长度不能少于6位数", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!etRegisterCompanyPw1.getText().toString().trim().equals(etRegisterCompanyPw2.getText().toString().trim())) {
            Toast.makeText(UIUtils.getContext(), "两次输入的密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * The success callback dereferences this model, so it must be non-null before a save succeeds.
     */
    private RegisterModel mRegisterModel;

    /**
     * This is a non-sticky subscriber. It receives RegisterEvents posted while this activity is
     * registered, including the one checkRegister posts. A null model is ignored, so an existing
     * one is kept.
     */
    @Subscribe
    public void getRegister(RegisterEvent event) {
        if (event != null) {
            if (event.registerModel != null) {
                mRegisterModel = event.registerModel;
            }
        }
    }

    @Override
    protected void initData() {
        // A post reaches this activity only after registration. The empty default model is built
        // only when no event has supplied one.
        EventBus.getDefault().register(this);
        if (mRegisterModel == null) {
            mRegisterModel = new RegisterModel("", "", "", "", "", new CompanyInfoModel());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the register in initData, because EventBus keeps references to
        // registered subscribers.
        EventBus.getDefault().unregister(this);
    }
}
