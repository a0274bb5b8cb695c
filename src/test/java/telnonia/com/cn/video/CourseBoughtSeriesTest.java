/*
 * Tests the series purchase flow against StubServer's store. setUp writes a series course with two
 * member courses for a fresh user, and each test drives real activities, polling the main looper
 * with runUntil until the server's answers show on screen. A tap only records the activity it
 * would start; nextScreen picks that intent up, and the test builds the next activity from it.
 * paid() writes the order row that turns the series into a bought one.
 */
package telnonia.com.cn.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubserver.Store;
import stubserver.StubServer;
import telnonia.com.cn.R;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.video.adapter.VideoCenterAdapter;
import telnonia.com.cn.video.model.VideoCourseModle;
import telnonia.com.cn.Finger;

/**
 * A bought series: the series page sends to paying until the server holds a paid order, then
 * to the series' own list; the bought list opens it too, and its courses open the course.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseBoughtSeriesTest {
    /**
     * Rows are written straight into the server's store, so what the screens load is what the test
     * inserted.
     */
    private Store store;
    /**
     * A new id per test keeps this test's orders and enrollments apart from the rows of other
     * users.
     */
    private String user;
    /**
     * The inserted series row. Its generated id is what the member courses and the orders refer
     * to.
     */
    private Map<String, Object> series;

    @Before
    public void setUp() {
        store = StubServer.ensureStarted().store();
        // ButterKnife's click guard is a static flag; reopening it means the first tap of this
        // test is not swallowed.
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        user = "series" + System.nanoTime();
        SpUtil.getInstance().put("myuserid", user);
        // bindState 0 makes a series (VideoCourseModle.getBindState); its courses name it by bindCourseId.
        series = store.insert("course", Store.row("courseName", "产科护理系列课", "isFree", 1, "coursePrice", "199.00", "bindState", 0));
        // The members are inserted after the series so they can point at its generated id.
        for (String name : new String[] {"产前检查", "新生儿护理"}) {
            store.insert("course", Store.row("courseName", name, "isFree", 1, "bindState", 1, "bindCourseId", series.get("id")));
        }
    }

    /**
     * The condition is checked before each step, so one that is already true returns at once.
     * Otherwise there are at most 100 steps of 50 ms looper time plus a 50 ms sleep, about 5 s,
     * before the test fails.
     */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i == 100) throw new AssertionError("not within 5 s");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** The paid order as the server records it once the payment has gone through. */
    private void paid() {
        // orderState 1 is the state CourseBuyTest finds on an order after a successful payment,
        // and the price is the series' own.
        store.insert("course_order", Store.row("userId", user, "courseId", series.get("id"), "orderNo", "C" + System.nanoTime(),
                "orderState", 1, "orderOrigin", "AliPay", "created", System.currentTimeMillis(), "coursePrice", "199.00"));
    }

    /**
     * The one-element array carries the intent out of the lambda, which cannot assign a local.
     * getNextStartedActivity removes what it returns, so each call waits for a newer start.
     */
    private static String nextScreen(android.app.Activity a, Intent[] out) throws InterruptedException {
        runUntil(() -> (out[0] = shadowOf(a).getNextStartedActivity()) != null);
        return out[0].getComponent().getClassName();
    }

    @Test
    public void theSeriesPageSendsToPayingUntilTheServerHoldsAPaidOrderThenToTheSeriesList() throws Exception {
        String id = String.valueOf(series.get("id"));
        CourseSeriesActivity page = Robolectric.buildActivity(CourseSeriesActivity.class, new Intent().putExtra("courseId", id)).setup().get();
        // Waiting for the title means the series' data has arrived before tv_goto is tapped.
        runUntil(() -> "产科护理系列课".equals(((TextView) page.findViewById(R.id.tv_title)).getText().toString()));
        Intent[] next = new Intent[1];
        Finger.tap(page.findViewById(R.id.tv_goto));
        assertEquals(PayInfoActivity.class.getName(), nextScreen(page, next));

        // The order row appears while the page stays open, so the second tap's different outcome
        // rests only on what the server now holds.
        paid();
        shadowOf(Looper.getMainLooper()).idle();
        // The first tap closed the static guard; it is reopened so the second tap is not dropped.
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        Finger.tap(page.findViewById(R.id.tv_goto));
        assertEquals(PurchasedSeriesListActivity.class.getName(), nextScreen(page, next));
        assertEquals(id, next[0].getStringExtra("courseId"));
        // Exactly one enrollment row must exist for this user and series once the series list has
        // been reached.
        assertEquals(1, store.count("course_enroll", "userId", user, "courseId", series.get("id")));
    }

    @Test
    public void theOrdersTotalStaysWhenAllTheSeriesCoursesAreShown() throws Exception {
        // A third member that is not free is added, so the expanded list shows more courses than
        // the setUp pair.
        store.insert("course", Store.row("courseName", "孕期保健", "isFree", 0, "bindState", 1, "bindCourseId", series.get("id")));
        CourseSeriesActivity page = Robolectric.buildActivity(CourseSeriesActivity.class, new Intent().putExtra("courseId", String.valueOf(series.get("id")))).setup().get();
        runUntil(() -> "产科护理系列课".equals(((TextView) page.findViewById(R.id.tv_title)).getText().toString()));
        Intent[] next = new Intent[1];
        Finger.tap(page.findViewById(R.id.tv_goto));
        assertEquals(PayInfoActivity.class.getName(), nextScreen(page, next));
        org.robolectric.android.controller.ActivityController<PayInfoActivity> pay = Robolectric.buildActivity(PayInfoActivity.class, next[0]).setup();
        // Expanding the course list switches the toggle's label. The price shown must still be the
        // series' 199.00 after the extra course is listed.
        Finger.tap(pay.get().findViewById(R.id.tv_show_all));
        assertEquals("收起全部课程", ((TextView) pay.get().findViewById(R.id.tv_show_all)).getText().toString());
        assertEquals("199.00", ((TextView) pay.get().findViewById(R.id.tv_price)).getText().toString());
        // The controller is destroyed so the pay screen's lifecycle ends with this test.
        pay.destroy();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theBoughtListOpensTheSeriesWhoseCoursesOpenTheCourse() throws Exception {
        // paid() runs first, so the order list and the bought list both find the series on their
        // first load.
        paid();
        // the series' order row shows the series and its courses, none of a single course's parts
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        RecyclerView orderRows = orders.findViewById(R.id.order_list);
        // The method's screen qualifiers give the list a real size, so its single row is laid out
        // and its children's positions can be compared.
        runUntil(() -> orderRows.getChildCount() == 1);
        Lists.assertRowsShow(orderRows, 1);
        View row = orderRows.getChildAt(0);
        assertEquals("产科护理系列课", ((TextView) row.findViewById(R.id.item_title_series)).getText().toString());
        assertTrue(row.findViewById(R.id.item_title_series).isShown());
        ViewGroup seriesCourses = row.findViewById(R.id.lay_series_course);
        assertEquals(2, seriesCourses.getChildCount());
        assertEquals("新生儿护理", ((TextView) seriesCourses.getChildAt(1).findViewById(R.id.item_title)).getText().toString());
        assertTrue("the second course shows under the first", seriesCourses.getChildAt(1).isShown()
                && seriesCourses.getChildAt(1).getTop() >= seriesCourses.getChildAt(0).getBottom());
        assertFalse(row.findViewById(R.id.item_title).isShown());
        assertFalse(row.findViewById(R.id.tv_tag1).isShown());

        PurchasedListActivity bought = Robolectric.buildActivity(PurchasedListActivity.class).setup().get();
        RecyclerView rows = bought.findViewById(R.id.course_list);
        // Both counts are awaited, because the adapter can hold the item before the RecyclerView
        // has laid out its row.
        runUntil(() -> rows.getAdapter().getItemCount() == 1 && rows.getChildCount() == 1);
        Lists.assertRowsShow(rows, 1);
        // A direct call stands for tapping the first row, with no view passed.
        bought.onItemClick(rows, null, 0);
        Intent[] next = new Intent[1];
        assertEquals(PurchasedSeriesListActivity.class.getName(), nextScreen(bought, next));

        // The series list is built from the recorded intent, so the courseId it carries decides
        // which series' courses load.
        PurchasedSeriesListActivity list = Robolectric.buildActivity(PurchasedSeriesListActivity.class, next[0]).setup().get();
        assertEquals("产科护理系列课", ((TextView) list.findViewById(R.id.tv_tit)).getText().toString());
        RecyclerView courses = list.findViewById(R.id.course_list);
        runUntil(() -> courses.getAdapter().getItemCount() == 2 && courses.getChildCount() == 2);
        Lists.assertRowsShow(courses, 2);
        VideoCenterAdapter adapter = (VideoCenterAdapter) courses.getAdapter();
        // The adapter must hold the members in the order they were inserted.
        assertEquals("产前检查", adapter.getItem(0).getCourseName());
        assertEquals("新生儿护理", adapter.getItem(1).getCourseName());
        // Position 1 picks the second member; the started course centre receives that course's
        // model as the serializable modle extra.
        list.onItemClick(courses, null, 1);
        assertEquals(CourseCenterActivity.class.getName(), nextScreen(list, next));
        assertEquals("新生儿护理", ((VideoCourseModle) next[0].getSerializableExtra("modle")).getCourseName());
        // the course has no study record: its centre offers no 继续学习
        CourseCenterActivity centre = Robolectric.buildActivity(CourseCenterActivity.class, next[0]).setup().get();
        View record = centre.findViewById(R.id.layout_record);
        // The record layout becomes GONE once the course has loaded without a study record, and
        // only then is tv_goto checked.
        runUntil(() -> record.getVisibility() == View.GONE);
        assertFalse(centre.findViewById(R.id.tv_goto).isShown());
    }
}
