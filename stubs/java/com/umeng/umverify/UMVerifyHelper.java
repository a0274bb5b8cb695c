// Stand-in for UMeng one-tap phone sign-in (com.umeng.umverify): no carrier sign-in here, so every
// token request fails and the app falls back to its own sign-in screens.
package com.umeng.umverify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.view.UMAuthRegisterViewConfig;
import com.umeng.umverify.view.UMAuthRegisterXmlConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

import java.util.LinkedHashMap;
import java.util.Map;

/** The sign-in page's settings; a token request answers that carrier sign-in is unavailable. */
public class UMVerifyHelper {
    private static UMVerifyHelper instance;
    private UMTokenResultListener listener;
    private UMAuthUIControlClickListener uiClickListener;
    private UMAuthUIConfig uiConfig;
    private UMAuthRegisterXmlConfig xmlConfig;
    private final Map<String, UMAuthRegisterViewConfig> viewConfigs = new LinkedHashMap<>();

    public static UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        if (instance == null) {
            instance = new UMVerifyHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public void setAuthListener(UMTokenResultListener listener) {
        this.listener = listener;
    }

    public void setUIClickListener(UMAuthUIControlClickListener listener) {
        uiClickListener = listener;
    }

    /**
     * This setting and the view and layout settings below are only stored and never read here,
     * whereas the library builds its sign-in page from them.
     */
    public void setAuthUIConfig(UMAuthUIConfig config) {
        uiConfig = config;
    }

    public void addAuthRegistViewConfig(String id, UMAuthRegisterViewConfig config) {
        viewConfigs.put(id, config);
    }

    public void removeAuthRegisterViewConfig() {
        viewConfigs.clear();
    }

    public void addAuthRegisterXmlConfig(UMAuthRegisterXmlConfig config) {
        xmlConfig = config;
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfig = null;
    }

    /** Reports on the main thread that no carrier sign-in is available (code 600008). */
    public void getLoginToken(Context context, int timeout) {
        final UMTokenResultListener l = listener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(() ->
                l.onTokenFailed("{\"code\":\"600008\",\"msg\":\"移动网络未开启\"}"));
    }

    /**
     * Empty, as no sign-in page is ever shown here; the library closes its page in this method and
     * the one below.
     */
    public void quitLoginPage() {
    }

    public void hideLoginLoading() {
    }
}
