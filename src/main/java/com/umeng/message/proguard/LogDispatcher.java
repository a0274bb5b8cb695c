/*
 * Queues log lines at INFO priority or above onto a background HandlerThread named "upush_log",
 * which is created on first use. Each line becomes a LogRecord holding the time, process id,
 * thread id, priority, tag and message. It is sent as message code 1 to a handler whose callback
 * is a LogMessageCallback bound to this dispatcher. A separate check reads whether log upload is
 * enabled from shared preferences once and caches the answer; CardCacheUtils.logEnabled gates that
 * check.
 */
package com.umeng.message.proguard;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Log;

import com.umeng.message.MessageSharedPrefs;
import com.umeng.message.common.UPLog;

public final class LogDispatcher {
    public Handler logHandler;
    public Boolean logUploadEnabled;
    public boolean enabledChecked;

    public final void log(int p, String tag, String msg) {
        // VERBOSE and DEBUG lines and null messages are dropped here, before any thread is
        // started.
        if (p < Log.INFO || msg == null) {
            return;
        }
        Handler handler = this.getLogHandler();
        // The handler is null only when starting the thread failed; the line is then silently
        // lost.
        if (handler == null) {
            return;
        }
        final int pid = android.os.Process.myPid();
        final long tid = Thread.currentThread().getId();
        final long time = System.currentTimeMillis();
        final LogRecord line = new LogRecord(time, pid, tid, p, tag, msg);
        handler.obtainMessage(1, line).sendToTarget();
    }

    public final boolean isLogUploadEnabled() {
        if (!CardCacheUtils.logEnabled) {
            return false;
        }
        // Only the first call reads the "l_u_e" preference (default false), so later changes to
        // the stored value are not seen by this instance.
        if (this.logUploadEnabled == null) {
            final Context context = AppContextProvider.getApplication();
            MessageSharedPrefs prefs = MessageSharedPrefs.getInstance(context);
            boolean b = prefs.store.getBoolean(false, "l_u_e");
            this.logUploadEnabled = b;
        }
        return this.logUploadEnabled;
    }

    public final Handler getLogHandler() {
        if (this.logHandler != null) {
            return this.logHandler;
        }
        // The second null check inside the lock keeps concurrent first callers from each starting
        // their own thread.
        synchronized (this) {
            if (this.logHandler == null) {
                try {
                    HandlerThread thread = new HandlerThread("upush_log", Process.THREAD_PRIORITY_BACKGROUND);
                    thread.start();
                    this.logHandler = new Handler(thread.getLooper(), new LogMessageCallback(this));
                } catch (Throwable t) {
                    // A failure leaves logHandler null, so the next call tries to create the
                    // thread again.
                    UPLog.e("Log", t);
                }
            }
            return this.logHandler;
        }
    }
}
