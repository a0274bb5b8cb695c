/*
 * Robolectric tests that put three of the app's widgets under a real activity: a looping banner of
 * text pages, a recycler grid with a footer cell, and a payment popup. Each test adds its widget
 * to the FrameLayout that setUp makes the activity's content. Where child positions matter, the
 * test measures and lays out by hand, and it moves the paused main looper's clock forward to fire
 * timed work. Listener calls are gathered into local lists, so each check covers both the values
 * reported and their order.
 */
package telnonia.com.cn.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import telnonia.com.cn.R;
import telnonia.com.cn.view.PayUtilDialog;
import telnonia.com.cn.widget.WrapRecyclerView;
import telnonia.com.cn.widget.bannerview.ConvenientBanner2;
import telnonia.com.cn.widget.bannerview.holder.CBViewHolderCreator;
import telnonia.com.cn.widget.bannerview.holder.Holder;
import telnonia.com.cn.Finger;

/** The home banner's turning and taps, the picture grid's add cell, and the choice of the way to pay. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PagesAndPaymentTest {

    private AppCompatActivity activity;
    private FrameLayout root;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so views added under root
        // are attached to a showing window.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    /**
     * Makes one TextView per page and writes the page's string on it; view is only set in
     * createView, so UpdateUI on a holder whose createView has not run would throw a
     * NullPointerException.
     */
    private static class TextHolder implements Holder<String> {
        private TextView view;

        @Override
        public View createView(Context context) {
            view = new TextView(context);
            return view;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            view.setText(data);
        }
    }

    /**
     * Takes the banner's first child to be its ViewPager; any other first child makes the cast
     * throw.
     */
    private ViewPager pagerOf(ViewGroup banner) {
        return (ViewPager) banner.getChildAt(0);
    }

    @Test
    public void banner_turnsEveryIntervalPastTheLastPageAndReportsTheDataIndex() {
        ConvenientBanner2<String> banner = new ConvenientBanner2<>(activity);
        root.addView(banner, new FrameLayout.LayoutParams(600, 300));
        List<Integer> taps = new ArrayList<>();
        banner.setOnItemClickListener(taps::add);
        banner.setPages((CBViewHolderCreator) TextHolder::new, Arrays.asList("a", "b", "c"));
        banner.setPageIndicator(new int[]{R.drawable.flip_view_indicator_unselect, R.drawable.flip_view_indicator_select});
        banner.setCanLoop(true);
        // Each later idle of 3000 ms matches this interval, so every idle should turn exactly one
        // page.
        banner.startTurning(3000);
        ViewPager pager = pagerOf(banner);
        // With looping on, the pager's item number need not equal the data index; the test only
        // needs it to map to "a", index 0, modulo the three pages.
        int start = pager.getCurrentItem();
        assertEquals(0, start % 3);
        for (int i = 1; i <= 4; i++) {
            ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
            assertEquals((start + i) % 3, pager.getCurrentItem() % 3);
        }
        // after "c" comes "a" again; once the pager has scrolled there (a frame later), a tap on the page shown
        // reports its index in the list
        assertEquals(start + 4, pager.getCurrentItem());
        // Pages only get left edges once laid out; the page on screen is found below by matching
        // its left edge to the pager's scrollX.
        root.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 600, 300);
        // Lets the time of the pager's smooth scroll run out before the tree is drawn.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // Drawing calls computeScroll on each view, which is where ViewPager moves scrollX along
        // its scroller, so scrollX ends on the page the last turn chose.
        root.draw(new Canvas(Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888)));
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView page = (TextView) pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                // Four turns from "a" over three pages land on data index (0 + 4) % 3 = 1, which
                // is "b".
                assertEquals("b", page.getText().toString());
                Finger.tap(page);
            }
        }
        // The tap reports the data index, 1, not the pager item start + 4.
        assertEquals(List.of(1), taps);
        banner.stopTurning();
        int stopped = pager.getCurrentItem();
        ShadowLooper.idleMainLooper(9000, TimeUnit.MILLISECONDS);
        assertEquals(stopped, pager.getCurrentItem());
        // a single advert does not loop
        banner.setPages((CBViewHolderCreator) TextHolder::new, Arrays.asList("only"));
        banner.setCanLoop(false);
        assertEquals(1, pager.getAdapter().getCount());
    }

    @Test
    public void pictureGrid_showsTheAddCellAfterThePicturesOnARowOfItsOwn() {
        WrapRecyclerView grid = new WrapRecyclerView(activity);
        GridLayoutManager manager = new GridLayoutManager(activity, 3);
        grid.setLayoutManager(manager);
        TextView add = new TextView(activity);
        add.setText("+");
        grid.addFooterView(add);
        List<String> pictures = new ArrayList<>(Arrays.asList("p1", "p2"));
        RecyclerView.Adapter<RecyclerView.ViewHolder> pics = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(pictures.get(position));
            }

            @Override
            public int getItemCount() {
                return pictures.size();
            }
        };
        grid.setAdapter(pics);
        root.addView(grid, new FrameLayout.LayoutParams(600, 800));
        root.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 600, 800);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("+", ((TextView) grid.getChildAt(2)).getText().toString());
        // The footer at position 2 spans all three columns, so it sits on a row of its own, while
        // a picture spans one column.
        assertEquals(3, manager.getSpanSizeLookup().getSpanSize(2));
        assertEquals(1, manager.getSpanSizeLookup().getSpanSize(1));
        // a picture added to the inner list shows before the add cell
        pictures.add("p3");
        // The insert is announced only on the inner adapter; the count read next shows it reached
        // the grid's own adapter at once.
        pics.notifyItemInserted(2);
        assertEquals(4, grid.getAdapter().getItemCount());
        root.layout(0, 0, 600, 800);
        // The grid is measured and laid out again directly so its children are rebound after the
        // insert: "p3" takes position 2 and the footer moves to 3.
        grid.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 600, 800);
        assertEquals("p3", ((TextView) grid.getChildAt(2)).getText().toString());
        assertEquals("+", ((TextView) grid.getChildAt(3)).getText().toString());
    }

    @Test
    public void payChooser_paysByWeChatUnlessAlipayIsPicked() {
        List<String> calls = new ArrayList<>();
        PayUtilDialog.ClickListenerInterface listener = new PayUtilDialog.ClickListenerInterface() {
            @Override
            public void wxpay() {
                calls.add("wx");
            }

            @Override
            public void alipay() {
                calls.add("ali");
            }
        };
        PayUtilDialog dialog = new PayUtilDialog(activity, "企业VIP", "998", 3);
        dialog.showPayDialog(root, listener);
        // Robolectric's shadow of the application keeps the most recently shown PopupWindow, which
        // is how the test reaches the popup's content.
        PopupWindow popup = Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        assertEquals("企业VIP", ((TextView) content.findViewById(R.id.tv_pac_name)).getText().toString());
        assertEquals("998", ((TextView) content.findViewById(R.id.tv_price)).getText().toString());
        // Paying before any method is picked gives "wx", so WeChat is the default.
        Finger.tap(content.findViewById(R.id.btn_pay));
        Finger.tap(content.findViewById(R.id.ll_zfb_pay));
        // Picking the Alipay row marks its icon selected, and the next pay gives "ali".
        assertTrue(content.findViewById(R.id.iv_alipay).isSelected());
        Finger.tap(content.findViewById(R.id.btn_pay));
        Finger.tap(content.findViewById(R.id.ll_wx_pay));
        Finger.tap(content.findViewById(R.id.btn_pay));
        assertEquals(List.of("wx", "ali", "wx"), calls);
        Finger.tap(content.findViewById(R.id.iv_close));
        assertTrue(!popup.isShowing());
    }
}
