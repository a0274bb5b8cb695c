/*
 * Gives the care-home tests a shared setup and shared helpers. Each test takes the StubServer and
 * its store, can seed a signed-in nurse in both the store and ConfigUtils, and can fake a GPS fix.
 * Tests drive screens by typing, tapping and running the main looper. Helpers that touch views end
 * with idle() so that posted work, such as click handlers and view updates, has run before the
 * test reads the screen. runUntil mixes looper time with real sleeps because a server reply comes
 * back on another thread and can only change the screen after real time passes.
 */
package telnonia.com.cn.oldpeihu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import telnonia.com.cn.config.ConfigUtils;
import telnonia.com.cn.Finger;

/** What the care home's tests share: the stand-in server, a signed-in nurse, waiting. */
abstract class OldPeihuTestBase {
    StubServer server;
    Store store;

    @Before
    public void startServer() {
        server = StubServer.ensureStarted();
        store = server.store();
    }

    /** A nurse kept by the server and signed in as the nurses' login leaves her (her id in the config). */
    void signedInNurse(String nurseId, String name, String introduction) {
        // The column names are kept exactly as the store keys them, Introdution included. The
        // config below must get the same nurseId, because the app reads the signed-in nurse from
        // there and the row only gives the server her data.
        store.insert("nurse", Store.row("NurseId", nurseId, "Password", "pw", "Name", name, "Age", "35",
                "Gender", "0", "Introdution", introduction, "Address", "", "Price", "180", "WorkAge", "8",
                "NativePlace", "河北", "CanOrder", "1"));
        ConfigUtils.saveNurId(RuntimeEnvironment.getApplication(), nurseId);
        ConfigUtils.saveUserIntrodution(RuntimeEnvironment.getApplication(), introduction);
    }

    /**
     * The device located (the location service's last fix) in Guangzhou; no city is kept by hand:
     * the location stand-in names the city that pom.xml's setting standin.location.city gives (广州市).
     */
    static void locatedInGuangzhou() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The permission is granted and the GPS provider enabled before simulateLocation, so app
        // code that checks ACCESS_FINE_LOCATION or the provider's state finds both in place when
        // it asks for the last fix.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(23.13);
        here.setLongitude(113.26);
        here.setTime(System.currentTimeMillis());
        android.location.LocationManager lm = (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(here);
    }


    /**
     * setup() runs create, start, post-create, resume and visible, so the activity that comes back
     * has laid-out views that can be tapped and read.
     */
    static <A extends Activity> A open(Class<A> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The screen that the activity started next, opened from the intent it started. */
    static <A extends Activity> A openNext(Activity from, Class<A> cls) {
        // getNextStartedActivity takes the intent off the shadow's queue, so a second openNext for
        // the same start finds nothing and fails.
        Intent next = shadowOf(from).getNextStartedActivity();
        // A missing intent, or one for another class, fails with what was started, instead of
        // opening the wrong screen.
        if (next == null || !cls.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " to start, got " + next);
        }
        return open(cls, next);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
        // setText fires any text watchers but sends no key events; idling afterwards runs whatever
        // they posted.
        idle();
    }

    static void tap(Activity a, int id) {
        // The idle after the tap makes the click's posted effects visible to the next text() or
        // assertion.
        Finger.tap(a.findViewById(id));
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The view at id must be a TextView (or subclass), or the cast throws.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Runs the main looper and real time until the condition holds or the seconds pass. */
    static boolean runUntil(BooleanSupplier done, int seconds) throws InterruptedException {
        // seconds is widened to long before the multiply, so a large value cannot overflow int;
        // with seconds = 8 the deadline is 8000 ms from now.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            // Each pass advances the looper's clock by 50 ms, running due and delayed tasks, then
            // checks. It then sleeps 50 ms of real time so background threads can deliver replies,
            // which the next idle will run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        // One last check after the deadline. The result is returned rather than asserted, so a
        // caller that ignores it has only waited.
        return done.getAsBoolean();
    }

    static boolean toastShows(String text, int seconds) throws InterruptedException {
        // Only the latest toast is compared, so an older toast with the same text stops counting
        // once any newer toast appears.
        return runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), seconds);
    }
}
