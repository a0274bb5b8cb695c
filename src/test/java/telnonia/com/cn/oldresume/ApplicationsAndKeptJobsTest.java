/*
 * Robolectric tests of the older job-hunting screens, driven against the stub server's store. The
 * first test seeds an account and two posts, applies to one and keeps the other from their detail
 * pages. It then checks the counts in the user centre and the apply manager, the three lists
 * reached from the manager, and that a listed row starts its job's detail. The second test walks
 * three list pages in manage mode: it checks the first row, drags the list up past the rows first
 * shown plus one more, and asserts that every row now on screen shows an unchecked checkbox.
 * firstJob and text read adapter rows and view text for the assertions.
 */
package telnonia.com.cn.oldresume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static telnonia.com.cn.oldresume.ResumeHub.follow;
import static telnonia.com.cn.oldresume.ResumeHub.runUntil;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import stubserver.Store;
import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.myresume.Application_record;
import telnonia.com.cn.myresume.Jobs_Favorites;
import telnonia.com.cn.Finger;
import telnonia.com.cn.newversion.MyResumeApplyManager;
import telnonia.com.cn.newversion.MyResumeCenterApplySendRecords;
import telnonia.com.cn.newversion.MyResumeCenterFavoritePostPage;
import telnonia.com.cn.newversion.MyResumeCenterInterviewPage;
import telnonia.com.cn.newversion.MyResumeCenterWhoseePage;
import telnonia.com.cn.newversion.PostDetail;
import telnonia.com.cn.oldlogin.OldLoginJobTest;
import telnonia.com.cn.oldseeker.JobSearchTest;

