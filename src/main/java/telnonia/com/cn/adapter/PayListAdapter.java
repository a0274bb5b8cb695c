/*
 * Lists the payment methods from PayWayBean items as CheckedTextView rows, and marks as selected
 * and checked the row whose position matches checkIndex. A row whose type name is empty falls back
 * to a fixed label. Rows are reused through a ViewHolder tag.
 */
package telnonia.com.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import telnonia.com.cn.R;
import telnonia.com.cn.bean.PayWayBean;
import telnonia.com.cn.listener.AdapterReturnListener;

import java.util.List;

public class PayListAdapter extends BaseAdapter {
	
	
	private Context context;
	private List<PayWayBean> paylist;
	private ViewHolder viewHolder = null;
	public boolean isEnd = true;
	private AdapterReturnListener adapterReturnListener;
	/**
	 * The chosen position as a decimal string, e.g. "1" for the second row. Null or a value that
	 * matches no position leaves every row unchecked.
	 */
	private String checkIndex;
	
	public PayListAdapter(Context context,List<PayWayBean> paylist,String checkIndex){
		this.context = context;
		this.paylist = paylist;
		this.checkIndex = checkIndex;
	}

	@Override
	public int getCount() {
		return paylist.size();
	}

	@Override
	public Object getItem(int position) {
		return paylist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position >= paylist.size()) { //已滑到最底端了
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_listview_wait, null);
			convertView.setTag(null);
			convertView.setEnabled(false);
			adapterReturnListener.execute(1010,2);
		}else{
			
			// A null tag also leads to a fresh row, so a view whose tag was cleared is never cast
			// to a holder.
			if (convertView == null || convertView.getTag() == null) {
				LayoutInflater factory = LayoutInflater.from(context); //视图容器 
				convertView = factory.inflate(R.layout.rechargeway_item, null);
				viewHolder = new ViewHolder();
				viewHolder.recheckbox = (CheckedTextView) convertView.findViewById(R.id.rechage_way);
				convertView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// getTypeName must be non-null; an empty name shows the fallback label.
			if (!paylist.get(position).getTypeName().equals("")) {
				viewHolder.recheckbox.setText(paylist.get(position).getTypeName());			
			}else {
				viewHolder.recheckbox.setText("支付宝");
			}
			
			// Both branches set the selected and checked states, so a recycled row never keeps the
			// mark of the row it showed before.
			if (String.valueOf(position).equals(checkIndex)) {
				viewHolder.recheckbox.setSelected(true);
				viewHolder.recheckbox.setChecked(true);
			}else {
				viewHolder.recheckbox.setSelected(false);
				viewHolder.recheckbox.setChecked(false);				
			}
		}
		return convertView;
	}
	
	private class ViewHolder {
		private CheckedTextView recheckbox;
	}
	

}
