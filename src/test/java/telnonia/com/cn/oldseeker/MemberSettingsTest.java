/*
 * Drives the older version's member settings screens under Robolectric. The tests seed and read
 * the stub server's store directly, both to set rows up and to check what the screens wrote. One
 * test picks a city from the province tree and reads back the activity result. The others seed a
 * nurse row, fill the password fields and tap submit, then check the toast, the stored password
 * and the requests the server logged after a recorded count. runUntil is the shared wait that lets
 * background network work finish while the main looper advances; ReminderNotificationTest also
 * calls it.
 */
package telnonia.com.cn.oldseeker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import stubserver.Store;
import stubserver.StubServer;
import telnonia.com.cn.R;
import telnonia.com.cn.config.ConfigUtils;
import telnonia.com.cn.newversion.ChooseCityActivity;
import telnonia.com.cn.newversion.MemberUpdatePasswordActivity;
import telnonia.com.cn.newversion.UpdatePasswordActivity;
import telnonia.com.cn.Finger;

/** The older version: the member's settings (the city choice, the password change). */
@RunWith(RobolectricTestRunner.class)
public class MemberSettingsTest {
    private final StubServer server = StubServer.ensureStarted();
    private final Store store = server.store();

    /**
     * Polls done until it returns true, and fails with an AssertionError once the given seconds of
     * wall-clock time have passed. Each round advances the paused main looper by 100 ms of virtual
     * time, which runs posted and delayed messages, then sleeps 50 ms of real time so HTTP threads
     * can progress. With seconds 8 the deadline is now plus 8000 ms. done is checked before the
     * deadline, so a condition that is already true returns at once.
     */
    static void runUntil(BooleanSupplier done, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("not within " + seconds + " s");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    @Test
    public void aCityPickedFromTheProvinceTreeGoesBackToTheCaller() throws Exception {
        // String.valueOf lets iGrade match whether the store holds it as a number or a string. The
        // first grade-2 row is the city, and its supId names the province row.
        Map<String, Object> city = store.where("city", r -> "2".equals(String.valueOf(r.get("iGrade")))).get(0);
        Map<String, Object> province = store.one("city", "cityId", city.get("supId"));
        Intent open = new Intent().setClassName("telnonia.com.cn", ChooseCityActivity.class.getName())
                .putExtra("DOC_REGIST", ChooseCityActivity.DOC_REGIST);
        ChooseCityActivity screen = Robolectric.buildActivity(ChooseCityActivity.class, open).setup().get();
        ExpandableListView tree = screen.findViewById(R.id.ExpandableListView);
        // The tree fills asynchronously, so wait until the adapter exists and has a group before
        // indexing it.
        runUntil(() -> tree.getExpandableListAdapter() != null && tree.getExpandableListAdapter().getGroupCount() > 0, 8);

        ExpandableListAdapter a = tree.getExpandableListAdapter();
        // Group and child indexes are found by matching names in adapter order; the loops assume
        // both names are in the tree.
        int g = 0;
        while (!province.get("cityName").equals(a.getGroup(g))) g++;
        int c = 0;
        while (!city.get("cityName").equals(a.getChild(g, c))) c++;
        // Expanding first is needed, because getFlatListPosition maps a child to a row index only
        // while its group is expanded, and performItemClick takes that flat index.
        tree.expandGroup(g);
        tree.performItemClick(null, tree.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(city.get("cityId"), result.getStringExtra("CityId"));
        assertEquals(city.get("cityName"), result.getStringExtra("CityName"));
        assertEquals(province.get("cityName"), result.getStringExtra("ProvinceName"));
    }

    /**
     * Replaces any nurse row with this id, so reruns start from the given password. The id is
     * saved after setup but before any tap, which is when the tests need it.
     */
    private UpdatePasswordActivity passwordScreen(String nurseId, String password) {
        store.deleteWhere("nurse", Store.matcher("NurseId", nurseId));
        store.insert("nurse", Store.row("NurseId", nurseId, "Password", password));
        UpdatePasswordActivity screen = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
        ConfigUtils.saveNurId(screen, nurseId);
        return screen;
    }

    @Test
    public void theNewPasswordIsSavedWhenTheOldOneMatches() throws Exception {
        UpdatePasswordActivity screen = passwordScreen("os-n1", "old123");
        ((EditText) screen.findViewById(R.id.update_pwd_original_edit)).setText("old123");
        ((EditText) screen.findViewById(R.id.update_pwd_new_edit)).setText("new456");
        // The update is a server round trip, so the screen finishing is the signal that the reply
        // was handled; only then is the stored password checked.
        Finger.tap(screen.findViewById(R.id.fbtn_submit));
        runUntil(screen::isFinishing, 8);
        assertEquals("new456", store.one("nurse", "NurseId", "os-n1").get("Password"));
    }

    @Test
    public void aWrongOldPasswordShowsTheServersMessageAndAnEmptyOneSendsNothing() throws Exception {
        UpdatePasswordActivity screen = passwordScreen("os-n2", "old123");
        ((EditText) screen.findViewById(R.id.update_pwd_original_edit)).setText("   ");
        ((EditText) screen.findViewById(R.id.update_pwd_new_edit)).setText("new456");
        // The original field holds only spaces, which must count as empty. The request count is
        // taken before the tap so only requests it caused are inspected.
        int before = server.requests().size();
        Finger.tap(screen.findViewById(R.id.fbtn_submit));
        // idle runs just the queued main-looper work, which is enough for a check that never
        // leaves the UI thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("原始密码为空", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests().stream().skip(before).noneMatch(r -> r.path().endsWith("ExecuteNurseService")));

        ((EditText) screen.findViewById(R.id.update_pwd_original_edit)).setText("wrong");
        Finger.tap(screen.findViewById(R.id.fbtn_submit));
        // A wrong old password does reach the server, so this waits for the toast from its reply.
        // The screen must stay open and the stored password stay old123.
        runUntil(() -> "原始密码错误".equals(ShadowToast.getTextOfLatestToast()), 8);
        assertFalse(screen.isFinishing());
        assertEquals("old123", store.one("nurse", "NurseId", "os-n2").get("Password"));
    }

    /**
     * Same seeding as passwordScreen, but it returns the controller so the test can drive the
     * screen down to destroy.
     */
    private org.robolectric.android.controller.ActivityController<MemberUpdatePasswordActivity> memberPasswordScreen(String nurseId, String password) {
        store.deleteWhere("nurse", Store.matcher("NurseId", nurseId));
        store.insert("nurse", Store.row("NurseId", nurseId, "Password", password));
        org.robolectric.android.controller.ActivityController<MemberUpdatePasswordActivity> built =
                Robolectric.buildActivity(MemberUpdatePasswordActivity.class).setup();
        ConfigUtils.saveNurId(built.get(), nurseId);
        return built;
    }

    @Test
    public void aNurseConfirmationThatDiffersSendsNothing() throws Exception {
        org.robolectric.android.controller.ActivityController<MemberUpdatePasswordActivity> built = memberPasswordScreen("os-n3", "old123");
        MemberUpdatePasswordActivity screen = built.get();
        ((EditText) screen.findViewById(R.id.update_pwd_original_edit)).setText("old123");
        ((EditText) screen.findViewById(R.id.update_pwd_new_edit)).setText("new456");
        ((EditText) screen.findViewById(R.id.update_pwd_again_edit)).setText("new465");
        int before = server.requests().size();
        Finger.tap(screen.findViewById(R.id.fbtn_submit));
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation differs from the new password by two swapped digits. The check fails
        // before any request, so no ExecuteNurseService call follows.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests().stream().skip(before).noneMatch(r -> r.path().endsWith("ExecuteNurseService")));
        assertEquals("old123", store.one("nurse", "NurseId", "os-n3").get("Password"));
        built.pause().stop().destroy();
    }

    @Test
    public void aNursesPasswordChangeGoesOverHttps() throws Exception {
        org.robolectric.android.controller.ActivityController<MemberUpdatePasswordActivity> built = memberPasswordScreen("os-n4", "old123");
        MemberUpdatePasswordActivity screen = built.get();
        ((EditText) screen.findViewById(R.id.update_pwd_original_edit)).setText("old123");
        ((EditText) screen.findViewById(R.id.update_pwd_new_edit)).setText("new456");
        ((EditText) screen.findViewById(R.id.update_pwd_again_edit)).setText("new456");
        int before = server.requests().size();
        Finger.tap(screen.findViewById(R.id.fbtn_submit));
        runUntil(screen::isFinishing, 8);
        assertEquals("new456", store.one("nurse", "NurseId", "os-n4").get("Password"));
        // allMatch holds for an empty stream, so the stored new456 above is what shows a request
        // was made.
        assertTrue(server.requests().stream().skip(before).filter(r -> r.path().endsWith("ExecuteNurseService")).allMatch(r -> r.isHttps()));
        built.pause().stop().destroy();
    }
}
