/*
 * Shows the resume's project list from the JSON cached in DoctorApplication. onResume draws it
 * from that cache; when the cache is null, loadProjects posts the user id to url39 on a worker
 * thread, stores a successful answer in the cache and lets mHandler draw it. Because the check
 * runs on every resume, coming back from the edit page after the cache was cleared starts a fresh
 * load. Rows open MyResumeProjectExpEditPage with the entry's fields, and the add button opens it
 * empty. mCustomDialog is the loading dialog, which both mHandler and onDestroy dismiss and clear.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的简历：项目经验列表。The projects are kept in DoctorApplication's projectsJson, which
 * MyResumeProjectExpEditPage clears after a save, so a cleared cache is fetched again (url39); a row
 * opens the edit page with the entry's extras (flag true), the add button opens it empty (flag false).
 */
public class MyResumeProjectExpMain extends Activity {

	/**
	 * Message codes for mHandler; only their being distinct matters.
	 */
	private static final int NET_ERROR = 0x31;
	private static final int LOAD_DATA_FAILED = 0x32;
	private static final int LOAD_DATA_SUCCESS = 0x33;

	private Context context;
	private DoctorApplication doctorApplication;
	private CustomDialog mCustomDialog;
	private LinearLayout project_experience_main_info;
	private TextView emptyTv;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Every outcome ends the loading state first.
			if (mCustomDialog != null && mCustomDialog.isShowing()) {
				mCustomDialog.dismiss();
				mCustomDialog = null;
			}
			switch (msg.what) {
			case NET_ERROR:
				ToastDialog.showToast(getApplicationContext(), getString(R.string.resume_network_err));
				break;
			case LOAD_DATA_FAILED:
				ToastDialog.showToast(getApplicationContext(), getString(R.string.failed));
				break;
			case LOAD_DATA_SUCCESS:
				// Reads the cache rather than msg.obj, because loadProjects stores the answer
				// there before sending this.
				bindJsonData(doctorApplication.getProjectsJson());
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		doctorApplication = (DoctorApplication) getApplication();
		setContentView(R.layout.qiuzhi_resume_project_main);
		((TextView) findViewById(R.id.activity_title)).setText(R.string.resume_title_my_project);
		project_experience_main_info = (LinearLayout) findViewById(R.id.project_experience_main_info);
		emptyTv = (TextView) findViewById(R.id.tv_project_empty);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.top_bar_back_btn) {
					finish();
				} else if (v.getId() == R.id.btn_add_project_ex) {
					Intent it = new Intent(context, MyResumeProjectExpEditPage.class);
					it.putExtra("flag", false);
					startActivity(it);
				}
			}
		};
		findViewById(R.id.top_bar_back_btn).setOnClickListener(listener);
		((Button) findViewById(R.id.btn_add_project_ex)).setOnClickListener(listener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, not only in onCreate, so a cleared cache is noticed on return.
		if (doctorApplication.getProjectsJson() != null) {
			bindJsonData(doctorApplication.getProjectsJson());
		} else {
			loadProjects();
		}
	}

	/** One row a project: its name and introduction; a tap opens it for editing. */
	private void bindJsonData(JSONObject json) {
		project_experience_main_info.removeAllViews();
		LayoutInflater li = LayoutInflater.from(this);
		// A missing projectList draws no rows and shows the empty text.
		JSONArray array = json.optJSONArray("projectList");
		int count = array == null ? 0 : array.length();
		for (int i = 0; i < count; i++) {
			final JSONObject project = array.optJSONObject(i);
			// Passing false gives the row the container's layout params without attaching it;
			// addView below attaches it.
			View row = li.inflate(R.layout.my_resume_project_item, project_experience_main_info, false);
			((TextView) row.findViewById(R.id.tv_project_item_name)).setText(project.optString("projectname"));
			((TextView) row.findViewById(R.id.tv_project_item_desc)).setText(project.optString("description"));
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(context, MyResumeProjectExpEditPage.class);
					// The edit page reads these keys: projectname, description and summary go out
					// as projectName, projectSummary and workSummary.
					Bundle b = new Bundle();
					b.putBoolean("flag", true);
					b.putString("id", project.optString("id"));
					b.putString("projectName", project.optString("projectname"));
					b.putString("projectSummary", project.optString("description"));
					b.putString("workSummary", project.optString("summary"));
					it.putExtras(b);
					startActivity(it);
				}
			});
			project_experience_main_info.addView(row);
		}
		// The empty hint shows only when no row was drawn.
		emptyTv.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
	}

	private void loadProjects() {
		mCustomDialog = new CustomDialog(context, "正在载入...");
		mCustomDialog.show();
		// The user id comes from the "search" preferences; an empty string is posted if it was
		// never stored.
		final String userID = getSharedPreferences("search", MODE_PRIVATE).getString("userID", "");
		new Thread() {
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("myUserID", userID));
				String result = http.doPost(https.url39, params, context);
				// A body of exactly "0" is reported as a network error and not parsed.
				if (result.equals("0")) {
					mHandler.sendEmptyMessage(NET_ERROR);
					return;
				}
				try {
					JSONObject json = new JSONObject(result);
					// Only resultFlag "1" is cached; any other flag, or a JSON error, falls
					// through to LOAD_DATA_FAILED.
					if ("1".equals(json.optString("resultFlag"))) {
						doctorApplication.setProjectsJson(json);
						mHandler.sendEmptyMessage(LOAD_DATA_SUCCESS);
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(LOAD_DATA_FAILED);
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Keeps the dialog from outliving the activity when it closes while a load is still
		// running.
		if (mCustomDialog != null && mCustomDialog.isShowing()) {
			mCustomDialog.dismiss();
			mCustomDialog = null;
		}
	}
}
