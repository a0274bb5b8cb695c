/*
 * Disables swipe paging until setScrollable(true) is called. While the flag is off, both touch
 * hooks return false, so the pager neither intercepts nor handles touches. Page changes made in
 * code still go through ViewPager.
 */
package telnonia.com.cn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    /**
     * Starts false, so a freshly inflated pager ignores swipes.
     */
    private boolean isScrollable;
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context,attrs);
    }
    public CustomViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(!isScrollable) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(!isScrollable) {
            return false;
        } else {
            return super.onTouchEvent(ev);
        }

    }
    public boolean isScrollable() {
        return isScrollable;
    }
    public void setScrollable(boolean scrollable) {
        this.isScrollable = scrollable;
    }

}
