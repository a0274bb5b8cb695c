/*
 * Checks the seeker's job search. A typed key word starts the result screen with the word as the
 * "keyword" extra. The result list shows the seeded matching position, and the degree drop-down
 * lays its choices out in a row. Reopening the search screen lists the word in its history, and
 * tapping it starts the same search again. The history preference is emptied first so that exactly
 * one entry is expected, and a blank word is refused with a toast while nothing starts.
 */
package telnonia.com.cn.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import telnonia.com.cn.R;
import telnonia.com.cn.my.user.NewSearchJobActivity;
import telnonia.com.cn.my.user.SearchJobResultActivity;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.Finger;

/** A key word searched from the user pages lists the matching positions and is kept in the history. */
@RunWith(RobolectricTestRunner.class)
public class JobSearchTest extends AccountTestBase {

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aKeyWordListsItsPositionsAndStaysInTheHistory() throws Exception {
        // The seeded position's name contains the key word searched below, so it is the row the
        // results must show.
        position(company("湖滨康复医院"), "高压氧科技师");
        // The saved history is emptied so the reopened screen later shows just the word searched
        // in this test.
        SpUtil.getInstance().put("history", "");
        NewSearchJobActivity search = open(NewSearchJobActivity.class, new Intent());
        type(search, R.id.rt_search, "高压氧");
        tap(search, R.id.tv_search);
        Intent toResult = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchJobResultActivity.class.getName(), toResult.getComponent().getClassName());
        assertEquals("高压氧", toResult.getStringExtra("keyword"));

        SearchJobResultActivity result = open(SearchJobResultActivity.class, toResult);
        RecyclerView list = result.findViewById(R.id.comm_pos_list);
        // Waits for both the item count and a laid-out child, because the row's texts can only be
        // read once its view exists.
        assertTrue(runUntil(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1, 15));
        View row = list.getChildAt(0);
        assertEquals("高压氧科技师", ((TextView) row.findViewById(R.id.tv_post_name)).getText().toString());
        assertEquals("湖滨康复医院", ((TextView) row.findViewById(R.id.tv_company_name)).getText().toString());
        // the 学历 drop-down lays its choices side by side, in the filter window's columns
        tap(result, R.id.layout_edu);
        // The drop-down is a PopupWindow outside the activity's view tree, so it is taken from the
        // application's shadow rather than found by id.
        android.widget.PopupWindow drop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.widget.GridView grid = drop.getContentView().findViewById(R.id.gridview);
        // Equal tops for the first two cells mean the grid places them side by side rather than
        // stacked.
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());
        telnonia.com.cn.olddoctor.OldDoctorTestBase.picture(drop.getContentView().getRootView(), "results-degree-drop-down");

        // A fresh search screen has to read the history that the search above saved.
        NewSearchJobActivity again = open(NewSearchJobActivity.class, new Intent());
        ViewGroup history = again.findViewById(R.id.list_history);
        assertEquals(1, history.getChildCount());
        TextView kept = history.getChildAt(0).findViewById(R.id.text_left_title);
        assertEquals("高压氧", kept.getText().toString());
        // The history row's text view is tapped directly, since it sits inside the list and has no
        // id on the activity to tap by.
        Finger.tap(kept);
        assertEquals("高压氧", shadowOf(again).getNextStartedActivity().getStringExtra("keyword"));
    }

    @Test
    public void anEmptyKeyWordIsRefused() throws Exception {
        NewSearchJobActivity search = open(NewSearchJobActivity.class, new Intent());
        // Two spaces count as empty here: a toast is expected and no activity is started.
        type(search, R.id.rt_search, "  ");
        tap(search, R.id.tv_search);
        assertTrue(toastShows("请输入关键字", 2));
        assertNull(shadowOf(search).getNextStartedActivity());
    }
}
