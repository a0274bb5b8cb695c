/*
 * Shows a company's details and its postings as two swipeable pages with clickable tab labels and
 * a sliding underline. The memId and memName intent extras go into one Bundle given to both
 * fragments, which the pager adapter receives in list order: detail page first, postings second.
 * Tab clicks only move the pager; onPageSelected then recolors the labels, slides the underline
 * and, for the second page, notifies that fragment. crtTabIndex records which tab the underline
 * sits under, so a repeated selection does not animate again.
 */
package telnonia.com.cn.myresume;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.adapter.WhoSeeMeDetailAdapter;
import telnonia.com.cn.fragment.AllOccupationFragment;
import telnonia.com.cn.fragment.CompanyDetailFragment;
import telnonia.com.cn.listener.FragmentSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class WhoSeeMeDetail extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	private TextView titleTv;
	private ImageView backBtn;
	private ViewPager viewPager;
	private List<Fragment> fragments;
	private WhoSeeMeDetailAdapter pagerAdapter;
	private Fragment allOccupationFragment;
	private Fragment companyDetailFragment;
	private ImageView titleLine;
	/**
	 * Starts at 0, matching the underline's initial place under the first tab.
	 */
	private int crtTabIndex = 0;
	/**
	 * Underline travel distance in pixels: half the screen width.
	 */
	private int posOne;
	private String memId;
	private String memName;
	private TextView tab1, tab2;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.who_see_me_detail_layout);
		initView();
		// initView runs first so the tab views and the underline exist before the pager and its
		// listener are set.
		initData();
	}

	private void initView() {
		backBtn = (ImageView) findViewById(R.id.interview_title_leftimg);
		titleTv = (TextView) findViewById(R.id.interview_title_textview);
		titleTv.setText("企业信息");
		titleLine = (ImageView) findViewById(R.id.title_line);
		viewPager = (ViewPager) findViewById(R.id.pager);

		backBtn.setOnClickListener(this);

		initTitleLine();
	}

	private void initData() {
		try {
			// getStringExtra gives null for a missing extra, and that null is put into the
			// fragments' arguments unchanged.
			memId = getIntent().getStringExtra("memId");
			memName = getIntent().getStringExtra("memName");
		} catch (Exception e) {
		}
		fragments = new ArrayList<Fragment>();
		companyDetailFragment = new CompanyDetailFragment();
		allOccupationFragment = new AllOccupationFragment();
		Bundle bundle = new Bundle();
		bundle.putString("memId", memId);
		bundle.putString("memName", memName);
		companyDetailFragment.setArguments(bundle);
		allOccupationFragment.setArguments(bundle);
		fragments.add(companyDetailFragment);
		fragments.add(allOccupationFragment);
		pagerAdapter = new WhoSeeMeDetailAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab1:
			viewPager.setCurrentItem(0);
			break;
		case R.id.tab2:
			viewPager.setCurrentItem(1);
			break;
		case R.id.interview_title_leftimg:
			finish();
		default:
			break;
		}
	}

	private void initTitleLine() {
		titleLine = (ImageView) findViewById(R.id.title_line);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleLine.getLayoutParams();
		// The underline spans one of the two tabs; on a 1080 px wide screen it is 540 px wide and
		// moves 540 px between tabs.
		params.width = (int) (screenW / 2.0);
		titleLine.setLayoutParams(params);
		posOne = (int) (screenW / 2.0);
		tab1 = (TextView) findViewById(R.id.tab1);
		tab2 = (TextView) findViewById(R.id.tab2);

		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			selectTab1();
			break;
		case 1:
			selectTab2();
			break;
		default:
			break;
		}
	}

	private void selectTab1() {
		tab1.setTextColor(getResources().getColor(R.color.common_top_bar_bg_color));
		tab2.setTextColor(getResources().getColor(R.color.black_text_new));
		if (crtTabIndex == 0) {
			return;
		}
		// Slides from posOne back to 0; setFillAfter keeps the line drawn at the end position,
		// because the animation does not change the view's layout.
		Animation animation = new TranslateAnimation(posOne, 0, 0, 0);
		crtTabIndex = 0;
		animation.setFillAfter(true);
		animation.setDuration(300);
		titleLine.startAnimation(animation);
	}

	private void selectTab2() {
		tab1.setTextColor(getResources().getColor(R.color.black_text_new));
		tab2.setTextColor(getResources().getColor(R.color.common_top_bar_bg_color));
		if (crtTabIndex != 1) {
			Animation animation = new TranslateAnimation(0, posOne, 0, 0);
			crtTabIndex = 1;
			animation.setFillAfter(true);
			animation.setDuration(300);
			titleLine.startAnimation(animation);
		}
		// Every selection of the second page calls fragmentSelected with null; any exception,
		// including a failed cast, is swallowed.
		try {
			((FragmentSelectedListener) fragments.get(1)).fragmentSelected(null);
		} catch (Exception e) {

		}
	}

}
