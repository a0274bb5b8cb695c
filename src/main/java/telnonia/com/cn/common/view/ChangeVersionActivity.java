/*
 * Lets the user switch between the personal and company editions, then logs the chat client in
 * with that edition's chat account and opens that edition's home screen. A click stores the choice
 * under "loginway". It then either starts the login flow, fetches chat credentials when none are
 * cached, or goes straight to logging out any chat session and logging in with the cached ones.
 * loginChat reads "loginway" again when the chat login finishes, to pick CompanyHomeActivity or
 * HomeActivity, so the choice must be written before the chain starts. EventBus registration in
 * initListener is paired with unregistration in onDestroy.
 */
package telnonia.com.cn.common.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.company.CompanyHomeActivity;
import telnonia.com.cn.company.login.LoginAuthUtil;
import telnonia.com.cn.company.my.event.CompanyHomeEvent;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.im.DemoHelper;
import telnonia.com.cn.utils.AppManager;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.Util;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class ChangeVersionActivity extends BaseActivity {

    /**
     * Edition the user arrived from: 1 makes the personal option just close this screen, 2 does
     * the same for the company option, and any other value lets both options proceed.
     */
    private int from = 0;

    @Override
    protected void initView() {
        setContentView(R.layout.layout_change_version);
        ButterKnife.bind(this);
        setStatus();
    }

    @Override
    protected void initData() {

        // A missing extra yields 0, so neither option short-circuits.
        from = getIntent().getIntExtra("from", 0);

    }

    @Override
    protected void initListener() {
        // Needed so onLoginSuccess receives OnLoginEvent; onDestroy removes the registration.
        EventBus.getDefault().register(this);

    }

    @OnClick({R.id.ll_user_version, R.id.ll_company_version, R.id.tv_exit_app})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_user_version:
                if (Util.checkNet(mContext)) {
                    // Picking the edition the user came from closes the screen with no login work.
                    if (from == 1) {
                        finish();
                        return;
                    }
                    // Written before any asynchronous step, because loginChat's callbacks read it
                    // to choose the home screen.
                    SpUtil.getInstance().put("loginway","personal");
                    if (PrintApplication.getInstance().isLogined()) {
                        // An empty cached chat name means credentials have not been fetched;
                        // getChatName shows the dialog itself and then continues into loginUser,
                        // while the else branch shows it here because loginUser does not.
                        if (PrintApplication.getInstance().getChat_user_name().equals("")) {
                            getChatName();
                        } else {
                            showAlertDialog();
                            loginUser();
                        }
                    } else {
                        //跳转到登录界面
                        LoginAuthUtil.initOauth(mContext);
                        // With no personal login, this hands off to the login flow with "loginway"
                        // already stored; onLoginSuccess closes this screen when an OnLoginEvent
                        // arrives.
                        LoginAuthUtil.getLoginToken(mContext);
                    }
                } else {
                    ToastDialog.showToast(mContext, "无网络连接！");
                }
                break;
            case R.id.ll_company_version:
                if (Util.checkNet(mContext)) {
                    if (from == 2) {
                        finish();
                        return;
                    }
                    SpUtil.getInstance().put("loginway","company");
                    // The company path needs both the company login flag and a non-empty saved
                    // "companyname"; either one missing starts the login flow instead.
                    if (!PrintApplication.getInstance().isCompanyLogined() || SpUtil.getInstance().get("companyname", "").toString().equals("")) {
                        //跳转到企业版登录界面
                        LoginAuthUtil.initOauth(mContext);
                        LoginAuthUtil.getLoginToken(mContext);
                        return;
                    }
                    // Same choice as the personal branch: fetch company chat credentials first
                    // when none are cached, otherwise log in with the cached ones.
                    if (PrintApplication.getInstance().getChat_company_name().equals("")) {
                        getCompanyChatName();
                    } else {
                        showAlertDialog();
                        loginCompany();
                    }
                } else {
                    ToastDialog.showToast(mContext, "无网络连接！");
                }
                break;
            case R.id.tv_exit_app:
                // Closes every activity tracked by AppManager, not just this one.
                AppManager.getAppManager().finishAllActivity();
                break;
        }
    }

    /**
     * 企业版
     * 获取聊天名称
     */
    private void getCompanyChatName() {
        // The dialog opened here stays up through loginCompany and is dismissed only by a stopping
        // branch below or by loginChat's callbacks.
        showAlertDialog();
        HashMap<String, Object> map = new HashMap<>();
        // The server identifies the company member by the saved "companyuserid", sent as a string.
        map.put("memId", "" + SpUtil.getInstance().get("companyuserid", ""));
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "https://api.example/mem/chat/account/register", map, new BaseCallBack() {
            @Override
            public void success(Object response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // Only code "200" with an object in "data" continues the chain; any other code
                    // dismisses the dialog and stops.
                    if (jsonObject.getString("code").equals("200")) {
                        // org.json returns the text "null" from getString when "data" is JSON
                        // null, so this catches a registration that returned no account.
                        if (jsonObject.getString("data").equals("null")) {
                            dismissDialog();
                            return;
                        }
                        String chatName = jsonObject.getJSONObject("data").getString("chatName");
                        String chatPassword = jsonObject.getJSONObject("data").getString("chatPassword");
                        // Cached on the application object so later clicks skip this request and
                        // go straight to loginCompany.
                        PrintApplication.getInstance().setChat_company_name(chatName);
                        PrintApplication.getInstance().setChat_company_psw(chatPassword);
                        loginCompany();
                    } else {
                        dismissDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failed(Object error) {
                // A transport failure only hides the dialog; nothing is cached, so the next click
                // retries the request.
                dismissDialog();
            }
        });
    }

    /**
     * 个人版
     * 获取聊天名称
     */
    public void getChatName() {
        // Personal counterpart of getCompanyChatName: keyed by "myuserid", it caches the user chat
        // name and password, then continues into loginUser.
        showAlertDialog();
        HashMap<String, Object> map = new HashMap<>();
        map.put("myUserId", "" + SpUtil.getInstance().get("myuserid", ""));
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "https://api.example/user/chat/account/register", map, new BaseCallBack() {
            @Override
            public void success(Object response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    if (jsonObject.getString("code").equals("200")) {
                        if (jsonObject.getString("data").equals("null")) {
                            dismissDialog();
                            return;
                        }
                        String chatName = jsonObject.getJSONObject("data").getString("chatName");
                        String chatPassword = jsonObject.getJSONObject("data").getString("chatPassword");
                        PrintApplication.getInstance().setChat_user_name(chatName);
                        PrintApplication.getInstance().setChat_user_psw(chatPassword);
                        loginUser();
                    } else {
                        dismissDialog();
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

    /*** User */
    private void loginUser() {
        // An existing chat session is logged out first, so the new login uses the personal account
        // rather than whichever account was signed in.
        if (DemoHelper.getInstance().isLoggedIn()) {
            DemoHelper.getInstance().logout(true, new EMCallBack() {

                @Override
                public void onSuccess() {
                    // Marks the personal edition offline between the logout and the new login;
                    // loginChat sets it back to "true" on success.
                    SpUtil.getInstance().put("user_online", "false");
                    loginChat(PrintApplication.getInstance().getChat_user_name(), PrintApplication.getInstance().getChat_user_psw());
                }

                @Override
                public void onError(int code, final String message) {
                    // The SDK callback may arrive off the main thread, so the dialog is dismissed
                    // on the UI thread; a failed logout ends the chain without a login.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                        }
                    });
                }

                @Override
                public void onProgress(int progress, String status) {
                    // Delegates to the interface's default progress handling.
                    EMCallBack.super.onProgress(progress, status);
                }
            });
        } else {
            loginChat(PrintApplication.getInstance().getChat_user_name(), PrintApplication.getInstance().getChat_user_psw());
        }
    }

    /**
     * 企业版登录，登出聊天
     */
    private void loginCompany() {
        // Same logout-then-login sequence as loginUser, but with the company chat credentials.
        if (DemoHelper.getInstance().isLoggedIn()) {
            DemoHelper.getInstance().logout(true, new EMCallBack() {

                @Override
                public void onSuccess() {
                    // The personal "user_online" flag is cleared here too, before logging in with
                    // the company account.
                    SpUtil.getInstance().put("user_online", "false");
                    loginChat(PrintApplication.getInstance().getChat_company_name(), PrintApplication.getInstance().getChat_company_psw());
                }

                @Override
                public void onError(int code, final String message) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                        }
                    });
                }

                @Override
                public void onProgress(int progress, String status) {
                    EMCallBack.super.onProgress(progress, status);
                }
            });
        } else {
            loginChat(PrintApplication.getInstance().getChat_company_name(), PrintApplication.getInstance().getChat_company_psw());
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initListener so the bus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 登录聊天系统
     */
    public void loginChat(String accountName, String pass) {
        final long start = System.currentTimeMillis();
        // An empty account name ends here with no login attempt and no screen change.
        if (TextUtils.isEmpty(accountName)) {
            return;
        }
        // 调用sdk登陆方法登陆聊天服务器
        EMClient.getInstance().login(accountName, pass, new EMCallBack() {

            @Override
            public void onSuccess() {
                // ** 第一次登录或者之前logout后，加载所有本地群和回话
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                        // Screen work runs on the UI thread; "loginway" decides which edition's
                        // flags are set and which home screen opens.
                        if ("company".equals(SpUtil.getInstance().get("loginway", ""))) {
                            // The first-in flag is set to "true" only when unset or empty, so an
                            // existing value such as "false" is kept.
                            if (SpUtil.getInstance().get("company_first_in", "") == null || "".equals(SpUtil.getInstance().get("company_first_in", ""))) {
                                SpUtil.getInstance().put("company_first_in", "true");
                            }
                            SpUtil.getInstance().put("company_online", "true");
                            Intent intent = new Intent(mContext, CompanyHomeActivity.class);
                            startActivity(intent);
                        } else {
                            if (SpUtil.getInstance().get("user_first_in", "") == null || "".equals(SpUtil.getInstance().get("user_first_in", ""))) {
                                SpUtil.getInstance().put("user_first_in", "true");
                            }
                            SpUtil.getInstance().put("user_online", "true");
                            Intent intent = new Intent(mContext, HomeActivity.class);
                            // The "changeversion" extra tells HomeActivity it was opened from this
                            // screen.
                            intent.putExtra("changeversion", "changeversion");
                            startActivity(intent);
                        }
                        // Finishing removes this screen, so back from the home screen does not
                        // return here.
                        finish();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                // A failed chat login still opens the chosen edition's home screen, but leaves the
                // first-in and online flags unwritten.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                        if ("company".equals(SpUtil.getInstance().get("loginway", ""))) {
                            Intent intent = new Intent(mContext, CompanyHomeActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, HomeActivity.class);
                            intent.putExtra("changeversion", "changeversion");
                            startActivity(intent);
                        }
                        finish();
                    }
                });

            }
        });
    }


    @Subscribe
    public void onLoginSuccess(CompanyHomeEvent.OnLoginEvent event) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // With neither edition logged in, back falls through to default handling.
                // Otherwise back is handled normally only when the stored "loginway" edition is
                // itself logged in. For example, "company" stored with only the personal login
                // active reaches AppExit.
                if ((PrintApplication.getInstance().isLogined() || PrintApplication.getInstance().isCompanyLogined())) {
                    if (SpUtil.getInstance().get("loginway","") != null && !"".equals(SpUtil.getInstance().get("loginway",""))) {
                        if ("personal".equals(SpUtil.getInstance().get("loginway","")) && PrintApplication.getInstance().isLogined()) {
                            return super.onKeyDown(keyCode, event);
                        }
                        if ("company".equals(SpUtil.getInstance().get("loginway","")) && PrintApplication.getInstance().isCompanyLogined()) {
                            return super.onKeyDown(keyCode, event);
                        }
                    }
                    // After AppExit, the break still leads to the default handling below.
                    AppManager.getAppManager().AppExit(this);
                }
                break;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
