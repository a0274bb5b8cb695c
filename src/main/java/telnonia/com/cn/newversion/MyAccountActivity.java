/*
 * Shows the account balance and a paged list of either recharge or payment records fetched from a
 * web service. onCreate reuses a shared layout, hides its unrelated views, selects the first tab
 * and starts a first-page query; tab clicks swap the service command held in cmd and query again.
 * Each QueryIncomeTask posts NurseId, currentPage and the page size, parses the JSON reply into
 * InComeDetail items inside the shared mincomeModel, and posts a message to mHandler that decides
 * which of the list, empty notice or error panel is visible. The task reads cmd, currentPage and
 * Query_Tag when it runs, so they must be set before execute().
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import telnonia.com.cn.R;
import telnonia.com.cn.adapter.InComeListAdapter;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.bean.InComeDetail;
import telnonia.com.cn.bean.InComeModel;
import telnonia.com.cn.config.ConfigUtils;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.listener.AdapterReturnListener;
import telnonia.com.cn.util.DeviceInfo;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAccountActivity extends Activity implements View.OnClickListener {
	private Button comm_top_bar_left_btn;
	private TextView comm_top_bar_mid_text;
	private TextView comm_top_bar_right_btn;
	private InComeListAdapter incomelistadapter;//收益
	private CustomListView income_listview;
	/**
	 * One-based page index sent as PageIndex; advanced for load-more and stepped back when the
	 * server answers -2.
	 */
	private int currentPage = 1;
	private int EACH_PAGE_SIZE = 10;
	private InComeDetail incomebean;
	private InComeModel mincomeModel = new InComeModel();
	private Button income_detail, pay_detail;
	private RelativeLayout network_error;
	/**
	 * Message codes for mHandler, each selecting which single panel is visible.
	 */
	private final static int NETWORK_ERROR = 1101;
	private final static int IS_NO_DATA = 1102;
	private final static int GETDATA = 1103;
	private LinearLayout no_data_txt;
	private Button mLin1, mLin2;
	private TextView banlceview;
	private String blance;
	private CustomDialog mCustomDialog;//对话框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// The displayed balance is read from ConfigUtils in setupView, not from this extra.
		blance = intent.getStringExtra("mybanlce");
		setContentView(R.layout.activity_pay_detail);
		// the package screen's views share this layout
		findViewById(R.id.iv_back).setVisibility(View.GONE);
		// Hiding the parents of tv_price and tv_buy removes their whole rows, not just the text.
		findViewById(R.id.recycleview).setVisibility(View.GONE);
		((View) findViewById(R.id.tv_price).getParent()).setVisibility(View.GONE);
		((View) findViewById(R.id.tv_buy).getParent()).setVisibility(View.GONE);
		// Must run before changeTabColor and the adapter setup, which use the views it looks up.
		setupView();
		changeTabColor(0);
		incomelistadapter = new InComeListAdapter(MyAccountActivity.this,
				mincomeModel, adapterReturnListener);
		income_listview.setAdapter(incomelistadapter);
		// 1201 loads page 1 and replaces whatever the list held.
		requestData(1201);
	}

	public void setupView() {
		comm_top_bar_left_btn = (Button) findViewById(R.id.top_bar_back_btn);
		comm_top_bar_left_btn.setOnClickListener(this);
		comm_top_bar_mid_text = (TextView) findViewById(R.id.activity_title);
		income_listview = (CustomListView) findViewById(R.id.incomedetail_listview);
		income_detail = (Button) findViewById(R.id.income_detail);
		pay_detail = (Button) findViewById(R.id.pay_detail);
		mLin1 = (Button) findViewById(R.id.member_private_all_order_lin);
		mLin2 = (Button) findViewById(R.id.member_private_no_pay_lin);
		banlceview = (TextView)findViewById(R.id.banlceview);
    	
    	String balance = ConfigUtils.getBalance(this);
		// An empty value or a bare "元" with no amount counts as no balance and is shown as "0.0元".
		if (!"".equals(balance)&&(!"元".equals(balance))) {
			banlceview.setText(balance);
		}else {
			banlceview.setText("0.0元");
		}

		no_data_txt = (LinearLayout) findViewById(R.id.no_data_txt);
		network_error = (RelativeLayout) findViewById(R.id.network_error);
		no_data_txt.setOnClickListener(this);
		income_detail.setOnClickListener(this);
		pay_detail.setOnClickListener(this);
		network_error.setOnClickListener(this);
		if (comm_top_bar_mid_text != null) {
			comm_top_bar_mid_text.setText("我的账户");
		}

	}

	/**
	 * Index 0 is the recharge tab, 1 the payment tab; the selected tab's buttons are disabled so
	 * it cannot be chosen again, and both button pairs are switched together.
	 */
	private void changeTabColor(int index) {
		income_detail.setEnabled(index != 0);
		pay_detail.setEnabled(index != 1);
		mLin1.setEnabled(index != 0);
		mLin2.setEnabled(index != 1);
	}

	/**
	 * Any Query_Tag other than 1201 makes onPostExecute append rows instead of clearing first.
	 */
	private static int LOAD_MORE = 1002;
	private int Query_Tag = 1201; 
	/**
	 * Service command for the active tab; onPostExecute also uses it to pick which fields to
	 * parse.
	 */
	private String cmd = "NurseRechargeRecordsList";
	/**
	 * Last page number derived from the server's Count; compared with currentPage to set the
	 * adapter's isEnd.
	 */
	private int maxPageIndex = 0;

	// 开始加载数据
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.no_data_txt:
			// Tapping the empty or error panel retries page 1 with the current tab's command.
			requestData(1201);
			break;

		case R.id.network_error:
			requestData(1201);
			break;
		case R.id.income_detail:
			// cmd is set before requestData because the task reads it only when it runs.
			cmd = "NurseRechargeRecordsList";
			changeTabColor(0);
			requestData(1201);
			break;
		case R.id.pay_detail:
			cmd = "NursePaymentRecordsList";
			changeTabColor(1);
			requestData(1201);
			break;
		case R.id.top_bar_back_btn:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 请求数据
	 * 
	 * @param queryTag
	 */
	private void requestData(int queryTag) {
		// 1201 starts again from page 1, 1202 asks for the next page, 1203 re-fetches page 1 for a
		// pull-to-refresh.
		switch (queryTag) { // 开始查询，第一页
		case 1201:

			if (!DeviceInfo.isNetworkConnected(this)) {
				// With no network the first load starts no task and shows the error panel through
				// mHandler.
				mHandler.sendEmptyMessage(NETWORK_ERROR);
			} else {
				Query_Tag = 1201;
				currentPage = 1;
				income_listview.initListState();
				new QueryIncomeTask().execute();
			}
			break;
		// 加载更多
		case 1202:
			if (!DeviceInfo.isNetworkConnected(this)) {
				ToastDialog.showToast(this, getString(R.string.network_error));
				// Offline load-more leaves currentPage unchanged, so a later attempt asks for the
				// same page, and ends the list's loading state.
				income_listview.onLoadMoreComplete();
			} else {
				Query_Tag = queryTag;
				currentPage = currentPage + 1;
				new QueryIncomeTask().execute();
			}
			break;
		case 1203:
			if (!DeviceInfo.isNetworkConnected(this)) {
				ToastDialog.showToast(this, getString(R.string.network_error));
				income_listview.onRefreshComplete();
			} else {
				Query_Tag = queryTag;
				currentPage = 1;
				new QueryIncomeTask().execute();
			}
			break;
		default:
			break;
		}
	}

	private class QueryIncomeTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			showProgressDialog("加载数据中...");
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// Stays null if building the request JSON throws.
			String result = null;
			try {
				JSONObject json = new JSONObject();
				json.put("NurseId", ConfigUtils.getUserId(MyAccountActivity.this));
				json.put("PageIndex", currentPage + "");
				json.put("PageSize", EACH_PAGE_SIZE + "");
				String strResult = http
						.doPost(
								"http://api.example/WebServiceMobileClientApi.asmx/ExecuteNurseService",
								new DataForApi(MyAccountActivity.this, cmd, json)
										.getNameValuePairWithoutSign());
				System.out.println("收支明细" + strResult.toString());
				result = strResult.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// Dismissed first so the dialog closes whatever the reply turns out to be.
			hideProgressDialog();
			try {
				JSONObject jsonResult;
				jsonResult = new JSONObject(result);
				// Code "0" is success, "-2" comes back from a load-more past the last page, and
				// any other code shows Msg as a toast.
				String resultMsg = jsonResult.getString("Code");
				String str = jsonResult.getString("Msg");
				if (resultMsg.equals("0")) {
					JSONObject json = jsonResult.getJSONObject("Data");
					JSONArray mArray = json.getJSONArray("List");
					maxPageIndex = ConfigUtils.getMaxPageIndex(json
							.getString("Count"));
					if (mArray != null && mArray.length() != 0) {
						List<InComeDetail> mDetailList = new ArrayList<InComeDetail>();
						for (int i = 0; i < mArray.length(); i++) {
							// Holds the size of this page's array, not the total number of rows
							// shown.
							mincomeModel.RecordCount = mArray.length();
							JSONObject itemObject = mArray.getJSONObject(i);
							incomebean = new InComeDetail();
							// Recharge records carry Sum and payment records carry Payment; a
							// missing key makes getString throw, and the catch below then drops
							// the whole page.
							if (cmd
									.equals("NurseRechargeRecordsList")) {
								incomebean.setType(itemObject
										.getString("Type"));
								incomebean.setSum(itemObject.getString("Sum"));
								incomebean.setBalance(itemObject
										.getString("Balance"));
								incomebean.setCreateTime(itemObject
										.getString("CreateTime"));
								incomebean.setFinishTime(itemObject
										.getString("FinishTime"));
							} else {
								incomebean.setType(itemObject
										.getString("Type"));
								incomebean.setBalance(itemObject
										.getString("Balance"));
								incomebean.setPayment(itemObject
										.getString("Payment"));
								incomebean.setCreateTime(itemObject
										.getString("CreateTime"));
								incomebean.setFinishTime(itemObject
										.getString("FinishTime"));
							}

							mDetailList.add(incomebean);
						}
						// Only a first-page query clears old rows; for example page 1 with 10 rows
						// followed by a load-more of 10 leaves 20 rows.
						if (Query_Tag == 1201)
							mincomeModel.incomeList.clear();
						mincomeModel.incomeList.addAll(mDetailList);
						// With maxPageIndex 3, isEnd becomes true once page 3 has been loaded,
						// telling the adapter to stop asking for more.
						incomelistadapter.isEnd = (maxPageIndex == currentPage) ? true
								: false;
						incomelistadapter.notifyDataSetChanged();
					}
					// The panel choice rests on Count alone, so a nonzero Count with an empty List
					// still shows the list.
					if (json.getString("Count").equals("0")) {
						// 数据为空
						mHandler.sendEmptyMessage(IS_NO_DATA);
					} else {
						mHandler.sendEmptyMessage(GETDATA);
					}
				} else if (resultMsg.equals("-2")) { // 加载更多返回-2

					// Rolling the page back means the next load-more requests the same page again;
					// on page 1 nothing else changes.
					if (currentPage > 1) {
						currentPage--;
						incomelistadapter.notifyDataSetChanged();
					} else {
						return;
					}
				} else { // 弹出页面信息

					Toast.makeText(MyAccountActivity.this,
							jsonResult.getString("Msg"), Toast.LENGTH_LONG)
							.show();
				}
			} catch (JSONException e) {
				// A malformed reply is only logged, leaving the panels as they were.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Created during field initialisation on the main thread, so the panel changes run there.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case NETWORK_ERROR:
				ToastDialog.showToast(MyAccountActivity.this, "网络连接失败,请检查网络");
				income_listview.setVisibility(View.GONE);
				network_error.setVisibility(View.VISIBLE);
				no_data_txt.setVisibility(View.GONE);
				break;
			case IS_NO_DATA:
				income_listview.setVisibility(View.GONE);
				network_error.setVisibility(View.GONE);
				no_data_txt.setVisibility(View.VISIBLE);
				break;
			case GETDATA:
				income_listview.setVisibility(View.VISIBLE);
				network_error.setVisibility(View.GONE);
				no_data_txt.setVisibility(View.GONE);
				break;
			}
		}
	};

	// 滑动监听
	AdapterReturnListener adapterReturnListener = new AdapterReturnListener() {
		@Override
		public void execute(int flag, int postion) {
			// Called by the adapter for load-more; flag and postion are ignored, and no network
			// check is made before the page advances.
			Query_Tag = LOAD_MORE;
			currentPage += 1; // 自动加一
			// 获取更多的  请求收益列表
			new QueryIncomeTask().execute();
		}
	};

	private void showProgressDialog(String dialogtitle) {
		// A new dialog is built on each call, and the field keeps only the most recent one.
		mCustomDialog = new CustomDialog(this, dialogtitle);
		if (mCustomDialog != null)
			mCustomDialog.show();
	}

	private void hideProgressDialog() {
		// Clearing the field after dismissal makes further calls do nothing.
		if (mCustomDialog != null && mCustomDialog.isShowing()) {
			mCustomDialog.dismiss();
			mCustomDialog = null;
		}
	}
}
