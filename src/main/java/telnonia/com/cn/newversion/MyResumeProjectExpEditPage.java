/*
 * Lets the user add a new project entry to a resume, or edit an existing one, and then post it to
 * a server. An intent extra flag decides whether the fields are prefilled and whether an id is
 * sent. Saving checks that all three fields are filled, shows a progress dialog and posts the
 * fields from a background thread. That thread reports back through mHandler, which hides the
 * progress, joins the thread and then either shows a failure toast or writes a preference and
 * closes the page. Back presses open a confirmation dialog instead of leaving directly.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MyResumeProjectExpEditPage extends Activity {

	private Button leftBtn, rightBtn, saveBtn;
	private EditText edit_project_name, edit_project_introduct,
			edit_work_introduct;
	private String id, projectName, projectSummary, workSummary;
	/**
	 * True when editing an existing entry. It controls both the prefill in initData and whether
	 * project.id is sent.
	 */
	private boolean project_flag;

	private OnClickListener myOnClickListener;

	private Activity activity;

	private CustomDialog pDialog;

	private DoctorApplication doctorApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_resume_project_experience_detail);
		activity = this;
		doctorApplication = (DoctorApplication) MyResumeProjectExpEditPage.this.getApplication();
		// initMainUI must run before initData, because bindDataToUI writes into the EditTexts
		// looked up there.
		initMainUI();
		initData();
		initMainUIListener();
	}

	/**
	 * A msg.what of 0 means failure and any other value means success. Both paths first dismiss
	 * the progress dialog and join the finished save thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			hideProgress();
			stop_thread();
			if (msg.what == 0) {
				set_error();
			} else {
				// On success the same SharedPreferencesclass call as the discard path runs before
				// the page closes.
				new SharedPreferencesclass(37, "0",
						MyResumeProjectExpEditPage.this);
				MyResumeProjectExpEditPage.this.finish();
			}
		}
	};

	private void set_error() {
		Toast.makeText(activity, R.string.save_failed, Toast.LENGTH_LONG)
				.show();
	}

	// Waits for the save thread once; an interruption is only logged.
	private void stop_thread() {
		if (project_thread != null) {
			boolean retry = true;
			while (retry) {
				try {
					project_thread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				retry = false;
			}
		}
	}

	private void initData() {
		Bundle b = this.getIntent().getExtras();
		// With no extras, project_flag stays false, so b is only read in the edit branch, where it
		// is non-null.
		if (b == null) {
			project_flag = false;
		} else {
			project_flag = b.getBoolean("flag");
		}
		if (project_flag) {
			id = b.getString("id");
			projectName = b.getString("projectName");
			projectSummary = b.getString("projectSummary");
			workSummary = b.getString("workSummary");
			bindDataToUI();
		}
	}

	private void bindDataToUI() {
		edit_project_name.setText(projectName);
		edit_project_introduct.setText(projectSummary);
		edit_work_introduct.setText(workSummary);
	}

	private void initMainUI() {
		leftBtn = (Button) findViewById(R.id.top_bar_back_btn);
		rightBtn = (Button) findViewById(R.id.top_bar_right_btn);
		saveBtn = (Button) findViewById(R.id.qiuzhi_resume_project_save_btn_zn);
		edit_project_name = (EditText) findViewById(R.id.edit_project_name);
		edit_project_introduct = (EditText) findViewById(R.id.edit_project_introduct);
		edit_work_introduct = (EditText) findViewById(R.id.edit_work_introduct);
	}

	private void initMainUIListener() {
		myOnClickListener = new OnClickListener() {
			public void onClick(View v) {
				if (v.getId() == R.id.top_bar_back_btn) {
					goBack();
				} else if (v.getId() == R.id.top_bar_right_btn
						|| v.getId() == R.id.qiuzhi_resume_project_save_btn_zn) {
					if (checkInfoIntege()) {
						saveProject();
					}
				}
			}
		};
		// The null checks let the layout omit any of the three buttons.
		if (leftBtn != null) {
			leftBtn.setOnClickListener(myOnClickListener);
		}
		if (rightBtn != null) {
			rightBtn.setOnClickListener(myOnClickListener);
		}
		if (saveBtn != null) {
			saveBtn.setOnClickListener(myOnClickListener);
		}
	}

	/**
	 * Fields are checked in order and only the first empty one gets a toast. Whitespace-only text
	 * passes, since only exactly "" is rejected.
	 */
	private boolean checkInfoIntege() {
		boolean falg = false;
		if (edit_project_name.getText().toString().equals("")) {
			ToastDialog.showToast(getApplicationContext(), "请输入项目名称");
		} else if (edit_project_introduct.getText().toString().equals("")) {
			ToastDialog.showToast(getApplicationContext(), "请输入项目介绍");
		} else if (edit_work_introduct.getText().toString().equals("")) {
			ToastDialog.showToast(getApplicationContext(), "请输入工作描述");
		} else {
			falg = true;
		}
		return falg;
	}

	/**
	 * Handles the discard dialog: edit_cancel leaves the page without saving, while edit_ok only
	 * closes the dialog so editing continues.
	 */
	View.OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.edit_cancel:
				new SharedPreferencesclass(37, "0",
						MyResumeProjectExpEditPage.this);
				dialog.dismiss();
				MyResumeProjectExpEditPage.this.finish();
				break;
			case R.id.edit_ok:
				dialog.dismiss();
				break;
			}
		}
	};
	private Dialog dialog;

	/**
	 * Builds a new Dialog on every call and stores it in the dialog field so that listener can
	 * dismiss it.
	 */
	private void goBack() {
		View diaView = View.inflate(this, R.layout.back_dialog, null);
		dialog = new Dialog(this, R.style.my_dialog);
		dialog.setContentView(diaView);
		TextView dialog_title = ((TextView) diaView
				.findViewById(R.id.dialog_title));
		if (dialog_title != null) {
			dialog_title.setText("确定放弃编辑？");
		}
		Window dialogWindow = dialog.getWindow();
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		LayoutParams lp = dialogWindow.getAttributes();
		// The dialog takes 80% of the display width; for example, a 1080-pixel-wide display gives
		// 864.
		lp.width = (int) (display.getWidth() * 0.8);
		lp.alpha = 0.9f;
		dialogWindow.setAttributes(lp);
		dialog.show();
		Button editCancel = (Button) diaView.findViewById(R.id.edit_cancel);
		Button editOK = (Button) diaView.findViewById(R.id.edit_ok);
		editCancel.setOnClickListener(listener);
		editOK.setOnClickListener(listener);
	}

	private Thread project_thread;

	private void saveProject() {
		showProgress();
		// Field text is copied on the UI thread before the thread starts, so the thread reads
		// plain strings rather than views.
		projectName = edit_project_name.getText().toString();
		projectSummary = edit_project_introduct.getText().toString();
		workSummary = edit_work_introduct.getText().toString();
		project_thread = new Thread() {
			private boolean BFlag = true;
			private int ISleepSpan = 200;
			final String url = https.url41;
			SharedPreferences search = getSharedPreferences("search",
					Context.MODE_PRIVATE);
			// Read once when the thread object is built; it is an empty string if no user ID was
			// stored.
			String userID = search.getString("userID", "");

			@Override
			public void run() {
				// The loop body runs once, because BFlag is cleared after the single post and
				// nothing retries.
				while (BFlag) {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("project.myuserid",
							userID));
					if (project_flag) {
						params.add(new BasicNameValuePair("project.id", id));
					}
					params.add(new BasicNameValuePair("project.projectname",
							projectName));
					params.add(new BasicNameValuePair("project.description",
							projectSummary));
					params.add(new BasicNameValuePair("project.summary",
							workSummary));
					String result = http.doPost(url, params, activity);
					Message m = new Message();
					// Starts as failure and becomes 1 only when the response parses and
					// resultFlag's string form is "1". A "0" from doPost or a JSONException leaves
					// it at 0.
					m.what = 0;
					if (!result.equals("0")) {
						try {
							JSONObject jo = new JSONObject(result);
							Object flag = jo.get("resultFlag");
							if (!flag.equals(null)) {
								if (flag.toString().equals("1")) {
									m.what = 1;
									// After a successful save, both the application-level project
									// JSON and MyResumeActivity.jo are set to null.
									doctorApplication.setProjectsJson(null);
									MyResumeActivity.jo = null;
								}
							}

							try {
								// The 200 ms pause happens only after a response has parsed,
								// before the message is sent.
								Thread.sleep(ISleepSpan);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					BFlag = false;
					// The message is sent exactly once, even on failure, so the handler always
					// hides the progress dialog.
					mHandler.sendMessage(m);
				}
			}
		};
		project_thread.start();
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	private void showProgress() {
		pDialog = new CustomDialog(activity, "正在提交...");
		pDialog.show();
	}

	private void hideProgress() {
		// Nulling pDialog after dismissing makes a second call do nothing.
		if (null != pDialog && pDialog.isShowing()) {
			pDialog.dismiss();
			pDialog = null;
		}
	}

}
