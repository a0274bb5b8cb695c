/*
 * Shows the user guide in a WelcomeView and decides how the activity ends. A click on the view's
 * button, or on its last page, marks the guide as skipped and finishes. The back key, pressed
 * before any skip and only when the caller passed flag=true, saves first_guide_41=true in the
 * "search" preferences. It also returns result 10086 with pressback=true.
 */
package telnonia.com.cn.userhelp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import telnonia.com.cn.R;
import telnonia.com.cn.listener.PageViewClickListener;

/**
 * 走完 或 退出 设置 press_skipbtn，再退出
 */
public class UserGuideActivity extends Activity {

	WelcomeView userGuideWelcomeView;
	
	private boolean press_skipbtn;
	/**
	 * Read from the launching intent's "flag" extra, defaulting to false, so back presses only
	 * record anything for callers that opt in.
	 */
	private boolean flag;
	private SharedPreferences preferences;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_help_guide);

		userGuideWelcomeView = (WelcomeView) findViewById(R.id.userguidewelcomeview);

		userGuideWelcomeView
				.setOnButtonClickListener(new WelcomeView.ButtonClickListener() {
					@Override
					public void onClick() {
						press_skipbtn = true;
						UserGuideActivity.this.finish();
					}
				});
		userGuideWelcomeView.setPageViewClickListener(new PageViewClickListener() {
			@Override
			public void onPageViewClick(View view) {
				press_skipbtn = true;
				UserGuideActivity.this.finish();
			}
		});
		flag = getIntent().getBooleanExtra("flag", false);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// After a skip, or without the flag, back just finishes with no result and no
			// preference write.
			if (press_skipbtn == false && flag) {
				preferences = getSharedPreferences("search",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("first_guide_41", true);
				// commit() writes synchronously, so the value is saved before the result is
				// delivered.
				editor.commit();
				Intent intent = new Intent();
				intent.putExtra("pressback", true);
				this.setResult(10086, intent);
				this.finish();
			} else {
				UserGuideActivity.this.finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
