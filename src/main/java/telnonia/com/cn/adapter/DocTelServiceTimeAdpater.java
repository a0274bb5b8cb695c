/*
 * Lists call time entries from maps, showing each one's Content text with a delete view beside it.
 * A single listener passed to the constructor is attached to every delete view when its row is
 * inflated. On each bind the view's tag is set to the row's Id string, which is how that listener
 * tells the rows apart. Rows are recycled through a ViewHolder stored in the view tag.
 */
package telnonia.com.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import telnonia.com.cn.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 通话时间time列表
 *
 */
public class DocTelServiceTimeAdpater extends BaseAdapter {

	Context context;
	private LayoutInflater mInflater;

	private View.OnClickListener mClickEvent;

	List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

	public DocTelServiceTimeAdpater(Context context, List<Map<String, Object>> works,View.OnClickListener mClickEvent) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.items = works;
		this.mClickEvent = mClickEvent;

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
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

			convertView = mInflater.inflate(R.layout.item_doc_tel_service_time_view, null);

			holder.service_time = (TextView) convertView.findViewById(R.id.service_time);
			holder.del_btn = (TextView)convertView.findViewById(R.id.time_del_btn);
			// Attached only on inflation; recycled views keep it, while the tag set below changes
			// on each bind.
			holder.del_btn.setOnClickListener(mClickEvent);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Both Id and Content go through toString, so each map needs non-null values under those
		// keys.
		holder.del_btn.setTag(items.get(position).get("Id").toString());

		holder.service_time.setText(items.get(position).get("Content").toString());

		return convertView;
	}

	private class ViewHolder {
		TextView service_time;
		TextView del_btn;
	}

}
