/*
 * Backs a list of income and payment records held in an InComeModel, with an optional trailing
 * loading row. When isEnd is false, getCount reports one extra row, and getView inflates a wait
 * layout for it and notifies the AdapterReturnListener. Ordinary rows are bound through a
 * ViewHolder kept as the row view's tag.
 */
package telnonia.com.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.bean.InComeModel;
import telnonia.com.cn.config.ConfigUtils;
import telnonia.com.cn.listener.AdapterReturnListener;

public class InComeListAdapter extends BaseAdapter {
	private Context context;

	private InComeModel mModel;

	private AdapterReturnListener adapterReturnListener;
	private ViewHolder viewHolder = null;
	/**
	 * True means no trailing loading row is shown; callers set it false to make getCount add one.
	 */
	public boolean isEnd = true;

	public InComeListAdapter(Context context,
			InComeModel mQueryNearDoctorModel,
			AdapterReturnListener adapterReturnListener) {
		this.context = context;
		mModel = mQueryNearDoctorModel;
		this.adapterReturnListener = adapterReturnListener;
	}

	@Override
	public int getCount() {
		int size = mModel.incomeList.size();
		// Example: 10 records with isEnd false gives 11, and index 10 is then the loading row.
		if (!isEnd)
			size++;
		return size;
	}

	@Override
	public Object getItem(int position) {
		return mModel.incomeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A position past the last record can only be the loading row, so it is inflated fresh
		// each time and reported to the listener with the values 1010 and 2.
		if (position >= mModel.incomeList.size()) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_listview_wait, null);
			// A null tag marks this view as the loading row, so the check below inflates a new
			// record layout instead of reusing it.
			convertView.setTag(null);
			convertView.setEnabled(false);
			adapterReturnListener.execute(1010, 2);
		} else {
			if (convertView == null || convertView.getTag() == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.income_adapter, null);
				viewHolder = new ViewHolder();
				viewHolder.incomeType = (TextView) convertView
						.findViewById(R.id.incometype_View);
				viewHolder.income = (TextView) convertView
						.findViewById(R.id.payments_view);
				viewHolder.RemainingSum = (TextView) convertView
						.findViewById(R.id.lmoneyview);
				viewHolder.date = (TextView) convertView
						.findViewById(R.id.date_timeview);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Type "0" is shown as income, with the sum prefixed by a plus sign and a label from
			// ConfigUtils; any other type shows the payment with a minus sign and the raw type
			// text as its label.
			if (mModel.incomeList.get(position).getType().equals("0")) {
				viewHolder.income.setTextColor(context.getResources().getColor(
						R.color.fbutton_color_carrot));
				viewHolder.income.setText("+"
						+ mModel.incomeList.get(position).getSum());
				viewHolder.incomeType.setText(ConfigUtils.getPaysate(Integer
						.valueOf(mModel.incomeList.get(position).getType())));
			} else {
				viewHolder.income.setTextColor(context.getResources().getColor(
						R.color.common_top_bar_bg_color));
				viewHolder.income.setText("-"
						+ mModel.incomeList.get(position).getPayment());
				viewHolder.incomeType.setText(mModel.incomeList.get(position)
						.getType());
			}
			// Balance and formatted creation time are set for both kinds of record.
			viewHolder.RemainingSum.setText(mModel.incomeList.get(position)
					.getBalance());
			viewHolder.date.setText(ConfigUtils
					.getDateFromtimeNodayTime(mModel.incomeList.get(position)
							.getCreateTime()));
		}
		return convertView;
	}

	private class ViewHolder {
		public TextView incomeType;
		public TextView income;
		public TextView RemainingSum;
		public TextView date;
	}
}
