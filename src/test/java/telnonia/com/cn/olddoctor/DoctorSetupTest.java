/*
 * Walks the doctor set-up screen DoctorBasicInfoSetActivity through its steps against the store.
 * The steps are basic information with a department from ChooseDepActivity, then a service time,
 * then a service card, and the saved values are read back in a new activity. The doctor helper
 * clears the doctor's rows in three tables and seeds a fresh doctor row, so each test starts from
 * the same state whatever ran before. The picker's result is handed back by hand. A
 * controller-driven test stops and restarts the screen right after the step change. Refusals are
 * checked by their toasts and by the store staying unchanged.
 */
package telnonia.com.cn.olddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import stubserver.Store;
import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.newversion.ChooseDepActivity;
import telnonia.com.cn.newversion.DoctorBasicInfoSetActivity;

/** The doctor's set-up: basic information, service times and service cards saved and read back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DoctorApplication.class)
public class DoctorSetupTest extends OldDoctorTestBase {

    /**
     * Deletes the doctor's rows first, so a reused id never leaves an old row beside the new one.
     * DeptId is "5211" when a department name is given and empty otherwise, so doctor(id, "", "")
     * leaves both hospital and department blank.
     */
    void doctor(String id, String hospital, String dept) {
        store.deleteWhere("old_doctor", Store.matcher("DoctorId", id));
        store.deleteWhere("old_doctor_worktime", Store.matcher("DoctorId", id));
        store.deleteWhere("old_doctor_card", Store.matcher("DoctorId", id));
        store.insert("old_doctor", Store.row("DoctorId", id, "DoctorName", "赵医生", "Sex", "1", "Email", id + "@example.com",
                "Phone", "13900005201", "Hospital", hospital, "DeptId", dept.isEmpty() ? "" : "5211", "DeptName", dept,
                "ProvinceId", "1", "ProvinceName", "北京", "CityId", "101", "CityName", "北京市", "HospitalAddress", "",
                "State", "0"));
    }

    /**
     * Looks at the view's own visibility only, so a VISIBLE view inside a hidden parent still
     * counts. A missing view gives false.
     */
    static boolean shown(Activity a, int id) {
        View v = a.findViewById(id);
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    @Test
    public void theSetUpSavesBasicInfoTimesAndCardsAndReadsThemBack() throws Exception {
        signedInDoctor("od-5201");
        doctor("od-5201", "", "");
        DoctorBasicInfoSetActivity setUp = open(DoctorBasicInfoSetActivity.class, new Intent());
        // 北京北京市 is the seeded ProvinceName and CityName joined, taken as the sign that the form
        // has loaded.
        assertTrue(runUntil(() -> "北京北京市".equals(text(setUp, R.id.detail_area)), 15));

        // Basic information: the department from its picker, the hospital and its address typed.
        tap(setUp, R.id.detail_dept);
        // The department tap started ChooseDepActivity for a result, which Robolectric records
        // instead of running.
        ShadowActivity.IntentForResult picker = shadowOf(setUp).getNextStartedActivityForResult();
        assertEquals(ChooseDepActivity.class.getName(), picker.intent.getComponent().getClassName());
        ChooseDepActivity depts = open(ChooseDepActivity.class, picker.intent);
        ExpandableListView tree = depts.findViewById(R.id.ExpandableListView);
        assertTrue(runUntil(() -> tree.getExpandableListAdapter() != null && tree.getExpandableListAdapter().getGroupCount() > 0, 15));
        // The first group, 内科, and its second child, 心内科, are the department tree the picker must
        // offer.
        assertEquals("内科", tree.getExpandableListAdapter().getGroup(0));
        assertEquals("心内科", tree.getExpandableListAdapter().getChild(0, 1));
        // The group is expanded first, because a child of a collapsed group has no flat list
        // position to click.
        tree.expandGroup(0);
        tree.performItemClick(null, tree.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 0);
        // The picker's result code and intent are delivered back to the set-up by hand, because
        // Robolectric does not pass results between activities.
        shadowOf(setUp).receiveResult(picker.intent, shadowOf(depts).getResultCode(), shadowOf(depts).getResultIntent());
        type(setUp, R.id.detail_hospital, "人民医院");
        type(setUp, R.id.detail_address, "西城区一号");
        tap(setUp, R.id.next_btn);
        // Once commit_success_txt shows, the stored doctor row is checked field by field.
        assertTrue(runUntil(() -> shown(setUp, R.id.commit_success_txt), 15));
        Map<String, Object> kept = store.one("old_doctor", "DoctorId", "od-5201");
        assertEquals("人民医院", kept.get("Hospital"));
        assertEquals("心内科", kept.get("DeptName"));
        assertEquals("西城区一号", kept.get("HospitalAddress"));

        // Service times.
        tap(setUp, R.id.continue_set_inf_txt);
        assertTrue(runUntil(() -> setUp.findViewById(R.id.add_time_btn) != null, 10));
        // The root of add_time_btn serves as the page for range and listed, which search it for
        // the pickers and the list.
        View timePage = setUp.findViewById(R.id.add_time_btn).getRootView();
        DoctorServiceTimeTest.range(timePage, 9, 0, 11, 0);
        tap(setUp, R.id.add_time_btn);
        assertTrue(runUntil(() -> DoctorServiceTimeTest.listed(timePage, "09:00-11:00"), 15));
        assertEquals(1, store.count("old_doctor_worktime", "DoctorId", "od-5201"));

        // Service cards: none yet, so the page opens on the service's cards to pick from.
        tap(setUp, R.id.next_step_btn);
        assertTrue(runUntil(() -> setUp.findViewById(R.id.month_card_list) != null
                && ((LinearLayout) setUp.findViewById(R.id.month_card_list)).getChildCount() > 0, 15));
        LinearLayout months = (LinearLayout) setUp.findViewById(R.id.month_card_list);
        ((CheckBox) months.getChildAt(0).findViewById(R.id.card_check)).setChecked(true);
        tap(setUp, R.id.card_save);
        // card_count states the number of card kinds saved, here 1.
        assertTrue(runUntil(() -> "已设置了1种会员卡".equals(text(setUp, R.id.card_count)), 15));
        assertEquals(1, store.count("old_doctor_card", "DoctorId", "od-5201"));
        // The service list shows one row for the one saved card.
        assertEquals(1, ((LinearLayout) setUp.findViewById(R.id.my_service_list)).getChildCount());

        // Read back: the set-up opened again shows what was saved.
        DoctorBasicInfoSetActivity again = open(DoctorBasicInfoSetActivity.class, new Intent());
        // A new activity has only the store to fill its fields from.
        assertTrue(runUntil(() -> "人民医院".equals(text(again, R.id.detail_hospital)), 15));
        assertEquals("心内科", text(again, R.id.detail_dept));
    }

    /** Leaving the set-up right after 继续 (its state saved) is no crash; back again, the times page shows. */
    @Test
    public void leavingRightAfterContinueKeepsTheNextPage() throws Exception {
        signedInDoctor("od-5203");
        doctor("od-5203", "人民医院", "心内科");
        org.robolectric.android.controller.ActivityController<DoctorBasicInfoSetActivity> built =
                org.robolectric.Robolectric.buildActivity(DoctorBasicInfoSetActivity.class, new Intent()).setup();
        DoctorBasicInfoSetActivity setUp = built.get();
        assertTrue(runUntil(() -> "人民医院".equals(text(setUp, R.id.detail_hospital)), 15));
        tap(setUp, R.id.next_btn);
        assertTrue(runUntil(() -> shown(setUp, R.id.commit_success_txt), 15));
        tap(setUp, R.id.continue_set_inf_txt);
        // Paused, its state saved and stopped straight after 继续, before the next page has settled.
        built.pause().saveInstanceState(new android.os.Bundle()).stop();
        // The condition is always false, so this only lets time and pending work pass while the
        // activity is stopped, and its result is ignored.
        runUntil(() -> false, 1);
        // The same instance is restarted, and the times page must still be reached.
        built.start().resume();
        assertTrue(runUntil(() -> setUp.findViewById(R.id.add_time_btn) != null, 10));
    }

    @Test
    public void anEmptyHospitalOrDepartmentAndCardsWithoutTimesOrChoiceAreRefused() throws Exception {
        signedInDoctor("od-5202");
        doctor("od-5202", "", "");
        DoctorBasicInfoSetActivity setUp = open(DoctorBasicInfoSetActivity.class, new Intent());
        assertTrue(runUntil(() -> "北京北京市".equals(text(setUp, R.id.detail_area)), 15));
        // With the hospital empty, the hospital toast comes first. Once a hospital is typed, the
        // missing department is refused next.
        tap(setUp, R.id.next_btn);
        assertTrue(toastShows(setUp.getString(R.string.please_your_hospital), 5));
        type(setUp, R.id.detail_hospital, "人民医院");
        tap(setUp, R.id.next_btn);
        assertTrue(toastShows(setUp.getString(R.string.please_your_dept), 5));
        // The stored Hospital is still empty, so neither refused attempt saved anything.
        assertEquals("", store.one("old_doctor", "DoctorId", "od-5202").get("Hospital"));

        // The cards' page with no service time set: the "set the time first" bar; nothing chosen is refused.
        setUp.onButtonClick(1);
        assertTrue(runUntil(() -> shown(setUp, R.id.time_not_set_lay), 15));
        tap(setUp, R.id.card_list_edit);
        assertTrue(runUntil(() -> ((LinearLayout) setUp.findViewById(R.id.month_card_list)).getChildCount() > 0, 15));
        // With no card checked, saving is refused and no card row is stored.
        tap(setUp, R.id.card_save);
        assertTrue(toastShows(setUp.getString(R.string.set_card_fail), 15));
        assertEquals(0, store.count("old_doctor_card", "DoctorId", "od-5202"));
    }
}
