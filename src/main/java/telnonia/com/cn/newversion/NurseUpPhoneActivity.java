/*
 * Changes the nurse's registered mobile number in two steps: request an SMS code for the new
 * number, then submit the number with that code. Clicking get_valide_code checks the number and
 * the network, then GetCodeTask posts an unsigned GetValideCode request and, on a "success"
 * message, starts a 30-second TimeCount that keeps the button disabled. An SMS broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, fills the code field from incoming
 * messages. regist_btn runs UpphoneTask, which posts a signed NurseUpdateMobilePhone request; a
 * Code of "0" saves the new number locally, sets RESULT_OK and closes the screen.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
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
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.util.DeviceInfo;
import telnonia.com.cn.util.StringUtil;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;

import org.json.JSONException;
import org.json.JSONObject;

public class NurseUpPhoneActivity extends Activity implements
		View.OnClickListener {
	private TextView activity_back_btn;
	private TextView activity_title_content;
	private TextView get_valide_code;
	private Button regist_btn;
	/**
	 * Created anew on each successful code request.
	 */
	private TimeCount mTimeCount;
	private EditText mobile_valide_code;
	private EditText mobile_num;
	// 进度显示
	private CustomDialog mCustomDialog;
	/**
	 * Holds this activity so inner tasks can pass it as a Context.
	 */
	private Context mainContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upphone);
		mainContext = this;
		activity_back_btn = (TextView) findViewById(R.id.top_bar_back_btn);
		activity_back_btn.setOnClickListener(this);
		activity_title_content = (TextView) findViewById(R.id.activity_title);
		get_valide_code = (TextView) findViewById(R.id.get_valide_code);
		activity_title_content.setText("更改手机号");
		mobile_valide_code = (EditText) findViewById(R.id.mobile_valide_code);
		mobile_num = (EditText) findViewById(R.id.mobile_num);
		regist_btn = (Button) findViewById(R.id.regist_btn);
		regist_btn.setOnClickListener(this);
		get_valide_code.setOnClickListener(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Must be matched by unregisterReceiver in onDestroy.
		this.registerReceiver(bcrIntenal1, intentFilter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_valide_code:
			// The network is checked only after the number passes its format check.
			if (!StringUtil.isMobileNO(mobile_num.getText().toString())) {
				Toast.makeText(NurseUpPhoneActivity.this, "手机号码格式错误",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// A network state of 0 shows the network error toast and starts no task.
			if (DeviceInfo.getNetworkState(mainContext) == 0) {
				ToastDialog
						.showToast(mainContext, getResources().getString(R.string.network_error));
				return;
			} else {
				GetCodeTask mGetCodeTask = new GetCodeTask();
				mGetCodeTask.execute();
			}
			break;
		case R.id.top_bar_back_btn:
			finish();
			break;
		case R.id.regist_btn:
			// Submitting repeats the number checks but never checks the code field, so an empty
			// code is still sent.
			if (mobile_num.getText().toString().equals("")) {
				Toast.makeText(NurseUpPhoneActivity.this, "请输入手机号码",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (!StringUtil.isMobileNO(mobile_num.getText().toString())) {
				Toast.makeText(NurseUpPhoneActivity.this, "手机号码格式错误",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (DeviceInfo.getNetworkState(mainContext) == 0) {
				ToastDialog
						.showToast(mainContext, getResources().getString(R.string.network_error));
				return;
			} else {
				UpphoneTask mUpphoneTask = new UpphoneTask();
				mUpphoneTask.execute();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Integer division truncates: 29500 ms gives "29" and 999 ms gives "0".
	 */
	private String showTime(long millisUntilFinished) {
		long time = millisUntilFinished / 1000;
		return Long.toString(time);
	}

	/**
	 * Ticks once per interval while counting down and keeps the code button disabled; onFinish
	 * re-enables it and restores its label.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			get_valide_code.setEnabled(true);
			get_valide_code.setText("获取验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			get_valide_code.setEnabled(false);
			// Every % in the string resource is replaced by the whole seconds left.
			get_valide_code.setText(getString(R.string.dlg_get_code_time)
					.replace("%", showTime(millisUntilFinished)));
		}
	}

	//广播接收
		private BroadcastReceiver bcrIntenal1 = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				// Whatever code ConfigUtils extracts overwrites any text already typed in the code
				// field.
				if (intent.getAction().equals(
						"android.provider.Telephony.SMS_RECEIVED")) {
					SmsMessage[] msgs = ConfigUtils.getMessagesFromIntent(intent);
					mobile_valide_code.setText(ConfigUtils.getCodeFromMessage(msgs));
				}
			}
		};
		
	@Override
	protected void onResume() {
		super.onResume();
		// Reports the resumed session to the analytics agent for duration tracking.
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is removed only here, pairing with registerReceiver in onCreate.
		unregisterReceiver(bcrIntenal1); 
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Non-OK results are ignored; for request code 1004 RESULT_OK is passed up to this
		// activity's caller and the screen closes.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 1004:
			setResult(RESULT_OK);
			this.finish();
			break;
		}
	}

	/**
	 * 显示Dialog
	 * 
	 * @param message
	 */
	private void showProgressDialog(String message) {
		// Overwrites any dialog reference still held; hideProgressDialog clears the field to null
		// after dismissing.
		mCustomDialog = new CustomDialog(NurseUpPhoneActivity.this, message);
		if (null != mCustomDialog) {
			mCustomDialog.show();
		}
	}

	/**
	 * 隐藏Dialog
	 */
	private void hideProgressDialog() {
		// Does nothing if no dialog is open.
		if (mCustomDialog != null && mCustomDialog.isShowing()) {
			mCustomDialog.dismiss();
			mCustomDialog = null;
		}
	}

	// 发送验证码的异步任务
	private class GetCodeTask extends AsyncTask<String, Integer, String> {
		// 后台操作开始之前调用
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown before the request and hidden in onPostExecute.
			showProgressDialog("正在发送验证码...");
		}

		// 后台耗时操作，运行在后台线程中,这里不能直接操作UI
		@Override
		protected String doInBackground(String... params) {
			try {
				JSONObject jsonObject = new JSONObject();
				// Only the number is sent, and the request uses DataForApi's unsigned parameter
				// set.
				jsonObject.put("Mobile", mobile_num.getText().toString() + "");// 请求者手机号

				DataForApi assember = new DataForApi(mainContext,"GetValideCode", jsonObject);
				String strResult = http
						.doPost(
								"https://svrapi.example/WebServiceMobileClientApi.asmx/ExecuteNurseService",
								assember.getNameValuePairWithoutSign());
				return strResult.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Returning null on error makes onPostExecute skip parsing the result.
			return null;
		}

		/*
		 * 在doInBackground 方法执行结束之后在运行，并且运行在UI线程当中 可以对UI空间进行设置
		 */
		@Override
		protected void onPostExecute(String result) {
			hideProgressDialog();
			// Null means the background step hit an exception; the dialog is already hidden and
			// nothing else happens.
			if (result == null) {
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
				String resultMsg = jsonObject.getString("Msg");
				// Only the exact Msg "success" starts the countdown; any other Msg is shown to the
				// user as it came.
				if (resultMsg.equals("success")) {
					Toast.makeText(NurseUpPhoneActivity.this, "已成功发送验证码到你的手机",
							Toast.LENGTH_LONG).show();
					// 30000 ms in steps of 1000 ms gives about 30 one-second updates before
					// onFinish.
					mTimeCount = new TimeCount(
							30000L, 1000L);
					mTimeCount.start();
					// Disabled at once so the button cannot be pressed before the first tick
					// arrives.
					get_valide_code.setEnabled(false);
				} else {
					Toast.makeText(NurseUpPhoneActivity.this,
							resultMsg.toString(), Toast.LENGTH_LONG).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// 更改手机号的异步任务
	private class UpphoneTask extends AsyncTask<String, Integer, String> {
		// 后台操作开始之前调用
		protected void onPreExecute() {
			// Unlike GetCodeTask, no dialog is shown for this request.
			super.onPreExecute();
		}

		// 后台耗时操作，运行在后台线程中,这里不能直接操作UI
		@Override
		protected String doInBackground(String... params) {
			try {
				JSONObject jsonObject = new JSONObject();
				// The nurse id comes from ConfigUtils, and the phone number and code are
				// URL-encoded by StringUtil before going into the JSON.
				jsonObject.put("NurseId", ConfigUtils.getUserId(NurseUpPhoneActivity.this)
						+ "");
				jsonObject.put("MobilePhone", StringUtil
						.getStringURLEncoder(mobile_num.getText()
								.toString())
						+ "");
				jsonObject.put("SecurityCode", StringUtil
						.getStringURLEncoder(mobile_valide_code
								.getText().toString())
						+ "");
				DataForApi assember = new DataForApi(mainContext,"NurseUpdateMobilePhone", jsonObject);
				// This request uses DataForApi's signed parameter set, unlike the code request.
				String strResult = http
						.doPost(
								"https://svrapi.example/WebServiceMobileClientApi.asmx/ExecuteNurseService",
								assember.getNameValueWithSign());
				return strResult.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return null;
		}

		/*
		 * 在doInBackground 方法执行结束之后在运行，并且运行在UI线程当中 可以对UI空间进行设置
		 */
		@Override
		protected void onPostExecute(String result) {
			hideProgressDialog();
			if (result == null) {
				return;
			}

			try {
				JSONObject jsonObject = new JSONObject(result);
				// Code "0" means success: the new number is saved and the caller receives
				// RESULT_OK; otherwise the server's Msg is toasted and the screen stays open.
				if (jsonObject.getString("Code").equals("0")) {
					ToastDialog.showToast(NurseUpPhoneActivity.this, "修改成功");
					ConfigUtils.saveUserPhone(NurseUpPhoneActivity.this,
							mobile_num.getText().toString());
					setResult(RESULT_OK);
					NurseUpPhoneActivity.this.finish();
				} else {
					ToastDialog.showToast(NurseUpPhoneActivity.this,
							jsonObject.getString("Msg"));
				}

			} catch (JSONException e) {
				// A reply missing Code, or missing Msg on failure, lands here and shows the user
				// nothing.
				e.printStackTrace();
			}
		}
	}
}
