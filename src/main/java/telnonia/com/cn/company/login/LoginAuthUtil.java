/*
 * Keeps one UMVerifyHelper and one page style in static fields that all calls share. getLoginToken
 * styles and shows the page and asks for a token. The listener set in initOauth sends a
 * token-success result on to loginWithToken, and on failure closes the page and falls back to
 * mobile login. loginWithToken posts the token to the side's token-login address, stores the
 * returned ids in SpUtil and opens that side's home screen.
 */
package telnonia.com.cn.company.login;

import android.content.Context;
import android.content.Intent;

import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.model.UMTokenRet;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.HashMap;

import telnonia.com.cn.common.view.HomeActivity;
import telnonia.com.cn.company.CompanyHomeActivity;
import telnonia.com.cn.company.my.event.CompanyHomeEvent;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.my.user.login.UserFullPortConfig;
import telnonia.com.cn.my.user.login.UserMobileLoginActivity;
import telnonia.com.cn.utils.Logger;
import telnonia.com.cn.utils.SpUtil;

/**
 * 一键登录: shows the one-click login page of the side that SpUtil "loginway" names ("personal"
 * for job seekers, anything else for companies). When the number can't be had from the carrier
 * the side's own mobile-number login screen opens instead.
 */
public class LoginAuthUtil {
    /** 唤起授权页成功 */
    private static final String CODE_START_AUTHPAGE_SUCCESS = "600001";
    /** 获取token成功 */
    private static final String CODE_SUCCESS = "600000";
    /**
     * Milliseconds the helper may take to get the token.
     */
    private static final int TIMEOUT = 5000;

    private static UMVerifyHelper mAuthHelper;
    private static AuthPageConfig mUIConfig;

    private static boolean isPersonal() {
        // A missing value reads as "", so anything but "personal" means the company side.
        return "personal".equals(SpUtil.getInstance().get("loginway", ""));
    }

    /**
     * Sets up the helper with the token listener and the page style of the side now chosen.
     */
    public static void initOauth(final Context context) {
        // The old page style is released first: its release clears the helper's token listener.
        if (mUIConfig != null) {
            mUIConfig.release();
        }
        mAuthHelper = UMVerifyHelper.getInstance(context, new UMTokenResultListener() {
            @Override
            public void onTokenSuccess(String ret) {
                UMTokenRet tokenRet = UMTokenRet.fromJson(ret);
                // A result that can't be parsed, or only reports the page as shown, is ignored;
                // codes other than the two named ones are also dropped.
                if (tokenRet == null || CODE_START_AUTHPAGE_SUCCESS.equals(tokenRet.getCode())) {
                    return;
                }
                if (CODE_SUCCESS.equals(tokenRet.getCode())) {
                    loginWithToken(context, tokenRet.getToken());
                }
            }

            @Override
            public void onTokenFailed(String ret) {
                Logger.e("一键登录失败：" + ret);
                // The page is closed first so it does not stay over the mobile-login screen.
                mAuthHelper.quitLoginPage();
                openMobileLogin(context);
            }
        });
        // The style follows the side chosen at this moment. getLoginToken calls initOauth only
        // while mAuthHelper is null, so a later change of "loginway" needs another initOauth call.
        mUIConfig = isPersonal() ? new UserFullPortConfig(context, mAuthHelper) : new FullPortConfig(context, mAuthHelper);
    }

    /**
     * Shows the one-click page and asks for the token; initOauth must have run once before.
     */
    public static void getLoginToken(Context context) {
        if (mAuthHelper == null) {
            initOauth(context);
        }
        // Configured on every request, before the page is asked for.
        mUIConfig.configAuthPage();
        mAuthHelper.getLoginToken(context, TIMEOUT);
    }

    private static void openMobileLogin(Context context) {
        Intent intent = new Intent(context, isPersonal() ? UserMobileLoginActivity.class : MobileLoginActivity.class);
        // NEW_TASK is needed because the context may not be an Activity, and Android requires the
        // flag to start an activity from such a context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Trades the carrier's token for a login of the chosen side.
     */
    private static void loginWithToken(final Context context, String token) {
        // Read once, so the reply is handled for the same side as the address it was posted to.
        final boolean personal = isPersonal();
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        String url = personal ? "https://app.service.example/user/token/login" : "https://app.service.example/mem/token/login";
        HttpNetNew.doHttpRequest(HttpNetNew.POST, url, map, new BaseCallBack() {
            @Override
            public void success(Object o) {
                // The page is closed on every reply, success or not.
                mAuthHelper.quitLoginPage();
                try {
                    JSONObject j = new JSONObject(o.toString());
                    // Any code other than "200", or a missing code, falls back to mobile login.
                    if (!"200".equals(j.optString("code"))) {
                        openMobileLogin(context);
                        return;
                    }
                    JSONObject data = j.getJSONObject("data");
                    Intent intent;
                    if (personal) {
                        SpUtil.getInstance().put("myuserid", data.optString("myUserId"));
                        SpUtil.getInstance().put("loginuserid", data.optString("userId"));
                        intent = new Intent(context, HomeActivity.class);
                    } else {
                        // Only the company branch writes "loginway"; the personal branch leaves it
                        // as it was.
                        SpUtil.getInstance().put("loginway", "company");
                        SpUtil.getInstance().put("companyuserid", data.optString("memId"));
                        SpUtil.getInstance().put("companytype", data.optString("memberType"));
                        SpUtil.getInstance().put("accId", data.optString("accId"));
                        intent = new Intent(context, CompanyHomeActivity.class);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    EventBus.getDefault().post(new CompanyHomeEvent.OnLoginEvent());
                } catch (Exception e) {
                    e.printStackTrace();
                    // A missing "data" object makes getJSONObject throw, which ends here as well.
                    openMobileLogin(context);
                }
            }

            @Override
            public void failed(Object o) {
                mAuthHelper.quitLoginPage();
                openMobileLogin(context);
            }
        });
    }
}
