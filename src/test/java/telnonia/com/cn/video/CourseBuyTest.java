/*
 * Takes a course through its detail screen, the order confirmation, the payment choice, the order
 * list, the order detail and the purchased list. Each screen is built by hand from the intent the
 * one before recorded, against a server store that setUp seeds with one course priced 99.00 and a
 * new user id. Replies come on other threads, so the helpers poll. runFor idles the main looper
 * and sleeps in 50 ms steps, and waitForStart polls for a started activity. Most waits stop after
 * 60 rounds of 100 ms, about six seconds, and leave the asserts to fail. Other tests cover refused
 * cancels and saves, taps on screens whose course or order the server no longer has, and loading
 * past the first ten items.
 */
package telnonia.com.cn.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import stubserver.Store;
import stubserver.StubServer;
import telnonia.com.cn.R;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.Finger;

/**
 * Buying a course: from the course's screen to the order confirmation and Alipay, whose
 * stand-in answers unpaid; the unpaid order is then found again, listed and cancelled. Paid when
 * the test sets the answer: the pay service's notice marks the order paid and the course bought,
 * which its screen then offers to study.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseBuyTest {
    /**
     * The store is taken from the server in setUp, and nothing here clears rows from earlier
     * tests; this is why each test uses its own user id.
     */
    private Store store;
    private Map<String, Object> course;
    private String user;

    @Before
    public void setUp() {
        store = StubServer.ensureStarted().store();
        // ButterKnife's click guard is static: a click left unreleased by an earlier test would swallow these
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // nanoTime makes the user new for each test, so openOrder and the order counts see only
        // this test's orders.
        user = "buyer" + System.nanoTime();
        SpUtil.getInstance().put("myuserid", user);
        // The course costs 99.00, which the confirmation screen shows as "¥99.00".
        course = store.insert("course", Store.row("courseName", "母婴护理", "isFree", 1, "coursePrice", "99.00",
                "primaryPrice", "0", "bindState", 1, "chapterState", 1));
    }

    private static void runFor(int millis) throws InterruptedException {
        // Real time has to pass as well as looper time, because replies arrive from other threads;
        // each step also moves the main looper's clock 50 ms so delayed posts run. For example,
        // runFor(100) makes about two steps.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static Intent waitForStart(android.app.Activity a) throws InterruptedException {
        Intent next = null;
        // At most 60 rounds of 100 ms; if nothing was started it returns null, which callers
        // assert on or dereference.
        for (int i = 0; i < 60 && next == null; i++) {
            runFor(100);
            next = shadowOf(a).getNextStartedActivity();
        }
        return next;
    }

    private String id() {
        return String.valueOf(course.get("id"));
    }

    private Map<String, Object> openOrder() {
        // Finds the order by this test's user and this course's id.
        return store.one("course_order", "userId", user, "courseId", id());
    }

    /** The course screen's buy button, once the course has loaded. */
    private Intent buy(CourseDetailActivity detail) throws InterruptedException {
        // Waits until the button reads "立即购买", which means the course has loaded, then waits 100
        // ms more before the tap.
        for (int i = 0; i < 60 && !"立即购买".contentEquals(((TextView) detail.findViewById(R.id.tv_goto)).getText()); i++) runFor(100);
        runFor(100);
        Finger.tap(detail.findViewById(R.id.tv_buy));
        return waitForStart(detail);
    }

    private PayInfoActivity payWithAlipay() throws InterruptedException {
        // The detail screen is opened with only the course id as an extra.
        Intent toPay = buy(Robolectric.buildActivity(CourseDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class).putExtra("courseId", id())).setup().get());
        assertEquals(PayInfoActivity.class.getName(), toPay.getComponent().getClassName());
        PayInfoActivity pay = Robolectric.buildActivity(PayInfoActivity.class, toPay).setup().get();
        assertEquals("¥99.00", ((TextView) pay.findViewById(R.id.footor_price)).getText().toString());
        Finger.tap(pay.findViewById(R.id.save));
        // The payment choice is a PopupWindow, reached through the application's shadow; Alipay is
        // picked before the pay button is tapped.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Finger.tap(popup.getContentView().findViewById(R.id.ll_zfb_pay));
        Finger.tap(popup.getContentView().findViewById(R.id.btn_pay));
        // Waits for the first toast, which reports the payment result and comes only after the
        // server's reply.
        for (int i = 0; i < 60 && ShadowToast.getTextOfLatestToast() == null; i++) runFor(100);
        return pay;
    }

    @Test
    public void anUnpaidOrderStaysUnpaidAndBuyingAgainOpensIt() throws Exception {
        PayInfoActivity pay = payWithAlipay();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        assertNull(shadowOf(pay).getNextStartedActivity());
        Map<String, Object> order = openOrder();
        assertNotNull(order);
        // The order was saved before payment, and orderState 0 marks it unpaid.
        assertEquals(0, ((Number) order.get("orderState")).intValue());

        Intent again = buy(Robolectric.buildActivity(CourseDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class).putExtra("courseId", id())).setup().get());
        // A second buy opens the existing unpaid order by its id instead of a new confirmation,
        // and the store still holds one order.
        assertEquals(OrderInfoActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(String.valueOf(order.get("id")), again.getStringExtra("orderId"));
        assertEquals(1, store.count("course_order", "userId", user, "courseId", id()));
    }

    @Test
    public void theOrderListOpensTheUnpaidOrderWhichIsCancelled() throws Exception {
        payWithAlipay();
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.order_list);
        for (int i = 0; i < 60 && rows.getAdapter().getItemCount() == 0; i++) runFor(100);
        assertEquals(1, rows.getAdapter().getItemCount());
        // The RecyclerView creates its row views only once it is measured and laid out; an exact
        // 1080 by 1920 pass gives the single row room, so getChildAt(0) exists.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        Finger.tap(rows.getChildAt(0));
        Intent toOrder = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderInfoActivity.class.getName(), toOrder.getComponent().getClassName());

        OrderInfoActivity info = Robolectric.buildActivity(OrderInfoActivity.class, toOrder).setup().get();
        assertEquals("待支付", ((TextView) info.findViewById(R.id.tv_order_status)).getText().toString());
        // Lets the order detail finish loading before the cancel tap.
        runFor(300);
        Finger.tap(info.findViewById(R.id.tv_cancel_order));
        for (int i = 0; i < 60 && !info.isFinishing(); i++) runFor(100);
        assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());
        assertTrue(info.isFinishing());
        // Cancelling flags the row as cancelled rather than deleting it.
        assertEquals(true, openOrder().get("cancelled"));
    }

    @Test
    public void refusalsOfTheServerAreShownAndChangeNothing() throws Exception {
        // an order that is cancelled already: the server refuses and the order screen stays
        Map<String, Object> gone = store.insert("course_order", Store.row("userId", user, "courseId", id(), "orderNo", "C1",
                "orderState", 0, "cancelled", true, "created", System.currentTimeMillis()));
        // The order screen is opened directly by the id of an order that is already cancelled,
        // without going through the list.
        OrderInfoActivity info = Robolectric.buildActivity(OrderInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderInfoActivity.class).putExtra("orderId", String.valueOf(gone.get("id")))).setup().get();
        runFor(300);
        Finger.tap(info.findViewById(R.id.tv_cancel_order));
        for (int i = 0; i < 60 && ShadowToast.getTextOfLatestToast() == null; i++) runFor(100);
        assertEquals("订单不能取消", ShadowToast.getTextOfLatestToast());
        assertFalse(info.isFinishing());

        // a course bought already: saving a new order is refused with the server's words
        store.update("course_order", gone.get("id"), Store.row("orderState", 1, "cancelled", null));
        // Cleared so that the wait below stops at the new toast, not at the earlier refusal.
        ShadowToast.reset();
        // The confirmation is built from model() under the extra key "modle", without going
        // through the detail screen.
        PayInfoActivity pay = Robolectric.buildActivity(PayInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayInfoActivity.class).putExtra("modle", model())).setup().get();
        Finger.tap(pay.findViewById(R.id.save));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Finger.tap(popup.getContentView().findViewById(R.id.ll_zfb_pay));
        Finger.tap(popup.getContentView().findViewById(R.id.btn_pay));
        for (int i = 0; i < 60 && ShadowToast.getTextOfLatestToast() == null; i++) runFor(100);
        assertEquals("您已购买该课程", ShadowToast.getTextOfLatestToast());
        // Still one order: the refused save added none.
        assertEquals(1, store.count("course_order", "userId", user, "courseId", id()));
    }

    /**
     * The qualifiers fix the screen at 360 by 640 dp and xhdpi for the layout checks below.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aCoursePaidOnTheStandInIsListedAsBoughtAndCanNoLongerBeCancelled() throws Exception {
        // the pay service answers paid and sends its notice to the server, as after a real payment
        PayTask.setNextResult("resultStatus={9000};memo={};result={}");
        PayInfoActivity pay = payWithAlipay();
        // (screens of earlier tests that still listen for pay results may toast their own words)
        for (int i = 0; i < 60 && !ShadowToast.showedToast("支付成功"); i++) runFor(100);
        assertTrue(ShadowToast.showedToast("支付成功"));
        for (int i = 0; i < 60 && !pay.isFinishing(); i++) runFor(100);
        // The success screen is the confirmation's next started activity, and the confirmation
        // finishes after starting it.
        assertEquals(PaySucceeActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        // orderState 1 is the paid state that the notice from the pay service set.
        assertEquals(1, ((Number) openOrder().get("orderState")).intValue());

        PurchasedListActivity bought = Robolectric.buildActivity(PurchasedListActivity.class).setup().get();
        RecyclerView rows = bought.findViewById(R.id.course_list);
        for (int i = 0; i < 60 && rows.getAdapter().getItemCount() == 0; i++) runFor(100);
        assertEquals("母婴护理", ((telnonia.com.cn.video.adapter.VideoCenterAdapter) rows.getAdapter()).getItem(0).getCourseName());
        runFor(200);
        // After a further 200 ms, the purchased list must show its one row.
        Lists.assertRowsShow(rows, 1);

        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        RecyclerView orders = list.findViewById(R.id.order_list);
        for (int i = 0; i < 60 && orders.getAdapter().getItemCount() == 0; i++) runFor(100);
        runFor(200);
        Lists.assertRowsShow(orders, 1);
        // a single course's row shows the course, none of a series' parts
        View row = orders.getChildAt(0);
        assertEquals("母婴护理", ((TextView) row.findViewById(R.id.item_title)).getText().toString());
        assertTrue(row.findViewById(R.id.item_title).isShown());
        assertFalse(row.findViewById(R.id.item_title_series).isShown());
        assertFalse(row.findViewById(R.id.tv_show_all).isShown());
        // paid: no time left to pay under the price
        assertFalse(row.findViewById(R.id.tv_time).isShown());
        Finger.tap(row);
        OrderInfoActivity info = Robolectric.buildActivity(OrderInfoActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("已支付", ((TextView) info.findViewById(R.id.tv_order_status)).getText().toString());
        // For a paid order the whole button bar is GONE, not only its buttons.
        assertEquals(View.GONE, info.findViewById(R.id.lay_btn).getVisibility());
        assertFalse(info.findViewById(R.id.tv_pay).isShown());
        assertFalse(info.findViewById(R.id.tv_cancel_order).isShown());

        // the course's screen offers to study it
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class).putExtra("courseId", id())).setup().get();
        TextView go = detail.findViewById(R.id.tv_goto);
        // The button that read "立即购买" before payment must now read "已购买去学习", and the tap opens the
        // video screen instead of the confirmation.
        for (int i = 0; i < 60 && !"已购买去学习".contentEquals(go.getText()); i++) runFor(100);
        assertEquals("已购买去学习", go.getText().toString());
        assertTrue(go.isShown());
        Finger.tap(detail.findViewById(R.id.tv_buy));
        assertEquals(VideoDetailActivity.class.getName(), waitForStart(detail).getComponent().getClassName());
    }

    @Test
    public void onlyCoursesOfPaidOrdersAreListedAsBought() throws Exception {
        // The user has two orders: a paid one (state 1) for the main course and an unpaid one
        // (state 0) for a second course; only the first course may be listed.
        Map<String, Object> other = store.insert("course", Store.row("courseName", "未付课程", "isFree", 1, "bindState", 1));
        store.insert("course_order", Store.row("userId", user, "courseId", id(), "orderNo", "C2", "orderState", 1, "created", System.currentTimeMillis()));
        store.insert("course_order", Store.row("userId", user, "courseId", other.get("id"), "orderNo", "C3", "orderState", 0, "created", System.currentTimeMillis()));
        PurchasedListActivity bought = Robolectric.buildActivity(PurchasedListActivity.class).setup().get();
        RecyclerView rows = bought.findViewById(R.id.course_list);
        for (int i = 0; i < 60 && rows.getAdapter().getItemCount() == 0; i++) runFor(100);
        runFor(200);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("母婴护理", ((telnonia.com.cn.video.adapter.VideoCenterAdapter) rows.getAdapter()).getItem(0).getCourseName());
    }

    /** A tap as a user makes it, ButterKnife's guard released from the tap before. */
    private static void tap(android.app.Activity a, int id) {
        // Re-enabled before every tap because the guard turns all clicks off after one until the
        // main looper runs its reset; without this, several taps in a row with no idling between
        // would reach only the first.
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        Finger.tap(a.findViewById(id));
    }

    @Test
    public void theButtonsOfACourseOrOrderTheServerNoLongerHasDoNothing() throws Exception {
        // All three course screens get one course id the server does not have; the order screen
        // gets the id of an order that is already cancelled.
        Intent gone = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class).putExtra("courseId", "no-such-course");
        org.robolectric.android.controller.ActivityController<CourseDetailActivity> detail = Robolectric.buildActivity(CourseDetailActivity.class, gone).setup();
        org.robolectric.android.controller.ActivityController<CourseSeriesActivity> series = Robolectric.buildActivity(CourseSeriesActivity.class, gone).setup();
        org.robolectric.android.controller.ActivityController<CourseCenterActivity> centre = Robolectric.buildActivity(CourseCenterActivity.class, gone).setup();
        // an order cancelled meanwhile: the server no longer gives it
        Map<String, Object> cancelled = store.insert("course_order", Store.row("userId", user, "courseId", id(), "orderNo", "C9",
                "orderState", 0, "cancelled", true, "created", System.currentTimeMillis()));
        org.robolectric.android.controller.ActivityController<OrderInfoActivity> order = Robolectric.buildActivity(OrderInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderInfoActivity.class).putExtra("orderId", String.valueOf(cancelled.get("id"))).putExtra("flag", 1)).setup();
        // Lets each screen's load come back empty before the taps.
        runFor(500);
        tap(detail.get(), R.id.tv_buy);
        tap(detail.get(), R.id.tv_add_apply);
        tap(series.get(), R.id.tv_goto);
        tap(centre.get(), R.id.tv_couse_desc);
        tap(centre.get(), R.id.tv_down);
        tap(order.get(), R.id.tv_pay);
        tap(order.get(), R.id.tv_copy);
        runFor(200);
        // No tap may start a screen or close one.
        for (android.app.Activity a : new android.app.Activity[] {detail.get(), series.get(), centre.get(), order.get()}) {
            assertNull(shadowOf(a).getNextStartedActivity());
            assertFalse(a.isFinishing());
        }
        // These controllers are destroyed here, since no tearDown does it for them.
        detail.destroy();
        series.destroy();
        centre.destroy();
        order.destroy();
    }

    /** A course of twelve lessons and twelve comments: its centre shows ten of each, and a pull up at the end the rest. */
    @Test
    public void theCentreLoadsTheLessonsAndCommentsPastTheFirstTen() throws Exception {
        // Twelve lessons and twelve comments, inserted in order, so the first page of ten leaves
        // two of each.
        for (int i = 1; i <= 12; i++) {
            store.insert("course_item", Store.row("courseId", id(), "itemName", "第" + i + "课", "itemNo", String.valueOf(i)));
            store.insert("course_comment", Store.row("courseId", id(), "userName", "学员" + i, "content", "评论" + i));
        }
        CourseCenterActivity centre = Robolectric.buildActivity(CourseCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseCenterActivity.class).putExtra("courseId", id())).setup().get();
        RecyclerView list = centre.findViewById(R.id.recyclerview);
        com.scwang.smart.refresh.layout.SmartRefreshLayout refresh = centre.findViewById(R.id.refresh);
        // Each tab changes what the one RecyclerView shows: the lessons first, then the comments.
        for (int tab : new int[] {R.id.lay_courses, R.id.lay_apply}) {
            tap(centre, tab);
            // The first page must hold exactly ten, not all twelve.
            for (int i = 0; i < 60 && list.getAdapter().getItemCount() < 10; i++) runFor(100);
            assertEquals(10, list.getAdapter().getItemCount());
            assertTrue(refresh.autoLoadMore()); // what a pull up at the end does
            for (int i = 0; i < 60 && (list.getAdapter().getItemCount() < 12 || refresh.getState() != com.scwang.smart.refresh.layout.constant.RefreshState.None); i++) runFor(100); // and the footer closed
            // The load-more adds the last two, 10 + 2 = 12.
            assertEquals(12, list.getAdapter().getItemCount());
        }
    }

    /**
     * A course model with only the fields the confirmation screen gets here: the id, the name, the
     * price 99.00 and bindState 1.
     */
    private telnonia.com.cn.video.model.VideoCourseModle model() {
        telnonia.com.cn.video.model.VideoCourseModle m = new telnonia.com.cn.video.model.VideoCourseModle();
        m.setId(id());
        m.setCourseName("母婴护理");
        m.setCoursePrice("99.00");
        m.setBindState(1);
        return m;
    }
}
