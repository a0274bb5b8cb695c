/*
 * Lets the user add a work-experience entry to their resume or edit an existing one, and then
 * posts it to the server. onCreate builds the form and wires its clicks. When the intent's "flag"
 * extra is true, the extras fill the fields and supply the entry id, and that id later selects the
 * update URL over the add URL. Dates and company type come back from other activities through
 * onActivityResult, and industry and position are chosen in popup windows bound to their
 * TextViews. Saving validates the form, posts it on a worker thread and hands a result code to
 * mHandler on the main thread; leaving with changes first asks for confirmation.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.app.Dialog;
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

import telnonia.com.cn.R;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.HyPopupWindowUtil;
import telnonia.com.cn.util.MyPopupWindowUtil;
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

/**
 * 我的简历--->编辑工作经历
 * 
 */
public class MyResumeWorkExEditPage extends Activity {

	private static final String TAG = "MyResumeWorkExEditPage====>";
	
	/**
	 * These values are passed to startActivityForResult as request codes and matched again in
	 * onActivityResult, so each must stay distinct.
	 */
	private static final int WORK_START_TIME_TYPE = 1;  //工作开始时间类型
	private static final int WORK_FINISH_TIME_TYPE = 2; //工作结束时间类型
	private static final int SELECT_COMPANY_TYPE = 3;   //选择公司类型
	
	private Button leftBtn;  // 返回按钮
	private Button rightBtn; // 保存单元按钮
	private TextView title;  // 标题单元
	
	private Button upLoadButton; // 上传按钮
	
	/**
	 * An empty id means a new entry: sendWorkData2Server then posts to https.url21, and otherwise
	 * to https.url22 with a workParam.id parameter.
	 */
	private String workExpId = "";
	
	private EditText mCompanyNameEdit;   // 公司名称 
	private TextView mRuzhiTime; 		 // 入职时间
	private TextView mLizhiTime; 		 // 离职时间
	private TextView mCompanyTypeTxt;    // 公司类型
	/**
	 * Index into typeArray while editing. sendWorkData2Server rewrites it in place before sending:
	 * 0 becomes -1, the last index (5) becomes 14, and any other index is sent as is, so index 3
	 * is sent as "3".
	 */
	private int companyType = 0;		 // 公司类型
	private TextView mHangyeTxt;    	 // 行业类型
	private TextView mGangweiTxt;    	 // 工作岗位
	private EditText mZhiweiEdit;   	 // 在公司所扮演的角色
	private EditText mWorkDescriptionEdit; // 工作描述
	private EditText mLizhiReasonEdit;   // 离职原因
	private String[] typeArray = {"不限", "公立医院", "投资集团", "专科医院", "医疗器械", "其他"}; 
	String jobFunctionID = "";
	
	/**
	 * Shown just before the upload thread starts and dismissed by mHandler whatever the outcome.
	 */
	private CustomDialog mDialog;		// 保存信息dialog
	
