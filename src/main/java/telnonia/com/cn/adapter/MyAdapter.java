/*
 * Shows list rows from a list of string-keyed maps, reading the keys posName, cusName, updatetime,
 * upPos and redPos for each row. Views found once per inflated row are kept in a ViewHolder tag
 * and reused when the row is recycled. isNewPost compares the updatetime value with today's local
 * date to toggle a NEW marker. upPos shows a top icon and redPos turns the title red, each only
 * when it parses to a positive integer.
 */
package telnonia.com.cn.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.util.L;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class MyAdapter extends BaseAdapter {
	private Context mContext; // 运行上下文
	private List<? extends Map<String, ?>> mData; // 数据源
	private int mResource; // 显示列表项的Layout
	private String[] mFrom; // 数据映射中的索引
	private int[] mTo; // 布局View中的ID
	private LayoutInflater mInflater;

	public MyAdapter(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {
		mContext = context;
		mData = data;
		mResource = resource;
		mFrom = from;
		mTo = to;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv_lu;
		TextView tv_ld;
		TextView tv_ru;
		TextView tv_rd;
		ImageView img_ru;
		ImageView img_rm;
		ImageView img_top;
		// A fresh row's views are found and stored in a new holder. A recycled row copies them
		// back out of its tag, so the binding code below is the same in both cases.
		if (convertView == null) {
			convertView = mInflater.inflate(mResource, null);
			tv_lu = (TextView) convertView.findViewById(R.id.posName);
			tv_ld = (TextView) convertView.findViewById(R.id.cusName);
			tv_ru = (TextView) convertView.findViewById(R.id.cityId);
			tv_rd = (TextView) convertView.findViewById(R.id.updatetime);
			img_ru = (ImageView) convertView.findViewById(R.id.listview_item_new_tag);// 刷新日期为今天的，显示NEW标签
			img_rm = (ImageView) convertView.findViewById(R.id.item_right);
			img_top = (ImageView) convertView.findViewById(R.id.topIcon);
			convertView.setTag(new ViewHolder(tv_lu, tv_ld, tv_ru, tv_rd,
					img_ru, img_rm, img_top));
		} else {
			ViewHolder dataWrapper = (ViewHolder) convertView.getTag();
			tv_lu = dataWrapper.tv_lu;
			tv_ld = dataWrapper.tv_ld;
			tv_ru = dataWrapper.tv_ru;
			tv_rd = dataWrapper.tv_rd;
			img_ru = dataWrapper.img_ru;
			img_rm = dataWrapper.img_rm;
			img_top = dataWrapper.img_top;

		}
		tv_lu.setText(mData.get(position).get("posName").toString());
		tv_ld.setText(mData.get(position).get("cusName").toString());

		tv_rd.setText(mData.get(position).get("updatetime").toString());
		// The same updatetime string is both displayed and tested, so it must be in a form
		// isNewPost can split into three numbers.
		if (isNewPost(mData.get(position).get("updatetime").toString())) {
			img_ru.setVisibility(View.VISIBLE);
		} else {
			img_ru.setVisibility(View.GONE);
		}

		// A missing or non-numeric upPos is logged and leaves i at 0, which hides the top icon.
		int i = 0;
		try {
			i = Integer.parseInt(mData.get(position).get("upPos").toString());
		} catch (Exception e) {
			L.e(e.toString());
		}
		if (i > 0) {
			img_top.setVisibility(View.VISIBLE);
		} else {
			img_top.setVisibility(View.GONE);
		}

		// Reset so a failed redPos parse cannot reuse the upPos value.
		i = 0;

		try {
			i = Integer.parseInt(mData.get(position).get("redPos").toString());
		} catch (Exception e) {
			L.e(e.toString());
		}
		if (i > 0) {
			tv_lu.setTextColor(mContext.getResources().getColor(
					R.color.text_red));
		} else {
			tv_lu.setTextColor(mContext.getResources().getColor(R.color.black));
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_lu;
		TextView tv_ld;
		TextView tv_ru;
		TextView tv_rd;
		ImageView img_ru;
		ImageView img_rm;
		ImageView img_top;

		public ViewHolder() {
		}

		public ViewHolder(TextView tv_lu, TextView tv_ld, TextView tv_ru,
				TextView tv_rd, ImageView img_ru, ImageView img_rm,
				ImageView img_top) {
			this.tv_lu = tv_lu;
			this.tv_ld = tv_ld;
			this.tv_ru = tv_ru;
			this.tv_rd = tv_rd;
			this.img_ru = img_ru;
			this.img_rm = img_rm;
			this.img_top = img_top;
		}

	}

	/**
	 * Returns true only when the string has exactly three dash-separated numeric parts equal to
	 * today's year, month and day.
	 */
	public boolean isNewPost(String dateString) {

		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1; // 0-11表示1-12月
		int day = calendar.get(Calendar.DATE);
		try {
			// Integer.valueOf accepts leading zeros, so "05" matches month 5. A trailing time such
			// as "7 10:00" in the last part fails to parse and the method returns false.
			String[] date = dateString.trim().split("-");
			if (date != null && date.length == 3) {
				if (year == Integer.valueOf(date[0])
						&& month == Integer.valueOf(date[1])
						&& day == Integer.valueOf(date[2]))
					return true;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			Log.e("Error---->", "数据格式转换异常！");
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Error---->", "数据格式转换异常！");
		}
		// Reached for a wrong part count, a different date or a parse failure.
		return false;
	}

}
