/*
 * Pages a fixed list of views, keyed by the views themselves.
 */
package telnonia.com.cn.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Pages that are ready-made views. */
public class ViewPagerAdapter extends PagerAdapter {
	private final List<View> views;

	public ViewPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override public int getCount() { return views.size(); }
	@Override public boolean isViewFromObject(View view, Object object) { return view == object; }

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = views.get(position);
		// Adds the view only when it has no parent; a view still held by another container is
		// returned without being added, unlike OnlineAnswerPagerAdapter, which detaches it first.
		if (v.getParent() == null) container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
