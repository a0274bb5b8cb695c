/*
 * Lists service fee options from maps, each shown as one line combining its ServiceTime and
 * ServiceCharge values. Every row's delete view shares the listener given at construction,
 * attached once per inflated view. That view's tag is reset on each bind to the row's Id string,
 * so the listener can tell which fee was tapped. Rows are recycled through a ViewHolder in the
 * view tag.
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

/***
 * 通话时间fee列表
 *
 */
public class DocTelServiceFeeAdpater extends BaseAdapter {

	Context context;
	private LayoutInflater mInflater;

	private View.OnClickListener mClickEvent;

	List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

	public DocTelServiceFeeAdpater(Context context,List<Map<String, Object>> items,View.OnClickListener mClickEvent) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.items = items;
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

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_doc_tel_service_fee_view, null);
			holder.service_fee = (TextView) convertView.findViewById(R.id.service_fee);
			holder.del_btn = (TextView)convertView.findViewById(R.id.fee_del_btn);
			// Attached only on inflation; recycled views keep it, while the tag set below changes
			// on each bind.
			holder.del_btn.setOnClickListener(mClickEvent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Id must be non-null, because toString is called on it.
		holder.del_btn.setTag(items.get(position).get("Id").toString());
		// Values are joined by string concatenation; for example, ServiceTime 10 and ServiceCharge
		// 20 give "服务费用：10分钟20元（人民币）".
		holder.service_fee.setText("服务费用："+items.get(position).get("ServiceTime")+"分钟"+items.get(position).get("ServiceCharge")+"元（人民币）");
		return convertView;
	}

	private class ViewHolder {
		TextView service_fee;
		TextView del_btn;
	}

}
