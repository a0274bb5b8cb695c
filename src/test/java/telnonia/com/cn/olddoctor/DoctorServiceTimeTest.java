package telnonia.com.cn.olddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubserver.Store;
import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.adapter.OrderManageAdapter;
import telnonia.com.cn.newversion.DoctorPhoneAskingActivity;
import telnonia.com.cn.newversion.DoctorServiceSet;
import telnonia.com.cn.newversion.DoctorZhuanzhenSupplyActivity;
import telnonia.com.cn.Finger;

/**
 * Job 1: the doctor's phone service times: a time range added, listed from the server, overlaps
 * refused; the referral supply (转诊预约 of the service settings) saved and read back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DoctorApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoctorServiceTimeTest extends OldDoctorTestBase {

    static View timePage(DoctorPhoneAskingActivity a) {
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) a.findViewById(R.id.phone_ask_pager);
        return ((OrderManageAdapter) pager.getAdapter()).getItem(0).getView();
    }

    static void range(View page, int sh, int sm, int eh, int em) {
        TimePicker start = (TimePicker) page.findViewById(R.id.start_time_picker);
        TimePicker end = (TimePicker) page.findViewById(R.id.end_time_picker);
        start.setCurrentHour(sh);
        start.setCurrentMinute(sm);
        end.setCurrentHour(eh);
        end.setCurrentMinute(em);
    }

    static boolean listed(View page, String text) {
        ListView list = (ListView) page.findViewById(R.id.service_time_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.service_time);
            if (t != null && text.equals(t.getText().toString())) return true;
        }
        return false;
    }

    @Test
    public void anAddedTimeIsListedFromTheServer() throws Exception {
        signedInDoctor("od-1101");
        DoctorPhoneAskingActivity asking = open(DoctorPhoneAskingActivity.class, new Intent());
        View page = timePage(asking);
        range(page, 9, 0, 11, 30);
        Finger.tap(page.findViewById(R.id.add_time_btn));
        assertTrue(runUntil(() -> listed(page, "09:00-11:30"), 15));
        assertEquals(1, store.count("old_doctor_worktime", "DoctorId", "od-1101"));

        DoctorPhoneAskingActivity again = open(DoctorPhoneAskingActivity.class, new Intent());
        assertTrue(runUntil(() -> listed(timePage(again), "09:00-11:30"), 15));
    }

    @Test
    public void aRangeEndingBeforeItStartsOrOverlappingIsRefused() throws Exception {
        signedInDoctor("od-1102");
        store.insert("old_doctor_worktime", Store.row("DoctorId", "od-1102", "StartHour", "14", "StartMinute", "0",
                "EndHour", "16", "EndMinute", "0", "TimeRange", "14:00-16:00"));
        DoctorPhoneAskingActivity asking = open(DoctorPhoneAskingActivity.class, new Intent());
        View page = timePage(asking);
        assertTrue(runUntil(() -> listed(page, "14:00-16:00"), 15));
        range(page, 10, 0, 9, 0);
        Finger.tap(page.findViewById(R.id.add_time_btn));
        assertTrue(toastShows("结束时间须晚于开始时间", 5));
        range(page, 15, 0, 17, 0);
        Finger.tap(page.findViewById(R.id.add_time_btn));
        assertTrue(toastShows("与已设置的时间重叠", 15));
        assertEquals(1, store.count("old_doctor_worktime", "DoctorId", "od-1102"));
    }

    /** The referral page from the service settings' row, once its values are loaded. */
    static DoctorZhuanzhenSupplyActivity referral(DoctorServiceSet set) throws Exception {
        tap(set, R.id.zz_lay);
        DoctorZhuanzhenSupplyActivity page = open(DoctorZhuanzhenSupplyActivity.class, shadowOf(set).getNextStartedActivity());
        assertTrue(runUntil(() -> "10".equals(text(page, R.id.num_1)), 15));
        return page;
    }

    @Test
    public void theReferralRequirementsAndWeekAreSavedAndReadBack() throws Exception {
        signedInDoctor("od-1103");
        DoctorServiceSet set = open(DoctorServiceSet.class, new Intent());
        picture(set, "olddoctor-service-settings");
        DoctorZhuanzhenSupplyActivity supply = referral(set);
        type(supply, R.id.area_edit, "北京");
        type(supply, R.id.user_edit, "成人");
        type(supply, R.id.dis_edit, "冠心病");
        tap(supply, R.id.save_btn);
        assertTrue(toastShows(supply.getString(R.string.save_data_success), 15));
        tap(supply, R.id.check_3);
        tap(supply, R.id.radio_pm_2);
        type(supply, R.id.num_5, "6");
        type(supply, R.id.remark_1, "上午门诊");
        tap(supply, R.id.save_time_btn);
        assertTrue(runUntil(() -> store.count("old_doctor_schedule", "DoctorId", "od-1103") == 7, 15));

        DoctorZhuanzhenSupplyActivity again = referral(set);
        assertTrue(runUntil(() -> "北京".equals(text(again, R.id.area_edit)), 15));
        assertEquals("冠心病", text(again, R.id.dis_edit));
        assertFalse(((CheckBox) again.findViewById(R.id.check_3)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.check_1)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.radio_pm_2)).isChecked());
        assertEquals("6", text(again, R.id.num_5));
        assertEquals("上午门诊", text(again, R.id.remark_1));
    }
}
