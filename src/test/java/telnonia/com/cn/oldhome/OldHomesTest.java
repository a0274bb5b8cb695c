/*
 * Runs the two older home screens: the tab home HomeActivity and the sliding-menu home
 * NewMainActivity. A boolean in the "search" preferences decides whether the user guide opens on
 * start. Pages in the sliding home each have their own menu button, so shown finds the copy
 * actually on screen, and touch dispatches real down and up events at its spot so the sliding
 * menu's own touch handling sees them. The tests check tab switching by container widths, double
 * back to leave, menu navigation to pages and the More page, and clearing the cache.
 */
package telnonia.com.cn.oldhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;
import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.fragment.MoreDetailFragment;
import telnonia.com.cn.fragment.NewMainActivity;
import telnonia.com.cn.tab.HomeActivity;
import telnonia.com.cn.userhelp.UserGuideActivity;
import telnonia.com.cn.util.CustomViewPager;
import telnonia.com.cn.Finger;

/** The older version: the two homes the start opens, their pages and how they are left. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DoctorApplication.class)
public class OldHomesTest {
    /**
     * Creating the test object starts the stub server, so it is up before any screen opens.
     */
    private final StubServer server = StubServer.ensureStarted();

    /**
     * The stored flag is the opposite of seen: seen = true writes false, which the homes take as
     * the guide already shown.
     */
    private static void guideSeen(boolean seen) {
        RuntimeEnvironment.getApplication().getSharedPreferences("search", Context.MODE_PRIVATE)
                .edit().putBoolean("first_guide_41", !seen).commit();
    }

    /** The view of that id that lies in the window (each page of the sliding home has its own). */
    private static View shown(View parent, int id) {
        // A view matches only if it has the id, is shown and has some area in the window, so
        // copies on pages out of sight are passed over; the search is depth-first and the first
        // match wins.
        if (parent.getId() == id && parent.isShown() && parent.getGlobalVisibleRect(new android.graphics.Rect())) return parent;
        if (!(parent instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) parent).getChildCount(); i++) {
            View found = shown(((ViewGroup) parent).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    /** Opens the sliding menu as a finger does: a touch (down, up) on the shown page's menu button, where it lies on the screen. */
    public static void openMenu(NewMainActivity home, int menuButton) {
        View button = shown(home.getWindow().getDecorView(), menuButton);
        // A zero width or height would mean the button was never laid out, and the touch would
        // land nowhere.
        assertTrue("no menu button in sight", button != null && button.getWidth() > 0 && button.getHeight() > 0);
        // The touch goes to the decor view instead of performClick, so the touch goes through the
        // window's views the way a real tap would.
        touch(home.getWindow().getDecorView(), button);
        assertTrue(home.getSlidingMenu().isMenuShowing());
    }

    /** A finger's touch (down, up) given to the window's root where the view lies on the screen. */
    public static void touch(View root, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre of the view: at (0, 50) with size 96 × 96, the touch lands at (48, 98).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events share the same down time t, and the up event is timed 50 ms after it.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // 300 ms of looper time lets the menu finish opening before isMenuShowing is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
    }

    private static int width(HomeActivity home, int container) {
        // Tabs are switched by widths: the shown container has MATCH_PARENT and the hidden ones 0.
        return ((ViewGroup) home.findViewById(container)).getLayoutParams().width;
    }

    @Test
    public void theTabHomeShowsOnePageAtATimeAndTheGuideOnlyOnce() throws Exception {
        // With the key removed, the start counts as the first.
        RuntimeEnvironment.getApplication().getSharedPreferences("search", Context.MODE_PRIVATE)
                .edit().remove("first_guide_41").commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent guide = shadowOf(home).getNextStartedActivity();
        assertEquals(UserGuideActivity.class.getName(), guide.getComponent().getClassName());
        // The guide is started with "flag" set to true.
        assertTrue(guide.getBooleanExtra("flag", false));

        Finger.tap(home.findViewById(R.id.text_search));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, width(home, R.id.search_fragment_container));
        assertEquals(0, width(home, R.id.index_fragment_container));
        // The selected tab's text takes this exact colour.
        assertEquals(0xFF2D9439, ((TextView) home.findViewById(R.id.text_search)).getCurrentTextColor());

        Finger.tap(home.findViewById(R.id.text_mine));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, width(home, R.id.center_fragment_container));
        assertEquals(0, width(home, R.id.search_fragment_container));

        Finger.tap(home.findViewById(R.id.text_main_page));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, width(home, R.id.index_fragment_container));
        assertEquals(0, width(home, R.id.center_fragment_container));

        // The next start goes straight to the home.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // No guide opens here, which relies on the first start having changed the guide flag.
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void backTwiceLeavesTheTabHomeOnceBackWarns() {
        guideSeen(true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The same down event is used for both presses.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed and only shows the pre-exit toast.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(home.getString(R.string.app_message_pre_exit), ShadowToast.getTextOfLatestToast());
        // After two seconds of looper time the screen is still open.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // The second press, made after those two seconds, does close it.
        assertTrue(home.isFinishing());
    }

    @Test
    public void theSlidingMenuOpensItsPagesAndTheMorePage() {
        guideSeen(true);
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        CustomViewPager pages = home.findViewById(R.id.above_pager);
        // The sliding home's pager holds ten pages.
        assertEquals(10, pages.getAdapter().getCount());
        assertTrue(home.findViewById(R.id.menu_first_page).isSelected());

        // Each page has its own menu button id, so the id passed changes with the page in sight:
        // here, then at the More page and the page after it.
        openMenu(home, R.id.top_title_back_btn);
        Finger.tap(home.findViewById(R.id.menu_occupa_search));
        shadowOf(Looper.getMainLooper()).idle();
        // The menu item moves the pager and marks only its own item selected.
        assertEquals(1, pages.getCurrentItem());
        assertTrue(home.findViewById(R.id.menu_occupa_search).isSelected());
        assertFalse(home.findViewById(R.id.menu_first_page).isSelected());

        openMenu(home, R.id.common_above_title_leftimg);
        Finger.tap(home.findViewById(R.id.menu_more_option));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, pages.getCurrentItem());
        // The pager index (7) and getCurrentPager (6) are both asserted, and they differ by one
        // here.
        assertEquals(6, home.getCurrentPager());
        assertTrue(home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MoreDetailFragment));
        assertEquals("更多", ((TextView) home.findViewById(R.id.fragment_title)).getText().toString());

        // Part-time jobs without a login open the login page.
        home.getSharedPreferences("search", Context.MODE_PRIVATE).edit().putString("result", "-1").commit();
        // "result" was just set to "-1", the logged-out state, so this menu item runs without a
        // login.
        openMenu(home, R.id.title_back_btn);
        Finger.tap(home.findViewById(R.id.menu_part_time_job));
        shadowOf(Looper.getMainLooper()).idle();
        // The pager still moves to the last of its ten pages.
        assertEquals(9, pages.getCurrentItem());
    }

    @Test
    public void theMorePageOfTheSlidingHomeClearsTheCache() throws Exception {
        guideSeen(true);
        java.io.File portrait = new java.io.File(android.os.Environment.getExternalStorageDirectory() + "/telnonia/Portrait");
        portrait.mkdirs();
        // 4096 bytes make the reported cache size read exactly "4.00KB".
        java.nio.file.Files.write(new java.io.File(portrait, "me.png").toPath(), new byte[4 * 1024]);
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        openMenu(home, R.id.top_title_back_btn);
        Finger.tap(home.findViewById(R.id.menu_more_option));
        shadowOf(Looper.getMainLooper()).idle();
        TextView size = home.findViewById(R.id.cache_size);
        // The result is ignored; the next line checks the size text itself.
        OldStartTest.runUntil(() -> size.getVisibility() == android.view.View.VISIBLE, 10);
        assertEquals("4.00KB", size.getText().toString());

        Finger.tap(home.findViewById(R.id.clear_lay));
        // Clearing asks for confirmation in a dialog first, so the latest dialog's confirm button
        // is tapped.
        Finger.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        OldStartTest.runUntil(() -> home.getString(R.string.clear_cache_over).equals(ShadowToast.getTextOfLatestToast()), 10);
        // After the clear-over toast the size reads "0B", and the portrait folder itself is
        // removed.
        assertEquals("0B", size.getText().toString());
        assertFalse(portrait.exists());
    }
}
