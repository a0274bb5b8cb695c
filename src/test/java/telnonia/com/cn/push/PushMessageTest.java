/*
 * Exercises what happens after a push message arrives: setUp stores the terms agreement, calls
 * initPushData so the app's push handlers are installed, and idles the main looper. Each test
 * builds a JSON payload with message(), hands it to PushAgent.deliver, finds the notification it
 * produced in the shadow NotificationManager, fires its contentIntent, and reads the next started
 * activity from the application's shadow. The assertions cover the notification text, the badge
 * count, the screen and extras chosen for each "activity" value, and the toast for a go_custom
 * message.
 */
package telnonia.com.cn.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.umeng.message.PushAgent;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.bbs.view.BBSDynamicStateDetailActivity;
import telnonia.com.cn.common.view.HomeActivity;
import telnonia.com.cn.company.CompanyLoginActivity;
import telnonia.com.cn.company.my.view.DownloadResumeListActivity;
import telnonia.com.cn.home.fragment.CompanyDeatilActivity;
import telnonia.com.cn.home.fragment.PostDetailActivity;
import telnonia.com.cn.my.resume.view.DeliveryRecordActivity;
import telnonia.com.cn.my.resume.view.InterViewActivity;
import telnonia.com.cn.my.resume.view.PreviewResumeActivity;
import telnonia.com.cn.utils.SpUtil;

