/*
 * Lets a signed-in user change the login password in one of two modes chosen by index: with an SMS
 * verification code sent to the stored mobile number, or with the old password. onResume reads the
 * stored mobile number and its check flag to show either the number or a prompt to bind one. The
 * confirm button validates the fields and calls changePsw2 or changePsw for the current mode. A
 * successful getcode starts recordTime, whose TimerTask counts down on a timer thread and posts
 * each remaining second to countDownHandler, which updates the code button on the activity's
 * thread.
 */
package telnonia.com.cn.my.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.my.resume.EditInputActivity;
import telnonia.com.cn.my.user.dao.GetCodeDao;
import telnonia.com.cn.my.user.dao.LoginDao;
import telnonia.com.cn.utils.InputTextHelper;
import telnonia.com.cn.utils.KeyBoardTool;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;
import telnonia.com.cn.widget.AutoClearEditText;

import java.util.HashMap;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改登录密码
 */
public class ChangePasswordActivity extends BaseActivity {
    @BindView(R.id.tv_back)
    ImageView tvBack;
    @BindView(R.id.tv_tit)
    TextView tvTit;
    @BindView(R.id.et_old_psw)
    AutoClearEditText etOldPsw;
    @BindView(R.id.et_new_psw)
    EditText etNewPsw;
    @BindView(R.id.et_sure_new_psw)
    EditText etSureNewPsw;
    @BindView(R.id.btn_sure_psw)
    AppCompatTextView btnSurePsw;
    @BindView(R.id.tv_error_msg)
    TextView tvErrorMsg;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.et_code)
    AutoClearEditText etCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.tv_goto)
    TextView tvGoto;
    @BindView(R.id.tv_mobile_change)
    AppCompatTextView tvMobileChange;
    @BindView(R.id.tv_new_psw)
    TextView tvNewPsw;
    @BindView(R.id.tv_sure_new_psw)
    TextView tvSureNewPsw;
    @BindView(R.id.tv_old_psw)
    TextView tvOldPsw;
    @BindView(R.id.lay_old)
    LinearLayout layOld;
    @BindView(R.id.lay_mobile)
    LinearLayout layMobile;
    /**
     * Mode selector: 0 means the verification-code mode (layMobile, changePsw2) and 1 means the
     * old-password mode (layOld, changePsw). It starts at 0 and only the tv_mobile_change click
     * flips it.
     */
    private int index = 0;

    /**
     * 初始化activity
     */
    @Override
    protected void initView() {
        setContentView(R.layout.layout_changepasswork_activity);
        ButterKnife.bind(this);
        tvTit.setText("修改登录密码");
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {

    }

    /**
     * Created while the activity is constructed, so it uses that thread's looper; this lets the
     * Timer thread in recordTime change views only through messages. arg1 carries the remaining
     * seconds: 0 restores the label and re-enables the button, and any other value, e.g. 59, shows
     * "59s后重试" and keeps the button disabled during the countdown.
     */
    Handler countDownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 0) {
                tvGetCode.setText("获取验证码");
                tvGetCode.setEnabled(true);
            } else {
                tvGetCode.setText(msg.arg1 + "s后重试");
                tvGetCode.setEnabled(false);
            }
        }
    };

    /**
     * 初始化监听器
     */
    @Override
    protected void initListener() {
        changListener();
    }

    /**
     * Called from initListener and again after every mode toggle, so the watcher is rebuilt with
     * that mode's fields. In mode 0 the predicate is true only when code, new and confirm password
     * are all non-empty; in mode 1 the old password takes the code's place.
     */
    private void changListener() {
        if (index == 0) {
            InputTextHelper.with(this).addView(etCode).addView(etNewPsw).addView(etSureNewPsw)
                    .setMain(btnSurePsw).setListener(helper -> etCode.getText().toString().length() > 0 && etNewPsw.getText().toString().length() > 0 && etSureNewPsw.getText().toString().length() > 0)
                    .build();
        } else {
            InputTextHelper.with(this).addView(etOldPsw).addView(etNewPsw).addView(etSureNewPsw)
                    .setMain(btnSurePsw).setListener(helper -> etOldPsw.getText().toString().length() > 0 && etNewPsw.getText().toString().length() > 0 && etSureNewPsw.getText().toString().length() > 0)
                    .build();
        }
    }

    private void getcode() {
        String mobile = tvMobile.getText().toString();
        // The displayed mobile text must be exactly 11 characters. A 10-character value, for
        // example, only shows a toast and sends no request.
        if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
            ToastDialog.showToast(mContext, "请输入正确的手机号");
        } else {
            showAlertDialog();
            // The request carries the number and the UPDATE_PASSWORD template name.
            HashMap params = new HashMap<>();
            params.put("mobileNum", mobile);
            params.put("templateName", "UPDATE_PASSWORD");
            new TreeMap<>(params);
            GetCodeDao.getCode(HttpNet.POST, "https://app.jobsite.example/common/code", params, new BaseCallBack() {
                @Override
                public void success(Object data) {
                    try {
                        // The dialog is dismissed before parsing, so a malformed body still closes
                        // it; a JSONException is only printed.
                        dismissDialog();
                        JSONObject jsonObject = new JSONObject(data.toString());
                        ToastDialog.showToast(mContext, jsonObject.getString("msg"));
                        // The server's msg is always toasted, but only code 200 starts the
                        // 60-second countdown.
                        if (jsonObject.getInt("code") == 200) recordTime();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failed(Object data) {
                    // On failure only the dialog closes. No countdown starts, so the user can ask
                    // again at once.
                    dismissDialog();
                }
            });
        }
    }

    /**
     * 修改密码
     */
    public void changePsw() {
        // Old-password mode sends the trimmed new and old passwords and the stored user id. The
        // confirmation field is not sent because onViewClicked has already checked that it equals
        // the new password.
        HashMap params = new HashMap<>();
        params.put("password", etNewPsw.getText().toString().trim());
        params.put("oldPassword", etOldPsw.getText().toString().trim());
        params.put("userId", SpUtil.getInstance().get("myuserid", "") + "");
        LoginDao.changePsw(HttpNet.POST, "https://app.jobsite.example/user/update/password", params, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    // An Exception delivered as data is rethrown so the outer catch shows the
                    // link_server_fail toast, the same toast a null body gets below.
                    if (data != null && data instanceof Exception) {
                        throw new RuntimeException(data.toString());
                    } else {
                        if (data != null) {
                            try {
                                JSONObject object = new JSONObject(data.toString());
                                // Only a code of 500, as a string or a number, counts as failure;
                                // any other code is treated as success and closes the screen.
                                if (!"500".equals(String.valueOf(object.get("code")))) {
                                    ToastDialog.showToast(mContext, "修改成功！");
                                    finish();
                                } else {
                                    tvErrorMsg.setText(object.get("msg").toString());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                }
            }

            // Transport failure is left empty: no dialog to close and no message shown.
            @Override
            public void failed(Object data) {

            }
        });
    }

    /**
     * 修改密码
     */
    public void changePsw2() {
        // Code mode takes the mobile number from stored preferences, not from tvMobile, and sends
        // it with the code, both passwords and the user id.
        HashMap params = new HashMap<>();
        params.put("mobileNum", SpUtil.getInstance().get("mobile", "") + "");
        params.put("verifyCode", etCode.getText().toString().trim());
        params.put("password", etNewPsw.getText().toString().trim());
        params.put("confirmPassword", etSureNewPsw.getText().toString().trim());
        params.put("userId", SpUtil.getInstance().get("myuserid", "") + "");
        LoginDao.changePsw(HttpNet.POST, "https://app.jobsite.example/user/update/password/by/mobile", params, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    if (data != null && data instanceof Exception) {
                        throw new RuntimeException(data.toString());
                    } else {
                        if (data != null) {
                            try {
                                JSONObject object = new JSONObject(data.toString());
                                // Only a code of 500, as a string or a number, counts as failure;
                                // any other code is treated as success and closes the screen.
                                if (!"500".equals(String.valueOf(object.get("code")))) {
                                    ToastDialog.showToast(mContext, "修改成功！");
                                    finish();
                                } else {
                                    tvErrorMsg.setText(object.get("msg").toString());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                }
            }

            @Override
            public void failed(Object data) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        /***
         * 用户未绑定手机号，先去完善个人资料
         */
        String mobile = SpUtil.getInstance().get("mobile", "") + "";
        // Only a stored flag of "1" counts as bound. Any other value, including the "" default,
        // shows the warning in red and reveals tv_goto. This runs on every resume, so the display
        // refreshes when the user returns from EditInputActivity.
        String b = SpUtil.getInstance().get("mobileCheck", "") + "";
        if (!b.equals("1")) {
            tvMobile.setText("系统检测您未绑定手机号");
            tvGoto.setVisibility(View.VISIBLE);
            tvMobile.setTextColor(getResources().getColor(R.color.tv_red));
        } else {
            tvMobile.setText(mobile);
            tvGoto.setVisibility(View.GONE);
            tvMobile.setTextColor(getResources().getColor(R.color.text_black));
        }
    }

    @OnClick({R.id.tv_mobile_change, R.id.tv_get_code, R.id.tv_goto, R.id.tv_back, R.id.btn_sure_psw})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Checks run in order and stop at the first failure, writing the reason to tvErrorMsg:
            // empty new password, empty confirmation, mismatch, length, then the mode-specific
            // field. All comparisons use trimmed text, so "abc123 " and "abc123" match.
            case R.id.btn_sure_psw:
                if (Util.StringisNull(etNewPsw.getText().toString().trim())) {
                    tvErrorMsg.setText(UIUtils.getString(R.string.input_password));
                    return;
                }
                if (Util.StringisNull(etSureNewPsw.getText().toString().trim())) {
                    tvErrorMsg.setText(UIUtils.getString(R.string.input_password));
                    return;
                }
                if (!etNewPsw.getText().toString().trim().equals(etSureNewPsw.getText().toString().trim())) {
                    tvErrorMsg.setText(UIUtils.getString(R.string.passwords_not_match));
                    return;
                }
                // The equality check has already passed, so both lengths are the same and this is
                // a six-character minimum. For example, "abc12" (5 characters) gets the length
                // message.
                if (etSureNewPsw.getText().toString().trim().length() >= 6 && etNewPsw.getText().toString().trim().length() >= 6) {
                    if (index == 0) {
                        if (Util.StringisNull(etCode.getText().toString().trim())) {
                            tvErrorMsg.setText("请输入验证码");
                            return;
                        }
                        // Any old error is cleared before the request; a server failure message is
                        // written back here by the callback.
                        tvErrorMsg.setText("");
                        changePsw2();
                    } else {
                        if (Util.StringisNull(etOldPsw.getText().toString().trim())) {
                            tvErrorMsg.setText(UIUtils.getString(R.string.input_password));
                            return;
                        }
                        tvErrorMsg.setText("");
                        changePsw();
                    }
                } else {
                    tvErrorMsg.setText("密码长度不能低于六位");
                }
                break;
            case R.id.tv_back:
                // Hides the keyboard for each of the three password fields before closing the
                // screen.
                KeyBoardTool.HideKeyboard(etOldPsw);
                KeyBoardTool.HideKeyboard(etNewPsw);
                KeyBoardTool.HideKeyboard(etSureNewPsw);
                finish();
                break;
            case R.id.tv_get_code:
                // Blocks a code request when no mobile number is stored. getcode then checks the
                // displayed number's length.
                if (TextUtils.isEmpty(SpUtil.getInstance().get("mobile", "") + "")) {
                    tvErrorMsg.setText("当前未绑定手机号");
                    return;
                }
                getcode();
                break;
            case R.id.tv_goto:
                Intent intent = new Intent(this, EditInputActivity.class);
                Objects.toString(SpUtil.getInstance().get("mobile", ""));
                // from=1 tells EditInputActivity which caller opened it.
                intent.putExtra("from", 1);
                startActivity(intent);
                break;
            case R.id.tv_mobile_change:
                // Each click swaps the visible layout and sets the label to name the mode the next
                // click will switch to.
                if (index == 0) {
                    index = 1;
                    layMobile.setVisibility(View.GONE);
                    layOld.setVisibility(View.VISIBLE);
                    tvMobileChange.setText("我想用手机号重置密码");
                } else {
                    index = 0;
                    layMobile.setVisibility(View.VISIBLE);
                    layOld.setVisibility(View.GONE);
                    tvMobileChange.setText("我想用旧密码重置密码");
                }
                // The watched fields differ between modes, so the input helper is rebuilt after
                // every switch.
                changListener();
                break;
            default:
                break;
        }
    }

    /**
     * Shared between recordTime and its task. The task cancels the timer and sets this field to
     * null when the count runs out, so the next call creates a fresh Timer.
     */
    protected Timer timer;

    public void recordTime() {
        if (timer == null) {
            timer = new Timer();
        }
        TimerTask timerTask = new TimerTask() {
            // Each task has its own count. The first run comes at once and sends 59, the 60th run
            // sends 0 (button re-enabled), and the 61st run sees -1 and stops the timer, so the
            // countdown lasts about 60 seconds.
            private int countdown = 60;

            @Override
            public void run() {
                countdown--;
                if (countdown < 0) {
                    timer.cancel();
                    timer = null;
                } else {
                    countDownHandler.obtainMessage(0, countdown, 0).sendToTarget();
                }
            }
        };
        // No initial delay and a 1000 ms period, so the button changes as soon as the code request
        // succeeds.
        timer.schedule(timerTask, 0, 1000);
    }
}
