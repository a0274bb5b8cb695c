/*
 * Binds OrderBean records held in an OrderListModel to myorder_item rows, with an optional loading
 * row at the end for paged lists. While isEnd is false, getCount reports one extra position.
 * getView renders that position with the activity_listview_wait layout, disables it and calls the
 * AdapterReturnListener with 1009 and 2. Ordinary rows take their ViewHolder from the recycled
 * view's tag, where a null tag marks a recycled loading row. They then get a background that
 * depends on the state, a pay label, and the creation time, service type, length in days and start
 * date.
 */
package telnonia.com.cn.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.bean.OrderBean;
import telnonia.com.cn.bean.OrderListModel;
import telnonia.com.cn.config.ConfigUtils;
import telnonia.com.cn.listener.AdapterReturnListener;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {
	
	
	private Context context;
	private OrderListModel mModel;
	private AdapterReturnListener adapterReturnListener;
	private List<OrderBean> list;
	/**
	 * Overwritten on every getView call with the holder of the row being bound.
	 */
	private ViewHolder viewHolder = null;
	/**
	 * Public flag read by getCount; while it is false, one position past the last order is counted
	 * and shown as the loading row.
	 */
	public boolean isEnd = true;
	
	/**
	 * Only this constructor sets the listener; the list constructor wraps its list in mModel, and
	 * with isEnd left true it never shows the loading row that would call the listener.
	 */
	public OrderListAdapter(Context context,OrderListModel ordermodel,AdapterReturnListener adapterReturnListener){
		this.context = context;
		this.mModel = ordermodel;
		this.adapterReturnListener = adapterReturnListener;
	}
	
	/**
	 * mModel.orderList is the caller's own list object, so changes made to that list appear after
	 * the adapter is notified.
	 */
	public OrderListAdapter(Context context,List<OrderBean> list) {
		this.context = context;
		this.list = list;
		this.mModel = new OrderListModel();
		this.mModel.orderList = list;
	}

	@Override
	public int getCount() {
		// E.g. 10 orders with isEnd false gives 11 positions, and position 10 is the loading row.
		int n = mModel.orderList.size(); 
		if(!isEnd){
			n++;
		}
		return n;
	}

	@Override
	public Object getItem(int position) {
		// Valid only for positions below orderList.size(); the loading position is outside the
		// list.
		return mModel.orderList.get(position) ;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	

	@Override
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position >= mModel.orderList.size()) { //已滑到最底端了
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_listview_wait, null);
			// A null tag marks this view as the loading row. If it is later recycled into an order
			// position, the null-tag check below inflates a fresh order row instead of casting the
			// tag.
			convertView.setTag(null);
			convertView.setEnabled(false);
			// Called each time the loading row is bound. The listener is set only by the
			// three-argument constructor, so this path needs that constructor.
			adapterReturnListener.execute(1009,2);
		}else{
			
			if (convertView == null || convertView.getTag() == null) {
				LayoutInflater factory = LayoutInflater.from(context); //视图容器 
				convertView = factory.inflate(R.layout.myorder_item, null);
				viewHolder = new ViewHolder();
				viewHolder.nurtype = (TextView) convertView.findViewById(R.id.customname);
				viewHolder.nurdetail = (TextView) convertView.findViewById(R.id.orderdetail_view);
				viewHolder.nurtime = (TextView) convertView.findViewById(R.id.customcontent);
				viewHolder.uplaodtime = (TextView) convertView.findViewById(R.id.customtime); //状态
				viewHolder.ispay = (TextView) convertView.findViewById(R.id.ispay);  //该订单是否支付
				viewHolder.timeview = (TextView) convertView.findViewById(R.id.timeview);
				 
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// The state checks are separate exact matches on "1" to "6". For any other state,
			// including "0", neither ispay nor the background changes, so a recycled row keeps the
			// values of the order it showed before.
			if (mModel.orderList.get(position).getOrderState().equals("1")) {
				viewHolder.ispay.setVisibility(View.GONE);
				viewHolder.uplaodtime.setBackgroundResource(R.drawable.order_waitnur);
			}
            if (mModel.orderList.get(position).getOrderState().equals("2")) {
            	viewHolder.ispay.setVisibility(View.GONE);
            	viewHolder.uplaodtime.setBackgroundResource(R.drawable.order_waitqueren);
				
			}
            if (mModel.orderList.get(position).getOrderState().equals("3")) {
            	
            	// isPay "0" shows a red unpaid label and "1" hides it. Any other value leaves
            	// ispay as the recycled row had it.
            	if (mModel.orderList.get(position).getIsPay().equals("0")) {
                	viewHolder.ispay.setVisibility(View.VISIBLE);
                	viewHolder.ispay.setText("未支付");
                	viewHolder.ispay.setTextColor(context.getResources().getColor(R.color.fbutton_color_red));
				}else if (mModel.orderList.get(position).getIsPay().equals("1")) {
                	viewHolder.ispay.setVisibility(View.GONE);
				}
            	viewHolder.uplaodtime.setBackgroundResource(R.drawable.orderstate);
            }
            if (mModel.orderList.get(position).getOrderState().equals("4")) {
            	viewHolder.ispay.setVisibility(View.GONE);
            	viewHolder.uplaodtime.setBackgroundResource(R.drawable.order_useralreadynuring);
			}
            if (mModel.orderList.get(position).getOrderState().equals("5")) {
            	viewHolder.ispay.setVisibility(View.GONE);
            	viewHolder.uplaodtime.setBackgroundResource(R.drawable.order_nuralreadynuring);
			}
            if (mModel.orderList.get(position).getOrderState().equals("6")) {
            	viewHolder.ispay.setVisibility(View.GONE);
            	viewHolder.uplaodtime.setBackgroundResource(R.drawable.icon_order_state_6);
			}
            
          
			
			// ConfigUtils formats the creation time without seconds and the start time without the
			// year.
			viewHolder.timeview.setText(ConfigUtils.getDateFromtimeWithOutSS(mModel.orderList.get(position).getCreateTime()));
			viewHolder.nurtype.setText(mModel.orderList.get(position).getNurseType());  //设置护理类型
			viewHolder.nurdetail.setText("陪护时长："+mModel.orderList.get(position).getServiceTime()+"天");
			viewHolder.nurtime.setText(ConfigUtils.getDateFromtimeNoYearTime(mModel.orderList.get(position).getStartTime()));

		}
		
		return convertView;
	}

	
	private class ViewHolder {
		
		private TextView nurtype;  //护理类型
		private TextView nurdetail; //陪护时长
		private TextView nurtime; //陪护时间
		private TextView uplaodtime;  //状态
		private TextView ispay; //是否支付
		private TextView timeview;
	}

}
