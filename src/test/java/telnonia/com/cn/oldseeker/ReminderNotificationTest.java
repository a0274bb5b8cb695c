/*
 * Checks the notification that NotificationService builds from show and remove commands. It also
 * follows the whole path from a login that starts RemindInfoService, through its poll thread, to
 * that notification and on to the interview list and detail. Commands are sent as start intents
 * built by command, and the notification is always looked up under NOTIFICATIN_ID, so each show
 * replaces the last. The end-to-end test drives the poll thread by hand: it finds the thread by
 * its class name and its sleep frame, interrupts it to force a request now, and waits for the
 * config request count to rise and the thread to sleep again.
 */
package telnonia.com.cn.oldseeker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import stubserver.Store;
import stubserver.StubServer;
import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.info.NotificationService;
import telnonia.com.cn.info.RemindInfoService;
import telnonia.com.cn.myresume.Interview;
import telnonia.com.cn.myresume.Interview_detail;
import telnonia.com.cn.olddoctor.OldDoctorTestBase;
import telnonia.com.cn.newversion.MyResumeCenterWhoseePage;
import telnonia.com.cn.oldlogin.OldLoginJobTest;
import telnonia.com.cn.Finger;

/** The reminder's notification, as RemindInfoService's poll asks NotificationService for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DoctorApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReminderNotificationTest {

    /**
     * Builds a start intent for NotificationService carrying a command and the info extra. In
     * these tests info 0 yields a notice that opens Interview, and info 1 one that opens
     * MyResumeCenterWhoseePage. TIME_KEY is always true here.
     */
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
        // startCommand(0, 1) runs onStartCommand with no flags and start id 1. The remove below
        // reuses this controller with start id 2, so it acts on the same service instance.
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class,
                command(NotificationService.KEY_COMMAND_SHOW, 0)).create().startCommand(0, 1);
        Notification n = shadowOf(manager()).getNotification(NotificationService.NOTIFICATIN_ID);
        assertEquals("您有新的消息", n.tickerText.toString());
        // getSavedIntent reads back the intent the content PendingIntent wraps, which names the
        // activity the notice opens.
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

    /** The running service shows an interview notice, then a résumé-viewed one: that one opens 谁看过我. */
    @Test
    public void aLaterResumeViewedNoticeOpensWhoSawMe() {
        // Both show commands go to one service instance. The second, under the same id, is the
        // notification left in the manager.
        Robolectric.buildService(NotificationService.class, command(NotificationService.KEY_COMMAND_SHOW, 0))
                .create().startCommand(0, 1)
                .withIntent(command(NotificationService.KEY_COMMAND_SHOW, 1)).startCommand(0, 2);
        Notification n = shadowOf(manager()).getNotification(NotificationService.NOTIFICATIN_ID);
        assertEquals(MyResumeCenterWhoseePage.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** Whether the thread is now inside that method. */
    private static boolean in(Thread t, String className, String method) {
        // Matches the class name exactly and the method name by prefix, so a helper frame whose
        // name starts with the prefix also counts.
        for (StackTraceElement e : t.getStackTrace()) {
            if (e.getClassName().equals(className) && e.getMethodName().startsWith(method)) return true;
        }
        return false;
    }

    private static boolean asleep(Thread t) {
        // True while the thread has a Thread.sleep frame, which is where the poll thread waits
        // between requests.
        return in(t, Thread.class.getName(), "sleep");
    }

    /** RemindInfoService's poll thread, in its 60 s wait before a request. */
    private static Thread waitingPoll() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // The poll thread's class is nested in RemindInfoService, hence the prefix ending in
            // $. Requiring it to be asleep skips any moment when it is mid-request. Returns the
            // first match, or null if there is none.
            if (t.getClass().getName().startsWith(RemindInfoService.class.getName() + "$") && asleep(t)) return t;
        }
        return null;
    }

    private static long configRequests(StubServer server) {
        // Counts every request so far to the user config path; poll compares this count before and
        // after an interrupt.
        return server.requests().stream().filter(r -> r.path().equals("/mobile/userConfig")).count();
    }

    /** Cuts the poll's 60 s wait short (its sleep gives way to an interrupt): it asks the server now; back in its wait. */
    private static void poll(StubServer server, Thread poll) throws Exception {
        // The count is taken first so the wait sees this poll's request and not an earlier one.
        // With 3 counted, for example, it waits for a fourth request and for the thread to be back
        // in sleep, which means the reply was handled and any service start was issued. idle then
        // runs what the poll posted to the main looper.
        long asked = configRequests(server);
        poll.interrupt();
        MemberSettingsTest.runUntil(() -> configRequests(server) > asked && asleep(poll), 8);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logged in on the older version's login page, the reminder it starts notifies of an unread interview that comes later, once. */
    @Test
    public void theReminderNotifiesOfANewInterviewOnce() throws Exception {
        StubServer server = StubServer.ensureStarted();
        Store store = server.store();
        // Clears earlier rows for this user in all three tables, so the run starts with no
        // interview and a fresh account.
        for (String t : new String[] {"old_account", "old_resume", "old_interview"}) {
            store.deleteWhere(t, Store.matcher("userId", "os-remind"));
        }
        store.insert("old_account", Store.row("userId", "os-remind", "email", "os-remind@mail.example", "password", "pw1"));
        store.insert("old_resume", Store.row("userId", "os-remind"));
        // commit writes the preference at once, before the page below is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("search", Context.MODE_PRIVATE).edit()
                .putString("result", "-1").commit();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

        // logged in on the sliding home's user-center page: the login starts the reminder
        ViewFlipper flipper = OldLoginJobTest.showCenterPage().findViewById(R.id.qiuzhi_layout_group);
        // The flipper's first child is the login form and its second the member center, whose
        // member number shows once login succeeds.
        View login = flipper.getChildAt(0);
        ((EditText) login.findViewById(R.id.et_login_name)).setText("os-remind@mail.example");
        ((EditText) login.findViewById(R.id.et_login_pw)).setText("pw1");
        Finger.tap(login.findViewById(R.id.btn_login));
        TextView memberNo = flipper.getChildAt(1).findViewById(R.id.tv_id);
        MemberSettingsTest.runUntil(() -> "会员号：os-remind".equals(memberNo.getText().toString()), 10);
        Intent started = null;
        // Drains every started-service intent and keeps the last one aimed at RemindInfoService.
        // Robolectric records starts but does not run services, so the test builds the service
        // itself from that intent.
        for (Intent i; (i = app.getNextStartedService()) != null; ) {
            if (RemindInfoService.class.getName().equals(i.getComponent().getClassName())) started = i;
        }
        assertNotNull("the login started no reminder", started);
        ServiceController<RemindInfoService> remind = Robolectric.buildService(RemindInfoService.class, started).create();
        // an interview comes after the center page has shown the counts
        store.deleteWhere("old_post", Store.matcher("posId", 99061));
        store.insert("old_post", Store.row("posId", 99061, "posName", "护士长", "cusName", "仁爱医院"));
        // The unread invitation goes in after the reminder exists, so only a later poll can see
        // it. Its generated id is kept so isRead can be read back later.
        Object invitation = store.insert("old_interview", Store.row("userId", "os-remind", "isRead", "0", "posId", 99061,
                "memMemo", "请周一上午来面试", "createDate", "2024-03-01")).get("id");
        MemberSettingsTest.runUntil(() -> waitingPoll() != null, 8);
        Thread thread = waitingPoll();
        // try/finally tears the service and its thread down even when an assertion fails.
        try {
            poll(server, thread);
            // The poll must have started NotificationService with a show command. Running that
            // intent through a real service instance produces the notification checked next.
            Intent show = app.getNextStartedService();
            assertEquals(NotificationService.KEY_COMMAND_SHOW, show.getStringExtra(NotificationService.COMMAND_KEY));
            Robolectric.buildService(NotificationService.class, show).create().startCommand(0, 1);
            Notification n = shadowOf(manager()).getNotification(NotificationService.NOTIFICATIN_ID);
            Intent opens = shadowOf(n.contentIntent).getSavedIntent();
            assertEquals(Interview.class.getName(), opens.getComponent().getClassName());

            // no new interview since: the next poll notifies nothing
            poll(server, thread);
            // The same unread interview must not start a service again; null means the second poll
            // started nothing.
            assertNull(app.getNextStartedService());

            // the notification opens 面试通知: the invitation with its job; opened, it is marked read
            Interview interviews = Robolectric.buildActivity(Interview.class, opens).setup().get();
            ListView list = interviews.findViewById(R.id.my_interview);
            // Waits for the adapter to report two items and for rows to be laid out before reading
            // the first row's views.
            MemberSettingsTest.runUntil(() -> list.getAdapter().getCount() == 2 && list.getChildCount() > 0, 8);
            assertEquals("仁爱医院", ((TextView) list.getChildAt(0).findViewById(R.id.cusName)).getText().toString());
            assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.listview_item_unread).getVisibility());
            Finger.tap(list.getChildAt(0));
            Intent detail = shadowOf(interviews).getNextStartedActivity();
            assertEquals("护士长", detail.getStringExtra("memName"));
            assertEquals("请周一上午来面试", detail.getStringExtra("memMemo"));
            // Opening the detail marks the invitation read asynchronously, so the store is polled
            // until isRead is 1.
            MemberSettingsTest.runUntil(() -> "1".equals(store.get("old_interview", invitation).get("isRead")), 8);

            // the detail's back, in its title row, closes it; the list reopened shows the notice without its unread mark
            Interview_detail read = Robolectric.buildActivity(Interview_detail.class, detail).setup().get();
            OldDoctorTestBase.picture(read, "oldseeker-interview-detail");
            Finger.tap(read.findViewById(R.id.interview_title_leftimg));
            assertTrue(read.isFinishing());
            Interview again = Robolectric.buildActivity(Interview.class, opens).setup().get();
            ListView reopened = again.findViewById(R.id.my_interview);
            MemberSettingsTest.runUntil(() -> reopened.getAdapter().getCount() == 2 && reopened.getChildCount() > 0, 8);
            // A fresh list instance reloads from the store, where the invitation is now read, so
            // the unread mark is GONE.
            assertEquals(View.GONE, reopened.getChildAt(0).findViewById(R.id.listview_item_unread).getVisibility());
            OldDoctorTestBase.picture(again, "oldseeker-interviews");
        } finally {
            remind.destroy();
            // its last request now, so that none comes during a later test; then it stops polling and ends
            thread.interrupt();
            // Waits for the poll thread to exit so it cannot reach the shared stub server during a
            // later test.
            MemberSettingsTest.runUntil(() -> !thread.isAlive(), 8);
        }
    }
}
