/*
 * Shows a grid of local image files, where each item string is a file path loaded with Glide. Row
 * height is worked out once per view holder from the display width, which is why the adapter keeps
 * the Activity.
 */
package telnonia.com.cn.my.setting.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.util.DeviceInfo;

import androidx.annotation.NonNull;

import java.io.File;

public class AdvicePicListAdapter extends BaseRecyclerViewAdapter<String, AdvicePicListAdapter.ViewHolder> {
	
	/**
	 * Kept so the inner ViewHolder can measure the display width when it is created.
	 */
	private Activity activity;

	public AdvicePicListAdapter(Activity activity) {
		super(activity);
		this.activity = activity;
	}
	
	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		String data = getItem(position);
		// The same placeholder covers both the loading and the error state, and dontAnimate turns
		// off Glide's default fade-in.
		RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.drawable.image_placeholder).error(R.drawable.image_placeholder).dontAnimate();
		
		// thumbnail(0.5F) first shows a half-resolution copy of the same file, then swaps in the
		// full image.
		Glide.with(getContext()).load(new File(data)).apply(requestOptions).thumbnail(0.5F).into(holder.picture);
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new ViewHolder(parent, R.layout.layout_item_advice_pic);
	}

	class ViewHolder extends BaseRecyclerViewAdapter.ViewHolder {
		ImageView picture;
		View lay;
		ViewGroup.LayoutParams mLp;
		ViewGroup.LayoutParams mLp2;

		public ViewHolder(ViewGroup parent, int layoutId) {
			super(parent, layoutId);
			
			picture = findViewById(R.id.picture);
			lay = findViewById(R.id.lay);
			mLp = lay.getLayoutParams();
			// Each cell is one third of the display width tall, so a 1080 px wide display gives
			// 360 px rows.
			mLp.height = DeviceInfo.getDisplayW(activity) / 3;
			lay.setLayoutParams(mLp);
			mLp2 = picture.getLayoutParams();
			mLp2.height = mLp.height - 7;
			// The picture's final height is the container's layout-params width, and this replaces
			// the value assigned on the line above.
			mLp2.height = mLp.width;
			picture.setLayoutParams(mLp2);
		}
	}
}
