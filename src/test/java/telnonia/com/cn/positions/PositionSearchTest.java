/*
 * Covers the position tree picker (SelectPositionActivity), its search by name, and the job search
 * results filtered by position type and city, plus their paging. setUp seeds a three-level tree in
 * the stub store and registers the test on the default EventBus, so onResult collects every
 * SelectPostLevelResultEvent the picker posts; tearDown unregisters it. The helpers pick rows by
 * their visible text, run a results search for 第一医院 filtered by a picked path, and switch the
 * results' city through the city picker and its search screen. Results between activities are
 * handed back by hand.
 */
package telnonia.com.cn.positions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import stubserver.Store;
import telnonia.com.cn.Finger;
import telnonia.com.cn.R;
import telnonia.com.cn.common.adapter.SearchPosItemAdapter;
import telnonia.com.cn.common.view.SeachCityActivity;
import telnonia.com.cn.common.view.SeachPositionActivity;
import telnonia.com.cn.common.view.SelectCityActivity;
import telnonia.com.cn.common.view.SelectPositionActivity;
import telnonia.com.cn.company.CompanyPositionTest;
import telnonia.com.cn.db.greendao.City;
import telnonia.com.cn.home.adapter.CommPosAdapter;
import telnonia.com.cn.my.user.SearchJobResultActivity;
import telnonia.com.cn.search.event.SelectPostLevelResultEvent;
import telnonia.com.cn.server.CompanyRegistration;
import telnonia.com.cn.utils.SpUtil;

/** Choosing positions from the server's tree and finding one by name in the position search. */
@RunWith(RobolectricTestRunner.class)
public class PositionSearchTest {
    private PositionsFixture fx;
    /**
     * onResult fills this; it is read after the picker saves to see what was posted, and stays
     * empty when saving is refused.
     */
    private final List<SelectPostLevelResultEvent> results = new ArrayList<>();

    /**
     * Without a thread mode, EventBus delivers on the posting thread, so an event posted during a
     * click is recorded before the click returns.
     */
    @Subscribe
    public void onResult(SelectPostLevelResultEvent e) {
        results.add(e);
    }

