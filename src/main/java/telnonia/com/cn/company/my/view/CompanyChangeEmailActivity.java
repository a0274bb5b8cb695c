/*
 * Changes the company member's login email by posting the current and new addresses, with the
 * stored member id, once isInvilid accepts them. On a "200" code the new address is also written
 * to shared preferences under "companyemail" and the screen closes. Other codes show the server's
 * msg, and a network failure shows the connection-failure string. Only emptiness and prompt-text
 * checks run before sending; no address format check is made here.
 */
package telnonia.com.cn.company.my.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.company.dao.CompanyInfoDao;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.utils.InputTextHelper;
import telnonia.com.cn.utils.KeyBoardTool;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类介绍：修改登录邮箱的页面
 */
public class CompanyChangeEmailActivity extends BaseActivity {

    @BindView(R.id.tv_back)
    ImageView tvBack;
    @BindView(R.id.tv_tit)
    TextView tvTit;
    @BindView(R.id.btn_sure_psw)
    AppCompatTextView btnSurePsw;
    @BindView(R.id.et_old_email)
    EditText etOldEmail;
    @BindView(R.id.et_new_email)
    EditText etNewEmail;

    /**
     * Holds the trimmed new address from the moment of submission, so the callback saves what was
     * sent even if the field is edited while the request is in flight.
     */
    private String email;
    @Override
    protected void initListener() {
        // Same untrimmed non-empty predicate as the other account screens; input of only spaces
        // passes here and is caught by isInvilid.
        InputTextHelper.with(this)
                .addView(etNewEmail)
                .addView(etOldEmail)
                .setMain(btnSurePsw)
                .setListener(helper ->
                        etOldEmail.getText().toString().length() > 0
                                && etNewEmail.getText().toString().length() > 0
                )
                .build();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_change_email);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        tvTit.setText("修改登录邮箱");
    }

    @OnClick({R.id.tv_back, R.id.btn_sure_psw})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                KeyBoardTool.HideKeyboard(etNewEmail);
                finish();
                break;
            case R.id.btn_sure_psw:
                KeyBoardTool.HideKeyboard(etNewEmail);
                if (isInvilid()) {
                    HashMap<String, String> params = new HashMap<>();
                    // Captured before the request so that the params and the later preference
                    // write use the same value.
                    email=etNewEmail.getText().toString().trim();
                    params.put("oldEmail", etOldEmail.getText().toString().trim());
                    params.put("newEmail", email);
                    params.put("memId", SpUtil.getInstance().get("companyuserid", "") + "");
                    CompanyInfoDao.changeEmail(HttpNet.POST, "http://app.jobsite.example/mem/account/email/modify", params, new BaseCallBack() {
                        @Override
                        public void success(Object obj) {
                            try {
                                JSONObject jsonObject = new JSONObject(obj.toString());
                                if ("200".equals(jsonObject.opt("code").toString())) {
                                    ToastDialog.showToast(mContext, "修改成功！");
                                    // Saved only after the server accepts the change, so a
                                    // rejected request leaves the stored address unchanged.
                                    SpUtil.getInstance().put("companyemail",email);
                                    finish();
                                } else {
                                    ToastDialog.showToast(mContext, "" + jsonObject.opt("msg"));
                                }
                            } catch (JSONException e) {
                                // Malformed replies are only logged; no toast is shown and finish
                                // is not called.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void failed(Object obj) {
                            ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks the current address before the new one, so when both are blank only the
     * current-address message shows.
     */
    private boolean isInvilid() {
        if (TextUtils.isEmpty(etOldEmail.getText().toString().trim())) {
            ToastDialog.showToast(mContext, "请输入当前登录邮箱");
            return false;
        }
        if ("请输入当前登录邮箱".equals(etOldEmail.getText().toString().trim())) {
            ToastDialog.showToast(mContext, "请输入当前登录邮箱");
            return false;
        }
        if (TextUtils.isEmpty(etNewEmail.getText().toString().trim())) {
            ToastDialog.showToast(mContext, "请输入新的登录邮箱");
            return false;
        }
        if ("请输入新的登录邮箱".equals(etNewEmail.getText().toString().trim())) {
            ToastDialog.showToast(mContext, "请输入新的登录邮箱");
            return false;
        }
        return true;
    }
}
