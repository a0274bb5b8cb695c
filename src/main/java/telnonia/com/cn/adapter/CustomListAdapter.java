/*
 * Lists user evaluations from the model's cusList and, while isEnd is false, appends one extra
 * waiting row at the end. Binding that extra row calls the listener's execute each time the row is
 * shown. Evaluation rows share one ViewHolder field, which getView repoints to the current row's
 * holder before binding.
 */
package telnonia.com.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.bean.CustomListModel;
import telnonia.com.cn.config.ConfigUtils;
import telnonia.com.cn.listener.AdapterReturnListener;

public class CustomListAdapter extends BaseAdapter {
	
	private Context context;
	private CustomListModel mModel;
	private ViewHolder viewHolder = null;
	/**
	 * Public so the owner can switch the waiting row on and off; it starts true, so none is shown
	 * until it is set false.
	 */
	public boolean isEnd = true;
	// 监听下一页按钮
	private AdapterReturnListener adapterReturnListener;

	
	public CustomListAdapter(Context context,CustomListModel mQueryCustomModel,AdapterReturnListener adapterReturnListener) {
		this.context = context;
		this.mModel = mQueryCustomModel;
		this.adapterReturnListener= adapterReturnListener;
	}
	@Override
	public int getCount() {
		int size = mModel.cusList.size();


		// Example: three evaluations with isEnd false give a count of 4, and position 3 becomes
		// the waiting row.
		if (!isEnd) {
			size += 1;
		} 
		return size;

	}

	@Override
	public Object getItem(int arg0) {
		 // Valid only for data rows; the waiting row's position is past the end of cusList, so
		 // asking for it throws.
		 return mModel.cusList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	
		if (position >= mModel.cusList.size()) {
			// The waiting row is always freshly inflated and given a null tag. When it is later
			// recycled, the tag check below rejects it and a new evaluation row is inflated
			// instead.
			convertView=LayoutInflater.from(context).inflate(R.layout.activity_listview_wait, null);
			convertView.setTag(null);
			convertView.setEnabled(false);
			// Runs on every bind of this row, so it can fire more than once before new data
			// arrives.
			adapterReturnListener.execute(1010, 2);
		} else  {
			if (convertView != null && convertView.getTag() != null) {
				viewHolder = (ViewHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.custom_evaluate_item, null);
				viewHolder = new ViewHolder();
			
				viewHolder.customname = (TextView)convertView.findViewById(R.id.customname);			
				viewHolder.customtime = (TextView)convertView.findViewById(R.id.customtime);			
				viewHolder.customcontent = (TextView)convertView.findViewById(R.id.customcontent);
				viewHolder.customrating = (RatingBar)convertView.findViewById(R.id.local_ratingBar);
			
				convertView.setTag(viewHolder);
			
			}
			
			viewHolder.customname.setText(mModel.cusList.get(position).getUserName());
			viewHolder.customtime.setText(ConfigUtils.getDateFromtimeNodayTime(mModel.cusList.get(position).getUserEvaluateTime()));
			viewHolder.customcontent.setText(mModel.cusList.get(position).getUserEvaluateContent());
			// The grade goes through Float.valueOf before reaching the RatingBar.
			viewHolder.customrating.setRating(Float.valueOf(mModel.cusList.get(position).getUserEvaluateGrade()));
		

	}
	return convertView;

}
private class ViewHolder {
	private TextView customname,customtime,customcontent;
	private RatingBar customrating;
}



}
