/*
 * Runs the first step of mobile company registration, which asks only for a company name. After a
 * non-empty check, checkRegister sends the trimmed name to the server. On a 200 reply it starts
 * CompanyInfoActivity with the name, way "register" and type 1 as extras, and any other code shows
 * the server's msg. The activity also registers with EventBus to hold a RegisterEvent model, and
 * it holds back the hardware back key, so tv_back, which opens ChangeVersionActivity, is the way
 * out.
 */
package telnonia.com.cn.company.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.common.view.ChangeVersionActivity;
import telnonia.com.cn.company.my.event.RegisterEvent;
import telnonia.com.cn.company.my.model.CompanyInfoModel;
import telnonia.com.cn.company.my.model.RegisterModel;
import telnonia.com.cn.company.my.view.CompanyInfoActivity;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.my.user.dao.GetCodeDao;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册第一部分
 */
public class CompanyMobileRegister1Activity extends BaseActivity {

    @BindView(R.id.et_register_company_name)
    EditText etRegisterCompanyName;
    private int isOk = 0;
    private boolean is_clck = false;
    private boolean is_clck1 = false;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_company_mobile_register1);
        ButterKnife.bind(this);
    }


    @Override
    protected void initListener() {

    }

    /**
     * tv_back opens ChangeVersionActivity before finishing, instead of only returning to the
     * previous screen.
     */
    @OnClick({R.id.tv_back, R.id.btn_company_save1})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                startActivity(new Intent(mContext, ChangeVersionActivity.class));
                finish();
                break;
            case R.id.btn_company_save1:
                if (isInvilid()) {
                    checkRegister();
                }
                break;
        }
    }


    //校验公司名称
    private void checkRegister() {
        // Both callbacks close this dialog first. A reply lacking an integer code throws
        // JSONException, which is only printed, leaving the user here with no message.
        showAlertDialog();
        HashMap<String, String> param = new HashMap<>();
        param.put("memName", etRegisterCompanyName.getText().toString().trim());
        GetCodeDao.getCode(HttpNet.POST, "https://app.service.example/mem/account/memName/check", param, new BaseCallBack() {
            @Override
            public void success(Object t) {
                try {
                    dismissDialog();
                    JSONObject jsonObject = new JSONObject(t.toString());
                    if (jsonObject.getInt("code") == 200) {
                        // The name travels as an Intent extra, and nothing is posted on EventBus
                        // from this screen.
                        startActivity(new Intent(mContext, CompanyInfoActivity.class)
                                .putExtra("companyName", etRegisterCompanyName.getText().toString().trim())
                                .putExtra("way", "register")
                                .putExtra("type", 1));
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
     * Only emptiness after trimming is checked, so a name made only of spaces is rejected.
     */
    private boolean isInvilid() {
        if (TextUtils.isEmpty(etRegisterCompanyName.getText().toString().trim())) {
            Toast.makeText(UIUtils.getContext(), "请输入公司名称", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private RegisterModel mRegisterModel;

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
        EventBus.getDefault().register(this);
        // A default model with empty strings and a new CompanyInfoModel is created only when no
        // RegisterEvent has set one.
        if (mRegisterModel == null) {
            mRegisterModel = new RegisterModel("", "", "", "", "", new CompanyInfoModel());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key-down returns false without calling the superclass, so Activity's default
        // back handling does not start from it. Other keys go to the superclass as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) return false;
        return super.onKeyDown(keyCode, event);
    }
}
