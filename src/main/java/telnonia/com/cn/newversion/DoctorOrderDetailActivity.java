/*
 * Shows an order's details, using the "type" extra to choose the source. For "patient",
 * showPatientOrderInf fills the screen directly from the serialized bean. For "call", only the
 * order id is taken, and loadOrderDetail requests the full record with QueryFamilyCallInfo on a
 * worker thread. The worker maps the outcome to one of three message codes; handler closes the
 * progress dialog, then either shows a toast or passes the returned JSON to showDetail. enterType
 * is set before any request starts, and showDetail reads it later on the main thread to decide
 * which fields and rows to show.
 */
package telnonia.com.cn.newversion;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.bean.DoctorCallBean;
import telnonia.com.cn.bean.PatientOrderBean;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.Util;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class DoctorOrderDetailActivity extends Activity implements View.OnClickListener {

	private Context mContext;
	private TextView serviceInfTv;
	private View line1;
	private TextView idTv;
	private TextView timeTv;
	private TextView stateTv;
	private TextView sexTv;
	private TextView nameTv;
	private TextView birthTv;
	private LinearLayout cardLay;
	private TextView cardTv;
	private LinearLayout phoneLay;
	private TextView phoneTv;
	private LinearLayout edTmLay;
	private TextView edTmTv;
	private LinearLayout stTmLay;
	private TextView stTmTv;
	private LinearLayout tmLenLay;
	private TextView tmLenTv;
	private LinearLayout descLay;
	private TextView descTv;
	private LinearLayout countLay;
	private TextView countTv;

	private LinearLayout emailLay;
	private TextView emailTv;

	/**
	 * NET_ERROR means the body was "0". LOAD_DATA_FAIL means a bad code or any exception.
	 * LOAD_DATA_SUCCESS carries the "Data" JSONObject in msg.obj.
	 */
	private static final int LOAD_DATA_SUCCESS = 1;
	private static final int NET_ERROR = 0;
	private static final int LOAD_DATA_FAIL = 2;
	private CustomDialog mCustomDialog;

	/**
	 * Set once in initData from the intent. It is null if the extra is absent, and showDetail
	 * reads it to choose between the patient and call layouts.
	 */
	private String enterType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_order_detail_layout);
		initView();
		initData();
	}
	
	/**
	 * Only the views that showDetail fills are cached here; showPatientOrderInf looks up its views
	 * by id each time it runs.
	 */
	private void initView(){
		findViewById(R.id.top_bar_back_btn).setOnClickListener(this);
		((TextView) findViewById(R.id.activity_title)).setText(getString(R.string.order_detail));
		idTv = (TextView) findViewById(R.id.detail_id);
		timeTv = (TextView) findViewById(R.id.detail_date);
		sexTv = (TextView) findViewById(R.id.detail_sex);
		nameTv = (TextView) findViewById(R.id.detail_name);
		stTmLay = (LinearLayout) findViewById(R.id.detail_call_date_lay);
		stTmTv = (TextView) findViewById(R.id.detail_call_date);
		tmLenLay = (LinearLayout) findViewById(R.id.detail_call_len_lay);
		tmLenTv = (TextView) findViewById(R.id.detail_call_len);
	}

	private void initData() {
		mContext = this;
		
		try{
			enterType = getIntent().getStringExtra("type");
		}catch(Exception e){}
		
		// A missing or unrecognised type leaves the screen with only its title.
		if(enterType != null && !"".equals(enterType)){
			if("patient".equals(enterType)){
				PatientOrderBean order = null;
				try{
					order = (PatientOrderBean) getIntent().getSerializableExtra("order");
				}catch(Exception e){}
				if(order != null){
					showPatientOrderInf(order);
				}
			}else if("call".equals(enterType)){
				DoctorCallBean order = null;
				try{
					order = (DoctorCallBean) getIntent().getSerializableExtra("order");
				}catch(Exception e){}
				if(order != null){
					// All the fields shown come from the server response; the bean supplies only
					// the order id.
					loadOrderDetail(order.getOrderId(), "QueryFamilyCallInfo");
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back_btn:
			DoctorOrderDetailActivity.this.finish();
			break;
		default:
			break;
		}
	}
	
	private void showDetail(Message msg){
		// A missing key makes getString throw, which stops filling at that point; fields already
		// set keep their values.
		try{
			JSONObject json = (JSONObject) msg.obj;
			idTv.setText(json.getString("OrderId"));
			timeTv.setText(json.getString("AddTime"));
			// Any Sex value other than "0" is shown as male.
			if("0".equals(json.getString("Sex"))){
				sexTv.setText(R.string.female);
			}else{
				sexTv.setText(R.string.male);
			}
			if("patient".equals(enterType)){
				nameTv.setText(json.getString("UserName"));
			}else if("call".equals(enterType)){
				// The start-time and duration rows are made visible only for call orders.
				stTmLay.setVisibility(View.VISIBLE);
				tmLenLay.setVisibility(View.VISIBLE);
				nameTv.setText(json.getString("NickName"));
				stTmTv.setText(json.getString("CallDate"));
				tmLenTv.setText(setTime(json.getString("CallTime")));
			}
		}catch(Exception e){}
	}
	
	// Formats a duration in seconds as hours/minutes/seconds text
	private String setTime(String time){
		// Text that does not parse leaves 0, giving "0秒". For example, 150 gives "2分30秒", 3600
		// gives "1小时", and 3725 gives 1 hour, 125 left over, so 2 minutes and 5 seconds:
		// "1小时2分5秒". For 3605, the remainder 5 is not zero, so 0 minutes is still printed:
		// "1小时0分5秒".
		int tmLen = 0;
		try{
			tmLen = Integer.parseInt(time);
		}catch(Exception e){}
		String tm = "";
		if(tmLen < 60){
			tm = tmLen + "秒";
		}else if(tmLen < 3600){
			tm = tmLen/60 + "分" + (tmLen%60 == 0 ? "" : (tmLen%60) + "秒");
		}else{
			tm = tmLen/3600 + "小时" + (tmLen%3600 == 0 ? "" : ((tmLen%3600)/60) + "分") + ((tmLen%3600)%60 == 0 ? "" : ((tmLen%3600)%60) + "秒");
		}
		return tm;
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(final Message msg) {
			// The dialog is dismissed before the switch, so it closes for every outcome, including
			// unknown codes.
			hideProgressDialog();
			switch (msg.what) {
			case NET_ERROR:
				ToastDialog.showToast(mContext, getString(R.string.jobs_favorites_failsa));
				break;
			case LOAD_DATA_FAIL:
				ToastDialog.showToast(mContext, getString(R.string.failed));
				break;
			case LOAD_DATA_SUCCESS:
				showDetail(msg);
				break;
			default:
				break;
			}
		};
	};

	
	private void loadOrderDetail(final String id, final String cmd) {
		showProgressDialog(getString(R.string.now_load));
		new Thread(new Runnable() {	
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					JSONObject data = new JSONObject();
					JSONObject json = new JSONObject();
					json.put("OrderId", id);
					// The request is a single form field, "Data", whose value is the JSON text
					// {"Cmd":cmd,"Param":{"OrderId":id}}.
					data.put("Cmd", cmd);
					data.put("Param", json);
					List<NameValuePair> values = new ArrayList<>();
					values.add(new BasicNameValuePair("Data", data.toString()));
					
					String resultStr = http.doPost(https.url42, values);
					// A body of exactly "0" counts as a network error. Any other body that is not
					// JSON throws in the parser and is reported as LOAD_DATA_FAIL.
					if("0".equals(resultStr)){
						msg.what = NET_ERROR;
					}else{
						JSONObject jsRt = new JSONObject(resultStr);
						String rtCode = jsRt.getString("Code");
						String rtMsg = jsRt.getString("Msg");
						// Success needs both Code "0" and Msg exactly "Success". If either key is
						// missing, getString throws and the catch below sends LOAD_DATA_FAIL.
						if("0".equals(rtCode) && "Success".equals(rtMsg)){
							msg.what = LOAD_DATA_SUCCESS;
							msg.obj = jsRt.getJSONObject("Data");
						}else{
							msg.what = LOAD_DATA_FAIL;
						}
					}
				} catch (Exception e) {
					msg.what = LOAD_DATA_FAIL;
				}
				handler.sendMessage(msg);
			}
		}).start();
	}

	private void showProgressDialog(String str) {
		// Uses mContext, which initData sets before it can call loadOrderDetail.
		mCustomDialog = new CustomDialog(mContext, str);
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
	 * Patient orders are drawn straight from the bean, with no network call and no progress
	 * dialog.
	 */
	private void showPatientOrderInf(PatientOrderBean order){
		((TextView)findViewById(R.id.detail_id)).setText(order.getOrderId());
		((TextView)findViewById(R.id.detail_date)).setText(Util.timeStamp2DateStr(order.getAddTime()));
		((TextView)findViewById(R.id.detail_card)).setText(order.getCardName());
		String name = ""; 
		// The nickname is preferred and an empty one falls back to the user name. A null nickname
		// does not equal "", so null is shown instead.
		if("".equals(order.getNickName())){
			name = order.getUserName();
		}else{
			name = order.getNickName();
		}
		((TextView)findViewById(R.id.detail_name)).setText(name);
		String sex = "";
		if("0".equals(order.getSex())){
			sex = getString(R.string.female);
		}else{
			sex = getString(R.string.male);
		}
		((TextView)findViewById(R.id.detail_sex)).setText(sex);
		((TextView)findViewById(R.id.detail_age)).setText(order.getAge() + getString(R.string.age));
		// Order states "1", "2" and "3" map to three status strings. Any other value leaves
		// detail_state showing whatever the layout gives it.
		if("1".equals(order.getOrderState())){
			((TextView)findViewById(R.id.detail_state)).setText(getString(R.string.doctor_wait_pay));
		}else if("2".equals(order.getOrderState())){
			((TextView)findViewById(R.id.detail_state)).setText(getString(R.string.doctor_pay_over));
		}else if("3".equals(order.getOrderState())){
			((TextView)findViewById(R.id.detail_state)).setText(getString(R.string.doctor_cancel));
		}
	}
	
}
