/*
 * Edits an existing department or creates a new one for the logged-in company. initView reads the
 * "Id" and "Name" extras. A non-empty name becomes the title and triggers a load of the
 * department's fields by id; otherwise the screen is titled as a new department. save posts the
 * trimmed form to the update endpoint when id is non-empty and to the add endpoint otherwise. On
 * code 200 it closes the screen and posts DepartEvent(true) on the default EventBus so subscribers
 * can refresh.
 */
package telnonia.com.cn.company.my.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.company.my.event.DepartEvent;
import telnonia.com.cn.company.my.model.DeptModel;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.my.user.dao.GetCodeDao;
import telnonia.com.cn.utils.JsonUitl;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class DepartDetailActivity extends BaseActivity {
    @BindView(R.id.tv_back)
    ImageView tvBack;

    @BindView(R.id.tv_tit)
    TextView tvTit;
    @BindView(R.id.tv_save)
    androidx.appcompat.widget.AppCompatTextView tvSave;

    @BindView(R.id.et_name)
    EditText etName;

    @BindView(R.id.et_user)
    EditText etUser;

    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.tv_company_phone_Z)
    EditText tvCompanyPhoneZ;
    @BindView(R.id.tv_company_phone)
    EditText tvCompanyPhone;
    @BindView(R.id.tv_company_phone_E)
    EditText tvCompanyPhoneE;

    /**
     * Department id from the intent; whether it is empty decides update versus add in save.
     */
    private String id;

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * Hides the soft keyboard only when the input manager is active and some view has focus with a
     * window token.
     */
    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 获取部门信息
     */
    private void loadDepaetmen(String id) {
        // Only a response with code 200 fills the six form fields from the parsed DeptModel. Other
        // codes, the failed callback and JSON errors leave the form unchanged with no message.
        HashMap map = new HashMap();
        map.put("deptId", id);
        GetCodeDao.getCode(HttpNet.GET, "https://app.example/mem/department/get/by/deptId", map, new BaseCallBack() {

            @Override
            public void success(Object o) {
                try {
                    // The callback result is turned into text with toString and parsed as a JSON
                    // object holding code and data.
                    JSONObject json = new JSONObject(o.toString());
                    if (json.getInt("code") == 200) {
                        DeptModel mDeptModel = (DeptModel) JsonUitl.StringToObject(json.getString("data"), DeptModel.class);
                        etName.setText(mDeptModel.deptName);
                        etUser.setText(mDeptModel.manager);
                        etEmail.setText(mDeptModel.email);
                        tvCompanyPhoneZ.setText(mDeptModel.deptContactTel_Z);
                        tvCompanyPhone.setText(mDeptModel.deptContactTel);
                        tvCompanyPhoneE.setText(mDeptModel.deptContactTel_E);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void failed(Object o) {

            }
        });
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_departdetail);
        ButterKnife.bind(this);
        id = getIntent().getStringExtra("Id");
        String Name = getIntent().getStringExtra("Name");
        // The title and the load depend on Name, while save's choice between add and update
        // depends on id alone.
        if (!TextUtils.isEmpty(Name)) {
            tvTit.setText(Name);
            loadDepaetmen(id);
        } else {
            tvTit.setText("新增部门");
        }
    }

    @OnClick({R.id.tv_back, R.id.tv_save})
    public void onViewClicked(View view) {
        // The keyboard is hidden before either button is handled, including back.
        hideKeyboard();
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_save:
                save();
                break;
        }
    }

    public void save() {
        HashMap map = new HashMap();
        String url = null;
        // For example, id "7" sends id=7 to the update endpoint, while an empty or null id uses
        // the add endpoint with no id key.
        if (!TextUtils.isEmpty(id)) {
            map.put("id", id);
            url = "https://app.example/mem/department/update";
        } else {
            url = "https://app.example/mem/department/add";
        }
        // All values are trimmed and none is checked locally, so rejected input is reported
        // through the server's msg field.
        map.put("memId", "" + SpUtil.getInstance().get("companyuserid", ""));
        map.put("deptName", etName.getText().toString().trim());
        map.put("email", etEmail.getText().toString().trim());
        map.put("manager", etUser.getText().toString().trim());
        map.put("deptContactTel_Z", tvCompanyPhoneZ.getText().toString().trim());
        map.put("deptContactTel", tvCompanyPhone.getText().toString().trim());
        map.put("deptContactTel_E", tvCompanyPhoneE.getText().toString().trim());
        GetCodeDao.getCode(HttpNet.POST, url, map, new BaseCallBack() {
            @Override
            public void success(Object o) {
                try {
                    JSONObject json = new JSONObject(o.toString());
                    if (json.getInt("code") == 200) {
                        // The screen finishes before the toast and event, but mContext is still
                        // used to show the toast.
                        finish();
                        ToastDialog.showToast(mContext, "保存成功");
                        EventBus.getDefault().post(new DepartEvent(true));

                    } else {
                        ToastDialog.showToast(mContext, json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void failed(Object o) {

            }
        });
    }
}
