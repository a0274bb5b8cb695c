/*
 * Shows a hub screen of five tappable rows, each opening its own record screen, with a count next
 * to each row read from the "search" preferences. onCreate first inflates the layout and finds the
 * row views, then attaches one shared click listener that dispatches by view id, then fills the
 * count labels. That order is required because setContentView must run before any findViewById
 * lookup. The counts are read only in onCreate, so returning from a record screen does not refresh
 * them.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.myresume.Application_record;
import telnonia.com.cn.myresume.Interview;
import telnonia.com.cn.myresume.Jobs_Favorites;
import telnonia.com.cn.newversion.MyResumeCenterWhoseePage;

/**
 * 投递管理 －－面试邀请
 */
public class MyResumeApplyManager extends Activity{
	
	private Button leftBtn;
	private TextView title;
	
	private View mInterview;
	private View mWhoseeView;
	private View mApplyCountView;
	private View mFavoriteView;
	private View mSendOutView;
	/**
	 * Assigned this activity in initItent; being static, it is shared across instances and holds
	 * whichever instance ran onCreate last.
	 */
	private static Context _context;
	private View.OnClickListener myOnClickListener;
	
	private TextView t_exists_letter;
	private TextView t_beseen_count;
	private TextView t_apply_count;
	private TextView t_favouriate_count;
	private TextView t_send_out_interview;
	/**
	 * Static as well, so every new instance overwrites these with its own layout's bars.
	 */
	private static ProgressBar bar1, bar2, bar3, bar4, bar5;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initMainUI();
		initMainUIListener();
		initItent();
	}
	
	/**
	 * Reads four integer counters from the private "search" preferences, defaulting each to 0 when
	 * its key is absent, then swaps the spinners for the count labels.
	 */
	private void initItent() {
		_context = this;
		SharedPreferences sp = _context.getSharedPreferences("search", Context.MODE_PRIVATE);
		int exists_letter = sp.getInt("exists_letter", 0);
		int beseen_count = sp.getInt("beseen_count", 0);
		int apply_count = sp.getInt("apply_count", 0);
		int favouriate_count = sp.getInt("favouriate_count", 0);
		
		bar1 = (ProgressBar) findViewById(R.id.progressbar1);
		bar2 = (ProgressBar) findViewById(R.id.progressbar2);
		bar3 = (ProgressBar) findViewById(R.id.progressbar3);
		bar4 = (ProgressBar) findViewById(R.id.progressbar4);
		bar5 = (ProgressBar) findViewById(R.id.progressbar5);
		
		// No loading happens here because the values are already available locally, so all five
		// spinners are removed from layout with GONE.
		bar1.setVisibility(View.GONE);
		bar2.setVisibility(View.GONE);
		bar3.setVisibility(View.GONE);
		bar4.setVisibility(View.GONE);
		bar5.setVisibility(View.GONE);
		
		t_exists_letter = (TextView) findViewById(R.id.tv_count_1);
		t_beseen_count = (TextView) findViewById(R.id.tv_count_2);
		t_apply_count = (TextView) findViewById(R.id.tv_count_3);
		t_favouriate_count = (TextView) findViewById(R.id.tv_count_4);
		t_send_out_interview = (TextView) findViewById(R.id.tv_count_5);
		
		t_exists_letter.setVisibility(View.VISIBLE);
		t_beseen_count.setVisibility(View.VISIBLE);
		t_apply_count.setVisibility(View.VISIBLE);
		t_favouriate_count.setVisibility(View.VISIBLE);
		t_send_out_interview.setVisibility(View.VISIBLE);
		
		// Each count is shown as plain decimal text, e.g. a missing "apply_count" key yields "0".
		t_exists_letter.setText(Integer.toString(exists_letter));
		t_beseen_count.setText(Integer.toString(beseen_count));
		t_apply_count.setText(Integer.toString(apply_count));
		t_favouriate_count.setText(Integer.toString(favouriate_count));
		t_send_out_interview.setText(Integer.toString(apply_count));
	}

	// 初始化页面
	private void initMainUI() {
		setContentView(R.layout.qiuzhi_resume_apply_manager);

		leftBtn = (Button) findViewById(R.id.top_bar_back_btn);
		title = (TextView) findViewById(R.id.activity_title);
		// Null checks let this screen work with layouts that omit the title or any of the rows.
		if (title != null) {
			title.setText(R.string.resume_title_apply_manager);
		}
		
		mInterview = findViewById(R.id.qiuzhi_resume_apply_mianshi);
		mWhoseeView = findViewById(R.id.qiuzhi_resume_apply_who_see);
		mApplyCountView = findViewById(R.id.qiuzhi_resume_apply_count);
		mFavoriteView = findViewById(R.id.qiuzhi_resume_apply_favorite);
		mSendOutView = findViewById(R.id.qiuzhi_resume_apply_send_out);
	}

	// 初始化页面监听器
	private void initMainUIListener() {
		// One listener serves every row; the id checks are independent ifs, but since each view
		// has a single id at most one branch runs per click.
		myOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.top_bar_back_btn) {
					finish();
				}
				if (v.getId() == R.id.qiuzhi_resume_apply_mianshi) {
					toInterviewPage();
				}
				if (v.getId() == R.id.qiuzhi_resume_apply_who_see) {
					toWhoSeeMePage();
				}
				if(v.getId() == R.id.qiuzhi_resume_apply_count) {
					toApplyCountPage();
				}
				if(v.getId() == R.id.qiuzhi_resume_apply_favorite) {
					toFavoritePosPage();
				}
				if(v.getId() == R.id.qiuzhi_resume_apply_send_out) {
					toSendOutPage();
				}
			}
		};
		// A view that the layout lacks simply gets no listener, so its row is never clickable.
		if (leftBtn != null) {
			leftBtn.setOnClickListener(myOnClickListener);
		}
		if(mInterview != null) {
			mInterview.setOnClickListener(myOnClickListener);
		}
		if(mWhoseeView != null ){
			mWhoseeView.setOnClickListener(myOnClickListener);
		}
		
		if(mApplyCountView != null ){
			mApplyCountView.setOnClickListener(myOnClickListener);
		}
		
		if(mFavoriteView != null){
			mFavoriteView.setOnClickListener(myOnClickListener);
		}
		
		if(mSendOutView != null){
			mSendOutView.setOnClickListener(myOnClickListener);
		}
	}

	/**
	 * 面试邀请
	 */
	private void toInterviewPage() {
		// Each navigation pushes a new activity without finishing this one, so Back from the
		// target returns to this hub.
		Intent it = new Intent(MyResumeApplyManager.this, Interview.class);
		startActivity(it);
	}
	
	/**
	 * 谁看过我
	 */
	private void toWhoSeeMePage() {
		Intent it = new Intent(MyResumeApplyManager.this, MyResumeCenterWhoseePage.class);
		startActivity(it);
	}
	
	/**
	 * 申请记录
	 */
	private void toApplyCountPage() {
		Intent it = new Intent(MyResumeApplyManager.this, Application_record.class);
		startActivity(it);
	}
	/**
	 * 收藏记录
	 */
	private void toFavoritePosPage() {
		Intent it = new Intent(MyResumeApplyManager.this, Jobs_Favorites.class);
		startActivity(it);
	}
	
	/**
	 * 投递记录页面
	 */
	private void toSendOutPage() {
		Intent it = new Intent(MyResumeApplyManager.this, MyResumeCenterApplySendRecords.class);
		startActivity(it);
	}
}
