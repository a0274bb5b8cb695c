/*
 * An Android screen that shows a doctor's profile, lets the user edit the contact fields, sex,
 * department, area and head photo, and sends the changes to a server. The profile comes in as a
 * serialized DoctorInfoDetail extra, and initData copies it into the views. Department and area
 * pickers and the camera or gallery return through onActivityResult, which stores the chosen ids
 * or image path in fields. saveBasicInf, uploadPicInfo and loadCertificateInf each post to the
 * server on a worker thread and send a Message to the handler, which dismisses the progress dialog
 * and updates the UI on the main thread. When a save or upload has succeeded, onDestroy stores a
 * flag through SharedPreferencesclass.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import telnonia.com.cn.R;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.bean.CertificInfBean;
import telnonia.com.cn.bean.DoctorInfoDetail;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.CheckUtil;
import telnonia.com.cn.util.GsonUtil;
import telnonia.com.cn.util.PhotoUtil;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;
import telnonia.com.cn.view.CircularImage;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息详情
 */

public class DoctorPersonalInf extends Activity implements View.OnClickListener {

	/**
	 * Codes 0 to 12 are Message.what values sent from worker threads to the handler.
	 * PHOTO_PICKED_WITH_DATA (1009) and CAMERA_WITH_DATA (116) are activity request codes. They
	 * share the onActivityResult switch with REQUEST_CODE_* (1 to 3), so a new request code must
	 * differ from all five.
	 */
	private static final int LOAD_CERTIF_INF = 12;
	private static final int EXCEPTION_ERROR = 11;
	private static final int SUBMIT_DATA_FAILURE = 10;
	private static final int SUBMIT_DATA_SUCCESS = 9;
	private static final int LOAD_DOCTOR_INF_FAIL = 8;
	private static final int LOAD_DOCTOR_INF_SUCCESS = 7;
	private static final int PHOTO_PICKED_WITH_DATA = 1009;
	private static final int SAVE_PWD_FAIL = 6;
	private static final int SAVE_PWD_SUCCESS = 5;
	private static final int SAVE_SUBJECT_FAIL = 4;
	private static final int SAVE_SUBJECT_SUCCESS = 3;
	private static final int SAVE_BASIC_FAIL = 2;
	private static final int SAVE_BASIC_SUCCESS = 1;
	private static final int NET_ERROR = 0;
	public static String updateAction = "update.basic.info";

	private LinearLayout sexLay;// 性别选择
	private TextView sexTv;// 性别
	private TextView titleTv;// 标题
	private TextView nameTv;// 姓名标题
	private EditText nameEt;// 姓名
	private EditText emailEt;// email
	private EditText telFixEt;// 固定电话
	private EditText telExtEt;// 分机号
	private EditText phoneEt;// 电话
	private EditText mobileEt;// 手机
	private EditText hospEt;// 医院
	private EditText addrEt;// 详细地址
	private TextView subjTv;// 科室
	private TextView areaTv;// 地区
	private DoctorInfoDetail detail;
	private Button backBtn;
	private Button saveBasicTv;
	
	private LinearLayout cardLeftLay;
	private LinearLayout cardRightLay;
	
	private TextView careerTv;//执业证书
	private TextView workTv;//职称证书
	
	/**
	 * Written by the worker in loadCertificateInf and read by showCertificInf on the main thread.
	 * It stays null until a query succeeds, and a failed reload keeps the previous list.
	 */
	private List<CertificInfBean> certList;

	private static final int REQUEST_CODE_DEP = 1;// 选择科室的requestCode
	private static final int REQUEST_CODE_CITY = 2;// 选择地区的requestCode
	private static final int REQUEST_CODE_CERTIFIC = 3;// 选择证书
	/**
	 * These start from detail in initData and are replaced by picker results. saveBasicInf sends
	 * these ids, not the text shown in subjTv or areaTv.
	 */
	private String mDeptId;
	private String mCityId;
	private String mProvinceId;
	private String mDeptName;
	/**
	 * Used only to build the area label after a city pick.
	 */
	private String mProvinceName;
	private String mCityName;

