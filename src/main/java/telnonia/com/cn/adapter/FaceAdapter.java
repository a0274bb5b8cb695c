/*
 * Builds one page of emoji cells from the face map's values, taking a 17-wide slice by page
 * number, and always appends one extra cell drawn as the close icon.
 */
package telnonia.com.cn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;

/**
 * One page of the forum's emoji keyboard: up to 17 faces of DoctorApplication's face map, in its
 * order, then the delete key last (the screens read a click on the last cell as delete).
 */
public class FaceAdapter extends BaseAdapter {

	private static final int PAGE_SIZE = 17;
	private Context mContext;
	private List<Integer> faces = new ArrayList<Integer>();

	public FaceAdapter(Context context, int page) {
		mContext = context;
		List<Integer> all = new ArrayList<Integer>(DoctorApplication.getInstance().getFaceMap().values());
		// Page 2 covers indices 34 to 50; a page past the end yields no faces and leaves only the
		// delete cell.
		for (int i = page * PAGE_SIZE; i < all.size() && i < (page + 1) * PAGE_SIZE; i++) {
			faces.add(all.get(i));
		}
	}

	@Override
	public int getCount() {
		// The extra cell is the delete key, so a page is never empty.
		return faces.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The delete cell has no item and returns null.
		return position < faces.size() ? faces.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
		// Cells are 30dp square, converted to pixels with the screen density.
		int size = (int) (30 * mContext.getResources().getDisplayMetrics().density);
		image.setLayoutParams(new AbsListView.LayoutParams(size, size));
		image.setImageResource(position < faces.size() ? faces.get(position) : R.drawable.ic_close);
		return image;
	}
}
