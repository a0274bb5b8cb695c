/*
 * Binds a list of OrderBean records to list rows, with one inflated row layout per order. getView
 * reuses a recycled row through the ViewHolder stored in its tag. It then fills in the service
 * type, fee, start date and user name, and hands off two lookups: setOrderState turns the numeric
 * state string and pay flag into a label and a color, and setPeihuImage picks an icon from the
 * service type text. getCount and getItem treat a null list as empty, so getView is only asked for
 * rows of a non-null list.
 */
package telnonia.com.cn.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.bean.OrderBean;
import telnonia.com.cn.util.Util;

import java.util.List;

public class MyOrderAdapter extends BaseAdapter {
	
	
	private Context context;
	private List<OrderBean> list;
	private LayoutInflater inflater;
	
	/**
	 * Shared across calls, but each getView overwrites it with the holder of the row being bound,
	 * so no state carries from one row to the next.
	 */
	private ViewHolder viewHolder = null;
	
	
	public MyOrderAdapter(Context context,List<OrderBean> list){
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list!=null ? list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return list!=null ? list.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The new holder goes into the row's tag so that later reuses of this view skip the
			// findViewById lookups.
			convertView = inflater.inflate(R.layout.my_order_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.order_item = (TextView) convertView.findViewById(R.id.order_item);
			viewHolder.order_state = (TextView) convertView.findViewById(R.id.order_state);
			viewHolder.order_time = (TextView) convertView.findViewById(R.id.order_time);
			viewHolder.order_name = (TextView) convertView.findViewById(R.id.order_name);
			viewHolder.order_price = (TextView) convertView.findViewById(R.id.order_price);	
			viewHolder.peihu_image = (ImageView) convertView.findViewById(R.id.peihu_image);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.order_item.setText(list.get(position).getNurseType());
		// The fee gets the yuan sign as a prefix, e.g. a fee of "120" is shown as "￥120".
		viewHolder.order_price.setText("￥"+list.get(position).getServiceFee());
		
		// The pay flag is passed along because state 3 shows a different label depending on it.
		setOrderState(viewHolder.order_state,list.get(position).getOrderState(),list.get(position).getIsPay());
		
		setPeihuImage(viewHolder.peihu_image,list.get(position).getNurseType());
		viewHolder.order_time.setText(Util.getDateFromtimeNodayTime(list.get(position).getStartTime()));

		viewHolder.order_name.setText(list.get(position).getUserName());		
		
		return convertView;
	}
	
	/**
	 * The state is parsed with Integer.valueOf, so a null or non-numeric state throws
	 * NumberFormatException while the row is being bound. Codes 0 to 6 and 10 to 16 form two
	 * groups. Codes 4 to 6 and 14 to 16 all show the same cancelled label in grey. Any other code
	 * reaches default and leaves the previous text and color, which on a recycled row belong to an
	 * earlier order.
	 */
	private void setOrderState(TextView tv,String state,String isPay){
		switch (Integer.valueOf(state)) {
		case 0:
			tv.setText("等待接单 >>");
			tv.setTextColor(Color.parseColor("#ff7f66"));
			break;
		case 1:
			tv.setText("待护理 >>");
			tv.setTextColor(Color.parseColor("#ff7f66"));
			break;
		case 2:
			tv.setText("护理中 >>");
			tv.setTextColor(Color.parseColor("#ff7f66"));
			break;
		case 3:
			// Only isPay "0" counts as unpaid; any other value, e.g. "1", shows the paid label in
			// green. isPay must be non-null when the state is 3.
			if (isPay.equals("0")) {
				tv.setText("待支付 >>");
				tv.setTextColor(Color.parseColor("#ff7f66"));
			}else{
				tv.setText("已支付 >>");
				tv.setTextColor(Color.parseColor("#2d9439"));
			}			
			break;
		case 4:
			tv.setText("已取消 >>");
			tv.setTextColor(Color.parseColor("#999999"));
			break;
		case 5:
			tv.setText("已取消 >>");
			tv.setTextColor(Color.parseColor("#999999"));
			break;
		case 6:
			tv.setText("已取消 >>");
			tv.setTextColor(Color.parseColor("#999999"));
			break;
		
		
		case 10:
			tv.setText("待支付 >>");
			tv.setTextColor(Color.parseColor("#ff7f66"));
			break;
		case 11:
			tv.setText(" 待护理 >>");
			tv.setTextColor(Color.parseColor("#ff7f66"));
			break;
		case 12:
			tv.setText("护理中 >>");
			tv.setTextColor(Color.parseColor("#ff7f66"));
			break;
		case 13:
			tv.setText("已完成 >>");
			tv.setTextColor(Color.parseColor("#2d9439"));
			break;
		case 14:
			tv.setText("已取消 >>");
			tv.setTextColor(Color.parseColor("#999999"));
			break;
		case 15:
			tv.setText("已取消 >>");
			tv.setTextColor(Color.parseColor("#999999"));
			break;
		case 16:
			tv.setText("已取消 >>");
			tv.setTextColor(Color.parseColor("#999999"));
			break;
			

		default:
			break;
		}
		
		
		
	}
	
	/**
	 * Only three exact texts set an image. Any other type leaves the image a recycled row already
	 * had, and a null type throws NullPointerException.
	 */
	private void setPeihuImage(ImageView mImageView ,String nurseType){
		if (nurseType.equals("医院陪护")) {
			mImageView.setImageResource(R.drawable.peihu_hospital);
		} else if (nurseType.equals("老人护理")) {
			mImageView.setImageResource(R.drawable.peihu_oldman);
		} else if (nurseType.equals("母婴护理")) {
			mImageView.setImageResource(R.drawable.peihu_baby);
		}
	}

	
	/**
	 * Caches the six child views of one row so that binding needs no lookups.
	 */
	private class ViewHolder {

		private TextView order_item;
		private TextView order_state;
		private TextView order_time;
		private TextView order_name;
		private TextView order_price;
		
		private ImageView peihu_image;
		
	}

}
