/*
 * Lets a user ask for a password reset by email: it checks the entered address, posts it from a
 * worker thread and reports the outcome as a toast. onCreate inflates the layout, then wires one
 * shared click listener to the back and done buttons. toFindPsw shows a progress dialog before it
 * starts the worker. The worker sends one Message to mHandler, which runs on the main thread,
 * hides the dialog for any code and picks the toast from msg.what.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.CheckUtil;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MyResumeCenterFindPswPage extends Activity {
	/**
	 * Set to the activity itself when the object is built; the dialog, the preference reads and
	 * the toasts in mHandler all use it.
	 */
	private Context mContext = this;
	// 左上角返回按钮
	private Button leftBtn;
	// 完成按钮
	private Button doneBtn;
	// 页面标题
	private TextView title;
	private EditText mEmail;
	// 加载对话框
	private CustomDialog mDialog;

	/**
	 * One listener serves both buttons; onClick tells them apart by view id.
	 */
	private View.OnClickListener myOnClickListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initMainUI();
		initMainUIListener();
	}

	private void initMainUI() {
		setContentView(R.layout.qiuzhi_forget_password);
		leftBtn = (Button) findViewById(R.id.top_bar_back_btn);
		title = (TextView) findViewById(R.id.activity_title);
		if (title != null) {
			title.setText(R.string.resume_title_find_password);
		}

		mEmail = (EditText) findViewById(R.id.find_password_name);
		doneBtn =  (Button) findViewById(R.id.btn_findpsw_btn);
	}

	private void initMainUIListener() {

		myOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Two separate ifs are enough because the ids differ, so a click runs at most one
				// branch.
				if (v.getId() == R.id.top_bar_back_btn) {
					MyResumeCenterFindPswPage.this.finish();
				}

				if (v.getId() == R.id.btn_findpsw_btn) {
					toFindPsw();
				}
			}
		};

		if (leftBtn != null) {
			leftBtn.setOnClickListener(myOnClickListener);
		}
		if(doneBtn !=null)
		{
			
			doneBtn.setOnClickListener(myOnClickListener);
		}
	}

	// 显示加载对话框
	private void ShowProgress() {
		// Each submit builds a new dialog, and mDialog keeps only the latest, so HideProgress
		// dismisses that one.
		mDialog = new CustomDialog(mContext, "正在提交...");
		mDialog.show();
	}

	// 取消加载对话框
	private void HideProgress() {
		// mDialog stays null until the first submit, so the null check lets HideProgress run
		// before any dialog exists.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	private void toFindPsw() {
		// The checks run in order: empty text, then CheckUtil.checkEmail. Only a non-empty address
		// that passes both reaches the network; for example "" gets the enter-email toast and
		// "abc" gets the format toast.
		final String email = mEmail.getText().toString();
		if (email == null) {
			ToastDialog.showToast(this.getApplicationContext(), "出现异常");
		} else if (email.equals("")) {
			ToastDialog.showToast(this.getApplicationContext(), "请输入邮箱");
		} else if (!CheckUtil.checkEmail(email)) {
			ToastDialog.showToast(this.getApplicationContext(), "邮箱格式非法，请重新输入");
		} else {
			ShowProgress();
			Thread t = new Thread() {

				@Override
				public void run() {
					// The worker prepares its own Looper and quits it once the message is sent;
					// only mHandler, bound to the main thread, touches
					// views.
					Looper.prepare();
					// The address is posted as the single form field user.email to https.url27,
					// together with the stored account email and password read from
					// SharedPreferencesclass.
					String reqSrv = https.url27;
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("user.email", email));
					
					String result = http.doPostEx(reqSrv, params,
							SharedPreferencesclass.getEmail(mContext),
							SharedPreferencesclass.getPassword(mContext), mContext);
					// 处理返回数据
					Message msg = new Message();
					// A reply of exactly "0" maps to code 1. A JSON reply with a non-empty
					// resultMsg maps to code 2, carrying that text. A JSON reply whose resultMsg
					// is empty maps to code 3. Text that is not JSON, or lacks resultMsg
					// (getString then throws), also maps to code 3, with the raw reply as obj.
					if (result.equals("0")) {
						msg.what = 1;
					} else {
						String resultMsg = "";
						try {
							JSONObject ticketJson = new JSONObject(
									result);
							resultMsg = ticketJson.getString("resultMsg");
							
							if(!resultMsg.equals("")){
								msg.what=2;
								msg.obj = resultMsg;
							}else{
								msg.what = 3;
							}
							
							
						} catch (JSONException e) {
							e.printStackTrace();
							msg.what = 3;
							msg.obj = result;
						} 
					}
					// This is the only send on each path through run. The handler was created on
					// the main thread, so the reply is handled there.
					mHandler.sendMessage(msg);
					Looper.myLooper().quit();
					Looper.loop();
				}

			};
			t.start();
		}
	}

	// 消息处理
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 加载对话框消失
			HideProgress();

			// Codes 2 and 3 both toast the string in msg.obj; code 1 shows a fixed text.
			switch (msg.what) {
			case 1:
				// 请求失败，请稍后重试
				ToastDialog.showToast(mContext, "请求失败，请稍后重试");
				break;
				
			case 2:
				ToastDialog.showToast(mContext, (String)msg.obj);
				break;
			case 3:
				ToastDialog.showToast(mContext, (String)msg.obj);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
