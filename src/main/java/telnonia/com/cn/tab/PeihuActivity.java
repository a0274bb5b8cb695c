/*
 * Hosts a two-tab screen for a logged-in nurse: an order tab whose ViewPager shows two embedded
 * activities (current and history orders), and a profile tab that fetches the nurse's details from
 * a web service, caches them through ConfigUtils and renders them. The TabHost and ViewPager
 * listeners drive lazy set-up, so each tab's views are built the first time that tab is shown,
 * guarded by isOrderSet and isPersonalLoad. AsyncTasks post form data over HTTP and update views
 * in onPostExecute on the UI thread. mHandler maps integer message codes to toasts and visibility
 * changes. crtTabIndex is shared by the title logic and the pager underline animation.
 */
package telnonia.com.cn.tab;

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
import telnonia.com.cn.ui.base.BaseActivity;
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
 * Acts as its own tab, click and page listener, so one onClick serves the profile rows and the
 * pager tab labels, while clickEvent handles the title back button and the confirm dialog buttons.
 */
public class PeihuActivity extends BaseActivity implements TabHost.OnTabChangeListener,View.OnClickListener,ViewPager.OnPageChangeListener {

	// udpate view UI
	private static final int ORDER_GET_DATA = 0x0000;
	/**
	 * Message codes read by mHandler: ORDER_GET_DATA and ORDER_IS_NO_DATA both hide orderNerror,
	 * and ORDER_NETWORK_ERROR shows a toast.
	 */
	private static final int ORDER_NETWORK_ERROR = 0x0001;
	private static final int ORDER_IS_NO_DATA = 0x0002;

	private TabHost tabHost;
	
	private static final int LOGIN_PEIHU_SUCCESS = 0x0003;
	/**
	 * On LOGIN_PERIHU_FAIL the handler toasts m.obj.toString() and opens the login screen, so a
	 * sender must set obj to a non-null value.
	 */
	private static final int LOGIN_PERIHU_FAIL = 0x0004;

	/**
	 * Request code matched in onActivityResult, which clears the cached order list and re-uploads
	 * the device token.
	 */
	private static final int REQUEST_NEARBY_DETAIL = 0x0005;
	private static final int LOAD_CRT_ORDER_SUCCESS = 0x0006;
	private static final int LOAD_CRT_ORDER_FAIL = 0x0008;
	private static final int LOAD_HISTORY_SUCCESS = 0x0007;
	private static final int LOAD_HISTORY_FAIL = 0x0009;
	/**
	 * Written by setTitle1 with the TabHost index (0 orders, 1 profile) and by
	 * selectTab1/selectTab2 with the pager index; the selectTab methods read it to choose the
	 * underline animation, and setNetError reads it to pick its branch.
	 */
	private int crtTabIndex = 0; 

	private static int LOAD_MORE = 1002;

	private boolean isOrderSet = false;//order tab 仅显示一个界面  所以用变量判断一下是否设置过
	/**
	 * isPersonalLoad becomes true only after NurInfoTask succeeds, so a failed fetch is retried
	 * the next time the "me" tab is selected.
	 */
	private boolean isPersonalLoad = false;//个人信息只设置一个 所以用变量判断一下是否设置过

