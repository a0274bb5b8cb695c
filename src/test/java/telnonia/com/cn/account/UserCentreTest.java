/*
 * Checks the seeker's 我的 tab and its switch to the company version. The first test seeds delivery,
 * favourite, view and interview rows, signs in through the real login screen, waits for the counts
 * the server returns, and uses inRow to check each count's text and its position beside its label
 * on screen. It then checks that the deliveries row opens the delivery record screen. The second
 * test first signs a company in with a phone code, then signs a seeker in and expects the centre's
 * version switch to open the company home directly.
 */
package telnonia.com.cn.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubserver.Store;
import telnonia.com.cn.R;
import telnonia.com.cn.common.view.HomeActivity;
import telnonia.com.cn.my.resume.view.DeliveryRecordActivity;
import telnonia.com.cn.my.user.LoginActivity;
import telnonia.com.cn.company.CompanyHomeActivity;
import telnonia.com.cn.company.login.MobileLoginActivity;
import telnonia.com.cn.company.login.RegisterCodeActivity;
import telnonia.com.cn.utils.SpUtil;

/** The user centre's counts from the server, an entry opening its screen, and its switch to a company signed in. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest extends AccountTestBase {

    /** The count stands in its word's row: on the word's line, after it (positions on screen). */
    private static void inRow(Activity a, int rowId, String word, int countId, String count) {
        // The row's first child is taken to be the label, so this depends on the label coming
        // first in the row's layout.
        TextView label = (TextView) ((ViewGroup) a.findViewById(rowId)).getChildAt(0), value = a.findViewById(countId);
        int[] l = new int[2], v = new int[2];
        label.getLocationOnScreen(l);
        value.getLocationOnScreen(v);
        assertEquals(word, label.getText().toString());
        assertEquals(count, value.getText().toString());
        // The count's vertical middle must lie strictly within the label's top and bottom, and its
        // left edge at or past the label's right edge. For example, with a label at y 100 and 40
        // high, the middle must fall between 100 and 140.
        int middle = v[1] + value.getHeight() / 2;
        assertTrue(middle > l[1] && middle < l[1] + label.getHeight() && v[0] >= l[0] + label.getWidth());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theCentreShowsTheServersCountsAndOpensTheDeliveries() throws Exception {
        Map<String, Object> u = account("13900000501", "secret501");
        Object my = String.valueOf(u.get("id"));
        Object resId = u.get("resId");
        // Two deliveries and one row each of favourite, view and interview give the counts 2, 1, 1
        // and 1 checked below.
        store.insert("delivery", Store.row("myUserId", my, "resId", resId, "posId", 9501, "memId", 9501, "applyDate", 1L));
        store.insert("delivery", Store.row("myUserId", my, "resId", resId, "posId", 9502, "memId", 9501, "applyDate", 2L));
        store.insert("favourite", Store.row("myUserId", my, "posId", 9501));
        store.insert("resume_view", Store.row("myUserId", my, "resId", resId, "memId", 9501, "operateDate", 3L, "unread", 0));
        store.insert("interview", Store.row("myUserId", my, "resId", resId, "memId", 9501, "posId", 9502, "operateDate", 4L));

        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.et_login_name, "13900000501");
        type(login, R.id.et_login_pw, "secret501");
        // The protocol is accepted before the login button is tapped, as the sign-in flow here
        // requires.
        tap(login, R.id.lay_protocol);
        tap(login, R.id.btn_login);
        Intent toHome = next(login, 15);
        assertNotNull(toHome);

        HomeActivity home = open(HomeActivity.class, toHome);
        tap(home, R.id.tab_mine);
        TextView applied = home.findViewById(R.id.tv_resume_apply);
        // Waiting for the deliveries count shows that the server's answer is on screen before any
        // rows are checked.
        assertTrue(runUntil(() -> "2".contentEquals(applied.getText()), 15));
        inRow(home, R.id.rl_resume_apply, "投递记录", R.id.tv_resume_apply, "2");
        inRow(home, R.id.rl_resume_collect, "收藏", R.id.tv_resume_collect, "1");
        inRow(home, R.id.lay_who_see, "谁看过我", R.id.tv_who_see, "1");
        inRow(home, R.id.lay_interview, "面试邀请", R.id.tv_interview, "1");
        android.view.View collect = home.findViewById(R.id.rl_resume_collect);
        // Passing true asks for the scroll to happen at once; idle() then lets the layout settle
        // before the picture is taken.
        collect.requestRectangleOnScreen(new android.graphics.Rect(0, 0, collect.getWidth(), collect.getHeight()), true); // the rows scrolled into sight
        idle();
        telnonia.com.cn.olddoctor.OldDoctorTestBase.picture(home, "user-centre");

        // The queue is cleared so that the intent read below comes from this tap and not from one
        // started earlier.
        shadowOf(home).clearNextStartedActivities();
        tap(home, R.id.rl_resume_apply);
        Intent records = shadowOf(home).getNextStartedActivity();
        assertNotNull(records);
        assertEquals(DeliveryRecordActivity.class.getName(), records.getComponent().getClassName());
    }

    @Test
    public void aCompanySignedInByCodeIsReachedFromTheCentresVersionSwitch() throws Exception {
        Map<String, Object> c = company("和睦医院");
        // Any account already using this phone is deleted, so the code login can only match the
        // row inserted next.
        store.deleteWhere("mem_account", Store.matcher("mobileNum", "13800000502"));
        store.insert("mem_account", Store.row("memId", c.get("memId"), "accName", "hemu", "email", "", "password", "pw502",
                "mobileNum", "13800000502", "accountType", 0));
        // The company name is cleared and the login way is set to company before the company login
        // screen is opened.
        SpUtil.getInstance().put("companyname", "");
        SpUtil.getInstance().put("loginway", "company");
        MobileLoginActivity mobile = open(MobileLoginActivity.class, new Intent());
        type(mobile, R.id.et_login_account, "13800000502");
        tap(mobile, R.id.lay_protocol);
        tap(mobile, R.id.btn_login);
        RegisterCodeActivity code = open(RegisterCodeActivity.class, next(mobile, 15));
        type(code, R.id.et_code, code("13800000502", "common"));
        // A correct code takes the company to its home, which leaves it signed in for the switch
        // tested below.
        assertEquals(CompanyHomeActivity.class.getName(), next(code, 15).getComponent().getClassName());

        // The seeker's centre switches to the company version: the company signed in is opened, not its login.
        signedIn(account("13900000502", "secret502"));
        HomeActivity home = open(HomeActivity.class, new Intent());
        tap(home, R.id.tab_mine);
        shadowOf(home).clearNextStartedActivities();
        tap(home, R.id.rl_change_version);
        Intent next = next(home, 15);
        assertNotNull(next);
        assertEquals(CompanyHomeActivity.class.getName(), next.getComponent().getClassName());
        // The switch leaves the login way set to company.
        assertEquals("company", SpUtil.getInstance().get("loginway", ""));
        com.hyphenate.chat.EMClient.getInstance().logout(true); // the company's chat sign-in ends with the test
    }
}
