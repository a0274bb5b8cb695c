// Stand-in for the UMeng push SDK (com.umeng.message.NotificationProxyBroadcastReceiver): takes
// the click on a push notification and hands the message to the app's click handler.
package com.umeng.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationProxyBroadcastReceiver extends BroadcastReceiver {
    public static final String ACTION_CLICK = "com.umeng.message.action.NOTIFICATION_CLICK";
    public static final String EXTRA_MESSAGE = "MSG";

    @Override
    public void onReceive(Context context, Intent intent) {
        String body = intent.getStringExtra(EXTRA_MESSAGE);
        if (!ACTION_CLICK.equals(intent.getAction()) || body == null) {
            return;
        }
        try {
            UMessage msg = new UMessage(new JSONObject(body));
            PushAgent.getInstance(context).getNotificationClickHandler().handleMessage(context, msg);
        } catch (JSONException e) {
            Log.w("UPush", "bad message: " + e.getMessage());
        }
    }
}
