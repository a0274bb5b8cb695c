/*
 * Renders a list of NurseDetail entries as cards showing portrait, name, price, age, native place,
 * skill tags and certificate thumbnails. When index is non-zero, each card also gets a rank badge.
 * getView fills the shared viewHolder field before calling addMark and addCertificateMark, which
 * read that field, so those helpers only work for the row currently being bound. Images load
 * through the Universal Image Loader singleton obtained in the constructor.
 */
package telnonia.com.cn.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import telnonia.com.cn.R;
import telnonia.com.cn.bean.AuthDetail;
import telnonia.com.cn.bean.NurseDetail;
import telnonia.com.cn.util.L;
import telnonia.com.cn.util.StringUtil;
import telnonia.com.cn.view.FixGridLayout;

import java.util.List;

public class LocalTopListAdapter extends BaseAdapter {

	/**
	 * Points at the holder of the row currently being bound; the tag helpers depend on getView
	 * setting it first.
	 */
	private ViewHolder viewHolder = null;
	private List<NurseDetail> mList;
	private Context mContext;
	private ImageLoader imageLoader;
	private DisplayImageOptions loaderOptions;
	/**
	 * Zero hides the rank badge on every row, and any other value shows it.
	 */
	private int index = 0;
	/**
	 * Holds the skill names of the last row processed by addMark.
	 */
	private String[] markArray;

	public LocalTopListAdapter(Context context, List<NurseDetail> list, int index1) {
		this.mContext = context;
		this.mList = list;
		this.index = index1;
		initImageLoader();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a null convertView is inflated, and a recycled view's tag is cast to this
		// ViewHolder.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.locallist_item, null);
			viewHolder = new ViewHolder();
			viewHolder.nurse_name = (TextView) convertView.findViewById(R.id.nurse_name);
			viewHolder.charge_num = (TextView) convertView.findViewById(R.id.charge_num);
			viewHolder.nurse_age = (TextView) convertView.findViewById(R.id.nurse_age);
			viewHolder.paiming_tv = (TextView) convertView.findViewById(R.id.paiming_tv);
			viewHolder.nurse_image = (ImageView) convertView.findViewById(R.id.nurse_image);
			viewHolder.paiming_layout = (LinearLayout) convertView.findViewById(R.id.paiming_layout);
			viewHolder.nurse_mark_layout = (FixGridLayout) convertView.findViewById(R.id.nurse_mark_layout);
			viewHolder.nurse_certificate_layout = (FixGridLayout) convertView.findViewById(R.id.nurse_certificate);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		try {
			// A new options object is built on each bind, with rounded corners of radius 20 and
			// the default avatar for a missing, loading or failed portrait. A failure here is
			// logged and the text fields are still filled.
			loaderOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.user_default).showImageOnFail(R.drawable.user_default).showImageOnLoading(R.drawable.user_default)
					.displayer(new RoundedBitmapDisplayer(20)).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
			imageLoader.displayImage(mList.get(position).getPortraitUrl(), viewHolder.nurse_image, loaderOptions);
		} catch (Exception e) {
			L.e(e.toString());
		}
		viewHolder.nurse_name.setText(mList.get(position).getNurseName().toString());
		// 设置价格
		viewHolder.charge_num.setText(StringUtil.getPirce(mList.get(position).getPrice()));
		// 设置年龄
		viewHolder.nurse_age.setText(StringUtil.getAge(mList.get(position).getAge()));
		// The address view is looked up on every bind, not once when the holder is created.
		viewHolder.nurse_address = (TextView) convertView.findViewById(R.id.nurse_address);
		viewHolder.nurse_address.setText(mList.get(position).getNativePlace());
		// 添加擅长的科目
		addMark(position);
		// 添加证件照
		addCertificateMark(position);

		// With ranking on, the badge shows position + 1. For example, position 0 shows "1" on
		// top_bg, positions 1 and 2 get their own backgrounds, and position 3 onward share
		// top_four.
		if (index == 0) {
			viewHolder.paiming_layout.setVisibility(View.GONE);
		} else {
			viewHolder.paiming_layout.setVisibility(View.VISIBLE);
			viewHolder.paiming_tv.setText(position + 1 + "");
			switch (position) {
			case 0:
				viewHolder.paiming_tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.top_bg));
				break;
			case 1:
				viewHolder.paiming_tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.top_two));
				break;
			case 2:
				viewHolder.paiming_tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.top_three));
				break;
			default:
				viewHolder.paiming_tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.top_four));
				break;
			}
		}

		return convertView;
	}

	private class ViewHolder {
		private TextView nurse_name, charge_num, nurse_age, nurse_address, paiming_tv;
		private ImageView nurse_image;
		private LinearLayout paiming_layout;
		private FixGridLayout nurse_certificate_layout, nurse_mark_layout;
	}

	/**
	 * 
	 * 函数功能：添加擅长科目的标签
	 * */
	private void addMark(int position) {
		// Clearing first keeps tags from a previous use of a recycled row from piling up.
		viewHolder.nurse_mark_layout.removeAllViews();
		// Skills are split on the full-width comma, so a string using ASCII commas yields a single
		// tag.
		markArray = mList.get(position).getSkilled().split("，");
		for (int i = 0; i < markArray.length; i++) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.mark_my_hugong, null);
			// The three known skills get their own text and background colour. Any other value
			// still adds a tag view, left as the layout defines it.
			if (markArray[i].equals("医院陪护")) {
				TextView marktext_hospital = (TextView) view.findViewById(R.id.list_hugong_mark);
				marktext_hospital.setText("医院陪护");
				marktext_hospital.setBackgroundResource(R.color.hospital);
			} else if (markArray[i].equals("老人护理")) {
				TextView marktext_oldman = (TextView) view.findViewById(R.id.list_hugong_mark);
				marktext_oldman.setText("老人护理");
				marktext_oldman.setBackgroundResource(R.color.oldman);
			} else if (markArray[i].equals("母婴护理")) {
				TextView marktext_baby = (TextView) view.findViewById(R.id.list_hugong_mark);
				marktext_baby.setText("母婴护理");
				marktext_baby.setBackgroundResource(R.color.baby);
			}
			viewHolder.nurse_mark_layout.addView(view);
		}
	}

	/**
	 * 
	 * 函数功能：添加证件照
	 * */
	private void addCertificateMark(int position) {
		// Cleared first for the same reason as the skill tags, because recycled rows keep their
		// children.
		viewHolder.nurse_certificate_layout.removeAllViews();
		List<AuthDetail> NurseAuthList = mList.get(position).getNurseAuthList();
		// The certificate placeholder is used while loading, on failure and for an empty URL, with
		// no rounding.
		loaderOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.peihu_certificate).showImageOnFail(R.drawable.peihu_certificate)
				.showImageOnLoading(R.drawable.peihu_certificate).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		try {
			// An exception partway through, such as from a missing list, is logged and leaves the
			// thumbnails added so far in place.
			for (int i = 0; i < NurseAuthList.size(); i++) {
				View view = LayoutInflater.from(mContext).inflate(R.layout.certificate_my_hugong, null);
				ImageView certificate = (ImageView) view.findViewById(R.id.list_hugong_certificate);
				imageLoader.displayImage(NurseAuthList.get(i).getAuthUrl(), certificate, loaderOptions);
				viewHolder.nurse_certificate_layout.addView(view);
			}
		} catch (Exception e) {
			L.e(e.toString());
		}
	}

	private void initImageLoader() {
		try {
			// The loader is a process-wide singleton, and any exception from initialising it is
			// logged, not rethrown.
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		} catch (Exception e) {
			L.e(e.toString());
		}
	}
}
