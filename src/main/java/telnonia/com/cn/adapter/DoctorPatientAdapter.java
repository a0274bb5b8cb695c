/*
 * Backs a paged list of patient orders: while isEnd is false getCount adds one row, and binding
 * that row returns a wait view and asks the LoadNextPageListener for the next page. Order rows
 * show name, card, order id, age and sex from PatientOrderBean, and a tap opens
 * DoctorOrderDetailActivity with the order and type "patient". The two-argument constructor leaves
 * the load listener null, so with it isEnd has to stay true so that the footer is never bound.
 */
package telnonia.com.cn.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.bean.PatientOrderBean;
import telnonia.com.cn.listener.LoadNextPageListener;
import telnonia.com.cn.newversion.DoctorOrderDetailActivity;

import java.util.List;

/**
 * 我的患者adapter
 */
public class DoctorPatientAdapter extends BaseAdapter {
	private Context context;
	private List<PatientOrderBean> list;
	private LayoutInflater inflater;
	/**
	 * True means no further pages. False adds the footer row.
	 */
	public boolean isEnd = true;
	private LoadNextPageListener loadNextPageListener;

	public DoctorPatientAdapter(Context context,List<PatientOrderBean> list){
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}
	
	public DoctorPatientAdapter(Context context,List<PatientOrderBean> list,LoadNextPageListener listener){
		this.context = context;
		this.loadNextPageListener = listener;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// With 10 orders and isEnd false this returns 11, and position 10 is bound as the footer.
		int count = list.size();
		if(!isEnd){
			count++;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Only positions below list.size() have an order, and the footer position has none.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = null;
		// 如果滚动到最下一个
		if(list!=null){
			if(position >= list.size()){
				View view = LayoutInflater.from(this.context).inflate(
						R.layout.list_wait, null);
				// A null tag marks the footer; a recycled footer passed back as convertView is
				// replaced by a freshly inflated row.
				view.setTag(null);
				// A disabled footer does not act on touches like an order row.
				view.setEnabled(false);
				// Loading starts whenever the footer is bound, so it can be requested again if the
				// footer is rebound before the list or isEnd change.
				loadNextPageListener.loadNextPage(2);
				return view;
			}else{
				ViewHolder holder;
				if (convertView == null || convertView.getTag() == null) {
					holder = new ViewHolder();
					convertView = inflater.inflate(R.layout.doctor_patient_list_item, null);
					holder.nameTv = (TextView) convertView.findViewById(R.id.patient_name);
					holder.cardTv = (TextView) convertView.findViewById(R.id.patient_card);
					holder.idTv = (TextView) convertView.findViewById(R.id.patient_id);
					holder.nameTv = (TextView) convertView.findViewById(R.id.patient_name);
					holder.sexTv  = (TextView) convertView.findViewById(R.id.patient_sex);
					holder.ageTv  = (TextView) convertView.findViewById(R.id.patient_age);
					holder.timeTv = (TextView) convertView.findViewById(R.id.patient_time);
					convertView.setTag(holder);
				}else {
					holder = (ViewHolder) convertView.getTag();
				}

				// This user name is overwritten below by the nickname, or by the user name again
				// if the nickname is empty.
				holder.nameTv.setText(list.get(position).getUserName());
				holder.cardTv.setText(list.get(position).getCardName());
				holder.idTv.setText(list.get(position).getOrderId());
				holder.ageTv.setText(list.get(position).getAge()+context.getString(R.string.age));

				String name = list.get(position).getNickName();
				// Only an empty string falls back to the user name. A null nickname is shown as it
				// is.
				if("".equals(name)){
					name = list.get(position).getUserName();
				}
				holder.nameTv.setText(name);

				String sex = list.get(position).getSex();
				// "0" means female. Anything else, null included, is shown as male.
				if("0".equals(sex)){
					sex = context.getString(R.string.female);
				}else{
					sex = context.getString(R.string.male);
				}
				holder.sexTv.setText(sex);

				// A new listener is attached on every bind to capture this row's position.
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						gotoDetail(position);
					}
				});

				v = convertView;
			}

		}
		return v;
	}

	private void gotoDetail(int position){
		try {
			Intent detailIntent = new Intent(context,DoctorOrderDetailActivity.class);
			// The order goes in as "order", along with the type "patient". Exceptions while
			// starting the activity are swallowed.
			detailIntent.putExtra("order", list.get(position));
			detailIntent.putExtra("type", "patient");
			context.startActivity(detailIntent);
		} catch (Exception e) {}
	}

	class ViewHolder{
		public TextView nameTv;
		public TextView cardTv;
		public TextView idTv;
		public TextView timeTv;
		public TextView ageTv;
		public TextView sexTv;
	}
}
