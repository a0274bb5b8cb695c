/*
 * Drives the home screen, the job-intention form and the position picker under Robolectric,
 * against a server whose store the test fills directly. The first test seeds a one-level position
 * tree, a resume with function 3001 and two positions, waits for the home list to show only the
 * 3001 position, edits the intention through the form and the picker, then checks the saved resume
 * and that the list reloads to the 3002 position. The second test checks the prompt that back
 * raises after an edit. The `home` field carries the first test's activity controller to tearDown.
 */
package telnonia.com.cn.positions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import stubserver.Store;
import telnonia.com.cn.R;
import telnonia.com.cn.base.FragmentController;
import telnonia.com.cn.common.view.HomeActivity;
import telnonia.com.cn.common.view.SelectPositionActivity;
import telnonia.com.cn.home.adapter.CommPosAdapter;
import telnonia.com.cn.home.fragment.CommPosFragment;
import telnonia.com.cn.home.fragment.JobIntensionPopActivity;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.Finger;

/** The home's job intention: edited in JobIntensionPopActivity, saved, and the list then asks for the new one. */
@RunWith(RobolectricTestRunner.class)
public class JobIntentionTest {
    /**
     * Only the first test builds the home activity; the second leaves this null, which tearDown
     * checks before destroying.
     */
    private ActivityController<HomeActivity> home;

    @After
    public void tearDown() {
        if (home != null) home.destroy();
    }

    private static void click(ListView list, int position) {
        // Builds the row view from the adapter and fires the list's item click, with the position
        // also given as the id, so the screen's item listener runs as for a touch; the row is
        // never laid out or attached.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Turns the picker's wheel to the item and confirms, as the seeker does. */
    private static void pick(String item) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Expects the dialog's content root to be a LinearLayout whose child 0 is a bar and child
        // 1 the NumberPicker; child 2 of that bar is tapped to confirm.
        LinearLayout root = (LinearLayout) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        NumberPicker wheel = (NumberPicker) root.getChildAt(1);
        // The wheel's value is the item's index in its displayed values; an item that is not
        // listed gives index -1, so the pick would not be the one asked for.
        wheel.setValue(java.util.Arrays.asList(wheel.getDisplayedValues()).indexOf(item));
        Finger.tap(((ViewGroup) root.getChildAt(0)).getChildAt(2));
    }

