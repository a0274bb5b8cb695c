/*
 * Tests the page that binds a third-party login to an existing account or opens a new one. open
 * starts the page with a Weibo id, type sina and from 0, and bind fills the e-mail and password
 * and taps the submit button. Success shows as the page finishing, an old_weibo row linking the id
 * to a userId, and the search shared preferences holding result 0 and that userID. The skip test
 * also waits until no thread is running code of the page's nested classes.
 */
package telnonia.com.cn.oldlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import java.util.Arrays;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import stubserver.Store;
import stubserver.StubServer;
import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.newversion.MyWeiboBindEmailActivity;
import telnonia.com.cn.Finger;

/**
 * The bind page that a Weibo (or QQ, WeChat) login with no account behind it opens: the login is
 * bound to an account by its e-mail and password, and the page closes signed in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DoctorApplication.class)
public class OldWeiboBindTest {
    /**
     * All tests share this store, so Weibo ids and e-mails carry System.nanoTime.
     */
    private final Store store = StubServer.ensureStarted().store();

    private static MyWeiboBindEmailActivity open(String weiboId) {
        Intent it = new Intent().putExtra("WeiboId", weiboId).putExtra("WeiboType", "sina").putExtra("from", "0");
        return Robolectric.buildActivity(MyWeiboBindEmailActivity.class, it).setup().get();
    }

    private static void bind(MyWeiboBindEmailActivity page, String email, String password) {
        ((EditText) page.findViewById(R.id.et_bind_name)).setText(email);
        ((EditText) page.findViewById(R.id.et_bind_pw)).setText(password);
        Finger.tap(page.findViewById(R.id.btn_findpsw_btn));
    }

    @Test
    public void aWeiboLoginIsBoundToTheAccountAndSignsIn() throws Exception {
        String email = "olb" + System.nanoTime() + "@mail.example";
        Map<String, Object> account = OldLoginJobTest.register(email, "secret1");
        // A fresh id means the old_weibo lookup can only find the row this test binds.
        String weiboId = "wb" + System.nanoTime();
        MyWeiboBindEmailActivity page = open(weiboId);
        bind(page, email, "secret1");
        OldLoginJobTest.runUntil(page::isFinishing, 10);

        Map<String, Object> bound = store.one("old_weibo", "WeiboId", weiboId);
        // Both sides go through String.valueOf, so a number and a text form of the same id still
        // compare equal.
        assertEquals(String.valueOf(account.get("userId")), String.valueOf(bound.get("userId")));
        SharedPreferences search = RuntimeEnvironment.getApplication().getSharedPreferences("search", Context.MODE_PRIVATE);
        // result 0 is what the bind leaves in the search preferences on success.
        assertEquals("0", search.getString("result", ""));
        assertEquals(String.valueOf(account.get("userId")), search.getString("userID", ""));
    }

    @Test
    public void aShortPasswordOrAWrongOneDoesNotBind() throws Exception {
        String email = "olc" + System.nanoTime() + "@mail.example";
        OldLoginJobTest.register(email, "secret1");
        String weiboId = "wb" + System.nanoTime();
        MyWeiboBindEmailActivity page = open(weiboId);
        // A 3-character password is refused by the page itself, so the toast is there without
        // waiting.
        bind(page, email, "abc");
        assertEquals("密码长度只能是6-20位字符", ShadowToast.getTextOfLatestToast());
        bind(page, email, "secret2");
        // A correct-length but wrong password reaches the server, and its refusal toast is
        // awaited.
        OldLoginJobTest.runUntil(() -> "失败了，请稍后重试".equals(ShadowToast.getTextOfLatestToast()), 10);
        assertFalse(page.isFinishing());
        // Neither failure created a binding for this Weibo id.
        assertNull(store.one("old_weibo", "WeiboId", weiboId));
    }

    @Test
    public void skippingOpensAnAccountAndItsRequestThreadEnds() throws Exception {
        String weiboId = "wbs" + System.nanoTime();
        Intent it = new Intent().putExtra("WeiboId", weiboId).putExtra("WeiboType", "sina").putExtra("from", "0");
        ActivityController<MyWeiboBindEmailActivity> c = Robolectric.buildActivity(MyWeiboBindEmailActivity.class, it).setup();
        MyWeiboBindEmailActivity page = c.get();
        // Skipping opens an account without e-mail or password, and the new account's id is what
        // gets bound and kept.
        Finger.tap(page.findViewById(R.id.btn_skip_btn));
        OldLoginJobTest.runUntil(page::isFinishing, 10);
        Map<String, Object> bound = store.one("old_weibo", "WeiboId", weiboId);
        assertEquals(String.valueOf(bound.get("userId")), RuntimeEnvironment.getApplication()
                .getSharedPreferences("search", Context.MODE_PRIVATE).getString("userID", ""));
        // no thread of the page is left waiting once its answer was handled
        OldLoginJobTest.runUntil(() -> Thread.getAllStackTraces().values().stream().noneMatch(trace -> Arrays.stream(trace)
                .anyMatch(f -> f.getClassName().startsWith(MyWeiboBindEmailActivity.class.getName() + "$"))), 5);
        // Destroyed only after the thread check, so the check covers the page while it is still
        // alive.
        c.destroy();
    }
}
