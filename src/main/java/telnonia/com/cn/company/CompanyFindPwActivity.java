/*
 * Sends a company's request to recover its username and password. The six text fields are bound in
 * initView, and the find button triggers isInvilid and then requestData. requestData posts the
 * trimmed values through CompanyInfoDao.findPw and reads the JSON reply. A "200" code opens a
 * confirmation dialog, and any other code shows the server's message as a toast. There is no
 * shared state beyond the bound views.
 */
package telnonia.com.cn.company;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.company.dao.CompanyInfoDao;
import telnonia.com.cn.company.my.view.FindPwDialog;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyFindPwActivity extends BaseActivity {
    @BindView(R.id.et_register_company_name)
    EditText etRegisterCompanyName;
    @BindView(R.id.et_register_company_account)
    EditText etRegisterCompanyAccount;
    @BindView(R.id.et_register_company_email)
    EditText etRegisterCompanyEmail;
    @BindView(R.id.et_company_phone_Z)
    EditText etCompanyPhoneZ;
    @BindView(R.id.et_company_phone)
    EditText etCompanyPhone;
    @BindView(R.id.et_company_phone_E)
    EditText etCompanyPhoneE;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_company_find_psw);
        ButterKnife.bind(this);

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        // The back control only closes the screen, so nothing typed is sent or kept.
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Returns true only when all five required fields are non-blank after trimming. It stops at
     * the first empty one and shows that field's prompt, so the user sees one message at a time.
     * etCompanyPhoneE is never checked, so it may be left blank.
     */
    private boolean isInvilid() {
        if (TextUtils.isEmpty(etRegisterCompanyName.getText().toString().trim())) {
            Toast.makeText(UIUtils.getContext(), "请输入公司名称", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(etRegisterCompanyAccount.getText().toString().trim())) {
            Toast.makeText(UIUtils.getContext(), "请输入联系人", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(etRegisterCompanyEmail.getText().toString().trim())) {
            Toast.makeText(UIUtils.getContext(), "请输入邮箱", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(etCompanyPhoneZ.getText().toString().trim())) {
            Toast.makeText(UIUtils.getContext(), "请输入区号", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(etCompanyPhone.getText().toString().trim())) {
            Toast.makeText(UIUtils.getContext(), "请输入电话号码", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * The request is sent only after validation passes, so a click with missing fields only shows
     * a toast.
     */
    @OnClick(R.id.btn_find_pw)
    public void onClick() {
        if (isInvilid()) {
            requestData();
        }
    }

    /**
     * 找回密码
     */
    private void requestData() {
        // Each value is trimmed before sending. For example, " 010 " becomes "010".
        // etCompanyPhoneE goes out under memPhoen3 even when it is empty.
        HashMap<String, String> map = new HashMap<>();
        map.put("memName", etRegisterCompanyName.getText().toString().trim());//公司名称
        map.put("linkMan", etRegisterCompanyAccount.getText().toString().trim());//联系人
        map.put("email", etRegisterCompanyEmail.getText().toString().trim());//邮箱
        map.put("memPhoen1", etCompanyPhoneZ.getText().toString().trim());//区号
        map.put("memPhoen2", etCompanyPhone.getText().toString().trim());//电话号码
        map.put("memPhoen3", etCompanyPhoneE.getText().toString().trim());
        CompanyInfoDao.findPw(HttpNet.POST, "https://app.hiring.example/mem/account/findpwd", map, new BaseCallBack() {
            @Override
            public void success(Object response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // opt(...).toString() turns either a numeric 200 or the string "200" into
                    // "200", so both forms count as success.
                    if ("200".equals(jsonObject.opt("code").toString())) {
                        showSuccessDialog();
                    } else {
                        // Any other code shows the server's msg text, so the screen stays open for
                        // corrections.
                        ToastDialog.showToast(mContext, jsonObject.opt("msg").toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object response) {
                // This runs for transport or server failures, which get a generic
                // connection-failure string instead of a server message.
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
            }
        });
    }

    private void showSuccessDialog() {
        final FindPwDialog dialog = new FindPwDialog(mContext, "申请成功", "我们工作人员找回用户名和密码后，将安排专人通知贵企业，请保持电话畅通！");
        // The dialog is shown only while the activity is not finishing, which avoids opening a
        // window over a screen that is already closing.
        if (!isFinishing()) {
            dialog.show();
        }
        // Confirming only dismisses the dialog, and the activity stays open after a successful
        // request.
        dialog.setClickListenerInterface(new FindPwDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
