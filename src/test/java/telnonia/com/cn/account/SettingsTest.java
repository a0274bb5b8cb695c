/*
 * Drives the seeker's settings screens under Robolectric against a stub server, then reads the
 * server's store to confirm that each change landed there. changeWithOld walks from the settings
 * to the password screen, fills in the old-password form and submits it, and two tests build on
 * it. centreRead opens the home's 我的 tab and waits until the app has stored the phone-bound
 * answer, which later screens read. Each test seeds and signs in its own account, drives the UI,
 * and waits with runUntil for the asynchronous request before checking the stored rows. The
 * favourites tests insert rows straight into the store and check listing, cancelling and paging.
 */
package telnonia.com.cn.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import stubserver.Store;
import telnonia.com.cn.R;
import telnonia.com.cn.common.view.CacelAccoutActivity;
import telnonia.com.cn.common.view.HomeActivity;
import telnonia.com.cn.my.resume.EditInputActivity;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import telnonia.com.cn.my.setting.view.AdviceActivity;
import telnonia.com.cn.my.setting.view.CollectPostActivity;
import telnonia.com.cn.my.setting.view.ChangePasswordActivity;
import telnonia.com.cn.my.setting.view.NoticeSettingActivity;
import telnonia.com.cn.my.setting.view.SettingActivity;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.Finger;

