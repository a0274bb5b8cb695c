/*
 * Shows a paged list of customer evaluations for the current nurse, fetched in the background by
 * NurcustomerListTask. A fetch is started from onCreate, the retry views, pull-to-refresh or the
 * adapter's load-more callback. The shared fields Query_Tag and currentPage tell the task which
 * kind of request it serves and which page to ask for. onPostExecute parses the JSON reply into
 * cusmodel, which the adapter reads, and posts codes to mHandler to switch among the list,
 * network-error and empty views.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.adapter.CustomListAdapter;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.bean.CustomBean;
import telnonia.com.cn.bean.CustomListModel;
import telnonia.com.cn.config.ConfigUtils;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.listener.AdapterReturnListener;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 客户评价
 * */

public class CustomEvaActivity extends Activity implements View.OnClickListener {
	private Button comm_top_bar_left_btn;
	private TextView comm_top_bar_mid_text;
	private RelativeLayout network_error;// 没网络
	private LinearLayout no_data_txt;// 没有数据
	private CustomListView cuslistview;
	private Context mainContext;
	private CustomDialog mCustomDialog;
	private CustomListAdapter cuslistadapter;
	private CustomListModel cusmodel = new CustomListModel();
	private CustomBean cusbean;
	private static int LOAD_MORE = 1002;
	private int currentPage = 1;
	/**
	 * Matches the PageSize of 10 sent with each request, and a reply shorter than this marks the
	 * last page.
	 */
	private int EACH_PAGE_SIZE = 10;
	/**
	 * Values: 1201 for the first load, 1013 for pull-to-refresh and LOAD_MORE for the next page;
	 * onPostExecute branches on them.
	 */
	private int Query_Tag = 1201;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_evaluate);
		Log.e("NurseListActivity", "-----oncreat");
		init();
		// Without a connection no request is made, and message 1101 shows the network-error view.
		if (ConfigUtils.isNetworkConnected(CustomEvaActivity.this)) {
			NurcustomerListTask mnurcustomerListTask = new NurcustomerListTask();
			mnurcustomerListTask.execute();
		} else
			mHandler.sendEmptyMessage(1101);
		// The adapter can be set after the task starts because AsyncTask delivers onPostExecute on
		// the main thread, which cannot happen before onCreate returns.
		cuslistadapter = new CustomListAdapter(this, cusmodel,
				adapterReturnListener);
		cuslistview.setAdapter(cuslistadapter);
	}

	public void init() {
		mainContext = this;
		comm_top_bar_mid_text = (TextView) findViewById(R.id.activity_title);
		cuslistview = (CustomListView) findViewById(R.id.customlistview);
		comm_top_bar_left_btn = (Button) findViewById(R.id.top_bar_back_btn);
		no_data_txt = (LinearLayout) findViewById(R.id.no_data_txt);
		network_error = (RelativeLayout) findViewById(R.id.network_error);
		no_data_txt.setOnClickListener(this);
		network_error.setOnClickListener(this);
		comm_top_bar_left_btn.setOnClickListener(this);
		if (comm_top_bar_mid_text != null)
			comm_top_bar_mid_text.setText("客户评价");
		cuslistview
				.setOnRefreshListener(new CustomListView.OnRefreshListener() {
					public void onRefresh() {
						// Refresh restarts from page 1, and onPostExecute clears the old rows for
						// this tag before adding the reply.
						Query_Tag = 1013;// 用户主动刷新
						currentPage = 1;
						if (ConfigUtils.isNetworkConnected(CustomEvaActivity.this)) {
							NurcustomerListTask mnurcustomerListTask = new NurcustomerListTask();
							mnurcustomerListTask.execute();
						} else
							mHandler.sendEmptyMessage(1101);
					}
				});

	}

	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the empty or error view retries the request with the current Query_Tag and
		// currentPage.
		case R.id.no_data_txt:
		case R.id.network_error:
			if (ConfigUtils.isNetworkConnected(CustomEvaActivity.this)) {
				NurcustomerListTask mnurcustomerListTask = new NurcustomerListTask();
				mnurcustomerListTask.execute();
			} else
				mHandler.sendEmptyMessage(1101);
			break;

		case R.id.top_bar_back_btn:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Created on the main thread, so its view changes run there: 1101 shows the network error with
	 * a toast, 1103 shows the list and 1105 shows the empty-data view.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1101:
				cuslistview.setVisibility(View.GONE);
				network_error.setVisibility(View.VISIBLE);
				no_data_txt.setVisibility(View.GONE);
				ToastDialog.showToast(CustomEvaActivity.this,
						getString(R.string.network_error));
				break;

			case 1103:
				cuslistview.setVisibility(View.VISIBLE);
				network_error.setVisibility(View.GONE);
				no_data_txt.setVisibility(View.GONE);
				break;

			case 1105:
				cuslistview.setVisibility(View.GONE);
				network_error.setVisibility(View.GONE);
				no_data_txt.setVisibility(View.VISIBLE);
				break;
			}

		}
	};

	AdapterReturnListener adapterReturnListener = new AdapterReturnListener() {

		// Called by the adapter to fetch the next page; currentPage is raised before the request
		// and lowered again in onPostExecute if the server returns a nonzero Code.
		public void execute(int flag, int postion) {
			Query_Tag = LOAD_MORE;
			currentPage++;
			NurcustomerListTask mnurcustomerListTask = new NurcustomerListTask();
			mnurcustomerListTask.execute();
		}
	};

	/* 显示Dialog,创建 */
	private void showProgressDialog(String content) {
		// Each call builds a new dialog, and hideProgressDialog dismisses it and drops the
		// reference so that the next load starts fresh.
		mCustomDialog = new CustomDialog(this, content);
		if (mCustomDialog != null) {
			mCustomDialog.show();
		}
	}

	/* 关闭Dialog */
	private void hideProgressDialog() {
		if (mCustomDialog != null && mCustomDialog.isShowing()) {
			mCustomDialog.dismiss();
			mCustomDialog = null;
		}
	}

	/* 加载客户评价列表 */
	private class NurcustomerListTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("正在加载...");
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// Request body: the user id, the page number as a string and a fixed page size,
				// which DataForApi wraps into signed name-value pairs for the post.
				JSONObject jsonObject2 = new JSONObject();
				jsonObject2.put("NurseId", ConfigUtils.getUserId(mainContext));
				jsonObject2.put("PageIndex", currentPage + "");
				jsonObject2.put("PageSize", "10");
				String strResult = http
						.doPost(
								"http://svrapi.nurseservice.example/WebServiceMobileClientApi.asmx/ExecuteNurseService",
								new DataForApi(mainContext,
										"NurseCustomerEvaluationList",
										jsonObject2).getNameValueWithSign());
				System.out.println("评价" + strResult.toString());
				return strResult.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			hideProgressDialog();
			switch (Query_Tag) {
			case 1013:
				// On refresh the old rows are removed and the refresh header is closed before the
				// reply is parsed, whether or not the reply succeeds.
				cusmodel.cusList.clear();
				cuslistview.onRefreshComplete();
				ToastDialog.showToast(CustomEvaActivity.this,
						getString(R.string.refresh_done));
				break;

			default:
				break;
			}

			try {
				// A null result becomes an empty string, which JSONObject rejects with a
				// JSONException, so the catch leaves the views as they were.
				JSONObject jo3 = new JSONObject(result == null ? "" : result);
				String resultMsg = jo3.getString("Code");
				String messageString = jo3.getString("Msg");
				// Code "0" means success; rows are read from Data.List, and an empty array changes
				// nothing.
				if (resultMsg.equals("0")) {
					JSONObject userJson = jo3.getJSONObject("Data");
					JSONArray mArray = userJson.getJSONArray("List");
					if (mArray != null && mArray.length() != 0) {
						List<CustomBean> mcustList = new ArrayList<CustomBean>();
						for (int i = 0; i < mArray.length(); i++) {
							cusmodel.RecordCount = mArray.length();
							JSONObject mJo = mArray.getJSONObject(i);
							cusbean = new CustomBean();
							cusbean.setUserId(mJo.getString("UserId"));
							cusbean.setUserName(mJo.getString("UserName"));
							cusbean.setUserEvaluateContent(mJo
									.getString("UserEvaluateContent"));
							cusbean.setUserEvaluateGrade(mJo
									.getString("UserEvaluateGrade"));
							cusbean.setUserEvaluateTime(mJo
									.getString("UserEvaluateTime"));
							mcustList.add(cusbean);
						}
						// Only the first load replaces the existing rows here, because refresh
						// already cleared them above and load-more appends.
						if (Query_Tag == 1201)
							cusmodel.cusList.clear();
						cusmodel.cusList.addAll(mcustList);
						// 不足一页即为最后一页
						cuslistadapter.isEnd = EACH_PAGE_SIZE > mArray.length() ? true
								: false;
						cuslistadapter.notifyDataSetChanged();
						mHandler.sendEmptyMessage(1103);
					}
				} else if (currentPage <= 1) {
					mHandler.sendEmptyMessage(1105);
				} else {
					currentPage--;
					cuslistadapter.notifyDataSetChanged();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}

}
