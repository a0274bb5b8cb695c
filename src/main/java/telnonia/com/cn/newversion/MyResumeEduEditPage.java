/*
 * Lets the user add or edit one education entry of a resume. onCreate fills the form from the
 * launching Intent's extras when their "flag" is true; the degree comes from a popup of paired
 * label and code arrays, and the two dates come back from a date-picker activity. Saving requires
 * five non-empty fields, then posts the form from a worker thread to one of two endpoints, chosen
 * by whether an entry id is present. The worker returns the outcome to the main-thread Handler,
 * which closes the progress dialog and either finishes or shows a failure toast. Back navigation
 * compares the form with the launch extras and asks for confirmation only when something changed.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import telnonia.com.cn.R;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.view.PopupWindowUtil;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.VerificationUtil;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MyResumeEduEditPage extends Activity {

	protected Context context;
	/**
	 * Degree labels shown in the popup, matched by index to the codes in edu_degree_value, so both
	 * arrays must keep the same length and order.
	 */
	protected String[] edu_degree_name = { "初中", "高中", "中技", "中专", "大专", "本科", "硕士",
			"博士", "其他" };
	/**
	 * Degree codes, one per label above at the same index.
	 */
	protected String[] edu_degree_value = { "10", "20", "25", "30", "40", "50",
			"60", "70", "80" };
	/**
	 * Request codes for startActivityForResult; onActivityResult matches on them to know which
	 * date field the picker answered for.
	 */
	private static final int EDUCATION_START_TIME = 1000;
	private static final int EDUCATION_END_TIME = 1001;
	private Button leftBtn = null;
	private Button rightBtn = null;
	private View.OnClickListener myOnClickListener = null;
	private TextView title = null;
	private EditText edit_edu_school_name = null;
	private EditText edit_edu_profession = null;
	private TextView text_edu_degree = null;
	private EditText edit_edu_certificate = null;
	private TextView text_edu_start = null;
	private TextView text_edu_end = null;
	private static final String TAG = "MyResumeEduEditPage====>>";
	/**
	 * Static, so shared by every instance of this page; both the handler and onDestroy dismiss it
	 * and reset it to null.
	 */
	private static CustomDialog mCustomDialog = null;
	/**
	 * Values of Message.what that the save thread sends to mHandler.
	 */
	private static final int SAVE_DATA_SUCCESS = 16;
	private static final int SAVE_DATA_FAILED = 17;
	/**
	 * Stays empty for a new entry and is set from the "id" extra in edit mode; save picks the add
	 * or update endpoint by whether it is empty.
	 */
	private String id = "";
	private Dialog dialog;
	/**
	 * Launch extras, kept so checkContentIsChange can compare the form against its starting
	 * values.
	 */
	Bundle temp;

	/**
	 * Built without a Looper argument, so it binds to the thread that creates the activity, the
	 * main thread, which lets the save worker update the UI through it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The progress dialog is closed whatever the outcome, before the message is handled.
			if (mCustomDialog != null && mCustomDialog.isShowing()) {
				mCustomDialog.dismiss();
				mCustomDialog = null;
			}
			switch (msg.what) {
			case SAVE_DATA_SUCCESS:

				// On success MyResumeActivity.jo is cleared and this page closes; when the
				// first-login preference is "1", the work-experience editor then opens with flag
				// false.
				MyResumeActivity.jo = null;
				MyResumeEduEditPage.this.finish();
				if (SharedPreferencesclass.getFirst_login(context).equals("1")) {
					Intent it = new Intent(MyResumeEduEditPage.this,
							MyResumeWorkExEditPage.class);
					Bundle b = new Bundle();
					b.putBoolean("flag", false);
					it.putExtras(b);
					MyResumeEduEditPage.this.startActivity(it);
				}
				break;
			case SAVE_DATA_FAILED:
				Toast.makeText(MyResumeEduEditPage.this, "保存失败", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		initMainUI();
		initMainUIListener();
		// The launching Intent must carry extras: a "flag" of true means edit mode and fills the
		// form, while false or missing means add mode.
		temp = getIntent().getExtras();
		if (temp.getBoolean("flag")) {
			bindDataToUI(temp);
		}
	}

	/**
	 * The degree code goes into the view's tag and its label into the text, so the user sees the
	 * label while save sends the code. These keys must match the ones checkContentIsChange reads.
	 */
	public void bindDataToUI(Bundle bundle) {
		id = bundle.getString("id");
		edit_edu_school_name.setText(bundle.getString("schoolName"));
		edit_edu_profession.setText(bundle.getString("speciality"));
		text_edu_degree.setTag(bundle.getString("degreeID"));
		text_edu_degree.setText(bundle.getString("degreeName"));
		edit_edu_certificate.setText(bundle.getString("certificate"));
		text_edu_start.setText(bundle.getString("beginDate"));
		text_edu_end.setText(bundle.getString("endDate"));
	}

	private void initMainUI() {

		// Views are looked up only after setContentView; the top-bar views are null-checked before
		// use.
		this.setContentView(R.layout.my_resume_edu_experience_detail);
		leftBtn = (Button) findViewById(R.id.top_bar_back_btn);
		rightBtn = (Button) findViewById(R.id.top_bar_right_btn);
		if (rightBtn != null) {
			rightBtn.setText(R.string.resume_btn_save);
			rightBtn.setVisibility(View.VISIBLE);
		}
		title = (TextView) findViewById(R.id.activity_title);
		if (title != null) {
			title.setText(R.string.resume_title_my_eduex);
		}
		edit_edu_school_name = (EditText) findViewById(R.id.edit_edu_school_name);
		edit_edu_profession = (EditText) findViewById(R.id.edit_edu_profession);
		text_edu_degree = (TextView) findViewById(R.id.text_edu_degree);
		edit_edu_certificate = (EditText) findViewById(R.id.edit_edu_certificate);
		text_edu_start = (TextView) findViewById(R.id.text_edu_start);
		text_edu_end = (TextView) findViewById(R.id.text_edu_end);
	}

	private void initMainUIListener() {

		// One listener serves every clickable view and dispatches on the view id.
		myOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.top_bar_back_btn) {
					// checkContentIsChange returns 0 when the form differs from its start state,
					// so the confirmation dialog appears only then; otherwise the page closes
					// directly.
					if (checkContentIsChange() == 0) {
						goBack();
					} else {
						finish();
					}
				} else if (v.getId() == R.id.top_bar_right_btn) {
					saveEduExInfo();
				} else if (v.getId() == R.id.text_edu_start) {
					displayDatePickDialog(EDUCATION_START_TIME);
				} else if (v.getId() == R.id.text_edu_end) {
					displayDatePickDialog(EDUCATION_END_TIME);
				} else if (v.getId() == R.id.text_edu_degree) {
					PopupWindowUtil pwu = new PopupWindowUtil(context,
							text_edu_degree, edu_degree_name, edu_degree_value);
					pwu.showListPopupWindow(text_edu_degree,
							R.layout.fullscreen_listview, "学历");
				}
			}
		};
		if (leftBtn != null) {
			leftBtn.setOnClickListener(myOnClickListener);
		}
		if (rightBtn != null) {
			rightBtn.setOnClickListener(myOnClickListener);
		}
		if (text_edu_start != null) {
			text_edu_start.setOnClickListener(myOnClickListener);
		}
		if (text_edu_end != null) {
			text_edu_end.setOnClickListener(myOnClickListener);
		}
		if (text_edu_degree != null) {
			text_edu_degree.setOnClickListener(myOnClickListener);
		}
	}

	/**
	 * Collects the five required fields in the order school, speciality, degree label, start, end,
	 * which save reads back as infos[0..4]. The certificate is optional, so it is left out here
	 * and save reads it from its view.
	 */
	private void saveEduExInfo() {
		String[] strs = new String[5];
		String schoolNameStr = edit_edu_school_name.getText().toString();
		String professionStr = edit_edu_profession.getText().toString();
		String degreeStr = text_edu_degree.getText().toString();
		String certificateStr = edit_edu_certificate.getText().toString();
		String startTimeStr = text_edu_start.getText().toString();
		String endTimeStr = text_edu_end.getText().toString();
		strs[0] = schoolNameStr;
		strs[1] = professionStr;
		strs[2] = degreeStr;
		strs[3] = startTimeStr;
		strs[4] = endTimeStr;
		if (isCompleteOfEduInfo(strs) == false) {
			Toast.makeText(this, "信息填写不完整！", Toast.LENGTH_SHORT).show();
			return;
		}
		save(strs, id);
	}

	/**
	 * The current text of the chosen field goes to the picker under the "birthday" extra as its
	 * starting value. The request code also tells onActivityResult which field to fill.
	 */
	private void displayDatePickDialog(int id) {
		Intent it = new Intent(getApplicationContext(),
				MyDatePickDialogActivity.class);
		switch (id) {
		case EDUCATION_START_TIME:
			it.putExtra("birthday", text_edu_start.getText().toString().trim());
			break;
		case EDUCATION_END_TIME:
			it.putExtra("birthday", text_edu_end.getText().toString().trim());
			break;
		default:
			break;
		}
		startActivityForResult(it, id);
	}

	/**
	 * Last months picked on this page, unpadded as year-month. beginDate stays null until a start
	 * date is picked.
	 */
	String beginDate;
	String endDate;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			
			// The picker returns year, month and day as strings, with a zero-based month, hence
			// the +1 below. Missing data or a parse failure ends in the empty catch and leaves the
			// fields unchanged.
			int mYear = Integer.parseInt(data.getStringExtra("year"));
			int mMonth = Integer.parseInt(data.getStringExtra("month"));
			@SuppressWarnings("unused")
			Integer mday = Integer.parseInt(data.getStringExtra("day"));
			switch (requestCode) {
			case EDUCATION_START_TIME:
				if (text_edu_start != null) {
					String date1 = new SimpleDateFormat("yyyy-MM")
							.format(Calendar.getInstance().getTime()).toString();
					beginDate = mYear + "-" + (mMonth + 1);
					// The field is updated only when VerificationUtil.compare_date accepts the
					// current month against the picked one; otherwise a toast asks for a valid
					// date.
					if (VerificationUtil.compare_date(date1, beginDate) == true) {

						// Pads one-digit months: mMonth 2 is shown as year-03, while mMonth 10 is
						// shown as year-11.
						if (mMonth < 9) {
							text_edu_start.setText(new StringBuilder()
									.append(mYear).append("-").append("0")
									.append(mMonth + 1));
						} else {
							text_edu_start.setText(new StringBuilder()
									.append(mYear).append("-")
									.append((mMonth + 1)));
						}

					} else {
						ToastDialog.showToast(this, "请输入正确的日期");
					}

				}
				break;
			case EDUCATION_END_TIME:
				if (text_edu_end != null) {
					String date1 = new SimpleDateFormat("yyyy-MM")
							.format(Calendar.getInstance().getTime()).toString();
					endDate = mYear + "-" + (mMonth + 1);
					// The end month must pass the same check against the current month, and also
					// compare_date against the start month picked on this page.
					if (VerificationUtil.compare_date(date1, endDate) == true
							&& VerificationUtil.compare_date(endDate, beginDate) == true) {

						if (mMonth < 9) {
							text_edu_end.setText(new StringBuilder()
									.append(mYear).append("-").append("0")
									.append(mMonth + 1));
						} else {
							text_edu_end.setText(new StringBuilder()
									.append(mYear).append("-")
									.append((mMonth + 1)));
						}

					} else {
						ToastDialog.showToast(this, "请输入正确的日期");
					}

				}
				break;
			default:
				break;
			}
		} catch (Exception e) {

		}
	}

	public void addEducationExperience() {

	}

	public void updateEducationExperience() {}

	/**
	 * Returns false at the first null or empty entry. A null array counts as complete, and
	 * whitespace-only text passes.
	 */
	public boolean isCompleteOfEduInfo(String[] strs) {
		if (strs != null) {
			for (String str : strs) {
				if (str == null || str.equals("")) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Shows the progress dialog on the main thread, then runs the request on a new thread;
	 * mHandler later dismisses the dialog.
	 */
	protected void save(final String[] infos, final String eduid) {

		mCustomDialog = new CustomDialog(context, "正在保存...");
		mCustomDialog.show();
		new Thread() {
			public void run() {
				// Looper.prepare lets this worker create Looper-bound objects. The looper is quit
				// after the result is posted, so Looper.loop below returns and the thread ends.
				Looper.prepare();
				SharedPreferences settings = getSharedPreferences("search",
						Context.MODE_PRIVATE);
				// userID falls back to "" when the "search" preferences hold none.
				String userID = settings.getString("userID", "");

				List<NameValuePair> params = new ArrayList<NameValuePair>(); // 参数类
				params.add(new BasicNameValuePair("eduParam.myUserID", userID));
				params.add(new BasicNameValuePair("eduParam.beginDate", infos[3]));
				params.add(new BasicNameValuePair("eduParam.endDate", infos[4]));
				params.add(new BasicNameValuePair("eduParam.schoolName",
						infos[0]));
				params.add(new BasicNameValuePair("eduParam.speciality",
						infos[1]));
				// The certificate is optional and is sent as an empty string when blank.
				if (edit_edu_certificate != null
						&& !edit_edu_certificate.getText().toString()
								.equals("")) {
					params.add(new BasicNameValuePair("eduParam.certificate",
							edit_edu_certificate.getText().toString()));
				} else {
					params.add(new BasicNameValuePair("eduParam.certificate",
							""));
				}
				// The degree code is read from the view's tag, not from its displayed label.
				params.add(new BasicNameValuePair("eduParam.degreeID",
						text_edu_degree.getTag().toString()));
				String url = "";
				// An empty eduid means a new entry and posts to url14 without an id; otherwise the
				// request goes to url19 with eduParam.id added.
				if (eduid.equals("")) {
					url = https.url14;

				} else {
					url = https.url19;
					params.add(new BasicNameValuePair("eduParam.id", eduid));
				}

				System.out.println(url + "  " + params.toString());
				String str = http.doPostEx(url, params,
						SharedPreferencesclass.getEmail(context),
						SharedPreferencesclass.getPassword(context), context);

				Log.i(TAG, "编辑简历界面请求结果：" + str);
				Message m = new Message();
				// A reply of "0" counts as failure. An add succeeds only when the JSON "flag"
				// equals "0", and an update only when eduInfo.id echoes the id that was sent. Any
				// JSON parse error counts as failure.
				if (str.equals("0")) {
					m.what = SAVE_DATA_FAILED;
				} else {
					if (eduid.equals("")) {
						try {
							JSONObject result = new JSONObject(str);
							if (result.getString("flag").equals("0")) {

								m.what = SAVE_DATA_SUCCESS;
							} else {
								m.what = SAVE_DATA_FAILED;
							}
						} catch (JSONException e) {
							m.what = SAVE_DATA_FAILED;
							e.printStackTrace();
						}
					} else {
						try {
							JSONObject result = new JSONObject(str);
							JSONObject temp = (JSONObject) result
									.get("eduInfo");
							String idString = temp.getString("id");
							if (eduid.equals(idString)) {
								m.what = SAVE_DATA_SUCCESS;
							} else {
								m.what = SAVE_DATA_FAILED;
							}
						} catch (JSONException e) {
							m.what = SAVE_DATA_FAILED;
							e.printStackTrace();
						}
					}
				}
				// The message is handled on the main thread by mHandler.
				mHandler.sendMessage(m);
				Looper.myLooper().quit();
				Looper.loop();
			}
		}.start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the progress dialog if the page is destroyed while a save is still running.
		if (mCustomDialog != null && mCustomDialog.isShowing()) {
			mCustomDialog.dismiss();
			mCustomDialog = null;
		}
	}

	/**
	 * Handles the confirmation dialog. Cancel calls SharedPreferencesclass(37, "0", context) and
	 * finishes without saving; OK only closes the dialog and keeps the page open.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.edit_cancel:
				dialog.dismiss();
				new SharedPreferencesclass(37, "0",
						context);
				finish();
				break;
			case R.id.edit_ok:
				dialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Builds the confirmation dialog at 80% of the screen width with 0.9 alpha. The dialog is
	 * stored in a field so the listener can dismiss it.
	 */
	private void goBack() {
		View diaView = View.inflate(this, R.layout.back_dialog, null);

		dialog = new Dialog(this, R.style.my_dialog);
		dialog.setContentView(diaView);
		Window dialogWindow = dialog.getWindow();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		p.alpha = 0.9f;
		dialogWindow.setAttributes(p);
		dialog.show();
		Button editCancel = (Button) diaView.findViewById(R.id.edit_cancel);
		Button editOK = (Button) diaView.findViewById(R.id.edit_ok);
		editCancel.setOnClickListener(listener);
		editOK.setOnClickListener(listener);
	}

	@Override
	public void onBackPressed() {
		// The system back key follows the same rule as the top-bar back button.
		if (checkContentIsChange() == 0) {
			goBack();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Returns 1 when nothing changed and 0 when something did. In edit mode each field is compared
	 * with its launch extra, so changing only the certificate returns 0; the degree is compared by
	 * label, not code. In add mode it returns 1 only when all six fields are empty.
	 */
	private int checkContentIsChange() {
		if (temp.getBoolean("flag")) {// 修改
			if (edit_edu_school_name.getText().toString()
					.equals(temp.getString("schoolName"))
					&&edit_edu_profession.getText().toString()
							.equals(temp.getString("speciality"))
					&& text_edu_degree.getText().toString()
							.equals(temp.getString("degreeName"))
					&& edit_edu_certificate.getText().toString()
							.equals(temp.getString("certificate"))
					&& text_edu_start.getText().toString()
							.equals(temp.getString("beginDate"))
					&& text_edu_end.getText().toString()
							.equals(temp.getString("endDate"))) {
				return 1;
			} else {
				return 0;
			}
		} else {
			//添加
			if(edit_edu_school_name.getText().toString().equals("")&&edit_edu_profession.getText().toString()
							.equals("")&&text_edu_degree.getText().toString()
							.equals("")&&
							edit_edu_certificate.getText().toString()
							.equals("")&&text_edu_start.getText().toString()
							.equals("")&&text_edu_end.getText().toString()
							.equals("")){
				return 1;
			}else{
				return 0;
			}
		}
	}
}
