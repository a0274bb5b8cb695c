/*
 * Lets a doctor view and edit referral-supply settings: three free-text requirements and a
 * seven-day schedule (morning or afternoon, slot count, remark and open flag for each day).
 * onCreate binds the views, attaches one click listener and starts a background load. Each network
 * call runs on its own thread, puts one of the status codes into a Message and posts it to
 * mHandler, which hides the progress dialog and updates the UI on the main thread. The requirement
 * strings and the four seven-element arrays are shared state: the load thread writes them,
 * updateMainUI reads them, and the save paths refill them from the views before joining each array
 * with "|". All calls go to url42; the load sends cmd16 unsigned, and the saves send cmd15
 * (requirements) and cmd14 (schedule) signed.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生：转诊供给设置
 */
public class DoctorZhuanzhenSupplyActivity extends Activity
{
	/**
	 * Status codes carried in Message.what from the worker threads to mHandler; negative values
	 * are failures, and each one maps to a case in handleMessage.
	 */
	private final static int NET_ERROR = -100; // 网络错误
	
	private final static int DATA_JIEXI_FAILURE = -3; // 解析数据失败
	
	private final static int SUBMIT_DATA_SUCCESS = 0; // 提交数据成功
	private final static int SUBMIT_DATA_FAILURE = -1; // 提交数据失败

	private final static int LOAD_DATA_SUCCESS = 1; // 加载数据成功
	private final static int LOAD_DATA_FAILURE = -2; // 加载数据失败

	
	private Context mContext = this;
	private Button mLeftBtn;
	private TextView mTitle;
	private EditText mAreaEdit, mUserEdit, mDisEdit; // 地区要求、患者要求、疾病要求
	private TextView mSaveYaoqiuBtn; // 保存
	private CheckBox mCheckBox_monday, mCheckBox_tuesday, mCheckBox_wednesday, mCheckBox_thursday, mCheckBox_friday, mCheckBox_saturday, mCheckBox_sunday;
	private RadioButton mRb1_am, mRb1_pm, mRb2_am, mRb2_pm, mRb3_am, mRb3_pm, mRb4_am, mRb4_pm, mRb5_am, mRb5_pm, mRb6_am, mRb6_pm, mRb7_am, mRb7_pm;
	private EditText mHaoNum_1, mHaoNum_2, mHaoNum_3, mHaoNum_4, mHaoNum_5, mHaoNum_6, mHaoNum_7; // 专业号源数
	private EditText mShuoMing_1, mShuoMing_2, mShuoMing_3, mShuoMing_4, mShuoMing_5, mShuoMing_6, mShuoMing_7; // 备注说明
	private TextView mSaveTimeBtn; // 保存 下面 设置输入框
	
	private CustomDialog mCustomDialog;
	
	// 地区要求  患者要求  疾病要求
	private String mAreaStr = "", mUserStr = "", mDisStr = "", mCount = "", mDoctorId = "";
	
	/**
	 * Per-day arrays run from index 0 for Monday to 6 for Sunday, matching the views bound in
	 * initMainUI. A TimeList shorter than seven leaves the defaults in place for the remaining
	 * days.
	 */
	private String[] apm = {"0", "0", "0", "0", "0", "0", "0"}; // 上午 0 / 下午 1
	private String[] num = {"10", "10", "10", "10", "10", "10", "10"}; // 号源数
	private String[] desc = {"", "", "", "", "", "", ""}; // 备注说明
	/**
	 * "0" means the day is open (checkbox checked) and "1" means closed.
	 */
	private String[] disabled = {"0", "0", "0", "0", "0", "0", "0"}; //周几开通
	
	/**
	 * Used by lineString to join the seven per-day values, e.g. seven "10" entries become
	 * "10|10|10|10|10|10|10".
	 */
	private String separate = "|"; // 分隔符
	
