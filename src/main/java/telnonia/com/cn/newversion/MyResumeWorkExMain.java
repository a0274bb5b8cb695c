/*
 * Shows and manages the work-experience part of a resume, using the JSON object shared through
 * MyResumeActivity.jo or fetched from the server on a background thread when that is null. Worker
 * threads report only through mHandler, whose LOAD_DATA_SUCCESS case calls reset(). reset()
 * rebuilds the rows and the works list together, so row i, view id i and works.get(i) describe the
 * same entry, and then wires the row listeners by that index. The right title button switches
 * between a normal state and an edit state through flag and current_state. Deletions go to the
 * server, clear the shared JSON, and then reload the whole list.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.bean.WorkExperienceEntity;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.SharedPreferenceUtil;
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
 * 我的简历：工作经历列表
 */
public class MyResumeWorkExMain extends Activity {

	private Button leftBtn;
	private Button rightBtn;
	private TextView title;
	/**
	 * Set to this activity in onCreate; the worker threads use it to read the "search" preferences
	 * and to make HTTP calls.
	 */
	private Context context;

	// 自定义的的弹出框
	private static CustomDialog mCustomDialog;

	// 获取Json对象
	private JSONObject jo;

	// 工作经历描述小组件
	private View mWorkDesc;
	/**
	 * Shows the summary sentence that bindJsonData builds from workedYear, workedMonth and
	 * workedComNumber.
	 */
	private TextView mWorkExDescTv;

	// 添加按钮和删除按钮
	private Button mAddBtn;
	private Button mDELBtn;

	// 第一页监听器
	private View.OnClickListener myOnClickListener;
	// 删除按钮显示监听器
	private View.OnLongClickListener myOnLongClickListener;

	private LinearLayout work_experience_main_info;
	/**
	 * Holds one entity per inflated row, in the same order. onResume replaces it, bindJsonData
	 * clears and refills it, and toWorkExEditPage reads it by row index.
	 */
	private ArrayList<WorkExperienceEntity> works;

	private static final String TAG = "MyResumeWorkExMain====>>";

	private SharedPreferenceUtil sp;

	private DoctorApplication doctorApplication;

	/**
	 * Holds STATE_NORMAL or STATE_EDIT. It decides whether tapping a row opens the edit page or
	 * toggles its checkbox, and whether a long press may show a delete button.
	 */
	private int current_state = 0;

	/**
	 * True while the manage button has put the list into edit mode. Each press on a non-empty list
	 * toggles it, and it is forced back to false when the list is empty.
	 */
	private boolean flag = false;

	private static final int STATE_NORMAL = 0;// 表示正常状态
	private static final int STATE_EDIT = 1;// 表示编辑状态

	// 传值到下一级界面上的变量
	private String mYear = "";
	/**
	 * Filled by getWorkExDesc with "0" in place of empty strings, and passed to the description
	 * page as wYear, wMonth and wCount.
	 */
	private String mMonth = "";
	private String mCount = "";
	/**
	 * Request code that onActivityResult matches, together with result code 100, to rebuild the
	 * list.
	 */
	private static final int WORK_EX_DESC = 1;
	/**
	 * Message codes sent from the worker threads to mHandler.
	 */
	private static final int NET_ERROR = 0X31;

