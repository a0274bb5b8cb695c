/*
 * Shows the signed-in doctor's orders as a list that loads one page at a time from the server.
 * initData reads the doctor id, binds the adapter to listData and loads page 1. loadMyPatientData
 * runs the request on a worker thread, stores the parsed page in patientOrderData and sends the
 * total count to the handler. The handler then appends the page or shows the no-data layout. The
 * adapter's next-page callback advances pageIndex and loads again, and tapping the no-data layout
 * retries from page 1.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.adapter.DoctorPatientAdapter;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.bean.PatientOrderBean;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.listener.LoadNextPageListener;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.GsonUtil;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 外网医生个人中心 个人订单列表
 */
public class DoctorPersOrderActivity extends Activity implements View.OnClickListener{

	private ListView listView;
	private TextView titleTv;
	private Button backBtn;
	
	private LinearLayout noDataLay;
	private CustomDialog dialog;
	private DoctorPatientAdapter listAdpater;
	/**
	 * Backing list shared with the adapter; each loaded page is appended, so it holds every page
	 * shown so far.
	 */
	private List<PatientOrderBean> listData;
	
	/**
	 * The most recent page only; written by the worker thread in loadMyPatientData and read by the
	 * handler once the message arrives.
	 */
	private List<PatientOrderBean> patientOrderData;
	private static final int My_PATIENT_MSG = 0;
	/**
	 * One-based page number of the page being requested; the adapter callback moves it forward and
	 * an empty page moves it back.
	 */
	private int pageIndex = 1;
	/**
	 * Sent as PageSize and also used in the handler's end-of-list test, so both must use the same
	 * value.
	 */
	private static final int PAGE_SIZE = 20;
	private String doctorId = "";
	
	/**
	 * Sent unchanged as OrderState in every request.
	 */
	private final String orderState = "0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_pers_order);
		initView();
		initData();
	}

	private void initView(){
		listView = (ListView)findViewById(R.id.list_order);
		noDataLay = (LinearLayout)findViewById(R.id.no_data_txt);
		noDataLay.setOnClickListener(this);
		
		titleTv = (TextView)findViewById(R.id.activity_title);
		titleTv.setText(getString(R.string.personal_doc_order));
		backBtn = (Button)findViewById(R.id.top_bar_back_btn);
		backBtn.setOnClickListener(this);
	}
	
	private void initData(){
		// Must be read before the first load, because each request sends it as DoctorId.
		doctorId = SharedPreferencesclass.getDoctorId(this);
		listData = new ArrayList<PatientOrderBean>();
		listAdpater = new DoctorPatientAdapter(this, listData, loadNextPageListener);
		listView.setAdapter(listAdpater);
		pageIndex = 1;
		loadMyPatientData();
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		// Retry from page 1 with a loading dialog; hiding the no-data layout first shows the list
		// while the request runs.
		case R.id.no_data_txt:
			pageIndex = 1;
			showProgressDialog(getString(R.string.dlg_loading));
			showNodata(false);
			loadMyPatientData();
			break;
		case R.id.top_bar_back_btn:
			finish();
			break;
		}
	}
	
	/**
	 * Created on the main thread, so its messages are handled there and may update views.
	 */
	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			// Dismissed before anything else, so every reply, success or failure, closes the
			// dialog opened by a retry.
			dismissProgressDialog();
			switch(msg.what){
			case My_PATIENT_MSG:
				try {
					// Total order count reported by the server; it stays 0 when the request failed
					// or the response was not a success.
					int count = (Integer)msg.obj;
					if(patientOrderData != null && patientOrderData.size() >0 ){
						boolean isEnd;
						// Example with PAGE_SIZE 20 and count 45: page 2 gives 40 < 45, so more
						// pages remain; page 3 gives 60 >= 45, so the adapter is told the list has
						// ended.
						if(pageIndex * PAGE_SIZE <count){
							isEnd = false;
						}else{
							isEnd = true;
						}
						showMyPatientData(isEnd);
						showNodata(false);
					}else{
						if(pageIndex >1){
							// the requested page was empty, step back to the last loaded page
							pageIndex -=1;
							ToastDialog.showToast(DoctorPersOrderActivity.this,getString(R.string.no_more_data));
							showNodata(false);
						}else{
							// An empty first page replaces the list with the no-data layout, which
							// the user can tap to retry.
							showNodata(true);
						}
					}
				} catch (Exception e) {}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Called by the adapter when the user reaches the end of the list; the position argument is
	 * not used.
	 */
	LoadNextPageListener loadNextPageListener = new LoadNextPageListener() {
		
		@Override
		public void loadNextPage(int position) {
			pageIndex++;
			loadMyPatientData();
		}
	};
	
	private void loadMyPatientData(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				DataForApi dataForApi;
				Bundle bundle = new Bundle();
				JSONObject json = new JSONObject();
				String param = "";
				int count = 0;
				// Clearing the previous page means a failed request leaves an empty list, so the
				// handler takes its empty branch instead of appending the old page again.
				if(patientOrderData != null){
					patientOrderData.clear();
				}
				try {
					json = new JSONObject();
					json.put("DoctorId", doctorId);
					json.put("PageIndex", String.valueOf(pageIndex));
					json.put("PageSize", String.valueOf(PAGE_SIZE));
					json.put("OrderState", orderState);
					dataForApi = new DataForApi(DoctorPersOrderActivity.this,"QueryFamilyOrderList",json);
					param = http.doPost(https.url42, dataForApi.getNameValuePairWithoutSign());
					if(param != null && !"".equals(param)){
						JSONObject js = new JSONObject(param);
						// A page is accepted only when Code is "0" and Msg is "Success"; otherwise
						// count stays 0.
						if((js != null)&&(js.getString("Code").equals("0"))&&(js.getString("Msg").equals("Success"))){
							JSONObject data = js.getJSONObject("Data");
							count = Integer.parseInt(data.getString("Count"));
							patientOrderData = GsonUtil.jsonArrayToList(data.getString("List"), PatientOrderBean.class);
						}
					}
				} catch (Exception e) {}
				msg.what = My_PATIENT_MSG;
				msg.obj = count;
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	private void showMyPatientData(boolean isEnd){
		// Appends rather than replaces, so earlier pages stay visible.
		listData.addAll(patientOrderData);
		listAdpater.isEnd = isEnd;
		listAdpater.notifyDataSetChanged();
	}
	
	private void showNodata(boolean isShow){
		if(isShow){
			noDataLay.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}else{
			noDataLay.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}
	
	protected void showProgressDialog(String msg) {
		// A new dialog is built on each call, replacing any earlier reference.
		dialog = new CustomDialog(this, msg);
		if (null != dialog && !dialog.isShowing()) {
			try {
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected void dismissProgressDialog() {
		if (null != dialog && dialog.isShowing()) {
			try {
				dialog.dismiss();
				dialog = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
