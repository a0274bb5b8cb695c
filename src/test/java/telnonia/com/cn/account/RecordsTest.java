/*
 * Exercises the seeker's record screens using rows written straight into the store. The delivery
 * list shows each company's steps folding open under a row and refuses to open an expired
 * position. Deliveries made through a position's detail appear newest first, and both the delivery
 * list and the suitable-position list page past their first ten. The list of companies that viewed
 * the resume marks the view as read. A chat with an interested company first sends an incomplete
 * resume to its editor. The helpers rows and row wait for the RecyclerView to fill and bind a
 * holder before any text is read, and every test signs the seeded user in before opening a screen.
 */
package telnonia.com.cn.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubserver.Store;
import telnonia.com.cn.R;
import telnonia.com.cn.home.fragment.CompanyDeatilActivity;
import telnonia.com.cn.home.fragment.PostDetailActivity;
import telnonia.com.cn.my.resume.BrowsedMeCompanyListActivity;
import telnonia.com.cn.my.resume.CommPosListActivity;
import telnonia.com.cn.my.resume.MyResumeEditActivity;
import telnonia.com.cn.my.resume.view.DeliveryRecordActivity;
import telnonia.com.cn.Finger;

/** The deliveries with what the companies did, who viewed the resume, and the positions that suit it. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest extends AccountTestBase {

    /**
     * Waits until the adapter holds exactly count items and at least one child is laid out; any
     * other count keeps it waiting until the 15 limit fails the assert.
     */
    private static RecyclerView rows(Activity a, int id, int count) throws InterruptedException {
        RecyclerView list = a.findViewById(id);
        assertTrue(runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.getChildCount() > 0, 15));
        return list;
    }

    /** The row at this place of the list, scrolled into view. */
    private static View row(RecyclerView list, int i) throws InterruptedException {
        // Scrolling comes first because a RecyclerView only binds holders near its visible area; a
        // row further down would otherwise give null.
        list.scrollToPosition(i);
        assertTrue(runUntil(() -> list.findViewHolderForAdapterPosition(i) != null, 5));
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Writes a delivery straight into the store, linking the user's id and resume to the
     * position's posId and memId; applyDate is in epoch milliseconds, and it sets the order of the
     * list.
     */
    private void delivered(Map<String, Object> u, Map<String, Object> p, long when) {
        store.insert("delivery", Store.row("myUserId", String.valueOf(u.get("id")), "resId", String.valueOf(u.get("resId")),
                "posId", p.get("posId"), "memId", p.get("memId"), "applyDate", when));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aDeliveryShowsThatTheCompanyViewedItAndAnExpiredOneCannotOpen() throws Exception {
        Map<String, Object> u = account("13900000801", "secret801");
        Map<String, Object> c = company("滨江人民医院");
        Map<String, Object> icu = position(c, "ICU护士");
        // The ICU delivery is one minute old and the second one two minutes, so the ICU row comes
        // first as row 0 and the other as row 1.
        delivered(u, icu, System.currentTimeMillis() - 60_000);
        delivered(u, position(c, "夜班护士", "posState", "3"), System.currentTimeMillis() - 120_000);
        // A view and an interview invite from the same company for the ICU position give its row
        // the invite status and the three steps checked below.
        store.insert("resume_view", Store.row("myUserId", String.valueOf(u.get("id")), "resId", String.valueOf(u.get("resId")),
                "memId", c.get("memId"), "operateDate", System.currentTimeMillis(), "unread", 0));
        store.insert("interview", Store.row("myUserId", String.valueOf(u.get("id")), "resId", String.valueOf(u.get("resId")),
                "memId", c.get("memId"), "posId", icu.get("posId"), "operateDate", System.currentTimeMillis(), "inviteContent", "周一上午九点面试"));
        signedIn(u);

        DeliveryRecordActivity records = open(DeliveryRecordActivity.class, new Intent());
        RecyclerView list = rows(records, R.id.read_list, 2);
        View live = row(list, 0);
        assertEquals("ICU护士", text(live, R.id.tv_pos_name));
        assertEquals("滨江人民医院", text(live, R.id.tv_enterprise));
        assertEquals("邀请面试", text(live, R.id.tv_status));
        Finger.tap(live);
        idle();
        // The tap unfolds lay_content, and the test waits for it because the change is applied
        // after the tap is handled.
        assertTrue(runUntil(() -> list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lay_content).getVisibility() == View.VISIBLE, 5));
        ViewGroup steps = row(list, 0).findViewById(R.id.lay_desc);
        steps.requestRectangleOnScreen(new android.graphics.Rect(0, 0, steps.getWidth(), steps.getHeight()), true); // scrolled into sight
        idle();
        String[] titles = {"邀请面试", "被查看", "投递成功"};
        android.graphics.Rect shown = new android.graphics.Rect();
        for (int i = 0, below = 0; i < 3; i++) { // stacked, each whole on screen and as wide as the row
            View step = steps.getChildAt(i);
            assertEquals(titles[i], text(step, R.id.tv_title));
            // getGlobalVisibleRect is false for a step that is entirely hidden; a visible height
            // equal to the full height means no part of the step is clipped.
            assertTrue(step.getGlobalVisibleRect(shown) && shown.top >= below && shown.width() == steps.getWidth() && shown.height() == step.getHeight());
            // The bottom is carried forward so the next step must start at or below it, which
            // proves the steps do not overlap.
            below = shown.bottom;
        }
        telnonia.com.cn.olddoctor.OldDoctorTestBase.picture(records, "delivery-steps");

        View expired = row(list, 1);
        assertEquals("职位已过期", text(expired, R.id.tv_status));
        // The expired row shows a toast instead of opening its position.
        Finger.tap(expired);
        assertTrue(toastShows("该职位已过期，不可查看", 2));
    }

    /** The seeker's 投递简历 on the position's detail. */
    private void deliver(Map<String, Object> p) throws InterruptedException {
        // Butterknife's debounce flag is switched back on, so an earlier click still counting as
        // recent cannot swallow this tap on the button.
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        Activity detail = open(PostDetailActivity.class, new Intent().putExtra(PostDetailActivity.POS_ID, String.valueOf(p.get("posId")))
                .putExtra("memId", String.valueOf(p.get("memId"))));
        // Waits until the detail shows this position's name, so the delivery tap acts on loaded
        // data.
        assertTrue(runUntil(() -> text(detail.getWindow().getDecorView(), R.id.tv_post_name).contains((String) p.get("posName")), 10));
        tap(detail, R.id.btn_requestpost);
        assertTrue(toastShows("投递成功", 10));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void twoDeliveriesThroughTheDetailReadTodayNewestFirst() throws Exception {
        Map<String, Object> u = account("13900000804", "secret804");
        Map<String, Object> c = company("南湖口腔医院");
        signedIn(u);
        // The two deliveries are made in order with the dentist second, so newest first puts the
        // dentist at row 0.
        deliver(position(c, "口腔护士"));
        Map<String, Object> dentist = position(c, "牙科医生");
        deliver(dentist);

        // Formatted in the default time zone as yyyy-MM-dd, the same date form the row and its
        // step are expected to show.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        DeliveryRecordActivity records = open(DeliveryRecordActivity.class, new Intent());
        RecyclerView list = rows(records, R.id.read_list, 2);
        assertEquals("牙科医生", text(row(list, 0), R.id.tv_pos_name));
        assertEquals(today + " 投递", text(row(list, 0), R.id.tv_apply_date_and_location));
        assertEquals("口腔护士", text(row(list, 1), R.id.tv_pos_name));
        assertTrue(!row(list, 0).findViewById(R.id.lay_desc).isShown()); // the steps are folded until the row is tapped
        Finger.tap(row(list, 0));
        idle();
        assertTrue(runUntil(() -> list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lay_content).getVisibility() == View.VISIBLE, 5));
        View step = ((ViewGroup) row(list, 0).findViewById(R.id.lay_desc)).getChildAt(0);
        assertTrue(step.isShown() && step.getHeight() > 0);
        assertEquals("投递成功", text(step, R.id.tv_title));
        assertEquals(today, text(step, R.id.tv_date));
        telnonia.com.cn.olddoctor.OldDoctorTestBase.picture(records, "delivery-today");

        Finger.tap(row(list, 0)); // tapped again, the steps fold
        idle();
        assertTrue(runUntil(() -> !list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lay_desc).isShown(), 5));
        // Unfolded once more so the position button inside the steps can be tapped.
        Finger.tap(row(list, 0));
        idle();
        TextView toPosition = row(list, 0).findViewById(R.id.btn_pos);
        assertEquals("查看职位", toPosition.getText().toString());
        Finger.tap(toPosition);
        Intent detail = shadowOf(records).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The button passes the posId of the row 0 delivery, which is the dentist's position.
        assertEquals(String.valueOf(dentist.get("posId")), detail.getStringExtra(PostDetailActivity.POS_ID));
    }

    @Test
    public void deliveriesPastTheFirstPageLoadWhenTheListIsPulledUp() throws Exception {
        Map<String, Object> u = account("13900000806", "secret806");
        Map<String, Object> c = company("拱墅中医院");
        // Eleven deliveries one minute apart: 针灸师1 is the newest and 针灸师11 the oldest, so 针灸师11 is
        // the single row on the second page.
        for (int i = 1; i <= 11; i++) delivered(u, position(c, "针灸师" + i), System.currentTimeMillis() - i * 60_000L);
        signedIn(u);
        DeliveryRecordActivity records = open(DeliveryRecordActivity.class, new Intent());
        // The first page holds ten, so the eleventh row only comes with the load-more below.
        RecyclerView list = rows(records, R.id.read_list, 10);
        assertTrue(((com.scwang.smart.refresh.layout.SmartRefreshLayout) records.findViewById(R.id.refresh_layout)).autoLoadMore());
        assertTrue(runUntil(() -> list.getAdapter().getItemCount() == 11, 15));
        // Index 10 is the eleventh row, the one the second page brought in.
        assertEquals("针灸师11", text(row(list, 10), R.id.tv_pos_name));
    }

    @Test
    public void whoViewedTheResumeAndThePositionsThatSuitIt() throws Exception {
        Map<String, Object> u = account("13900000802", "secret802");
        // The resume and the position below share the same jobFunction1 value, which is what puts
        // the position among those suited to the resume.
        store.update("resume", u.get("resId"), Store.row("jobFunction1", "4102"));
        Map<String, Object> c = company("城西妇幼保健院");
        position(c, "产科医生", "jobFunction1", "4102");
        store.insert("resume_view", Store.row("myUserId", String.valueOf(u.get("id")), "resId", String.valueOf(u.get("resId")),
                "memId", c.get("memId"), "operateDate", System.currentTimeMillis(), "unread", 0));
        signedIn(u);

        // The flag picks the list the screen shows; with 3 it lists the seeded resume_view row.
        BrowsedMeCompanyListActivity viewed = open(BrowsedMeCompanyListActivity.class, new Intent().putExtra("flag", 3));
        View row = row(rows(viewed, R.id.read_list, 1), 0);
        assertEquals("城西妇幼保健院", text(row, R.id.tv_companyname));
        assertEquals(View.VISIBLE, row.findViewById(R.id.view_point).getVisibility());
        Finger.tap(row);
        Intent toCompany = shadowOf(viewed).getNextStartedActivity();
        assertEquals(CompanyDeatilActivity.class.getName(), toCompany.getComponent().getClassName());
        assertEquals(String.valueOf(c.get("memId")), toCompany.getStringExtra("memId"));
        // Opening the company is expected to record the view as read, seen as one message_read row
        // for the resume.
        assertTrue(runUntil(() -> store.count("message_read", "resId", String.valueOf(u.get("resId"))) == 1, 10));

        CommPosListActivity suits = open(CommPosListActivity.class, new Intent());
        View pos = row(rows(suits, R.id.read_list, 1), 0);
        assertEquals("产科医生", text(pos, R.id.tv_post_name));
        assertEquals("城西妇幼保健院", text(pos, R.id.tv_company_name));
    }

    @Test
    public void aChatWithAViewerWaitsForTheResumesBasicInformation() throws Exception {
        Map<String, Object> u = account("13900000803", "secret803");
        Map<String, Object> c = company("北山中医院");
        // The company gets a chat account named "mem" plus its memId, so a chat partner exists
        // once the resume is complete.
        store.insert("chat_account", Store.row("kind", "company", "ownerId", String.valueOf(c.get("memId")), "chatName", "mem" + c.get("memId")));
        // A resume_download row is what puts the company in the list opened with flag 2.
        store.insert("resume_download", Store.row("myUserId", String.valueOf(u.get("id")), "resId", String.valueOf(u.get("resId")),
                "memId", c.get("memId"), "operateDate", System.currentTimeMillis()));
        signedIn(u);

        BrowsedMeCompanyListActivity interested = open(BrowsedMeCompanyListActivity.class, new Intent().putExtra("flag", 2));
        Finger.tap(row(rows(interested, R.id.read_list, 1), 0));
        // The fresh account's resume lacks its basic information, so the tap stops at a toast and
        // opens the resume editor instead of the chat.
        assertTrue(toastShows("请完善基本信息", 15));
        Intent next = shadowOf(interested).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MyResumeEditActivity.class.getName(), next.getComponent().getClassName());
        startYear(open(MyResumeEditActivity.class, next), "2018");
    }

    /** Pulled up at the end of its first ten, the list of positions that suit the resume goes on with the next page. */
    @Test
    public void thePositionsThatSuitTheResumeGoOnPastTheirFirstPage() throws Exception {
        Map<String, Object> u = account("13900000806", "secret806");
        store.update("resume", u.get("resId"), Store.row("jobFunction1", "4806"));
        Map<String, Object> c = company("南湖康复医院");
        // Twelve positions share the resume's jobFunction1 value; the first page shows ten and the
        // load-more adds the remaining two.
        for (int i = 1; i <= 12; i++) position(c, "康复治疗师" + i, "jobFunction1", "4806");
        signedIn(u);
        CommPosListActivity suits = open(CommPosListActivity.class, new Intent());
        rows(suits, R.id.read_list, 10);
        assertTrue(((SmartRefreshLayout) suits.findViewById(R.id.refresh_layout)).autoLoadMore()); // what a pull up at the end does
        // The same helper now waits for exactly 12, which is only met after the second page has
        // been appended.
        rows(suits, R.id.read_list, 12);
    }
}
