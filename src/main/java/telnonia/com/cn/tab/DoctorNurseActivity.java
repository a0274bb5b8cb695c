/*
 * Shows a doctor's home screen with three TabHost tabs: clinic shortcuts, an online-answer area
 * and basic info. On creation it logs in once with stored credentials on a worker thread, then
 * fetches the doctor's details and fills in the name, follower count and photo. Worker threads
 * report back only through mHandler, which runs each result on the main thread and chains login
 * success into the detail load. The online-answer tab builds its four-page ViewPager lazily on
 * first selection. Each page is an embedded activity started through the LocalActivityManager,
 * with a sliding underline that tracks the chosen page.
 */
package telnonia.com.cn.tab;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;

import telnonia.com.cn.R;
import telnonia.com.cn.adapter.OnlineAnswerPagerAdapter;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.asntask.UploadDeviceTokenTask;
import telnonia.com.cn.bean.DoctorInfoDetail;
import telnonia.com.cn.config.ConfigUtils;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.newversion.DoctorDeptInf;
import telnonia.com.cn.newversion.DoctorLoginActivity;
import telnonia.com.cn.newversion.DoctorMoneyCenterActivity;
import telnonia.com.cn.newversion.DoctorMyOrder;
import telnonia.com.cn.newversion.DoctorMyPatient;
import telnonia.com.cn.newversion.DoctorPersonalInf;
import telnonia.com.cn.newversion.DoctorServiceSet;
import telnonia.com.cn.newversion.OnlineAnswerNewQuestion;
import telnonia.com.cn.newversion.OnlineAnswerRecommendQuestion;
import telnonia.com.cn.newversion.OnlineAnswerReplyFinish;
import telnonia.com.cn.newversion.OnlineAnswerWaitReply;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.slidemenu.SlidingMenu;
import telnonia.com.cn.ui.base.BaseActivity;
import telnonia.com.cn.util.L;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;
import telnonia.com.cn.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生名医主页
 * 
 */
