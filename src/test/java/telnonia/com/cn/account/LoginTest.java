/*
 * Drives the seeker's login screens under Robolectric and checks two things after each one: the
 * screen started next, and what SpUtil keeps for the next start (myuserid, loginway, resid). Each
 * test seeds its own user row with the inherited account helper, types into fields by view id,
 * taps the terms row, then taps login. It then waits up to a timeout in seconds for either an
 * Intent or a toast. Chat sign-in is judged through the store's chat_account rows and DemoHelper's
 * current user. The refusal tests check that nothing started, that myuserid stays empty and, where
 * it matters, that no new request reached the server.
 */
package telnonia.com.cn.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import telnonia.com.cn.R;
import telnonia.com.cn.common.view.HomeActivity;
import telnonia.com.cn.company.login.RegisterCodeActivity;
import telnonia.com.cn.my.setting.view.SettingActivity;
import telnonia.com.cn.im.DemoHelper;
import telnonia.com.cn.my.user.BondingOrCreateUser;
import telnonia.com.cn.my.user.LoginActivity;
import telnonia.com.cn.my.user.RegisterTwoActivity;
import telnonia.com.cn.my.user.login.UserMobileLoginActivity;
import telnonia.com.cn.utils.SpUtil;

/** The password and code logins, kept for the next start; the code login registering a new number; the refusals. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AccountTestBase {

    /**
     * Leaves the terms row untapped, so each caller decides whether the terms are accepted; the
     * empty-fields test relies on that.
     */
    private LoginActivity fill(String name, String password) {
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.et_login_name, name);
        type(login, R.id.et_login_pw, password);
        return login;
    }

    @Test
    public void passwordLoginKeepsTheAccountAndOpensHome() throws Exception {
        // The seeded row carries the id and resId that SpUtil must hold once the login succeeds.
        Map<String, Object> u = account("13900000101", "secret101");
        String id = String.valueOf(u.get("id"));
        LoginActivity login = fill("13900000101", "secret101");
        // Accepting the terms comes before the login tap; without it the screen stops at the terms
        // toast and sends nothing, as the last test shows.
        tap(login, R.id.lay_protocol);
        tap(login, R.id.btn_login);

        // next waits up to 15 seconds for the activity the login starts and gives null if none
        // starts in time.
        Intent home = next(login, 15);
        assertNotNull("no screen after login", home);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // SpUtil answers strings, so the row's id is compared as text.
        assertEquals(id, SpUtil.getInstance().get("myuserid", ""));
        assertEquals("personal", SpUtil.getInstance().get("loginway", ""));
        assertEquals(String.valueOf(u.get("resId")), SpUtil.getInstance().get("resid", ""));
        // The login screen finishing means going back from home does not return to it.
        assertTrue(login.isFinishing());
        // the chat signs in with the account's chat name
        assertNotNull(store.one("chat_account", "kind", "user", "ownerId", id));
    }

    /** The seeker's code login as the version choice leads to it: the number, the terms, the code screen. */
    private RegisterCodeActivity codeScreen(String mobile) throws Exception {
        // Sets loginway to personal first, as choosing the seeker's version would, so the mobile
        // login takes the seeker's path to the code screen.
        SpUtil.getInstance().put("loginway", "personal");
        UserMobileLoginActivity login = open(UserMobileLoginActivity.class, new Intent());
        type(login, R.id.et_login_account, mobile);
        tap(login, R.id.lay_protocol);
        tap(login, R.id.btn_login);
        // The Intent the mobile login started is opened as a fresh RegisterCodeActivity, so the
        // code screen receives what that Intent carries.
        Intent toCode = next(login, 15);
        assertNotNull("no code screen", toCode);
        return open(RegisterCodeActivity.class, toCode);
    }

    @Test
    public void theCodeLoginRegistersANewNumberAndLogsInAKnownOne() throws Exception {
        // Removes any user with this number first, so the code login meets an unknown number and
        // must register it.
        store.deleteWhere("user", stubserver.Store.matcher("mobileNum", "13900000105"));
        RegisterCodeActivity codeScreen = codeScreen("13900000105");
        // No submit is tapped: typing the issued code is enough for the screen to act on it.
        type(codeScreen, R.id.et_code, code("13900000105", "common"));
        Intent toResume = next(codeScreen, 15);
        assertNotNull("no screen after the code", toResume);
        // A newly registered number goes on to RegisterTwoActivity rather than home.
        assertEquals(RegisterTwoActivity.class.getName(), toResume.getComponent().getClassName());
        Map<String, Object> made = store.one("user", "mobileNum", "13900000105");
        assertNotNull(made);
        assertEquals(String.valueOf(made.get("id")), SpUtil.getInstance().get("myuserid", ""));
        assertEquals(String.valueOf(made.get("resId")), SpUtil.getInstance().get("resid", ""));
        // Registration also made the resume row that resid points to.
        assertNotNull(store.get("resume", made.get("resId")));

        // Second half: a number that already has an account.
        Map<String, Object> u = account("13900000106", "secret106");
        codeScreen = codeScreen("13900000106");
        type(codeScreen, R.id.et_code, code("13900000106", "common"));
        Intent home = next(codeScreen, 15);
        assertNotNull("no screen after the code", home);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(String.valueOf(u.get("id")), SpUtil.getInstance().get("myuserid", ""));
        // A count of one proves the code login reused the account instead of making a second one.
        assertEquals(1, store.count("user", "mobileNum", "13900000106"));
    }

    @Test
    public void aWrongCodeIsRefusedAndNoAccountIsMade() throws Exception {
        store.deleteWhere("user", stubserver.Store.matcher("mobileNum", "13900000107"));
        RegisterCodeActivity codeScreen = codeScreen("13900000107");
        String right = code("13900000107", "common");
        // Adds one modulo 10000 and pads to four digits, so the typed code always differs from the
        // right one; for example 9999 becomes 0000 and 0420 becomes 0421.
        type(codeScreen, R.id.et_code, String.format("%04d", (Integer.parseInt(right) + 1) % 10000));
        assertTrue(toastShows("验证码错误", 15));
        // The shadow reports no started activity, so the wrong code left the user on the code
        // screen.
        assertNull(org.robolectric.Shadows.shadowOf(codeScreen).getNextStartedActivity());
        assertNull(store.one("user", "mobileNum", "13900000107"));
        assertEquals("", SpUtil.getInstance().get("myuserid", ""));
    }

    @Test
    public void logoutFromTheSettingsForgetsTheAccount() throws Exception {
        Map<String, Object> u = account("13900000104", "secret104");
        LoginActivity login = fill("13900000104", "secret104");
        tap(login, R.id.lay_protocol);
        tap(login, R.id.btn_login);
        assertNotNull(next(login, 15));
        assertEquals(String.valueOf(u.get("id")), SpUtil.getInstance().get("myuserid", ""));

        // Counting before the tap lets the wait below detect this test's own logout request.
        int before = requests("/user/loginout");
        SettingActivity settings = open(SettingActivity.class, new Intent());
        tap(settings, R.id.tv_button);
        assertTrue(runUntil(() -> requests("/user/loginout") > before, 15));
        // Once the logout request has gone out, the kept user id is cleared.
        assertEquals("", SpUtil.getInstance().get("myuserid", ""));
    }

    @Test
    public void bindingAnAccountWhileChatIsSignedInSignsTheEarlierChatAccountOutFirst() throws Exception {
        Map<String, Object> earlier = account("13900000108", "secret108");
        LoginActivity login = fill("13900000108", "secret108");
        tap(login, R.id.lay_protocol);
        tap(login, R.id.btn_login);
        assertNotNull(next(login, 15));
        // Waits until chat is signed in as the first account before making a conversation, so that
        // conversation exists for the later sign-out to remove.
        assertTrue(runUntil(() -> chatNameOf(earlier).equals(DemoHelper.getInstance().getCurrentUser()), 15));
        // The final true creates the conversation locally if it does not exist.
        EMClient.getInstance().chatManager().getConversation("mem108", EMConversation.EMConversationType.Chat, true);

        // The second account is given an email, so the bind screen can find it by email and
        // password.
        Map<String, Object> bound = store.update("user", account("13900000109", "secret109").get("id"), stubserver.Store.row("email", "lin109@hospital.example"));
        // The bind screen is opened with the uid, token and weiboType extras it reads.
        BondingOrCreateUser bind = open(BondingOrCreateUser.class, new Intent().putExtra("uid", "qq-109").putExtra("token", "t109").putExtra("weiboType", "2"));
        type(bind, R.id.edt_borc_email, "lin109@hospital.example");
        type(bind, R.id.edt_borc_pwd, "secret109");
        tap(bind, R.id.btn_boc_pwd);
        // Both conditions are polled together: the bound account has a chat row, and DemoHelper
        // has switched to that row's chat name.
        assertTrue(runUntil(() -> store.one("chat_account", "kind", "user", "ownerId", String.valueOf(bound.get("id"))) != null
                && chatNameOf(bound).equals(DemoHelper.getInstance().getCurrentUser()), 15));
        // the earlier account's conversations went with its sign-out
        assertNull(EMClient.getInstance().chatManager().getConversation("mem108"));
    }

    /**
     * Gives an empty string when the user has no chat row yet, so the polled equals checks keep
     * waiting instead of failing.
     */
    private String chatNameOf(Map<String, Object> u) {
        Map<String, Object> chat = store.one("chat_account", "kind", "user", "ownerId", String.valueOf(u.get("id")));
        return chat == null ? "" : String.valueOf(chat.get("chatName"));
    }

    @Test
    public void aWrongPasswordIsRefusedAndNothingIsKept() throws Exception {
        account("13900000102", "secret102");
        LoginActivity login = fill("13900000102", "wrong-one");
        tap(login, R.id.lay_protocol);
        tap(login, R.id.btn_login);

        // toastShows waits up to 15 seconds for a toast with exactly this text.
        assertTrue(toastShows("账号或密码错误", 15));
        assertNull(org.robolectric.Shadows.shadowOf(login).getNextStartedActivity());
        assertEquals("", SpUtil.getInstance().get("myuserid", ""));
    }

    @Test
    public void emptyFieldsAndTheUnreadTermsStopTheLoginBeforeTheServer() throws Exception {
        // The request count is read before any tap; finding it unchanged at the end proves all
        // three refusals happen on the device.
        int before = requests("/user/login");
        LoginActivity login = fill("", "");
        // Each tap reports only the first missing item, in this order: name, then password, then
        // the terms.
        tap(login, R.id.btn_login);
        assertTrue(toastShows("请输入手机号/邮箱", 2));

        type(login, R.id.et_login_name, "13900000103");
        tap(login, R.id.btn_login);
        assertTrue(toastShows("请输入密码", 2));

        type(login, R.id.et_login_pw, "secret103");
        tap(login, R.id.btn_login);
        assertTrue(toastShows("请先阅读并同意用户协议及隐私政策", 2));
        assertEquals(before, requests("/user/login"));
    }
}