	private static final int LOAD_DATA_FAILED = 0x32;
	private static final int LOAD_DATA_SUCCESS = 0x33;
	private static final int DELETE_DATA_SUCCESS = 0x34;
	private static final int DELETE_DATA_FAILED = 0x35;
	/**
	 * Created as an activity field with the no-argument constructor, so it binds to the thread
	 * that constructs the activity, and handleMessage runs on that thread. Any message first
	 * dismisses the loading dialog, so every outcome of a fetch or a delete closes it.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (mCustomDialog != null && mCustomDialog.isShowing()) {
				mCustomDialog.dismiss();
				mCustomDialog = null;
			}
			switch (msg.what) {
			case NET_ERROR:
				ToastDialog.showToast(getApplicationContext(),
						getString(R.string.resume_network_err));
				Log.i(TAG, "网路错误！");
				break;
			case LOAD_DATA_FAILED:
				ToastDialog.showToast(
						MyResumeWorkExMain.this.getApplicationContext(), getString(R.string.failed));
				Log.i(TAG, "获取数据失败！！");
				break;
			case LOAD_DATA_SUCCESS:
				Log.i(TAG, "获取数据成功！");
				// Rebuilds the rows from jo, which progressshow or onResume has just set.
				reset();
				break;
			case DELETE_DATA_SUCCESS:
				Log.i(TAG, "删除成功！！");
				// The delete thread has already set MyResumeActivity.jo to null, so the list is
				// fetched again from the server.
				progressshow();
				break;
			case DELETE_DATA_FAILED:
				Log.i(TAG, "删除失败！");
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		doctorApplication = (DoctorApplication) this.getApplication();
		// The views must be found before initMainUIListener attaches listeners, because it skips
		// any view that is still null.
		initMainUI();
		initMainUIListener();
	}

	/**
	 * Order matters: bindJsonData refills works and the rows, and initItemsView then tags each row
	 * with works.get(i), so the two must have the same length when it runs.
	 */
	public void reset() {
		bindJsonData();
		initItemsView();
		initMainUIListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// If the shared JSON exists, rendering is posted through the handler, so it runs after
		// onResume returns; otherwise the list is fetched. A new works list is created first so
		// that bindJsonData fills an empty list.
		jo = MyResumeActivity.jo;
		works = new ArrayList<WorkExperienceEntity>();
		if (jo != null) {
			Message m = mHandler.obtainMessage(LOAD_DATA_SUCCESS);
			mHandler.sendMessage(m);
		} else {
			progressshow();
		}
	}

	/**
	 * 初始化界面资源
	 */
	private void initMainUI() {
		setContentView(R.layout.qiuzhi_resume_workex_main);
		leftBtn = (Button) findViewById(R.id.top_bar_back_btn);
		// 右上角按钮
		rightBtn = (Button) findViewById(R.id.top_bar_right_btn);
		// Sets up the title-bar manage button; its text switches between 管理 and 取消 as edit mode is
		// toggled.
		if (rightBtn != null) {
			rightBtn.setText(R.string.resume_btn_manager);
			rightBtn.setTextColor(getResources().getColor(R.color.white));
			rightBtn.setTextSize(15);
			rightBtn.setVisibility(View.VISIBLE);
		}
		// 标题
		title = (TextView) findViewById(R.id.activity_title);
		if (title != null) {
			title.setText(R.string.resume_title_my_workex);
		}

		// 初始化工作经历描述小组件
		mWorkDesc = findViewById(R.id.rl_work);
		mWorkExDescTv = (TextView) findViewById(R.id.tv_work_desc);

		// 添加按钮和删除按钮
		mAddBtn = (Button) findViewById(R.id.btn_add_work_ex);
		mDELBtn = (Button) findViewById(R.id.btn_delete_work_ex);

		// 工作经历的填充
		work_experience_main_info = (LinearLayout) findViewById(R.id.work_experience_main_info);

	}

