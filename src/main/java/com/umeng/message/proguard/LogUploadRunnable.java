/*
 * Runs a log upload for the reporter held by an UploadTaskHolder. Any Throwable is logged instead
 * of being passed to the executing thread.
 */
package com.umeng.message.proguard;

import com.umeng.message.common.UPLog;

public final class LogUploadRunnable implements Runnable {
    public final UploadTaskHolder holder;

    public LogUploadRunnable(UploadTaskHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        try {
            LogReporter.uploadLogs(this.holder.reporter);
        } catch (Throwable t) {
            UPLog.e("Log", t);
        }
    }
}
