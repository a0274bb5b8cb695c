/*
 * Lets a doctor edit four department text fields, prefilled from the detail passed in the intent,
 * and save them with the top-right button. saveDeptInf skips the request when nothing changed.
 * Otherwise it sends the trimmed, URL-encoded values from a worker thread and reports the result
 * back through the handler, which closes the progress dialog and shows a toast. A success sets
 * isSaved, which onDestroy turns into a persisted flag.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import telnonia.com.cn.R;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.bean.DoctorInfoDetail;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 
 * 类描述：科室信息
 * 
 */
public class DoctorDeptInf extends Activity implements View.OnClickListener {

	private Context mainContext;
	private Button backBtn;
	private Button saveBtn;

	private EditText nameEt;
	private EditText goodAtEt;
	private EditText welcomeEt;
	private EditText introduceEt;
	private DoctorInfoDetail detail;

	/**
	 * Set only by the handler on success and read in onDestroy.
	 */
	private boolean isSaved = false;
	/**
	 * Values shown when the screen opened; they stay empty if no detail was passed and are not
	 * updated after a save, so the same edit can be sent again.
	 */
	private String oldName = "";
	private String oldGAt = "";
	private String oldWec = "";
	private String oldIntro = "";
	private CustomDialog mCustomDialog;

	// 网络错误
	private static final int NET_ERROR = 0;
	// 更新成功
	private static final int SAVE_SUBJECT_SUCCESS = 1;
	// 更新失败
	private static final int SAVE_SUBJECT_FAIL = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_dept_inf_lay);
		init();
	}

	// 页面退出时，若已保存则记录需重新加载医生信息
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (isSaved) {
			SharedPreferencesclass.saveIsLoadDocInf(this, "1");
			isSaved = false;
		}
	}

	private void init() {
		mainContext = this;

		getIntentData();

		backBtn = (Button) findViewById(R.id.top_bar_back_btn);
		saveBtn = (Button) findViewById(R.id.top_bar_right_btn);

		nameEt = (EditText) findViewById(R.id.dept_name);
		goodAtEt = (EditText) findViewById(R.id.dept_good_at);
		welcomeEt = (EditText) findViewById(R.id.dept_welcome);
		introduceEt = (EditText) findViewById(R.id.dept_introduce);

		backBtn.setOnClickListener(this);
		saveBtn.setOnClickListener(this);

		if (detail != null) {
			// Field mapping: the name box holds Post, good-at holds Expertise, welcome holds
			// Description (sent back as Desc) and introduce holds Summary.
			nameEt.setText(oldName = detail.getPost());
			goodAtEt.setText(oldGAt = detail.getExpertise());
			welcomeEt.setText(oldWec = detail.getDescription());
			introduceEt.setText(oldIntro = detail.getSummary());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back_btn:
			finish();
			break;

		case R.id.top_bar_right_btn:
			saveDeptInf();
			break;

		default:
			break;
		}
	}

	// ================================业务逻辑
	private void getIntentData() {
		try {
			detail = (DoctorInfoDetail) getIntent().getSerializableExtra(
					"detail");
		} catch (Exception e) {

		}
	}

	private void saveDeptInf() {
		String name = nameEt.getText().toString().trim();
		String goodAt = goodAtEt.getText().toString().trim();
		String introduce = introduceEt.getText().toString().trim();
		String welcome = welcomeEt.getText().toString().trim();

		// Compares trimmed text with the opening values, so adding only leading or trailing spaces
		// counts as no edit.
		if (oldName.equals(name) && oldGAt.equals(goodAt)
				&& oldIntro.equals(introduce) && oldWec.equals(welcome)) {
			ToastDialog.showToast(this, getString(R.string.inf_no_edit));
			return;
		}

		showProgressDialog(getString(R.string.now_request));

		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					JSONObject json = new JSONObject();
					json.put("DoctorId", detail.getDoctorId());
					// Each text is URL-encoded as UTF-8 before it goes into the JSON; DoctorId is
					// sent unchanged.
					json.put("Post", URLEncoder.encode(name, "utf-8"));
					json.put("Expertise", URLEncoder.encode(goodAt, "utf-8"));
					json.put("Summary", URLEncoder.encode(introduce, "utf-8"));
					json.put("Desc", URLEncoder.encode(welcome, "utf-8"));

					// The command name and the JSON go to DataForApi, and its name-value pairs are
					// what doPost sends.
					DataForApi dataForApi = new DataForApi(mainContext,
							"UpdateDoctorDescInfo", json);
					String resultStr = http.doPost(https.url42,
							dataForApi.getNameValueWithSign());
					if ("0".equals(resultStr)) {
						msg.what = NET_ERROR;
					} else {
						JSONObject jsRt = new JSONObject(resultStr);
						// Success needs Code "0" and Msg equal to Success ignoring case; any other
						// reply counts as a failure.
						if ("0".equals(jsRt.getString("Code"))
								&& "Success".equalsIgnoreCase(jsRt
										.getString("Msg"))) {
							msg.what = SAVE_SUBJECT_SUCCESS;
						} else {
							msg.what = SAVE_SUBJECT_FAIL;
							msg.obj = jsRt.getString("Msg");
						}
					}
				} catch (Exception e) {
					// Any exception, including an unreadable reply or a null detail, becomes
					// SAVE_SUBJECT_FAIL rather than NET_ERROR.
					msg.what = SAVE_SUBJECT_FAIL;
				}
				handler.sendMessage(msg);
			}
		}).start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// The server's Msg in obj is not shown; every failure shows the same fixed string.
			hideProgressDialog();
			switch (msg.what) {
			case SAVE_SUBJECT_SUCCESS:
				ToastDialog.showToast(mainContext,
						mainContext.getString(R.string.save_dept_success));
				isSaved = true;
				break;
			case NET_ERROR:
				ToastDialog.showToast(mainContext,
						mainContext.getString(R.string.net_error));
				break;
			case SAVE_SUBJECT_FAIL:
				ToastDialog.showToast(mainContext,
						mainContext.getString(R.string.save_dept_fail));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Each call creates a new dialog and replaces the reference, so hideProgressDialog can only
	 * close the latest one.
	 */
	private void showProgressDialog(String str) {
		mCustomDialog = new CustomDialog(this, str);
		if (mCustomDialog != null) {
			mCustomDialog.show();
		}
	}

	private void hideProgressDialog() {
		if (mCustomDialog != null && mCustomDialog.isShowing()) {
			mCustomDialog.dismiss();
			mCustomDialog = null;
		}
	}
}
