/*
 * Hosts a two-tab nurse screen: an order tab that pages between two embedded order activities, and
 * a "me" tab that shows the nurse profile. onCreateView builds the tab host, which selects the
 * "me" tab at once. onTabChanged then builds each tab lazily, once per view, guarded by isOrderSet
 * and isPersonalLoad. Profile data goes from NurInfoTask into ConfigUtils preferences and is then
 * read back by setPersonalInf. One onClick switch starts activities or toggles order-taking
 * through a confirm dialog and OperationNurseStateTask, and mHandler turns message codes into
 * toasts and layout changes.
 */
package telnonia.com.cn.fragment;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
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
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import telnonia.com.cn.R;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.asntask.UploadDeviceTokenTask;
import telnonia.com.cn.bean.NearOrderBean;
import telnonia.com.cn.bean.OrderListModel;
import telnonia.com.cn.config.ConfigUtils;
import telnonia.com.cn.config.LiOverlayManager;
import telnonia.com.cn.listener.FragmentSelectedListener;
import telnonia.com.cn.newversion.LocalListActivity;
import telnonia.com.cn.newversion.LocalTopListActivity;
import telnonia.com.cn.newversion.MemberEditInfoActivity;
import telnonia.com.cn.newversion.MemberRechargeActivity;
import telnonia.com.cn.newversion.MemberRecordActivity;
import telnonia.com.cn.newversion.MemberScheduleActivity;
import telnonia.com.cn.newversion.MyAppraiseActivity;
import telnonia.com.cn.newversion.MyClientActivity;
import telnonia.com.cn.newversion.MyCurrentOrderActivity;
import telnonia.com.cn.newversion.MyHistoryOrderActivity;
import telnonia.com.cn.newversion.MyInfoActivity;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.slidemenu.SlidingMenu;
import telnonia.com.cn.ui.base.BaseFragment;
import telnonia.com.cn.util.BitmapManager;
import telnonia.com.cn.util.DeviceInfo;
import telnonia.com.cn.util.L;
import telnonia.com.cn.util.StringUtils;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.view.CircleImageView;
import telnonia.com.cn.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own listener for tab changes, clicks and order-pager page changes, so each
 * of those callbacks dispatches on view ids, tab tags or page positions.
 */
