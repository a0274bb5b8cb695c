/*
 * Drives a password reset through the app's screens against the server's store. The number screen
 * starts the code screen in mode 2. The code read back for that number leads to the password
 * screen. The new password then signs in from the login screen. Each step opens the next activity
 * from the intent the previous step started, so the steps only work in this order. The second test
 * shows that a mismatch and a short password are refused by the screen itself, because the reset
 * endpoint's request count stays the same.
 */
package telnonia.com.cn.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import telnonia.com.cn.R;
import telnonia.com.cn.common.view.HomeActivity;
import telnonia.com.cn.my.user.FindPasswordActivity;
import telnonia.com.cn.my.user.FindPasswordSuccesActivity;
import telnonia.com.cn.my.user.LoginActivity;
import telnonia.com.cn.my.user.RegisterCodeActivity;
import telnonia.com.cn.my.user.RegisterPasswordActivity;

/** A new password through the server's code; it works at the next login. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest extends AccountTestBase {

    @Test
    public void theNewPasswordWorksAtTheNextLogin() throws Exception {
        // The account starts with another password, so the final login can only succeed if the
        // reset replaced it.
        account("13900000301", "old-secret");
        FindPasswordActivity find = open(FindPasswordActivity.class, new Intent());
        type(find, R.id.et_login_name, "13900000301");
        tap(find, R.id.btn_login);
        Intent toCode = next(find, 15);
        assertNotNull("no code screen", toCode);
        // The type extra of 2 is what the code screen receives in this flow; 0 is only the
        // fallback, so an intent without the extra fails here.
        assertEquals(2, toCode.getIntExtra("type", 0));

        RegisterCodeActivity codeScreen = open(RegisterCodeActivity.class, toCode);
        // The code is read back for the same number under the "reset" purpose, the one the reset
        // flow asked the server to issue.
        type(codeScreen, R.id.et_code, code("13900000301", "reset"));
        Intent toPassword = next(codeScreen, 15);
        assertNotNull("no password screen", toPassword);
        assertEquals(RegisterPasswordActivity.class.getName(), toPassword.getComponent().getClassName());

        RegisterPasswordActivity pw = open(RegisterPasswordActivity.class, toPassword);
        type(pw, R.id.et_psw, "new-secret");
        type(pw, R.id.et_psw1, "new-secret");
        tap(pw, R.id.btn_login);
        Intent done = next(pw, 15);
        assertNotNull(done);
        assertEquals(FindPasswordSuccesActivity.class.getName(), done.getComponent().getClassName());

        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.et_login_name, "13900000301");
        type(login, R.id.et_login_pw, "new-secret");
        // Accepting the terms is needed, since LoginTest shows the login stops before the server
        // without it.
        tap(login, R.id.lay_protocol);
        tap(login, R.id.btn_login);
        Intent home = next(login, 15);
        assertNotNull("the new password did not sign in", home);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void differentPasswordsAreRefusedBeforeTheServer() throws Exception {
        // Counted first, so the last assert proves neither refused tap reached the reset endpoint.
        int before = requests("/new/user/reset/password");
        RegisterPasswordActivity pw = open(RegisterPasswordActivity.class,
                new Intent().putExtra("mobile", "13900000302").putExtra("type", 2));
        type(pw, R.id.et_psw, "secret302");
        type(pw, R.id.et_psw1, "secret303");
        tap(pw, R.id.btn_login);
        assertTrue(toastShows("密码和确认密码不一致", 2));
        // The confirmation is typed first, so both fields end up equal and five characters long,
        // and only the length rule can trip.
        type(pw, R.id.et_psw1, "short");
        type(pw, R.id.et_psw, "short");
        tap(pw, R.id.btn_login);
        assertTrue(toastShows("密码不能少于6位", 2));
        assertEquals(before, requests("/new/user/reset/password"));
    }
}
