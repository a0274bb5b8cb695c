package telnonia.com.cn.olddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubserver.Store;
import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.adapter.OrderManageAdapter;
import telnonia.com.cn.newversion.DoctorPhoneAskingActivity;
import telnonia.com.cn.Finger;

/** Job 1: the doctor's phone service times: a time range added, listed from the server, overlaps refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DoctorApplication.class)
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
}
