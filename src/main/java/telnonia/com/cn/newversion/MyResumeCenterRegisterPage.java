/*
 * Drives the email and password sign-up screen: it checks the fields as they lose focus, registers
 * the account over HTTP, then logs in with the same credentials and opens MyResumeBasicInfoPage.
 * An email that loses focus is format-checked and then checked with the server in NewAsyncTask.
 * Tapping the done button runs toRegister, which either registers at once or first rechecks the
 * email in checkEmail, depending on the shared flag field. Network work runs on background threads
 * and reports back through two main-thread Handlers: handler for the registration result and
 * mHandler for the email check and the login. The login in finish_logoin only starts after
 * registration succeeds (handler case 0).
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.CheckUtil;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;
import telnonia.com.cn.info.RemindInfoService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心注册页
 */
public class MyResumeCenterRegisterPage extends Activity {
    private Button leftBtn;// 标题导航条左侧返回按钮
    private TextView title;// 标题文字
    private Button doneBtn;// 注册保存按钮
    private EditText mEditEmail;// 邮箱
    private EditText mEditPsw;// 密码
    private EditText mEditPswverify;// 重复密码
    private View.OnClickListener myOnClickListener;
    private Context context;
    /**
     * Each field has an error/ok icon pair; the listeners keep at most one of each pair visible,
     * or hide both when the field is empty.
     */
    private ImageView emailError, emailOk, passwordError, passwordOk,
            passwordVerifyOk, passwordVerifyError;// 错误/正确
    private CustomDialog mDialog;
    /**
     * Holds the email text captured when the email field last lost focus; toRegister reads the
     * field again instead of using this copy.
     */
    private String mEmailStr = ""; // 邮箱地址
    /**
     * Becomes true only when NewAsyncTask's server check reports the address as free, and false
     * after a failed format check or a taken result. toRegister's flag == 0 branch registers only
     * when it is true.
     */
    private boolean emailIsOK = false; // 此邮箱是否可用
    /**
     * Set true after each NewAsyncTask server call and reset to false when registration succeeds.
     */
    private boolean emailIsChecked = false; // 用于标志是否已进行远程验证
    /**
     * Taken from the "applyRegist" intent extra, defaulting to 0; both branches that read it send
     * the same message.
     */
    private int registEntry = 0;// 注册入口
    /**
     * NewAsyncTask sets it to 0 when the HTTP call returns "0" and to -1 otherwise, and
     * onPostExecute shows nothing while it is 0. checkEmail only ever sets it to 0.
     */
    private int mFlag = -1; // 网络原因导致邮箱验证请求失败时置为0

