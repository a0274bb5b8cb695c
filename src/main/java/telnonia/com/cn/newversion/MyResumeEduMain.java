/*
 * Shows the user's education entries from a shared résumé JSON object and lets the user open, add
 * or delete them. On each resume the list comes from the JSON held in MyResumeActivity.jo or, when
 * that is null, from a network request run on a worker thread. Worker threads report back through
 * mHandler, which runs on the main thread. set() then rebuilds the rows in bindJsonData, wires
 * each row in initItemsView and re-registers the button listeners, in that order. A management
 * toggle switches between normal mode, where tapping a row opens the edit page and a long press
 * reveals a per-row delete button, and edit mode, where rows carry checkboxes for a batch delete;
 * a successful delete clears the shared JSON and reloads the list from the server.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import telnonia.com.cn.bean.EducationEntity;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyResumeEduMain extends Activity {
	private static final String TAG = "MyResumeEduMain====>>";

	/**
	 * Entities parsed from educationList, in the same order as the rows in edu_main_info, so row
	 * index i maps to edus.get(i).
	 */
	private ArrayList<EducationEntity> edus;
	private Button mAddBtn;
	private Button leftBtn;
	private Button rightBtn;

	private Button btn_delete_edu_ex;
	private LinearLayout edu_main_info;
	private TextView title;
	/**
	 * True while the management toggle is in edit mode; it is flipped on each toggle press, kept
	 * in step with current_state, and forced back to false when the list is empty.
	 */
	private boolean flag = false;

	private static final int STATE_NORMAL = 0; // 正常模式是0
	private static final int STATE_EDIT = 1; // 编辑模式是1

	/**
	 * Mode read by the row listeners and by bindJsonData; a delete started in edit mode leaves it
	 * in edit mode, so the reloaded rows show their checkboxes again.
	 */
	private int current_state = STATE_NORMAL;

	private Context context;

	/**
	 * Résumé JSON holding educationList; it is copied from MyResumeActivity.jo on resume or filled
	 * by progressshow's worker thread, then read on the main thread when rows are built.
	 */
	private JSONObject jo;

	/**
	 * Static, so one loading dialog is shared; whichever message the handler receives next
	 * dismisses and clears it.
	 */
	private static CustomDialog mCustomDialog;

	/**
	 * Message codes that worker threads send to mHandler.
	 */
	private static final int NET_ERROR = 33;
	private static final int LOAD_DATA_FAILED = 34;
	private static final int LOAD_DATA_SUCCESS = 35;
	private static final int DELETE_DATA_SUCCESS = 36;
	private static final int DELETE_DATA_FAILED = 37;
	private DoctorApplication doctorApplication;

	private View.OnClickListener myOnClickListener;
	private View.OnLongClickListener myOnLongClickListener;
	/**
	 * Created without a Looper argument, so it binds to the thread that constructs the activity,
	 * and its messages run there. Every message dismisses a showing loading dialog first, whatever
	 * its kind.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			if (mCustomDialog != null && mCustomDialog.isShowing()) {
				mCustomDialog.dismiss();
				mCustomDialog = null;
			}
			switch (msg.what) {
			case NET_ERROR:
				Toast.makeText(context, "网络错误！", Toast.LENGTH_SHORT).show();
				break;
			case LOAD_DATA_SUCCESS:
				set();
				break;
			case LOAD_DATA_FAILED:
				Toast.makeText(context, "获取数据失败！", Toast.LENGTH_SHORT).show();
				break;
			case DELETE_DATA_SUCCESS:
				Log.i(TAG, "删除教育经历成功");
				// The delete changed the server data, so the list is fetched again;
				// deleteEducation has already cleared MyResumeActivity.jo.
				progressshow();

				break;
			case DELETE_DATA_FAILED:

				// A failed delete is only logged; no toast is shown.
				Log.i(TAG, "删除教育经历失败");

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		doctorApplication = (DoctorApplication) getApplication();

		// The views must exist before listeners are attached to them.
		initMainUI();
		initMainUIListener();
	}

	@Override
	protected void onResume() {
		// 综合信息的json对象
		super.onResume();

		jo = MyResumeActivity.jo;
		// A fresh list each time; bindJsonData fills it when LOAD_DATA_SUCCESS is handled.
		edus = new ArrayList<EducationEntity>();

		// Posting instead of calling set() directly sends both the cached case and the fetched
		// case through the same handler path.
		if (jo != null) {
			Message m = mHandler.obtainMessage(LOAD_DATA_SUCCESS);
			mHandler.sendMessage(m);
		} else {
			progressshow();
		}
	}

	private void initMainUI() {
		setContentView(R.layout.my_resume_edu_experience);
		leftBtn = (Button) findViewById(R.id.top_bar_back_btn);

		rightBtn = (Button) findViewById(R.id.top_bar_right_btn);
		if (rightBtn != null) {
			rightBtn.setText(R.string.resume_btn_manager);
			rightBtn.setTextColor(getResources().getColor(R.color.white));
			rightBtn.setTextSize(15);
			rightBtn.setVisibility(View.VISIBLE);
		}

		title = (TextView) findViewById(R.id.activity_title);
		if (title != null) {
			title.setText(R.string.resume_title_my_eduex);
		}
		mAddBtn = (Button) findViewById(R.id.btn_add_edu_ex);
		btn_delete_edu_ex = (Button) findViewById(R.id.btn_delete_edu_ex);
		edu_main_info = (LinearLayout) findViewById(R.id.edu_main_info);
	}

	/**
	 * Reports whether any row's delete button is showing, stopping at the first visible one; it
	 * returns false for an empty layout. Every child is expected to contain a del_edu_btn.
	 */
	private boolean haveDelBtnVisible(LinearLayout lin) {
		boolean result = false;

		for (int i = 0; i < lin.getChildCount(); i++) {
			View child = lin.getChildAt(i);
			Button btn = (Button) child.findViewById(R.id.del_edu_btn);

			if (btn.getVisibility() == View.VISIBLE) {
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * Hides the delete button of every row.
	 */
	private void resetBtnState(LinearLayout lin) {
		for (int i = 0; i < lin.getChildCount(); i++) {
			View child = lin.getChildAt(i);
			Button btn = (Button) child.findViewById(R.id.del_edu_btn);
			btn.setVisibility(View.GONE);
		}
	}

	/**
	 * Wires each row built by bindJsonData. It relies on row i matching edus.get(i), so it has to
	 * run after bindJsonData.
	 */
	private void initItemsView() {
		// One listener shared by all rows: if any delete button is already shown, all of them are
		// hidden; otherwise, in normal mode only, the pressed row's own delete button appears.
		myOnLongClickListener = new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				Button btn = (Button) v.findViewById(R.id.del_edu_btn);
				if (haveDelBtnVisible(edu_main_info)) {
					resetBtnState(edu_main_info);
				} else if (current_state == STATE_NORMAL) {
					btn.setVisibility(View.VISIBLE);
				}

				return true;
			}

		};

		for (int i = 0; i < edu_main_info.getChildCount(); i++) {
			final RelativeLayout child = (RelativeLayout) edu_main_info
					.getChildAt(i);
			// The row tag holds the entity's server id; both the single delete and the batch
			// delete read ids from these tags.
			child.setTag(edus.get(i).getId());
			Button btn = (Button) child.findViewById(R.id.del_edu_btn);

			btn.setTag(child);

			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Deletes only this row's entity; passing STATE_NORMAL means current_state is
					// not forced into edit mode after success.
					deleteEducation(child.getTag().toString(),
							STATE_NORMAL);
				}

			});

			final CheckBox check = (CheckBox) child
					.findViewById(R.id.experience_item_checkbox);

			// In edit mode the row background shows the checked state; checkbox changes in normal
			// mode leave the background alone.
			check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// 编辑状态改变

					if (current_state == STATE_EDIT) {
						if (isChecked) {
							child.setBackgroundResource(R.drawable.textview_focus);
						} else {
							child.setBackgroundResource(R.drawable.list_item_layout);
						}

					}

				}
			});
			
			// 进入详细信息页面

			child.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// A tap first dismisses any visible delete button instead of acting on the
					// row.
					if (haveDelBtnVisible(edu_main_info)) {
						resetBtnState(edu_main_info);
					} else if (current_state == STATE_NORMAL) {
						// The view id was set to the row's position in bindJsonData, so it doubles
						// as the index into edus; for example, the third row has id 2 and opens
						// edus.get(2).
						int index = v.getId();

						// 正常模式，获取edus绑定数据

						toEduExEditPage(index);

					} else if (current_state == STATE_EDIT) {
						CheckBox checkbox = (CheckBox) v
								.findViewById(R.id.experience_item_checkbox);
						// Toggling fires the checkbox listener above, which updates the
						// background.
						checkbox.toggle();

					}
				}
			});

			child.setOnLongClickListener(myOnLongClickListener);
		}
	}

	/**
	 * Builds one click listener for the back, add, management and batch-delete buttons and
	 * dispatches by view id. set() calls this again, which replaces the listeners on the same
	 * buttons.
	 */
	private void initMainUIListener() {
		myOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (v.getId() == R.id.top_bar_back_btn) {
					finish();
				} else if (v.getId() == R.id.btn_add_edu_ex) {
					Intent it = new Intent(MyResumeEduMain.this,
							MyResumeEduEditPage.class);

					Bundle b = new Bundle();
					// A flag of false tells the edit page that it is adding a new entry;
					// toEduExEditPage passes true along with the entry's fields.
					b.putBoolean("flag", false);

					// 设置一个表示
					it.putExtras(b);
					startActivity(it);

				} else if (v.getId() == R.id.top_bar_right_btn) {

					// With no entries, the toggle cannot enter edit mode; it resets to normal mode
					// and shows a toast.
					if (edus.size() == 0) {
						flag = false;
						current_state = STATE_NORMAL;
						rightBtn.setText("管理");
						mAddBtn.setVisibility(View.VISIBLE);
						btn_delete_edu_ex.setVisibility(View.GONE);
						Toast.makeText(getApplicationContext(), "没有教育经历！",
								Toast.LENGTH_SHORT).show();
					} else {
						if (!flag) {
							rightBtn.setText("取消");
							current_state = STATE_EDIT;
							mAddBtn.setVisibility(View.GONE);
							btn_delete_edu_ex.setVisibility(View.VISIBLE);
							
							// Entering edit mode hides any single-row delete button, so the two
							// delete paths are not shown together.
							if (haveDelBtnVisible(edu_main_info)) {
								resetBtnState(edu_main_info);
							}
							
							for (int i = 0; i < edu_main_info.getChildCount(); i++) {
								RelativeLayout child = (RelativeLayout) edu_main_info
										.getChildAt(i);
								
								
								CheckBox ck = (CheckBox) child
										.findViewById(R.id.experience_item_checkbox);
								ck.setVisibility(View.VISIBLE);
								
							}
							
						} else {
							rightBtn.setText("管理");
							current_state = STATE_NORMAL;
							mAddBtn.setVisibility(View.VISIBLE);
							btn_delete_edu_ex.setVisibility(View.GONE);
							
							// Leaving edit mode unchecks every box and restores the default
							// background, so no selection carries into the next edit session.
							for (int i = 0; i < edu_main_info.getChildCount(); i++) {
								RelativeLayout child = (RelativeLayout) edu_main_info
										.getChildAt(i);
								
								child.setBackgroundResource(R.drawable.list_item_layout);
								CheckBox ck = (CheckBox) child
										.findViewById(R.id.experience_item_checkbox);
								// 设置checkbox的状态为unchecked
								ck.setChecked(false);
								ck.setVisibility(View.GONE);
								
							}
						}
						// Flipped after either branch, so the next press does the opposite.
						flag = flag ? false : true;
					}
				}else if (v.getId() == R.id.btn_delete_edu_ex) {
					// 收集要删除的ID
					CheckBox ck;
					RelativeLayout child;
					// Joins the tags of checked rows with commas; for example, checked rows tagged
					// 12 and 15 give "12,15,", and the trailing comma is then cut to leave
					// "12,15".
					StringBuilder builder = new StringBuilder();
					for (int i = 0; i < edu_main_info.getChildCount(); i++) {
						
						child =(RelativeLayout)edu_main_info.getChildAt(i);
						
						ck = (CheckBox) child.findViewById(R.id.experience_item_checkbox);
						if (ck.isChecked()) {
							builder.append(child.getTag().toString()).append(",");
						}
						
					}
					
					String eduParams = builder.toString();
					System.out
							.println("**********************************************************");
					Log.i(TAG, "eduParams-------------->>" + eduParams);
					if (eduParams.endsWith(",")) {
						eduParams =  eduParams.substring(0,eduParams.length()-1);
					}
					// Passing STATE_EDIT keeps edit mode across the reload that follows a
					// successful delete.
					deleteEducation(eduParams, STATE_EDIT);
					System.out
							.println("**********************************************************");
				}
			}
		};
		// listeners
		if (leftBtn != null) {
			leftBtn.setOnClickListener(myOnClickListener);
		}

		if (mAddBtn != null) {
			mAddBtn.setOnClickListener(myOnClickListener);
		}

		if (rightBtn != null) {
			rightBtn.setOnClickListener(myOnClickListener);
		}

		if (btn_delete_edu_ex != null) {
			btn_delete_edu_ex.setOnClickListener(myOnClickListener);
		}
	}

	/**
	 * Opens the edit page for edus.get(index), passing every field of the entity plus a flag of
	 * true to mark an existing entry.
	 */
	private void toEduExEditPage(int index) {
		try {
			Intent it = new Intent(MyResumeEduMain.this,
					MyResumeEduEditPage.class);

			Bundle b = new Bundle();
			b.putString("beginDate", edus.get(index).getBeginDate());
			b.putString("id", edus.get(index).getId());
			b.putString("endDate", edus.get(index).getEndDate());
			b.putString("certificate", edus.get(index).getCertificate());
			b.putString("degreeID", edus.get(index).getDegreeID());
			b.putString("degreeName", edus.get(index).getDegreeName());
			b.putString("schoolName", edus.get(index).getSchoolName());
			b.putString("speciality", edus.get(index).getSpeciality());

			b.putBoolean("flag", true);

			// 设置一个表示
			it.putExtras(b);
			MyResumeEduMain.this.startActivity(it);

		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
			Log.e(TAG, "数组索引越界异常......");

			MyResumeActivity.jo = null;
			MyResumeEduMain.this.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds edus and the row views from jo's educationList, creating one inflated row and one
	 * entity per array element in the same order. A JSONException stops the loop but keeps the
	 * entries already added.
	 */
	public void bindJsonData() {
		try {

			if (edus != null) {
				edus.clear();
			}
			if (edu_main_info != null) {
				edu_main_info.removeAllViews();
			}
			// 局部layout 填充器
			LayoutInflater li = LayoutInflater.from(MyResumeEduMain.this);
			if (jo != null) {
				JSONArray eduArray = jo.getJSONArray("educationList");

				for (int i = 0; i < eduArray.length(); i++) {
					JSONObject json = eduArray.getJSONObject(i);
					EducationEntity ed = new EducationEntity();

					RelativeLayout rl = (RelativeLayout) li.inflate(
							R.layout.my_resume_experience_item, null);
					rl.setId(i);
					TextView xueli = (TextView) rl
							.findViewById(R.id.tv_edu_item_degree);
					TextView shijian = (TextView) rl
							.findViewById(R.id.tv_edu_item_date);
					TextView xuexiao = (TextView) rl
							.findViewById(R.id.tv_edu_item_school);
					TextView zhuanye = (TextView) rl
							.findViewById(R.id.tv_edu_item_major);
					// Rows rebuilt while in edit mode, such as after a batch delete, show their
					// checkbox at once.
					if (current_state == STATE_EDIT) {
						CheckBox ck = (CheckBox) rl
								.findViewById(R.id.experience_item_checkbox);
						ck.setVisibility(View.VISIBLE);
					}

					xueli.setText(json.getString("degreeName"));
					shijian.setText(new StringBuilder(json
							.getString("beginDate")).append("~")
							.append(json.getString("endDate")).toString());
					xuexiao.setText(json.getString("schoolName"));
					zhuanye.setText(json.getString("speciality"));

					// The id is read as an int and stored as its decimal string, which is the form
					// the row tag and the delete request carry.
					ed.setId(String.valueOf(json.getInt("id")));
					ed.setBeginDate(json.getString("beginDate"));
					ed.setEndDate(json.getString("endDate"));
					ed.setCertificate(json.getString("certificate"));
					ed.setDegreeID(json.getString("degreeID"));
					ed.setDegreeName(json.getString("degreeName"));
					ed.setSchoolName(json.getString("schoolName"));
					ed.setSpeciality(json.getString("speciality"));
					edus.add(ed);
					edu_main_info.addView(rl);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// An empty result resets the page to normal mode. This includes a null jo and a missing
		// educationList, since the list was cleared before parsing.
		if (edus.size() == 0) {
			flag = false;
			current_state = STATE_NORMAL;
			rightBtn.setText("管理");
			mAddBtn.setVisibility(View.VISIBLE);
			btn_delete_edu_ex.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the loading dialog and fetches the résumé on a worker thread. A reply of "0" is sent
	 * as NET_ERROR and an exact null-perInfo reply as LOAD_DATA_FAILED. Otherwise the perInfo
	 * object replaces both jo and MyResumeActivity.jo before LOAD_DATA_SUCCESS is sent.
	 */
	private void progressshow() {
		mCustomDialog = new CustomDialog(context, "正在载入...");
		mCustomDialog.show();

		new Thread() {
			public void run() {
				// The worker thread prepares its own Looper for code it calls; it is quit once the
				// result has been sent to mHandler.
				Looper.prepare();
				SharedPreferences preferences = context
						.getSharedPreferences("search", Context.MODE_PRIVATE);
				String userID = preferences.getString("userID", "");

				String urls = https.url10;

				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("perParam.myUserID", userID));
				System.out.println(urls + "  " + param.toString());
				String result = http.doPostEx(urls, param,
						SharedPreferencesclass.getEmail(context),
						SharedPreferencesclass.getPassword(context), context);

				// A result of "0" stands for a failed request; the handler is told of a network
				// error.
				if (result.equals("0")) {
					Message msg = mHandler.obtainMessage(NET_ERROR);
					mHandler.sendMessage(msg);
				} else {
					// Compared as exact text, before any parsing.
					if (result.equals("{\"perInfo\":null}")) {

						Message msg = mHandler.obtainMessage(LOAD_DATA_FAILED);
						mHandler.sendMessage(msg);
					} else {
						try {
							JSONObject jo1 = new JSONObject(result);
							jo = (JSONObject) jo1.get("perInfo");
							// 给全局JSONObject 对象赋值

							MyResumeActivity.jo = jo;

							// A missing or non-numeric resumeIntegrity throws here. Either
							// exception is reported as a failed load.
							doctorApplication.setIntegrity(Integer
									.valueOf(jo.getString("resumeIntegrity")));

							Message m = mHandler
									.obtainMessage(LOAD_DATA_SUCCESS);
							mHandler.sendMessage(m);

						} catch (JSONException e) {
							// 请求失败
							Message msg = mHandler.obtainMessage(LOAD_DATA_FAILED);
							mHandler.sendMessage(msg);
							e.printStackTrace();
						} catch (NumberFormatException e) {
							Message msg = mHandler.obtainMessage(LOAD_DATA_FAILED);
							mHandler.sendMessage(msg);
							e.printStackTrace();
						}
					}
					// quit() runs before loop(), so loop() returns at once instead of blocking the
					// thread.
					Looper.myLooper().quit();
					Looper.loop();
				}
			};
		}.start();
	}

	/**
	 * Order matters: the rows must exist and edus must be filled before initItemsView reads them
	 * by index.
	 */
	public void set() {
		bindJsonData();
		initItemsView();
		initMainUIListener();
	}

	/**
	 * Posts eduID, which is a single id or a comma-joined list, to the delete endpoint on a worker
	 * thread. Any reply whose flag is not -1 counts as success: the shared JSON is dropped and
	 * DELETE_DATA_SUCCESS makes the handler reload the list.
	 */
	protected void deleteEducation(final String eduID, final int currentState) {
		new Thread() {
			public void run() {
				Looper.prepare();

				String urls = https.url23;
				SharedPreferences preferences = context
						.getSharedPreferences("search", Context.MODE_PRIVATE);
				String userID = preferences.getString("userID", "");

				List<NameValuePair> param = new ArrayList<NameValuePair>();

				param.add(new BasicNameValuePair("eduParams", eduID));
				param.add(new BasicNameValuePair("myUserID", userID));
				System.out.println(urls + "  " + param.toString());
				String result = http.doPostEx(urls, param,
						SharedPreferencesclass.getEmail(context),
						SharedPreferencesclass.getPassword(context), context);
				System.out.println(result);
				Message m = new Message();
				if (result.equals("0")) {

					m.what = DELETE_DATA_FAILED;

				} else {
					JSONObject jsonflag;
					try {
						jsonflag = new JSONObject(result);
						Log.e(TAG,
								"####*************查看删除结果**************####");
						Log.e(TAG, "####-----####" + jsonflag.toString());
						Log.e(TAG,
								"####-----####****查看删除结果**************####");
						// This local flag is the server's status and shadows the activity's mode
						// field.
						int flag = jsonflag.getInt("flag");
						if (flag != -1) {

							if (currentState == STATE_EDIT) {
								current_state = STATE_EDIT;
							}
							m.what = DELETE_DATA_SUCCESS;
							MyResumeActivity.jo = null;

							mHandler.sendMessage(m);

						} else {
							m.what = DELETE_DATA_FAILED;
							mHandler.sendMessage(m);

						}
					} catch (JSONException e) {
						// A reply that cannot be parsed, or that lacks flag, counts as a failed
						// delete.
						e.printStackTrace();
						m.what = DELETE_DATA_FAILED;
						mHandler.sendMessage(m);
					}

				}
				Looper.myLooper().quit();
				Looper.loop();
			}
		}.start();

	}

	@Override
	protected void onDestroy() {
		// Because the dialog is held in a static field, it is dismissed and cleared when the
		// activity is destroyed.
		super.onDestroy();
		if (mCustomDialog != null && mCustomDialog.isShowing()) {
			mCustomDialog.dismiss();
			mCustomDialog = null;
		}
	}
}
