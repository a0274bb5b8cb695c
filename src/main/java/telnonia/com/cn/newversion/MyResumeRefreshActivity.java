/*
 * Lets the user edit and resubmit the contact details of their resume: email, mobile number and a
 * second phone. The fields are prefilled from the private "search" preferences. onCreate builds
 * the views first and then attaches one shared click listener. refreshDone validates the input,
 * shows a progress dialog and posts the data from a worker thread through submitInfo. The worker
 * reports the outcome as message 0 or 1 to the handler, which closes the dialog and, on success,
 * writes the new values and a timestamp back to preferences.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import telnonia.com.cn.R;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.VerificationUtil;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简历刷新
 */
public class MyResumeRefreshActivity extends Activity {

	private Button leftBtn;
	private TextView title;
	private Button refreshDoneBtn;
	private AutoCompleteTextView email;
	private EditText mobilePphone;
	private EditText phone;
	/**
	 * Read once in initMainUI, empty if the key is missing, and sent as perParam.myUserID with
	 * every submission.
	 */
	private String userID;
	/**
	 * Created only after validation passes, so the handler, which dismisses it, can only be
	 * reached once a submission has actually started.
	 */
	private CustomDialog mCustomDialog;
	private Activity activity;
	private SharedPreferences search;
	private OnClickListener myOnClickListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		// Must run before initMainUIListener, because the listener is attached to buttons that are
		// looked up here.
		initMainUI();
		initMainUIListener();
	}

	private void initMainUI() {

		setContentView(R.layout.qiuzhi_resume_refresh);

		leftBtn = (Button) findViewById(R.id.top_bar_back_btn);
		title = (TextView) findViewById(R.id.activity_title);

		email = (AutoCompleteTextView) findViewById(R.id.refresh_edit_email);
		mobilePphone = (EditText) findViewById(R.id.refresh_edit_mobile);
		phone = (EditText) findViewById(R.id.refresh_edit_phone);

		if (null != title) {
			title.setText(R.string.resume_title_refresh);
		}

		refreshDoneBtn = (Button) findViewById(R.id.refresh_done_btn);
		// Missing keys fall back to an empty string, so a user with no stored data sees blank
		// fields rather than null text.
		search = getSharedPreferences("search", MODE_PRIVATE);
		userID = search.getString("userID", "");
		/**
		 * 获得用户个人简历信息
		 */
		email.setText(search.getString("count", ""));
		mobilePphone.setText(search.getString("mobilephone", ""));
		phone.setText(search.getString("relationPhone", ""));
	}

	/**
	 * 页面监听
	 * 
	 */
	private void initMainUIListener() {

		myOnClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 触发返回按钮
				if (v.getId() == R.id.top_bar_back_btn) {
					// getCurrentFocus can return null when no view has focus; the catch keeps that
					// from skipping finish().
					try {
						InputMethodManager imm = (InputMethodManager) activity
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(activity.getCurrentFocus()
								.getWindowToken(), 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
					finish();
				}
				// 刷新完毕
				if (v.getId() == R.id.refresh_done_btn) {
					refreshDone();
				}
			}
		};

		if (null != leftBtn) {
			leftBtn.setOnClickListener(myOnClickListener);
		}
		if (null != refreshDoneBtn) {
			refreshDoneBtn.setOnClickListener(myOnClickListener);
		}
	}

	/**
	 * 简历刷新完毕
	 * 
	 */
	private void refreshDone() {
		String mEmail =  email.getText().toString().trim();
		String mMobilePhone = mobilePphone.getText().toString().trim();

		// Checks run in a fixed order and only the first failure is reported. For example, an
		// empty email with a malformed mobile number shows only "请填写邮箱". The second phone field is
		// never validated.
		if (mEmail.equals("")) {
			Toast.makeText(MyResumeRefreshActivity.this, "请填写邮箱",
					Toast.LENGTH_SHORT).show();
		} else if (mMobilePhone.equals("")) {
			Toast.makeText(MyResumeRefreshActivity.this, "请填写手机号码",
					Toast.LENGTH_SHORT).show();
		}
		else if (!VerificationUtil.isEmail(mEmail)) {
			Toast.makeText(MyResumeRefreshActivity.this, "请填写正确的邮箱",
					Toast.LENGTH_SHORT).show();
		} else if (!VerificationUtil.isMobileNO(mMobilePhone)) {
			Toast.makeText(MyResumeRefreshActivity.this, "请填写正确的手机",
					Toast.LENGTH_SHORT).show();
		} else {
			mCustomDialog = new CustomDialog(MyResumeRefreshActivity.this,
					"正在提交...");
			mCustomDialog.show();
			// The network call runs off the main thread; its outcome reaches the UI only through
			// handler messages.
			new Thread() {
				public void run() {

					String result = submitInfo(https.url11);
					System.out
							.println("+++++++++++++++++++++++简历刷新返回结果=" + result);
					// A result of "0" counts as failure without parsing. Otherwise the response
					// must be JSON whose "flag" equals "0" to succeed. Any other flag value, or a
					// missing flag or invalid JSON (which throw JSONException), sends message 1.
					if (!result.equals("0")) {
						try {
							JSONObject datas = new JSONObject(result);
							if (datas.getString("flag").equals("0")) {
								handler.sendEmptyMessage(0);
							} else {
								handler.sendEmptyMessage(1);

							}
						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(1);
						}

					} else {
						handler.sendEmptyMessage(1);
					}

				};
			}.start();

		}
	}

	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs on the UI
	 * thread, where touching the dialog and views is allowed.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				mCustomDialog.dismiss();
				Toast.makeText(MyResumeRefreshActivity.this, "提交成功",
						Toast.LENGTH_LONG).show();
				// Saves the submission time under "refreshtime" as a formatted string, not as
				// milliseconds.
				SharedPreferences sharedPreferences = getSharedPreferences("search", Context.MODE_PRIVATE);   
				  //记录当前的更新时间
				  SimpleDateFormat formatter = new SimpleDateFormat ("yyyy年MM月dd日   HH:mm:ss");           
			      Date curDate =  new Date(System.currentTimeMillis());
			      String formattedTime = formatter.format(curDate);
			      sharedPreferences.edit().putString("refreshtime", formattedTime).commit();
			      
				//修改sharePreferences里面的maile前先进行判断，如果修改的是对应的邮箱（这个邮箱比较特殊是当前邮箱），就修改。
				search = getSharedPreferences("search", MODE_PRIVATE);
				// The code-7 write happens only when the stored "perName" equals the email
				// returned by SharedPreferencesclass.getEmail.
				String oldAccout=search.getString("perName", "");
				if (oldAccout.equals(SharedPreferencesclass
						.getEmail(MyResumeRefreshActivity.this))) {
					new SharedPreferencesclass(7, email.getText().toString(),
							MyResumeRefreshActivity.this);
				}

				// Stores the submitted email, mobile and phone under codes 12, 27 and 28 so the
				// next prefill shows the new values.
				new SharedPreferencesclass(12, email.getText().toString(),
						MyResumeRefreshActivity.this);
				new SharedPreferencesclass(27, mobilePphone.getText()
						.toString(), MyResumeRefreshActivity.this);
				new SharedPreferencesclass(28, phone.getText().toString(),
						MyResumeRefreshActivity.this);
				// Closes the screen only after success; on failure (case 1) it stays open so the
				// user can retry.
				finish();
				break;
			case 1:
				mCustomDialog.dismiss();
				Toast.makeText(MyResumeRefreshActivity.this, "提交失败",
						Toast.LENGTH_LONG).show();

				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 提交信息给服务器
	 * 
	 */
	private String submitInfo(String url) {
		// 使用post方法提交文本信息
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("perParam.myUserID", userID));
		params.add(new BasicNameValuePair("perParam.email", email.getText()
				.toString()));
		// Always sent empty; there is no field for it on this screen.
		params.add(new BasicNameValuePair("perParam.imNum", ""));
		params.add(new BasicNameValuePair("perParam.relationPhone", phone
				.getText().toString()));
		params.add(new BasicNameValuePair("perParam.mobileNum", mobilePphone.getText().toString()));
		System.out.println(url+"  "+params.toString());
		// Authenticates with the email and password stored through SharedPreferencesclass; the
		// returned string is what the worker thread parses.
		return http.doPostEx(url, params,
				SharedPreferencesclass.getEmail(MyResumeRefreshActivity.this),
				SharedPreferencesclass
						.getPassword(MyResumeRefreshActivity.this),
				MyResumeRefreshActivity.this);
	}
}
