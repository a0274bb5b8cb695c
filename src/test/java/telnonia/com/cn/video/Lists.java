package telnonia.com.cn.video;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
        assertTrue("the list shows", list.isShown());
        assertTrue("the list has height", list.getHeight() > 0);
        assertTrue("rows laid out: " + list.getChildCount(), list.getChildCount() >= rows);
        for (int i = 0; i < rows; i++) {
            View row = list.getChildAt(i);
            assertTrue("row " + i + " shows whole", row.getHeight() > 0 && row.getTop() >= 0 && row.getBottom() <= list.getHeight());
        }
        assertFalse("a refresh layout shows its empty-content warning", shows(list.getRootView(), list.getContext().getString(R.string.srl_content_empty)));
    }

    private static boolean shows(View v, String text) {
        if (!v.isShown()) return false;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