    /**
     * The application context is kept for toasts, HTTP calls and prefs, including calls made from
     * background threads. initMainUI must run first because the listener setup null-checks the
     * views it looks up.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        initMainUI();
        initMainUIListener();

    }

    private void initMainUI() {
        setContentView(R.layout.qiuzhi_register);
        // When the extra is absent, registEntry stays 0.
        registEntry = getIntent().getIntExtra("applyRegist", 0);
        leftBtn = (Button) findViewById(R.id.top_bar_back_btn);
        title = (TextView) findViewById(R.id.activity_title);
        if (null != title) {
            title.setText(R.string.resume_title_regist);
        }
        doneBtn = (Button) findViewById(R.id.regist_done_btn);
        mEditEmail = (EditText) findViewById(R.id.et_register_name);
        mEditPsw = (EditText) findViewById(R.id.et_register_pw);
        mEditPswverify = (EditText) findViewById(R.id.et_register_pw_again);
        emailError = (ImageView) findViewById(R.id.img_email_error);
        emailOk = (ImageView) findViewById(R.id.img_email_ok);
        passwordError = (ImageView) findViewById(R.id.img_password_error);
        passwordOk = (ImageView) findViewById(R.id.img_password_ok);
        passwordVerifyOk = (ImageView) findViewById(R.id.img_password_verify_ok);
        passwordVerifyError = (ImageView) findViewById(R.id.img_password_verify_error);

    }

    private void initMainUIListener() {
        // One listener serves both buttons and tells them apart by view id.
        myOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.top_bar_back_btn) {// 返回
                    MyResumeCenterRegisterPage.this.finish();

                } else if (v.getId() == R.id.regist_done_btn) {// 注册
                    System.out.println("++++++++++++++++++++++++++");
                    toRegister();
                }
            }
        };
        if (null != leftBtn) {
            leftBtn.setOnClickListener(myOnClickListener);
        }
        if (null != doneBtn) {
            doneBtn.setOnClickListener(myOnClickListener);
        }
        if (null != mEditEmail) {
            // 当邮箱EditText失去焦点时，开始本地合法性判断并请求远端进行验证
            mEditEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        // The email is read when the field loses focus, so typing alone never
                        // starts a check.
                        mEmailStr = mEditEmail.getText().toString();
                        System.out.println("++++++++++++++++++mEmailStr="
                                + mEmailStr);
                        // An empty email hides both icons and sends no request, and flag keeps its
                        // previous value.
                        if (mEmailStr.equals("")) {
                            System.out.println("+++++++++++++++++++1");
                            emailError.setVisibility(View.GONE);
                            emailOk.setVisibility(View.GONE);
                        } else {
                            // Only addresses that pass the local format check are sent to the
                            // server; the icons are then set in NewAsyncTask.onPostExecute once
                            // the reply arrives.
                            if (CheckUtil.checkEmail(mEmailStr)) {

                                // 在Editstring失去焦点后对邮箱地址的合法性进行检测
                                new NewAsyncTask().execute(mEmailStr);
                            } else {
                                System.out.println("+++++++++++++++++++2");
                                ToastDialog.showToast(context, "邮箱格式非法");
                                mEditEmail.setFocusable(true);
                                emailIsOK = false;
                                emailError.setVisibility(View.VISIBLE);
                                emailOk.setVisibility(View.GONE);
                            }
                            // flag becomes 0 after any blur with non-empty text, whether the
                            // format passed or not, so a later toRegister relies on emailIsOK
                            // instead of checking again.
                            flag = 0;
                        }

                    } else {
                        // While the email field has focus, flag is 1, so tapping register without
                        // leaving the field makes toRegister run checkEmail itself.
                        flag = 1;
                    }
                }
            });
        }
        if (null != mEditPsw) {
            mEditPsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Length is measured after trimming, so "  abc12 " counts as 5 characters and
                    // shows the error icon and toast.
                    if (!hasFocus) {
                        // 当密码失去焦点时，密码长度n判断，

                        // -- 6 <= n <= 20 无错误提示
                        // -- 6 > n 或 20 < n 错误提示
                        // n == 0 无显示，重复密码不显示（在点击注册的时候进行判断）
                        if (mEditPsw.getText().toString().equals("")) {
                            passwordOk.setVisibility(View.GONE);
                            passwordError.setVisibility(View.GONE);
                        } else if (mEditPsw.getText().toString().trim()
                                .length() < 6
                                || mEditPsw.getText().toString().trim()
                                        .length() > 20) {
                            passwordOk.setVisibility(View.GONE);
                            passwordError.setVisibility(View.VISIBLE);
                            ToastDialog.showToast(context, "密码长度只能是6-20位字符");
                        } else {
                            // With a valid length, the entry is compared with the repeat field
                            // only when that field is filled. For example, "secret1" against
                            // "secret2" shows the error icon, and an empty repeat shows the ok
                            // icon.
                            if (!mEditPswverify.getText().toString()
                                    .equals("")) {
                                // 重复密码不为空时，判断两者是否相同，不同则提示
                                if (!mEditPswverify.getText().toString().trim()
                                        .equals(mEditPsw.getText().toString()
                                                .trim())) {
                                    passwordOk.setVisibility(View.GONE);
                                    passwordError.setVisibility(View.VISIBLE);
                                    ToastDialog.showToast(context,
                                            getString(R.string.passwords_not_match));
                                } else {
                                    // 重复密码不为空时，判断两者是否相同，相同则不提示
                                    passwordOk.setVisibility(View.VISIBLE);
                                    passwordError.setVisibility(View.GONE);
                                }
                            } else {
                                // 重复密码为空，无提示
                                passwordOk.setVisibility(View.VISIBLE);
                                passwordError.setVisibility(View.GONE);

                            }
                        }

                    }
                }
            });
        }
        if (null != mEditPswverify) {
            mEditPswverify.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Uses the same trimmed 6 to 20 length rule as the password field, but a
                    // mismatch here only changes the icons and shows no toast.
                    if (!hasFocus) {
                        // 当密码重复失去焦点时，重复密码长度n判断，
                        // --6 <= n <= 20 无提示
                        // --6 > n 或 20 < n 错误提示
                        // n == 0 无显示，重复密码不显示（在点击注册的时候进行判断）
                        if (mEditPswverify.getText().toString().equals("")) {
                            passwordVerifyError.setVisibility(View.GONE);
                            passwordVerifyOk.setVisibility(View.GONE);
                        } else if (mEditPswverify.getText().toString().trim()
                                .length() < 6
                                || mEditPswverify.getText().toString().trim()
                                        .length() > 20) {
                            passwordVerifyError.setVisibility(View.VISIBLE);
                            passwordVerifyOk.setVisibility(View.GONE);
                            ToastDialog.showToast(context, "密码长度只能是6-20位字符");

                        } else {
                            //密码框不为空时，判断新密码和重复密码是否相同
                            if (!mEditPsw.getText().toString().equals("")) {
                                if (!mEditPswverify.getText().toString().trim()
                                        .equals(mEditPsw.getText().toString()
                                                .trim())) {
                                    passwordVerifyError.setVisibility(View.VISIBLE);
                                    passwordVerifyOk.setVisibility(View.GONE);
                                } else {
                                    passwordVerifyError.setVisibility(View.GONE);
                                    passwordVerifyOk.setVisibility(View.VISIBLE);
                                }
                            } else {
                                passwordVerifyError.setVisibility(View.GONE);
                                passwordVerifyOk.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Records where the email field stands: 1 while it has focus, 0 after it loses focus with
     * non-empty text, and 0 at start. toRegister uses it to choose between an immediate email
     * recheck and trusting emailIsOK.
     */
    int flag = 0;

