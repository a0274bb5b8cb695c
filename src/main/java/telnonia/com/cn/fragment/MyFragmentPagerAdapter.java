/*
 * Thin subclass that hands its fragment list and manager to OrderManageAdapter.
 */
package telnonia.com.cn.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

import telnonia.com.cn.adapter.OrderManageAdapter;

/**
 * The sliding home's pages: one fragment a page, in the order of the home's list.
 */
public class MyFragmentPagerAdapter extends OrderManageAdapter {

	public MyFragmentPagerAdapter(Context context, FragmentManager fm, List<Fragment> fragments) {
		// Only fm and the fragment list reach the superclass.
		super(fm, fragments);
	}
}