/** The older version: the job-hunting page's counts, the applications sent and the kept jobs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DoctorApplication.class)
public class ApplicationsAndKeptJobsTest {

    /**
     * Joins posName, cusName and cityId of adapter item 0 with "|". The cast assumes the adapter's
     * rows are Map<String, String>, and a different row type throws ClassCastException. The seeded
     * cityId "0301" is expected here as "广州市", so the list's row holds a city name under that key.
     */
    private static String firstJob(ListView list) {
        @SuppressWarnings("unchecked")
        Map<String, String> row = (Map<String, String>) list.getAdapter().getItem(0);
        return row.get("posName") + "|" + row.get("cusName") + "|" + row.get("cityId");
    }

    /**
     * Throws ClassCastException if the view is not a TextView.
     */
    private static String text(android.view.View view) {
        return ((TextView) view).getText().toString();
    }

    /** An application and a kept job made from their jobs' details: counted by the user centre, listed, opening their job. */
    @Test
    public void anApplicationAndAKeptJobAreCountedListedAndOpenTheirJob() throws Exception {
        ResumeHub h = new ResumeHub("or-apply");
        Store s = h.store;
        // The store outlives a single run, so the user's applications, kept jobs and account are
        // deleted before the account is inserted again. Without this the counts checked below
        // could start above zero.
        s.deleteWhere("old_apply", Store.matcher("userId", "or-apply"));
        s.deleteWhere("old_favorite", Store.matcher("userId", "or-apply"));
        s.deleteWhere("old_account", Store.matcher("userId", "or-apply"));
        s.insert("old_account", Store.row("userId", "or-apply", "email", "or-apply@mail.example", "password", "pw1"));
        // Both posts are deleted and inserted again with fixed ids, so the detail pages and the
        // expected rows always refer to these values.
        s.deleteWhere("old_post", Store.matcher("posId", 88101));
        s.deleteWhere("old_post", Store.matcher("posId", 88102));
        s.insert("old_post", Store.row("posId", 88101, "posName", "心内科护士", "cusName", "市第一人民医院",
                "memName", "市第一人民医院", "memId", 88100, "cityId", "0301"));
        s.insert("old_post", Store.row("posId", 88102, "posName", "麻醉医师", "cusName", "南山医院",
                "memName", "南山医院", "memId", 88103, "cityId", "0302"));
        SharedPreferences search = RuntimeEnvironment.getApplication().getSharedPreferences("search", Context.MODE_PRIVATE);
        // The "count" and "password" keys hold the same email and password as the inserted
        // old_account row.
        search.edit().putString("result", "0").putString("count", "or-apply@mail.example").putString("password", "pw1").commit();
        // the records of resumes sent out, with none yet: the screen says so and stays open
        MyResumeCenterApplySendRecords none = Robolectric.buildActivity(MyResumeCenterApplySendRecords.class).setup().get();
        // With nothing sent yet, the records page must show its empty message and must not finish.
        runUntil(() -> "没有您的外发简历记录".equals(text(none.findViewById(R.id.msg))), 8);
        assertFalse(none.isFinishing());

        PostDetail applied = JobSearchTest.detail(88101);
        // Applies to post 88101 and keeps post 88102 from their detail pages; each click is given
        // the success text it is expected to produce.
        JobSearchTest.click(applied, R.id.detail_bt_sq, applied.getString(R.string.job_application_success));
        PostDetail keeping = JobSearchTest.detail(88102);
        JobSearchTest.click(keeping, R.id.detail_bt_sc, keeping.getString(R.string.favorite_success));

        // the user centre counts both from the server
        search.edit().remove("apply_count").remove("favouriate_count").commit();
        // Child 1 of the flipper is the job-hunting page that holds apply_tv and keep_tv.
        android.view.View center = ((ViewFlipper) OldLoginJobTest.showCenterPage().findViewById(R.id.qiuzhi_layout_group)).getChildAt(1);
        runUntil(() -> "1".equals(text(center.findViewById(R.id.apply_tv)))
                && "1".equals(text(center.findViewById(R.id.keep_tv))), 10);

        MyResumeApplyManager manager = Robolectric.buildActivity(MyResumeApplyManager.class).setup().get();
        // The manager shows both counts as "1" as soon as it is set up, with no wait.
        assertEquals("1", text(manager.findViewById(R.id.tv_count_3)));
        assertEquals("1", text(manager.findViewById(R.id.tv_count_4)));

        Application_record sent = follow(manager, R.id.qiuzhi_resume_apply_count, Application_record.class);
        ListView sentList = sent.findViewById(R.id.my_interview);
        runUntil(() -> sentList.getAdapter().getCount() == 2, 8); // the job and the "more" footer
        assertEquals("心内科护士|市第一人民医院|广州市", firstJob(sentList));
        // Clicks the first row. The started intent must carry posId as the string "88101",
        // although the post's id was stored as a number.
        sentList.performItemClick(sentList.getChildAt(0), 0, 0);
        Intent detail = shadowOf(sent).getNextStartedActivity();
        assertEquals("88101", detail.getExtras().getString("posId"));

        MyResumeCenterApplySendRecords records = follow(manager, R.id.qiuzhi_resume_apply_send_out, MyResumeCenterApplySendRecords.class);
        ListView recordList = records.findViewById(R.id.my_interview);
        // The records page lists the same applied job plus its footer.
        runUntil(() -> recordList.getAdapter().getCount() == 2, 8);
        assertEquals("心内科护士|市第一人民医院|广州市", firstJob(recordList));

        Jobs_Favorites kept = follow(manager, R.id.qiuzhi_resume_apply_favorite, Jobs_Favorites.class);
        ListView keptList = kept.findViewById(R.id.my_interview);
        runUntil(() -> keptList.getAdapter().getCount() == 2, 8);
        // The kept list holds only the second post, so its first row is the 0302 post, shown as
        // "深圳市".
        assertEquals("麻醉医师|南山医院|深圳市", firstJob(keptList));
    }
    /** The kept jobs in manage mode (and the interviews', and who saw my resume's), the first row checked and the list drawn up by a finger past the rows then shown and one more: every row scrolled in shows its checkbox, none checked. */
    @Test
    public void everyRowScrolledInInManageModeHasItsOwnUncheckedCheckbox() throws Exception {
        // All three pages share the list id list_apply_mianshi and the row checkbox id
        // interview_item_checkbox, so one loop body covers them.
        for (Class<? extends android.app.Activity> page : java.util.Arrays.asList(MyResumeCenterFavoritePostPage.class,
                MyResumeCenterInterviewPage.class, MyResumeCenterWhoseePage.class)) {
            android.app.Activity screen = Robolectric.buildActivity(page).setup().get();
            ListView list = screen.findViewById(R.id.list_apply_mianshi);
            shadowOf(Looper.getMainLooper()).idle();
            // The top bar's right button switches the list into manage mode, and then the first
            // row's checkbox is checked.
            Finger.tap(screen.findViewById(R.id.top_bar_right_btn));
            Finger.tap(list.getChildAt(0).findViewById(R.id.interview_item_checkbox));
            int shown = list.getLastVisiblePosition(); // the last row on screen when manage mode began
            // The list must hold more rows than fit on screen, or no row could ever be scrolled
            // in.
            assertTrue(shown < list.getCount() - 1);
            int[] at = new int[2];
            list.getLocationInWindow(at);
            // The drag runs down the list's horizontal centre, in window coordinates, because the
            // events go to the root view.
            float x = at[0] + list.getWidth() / 2f;
            View root = list.getRootView();
            // Each pass is one drag. It stops after 60 passes, or earlier once the first visible
            // row is past shown + 1, so every row on screen was off screen when manage mode began.
            for (int n = 0; n < 60 && list.getFirstVisiblePosition() <= shown + 1; n++) { // slow fingers drawn up over the list
                long t = SystemClock.uptimeMillis(), e = t;
                // Each drag starts 5 px above the list's bottom and moves up 20 px every 500 ms of
                // event time, slow enough that the list should follow the finger rather than
                // fling. The moves stop once the next step would come within 5 px of the list's
                // top. Example: a list at y 100 with height 800 starts at 895 and ends between 105
                // and 125.
                float y = at[1] + list.getHeight() - 5f;
                root.dispatchTouchEvent(MotionEvent.obtain(t, e, MotionEvent.ACTION_DOWN, x, y, 0));
                while (y - 20 > at[1] + 5) {
                    root.dispatchTouchEvent(MotionEvent.obtain(t, e += 500, MotionEvent.ACTION_MOVE, x, y -= 20, 0));
                }
                // All events share the down time t, and the up comes 500 ms after the last move.
                // The idle then lets the list settle before the next pass or the check.
                root.dispatchTouchEvent(MotionEvent.obtain(t, e + 500, MotionEvent.ACTION_UP, x, y, 0));
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(list.getFirstVisiblePosition() > shown + 1); // only rows scrolled in are on screen, in views let go by others
            for (int i = 0; i < list.getChildCount(); i++) {
                CheckBox box = list.getChildAt(i).findViewById(R.id.interview_item_checkbox);
                // The message names the page and the adapter position of the row, so a failure
                // points at the exact row.
                assertEquals(page.getSimpleName() + " row " + (list.getFirstVisiblePosition() + i), View.VISIBLE, box.getVisibility());
                assertFalse(page.getSimpleName() + " row " + (list.getFirstVisiblePosition() + i), box.isChecked());
            }
        }
    }
}
