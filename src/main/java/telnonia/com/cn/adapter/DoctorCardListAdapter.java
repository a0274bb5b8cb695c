/*
 * Lists a doctor's cards and switches between a browse mode and an edit mode through the static
 * isEdit flag. In browse mode each row shows whether its card is the recommended one, and tapping
 * the recommend label passes the row position to DoctorSetRecommendListener. In edit mode that
 * label area is hidden and a checkbox, which a tap on the name also toggles, writes "1" or "0"
 * into the bean's isHave field. The beans are the caller's own list objects, so the caller can
 * read the checked state back from them. After changing isEdit, rows need notifyDataSetChanged to
 * redraw.
 */
package telnonia.com.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.bean.DoctorCardBean;
import telnonia.com.cn.listener.DoctorSetRecommendListener;

import java.util.List;

public class DoctorCardListAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private Context context;
	private List<DoctorCardBean> list;
	/**
	 * This flag is static, so every instance of this adapter shares it. Reading it as this.isEdit
	 * still reads the static field.
	 */
	public static boolean isEdit = false;
	private DoctorSetRecommendListener listener;

	public DoctorCardListAdapter(Context context,List<DoctorCardBean> list,
			DoctorSetRecommendListener lis){
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
		this.listener = lis;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = null;
		// A null list or a null item yields a null view.
		if(list==null ||list.get(position)==null){
			return view;
		}

		ViewHolder holder;
		// Only a null convertView causes inflation, because every row uses the same layout and
		// carries a holder tag.
		if (convertView==null) {
			convertView = inflater.inflate(R.layout.doctor_card_list_item, null);
			holder = new ViewHolder();
			holder.nameLay = (LinearLayout) convertView.findViewById(R.id.card_name_lay);
			holder.nameTv = (TextView) convertView.findViewById(R.id.card_name);
			holder.timeTv = (TextView) convertView.findViewById(R.id.card_time_last);
			holder.countTv = (TextView) convertView.findViewById(R.id.card_use_count);
			holder.recommendLay = (LinearLayout) convertView.findViewById(R.id.card_recommend_lay);
			holder.recommendTv = (TextView) convertView.findViewById(R.id.card_recommend);
			holder.detailTv = (TextView) convertView.findViewById(R.id.card_detail);
			holder.checkBx = (CheckBox) convertView.findViewById(R.id.card_check);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.nameTv.setText(list.get(position).getCardName());
		// The month count is followed by the suffix "个月", so "12" is shown as "12个月".
		holder.timeTv.setText(list.get(position).getCardMonth()+"个月");
		holder.countTv.setText(list.get(position).getCardNum());
		holder.detailTv.setText(list.get(position).getCardDesc());

		//0:非推荐卡 1:推荐卡
		if("1".equals(list.get(position).getIsDefault())){
			holder.recommendTv.setText(context.getString(R.string.recommend_card));
			holder.recommendTv.setTextColor(context.getResources().getColor(R.color.red));
		}else{
			holder.recommendTv.setText(context.getString(R.string.set_recommend_card));
			holder.recommendTv.setTextColor(context.getResources().getColor(R.color.color_blue_q));
		}

		//显示checkbox，隐藏推荐信息
		if(this.isEdit){
			holder.checkBx.setVisibility(View.VISIBLE);
			holder.recommendLay.setVisibility(View.GONE);

			// 复用的view上还挂着上一项的监听，先移除再设置选中状态
			holder.checkBx.setOnCheckedChangeListener(null);

			//如果isHave=1,勾选checkbox
			if("1".equals(list.get(position).getIsHave())){
				holder.checkBx.setChecked(true);
			}else{
				holder.checkBx.setChecked(false);
			}

			// A final local copy, so the name-click listener below can toggle this row's checkbox.
			final CheckBox checkBox = holder.checkBx;

			//checkbox点击事件
			holder.checkBx.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						list.get(position).setIsHave("1");
					}else{
						list.get(position).setIsHave("0");
					}
				}
			});

			//点击名称同checbox点击
			holder.nameLay.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggling the box here fires the change listener above, so a tap on the name
					// updates isHave the same way a tap on the box does.
					if(checkBox != null){
						if(checkBox.isChecked()){
							checkBox.setChecked(false);
						}else{
							checkBox.setChecked(true);
						}
					}
				}
			});

		}else{
			// INVISIBLE keeps the checkbox's space in the layout. Clearing the name listener stops
			// a reused row from toggling a box in browse mode.
			holder.checkBx.setVisibility(View.INVISIBLE);
			holder.recommendLay.setVisibility(View.VISIBLE);
			holder.nameLay.setOnClickListener(null);
		}

		//点击设为推荐卡
		holder.recommendTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.setRecommend(position);
				}
			}
		});

		return convertView;
	}

	/**
	 * Child views of one card row, stored as the row tag for reuse.
	 */
	class ViewHolder{
		public LinearLayout nameLay;
		public TextView nameTv;
		public TextView timeTv;
		public TextView countTv;
		public LinearLayout recommendLay;
		public TextView recommendTv;
		public TextView detailTv;
		public CheckBox checkBx;
	}

}
