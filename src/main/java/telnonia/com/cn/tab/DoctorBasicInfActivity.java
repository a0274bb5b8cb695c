/*
 * Lets a doctor edit hospital, department, area and hospital address, then submit them. On start,
 * a worker thread fetches the user profile and the doctor record, and the handler fills the form
 * or shows a network error. Department and area come back from picker screens through
 * onActivityResult, and their ids and names are kept in fields for the save request. Saving checks
 * the fields, posts an update on another thread, and on success switches to a submitted view. The
 * review state in the loaded record picks the status text, or opens DoctorNurseActivity.
 */
package telnonia.com.cn.tab;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;

import telnonia.com.cn.R;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.bean.DoctorInfoDetail;
import telnonia.com.cn.bean.UserInfo;
import telnonia.com.cn.config.ConfigUtils;
import telnonia.com.cn.newversion.ChooseCityActivity;
import telnonia.com.cn.newversion.ChooseDepActivity;
import telnonia.com.cn.newversion.DoctorDeptInf;
import telnonia.com.cn.newversion.DoctorPersonalInf;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.ui.base.BaseActivity;
import telnonia.com.cn.util.L;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class DoctorBasicInfActivity extends BaseActivity implements OnClickListener {
	
	/**
	 * Values for Message.what that worker threads send to handler; each one picks a branch in
	 * handleMessage.
	 */
	private final static int NET_ERROR = 10;
	private static final int SAVE_INFO_SUCCESS = 11;
	private static final int SAVE_INFO_FAIL = 12;
	private final static int LOAD_DOCTOR_INF_FAIL = 13;
	private final static int LOAD_DOCTOR_INF_SUCCESS = 14;
	
	/**
	 * Request codes for startActivityForResult; onActivityResult uses them to route returning
	 * data.
	 */
	private static final int REQUEST_CODE_DEP = 1;
	private static final int REQUEST_CODE_CITY = 2;
	private static final int REQUEST_BASIC_INF = 3;
	private static final int REQUEST_DEPT_INF = 4;
	
	private EditText hospEt;	//医院名称
	private TextView deptTv;	//科室
	private TextView areaTv;	//地区
	private EditText addrEt;	//医院地址
	
	private Button nextBtn;		//下一个界面的按钮
	private TextView comitSusTv;	//提交成功
	private TextView contiSetTv;	//继续完善
	private LinearLayout nextPagLay;//下一个界面的按钮所在的区域
	private TextView tipsTv;	//完善后的提示
	private TextView stateTv;	//审核状态
	
	
	private PopupWindow sexPop;
	private Activity mainActivity;
	
	/**
	 * Start as empty strings, so the emptiness checks in saveInfo work before any record or picker
	 * result arrives; loadDoctorInfo and onActivityResult fill them.
	 */
	private String doctorId = "";
	private String deptId = "";
	private String provinceId="";
	private String cityId = "";
	private String provinceName="";
	private String cityName = "";
	private String deptName = "";
	private String sex = "";
	
	private ImageView rightBtn;		//进入兼职陪护按钮
	private Button backBtn;
	private TextView titleTv;		//标题
	private ScrollView scrollView;
	
	private LinearLayout mainLay;
	
	private RelativeLayout basicInfLay,deptInfLay;
	
	
	/**
	 * Created with the activity, so handleMessage runs on that thread and can touch views; worker
	 * threads in loadDoctorInfo and saveInfo only post a result code here.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Runs first for every message, so the progress dialog shown before each request
			// closes on success and on failure alike.
			dismissProgressDialog();
			
			switch (msg.what) {
			
			case NET_ERROR:
				ToastDialog.showToast(mainActivity, mainActivity.getString(R.string.net_error));
				break;
				
			case LOAD_DOCTOR_INF_SUCCESS:
				showDocInfo();
				break;

			case SAVE_INFO_FAIL:
				// msg.obj holds the server's Msg only when the server rejected the save; when an
				// exception was caught obj stays null, so the generic failure string is shown.
				if(msg.obj==null||"".equals(msg.obj.toString())){
					ToastDialog.showToast(mainActivity, mainActivity.getString(R.string.commit_inf_fail));
				}else{
					ToastDialog.showToast(mainActivity, msg.obj.toString());
				}
				
				break;
				
			case SAVE_INFO_SUCCESS:
				gotoNext();
				break;
			}
		}
	};
	
	private DoctorInfoDetail detail;
	private UserInfo userInfo;
    /**
     * init must run before loadDoctorInfo, because the load's success path writes into the views
     * that init looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_basic_inf_frg);
        
        mainActivity = this;

        init();
        loadDoctorInfo();
    }
   
    private void init(){
    	
    	rightBtn = (ImageView) findViewById(R.id.title_right_btn);
    	mainLay = (LinearLayout) findViewById(R.id.main_lay);
    	titleTv = (TextView) findViewById(R.id.fragment_title);
    	nextBtn = (Button) findViewById(R.id.next_btn);
    	backBtn = (Button) findViewById(R.id.title_back_btn);
    	backBtn.setBackgroundResource(R.drawable.back_btn_selector);
    	backBtn.setOnClickListener(this);
    	rightBtn.setOnClickListener(this);
    	
    	hospEt = (EditText) findViewById(R.id.detail_hospital);
    	deptTv = (TextView) findViewById(R.id.detail_dept);
    	areaTv = (TextView) findViewById(R.id.detail_area);
    	addrEt = (EditText) findViewById(R.id.detail_address);
    	scrollView = (ScrollView) findViewById(R.id.scroll);
    	
    	comitSusTv = (TextView) findViewById(R.id.commit_success_txt);
    	contiSetTv = (TextView) findViewById(R.id.continue_set_inf_txt);
    	nextPagLay = (LinearLayout) findViewById(R.id.next_page_lay);
    	basicInfLay = (RelativeLayout) findViewById(R.id.per_inf_basic_lay);
    	deptInfLay = (RelativeLayout) findViewById(R.id.per_inf_dept_lay);
    	tipsTv = (TextView) findViewById(R.id.tips);
    	stateTv = (TextView) findViewById(R.id.examine_state);
    	
    	deptTv.setOnClickListener(this);
    	areaTv.setOnClickListener(this);
    	nextBtn.setOnClickListener(this);
    	basicInfLay.setOnClickListener(this);
    	deptInfLay.setOnClickListener(this);
    	mainLay.setOnClickListener(this);
    	
    	doctorId = SharedPreferencesclass.getDoctorId(mainActivity);
    	
    	backBtn.setOnClickListener(this);
    }
    
    /**
     * Copies ids and names from the loaded record into the fields so an unchanged form can be
     * saved as it is. A blank hospital or address on the record falls back to the user profile.
     */
    private void showDocInfo(){
    	if(detail != null){
    		deptName = detail.getDeptName();
        	provinceName = detail.getProvinceName();
        	cityName = detail.getCityName();
        	
        	deptId = detail.getDeptId();
        	provinceId = detail.getProvinceId();
        	cityId = detail.getCityId();
        	
    		hospEt.setText("".equals(detail.getHospital())?userInfo.getHospital():detail.getHospital());
    		deptTv.setText(detail.getDeptName());
    		areaTv.setText(detail.getProvinceName() + detail.getCityName());
    		addrEt.setText("".equals(detail.getHospitalAddress())?userInfo.getHospitalAddress():detail.getHospitalAddress());
    		
    		// Waiting text is the default, so a state outside 0 to 3 still shows it.
    		stateTv.setText(getString(R.string.your_personal_inf_waitting_examine));
    		tipsTv.setText(getString(R.string.your_personal_inf_waitting_examine));
    		
    		// State 0 shows waiting for review and 1 shows not passed. 2 or 3 opens
    		// DoctorNurseActivity while this screen stays underneath.
    		if("0".equals(detail.getState())){
    			stateTv.setText(getString(R.string.your_personal_inf_waitting_examine));
        		tipsTv.setText(getString(R.string.your_personal_inf_waitting_examine));
    		}else if("1".equals(detail.getState())){
    			stateTv.setText(getString(R.string.examine_not_pass));
        		tipsTv.setText(getString(R.string.examine_not_pass));
    		}else if("2".equals(detail.getState())||"3".equals(detail.getState())){
    			try {
    				
        			startActivity(new Intent(mainActivity, DoctorNurseActivity.class));
				} catch (Exception e) {
				}
    			
    			
    		}
    	}
    }

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.title_right_btn:
			gotoPeihu();
			break;
			
			case R.id.detail_area:
				gotoArea();
				break;
				
			case R.id.detail_dept:
				gotoDept();
				break;
				
			case R.id.next_btn:
				saveInfo();
				break;
				
			case R.id.per_inf_basic_lay:
				gotoBasicInf();
				break;
				
			case R.id.per_inf_dept_lay:
				gotoDeptInf();
				break;
		}
	}
	
	/**
	 * The first check fails only when both objects are null. Otherwise each of name, sex, email
	 * and phone uses the doctor record's value and falls back to the profile's when the record's
	 * is an empty string; any one still empty stops the save with a toast.
	 */
	private void saveInfo(){
		
		if(detail == null && userInfo==null){
			ToastDialog.showToast(mainActivity, mainActivity.getString(R.string.your_inf_inperfect));
		}else{
			String name,sex,email,phone;
			name="";
			sex="";
			email="";
			phone="";
			
			try {
				name = detail.getDoctorName().equals("")?userInfo.getUserName():detail.getDoctorName();
				sex = "".equals(detail.getSex())?userInfo.getSex():detail.getSex();
				email = "".equals(detail.getEmail())?userInfo.getEmail():detail.getEmail();
				phone = "".equals(detail.getPhone())?userInfo.getMobile():detail.getPhone();
				if("".equals(name)||"".equals(sex)||"".equals(email)||"".equals(phone)){
					ToastDialog.showToast(mainActivity, mainActivity.getString(R.string.your_inf_inperfect));
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			final String hospStr = hospEt.getText().toString().trim();
			final String deptStr = deptName;
			// Empty only when both province and city names are empty; for example, province A with
			// city B gives AB.
			final String areaStr = provinceName+cityName;
			
			// Hospital is checked first, then department, then area; only the first missing one is
			// reported.
			if("".equals(hospStr)){
				ToastDialog.showToast(mainActivity, mainActivity.getString(R.string.please_your_hospital));
			}else if("".equals(deptStr)){
				ToastDialog.showToast(mainActivity, mainActivity.getString(R.string.please_your_dept));
			}else if("".equals(areaStr)){
				ToastDialog.showToast(mainActivity, mainActivity.getString(R.string.please_your_area));
			}else{
				showProgressDialog("正在保存...");
				// Copied into final locals so the anonymous Runnable can read them.
				final String nam = name;
				final String se = sex;
				final String em = email;
				final String ph = phone;
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						Message msg = handler.obtainMessage();
						try {
							JSONObject jsonObject = new JSONObject();
							JSONObject json = new JSONObject();
							// DoctorId is read again from preferences here, not taken from the
							// doctorId field.
							json.put("DoctorId", SharedPreferencesclass.getDoctorId(mainActivity));
							// Name, hospital and address are URL-encoded as UTF-8 before going
							// into the JSON; email, phone and ids are sent as they are.
							json.put("DoctorName", URLEncoder.encode(nam, "utf-8"));
							String sex2 = se;
							// The string 女 maps to 0; any other value, including an empty one,
							// maps to 1.
							if ("女".equals(sex2)) {
								sex2 = "0";
							} else {
								sex2 = "1";
							}
							json.put("Sex", sex2);
							json.put("Email", em);
							json.put("Hospital", URLEncoder.encode(hospEt.getText().toString().trim(), "utf-8"));
							// Each phone part prefers the doctor record and uses the profile's
							// value when the record's is empty.
							json.put("TelFix", "".equals(detail.getTelFix())?userInfo.getTelFix():detail.getTelFix());
							json.put("Tel", "".equals(detail.getTel())?userInfo.getTel():detail.getTel());
							json.put("TelExt", "".equals(detail.getTelExt())?userInfo.getTelExt():detail.getTelExt());
							json.put("DeptId", deptId);
							json.put("Phone", ph);
							json.put("ProvinceId", provinceId);
							json.put("CityId", cityId);
							json.put("HospitalAddress", URLEncoder.encode(addrEt.getText().toString().trim(), "utf-8"));
							
							DataForApi dataForApi = new DataForApi(mainActivity, "UpdateDoctorBaseInfo", json);
							// The save request is sent with signed name-value pairs, while the
							// load in loadDoctorInfo uses the unsigned form.
							String resultStr = http.doPost(https.url42, dataForApi.getNameValueWithSign());
							
							// http.doPost returning the string 0 is treated as a failed
							// connection, not as a reply to parse.
							if ("0".equals(resultStr)) {
								msg.what = NET_ERROR;
							} else {
								JSONObject jsRt = new JSONObject(resultStr);
								// Success needs Code 0 and a Msg of Success in any case: Msg
								// SUCCESS passes here, though the load check compares Msg exactly.
								if ("0".equals(jsRt.getString("Code")) && "Success".equalsIgnoreCase(jsRt.getString("Msg"))) {
									msg.what = SAVE_INFO_SUCCESS;
								} else {
									msg.what = SAVE_INFO_FAIL;
									msg.obj = jsRt.getString("Msg");
								}
							}
						} catch (Exception e) {
							// Covers JSON build, network and parse exceptions; obj stays null, so
							// the handler shows the generic failure text.
							msg.what = SAVE_INFO_FAIL;
						}
						handler.sendMessage(msg);
					}
				}) .start();
			}
		}
	}
	
	/**
	 * DOC_REGIST 1 is passed to the picker; the chosen DeptId and DeptName come back under
	 * REQUEST_CODE_DEP.
	 */
	private void gotoDept(){
		Intent i = new Intent();
    	i.setClass(mainActivity, ChooseDepActivity.class);
    	i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    	i.putExtra("DOC_REGIST", 1);
		startActivityForResult(i, REQUEST_CODE_DEP);
	}
	
	/**
	 * Same pattern as gotoDept; the picker returns province and city ids and names under
	 * REQUEST_CODE_CITY.
	 */
	private void gotoArea(){
		Intent i = new Intent();
    	i.setClass(mainActivity, ChooseCityActivity.class);
    	i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    	i.putExtra("DOC_REGIST", 1);
		startActivityForResult(i, REQUEST_CODE_CITY);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		
		case REQUEST_CODE_DEP:
			// Picker results are applied only for RESULT_OK with data; a cancelled picker keeps
			// the previous selection.
			if(resultCode == Activity.RESULT_OK && data != null){
				try {
					deptId = data.getStringExtra("DeptId");
					deptName = data.getStringExtra("DeptName");
					
					deptTv.setText(deptName);
				} catch (Exception e) {
				}
			}
			break;
			
		case REQUEST_CODE_CITY:
			if(resultCode == Activity.RESULT_OK && data != null){
				try {
					// All four values are stored together, so the ids sent on save match the names
					// shown in areaTv.
					provinceId = data.getStringExtra("ProvinceId");
					cityId = data.getStringExtra("CityId");
					provinceName = data.getStringExtra("ProvinceName");
					cityName = data.getStringExtra("CityName");
					
					areaTv.setText(provinceName+cityName);
				} catch (Exception e) {
					
				}
			}
			
			break;
			
		// Returning from the personal or department screen, whatever the result code, reloads the
		// record and turns the submitted view from gotoNext back into the form.
		case REQUEST_BASIC_INF:
			loadDoctorInfo();
			
			scrollView.setVisibility(View.VISIBLE);
			comitSusTv .setVisibility(View.GONE);
			contiSetTv.setVisibility(View.GONE);
			nextPagLay.setVisibility(View.GONE);
			tipsTv.setVisibility(View.GONE);
			
			break;
			
		case REQUEST_DEPT_INF:
			loadDoctorInfo();
			
			scrollView.setVisibility(View.VISIBLE);
			comitSusTv .setVisibility(View.GONE);
			contiSetTv.setVisibility(View.GONE);
			nextPagLay.setVisibility(View.GONE);
			tipsTv.setVisibility(View.GONE);
			break;
		}
	}
	
	/**
	 * Builds the popup once and reuses it; if it is already showing it is dismissed and shown
	 * again at the bottom of the given view. Width -1 and height -2 are MATCH_PARENT and
	 * WRAP_CONTENT, and the background drawable with focus lets a touch outside close it.
	 */
	private void showSexSelectView(View view) {
		if (sexPop != null) {
			if (sexPop.isShowing()) {
				sexPop.dismiss();
			}
		}

		if (sexPop == null) {
			View contentView = LayoutInflater.from(mainActivity).inflate(
					R.layout.basic_inf_sex_pop_lay, null);
			sexPop = new PopupWindow(contentView, -1, -2);
			sexPop.setAnimationStyle(R.style.askServiceTimePopAnima);
			sexPop.setBackgroundDrawable(new BitmapDrawable());
			sexPop.setFocusable(true);

			contentView.findViewById(R.id.male_btn).setOnClickListener(
					DoctorBasicInfActivity.this);
			contentView.findViewById(R.id.female_btn).setOnClickListener(
					DoctorBasicInfActivity.this);
			contentView.findViewById(R.id.sex_cancel_btn).setOnClickListener(
					DoctorBasicInfActivity.this);
		}
		sexPop.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	
	/**
	 * Hides the form and shows the submitted texts, the next-page area and the waiting-for-review
	 * tip; onActivityResult reverses this.
	 */
	private void gotoNext(){
		scrollView.setVisibility(View.GONE);
		comitSusTv .setVisibility(View.VISIBLE);
		contiSetTv.setVisibility(View.VISIBLE);
		nextPagLay.setVisibility(View.VISIBLE);
		tipsTv.setVisibility(View.VISIBLE);
		tipsTv.setText(getString(R.string.your_personal_inf_waitting_examine));
	}
	
	/**
	 * Writes unsaved form edits and picked ids into detail before passing it on, so the next
	 * screen sees the current values. Blank name, sex, email or phone are filled from the profile.
	 * If detail is null the first setter throws, the catch swallows it, and nothing opens.
	 */
	private void gotoBasicInf(){
		try {
			Intent intent = new Intent(mainActivity, DoctorPersonalInf.class);
			detail.setProvinceId(provinceId);
			detail.setCityId(cityId);
			
			detail.setProvinceName(provinceName);
			detail.setCityName(cityName);
			
			detail.setHospital(hospEt.getText().toString().trim());
			
			detail.setDeptId(deptId);
			detail.setDeptName(deptName);
			
			detail.setDoctorName("".equals(detail.getDoctorName())?userInfo.getUserName():detail.getDoctorName());
			detail.setSex("".equals(detail.getSex())?userInfo.getSex():detail.getSex());
			detail.setEmail("".equals(detail.getEmail())?userInfo.getEmail():detail.getEmail());
			detail.setPhone("".equals(detail.getPhone())?userInfo.getMobile():detail.getPhone());
			
			detail.setHospitalAddress(addrEt.getText().toString().trim());
			
			intent.putExtra("detail", detail);
			startActivityForResult(intent, REQUEST_BASIC_INF);
		} catch (Exception e) {
		}
	}
	
	private void gotoDeptInf(){
		try {
			Intent intent = new Intent(mainActivity, DoctorDeptInf.class);
			// Passes detail as last loaded, without the unsaved edits that gotoBasicInf copies in.
			intent.putExtra("detail", detail);
			startActivityForResult(intent, REQUEST_DEPT_INF);
			
		} catch (Exception e) {
			
		}
	}

	/**
	 * Resets detail and userInfo to blank objects before starting the thread. The worker fetches
	 * the profile first, then the doctor record with unsigned pairs, and replaces detail only when
	 * Code is 0 and Msg is exactly Success.
	 */
	private void loadDoctorInfo(){
		showProgressDialog(mainActivity.getString(R.string.now_load));
		doctorId = SharedPreferencesclass.getDoctorId(mainActivity);
		detail = new DoctorInfoDetail();
		userInfo = new UserInfo();
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				userInfo = getUserInfo();
				try {
					JSONObject jsonObject = new JSONObject();
					JSONObject json = new JSONObject();
					json.put("DoctorId", doctorId);
					
					DataForApi dataForApi = new DataForApi(mainActivity, "QueryDoctorInfo", json);
					String resultStr = http.doPost(https.url42, dataForApi.getNameValuePairWithoutSign());
					
					if ("0".equals(resultStr)) {
						msg.what = NET_ERROR;
					} else {
						JSONObject jsRt = new JSONObject(resultStr);
						if ("0".equals(jsRt.getString("Code")) && "Success".equals(jsRt.getString("Msg"))) {
							Gson gson = new Gson();
							// The Data field is a JSON string that Gson maps onto
							// DoctorInfoDetail.
							detail = gson.fromJson(jsRt.getString("Data"), DoctorInfoDetail.class);
							msg.what = LOAD_DOCTOR_INF_SUCCESS;
						} else {
							msg.what = NET_ERROR;
						}
					}
				}catch (Exception e) {
					L.e(e.toString());
					msg.what = NET_ERROR;
				}
				
				// When the request failed, the reply code was not success, or parsing threw, the
				// handler shows the network error and detail keeps the blank object made in
				// loadDoctorInfo.
				handler.sendMessage(msg);
			}
		}).start();
	}
	//进入兼职陪护
	private void gotoPeihu(){
		try {
			// An empty user id sends the user to login with type 2 and autoLogin; any other id
			// opens PeihuActivity and shows a toast.
			if("".equals(ConfigUtils.getUserId(mainActivity))){
				Intent intent = new Intent(mainActivity, UserLoginActivity.class);
				intent.putExtra("type", 2);
				intent.putExtra("autoLogin", true);
				startActivity(intent);
			}else {
		    	//这里跑到兼职陪护
			    Intent intent = new Intent(mainActivity, PeihuActivity.class);
			    startActivity(intent);
			    //这里提示到兼职陪护了
			    ToastDialog.showToast(mainActivity, "来到兼职陪护");
			}   
            
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * Returns a new UserInfo even on failure; fields set before an exception keep their values and
	 * the rest stay unset.
	 */
	private UserInfo getUserInfo(){
		UserInfo userInfo = new UserInfo();
		
		// The user id comes from the search preferences file, with empty as the default; the
		// request also sends the stored email and password.
		String userID = mainActivity.getSharedPreferences("search", MODE_PRIVATE).getString("userID", "");	// 获取用户ID
		String url = https.url10;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("perParam.myUserID", userID));
		try {
			String response = http.doPostEx(url, params,
					SharedPreferencesclass.getEmail(mainActivity),
					SharedPreferencesclass.getPassword(mainActivity), mainActivity);
			JSONObject jsRt = new JSONObject(response);
			
			userInfo.setMobile(jsRt.getJSONObject("perInfo").getString("mobileNum"));
			userInfo.setSex(jsRt.getJSONObject("perInfo").getString("sex"));
			userInfo.setUserName(jsRt.getJSONObject("perInfo").getString("userName"));
			userInfo.setEmail(jsRt.getJSONObject("perInfo").getString("email"));

			// Only the text before the first space of birthday is kept. With no space, indexOf
			// gives -1, substring throws, and the fields after it stay unset.
			String birthday = jsRt.getJSONObject("perInfo").getString("birthday");
			birthday = birthday.substring(0, birthday.indexOf(" "));
			userInfo.setBirthday(birthday);
			userInfo.setDomicile_Name(jsRt.getJSONObject("perInfo").getString("domicile_Name"));
			userInfo.setDegreeScript(jsRt.getJSONObject("perInfo").getString("degreeScript"));
			userInfo.setLocation_P(jsRt.getJSONObject("perInfo").getString("location_P"));
			userInfo.setLocation(jsRt.getJSONObject("perInfo").getString("location"));
			userInfo.setIntroduction(jsRt.getJSONObject("perInfo").getString("selfDescription"));
			// The fetched userName is also written back to shared preferences.
			SharedPreferencesclass.saveUserName(mainActivity, jsRt.getJSONObject("perInfo").getString("userName"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userInfo;
	}
}