/**
 * A push message that arrives is shown as a notification and counted, and
 * tapping it opens the screen that its "activity" field names, through PrintApplication's own
 * click handler, with the ids from its extra fields.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    private Application app;

    /** The state after the user agreed to the terms on the splash: push is set up and registered. */
    @Before
    public void agreed() {
        // Robolectric gives each test a new application, so notifications, badge count and started
        // activities start empty in every test.
        app = RuntimeEnvironment.getApplication();
        SpUtil.getInstance().put("agree_scrit1", true);
        PrintApplication.getInstance().initPushData();
        // Runs whatever the push setup posted to the main looper before any message is delivered.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Built by plain concatenation with no escaping, so no argument may contain a quote or
     * backslash; extra is inserted as raw JSON members, e.g. "\"posId\":\"31\"" gives
     * "extra":{"posId":"31"}. Each call gets a different msg_id from nanoTime.
     */
    static String message(String title, String afterOpen, String activity, String custom, String extra) {
        return "{\"msg_id\":\"m" + System.nanoTime() + "\",\"display_type\":\"notification\",\"body\":{\"title\":\""
                + title + "\",\"text\":\"" + title + " text\",\"after_open\":\"" + afterOpen + "\",\"activity\":\""
                + activity + "\",\"custom\":\"" + custom + "\"},\"extra\":{" + extra + "}}";
    }

    private List<Notification> shown() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Delivers the message, taps its notification and returns the screen the app opened last. */
    private Intent deliverAndTap(String json) throws Exception {
        // A snapshot taken before delivery; removing it from the later snapshot leaves only what
        // this delivery posted.
        List<Notification> now = shown();
        assertTrue(PushAgent.deliver(app, json));
        List<Notification> added = shown();
        added.removeAll(now);
        // Exactly one new notification, so a message that is dropped or shown twice fails here.
        assertEquals(1, added.size());
        added.get(0).contentIntent.send();
        // Idling lets the click handler run before the started activity is read; a null result
        // means nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void messageShowsNotificationAndOpensPositionDetail() throws Exception {
        assertTrue(PushAgent.deliver(app, message("Your contact was viewed", "go_activity",
                "telnonia.com.cn.myresume.lookContact", "", "\"posId\":\"31\",\"memId\":\"7\"")));

        Notification n = shown().get(0);
        assertEquals("Your contact was viewed", shadowOf(n).getContentTitle());
        assertEquals("Your contact was viewed text", shadowOf(n).getContentText());
        // One message delivered in a fresh application gives a badge count of 1.
        assertEquals(1, PrintApplication.getInstance().getBadgeCount());

        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("31", opened.getStringExtra("posId"));
        assertEquals("7", opened.getStringExtra("memId"));
    }

    /** Each "activity" value the handler knows, with the extras it passes on. */
    @Test
    public void activityFieldChoosesTheScreen() throws Exception {
        Intent i = deliverAndTap(message("a", "go_activity", "telnonia.com.cn.myresume.Interview", "", ""));
        assertEquals(InterViewActivity.class.getName(), i.getComponent().getClassName());

        // Interview1 leads to the delivery record screen, not the interview screen.
        i = deliverAndTap(message("b", "go_activity", "telnonia.com.cn.myresume.Interview1", "", ""));
        assertEquals(DeliveryRecordActivity.class.getName(), i.getComponent().getClassName());

        // The company's resume list when a company is logged in, its login otherwise.
        SpUtil.getInstance().put("companyuserid", "5");
        // With companyuserid set, the list opens with index 0; the default of -1 would show a
        // missing extra.
        i = deliverAndTap(message("c", "go_activity", "telnonia.com.cn.company.CompanyHomeActivity", "", ""));
        assertEquals(DownloadResumeListActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(0, i.getIntExtra("index", -1));
        // Removing the key makes the same action value fall back to the company login.
        SpUtil.getInstance().remove("companyuserid");
        i = deliverAndTap(message("c2", "go_activity", "telnonia.com.cn.company.CompanyHomeActivity", "", ""));
        assertEquals(CompanyLoginActivity.class.getName(), i.getComponent().getClassName());

        // Both values open the resume preview with the message's resId and the fixed way "search".
        for (String a : new String[] {"telnonia.com.cn.company.resumeViewdToMem", "telnonia.com.cn.myresume.userRegister"}) {
            i = deliverAndTap(message("d", "go_activity", a, "", "\"resId\":\"55\""));
            assertEquals(PreviewResumeActivity.class.getName(), i.getComponent().getClassName());
            assertEquals("55", i.getStringExtra("resId"));
            assertEquals("search", i.getStringExtra("way"));
        }

        // No position ("0" or none): the company's page, by memId.
        for (String extra : new String[] {"\"posId\":\"0\",\"memId\":\"7\"", "\"memId\":\"7\""}) {
            // Both forms send memId 7 on to the company page, whether posId is "0" or missing.
            i = deliverAndTap(message("e", "go_activity", "telnonia.com.cn.company.memSeeResume", "", extra));
            assertEquals(CompanyDeatilActivity.class.getName(), i.getComponent().getClassName());
            assertEquals("7", i.getStringExtra("memId"));
        }

        // memPosToResume passes the message's userId on as memId.
        i = deliverAndTap(message("f", "go_activity", "telnonia.com.cn.myresume.memPosToResume", "",
                "\"posId\":\"31\",\"userId\":\"9\""));
        assertEquals(PostDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("31", i.getStringExtra("posId"));
        assertEquals("9", i.getStringExtra("memId"));

        i = deliverAndTap(message("g", "go_activity", "telnonia.com.cn.bbs.view.BBSDynamicStateDetailActivity", "",
                "\"postsId\":\"12\""));
        assertEquals(BBSDynamicStateDetailActivity.class.getName(), i.getComponent().getClassName());
        // The message field is postsId, but the extra the screen receives is postid.
        assertEquals("12", i.getStringExtra("postid"));

        i = deliverAndTap(message("h", "go_activity", "telnonia.com.cn.common.view.HomeActivity", "", ""));
        assertEquals(HomeActivity.class.getName(), i.getComponent().getClassName());
        // The home screen gets system set to the text "true", not a boolean extra.
        assertEquals("true", i.getStringExtra("system"));
    }

    /** A forum message without postsId passes the text "null"; an unknown activity opens nothing. */
    @Test
    public void missingOrUnknownFields() throws Exception {
        Intent i = deliverAndTap(message("a", "go_activity", "telnonia.com.cn.bbs.view.BBSDynamicStateDetailActivity", "", ""));
        // A missing postsId reaches the screen as the four-letter text "null".
        assertEquals("null", i.getStringExtra("postid"));
        // Drains every other started activity, so the next deliverAndTap returns null only if the
        // unknown action really starts nothing.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the push service's own start of the named screen
        }

        assertNull(deliverAndTap(message("b", "go_activity", "telnonia.com.cn.nothing.Here", "", "")));
    }

    /** A custom action is shown as a toast of the message's custom text, and opens no screen. */
    @Test
    public void customActionShowsToast() throws Exception {
        // A null result shows that go_custom starts no activity; the custom text goes to a toast
        // instead.
        assertNull(deliverAndTap(message("a", "go_custom", "", "Interview at 10:00", "")));
        assertEquals("Interview at 10:00", ShadowToast.getTextOfLatestToast());
    }
}
