/*
 * Shows a doctor's orders on three swipeable pages (waiting for review, not passed, finished),
 * each backed by its own fragment in a ViewPager. Tapping a tab header only moves the pager; the
 * pager's onPageSelected callback then recolours the headers, slides the underline image and
 * notifies that page's fragment. Order counts for the three headers come from a serialized
 * "detail" extra on the launching intent. crtTabIndex is shared state between the three selectTab
 * methods and records where the underline was last animated to.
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
import telnonia.com.cn.fragment.OrderExamineNoPassFragment;
import telnonia.com.cn.fragment.OrderExamineOverFragment;
import telnonia.com.cn.fragment.OrderWaitExamineFragment;
import telnonia.com.cn.listener.FragmentSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class DoctorZzOrderActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	
	private Button backBtn;
	private TextView titleTv;
	private ViewPager viewPager;
	private OrderManageAdapter fragAdapter;
	private List<Fragment> fragments;
	/**
	 * Starts at 0 to match the pager's initial page; it changes only inside the selectTab methods,
	 * and only when an animation is actually started.
	 */
	private int crtTabIndex = 0;
	private ImageView titleLine;    //选择项
	/**
	 * Read in initTitleLine before the width is overwritten, so it keeps the width declared in the
	 * layout rather than the computed one.
	 */
	private int lineWd;     //titleLine宽度
	/**
	 * Pixel offset of the second tab's left edge from the first; posTwo is twice this.
	 */
	private int posOne;     //第二项的位置
	private int posTwo;     //第三项的位置
	private LinearLayout tab1;
	private LinearLayout tab2;
	private LinearLayout tab3;
	private TextView tabTx1;
	private TextView tabTx2;
	private TextView tabTx3;
	private TextView countTv1;
	private TextView countTv2;
	private TextView countTv3;
	private DoctorInfoDetail doctorInfoDetail;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_zz_order_lay);
		
		// initView must run first because initTitleLine binds the count TextViews that initData
		// writes to.
		initView();
		initData();
	}
	
	private void initView() {
		backBtn = (Button) findViewById(R.id.top_bar_back_btn);
		titleTv = (TextView) findViewById(R.id.activity_title);
		viewPager = (ViewPager) findViewById(R.id.zz_pager);
		
		titleTv.setText(getString(R.string.zz_order));
		backBtn.setOnClickListener(this);
		viewPager.setOnPageChangeListener(this);
		initTitleLine();
	}
	
	private void initData() {
		fragments = new ArrayList<Fragment>();
		// List order fixes the page index: 0, 1 and 2 here are the indices used by onClick and
		// onPageSelected.
		fragments.add(new OrderWaitExamineFragment());   //待审核
		fragments.add(new OrderExamineNoPassFragment());   //未通过
		fragments.add(new OrderExamineOverFragment());   //已完成
		
		fragAdapter = new OrderManageAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(fragAdapter);
		viewPager.setCurrentItem(0);
		// A limit of 2 keeps both non-visible pages alive, so none of the three fragments is torn
		// down while switching tabs.
		viewPager.setOffscreenPageLimit(2);
		
		// Any failure reading the extra leaves doctorInfoDetail null, and the count views keep
		// whatever text the layout gave them.
		try {
			doctorInfoDetail = (DoctorInfoDetail) getIntent().getSerializableExtra("detail");
		} catch (Exception e) {
		}
		if (doctorInfoDetail != null) {
			countTv1.setText(doctorInfoDetail.getOrderZzNum1()); //待审核
			countTv2.setText(doctorInfoDetail.getOrderZzNum3()); //未通过
			countTv3.setText(doctorInfoDetail.getOrderZzNum4()); //已完成
		}
	}

	@Override
	public void onClick(View v) {
		// Tab taps only change the pager page; colours, underline and fragment notification follow
		// through onPageSelected.
		switch (v.getId()) {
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
		// Positions outside 0 to 2 fall through with no effect.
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
		}
	}
	
	private void initTitleLine() {
		titleLine = (ImageView) findViewById(R.id.zz_line);
		// Captured before the width is replaced with a third of the screen below.
		lineWd = titleLine.getLayoutParams().width;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		RelativeLayout.LayoutParams pa = (RelativeLayout.LayoutParams) titleLine.getLayoutParams();
		// Each tab gets a third of the screen: on a 1080 px wide display the line is 360 px wide,
		// posOne is 360 and posTwo is 720; the int cast truncates any remainder.
		pa.width = (int) (screenW / 3.0);
		titleLine.setLayoutParams(pa);
		posOne = (int) (screenW / 3.0);
		posTwo = posOne * 2;

		tab1 = (LinearLayout) findViewById(R.id.tab1);
		tab2 = (LinearLayout) findViewById(R.id.tab2);
		tab3 = (LinearLayout) findViewById(R.id.tab3);
		tabTx1 = (TextView) findViewById(R.id.tab1_txt);
		tabTx2 = (TextView) findViewById(R.id.tab2_txt);
		tabTx3 = (TextView) findViewById(R.id.tab3_txt);
		countTv1 = (TextView) findViewById(R.id.tab1_count);
		countTv2 = (TextView) findViewById(R.id.tab2_count);
		countTv3 = (TextView) findViewById(R.id.tab3_count);
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		tab3.setOnClickListener(this);
	}
	
	private void selectTab1() {
		tabTx1.setTextColor(getResources().getColor(R.color.black));
		tabTx2.setTextColor(getResources().getColor(R.color.gray));
		tabTx3.setTextColor(getResources().getColor(R.color.gray));
		
		// TranslateAnimation offsets are relative to the line's laid-out position at the first
		// tab, so sliding back means animating from the current tab's offset to 0. ani stays null
		// when the underline is already here, so no animation runs.
		Animation ani = null;
		switch (crtTabIndex) {
		case 0:
			break;
		case 1:
			ani = new TranslateAnimation(posOne, 0, 0, 0);
			break;
		case 2:
			ani = new TranslateAnimation(posTwo, 0, 0, 0);
			break;
		}
		if (ani != null) {
			crtTabIndex = 0;
			// The animation never moves the view's layout, so fill-after is what keeps the line
			// drawn at its end offset; the next animation starts from the offset implied by
			// crtTabIndex.
			ani.setFillAfter(true);
			ani.setDuration(300);
			titleLine.startAnimation(ani);
		}
		
		// The fragment is told it was selected with a null argument; if it does not implement
		// FragmentSelectedListener, the cast fails and the exception is swallowed.
		try {
			((FragmentSelectedListener) fragments.get(0)).fragmentSelected(null);
		} catch (Exception e) {

		}
	}
	
	private void selectTab2() {
		tabTx1.setTextColor(getResources().getColor(R.color.gray));
		tabTx2.setTextColor(getResources().getColor(R.color.black));
		tabTx3.setTextColor(getResources().getColor(R.color.gray));
		
		Animation ani = null;
		switch (crtTabIndex) {
		case 0:
			// From the first tab (offset 0) slide right to posOne.
			ani = new TranslateAnimation(0, posOne, 0, 0);
			break;
		case 1:
			break;
		case 2:
			ani = new TranslateAnimation(posTwo, posOne, 0, 0);
			break;
		}
		if (ani != null) {
			crtTabIndex = 1;
			ani.setFillAfter(true);
			ani.setDuration(300);
			titleLine.startAnimation(ani);
		}
		
		try {
			((FragmentSelectedListener) fragments.get(1)).fragmentSelected(null);
		} catch (Exception e) {

		}
	}
	
	private void selectTab3() {
		tabTx1.setTextColor(getResources().getColor(R.color.gray));
		tabTx2.setTextColor(getResources().getColor(R.color.gray));
		tabTx3.setTextColor(getResources().getColor(R.color.black));
		
		Animation ani = null;
		switch (crtTabIndex) {
		case 0:
			// From the first tab slide straight to posTwo, e.g. 0 to 720 px on a 1080 px screen.
			ani = new TranslateAnimation(0, posTwo, 0, 0);
			break;
		case 1:
			ani = new TranslateAnimation(posOne, posTwo, 0, 0);
			break;
		case 2:
			break;
		}
		if (ani != null) {
			crtTabIndex = 2;
			ani.setFillAfter(true);
			ani.setDuration(300);
			titleLine.startAnimation(ani);
		}
		
		try {
			((FragmentSelectedListener) fragments.get(2)).fragmentSelected(null);
		} catch (Exception e) {

		}
	}
	
}