/** From the settings, the password changed with the old one or by a code to the phone bound there, a feedback sent and the notices turned off. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AccountTestBase {

    /**
     * Opens a fresh settings screen, follows the intent it starts to the password screen, and
     * submits the three values. It returns without waiting, so a caller can wait for the screen to
     * finish or read its error text instead.
     */
    private ChangePasswordActivity changeWithOld(String old, String fresh, String again) {
        SettingActivity settings = open(SettingActivity.class, new Intent());
        tap(settings, R.id.tv_psw_change_setting);
        // The class check fails the test at this point if the tap started any other screen.
        Intent toChange = shadowOf(settings).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), toChange.getComponent().getClassName());
        ChangePasswordActivity change = open(ChangePasswordActivity.class, toChange);
        // This tap moves the screen to the old-password fields that are filled in below.
        tap(change, R.id.tv_mobile_change);
        assertFalse(change.findViewById(R.id.lay_mobile).isShown()); // the code group gives way to the old password
        type(change, R.id.et_old_psw, old);
        type(change, R.id.et_new_psw, fresh);
        type(change, R.id.et_sure_new_psw, again);
        tap(change, R.id.btn_sure_psw);
        return change;
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void thePasswordChangesAFeedbackIsSentAndNoticesTurnOff() throws Exception {
        Map<String, Object> u = account("13900000901", "secret901");
        signedIn(u);
        ChangePasswordActivity change = changeWithOld("secret901", "fresh9011", "fresh9011");
        // The screen finishing is the sign that the change was accepted; the store read below
        // shows it was also saved.
        assertTrue(runUntil(change::isFinishing, 15));
        telnonia.com.cn.olddoctor.OldDoctorTestBase.picture(change, "password-by-old");
        assertEquals("fresh9011", store.get("user", u.get("id")).get("password"));

        // A new settings instance is opened because the one inside changeWithOld is not returned.
        SettingActivity settings = open(SettingActivity.class, new Intent());
        tap(settings, R.id.tv_feedback_layout);
        AdviceActivity advice = open(AdviceActivity.class, shadowOf(settings).getNextStartedActivity());
        type(advice, R.id.give_advice_edit, "希望增加夜班岗位筛选");
        tap(advice, R.id.suggestion_commit);
        assertTrue(runUntil(advice::isFinishing, 15));
        // The user id is stored as a string in feedback rows, so it is converted before the
        // lookup; one() expects a single matching row.
        Map<String, Object> sent = store.one("feedback", "myUserId", String.valueOf(u.get("id")));
        assertEquals("希望增加夜班岗位筛选", sent.get("voteMessage"));
        assertEquals("1", sent.get("htype"));

        // On the settings screen this switch opens the notice screen rather than toggling anything
        // itself.
        tap(settings, R.id.iv_message_open_close);
        NoticeSettingActivity notices = open(NoticeSettingActivity.class, shadowOf(settings).getNextStartedActivity());
        View notice = notices.findViewById(R.id.iv_message_open_close);
        // Being selected marks the switch as on; the wait makes sure the initial state has loaded
        // before the tap below toggles it.
        assertTrue(runUntil(notice::isSelected, 15));
        // The on colour is read from the drawn switch, so the check after the tap compares against
        // what was actually shown rather than a fixed value.
        int on = switchColour(notice);
        tap(notices, R.id.iv_message_open_close);
        assertTrue(runUntil(() -> !notice.isSelected(), 15));
        assertNotEquals(on, switchColour(notice)); // the switch looks off
        // The personal push_device row for this user records the notices as closed on the server.
        assertEquals(1, store.one("push_device", "kind", "personal", "userId", String.valueOf(u.get("id"))).get("closeFlag"));
    }

    /**
     * Reads the fill colour of the drawable that the background currently shows for its state. The
     * cast throws ClassCastException if that drawable is not a GradientDrawable.
     */
    private static int switchColour(View v) {
        return ((android.graphics.drawable.GradientDrawable) v.getBackground().getCurrent()).getColor().getDefaultColor();
    }

    /** The seeker's centre (我的) reads the resume, and with it the phone and whether it is bound. */
    private void centreRead(Map<String, Object> u) throws Exception {
        // Emptying mobileCheck first lets the wait below tell a new answer from one left over by
        // an earlier read.
        signedIn(u);
        SpUtil.getInstance().put("mobileCheck", "");
        HomeActivity home = open(HomeActivity.class, new Intent());
        tap(home, R.id.tab_mine);
        assertTrue(runUntil(() -> !"".equals(SpUtil.getInstance().get("mobileCheck", "")), 15)); // the centre has read the answer
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aPhoneBoundByCodeThenChangesThePasswordByCode() throws Exception {
        Map<String, Object> u = account("13900000905", "secret905");
        // Removing the phone and giving the account an email makes it count as not bound to a
        // phone.
        store.update("user", u.get("id"), Store.row("mobileNum", null, "email", "hu905@mail.example")); // made by its email
        centreRead(u);
        SettingActivity settings = open(SettingActivity.class, new Intent());
        tap(settings, R.id.tv_psw_change_setting);
        // The activity is built through a controller, not open(), so this same instance can be
        // paused and resumed after the binding.
        ActivityController<ChangePasswordActivity> c = Robolectric.buildActivity(ChangePasswordActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        ChangePasswordActivity change = c.get();
        assertEquals("系统检测您未绑定手机号", ((TextView) change.findViewById(R.id.tv_mobile)).getText().toString());
        tap(change, R.id.tv_goto);
        EditInputActivity bind = open(EditInputActivity.class, shadowOf(change).getNextStartedActivity());
        assertEquals("请输入手机号", ((TextView) bind.findViewById(R.id.et_phone)).getHint().toString());
        type(bind, R.id.et_phone, "13900000905");
        tap(bind, R.id.tv_get_code);
        // Waiting for the success toast ensures the stub server has issued a code before code()
        // reads it for this phone and purpose.
        assertTrue(toastShows("验证码发送成功", 15));
        type(bind, R.id.et_code, code("13900000905", "common"));
        tap(bind, R.id.suggestion_commit);
        assertTrue(runUntil(bind::isFinishing, 15));
        assertEquals("13900000905", store.get("user", u.get("id")).get("mobileNum"));

        // The password screen is not rebuilt; cycling it through pause and resume is what makes it
        // show the newly bound number below.
        c.pause().resume();
        assertEquals("13900000905", ((TextView) change.findViewById(R.id.tv_mobile)).getText().toString());
        tap(change, R.id.tv_get_code);
        assertTrue(runUntil(() -> code("13900000905", "common") != null, 15));
        type(change, R.id.et_code, code("13900000905", "common"));
        type(change, R.id.et_new_psw, "fresh9051");
        type(change, R.id.et_sure_new_psw, "fresh9051");
        // In code mode the old-password field stays hidden, so only the code and the two new
        // passwords are sent.
        assertFalse(change.findViewById(R.id.et_old_psw).isShown());
        telnonia.com.cn.olddoctor.OldDoctorTestBase.picture(change, "password-by-code");
        tap(change, R.id.btn_sure_psw);
        assertTrue(runUntil(change::isFinishing, 15));
        assertEquals("fresh9051", store.get("user", u.get("id")).get("password"));

        // read again from the server, the settings' 手机 row shows the bound number
        centreRead(store.get("user", u.get("id")));
        settings = open(SettingActivity.class, new Intent());
        TextView number = settings.findViewById(R.id.tv_mobile);
        // The number is masked: for 13900000905 the first three and last four digits stay and the
        // middle four become asterisks.
        assertEquals("139****0905", number.getText().toString());
        android.graphics.Rect row = new android.graphics.Rect(), shown = new android.graphics.Rect();
        settings.findViewById(R.id.lay_mobile).getGlobalVisibleRect(row);
        // getGlobalVisibleRect returns false for a view that is not visible at all, and contains
        // then requires the number's visible bounds to lie inside the row's.
        assertTrue(number.getGlobalVisibleRect(shown) && row.contains(shown)); // the number stands in its 手机 row
        telnonia.com.cn.olddoctor.OldDoctorTestBase.picture(settings, "settings");
    }

    @Test
    public void aFavouritePositionIsListedAndCancelled() throws Exception {
        Map<String, Object> u = account("13900000903", "secret903");
        signedIn(u);
        Map<String, Object> p = position(company("南湖口腔医院"), "口腔科医生");
        store.insert("favourite", Store.row("myUserId", String.valueOf(u.get("id")), "posId", p.get("posId"), "favDate", "2026-12-12 09:30"));
        CollectPostActivity favourites = open(CollectPostActivity.class, new Intent());
        RecyclerView list = favourites.findViewById(R.id.read_list);
        // The list loads asynchronously; one child means the single seeded favourite has arrived.
        assertTrue(runUntil(() -> list.getChildCount() == 1, 15));
        View row = list.getChildAt(0);
        assertEquals("口腔科医生", ((TextView) row.findViewById(R.id.tv_post)).getText().toString());
        // Only the date part of favDate is shown; the time is dropped.
        assertEquals("2026-12-12", ((TextView) row.findViewById(R.id.tv_updatetime)).getText().toString());
        Finger.tap(row.findViewById(R.id.tv_cancelcollect));
        assertTrue(toastShows("取消收藏成功", 15));
        // Both the server row and the adapter's item must be gone, so the cancel has to reach the
        // server and also update the list.
        assertEquals(0, store.count("favourite", "myUserId", String.valueOf(u.get("id"))));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aRowShowingAnExpiredPostAfterACancelDeliversNoResume() throws Exception {
        Map<String, Object> u = account("13900000906", "secret906");
        signedIn(u);
        String my = String.valueOf(u.get("id"));
        Map<String, Object> c = company("西湖眼科医院");
        // posState "3" marks this post as no longer open, in contrast to the default state used
        // for the second post.
        Map<String, Object> closed = position(c, "验光师", "posState", "3");
        Map<String, Object> current = position(c, "眼科护士");
        store.insert("favourite", Store.row("myUserId", my, "posId", closed.get("posId"), "favDate", "2026-12-11 09:30"));
        store.insert("favourite", Store.row("myUserId", my, "posId", current.get("posId"), "favDate", "2026-12-12 09:30"));
        CollectPostActivity favourites = open(CollectPostActivity.class, new Intent());
        RecyclerView list = favourites.findViewById(R.id.read_list);
        assertTrue(runUntil(() -> list.getChildCount() == 2, 15));
        Finger.tap(list.getChildAt(0).findViewById(R.id.tv_cancelcollect)); // the open post, listed first
        // After the cancel, only the closed post's row remains.
        assertTrue(runUntil(() -> list.getChildCount() == 1, 15));
        assertEquals("验光师", ((TextView) list.getChildAt(0).findViewById(R.id.tv_post)).getText().toString());
        Finger.tap(list.getChildAt(0).findViewById(R.id.tv_deliver_resume));
        // The short wait is expected to run out: the test passes only if no delivery row appears
        // when the row now showing the closed post is tapped.
        assertFalse(runUntil(() -> store.count("delivery", "myUserId", my) > 0, 3)); // nor to the cancelled post the row showed before
    }

    @Test
    public void favouritesPastTheFirstPageLoadWhenTheListIsPulledUp() throws Exception {
        Map<String, Object> u = account("13900000907", "secret907");
        signedIn(u);
        Map<String, Object> c = company("钱塘康复医院");
        // Eleven favourites are one more than the first page holds, as the count of 10 below
        // shows.
        for (int i = 1; i <= 11; i++) {
            Map<String, Object> p = position(c, "康复治疗师" + i);
            store.insert("favourite", Store.row("myUserId", String.valueOf(u.get("id")), "posId", p.get("posId"), "favDate", "2026-12-01 09:30"));
        }
        CollectPostActivity favourites = open(CollectPostActivity.class, new Intent());
        RecyclerView list = favourites.findViewById(R.id.read_list);
        assertTrue(runUntil(() -> list.getAdapter().getItemCount() == 10, 15));
        // autoLoadMore returns true when it starts a load; the second page should then bring the
        // 11th item (10 + 1).
        assertTrue(((com.scwang.smart.refresh.layout.SmartRefreshLayout) favourites.findViewById(R.id.refresh_layout)).autoLoadMore());
        assertTrue(runUntil(() -> list.getAdapter().getItemCount() == 11, 15));
    }

    @Test
    public void cancellingTheAccountIsAskedForTheSignedInSeekerOnly() throws Exception {
        Map<String, Object> u = account("13900000904", "secret904");
        // An empty myuserid makes the app treat nobody as signed in.
        SpUtil.getInstance().put("myuserid", "");
        CacelAccoutActivity nobody = open(CacelAccoutActivity.class, new Intent());
        tap(nobody, R.id.tv_cacel_submit);
        assertTrue(toastShows("请先登录", 15));
        // Without a sign-in the screen only shows the toast and stays open.
        assertFalse(nobody.isFinishing());

        signedIn(u);
        SettingActivity settings = open(SettingActivity.class, new Intent());
        tap(settings, R.id.tv_cacel_accout);
        CacelAccoutActivity cancel = open(CacelAccoutActivity.class, shadowOf(settings).getNextStartedActivity());
        tap(cancel, R.id.tv_cacel_submit);
        assertTrue(runUntil(cancel::isFinishing, 15));
        // The toast is read from the shadow because the activity has already finished.
        assertEquals("注销申请已提交", ShadowToast.getTextOfLatestToast());
        // Exactly one request of kind user is stored for this account, so one submit creates one
        // row.
        assertEquals(1, store.count("cancel_request", "kind", "user", "ownerId", String.valueOf(u.get("id"))));
    }

    @Test
    public void aWrongOldPasswordOrUnequalNewOnesChangeNothing() throws Exception {
        Map<String, Object> u = account("13900000902", "secret902");
        signedIn(u);
        ChangePasswordActivity wrong = changeWithOld("notmine902", "fresh9021", "fresh9021");
        TextView error = wrong.findViewById(R.id.tv_error_msg);
        // The wrong old password is rejected by the server, so the error text arrives
        // asynchronously and has to be waited for.
        assertTrue(runUntil(() -> "原密码错误".contentEquals(error.getText()), 15));
        assertFalse(wrong.isFinishing());

        // The request count is taken before the second attempt, so comparing it afterwards shows
        // that the mismatch was caught without any request.
        int before = requests("/user/update/password");
        ChangePasswordActivity unequal = changeWithOld("secret902", "fresh9021", "fresh9022");
        // This is checked at once, without waiting, because the mismatch is caught on the device.
        assertEquals("两次输入的密码不一致", ((TextView) unequal.findViewById(R.id.tv_error_msg)).getText().toString());
        assertEquals(before, requests("/user/update/password"));
        // Neither attempt changed the stored password.
        assertEquals("secret902", store.get("user", u.get("id")).get("password"));
    }
}