public class DoctorNurseActivity extends BaseActivity implements
		TabHost.OnTabChangeListener, View.OnClickListener, ViewPager.OnPageChangeListener {
	/**
	 * Holds this activity so inner Runnables and the handler can reach it as a Context.
	 */
	private Activity mainActivity;
	/**
	 * Hosts the four online-answer activities whose decor views become the ViewPager pages;
	 * created in onCreate before any startActivity call on it.
	 */
	private LocalActivityManager manager;
	private TabHost tabHost;// 选项卡
	private TextView titleTv;

	private RelativeLayout patientLay, orderLay, accountLay, serviceLay,
			basicInfLay, deptInfLay;
	private LinearLayout basicMainLay;
	private CircleImageView perInfHeadImg;
	private TextView perInfNamTv;

	private View clinicTab, answerTab, basicInfTab;
	private LinearLayout tab1, tab2, tab3, tab4;
	private TextView tabCount1, tabCount2, tabCount3, tabCount4;
	private TextView tabTx1, tabTx2, tabTx3, tabTx4;

	private Button backBtn;
	private ImageView rightBtn;

	/**
	 * Underline under the four online-answer headers; it is moved by TranslateAnimation rather
	 * than by changing its layout position.
	 */
	private ImageView titleLine;// 标题切换线
	private int lineWd;// 标题切换线的宽度

	/**
	 * X offsets in pixels of the underline for pages 1 to 3 (page 0 sits at 0), filled by
	 * initLineWidth as multiples of a quarter of the screen width.
	 */
	private int posOne, posTwo, posThree;

	private TextView nameTv;
	private CircleImageView headImg;
	private TextView fansTv;// 关注数量

	private CustomDialog mCustomDialog;// 加载系统的Dialog

	/**
	 * Written by the login thread and read by the detail-load thread and onResume path, so it
	 * carries the doctor id between the two requests.
	 */
	private String mDoctorId = "";

	private LayoutInflater mainInflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions loaderOptions;

	private boolean isHeadLoaded = false;
	/**
	 * Guards initData so the login request is sent at most once per activity instance.
	 */
	private boolean isDataInit = false;

	/**
	 * Index of the online-answer page the underline currently sits on; the selectTab methods use
	 * it as the animation start point and then update it.
	 */
	private int crtTabIndex = 0; // 当前Viewpager页
	private ViewPager onlineViewPager;
	private OnlineAnswerPagerAdapter onlineAdapter;
	private List<View> onlineViews;
	/**
	 * Set once initOnlineInf has run, so switching back to the answer tab reuses the pager instead
	 * of starting the embedded activities again.
	 */
	private boolean isOnlineLoad = false;

	/**
	 * Assigned on the detail-load worker thread and only read on the main thread after
	 * LOAD_DOCTOR_INF_SUCCESS arrives, or later; it stays null until the first successful load.
	 */
	private DoctorInfoDetail doInfoDetail;

	// 启动Activity 的code
	private static final int REQUEST_TO_LOGIN = 0;
	/**
	 * Message codes for mHandler; REQUEST_TO_LOGIN shares the value 0, but it is a request code
	 * for onActivityResult, not a message code.
	 */
	private static final int LOAD_DOCTOR_INF_SUCCESS = 0, LOAD_DOCTOR_INF_FAIL = 1;
	/**
	 * These five message codes (0 to 4) must stay distinct, since the handler switch tells results
	 * apart only by msg.what.
	 */
	private static final int LOGIN_SUCCESS_91120 = 3, LOGIN_FAIL_91120 = 4,NET_ERROR=2;

	/**
	 * Created on the main thread, so the handler runs there and may touch views that the worker
	 * threads must not touch.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every result, success or failure, first closes the dialog opened by loginJiuYi120 or
			// loadDoctorInfo.
			dismissProgressDialog();
			switch (msg.what) {
			case LOAD_DOCTOR_INF_SUCCESS:
				showDoctorInfo();
				// The device token is uploaded only after the doctor details have loaded
				// successfully.
				new UploadDeviceTokenTask(mainActivity, 0).execute();
				break;
			case LOAD_DOCTOR_INF_FAIL:
				ToastDialog.showToast(mainActivity, msg.obj.toString());
				break;
			case NET_ERROR:
				ToastDialog.showToast(mainActivity,mainActivity.getString(R.string.net_error));
				break;
			case LOGIN_SUCCESS_91120:
				loadDoctorInfo();
				break;
			case LOGIN_FAIL_91120:
				ToastDialog.showToast(mainActivity, msg.obj.toString());
				// A failed login shows the server or fallback message and then opens the login
				// screen for a result; RESULT_OK there triggers loadDoctorInfo.
				goToLoginActivity();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainActivity = this;
		// The manager must exist and receive dispatchCreate before initOnlineInf calls
		// startActivity on it.
		manager = new LocalActivityManager(mainActivity, true);
		manager.dispatchCreate(savedInstanceState);
		setContentView(R.layout.doctor_nurse2_frg);
		mainInflater = LayoutInflater.from(mainActivity);
		initView();
		// Flags are reset before initData so each new instance runs the login once and builds the
		// answer pager afresh.
		isHeadLoaded = false;
		isDataInit = false;
		isOnlineLoad = false;
		initImageLoader();
		initData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isDataInit = false;
		isOnlineLoad = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(mainActivity);
	}

	/**
	 * Analytics resume is paired with the pause call in onPause.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(mainActivity);
		// Another screen can set this stored flag to "1" to request a detail reload on return; it
		// is reset to "0" so the reload happens once per request.
		if ("1".equals(SharedPreferencesclass.getIsLoadDocInf(mainActivity))) {
			loadDoctorInfo();
			SharedPreferencesclass.saveIsLoadDocInf(mainActivity, "0");
		}
	}

	/**
	 * Sets up the tab host, header bar and clinic and basic-info click targets; the online-answer
	 * views are looked up later in initOnlineInf.
	 */
	private void initView() {
		tabHost = (TabHost) findViewById(R.id.tabhost);
		tabHost.setup();

		clinicTab = mainInflater.inflate(R.layout.doctor_nurse_tab_view, null);
		answerTab = mainInflater
				.inflate(R.layout.doctor_nurse_tab_two_view, null);
		basicInfTab = mainInflater.inflate(R.layout.doctor_nurse_tab_three_view, null);
		
		
		// Tab tags "clinic", "answer" and "basic" are the ids onTabChanged compares against, so
		// they must match.
		tabHost.addTab(tabHost.newTabSpec("clinic").setIndicator(clinicTab)
				.setContent(R.id.my_clinic_view));

		tabHost.addTab(tabHost.newTabSpec("answer").setIndicator(answerTab)
				.setContent(R.id.online_answer_view));
		
		tabHost.addTab(tabHost.newTabSpec("basic").setIndicator(basicInfTab)
				.setContent(R.id.basic_inf_view));
		
		// Registering after all addTab calls means building the tabs here does not reach
		// onTabChanged.
		tabHost.setOnTabChangedListener(this);

		titleTv = (TextView) findViewById(R.id.fragment_title);
		titleTv.setText(mainActivity.getString(R.string.doctor_personal));

		backBtn = (Button) findViewById(R.id.title_back_btn);
		backBtn.setBackgroundResource(R.drawable.back_btn_selector);
		rightBtn = (ImageView) findViewById(R.id.title_right_btn);
		rightBtn.setOnClickListener(this);
		
		patientLay = (RelativeLayout) findViewById(R.id.doc_nur_patient);
		orderLay = (RelativeLayout) findViewById(R.id.doc_nur_order);
		accountLay = (RelativeLayout) findViewById(R.id.doc_nur_account);
		serviceLay = (RelativeLayout) findViewById(R.id.doc_nur_service);
		basicInfLay=(RelativeLayout) findViewById(R.id.per_inf_basic_lay);
		deptInfLay=(RelativeLayout) findViewById(R.id.per_inf_dept_lay);
		basicMainLay=(LinearLayout) findViewById(R.id.basic_inf_view);

		patientLay.setOnClickListener(this);
		orderLay.setOnClickListener(this);
		accountLay.setOnClickListener(this);
		serviceLay.setOnClickListener(this);
		basicInfLay.setOnClickListener(this);
		deptInfLay.setOnClickListener(this);

		nameTv = (TextView) findViewById(R.id.my_clinic_name);
		headImg = (CircleImageView) findViewById(R.id.my_clinic_head);
		fansTv = (TextView) findViewById(R.id.doc_nur_attention);
		basicMainLay.setOnClickListener(this);
		backBtn.setOnClickListener(this);
	}

	/**
	 * Starts the chain login, then detail load, then display; the flag stops a second call from
	 * sending another login.
	 */
	private void initData() {
		if (!isDataInit) {
			loginJiuYi120();
			isDataInit = true;
		}
	}

	/**
	 * Builds the online-answer pager the first time that tab is shown. It starts the four question
	 * activities under fixed ids and uses their windows' decor views as pages.
	 */
	private void initOnlineInf() {
		onlineViewPager = (ViewPager) findViewById(R.id.online_pager);

		titleLine = (ImageView) findViewById(R.id.line);
		tab1 = (LinearLayout) findViewById(R.id.tab1);
		tab2 = (LinearLayout) findViewById(R.id.tab2);
		tab3 = (LinearLayout) findViewById(R.id.tab3);
		tab4 = (LinearLayout) findViewById(R.id.tab4);

		tabCount1 = (TextView) findViewById(R.id.tab1_count);
		tabCount2 = (TextView) findViewById(R.id.tab2_count);
		tabCount3 = (TextView) findViewById(R.id.tab3_count);
		tabCount4 = (TextView) findViewById(R.id.tab4_count);

		tabTx1 = (TextView) findViewById(R.id.tab1_txt);
		tabTx2 = (TextView) findViewById(R.id.tab2_txt);
		tabTx3 = (TextView) findViewById(R.id.tab3_txt);
		tabTx4 = (TextView) findViewById(R.id.tab4_txt);

		onlineViewPager.setOnPageChangeListener(this);
		onlineViews = new ArrayList<View>();
		// Needs titleLine looked up first, since it reads and resizes the underline's layout
		// params.
		initLineWidth();

		Intent it1 = new Intent(mainActivity, OnlineAnswerNewQuestion.class);
		Intent it2 = new Intent(mainActivity, OnlineAnswerRecommendQuestion.class);
		Intent it3 = new Intent(mainActivity, OnlineAnswerWaitReply.class);
		Intent it4 = new Intent(mainActivity, OnlineAnswerReplyFinish.class);

		// Page order here fixes the index mapping used by onClick (tab1 to tab4) and
		// onPageSelected (positions 0 to 3).
		onlineViews.add(manager.startActivity("newQuest", it1).getDecorView());
		onlineViews.add(manager.startActivity("recomQuest", it2).getDecorView());
		onlineViews.add(manager.startActivity("waitReply", it3).getDecorView());
		onlineViews.add(manager.startActivity("replyFinish", it4).getDecorView());
		onlineAdapter = new OnlineAnswerPagerAdapter(onlineViews);
		onlineViewPager.setAdapter(onlineAdapter);
		onlineViewPager.setCurrentItem(0);

		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		tab3.setOnClickListener(this);
		tab4.setOnClickListener(this);
		
		// Counts are filled only if the details have already loaded; if the tab is opened earlier
		// they keep their layout text.
		if(doInfoDetail!=null){
			tabCount1.setText(doInfoDetail.getNewQuestionNum());
			tabCount2.setText(doInfoDetail.getReQuestionNum());
			tabCount3.setText(doInfoDetail.getMyQuestionNum2());
			tabCount4.setText(doInfoDetail.getMyQuestionNum1());
		}
		
	}

	/**
	 * One listener serves the header buttons, the clinic and basic-info rows and the four answer
	 * headers, dispatched by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.title_right_btn:
			gotoPeihu();
			break;
		case R.id.per_inf_basic_lay:
			gotoBasicInf();
			break;
		case R.id.per_inf_dept_lay:
			gotoDeptInf();
			break;
		// The tab1 to tab4 headers only change the pager page; the underline and colors then
		// update through onPageSelected.
		case R.id.tab1:
			onlineViewPager.setCurrentItem(0);
			break;
		case R.id.tab2:
			onlineViewPager.setCurrentItem(1);
			break;
		case R.id.tab3:
			onlineViewPager.setCurrentItem(2);
			break;
		case R.id.tab4:
			onlineViewPager.setCurrentItem(3);
			break;
		case R.id.doc_nur_patient:
			gotoPatient();
			break;
		case R.id.doc_nur_order:
			gotoOrder();
			break;
		case R.id.doc_nur_account:
			gotoAccount();
			break;
		case R.id.doc_nur_service:
			gotoServiceSet();
			break;
		}
	}

	/**
	 * Selecting the answer tab builds the pager once. If a page other than the first was left
	 * selected, left sliding of the menu stays disabled so swipes reach the pager.
	 */
	@Override
	public void onTabChanged(String tabId) {
		if ("clinic".equals(tabId)) {
			setCanSlideState(true);
			setMainTab(0);
		} else if ("answer".equals(tabId)) {
			setMainTab(1);
			if(crtTabIndex>0){
				setCanSlideState(false);
			}
			if (!isOnlineLoad) {
				initOnlineInf();
				isOnlineLoad = true;
			}
		}else if("basic".equals(tabId)){
			setMainTab(2);
			setCanSlideState(true);
		}
	}

	/**
	 * 我的患者
	 */
	private void gotoPatient() {
		// Passes the possibly null loaded details to the next screen; any exception while starting
		// it is swallowed, so the tap just does nothing.
		try {
			Intent intent = new Intent(mainActivity, DoctorMyPatient.class);
			intent.putExtra("detail", doInfoDetail);
			startActivity(intent);
		} catch (Exception e) {

		}
	}
	
	/**
	 * 我的订单
	 */
	private void gotoOrder(){
		try {
			Intent intent = new Intent(mainActivity, DoctorMyOrder.class);
			intent.putExtra("detail", doInfoDetail);
			startActivity(intent);
		} catch (Exception e) {

		}
	}

	/**
	 * 我的帐户
	 */
	private void gotoAccount(){
		Intent intent = new Intent(mainActivity, DoctorMoneyCenterActivity.class);
		startActivity(intent);
	}

	/**
	 * 服务设置
	 */
	private void gotoServiceSet(){
		Intent intent = new Intent(mainActivity, DoctorServiceSet.class);
		startActivity(intent);
	}

	/**
	 * 基本信息
	 */
	private void gotoBasicInf() {
		try {
			Intent intent = new Intent(mainActivity, DoctorPersonalInf.class);
			intent.putExtra("detail", doInfoDetail);
			startActivity(intent);
		} catch (Exception e) {

		}
	}
	
	/**
	 * 单位信息
	 */
	private void gotoDeptInf() {
		try {
			Intent intent = new Intent(mainActivity, DoctorDeptInf.class);
			intent.putExtra("detail", doInfoDetail);
			startActivity(intent);
		} catch (Exception e) {

		}
	}
	
	/**
	 * Posts a QueryDoctorInfo request for the stored doctor id on a new thread and reports success
	 * or failure to mHandler.
	 */
	private void loadDoctorInfo(){
		showProgressDialog(mainActivity.getString(R.string.now_load));
		// Re-read from preferences, so a reload after re-login or from onResume uses the latest
		// stored id.
		mDoctorId=SharedPreferencesclass.getDoctorId(mainActivity);
		new Thread(new Runnable() {
			public void run() {
				Message msg = mHandler.obtainMessage();
				try {
					JSONObject mJson = new JSONObject();
					JSONObject json = new JSONObject();
					json.put("DoctorId", mDoctorId);
					DataForApi dataForApi =new DataForApi(mainActivity, "QueryDoctorInfo", json);
					// The request goes out as name/value pairs built by DataForApi, without a
					// signature.
					String result = http.doPost(https.url42,dataForApi.getNameValuePairWithoutSign());
					
					// A body of exactly "0" is treated as a network failure and reported as
					// NET_ERROR rather than parsed.
					if("0".equals(result)){
						msg.what=NET_ERROR;
					}else{
						mJson=new JSONObject(result);
						// Success needs both Code "0" and Msg "Success"; any other combination
						// shows Msg as the error text.
						if ("0".equals(mJson.getString("Code"))&&"Success".equals(mJson.getString("Msg"))) {
							Gson gson=new Gson();
							// Gson maps the Data string onto DoctorInfoDetail; this field is read
							// on the main thread only after the handler message arrives.
							doInfoDetail=gson.fromJson(mJson.getString("Data"), DoctorInfoDetail.class);
							msg.what = LOAD_DOCTOR_INF_SUCCESS;
						} else {
							msg.what = LOAD_DOCTOR_INF_FAIL;
							msg.obj = mJson.getString("Msg");
						}
					}
				} catch (Exception e) {
					// Any failure, including bad JSON or a missing key, ends as
					// LOAD_DOCTOR_INF_FAIL with a fixed failure message.
					msg.what = LOAD_DOCTOR_INF_FAIL;
					msg.obj = "获取信息失败";
				}
				// Exactly one message is sent per request, so the progress dialog is always closed
				// by the handler.
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * show Dcotor info
	 */
	private void showDoctorInfo() {
		// Fills both the clinic header and the basic-info header from the same loaded details;
		// nothing happens while the details are null.
		if (doInfoDetail!= null) {
			nameTv.setText(doInfoDetail.getDoctorName());
			String fansStr=doInfoDetail.getFans();
			// An empty follower count is shown as "0"; a null value is passed through unchanged.
			if("".equals(fansStr)){
				fansStr="0";
			}
			fansTv.setText(fansStr);
		
			try {
				imageLoader.displayImage(doInfoDetail.getPhotoPath(), headImg, loaderOptions);
			} catch (Exception e) {

			}
			
			// These views are looked up on each display rather than in initView.
			perInfHeadImg= (CircleImageView) findViewById(R.id.per_inf_head_img);
			perInfNamTv=(TextView) findViewById(R.id.per_inf_name);
			perInfNamTv.setText(doInfoDetail.getDoctorName());
			try {
				imageLoader.displayImage(doInfoDetail.getPhotoPath(), perInfHeadImg, loaderOptions);
			} catch (Exception e) {

			}
		} 
	}

	/**
	 * Opens the login screen for a result; onActivityResult reloads the details only when it
	 * returns RESULT_OK.
	 */
	private void goToLoginActivity() {
		Intent it = new Intent(mainActivity, DoctorLoginActivity.class);
		startActivityForResult(it, REQUEST_TO_LOGIN);
	}

	/**
	 * Reads the "result" key from the "search" preferences; any stored value other than the
	 * default "-1" counts as logged in.
	 */
	private boolean isLogined() {
		SharedPreferences preferences = mainActivity.getSharedPreferences(
				"search", Context.MODE_PRIVATE);

		String result = preferences.getString("result", "-1");
		boolean isLogined;
		if ("-1".equals(result)) {
			isLogined = false;
		} else {
			isLogined = true;
		}
		return isLogined;
	}

	/**
	 * Reads the stored user id, email and password on the main thread, then posts the login
	 * command on a worker thread. On Code "0" it keeps the returned DoctorId.
	 */
	private void loginJiuYi120() {
		final String mUserId = SharedPreferencesclass.getUserID(mainActivity);
		final String mEmail = SharedPreferencesclass.getEmail(mainActivity);
		final String mPassword = SharedPreferencesclass
				.getPassword(mainActivity);

		showProgressDialog("正在登录...");
		new Thread(new Runnable() {
			public void run() {

				// Each run sends one message to mHandler: LOGIN_SUCCESS_91120 or LOGIN_FAIL_91120,
				// with the server Msg or a fixed failure text in obj.
				Message msg = new Message();
				try {
					String url = https.url42;
					JSONObject json1 = new JSONObject();
					JSONObject json = new JSONObject();
					json.put("UserId", mUserId);
					json.put("UserName", mEmail);
					json.put("Password", mPassword);
					DataForApi dataForApi = new DataForApi(mainActivity,https.cmd1, json);
					String strResult = http.doPost(url,dataForApi.getNameValuePairWithoutSign());
					// A body of "0" counts as a failed login here, not as a separate network error
					// as in loadDoctorInfo.
					if (strResult.equals("0")) {
						msg.what = LOGIN_FAIL_91120;
						msg.obj = "登录失败";
					} else {
						JSONObject mJson = new JSONObject(strResult);
						String resultCode = mJson.getString("Code");
						String resultMsg = mJson.getString("Msg");
						// Only Code is checked here; unlike the detail load, Msg is not compared
						// against "Success".
						if ("0".equals(resultCode)) {
							JSONObject mJs = mJson.getJSONObject("Data");
							mDoctorId = mJs.getString("DoctorId");

							// Hands the new doctor id to SharedPreferencesclass, so loadDoctorInfo
							// can read it back with getDoctorId.
							new SharedPreferencesclass(38, mDoctorId,
									mainActivity);
							ConfigUtils.saveAddTokenId(mainActivity,2);
							ConfigUtils.isNeedAddToken(mainActivity);
							msg.what = LOGIN_SUCCESS_91120;
						} else {
							msg.what = LOGIN_FAIL_91120;
						}
						// The server message goes with both outcomes, though the handler shows it
						// only on failure.
						msg.obj = resultMsg;
					}
				} catch (JSONException e) {
					// Only JSONException is caught here; a missing Code, Msg, Data or DoctorId key
					// ends as a failed login.
					msg.what = LOGIN_FAIL_91120;
					msg.obj = "登录失败";
				}
				mHandler.sendMessage(msg);
			}
		}).start();
	}



	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}

	/**
	 * Runs for swipes and header taps alike. It sets the sliding-menu permission, then recolors
	 * the headers and moves the underline.
	 */
	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			// Only the first page lets the sliding menu open by a left swipe; on later pages the
			// swipe is left to the pager.
			setCanSlideState(true);
			selectTab1();
			break;
		case 1:
			setCanSlideState(false);
			selectTab2();
			break;
		case 2:
			setCanSlideState(false);
			selectTab3();
			break;
		case 3:
			setCanSlideState(false);
			selectTab4();
			break;
		}
	}

	/**
	 * Writes a static field on SlidingMenu, so the setting is shared by every menu instance, not
	 * just this screen.
	 */
	private void setCanSlideState(boolean bool) {
		SlidingMenu.canSlideLeft = bool;
	}

	/**
	 * Makes the underline one quarter of the screen width and precomputes its offsets. For a
	 * 1080-pixel screen the width and posOne are 270, posTwo 540 and posThree 810.
	 */
	private void initLineWidth() {
		lineWd = titleLine.getLayoutParams().width;
		DisplayMetrics dM = new DisplayMetrics();
		mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dM);
		int screenW = dM.widthPixels;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleLine
				.getLayoutParams();
		params.width = (int) (screenW / 4d);
		titleLine.setLayoutParams(params);

		posOne = (int) (screenW / 4d);
		posTwo = posOne * 2;
		posThree = posOne * 3;
	}

	/**
	 * Marks header 1 black and the rest gray. It animates the underline back to 0 from its current
	 * offset; from page 2 it slides from 540 to 0 on a 1080-pixel screen.
	 */
	private void selectTab1() {
		tabTx1.setTextColor(getResources().getColor(R.color.black));
		tabTx2.setTextColor(getResources().getColor(R.color.gray));
		tabTx3.setTextColor(getResources().getColor(R.color.gray));
		tabTx4.setTextColor(getResources().getColor(R.color.gray));

		Animation animation = null;
		// No animation runs when the page is already current, so reselecting it leaves the
		// underline in place.
		if (crtTabIndex != 0) {
			if (crtTabIndex == 1)
				animation = new TranslateAnimation(posOne, 0, 0, 0);
			else if (crtTabIndex == 2)
				animation = new TranslateAnimation(posTwo, 0, 0, 0);
			else if (crtTabIndex == 3)
				animation = new TranslateAnimation(posThree, 0, 0, 0);
			// crtTabIndex is updated before the animation starts, so the next selection starts
			// from the new page.
			crtTabIndex = 0;
			// setFillAfter keeps the underline at the end position, since the translation changes
			// only drawing, not layout.
			animation.setFillAfter(true);
			animation.setDuration(300);
			titleLine.startAnimation(animation);
		}
	}

	/**
	 * Same as selectTab1 but for page 1, ending at posOne; from page 3 it moves from posThree to
	 * posOne.
	 */
	private void selectTab2() {
		tabTx1.setTextColor(getResources().getColor(R.color.gray));
		tabTx2.setTextColor(getResources().getColor(R.color.black));
		tabTx3.setTextColor(getResources().getColor(R.color.gray));
		tabTx4.setTextColor(getResources().getColor(R.color.gray));

		Animation animation = null;
		if (crtTabIndex != 1) {
			if (crtTabIndex == 0)
				animation = new TranslateAnimation(0, posOne, 0, 0);
			else if (crtTabIndex == 2)
				animation = new TranslateAnimation(posTwo, posOne, 0, 0);
			else if (crtTabIndex == 3)
				animation = new TranslateAnimation(posThree, posOne, 0, 0);
			crtTabIndex = 1;
			animation.setFillAfter(true);
			animation.setDuration(300);
			titleLine.startAnimation(animation);
		}
	}

	/**
	 * Same pattern for page 2, ending at posTwo; from page 0 on a 1080-pixel screen it slides from
	 * 0 to 540.
	 */
	private void selectTab3() {
		tabTx1.setTextColor(getResources().getColor(R.color.gray));
		tabTx2.setTextColor(getResources().getColor(R.color.gray));
		tabTx3.setTextColor(getResources().getColor(R.color.black));
		tabTx4.setTextColor(getResources().getColor(R.color.gray));
		Animation animation = null;
		if (crtTabIndex != 2) {
			if (crtTabIndex == 0)
				animation = new TranslateAnimation(0, posTwo, 0, 0);
			else if (crtTabIndex == 1)
				animation = new TranslateAnimation(posOne, posTwo, 0, 0);
			else if (crtTabIndex == 3)
				animation = new TranslateAnimation(posThree, posTwo, 0, 0);
			crtTabIndex = 2;
			animation.setFillAfter(true);
			animation.setDuration(300);
			titleLine.startAnimation(animation);
		}
	}

	/**
	 * Same pattern for page 3, ending at posThree; from page 1 it slides from posOne to posThree.
	 */
	private void selectTab4() {
		tabTx1.setTextColor(getResources().getColor(R.color.gray));
		tabTx2.setTextColor(getResources().getColor(R.color.gray));
		tabTx3.setTextColor(getResources().getColor(R.color.gray));
		tabTx4.setTextColor(getResources().getColor(R.color.black));
		Animation animation = null;
		if (crtTabIndex != 3) {
			if (crtTabIndex == 0)
				animation = new TranslateAnimation(0, posThree, 0, 0);
			else if (crtTabIndex == 1)
				animation = new TranslateAnimation(posOne, posThree, 0, 0);
			else if (crtTabIndex == 2)
				animation = new TranslateAnimation(posTwo, posThree, 0, 0);
			crtTabIndex = 3;
			animation.setFillAfter(true);
			animation.setDuration(300);
			titleLine.startAnimation(animation);
		}
	}

	/**
	 * 登录、注销
	 * 
	 */
	private void logInOrLogoutAction() {
		// When a login result is stored, it clears two stored values through
		// SharedPreferencesclass; otherwise it opens the login screen.
		if (isLogined()) {
			new SharedPreferencesclass(13, "-1", mainActivity);
			new SharedPreferencesclass(38, "", mainActivity);

		} else {
			goToLoginActivity();
		}
	}

	/**
	 * 完善个人信息
	 */
	private void gotoPersonalInfSet(DoctorInfoDetail detail) {
		if(mainActivity!=null){
			
		}
	}

	private void setMainTab(int tabId) {
		switch (tabId) {
		}
	}

	/**
	 * Only REQUEST_TO_LOGIN is handled; a cancelled login leaves the screen without reloading.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_TO_LOGIN:
			if (resultCode == RESULT_OK) {
				loadDoctorInfo();
			} 
			break;
		}
	}

	/**
	 * Opens PeihuActivity when a user id is configured, or else the user login screen with type 2
	 * and auto login. Start failures are only logged.
	 */
	private void gotoPeihu() {
		try {
			// An empty user id from ConfigUtils counts as not logged in.
			if (!"".equals(ConfigUtils.getUserId(mainActivity))) {
				 startActivity(new Intent(mainActivity,
				 PeihuActivity.class));
				 ToastDialog.showToast(mainActivity, "来到兼职陪护");
			}else {
				Intent intent = new Intent(mainActivity,UserLoginActivity.class);
				intent.putExtra("type", 2);
				intent.putExtra("autoLogin", true);
				startActivity(intent);
			}
		} catch (Exception e) {
			L.e(e.toString());
		}
	}


	/**
	 * init ImageLoader
	 */
	private void initImageLoader() {
		// Sets up the shared ImageLoader with default configuration and one option set that shows
		// the default doctor image while loading, on failure and for an empty URI. Any setup
		// exception is only logged.
		try {
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration
					.createDefault(mainActivity));
			// Images are cached in memory and on disk and decoded as RGB_565, which uses two bytes
			// per pixel instead of four.
			loaderOptions=new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.doc_default) // resource or
															// drawable
			.showImageOnFail(R.drawable.doc_default) // resource or drawable
			.showImageOnLoading(R.drawable.doc_default) // resource or drawable
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
		} catch (Exception e) {
			L.e("--my--resume--center--view--", e.toString());
		}
	}

}
