package telnonia.com.cn.oldseeker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.info.NotificationService;
import telnonia.com.cn.myresume.Interview;
import telnonia.com.cn.newversion.MyResumeCenterWhoseePage;

/** Job 6: the reminder's notification, as RemindInfoService asks NotificationService for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DoctorApplication.class)
public class ReminderNotificationTest {

    private static Intent command(String cmd, int info) {
        return new Intent(RuntimeEnvironment.getApplication(), NotificationService.class)
                .setAction(NotificationService.ACTION_NOTIFICATION_CONTROL)
                .putExtra(NotificationService.COMMAND_KEY, cmd)
                .putExtra(NotificationService.TIME_KEY, true).putExtra("info", info);
    }

    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void anInterviewNoticeOpensTheInterviewsAndRemoveTakesItAway() {
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class,
                command(NotificationService.KEY_COMMAND_SHOW, 0)).create().startCommand(0, 1);
        Notification n = shadowOf(manager()).getNotification(NotificationService.NOTIFICATIN_ID);
        assertEquals("您有新的消息", n.tickerText.toString());
        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Interview.class.getName(), opens.getComponent().getClassName());

        service.withIntent(command(NotificationService.KEY_COMMAND_REMOVE, 0)).startCommand(0, 2);
        assertNull(shadowOf(manager()).getNotification(NotificationService.NOTIFICATIN_ID));
    }

    @Test
    public void aResumeViewedNoticeOpensWhoSawMe() {
        Robolectric.buildService(NotificationService.class, command(NotificationService.KEY_COMMAND_SHOW, 1))
                .create().startCommand(0, 1);
        Notification n = shadowOf(manager()).getNotification(NotificationService.NOTIFICATIN_ID);
        assertEquals(MyResumeCenterWhoseePage.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