	private LayoutInflater mainInflater;
	private MapView bmapView;
	private BaiduMap mBaiduMap;
	private Activity mainActivity;
	private List<NearOrderBean> mNurseList = new ArrayList<NearOrderBean>();
	private GeoCoder mSearch = null;
	/**
	 * Overlay options that handler case 1017 gives to overlayManager before adding them to the map
	 * and zooming to fit.
	 */
	private List<OverlayOptions> mList = new ArrayList<OverlayOptions>();
	private LatLng mMyLatLng = null;
	private LatLng mLongClickLatLng = null;
	private RelativeLayout network_error,orderNerror;
	private LinearLayout no_data_txt2;
	private LinearLayout info_layout2; // 个人信息
	private RelativeLayout network_error2;
	private ProgressBar footPrg;
	private TextView footMore;
	private Button request, backBtn;
	private Button comm_top_bar_left_btn;
	private TextView comm_top_bar_mid_text;
	private TextView comm_top_bar_right_btn;
	private LinearLayout customsvalaout;
	private TextView person_info_username,nurse_name,nurse_age,nurse_price,nurse_workage,nurse_servetime,nurse_nativeplace,tab1,tab2,titleTv;
	private CircleImageView headphoto;
	private CircleImageView nurse_head;
	private ImageView nurse_state,nurse_edit;
	private RelativeLayout layout_nurse_servecustom,layout_nurse_myaccount,layout_nurse_recharge,
	layout_nurse_pingjia,layout_nurse_schedule,layout_nurse_locallist,mapview_layout;
	private RatingBar custom_ratingBar; // 分数展示的星条
	private TextView evalutionnum; // 我的评价数量
	private TextView paiming; // 排名
	private TextView customnum; // 客户数量
	private LinearLayout userinfolayout; // 用户个人信息
	private TextView myfanicelayout; // 我的钱包
	private TextView rechargelaout; // 我的充值
	private LinearLayout myclinet_layout; // 我的客户
	private TextView localtopview; // 本地排名排行
	private LinearLayout localtoplist; // 本地排名
	private TextView notifypasswordlayout; // 修改密码
	private TextView balance_View; // 账户余额
	private View footView, myOrderTab,meTab;
	private String cityId = "";
	private int lastScrollPosition = -1;
	private OrderListModel ordermodel = new OrderListModel();
	/**
	 * currentPage and Query_Tag are reset to 1 and 1201 together by onClick, setNetError and
	 * onActivityResult.
	 */
	private int currentPage = 1;
	private int EACH_PAGE_SIZE = 10;
	private int Query_Tag = 1201; // 要发送的消息类型
	private String category = "6";
	private int maxPageIndex = 0;
	private boolean isquest = false;
	private int crtOrderPage = 0;
	private LiOverlayManager overlayManager;
	/**
	 * Runs the child order activities; their decor views become the pages of orderPager.
	 */
	private LocalActivityManager manager;
	private ViewPager orderPager;
	private List<View> orderViews;
	private OrderPagerAdapter orderadAdapter;
	private ImageView rightBtn,titleLine;//my order tab右侧按钮
	/**
	 * Width the underline had in its layout before initLineWidth resizes it.
	 */
	private int lineWd;
	private int crtPageIndex = 0;
	private int historyPageIndex= 0;

	private BitmapManager mbitmapManger;
	private ImageLoader imageLoader;
	private DisplayImageOptions loaderOptions;
	
	private int posOne;// 下划线偏移量

