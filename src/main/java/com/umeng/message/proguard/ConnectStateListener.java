/*
 * Tracks the ACCS connection for push messaging by recording its state and time in the push
 * context of the RegisterTask that owns this listener. When the state really changes, it tells the
 * app's UPushConnectStateListener and enqueues a "connect" command intent to the app's message
 * service. RegisterTask.run creates the AtomicBoolean and hands it over, starting false, so the
 * first onConnected reports a change while a disconnect before any connect reports nothing. The
 * two notification steps are wrapped separately, so an exception in the app listener still lets
 * the service intent go out.
 */
package com.umeng.message.proguard;

import android.content.Intent;

import com.taobao.accs.base.AccsConnectStateListener;
import com.taobao.accs.base.TaoBaseService;
import com.umeng.message.UmengMessageService;
import com.umeng.message.api.UPushConnectStateListener;
import com.umeng.message.common.UPLog;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ConnectStateListener implements AccsConnectStateListener {

    public final RegisterTask task;

    // Last reported state; listeners and the service are only notified when it changes.
    public final AtomicBoolean connectedFlag;

    public ConnectStateListener(RegisterTask task, AtomicBoolean connectedFlag) {
        this.task = task;
        this.connectedFlag = connectedFlag;
    }

    @Override
    public final void onConnected(TaoBaseService.ConnectInfo info) {
        UPLog.i("Mgr", "onConnected");
        // The connected flag and timestamp are refreshed on every callback, even a repeated one;
        // only the notifications below are gated by the change check.
        this.task.pushContext.connected = true;
        this.task.pushContext.connectTimestamp = System.currentTimeMillis();
        if (!this.connectedFlag.get()) {
            this.connectedFlag.set(true);
            try {
                // The listener is read from the context at callback time, so one set after
                // registration is still notified.
                UPushConnectStateListener listener = this.task.pushContext.connectStateListener;
                if (listener != null) {
                    listener.onConnectStateChanged(true);
                }
            } catch (Throwable e) {
                UPLog.e("Mgr", e);
            }
            try {
                Class<UmengMessageService> service = UmengMessageService.class;
                Class realService = ServiceClassResolver.resolve(this.task.appContext);
                // The intent is sent only when the resolved class is UmengMessageService itself or
                // a subclass of it; for any other class nothing is enqueued.
                if (service.isAssignableFrom(realService)) {
                    Intent intent = new Intent("com.umeng.message.action");
                    intent.putExtra("um_command", "connect");
                    intent.putExtra("connect", true);
                    // The intent carries the command "connect" and a boolean "connect" extra
                    // holding the new state, here true.
                    JobEnqueuer.enqueueWork(this.task.appContext, realService, intent);
                }
            } catch (Throwable e2) {
                UPLog.e("Mgr", e2);
            }
        }
    }

    @Override
    public final void onDisconnected(TaoBaseService.ConnectInfo info) {
        UPLog.i("Mgr", "onDisconnected");
        this.task.pushContext.connected = false;
        this.task.pushContext.connectTimestamp = System.currentTimeMillis();
        // This mirrors onConnected: only a true-to-false change notifies, so several disconnects
        // with no connect between them produce one notification.
        if (this.connectedFlag.get()) {
            this.connectedFlag.set(false);
            try {
                UPushConnectStateListener listener = this.task.pushContext.connectStateListener;
                if (listener != null) {
                    listener.onConnectStateChanged(false);
                }
            } catch (Throwable e) {
                UPLog.e("Mgr", e);
            }
            try {
                Class<UmengMessageService> service = UmengMessageService.class;
                Class realService = ServiceClassResolver.resolve(this.task.appContext);
                if (service.isAssignableFrom(realService)) {
                    Intent intent = new Intent("com.umeng.message.action");
                    intent.putExtra("um_command", "connect");
                    intent.putExtra("connect", false);
                    JobEnqueuer.enqueueWork(this.task.appContext, realService, intent);
                }
            } catch (Throwable e2) {
                UPLog.e("Mgr", e2);
            }
        }
    }
}
