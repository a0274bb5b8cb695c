/*
 * Hosts a two-page ViewPager under two text tabs, with an underline indicator that slides between
 * the halves of the screen. initLineWidth sizes the indicator to half the screen width and
 * computes its offset. A swipe or a tab tap reaches onPageSelected. That call recolours the tabs,
 * animates the indicator from crtTabIndex to the new tab and tells the page's fragment it was
 * selected.
 */
package telnonia.com.cn.newversion;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.adapter.OrderManageAdapter;
import telnonia.com.cn.fragment.DocPersMySerViceFragment;
import telnonia.com.cn.fragment.DocPersServiceTimeFragment;
import telnonia.com.cn.listener.FragmentSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 新版本外网_医生个人中心
 */
public class DoctorPersonal2Activity extends FragmentActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	private Button backBtn;
	private TextView titleTv;
	private ViewPager viewPager;
	private TextView tab1, tab2;
	private ImageView tabLine;
	private int tabLineWidth;
	private int posOne, posTwo, posThree;
	private List<Fragment> fragments;
	private OrderManageAdapter pagerAdapter;
	/**
	 * Tab index where the indicator currently rests; the select methods read it as the animation
	 * start and then update it.
	 */
	private int crtTabIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_personal2_activity);
		initView();
		initData();
	}

	private void initView() {
		backBtn = (Button) findViewById(R.id.top_bar_back_btn);
		titleTv = (TextView) findViewById(R.id.activity_title);
		viewPager = (ViewPager) findViewById(R.id.doc_pers_pager);
		titleTv.setText(getString(R.string.doctor_personal));
		backBtn.setOnClickListener(this);

		initLineWidth();
	}

	private void initData() {
		fragments = new ArrayList<Fragment>();
		fragments.add(new DocPersMySerViceFragment());
		fragments.add(new DocPersServiceTimeFragment());
		pagerAdapter = new OrderManageAdapter(getSupportFragmentManager(),
				fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		// A limit of 3 exceeds the single other page, so both fragments stay attached while the
		// user swipes.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setCurrentItem(0);
	}

	private void initLineWidth() {
		tabLine = (ImageView) findViewById(R.id.doc_pers_line);
		tabLineWidth = tabLine.getLayoutParams().width;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		android.widget.RelativeLayout.LayoutParams
		params = (RelativeLayout.LayoutParams) tabLine.getLayoutParams();
		// Example: a screen 1080 pixels wide gives a 540-pixel indicator.
		params.width = (int) (screenW / 2.0);
		tabLine.setLayoutParams(params);

		// Left offset of the second tab (540 for a 1080-pixel screen).
		posOne = (int) (screenW / 2.0);
		posTwo = posOne * 2;

		// The tabs are looked up here during initView, before initData sets the adapter, so they
		// exist before any page selection.
		tab1 = (TextView) findViewById(R.id.doc_pers_tab1);
		tab2 = (TextView) findViewById(R.id.doc_pers_tab2);
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_bar_back_btn:
			finish();
			break;
		case R.id.doc_pers_tab1:
			viewPager.setCurrentItem(0);
			break;
		case R.id.doc_pers_tab2:
			viewPager.setCurrentItem(1);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Handles both swipes and tab taps, since onClick only changes the current item.
	 */
	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			selectTab1();
			break;
		case 1:
			selectTab2();
			break;
		}
	}

	private void selectTab1() {
		tab1.setTextColor(getResources().getColor(R.color.black));
		tab2.setTextColor(getResources().getColor(R.color.gray));

		Animation animation = null;

		// The indicator moves only when the tab changes; reselecting the same tab just recolours
		// and notifies.
		if (crtTabIndex != 0) {
			if (crtTabIndex == 1) {
				// Slides back from posOne to 0; setFillAfter keeps the indicator at the end
				// position after the animation.
				animation = new TranslateAnimation(posOne, 0, 0, 0);
			}
			crtTabIndex = 0;
			animation.setFillAfter(true);
			animation.setDuration(300);
			tabLine.startAnimation(animation);
		}
		// The fragment is notified with a null argument; any exception, such as a failed cast, is
		// swallowed.
		try {
			((FragmentSelectedListener) fragments.get(0))
					.fragmentSelected(null);
		} catch (Exception e) {

		}
	}

	private void selectTab2() {
		tab1.setTextColor(getResources().getColor(R.color.gray));
		tab2.setTextColor(getResources().getColor(R.color.black));

		Animation animation = null;
		if (crtTabIndex != 1) {
			if (crtTabIndex == 0) {
				// Mirror of selectTab1: slides from 0 to posOne.
				animation = new TranslateAnimation(0, posOne, 0, 0);
			}
			crtTabIndex = 1;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			tabLine.startAnimation(animation);
		}
		try {
			((FragmentSelectedListener) fragments.get(1))
					.fragmentSelected(null);
		} catch (Exception e) {

		}
	}

	/**
	 * Lets other code switch pages; a change then goes through onPageSelected like a tap.
	 */
	public void setCurrentPage(int i) {
		viewPager.setCurrentItem(i);
	}
}
