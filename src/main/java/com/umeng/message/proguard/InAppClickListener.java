/*
 * Handles a tap on an in-app pop-up message: it hands the message to the configured click handler,
 * then to an optional app callback, then records the activity and reports the click. The callback
 * call sits in its own try block, so a failing app callback does not stop the recording and click
 * tracking that follow it.
 */
package com.umeng.message.proguard;

import android.app.Activity;
import android.view.View;

import com.umeng.message.UTrack;
import com.umeng.message.api.UPushInAppMessageCallback;
import com.umeng.message.common.UPLog;

public final class InAppClickListener implements View.OnClickListener {
    public final InAppPopHolder popData;

    @Override
    public final void onClick(View view) {
        try {
            // A view whose context is not an Activity throws here and ends in the outer catch, so
            // nothing is handled or tracked.
            Activity activity = (Activity) view.getContext();
            if (activity != null) {
                UPLog.i("Pop", "click msgId:", this.popData.message.getMsgId());
                InAppMessageSettings settings = InAppSettingsHolder.current;
                // The settings come from InAppSettingsHolder.current when the tap happens, not
                // when the listener was created.
                settings.getNotificationClickHandler().handleMessage(activity, this.popData.message);
                try {
                    UPushInAppMessageCallback callback = settings.callback;
                    if (callback != null) {
                        callback.onClick(AppContextProvider.getContext(), this.popData.message);
                    }
                } catch (Throwable th) {
                    UPLog.e("Pop", "onClick", th);
                }
                InAppEventRegistry inAppEventRegistry = InAppEventRegistry.registry;
                ActivityRecorder.record(activity);
                // Click tracking comes last, after the handler and callback have already run.
                UTrack.getInstance().trackInAppNotifyClick(this.popData.message);
            }
        } catch (Throwable th) {
            UPLog.e("Pop", th);
        }
    }

    public InAppClickListener(InAppPopHolder inAppPopHolder) {
        this.popData = inAppPopHolder;
    }
}