	/**
	 * 点击控件事件的监听器
	 */
	private View.OnClickListener myOnClick;

	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Runs on the main thread; the dialog is hidden first so that every outcome clears the
			// loading or saving indicator, including the cases that show no toast.
			hideProgressDialog();
			switch (msg.what)
			{
			case SUBMIT_DATA_SUCCESS:
				ToastDialog.showToast(mContext, getString(R.string.save_data_success));
				break;

			case SUBMIT_DATA_FAILURE:
				ToastDialog.showToast(mContext, getString(R.string.save_data_fail));
				break;
				
			case LOAD_DATA_SUCCESS:
				// The worker assigns the string fields and arrays before posting this code, so the
				// views here receive the loaded values.
				updateMainUI();
				break;

			// Load and parse failures show nothing and leave the views with their default or
			// current content.
			case LOAD_DATA_FAILURE:
				break;

			case DATA_JIEXI_FAILURE:
				break;
				
			case NET_ERROR:
				ToastDialog.showToast(mContext, "网络错误，请稍候重试");
				break;

			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Order matters: views must be bound before listeners are attached and before the load
		// result reaches updateMainUI.
		initMainUI();
		initMainUIListener();
		loadDataInfo();
	}
	
	//获得布局文件中的所有对象
	private void initMainUI()
	{
		setContentView(R.layout.doctor_zhuanzhen_supply);
		
		// Read once here; every request in this class sends this id.
		mDoctorId = SharedPreferencesclass.getDoctorId(mContext);
		
		mLeftBtn = (Button) findViewById(R.id.top_bar_back_btn);
		mTitle = (TextView) findViewById(R.id.activity_title);
		// The title is set only when the view exists in the layout.
		if (mTitle != null)
		{
			mTitle.setText(R.string.doctor_zhuanzhen_supply);
		}
		
		mAreaEdit = (EditText) findViewById(R.id.area_edit);
		mUserEdit = (EditText) findViewById(R.id.user_edit);
		mDisEdit = (EditText) findViewById(R.id.dis_edit);
		mSaveYaoqiuBtn = (TextView) findViewById(R.id.save_btn);
		// 周几 开通
		mCheckBox_monday = (CheckBox) findViewById(R.id.check_1);
		mCheckBox_tuesday = (CheckBox) findViewById(R.id.check_2);
		mCheckBox_wednesday = (CheckBox) findViewById(R.id.check_3);
		mCheckBox_thursday = (CheckBox) findViewById(R.id.check_4);
		mCheckBox_friday = (CheckBox) findViewById(R.id.check_5);
		mCheckBox_saturday = (CheckBox) findViewById(R.id.check_6);
		mCheckBox_sunday = (CheckBox) findViewById(R.id.check_7);
		// 1~7 周几
		// 上- 下-
		mRb1_am = (RadioButton) findViewById(R.id.radio_am_1);
		mRb1_pm = (RadioButton) findViewById(R.id.radio_pm_1);
		mRb2_am = (RadioButton) findViewById(R.id.radio_am_2);
		mRb2_pm = (RadioButton) findViewById(R.id.radio_pm_2);
		mRb3_am = (RadioButton) findViewById(R.id.radio_am_3);
		mRb3_pm = (RadioButton) findViewById(R.id.radio_pm_3);
		mRb4_am = (RadioButton) findViewById(R.id.radio_am_4);
		mRb4_pm = (RadioButton) findViewById(R.id.radio_pm_4);
		mRb5_am = (RadioButton) findViewById(R.id.radio_am_5);
		mRb5_pm = (RadioButton) findViewById(R.id.radio_pm_5);
		mRb6_am = (RadioButton) findViewById(R.id.radio_am_6);
		mRb6_pm = (RadioButton) findViewById(R.id.radio_pm_6);
		mRb7_am = (RadioButton) findViewById(R.id.radio_am_7);
		mRb7_pm = (RadioButton) findViewById(R.id.radio_pm_7);
		// 号源数 说明
		mHaoNum_1 = (EditText) findViewById(R.id.num_1);
		mShuoMing_1 = (EditText) findViewById(R.id.remark_1);
		mHaoNum_2 = (EditText) findViewById(R.id.num_2);
		mShuoMing_2 = (EditText) findViewById(R.id.remark_2);
		mHaoNum_3 = (EditText) findViewById(R.id.num_3);
		mShuoMing_3 = (EditText) findViewById(R.id.remark_3);
		mHaoNum_4 = (EditText) findViewById(R.id.num_4);
		mShuoMing_4 = (EditText) findViewById(R.id.remark_4);
		mHaoNum_5 = (EditText) findViewById(R.id.num_5);
		mShuoMing_5 = (EditText) findViewById(R.id.remark_5);
		mHaoNum_6 = (EditText) findViewById(R.id.num_6);
		mShuoMing_6 = (EditText) findViewById(R.id.remark_6);
		mHaoNum_7 = (EditText) findViewById(R.id.num_7);
		mShuoMing_7 = (EditText) findViewById(R.id.remark_7);
		mSaveTimeBtn = (TextView) findViewById(R.id.save_time_btn);
		
	}
	