	private CircularImage headImg;
	private ImageLoader imageLoader;
	private DisplayImageOptions loaderOptions;

	// 更新头相相关
	private PopupWindow sexPop;
	private PopupWindow photoPop;
	private static final int CAMERA_WITH_DATA = 116;
	private ContentValues values;
	/**
	 * Content Uri of the MediaStore row created before the camera starts. The camera branch of
	 * onActivityResult reads the Uri back from preferences, so the value does not depend on this
	 * field surviving.
	 */
	private Uri photoFromCamaraUri = null;
	private String path = "";
	private String ImageUrl = "";
	private String mFileBytes = "";
	private String mFileName = "";
	/**
	 * Sent as the upload's Type value.
	 */
	private String mFileType = "2";
	private String mDoctorId;

	/**
	 * Holds "1" for male or "0" for female, the values sent as Sex. It is empty only until
	 * initData runs with a non-null detail.
	 */
	private String sex = "";
	private Context mainContext;
	/**
	 * Set by the handler on a successful save or head upload. onDestroy checks them to decide
	 * whether to store the reload flag.
	 */
	private boolean isSaved = false;
	private boolean isHeadUpload = false;
	private CustomDialog mCustomDialog;

	/**
	 * The order is required: detail must be read before initData uses it, and the image loader and
	 * views must exist before initData fills them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_personal_inf);
		mainContext = this;
		getIntentData();
		initImageLoader();
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stores "1" when the basic info or the head photo was saved during this visit.
		// isHeadUpload is not reset here.
		if(isSaved || isHeadUpload){
			SharedPreferencesclass.saveIsLoadDocInf(this, "1");
			isSaved = false;
		}
		// Open popups are dismissed so they do not outlive the activity's window. The references
		// are then dropped.
		if (sexPop != null) {
			if (sexPop.isShowing()) {
				sexPop.dismiss();
			}
		}
		if (photoPop != null) {
			if (photoPop.isShowing()) {
				photoPop.dismiss();
			}
		}
		sexPop = null;
		photoPop = null;
	}

	/**
	 * Any failure while reading the extra leaves detail null. In that case initData leaves the
	 * views empty and does not load certificates.
	 */
	private void getIntentData() {
		try {
			detail = (DoctorInfoDetail) getIntent().getSerializableExtra(
					"detail");
		} catch (Exception e) {
		}

	}

	/**
	 * ImageLoader is a process-wide singleton that is initialised on every onCreate. The same
	 * default drawable is used for an empty URI, a failed load and a load in progress. RGB_565
	 * uses two bytes per pixel instead of four.
	 */
	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		loaderOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.showImageForEmptyUri(R.drawable.doc_default)
				.showImageOnFail(R.drawable.doc_default)
				.showImageOnLoading(R.drawable.doc_default)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * The activity is the single click listener. The popup buttons are registered later, when
	 * their popups are first built.
	 */
	private void initView() {
		sexLay = (LinearLayout) findViewById(R.id.detail_sex_lay);
		sexTv = (TextView) findViewById(R.id.detail_sex);
		headImg = (CircularImage) findViewById(R.id.basic_inf_head);
		nameTv = (TextView) findViewById(R.id.basic_inf_name);

		titleTv = (TextView) findViewById(R.id.activity_title);
		titleTv.setText(getString(R.string.basic_info));
		saveBasicTv = (Button) findViewById(R.id.top_bar_right_btn);
		saveBasicTv.setVisibility(View.VISIBLE);
		backBtn = (Button) findViewById(R.id.top_bar_back_btn);

		saveBasicTv.setOnClickListener(this);
		backBtn.setOnClickListener(this);

		nameEt = (EditText) findViewById(R.id.detail_name);
		emailEt = (EditText) findViewById(R.id.detail_email);
		telFixEt = (EditText) findViewById(R.id.detail_phone_fix);
		telExtEt = (EditText) findViewById(R.id.detail_phone_ext);
		phoneEt = (EditText) findViewById(R.id.detail_phone);
		mobileEt = (EditText) findViewById(R.id.detail_mobile);
		hospEt = (EditText) findViewById(R.id.detail_hospital);
		subjTv = (TextView) findViewById(R.id.detail_dept);
		areaTv = (TextView) findViewById(R.id.detail_area);
		addrEt = (EditText) findViewById(R.id.detail_address);
		
		cardLeftLay = (LinearLayout) findViewById(R.id.card_left);
		cardRightLay = (LinearLayout) findViewById(R.id.card_right);
		
		careerTv = (TextView) findViewById(R.id.career_state);
		workTv = (TextView) findViewById(R.id.work_state);

		subjTv.setOnClickListener(this);
		areaTv.setOnClickListener(this);
		sexLay.setOnClickListener(this);
		headImg.setOnClickListener(this);
		cardLeftLay.setOnClickListener(this);
		cardRightLay.setOnClickListener(this);
	}

