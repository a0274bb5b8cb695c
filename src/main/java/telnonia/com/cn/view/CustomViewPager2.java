/*
 * A flag-controlled ViewPager whose height wraps its content. onMeasure measures each attached
 * page with no height limit, then fixes the pager at the tallest one. Both touch hooks return
 * false while isScrollable is false, which is its default, so setScrollable(true) must be called
 * before swiping works.
 */
package telnonia.com.cn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager2 extends ViewPager {

    private boolean isScrollable;

    public CustomViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomViewPager2(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isScrollable) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int height = 0;

        for (int i = 0; i < getChildCount(); i++) {

            View child = getChildAt(i);

            // UNSPECIFIED lets each child report its natural height; for example, pages of 300 and
            // 420 px make the pager 420 px tall.
            int wrapHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            child.measure(widthMeasureSpec, wrapHeight);
            int h = child.getMeasuredHeight();
            if (h > height) {
                height = h;
            }
        }
        // 高度重新定义
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        // With no children, height stays 0, so the pager measures as exactly 0 px tall.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isScrollable) {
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
