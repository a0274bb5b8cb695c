/*
 * Hosts the resume screen: a ViewPager with a Chinese page and an English page, and on the Chinese
 * page a collapsible panel that sets who can see the resume. Data comes in two chained background
 * requests. onResume loads the profile into the static jo when it is absent. Handler message 4
 * then calls progressshow, which fetches the privacy settings and reports back with message 2 or
 * 3. Saving the panel posts the choice from a third worker thread, and messages 0 and 1 report the
 * outcome. Worker threads never touch views; they write resumeStatus, relationFlag, partComName or
 * result and then post a what-code to mHandler, which updates the UI.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.adapter.ViewPagerAdapter;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.myresume.PreviewResumeActivity;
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
 * Lifecycle order matters: onCreate builds views and listeners, and every onResume starts at least
 * one network request. The privacy row stays unclickable until the settings request has answered.
 */
public class MyResumeActivity extends Activity {
	private static final String TAG = "MyResumeActivity===>";
	private Context context;
	private DoctorApplication doctorApplication;
	/**
	 * Static, so a loaded profile outlives this instance until onDestroy clears it. onResume uses
	 * its null state to choose between a full reload and a settings-only refresh.
	 */
	public static JSONObject jo;
	//View
	private View.OnClickListener myOnClickListener;
	private View.OnClickListener tabOneListener;
	private View.OnClickListener tabTwoListener;
	private View.OnClickListener tabOneSecrecyListener;
	
	private View line1;
	private View line2;
	
	private TextView title;
	private Button leftBtn;
	private Button rightBtn;
	
	private TextView text1;
	private TextView text2;
	
	private ArrayList<View> data;
	private ViewPager vPager;
	private ViewPagerAdapter adatper;
	private View mResumeView_zn;
	private View mResumeView_en;
	
	//CONTENT	
	private View mCaseEx_zn;	//项目经验
	private View mSpecialTech_zn;	//专业技能
	private View mWorkEx_zn;
	private View mEducation_zn;
	private View mBasic_en;	//英文简历基本信息
	private View mBasic_zn;
	private View mCareer_zn;
	private View mCareer_en;
	private View mEducation_en;
	private View mWorkEx_en;	//英文简历工作经验
	private View mProjectEx_en;	//英文简历项目经验
	private View mSuperiority_zn;
	private View mSuperiority_en;	//英文简历优势专长
	private View mSecrecy_zn;
	private View mSecrecy_en;
	
	private View mSecrecyContent_zn;
	private View mSecrecyContent_en;
	private View mSecrecyOpenAllView_zn;
	private View mSecrecyCloseAllView_zn;
	private View mSecrecyOpenHalfView_zn;
	private RadioButton mSecrecyOpenAllRbtn_zn;
	private TextView mSecrecyOpenAllTxt_zn;
	private RadioButton mSecrecyCloseAllRbtn_zn;
	private TextView mSecrecyCloseAllTxt1_zn;
	private TextView mSecrecyCloseAllTxt2_zn;
	private RadioButton mSecrecyOpenHalfRbtn_zn;
	private TextView mSecrecyOpenHalfTxt_zn;
	private EditText mSecrecyHideCompanyEdit_zn;
	private CheckBox mSecrecyOpenMyPhoneCbox_zn;
	
	private Button mSecrecyBtn;
	private TextView mSecrecyStatusTv_zn;
	private ProgressBar progressBar;
	/**
	 * String form of resumeStatus that is sent as user.resumeStatus. It is only changed inside
	 * sendSecrecyData2Server, not by the radio setters.
	 */
	private String secrecyStatus="0";//简历屏蔽类型
	
		private CustomDialog mDialog;
		/**
		 * Label shown in the status text after a successful save (handler case 1). Each radio
		 * setter and sendSecrecyData2Server rewrite it.
		 */
		private String mStr = "完全公开";
		
