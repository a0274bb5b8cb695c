/*
 * Drives the doctor sign-in screens under Robolectric against the stub server's store. account()
 * seeds an account and a resume row for one user id, and login() fills both fields on a fresh
 * login screen and presses the button. The first test opens the doctors' centre while signed out
 * and follows the login screen it starts. It signs in, hands the result back to the centre, then
 * checks the centre, a second centre and the basic-information page. The second test checks that
 * empty fields, a wrong password and an unknown account each leave the screen open with a toast
 * and make no doctor row.
 */
package telnonia.com.cn.olddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import stubserver.Store;
import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.newversion.DoctorLoginActivity;
import telnonia.com.cn.tab.DoctorBasicInfActivity;
import telnonia.com.cn.tab.DoctorNurseActivity;

/** A doctor not yet signed in opens the centre, logs in through the doctors' login and reaches it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DoctorApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoctorLoginTest extends OldDoctorTestBase {

    /**
     * Deletes before inserting, so a repeated id ends with exactly one account row and one resume
     * row. The old_doctor row is removed too, so any doctor row found later was made by the
     * sign-in itself.
     */
    void account(String userId, String email, String password, String name) {
        store.deleteWhere("old_account", Store.matcher("userId", userId));
        store.deleteWhere("old_doctor", Store.matcher("UserId", userId));
        store.insert("old_account", Store.row("userId", userId, "userName", "u" + userId, "email", email, "password", password));
        store.deleteWhere("old_resume", Store.matcher("userId", userId));
        store.insert("old_resume", Store.row("userId", userId, "userName", name, "sex", "男", "email", email,
                "mobileNum", "13900005101", "relationPhone", "", "imNum", "", "jobFunction1", "3",
                "birthday", "1980-01-02", "domicile_Name", "北京", "degreeScript", "本科", "location_P", "北京",
                "location", "东城区", "selfDescription", ""));
    }

    /**
     * Each call opens a new login screen, so the returned activity is the one whose finishing
     * state the caller asserts.
     */
    DoctorLoginActivity login(String name, String password) {
        DoctorLoginActivity login = open(DoctorLoginActivity.class, new Intent());
        type(login, R.id.et_login_name, name);
        type(login, R.id.et_login_pw, password);
        tap(login, R.id.btn_login);
        return login;
    }

    @Test
    public void aDoctorLogsInAndReachesTheCentre() throws Exception {
        account("5101", "li5101@example.com", "pw5101", "李医生");
        DoctorNurseActivity centre = open(DoctorNurseActivity.class, new Intent());
        ShadowActivity shadow = shadowOf(centre);
        // Not signed in: the service login fails and the doctors' login opens.
        assertTrue(runUntil(() -> shadow.peekNextStartedActivityForResult() != null, 15));
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        assertEquals(DoctorLoginActivity.class.getName(), asked.intent.getComponent().getClassName());

        // Opening the login screen with the exact intent the centre sent ties its result to that
        // request.
        DoctorLoginActivity login = open(DoctorLoginActivity.class, asked.intent);
        type(login, R.id.et_login_name, "li5101@example.com");
        type(login, R.id.et_login_pw, "pw5101");
        tap(login, R.id.btn_login);
        assertTrue(runUntil(login::isFinishing, 20));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // the typed password went over https only
        assertTrue(server.requests().stream().anyMatch(r -> r.path().endsWith("/mobile/login")));
        // Any request to the login path, and any request whose body carries the typed password,
        // must have gone over https.
        assertTrue(server.requests().stream().filter(r -> r.path().endsWith("/mobile/login") || r.body().contains("pw5101")).allMatch(r -> r.isHttps()));
        Map<String, Object> doctor = store.one("old_doctor", "UserId", "5101");
        assertNotNull(doctor);
        assertEquals("李医生", doctor.get("DoctorName"));

        // Delivers RESULT_OK for the recorded request, as a return from the login screen would, so
        // the centre can load the signed-in doctor.
        shadow.receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertTrue(runUntil(() -> "李医生".equals(text(centre, R.id.my_clinic_name)), 15));
        assertEquals("李医生", text(centre, R.id.per_inf_name));

        // Signed in now: the centre opens straight on the doctor's own page.
        DoctorNurseActivity again = open(DoctorNurseActivity.class, new Intent());
        assertTrue(runUntil(() -> "李医生".equals(text(again, R.id.my_clinic_name)), 15));
        // No login screen is requested this time, since the doctor row now exists.
        assertEquals(null, shadowOf(again).peekNextStartedActivityForResult());
        // its title's 返回 shows whole: one line, within the button
        android.widget.Button back = again.findViewById(R.id.title_back_btn);
        picture(again, "doctor-centre-title");
        assertEquals(1, back.getLineCount());
        // The first line's width must fit inside the button's width minus its total left and right
        // padding, so the word is not cut off.
        assertTrue(back.getLayout().getLineWidth(0) <= back.getWidth() - back.getTotalPaddingLeft() - back.getTotalPaddingRight());

        // Nothing submitted yet: the basic-information page does not say it waits for review, it goes on to the centre.
        DoctorBasicInfActivity basic = open(DoctorBasicInfActivity.class, new Intent());
        // Passes once the basic-information page starts the centre rather than staying put.
        assertTrue(runUntil(() -> {
            Intent next = shadowOf(basic).getNextStartedActivity();
            return next != null && DoctorNurseActivity.class.getName().equals(next.getComponent().getClassName());
        }, 15));
    }

    @Test
    public void emptyFieldsAWrongPasswordAndAnUnknownAccountDoNotSignIn() throws Exception {
        account("5102", "wang5102@example.com", "pw5102", "王医生");
        DoctorLoginActivity empty = login("", "pw5102");
        assertTrue(toastShows("请输入邮箱/用户名", 5));
        assertFalse(empty.isFinishing());
        login("wang5102@example.com", "");
        assertTrue(toastShows("请输入密码", 5));

        // A wrong password and an unknown account both get the same toast as each other.
        DoctorLoginActivity wrong = login("wang5102@example.com", "nope");
        assertTrue(toastShows("登录失败，请稍后重试!", 15));
        assertFalse(wrong.isFinishing());
        DoctorLoginActivity unknown = login("nobody5102@example.com", "pw5102");
        assertTrue(toastShows("登录失败，请稍后重试!", 15));
        assertFalse(unknown.isFinishing());
        // account() deleted any doctor row for 5102, so a count of 0 shows that none of the four
        // attempts signed in.
        assertEquals(0, store.count("old_doctor", "UserId", "5102"));
    }
}
