/*
 * Pages a fixed list of views; each page's key object is the view itself, so isViewFromObject is
 * an identity check.
 */
package telnonia.com.cn.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the questions-and-answers tabs: each page is the decor view of a list activity that
 * the LocalActivityManager started.
 */
public class OnlineAnswerPagerAdapter extends PagerAdapter {

	private List<View> views;

	public OnlineAnswerPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A view still attached elsewhere, e.g. left over from an earlier instantiate, is detached
		// first, since addView throws for a child that already has a parent.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
