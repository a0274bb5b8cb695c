/*
 * Runs a login screen that signs a user into the main account service and then uses the same
 * stored credentials to sign into part-time roles: the nursing ("peihu") role, the doctor
 * ("jiuyi") role, and the "zhiyou" role. Each network call runs on a background thread and reports
 * back by posting a message code to one Handler. That Handler, on the main thread, closes the
 * progress dialog and then updates the views or starts the next screen. The role calls read the
 * user id, name and password that login() writes to SharedPreferences, so they depend on a prior
 * main login. When the user holds neither role, the screen turns into a chooser and then a join
 * form, built from the type and fee lists that loginPeihu cached.
 */
package telnonia.com.cn.tab;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.tauth.Tencent;

import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.asntask.XmlParseUtil;
import telnonia.com.cn.bean.PeihuServiceFee;
import telnonia.com.cn.bean.PeihuType;
import telnonia.com.cn.bean.UserInfo;
import telnonia.com.cn.config.ConfigUtils;
import telnonia.com.cn.newversion.MyResumeCenterFindPswPage;
import telnonia.com.cn.newversion.MyResumeCenterRegisterPage;
import telnonia.com.cn.newversion.MyWeiboBindEmailActivity;
import telnonia.com.cn.newversion.PeihuProtocolActivity;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.ui.base.BaseActivity;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.Util;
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

/**
 * Acts as the single click listener for the title buttons, login, chooser and join controls, and
 * as the checked-change listener for the fee checkboxes built in addFeeLay.
 */
