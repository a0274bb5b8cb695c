/*
 * Lists the customers a nurse has served, page by page, and offers to dial a customer's phone.
 * init wires the views and starts NurcustomerListTask when online. The task posts the nurse id and
 * page number, parses the returned list into MyClientBean objects and merges them into the
 * MyClientListModel the adapter shows. mHandler switches between the list, network-error and empty
 * views by message code. The adapter calls back through adapterReturnListener to load the next
 * page, and a tap on a list item opens a ConfirmDialog whose confirm button launches the dialer.
 */
package telnonia.com.cn.newversion;

import android.content.Context;
import android.content.Intent;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import telnonia.com.cn.R;
import telnonia.com.cn.adapter.MyClientListAdapter;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.bean.MyClientBean;
import telnonia.com.cn.bean.MyClientListModel;
import telnonia.com.cn.config.ConfigUtils;
import telnonia.com.cn.listener.AdapterReturnListener;
import telnonia.com.cn.ui.base.BaseActivity;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyClientActivity extends BaseActivity implements View.OnClickListener{
	// TopBar	
	private TextView comm_top_bar_mid_text;// 中部title
	private Button comm_top_bar_left_btn;// 顶部返回按钮
	private MyClientListAdapter cuslistadapter;
	private Context mBaseContext;
	//加载缺省提示
	private LinearLayout no_data_txt;
	private RelativeLayout network_error;
	private MyClientBean myclientbean;
	/**
	 * Shared with the adapter: the task changes its myclinetList in place and then calls
	 * notifyDataSetChanged, so this same instance must stay assigned.
	 */
	private MyClientListModel myclientmodel = new MyClientListModel();
	private ConfirmDialog mConfirmDialog;
	private ListView  myclientlistview;
    /**
     * Page to request next. The load-more callback increments it before starting the task, and a
     * "-2" or "500" reply on a later page rolls it back.
     */
    private int currentPage = 1;
	private static int LOAD_MORE = 1002;
	private int EACH_PAGE_SIZE = 10;
	/**
	 * 1201 makes the next result replace the list. Once the load-more callback sets it to
	 * LOAD_MORE it stays there, so every later page is appended.
	 */
	private int Query_Tag = 1201;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myclicnet);
		mBaseContext = this;
		init();
		cuslistadapter = new MyClientListAdapter(this, myclientmodel,adapterReturnListener);
		myclientlistview.setAdapter(cuslistadapter);
	}
	/**
	 * 初始化控件
	 */
	public void init(){
		comm_top_bar_mid_text= (TextView)findViewById(R.id.activity_title);
		myclientlistview = (ListView) findViewById(R.id.myclientlistview);
		comm_top_bar_left_btn = (Button) findViewById(R.id.top_bar_back_btn);// 顶部返回按钮
		no_data_txt = (LinearLayout) findViewById(R.id.no_data_txt);
		network_error = (RelativeLayout) findViewById(R.id.network_error);
		no_data_txt.setOnClickListener(this);
		network_error.setOnClickListener(this);
		comm_top_bar_left_btn.setOnClickListener(this);// 顶部返回按钮
		if (comm_top_bar_mid_text != null) {
			comm_top_bar_mid_text.setText("服务客户");
		}
		boolean network = ConfigUtils.isNetworkConnected(this);//网络连接
		if(network){
			new NurcustomerListTask().execute();
		}else {
			// 1101 switches to the network-error view; tapping that view retries the load.
			mHandler.sendEmptyMessage(1101);
		}
		myclientlistview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				   // Taps on rows beyond the loaded items are ignored.
				   if (position >= myclientmodel.myclinetList.size()) {
					   return;
				   }
				   myclientbean = myclientmodel.myclinetList.get(position);
				   mConfirmDialog = new ConfirmDialog(mBaseContext, R.style.MDialog);
				   mConfirmDialog.showDialog(R.layout.zice_tag_dlg, 0, 0, R.style.mystyle2);
				   mConfirmDialog.setContent("联系电话:"+myclientbean.getMobile());
				   mConfirmDialog.setPosContent("拨打电话");
				   mConfirmDialog.setDisContent("取消");					
				   mConfirmDialog.setmOnClickListener(clickEvent);						
			}			
		});
	}
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 1103 shows the list and 1105 the empty-data view; each case hides the other two
			// views so exactly one is visible.
			switch (msg.what) {
			case 1101:// 网络不给力
				myclientlistview.setVisibility(View.GONE);
				network_error.setVisibility(View.VISIBLE);
				no_data_txt.setVisibility(View.GONE);
				ToastDialog.showToast(MyClientActivity.this,getString(R.string.network_error));
				break;
			case 1103:
				myclientlistview.setVisibility(View.VISIBLE);
				network_error.setVisibility(View.GONE);
				no_data_txt.setVisibility(View.GONE);
				break;
			case 1105:
				myclientlistview.setVisibility(View.GONE);
				network_error.setVisibility(View.GONE);
				no_data_txt.setVisibility(View.VISIBLE);
				break;
			}
		}
	};
	/**
	 * 服务客户信息
	 *
	 */
	private class NurcustomerListTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("正在加载...");
		};
		/**
		 * 后台运行的方法，可以运行非UI线程，可以执行耗时的方法
		 */
		@Override
		protected String doInBackground(String... urls) {
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("NurseId", ConfigUtils.getUserId(MyClientActivity.this));
				// PageSize is sent as "10", the same size that EACH_PAGE_SIZE uses to detect the
				// last page.
				jsonObject.put("PageIndex", currentPage+"");
				jsonObject.put("PageSize", "10");

				String jsonStr = new DataForApi(mBaseContext, "NurseCustomerList", jsonObject).getNameValueWithSign();
				String strResult = http.doPost("http://svrapi.example/WebServiceMobileClientApi.asmx/ExecuteNurseService", jsonStr);
				return strResult.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return null;
		}

	
		/**
		 * 后台任务执行完之后被调用，运行于UI线程，可以对后台任务返回的结果进行操作，比如显示出来
		 */
		@Override
		protected void onPostExecute(String result) {
			// Json
			dismissProgressDialog();
			JSONObject jo;
			String resultMsg;
			String Msg;
			try {
				jo = new JSONObject(result);
				resultMsg = jo.getString("Code");
				Msg = jo.getString("Msg");
				if (resultMsg.equals("0")) {
					JSONObject datajson = jo.getJSONObject("Data");
					JSONArray attr = datajson.getJSONArray("List");
					// An empty List with Code "0" changes nothing, so the views and the list stay
					// as they were.
					if (attr!= null && attr.length() != 0) {
						List<MyClientBean> getList = new ArrayList<MyClientBean>();
						for (int i = 0; i < attr.length(); i++) {
							myclientmodel.RecordCount = attr.length();
							JSONObject jo1 = attr.getJSONObject(i);
							myclientbean = new MyClientBean();
							myclientbean.setUserId(jo1.getString("UserId"));
							myclientbean.setAddress(jo1.getString("Address"));
							myclientbean.setAge(jo1.getString("Age"));
							myclientbean.setGender(jo1.getString("Gender"));
							myclientbean.setGrade(jo1.getString("Grade"));
							myclientbean.setUserName(jo1.getString("UserName"));
							myclientbean.setMobile(jo1.getString("Mobile"));
							myclientbean.setPortraitUrl(jo1.getString("PortraitUrl"));
							myclientbean.setAddress(jo1.getString("Address"));
							getList.add(myclientbean);
						}
						if(Query_Tag == 1201) {
							myclientmodel.myclinetList.clear();
						}
						myclientmodel.myclinetList.addAll(getList);
						// A page shorter than EACH_PAGE_SIZE marks the end. For example, 7 rows
						// give isEnd true, while exactly 10 rows leave it false and allow another
						// load.
						boolean isEnd = EACH_PAGE_SIZE > attr.length();
						cuslistadapter.isEnd = isEnd;
						mHandler.sendEmptyMessage(1103);
					    cuslistadapter.notifyDataSetChanged();		
					}
				} else if(resultMsg.equals("-2") || resultMsg.equals("500")) {
					// On the first page these codes mean there are no customers, so the empty view
					// shows. On later pages the extra page is undone by decrementing currentPage.
					if (currentPage <= 1) {
						mHandler.sendEmptyMessage(1105);
						return;
					}
					currentPage--;
					cuslistadapter.notifyDataSetChanged();
				} else{
					Toast.makeText(mBaseContext, jo.getString("Msg"), Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back_btn:
			finish();
			break;
		case R.id.network_error:
			boolean network = ConfigUtils.isNetworkConnected(this);//网络连接
			if(network){
				new NurcustomerListTask().execute();
			}else {
				mHandler.sendEmptyMessage(1101);
			}
			break;
		}
	}
	//拨打电话提示对话框	
		View.OnClickListener clickEvent = new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				switch(v.getId()){
				case R.id.dlg_cancel:
					mConfirmDialog.dismiss();
					break;
				case R.id.dlg_confirm:
					// Dials the mobile number from the shared myclientbean field, which the item
					// click sets just before opening this dialog. ACTION_DIAL only fills in the
					// dialer, so the user still places the call.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+myclientbean.getMobile()));
					startActivity(intent);				
					mConfirmDialog.dismiss();					
					break;
				}
			}
		};
			AdapterReturnListener adapterReturnListener = new AdapterReturnListener() {
				@Override
				public void execute(int flag, int postion) {
					// Each load-more request switches to append mode and asks for the following
					// page; flag and postion are not used.
					Query_Tag = LOAD_MORE;
					currentPage++;
					new NurcustomerListTask().execute();
				}
			};		
}
