/*
 * Drives the SMS verification-code screen: it shows a 60-second resend countdown, sends the code
 * request, and submits the entered code once the segmented input is full. In login mode the stored
 * "loginway" preference decides between a company and a personal login endpoint. A successful
 * reply fills SpUtil with account data. It then either opens a registration step or logs into the
 * chat service, registers the push token, posts a login event and moves to the matching home
 * screen. The timer thread feeds the countdown through a Handler, so all label updates run on the
 * UI thread.
 */
package telnonia.com.cn.company.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.EMCallBack;
import com.umeng.analytics.MobclickAgent;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.common.view.ChangeVersionActivity;
import telnonia.com.cn.common.view.HomeActivity;
import telnonia.com.cn.company.CompanyHomeActivity;
import telnonia.com.cn.company.my.event.CompanyHomeEvent;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.im.DemoHelper;
import telnonia.com.cn.im.utils.LoginTaskUtil;
import telnonia.com.cn.my.user.RegisterTwoActivity;
import telnonia.com.cn.utils.AppManager;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.widget.SeparatedEditText;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects the launching Intent to carry "mobile" and an int "type", both read in initData before
 * any request is made.
 */
public class RegisterCodeActivity extends BaseActivity {
    @BindView(R.id.tv_system)
    TextView tvSystem;
    @BindView(R.id.et_code)
    SeparatedEditText etCode;
    /**
     * Values compared with msgType, which comes from the "type" extra; only LOGIN selects the
     * verification-login requests.
     */
    public static final int LOGIN=1;//手机号登录
    public static final int FORGETPSW=2;//忘记密码
    /**
     * Replaced in initData by the Intent extra, which defaults to 0 when absent, so a missing
     * extra leads to saveInfo rather than a login.
     */
    private int msgType=1;
    private String mobile;

    @BindView(R.id.tv_recode_time)
    TextView tvRecodeTime;
    /**
     * Shared by recordTime and the running TimerTask, which cancels it and sets it back to null
     * after the last tick.
     */
    protected Timer timer;

    /**
     * Once the last digit is typed, textCompleted submits the code with no separate confirm
     * button; textChanged deliberately does nothing.
     */
    private SeparatedEditText.TextChangedListener changedListener=new SeparatedEditText.TextChangedListener() {
        @Override
        public void textChanged(CharSequence text) {

        }

        @Override
        public void textCompleted(CharSequence text) {
            if (msgType==LOGIN){
                //获取身份
                String type= (String) SpUtil.getInstance().get("loginway","");
                // Any stored value other than "personal", including the empty default, takes the
                // company login path.
                if ("personal".equals(type)){
                    userLoginVerificationCode();
                }else{
                    loginVerificationCode();
                }
            }else {
                // Every non-LOGIN type ends here, with the typed code and the numeric msgType sent
                // as form fields.
                saveInfo();
            }
        }
    };


