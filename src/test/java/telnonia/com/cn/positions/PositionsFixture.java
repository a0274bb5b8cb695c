package telnonia.com.cn.positions;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowToast;
import stubserver.Store;
import stubserver.StubServer;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.Finger;

/** Test data of the positions part: a signed-in seeker, companies and positions in the server's store. */
final class PositionsFixture {
    static final String SEEKER = "501";
    static final String RESUME = "601";

    final StubServer server = StubServer.ensureStarted();
    final Store store = server.store();

    PositionsFixture() {
        for (String t : new String[] {"position", "company", "favourite", "delivery", "resume_view", "position_view", "interview",
                "post_level", "enterprise_video", "video_section", "scan_login", "tipoff"}) {
            store.clear(t);
        }
    }

    void signInSeeker() {
        SpUtil.getInstance().put("loginway", "personal");
        SpUtil.getInstance().put("myuserid", SEEKER);
        SpUtil.getInstance().put("resid", RESUME);
        SpUtil.getInstance().put("companyuserid", "");
    }

    void signOut() {
        SpUtil.getInstance().put("loginway", "");
        SpUtil.getInstance().put("myuserid", "");
        SpUtil.getInstance().put("resid", "");
        SpUtil.getInstance().put("companyuserid", "");
    }

    Map<String, Object> company(int memId, String name) {
        return store.insert("company", Store.row("memId", memId, "memName", name, "properityName", "公立医院",
                "address", "健康路1号", "contactPerson", "王主任", "contactTel", "010-12345678", "email", "hr@hospital.example",
                "memIntroduction", name + "是一家三级甲等医院", "callingName", "医疗"));
    }

    /** A published position: city 0301 (广州市) lies in province 0300 (广东省) of the seeded cities. */
    Map<String, Object> position(int posId, int memId, String name, String city, String degreeId, String workyear, String salary) {
        return store.insert("position", Store.row("posId", posId, "memId", memId, "posName", name,
                "jobLocation", city, "jobLocationName", "城市" + city, "reqDegreeId", degreeId, "reqDegreeName", "学历" + degreeId,
                "reqWorkyear", workyear, "reqWorkyearName", "经验" + workyear, "salary", salary, "salaryName", "薪资" + salary,
                "posDescription", name + "：负责临床工作", "postDate", "2026-12-01", "updateDate", "2026-12-10",
                "jobFunction1", 3001, "jobFunctionName", "医生", "contactPerson", "王主任", "contactTel", "010-12345678"));
    }

    /** Lets the app run: the main looper and real time (its network threads) together. */
    static void runUntil(BooleanSupplier done, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + Math.max(seconds, 30) * 1000L; // room for a loaded machine
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("not within " + seconds + " s");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /**
     * Taps the view and lets the main looper run, as between two real taps: ButterKnife's click
     * listener takes no second tap until the looper has run after the first.
     */
    static void click(android.view.View v) {
        shadowOf(Looper.getMainLooper()).idle();
        // A test that ended right after a tap leaves the re-enabling runnable unrun in its looper.
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        Finger.tap(v);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a toast with this text was shown during the test. */
    static boolean toasted(String text) {
        return ShadowToast.showedToast(text);
    }

    static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
