/*
 * Drives a login screen with one shared account and several follow-up services: a general login, a
 * part-time care service, a private-doctor service and a forum service. Button clicks and
 * fragmentSelected start login or join requests on plain background threads. Those threads post
 * result codes to the handler, which hides the progress dialog and then switches the host
 * activity's page or swaps which layout sections are visible. Credentials, ids, server states and
 * the care type and fee lists move between steps through SharedPreferencesclass and ConfigUtils,
 * not through method arguments. A service login therefore assumes the general login has already
 * stored the user id and password.
 */
package telnonia.com.cn.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.listener.FragmentSelectedListener;
import telnonia.com.cn.newversion.MyResumeCenterFindPswPage;
import telnonia.com.cn.newversion.MyResumeCenterRegisterPage;
import telnonia.com.cn.newversion.MyWeiboBindEmailActivity;
import telnonia.com.cn.newversion.PeihuProtocolActivity;
import telnonia.com.cn.search.SharedPreferencesclass;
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
 * 登录
 */
@SuppressWarnings({ "deprecation" })
public class UserLoginFragment extends Fragment implements View.OnClickListener,FragmentSelectedListener,CompoundButton.OnCheckedChangeListener {
	
	private EditText nameEt;//用户名称
	private EditText pwdEt;//用户密码
	private Button loginBtn;//登录按钮
	private CheckBox rememberCb;
	private CheckBox agreeCheckBox;
	private TextView findPwd;
	private View contentView;
	private TextView protocolTx;
	private Button rightBtn,leftBtn;
	private String userName;
	private String password;
	private String SinaWeibo_Uid="";
	private CustomDialog mCustomDialog;
	// Page index of the host activity, read once in init. It stays -1 if the activity is not a
	// NewMainActivity, because the cast failure is swallowed.
	private int crtPage = -1;
	// Set from the "type" bundle value in fragmentSelected. toLogin acts on 0 and 3 when the
	// account is already logged in; -1 means no type has been supplied yet.
	private int loginType = -1;//登录类型（派护登录，私人医生登录）
	
	private LinearLayout chooseLay,loginInputLay,typeLay,childLay,feeLay;
	private RelativeLayout linearLoginLay,joinLay;
	private LinearLayout docImg,peihuImg;//医生图标，派护图标;
	private Button joinBtn,chooseConfirmBtn;//加入按钮；
	private LayoutInflater mainInflater;
	private TextView itemView;//标签
	private CheckBox checkItem;//服务费用标签
	
	// Care type labels built by addItemView. getSelectedIds reads their selected state;
	// onDestroyView nulls the list, after which getSelectedIds falls back to "no selection".
	private List<TextView> viewList;
	// Fee checkboxes in the same order as their integer tags, so a tag doubles as the list index
	// in onCheckedChanged.
	private List<CheckBox> cbxList;
	// One-based position of the checked fee row, sent as PriceClass when joining; it stays "" if
	// no row has ever been checked.
	private String selectPrice = "";//选中的服务费
	// Set in onAttach. onCreateView falls back to getActivity() if it is still null, and every
	// preference, toast and network helper here relies on it.
	private Activity activity;
	
	private ImageView rightImg;
	
	// Message codes that the worker threads post to the handler; each code selects one branch of
	// handleMessage.
	private static final int LOGIN_SUCCESS=1;
	private static final int LOGIN_FAIL=2;
	private static final int WEIBO_NET_ERROR=3;
	private static final int WEIBO_HAS_BINED=4;
	private static final int WEIBO_NON_BINED=5;
	private static final int WEIBO_SEND_ERROR=6;
	private static final int LOGIN_PEIHU_SUCCESS = 7;
	private static final int LOGIN_PEIHU_FAIL = 8;
	private static final int GO_TO_JOIN_VIEW = 9;
	private static final int JOIN_PEIHU_SUCCESS = 10;
	private static final int JOIN_PEIHU_FAIL = 11;
	private static final int LOGIN_JIUYI_SUCCESS = 12;//登录久医医生平台成功
	private static final int BOTH_NO_JOIN = 13;//医生和护工都没有加入
	private static final int GO_TO_JIUYI_SETTING = 14;
	private static final int LOGIN_ZHIYOU_SUCCESS = 15;//登录医生职友成功	
	private Tencent mTencent;
	
	// Sent as the "Platform" field in the forum and care service login requests.
	private final static String PLAT_TYPE = "1";
	
