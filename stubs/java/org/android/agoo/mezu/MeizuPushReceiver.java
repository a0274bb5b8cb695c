// Stand-in for the agoo push SDK's Meizu channel receiver (org.android.agoo.mezu.MeizuPushReceiver):
// takes what the Meizu push service broadcasts and hands it to the UMeng handlers that the app set
// on PushAgent: a message that arrives goes to the message handler (shown as a notification), a
// click on a notification that the vendor showed goes to the click handler.
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MeizuPushReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE = "com.meizu.flyme.push.intent.MESSAGE";
    public static final String ACTION_NOTIFICATION_CLICK = "com.meizu.flyme.push.intent.NOTIFICATION_CLICK";
    public static final String EXTRA_MESSAGE = "message";

    @Override
    public void onReceive(Context context, Intent intent) {
        String body = intent.getStringExtra(EXTRA_MESSAGE);
        if (body == null) {
            return;
        }
        try {
            UMessage msg = new UMessage(new JSONObject(body));
            PushAgent agent = PushAgent.getInstance(context);
            if (ACTION_MESSAGE.equals(intent.getAction())) {
                agent.getMessageHandler().handleMessage(context, msg);
            } else if (ACTION_NOTIFICATION_CLICK.equals(intent.getAction())) {
                agent.getNotificationClickHandler().handleMessage(context, msg);
            }
        } catch (JSONException e) {
            Log.w("MeizuPush", "bad message: " + e.getMessage());
        }
    }
}
