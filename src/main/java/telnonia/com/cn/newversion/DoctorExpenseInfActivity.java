/*
 * Shows a doctor's expense records one page at a time, twelve records per page, with buttons for
 * the first, previous, next and last page. Each page request builds a JSON query from the stored
 * doctor id, the state "3", the page index and the page size. It posts the query on a background
 * thread and passes the outcome to a main-thread Handler through a Message: the what field carries
 * the result code and a Bundle carries the total record count. On success, the handler fills the
 * adapter's backing list with the fetched rows, recomputes the page count and pads the list with
 * blank rows. On failure, it shows a toast. pageIndex and totalPage are shared by the navigation
 * methods and the request thread.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.bean.DoctorExpenseBean;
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

public class DoctorExpenseInfActivity extends Activity implements
		View.OnClickListener {
	private Button backBtn;
	private TextView titleTv;
	private ListView listView;
	private ExpenseAdapter listAdapter;
	/**
	 * The adapter holds this exact list object, so it is only changed in place (clear, addAll,
	 * add) and never reassigned.
	 */
	private List<DoctorExpenseBean> listData;

	private Button firstPagBtn;
	private Button lastPagBtn;
	private Button nextPagBtn;
	private Button endPagBtn;
	private TextView crtPageTv;
	private TextView totalPageTv;

	private CustomDialog mCustomDialog;
	private static final int PAGE_SIZE = 12;
	/**
	 * One-based page number, sent as PageIndex and shown as the left side of the "current/total"
	 * label.
	 */
	private int pageIndex = 1;
	/**
	 * Set only after a successful load. Until then it stays 0, so selectNextPage and selectEndPage
	 * toast instead of requesting.
	 */
	private int totalPage;

	private Context mainContext;

	private static final int LOAD_DATA = 100;
	private static final int LOAD_MORE = 101;
	private static final int FLUSH_DATA = 102;

	/**
	 * Result codes carried in Message.what from the worker thread to the handler.
	 */
	private static final int NET_ERROR = 103;
	private static final int LOAD_DATA_SUCCESS = 104;
	private static final int LOAD_DATA_FAIL = 105;
	private static final int SORRY_NO_DATA = 106;

	private String doctorId = "";
	private String state = "3";
	private View listFootView;
	private TextView footViewMore;
	private ProgressBar footViewPrg;
	/**
	 * Replaced by the worker thread on a successful response, then read on the main thread by
	 * showDataSuccess.
	 */
	private List<DoctorExpenseBean> expenseList;

	private boolean isEnd = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_expense_inf_activity);
		initView();
		initData();
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.expense_listivew);

		titleTv = (TextView) findViewById(R.id.activity_title);
		titleTv.setText(getString(R.string.expense_record));

		backBtn = (Button) findViewById(R.id.top_bar_back_btn);
		backBtn.setOnClickListener(this);

		firstPagBtn = (Button) findViewById(R.id.first_page);
		lastPagBtn = (Button) findViewById(R.id.last_page);
		nextPagBtn = (Button) findViewById(R.id.next_page);
		endPagBtn = (Button) findViewById(R.id.end_page);
		crtPageTv = (TextView) findViewById(R.id.current_page);
		totalPageTv = (TextView) findViewById(R.id.total_page);
		crtPageTv.setText("");

		firstPagBtn.setOnClickListener(this);
		lastPagBtn.setOnClickListener(this);
		nextPagBtn.setOnClickListener(this);
		endPagBtn.setOnClickListener(this);
	}

	/**
	 * The adapter is attached before getListData runs, so the handler always has a list to fill.
	 */
	private void initData() {
		mainContext = this;
		doctorId = SharedPreferencesclass.getDoctorId(this);
		state = "3";
		pageIndex = 1;
		listData = new ArrayList<DoctorExpenseBean>();
		listAdapter = new ExpenseAdapter(this, listData);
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

	/**
	 * Loads page pageIndex. The request runs off the main thread, and every outcome, including an
	 * exception, ends in exactly one message to handler.
	 */
	private void getListData() {
		showProgressDialog("正在加载...");

		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				Bundle bundle = new Bundle();
				int count = 0;
				// Empties the rows left over from the previous request before the new one is made.
				if (expenseList != null) {
					expenseList.clear();
				}
				try {
					JSONObject json = new JSONObject();
					json.put("DoctorId", doctorId);
					json.put("State", state);
					json.put("PageIndex", String.valueOf(pageIndex));
					json.put("PageSize", String.valueOf(PAGE_SIZE));

					DataForApi dataForApi = new DataForApi(
							DoctorExpenseInfActivity.this,
							"QueryDoctorExpensesList", json);

					String httpUrl = https.url42;
					String rtStr = http.doPost(httpUrl,
							dataForApi.getNameValuePairWithoutSign());

					// A reply of exactly "0" from doPost is treated as a network failure rather
					// than parsed as JSON.
					if ("0".equals(rtStr)) {
						msg.what = NET_ERROR;
					} else {
						JSONObject jsRt = new JSONObject(rtStr);
						// Code "0" means success, "-2" means no records, and any other code means
						// failure. Data is itself a JSON string, parsed a second time to reach
						// List and Count.
						if ("0".equals(jsRt.getString("Code"))) {
							msg.what = LOAD_DATA_SUCCESS;
							JSONObject jsDt = new JSONObject(jsRt
									.getString("Data"));
							expenseList = GsonUtil.jsonArrayToList(
									jsDt.getString("List"),
									DoctorExpenseBean.class);
							// Count is the total number of records across all pages, not the
							// number of rows in this page.
							count = jsDt.getInt("Count");
						} else if ("-2".equals(jsRt.getString("Code"))) {
							msg.what = SORRY_NO_DATA;
						} else {
							msg.what = LOAD_DATA_FAIL;
						}
					}
				} catch (Exception e) {
					// Any parse or network exception lands here, and count stays 0.
					msg.what = LOAD_DATA_FAIL;
				}
				// The bundle is attached on every path, so showDataSuccess can always cast msg.obj
				// to Bundle.
				bundle.putInt("count", count);
				msg.obj = bundle;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Created as a field on the main thread, so handleMessage runs on the UI thread. It dismisses
	 * the loading dialog before handling any result.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg1) {
			hideProgressDialog();
			switch (msg1.what) {
			case NET_ERROR:
				showDataFail(mainContext.getString(R.string.net_error));
				break;
			case LOAD_DATA_SUCCESS:
				showDataSuccess(msg1);
				break;
			case LOAD_DATA_FAIL:
				showDataFail(mainContext.getString(R.string.load_data_fail));
				break;
			case SORRY_NO_DATA:
				showDataFail(mainContext.getString(R.string.sorry_no_data));
				break;
			}
		}
	};

	private void showListData(int loadType) {
		switch (loadType) {
		case LOAD_DATA:
			break;
		}
	}

	/**
	 * Appends six blank beans after whatever rows are already in the list; nothing is cleared
	 * here.
	 */
	private void showDataFail(String text) {
		ToastDialog.showToast(mainContext, text);
		for (int i = 0; i < 6; i++) {
			listData.add(new DoctorExpenseBean());
		}
		listAdapter.notifyDataSetChanged();
	}

	private void showDataSuccess(Message msg1) {
		int total = 0;
		try {
			total = ((Bundle) msg1.obj).getInt("count");
		} catch (Exception e) {

		}

		totalPageTv.setText("共有" + total + "条记录");
		// Rounds the page count up. For example, 25 records give 25/12 = 2 with remainder 1, so 3
		// pages; 24 records give 2 pages; 0 records give 0 pages and a "1/0" label.
		totalPage = (total % PAGE_SIZE == 0) ? (total / PAGE_SIZE)
				: (total / PAGE_SIZE + 1);
		crtPageTv.setText(new StringBuilder(String.valueOf(pageIndex))
				.append("/").append(totalPage).toString());

		listData.clear();
		listAdapter.notifyDataSetChanged();
		if (expenseList != null && expenseList.size() > 0) {
			listData.addAll(expenseList);
			listAdapter.notifyDataSetChanged();
		}
		// pad the list to at least six rows
		for (int i = listData.size(); i < 6; i++) {
			// For example, 4 fetched rows get 2 blanks added, while a full page of 12 gets none.
			listData.add(new DoctorExpenseBean());
		}
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * 查看第一页
	 */
	private void selectFirstPage() {
		// Reloads only if not already on page one.
		if (pageIndex == 1) {
			ToastDialog.showToast(mainContext, "已经是第一页了");
		} else {
			pageIndex = 1;
			getListData();
		}
	}

	/**
	 * 查看上一页
	 */
	private void selectLastPage() {
		if (pageIndex == 1) {
			ToastDialog.showToast(mainContext, "已经是第一页了");
		} else {
			// The guard above keeps pageIndex at 1 or more.
			pageIndex--;
			getListData();
		}
	}

	/**
	 * 查看下一页
	 */
	private void selectNextPage() {
		// Compares against totalPage from the last successful load. pageIndex is advanced before
		// the request and is not rolled back if the request fails.
		if (pageIndex >= totalPage) {
			ToastDialog.showToast(mainContext, "已经是最后一页了");
		} else {
			pageIndex++;
			getListData();
		}
	}

	/**
	 * 查看最后一页
	 */
	private void selectEndPage() {
		if (pageIndex >= totalPage) {
			ToastDialog.showToast(mainContext, "已经是最后一页了");
		} else {
			// Jumps straight to the last page computed by showDataSuccess.
			pageIndex = totalPage;
			getListData();
		}
	}

	private void showProgressDialog(String msg) {
		// A new dialog is created for every request; hideProgressDialog clears the reference once
		// it is dismissed.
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
	 * Renders listData rows. Blank padding beans go through the same binding as real records.
	 */
	public class ExpenseAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<DoctorExpenseBean> list;

		private Context context;

		public ExpenseAdapter(Context context, List<DoctorExpenseBean> list) {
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
			if (list == null || list.get(position) == null) {
				return null;
			}
			ViewHolder viewHolder = null;
			// Inflates and looks up the five TextViews only for a new row; recycled rows reuse the
			// ViewHolder stored as the view's tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.doctor_expense_inf_list_item, null);
				viewHolder.nameTv = (TextView) convertView
						.findViewById(R.id.expense_name);
				viewHolder.accountTv = (TextView) convertView
						.findViewById(R.id.expense_account);
				viewHolder.moneyTv = (TextView) convertView
						.findViewById(R.id.expense_money);
				viewHolder.stateTv = (TextView) convertView
						.findViewById(R.id.expense_state);
				viewHolder.timeTv = (TextView) convertView
						.findViewById(R.id.expense_time);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.nameTv.setText(list.get(position).getBankName());
			viewHolder.accountTv
					.setText(list.get(position).getBankAccount());
			viewHolder.moneyTv.setText(list.get(position).getMoney());
			// The record's CreateDate value is converted to display text by
			// Util.timeStamp2DateStr.
			viewHolder.timeTv.setText(Util.timeStamp2DateStr(list.get(position)
					.getCreateDate()));

			// State "0" shows waiting for review, "1" review finished, "2" returned and "3" all.
			// Any other value sets no text on stateTv.
			String state = list.get(position).getState();
			if ("0".equals(state)) {
				viewHolder.stateTv
						.setText(context
								.getString(R.string.expense_wait_examine));
			} else if ("1".equals(state)) {
				viewHolder.stateTv
						.setText(context
								.getString(R.string.expense_exam_over));
			} else if ("2".equals(state)) {
				viewHolder.stateTv
						.setText(context
								.getString(R.string.expense_turn_back));
			} else if ("3".equals(state)) {
				viewHolder.stateTv.setText(context
						.getString(R.string.expense_all));
			}
			return convertView;
		}

	}

	/**
	 * Caches one row's five TextViews so getView skips findViewById on recycled rows.
	 */
	class ViewHolder {
		public TextView nameTv;
		public TextView accountTv;
		public TextView moneyTv;
		public TextView stateTv;
		public TextView timeTv;
	}
}
