/*
 * A title-less screen that lets the caller pick a date and returns it with result code 1000,
 * optionally offering a checkbox that replaces the date. initMainUI reads requestTypeTime and
 * birthday from the launching intent. It reveals the checkbox row only for type 2 and presets the
 * picker. initMainUIListener then wires up the buttons. Confirming calls goBackOriginalPage, which
 * returns either a checked flag or the picked year, month and day as strings; cancelling finishes
 * with no result set.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;

import telnonia.com.cn.R;

/**
 * 该页面是由两个页面合在一起完成的，一种是带复选框的页面，一种是不带复选框的页面，
 * 当带有复选框的页面用的时候，复选框表示“至今，”这种情况传递的requestTypeTime值是2
 * 
 */
public class MyDatePickDialogActivity extends Activity {

	private DatePicker mDatePicker;// 日期控件
	private CheckBox mCheckBox;// 至今的复选框
	private TextView mTextView;
	private Button mOkBtn;
	private Button mCancelBtn;
	private View.OnClickListener myOnClickListener;
	/**
	 * Comes from the "requestTypeTime" extra, defaulting to 0; only 2 enables the checkbox row.
	 */
	private int requestType = 0;
	private int year;// 年
	private int month;// 月
	private int day;// 日
	private String birthday;
	private View mToNowView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initMainUI();
		initMainUIListener();
	}

	private void initMainUI() {
		// requestWindowFeature must be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 这个地方已经加上了至今，，在界面解析的时候要注意
		setContentView(R.layout.qiuzhi_my_datepick_layout);
		requestType = getIntent().getIntExtra("requestTypeTime", 0);
		mDatePicker = (DatePicker) findViewById(R.id.datepick_view);
		mOkBtn = (Button) findViewById(R.id.date_ok);
		mCancelBtn = (Button) findViewById(R.id.date_cancel);
		mToNowView = findViewById(R.id.date_to_now_layout);
		// mCheckBox and mTextView stay null unless this branch runs, which is why later code
		// checks them for null.
		if (requestType == 2 && mToNowView != null) {
			mToNowView.setVisibility(View.VISIBLE);
			mCheckBox = (CheckBox) findViewById(R.id.checkbox_to_now);
			mTextView = (TextView) findViewById(R.id.tv_to_now);
		}
		birthday = getIntent().getStringExtra("birthday");
		if (birthday != null) {
			// Split on "-": "1990-05" presets 1 May 1990 and "1990-05-20" presets that day; any
			// other part count leaves the picker at its default date, and a non-numeric part makes
			// Integer.valueOf throw.
			String[] ymd = birthday.split("-");
			if (ymd != null) {
				if (ymd.length == 2) {
					year = Integer.valueOf(ymd[0]);
					month = Integer.valueOf(ymd[1]);
					day = 1;
					// DatePicker months are zero-based, hence month - 1.
					mDatePicker.init(year, month - 1, day, dateChangListener);
				} else if (ymd.length == 3) {
					year = Integer.valueOf(ymd[0]);
					month = Integer.valueOf(ymd[1]);
					day = Integer.valueOf(ymd[2]);
					mDatePicker.init(year, month - 1, day, dateChangListener);
				}
			}
		}
	}

	private void initMainUIListener() {
		myOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.date_ok) {
					goBackOriginalPage();
				} else if (v.getId() == R.id.date_cancel) {
					// Cancel sets no result, so the caller receives the default cancelled result.
					finish();
				} else if (v.getId() == R.id.tv_to_now) {
					setCheckBoxState();
				}
			}
		};
		if (mOkBtn != null) {
			mOkBtn.setOnClickListener(myOnClickListener);
		}
		if (mCancelBtn != null) {
			mCancelBtn.setOnClickListener(myOnClickListener);
		}
		if (mTextView != null) {
			mTextView.setOnClickListener(myOnClickListener);
		}
	}

	private void goBackOriginalPage() {
		if (requestType == 2) {
			if (mCheckBox != null && mCheckBox.isChecked()) {
				Intent it = new Intent();
				it.putExtra("checked", true);
				// When the box is checked, only the flag is returned, without a date.
				setResult(1000, it);
			} else {
				onlyDatePickerUsed();
			}
		} else {
			onlyDatePickerUsed();
		}
		finish();
	}

	/**
	 * 只是日期控件的情况
	 */
	private void onlyDatePickerUsed() {
		if (mDatePicker != null) {
			mDatePicker.clearFocus();
			Intent it = new Intent();
			it.putExtra("year", new StringBuilder(String.valueOf(mDatePicker.getYear()))
					.toString());
			// getMonth is zero-based and returned unchanged, so May comes back as "4".
			it.putExtra("month", new StringBuilder(String.valueOf(mDatePicker.getMonth()))
					.toString());
			it.putExtra("day", new StringBuilder(String.valueOf(mDatePicker.getDayOfMonth()))
					.toString());
			setResult(1000, it);
		}
	}

	/**
	 * 设置复选框的选中状态，有选中状态就变成非选中状态，非选中状态就变成选中状态
	 */
	private void setCheckBoxState() {
		// Does nothing when the checkbox was never looked up.
		if (mCheckBox != null) {
			if (mCheckBox.isChecked()) {
				mCheckBox.setChecked(false);
			} else {
				mCheckBox.setChecked(true);
			}
		}
	}

	/****
	 * 监听日期控件日期发生变化的监听器
	 */
	private DatePicker.OnDateChangedListener dateChangListener = new DatePicker.OnDateChangedListener() {

		@Override
		public void onDateChanged(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

		}
	};
}
