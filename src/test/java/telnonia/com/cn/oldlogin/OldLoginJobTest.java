/*
 * Drives the older login flow through the real screens against StubServer, then checks what the
 * screens show, what they keep in the "search" preferences and what the server's store and request
 * log hold. register() fills the older registration page and returns the new account's row,
 * leaving the started intent in the static opened for later tests. centerPage() and
 * showCenterPage() open the sliding home's user-center page from its menu, and logIn() fills the
 * login child of that page's ViewFlipper and taps 登录. Each step that waits on the server goes
 * through runUntil(), which keeps the main looper moving while it polls. The preference "result"
 * is "-1" while signed out and "0" once a login succeeds, and the tests set it before opening a
 * home to choose which state it starts in.
 */
package telnonia.com.cn.oldlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.function.BooleanSupplier;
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
import telnonia.com.cn.newversion.MyResumeActivity;
import telnonia.com.cn.newversion.MyResumeBasicInfoPage;
import telnonia.com.cn.newversion.MyResumeCenterRegisterPage;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.fragment.NewMainActivity;
import telnonia.com.cn.Finger;

/**
 * The older version: an account registered on the older registration page logs in on
 * the sliding home's user-center page, and the center shows that user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DoctorApplication.class)
public class OldLoginJobTest {
    /**
     * The store behind StubServer, read directly to seed rows before a screen opens and to check
     * the rows a screen's requests wrote.
     */
    private final Store store = StubServer.ensureStarted().store();

    /**
     * Polls done until it holds, between checks letting posted UI work run and giving background
     * threads real time to finish their requests; it throws AssertionError once the wall-clock
     * limit passes.
     */
    static void runUntil(BooleanSupplier done, int seconds) throws InterruptedException {
        // The 1000L makes the product a long; with seconds 10 the deadline is the current time
        // plus 10000 ms.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            // The deadline is checked only after done has failed, so a condition that turns true
            // in the last round still passes.
            if (System.currentTimeMillis() > end) throw new AssertionError("not within " + seconds + " s");
            // Advances the paused main looper's clock by 100 ms and runs every message due by
            // then, so delayed posts such as toasts and callbacks from worker threads are
            // delivered.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // A real sleep, because the work posted back to the looper comes from other threads
            // that need wall-clock time; each round costs at least 50 ms, so a 10-second limit
            // allows roughly 200 rounds at most.
            Thread.sleep(50);
        }
    }

    /** The page the last registration opened (the new account's basic information). */
    static Intent opened;

    /** Registers on the older page; returns the new account's row. */
    static Map<String, Object> register(String email, String password) throws InterruptedException {
        // setup() takes the activity through create, start and resume, so its views are ready to
        // be filled.
        MyResumeCenterRegisterPage page = Robolectric.buildActivity(MyResumeCenterRegisterPage.class).setup().get();
        EditText name = page.findViewById(R.id.et_register_name);
        name.requestFocus();
        name.setText(email);
        ((EditText) page.findViewById(R.id.et_register_pw)).setText(password);
        ((EditText) page.findViewById(R.id.et_register_pw_again)).setText(password);
        // A successful registration finishes this page and starts the basic-info page, which the
        // next steps rely on.
        Finger.tap(page.findViewById(R.id.regist_done_btn));
        // Waiting for isFinishing means the server's reply has been handled before the store is
        // read.
        runUntil(page::isFinishing, 10);
        // getNextStartedActivity removes the intent from the queue, and keeping it in opened lets
        // a test open the same basic-info page later.
        opened = shadowOf(page).getNextStartedActivity();
        assertEquals(MyResumeBasicInfoPage.class.getName(), opened.getComponent().getClassName());
        // The account is looked up by its e-mail, which each caller makes unique with
        // System.nanoTime(), so an earlier test's account is never matched.
        Map<String, Object> account = StubServer.ensureStarted().store().one("old_account", "email", email);
        assertNotNull(account);
        return account;
    }

    /** The sliding home (guide seen) with its user-center page (page 2) opened from the menu, signed out. */
    static FragmentActivity centerPage() {
        // "-1" marks the user as signed out, so the center opens on its login child; commit()
        // writes synchronously, before the activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("search", Context.MODE_PRIVATE).edit()
                .putString("result", "-1").commit();
        // Signed-out state is set first and then the same opening path is reused.
        return showCenterPage();
    }

    /** The sliding home's user-center page as it opens with what is kept now (signed in when "result" is not "-1"). */
    public static FragmentActivity showCenterPage() {
        // Marks the guide as seen so the home opens directly, and leaves "result" as it is so the
        // caller decides whether the user is signed in.
        RuntimeEnvironment.getApplication().getSharedPreferences("search", Context.MODE_PRIVATE).edit()
                .putBoolean("first_guide_41", false).commit();
        // A static field, so it persists between activities in the same run; it is cleared here so
        // this home does not start from a value left by an earlier one.
        NewMainActivity.userconfigjson = null;
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // The menu is opened from the title's back button; the user-center entry is only tapped
        // after that.
        telnonia.com.cn.oldhome.OldHomesTest.openMenu(home, R.id.top_title_back_btn);
        Finger.tap(home.findViewById(R.id.menu_resume_center));
        // Runs the work that the tap posted, so the center page is showing when the activity is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * Child 0 of the flipper is the login form and child 1 is the signed-in center; this only
     * types and taps, and callers wait for the outcome themselves.
     */
    static void logIn(ViewFlipper flipper, String name, String password) {
        View login = flipper.getChildAt(0);
        ((EditText) login.findViewById(R.id.et_login_name)).setText(name);
        ((EditText) login.findViewById(R.id.et_login_pw)).setText(password);
        Finger.tap(login.findViewById(R.id.btn_login));
    }

    /**
     * Registers an account, gives its resume a name and location, logs in on the center page, and
     * checks the member number, the name, what is kept afterwards and a second login.
     */
    @Test
    public void anAccountRegisteredOnTheOlderPageLogsInAndTheCenterShowsIt() throws Exception {
        // System.nanoTime() makes each e-mail unique in the shared store, so repeated runs and
        // other tests never collide.
        String email = "ol" + System.nanoTime() + "@mail.example";
        Map<String, Object> account = register(email, "secret1");
        // Registration creates the resume row keyed by the account's userId; the name and location
        // are written into it before the login, so the center can only show them by reading the
        // resume.
        Map<String, Object> resume = store.one("old_resume", "userId", account.get("userId"));
        store.update("old_resume", resume.get("id"), Store.row("userName", "林医生", "location", "0301"));

        FragmentActivity home = centerPage();
        ViewFlipper flipper = home.findViewById(R.id.qiuzhi_layout_group);
        // Signed out, so the flipper starts on the login child.
        assertEquals(0, flipper.getDisplayedChild());
        logIn(flipper, email, "secret1");

        View center = flipper.getChildAt(1);
        TextView memberNo = center.findViewById(R.id.tv_id);
        // The center counts as loaded once the flipper shows child 1 and the member line reads
        // "会员号：" followed by the account's userId.
        runUntil(() -> flipper.getDisplayedChild() == 1
                && ("会员号：" + account.get("userId")).equals(memberNo.getText().toString()), 10);
        assertEquals("0", ((TextView) center.findViewById(R.id.notify_tv)).getText().toString());
        // A successful login stores "0" under "result", and that is what later openings read as
        // signed in.
        assertEquals("0", home.getSharedPreferences("search", Context.MODE_PRIVATE).getString("result", "-1"));

        // the center reads the resume (its name and location) after the login: its name line shows the name at once,
        // and keeps it: shown when it opens again
        TextView shown = center.findViewById(R.id.name_id);
        // The name comes from the resume row written above, not from the e-mail that was typed.
        runUntil(() -> "林医生".equals(shown.getText().toString()), 10);
        assertEquals("林医生", SharedPreferencesclass.getUserName(home));
        // showCenterPage() keeps "result" at "0", so this reopening is signed in and must show the
        // kept name.
        ViewFlipper again = showCenterPage().findViewById(R.id.qiuzhi_layout_group);
        TextView name = again.getChildAt(1).findViewById(R.id.name_id);
        runUntil(() -> "林医生".equals(name.getText().toString()), 10);

        // a second account's login names its own resume at once too
        String second = "ol" + System.nanoTime() + "@mail.example";
        // A second account with its own resume name logs in after the first one; the check that
        // follows fails if the center still shows the first account's name.
        Map<String, Object> other = register(second, "secret1");
        store.update("old_resume", store.one("old_resume", "userId", other.get("userId")).get("id"), Store.row("userName", "周医生"));
        ViewFlipper next = centerPage().findViewById(R.id.qiuzhi_layout_group);
        logIn(next, second, "secret1");
        TextView nextName = next.getChildAt(1).findViewById(R.id.name_id);
        runUntil(() -> next.getDisplayedChild() == 1 && "周医生".equals(nextName.getText().toString()), 10);
    }

    /** The tab home's 我的: after each login its name line shows the resume's name (the user-info load), not the e-mail. */
    @Test
    public void theTabHomesMineNamesTheResumeAtOnceAfterEachLogin() throws Exception {
        // Each name runs a full round (register, sign out, open the tab home, log in), so the
        // second round checks that the name shown follows the new login.
        for (String saved : new String[] {"江晓岚", "周医生"}) {
            String email = "olt" + System.nanoTime() + "@mail.example";
            Map<String, Object> account = register(email, "secret1");
            store.update("old_resume", store.one("old_resume", "userId", account.get("userId")).get("id"), Store.row("userName", saved));
            // Signed out and guide seen, written together so the tab home opens on the login form.
            RuntimeEnvironment.getApplication().getSharedPreferences("search", Context.MODE_PRIVATE).edit()
                    .putString("result", "-1").putBoolean("first_guide_41", false).commit();
            telnonia.com.cn.tab.HomeActivity home = Robolectric.buildActivity(telnonia.com.cn.tab.HomeActivity.class).setup().get();
            // Taps the 我的 tab, then runs the posted work so its ViewFlipper exists before it is
            // looked up.
            Finger.tap(home.findViewById(R.id.text_mine));
            shadowOf(Looper.getMainLooper()).idle();
            ViewFlipper flipper = home.findViewById(R.id.qiuzhi_layout_group);
            logIn(flipper, email, "secret1");
            TextView name = flipper.getChildAt(1).findViewById(R.id.name_id);
            // The name line must show this round's resume name, even when the previous round left
            // another name shown.
            runUntil(() -> flipper.getDisplayedChild() == 1 && saved.equals(name.getText().toString()), 10);
            // every user-info load signs in with the e-mail and the password typed
            Set<String> signIns = StubServer.ensureStarted().requests().stream()
                    .filter(r -> r.path().equals("/mobile/userInfo") && String.valueOf(account.get("userId")).equals(r.param("perParam.myUserID")))
                    .map(r -> r.header("Authorization")).collect(Collectors.toSet());
            // The set of distinct Authorization headers must equal this one Basic value (the
            // Base64 of "e-mail:secret1" in UTF-8), so at least one user-info request was made and
            // all of them carried exactly these credentials.
            assertEquals(Set.of("Basic " + Base64.getEncoder().encodeToString((email + ":secret1").getBytes(StandardCharsets.UTF_8))), signIns);
        }
    }

    /**
     * A wrong password shows the login_err toast, and the page stays on the login child with
     * "result" still "-1".
     */
    @Test
    public void aWrongPasswordIsRefusedAndTheLoginPageStays() throws Exception {
        String email = "olw" + System.nanoTime() + "@mail.example";
        register(email, "secret1");
        FragmentActivity home = centerPage();
        ViewFlipper flipper = home.findViewById(R.id.qiuzhi_layout_group);
        logIn(flipper, email, "secret2");
        // The toast appears only after the server replies, so the test waits for it before
        // checking the page.
        runUntil(() -> home.getString(R.string.login_err).equals(ShadowToast.getTextOfLatestToast()), 10);
        assertEquals(0, flipper.getDisplayedChild());
        // The default "" is different from "-1", so this passes only if "-1" is actually stored.
        assertEquals("-1", home.getSharedPreferences("search", Context.MODE_PRIVATE).getString("result", ""));
    }

    /**
     * Opens the basic-info page that registration started, fills what a new resume lacks, saves
     * it, and checks the stored row and what the login and center show afterwards.
     */
    @Test
    public void aNewAccountsBasicInformationOpensAndIsSaved() throws Exception {
        String email = "olb" + System.nanoTime() + "@mail.example";
        Map<String, Object> account = register(email, "secret1");
        // A static field, cleared so that the page loads the resume from the server and not from
        // an earlier test's copy.
        MyResumeActivity.jo = null;
        MyResumeBasicInfoPage basic = Robolectric.buildActivity(MyResumeBasicInfoPage.class, opened).setup().get();
        TextView birthday = basic.findViewById(R.id.edit_basic_info_birthday);
        // The birthday field reaching ten characters, as in "1992-07-08", marks that the page's
        // load has filled it.
        runUntil(() -> birthday.getText().length() == 10, 10);
        assertEquals(email, ((EditText) basic.findViewById(R.id.edit_basic_info_email)).getText().toString());

        // What a new resume lacks, typed or set as its pickers set them; the birthday picked.
        ((EditText) basic.findViewById(R.id.edit_basic_info_name)).setText("李医生");
        ((EditText) basic.findViewById(R.id.edit_basic_info_nation)).setText("汉族");
        ((EditText) basic.findViewById(R.id.edit_basic_info_stature)).setText("170");
        ((EditText) basic.findViewById(R.id.edit_basic_info_max_workyear)).setText("3");
        ((EditText) basic.findViewById(R.id.edit_basic_info_mobile)).setText("13800000000");
        // The birthday is typed unpadded; the stored row must read "1992-07-08", so the save pads
        // the month and day to two digits.
        birthday.setText("1992-7-8");
        TextView degree = basic.findViewById(R.id.edit_basic_info_max_xueli);
        degree.setText("本科");
        // The tag holds the code that is sent with the value, set here the way the degree picker
        // sets it; the city tag below works the same way.
        degree.setTag("60");
        TextView city = basic.findViewById(R.id.edit_basic_info_now_city);
        city.setText("广州市");
        city.setTag("0301");
        // The top bar's right button saves, and the page finishes once the save succeeds.
        Finger.tap(basic.findViewById(R.id.top_bar_right_btn));
        runUntil(basic::isFinishing, 10);
        Map<String, Object> resume = store.one("old_resume", "userId", account.get("userId"));
        assertEquals("李医生", resume.get("userName"));
        assertEquals("1992-07-08", resume.get("birthday"));

        // 基本信息 opens again with it; the login keeps the name saved there and the center shows it
        MyResumeActivity.jo = null;
        // Reopened from the same intent with jo cleared again, so the padded birthday has to come
        // back from the server.
        TextView again = Robolectric.buildActivity(MyResumeBasicInfoPage.class, opened).setup().get().findViewById(R.id.edit_basic_info_birthday);
        runUntil(() -> "1992-07-08".equals(again.getText().toString()), 10);
        FragmentActivity home = centerPage();
        ViewFlipper flipper = home.findViewById(R.id.qiuzhi_layout_group);
        logIn(flipper, email, "secret1");
        TextView memberNo = flipper.getChildAt(1).findViewById(R.id.tv_id);
        runUntil(() -> ("会员号：" + account.get("userId")).equals(memberNo.getText().toString()), 10);
        // The login keeps the name saved on the basic-info page in the preferences, which
        // SharedPreferencesclass reads.
        runUntil(() -> "李医生".equals(SharedPreferencesclass.getUserName(home)), 10);
        TextView name = ((ViewFlipper) showCenterPage().findViewById(R.id.qiuzhi_layout_group)).getChildAt(1).findViewById(R.id.name_id);
        runUntil(() -> "李医生".equals(name.getText().toString()), 10);
    }

    /**
     * Blank fields are refused with a toast right away, and no login request reaches the server.
     */
    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() throws Exception {
        FragmentActivity home = centerPage();
        ViewFlipper flipper = home.findViewById(R.id.qiuzhi_layout_group);
        // The request count is taken before the taps so that only the requests made afterwards are
        // checked.
        int before = StubServer.ensureStarted().requests().size();
        // A name of spaces alone counts as empty, and the toast is asserted without waiting, so
        // the check happens before any request.
        logIn(flipper, "  ", "secret1");
        assertEquals("邮箱/用户名不能为空！", ShadowToast.getTextOfLatestToast());
        logIn(flipper, "someone@mail.example", "");
        assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
        // skip(before) leaves only the requests made since the taps; none of them may be a login.
        assertTrue(StubServer.ensureStarted().requests().stream().skip(before).noneMatch(r -> r.path().equals("/mobile/login")));
    }

    /**
     * A kept session whose password the server no longer accepts is dropped, and the center goes
     * back to its login page.
     */
    @Test
    public void aSessionTheServerRefusesGoesBackToTheLoginPage() throws Exception {
        String email = "ols" + System.nanoTime() + "@mail.example";
        Map<String, Object> account = register(email, "secret1");
        // The password changed elsewhere: the kept one no longer signs in.
        store.update("old_account", account.get("id"), Store.row("password", "changed9"));
        // "0" makes the center open as signed in, which makes it check the kept session with the
        // server.
        RuntimeEnvironment.getApplication().getSharedPreferences("search", Context.MODE_PRIVATE).edit()
                .putString("result", "0").commit();
        FragmentActivity home = showCenterPage();
        ViewFlipper flipper = home.findViewById(R.id.qiuzhi_layout_group);
        // The networ_er_back toast shows that the server refused the session; the flipper then
        // returns to child 0 and "result" is reset to "-1".
        runUntil(() -> home.getString(R.string.networ_er_back).equals(ShadowToast.getTextOfLatestToast()), 10);
        assertEquals(0, flipper.getDisplayedChild());
        assertEquals("-1", home.getSharedPreferences("search", Context.MODE_PRIVATE).getString("result", ""));
    }
}
