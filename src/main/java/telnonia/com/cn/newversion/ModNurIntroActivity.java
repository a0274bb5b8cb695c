/*
 * Lets the nurse edit the profile introduction. onCreate fills the text box with the introdution
 * extra and puts the cursor at its end. When the device reports a network, the submit button runs
 * ModifyIntroTask, which posts the URL-encoded text signed under NurseUpdateIntroduction. On Code
 * "0" it toasts, sets RESULT_OK, saves the text locally and finishes; otherwise it shows the
 * server Msg. The class extends Activity directly and manages its own CustomDialog through
 * mCustomDialog.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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

/**
 * 用户简介
 * 
 */
public class ModNurIntroActivity extends Activity implements View.OnClickListener {
	private TextView activity_back_btn;
	private TextView activity_title_content;
	private Context mainContext;
	private Button regist_btn;
	private String introdution;
	/**
	 * Despite its name, this field holds the introduction text.
	 */
	private EditText mobile_num;
	private CustomDialog mCustomDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifyintro);
		mainContext = this;
		// The caller must pass a non-null introdution extra, because its length() sets the cursor
		// position below.
		introdution = getIntent().getStringExtra("introdution");
		activity_back_btn = (TextView) findViewById(R.id.top_bar_back_btn);
		activity_back_btn.setOnClickListener(this);
		activity_title_content = (TextView) findViewById(R.id.activity_title);
		activity_title_content.setText("修改简介");
		mobile_num = (EditText) findViewById(R.id.mobile_num);
		regist_btn = (Button) findViewById(R.id.regist_btn);
		mobile_num.setText(introdution);
		mobile_num.setSelection(introdution.length());
		regist_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regist_btn:
			// A network state of 0 is treated as offline, and no request is sent.
			if (DeviceInfo.getNetworkState(this) == 0)
				ToastDialog.showToast(this, this.getResources().getString(R.string.network_error));
			else
				new ModifyIntroTask().execute();
			break;
		case R.id.top_bar_back_btn:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 修改简介
	 */
	private class ModifyIntroTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String strResult = null;
			try {

				JSONObject jsonBody = new JSONObject();
				jsonBody.put("NurseId", "" + ConfigUtils.getUserId(ModNurIntroActivity.this));
				// The text is URL-encoded and sent in full, without trimming.
				jsonBody.put("Introduction", "" + StringUtil.getStringURLEncoder(mobile_num.getText().toString()));
				// 封装API调用数据
				DataForApi dataForApi = new DataForApi(mainContext, "NurseUpdateIntroduction", jsonBody);
				strResult = http.doPost("http://svrapi.example/WebServiceMobileClientApi.asmx/ExecuteNurseService", dataForApi.getNameValueWithSign());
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
			// Does nothing when no dialog is showing, so calling it here is harmless either way.
			hideProgressDialog();
			try {
				// A body that is not JSON or lacks Code or Msg is only logged, and the screen
				// stays open.
				JSONObject json = new JSONObject(result);
				String code = json.getString("Code");
				if (code.equals("0")) {// 成功0，其他错误
					ToastDialog.showToast(ModNurIntroActivity.this, "更改成功");
					setResult(RESULT_OK);
					// What is saved is the field's raw text, not the encoded value that was sent.
					ConfigUtils.saveUserIntrodution(ModNurIntroActivity.this, mobile_num.getText().toString());
					finish();
				} else {
					ToastDialog.showToast(ModNurIntroActivity.this, json.getString("Msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	private void showProgressDialog(String title) {
		// Each call builds a new CustomDialog and replaces the previous reference.
		mCustomDialog = new CustomDialog(ModNurIntroActivity.this, title);

		if (mCustomDialog != null) {
			mCustomDialog.show();
		}
	}

	private void hideProgressDialog() {

		// The reference is cleared only after a dismiss, so a dialog that exists but is not
		// showing keeps its reference.
		if (mCustomDialog != null) {
			if (mCustomDialog.isShowing()) {
				mCustomDialog.dismiss();
				mCustomDialog = null;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// A child started with request code 1004 that returns RESULT_OK makes this screen pass
		// RESULT_OK upward and close.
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
