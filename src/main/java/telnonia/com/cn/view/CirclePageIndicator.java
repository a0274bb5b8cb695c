/*
 * Ties the dot drawing of CirclePageIndicatorForGuide to a support ViewPager. setViewPager reads
 * the page count and current page once. After that it marks each selected page and forwards all
 * page events to the listener set here.
 */
package telnonia.com.cn.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The dots under the older screens' face pager (support-library ViewPager): draws as
 * CirclePageIndicatorForGuide and passes page changes on to the caller's listener.
 */
public class CirclePageIndicator extends CirclePageIndicatorForGuide {

    private ViewPager.OnPageChangeListener listener;

    public CirclePageIndicator(Context context) {
        super(context);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        // The count is read only now, so the adapter must be set first; it is 0 when there is no
        // adapter.
        setPageCount(viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount());
        setCurrentPage(viewPager.getCurrentItem());
        // setOnPageChangeListener replaces the pager's listener, so other code must listen through
        // this indicator.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                setCurrentPage(position);
                if (listener != null) listener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (listener != null) listener.onPageScrollStateChanged(state);
            }
        });
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // The field is read at each event, so it can be set before or after setViewPager.
        this.listener = listener;
    }
}
