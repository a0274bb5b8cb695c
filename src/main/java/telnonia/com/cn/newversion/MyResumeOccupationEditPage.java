/*
 * An Android screen for editing the job-intention part of a resume: desired positions, regions,
 * salary, start date, housing need, three free-text sought positions and a career-direction text.
 * It reads the already-loaded resume JSON held in MyResumeActivity.jo, fills the views, and then
 * snapshots their contents so leaving can tell whether anything changed. Salary and start date are
 * chosen in child activities whose results come back through onActivityResult; positions and
 * regions are chosen in popups that write both text and a space-separated id tag into the views.
 * Saving validates the fields, posts them from a background thread, and reports back to the main
 * thread through mHandler message codes.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.MulPosPopupWindowUtil;
import telnonia.com.cn.util.MyPopupWindowUtil;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MyResumeOccupationEditPage extends Activity {
	private static final String TAG = "MyResumeOccupationEditPage===>>";
	
	/**
	 * Message codes handled by mHandler; the load codes are sent from onCreate and the others from
	 * the save thread.
	 */
	private static final int NET_ERROR			= 33;
	private static final int LOAD_DATA_FAILED		= 34;
	private static final int LOAD_DATA_SUCCESS 		= 35;
	private static final int SAVE_DATA_SUCCESS		= 36;
	
	/**
	 * Request codes that onActivityResult uses to tell the start-date screen's result from the
	 * salary screen's result.
	 */
	private static final int OCCUPATION_DAOGANG_REQUESTCODE = 52;
	private static final int OCCUPATION_SALARY_REQUESTCODE	= 53;
	private static final int OCCUPATION_EXPECT_POSITION = 54;
	/**
	 * Limit on the career-direction text, applied both when loading it from JSON and while the
	 * user types.
	 */
	private static final int MAXLENGTH = 500;
	/**
	 * Resume JSON taken from MyResumeActivity.jo in onCreate; null means nothing was loaded and
	 * the form starts empty.
	 */
	private JSONObject jo;
	private LinearLayout occupation_expect_layout;
	private LinearLayout occupation_region_layout;
	private LinearLayout occupation_salary_layout;
	private LinearLayout start_work_time_layout;
	private TextView text_occupation_expect;
	private TextView text_occupation_region;
	private TextView text_occupation_salary;
	private TextView text_start_worktime;
	private RadioButton house_radio_button_yes;
	private RadioButton house_radio_button_no;
	private EditText edit_occupation_passageway;
	private Button clean_edit_occupation_passageway_btn;
	private TextView word_num_notify;  //字数提醒
	private View occupation_root_layout;

	private Activity context;
	private Button saveBtn;        //保存
	private CustomDialog pDialog;  //加载
	/**
	 * Value sent as perParam.checkinDate; it keeps the default unless loading or the start-date
	 * screen sets it, and has the display suffix stripped.
	 */
	private String coming_date = "随时到岗";
	/**
	 * Amount and negotiable flag passed to the salary screen so it can open on the current choice;
	 * flag "1" means negotiable.
	 */
	private String send_salary = "";
	private String send_salary_flag = "0";
	/**
	 * Salary pieces that saveDataToServer turns into salary and salaryNegotiable: index 0 is the
	 * amount and index 1 is either "可面议" or empty.
	 */
	String[] temp_salary = { "", "" };
	/**
	 * Space-separated position ids built from the JSON and stored as the tag of
	 * text_occupation_expect.
	 */
	private String job_id;
	/*用于判断是否退出*/
	private String string_occupation_expect="";
	/**
	 * Snapshot of the view contents taken by getdata once loading ends; check_edit compares the
	 * current views against these.
	 */
	private String string_occupation_region="";
	private String string_occupation_salary="";
	private String string_start_worktime="";
	private boolean bool_house=true;
	private String string_occupation_passageway="";
	private EditText edit_occupation_find1;
	private EditText edit_occupation_find2;
	private EditText edit_occupation_find3;
	/**
	 * Sought-position texts; bindDataToUI fills them from the JSON, and checkInfoIntegrated
	 * overwrites them with the trimmed edit texts, which are then posted.
	 */
	private String str_occupation_find1="";
	private String str_occupation_find2="";
	private String str_occupation_find3="";
	/*用于显示标题栏*/
	private Button leftBtn;
	private Button rightBtn;
	private TextView title;
	private View.OnClickListener myOnClickListener;

	/**
	 * Views and listeners are set up before a load message is queued, so handleMessage finds every
	 * view ready; the message runs only after onCreate returns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		initMainUI();
		initMainUIListener();
		jo = MyResumeActivity.jo;
		if (jo != null) {
			Message message = mHandler.obtainMessage(LOAD_DATA_SUCCESS);
			mHandler.sendMessage(message);
		} else {
			Message message = mHandler.obtainMessage(LOAD_DATA_FAILED);
			mHandler.sendMessage(message);
		}
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	}
	
	/**
	 * Binds every view from the layout; the title-bar buttons are null-checked because the layout
	 * may lack them, while the other views are used unchecked.
	 */
	private void initMainUI() {
		setContentView(R.layout.my_resume_occupation_detail);
		occupation_root_layout=findViewById(R.id.occupation_root_layout);
		/*标题栏*/
		leftBtn=(Button)findViewById(R.id.top_bar_back_btn);
		rightBtn=(Button)findViewById(R.id.top_bar_right_btn);
		if(rightBtn!=null)
		{
			rightBtn.setText(R.string.resume_btn_save);
			rightBtn.setVisibility(View.VISIBLE);
		}
		title=(TextView)findViewById(R.id.activity_title);
		if(title!=null)
			title.setText(R.string.resume_title_my_occupation);
		
		occupation_expect_layout = (LinearLayout) findViewById(R.id.occupation_expect_layout);
		occupation_region_layout = (LinearLayout) findViewById(R.id.occupation_region_layout);
		occupation_salary_layout = (LinearLayout) findViewById(R.id.occupation_salary_layout);
		start_work_time_layout = (LinearLayout) findViewById(R.id.start_work_time_layout);
		text_occupation_expect = (TextView) findViewById(R.id.text_occupation_expect);
		text_occupation_region = (TextView) findViewById(R.id.text_occupation_region);
		text_occupation_salary = (TextView) findViewById(R.id.text_occupation_salary);
		text_start_worktime = (TextView) findViewById(R.id.text_start_worktime);
		house_radio_button_yes = (RadioButton) findViewById(R.id.house_radio_button_yes);
		house_radio_button_no = (RadioButton) findViewById(R.id.house_radio_button_no);
		//字数提醒
		word_num_notify=(TextView) findViewById(R.id.word_num_notify);
		clean_edit_occupation_passageway_btn=(Button) findViewById(R.id.clean_edit_occupation_passageway_btn);
		edit_occupation_passageway = (EditText) findViewById(R.id.edit_occupation_passageway);
		// The third argument turns on character counting and the 500 limit for the
		// career-direction box.
		edit_occupation_passageway.addTextChangedListener(new MyTextWatcher(edit_occupation_passageway, 
				clean_edit_occupation_passageway_btn,true));   //字数提醒
		clean_edit_occupation_passageway_btn.setOnClickListener(new MyCleanBtnListener(edit_occupation_passageway));
		saveBtn = (Button) findViewById(R.id.save_jobwanted_btn);
		edit_occupation_find1=(EditText)findViewById(R.id.edit_occupation_find1);
		edit_occupation_find2=(EditText)findViewById(R.id.edit_occupation_find2);
		edit_occupation_find3=(EditText)findViewById(R.id.edit_occupation_find3);
	}
	
	/**
	 * One shared click listener dispatches on view id, so each clickable view only needs to be
	 * registered below.
	 */
	private void initMainUIListener() {
		myOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// Leave at once when nothing changed since loading, otherwise ask for confirmation
				// in goBack.
				case R.id.top_bar_back_btn:
					/*判断是否退出*/
					if(check_edit())
					{
						finish();
						new SharedPreferencesclass(37, "0",context);   //没变
					}
					else{
						goBack();
					}
					break;
				case R.id.top_bar_right_btn:
					saveOccupationInfo();   //保存数据
					break;
				case R.id.occupation_expect_layout:
					// The popup writes the chosen positions into text_occupation_expect;
					// saveDataToServer later reads that view's tag as the ids.
					MulPosPopupWindowUtil pop = new MulPosPopupWindowUtil(
							context, text_occupation_expect,
							true, true);
					pop.setHy_tag("telnonia");
					pop.showListPopupWindow(text_occupation_expect,
							R.layout.fullscreen_expandlistview);
					break;
				case R.id.occupation_region_layout:
					// The region popup writes into text_occupation_region, whose tag
					// saveDataToServer splits into up to three location ids.
					MyPopupWindowUtil popWindowUtil = new MyPopupWindowUtil(context, 2, true, false);
					popWindowUtil.setContent_text(text_occupation_region);
					popWindowUtil.showListPopupWindow(occupation_root_layout, R.layout.fullscreen_expandlistview);
					break;
				case R.id.occupation_salary_layout:
					// The current salary and flag go out so the salary screen can preselect them;
					// the result comes back under OCCUPATION_SALARY_REQUESTCODE.
					Intent salaryIntent = new Intent(MyResumeOccupationEditPage.this,
							MyResumeOccuSalary.class);
					salaryIntent.putExtra("salary", send_salary);
					salaryIntent.putExtra("flag", send_salary_flag);
					startActivityForResult(salaryIntent, OCCUPATION_SALARY_REQUESTCODE);
					break;
				case R.id.start_work_time_layout:
					// Passes the displayed start-date text, suffix included, and expects it back
					// under the "beginworktime" extra.
					Intent workTimeIntent = new Intent(MyResumeOccupationEditPage.this,
							MyResumeOccuDaoGangTime.class);
					workTimeIntent.putExtra("worktime", text_start_worktime.getText()
							.toString());
					startActivityForResult(workTimeIntent, OCCUPATION_DAOGANG_REQUESTCODE);
					break;
				case R.id.save_jobwanted_btn:
					saveOccupationInfo();
					break;
				default:
					break;
				}
			}
		};
		
		if(leftBtn!=null)
			leftBtn.setOnClickListener(myOnClickListener);
		if(rightBtn!=null)
			rightBtn.setOnClickListener(myOnClickListener);
		if(occupation_expect_layout!=null)
			occupation_expect_layout.setOnClickListener(myOnClickListener);
		if(occupation_region_layout!=null)
			occupation_region_layout.setOnClickListener(myOnClickListener);
		if(occupation_salary_layout!=null)
			occupation_salary_layout.setOnClickListener(myOnClickListener);
		if(start_work_time_layout!=null)
			start_work_time_layout.setOnClickListener(myOnClickListener);
		if(saveBtn!=null)
			saveBtn.setOnClickListener(myOnClickListener);
	}
	
	/**
	 * Created on the activity's thread, so messages sent from the save thread are handled on the
	 * main thread where views can be touched.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message first dismisses the progress dialog, so a save that fails still closes
			// it.
			hideProgress();
			switch (msg.what) {
			case NET_ERROR:
				ToastDialog.showToast(MyResumeOccupationEditPage.this,
						getString(R.string.networ_er_back));
				Log.i(TAG, "网路错误！");
				break;
			case LOAD_DATA_SUCCESS:
				Log.i(TAG, "获取数据成功！");
				bindDataToUI();
				// The snapshot is taken after binding, so the loaded values count as unchanged.
				getdata();
				break;
			case LOAD_DATA_FAILED:
				Log.i(TAG, "获取数据失败！！");
				// The failure toast is skipped when the first-login preference is "1"; the
				// snapshot is still taken, of the empty form.
				if(!SharedPreferencesclass.getFirst_login(context).equals("1"))
					ToastDialog.showToast(MyResumeOccupationEditPage.this,
						getString(R.string.failed));
				getdata();
				break;
			case SAVE_DATA_SUCCESS:
				ToastDialog.showToast(getApplicationContext(), getString(R.string.resume_success_message));  // 保存成功
				// Clearing the cached resume JSON and the application's stored job JSON makes the
				// next screen that needs them load fresh data.
				MyResumeActivity.jo=null;
				((DoctorApplication) getApplication()).setJsonIdoneityJob(null);
				finish();
				// With first login "1" the user is sent on to the education edit page after this
				// screen closes.
				if(SharedPreferencesclass.getFirst_login(context).equals("1"))
				{
					Intent intent = new Intent(MyResumeOccupationEditPage.this,
							MyResumeEduEditPage.class);
					Bundle bundle = new Bundle();
					bundle.putBoolean("flag", false);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				break;
			}
		}
	};

	/**
	 * A null intent or missing extra throws inside each try and is only printed, leaving the
	 * previous values unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == OCCUPATION_DAOGANG_REQUESTCODE) {
			try {
				// Start dates come in three forms: one with "-" ending in "后到岗", "随时到岗", or a
				// month count ending in "个月内到岗"; only the bare part is kept in coming_date, e.g.
				// "3个月内到岗" becomes "3".
				if (data.getStringExtra("beginworktime").contains("-")) {
					coming_date = data.getStringExtra("beginworktime");
					coming_date = coming_date.replace("后到岗", "");
				} else if (data.getStringExtra("beginworktime").contains(
						"随时到岗")) {
					coming_date = data.getStringExtra("beginworktime");
				} else {
					coming_date = data.getStringExtra("beginworktime");
					coming_date = coming_date.replace("个月内到岗", "");
				}
				text_start_worktime.setText(data
						.getStringExtra("beginworktime"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == OCCUPATION_SALARY_REQUESTCODE) {
			try {
				// E.g. "5000 可面议" splits into ["5000","可面议"]; a result with no space stays one
				// piece.
				temp_salary = split(data.getStringExtra("salary_expection"), " ");
				// A single piece has no amount, so it is shown as is and sent as negotiable with
				// an empty salary.
				if (temp_salary.length == 1) {
					text_occupation_salary.setText(temp_salary[0]);
					send_salary = "";
					send_salary_flag = "1";
				} else if (temp_salary.length == 2) {
					send_salary = temp_salary[0];
					if (temp_salary[1].equals("可面议"))
						send_salary_flag = "1";
					else
						send_salary_flag = "0";

					text_occupation_salary.setText(temp_salary[0] + "元/月 "
							+ temp_salary[1]);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void showToastMsg(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * The progress dialog is shown before the thread starts; mHandler or the thread dismisses it
	 * when the save ends.
	 */
	private void saveOccupationInfo() {
		if (checkInfoIntegrated()) {
			pDialog = new CustomDialog(context,"正在提交...");
			pDialog.show();
			saveDataToServer();
		}
	}

	/**
	 * Checks run in screen order and stop at the first empty field, showing one toast; only a
	 * complete form returns true.
	 */
	private boolean checkInfoIntegrated() {
		boolean result = false;
		if (text_occupation_expect.getText().toString().equals("")) {
			ToastDialog.showToast(getApplicationContext(), "请输入职位");
		}else{
			str_occupation_find1=edit_occupation_find1.getText().toString().trim();
			str_occupation_find2=edit_occupation_find2.getText().toString().trim();
			str_occupation_find3=edit_occupation_find3.getText().toString().trim();
			// At least one of the three sought positions must be non-empty after trimming.
			if("".equals(str_occupation_find1)&&"".equals(str_occupation_find2)&&"".equals(str_occupation_find3))
			{
				ToastDialog.showToast(getApplicationContext(), "寻求职位至少填写一个");
			}else if (text_occupation_region.getText().toString().equals("")) {
				ToastDialog.showToast(getApplicationContext(), "请输入地区");
			} else if (text_occupation_salary.getText().toString().equals("")) {
				ToastDialog.showToast(getApplicationContext(), "请输入薪资");
			} else if (text_start_worktime.getText().toString().equals("")) {
				ToastDialog.showToast(getApplicationContext(), "请输入到岗时间");
			} else {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Each character counts as one unit whatever its code, so the result equals text.length();
	 * e.g. "ab中" gives 3.
	 */
	protected long calculateLength(CharSequence text) {
		float len = 0; 
		for (int i = 0; i < text.length(); i++) {
			int tmp = (int) text.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 1; // 英文宽度为一个单位
			} else {
				len += 1; // 中文的宽度也为一个单位
			}
		} 
		return Math.round(len);
	}
	
	/**
	 * Any missing key throws JSONException, which ends binding at that point and leaves later
	 * views as they were.
	 */
	private void bindDataToUI() {
		try {
			str_occupation_find1=jo.getString("jobSeeking1");
			str_occupation_find2=jo.getString("jobSeeking2");
			str_occupation_find3=jo.getString("jobSeeking3");
			edit_occupation_find1.setText(str_occupation_find1);
			edit_occupation_find2.setText(str_occupation_find2);
			edit_occupation_find3.setText(str_occupation_find3);
			String s_occupation_salary = "";
			// A salary of "0" means none was set: no text is shown and send_salary is empty, while
			// temp_salary[0] holds "0".
			if (!jo.getString("salary").equals("0")) {
				s_occupation_salary = jo.getString("salary");
				temp_salary[0] = jo.getString("salary");
				s_occupation_salary += "元/月 ";
				text_occupation_salary.setText(s_occupation_salary);
				send_salary = jo.getString("salary");
			} else {
				temp_salary[0] = "0";
				send_salary = "";
			}
			// The negotiable mark is appended to whatever amount text exists, e.g. "5000元/月  可面议",
			// or just " 可面议" with no amount.
			if (jo.getString("salaryNegotiable").equals("1")) {
				s_occupation_salary += " 可面议";
				temp_salary[1] = "可面议";
				text_occupation_salary.setText(s_occupation_salary);
				send_salary_flag = "1";
			} else {
				temp_salary[1] = "";
				send_salary_flag = "0";
			}
			// Career direction is cut to its first 500 characters so the loaded text already
			// respects the watcher's limit.
			if(calculateLength(jo.getString("careerDirection"))>MAXLENGTH)   //限制500
			{
				edit_occupation_passageway.setText(jo.getString("careerDirection").substring(0,MAXLENGTH));
			} else {
				edit_occupation_passageway.setText(jo.getString("careerDirection"));
			}
				
			
			// Mirrors onActivityResult: the suffix is stripped into coming_date and put back for
			// display; an empty value leaves the view blank.
			if (jo.getString("checkinDate").contains("-")) {
				coming_date = jo.getString("checkinDate");
				coming_date = coming_date.replace("后到岗", "");
				text_start_worktime.setText(coming_date + "后到岗");
			} else if (jo.getString("checkinDate").contains("随时到岗")) {
				coming_date = jo.getString("checkinDate");
				text_start_worktime.setText(coming_date);
			} else {
				coming_date = jo.getString("checkinDate");
				if (!coming_date.equals("")) {
					coming_date = coming_date.replace("个月内到岗", "");
					text_start_worktime.setText(coming_date + "个月内到岗");
				}
			}
			
			// houseNeeded "0" checks No and "1" checks Yes; any other number checks neither, and a
			// non-number throws NumberFormatException.
			switch (Integer.parseInt(jo.getString("houseNeeded"))) {
			case 0:
				house_radio_button_no.setChecked(true);
				break;
			case 1:
				house_radio_button_yes.setChecked(true);
				break;
			default:
				break;
			}
			// Position names are joined with commas for display and their ids with spaces for the
			// tag, e.g. names A,B with ids 11,12 give "A,B" and tag "11 12".
			StringBuilder posExpectBuilder = new StringBuilder();
			StringBuilder posExpectIdBuilder = new StringBuilder();
			if (!jo.getString("jobFunction1_Name").equals("")) {
				posExpectBuilder.append(jo.getString("jobFunction1_Name")).append(",");
				posExpectIdBuilder.append(jo.getString("jobFunction1")).append(" ");
			}
			if (!jo.getString("jobFunction2_Name").equals("")) {
				posExpectBuilder.append(jo.getString("jobFunction2_Name")).append(",");
				posExpectIdBuilder.append(jo.getString("jobFunction2")).append(" ");
			}
			if (!jo.getString("jobFunction3_Name").equals("")) {
				posExpectBuilder.append(jo.getString("jobFunction3_Name")).append(",");
				posExpectIdBuilder.append(jo.getString("jobFunction3")).append(" ");
			}
			String posExpection = posExpectBuilder.toString();
			// Trimming drops the trailing space, so the tag splits into exactly as many ids as
			// names were added.
			job_id = posExpectIdBuilder.toString().trim();
			// Removes the final comma left by the loop.
			if (posExpection.endsWith(",")) {
				posExpection = posExpection.substring(0, posExpection.length() - 1);
			}
			text_occupation_expect.setText(posExpection);
			text_occupation_expect.setTag(job_id);
			StringBuilder cityExpectBuilder = new StringBuilder();
			StringBuilder cityExpectIdBuilder = new StringBuilder();
			// Locations are tested on their id rather than their name; names are joined by spaces
			// for display and ids by spaces for the tag.
			if (!jo.getString("jobLocation1").equals("")) {
				cityExpectBuilder.append(jo.getString("jobLocation1_Name")).append(" ");
				cityExpectIdBuilder.append(jo.getString("jobLocation1")).append(" ");
			}
			if (!jo.getString("jobLocation2").equals("")) {
				cityExpectBuilder.append(jo.getString("jobLocation2_Name")).append(" ");
				cityExpectIdBuilder.append(jo.getString("jobLocation2")).append(" ");
			}
			if (!jo.getString("jobLocation3").equals("")) {
				cityExpectBuilder.append(jo.getString("jobLocation3_Name")).append(" ");
				cityExpectIdBuilder.append(jo.getString("jobLocation3")).append(" ");
			}
			String cityExpection = cityExpectBuilder.toString();
			// After trim the id string has no trailing space, so the next check only matters for
			// the name string above it.
			String cityExpectionId = cityExpectIdBuilder.toString().trim();
			if (cityExpection.endsWith(" ")) {
				cityExpection = cityExpection.substring(0, cityExpection.length() - 1);
			}
			if (cityExpectionId.endsWith(" ")) {
				cityExpectionId = cityExpectionId.substring(0, cityExpectionId.length() - 1);
			}
			text_occupation_region.setText(cityExpection);
			text_occupation_region.setTag(cityExpectionId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Runs the upload off the main thread; it reads the views and fields directly, so they should
	 * not change while it runs.
	 */
	protected void saveDataToServer() {
		new Thread() {
			@Override
			public void run() {
				// A Looper is prepared for this worker thread and quit at the end of run.
				Looper.prepare();
				String userID;
				userID = context.getSharedPreferences("search",
						Context.MODE_PRIVATE).getString("userID", "");
				String url = https.url20;
				// Tags hold space-separated ids written by the popups or bindDataToUI; each array
				// decides how many of the three slots get a value.
				String[] temp_job = split(text_occupation_expect.getTag()
						.toString(), " ");
				String[] temp_local = split(text_occupation_region.getTag()
						.toString(), " ");
				int houseNeeded;
				if (house_radio_button_yes.isChecked()) {
					houseNeeded = 1;
				} else {
					houseNeeded = 0;
				}
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("perParam.myUserID", userID));
				// Unused slots are always sent as empty strings so the server receives all three
				// job-function fields.
				if (temp_job.length == 1) {
					// The first position id is also handed to SharedPreferencesclass with code 30
					// whenever at least one id exists.
					new SharedPreferencesclass(30, temp_job[0], context);
					params.add(new BasicNameValuePair("perParam.jobFunction1",
							temp_job[0]));
					params.add(new BasicNameValuePair("perParam.jobFunction2",
							""));
					params.add(new BasicNameValuePair("perParam.jobFunction3",
							""));
				} else if (temp_job.length == 2) {
					new SharedPreferencesclass(30, temp_job[0], context);
					params.add(new BasicNameValuePair("perParam.jobFunction1",
							temp_job[0]));
					params.add(new BasicNameValuePair("perParam.jobFunction2",
							temp_job[1]));
					params.add(new BasicNameValuePair("perParam.jobFunction3",
							""));
				} else if (temp_job.length == 3) {
					new SharedPreferencesclass(30, temp_job[0], context);
					params.add(new BasicNameValuePair("perParam.jobFunction1",
							temp_job[0]));
					params.add(new BasicNameValuePair("perParam.jobFunction2",
							temp_job[1]));
					params.add(new BasicNameValuePair("perParam.jobFunction3",
							temp_job[2]));
				} else {
					params.add(new BasicNameValuePair("perParam.jobFunction1",
							""));
					params.add(new BasicNameValuePair("perParam.jobFunction2",
							""));
					params.add(new BasicNameValuePair("perParam.jobFunction3",
							""));
				}

				if (temp_local.length == 1) {
					params.add(new BasicNameValuePair("perParam.jobLocation1",
							temp_local[0]));
					params.add(new BasicNameValuePair("perParam.jobLocation2",
							""));
					params.add(new BasicNameValuePair("perParam.jobLocation3",
							""));
				} else if (temp_local.length == 2) {
					params.add(new BasicNameValuePair("perParam.jobLocation1",
							temp_local[0]));
					params.add(new BasicNameValuePair("perParam.jobLocation2",
							temp_local[1]));
					params.add(new BasicNameValuePair("perParam.jobLocation3",
							""));
				} else if (temp_local.length == 3) {
					params.add(new BasicNameValuePair("perParam.jobLocation1",
							temp_local[0]));
					params.add(new BasicNameValuePair("perParam.jobLocation2",
							temp_local[1]));
					params.add(new BasicNameValuePair("perParam.jobLocation3",
							temp_local[2]));
				} else {
					params.add(new BasicNameValuePair("perParam.jobLocation1",
							""));
					params.add(new BasicNameValuePair("perParam.jobLocation2",
							""));
					params.add(new BasicNameValuePair("perParam.jobLocation3",
							""));
				}

				// temp_salary keeps two slots unless the salary screen returned one piece; an
				// empty second slot means not negotiable.
				if (temp_salary.length == 1) {
					params.add(new BasicNameValuePair("perParam.salary", ""));
					params.add(new BasicNameValuePair(
							"perParam.salaryNegotiable", "1"));
				} else if (temp_salary.length == 2) {
					params.add(new BasicNameValuePair("perParam.salary",
							temp_salary[0]));
					if (temp_salary[1].equals("")) {
						params.add(new BasicNameValuePair(
								"perParam.salaryNegotiable", "0"));
					} else {
						params.add(new BasicNameValuePair(
								"perParam.salaryNegotiable", "1"));
					}
				} else {
					params.add(new BasicNameValuePair("perParam.salary", "0"));
					params.add(new BasicNameValuePair(
							"perParam.salaryNegotiable", "1"));
				}

				params.add(new BasicNameValuePair("perParam.checkinDate",
						coming_date));
				params.add(new BasicNameValuePair("perParam.houseNeeded", Integer
						.toString(houseNeeded)));
				params.add(new BasicNameValuePair("perParam.careerDirection",
						edit_occupation_passageway.getText().toString()));
				params.add(new BasicNameValuePair("perParam.jobSeeking1",
						str_occupation_find1));
				params.add(new BasicNameValuePair("perParam.jobSeeking2",
						str_occupation_find2));
				params.add(new BasicNameValuePair("perParam.jobSeeking3",
						str_occupation_find3));
				System.out.println(url + "  " + params.toString());
				String response = http.doPostEx(url, params,
						SharedPreferencesclass.getEmail(context),
						SharedPreferencesclass.getPassword(context), context);
				System.out.println(response);
				System.out.println("行业为+   会员ID=");
				System.out.println();
				hideProgress();
				
				Message message = new Message();
				// A response of "0" is treated as a network failure; otherwise the JSON flag must
				// be "0" for success, and bad JSON also counts as a network error.
				if (response.equals("0")) {
					message.what = NET_ERROR;
				} else {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(response);
						if (jsonObject.getString("flag").equals("0")) {
							message.what = SAVE_DATA_SUCCESS;
						} else {
							message.what = NET_ERROR;
						}
					} catch (JSONException e) {
						message.what = NET_ERROR;
						e.printStackTrace();
					}

				}
				mHandler.sendMessage(message);
				// Quitting the looper prepared at the start of run ends it before the thread
				// finishes.
				Looper.myLooper().quit();
			}
		}.start();
	}

	/**
	 * Splits on a one-character separator by scanning characters, e.g. "11 12 13" with " " gives
	 * ["11","12","13"]; the text after the last separator is always added, so "11 12 " gives
	 * ["11","12",""].
	 */
	protected String[] split(String str, String regex) {
		String[] newStr = new String[str.length()];
		int j = 0;
		int n = 0;
		for (int i = 0; i < str.length(); i++) {
			// Each separator closes the piece that began at n, and n moves just past it.
			if (str.substring(i, i + 1).equals(regex)) {
				newStr[j] = str.substring(n, i);
				j++;
				n = i + 1;
			}
		}
		// lastIndexOf never returns the string length, so this branch always adds the tail piece.
		if (str.lastIndexOf(regex) != str.length()) {
			newStr[j] = str.substring(n, str.length());
			j++;
		}
		String[] trueStr = new String[j];
		System.arraycopy(newStr, 0, trueStr, 0, j);
		return trueStr;
	}
	/**
	 * Nulling pDialog makes later calls no-ops, which matters because both the save thread and
	 * mHandler call this.
	 */
	private void hideProgress() {
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
			pDialog = null;
		}

	}
	
	
	/**
	 * The confirmation dialog is kept in a field so the button listener below can dismiss it.
	 */
	private Dialog dialog;	
	private void goBack() {

		View diaView = View.inflate(this, R.layout.back_dialog, null);
		dialog = new Dialog(this, R.style.my_dialog);
		dialog.setContentView(diaView);
        Window dialogWindow = dialog.getWindow();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		android.view.WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// The dialog takes 80% of the screen width and is drawn slightly transparent.
		p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		p.alpha = 0.9f; // 设置本身透明度
		dialogWindow.setAttributes(p);
		dialog.show();
		Button edit_cancel = (Button) diaView.findViewById(R.id.edit_cancel);
		Button edit_ok = (Button) diaView.findViewById(R.id.edit_ok);
		edit_cancel.setOnClickListener(listener);
		edit_ok.setOnClickListener(listener);

	}
	
	/**
	 * Shared by the two dialog buttons: edit_cancel abandons the edits and closes the screen,
	 * edit_ok only closes the dialog.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Abandoning makes the same SharedPreferencesclass call with 37 and "0" as leaving
			// with no changes.
			case R.id.edit_cancel:     //确认放弃
				dialog.dismiss();
				new SharedPreferencesclass(37, "0", context);
				finish();
				break;
			case R.id.edit_ok:         //继续编辑
				dialog.dismiss();
				break;
			}
		}
	};
	
	
	/**
	 * Hardware back follows the same rule as the title-bar back button: leave when unchanged,
	 * otherwise confirm.
	 */
	@Override
	public void onBackPressed() {   //判断逻辑
		if(check_edit())     //与初始状态一样，没有编辑
		{
			new SharedPreferencesclass(37, "0",context);
			finish();
		}
		else{
			goBack();
		}
	}
	/**
	 * Returns true only when every view still matches the snapshot from getdata; the first
	 * difference returns false. The sought positions are compared after trimming, the career text
	 * exactly.
	 */
	private boolean check_edit() {   //判断是否编辑
		// getText is cast straight to String, so this comparison relies on the views holding
		// String text.
		if(!string_occupation_expect.equals((String) text_occupation_expect.getText()))
			return false;
		else if(!str_occupation_find1.equals(edit_occupation_find1.getText().toString().trim()))
			return false;
		else if(!str_occupation_find2.equals(edit_occupation_find2.getText().toString().trim()))
			return false;
		else if(!str_occupation_find3.equals(edit_occupation_find3.getText().toString().trim()))
			return false;
		else if(!string_occupation_region.equals((String) text_occupation_region.getText()))
			return false;
		else if(!string_occupation_salary.equals((String) text_occupation_salary.getText()))
			return false;
		else if(!string_start_worktime.equals((String) text_start_worktime.getText()))
			return false;
		else if(house_radio_button_yes.isChecked()&&!bool_house)
			return false;
		else if(house_radio_button_no.isChecked()&&bool_house)
			return false;
		else
		{
			return string_occupation_passageway.equals(edit_occupation_passageway.getText().toString());
		}
	}
	/*获取初始数据*/
	private void getdata(){
		// Records the current view state as the baseline; called once per load so later edits
		// count as changes.
		string_occupation_expect=(String) text_occupation_expect.getText();
		string_occupation_region=(String) text_occupation_region.getText();
		string_occupation_salary=(String) text_occupation_salary.getText();
		string_start_worktime=(String) text_start_worktime.getText();
		if(house_radio_button_yes.isChecked())
			bool_house=true;
		else
			bool_house=false;
		string_occupation_passageway=edit_occupation_passageway.getText().toString();
	}
	/**
	 * Clears its EditText and reopens the soft keyboard on it so typing can resume at once.
	 */
	class MyCleanBtnListener implements View.OnClickListener {
		private EditText edit;

		public MyCleanBtnListener() { }

		public MyCleanBtnListener(EditText edit) {
			this.edit = edit;
		}

		@Override
		public void onClick(View v) {
			// Setting empty text also fires MyTextWatcher, which resets the word counter.
			edit.setText("");
			edit.requestFocus(); // This line of code is here to request the focus to the edittext
			InputMethodManager mm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			mm.showSoftInput(edit, 0);
		}
	}

	/**
	 * Keeps the career-direction box within MAXLENGTH and updates the "n/500" counter after each
	 * change.
	 */
	class MyTextWatcher implements TextWatcher {          //字数提醒
		private EditText edit;
		private Button cleanbtn;
		private boolean calc_word_num=false;
		public MyTextWatcher() { }

		public MyTextWatcher(EditText edit, Button cleanbtn) {
			this.edit = edit;
			this.cleanbtn = cleanbtn;
		}

		public MyTextWatcher(EditText edit, Button cleanbtn,boolean calc_word_num) {
			this(edit,cleanbtn);
			this.calc_word_num =  calc_word_num;
		}

		@Override 
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) { }
		@Override 
		public void onTextChanged(CharSequence s, int start, int before, int count) { }

		@Override 
		public void afterTextChanged(Editable s) { 
			// With counting off the watcher does nothing; only the three-argument constructor
			// turns it on.
			if(calc_word_num){
				edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
				editStart = edit.getSelectionStart();
				editEnd = edit.getSelectionEnd();
				// The watcher removes itself so the deletions and setText below do not call it
				// again recursively.
				edit.removeTextChangedListener(this);
				calculateLength(s.toString());   
				// Deletes the character just before the cursor until the length fits; e.g. 501
				// characters with the cursor at 501 removes one and leaves the cursor at 500.
				while (calculateLength(s.toString()) > MAXLENGTH) {   // 当输入字符个数超过限制的大小时，进行截断操作
					s.delete(editStart - 1, editEnd);
					editStart--;
					editEnd--;
				}
				// Writing the trimmed text back and restoring the cursor keeps the caret where the
				// user was typing.
				edit.setText(s);
				edit.setSelection(editStart);
				edit.addTextChangedListener(this);
				// Text starting with a space is cleared; since the watcher is attached again, this
				// clear runs it once more on empty text.
				if(edit.getText().toString().startsWith(" ")){
					edit.setText("");
				}
				// The counter shows the length after trimming, e.g. "500/500" when the limit is
				// reached.
				if(word_num_notify!=null){
					word_num_notify.setText(calculateLength(s.toString())+"/"+MAXLENGTH); 
				}
			}
		}
		
		/**
		 * Cursor bounds captured at the start of afterTextChanged and moved back one per deleted
		 * character.
		 */
		private int editStart ;            
		private int editEnd ;

	}
}
