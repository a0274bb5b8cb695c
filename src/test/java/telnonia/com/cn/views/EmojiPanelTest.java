/*
 * Builds an EmojiWidget on a bare activity with an EditText and a panel, then drives it as a user
 * would. It taps an emoji, taps delete, and turns the pager. The handler passed to the widget
 * records each message with the widget's code and hands it back to the widget's refreshWidgetUI,
 * so a page change goes from the pager to the handler and then to the widget's page dots.
 */
package telnonia.com.cn.views;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import telnonia.com.cn.R;
import telnonia.com.cn.utils.emoji.EmojiWidget;

/** The forum's emoji panel: a tapped emoji goes in at the cursor, the last cell deletes, page changes reach the screen's handler. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EmojiPanelTest {

    /**
     * Given to the widget as its message code. The handler acts only on messages with this what.
     */
    private static final int ON_EMOJI_CHANGE = 193;

    @Test
    public void emojiGoesInAtTheCursor_deleteRemovesIt_andPageChangesComeBackThroughTheHandler() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText text = new EditText(activity);
        LinearLayout panel = new LinearLayout(activity);
        // The panel needs the id ll_emoji. The test then expects the widget's pager as the panel's
        // first child and the dots row as its second.
        panel.setId(R.id.ll_emoji);
        root.addView(text);
        root.addView(panel);
        activity.setContentView(root);
        List<Message> posted = new ArrayList<>();
        // A one-element array lets the anonymous handler reach the widget, which can only be built
        // after the handler because the handler is one of its arguments.
        EmojiWidget[] widget = new EmojiWidget[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == ON_EMOJI_CHANGE) {
                    // Message.obtain(msg) copies the message, because the looper recycles the
                    // original after handleMessage returns.
                    posted.add(Message.obtain(msg));
                    widget[0].refreshWidgetUI(msg);
                }
            }
        };
        widget[0] = new EmojiWidget(activity, activity, ON_EMOJI_CHANGE, handler, text);
        text.setText("ab");
        // The cursor sits between "a" and "b", so the insert point can be checked.
        text.setSelection(1);
        ViewPager pager = (ViewPager) panel.getChildAt(0);
        // measure(0, 0) passes UNSPECIFIED for both sides. The layout that follows makes the pager
        // create its page views, so getChildAt(0) has a grid.
        root.measure(0, 0);
        root.layout(0, 0, 1080, 1920);
        GridView page = (GridView) pager.getChildAt(0);
        // Cell 0 puts its emoji at the cursor. That emoji is a surrogate pair, two chars, between
        // "a" and "b".
        page.performItemClick(null, 0, 0);
        assertEquals("a\uD83D\uDE00b", text.getText().toString());
        // the last cell of the page deletes the emoji before the cursor
        page.performItemClick(null, page.getAdapter().getCount() - 1, 0);
        assertEquals("ab", text.getText().toString());
        pager.setCurrentItem(2);
        // Idling runs the page-change message posted to the handler, which records it and
        // refreshes the dots.
        ShadowLooper.idleMainLooper();
        assertEquals(1, posted.size());
        // arg1 carries the new page index, here 2.
        assertEquals(2, posted.get(0).arg1);
        LinearLayout dots = (LinearLayout) panel.getChildAt(1);
        // The current page's dot turns DKGRAY and the first dot goes back to LTGRAY.
        assertEquals(Color.DKGRAY, ((TextView) dots.getChildAt(2)).getCurrentTextColor());
        assertEquals(Color.LTGRAY, ((TextView) dots.getChildAt(0)).getCurrentTextColor());
    }
}
