/*
 * Checks that messages arriving as vendor push broadcasts lead to the same notifications and
 * screens as PushAgent delivery. setUp stores the terms agreement and calls initPushData, as
 * PushMessageTest does. broadcast() sends an intent with the JSON in its "message" extra to the
 * app's own package and idles the looper, so the receiver declared in the manifest handles it
 * before the assertions. The payloads come from PushMessageTest.message, so both channels are
 * tested with the same JSON shape.
 */
package telnonia.com.cn.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.home.fragment.CompanyDeatilActivity;
import telnonia.com.cn.my.resume.view.InterViewActivity;
import telnonia.com.cn.utils.SpUtil;

/**
 * A message through the Meizu channel (the broadcasts that
 * MfrMzMessageReceiver takes, as declared in the manifest) leads to the same screens.
 */
@RunWith(RobolectricTestRunner.class)
public class VendorChannelTest {
    private Application app;

    @Before
    public void agreed() {
        app = RuntimeEnvironment.getApplication();
        SpUtil.getInstance().put("agree_scrit1", true);
        PrintApplication.getInstance().initPushData();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void broadcast(String action, String json) {
        // setPackage limits delivery to this app's receivers; the idle runs the receiver and
        // anything it posts.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra("message", json));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void meizuMessageIsShownAndOpensItsScreen() throws Exception {
        broadcast("com.meizu.flyme.push.intent.MESSAGE",
                PushMessageTest.message("Interview invitation", "go_activity", "telnonia.com.cn.myresume.Interview", "", ""));
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // Exactly one notification in a fresh application shows the broadcast was shown once, and
        // the badge count of 1 shows it was counted.
        assertEquals(1, shown.size());
        assertEquals("Interview invitation", shadowOf(shown.get(0)).getContentTitle());
        assertEquals(1, PrintApplication.getInstance().getBadgeCount());

        shown.get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(InterViewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** A notification that the vendor's system showed itself: its click goes straight to the screen. */
    @Test
    public void meizuNotificationClickOpensItsScreen() {
        // A click broadcast posts no notification of its own and starts the screen directly, so no
        // contentIntent is sent here.
        broadcast("com.meizu.flyme.push.intent.NOTIFICATION_CLICK",
                PushMessageTest.message("Contact viewed", "go_activity", "telnonia.com.cn.myresume.lookContact", "",
                        "\"posId\":\"\",\"memId\":\"7\""));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(CompanyDeatilActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("7", opened.getStringExtra("memId"));
    }
}