		/**
		 * Kept as the text "true" or "false"; the save worker turns it into 0 or 1 for
		 * user.relationFlag.
		 */
		private String mFlagOpenPhone="true"; 
		
		
		/**
		 * Holds the save response; it is written on the save worker thread and read there right
		 * after.
		 */
		String result="";
		private SharedPreferences search;
		/**
		 * Read once in initMainUI and sent by the save request; progressshow reads its own fresh
		 * copy from preferences instead.
		 */
		private String resId;
		public static int refrushinfo=0;
		public static int refrushCount=0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initMainUI must come before initMainUIListener, because the listeners are attached to
		// views that initMainUI looks up.
		super.onCreate(savedInstanceState);
		context = this;
		doctorApplication = (DoctorApplication) getApplication();
		initMainUI();
		initMainUIListener();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// jo is null on the first visit and after any instance's onDestroy. That path ends in
		// progressshow through handler case 4. When jo is already set, the profile request is
		// skipped and only the privacy settings are refetched.
		if(jo == null){
			loadUserDetailInfo();
		}else{
			progressshow();
		}
	}
	
	/**
	 * Set from the server in progressshow, and changed at once by the radio setters when the user
	 * taps an option, before anything is saved.
	 */
	private int resumeStatus;	//屏蔽类型:完全公开-0，隐藏-1，部分公开-2
	private int relationFlag;	//联系方式: 0-公开，1-不公开
	/**
	 * Company keyword used by the partial-public option. It is filled from the server and from the
	 * edit box on a valid save, and copied into the edit box when the panel opens in status 2.
	 */
	private String partComName;
	
	/**
	 * Built as an activity field, so it is bound to the main thread's looper. Every message first
	 * dismisses the save dialog. Codes: 0 save failed, 1 save succeeded, 2 settings loaded, 3
	 * settings failed, 4 profile loaded, 5 profile failed.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			HideProgress();
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				System.out.println("++++++++++++++++保存失败");
				ToastDialog.showToast(MyResumeActivity.this, "保存失败");
				break;
			case 1:
				
				ToastDialog.showToast(MyResumeActivity.this, "保存成功");
				
				// After a successful save the label shows the saved choice and the panel
				// collapses.
				if (mSecrecyStatusTv_zn != null) {
					mSecrecyStatusTv_zn.setText(mStr);
					mSecrecyContent_zn.setVisibility(View.GONE);
				}
				break;
			case 2:
				System.out.println("++++++++++++++++++resumeStatus    test="+resumeStatus);

				// Re-enables the privacy row that initTabOneListener made unclickable, so the
				// panel can only open after this reply or the failure in case 3.
				progressBar.setVisibility(View.GONE);
				mSecrecyStatusTv_zn.setVisibility(View.VISIBLE);
				mSecrecy_zn.setClickable(true);
				// Any status other than 0 or 1 falls to the partial label. The edit box is cleared
				// here and refilled with partComName only when the panel is opened.
				if (resumeStatus == 0) {
					mSecrecyStatusTv_zn.setText("完全公开");
				} else if (resumeStatus == 1) {
					mSecrecyStatusTv_zn.setText("隐藏");
				} else {
					mSecrecyStatusTv_zn.setText("部分公开");
					mSecrecyHideCompanyEdit_zn.setText("");
				}
				// relationFlag 0 means the contact details are public, so the box is checked; any
				// other value unchecks it.
				if (relationFlag == 0) {
					mSecrecyOpenMyPhoneCbox_zn.setChecked(true);
				} else {
					mSecrecyOpenMyPhoneCbox_zn.setChecked(false);
				}
				hideLoading();
				break;
			case 3:

				System.out.println("++++++++++++++++++++++++");
				progressBar.setVisibility(View.GONE);
				mSecrecyStatusTv_zn.setVisibility(View.VISIBLE);
				mSecrecy_zn.setClickable(true);
				// Failure still makes the row clickable. The panel then opens from whatever
				// resumeStatus and relationFlag already hold, which is 0 and 0 on a fresh
				// instance.
				mSecrecyStatusTv_zn.setText("获取数据失败");
				hideLoading();
				break;
			case 4:
				Log.i(TAG, "获取数据成功！");
				try {
					// Picks the first non-empty of the three job functions and hands only that one
					// to SharedPreferencesclass with 30. Example: jobFunction1 "" and jobFunction2
					// "X" gives one call with "X", and jobFunction3 is ignored. A missing key
					// throws inside the try and skips progressshow.
					String[] _jobFunction = new String[3];
					_jobFunction[0] = jo.getString("jobFunction1");
					_jobFunction[1] = jo.getString("jobFunction2");
					_jobFunction[2] = jo.getString("jobFunction3");
					for (int i = 0; i < _jobFunction.length; i++) {
						if (_jobFunction[i] == null || _jobFunction[i].equals("")) {
							continue;
						}
						new SharedPreferencesclass(30, _jobFunction[i], context);
						break;
					}
					progressshow();
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 5:
				// Profile failure stops the chain here, so the privacy settings are not requested
				// on this path.
				ToastDialog.showToast(MyResumeActivity.this, "获取数据失败");
				hideLoading();
				break;
			default:
				break;
			}
		}

	};
	
	/**
	 * 设置屏蔽状态显示
	 */
	private void setSecrecyDisplay() {
		if (mSecrecyStatusTv_zn != null) {
			switch (resumeStatus) {
			case 0:
				mStr = "完全公开";
				break;
			case 1:
				mStr = "隐藏";
				break;
			case 2:
				mStr = "部分公开";
				break;
			default:
				mStr = "完全公开";
				break;
			}
			mSecrecyStatusTv_zn.setText(mStr);
		}
	}
	
	/**
	 * Runs the profile request off the main thread and reports only through mHandler. A reply of
	 * "0" or a null perInfo posts 5. Otherwise the perInfo object becomes jo, resumeIntegrity is
	 * stored on the application as an int, and 4 is posted.
	 */
	public void loadUserDetailInfo() {
		new Thread(){
			public void run() {
				//得到用户ID 
				SharedPreferences search = context.getSharedPreferences("search", Context.MODE_PRIVATE);
				String userID = search.getString("userID", "");
				String url = https.url10;
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("perParam.myUserID", userID));
				Log.i(TAG, url + "  " + params.toString());
				String result = http.doPostEx(url, params, SharedPreferencesclass.getEmail(context),SharedPreferencesclass.getPassword(context), context);
				if(result.equals("0")){
					mHandler.sendEmptyMessage(5);
				}else if(result.equals("{\"perInfo\":null}")){
					Message msg = mHandler.obtainMessage(5);
					mHandler.sendMessage(msg);
				}else{
					try{
						// jo is assigned before message 4 is posted, so handler case 4 sees the
						// new object.
						jo = (JSONObject) new JSONObject(result).get("perInfo");
						Log.i(TAG, jo.toString());
						doctorApplication.setIntegrity(Integer.valueOf(jo.getString("resumeIntegrity")));
						
						Message m = mHandler.obtainMessage(4);
						mHandler.sendMessage(m);
					}catch(JSONException e) {
						Message msg = mHandler.obtainMessage(5);
						mHandler.sendMessage(msg);
						e.printStackTrace();
					}
				}
			};
		}.start();
	}

	private void initMainUI() {
		// Both pages are inflated with no parent and added to data in this order. initTabOne and
		// initTabTwo search these inflated trees, so they must run after inflation.
		setContentView(R.layout.qiuzhi_resume_main);
		LayoutInflater mInflater = LayoutInflater.from(this);
		data = new ArrayList<View>();
		mResumeView_zn = mInflater.inflate(R.layout.qiuzhi_resume_zn, null);
		mResumeView_en = mInflater.inflate(R.layout.qiuzhi_resume_en, null);
		data.add(mResumeView_zn);
		data.add(mResumeView_en);
		vPager = (ViewPager) findViewById(R.id.viewPager);
		text1 = (TextView) findViewById(R.id.title_one_text);
		text2 = (TextView) findViewById(R.id.title_two_text);
		line1 = findViewById(R.id.title_one_select);
		line2 = findViewById(R.id.title_two_select);
		leftBtn = (Button) findViewById(R.id.top_bar_back_btn);
		rightBtn = (Button) findViewById(R.id.top_bar_right_btn);
		title = (TextView) findViewById(R.id.activity_title);
		if (title != null) {
			title.setText(R.string.resume_title_myresume);
		}
		adatper = new ViewPagerAdapter(data);
		vPager.setAdapter(adatper);
		// Page 0 is the Chinese resume (mResumeView_zn) and page 1 the English one (mResumeView_en); PagerListener
		// and the tab clicks rely on this order.
		vPager.setCurrentItem(0);
		vPager.setOnPageChangeListener(new PagerListener());
		
		// resId is captured once here; the save request uses this copy even if the stored value
		// changes later.
		search = getSharedPreferences("search", MODE_PRIVATE);
		resId=search.getString("resId", "");
		
		initTabOne();
		initTabTwo();
	}
	
	private void initMainUIListener() {
		// One listener serves the top bar and both tab titles, dispatching on view id. Tapping a
		// tab title only moves the pager, and PagerListener then restyles the tabs.
		myOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.top_bar_back_btn:
					finish();
					break;
			
				case R.id.top_bar_right_btn:
					startActivity(new Intent(context,PreviewResumeActivity.class));
					break;
				case R.id.title_one_text:
					vPager.setCurrentItem(0);
					break;
				case R.id.title_two_text:
					vPager.setCurrentItem(1);
					break;
				default:
					break;
				}
			}
		};
		if (leftBtn != null) {
			leftBtn.setOnClickListener(myOnClickListener);
		}
		if (rightBtn != null) {
			rightBtn.setOnClickListener(myOnClickListener);
		}
		if (text1 != null) {
			text1.setOnClickListener(myOnClickListener);
		}
		if (text2 != null) {
			text2.setOnClickListener(myOnClickListener);
		}
	}

	private void initTabOne() {
		// Looks up the Chinese page's rows and the privacy panel's controls. The controls are
		// searched inside mSecrecyContent_zn rather than the whole page.
		mBasic_zn = mResumeView_zn.findViewById(R.id.qiuzhi_resume_basic_info_zn);
		mCareer_zn = mResumeView_zn.findViewById(R.id.qiuzhi_resume_want_job_zn);
		mEducation_zn = mResumeView_zn.findViewById(R.id.qiuzhi_resume_edu_info_zn);
		mWorkEx_zn = mResumeView_zn.findViewById(R.id.qiuzhi_resume_work_info_zn);
		mSpecialTech_zn = mResumeView_zn.findViewById(R.id.qiuzhi_resume_special_tech_zn);
		mCaseEx_zn = mResumeView_zn.findViewById(R.id.qiuzhi_resume_case_info_zn);
		mSuperiority_zn = mResumeView_zn.findViewById(R.id.qiuzhi_resume_superiority_zn);
		mSecrecy_zn = mResumeView_zn.findViewById(R.id.qiuzhi_resume_secrecy_setting_zn);
		
		mSecrecyStatusTv_zn = (TextView) mResumeView_zn.findViewById(R.id.tv_resume_secrecy_status_zn);
		if (mSecrecyStatusTv_zn != null) {
			// Shows a status label before any data arrives; handler case 2 later replaces it.
			setSecrecyDisplay();
		}
		mSecrecyContent_zn = mResumeView_zn.findViewById(R.id.qiuzhi_resume_secrecy_setting_content_zn);
		mSecrecyOpenAllView_zn = mSecrecyContent_zn.findViewById(R.id.layout_open_all);
		mSecrecyCloseAllView_zn = mSecrecyContent_zn.findViewById(R.id.layout_close_all);
		mSecrecyOpenHalfView_zn = mSecrecyContent_zn.findViewById(R.id.layout_open_half);
		mSecrecyOpenAllRbtn_zn = (RadioButton) mSecrecyContent_zn.findViewById(R.id.qiuzhi_resume_secrecy_open_all_zn);
		mSecrecyOpenAllTxt_zn = (TextView) mSecrecyContent_zn.findViewById(R.id.qiuzhi_resume_secrecy_open_all_zn_tv);
		mSecrecyCloseAllRbtn_zn = (RadioButton) mSecrecyContent_zn.findViewById(R.id.qiuzhi_resume_secrecy_close_all_zn);
		mSecrecyCloseAllTxt1_zn = (TextView) mSecrecyContent_zn.findViewById(R.id.qiuzhi_resume_secrecy_close_all_tv_zn);
		mSecrecyCloseAllTxt2_zn = (TextView) mSecrecyContent_zn.findViewById(R.id.qiuzhi_resume_secrecy_close_all_zn_tv2);
		mSecrecyOpenHalfRbtn_zn = (RadioButton) mSecrecyContent_zn.findViewById(R.id.qiuzhi_resume_secrecy_half_open_all_zn);
		mSecrecyOpenHalfTxt_zn = (TextView) mSecrecyContent_zn.findViewById(R.id.qiuzhi_resume_secrecy_half_open_all_tv_zn);
		mSecrecyHideCompanyEdit_zn = (EditText) mSecrecyContent_zn.findViewById(R.id.qiuzhi_resume_secrecy_hide_company_zn);
		mSecrecyOpenMyPhoneCbox_zn = (CheckBox) mSecrecyContent_zn.findViewById(R.id.qiuzhi_resume_open_my_contacts_zn);
		mSecrecyBtn = (Button) mSecrecyContent_zn.findViewById(R.id.qiuzhi_resume_secrecy_save_btn_zn);
		
		// Spinner beside the privacy row; handler cases 2 and 3 hide it when the settings request
		// finishes.
		progressBar = (ProgressBar) mResumeView_zn.findViewById(R.id.secrecy_progress);

		initTabOneListener();
	}

	private void initTabTwo() {
		// The English page keeps only row references; none of its rows opens an editor.
		mBasic_en = mResumeView_en.findViewById(R.id.qiuzhi_resume_basic_info_en);
		mCareer_en = mResumeView_en.findViewById(R.id.qiuzhi_resume_want_job_en);
		mEducation_en = mResumeView_en.findViewById(R.id.qiuzhi_resume_edu_info_en);
		mWorkEx_en = mResumeView_en.findViewById(R.id.qiuzhi_resume_work_info_en);
		mProjectEx_en = mResumeView_en.findViewById(R.id.qiuzhi_resume_case_info_en);
		mSuperiority_en = mResumeView_en.findViewById(R.id.qiuzhi_resume_superiority_en);
		mSecrecy_en = mResumeView_en.findViewById(R.id.qiuzhi_resume_secrecy_setting_en);
		mSecrecyContent_en = mResumeView_en.findViewById(R.id.qiuzhi_resume_secrecy_setting_content_en);
	
		initTabTwoListener();
	}

	private void initTabOneListener() {
		// Routes each Chinese row to its editor screen by view id. The privacy row instead toggles
		// the inline panel.
		tabOneListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.qiuzhi_resume_basic_info_zn:
					toBasicInfoEditPageZN();
					break;
				case R.id.qiuzhi_resume_want_job_zn:
					toJobWantedEditPageZN();
					break;
				case R.id.qiuzhi_resume_edu_info_zn:
					toEduExMainPageZN();
					break;
				case R.id.qiuzhi_resume_work_info_zn:
					toWorkExMainPageZN();
					break;
				case R.id.qiuzhi_resume_special_tech_zn:
					toSpecialTechPageZN();
					break;
				case R.id.qiuzhi_resume_case_info_zn:
					toCaseExMainPageZN();
					break;
				case R.id.qiuzhi_resume_superiority_zn:
					toResumeSuperiority();
					break;
				case R.id.qiuzhi_resume_myshow_zn:
					toMyShow();
					break;
				case R.id.qiuzhi_resume_secrecy_setting_zn:
					setSecrecyContentZnVisibility();
					break;
				
				default:
					break;
				}
			}
		};
		if (mSecrecy_zn != null) {
			mSecrecy_zn.setOnClickListener(tabOneListener);
		}
		if (mBasic_zn != null) {
			mBasic_zn.setOnClickListener(tabOneListener);
		}
		if (mCareer_zn != null) {
			mCareer_zn.setOnClickListener(tabOneListener);
		}
		if (mEducation_zn != null) {
			mEducation_zn.setOnClickListener(tabOneListener);
		}
		if (mWorkEx_zn != null) {
			mWorkEx_zn.setOnClickListener(tabOneListener);
		}
		if (mCaseEx_zn != null) {
			mCaseEx_zn.setOnClickListener(tabOneListener);
		}
		if (mSpecialTech_zn != null) {
			mSpecialTech_zn.setOnClickListener(tabOneListener);
		}
		if (mSuperiority_zn != null) {
			mSuperiority_zn.setOnClickListener(tabOneListener);
		}
		
		// The show row has no field of its own, so it is looked up and wired here directly.
		mResumeView_zn.findViewById(R.id.qiuzhi_resume_myshow_zn).setOnClickListener(tabOneListener);
		
		//默认是不可点的   请求到数据后 才可以点
		mSecrecy_zn.setClickable(false);
	}
	
	protected void toResumeSuperiority() {
		Intent it = new Intent(this, MyResumeSuperiority.class);
		startActivity(it);
	}

	private void initTabTwoListener() {
		// Every English row ends in showMessage, including the privacy row, so this page only
		// shows the same toast.
		tabTwoListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.qiuzhi_resume_basic_info_en:
					toBasicInfoEditPageEN();
					break;
				case R.id.qiuzhi_resume_want_job_en:
					toJobWantedEditPageEN();
					break;
				case R.id.qiuzhi_resume_edu_info_en:
					toEduExMainPageEN();
					break;
				case R.id.qiuzhi_resume_work_info_en:
					toWorkExMainPageEN();
					break;
				case R.id.qiuzhi_resume_case_info_en:
					toProjectExPageEN();
					break;
				case R.id.qiuzhi_resume_superiority_en:
					toSuperiorityPageEN();
					break;
				case R.id.qiuzhi_resume_secrecy_setting_en:
					setSecrecyContentEnVisibility();
					break;
				default:
					break;
				}
			}
		};
		if (mSecrecy_en != null) {
			mSecrecy_en.setOnClickListener(tabTwoListener);
		}
		if (mBasic_en != null) {
			mBasic_en.setOnClickListener(tabTwoListener);
		}
		if (mCareer_en != null) {
			mCareer_en.setOnClickListener(tabTwoListener);
		}
		if (mEducation_en != null) {
			mEducation_en.setOnClickListener(tabTwoListener);
		}
		if (mWorkEx_en != null) {
			mWorkEx_en.setOnClickListener(tabTwoListener);
		}
		if (mProjectEx_en != null) {
			mProjectEx_en.setOnClickListener(tabTwoListener);
		}
		if (mSuperiority_en != null) {
			mSuperiority_en.setOnClickListener(tabTwoListener);
		}
	}

	private void setSecrecyContentZnVisibility() {
		// A tap while the panel is open just collapses it. On opening, the radios, keyword and
		// checkbox are rebuilt from resumeStatus, relationFlag and partComName. Because the
		// setters write resumeStatus on every tap, reopening shows the last picked option even if
		// it was never saved.
		if (mSecrecyContent_zn.getVisibility() == View.VISIBLE) {
			mSecrecyContent_zn.setVisibility(View.GONE);
		} else {
			
			if (resumeStatus == 0) {
				setOpenAllRbtnCheckedZn();
			} else if (resumeStatus == 1) {
				setCloseAllRbtnCheckedZn();
			} else {
				setOpenHalfRbtnCheckedZn();
				mSecrecyHideCompanyEdit_zn.setText(partComName);
			}
			
			if (relationFlag == 0) {
				mSecrecyOpenMyPhoneCbox_zn.setChecked(true);
			} else {
				mSecrecyOpenMyPhoneCbox_zn.setChecked(false);
			}
			mSecrecyContent_zn.setVisibility(View.VISIBLE);
			// Creates a new listener and attaches it to the same controls each time the panel
			// opens, replacing the previous one.
			initTabOneSecrecyListener();
		}

	}

	private void setSecrecyContentEnVisibility() {
		showMessage();
	}

	private void initTabOneSecrecyListener() {
		// Each option's row, its radio button and, for the partial option, the keyword box all
		// select the same option. Only the save button sends anything to the server.
		tabOneSecrecyListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.layout_open_all:
					setOpenAllRbtnCheckedZn();
					break;
				case R.id.qiuzhi_resume_secrecy_open_all_zn:
					setOpenAllRbtnCheckedZn();
					break;
				case R.id.layout_close_all:
					setCloseAllRbtnCheckedZn();
					break;
				case R.id.qiuzhi_resume_secrecy_close_all_zn:
					setCloseAllRbtnCheckedZn();
					break;
				case R.id.layout_open_half:
					setOpenHalfRbtnCheckedZn();
					break;
				case R.id.qiuzhi_resume_secrecy_half_open_all_zn:
					setOpenHalfRbtnCheckedZn();
					break;
				case R.id.qiuzhi_resume_secrecy_hide_company_zn:
					setOpenHalfRbtnCheckedZn();
					break;
				case R.id.qiuzhi_resume_secrecy_save_btn_zn:
					sendSecrecyData2Server();
					break;
				default:
					break;
				}
			}
		};
		if (mSecrecyOpenAllView_zn != null) {
			mSecrecyOpenAllView_zn.setOnClickListener(tabOneSecrecyListener);
		}
		if (mSecrecyCloseAllView_zn != null) {
			mSecrecyCloseAllView_zn.setOnClickListener(tabOneSecrecyListener);
		}
		if (mSecrecyOpenHalfView_zn != null) {
			mSecrecyOpenHalfView_zn.setOnClickListener(tabOneSecrecyListener);
		}
		if (mSecrecyHideCompanyEdit_zn != null) {
			mSecrecyHideCompanyEdit_zn.setOnClickListener(tabOneSecrecyListener);
		}
		if (mSecrecyBtn != null) {
			mSecrecyBtn.setOnClickListener(tabOneSecrecyListener);
		}
		if (mSecrecyOpenAllRbtn_zn != null) {
			mSecrecyOpenAllRbtn_zn.setOnClickListener(tabOneSecrecyListener);
		}
		if (mSecrecyCloseAllRbtn_zn != null) {
			mSecrecyCloseAllRbtn_zn.setOnClickListener(tabOneSecrecyListener);
		}
		if (mSecrecyOpenHalfRbtn_zn != null) {
			mSecrecyOpenHalfRbtn_zn.setOnClickListener(tabOneSecrecyListener);
		}
	}

	/**
	 * The three setters keep the radio buttons exclusive by hand: each sets resumeStatus and mStr,
	 * checks one button with the checked drawable and clears the other two.
	 */
	private void setOpenAllRbtnCheckedZn() {
		this.mSecrecyStatusTv_zn.setText("完全公开");
		resumeStatus = 0;
		if (mSecrecyOpenAllRbtn_zn != null) {
			mSecrecyOpenAllRbtn_zn.setChecked(true);
			mSecrecyOpenAllRbtn_zn.setButtonDrawable(R.drawable.radiobtn_checked);
		}
		if (mSecrecyCloseAllRbtn_zn != null) {
			mSecrecyCloseAllRbtn_zn.setChecked(false);
			mSecrecyCloseAllRbtn_zn.setButtonDrawable(R.drawable.radiobtn_unchecked);
		}
		if (mSecrecyOpenHalfRbtn_zn != null) {
			mSecrecyOpenHalfRbtn_zn.setChecked(false);
			mSecrecyOpenHalfRbtn_zn.setButtonDrawable(R.drawable.radiobtn_unchecked);
		}
		mStr = "完全公开";
		if (mSecrecyStatusTv_zn != null) {
			mSecrecyStatusTv_zn.setText("完全公开");
		}
	}

	private void setCloseAllRbtnCheckedZn() {
		resumeStatus = 1;
		if (mSecrecyOpenAllRbtn_zn != null) {
			mSecrecyOpenAllRbtn_zn.setChecked(false);
			mSecrecyOpenAllRbtn_zn.setButtonDrawable(R.drawable.radiobtn_unchecked);
		}
		if (mSecrecyCloseAllRbtn_zn != null) {
			mSecrecyCloseAllRbtn_zn.setChecked(true);
			mSecrecyCloseAllRbtn_zn.setButtonDrawable(R.drawable.radiobtn_checked);
		}
		if (mSecrecyOpenHalfRbtn_zn != null) {
			mSecrecyOpenHalfRbtn_zn.setChecked(false);
			mSecrecyOpenHalfRbtn_zn.setButtonDrawable(R.drawable.radiobtn_unchecked);
		}
		mStr = "隐藏";
		if (mSecrecyStatusTv_zn != null) {
			mSecrecyStatusTv_zn.setText("隐藏");
		}
	}

	private void setOpenHalfRbtnCheckedZn() {
		resumeStatus = 2;
		if (mSecrecyOpenAllRbtn_zn != null) {
			mSecrecyOpenAllRbtn_zn.setChecked(false);
			mSecrecyOpenAllRbtn_zn.setButtonDrawable(R.drawable.radiobtn_unchecked);
		}
		if (mSecrecyCloseAllRbtn_zn != null) {
			mSecrecyCloseAllRbtn_zn.setChecked(false);
			mSecrecyCloseAllRbtn_zn.setButtonDrawable(R.drawable.radiobtn_unchecked);
		}
		if (mSecrecyOpenHalfRbtn_zn != null) {
			mSecrecyOpenHalfRbtn_zn.setChecked(true);
			mSecrecyOpenHalfRbtn_zn.setButtonDrawable(R.drawable.radiobtn_checked);
		}
		mStr = "部分公开";
		if (mSecrecyStatusTv_zn != null) {
			mSecrecyStatusTv_zn.setText("部分公开");
		}
	}

	/**
	 * Reads the checked radio into resumeStatus, secrecyStatus and mStr; if none is checked, the
	 * earlier values stay. It then reads the checkbox into relationFlag and mFlagOpenPhone, and
	 * posts the choice on a worker thread behind a dialog that cannot be cancelled.
	 */
	private void sendSecrecyData2Server() {

		if (mSecrecyOpenAllRbtn_zn.isChecked()) {
			resumeStatus = 0;
			secrecyStatus = "0";
			mStr = "完全公开";
		} else if (mSecrecyCloseAllRbtn_zn.isChecked()) {
			resumeStatus = 1;
			secrecyStatus = "1";
			mStr = "隐藏";
		} else if (mSecrecyOpenHalfRbtn_zn.isChecked()) {
			resumeStatus = 2;
			secrecyStatus = "2";
			mStr = "部分公开";
		}
		
		if(mSecrecyOpenMyPhoneCbox_zn != null){
			if(mSecrecyOpenMyPhoneCbox_zn.isChecked()){
				mFlagOpenPhone="true";
				relationFlag = 0;
			}else {
				mFlagOpenPhone="false";
				relationFlag = 1;
			}
		}
		
		// Partial public needs a keyword. Example: option 2 with an empty box shows a toast and
		// returns before the dialog or any request, so nothing is saved and partComName is left
		// unchanged.
		if(secrecyStatus.equals("2")){
			if(mSecrecyHideCompanyEdit_zn.getText().toString().equals("")){
				Toast.makeText(MyResumeActivity.this, "请输入屏蔽关键字", Toast.LENGTH_SHORT).show();
				return;
			}else {
				partComName=mSecrecyHideCompanyEdit_zn.getText().toString();
			}
		}
		
		if(secrecyStatus.equals("2") && (mSecrecyHideCompanyEdit_zn.getText().toString().equals("")) ){
			Toast.makeText(MyResumeActivity.this, "请输入屏蔽关键字", Toast.LENGTH_SHORT).show();   
		}else{ 
			ShowProgress();

			new Thread() {
				public void run() {
					// Looper.prepare lets this worker thread own a looper; it is quit just before
					// Looper.loop at the end, so the loop returns at once.
					Looper.prepare();
					
					//计算公开与否
					int flag = mFlagOpenPhone.equals("true") ?  0 : 1;
					String url = https.url32;
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("user.resID", resId));
					params.add(new BasicNameValuePair("user.resumeStatus",secrecyStatus));
					params.add(new BasicNameValuePair("user.relationFlag", String.valueOf(flag)));
					// The keyword box is sent with every status, not only status 2.
					params.add(new BasicNameValuePair("user.partComName", mSecrecyHideCompanyEdit_zn.getText().toString()));// 屏蔽单位
					System.out.println(url + "  " + params.toString());
					
					result = http.doPostEx(url, params, SharedPreferencesclass.getEmail(context),
							SharedPreferencesclass.getPassword(context), context);
					System.out.println("+++++提交保密设置返回值t=" + result);
					Message msg = new Message();
					// Only a reply of exactly "0" counts as failure (case 0). Any other text,
					// including an empty one, is treated as success (case 1).
					if (!result.equals("0")) {
						msg.what = 1;
						msg.obj = mStr;
						mHandler.sendEmptyMessage(1);
					} else {
						if (result.equals("")) {
							mHandler.sendEmptyMessage(0);
						} else {
							mHandler.sendEmptyMessage(0);
						}
					}
					
					Looper.myLooper().quit();
					Looper.loop();
				}
			}.start();
		
			
		}
	}

	private void toBasicInfoEditPageZN() {
		Intent it = new Intent(this, MyResumeBasicInfoPage.class);
		startActivity(it);
	}

	private void toJobWantedEditPageZN() {
		Intent it = new Intent(this, MyResumeOccupationEditPage.class);
		startActivity(it);
	}

	private void toEduExMainPageZN() {
		Intent it = new Intent(this, MyResumeEduMain.class);
		startActivity(it);
	}

	private void toWorkExMainPageZN() {
		Intent it = new Intent(this, MyResumeWorkExMain.class);
		startActivity(it);
	}

	private void toCaseExMainPageZN() {
		Intent it = new Intent(this, MyResumeProjectExpMain.class);
		startActivity(it);
	}

	private void toSpecialTechPageZN() {
		Intent it = new Intent(this, MyResumeSpecialTechPage.class);
		startActivity(it);
	}

	private void toBasicInfoEditPageEN() {
		showMessage();
	}

	private void toJobWantedEditPageEN() {
		showMessage();
	}

	private void toEduExMainPageEN() {
		showMessage();
	}

	private void toWorkExMainPageEN() {
		showMessage();
	}

	private void toSuperiorityPageEN() {
		showMessage();
	}

	private void toProjectExPageEN() {
		showMessage();
	}

	/** 显示一个不可取消的进度框，“正在保存...” */
	private void ShowProgress() {
		mDialog = new CustomDialog(this, "正在保存...");
		mDialog.setCancelable(false);
		mDialog.show();
	}

	/** 显示一个进度框 */
	private void ShowProgress(String msg) {
		mDialog = new CustomDialog(this, msg);
		mDialog.show();
	}

	/** 隐藏进度条 */
	private void HideProgress() {
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
				mDialog = null;
			}
		}
	}
	
	/**
	 * Uses the application context, so the toast does not depend on this activity's window.
	 */
	private void showMessage() {
		ToastDialog.showToast(getApplicationContext(), "敬请期待");
	}
	
	/**
	 * Fetches the privacy settings on a worker thread, sending userID and resumeID read fresh from
	 * preferences. A reply of "0" or a null user posts 3. Otherwise resumeStatus, relationFlag and
	 * partComName are read from the top level of the reply and 2 is posted. A missing key throws
	 * JSONException and also posts 3.
	 */
	public void progressshow() {
		new Thread() {
			public void run() {
				String url = https.url31;

				// Also reassigns the search field, from the worker thread.
				search = getSharedPreferences("search", MODE_PRIVATE);
				String userID=search.getString("userID", "");
				String resId=search.getString("resId", "");
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("userID", userID));
				params.add(new BasicNameValuePair("resumeID", resId));
				System.out.println(url + "  " + params.toString());
				String result = http.doPostEx(url, params, SharedPreferencesclass.getEmail(context),
						SharedPreferencesclass.getPassword(context), context);
				if (result.equals("0")) {
					mHandler.sendEmptyMessage(3);
				} else if (result.equals("{\"user\":null}")) {
					mHandler.sendEmptyMessage(3);
				} else {
					try {
						JSONObject object= new JSONObject(result);
						// The three fields are written before message 2 is posted, so handler case
						// 2 reads the new values.
						resumeStatus= object.getInt("resumeStatus");
						relationFlag= object.getInt("relationFlag");
						partComName= object.getString("partComName");
						
						mHandler.sendEmptyMessage(2);
					} catch (JSONException e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(3);
					}
				}
			}
		}.start();
	}
	
	@Override
	protected void onDestroy() {
		// Closes any save dialog still on screen and clears the static profile, so the next
		// instance reloads it in onResume.
		super.onDestroy();
		HideProgress();
		jo = null;
	}
					
	private void toMyShow(){
		Intent intent = new Intent(this, MyResumeShow.class);
		startActivity(intent);
	}
	
	private void hideLoading(){
		// Removes the full-screen loading overlay. This happens after the settings reply (either
		// outcome) or after a profile failure.
		findViewById(R.id.loading_lay).setVisibility(View.GONE);
	}
	
	/**
	 * Only onPageSelected does work. Page 0 highlights the first tab's text and underline, page 1
	 * the second's, and any other position changes nothing.
	 */
	class PagerListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			if (position == 0) {
				text1.setTextColor(getResources().getColor(R.color.common_top_bar_bg_color));
				text2.setTextColor(getResources().getColor(R.color.gray));
				line1.setVisibility(View.VISIBLE);
				line2.setVisibility(View.INVISIBLE);
			} else if (position == 1) {
				text1.setTextColor(getResources().getColor(R.color.gray));
				text2.setTextColor(getResources().getColor(R.color.common_top_bar_bg_color));
				line1.setVisibility(View.INVISIBLE);
				line2.setVisibility(View.VISIBLE);
			}
		}
	}

}
