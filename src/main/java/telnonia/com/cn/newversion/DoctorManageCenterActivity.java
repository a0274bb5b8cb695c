/*
 * Shows a doctor's account screen: on creation it inflates the layout, wires one shared click
 * listener, and fetches the profile from the server on a worker thread. Each server call follows
 * the same path. The UI thread shows a progress dialog, then a new thread posts a JSON body
 * holding Cmd and Param as the form field Data. The outcome comes back as a Message to mHandler,
 * which hides the dialog and either shows a toast or fills the form. The loaded profile lives in
 * the m-prefixed string fields, which the worker writes and updateMainUI reads after
 * LOAD_DATA_SUCCESS. Avatar changes go through a chooser dialog, then the camera or gallery, then
 * onActivityResult, and finally a separate upload.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import telnonia.com.cn.R;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.CheckUtil;
import telnonia.com.cn.util.MD5;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.Util;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  医生管理中心
 */
public class DoctorManageCenterActivity extends Activity{
	/*
	 * 顶部btn
	 */
	private Button mLeftBtn; // 返回
	private TextView mTitle;
	/*
	 * 头部布局
	 */
	private Button mYuEBtn; // 余额
	private Button mTiXianBtn; // 提现
	private Button mSubmitCartBtn; // 提交银行信息
	private Button mHasPayBtn; // 已打款的学习会	
	private Button mHasSubmitOrderBtn; // 提交的开课申请
	private Button mHasCompleteBtn; // 已完成的课程
	/*
	 * 基本信息模块
	 */
	private ImageView mDocPic; // 头像
	private Button mChangeImgBtn;
	private EditText mNameEdit;
	private RadioGroup mSexGroup;
	private RadioButton mMailBtn;
	private RadioButton mFemailBtn;
	private TextView mEmailText;
	private EditText mTelOneEdit;
	private EditText mTelTwoEdit;
	private EditText mTelThreeEdit;
	private EditText mMobileEdit;
	private EditText mHosNameEdit;
	private TextView mHosDepText;
	private TextView mHosCityText;
	private EditText mHosAddressEdit;
	private Button   mModifyBasicInfoBtn;
	private Button   mSaveBasicInfoBtn;
	private Button   mCancelBasicInfoBtn;
	/*
	 * 其它信息模块
	 */
	private EditText mPostEdit;
	private Button   mPostBtn;
	private EditText mDescEdit;
	private Button   mDescBtn;
	private EditText mExpEdit;
	private Button   mExpBtn;		
	private EditText mSummaryEdit;
	private Button   mSumBtn;
	private Button   mSaveAllBtn;
	/*
	 * 提示头像弹出框
	 */
	private Dialog mPopDialog;
	private TextView mPaizhao;
	private TextView mGetpic;
	private View mDialogView;
	/*
	 * 自定义对话框
	 */
	private CustomDialog mCustomDialog;
	/**
	 * Request codes for startActivityForResult; onActivityResult tells the four launched screens
	 * apart only by these values, so they must stay distinct.
	 */
	private static final int CAMERA_WITH_DATA = 0x0074;		// 拍照
	private static final int PHOTO_PICKED_WITH_DATA = 0x03F1;	// 从图库选照片
	private static final int REQUEST_CODE_DEP = 1; // 选择科室
	private static final int REQUEST_CODE_CITY = 2;// 选择所在省份城市
	/*
	 * 缓存变量相关
	 */
	private Context mContext = this;
	/**
	 * Read from SharedPreferencesclass in initMainUI and sent as DoctorId in every request;
	 * uploadPicInfo replaces an empty value with "0" before sending.
	 */
	private String mDoctorId = "";
	private String mState = "";
	private String mDoctorName="";
	private String mPost = "";
	private String mDeptId = "";
	private String mDeptName = "";
	private String mExpertise = ""; 
	private String mSummary = "";
	private String mEmail = "";
	private String mTelFix = "";
	private String mTel = "";
	private String mTelExt = "";
	private String mPhone = "";
	private String mDescription = "";
	private String mBankUserName = "";
	private String mBankAccount = "";
	private String mBankName = "";
	private String mHospital = "";
	private String mHospitalAddress = "";
	private String mPhotoPath = "";
	private String mCityId = "";
	private String mCityName = "";
	private String mProvinceId = "";
	private String mProvinceName = "";
	private String mSex = "";
	private String mRemainingSum = "";
	
	/**
	 * Request payload for the avatar upload, filled in uploadPicInfo; the file name is stored
	 * URL-encoded and Type is always sent as "2".
	 */
	private String mFileBytes = "";
	private String mFileName = "";
	private String mFileType = "2";
	