	private void initData() {
		// Cleared here as well, because the LOAD_DOCTOR_INF_SUCCESS message calls initData again.
		isSaved = false;
		if (detail != null) {
			nameTv.setText(detail.getDoctorName());
			nameEt.setText(detail.getDoctorName());
			emailEt.setText(detail.getEmail());
			telFixEt.setText(detail.getTelFix());
			phoneEt.setText(detail.getTel());
			telExtEt.setText(detail.getTelExt());
			mobileEt.setText(detail.getPhone());
			hospEt.setText(detail.getHospital());
			subjTv.setText(detail.getDeptName());
			// Province and city names are joined with no separator; for example "X" and "Y" show
			// as "XY".
			areaTv.setText(detail.getProvinceName() + detail.getCityName());
			addrEt.setText(detail.getHospitalAddress());
			// Both the localized female label and "2" map to female ("0"). Any other value,
			// including null, maps to male ("1").
			if (getString(R.string.female).equals(detail.getSex()) || "2".equals(detail.getSex())) {
				sexTv.setText(getString(R.string.female));
				sex = "0";
			} else {
				sexTv.setText(getString(R.string.male));
				sex = "1";
			}

			mDeptId = detail.getDeptId();
			mCityId = detail.getCityId();
			mProvinceId = detail.getProvinceId();

			// A failure to show the photo is ignored, and the view keeps whatever it showed
			// before.
			try {
				imageLoader.displayImage(detail.getPhotoPath(), headImg,
						loaderOptions);
			} catch (Exception e) {
			}
			// Certificate status is loaded only when an incoming profile exists.
			loadCertificateInf();
		}
	}

	@Override
	public void onClick(View v) {
		// One dispatcher, keyed by view id, serves both the main layout and both popups.
		switch (v.getId()) {
		case R.id.take_photo_btn:
			toPaiZhao();
			break;
		case R.id.select_galery_btn:
			toGetPic();
			break;
		case R.id.head_cancel_btn:
			if (photoPop != null) {
				if (photoPop.isShowing()) {
					photoPop.dismiss();
				}
			}
			break;
		// Choosing a sex only updates the local field and label. Nothing is sent until the save
		// button is pressed.
		case R.id.male_btn:
			sex = "1";
			sexTv.setText(getString(R.string.male));
			if (sexPop != null) {
				if (sexPop.isShowing()) {
					sexPop.dismiss();
				}
			}
			break;
		case R.id.female_btn:
			sex = "0";
			sexTv.setText(getString(R.string.female));
			if (sexPop != null) {
				if (sexPop.isShowing()) {
					sexPop.dismiss();
				}
			}
			break;
		case R.id.sex_cancel_btn:
			if (sexPop != null) {
				if (sexPop.isShowing()) {
					sexPop.dismiss();
				}
			}
			break;
		case R.id.top_bar_back_btn:
			finish();
			break;
		case R.id.top_bar_right_btn:
			saveBasicInf();
			break;
		case R.id.detail_area:
			gotoArea();
			break;
		case R.id.detail_dept:
			gotoDept();
			break;
		case R.id.basic_inf_head:
			showPhotoSelectView(v);
			break;
		// The left card opens the certificate screen with tabId 1 and the right card with tabId 2.
		case R.id.card_left:
			gotoCertificate(1);
			break;
		case R.id.card_right:
			gotoCertificate(2);
			break;
		case R.id.detail_sex_lay:
			showSexSelectView(v);
			break;

		default:
			break;
		}
	}

