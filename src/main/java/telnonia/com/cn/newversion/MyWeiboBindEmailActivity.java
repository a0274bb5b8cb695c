/*
 * Lets a user who signed in with a Weibo account either bind it to an email and password or skip
 * binding and have an account generated, then stores the returned ids through
 * SharedPreferencesclass. onCreate reads the Weibo id, Weibo type and source tag from the
 * launching intent and wires one click listener to the back, bind and skip buttons. Each network
 * action shows a progress dialog, posts from a new worker thread and reports back through mHandler
 * with code 1, 2 or 3. The handler runs on the main thread, closes the dialog and either toasts an
 * error or finishes the activity on success.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.content.Intent;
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
import telnonia.com.cn.info.RemindInfoService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MyWeiboBindEmailActivity extends Activity{
	
	private TextView title;	//头部显示标题栏
	
	private Button leftBtn;	//返回键
	private Button doneBtn;	//绑定按钮
	private Button skipBtn;	//直接生成账号
	
	/**
	 * Progress dialog created by showProgress and dismissed by hideProgress once a worker's result
	 * reaches mHandler.
	 */
	private CustomDialog dialog;
	
	private View.OnClickListener myOnClickListener;	//按钮点击监听器
	
	private EditText mEmailEdit;	//邮箱输入框编辑框
	private EditText mPswEdit;		//密码输入框编辑框
	
	/**
	 * Filled from the intent in initMainUI and posted as WeiboId and WeiboType by both the bind
	 * and the skip request.
	 */
	private String weiboId = "";	//传过来的微博用户Id
	private String weiboType = "";	//微博类型
	
	/**
	 * After a successful request this picks the value written with SharedPreferencesclass key
	 * argument 33; only "0", "1" and "3" write anything.
	 */
	private String fromType = "";	//标明来源信息
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initMainUI();
		
		initMainUIListener();
	}

	//初始化相关数据变量
	private void initMainUI() {
		
		// The layout must be set before any findViewById call below, or every lookup returns null.
		setContentView(R.layout.qiuzhi_resume_other_bind_account);
		
		// getStringExtra returns null for a missing key, so an absent extra replaces the
		// empty-string default with null.
		Intent intent = getIntent();
		weiboId = intent.getStringExtra("WeiboId");
		weiboType = intent.getStringExtra("WeiboType");
		fromType = intent.getStringExtra("from");
		
		leftBtn = (Button)findViewById(R.id.top_bar_back_btn);
		
		title = (TextView)findViewById(R.id.activity_title);
		if(title != null){
			title.setText(R.string.resume_title_bind_email);	//活动标题
		}
		
		mEmailEdit = (EditText)findViewById(R.id.et_bind_name);	//邮箱名编辑框
		// The bind and skip buttons are looked up only when both input fields exist; otherwise
		// they stay null and get no listener in initMainUIListener.
		if(mEmailEdit != null){
			mPswEdit = (EditText)findViewById(R.id.et_bind_pw);	//密码编辑框
			if(mPswEdit != null){
				
				doneBtn = (Button)findViewById(R.id.btn_findpsw_btn);
				skipBtn = (Button)findViewById(R.id.btn_skip_btn);
			}
		}
	}
	
	//初始化设置按钮监听器
	private void initMainUIListener() {
		
		// One listener serves all three buttons and dispatches on the clicked view's id; other ids
		// are ignored.
		myOnClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(v.getId() == R.id.top_bar_back_btn){	//返回
					
					MyWeiboBindEmailActivity.this.finish();
					
				}else if(v.getId() == R.id.btn_findpsw_btn){	//绑定邮箱
					
					toBindingEmail();
					
				}else if(v.getId() == R.id.btn_skip_btn){
					
					skipActionToGenerateAccount();
				}
			}
		};
		
		if(leftBtn != null)
			leftBtn.setOnClickListener(myOnClickListener);
		
		if(doneBtn != null)
			doneBtn.setOnClickListener(myOnClickListener);
		
		if(skipBtn != null)
			skipBtn.setOnClickListener(myOnClickListener);
	}
	
	//通过直接生成账号
	private void skipActionToGenerateAccount(){
		
		// The dialog stays up until mHandler receives the worker's message.
		showProgress();
		
		new Thread(){
			
			public void run(){
				
				// Looper.prepare lets the worker thread own a looper; it is quit before Looper.loop
				// below, so this thread ends after the request.
				Looper.prepare();
				// Only the Weibo id and type are posted on this path; no email or password is
				// sent.
				String url = https.url37;
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("WeiboId", weiboId));
				nameValuePairs.add(new BasicNameValuePair("WeiboType", weiboType));
				
				System.out.println(url + nameValuePairs);
				String resultdata = http.doPost(url,nameValuePairs,MyWeiboBindEmailActivity.this);
				Message msg = new Message();
				// A reply of exactly "0" maps to code 1, the network-failure toast; any other text
				// is parsed as JSON.
				if(resultdata.equals("0")){
					msg.what = 1;
				}else{
					
					try{
						JSONObject mJson = new JSONObject(resultdata);
						int userId = mJson.getInt("userId");
						int resId = mJson.getInt("resID");
						// Both ids must be positive: for example {"userId":5,"resID":7} stores
						// resId 7 and userId 5 and yields code 2, while "resID":0 yields code 3
						// and saves nothing.
						if(userId > 0 && resId > 0){	//获取成功后
							
							SharedPreferencesclass usertype=new SharedPreferencesclass(13,"0",MyWeiboBindEmailActivity.this);	//0---求职
							SharedPreferencesclass useridshared=new SharedPreferencesclass(14,""+resId,MyWeiboBindEmailActivity.this);	//resID
							SharedPreferencesclass userid=new SharedPreferencesclass(11,""+userId,MyWeiboBindEmailActivity.this);	//用户Id
							// The reminder service is started only after the ids have been
							// written.
							MyWeiboBindEmailActivity.this.startService(new Intent(MyWeiboBindEmailActivity.this, RemindInfoService.class));
							
							// Any fromType other than "1", "0" or "3" leaves the key-33 preference
							// unwritten.
							if(fromType.equals("1")){
								
								SharedPreferencesclass fromTypeShared = new SharedPreferencesclass(33,"1",MyWeiboBindEmailActivity.this);
								
							}else if(fromType.equals("0")){
								
								SharedPreferencesclass fromTypeShared = new SharedPreferencesclass(33,"0",MyWeiboBindEmailActivity.this);
								
							}else if(fromType.equals("3")){
								
								SharedPreferencesclass fromTypeShared = new SharedPreferencesclass(33,"3",MyWeiboBindEmailActivity.this);
								
							}
							
							msg.what = 2;
							
						}else{
							
							msg.what = 3;
						}
						
					}catch(JSONException e){
						
						// A missing userId or resID key, or a value getInt cannot turn into a
						// number, throws JSONException and ends as code 3.
						msg.what = 3;
						
					}catch(NumberFormatException e1){
						
						msg.what = 3;
					}
				}
				// Sending through mHandler moves the result to the main thread, where the dialog
				// and toasts may be touched.
				mHandler.sendMessage(msg);
				Looper.myLooper().quit();
				Looper.loop();
			}
		}.start();
	}
	
	//绑定邮箱
	private void toBindingEmail(){
		
		// Both fields are read on the main thread and captured as finals for the worker thread
		// below.
		final String mEmail = mEmailEdit.getText().toString();
		final String mPsw = mPswEdit.getText().toString();
		
		if(mEmail == null || mPsw == null){
			
			ToastDialog.showToast(getApplicationContext(), "出错了");
			return;
		}
		
		// Checks run in order and stop at the first failure, each with its own toast: empty email,
		// bad email format, empty password, then length.
		if(mEmail.equals("")){
			
			ToastDialog.showToast(getApplicationContext(), "请输入邮箱");
			return;
		}
		
		if(!CheckUtil.checkEmail(mEmail)){
			
			ToastDialog.showToast(getApplicationContext(), "请输入正确的邮箱");
			return;
		}
		
		if(mPsw.equals("")){
			
			ToastDialog.showToast(getApplicationContext(), "请输入密码");
			return;
		}
		
		// Length is counted in chars: "abc12" (5) is rejected, "abc123" (6) and any 20-char
		// password pass, and 21 chars are rejected.
		if(mPsw.length() < 6 || mPsw.length() > 20){
			
			ToastDialog.showToast(getApplicationContext(), "密码长度只能是6-20位字符");
			return;
			
		}else{
			
			showProgress();
			
			new Thread(){
				
				public void run(){
					
					Looper.prepare();
					// Unlike the skip path, this request also posts the email and the password as
					// typed.
					String url = https.weiboBindUrl;
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					nameValuePairs.add(new BasicNameValuePair("WeiboType", weiboType));
					nameValuePairs.add(new BasicNameValuePair("WeiboId", weiboId));
					nameValuePairs.add(new BasicNameValuePair("email", mEmail));
					nameValuePairs.add(new BasicNameValuePair("passWord", mPsw));
					
					System.out.println(url);
					String resultdata = http.doPost(url,nameValuePairs,MyWeiboBindEmailActivity.this);
					Message msg = new Message();
					if(resultdata.equals("0")){
						msg.what = 1;
					}else{
						
						try {
							JSONObject jm = new JSONObject(resultdata);
							String message = jm.getString("message");
							// Success needs message "1" and a positive userId; no resID is read or
							// stored on this path, only the type value and the user id.
							if(message.equals("1")){
								
								int userId = jm.getInt("userId");
								if(userId > 0){
									
									SharedPreferencesclass usertype=new SharedPreferencesclass(13,"0",MyWeiboBindEmailActivity.this);	//0---求职
									SharedPreferencesclass useridshared=new SharedPreferencesclass(11,""+userId,MyWeiboBindEmailActivity.this);	//用户Id
									MyWeiboBindEmailActivity.this.startService(new Intent(MyWeiboBindEmailActivity.this, RemindInfoService.class));

									// Same fromType handling as the skip path.
									if(fromType.equals("1")){
										
										SharedPreferencesclass fromTypeShared = new SharedPreferencesclass(33,"1",MyWeiboBindEmailActivity.this);
										
									}else if(fromType.equals("0")){
										
										SharedPreferencesclass fromTypeShared = new SharedPreferencesclass(33,"0",MyWeiboBindEmailActivity.this);
										
									}else if(fromType.equals("3")){
										
										SharedPreferencesclass fromTypeShared = new SharedPreferencesclass(33,"3",MyWeiboBindEmailActivity.this);
										
									}
									
									msg.what = 2;
									
								}else{
									
									msg.what = 3;	
								}
								
							}else{
								
								msg.what = 3;
							}
							
						} catch (JSONException e) {
							// Unparseable JSON, or a missing message or userId, ends as code 3.
							e.printStackTrace();
							msg.what = 3;
						}
					}
					mHandler.sendMessage(msg);
					Looper.myLooper().quit();
					Looper.loop();
				}
			}.start();	
			
		}
		
		
	}
	/*
	 * 错误提示方式（手机端）										
	 * 		1	“0”代表错误
	 * 		3  	“message”为“1”为登录成功											   
	 *      	message为“”表示登录失败                                                                                                                                                                  
	 * 	
	 * */
	private Handler mHandler = new Handler(){
		// The Handler is built while the activity object is constructed on the main thread, so
		// handleMessage runs there. It hides the dialog first on every message; code 2 finishes
		// the activity, codes 1 and 3 show different toasts, and other codes do nothing.
		public void handleMessage(Message msg){
			
			hideProgress();
			
			switch(msg.what){
			case 1:
				ToastDialog.showToast(getApplicationContext(), "失败了，可能网络出现问题");
				break;
			case 2:
				
				MyWeiboBindEmailActivity.this.finish();
				break;
			case 3:
				ToastDialog.showToast(getApplicationContext(), "失败了，请稍后重试");
				break;
				
			default:
				break;
			}
		}
	};
	
	// 显示进度条
	private void showProgress() {

		// Each call builds a new dialog and overwrites the field, so hideProgress acts on the most
		// recent one.
		dialog = new CustomDialog(this, "请稍候...");
		dialog.show();
	}

	// 隐藏进度条
	private void hideProgress() {

		// Does nothing when no dialog exists or it is already closed.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
	
}
