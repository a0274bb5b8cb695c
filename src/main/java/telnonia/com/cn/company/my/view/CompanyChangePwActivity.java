/*
 * Changes the company member's login password. The save button is tied to all three inputs. A save
 * click runs isInvilid, which writes its first complaint into the inline tvToast text instead of a
 * toast. Only when every rule holds are the trimmed old and new passwords posted with the stored
 * member id. A "200" code closes the screen, other codes toast the server's msg, and a network
 * failure toasts the connection-failure string.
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
 * 类介绍：修改登录密码的页面
 */
public class CompanyChangePwActivity extends BaseActivity {

    @BindView(R.id.tv_back)
    ImageView tvBack;
    @BindView(R.id.tv_tit)
    TextView tvTit;
    @BindView(R.id.save_button)
    AppCompatTextView saveButton;
    @BindView(R.id.tv_toast)
    TextView tvToast;
    @BindView(R.id.et_old_pw)
    EditText etOldPw;
    @BindView(R.id.et_new_pw)
    EditText etNewPw;
    @BindView(R.id.et_new_sure_pw)
    EditText etNewSurePw;


    @Override
    protected void initListener() {
        // The button reacts only to raw length, so input of only spaces passes here and is caught
        // by the trimmed checks in isInvilid.
        InputTextHelper.with(this)
                .addView(etOldPw)
                .addView(etNewSurePw)
                .addView(etNewPw)
                .setMain(saveButton)
                .setListener(helper ->
                        etOldPw.getText().toString().length() > 0
                                && etNewSurePw.getText().toString().length() > 0
                                && etNewPw.getText().toString().length() > 0
                )
                .build();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_change_pw);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_back, R.id.save_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                KeyBoardTool.HideKeyboard(etOldPw);
                finish();
                break;
            case R.id.save_button:
                KeyBoardTool.HideKeyboard(etOldPw);
                if (isInvilid()) {
                    HashMap<String, String> params = new HashMap<>();
                    // Both passwords are trimmed before sending, so leading or trailing spaces
                    // never reach the server.
                    params.put("oldPassword", etOldPw.getText().toString().trim());
                    params.put("newPassword", etNewPw.getText().toString().trim());
                    params.put("memId", SpUtil.getInstance().get("companyuserid","")+"");

                    CompanyInfoDao.changePsw(HttpNet.POST, "https://app.jobsite.example/mem/account/pwd/modify", params, new BaseCallBack() {
                        @Override
                        public void success(Object obj) {
                            try {
                                JSONObject jsonObject=new JSONObject(obj.toString());
                                // Same text comparison of the code as on the other account
                                // screens; a malformed reply is only logged below.
                                if ("200".equals(jsonObject.opt("code").toString())) {
                                    ToastDialog.showToast(mContext,"修改成功！");
                                    finish();
                                }else {
                                    ToastDialog.showToast(mContext,""+jsonObject.opt("msg"));
                                }
                            } catch (JSONException e) {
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
     * Runs the checks in a fixed order and reports only the first failure, leaving tvToast set to
     * that message. A passing run does not clear a message left by an earlier attempt.
     */
    private boolean isInvilid(){
        if (TextUtils.isEmpty(etOldPw.getText().toString().trim())){
            tvToast.setText("请输入当前登录密码");
            return false;
        }
        if ("请输入当前登录密码".equals(etOldPw.getText().toString().trim())){
            tvToast.setText("请输入当前登录密码");
            return false;
        }
        if (TextUtils.isEmpty(etNewPw.getText().toString().trim())){
            tvToast.setText("请输入新密码");
            return false;
        }
        if ("请输入新密码".equals(etNewPw.getText().toString().trim())){
            tvToast.setText("请输入新密码");
            return false;
        }
        if (TextUtils.isEmpty(etNewSurePw.getText().toString().trim())){
            tvToast.setText("请再次输入新密码");
            return false;
        }
        if ("请再次输入新密码".equals(etNewSurePw.getText().toString().trim())){
            tvToast.setText("请再次输入新密码");
            return false;
        }
        // Lengths are measured after trimming. For example, new "abc123" and confirm " abc12 "
        // give 6 and 5, so the confirm-length message appears before the mismatch check is
        // reached.
        if (etNewPw.getText().toString().trim().length()<6){
            tvToast.setText("新密码长度不能少于六位");
            return false;
        }
        if (etNewSurePw.getText().toString().trim().length()<6){
            tvToast.setText("确认密码长度不能少于六位");
            return false;
        }
        // The match compares the trimmed strings, so "abc123" and "abc123 " count as equal.
        if (!etNewPw.getText().toString().trim().equals(etNewSurePw.getText().toString().trim())){
            tvToast.setText("两次输入的密码不一致，请检查");
            return false;
        }
        return true;
    }

    @Override
    protected void initData() {
        tvTit.setText("修改登录密码");
    }
}
