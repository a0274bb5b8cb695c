/*
 * Lays out every row an adapter gives as a plain child view, so the list has no scrolling or view
 * recycling of its own and its height is that of all its rows together.
 */
package telnonia.com.cn.newversion;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * A LinearLayout that shows an adapter's rows as its children, for lists inside a scroll view:
 * fillLinearLayout() rebuilds the rows from the adapter.
 */
public class LinearLayoutForListView extends LinearLayout {

	private BaseAdapter adapter;

	public LinearLayoutForListView(Context context) {
		super(context);
	}

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		fillLinearLayout();
	}

	/**
	 * Call this again after the adapter's data changes, since nothing watches the adapter. Each
	 * call drops all children and asks for fresh views, passing no convertView.
	 */
	public void fillLinearLayout() {
		removeAllViews();
		// A null adapter leaves the layout empty.
		if (adapter == null) return;
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this));
		}
	}
}
