/*
 * Helpers the company tests share, all run on the main looper. server returns the running
 * StubServer, company clears rows left by earlier tests and registers a new company, and loggedIn
 * writes the keys the screens read. click and tap idle the main looper around a tap. runUntil and
 * run alternate looper idles with real sleeps so network threads can answer, and firstRow, pull
 * and nextStarted are built on them. A test calls company and then loggedIn before it builds any
 * screen.
 */
package telnonia.com.cn.company;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;
import stubserver.Store;
import stubserver.StubServer;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.Finger;
import telnonia.com.cn.server.CompanyRegistration;

/** What the company tests share: the stand-in server, a company made on it, the main looper run. */
final class CompanyFlow {
    /**
     * Only static helpers, so the class is never instantiated.
     */
    private CompanyFlow() {
    }

    static StubServer server() {
        // Called on every use, so any test may be the first to reach the server.
        return StubServer.ensureStarted();
    }

    /**
     * A company with one account, registered on the server as the app registers it (the registration form; with
     * no name, the sign-in of a new number by its code); returns the company row (its id is the memId). A name or
     * user name that an earlier test registered is freed first.
     */
    static Map<String, Object> company(String memName, String accName, String email, String password) {
        Store s = server().store();
        // The account name is freed on both paths. On the empty-name path the company table is
        // left untouched.
        s.deleteWhere("mem_account", Store.matcher("accName", accName));
        if (memName.isEmpty()) return CompanyRegistration.byCode(accName);
        s.deleteWhere("company", Store.matcher("memName", memName));
        return CompanyRegistration.byForm(memName, accName, email, password);
    }

    /** The keys that the company login leaves, for screens opened by intent after it. */
    static void loggedIn(Map<String, Object> company) {
        SpUtil.getInstance().put("loginway", "company");
        // The company id is stored as a string, which is the same form the tests use as memId.
        SpUtil.getInstance().put("companyuserid", String.valueOf(company.get("id")));
        SpUtil.getInstance().put("companyname", String.valueOf(company.get("memName")));
        SpUtil.getInstance().put("companytype", "0");
    }

    /** A tap: ButterKnife drops taps until its posted re-enable runs, which an earlier test's reset looper dropped. */
    static void click(android.view.View v) {
        // Posts already waiting run first, so the tap lands on a settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        // The flag is set right before the tap, after the idle, so nothing can turn it off in
        // between.
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        Finger.tap(v);
        // Handlers the tap posted to the main looper run before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on a button as a user finds it: shown, with a size, and its word (text, or an icon's description) seen on it. */
    static void tap(android.view.View v, String word) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // a frame: the screen laid out
        // A hidden or zero-size button fails the test instead of being tapped the way no user
        // could.
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) throw new AssertionError("the button of " + word + " is not shown");
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        // findViewsWithText searches v and its descendants, and matches text containing the word,
        // ignoring case.
        v.findViewsWithText(found, word, android.view.View.FIND_VIEWS_WITH_TEXT | android.view.View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // A match with no size does not count, so the word must really be visible on the button.
        if (found.stream().noneMatch(f -> f.getWidth() > 0 && f.getHeight() > 0)) throw new AssertionError("no " + word + " on the button");
        click(v);
    }

    /** Runs the main looper with real time going on (network answers) until the test holds. */
    static void runUntil(BooleanSupplier done, int seconds) throws InterruptedException {
        // The product is taken as a long, so a large number of seconds cannot overflow an int.
        long end = System.currentTimeMillis() + seconds * 1000L;
        // The condition is checked before any wait, so one that already holds returns at once.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // idleFor moves the looper's clock 50 ms ahead, while the sleep lets network threads
            // progress in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** Runs the main looper with real time going on for a while. */
    static void run(int millis) throws InterruptedException {
        // Unlike runUntil, this always runs for the whole time, for effects that have no condition
        // to wait on.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** The list's first row as the screen lays it out: the list has room and the row is in sight. */
    static android.view.View firstRow(androidx.recyclerview.widget.RecyclerView list) throws InterruptedException {
        runUntil(() -> list.getChildCount() > 0, 10);
        android.view.View row = list.getChildAt(0);
        // The list needs height, and the row must be shown and have a visible part on screen.
        if (list.getHeight() == 0 || !row.isShown() || !row.getGlobalVisibleRect(new android.graphics.Rect())) {
            throw new AssertionError("the list's first row is not in sight");
        }
        return row;
    }

    /** A finger pulling the list down from its top, as a user refreshes it. */
    static void pull(android.view.View list) throws InterruptedException {
        android.view.View root = list.getRootView();
        int[] at = new int[2];
        list.getLocationInWindow(at);
        // The finger starts in the middle of the list's width, 5 pixels below its top, in window
        // coordinates.
        float x = at[0] + list.getWidth() / 2f, y = at[1] + 5;
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves of 15 pixels each, 10 ms apart, drag the finger 300 pixels down in 200 ms.
        for (int i = 1; i <= 20; i++) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x, y + i * 15, 0));
        }
        // The finger lifts at the last move's point, 10 ms after it.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 210, android.view.MotionEvent.ACTION_UP, x, y + 300, 0));
        // The looper runs for 300 ms so the refresh the pull starts can be handled.
        run(300);
    }

    /** Waits for the screen that the activity starts next. */
    static Intent nextStarted(Activity a, int seconds) throws InterruptedException {
        // A one-element array holds the result, because the lambda cannot assign a local variable.
        Intent[] next = new Intent[1];
        runUntil(() -> {
            // The activity's own starts are checked first and then the application's, since a
            // screen may be started through either.
            next[0] = shadowOf(a).getNextStartedActivity();
            if (next[0] == null) next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null;
        }, seconds);
        return next[0];
    }
}
