/*
 * Shows one service row per map in items, with a single click listener shared by every row's
 * recommend view. The listener is attached only when a row is inflated. The recommend view's tag
 * is reset on each bind to the row's Id as a string, which ties a click to its service. Rows are
 * recycled through a ViewHolder kept in the view tag.
 */
package telnonia.com.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import telnonia.com.cn.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/***
 * 医生我的-服务项目
 *
 */
public class DocPersonalServiceAdpater extends BaseAdapter {

	Context context;
	private LayoutInflater mInflater;
	private View.OnClickListener mClickEvent;

	/**
	 * Replaced by the list passed to the constructor, which the adapter holds directly, so later
	 * changes to that list appear after notifyDataSetChanged.
	 */
	List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

	public DocPersonalServiceAdpater(Context context, List<Map<String, Object>> works,View.OnClickListener mClickEvent) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		items = works;
		this.mClickEvent=mClickEvent;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.doctor_personal_my_service_item, null);
			holder.service_name = (TextView) convertView.findViewById(R.id.service_name);
			holder.service_durtime = (TextView)convertView.findViewById(R.id.service_durtime);
			holder.service_cishu = (TextView)convertView.findViewById(R.id.service_cishu);
			holder.service_recommend = (TextView) convertView.findViewById(R.id.service_recommend);
			holder.service_xiangqing = (TextView) convertView.findViewById(R.id.service_xiangqing);
			// Set once per inflated view; recycled views keep the listener, so it is not reset on
			// bind.
			holder.service_recommend.setOnClickListener(mClickEvent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The Id value must be non-null, since toString is called on it; this tag is what ties a
		// click on the shared listener to this row.
		holder.service_recommend.setTag(items.get(position).get("Id").toString());
		holder.service_name.setText(items.get(position).get("").toString());
		holder.service_durtime.setText(items.get(position).get("").toString());
		holder.service_cishu.setText(items.get(position).get("").toString());
		holder.service_recommend.setText(items.get(position).get("").toString());
		holder.service_xiangqing.setText(items.get(position).get("").toString());
		return convertView;
	}

	private class ViewHolder {
		TextView service_name;
		TextView service_durtime;
		TextView service_cishu;
		TextView service_recommend;
		TextView service_xiangqing;
		CheckBox service_name_checkbox;
	}

}
