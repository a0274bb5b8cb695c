/*
 * Runs the app's main screen: a side menu beside a pager of ten fragments that cannot be swiped,
 * so pages change only from code. A menu tap highlights one of seven rows through setItemSelected,
 * records the row in slideMenuIndex, jumps the pager and closes the menu. Row and page numbers
 * differ for the part-time and more rows. onPageSelected then notifies the fragments that
 * implement FragmentSelectedListener; the login page receives a bundle built from isAutoLogin and
 * loginType, so those fields must be set before the page changes. Startup shows the guide once,
 * checks for updates, and sets up QQ login and push; two back presses within three seconds exit.
 */
package telnonia.com.cn.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;

import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.bean.DoctorInfoDetail;
import telnonia.com.cn.config.ConfigUtils;
import telnonia.com.cn.info.RemindInfoService;
import telnonia.com.cn.listener.FragmentSelectedListener;
import telnonia.com.cn.newversion.MyResumeActivity;
import telnonia.com.cn.newversion.MyResumeCenterPage;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.slidemenu.SlidingMenu;
import telnonia.com.cn.ui.base.BaseSlidingFragmentActivity;
import telnonia.com.cn.userhelp.UserGuideActivity;
import telnonia.com.cn.util.CustomViewPager;
import telnonia.com.cn.util.ImgLoader;
import telnonia.com.cn.util.L;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.weibo.SinaWeiboUtil;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 应用主页
 */