	private ConfirmDialog confimdiglog; 
	private static int showWhichDialog = 1;
	/**
	 * Target accepting state sent by OperationNurseStateTask: "1" accepts orders, "0" is busy; it
	 * is saved to ConfigUtils only when the server answers Code "0".
	 */
	private String nursestate = "0";
	private long firstClickTime = 0L;
	private long firstClickTime3 = 0L;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		mainActivity = this;
		// The LocalActivityManager needs dispatchCreate with the saved state before it can start
		// the child activities used in initOrderView.
		manager = new LocalActivityManager(mainActivity,true);
		manager.dispatchCreate(savedInstanceState);
		mainInflater = LayoutInflater.from(mainActivity);
		setContentView(R.layout.peihu_frg_layout);
		mbitmapManger = new BitmapManager(BitmapFactory.decodeResource(getResources(),R.drawable.user_default));
		isOrderSet = false;
		isPersonalLoad = false;
		// initView selects the profile tab, which starts NurInfoTask; its onPostExecute runs on
		// the main thread after onCreate returns, so initImageLoader has set imageLoader by the
		// time setPersonalInf uses it.
		initView();
		initData();
		initImageLoader();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		isOrderSet = false;
		isquest = false;
		isPersonalLoad = false;
		// Forwards the map view's lifecycle, then nulls it so any later onPause or onResume skips
		// the map.
		if(bmapView != null) {
			bmapView.onDestroy();
			bmapView = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if(bmapView != null) {
			bmapView.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(bmapView != null) {
			bmapView.onResume();
		}
	}

	private void initView() {
		rightBtn = (ImageView) findViewById(R.id.title_right_btn);
		titleTv = (TextView) findViewById(R.id.fragment_title);
		rightBtn.setOnClickListener(this);
		tabHost = (TabHost) findViewById(R.id.tabhost);
		// setup() must run before addTab because this TabHost is not inside a TabActivity.
		tabHost.setup();
		
		myOrderTab = mainInflater.inflate(R.layout.peihu_my_order_tab_view, null);
		meTab = mainInflater.inflate(R.layout.peihu_me_tab_view, null);
      
		// Each tab uses an inflated view as its indicator, and its content is an id inside the
		// activity layout.
		tabHost.addTab(tabHost.newTabSpec("myOrder").setIndicator(myOrderTab)
				.setContent(R.id.my_order_view));
		tabHost.addTab(tabHost.newTabSpec("me").setIndicator(meTab)
				.setContent(R.id.me_view));
		
		tabHost.setOnTabChangedListener(this);
		
		// The listener is registered first, so switching to index 1 calls onTabChanged("me") and
		// the profile loads at start, while the order pager waits until its tab is first opened.
		tabHost.setCurrentTab(1);
		
		backBtn = (Button) findViewById(R.id.title_back_btn);
		backBtn.setBackgroundResource(R.drawable.back_btn_selector);
		backBtn.setOnClickListener(clickEvent);

		// The list footer and its text and progress views are only inflated here; nothing in this
		// class attaches them.
		footView = mainInflater.inflate(R.layout.listview_footer, null);
		footMore = (TextView) footView.findViewById(R.id.listview_foot_more);
		footPrg = (ProgressBar) footView.findViewById(R.id.listview_foot_progress);

	}
	
	private void initOrderView() {
		
		orderPager = (ViewPager) findViewById(R.id.order_pager);
	
		orderViews = new ArrayList<View>();
		Intent it1 = new Intent(mainActivity,MyCurrentOrderActivity.class);
		Intent it2 = new Intent(mainActivity,MyHistoryOrderActivity.class);
		// Pages are ordered current (0) then history (1), matching tab1 and tab2 and the positions
		// handled in onPageSelected.
		orderViews.add(manager.startActivity("current", it1).getDecorView());
		orderViews.add(manager.startActivity("history", it2).getDecorView());
		orderadAdapter = new OrderPagerAdapter(orderViews);
		orderPager.setAdapter(orderadAdapter);
		orderPager.setOnPageChangeListener(this);
		titleLine = (ImageView) findViewById(R.id.line);
		tab1 = (TextView) findViewById(R.id.tab1_txt);
		tab2 = (TextView) findViewById(R.id.tab2_txt);
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		// Needs titleLine, found just above, to size the underline.
		initLineWidth();
	}

	private void initData() {
		
		crtPageIndex = 0;
		historyPageIndex = 0;

	}

	@Override
	public void onTabChanged(String tabId) {
		
		if("myOrder".equals(tabId)) {
			setTitle1(0);
			// The pager and its child activities are built only on the first visit to the order
			// tab.
			if(!isOrderSet){
			initOrderView();
			isOrderSet = true;
			}

		}else if("me".equals(tabId)) {	
			setTitle1(1);
			if(!isPersonalLoad)
			initPersonalInf();
			// Resetting to page 0 fires onPageSelected(0) when the pager was on page 1, sliding
			// the underline back and allowing the sliding menu again.
			if(orderPager != null)
			orderPager.setCurrentItem(0);
		}
	}
	//viewpage 设置显示
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int pos) {
		// SlidingMenu.canSlideLeft is true only while the current-orders page is showing.
		switch(pos) {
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_data_txt:
			// Only acts when the device is offline; message 1105 hides both the map layout and the
			// error view.
			if (!DeviceInfo.isNetworkConnected(mainActivity)) {
				mHandler.sendEmptyMessage(1105);
			}
			break;
		case R.id.network_error:
			setNetError();
			break;
		case R.id.now_data_txt:
			if (ConfigUtils.isNetworkConnected(mainActivity)) {
				currentPage = 1;
				Query_Tag = 1201;
			}
			break;
		case R.id.request:
			if (!DeviceInfo.isNetworkConnected(mainActivity)) {
				mHandler.sendEmptyMessage(1101);
			}
			break;
		case R.id.person_info_check_layout:
			Intent info_intent = new Intent(PeihuActivity.this, MyInfoActivity.class);
			startActivity(info_intent);
			break;
		case R.id.nurse_state:
			// Reads the cached flag, not the field, so the choice follows the last saved state.
			// Turning accepting on ("0" to "1") is sent at once, while turning it off first asks
			// for confirmation, and clickEvent sends "0" when confirmed.
			nursestate = ConfigUtils.getCanOrder(mainActivity);
			if(nursestate.equals("0"))
			{
				nursestate = "1";
				new OperationNurseStateTask().execute();
			}else if(nursestate.equals("1"))
			{
				confimdiglog = new ConfirmDialog(mainActivity, R.style.MDialog);
				confimdiglog.showDialog(R.layout.tips_dlg, 0, 0, R.style.mystyle2);
				confimdiglog.setContent("设置忙碌状态，客户将无法对您下单");
				confimdiglog.setPosContent("确定");
				confimdiglog.setDisContent("取消");
				confimdiglog.setmOnClickListener(clickEvent);
			}
			break;
		case R.id.nurse_edit:
			Intent pers_intent = new Intent(PeihuActivity.this, MemberEditInfoActivity.class);
			startActivity(pers_intent);
			break;
		case R.id.localtoplist:
			Intent local_intent = new Intent(PeihuActivity.this, LocalListActivity.class);
			// Passes the cached ranking under the extra key "localpostion"; layout_nurse_locallist
			// passes the same extra to a different screen.
			local_intent.putExtra("localpostion", ConfigUtils.getRanking(mainActivity));
			startActivity(local_intent);
			break;
		case R.id.layout_nurse_servecustom:
			Intent customIntent = new Intent(PeihuActivity.this, MyClientActivity.class);
			startActivity(customIntent);
			break;
		case R.id.layout_nurse_myaccount:
			Intent myAccount = new Intent(PeihuActivity.this, MemberRecordActivity.class);
			// The cached balance goes to the record screen as the "mybanlce" extra.
			myAccount.putExtra("mybanlce", ConfigUtils.getBalance(mainActivity));
			startActivity(myAccount);
			break;
		case R.id.layout_nurse_recharge:
			Intent rechageIntent = new Intent(PeihuActivity.this, MemberRechargeActivity.class);
			startActivity(rechageIntent);
			break;
		case R.id.layout_nurse_schedule:
			Intent updatepw_intent = new Intent(PeihuActivity.this, MemberScheduleActivity.class);
			startActivity(updatepw_intent);
			break;
		case R.id.layout_nurse_pingjia:
			Intent commentsIntent = new Intent(PeihuActivity.this, MyAppraiseActivity.class);
			startActivity(commentsIntent);
			break;
		case R.id.layout_nurse_locallist:
			Intent rankIntent = new Intent(PeihuActivity.this, LocalTopListActivity.class);
			rankIntent.putExtra("localpostion", ConfigUtils.getRanking(mainActivity));
			startActivity(rankIntent);
			break;
		case R.id.title_right_btn: //私人医生
			gotoOtherPage();
			break;
		// Moving the pager from these labels also runs onPageSelected, which updates the label
		// selection and the underline.
		case R.id.tab1_txt:
			orderPager.setCurrentItem(0);
			break;
		case R.id.tab2_txt:
			orderPager.setCurrentItem(1);
			break;
		case R.id.rechargelaout:
            Intent rechage_intent = new Intent(PeihuActivity.this, MemberRechargeActivity.class);
            startActivity(rechage_intent);
            break;
			default:
				break;
		}
	}
	// 设置左滑动出现滑动框
	private void setCanSlideState(boolean bool) {
		// Static flag, so it affects every SlidingMenu in the process, not only this screen.
		SlidingMenu.canSlideLeft = bool;
	}

