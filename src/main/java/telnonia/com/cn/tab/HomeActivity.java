/*
 * Hosts the app's four-tab home screen, where a bottom bar of four TextViews switches between four
 * FrameLayout containers that each hold one fragment. The home fragment is added when the activity
 * is first created. The other three are created on their first tab click and then kept. setLayout
 * shows a tab by giving its container full width and the others zero width, so fragments are never
 * hidden or replaced. onCreate also runs the first-run guide, the Umeng update check, Tencent
 * setup and push registration. The static mTencent is read by MyResumeCenterPage, and
 * onActivityResult forwards results to the Tencent and Sina Weibo SDKs.
 */
package telnonia.com.cn.tab;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;

import telnonia.com.cn.R;
import telnonia.com.cn.config.ConfigUtils;
import telnonia.com.cn.newversion.MyResumeActivity;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.userhelp.UserGuideActivity;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.weibo.SinaWeiboUtil;

import org.json.JSONObject;

public class HomeActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * All four containers stay in the layout at all times; setLayout only swaps their width
	 * params, so each fragment keeps its state while off screen.
	 */
	protected FrameLayout index_fragment_container, search_fragment_container,
			bbs_fragment_container, center_fragment_container;

	/**
	 * These are the indexes setLayout accepts; onClick and the goto methods pass the matching
	 * literals 0 to 3.
	 */
	protected static final int MODE_INDEX_FRAGMENT = 0;
	protected static final int MODE_SEARCH_FRAGMENT = 1;
	protected static final int MODE_BBS_FRAGMENT = 2;
	protected static final int MODE_CENTER_FRAGMENT = 3;
	/**
	 * Starts at 0 to match the home fragment added in onCreate, so setLayout(0) before any other
	 * tab is chosen returns at once.
	 */
	protected int currentIndex = 0;
	private TextView text_main_page, text_search, text_mine, text_bbs;
	/**
	 * The zero-width and full-size params are single static instances shared by all four
	 * containers.
	 */
	protected static final LinearLayout.LayoutParams LINEARLAYOUT_ZERO_WIDTH_PARAMS = new LinearLayout.LayoutParams(
			0, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
	protected static final LinearLayout.LayoutParams LINEARLAYOUT_MATCH_PARENT_PARAMS = new LinearLayout.LayoutParams(
			android.view.ViewGroup.LayoutParams.MATCH_PARENT,
			android.view.ViewGroup.LayoutParams.MATCH_PARENT);
	protected HomePageFragment mainPageFragment;
	protected SearchJobFragment searchFragment;
	protected MyResumeCenterPage userCenterFragment;
	protected ZhiyouFragment bbsFragment;

	protected FragmentManager mFragmentManager;

	/**
	 * Created in onCreate and read by MyResumeCenterPage for QQ login and for forwarding its
	 * activity results.
	 */
	public static Tencent mTencent;
	public static JSONObject userconfigjson = null;

	private boolean firstEnter;
	private SharedPreferences preferences;
	/**
	 * Request code for the guide activity; onActivityResult does not check it and only forwards
	 * results.
	 */
	private static final int RESULT_WELCOME_TO_NEWMAINACTIVITY = 128;

	private PushAgent mPushAgent;

	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		welcome();
		setContentView(R.layout.home_ui);
		// initViews sets mFragmentManager, so it must run before the fragment transaction below or
		// that call would fail on a null manager.
		initViews();
		updateVersion();// 检测新版本

		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
				HomeActivity.this);

		mPushAgent = PushAgent.getInstance(context);
		mPushAgent.onAppStart();
		mPushAgent.enable();
		// 获取device_token
		String registId = mPushAgent.getRegistrationId();
		// The token is saved only when ConfigUtils.isEmpty reports it as non-empty, so an empty
		// value never overwrites a stored one.
		if (!ConfigUtils.isEmpty(registId)) {
			ConfigUtils.saveDevice_tokens(context, registId);
		}
		ConfigUtils.isNeedAddToken(context);
		// On recreation the fragment manager restores fragments by itself, and onAttachFragment
		// re-binds the fields, so the home fragment is added only on a fresh start.
		if (savedInstanceState == null) {
			mainPageFragment = new HomePageFragment();
			FragmentTransaction fragmentTransaction = mFragmentManager
					.beginTransaction();
			fragmentTransaction.add(R.id.index_fragment_container,
					mainPageFragment);
			fragmentTransaction.commit();
			// Runs the add at once instead of on a later pass of the main loop, so the fragment
			// exists when onCreate returns.
			mFragmentManager.executePendingTransactions();
		}
	}

	/**
	 * Shows UserGuideActivity once, while "first_guide_41" in the "search" preferences is missing
	 * or true. The flag is then written false with commit, which writes synchronously, so the
	 * guide is not shown again after the next start.
	 */
	private void welcome() {
		preferences = getSharedPreferences("search",
				Context.MODE_PRIVATE);
		firstEnter = preferences.getBoolean("first_guide_41", true);
		if (firstEnter) { // 首次进入时显示引导页
			Intent intent = new Intent();
			intent.putExtra("flag", true);
			intent.setClass(getApplicationContext(), UserGuideActivity.class);
			startActivityForResult(intent,
					RESULT_WELCOME_TO_NEWMAINACTIVITY);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("first_guide_41", false);
			editor.commit();
			new SharedPreferencesclass(40, "0",context);
		}
	}

	/**
	 * Enables Umeng error collection and checks for updates on any network, not only Wi-Fi. An
	 * update dialog button status of 5 triggers clearCacheData; every other status does nothing.
	 */
	private void updateVersion() {
		MobclickAgent.onError(HomeActivity.this);// 若程序异常，收集错误信息
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {

			@Override
			public void onClick(int status) {
				switch (status) {
				case 5:
					clearCacheData();// 清除缓存数据
					break;
				default:
					break;
				}
			}
		});

	}

	/**
	 * Resets many stored values through SharedPreferencesclass, clears login through ConfigUtils,
	 * and nulls the static userconfigjson and MyResumeActivity.jo, so no earlier user data is left
	 * in memory either.
	 */
	private void clearCacheData() {
		SharedPreferencesclass.saveFirstGuide(true);
		new SharedPreferencesclass(13, "-1");// 清除登陆标志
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
		ConfigUtils.clearLogin(getApplicationContext());// 清除登陆标志
		SharedPreferencesclass.saveDocState(getApplicationContext(), "");
		SharedPreferencesclass.saveLastPartTimeJobLogin(
				getApplicationContext(), "");
		SharedPreferencesclass.saveIsBBSLogin(getApplicationContext(), "");
		SharedPreferencesclass.saveDocPhoto(getApplicationContext(), "");
		SharedPreferencesclass.saveUserName(getApplicationContext(), "");
		userconfigjson = null;
		MyResumeActivity.jo = null;

	}

	/**
	 * Registers this activity as the click listener for all four tabs and caches the support
	 * fragment manager used by onCreate and the goto methods.
	 */
	private void initViews() {
		text_main_page = (TextView) findViewById(R.id.text_main_page);
		text_search = (TextView) findViewById(R.id.text_search);
		text_mine = (TextView) findViewById(R.id.text_mine);
		text_bbs = (TextView) findViewById(R.id.text_bbs);
		text_main_page.setOnClickListener(this);
		text_search.setOnClickListener(this);
		text_mine.setOnClickListener(this);
		text_bbs.setOnClickListener(this);
		// content
		index_fragment_container = (FrameLayout) findViewById(R.id.index_fragment_container);
		search_fragment_container = (FrameLayout) findViewById(R.id.search_fragment_container);
		bbs_fragment_container = (FrameLayout) findViewById(R.id.bbs_fragment_container);
		center_fragment_container = (FrameLayout) findViewById(R.id.center_fragment_container);
		mFragmentManager = getSupportFragmentManager();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The home tab goes straight to setLayout because its fragment is always added in onCreate
		// or restored.
		case R.id.text_main_page:
			setLayout(0);
			break;
		case R.id.text_search:
			gotoSearch();
			break;
		case R.id.text_bbs:
			gotoBBS();
			break;
		case R.id.text_mine:
			gotoCenter();
			break;
		default:
			break;
		}
	}

	/**
	 * The null check keeps a single search fragment. After recreation, onAttachFragment has
	 * already filled the field, so no second copy is added to the container.
	 */
	public void gotoSearch() {
		if (searchFragment == null) {
			searchFragment = new SearchJobFragment();
			FragmentTransaction fragmentTransaction = mFragmentManager
					.beginTransaction();
			fragmentTransaction.add(R.id.search_fragment_container,
					searchFragment);
			fragmentTransaction.commit();
			mFragmentManager.executePendingTransactions();
		}

		setLayout(1);
	}

	public void gotoCenter() {

		if (userCenterFragment == null) {
			userCenterFragment = new MyResumeCenterPage();
			FragmentTransaction fragmentTransaction = mFragmentManager
					.beginTransaction();
			fragmentTransaction.add(R.id.center_fragment_container,
					userCenterFragment);
			fragmentTransaction.commit();
			mFragmentManager.executePendingTransactions();
		}
		setLayout(3);
	}

	public void gotoBBS() {
		if (bbsFragment == null) {
			bbsFragment = new ZhiyouFragment();
			FragmentTransaction fragmentTransaction = mFragmentManager
					.beginTransaction();
			fragmentTransaction.add(R.id.bbs_fragment_container, bbsFragment);
			fragmentTransaction.commit();
			mFragmentManager.executePendingTransactions();
		}

		setLayout(2);
	}

	/**
	 * Returns early when the tab is already shown. Tapping search twice moves currentIndex from 0
	 * to 1 on the first tap, and the second tap returns. An index outside 0 to 3 still clears
	 * every highlight and stores the index, but it changes no container, so the previous page
	 * stays visible with no tab marked.
	 */
	public void setLayout(int index) {
		if (currentIndex == index) {
			return;
		}
		// All four tabs are reset to their normal icon and grey text before the chosen one is
		// highlighted.
		clearTopImg();
		this.currentIndex = index;
		switch (index) {
		case MODE_INDEX_FRAGMENT:
			setDrowableTop(text_main_page, R.drawable.main_bottom_tab_home_focus,
					true);
			index_fragment_container
					.setLayoutParams(LINEARLAYOUT_MATCH_PARENT_PARAMS);
			search_fragment_container
					.setLayoutParams(LINEARLAYOUT_ZERO_WIDTH_PARAMS);
			bbs_fragment_container
					.setLayoutParams(LINEARLAYOUT_ZERO_WIDTH_PARAMS);
			center_fragment_container
					.setLayoutParams(LINEARLAYOUT_ZERO_WIDTH_PARAMS);
			break;
		case MODE_SEARCH_FRAGMENT:
			setDrowableTop(text_search,
					R.drawable.main_bottom_tab_category_focus, true);
			index_fragment_container
					.setLayoutParams(LINEARLAYOUT_ZERO_WIDTH_PARAMS);
			search_fragment_container
					.setLayoutParams(LINEARLAYOUT_MATCH_PARENT_PARAMS);
			bbs_fragment_container
					.setLayoutParams(LINEARLAYOUT_ZERO_WIDTH_PARAMS);
			center_fragment_container
					.setLayoutParams(LINEARLAYOUT_ZERO_WIDTH_PARAMS);
			break;
		case MODE_BBS_FRAGMENT:
			setDrowableTop(text_bbs, R.drawable.main_bottom_tab_faxian_focus,
					true);
			index_fragment_container
					.setLayoutParams(LINEARLAYOUT_ZERO_WIDTH_PARAMS);
			search_fragment_container
					.setLayoutParams(LINEARLAYOUT_ZERO_WIDTH_PARAMS);
			bbs_fragment_container
					.setLayoutParams(LINEARLAYOUT_MATCH_PARENT_PARAMS);
			center_fragment_container
					.setLayoutParams(LINEARLAYOUT_ZERO_WIDTH_PARAMS);
			
			break;
		case MODE_CENTER_FRAGMENT:
			setDrowableTop(text_mine,
					R.drawable.main_bottom_tab_personal_focus, true);
			index_fragment_container
					.setLayoutParams(LINEARLAYOUT_ZERO_WIDTH_PARAMS);
			search_fragment_container
					.setLayoutParams(LINEARLAYOUT_ZERO_WIDTH_PARAMS);
			bbs_fragment_container
					.setLayoutParams(LINEARLAYOUT_ZERO_WIDTH_PARAMS);
			center_fragment_container
					.setLayoutParams(LINEARLAYOUT_MATCH_PARENT_PARAMS);
			break;
		}
	}

	public void clearTopImg() {
		setDrowableTop(text_main_page, R.drawable.main_bottom_tab_home_normal,
				false);
		setDrowableTop(text_search, R.drawable.main_bottom_tab_category_normal,
				false);
		setDrowableTop(text_mine,
				R.drawable.main_bottom_tab_personal_normal, false);
		setDrowableTop(text_bbs, R.drawable.main_bottom_tab_faxian_normal,
				false);
	}

	/**
	 * setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set to
	 * its minimum size first. Selected tabs get green text and others grey.
	 */
	public void setDrowableTop(TextView mTextView, int id, boolean isClick) {
		if (isClick) {
			mTextView.setTextColor(Color.rgb(0x2D, 0x94, 0x39));
		} else {
			mTextView.setTextColor(Color.rgb(0xA4, 0xA4, 0xA4));
		}
		Drawable drawable = getResources().getDrawable(id);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		mTextView.setCompoundDrawables(null, drawable, null, null);
	}

	/**
	 * Runs for every attached fragment, including ones restored after recreation. It fills only
	 * fields that are still null, so the lazy checks in the goto methods see the restored
	 * fragments.
	 */
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		if (mainPageFragment == null && fragment instanceof HomePageFragment) {
			mainPageFragment = (HomePageFragment) fragment;
		}
		if (searchFragment == null && fragment instanceof SearchJobFragment) {
			searchFragment = (SearchJobFragment) fragment;
		}
		if (bbsFragment == null
				&& fragment instanceof ZhiyouFragment) {
			bbsFragment = (ZhiyouFragment) fragment;
		}
		if (userCenterFragment == null
				&& fragment instanceof MyResumeCenterPage) {
			userCenterFragment = (MyResumeCenterPage) fragment;
		}
	}

	/**
	 * Every result goes to the Tencent SDK once it is created, before the Weibo check and the
	 * default handling.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (mTencent != null) {
			mTencent.onActivityResult(requestCode, resultCode, data);
		}
		// 新浪微博SSO授权回调
		if (requestCode == 32973) {
			SinaWeiboUtil.getInstance(context).authCallBack(requestCode,
					resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Umeng session tracking needs onPause and onResume reported for each activity.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Starts at 0, so the first back press is always more than 3000 ms after it and only shows the
	 * hint.
	 */
	private long firstClickTime = 0;

	/**
	 * Back is consumed and returns true, so the default finish never runs. For example, a press at
	 * 10,000 ms stores that time and shows a toast, and a press at 12,000 ms is 2,000 ms later,
	 * which is within 3000, so finishApp runs. Other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// 点击手机上的返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long secClickTime = System.currentTimeMillis();
			if (secClickTime - firstClickTime <= 3000) {
				finishApp();
			} else {
				firstClickTime = System.currentTimeMillis();
				ToastDialog.showToast(getApplicationContext(),
						getString(R.string.app_message_pre_exit));
			}

		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	private void finishApp() {
		// The activity finishes one second later, through a Handler on the main thread's looper.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				HomeActivity.this.finish();
			}
		}, 1000);
	}

}
