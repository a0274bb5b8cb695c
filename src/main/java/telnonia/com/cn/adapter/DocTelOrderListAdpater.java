/*
 * Lists phone consultation orders from items and, while isEnd is false, adds one waiting row at
 * the end whose binding asks loadNextPageListener for the next page. Each order row shows the
 * formatted add time, the duration and fee, the id, patient name, sex, age and a state label. A
 * tap on the row opens DocPhoneAskOrderDetail with that order and the tabId given at construction.
 * Rows are recycled through a ViewHolder in the view tag, and the waiting row's null tag keeps it
 * from being reused as an order row.
 */
package telnonia.com.cn.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.bean.DocOrderTelBean;
import telnonia.com.cn.listener.LoadNextPageListener;
import telnonia.com.cn.newversion.DocPhoneAskOrderDetail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DocTelOrderListAdpater extends BaseAdapter {
	Context context;
	private LayoutInflater mInflater;
	List<DocOrderTelBean> items = new ArrayList<DocOrderTelBean>();
	private LoadNextPageListener loadNextPageListener;
	/**
	 * Public so the owner can toggle the waiting row; it starts true, so none is shown until it is
	 * set false.
	 */
	public boolean isEnd = true;
	private int tabId;

	public DocTelOrderListAdpater(Context context,
			List<DocOrderTelBean> items, LoadNextPageListener loadNextPageListener,int tabId) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.items = items;
		this.tabId = tabId;
		this.loadNextPageListener = loadNextPageListener;
	}

	@Override
	public int getCount() {
		// Example: 10 orders with isEnd false give 11, and position 10 is the waiting row.
		int size = items.size();
		if(!isEnd) {
			size ++;
		}
		return size;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(items==null) return null;
		if(position>=items.size()) {
			convertView=LayoutInflater.from(context).inflate(R.layout.list_wait, null);
			convertView.setTag(null);
			convertView.setEnabled(false);
			// Fires on every bind of the waiting row, so scrolling it out and back in can request
			// the next page more than once.
			loadNextPageListener.loadNextPage(2);
		} else {
			if (convertView != null && convertView.getTag() != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_doc_tel_order_list_view, null);
				holder.dateTv = (TextView)convertView.findViewById(R.id.order_ask_time);
				holder.orderFeeTv = (TextView)convertView.findViewById(R.id.order_ask_cost);
				holder.orderIdTv = (TextView)convertView.findViewById(R.id.order_ask_id);
				holder.stateTv = (TextView)convertView.findViewById(R.id.order_ask_state);
				holder.nameTv = (TextView)convertView.findViewById(R.id.order_ask_name);
				holder.sexTv = (TextView)convertView.findViewById(R.id.order_ask_sex);
				holder.ageTv = (TextView)convertView.findViewById(R.id.order_ask_age);
				convertView.setTag(holder);
			}
			
			DocOrderTelBean model = items.get(position);
			holder.dateTv.setText(timestamp2Date(model.getAddTime()));
			// Example: a duration of 15 and a fee of 30 give "15分钟 /30元".
			holder.orderFeeTv.setText(model.getDuration() + "分钟"+" /"+model.getServerFee()+"元");
			holder.orderIdTv.setText(model.getOrderId());
			holder.ageTv.setText(model.getAge()+context.getString(R.string.age));
			String sex ="";
			// Only "0" maps to female; any other value, including null, is shown as male.
			if("0".equals(model.getSex())) { // 女
				sex = context.getString(R.string.female);
			} else {
				sex = context.getString(R.string.male);
			}
			holder.sexTv.setText(sex);
			String name = "";
			// The nickname is shown unless it is exactly the empty string, in which case the user
			// name is used.
			if("".equals(model.getNickName())) {
				name = model.getUserName();
			} else {
				name = model.getNickName();
			}
			holder.nameTv.setText(name);
			// Codes are compared as strings; a state outside these four values leaves the text as
			// it was before.
			if("1".equals(model.getOrderState())) { // 待支付
				holder.stateTv.setText(context.getString(R.string.doctor_wait_pay));
			} else if("2".equals(model.getOrderState())) { // 待回答
				holder.stateTv.setText(context.getString(R.string.doctor_wait_talk));
			} else if("4".equals(model.getOrderState())) { // 完成
				holder.stateTv.setText(context.getString(R.string.doctor_talk_finish));
			} else if("3".equals(model.getOrderState())) { // 取消
				holder.stateTv.setText(context.getString(R.string.doctor_cancel));
			}
			
			final int pos = position;
			// The listener is replaced on every bind, so a recycled row opens the order it now
			// shows, not the one it showed before.
			convertView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					gotoDetail(pos);
				}
			});
		}
		return convertView;
	}

	/**
	 * Stamp is in seconds, so it is scaled to milliseconds: "1700000000" becomes 1700000000000 ms.
	 * "HH" is a 24-hour clock. Unparsable input gives an empty string.
	 */
	private String timestamp2Date(String stamp) {
		String date = "";
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			date = simpleDateFormat.format(new Date(Long.parseLong(stamp) * 1000));
		} catch (Exception e) {

		}
		return date;
	}

	private void gotoDetail(int pos) {
		// The whole bean goes in as the "detail" extra together with tabId. Any exception from
		// building or starting the intent is swallowed, so a failed open does nothing.
		try {
			Intent intent = new Intent(context,
					DocPhoneAskOrderDetail.class);
			intent.putExtra("detail", items.get(pos));
			intent.putExtra("tabId", tabId);
			context.startActivity(intent);
		} catch (Exception e) {

		}
	}

	private class ViewHolder {
		TextView dateTv,orderFeeTv,orderIdTv,stateTv,nameTv,sexTv,ageTv;
	}
}
