/*
 * Adds no behaviour: each page is the fragment at that index of the given list, and the page count
 * is the list's size.
 */
package telnonia.com.cn.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/** The forum's pages of fragments: the same paging as OrderManageAdapter. */
public class FragmentsPagerAdapter extends OrderManageAdapter {

	public FragmentsPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm, fragments);
	}
}
