/*
 * Shared setup and helpers for the older doctor screens' Robolectric tests. Before each test the
 * StubServer is started and its Store is kept in fields, so subclasses can seed rows and check
 * what the screens wrote. The static helpers act on views and then run the main looper, because
 * Robolectric's paused looper leaves posted work undone until it is idled. runUntil also sleeps in
 * real time, so work finishing off the main thread can land.
 */
package telnonia.com.cn.olddoctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubserver.Store;
import stubserver.StubServer;
import telnonia.com.cn.Finger;

/** What the older doctor screens' tests share: the stand-in server, the signed-in doctor, waiting. */
public abstract class OldDoctorTestBase {
    StubServer server;
    Store store;

    @Before
    public void startServer() {
        server = StubServer.ensureStarted();
        store = server.store();
    }

    /** The doctor as the doctors' login leaves it: its id in the "search" preferences. */
    static void signedInDoctor(String doctorId) {
        // commit() rather than apply() writes synchronously, so the id is in place before the next
        // activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("search", Context.MODE_PRIVATE)
                .edit().putString("doctorId", doctorId).commit();
    }

    static <A extends Activity> A open(Class<A> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
        // Idling lets listeners and work posted by setText run before the caller reads the screen.
        idle();
    }

    static void tap(Activity a, int id) {
        Finger.tap(a.findViewById(id));
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Runs the main looper and real time until the condition holds or the seconds pass. */
    static boolean runUntil(BooleanSupplier done, int seconds) throws InterruptedException {
        // Example: seconds 15 gives a deadline 15000 ms ahead. Each pass advances the looper 50 ms
        // and sleeps 50 ms of real time, so there are about 150 passes at most.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        // A last check after the deadline, so a condition met during the final sleep still counts.
        return done.getAsBoolean();
    }

    /** The activity's screen drawn into target/pictures/<name>.png (tests run with GraphicsMode NATIVE). */
    public static void picture(Activity a, String name) throws java.io.IOException {
        picture(a.getWindow().getDecorView(), name);
    }

    /** A window of its own (a pop-up's root). */
    public static void picture(android.view.View root, String name) throws java.io.IOException {
        // createBitmap rejects a zero width or height, so the view must already be laid out.
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(b));
        java.io.File out = new java.io.File("target/pictures/" + name + ".png");
        // Creates target/pictures if it is missing, since FileOutputStream cannot create
        // directories.
        out.getParentFile().mkdirs();
        try (java.io.FileOutputStream f = new java.io.FileOutputStream(out)) {
            b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, f);
        }
    }

    static boolean toastShows(String text, int seconds) throws InterruptedException {
        return runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), seconds);
    }
}
