package telnonia.com.cn.positions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubserver.Store;
import telnonia.com.cn.R;
import telnonia.com.cn.common.adapter.SearchPosItemAdapter;
import telnonia.com.cn.common.view.SeachPositionActivity;
import telnonia.com.cn.common.view.SelectPositionActivity;
import telnonia.com.cn.search.event.SelectPostLevelResultEvent;

/** Job 4: choosing positions from the server's tree and finding one by name in the position search. */
@RunWith(RobolectricTestRunner.class)
public class PositionSearchTest {
    private PositionsFixture fx;
    private final List<SelectPostLevelResultEvent> results = new ArrayList<>();

    @Subscribe
    public void onResult(SelectPostLevelResultEvent e) {
        results.add(e);
    }

    @Before
    public void setUp() {
        fx = new PositionsFixture();
        fx.signInSeeker();
        fx.store.insert("post_level", Store.row("sortId", "30", "sortName", "医生", "iGrade", 1, "supCode", ""));
        fx.store.insert("post_level", Store.row("sortId", "3001", "sortName", "内科", "iGrade", 2, "supCode", "30"));
        fx.store.insert("post_level", Store.row("sortId", "300101", "sortName", "心内科医生", "iGrade", 3, "supCode", "3001"));
        fx.store.insert("post_level", Store.row("sortId", "300102", "sortName", "消化内科医生", "iGrade", 3, "supCode", "3001"));
        fx.store.insert("post_level", Store.row("sortId", "3002", "sortName", "外科", "iGrade", 2, "supCode", "30"));
        fx.store.insert("post_level", Store.row("sortId", "300201", "sortName", "心外科医生", "iGrade", 3, "supCode", "3002"));
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void aPositionPickedFromTheTreeAndOneFoundByNameGoBackTogether() throws Exception {
        Intent open = new Intent().putExtra("can_select_child_post", true).putExtra("flag", 2);
        SelectPositionActivity select = Robolectric.buildActivity(SelectPositionActivity.class, open).setup().get();
        ListView parents = select.findViewById(R.id.lv_parent_post);
        ListView children = select.findViewById(R.id.lv_child_post);
        PositionsFixture.runUntil(() -> parents.getAdapter() != null && parents.getAdapter().getCount() == 1, 8);

        click(parents, 0);
        assertEquals(2, children.getAdapter().getCount());
        click(children, 0);
        assertEquals("心内科医生", children.getAdapter().getItem(0));
        click(children, 1);
        assertEquals("消化内科医生", ((TextView) select.findViewById(R.id.tv_selected_post)).getText().toString());

        PositionsFixture.click(select.findViewById(R.id.tv_search));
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
        keyword.setText("心");
        assertEquals(android.view.View.GONE, search.findViewById(R.id.tv_no_data).getVisibility());
        assertEquals(2, adapter.getItemCount());
        assertEquals("内科", adapter.getItem(0).supName);
        assertEquals("外科", adapter.getItem(1).supName);
        PositionsFixture.runUntil(() -> found.findViewHolderForAdapterPosition(1) != null, 10);
        PositionsFixture.click(found.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(search.isFinishing());

        shadowOf(select).receiveResult(openSearch, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertEquals("消化内科医生、心外科医生", ((TextView) select.findViewById(R.id.tv_selected_post)).getText().toString());

        PositionsFixture.click(select.findViewById(R.id.tv_save));
        assertEquals(1, results.size());
        assertEquals(2, results.get(0).flag);
        assertEquals("300102", results.get(0).PostLevelBeendDatas.get(0).sortId);
        assertEquals("300201", results.get(0).PostLevelBeendDatas.get(1).sortId);
    }

    @Test
    public void aFourthPositionIsRefusedAndNothingChosenCannotBeSaved() throws Exception {
        fx.store.insert("post_level", Store.row("sortId", "3003", "sortName", "儿科", "iGrade", 2, "supCode", "30"));
        fx.store.insert("post_level", Store.row("sortId", "3004", "sortName", "眼科", "iGrade", 2, "supCode", "30"));
        SelectPositionActivity select = Robolectric.buildActivity(SelectPositionActivity.class,
                new Intent().putExtra("can_select_child_post", false)).setup().get();
        ListView parents = select.findViewById(R.id.lv_parent_post);
        ListView children = select.findViewById(R.id.lv_child_post);
        PositionsFixture.runUntil(() -> parents.getAdapter() != null && parents.getAdapter().getCount() == 1, 8);
        PositionsFixture.click(select.findViewById(R.id.tv_save));
        assertTrue(PositionsFixture.toasted("请至少选择一个职位"));
        assertTrue(results.isEmpty());

        // Without the finer level the second level is what is picked, three at most.
        click(parents, 0);
        for (int i = 0; i < 4; i++) click(children, i);
        assertTrue(PositionsFixture.toasted("最多可选3个职位"));
        TextView chosen = select.findViewById(R.id.tv_selected_post);
        assertEquals("内科、外科、儿科", chosen.getText().toString());
        click(children, 1);
        assertEquals("内科、儿科", chosen.getText().toString());
    }
}