	/**
	 * Returns true at the first row whose delete button is visible, and false for an empty layout.
	 * Every child must contain del_work_btn.
	 */
	private boolean haveDelBtnVisible(LinearLayout lin) {
		boolean found = false;
		for (int i = 0; i < lin.getChildCount(); i++) {
			View child = lin.getChildAt(i);
			Button btn = (Button) child.findViewById(R.id.del_work_btn);
			if (btn.getVisibility() == View.VISIBLE) {
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * Hides the single-delete button on every row, which closes the long-press delete mode.
	 */
	private void resetBtnState(LinearLayout lin) {
		for (int i = 0; i < lin.getChildCount(); i++) {
			View child = lin.getChildAt(i);
			Button btn = (Button) child.findViewById(R.id.del_work_btn);
			btn.setVisibility(View.GONE);
		}
	}

	private void initItemsView() {
		// If a delete button is already showing anywhere, a long press only hides all of them.
		// Otherwise, in the normal state, it shows this row's button. Returning true consumes the
		// event.
		myOnLongClickListener = new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Button btn = (Button) v.findViewById(R.id.del_work_btn);
				if (haveDelBtnVisible(work_experience_main_info)) {
					resetBtnState(work_experience_main_info);
				} else {
					if (current_state == STATE_NORMAL) {
						btn.setVisibility(View.VISIBLE);
					}
				}
				return true;
			}
		};
		for (int i = 0; i < work_experience_main_info.getChildCount(); i++) {
			final RelativeLayout child = (RelativeLayout) work_experience_main_info
					.getChildAt(i);
			// The tag holds the server id that the delete calls send; works.get(i) matches this
			// child because bindJsonData adds the entity and the row in the same step.
			child.setTag(works.get(i).getId());
			Button btn = (Button) child.findViewById(R.id.del_work_btn);
			btn.setTag(child);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.i(TAG, "Current relativeLayout's id is:"
							+ child.getTag().toString());
					// The second argument 0 marks a single delete, so a successful delete does not
					// touch current_state.
					deleteWorkExperienceById(child.getTag().toString(), 0);
				}
			});
			CheckBox check = (CheckBox) child
					.findViewById(R.id.work_item_checkbox);
			check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// The highlight changes only in edit state; in normal state the checkbox is
					// hidden.
					if (current_state == STATE_EDIT) {
						if (isChecked) {
							child.setBackgroundResource(R.drawable.textview_focus);
						} else {
							child.setBackgroundResource(R.drawable.list_item_layout);
						}
					}
				}
			});
			child.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A tap first dismisses any visible delete buttons. Otherwise it opens the
					// edit page in normal state, where the view id is the row index set by
					// rl.setId(i), or toggles the checkbox in edit state.
					if (haveDelBtnVisible(work_experience_main_info)) {
						resetBtnState(work_experience_main_info);
					} else {
						if (current_state == STATE_NORMAL) {
							toWorkExEditPage(v.getId());
						} else if (current_state == STATE_EDIT) {
							CheckBox checkbox = (CheckBox) v
									.findViewById(R.id.work_item_checkbox);
							checkbox.toggle();
						}
					}
				}
			});

			child.setOnLongClickListener(myOnLongClickListener);
		}

	}

	/**
	 * A single listener serves the back, description, add, delete and manage buttons, dispatching
	 * on view id; views that are null get no listener.
	 */
	private void initMainUIListener() {
		myOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.top_bar_back_btn) {
					MyResumeWorkExMain.this.finish();
				} else if (v.getId() == R.id.rl_work) {
					toWorkExDescPage();
				} else if (v.getId() == R.id.btn_add_work_ex) {

					Intent it = new Intent(MyResumeWorkExMain.this,
							MyResumeWorkExEditPage.class);
					Bundle b = new Bundle();
					// flag false tells the edit page to create a new entry, while toWorkExEditPage
					// passes true together with the existing fields.
					b.putBoolean("flag", false);
					it.putExtras(b);
					startActivity(it);

				} else if (v.getId() == R.id.top_bar_right_btn) {
					// An empty list cannot enter edit mode, so the state is forced back to normal.
					if (work_experience_main_info.getChildCount() == 0) {
						flag = false;
						current_state = STATE_NORMAL;
						Toast.makeText(getApplicationContext(), "没有工作经历！",
								Toast.LENGTH_SHORT).show();
					} else {
						// Entering edit mode swaps the add button for the bulk delete button,
						// hides single-delete buttons and shows the checkboxes. Leaving it
						// restores the buttons, then unchecks and unhighlights every row.
						if (!flag) {
							rightBtn.setText("取消");
							current_state = STATE_EDIT;
							mAddBtn.setVisibility(View.GONE);
							mDELBtn.setVisibility(View.VISIBLE);
							if (haveDelBtnVisible(work_experience_main_info)) {
								resetBtnState(work_experience_main_info);
							}
							for (int i = 0; i < work_experience_main_info
									.getChildCount(); i++) {
								RelativeLayout child = (RelativeLayout) work_experience_main_info
										.getChildAt(i);
								CheckBox ck = (CheckBox) child
										.findViewById(R.id.work_item_checkbox);
								ck.setVisibility(View.VISIBLE);
							}
						} else {
							rightBtn.setText("管理");
							current_state = STATE_NORMAL;
							mAddBtn.setVisibility(View.VISIBLE);
							mDELBtn.setVisibility(View.GONE);
							for (int i = 0; i < work_experience_main_info
									.getChildCount(); i++) {
								RelativeLayout child = (RelativeLayout) work_experience_main_info
										.getChildAt(i);
								child.setBackgroundResource(R.drawable.list_item_layout);
								CheckBox ck = (CheckBox) child
										.findViewById(R.id.work_item_checkbox);
								ck.setChecked(false);
								ck.setVisibility(View.GONE);
							}
						}
						// Toggles flag after either branch.
						flag = !flag ? true : false;
					}
				} else if (v.getId() == R.id.btn_delete_work_ex) {
					// Collects the tagged ids of the checked rows. For example, checked rows
					// tagged 12 and 15 give "12,15,", and the trailing comma is then removed to
					// give "12,15". If no row is checked, an empty string is sent.
					StringBuilder builder = new StringBuilder();
					for (int i = 0; i < work_experience_main_info
							.getChildCount(); i++) {
						RelativeLayout child = (RelativeLayout) work_experience_main_info
								.getChildAt(i);
						CheckBox ck = (CheckBox) child
								.findViewById(R.id.work_item_checkbox);
						if (ck.isChecked()) {
							builder.append(child.getTag().toString()).append(
									",");
							if (work_experience_main_info.getChildCount() == 0) {
								mAddBtn.setVisibility(View.VISIBLE);
								mDELBtn.setVisibility(View.GONE);
							}
						}
					}
					String workParams = builder.toString();
					Log.i(TAG, "eduParams-------------->>" + workParams);
					if (workParams.endsWith(",")) {
						workParams = workParams.substring(0,
								workParams.length() - 1);
					}
					// 1 marks a bulk delete, so on success the worker keeps current_state at
					// STATE_EDIT and the reloaded rows show checkboxes.
					deleteWorkExperienceById(workParams, 1);
				}
			}
		};
		if (leftBtn != null)
			leftBtn.setOnClickListener(myOnClickListener);
		if (mWorkDesc != null)
			mWorkDesc.setOnClickListener(myOnClickListener);
		if (mAddBtn != null)
			mAddBtn.setOnClickListener(myOnClickListener);
		if (mDELBtn != null)
			mDELBtn.setOnClickListener(myOnClickListener);
		if (rightBtn != null)
			rightBtn.setOnClickListener(myOnClickListener);
	}

	/**
	 * 获取工作年、月和工作过的单位个数
	 * 
	 * @param jo
	 */
	private void getWorkExDesc(JSONObject jo) {
		// An empty value becomes "0": workedYear "" and workedMonth "6" give mYear "0" and mMonth
		// "6". A missing key throws, and then all three fields are set to "0", including any
		// already assigned.
		try {
			System.out.println("获得的工作年数为" + jo.getString("workedYear"));
			mYear = jo.getString("workedYear").equals("") ? "0" : jo
					.getString("workedYear");
			mMonth = jo.getString("workedMonth").equals("") ? "0" : jo
					.getString("workedMonth");
			mCount = jo.getString("workedComNumber").equals("") ? "0" : jo
					.getString("workedComNumber");
		} catch (JSONException e) {
			e.printStackTrace();
			mYear = "0";
			mMonth = "0";
			mCount = "0";
		}
	}

	/**
	 * 设置界面上的工作描述
	 * 
	 * @param year
	 * @param month
	 * @param companyCount
	 */
	@SuppressWarnings("unused")
	private void setWorkExDescDisplay(String year, String month,
			String companyCount) {
		String mWorkDescStr = "至今" + year + "年" + month + "月工作经验，曾在"
				+ companyCount + "家公司工作";
		if (mWorkExDescTv != null)
			mWorkExDescTv.setText(mWorkDescStr);
	}

	/**
	 * 转到工作经验描述界面
	 */
	private void toWorkExDescPage() {
		// Sends the values with "0" in place of empty strings, not the raw strings shown in the
		// summary sentence.
		Intent it = new Intent(this, MyResumeWorkExDesc.class);
		it.putExtra("wYear", mYear);
		it.putExtra("wMonth", mMonth);
		it.putExtra("wCount", mCount);
		startActivity(it);
	}

	private void toWorkExEditPage(int index) {

		// index is the tapped row's view id, which is its position in works. Every field of that
		// entry is copied into the bundle, and flag true marks an edit.
		try {
			Intent it = new Intent(this, MyResumeWorkExEditPage.class);
			Bundle b = new Bundle();
			b.putString("beginDate", works.get(index).getBeginDate());
			b.putString("id", works.get(index).getId());
			b.putString("endDate", works.get(index).getEndDate());
			b.putString("memName", works.get(index).getMemName());
			b.putString("memType_Name", works.get(index).getMemTypeName());
			b.putString("memCalling_Name", works.get(index).getMemCallingName());
			b.putString("jobFunctionID_Name", works.get(index)
					.getJobFunctionIDName());
			b.putString("memType", works.get(index).getMemType());
			b.putString("memCalling", works.get(index).getMemCalling());
			b.putString("jobFunctionID", works.get(index).getJobFunctionID());
			b.putString("description", works.get(index).getDescription());
			b.putString("leftReason", works.get(index).getLeftReason());
			b.putString("otherPosition", works.get(index).getOtherPosition());
			b.putBoolean("flag", true);
			it.putExtras(b);
			startActivity(it);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
			Log.e(TAG, "数组索引越界异常.....");
			// When the index does not match works, the shared JSON is cleared and the screen is
			// closed, so the next visit fetches the data again.
			MyResumeActivity.jo = null;
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 100 with WORK_EX_DESC rebuilds the list from the current jo.
		if (resultCode == 100) {
			switch (requestCode) {
			case WORK_EX_DESC:
				reset();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Clears works and the rows, then inflates one row per element of workExpList. A JSONException
	 * stops at the failing element, and the rows and entities added before it are kept.
	 */
	public void bindJsonData() {
		try {

			if (works != null) {
				works.clear();
			}

			if (work_experience_main_info != null) {
				work_experience_main_info.removeAllViews();
			}

			LayoutInflater li = LayoutInflater.from(this);

			// The summary uses the raw JSON strings: workedYear "3", workedMonth "2" and
			// workedComNumber "1" give 至今3年2月工作经验，曾在1家公司工作.
			if (jo != null) {

				getWorkExDesc(jo);
				// 动态加载工作描述（显示从json对象中获取的字符串）
				String mWorkDescStr = "至今" + jo.getString("workedYear") + "年"
						+ jo.getString("workedMonth") + "月工作经验，曾在"
						+ jo.getString("workedComNumber") + "家公司工作";

				System.out.println("工作经历显示的工作年数为+++=" + mWorkDescStr);
				if (mWorkExDescTv != null)
					mWorkExDescTv.setText(mWorkDescStr);

				JSONArray workArray = jo.getJSONArray("workExpList");
				for (int i = 0; i < workArray.length(); i++) {
					JSONObject json = workArray.getJSONObject(i);
					WorkExperienceEntity work = new WorkExperienceEntity();
					RelativeLayout rl = (RelativeLayout) li.inflate(
							R.layout.my_resume_work_item, null);
					// The id equals the position in works and is later used as the index in
					// toWorkExEditPage.
					rl.setId(i);
					TextView companyName = (TextView) rl
							.findViewById(R.id.tv_work_item_company);
					TextView posName = (TextView) rl
							.findViewById(R.id.tv_work_item_work);
					TextView time = (TextView) rl
							.findViewById(R.id.tv_work_item_time);
					// When the list is rebuilt in edit state, for example after a bulk delete,
					// checkboxes are visible on the new rows.
					if (current_state == STATE_EDIT) {
						CheckBox checkBox = (CheckBox) rl
								.findViewById(R.id.work_item_checkbox);
						checkBox.setVisibility(View.VISIBLE);
					}
					companyName.setText(json.getString("memName"));
					posName.setText(json.getString("jobFunctionID_Name"));
					time.setText(json.getString("beginDate") + "~"
							+ json.getString("endDate"));
					System.out.println("++++++++工作经历后台获取数值="
							+ json.getString("memName") + "   +"
							+ json.getString("memType_Name") + "  +"
							+ json.getString("memCalling_Name") + "  +"
							+ json.getString("jobFunctionID_Name") + "      "
							+ json.getString("otherPosition") + "   json="
							+ json.toString());
					// The id is read as a number and stored as text; this is the value placed in
					// the row tag and sent when deleting.
					work.setId(String.valueOf(json.getInt("id")));
					work.setBeginDate(json.getString("beginDate"));
					work.setEndDate(json.getString("endDate"));
					work.setMemName(json.getString("memName"));
					work.setMemType(json.getString("memType"));
					work.setMemCalling(json.getString("memCalling"));
					work.setJobFunctionID(json.getString("jobFunctionID"));
					work.setMemTypeName(json.getString("memType_Name"));
					work.setMemCallingName(json.getString("memCalling_Name"));
					work.setJobFunctionIDName(json
							.getString("jobFunctionID_Name"));
					work.setDescription(json.getString("description"));
					work.setLeftReason(json.getString("leftReason"));
					work.setOtherPosition(json.getString("otherPosition"));
					works.add(work);
					work_experience_main_info.addView(rl);
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// With no entries, the screen returns to normal mode and the add button is shown.
		if (works.size() == 0) {
			flag = false;
			current_state = STATE_NORMAL;
			rightBtn.setText("管理");
			mAddBtn.setVisibility(View.VISIBLE);
			mDELBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示正在载入中的圆圈
	 */
	private void progressshow() {
		// The dialog is static and is dismissed by mHandler when the worker sends any message.
		mCustomDialog = new CustomDialog(context, "正在载入...");
		mCustomDialog.show();

		new Thread() {
			public void run() {
				// The worker thread prepares its own Looper for code it calls; it is quit once the
				// result has been sent to mHandler.
				Looper.prepare();

				// Reads the user id from the "search" preferences, defaulting to an empty string.
				String userID = context.getSharedPreferences("search",
						Activity.MODE_PRIVATE).getString("userID", "");
				String url = https.url10;
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("perParam.myUserID", userID));
				System.out.println(url + "  " + params.toString());
				String result = http.doPostEx(url, params,
						SharedPreferencesclass.getEmail(context),
						SharedPreferencesclass.getPassword(context), context);
				// A result of "0" is treated as a network failure; the handler is told of a
				// network error.
				if (result.equals("0")) {
					mHandler.sendMessage(mHandler.obtainMessage(NET_ERROR));
				} else {
					// A body whose perInfo is exactly null is reported as a failed load.
					if (result.equals("{\"perInfo\":null}")) {
						Message msg = mHandler.obtainMessage(LOAD_DATA_FAILED);
						mHandler.sendMessage(msg);
					} else {
						try {

							jo = (JSONObject) new JSONObject(result).get("perInfo");
							// Stored both in this activity and in the shared field, so onResume
							// and later visits reuse it without fetching.
							MyResumeActivity.jo = jo;
							// Integer.valueOf throws NumberFormatException, not JSONException, on
							// a non-numeric resumeIntegrity; either is reported as a failed load.
							doctorApplication.setIntegrity(Integer.valueOf(jo
									.getString("resumeIntegrity")));
							Message m = mHandler.obtainMessage(LOAD_DATA_SUCCESS);
							mHandler.sendMessage(m);
						} catch (JSONException e) {
							Message msg = mHandler.obtainMessage(LOAD_DATA_FAILED);
							mHandler.sendMessage(msg);
							e.printStackTrace();
						} catch (NumberFormatException e) {
							Message msg = mHandler.obtainMessage(LOAD_DATA_FAILED);
							mHandler.sendMessage(msg);
							e.printStackTrace();
						}
					}

					Looper.myLooper().quit();
					Looper.loop();
				}
			};
		}.start();

	}

	/**
	 * eduId is either one id or a comma-separated list. currentstate 1 marks a bulk delete from
	 * edit mode, and 0 a single delete.
	 */
	protected void deleteWorkExperienceById(final String eduId,
			final int currentstate) {
		new Thread() {
			public void run() {
				Looper.prepare();

				String url = https.url24;
				String userID = context
						.getSharedPreferences("search", Activity.MODE_PRIVATE)
						.getString("userID", "");
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("workParams", eduId));
				params.add(new BasicNameValuePair("userID", userID));
				Log.i(TAG, "//****************删除工作经历******************//");
				Log.i(TAG, url + "  " + params.toString());
				Log.i(TAG, "//****************删除工作经历******************//");
				String result = http.doPostEx(url, params,
						SharedPreferencesclass
								.getEmail(context),
						SharedPreferencesclass
								.getPassword(context),
						context);
				Log.i(TAG, "删除工作经历请求结果：" + result);
				Message m = new Message();
				// A result of "0" is treated as a failed delete.
				if (result.equals("0")) {
					m.what = DELETE_DATA_FAILED;
				} else {
					JSONObject jsonflag = null;
					try {
						jsonflag = new JSONObject(result);
						Log.e(TAG,
								"####*************查看删除结果**************####");
						Log.e(TAG, "####-----####" + jsonflag.toString());
						Log.e(TAG,
								"####-----####****查看删除结果**************####");
						int resultFlag = jsonflag.getInt("flag");
						// flag 1 means success: the shared JSON is cleared, and the handler then
						// calls progressshow to reload. The early return skips the generic send
						// below.
						if (resultFlag == 1) {
							if (currentstate == 1) {
								current_state = STATE_EDIT;
							}
							MyResumeActivity.jo = null;
							m.what = DELETE_DATA_SUCCESS;
							mHandler.sendMessage(m);
							return;
						}
						// Any other flag value, or a body that is not JSON, is reported as a
						// failure; the handler only logs it and closes any dialog.
						m.what = DELETE_DATA_FAILED;
					} catch (JSONException e) {
						e.printStackTrace();
						m.what = DELETE_DATA_FAILED;
					}
				}
				mHandler.sendMessage(m);

				Looper.myLooper().quit();
				Looper.loop();
			};
		}.start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mCustomDialog is static, so it is dismissed and set to null here as the activity is
		// destroyed.
		if (mCustomDialog != null && mCustomDialog.isShowing()) {
			mCustomDialog.dismiss();
			mCustomDialog = null;
		}
	}

}
