/*
 * Holds one menu entry: a title plus either a Drawable or a drawable resource id. Each constructor
 * fills only some of these fields, and the others keep their defaults.
 */
package telnonia.com.cn.my.setting.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ActionItem {
	public Drawable mDrawable;
	public int resId;
	public CharSequence mTitle;

	public ActionItem(Drawable drawable, CharSequence title) {
		this.mDrawable = drawable;
		this.mTitle = title;
	}
	
	public ActionItem(Context context, CharSequence title, int res) {
		
		this.mTitle = title;
		// A res value of -1 leaves resId at its default of 0.
		if (res != -1) {
			this.resId = res;
		} 
	}
	public ActionItem(Context context, CharSequence title) {
		this.mTitle = title;
	}

	/**
	 * Loads both the title and the icon from resource ids through the given context.
	 */
	public ActionItem(Context context, int titleId, int drawableId) {
		this.mTitle = context.getResources().getText(titleId);
		this.mDrawable = context.getResources().getDrawable(drawableId);
	}
}
