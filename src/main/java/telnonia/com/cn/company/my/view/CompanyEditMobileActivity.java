/*
 * Lets a company account change or bind its login phone number in two server steps. The "type"
 * extra picks the mode: 1 shows a masked copy of the saved number and titles the screen as a
 * change, while any other value titles it as a bind and clears that label. getCode asks the server
 * for a verification code and, when the reply code is 200, starts recordTime, which runs a
 * countdown on the code button. The confirm button sends the new number, the code and the stored
 * accId, then saves the new number to local storage on success. The Timer thread hands each second
 * to countDownHandler, so the views change only on the main thread.
 */
package telnonia.com.cn.company.my.view;

import android.os.Handler;
import android.os.Message;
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
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.utils.InputTextHelper;
import telnonia.com.cn.utils.KeyBoardTool;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 修改公司登录的手机号
 */
public class CompanyEditMobileActivity extends BaseActivity {
    @BindView(R.id.tv_back)
    ImageView tvBack;
    @BindView(R.id.tv_tit)
    TextView tvTit;
    @BindView(R.id.tv_mobile)
    TextView tv_mobile;
    @BindView(R.id.et_mobile)
    EditText et_mobile;
    @BindView(R.id.tv_get_code)
    TextView tv_get_code;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.btn_sure_psw)
    AppCompatTextView btnSurePsw;
    @BindView(R.id.tv_toast)
    TextView tv_toast;
    /**
     * Screen mode read from the intent in initData: 1 means change, anything else means bind.
     */
    private int type = 0;
    /**
     * Shared by recordTime and its task: created on demand, then cancelled and set to null by the
     * task once the countdown ends.
     */
    protected Timer timer;

    @Override
    protected void initData() {
        // An intent with no "type" extra gets 0, so it opens in bind mode.
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            tvTit.setText("修改登录手机号");
            String companymobile = SpUtil.getInstance().get("companymobile", "") + "";
            if (companymobile.length()>0){
                // Keeps the first three and last three characters; for example "12345678901"
                // becomes "123****901".
                tv_mobile.setText(companymobile.substring(0,3)+"****"+companymobile.substring(companymobile.length()-3,companymobile.length()));
            }
        } else {
            tvTit.setText("绑定登录手机号");
            tv_toast.setText("绑定手机后可直接用手机号码登录app");
            tv_mobile.setText("");
        }
    }


    @Override
    protected void initView() {
        setContentView(R.layout.activity_edit_mobile);
        ButterKnife.bind(this);
    }
    @Override
    protected void initListener() {
        // The predicate is true only when both fields hold text; it checks untrimmed length, so a
        // field of only spaces passes here and is caught later by isInvilid.
        InputTextHelper.with(this)
                .addView(et_mobile)
                .addView(et_code)
                .setMain(btnSurePsw)
                .setListener(helper -> et_mobile.getText().toString().length() > 0 &&
                        et_code.getText().toString().length() > 0)
                .build();
    }

    @OnClick({R.id.tv_back, R.id.tv_get_code, R.id.btn_sure_psw})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                KeyBoardTool.HideKeyboard(et_mobile);
                finish();
                break;
            case R.id.tv_get_code:
                // Only an empty number is checked before the code request; the format is left to
                // the server.
                if (TextUtils.isEmpty(et_mobile.getText().toString().trim())) {
                    ToastDialog.showToast(mContext, "请输入新的手机号码");
                    return;
                }
                getCode();
                break;
            case R.id.btn_sure_psw:
                KeyBoardTool.HideKeyboard(et_mobile);
                // isInvilid shows its own toast and returns false when either trimmed field is
                // empty, so nothing is sent in that case.
                if (isInvilid()) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("mobileNum", et_mobile.getText().toString().trim());
                    params.put("verifyCode", et_code.getText().toString().trim());
                    // The account id comes from local storage, whereas getCode sends the stored
                    // "companyuserid" as memId.
                    params.put("accId", SpUtil.getInstance().get("accId", "") + "");
                    CompanyInfoDao.changeAccount(HttpNet.POST, "https://app.jobboard.example/mem/account/mobileNum/update", params, new BaseCallBack() {
                        @Override
                        public void success(Object result) {
                            JSONObject object = null;
                            try {
                                object = new JSONObject(result.toString());
                                // Here "code" is compared as text, whereas getCode reads it with
                                // getInt and compares it as a number.
                                String code = object.opt("code").toString();
                                if ("200".equals(code)) {
                                    ToastDialog.showToast(mContext, "修改成功！");
                                    // Storing the new number means the next change-mode visit
                                    // masks this value in initData.
                                    SpUtil.getInstance().put("companymobile", et_mobile.getText().toString().trim());
                                    finish();
                                } else {
                                    ToastDialog.showToast(mContext, object.opt("msg") + "");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void failed(Object result) {
                            ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                        }
                    });
                }
                break;
        }
    }

    /**
     * Returns true only when the trimmed phone and code fields are both non-empty, showing a toast
     * for the first empty one.
     */
    private boolean isInvilid() {
        if (TextUtils.isEmpty(et_mobile.getText().toString().trim())) {
            ToastDialog.showToast(mContext, "请输入新的手机号码");
            return false;
        }
        if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
            ToastDialog.showToast(mContext, "请输入验证码");
            return false;
        }
        return true;
    }

    public void getCode() {
        // The loading dialog opened here is dismissed in both callbacks, on success and on
        // failure.
        showAlertDialog();
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobileNum", et_mobile.getText().toString().trim());
        params.put("memId", SpUtil.getInstance().get("companyuserid", "") + "");
        HttpNetNew.doHttpRequestWithType(HttpNetNew.POST, "https://app.jobboard.example/mem/account/mobileNum/verifyCode", params, new BaseCallBack() {
            @Override
            public void success(Object result) {
                dismissDialog();
                String json = result.toString();
                JSONObject object = null;
                try {
                    object = new JSONObject(json);
                    // The countdown starts only when the server reports success; any other code
                    // shows the server's "msg" and leaves the button enabled.
                    if (200 == object.getInt("code")) {
                        ToastDialog.showToast(mContext, "验证码发送成功");
                        recordTime();
                    } else {
                        ToastDialog.showToast(mContext, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object result) {
                dismissDialog();
                ToastDialog.showToast(mContext, "请稍后重试");
            }
        });
    }

    /**
     * Reuses the existing timer if one is set and schedules a task that ticks once per second with
     * no initial delay.
     */
    public void recordTime() {
        if (timer == null) {
            timer = new Timer();
        }
        TimerTask task = new TimerTask() {
            // Seconds left, private to this task; the first tick drops it to 59, so the labels
            // count 59 down to 0.
            private int in = 60;

            @Override
            public void run() {
                in--;
                // On the tick after the one that sent 0, the value reaches -1 and the timer is
                // stopped and cleared, so no message is sent.
                if (in < 0) {
                    timer.cancel();
                    timer = null;
                    return;
                }
                // The seconds go in arg1 because this runs on the Timer thread and views must be
                // changed through the handler.
                countDownHandler.obtainMessage(0, in, 0).sendToTarget();
            }
        };
        // A period of 1000 ms gives one tick per second, starting at once.
        timer.schedule(task, 0, 1000);
    }

    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper and
     * its handleMessage runs there.
     */
    Handler countDownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // At 0 the button becomes a re-enabled resend button; for any other value it shows the
            // seconds left and stays disabled, so it cannot trigger a second request.
            if (msg.arg1 == 0) {
                tv_get_code.setText("重新发送");
                tv_get_code.setEnabled(true);
            } else {
                tv_get_code.setText("等待" + String.valueOf(msg.arg1) + "s");
                tv_get_code.setEnabled(false);
            }

        }
    };

}
