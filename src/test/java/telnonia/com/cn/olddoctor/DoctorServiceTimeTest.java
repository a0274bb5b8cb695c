/*
 * Exercises the doctor's service settings screens against the store: the phone consultation's time
 * list, the referral supply page and the phone fee form, plus the layout of the personal doctor
 * screen. Static helpers reach the first fragment of the phone consultation pager, set its two
 * TimePickers and search its list. DoctorSetupTest reuses range and listed on its own time page.
 * The page helper draws frames until a pager has turned to the wanted page, then checks that the
 * page sits below its tabs and reaches the bottom of the content. Each test signs a different
 * doctor in and checks both the screen and the rows the store holds.
 */
package telnonia.com.cn.olddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubserver.Store;
import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.adapter.OrderManageAdapter;
import telnonia.com.cn.newversion.DoctorPersonal2Activity;
import telnonia.com.cn.newversion.DoctorPhoneAskingActivity;
import telnonia.com.cn.newversion.DoctorServiceSet;
import telnonia.com.cn.newversion.DoctorZhuanzhenSupplyActivity;
import telnonia.com.cn.Finger;

/**
 * The doctor's phone service times: a time range added, listed from the server, overlaps
 * refused; the referral supply (转诊预约 of the service settings) saved and read back; a fee added on
 * 电话咨询's 服务收费 page and listed; the 私人医生 screen's tabs above its pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DoctorApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoctorServiceTimeTest extends OldDoctorTestBase {

    /**
     * The time page is the view of item 0 in the phone pager's adapter, the first tab's page.
     */
    static View timePage(DoctorPhoneAskingActivity a) {
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) a.findViewById(R.id.phone_ask_pager);
        return ((OrderManageAdapter) pager.getAdapter()).getItem(0).getView();
    }

    /**
     * Sets the pickers directly, without touch. The tests then look for zero-padded hour:minute
     * text, so 9, 0, 11, 30 is expected as 09:00-11:30.
     */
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
        // Only rows currently laid out are searched, so a range scrolled out of view counts as not
        // listed.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.service_time);
            // Rows without a service_time view are passed over instead of failing the cast.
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
        // Exactly one worktime row is stored for the doctor, so the tap saved once.
        assertEquals(1, store.count("old_doctor_worktime", "DoctorId", "od-1101"));

        // A fresh activity holds nothing from the first one's views, so finding the range there
        // shows it was read back from the store.
        DoctorPhoneAskingActivity again = open(DoctorPhoneAskingActivity.class, new Intent());
        assertTrue(runUntil(() -> listed(timePage(again), "09:00-11:30"), 15));
    }

    @Test
    public void aRangeEndingBeforeItStartsOrOverlappingIsRefused() throws Exception {
        signedInDoctor("od-1102");
        // One range, 14:00-16:00, is seeded before the screen opens; it is the range the overlap
        // check must find.
        store.insert("old_doctor_worktime", Store.row("DoctorId", "od-1102", "StartHour", "14", "StartMinute", "0",
                "EndHour", "16", "EndMinute", "0", "TimeRange", "14:00-16:00"));
        DoctorPhoneAskingActivity asking = open(DoctorPhoneAskingActivity.class, new Intent());
        View page = timePage(asking);
        assertTrue(runUntil(() -> listed(page, "14:00-16:00"), 15));
        // An end of 09:00 before a start of 10:00 is the first refusal.
        range(page, 10, 0, 9, 0);
        Finger.tap(page.findViewById(R.id.add_time_btn));
        assertTrue(toastShows("结束时间须晚于开始时间", 5));
        // 15:00-17:00 overlaps the seeded 14:00-16:00 by an hour, which is the second refusal.
        range(page, 15, 0, 17, 0);
        Finger.tap(page.findViewById(R.id.add_time_btn));
        assertTrue(toastShows("与已设置的时间重叠", 15));
        // After both refusals, only the seeded row is stored.
        assertEquals(1, store.count("old_doctor_worktime", "DoctorId", "od-1102"));
    }

    /** The referral page from the service settings' row, once its values are loaded. */
    static DoctorZhuanzhenSupplyActivity referral(DoctorServiceSet set) throws Exception {
        tap(set, R.id.zz_lay);
        DoctorZhuanzhenSupplyActivity page = open(DoctorZhuanzhenSupplyActivity.class, shadowOf(set).getNextStartedActivity());
        // The helper is called both before and after saving, so num_1 must read "10" either way
        // for this wait to end.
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
        // save_btn keeps the three requirement texts; the week's grid is saved separately by
        // save_time_btn below.
        tap(supply, R.id.save_btn);
        assertTrue(toastShows(supply.getString(R.string.save_data_success), 15));
        tap(supply, R.id.check_3);
        tap(supply, R.id.radio_pm_2);
        type(supply, R.id.num_5, "6");
        type(supply, R.id.remark_1, "上午门诊");
        tap(supply, R.id.save_time_btn);
        // The week's save is awaited by its seven schedule rows in the store rather than by a
        // toast.
        assertTrue(runUntil(() -> store.count("old_doctor_schedule", "DoctorId", "od-1103") == 7, 15));

        // The settings screen, still open, gives a new referral page whose fields must come from
        // the store.
        DoctorZhuanzhenSupplyActivity again = referral(set);
        assertTrue(runUntil(() -> "北京".equals(text(again, R.id.area_edit)), 15));
        assertEquals("冠心病", text(again, R.id.dis_edit));
        // The tapped check_3 comes back unchecked, while check_1, which was never touched, comes
        // back checked.
        assertFalse(((CheckBox) again.findViewById(R.id.check_3)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.check_1)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.radio_pm_2)).isChecked());
        assertEquals("6", text(again, R.id.num_5));
        assertEquals("上午门诊", text(again, R.id.remark_1));
    }

    /** Top and bottom of a view in its window. */
    static int[] box(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Returns top and bottom in window coordinates; a view at y 200 with height 100 gives
        // {200, 300}.
        return new int[] {at[1], at[1] + v.getHeight()};
    }

    /** A page of the screen's pager once it has turned to it; the pager stands below its tabs and takes the rest of the screen. */
    static View page(android.app.Activity a, int pager, int tab, int index) throws Exception {
        View p = a.findViewById(pager);
        View root = a.getWindow().getDecorView();
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888));
        // Drawn frame by frame as a device draws (Robolectric draws none): the pager turns its page in these frames.
        assertTrue(runUntil(() -> {
            root.draw(frame);
            // The page has turned when scrollX equals index times width, for example 1080 for page
            // 1 of a 1080 px pager.
            return p.getScrollX() == index * p.getWidth();
        }, 5));
        // The tab's bottom must not fall below the pager's top, so the tabs are never covered by
        // the pages.
        assertTrue(box(a.findViewById(tab))[1] <= box(p)[0]);
        // The pager's bottom equals the content view's bottom, so it fills the screen to its end.
        assertEquals(box(a.findViewById(android.R.id.content))[1], box(p)[1]);
        return ((OrderManageAdapter) ((android.support.v4.view.ViewPager) p).getAdapter()).getItem(index).getView();
    }

    @Test
    public void aPhoneFeeIsAddedAndListedAndThePersonalDoctorScreenShowsItsTabs() throws Exception {
        signedInDoctor("od-1104");
        DoctorServiceSet set = open(DoctorServiceSet.class, new Intent());
        tap(set, R.id.phone_ask_lay);
        DoctorPhoneAskingActivity asking = open(DoctorPhoneAskingActivity.class, shadowOf(set).getNextStartedActivity());
        // The second tab's label is checked before it is tapped.
        assertEquals("服务收费", text(asking, R.id.ask_tab2));
        tap(asking, R.id.ask_tab2);
        View fees = page(asking, R.id.phone_ask_pager, R.id.ask_tab2, 1);
        assertTrue(runUntil(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), 15)); // 正在加载 covers the page until the list answers
        // bottom_view opens the fee form, which is then taken as the application's most recent
        // popup window.
        Finger.tap(fees.findViewById(R.id.bottom_view));
        idle();
        PopupWindow form = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The form's remark names a call of at most ten minutes, the ServiceTime the stored fee
        // row must carry.
        assertEquals("（每次电话咨询，最长10分钟）", ((TextView) form.getContentView().findViewById(R.id.remark_txt)).getText().toString());
        ((TextView) form.getContentView().findViewById(R.id.fee_num_edit)).setText("50");
        Finger.tap(form.getContentView().findViewById(R.id.save_btn_fee));
        LinearLayout rows = (LinearLayout) fees.findViewById(R.id.service_cost_lay);
        assertTrue(runUntil(() -> rows.getChildCount() == 1, 15));
        // The listed row joins the time 10 and the fee 50 as 10分钟/50元.
        assertEquals("10分钟/50元", ((TextView) rows.getChildAt(0).findViewById(R.id.service_bill_bill)).getText().toString());
        assertEquals(1, store.count("old_doctor_fee", "DoctorId", "od-1104", "ServiceTime", "10"));
        picture(asking, "olddoctor-phone-fees");

        // The settings screen opened first is still there, so its personal doctor row can be
        // tapped next.
        tap(set, R.id.per_doc_lay);
        DoctorPersonal2Activity personal = open(DoctorPersonal2Activity.class, shadowOf(set).getNextStartedActivity());
        assertEquals("会员卡", text(personal, R.id.doc_pers_tab1));
        page(personal, R.id.doc_pers_pager, R.id.doc_pers_tab1, 0);
        picture(personal, "olddoctor-personal-doctor");
        tap(personal, R.id.doc_pers_tab2);
        // The second tab's page has its own add_time_btn, which is shown only once the pager has
        // turned to it.
        assertTrue(page(personal, R.id.doc_pers_pager, R.id.doc_pers_tab2, 1).findViewById(R.id.add_time_btn).isShown());
    }
}