    /**
     * 首先判断邮箱地址是否为空，密码是否为空及长度是否合法，确认密码是否与密码相同 如果邮箱地址符合规范且已被注册，弹出toast提示 如果邮箱地址符合规范但没有被注册，开始注册
     */
    private void toRegister() {
        // The checks run in a fixed order and stop at the first failure: empty email, empty
        // password, trimmed length outside 6 to 20, then a trimmed mismatch with the repeat field.
        // Only after all of them pass does flag decide the email path.
        if (mEditEmail.getText().toString().trim().equals("")) {
            ToastDialog.showToast(context, getString(R.string.fill_email));
        } else if (mEditPsw.getText().toString().trim().equals("")) {
            ToastDialog.showToast(context, getString(R.string.input_password));

        }// 密码长度非法
        else if (mEditPsw.getText().toString().trim().length() < 6
                || mEditPsw.getText().toString().trim().length() > 20) {
            ToastDialog.showToast(context, "密码长度只能是6-20位字符");

        }// 密码与重复密码不一致
        else if (!mEditPswverify.getText().toString().trim()
                .equals(mEditPsw.getText().toString().trim())) {
            passwordVerifyError.setVisibility(View.VISIBLE);
            passwordVerifyOk.setVisibility(View.GONE);
            ToastDialog.showToast(context,
                    getString(R.string.passwords_not_match));

        } else if (flag == 1) {
            // Email still focused: the format is checked locally, then checkEmail asks the server,
            // and its mHandler case 3 opens the progress dialog and starts registration.
            if (CheckUtil.checkEmail(mEditEmail.getText().toString())) {
                System.out.println("++++++++++++++++++++++++1");
                ToastDialog.showToast(context, "正在检查邮箱");
                checkEmail(mEditEmail.getText().toString());
            } else {
                ToastDialog.showToast(context, "邮箱格式非法");
                mEditEmail.setFocusable(true);
            }
        } else if (flag == 0) {
            // Email already blurred: registration starts at once only if the earlier server check
            // marked the address free. Otherwise the tap does nothing, with no toast.
            if (emailIsOK) {
                mDialog = new CustomDialog(MyResumeCenterRegisterPage.this,
                        "正在注册...");
                mDialog.show();
                sendRegistInfo2Server(mEditEmail.getText().toString(),
                        mEditPsw.getText().toString());
            }
        }
    }

