/*
 * Shows one row per map in datas, reading the posName, cityId, cusName and updatetime values by
 * key and calling toString on each. Every map must therefore hold non-null values for all four
 * keys. A row also shows a tag image only when isNewPost finds that updatetime is today's date on
 * the device clock. Rows are recycled through a ViewHolder stored as the view's tag.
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

import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class CompanyAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> datas;

	public CompanyAdapter(Context context, List<Map<String, Object>> datas) {
		this.context = context;
		this.datas = datas;
		
	}

	public int getCount() {
		return datas.size();
	}

	public Object getItem(int i) {
		if (i == datas.size() + 1) {
			return null;
		}
		return datas.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(final int position, View view, ViewGroup viewgroup) {
		System.out.println(position);
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item, null);
			holder = new ViewHolder();
			holder.posName = (TextView) view.findViewById(R.id.posName);
			holder.cityId = (TextView) view.findViewById(R.id.cityId);
			holder.cusName = (TextView) view.findViewById(R.id.cusName);
			holder.updatetime = (TextView) view.findViewById(R.id.updatetime);
			holder.tag_view = (ImageView) view.findViewById(R.id.listview_item_new_tag);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		Map<String, Object> item = datas.get(position);
		holder.posName.setText(item.get("posName").toString());
		Log.d("db", item.get("cityId").toString());
		holder.cityId.setText(item.get("cityId").toString());
		holder.cusName.setText(item.get("cusName").toString());
		holder.updatetime.setText(item.get("updatetime").toString());

		// The same updatetime string drives both the shown text and the tag, so it must be year,
		// month and day joined by hyphens for the tag to appear.
		if (isNewPost(item.get("updatetime").toString())) { // 发布日期为今天的显示标签
			holder.tag_view.setVisibility(View.VISIBLE);
		} else {
			holder.tag_view.setVisibility(View.GONE);
		}
		return view;
	}

	class ViewHolder {
		TextView posName;
		TextView cityId;
		TextView cusName;
		TextView updatetime;
		ImageView tag_view;
	}
	
	/**
	 * 判断是否为新信息(今日发布的信息)
	 */
	public boolean isNewPost(String dataStr) {
		
		// Stays false unless all three parts match, so every parse failure or null input ends as
		// false.
		boolean flag = false;
		
		// 获取当前的系统时间
		Calendar calendar = Calendar.getInstance();
		int sYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so one is added to compare with the month as written.
		int sMonth = calendar.get(Calendar.MONTH) + 1;
		int sDay = calendar.get(Calendar.DATE);
		
		try {
			// Leading zeros are accepted because Integer.valueOf reads "03" as 3. A string with a
			// time after the day, such as "...-05 10:00", makes the third parse throw and is
			// logged as a format error.
			String []datas = dataStr.trim().split("-");
			if (datas != null && datas.length == 3 &&
				sYear == Integer.valueOf(datas[0]) &&
				sMonth == Integer.valueOf(datas[1]) &&
				sDay == Integer.valueOf(datas[2])) {
				flag = true;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			Log.e("Error---->", "数据格式转换异常！");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
		
	}
}
