/*
 * Starts the older app from its splash screen under Robolectric, with DataUpdateService bound by
 * hand. It then checks what the start leaves behind: the launcher shortcut broadcast, the job
 * functions and cities fetched from the stub server into the local database, and the home activity
 * opened next. start() runs the whole sequence and returns the intent the splash launched.
 * updates() counts the data-update requests the server has logged, so tests compare counts before
 * and after a start.
 */
package telnonia.com.cn.oldhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import stubserver.Request;
import stubserver.Store;
import stubserver.StubServer;
import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.db.DatabaseService;
import telnonia.com.cn.fragment.NewMainActivity;
import telnonia.com.cn.loading.SplashActivity;
import telnonia.com.cn.service.DataUpdateService;
import telnonia.com.cn.tab.HomeActivity;
import telnonia.com.cn.util.SharedPreferenceUtil;

/** The older version: its start, the data check with the server, the shortcut, the home it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DoctorApplication.class)
public class OldStartTest {
    private final StubServer server = StubServer.ensureStarted();
    private final Store store = server.store();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // IS_NEW_LAYOUT is static, so a value one test sets would otherwise decide the home later
        // tests open.
        SharedPreferenceUtil.IS_NEW_LAYOUT = false;
    }

    /**
     * Polls until done holds or the wall-clock deadline passes; for example, seconds 10 sets the
     * deadline 10000 ms ahead. Each round advances the paused main looper by 100 ms of simulated
     * time, then sleeps 50 ms of real time. That lets work on other threads, such as stub-server
     * requests, finish and post back.
     */
    static void runUntil(BooleanSupplier done, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("not within " + seconds + " s");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** The older start, as the launcher opens it: the splash until it leaves; the screen it opens. */
    public static Intent start() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The system's part: binding SplashActivity's intent to the running DataUpdateService.
        DataUpdateService service = Robolectric.setupService(DataUpdateService.class);
        // Gives the splash's bindService the binder of the service created above; without it there
        // would be nothing to connect to.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DataUpdateService.class), service.onBind(new Intent()));
        org.robolectric.android.controller.ActivityController<SplashActivity> splash =
                Robolectric.buildActivity(SplashActivity.class).setup();
        runUntil(splash.get()::isFinishing, 10);
        // Takes the finished splash through the rest of its lifecycle before another start builds
        // a new one.
        splash.pause().stop().destroy();
        return shadowOf(app).getNextStartedActivity();
    }

    private int updates(String handle) {
        int n = 0;
        for (Request r : server.requests()) {
            // The default "" keeps requests without a handle from matching. The tests below use
            // handle "1" for job functions and "2" for cities.
            if (r.path().equals("/mobile/updateData") && handle.equals(r.param("handle", ""))) n++;
        }
        return n;
    }

    @Test
    public void theFirstStartMakesTheShortcutFetchesTheJobFunctionsAndOpensTheTabHome() throws Exception {
        Intent next = start();

        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        Intent shortcut = null;
        // The last shortcut broadcast wins; if none was sent, shortcut stays null and the next
        // assertion throws.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) shortcut = i;
        }
        assertEquals(SplashActivity.class.getName(),
                ((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());
        assertFalse(new SharedPreferenceUtil(app, "36app").getIsFirst());

        // The job functions the server holds are now the app's own: its top level, under "telnonia".
        List<Map<String, Object>> tops = store.where("old_job_function", r -> "".equals(r.get("parentId")));
        assertEquals(tops.size(), new DatabaseService(app).getInfozhiweiList("telnonia").size());
        // The default -1 appears only when the key is missing, so 0 or more shows that a data
        // version was recorded.
        assertTrue(app.getSharedPreferences("telnonia_data", Context.MODE_PRIVATE).getInt("local_version_pos", -1) >= 0);
    }

    @Test
    public void oneDataSetIsUpdatedEachStartAndNoneOnceBothAreCurrent() throws Exception {
        SharedPreferences data = app.getSharedPreferences("telnonia_data", Context.MODE_PRIVATE);
        // Cleared so that neither data set counts as current.
        data.edit().clear().commit();
        // These are baselines, because the server's request log keeps entries from earlier tests.
        int jobs = updates("1"), cities = updates("2");

        start();
        // Each start updates one set only: the first start fetches job functions, the second
        // fetches cities.
        assertEquals(jobs + 1, updates("1"));
        assertEquals(cities, updates("2"));
        start();
        assertEquals(cities + 1, updates("2"));
        List<Map<String, Object>> provinces = store.where("city", r -> "".equals(r.get("supId")));
        assertEquals(provinces.size(), new DatabaseService(app).getInfoList().size());

        Intent next = start();
        assertEquals(jobs + 1, updates("1"));
        assertEquals(cities + 1, updates("2"));
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // A job function added on the server changes its version: the next start fetches them again.
        store.insert("old_job_function", Store.row("selfId", "901", "parentId", "", "selfName", "康复治疗",
                "expand", "telnonia", "level", 1));
        try {
            start();
            assertEquals(jobs + 2, updates("1"));
            assertEquals(1, new DatabaseService(app).getInfozhiweiList("telnonia").stream()
                    .filter(b -> "康复治疗".equals(b.getSelfName())).count());
        } finally {
            store.deleteWhere("old_job_function", Store.matcher("selfId", "901"));
        }
    }

    @Test
    public void theSlidingLayoutFlagOpensTheSlidingHome() throws Exception {
        SharedPreferenceUtil.IS_NEW_LAYOUT = true;
        Intent next = start();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
    }
}
