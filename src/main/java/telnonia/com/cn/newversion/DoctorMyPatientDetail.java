/*
 * Shows one patient's detail screen. It reads a serialized patient from the intent, shows that
 * patient's photo and user name at once, then starts loadUserInfo, which runs a QueryUserInfo
 * request on a worker thread. The worker stores the parsed result in userInfo and posts a message
 * to handler. On the main thread, handler closes the progress dialog and, on success, calls
 * showUserInfo to fill the remaining fields, masking the mobile and email. userInfo is shared
 * between the two threads, and it is read only after the success message has been delivered.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import telnonia.com.cn.R;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.bean.DoctorMyPatientBean;
import telnonia.com.cn.bean.UserInfo;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;
import telnonia.com.cn.view.CircularImage;

import org.json.JSONObject;

public class DoctorMyPatientDetail extends Activity implements View.OnClickListener {

	/**
	 * Message codes from the worker thread. Only LOAD_INF_SUCCESS leads to display; a failure just
	 * closes the dialog and leaves the fields as they are.
	 */
	private static final int LOAD_INF_SUCCESS = 0;
	private static final int LOAD_INF_FAIL = 1;
	
	private Button backBtn;
	private TextView titleTv;
	
	private TextView nameTv;
	private TextView mobileTv;
	private TextView emailTv;
	private TextView nickNameTv;
	private TextView trueNameTv;
	private TextView sexTv;
	private TextView birthTv;
	
	private CircularImage headImg;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	private DoctorMyPatientBean patient;
	
	/**
	 * Written by the worker thread in loadUserInfo before it sends LOAD_INF_SUCCESS, and read by
	 * showUserInfo after that message arrives.
	 */
	private UserInfo userInfo;
	
	/**
	 * Holds the dialog that is currently showing; hideProgressDialog sets it back to null after
	 * dismissing it.
	 */
	private CustomDialog mCustomDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_my_patient_detail);
		initView();
		initData();
	}

	private void initView(){
		backBtn = (Button) findViewById(R.id.top_bar_back_btn);
		titleTv = (TextView) findViewById(R.id.activity_title);
		headImg = (CircularImage) findViewById(R.id.basic_inf_head);
		titleTv.setText(getString(R.string.patient_detail));
		
		mobileTv = (TextView) findViewById(R.id.detail_mobile);
		emailTv = (TextView) findViewById(R.id.detail_email);
		nickNameTv = (TextView) findViewById(R.id.detail_nickname);
		trueNameTv = (TextView) findViewById(R.id.detail_name);
		sexTv = (TextView) findViewById(R.id.detail_sex);
		birthTv = (TextView) findViewById(R.id.detail_birthday);
		nameTv = (TextView) findViewById(R.id.basic_inf_name);
		
		backBtn.setOnClickListener(this);
	}
	
	private void initData(){
		try{
			// If the extra is missing or of the wrong type, patient stays null, nothing is loaded,
			// and only the title is filled.
			patient = (DoctorMyPatientBean) getIntent().getSerializableExtra("patient");
		}catch(Exception e){}
		
		imageLoader = ImageLoader.getInstance();
		imageLoader = ImageLoader.getInstance();  
        // The singleton loader must be configured before displayImage is called below.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));  
        // A null or empty photo path, or a failed load, shows user_default instead. RGB_565 stores
        // each pixel in 2 bytes rather than 4.
        options = new DisplayImageOptions.Builder()  
           .showImageForEmptyUri(R.drawable.user_default)  
           .showImageOnFail(R.drawable.user_default)   
           .cacheInMemory(true)  
           .bitmapConfig(Bitmap.Config.RGB_565)  
           .build();
        
        if(patient != null){
        	try{
        		imageLoader.displayImage(patient.getPhotoPath(), headImg, options);
        	}catch(Exception e){}
        	// Filled at once from the intent bean; showUserInfo later replaces it with the
        	// server's value.
        	nameTv.setText(patient.getUserName());
        	loadUserInfo(patient.getUserId());
        }
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back_btn:
			finish();
			break;
		default:
			break;
		}
	}
	
	private void showUserInfo(){
		try{
			// If anything here throws, for example because userInfo is null, filling stops at that
			// point. Fields set before it keep their new text, and later ones keep their layout
			// defaults.
			nameTv.setText(userInfo.getUserName());
			mobileTv.setText(setMobile(userInfo.getMobile()));
			emailTv.setText(setEmail(userInfo.getEmail()));
			nickNameTv.setText(userInfo.getNickName());
			trueNameTv.setText(userInfo.getTrueName());
			birthTv.setText(userInfo.getBirthday());
			// Any value other than "0", including null, is shown as male.
			if("0".equals(userInfo.getSex())){
				sexTv.setText(getString(R.string.female));
			}else{
				sexTv.setText(getString(R.string.male));
			}
		}catch(Exception e){}
	}
	
	private Handler handler = new Handler(){
		public void handleMessage(final Message msg) {
			// The dialog is dismissed for every message, so a failed load ends the spinner without
			// telling the user.
			hideProgressDialog();
			switch (msg.what) {
			case LOAD_INF_SUCCESS:
				showUserInfo();
				break;
			default:
				break;
			}
		};
	};
	
	private void loadUserInfo(final String id) {
		showProgressDialog(getString(R.string.dlg_loading));
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				// Starts as a failure. Only a parsed response whose Code is "0" changes it, so any
				// exception along the way still sends a failure.
				msg.what = LOAD_INF_FAIL;
				try {
					JSONObject jsRt = new JSONObject();
					JSONObject json = new JSONObject();
					json.put("UserId", id);
					DataForApi dataForApi = new DataForApi(DoctorMyPatientDetail.this, "QueryUserInfo", json);
					String rtStr = http.doPost(https.url42, dataForApi.getNameValuePairWithoutSign());
					// A body of "0" or "" counts as no usable response and leaves the message
					// marked as a failure.
					if(!"0".equals(rtStr) && !"".equals(rtStr)){
						jsRt = new JSONObject(rtStr);
						// get returns an Object, so this matches only when Code is the string "0",
						// not the number 0.
						if("0".equals(jsRt.get("Code"))){
							Gson gson = new Gson();
							userInfo = gson.fromJson(jsRt.getString("Data"), UserInfo.class);
							msg.what = LOAD_INF_SUCCESS;
						}
					}
				} catch (Exception e) {}
				// The message is sent in every case, so the handler always runs and always
				// dismisses the dialog.
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	private void showProgressDialog(String str) {
		mCustomDialog = new CustomDialog(this, str);
		if (mCustomDialog != null) {
			mCustomDialog .show();
		}
	}
	
	private void hideProgressDialog() {
		if (mCustomDialog!= null && mCustomDialog.isShowing()) {
			mCustomDialog.dismiss();
			mCustomDialog = null;
		}
	}
	
	// Masks the part of the address before the '@'
	private String setEmail(String str) {
		if (!"".equals(str)) {
			try {
				int i = str.indexOf("@");
				str = str.substring(i);
				str = "****" + str;
			} catch (Exception e) {
			}
		}
		return str;
	}
	
	// Keeps the first three digits and everything from index 7, masking the rest
	private String setMobile(String str) {
		// A null str gets past this check, throws inside the try block, and is returned as null.
		if (!"".equals(str)) {
			try {
				String strA = str.substring(0, 3);
				// "13812345678" becomes "138****5678"; anything shorter than 7 characters throws
				// and is returned unmasked.
				String strB = str.substring(7);
				str = strA + "****" + strB;
			} catch (Exception e) {
			}
		}
		return str;
	}
	
}
