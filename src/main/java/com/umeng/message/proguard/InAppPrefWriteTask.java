/*
 * Stores one string in preferences under a key derived from the message id, as a task that can run
 * off the caller's thread. Errors are printed and swallowed.
 */
package com.umeng.message.proguard;

import com.umeng.message.inapp.InAppMessageManager;

public final class InAppPrefWriteTask implements Runnable {
    public final InAppMessageManager manager;
    public final String msgId;
    public final String value;

    public InAppPrefWriteTask(InAppMessageManager manager, String msgId, String value) {
        this.manager = manager;
        this.msgId = msgId;
        this.value = value;
    }

    @Override
    public final void run() {
        try {
            PrefUtils prefUtils = this.manager.prefUtils;
            String key = this.msgId;
            String text = this.value;
            // String.valueOf turns a null value into the text null instead of failing.
            PrefUtils.putString(prefUtils.getKey(key), String.valueOf(text));
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
