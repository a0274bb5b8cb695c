/*
 * Builds the emoji keyboard once, in the constructor. It replaces whatever ll_emoji holds with a
 * pager and a row of dots, one dot per page. createPage makes each page on demand as a grid, where
 * a tap puts an emoji at the cursor or sends a delete key. A page change does not move the dots
 * itself: it goes out as a message with the page in arg1, and the dots are recoloured only when
 * the screen passes that message to refreshWidgetUI. Page 0 is marked at the start.
 */
package telnonia.com.cn.utils.emoji;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import telnonia.com.cn.R;

/**
 * The emoji panel of the forum's input screens: fills the screen's ll_emoji area with pages of
 * emoji (the last cell of each page deletes), puts a tapped emoji at the edit text's cursor, and
 * posts the page number to the screen's handler under its what code; the screen hands that
 * message back to refreshWidgetUI, which moves the page dots.
 */
public class EmojiWidget {

    private static final int COLUMNS = 7;
    /**
     * Twenty emoji per page plus the delete cell fill three rows of seven: 7 × 3 − 1 = 20, and 20
     * + 1 = 21 cells.
     */
    private static final int PER_PAGE = COLUMNS * 3 - 1;
    private static final String DELETE = "⌫";

    private final Context context;
    /**
     * The Message.what code that page changes are posted with, so the screen can tell them apart
     * from its other messages.
     */
    private final int what;
    private final Handler handler;
    private final EditText editText;
    private final List<String> emojis = new ArrayList<>();
    private final LinearLayout dots;

    public EmojiWidget(Context context, Activity activity, int what, Handler handler, EditText editText) {
        this.context = context;
        this.what = what;
        this.handler = handler;
        this.editText = editText;
        // Each code point of the Unicode Emoticons block, 80 in all, becomes a string;
        // Character.toChars yields the surrogate pair these code points need.
        for (int cp = 0x1F600; cp <= 0x1F64F; cp++) {
            emojis.add(new String(Character.toChars(cp)));
        }
        LinearLayout panel = activity.findViewById(R.id.ll_emoji);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.removeAllViews();
        ViewPager pager = new ViewPager(context);
        // The pager is 180 dp tall, turned into pixels by the screen density, e.g. 540 px at
        // density 3.
        int height = (int) (180 * context.getResources().getDisplayMetrics().density);
        panel.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        dots = new LinearLayout(context);
        dots.setGravity(Gravity.CENTER);
        panel.addView(dots, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Ceiling division: 80 emoji at 20 per page give (80 + 19) / 20 = 4 pages, and one dot is
        // added for each page.
        final int pages = (emojis.size() + PER_PAGE - 1) / PER_PAGE;
        for (int i = 0; i < pages; i++) {
            TextView dot = new TextView(context);
            dot.setText("●");
            dot.setPadding(6, 0, 6, 0);
            dots.addView(dot);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = createPage(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // arg1 carries the page index, and refreshWidgetUI reads it back from there.
                EmojiWidget.this.handler.obtainMessage(EmojiWidget.this.what, position, 0).sendToTarget();
            }
        });
        showPage(0);
    }

    private View createPage(int page) {
        // Copies this page's slice so that adding the delete cell doesn't write into emojis
        // through the subList view; e.g. page 3 takes items 60 to 79.
        final List<String> cells = new ArrayList<>(emojis.subList(page * PER_PAGE, Math.min(emojis.size(), (page + 1) * PER_PAGE)));
        cells.add(DELETE);
        GridView grid = new GridView(context);
        grid.setNumColumns(COLUMNS);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, cells));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (DELETE.equals(cells.get(position))) {
                    // A single key-down of the delete key erases like the keyboard's backspace.
                    editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                } else {
                    // Selection ends are -1 when the edit text has no cursor, so they are clamped
                    // to 0. min and max cover a selection made backwards. replace then swaps the
                    // selection for the emoji, or inserts it at the cursor when nothing is
                    // selected.
                    int start = Math.max(editText.getSelectionStart(), 0);
                    int end = Math.max(editText.getSelectionEnd(), 0);
                    editText.getText().replace(Math.min(start, end), Math.max(start, end), cells.get(position));
                }
            }
        });
        return grid;
    }

    private void showPage(int page) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            ((TextView) dots.getChildAt(i)).setTextColor(i == page ? Color.DKGRAY : Color.LTGRAY);
        }
    }

    /** Takes back the message posted on a page change and marks that page's dot. */
    public void refreshWidgetUI(Message msg) {
        showPage(msg.arg1);
    }
}