	/**
	 * Uri of the MediaStore entry the camera writes into; the camera result branch rebuilds it
	 * from preferences rather than relying on this field.
	 */
	private Uri photoFromCamaraUri = null;
	private ContentValues values;
	/**
	 * path holds the last file path resolved in onActivityResult and is what gets decoded for the
	 * preview. ImageUrl is set only once a capture or pick resolves to a usable path, and it is
	 * the file uploadPicInfo reads.
	 */
	private String path = ""; // 真实路径
	private String ImageUrl = "";
	
	/*
	 * Listener相关
	 */
	private View.OnClickListener myClick;
	private View.OnClickListener myDialogClick;
	/*
	 * 消息处理
	 */
	private static final int NET_ERROR = -100; 
	private static final int LOAD_DATA_SUCCESS = 0; // 加载数据成功  
	private static final int SUBMIT_DATA_SUCCESS =1; // 提交数据成功
	private static final int LOAD_DATA_FAILURE = -1; // 加载数据失败
	private static final int SUBMIT_DATA_FAILURE = -2; // 提交数据失败
	private static final int LOAD_DATA_FAILURE_BECAUSE_SERVER = -3; // 加载数据失败（服务器返回错误信息）
	private static final int UPLOAD_PIC_SUCCESS = 2; // 头像上传成功
	private static final int UPLOAD_PIC_FAILURE = -4; // 头像上传失败
	/**
	 * Created on the UI thread, so handleMessage runs there and may touch views even though every
	 * message is sent from a background thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every request shows the progress dialog before starting its thread, so dismissing it
			// first covers all outcomes, including codes that fall to default.
			hideProgressDialog();
			switch (msg.what) {
			case NET_ERROR:
				ToastDialog.showToast(mContext,"网络错误，请稍候重试");
				break;
			case SUBMIT_DATA_FAILURE:
				ToastDialog.showToast(mContext,msg.obj.toString());
				break;
			case SUBMIT_DATA_SUCCESS:
				ToastDialog.showToast(mContext,msg.obj.toString());
				break;
			case LOAD_DATA_FAILURE_BECAUSE_SERVER:
				ToastDialog.showToast(mContext,msg.obj.toString());
				break;
			// Only this case touches the form. The worker has already copied the response into the
			// fields, and sendMessage happens after those writes, so updateMainUI sees them.
			case LOAD_DATA_SUCCESS:
				updateMainUI();
				break;
			case UPLOAD_PIC_SUCCESS:
				ToastDialog.showToast(mContext,"头像上传成功");
				break;
			case UPLOAD_PIC_FAILURE:
				ToastDialog.showToast(mContext,"头像上传失败");
				break;
			default:
				break;
			}
		};
	};
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();		
	private DisplayImageOptions options;
	/* 
	 * Life Cycle 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The display options below make doc_default stand in while the avatar loads and when
		// PhotoPath is empty, and cache images in memory and on disk.
		super.onCreate(savedInstanceState);
		// 显示图片的配置
		options= new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.doc_default)
			.showImageForEmptyUri(R.drawable.doc_default)
			.cacheInMemory().cacheOnDisc().build();
		
		// The loader must be initialised before updateMainUI calls displayImage. The three calls
		// below run in this order because the listeners need the views found by initMainUI, and
		// the request needs the mDoctorId read there.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));	
	
		// 初始化界面数据
		initMainUI();
		// 设置监听器
		initMainUIListener();
		// 加载用户信息
		loadDoctorInfo();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		// Halts ImageLoader's work when the screen leaves the foreground.
		imageLoader.stop();
		super.onStop();
	}
	
	/**
	 * 初始化界面控件
	 */
	private void initMainUI(){
		// Must run first: setContentView creates the views every findViewById below returns, and
		// the mDoctorId read here is what loadDoctorInfo sends. Views missing from the layout come
		// back null, which is why the title and the listener setup check for null.
		setContentView(R.layout.doctor_manage_center);
		mDoctorId = SharedPreferencesclass.getDoctorId(mContext);
		mLeftBtn = (Button)findViewById(R.id.top_bar_back_btn);
		mTitle = (TextView)findViewById(R.id.activity_title);
		if (mTitle!=null)
			mTitle.setText(R.string.doctor_manage_center);
		/*
		 * 头部模块
		 */
		mYuEBtn = (Button)findViewById(R.id.yue_btn);
		mTiXianBtn = (Button)findViewById(R.id.tixian_btn);
		mSubmitCartBtn = (Button)findViewById(R.id.sub_card_btn);
		mHasPayBtn = (Button)findViewById(R.id.has_pay_btn);
		mHasSubmitOrderBtn = (Button)findViewById(R.id.has_sub_order_btn);
		mHasCompleteBtn = (Button)findViewById(R.id.has_complete_btn);
		/*
		 * 基本信息模块
		 */				
		mDocPic = (ImageView)findViewById(R.id.doc_pic);
		mChangeImgBtn = (Button)findViewById(R.id.change_img);
		mNameEdit = (EditText) findViewById(R.id.name_edit);
		mSexGroup = (RadioGroup) findViewById(R.id.radioGroup);
		mMailBtn = (RadioButton) findViewById(R.id.radio_mail);
		mFemailBtn = (RadioButton) findViewById(R.id.radio_femail);
		mEmailText= (TextView) findViewById(R.id.email_edit);
		mTelOneEdit= (EditText) findViewById(R.id.tel_fix_01);
		mTelTwoEdit = (EditText) findViewById(R.id.tel_fix_02);
		mTelThreeEdit = (EditText) findViewById(R.id.tel_fix_03);
		mMobileEdit= (EditText) findViewById(R.id.mobile_edit);
		mHosNameEdit = (EditText) findViewById(R.id.hos_edit);
		mHosDepText = (TextView) findViewById(R.id.dep_edit);
		mHosCityText = (TextView) findViewById(R.id.hos_address);
		mHosAddressEdit = (EditText) findViewById(R.id.hos_address_detail);
		mModifyBasicInfoBtn = (Button) findViewById(R.id.update_btn);
		mSaveBasicInfoBtn = (Button) findViewById(R.id.save_btn);
		mCancelBasicInfoBtn = (Button) findViewById(R.id.cancel_btn);
		/*
		 * 其它信息模块
		 */
		mPostEdit = (EditText) findViewById(R.id.post_edit);
		mPostBtn = (Button) findViewById(R.id.post_btn);
		mDescEdit = (EditText) findViewById(R.id.desc_edit);
		mDescBtn = (Button) findViewById(R.id.desc_btn);
		mExpEdit = (EditText) findViewById(R.id.exp_edit);
		mExpBtn = (Button) findViewById(R.id.exp_btn);
		mSummaryEdit = (EditText) findViewById(R.id.sum_edit);
		mSumBtn = (Button) findViewById(R.id.sum_btn);
		mSaveAllBtn = (Button) findViewById(R.id.save_all_btn);						
	}
	
