/*
 * Follows the push device token from registration to the server: agreeing to the terms on the
 * splash registers with PushAgent, and the token it returns must be stored in SpUtil under
 * "device_token". A seeker login must then write a push_device row holding that token. runUntil
 * advances the main looper and real time together, so HTTP calls to StubServer can complete, and
 * clicksEnabled resets ButterKnife's static click debounce so a tap is not ignored.
 */
package telnonia.com.cn.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.EditText;
import android.os.Looper;

import com.umeng.message.PushAgent;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;
import telnonia.com.cn.R;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.common.view.SplashActivity;
import telnonia.com.cn.my.user.LoginActivity;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.Finger;

/**
 * Once the user agrees to the terms on the splash, the app registers for push;
 * the device token that the push service hands out is kept under "device_token" and sent to the
 * server when the user logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    /** Runs the app (main looper and real time, for the network) until the condition holds. */
    static void runUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls for up to 10 seconds and returns quietly on timeout, so a failure shows up in the
        // caller's next assertion.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** ButterKnife ignores a click until its re-enable has run; an earlier test's is dropped with its looper. */
    static void clicksEnabled() throws ReflectiveOperationException {
        // A static field, so setBoolean takes null as the instance; setting it to true lets the
        // next tap through at once.
        java.lang.reflect.Field f = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        f.setAccessible(true);
        f.setBoolean(null, true);
    }

    @Test
    public void tokenIsKeptAtTheStartAndSentAtLogin() throws Exception {
        Store store = StubServer.ensureStarted().store();
        Application app = RuntimeEnvironment.getApplication();
        // Starts from an empty stored token, so the later equality shows the splash flow itself
        // stored it.
        assertEquals("", SpUtil.getInstance().get("device_token", ""));

        // The start: the splash's terms dialog, agreed.
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Taps btn1 of the latest dialog, the splash's terms dialog, to agree, then idles so
        // registration runs.
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn1));
        shadowOf(Looper.getMainLooper()).idle();

        String token = PushAgent.getInstance(app).getRegistrationId();
        assertFalse(token.isEmpty());
        assertEquals(token, SpUtil.getInstance().get("device_token", ""));

        // A seeker logs in: the app sends the kept token for the account.
        String mobile = "139" + (System.nanoTime() % 100_000_000L + 100_000_000L);
        Object userId = store.insert("user", Store.row("mobileNum", mobile, "password", "secret6", "perName", "Li")).get("id");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_name)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_login_pw)).setText("secret6");
        // Must come before the first tap, because a debounce left disabled by an earlier test
        // would swallow it.
        clicksEnabled();
        Finger.tap(login.findViewById(R.id.lay_protocol));
        // Idling after the protocol tap lets ButterKnife's re-enable run before the login tap.
        shadowOf(Looper.getMainLooper()).idle();
        Finger.tap(login.findViewById(R.id.btn_login));
        // The server stores userId as text, so the lookup converts the generated id with
        // String.valueOf.
        runUntil(() -> store.one("push_device", "kind", "personal", "userId", String.valueOf(userId)) != null);

        Map<String, Object> device = store.one("push_device", "kind", "personal", "userId", String.valueOf(userId));
        assertEquals(token, device.get("deviceTokens"));
        // platForm "1" is the value the login sends for this app's device rows.
        assertEquals("1", device.get("platForm"));
    }

    /** A token the service already gave is kept at once, before the register callback answers. */
    @Test
    public void knownTokenIsKeptBeforeTheCallback() {
        Application app = RuntimeEnvironment.getApplication();
        // Registering first makes the push service already hold a token before initPushData runs.
        PushAgent.getInstance(app).register(null);
        String token = PushAgent.getInstance(app).getRegistrationId();

        // No looper idle follows, so the token must be written synchronously inside initPushData,
        // not in the later register callback.
        PrintApplication.getInstance().initPushData();
        assertEquals(token, SpUtil.getInstance().get("device_token", ""));
    }
}
