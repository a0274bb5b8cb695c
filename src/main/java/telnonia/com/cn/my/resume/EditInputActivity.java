/*
 * Lets a user change, bind or add a mobile number after SMS verification. The intent's "from"
 * extra sets the screen text and, together with the "way" extra, picks the endpoint for both the
 * code request and the save request: from 2 saves a position number, way "company" saves a company
 * account number, and anything else updates the personal number. Typing exactly 11 characters
 * enables the get-code button. A successful code request starts a countdown that a Handler shows
 * on that button. A successful save returns the new number to the caller in the "phone" extra with
 * RESULT_OK and closes the screen.
 */
package telnonia.com.cn.my.resume;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.my.resume.dao.CheckCodeDao;
import telnonia.com.cn.utils.PermissonUtil;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.view.CallPhoneToastDialog;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class EditInputActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.tv_back)
    ImageView tvBack;
    @BindView(R.id.tv_tit)
    TextView tvTit;
    @BindView(R.id.tv_kefu)
    TextView tvKefu;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.suggestion_commit)
    AppCompatTextView suggestionCommit;
    /**
     * Read from the intent in initView and compared only with the literal "company", so a null
     * extra falls through to the personal branches.
     */
    private String way = "";
    /**
     * Sent as oldMobileNum by savePhone only when it is non-empty.
     */
    private String oldPhone = "";
    /**
     * 0 shows the change-number texts, 1 the bind title and 2 the add-number texts with the title
     * hidden; any other value leaves the layout texts unchanged.
     */
    private int from = 0;

    @Override
    protected void initData() {
        // The "company" check below depends on way having been read from the intent in initView;
        // until then it holds its empty default.
        from = getIntent().getIntExtra("from", 0);
        if (from == 0) {
            tvTit.setText("修改手机号码");
            tvTitle.setText("请填写新的手机号");
            tvDesc.setText("变更手机号后，将自动同步新手机号登录账号");
            if ("company".equals(way)) {
                tvDesc.setText("变更手机号后，将自动同步新手机号作为联系电话");
            }
            etPhone.setHint("请输入新的手机号");
        } else if (from == 1) {
            tvTit.setText("手机号绑定");
        } else if (from == 2) {
            tvTit.setText("添加新号码");
            tvTitle.setVisibility(View.GONE);
            tvDesc.setText("添加新的手机号码，需要通过短信验证方式才能添加进来");
            etPhone.setHint("请输入新的手机号");
        }
    }

    @Override
    protected void initView() {
        // The layout must be set and ButterKnife bound before any bound view is used; otherwise
        // the fields below are still null.
        setContentView(R.layout.activity_input);
        ButterKnife.bind(this);
        oldPhone = getIntent().getStringExtra("phone");
        way = getIntent().getStringExtra("way");
        // Adds the underline flag to the support link's existing paint flags.
        tvKefu.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void initListener() {
        etPhone.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Only the raw length is checked here, with no trim and no digit check: exactly 11
        // characters tints the commit button and enables get-code. The commit button itself stays
        // clickable, so onViewClicked checks the number again.
        if (charSequence.length() == 11) {
            suggestionCommit.setBackgroundResource(R.drawable.shape_yuanjiao_rect2);
            tvGetCode.setEnabled(true);
        } else {
            suggestionCommit.setBackgroundResource(R.drawable.shape_bg_gray);
            tvGetCode.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @OnClick({R.id.tv_back, R.id.suggestion_commit, R.id.tv_kefu, R.id.tv_get_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_kefu:
                showDialog("4001234567");
                break;
            case R.id.suggestion_commit:
                // Trimmed values are validated in order: an 11-character phone first, then a
                // non-empty code. Only then is the save dispatched, and from 2 is tested before
                // way, so an add-number screen opened with way "company" still goes to
                // savePhoneForPos.
                String phone = etPhone.getText().toString().trim();
                String code = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                    ToastDialog.showToast(mContext, "手机号码格式不正确！");
                } else {
                    if (TextUtils.isEmpty(code)) {
                        ToastDialog.showToast(mContext, "请输入验证码");
                    } else {
                        if (from == 2) {
                            savePhoneForPos(phone,code);
                        } else if ("company".equals(way)) {
                            savePhoneForCompany(phone, code);
                        } else {
                            savePhone(phone, code);
                        }
                    }
                }
                break;
            case R.id.tv_get_code:
                // The trim makes this check stricter than onTextChanged: "1234567890 " (ten digits
                // plus a space) enables the button but trims to 10 characters and is rejected
                // here.
                String phone1 = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone1) || phone1.length() != 11) {
                    ToastDialog.showToast(mContext, "手机号码格式不正确！");
                } else {
                    getCode(etPhone.getText().toString().trim());
                }
                break;
        }
    }

    /**
     * Parameters and URL depend on the mode. From 2 sends only mobileNum to the common endpoint.
     * Personal mode adds the stored myuserid and switches to the personal endpoint. Company mode
     * adds templateName UPDATE_INFO and keeps the common endpoint.
     */
    private void getCode(String phone) {
        showAlertDialog();
        HashMap<String, String> para = new HashMap<>();
        String url = "https://app.careers.example/common/code";
        if (from != 2) {
            if (!"company".equals(way)) {
                para.put("myUserId", SpUtil.getInstance().get("myuserid", "").toString());
                url = "https://app.careers.example/personal/code";
            } else {
                para.put("templateName", "UPDATE_INFO");
            }
        }
        para.put("mobileNum", phone);
        CheckCodeDao.getCode(HttpNet.POST, url, para, new BaseCallBack() {

            @Override
            public void success(Object object) {
                // The progress dialog is closed before parsing, so it also closes when the body is
                // not valid JSON; in that case the error is only printed.
                dismissDialog();
                String str = object.toString();
                try {
                    JSONObject jsonAll = new JSONObject(str);
                    int code = jsonAll.getInt("code");
                    // Only code 200 starts recordTime; any other code shows the server's msg and
                    // leaves the button as it is.
                    if (code == 200) {
                        ToastDialog.showToast(mContext, "验证码发送成功");
                        recordTime();
                    } else {
                        ToastDialog.showToast(mContext, jsonAll.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object error) {
                dismissDialog();
                ToastDialog.showToast(mContext, "网络连接错误");
            }
        });
    }

    private void savePhone(String phone, String code) {
        showAlertDialog();
        HashMap<String, String> para = new HashMap<>();
        // The resume id comes from preferences, with "" as the default when none is stored.
        para.put("resId", SpUtil.getInstance().get("resid", "").toString());
        if (!TextUtils.isEmpty(oldPhone)) {
            para.put("oldMobileNum", oldPhone);
        }
        para.put("mobileNum", phone);
        para.put("checkCode", code);
        String url = "https://app.careers.example/personal/update/mobile";
        CheckCodeDao.getCode(HttpNet.POST, url, para, new BaseCallBack() {
            @Override
            public void success(Object object) {
                dismissDialog();
                String str = object.toString();
                try {
                    JSONObject jsonAll = new JSONObject(str);
                    int code = jsonAll.getInt("code");
                    if (code == 200) {
                        // From 0 counts as a change; any other value that reaches here counts as a
                        // binding and also marks mobileCheck as "1" in preferences.
                        if (from == 0) {
                            ToastDialog.showToast(mContext, "修改成功");
                        } else {
                            ToastDialog.showToast(mContext, "绑定成功");
                            SpUtil.getInstance().put("mobileCheck", "1");
                        }
                        // The new number is stored under both "mobile" and "chat_user_phone".
                        SpUtil.getInstance().put("mobile", phone);
                        SpUtil.getInstance().put("chat_user_phone", phone);
                        Intent intent = new Intent();
                        intent.putExtra("phone", phone);
                        // The caller reads the new number from the "phone" extra.
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastDialog.showToast(mContext, jsonAll.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object error) {
                // A failed request only closes the progress dialog and shows no message, unlike
                // getCode.
                dismissDialog();
            }
        });
    }

    private void savePhoneForCompany(String phone, String code) {
        showAlertDialog();
        HashMap<String, String> para = new HashMap<>();
        // The company endpoint takes phoneNumber and verifyCode, not the personal mobileNum and
        // checkCode. memId is the stored companyuserid cast to String.
        para.put("phoneNumber", phone);
        para.put("verifyCode", code);
        para.put("memId", (String) SpUtil.getInstance().get("companyuserid", ""));
        String url = "https://app.careers.example/mem/account/regist/cheach/phonenumber";
        CheckCodeDao.getCode(HttpNet.POST, url, para, new BaseCallBack() {
            @Override
            public void success(Object object) {
                dismissDialog();
                String str = object.toString();
                try {
                    JSONObject jsonAll = new JSONObject(str);
                    int code = jsonAll.getInt("code");
                    if (code == 200) {
                        Intent intent = new Intent();
                        intent.putExtra("phone", phone);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastDialog.showToast(mContext, jsonAll.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object error) {
                dismissDialog();
            }
        });
    }

    private void savePhoneForPos(String phone, String code) {
        showAlertDialog();
        HashMap<String, String> para = new HashMap<>();
        // The position endpoint mixes the key names: mobileNum for the number, verifyCode for the
        // code, and the same company memId.
        para.put("mobileNum", phone);
        para.put("verifyCode", code);
        para.put("memId", (String) SpUtil.getInstance().get("companyuserid", ""));
        String url = "https://app.careers.example/mem/position/mobile/save";
        CheckCodeDao.getCode(HttpNet.POST, url, para, new BaseCallBack() {
            @Override
            public void success(Object object) {
                dismissDialog();
                String str = object.toString();
                try {
                    JSONObject jsonAll = new JSONObject(str);
                    int code = jsonAll.getInt("code");
                    if (code == 200) {
                        Intent intent = new Intent();
                        intent.putExtra("phone", phone);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastDialog.showToast(mContext, jsonAll.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object error) {
                dismissDialog();
            }
        });
    }

    /**
     * Confirm passes the number to PermissonUtil.showTelAsk and then dismisses the dialog; cancel
     * only dismisses it. Both first check that the dialog is still showing.
     */
    private void showDialog(String phone) {
        final CallPhoneToastDialog dialog = new CallPhoneToastDialog(mContext, "拨打", phone);
        dialog.show();
        dialog.setClickListenerInterface(new CallPhoneToastDialog.ClickListenerInterface() {

            @Override
            public void doCancel() {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void doConfirm() {
                if (null != dialog && dialog.isShowing()) {
                    PermissonUtil permissonUtil = new PermissonUtil(mContext, phone);
                    permissonUtil.showTelAsk();
                    dialog.dismiss();
                }
            }
        });
    }

    //短信验证倒计时
    protected Timer timer;
    /**
     * Created with the no-argument constructor while the activity is built, so the Handler uses
     * that thread's Looper and messages sent from the Timer thread run there. arg1 is the
     * remaining count: 0 re-enables the button with the resend text, and any other value shows
     * "等待Ns" with the button disabled.
     */
    Handler countDownHandler = new Handler() {
        public void handleMessage(Message msg) {
            /* 处理消息 */
            if (msg.arg1 == 0) {
                tvGetCode.setText("重新发送");
                tvGetCode.setEnabled(true);
            } else {
                tvGetCode.setText("等待" + msg.arg1 + "s");
                tvGetCode.setEnabled(false);
            }
        }

    };

    /*** 短信验证倒计时
     */
    public void recordTime() {
        // A running countdown is cancelled first, so only the newest task drives the button.
        if (null != timer) {
            timer.cancel();
        }
        // Kept in a local as well as the field so each task can cancel its own Timer, even after a
        // later call has replaced the field.
        final Timer taskTimer = new Timer();
        timer = taskTimer;

        TimerTask timerTask = new TimerTask() {
            // 计时器周期
            private int duration = 60;

            @Override
            public void run() {
                // 计时器结束周期后关闭这个计时器
                if (--duration < 0) {
                    // Only this task's own Timer is cancelled, and the field is cleared only while
                    // it still refers to that Timer, so a newer countdown keeps running.
                    taskTimer.cancel();
                    if (timer == taskTimer) {
                        timer = null;
                    }
                    return;
                }
                // 给这个handle发送一个带有多个参数的消息
                countDownHandler.obtainMessage(0, duration, 0).sendToTarget();
            }
        };
        // 每隔一秒发送一个消息
        taskTimer.schedule(timerTask, 0, 1000);
    }
}