	//给各个控件注册监听器
	private void initMainUIListener()
	{
		// 控件监听器：点击事件的监听器
		myOnClick = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// One listener serves all three buttons and dispatches on the view id.
				switch (v.getId())
				{
				case R.id.save_btn:
					saveClaimInfo();
					break;
				case R.id.top_bar_back_btn:
					finish();
					break;
				case R.id.save_time_btn:
					saveServiceTime();
					break;
				default:
					break;
				}
			}
		};

		if (mLeftBtn != null)
		{
			mLeftBtn.setOnClickListener(myOnClick);
		}
		if (mSaveYaoqiuBtn != null)
		{
			mSaveYaoqiuBtn.setOnClickListener(myOnClick);
		}
		if (mSaveTimeBtn != null)
		{
			mSaveTimeBtn.setOnClickListener(myOnClick);
		}
	}
	
	//获取信息
	private void loadDataInfo()
	{
		// The dialog shown here is dismissed by mHandler whichever message the thread posts.
		showProgressDialog("正在加载...");
		new Thread()
		{
			@Override
			public void run()
			{
				Message msg = new Message();
				try
				{
					String url = https.url42;
					JSONObject json = new JSONObject();
					json.put("DoctorId", mDoctorId);
					DataForApi dataForApi = new DataForApi(mContext, https.cmd16, json);
					// A result of "0" from http.doPost is treated as a network error. Any other
					// text is parsed as a JSON envelope holding Code, Msg and Data.
					String resultStr = http.doPost(url, dataForApi.getNameValuePairWithoutSign());
					if ("0".equals(resultStr))
					{
						msg.what = NET_ERROR;
					}
					else
					{
						JSONObject mJson = new JSONObject(resultStr);
						String resultCode = mJson.getString("Code");
						String resultMsg = mJson.getString("Msg");
						// Code "0" means success; the fields below are written on this worker
						// thread before the message is sent.
						if ("0".equals(resultCode))
						{
							msg.what = LOAD_DATA_SUCCESS;
							msg.obj = resultMsg;
							JSONObject js = mJson.getJSONObject("Data");
							mAreaStr = js.getString("AddressReq"); 
							mUserStr = js.getString("PatientReq"); 
							mDisStr = js.getString("SicknessReq");
							mCount = js.getString("Count");
							
							JSONArray ja = js.getJSONArray("TimeList");
							// Entry i fills index i of every array, so the server's list order is
							// taken as Monday first.
							for(int i=0; i<ja.length(); i++)
							{
								JSONObject mJs = ja.getJSONObject(i); 
								apm[i] = mJs.getString("APM"); 
								num[i] = mJs.getString("Num");
								desc[i] = mJs.getString("Desc");
								disabled[i] = mJs.getString("Disabled");
							}
						}
						else
						{
							msg.what = LOAD_DATA_FAILURE;
							msg.obj = resultMsg;
						}
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					// A missing key or a malformed body ends up here, and the handler shows
					// nothing for this code.
					msg.what = DATA_JIEXI_FAILURE;
					msg.obj = "产生异常了";
				}
				mHandler.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * 保存 地区、患者、疾病 要求
	 */
	private void saveClaimInfo()
	{
		// The requirements are trimmed and checked in the order area, patient, disease. Only the
		// first empty one is reported, and nothing is sent.
		mAreaStr = mAreaEdit.getText().toString().trim();
		mUserStr = mUserEdit.getText().toString().trim();
		mDisStr = mDisEdit.getText().toString().trim();
		
		if ("".equals(mAreaStr))
		{
			ToastDialog.showToast(mContext, "请输入地区要求");
		}
		else if ("".equals(mUserStr))
		{
			ToastDialog.showToast(mContext, "请输入患者要求");
		}
		else if ("".equals(mDisStr))
		{
			ToastDialog.showToast(mContext, "请输入疾病要求");
		}
		else
		{
			try
			{
				// The fields are replaced by their UTF-8 URL-encoded form (e.g. a space becomes
				// "+"), and that encoded text is what goes into the JSON and what the fields hold
				// afterwards.
				mAreaStr = URLEncoder.encode(mAreaStr, "utf-8");
				mUserStr = URLEncoder.encode(mUserStr, "utf-8");
				mDisStr = URLEncoder.encode(mDisStr, "utf-8");
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			
			showProgressDialog("正在保存...");
			new Thread()
			{
				@Override
				public void run()
				{
					Message msg = new Message();
					try
					{
						String url = https.url42;
						JSONObject json = new JSONObject();
						json.put("DoctorId", mDoctorId);
						
						json.put("AddressReq", mAreaStr);
						json.put("PatientReq", mUserStr);
						json.put("SicknessReq", mDisStr);
						DataForApi dataForApi = new DataForApi(mContext, https.cmd15, json);
						// Unlike the load, saves use the signed name-value pairs.
						String resultStr = http.doPost(url, dataForApi.getNameValueWithSign());
						if ("0".equals(resultStr))
						{
							msg.what = NET_ERROR;
						}
						else
						{
							JSONObject mJs = new JSONObject(resultStr);
							String resultCode = mJs.getString("Code");
							String resultMsg = mJs.getString("Msg");
							if ("0".equals(resultCode))
							{
								msg.what = SUBMIT_DATA_SUCCESS;
								msg.obj = resultMsg;
							}
							else
							{
								msg.what = SUBMIT_DATA_FAILURE;
								msg.obj = resultMsg;
							}
						}
					}
					catch (JSONException e)
					{
						msg.what = DATA_JIEXI_FAILURE;
						msg.obj = "产生异常了";
					}
					mHandler.sendMessage(msg);
				}
			}.start();
		}
	}
	
	/**
	 * 保存 下面的时间信息
	 */
	private void saveServiceTime()
	{
		// Slot counts are validated first. "-1" is the marker getHaoyuanNum returns for an empty
		// or zero field, and in that case no request is made.
		final String num = getHaoyuanNum();
		if("-1".equals(num))
		{
			ToastDialog.showToast(mContext, "号源数不能为空或为零！");
		}
		else
		{
			// These locals are final so the thread can capture them; they shadow the apm and num
			// fields of the same name.
			final String weekDay = getWeekdayStatus();
			final String apm = getAPMStatus();
			final String description = getDescString();
			showProgressDialog("正在保存...");
			new Thread()
			{
				@Override
				public void run()
				{
					Message msg = new Message();
					try
					{
						String url = https.url42;
						JSONObject json = new JSONObject();
						json.put("DoctorId", mDoctorId);
						json.put("WeekDay", weekDay);
						json.put("APM", apm);
						json.put("Num", num);
						json.put("Description", description);
						DataForApi dataForApi = new DataForApi(mContext, https.cmd14, json);
						// Network failure, a Code other than "0" and a parse failure map to three
						// different messages; only the first two show a toast.
						String resultStr = http.doPost(url, dataForApi.getNameValueWithSign());
						if ("0".equals(resultStr))
						{
							msg.what = NET_ERROR;
						}
						else
						{
							JSONObject mJs = new JSONObject(resultStr);
							String resultCode = mJs.getString("Code");
							String resultMsg = mJs.getString("Msg");
							if ("0".equals(resultCode))
							{
								msg.what = SUBMIT_DATA_SUCCESS;
								msg.obj = resultMsg;
							}
							else
							{
								msg.what = SUBMIT_DATA_FAILURE;
								msg.obj = resultMsg;
							}
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
						msg.what = DATA_JIEXI_FAILURE;
						msg.obj = "产生异常";
					}
					mHandler.sendMessage(msg);
				}
			}.start();
		}
		
	}
	
	/**
	 * 获取 已开通的周几
	 * @return 周一到周日，开通为 0，未开通为 1，以 | 分隔
	 */
	private String getWeekdayStatus()
	{
		// Checked maps to "0" (open) and unchecked to "1", the same coding updateWeekdayUI reads
		// back. For example, only Monday checked gives "0|1|1|1|1|1|1".
		if(mCheckBox_monday.isChecked())
		{
			disabled[0]= "0";
		}
		else
		{
			disabled[0] = "1";
		}
		
		if(mCheckBox_tuesday.isChecked())
		{
			disabled[1] = "0";
		}
		else
		{
			disabled[1] = "1";
		}
		
		if(mCheckBox_wednesday.isChecked())
		{
			disabled[2] = "0";
		}
		else
		{
			disabled[2] = "1";
		}
		
		if(mCheckBox_thursday.isChecked())
		{
			disabled[3] = "0";
		}
		else
		{
			disabled[3] = "1";
		}
		
		if(mCheckBox_friday.isChecked())
		{
			disabled[4] = "0";
		}
		else
		{
			disabled[4] = "1";
		}
		
		if(mCheckBox_saturday.isChecked())
		{
			disabled[5] = "0";
		}
		else
		{
			disabled[5] = "1";
		}
		
		if(mCheckBox_sunday.isChecked())
		{
			disabled[6] = "0";
		}
		else
		{
			disabled[6] = "1";
		}
		return lineString(disabled);
	}
	
	/**
	 * 获取 每天的上下午
	 * @return 周一到周日，上午为 0，下午为 1，以 | 分隔
	 */
	private String getAPMStatus()
	{
		// Only the morning button is read, so any state other than morning-checked counts as
		// afternoon, "1".
		if(mRb1_am.isChecked())
		{
			apm[0] = "0";
		}
		else
		{
			apm[0] = "1";
		}
		
		if(mRb2_am.isChecked())
		{
			apm[1] = "0";
		}
		else
		{
			apm[1] = "1";
		}
		
		if(mRb3_am.isChecked())
		{
			apm[2] = "0";
		}
		else
		{
			apm[2] = "1";
		}
		
		if(mRb4_am.isChecked())
		{
			apm[3] = "0";
		}
		else
		{
			apm[3] = "1";
		}
		
		if(mRb5_am.isChecked())
		{
			apm[4] = "0";
		}
		else
		{
			apm[4] = "1";
		}
		
		if(mRb6_am.isChecked())
		{
			apm[5] = "0";
		}
		else
		{
			apm[5] = "1";
		}
		
		if(mRb7_am.isChecked())
		{
			apm[6] = "0";
		}
		else
		{
			apm[6] = "1";
		}
		return lineString(apm);
	}
	
	/**
	 * 获取号源数
	 * @return 以 | 分隔的号源数；有为空或为零的则返回 "-1"
	 */
	private String getHaoyuanNum()
	{
		// All seven fields are copied into num before the check, so the array holds the new text
		// even when the method returns "-1".
		num[0] = mHaoNum_1.getText().toString().trim();
		num[1] = mHaoNum_2.getText().toString().trim();
		num[2] = mHaoNum_3.getText().toString().trim();
		num[3] = mHaoNum_4.getText().toString().trim();
		num[4] = mHaoNum_5.getText().toString().trim();
		num[5] = mHaoNum_6.getText().toString().trim();
		num[6] = mHaoNum_7.getText().toString().trim();
		String result = "";
		for(int i=0; i<7; i++)
		{
			// The comparison is on text, so "00" or a non-numeric entry passes. The scan stops at
			// the first empty or "0" field.
			if("".equals(num[i]) || "0".equals(num[i]))
			{
				result = "-1";
				return result;
			}
		}
		result = lineString(num);
		return result;
	}
	
	/**
	 * 获取备注说明
	 * @return URL 编码后的各天说明，以 | 分隔
	 */
	private String getDescString()
	{
		desc[0] = mShuoMing_1.getText().toString().trim();
		desc[1] = mShuoMing_2.getText().toString().trim();
		desc[2] = mShuoMing_3.getText().toString().trim();
		desc[3] = mShuoMing_4.getText().toString().trim();
		desc[4] = mShuoMing_5.getText().toString().trim();
		desc[5] = mShuoMing_6.getText().toString().trim();
		desc[6] = mShuoMing_7.getText().toString().trim();
		// Each remark is URL-encoded separately before joining, so a "|" typed in a remark becomes
		// "%7C" and cannot be mistaken for the separator. The desc array keeps the encoded text.
		for(int i=0; i<7; i++)
		{
			try
			{
				desc[i] = URLEncoder.encode(desc[i], "utf-8");
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}
		return lineString(desc);
	}
	
	/**
	 * Expects at least seven elements and joins exactly the first seven with separate, giving six
	 * separators.
	 */
	private String lineString(String[] str)
	{
		String lineStr = str[0] + separate + str[1] + separate + str[2] + separate + str[3] + separate 
				+ str[4] + separate + str[5] + separate + str[6];
		return lineStr;
	}
	
	private void showProgressDialog(String msg)
	{
		// Each call creates a new dialog and replaces any earlier reference; hideProgressDialog
		// dismisses only the dialog held here.
		mCustomDialog = new CustomDialog(mContext, msg);
		if (mCustomDialog != null)
		{
			mCustomDialog.show();
		}
	}
	
	/**
	 * 隐藏对话框
	 */
	private void hideProgressDialog()
	{
		// The isShowing check makes a second message do nothing; the reference is cleared only
		// after dismissing.
		if (mCustomDialog != null && mCustomDialog.isShowing())
		{
			mCustomDialog.dismiss();
			mCustomDialog = null;
		}
	}
	
	/**
	 * 刷新控件显示内容
	 */
	private void updateMainUI()
	{
		// 地区要求  患者要求  疾病要求
		mAreaEdit.setText(mAreaStr);
		// The requirement text fields are filled from the strings the load thread stored; the
		// schedule rows follow.
		mUserEdit.setText(mUserStr);
		mDisEdit.setText(mDisStr);
		// 周几 开不开通
		updateWeekdayUI();
		// 上 下 
		updateAPMUI();
		// 号源数 说明
		updateHaoDescUI();
		
	}
	
	/**
	 * 更新周几是否开通
	 */
	private void updateWeekdayUI()
	{
		// An open day ("0") checks the box; any other value unchecks it.
		if("0".equals(disabled[0]))
		{
			mCheckBox_monday.setChecked(true);
		}
		else
		{
			mCheckBox_monday.setChecked(false);
		}
		if("0".equals(disabled[1]))
		{
			mCheckBox_tuesday.setChecked(true);
		}
		else
		{
			mCheckBox_tuesday.setChecked(false);
		}
		if("0".equals(disabled[2]))
		{
			mCheckBox_wednesday.setChecked(true);
		}
		else
		{
			mCheckBox_wednesday.setChecked(false);
		}
		if("0".equals(disabled[3]))
		{
			mCheckBox_thursday.setChecked(true);
		}
		else
		{
			mCheckBox_thursday.setChecked(false);
		}
		if("0".equals(disabled[4]))
		{
			mCheckBox_friday.setChecked(true);
		}
		else
		{
			mCheckBox_friday.setChecked(false);
		}
		if("0".equals(disabled[5]))
		{
			mCheckBox_saturday.setChecked(true);
		}
		else
		{
			mCheckBox_saturday.setChecked(false);
		}
		if("0".equals(disabled[6]))
		{
			mCheckBox_sunday.setChecked(true);
		}
		else
		{
			mCheckBox_sunday.setChecked(false);
		}
	}
	
	/**
	 * 更新上下午是否开通
	 */
	private void updateAPMUI()
	{
		// Both buttons of each pair are set explicitly, so any value other than "0" shows
		// afternoon.
		if("0".equals(apm[0]))
		{
			mRb1_am.setChecked(true);
			mRb1_pm.setChecked(false);
		}
		else
		{
			mRb1_am.setChecked(false);
			mRb1_pm.setChecked(true);
		}
		
		if("0".equals(apm[1]))
		{
			mRb2_am.setChecked(true);
			mRb2_pm.setChecked(false);
		}
		else
		{
			mRb2_am.setChecked(false);
			mRb2_pm.setChecked(true);
		}
		
		if("0".equals(apm[2]))
		{
			mRb3_am.setChecked(true);
			mRb3_pm.setChecked(false);
		}
		else
		{
			mRb3_am.setChecked(false);
			mRb3_pm.setChecked(true);
		}
		
		if("0".equals(apm[3]))
		{
			mRb4_am.setChecked(true);
			mRb4_pm.setChecked(false);
		}
		else
		{
			mRb4_am.setChecked(false);
			mRb4_pm.setChecked(true);
		}
		
		if("0".equals(apm[4]))
		{
			mRb5_am.setChecked(true);
			mRb5_pm.setChecked(false);
		}
		else
		{
			mRb5_am.setChecked(false);
			mRb5_pm.setChecked(true);
		}
		
		if("0".equals(apm[5]))
		{
			mRb6_am.setChecked(true);
			mRb6_pm.setChecked(false);
		}
		else
		{
			mRb6_am.setChecked(false);
			mRb6_pm.setChecked(true);
		}
		
		if("0".equals(apm[6]))
		{
			mRb7_am.setChecked(true);
			mRb7_pm.setChecked(false);
		}
		else
		{
			mRb7_am.setChecked(false);
			mRb7_pm.setChecked(true);
		}
	}
	
	/**
	 * 更新号源数以及对应的说明
	 */
	private void updateHaoDescUI()
	{
		// 号源数 说明
		mHaoNum_1.setText(num[0]);
		// Counts and remarks are shown as stored in the arrays: the server's text after a load, or
		// the defaults "10" and empty for days TimeList did not cover.
		mHaoNum_2.setText(num[1]);
		mHaoNum_3.setText(num[2]);
		mHaoNum_4.setText(num[3]);
		mHaoNum_5.setText(num[4]);
		mHaoNum_6.setText(num[5]);
		mHaoNum_7.setText(num[6]);
		
		mShuoMing_1.setText(desc[0]);
		mShuoMing_2.setText(desc[1]);
		mShuoMing_3.setText(desc[2]);
		mShuoMing_4.setText(desc[3]);
		mShuoMing_5.setText(desc[4]);
		mShuoMing_6.setText(desc[5]);
		mShuoMing_7.setText(desc[6]);
	}
}
