/*
 * Shows a paged list of payment records for the doctor id read from SharedPreferencesclass.
 * getListData sends a JSON request on a worker thread and stores the parsed records in
 * expenseList. It then posts a Message to handler, which runs on the main thread. The handler
 * dismisses the progress dialog and either shows the page through showDataSuccess, which also
 * derives totalPage from the returned record count, or shows a toast and blank rows through
 * showDataFail. The four paging buttons change pageIndex and request again. The list is always
 * padded to nine rows.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.bean.DoctorPaymentBean;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.GsonUtil;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.Util;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DoctorPaymentInfActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Values for Message.what, set by the worker thread in getListData and dispatched by handler.
	 */
	private static final int LOAD_DATA_SUCCESS = 200;
	private static final int LOAD_DATA_FAIL = 201;
	private static final int NET_ERROR = 202;
	private static final int SORRY_NO_DATA = 203;
	private Button backBtn;
	private TextView titleTv;
	private Button firstPagBtn, lastPagBtn, nextPagBtn, endPagBtn;
	private TextView crtPageTv, totalPageTv;
	private ListView listView;

	private List<DoctorPaymentBean> listData;
	private List<DoctorPaymentBean> expenseList;
	private PaymentAdapter listAdapter;
	private Context mainContext;

	/**
	 * Page number sent to the server, counted from 1.
	 */
	private int pageIndex = 1;
	/**
	 * Stays 0 until the first successful load, so the next and end buttons report the last page
	 * until then, because 1 >= 0.
	 */
	private int totalPage;
	/**
	 * Sent as PageSize and reused to turn the record count into a page count.
	 */
	private static final int PAGE_SIZE = 12;
	private String doctorId = "";
	private String state = "3";

	private CustomDialog mCustomDialog;
	/**
	 * The handler is created while the activity is being built, so it binds to the main thread's
	 * Looper, and its callbacks may touch views. Every message closes the progress dialog first,
	 * including failures.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			hideProgressDialog();
			switch (msg.what) {
			case LOAD_DATA_SUCCESS:
				showDataSuccess(msg);
				break;
			case LOAD_DATA_FAIL:
				showDataFail(mainContext.getString(R.string.load_data_fail));
				break;

			case NET_ERROR:
				showDataFail(mainContext.getString(R.string.net_error));
				break;

			case SORRY_NO_DATA:
				showDataFail(mainContext.getString(R.string.sorry_no_data));
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_payment_inf_activity);
		initView();
		initData();
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.payment_listivew);
		titleTv = (TextView) findViewById(R.id.activity_title);
		titleTv.setText(getString(R.string.payment_detail));
		backBtn = (Button) findViewById(R.id.top_bar_back_btn);
		backBtn.setOnClickListener(this);
		firstPagBtn = (Button) findViewById(R.id.first_page);
		lastPagBtn = (Button) findViewById(R.id.last_page);
		nextPagBtn = (Button) findViewById(R.id.next_page);
		endPagBtn = (Button) findViewById(R.id.end_page);

		crtPageTv = (TextView) findViewById(R.id.current_page);
		totalPageTv = (TextView) findViewById(R.id.total_page);

		crtPageTv.setText("0/0");

		firstPagBtn.setOnClickListener(this);
		lastPagBtn.setOnClickListener(this);
		nextPagBtn.setOnClickListener(this);
		endPagBtn.setOnClickListener(this);
	}

	private void initData() {
		// Must be set before getListData, because showProgressDialog and the handler both use
		// mainContext.
		mainContext = this;
		doctorId = SharedPreferencesclass.getDoctorId(this);
		state = "3";
		pageIndex = 1;
		listData = new ArrayList<DoctorPaymentBean>();
		listAdapter = new PaymentAdapter(this, listData);
		listView.setAdapter(listAdapter);
		getListData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back_btn:
			finish();
			break;
		case R.id.first_page:
			selectFirstPage();
			break;
		case R.id.last_page:
			selectLastPage();
			break;
		case R.id.next_page:
			selectNextPage();
			break;
		case R.id.end_page:
			selectEndPage();
			break;
		default:
			break;
		}
	}

	private void selectFirstPage() {
		if (pageIndex == 1) {
			ToastDialog.showToast(mainContext, "已经是第一页了");
		} else {
			pageIndex = 1;
			getListData();
		}
	}

	/**
	 * Moves back one page, not to the final page; at page 1 it only shows a toast.
	 */
	private void selectLastPage() {
		if (pageIndex == 1) {
			ToastDialog.showToast(mainContext, "已经是第一页了");
		} else {
			pageIndex = pageIndex - 1;
			getListData();
		}
	}

	/**
	 * Advances one page unless pageIndex has already reached totalPage.
	 */
	private void selectNextPage() {
		if (pageIndex >= totalPage) {
			ToastDialog.showToast(mainContext, "已经是最后一页了");
		} else {
			pageIndex = pageIndex + 1;
			getListData();
		}
	}

	/**
	 * Jumps straight to totalPage unless pageIndex is already there.
	 */
	private void selectEndPage() {
		if (pageIndex >= totalPage) {
			ToastDialog.showToast(mainContext, "已经是最后一页了");
		} else {
			pageIndex = totalPage;
			getListData();
		}
	}

	/**
	 * Each call opens a new progress dialog. The worker thread reads pageIndex, doctorId and state
	 * at the moment it runs.
	 */
	private void getListData() {
		showProgressDialog("正在加载...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				Bundle bundle = new Bundle();
				// Stays 0 unless the server reports success, and it is sent in every case.
				int count = 0;
				if (expenseList != null) {
					expenseList.clear();
				}
				try {
					JSONObject json = new JSONObject();
					json.put("DoctorId", doctorId);
					json.put("State", state);
					// Page values are sent as strings, for example "2" and "12".
					json.put("PageIndex", pageIndex + "");
					json.put("PageSize", PAGE_SIZE + "");

					DataForApi dataForApi = new DataForApi(
							DoctorPaymentInfActivity.this,
							"QueryDoctorPaymentList", json);
					String rtStr = http.doPost(https.url42,
							dataForApi.getNameValuePairWithoutSign());
					// A body of exactly "0" from doPost is treated as a network failure rather
					// than parsed.
					if ("0".equals(rtStr)) {
						msg.what = NET_ERROR;
					} else {
						JSONObject jsRt = new JSONObject(rtStr);
						// The Code field decides the outcome: "0" means success, "-2" means no
						// data, and anything else means failure.
						if ("0".equals(jsRt.getString("Code"))) {
							msg.what = LOAD_DATA_SUCCESS;
							// Data holds a JSON string that is parsed again. Its List becomes the
							// beans, and its Count is the total number of records across all
							// pages.
							JSONObject jsDt = new JSONObject(jsRt
									.getString("Data"));
							expenseList = (List<DoctorPaymentBean>) GsonUtil
									.jsonArrayToList(jsDt.getString("List"),
											DoctorPaymentBean.class);
							count = jsDt.getInt("Count");
						} else if ("-2".equals(jsRt.getString("Code"))) {
							msg.what = SORRY_NO_DATA;
						} else {
							msg.what = LOAD_DATA_FAIL;
						}
					}
				} catch (Exception e) {
					// Any error while building the request or parsing the reply ends as a load
					// failure.
					msg.what = LOAD_DATA_FAIL;
				}
				// The count travels inside a Bundle in msg.obj, and showDataSuccess reads it back.
				bundle.putInt("count", count);
				msg.obj = bundle;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Leaves totalPage and the page label unchanged, so the previous page numbers stay on screen.
	 */
	private void showDataFail(String message) {
		ToastDialog.showToast(mainContext, message);
		listData.clear();
		// fill the list with empty rows
		for (int i = 0; i < 9; i++) {
			listData.add(new DoctorPaymentBean());
		}
		listAdapter.notifyDataSetChanged();
	}

	private void showDataSuccess(Message msg) {
		int count = 0;
		try {
			count = ((Bundle) msg.obj).getInt("count");
		} catch (Exception e) {
		}
		totalPageTv.setText("共有" + count + "条记录");
		// Rounds up. For example, 25 records give 25 % 12 = 1, so 2 + 1 = 3 pages; 24 records give
		// exactly 2 pages; 0 records give 0, and the label shows "1/0".
		totalPage = count % PAGE_SIZE == 0 ? (count / PAGE_SIZE)
				: (count / PAGE_SIZE + 1);
		crtPageTv.setText(pageIndex + "/" + totalPage);
		listData.clear();
		listAdapter.notifyDataSetChanged();
		if (expenseList != null && expenseList.size() > 0) {
			listData.addAll(expenseList);
			listAdapter.notifyDataSetChanged();
		}
		// pad the list with empty rows up to 9
		for (int i = listData.size(); i < 9; i++) {
			listData.add(new DoctorPaymentBean());
		}
		listAdapter.notifyDataSetChanged();
	}

	private void showProgressDialog( String msg) {
		mCustomDialog = new CustomDialog(mainContext, msg);
		if (mCustomDialog != null) {
			mCustomDialog.show();
		}
	}

	private void hideProgressDialog() {
		if (mCustomDialog != null && mCustomDialog.isShowing()) {
			mCustomDialog.dismiss();
			mCustomDialog = null;
		}
	}

	/**
	 * Caches a row's text views on the row via setTag, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		public TextView dateTv;
		public TextView nameTv;
		public TextView payInTv;
		public TextView payOutTv;
		public TextView remainTv;
	}

	/**
	 * Holds a reference to listData itself, so clearing or adding to listData and then calling
	 * notifyDataSetChanged changes what is shown.
	 */
	public class PaymentAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;
		private List<DoctorPaymentBean> list;

		public PaymentAdapter(Context context, List<DoctorPaymentBean> list) {
			this.context = context;
			this.list = list;
			inflater = LayoutInflater.from(context);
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			// A null list or null entry makes the row view null.
			if (list == null || list.get(position) == null) {
				return view;
			}
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.doctor_payment_inf_list_item, null);
				holder.dateTv = (TextView) convertView
						.findViewById(R.id.payment_date);
				holder.nameTv = (TextView) convertView
						.findViewById(R.id.payment_name);
				holder.payInTv = (TextView) convertView
						.findViewById(R.id.payment_in);
				holder.payOutTv = (TextView) convertView
						.findViewById(R.id.payment_out);
				holder.remainTv = (TextView) convertView
						.findViewById(R.id.payment_remain);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Padding rows are plain new beans, so they are bound with whatever their getters
			// return.
			holder.dateTv.setText(Util.timeStamp2DateStr(list.get(position)
					.getCreateTime()));
			holder.nameTv.setText(list.get(position).getRemark());
			holder.payInTv.setText(list.get(position).getIncome());
			holder.payOutTv.setText(list.get(position).getExpenses());
			holder.remainTv.setText(list.get(position).getRemainingSum());
			view = convertView;
			return view;
		}

	}
}
