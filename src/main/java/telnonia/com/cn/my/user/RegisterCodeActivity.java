/*
 * The verification-code step: it receives "mobile" and "type" extras, shows where the code was
 * sent and starts a 60-second resend countdown. Filling every box of the SeparatedEditText
 * triggers saveInfo. It posts the number and code to the check endpoint, which is the reset
 * endpoint when type is 2 and the register one otherwise. On 200 it opens RegisterPasswordActivity
 * with both values. The resend link calls getCode, which restarts the countdown only when the
 * server answers 200. Countdown ticks run on a Timer thread and reach the views through
 * countDownHandler.
 */
package telnonia.com.cn.my.user;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.my.user.dao.GetCodeDao;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.widget.SeparatedEditText;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterCodeActivity extends BaseActivity {

    @BindView(R.id.et_code)
    SeparatedEditText et_code;
    @BindView(R.id.code_txt)
    TextView code_txt;
    @BindView(R.id.tv_recode)
    TextView tv_recode;
    @BindView(R.id.tv_recode_time)
    TextView tv_recode_time;
    private String mobile;
    /**
     * Created lazily in recordTime and set back to null when a task's count runs out, so the next
     * countdown builds a fresh Timer.
     */
    private Timer timer;
    /**
     * 2 selects the reset endpoints; any other value, including the default 0 when the extra is
     * absent, selects the register endpoints.
     */
    private int type;

    @Override
    protected void initView() {
        setContentView(R.layout.register_code_ui);
        ButterKnife.bind(this);
    }

    @Override
    protected void initListener() {
        et_code.setTextChangedListener(new SeparatedEditText.TextChangedListener() {
            @Override
            public void textChanged(CharSequence text) {

            }

            @Override
            public void textCompleted(CharSequence text) {
                // Fires once all boxes are filled, so the code is submitted without a button
                // press.
                saveInfo();
            }
        });
    }

    @Override
    protected void initData() {
        type = getIntent().getIntExtra("type",0);
        mobile = getIntent().getStringExtra("mobile");
        code_txt.setText("四位验证码已发送至 " + mobile);
        // Started on entry because RegisterActivity opens this screen only after the send-code
        // request returned 200.
        recordTime();
    }

    @OnClick({R.id.tv_back, R.id.tv_recode})
    protected void Click(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_recode:
                getCode();
                break;
        }
    }


    private void getCode() {
        showAlertDialog();
        HashMap<String, String> param = new HashMap<>();
        param.put("mobileNum", mobile);
        GetCodeDao.getCode(HttpNet.POST, type == 2? "https://app.recruit.example/new/user/reset/code":"https://app.recruit.example/new/user/register/code", param, new BaseCallBack() {
            @Override
            public void success(Object messages) {
                try {
                    dismissDialog();
                    JSONObject jsonObject = new JSONObject(messages.toString());
                    ToastDialog.showToast(mContext, jsonObject.getString("msg"));
                    if (jsonObject.getInt("code") == 200) {
                        recordTime();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object message) {
                dismissDialog();
            }
        });
    }

    private void recordTime() {
        if (timer == null) {
            timer = new Timer();
        }
        TimerTask timerTask = new TimerTask() {
            // Each task keeps its own count: the first run (delay 0) sends 59, the sixtieth sends
            // 0 and re-enables the link, and the sixty-first drops to -1 and stops.
            private int remaining = 60;

            public void run() {
                if (--remaining < 0) {
                    // A cancelled Timer cannot schedule again, hence the null reset.
                    timer.cancel();
                    timer = null;
                    return;
                }
                // arg1 carries the seconds left; a Handler message is used because this runs on
                // the Timer's background thread and views must change on the main thread.
                countDownHandler.obtainMessage(0, remaining, 0).sendToTarget();
            }
        };

        timer.schedule(timerTask, 0, 1000);
    }

    Handler countDownHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // 0 marks expiry: plain label and a clickable link.
            if (message.arg1 == 0) {
                tv_recode_time.setText("重新发送");
                tv_recode.setClickable(true);
            } else {
                tv_recode_time.setText("重新发送 " + message.arg1 + "s");
                // Kept unclickable while counting so a resend cannot start mid-countdown.
                tv_recode.setClickable(false);
            }
        }
    };


    private void saveInfo() {
        showAlertDialog();
        String url = type == 2? "https://app.recruit.example/new/user/reset/code/check":"https://app.recruit.example/new/user/register/code/check";
        HashMap<String, String> param = new HashMap<>();
        param.put("mobileNum", mobile);
        param.put("verifyCode", et_code.getText().toString());
        GetCodeDao.getCode(HttpNet.POST, url, param, new BaseCallBack() {
            @Override
            public void success(Object messages) {
                dismissDialog();
                // A null response is treated as a failed connection and shown with the shared
                // string resource.
                if (messages != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(messages.toString());
                        if (jsonObject.getInt("code") == 200) {

                            startActivity(new Intent(mContext,RegisterPasswordActivity.class)
                                    .putExtra("mobile",mobile).putExtra("type",type));
                            finish();

                        } else {
                            // The server message is shown only on non-200 codes; on success the
                            // screen simply moves on.
                            ToastDialog.showToast(mContext, jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                }
            }

            @Override
            public void failed(Object message) {
                dismissDialog();
                ToastDialog.showToast(mContext, "系统异常，请稍后再试");
            }
        });
    }

}
