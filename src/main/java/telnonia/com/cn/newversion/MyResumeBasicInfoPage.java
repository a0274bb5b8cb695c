/*
 * Provides the screen for editing a resume's basic personal details. It fills the form from the
 * JSON object cached in MyResumeActivity.jo, or fetches that object on a worker thread when none
 * is cached. It validates the edited values in a fixed order and posts them to the server on
 * another worker thread. Worker threads never touch views: they set jo or build a Message for
 * mHandler, which runs on the main thread, closes the progress dialog and then fills the form,
 * shows a toast, or finishes after a save. Leaving the page compares the form with jo and asks for
 * confirmation when anything differs.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.CheckUtil;
import telnonia.com.cn.util.MyPopupWindowUtil;
import telnonia.com.cn.view.PopupWindowUtil;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.VerificationUtil;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简历基本信息
 */
public class MyResumeBasicInfoPage extends Activity {
	
	private Button leftBtn, rightBtn,upLoadButton;
	private TextView title;

	/**
	 * These views are filled by pickers rather than typed; for domicile, current city, degree and
	 * marriage the tag holds the id that is sent to the server, while the text holds the display
	 * name.
	 */
	private TextView mBirthText, mDocileText, mNowCityText, mXueliText,marriage;
	private EditText mNameEdit, mNationEdit, mHeightEdit, mMobileEdit,
			mPhoneEdit, mEmailEdit, mMySelfEdit,mWorkyearEdit;
	private RadioButton mMaleRbtn, mFemaleRbtn;
	private RadioGroup mSexRgroup;
	/**
	 * 1 means male and 2 means female; the default of 1 matches the radio listener's fallback.
	 */
	private int sexType = 1;

	private View.OnClickListener myOnClickListener;
	private RadioGroup.OnCheckedChangeListener myRadioGroupCheckChangeListener;
	
	/**
	 * Set in onCreate and used by the worker threads and the popup helpers, which run after
	 * onCreate.
	 */
	private Context context;

	/**简历基本信息数据*/
	private JSONObject jo;

	/**
	 * Created only by showProgress, so it exists only once a save has started.
	 */
	private CustomDialog mDialog;
	
	/**婚姻状况*/
	private String maritalStatus="3";
	/**证件类型*/
	private String cardType="1";
	/**证件号码*/
	private String cardNum="";
	/**学历type*/
	private String degreeID="50";
	/**学历名称*/
	private String degreeScript="";
	/**工作年限*/
	private String workExprience_gr="";

	/**学历名称列表*/
	protected String edu_degree_name[] =  {"初中", "高中", "中技", "中专","大专","本科","硕士","博士","其他"};
	/**学历value值*/
	protected String edu_degree_value[] = {"10","20","25","30","40","50","60","70","80"};
	/**婚姻状态名称*/
	protected String marriage_status_name[] = {"未婚","已婚","离异","保密"};
	/**婚姻状态value值*/
	protected String marriage_status_value[] = {"0","1","2","3"};

	/** 处理信息 */
	private Handler mHandler = new Handler() {
		// Runs on the main thread; the messages come from progressshow (0, 4, 5),
		// sendBasicInfo2Server (1, 2, 3) and onCreate (0).
		@Override
		public void handleMessage(Message msg) {
			// Called for every message, so the save dialog closes whatever the outcome; it does
			// nothing when no dialog is showing.
			hideProgress();
			switch (msg.what) {
			case 0:
				// 显示用户信息
				setContentDisplay(jo);
				break;
			case 1:
				// 服务器出错
				ToastDialog.showToast(getApplicationContext(),
						getString(R.string.save_err_networek));
				break;
			case 2:
				// 保存成功
				ToastDialog.showToast(getApplicationContext(),
						getString(R.string.save_succese));
				// Clearing the shared cache means the next visit to this page finds jo null in
				// onCreate and reloads from the server instead of showing the pre-save data.
				MyResumeActivity.jo = null;
				finish();
				// The activity finishes first, and then, only while the first-login flag is "1",
				// the occupation page opens next.
				if(SharedPreferencesclass.getFirst_login(context).equals("1")) {
					Intent it = new Intent(MyResumeBasicInfoPage.this,
							MyResumeOccupationEditPage.class);
					MyResumeBasicInfoPage.this.startActivity(it);
				}
				
				break;
			case 3:
				// 保存失败
				ToastDialog.showToast(getApplicationContext(),
						getString(R.string.save_failed));
				break;
			case 4:
				// 服务器返回为空
				ToastDialog.showToast(getApplicationContext(), "获取数据为空");
				break;
			case 5:
				// 服务器返回出错
				ToastDialog.showToast(getApplicationContext(), "获取数据失败");
				break;
			default:
				// 服务器返回出错
				ToastDialog.showToast(getApplicationContext(),
						getString(R.string.save_data_err));
				break;
			}
		}
	};
	/**退出时弹出内容*/
	private Dialog dialog;
	