public class PeihuFragment extends BaseFragment implements
		TabHost.OnTabChangeListener, View.OnClickListener, FragmentSelectedListener,
		ViewPager.OnPageChangeListener {

	private View mainView;
	private LayoutInflater mainInflater;
	private TabHost tabHost;
	private View meTab;

	private CircleImageView nurse_head;
	private ImageView nurse_state;
	private TextView nurse_workage;
	private TextView nurse_servetime;
	private TextView nurse_price;
	private TextView nurse_name;
	private TextView nurse_nativeplace;
	private TextView nurse_age;

	private TextView rechargelaout;
	private TextView evalutionnum;
	private TextView customnum;
	private TextView paiming;
	private RatingBar custom_ratingBar;

	private ImageView nurse_edit;

	@SuppressWarnings("deprecation")
	private LocalActivityManager manager;
	private Activity mainActivity;
	private View myOrderTab;

	@SuppressWarnings("unused")
	private ImageView titleLine;
	/**
	 * Holds the indicator line's layout width as read before initLineWidth resizes the line to
	 * half the screen.
	 */
	private int lineWd;
	private ViewPager orderPager;
	private List<View> orderViews;
	private OrderPagerAdapter orderadAdapter;
	private TextView tab1;
	private TextView tab2;

	/**
	 * Set once initOrderView has built the order pager for the current view, and reset whenever
	 * the view is created or destroyed.
	 */
	private boolean isOrderSet = false;
	/**
	 * Becomes true only after NurInfoTask gets a "Success" reply, so a failed load is retried on
	 * the next switch to the "me" tab.
	 */
	private boolean isPersonalLoad = false;
	/**
	 * setTitle writes this for the outer tab, and selectTab1/selectTab2 compare and write it for
	 * the pager indicator, so both paths share it. setNetError reads it to choose a retry action.
	 */
	private int crtTabIndex = 0;
	private ImageLoader imageLoader;
	private DisplayImageOptions loaderOptions;
	@SuppressWarnings("unused")
	private int posOne;

	private Button comm_top_bar_left_btn;
	private TextView comm_top_bar_mid_text;
	private TextView comm_top_bar_right_btn;
	private LinearLayout info_layout2;
	private TextView localtopview;
	private LinearLayout myclinet_layout;
	private TextView myfanicelayout;
	private RelativeLayout network_error2;
	private LinearLayout no_data_txt2;
	private Button request;
	private int lastScrollPosition = -1;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The attached activity is the context for every preference read, intent and task in this
		// fragment, so it must be set before onCreateView runs.
		mainActivity = activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Passing true for single mode lets only one embedded activity be resumed at a time.
		// dispatchCreate must run before initOrderView calls startActivity on this manager.
		manager = new LocalActivityManager(mainActivity, true);
		manager.dispatchCreate(savedInstanceState);
		mainInflater = inflater;
		mainView = inflater.inflate(R.layout.peihu_frg_layout, null);
		// The default avatar bitmap is handed to BitmapManager, which setPersonldata uses to load
		// the header photo.
		mbitmapManger = new BitmapManager(BitmapFactory.decodeResource(getResources(), R.drawable.user_default));
		// The fragment instance can outlive its view, so the lazy-build flags are cleared here and
		// both tabs are rebuilt for the new view.
		isOrderSet = false;
		isPersonalLoad = false;
		// initView selects the "me" tab, which starts NurInfoTask. initImageLoader can still run
		// afterwards because the task's result is delivered later on the main thread, by which
		// time imageLoader is set.
		initView();
		initData();
		initImageLoader();
		return mainView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Resetting the flags together with the view makes the next onCreateView rebuild the tabs
		// instead of reusing views from the destroyed layout.
		isOrderSet = false;
		isquest = false;
		isPersonalLoad = false;
		// The map view is destroyed and set to null so that onPause and onResume skip it
		// afterwards.
		if (bmapView != null) {
			bmapView.onDestroy();
			bmapView = null;
		}
		// Passing true to dispatchDestroy finishes the embedded order activities along with the
		// view.
		manager.dispatchDestroy(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Map lifecycle calls are forwarded only while a map view exists.
		if (bmapView != null) {
			bmapView.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (bmapView != null) {
			bmapView.onResume();
		}
	}

	private void initView() {
		rightBtn = (ImageView) mainView.findViewById(R.id.title_right_btn);
		titleTv = (TextView) mainView.findViewById(R.id.fragment_title);
		rightBtn.setOnClickListener(this);
		tabHost = (TabHost) mainView.findViewById(R.id.tabhost);
		// setup() is required before addTab when the TabHost is not owned by a TabActivity.
		tabHost.setup();

		myOrderTab = mainInflater.inflate(R.layout.peihu_my_order_tab_view,
				null);
		meTab = mainInflater.inflate(R.layout.peihu_me_tab_view, null);
		// The tags "myOrder" and "me" are the strings onTabChanged compares against, so they must
		// stay in step.
		tabHost.addTab(tabHost.newTabSpec("myOrder")
				.setIndicator(myOrderTab).setContent(R.id.my_order_view));
		tabHost.addTab(tabHost.newTabSpec("me").setIndicator(meTab)
				.setContent(R.id.me_view));
		// The first addTab already made tab 0 current. Registering the listener before
		// setCurrentTab(1) therefore fires onTabChanged("me"), which loads the profile
		// immediately, while the order tab waits until the user opens it.
		tabHost.setOnTabChangedListener(this);
		tabHost.setCurrentTab(1);
		backBtn = (Button) mainView.findViewById(R.id.title_back_btn);
		// The menu opens on ACTION_DOWN, and that event is consumed. For any other action the
		// listener returns false.
		backBtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (mainActivity instanceof NewMainActivity) {
						((NewMainActivity) mainActivity).showMenu();
					}
					return true;
				}
				return false;
			}
		});
		// The list footer and its text and progress views are inflated here but not attached to
		// any list in this code.
		footView = mainInflater.inflate(R.layout.listview_footer, null);
		footMore = (TextView) footView.findViewById(R.id.listview_foot_more);
		footPrg = (ProgressBar) footView
				.findViewById(R.id.listview_foot_progress);
	}

	/**
	 * Each order activity is started under a fixed id, and its decor view becomes a page: index 0
	 * shows current orders and index 1 shows history. The labels tab1 and tab2 select those pages,
	 * and the indicator line is sized last because it needs titleLine.
	 */
	private void initOrderView() {
		orderPager = (ViewPager) mainView.findViewById(R.id.order_pager);
		orderViews = new ArrayList<View>();
		Intent it1 = new Intent(mainActivity, MyCurrentOrderActivity.class);
		Intent it2 = new Intent(mainActivity, MyHistoryOrderActivity.class);

		orderViews.add(manager.startActivity("current", it1).getDecorView());
		orderViews.add(manager.startActivity("history", it2).getDecorView());
		orderadAdapter = new OrderPagerAdapter(orderViews);
		orderPager.setAdapter(orderadAdapter);
		orderPager.setOnPageChangeListener(this);

		titleLine = (ImageView) mainView.findViewById(R.id.line);
		tab1 = (TextView) mainView.findViewById(R.id.tab1_txt);
		tab2 = (TextView) mainView.findViewById(R.id.tab2_txt);
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		initLineWidth();
	}

	private void initData() {
		// Both order page indices start at zero for every new view.
		crtPageIndex = 0;
		historyPageIndex = 0;
	}

	@Override
	public void onTabChanged(String tabId) {
		if ("myOrder".equals(tabId)) {
			setTitle(0);
			// Building the pager only once per view keeps startActivity from running again for the
			// same ids on later tab switches.
			if (!isOrderSet) {
				initOrderView();
				isOrderSet = true;
			}

		} else if ("me".equals(tabId)) {
			setTitle(1);
			if (!isPersonalLoad) {
				initPersonalInf();
			}
			// Leaving the order tab always returns the pager to the current-orders page, and
			// onPageSelected then re-enables menu sliding.
			if (orderPager != null) {
				orderPager.setCurrentItem(0);
			}
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.no_data_txt:
				// This action only reacts when there is no network: NETWORK_ERROR_THREE hides both
				// the map layout and the error layout.
				if (!DeviceInfo.isNetworkConnected(mainActivity)) {
					mHandler.sendEmptyMessage(NETWORK_ERROR_THREE);
				}

				break;
			case R.id.network_error:
				setNetError();
				break;
			case R.id.now_data_txt:
				// When online, paging restarts from page 1 with query tag 1201, the same reset
				// used in setNetError and onActivityResult.
				if (ConfigUtils.isNetworkConnected(mainActivity)) {
					currentPage = 1;
					Query_Tag = 1201;
				}
				break;

			case R.id.request:
				if (!DeviceInfo.isNetworkConnected(mainActivity)) {
					mHandler.sendEmptyMessage(NETWORK_ERROR_ONE);
				}

				break;

			case R.id.person_info_check_layout:
				Intent info_intent = new Intent(mainActivity, MyInfoActivity.class);
				startActivity(info_intent);

				break;
			case R.id.nurse_state:
				// The stored value decides the action. From "0" (closed) the request to open is
				// sent at once. From "1" (open) a confirm dialog comes first, and its confirm
				// button sets "0". Any other stored value does nothing. The task reads nursestate
				// when it runs, so nursestate must be set before execute().
				nursestate = ConfigUtils.getCanOrder(mainActivity);
				if (nursestate.equals("0")) {//0关闭接单。，1启动接单
					nursestate = "1";
					new OperationNurseStateTask().execute();
				} else if (nursestate.equals("1")) {
					confimdiglog = new ConfirmDialog(mainActivity, R.style.MDialog);
					confimdiglog.showDialog(R.layout.tips_dlg, 0, 0, R.style.mystyle2);
					confimdiglog.setContent("设置忙碌状态，客户将无法对您下单");
					confimdiglog.setPosContent("确定");
					confimdiglog.setDisContent("取消");
					confimdiglog.setmOnClickListener(clickEvent);
				}
				break;

			case R.id.nurse_edit:
				Intent pers_intent = new Intent(mainActivity, MemberEditInfoActivity.class);
				startActivity(pers_intent);
				break;
			case R.id.localtoplist:
				Intent local_intent = new Intent(mainActivity, LocalListActivity.class);
				// The stored ranking is passed under the key "localpostion", spelled as it stands
				// here.
				local_intent.putExtra("localpostion", ConfigUtils.getRanking(mainActivity));
				startActivity(local_intent);
				break;
			case R.id.layout_nurse_servecustom:
				Intent customIntent = new Intent(mainActivity, MyClientActivity.class);
				startActivity(customIntent);
				break;
			case R.id.layout_nurse_myaccount:
				Intent myAccount = new Intent(mainActivity, MemberRecordActivity.class);
				// The stored balance string goes along under the key "mybanlce".
				myAccount.putExtra("mybanlce", ConfigUtils.getBalance(mainActivity));
				startActivity(myAccount);

				break;
			case R.id.layout_nurse_recharge:
				Intent rechageIntent = new Intent(mainActivity, MemberRechargeActivity.class);
				startActivity(rechageIntent);
				break;
			case R.id.layout_nurse_schedule:
				Intent updatepw_intent = new Intent(mainActivity, MemberScheduleActivity.class);
				startActivity(updatepw_intent);
				break;

			case R.id.layout_nurse_pingjia:
				Intent commentsIntent = new Intent(mainActivity, MyAppraiseActivity.class);
				startActivity(commentsIntent);
				break;

			case R.id.layout_nurse_locallist:
				Intent rankIntent = new Intent(mainActivity, LocalTopListActivity.class);
				rankIntent.putExtra("localpostion", ConfigUtils.getRanking(mainActivity));
				startActivity(rankIntent);
				break;

			case R.id.title_right_btn:
				gotoOtherPage();
				break;
			// The tab labels only move the pager; onPageSelected then updates the label selection
			// and the indicator animation.
			case R.id.tab1_txt:
				orderPager.setCurrentItem(0);
				break;
			case R.id.tab2_txt:
				orderPager.setCurrentItem(1);
				break;

			case R.id.rechargelaout://充值
				Intent rechage_intent = new Intent(mainActivity, MemberRechargeActivity.class);
				startActivity(rechage_intent);
				break;
			default:
				break;
		}
	}

	/**
	 * SlidingMenu.canSlideLeft is a static flag shared by every sliding menu. It is true on order
	 * page 0 and false on page 1.
	 */
	private void setCanSlideState(boolean bool) {
		SlidingMenu.canSlideLeft = bool;
	}

	/**
	 * 个人信息
	 */
	private TextView person_info_username;
	private CircleImageView headphoto;
	private TextView balance_View;
	private LinearLayout customsvalaout;
	private LinearLayout userinfolayout;
	private TextView notifypasswordlayout;
	private ConfirmDialog confimdiglog;

	private BitmapManager mbitmapManger;


	/**
	 * Binds the profile views and their click handlers before starting NurInfoTask, because the
	 * task's result fills these views through setPersonalInf.
	 */
	private void initPersonalInf() {
		nurse_workage = (TextView) mainView.findViewById(R.id.nurse_workage);
		nurse_price = (TextView) mainView.findViewById(R.id.nurse_price);
		nurse_servetime = (TextView) mainView.findViewById(R.id.nurse_servetime);
		nurse_name = (TextView) mainView.findViewById(R.id.nurse_name);
		nurse_nativeplace = (TextView) mainView.findViewById(R.id.nurse_nativeplace);
		nurse_age = (TextView) mainView.findViewById(R.id.nurse_age);
		nurse_head = (CircleImageView) mainView.findViewById(R.id.nurse_head);

		nurse_state = (ImageView) mainView.findViewById(R.id.nurse_state);
		nurse_edit = (ImageView) mainView.findViewById(R.id.nurse_edit);

		layout_nurse_servecustom = (RelativeLayout) mainView.findViewById(R.id.layout_nurse_servecustom);
		layout_nurse_myaccount = (RelativeLayout) mainView.findViewById(R.id.layout_nurse_myaccount);
		layout_nurse_recharge = (RelativeLayout) mainView.findViewById(R.id.layout_nurse_recharge);
		layout_nurse_pingjia = (RelativeLayout) mainView.findViewById(R.id.layout_nurse_pingjia);
		layout_nurse_locallist = (RelativeLayout) mainView.findViewById(R.id.layout_nurse_locallist);
		layout_nurse_schedule = (RelativeLayout) mainView.findViewById(R.id.layout_nurse_schedule);
		nurse_state.setOnClickListener(this);
		nurse_edit.setOnClickListener(this);

		layout_nurse_servecustom.setOnClickListener(this);
		layout_nurse_myaccount.setOnClickListener(this);
		layout_nurse_recharge.setOnClickListener(this);
		layout_nurse_pingjia.setOnClickListener(this);
		layout_nurse_locallist.setOnClickListener(this);
		layout_nurse_schedule.setOnClickListener(this);
		mainView.findViewById(R.id.person_info_check_layout).setOnClickListener(this);

		new NurInfoTask().execute();
	}

	/**
	 * 填充个人信息
	 */
	private void setPersonalInf() {
		// Nothing is filled in unless the stored login status is 1.
		if (ConfigUtils.getLoginStatus(mainActivity) == 1) {
			String faceURL = ConfigUtils.getPortraiturl(mainActivity);
			// A URL ending in "portrait.gif", or an empty URL, shows the bundled default avatar
			// instead of loading from the network.
			if (faceURL.endsWith("portrait.gif") || StringUtils.isEmpty(faceURL)) {
				nurse_head.setImageResource(R.drawable.user_default);
			} else {
				try {
					imageLoader.displayImage(faceURL, nurse_head, loaderOptions);
				} catch (Exception e) {
					L.e(e.toString());
				}
			}
			// Any stored value other than "0" shows the free icon, which matches "1" meaning
			// order-taking is open.
			if (!ConfigUtils.getCanOrder(mainActivity).equals("0")) {
				nurse_state.setBackgroundResource(R.drawable.nurse_state_free);
			} else {
				nurse_state.setBackgroundResource(R.drawable.nurse_state_busy);
			}
			// Each field is overwritten only when its stored value is non-empty, or not "0" for
			// native place, and a unit is appended. Age "30" shows "30岁", price "200" shows
			// "200元/天" and work age "5" shows "5年".
			if (!ConfigUtils.getName(mainActivity).equals("")) {
				nurse_name.setText(ConfigUtils.getName(mainActivity));
			}
			if (!ConfigUtils.getNativePlace(mainActivity).equals("0")) {
				nurse_nativeplace.setText(ConfigUtils.getNativePlace(mainActivity) + "人");
			}
			if (!ConfigUtils.getLoginage(mainActivity).equals("")) {
				nurse_age.setText(ConfigUtils.getLoginage(mainActivity) + "岁");
			}
			if (!ConfigUtils.getServiceCount(mainActivity).equals("")) {
				nurse_servetime.setText(ConfigUtils.getServiceCount(mainActivity)+ "次");
			}
			if (!ConfigUtils.getPrice(mainActivity).equals("")) {
				nurse_price.setText(ConfigUtils.getPrice(mainActivity) + "元/天");
			}
			if (!ConfigUtils.getWorkage(mainActivity).equals("")) {
				nurse_workage.setText(ConfigUtils.getWorkage(mainActivity) + "年");
			}
		}
	}


	/**
	 * Fills the balance, name, counts, rating, ranking and photo views from preferences, again
	 * only when the stored login status is 1.
	 */
	private void setPersonldata() {
		if (ConfigUtils.getLoginStatus(mainActivity) == 1) {
			String balance = ConfigUtils.getBalance(mainActivity);
			// An empty balance, or the bare unit "元", is shown as "0.0元", so the text reads
			// "当前余额0.0元".
			if ("".equals(balance) || "元".equals(balance)) {
				balance = "0.0元";
			}
			balance_View.setText("当前余额" + balance);
			person_info_username.setText(ConfigUtils.getName(mainActivity));
			evalutionnum.setText(ConfigUtils.getEvaluation(mainActivity));
			customnum.setText(ConfigUtils.getCustomerNum(mainActivity));

			// The rating comes from the value NurInfoTask saved from the server's "Grade" field.
			// "4.5" shows 4.5 stars, and an empty value shows 0.
			if (ConfigUtils.getGende(mainActivity).equals("")) {
				custom_ratingBar.setRating(0);
			} else {
				custom_ratingBar.setRating(Float.valueOf(ConfigUtils.getGende(mainActivity)));
			}
			paiming.setText(ConfigUtils.getRanking(mainActivity));
			String faceURL = ConfigUtils.getPortraiturl(mainActivity);
			if (faceURL.endsWith("portrait.gif") || StringUtils.isEmpty(faceURL)) {
				headphoto.setImageResource(R.drawable.user_default);
			} else {
				// This photo loads through BitmapManager, while the profile header uses
				// ImageLoader.
				mbitmapManger.loadBitmap(faceURL, headphoto);
			}
		}

	}


	@Override
	public void fragmentSelected(Bundle bundle) {

	}

	/**
	 * 设置TITLE
	 */
	private void setTitle(int index) {
		crtTabIndex = index;
		switch (index) {
			case 0:
				titleTv.setVisibility(View.VISIBLE);
				titleTv.setText(getString(R.string.my_order));
				break;
			case 1:
				titleTv.setVisibility(View.VISIBLE);
				titleTv.setText(getString(R.string.me));
				break;
		}
	}

	/**
	 * 点击界面重新加载
	 */
	private void setNetError() {
		switch (crtTabIndex) {
			case 0:
				if (!DeviceInfo.isNetworkConnected(mainActivity)) {
					mHandler.sendEmptyMessage(NETWORK_ERROR_ONE);
				}
				break;
			case 1:
				if (ConfigUtils.isNetworkConnected(mainActivity)) {
					currentPage = 1;
					Query_Tag = 1201;
				}

				break;
			default:
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

			case REQUEST_NEARBY_DETAIL:
				if (ordermodel != null && ordermodel.orderList != null) {
					ordermodel.orderList.clear();
				}
				new UploadDeviceTokenTask(mainActivity, 0).execute();
				break;
			case 1013:
				currentPage = 1;
				Query_Tag = 1201;
				break;
		}
	}

	/**
	 * Asks the host to show page 9. Any exception, such as a host that is not NewMainActivity, is
	 * caught and ignored.
	 */
	private void gotoLogin() {
		try {
			((NewMainActivity) mainActivity).setCurrentPager(9);
		} catch (Exception e) {
		}
	}

	private void gotoOtherPage() {
		// This is in its own try so that navigation below still runs when orderPager has not been
		// built yet because the order tab was never opened.
		try {
			orderPager.setCurrentItem(0, false);
			setCanSlideState(true);
		} catch (Exception e) {
			L.e(e.toString());
		}

		try {
			// The stored state chooses the destination. "2" or "3" goes to page 5 with a toast.
			// "0" or "1" goes to page 8. Anything else, including no stored state, sets login type
			// 1 with auto-login and goes to page 9.
			String state = SharedPreferencesclass.getDocState(mainActivity);
			if ("3".equals(state) || "2".equals(state)) {
				((NewMainActivity) mainActivity).setCurrentPager(5);
				ToastDialog.showToast(mainActivity, "来到私人医生");
			} else if ("0".equals(state) || "1".equals(state)) {
				((NewMainActivity) mainActivity).setCurrentPager(8);
			} else {
				((NewMainActivity) mainActivity).setLoginType(1);
				((NewMainActivity) mainActivity).setIsAutoLogin(true);
				((NewMainActivity) mainActivity).setCurrentPager(9);
			}
		} catch (Exception e) {
			L.e(e.toString());
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int pos) {
		// Page 0 allows the sliding menu to open and page 1 blocks it. Each page also updates the
		// tab labels and the indicator line.
		switch (pos) {
			case 0:
				setCanSlideState(true);
				selectTab1();
				break;
			case 1:
				setCanSlideState(false);
				selectTab2();
				break;
			default:
				break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	private void initLineWidth() {
		// titleLine's parent must be a RelativeLayout for the cast below. On a 1080 px wide screen
		// the line becomes 540 px wide, and posOne becomes 540.
		lineWd = titleLine.getLayoutParams().width;
		DisplayMetrics dM = new DisplayMetrics();
		mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dM);
		int screenW = dM.widthPixels;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleLine.getLayoutParams();
		params.width = (int) (screenW / 2.0);
		titleLine.setLayoutParams(params);
		posOne = (int) (screenW / 2.0);
	}

	private void selectTab1() {
		tab1.setSelected(true);
		tab2.setSelected(false);
		Animation animation = null;
		// When crtTabIndex is already 0 the method returns early, so the animation does not
		// replay. From 1, the line slides from posOne back to 0 over 300 ms, and fillAfter keeps
		// it at the end position.
		if (crtTabIndex != 0) {
			if (crtTabIndex == 1) {
				animation = new TranslateAnimation(posOne, 0, 0, 0);
			}
			crtTabIndex = 0;
		} else {
			return;
		}
		animation.setFillAfter(true);
		animation.setDuration(300);
		titleLine.startAnimation(animation);
	}

	private void selectTab2() {
		tab1.setSelected(false);
		tab2.setSelected(true);
		Animation animation = null;
		// Mirrors selectTab1: from index 0 the line slides from 0 to posOne over 300 ms, and it
		// returns early when index 1 is already current.
		if (crtTabIndex != 1) {
			if (crtTabIndex == 0) {
				animation = new TranslateAnimation(0, posOne, 0, 0);
			}
			crtTabIndex = 1;
		} else {
			return;
		}
		animation.setFillAfter(true);
		animation.setDuration(300);
		titleLine.startAnimation(animation);
	}

	/**
	 * 初始化ImageLoader
	 */
	private void initImageLoader() {
		try {
			// ImageLoader is a singleton, so this configures the instance shared by every caller.
			// Any exception is only logged, and imageLoader or loaderOptions may then be null.
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(mainActivity));
			// The default avatar stands in for an empty URI, for a failed load and during loading.
			// Images are cached in memory and on disk, and RGB_565 stores 2 bytes per pixel
			// instead of 4 for ARGB_8888.
			loaderOptions = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.user_default)
					.showImageOnFail(R.drawable.user_default)
					.showImageOnLoading(R.drawable.user_default)
					.cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		} catch (Exception e) {
			L.e(e.toString());
		}
	}

	/**
	 * Sends the nurse id and nursestate as a signed request while a progress dialog is shown. A
	 * reply with Code "0" updates the icon, shows a toast and saves nursestate as the stored
	 * order-taking state. Any other code shows the server's Msg.
	 */
	private class OperationNurseStateTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("更新接单状态...");
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				JSONObject jsonObject2 = new JSONObject();
				jsonObject2.put("NurseId", ConfigUtils.getUserId(mainActivity));
				jsonObject2.put("NurseState", nursestate);
				String strResult = http.doPost("http://svrapi.example/WebServiceMobileClientApi.asmx/ExecuteNurseService",
						new DataForApi(mainActivity, "NurseStateOperation", jsonObject2).getNameValueWithSign());//签名
				return strResult.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			dismissProgressDialog();
			{
				try {
					JSONObject jo3 = new JSONObject(result);
					if (jo3.getString("Code").equals("0")) {
						if (nursestate.equals("1")) {
							ToastDialog.showToast(mainActivity, "开启接单");
							nurse_state.setBackgroundResource(R.drawable.nurse_state_free);
						} else if (nursestate.equals("0")) {
							ToastDialog.showToast(mainActivity, "关闭接单");
							nurse_state.setBackgroundResource(R.drawable.nurse_state_busy);
						}
						// Saving the new state is what makes the next tap on the icon choose the
						// opposite action.
						ConfigUtils.SaveCanOrder(mainActivity, nursestate);
					} else {
						ToastDialog.showToast(mainActivity, jo3.getString("Msg"));
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					// A reply that cannot be parsed leaves both the icon and the stored state
					// unchanged.
					ToastDialog.showToast(mainActivity, "网络连接错误,无法更改状态");
				}
			}
		}
	}

	/**
	 * Fetches the nurse profile without a signature and copies each Data field into ConfigUtils
	 * preferences. It then calls setPersonalInf, which reads those preferences back.
	 */
	private class NurInfoTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				JSONObject jsonObject2 = new JSONObject();
				jsonObject2.put("NurseId", ConfigUtils.getNurId(mainActivity));
				String strResult = http.doPost("https://svrapi.example/WebServiceMobileClientApi.asmx/ExecuteNurseService",
						new DataForApi(mainActivity, "NurseInfo", jsonObject2).getNameValuePairWithoutSign());//不签名
				return strResult.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			{
				try {
					JSONObject jo3 = new JSONObject(result);
					// Success is judged by Msg equal to "Success", ignoring case. Code is not
					// checked.
					if (jo3.getString("Msg").equalsIgnoreCase("Success")) {
						JSONObject data = jo3.getJSONObject("Data");
						ConfigUtils.saveNurId(mainActivity, data.getString("NurseId"));
						ConfigUtils.saveUserAdress(mainActivity, data.getString("Address"));
						ConfigUtils.saveLoginage(mainActivity, data.getString("Age"));
						ConfigUtils.saveLoginemail(mainActivity, data.getString("Email"));
						ConfigUtils.saveUserPhone(mainActivity, data.getString("MobilePhone"));
						ConfigUtils.saveUserIntrodution(mainActivity, data.getString("Introdution"));
						ConfigUtils.saveBalance(mainActivity, data.getString("Balance"));
						ConfigUtils.saveGender(mainActivity, data.getString("Gender"));
						// The server's Grade value is stored through saveGende, which is what
						// setPersonldata reads for the rating bar.
						ConfigUtils.saveGende(mainActivity, data.getString("Grade"));
						ConfigUtils.saveUserLongitude(mainActivity, data.getString("Longitude"));
						ConfigUtils.saveUserLatitude(mainActivity, data.getString("Latitude"));
						ConfigUtils.saveName(mainActivity, data.getString("Name"));
						ConfigUtils.saveRanking(mainActivity, data.getString("Ranking"));
						ConfigUtils.saveNativePlace(mainActivity, data.getString("NativePlace"));
						ConfigUtils.savePrice(mainActivity, data.getString("Price"));
						ConfigUtils.saveSkilled(mainActivity, data.getString("Skilled"));
						ConfigUtils.saveState(mainActivity, data.getString("State"));
						ConfigUtils.saveWorkage(mainActivity, data.getString("WorkAge"));
						ConfigUtils.savePortraiturl(mainActivity, data.getString("PortraitUrl"));
						ConfigUtils.saveServiceCount(mainActivity, data.getString("ServiceCount"));
						ConfigUtils.SaveCustomerNum(mainActivity, data.getString("CustomerNum"));
						ConfigUtils.SaveEvaluation(mainActivity, data.getString("EvaluationNum"));
						ConfigUtils.SaveCanOrder(mainActivity, data.getString("CanOrder"));
						// Refreshing the views must follow the saves, because setPersonalInf reads
						// only from preferences. A missing key throws earlier, so isPersonalLoad
						// stays false and the next switch to "me" retries.
						setPersonalInf();
						isPersonalLoad = true;
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

		}
	}

	/**
	 * Request code checked in onActivityResult.
	 */
	private static final int REQUEST_NEARBY_DETAIL = 5;

	private MapView bmapView;
	private BaiduMap mBaiduMap;

	private LiOverlayManager overlayManager; // 定义overlayManage
	private List<NearOrderBean> mNurseList = new ArrayList<NearOrderBean>();
	private RelativeLayout mapview_layout;
	private RelativeLayout network_error;
	private List<OverlayOptions> mList = new ArrayList<OverlayOptions>();

	private GeoCoder mSearch = null; // 搜索模块，也可去掉地图模块独立使用
	private LatLng mMyLatLng = null; // 首次定位地址
	private LatLng mLongClickLatLng = null;
	private String cityId = "";

	/**
	 * Message codes handled by mHandler. The NETWORK_ERROR_* values toggle the map layout and the
	 * network error layout.
	 */
	private static final int ORDER_GET_DATA = 0;
	private static final int ORDER_NETWORK_ERROR = 1;
	private static final int ORDER_IS_NO_DATA = 2;
	private static final int LOGIN_PEIHU_SUCCESS = 3;
	private static final int LOGIN_PERIHU_FAIL = 4;
	private static final int LOAD_CRT_ORDER_SUCCESS = 6;
	private static final int LOAD_HISTORY_SUCCESS = 7;
	private static final int LOAD_CRT_ORDER_FAIL = 8;
	private static final int LOAD_HISTORY_FAIL = 9;
	private static final int NETWORK_ERROR_ONE = 1101;
	private static final int NETWORK_ERROR_TWO = 1103;
	private static final int NETWORK_ERROR_THREE = 1105;
	private static final int REFRESH_NURSE_POSITION = 1017;
	private static final int NO_USER_PLACE_ODER = 1118;

	private static int LOAD_MORE = 1002;
	private LinearLayout localtoplist;

	/**
	 * A static field, so its value is shared by every instance of this fragment.
	 */
	private static int showWhichDialog = 1;

	/**
	 * Bound to the looper of the thread that constructs the fragment. Every message first
	 * dismisses any progress dialog.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
				case ORDER_GET_DATA:
					orderNerror.setVisibility(View.GONE);
					break;
				case ORDER_NETWORK_ERROR:
					ToastDialog.showToast(mainActivity, getString(R.string.networ_er_back));
					break;
				case ORDER_IS_NO_DATA:
					orderNerror.setVisibility(View.GONE);
					break;
				// The sender must attach the failure text as msg.obj, because it is shown before
				// going to the login page.
				case LOGIN_PERIHU_FAIL: {
					ToastDialog.showToast(mainActivity, msg.obj.toString());
					gotoLogin();
				}
				break;
				// Hands the current overlay list to the overlay manager, adds it to the map, then
				// zooms so that all overlays fit.
				case REFRESH_NURSE_POSITION:// 更新护士位置
					// 将覆盖物添加到地图上
					overlayManager.setData(mList);
					overlayManager.addToMap();
					overlayManager.zoomToSpan();
					break;
				// 1101 hides the map and shows the error layout, 1103 does the reverse, and 1105
				// hides both.
				case NETWORK_ERROR_ONE:
					ToastDialog.showToast(mainActivity, "网络中断、请检查和设置网络");
					mapview_layout.setVisibility(View.GONE);
					network_error.setVisibility(View.VISIBLE);
					break;
				case NETWORK_ERROR_TWO://网络正常
					mapview_layout.setVisibility(View.VISIBLE);
					network_error.setVisibility(View.GONE);
					break;
				case NETWORK_ERROR_THREE:
					mapview_layout.setVisibility(View.GONE);
					network_error.setVisibility(View.GONE);
					break;
				case NO_USER_PLACE_ODER://暂无用户下单
					if (mNurseList.size() > 0) {
						mNurseList.clear();
					}
					ToastDialog.showToast(mainActivity, "暂无用户下单");
					break;

				default:
					break;
			}
		}
	};

	// 忙碌状态确认对话框的按钮
	View.OnClickListener clickEvent = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.dlg_cancel:
					confimdiglog.dismiss();
					break;
				case R.id.dlg_confirm:
					confimdiglog.dismiss();
					nursestate = "0";
					new OperationNurseStateTask().execute();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Serves a fixed list of views. Each view is its own key, so isViewFromObject compares by
	 * identity. destroyItem detaches a view but keeps it in the list, so it can be added again
	 * later. A null list counts as zero pages.
	 */
	public class OrderPagerAdapter extends PagerAdapter {
		private List<View> list;

		public OrderPagerAdapter(List<View> list) {
			this.list = list;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			try {
				ViewPager pager = ((ViewPager) container);
				pager.removeView(list.get(position));
			} catch (Exception e) {
				L.e(e.toString());
			}

		}

		@Override
		public int getCount() {
			return list != null ? list.size() : 0;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ViewPager pager = ((ViewPager) container);
			container.addView(list.get(position));
			return list.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return (view == object);
		}
	}

	/**
	 * Page counters for the order lists. initData resets crtPageIndex and historyPageIndex to 0
	 * for each new view.
	 */
	private int crtOrderPage = 0;
	private int crtPageIndex = 0;
	private int historyPageIndex = 0;

	private ImageView rightBtn;
	private TextView titleTv;
	private RelativeLayout orderNerror;
	private View footView;
	private TextView footMore;
	private ProgressBar footPrg;
	private Button backBtn;

	/**
	 * The cached order list that onActivityResult clears after a nearby-detail screen returns.
	 */
	private OrderListModel ordermodel = new OrderListModel();
	/**
	 * currentPage and Query_Tag are always reset together, to 1 and 1201.
	 */
	private int currentPage = 1;
	private int EACH_PAGE_SIZE = 10;
	private int Query_Tag = 1201;

	private boolean isquest = false;// 是否开始请求页面标志；

	private String category = "6";

	private int maxPageIndex = 0;

	/**
	 * Shared by onClick, the confirm dialog and OperationNurseStateTask: "0" means order-taking is
	 * closed and "1" means it is open.
	 */
	private String nursestate = "0";

	private long firstClickTime = 0;
	private long firstClickTime3 = 0;

	/**
	 * Profile rows bound and given click handlers in initPersonalInf, and handled by id in
	 * onClick.
	 */
	private RelativeLayout layout_nurse_servecustom;
	private RelativeLayout layout_nurse_myaccount;
	private RelativeLayout layout_nurse_pingjia;
	private RelativeLayout layout_nurse_locallist;
	private RelativeLayout layout_nurse_recharge;
	private RelativeLayout layout_nurse_schedule;

}