	/***
	 * 保存基本信息
	 */
	private void saveBasicInf() {
		// Both checks run on the main thread before any dialog or thread starts. A failure shows a
		// toast and sends no request.
		if(!CheckUtil.checkEmail(emailEt.getText().toString().trim())){
			ToastDialog.showToast(mainContext, "邮箱格式错误，请重新输入");
			return;
		}
		
		if(!CheckUtil.isMobileNum(mobileEt.getText().toString().trim())){
			ToastDialog.showToast(mainContext, "请输入正确的手机号码");
			return;
		}		
		showProgressDialog("正在保存...");
		new Thread(new Runnable() {

			@Override
			public void run() {
				// obtainMessage sets the handler as the target, so sendMessage delivers the
				// message to handleMessage on the main thread.
				Message msg = handler.obtainMessage();
				try {
					JSONObject json = new JSONObject();
					json.put("DoctorId", detail.getDoctorId());
					// Name, hospital and address are URL-encoded as UTF-8, while email and phone
					// fields are sent as typed, trimmed.
					json.put("DoctorName", URLEncoder.encode(
							nameEt.getText().toString().trim(), "utf-8"));
					json.put("Sex", sex);
					json.put("Email", emailEt.getText().toString().trim());
					json.put("Hospital", URLEncoder.encode(
							hospEt.getText().toString().trim(), "utf-8"));
					json.put("TelFix", telFixEt.getText().toString().trim());
					json.put("Tel", phoneEt.getText().toString().trim());
					json.put("TelExt", telExtEt.getText().toString().trim());
					json.put("DeptId", mDeptId);
					json.put("Phone", mobileEt.getText().toString().trim());
					json.put("ProvinceId", mProvinceId);
					json.put("CityId", mCityId);
					json.put("HospitalAddress", URLEncoder.encode(addrEt
							.getText().toString().trim(), "utf-8"));
					DataForApi dataForApi = new DataForApi(mainContext,
							"UpdateDoctorBaseInfo", json);
					String resultStr = http.doPost(https.url42,
							dataForApi.getNameValueWithSign());
					// A raw response of exactly "0" is reported as NET_ERROR rather than parsed as
					// JSON.
					if ("0".equals(resultStr)) {
						msg.what = NET_ERROR;
					} else {
						JSONObject jsRt = new JSONObject(resultStr);
						// Success requires both Code "0" and Msg equal to "Success", ignoring
						// case. Any other combination is a failure carrying the server's Msg.
						if ("0".equals(jsRt.getString("Code"))
								&& "Success"
										.equalsIgnoreCase(jsRt.getString("Msg"))) {
							msg.what = SAVE_BASIC_SUCCESS;
						} else {
							msg.what = SAVE_BASIC_FAIL;
							msg.obj = jsRt.getString("Msg");
						}
					}

				} catch (Exception e) {
					// Any exception, including JSON parsing or a missing key, becomes
					// SAVE_BASIC_FAIL with no obj. The handler shows its stock text for this code
					// either way.
					msg.what = SAVE_BASIC_FAIL;
				}
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 页面跳转 选择科室
	 */
	private void gotoDept() {
		// The result comes back under REQUEST_CODE_DEP with DeptId and DeptName extras.
		Intent i = new Intent();
		i.setClass(this, ChooseDepActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		i.putExtra("DOC_REGIST", 1);
		this.startActivityForResult(i, REQUEST_CODE_DEP);
	}

	/**
	 * 地区
	 */
	private void gotoArea() {
		// The result comes back under REQUEST_CODE_CITY with province and city ids and names.
		Intent i = new Intent();
		i.setClass(this, ChooseCityActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		i.putExtra("DOC_REGIST", 1);
		startActivityForResult(i, REQUEST_CODE_CITY);

	}

	/**
	 * Each call replaces the field with a new dialog. hideProgressDialog dismisses only the dialog
	 * the field currently holds.
	 */
	private void showProgressDialog(String message) {
		mCustomDialog = new CustomDialog(this, message);
		if (mCustomDialog != null) {
			mCustomDialog.show();
		}
	}

	private void hideProgressDialog() {
		// The null check makes this a no-op for messages that were sent without a dialog, such as
		// LOAD_CERTIF_INF.
		if (mCustomDialog != null && mCustomDialog.isShowing()) {
			mCustomDialog.dismiss();
			mCustomDialog = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_DEP:
			// Department and area updates need RESULT_OK and a data Intent. Cancelling the picker
			// keeps the previous values.
			if (resultCode == Activity.RESULT_OK && null != data) {
				try {
					mDeptId = data.getStringExtra("DeptId");
					subjTv.setText(data.getStringExtra("DeptName"));
				} catch (Exception e) {
				}

			}
			break;
		case REQUEST_CODE_CITY:
			if (resultCode == Activity.RESULT_OK && null != data) {
				try {
					mProvinceId = data.getStringExtra("ProvinceId");
					mCityId = data.getStringExtra("CityId");
					mProvinceName = data.getStringExtra("ProvinceName");
					mCityName = data.getStringExtra("CityName");
					areaTv.setText(mProvinceName + mCityName);
					
				} catch (Exception e) {
				}
			}
			break;
		case REQUEST_CODE_CERTIFIC:
			if (resultCode == Activity.RESULT_OK && null != data) {
				// Certificates are reloaded only when the certificate screen reports isModify as
				// true.
				if(data.getBooleanExtra("isModify", false)){
					loadCertificateInf();
				}
			}
			break;
		case CAMERA_WITH_DATA:
			// resultCode is not checked here. The Uri saved by toPaiZhao is read back from
			// preferences and resolved to a file path.
			photoFromCamaraUri = Uri.parse(SharedPreferencesclass.getDoctorPicUri(this));
			path = getRealPathFromURI(photoFromCamaraUri, getContentResolver());

			if (path == null || path.toString().trim().equals("")) {
				ToastDialog.showToast(this, "获取头像失败");
				return;
			}
			// A zero-length file at that path deletes the MediaStore row inserted in toPaiZhao and
			// skips the upload.
			if (new File(path).length() == 0) {
				getContentResolver().delete(photoFromCamaraUri, null, null);
				break;
			}
			ImageUrl = path;
			setAndUploadPic();
			break;
		case PHOTO_PICKED_WITH_DATA:
			if (data != null) {
				// The gallery path is read from the DATA column. Any failure during the query shows
				// a toast and skips the upload.
				Uri originalUri = data.getData();
				try {
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(originalUri, proj, null, null,
							null);
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					// The return value of moveToFirst is not checked. On an empty cursor getString
					// throws, and the catch below shows the failure toast.
					cursor.moveToFirst();
					path = cursor.getString(column_index);
					if (path == null || path.equals("")) {
						ToastDialog.showToast(this, "获取头像失败");
						return;
					} else {
						ImageUrl = path;

					}
				} catch (Exception e) {
					ToastDialog.showToast(this, "获取头像失败");
					return;
				}

				setAndUploadPic();
			}

			break;
		default:
			break;
		}
	}

	/********************************************* 自定义弹出框 **********************************************/
	private void showSexSelectView(View view) {
		// The popup is built lazily once and then reused. If it is already showing, it is
		// dismissed and shown again at the bottom of the screen.
		if (sexPop != null) {
			if (sexPop.isShowing()) {
				sexPop.dismiss();
			}
		}
		if (sexPop == null) {
			View contentView = LayoutInflater.from(this).inflate(
					R.layout.basic_inf_sex_pop_lay, null);
			sexPop = new PopupWindow(contentView,
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			sexPop.setAnimationStyle(R.style.askServiceTimePopAnima);
			// With an empty background and focus enabled, the PopupWindow closes on outside
			// touches and the back key.
			sexPop.setBackgroundDrawable(new BitmapDrawable());
			sexPop.setFocusable(true);

			View male_btn = contentView.findViewById(R.id.male_btn);
			male_btn.setOnClickListener(this);
			View female_btn = contentView
					.findViewById(R.id.female_btn);
			female_btn.setOnClickListener(this);
			View sex_cancel_btn = contentView
					.findViewById(R.id.sex_cancel_btn);
			sex_cancel_btn.setOnClickListener(this);
		}
		sexPop.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 选头像类型
	 * 
	 * @param view
	 */
	private void showPhotoSelectView(View view) {
		// Built the same way as the sex popup, with the camera, gallery and cancel buttons routed
		// to onClick.
		if (photoPop != null) {
			if (photoPop.isShowing()) {
				photoPop.dismiss();
			}
		}
		if (photoPop == null) {
			View contentView = LayoutInflater.from(this).inflate(
					R.layout.basic_inf_head_pop_lay, null);
			photoPop = new PopupWindow(contentView,
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			photoPop.setAnimationStyle(R.style.askServiceTimePopAnima);
			photoPop.setBackgroundDrawable(new BitmapDrawable());
			photoPop.setFocusable(true);

			View paizhao_btn = contentView
					.findViewById(R.id.take_photo_btn);
			paizhao_btn.setOnClickListener(this);
			View gallery_btn = contentView
					.findViewById(R.id.select_galery_btn);
			gallery_btn.setOnClickListener(this);
			View cancel_btn = contentView
					.findViewById(R.id.head_cancel_btn);
			cancel_btn.setOnClickListener(this);
		}
		photoPop.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/********************************************** 编辑头像 **********************************************/

	private void toPaiZhao() {
		if (photoPop != null) {
			if (photoPop.isShowing()) {
				photoPop.dismiss();
			}
		}

		// The current time formatted to the second becomes the title of the new MediaStore row,
		// and the camera writes its image to that row's Uri.
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		SimpleDateFormat timeStampFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String filename = timeStampFormat.format(new Date());
		values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, filename);

		try {
			// The Uri string is handed to SharedPreferencesclass before the camera starts. If
			// inserting the row fails, for example without external storage, the toast is shown
			// and the camera is not launched.
			photoFromCamaraUri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			String tempUri = photoFromCamaraUri.toString();
			new SharedPreferencesclass(39, tempUri, this);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoFromCamaraUri);
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (Exception e) {
			ToastDialog.showToast(this, "请检查SD卡是否存在");
		}
	}

	private void toGetPic() {
		if (photoPop != null) {
			if (photoPop.isShowing()) {
				photoPop.dismiss();
			}
		}
		Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT); // "android.intent.action.GET_CONTENT"
		innerIntent.setType("image/*");
		innerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Intent wrapperIntent = Intent.createChooser(innerIntent, null);
		startActivityForResult(wrapperIntent, PHOTO_PICKED_WITH_DATA);
	}

	private void setAndUploadPic() {
		uploadPicInfo();
	}

	/**
	 * Encodes the image file as Base64 and URL-encodes its name on the main thread before the
	 * worker starts. An empty stored doctor id is sent as "0".
	 */
	private void uploadPicInfo() {
		mFileBytes = PhotoUtil.decodePhoto2Base64Str(ImageUrl);
		File file = new File(ImageUrl);
		mFileName = file.getName();
		try {
			mFileName = java.net.URLEncoder.encode(mFileName, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		mDoctorId = SharedPreferencesclass.getDoctorId(this);
		if (mDoctorId.equals("")) {
			mDoctorId = "0";
		}
		showProgressDialog("正在保存...");
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					// Code "0" gives SUBMIT_DATA_SUCCESS, and any other code gives
					// SUBMIT_DATA_FAILURE. Both carry the server's Msg.
					String url = https.url42;
					JSONObject json = new JSONObject();
					json.put("UserId", mDoctorId);
					json.put("FileBytes", mFileBytes);
					json.put("FileName", mFileName);
					json.put("Type", mFileType);
					DataForApi dataForApi = new DataForApi(mainContext,
							https.cmd12, json);
					String resultStr = http.doPost(url,
							dataForApi.getNameValueWithSign());
					if ("0".equals(resultStr)) {
						msg.what = NET_ERROR;
					} else {
						JSONObject mJs = new JSONObject(resultStr);
						String resultCode = mJs.getString("Code");
						String resultMsg = mJs.getString("Msg");
						if ("0".equals(resultCode)) {
							msg.what = SUBMIT_DATA_SUCCESS;
							msg.obj = resultMsg;

						} else {
							msg.what = SUBMIT_DATA_FAILURE;
							msg.obj = resultMsg;
						}
					}
				} catch (JSONException e) {
					msg.what = EXCEPTION_ERROR;
				}
				// Clears the large Base64 string once the request has finished.
				mFileBytes = null;
				handler.sendMessage(msg);
			}
		}.start();
	}

	private void showHeadPhoto() {
		try {
			imageLoader.displayImage("file://" + ImageUrl, headImg,
					loaderOptions);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns "" when the query, the column lookup or the row read throws. The camera branch
	 * treats "" or null as a failure to get the photo.
	 */
	public String getRealPathFromURI(Uri contentUri, ContentResolver cr) {
		String filePath = "";
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = cr.query(contentUri, proj, null, null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();

			filePath = cursor.getString(column_index);
			cursor.close();
		} catch (Exception e) {
		}
		return filePath;
	}
	
	/**
	 * 跳转至证书页面
	 */
	private void gotoCertificate(int type){
		// tabId is 1 or 2, and the result returns under REQUEST_CODE_CERTIFIC.
		Intent intent = new Intent(this, DoctorCertificActivity.class);
		intent.putExtra("tabId", type);
		startActivityForResult(intent, REQUEST_CODE_CERTIFIC);
	}
	
	/**
	 * 加载证书信息
	 */
	private void loadCertificateInf(){
		mDoctorId = SharedPreferencesclass.getDoctorId(this);
		new Thread(new Runnable(){
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				// The code is set before the try block, so the status labels refresh even when the
				// request or parsing fails. They then use whatever certList already holds.
				msg.what =  LOAD_CERTIF_INF;
				try {
					JSONObject json = new JSONObject();
					json.put("DoctorId", mDoctorId);
					DataForApi dataForApi = new DataForApi(mainContext,
							"QueryDoctorCerPhoto", json);
					String rtStr = http.doPost(https.url42, dataForApi
							.getNameValuePairWithoutSign());
					// Both "0" and an empty response skip parsing.
					if (!"0".equals(rtStr) && !"".equals(rtStr)) {
						JSONObject jsRt = new JSONObject(rtStr);
						if ("0".equals(jsRt.getString("Code"))) {
							// Data is read as a string and parsed again, and its List value is
							// converted to CertificInfBean objects.
							JSONObject jsDt = new JSONObject(jsRt.getString("Data"));
							certList = GsonUtil.jsonArrayToList(jsDt.getString("List"), CertificInfBean.class);
						} 
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
			
		}).start();
	}
	
	/**
	 * 显示证书状态
	 */
	private void showCertificInf(){
		// A null list or a list with other types shows both labels as not uploaded. For example,
		// types ["2", "2"] mark only the title certificate as uploaded.
		boolean isCareerUpload = false;
		boolean isWorkUpload = false;
		if(certList != null){
			for (int i = 0; i < certList.size(); i++) {
				if("1".equals(certList.get(i).getCerType())){//执业证书
					isCareerUpload = true;
				} else if("2".equals(certList.get(i).getCerType())){//职称证书
					isWorkUpload = true;
				}
			}
		}
		if(isCareerUpload){
			careerTv.setText(getString(R.string.upload_finish));
		} else {
			careerTv.setText(getString(R.string.not_upload));
		}
		if(isWorkUpload){
			workTv.setText(getString(R.string.upload_finish));
		} else {
			workTv.setText(getString(R.string.not_upload));
		}
	}

	/**
	 * The field is initialised while the activity is constructed on the main thread, so
	 * handleMessage runs there and can touch views. It hides the progress dialog before handling
	 * each code.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			hideProgressDialog();
			switch (msg.what) {
			case NET_ERROR:
				ToastDialog.showToast(mainContext,
						mainContext.getString(R.string.net_error));
				break;
			case SUBMIT_DATA_SUCCESS:
				ToastDialog.showToast(mainContext,
						mainContext.getString(R.string.head_photo_upload_success));
				isHeadUpload = true;
				showHeadPhoto();
				break;
			case SUBMIT_DATA_FAILURE:
				// The server's Msg is shown as sent. The upload worker sets obj on both success
				// and failure.
				ToastDialog.showToast(mainContext, msg.obj.toString());
				break;
			case EXCEPTION_ERROR:
				ToastDialog.showToast(mainContext, "数据解析异常");
				break;
			case SAVE_BASIC_SUCCESS:
				isSaved = true;
				ToastDialog.showToast(mainContext,
						mainContext.getString(R.string.save_basic_success));
				break;
			case SAVE_BASIC_FAIL:
				ToastDialog.showToast(mainContext,
						mainContext.getString(R.string.save_basic_fail));
				break;
			case SAVE_PWD_SUCCESS:
				isSaved = true;
				ToastDialog.showToast(mainContext,
						mainContext.getString(R.string.save_pwd_success));
				break;
			case SAVE_PWD_FAIL:
				// A non-String obj makes the cast throw, which is caught and leaves m as "". An
				// empty m shows the stock password-failure text.
				String m = "";
				try {
					m = (String) msg.obj;
				} catch (Exception e) {
				}

				if ("".equals(m)) {
					ToastDialog.showToast(mainContext,
							mainContext.getString(R.string.save_pwd_fail));
				} else {
					ToastDialog.showToast(mainContext, m);
				}
				break;
			case SAVE_SUBJECT_SUCCESS:
				isSaved = true;
				ToastDialog.showToast(mainContext,
						mainContext.getString(R.string.save_dept_success));
				break;
			case SAVE_SUBJECT_FAIL:
				ToastDialog.showToast(mainContext,
						mainContext.getString(R.string.save_dept_fail));
				break;
			case LOAD_DOCTOR_INF_SUCCESS:
				// Refills every view from detail and resets isSaved to false.
				initData();
				break;
			case LOAD_DOCTOR_INF_FAIL:
				ToastDialog.showToast(DoctorPersonalInf.this, msg.obj.toString());
				break;
			case LOAD_CERTIF_INF:
				// Reads certList, which the worker set before sending this message.
				showCertificInf();
				break;
			default:
				break;
			}
		}
	};

}
