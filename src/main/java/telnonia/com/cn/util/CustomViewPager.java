package telnonia.com.cn.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The older version's pager (support library): paging by dragging only while scrollable, like
 * telnonia.com.cn.view.CustomViewPager of the newer screens.
 */
public class CustomViewPager extends ViewPager {
	private boolean scrollable;

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return scrollable && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return scrollable && super.onTouchEvent(ev);
	}

	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}
}
