/*
 * Edits two resume fields, the professional title and the skills. onCreate fills them from the
 * static MyResumeActivity.jo when it is loaded. The top right button checks both fields, and
 * saveDataToServer posts them to url40 on a worker thread. handler closes the progress dialog; on
 * success it clears MyResumeActivity.jo and finishes, and otherwise it shows a failure toast and
 * keeps the edits.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的简历：专业技能。Shows the resume's professional title (techTitle) and skills (computerSkills)
 * from MyResumeActivity.jo, as the preview reads them, and saves both (url40); a save clears
 * MyResumeActivity.jo so the hub reads the resume again.
 */
public class MyResumeSpecialTechPage extends Activity {

	/**
	 * Codes for handler; any code other than SAVE_DATA_SUCCESS is shown as a failure.
	 */
	private static final int SAVE_DATA_FAILED = 0;
	private static final int SAVE_DATA_SUCCESS = 1;

	private Context context;
	private EditText edit_tech_title;
	private EditText edit_tech_skills;
	private CustomDialog mCustomDialog;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mCustomDialog != null && mCustomDialog.isShowing()) {
				mCustomDialog.dismiss();
				mCustomDialog = null;
			}
			if (msg.what == SAVE_DATA_SUCCESS) {
				ToastDialog.showToast(getApplicationContext(), getString(R.string.resume_success_message));
				// Clearing the shared cache is what makes the resume be read again with the new
				// values.
				MyResumeActivity.jo = null;
				new SharedPreferencesclass(37, "0", context);
				finish();
			} else {
				ToastDialog.showToast(getApplicationContext(), getString(R.string.save_failed));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.qiuzhi_resume_special_tech);
		((TextView) findViewById(R.id.activity_title)).setText(R.string.resume_title_special_tech);
		edit_tech_title = (EditText) findViewById(R.id.edit_special_tech_title);
		edit_tech_skills = (EditText) findViewById(R.id.edit_special_tech_skills);
		JSONObject jo = MyResumeActivity.jo;
		// With no cached resume, both fields start empty.
		if (jo != null) {
			edit_tech_title.setText(jo.optString("techTitle"));
			edit_tech_skills.setText(jo.optString("computerSkills"));
		}
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.top_bar_back_btn) {
					finish();
				} else if (v.getId() == R.id.top_bar_right_btn) {
					if (checkInfo()) {
						saveDataToServer();
					}
				}
			}
		};
		findViewById(R.id.top_bar_back_btn).setOnClickListener(listener);
		findViewById(R.id.top_bar_right_btn).setOnClickListener(listener);
	}

	/** The first empty field is reported, as the other resume pages do. */
	private boolean checkInfo() {
		// Whitespace alone counts as empty, because the text is trimmed first.
		if (edit_tech_title.getText().toString().trim().equals("")) {
			ToastDialog.showToast(getApplicationContext(), "请输入专业职称");
			return false;
		}
		if (edit_tech_skills.getText().toString().trim().equals("")) {
			ToastDialog.showToast(getApplicationContext(), "请输入专业技能");
			return false;
		}
		return true;
	}

	private void saveDataToServer() {
		mCustomDialog = new CustomDialog(context, "正在保存...");
		mCustomDialog.show();
		// The values are read on the main thread before the worker starts, so edits made during
		// the save don't change what is sent.
		final String userID = getSharedPreferences("search", MODE_PRIVATE).getString("userID", "");
		final String techTitle = edit_tech_title.getText().toString().trim();
		final String skills = edit_tech_skills.getText().toString().trim();
		new Thread() {
			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("myUserID", userID));
				params.add(new BasicNameValuePair("techTitle", techTitle));
				params.add(new BasicNameValuePair("computerSkills", skills));
				String response = http.doPost(https.url40, params, context);
				// Failure by default: a "0" body, JSON that won't parse or a resultFlag other than
				// "1" all end here.
				int what = SAVE_DATA_FAILED;
				if (!response.equals("0")) {
					try {
						if ("1".equals(new JSONObject(response).optString("resultFlag"))) {
							what = SAVE_DATA_SUCCESS;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				handler.sendEmptyMessage(what);
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Keeps the progress dialog from outliving the activity if a save is still running.
		if (mCustomDialog != null && mCustomDialog.isShowing()) {
			mCustomDialog.dismiss();
			mCustomDialog = null;
		}
	}
}