public class UserLoginActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	/**
	 * Keeps this activity as a Context that the worker threads and the Handler use for
	 * preferences, toasts and intents.
	 */
	private Activity activity;
	private Button leftBtn,rightBtn,loginBtn;
	private EditText nameEt,pwdEt;
	private TextView findPwd;
	private String SinaWeibo_Uid = "";
	private Tencent mTencent;
	/**
	 * Hold the trimmed input from the most recent toLogin that passed validation.
	 */
	private String userName,password;
	private CheckBox rememberCb;
	/**
	 * loginType comes from the "type" intent extra. Values 0, 1 and 2 pick the auto-login path in
	 * initData, and 3 sends an already-logged-in user to doZhiyouLogin in toLogin.
	 */
	private int crtPage = -1,loginType = -1;
	
	private RelativeLayout joinLay,linearLoginLay;
	private LinearLayout typeLay,feeLay,docImg,peihuImg,loginInputLay,chooseLay;
	private Button joinBtn,chooseConfirmBtn;
	private CheckBox agreeCheckBox,checkItem;
	private TextView protocolTx,itemView;
	private ImageView rightImg;
	private LinearLayout childLay;
	
	/**
	 * viewList holds the type chips built by addItemView and is scanned by getSelectedIds. cbxList
	 * holds the fee checkboxes in their row order, so a checkbox's tag equals its list index.
	 */
	private List<TextView> viewList;
	private List<CheckBox> cbxList;
	
	/**
	 * Message codes that the worker threads post to handler. Each code has its own case in
	 * handleMessage.
	 */
	private static final int LOGIN_SUCCESS = 1;
	private static final int LOGIN_FAIL = 2;
	private static final int WEIBO_NET_ERROR = 3;
	private static final int WEIBO_HAS_BINED = 4;
	private static final int WEIBO_NON_BINED = 5;
	private static final int WEIBO_SEND_ERROR = 6;
	private static final int LOGIN_PEIHU_SUCCESS = 7;
	private static final int LOGIN_PEIHU_FAIL = 8;
	private static final int GO_TO_JOIN_VIEW = 9;
	private static final int JOIN_PEIHU_SUCCESS = 10;
	private static final int JOIN_PEIHU_FAIL = 11;
	private static final int LOGIN_JIUYI_SUCCESS = 12;
	private static final int BOTH_NO_JOIN = 13;
	private static final int GO_TO_JIUYI_SETTING = 14;
	private static final int LOGIN_ZHIYOU_SUCCESS = 15;
	
	/**
	 * One-based position of the checked fee row, set in onCheckedChanged and sent as PriceClass
	 * when joining; it stays empty until a fee is checked.
	 */
	private String selectPrice = "";
	
	/**
	 * Sent as the Platform field in the role login requests.
	 */
	private final String PLAT_TYPE = "1";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_login);
		activity = this;
		// init must run first because it finds the views and registers the listeners that initData
		// relies on.
		init();
		initData();
	}
	
	/**
	 * Auto-login only runs when the intent asks for it and both the stored user name and the
	 * stored password are non-empty. For example, type=2 with autoLogin=true calls doPeihuLogin,
	 * while any type other than 0, 1 or 2 does nothing.
	 */
	private void initData(){
		if(getIntent() != null){
			loginType = getIntent().getIntExtra("type", -1);
			String email = SharedPreferencesclass.getUserName(activity);
			String psw = SharedPreferencesclass.getPassword(activity);
			// Returning here also skips the field refill below; init has already filled the fields
			// from the same stored values.
			if("".equals(email) || "".equals(psw)){
				return;
			}
			boolean isAutoLogin = getIntent().getBooleanExtra("autoLogin", false);
			if(isAutoLogin){
				switch(loginType){
				case 0:
					doPartTimeJobLogin();
					break;
				case 1:
					doJiuyiLogin();
					break;
				case 2:
					doPeihuLogin();
					break;
				}
			}
		}
		// The name field is filled from the stored email, while the early-return check above reads
		// the stored user name, which is a separate preference.
		if(nameEt != null){
			nameEt.setText(SharedPreferencesclass.getEmail(activity));
		}
		if(pwdEt != null){
			pwdEt.setText(SharedPreferencesclass.getPassword(activity));
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the dynamically built chip and checkbox lists so they do not outlive the views
		// they belong to.
		if(viewList != null){
			viewList.clear();
			viewList = null;
		}
		if(cbxList != null){
			cbxList.clear();
			cbxList = null;
		}
	}

	private void init() {
		leftBtn = (Button) this.findViewById(R.id.title_back_btn);
		leftBtn.setBackgroundResource(R.drawable.back_btn_selector);
		rightBtn = (Button) this.findViewById(R.id.title_right_btn);
		rightBtn.setText(R.string.resume_btn_regist);
		rightBtn.setVisibility(View.VISIBLE);
		
		nameEt = (AutoCompleteTextView) this.findViewById(R.id.et_login_name);
		pwdEt = (EditText) this.findViewById(R.id.et_login_pw);
		loginBtn = (Button) this.findViewById(R.id.btn_login);
		findPwd = (TextView) this.findViewById(R.id.forget_password_text);
		rememberCb = (CheckBox) this.findViewById(R.id.auto_login_flag);
		// The checkbox mirrors the stored auto-login flag; the LOGIN_SUCCESS case writes the flag
		// back from the checkbox.
		boolean isAuto = SharedPreferencesclass.getAutoLoginFlag(activity);
		if(isAuto){//是否自动登录
			rememberCb.setChecked(true);
		}else{
			rememberCb.setChecked(false);
		}
		nameEt.setText(SharedPreferencesclass.getEmail(activity));
		pwdEt.setText(SharedPreferencesclass.getPassword(activity));
		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		findPwd.setOnClickListener(this);
		// Reuses the static Tencent instance owned by HomeActivity instead of creating one here.
		mTencent = HomeActivity.mTencent;
		if(crtPage == 5){
			((TextView) findViewById(R.id.fragment_title)).setText(R.string.part_time_login);
		}else{
			((TextView) findViewById(R.id.fragment_title)).setText(R.string.user_login);
		}
	}
	
	@Override
	public void onClick(View view) {
		// The join, protocol, chooser and right-image ids only get this listener once showJoinView
		// or showChooseView has run.
		switch (view.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.title_right_btn://突进注册 页面
			Intent it = new Intent(activity,MyResumeCenterRegisterPage.class);
			startActivity(it);
			break;
		case R.id.btn_login:// 登录
			toLogin();
			break;
		case R.id.forget_password_text:
			Intent intent = new Intent(activity, MyResumeCenterFindPswPage.class);
			startActivity(intent);
			break;
		case R.id.peihu_protocol_text:
			Intent mIntent = new Intent(activity,PeihuProtocolActivity.class);
			startActivity(mIntent);
			break;
		case R.id.join_btn:
			joinPeihu();
			break;
		case R.id.title_right_img:
			gotoDoctorPage();
			break;
		case R.id.choose_peihu_img:
			showJoinView();
			break;
		case R.id.choose_doctor_img:
			// The activity start is wrapped so that a failure to launch is only printed and does
			// not end the screen.
			try{
				startActivity(new Intent(activity,DoctorBasicInfActivity.class));
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		}
	}
	/**
	 * Compares the typed credentials with the ones stored in the "search" preferences. If the user
	 * has changed, two counters are reset and a full server login runs. Otherwise the main login
	 * is skipped and only the part-time step runs. For example, if the same user and password are
	 * entered and the stored result is "0", loginType 3 goes to doZhiyouLogin and loginType 0 only
	 * continues when no last part-time login is recorded.
	 */
	private void toLogin() {

		if (checkUserNameAndPwd()) {
			userName = nameEt.getText().toString().trim();
			password = pwdEt.getText().toString().trim();
			
			//先去判断 登录人是否发生改变。
			SharedPreferences shares = activity
					.getSharedPreferences("search", activity.MODE_PRIVATE);
			String count = shares.getString("count", "");// 获取登录名
			String pasword = shares.getString("password", "");
			// A change in either the name or the password counts as a different user, so both
			// reset calls run.
			if(!userName.equals(count)||!password.equals(pasword)){
				//登录人发生改变。将面试条数 和 谁看过我的简历 清零
				Log.d("service","登录人 改变 面试条数 谁看过我的简历清零");
				new SharedPreferencesclass(16,"0", activity);
				new SharedPreferencesclass(17,"0", activity);
			}

			// A full login runs when isLogined reports no prior success, even if the same
			// credentials are typed again.
			if(!isLogined() || !userName.equals(count) || !password.equals(pasword)){
				login(userName, password);
			}else{
				// With loginType 0, doPartTimeJobLogin runs only when the last part-time login
				// value is empty; after a nurse or doctor success that value is "1" or "0", and
				// then nothing happens.
				if(loginType == 0){//兼职人员登录
					String lastLogin = SharedPreferencesclass.getLastPartTimeJobLogin(activity);
					if("".equals(lastLogin)){
						doPartTimeJobLogin();
					}
				}else if(loginType == 3){//职友登录
					doZhiyouLogin();
				}else{
					doPartTimeJobLogin();
				}
			}
			
		}

	}
	
	/**
	 * 正常登录
	 */
	private void login(final String username,final String password){
		// The dialog opened here is closed by handleMessage, which runs for whichever code the
		// thread posts.
		showProgressDialog("正在登录...");
		new Thread(new Runnable() {
			public void run() {

				String url =https.url16;
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// body参数信息
				params.add(new BasicNameValuePair("param.userName", username));
				params.add(new BasicNameValuePair("param.password", password));
				// A null result or the literal "0" from doPostEx is treated as a network failure
				// and leads to LOGIN_FAIL.
				String result = http.doPostEx(url, params,username,password,activity);
				boolean isSuccess = false;
				if(null != result&&!"0".equals(result)){
					try {
						JSONObject json =new JSONObject(result);
						String userStr = json.getString("user");
						System.out.println("++++++++++++++++++++userStr="+userStr);
						// The "user" field holds a JSON text that is parsed a second time; the
						// string "null" or an empty value means the login failed.
						if(userStr!=null&&!"".equals(userStr)&&!"null".equals(userStr)){
							JSONObject jo=new JSONObject(userStr);
							if(jo.getInt("result")== 0){//0代表登陆成功

								// These stored values are what getUserID, getEmail and getPassword
								// later return to loginPeihu, loginJiuyi, loginZhiyou and
								// joinPeihu.
								new SharedPreferencesclass(7, username, activity);// 用户邮箱
								new SharedPreferencesclass(8, password,
										activity);// 密码
								new SharedPreferencesclass(11,
										jo.getString("userID"), activity);// ID值
								
								new SharedPreferencesclass(12,
										jo.getString("perName"),
										activity);//当前登录人
								// The display name is also saved through saveUserName, which
								// loginPeihu and joinPeihu send as UserName.
								SharedPreferencesclass.saveUserName(activity, jo.getString("perName"));
								new SharedPreferencesclass(13,
										jo.getString("result"),
										activity);
								new SharedPreferencesclass(14,
										jo.getString("resID"),
										activity);
								// 获取手机号码
								new SharedPreferencesclass(
										27,
										new JSONObject(result).getJSONObject(
												"perInfo").getString(
												"mobileNum"), activity);
								// 获取关系电话
								new SharedPreferencesclass(
										28,
										new JSONObject(result).getJSONObject(
												"perInfo").getString(
												"relationPhone"), activity);
								
								new SharedPreferencesclass(
										29,
										new JSONObject(result).getJSONObject(
												"perInfo").getString(
												"imNum"), activity);

								new SharedPreferencesclass(
										33,
										"2",activity);
								new SharedPreferencesclass(
										30,
										new JSONObject(result).getJSONObject(
												"perInfo").getInt("jobFunction1")+"",
												activity);
								// The reminder service is started only after every field above has
								// been stored without an exception.
								activity.startService(new Intent(activity, RemindInfoService.class));
								isSuccess = true;
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
						String mes = e.getMessage();
						Log.e("---error---", "-"+mes);
					}
				}
				// Exactly one message is posted per attempt, which makes sure the progress dialog
				// gets dismissed.
				if(isSuccess){
					handler.sendEmptyMessage(LOGIN_SUCCESS);
				}else{
					handler.sendEmptyMessage(LOGIN_FAIL);
				}
			}
		
		}).start();
	}


	/**
	 * Created during field initialization on the main thread, so its messages are handled on the
	 * UI thread. The dialog is dismissed before every case, including codes posted by doJiuyiLogin
	 * and doZhiyouLogin, which open no dialog.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
			case LOGIN_SUCCESS:// 登录成功
				// The remember choice is persisted only after a successful server login.
				if (rememberCb.isChecked())
					new SharedPreferencesclass(19, "true", activity);// 设置自动登录
				else
					new SharedPreferencesclass(19, "false", activity);
				// Moves on to the role logins, which open a new progress dialog of their own.
				try {
					doPartTimeJobLogin();
				} catch (Exception e) {
				}
				break;
			case BOTH_NO_JOIN:
				showChooseView();
				break;
			// Marks the stored login result as "-1" through the same slot that holds the server's
			// result on success, and turns auto-login off.
			case LOGIN_FAIL:// 登录失败
				showToastMsg(activity.getResources().getString(
						R.string.login_network_err));
				new SharedPreferencesclass(13,
						String.valueOf(-1), activity);
				new SharedPreferencesclass(19, "false", activity);
				break;
			case WEIBO_NET_ERROR:// 网络错误
				ToastDialog.showToast(activity, "网络出现问题");
				break;
			// Opens the email-binding screen with the stored Weibo id and "sina" as the type.
			case WEIBO_NON_BINED:// 微博未绑定
				Intent it = new Intent(activity,
						MyWeiboBindEmailActivity.class);
				it.putExtra("WeiboId", SinaWeibo_Uid);
				it.putExtra("WeiboType", "sina");
				it.putExtra("from", "0");
				 activity.startActivity(it);
				break;
			case WEIBO_HAS_BINED:// 微博已绑定
				new SharedPreferencesclass(13,
						String.valueOf(0), activity);
				activity.startService(new Intent(activity, RemindInfoService.class));
				finish();
				break;
			case WEIBO_SEND_ERROR:// 验证失败，请稍后重试！
				ToastDialog.showToast(activity, "验证失败，请稍后重试");
				break;
			// Records "1" as the last part-time login, which makes toLogin skip the role step for
			// loginType 0 next time.
			case LOGIN_PEIHU_SUCCESS:
				try{
					((TextView) findViewById(R.id.fragment_title)).setText(R.string.user_login);
					startActivity(new Intent(activity, PeihuActivity.class));
					SharedPreferencesclass.saveLastPartTimeJobLogin(activity, "1");
					ToastDialog.showToast(activity, "来到兼职陪护");
					finish();
				}catch(Exception e){
				}
				
				break;
			case LOGIN_PEIHU_FAIL:
				// These cases expect msg.obj to carry the text to show; joinPeihu sets it for
				// JOIN_PEIHU_FAIL.
				ToastDialog.showToast(activity, msg.obj.toString());
				break;
			case GO_TO_JOIN_VIEW:
				showJoinView();
				break;
			case JOIN_PEIHU_SUCCESS:
				gotoPeihu();
				break;
			case JOIN_PEIHU_FAIL:
				ToastDialog.showToast(activity, msg.obj.toString());
				break;
			case GO_TO_JIUYI_SETTING:
				try{
					startActivity(new Intent(activity, DoctorBasicInfActivity.class));
					finish();
				}catch(Exception e){
					
				}
				break;
			// Records "0" as the last part-time login, in contrast with the "1" written for the
			// nurse role.
			case LOGIN_JIUYI_SUCCESS:
				try{
					startActivity(new Intent(activity,DoctorNurseActivity.class));
					ToastDialog.showToast(activity, "来到私人医生");
					SharedPreferencesclass.saveLastPartTimeJobLogin(activity, "0");
					finish();
				}catch(Exception e){
					
				}
				break;
			case LOGIN_ZHIYOU_SUCCESS:
				try{
					finish();
				}catch(Exception e){
					
				}
				break;
			}
		}

	};

	/**
	 * Returns true only when both trimmed fields are non-empty, and shows a toast naming the first
	 * empty field.
	 */
	public boolean checkUserNameAndPwd() {
		boolean flag = false;
		if (nameEt.getText().toString().trim().equals("")) {
			showToastMsg("邮箱/用户名不能为空！");
		} else if (pwdEt.getText().toString().trim().equals("")) {
			showToastMsg("密码不能为空！");
		} else{
			flag = true;
		}
		return flag;
	}

	public void showToastMsg(String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 兼职人员登录
	 */
	private void doPartTimeJobLogin(){
		showProgressDialog("正在登录...");
		new Thread(){
			public void run(){
				String phRt = loginPeihu();
				if("1".equals(phRt)){//兼职登录失败
					handler.sendEmptyMessage(LOGIN_FAIL);
				}else if("-1".equals(phRt)){//此人不是陪护，则登录私人医生，私人医生的登录结果和资格结果放在同一个字段中赋值返回
					phRt = loginJiuyi();
					if("3".equals(phRt)){//职友身份
						handler.sendEmptyMessage(LOGIN_JIUYI_SUCCESS);
						// The doctor state is saved so that gotoDoctorPage can later decide
						// between the doctor screen, the settings screen, or a fresh doctor login.
						SharedPreferencesclass.saveDocState(activity, "3");
					}else if("0".equals(phRt)||"1".equals(phRt)||"2".equals(phRt)){//此人不是陪护，也不是医生
						SharedPreferencesclass.saveDocState(activity, phRt);
						handler.sendEmptyMessage(BOTH_NO_JOIN);
					}else{//登录失败
						handler.sendEmptyMessage(LOGIN_FAIL);
					}
				}else if("0".equals(phRt)){//此人是陪护
					handler.sendEmptyMessage(LOGIN_PEIHU_SUCCESS);
				}
			}
		}.start();
	}
	
	/**
	 * 医生身份的登录
	 */
	private void doJiuyiLogin(){
		new Thread(){
			public void run(){
				String resultCode = loginJiuyi();
				if("3".equals(resultCode)){//职友身份
					handler.sendEmptyMessage(LOGIN_JIUYI_SUCCESS);
					SharedPreferencesclass.saveDocState(activity, "3");
				}else if("0".equals(resultCode)||"1".equals(resultCode)){
					handler.sendEmptyMessage(GO_TO_JIUYI_SETTING);
					SharedPreferencesclass.saveDocState(activity, resultCode);
				}else if("2".equals(resultCode)){
					handler.sendEmptyMessage(LOGIN_JIUYI_SUCCESS);
					SharedPreferencesclass.saveDocState(activity, "2");
				}else{//登录失败
					handler.sendEmptyMessage(LOGIN_FAIL);
				}
			}
		}.start();
	}
	
	/**
	 * 陪护登录
	 */
	private void doPeihuLogin(){
		// The title is changed on the calling thread, so this must be called from the UI thread,
		// as initData does.
		showProgressDialog("正在登录...");
		((TextView) findViewById(R.id.fragment_title)).setText(R.string.peihu_login);
		new Thread(){
			public void run(){
				String resultCode = loginPeihu();
				if("1".equals(resultCode)){//登录失败
					handler.sendEmptyMessage(LOGIN_FAIL);
				}else if("-1".equals(resultCode)){//此人不是陪护
					handler.sendEmptyMessage(GO_TO_JOIN_VIEW);
				}else if("0".equals(resultCode)){//此人是陪护
					handler.sendEmptyMessage(LOGIN_PEIHU_SUCCESS);
				}
			}
		}.start();
	}
	
	/**
	 * 职友身份登录
	 */
	private void doZhiyouLogin() {
		new Thread() {
			public void run() {
				String resultCode = loginZhiyou();
				if ("0".equals(resultCode) || "1".equals(resultCode) || "2".equals(resultCode) || "3".equals(resultCode)) {// 登录成功
					SharedPreferencesclass.saveIsBBSLogin(activity, "1");
					handler.sendEmptyMessage(LOGIN_ZHIYOU_SUCCESS);
				} else {// 登录失败
					handler.sendEmptyMessage(LOGIN_FAIL);
				}
			}
		}.start();
	}
	
	/**
	 * 登录职友
	 * @return
	 */
	private String loginZhiyou(){
		UserInfo userInfo = getUserInfo();
		String resultCode = "-10";
		try{
			JSONObject jsonObject2 = new JSONObject();
			jsonObject2.put("UserId", SharedPreferencesclass.getUserID(activity));
			jsonObject2.put("DoctorName", URLEncoder.encode(userInfo.getUserName(), "utf-8"));
			jsonObject2.put("Password", SharedPreferencesclass.getPassword(activity));
			jsonObject2.put("Sex", userInfo.getSex());
			jsonObject2.put("Email", userInfo.getEmail());
			jsonObject2.put("Hospital", userInfo.getHospital());
			jsonObject2.put("TelFix", userInfo.getTelFix());
			jsonObject2.put("Tel", userInfo.getTel());
			jsonObject2.put("TelExt", userInfo.getTelExt());
			jsonObject2.put("Phone", userInfo.getMobile());
			// Province and city ids are looked up from the stored names through XmlParseUtil.
			String cityId = XmlParseUtil.getCityId(activity,SharedPreferencesclass.getCityName(activity));
			String proId = XmlParseUtil.getProvinceId(activity,SharedPreferencesclass.getProvinceName(activity));
			jsonObject2.put("ProvinceId", proId);
			jsonObject2.put("CityId", cityId);
			jsonObject2.put("HospitalAddress", userInfo.getHospitalAddress());
			jsonObject2.put("Longitude", String.valueOf(DoctorApplication.getInstance().getLon()));
			jsonObject2.put("Latitude", String.valueOf(DoctorApplication.getInstance().getLat()));
			jsonObject2.put("Address", URLEncoder.encode(SharedPreferencesclass.getProvinceName(activity)+SharedPreferencesclass.getCityName(activity), "utf-8"));
			jsonObject2.put("Platform",PLAT_TYPE);
			jsonObject2.put("Token", ConfigUtils.getDevice_tokens(activity));
			DataForApi data = new DataForApi(activity, "TelnoNiaLoginBBS", jsonObject2);
			List<NameValuePair> par = data.getNameValuePairWithoutSign();
			String result = http.doPost("https://api.example/WebServiceMobileClientApi.asmx/Excute", par);
			
			JSONObject jo3 = new JSONObject(result);
			resultCode = jo3.getString("Code");
			if("0".equals(resultCode)){
				JSONObject mJs = jo3.getJSONObject("Data");
				new SharedPreferencesclass(38, mJs.getString("DoctorId"),activity);
				SharedPreferencesclass.saveDocPhoto(activity, mJs.getString("Photo"));
				resultCode = mJs.getString("State");
			}else{
				resultCode = "-10";
			}
		}catch(Exception e){
			e.printStackTrace();
			resultCode = "-10";
		}
		return resultCode;
	}
	
	/**
	 * 登录陪护
	 * @return
	 */
	private String loginPeihu(){
		String resultCode = "-10";
		try{
			JSONObject jsonObject2 = new JSONObject();
			jsonObject2.put("MyUserId", SharedPreferencesclass.getUserID(activity));
			jsonObject2.put("UserName", SharedPreferencesclass.getUserName(activity));
			jsonObject2.put("Password", SharedPreferencesclass.getPassword(activity));
			String cityId = XmlParseUtil.getCityId(activity,SharedPreferencesclass.getCityName(activity));
			String proId = XmlParseUtil.getProvinceId(activity,SharedPreferencesclass.getProvinceName(activity));
			jsonObject2.put("ProvinceId", proId);
			jsonObject2.put("CityId", cityId);
			jsonObject2.put("Longitude", String.valueOf(DoctorApplication.getInstance().getLon()));
			jsonObject2.put("Latitude", String.valueOf(DoctorApplication.getInstance().getLat()));
			jsonObject2.put("Address", SharedPreferencesclass.getProvinceName(activity)+SharedPreferencesclass.getCityName(activity));
			jsonObject2.put("Platform",PLAT_TYPE);
			jsonObject2.put("Token", ConfigUtils.getDevice_tokens(activity));
			DataForApi data = new DataForApi(activity, "LoginForTelnoNia", jsonObject2);
			List<NameValuePair> par = data.getNameValuePairWithoutSign();
			String result = http.doPost("https://api.example/WebServiceMobileClientApi.asmx/ExecuteNurseService", par);
			
			JSONObject jo3 = new JSONObject(result);
			resultCode = jo3.getString("Code");
			// Data is read before the code is checked, so a response without a Data object ends in
			// the catch and returns "1".
			JSONObject data2 = jo3.getJSONObject("Data");
			if ("0".equals(resultCode)) {// 此人是陪护
				ConfigUtils.saveNurId(activity, data2.getString("NurseId"));
				ConfigUtils.saveUserAdress(activity, data2.getString("Address"));
				ConfigUtils.saveLoginage(activity, data2.getString("Age"));
				ConfigUtils.saveLoginemail(activity, data2.getString("Email"));
				ConfigUtils.saveUserPhone(activity, data2.getString("MobilePhone"));
				ConfigUtils.saveUserIntrodution(activity, data2.getString("Introdution"));
				ConfigUtils.saveGender(activity, data2.getString("Gender"));
				ConfigUtils.saveGende(activity, data2.getString("Grade"));
				ConfigUtils.saveUserLongitude(activity, data2.getString("Longitude"));
				ConfigUtils.saveUserLatitude(activity, data2.getString("Latitude"));
				ConfigUtils.saveName(activity, data2.getString("Name"));
				ConfigUtils.saveRanking(activity, data2.getString("Ranking"));
				ConfigUtils.saveNativePlace(activity, data2.getString("NativePlace"));
				ConfigUtils.savePrice(activity, data2.getString("Price"));
				ConfigUtils.saveSkilled(activity, data2.getString("Skilled"));
				ConfigUtils.saveState(activity, data2.getString("State"));
				ConfigUtils.saveWorkage(activity, data2.getString("WorkAge"));
				ConfigUtils.savePortraiturl(activity, data2.getString("PortraitUrl"));
				ConfigUtils.saveServiceCount(activity, data2.getString("ServiceCount"));
				ConfigUtils.SaveCanOrder(activity, data2.getString("CanOrder"));
				//个人信息登录成功
				ConfigUtils.saveAddTokenId(activity, 2);
				ConfigUtils.isNeedAddToken(activity);
				// Marks the role login as done; joinPeihu sets the same status after a successful
				// join.
				ConfigUtils.saveLoginStatus(activity, 1);
			}else if("-1".equals(resultCode)){//此人不是陪护，保存陪护类型和服务费
				SharedPreferencesclass.savePeihuTypeList(activity, data2.getString("TypeList"));
				SharedPreferencesclass.savePeihuServiceFeeList(activity, data2.getString("ServiceFeeList"));
			}else{
				resultCode = "1";
			}
		}catch(Exception e){
			e.printStackTrace();
			resultCode = "1";
		}
		return resultCode;
	}
	
	/**
	 * 登录私人医生
	 * @return
	 */
	private String loginJiuyi(){
		String resultCode = "-10";
		try{
			String url = https.url42;
			JSONObject json = new JSONObject();
			json.put("UserId", SharedPreferencesclass.getUserID(activity));
			json.put("UserName", SharedPreferencesclass.getEmail(activity));
			json.put("Password", SharedPreferencesclass.getPassword(activity));
			DataForApi dataForApi = new DataForApi(activity,https.cmd1,json);
			String strResult = http.doPost(url,dataForApi.getNameValuePairWithoutSign());
			JSONObject jsRt = new JSONObject(strResult);
			resultCode = jsRt.getString("Code");
			if("0".equals(resultCode)){
				JSONObject mJs = jsRt.getJSONObject("Data");
				new SharedPreferencesclass(38, mJs.getString("DoctorId"),activity);
				ConfigUtils.saveAddTokenId(activity, 2);
				ConfigUtils.isNeedAddToken(activity);
				resultCode = mJs.getString("State");
			}
		}catch(JSONException e){
			resultCode = "-10";
		}
		return resultCode;
	}
	
	/**
	 * Any stored result other than "-1" counts as logged in, and a missing key falls back to "-1".
	 * For example, a stored "0" returns true.
	 */
	private boolean isLogined(){
		SharedPreferences shares = activity
				.getSharedPreferences("search", activity.MODE_PRIVATE);
		String count = shares.getString("result", "-1");// 获取登录结果
		boolean isLogined = true;
		if("-1".equals(count)){
			isLogined = false;
		}
		return isLogined;
	}
	
	/**
	 * 显示加入陪护界面
	 */
	private void showJoinView(){
		chooseLay = (LinearLayout)findViewById(R.id.choose_lay);
		loginInputLay = (LinearLayout)findViewById(R.id.login_input);
		linearLoginLay = (RelativeLayout)findViewById(R.id.linear_login_auto);
		joinLay = (RelativeLayout)findViewById(R.id.join_lay);
		typeLay = (LinearLayout)findViewById(R.id.type_lay);
		feeLay = (LinearLayout)findViewById(R.id.fee_lay);
		joinBtn = (Button)findViewById(R.id.join_btn);
		agreeCheckBox = (CheckBox)findViewById(R.id.peihu_protocol_chectbox);
		protocolTx = (TextView)findViewById(R.id.peihu_protocol_text);
		rightImg = (ImageView)findViewById(R.id.title_right_img);
		((TextView) findViewById(R.id.fragment_title)).setText(R.string.join_peihu);
		chooseLay.setVisibility(View.GONE);
		loginInputLay.setVisibility(View.GONE);
		linearLoginLay.setVisibility(View.GONE);
		loginBtn.setVisibility(View.GONE);
		joinLay.setVisibility(View.VISIBLE);
		rightBtn.setVisibility(View.GONE);
		rightImg.setVisibility(View.VISIBLE);
		joinBtn.setOnClickListener(this);
		rightImg.setOnClickListener(this);
		protocolTx.setOnClickListener(this);
		initTypeView(typeLay);
		initPriceView(feeLay);
	}
	
	/**
	 * 陪护或者私人医生选择
	 */
	private void showChooseView(){
		loginInputLay = (LinearLayout)findViewById(R.id.login_input);
		linearLoginLay = (RelativeLayout)findViewById(R.id.linear_login_auto);
		joinLay = (RelativeLayout)findViewById(R.id.join_lay);
		chooseLay = (LinearLayout)findViewById(R.id.choose_lay);
		docImg = (LinearLayout)chooseLay.findViewById(R.id.choose_doctor_img);
		peihuImg = (LinearLayout)chooseLay.findViewById(R.id.choose_peihu_img);

		((TextView) findViewById(R.id.fragment_title)).setText(R.string.select_part_time_job);
		if(rightBtn != null){
			rightBtn.setVisibility(View.GONE);
		}
		loginInputLay.setVisibility(View.GONE);
		linearLoginLay.setVisibility(View.GONE);
		loginBtn.setVisibility(View.GONE);
		joinLay.setVisibility(View.GONE);
		chooseLay.setVisibility(View.VISIBLE);
		docImg.setOnClickListener(this);
		peihuImg.setOnClickListener(this);
	}
	
	/**
	 * Index 0 is the doctor tile and 1 is the nurse tile. Selecting one clears the other, and
	 * tapping a selected tile deselects it.
	 */
	private void setChooseSelected(int index){
		switch(index){
		case 0:
			if(!docImg.isSelected()){
				docImg.setSelected(true);
				peihuImg.setSelected(false);
			}else{
				docImg.setSelected(false);
			}
			break;
		case 1:
			if(!peihuImg.isSelected()){
				peihuImg.setSelected(true);
				docImg.setSelected(false);
			}else{
				peihuImg.setSelected(false);
			}
			break;
		}
	}
	/**
	 * 加入陪护
	 */
	private void joinPeihu(){
		String[] infStr = getSelectedIds();
		final String selectIds = infStr[0];
		final String count = infStr[1];
		if("0".equals(count)){
			ToastDialog.showToast(activity, "请选择您擅长的陪护类型");
		}else{
			showProgressDialog("正在加入...");
			new Thread(){
				public void run(){
					Message msg = handler.obtainMessage();
					String resultMsg ="";
					boolean isSuccess = false;
					UserInfo userInfo = getUserInfo();
					try {
						JSONObject json = new JSONObject();
						json.put("MyUserId", SharedPreferencesclass.getUserID(activity));
						json.put("UserName", SharedPreferencesclass.getUserName(activity));
						json.put("Password", SharedPreferencesclass.getPassword(activity));
						json.put("Mobile", userInfo.getMobile());
						json.put("Sex", userInfo.getSex());
						json.put("Birthday", userInfo.getBirthday());
						json.put("NativePlace", userInfo.getDomicile_Name());
						 // Work age is always sent as "0" and the degree text is taken from the
						 // fetched profile.
						 json.put("WorkAge", "0");
						 json.put("Degree",userInfo.getDegreeScript());
						
						json.put("NurseTypeIds", selectIds);
						json.put("NurseTypeCount", count);
						String cityId = XmlParseUtil.getCityId(activity,SharedPreferencesclass.getCityName(activity));
						String proId = XmlParseUtil.getProvinceId(activity,SharedPreferencesclass.getProvinceName(activity));
						json.put("ProvinceId", proId);
						json.put("CityId", cityId);
						json.put("Longitude", String.valueOf(DoctorApplication.getInstance().getLon()));
						json.put("Latitude", String.valueOf(DoctorApplication.getInstance().getLat()));
						json.put("Address", SharedPreferencesclass.getProvinceName(activity)+SharedPreferencesclass.getCityName(activity));
						// If no fee row was checked, PriceClass is sent empty.
						json.put("PriceClass", selectPrice);
						json.put("Introdution", userInfo.getIntroduction());
						json.put("Photo", SharedPreferencesclass.getDocPhoto(activity));
						DataForApi data = new DataForApi(activity, "JoinPeihu", json);
						List<NameValuePair> par = data.getNameValuePairWithoutSign();
						String result = http.doPost("https://api.example/WebServiceMobileClientApi.asmx/ExecuteNurseService", par);
						JSONObject jsRt = new JSONObject(result);
						// Msg is read before Code is checked, so the server's own message is what
						// the toast shows on a non-zero Code.
						resultMsg = jsRt.getString("Msg");
						if("0".equals(jsRt.getString("Code"))){
							isSuccess = true;
							JSONObject jsDt = jsRt.getJSONObject("Data");
							ConfigUtils.saveNurId(activity, jsDt.getString("NurseId"));
							ConfigUtils.saveUserAdress(activity, jsDt.getString("Address"));
							ConfigUtils.saveLoginage(activity, jsDt.getString("Age"));
							ConfigUtils.saveLoginemail(activity, jsDt.getString("Email"));
							ConfigUtils.saveUserPhone(activity, jsDt.getString("MobilePhone"));
							ConfigUtils.saveUserIntrodution(activity, jsDt.getString("Introdution"));
							ConfigUtils.saveBalance(activity, jsDt.getString("Balance"));
							ConfigUtils.saveGender(activity, jsDt.getString("Gender"));
							ConfigUtils.saveGende(activity, jsDt.getString("Grade"));
							ConfigUtils.saveUserLongitude(activity, jsDt.getString("Longitude"));
							ConfigUtils.saveUserLatitude(activity, jsDt.getString("Latitude"));
							ConfigUtils.saveName(activity, jsDt.getString("Name"));
							ConfigUtils.saveRanking(activity, jsDt.getString("Ranking"));
							ConfigUtils.saveNativePlace(activity, jsDt.getString("NativePlace"));
							ConfigUtils.savePrice(activity, jsDt.getString("Price"));
							ConfigUtils.saveSkilled(activity, jsDt.getString("Skilled"));
							ConfigUtils.saveState(activity, jsDt.getString("State"));
							ConfigUtils.saveWorkage(activity, jsDt.getString("WorkAge"));
							ConfigUtils.savePortraiturl(activity, jsDt.getString("PortraitUrl"));
							ConfigUtils.saveServiceCount(activity, jsDt.getString("ServiceCount"));
							ConfigUtils.SaveCanOrder(activity, jsDt.getString("CanOrder"));
							ConfigUtils.saveAddTokenId(activity, 2);
							ConfigUtils.isNeedAddToken(activity);
							ConfigUtils.saveLoginStatus(activity, 1);//加入兼职成功，设置登录状态为已登录
						}
					} catch (Exception e) {
						e.printStackTrace();
						resultMsg ="加入陪护失败";
					}
					if(isSuccess){
						handler.sendEmptyMessage(JOIN_PEIHU_SUCCESS);
					}else{
						msg.obj = resultMsg;
						msg.what = JOIN_PEIHU_FAIL;
						handler.sendMessage(msg);
					}
				}
			}.start();
		}
	}
	
	/**
	 * 获取个人信息
	 */
	private UserInfo getUserInfo(){
		UserInfo userInfo = new UserInfo();
		SharedPreferences shares = activity.getSharedPreferences("search", activity.MODE_PRIVATE);
		String userID = shares.getString("userID", "");
		String url = https.url10;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("perParam.myUserID", userID));
		try{
			String result = http.doPostEx(url, params, SharedPreferencesclass.getEmail(activity), SharedPreferencesclass.getPassword(activity), activity);
			JSONObject jsRt = new JSONObject(result);
			userInfo.setMobile(jsRt.getJSONObject("perInfo").getString("mobileNum"));
			userInfo.setSex(jsRt.getJSONObject("perInfo").getString("sex"));
			String birthday = jsRt.getJSONObject("perInfo").getString("birthday");
			// Everything before the first space is kept. A value with no space makes indexOf
			// return -1, so substring throws, and the remaining fields stay unset.
			birthday = birthday.substring(0, birthday.indexOf(" "));//只保留日期部分
			userInfo.setBirthday(birthday);
			userInfo.setDomicile_Name(jsRt.getJSONObject("perInfo").getString("domicile_Name"));
			userInfo.setDegreeScript(jsRt.getJSONObject("perInfo").getString("degreeScript"));
			userInfo.setLocation_P(jsRt.getJSONObject("perInfo").getString("location_P"));
			userInfo.setLocation(jsRt.getJSONObject("perInfo").getString("location"));
			userInfo.setIntroduction(jsRt.getJSONObject("perInfo").getString("selfDescription"));
			// Overwrites the stored user name that loginPeihu and joinPeihu later send as
			// UserName.
			SharedPreferencesclass.saveUserName(activity, jsRt.getJSONObject("perInfo").getString("userName"));
		}catch(Exception e){
			e.printStackTrace();
		}
		return userInfo;
	}
	
	/**
	 * 加入成功后，显示陪护界面
	 */
	private void gotoPeihu(){
		loginInputLay = (LinearLayout)findViewById(R.id.login_input);
		linearLoginLay = (RelativeLayout)findViewById(R.id.linear_login_auto);
		joinLay = (RelativeLayout)findViewById(R.id.join_lay);
		joinBtn = (Button)findViewById(R.id.join_btn);
		loginInputLay.setVisibility(View.VISIBLE);
		linearLoginLay.setVisibility(View.VISIBLE);
		loginBtn.setVisibility(View.VISIBLE);
		joinLay.setVisibility(View.GONE);
		try{
			startActivity(new Intent(activity, PeihuActivity.class));
			finish();
		}catch(Exception e){
			
		}
	}
	
	private void gotoChoosedPage(){
	}
	
	/**
	 * 初始化陪护类型
	 */
	private void initTypeView(LinearLayout layout){
		List<PeihuType> list = SharedPreferencesclass.getPeihuTypeList(activity);
		if(list !=null){
			if(layout != null){
				layout.removeAllViews();
			}
			viewList = new ArrayList<TextView>();
			int size = 0;
			try{
				size = list.size();
				if(size > 0){
					int len = (size/3)+(size%3 == 0 ? 0:1);//一行3个字段，计算行数
					for(int i=0;i<len;i++){
						addChildLay(layout, size, i, list);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
					
		}
	}
	
	/**
	 * 初始化收费标准
	 */
	private void initPriceView(LinearLayout layout){
		List<PeihuServiceFee> list = SharedPreferencesclass.getServiceFeeList(activity);
		if(list != null){
			cbxList = new ArrayList<CheckBox>();
			if(layout != null){
				int count = layout.getChildCount();
				if(count > 2){
					for(int i= count - 1;i>1;i--){
						try{
							layout.removeViewAt(i);
						}catch(Exception e){
							e.printStackTrace();
							break;
						}
					}
				}
			}
			int size = 0;
			int count = 0;
			try{
				size = list.size();
				if(size > 0){
					for(PeihuServiceFee fee : list){
						if(fee != null){
							addFeeLay(layout, fee, count);
							count++;
						}
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
					
		}
	}
	
	/**
	 * Row index i holds the items from 3i to 3i+2, and the last row holds only the remainder. For
	 * example, with size 7 and index 2, 9>=7, so count is 7-6=1 and only item 6 is added.
	 */
	private void addChildLay(LinearLayout layout, int size,int index,List<PeihuType> list){
		childLay = new LinearLayout(activity);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.bottomMargin = (int) Util.typedValueApplyDimension(activity, 10);
		childLay.setLayoutParams(params);
		if((index+1)*3 >= size){
			int count = size - (index*3);
			for(int j=0;j< count;j++){
				addItemView(childLay, (index*3) + j, list);
			}
		}else{
			for(int j=0;j<3;j++){
				addItemView(childLay, (index*3) + j, list);
			}
		}
		layout.addView(childLay);
		childLay = null;
	}
	
	/**
	 * The chip's tag carries the type id that getSelectedIds joins. Items that are not first in
	 * their row (count%3 != 0) get a left margin, and a tap toggles the selected state that
	 * getSelectedIds reads.
	 */
	private void addItemView(LinearLayout layout,int count,List<PeihuType> list){
		itemView = new TextView(activity);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int left = (int)Util.typedValueApplyDimension(activity, 15);
		int top = (int)Util.typedValueApplyDimension(activity, 10);
		itemView.setPadding(left, top, left, top);
		itemView.setBackgroundResource(R.drawable.peihu_select_selector);
		itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		itemView.setTextColor(getResources().getColor(R.color.black_text_color));
		itemView.setText(list.get(count).getTypeName());
		itemView.setTag(list.get(count).getTypeId());
		if(count % 3 != 0){
			params.leftMargin = (int) Util.typedValueApplyDimension(activity, 10);
		}
		itemView.setLayoutParams(params);
		layout.addView(itemView);
		viewList.add(itemView);
		itemView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				view.setSelected(!view.isSelected());
			}
			
		});
		itemView = null;
	}
	
	/**
	 * Each row's checkbox is tagged with its index and reports to this activity's
	 * onCheckedChanged, which enforces single choice.
	 */
	private void addFeeLay(LinearLayout layout, PeihuServiceFee fee,int index){
		childLay = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.peihu_service_fee_item_lay, null);
		((TextView)childLay.findViewById(R.id.grade)).setText(fee.getNurseLevel());
		((TextView)childLay.findViewById(R.id.price)).setText(fee.getPrice());
		checkItem = (CheckBox) childLay.findViewById(R.id.check);
		checkItem.setTag(index);
		checkItem.setOnCheckedChangeListener(this);
		layout.addView(childLay);
		cbxList.add(checkItem);
		checkItem = null;
		childLay = null;
	}
	
	/**
	 * Returns a pair made of the joined ids and the count as text. Before the join form has been
	 * built, viewList is null and the result is {"", "0"}, so joinPeihu shows its prompt.
	 */
	private String[] getSelectedIds(){
		String[] idInf = {"","0"};
		if(viewList != null){
			StringBuffer ids = new StringBuffer();
			int count = 0;
			try{
				for(TextView view : viewList){
					if(view.isSelected()){
						ids.append(view.getTag()+"").append("|");
						count++;
					}
				}
			}catch(Exception e){
				
			}
			idInf[0] = ids.toString();
			idInf[1] = String.valueOf(count);
		}
		return idInf;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked && cbxList != null){
			try{
				int selectTag = (Integer) buttonView.getTag();
				selectPrice = String.valueOf(selectTag + 1);
				for(int i=0;i<cbxList.size();i++){
					CheckBox checkBox = cbxList.get(i);
					if(i != selectTag){
						checkBox.setChecked(false);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Restores the title buttons and then routes by the saved doctor state: "2" or "3" opens the
	 * doctor screen, "0" or "1" opens the settings screen, and any other value runs a fresh doctor
	 * login.
	 */
	private void gotoDoctorPage(){
		try{
			rightBtn.setVisibility(View.VISIBLE);
			rightImg.setVisibility(View.GONE);
			String state = SharedPreferencesclass.getDocState(activity);
			if("2".equals(state)||"3".equals(state)){				
				startActivity(new Intent(activity, DoctorNurseActivity.class));
				ToastDialog.showToast(activity, "来到私人医生");
			}else if("0".equals(state)||"1".equals(state)){//跳转私人医生登录
				startActivity(new Intent(activity, DoctorBasicInfActivity.class));
			}else{//重新登录
				doJiuyiLogin();
			}
		}catch(Exception e){
			
		}
	}
}
