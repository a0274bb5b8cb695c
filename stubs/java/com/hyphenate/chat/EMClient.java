// Stand-in for the hyphenate IM SDK (com.hyphenate.chat): the IM client. It signs in against the
// stand-in server, keeps a link to it while signed in (polling for new messages) and tells the
// connection listeners when the link comes and goes.
package com.hyphenate.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();
    private static final long POLL_MS = 500;

    private final EMChatManager chatManager = new EMChatManager();
    private final EMContactManager contactManager = new EMContactManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "im-worker");
        t.setDaemon(true);
        return t;
    });
    private volatile String currentUser;
    private volatile boolean connected;
    private volatile Thread poller;
    private Context context;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, EMOptions options) {
        // The options are ignored in this stub, so nothing set in EMOptions, such as the app key,
        // has any effect. Only the application context is kept.
        this.context = context == null ? null : context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public boolean isConnected() {
        return connected;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /** Signs in on the IM worker; the callback runs there too, as the SDK's does. */
    public void login(String username, String password, EMCallBack callback) {
        background(() -> {
            try {
                JSONObject r = Transport.post("login", Transport.obj("username", username, "password", password));
                if (r.optInt("code") != 200) {
                    if (callback != null) {
                        callback.onError(r.optInt("error", EMError.USER_AUTHENTICATION_FAILED), r.optString("msg"));
                    }
                    return;
                }
                currentUser = username;
                contactManager.load(username);
                setConnected(true, EMError.EM_NO_ERROR);
                startPolling();
                if (callback != null) {
                    callback.onSuccess();
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onError(EMError.NETWORK_ERROR, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        background(() -> {
            logout(unbindToken);
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    public int logout(boolean unbindToken) {
        // unbindToken is ignored and the server is never told of the logout in this stub. The
        // SDK's logout signs out on the server and unbinds the push token when asked to.
        currentUser = null;
        Thread p = poller;
        poller = null;
        if (p != null) {
            p.interrupt();
        }
        chatManager.clear();
        contactManager.clear();
        connected = false;
        return EMError.EM_NO_ERROR;
    }

    private void startPolling() {
        Thread t = new Thread(() -> {
            while (poller == Thread.currentThread() && currentUser != null) {
                boolean ok = chatManager.sync();
                setConnected(ok, EMError.NETWORK_ERROR);
                try {
                    Thread.sleep(POLL_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "im-link");
        t.setDaemon(true);
        poller = t;
        t.start();
    }

    private void setConnected(boolean now, int error) {
        if (connected == now) {
            return;
        }
        connected = now;
        for (EMConnectionListener l : connectionListeners) {
            if (now) {
                onMain(l::onConnected);
            } else {
                onMain(() -> l.onDisconnected(error));
            }
        }
    }

    void background(Runnable r) {
        worker.execute(r);
    }

    void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
