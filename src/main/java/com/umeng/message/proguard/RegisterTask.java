/*
 * Registers the app for push with TaobaoRegister under the "default" config, using the app key
 * prefixed with "umeng:" and the secret. It then obtains the "default" ACCS client once and
 * attaches a ConnectStateListener that shares this task's context. Exceptions thrown by register
 * are logged and passed to the context's register callback with code "-2". Results of a
 * registration that does start go to the AgooRegisterCallback passed in. The accsInitialized flag
 * limits client setup to the first run, so running the task again does not add more listeners.
 */
package com.umeng.message.proguard;

import android.app.Application;
import android.content.Context;

import com.taobao.accs.ACCSClient;
import com.taobao.agoo.TaobaoRegister;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.common.UPLog;

import java.util.concurrent.atomic.AtomicBoolean;

public final class RegisterTask implements Runnable {

    public final InAppMessageSettings pushContext;

    public final Context appContext;

    public final String appKey;

    public final String appSecret;

    /**
     * The Application is kept as the Context that the listener later uses to resolve and start the
     * message service.
     */
    public RegisterTask(InAppMessageSettings pushContext, Application app, String key, String secret) {
        this.pushContext = pushContext;
        this.appContext = app;
        this.appKey = key;
        this.appSecret = secret;
    }

    @Override
    public final void run() {
        final AtomicBoolean connectedFlag;
        try {
            TaobaoRegister.register(this.appContext, "default", "umeng:" + this.appKey, this.appSecret, "android@umeng", new AgooRegisterCallback());
        } catch (Throwable e) {
            try {
                UPLog.e("Mgr", e);
            } finally {
                // "-2" is the only failure code produced here, used for any exception thrown while
                // calling register.
                UPLog.e("Mgr", "register failed! code: " + "-2");
                try {
                    UPushRegisterCallback callback = this.pushContext.registerCallback;
                    if (callback != null) {
                        callback.onFailure("-2", "register failed.");
                    }
                } catch (Throwable e2) {
                    UPLog.e("Mgr", e2);
                }
            }
        }
        // The connect state listener is attached once, even when registration failed.
        try {
            if (!this.pushContext.accsInitialized) {
                // The flag is set before the client is fetched, so if getAccsClient or the
                // listener registration throws, later runs do not retry.
                this.pushContext.accsInitialized = true;
                this.pushContext.accsClient = ACCSClient.getAccsClient("default");
                // Each attached listener gets a fresh flag starting false, so its first
                // onConnected always notifies.
                connectedFlag = new AtomicBoolean(false);
                this.pushContext.accsClient.registerConnectStateListener(new ConnectStateListener(this, connectedFlag));
            }
        } catch (Throwable e22) {
            UPLog.e("Mgr", e22);
        }
    }
}