	/**
	 * 初始化监听器
	 */
	private void initMainUIListener(){
		// One listener serves every registered view and dispatches on the view id, so a view acts
		// only if its id both has a case here and is registered below.
		myClick = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.top_bar_back_btn: // 返回
					finish();
					break;
				case R.id.yue_btn: // 业务余额
					goToYuEActivity();
					break;
				case R.id.tixian_btn: // 提现
					goToTixianActivity();
					break;
				case R.id.sub_card_btn: // 提交银行卡信息
					goToSubmitCardActivity();
					break;
				case R.id.save_all_btn: // 保存其它信息
					saveAllOtherInfo();
					break;
				case R.id.update_btn: // 保存基本信息
					saveBasicInfo();
					break;
				case R.id.doc_pic: // 弹出更改图像界面
					popChangePhotolDialog();
					break;
				case R.id.change_img: // 更改头像
					uploadPicInfo();
					break;
				case R.id.dep_edit: // 选择科室
					gotoDept();
					break;
				case R.id.hos_address: // 选择省份城市
					gotoArea();
					break;
				default:
					break;
				}
			}
		};
		// Registration is null-guarded per view, so a layout lacking one of these ids still opens.
		if (mLeftBtn != null)
			mLeftBtn.setOnClickListener(myClick);
		if (mYuEBtn!=null)
			mYuEBtn.setOnClickListener(myClick);
		if (mTiXianBtn!=null)
			mTiXianBtn.setOnClickListener(myClick);
		if (mSubmitCartBtn!=null)
			mSubmitCartBtn.setOnClickListener(myClick);
		if (mHasPayBtn!=null)
			mHasPayBtn.setOnClickListener(myClick);
		if (mHasSubmitOrderBtn!=null)
			mHasSubmitOrderBtn.setOnClickListener(myClick);
		if (mDocPic!=null)
			mDocPic.setOnClickListener(myClick);
		if (mChangeImgBtn!=null)
			mChangeImgBtn .setOnClickListener(myClick);
		if (mModifyBasicInfoBtn!=null)
			mModifyBasicInfoBtn .setOnClickListener(myClick);
		if (mSaveBasicInfoBtn !=null)
			mSaveBasicInfoBtn .setOnClickListener(myClick);
		if (mCancelBasicInfoBtn !=null)
			mCancelBasicInfoBtn .setOnClickListener(myClick);
		if (mPostBtn !=null)
			mPostBtn .setOnClickListener(myClick);
		if (mDescBtn !=null)
			mDescBtn .setOnClickListener(myClick);
		if (mExpBtn !=null)
			mExpBtn .setOnClickListener(myClick);
		if (mSumBtn !=null)
			mSumBtn .setOnClickListener(myClick);
		if (mSaveAllBtn !=null)
			mSaveAllBtn .setOnClickListener(myClick);
		if (mHosDepText !=null)
			mHosDepText .setOnClickListener(myClick);
		if (mHosCityText !=null)
			mHosCityText .setOnClickListener(myClick);
	}						
	/**
	 * 跳转至科室选择Activity
	 */
	private void gotoDept()
	{
		// Opens the department picker. Its result comes back under REQUEST_CODE_DEP with DeptId
		// and DeptName extras, which onActivityResult stores and shows.
		Intent i = new Intent();
		i.setClass(this, ChooseDepActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		i.putExtra("DOC_REGIST", 1);
		startActivityForResult(i, REQUEST_CODE_DEP);
	}
	
	/**
	 * 跳转至省份/ 城市选择Activity
	 */
	private void gotoArea()
	{
		// Opens the province/city picker. The REQUEST_CODE_CITY result supplies two ids and two
		// names, and saveBasicInfo refuses to save while both names are still empty.
		Intent i = new Intent();
		i.setClass(this, ChooseCityActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		i.putExtra("DOC_REGIST", 1);
		startActivityForResult(i, REQUEST_CODE_CITY);
	}
	/**
	 *  上传图片信息
	 */
	private void uploadPicInfo()
	{
		// Uploads the file at ImageUrl, the last picture accepted by onActivityResult. The size
		// test divides the byte count by 1024*1024: 2,097,152 bytes gives 2.0 and is rejected,
		// while 2,000,000 gives about 1.91 and is sent. The file is read into mFileBytes before
		// the test, so it is read whether or not it is sent.
		mFileBytes = Util.GetImageStr(ImageUrl);
		File f = new File(ImageUrl);
		if(f.length()/(float) (1024 * 1024) >= 2){
			ToastDialog.showToast(mContext, "头像大小必须小于2M");	
		}else{
			mFileName = f.getName();
			try {
				// The name is URL-encoded for the request; if encoding throws, the raw name from
				// the line above is kept.
				mFileName = URLEncoder.encode(mFileName, "utf-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			if (mDoctorId.equals(""))
				mDoctorId = "0";
			showProgressDialog("正在保存...");
			new Thread(){
				public void run() {
					Message msg = new Message();
					try {
						String url = https.url42;				
						JSONObject param = new JSONObject();
						JSONObject json = new JSONObject();										
						json.put("UserId", mDoctorId);				
						json.put("FileBytes", mFileBytes);
						json.put("FileName", mFileName);
						json.put("Type",mFileType);
						
						param.put("Cmd", https.cmd12);
						param.put("Param", json);
						System.out.println("\n UploadFile Data: "+param.toString());
						List<NameValuePair> nameValue = new ArrayList<NameValuePair>(); 
						nameValue.add(new BasicNameValuePair("Data", param.toString()));									
						// http.doPost reports a failed connection as the string "0", so that value
						// is checked before any JSON parsing. Otherwise the reply must carry Code
						// and Msg, and a Code of "0" means success.
						String resultStr = http.doPost(url,nameValue);
						if("0".equals(resultStr)){
							msg.what = NET_ERROR;
						}else{
							JSONObject mJs = new JSONObject(resultStr);
							String resultCode = mJs.getString("Code");
							String resultMsg = mJs.getString("Msg");								
							if("0".equals(resultCode)){
								msg.what = SUBMIT_DATA_SUCCESS;
								msg.obj = resultMsg;
							}else{
								msg.what = SUBMIT_DATA_FAILURE;
								msg.obj = resultMsg;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// A reply that is not JSON, or that lacks Code or Msg, is reported as a
						// network error.
						msg.what = NET_ERROR;
					}
					// Exactly one message is sent per request, which is what lets the handler
					// always dismiss the progress dialog.
					mHandler.sendMessage(msg);
				};
			}.start();
		}
	}
	/**
	 *  保存基本信息
	 */
	private void saveBasicInfo()
	{
		// Collects the basic-information form into the fields and sends it. Sex becomes "1" when
		// the first radio button is checked and "0" otherwise, including when neither is checked.
		mDoctorName = mNameEdit.getText().toString().trim();
		if(mMailBtn.isChecked())
			mSex ="1";
		else
			mSex="0";
		mEmail = mEmailText.getText().toString().trim();
		mHospital = mHosNameEdit.getText().toString().trim();
		mTelFix = mTelOneEdit.getText().toString().trim();
		mTel = mTelTwoEdit.getText().toString().trim();
		mTelExt = mTelThreeEdit.getText().toString().trim();
		mDeptName = mHosDepText.getText().toString().trim();
		mPhone = mMobileEdit.getText().toString().trim();
		mHospitalAddress = mHosAddressEdit.getText().toString().trim();
		
		/*
		 * 进行验证
		 */
		if("".equals(mDeptName)){
			ToastDialog.showToast(mContext, "请选择科室");
			return;
		}else{
			// The concatenation is empty only when both the province and the city names are empty,
			// so either one alone passes.
			if("".equals(mProvinceName+mCityName)){
				ToastDialog.showToast(mContext, "请选择所在省份城市");
				return;
			}
		}		
		// Validation failures return before this line, so the dialog appears only when a request
		// will actually start.
		showProgressDialog("正在保存...");
				
		try {
			// Only these three free-text fields are URL-encoded, and they are encoded in place.
			// The form is re-read on each save, so repeated saves do not encode twice. If encoding
			// throws, the remaining values stay as typed.
			mDoctorName = URLEncoder.encode(mDoctorName, "utf-8");
			mHospital = URLEncoder.encode(mHospital, "utf-8");
			mHospitalAddress = URLEncoder.encode(mHospitalAddress, "utf-8");
		} catch (UnsupportedEncodingException e1) {
		}
		// The thread starts only after the encoding above, so the worker reads the encoded values.
		new Thread(){
			public void run() {
				Message msg = new Message();
				try {
					String url = https.url42;
					JSONObject param = new JSONObject();
					JSONObject json = new JSONObject();
					json.put("DoctorId", mDoctorId);
					json.put("DoctorName",mDoctorName);
					json.put("Sex", mSex);
					json.put("Email", mEmail);
					json.put("Hospital", mHospital);
					json.put("TelFix",mTelFix);
					json.put("Tel", mTel);
					json.put("TelExt", mTelExt);
					json.put("DeptId", mDeptId);
					json.put("Phone", mPhone);
					json.put("ProvinceId", mProvinceId);
					json.put("CityId",mCityId);
					json.put("HospitalAddress", mHospitalAddress);
										
					param.put("Cmd",https.cmd11);
					param.put("Param", json);
					
					// The signature is the MD5 of CheckUtil.jsonSerial over the inner Param object
					// followed by a fixed suffix, so it covers the Param values but not Cmd.
					String preStr = CheckUtil.jsonSerial(json)+"YOUR_SIGN_KEY";
					MD5 mD5 = new MD5();
					String md5Str = mD5.getMD5ofStr(preStr);
					param.put("Sign",md5Str);																		
					System.out.println("\nUpdateDoctorBaseInfo after sign:"+md5Str);						
					System.out.println("\nUpdateDoctorBaseInfo Data:"+param.toString());
					
					List<NameValuePair> nameValue = new ArrayList<NameValuePair>(); 
					nameValue.add(new BasicNameValuePair("Data", param.toString()));									
					String resultStr = http.doPost(url,nameValue);
					if("0".equals(resultStr)){
						msg.what = NET_ERROR;
					}else{
						JSONObject mJs = new JSONObject(resultStr);
						String resultCode = mJs.getString("Code");
						String resultMsg = mJs.getString("Msg");								
						if("0".equals(resultCode)){
							msg.what = SUBMIT_DATA_SUCCESS;
							msg.obj = resultMsg;
						}else{
							msg.what = SUBMIT_DATA_FAILURE;
							msg.obj = resultMsg;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = NET_ERROR;
				}
				mHandler.sendMessage(msg);
			};
		}.start();
	}
	
	/**
	 *  保存其它信息
	 */
	private void saveAllOtherInfo()
	{
		// Saves the second block. All four fields are required and checked in order, so only the
		// first empty one is reported. Unlike saveBasicInfo, none of these values is URL-encoded.
		mPost = mPostEdit.getText().toString().trim();	
		mDescription = mDescEdit.getText().toString().trim();
		mExpertise = mExpEdit.getText().toString().trim();
		mSummary = mSummaryEdit.getText().toString().trim();
		
		/*
		 * 进行验证
		 */
		if ("".equals(mPost)){
			ToastDialog.showToast(mContext, "请输入职称");
			return;
		}
		if ("".equals(mDescription)){
			ToastDialog.showToast(mContext, "请输入站点欢迎词");
			return;
		}
		if ("".equals(mExpertise)){
			ToastDialog.showToast(mContext, "请输入个人擅长");
			return;
		}
		if ("".equals(mSummary)){
			ToastDialog.showToast(mContext, "个人简介");
			return;
		}
	
		showProgressDialog("正在保存...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					String url = https.url42;
					JSONObject param = new JSONObject();
					JSONObject json = new JSONObject();
					json.put("DoctorId", mDoctorId);
					json.put("Post", mPost);
					json.put("Expertise", mExpertise);
					json.put("Summary",mSummary);
					json.put("Desc", mDescription);
					
					param.put("Cmd", https.cmd3);
					param.put("Param", json);
					// Ver, Info and Uid sit beside Param, so the signature computed below does not
					// cover them.
					param.put("Ver", "1.1");
					param.put("Info","");
					param.put("Uid", "0");
					
					String Prestr = CheckUtil.jsonSerial(json)+"YOUR_SIGN_KEY";
					MD5 md5 = new MD5();
					String after_str = md5.getMD5ofStr(Prestr);
					System.out.println("\nstring after sign:"+after_str);
					param.put("Sign",after_str);
					
					List<NameValuePair> nameValue = new ArrayList<NameValuePair>(); 
					nameValue.add(new BasicNameValuePair("Data", param.toString()));									
					String strResult = http.doPost(url,nameValue);
					if("0".equals(strResult)){
						msg.what = NET_ERROR;
					}else{
						JSONObject mJson = new JSONObject(strResult);
						String resultCode = mJson.getString("Code");
						String resultMsg = mJson.getString("Msg");						
						// Msg is attached for both outcomes, since the handler toasts msg.obj for
						// success and failure alike.
						msg.obj = resultMsg;
						if("0".equals(resultCode)){
							msg.what = SUBMIT_DATA_SUCCESS;
						}else{
							msg.what = SUBMIT_DATA_FAILURE;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = NET_ERROR;
				}
				mHandler.sendMessage(msg);
			}
		}).start();
	}
	/**
	 *  跳转至余额界面
	 */
	private void goToYuEActivity()
	{
		
	}
	/**
	 *  跳转至提现界面
	 */
	private void goToTixianActivity()
	{
		// Hands the bank details and balance loaded by loadDoctorInfo to the cash-out screen;
		// before that load succeeds they are still empty strings.
		Intent it = new Intent(mContext,DoctorAddCashActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("BankUserName", mBankUserName);
		bundle.putString("BankName", mBankName);
		bundle.putString("BankAccount", mBankAccount);
		bundle.putString("RemainingSum", mRemainingSum);
		it.putExtras(bundle);
		startActivity(it);
	}
	/**
	 *  跳转至提交银行调卡信息界面
	 */
	private void goToSubmitCardActivity()
	{
		// Passes the bank details loaded earlier, plus DoctorId, to the card screen; these are
		// empty strings if the profile has not loaded.
		Intent it = new Intent(mContext,DoctorSubmitCardActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("BankUserName", mBankUserName);
		bundle.putString("BankName", mBankName);
		bundle.putString("BankAccount", mBankAccount);
		bundle.putString("DoctorId", mDoctorId);
		it.putExtras(bundle);
		startActivity(it);
	}
	/**
	 * 弹出拍照or相册获取头像的Dialog
	 */
	private void popChangePhotolDialog()
	{
		// Builds a new chooser dialog each time the avatar is tapped. Its width is 88% of the
		// screen width, truncated by the int cast, so a 1080-pixel display gives 950. Views and
		// listeners are bound after show(), from mDialogView.
		LayoutInflater inflater = LayoutInflater.from(mContext);
		mDialogView = inflater.inflate(R.layout.doctor_change_photo, null);		
		mPopDialog = new Dialog(mContext,R.style.dialog);
		mPopDialog.setContentView(mDialogView);
		/*设置Dialog的宽度*/
		Window dialogWindow = mPopDialog.getWindow();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		p.width = (int) (d.getWidth() * 0.88); // 宽度设置为屏幕的0.88
		dialogWindow.setAttributes(p);
		
		mPopDialog.setCanceledOnTouchOutside(true);
		mPopDialog.show();
		initDialogUI();
		initDialogUIListener();
	}
	/**
	 * 初始化Dialog相关UI
	 */
	private void initDialogUI()
	{
		// Looks up the two options in the dialog's own inflated view, not the activity's, since
		// they belong to the doctor_change_photo layout.
		mPaizhao = (TextView)mDialogView.findViewById(R.id.btn_01);
		mGetpic = (TextView)mDialogView.findViewById(R.id.btn_02);
	}
	/**
	 * 初始化Dialog相关Listener
	 */
	private void initDialogUIListener()
	{
		// A fresh listener is made for each dialog: btn_01 opens the camera and btn_02 the
		// gallery, and both handlers dismiss the dialog first.
		myDialogClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_01:// 拍照
					toPaiZhao();
					break;
				case R.id.btn_02:// 从相册获取
					toGetPic();
					break;
				default:
					break;
				}
			}
		};
		if (mPaizhao!=null)
			mPaizhao.setOnClickListener(myDialogClick);
		if (mGetpic!=null)
			mGetpic.setOnClickListener(myDialogClick);		
	}
	/**
	 * 用相机拍摄头像
	 */
	private void toPaiZhao()
	{
		if (mPopDialog!=null)
			mPopDialog.dismiss();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The current time, formatted to the second, becomes the MediaStore title. An empty entry
		// is inserted and its Uri passed as EXTRA_OUTPUT, so the camera writes the full image
		// there instead of returning a thumbnail.
		SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String filename = timeStampFormat.format(new Date());
		values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, filename);
		try {
			// Any failure here, including a null Uri from insert that makes toString throw, lands
			// in the catch and only shows the storage toast, so the camera is not started.
			photoFromCamaraUri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);
			String tempUri = photoFromCamaraUri.toString();
			// 保存拍照Uri, 以便回传时读取
			new SharedPreferencesclass(39,tempUri,mContext);	
			// The Uri was saved to preferences just above because the CAMERA_WITH_DATA branch
			// reads it back from there, which outlives this activity instance being recreated
			// while the camera is in front.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoFromCamaraUri);
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (Exception e) {								
			ToastDialog.showToast(mContext, "请检查SD卡是否存在");
		}
	}
	/**
	 * 从图库获取头像
	 */
	private void toGetPic()
	{
		if (mPopDialog!=null)
			mPopDialog.dismiss();
		Intent innerIntent = new Intent("android.intent.action.GET_CONTENT");
		innerIntent.setType("image/*");
		innerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Intent wrapperIntent = Intent.createChooser(innerIntent, null);
		startActivityForResult(wrapperIntent, PHOTO_PICKED_WITH_DATA);
	}
	/**
	 *	获取回传数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on the request code. The two picker cases only store ids and names, while the
		// camera and gallery cases resolve a file path into path and, on success, into ImageUrl.
		// Cases that break go on to the preview decode after the switch, and every failure returns
		// early.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_DEP: // 科室信息
			// A cancelled picker, or one returning no Intent, leaves the previous selection
			// untouched; a missing extra is stored as null.
			if (resultCode == Activity.RESULT_OK && data != null) {
				try{
					mDeptId = data.getStringExtra("DeptId");
					mHosDepText.setText(data.getStringExtra("DeptName"));
				}catch(Exception e){
				}
			}									
			break;
		case REQUEST_CODE_CITY:
			if (resultCode == Activity.RESULT_OK && data != null) {
				try{
					mProvinceId = data.getStringExtra("ProvinceId"); // 省份Id
					mCityId = data.getStringExtra("CityId"); // 城市Id
					mProvinceName = data.getStringExtra("ProvinceName"); // 省份Name
					mCityName = data.getStringExtra("CityName"); // 城市Name
					mHosCityText.setText(mProvinceName+mCityName);
				}catch(Exception e){
				}
			}			
			break;
		case CAMERA_WITH_DATA:
			// The camera result code is not checked; this branch judges success by the file
			// itself.
			photoFromCamaraUri = Uri.parse(SharedPreferencesclass.getDoctorPicUri(mContext));
			path = getRealPathFromURI(photoFromCamaraUri, getContentResolver());							
			if (path == null || path.toString().trim().equals("")) {
				ToastDialog.showToast(mContext, "获取头像失败");
				return;
			}else {
				long size = new File(path).length();
				// A zero-length file means the camera wrote nothing to the inserted entry, for
				// example after a cancel. That empty MediaStore row is deleted and no preview is
				// attempted.
				if (size == 0) {
					getContentResolver().delete(photoFromCamaraUri, null, null);
					return;
				}
			}
			ImageUrl = path;
			break;
		case PHOTO_PICKED_WITH_DATA:
			if (data != null) {
				Uri originalUri = data.getData();
				try {
					String[] proj = { MediaStore.Images.Media.DATA };
					// managedQuery leaves the cursor for the activity to manage, so it is not
					// closed here; the path is the DATA column of the first row.
					Cursor cursor = managedQuery(originalUri, proj, null, null,
							null);
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					path = cursor.getString(column_index);
					if (path == null || path.equals("")) {
						ToastDialog.showToast(mContext, "获取头像失败");
						return;
					}
					ImageUrl = path;
				} catch (Exception e) {										
					// A null cursor, a Uri without a DATA column or an empty result all throw
					// above and are reported as a failed pick.
					ToastDialog.showToast(mContext, "获取头像失败");
					return;
				}
			}else
				return;
			break;
		default:
			break;
		}
		/*
		 * 解析并显示头像
		 */			
		try {
			// Decodes the chosen file as a subsampled bitmap for the preview only, keeping large
			// camera photos small in memory; the upload still reads the full file from ImageUrl.
			BitmapFactory.Options options = new BitmapFactory.Options();  
			options.inSampleSize = 3;        
			Bitmap bm = BitmapFactory.decodeFile(path, options);  			
			mDocPic.setImageBitmap(bm);
		} catch (Exception e) {	
			ToastDialog.showToast(mContext, "获取头像失败");
		}
	}
	
	/**
	 * Resolves a content Uri to the file path in its DATA column by reading the first row. Any
	 * exception, such as a null cursor or a missing column, yields the empty string, which the
	 * camera branch treats the same as null.
	 */
	public String getRealPathFromURI(Uri contentUri,ContentResolver resolver) {
		String str = "";
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = resolver.query(contentUri, proj, null, null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			str = cursor.getString(column_index);
			cursor.close();
		} catch (Exception e) {
		}
		return str;
	}
	/*
	 * 后台数据加载
	 */	
	/**
	 * 加载医生信息
	 */
	private void loadDoctorInfo(){
		// Fetches the profile by DoctorId with Cmd cmd2. This request is the only one using the
		// doPost overload that takes the Context, and it carries no Sign.
		showProgressDialog("正在加载...");
		new Thread(new Runnable() {	
			@Override
			public void run() {
				Message msg = new Message();
				try {
					String url = https.url42;
					JSONObject param = new JSONObject();
					JSONObject json = new JSONObject();
					json.put("DoctorId", mDoctorId);							
					param.put("Cmd", https.cmd2);
					param.put("Param", json);
					
					List<NameValuePair> nameValue = new ArrayList<NameValuePair>();
					nameValue.add(new BasicNameValuePair("Data", param.toString()));
					String strResult = http.doPost(url, nameValue,mContext);
					if("0".equals(strResult)){
						msg.what = NET_ERROR;
					}else{
						JSONObject mJson = new JSONObject(strResult);
						String resultCode = mJson.getString("Code");
						if("0".equals(resultCode)){
							msg.what = LOAD_DATA_SUCCESS;
							// Every key below is read with getString, so if any one is missing, a
							// JSONException is thrown midway. The result is then reported as a
							// network error, and the fields already copied stay changed.
							JSONObject js = mJson.getJSONObject("Data");
							mDoctorName = js.getString("DoctorName");
							mEmail = js.getString("Email");
							mTelFix = js.getString("TelFix");
							mTel = js.getString("Tel");
							mTelExt = js.getString("TelExt");
							mPhone = js.getString("Phone");
							mPhotoPath = js.getString("PhotoPath");
							mSex = js.getString("Sex");
							mDeptId = js.getString("DeptId");
							mDeptName = js.getString("DeptName");
							mHospital = js.getString("Hospital");
							mHospitalAddress = js.getString("HospitalAddress");
							mProvinceName = js.getString("ProvinceName");
							mProvinceId = js.getString("ProvinceId");
							mCityName = js.getString("CityName");
							mCityId = js.getString("CityId");
							mPost = js.getString("Post");
							mDescription = js.getString("Description");
							mExpertise = js.getString("Expertise");
							mSummary = js.getString("Summary");
							mBankUserName = js.getString("BankUserName");
							mBankAccount = js.getString("BankAccount");
							mBankName = js.getString("BankName");
							mRemainingSum = js.getString("RemainingSum");
						}else{
							// On a non-zero Code the server's Msg is shown and no field is
							// changed.
							String resultMsg = mJson.getString("Msg");
							msg.what = LOAD_DATA_FAILURE_BECAUSE_SERVER;
							msg.obj = resultMsg;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = NET_ERROR;
				}
				mHandler.sendMessage(msg);
			}
		}).start();
	}
	/**
	 * 填充主界面数据
	 */
	private void updateMainUI(){
		// Copies the loaded fields into the form. The radio buttons are set only when Sex is
		// exactly 男 or 女; any other value leaves them as they were.
		mNameEdit.setText(mDoctorName);
		if("男".equals(mSex))
			mMailBtn.setChecked(true);
		else if("女".equals(mSex))
			mFemailBtn.setChecked(true);
		mEmailText.setText(mEmail);
		mTelOneEdit.setText(mTelFix);
		mTelTwoEdit.setText(mTel);
		mTelThreeEdit.setText(mTelExt);
		mMobileEdit.setText(mPhone);
		mHosNameEdit.setText(mHospital);
		mHosDepText.setText(mDeptName);
		// Province and city names are joined with no separator, the same format onActivityResult
		// shows after a pick.
		mHosCityText.setText(mProvinceName+mCityName);
		mHosAddressEdit.setText(mHospitalAddress);
		mPostEdit.setText(mPost);
		mDescEdit.setText(mDescription);
		mExpEdit.setText(mExpertise);
		mSummaryEdit.setText(mSummary);
		// An empty PhotoPath shows the doc_default image configured in onCreate.
		imageLoader.displayImage(mPhotoPath, mDocPic, options);
	}
	/**
	 * 显示进度对话框
	 */
	private void showProgressDialog(String msg){
		// Each call creates a new dialog and replaces the stored reference, so hideProgressDialog
		// can dismiss only the most recent one.
		mCustomDialog = new CustomDialog(mContext, msg);
		if(mCustomDialog != null) {
			mCustomDialog.show();
		}
	}
	/**
	 * 隐藏进度对话框
	 */
	private void hideProgressDialog(){
		// Clearing the reference after dismissing makes a second hide call do nothing.
		if (mCustomDialog != null && mCustomDialog.isShowing()){
			mCustomDialog.dismiss();
			mCustomDialog = null;
		}
	}
	
}
