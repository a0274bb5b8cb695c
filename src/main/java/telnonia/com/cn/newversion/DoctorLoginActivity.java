/*
 * Runs a login screen. On every resume it fills the account and password fields from values stored
 * through SharedPreferencesclass. When the login button is pressed it checks the input and posts
 * it to a remote login call on a background thread. On success it stores a series of user fields,
 * starts RemindInfoService, then makes a blocking second login built from a profile that
 * getUserInfo fetches, all on that same worker thread. The worker reports one result code to
 * mHandler, which runs on the main thread, hides the progress dialog, and either closes the screen
 * with RESULT_OK or shows a toast.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.asntask.XmlParseUtil;
import telnonia.com.cn.bean.UserInfo;
import telnonia.com.cn.config.ConfigUtils;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;
import telnonia.com.cn.info.RemindInfoService;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorLoginActivity extends Activity {
	
	/**
	 * These codes travel in Message.what from the worker threads to mHandler. In loginAction,
	 * NET_ERROR covers both an http reply of "0" and any JSON parse failure.
	 */
	private final static int LOGIN_FAILURE = -1;
	private final static int LOGIN_SUCCESS = 0;
	private final static int LOGIN_FAILURE_91120 = -2;
	private final static int LOGIN_SUCCESS_91120 = 1;
	private final static int NET_ERROR = -100;
	//主界面
	private Button mLeftBtn = null;
	private Button mRightBtn = null;
	private TextView mTitle = null;
	
	private EditText mEmailEdit = null;
	
	private EditText mPswEdit = null;
	
	private Button mLoginBtn = null;
	
	private CheckBox mCheckBox = null;
	
	private TextView mFindPsw = null;
	
	private View.OnClickListener myOnClick = null;
	
	/**
	 * loginAction sets these trimmed values on the main thread before it starts the worker, and
	 * the worker then reads them for the request and for the saved credentials.
	 */
	private String mEmail = "";
	private String mPassword = "";
	private String mDoctorId = "";
	private String mUserId = "";
	
	/**
	 * Assigned in initMainUI, then used as the Context by the handler, the worker threads and the
	 * preference helpers.
	 */
	private Activity mContext = null;	
	
	/**
	 * Only one dialog reference is held: showProgressDialog replaces it with a new instance, and
	 * hideProgressDialog dismisses it and clears it only if it is showing.
	 */
	private CustomDialog mCustomDialog = null;
	
	/**
	 * Sent as the "Platform" value in the loginZhiyou request.
	 */
	private final static String PLAT_TYPE = "1";
	
	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there and
	 * can touch views. Every worker path sends exactly one message, so hiding the dialog first
	 * always closes the dialog that loginAction opened.
	 */
	private Handler mHandler = new Handler(){
				
		@Override
		public void handleMessage(Message msg) {
			
			hideProgressDialog();
			
			switch (msg.what) {
			case LOGIN_SUCCESS:
				// The checkbox state is saved only after a successful login, as the string "true"
				// or "false".
				if(mCheckBox.isChecked())
				{
					new SharedPreferencesclass(
							19,
							"true", mContext);
				}
				else
				{
					new SharedPreferencesclass(
							19,
							"false", mContext);
				}
				
				// RESULT_OK tells a caller that used startActivityForResult that the login
				// succeeded.
				setResult(RESULT_OK);
				finish();
				
				break;
			case LOGIN_FAILURE:
				ToastDialog.showToast(mContext, "登录失败，请稍后重试!");
				
				break;
			case NET_ERROR:
				ToastDialog.showToast(mContext, "网络错误，请稍后重试");
				
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// initMainUI must run first because it sets the layout and finds the views that
		// initMainUIListener attaches to.
		initMainUI();
		initMainUIListener();
		
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
	}
	
	
	private void initMainUI()
	{
		setContentView(R.layout.doctor_login_layout);
		
		mContext = this;
		mLeftBtn = (Button) findViewById(R.id.top_bar_back_btn);		
		//顶栏标题
		mTitle = (TextView) findViewById(R.id.activity_title);
		if (mTitle != null) {
			mTitle.setText(R.string.doctor_login_string);
		}
		
		//右侧Button设置
		mRightBtn = (Button) findViewById(R.id.top_bar_right_btn);
		if (mRightBtn != null) {
			mRightBtn.setText(R.string.resume_btn_regist);
			mRightBtn.setVisibility(View.VISIBLE);
		}
		
		mEmailEdit = (EditText) findViewById(R.id.et_login_name);
		
		mPswEdit = (EditText) findViewById(R.id.et_login_pw);
		
		mLoginBtn = (Button) findViewById(R.id.btn_login);
		
		mFindPsw = (TextView) findViewById(R.id.forget_password_text);
		
		mCheckBox = (CheckBox) findViewById(R.id.remember_account_flag);
		
		if(mCheckBox != null)
		{
			// Restores the checkbox from the stored flag each time the screen is created.
			boolean isFlag = SharedPreferencesclass.getAutoLoginFlag(mContext);
			if(isFlag)
			{
				mCheckBox.setChecked(true);
			}
			else
			{
				mCheckBox.setChecked(false);
			}
			mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked)
					{
						mCheckBox.setChecked(true);
					}
					else
					{
						mCheckBox.setChecked(false);
					}
				}
			});
		}
	}
	
	private void initMainUIListener()
	{
		
		// One listener is shared by the back, register, login and forgot-password views, and it
		// dispatches on the clicked view's id.
		myOnClick = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.top_bar_back_btn:
					finish();
					
					break;
					
				case R.id.top_bar_right_btn:
					
					 goToRegistActivity();
					 
					 break;
					 
				//点击登录按钮
				case R.id.btn_login:
					
					loginAction();
					break;
					
				case R.id.forget_password_text:
					
					goToFindPswActivity();
					break;
					
				default:
					break;
				}
			}
		};
		
		if(mLeftBtn != null)
		{
			mLeftBtn.setOnClickListener(myOnClick);
		}
		
		if (mRightBtn != null) {
			mRightBtn.setOnClickListener(myOnClick);
		}
		
		if (mLoginBtn != null) {
			mLoginBtn.setOnClickListener(myOnClick);
		}
		
		if (mFindPsw != null) {
			mFindPsw.setOnClickListener(myOnClick);
		}
		
	}
	
	private void goToRegistActivity()
	{
		// Started without waiting for a result; when the user comes back, onResume runs
		// refreshAccount again.
		Intent it = new Intent(mContext, MyResumeCenterRegisterPage.class);
		
		startActivity(it);
	}
	
	private void goToFindPswActivity()
	{
		Intent it = new Intent(mContext, MyResumeCenterFindPswPage.class);
		
		startActivity(it);
	}
	
	
	/**
	 * Fills the fields from stored values. A null email becomes "", and an empty stored email
	 * falls back to the stored user name: for example, email "" with user name "abc" shows "abc".
	 */
	private void refreshAccount()
	{
		if (mEmailEdit != null) {
			
			String email = SharedPreferencesclass.getEmail(mContext);
			if (email != null) {
				if (email.equals("")) {
					
					String userName = SharedPreferencesclass.getUserName(mContext);
					email = userName; 
				}
				
			}
			else
			{
				email = "";
			}
			
			mEmailEdit.setText(email);
		}
		
		if (mPswEdit != null) {
			
			mPswEdit.setText(SharedPreferencesclass.getPassword(mContext));
		}
	}
	
	private void showProgressDialog() {

		mCustomDialog = new CustomDialog(mContext, "正在登录...");
		if(mCustomDialog != null)
		{
			mCustomDialog.show();
		}
	}

	private void hideProgressDialog() {
		if (mCustomDialog != null && mCustomDialog.isShowing()) {
			mCustomDialog.dismiss();
			mCustomDialog = null;
		}
	}
	
	/*
	 * 广播更新通知
	 */
	private void sendBroadcast()
	{
		// The call below resolves to Context.sendBroadcast(Intent), not to this no-argument
		// method, so it does not recurse.
		Intent it = new Intent(DoctorPersonalInf.updateAction);
		sendBroadcast(it);
	}
	
	/*
	 * 
	 * 登录操作,调用登录接口
	 */
	private void loginAction()
	{
		// Empty email is checked before empty password, so at most one toast is shown and no
		// request starts.
		mEmail = mEmailEdit.getText().toString().trim();
		mPassword = mPswEdit.getText().toString().trim();

		if (mEmail.equals("")) {

			ToastDialog.showToast(mContext, "请输入邮箱/用户名");

		} else if (mPassword.equals("")) {

			ToastDialog.showToast(mContext, "请输入密码");
		} else {

			showProgressDialog();

			// Network I/O runs off the main thread, because Android rejects network calls on the
			// UI thread with NetworkOnMainThreadException.
			new Thread(new Runnable() {
				public void run() {

					String url = https.url16;
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair(
							"param.userName", mEmail));
					params.add(new BasicNameValuePair(
							"param.password", mPassword));


					// A reply of exactly "0" is treated as a transport failure and becomes
					// NET_ERROR.
					String resultStr = http.doPostEx(url, params, mEmail, mPassword, mContext);

					Message msg = mHandler.obtainMessage();
					if (resultStr.equals("0")) {
						msg.what = NET_ERROR;
					} else {

						try {

							JSONObject jsRt = new JSONObject(resultStr);
							// The "user" field holds a JSON string that is parsed a second time
							// below. If the field is missing, getString throws JSONException,
							// which lands in the catch as NET_ERROR.
							String userStr = jsRt
									.getString("user");
							if (userStr == null) {
								msg.what = LOGIN_FAILURE;
							} else {
								JSONObject jo = new JSONObject(userStr);
								int res = jo.getInt("result");
								if (res == 0) {
									// A "result" of 0 means the credentials were accepted. These
									// saves run before loginZhiyou, which builds its request from
									// values read back through SharedPreferencesclass getters.
									new SharedPreferencesclass(
											7, mEmail, mContext);
									new SharedPreferencesclass(
											8, mPassword, mContext);
									new SharedPreferencesclass(
											11, jo.getString("userID"), mContext);
									new SharedPreferencesclass(
											12, jo.getString("email"), mContext);
									new SharedPreferencesclass(
											13, jo.getString("result"), mContext);
									new SharedPreferencesclass(
											14, jo.getString("resID"), mContext);	
									// Each perInfo value re-parses resultStr. A missing perInfo
									// object or key throws and reports NET_ERROR, but the values
									// saved above stay stored.
									new SharedPreferencesclass(
											27, 
											new JSONObject(resultStr).getJSONObject("perInfo").getString("mobileNum"), mContext);
									new SharedPreferencesclass(
											28, 
											new JSONObject(resultStr).getJSONObject("perInfo").getString("relationPhone"), mContext);
									new SharedPreferencesclass(
											29, 
											new JSONObject(resultStr).getJSONObject("perInfo").getString("imNum"), mContext);
									new SharedPreferencesclass(
											30, 
											String.valueOf(new JSONObject(resultStr).getJSONObject("perInfo").getInt("jobFunction1")), mContext);
									new SharedPreferencesclass(33, "2", mContext);
									// The service is started from the worker thread, and
									// Context.startService may be called from any thread.
									mContext.startService(new Intent(mContext, RemindInfoService.class));
									
									new SharedPreferencesclass(
											41, jsRt.getString("forumUserId"), mContext);
									
									// Blocks this worker thread for two more network calls: the
									// profile fetch in getUserInfo and the forum login post.
									String resultCode = loginZhiyou();
									
									// loginZhiyou returns the server's State on success, or "-10"
									// on any failure. So Code "0" with State "2" gives
									// LOGIN_SUCCESS, while any other Code gives "-10" and
									// LOGIN_FAILURE.
									if ("0".equals(resultCode)||"1".equals(resultCode)||"2".equals(resultCode)||"3".equals(resultCode)) {
										//保存论坛登录标志
										SharedPreferencesclass.saveIsBBSLogin(null, "1");
										new SharedPreferencesclass(42, "1",
												mContext);
										new SharedPreferencesclass(44, "1",
												mContext);
										
										msg.what = LOGIN_SUCCESS;
									}else {
										msg.what = LOGIN_FAILURE;
									}
								} else {

									msg.what = LOGIN_FAILURE;
								}

							}

						} catch (JSONException e) {

							msg.what = NET_ERROR;
						}

					}
					
					// Sent on every path, including the catch, so the handler always dismisses the
					// dialog.
					mHandler.sendMessage(msg);
				}
			}).start();
		}
	}
	
	
	/*
	 * 
	 * 登录操作
	 */
	private void loginJiuYi120()
	{
		mUserId = SharedPreferencesclass.getUserID(mContext);
		showProgressDialog();
		
		new Thread(new Runnable() {
			public void run() {
				
				Message msg = new Message();
				
				try {					
					
					String url = https.url42;

					// The credentials are nested under "Param" with the command under "Cmd", and
					// the whole object is sent as a single form field named "Data".
					JSONObject param = new JSONObject();
					JSONObject json = new JSONObject();
					json.put("UserId", mUserId);
					json.put("UserName", mEmail);
					json.put("Password", mPassword);
					
					param.put("Cmd", https.cmd1);
					param.put("Param", json);

					List<NameValuePair> nameValue = new ArrayList<NameValuePair>();
					nameValue.add(new BasicNameValuePair("Data", param.toString()));

					String strResult = http.doPost(url, nameValue);
					
					if (strResult.equals("0")) {
						msg.what = NET_ERROR;
					} else {
						JSONObject mJson = new JSONObject(strResult);
						String resultCode = mJson.getString("Code");
						String resultMsg = mJson.getString("Msg");
						
						// A Code of "0" means success and its Data carries the DoctorId to store.
						// In both outcomes msg.obj carries the server's "Msg" text.
						if ("0".equals(resultCode)) {
							 
                             JSONObject mJs = mJson.getJSONObject("Data");
                             mDoctorId = mJs.getString("DoctorId");
                             
                             new SharedPreferencesclass(
                            		 38, mDoctorId, mContext);
                             
         					ConfigUtils.saveAddTokenId(mContext,2);
         					ConfigUtils.isNeedAddToken(mContext);
         					msg.what = LOGIN_SUCCESS_91120;
						} else {
							msg.what = LOGIN_FAILURE_91120;
						}
						
						msg.obj = resultMsg;
					}

				} catch (JSONException e) {

					e.printStackTrace();
					msg.what = NET_ERROR;
				}
				
				mHandler.sendMessage(msg);
			}
		}).start();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on every return to the screen, so whatever the user typed is replaced by the stored
		// values.
		refreshAccount();
	};
	
	/**
	 * 直接登录智邮
	 */
   private String loginZhiyou(){
	   // "-10" is returned for every failure path: a Code other than "0", a missing field, or an
	   // encoding, network or parse exception.
	   String resultCode = "-10";
	   // getUserInfo catches its own errors, so userInfo may be only partly filled. Any exception
	   // that causes here is caught below and gives "-10".
	   UserInfo userInfo = getUserInfo();

	   try {
		   	JSONObject loginParams = new JSONObject();
		   	loginParams.put("UserId", SharedPreferencesclass.getUserID(mContext));
		   	// The doctor name and the combined province-plus-city address are URL-encoded as UTF-8
		   	// before they go into the JSON. The other fields are sent as they are.
		   	loginParams.put("DoctorName",URLEncoder.encode(userInfo.getUserName(),"utf-8"));
		    loginParams.put("Password", SharedPreferencesclass.getPassword(mContext));
		    loginParams.put("Sex", userInfo.getSex());
		    loginParams.put("Email", userInfo.getEmail());
		    loginParams.put("Hospital",userInfo.getHospital());
		    loginParams.put("TelFix", userInfo.getTelFix());
		    loginParams.put("Tel", userInfo.getTel());
		    loginParams.put("TelExt", userInfo.getTelExt());
		    loginParams.put("Phone", userInfo.getMobile());
			
			// The stored city and province names are turned into ids through XmlParseUtil, using
			// the names read from SharedPreferencesclass.
			String cityId = XmlParseUtil.getCityId(mContext, SharedPreferencesclass.getCityName(mContext));
			String proId = XmlParseUtil.getProvinceId(mContext, SharedPreferencesclass.getProvinceName(mContext));
			
		    loginParams.put("ProvinceId", proId);
		    loginParams.put("CityId", cityId);
		    loginParams.put("HospitalAddress",userInfo.getHospitalAddress());
		    loginParams.put("Longitude", String.valueOf(DoctorApplication.getInstance().getLon()));
		    loginParams.put("Latitude", String.valueOf(DoctorApplication.getInstance().getLat()));
		    loginParams.put("Address", URLEncoder.encode(SharedPreferencesclass.getProvinceName(mContext)+SharedPreferencesclass.getCityName(mContext),"utf-8"));
		    loginParams.put("Platform", PLAT_TYPE);
		    loginParams.put("Token", ConfigUtils.getDevice_tokens(mContext));
		    
		    // DataForApi wraps loginParams with the method name "TelnoNiaLoginBBS" into name-value
		    // pairs for the POST.
		    String result = http.doPost("https://svrapi.api.example/WebServiceMobileClientApi.asmx/Excute", new DataForApi(mContext, "TelnoNiaLoginBBS", loginParams).getNameValuePairWithoutSign());
			   
			JSONObject resultJson = new JSONObject(result);
			resultCode = resultJson.getString("Code");
			// On Code "0" the DoctorId and photo are stored, and the returned State replaces the
			// Code as the result the caller checks.
			if ("0".equals(resultCode)) {
					JSONObject mJs = resultJson.getJSONObject("Data");
					 new SharedPreferencesclass(
		                        		 38, mJs.getString("DoctorId"), mContext);
					 
					 SharedPreferencesclass.saveDocPhoto(mContext, mJs.getString("Photo"));
					 resultCode = mJs.getString("State");
			} else {
					resultCode = "-10";
			} 
		} catch (Exception e) {
			e.printStackTrace();
			resultCode = "-10";
		}
	   return resultCode;
   }
   
   private UserInfo getUserInfo() {
		UserInfo userInfo = new UserInfo();
		
		// Reads "userID" directly from the "search" preferences file, with "" as the default when
		// it is absent.
		String userID =  mContext.getSharedPreferences(
				"search",
				Context.MODE_PRIVATE).getString(
				"userID", "");
		
		String url = https.url10;

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("perParam.myUserID", userID));

		try {
			
            // Authenticates with the email and password read back from SharedPreferencesclass, so
            // it depends on the saves loginAction made before calling loginZhiyou.
            String resultStr = http.doPostEx(url, params,
					SharedPreferencesclass.getEmail(mContext),
					SharedPreferencesclass.getPassword(mContext), mContext);
			
			JSONObject jsRt = new JSONObject(resultStr);
			JSONObject jsInfo = jsRt.getJSONObject("perInfo");
			
            userInfo.setUserName(jsInfo.getString("userName"));
            userInfo.setSex(jsInfo.getString("sex"));
            userInfo.setEmail(jsInfo.getString("email"));
            // These fields are always set to "", so loginZhiyou always sends empty hospital and
            // phone values.
            userInfo.setHospital("");
            userInfo.setTelFix("");
            userInfo.setTel("");
            userInfo.setTelExt("");
            userInfo.setMobile(jsInfo.getString("mobileNum"));
            userInfo.setHospitalAddress("");
            
    		String birthday = jsRt.getJSONObject("perInfo").getString("birthday");
    		// Keeps the text before the first space, for example "X Y" gives "X". With no space,
    		// indexOf returns -1 and substring throws, which leaves the later fields and the
    		// user-name save undone.
    		birthday = birthday.substring(0,birthday.indexOf(" "));
    		userInfo.setBirthday(birthday);
    		userInfo.setDomicile_Name(jsRt.getJSONObject(
					"perInfo").getString(
					"domicile_Name"));
    		userInfo.setDegreeScript(jsRt.getJSONObject(
					"perInfo").getString(
					"degreeScript"));
    		userInfo.setLocation_P(jsRt.getJSONObject(
					"perInfo").getString(
					"location_P"));
    		userInfo.setLocation(jsRt.getJSONObject(
					"perInfo").getString(
					"location"));
    		
    		
    		// The user name is saved last, so it is stored only after every earlier field has
    		// parsed.
    		SharedPreferencesclass.saveUserName(mContext,jsRt.getJSONObject(
					"perInfo").getString(
							"userName"));
		} catch (Exception e) {
			// The exception is only printed, and the caller gets whatever fields were set before
			// the failure.
			e.printStackTrace();
		}

		return userInfo;
	}

}
