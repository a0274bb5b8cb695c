/*
 * Shows four order pages for phone consultations in a ViewPager. Each page has a tab with a label
 * and a count. The indicator under the tabs is a quarter of the screen wide. The counts come from
 * a DoctorInfoDetail passed as the "detail" intent extra. Selecting a page by swipe or tap reaches
 * onPageSelected, and the matching selectTab method does three things: it colours that label black
 * and the others grey, slides the indicator from the tab stored in crtTabIndex and notifies the
 * page's fragment.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.adapter.OrderManageAdapter;
import telnonia.com.cn.bean.DoctorInfoDetail;
import telnonia.com.cn.fragment.OrderAskCancelFragment;
import telnonia.com.cn.fragment.OrderAskOverFragment;
import telnonia.com.cn.fragment.OrderWaitAskFragment;
import telnonia.com.cn.fragment.OrderWaitPayFragment;
import telnonia.com.cn.listener.FragmentSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生信息(电话咨询) 订单管理
 */
public class DoctorPhoneAskOrderActivity extends FragmentActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	private Button backBtn;
	private TextView titleTv;
	private ImageView titleLine;
	private LinearLayout tab1, tab2, tab3, tab4;
	private TextView tabTx1, tabTx2, tabTx3, tabTx4;
	private TextView countTv1, countTv2, countTv3, countTv4;
	private ViewPager viewPager;
	private OrderManageAdapter fragAdapter;
	private List<Fragment> fragments;
	private int lineWd;
	/**
	 * Left offsets in pixels of the second, third and fourth tabs, each a multiple of a quarter of
	 * the screen width.
	 */
	private int posOne, posTwo, posThree;
	/**
	 * Tab where the indicator rests; the select methods use it as the start of the slide.
	 */
	private int crtTabIndex = 0;
	private DoctorInfoDetail doctorInfoDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_phone_ask_order_lay);
		initView();
		initData();
	}

	private void initView() {
		backBtn = (Button) findViewById(R.id.top_bar_back_btn);
		titleTv = (TextView) findViewById(R.id.activity_title);
		titleLine = (ImageView) findViewById(R.id.line);
		titleTv.setText(getString(R.string.ask_order));
		viewPager = (ViewPager) findViewById(R.id.pager);

		backBtn.setOnClickListener(this);
		viewPager.setOnPageChangeListener(this);
		// initLineWidth also looks up the tab and count views, so it must run before initData
		// writes the counts.
		initLineWidth();
	}

	private void initData() {
		fragments = new ArrayList<Fragment>();
		fragments.add(new OrderWaitPayFragment());
		fragments.add(new OrderWaitAskFragment());
		fragments.add(new OrderAskOverFragment());
		fragments.add(new OrderAskCancelFragment());
		fragAdapter = new OrderManageAdapter(getSupportFragmentManager(),
				fragments);
		viewPager.setAdapter(fragAdapter);
		viewPager.setCurrentItem(0);
		// A limit of 3 covers the other three pages, so all four fragments stay alive.
		viewPager.setOffscreenPageLimit(3);

		// If the extra is missing or of another type, the exception is swallowed and the counts
		// keep their layout text.
		try {
			doctorInfoDetail = (DoctorInfoDetail) getIntent()
					.getSerializableExtra("detail");
		} catch (Exception e) {

		}
		if (doctorInfoDetail != null) {
			// Count mapping as written: tab 1 uses OrderTelNum1, tab 2 uses OrderTelNum2, tab 3
			// uses OrderTelNum4 and tab 4 uses OrderTelNum3.
			countTv1.setText(doctorInfoDetail.getOrderTelNum1());
			countTv2.setText(doctorInfoDetail.getOrderTelNum2());
			countTv3.setText(doctorInfoDetail.getOrderTelNum4());
			countTv4.setText(doctorInfoDetail.getOrderTelNum3());
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_bar_back_btn:
			finish();
			break;
		case R.id.tab1:
			viewPager.setCurrentItem(0);
			break;
		case R.id.tab2:
			viewPager.setCurrentItem(1);
			break;
		case R.id.tab3:
			viewPager.setCurrentItem(2);
			break;
		case R.id.tab4:
			viewPager.setCurrentItem(3);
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
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			selectTab1();
			break;
		case 1:
			selectTab2();
			break;
		case 2:
			selectTab3();
			break;
		case 3:
			selectTab4();
			break;
		}
	}

	private void initLineWidth() {
		lineWd = titleLine.getLayoutParams().width;
		DisplayMetrics dM = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dM);
		int screenW = dM.widthPixels;

		android.widget.RelativeLayout.LayoutParams
		params = (RelativeLayout.LayoutParams) titleLine.getLayoutParams();
		// Example: a screen 1080 pixels wide gives an indicator 270 pixels wide.
		params.width = (int) (screenW / 4.0);
		titleLine.setLayoutParams(params);

		// For a 1080-pixel screen the offsets are 270, 540 and 810.
		posOne = (int) (screenW / 4.0);
		posTwo = posOne * 2;
		posThree = posOne * 3;

		tab1 = (LinearLayout) findViewById(R.id.tab1);
		tab2 = (LinearLayout) findViewById(R.id.tab2);
		tab3 = (LinearLayout) findViewById(R.id.tab3);
		tab4 = (LinearLayout) findViewById(R.id.tab4);
		tabTx1 = (TextView) findViewById(R.id.tab1_txt);
		tabTx2 = (TextView) findViewById(R.id.tab2_txt);
		tabTx3 = (TextView) findViewById(R.id.tab3_txt);
		tabTx4 = (TextView) findViewById(R.id.tab4_txt);
		countTv1 = (TextView) findViewById(R.id.tab1_count);
		countTv2 = (TextView) findViewById(R.id.tab2_count);
		countTv3 = (TextView) findViewById(R.id.tab3_count);
		countTv4 = (TextView) findViewById(R.id.tab4_count);
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		tab3.setOnClickListener(this);
		tab4.setOnClickListener(this);
	}

	private void selectTab1() {
		tabTx1.setTextColor(getResources().getColor(R.color.black));
		tabTx2.setTextColor(getResources().getColor(R.color.gray));
		tabTx3.setTextColor(getResources().getColor(R.color.gray));
		tabTx4.setTextColor(getResources().getColor(R.color.gray));

		Animation animation = null;

		// The start point is the previous tab's offset; coming from index 2, the slide runs from
		// posTwo (540) to 0.
		if (crtTabIndex != 0) {
			if (crtTabIndex == 1) {
				animation = new TranslateAnimation(posOne, 0, 0, 0);
			} else if (crtTabIndex == 2) {
				animation = new TranslateAnimation(posTwo, 0, 0, 0);
			} else if (crtTabIndex == 3) {
				animation = new TranslateAnimation(posThree, 0, 0, 0);
			}
			// Updated before the animation starts, so the next selection slides from this tab.
			crtTabIndex = 0;
			animation.setFillAfter(true);
			animation.setDuration(300);
			titleLine.startAnimation(animation);
		}
		// The fragment is notified with a null argument; any exception from the cast or the call
		// is swallowed.
		try {
			((FragmentSelectedListener) fragments.get(0))
					.fragmentSelected(null);
		} catch (Exception e) {

		}
	}

	private void selectTab2() {
		tabTx1.setTextColor(getResources().getColor(R.color.gray));
		tabTx2.setTextColor(getResources().getColor(R.color.black));
		tabTx3.setTextColor(getResources().getColor(R.color.gray));
		tabTx4.setTextColor(getResources().getColor(R.color.gray));

		Animation animation = null;
		// From any other tab, the indicator slides to posOne.
		if (crtTabIndex != 1) {
			if (crtTabIndex == 0) {
				animation = new TranslateAnimation(0, posOne, 0, 0);
			} else if (crtTabIndex == 2) {
				animation = new TranslateAnimation(posTwo, posOne, 0, 0);
			} else if (crtTabIndex == 3) {
				animation = new TranslateAnimation(posThree, posOne, 0, 0);
			}
			crtTabIndex = 1;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			titleLine.startAnimation(animation);
		}
		try {
			((FragmentSelectedListener) fragments.get(1))
					.fragmentSelected(null);
		} catch (Exception e) {

		}
	}

	private void selectTab3() {
		tabTx1.setTextColor(getResources().getColor(R.color.gray));
		tabTx2.setTextColor(getResources().getColor(R.color.gray));
		tabTx3.setTextColor(getResources().getColor(R.color.black));
		tabTx4.setTextColor(getResources().getColor(R.color.gray));

		Animation animation = null;

		// From index 1, the slide runs from posOne to posTwo (270 to 540 on a 1080-pixel screen).
		if (crtTabIndex != 2) {
			if (crtTabIndex == 0) {
				animation = new TranslateAnimation(0, posTwo, 0, 0);
			} else if (crtTabIndex == 1) {
				animation = new TranslateAnimation(posOne, posTwo, 0, 0);
			} else if (crtTabIndex == 3) {
				animation = new TranslateAnimation(posThree, posTwo, 0, 0);
			}

			crtTabIndex = 2;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			titleLine.startAnimation(animation);
		}
		try {
			((FragmentSelectedListener) fragments.get(2))
					.fragmentSelected(null);
		} catch (Exception e) {

		}
	}

	private void selectTab4() {
		tabTx1.setTextColor(getResources().getColor(R.color.gray));
		tabTx2.setTextColor(getResources().getColor(R.color.gray));
		tabTx3.setTextColor(getResources().getColor(R.color.gray));
		tabTx4.setTextColor(getResources().getColor(R.color.black));

		Animation animation = null;

		// From index 0, the slide runs from 0 to posThree (810 on a 1080-pixel screen).
		if (crtTabIndex != 3) {
			if (crtTabIndex == 0) {
				animation = new TranslateAnimation(0, posThree, 0, 0);
			} else if (crtTabIndex == 1) {
				animation = new TranslateAnimation(posOne, posThree, 0, 0);
			} else if (crtTabIndex == 2) {
				animation = new TranslateAnimation(posTwo, posThree, 0, 0);
			}

			crtTabIndex = 3;
			animation.setFillAfter(true);
			animation.setDuration(300);
			titleLine.startAnimation(animation);
		}
		// Notifies the fourth fragment in the same way as the other tabs.
		try {
			((FragmentSelectedListener) fragments.get(3))
					.fragmentSelected(null);
		} catch (Exception e) {

		}
	}
}
