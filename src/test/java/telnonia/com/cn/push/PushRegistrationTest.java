package telnonia.com.cn.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import com.umeng.message.PushAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;
import telnonia.com.cn.R;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.common.view.SplashActivity;
import telnonia.com.cn.utils.SpUtil;

/**
 * Job 1 of issue 12: once the user agrees to the terms on the splash, the app registers for push;
 * the device token that the push service hands out is kept under "device_token".
 */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    @Test
    public void agreeingOnTheSplashRegistersAndKeepsTheToken() {
        StubServer.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("", SpUtil.getInstance().get("device_token", ""));

        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog terms = ShadowDialog.getLatestDialog();
        terms.findViewById(R.id.btn1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        String token = PushAgent.getInstance(app).getRegistrationId();
        assertFalse(token.isEmpty());
        assertEquals(token, SpUtil.getInstance().get("device_token", ""));
    }

    /** A token the service already gave is kept at once, before the register callback answers. */
    @Test
    public void knownTokenIsKeptBeforeTheCallback() {
        Application app = RuntimeEnvironment.getApplication();
        PushAgent.getInstance(app).register(null);
        String token = PushAgent.getInstance(app).getRegistrationId();

        PrintApplication.getInstance().initPushData();
        assertEquals(token, SpUtil.getInstance().get("device_token", ""));
    }
}