	/**
	 * 初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initMainUI must run before initMainUIListener because the listeners attach to the views
		// it looks up; jo is read only after both.
		super.onCreate(savedInstanceState);
		context = this;
		initMainUI();
		initMainUIListener();
		jo = MyResumeActivity.jo;
		System.out.println("");
		// Filling goes through the handler, so the form is populated after onCreate returns, the
		// same way as for data fetched from the server.
		if (jo != null) {
			// 显示用户信息
			Message m = new Message();
			m.what = 0;
			mHandler.sendMessage(m);
		} else { // 从服务器获取
			progressshow();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * 初始化UI
	 */
	private void initMainUI() {
		// Each looked-up view is null-checked before a listener is attached, and the top-bar views
		// before their text is set.
		setContentView(R.layout.qiuzhi_resume_basic_info);

		// 获取Top Bar中的控件
		leftBtn = (Button) findViewById(R.id.top_bar_back_btn);
		rightBtn = (Button) findViewById(R.id.top_bar_right_btn);
		if(rightBtn != null) {
			rightBtn.setText(R.string.resume_btn_save);
			rightBtn.setVisibility(View.VISIBLE);
		}
		title = (TextView) findViewById(R.id.activity_title);
		if (title != null) {
			title.setText(R.string.resume_title_basic_info);
		}

		mBirthText = (TextView) findViewById(R.id.edit_basic_info_birthday);
		mDocileText = (TextView) findViewById(R.id.edit_basic_info_domicile);
		mNowCityText = (TextView) findViewById(R.id.edit_basic_info_now_city);
		mNameEdit = (EditText) findViewById(R.id.edit_basic_info_name);

		mSexRgroup = (RadioGroup) findViewById(R.id.radiogroup_sex);
		mMaleRbtn = (RadioButton) findViewById(R.id.radiobtn_basic_info_sex_male);
		mFemaleRbtn = (RadioButton) findViewById(R.id.radiobtn_basic_info_sex_female);

		mNationEdit = (EditText) findViewById(R.id.edit_basic_info_nation);
		mHeightEdit = (EditText) findViewById(R.id.edit_basic_info_stature);
		mMobileEdit = (EditText) findViewById(R.id.edit_basic_info_mobile);
		mPhoneEdit = (EditText) findViewById(R.id.edit_basic_info_phone);
		mEmailEdit = (EditText) findViewById(R.id.edit_basic_info_email);
		mMySelfEdit = (EditText) findViewById(R.id.edit_basic_info_myself_pingjia);
		
		mXueliText = (TextView)findViewById(R.id.edit_basic_info_max_xueli);
		mWorkyearEdit = (EditText)findViewById(R.id.edit_basic_info_max_workyear);
		
		upLoadButton=(Button)findViewById(R.id.basic_upload_btn);
		marriage=(TextView)findViewById(R.id.edit_basic_info_marriage);
		
	}
	
	
	/**
	 * 初始化UI监听器
	 */
	private void initMainUIListener() {

		// 控件点击的监听
		myOnClickListener = new View.OnClickListener() {
			// Back and save share this listener with the picker fields, and the dispatch goes by
			// view id.
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.top_bar_back_btn) {
					// checkContentIsChange returns 0 when the form differs from jo, so only a
					// changed form gets the confirmation dialog; otherwise the page closes at
					// once.
					if(checkContentIsChange() == 0) {
						goBack();
					} else {
						finish();
					}
				} else if (v.getId() == R.id.top_bar_right_btn) {
					saveBasicInfo();
				}
				else if (v.getId() == R.id.edit_basic_info_birthday) {
						displayDatePickDialog();
				}
				else if (v.getId() == R.id.edit_basic_info_domicile) {
						selectDomicileCity();
				}
				else if (v.getId() == R.id.edit_basic_info_now_city) {
						selectNowCity();
				}else if(v.getId()==R.id.edit_basic_info_max_xueli){
					setMaxXueli();
				}
				else if(v.getId()==R.id.edit_basic_info_max_workyear){
				}
					else if(v.getId()==R.id.basic_upload_btn){
						// The bottom upload button and the top-right button both lead to the same
						// save path.
						saveBasicInfo();
					}else if(v.getId()==R.id.edit_basic_info_marriage){
						setMarriageStatus();
					}

			}
		};

		if (leftBtn != null)
			leftBtn.setOnClickListener(myOnClickListener);
		if (rightBtn != null)
			rightBtn.setOnClickListener(myOnClickListener);
		if (mBirthText != null) {
			mBirthText.setOnClickListener(myOnClickListener);
		}
		if (mDocileText != null)
			mDocileText.setOnClickListener(myOnClickListener);
		if (mNowCityText != null)
			mNowCityText.setOnClickListener(myOnClickListener);
		if (mXueliText != null)
			mXueliText.setOnClickListener(myOnClickListener);
		if (mWorkyearEdit != null)
			mWorkyearEdit.setOnClickListener(myOnClickListener);
		if(upLoadButton!=null)
			upLoadButton.setOnClickListener(myOnClickListener);
	if(marriage!=null)
			marriage.setOnClickListener(myOnClickListener);

		// Any checked id other than the female button maps to 1, including the -1 a RadioGroup
		// reports when it is cleared.
		myRadioGroupCheckChangeListener = new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radiobtn_basic_info_sex_female:
					sexType = 2;
					break;
				case R.id.radiobtn_basic_info_sex_male:
				default:
					sexType = 1;
					break;
				}
				System.out.println("MyResumeBasicInfo:sex=" + sexType);
			}

		};

		if (mSexRgroup != null) {
			mSexRgroup
					.setOnCheckedChangeListener(myRadioGroupCheckChangeListener);
		}
	}

	/**
	 * Fields are filled one after another, so a missing JSON key throws and stops at that field.
	 * The catch then resets only the hidden values below and leaves the views already set. For
	 * example, a missing "maritalStatus" leaves the name, contacts and description shown but
	 * resets the degree to "50" with empty text.
	 */
	private void setContentDisplay(JSONObject jo) {
		try {
			if (mNameEdit != null) {
				mNameEdit.setText(jo.getString("userName"));
			}
			if (mMaleRbtn != null && mFemaleRbtn != null) {
				// A value other than 1 or 2 leaves both radio buttons unchanged while sexType
				// still holds the parsed number; for 1 or 2, setChecked also fires the radio
				// listener, which sets the same value again.
				sexType = Integer.parseInt(jo.getString("sex"));
				if (sexType == 1) {
					mMaleRbtn.setChecked(true);
					mFemaleRbtn.setChecked(false);
				} else if (sexType == 2){
					mMaleRbtn.setChecked(false);
					mFemaleRbtn.setChecked(true);
				}
			}
			if (mNationEdit != null) {
				mNationEdit.setText(jo.getString("nationality"));
			}
			if (mHeightEdit != null) {
				mHeightEdit.setText(jo.getString("height"));
			}
			if (mBirthText != null) {
				// Only the first ten characters are kept, so a value such as "1990-05-01 00:00:00"
				// shows as "1990-05-01"; checkContentIsChange and displayDatePickDialog cut the
				// value the same way.
				mBirthText.setText(jo.getString("birthday").substring(0, 10));
			}
			if(mDocileText!=null){
				mDocileText.setText(jo.getString("domicile_Name"));
				// The id goes in the tag and the name in the text; sendBasicInfo2Server sends the
				// tag, and the null check there depends on this tag being set.
				mDocileText.setTag(jo.getString("domicile"));
			}
			if(mNowCityText!=null){
				mNowCityText.setText(jo.getString("location_Name"));
				mNowCityText.setTag(jo.getString("location"));
			}
			if (mMobileEdit != null) {
				mMobileEdit.setText(jo.getString("mobileNum"));
			}
			if (mPhoneEdit != null) {
				mPhoneEdit.setText(jo.getString("relationPhone"));
			}
			if (mEmailEdit != null) {
				mEmailEdit.setText(jo.getString("email"));
			}
			if (mMySelfEdit != null) {
				mMySelfEdit.setText(jo.getString("selfDescription"));
			}
			maritalStatus=jo.getString("maritalStatus");
			
			if(marriage!=null){
			// The status string is used directly as an index into marriage_status_name, which
			// works because marriage_status_value is "0" to "3" in the same order; for example "2"
			// shows "离异".
			marriage.setText(marriage_status_name[Integer.valueOf(maritalStatus)]);
			marriage.setTag(maritalStatus);
					}
			
			// These values have no views of their own; they are kept only so that the save sends
			// them back unchanged, or sends the defaults after a failed parse.
			cardType=jo.getString("cardType");
			cardNum=jo.getString("cardNum");
			degreeID=jo.getString("degreeID");
			degreeScript=jo.getString("degreeScript");
			workExprience_gr=jo.getString("workedYear");
			if(mXueliText!=null){
				mXueliText.setText(degreeScript);
				// The tag is the degree value and the text its name; edu_degree_name and
				// edu_degree_value pair by index, so "50" matches "本科".
				mXueliText.setTag(degreeID);
			}
			if(mWorkyearEdit!=null){
				mWorkyearEdit.setText(workExprience_gr);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			//出错赋默认值
			maritalStatus="3";
			cardType="1";
			cardNum="";
			degreeID="50";
			degreeScript="";
			workExprience_gr="";
		}
	}

	/**
	 * 获取界面内容并保存
	 */
	private void saveBasicInfo() {
		// All validation and the upload happen in sendBasicInfo2Server.
		sendBasicInfo2Server();
	}

	/** 显示日期选择框 */
	private void displayDatePickDialog() {
		// The picker gets the birthday as last loaded into jo, not the text currently shown;
		// request code 1000 is the one onActivityResult checks for.
		Intent it = new Intent(getApplicationContext(), MyDatePickDialogActivity.class);
		String birthday = "";
    	if(jo != null) {
    		try {
				birthday = jo.getString("birthday").substring(0, 10);
			} catch (JSONException e) {
				e.printStackTrace();
			}
    		// When jo is null, no extra is sent.
    		it.putExtra("birthday", birthday);
    	}
		startActivityForResult(it, 1000);
	}
	
	/** 选择户口 */
	private void selectDomicileCity() {
		// The helper receives the TextView it should update and is also anchored on it;
		// selectNowCity repeats this for the current city.
		MyPopupWindowUtil popWindow = new MyPopupWindowUtil(getApplicationContext(), 2, false);
		popWindow.setContent_text(mDocileText);
		popWindow.showListPopupWindow(mDocileText, R.layout.fullscreen_expandlistview);
	}
	
	/** 选择现居城市 */
	private void selectNowCity() {
		MyPopupWindowUtil popWindow = new MyPopupWindowUtil(getApplicationContext(), 2, false);
		popWindow.setContent_text(mNowCityText);
		popWindow.showListPopupWindow(mNowCityText, R.layout.fullscreen_expandlistview);
	}

	/** 设置最高学历 */
	private void setMaxXueli() {
		// The name and value arrays are passed as a pair, so the helper can link each shown name
		// with its value.
		PopupWindowUtil pwu = new PopupWindowUtil(context,mXueliText,edu_degree_name,edu_degree_value);
		pwu.showListPopupWindow(mXueliText, R.layout.fullscreen_listview,"学历");
	}

	/** 设置婚姻状况 */
	private void setMarriageStatus() {
		PopupWindowUtil pwu = new PopupWindowUtil(context,marriage,marriage_status_name,marriage_status_value);
		pwu.showListPopupWindow(marriage, R.layout.fullscreen_listview,"婚姻状况");
	}
	
	
	/** 对话框结束回调 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any exception, including the null Intent of a cancelled picker or a non-numeric extra,
		// is swallowed, which leaves the birthday text unchanged.
		try {
			if (requestCode == 1000) {
				// 日期选择窗结束回调
				int mYear = Integer.parseInt(data.getStringExtra("year"));
				int mMonth = Integer.parseInt(data.getStringExtra("month"));
				int mDay = Integer.parseInt(data.getStringExtra("day"));
				if (mBirthText != null) {
					// The month is treated as zero-based, hence the +1. For example, year 1990,
					// month 4 and day 1 give date2 "1990-5" and the text "1990-5-1", with no zero
					// padding; the current month comes out padded, such as "2024-03".
					String date1 = new SimpleDateFormat("yyyy-MM").format(Calendar.getInstance().getTime()).toString();
					String date2 = mYear+"-"+(mMonth + 1);
					// The chosen date is written only when VerificationUtil.compare_date accepts
					// the current month against the chosen month; otherwise a toast asks for a
					// correct birthday.
					if(VerificationUtil.compare_date(date1,date2)){
						mBirthText.setText(new StringBuilder().append(mYear)
								.append("-").append(mMonth + 1).append("-")
								.append(mDay));
					} else {
						ToastDialog.showToast(this, "请输入正确的出生日期");
					}
				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * 从服务器获取简历基本信息
	 */
	private void progressshow() {
		// Runs the request off the main thread; the reply is passed on only through jo and
		// mHandler.
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				// The user id comes from the "search" preferences, and an empty string is used
				// when none is stored.
				String userID = context.getSharedPreferences("search", Context.MODE_PRIVATE)
						.getString("userID", "");
				String url = https.url10;
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("perParam.myUserID", userID));
				System.out.println(url + "  " + params.toString());
				String result = http.doPost(url, params, context);
				// A result of "0" is treated as a failed request (message 5), the exact text
				// {"perInfo":null} as no data yet (message 4), and anything else is parsed.
				if (result.equals("0")) {
					// 传回异常
					mHandler.sendEmptyMessage(5);
				} else {
					if(result.equals("{\"perInfo\":null}")) {
						Message m = new Message();
						m.what = 4;
						mHandler.sendMessage(m);
					} else {
						try {
							// jo is written here on the worker thread and read by the handler on
							// the main thread only after message 0 is sent.
							jo = (JSONObject) new JSONObject(result)
							.get("perInfo");
							// 新用户resultID["perInfo"] 返回null
							Message m = new Message();
							m.what = 0;
							mHandler.sendMessage(m);
						} catch (JSONException e) {
							e.printStackTrace();
							// 传回异常
							mHandler.sendEmptyMessage(5);
						}
					}
					// The looper is quit before Looper.loop() starts, so the loop returns and the
					// thread ends. On the "0" path loop() is never reached.
					Looper.myLooper().quit();
					Looper.loop();
				}
			}
		}.start();
	}

	/**
	 * 显示保存进度对话框
	 */
	private void showProgress() {
		// 自定义的Dialog
		mDialog = new CustomDialog(this, "正在保存...");
		// Dismissed by hideProgress when mHandler receives the save result.
		mDialog.show();
	}

	/** 隐藏进度条 */
	private void hideProgress() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	/**
	 * 发送数据到服务器
	 */
	// 户口、现居地、学历的tag都不能为空，否则提示：异常错误，请返回重试
	private void sendBasicInfo2Server() {
		// All values are read on the main thread into finals so the worker thread below never
		// touches views.
		final String userName = mNameEdit.getText().toString().trim();
				final String sex = Integer.toString(sexType);
		final String nationality = mNationEdit.getText().toString().trim();
		final String height = mHeightEdit.getText().toString().trim();
		final String birthday = mBirthText.getText().toString().trim();
		final String domicile=mDocileText.getText().toString().trim();
		final String location=mNowCityText.getText().toString().trim();
		final String mobileNum = mMobileEdit.getText().toString().trim();
		final String relationPhone = mPhoneEdit.getText().toString().trim();
		final String email = mEmailEdit.getText().toString().trim();
		final String selfDescription = mMySelfEdit.getText().toString()
				.trim();
		final String xueliName= mXueliText.getText().toString().trim();
		final String workyear= mWorkyearEdit.getText().toString().trim();
		// The checks run in order and stop at the first failure with a toast: name, nationality,
		// height, birthday, degree, work years, current city, mobile, then email. The phone number
		// and self description are optional.
		if(mDocileText.getTag()!=null&&mNowCityText.getTag()!=null&&mXueliText.getTag()!=null){
		// 不能为空
		if (userName.equals("")) {
			ToastDialog.showToast(getApplicationContext(),
					getString(R.string.fill_real_name));//"请输入您的真实姓名"
		}else if(nationality.equals("")) {
			ToastDialog.showToast(getApplicationContext(), "请输入民族");
		} else if (height.equals("")) {
			ToastDialog.showToast(getApplicationContext(),
					getString(R.string.fill_height));
			//身高数字校验
		} else {
			// The height must parse as an integer between 70 and 255 inclusive; for example "300"
			// and "17a" both show the height error toast.
			try{
				Integer.parseInt(height);
			}catch(NumberFormatException e){
				ToastDialog.showToast(getApplicationContext(),
						getString(R.string.height_err));//身高输入有误
				return;
			}
			// 身高判断
			if (Integer.parseInt(height) >= 70 && Integer.parseInt(height) <= 255) {
			if (birthday.equals("")) {
				ToastDialog.showToast(getApplicationContext(),
						getString(R.string.select_birthday));//"请选择出生日期"
			} else if (!CheckUtil.checkAge(birthday)) {
				ToastDialog.showToast(getApplicationContext(),
						getString(R.string.birthday_err));//"出生日期输入有误"
			}
			//加入最高学历
			else if(xueliName==null){
				ToastDialog.showToast(getApplicationContext(), "发生错误，请退出重试");
			}
			else if(xueliName.equals("")){
				ToastDialog.showToast(getApplicationContext(), "请选择最高学历");
			}
			//加入工作年限
			else if(workyear.equals("")){
				ToastDialog.showToast(getApplicationContext(), "请输入工作年限");
			}else{
				try{
					// Work years must be an integer from 0 to 50; for example "51" is rejected as
					// unreasonable and "3.5" triggers the conversion toast.
					int temp=Integer.parseInt(workyear);
					if(temp>50||temp<0){
						ToastDialog.showToast(getApplicationContext(), "工作年限不合理");
						return;
					}
				}catch(Exception e){
					ToastDialog.showToast(getApplicationContext(), "工作年限转换错误！");
					return;
				}
				
			// Only the current city's text is checked for emptiness here; for the domicile only
			// the tag presence is checked, further up.
			if(location.equals("")){
				ToastDialog.showToast(getApplicationContext(), getString(R.string.select_now_location));//"请选择现居地"
			}else if (mobileNum.equals("")) {
				ToastDialog.showToast(getApplicationContext(),
						getString(R.string.fill_phone_number));//"请填写手机号码"
			} else if (!VerificationUtil.isMobileNO(mobileNum)) {
				ToastDialog.showToast(getApplicationContext(), "请输入正确的手机号");
			} else if (email.equals("")) {
				ToastDialog.showToast(getApplicationContext(),
						getString(R.string.fill_email));//"请填写电子邮箱"
			} else if (!CheckUtil.checkEmail(email)) {
				ToastDialog.showToast(getApplicationContext(),
						getString(R.string.email_err));//"电子邮箱输入有误"
			} else {
				// 数据正常，开始上传到服务器
				final String domicileTag = mDocileText.getTag().toString();
				final String locationTag = mNowCityText.getTag().toString();
				//添加最高学历
				final String xueliTag=mXueliText.getTag().toString();
				//加入婚姻状况
				if (marriage.getTag() != null) {
					// A tag from the marriage view overrides the loaded status; without one, the
					// value from jo or the default "3" is sent.
					maritalStatus = marriage.getTag().toString();
				}
				// The dialog is shown before the thread starts so the handler always finds it to
				// dismiss.
				showProgress();
				new Thread() {
					@Override
					public void run() {
						Looper.prepare();
						// Runs after the form checks; the server decides success through the
						// "flag" field of its reply.
						String userID = getApplicationContext()
								.getSharedPreferences("search", Context.MODE_PRIVATE).getString(
										"userID", "");
						String url =https.url15;
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("perParam.myUserID", userID));
						params.add(new BasicNameValuePair("perParam.userName",userName));
						params.add(new BasicNameValuePair("perParam.sex",sex));
						params.add(new BasicNameValuePair("perParam.birthday",birthday));
						params.add(new BasicNameValuePair("perParam.nationality",nationality));
						params.add(new BasicNameValuePair("perParam.height",height));
						params.add(new BasicNameValuePair("perParam.maritalStatus",maritalStatus));
						params.add(new BasicNameValuePair("perParam.domicile",domicileTag));
						params.add(new BasicNameValuePair("perParam.location",locationTag));
						params.add(new BasicNameValuePair("perParam.mobileNum",mobileNum));
						params.add(new BasicNameValuePair("perParam.relationPhone",relationPhone));
						params.add(new BasicNameValuePair("perParam.email",email));

						// The IM number is always sent empty, matching the preference cleared
						// below on success.
						params.add(new BasicNameValuePair("perParam.imNum",""));
						params.add(new BasicNameValuePair("perParam.selfDescription",selfDescription));
						
						// These hidden values come from setContentDisplay or keep their field
						// defaults.
						params.add(new BasicNameValuePair("perParam.cardNum",cardNum));
						params.add(new BasicNameValuePair("perParam.cardType",cardType));
						
						
						//加入学历信息
						params.add(new BasicNameValuePair("perParam.degreeID",xueliTag));
						// The degree is sent both as the tag value and as the displayed name.
						params.add(new BasicNameValuePair("perParam.degreeScript",xueliName));
						// 加入工作年限
						params.add(new BasicNameValuePair("perParam.workedYear",workyear));
						String result = http.doPost(url, params,
								context);
						Message msg = new Message();
						//处理服务器返回结果
						if(result.equals("0")) {
							msg.what = 1;
						} else {
							try {
								if (new JSONObject(result).getString("flag")
										.equals("0")) {
									// 同步邮箱地址
									String oldAccout = getSharedPreferences(
											"search", MODE_PRIVATE).getString(
											"perName", "");
									// Local preferences are updated only after a successful save;
									// the first write happens only when the stored "perName"
									// equals the stored email.
									if (oldAccout.equals(SharedPreferencesclass
											.getEmail(MyResumeBasicInfoPage.this))) {
										new SharedPreferencesclass(7, email,
												MyResumeBasicInfoPage.this);
									}
									new SharedPreferencesclass(12, email,
											MyResumeBasicInfoPage.this);
									// 手机号码
									new SharedPreferencesclass(27, mobileNum,
											MyResumeBasicInfoPage.this);
									// 紧急联系人
									new SharedPreferencesclass(28, relationPhone,
											MyResumeBasicInfoPage.this);
									// IM号清空
									new SharedPreferencesclass(29, "",
											MyResumeBasicInfoPage.this);
									SharedPreferencesclass.saveUserName(
											MyResumeBasicInfoPage.this, userName);
									msg.what = 2;
								} else {
									msg.what = 3;
								}
							} catch (JSONException e) {
								e.printStackTrace();
								msg.what = 3;
							}
						}
						// Each path sets msg.what before this send, so the handler always closes
						// the progress dialog.
						mHandler.sendMessage(msg);
						Looper.myLooper().quit();
						Looper.loop();
					}
				}.start();
			}
			}
			} else {
				ToastDialog.showToast(getApplicationContext(),getString(R.string.height_err));
			}
		
		}
		
		}else{
			ToastDialog.showToast(getApplicationContext(), "异常错误，请返回重试");
		}
	}

	/**
	 * 检验手机号码是否合理
	 * 
	 * @param phoneNum
	 *            - 目标字符串
	 * @return 不为空且长度为11位且不包含空格时，返回true
	 */
	public boolean isMobileNum(String phoneNum) {
		// Only the length and spaces are checked, so "13800000000" passes, and so does any
		// eleven-character string without spaces, such as "abcdefghijk".
		if (phoneNum != null && phoneNum.length() == 11
				&& !phoneNum.contains(" ")) {
			return true;
		} else {
			return false;
		}
	}
			/**
	 * 弹出退出确认对话框
	 */
	private void goBack() {
		// Builds a new dialog on each call and keeps it in the dialog field so the shared listener
		// can dismiss it.
		View diaView = View.inflate(this, R.layout.back_dialog, null);
		dialog = new Dialog(this, R.style.my_dialog);
		dialog.setContentView(diaView);
		Window dialogWindow = dialog.getWindow();
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
		// The dialog width is 80% of the display width; for example a 1080-pixel-wide display
		// gives 864.
		layoutParams.width = (int) (display.getWidth() * 0.8);
		layoutParams.alpha = 0.9f;
		dialogWindow.setAttributes(layoutParams);
		dialog.show();
		Button edit_cancel = (Button) diaView.findViewById(R.id.edit_cancel);
		Button edit_ok = (Button) diaView.findViewById(R.id.edit_ok);
		// Both buttons use the listener field, which tells them apart by id.
		edit_cancel.setOnClickListener(listener);
		edit_ok.setOnClickListener(listener);
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// This button discards the edits: it writes "0" under preference code 37, closes the
			// dialog and finishes the page.
			case R.id.edit_cancel:
				//不想保存点击取消退出，表示放弃保存，userinfo标志置0
				new SharedPreferencesclass(37,"0",context);
				dialog.dismiss();
				finish();
				break;
			// This button only closes the dialog, so editing continues.
			case R.id.edit_ok:
				//关闭退出对话框，继续编辑
				
					dialog.dismiss();
				
				break;

			default:
				break;
			}

		}
	};
	 /**返回键：内容有改动时弹出退出确认对话框*/
	 @Override
		public void onBackPressed() {
		 // Uses the same rule as the top-bar back button, so both ways out behave the same.
		 if(checkContentIsChange() == 0) {
				goBack();
			} else {
				super.onBackPressed();
			}
		}
	/**
	 * 检测是否改变了，
	 * @return 1为没变，0为变了
	 */
	private int checkContentIsChange() {
		// Starts as 1, so the form counts as unchanged when jo is null or a key is missing and the
		// JSONException is caught. The text is compared untrimmed, so an added trailing space
		// counts as a change. The marriage text is compared with the name of the current
		// maritalStatus. For example, changing the height from "170" to "171" returns 0 and shows
		// the dialog.
		int flag=1;
		if(jo != null) {
			try{
				if(	mNameEdit.getText().toString().equals(jo.getString("userName"))&&
					sexType == Integer.parseInt(jo.getString("sex"))&&
					mNationEdit.getText().toString().equals(jo.getString("nationality"))&&
					mHeightEdit.getText().toString().equals(jo.getString("height"))&&
					mBirthText.getText().toString().equals(jo.getString("birthday").substring(0, 10))&&
					mXueliText.getText().toString().equals(jo.getString("degreeScript"))&&
					mWorkyearEdit.getText().toString().equals(jo.getString("workedYear"))&&
					mDocileText.getText().toString().equals(jo.getString("domicile_Name"))&&
					mNowCityText.getText().toString().equals(jo.getString("location_Name"))&&
					mMobileEdit.getText().toString().equals(jo.getString("mobileNum"))&&
					mPhoneEdit.getText().toString().equals(jo.getString("relationPhone"))&&
					mEmailEdit.getText().toString().equals(jo.getString("email"))&&
					mMySelfEdit.getText().toString().equals(jo.getString("selfDescription"))&&
					//添加婚姻状况检测
					marriage.getText().toString().equals(marriage_status_name[Integer.valueOf(maritalStatus)])
						){
					flag=1;
				}else{
					flag=0;
				}
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
		return flag;
	}
}
