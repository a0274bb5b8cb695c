package telnonia.com.cn.my.setting.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Plain holder for one menu entry with a title and either a drawable or a resource id.
 */
public class ActionItem {
	public Drawable mDrawable;
	public int resId;
	public CharSequence mTitle;

	public ActionItem(Drawable paramDrawable, CharSequence paramCharSequence) {
		this.mDrawable = paramDrawable;
		this.mTitle = paramCharSequence;
	}
	
	public ActionItem(Context paramContext, CharSequence paramCharSequence, int res) {
		
		this.mTitle = paramCharSequence;
		// -1 means no resource, so resId then keeps its default of 0.
		if (res != -1) {
			this.resId = res;
		} 
	}
	public ActionItem(Context paramContext, CharSequence paramCharSequence) {
		this.mTitle = paramCharSequence;
	}

	/**
	 * Both ints are resource ids: the first is read as text, the second as a drawable.
	 */
	public ActionItem(Context paramContext, int paramInt1, int paramInt2) {
		this.mTitle = paramContext.getResources().getText(paramInt1);
		this.mDrawable = paramContext.getResources().getDrawable(paramInt2);
	}
}
