/*
 * Edits an expected salary and returns it to the caller as "salary_expection" with result code
 * 1001. onCreate reads the "salary" and "flag" extras. init puts the salary in the text field and
 * checks the negotiable box only when flag is "1". Save combines the typed amount and the box into
 * one string.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.util.ToastDialog;

/***
 * 薪酬期望
 */
public class MyResumeOccuSalary extends Activity implements OnClickListener {
	private TextView back, save;
	private LinearLayout leftImageView;
	private EditText edit_salary;
	private CheckBox salary_checkbox;
	private String salary, flag;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		salary = "0";
		flag = "0";
		setContentView(R.layout.salary_expection);
		salary = getIntent().getStringExtra("salary");

		flag = getIntent().getStringExtra("flag");
		init();
	}

	public void init() {
		back = (TextView) findViewById(R.id.back);
		save = (TextView) findViewById(R.id.save);
		leftImageView = (LinearLayout) findViewById(R.id.left_layout);

		back.setOnClickListener(this);
		save.setOnClickListener(this);
		leftImageView.setOnClickListener(this);
		edit_salary = (EditText) findViewById(R.id.edit_salary);
		salary_checkbox = (CheckBox) findViewById(R.id.salary_checkbox);
		edit_salary.setText(salary);
		if (flag.equals("1")) {
			salary_checkbox.setChecked(true);
		} else {
			salary_checkbox.setChecked(false);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_layout:
		case R.id.back:
		    finish();
			break;
		case R.id.save:
			StringBuilder builder = new StringBuilder();
			// An amount other than empty or "0" is kept with a trailing space, so "5000" gives
			// "5000 可面议" with the box checked and "5000 " without it. With no amount, the checked
			// box alone gives "可面议".
			if (!edit_salary.getText().toString().equals("")
					&& !edit_salary.getText().toString().equals("0"))
				builder.append(edit_salary.getText().toString()).append(" ");
			else {
				if (!salary_checkbox.isChecked()) {
					ToastDialog.showToast(getApplicationContext(), "请正确输入");
					// This break leaves the switch before any result is set, so the screen stays
					// open after the toast.
					break;
				}

			}
			if (salary_checkbox.isChecked()) {
				builder.append("可面议");
			}
			Intent intent = getIntent();
			intent.putExtra("salary_expection", builder.toString());
			setResult(1001, intent);
			finish();
			break;
		}
	}
}
