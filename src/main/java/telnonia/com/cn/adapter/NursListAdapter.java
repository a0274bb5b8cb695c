/*
 * Binds NearOrderBean items to rows of the nuring_item layout, reusing recycled rows through a
 * ViewHolder kept in each row's tag. Each row shows the service type, the start date, the service
 * length in days, a distance and a gender label, with the formatting done by ConfigUtils. The list
 * must be non-null, since getCount and getItem read it directly.
 */
package telnonia.com.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.bean.NearOrderBean;
import telnonia.com.cn.config.ConfigUtils;

import java.util.List;

public class NursListAdapter extends BaseAdapter {
	
	
	private Context context;
	private List<NearOrderBean> mList;
	private ViewHolder viewHolder = null;
	public boolean isEnd = true;
	
	public NursListAdapter(Context context,List<NearOrderBean> mList){
		this.context = context;
		this.mList = mList;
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
		if (convertView == null) {
			LayoutInflater factory = LayoutInflater.from(context); //视图容器 
			convertView = factory.inflate(R.layout.nuring_item, null);
			viewHolder = new ViewHolder();
			// As bound below, nurdetail shows the start date and nurtime shows the length in days,
			// each in the view with the id given here.
			viewHolder.nurtype = (TextView) convertView.findViewById(R.id.customname);
			viewHolder.nurdetail = (TextView) convertView.findViewById(R.id.orderdetail_view);
			viewHolder.nurtime = (TextView) convertView.findViewById(R.id.customcontent);
			viewHolder.distance = (TextView) convertView.findViewById(R.id.distance);
			viewHolder.sexview =  (TextView) convertView.findViewById(R.id.order_sex);
			viewHolder.orderstate = (TextView) convertView.findViewById(R.id.orderstate);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		System.out.println("列表显示");
		
		// Only state "0" sets a background. Rows in any other state keep whatever background the
		// layout or a previously bound recycled row left, and a null state throws.
		if (mList.get(position).getOrderState().equals("0")) {
			viewHolder.orderstate.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.order_waitnuring));
		}
	
		viewHolder.nurtype.setText(mList.get(position).getNurseType());  //设置护理类型
		viewHolder.nurdetail.setText("陪护时间:"+ConfigUtils.getDateFromtimeNoYearTime(mList.get(position).getStartTime()));
		// The service time is placed between a label and a day suffix, e.g. "3" becomes "陪护时长:3天".
		viewHolder.nurtime.setText("陪护时长:"+mList.get(position).getServiceTime()+"天");
		viewHolder.distance.setText(ConfigUtils.getStringDistance(mList.get(position).getDistance())); //设置距离
        // The gender string is parsed with Integer.parseInt before ConfigUtils.getSex maps it, so
        // a null or non-numeric value throws NumberFormatException.
        viewHolder.sexview.setText(ConfigUtils.getSex(Integer.parseInt(mList.get(position).getPatientGender())));//设置性别
		
		return convertView;
	}

	
	@SuppressWarnings("unused")
	private class ViewHolder {
		
		private TextView nurtype;  //护理类型
		private TextView nurdetail; //陪护时间
		private TextView nurtime; //陪护时长
		private TextView distance;  //距离
		private TextView orderstate;  //状态
		private TextView uplaodtime;
		private TextView sexview;
	}

}
