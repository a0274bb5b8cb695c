/*
 * Holds assertion and drawing helpers that check a list the way its screen lays it out.
 * assertRowsShow checks visibility, height and whole rows, then walks the shown view tree for the
 * refresh library's empty-content text. drawFrames advances the main looper in 16 ms steps and
 * draws the root view to a bitmap each step, so animations such as a pager's page turn move on.
 */
package telnonia.com.cn.video;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import telnonia.com.cn.R;

/** A list as its screen lays it out (not measured by the test), as a user sees it. */
final class Lists {
    private Lists() {
    }

    /**
     * The list shows with height, its first rows lie whole inside it, and no refresh layout on the
     * screen shows the library's warning that it has no content.
     */
    static void assertRowsShow(RecyclerView list, int rows) {
        // isShown is true only when the list and all its ancestors are visible.
        assertTrue("the list shows", list.isShown());
        assertTrue("the list has height", list.getHeight() > 0);
        assertTrue("rows laid out: " + list.getChildCount(), list.getChildCount() >= rows);
        for (int i = 0; i < rows; i++) {
            View row = list.getChildAt(i);
            // A row shows whole when it has height, its top is at 0 or below, and its bottom is
            // within the list's height.
            assertTrue("row " + i + " shows whole", row.getHeight() > 0 && row.getTop() >= 0 && row.getBottom() <= list.getHeight());
        }
        // The search starts at the root view, so an empty-content message anywhere on the screen
        // fails the check, not only inside this list.
        assertFalse("a refresh layout shows its empty-content warning", shows(list.getRootView(), list.getContext().getString(R.string.srl_content_empty)));
    }

    /**
     * The screen drawn frame by frame for a while, as a device draws it (Robolectric draws none): a
     * pager turns its page in these frames.
     */
    static void drawFrames(View v, int millis) {
        View root = v.getRootView();
        // The bitmap takes the root's current size. A root with zero width or height makes
        // createBitmap throw, so the view must already be laid out.
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Each step covers 16 ms, about 60 frames a second, so 800 ms gives 50 idles and draws.
        for (int t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(new Canvas(frame));
        }
    }

    private static boolean shows(View v, String text) {
        // A view that is not shown cannot show the text, so hidden subtrees are skipped.
        if (!v.isShown()) return false;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
