/*
 * Changes the signed-in nurse's mobile number in two server calls. Tapping the code link validates
 * the number and, if the device reports a network, runs GetCodeTask to request an SMS code. On
 * "success", GetCodeTask starts a 60-second TimeCount that keeps the link disabled and shows the
 * seconds left. The submit button runs UpphoneTask, which posts the number and code with a
 * signature; on Code "0" it stores the new number locally and returns RESULT_OK. While the screen
 * is resumed, bcrIntenal1 fills the code box from incoming SMS.
 */
package telnonia.com.cn.newversion;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.gsm.SmsMessage;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import telnonia.com.cn.R;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.config.ConfigUtils;
import telnonia.com.cn.ui.base.BaseActivity;
import telnonia.com.cn.util.DeviceInfo;
import telnonia.com.cn.util.StringUtil;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更换手机号码
 */
public class MemberUpdatePhoneActivity extends BaseActivity implements View.OnClickListener{
	private TextView activity_back_btn;
	private TextView activity_title_content;
	private Context mBaseContext;
	private EditText mobile_valide_code;
	private TextView get_valide_code;
	private Button regist_btn;
	private EditText mobile_num;
	/**
	 * Replaced by a fresh timer on each successful code request, so it stays null until the first
	 * one succeeds.
	 */
	private TimeCount mTimeCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upphone);
		mBaseContext = this;

		activity_back_btn = (TextView) findViewById(R.id.top_bar_back_btn);
		activity_back_btn.setOnClickListener(this);
		activity_title_content = (TextView) findViewById(R.id.activity_title);
		get_valide_code = (TextView) findViewById(R.id.get_valide_code);
		activity_title_content.setText("更改手机号");
		mobile_valide_code = (EditText)findViewById(R.id.mobile_valide_code);
		mobile_num = (EditText)findViewById(R.id.mobile_num);
		regist_btn = (Button)findViewById(R.id.regist_btn);
		regist_btn.setOnClickListener(this);
		get_valide_code.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regist_btn:
			// The empty check comes first so a blank field gets its own message rather than the
			// format error.
			if(mobile_num.getText().toString().equals("")){
				Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
			}else if(!StringUtil.isMobileNO(mobile_num.getText().toString())){
				Toast.makeText(this, "手机号码格式错误", Toast.LENGTH_SHORT).show();
			}else{
				// A network state of 0 is treated as no connection; the request is skipped and the
				// shared network error string is shown instead.
				if(DeviceInfo.getNetworkState(this)==0)
					ToastDialog.showToast(this, this.getResources().getString(R.string.network_error));
				else
					new UpphoneTask().execute();
			}
			break;
		case R.id.get_valide_code:
			if(!StringUtil.isMobileNO(mobile_num.getText().toString())){
				Toast.makeText(this, "手机号码格式错误", Toast.LENGTH_SHORT).show();
			}else{
				if(DeviceInfo.getNetworkState(this)==0)
					ToastDialog.showToast(this, this.getResources().getString(R.string.network_error));
				else
					new GetCodeTask().execute();
			}
			break;
		case R.id.top_bar_back_btn:
			finish();
			break;
		default:
			break;
		}
	}
	/** 获取验证码
	 */
	private class GetCodeTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown on the UI thread before the request; onPostExecute dismisses it before
			// anything else, even when the result is null.
			showProgressDialog("正在发送验证码...");
		}

		@Override
		protected String doInBackground(String... params) {
			String strResult = null;
			try {
				JSONObject jsonBody = new JSONObject();
				jsonBody.put("Mobile",""+mobile_num.getText().toString());
				// 封装API调用数据
				DataForApi dataForApi = new DataForApi(mBaseContext, "GetValideCode", jsonBody);
				// Unlike the number update, this request is built with
				// getNameValuePairWithoutSign, so it carries no signature.
				strResult = http.doPost("https://svrapi.example/WebServiceMobileClientApi.asmx/ExecuteNurseService", dataForApi.getNameValuePairWithoutSign());
				return strResult.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return null;
		}

		@TargetApi(16)
		@Override
		protected void onPostExecute(String result) {
			dismissProgressDialog();
			if (result == null) {
				return;
			}
			try {
				JSONObject json = new JSONObject(result);
				String resultMsg = json.getString("Msg");
				// Success here is judged by Msg being exactly "success", not by Code as in
				// UpphoneTask; any other Msg is shown to the user as it is.
				if(resultMsg.equals("success")){
					Toast.makeText(MemberUpdatePhoneActivity.this, "已成功发送验证码到你的手机", Toast.LENGTH_LONG).show();
					//开始倒计时
					mTimeCount = new TimeCount(60000, 1000);
					mTimeCount.start();
					// 设置按钮为灰色，这时是不能点击的
					get_valide_code.setEnabled(false);
					get_valide_code.setBackground(getResources().getDrawable(R.color.gray));
				}else{
					Toast.makeText(MemberUpdatePhoneActivity.this, resultMsg.toString(), Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Integer division truncates, e.g. 59800 ms gives "59".
	 */
	private String showTime(long millis) {
		return Long.toString(millis / 1000);
	}

	/** 计时用
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@SuppressLint("NewApi")
		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the link's enabled state, text and selector background so another code can
			// be requested.
			get_valide_code.setEnabled(true);
			get_valide_code.setText("获取验证码");
			get_valide_code.setBackground(getResources().getDrawable(R.drawable.activity_green_with_c_selector));
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示

			// Re-disabled on every tick. The label is built by replacing each % in
			// dlg_get_code_time with the seconds left, e.g. 42000 ms puts "42" into the template.
			get_valide_code.setEnabled(false);
			get_valide_code.setText(getString(R.string.dlg_get_code_time).replace(
					"%", showTime(millisUntilFinished)));
		}
	}

	/** 修改手机号
	 */
	private class UpphoneTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String strResult = null;
			try {

				JSONObject jsonBody = new JSONObject();
				// NurseId comes from stored config. The phone and code are URL-encoded through
				// StringUtil before they go into the JSON.
				jsonBody.put("NurseId",""+ConfigUtils.getUserId(MemberUpdatePhoneActivity.this));
				jsonBody.put("MobilePhone",""+StringUtil.getStringURLEncoder(mobile_num.getText().toString()));
				jsonBody.put("SecurityCode",""+StringUtil.getStringURLEncoder(mobile_valide_code.getText().toString()));
				// 封装API调用数据
				DataForApi dataForApi = new DataForApi(mBaseContext, "NurseUpdateMobilePhone", jsonBody);
				// This request is signed, unlike the code request in GetCodeTask.
				strResult = http.doPost("https://svrapi.example/WebServiceMobileClientApi.asmx/ExecuteNurseService", dataForApi.getNameValueWithSign());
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
			dismissProgressDialog();
			if (result == null) {
				return;
			}
			try {
				JSONObject json = new JSONObject(result);
				String code = json.getString("Code");
				// On success the field's current text is saved through ConfigUtils, and RESULT_OK
				// is set before finish so the caller receives it.
				if (code.equals("0")) {// 成功0，其他错误
					ToastDialog.showToast(MemberUpdatePhoneActivity.this, "更换成功");
					ConfigUtils.saveUserPhone(MemberUpdatePhoneActivity.this, mobile_num.getText().toString());
					setResult(RESULT_OK);
					finish();
				} else {
					ToastDialog.showToast(MemberUpdatePhoneActivity.this, json.getString("Msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Reacts only to SMS_RECEIVED. ConfigUtils pulls the messages out of the intent and the code
	 * out of the messages, and the code overwrites whatever the user typed.
	 */
	private BroadcastReceiver bcrIntenal1 = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("android.provider.Telephony.SMS_RECEIVED")) {
				SmsMessage[] messages = ConfigUtils
						.getMessagesFromIntent(intent);
				// 从短信中取出验证码填入输入框
				String code = ConfigUtils.getCodeFromMessage(messages);
				mobile_valide_code.setText(code);
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();

		// 当界面可见时，注册广播接收者
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Registered in onResume and unregistered in onPause, so the receiver is live only while
		// the screen is in the foreground. Keep the two calls paired, because unregisterReceiver
		// throws for a receiver that is not registered.
		registerReceiver(bcrIntenal1, filter);
		// Reports the page resume to the Umeng analytics agent.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		// 当界面不可见时,取消广播接收者
		unregisterReceiver(bcrIntenal1);
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// A child started with request code 1004 that returns RESULT_OK makes this screen pass
		// RESULT_OK upward and close; other codes and results are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1004:
				setResult(RESULT_OK);
				finish();

				break;
			default:
				break;
			}
		}
	}
}