    @Before
    public void setUp() {
        fx = new PositionsFixture();
        fx.signInSeeker();
        // 医生 (30) sits over 内科 (3001) and 外科 (3002); 内科 has two grade-3 children and 外科 one, all
        // linked by supCode.
        fx.store.insert("post_level", Store.row("sortId", "30", "sortName", "医生", "iGrade", 1, "supCode", ""));
        fx.store.insert("post_level", Store.row("sortId", "3001", "sortName", "内科", "iGrade", 2, "supCode", "30"));
        fx.store.insert("post_level", Store.row("sortId", "300101", "sortName", "心内科医生", "iGrade", 3, "supCode", "3001"));
        fx.store.insert("post_level", Store.row("sortId", "300102", "sortName", "消化内科医生", "iGrade", 3, "supCode", "3001"));
        fx.store.insert("post_level", Store.row("sortId", "3002", "sortName", "外科", "iGrade", 2, "supCode", "30"));
        fx.store.insert("post_level", Store.row("sortId", "300201", "sortName", "心外科医生", "iGrade", 3, "supCode", "3002"));
        // EventBus holds the subscriber until it is unregistered, so tearDown must undo this.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Taps the picker's rows that read the path (a category, then positions; a further category starts another), each where a finger finds it, and 确定. */
    public static void pick(SelectPositionActivity select, String... path) throws Exception {
        ListView parents = select.findViewById(R.id.lv_parent_post), children = select.findViewById(R.id.lv_child_post);
        // Waits for rows that are actually laid out, because the search below walks visible
        // children, not the adapter.
        PositionsFixture.runUntil(() -> parents.getChildCount() > 0, 8);
        for (String name : path) {
            View row = null;
            ListView list = null;
            // Searches the visible children of both lists by their tv_post_name text; if a name
            // appears twice, the last match wins. A name that is not on screen leaves row and list
            // null, and the step fails.
            for (ListView in : new ListView[] {parents, children}) for (int i = 0; i < in.getChildCount(); i++) {
                if (name.equals(((TextView) in.getChildAt(i).findViewById(R.id.tv_post_name)).getText().toString())) { row = in.getChildAt(i); list = in; }
            }
            Finger.tap(row);
            // The touch and the list's item click are both sent, with the position taken from the
            // list and id 0.
            list.performItemClick(row, list.getPositionForView(row), 0);
            // Idles the main looper so the click's posted work ends before the next name is looked
            // up.
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        PositionsFixture.click(select.findViewById(R.id.tv_save));
    }

    /** The positions (names joined by a space) that the search results list once 职位类别 is picked along the path. */
    private static String found(String... path) throws Exception {
        ActivityController<SearchJobResultActivity> built = Robolectric.buildActivity(SearchJobResultActivity.class,
                new Intent().putExtra("keyword", "第一医院")).setup();
        RecyclerView rows = built.get().findViewById(R.id.comm_pos_list);
        // Keyword 第一医院 is expected to match the three positions a test seeds before calling this.
        PositionsFixture.runUntil(() -> rows.getAdapter().getItemCount() == 3, 8);
        PositionsFixture.click(built.get().findViewById(R.id.layout_position_cate));
        pick(Robolectric.buildActivity(SelectPositionActivity.class, shadowOf(built.get()).getNextStartedActivity()).setup().get(), path);
        // Any count below three means the filtered answer has arrived.
        PositionsFixture.runUntil(() -> rows.getAdapter().getItemCount() < 3, 8);
        // Destroys the results screen so each call starts anew; its adapter is still read
        // afterwards.
        built.pause().stop().destroy();
        return ((CommPosAdapter) rows.getAdapter()).getData().stream().map(p -> p.getPosName()).collect(java.util.stream.Collectors.joining(" "));
    }

    /** Jobs 8 and 25: the company's form keeps 护士 and 儿科医生 (and 药剂师 under 内科); the seeker's 职位类别 sends the finer 手术室护士, 小儿内科医生 or both. */
    @Test
    public void aFinerTypeFindsThePositionPublishedUnderItsPositionOnly() throws Exception {
        // Each entry is sortId, name, grade and supCode separated by spaces. split with limit -1
        // keeps the empty supCode at the end of the root: "20 护理 1 " gives four fields, the last
        // one empty, where a plain split would give three and fail on f[3].
        for (String t : new String[] {"20 护理 1 ", "2001 护士 2 20", "200103 手术室护士 3 2001", "1004 儿科医生 2 30", "100402 小儿内科医生 3 1004"}) {
            String[] f = t.split(" ", -1);
            fx.store.insert("post_level", Store.row("sortId", f[0], "sortName", f[1], "iGrade", Integer.parseInt(f[2]), "supCode", f[3]));
        }
        fx.company(9001, "第一医院");
        // Positions are filed at the second level (2001 and 1004); 703 keeps the function the
        // fixture gives it, and no path below should find it.
        fx.store.update("position", fx.position(701, 9001, "护士", "0301", "50", "3", "5").get("id"), Store.row("jobFunction1", "2001"));
        fx.store.update("position", fx.position(702, 9001, "儿科医生", "0301", "50", "3", "5").get("id"), Store.row("jobFunction1", "1004"));
        fx.position(703, 9001, "药剂师", "0301", "50", "3", "5");
        // Each path picks a category, its second-level type and then the finer third level. The
        // position filed at the second level is still found, and a second category later in the
        // path adds its own match.
        assertEquals("护士", found("护理", "护士", "手术室护士"));
        assertEquals("儿科医生", found("医生", "儿科医生", "小儿内科医生"));
        assertEquals("护士 儿科医生", found("护理", "护士", "手术室护士", "医生", "儿科医生", "小儿内科医生"));
    }

    /** Picks the city in the results' 城市 found by name as CityChoiceTest does; the rows' names once they number count. */
    private static String inCity(SearchJobResultActivity results, String name, int count) throws Exception {
        PositionsFixture.click(results.findViewById(R.id.tv_city));
        // The picker is started for a result; its intent is kept to route the answer back.
        Intent openCity = shadowOf(results).getNextStartedActivityForResult().intent;
        SelectCityActivity cities = Robolectric.buildActivity(SelectCityActivity.class, openCity).setup().get();
        RecyclerView hot = cities.findViewById(R.id.rv_citys); // the search screen gets the cities loaded when it opens
        // Searching waits until more than one city has loaded.
        PositionsFixture.runUntil(() -> hot.getAdapter().getItemCount() > 1, 8);
        PositionsFixture.click(cities.findViewById(R.id.tv_search));
        Intent openSearch = shadowOf(cities).getNextStartedActivityForResult().intent;
        SeachCityActivity search = Robolectric.buildActivity(SeachCityActivity.class, openSearch).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText(name.substring(0, 2));
        RecyclerView found = search.findViewById(R.id.recycler);
        PositionsFixture.runUntil(() -> found.getAdapter().getItemCount() == 1 && found.findViewHolderForAdapterPosition(0) != null, 10);
        PositionsFixture.click(found.findViewHolderForAdapterPosition(0).itemView);
        // Answers go back by hand in reverse order of opening: from the search to the city picker,
        // then from the city picker to the results.
        shadowOf(cities).receiveResult(openSearch, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        shadowOf(results).receiveResult(openCity, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        assertEquals(name, ((TextView) results.findViewById(R.id.tv_city)).getText().toString());
        RecyclerView rows = results.findViewById(R.id.comm_pos_list);
        PositionsFixture.runUntil(() -> rows.getAdapter().getItemCount() == count, 8);
        return ((CommPosAdapter) rows.getAdapter()).getData().stream().map(p -> p.getPosName()).collect(java.util.stream.Collectors.joining(" "));
    }

    /** Jobs 6 and 27: a position published with 杭州市 and 广州市 is found under either city, its row reading both. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPositionPublishedInTwoCitiesIsFoundUnderEither() throws Exception {
        // Registers a company, and the SpUtil entries mark the session as that company's for the
        // publish calls.
        Map<String, Object> c = CompanyRegistration.byForm("宁波博爱康复医院", "boai57", "hr@boai.example", "pw");
        SpUtil.getInstance().put("loginway", "company");
        SpUtil.getInstance().put("companyuserid", String.valueOf(c.get("id")));
        SpUtil.getInstance().put("companytype", "1");
        // The same 杭州市 object is given to both positions.
        City hangzhou = new City("0701", "杭州市", "", "2", "0700");
        CompanyPositionTest.publish("博爱两地护士", hangzhou, new City("0301", "广州市", "", "2", "0300"));
        CompanyPositionTest.publish("博爱杭州护士", hangzhou);
        // Signing the seeker in after publishing makes the search run as the seeker.
        fx.signInSeeker();
        SearchJobResultActivity results = Robolectric.buildActivity(SearchJobResultActivity.class, new Intent().putExtra("keyword", "博爱")).setup().get();
        RecyclerView rows = results.findViewById(R.id.comm_pos_list);
        PositionsFixture.runUntil(() -> rows.getAdapter().getItemCount() == 2, 8);
        assertEquals("", inCity(results, "宁波市", 0)); // each choice changes the count, so the wait is for its own answer
        assertEquals("博爱两地护士", inCity(results, "广州市", 1));
        assertEquals("博爱两地护士 博爱杭州护士", inCity(results, "杭州市", 2));
        PositionsFixture.runUntil(() -> rows.findViewHolderForAdapterPosition(0) != null, 8);
        // The row shows both cities joined by ·, in the order they were published.
        assertEquals("杭州市·广州市", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_post_city)).getText().toString());
        telnonia.com.cn.olddoctor.OldDoctorTestBase.picture(rows, "search-two-cities"); // the list (the screen scrolls to its search field)
    }

    /** A search with twelve matches shows ten; pulling up at the list's end brings the other two. */
    @Test
    public void pullingUpAtTheEndOfTheResultsBringsTheNextPage() throws Exception {
        fx.company(9201, "翻页医院");
        // Twelve matches for 翻页: one page of ten, then two.
        for (int i = 1; i <= 12; i++) fx.position(720 + i, 9201, "翻页医生" + i, "0301", "50", "3", "5");
        SearchJobResultActivity results = Robolectric.buildActivity(SearchJobResultActivity.class,
                new Intent().putExtra("keyword", "翻页")).setup().get();
        RecyclerView rows = results.findViewById(R.id.comm_pos_list);
        PositionsFixture.runUntil(() -> rows.getAdapter().getItemCount() == 10, 8);
        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) results.findViewById(R.id.refresh_layout)).autoLoadMore(); // the layout's pull up
        PositionsFixture.runUntil(() -> rows.getAdapter().getItemCount() == 12, 8);
    }

    @Test
    public void aPositionPickedFromTheTreeAndOneFoundByNameGoBackTogether() throws Exception {
        // can_select_child_post allows the third level; flag 2 comes back unchanged on the posted
        // event.
        Intent open = new Intent().putExtra("can_select_child_post", true).putExtra("flag", 2);
        SelectPositionActivity select = Robolectric.buildActivity(SelectPositionActivity.class, open).setup().get();
        ListView parents = select.findViewById(R.id.lv_parent_post);
        ListView children = select.findViewById(R.id.lv_child_post);
        // Only one parent entry is listed.
        PositionsFixture.runUntil(() -> parents.getAdapter() != null && parents.getAdapter().getCount() == 1, 8);

        click(parents, 0);
        assertEquals(2, children.getAdapter().getCount());
        click(children, 0);
        assertEquals("心内科医生", children.getAdapter().getItem(0));
        click(children, 1);
        // After the two child clicks, only 消化内科医生 is shown as chosen.
        assertEquals("消化内科医生", ((TextView) select.findViewById(R.id.tv_selected_post)).getText().toString());

        PositionsFixture.click(select.findViewById(R.id.tv_search));
        // The search is started for a result, and its answer is handed back by hand below.
        Intent openSearch = shadowOf(select).getNextStartedActivityForResult().intent;
        assertEquals(SeachPositionActivity.class.getName(), openSearch.getComponent().getClassName());
        SeachPositionActivity search = Robolectric.buildActivity(SeachPositionActivity.class, openSearch).setup().get();
        EditText keyword = search.findViewById(R.id.et_search);
        RecyclerView found = search.findViewById(R.id.recycler);
        SearchPosItemAdapter adapter = (SearchPosItemAdapter) found.getAdapter();
        // A word that no position holds shows the no-data hint; an empty one lists nothing.
        keyword.setText("骨");
        assertEquals(android.view.View.VISIBLE, search.findViewById(R.id.tv_no_data).getVisibility());
        keyword.setText("");
        assertEquals(0, adapter.getItemCount());
        // 心 matches two third-level names, one under each second-level type, and each is listed
        // with its parent in supName.
        keyword.setText("心");
        assertEquals(android.view.View.GONE, search.findViewById(R.id.tv_no_data).getVisibility());
        assertEquals(2, adapter.getItemCount());
        assertEquals("内科", adapter.getItem(0).supName);
        assertEquals("外科", adapter.getItem(1).supName);
        PositionsFixture.runUntil(() -> found.findViewHolderForAdapterPosition(1) != null, 10);
        // Tapping 心外科医生 chooses it and finishes the search.
        PositionsFixture.click(found.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(search.isFinishing());

        shadowOf(select).receiveResult(openSearch, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        // The searched choice is added after the picked one, in pick order, joined by 、.
        assertEquals("消化内科医生、心外科医生", ((TextView) select.findViewById(R.id.tv_selected_post)).getText().toString());

        // Saving posts one event that carries the intent's flag and the chosen sortIds in pick
        // order.
        PositionsFixture.click(select.findViewById(R.id.tv_save));
        assertEquals(1, results.size());
        assertEquals(2, results.get(0).flag);
        assertEquals("300102", results.get(0).PostLevelBeendDatas.get(0).sortId);
        assertEquals("300201", results.get(0).PostLevelBeendDatas.get(1).sortId);
    }

    @Test
    public void aFourthPositionIsRefusedAndNothingChosenCannotBeSaved() throws Exception {
        // Two more second-level entries give 医生 four children, one more than the limit.
        fx.store.insert("post_level", Store.row("sortId", "3003", "sortName", "儿科", "iGrade", 2, "supCode", "30"));
        fx.store.insert("post_level", Store.row("sortId", "3004", "sortName", "眼科", "iGrade", 2, "supCode", "30"));
        SelectPositionActivity select = Robolectric.buildActivity(SelectPositionActivity.class,
                new Intent().putExtra("can_select_child_post", false)).setup().get();
        ListView parents = select.findViewById(R.id.lv_parent_post);
        ListView children = select.findViewById(R.id.lv_child_post);
        PositionsFixture.runUntil(() -> parents.getAdapter() != null && parents.getAdapter().getCount() == 1, 8);
        // With nothing chosen, saving only shows a toast; no event is posted.
        PositionsFixture.click(select.findViewById(R.id.tv_save));
        assertTrue(PositionsFixture.toasted("请至少选择一个职位"));
        assertTrue(results.isEmpty());

        // Without the finer level the second level is what is picked, three at most.
        click(parents, 0);
        // The fourth click is refused with a toast, and the first three stay chosen.
        for (int i = 0; i < 4; i++) click(children, i);
        assertTrue(PositionsFixture.toasted("最多可选3个职位"));
        TextView chosen = select.findViewById(R.id.tv_selected_post);
        assertEquals("内科、外科、儿科", chosen.getText().toString());
        // Clicking a chosen entry again removes it and keeps the others in order.
        click(children, 1);
        assertEquals("内科、儿科", chosen.getText().toString());
    }
}