    /**
     * 点击屏幕时隐藏软键盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An Activity receives only touches that no view consumed, so touching empty space on
        // ACTION_DOWN hides the keyboard of the focused view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null
                    && imm != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Runs the blur-time email availability check: the server call runs off the UI thread and the
     * icon updates run on it. A reply with "flag" equal to "0" means the address is free.
     */
    private class NewAsyncTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Starts false, so a JSON parse failure or any flag other than "0" ends up shown as
            // "此邮箱已被注册".
            Boolean result = false;
            String url = https.url17;
            List<NameValuePair> emailParams = new ArrayList<NameValuePair>();
            emailParams.add(new BasicNameValuePair("param.email", params[0]));
            System.out.println(url + "  " + emailParams.toString());
            String response = http.doPost(url, emailParams,
                    context);
            System.out.println(response);
            // 如果response是0，则说明是因为网络原因导致的返回值为0，这时候如果结果是false，就不弹出提示框
            if (response.equals("0")) {
                // An HTTP result of exactly "0" is treated as a network failure; mFlag = 0 makes
                // onPostExecute skip every toast and icon change.
                mFlag = 0;
            } else {
                mFlag = -1;
                JSONObject jo;
                try {
                    jo = new JSONObject(response);
                    // For example, {"flag":"0"} gives true, while {"flag":"1"} gives false.
                    if (jo.getString("flag").equals("0")) {
                        result = true;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            emailIsChecked = true;
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Skips the UI update when the last call failed at the network level, leaving the
            // icons as they were before the check.
            if (mFlag == 0) {
            } else {
                if (result == false) {
                    ToastDialog.showToast(context, "此邮箱已被注册");
                    System.out.println("+++++++++++++++++++3");
                    emailIsOK = false;
                    emailError.setVisibility(View.VISIBLE);
                    emailOk.setVisibility(View.GONE);
                } else {
                    System.out.println("+++++++++++++++++++4");
                    emailIsOK = true;
                    emailError.setVisibility(View.GONE);
                    emailOk.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    // 邮箱验证
    public void checkEmail(final String email) {
        // Sends the same availability request as NewAsyncTask, but on a plain thread, and posts
        // the outcome to mHandler: 3 for free (then registration starts), 5 for taken, 4 for a
        // network failure. A JSON parse failure posts nothing, so the tap ends silently.
        new Thread(new Runnable() {

            @Override
            public void run() {
                System.out.println("++++++++++++++++++++++++2");
                String url = https.url17;
                List<NameValuePair> emailParams = new ArrayList<NameValuePair>();
                emailParams.add(new BasicNameValuePair("param.email", email));
                System.out.println(url + "  " + emailParams.toString());
                String response = http.doPost(url, emailParams, context);
                System.out.println(response);
                // 如果response是0，则说明是因为网络原因导致的返回值为0，这时候如果结果是false，就不弹出提示框
                if (response.equals("0")) {
                    // The network-failure case also sets mFlag, which a later NewAsyncTask run
                    // resets.
                    mFlag = 0;
                    mHandler.sendEmptyMessage(4);// 弹出网络异常提示框
                } else {
                    try {
                        JSONObject jo = new JSONObject(response);
                        System.out.println("++++++++++++++++++===" + jo.getString("flag"));
                        // A "flag" value of "0" is the only value treated as not registered; any
                        // other value shows the already-registered toast.
                        if (jo.getString("flag").equals("0")) { //未注册
                            System.out.println("++++++++++++++++++++++++3");
                            mHandler.sendEmptyMessage(3);
                        }else{  //已注册
                            System.out.println("++++++++++++++++++++++++4");
                            mHandler.sendEmptyMessage(5);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Clears the reference after dismissing, so repeated calls (for example the failure cases and
     * onDestroy) do nothing.
     */
    private void hideProgressDialog() {
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Created on the main thread, so handleMessage runs there and may touch views. It receives the
     * registration outcome: 0 for success, 1 for a server rejection, 2 for a network failure.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            // 注册成功的处理
            case 0:
                // 注册流程中登录的状态变量
                emailIsChecked = false;
                // Both email flags are cleared before logging in, so a return to this screen needs
                // a new server check before the flag == 0 path can register.
                emailIsOK = false;
                // Registration success leads straight to a login with the same field values; the
                // progress dialog stays open until mHandler case 6 or 4.
                finish_logoin();
                break;
            // 注册失败的处理
            case 1:
                hideProgressDialog();
                ToastDialog.showToast(context, "注册失败");
                break;
            // 网络问题导致的异常的处理
            case 2:
                hideProgressDialog();
                ToastDialog.showToast(context, "网络错误，请稍候重试");
                break;
            default:
                break;
            }
        }
    };

    /**
     * Posts email and password to the registration URL on a new thread and reports to handler. A
     * reply of exactly "0" sends 2, the exact text {"user":null} sends 1, a nested user.result of
     * "0" stores the returned fields and sends 0, and any other result sends 1.
     */
    private void sendRegistInfo2Server(final String email, final String pwd) {
        new Thread() {
            @Override
            public void run() {
                System.out.println("++++++++++++++++++++++++++++1");
                Looper.prepare();
                String url = https.url18;
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("param.email", email));
                params.add(new BasicNameValuePair("param.password", pwd));
                System.out.println(url);
                String response = http.doPost(url, params, context);
                if (response.equals("0")) {// 网络原因
                    handler.sendEmptyMessage(2);
                } else if (response.equals("{\"user\":null}")) {
                    // Only this exact string counts as a rejection; a null user written
                    // differently would fall to the JSON branch.
                    handler.sendEmptyMessage(1);
                } else {
                    try {
                        // The reply is expected to look like
                        // {"user":{"result":"0","userID":...,"email":...,"password":...,"perName":...}}.
                        // A missing key throws JSONException, which sends no message and leaves
                        // the dialog showing.
                        JSONObject array = (JSONObject) (new JSONObject(
                                response)).get("user");
                        String result = array.getString("result");
                        System.out.println(result);
                        // Each returned value is passed, with a number, to SharedPreferencesclass
                        // before success is signalled, so the values are stored before the login
                        // starts.
                        if (result.equals("0")) {
                            // 获取个人信息数据并保存，完成后发消息开始登录
                            new SharedPreferencesclass(11, array
                                    .getString("userID"), context);
                            new SharedPreferencesclass(7,
                                    array.getString("email"), context);
                            new SharedPreferencesclass(8,
                                    array.getString("password"), context);
                            new SharedPreferencesclass(12,
                                    array.getString("perName"), context);
                            System.out.println("+++++++++++++++++++++注册成功");
                            if (registEntry == 0) {
                                handler.sendEmptyMessage(0);
                            } else {
                                handler.sendEmptyMessage(0);
                            }
                        } else {
                            handler.sendEmptyMessage(1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Looper.myLooper().quit();
                Looper.loop();
            }
        }.start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any progress dialog still showing so it is not left attached to the finished
        // Activity's window.
        hideProgressDialog();
    }

    // 处理邮箱验证和登录请求的结果
    Handler mHandler = new Handler() {
        // Created on the main thread. It handles the done-button email check (3, 5), network
        // errors (4) and the login result (6).
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            // The address is free: the repeat-password icon is set ok, because toRegister already
            // confirmed that the passwords match, and registration starts with the current field
            // values.
            case 3:
                System.out.println("++++++++++++++++++++++++ok");
                mDialog = new CustomDialog(MyResumeCenterRegisterPage.this,
                        "正在注册...");
                mDialog.show();
                passwordVerifyError.setVisibility(View.GONE);
                passwordVerifyOk.setVisibility(View.VISIBLE);
                sendRegistInfo2Server(mEditEmail.getText().toString(),
                        mEditPsw.getText().toString());
                break;
            // Both a checkEmail network failure and any failed login from finish_logoin end up
            // here.
            case 4:
                hideProgressDialog();
                ToastDialog.showToast(context, "网络错误，请稍候重试");
                break;
            case 5:
                ToastDialog.showToast(context, "邮箱已经注册");
                break;
            // Login succeeded: the dialog is closed, this screen is finished and
            // MyResumeBasicInfoPage is started.
            case 6:
                hideProgressDialog();
                finish();
                {
                    Intent it = new Intent(
                            MyResumeCenterRegisterPage.this,
                            MyResumeBasicInfoPage.class);
                    startActivity(it);
                }
                break;
            default:
                break;
            }
        };
    };

    /**
     * Logs in with the email and password fields on a background thread after registration and
     * always sends exactly one message to mHandler: 6 on success, otherwise 4.
     */
    protected void finish_logoin() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Looper.prepare();
                // 密码登录时，username是用户名，password是密码
                String url = https.url16;
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                String username = mEditEmail.getText().toString();
                String password = mEditPsw.getText().toString();
                params.add(new BasicNameValuePair("param.userName", username));
                params.add(new BasicNameValuePair("param.password", password));
                // doPostEx also receives the username and password separately besides the form
                // params; as with doPost, a reply of "0" is treated as a network failure.
                String response = http.doPostEx(url, params, username,
                        password, context);
                Message m = new Message();
                // Defaults to 4, so a network failure, an empty or "null" user, a non-zero result
                // or any JSONException all end with the network-error toast.
                m.what = 4;
                if (!response.equals("0")) {
                    try {
                        String userStr = new JSONObject(response)
                                .getString("user");
                        JSONObject jo;

                        // The "user" value is read as a string and parsed again, so a missing or
                        // JSON-null user is filtered out before parsing.
                        if (null != userStr && !userStr.equals("")
                                && !userStr.equals("null")) {
                            jo = new JSONObject(userStr);
                            // Here result is read as an int, while the registration reply compares
                            // a string "0".
                            if (jo.getInt("result") == 0) {
                                // 登录成功，将内容存入sharedpreferences

                                new SharedPreferencesclass(11, jo
                                        .getString("userID"), context);// 注册流程中登录需要保存userId
                                new SharedPreferencesclass(12,
                                        jo.getString("email"), context);
                                new SharedPreferencesclass(13,
                                        jo.getString("result"), context);
                                new SharedPreferencesclass(14,
                                        jo.getString("resID"), context);
                                new SharedPreferencesclass(27, new JSONObject(
                                        response).getJSONObject("perInfo")
                                        .getString("mobileNum"), context);
                                new SharedPreferencesclass(28, new JSONObject(
                                        response).getJSONObject("perInfo")
                                        .getString("relationPhone"), context);
                                new SharedPreferencesclass(29, new JSONObject(
                                        response).getJSONObject("perInfo")
                                        .getString("imNum"), context);
                                System.out
                                        .println("++++++登陆返回的手机号码="
                                                + new JSONObject(response)
                                                        .getJSONObject("perInfo")
                                                        .getString("mobileNum"));
                                System.out.println("login success userID ="
                                        + jo.getString("userID") + "  ");
                                // jobFunction1 must be an int inside perInfo; it is stored as its
                                // decimal string, for example 3 becomes "3".
                                new SharedPreferencesclass(30, String
                                        .valueOf(new JSONObject(response)
                                                .getJSONObject("perInfo")
                                                .getInt("jobFunction1")), context);

                                {
                                    // Two fixed values are stored and RemindInfoService is started
                                    // before the success code is set, so these steps happen only
                                    // after every earlier field read succeeded.
                                    new SharedPreferencesclass(33, "2", context);
                                    new SharedPreferencesclass(37, "1", context);
                                    context.startService(new Intent(context, RemindInfoService.class));
                                    m.what = 6;
                                }

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Sent once after all parsing, whether the outcome is 4 or 6; mHandler then runs
                // the UI work on the main thread.
                mHandler.sendMessage(m);
                Looper.myLooper().quit();
                Looper.loop();

            }
        }).start();

    }

}