    @Test
    public void theSavedIntentionIsWhatTheHomeListThenAsksFor() throws Exception {
        PositionsFixture fx = new PositionsFixture();
        fx.signInSeeker();
        // A parent 30 with children 3001 and 3002, so the picker's parent list holds one row and
        // its child list has 3001 at index 0 and 3002 at index 1, in insertion order.
        fx.store.insert("post_level", Store.row("sortId", "30", "sortName", "医生", "iGrade", 1, "supCode", ""));
        fx.store.insert("post_level", Store.row("sortId", "3001", "sortName", "内科", "iGrade", 2, "supCode", "30"));
        fx.store.insert("post_level", Store.row("sortId", "3002", "sortName", "外科", "iGrade", 2, "supCode", "30"));
        Map<String, Object> resume = fx.store.insert("resume", Store.row("myUserId", PositionsFixture.SEEKER, "perName", "林医生",
                "jobSeeking1", "内科", "jobFunction1", 3001, "jobLocation1", "0301", "salary", "5000"));
        // The new resume's id is put in SpUtil under "resid" before the home starts.
        SpUtil.getInstance().put("resid", String.valueOf(resume.get("id")));
        fx.company(9001, "第一医院");
        fx.position(701, 9001, "内科医生", "0301", "50", "3", "5");
        Map<String, Object> surgeon = fx.position(702, 9001, "外科医生", "0301", "50", "3", "5");
        // Only the second position is given function 3002, so while the resume asks for 3001 the
        // list must show the first position alone.
        fx.store.update("position", surgeon.get("id"), Store.row("jobFunction1", 3002));

        // The request count so far, so that the https check below looks only at requests sent
        // after this point.
        int before = fx.server.requests().size();
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        CommPosFragment list = (CommPosFragment) FragmentController.getInstance(home.get(), R.id.fl_home_content).getFragment(0);
        RecyclerView rows = list.getView().findViewById(R.id.comm_pos_list);
        // Waits until the list holds exactly one row and it is the 3001 position.
        PositionsFixture.runUntil(() -> rows.getAdapter().getItemCount() == 1
                && "内科医生".equals(((CommPosAdapter) rows.getAdapter()).getItem(0).getPosName()), 8);

        PositionsFixture.click(list.getView().findViewById(R.id.btn_add_intention));
        // The click only records the intent; the form is then built from it by hand.
        Intent open = shadowOf(home.get()).getNextStartedActivity();
        JobIntensionPopActivity form = Robolectric.buildActivity(JobIntensionPopActivity.class, open).setup().get();
        // The form opens with the resume's intention.
        assertEquals("内科", ((TextView) form.findViewById(R.id.tv_job_intention_position)).getText().toString());
        assertEquals("广州市", ((TextView) form.findViewById(R.id.tv_job_intention_place)).getText().toString());
        // The resume's salary "5000" is shown as "5K" and its location "0301" as a city name.
        assertEquals("5K", ((TextView) form.findViewById(R.id.et_job_intention_ex_salary)).getText().toString());
        // the home and the form asked for the resume over https only
        assertTrue(fx.server.requests().stream().skip(before).filter(r -> r.path().equals("/new/user/resume/detail")).allMatch(r -> r.isHttps()));

        PositionsFixture.click(form.findViewById(R.id.ll_job_intention_position));
        SelectPositionActivity select = Robolectric.buildActivity(SelectPositionActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        ListView parents = select.findViewById(R.id.lv_parent_post);
        PositionsFixture.runUntil(() -> parents.getAdapter() != null && parents.getAdapter().getCount() == 1, 8);
        click(parents, 0);
        ListView children = select.findViewById(R.id.lv_child_post);
        // 3001 is cleared first, so that only 3002 is selected when the picker is saved.
        click(children, 0); // 内科 was chosen: now it is not
        click(children, 1);
        PositionsFixture.click(select.findViewById(R.id.tv_save));
        assertEquals("外科", ((TextView) form.findViewById(R.id.tv_job_intention_position)).getText().toString());

        // The resume holds no current salary: the form asks for it first.
        PositionsFixture.click(form.findViewById(R.id.common_toolbarright_btn1));
        // Saving is refused while the current salary is empty, and the form stays open.
        assertEquals("目前月薪不能为空！", PositionsFixture.lastToast());
        assertFalse(form.isFinishing());
        PositionsFixture.click(form.findViewById(R.id.ll_job_intention_now_salary));
        // The band "3000-4499" is saved as currentSalary "3", as checked below.
        pick("3000-4499");
        PositionsFixture.click(form.findViewById(R.id.common_toolbarright_btn1));
        PositionsFixture.runUntil(form::isFinishing, 8);

        Map<String, Object> saved = fx.store.get("resume", resume.get("id"));
        // Function and name follow the picker, and the location keeps the resume's "0301".
        assertEquals("3002", String.valueOf(saved.get("jobFunction1")));
        assertEquals("外科", saved.get("jobSeeking1"));
        assertEquals("3", String.valueOf(saved.get("currentSalary")));
        assertEquals("0301", String.valueOf(saved.get("jobLocation1")));
        // The home list reloads by itself after the save and now shows only the 3002 position.
        PositionsFixture.runUntil(() -> rows.getAdapter().getItemCount() == 1
                && "外科医生".equals(((CommPosAdapter) rows.getAdapter()).getItem(0).getPosName()), 8);
    }

    @Test
    public void backAfterAnEditAsksAndTheFormStaysUntilTheSeekerLeaves() throws Exception {
        new PositionsFixture().signInSeeker();
        // The form is built directly from an empty intent; changing the salary alone counts as an
        // edit.
        JobIntensionPopActivity form = Robolectric.buildActivity(JobIntensionPopActivity.class, new Intent()).setup().get();
        PositionsFixture.click(form.findViewById(R.id.ll_job_intention_now_salary));
        pick("3000-4499");
        // A down then an up event, as a hardware back press does; idling the looper lets the
        // prompt appear before the checks.
        form.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        form.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(form.isFinishing());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您编辑的内容还未保存，确定退出吗？", ((TextView) ask.findViewById(R.id.toast_view)).getText().toString());
        Finger.tap(ask.findViewById(R.id.btn1)); // 退出
        assertTrue(form.isFinishing());
    }
}
