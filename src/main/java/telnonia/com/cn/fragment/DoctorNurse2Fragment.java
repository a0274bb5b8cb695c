/*
 * Hosts the doctor's personal area as a three-tab TabHost: a clinic page, a lazily built
 * online-answer pager and a basic-info page. When the host calls fragmentSelected, it runs a
 * one-time login on a background thread; on success it posts to mHandler, which loads the doctor
 * record (also on a worker thread) and shows it in the views. Each worker reports back only
 * through mHandler messages, so view updates run on the thread that created the fragment. The
 * answer tab embeds four activities through a LocalActivityManager that lives from onCreateView to
 * onDestroyView. It also moves an indicator line under the inner tabs and toggles the global
 * SlidingMenu.canSlideLeft flag, so a left swipe either opens the side menu or pages the inner
 * pager.
 */
package telnonia.com.cn.fragment;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import telnonia.com.cn.listener.FragmentSelectedListener;
import telnonia.com.cn.newversion.DoctorDeptInf;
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
 * Acts as the click, tab-change, page-change and host-selection listener itself, so a single
 * instance routes every UI event through onClick, onTabChanged, onPageSelected and
 * fragmentSelected.
 */
public class DoctorNurse2Fragment extends Fragment implements 
	TabHost.OnTabChangeListener, View.OnClickListener, FragmentSelectedListener,
	ViewPager.OnPageChangeListener{

	/**
	 * Captured in onAttach and used as the Context for every Intent, dialog, preference read and
	 * cast to NewMainActivity.
	 */
	private Activity mainActivity;
	private Button backBtn;
	private ImageView rightBtn;
	
	private TextView nameTv, fansTv;
	private CircleImageView headImg, perInfHeadImg;
	private TextView perInfNamTv; 
	
	private LayoutInflater mainInflater;
	
	private RelativeLayout patientLay, orderLay, 
				accountLay, serviceLay, basicInfLay, deptInfLay;
	private LinearLayout basicMainLay;
	
	private CustomDialog mCustomDialog;

	/**
	 * What codes the worker threads put in Message.what for mHandler; the LOAD codes come from
	 * loadDoctorInfo and the 91120 codes from loginJiuYi120.
	 */
	private static final int LOAD_DOCTOR_INF_SUCCESS = 0;
	private static final int LOAD_DOCTOR_INF_FAIL = 1;
	private static final int NET_ERROR = 2;
	private static final int LOGIN_SUCCESS_91120 = 3;
	private static final int LOGIN_FAIL_91120 = 4;
	
	/**
	 * Request code that onActivityResult matches to reload the doctor record after a RESULT_OK.
	 */
	private static final int REQUEST_TO_LOGIN = 0;
	
	private View mainView, clinicTab, answerTab, basicInfTab;
	private TabHost tabHost;
	/**
	 * Written by both worker threads: from preferences in loadDoctorInfo and from the login
	 * response in loginJiuYi120.
	 */
	private String mDoctorId = "";
	/**
	 * Set by the loadDoctorInfo worker from the Gson-parsed Data object; stays null until the
	 * first successful load, so readers must null-check it.
	 */
	private DoctorInfoDetail doInfoDetail;
	private TextView titleTv;
	
	private TextView tabCount1, tabCount2, tabCount3, tabCount4; 
	private TextView tabTx1, tabTx2, tabTx3, tabTx4;
	private LinearLayout tab1, tab2, tab3, tab4;
	
	private ImageView titleLine;
	/**
	 * Pixel offsets of the indicator line, set in initLineWidth to one, two and three quarters of
	 * the screen width.
	 */
	private int lineWd, posOne, posTwo, posThree;
	
	private ViewPager onlineViewPager;
	private List<View> onlineViews;
	private OnlineAnswerPagerAdapter onlineAdapter;
	private LocalActivityManager manager;
	
	private boolean isHeadLoaded = false;
	/**
	 * Guards initData so the login chain runs once per created view; onCreateView and
	 * onDestroyView reset it.
	 */
	private boolean isDataInit = false;
	/**
	 * Index of the inner tab the indicator line sits under (0 to 3); it changes only when a
	 * selectTab method actually builds an animation.
	 */
	private int crtTabIndex = 0;
	/**
	 * True once initOnlineInf has built the pager; until then the tab count views are null, so
	 * showDoctorInfo skips them.
	 */
	private boolean isOnlineLoad = false;
	
	// image loader
	private ImageLoader imageLoader;
	private DisplayImageOptions loaderOptions;
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mainActivity = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Single-mode manager that hosts the four answer-page activities; dispatchCreate must run
		// before initOnlineInf calls startActivity on it.
		manager = new LocalActivityManager(mainActivity, true);
		manager.dispatchCreate(savedInstanceState);
		
		mainInflater = inflater;
		mainView = inflater.inflate(R.layout.doctor_nurse2_frg, null);
		initView();
		
		// Resetting the flags on each new view makes the login run again and the answer pager get
		// rebuilt against the fresh layout.
		isHeadLoaded = false;
		isDataInit = false;
		isOnlineLoad = false;
		
		initImageLoader();
		return mainView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isDataInit = false;
		isOnlineLoad = false;
		// Destroys the embedded answer activities together with the view; a later onCreateView
		// creates a new manager.
		manager.dispatchDestroy(true);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(mainActivity);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(mainActivity);
		// Another screen can set this flag to "1" to ask for a refresh; writing "0" right after
		// means a single request causes only one reload.
		if("1".equals(SharedPreferencesclass.getIsLoadDocInf(mainActivity))){
			loadDoctorInfo();
			SharedPreferencesclass.saveIsLoadDocInf(mainActivity, "0");
		}
	}
	
	
	private void initView(){
		tabHost = (TabHost)mainView.findViewById(R.id.tabhost);
		// setup() is required before addTab when the TabHost is found by id instead of living in a
		// TabActivity.
		tabHost.setup();
		clinicTab = mainInflater.inflate(R.layout.doctor_nurse_tab_view, null);
		answerTab = mainInflater.inflate(R.layout.doctor_nurse_tab_two_view, null);
		basicInfTab = mainInflater.inflate(R.layout.doctor_nurse_tab_three_view, null);

		// add tab
		tabHost.addTab(tabHost.newTabSpec("clinic").setIndicator(clinicTab).setContent(R.id.my_clinic_view));
		tabHost.addTab(tabHost.newTabSpec("answer").setIndicator(answerTab).setContent(R.id.online_answer_view));
		tabHost.addTab(tabHost.newTabSpec("basic").setIndicator(basicInfTab).setContent(R.id.basic_inf_view));
		tabHost.setOnTabChangedListener(this);
		
		titleTv = (TextView)mainView.findViewById(R.id.fragment_title);
		titleTv.setText(mainActivity.getString(R.string.doctor_personal));
		backBtn = (Button)mainView.findViewById(R.id.title_back_btn);
		rightBtn = (ImageView)mainView.findViewById(R.id.title_right_btn);
		rightBtn.setOnClickListener(this);
		
		patientLay = (RelativeLayout)mainView.findViewById(R.id.doc_nur_patient);
		orderLay = (RelativeLayout)mainView.findViewById(R.id.doc_nur_order);
		accountLay = (RelativeLayout)mainView.findViewById(R.id.doc_nur_account);
		serviceLay = (RelativeLayout)mainView.findViewById(R.id.doc_nur_service);
		basicInfLay = (RelativeLayout)mainView.findViewById(R.id.per_inf_basic_lay);
		deptInfLay = (RelativeLayout)mainView.findViewById(R.id.per_inf_dept_lay);
		basicMainLay = (LinearLayout)mainView.findViewById(R.id.basic_inf_view);
		patientLay.setOnClickListener(this);
		orderLay.setOnClickListener(this);
		accountLay.setOnClickListener(this);
		serviceLay.setOnClickListener(this);
		basicInfLay.setOnClickListener(this);
		deptInfLay.setOnClickListener(this);
		
		nameTv = (TextView)mainView.findViewById(R.id.my_clinic_name);
		headImg = (CircleImageView)mainView.findViewById(R.id.my_clinic_head);
		fansTv = (TextView)mainView.findViewById(R.id.doc_nur_attention);
		basicMainLay.setOnClickListener(this);
		// Opens the host's side menu as soon as the finger goes down rather than on release;
		// returning true on ACTION_DOWN consumes the press, and other actions fall through.
		backBtn.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					if(mainActivity instanceof NewMainActivity){
						((NewMainActivity)mainActivity).showMenu();
					}
					return true;
				}
				return false;
			}
		});
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		// Once set, later fragmentSelected calls do nothing until the view is recreated.
		if(!isDataInit){
			loginJiuYi120();
			isDataInit = true;
		}
	}
	
	/**
	 * Called only on the first switch to the answer tab. It looks up the pager and tab views,
	 * sizes the indicator, starts each answer activity and wraps its decor view as a page. If the
	 * doctor record has already loaded, it fills the four counts; otherwise showDoctorInfo fills
	 * them later.
	 */
	private void initOnlineInf(){
		onlineViewPager = (ViewPager)mainView.findViewById(R.id.online_pager);
		
		titleLine = (ImageView)mainView.findViewById(R.id.line);
		tab1 = (LinearLayout)mainView.findViewById(R.id.tab1);
		tab2 = (LinearLayout)mainView.findViewById(R.id.tab2);
		tab3 = (LinearLayout)mainView.findViewById(R.id.tab3);
		tab4 = (LinearLayout)mainView.findViewById(R.id.tab4);
		tabCount1 = (TextView)mainView.findViewById(R.id.tab1_count);
		tabCount2 = (TextView)mainView.findViewById(R.id.tab2_count);
		tabCount3 = (TextView)mainView.findViewById(R.id.tab3_count);
		tabCount4 = (TextView)mainView.findViewById(R.id.tab4_count);
		tabTx1 = (TextView)mainView.findViewById(R.id.tab1_txt);
		tabTx2 = (TextView)mainView.findViewById(R.id.tab2_txt);
		tabTx3 = (TextView)mainView.findViewById(R.id.tab3_txt);
		tabTx4 = (TextView)mainView.findViewById(R.id.tab4_txt);
		onlineViewPager.setOnPageChangeListener(this);
		
		onlineViews = new ArrayList<View>();
		// Must run before the pages are added, because the selectTab animations use the posOne to
		// posThree offsets it computes.
		initLineWidth();
		
		Intent it1 = new Intent(mainActivity,
				OnlineAnswerNewQuestion.class);
		Intent it2 = new Intent(mainActivity,
				OnlineAnswerRecommendQuestion.class);
		Intent it3 = new Intent(mainActivity,
				OnlineAnswerWaitReply.class);
		Intent it4 = new Intent(mainActivity,
				OnlineAnswerReplyFinish.class);
		
		// Each startActivity id is unique, so the manager keeps four separate activities whose
		// window decor views become the pager pages in this order.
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
		
		// 设置数量
		if(doInfoDetail != null){
			// 新问题
			tabCount1.setText(doInfoDetail.getNewQuestionNum());
			// 推荐问题
			tabCount2.setText(doInfoDetail.getReQuestionNum());
			// 待回复问题
			tabCount3.setText(doInfoDetail.getMyQuestionNum2());
			// 已回复问题
			tabCount4.setText(doInfoDetail.getMyQuestionNum1());
		}
		
	}
	

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_right_btn:
			gotoPeihu();
			break;
		case R.id.per_inf_basic_lay:
			gotoBasicInf();
			break;
		case R.id.per_inf_dept_lay:
			gotoDeptInf();
			break;
		case R.id.tab1:
			// Only reachable after initOnlineInf has attached these listeners, so onlineViewPager
			// is non-null here.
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
	
	@Override
	public void onTabChanged(String tabId) {
		if("clinic".equals(tabId)){
			setCanSlideState(true);
			setMainTab(0);
		} else if("answer".equals(tabId)){
			setMainTab(1);
			if(crtTabIndex > 0){
				setCanSlideState(false);
			}
			if(!isOnlineLoad){
				initOnlineInf();
				isOnlineLoad = true;
			}
		}else if("basic".equals(tabId)){
			setMainTab(2);
			setCanSlideState(true);
		}
	}
	
	
	private void gotoPatient(){
		// The record may still be null before the first load; any exception while building or
		// starting the Intent is swallowed, so the tap silently does nothing.
		try{
			Intent intent = new Intent(mainActivity,
					DoctorMyPatient.class);
			intent.putExtra("detail", doInfoDetail);
			startActivity(intent);
		}catch(Exception e){}
	}
	
	private void gotoOrder(){
		try{
			Intent intent = new Intent(mainActivity,
					DoctorMyOrder.class);
			intent.putExtra("detail", doInfoDetail);
			startActivity(intent);
		}catch(Exception e){}
	}
	
	private void gotoAccount(){
		Intent intent = new Intent(mainActivity,
				DoctorMoneyCenterActivity.class);
		startActivity(intent);
	}
	
	private void gotoServiceSet(){
		Intent intent = new Intent(mainActivity,
				DoctorServiceSet.class);
		startActivity(intent);
	}
	
	private void gotoBasicInf(){
		try{
			Intent intent = new Intent(mainActivity,
					DoctorPersonalInf.class);
			intent.putExtra("detail", doInfoDetail);
			startActivity(intent);
		}catch(Exception e){}
	}
	
	private void gotoDeptInf(){
		try{
			Intent intent = new Intent(mainActivity,
					DoctorDeptInf.class);
			intent.putExtra("detail", doInfoDetail);
			startActivity(intent);
		}catch(Exception e){}
	}
	
	
	/**
	 * 获取医生信息
	 */
	private void loadDoctorInfo(){
		// The dialog is shown on the calling thread before the worker starts; every path of the
		// worker sends one message, and mHandler hides the dialog when it arrives.
		showProgressDialog(mainActivity.getString(R.string.now_load));
		// Takes the id from preferences rather than the field, so after login this depends on the
		// id having been persisted before LOGIN_SUCCESS was posted.
		mDoctorId = SharedPreferencesclass.getDoctorId(mainActivity);
		// 获取医生信息
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = mHandler.obtainMessage();
				JSONObject js = new JSONObject();
				try {
					js = new JSONObject();
					js.put("DoctorId", mDoctorId);
					DataForApi apiModel = new DataForApi(mainActivity,
							"QueryDoctorInfo", js);
					String resultStr = http.doPost(
							https.url42,
							apiModel.getNameValuePairWithoutSign());
					// A response of the literal string "0" from http.doPost is treated as a
					// network failure here, separate from a server-side error.
					if ("0".equals(resultStr)) {
						msg.what = NET_ERROR;
					} else {
						JSONObject jsRt = new JSONObject(resultStr);
						// Success needs both Code "0" and Msg "Success"; any other pair reports
						// the server's Msg text as the failure message.
						if ("0".equals(jsRt.getString("Code"))
								&& "Success".equals(jsRt.getString("Msg"))) {
							Gson gson = new Gson();
							doInfoDetail = gson.fromJson(jsRt.getString("Data"),
									DoctorInfoDetail.class);
							msg.what = LOAD_DOCTOR_INF_SUCCESS;
						} else {
							msg.what = LOAD_DOCTOR_INF_FAIL;
							msg.obj = jsRt.getString("Msg");
						}
					}
				} catch (Exception e) {
					msg.what = LOAD_DOCTOR_INF_FAIL;
					msg.obj = "获取信息失败";
				}
				mHandler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * Created with the no-argument constructor, so it binds to the looper of the thread that
	 * constructs the fragment and runs these cases there. The dialog is hidden first for every
	 * message; on LOGIN_SUCCESS, loadDoctorInfo then shows a new one.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			hideProgressDialog();
			switch(msg.what){
			case LOAD_DOCTOR_INF_SUCCESS:
				showDoctorInfo();
				// 更新设备token
				new UploadDeviceTokenTask(mainActivity,0).execute();
				break;
			case LOGIN_SUCCESS_91120:
				loadDoctorInfo();
				break;
			case LOGIN_FAIL_91120:
				ToastDialog.showToast(mainActivity, msg.obj.toString());
				goToLoginActivity();
				break;
			case LOAD_DOCTOR_INF_FAIL:
				ToastDialog.showToast(mainActivity, msg.obj.toString());
				break;
			case NET_ERROR:
				ToastDialog.showToast(mainActivity,
						mainActivity.getString(R.string.net_error));
				break;
			}
		}
	};
	
	private void showProgressDialog(String message) {
		mCustomDialog = new CustomDialog(mainActivity, message);
		if (mCustomDialog != null) {
			mCustomDialog.show();
		}
	}
	
	private void hideProgressDialog() {
		// Dismisses only a dialog that is showing and then drops the reference, so a second call
		// is a no-op.
		if (mCustomDialog != null && mCustomDialog.isShowing()) {
			mCustomDialog.dismiss();
			mCustomDialog = null;
		}
	}
	
	/**
	 * 显示医生信息
	 */
	private void showDoctorInfo(){
		// Fills the clinic header and the basic-info header from the same record. For example, an
		// empty fans string is shown as "0".
		if(doInfoDetail != null){
			nameTv.setText(doInfoDetail.getDoctorName());
			String fansStr = doInfoDetail.getFans();
			if("".equals(fansStr)){
				fansStr = "0";
			}
			fansTv.setText(fansStr);
			
			try{
				imageLoader.displayImage(doInfoDetail.getPhotoPath(), headImg, loaderOptions);
			}catch(Exception e){}
			
			// 详细信息
			perInfHeadImg = (CircleImageView)mainView.findViewById(R.id.per_inf_head_img);
			perInfNamTv = (TextView)mainView.findViewById(R.id.per_inf_name);
			
			perInfNamTv.setText(doInfoDetail.getDoctorName());
			try{
				imageLoader.displayImage(doInfoDetail.getPhotoPath(), perInfHeadImg, loaderOptions);
			}catch(Exception e){}
			
			// 设置数量
			if(isOnlineLoad){
				tabCount1.setText(doInfoDetail.getNewQuestionNum());
				tabCount2.setText(doInfoDetail.getReQuestionNum());
				tabCount3.setText(doInfoDetail.getMyQuestionNum2());
				tabCount4.setText(doInfoDetail.getMyQuestionNum1());
			}
		}
	}
	
	/**
	 * go to login page
	 */
	private void goToLoginActivity() {
		// Any exception, including a failed cast when the host is not NewMainActivity, is
		// swallowed and no navigation happens.
		try{
			((NewMainActivity)mainActivity).setCurrentPager(8);
		}catch(Exception e){}
	}

	@Override
	public void fragmentSelected(Bundle bundle) {
		// Entry point of the load chain: login, then record load, then display.
		initData();
	}
	
	private boolean isLogined() {
		// Reads key "result" from the "search" preferences; the stored value "-1" or a missing key
		// (default "-1") counts as logged out, and any other value counts as logged in.
		SharedPreferences sp = mainActivity.getSharedPreferences("search", Activity.MODE_PRIVATE);
		String result = sp.getString("result", "-1");
		boolean isLogined = false;
		if ("-1".equals(result)) {
			isLogined = false;
		} else {
			isLogined = true;
		}
		return isLogined;
	}
	
	// -----------------------------------------------------------------------------------
	/** 登录并获取医生ID */
	private void loginJiuYi120(){
		// Credentials are read on the calling thread before the worker starts; the worker only
		// reads these local values.
		String mUserId = SharedPreferencesclass.getUserID(mainActivity);
		String mEmail = SharedPreferencesclass.getEmail(mainActivity);
		String mPassword = SharedPreferencesclass.getPassword(mainActivity);

		showProgressDialog("正在登录...");

		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					String url = https.url42;
					JSONObject json = new JSONObject();
					json.put("UserId", mUserId);
					json.put("UserName", mEmail);
					json.put("Password", mPassword);
					DataForApi apiModel = new DataForApi(mainActivity,
							https.cmd1, json);
					String strResult = http.doPost(url, apiModel.getNameValuePairWithoutSign());
					// Here a "0" response is reported as a login failure with a fixed message
					// rather than a network error.
					if(strResult.equals("0")) {
						msg.what = LOGIN_FAIL_91120;
						msg.obj = "登录失败";
					} else {
						JSONObject mJson = new JSONObject(strResult);
						String resultCode = mJson.getString("Code");
						String resultMsg = mJson.getString("Msg");

						// On Code "0", the DoctorId from Data is stored in the field and
						// persisted, and token bookkeeping runs before LOGIN_SUCCESS is sent. For
						// any other code, LOGIN_FAIL carries the server's Msg, and the handler
						// then toasts and redirects to the login page.
						if("0".equals(resultCode)){
							// 登录成功
							JSONObject mJs = mJson.getJSONObject("Data");
							mDoctorId = mJs.getString("DoctorId");
							// 保存doctor id
							new SharedPreferencesclass(
									38, 
									mDoctorId, 
									mainActivity);
							// 保存token id
							ConfigUtils.saveAddTokenId(mainActivity, 2);
							
							ConfigUtils.isNeedAddToken(mainActivity);
							msg.what = LOGIN_SUCCESS_91120;
						}else{
							msg.what = LOGIN_FAIL_91120;
						}
						msg.obj = resultMsg;
					}
				} catch (JSONException e) {
					msg.what = LOGIN_FAIL_91120;
					msg.obj = "登录失败";
				}
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	// -------------------------------------------------------------------------------------

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int pos) {
		switch(pos){
		case 0:
			// can slide to left open menu.
			setCanSlideState(true);
			selectTab1();
			break;
		case 1:
			// can't slide to left close menu.
			setCanSlideState(false);
			selectTab2();
			break;
		case 2:
			// can't slide to left close menu.
			setCanSlideState(false);
			selectTab3();
			break;
		case 3:
			// can't slide to left close menu.
			setCanSlideState(false);
			selectTab4();
			break;
		}
	}
	
	private void setCanSlideState(boolean canSlide){
		// A static flag, so the setting is shared by every SlidingMenu and every caller, not just
		// this fragment.
		SlidingMenu.canSlideLeft = canSlide;
	}
	
	private void initLineWidth(){
		// 获取初始的图片宽度
		lineWd = titleLine.getLayoutParams().width;
		// get screen width
		DisplayMetrics screenM = new DisplayMetrics();
		mainActivity.getWindowManager().getDefaultDisplay()
		.getMetrics(screenM);
		int screenW = screenM.widthPixels;
		// set new width
		RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) titleLine
				.getLayoutParams();
		// Example: on a screen 1080 pixels wide the line becomes 270 wide, with posOne 270, posTwo
		// 540 and posThree 810, so each position is one tab's left edge.
		l.width = (int) (screenW / 4.0);
		titleLine.setLayoutParams(l);
		// 计算第二、第三、第四个标签的位置坐标
		posOne = (int) (screenW / 4.0);
		posTwo = posOne * 2;
		posThree = posOne * 3;
	}
	
	private void selectTab1(){
		tabTx1.setTextColor(getResources().getColor(R.color.black));
		tabTx2.setTextColor(getResources().getColor(R.color.gray));
		tabTx3.setTextColor(getResources().getColor(R.color.gray));
		tabTx4.setTextColor(getResources().getColor(R.color.gray));
		Animation animation = null;
		// Moves the line from the current tab's offset back to 0. For example, from tab 3 it is
		// TranslateAnimation(810, 0) on a 1080-pixel screen. If the line is already at 0 there is
		// no animation and crtTabIndex is left as it is.
		if (crtTabIndex == 1) {
			animation = new TranslateAnimation(posOne, 0, 0, 0);
		} else if (crtTabIndex == 2) {
			animation = new TranslateAnimation(posTwo, 0, 0, 0);
		} else if(crtTabIndex == 3){
			animation = new TranslateAnimation(posThree, 0, 0, 0);
		}
		
		if(animation != null){
			crtTabIndex = 0;
			// fillAfter keeps the line at the animation's end position, since the view's layout
			// position itself never moves.
			animation.setFillAfter(true);
			animation.setDuration(300);
			titleLine.startAnimation(animation);
		}
	}
	
	private void selectTab2(){
		tabTx1.setTextColor(getResources().getColor(R.color.gray));
		tabTx2.setTextColor(getResources().getColor(R.color.black));
		tabTx3.setTextColor(getResources().getColor(R.color.gray));
		tabTx4.setTextColor(getResources().getColor(R.color.gray));
		Animation animation = null;
		// Each branch starts from the current tab's offset and ends at posOne. For example, from
		// tab 2 on a 1080-pixel screen the line slides from 540 to 270 over 300 ms.
		if (crtTabIndex == 0) {
			animation = new TranslateAnimation(0, posOne, 0, 0);
		} else if (crtTabIndex == 2) {
			animation = new TranslateAnimation(posTwo, posOne, 0, 0);
		} else if(crtTabIndex == 3){
			animation = new TranslateAnimation(posThree, posOne, 0, 0);
		}
		
		if(animation != null){
			crtTabIndex = 1;
			animation.setFillAfter(true);
			animation.setDuration(300);
			titleLine.startAnimation(animation);
		}
	}
	
	private void selectTab3(){
		tabTx1.setTextColor(getResources().getColor(R.color.gray));
		tabTx2.setTextColor(getResources().getColor(R.color.gray));
		tabTx3.setTextColor(getResources().getColor(R.color.black));
		tabTx4.setTextColor(getResources().getColor(R.color.gray));
		Animation animation = null;
		// Same scheme with posTwo as the target; reselecting tab 2 builds no animation and keeps
		// the line in place.
		if (crtTabIndex == 0) {
			animation = new TranslateAnimation(0, posTwo, 0, 0);
		} else if (crtTabIndex == 1) {
			animation = new TranslateAnimation(posOne, posTwo, 0, 0);
		} else if(crtTabIndex == 3){
			animation = new TranslateAnimation(posThree, posTwo, 0, 0);
		}
		
		if(animation != null){
			crtTabIndex = 2;
			animation.setFillAfter(true);
			animation.setDuration(300);
			titleLine.startAnimation(animation);
		}
	}
	
	private void selectTab4(){
		tabTx1.setTextColor(getResources().getColor(R.color.gray));
		tabTx2.setTextColor(getResources().getColor(R.color.gray));
		tabTx3.setTextColor(getResources().getColor(R.color.gray));
		tabTx4.setTextColor(getResources().getColor(R.color.black));
		Animation animation = null;
		// Same scheme with posThree as the target; for example, from tab 0 the line slides from 0
		// to 810 on a 1080-pixel screen.
		if (crtTabIndex == 0) {
			animation = new TranslateAnimation(0, posThree, 0, 0);
		} else if (crtTabIndex == 1) {
			animation = new TranslateAnimation(posOne, posThree, 0, 0);
		} else if(crtTabIndex == 2){
			animation = new TranslateAnimation(posTwo, posThree, 0, 0);
		}
		
		if(animation != null){
			crtTabIndex = 3;
			animation.setFillAfter(true);
			animation.setDuration(300);
			titleLine.startAnimation(animation);
		}
	}
	
	private void logInOrLogoutAction() {
		// Logging out writes "-1" through type 13 and an empty string through type 38. When logged
		// out, it delegates to goToLoginActivity.
		if (isLogined()) {
			// 如果已经登录，则清除登录状态和doctor id
			new SharedPreferencesclass(13, "-1", mainActivity);
			new SharedPreferencesclass(
					38, 
					"", 
					mainActivity);
		} else {
			// 如果没有登录，执行goToLoginActivity()登录操作
			goToLoginActivity();
		}
	}
	
	private void gotoPersonalInfSet(DoctorInfoDetail  detail) {
		if (mainActivity != null) {
			try {
				((NewMainActivity) mainActivity).setCurrentPage(
						8, detail);
			} catch (Exception e) {

			}
		}
	}
	
	private void setMainTab(int index){
		// Both indices fall through to empty cases, so this call has no effect.
		switch(index){
		case 0:
			break;
		case 1:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads the record only on REQUEST_TO_LOGIN with RESULT_OK; other codes and results are
		// ignored.
		switch(requestCode){
		case REQUEST_TO_LOGIN:
			if(resultCode == Activity.RESULT_OK){
				loadDoctorInfo();
			}
			break;
		}
	}
	
	/**
	 * 兼职陪护，切换到兼职陪护界面
	 */
	private void gotoPeihu(){
		try{
			// Resets the inner pager to its first page without animation and re-enables sliding;
			// before the answer tab is first opened the pager is null and the exception is logged.
			onlineViewPager.setCurrentItem(0, false);
			setCanSlideState(true);
		}catch(Exception e){
			L.e(e.toString());
		}
		
		try{
			// With a non-empty user id from ConfigUtils, the host switches to pager 6 and shows a
			// toast. Otherwise it sets login type 2 with auto-login and switches to pager 9.
			if(!"".equals(ConfigUtils.getUserId(mainActivity))){
				((NewMainActivity) mainActivity).setCurrentPager(
						6);
				ToastDialog.showToast(mainActivity, "来到兼职陪护");
			}else{
				((NewMainActivity) mainActivity).setLoginType(
						2);
				((NewMainActivity) mainActivity).setIsAutoLogin(true);
				((NewMainActivity) mainActivity).setCurrentPager(
						9);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Runs on every onCreateView. All three placeholders use the doc_default drawable. Images are
	 * cached in memory and on disk, and RGB_565 uses 2 bytes per pixel instead of the 4 bytes of
	 * ARGB_8888. Any setup exception is only logged, which can leave imageLoader or loaderOptions
	 * unset for showDoctorInfo.
	 */
	private void initImageLoader(){
		try{
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(mainActivity));
			loaderOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.doc_default)
			.showImageOnFail(R.drawable.doc_default)
			.showImageOnLoading(R.drawable.doc_default)
			.cacheInMemory(true)
			.cacheOnDisk(true) 
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
			
		}catch(Exception e){
			L.e("--my--resume--center--view--", e.toString());
		}
	}
	
}
