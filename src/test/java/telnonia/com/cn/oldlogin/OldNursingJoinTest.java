/*
 * Covers joining part-time nursing from the signed-in user center and the steps of the care
 * sign-up, checking the screens, the "nurse" rows written to StubServer's store and the scheme of
 * the join requests. careType() seeds a care type with a unique id plus a fee level, and
 * keptSeeker() registers through OldLoginJobTest.register() and keeps the e-mail on the phone as
 * the user name that an auto-login uses. findByTag() then finds the care type's view by that id in
 * the form the screen builds. The tests reuse OldLoginJobTest.runUntil() to wait on server
 * replies, and they count requests before acting so that only the requests made afterwards are
 * inspected.
 */
package telnonia.com.cn.oldlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.TextView;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import stubserver.Store;
import stubserver.StubServer;
import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.epeihu.view.NursingSignUp2Activity;
import telnonia.com.cn.epeihu.view.TipsActivity;
import telnonia.com.cn.epeihu.view.VerifySignUpActivity;
import telnonia.com.cn.fragment.NewMainActivity;
import telnonia.com.cn.newversion.MyInfoActivity;
import telnonia.com.cn.oldhome.OldHomesTest;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.tab.PeihuActivity;
import telnonia.com.cn.tab.UserLoginActivity;
import telnonia.com.cn.Finger;

