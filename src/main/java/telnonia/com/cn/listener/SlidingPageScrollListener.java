/*
 * One-method callback with no arguments, invoked as onSlidingPageScroll.
 */
package telnonia.com.cn.listener;

/**
 * ViewPager滑动事件
 */
public interface SlidingPageScrollListener {
    void onSlidingPageScroll();
}
