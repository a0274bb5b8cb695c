/*
 * Shows a list of DoctorMyPatientBean patients, each row holding a name, an age, a sex label and a
 * circular head photo. The constructor builds one DisplayImageOptions that getView passes to the
 * supplied ImageLoader for every row. That setup caches images in memory, decodes them as RGB_565,
 * and shows the default user image when the photo path is empty or the load fails. Row views are
 * reused through a ViewHolder tag.
 */
package telnonia.com.cn.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import telnonia.com.cn.R;
import telnonia.com.cn.bean.DoctorMyPatientBean;
import telnonia.com.cn.view.CircularImage;

import java.util.List;

public class OnlineAnswerQuestAdapter extends BaseAdapter {

	private ImageLoader imageLoader;
	private Context context;
	private List<DoctorMyPatientBean> list;
	private LayoutInflater inflater;
	private DisplayImageOptions options;

	public OnlineAnswerQuestAdapter(Context context, ImageLoader imageLoader,
			List<DoctorMyPatientBean> list) {
		this.context = context;

		this.list = list;

		// The loader may be null; getView then skips photo loading and the head keeps its default
		// image.
		this.imageLoader = imageLoader;
		inflater = LayoutInflater.from(context);

		// 显示图片的配置
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.user_default)
				.showImageOnFail(R.drawable.user_default).cacheInMemory()
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Stays null when the list or the item at this position is null, in which case getView
		// returns null.
		View view = null;
		if (list != null) {
			if (list.get(position) != null) {
				ViewHolder holder;
				final DoctorMyPatientBean model = list.get(position);
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = inflater.inflate(
							R.layout.doctor_my_patient_list_item, null);
					holder.nameTv = (TextView) convertView
							.findViewById(R.id.patient_name);
					holder.sexTv = (TextView) convertView
							.findViewById(R.id.patient_sex);
					holder.ageTv = (TextView) convertView
							.findViewById(R.id.patient_age);
					holder.headImg = (CircularImage) convertView
							.findViewById(R.id.patient_head);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
					// On reuse the head is reset to the default image before the new load starts,
					// so the previous patient's photo is not shown while the new one loads.
					holder.headImg.setImageResource(R.drawable.user_default);
				}

				holder.nameTv.setText(model.getUserName());
				// The age is followed by the suffix from the age string resource.
				holder.ageTv.setText(model.getAge()+ context.getString(R.string.age));

				// Any exception from displayImage is swallowed, which leaves the default image in
				// place.
				if (imageLoader != null) {
					try {
						/**
						 * 用imageLoader加载图片，第一个参数为图片URL，第二个参数为要显示图片的imageView
						 **/
						imageLoader.displayImage(model.getPhotoPath(),holder.headImg, options);
					} catch (Exception e) {
					}
				}

				String status;
				// Sex "0" maps to the female string and any other value to male; getSex must be
				// non-null.
				if (model.getSex().equals("0")) {
					status = context.getString(R.string.female);
				} else {
					status = context.getString(R.string.male);
				}
				holder.sexTv.setText(status);

				// Setting a click listener makes the row view clickable itself, so it takes the
				// taps instead of the list's item click handling.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						
					}
				});
				view = convertView;
			}
		}

		return view;
	}

	class ViewHolder {
		public TextView nameTv;
		public TextView sexTv;
		public TextView ageTv;
		public CircularImage headImg;

	}

}
