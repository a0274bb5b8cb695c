/*
 * A RelativeLayout holding a ViewPager with a row of dot ImageViews laid over its bottom. setPages
 * stores the creator and data, installs BannerAdapter and moves to the start page; each page then
 * asks the creator for a new Holder, which makes and fills its view. When looping, the pager gets
 * LOOP_ROUNDS × 2 rounds of the data and starts in the middle. Every page position maps to a data
 * index by remainder, and that index drives the dots and the click callback. The turn runnable,
 * posted on the main looper, advances one page per interval while turning is set.
 */
package telnonia.com.cn.widget.bannerview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import telnonia.com.cn.widget.bannerview.holder.CBViewHolderCreator;
import telnonia.com.cn.widget.bannerview.holder.Holder;
import telnonia.com.cn.widget.bannerview.listener.OnItemClickListener;

/**
 * A banner of pages made by a holder creator from a data list: dots show the current page,
 * startTurning moves to the next page every interval, and with canLoop the last page is followed
 * by the first again. A tap reports the page's index in the data list.
 */
public class ConvenientBanner2<T> extends RelativeLayout {

    /** Pages that a looping banner offers on each side of the start, in rounds of the data list. */
    private static final int LOOP_ROUNDS = 500;

    private final ViewPager viewPager;
    private final LinearLayout indicators;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ImageView> dots = new ArrayList<>();
    private List<T> data = new ArrayList<>();
    private CBViewHolderCreator creator;
    private OnItemClickListener onItemClickListener;
    private int[] indicatorIds;
    private boolean canLoop = true;
    private boolean turning;
    private long interval;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // With one page or none there is nowhere to go, and the runnable stops reposting
            // itself.
            if (turning && getPageCount() > 1) {
                int next = viewPager.getCurrentItem() + 1;
                // Past the last page it goes back to page 0, whose data index is 0, the first
                // item.
                if (next >= getPageCount()) next = 0;
                viewPager.setCurrentItem(next, true);
                handler.postDelayed(this, interval);
            }
        }
    };

    public ConvenientBanner2(Context context) {
        this(context, null);
    }

    public ConvenientBanner2(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicators = new LinearLayout(context);
        indicators.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.bottomMargin = (int) (8 * context.getResources().getDisplayMetrics().density);
        addView(indicators, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(realPosition(position));
            }
        });
    }

    public ConvenientBanner2<T> setPages(CBViewHolderCreator creator, List<T> data) {
        this.creator = creator;
        this.data = data;
        viewPager.setAdapter(new BannerAdapter());
        // Rebuilds the dots for the new data with the drawables set earlier; dots set up before
        // any data came to none, since their number is data.size().
        setPageIndicator(indicatorIds);
        // With 3 items and looping on, startPosition is 1500 of 3000 pages, and 1500 % 3 = 0, the
        // first item.
        viewPager.setCurrentItem(startPosition(), false);
        return this;
    }

    /** Two drawables: a page's dot, and the current page's dot. */
    public ConvenientBanner2<T> setPageIndicator(int[] ids) {
        this.indicatorIds = ids;
        indicators.removeAllViews();
        dots.clear();
        // Without drawables no dots are made, and showDot does nothing.
        if (ids == null) return this;
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < data.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = lp.rightMargin = margin;
            indicators.addView(dot, lp);
            dots.add(dot);
        }
        showDot(realPosition(viewPager.getCurrentItem()));
        return this;
    }

    public ConvenientBanner2<T> setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        return this;
    }

    public ConvenientBanner2<T> setCanLoop(boolean canLoop) {
        if (this.canLoop != canLoop) {
            // Reads the data index while the old mode still holds, then restores it under the new
            // one: page 1501 (index 1 of 3) becomes page 1 when looping is turned off.
            int real = realPosition(viewPager.getCurrentItem());
            this.canLoop = canLoop;
            if (viewPager.getAdapter() != null) {
                // Because getItemPosition returns POSITION_NONE, this makes the pager rebuild
                // every page under the new count.
                viewPager.getAdapter().notifyDataSetChanged();
                viewPager.setCurrentItem(startPosition() + real, false);
            }
        }
        return this;
    }

    public ConvenientBanner2<T> startTurning(long interval) {
        // Cancels any earlier turn first, so two runnables never advance the pages twice per
        // interval.
        stopTurning();
        this.interval = interval;
        turning = true;
        handler.postDelayed(turn, interval);
        return this;
    }

    public void stopTurning() {
        turning = false;
        handler.removeCallbacks(turn);
    }

    private int getPageCount() {
        // Looping needs more than one item; otherwise the pager has exactly one page per item.
        return canLoop && data.size() > 1 ? data.size() * LOOP_ROUNDS * 2 : data.size();
    }

    private int startPosition() {
        return canLoop && data.size() > 1 ? data.size() * LOOP_ROUNDS : 0;
    }

    private int realPosition(int position) {
        // Page positions are never negative, so the remainder is a valid data index; empty data
        // maps to 0.
        return data.isEmpty() ? 0 : position % data.size();
    }

    private void showDot(int real) {
        if (indicatorIds == null) return;
        for (int i = 0; i < dots.size(); i++) {
            // Only the dot at the data index gets the current-page drawable; an index with no dot
            // marks none.
            dots.get(i).setImageResource(indicatorIds[i == real ? 1 : 0]);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels pending turns; turning stays set, but nothing is posted again until startTurning
        // is called.
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return getPageCount();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final int real = realPosition(position);
            // Makes a new holder for every page and casts it to Holder<T>, so the creator must
            // return holders for the data's type.
            Holder<T> holder = (Holder<T>) creator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), real, data.get(real));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the data index captured when the page was made, not the pager
                    // position.
                    if (onItemClickListener != null) onItemClickListener.onItemClick(real);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Tells the pager that no page keeps its place, so after notifyDataSetChanged every
            // page is destroyed and made again.
            return POSITION_NONE;
        }
    }
}