	/**
	 * The dialog ids only come from confimdiglog, which the nurse_state branch of onClick creates
	 * before setting this listener, so confimdiglog is set whenever they arrive.
	 */
	View.OnClickListener clickEvent = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_back_btn:
				finish();
				break;
			case R.id.dlg_cancel:
				confimdiglog.dismiss();
				break;
			case R.id.dlg_confirm:
				confimdiglog.dismiss();
				// Confirming sets the target to busy before the task reads nursestate in the
				// background.
				nursestate = "0";				
				new OperationNurseStateTask().execute();
				break;
			default:
				break;
			}
		}
	};

	// 个人信息界面初始化
	private void initPersonalInf() {
		nurse_workage = (TextView) findViewById(R.id.nurse_workage);
		nurse_price = (TextView) findViewById(R.id.nurse_price);
		nurse_servetime = (TextView) findViewById(R.id.nurse_servetime);
		nurse_name = (TextView) findViewById(R.id.nurse_name);
		nurse_nativeplace = (TextView) findViewById(R.id.nurse_nativeplace);
		nurse_age = (TextView) findViewById(R.id.nurse_age);
		nurse_head = (CircleImageView) findViewById(R.id.nurse_head);
		nurse_state = (ImageView) findViewById(R.id.nurse_state);
		nurse_edit = (ImageView) findViewById(R.id.nurse_edit);
		layout_nurse_servecustom = (RelativeLayout) findViewById(R.id.layout_nurse_servecustom);
		layout_nurse_myaccount = (RelativeLayout) findViewById(R.id.layout_nurse_myaccount);
		layout_nurse_recharge = (RelativeLayout) findViewById(R.id.layout_nurse_recharge);

		layout_nurse_pingjia = (RelativeLayout) findViewById(R.id.layout_nurse_pingjia);
		layout_nurse_locallist = (RelativeLayout) findViewById(R.id.layout_nurse_locallist);
		layout_nurse_schedule = (RelativeLayout) findViewById(R.id.layout_nurse_schedule);

		nurse_state.setOnClickListener(this);
		nurse_edit.setOnClickListener(this);
		layout_nurse_servecustom.setOnClickListener(this);
		layout_nurse_myaccount.setOnClickListener(this);
		layout_nurse_recharge.setOnClickListener(this);
		layout_nurse_pingjia.setOnClickListener(this);
		layout_nurse_locallist.setOnClickListener(this);
		layout_nurse_schedule.setOnClickListener(this);
		findViewById(R.id.person_info_check_layout).setOnClickListener(this);

		// The views above are only wired here; their text and images are filled in by
		// setPersonalInf once the fetch succeeds.
		new NurInfoTask().execute();

	}
	//显示用户信息
	private void setPersonalInf()
	{
		// Fills the profile only when the cached login status is 1; otherwise the views keep their
		// layout defaults.
		if (ConfigUtils.getLoginStatus(mainActivity) == 1) {
			String faceURL = ConfigUtils.getPortraiturl(mainActivity);
			// A URL ending in "portrait.gif", or an empty one, shows the bundled default avatar
			// instead of being loaded.
			if ((!faceURL.endsWith("portrait.gif")) && (!StringUtils.isEmpty(faceURL))) {
				try {
					imageLoader.displayImage(faceURL, nurse_head,loaderOptions);
				}catch(Exception e){L.e(e.toString());}
			}else{
				nurse_head.setImageResource(R.drawable.user_default);
			}
			// Any cached value other than "0", empty included, shows the free icon.
			if (!ConfigUtils.getCanOrder(mainActivity).equals("0")) {
				nurse_state.setBackgroundResource(R.drawable.nurse_state_free);
			} else {
				nurse_state.setBackgroundResource(R.drawable.nurse_state_busy);
			}
			if (!ConfigUtils.getName(mainActivity).equals("")) {
				nurse_name.setText(ConfigUtils.getName(mainActivity));
			}
			// A native place of "0" means none is set. Values get unit suffixes, for example a
			// price of "200" shows as "200元/天".
			if (!ConfigUtils.getNativePlace(mainActivity).equals("0")) {
				nurse_nativeplace.setText(ConfigUtils.getNativePlace(mainActivity) + "人");
			}
			if (!ConfigUtils.getLoginage(mainActivity).equals("")) {
				nurse_age.setText(ConfigUtils.getLoginage(mainActivity) + "岁");
			}
			if (!ConfigUtils.getServiceCount(mainActivity).equals("")) {
				nurse_servetime.setText(ConfigUtils.getServiceCount(mainActivity) + "次");
			}

			if (!ConfigUtils.getPrice(mainActivity).equals("")) {
				nurse_price.setText(ConfigUtils.getPrice(mainActivity)
						+ "元/天");
			}
			if (!ConfigUtils.getWorkage(mainActivity).equals("")) {
				nurse_workage.setText(ConfigUtils.getWorkage(mainActivity) + "年");
			}
		}
	}
	
	private void setPersonldata() {

		if (ConfigUtils.getLoginStatus(mainActivity) == 1) {
			String balance = ConfigUtils.getBalance(mainActivity);
			// An empty balance, or the bare unit "元", is shown as "0.0元", giving "当前余额0.0元".
			if("".equals(balance) || "元".equals(balance)) {
				balance = "0.0元";
			}
			balance_View.setText("当前余额" + balance);
			person_info_username.setText(ConfigUtils.getName(mainActivity));
			evalutionnum.setText(ConfigUtils.getEvaluation(mainActivity));
			customnum.setText(ConfigUtils.getCustomerNum(mainActivity));
			if (ConfigUtils.getGende(mainActivity).equals("")) {
				// The rating comes from the grade that NurInfoTask saves with saveGende; a
				// non-empty value that is not a number makes Float.valueOf throw
				// NumberFormatException.
				custom_ratingBar.setRating(Float.valueOf(0f));
			} else {
				custom_ratingBar.setRating(Float.valueOf(ConfigUtils.getGende(mainActivity)));
			}

			paiming.setText(ConfigUtils.getRanking(mainActivity));

			String faceURL = ConfigUtils.getPortraiturl(mainActivity);
			if ((!faceURL.endsWith("portrait.gif")) && (!StringUtils.isEmpty(faceURL))) {
				mbitmapManger.loadBitmap(faceURL, headphoto);
			} else {
				headphoto.setImageResource(R.drawable.user_default);
			}
		}

	}

	private void setTitle1(int index) { // 设置title
		// Records the TabHost index that setNetError later reads.
		crtTabIndex = index;
		switch (index) {
		case 0: // 列表
			titleTv.setVisibility(View.VISIBLE);
			titleTv.setText(getString(R.string.my_order));
			break;
		case 1: // 个人信息
			titleTv.setVisibility(View.VISIBLE);
			titleTv.setText(getString(R.string.me));
			break;
		default:
			break;
		}
	}

	private void setNetError() {
		// Tab 0 reports the outage only when offline (message 1101); tab 1 resets paging only when
		// online.
		switch (crtTabIndex) {
		case 0:
			if (!DeviceInfo.isNetworkConnected(mainActivity)) {
				mHandler.sendEmptyMessage(1101);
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

	Handler mHandler = new Handler() {

		@Override 
		public void handleMessage(Message m) {
			super.handleMessage(m);
			// Every message dismisses the progress dialog first, whether or not one was shown for
			// it.
			dismissProgressDialog();
			switch (m.what) {
			case ORDER_GET_DATA:
				orderNerror.setVisibility(View.GONE);

				break;

			case ORDER_IS_NO_DATA:
				orderNerror.setVisibility(View.GONE);
				break;

			case ORDER_NETWORK_ERROR:
				ToastDialog.showToast(mainActivity, getString(R.string.networ_er_back));
				break;
			case LOGIN_PERIHU_FAIL:
				ToastDialog.showToast(mainActivity,m.obj.toString());
				gotoLogin();
				break;
			// Needs overlayManager and mList set beforehand; overlays are replaced by mList,
			// drawn, then the map zooms to fit them.
			case 1017:
				overlayManager.setData(mList);
				overlayManager.addToMap();
				overlayManager.zoomToSpan();
				break;
			// Offline: toast, hide the map and show the network error view; 1103 does the
			// opposite.
			case 1101:

				ToastDialog.showToast(mainActivity,"网络中断、请检查和设置网络");

				mapview_layout.setVisibility(View.GONE);
				network_error.setVisibility(View.VISIBLE);

				break;

			case 1105:

				mapview_layout.setVisibility(View.GONE);
				network_error.setVisibility(View.GONE);

				break;
			case 1103:

				mapview_layout.setVisibility(View.VISIBLE);
				network_error.setVisibility(View.GONE);

				break;
			// No orders: empties the nurse list and tells the user.
			case 1118:
				if (mNurseList.size() > 0) {
					mNurseList.clear();
				}
				ToastDialog.showToast(mainActivity,"暂无用户下单");
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		case REQUEST_NEARBY_DETAIL:
			// Both null checks guard the clear, since orderList may be absent.
			if (ordermodel != null && ordermodel.orderList != null) {
				ordermodel.orderList.clear();
			}
			new UploadDeviceTokenTask(mainActivity, 0).execute();
			break;
		// Returning with code 1013 resets paging to the first page.
		case 1013:
			currentPage = 1;
			Query_Tag = 1201;
			break;
		}
	}

	/**
	 * Any exception from starting the login activity is swallowed.
	 */
	private void gotoLogin() {
		try {
			Intent intent = new Intent(mainActivity, UserLoginActivity.class);
			startActivity(intent);
		} catch (Exception e) {
		}
	}

	private void gotoOtherPage() {
		// orderPager stays null until the order tab is first shown; the try keeps that from
		// stopping the navigation below.
		try {
			orderPager.setCurrentItem(0,false);
		} catch (Exception e) {
			L.e(e.toString());
		}
		try {
		String state = SharedPreferencesclass.getDocState(mainActivity);
		// States "2" and "3" open DoctorNurseActivity, "0" and "1" open DoctorBasicInfActivity,
		// and any other value, null included, goes to login with type 1 and autoLogin.
		if("3".equals(state) || "2".equals(state)) {
			Intent tempIntent = new Intent(mainActivity, DoctorNurseActivity.class);
			startActivity(tempIntent);
			ToastDialog.showToast(mainActivity, "来到私人医生");
		}else if("0".equals(state) || "1".equals(state)) {
			Intent tempIntent2 = new Intent(mainActivity, DoctorBasicInfActivity.class);
			startActivity(tempIntent2);
		}else {
			Intent intent = new Intent(mainActivity, UserLoginActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("autoLogin", true);
			startActivity(intent);
		}
		}catch(Exception e){L.e(e.toString());}
	}
	 
	private void initLineWidth() {
		
		// Records the declared width before the params are overwritten below.
		lineWd = titleLine.getLayoutParams().width;
		
		DisplayMetrics dM = new DisplayMetrics();
		mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dM);
		int screenW = dM.widthPixels;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)titleLine.getLayoutParams();
		// The underline takes half the screen and posOne is the same offset; on a 1080 px wide
		// screen both are 540.
		params.width = (int)(screenW / 2.0);
		titleLine.setLayoutParams(params);
		posOne = (int)(screenW / 2.0);
	}
	
	private void selectTab1() {
		
		tab1.setSelected(true);
		tab2.setSelected(false);

        Animation animation = null ;
        // Already on page 0 means no animation; this also happens right after setTitle1(0) has set
        // the index to 0.
        if(crtTabIndex == 0) {
        	return;
        }else if(crtTabIndex == 1) { 
           // Slides the underline from the right half back to x 0; fillAfter keeps it there after
           // 300 ms.
           animation = new TranslateAnimation(posOne , 0, 0, 0); 
        }
        crtTabIndex = 0;
        animation.setFillAfter(true);// True:图片停在动画结束位置
        animation.setDuration(300);
        titleLine.startAnimation(animation); 
	}
	
	private void selectTab2() {
		
		tab1.setSelected(false);
		tab2.setSelected(true);

       Animation animation = null ;    
       // Mirrors selectTab1: an index of 0 slides the underline from 0 to posOne and sets the
       // index to 1.
       if(crtTabIndex == 1) {
       	return;
       }else if(crtTabIndex == 0) { 
           animation = new TranslateAnimation(0, posOne, 0, 0); 
       }
       crtTabIndex = 1;
       animation.setFillAfter(true);// True:图片停在动画结束位置
       animation.setDuration(300);
       titleLine.startAnimation(animation); 
	}
	private void initImageLoader() {
		try {
			imageLoader = ImageLoader.getInstance();
		    // Initialises the shared ImageLoader singleton; the options show the default avatar
		    // while loading, on failure and for empty URIs, cache in memory and on disk, and
		    // decode as RGB_565, using 2 bytes per pixel instead of 4 for ARGB_8888.
		    imageLoader.init(ImageLoaderConfiguration.createDefault(mainActivity));
		    loaderOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.user_default)
			.showImageOnFail(R.drawable.user_default)
			.showImageOnLoading(R.drawable.user_default)
		    .cacheInMemory(true).cacheOnDisk(true)
		    .bitmapConfig(Bitmap.Config.RGB_565).build();
		}catch(Exception e) {
			L.e(e.toString());
		}
	}
	
	/**
	 * Fetches the nurse profile, caches every field through ConfigUtils, then renders the profile
	 * from that cache.
	 */
	private class  NurInfoTask extends AsyncTask<String, Integer, String > {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {
			try {
				JSONObject jsonObject2 = new JSONObject();
				// DataForApi wraps the NurseId under the action "NurseInfo" and sends the pairs
				// without a signature.
				jsonObject2.put("NurseId", ConfigUtils.getNurId(mainActivity));
				String strResult = http.doPost("https://svrapi.example/WebServiceMobileClientApi.asmx/ExecuteNurseService",
				new DataForApi(mainActivity, "NurseInfo", jsonObject2).getNameValuePairWithoutSign());
				return strResult.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// A JSON or parse failure returns null to onPostExecute.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			try {
				JSONObject jo3 = new JSONObject(result);
				// Only a Msg of "Success", in any letter case, stores data; other replies leave
				// the cache and the views unchanged.
				if (jo3.getString("Msg").equalsIgnoreCase("Success")) {
					JSONObject data = jo3.getJSONObject("Data");
					// All fields must be saved before setPersonalInf, because it reads the values
					// back from ConfigUtils instead of from this JSON.
					ConfigUtils.saveNurId(mainActivity, data.getString("NurseId"));
					ConfigUtils.saveUserAdress(mainActivity, data.getString("Address"));
					ConfigUtils.saveLoginage(mainActivity, data.getString("Age"));
					ConfigUtils.saveLoginemail(mainActivity, data.getString("Email"));
					ConfigUtils.saveUserPhone(mainActivity, data.getString("MobilePhone"));
					ConfigUtils.saveUserIntrodution(mainActivity, data.getString("Introdution"));
					ConfigUtils.saveBalance(mainActivity, data.getString("Balance"));
					ConfigUtils.saveGender(mainActivity, data.getString("Gender"));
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
					setPersonalInf();
					// Set only after a successful render, so onTabChanged fetches again after any
					// failure.
					isPersonalLoad = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}   
	}
	  /**
	   * Changes the accepting state on the server; a progress dialog spans the request and is
	   * dismissed in onPostExecute.
	   */
	  private class OperationNurseStateTask extends AsyncTask<String, Integer, String> {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressDialog("更新接单状态...");
			}

			@Override
			protected String doInBackground(String... arg0) {
				// 准备参数
				try {
					JSONObject jsonObject2 = new JSONObject();
					// Sends the cached user id with nursestate under the action
					// "NurseStateOperation", this time with a signature.
					jsonObject2.put("NurseId", ConfigUtils.getUserId(mainActivity));
					jsonObject2.put("NurseState", nursestate);
					String strResult = http
							.doPost("http://svrapi.example/WebServiceMobileClientApi.asmx/ExecuteNurseService",
									new DataForApi(mainActivity, "NurseStateOperation", jsonObject2)
											.getNameValueWithSign());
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
				try {
					JSONObject jo3 = new JSONObject(result);
					// Code "0" means success: the toast and icon follow the new state, and it is
					// cached so the next tap on nurse_state reads it. Any other code shows the
					// server's Msg.
					if (jo3.getString("Code").equals("0")) {
						if(nursestate.equals("1")) {
							ToastDialog.showToast(mainActivity,"开启接单");
							nurse_state.setBackgroundResource(R.drawable.nurse_state_free);
						}
						else if(nursestate.equals("0")){
							ToastDialog.showToast(mainActivity,"关闭接单");
							nurse_state.setBackgroundResource(R.drawable.nurse_state_busy);
						}
						ConfigUtils.SaveCanOrder(mainActivity, nursestate); // 设置状态
					} else {
						ToastDialog.showToast(mainActivity,jo3.getString("Msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastDialog.showToast(mainActivity,"网络连接错误,无法更改状态");
				}

			}
		}
	  
	  /**
	   * Serves a fixed list of views; each position always maps to the same view instance.
	   */
	  public class OrderPagerAdapter extends PagerAdapter{
			
			private List<View> list;
			
			public OrderPagerAdapter(List<View> list) {
				this.list = list;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				try {
				ViewPager pager = (ViewPager) container;
				// Removes that position's view from the pager; any error is only logged.
				pager.removeView(list.get(position));
				}catch(Exception e){L.e(e.toString());}
				
			}

			@Override
			public int getCount() {
				// Reports zero pages for a null list.
				return list != null ? list.size() : 0;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ViewPager pager = (ViewPager) container;
				// Adds the existing view and returns it as the page key.
				container.addView(list.get(position));
				return list.get(position);
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// The key is the view itself, so identity is enough.
				return  arg0 == arg1;
			}
			
		}
}
