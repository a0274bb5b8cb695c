/*
 * Lets a company member rename the login account by posting the old and new names, with the stored
 * member id, to the server. initView inflates and binds the layout, initListener ties the submit
 * button to both inputs, and a submit click runs isInvilid before posting. A reply whose code is
 * "200" closes the screen, and any other code shows the server's msg. A network failure shows the
 * shared connection-failure string and leaves the screen open.
 */
package telnonia.com.cn.company.my.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import telnonia.com.cn.utils.Util;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类介绍：修改会员名称的页面
 */
public class CompanyChangeAccountActivity extends BaseActivity {

    @BindView(R.id.tv_back)
    ImageView tvBack;
    @BindView(R.id.tv_tit)
    TextView tvTit;
    @BindView(R.id.btn_sure_psw)
    AppCompatTextView btnSurePsw;
    @BindView(R.id.et_old_account_name)
    EditText etOldAccountName;
    @BindView(R.id.et_new_account_name)
    EditText etNewAccountName;

    @Override
    protected void initListener() {
        // The predicate counts untrimmed characters, so a name made only of spaces passes here and
        // is stopped later by isInvilid.
        InputTextHelper.with(this)
                .addView(etOldAccountName)
                .addView(etNewAccountName)
                .setMain(btnSurePsw)
                .setListener(helper ->
                        etOldAccountName.getText().toString().length() > 0
                                && etNewAccountName.getText().toString().length() > 0
                )
                .build();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_change_account);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_back, R.id.btn_sure_psw})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                // The keyboard is hidden through the old-name field on both paths, before
                // finishing or before any validation message appears.
                KeyBoardTool.HideKeyboard(etOldAccountName);
                finish();
                break;
            case R.id.btn_sure_psw:
                KeyBoardTool.HideKeyboard(etOldAccountName);
                if (isInvilid()) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("oldAccName", etOldAccountName.getText().toString().trim());
                    params.put("newAccName", etNewAccountName.getText().toString().trim());
                    // The member id is read from shared preferences under "companyuserid", falls
                    // back to an empty string when absent, and is sent as text.
                    params.put("memId", SpUtil.getInstance().get("companyuserid", "") + "");
                    CompanyInfoDao.changeAccount(HttpNet.POST, "http://app.jobsite.example/mem/account/accname/modify", params, new BaseCallBack() {
                        @Override
                        public void success(Object obj) {
                            try {
                                JSONObject jsonObject = new JSONObject(obj.toString());
                                // The code is compared as text, so both a numeric 200 and the
                                // string "200" in the reply count as success.
                                if ("200".equals(jsonObject.opt("code").toString())) {
                                    ToastDialog.showToast(mContext, "修改成功！");
                                    finish();
                                } else {
                                    ToastDialog.showToast(mContext, "" + jsonObject.opt("msg"));
                                }
                            } catch (JSONException e) {
                                // A reply that is not valid JSON is only logged: no toast appears
                                // and the screen stays open.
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
     * Returns true only when every check passes. Each failing check shows its own message, and
     * checking stops at the first problem.
     */
    private boolean isInvilid() {
        if (TextUtils.isEmpty(etOldAccountName.getText().toString().trim())) {
            ToastDialog.showToast(mContext, "请输入原会员名称");
            return false;
        }
        // Input equal to the field's prompt text is treated the same as empty input.
        if ("请输入原会员名称".equals(etOldAccountName.getText().toString().trim())) {
            ToastDialog.showToast(mContext, "请输入原会员名称");
            return false;
        }
        if (TextUtils.isEmpty(etNewAccountName.getText().toString().trim())) {
            ToastDialog.showToast(mContext, "请输入新会员名称");
            return false;
        }
        if ("请输入新会员名称".equals(etNewAccountName.getText().toString().trim())) {
            ToastDialog.showToast(mContext, "请输入新会员名称");
            return false;
        }
        // The last check hands the trimmed new name to Util.isChinese and rejects it when that
        // call returns false.
        if (!Util.isChinese(etNewAccountName.getText().toString().trim())) {
            Toast.makeText(UIUtils.getContext(), "新会员名称不能包含中文字符", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    protected void initData() {
        tvTit.setText("修改登录账号");
    }
}
