/*
 * Tests the position list on the home's first tab. setUp seeds one company with fourteen
 * positions, builds HomeActivity and waits until the app's own startup requests stop. The tests
 * call the fragment's refresh and load-more callbacks directly and count adapter rows, which
 * arrive in pages of ten: 10 after a refresh, 14 after loading more. The filter tests open
 * PopChooseSelectWindow from its recorded intent and tap grid items. They then either hand its
 * result back to the home or read the result's extras.
 */
package telnonia.com.cn.positions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import telnonia.com.cn.R;
import telnonia.com.cn.base.FragmentController;
import telnonia.com.cn.common.view.HomeActivity;
import telnonia.com.cn.home.adapter.CommPosAdapter;
import telnonia.com.cn.home.fragment.CommPosFragment;
import telnonia.com.cn.home.fragment.PopChooseSelectWindow;
import telnonia.com.cn.utils.CommonArr;

/** The position list of the home's first tab: pull to refresh, load more, the filter window. */
@RunWith(RobolectricTestRunner.class)
public class PositionListTest {
    /**
     * Set afresh in setUp for each test and shared by the helpers.
     */
    private PositionsFixture fx;
    private ActivityController<HomeActivity> home;
    private CommPosFragment list;
    private RecyclerView rows;
    private SmartRefreshLayout refresh;

    @Before
    public void setUp() throws Exception {
        fx = new PositionsFixture();
        fx.signInSeeker();
        fx.company(9001, "第一医院");
        // Twelve alike plus two that differ in their values make fourteen, one full page of ten
        // plus four more; only the last two pass the degree filter below.
        for (int i = 1; i <= 12; i++) fx.position(100 + i, 9001, "内科医生" + i, "0301", "50", "3", "5");
        fx.position(201, 9001, "外科主任", "0401", "60", "8", "9");
        fx.position(202, 9001, "麻醉医生", "0401", "60", "5", "9");
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        list = (CommPosFragment) FragmentController.getInstance(home.get(), R.id.fl_home_content).getFragment(0);
        rows = list.getView().findViewById(R.id.comm_pos_list);
        refresh = list.getView().findViewById(R.id.refresh_layout);
        // Without this, a late answer to the home's own first load could arrive after a test's
        // load and change the count.
        settle();
    }

    /**
     * Lets the app's loads under way end (no request for a second): the home loads a page itself
     * after the seeker's intentions, and a first page that answers after "load more" is added twice.
     * The chat link's polls (/im/, while an earlier test's chat sign-in lasts) are no load.
     */
    private void settle() throws InterruptedException {
        // One-element arrays hold state the lambda can change; seen starts at -1, so the first
        // poll always records the count and starts the timer.
        int[] seen = {-1};
        long[] quietSince = {0};
        PositionsFixture.runUntil(() -> {
            int n = (int) fx.server.requests().stream().filter(r -> !r.path().startsWith("/im/")).count();
            // The timer restarts whenever the count changes. Example: with requests at 0 ms and
            // 400 ms and none after, the wait ends a little after 1400 ms.
            if (n != seen[0]) { seen[0] = n; quietSince[0] = System.currentTimeMillis(); }
            return System.currentTimeMillis() - quietSince[0] > 1000;
        }, 8);
    }

    @After
    public void tearDown() {
        home.destroy();
    }

    private int shown() {
        // Returns 0 before an adapter is attached, so waits can poll from the start.
        return rows.getAdapter() == null ? 0 : rows.getAdapter().getItemCount();
    }

    @Test
    public void pullingLoadsTheFirstPageAndLoadingMoreTheNext() throws Exception {
        // Calls the fragment's refresh callback directly instead of dragging the layout.
        list.onRefresh(refresh);
        // The first page holds ten of the fourteen.
        PositionsFixture.runUntil(() -> shown() == 10, 8);
        assertEquals("内科医生1", ((CommPosAdapter) rows.getAdapter()).getItem(0).getPosName());

        // Lets the refresh's answer arrive before load more is called.
        settle();
        list.onLoadMore(refresh);
        // Ten plus the remaining four.
        PositionsFixture.runUntil(() -> shown() == 14, 8);

        // Pulling again starts over from the first page.
        list.onRefresh(refresh);
        PositionsFixture.runUntil(() -> shown() == 10, 8);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theFilterWindowsDegreeNarrowsTheList() throws Exception {
        list.onRefresh(refresh);
        PositionsFixture.runUntil(() -> shown() == 10, 8);
        settle(); // the refresh's own answer, late, would put the unfiltered page back

        PositionsFixture.click(list.getView().findViewById(R.id.layout_sx));
        // The filter is started for a result, so its intent comes from that record and is reused
        // below to route the result back.
        Intent open = shadowOf(home.get()).getNextStartedActivityForResult().intent;
        assertEquals(PopChooseSelectWindow.class.getName(), open.getComponent().getClassName());
        PopChooseSelectWindow filter = Robolectric.buildActivity(PopChooseSelectWindow.class, open).setup().get();
        GridView degrees = filter.findViewById(R.id.degree_wel);
        // Finds the grid index whose degree value is 60 in CommonArr.degree_value, so the test
        // follows that array's order.
        int master = Arrays.asList(CommonArr.degree_value).indexOf("60");
        degrees.performItemClick(degrees.getChildAt(master), master, master);
        // Idles so the work posted by the click runs before the screenshot and the confirm.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        telnonia.com.cn.olddoctor.OldDoctorTestBase.picture(filter, "seeker-filter-chosen");
        PositionsFixture.click(filter.findViewById(R.id.tv_sure));
        assertTrue(filter.isFinishing());

        // Hands the window's result to the home as the framework would, keyed by the intent that
        // opened it.
        shadowOf(home.get()).receiveResult(open, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        // Only the two positions that pass the degree filter remain.
        PositionsFixture.runUntil(() -> shown() == 2, 8);
        CommPosAdapter adapter = (CommPosAdapter) rows.getAdapter();
        assertEquals("外科主任", adapter.getItem(0).getPosName());
        assertEquals("麻醉医生", adapter.getItem(1).getPosName());
        // The label counts one active filter.
        assertEquals("筛选·1", ((android.widget.TextView) list.getView().findViewById(R.id.tv_sx)).getText().toString());
    }

    @Test
    public void aFilterTappedAgainIsUnchosenAndNotSentBack() throws Exception {
        PositionsFixture.click(list.getView().findViewById(R.id.layout_sx));
        Intent open = shadowOf(home.get()).getNextStartedActivityForResult().intent;
        PopChooseSelectWindow filter = Robolectric.buildActivity(PopChooseSelectWindow.class, open).setup().get();
        // The third item (index 2) of each grid is tapped twice.
        for (int id : new int[] {R.id.salary_wel, R.id.work_wel, R.id.degree_wel}) {
            GridView grid = filter.findViewById(id);
            for (int i = 0; i < 2; i++) { // chosen, then tapped again: unchosen
                grid.performItemClick(grid.getChildAt(2), 2, 2);
                shadowOf(android.os.Looper.getMainLooper()).idle();
            }
        }
        PositionsFixture.click(filter.findViewById(R.id.tv_sure));
        Intent chosen = shadowOf(filter).getResultIntent();
        // Unchosen salary and degree come back as -1, work year comes back as 11, and index comes
        // back as 0.
        assertEquals("-1", chosen.getStringExtra("expectSalary"));
        assertEquals("11", chosen.getStringExtra("userWorkYear"));
        assertEquals("-1", chosen.getStringExtra("userDegreeId"));
        assertEquals(0, chosen.getIntExtra("index", -1));
    }
}