	// Created without a looper argument, so it is bound to the thread that builds the fragment,
	// and UI work posted from worker threads runs there.
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Runs for every code, so a dialog opened by showProgressDialog closes whichever
			// branch follows, including codes sent by threads that never opened one.
			hideProgressDialog();
			switch (msg.what) {

			// 登录成功
			case LOGIN_SUCCESS:
				// Persists the auto-login checkbox choice so that init can restore the checkbox on
				// the next launch.
				if (rememberCb.isChecked()) {
					new SharedPreferencesclass(19, "true", activity);
				} else {
					new SharedPreferencesclass(19, "false", activity);
				}
				try {
					nameEt.setText("");
					pwdEt.setText("");
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// Chains the login into a follow-up service: page 5 goes on to the part-time
					// flow and page 4 goes on to the forum. Any other page is re-set to itself. A
					// cast failure is ignored, which leaves the user on the login screen.
					int pages = ((NewMainActivity) activity).getCurrentPager();
					if (pages == 5) {//兼职医生登录
						doPartTimeJobLogin();
					} else if (pages == 4) {//医生职友登录
						doZhiyouLogin();
					} else {
						((NewMainActivity) activity).setCurrentPager(pages);
					}
				} catch (Exception e1) {
				}
				break;
				
			// 登录失败
			case LOGIN_FAIL:
				// On failure, "-1" is written into preference slot 13 and auto-login is turned off
				// in slot 19.
				showToastMsg(activity.getResources().getString(R.string.login_network_err));
				new SharedPreferencesclass(13, "-1", activity);
				new SharedPreferencesclass(19, "false", activity);
				break;
				
			// 已绑定
			case WEIBO_HAS_BINED:
				// Stores "0" in slot 13, starts RemindInfoService and re-sets the current page so
				// it redraws as logged in.
				new SharedPreferencesclass(13, "0", activity);
				activity.startService(new Intent(activity, RemindInfoService.class));
				try {
					int pages = ((NewMainActivity) activity).getCurrentPager();
					((NewMainActivity) activity).setCurrentPager(pages);
				} catch (Exception e1) {
				}
				break;
				
			// 未绑定
			case WEIBO_NON_BINED:
				// Opens the binding screen, passing whatever SinaWeibo_Uid currently holds plus
				// fixed type and origin extras.
				Intent it = new Intent(activity,
						MyWeiboBindEmailActivity.class);
				it.putExtra("WeiboId", SinaWeibo_Uid);
				it.putExtra("WeiboType", "sina");
				it.putExtra("from", "0");
				activity.startActivity(it);
				break;
				
			// 网络错误
			case WEIBO_NET_ERROR:
				ToastDialog.showToast(activity, "网络出现问题");
				break;
				
			// 验证失败
			case WEIBO_SEND_ERROR:
				ToastDialog.showToast(activity, "验证失败，请稍后重试");
				break;
				
			//兼职陪护登录成功
			case LOGIN_PEIHU_SUCCESS:
				// Restores the generic title before moving to page 6. The title may have been
				// changed to the care login or join title earlier.
				try{
					((TextView)contentView.findViewById(R.id.fragment_title)).setText(R.string.user_login);
					((NewMainActivity)activity).setCurrentPager(6);
					ToastDialog.showToast(activity, "来到兼职陪护");
				}catch(Exception e){
					
				}
				break;
				
			// Expects msg.obj to carry the message text; a message sent without an obj would throw
			// here.
			case LOGIN_PEIHU_FAIL://兼职陪护登录失败
				ToastDialog.showToast(activity, msg.obj.toString());
				break;
				
			// Joining succeeded, so gotoPeihu restores the login layout and opens page 6.
			case JOIN_PEIHU_SUCCESS://加入兼职陪护成功
				gotoPeihu();
				break;
			case JOIN_PEIHU_FAIL://加入兼职陪护失败
				ToastDialog.showToast(activity, msg.obj.toString());
				break;
				
			// Private-doctor login succeeded with an active state, so page 5 is opened.
			case LOGIN_JIUYI_SUCCESS://登录久医医生平台
				try{
					((NewMainActivity)activity).setCurrentPager(5);
					ToastDialog.showToast(activity, "来到私人医生");
				}catch(Exception e){
					
				}
				break;
				
			// Neither service is active for this account, so the same screen switches to the
			// service-choice layout.
			case BOTH_NO_JOIN:
				showChooseView();
				break;
			// Page 8 is used when the doctor state is "0" or "1".
			case GO_TO_JIUYI_SETTING:
				try{
					((NewMainActivity)activity).setCurrentPager(8);
				}catch(Exception ee){
					
				}
				
				break;
			// Sent when a care login reports the account has not joined, so the join form is shown
			// in place of the login inputs.
			case GO_TO_JOIN_VIEW:
				showJoinView();
				break;
			// The forum login succeeded; page 4 is opened.
			case LOGIN_ZHIYOU_SUCCESS:
				try{
					((NewMainActivity)activity).setCurrentPager(4);//跳转至论坛
				}catch(Exception ee){
					
				}
				break;
			}
		}
	};
	
	@Override
	public void onAttach(Activity act) {
		super.onAttach(act);
		activity = act;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept so addFeeLay can inflate fee rows later, outside onCreateView.
		mainInflater = inflater;
		final LayoutInflater inflaterTemp = inflater;

		// Inflated with no parent, so the layout's own root layout parameters are not applied
		// against a container.
		contentView = inflaterTemp.inflate(R.layout.user_login, null);
		// Covers the case where onAttach has not supplied the activity yet.
		if(activity == null){
			activity = getActivity();
		}
		
		init();

		return contentView;

	}
	
	@Override
    public void onDestroyView() {
        super.onDestroyView();
        if(viewList != null){
        	viewList.clear();
        	viewList = null;
        }
        if(cbxList != null){
        	cbxList.clear();
        	cbxList = null;
        }
    }
	
	//初始化数据
	private void init(){
		// Binds the views, restores saved credentials and the auto-login flag, wires the title
		// buttons and picks the title from the host page. It must run after contentView is
		// inflated.
		leftBtn = (Button) contentView.findViewById(R.id.title_back_btn);
		leftBtn.setBackgroundResource(R.drawable.btn_left_slidemenu_selector);
		rightBtn = (Button)contentView.findViewById(R.id.title_right_btn);
		rightBtn.setText(R.string.resume_btn_regist);
		rightBtn.setVisibility(View.VISIBLE);
		nameEt =(AutoCompleteTextView)contentView.findViewById(R.id.et_login_name);
		pwdEt =(EditText)contentView.findViewById(R.id.et_login_pw);
		loginBtn = (Button)contentView.findViewById(R.id.btn_login);
		findPwd = (TextView)contentView.findViewById(R.id.forget_password_text);
		rememberCb = (CheckBox)contentView.findViewById(R.id.auto_login_flag);
		// Restores the checkbox from the flag that the LOGIN_SUCCESS branch writes.
		if (SharedPreferencesclass.getAutoLoginFlag(activity)) {
			rememberCb.setChecked(true);
		} else {
			rememberCb.setChecked(false);
		}
		// Pre-fills the fields with the last stored credentials, so a user with saved credentials
		// can simply press login.
		nameEt.setText(SharedPreferencesclass.getEmail(activity));
		pwdEt.setText(SharedPreferencesclass.getPassword(activity));
		
		// Handles the back button by touch rather than click, so the keyboard is hidden the moment
		// the finger goes down.
		leftBtn.setOnTouchListener(new View.OnTouchListener() {
			
			@SuppressWarnings("static-access")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// getCurrentFocus() can return null when no view has focus; the catch absorbs the
				// resulting exception, and the menu still opens.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					try {
						InputMethodManager inputMethodManager = (InputMethodManager) activity
								.getSystemService(activity.INPUT_METHOD_SERVICE);
						// 从INPUT_METHOD_SERVICE中获得实例
						inputMethodManager.hideSoftInputFromWindow(activity
								.getCurrentFocus().getWindowToken(), 0);
						// 隐藏软键盘
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (activity instanceof NewMainActivity)
						((NewMainActivity) activity).showMenu();

					// Returning true consumes ACTION_DOWN, so the rest of the gesture is not
					// delivered to this button and no click fires for it.
					return true;
				}
				return false;
			}
		});
		rightBtn.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		findPwd.setOnClickListener(this);
		// Copied from a static field on the host activity; it is only stored here.
		mTencent = NewMainActivity.mTencent;
		// The cast throws if the host is not a NewMainActivity; crtPage then stays -1 and the
		// generic title is used.
		try{
			crtPage = ((NewMainActivity)(activity)).getCurrentPager();
		}catch(Exception e){
			
		}
		// Page 5 is the part-time entry, so that page gets its own login title.
		if(crtPage == 5){//私人医生入口
			((TextView)contentView.findViewById(R.id.fragment_title)).setText(R.string.part_time_login);
		}else{
			((TextView)contentView.findViewById(R.id.fragment_title)).setText(R.string.user_login);
		}
	}
	
	@Override
	public void onClick(View v) {
		// One listener serves every button. The join, protocol, title image and choice views are
		// only wired up inside showJoinView and showChooseView, so their cases fire only after
		// those layouts have been shown.
		switch(v.getId()){
		case R.id.btn_login:
			toLogin();
			break;
		case R.id.forget_password_text:
			Intent intent = new Intent(activity,
					MyResumeCenterFindPswPage.class);
			startActivity(intent);
			break;
		case R.id.title_right_btn:
			Intent it = new Intent(activity,
					MyResumeCenterRegisterPage.class);
			startActivity(it);
			break;
		// Opens the notice page linked from the join form.
		case R.id.peihu_protocol_text://查看申请须知
			Intent mIntent = new Intent(activity, PeihuProtocolActivity.class);
			startActivity(mIntent);
			break;
		case R.id.join_btn:
			joinPeihu();
			break;
		// The title image appears only in the join layout and leads back to the private-doctor
		// entry.
		case R.id.title_right_img:
			gotoDoctorPage();//跳转至私人医生入口;
			break;
		// Choosing the doctor option goes straight to page 8 without any network call.
		case R.id.choose_doctor_img:
			try{
				((NewMainActivity)activity).setCurrentPager(8);
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		case R.id.choose_peihu_img:
			showJoinView();//进入兼职陪护加入页面
			break;
		}
	}
	
	//登录
	private void toLogin(){
		// Validates the inputs, resets per-user counters when the account changes, and then either
		// performs a full login or goes straight to a follow-up service.
		if (checkUserNameAndPwd()) {
			userName = nameEt.getText().toString().trim();
			password = pwdEt.getText().toString().trim();
			SharedPreferences sp = activity.getSharedPreferences("search", Context.MODE_PRIVATE);
			// The trimmed input is compared with the stored "count" and "password" keys. A
			// mismatch resets preference slots 16 and 17 to "0", as the log text says, so counts
			// from the previous account are not shown.
			if (!userName.equals(sp.getString("count", ""))
					|| !password.equals(sp.getString("password", ""))) {
				Log.d("service", "登录人 改变 面试条数 谁看过我的简历清零");
				new SharedPreferencesclass(16, "0", activity);
				new SharedPreferencesclass(17, "0", activity);
			}
			// A network login happens when no login result is stored or the credentials differ.
			// Example: same credentials, a stored result other than "-1" and loginType 3 skip the
			// network login and go to doZhiyouLogin.
			if(!isLogined() || !userName.equals(sp.getString("count", ""))
					|| !password.equals(sp.getString("password", ""))){
				login(userName,password);
			}else{
				// For type 0 the part-time flow runs only when no earlier part-time login is
				// recorded (an empty string); otherwise nothing happens.
				if(loginType == 0){
					String lastLogin = SharedPreferencesclass.getLastPartTimeJobLogin(activity);
					if("".equals(lastLogin)){//首次登录
						doPartTimeJobLogin();
					}
				}else if(loginType == 3){//登录论坛;
					doZhiyouLogin();
				}
			}
		}
	}
	
	/** 普通登录 **/
	private void login(final String username, final String password) {
		// Posts the credentials on a worker thread and stores the returned profile in preferences.
		// The thread ends by posting LOGIN_SUCCESS or LOGIN_FAIL.
		showProgressDialog("正在登录...");
		new Thread(new Runnable() {
			public void run() {
				String url = https.url16;
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				nvps.add(new BasicNameValuePair("param.userName", username));
				nvps.add(new BasicNameValuePair("param.password", password));
				// The credentials are passed both as form fields and as separate arguments to
				// doPostEx.
				String result = http.doPostEx(url, nvps, username,password,activity);
				boolean isSuccess = false;
				// A null response or the literal "0" counts as failure without any parsing.
				if (result != null && !"0".equals(result)){
					try {
						JSONObject object = new JSONObject(result);
						// "user" holds a JSON string, not an object. It is parsed a second time,
						// and the strings "null" or "" mean no user.
						String userStr = object.getString("user");
						System.out.println("++++++++++++++++++++userStr=" + userStr);
						if (userStr != null && !"".equals(userStr) && !"null".equals(userStr)) {
							JSONObject jo = new JSONObject(userStr);
							// Only an inner result of 0 counts as success. Fields are saved one by
							// one, so if a later lookup such as perInfo throws, the values already
							// written stay stored while the message is still LOGIN_FAIL.
							if (jo.getInt("result") == 0) {
								new SharedPreferencesclass(7, username, activity);// 用户名
								new SharedPreferencesclass(8, password, activity);// 密码
								new SharedPreferencesclass(11,jo.getString("userID"), activity);// 用户ID
								new SharedPreferencesclass(12,jo.getString("perName"), activity);// 真实姓名
								SharedPreferencesclass.saveUserName(activity,jo.getString("perName"));
								new SharedPreferencesclass(13,jo.getString("result"), activity);// 登录结果:成功失败？
								new SharedPreferencesclass(14,jo.getString("resID"), activity);// 简历编号
								// perInfo is read from a fresh parse of the full response, not
								// from the inner user object.
								new SharedPreferencesclass(27,new JSONObject(result).getJSONObject("perInfo").getString("mobileNum"),activity);// 手机号
								new SharedPreferencesclass(28,new JSONObject(result).getJSONObject("perInfo").getString("relationPhone"),activity);// 固定号
								new SharedPreferencesclass(29,new JSONObject(result).getJSONObject("perInfo").getString("imNum"),activity);// 号码
								/** 简历1状态 **/
								new SharedPreferencesclass(33,"2",activity);
								new SharedPreferencesclass(30,String.valueOf(new JSONObject(result).getJSONObject("perInfo").getInt("jobFunction1")),activity);
								activity.startService(new Intent(activity, RemindInfoService.class));
								isSuccess = true;
							}
						}
					} catch (Exception e) {
						// Any parse or missing-key error leaves isSuccess false, and the thread
						// reports LOGIN_FAIL.
						e.printStackTrace();
						String mes = e.getMessage();
						Log.e("---error---", "-" + mes);
					}
				}
				// Exactly one message is sent per attempt, and the handler's first step closes the
				// dialog opened above.
				if(isSuccess){
					handler.sendEmptyMessage(LOGIN_SUCCESS);
				}else{
					handler.sendEmptyMessage(LOGIN_FAIL);
				}
			}
		}).start();
	}
	
	// Input values are trimmed first, so whitespace-only input counts as empty. The name check
	// runs first, so at most one toast appears.
	public boolean checkUserNameAndPwd() {
		boolean isPass = false;
		if (nameEt.getText().toString().trim().equals("")) {
			showToastMsg("邮箱/用户名不能为空！");
		} else if (pwdEt.getText().toString().trim().equals("")) {
			showToastMsg("密码不能为空！");
		} else {
			isPass = true;
		}
		return isPass;
	}
	
	public void showToastMsg(String str) {
		Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
	}
	
	// Builds a new dialog each time and replaces the field; hideProgressDialog only closes the one
	// the field currently holds.
	private void showProgressDialog(String msg) {
		mCustomDialog = new CustomDialog(activity, msg);
		if (mCustomDialog != null) {
			mCustomDialog.show();
		}
	}
	
	// Does nothing if no dialog is open, so the handler can call it for every message.
	private void hideProgressDialog() {
		if (mCustomDialog != null && mCustomDialog.isShowing()) {
			mCustomDialog.dismiss();
			mCustomDialog = null;
		}
	}
	
	//进入陪护
	private void doPartTimeJobLogin(){
		// Tries the care service first and falls back to the private-doctor service only when the
		// care service reports "-1" (not joined).
		showProgressDialog("正在登录...");
		new Thread(new Runnable() {
			public void run() {
				String resultCode = loginPeihu();//登录兼职陪护
				// loginPeihu maps every server error and exception to "1", so this branch covers
				// all failures except "not joined".
				if("1".equals(resultCode)){
					handler.sendEmptyMessage(LOGIN_FAIL);
				}else if("-1".equals(resultCode)){//未加入兼职陪护
					// Runs on the same worker thread, one request after the other, because the
					// fallback depends on the first result.
					resultCode = loginJiuyi();//登录久医医生平台
					if("3".equals(resultCode)){
						handler.sendEmptyMessage(LOGIN_JIUYI_SUCCESS);
						SharedPreferencesclass.saveDocState(activity, "3");
					}else if("0".equals(resultCode) || "1".equals(resultCode) || "2".equals(resultCode)){
						SharedPreferencesclass.saveDocState(activity, resultCode);
						handler.sendEmptyMessage(BOTH_NO_JOIN);
					}else{//-10,异常情况，接口执行异常等;
						handler.sendEmptyMessage(LOGIN_FAIL);
					}
				}else if("0".equals(resultCode)){//陪护登录成功
					handler.sendEmptyMessage(LOGIN_PEIHU_SUCCESS);
				}
			}
		}).start();
	}
	
	//登录久医
	private void doJiuyiLogin(){
		// Private-doctor login on its own. States "3" and "2" open page 5, states "0" and "1" open
		// page 8, and anything else is a failure. No progress dialog is opened here.
		new Thread(new Runnable() {
			public void run() {
				String resultCode = loginJiuyi();
				if("3".equals(resultCode)){
					handler.sendEmptyMessage(LOGIN_JIUYI_SUCCESS);
					SharedPreferencesclass.saveDocState(activity, "3");
				}else if("0".equals(resultCode) || "1".equals(resultCode)){
					handler.sendEmptyMessage(GO_TO_JIUYI_SETTING);
					SharedPreferencesclass.saveDocState(activity, resultCode);
				}else if("2".equals(resultCode)){
					handler.sendEmptyMessage(LOGIN_JIUYI_SUCCESS);
					SharedPreferencesclass.saveDocState(activity, "2");
				}else{//异常情况；
					handler.sendEmptyMessage(LOGIN_FAIL);
				}
			}
		}).start();
	}
	
	//陪护登录
	private void doPeihuLogin(){
		// Care-only login. It sets the care login title before the request, and a "not joined"
		// reply leads to the join form instead of the doctor fallback.
		showProgressDialog("正在登录...");
		((TextView)contentView.findViewById(R.id.fragment_title)).setText(R.string.peihu_login);
		new Thread(new Runnable() {
			public void run() {
				String resultCode = loginPeihu();
				if("1".equals(resultCode)){
					handler.sendEmptyMessage(LOGIN_FAIL);
				}else if("-1".equals(resultCode)){//未加入兼职陪护
					handler.sendEmptyMessage(GO_TO_JOIN_VIEW);
				}else if("0".equals(resultCode)){
					handler.sendEmptyMessage(LOGIN_PEIHU_SUCCESS);
				}
			}
		}).start();
	}
	
	//登录医生职友
	private void doZhiyouLogin(){
		// Any doctor state from "0" to "3" counts as a forum login. The "-10" error code, or any
		// other value, reports LOGIN_FAIL.
		new Thread(new Runnable() {
			public void run() {
				String resultCode = loginZhiyou();
				// Example: Code "0" with State "2" makes loginZhiyou return "2"; the forum flag is
				// stored as "1", and page 4 opens.
				if("3".equals(resultCode) || "0".equals(resultCode) || "1".equals(resultCode) || "2".equals(resultCode)){
					SharedPreferencesclass.saveIsBBSLogin(activity, "1");//表示论坛已经登录;
					handler.sendEmptyMessage(LOGIN_ZHIYOU_SUCCESS);
				}else{
					handler.sendEmptyMessage(LOGIN_FAIL);
				}
			}
		}).start();
	}
	
	//登录论坛
	private String loginZhiyou(){
		// Builds the forum login request from stored credentials, a freshly fetched profile, and
		// the location from the application singleton. It returns the doctor State on success and
		// "-10" on any error. It performs blocking network calls, so it is only called from worker
		// threads.
		UserInfo userInfo = getUserInfo();
		String resultCode;
		try {
			JSONObject jsonObject2 = new JSONObject();
			jsonObject2.put("UserId", SharedPreferencesclass.getUserID(activity));
			// The name and, below, the address are URL-encoded as UTF-8 inside the JSON; the other
			// fields are sent as they are.
			jsonObject2.put("DoctorName",  URLEncoder.encode(userInfo.getUserName(),"utf-8"));
			jsonObject2.put("Password", SharedPreferencesclass.getPassword(activity));
			jsonObject2.put("Sex", userInfo.getSex());
			jsonObject2.put("Email", userInfo.getEmail());
			jsonObject2.put("Hospital", userInfo.getHospital());
			jsonObject2.put("TelFix", userInfo.getTelFix());
			jsonObject2.put("Tel", userInfo.getTel());
			jsonObject2.put("TelExt", userInfo.getTelExt());
			jsonObject2.put("Phone", userInfo.getMobile());
			String cityId = XmlParseUtil.getCityId(activity, SharedPreferencesclass.getCityName(activity));
			String proId = XmlParseUtil.getProvinceId(activity,SharedPreferencesclass.getProvinceName(activity));
			jsonObject2.put("ProvinceId", proId);
			jsonObject2.put("CityId", cityId);
			jsonObject2.put("HospitalAddress", userInfo.getHospitalAddress());
			jsonObject2.put("Longitude", String.valueOf(DoctorApplication.getInstance().getLon()));
			jsonObject2.put("Latitude", String.valueOf(DoctorApplication.getInstance().getLat()));
			// The address is the stored province name followed directly by the city name, with no
			// separator.
			jsonObject2.put("Address", URLEncoder.encode(SharedPreferencesclass.getProvinceName(activity)+ SharedPreferencesclass.getCityName(activity),"utf-8"));
			jsonObject2.put("Platform", PLAT_TYPE);
			jsonObject2.put("Token", ConfigUtils.getDevice_tokens(activity));
			String url = "https://api.clinic-service.example/WebServiceMobileClientApi.asmx/Excute";
			DataForApi dataForApi = new DataForApi(activity,"TelnoNiaLoginBBS",jsonObject2);
			String result = http.doPost(url, dataForApi.getNameValuePairWithoutSign());
			JSONObject jo3 = new JSONObject(result);
			// Code "0" means the server accepted the login. The doctor id and photo are then
			// stored, and the returned code becomes the account's State value.
			resultCode = jo3.getString("Code");
			if("0".equals(resultCode)){
				JSONObject mJs = jo3.getJSONObject("Data");
				new SharedPreferencesclass(38, mJs.getString("DoctorId"), activity);
				SharedPreferencesclass.saveDocPhoto(activity, mJs.getString("Photo"));
				resultCode = mJs.getString("State");
			}else{
				// Any non-zero Code is collapsed to "-10", so callers cannot tell server errors
				// apart.
				resultCode = "-10";
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultCode = "-10";//异常
		}
		return resultCode;
	}
	
	//登录兼职陪护
	private String loginPeihu(){
		// Logs in to the care service with the stored credentials and location. It returns "0" on
		// success, "-1" when the account has not joined, and "1" for everything else, including
		// exceptions.
		String resultCode;
		try {
			JSONObject jsonObject2 = new JSONObject();
			jsonObject2.put("MyUserId", SharedPreferencesclass.getUserID(activity));
			jsonObject2.put("UserName", SharedPreferencesclass.getUserName(activity));
			jsonObject2.put("Password", SharedPreferencesclass.getPassword(activity));
			String cityId = XmlParseUtil.getCityId(activity, SharedPreferencesclass.getCityName(activity));
			String proId = XmlParseUtil.getProvinceId(activity,SharedPreferencesclass.getProvinceName(activity));
			jsonObject2.put("ProvinceId", proId);
			jsonObject2.put("CityId", cityId);
			jsonObject2.put("Longitude", String.valueOf(DoctorApplication.getInstance().getLon()));
			jsonObject2.put("Latitude", String.valueOf(DoctorApplication.getInstance().getLat()));
			jsonObject2.put("Address", SharedPreferencesclass.getProvinceName(activity)+ SharedPreferencesclass.getCityName(activity));
			jsonObject2.put("Platform", PLAT_TYPE);
			jsonObject2.put("Token", ConfigUtils.getDevice_tokens(activity));
			String url = "https://api.clinic-service.example/WebServiceMobileClientApi.asmx/ExecuteNurseService";
			DataForApi dataForApi = new DataForApi(activity,"LoginForTelnoNia",jsonObject2);
			String result = http.doPost(url, dataForApi.getNameValuePairWithoutSign());
			JSONObject jo3 = new JSONObject(result);
			resultCode = jo3.getString("Code");
			// Data is read before the code is checked, so a reply without Data throws and ends as
			// "1" even when Code is "-1".
			JSONObject data = jo3.getJSONObject("Data");
			// On success the whole nurse profile is copied into ConfigUtils and the login status
			// is set to 1 for other screens to read.
			if("0".equals(resultCode)){
				ConfigUtils.saveNurId(activity, data.getString("NurseId"));
				ConfigUtils.saveUserAdress(activity, data.getString("Address"));//地址
				ConfigUtils.saveLoginage(activity, data.getString("Age"));
				ConfigUtils.saveLoginemail(activity, data.getString("Email"));
				ConfigUtils.saveUserPhone(activity, data.getString("MobilePhone"));
				ConfigUtils.saveUserIntrodution(activity, data.getString("Introdution"));
				ConfigUtils.saveGender(activity, data.getString("Gender"));
				ConfigUtils.saveGende(activity, data.getString("Grade"));
				ConfigUtils.saveUserLongitude(activity, data.getString("Longitude"));//经度
				ConfigUtils.saveUserLatitude(activity, data.getString("Latitude"));//纬度
				ConfigUtils.saveName(activity, data.getString("Name"));
				ConfigUtils.saveRanking(activity, data.getString("Ranking"));
				ConfigUtils.saveNativePlace(activity, data.getString("NativePlace"));
				ConfigUtils.savePrice(activity, data.getString("Price"));
				ConfigUtils.saveSkilled(activity, data.getString("Skilled"));
				ConfigUtils.saveState(activity, data.getString("State"));
				ConfigUtils.saveWorkage(activity, data.getString("WorkAge"));
				ConfigUtils.savePortraiturl(activity, data.getString("PortraitUrl"));
				ConfigUtils.saveServiceCount(activity, data.getString("ServiceCount"));
				ConfigUtils.SaveCanOrder(activity, data.getString("CanOrder"));
				ConfigUtils.saveAddTokenId(activity, 2);
				ConfigUtils.isNeedAddToken(activity);
				ConfigUtils.saveLoginStatus(activity, 1);
			}else if("-1".equals(resultCode)){
				// A "not joined" reply carries the care types and fee levels. They are saved so
				// that showJoinView can build the join form from preferences.
				SharedPreferencesclass.savePeihuTypeList(activity, data.getString("TypeList"));
				SharedPreferencesclass.savePeihuServiceFeeList(activity, data.getString("ServiceFeeList"));
			}else{
				// Unknown codes are normalised to "1" so callers only need to handle three values.
				resultCode = "1";
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultCode = "1";//异常
		}
		return resultCode;
	}
	
	//是否已经登录
	private boolean isLogined(){
		// A stored "result" of anything other than "-1" counts as logged in, and a missing key
		// defaults to "-1".
		boolean isLogined;
		SharedPreferences sharedPreferences = activity.getSharedPreferences("search", Context.MODE_PRIVATE);
		String result = sharedPreferences.getString("result", "-1");
		if("-1".equals(result)){
			isLogined = false;
		}else{
			isLogined = true;
		}
		return isLogined;
	}
	
	@Override
	public void fragmentSelected(Bundle bundle) {
		// Called when this fragment becomes the selected page. An optional bundle supplies the
		// service type and an auto-login flag, and saved credentials are then copied back into the
		// fields.
		try{
			boolean canAutoLogin;
			if(bundle != null){
				loginType = bundle.getInt("type");
				String email = SharedPreferencesclass.getUserName(activity);
				String psw = SharedPreferencesclass.getPassword(activity);
				// Without saved credentials the method returns at once, which also skips the field
				// refresh below.
				if("".equals(email) || "".equals(psw)){//未保存账号密码
					return;
				}
				// Only type 0 (part-time), 1 (private doctor) and 2 (care) auto-login. Other
				// types, including the 3 that toLogin handles, just set loginType.
				canAutoLogin = bundle.getBoolean("autoLogin");
				if(canAutoLogin){
					switch(loginType){
					case 0:
						doPartTimeJobLogin();//登录兼职医生
						break;
					case 1://进入久医
						doJiuyiLogin();
						break;
					case 2:
						doPeihuLogin();//登录陪护
						break;
					}
				}
			}
			// The fields are null until onCreateView has run, so the refresh is skipped when
			// selection happens first.
			if(nameEt != null)
				nameEt.setText(SharedPreferencesclass.getEmail(activity));
			if(pwdEt != null)
				pwdEt.setText(SharedPreferencesclass.getPassword(activity));
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	//显示加入陪护页面
	private void showJoinView(){
		// Replaces the login inputs with the join form. The type labels and fee rows are rebuilt
		// from the lists that loginPeihu saved.
		chooseLay = (LinearLayout)contentView.findViewById(R.id.choose_lay);
		loginInputLay = (LinearLayout)contentView.findViewById(R.id.login_input);
		linearLoginLay = (RelativeLayout)contentView.findViewById(R.id.linear_login_auto);
		joinLay = (RelativeLayout)contentView.findViewById(R.id.join_lay);
		typeLay = (LinearLayout)contentView.findViewById(R.id.type_lay);
		feeLay = (LinearLayout)contentView.findViewById(R.id.fee_lay);
		joinBtn = (Button)contentView.findViewById(R.id.join_btn);
		agreeCheckBox = (CheckBox)contentView.findViewById(R.id.peihu_protocol_chectbox);
		protocolTx = (TextView)contentView.findViewById(R.id.peihu_protocol_text);
		rightImg = (ImageView)contentView.findViewById(R.id.title_right_img);
		
		((TextView)contentView.findViewById(R.id.fragment_title)).setText(R.string.join_peihu);
		
		// Hides both the choice view and the login controls, so only the join form and the title
		// image stay visible.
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
		// Each call rebuilds both lists, which replaces viewList and cbxList and discards any
		// earlier selection.
		initTypeView(typeLay);//初始化陪护类型标签
		initPriceView(feeLay);//初始化价格分类
	}
	
	//显示身份选择页面
	private void showChooseView(){
		// Shows the choice between the doctor and care services, hiding the login and join
		// sections. rightBtn is checked for null because init may not have run.
		loginInputLay = (LinearLayout)contentView.findViewById(R.id.login_input);
		linearLoginLay = (RelativeLayout)contentView.findViewById(R.id.linear_login_auto);
		joinLay = (RelativeLayout)contentView.findViewById(R.id.join_lay);
		chooseLay = (LinearLayout)contentView.findViewById(R.id.choose_lay);
		docImg = (LinearLayout)chooseLay.findViewById(R.id.choose_doctor_img);
		peihuImg = (LinearLayout)chooseLay.findViewById(R.id.choose_peihu_img);
		
		((TextView)contentView.findViewById(R.id.fragment_title)).setText(R.string.select_part_time_job);
		
		if(rightBtn != null)
			rightBtn.setVisibility(View.GONE);
		loginInputLay.setVisibility(View.GONE);
		linearLoginLay.setVisibility(View.GONE);
		loginBtn.setVisibility(View.GONE);
		joinLay.setVisibility(View.GONE);
		chooseLay.setVisibility(View.VISIBLE);
		
		// Both options go through onClick: the doctor option opens page 8 and the care option
		// opens the join form.
		docImg.setOnClickListener(this);
		peihuImg.setOnClickListener(this);
	}
	
	private void setChooseSelected(int index){
		// Toggles one option: selecting it clears the other, and selecting it again clears only
		// itself. Index 0 is the doctor option and 1 the care option.
		switch(index){
		case 0:
			if(!docImg.isSelected()){
				docImg.setSelected(true);
				peihuImg.setSelected(false);
			}else
				docImg.setSelected(false);
			break;
		case 1:
			if(!peihuImg.isSelected()){
				peihuImg.setSelected(true);
				docImg.setSelected(false);
			}else
				peihuImg.setSelected(false);
			break;
		}
	}
	
	//加入兼职
	private void joinPeihu(){
		// Requires at least one care type. It then sends the profile, the chosen types and the
		// chosen fee on a worker thread and stores the returned nurse profile on success.
		String[] infStr = getSelectedIds();//选中的陪护集合
		final String selectIds = infStr[0];
		final String count = infStr[1];
		// A count of "0" also covers a null viewList, because getSelectedIds then returns its
		// defaults.
		if("0".equals(count)){
			ToastDialog.showToast(activity, "请选择您擅长的陪护类型");
		}else{
			showProgressDialog("正在加入...");
			new Thread(new Runnable() {
				public void run() {
					// The message is obtained before any work, so the failure path can attach the
					// text without creating a new one.
					Message msg = handler.obtainMessage();
					boolean isSuccess = false;
					String resultMsg;
					// getUserInfo makes its own blocking request first, and a failed fetch leaves
					// those fields unset in the join request.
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
						// Work age is always sent as "0" from this form.
						json.put("WorkAge", "0");
						json.put("Degree", userInfo.getDegreeScript());
						json.put("NurseTypeIds", selectIds);
						json.put("NurseTypeCount", count);
						String cityId = XmlParseUtil.getCityId(activity,SharedPreferencesclass.getCityName(activity));
						String proId = XmlParseUtil.getProvinceId(activity,SharedPreferencesclass.getProvinceName(activity));
						json.put("ProvinceId", proId);
						json.put("CityId", cityId);
						json.put("Longitude", String.valueOf(DoctorApplication.getInstance().getLon()));
						json.put("Latitude", String.valueOf(DoctorApplication.getInstance().getLat()));
						json.put("Address", SharedPreferencesclass.getProvinceName(activity)+ SharedPreferencesclass.getCityName(activity));
						// Comes from onCheckedChanged; it is "" if no fee row has been checked.
						json.put("PriceClass", selectPrice);
						json.put("Introdution", userInfo.getIntroduction());
						json.put("Photo", SharedPreferencesclass.getDocPhoto(activity));
						String url = "https://api.clinic-service.example/WebServiceMobileClientApi.asmx/ExecuteNurseService";
						DataForApi dataForApi = new DataForApi(activity,"JoinPeihu",json);
						String result = http.doPost(url, dataForApi.getNameValuePairWithoutSign());
						JSONObject jsRt = new JSONObject(result);
						// The server's Msg is kept and shown if Code is not "0". If an exception
						// occurs first, the fixed fallback text is used instead.
						resultMsg = jsRt.getString("Msg");
						String code = jsRt.getString("Code");
						if("0".equals(code)){//加入兼职陪护成功
							isSuccess = true;
							JSONObject jsDt = jsRt.getJSONObject("Data");
							ConfigUtils.saveNurId(activity, jsDt.getString("NurseId"));
							ConfigUtils.saveUserAdress(activity, jsDt.getString("Address"));//地址
							ConfigUtils.saveLoginage(activity, jsDt.getString("Age"));
							ConfigUtils.saveLoginemail(activity, jsDt.getString("Email"));
							ConfigUtils.saveUserPhone(activity, jsDt.getString("MobilePhone"));
							ConfigUtils.saveUserIntrodution(activity, jsDt.getString("Introdution"));
							ConfigUtils.saveBalance(activity, jsDt.getString("Balance"));//余额
							ConfigUtils.saveGender(activity, jsDt.getString("Gender"));
							ConfigUtils.saveGende(activity, jsDt.getString("Grade"));
							ConfigUtils.saveUserLongitude(activity, jsDt.getString("Longitude"));//经度
							ConfigUtils.saveUserLatitude(activity, jsDt.getString("Latitude"));//纬度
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
							ConfigUtils.saveLoginStatus(activity, 1);
						}
					} catch (Exception e) {
						e.printStackTrace();
						resultMsg = "加入陪护失败";
					}
					// Success sends no text. Failure sends the message text in obj, which the
					// JOIN_PEIHU_FAIL branch turns into a toast.
					if(isSuccess){
						handler.sendEmptyMessage(JOIN_PEIHU_SUCCESS);
					}else{
						msg.obj = resultMsg;
						msg.what = JOIN_PEIHU_FAIL;
						handler.sendMessage(msg);
					}
				}
			}).start();
		}
	}
	
	//登录久医
	private String loginJiuyi(){
		// Logs in to the private-doctor platform with the stored id, email and password. It
		// returns the doctor State when Code is "0", otherwise the raw Code, and "-10" only when
		// JSON parsing fails.
		String resultCode;
		try {
			String url = https.url42;
			JSONObject json = new JSONObject();
			json.put("UserId", SharedPreferencesclass.getUserID(activity));
			json.put("UserName", SharedPreferencesclass.getEmail(activity));
			json.put("Password", SharedPreferencesclass.getPassword(activity));
			DataForApi dataForApi = new DataForApi(activity,https.cmd1,json);
			String strResult = http.doPost(url, dataForApi.getNameValuePairWithoutSign());
			JSONObject jsRt = new JSONObject(strResult);
			resultCode = jsRt.getString("Code");
			// On success the doctor id is stored, the token step is triggered, and the State
			// replaces the code. Callers read "3" and "2" as active and "0" and "1" as not active.
			if("0".equals(resultCode)){
				JSONObject mJs = jsRt.getJSONObject("Data");
				new SharedPreferencesclass(38, mJs.getString("DoctorId"), activity);
				ConfigUtils.saveAddTokenId(activity, 2);
				ConfigUtils.isNeedAddToken(activity);
				resultCode = mJs.getString("State");
			}
		}catch(JSONException e){
			// Only JSONException is caught here, and it becomes "-10".
			resultCode = "-10";
		}
		return resultCode;
	}
	
	//获取个人信息
	private UserInfo getUserInfo() {
		// Fetches the profile on the calling thread and fills a UserInfo. Any failure is printed
		// and the partly filled object is returned, so callers may get empty fields rather than an
		// error.
		UserInfo userInfo = new UserInfo();
		SharedPreferences sharedPreferences = activity
				.getSharedPreferences("search", Context.MODE_PRIVATE);
		String userID = sharedPreferences.getString("userID", "");
		String url = https.url10;
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("perParam.myUserID", userID));
		try {
			String result = http.doPostEx(url, nvps,
					SharedPreferencesclass.getEmail(activity),
					SharedPreferencesclass.getPassword(activity), activity);
			JSONObject jsRt = new JSONObject(result);
			userInfo.setMobile(jsRt.getJSONObject("perInfo").getString(
					"mobileNum"));
			userInfo.setSex(jsRt.getJSONObject("perInfo").getString("sex"));
			String birthday = jsRt.getJSONObject("perInfo").getString("birthday");
			// Keeps the text before the first space. Example: "1980-01-02 00:00:00" becomes
			// "1980-01-02". With no space, indexOf gives -1, substring throws, and the later
			// fields stay unset.
			birthday = birthday.substring(0,birthday.indexOf(" "));
			userInfo.setBirthday(birthday);
			userInfo.setDomicile_Name(jsRt.getJSONObject("perInfo").getString("domicile_Name"));
			userInfo.setDegreeScript(jsRt.getJSONObject("perInfo").getString("degreeScript"));
			userInfo.setLocation_P(jsRt.getJSONObject("perInfo").getString("location_P"));
			userInfo.setLocation(jsRt.getJSONObject("perInfo").getString("location"));
			userInfo.setIntroduction(jsRt.getJSONObject("perInfo").getString("selfDescription"));
			SharedPreferencesclass.saveUserName(activity,jsRt.getJSONObject("perInfo").getString("userName"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userInfo;
	}
	
	//跳转至兼职陪护
	private void gotoPeihu(){
		// Puts the login layout back after a successful join, so a return to this screen shows the
		// inputs again, and then opens page 6.
		loginInputLay = (LinearLayout)contentView.findViewById(R.id.login_input);
		linearLoginLay = (RelativeLayout)contentView.findViewById(R.id.linear_login_auto);
		joinLay = (RelativeLayout)contentView.findViewById(R.id.join_lay);
		joinBtn = (Button)contentView.findViewById(R.id.join_btn);
		
		loginInputLay.setVisibility(View.VISIBLE);
		linearLoginLay.setVisibility(View.VISIBLE);
		loginBtn.setVisibility(View.VISIBLE);
		joinLay.setVisibility(View.GONE);
		
		try{
			((NewMainActivity)(activity)).setCurrentPager(6);
		}catch(Exception e){
			
		}
	}
	
	//跳转至选中的页面
	private void gotoChoosedPage(){
		
	}
	
	//初始化派护分类标签
	private void initTypeView(LinearLayout layout){
		// Lays out the care type labels three per row. Without a saved list it returns before
		// clearing the layout, so old labels stay.
		List<PeihuType> list = SharedPreferencesclass.getPeihuTypeList(activity);
		if(list == null){
			return;
		}
		if(layout != null){
			// Clears earlier rows so that repeated calls from showJoinView do not stack labels.
			layout.removeAllViews();
		}
		viewList = new ArrayList<TextView>();
		try{
			int size = list.size();
			if(size > 0){
				// Rounds size/3 up. Example: 7 types give 2 + 1 = 3 rows.
				int len = size / 3 + (size % 3 == 0 ? 0 : 1);
				for(int i = 0; i < len; i++){
					addChildLay(layout, size, i, list);
				}
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	//初始化服务费用
	private void initPriceView(LinearLayout layout){
		// Rebuilds one checkbox row per non-null fee under the layout's first two children.
		List<PeihuServiceFee> list = SharedPreferencesclass.getServiceFeeList(activity);
		if(list == null){
			return;
		}
		cbxList = new ArrayList<CheckBox>();
		if(layout != null){
			int count = layout.getChildCount();
			// Removes from the end down to index 2, so the first two children always stay in
			// place.
			if(count > 2){
				try{
					for(int i = count -1; i > 1; i--){
						layout.removeViewAt(i);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
		}
		try{
			int size = list.size();
			if(size > 0){
				// Counts only non-null fees, so the tags run 0..n-1 without gaps and match
				// positions in cbxList.
				int index = 0;
				for(PeihuServiceFee fee : list){
					if(fee != null){
						addFeeLay(layout, fee, index);
						index ++;
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	// Builds row number index, covering positions index*3 to index*3+2 of the list.
	private void addChildLay(LinearLayout layout, int size, int index, List<PeihuType> list){
		childLay = new LinearLayout(activity);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);			
		params.bottomMargin = (int)Util.typedValueApplyDimension(activity, 10);
		childLay.setLayoutParams(params);
		// Catches the last row. Example: size 7, row 2 has (2+1)*3 = 9 ≥ 7, so it holds 7 - 6 = 1
		// label; row 1 has 6 < 7, so it holds 3.
		if((index + 1) * 3 >= size){//最后一行
			int count = (size - index * 3);
			for(int i = 0; i < count; i++){
				addItemView(childLay, index * 3 + i, list);
			}
		}else{//其他项
			for(int i = 0; i < 3; i++){
				addItemView(childLay, index * 3 + i, list);
			}
		}
		layout.addView(childLay);
		childLay = null;
	}
	
	// Adds one selectable label for list position count, tags it with the type id, and records it
	// in viewList for getSelectedIds.
	private void addItemView(LinearLayout layout, int count, List<PeihuType> list){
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
		// Positions 0, 3, 6 … start a row and get no left margin; the others get a 10-unit gap.
		if(count % 3 != 0){
			params.leftMargin = (int)Util.typedValueApplyDimension(activity, 10);
		}
		itemView.setLayoutParams(params);
		layout.addView(itemView);
		// viewList must already exist, which initTypeView sets up before any row is built.
		viewList.add(itemView);
		itemView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the selected state changes; getSelectedIds reads it when joining.
				v.setSelected(!v.isSelected());
			}
		});
		itemView = null;
	}
	
	private void addFeeLay(LinearLayout layout, PeihuServiceFee fee, int index){
		// Inflates one fee row showing the level and price. Its checkbox reports to
		// onCheckedChanged, which makes the rows behave as single choice.
		childLay = (LinearLayout) mainInflater.inflate(R.layout.peihu_service_fee_item_lay, null);
		((TextView)childLay.findViewById(R.id.grade)).setText(fee.getNurseLevel());
		((TextView)childLay.findViewById(R.id.price)).setText(fee.getPrice());
		checkItem = (CheckBox) childLay.findViewById(R.id.check);
		// The tag is the row position, which onCheckedChanged turns into both the list index and
		// the one-based price class.
		checkItem.setTag(index);
		checkItem.setOnCheckedChangeListener(this);
		layout.addView(childLay);
		cbxList.add(checkItem);
		checkItem = null;
		childLay = null;
	}
	
	/**
	 * 获取选中的集合
	 * @return 长度为2的数组，0-分类编号集合；1-选中的服务类型数量；
	 */
	private String[] getSelectedIds(){
		// Default result when there are no labels: no ids and a count of "0".
		String[] idInf = {"","0"};
		if(viewList != null){
			StringBuffer ids = new StringBuffer();
			int count = 0;
			try{
				for(TextView view : viewList){
					if(view.isSelected()){
						// Each selected id is followed by "|". Example: labels tagged 2 and 5 give
						// "2|5|" with count "2".
						ids.append(String.valueOf(view.getTag())).append("|");
						count ++;
					}
				}
			}catch(Exception e){}
			idInf[0] = ids.toString();
			idInf[1] = String.valueOf(count);
		}
		return idInf;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only a box being checked triggers work. Unchecking the other boxes calls this method
		// again with isChecked false, which is ignored, and unchecking the chosen box leaves
		// selectPrice unchanged.
		if(isChecked && cbxList != null){
			try{
				int selectTag = (Integer)buttonView.getTag();
				// Tag 2, the third row, gives selectPrice "3".
				selectPrice = String.valueOf(selectTag + 1);//选中的服务费;
				for(int i = 0; i < cbxList.size(); i++){
					CheckBox checkBox = cbxList.get(i);
					// Unchecks every other row so at most one fee stays checked.
					if(i != selectTag){
						checkBox.setChecked(false);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
	}
	// 跳转至久医页面;
	private void gotoDoctorPage(){
		// Leaves the join form for the private-doctor service. It restores the title buttons and
		// routes by the saved doctor state, logging in only when no state has been saved yet.
		try{
			rightBtn.setVisibility(View.VISIBLE);
			rightImg.setVisibility(View.GONE);
			String state = SharedPreferencesclass.getDocState(activity);
			// States "2" and "3" open page 5, and "0" and "1" open page 8. Anything else, such as
			// an empty state, runs doJiuyiLogin, which saves the state for next time.
			if("2".equals(state) || "3".equals(state)){
				((NewMainActivity)(activity)).setCurrentPager(5);
				ToastDialog.showToast(activity, "来到私人医生");
			}else if("0".equals(state) || "1".equals(state)){
				((NewMainActivity)(activity)).setCurrentPager(8);
			}else{//未登录
				doJiuyiLogin();
			}
		}catch(Exception e){
			
		}
	}
}
