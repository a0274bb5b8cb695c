/*
 * Handles the close button of an in-app pop-up: it logs the message id and records the hosting
 * activity. Unlike the click listener it calls no handler or callback and reports no tracking
 * event.
 */
package com.umeng.message.proguard;

import android.app.Activity;
import android.view.View;

import com.umeng.message.common.UPLog;

public final class InAppCloseListener implements View.OnClickListener {
    public final InAppPopHolder popData;

    @Override
    public final void onClick(View view) {
        try {
            // A non-Activity context makes the cast throw, and the catch below logs it.
            Activity activity = (Activity) view.getContext();
            if (activity == null) {
                return;
            }
            UPLog.i("Pop", "close msgId:", this.popData.message.getMsgId());
            InAppEventRegistry inAppEventRegistry = InAppEventRegistry.registry;
            ActivityRecorder.record(activity);
        } catch (Throwable th) {
            UPLog.e("Pop", "onDismiss", th);
        }
    }

    public InAppCloseListener(InAppPopHolder inAppPopHolder) {
        this.popData = inAppPopHolder;
    }
}
