/*
 * Tests the seeker's city choice from the home position list against a stub server seeded by
 * PositionsFixture, with three positions of one company under city codes 0301, 0302 and 0401. The
 * home is built for each test, and its first load must show all three before a test runs.
 * Activities opened for a result are built by hand from the intents their caller started. Their
 * result intents are fed back with receiveResult, since separately built activities are not
 * linked. One test checks that both the blocking and the background city-list loads clear
 * DB_UPDATE_FLAG.
 */
package telnonia.com.cn.positions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.HashMap;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import stubserver.Store;
import telnonia.com.cn.R;
import telnonia.com.cn.base.FragmentController;
import telnonia.com.cn.common.adapter.SearchCityItemAdapter;
import telnonia.com.cn.common.adapter.SelectCityItemAdapter;
import telnonia.com.cn.common.view.HomeActivity;
import telnonia.com.cn.common.view.SeachCityActivity;
import telnonia.com.cn.common.view.SelectCityActivity;
import telnonia.com.cn.home.adapter.CommPosAdapter;
import telnonia.com.cn.home.dao.CityDao;
import telnonia.com.cn.home.fragment.CommPosFragment;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.utils.SpUtil;

/** The city choice from the position list: hot cities, search by name, the list narrowed. */
@RunWith(RobolectricTestRunner.class)
public class CityChoiceTest {
    private PositionsFixture fx;
    private ActivityController<HomeActivity> home;
    private CommPosFragment list;
    private RecyclerView rows;

    @Before
    public void setUp() throws Exception {
        fx = new PositionsFixture();
        fx.signInSeeker();
        fx.company(9001, "第一医院");
        fx.position(301, 9001, "儿科医生", "0301", "50", "3", "5");
        fx.position(302, 9001, "护士长", "0302", "50", "3", "5");
        fx.position(401, 9001, "药剂师", "0401", "50", "3", "5");
        // the seeker's resume, with no intention or city, which the home reads before its one load of the whole list
        fx.store.deleteWhere("resume", Store.matcher("myUserId", PositionsFixture.SEEKER));
        fx.store.insert("resume", Store.row("id", Integer.parseInt(PositionsFixture.RESUME), "myUserId", PositionsFixture.SEEKER, "perName", "张三"));
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Fragment 0 of the home's content controller is the position list; its view holds the
        // rows and the city picker.
        list = (CommPosFragment) FragmentController.getInstance(home.get(), R.id.fl_home_content).getFragment(0);
        rows = list.getView().findViewById(R.id.comm_pos_list);
        PositionsFixture.runUntil(() -> rows.getAdapter().getItemCount() == 3, 8); // the home's own load (the seeker's resume, then the whole list) first
    }

    @After
    public void tearDown() {
        // Destroys the home so its fragment and loads do not carry into the next test.
        home.destroy();
    }

    @Test
    public void aCityFoundByNameNarrowsThePositions() throws Exception {

        PositionsFixture.click(list.getView().findViewById(R.id.layout_city));
        // The intent is taken from the home's record of started activities, so the picker can be
        // built here and answered later.
        Intent openCity = shadowOf(home.get()).getNextStartedActivityForResult().intent;
        assertEquals(SelectCityActivity.class.getName(), openCity.getComponent().getClassName());
        SelectCityActivity cities = Robolectric.buildActivity(SelectCityActivity.class, openCity).setup().get();

        // The hot cities of the server, after the whole country in the single choice.
        RecyclerView hot = cities.findViewById(R.id.rv_citys);
        // Waits for more than the one local entry, that is, for the server's hot cities to arrive.
        PositionsFixture.runUntil(() -> hot.getAdapter().getItemCount() > 1, 8);
        SelectCityItemAdapter hotAdapter = (SelectCityItemAdapter) hot.getAdapter();
        assertEquals("全国", hotAdapter.getItem(0).getCityName());
        int hotCount = fx.store.where("city", r -> "1".equals(String.valueOf(r.get("isHot")))).size();
        // One item is expected per city row with isHot 1, plus the leading 全国 entry; 5 hot rows,
        // for example, give 6 items.
        assertEquals(hotCount + 1, hotAdapter.getItemCount());

        PositionsFixture.click(cities.findViewById(R.id.tv_search));
        Intent openSearch = shadowOf(cities).getNextStartedActivityForResult().intent;
        assertEquals(SeachCityActivity.class.getName(), openSearch.getComponent().getClassName());
        SeachCityActivity search = Robolectric.buildActivity(SeachCityActivity.class, openSearch).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("广州");
        // Typing 广州 must narrow the list to a single city with id 0301, the code of the 儿科医生
        // position.
        RecyclerView found = search.findViewById(R.id.recycler);
        PositionsFixture.runUntil(() -> found.getAdapter().getItemCount() == 1, 10);
        assertEquals("0301", ((SearchCityItemAdapter) found.getAdapter()).getItem(0).getCityId());
        // A view holder exists only after layout, so wait for it before clicking.
        PositionsFixture.runUntil(() -> found.findViewHolderForAdapterPosition(0) != null, 10);
        PositionsFixture.click(found.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(search.isFinishing());

        // Results are passed back innermost first. The search's result goes to the city list,
        // which must then finish, and the city list's result goes to the home.
        shadowOf(cities).receiveResult(openSearch, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertTrue(cities.isFinishing());
        shadowOf(home.get()).receiveResult(openCity, Activity.RESULT_OK, shadowOf(cities).getResultIntent());

        assertEquals("广州市", ((TextView) list.getView().findViewById(R.id.tv_city)).getText().toString());
        // The list reloads for city 0301 and keeps only the position with that code.
        PositionsFixture.runUntil(() -> rows.getAdapter().getItemCount() == 1, 8);
        assertEquals("儿科医生", ((CommPosAdapter) rows.getAdapter()).getItem(0).getPosName());
    }

    /** The city list loaded into the database, blocking or not, leaves DB_UPDATE_FLAG telling the same: no update needed. */
    @Test
    public void aCityListLoadedEitherWayNeedsNoUpdate() throws Exception {
        String url = "https://app.careers.example/getcity";
        SpUtil sp = SpUtil.getInstance();
        // The flag is set to true before each load, so the clearing done by each load is seen
        // separately.
        sp.put(SpUtil.DB_UPDATE_FLAG, true);
        // The blocking load returns true and has cleared the flag by the time it returns.
        assertTrue(CityDao.syncFetchCitylistData(HttpNet.GET, url, new HashMap<>()));
        assertFalse(sp.get(SpUtil.DB_UPDATE_FLAG, true));
        sp.put(SpUtil.DB_UPDATE_FLAG, true);
        // The background load gets a null callback, so only the flag changing shows that it
        // finished.
        CityDao.fetchCitylistData(HttpNet.GET, url, new HashMap<>(), null);
        PositionsFixture.runUntil(() -> !sp.get(SpUtil.DB_UPDATE_FLAG, true), 8);
    }

    @Test
    public void aProvinceTakesInItsCities() throws Exception {
        // Feeds the fragment a province pick directly under request code 100. The count of 2
        // expects the positions coded 0301 and 0302 to fall under province 0300, and the one coded
        // 0401 not to.
        Intent chosen = new Intent().putExtra("id", "0300").putExtra("name", "广东省");
        list.onActivityResult(100, Activity.RESULT_OK, chosen);
        PositionsFixture.runUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2, 8);
    }
}
