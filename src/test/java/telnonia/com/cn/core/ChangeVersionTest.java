/*
 * Robolectric tests open ChangeVersionActivity, tap a version row and check the activity it
 * starts, the "loginway" preference and PrintApplication.isPersonal. Before each test the terms
 * are recorded as agreed and ButterKnife clicks are re-enabled through AppStartTest.clicksEnabled.
 * waitForStart polls with AppStartTest.runUntil, because the next activity is started only after
 * work that does not finish within the tap.
 */
package telnonia.com.cn.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import telnonia.com.cn.R;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.common.view.ChangeVersionActivity;
import telnonia.com.cn.company.login.MobileLoginActivity;
import telnonia.com.cn.my.user.login.UserMobileLoginActivity;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.Finger;

/** Choosing seeker or company, and the choice kept for the next start. */
@RunWith(RobolectricTestRunner.class)
public class ChangeVersionTest {

    @Before
    public void agreed() {
        AppStartTest.clicksEnabled();
        // These are the values AppStartTest sees SplashActivity write after agreeing.
        SpUtil.getInstance().put("show_scrit1", false);
        SpUtil.getInstance().put("agree_scrit1", true);
    }

    @Test
    public void choosingAVersionKeepsItAndLeadsToThatVersionsLogin() throws Exception {
        ChangeVersionActivity page = Robolectric.buildActivity(ChangeVersionActivity.class).setup().get();
        Finger.tap(page.findViewById(R.id.ll_company_version));

        // One-tap sign-in is not available here, so the company's own login opens.
        Intent next = waitForStart(page);
        assertEquals(MobileLoginActivity.class.getName(), next.getComponent().getClassName());
        // The choice is read back through SpUtil here and straight from the preferences file
        // below.
        assertEquals("company", SpUtil.getInstance().get("loginway", ""));
        assertFalse(PrintApplication.getInstance().isPersonal());
        // Kept in the preferences file that the next start reads.
        assertEquals("company", RuntimeEnvironment.getApplication()
                .getSharedPreferences(SpUtil.FILE_NAME, Context.MODE_PRIVATE).getString("loginway", ""));

        // A fresh page is built for the second choice, which overwrites the stored company choice.
        page = Robolectric.buildActivity(ChangeVersionActivity.class).setup().get();
        Finger.tap(page.findViewById(R.id.ll_user_version));
        next = waitForStart(page);
        assertEquals(UserMobileLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(PrintApplication.getInstance().isPersonal());
    }

    @Test
    public void theVersionAlreadyInUseJustClosesThePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeVersionActivity.class);
        // With this extra, tapping the company row only finishes the page and starts nothing, as
        // the asserts below check.
        intent.putExtra("from", 2);
        ChangeVersionActivity page = Robolectric.buildActivity(ChangeVersionActivity.class, intent).setup().get();
        Finger.tap(page.findViewById(R.id.ll_company_version));
        assertTrue(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void withoutANetworkNothingIsChosen() {
        ChangeVersionActivity page = Robolectric.buildActivity(ChangeVersionActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the page treat the device as offline before it acts on the
        // tap.
        shadowOf(cm).setActiveNetworkInfo(null);
        Finger.tap(page.findViewById(R.id.ll_user_version));

        assertEquals("无网络连接！", ShadowToast.getTextOfLatestToast());
        // The empty default shows that loginway was never written.
        assertEquals("", SpUtil.getInstance().get("loginway", ""));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    private static Intent waitForStart(android.app.Activity page) throws InterruptedException {
        // A one-element array lets the lambda keep the intent it found, because
        // getNextStartedActivity removes the intent it returns.
        Intent[] next = new Intent[1];
        AppStartTest.runUntil(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null, 10);
        return next[0];
    }
}
