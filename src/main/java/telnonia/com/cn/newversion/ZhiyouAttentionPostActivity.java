/*
 * Shows a person's topics and replies as two ViewPager pages, with the person taken from the
 * intent. Both fragments receive one Bundle holding personId and personType. Tab clicks only
 * change the pager page. onPageSelected then recolors the tab labels and slides the underline
 * image between x = 0 and x = posOne, and crtTabIndex records where the underline currently rests.
 * Selecting the second page also notifies the reply fragment through FragmentSelectedListener.
 */
package telnonia.com.cn.newversion;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.adapter.FragmentsPagerAdapter;
import telnonia.com.cn.fragment.ZhiyouAttentionReplyFrg;
import telnonia.com.cn.fragment.ZhiyouAttentionTopicFrag;
import telnonia.com.cn.listener.FragmentSelectedListener;
import telnonia.com.cn.ui.base.BaseFragmentActivity;
import telnonia.com.cn.util.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 我关注的话题和 我关注的回复
 */
public class ZhiyouAttentionPostActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener  {

	private TextView tab1, tab2;
	/**
	 * Starts at 0 to match the pager's initial page and the underline's unshifted position.
	 */
	private int crtTabIndex = 0;
	private ImageView titleLine;
	private int lineWd, posOne;
	private FragmentsPagerAdapter adapter;
	private ViewPager pager;
	private List<Fragment> fragments;
	private Fragment topicFragment, replyFragment;
	private String personId = "", personType = "";
	// 记录是否自己
	private String isMe = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhiyou_attention_post_layout);
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.top_bar_back_btn:
				finish();
				break;
			// Clicks only move the pager; colors and the underline change through onPageSelected.
			case R.id.tab1:
				pager.setCurrentItem(0);
				break;
			case R.id.tab2:
				pager.setCurrentItem(1);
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
		}
	}

	private void init() {
		try {
			personId = getIntent().getStringExtra("personId");
			personType = getIntent().getStringExtra("personType");
			isMe = getIntent().getStringExtra("isMe");
		} catch (Exception e) {
			L.e(e.toString());
		}
		findViewById(R.id.top_bar_back_btn).setOnClickListener(this);
		pager = (ViewPager) findViewById(R.id.pager);
		initTitleLine();
		if ("1".equals(isMe)) {
			((TextView) findViewById(R.id.activity_title)).setText(getString(R.string.my_posts));
		} else {
			((TextView) findViewById(R.id.activity_title)).setText(getString(R.string.his_posts));
		}
		fragments = new ArrayList<Fragment>();
		topicFragment = new ZhiyouAttentionTopicFrag();
		replyFragment = new ZhiyouAttentionReplyFrg();
		// One Bundle instance is shared as the arguments of both fragments.
		Bundle bundle = new Bundle();
		bundle.putString("personId", personId);
		bundle.putString("personType", personType);
		topicFragment.setArguments(bundle);
		replyFragment.setArguments(bundle);
		fragments.add(topicFragment);
		fragments.add(replyFragment);
		adapter = new FragmentsPagerAdapter(getSupportFragmentManager(), fragments);
		pager.setAdapter(adapter);
		// Set after the adapter, so every page change from then on, by swipe or by tab click,
		// updates the tab UI.
		pager.setOnPageChangeListener(this);
	}

	private void initTitleLine() {
		titleLine = (ImageView) findViewById(R.id.zz_line);
		lineWd = titleLine.getLayoutParams().width;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleLine
				.getLayoutParams();
		// The underline is half the screen wide, and posOne equals that width. On a 1080 px wide
		// screen both are 540, so the slide moves exactly one tab.
		params.width = (int) (screenW / 2.0);
		titleLine.setLayoutParams(params);
		posOne = (int) (screenW / 2.0);
		tab1 = (TextView) findViewById(R.id.tab1);
		tab2 = (TextView) findViewById(R.id.tab2);
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		// When isMe is not "1", the tab labels keep the texts from the layout.
		if ("1".equals(isMe)) {
			tab1.setText(getString(R.string.my_topic));
			tab2.setText(getString(R.string.my_reply));
		}
	}

	private void selectTab1() {
		tab1.setTextColor(getResources().getColor(R.color.text_green));
		tab2.setTextColor(getResources().getColor(R.color.text_gray));
		Animation animation = null;
		// It animates only when the tab actually changes. setFillAfter keeps the underline at its
		// end point, because a TranslateAnimation does not move the view's layout position.
		if (crtTabIndex != 0) {
			if (crtTabIndex == 1) {
				animation = new TranslateAnimation(posOne, 0, 0, 0);
			}
			crtTabIndex = 0;
			animation.setFillAfter(true);
			animation.setDuration(300);
			titleLine.startAnimation(animation);
		}
	}

	private void selectTab2() {
		tab1.setTextColor(getResources().getColor(R.color.text_gray));
		tab2.setTextColor(getResources().getColor(R.color.text_green));
		Animation animation = null;
		if (crtTabIndex != 1) {
			if (crtTabIndex == 0) {
				animation = new TranslateAnimation(0, posOne, 0, 0);
			}
			crtTabIndex = 1;
			animation.setFillAfter(true);
			animation.setDuration(300);
			titleLine.startAnimation(animation);
		}
		// Runs on every selection of the second tab, even when it was already current, and passes
		// null. Any exception, such as that fragment not implementing the listener, is silently
		// ignored.
		try {
			FragmentSelectedListener listener = (FragmentSelectedListener) fragments
					.get(1);
			listener.fragmentSelected(null);
		} catch (Exception e) {
		}
	}
}
