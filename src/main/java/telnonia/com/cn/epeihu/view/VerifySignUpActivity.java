/*
 * Runs the first step of caregiver sign-up. The user enters a mobile number and requests an SMS
 * code, then submits that code, and the account state the server returns decides how the next
 * sign-up screen opens. All three requests build the same envelope: a Cmd name, fixed
 * Ver/Info/Uid/Sign fields and a Param object, sent as one Data form field. Each goes through
 * VerifySignUpDao with a BaseCallBack whose success or failed runs on reply. The code returned by
 * GetCode is kept in valiCode and checked locally before VerifyValideCode sends it to the server
 * again. The protocol title and address are fetched on start and on resume until both are set.
 */
package telnonia.com.cn.epeihu.view;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.CountDownTimer;
import android.telephony.gsm.SmsMessage;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import telnonia.com.cn.R;
import telnonia.com.cn.base.ToolBarActivity;
import telnonia.com.cn.epeihu.bean.NursingSignUpBean;
import telnonia.com.cn.epeihu.bean.ProtocolBean;
import telnonia.com.cn.epeihu.bean.ValideCodeBean;
import telnonia.com.cn.epeihu.dao.VerifySignUpDao;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.utils.ConfigUtils;
import telnonia.com.cn.util.DeviceInfo;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 陪护师报名1
 */
public class VerifySignUpActivity extends ToolBarActivity  {

    private TextView get_valide_code;
    private EditText mobile_num, mobile_valide_code;
    /**
     * Holds the code from the last successful GetCode reply and stays empty until then, so any
     * non-empty entry typed before requesting a code fails the comparison in valiValiCode.
     */
    private String valiCode = "";
    private InputMethodManager mInputMethodManager;
    /**
     * Created anew on each successful code request; it keeps the request view disabled for the
     * 60-second countdown.
     */
    private TimeCount mTimeCount;
    /**
     * Account state from the verify reply; the strings "1" to "5" are handled, and any other value
     * opens no screen.
     */
    private String mState;

    /**
     * Filled by getTips; while either is empty, onResume requests the protocol again and the tips
     * click refuses to open it.
     */
    public String mStrTitle, mWebUrl;
    private TextView tv_tips3;

    /**
     * Registered in onResume and unregistered in onPause, so the two calls must stay paired or
     * unregisterReceiver will fail on a receiver that isn't registered.
     */
    private BroadcastReceiver bcrIntenal1 = new BroadcastReceiver() {

        @Override
        public void onReceive(Context ct, Intent intent) {

            if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {

                // ConfigUtils turns the intent extras into messages and extracts a code string
                // from them.
                SmsMessage[] messages = ConfigUtils.getMessagesFromIntent(intent);
                String code = ConfigUtils.getCodeFromMessage(messages);

                get_valide_code.setText(code);

            }

        }
    };

    /**
     * Reached only after the local code check passes; the dialog shown here is dismissed by both
     * VerifyValideCode callbacks.
     */
    private void getNext() {
        if (!Util.checkNet(mContext)) {
            ToastDialog.showToast(this, getResources().getString(R.string.net_error));
        } else {
            showAlertDialog();
            VerifyValideCode();
        }
    }

    /**
     * Closes the soft keyboard using the window token of mobile_num.
     */
    private void hideView() {

        mInputMethodManager.hideSoftInputFromWindow(mobile_num.getWindowToken(), 0);
    }

    /**
     * Loads protocol type 2, and getTips dismisses the dialog in both callbacks. Without network
     * it only shows a toast, leaving mStrTitle and mWebUrl empty so the next onResume retries.
     */
    private void requestData() {
        if (DeviceInfo.isNetworkConnected(this)) {
            showAlertDialog();
            getTips(2);
        } else {
            ToastDialog.showToast(mContext, "抱歉，协议加载失败");
        }
    }

    /**
     * Checks in order: mobile present, code present, then the trimmed entry against valiCode. The
     * mobile format is only checked when requesting a code. Example: with valiCode "123456", an
     * entry of " 123456 " passes after trim while "12345" is rejected.
     */
    private void valiValiCode() {
        if (TextUtils.isEmpty(mobile_num.getText().toString())) {
            ToastDialog.showToast(this, getResources().getString(R.string.please_input_mobile));

        } else if ("".equals(mobile_valide_code.getText().toString())) {
            ToastDialog.showToast(this, getResources().getString(R.string.pls_input_valide_code));
        } else {
            String codeStr = mobile_valide_code.getText().toString().trim();
            if (!valiCode.equals(codeStr)) {
                ToastDialog.showToast(this, "验证码填写不正确");
            } else {
                getNext();
            }
        }
    }


