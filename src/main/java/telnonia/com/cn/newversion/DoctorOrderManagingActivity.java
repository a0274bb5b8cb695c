/*
 * Hosts two tabs, each holding a ViewPager of two fragments, with a pair of labels and an
 * underline image that slides between the two halves of the screen. The left pager gets its
 * fragments in initData. The right pager gets its fragments, and its underline is sized, only the
 * first time onTabChanged reports the right tab. Both pagers share one page listener, so
 * onPageSelected reads crtMainTab, set by onTabChanged, to decide which labels and underline to
 * update. Choosing the second page of either pager notifies that fragment through
 * FragmentSelectedListener.
 */
package telnonia.com.cn.newversion;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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

import telnonia.com.cn.R;
import telnonia.com.cn.adapter.OrderManageAdapter;
import telnonia.com.cn.fragment.OrderAskOverFragment;
import telnonia.com.cn.fragment.OrderExamineOverFragment;
import telnonia.com.cn.fragment.OrderWaitAskFragment;
import telnonia.com.cn.fragment.OrderWaitExamineFragment;
import telnonia.com.cn.listener.FragmentSelectedListener;
import telnonia.com.cn.listener.OrderReloadListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类名：DoctorOrderManagingActivity 类描述：订单管理界面
 */
public class DoctorOrderManagingActivity extends FragmentActivity implements
		View.OnClickListener, TabHost.OnTabChangeListener,
		ViewPager.OnPageChangeListener {

	private Button backBtn;
	private TextView titleTv;
	private TabHost tabHost;
	private LinearLayout v_left, v_right;
	private ViewPager askPager;
	private ViewPager zzPager;

	private OrderManageAdapter askAdapter;
	private OrderManageAdapter zzAdapter;

	private TextView askTab1, askTab2;
	private TextView zzTab1, zzTab2;

	private List<Fragment> askFragments;
	private List<Fragment> zzFragments;

	private ImageView askLine;
	private ImageView zzLine;

	/**
	 * Page the left underline currently rests on; it starts at 0, which matches the underline's
	 * starting position at the left edge.
	 */
	private int crtAskIndex;
	private int crtZzIndex;
	/**
	 * 0 for the left tab and 1 for the right one; set by onTabChanged and read by onPageSelected,
	 * because both pagers report to the same listener.
	 */
	private int crtMainTab = 0;
	private int askLineWidth;
	private int zzLineWidth;
	/**
	 * Pixel offset the left underline moves to for the second page; it is half the screen width.
	 */
	private int pos_one_ask;
	private int pos_two_ask;
	private int pos_one_zz;
	private int pos_two_zz;
	private int pos_three_zz;

	/**
	 * Guards the one-time setup of the right tab so its fragments are added to zzFragments only
	 * once.
	 */
	private boolean isZzFirstEnter = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_order_managing);
		// initView must run first, because initData uses the views and pagers it finds.
		initView();
		initData();
	}

	private void initView() {
		backBtn = (Button) findViewById(R.id.top_bar_back_btn);
		titleTv = (TextView) findViewById(R.id.activity_title);
		backBtn.setOnClickListener(this);

		tabHost = (TabHost) findViewById(R.id.tabhost);
		// A TabHost found with findViewById must have setup() called before any addTab.
		tabHost.setup();

		v_left = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.item_tab_ask, null);
		v_right = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.item_tab_zz, null);

		// The tags "v_left" and "v_right" are the ids that onTabChanged compares against.
		tabHost.addTab(tabHost.newTabSpec("v_left").setIndicator(v_left)
				.setContent(R.id.tel_view));
		tabHost.addTab(tabHost.newTabSpec("v_right").setIndicator(v_right)
				.setContent(R.id.zz_view));
		tabHost.setOnTabChangedListener(this);

		askPager = (ViewPager) findViewById(R.id.ask_pager);
		zzPager = (ViewPager) findViewById(R.id.zz_pager);

		// Both pagers share this activity as their listener, and onPageSelected tells them apart
		// only through crtMainTab.
		askPager.setOnPageChangeListener(this);
		zzPager.setOnPageChangeListener(this);

		// Only the left underline is sized here; the right one is sized on first entry to the
		// right tab.
		initLeftLineWidth();
	}

	private void initLeftLineWidth() {
		askLine = (ImageView) findViewById(R.id.ask_line);

		askLineWidth = askLine.getLayoutParams().width;
		DisplayMetrics dM = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dM);
		int screenW = dM.widthPixels;

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) askLine
				.getLayoutParams();
		// The underline spans half the screen. For example, on a 1080 px wide screen it is 540 px
		// wide, and pos_one_ask is also 540, so a translation by that amount lands it exactly
		// under the second label.
		params.width = (int) (screenW / 2.0);
		askLine.setLayoutParams(params);

		pos_one_ask = (int) (screenW / 2.0);

		askTab1 = (TextView) findViewById(R.id.ask_tab1);
		askTab2 = (TextView) findViewById(R.id.ask_tab2);

		askTab1.setOnClickListener(this);
		askTab2.setOnClickListener(this);
	}

	private void initRightLineWidth() {
		zzLine = (ImageView) findViewById(R.id.zz_line);

		zzLineWidth = zzLine.getLayoutParams().width;
		DisplayMetrics dM = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dM);
		int screenW = dM.widthPixels;

		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) zzLine
				.getLayoutParams();
		params2.width = (int) (screenW / 2.0);
		zzLine.setLayoutParams(params2);

		pos_one_zz = (int) (screenW / 2.0);

		zzTab1 = (TextView) findViewById(R.id.zz_tab1);
		zzTab2 = (TextView) findViewById(R.id.zz_tab2);

		zzTab1.setOnClickListener(this);
		zzTab2.setOnClickListener(this);
	}

	private void initData() {
		titleTv.setText(getString(R.string.doctor_order_manage));

		askFragments = new ArrayList<Fragment>();
		zzFragments = new ArrayList<Fragment>();

		askFragments.add(new OrderWaitAskFragment());
		askFragments.add(new OrderAskOverFragment());

		askAdapter = new OrderManageAdapter(getSupportFragmentManager(),
				askFragments);
		// The right adapter starts over an empty list, so the right pager shows nothing until
		// onTabChanged fills the list.
		zzAdapter = new OrderManageAdapter(getSupportFragmentManager(),
				zzFragments);

		askPager.setAdapter(askAdapter);
		zzPager.setAdapter(zzAdapter);

		askPager.setCurrentItem(0);
		isZzFirstEnter = true;

		// A missing extra yields 0; only the value 2 changes the starting tab.
		int page = 0;
		try {
			page = this.getIntent().getIntExtra("inPage", 0);
		} catch (Exception e) {
		}

		if (page == 2) {
			// Switching tabs fires onTabChanged with "v_right", which also builds the right
			// pager's content.
			tabHost.setCurrentTab(1);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back_btn:
			finish();
			break;

		case R.id.ask_tab1:
			askPager.setCurrentItem(0);
			break;

		case R.id.ask_tab2:
			askPager.setCurrentItem(1);
			break;

		case R.id.zz_tab1:
			zzPager.setCurrentItem(0);
			break;

		case R.id.zz_tab2:
			zzPager.setCurrentItem(1);
			break;

		default:
			break;
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		if ("v_right".equals(tabId)) {
			// the right tab's pages are created lazily on first entry
			if (isZzFirstEnter) {
				// Must run before any selectZzTab call, since those use zzLine, zzTab1 and zzTab2.
				initRightLineWidth();
				zzFragments.add(new OrderWaitExamineFragment());
				zzFragments.add(new OrderExamineOverFragment());
				// The adapter holds the same list that was just extended, and it must be notified
				// before the pager shows the two new pages.
				zzAdapter.notifyDataSetChanged();
				zzPager.setCurrentItem(0);
				isZzFirstEnter = false;
			}
			crtMainTab = 1;
			((TextView) (v_right.findViewById(R.id.phone_zz_tv)))
					.setTextColor(getResources().getColor(R.color.black));
			((TextView) (v_left.findViewById(R.id.phone_ask_tv)))
					.setTextColor(getResources().getColor(R.color.gray));
		} else if ("v_left".equals(tabId)) {
			crtMainTab = 0;
			((TextView) (v_right.findViewById(R.id.phone_zz_tv)))
					.setTextColor(getResources().getColor(R.color.gray));
			((TextView) (v_left.findViewById(R.id.phone_ask_tv)))
					.setTextColor(getResources().getColor(R.color.black));
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// The page index alone cannot tell which pager fired, so the active main tab decides.
		switch (crtMainTab) {
		case 0:
			switch (position) {
			case 0:
				selectAskTab1();
				break;

			case 1:
				selectAskTab2();
				break;

			}
			break;

		case 1:
			switch (position) {
			case 0:
				selectZzTab1();
				break;

			case 1:
				selectZzTab2();
				break;

			}
			break;
		}
	}

	/**
	 * The labels are recoloured on every call. The underline animates only when it is leaving
	 * index 1, sliding from pos_one_ask back to 0. setFillAfter keeps it drawn at the end
	 * position, because a TranslateAnimation does not move the view's layout.
	 */
	private void selectAskTab1() {
		askTab1.setTextColor(getResources().getColor(R.color.black));
		askTab2.setTextColor(getResources().getColor(R.color.gray));

		Animation animation = null;
		if (crtAskIndex != 0) {
			if (crtAskIndex == 1) {
				animation = new TranslateAnimation(pos_one_ask, 0, 0, 0);
			}
			crtAskIndex = 0;
			animation.setFillAfter(true);
			animation.setDuration(300);
			askLine.startAnimation(animation);
		}
	}

	/**
	 * Mirror of selectAskTab1: the underline slides from 0 to pos_one_ask when it is leaving index
	 * 0.
	 */
	private void selectAskTab2() {
		askTab1.setTextColor(getResources().getColor(R.color.gray));
		askTab2.setTextColor(getResources().getColor(R.color.black));

		Animation animation = null;
		if (crtAskIndex != 1) {
			if (crtAskIndex == 0) {
				animation = new TranslateAnimation(0, pos_one_ask, 0, 0);
			}
			crtAskIndex = 1;
			animation.setFillAfter(true);
			animation.setDuration(300);
			askLine.startAnimation(animation);
		}

		// A fragment that does not implement the interface throws a ClassCastException here, and
		// the catch leaves the page switch unaffected.
		try {
			((FragmentSelectedListener) askFragments.get(1))
					.fragmentSelected(null);
		} catch (Exception e) {
		}
	}

	/**
	 * Same logic as selectAskTab1, applied to the right tab's labels and underline.
	 */
	private void selectZzTab1() {
		zzTab1.setTextColor(getResources().getColor(R.color.black));
		zzTab2.setTextColor(getResources().getColor(R.color.gray));

		Animation animation = null;
		if (crtZzIndex != 0) {
			if (crtZzIndex == 1) {
				animation = new TranslateAnimation(pos_one_zz, 0, 0, 0);
			}
			crtZzIndex = 0;
			animation.setFillAfter(true);
			animation.setDuration(300);
			zzLine.startAnimation(animation);
		}
	}

	/**
	 * Same logic as selectAskTab2, for the right tab. It then notifies the right pager's second
	 * fragment.
	 */
	private void selectZzTab2() {
		zzTab1.setTextColor(getResources().getColor(R.color.gray));
		zzTab2.setTextColor(getResources().getColor(R.color.black));

		Animation animation = null;
		if (crtZzIndex != 1) {
			if (crtZzIndex == 0) {
				animation = new TranslateAnimation(0, pos_one_zz, 0, 0);
			}
			crtZzIndex = 1;
			animation.setFillAfter(true);
			animation.setDuration(300);
			zzLine.startAnimation(animation);
		}

		try {
			((FragmentSelectedListener) zzFragments.get(1))
					.fragmentSelected(null);
		} catch (Exception e) {
		}
	}

	/**
	 * Lets other code ask the right pager's second fragment to reload. If the right tab was never
	 * opened, the list is empty, so get(1) throws and the catch makes the call do nothing.
	 */
	public void reloadExamineOverData() {
		try {
			((OrderReloadListener) zzFragments.get(1)).reloadData();
		} catch (Exception e) {
		}
	}
}
