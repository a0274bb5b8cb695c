/*
 * Each test's @Before gets the stub server and its store and blanks the stored sign-in. The
 * helpers then write users, resumes, companies and positions straight into the store and sign a
 * user in through SpUtil. They drive screens with taps and typed text, and wait for answers by
 * running the main looper alongside real time. The waiting helpers return false or null on timeout
 * instead of failing, leaving the assertion to the test.
 */
package telnonia.com.cn.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import stubserver.Store;
import stubserver.StubServer;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.Finger;
import telnonia.com.cn.R;

/** What the account tests share: the stand-in server, accounts made in its store, waiting. */
abstract class AccountTestBase {
    StubServer server;
    Store store;

    @Before
    public void startServer() {
        server = StubServer.ensureStarted();
        store = server.store();
        // Blanks the signed-in user and login way so that no sign-in from an earlier test carries
        // over.
        SpUtil.getInstance().put("myuserid", "");
        SpUtil.getInstance().put("loginway", "");
    }

    /** An account as the register endpoints keep it (with its empty resume). */
    Map<String, Object> account(String mobile, String password) {
        // Removes any earlier user with this number first, so the store holds one user per mobile.
        store.deleteWhere("user", Store.matcher("mobileNum", mobile));
        Map<String, Object> u = store.insert("user", Store.row("mobileNum", mobile, "email", null,
                "password", password, "perName", "", "imageUrl", "", "forumUserId", ""));
        // The resume needs the user's id, so it is made after the user and then linked back
        // through resId; the returned row carries both ids for signedIn.
        Map<String, Object> r = store.insert("resume", Store.row("myUserId", String.valueOf(u.get("id")), "perName", ""));
        return store.update("user", u.get("id"), Store.row("resId", r.get("id")));
    }

    void signedIn(Map<String, Object> u) {
        SpUtil.getInstance().put("myuserid", String.valueOf(u.get("id")));
        // Writes the same keys that startServer blanks, plus the resume id.
        SpUtil.getInstance().put("resid", String.valueOf(u.get("resId")));
        SpUtil.getInstance().put("loginway", "personal");
    }

    /** A company as the company side keeps it (memId is its row id). */
    Map<String, Object> company(String name) {
        Map<String, Object> c = store.insert("company", Store.row("memName", name, "contactPerson", "周主任"));
        // memId is only known once the row exists, hence the second update.
        return store.update("company", c.get("id"), Store.row("memId", c.get("id")));
    }

    /** An open position of the company (posId is its row id), with more fields as name/value pairs. */
    Map<String, Object> position(Map<String, Object> company, String name, Object... more) {
        Map<String, Object> p = store.insert("position", Store.row("memId", company.get("memId"), "posName", name,
                "salaryName", "8000-10000", "jobLocationName", "杭州", "posState", "2", "updateDate", "2026-12-10"));
        // The extra pairs are written after the defaults, so they can override them, for example
        // with a different posState.
        store.update("position", p.get("id"), Store.row(more));
        return store.update("position", p.get("id"), Store.row("posId", p.get("id")));
    }

    static <A extends Activity> A open(Class<A> cls, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist and are
        // laid out.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
        // Runs whatever the text change posted to the main looper before the test goes on.
        idle();
    }

    /** A tap, then the main looper runs (ButterKnife takes one tap per frame). */
    static void tap(Activity a, int id) {
        Finger.tap(a.findViewById(id));
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the start-work-year wheel, which offers this year (GMT+8, as the app reads it) first, and takes year from it. */
    static void startYear(Activity a, String year) {
        tap(a, R.id.cicv_resume_work_exp);
        // The dialog's content holds the picker layout: its child 1 is the year wheel, and child 0
        // is a bar whose third child is the confirm button.
        android.view.ViewGroup picker = (android.view.ViewGroup) ((android.view.ViewGroup) org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0);
        android.widget.NumberPicker wheel = (android.widget.NumberPicker) picker.getChildAt(1);
        String[] years = wheel.getDisplayedValues();
        org.junit.Assert.assertEquals(String.valueOf(java.time.ZonedDateTime.now(java.time.ZoneId.of("GMT+8")).getYear()), years[0]);
        wheel.setValue(java.util.Arrays.asList(years).indexOf(year));
        Finger.tap(((android.view.ViewGroup) picker.getChildAt(0)).getChildAt(2)); // 确定
        // The chosen year must then appear in the et_work_year field.
        org.junit.Assert.assertEquals(year, ((TextView) a.findViewById(R.id.et_work_year)).getText().toString());
    }

    /** Each chosen value (the second of each pair) shows within its row (the first), on the screen. */
    static void inRows(Activity a, int... rowAndValue) {
        for (int i = 0; i < rowAndValue.length; i += 2) {
            android.view.View row = a.findViewById(rowAndValue[i]);
            TextView value = a.findViewById(rowAndValue[i + 1]);
            // The value's direct parent must be the row, so a value that sits in another row
            // fails.
            org.junit.Assert.assertEquals(value.getText().toString(), row, value.getParent());
            android.graphics.Rect seen = new android.graphics.Rect();
            // The visible part must be wider than the measured text, so text cut off by the screen
            // edge or by a narrow row fails.
            org.junit.Assert.assertTrue(value.getText().toString(), value.getGlobalVisibleRect(seen) && seen.width() > value.getPaint().measureText(value.getText().toString()));
        }
    }

    /** The city screen that the row opens answers with this city. */
    static void city(Activity a, int row, String id, String name) {
        tap(a, row);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // Delivers the answer as the city screen would, with the city id and name as extras.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("id", id).putExtra("name", name));
    }

    /** Runs the main looper and real time until the condition holds or the seconds pass. */
    static boolean runUntil(BooleanSupplier done, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            // Each round advances the looper by 50 ms of scheduled time, then sleeps 50 ms of real
            // time for the server's threads; 5 seconds allow at most 100 rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        // One last check, so that a condition met during the final sleep still counts.
        return done.getAsBoolean();
    }

    /** The screen that the activity opens next (waits for the server's answer). */
    static Intent next(Activity a, int seconds) throws InterruptedException {
        Intent[] found = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so a later call sees the next
        // one; the array cell lets the lambda keep the intent it found.
        runUntil(() -> (found[0] = shadowOf(a).getNextStartedActivity()) != null, seconds);
        return found[0];
    }

    /** Waits until this toast shows (the app's answer to a wrong or empty field). */
    static boolean toastShows(String text, int seconds) throws InterruptedException {
        return runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), seconds);
    }

    int requests(String path) {
        int n = 0;
        for (stubserver.Request r : server.requests()) {
            // Counts every recorded request whose path matches exactly, whatever else the request
            // carries.
            if (path.equals(r.path())) n++;
        }
        return n;
    }

    String code(String mobile, String purpose) {
        Map<String, Object> c = store.one("sms_code", "mobileNum", mobile, "purpose", purpose);
        // Returns null when no code was stored for this mobile and purpose.
        return c == null ? null : String.valueOf(c.get("code"));
    }
}
