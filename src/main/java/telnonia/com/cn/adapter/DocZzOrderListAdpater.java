/*
 * Backs a paged order list: while isEnd is false getCount reports one extra row, and getView
 * answers that position with a wait row that asks loadNextPageListener for the next page. Order
 * rows keep their looked-up views in a ViewHolder stored as the row tag, are filled from
 * DocOrderZzBean, and show action buttons according to tabId. Both buttons report to the shared
 * mClickEvent, which can read the order id from the button tag. Tapping a row opens
 * DocZzOrderDetail with the bean and tabId. The caller owns items and isEnd and must call
 * notifyDataSetChanged after changing either.
 */
package telnonia.com.cn.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.bean.DocOrderZzBean;
import telnonia.com.cn.listener.LoadNextPageListener;
import telnonia.com.cn.newversion.DocZzOrderDetail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 订单列表
 */
public class DocZzOrderListAdpater extends BaseAdapter {

	/**
	 * The initial empty list is replaced in the constructor, so the adapter works on the caller's
	 * own list and not on a copy.
	 */
	private List<DocOrderZzBean> items = new ArrayList<DocOrderZzBean>();
	private Context context;
	private LayoutInflater mInflater;
	private OnClickListener mClickEvent;
	private LoadNextPageListener loadNextPageListener;
	/**
	 * True means there are no more pages. When false, one row is added for the loading footer:
	 * with 20 items getCount returns 21 and position 20 becomes the footer.
	 */
	public boolean isEnd = true;
	/**
	 * 0 shows both the pass and no-pass buttons, 1 shows only the pass button, and any other value
	 * hides the whole button bar. It is also sent on to the detail screen.
	 */
	private int tabId;

	public DocZzOrderListAdpater(Context context, List<DocOrderZzBean> items,
			OnClickListener clickEvent, LoadNextPageListener loadListener,int tabId) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.items = items;
		this.mClickEvent = clickEvent;
		this.loadNextPageListener = loadListener;
		this.tabId = tabId;
	}

	@Override
	public int getCount() {
		int count = items.size();
		if(!isEnd){
			count++;
		}
		return  count;
	}

	@Override
	public Object getItem(int position) {
		// Only positions below items.size() have an item, so the footer position must not be
		// passed here.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = null;

		if (items == null) {
			return v;
		}
		// 如果滚动到最下一个
		if(position >= items.size()){
			// The footer is inflated new on every call instead of reusing convertView.
			View view = LayoutInflater.from(this.context).inflate(
					R.layout.list_wait, null);
			// A footer has no holder tag, so if it comes back as convertView the holder check
			// below rejects it and a fresh order row is inflated.
			view.setTag(null);
			view.setEnabled(false);
			// Loading is triggered when the footer is bound. If the footer is bound again before
			// items or isEnd change, the listener is called again.
			loadNextPageListener.loadNextPage(2);
			return view;
		}else{
			ViewHolder holder;
			if (convertView == null || convertView.getTag() == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_doc_zz_order_list_view, null);
				holder.passLay = (LinearLayout) convertView.findViewById(R.id.order_examine_pass_lay);
				holder.dateTv = (TextView) convertView.findViewById(R.id.order_zz_time);
				holder.orderIdTv = (TextView) convertView.findViewById(R.id.order_zz_id);
				holder.purposeTv = (TextView) convertView.findViewById(R.id.order_zz_purpose);
				holder.nameTv = (TextView) convertView.findViewById(R.id.order_zz_name);
				holder.sexTv = (TextView) convertView.findViewById(R.id.order_zz_sex);
				holder.ageTv = (TextView) convertView.findViewById(R.id.order_zz_age);
				holder.stateTv = (TextView) convertView.findViewById(R.id.order_zz_state);

				holder.passBtn = (Button) convertView.findViewById(R.id.order_examine_pass);
				holder.noPassBtn = (Button) convertView.findViewById(R.id.order_examine_no_pass);

				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			/*
			 * 1:待审核
			 * 3:审核未通过
			 * 4:就诊完毕
			 */
			if(tabId==0){
				holder.passLay.setVisibility(View.VISIBLE);
				// The order id goes into each button's tag, so the one shared click listener can
				// tell which row's order was acted on.
				holder.passBtn.setTag(items.get(position).getOrderId());
				holder.noPassBtn.setTag(items.get(position).getOrderId());

				holder.passBtn.setOnClickListener(mClickEvent);
				holder.noPassBtn.setOnClickListener(mClickEvent);
			}else if(tabId==1){
				holder.passLay.setVisibility(View.VISIBLE);
				holder.passBtn.setTag(items.get(position).getOrderId());
				holder.noPassBtn.setVisibility(View.GONE);

				holder.passBtn.setOnClickListener(mClickEvent);
			}else{
				holder.passLay.setVisibility(View.GONE);
			}

			DocOrderZzBean model = items.get(position);
			holder.dateTv.setText(timestamp2Date(model.getCreateTime()));
			holder.orderIdTv.setText(model.getOrderId());
			holder.purposeTv.setText(model.getPurpose());
			holder.ageTv.setText(model.getAge()+context.getString(R.string.age));
			holder.sexTv.setText(model.getSex());
			// An empty nickname falls back to the user name. A null nickname does not count as
			// empty.
			holder.nameTv.setText("".equals(model.getNickName())?model.getUserName():model.getNickName());
			// Only codes "1", "3" and "4" set any state text. Other codes leave the state view as
			// it was.
			if("1".equals(model.getOrderState())){
				holder.stateTv.setText(context.getString(R.string.doctor_wait_examine));
			}else if("3".equals(model.getOrderState())){
				holder.stateTv.setText(context.getString(R.string.doctor_no_past));
			}else if("4".equals(model.getOrderState())){
				holder.stateTv.setText(context.getString(R.string.doctor_examine_over));
			}

			// A new listener is attached on every bind so that it captures this row's current
			// position.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoDetail(position);
				}
			});
			return convertView;
		}

	}

	/**
	 * Holds the row's child views so that a reused row skips repeated findViewById lookups.
	 */
	class ViewHolder {
		LinearLayout passLay;
		TextView dateTv;
		TextView orderIdTv;
		TextView purposeTv;
		TextView nameTv;
		TextView sexTv;
		TextView ageTv;
		TextView stateTv;
		Button passBtn;
		Button noPassBtn;
	}

	/**
	 * 时间转化
	 */
	private String timestamp2Date(String val){
		String timeStr = "";
		try {
			SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
			// The value is read as seconds and multiplied by 1000 for Date, which takes
			// milliseconds, so "60" becomes 60000 ms after the epoch, formatted in local time.
			// Non-numeric or null input is caught and gives "".
			timeStr = formatter.format(new Date(Long.parseLong(val)*1000));
		} catch (Exception e) {}
		return timeStr;
	}

	/**
	 * 跳转到订单详情
	 * @param pos  pos为当前列表item的位置
	 */
	private void gotoDetail(int pos){
		try {
			// The whole bean travels as an extra under "detail". Any exception while starting the
			// activity is swallowed, so a failure leaves the list showing with no message.
			Intent orderIntent = new Intent(context,DocZzOrderDetail.class);
			orderIntent.putExtra("detail", items.get(pos));
			orderIntent.putExtra("tabId",tabId);
			context.startActivity(orderIntent);
		} catch (Exception e) {}
	}

}
