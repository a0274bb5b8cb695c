/*
 * Serves the given list's fragments by index; the list is kept by reference, not copied, and its
 * size is the page count.
 */
package telnonia.com.cn.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the doctor's order, patient and service screens: one fragment a page, in the order of
 * the list that the screen builds.
 */
public class OrderManageAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public OrderManageAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// Called only when the pager has no fragment yet for this position.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
