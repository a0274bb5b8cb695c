// Stand-in for the UMeng push SDK (com.umeng.message.UmengMessageHandler): shows a message that
// arrives as a notification; a click on it goes to NotificationProxyBroadcastReceiver.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public static final String CHANNEL_ID = "upush_default";
    private static int nextId = 1;
    private static final java.util.ArrayDeque<Integer> shown = new java.util.ArrayDeque<>();

    public void handleMessage(Context context, UMessage msg) {
        if (UMessage.DISPLAY_TYPE_CUSTOM.equals(msg.display_type)) {
            dealWithCustomMessage(context, msg);
        } else {
            dealWithNotificationMessage(context, msg);
        }
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    public void dealWithNotificationMessage(Context context, UMessage msg) {
        Notification n = getNotification(context, msg);
        int id = nextId++;
        Intent click = new Intent(context, NotificationProxyBroadcastReceiver.class)
                .setAction(NotificationProxyBroadcastReceiver.ACTION_CLICK)
                .putExtra(NotificationProxyBroadcastReceiver.EXTRA_MESSAGE, msg.getRaw().toString());
        n.contentIntent = PendingIntent.getBroadcast(context, id, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(id, n);
        // At most setDisplayNotificationNumber of them stay shown (0: no limit); the oldest go first.
        shown.addLast(id);
        int max = PushAgent.getInstance(context).getDisplayNotificationNumber();
        while (max > 0 && shown.size() > max) {
            nm.cancel(shown.removeFirst());
        }
    }

    public Notification getNotification(Context context, UMessage msg) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder b;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            b = new Notification.Builder(context, CHANNEL_ID);
        } else {
            b = new Notification.Builder(context);
        }
        int icon = context.getApplicationInfo().icon;
        PushAgent agent = PushAgent.getInstance(context);
        int defaults = 0;
        if (agent.getNotificationPlaySound() != 2) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (agent.getNotificationPlayVibrate() != 2) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        return b.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(msg.title)
                .setContentText(msg.text)
                .setTicker(msg.ticker)
                .setDefaults(defaults)
                .setAutoCancel(true)
                .build();
    }
}
