/*
 * Pages the given fragments in list order, one per index, with the list size as the page count;
 * the list is kept by reference, so the screen's own order decides the tabs.
 */
package telnonia.com.cn.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/** The pages (fragments) of a company seen from the resume side: its detail and its positions. */
public class WhoSeeMeDetailAdapter extends FragmentPagerAdapter {
	private final List<Fragment> fragments;

	public WhoSeeMeDetailAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override public Fragment getItem(int position) { return fragments.get(position); }
	@Override public int getCount() { return fragments.size(); }
}
