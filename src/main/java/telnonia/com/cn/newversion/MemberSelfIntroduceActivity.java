/*
 * Lets a nurse edit a self-introduction and save it on the server. onCreate fills the edit box
 * from the "introdution" intent extra, and the submit button checks the network before running
 * ModifyIntroTask. That task posts the text and, on success, caches it locally, returns RESULT_OK
 * and closes the screen.
 */
package telnonia.com.cn.newversion;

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
import telnonia.com.cn.ui.base.BaseActivity;
import telnonia.com.cn.util.DeviceInfo;
import telnonia.com.cn.util.StringUtil;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改简介Activity
 */
public class MemberSelfIntroduceActivity extends BaseActivity implements View.OnClickListener {

	private TextView activity_back_btn;
	private TextView activity_title_content;
	private EditText mobile_num;
	private Button regist_btn;
	private Context mBaseContext;
	/**
	 * Text received from the caller; it must not be null, because onCreate reads its length.
	 */
	private String introdution;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifyintro);
		mBaseContext = this;
		introdution = getIntent().getStringExtra("introdution");
		activity_back_btn = (TextView) findViewById(R.id.top_bar_back_btn);
		activity_back_btn.setOnClickListener(this);
		activity_title_content = (TextView) findViewById(R.id.activity_title);
		activity_title_content.setText("修改简介");
		mobile_num = (EditText) findViewById(R.id.mobile_num);
		regist_btn = (Button) findViewById(R.id.regist_btn);
		mobile_num.setText(introdution);
		// Puts the cursor after the existing text.
		mobile_num.setSelection(introdution.length());
		regist_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back_btn:
			finish();
			break;
		case R.id.regist_btn:
			// 提交
			if (DeviceInfo.getNetworkState(this) == 0) {
				ToastDialog.showToast(this, getResources().getString(R.string.network_error));
				return;
			}
			new ModifyIntroTask().execute();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			// When a screen started with request code 1004 returns RESULT_OK, that result is
			// passed on to this screen's caller and this screen closes too.
			case 1004:
				setResult(RESULT_OK);
				finish();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Sends the update request off the main thread and handles the reply back on it.
	 */
	private class ModifyIntroTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject();
				jsonObject.put("NurseId", ConfigUtils.getUserId(MemberSelfIntroduceActivity.this)+"");
				// The text is URL-encoded before it goes into the JSON body, while the local cache
				// in onPostExecute stores the raw text.
				jsonObject.put("Introduction",StringUtil.getStringURLEncoder(mobile_num.getText().toString())+"");
				String strResult = http.doPost("http://svrapi.example/WebServiceMobileClientApi.asmx/ExecuteNurseService", new DataForApi(mBaseContext, "NurseUpdateIntroduction", jsonObject).getNameValueWithSign());
				// Any caught exception falls through to return null, and onPostExecute receives
				// that null as the result.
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
			try {
				JSONObject jsonObject = new JSONObject(result);
				// Code "0" means success; any other code shows the server's Msg text to the user.
				if (jsonObject.getString("Code").equals("0")) {
					ToastDialog.showToast(MemberSelfIntroduceActivity.this, "更改成功");
					setResult(RESULT_OK);
					// The text is saved only after the server accepts it, so the local copy
					// matches what was stored remotely.
					ConfigUtils.saveUserIntrodution(MemberSelfIntroduceActivity.this, mobile_num.getText().toString());
					finish();
				} else {
					ToastDialog.showToast(MemberSelfIntroduceActivity.this,jsonObject.getString("Msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

}
