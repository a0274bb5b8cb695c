/*
 * Shows the stored account name and password from the "search" preferences and lets the user edit
 * the account through SaveAccoutDialog. Listeners are attached in onResume, which always runs
 * after onCreate has found the views. Submission compares the field texts with the loaded values,
 * sends only what changed from a background thread, and reports back through handler, which runs
 * on the main thread to dismiss the progress dialog and show the outcome.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import telnonia.com.cn.R;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.dialog.SaveAccoutDialog;
import telnonia.com.cn.dialog.SavePasswordDialog;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 账号管理
 */
public class MyResumeCenterAccountManager extends Activity {

	private Button leftBtn;
	private TextView title;
	private TextView modiftyPassword;
	private TextView modiftyEmail;

	private View.OnClickListener myOnClickListener;
	/**
	 * Values loaded once at creation; later comparisons against the field texts decide which
	 * fields count as changed.
	 */
	private String accunt,password,userid;
	private String newAccunt;
	private String newPassword;
	private SaveAccoutDialog dialog;
	private SavePasswordDialog savePasswordDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initMainUI();
	}

	// 初始化页面
	private void initMainUI() {
		setContentView(R.layout.qiuzhi_resume_account_manager);

		leftBtn = (Button) findViewById(R.id.top_bar_back_btn);
		title = (TextView) findViewById(R.id.activity_title);
		if (title != null) {
			title.setText(R.string.resume_title_account_manager);
		}

		modiftyEmail = (TextView) findViewById(R.id.account_edit_email);
		modiftyPassword = (TextView) findViewById(R.id.account_edit_password);
		
		SharedPreferences sp = this.getSharedPreferences("search",
				MODE_PRIVATE); 
		// Empty-string defaults keep the equals comparisons below from ever seeing null when a key
		// is missing.
		accunt= sp.getString("perName", ""); 
		password=sp.getString("password", ""); 
		userid=sp.getString("userID", "");
		
		modiftyEmail.setText(accunt);
		modiftyPassword.setText(password);
		
		// Created once and given the account field, so every tap reuses the same dialog object.
		dialog = new SaveAccoutDialog(MyResumeCenterAccountManager.this,modiftyEmail);
	}

	@Override
	protected void onResume() {
		super.onResume();

		modiftyPassword.setCursorVisible(false);
		
		// Runs on every resume, replacing the previous listener with a fresh one on the same
		// views.
		initMainUIListener();
	}

	// 初始化页面监听器
	private void initMainUIListener() {
		myOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.top_bar_back_btn) {
					finish();
				}
				if (v.getId() == R.id.account_edit_email) {
				// Only the account field opens a dialog; a tap on the password field reaches this
				// listener but matches neither id, so nothing happens.
				dialog.createDialog(R.layout.user_accout_modify);
				}
			}
		};
		if (leftBtn != null) {
			leftBtn.setOnClickListener(myOnClickListener);
		}

		modiftyEmail.setOnClickListener(myOnClickListener);

		
		modiftyPassword.setOnClickListener(myOnClickListener);
	}

	
	/**
	 * 提交按钮
	 */
	private void doneBtnAction() {
		// If neither field changed, the user is told so and no request is made.
		if(getNewAccout().equals(accunt)&&getNewPassword().equals(password)){
			Toast.makeText(MyResumeCenterAccountManager.this, "用户名和密码都没有变", Toast.LENGTH_SHORT).show();
			return;
		}
		ShowProgress();
		// The network post runs off the main thread; its outcome reaches the UI only through
		// handler messages: 0 when result is anything but "0", 1 when it is "0".
		new Thread() {
			@Override
			public void run() {
				String urlPath = https.url29;

				submitInfo(urlPath);
				
				System.out.println("+++++++++++++++++++++++result="+result);
				if (!result.equals("0")) {
					
					handler.sendEmptyMessage(0);
				
				}else {
					System.out.println("+++++++++++++++++fail");
					handler.sendEmptyMessage(1);
					
				}
		}

			
		}.start();
	}

	String result;

	/**
	 * Always sends userId plus only the changed fields: password only gives userId and pword,
	 * account only gives userId and email, both gives all three.
	 */
	private void submitInfo(String urlPath) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		if(getNewAccout().equals(accunt)&&!getNewPassword().equals(password)){
			System.out.println("++++++++++++++++++0");
			params.add(new BasicNameValuePair("userId", userid));
			params.add(new BasicNameValuePair("pword", modiftyPassword
					.getText().toString()));
		}
		
		if(!getNewAccout().equals(accunt)&&getNewPassword().equals(password)){
			System.out.println("++++++++++++++++++++++1");
			params.add(new BasicNameValuePair("userId", userid));
			params.add(new BasicNameValuePair("email", modiftyEmail.getText()
					.toString()));
		}
		
		if(!getNewAccout().equals(accunt)&&!getNewPassword().equals(password)){
			System.out.println("+++++++++++++++++++++++++2");
			params.add(new BasicNameValuePair("userId", userid));
			params.add(new BasicNameValuePair("pword", modiftyPassword
					.getText().toString()));
			params.add(new BasicNameValuePair("email", modiftyEmail.getText()
					.toString()));
		}
		// 参数中含有密码，不写入日志
		System.out.println(urlPath);
		// The call blocks this worker thread until it returns; its return value is what the caller
		// tests against "0".
		result = http.doPostEx(urlPath, params,SharedPreferencesclass.getEmail(this), SharedPreferencesclass.getPassword(this),this);

	}

	private CustomDialog mDialog;

	private void ShowProgress() {
		mDialog = new CustomDialog(MyResumeCenterAccountManager.this, "正在提交...");
		mDialog.show();
	}

	/**
	 * Guards on null and isShowing make this safe to call even if ShowProgress never ran or the
	 * dialog was already dismissed.
	 */
	private void HideProgress() {
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}
	}

	/**
	 * 获取新账号
	 */
	private String getNewAccout() {
		return modiftyEmail.getText().toString();
	}

	/**
	 * 获取新密码
	 */
	private String getNewPassword() {
		return modiftyPassword.getText().toString();
	}
	
	/**
	 * Built during field initialization on the main thread, so handleMessage runs there and may
	 * touch views and dialogs.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			HideProgress();
			super.handleMessage(msg);

			switch (msg.what) {
			// Success closes the screen after the toast; failure keeps it open so the user can
			// retry.
			case 0:
				
				ToastDialog.showToast(MyResumeCenterAccountManager.this, "修改成功");
				finish();
				break;
			case 1:
				Toast.makeText(MyResumeCenterAccountManager.this, "修改失败", Toast.LENGTH_LONG)
						.show();
				break;
			}
		}

	};

}
