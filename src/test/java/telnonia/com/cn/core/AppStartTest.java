/*
 * Robolectric tests drive SplashActivity through its first-start terms dialog and check what
 * agreeing or refusing leaves behind. They look at the shared preferences, the static greendao
 * session, the HTTP client's cookie jar, the image loader and the stub server's request log. setUp
 * starts the stub server, re-enables ButterKnife clicks and clears static state, so each test sees
 * the start doing its own setup. runUntil alternates idling the main looper with sleeping the test
 * thread, letting background work and its posted callbacks finish before a deadline.
 * ChangeVersionTest reuses clicksEnabled and runUntil.
 */
package telnonia.com.cn.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.cookie.CookieJarImpl;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import telnonia.com.cn.R;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.common.view.GuideActivity;
import telnonia.com.cn.common.view.SplashActivity;
import telnonia.com.cn.db.greendao.City;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.view.CommonToastDialog;
import telnonia.com.cn.view.ScritToastDialog;
import telnonia.com.cn.Finger;

/** The app starts, and its first start asks for the terms before anything else is set up. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Its recorded requests are how the advert request is detected after agreeing.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.ensureStarted();
        clicksEnabled();
        // Left from an earlier test in this JVM; the start under test must set them up itself.
        PrintApplication.daoSession = null;
        // Destroyed here so that isInited being true later proves the agreed start initialised the
        // loader itself.
        if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
    }

    @Test
    public void agreeingOnTheFirstStartSetsUpTheAppAndLoadsTheAdvert() throws Exception {
        // setup() runs create, start and resume, so the terms dialog is already showing when this
        // returns.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms instanceof ScritToastDialog);
        assertTrue(terms.isShowing());
        // Nothing but the analytics pre-init runs before the user agrees.
        assertNull(PrintApplication.daoSession);

        // The request count before the tap; the later search skips these, so only requests made
        // after agreeing can satisfy it.
        int adverts = server.requests().size();
        Finger.tap(terms.findViewById(R.id.btn1));

        assertFalse(terms.isShowing());
        // Each default is the opposite of the expected value, so a key that was never written
        // fails the assertion.
        assertEquals(false, SpUtil.getInstance().get("show_scrit1", true));
        assertEquals(true, SpUtil.getInstance().get("agree_scrit1", false));
        // initPushData ran whole: greendao session, HTTP client with its cookie jar, image loader,
        // push registration.
        assertNotNull(PrintApplication.daoSession);
        // Inserting and loading a row proves the session is backed by a working database, not just
        // non-null.
        PrintApplication.daoSession.getCityDao().insertOrReplace(new City("1", "北京", "beijing", "1", ""));
        assertEquals("北京", PrintApplication.daoSession.getCityDao().load("1").getCityName());
        assertTrue(OkHttpUtils.getInstance().getOkHttpClient().cookieJar() instanceof CookieJarImpl);
        assertTrue(ImageLoader.getInstance().isInited());
        // Polled because the token arrives later from the push registration; the empty default
        // means it has not been stored yet.
        runUntil(() -> !"".equals(SpUtil.getInstance().get("device_token", "")), 10);
        // The advert is asked for once the terms are agreed.
        runUntil(() -> server.requests().stream().skip(adverts)
                .anyMatch(r -> r.path().endsWith("/advertisement/list")), 5);
        // With no advert held, the first start goes on to the guide.
        runUntil(splash::isFinishing, 10);
        // getNextStartedActivity returns the intent the splash started when it finished.
        assertEquals(GuideActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusingTheTermsExplainsWhyAndExitOrAskAgain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog terms = ShadowDialog.getLatestDialog();
        Finger.tap(terms.findViewById(R.id.btn2));

        // Refusing leaves show_scrit1 true and agree_scrit1 false, and no session is created, so
        // nothing past the pre-init has run.
        assertEquals(true, SpUtil.getInstance().get("show_scrit1", false));
        assertEquals(false, SpUtil.getInstance().get("agree_scrit1", true));
        assertNull(PrintApplication.daoSession);
        // The latest dialog is now the explanation shown after refusing, not the terms.
        Dialog why = ShadowDialog.getLatestDialog();
        assertTrue(why instanceof CommonToastDialog);
        String text = ((TextView) why.findViewById(R.id.toast_view)).getText().toString();
        assertTrue(text, text.contains("您需要同意本隐私政策才能继续使用"));

        // "我再看看" shows the terms again.
        Finger.tap(why.findViewById(R.id.btn1));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ScritToastDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(splash.isFinishing());

        // Refusing again and choosing "退出" closes the app without consent.
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn2));
        // The first tap refuses the reshown terms, and the second picks the explanation dialog's
        // btn2, which finishes the splash.
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn2));
        assertTrue(splash.isFinishing());
        assertEquals(false, SpUtil.getInstance().get("agree_scrit1", true));
    }

    /**
     * ButterKnife ignores a click until the main looper has run the re-enable posted by the one
     * before; an earlier test's pending re-enable is dropped with its looper.
     */
    static void clicksEnabled() {
        try {
            // The field is static, which is why setBoolean is given a null receiver.
            java.lang.reflect.Field f = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            f.setAccessible(true);
            f.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            // A renamed class or field fails the test here instead of leaving clicks silently
            // ignored.
            throw new AssertionError(e);
        }
    }

    static void runUntil(BooleanSupplier done, int seconds) throws InterruptedException {
        // For 10 seconds the deadline is now plus 10000 ms; the condition is checked before each
        // round.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("not within " + seconds + " s");
            // idleFor advances the main looper's clock 100 ms and runs what falls due; the real
            // sleep lets other threads make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }
}
