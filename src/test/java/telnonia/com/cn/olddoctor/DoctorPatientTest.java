/*
 * Checks the doctor's patient list screen and the patient detail screen against rows put into the
 * store. Orders of three kinds are seeded for one doctor. Each pager tab is tapped and its page is
 * searched for the expected name, and a row tap is followed to the detail screen, which the test
 * opens from the recorded intent. A third test seeds 21 orders per kind and drags each list to its
 * end with swipeUp, a slow touch drag that avoids a fling. Every check waits through runUntil, so
 * it only holds once the screen's loading has shown its result.
 */
package telnonia.com.cn.olddoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubserver.Store;
import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.Finger;
import telnonia.com.cn.R;
import telnonia.com.cn.newversion.DoctorMyPatient;
import telnonia.com.cn.newversion.DoctorMyPatientDetail;

/**
 * 我的患者: under each tab the people of the doctor's orders of that kind (phone, referral,
 * personal doctor), once each, none of a cancelled order; a patient opened shows the details the
 * server keeps of the person.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = DoctorApplication.class)
public class DoctorPatientTest extends OldDoctorTestBase {

    /**
     * Seeds one order under DoctorId od-6001, the doctor the first test signs in as. NickName is
     * always empty here, and Sex and Age are fixed, so only the kind, ids, UserName and state
     * differ between orders.
     */
    private void order(String kind, String id, String user, String name, String state) {
        store.insert("old_doctor_order", Store.row("DoctorId", "od-6001", "Kind", kind, "OrderId", id, "UserId", user,
                "UserName", name, "NickName", "", "Sex", "0", "Age", "50", "OrderState", state));
    }

    @Test
    public void eachTabListsThePeopleOfItsOrdersAndOneOpensWithItsDetails() throws Exception {
        signedInDoctor("od-6001");
        store.insert("old_patient", Store.row("UserId", "pa-6001", "UserName", "sun", "NickName", "孙阿姨", "TrueName", "孙丽",
                "Gender", "0", "Age", "56", "Mobile", "13900006001", "Email", "sun@example.com"));
        // Two phone orders of the same person pa-6001 exercise the once-each rule. The state "3"
        // order of 周先生 is the one the test expects to be kept off the phone tab.
        order("tel", "T6001", "pa-6001", "sun", "2");
        order("tel", "T6002", "pa-6001", "sun", "4");
        order("tel", "T6003", "pa-6009", "周先生", "3");
        order("zz", "Z6001", "pa-6002", "吴先生", "1");
        order("family", "F6001", "pa-6003", "郑女士", "1");
        DoctorMyPatient patients = open(DoctorMyPatient.class, new Intent());

        int[] tabs = {R.id.tab1, R.id.tab2, R.id.tab3};
        // Expected names in tab order. 孙阿姨 is the NickName of the old_patient row, since pa-6001's
        // orders carry an empty NickName. 吴先生 and 郑女士 have no patient row and are expected by
        // their orders' UserName.
        String[] names = {"孙阿姨", "吴先生", "郑女士"};
        for (int i = 0; i < tabs.length; i++) {
            tap(patients, tabs[i]);
            // The page is looked up by index i, matching the tab just tapped in tabs[i].
            View page = DoctorOrderTest.page(patients, R.id.patient_pager, i);
            String name = names[i];
            // The name is the assertion message, so a failure names the tab whose person never
            // appeared.
            assertTrue(name, runUntil(() -> DoctorOrderTest.shown(page, R.id.patient_name, name) != null, 15));
            assertTrue(DoctorOrderTest.shown(page, R.id.patient_name, name).isShown());
        }
        View phonePage = DoctorOrderTest.page(patients, R.id.patient_pager, 0);
        // After all three tabs have loaded, the phone page still holds no row for 周先生.
        assertNull(DoctorOrderTest.shown(phonePage, R.id.patient_name, "周先生"));
        // The first tab is tapped again so the picture shows the phone page.
        tap(patients, R.id.tab1);
        picture(patients, "olddoctor-my-patients");

        View row = DoctorOrderTest.shown(phonePage, R.id.patient_name, "孙阿姨");
        while (!(row.getParent() instanceof android.widget.ListView)) row = (View) row.getParent();
        // The adapter count minus the header and footer rows is the number of patient rows. A
        // value of 1 means pa-6001's two orders made one row and the 周先生 order made none.
        assertEquals(1, ((android.widget.ListView) row.getParent()).getAdapter().getCount() - countOthers(row));
        Finger.tap(row);
        // Robolectric only records a started activity, so the test takes its intent and opens the
        // detail screen itself.
        Intent toDetail = shadowOf(patients).getNextStartedActivity();
        assertNotNull(toDetail);
        DoctorMyPatientDetail detail = open(DoctorMyPatientDetail.class, toDetail);
        // 孙丽 is the TrueName of the old_patient row and appears in no order. Its arrival shows the
        // details came from the stored patient record.
        assertTrue(runUntil(() -> "孙丽".equals(text(detail, R.id.detail_name)), 15));
        assertEquals("孙阿姨", text(detail, R.id.detail_nickname));
    }

    /** A patient's ordinary eleven-digit mobile shows its first three and last four digits. */
    @Test
    public void aPatientsMobileShowsThreeDigitsMaskedFourAndFour() throws Exception {
        signedInDoctor("od-6101");
        store.insert("old_patient", Store.row("UserId", "pa-6101", "UserName", "qian", "NickName", "钱先生", "TrueName", "钱明",
                "Gender", "1", "Age", "40", "Mobile", "13912345678", "Email", "qian@example.com"));
        // Only the UserId is set on the bean, so everything else the screen shows must be fetched
        // by that id.
        telnonia.com.cn.bean.DoctorMyPatientBean patient = new telnonia.com.cn.bean.DoctorMyPatientBean();
        patient.setUserId("pa-6101");
        DoctorMyPatientDetail detail = open(DoctorMyPatientDetail.class, new Intent().putExtra("patient", patient));
        assertTrue(runUntil(() -> "钱明".equals(text(detail, R.id.detail_name)), 15));
        // From 13912345678, the first three digits 139 and the last four 5678 stay, and the middle
        // four become asterisks.
        assertEquals("139****5678", text(detail, R.id.detail_mobile));
    }

    /** More patients than a page under each tab: scrolled to the list's end, the next page's patient shows too. */
    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        signedInDoctor("od-6201");
        String[] kinds = {"tel", "zz", "family"};
        for (String kind : kinds) {
            // 21 orders per kind, each with a UserId that contains the kind. No person is shared
            // between tabs, so no two rows can merge into one.
            for (int i = 1; i <= 21; i++) {
                store.insert("old_doctor_order", Store.row("DoctorId", "od-6201", "Kind", kind, "OrderId", kind + "61" + i,
                        "UserId", "pa-61" + kind + i, "UserName", "u61" + i, "NickName", "翻页患者" + i, "Sex", "0", "Age", "50", "OrderState", "1"));
            }
        }
        DoctorMyPatient patients = open(DoctorMyPatient.class, new Intent());
        int[] tabs = {R.id.tab1, R.id.tab2, R.id.tab3};
        for (int t = 0; t < tabs.length; t++) {
            tap(patients, tabs[t]);
            View page = DoctorOrderTest.page(patients, R.id.patient_pager, t);
            // Waits for the tab's first load, taking 翻页患者21 on screen as its sign, before any
            // scrolling.
            assertTrue(kinds[t], runUntil(() -> DoctorOrderTest.shown(page, R.id.patient_name, "翻页患者21") != null, 15));
            android.widget.ListView list = page.findViewById(R.id.patient_lsv);
            // Swipes at most ten times while the last row is not yet visible. A list that never
            // reaches its end fails at the next assertion instead of looping forever.
            for (int i = 0; i < 10 && list.getLastVisiblePosition() < list.getCount() - 1; i++) swipeUp(list);
            // Once the following page has been appended, the adapter, less its header and footer,
            // must hold all 21 patients of the kind.
            assertTrue(kinds[t], runUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 21, 15));
        }
    }

    /** A slow finger drawn up over the list from its bottom to its top, so it scrolls and comes to rest without a fling. */
    static void swipeUp(View list) {
        // Events go to the root view, so they travel through every parent as a real touch would.
        View root = list.getRootView();
        // A frame drawn a second on, as the screen draws them: the pager's move to the tapped tab's page ends in one.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888)));
        idle();
        int[] at = new int[2];
        list.getLocationInWindow(at);
        // The drag starts 5 px above the list's bottom and ends 5 px below its top, at the
        // horizontal centre, so both ends fall inside the list.
        float x = at[0] + list.getWidth() / 2f, bottom = at[1] + list.getHeight() - 5f, top = at[1] + 5f;
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, bottom, 0));
        // Twenty moves 500 ms apart cover the distance in 10 s. For a list 1000 px high, each step
        // is 49.5 px, about 99 px a second, so the list comes to rest without a fling.
        for (int k = 1; k <= 20; k++) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + k * 500, android.view.MotionEvent.ACTION_MOVE, x, bottom + (top - bottom) * k / 20, 0));
        }
        // The up event comes 500 ms after the last move, at the same point.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 21 * 500, android.view.MotionEvent.ACTION_UP, x, top, 0));
        idle();
    }

    /** The list's rows that are not patients (its header and footer). */
    private static int countOthers(View row) {
        // The cast holds because countOthers is given the row found by the climb, whose parent is
        // the ListView.
        android.widget.ListView list = (android.widget.ListView) row.getParent();
        return list.getHeaderViewsCount() + list.getFooterViewsCount();
    }
}