public class NewMainActivity extends BaseSlidingFragmentActivity implements
		View.OnClickListener, Animation.AnimationListener,
		ViewPager.OnPageChangeListener {

	/**
	 * Used only by reloadFragment to post delayed refreshes; it is created with the activity, so
	 * its runnables run on the activity's thread.
	 */
	private Handler handler = new Handler();
	// 引导页的请求码
	private static final int RESULT_WELCOME_TO_NEWMAINACTIVITY = 128;
	// 首次 点击返回键键时间
	private long firstClickTime = 0;
	private Button left_bt;

	private RadioButton mDoctorNurse;
	private RadioButton mHome;
	private RadioButton mIndex;
	private RadioButton mJiuyi;
	private RadioButton mMore;
	private RadioButton mMyCenter;
	private RadioButton mZhiyou;

	// new slide menu
	private SlidingMenu sm;
	/**
	 * Null until setCurrentPage stores a value; getPersonalInf hands it out.
	 */
	private DoctorInfoDetail personalDetail;
	/**
	 * The seven menu rows; setItemSelected keeps at most one of them in the selected state.
	 */
	private LinearLayout firstPageLay;
	private LinearLayout occupaSearchLay;
	private LinearLayout resumeCenterLay;
	private LinearLayout graduatedLay;
	private LinearLayout zhiyouLay;
	private LinearLayout partTimejobLay;
	private LinearLayout moreOptionLay;
	private ImageView menuHeadImg;
	private TextView menuHeadName;

	private Context context;
	private SharedPreferences preferences;
	private boolean firstEnter;

	private CustomViewPager mViewPager;

	private PushAgent mPushAgent;

	/**
	 * Page order fixes the pager indices: 0 home, 1 search, 2 resume center, 3 FreshrawFragment, 4
	 * Zhiyou, 5 DoctorNurse2, 6 Peihu, 7 more, 8 basic info, 9 login.
	 */
	private ArrayList<Fragment> fragmentsList;

	/**
	 * Menu row (0–6) last chosen from the side menu, not the pager page; for example the more row
	 * stores 6 while the pager shows page 7.
	 */
	private int slideMenuIndex = 0;

	/**
	 * Read only when page 9 is selected, where both values are packed into the bundle passed to
	 * the login fragment.
	 */
	private boolean isAutoLogin = false;
	private int loginType = 0;

	/**
	 * Static so that onActivityResult can forward every result to the QQ SDK instance created in
	 * onCreate.
	 */
	public static Tencent mTencent;
	public static JSONObject userconfigjson = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		// 欢迎界面
		welcome();
		// initControl looks up views from the menu layout installed here and the pager layout set
		// next, so it must run after both.
		initSlidingMenu();
		setContentView(R.layout.above_slidingmenu);
		updateVersion();
		initViewPager();
		initControl();
		// 初始化QQ登录
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", NewMainActivity.this);

		// 友盟推送
		mPushAgent = PushAgent.getInstance(context);
		mPushAgent.onAppStart();
		mPushAgent.enable();
		// Only a non-empty registration id is saved; an empty one leaves the stored token
		// untouched.
		String registId = mPushAgent.getRegistrationId();
		if (!ConfigUtils.isEmpty(registId)) {
			ConfigUtils.saveDevice_tokens(context, registId);
		}

		ConfigUtils.isNeedAddToken(context);
	}

	private void welcome() {
		// On first run this launches the guide for a result and at once stores false under
		// "first_guide_41", so the guide appears only once even if it is left early.
		preferences = getSharedPreferences("search", MODE_PRIVATE);
		firstEnter = preferences.getBoolean("first_guide_41", true);
		if (firstEnter) {
			Intent intent = new Intent();
			intent.putExtra("flag", true);
			intent.setClass(getApplicationContext(), UserGuideActivity.class);
			startActivityForResult(intent, RESULT_WELCOME_TO_NEWMAINACTIVITY);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("first_guide_41", false);
			editor.commit();
			// The constructor is called only for its side effect of writing the numbered slot; the
			// object is discarded.
			new SharedPreferencesclass(40, "0", context);
		}
	}

	/**
	 * Reports errors, allows update checks on any network and starts a check; a dialog button
	 * status of 5 runs clearCacheData, and every other status is ignored.
	 */
	private void updateVersion() {
		// 监听错误信息 获取Error 信息
		MobclickAgent.onError(this);
		// 非wifi环境下也检测更新
		UmengUpdateAgent.setUpdateOnlyWifi(false);

		UmengUpdateAgent.update(this);

		UmengUpdateAgent
				.setDialogListener(new UmengDialogButtonListener() {
					@Override
					public void onClick(int status) {
						switch (status) {
						case 5:
							clearCacheData();
							break;
						default:
							break;

						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		// Stops the shared image loader and HTTP helper when this screen is destroyed.
		ImgLoader.shutdown();
		http.shutDown();
		Log.e("NewMainActivity====>", "||======>应用退出<=====||");
		super.onDestroy();

	}

	/**
	 * Clears the two static JSON caches so that the next reader finds null.
	 */
	public void setNull() {
		MyResumeActivity.jo = null;
		userconfigjson = null;
	}

	/**
	 * Depth first: each subdirectory is emptied before its own delete, because a directory that
	 * still holds files cannot be deleted. The directory passed in is emptied but kept.
	 */
	public void deleteAllFileOfDir(File dir) {
		if (!dir.exists() || !dir.isDirectory())// 不存在或不是目录则不处理

			return;

		File[] files = dir.listFiles();
		if (files == null) // an unreadable directory lists nothing
			return;

		for (File f : files) {

			if (f.isDirectory()) // 若子目录仍为目录

			{// 递归删除目录中的子目录下
				deleteAllFileOfDir(f);
			}
			f.delete();
		}

	}

	/**
	 * Acts only when external storage is mounted; it empties "/telnonia/Portrait/" under the
	 * storage root.
	 */
	public void deletePhoto() {
		// 获取外部存储Sdcard的状态
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			File file_m;

			file_m = new File(
					Environment.getExternalStorageDirectory().toString()
							+ "/telnonia/Portrait/");

			deleteAllFileOfDir(file_m);
		}
	}

	/**
	 * Activity切换到后台,立刻回调onPause方法
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Activity回到了前台，立刻回调onResume
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@TargetApi(11)
	private void initSlidingMenu() {
		this.setBehindContentView(R.layout.behind_slidingmenu);

		/*** 侧滑菜单的处理逻辑 ****/
		sm = getSlidingMenu();
		// 设置阴影的宽度
		sm.setShadowWidthRes(R.dimen.shadow_width);
		// 设置菜单展开后的偏移量
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);

		// 设置可以左右滑动的菜单
		sm.setTouchModeAbove(1);
		// 设置阴影的图像

		sm.setShadowDrawable(R.drawable.slidingmenu_shadow);
		sm.setBehindScrollScale(0.0f);
		// Refreshes the header each time the menu finishes opening, showing either the logged-out
		// text and default image or the cached photo and name.
		sm.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {

			public void onOpened() {
				if (!isLogin()) {
					menuHeadName.setText(getString(R.string.out_of_login));
					menuHeadImg.setImageResource(R.drawable.resume_head_default);

				} else {
					showHead();
				}
			}
		});
		sm.setOnOpenListener(new SlidingMenu.OnOpenListener() {
			public void onOpen() {
			}

			@Override
			public void onOpenStart() {
				// Forwards the event to the home fragment; if that fragment does not implement
				// OnOpenListener, the failed cast is caught and logged.
				try {
					((SlidingMenu.OnOpenListener) fragmentsList.get(0))
							.onOpenStart();
				} catch (Exception e) {
					L.e(e.toString());
				}
			}

			@Override
			public void onOpenEnd() {
				try {
					((SlidingMenu.OnOpenListener) fragmentsList.get(0))
							.onOpenEnd();
				} catch (Exception e) {
					L.e(e.toString());
				}
			}

		});
	}

	/**
	 * The header image and all seven rows share this activity as their click listener; row 0 is
	 * highlighted to match the pager's first page.
	 */
	private void initControl() {
		menuHeadImg = (ImageView) findViewById(R.id.menu_head_img);
		menuHeadName = (TextView) findViewById(R.id.menu_name);
		firstPageLay = (LinearLayout) findViewById(R.id.menu_first_page);
		occupaSearchLay = (LinearLayout) findViewById(R.id.menu_occupa_search);
		resumeCenterLay = (LinearLayout) findViewById(R.id.menu_resume_center);
		graduatedLay = (LinearLayout) findViewById(R.id.menu_graduted);
		zhiyouLay = (LinearLayout) findViewById(R.id.menu_zhiyou);
		partTimejobLay = (LinearLayout) findViewById(R.id.menu_part_time_job);
		moreOptionLay = (LinearLayout) findViewById(R.id.menu_more_option);
		menuHeadImg.setOnClickListener(this);
		firstPageLay.setOnClickListener(this);
		occupaSearchLay.setOnClickListener(this);
		resumeCenterLay.setOnClickListener(this);
		graduatedLay.setOnClickListener(this);
		zhiyouLay.setOnClickListener(this);
		partTimejobLay.setOnClickListener(this);
		moreOptionLay.setOnClickListener(this);
		setItemSelected(0);
	}

	private void initViewPager() {
		mViewPager = (CustomViewPager) findViewById(R.id.above_pager);
		// With swiping disabled, only setCurrentItem calls move between pages.
		mViewPager.setScrollable(false);
		fragmentsList = new ArrayList<Fragment>();
		Fragment homFragment = new HomePageFragment();

		Fragment seaFragment = new SearchJobFragment();

		Fragment mycFragment = new MyResumeCenterPage();

		Fragment freFragment = new FreshrawFragment();

		Fragment morFragment = new MoreDetailFragment();

		Fragment doctorFragment = new DoctorNurse2Fragment();
		Fragment basicInfSetFragment = new DoctorBasicInfFragment();
		Fragment zhiyouFragment = new ZhiyouFragment();

		Fragment loginFragment = new UserLoginFragment();

		Fragment careFragment = new PeihuFragment();
		
		fragmentsList.add(homFragment);
		fragmentsList.add(seaFragment);
		fragmentsList.add(mycFragment);
		fragmentsList.add(freFragment);
		fragmentsList.add(zhiyouFragment);
		fragmentsList.add(doctorFragment);
		fragmentsList.add(careFragment);
		fragmentsList.add(morFragment);
		fragmentsList.add(basicInfSetFragment);
		fragmentsList.add(loginFragment);
		mViewPager.setAdapter(new MyFragmentPagerAdapter(NewMainActivity.this,
				getSupportFragmentManager(), fragmentsList));
		mViewPager.setCurrentItem(0);
		// The listener is attached after page 0 is set, so onPageSelected does not fire for the
		// first page.
		mViewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onAnimationEnd(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the header image behaves exactly like the resume-center row.
		case R.id.menu_head_img:
		case R.id.menu_resume_center:
			setItemSelected(2);
			new SharedPreferencesclass(37, "2", context);
			slideMenuIndex = 2;
			// Each branch jumps without animation and then closes the menu with toggle().
			mViewPager.setCurrentItem(2, false);
			toggle();
			break;
		case R.id.menu_first_page:
			setItemSelected(0);
			slideMenuIndex = 0;
			mViewPager.setCurrentItem(0, false);
			toggle();
			break;
		case R.id.menu_occupa_search:
			setItemSelected(1);
			slideMenuIndex = 1;
			mViewPager.setCurrentItem(1, false);
			toggle();
			break;
		case R.id.menu_graduted:
			setItemSelected(3);
			slideMenuIndex = 3;
			mViewPager.setCurrentItem(3, false);
			toggle();
			break;
		case R.id.menu_zhiyou:
			setItemSelected(4);
			slideMenuIndex = 4;
			mViewPager.setCurrentItem(4, false);
			// Set before the page changes; the zhiyou page is 4, so these values wait until page 9
			// is shown later.
			isAutoLogin = false;
			loginType = 3;
			toggle();
			break;
		case R.id.menu_part_time_job:
			// 根据上次的登录记录切换页面
			setItemSelected(5);
			slideMenuIndex = 5;
			// Logged in: "" sends the user to the login page with auto-login, "0" to page 5 and
			// "1" to page 6. Any other value leaves the pager where it was, though row 5 is still
			// highlighted.
			if (isLogined()) {
				String lastLogin = SharedPreferencesclass
						.getLastPartTimeJobLogin(this);
				if ("".equals(lastLogin)) {
					// 去登录，自动登录
					loginType = 0;
					isAutoLogin = true;
					mViewPager.setCurrentItem(9, false);
				} else if("0".equals(lastLogin)) {
					mViewPager.setCurrentItem(5, false);
				} else if ("1".equals(lastLogin)){
					mViewPager.setCurrentItem(6, false);
				}
			} else {
				// 未登录，切换到登录页
				isAutoLogin = false;
				loginType = 0;
				// Not logged in: the login page opens without auto-login, with type 0.
				mViewPager.setCurrentItem(9, false);
			}
			toggle();
			break;
		case R.id.menu_more_option:
			setItemSelected(6);
			slideMenuIndex = 6;
			mViewPager.setCurrentItem(7, false);
			toggle();
			break;
		case R.id.btn_left:
			slideMenuOpenOrClose();
			break;
		default:
			break;
		}
		// After any click, leftward sliding is enabled again through a static flag shared by every
		// SlidingMenu.
		setCanSlideState(true);
	}

	/**
	 * The same number is used for the highlight and the page; values 7–9 change the page but leave
	 * the row highlights as they were.
	 */
	public void refreshFragmentState(int index) {
		setItemSelected(index);
		if (mViewPager != null) {
			mViewPager.setCurrentItem(index);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key toggles the menu and still falls through to super, so the event is not
		// consumed here.
		if (keyCode == KeyEvent.KEYCODE_MENU) { // 监控/拦截/屏蔽菜单键
			slideMenuOpenOrClose();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) { // 按下的是返回键
			if (sm.isMenuShowing()) {
				toggle();
			} else {
				long secClickTime = System.currentTimeMillis();
				// firstClickTime starts at 0, so the first press always shows the toast. Example:
				// a press at 10000 ms followed by one at 12500 ms gives 2500 ≤ 3000 and exits; a
				// second press at 14000 ms gives 4000, so the toast shows again and the time
				// resets.
				if (secClickTime - firstClickTime <= 3000) {
					finishApp();
				} else {// 第一次点击返回键
					firstClickTime = System.currentTimeMillis();

					ToastDialog.showToast(getApplicationContext(),
							getString(R.string.app_message_pre_exit));
				}
			}
			// Back is always consumed here, so super never sees it.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	private void slideMenuOpenOrClose() {
		if (sm.isMenuShowing()) {
			toggle();
		} else {
			showMenu();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The guide ends the app only when the result code is 10086 and the "pressback" extra is
		// true; the extra is read only after the code matches.
		if (requestCode == RESULT_WELCOME_TO_NEWMAINACTIVITY) {
			if (resultCode == 10086
					&& data.getBooleanExtra("pressback", false)) {
				// 按退出键
				finish();
			}
		}
		// Every result, including the guide's, is also offered to the QQ SDK.
		if (mTencent != null) {
			mTencent.onActivityResult(requestCode, resultCode, data);
		}

		// Results with this request code are passed to the Weibo helper's auth callback.
		if (requestCode == 32973) {
			SinaWeiboUtil.getInstance(context).authCallBack(requestCode,
					resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Not a lifecycle callback, so it runs only when called. It resets a fixed set of numbered
	 * slots to default strings, clears the search flag and static JSON, and stops
	 * RemindInfoService.
	 */
	protected void onDestroy1() {
		// 重置缓存的页面与搜索状态
		new SharedPreferencesclass(-2, "2", context);
		new SharedPreferencesclass(-1, "", context);
		new SharedPreferencesclass(0, "0", context);
		new SharedPreferencesclass(1, "null", context);
		new SharedPreferencesclass(2, "0", context);
		new SharedPreferencesclass(3, "0", context);
		new SharedPreferencesclass(13, "-1", context);
		new SharedPreferencesclass(16, "0", context);
		new SharedPreferencesclass(17, "0", context);
		new SharedPreferencesclass(20, "0", context);
		new SharedPreferencesclass(21, "0", context);
		new SharedPreferencesclass(22, "0", context);
		new SharedPreferencesclass(30, "0", context);
		new SharedPreferencesclass(23, "", context);
		new SharedPreferencesclass(24, "", context);
		new SharedPreferencesclass(25, "-请选择行业-", context);
		new SharedPreferencesclass(26, "-请选择职位-", context);
		new SharedPreferencesclass(33, "2", context);
		RemindInfoService.isSearch = false;
		userconfigjson = null;
		
		
		Log.d("service", "停止查询记录   RemindInfoService");
		stopService(new Intent(this, RemindInfoService.class));
	}

	private void finishApp() {
		// Finishes after a 1000 ms delay; a press within that second posts another finish.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, 1000);

	}

	private void setCanSlideState(boolean can) {
		// Static, so the flag affects every SlidingMenu, not only this activity's menu.
		SlidingMenu.canSlideLeft = can;
	}

	public void setCurrentPage(int page, DoctorInfoDetail detail) {
		if (mViewPager != null) {
			try {
				// Stored before the page changes, so code triggered by the switch, such as a
				// fragmentSelected call, can read it through getPersonalInf.
				personalDetail = detail;
				mViewPager.setCurrentItem(page, true);
				setItemSelected(page);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public DoctorInfoDetail getPersonalInf() {
		return personalDetail;
	}

	/**
	 * Values 0–6 select exactly one row and clear the other six; any other value changes nothing.
	 * initControl must run first, or the row fields are null.
	 */
	public void setItemSelected(int pos) {
		switch (pos) {
		case 0:
			firstPageLay.setSelected(true);
			occupaSearchLay.setSelected(false);
			resumeCenterLay.setSelected(false);
			graduatedLay.setSelected(false);
			zhiyouLay.setSelected(false);
			partTimejobLay.setSelected(false);
			moreOptionLay.setSelected(false);
			break;
		case 1:
			firstPageLay.setSelected(false);
			occupaSearchLay.setSelected(true);
			resumeCenterLay.setSelected(false);
			graduatedLay.setSelected(false);
			zhiyouLay.setSelected(false);
			partTimejobLay.setSelected(false);
			moreOptionLay.setSelected(false);
			break;
		case 2:
			firstPageLay.setSelected(false);
			occupaSearchLay.setSelected(false);
			resumeCenterLay.setSelected(true);
			graduatedLay.setSelected(false);
			zhiyouLay.setSelected(false);
			partTimejobLay.setSelected(false);
			moreOptionLay.setSelected(false);
			break;
		case 3:
			firstPageLay.setSelected(false);
			occupaSearchLay.setSelected(false);
			resumeCenterLay.setSelected(false);
			graduatedLay.setSelected(true);
			zhiyouLay.setSelected(false);
			partTimejobLay.setSelected(false);
			moreOptionLay.setSelected(false);
			break;
		case 4:
			firstPageLay.setSelected(false);
			occupaSearchLay.setSelected(false);
			resumeCenterLay.setSelected(false);
			graduatedLay.setSelected(false);
			zhiyouLay.setSelected(true);
			partTimejobLay.setSelected(false);
			moreOptionLay.setSelected(false);
			break;
		case 5:
			firstPageLay.setSelected(false);
			occupaSearchLay.setSelected(false);
			resumeCenterLay.setSelected(false);
			graduatedLay.setSelected(false);
			zhiyouLay.setSelected(false);
			partTimejobLay.setSelected(true);
			moreOptionLay.setSelected(false);
			break;
		case 6:
			firstPageLay.setSelected(false);
			occupaSearchLay.setSelected(false);
			resumeCenterLay.setSelected(false);
			graduatedLay.setSelected(false);
			zhiyouLay.setSelected(false);
			partTimejobLay.setSelected(false);
			moreOptionLay.setSelected(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int pos) {
		// Pages 3, 4, 5, 6, 8 and 9 notify their fragment; pages 0, 1, 2 and 7 do nothing.
		switch (pos) {
		case 3:
			try {
				((FragmentSelectedListener) fragmentsList.get(3))
						.fragmentSelected(null);
			} catch (Exception e) {
				L.e(e.toString());
			}
			break;
		case 4:
			try {
				// 加载知佑页面
				((FragmentSelectedListener) fragmentsList.get(4))
						.fragmentSelected(null);
			} catch (Exception e) {

			}
			break;
		case 5:
			try {
				((FragmentSelectedListener) fragmentsList.get(5))
						.fragmentSelected(null);
				// Records "0" for the last part-time page, which onClick reads back. If the cast
				// above fails, this save is skipped.
				SharedPreferencesclass.saveLastPartTimeJobLogin(this, "0");
			} catch (Exception e) {

			}
			break;
		case 6:
			try {
				((FragmentSelectedListener) fragmentsList.get(6))
						.fragmentSelected(null);
				// Records "1", so the next part-time tap while logged in returns to page 6.
				SharedPreferencesclass.saveLastPartTimeJobLogin(this, "1");
			} catch (Exception e) {

			}
			break;
		case 8:
			try {
				((FragmentSelectedListener) fragmentsList.get(8))
						.fragmentSelected(null);
			} catch (Exception e) {

			}
			break;
		case 9:
			// 加载登陆页面
			try {
				// The bundle carries the auto-login flag and login type set by onClick,
				// setIsAutoLogin or setLoginType.
				Bundle bundle = new Bundle();
				bundle.putBoolean("autoLogin", isAutoLogin);
				bundle.putInt("type", loginType);
				((FragmentSelectedListener) fragmentsList.get(9))
						.fragmentSelected(bundle);
			} catch (Exception e) {

			}
			break;
		default:
			break;
		}
	}

	public int getCurrentPager() {
		// Returns the menu row, not the pager's current page.
		return slideMenuIndex;
	}

	public void setCurrentPager(int index) {
		// Changes the page without animation and leaves the row highlights unchanged.
		mViewPager.setCurrentItem(index, false);
	}

	private boolean isLogined() {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"search", MODE_PRIVATE);
		boolean isLogined = false;
		// A missing "result" key counts as "-1" and so as logged out; any other stored value
		// counts as logged in. This check is separate from isLogin, which tests getLogin for "0".
		if ("-1"
				.equals(sharedPreferences.getString("result",
						"-1"))) {
			isLogined = false;
		} else {
			isLogined = true;
		}
		return isLogined;
	}

	public void clearHeadPhoto() {
		if (menuHeadImg != null) {
			menuHeadImg.setImageResource(R.drawable.resume_head_default);
		}
	}

	private void showHead() {
		Bitmap bmp = DoctorApplication.getInstance().getTempCachedPhoto(
				"user_head_photo");
		// A missing or recycled bitmap falls back to the default image, since a recycled bitmap
		// cannot be drawn.
		if (bmp == null || bmp.isRecycled()) {
			menuHeadImg.setImageResource(R.drawable.resume_head_default);
		} else {
			menuHeadImg.setImageBitmap(bmp);
		}
		String name = SharedPreferencesclass.getUserName(null);
		// An empty or null user name falls back to the user ID.
		if (name == null || "".equals(name)) {
			name = SharedPreferencesclass.getUserID(null);
		}
		menuHeadName.setText(name);
	}

	/**
	 * Read when page 9 is next selected.
	 */
	public void setIsAutoLogin(boolean flag) {
		isAutoLogin = flag;
	}

	public boolean getAutoLogin() {
		return isAutoLogin;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	/**
	 * Unlike onDestroy1, these slot writes use the constructor without a context.
	 */
	private void clearCacheData() {
		
		// 清除个人信息
		SharedPreferencesclass.saveFirstGuide(true);
		new SharedPreferencesclass(13, "-1");
		new SharedPreferencesclass(16, "0");
		new SharedPreferencesclass(17, "0");
		new SharedPreferencesclass(20, "0");
		new SharedPreferencesclass(21, "0");
		new SharedPreferencesclass(11, "0");
		new SharedPreferencesclass(12, "");
		new SharedPreferencesclass(14, "0");
		new SharedPreferencesclass(22, "0");
		new SharedPreferencesclass(33, "2");
		new SharedPreferencesclass(38, "");
		new SharedPreferencesclass(41, "");
		new SharedPreferencesclass(42, "");
		new SharedPreferencesclass(43, "");
		new SharedPreferencesclass(39, "");
		ConfigUtils.clearLogin(getApplicationContext());
		SharedPreferencesclass.saveDocState(getApplicationContext(), "");

		// 清除登录记录
		SharedPreferencesclass.saveLastPartTimeJobLogin(
				getApplicationContext(), "");
		// 清除论坛登录
		SharedPreferencesclass.saveIsBBSLogin(getApplicationContext(), "");
		SharedPreferencesclass.saveDocPhoto(getApplicationContext(), "");
		SharedPreferencesclass.saveUserName(getApplicationContext(), "");
		userconfigjson = null;
		MyResumeActivity.jo = null;
	}

	private void restartSelf() {
		L.e("--restart--self--");
		finish();
		try {
			// Blocks the calling thread for one second between finish() and relaunching with the
			// same intent.
			Thread.sleep(1 * 1000);
		} catch (Exception e) {
			L.e(e.toString());
		}
		startActivity(getIntent());
	}

	private boolean isLogin() {
		return "0".equals(SharedPreferencesclass.getLogin(null));
	}

	public void updatePage(int position) {
		// Only pages 3 and 4 are reloaded; other positions are ignored.
		if (position == 3 || position == 4) {
			reloadFragment(position);
		}
	}

	private void reloadFragment(int position) {
		// Copied into a final local so the anonymous Runnable can capture it.
		final int pos = position;
		// Runs after 200 ms on the field handler; a fragment that does not implement
		// FragmentSelectedListener makes the cast fail, and the error is logged.
		handler.postDelayed(new Runnable() {
			public void run() {
				try {
					((FragmentSelectedListener) fragmentsList.get(pos))
							.fragmentSelected(null);
				} catch (Exception e) {
					L.e(e.toString());
				}
			}
		}, 200);
	}
}
