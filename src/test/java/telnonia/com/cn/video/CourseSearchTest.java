/*
 * Checks how courses are found from the home screen's video tab and from the course search screen,
 * against rows each test puts in the shared stub server's store. Every test seeds course, type,
 * record, enrol and order rows, often under a fresh user id made from System.nanoTime(), then
 * builds a new home or search screen. Because answers arrive off the main thread, the helpers idle
 * the main looper in a loop and poll until the expected rows show. The helpers newHome, openTab,
 * firstPage, tapType and filter drive the tab. Screens opened for a result are built from the
 * captured intent, and their result is fed back to the home.
 */
package telnonia.com.cn.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.Store;
import stubserver.StubServer;
import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseFragmentAdapter;
import telnonia.com.cn.base.FragmentController;
import telnonia.com.cn.common.view.HomeActivity;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.video.adapter.VideoCourseAdapter;
import telnonia.com.cn.video.fragment.SelectVideoFragment;
import telnonia.com.cn.video.fragment.VideoFragment;
import telnonia.com.cn.Finger;

/**
 * Finding courses: the home's video tab shows the last lesson learnt and lists courses by
 * type (the type chosen changes the lists) with its order and review badges counted by the server; the course search screen (the
 * tab's search icon) by keyword. The tab's search, 我的订单, all types, the type chooser and the
 * learning centre's entries open their screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CourseSearchTest {
    private Store store;

    @Before
    public void setUp() {
        // The store is shared by every test class that uses the stub server, so tests only add
        // rows and never clear them.
        store = StubServer.ensureStarted().store();
        com.lzy.okgo.OkGo.getInstance().init(RuntimeEnvironment.getApplication()); // as the user's consent does at the start
    }

    /**
     * Advances the main looper in 50 ms steps of virtual time and also sleeps 50 ms of real time
     * per step, so that other threads can post their results for the next idle to run. The real
     * clock bounds the loop: runFor(300) makes about six steps.
     */
    private static void runFor(int millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** The video tab of a new seeker home. */
    static VideoFragment openTab(ActivityController<HomeActivity> home) throws Exception {
        // setup() drives the activity through create, start, resume and visible, so the tab view
        // exists before it is tapped.
        home.setup();
        Finger.tap(home.get().findViewById(R.id.tab_video));
        runFor(300);
        // The fragment at index 4 of the home's fragment controller is cast to VideoFragment; this
        // cast fails if the tab was not built there.
        return (VideoFragment) FragmentController.getInstance(home.get(), R.id.fl_home_content).getFragment(4);
    }

    /**
     * Call this before each test builds a home, or the tabs would come from a controller that
     * holds an earlier activity.
     */
    static ActivityController<HomeActivity> newHome() throws Exception {
        // A home that an earlier test class left open still holds the tabs' controller.
        java.lang.reflect.Field held = FragmentController.class.getDeclaredField("controller");
        // getDeclaredField finds the field whatever its access, and setAccessible lets the
        // reflective write pass the access check; the null target in set writes the static field.
        held.setAccessible(true);
        held.set(null, null);
        return Robolectric.buildActivity(HomeActivity.class);
    }

    /** The names in the first page of the tab's type pager, once loaded. */
    private static List<String> firstPage(SelectVideoFragment select) throws InterruptedException {
        // Polls up to 60 times at 100 ms each, about six seconds, and stops as soon as any name is
        // read. It returns an empty list if the page never loads, so the caller's equality check
        // fails instead of hanging.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 60 && names.isEmpty(); i++) {
            runFor(100);
            ViewPager pager = select.getView().findViewById(R.id.viewPager);
            // Each missing piece (no adapter, no pages, no page view, no list or no list adapter)
            // means the load is still running, so the loop waits another round.
            if (pager.getAdapter() == null || pager.getAdapter().getCount() == 0) continue;
            View page = ((Fragment) ((BaseFragmentAdapter<?>) pager.getAdapter()).getItem(0)).getView();
            RecyclerView rows = page == null ? null : page.findViewById(R.id.video_list);
            if (rows == null || rows.getAdapter() == null) continue;
            VideoCourseAdapter adapter = (VideoCourseAdapter) rows.getAdapter();
            for (int r = 0; r < adapter.getItemCount(); r++) names.add(adapter.getItem(r).getCourseName());
        }
        return names;
    }

    /** Taps the type of that name in a screen's grid of types. */
    private static void tapType(RecyclerView grid, String name) {
        // Measuring and laying out the grid at a fixed 1080 by 1920 makes the RecyclerView create
        // its child views; without this getChildCount is 0 and nothing is tapped. Only types that
        // fit in that area can be found.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // contentEquals compares the CharSequence from getText with the name. Every child that
            // matches is tapped, so two types with the same name would give two taps.
            if (name.contentEquals(((TextView) grid.getChildAt(i).findViewById(R.id.tv_txt)).getText())) Finger.tap(grid.getChildAt(i));
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theTabListsCoursesByTypeAndTheTypeChosenChangesThem() throws Exception {
        // A fresh user id keeps course_record rows from other tests away from this user's last
        // lesson.
        SpUtil.getInstance().put("myuserid", "tab" + System.nanoTime());
        // the operators' types: the lowest codeOrder comes first and is the tab's first choice
        Map<String, Object> nursing = store.insert("course_type", Store.row("codeValue", "护理", "codeOrder", -2));
        // parentId links 急救 under 护理 as a second-level type, and 影像 sits under 医技 in the same way.
        Map<String, Object> firstAid = store.insert("course_type", Store.row("codeValue", "急救", "parentId", String.valueOf(nursing.get("id"))));
        Map<String, Object> tech = store.insert("course_type", Store.row("codeValue", "医技", "codeOrder", -1));
        Map<String, Object> imaging = store.insert("course_type", Store.row("codeValue", "影像", "parentId", String.valueOf(tech.get("id"))));
        // The course names both levels of its type by id, so it belongs to 护理's pages and not to
        // 医技's.
        Map<String, Object> bandage = store.insert("course", Store.row("courseName", "止血包扎", "bindState", 1, "oneLevelDictionaryId", nursing.get("id"), "towLevelDictionaryId", firstAid.get("id")));
        // itemNo "2" on the recorded lesson is what the tab's text shows later as 第2节.
        Map<String, Object> lesson = store.insert("course_item", Store.row("courseId", String.valueOf(bandage.get("id")), "itemName", "加压包扎", "itemNo", "2"));
        store.insert("course_record", Store.row("userId", SpUtil.getInstance().get("myuserid", ""), "courseId", String.valueOf(bandage.get("id")),
                "courseItemId", String.valueOf(lesson.get("id"))));
        store.insert("course", Store.row("courseName", "读片入门", "bindState", 1, "oneLevelDictionaryId", tech.get("id"), "towLevelDictionaryId", imaging.get("id")));

        ActivityController<HomeActivity> home = newHome();
        VideoFragment tab = openTab(home);
        SelectVideoFragment select = null;
        // If the tab has no SelectVideoFragment child, select stays null and firstPage fails with
        // a NullPointerException.
        for (Fragment f : tab.getChildFragmentManager().getFragments()) if (f instanceof SelectVideoFragment) select = (SelectVideoFragment) f;
        // The first type by codeOrder is 护理 (-2 before 医技's -1), so its first page holds only
        // 止血包扎.
        assertEquals(Arrays.asList("止血包扎"), firstPage(select));
        assertEquals("上次学到：第2节", ((TextView) select.getView().findViewById(R.id.tv_desc)).getText().toString());
        // the type's rows show on the tab, and a row tapped opens its course
        runFor(200);
        ViewPager pager = select.getView().findViewById(R.id.viewPager);
        RecyclerView rows = ((Fragment) ((BaseFragmentAdapter<?>) pager.getAdapter()).getItem(0)).getView().findViewById(R.id.video_list);
        Lists.assertRowsShow(rows, 1);
        Finger.tap(rows.getChildAt(0));
        // getNextStartedActivity removes the intent it returns, so each later check sees only the
        // screens started after this point.
        Intent course = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(String.valueOf(bandage.get("id")), course.getStringExtra("courseId"));

        // the bar's search opens the course search
        Finger.tap(tab.getView().findViewById(R.id.iv_search));
        assertEquals(SearchActivity.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
        // the strip's 更多 lists all its types: the one chosen is the page shown
        Finger.tap(select.getView().findViewById(R.id.iv_more));
        // The 更多 screen is started for a result. Its intent is kept so that the same request can
        // be answered in receiveResult below.
        Intent more = shadowOf(home.get()).getNextStartedActivityForResult().intent;
        AllVideoTypeActivity all = Robolectric.buildActivity(AllVideoTypeActivity.class, more).setup().get();
        tapType(all.findViewById(R.id.recyclerview), "急救");
        // Tapping a type finishes the screen, which shows it has set its result.
        assertTrue(all.isFinishing());
        // The result code and intent that the type screen set are passed back to the home, which
        // runs its activity-result handling. Without this the pager would not move.
        shadowOf(home.get()).receiveResult(more, shadowOf(all).getResultCode(), shadowOf(all).getResultIntent());
        // The test expects choosing 急救 to show the pager's page at index 1.
        assertEquals(1, pager.getCurrentItem());

        Finger.tap(tab.getView().findViewById(R.id.lay_type));
        Intent choose = shadowOf(home.get()).getNextStartedActivityForResult().intent;
        SelectVideoTypeActivity types = Robolectric.buildActivity(SelectVideoTypeActivity.class, choose).setup().get();
        tapType(types.findViewById(R.id.recyclerview), "医技");
        assertTrue(types.isFinishing());
        // Returning 医技 should relabel the type bar and reload the pages, so the first page then
        // lists 医技's course 读片入门 and not 止血包扎.
        shadowOf(home.get()).receiveResult(choose, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertEquals("医技", ((TextView) tab.getView().findViewById(R.id.tv_type)).getText().toString());
        assertEquals(Arrays.asList("读片入门"), firstPage(select));
        // Destroying the home lets later tests build their own home.
        home.destroy();
    }

    @Test
    public void theTabsBadgesCountTheUnpaidOrdersAndTheCoursesToReview() throws Exception {
        String user = "badge" + System.nanoTime();
        SpUtil.getInstance().put("myuserid", user);
        // The course is enrolled and has three orders. The two with orderState 0 should make the
        // order badge show 2, and the review badge is expected to show 1.
        Map<String, Object> course = store.insert("course", Store.row("courseName", "待评课程", "bindState", 1));
        store.insert("course_enroll", Store.row("userId", user, "courseId", course.get("id")));
        for (int state : new int[] {0, 0, 1}) {
            store.insert("course_order", Store.row("userId", user, "courseId", course.get("id"), "orderNo", "B" + System.nanoTime(),
                    "orderState", state, "created", System.currentTimeMillis()));
        }
        ActivityController<HomeActivity> home = newHome();
        View tab = openTab(home).getView();
        // with no study record the record card, its title and lesson, stays hidden
        View record = tab.findViewById(R.id.layout_record);
        // Waits up to about six seconds for the record card to be GONE. This user has no
        // course_record rows.
        for (int i = 0; i < 60 && record.getVisibility() != View.GONE; i++) runFor(100);
        assertFalse(tab.findViewById(R.id.tv_title).isShown());
        assertFalse(tab.findViewById(R.id.ic_close).isShown());
        assertFalse(tab.findViewById(R.id.tv_go).isShown());
        TextView orders = tab.findViewById(R.id.tv_order_num);
        TextView reviews = tab.findViewById(R.id.tv_apply_num);
        for (int i = 0; i < 60 && (orders.getVisibility() != View.VISIBLE || reviews.getVisibility() != View.VISIBLE); i++) runFor(100);
        // The count is read from a field named number on the badge's background drawable through
        // ReflectionHelpers, not from the view's text.
        assertEquals(2, (int) ReflectionHelpers.getField(orders.getBackground(), "number"));
        assertEquals(1, (int) ReflectionHelpers.getField(reviews.getBackground(), "number"));
        // badges, not red bars across the tab
        Finger.tap(tab.findViewById(R.id.tv_center));
        // Frames are drawn so the centre's page actually turns and lays out, which gives the
        // badges real widths.
        Lists.drawFrames(tab, 800);
        for (TextView badge : new TextView[] {orders, reviews}) {
            // Each badge must have a width above zero and below a quarter of the tab's width. A
            // zero width means the badge was never laid out.
            assertTrue("badge " + badge.getWidth(), badge.getWidth() > 0 && badge.getWidth() < tab.getWidth() / 4);
        }
        // the centre's entries and the bar's 我的订单 open their screens; 筛选 drops its choices
        int[] entries = {R.id.tv_buyed, R.id.tv_record, R.id.lay_offline_course, R.id.lay_apply, R.id.iv_msg};
        Class<?>[] screens = {PurchasedListActivity.class, RecordListActivity.class, OffLineCourseListActivity.class, ApplyListActivity.class, OrderListActivity.class};
        for (int i = 0; i < entries.length; i++) {
            Finger.tap(tab.findViewById(entries[i]));
            assertEquals(screens[i].getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
        }
        Finger.tap(tab.findViewById(R.id.tv_screen));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        home.destroy();
    }

    /** The 学习中心's 筛选: the type of that name chosen, then the popup's button (筛选 or 重置). */
    private static void filter(View tab, String type, int button) throws InterruptedException {
        // The 200 ms wait lets the popup open before its content view is read.
        Finger.tap(tab.findViewById(R.id.tv_screen));
        runFor(200);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView grid = pop.findViewById(R.id.video_types);
        // A null type skips the grid, so the call only presses the button. This is how 重置 and the
        // plain 筛选 are pressed.
        for (int i = 0; type != null && i < grid.getChildCount(); i++) {
            if (type.contentEquals(((TextView) grid.getChildAt(i).findViewById(R.id.tv_txt)).getText())) Finger.tap(grid.getChildAt(i));
        }
        Finger.tap(pop.findViewById(button));
        runFor(200);
    }

    @Test
    public void theCentresResetFilterListsEveryCourseAgain() throws Exception {
        String user = "filter" + System.nanoTime();
        SpUtil.getInstance().put("myuserid", user);
        // A high codeOrder puts this type after the others. The line's comment says the popup's
        // tags are built from the types.
        store.insert("course_type", Store.row("codeValue", "筛选类", "codeOrder", 100)); // the popup's tags come from the types
        Map<String, Object> free = store.insert("course", Store.row("courseName", "免费筛选课", "bindState", 1, "isFree", 0));
        Map<String, Object> paid = store.insert("course", Store.row("courseName", "收费筛选课", "bindState", 1, "isFree", 1));
        // The free course is enrolled and the paid one has an order with orderState 1, so the
        // centre is expected to list both courses, which is the count of 2 below.
        store.insert("course_enroll", Store.row("userId", user, "courseId", free.get("id")));
        store.insert("course_order", Store.row("userId", user, "courseId", paid.get("id"), "orderNo", "F" + System.nanoTime(),
                "orderState", 1, "created", System.currentTimeMillis()));
        ActivityController<HomeActivity> home = newHome();
        View tab = openTab(home).getView();
        Finger.tap(tab.findViewById(R.id.tv_center));
        Lists.drawFrames(tab, 800);
        RecyclerView centre = tab.findViewById(R.id.course_list);
        for (int i = 0; i < 60 && centre.getAdapter().getItemCount() != 2; i++) runFor(100);
        assertEquals(2, centre.getAdapter().getItemCount());
        // Filtering on 收费课 should leave only the paid course, whose isFree is 1.
        filter(tab, "收费课", R.id.tv_sure);
        for (int i = 0; i < 60 && centre.getAdapter().getItemCount() != 1; i++) runFor(100);
        assertEquals(1, centre.getAdapter().getItemCount());
        // 重置 shows 不限 again, and 筛选 then lists every course
        filter(tab, null, R.id.tv_cacel);
        filter(tab, null, R.id.tv_sure);
        for (int i = 0; i < 60 && centre.getAdapter().getItemCount() != 2; i++) runFor(100);
        assertEquals(2, centre.getAdapter().getItemCount());
        home.destroy();
    }

    @Test
    public void keywordFindsTheCoursesWhoseNameHoldsIt() throws Exception {
        // bindState is an int in VideoCourseModle (0: a series); the store is shared, so the rows are made here
        store.insert("course", Store.row("courseName", "急救护理入门", "bindState", 1, "isFree", 1, "coursePrice", "99.00"));
        // Two of the three names contain 急救护理 and 医院管理 does not, so the search should return
        // exactly two rows.
        store.insert("course", Store.row("courseName", "急救护理进阶", "bindState", 1));
        store.insert("course", Store.row("courseName", "医院管理", "bindState", 1));
        // visible() attaches the window, so the list gets a real layout and its rows have
        // positions for the checks below.
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        ((EditText) a.findViewById(R.id.et_search)).setText("急救护理");
        Finger.tap(a.findViewById(R.id.tv_search));
        RecyclerView list = a.findViewById(R.id.video_list);
        // Polls up to about six seconds until the search's adapter exists and holds rows.
        for (int i = 0; i < 60 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) runFor(100);
        assertEquals(2, list.getAdapter().getItemCount());
        // the screen lays its rows out where they show
        runFor(200);
        assertTrue(list.getHeight() > 0);
        // The first row is expected to be the paid course, 急救护理入门.
        assertEquals("急救护理入门", ((TextView) list.getChildAt(0).findViewById(R.id.item_title)).getText().toString());
        // a paid course's row: the price's label, then its price on its line
        TextView label = list.getChildAt(0).findViewById(R.id.item_price_lf), price = list.getChildAt(0).findViewById(R.id.item_price);
        // The label's right edge must not pass the price's left edge, and each view's top must lie
        // above the other's bottom. Together these put the label to the left of the price with
        // their vertical spans overlapping, so both sit on one line.
        assertTrue(label.isShown() && label.getRight() <= price.getLeft() && label.getTop() < price.getBottom() && price.getTop() < label.getBottom());
        // The label and the price are joined for the check: 价格 followed by ￥99.00, built from
        // coursePrice "99.00".
        assertEquals("价格 ￥99.00", label.getText() + "" + price.getText());
        telnonia.com.cn.olddoctor.OldDoctorTestBase.picture(a, "video-course-row");
    }

    /** The searches the server has had (other classes' requests may still be arriving). */
    private static long searches() {
        // Counts every request the stub server has recorded with the path /api/course/niceList.
        return StubServer.ensureStarted().requests().stream().filter(r -> r.path().equals("/api/course/niceList")).count();
    }

    @Test
    public void emptyKeywordAsksForOne() throws Exception {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The count is taken before the tap, so the test checks only whether this tap sent a
        // search.
        long before = searches();
        Finger.tap(a.findViewById(R.id.tv_search));
        runFor(300);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // An unchanged count shows an empty keyword sends no search; it only shows the prompt
        // toast.
        assertEquals(before, searches());
    }
}
