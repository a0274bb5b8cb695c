/*
 * Seeds one signed-in user's resume in the stub server's store, opens the resume hub screen for
 * the oldresume tests, and builds the screens its rows start. The constructor deletes the user's
 * older rows and inserts a fresh resume. It also makes sure the dictionary names the resume refers
 * to exist, and writes the user and resume id into the "search" preferences, so construction must
 * come before open(). open() and resumeHub() both block on the hub's static jo field, which the
 * constructor clears, until the screen has read the resume. runUntil pumps the main looper while
 * polling a condition; follow, started and startedForResult check which screen was started before
 * building it.
 */
package telnonia.com.cn.oldresume;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import stubserver.Store;
import stubserver.StubServer;
import telnonia.com.cn.newversion.MyResumeActivity;
import telnonia.com.cn.Finger;

/** The resume hub opened as a signed-in user, and the pages its rows open (shared by the oldresume tests). */
final class ResumeHub {
    /**
     * The stub server is started on first use; every row this class writes goes into its store.
     */
    final Store store = StubServer.ensureStarted().store();
    final String user;
    /**
     * Set only by open(); resumeHub() dereferences it, so open() must run first.
     */
    ActivityController<MyResumeActivity> hub;

    ResumeHub(String user) {
        this.user = user;
        // The resume and its four section tables are emptied for this user, so reruns never leave
        // a second resume row to be read.
        store.deleteWhere("old_resume", Store.matcher("userId", user));
        for (String t : new String[] {"old_education", "old_work_exp", "old_project", "old_show_photo"}) {
            store.deleteWhere(t, Store.matcher("userId", user));
        }
        // The row's generated id is kept and stored below as the string resId, e.g. an id 7
        // becomes "7".
        Object resId = store.insert("old_resume", Store.row("userId", user, "userName", "王医生", "sex", "1",
                "birthday", "1990-05-01", "nationality", "汉族", "height", "170", "mobileNum", "13800000000",
                "email", user + "@mail.example", "degreeID", "60", "degreeScript", "本科", "workedYear", "5",
                "maritalStatus", "1", "location", "0301", "location_Name", "广州市", "domicile", "0302",
                "domicile_Name", "深圳市")).get("id");
        // Each code the resume uses gets a dictionary name, e.g. degree code 60 pairs with the
        // degreeScript value 本科 written above.
        dict("degree", "60", "本科");
        dict("trade", "7", "医疗");
        dict("jobFunction", "12", "护士");
        dict("brightSpot", "1", "责任心强");
        dict("brightSpot", "2", "沟通能力好");
        // commit() writes synchronously, so the hub sees userID and resId on its first create.
        RuntimeEnvironment.getApplication().getSharedPreferences("search", Context.MODE_PRIVATE).edit()
                .putString("userID", user).putString("resId", String.valueOf(resId)).commit();
        // Cleared so the waits in open() and resumeHub() only pass once this user's resume has
        // been read, not on a value left by an earlier test in the same process.
        MyResumeActivity.jo = null;
    }

    /**
     * Inserts only when no row has the same kind and code, so several hubs share rows and the
     * first name stored for a code stays.
     */
    void dict(String kind, String code, String name) {
        if (store.one("old_dict", "kind", kind, "code", code) == null) {
            store.insert("old_dict", Store.row("kind", kind, "code", code, "name", name));
        }
    }

    /**
     * Each round moves the main looper's clock on by 100 ms and then sleeps 50 ms of real time so
     * background work can finish; it fails once the wall clock passes the limit, e.g. seconds 10
     * allows 10000 ms.
     */
    static void runUntil(BooleanSupplier done, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("not within " + seconds + " s");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** Opens the hub and waits for the resume it reads. */
    MyResumeActivity open() throws InterruptedException {
        hub = Robolectric.buildActivity(MyResumeActivity.class).setup();
        runUntil(() -> MyResumeActivity.jo != null, 10);
        return hub.get();
    }

    /** Back on the hub after a page closed: it reads the resume again when the page cleared it. */
    void resumeHub() throws InterruptedException {
        hub.pause().resume();
        runUntil(() -> MyResumeActivity.jo != null, 10);
    }

    /** Taps a view and opens the screen it started. */
    static <T extends Activity> T follow(Activity from, int viewId, Class<T> expected) {
        // Runs pending main-thread work first so the view is laid out and its listeners set before
        // the tap.
        shadowOf(Looper.getMainLooper()).idle();
        Finger.tap(from.findViewById(viewId));
        return started(from, expected);
    }

    /**
     * getNextStartedActivity removes the intent from the queue, so each call consumes one start;
     * the screen is built from that same intent so its extras arrive.
     */
    static <T extends Activity> T started(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        if (!expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("started " + next.getComponent().getClassName());
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** The screen a page started for a result (the request stays for answering it). */
    static <T extends Activity> T startedForResult(Activity from, Class<T> expected) {
        // peek leaves the request queued, unlike started(), so the test can later deliver a result
        // to it.
        Intent next = shadowOf(from).peekNextStartedActivityForResult().intent;
        if (!expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("started " + next.getComponent().getClassName());
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /**
     * The view with this id must be an EditText, or the cast throws.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Text of the latest toast since the last ShadowToast.reset(), or null if none was shown.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
