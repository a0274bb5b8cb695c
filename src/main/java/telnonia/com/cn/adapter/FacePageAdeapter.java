/*
 * Adds nothing: it reuses the parent's paging, which moves a view out of any old parent before
 * adding it.
 */
package telnonia.com.cn.adapter;

import android.view.View;

import java.util.List;

/** Pages of the forum's emoji keyboard, one grid of faces (FaceAdapter) a page: views paged as OnlineAnswerPagerAdapter pages them. */
public class FacePageAdeapter extends OnlineAnswerPagerAdapter {

	public FacePageAdeapter(List<View> views) {
		super(views);
	}
}
