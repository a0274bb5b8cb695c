/*
 * Shows a paged list of customer evaluations for the signed-in nurse. onCreate checks the network
 * and starts NurcustomerListTask, which posts NurseId and the page to the
 * NurseCustomerEvaluationList command and fills the shared cusmodel read by the adapter.
 * Pull-to-refresh, the error panel and the adapter's load-more callback start the same task after
 * setting Query_Tag and currentPage, which the task reads to decide whether to clear or append.
 * mHandler messages switch between the list, the empty notice and the network-error panel.
 */
package telnonia.com.cn.newversion;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ParseException;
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
import telnonia.com.cn.adapter.CustomListAdapter;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.bean.CustomBean;
import telnonia.com.cn.bean.CustomListModel;
import telnonia.com.cn.config.ConfigUtils;
import telnonia.com.cn.listener.AdapterReturnListener;
import telnonia.com.cn.ui.base.BaseActivity;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class MyAppraiseActivity extends BaseActivity implements View.OnClickListener{
	private CustomListView cuslistview;
	private CustomListAdapter cuslistadapter;
	private CustomBean cusbean;
	private CustomListModel cusmodel = new CustomListModel();
	private int currentPage = 1;
	private int EACH_PAGE_SIZE = 10;
	private Context mBaseContext;
	private Button comm_top_bar_left_btn;
	private TextView comm_top_bar_mid_text;
	/**
	 * 1201 is the first load, 1013 a pull-to-refresh and 1002 a load-more; only 1201 and 1013 lead
	 * to the old rows being cleared.
	 */
	private int Query_Tag = 1201;
	private RelativeLayout network_error;
	private final static int IS_NO_DATA = 1105;
	private final static int GETDATA = 1103;
	private final static int NETWORK_ERROR = 1101;
	private LinearLayout no_data_txt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_evaluate);
		mBaseContext = this;
		init();
		if (!ConfigUtils.isNetworkConnected(this)) {
			mHandler.sendEmptyMessage(NETWORK_ERROR);
		} else {
			// The task is started before the adapter is created, but onPostExecute runs on the
			// main thread after onCreate returns, so cuslistadapter is set by then.
			new NurcustomerListTask().execute();
		}
		cuslistadapter = new CustomListAdapter(MyAppraiseActivity.this, cusmodel,adapterReturnListener);
		cuslistview.setAdapter(cuslistadapter);
	}
	
	public void init(){
		comm_top_bar_mid_text = (TextView)findViewById(R.id.activity_title);
		cuslistview = (CustomListView)findViewById(R.id.customlistview);
		comm_top_bar_left_btn = (Button) findViewById(R.id.top_bar_back_btn);
		no_data_txt = (LinearLayout) findViewById(R.id.no_data_txt);
		network_error = (RelativeLayout) findViewById(R.id.network_error);
		no_data_txt.setOnClickListener(this);
		network_error.setOnClickListener(this);
		comm_top_bar_left_btn.setOnClickListener(this);
		if(comm_top_bar_mid_text!=null){
			comm_top_bar_mid_text.setText("客户评价");
		}
		cuslistview.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 1013 makes onPostExecute clear the list and end the refresh indicator before
				// parsing the reply.
				Query_Tag = 1013;
				currentPage = 1;
				if (ConfigUtils.isNetworkConnected(MyAppraiseActivity.this)) {
					new NurcustomerListTask().execute();
				} else {
					mHandler.sendEmptyMessage(NETWORK_ERROR);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_data_txt:
			// Tapping the empty notice does nothing.
			break;

		case R.id.network_error:
			// The retry keeps the current Query_Tag and currentPage, so it repeats whatever
			// request was last made.
			if (ConfigUtils.isNetworkConnected(MyAppraiseActivity.this)) {
				new NurcustomerListTask().execute();
			} else {
				mHandler.sendEmptyMessage(NETWORK_ERROR);
			}
			break;
		case R.id.top_bar_back_btn:
			MyAppraiseActivity.this.finish();
		}
	}
	
	private class NurcustomerListTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("正在加载...");

		}
		@Override
		protected String doInBackground(String... params) {

			try {
				JSONObject json = new JSONObject();
				json.put("NurseId", ConfigUtils.getUserId(MyAppraiseActivity.this));
				json.put("PageIndex", currentPage + "");
				// The literal "10" matches EACH_PAGE_SIZE only by value.
				json.put("PageSize", "10");
				String strResult = http
						.doPost(
								"http://api.example/WebServiceMobileClientApi.asmx/ExecuteNurseService",
								new DataForApi(mBaseContext, "NurseCustomerEvaluationList", json).getNameValueWithSign());
				System.out.println("评价" + strResult.toString());
				return strResult.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// A null result becomes "" in onPostExecute, which makes the JSONObject constructor
			// throw; the catch there logs it.
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			dismissProgressDialog();
			// For a refresh the old rows are cleared and "refresh done" is toasted before the
			// reply is checked, so a failed reply leaves an empty list.
			switch (Query_Tag) {
			case 1013:
				cusmodel.cusList.clear(); // 清数据
				cuslistadapter.notifyDataSetChanged();
				cuslistview.onRefreshComplete();
				ToastDialog.showToast(MyAppraiseActivity.this, getString(R.string.refresh_done));
				break;
			default:
				break;
			}
			try {
				JSONObject jsonResult = new JSONObject(result == null ? "" : result);
				String resultMsg = jsonResult.getString("Code");
				String str = jsonResult.getString("Msg");
				// "0" is success; "500" means no data on the first page, or a page past the end on
				// later pages.
				if (resultMsg.equals("0")) {
					JSONObject json = jsonResult.getJSONObject("Data");
					JSONArray mArray = json.getJSONArray("List");
					maxPageIndex = ConfigUtils.getMaxPageIndex(json.getString("Count"));
					if (mArray != null && mArray.length() != 0) {
						List<CustomBean> mcustList = new ArrayList<CustomBean>();
						for (int j = 0; j < mArray.length(); j++) {
							cusmodel.RecordCount = mArray.length();
							JSONObject itemObject = mArray.getJSONObject(j);
							cusbean = new CustomBean();
							cusbean.setUserId(itemObject.getString("UserId"));
							cusbean.setUserName(itemObject.getString("UserName"));
							cusbean.setUserEvaluateContent(itemObject.getString("UserEvaluateContent"));
							cusbean.setUserEvaluateGrade(itemObject.getString("UserEvaluateGrade"));
							cusbean.setUserEvaluateTime(itemObject.getString("UserEvaluateTime"));
							mcustList.add(cusbean);
						}
						// A refresh has already cleared the list above, and a load-more appends to
						// the existing rows.
						if (Query_Tag == 1201)
							cusmodel.cusList.clear();
						cusmodel.cusList.addAll(mcustList);
						// With maxPageIndex 2, isEnd turns true once page 2 has loaded, so the
						// adapter stops offering more.
						cuslistadapter.isEnd =  (currentPage == maxPageIndex)? true : false;
						cuslistadapter.notifyDataSetChanged();
					}
					// 显示列表，隐藏错误和空数据提示
					mHandler.sendEmptyMessage(GETDATA);
				} else if (resultMsg.equals("500")) {
					// On page 1 the empty notice is shown; on a later page the index is stepped
					// back so the next load-more asks for the same page again.
					if (currentPage <= 1) {
						mHandler.sendEmptyMessage(IS_NO_DATA);
					} else {
						currentPage--;
						cuslistadapter.notifyDataSetChanged();
					}
				} else {
					Toast.makeText(mBaseContext, jsonResult.getString("Msg"), Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}
	
	private Handler	mHandler = new Handler(){
		public void handleMessage(Message msg) { 
			super.handleMessage(msg);
			switch (msg.what) {
			case NETWORK_ERROR:
				cuslistview.setVisibility(View.GONE);
				network_error.setVisibility(View.VISIBLE);
				no_data_txt.setVisibility(View.GONE);
				ToastDialog.showToast(MyAppraiseActivity.this, getString(R.string.network_error));
				break;
			case IS_NO_DATA:
				cuslistview.setVisibility(View.GONE);
				network_error.setVisibility(View.GONE);
				no_data_txt.setVisibility(View.VISIBLE);
				break;
			case GETDATA:
				cuslistview.setVisibility(View.VISIBLE);
				network_error.setVisibility(View.GONE);
				no_data_txt.setVisibility(View.GONE);
				break;
			}
		}
	};
	/**
	 * Last page number derived from the reply's Count and compared with currentPage.
	 */
	private int maxPageIndex = 0;
	
	private static int LOAD_MORE = 1002;

	AdapterReturnListener adapterReturnListener = new AdapterReturnListener() {
		@Override
		public void execute(int flag, int postion) {
			// The page advances without a network check; an offline failure then ends in the JSON
			// catch.
			Query_Tag = LOAD_MORE; // 加载更多
			currentPage += 1; // 自动加一
			new NurcustomerListTask().execute();
		}
	};
	
}
