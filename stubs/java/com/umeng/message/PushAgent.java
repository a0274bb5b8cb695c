// Stand-in for the UMeng push SDK (com.umeng.message.PushAgent), the push service's client. The
// service is not rebuilt: register() hands out a device token made and kept on the device, and
// deliver() hands a message to the app's handlers the way the service's connection would.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;

public class PushAgent {
    private static final String PREFS = "umeng_push_standin";
    private static PushAgent instance;

    private final Context context;
    private final SharedPreferences prefs;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();
    private boolean packageListenerEnable = true;
    private int displayNotificationNumber;
    private int playVibrate;
    private int playSound;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new PushAgent(app);
        }
        return instance;
    }

    /** Registers the device: the callback gets the device's token on the main thread. */
    public void register(final UPushRegisterCallback callback) {
        String token = prefs.getString("device_token", "");
        // The token is made only on the first call and is then read back from the preferences, so
        // it survives restarts; 33 random bytes encode to 44 URL-safe Base64 characters with no
        // padding. Registration never fails here, so onFailure is never called, whereas the
        // library reports a failed registration through it.
        if (token.isEmpty()) {
            byte[] b = new byte[33];
            new SecureRandom().nextBytes(b);
            token = android.util.Base64.encodeToString(b, android.util.Base64.NO_WRAP | android.util.Base64.URL_SAFE);
            prefs.edit().putString("device_token", token).putBoolean("enabled", true).apply();
        }
        final String t = token;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(t));
        }
    }

    /** The token handed out by register(), or "" before the first registration. */
    public String getRegistrationId() {
        return prefs.getString("device_token", "");
    }

    public void onAppStart() {
        prefs.edit().putLong("last_start", System.currentTimeMillis()).apply();
    }

    /** Turns delivery on again (see deliver). */
    public void enable() {
        prefs.edit().putBoolean("enabled", true).apply();
    }

    public boolean isEnabled() {
        return prefs.getBoolean("enabled", false);
    }

    public void setPackageListenerEnable(boolean enable) {
        packageListenerEnable = enable;
    }

    public void setDisplayNotificationNumber(int number) {
        displayNotificationNumber = number;
    }

    public int getDisplayNotificationNumber() {
        return displayNotificationNumber;
    }

    /** 0: as the server says (on), 1: on, 2: off. */
    public void setNotificationPlayVibrate(int mode) {
        playVibrate = mode;
    }

    public void setNotificationPlaySound(int mode) {
        playSound = mode;
    }

    int getNotificationPlayVibrate() {
        return playVibrate;
    }

    int getNotificationPlaySound() {
        return playSound;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return clickHandler;
    }

    /**
     * What the push service's connection does when a message comes for this device: hands the JSON
     * body to the registered message handler. Nothing arrives before the device is registered.
     */
    public static boolean deliver(Context context, String json) throws JSONException {
        PushAgent agent = getInstance(context);
        if (!agent.isEnabled() || agent.getRegistrationId().isEmpty()) {
            return false;
        }
        agent.getMessageHandler().handleMessage(agent.context, new UMessage(new JSONObject(json)));
        return true;
    }
}