    //获取手机验证码
    public void GetCode() {

        // Builds the GetNurseValideCode request with only the trimmed mobile in Param. A
        // JSONException is only printed, so Data would carry whichever fields were set before it.
        JSONObject jsonObject = new JSONObject();
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        JSONObject p = new JSONObject();
        try {
            p.put("Mobile", mobile_num.getText().toString().trim());
            jsonObject.put("Cmd", "GetNurseValideCode");
            jsonObject.put("Ver", "4.4");
            jsonObject.put("Info", "android" + "|" + "carjob");
            jsonObject.put("Uid", "0");
            jsonObject.put("Sign", "");
            jsonObject.put("Param", p);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        paramsMap.put("Data", jsonObject.toString());


        VerifySignUpDao.getCode(HttpNet.POST, "http://api.example/WebServiceMobileClientApi.asmx/ExecuteNurseService", paramsMap, new BaseCallBack() {

            @Override
            public void success(Object data) {
                try {
                    // The callback can deliver an Exception as data; rethrowing it lands in the
                    // catch below, which shows the same server-failure toast as a failed cast or a
                    // null field.
                    if (data instanceof Exception) {
                        throw new RuntimeException(data.toString());
                    }
                    if (data != null) {
                        ValideCodeBean valideCodeBean = (ValideCodeBean) data;
                        // Code "0" means success. The returned code is stored for valiValiCode,
                        // and a 60000 ms countdown with 1000 ms ticks starts while the view is
                        // disabled and grayed. TimeCount.onFinish enables it again.
                        if ("0".equals(valideCodeBean.getCode())) {
                            valiCode = valideCodeBean.getData().getValideCode();
                            Toast.makeText(VerifySignUpActivity.this, "已成功发送验证码到你的手机", Toast.LENGTH_LONG).show();
                            mTimeCount = new TimeCount(60000, 1000);
                            mTimeCount.start();
                            get_valide_code.setEnabled(false);
                            get_valide_code.setBackground(getResources().getDrawable(R.drawable.activity_gray_with_c_n));

                        } else {
                            // Any other code shows the server's own message.
                            Toast.makeText(VerifySignUpActivity.this, valideCodeBean.getMsg().toString(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                    }

                } catch (Exception e) {

                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                    e.printStackTrace();
                }

            }

            @Override
            public void failed(Object o) {
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
            }
        });

    }

    /**
     * Sends the trimmed mobile and SecurityCode under VerifyValideCode5; both callbacks dismiss
     * the dialog that getNext showed before they do anything else.
     */
    public void VerifyValideCode() {
        JSONObject jsonObject = new JSONObject();
        HashMap<String, String> stringStringHashMap = new HashMap<String, String>();
        JSONObject p = new JSONObject();
        try {
            p.put("Mobile", mobile_num.getText().toString().trim());
            p.put("SecurityCode", mobile_valide_code.getText().toString().trim());
            jsonObject.put("Cmd", "VerifyValideCode5");
            jsonObject.put("Ver", "4.4");
            jsonObject.put("Info", "android" + "|" + "carjob");
            jsonObject.put("Uid", "0");
            jsonObject.put("Sign", "");
            jsonObject.put("Param", p);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        stringStringHashMap.put("Data", jsonObject.toString());
        VerifySignUpDao.VerifyValideCode(HttpNet.POST, "http://api.example/WebServiceMobileClientApi.asmx/ExecuteNurseService", stringStringHashMap, new BaseCallBack() {
            @Override
            public void failed(Object o) {
                dismissDialog();
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
            }

            @Override
            public void success(Object data) {
                dismissDialog();
                try {

                    if (data instanceof Exception) {
                        throw new RuntimeException(data.toString());
                    }
                    if (data != null) {
                        NursingSignUpBean bean = (NursingSignUpBean) data;
                        // Code "0" means the pair was accepted, and the returned state then picks
                        // the next screen.
                        if ("0".equals(bean.getCode())) {

                            mState = bean.getData().getState();
                            // State 5 stops here, before the preferences at the end of this block
                            // are written.
                            if ("5".equals(mState)){
                                ToastDialog.showToast(VerifySignUpActivity.this, "该帐号处于冻结中，请联系客服");
                                return;
                            }

                            // Each handled state opens NursingSignUp2Activity with
                            // WHICH_DATA/status extras: 4 gives 0/4; 1 gives 1/1 when either photo
                            // path is empty and 2/2 otherwise; 3 gives 2/2; 2 gives 2/2.
                            if ("4".equals(mState)) {
                                Intent intent = new Intent(VerifySignUpActivity.this, NursingSignUp2Activity.class);
                                intent.putExtra("Mobile", mobile_num.getText().toString().trim());
                                intent.putExtra("SecurityCode", mobile_valide_code.getText().toString().trim());
                                intent.putExtra("status", "4");
                                intent.putExtra("WHICH_DATA", "0");
                                startActivity(intent);
                            } else if ("1".equals(mState)) {
                                String uploaded1 = bean.getData().getPhotoPth();
                                String uploaded2 = bean.getData().getPhotoPth2();
                                Intent intent = new Intent(VerifySignUpActivity.this, NursingSignUp2Activity.class);
                                intent.putExtra("Mobile", mobile_num.getText().toString().trim());
                                intent.putExtra("SecurityCode", mobile_valide_code.getText().toString().trim());
                                if (TextUtils.isEmpty(uploaded1) || TextUtils.isEmpty(uploaded2)) {
                                    intent.putExtra("WHICH_DATA", "1");
                                    intent.putExtra("status", "1");
                                    startActivity(intent);

                                } else {
                                    intent.putExtra("WHICH_DATA", "2");
                                    intent.putExtra("status", "2");
                                    startActivity(intent);

                                }
                            } else if ("3".equals(mState)) {
                                Intent intent = new Intent(VerifySignUpActivity.this, NursingSignUp2Activity.class);
                                intent.putExtra("Mobile", mobile_num.getText().toString().trim());
                                intent.putExtra("SecurityCode", mobile_valide_code.getText().toString().trim());
                                intent.putExtra("status", "2");
                                intent.putExtra("WHICH_DATA", "2");
                                startActivity(intent);
                            } else if ("2".equals(mState)) {
                                // State 2 passes NurseId and no SecurityCode, and it opens nothing
                                // when ApplyId is empty.
                                String nurseID = bean.getData().getApplyId();
                                if (!TextUtils.isEmpty(nurseID)) {
                                    Intent intent = new Intent(VerifySignUpActivity.this, NursingSignUp2Activity.class);
                                    intent.putExtra("NurseId", nurseID);
                                    intent.putExtra("WHICH_DATA", "2");
                                    intent.putExtra("status", "2");
                                    intent.putExtra("Mobile",  mobile_num.getText().toString().trim());
                                    startActivity(intent);
                                }
                            }

                            // Runs for every accepted state except 5, including states that opened
                            // no screen. ApplyId is stored only when it is non-null.
                            SpUtil.getInstance().put("SIGN_UP_MOBILE", mobile_num.getText().toString().trim());
                            if (bean.getData().getApplyId() != null) {
                                SpUtil.getInstance().put("SIGN_UP_NURSING_ID", bean.getData().getApplyId());
                            }
                        } else {
                            Toast.makeText(VerifySignUpActivity.this, bean.getMsg().toString(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                }
            }
        });
    }

    /**
     * Dispatches on the id of the clicked view.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.get_valide_code:
                // A code is requested only when the mobile passes Util.isMobileValid and the
                // network check succeeds.
                if (!Util.isMobileValid(mobile_num.getText().toString())) {
                    Toast.makeText(this, "手机号码格式错误", Toast.LENGTH_SHORT).show();
                } else {

                    if (!Util.checkNet(mContext)) {
                        ToastDialog.showToast(this, getResources().getString(R.string.net_error));
                    } else {
                        GetCode();
                    }
                }
                break;

            case R.id.tv_tips3:

                if (!DeviceInfo.isNetworkConnected(this)) {
                    ToastDialog.showToast(this, getResources().getString(R.string.net_error));
                    return;
                }
                // The protocol may still be loading or may have failed, so the tips screen opens
                // only with both title and address present.
                if (TextUtils.isEmpty(mStrTitle) || TextUtils.isEmpty(mWebUrl)) {
                    ToastDialog.showToast(this, "协议加载失败，请重新加载");
                } else {
                    Intent intent = new Intent(this, TipsActivity.class);
                    intent.putExtra("WebUrl", mWebUrl);
                    intent.putExtra("TITLE", mStrTitle);
                    startActivity(intent);
                }
                break;

            // valiValiCode only starts the request, so the keyboard is hidden right after whatever
            // path it took.
            case R.id.regist_btn:
                valiValiCode();
                hideView();
                break;
        }
    }

    /**
     * Sends the type as a string, so 2 becomes "2". Unlike the other replies, no result code is
     * checked: the name and URL are taken directly.
     */
    public void getTips(int type) {
        JSONObject jsonObject = new JSONObject();
        HashMap<String, String> stringStringHashMap = new HashMap<String, String>();
        JSONObject p = new JSONObject();
        try {
            p.put("protocol_type", "" + type);
            jsonObject.put("Cmd", "GetNurseProtocol");
            jsonObject.put("Ver", "4.4");
            jsonObject.put("Info", "android" + "|" + "carjob");
            jsonObject.put("Uid", "0");
            jsonObject.put("Sign", "");
            jsonObject.put("Param", p);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        stringStringHashMap.put("Data", jsonObject.toString());
        VerifySignUpDao.getTipsInfo(HttpNet.POST, "http://api.example/WebServiceMobileClientApi.asmx/ExecuteNurseService", stringStringHashMap, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    // Dismissing first, inside the try, closes the dialog even when the checks or
                    // the cast below throw.
                    dismissDialog();
                    if (data instanceof Exception) {
                        throw new RuntimeException(data.toString());
                    }
                    if (data != null) {

                        // A null getData or a reply of another type throws here, and the catch
                        // reports it as a server failure.
                        ProtocolBean bean = (ProtocolBean) data;
                        mStrTitle = bean.getData().getName();
                        mWebUrl = bean.getData().getUrl();

                        // Wraps the protocol name, so a name N shows as 查阅《N》.
                        tv_tips3.setText("查阅《" + mStrTitle + "》");

                    } else {
                        ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                }
            }

            @Override
            public void failed(Object o) {
                dismissDialog();
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
            }
        });
    }

    /**
     * Binds the views that every other method reads, so it must run before any of them.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_verify_code);


        setContentTitleViewText("陪护师报名");

        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        mobile_num = (EditText) findViewById(R.id.mobile_num);
        get_valide_code = (TextView) findViewById(R.id.get_valide_code);
        tv_tips3 = (TextView) findViewById(R.id.tv_tips3);
        mobile_valide_code = (EditText) findViewById(R.id.mobile_valide_code);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        unregisterReceiver(bcrIntenal1);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Listens only for the SMS_RECEIVED action, matching the check in onReceive.
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(bcrIntenal1, localIntentFilter);

        // Retries the protocol whenever an earlier load left the title or address empty.
        if (TextUtils.isEmpty(mStrTitle) || TextUtils.isEmpty(mWebUrl)) {
            requestData();
        }

        // Umeng analytics session hook for this screen.
        MobclickAgent.onResume(this);
    }

    /**
     * Ticks once per interval until the given duration runs out, updating get_valide_code on each
     * tick.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onFinish() {
            // Ends the countdown by enabling the view again with its original label and green
            // background.
            get_valide_code.setEnabled(true);
            get_valide_code.setText("获取验证码");
            get_valide_code.setBackground(getResources().getDrawable(R.drawable.activity_green_with_c_selector));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            get_valide_code.setEnabled(false);
            // Replaces "%" in the string resource with the remaining seconds; for example, 59400
            // ms left shows 59.
            get_valide_code.setText(getString(R.string.dlg_get_code_time).replace("%", showTime(millisUntilFinished)));
        }
    }

    /**
     * Integer division truncates, so 999 ms becomes "0" and 1999 ms becomes "1".
     */
    private String showTime(long millis) {
        millis /= 1000;
        return Long.toString(millis);
    }

    @Override
    protected void initData() {
        requestData();
    }

    @Override
    protected void initListener() {
        // Back navigation hides the keyboard before closing the screen.
        setNavigavationBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideView();
                finish();
            }
        });


    }
}