    /**
     * The resend label is only clickable while the countdown handler has it enabled, which happens
     * when the count reaches zero.
     */
    @OnClick({R.id.tv_back, R.id.tv_recode_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_recode_time:
                getCode();
                break;
        }
    }
    /**
     * Requests a new code for the same mobile number and restarts the countdown only when the
     * reply's integer "code" is 200; any other code shows the server "msg" as a toast.
     */
    public void getCode() {
        showAlertDialog();
        HashMap<String, String> map=new HashMap<String, String>();
        map.put("mobileNum",mobile);
        map.put("templateName","LOGIN");
        HttpNetNew.doHttpRequestWithType(HttpNetNew.POST, "http://app.service.example/common/code", map, new BaseCallBack() {
            @Override
            public void success(Object o) {
                // The dialog is dismissed before parsing, so a malformed reply that throws
                // JSONException still leaves no spinner on screen.
                dismissDialog();
                String result = o.toString();
                try {
                    JSONObject j = new JSONObject(result);
                    if (j.getInt("code") == 200) {
                        ToastDialog.showToast(mContext, "验证码发送成功");
                        recordTime();
                    } else {
                        ToastDialog.showToast(mContext, j.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object o) {
                dismissDialog();
            }
        });

    }

    /**
     * 定时刷新界面
     */
    Handler countDownHandler = new Handler() {
        // arg1 carries the seconds left. Zero re-enables the label as a resend link; any other
        // value shows "等待Ns" and keeps it disabled so repeat taps cannot send another request.
        public void handleMessage(android.os.Message msg) {
            if (msg.arg1 == 0) {// 刷新界面语句
                tvRecodeTime.setText("重新发送");
                tvRecodeTime.setEnabled(true);
            } else {
                tvRecodeTime.setText("等待"+String.valueOf(msg.arg1)+"s");
                tvRecodeTime.setEnabled(false);
            }
        }

        ;
    };
    /**
     * Creates a Timer only when none exists and schedules a task that runs at once and then every
     * 1000 ms.
     */
    public void recordTime() {
        if (timer == null) {
            timer = new Timer();
        }
        TimerTask timerTask = new TimerTask() {
            // Each scheduled task keeps its own counter, starting at 60.
            private int in = 60;
            @Override
            public void run() {
                // Decrementing before sending means the first tick shows 59. After 60 runs the
                // value 0 is sent and the resend label appears; the 61st run sees -1 and stops the
                // timer.
                in--;
                if (in < 0) {
                    // 清0，停止执行
                    timer.cancel();
                    timer = null;
                    return;
                }
                // Timer threads cannot touch views, so the count goes to countDownHandler as arg1
                // and is applied there.
                countDownHandler.obtainMessage(0, in, 0).sendToTarget();
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }
    @Override
    protected void initView() {
        setContentView(R.layout.activity_register_code);
        // Binding must follow setContentView, or the @BindView fields stay unset and initData
        // would fail on tvSystem.
        ButterKnife.bind(this);

    }

    @Override
    protected void initData() {
        // Read before the listener is attached, so textCompleted always sees the final msgType.
        msgType=getIntent().getIntExtra("type",0);
        mobile=getIntent().getStringExtra("mobile");
        tvSystem.setText("4位验证码已发送至  "+mobile);
        // The countdown starts on entry because the previous screen is assumed to have already
        // sent a code.
        recordTime();
        etCode.setTextChangedListener(changedListener);
    }

    @Override
    protected void initListener() {

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the completion listener so a late callback from the input cannot start a
        // request for this finished activity.
        etCode.setTextChangedListener(null);
    }
    /**
     * 手机验证登录
     */
    private void loginVerificationCode() {
        // Company login by verification code; the reply's data object decides between first-time
        // registration and a normal login.
        showAlertDialog();
        final HashMap<String, String> map = new HashMap<>();
        map.put("mobileNum",mobile);
        map.put("verifyCode",getCodeText());
        HttpNetNew.doHttpRequestWithType(HttpNetNew.POST, "https://app.service.example/mem/verifyCode/login", map, new BaseCallBack() {
            @Override
            public void success(Object o) {
                dismissDialog();
                try {
                    final JSONObject j = new JSONObject(o.toString());
                    // Success is tested by comparing the code field as text with "200", unlike
                    // getCode, which reads it as an int.
                    if (j.getString("code").equals("200")) {
                        JSONObject data = j.getJSONObject("data");

                        // The forum id is stored only when the server sends something other than
                        // the literal text "null".
                        if (data.getString("forumUserId")!=null && !data.getString("forumUserId").equals("null")){
                            SpUtil.getInstance().put(SpUtil.COMFORUMUSERID,data.getString("forumUserId"));
                        }

                        // These preferences are written before branching, so both the registration
                        // and the login path can read the company id, name, mobile, type and
                        // accId.
                        SpUtil.getInstance().put("loginway","company");
                        SpUtil.getInstance().put("companyuserid",data.getString("memId"));
                        SpUtil.getInstance().put("companyname",data.getString("memName"));
                        SpUtil.getInstance().put("companymobile",mobile);
                        SpUtil.getInstance().put("companytype",data.getString("memberType"));
                        SpUtil.getInstance().put("accId",data.getString("accId"));
                        // accountType 1 marks a newly created account and leads to the
                        // registration screen; every other value is treated as a returning login.
                        int  accountType=data.getInt("accountType");
                        Map<String,String> map=new HashMap<>();
                        map.put("userid","companyid-"+data.getString("memId"));
                        SpUtil.getInstance().put("companylogintype","1");
                        if (accountType==1){
                            // The analytics event records the prefixed id, for example
                            // "companyid-42" for memId 42.
                            MobclickAgent.onEvent(mContext,"__register",map);
                            Intent intent=new Intent(mContext, CompanyMobileRegister1Activity.class);
                            startActivity(intent);
                            finish();
                            // ChangeVersionActivity is closed as well, so Back from the next
                            // screen does not return to it.
                            AppManager.getAppManager().finishActivity(ChangeVersionActivity.class);
                        }else {
                            MobclickAgent.onEvent(mContext,"__login",map);
                            // Chat credentials are stored on the application object and used for
                            // chat login only when the reply contains a chatAccount object.
                            if (data.optJSONObject("chatAccount")!=null){
                                //环信账号信息赋值
                                PrintApplication.getInstance().setChat_company_name(data.getJSONObject("chatAccount").getString("chatName"));
                                PrintApplication.getInstance().setChat_company_psw(data.getJSONObject("chatAccount").getString("chatPassword"));
                                final String chatName = data.getJSONObject("chatAccount").getString("chatName");
                                final String chatPassword = data.getJSONObject("chatAccount").getString("chatPassword");
                                //环信登录
                                if (DemoHelper.getInstance().isLoggedIn()){
                                    // An existing chat session is logged out first. The new login
                                    // runs only in onSuccess, so if logout fails no chat login
                                    // happens on this path.
                                    DemoHelper.getInstance().logout(true, new EMCallBack() {

                                        @Override
                                        public void onSuccess() {
                                            new LoginTaskUtil(mContext).loginChat(chatName,chatPassword);
                                        }

                                        @Override
                                        public void onProgress(int progress, String status) {

                                        }

                                        @Override
                                        public void onError(int code, String error) {

                                        }
                                    });
                                }else{
                                    new LoginTaskUtil(mContext).loginChat(chatName,chatPassword);
                                }
                            }
                            //跳转
                            Intent intent=new Intent(mContext, CompanyHomeActivity.class);
                            // The home screen is started and the push token registered whether or
                            // not chat login has finished, since that login runs asynchronously.
                            mContext.startActivity(intent);
                            AppManager.getAppManager().finishActivity(ChangeVersionActivity.class);
                            pushLogoin(data.getString("memId"));
                            //发广播
                            EventBus.getDefault().post(new CompanyHomeEvent.OnLoginEvent());
                            // Posting OnLoginEvent before finish lets subscribers on other screens
                            // refresh; this activity closes last.
                            finish();
                        }
                    } else {
                        ToastDialog.showToast(mContext, j.getString("msg"));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object o) {
                dismissDialog();
            }
        });

    }
    /**
     * 推送上传服务器
     */
    private void pushLogoin(String userid){
        // Sends the stored device token for the company member. The empty-string prefix turns the
        // stored Object into text, and the reply is ignored either way.
        HashMap<String,String> map=new HashMap<>();
        map.put("userId",userid);
        map.put("deviceTokens",""+SpUtil.getInstance().get("device_token",""));
        map.put("platForm","1");
        HttpNet.doHttpRequest(HttpNet.POST, "https://app.service.example/mem/push/login", map, new BaseCallBack() {
            @Override
            public void success(Object o) {

            }

            @Override
            public void failed(Object o) {

            }
        });
    }
    /**
     * 个人推送上传服务器
     */
    private void pushUserLogoin(String userid){
        // Same request as pushLogoin, but sent to the personal push endpoint with the personal
        // user id.
        HashMap<String,String> map=new HashMap<>();
        map.put("userId",userid);
        map.put("deviceTokens",""+SpUtil.getInstance().get("device_token",""));
        map.put("platForm","1");
        HttpNet.doHttpRequest(HttpNet.POST, "https://app.service.example/personal/push/login", map, new BaseCallBack() {
            @Override
            public void success(Object o) {

            }

            @Override
            public void failed(Object o) {

            }
        });
    }
    /**
     * 保存信息
     */
    private void saveInfo() {
        // Sends the entered code with the mobile number as username; nothing is done with the
        // reply.
        HashMap<String, String> map=new HashMap<String, String>();
        map.put("username",mobile);
        map.put("securityCode",etCode.getText().toString());
        map.put("msgType",msgType+"");
        HttpNetNew.doHttpRequestWithType(HttpNetNew.POST, "https://app.service.example/mem/account/login", map, new BaseCallBack() {
            @Override
            public void success(Object o) {

            }

            @Override
            public void failed(Object o) {

            }
        });
    }

    /**
     * 手机验证登录
     */
    private void userLoginVerificationCode() {
        // Personal counterpart of loginVerificationCode. It stores the user's id, image URL,
        // mobile and resId under personal keys and sets "loginway" to "personal" for the next
        // login.
        showAlertDialog();
        final HashMap<String, String> map = new HashMap<>();
        map.put("mobileNum",mobile);
        map.put("verifyCode",getCodeText());
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "https://app.service.example/user/verifyCode/login", map, new BaseCallBack() {
            @Override
            public void success(Object o) {
                dismissDialog();
                try {
                    final JSONObject j = new JSONObject(o.toString());
                    if (j.getString("code").equals("200")) {
                        JSONObject data = j.getJSONObject("data");

                        if (data.getString("forumUserId")!=null && !data.getString("forumUserId").equals("null")){
                            SpUtil.getInstance().put(SpUtil.FORUMUSERID,data.getString("forumUserId"));
                        }
                        SpUtil.getInstance().put("loginway","personal");
                        SpUtil.getInstance().put("myuserid",data.getString("myUserId"));
                        SpUtil.getInstance().put("imageurl",data.getString("imageUrl"));
                        SpUtil.getInstance().put("mobile",mobile);
                        SpUtil.getInstance().put("password","");
                        SpUtil.getInstance().put("resid",data.getString("resId"));
                        //注册 code：200    accountType:1
                        //登录   code: 200         accountType: 2
                        int  accountType=data.getInt("accountType");
                        // Tagged as "myUserId-" followed by the id, so analytics can tell personal
                        // accounts from company accounts.
                        Map<String,String> map=new HashMap<>();
                        map.put("userid","myUserId-"+data.getString("myUserId"));
                        SpUtil.getInstance().put("userlogintype","2");
                        // Following the comment above, accountType 1 is a registration and 2 a
                        // login.
                        if(accountType==1){
                            MobclickAgent.onEvent(mContext,"__register",map);
                            Intent intent=new Intent(mContext, RegisterTwoActivity.class);
                            // Unlike the company registration branch, this activity is not
                            // finished after starting RegisterTwoActivity.
                            mContext.startActivity(intent);
                        }else {
                            MobclickAgent.onEvent(mContext,"__login",map);
                            if (data.optJSONObject("chatAccount")!=null){
                                //环信账号信息赋值
                                PrintApplication.getInstance().setChat_user_name(data.getJSONObject("chatAccount").getString("chatName"));
                                PrintApplication.getInstance().setChat_user_psw(data.getJSONObject("chatAccount").getString("chatPassword"));
                                final String chatName = data.getJSONObject("chatAccount").getString("chatName");
                                final String chatPassword = data.getJSONObject("chatAccount").getString("chatPassword");
                                //环信登录
                                if (DemoHelper.getInstance().isLoggedIn()){
                                    DemoHelper.getInstance().logout(true, new EMCallBack() {

                                        @Override
                                        public void onSuccess() {
                                            new LoginTaskUtil(mContext).loginChat(chatName,chatPassword);
                                        }

                                        @Override
                                        public void onProgress(int progress, String status) {

                                        }

                                        @Override
                                        public void onError(int code, String error) {

                                        }
                                    });
                                }else{
                                    new LoginTaskUtil(mContext).loginChat(chatName,chatPassword);
                                }
                            }
                            //跳转
                            Intent intent=new Intent(mContext, HomeActivity.class);
                            // Personal logins go to HomeActivity, and their push token is sent to
                            // the personal endpoint.
                            mContext.startActivity(intent);
                            AppManager.getAppManager().finishActivity(ChangeVersionActivity.class);
                            pushUserLogoin(data.getString("myUserId"));
                            //发广播
                            EventBus.getDefault().post(new CompanyHomeEvent.OnLoginEvent());
                            // The same CompanyHomeEvent.OnLoginEvent is posted here as after a
                            // company login.
                            finish();
                        }
                    } else {
                        ToastDialog.showToast(mContext, j.getString("msg"));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object o) {
                dismissDialog();
            }
        });

    }
    /**
     * Returns the full text of the segmented input, which is sent as verifyCode by both login
     * methods.
     */
    public String getCodeText(){
        return etCode.getText().toString();
    }
}