/**
 * The login page as the user center's part-time nursing entry opens it (type 2, auto-login): a
 * signed-in seeker who has not joined is shown the join form, picks a care type and a fee, and
 * joins; her care home's 个人信息 then shows her information.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DoctorApplication.class)
public class OldNursingJoinTest {
    /**
     * StubServer's store, used to seed care types, fees and resumes and to read the "nurse" row a
     * join creates.
     */
    private final Store store = StubServer.ensureStarted().store();

    /** A new care type, with a fee level to join at: its id. */
    private String careType() {
        // A fresh TypeId per call, so findByTag matches only the view built for this test's type.
        String typeId = "olt" + System.nanoTime();
        store.insert("old_nurse_type", Store.row("TypeId", typeId, "TypeName", "术后陪护"));
        // A fee row is added only when none exists, so every test shares the first fee row, and
        // the price assertion reads that same first row.
        if (store.all("old_nurse_fee").isEmpty()) store.insert("old_nurse_fee", Store.row("NurseLevel", "初级", "Price", "150"));
        return typeId;
    }

    /** A seeker registered with secret1 and kept on the phone as the one to sign in. */
    private static Map<String, Object> keptSeeker(String prefix) throws InterruptedException {
        String email = prefix + System.nanoTime() + "@mail.example";
        // Registered with "secret1", which the auto-login tests rely on.
        Map<String, Object> account = OldLoginJobTest.register(email, "secret1");
        // Keeps the e-mail as the saved user name, which the auto-login reads to sign in.
        SharedPreferencesclass.saveUserName(RuntimeEnvironment.getApplication(), email);
        return account;
    }

    /**
     * A seeker with no nurse row is auto-logged in on the type-2 login page, shown the join form,
     * refused until a care type is picked, and then joined.
     */
    @Test
    public void aSignedInSeekerJoinsPartTimeNursing() throws Exception {
        String typeId = careType();
        Map<String, Object> account = keptSeeker("oln");
        // Her name as the basic-info page, which registration opens, keeps it in her resume.
        store.update("old_resume", store.one("old_resume", "userId", account.get("userId")).get("id"), Store.row("userName", "何护士"));

        // Requests are counted here so that the https check below looks only at requests made by
        // this login and join.
        int before = StubServer.ensureStarted().requests().size();
        // "type" 2 with autoLogin opens the page from the user center's part-time nursing entry
        // and signs in with the kept account without any typing.
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class,
                new Intent().putExtra("type", 2).putExtra("autoLogin", true)).setup().get();
        View joinForm = login.findViewById(R.id.join_lay);
        // The join form becomes visible only after the auto-login reply shows this seeker has not
        // joined; the login inputs are hidden at that point.
        OldLoginJobTest.runUntil(() -> joinForm.getVisibility() == View.VISIBLE, 10);
        assertEquals(View.GONE, login.findViewById(R.id.login_input).getVisibility());

        Finger.tap(login.findViewById(R.id.join_btn));
        // Tapping join with no care type picked is refused at once with a toast.
        assertEquals("请选择您擅长的陪护类型", ShadowToast.getTextOfLatestToast());

        Finger.tap(findByTag(login.findViewById(R.id.type_lay), typeId));
        ViewGroup fees = login.findViewById(R.id.fee_lay);
        ((CheckBox) fees.getChildAt(2).findViewById(R.id.check)).setChecked(true);
        Finger.tap(login.findViewById(R.id.join_btn));
        // The page finishes after a successful join and starts the care home.
        OldLoginJobTest.runUntil(login::isFinishing, 10);

        Intent toHome = shadowOf(login).getNextStartedActivity();
        assertEquals(PeihuActivity.class.getName(), toHome.getComponent().getClassName());
        Map<String, Object> nurse = store.one("nurse", "MyUserId", account.get("userId"));
        assertNotNull(nurse);
        assertEquals("术后陪护", nurse.get("Skilled"));
        assertEquals(store.all("old_nurse_fee").get(0).get("Price"), nurse.get("Price"));
        // Every login or join request made since the count must have gone over https; allMatch is
        // true for an empty stream, and the row checks above show that the join took place.
        assertTrue(StubServer.ensureStarted().requests().stream().skip(before)
                .filter(r -> r.body().contains("LoginForTelnoNia") || r.body().contains("JoinPeihu")).allMatch(r -> r.isHttps()));

        // Her home's 个人信息 shows her information, her star rating none yet.
        PeihuActivity home = Robolectric.buildActivity(PeihuActivity.class, toHome).setup().get();
        // The care home loads the nurse's name from the resume name set before the join.
        OldLoginJobTest.runUntil(() -> "何护士".equals(((TextView) home.findViewById(R.id.nurse_name)).getText().toString()), 10);
        Finger.tap(home.findViewById(R.id.person_info_check_layout));
        // Tapping the 个人信息 row starts MyInfoActivity, which is opened from that intent so it gets
        // the same extras.
        Intent toInfo = shadowOf(home).getNextStartedActivity();
        assertEquals(MyInfoActivity.class.getName(), toInfo.getComponent().getClassName());
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class, toInfo).setup().get();
        assertEquals("何护士", ((TextView) info.findViewById(R.id.myinfo_username)).getText().toString());
        assertEquals("个人擅长：术后陪护", ((TextView) info.findViewById(R.id.myinfo_Skill)).getText().toString());
        // A nurse who has just joined has no rating yet, so the rating is exactly 0.
        assertEquals(0f, ((RatingBar) info.findViewById(R.id.myinfo_ratingBar)).getRating(), 0f);
    }

    /** The sliding home's 兼职, for a seeker who has joined neither service: 陪护 chosen and joined, over https. */
    @Test
    public void theSlidingHomesCareLoginAndJoinGoOverHttps() throws Exception {
        // The same seeker setup as above, but the join starts from the sliding home's menu.
        String typeId = careType();
        Map<String, Object> account = keptSeeker("ols");
        store.update("old_resume", store.one("old_resume", "userId", account.get("userId")).get("id"), Store.row("userName", "何护士"));
        // The guide is marked as seen and "result" set to "0", so the home opens signed in with
        // the kept account.
        RuntimeEnvironment.getApplication().getSharedPreferences("search", android.content.Context.MODE_PRIVATE).edit()
                .putBoolean("first_guide_41", false).putString("result", "0").commit();
        int before = StubServer.ensureStarted().requests().size();
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        OldHomesTest.openMenu(home, R.id.top_title_back_btn);
        Finger.tap(home.findViewById(R.id.menu_part_time_job));
        View choose = home.findViewById(R.id.choose_lay);
        // The choice between services appears only after the signed-in check finds no membership;
        // 陪护 is then picked and the same type-and-fee form is filled.
        OldLoginJobTest.runUntil(() -> choose.getVisibility() == View.VISIBLE, 10);
        Finger.tap(home.findViewById(R.id.choose_peihu_img));
        Finger.tap(findByTag(home.findViewById(R.id.type_lay), typeId));
        ((CheckBox) ((ViewGroup) home.findViewById(R.id.fee_lay)).getChildAt(2).findViewById(R.id.check)).setChecked(true);
        Finger.tap(home.findViewById(R.id.join_btn));
        // Nothing on screen is waited for; the test waits for the "nurse" row, which is written
        // only when the join request succeeds.
        OldLoginJobTest.runUntil(() -> store.one("nurse", "MyUserId", account.get("userId")) != null, 10);
        assertTrue(StubServer.ensureStarted().requests().stream().skip(before)
                .filter(r -> r.body().contains("LoginForTelnoNia") || r.body().contains("JoinPeihu")).allMatch(r -> r.isHttps()));
    }

    /**
     * A kept password the server refuses stops the auto-login: the page shows login_network_err,
     * the join form stays hidden and no nurse row is made.
     */
    @Test
    public void aWrongKeptPasswordIsRefusedWithoutJoining() throws Exception {
        Map<String, Object> account = keptSeeker("olx");
        // The stored password is changed after keptSeeker, so the credentials kept on the phone
        // stop matching.
        store.update("old_account", account.get("id"), Store.row("password", "changed9"));

        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class,
                new Intent().putExtra("type", 2).putExtra("autoLogin", true)).setup().get();
        OldLoginJobTest.runUntil(() -> login.getString(R.string.login_network_err).equals(ShadowToast.getTextOfLatestToast()), 10);
        // Runs any work still posted after the toast before the form's visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, login.findViewById(R.id.join_lay).getVisibility());
        assertNull(store.one("nurse", "MyUserId", account.get("userId")));
    }

    /** Signed in as one account, another account's e-mail and password typed and 登录 tapped: that account is logged in. */
    @Test
    public void anotherAccountTypedOnTheLoginPageIsTheOneLoggedIn() throws Exception {
        // Two accounts are registered; the one with "secret2" is typed in by hand, and the other
        // registration happens last.
        String other = "olo" + System.nanoTime() + "@mail.example";
        Map<String, Object> otherAccount = OldLoginJobTest.register(other, "secret2");
        OldLoginJobTest.register("olk" + System.nanoTime() + "@mail.example", "secret1");

        org.robolectric.android.controller.ActivityController<UserLoginActivity> page =
                Robolectric.buildActivity(UserLoginActivity.class, new Intent().putExtra("type", 0)).setup();
        UserLoginActivity login = page.get();
        ((EditText) login.findViewById(R.id.et_login_name)).setText(other);
        ((EditText) login.findViewById(R.id.et_login_pw)).setText("secret2");
        Finger.tap(login.findViewById(R.id.btn_login));
        // The page stores the e-mail of the account that logged in, and the test waits until it
        // equals the typed one.
        OldLoginJobTest.runUntil(() -> other.equals(SharedPreferencesclass.getEmail(login)), 10);
        assertEquals(String.valueOf(otherAccount.get("userId")), SharedPreferencesclass.getUserID(login));
        // Takes the page through pause, stop and destroy so that it ends before the next test.
        page.pause().stop().destroy();
    }

    /** 陪护师报名: the agreement's name loaded, a code sent to the number and typed, then the second step. */
    @Test
    public void theCareSignUpSendsACodeAndGoesOnWithIt() throws Exception {
        // floorMod keeps the remainder between 0 and 99999999 even if nanoTime is negative, and
        // %08d pads it to eight digits; a remainder of 1234 gives "13900001234", always eleven
        // digits.
        String mobile = "139" + String.format("%08d", Math.floorMod(System.nanoTime(), 100_000_000L));
        VerifySignUpActivity signUp = Robolectric.buildActivity(VerifySignUpActivity.class).setup().get();
        TextView tips = signUp.findViewById(R.id.tv_tips3);
        // The agreement's name arrives from the server, so the test waits for the whole line
        // before tapping it.
        OldLoginJobTest.runUntil(() -> "查阅《陪护师服务协议》".equals(tips.getText().toString()), 10);
        Finger.tap(tips);
        Intent toTips = shadowOf(signUp).getNextStartedActivity();
        assertEquals(TipsActivity.class.getName(), toTips.getComponent().getClassName());
        // The agreement page gets its title through the "TITLE" extra.
        assertEquals("陪护师服务协议", toTips.getStringExtra("TITLE"));

        ((EditText) signUp.findViewById(R.id.mobile_num)).setText(mobile);
        Finger.tap(signUp.findViewById(R.id.get_valide_code));
        // The code row is looked up by number and purpose "nurse_signup", and the success toast
        // must also be showing before the code is read.
        OldLoginJobTest.runUntil(() -> store.one("sms_code", "mobileNum", mobile, "purpose", "nurse_signup") != null
                && "已成功发送验证码到你的手机".equals(ShadowToast.getTextOfLatestToast()), 10);
        // The code is read from the store, which holds what the server sent to the number.
        String code = String.valueOf(store.one("sms_code", "mobileNum", mobile, "purpose", "nurse_signup").get("code"));
        ((EditText) signUp.findViewById(R.id.mobile_valide_code)).setText(code);
        Finger.tap(signUp.findViewById(R.id.regist_btn));
        // peekNextStartedActivity leaves the intent in the queue, so getNextStartedActivity on the
        // next line can still take it.
        OldLoginJobTest.runUntil(() -> shadowOf(signUp).peekNextStartedActivity() != null, 10);
        Intent toStep2 = shadowOf(signUp).getNextStartedActivity();
        assertEquals(NursingSignUp2Activity.class.getName(), toStep2.getComponent().getClassName());
        assertEquals(mobile, toStep2.getStringExtra("Mobile"));
        // The second step receives the verified number as "Mobile" and "1" as "status".
        assertEquals("1", toStep2.getStringExtra("status"));
    }

    /**
     * Searches the tree depth-first in child order and returns the first view whose tag equals
     * tag, or null when none does; tag must not be null because equals is called on it.
     */
    private static View findByTag(ViewGroup group, Object tag) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (tag.equals(child.getTag())) return child;
            if (child instanceof ViewGroup) {
                View found = findByTag((ViewGroup) child, tag);
                if (found != null) return found;
            }
        }
        return null;
    }
}
