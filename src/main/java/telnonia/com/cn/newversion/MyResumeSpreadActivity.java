/*
 * Offers the three spread kinds as rows that open the detail screen with type 0, 1 or 2. The
 * shared top bar's right button is made visible and relabelled here to open the pay records.
 */
package telnonia.com.cn.newversion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.ui.base.BaseActivity;

/**
 * 简历推广: the three spread services (0 top, 1 highlight, 2 highlight and top), each row opening
 * MyresumeSpreadDetailActivity with its "type"; the top bar's right button opens the pay records.
 */
public class MyResumeSpreadActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myresume_spread_lay);
		((TextView) findViewById(R.id.activity_title)).setText(R.string.resume_spread);
		Button recordBtn = (Button) findViewById(R.id.top_bar_right_btn_wp);
		recordBtn.setVisibility(View.VISIBLE);
		recordBtn.setText(getString(R.string.pay_record));
		recordBtn.setOnClickListener(this);
		findViewById(R.id.top_bar_back_btn).setOnClickListener(this);
		findViewById(R.id.spread_top_lay).setOnClickListener(this);
		findViewById(R.id.spread_highlight_lay).setOnClickListener(this);
		findViewById(R.id.spread_highlight_top_lay).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base class's onClick runs first for every click, before this screen's cases.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_bar_back_btn:
			finish();
			break;
		case R.id.top_bar_right_btn_wp:
			startActivity(new Intent(this, MyResumePayRecord.class));
			break;
		case R.id.spread_top_lay:
			gotoDetail(0);
			break;
		case R.id.spread_highlight_lay:
			gotoDetail(1);
			break;
		case R.id.spread_highlight_top_lay:
			gotoDetail(2);
			break;
		}
	}

	/**
	 * type is the only extra the detail screen is given.
	 */
	private void gotoDetail(int type) {
		Intent intent = new Intent(this, MyresumeSpreadDetailActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
	}
}
