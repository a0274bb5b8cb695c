/*
 * Robolectric tests that sign in a nurse, open the sliding home's part-time menu onto her care
 * page, and check its personal-information entry and its schedule calendar against a stub server
 * and its store. carePage writes the preferences and login status before NewMainActivity is built,
 * then opens the menu and waits for her name. The helpers cell, touch and showsPicked work
 * together on the schedule: cell finds a day's view among the month grids, touch brings it on
 * screen and touches it, and showsPicked judges from the drawn pixels whether it is picked. The
 * schedule test picks two days, saves them, counts the stored rows, then reopens the schedule to
 * see the same days picked.
 */
package telnonia.com.cn.oldpeihu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.Finger;
import telnonia.com.cn.R;
import telnonia.com.cn.config.ConfigUtils;
import telnonia.com.cn.fragment.NewMainActivity;
import telnonia.com.cn.newversion.MemberScheduleActivity;
import telnonia.com.cn.newversion.MyInfoActivity;
import telnonia.com.cn.olddoctor.OldDoctorTestBase;
import telnonia.com.cn.oldhome.OldHomesTest;
import telnonia.com.cn.search.SharedPreferencesclass;

/**
 * The sliding home's care page (NewMainActivity, menu 兼职 for a nurse whose last part-time page was
 * the care service): its 个人信息 opens her information, its 我的日程 is a month calendar whose picked
 * days are kept when saved and show as picked when it opens again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DoctorApplication.class, shadows = {PhoneTabHost.class, PhoneTabHost.Spec.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CareServicePageTest extends OldPeihuTestBase {

    // The "search" preferences, the last part-time job login ("1") and login status 1 are all
    // written before the activity is built, so its setup already reads them. The method returns
    // only after nurse_name shows the given name, and fails the assertion if runUntil gives up at
    // its limit of 15.
    private NewMainActivity carePage(String nurseId, String name) throws Exception {
        signedInNurse(nurseId, name, "");
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("search", Context.MODE_PRIVATE).edit()
                .putBoolean("first_guide_41", false).putString("result", "0").commit();
        SharedPreferencesclass.saveLastPartTimeJobLogin(app, "1");
        ConfigUtils.saveLoginStatus(app, 1);
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        OldHomesTest.openMenu(home, R.id.top_title_back_btn);
        Finger.tap(home.findViewById(R.id.menu_part_time_job));
        assertTrue(runUntil(() -> name.equals(text(home, R.id.nurse_name)), 15));
        return home;
    }

    @Test
    public void personalInfoOpensHerInformation() throws Exception {
        NewMainActivity home = carePage("np-7401", "吴护士");
        // Takes the last request whose body holds the encoded "NurseInfo" and asserts it went over
        // HTTPS; get() throws if no such request was sent.
        assertTrue(server.requests().stream().filter(r -> r.body().contains("%22NurseInfo%22")).reduce((a, b) -> b).get().isHttps());
        OldDoctorTestBase.picture(home, "oldpeihu-care-page");
        Finger.tap(home.findViewById(R.id.person_info_check_layout));
        MyInfoActivity info = openNext(home, MyInfoActivity.class);
        assertEquals("吴护士", text(info, R.id.myinfo_username));
        OldDoctorTestBase.picture(info, "oldpeihu-care-page-info");
    }

    /** The day's cell (layout_date) in the calendar of its month; the first calendar is this month's. */
    private static View cell(MemberScheduleActivity schedule, LocalDate day) {
        ViewGroup months = schedule.findViewById(R.id.layout_all_date);
        LocalDate first = day.withDayOfMonth(1);
        // Counts whole months from the first of this month to the first of the day's month, which
        // gives the index of that month's calendar: a day this month gives 0 and a day next month
        // gives 1.
        int month = (int) ChronoUnit.MONTHS.between(LocalDate.now().withDayOfMonth(1), first);
        GridView grid = months.getChildAt(month).findViewById(R.id.gv_calendar);
        // getValue() runs from Monday 1 to Sunday 7, and % 7 turns Sunday into 0, so the number of
        // blank cells before day 1 follows a grid that starts on Sunday. Example: a month whose
        // 1st is a Wednesday (3) puts day 10 at 3 + 10 − 1 = 12.
        return grid.getChildAt(first.getDayOfWeek().getValue() % 7 + day.getDayOfMonth() - 1);
    }

    /** A finger's touch (down, up) on the cell where it lies in the window, once brought into sight. */
    private static void touch(MemberScheduleActivity schedule, View cell) {
        // Scrolls the enclosing views so the whole cell is visible. The idle lets that layout
        // finish, and the assertion makes sure the touch lands on a cell that is really on screen.
        cell.requestRectangleOnScreen(new Rect(0, 0, cell.getWidth(), cell.getHeight()), true);
        idle();
        assertTrue(cell.isShown() && cell.getGlobalVisibleRect(new Rect()));
        OldHomesTest.touch(schedule.getWindow().getDecorView(), cell);
    }

    /** The day's number reads white on the picked day's colour, which fills the cell around it. */
    private static boolean showsPicked(View cell) {
        TextView number = cell.findViewById(R.id.tv_calendar_day);
        // A cell with width 0 has not been laid out, and Bitmap.createBitmap rejects a zero width,
        // so the method returns false before drawing.
        if (number.getCurrentTextColor() != Color.WHITE || cell.getWidth() == 0) return false;
        Bitmap drawn = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
        cell.draw(new Canvas(drawn));
        Bitmap picked = BitmapFactory.decodeResource(cell.getResources(), R.drawable.schedual_private_shape);
        // Samples the drawn cell 2 pixels in from its left edge, halfway down, away from the
        // centred digit, and compares it with the centre pixel of the picked-day drawable. The two
        // are equal only when that drawable fills the cell's background.
        return drawn.getPixel(2, cell.getHeight() / 2) == picked.getPixel(picked.getWidth() / 2, picked.getHeight() / 2);
    }

    @Test
    public void twoDaysPickedInTheScheduleAreKeptAndShowPicked() throws Exception {
        NewMainActivity home = carePage("np-7402", "郑护士");
        // Both days are 3 and 4 days ahead, so either may fall in next month; cell picks the
        // matching month grid in that case.
        LocalDate one = LocalDate.now().plusDays(3), two = LocalDate.now().plusDays(4);
        Finger.tap(home.findViewById(R.id.layout_nurse_schedule));
        MemberScheduleActivity schedule = openNext(home, MemberScheduleActivity.class);
        assertTrue(runUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 15)); // her days fetched
        // The index arithmetic in cell relies on this seven-column week.
        assertEquals(7, ((GridView) schedule.findViewById(R.id.gv_calendar)).getNumColumns());
        touch(schedule, cell(schedule, one));
        touch(schedule, cell(schedule, two));
        assertTrue(showsPicked(cell(schedule, one)) && showsPicked(cell(schedule, two)));
        tap(schedule, R.id.top_bar_right_btn_wp);
        // Saving must report success, and then the store must hold exactly two rows for this
        // nurse, one per picked day.
        assertTrue(toastShows("日期保存成功", 15));
        assertEquals(2, store.find("old_nurse_schedule", "NurseId", "np-7402").size());

        // The schedule is reopened from the same home, so the picked days can only come back from
        // what was saved.
        Finger.tap(home.findViewById(R.id.layout_nurse_schedule));
        MemberScheduleActivity again = openNext(home, MemberScheduleActivity.class);
        assertTrue(runUntil(() -> showsPicked(cell(again, one)) && showsPicked(cell(again, two)), 15));
        // The day after the second picked day must not show as picked, so a calendar that drew
        // every cell as picked would fail here.
        assertFalse(showsPicked(cell(again, one.plusDays(2))));
        // Scrolls the months back to the top before the snapshot.
        again.findViewById(R.id.layout_all_date).requestRectangleOnScreen(new Rect(0, 0, 1, 1), true);
        OldDoctorTestBase.picture(again, "oldpeihu-schedule");
    }
}
