/*
 * Shows two swipeable pages, a service-time page and a service-cost page, with two tab labels
 * above them and a marker line that slides under the selected tab. initView finds the title bar
 * and pager and sizes the marker, then initData builds the two fragments and attaches the adapter
 * and page listener. A tab tap only moves the pager. The pager's onPageSelected callback then
 * recolors the labels and animates the marker, so swipes and taps take the same path. crtTabIndex
 * records which tab the marker currently sits under.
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
import telnonia.com.cn.fragment.AskServiceCostFragment;
import telnonia.com.cn.fragment.AskServiceTimeFragment;
import telnonia.com.cn.listener.FragmentSelectedListener;

import java.util.ArrayList;
import java.util.List;

// 医生问答——>医生咨询
public class DoctorPhoneAskingActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	
	/**
	 * Order matters: position 0 is the time page and position 1 the cost page, matching tab1, tab2
	 * and the cases in onPageSelected.
	 */
	private List<Fragment> fragments;
	private OrderManageAdapter pagerAdapter;
	
	private ViewPager viewPager;
	private ImageView tabLine;
	private int tabLineWidth;
	private TextView tab1, tab2;
	/**
	 * Holds half the screen width in pixels; the marker translates between 0 and this value.
	 */
	private int posOne;//偏移量
	/**
	 * Starts at 0 because the pager opens on page 0; selectTab1 and selectTab2 read it to skip the
	 * animation when the marker is already in place.
	 */
	private int crtTabIndex = 0;//当前tab页marker
	private int offset;
	
	private Button backBtn;
	private TextView titleTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_phone_asking_activity);
		initView();
		initData();
	}
	
	/**
	 * 初始化view
	 */
	private void initView() {
		backBtn = (Button) findViewById(R.id.top_bar_back_btn);
		backBtn.setOnClickListener(this);
		titleTv = (TextView) findViewById(R.id.activity_title);
		titleTv.setText(getString(R.string.doctor_phone_ask));
		viewPager = (ViewPager) findViewById(R.id.phone_ask_pager);
		initLineWidth();
	}
	
	/**
	 * 初始化动画marker宽度
	 */
	private void initLineWidth() {
		tabLine = (ImageView) findViewById(R.id.ask_line);
		// Read before the width is overwritten below, so offset is based on the width set in the
		// layout file.
		tabLineWidth = tabLine.getLayoutParams().width;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabLine.getLayoutParams();
		// Example: on a 1080-pixel-wide screen the marker becomes 540 pixels, one tab wide, and
		// posOne is 540, so the marker's left edge moves between 0 and 540.
		params.width = (int)(screenW / 2.0);
		tabLine.setLayoutParams(params);
		this.offset = (int)((screenW / 2.0 - this.tabLineWidth) / 2.0);
		this.posOne = (int)(screenW / 2.0);
		
		tab1 = (TextView) findViewById(R.id.ask_tab1);
		tab2 = (TextView) findViewById(R.id.ask_tab2);
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		fragments = new ArrayList<Fragment>();
		fragments.add(new AskServiceTimeFragment());
		fragments.add(new AskServiceCostFragment());
		
		pagerAdapter = new OrderManageAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(this);//注意这个的使用  
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back_btn:
			this.finish();
			break;
		case R.id.ask_tab1:
			this.viewPager.setCurrentItem(0);
			break;
		case R.id.ask_tab2:
			this.viewPager.setCurrentItem(1);
			break;
		}
	}
	
	// ViewPager partners
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Any position other than 0 or 1 is ignored; initData gives the adapter exactly two
		// fragments.
		switch(position) {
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
		switch (this.crtTabIndex) {
		case 0:
			break;
		case 1:
			// setFillAfter keeps the marker at the animation's end point, because a
			// TranslateAnimation moves only the drawing and not the view's layout position, which
			// stays at 0.
			animation = new TranslateAnimation(posOne, 0, 0, 0);
			this.crtTabIndex = 0;
			animation.setFillAfter(true);
			animation.setDuration(300);
			this.tabLine.startAnimation(animation);
			break;
		}
	}
	
	private void selectTab2() {
		tab1.setTextColor(getResources().getColor(R.color.gray));
		tab2.setTextColor(getResources().getColor(R.color.black));
		Animation animation = null;
		switch (this.crtTabIndex) {
		case 0:
			animation = new TranslateAnimation(0, posOne, 0, 0);
			this.crtTabIndex = 1;
			animation.setFillAfter(true);
			animation.setDuration(300);
			this.tabLine.startAnimation(animation);
			break;
		case 1:
			break;
		}
		// Runs on every selection of the second page, even when the marker was already there. It
		// passes null, and if that fragment is not a FragmentSelectedListener the cast throws, the
		// exception is dropped, and the tab still switches.
		try {
			((FragmentSelectedListener) fragments.get(1)).fragmentSelected(null);
		} catch (Exception e) {}
	}
	
}
