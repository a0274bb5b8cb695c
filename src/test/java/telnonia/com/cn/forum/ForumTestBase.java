/*
 * Shared setup and helpers for the forum tests. Before each test the server is started once per
 * process and its store is held, and the login preferences are cleared so every test starts signed
 * out. Accounts are written straight into the store. signIn then goes through the real
 * LoginActivity, so the app keeps the forum user id itself. Posts and comments are inserted as
 * rows. Helpers type, tap, confirm dialogs, lay out list rows, and poll the main looper with
 * real-time sleeps until a condition holds, because server answers arrive on other threads.
 */
package telnonia.com.cn.forum;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.Store;
import stubserver.StubServer;
import telnonia.com.cn.R;
import telnonia.com.cn.my.user.LoginActivity;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.Finger;

/** What the forum tests share: the stand-in server, seekers signed in through the login screen, waiting. */
abstract class ForumTestBase {
    StubServer server;
    Store store;
    /** The home screen that the login opens. */
    Intent home;

    /**
     * Runs before every test of every subclass. The server persists between tests, so only the
     * app's preferences are reset here, and tests compare request counts before and after instead
     * of from zero.
     */
    @Before
    public void startServer() {
        server = StubServer.ensureStarted();
        store = server.store();
        SpUtil.getInstance().put("myuserid", "");
        SpUtil.getInstance().put("loginway", "");
        SpUtil.getInstance().put(SpUtil.FORUMUSERID, "");
    }

    /** A seeker's account as the register endpoint makes it; returns its forum user id. */
    String account(String mobile, String name) {
        // Any earlier user with this mobile number is removed first. A test can then call account
        // again with the same number without leaving two users for the login to match.
        store.deleteWhere("user", Store.matcher("mobileNum", mobile));
        Map<String, Object> u = store.insert("user", Store.row("mobileNum", mobile, "email", null,
                "password", "pw" + mobile, "perName", name, "imageUrl", "", "forumUserId", ""));
        Map<String, Object> r = store.insert("resume", Store.row("myUserId", String.valueOf(u.get("id")), "perName", name, "sex", "2"));
        // The forum user id is "1" followed by the user's row id, so user 42 gets "142". The user
        // row is updated with it and with the new resume's id, and the stored value is returned as
        // a string.
        return String.valueOf(store.update("user", u.get("id"), Store.row("resId", r.get("id"), "forumUserId", "1" + u.get("id"))).get("forumUserId"));
    }

    /** Signs the seeker in through the login screen; returns the forum user id that the app keeps. */
    String signIn(String mobile, String name) throws InterruptedException {
        account(mobile, name);
        // The login screen is opened with an empty intent, then filled with the mobile number and
        // the "pw"-prefixed password that account stored.
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.et_login_name, mobile);
        type(login, R.id.et_login_pw, "pw" + mobile);
        tap(login, R.id.lay_protocol);
        tap(login, R.id.btn_login);
        // Login waits for the server, so the started home intent is polled for up to 15 seconds.
        // It is kept in home for tests that open the home screen themselves.
        home = next(login, 15);
        assertNotNull(home);
        // The id is read from the app's preferences, not from the store, which proves the login
        // saved it.
        return SpUtil.getInstance().get(SpUtil.FORUMUSERID, "");
    }

    Map<String, Object> post(String forumUserId, String content, Object... more) {
        Map<String, Object> row = Store.row("forumUserId", forumUserId, "content", content, "posId", "0", "posName", "",
                "locationCity", "", "locationName", "", "createTime", System.currentTimeMillis(), "attachments", List.of());
        // Store.row turns the extra arguments into key/value pairs, and putAll lets them replace
        // the defaults. For example, passing "posId", "7001" overrides the default "0".
        row.putAll(Store.row(more));
        return store.insert("forum_post", row);
    }

    Map<String, Object> comment(Object postsId, String forumUserId, String text, Object quoteApplyId) {
        return store.insert("forum_reply", Store.row("postsId", String.valueOf(postsId), "forumUserId", forumUserId,
                "applyContent", text, "quoteApplyId", quoteApplyId, "applyTime", System.currentTimeMillis()));
    }

    static <A extends Activity> A open(Class<A> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * setText writes the field directly, with no key events, and the looper is idled so any text
     * watchers run before the next step.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
        idle();
    }

    /** A tap, then the main looper runs (ButterKnife takes one tap per frame). */
    static void tap(Activity a, int id) {
        Finger.tap(a.findViewById(id));
        idle();
    }

    /** Confirms the dialog on show (its first button). */
    static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        Finger.tap(d.findViewById(R.id.btn1));
        idle();
    }

    /** A row of a list, laid out as the screen would lay it out. */
    static android.view.View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        list.requestLayout();
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper and real time until the condition holds or the seconds pass. */
    static boolean runUntil(BooleanSupplier done, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }

    /** The screen that the activity opens next (waits for the server's answer). */
    static Intent next(Activity a, int seconds) throws InterruptedException {
        // getNextStartedActivity removes the intent it returns, so the first non-null result must
        // be captured inside the lambda. The one-element array is the holder that the lambda can
        // write.
        Intent[] found = new Intent[1];
        runUntil(() -> (found[0] = shadowOf(a).getNextStartedActivity()) != null, seconds);
        return found[0];
    }

    static boolean toastShows(String text, int seconds) throws InterruptedException {
        return runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), seconds);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Counts every recorded request to the path since the server started, which is why callers
     * compare two readings.
     */
    int requests(String path) {
        int n = 0;
        for (stubserver.Request r : server.requests()) {
            if (path.equals(r.path())) n++;
        }
        return n;
    }
}
