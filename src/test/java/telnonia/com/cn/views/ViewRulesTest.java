/*
 * Robolectric tests for the app's custom views, each built inside a FrameLayout that setUp makes
 * the content of a fresh activity. Views get exact sizes through layout. Touches are built by ev
 * and fed straight to dispatchTouchEvent. Timed behaviour is driven by moving the main looper's
 * clock. Listener calls go into local lists or one-element arrays, so the tests can check both
 * what was reported and how often.
 */
package telnonia.com.cn.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import telnonia.com.cn.R;
import telnonia.com.cn.view.AutomaticWrapLayout;
import telnonia.com.cn.view.PullToRefreshListView;
import telnonia.com.cn.view.RangeBar;
import telnonia.com.cn.view.ResumeToastDialog;
import telnonia.com.cn.view.TabLayout;
import telnonia.com.cn.widget.SeparatedEditText;
import telnonia.com.cn.widget.TimeCutDownView;
import telnonia.com.cn.Finger;

/** The rules of the views that screens rest on: code entry, age range, tag rows, confirm dialogs, pull to refresh. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ViewRulesTest {

    private AppCompatActivity activity;
    private FrameLayout root;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    /**
     * Exact specs give the view exactly w by h whatever its own LayoutParams say, then place it at
     * the top left.
     */
    private void layout(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
    }

    /**
     * Down time and event time are both the current uptime, which Robolectric ties to the paused
     * looper's clock, so events sent after an idle carry a later time; meta state is 0.
     */
    private static MotionEvent ev(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, x, y, 0);
    }

    @Test
    public void verificationCode_takesFourDigitsAndCompletesOnceWhenFull() {
        SeparatedEditText code = new SeparatedEditText(activity);
        root.addView(code);
        List<String> changed = new ArrayList<>();
        List<String> completed = new ArrayList<>();
        code.setTextChangedListener(new SeparatedEditText.TextChangedListener() {
            @Override
            public void textChanged(CharSequence text) {
                changed.add(text.toString());
            }

            @Override
            public void textCompleted(CharSequence text) {
                completed.add(text.toString());
            }
        });
        // Three digits are one short of full, so no completion yet.
        for (String d : new String[]{"1", "2", "3"}) code.append(d);
        assertTrue(completed.isEmpty());
        code.append("4");
        assertEquals(List.of("1234"), completed);
        // A fifth digit is not kept, and the full text does not complete a second time.
        code.append("5");
        assertEquals("1234", code.getText().toString());
        assertEquals(1, completed.size());
        assertEquals("1234", changed.get(changed.size() - 1));
        // deleting a digit and typing it again completes again; a listener set to null hears nothing
        code.getText().delete(3, 4);
        code.append("9");
        assertEquals(List.of("1234", "1239"), completed);
        code.setTextChangedListener(null);
        code.getText().clear();
        code.append("1111");
        assertEquals(2, completed.size());
    }

    @Test
    public void ageRange_dragSnapsToTicksAndLeftNeverPassesRight() {
        RangeBar bar = new RangeBar(activity);
        // 63 ticks leave 62 gaps between the first tick and the last.
        bar.setTickCount(63);
        int[] got = {-1, -1};
        int[] calls = {0};
        bar.setOnRangeBarChangeListener((rangeBar, left, right) -> {
            got[0] = left;
            got[1] = right;
            calls[0]++;
        });
        root.addView(bar);
        layout(bar, 1000, 100);
        // The test takes the thumb track to run from r in from the left edge to r in from the
        // right, so tick i lies at r + i * gap.
        float r = 12 * activity.getResources().getDisplayMetrics().density;
        // At density 1, r is 12 and gap is 976 / 62, about 15.74 px.
        float gap = (1000 - 2 * r) / 62f;
        // the right thumb starts on the last tick: drag it to the tick of age 60 (index 42)
        bar.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 1000 - r, 50));
        // Stopping 0.3 of a gap past tick 42 is still nearest tick 42, so the thumb is expected to
        // snap back onto it.
        bar.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, r + 42 * gap + gap * 0.3f, 50));
        bar.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, r + 42 * gap + gap * 0.3f, 50));
        // The listener gets tick indexes, not ages: the left thumb is still on tick 0, the right
        // one on 42.
        assertEquals(0, got[0]);
        assertEquals(42, got[1]);
        // the left thumb dragged past the right one stops on it
        bar.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, r, 50));
        // 990 px is near the last tick, well to the right of the right thumb on 42.
        bar.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 990, 50));
        bar.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 990, 50));
        assertEquals(42, got[0]);
        assertEquals(42, got[1]);
        // a move that stays on the same tick reports nothing
        int before = calls[0];
        // Both thumbs now sit on tick 42, so the down lands on a thumb whichever one is taken.
        bar.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, r + 42 * gap, 50));
        // 0.2 of a gap keeps tick 42 nearest.
        bar.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, r + 42 * gap + gap * 0.2f, 50));
        bar.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, r + 42 * gap + gap * 0.2f, 50));
        assertEquals(before, calls[0]);
    }

    @Test
    public void tagRow_wrapsToANewLineWhenTheNextTagDoesNotFit() {
        AutomaticWrapLayout wrap = new AutomaticWrapLayout(activity);
        for (int i = 0; i < 5; i++) {
            View tag = new View(activity);
            // Each tag takes 120 px plus a 10 px right margin.
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(120, 40);
            lp.rightMargin = 10;
            wrap.addView(tag, lp);
        }
        root.addView(wrap);
        // AT_MOST caps the width at 400, and an UNSPECIFIED height lets the layout grow to as many
        // rows as it needs.
        wrap.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wrap.layout(0, 0, wrap.getMeasuredWidth(), wrap.getMeasuredHeight());
        // 130 px per tag: three fit in 400 px, the fourth starts the second row
        assertEquals(80, wrap.getMeasuredHeight());
        // The widest row is three tags at 130 px each, margins included: 390.
        assertEquals(390, wrap.getMeasuredWidth());
        // The third tag starts after two tags of 130: 260.
        assertEquals(260, wrap.getChildAt(2).getLeft());
        assertEquals(0, wrap.getChildAt(3).getLeft());
        assertEquals(40, wrap.getChildAt(3).getTop());
        // a hidden tag takes no room: the fourth tag moves up into its place in the first row
        wrap.getChildAt(1).setVisibility(View.GONE);
        wrap.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wrap.layout(0, 0, wrap.getMeasuredWidth(), wrap.getMeasuredHeight());
        // The first row now holds tags 0, 2 and 3, so tag 3 starts after two visible tags, at 260,
        // and tag 4 wraps to top 40.
        assertEquals(0, wrap.getChildAt(3).getTop());
        assertEquals(260, wrap.getChildAt(3).getLeft());
        assertEquals(40, wrap.getChildAt(4).getTop());
    }

    @Test
    public void confirmDialog_buttonsGoToTheListener_andAnEmptyCancelHidesIt() {
        ResumeToastDialog dialog = new ResumeToastDialog(activity, "确认删除此工作经历?", "确认", "取消");
        List<String> calls = new ArrayList<>();
        // doConfirm dismisses the dialog itself and doCancel does not; the cancel tap below leaves
        // the dialog showing, so that button does not close it on its own.
        dialog.setClickListenerInterface(new ResumeToastDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                calls.add("confirm");
                dialog.dismiss();
            }

            @Override
            public void doCancel() {
                calls.add("cancel");
            }
        });
        dialog.show();
        assertEquals("确认删除此工作经历?", ((TextView) dialog.findViewById(R.id.toast_view)).getText().toString());
        assertEquals("取消", ((TextView) dialog.findViewById(R.id.btn2)).getText().toString());
        Finger.tap(dialog.findViewById(R.id.btn2));
        assertTrue(dialog.isShowing());
        // The dialog closes here through the listener's own dismiss.
        Finger.tap(dialog.findViewById(R.id.btn1));
        assertEquals(List.of("cancel", "confirm"), calls);
        assertFalse(dialog.isShowing());

        // Both button texts are empty: the cancel button is expected to be gone and the confirm
        // button to fall back to "确定".
        ResumeToastDialog welcome = new ResumeToastDialog(activity, "欢迎使用示例招聘APP！", "", "");
        welcome.show();
        assertEquals(View.GONE, welcome.findViewById(R.id.btn2).getVisibility());
        assertEquals("确定", ((TextView) welcome.findViewById(R.id.btn1)).getText().toString());
    }

    @Test
    public void pullToRefresh_refreshesOnlyWhenPulledPastTheHeader() {
        PullToRefreshListView list = new PullToRefreshListView(activity);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < 30; i++) items.add("item " + i);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        List<String> calls = new ArrayList<>();
        list.setOnRefreshListener(new PullToRefreshListView.OnRefreshsListener() {
            @Override
            public void onRefreshStart() {
                calls.add("start");
            }

            @Override
            public void onRefresh() {
                calls.add("refresh");
            }
        });
        root.addView(list);
        layout(list, 600, 1000);
        // Child 0 of the unscrolled list is taken as the pull header.
        View header = list.getChildAt(0);
        assertTrue("the header starts closed", header.getPaddingTop() < 0);
        // a short pull goes back without refreshing
        list.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 100, 100));
        list.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 100, 110));
        list.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 100, 110));
        assertTrue(calls.isEmpty());
        // a long pull refreshes: the start first, then the refresh
        list.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 100, 100));
        // Two moves take the pull 600 px down from the down point.
        list.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 100, 300));
        list.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 100, 700));
        list.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 100, 700));
        // Runs any work the list posted on release before the calls are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("start", "refresh"), calls);
        // While refreshing, the header is fully open, with top padding 0.
        assertEquals(0, header.getPaddingTop());
        list.onRefreshComplete("最近更新:2026-12-13");
        // After onRefreshComplete the header's top padding moves off 0 again, closing it.
        assertNotEquals(0, header.getPaddingTop());
    }

    /** A list of 30 rows just shown, whose taps, long presses and refreshes go into calls. */
    private PullToRefreshListView pullList(List<String> calls) {
        // Clears the list from an earlier call so that each new list is root's only child.
        root.removeAllViews();
        PullToRefreshListView list = new PullToRefreshListView(activity);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < 30; i++) items.add("item " + i);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener((parent, row, position, id) -> calls.add("click " + position));
        list.setOnItemLongClickListener((parent, row, position, id) -> calls.add("long " + position));
        list.setOnRefreshListener(() -> calls.add("refresh"));
        root.addView(list);
        layout(list, 600, 1000);
        return list;
    }

    @Test
    public void pullToRefresh_aPullNeitherClicksNorLongPressesTheRowUnderTheFinger() {
        List<String> calls = new ArrayList<>();
        // a quick pull, then one held a second on the way down
        for (int held = 0; held <= 1; held++) {
            PullToRefreshListView list = pullList(calls);
            list.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 100, 100));
            list.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 100, 300));
            // With held = 1 the finger rests a second between moves, longer than Android's
            // long-press timeout, so a long press on the row under the finger would have fired by
            // now if the pull let it through.
            ShadowLooper.idleMainLooper(held, TimeUnit.SECONDS);
            list.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 100, 700));
            list.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 100, 700));
            // Lets any delayed tap or press work run before the next round.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // Two rounds give one refresh each and no click or long entries.
        assertEquals(List.of("refresh", "refresh"), calls);
        // pulled, then pushed up past the start in the same stroke: the list scrolls
        PullToRefreshListView list = pullList(calls);
        // From 500 down to 600, then up past the start to 100: a net push of 400 px upward.
        list.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 100, 500));
        list.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 100, 600));
        list.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 100, 480));
        list.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 100, 100));
        list.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 100, 100));
        // The rows moved rather than the header, so the first visible position is past 0.
        assertTrue(list.getFirstVisiblePosition() > 0);
    }

    @Test
    public void tagRows_wrapBelowTheTallestTagOfTheRowAbove() {
        TabLayout tags = new TabLayout(activity, null);
        // The middle tag, at 80 px, is the tallest of the first row.
        int[] heights = {40, 80, 40};
        for (int h : heights) {
            TextView tag = new TextView(activity);
            // Two 300 px tags fill the 600 px width, so the third must wrap.
            tag.setWidth(300);
            tag.setHeight(h);
            tags.addView(tag);
        }
        root.addView(tags);
        layout(tags, 600, 1000);
        assertEquals(0, tags.getChildAt(1).getTop());
        // The second row starts below the tallest tag of the first row, 80 px, not below the first
        // tag's 40.
        assertEquals(80, tags.getChildAt(2).getTop());
    }

    @Test
    public void payCountdown_ticksEverySecondAndStopsAtZero() {
        TimeCutDownView countdown = new TimeCutDownView(activity);
        root.addView(countdown);
        countdown.setTotalTime(3661);
        // 3661 seconds is 1 h, 1 min and 1 s.
        assertEquals("01:01:01", countdown.getText().toString());
        countdown.start();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Two seconds later 3659 s remain: 1 h, 0 min, 59 s.
        assertEquals("01:00:59", countdown.getText().toString());
        // Restarting with 2 s and then idling 10 s checks that the count stops at zero rather than
        // going negative.
        countdown.setTotalTime(2);
        countdown.start();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals("00:00:00", countdown.getText().toString());
        // an order already past its deadline shows zero and does not count
        countdown.setTotalTime(-5);
        countdown.start();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("00:00:00", countdown.getText().toString());
    }
}