	private View.OnClickListener myOnClickListener; // 控件的点击事件监听器
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initMainUI must run first, because the listener setup needs the views it looks up.
		// getExtras is dereferenced directly, so the launching intent must carry extras.
		initMainUI(); 			 // 初始化主界面
		initMainUIListener();    // 初始化主界面事件
		Bundle temp = this.getIntent().getExtras();
		if (temp.getBoolean("flag")) {
			flag = 0;
			bindDataToUI(temp);
		}
	} 
	
	/**
	 * 绑定数据到UI 
	 * @param bundle
	 */
	public void bindDataToUI(Bundle bundle){
		// The industry and position TextViews keep display names as text and the server ids in
		// their tags; sendWorkData2Server submits the tags.
		workExpId = bundle.getString("id");
		mRuzhiTime.setText(bundle.getString("beginDate"));
		mLizhiTime.setText(bundle.getString("endDate"));
		mCompanyNameEdit.setText(bundle.getString("memName"));
		mCompanyTypeTxt.setText(bundle.getString("memType_Name"));
		mHangyeTxt.setText(bundle.getString("memCalling_Name"));
		mHangyeTxt.setTag(bundle.getString("memCalling"));
		mGangweiTxt.setText(bundle.getString("jobFunctionID_Name"));
		// memType must be a numeric string here, or Integer.valueOf throws and onCreate fails.
		companyType = Integer.valueOf(bundle.getString("memType"));
		mGangweiTxt.setTag(bundle.getString("jobFunctionID"));
		Log.e(TAG, "55555555:" + bundle.getString("jobFunctionID"));
		mZhiweiEdit.setText(bundle.getString("otherPosition"));
		mWorkDescriptionEdit.setText(bundle.getString("description"));
		mLizhiReasonEdit.setText(bundle.getString("leftReason"));
	}
	
	/** 初始化主界面 */
	private void initMainUI(){
		// The layout must be set before any findViewById call, or each lookup returns null.
		setContentView(R.layout.qiuzhi_resume_workex_info_edit);
		leftBtn = (Button)findViewById(R.id.top_bar_back_btn);
		rightBtn = (Button)findViewById(R.id.top_bar_right_btn);
		// Each view is null-checked, so a layout without that id simply skips its setup.
		if(rightBtn != null){
			rightBtn.setText(R.string.resume_btn_save);
			rightBtn.setVisibility(View.VISIBLE);
		}
		title = (TextView)findViewById(R.id.activity_title);
		if(title != null){
			title.setText(R.string.resume_title_my_workex);
		}
		mRuzhiTime = (TextView)findViewById(R.id.edit_work_ruzhi_time);  
		mLizhiTime = (TextView)findViewById(R.id.edit_work_lizhi_time);
		mCompanyNameEdit = (EditText)findViewById(R.id.edit_work_company_name);
		mCompanyTypeTxt = (TextView)findViewById(R.id.tv_work_company_type); 
		if(null != mCompanyTypeTxt){
			// companyType is still 0 here, so the first entry "不限" is shown; haveEditInfo treats
			// that text as the untouched default.
			mCompanyTypeTxt.setText(typeArray[companyType]);
		}
		mHangyeTxt = (TextView)findViewById(R.id.tv_work_hangye_type);
		mGangweiTxt = (TextView)findViewById(R.id.tv_work_gangwei_type);
		mZhiweiEdit = (EditText)findViewById(R.id.edit_work_play_role);
		mWorkDescriptionEdit = (EditText)findViewById(R.id.edit_work_detail_info);
		mLizhiReasonEdit = (EditText)findViewById(R.id.edit_work_lizhi_reason);
		upLoadButton = (Button)findViewById(R.id.basic_upload_btn);
	}
	/** 初始化主界面控件事件 */
	private void initMainUIListener(){
		// One listener serves all clickable views and dispatches on view id; the top-bar save
		// button and the upload button both lead to saveWorkExInfo.
		myOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.getId() == R.id.top_bar_back_btn){
					// Same decision as onBackPressed: confirm through goBack only when isChanged
					// reports edits.
					if(isChanged()){
						goBack();
					}else{
						finish();
					}
				}else if(v.getId() == R.id.top_bar_right_btn){
					saveWorkExInfo(workExpId);
				}else if(v.getId() == R.id.edit_work_ruzhi_time) {
					toSelectTime(WORK_START_TIME_TYPE);
				}else if(v.getId() == R.id.edit_work_lizhi_time) {
					toSelectTime(WORK_FINISH_TIME_TYPE);
				}else if(v.getId() == R.id.tv_work_company_type) {
					toSelectCompanyType();
				}else if(v.getId() == R.id.tv_work_hangye_type) {
					toSelectHangye();
				}else if(v.getId() == R.id.tv_work_gangwei_type) {
					toSelectGangwei();
				}else if(v.getId() == R.id.basic_upload_btn) {
					saveWorkExInfo(workExpId);
				}
			}
		};
		if(leftBtn != null)
			leftBtn.setOnClickListener(myOnClickListener);
		if(rightBtn != null)
			rightBtn.setOnClickListener(myOnClickListener);
		if(mRuzhiTime != null)
			mRuzhiTime.setOnClickListener(myOnClickListener);
		if(mLizhiTime != null)
			mLizhiTime.setOnClickListener(myOnClickListener);
		if(mCompanyTypeTxt != null)
			mCompanyTypeTxt.setOnClickListener(myOnClickListener);
		if(mHangyeTxt != null)
			mHangyeTxt.setOnClickListener(myOnClickListener);
		if(mGangweiTxt != null)
			mGangweiTxt.setOnClickListener(myOnClickListener);
		if(upLoadButton != null)
			upLoadButton.setOnClickListener(myOnClickListener);
	}
	/** 保存工作信息 */
	private void saveWorkExInfo(String workId){
		sendWorkData2Server(workId);
	}
	/** 选择时间 */
	private void toSelectTime(int type){
		// The current text goes in as "birthday" so the picker can start from it, and the request
		// code equals the type, so the result returns to the matching setter.
		Intent it = new Intent(getApplicationContext(), MyDatePickDialogActivity.class);
		switch (type) {
		case WORK_START_TIME_TYPE:
			it.putExtra("requestTypeTime", 1);
			it.putExtra("birthday", mRuzhiTime.getText().toString().trim());
			startActivityForResult(it, WORK_START_TIME_TYPE);
			break;
		case WORK_FINISH_TIME_TYPE:
			it.putExtra("requestTypeTime", 2);
			it.putExtra("birthday", mLizhiTime.getText().toString().trim());
			startActivityForResult(it, WORK_FINISH_TIME_TYPE);
			break;
		default:
			break;
		}
	}
	/** 接收从其他界面回来的数据  */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Only result code 1000 is handled; any other result leaves every field unchanged.
	    if(resultCode==1000){
	    	switch (requestCode) {
			case WORK_START_TIME_TYPE:
				setWorkStartTime(data);
				break;
			case WORK_FINISH_TIME_TYPE:
				setWorkEndTime(data);
				break;
			case SELECT_COMPANY_TYPE:
				setCompanyType(data);
			default:
				break;
			}
	     }
	}
	/**
	 * Unpadded "year-month" strings of the last picked dates. beginDate is set only by
	 * setWorkStartTime, so in edit mode it stays null until a start date is picked in this
	 * session.
	 */
	String beginDate;
	String endDate;
	/** 设置开始工作时间 */
	private void setWorkStartTime(Intent data){
		try{
			// The month extra is treated as zero-based. For example, year "2015" and month "2"
			// give beginDate "2015-3", which is displayed as "2015-03" because 2 < 9; month "10"
			// gives "2015-11".
			int mYear = Integer.parseInt(data.getStringExtra("year"));		
			int mMonth = Integer.parseInt(data.getStringExtra("month"));
			int mDay = Integer.parseInt(data.getStringExtra("day"));
			
			if(mRuzhiTime != null){
				String date1 = new SimpleDateFormat("yyyy-MM").format(Calendar.getInstance().getTime()).toString();
				beginDate = mYear + "-" + (mMonth + 1);
				// The text is updated only when VerificationUtil.compare_date(date1, beginDate)
				// returns true, with date1 being the current "yyyy-MM"; otherwise a toast is shown
				// and the old text stays.
				if (VerificationUtil.compare_date(date1, beginDate)) {
					// 比较时间
					if(mMonth < 9){
						mRuzhiTime.setText(mYear + "-" + "0" + (mMonth + 1));
					}else{
						mRuzhiTime.setText(mYear + "-" + (mMonth + 1));
					}
				} else {
					ToastDialog.showToast(this, "请输入正确的日期");
				}
			}
		}catch(Exception e){		
			
		}
	}
	/** 设置离职时间 */
	private void setWorkEndTime(Intent data){
		// Fallbacks used when parsing fails: year 1980 and month 1 yield endDate "1980-2".
		int mYear = 1980;
		int mMonth = 1;
		int mDay = 1;
		if(mLizhiTime != null){
			boolean isCheckBox = data.getBooleanExtra("checked", false);
			// When the picker reports "checked", the end date is set to the "until now" string and
			// no year or month is parsed.
			if(isCheckBox){
				mLizhiTime.setText(R.string.resume_work_ex_time_tonow); 
			}else{
				try{
					mYear = Integer.parseInt(data.getStringExtra("year"));		
					mMonth = Integer.parseInt(data.getStringExtra("month"));
					mDay = Integer.parseInt(data.getStringExtra("day"));
				}catch(Exception e){
					mYear = 1980;
					mMonth = 1;
				}
				String date1 = new SimpleDateFormat("yyyy-MM").format(Calendar.getInstance().getTime()).toString();
				endDate = mYear + "-" + (mMonth + 1);
				// Both checks must pass: one against the current month and one against beginDate
				// from the start picker.
				if (VerificationUtil.compare_date(date1, endDate) && VerificationUtil.compare_date(endDate, beginDate)) {
					// 比较时间
					if(mMonth < 9){
						mLizhiTime.setText(mYear + "-" + "0" + (mMonth + 1));
					}else{
						mLizhiTime.setText(mYear + "-" + (mMonth + 1));
					}
				} else {
					ToastDialog.showToast(this, "请输入正确的日期");
				}
			}
		}
	}
	/** 设置公司类型 */
	private void setCompanyType(Intent data){
		if(mCompanyTypeTxt != null){
			// A missing extra falls back to index 3. The index must lie within 0..5, or the
			// typeArray lookup throws.
			int type = data.getIntExtra("typeIndex", 3);
			mCompanyTypeTxt.setText(typeArray[type]);
			companyType = type;
		}
	}
	/** 前往公司类型选择 */
	private void toSelectCompanyType(){
		Intent it = new Intent(this, MyCompanyTypeSelectActivity.class);
		// The picker receives one less than the current index, so for example index 2 is sent as
		// 1.
		it.putExtra("typeIndex", companyType-1);
		startActivityForResult(it, SELECT_COMPANY_TYPE);
	}
	/** 前往行业类型选择 */
	private void toSelectHangye(){
		HyPopupWindowUtil hpwu = new HyPopupWindowUtil(this);
		// The popup is given the TextView itself as its content target, so the chosen value lands
		// directly on the form.
		hpwu.setContent_text(mHangyeTxt);
		hpwu.showListPopupWindow(mHangyeTxt, R.layout.fullscreen_listview);
	}
	/** 前往岗位选择界面 */
	private void toSelectGangwei(){
		// 岗位信息
		final MyPopupWindowUtil  pwu = new MyPopupWindowUtil(this, 2, false);
		pwu.setHy_tag("telnonia");
		pwu.setContent_text(mGangweiTxt);
		pwu.showListPopupWindow(mGangweiTxt, R.layout.fullscreen_expandlistview);
	}
	/** 发送工作信息到服务端 */
	private void sendWorkData2Server(String workId){
		// Fields are read first, then checked in order, and only the first empty required field is
		// reported by a toast. Position, role and leaving reason are optional.
		String memName = mCompanyNameEdit.getText().toString().trim();                     // 公司名称
		final String beginDate = mRuzhiTime.getText().toString().trim();               // 入职时间
		final String endDate = mLizhiTime.getText().toString().trim();                 // 离职时间
		// The remap is written back into companyType, so the field holds the sent code rather than
		// the index after this point.
		if(companyType == 0)
			companyType = -1;
		else if(companyType == typeArray.length - 1)
			companyType = 14;
		final String memType = Integer.toString(companyType);					  	   // 公司类型
		String tempCalling = mHangyeTxt.getText().toString();									   
		String memCalling;
		// The tag is read only when the text is non-empty, so whenever text is shown the tag must
		// hold the id, or toString throws.
		if(tempCalling.equals("")){
			
			memCalling = "";  		   // 行业类型
		}else{
			memCalling = mHangyeTxt.getTag().toString();
		}
		System.out.println("++++++++++++++++++提交时候的行业为=" + memCalling);
		System.out.println("++++++++++++++++++++++岗位=" + mGangweiTxt.getTag());
			
		String tempGangwei = mGangweiTxt.getText().toString();
		String gangwei;
		if(tempGangwei.equals("")){
			
			gangwei = "";  // 工作岗位
		}else{
			gangwei = mGangweiTxt.getTag().toString();
		}
		System.out.println("++++++++++++++++++提交时的岗位是=" + gangwei);
		
		
		String zhize = mZhiweiEdit.getText().toString().trim(); 				  // 在公司职责
		final String description = mWorkDescriptionEdit.getText().toString().trim();      // 工作描述
		final String leftReason = mLizhiReasonEdit.getText().toString().trim(); 	  // 离职原因
		if(memName.equals("")){
			ToastDialog.showToast(this, getString(R.string.enter_company_name));
		}else if(beginDate.equals("")){
			ToastDialog.showToast(this, getString(R.string.enter_time));
		}else if(endDate.equals("")){
			ToastDialog.showToast(this, getString(R.string.enter_end_time));
		}else if(memType.equals("")){
			ToastDialog.showToast(this, getString(R.string.enter_company_nature));
		}else if(memCalling.equals("")){
			ToastDialog.showToast(this, getString(R.string.enter_company_sector));
		}else if(description.equals("")){
			ToastDialog.showToast(this, getString(R.string.enter_work_info));
		}else{
			//规范验证，填入数据完整
			mDialog = new CustomDialog(this,"更新中,请稍候...");
			mDialog.show();
			
			// Copied into final locals so the anonymous Thread can capture them.
			final String jobFunctionId = gangwei;
			final String calling = memCalling;
			new Thread(){
				public void run(){
					// prepare() gives this worker thread its own Looper. It is quit before loop() at
					// the end, so the thread ends after the message has been posted.
					Looper.prepare();
					SharedPreferences sp = getSharedPreferences("search", MODE_PRIVATE);
					// The user id comes from the "search" preferences and falls back to an empty
					// string.
					String myUserID = sp.getString("userID", "");	// 用户id
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("workParam.myUserID", myUserID));
					params.add(new BasicNameValuePair("workParam.beginDate", beginDate));
					params.add(new BasicNameValuePair("workParam.endDate", endDate));
					params.add(new BasicNameValuePair("workParam.memName", memName));
					params.add(new BasicNameValuePair("workParam.memType", memType));
					params.add(new BasicNameValuePair("workParam.memCalling", calling)); 
					params.add(new BasicNameValuePair("workParam.jobFunctionID", jobFunctionId));
					params.add(new BasicNameValuePair("workParam.otherPosition", zhize));
					params.add(new BasicNameValuePair("workParam.description", description));
					params.add(new BasicNameValuePair("workParam.leftReason", leftReason));
					
					String url;
					if(workId.equals("")){
						// 添加工作信息
						url = https.url21;
					}else{
						// 修改工作信息
						url = https.url22;
						params.add(new BasicNameValuePair("workParam.id", workId));
					}
					System.out.println(url + "  " + params.toString());
					// The post sends the stored email and password along with the form parameters.
					String result = http.doPostEx(url, params, SharedPreferencesclass.getEmail(MyResumeWorkExEditPage.this),
			    			SharedPreferencesclass.getPassword(MyResumeWorkExEditPage.this), MyResumeWorkExEditPage.this);
					System.out.println("++++++++++++++++++++++保存简历返回值=" + result);
					Message m = new Message(); 
					// A result of "0" is handled as a network failure (code 1). For an add,
					// success (code 2) means the JSON "flag" equals "0". For an update, success
					// means workInfo.id echoes workId. Any other reply or a JSON error gives code
					// 3.
					if(result.equals("0")){
						m.what = 1;
					}else{
					   
						if(workId.equals("")) {
							JSONObject json;
							try {
								json = new JSONObject(result);
								String flag = json.getString("flag");			// 结果标识
								if (flag.equals("0")) {  // 返回标识为0，成功
									m.what = 2;
								} else {
									m.what = 3;
								}
							} catch (JSONException e) {
								m.what = 3;
								e.printStackTrace();
							}
							
						} else {
							try {
								JSONObject json = new JSONObject(result);
								JSONObject workInfo = (JSONObject) json.get("workInfo");
								String returnId = workInfo.getString("id");
								if (workId.equals(returnId)) {
									m.what = 2;
								} else {
									m.what = 3;
								}
							} catch (JSONException e) {
								m.what = 3;
								e.printStackTrace();
							} 
							
						}
					}
					// The message goes to mHandler, which was created with the activity on the
					// main thread, so handleMessage can touch views safely.
					mHandler.sendMessage(m);
					Looper.myLooper().quit();
					Looper.loop();
				}
			}.start();
		}
	}
	int flag = 1;
	/**
	 * Handles the result codes from the upload thread: 1 shows the network-error toast, 2 shows
	 * success and closes the page, and 3 shows the save-failed toast.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			if(mDialog != null && mDialog.isShowing()){
				mDialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				ToastDialog.showToast(getApplicationContext(), getString(R.string.save_err_networek));  //失败
				break;
			case 2:
				ToastDialog.showToast(getApplicationContext(), getString(R.string.save_succese));// 成功
				// Clears the static jo on MyResumeActivity after a successful save.
				MyResumeActivity.jo = null;
				finish();
				// After finishing, MyResumeSuperiority is opened only when getFirst_login returns
				// "1".
				if (SharedPreferencesclass.getFirst_login(MyResumeWorkExEditPage.this).equals("1")) {
					Intent it = new Intent(MyResumeWorkExEditPage.this,MyResumeSuperiority.class);
					startActivity(it);
				}
				break;
			case 3:
				ToastDialog.showToast(getApplicationContext(), getString(R.string.save_failed));// 失败
				break;
			default:
				break;
			}
		}; 
	}; 
	/**
	 * Fills only the display texts from the extras. It sets neither the tags nor workExpId, and
	 * memType, memCalling and jobFunctionID are read as ints and never applied.
	 */
	public void getData(){
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			String beginDate = bundle.getString("beginDate");
			String endDate = bundle.getString("endDate");
			String memName = bundle.getString("memName");
			int memType = bundle.getInt("memType");
			String memType_Name = bundle.getString("memType_Name");
			int memCalling = bundle.getInt("memCalling");
			String memCalling_Name = bundle.getString("memCalling_Name");
			int jobFunctionID = bundle.getInt("jobFunctionID");
			String jobFunctionID_Name = bundle.getString("jobFunctionID_Name");
			String otherPosition = bundle.getString("otherPosition");
			String description = bundle.getString("description");
			String leftReason = bundle.getString("leftReason");
			
			// 赋值
			mRuzhiTime.setText(beginDate);
			mLizhiTime.setText(endDate); 
			mCompanyNameEdit.setText(memName);
			mCompanyTypeTxt.setText(memType_Name);
			mHangyeTxt.setText(memCalling_Name);
			mGangweiTxt.setText(jobFunctionID_Name);
			mZhiweiEdit.setText(otherPosition);
			mWorkDescriptionEdit.setText(description); 
			mLizhiReasonEdit.setText(leftReason);
		}
	} 
	
	
	//////////////////////动态控制返回dialog判断是否需要保存上级页面
	private Dialog dialog;
	/**
	 * Builds the confirm-leave dialog at 80% of the screen width and 0.9 alpha, then wires both
	 * buttons to listener.
	 */
	private void goBack() {
		View diaView = View.inflate(this, R.layout.back_dialog, null);
		dialog = new Dialog(this, R.style.my_dialog);
		dialog.setContentView(diaView);
		Window dialogWindow = dialog.getWindow();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		p.alpha = 0.9f; // 设置半透明
		dialogWindow.setAttributes(p);
		dialog.show();

		Button editCancel = (Button) diaView.findViewById(R.id.edit_cancel);
		Button editOK = (Button) diaView.findViewById(R.id.edit_ok);
		editCancel.setOnClickListener(listener);
		editOK.setOnClickListener(listener);
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.edit_cancel:
				// Cancel writes "0" through SharedPreferencesclass with code 37, then closes the
				// dialog and the page, discarding edits; OK only closes the dialog and stays on
				// the page.
				new SharedPreferencesclass(37 ,"0",MyResumeWorkExEditPage.this);
				dialog.dismiss();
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
	//重写返回事件
	@Override
	public void onBackPressed() {

		if (isChanged()) {
			goBack();
		} else {
			finish();
		}

	}
	/**
	 * 是否有更新
	 * @return
	 */
	public boolean isChanged(){
		// In add mode ("flag" false) edits mean any field differs from its blank default. In edit
		// mode any trimmed field text that differs from its original extra counts as an edit. That
		// branch dereferences the bundle and all nine strings, so they must be present.
		boolean edit = false;
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null&&(bundle.getBoolean("flag")==false)){
			
			
				edit = haveEditInfo();
		}else{   
			 if(!bundle.getString("memName").equals(mCompanyNameEdit.getText().toString().trim())
					|| !bundle.getString("beginDate").equals(mRuzhiTime.getText().toString().trim())
					|| !bundle.getString("endDate").equals(mLizhiTime.getText().toString().trim())
					|| !bundle.getString("memType_Name").equals(mCompanyTypeTxt.getText().toString().trim())
					|| !bundle.getString("memCalling_Name").equals(mHangyeTxt.getText().toString().trim())
					|| !bundle.getString("jobFunctionID_Name").equals(mGangweiTxt.getText().toString().trim())
					|| !bundle.getString("otherPosition").equals(mZhiweiEdit.getText().toString().trim())
					|| !bundle.getString("description").equals(mWorkDescriptionEdit.getText().toString().trim())
					|| !bundle.getString("leftReason").equals(mLizhiReasonEdit.getText().toString().trim())
					){
				edit = true;
			 }
		}
 
		return edit;
	}
	/**
	 * 判断是否有编辑
	 * @return
	 */
	public boolean haveEditInfo(){
		
		// The defaults compared here are empty text, "至今" for the end date and "不限" for the
		// company type. Any field that differs counts as an edit, so picking a real end date alone
		// makes this true.
		boolean haveEdit = false;
		if(!mCompanyNameEdit.getText().toString().trim().equals("")
			|| !mRuzhiTime.getText().toString().trim().equals("")
			|| !mLizhiTime.getText().toString().trim().equals("至今")
			|| !mCompanyTypeTxt.getText().toString().trim().equals("不限")
			|| !mHangyeTxt.getText().toString().trim().equals("")
			|| !mGangweiTxt.getText().toString().trim().equals("") 
			|| !mZhiweiEdit.getText().toString().trim().equals("")
			|| !mWorkDescriptionEdit.getText().toString().trim().equals("") 
			|| !mLizhiReasonEdit.getText().toString().trim().equals("")
				){
			haveEdit = true;
		}
		return haveEdit;
	}
}
