/*
 * Checks the older registration page's own rules and its check that an e-mail is free. fill types
 * the three fields, taps the done button and idles the main looper, so each toast or icon is in
 * place before the caller asserts. The first test counts the server's requests before and after to
 * show that refused forms never reach register, login or changeEmail. The others register accounts
 * through OldLoginJobTest.register and compare the old_account counts in the store.
 */
package telnonia.com.cn.oldlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;
import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.newversion.MyResumeCenterRegisterPage;
import telnonia.com.cn.Finger;

/** The older registration page's checks: empty e-mail, password length and repeat, an e-mail already kept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DoctorApplication.class)
public class OldRegisterRulesTest {
    /**
     * Both the server's request log and its store are read, so the whole server is kept, not just
     * its store.
     */
    private final StubServer server = StubServer.ensureStarted();

    private static void fill(MyResumeCenterRegisterPage page, String email, String password, String again) {
        ((EditText) page.findViewById(R.id.et_register_name)).setText(email);
        ((EditText) page.findViewById(R.id.et_register_pw)).setText(password);
        ((EditText) page.findViewById(R.id.et_register_pw_again)).setText(again);
        Finger.tap(page.findViewById(R.id.regist_done_btn));
        // Idling runs the click's posted work, so the latest toast belongs to this fill and not to
        // the one before.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void emptyOrShortOrUnrepeatedPasswordsAreRefusedBeforeAnyRequest() {
        MyResumeCenterRegisterPage page = Robolectric.buildActivity(MyResumeCenterRegisterPage.class).setup().get();
        // Only requests made after this count are checked, so ones left from earlier tests are
        // ignored.
        int before = server.requests().size();
        fill(page, "", "secret1", "secret1");
        assertEquals(page.getString(R.string.fill_email), ShadowToast.getTextOfLatestToast());
        fill(page, "new@mail.example", "", "");
        assertEquals(page.getString(R.string.input_password), ShadowToast.getTextOfLatestToast());
        // abc has 3 characters, below the 6 to 20 that the toast states.
        fill(page, "new@mail.example", "abc", "abc");
        assertEquals("密码长度只能是6-20位字符", ShadowToast.getTextOfLatestToast());
        fill(page, "new@mail.example", "secret1", "secret2");
        assertEquals(page.getString(R.string.passwords_not_match), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, page.findViewById(R.id.img_password_verify_error).getVisibility());
        // The check skips the requests made before, and the path must fully match one of the three
        // alternatives.
        assertTrue(server.requests().stream().skip(before).noneMatch(r -> r.path().matches("/mobile/(register|login|changeEmail)")));
    }

    @Test
    public void anEmailAlreadyRegisteredIsRefused() throws Exception {
        String email = "olr" + System.nanoTime() + "@mail.example";
        OldLoginJobTest.register(email, "secret1");
        // The count is read rather than assumed to be 1, so the assertion below only proves that
        // nothing was added.
        int accounts = server.store().count("old_account", "email", email);

        MyResumeCenterRegisterPage page = Robolectric.buildActivity(MyResumeCenterRegisterPage.class).setup().get();
        // Focus starts on the name field, as when a user types there, so the page's address check
        // can run when focus leaves it.
        page.findViewById(R.id.et_register_name).requestFocus();
        fill(page, email, "secret3", "secret3");
        OldLoginJobTest.runUntil(() -> "邮箱已经注册".equals(ShadowToast.getTextOfLatestToast()), 10);
        // Staying open shows the refusal did not end the registration flow.
        assertFalse(page.isFinishing());
        assertEquals(accounts, server.store().count("old_account", "email", email));
    }

    @Test
    public void anEmailMadeMalformedAfterItsCheckIsNotRegistered() throws Exception {
        String email = "olm" + System.nanoTime() + "@mail.example";
        String broken = email.replace("@", "");
        ActivityController<MyResumeCenterRegisterPage> c = Robolectric.buildActivity(MyResumeCenterRegisterPage.class).setup();
        MyResumeCenterRegisterPage page = c.get();
        EditText name = page.findViewById(R.id.et_register_name);
        name.requestFocus();
        name.setText(email);
        page.findViewById(R.id.et_register_pw).requestFocus();
        // Moving focus to the password field starts the address check. The ok icon appears only
        // once the server has found the address free.
        OldLoginJobTest.runUntil(() -> page.findViewById(R.id.img_email_ok).getVisibility() == View.VISIBLE, 10);
        // the address found free is broken, the field left and register tapped: nothing is registered
        name.requestFocus();
        name.setText(broken);
        page.findViewById(R.id.et_register_pw).requestFocus();
        // The address without @ is marked wrong at once, with no wait for a server answer.
        assertEquals(View.VISIBLE, page.findViewById(R.id.img_email_error).getVisibility());
        // This register attempt with the broken address must leave no account, which is asserted
        // after the good one goes through.
        fill(page, broken, "secret1", "secret1");
        // put right again, the address is checked and registered
        name.requestFocus();
        fill(page, email, "secret1", "secret1");
        // The page finishing marks a completed registration.
        OldLoginJobTest.runUntil(page::isFinishing, 10);
        assertEquals(0, server.store().count("old_account", "email", broken));
        assertEquals(1, server.store().count("old_account", "email", email));
        c.destroy();
    }
}
