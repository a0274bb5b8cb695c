package telnonia.com.cn.oldseeker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import stubserver.Store;
import stubserver.StubServer;
import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.newversion.DoctorLoginActivity;
import telnonia.com.cn.newversion.PostDetail;
import telnonia.com.cn.oldhome.OldStartTest;
import telnonia.com.cn.search.SearchResultsActivity;
import telnonia.com.cn.search.SeeMoreActivity;
import telnonia.com.cn.tab.HomePageFragment;
import telnonia.com.cn.tab.SearchJobFragment;
import telnonia.com.cn.Finger;

/**
 * The older version, finding jobs: a keyword search from the search page, its result
 * opened in the job detail; the city and job filters; the jobs near the place the location
 * stand-in reports; applying and keeping a favourite from the detail; and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DoctorApplication.class)
public class JobSearchTest {
    private final StubServer server = StubServer.ensureStarted();
    private final Store store = server.store();
    private Context app;
    private SharedPreferences search;

    /** The older start puts the shipped basic.db (the search history, places and job kinds) in place. */
    @Before
    public void setUp() throws Exception {
        OldStartTest.start();
        app = RuntimeEnvironment.getApplication();
        search = app.getSharedPreferences("search", Context.MODE_PRIVATE);
    }

    private void post(int posId, String name, int memId, String company, Object... more) {
        store.deleteWhere("old_post", Store.matcher("posId", posId));
        Map<String, Object> row = Store.row("posId", posId, "posName", name, "memId", memId,
                "memName", company, "cusName", company, "updatetime", "2026-12-01",
                "updateDate", "2026-12-01T08:00:00", "endValidDate", "2027-01-01T00:00:00",
                "jobLocation", "海滨", "posDescription", "带领护理团队", "salary", 9000);
        for (int i = 0; i + 1 < more.length; i += 2) row.put((String) more[i], more[i + 1]);
        store.insert("old_post", row);
    }

    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static SearchResultsActivity results(Intent open, int atLeast) throws Exception {
        SearchResultsActivity results = Robolectric.buildActivity(SearchResultsActivity.class, open).setup().get();
        ListView list = results.findViewById(R.id.refreshlist);
        MemberSettingsTest.runUntil(() -> list.getCount() > atLeast, 8);
        return results;
    }

    @SuppressWarnings("unchecked")
    private static String posName(ListView list, int i) {
        Object item = list.getItemAtPosition(i);
        return item instanceof Map ? String.valueOf(((Map<String, Object>) item).get("posName")) : null;
    }

    /** The job detail of a job, opened as the results list opens it, once its first page shows. */
    public static PostDetail detail(int posId) throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PostDetail.class).putExtra("posId", "" + posId);
        PostDetail screen = Robolectric.buildActivity(PostDetail.class, open).setup().get();
        MemberSettingsTest.runUntil(() -> screen.findViewById(R.id.detail_bt_sq) != null, 8);
        return screen;
    }

    public static void click(android.app.Activity screen, int id, String toast) throws Exception {
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idle();
        Finger.tap(screen.findViewById(id));
        MemberSettingsTest.runUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 8);
    }

    private void logIn(String userId, String resId) {
        search.edit().putString("result", "0").putString("userID", userId).putString("resId", resId)
                .putString("count", userId + "@example.com").putString("password", "pw").commit();
    }

    @Test
    public void aKeywordFindsTheJobAndItsDetailOpens() throws Exception {
        post(9101, "护理部主任 os-kw", 9102, "海滨医院");
        store.deleteWhere("old_company", Store.matcher("memId", 9102));
        store.insert("old_company", Store.row("memId", 9102, "memName", "海滨医院", "properityName", "公立",
                "memgm", "500人以上", "callingName", "医疗", "address", "海滨路1号", "memIntroduction", "三甲医院",
                "latitude", 30.1, "longitude", 120.1));
        SearchJobFragment page = new SearchJobFragment();
        FragmentActivity home = host(page);
        ((EditText) page.getView().findViewById(R.id.et_key)).setText("os-kw");
        Finger.tap(page.getView().findViewById(R.id.searbutton));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchResultsActivity.class.getName(), open.getComponent().getClassName());

        SearchResultsActivity results = results(open, 1);
        ListView list = results.findViewById(R.id.refreshlist);
        assertEquals("护理部主任 os-kw", posName(list, 0));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = shadowOf(results).getNextStartedActivity();
        assertEquals(PostDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("9101", detail.getStringExtra("posId"));

        PostDetail screen = Robolectric.buildActivity(PostDetail.class, detail).setup().get();
        MemberSettingsTest.runUntil(() -> screen.findViewById(R.id.posName1) != null, 8);
        assertEquals("护理部主任 os-kw", ((TextView) screen.findViewById(R.id.interview_title_textview)).getText().toString());
        assertEquals("护理部主任 os-kw", ((TextView) screen.findViewById(R.id.posName1)).getText().toString());
        assertEquals("海滨医院", ((TextView) screen.findViewById(R.id.memName)).getText().toString());
        // the company's page, made beside the job's, reads the company
        MemberSettingsTest.runUntil(() -> screen.findViewById(R.id.address) != null
                && "海滨路1号".equals(((TextView) screen.findViewById(R.id.address)).getText().toString()), 8);
    }

    /** The company page of a second company's job shows that company, not the one read before. */
    @Test
    public void eachJobsCompanyPageShowsItsOwnCompany() throws Exception {
        String[] addresses = {"东湖路1号", "西湖路2号"};
        for (int i = 0; i < 2; i++) {
            post(9181 + 2 * i, "眼科医生 os-ci", 9182 + 2 * i, "湖畔医院" + i);
            store.deleteWhere("old_company", Store.matcher("memId", 9182 + 2 * i));
            store.insert("old_company", Store.row("memId", 9182 + 2 * i, "memName", "湖畔医院" + i, "properityName", "公立",
                    "memgm", "500人以上", "callingName", "医疗", "address", addresses[i], "memIntroduction", "二甲医院",
                    "latitude", 30.1, "longitude", 120.1));
        }
        for (int i = 0; i < 2; i++) {
            PostDetail screen = detail(9181 + 2 * i);
            String address = addresses[i];
            MemberSettingsTest.runUntil(() -> screen.findViewById(R.id.address) != null
                    && address.equals(((TextView) screen.findViewById(R.id.address)).getText().toString()), 8);
        }
    }

    /** Opens a picker of the search page, opens the group and taps the entry in it. */
    private static void pick(SearchJobFragment page, int row, String group, String entry) {
        Finger.tap(page.getView().findViewById(row));
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ExpandableListView list = picker.getContentView().findViewById(R.id.popupwindow_expandablelistview);
        ExpandableListAdapter a = list.getExpandableListAdapter();
        int g = 0;
        while (!group.equals(a.getGroup(g))) g++;
        list.expandGroup(g);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.listview_item_text_title);
            if (entry.equals(name.getText().toString())) Finger.tap(list.getChildAt(i));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(picker.isShowing());
    }

    /** The city (from the shipped places, on the first start) and the job kind picked go with the keyword: only the job of both shows. */
    @Test
    public void theCityAndTheJobKindPickedNarrowTheSearch() throws Exception {
        post(9111, "心内科医生 os-ct", 9102, "海滨医院", "cityId", "0301", "jobfunction1", 101);
        post(9112, "心内科护士 os-ct", 9102, "海滨医院", "cityId", "0302", "jobfunction1", 101);
        post(9113, "心内科药师 os-ct", 9102, "海滨医院", "cityId", "0301", "jobfunction1", 102);
        SearchJobFragment page = new SearchJobFragment();
        FragmentActivity home = host(page);
        pick(page, R.id.rl_searchjob_work_region, "广东省", "广州市");
        pick(page, R.id.rl_searchjob_work_post, "医生", "内科医生");
        assertEquals("广州市", ((TextView) page.getView().findViewById(R.id.searchjob_work_region_textview)).getText().toString());
        assertEquals("内科医生", ((TextView) page.getView().findViewById(R.id.searchjob_work_post_textview)).getText().toString());
        ((EditText) page.getView().findViewById(R.id.et_key)).setText("os-ct");
        Finger.tap(page.getView().findViewById(R.id.searbutton));

        SearchResultsActivity results = results(shadowOf(home).getNextStartedActivity(), 1);
        ListView list = results.findViewById(R.id.refreshlist);
        assertEquals(2, list.getCount()); // the job and the list's footer
        assertEquals("心内科医生 os-ct", posName(list, 0));
    }

    /** Two searches with results are kept and listed on the search page; its history runs a third search. */
    @Test
    public void keptSearchesAreListedAndTheHistorySearchesAgain() throws Exception {
        post(9171, "病理科医生 os-h1", 9102, "海滨医院");
        post(9172, "病理科技师 os-h2", 9102, "海滨医院");
        SearchJobFragment page = new SearchJobFragment();
        FragmentActivity home = host(page);
        for (String key : new String[] {"os-h1", "os-h2"}) {
            ((EditText) page.getView().findViewById(R.id.et_key)).setText(key);
            Finger.tap(page.getView().findViewById(R.id.searbutton));
            results(shadowOf(home).getNextStartedActivity(), 1);
        }
        FragmentActivity tab = host(new SearchJobFragment());
        LinearLayout history = tab.findViewById(R.id.search_history);
        assertEquals(2, history.getChildCount());
        assertEquals("os-h2", ((TextView) history.getChildAt(0).findViewById(R.id.itemTitle)).getText().toString());
        Finger.tap(history.getChildAt(1));
        ListView list = results(shadowOf(tab).getNextStartedActivity(), 1).findViewById(R.id.refreshlist);
        assertEquals("病理科医生 os-h1", posName(list, 0));
    }

    /** The search page takes the place from the location stand-in; its nearby button lists the jobs within 20 km. */
    @Test
    public void theNearbyJobsAreThoseAroundThePlaceFound() throws Exception {
        post(9121, "急诊科医生 os-nb", 9122, "近处医院", "lat", 30.001, "lon", 120.001);
        post(9123, "急诊科护士 os-nb", 9124, "远处医院", "lat", 31.5, "lon", 121.5);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.0);
        here.setLongitude(120.0);
        here.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(here);

        SearchJobFragment page = new SearchJobFragment();
        FragmentActivity home = host(page);
        assertEquals(30.0, ((DoctorApplication) app).getLat(), 1e-9);
        Finger.tap(page.getView().findViewById(R.id.common_above_title_rightimg));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(SeeMoreActivity.class.getName(), open.getComponent().getClassName());

        SeeMoreActivity nearby = Robolectric.buildActivity(SeeMoreActivity.class, open).setup().get();
        ListView list = nearby.findViewById(R.id.seemore_listview);
        MemberSettingsTest.runUntil(() -> list.getCount() > 1, 8);
        boolean near = false;
        for (int i = 0; i < list.getCount(); i++) {
            String name = posName(list, i);
            assertFalse("a job 200 km away is listed", "急诊科护士 os-nb".equals(name));
            near |= "急诊科医生 os-nb".equals(name);
        }
        assertTrue(near);
    }

    /** The nearby jobs screen at a place of its own with that many jobs there, once its first page shows. */
    private ActivityController<SeeMoreActivity> nearby(int firstPosId, int jobs, double lat, double lon) throws Exception {
        for (int i = 0; i < jobs; i++) post(firstPosId + i, "放射科医生 os-p" + i, 9125, "平原医院", "lat", lat, "lon", lon);
        Intent open = new Intent(app, SeeMoreActivity.class).putExtra("latA", lat).putExtra("lonA", lon).putExtra("distance", "20000");
        ActivityController<SeeMoreActivity> c = Robolectric.buildActivity(SeeMoreActivity.class, open).setup();
        ListView list = c.get().findViewById(R.id.seemore_listview);
        MemberSettingsTest.runUntil(() -> list.getCount() > Math.min(jobs, 20), 8);
        // Here, out of touch mode, the list stands at its end once the rows come; a phone shows them from the top.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    /** Slow fingers drawn up over the list from its bottom, the last lifted as soon as its last row (the footer) shows. */
    private static void swipeToEnd(ListView list) {
        View root = list.getRootView();
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f, bottom = at[1] + list.getHeight() - 5f, top = at[1] + 5f;
        for (int n = 0; n < 30 && list.getLastVisiblePosition() < list.getCount() - 1; n++) {
            shadowOf(Looper.getMainLooper()).idle();
            long t = SystemClock.uptimeMillis(), e = t;
            float y = bottom;
            root.dispatchTouchEvent(MotionEvent.obtain(t, e, MotionEvent.ACTION_DOWN, x, y, 0));
            while (y - 20 > top && list.getLastVisiblePosition() < list.getCount() - 1) {
                y -= 20; // 40 px a second: it scrolls and comes to rest without a fling
                root.dispatchTouchEvent(MotionEvent.obtain(t, e += 500, MotionEvent.ACTION_MOVE, x, y, 0));
            }
            root.dispatchTouchEvent(MotionEvent.obtain(t, e + 500, MotionEvent.ACTION_UP, x, y, 0));
        }
        assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
    }

    /** A full first page of nearby jobs, scrolled to its end: the empty page after it says all are shown and the footer goes. */
    @Test
    public void theEmptyPageAfterAFullOneSaysAllTheNearbyJobsAreShown() throws Exception {
        SeeMoreActivity screen = nearby(9231, 20, 42.0, 102.0).get();
        ShadowToast.reset();
        swipeToEnd(screen.findViewById(R.id.seemore_listview));
        String complete = screen.getString(R.string.data_complete);
        MemberSettingsTest.runUntil(() -> complete.equals(ShadowToast.getTextOfLatestToast()), 8);
        assertFalse(screen.findViewById(R.id.listview_foot_progress).isShown());
    }

    /** The nearby jobs left while their second page's answer waits for the screen: it is dropped without a crash. */
    @Test
    public void aNearbyPageAnsweredAfterTheScreenIsLeftIsDropped() throws Exception {
        ActivityController<SeeMoreActivity> c = nearby(9201, 22, 41.0, 101.0);
        int before = server.requests().size();
        swipeToEnd(c.get().findViewById(R.id.seemore_listview));
        Thread.sleep(1000); // the answer waits for the main looper, which does not run before the screen is left
        assertEquals("2", server.requests().stream().skip(before).filter(r -> r.path().endsWith("/mobile/nearbyJobs")).findFirst().get().param("skipToPage"));
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Applying from the detail keeps the application; a second one for the same job is refused. */
    @Test
    public void applyingFromTheDetailKeepsTheApplication() throws Exception {
        post(9131, "康复科治疗师 os-ap", 9102, "海滨医院");
        store.deleteWhere("old_apply", Store.matcher("userId", "os-user-1"));
        store.deleteWhere("old_resume", Store.matcher("userId", "os-user-1"));
        logIn("os-user-1", String.valueOf(store.insert("old_resume", Store.row("userId", "os-user-1")).get("id")));
        PostDetail screen = detail(9131);

        click(screen, R.id.detail_bt_sq, screen.getString(R.string.job_application_success));
        assertEquals(1, store.count("old_apply", "userId", "os-user-1", "posId", 9131));
        click(screen, R.id.detail_bt_sq, "申请失败，可能您已经申请过或简历不完善");
        assertEquals(1, store.count("old_apply", "userId", "os-user-1", "posId", 9131));
    }

    /** A favourite is kept by the server and counted by the app; the same job again is told kept already. */
    @Test
    public void aFavouriteIsKept() throws Exception {
        post(9141, "影像科医生 os-fv", 9102, "海滨医院");
        store.deleteWhere("old_favorite", Store.matcher("userId", "os-user-2"));
        logIn("os-user-2", "os-res-2");
        int before = search.getInt("favouriate_count", 0);
        PostDetail screen = detail(9141);

        click(screen, R.id.detail_bt_sc, screen.getString(R.string.favorite_success));
        assertEquals(1, store.count("old_favorite", "userId", "os-user-2", "posId", 9141));
        assertEquals(before + 1, search.getInt("favouriate_count", 0));
        click(screen, R.id.detail_bt_sc, screen.getString(R.string.repeat_favorites));
        assertEquals(before + 1, search.getInt("favouriate_count", 0));
    }

    /** The detail left while its favourite is still being sent: the answer, come after, is dropped without a crash. */
    @Test
    public void aFavouriteAnsweredAfterTheDetailIsLeftIsDropped() throws Exception {
        post(9142, "药剂科药师 os-fl", 9102, "海滨医院");
        store.deleteWhere("old_favorite", Store.matcher("userId", "os-user-5"));
        logIn("os-user-5", "os-res-5");
        ActivityController<PostDetail> c = Robolectric.buildActivity(PostDetail.class,
                new Intent(app, PostDetail.class).putExtra("posId", "9142")).setup();
        MemberSettingsTest.runUntil(() -> c.get().findViewById(R.id.detail_bt_sc) != null, 8);
        Finger.tap(c.get().findViewById(R.id.detail_bt_sc));
        ShadowToast.reset();
        c.pause().stop().destroy();
        MemberSettingsTest.runUntil(() -> store.count("old_favorite", "userId", "os-user-5", "posId", 9142) == 1, 8);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** The company's other jobs, left while they are still read: the answer of none (the job withdrawn), come after, is dropped without a crash. */
    @Test
    public void theOtherJobsAnsweredAfterTheDetailIsLeftAreDropped() throws Exception {
        post(9143, "检验科技师 os-ol", 9144, "河畔医院");
        ActivityController<PostDetail> c = Robolectric.buildActivity(PostDetail.class,
                new Intent(app, PostDetail.class).putExtra("posId", "9143")).setup();
        MemberSettingsTest.runUntil(() -> c.get().findViewById(R.id.detail_bt_sc) != null, 8);
        store.deleteWhere("old_post", Store.matcher("posId", 9143));
        int before = server.requests().size();
        Finger.tap(c.get().findViewById(R.id.tab3));
        ShadowToast.reset();
        c.pause().stop().destroy();
        MemberSettingsTest.runUntil(() -> server.requests().stream().skip(before).anyMatch(r -> r.path().endsWith("/mobile/companyOccupations")), 8);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** Logged out, applying asks for the login; without a resume no application is sent. */
    @Test
    public void applyingNeedsALoginAndAResume() throws Exception {
        post(9151, "麻醉科医生 os-rl", 9102, "海滨医院");
        search.edit().putString("result", "-1").remove("resId").commit();
        PostDetail screen = detail(9151);
        click(screen, R.id.detail_bt_sq, screen.getString(R.string.login_application));
        assertEquals(DoctorLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        search.edit().putString("result", "0").putString("userID", "os-user-3").commit();
        click(screen, R.id.detail_bt_sq, screen.getString(R.string.resume_imperfect));
        assertEquals(0, store.count("old_apply", "posId", 9151));
    }

    /** The sliding home's first page (and the tab home's), left while the jobs near the place are read: their answer, come after, is dropped without a crash. */
    @Test
    public void theHomesNearbyJobsAnsweredAfterTheHomeIsLeftAreDropped() throws Exception {
        post(9171, "超声科医生 os-hp", 9172, "山前医院", "lat", 43.0, "lon", 103.0);
        search.edit().putString("result", "-1").commit();
        ((DoctorApplication) app).setLat(43.0);
        ((DoctorApplication) app).setLon(103.0);
        for (Fragment page : new Fragment[] {new telnonia.com.cn.fragment.HomePageFragment(), new HomePageFragment()}) {
            int before = server.requests().size();
            ((DoctorApplication) app).setJsonNearbyJob(null); // read anew, not taken from the page before
            ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
            c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            c.pause().stop().destroy();
            MemberSettingsTest.runUntil(() -> server.requests().stream().skip(before).anyMatch(r -> r.path().endsWith("/mobile/nearbyJobs")), 8);
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The home's search refuses an empty keyword and opens nothing. */
    @Test
    public void anEmptyKeywordIsRefused() throws Exception {
        HomePageFragment page = new HomePageFragment();
        FragmentActivity home = host(page);
        ((EditText) page.getView().findViewById(R.id.index_search_edit_text)).setText("  ");
        ShadowToast.reset();
        Finger.tap(page.getView().findViewById(R.id.search_btn));
        assertEquals("关键字不能为空！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** While the first page is read its footer takes no tap, which would ask for page 2 beside it. (When the answer comes is not the test's to choose, so the lock is what is shown.) */
    @Test
    public void theFooterTakesNoTapWhileTheFirstPageIsRead() throws Exception {
        search.edit().putString("keyword", "os-none-at-all").putString("flag", "2").putString("jobId", "-1").commit();
        Intent open = new Intent().putExtra("diqu", "nothing").putExtra("zhiwei", "nothing").putExtra("from", "homepage");
        SearchResultsActivity results = Robolectric.buildActivity(SearchResultsActivity.class, open).create().get();
        ListView list = results.findViewById(R.id.refreshlist);
        assertFalse(list.getAdapter().getView(list.getCount() - 1, null, list).findViewById(R.id.info).isClickable()); // the footer, not laid out yet
        String none = results.getString(R.string.no_search_job);
        MemberSettingsTest.runUntil(() -> none.equals(ShadowToast.getTextOfLatestToast()), 8);
    }

    /** A keyword nothing matches says so; a job gone before its detail is read says the answer failed. */
    @Test
    public void noResultsAndAFailedAnswerAreTold() throws Exception {
        search.edit().putString("keyword", "os-none-at-all").putString("flag", "2").putString("jobId", "-1")
                .putString("cityId", "-1").commit();
        ShadowToast.reset();
        Intent open = new Intent().putExtra("diqu", "nothing").putExtra("zhiwei", "nothing").putExtra("from", "homepage");
        SearchResultsActivity results = Robolectric.buildActivity(SearchResultsActivity.class, open).setup().get();
        String none = results.getString(R.string.no_search_job);
        MemberSettingsTest.runUntil(() -> none.equals(ShadowToast.getTextOfLatestToast()), 8);
        assertEquals(1, ((ListView) results.findViewById(R.id.refreshlist)).getCount()); // the footer alone

        store.deleteWhere("old_post", Store.matcher("posId", 9161));
        ShadowToast.reset();
        Intent gone = new Intent(app, PostDetail.class).putExtra("posId", "9161");
        PostDetail screen = Robolectric.buildActivity(PostDetail.class, gone).setup().get();
        String failed = screen.getString(R.string.read_failure);
        MemberSettingsTest.runUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()), 8);
        assertNull(screen.findViewById(R.id.posName1));
    }
}
