/*
 * Checks how the guide's pager is left. Tapping the last page finishes the guide. In first-run
 * mode, the back key finishes it with a result and records in the search preferences that the
 * guide was seen.
 */
package telnonia.com.cn.oldseeker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import telnonia.com.cn.R;
import telnonia.com.cn.userhelp.UserGuideActivity;
import telnonia.com.cn.Finger;

/** The older version: the user guide's pages and how it is left. */
@RunWith(RobolectricTestRunner.class)
public class UserGuideTest {

    @Test
    public void theLastPageTappedClosesTheGuide() {
        UserGuideActivity guide = Robolectric.buildActivity(UserGuideActivity.class).setup().get();
        ViewPager pages = guide.findViewById(R.id.guidePages);
        // The pager must hold one page for each entry of the welcome_pages array.
        assertEquals(guide.getResources().obtainTypedArray(R.array.welcome_pages).length(), pages.getAdapter().getCount());

        // A tap on the first page must leave the guide open.
        Finger.tap(pages.getChildAt(0));
        assertFalse(guide.isFinishing());
        // Jumps to the last page without animation and idles so that page is laid out; it is then
        // the pager's last child, which the tap targets.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        Finger.tap(pages.getChildAt(pages.getChildCount() - 1));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void backOnTheFirstRunGuideIsRememberedAndToldToTheCaller() {
        // With flag true, back must finish with result code 10086 and the pressback extra, and set
        // first_guide_41 in the search preferences.
        Intent open = new Intent().setClassName("telnonia.com.cn", UserGuideActivity.class.getName()).putExtra("flag", true);
        UserGuideActivity guide = Robolectric.buildActivity(UserGuideActivity.class, open).setup().get();
        guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(guide.isFinishing());
        assertEquals(10086, shadowOf(guide).getResultCode());
        assertTrue(shadowOf(guide).getResultIntent().getBooleanExtra("pressback", false));
        assertTrue(guide.getSharedPreferences("search", Context.MODE_PRIVATE).getBoolean("first_guide_41", false));
    }
}
