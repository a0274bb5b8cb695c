/*
 * Builds the logged-in user center screen. It inflates a layout, wires its item rows and title
 * buttons to activities or to NewMainActivity pages, and fills the counters, login time, member
 * number, name and head photo from the user config JSON. Data reaches the screen in two ways:
 * setData reads cached counts from the "search" preferences, while progressshow either reuses the
 * static array or fetches it on a worker thread. The fetch posts LOAD_DATA_SUCCESS to the static
 * myHandler, which fills the views and starts the forum login. Almost all state is static and
 * shared by every instance and by the handler, so the latest constructed view owns the widgets.
 * Logout ends in loginOutDataReSet whether the server accepts it or not, wiping preferences, the
 * cached JSON and the stored photo.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.asntask.XmlParseUtil;
import telnonia.com.cn.bean.UserInfo;
import telnonia.com.cn.config.ConfigUtils;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.dialog.SavePasswordDialog;
import telnonia.com.cn.fragment.NewMainActivity;
import telnonia.com.cn.myresume.Application_record;
import telnonia.com.cn.myresume.Interview;
import telnonia.com.cn.myresume.Jobs_Favorites;
import telnonia.com.cn.newversion.MyResumeCenterWhoseePage;
import telnonia.com.cn.portrait.ImageUtils;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.HttpDownloader;
import telnonia.com.cn.util.L;
import telnonia.com.cn.util.SDStorageUtil;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.io.File;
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
 * 描述：a、判断有无登录； b、填充基本的界面控件
 * 
 */
public class MyResumeCenterView extends LinearLayout {
	
	private static final String TAG = "MyResumeLoginView====>>";
	/**
	 * Message codes that the background loaders post to myHandler. Code 1 is ignored by the
	 * handler, and code 2 carries a head-photo Bitmap in msg.obj.
	 */
	private static final int NO_DATA = 10;
	private static final int LOAD_DATA_SUCCESS = 9;
	private static final int FORMAT_ERROR = 11;//json格式错误
	private static final int DATA_ANALYZE_EXCEPTION = 12;//解析发生异常
	private Button leftBtn, rightBtn;
	private TextView title;
	/**
	 * User config JSON, shared with NewMainActivity.userconfigjson. When it is non-null,
	 * progressshow skips the network and setData treats the user as loaded. Logout sets it to
	 * null.
	 */
	public static JSONObject array;
	/**
	 * Owning activity, also used as a Context by the background threads. myHandler drops every
	 * message once onDestroy sets it to null. Code casts it to NewMainActivity for menu and pager
	 * calls.
	 */
	private static Activity mContext ;
	/**
	 * Widgets are static so the static handler and static helpers can reach them. Building a
	 * second instance rebinds them to the newest layout.
	 */
	private static ImageView mImgCamera;
	private static ImageView mImgPhoto;
	private static DisplayImageOptions loaderOptions;
	private static ImageLoader imageLoader;
	private static View mFavPosView; // 职位收藏
	private static TextView mUserNameText;
	private static View mRefreshResumeView;
	private RelativeLayout peihuBtn,persDocBtn;
	private static View mWhoSeeMeView;//谁看过我
	private static View mSendCountView;//投递记录
	private static View mReviewNotiView;//面试通知
	private static TextView  interview_text;
	private static TextView  had_apply_pos_text;//已投递职位
	private static TextView  who_see_me_text;//谁看过我
	private static TextView  pos_collect_text;//职位收藏
	private static TextView  mLastLoginTime;//登录时间
	private View mMyResumeView;
	private View mSendoutView;
	/**
	 * Resume privacy values, read from user.resumeStatus, relationFlag and partComName on
	 * LOAD_DATA_SUCCESS and passed on to MyResumeActivity. They stay 0, 0 and null until then.
	 */
	private static int resumeStatus;
	private static int relationFlag;
	private static String partComName;

	private static DoctorApplication doctorApplication;
	private static final int LOAD_USERINFO_SUCCESS = 1000;
	private static final int LOAD_USERINFO_FAILURE = -1000;
	private View.OnClickListener myOnClickListener;
	/**
	 * Only one progress dialog is tracked. Showing another replaces the reference, and
	 * hideProgressDialog dismisses just the current one.
	 */
	private static CustomDialog mDialog;
	private SharedPreferences search;
	private static boolean firstRun = true;
	private static String PHOTO_NAME = "telnonia.jpg";
	/**
	 * Local head photo file, computed once at class load from the photo directory plus PHOTO_NAME.
	 * Logout deletes it.
	 */
	private static final String PIC_PATH = SDStorageUtil.getPhotoPath() + PHOTO_NAME;
	private static final int LOGOUT_SUCCESS = 100;
	private static final int LOGOUT_FAIL = -100;
	private View view;
	
	/**
	 * Requires MyResumeCenterPage.activity to be set, because the application object is taken from
	 * it rather than from context. Order matters: preferences and layout come before initMainUI,
	 * the listeners need the views found there, and the image loader must exist before setData or
	 * a LOAD_DATA_SUCCESS message calls doForPhoto.
	 */
	public MyResumeCenterView(Activity context) {
		super(context);
		Log.i(TAG, "MyResumeCenterView(Context context)");
		
		mContext = context;

		doctorApplication = (DoctorApplication) MyResumeCenterPage.activity
				.getApplication();

		LayoutInflater li = LayoutInflater.from(context);  
		search=mContext.getSharedPreferences("search",Context.MODE_PRIVATE);
		// Inflating with this as root attaches the layout to this LinearLayout and returns it. So
		// view.findViewById and plain findViewById search the same tree.
		view=li.inflate(R.layout.qiuzhi_user_center, this);
		
		
		// Reuses any config NewMainActivity has already loaded, which lets progressshow skip the
		// network request.
		array = NewMainActivity.userconfigjson;

		initMainUI();
		initMainUIListener();

		initImageLoader();
	}
	/**
	 * Releases the static references to the activity and some views. With mContext null, myHandler
	 * returns before touching any view, so late replies from worker threads are dropped.
	 */
	public void onDestroy(){
		mContext = null;
		mImgCamera = null;
		mImgPhoto = null;
		mReviewNotiView = null;
		mWhoSeeMeView = null;
		mSendCountView = null;
		mFavPosView = null;
	}
	/** 初始化UI控件*/
	private void initMainUI() {
		Log.i(TAG, "initMainUI()");
		
		if(view != null){
			leftBtn = (Button) view.findViewById(R.id.title_back_btn);
			if(leftBtn != null){
				leftBtn.setBackgroundResource(R.drawable.btn_left_slidemenu_selector);
			}
			rightBtn = (Button) view.findViewById(R.id.title_right_btn);
			if(rightBtn != null){
				rightBtn.setText(R.string.resume_btn_logout);
				rightBtn.setTextColor(getResources().getColor(R.color.text_white));
				rightBtn.setBackgroundDrawable(null);
				rightBtn.setVisibility(View.VISIBLE);
			}
			title = (TextView) view.findViewById(R.id.fragment_title);
			if(title != null){
				title.setText(R.string.resume_title_user_center);
			}

			mImgPhoto = (ImageView) findViewById(R.id.head_img);
			mImgCamera = (ImageView) findViewById(R.id.camera);
			mLastLoginTime =  (TextView) view.findViewById(R.id.tv_last_login__time);
			if(mLastLoginTime != null){
				// Shows the device's current time until LOAD_DATA_SUCCESS replaces it with the
				// server's latestLoginDate.
				mLastLoginTime.setText("登录时间："+getCurrentDate());
			}

			// item栏
			mReviewNotiView = view.findViewById(R.id.qiuzhi_mianshi_notif);
			mWhoSeeMeView = view.findViewById(R.id.qiuzhi_who_see_me);
			mSendCountView = view.findViewById(R.id.qiuzhi_send_count);
			mFavPosView = view.findViewById(R.id.qiuzhi_zhiwei_favo);
			mMyResumeView = view.findViewById(R.id.my_resume);
			mRefreshResumeView = view.findViewById(R.id.qiuzhi_refresh_resume);
			mSendoutView = view.findViewById(R.id.send_out_resume);

			interview_text = (TextView)view.findViewById(R.id.notify_tv);
			who_see_me_text = (TextView)view.findViewById(R.id.attention_tv);
			had_apply_pos_text = (TextView)view.findViewById(R.id.apply_tv);
			pos_collect_text = (TextView)view.findViewById(R.id.keep_tv);

			mUserNameText = (TextView) view.findViewById(R.id.name_id);
			mUserNameText.setText(SharedPreferencesclass.getUserName(null));

			tv_id = (TextView) view.findViewById(R.id.tv_id);
			persDocBtn = (RelativeLayout) view.findViewById(R.id.pers_doc_btn);
			peihuBtn = (RelativeLayout) view.findViewById(R.id.peihu_btn);
			
			// Item rows, photo and camera start disabled. They become usable only when
			// inite_interview runs, which happens on any myHandler message or in setData when
			// config is present.
			mReviewNotiView.setEnabled(false); 
			mWhoSeeMeView.setEnabled(false);
			mSendCountView.setEnabled(false);
			mFavPosView.setEnabled(false);	
			mImgPhoto.setEnabled(false);
			mImgCamera.setEnabled(false);	
		}
	} 

	
	/**
	 * Shows the four counters cached in the "search" preferences, with 0 when a key is absent.
	 * Then, only when the config JSON is present, it enables the items and fills the photo, member
	 * number and name. Exceptions in that second part are printed and swallowed, so postInvalidate
	 * still queues a redraw.
	 */
	public void setData() {
		
			if(search!=null){
				
			
			interview_text.setText(String.valueOf(search.getInt("exists_letter", 0)));				
			who_see_me_text.setText(String.valueOf(search.getInt("beseen_count", 0)));		
			had_apply_pos_text.setText(String.valueOf(search.getInt("apply_count", 0)));		
			pos_collect_text.setText(String.valueOf(search.getInt("favouriate_count", 0)));
			
		}
		try{
			if(array !=null){
				inite_interview();
				if(mImgPhoto != null){
					doForPhoto();
				}
				if(tv_id != null){
					tv_id.setText("会员号：" + SharedPreferencesclass.getUserID(mContext));
				}
				if(mUserNameText != null){
					mUserNameText.setText(SharedPreferencesclass.getUserName(mContext));
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		postInvalidate();
	}
	
	/**
	 * 清空登录状态下残留数据--登录账号数据、个人信息、头像
	 * */
	private static void loginOutDataReSet(){
		new SharedPreferencesclass(13,"-1",mContext);
		new SharedPreferencesclass(16, "0", mContext);
		new SharedPreferencesclass(17,"0",mContext);
		new SharedPreferencesclass(20, "0", mContext);
		new SharedPreferencesclass(21, "0", mContext);
		new SharedPreferencesclass(11, "0", mContext);
		new SharedPreferencesclass(12, "", mContext);
		new SharedPreferencesclass(14, "0", mContext);
		new SharedPreferencesclass(22, "0", mContext);
		new SharedPreferencesclass(32, "");
		new SharedPreferencesclass(33, "2", mContext);
		new SharedPreferencesclass(38, "", mContext);

		new SharedPreferencesclass(41, "", mContext);
		new SharedPreferencesclass(42, "", mContext);
		
		new SharedPreferencesclass(43, "", mContext);
		
		new SharedPreferencesclass(39, "", mContext);
		
		ConfigUtils.clearLogin(mContext );

		
		SharedPreferencesclass.saveDocState(mContext, "");
		SharedPreferencesclass.saveLastPartTimeJobLogin(mContext, "");
		SharedPreferencesclass.saveIsBBSLogin(mContext, "");
		SharedPreferencesclass.saveDocPhoto(mContext, "");
		SharedPreferencesclass.saveUserName(mContext, "");
		
		NewMainActivity.userconfigjson=null;		
        array=null;
        MyResumeActivity.jo = null;
        // The cast fails unless the context is a NewMainActivity. Any exception here is swallowed,
        // which also skips resetting the head image and deleting the photo file.
        try{
        	NewMainActivity mainActivity = (NewMainActivity) mContext;
        	mainActivity.clearHeadPhoto();
        	mImgPhoto.setImageResource(R.drawable.resume_head_default);
        	File ptFile = new File(PIC_PATH);
			if(ptFile.exists()){
				ptFile.delete(); 
				ptFile = null;
			}
		}catch(Exception e){
			
		}
        
        // Clears the application's temporary photo cache, which doForPhoto consults before loading
        // from the network.
        DoctorApplication.getInstance().clearTempPhotoCache();
        
        // Code 2 goes to the page's handler, not to myHandler, to report that logout finished.
        Message msg = new Message();
	    msg.what = 2;
	    MyResumeCenterPage.mHandler.sendMessage(msg);
	}
	
	/**
	 * 医生端注销
	 */
	private void logoutForDoctor(){
		String doctorId = ConfigUtils.getUserId(mContext);
		String device_token = ConfigUtils.getDevice_tokens(mContext);
		if("".equals(doctorId) || "".equals(device_token)){
			loginOutDataReSet();
			return;
		}
		showProgressDialog("正在登出");
		new Thread(new Runnable(){
			@Override
			public void run() {
				String strResult;
				String resultCode;
				
				// Defaults to success and is then overwritten by the server code. Only "0" counts
				// as success; every other code and any JSON parse error give LOGOUT_FAIL.
				Message msg = new Message();
				msg.what = LOGOUT_SUCCESS;
				
				try{
					JSONObject jsonObject2 = new JSONObject();
					jsonObject2.put("DoctorId", ConfigUtils.getUserId(mContext));
					jsonObject2.put("DeviceToken", ConfigUtils.getDevice_tokens(mContext));
					
					DataForApi queryData = new DataForApi(mContext, "DoctorLogout", jsonObject2);
					
					ConfigUtils.isNeedAddToken(mContext);
					
					strResult = http.doPost(https.url42, queryData.getNameValueWithSign());
					
					JSONObject jsonObject = new JSONObject(strResult);
					resultCode =jsonObject.getString("Code");
					if(resultCode.equals("0")){
						msg.what = LOGOUT_SUCCESS;
					} else if(resultCode.equals("-2") || resultCode.equals("300")){
						
						msg.what = LOGOUT_FAIL;
					} else{
						msg.what = LOGOUT_FAIL;
					}
				}catch (JSONException e) {
					e.printStackTrace();
					msg.what = LOGOUT_FAIL;
				}
				myHandler.sendMessage(msg);
			}
		    
		}).start();
	}
	/** 初始化监听器*/
	private void initMainUIListener() {
		// A single listener, shared by all rows and buttons, that dispatches on the clicked view's
		// id.
		myOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.title_back_btn:
					((NewMainActivity) mContext).showMenu();
					break;
				case R.id.title_right_btn:
					logoutForDoctor();
					
					break;
				case R.id.head_img:
				case R.id.camera:
					showGetPhotoMethodDialog();
					break;
				case R.id.modify_pwd_tv://修改密码
					showPwdDialog();
					break;
				case R.id.qiuzhi_mianshi_notif:
					toReviewNotification();
					break;
				case R.id.qiuzhi_send_count: // 投递情况
					toSendCount();
					break;
				case R.id.qiuzhi_who_see_me: // 谁看过我
					toWhoSeeme();
					break;

				case R.id.qiuzhi_zhiwei_favo: // 职位收藏
					toFavoritePos();
					break;
				case R.id.my_resume:
					toMyResume();
					break;
				case R.id.spread_resume:
					toSpread();
					break;
				case R.id.qiuzhi_refresh_resume:
					toRefreshResume();
					break;
				case R.id.send_out_resume:
					toSendout();
					break;
				case R.id.peihu_btn:
					gotoPeihu();
					break;
				
				case R.id.pers_doc_btn:
				
					gotoPersonalDoctor();
					break;
					
				default:
					break;
				}
			}
		};

		// The menu opens on press rather than release. Returning true on ACTION_DOWN consumes the
		// whole gesture, and the instanceof check avoids a failing cast.
		leftBtn.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean result =false;
				if(event.getAction()==MotionEvent.ACTION_DOWN){					
					if(mContext instanceof NewMainActivity){
						((NewMainActivity) mContext).showMenu();
					}
					result = true;
				}
				
				return result;
				
			}
		});
		
		if(rightBtn !=null){
			rightBtn.setOnClickListener(myOnClickListener);
		}
		if(mImgCamera != null){
			mImgCamera.setOnClickListener(myOnClickListener);
		}
		if(mImgPhoto != null){
			mImgPhoto.setOnClickListener(myOnClickListener);
		}
		if(mReviewNotiView != null){
			mReviewNotiView.setOnClickListener(myOnClickListener);
		}
		if(mWhoSeeMeView != null){
			mWhoSeeMeView.setOnClickListener(myOnClickListener);
		}
		if(mSendCountView != null){
			mSendCountView.setOnClickListener(myOnClickListener);
		}
		if(mFavPosView != null){		
			mFavPosView.setOnClickListener(myOnClickListener);
		}
		if(mMyResumeView != null){			
			mMyResumeView.setOnClickListener(myOnClickListener);
		}
		if(mRefreshResumeView != null){
			mRefreshResumeView.setOnClickListener(myOnClickListener);
		}
		if(mSendoutView != null){
			mSendoutView.setOnClickListener(myOnClickListener);
		}
		// Must follow setOnClickListener, which makes a view clickable again. inite_interview
		// restores clickability once data is loaded.
		mRefreshResumeView.setClickable(false);
		
		
		persDocBtn.setOnClickListener(myOnClickListener);
		peihuBtn.setOnClickListener(myOnClickListener);
		// Both views are looked up without a null check, so the layout must contain spread_resume
		// and modify_pwd_tv or this line throws.
		findViewById(R.id.spread_resume).setOnClickListener(myOnClickListener); 
		findViewById(R.id.modify_pwd_tv).setOnClickListener(myOnClickListener);
	}
	
	/**
	 * The photo picker needs external storage. The photo directory is created before the dialog
	 * activity starts; without storage only a toast is shown.
	 */
	private void showGetPhotoMethodDialog(){
		if(SDStorageUtil.sdCardIsOk()){
			SDStorageUtil.mkPhotoDir();
			Intent it = new Intent(mContext, MyResumeCenterPhotoDialogActivity.class);
			mContext.startActivity(it);
		}else{
			ToastDialog.showToast(mContext, mContext.getString(R.string.resume_no_sd_messgae));
		}
	}
	/**面试通知*/
	private void toReviewNotification(){
		Intent it = new Intent(mContext, Interview.class);
		mContext.startActivity(it);
	}

	/**谁看过我*/
	private void toWhoSeeme() {
		Intent it = new Intent(mContext, MyResumeCenterWhoseePage.class);
		mContext.startActivity(it);
	}
	
	/**投递记录*/
	private void toSendCount() {
		Intent it = new Intent(mContext, Application_record.class);
		mContext.startActivity(it);
	}
	
	/**
	 *职位收藏
	 * */
	private void toFavoritePos() {
		Intent it = new Intent(mContext, Jobs_Favorites.class);
		mContext.startActivity(it);
	}
	
	/**我的简历 */
	private void toMyResume(){
		// Passes the privacy values captured at the last LOAD_DATA_SUCCESS. Before any load they
		// are 0, 0 and null.
		Bundle bundle = new Bundle();
		bundle.putInt("resumeStatus", resumeStatus);//简历状态
		bundle.putInt("relationFlag", relationFlag);//屏蔽当前公司标志
		bundle.putString("partComName", partComName);//屏蔽当前公司名称
		Intent it = new Intent(mContext, MyResumeActivity.class);
		it.putExtras(bundle);
		mContext.startActivity(it);
	}
	
	private void toRefreshResume(){
		Intent it = new Intent(mContext, MyResumeRefreshActivity.class);
		mContext.startActivity(it);
	}
	private void toSendout(){
		Intent it = new Intent(mContext, MyResumeCenterSendOut.class);
		mContext.startActivity(it);
	}
	private void toYingPin(){
		Intent it = new Intent(mContext, MyResumeApplyManager.class);
		mContext.startActivity(it);
	}
	private void toAccountManager(){
		Intent it = new Intent(mContext, MyResumeCenterAccountManager.class);
		mContext.startActivity(it);
	}

	/**
	 * Formats the current time in the device's default time zone with a 24-hour pattern; for
	 * example, 9:05 pm gives 21:05:00 in the time part.
	 */
	private static String getCurrentDate(){
	       String resteString = "2013-10-01 12:12:00";
	       SimpleDateFormat dFormat = null;
	       Date date = null; 
	       dFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        date = new Date(System.currentTimeMillis());
	        if(dFormat != null && date != null){
	        	resteString = dFormat.format(date);
	        }
	       return resteString;
    } 

	/**
	 * Static handler created with the no-argument constructor, so it binds to the looper of the
	 * thread that initialises this class, normally the main thread. Every message first hides the
	 * progress dialog and enables the item views, whatever its code.
	 */
	public static Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(mContext == null){
				return;
			}
			hideProgressDialog();
			inite_interview();
			if(firstRun){
				firstRun = false;
			}
			
			// After those common steps, code 1 is ignored entirely.
			if(msg.what !=1){
				if(msg.what == 2){
					if(mImgPhoto != null){
						// Code 2 carries a decoded head photo. It is shown and cached under the
						// same key that doForPhoto and MyTask use.
						Bitmap bitmap = (Bitmap) msg.obj;
						if(bitmap != null){
							mImgPhoto.setImageBitmap(bitmap);
							DoctorApplication.getInstance().putPhotoToTempCache("user_head_photo", bitmap);
						}
					}
				}
				else if(msg.what==DATA_ANALYZE_EXCEPTION){
					Log.i(TAG,"数据解析时发生异常！");
				}else if(msg.what==NO_DATA){
					Log.i(TAG,"没有返回数据！");
				}else if(msg.what==FORMAT_ERROR){
					Log.i(TAG, "Json格式错误！");
				}else if(msg.what==LOAD_DATA_SUCCESS){					
					// Fills the screen from the config JSON. A missing key throws and stops the
					// remaining steps, so earlier fields may already be updated while later ones,
					// including the photo and the forum login, are skipped.
					try {
						if(tv_id != null){
							tv_id.setText("会员号：" + SharedPreferencesclass.getUserID(mContext));
						}
						if(mUserNameText != null){
							mUserNameText.setText(SharedPreferencesclass.getUserName(mContext));
						}
						interview_text.setText(array.getString("invite_me_count"));				
						who_see_me_text.setText(array.getString("beseen_count"));		
						had_apply_pos_text.setText(array.getString("apply_count"));		
						pos_collect_text.setText(array.getString("favouriate_count"));
						mLastLoginTime.setText("登录时间：" + array.getJSONObject("user").getString("latestLoginDate"));
						JSONObject jsonResumeSecrecy = array.getJSONObject("user");
						resumeStatus = jsonResumeSecrecy.getInt("resumeStatus");//简历状态
						relationFlag = jsonResumeSecrecy.getInt("relationFlag");//屏蔽当前公司标志
						partComName = jsonResumeSecrecy.getString("partComName");//屏蔽当前公司名称
						
						if(mImgPhoto != null){
							doForPhoto();
						}
						
						// The forum login runs only after a successful load, on its own thread.
						// Its user info request posts LOAD_USERINFO_SUCCESS back here.
						loginZhiyou();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else if(msg.what == 5){
					// Code 5 is forwarded to the page's handler. progressshow sends it when the
					// server answers "0" or the config is null.
					MyResumeCenterPage.mHandler.sendEmptyMessage(5);
				}else if(msg.what == LOAD_USERINFO_SUCCESS){
					mUserNameText.setText(SharedPreferencesclass.getUserName(mContext));
					
				}else if(msg.what == LOAD_USERINFO_FAILURE){
					mUserNameText.setVisibility(View.GONE);
				}else if(msg.what == LOGOUT_SUCCESS || msg.what == LOGOUT_FAIL){
					// Success and failure both reset local data.
					loginOutDataReSet();
				}
			}
		}
	};
	
	/**
	 * Shows the loading dialog only when the first-login flag is not "0" and the login entry flag
	 * is "0". Otherwise the fetch runs without a dialog.
	 */
	private void showProgressDialog() {
		String isFirstLogin = SharedPreferencesclass.getFirst_login(mContext);
		if (!isFirstLogin.equals("0")) {
			String loginEntry = SharedPreferencesclass.getLoginEntry(mContext);
			if(loginEntry!=null && loginEntry.equals("0")){
				mDialog = new CustomDialog(mContext,"正在加载...");
				mDialog.show();
			}
		}
	}
	/**
	 * Always creates and shows a new dialog with the given text. A dialog that is still tracked is
	 * not dismissed first.
	 */
	private static void showProgressDialog(String str) {
		mDialog = new CustomDialog(mContext, str);
		if(mDialog != null){
			mDialog.show();
		}
	}
	
	/**
	 * The reference is cleared only when the dialog was showing, so a dialog dismissed elsewhere
	 * stays referenced until it is replaced.
	 */
	public static void hideProgressDialog() {
		if (mDialog!=null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
	}
	/**
	 * With cached config, this only posts LOAD_DATA_SUCCESS so the handler refills the views.
	 * Otherwise, if a userID is stored in the "search" preferences, it fetches the config on a
	 * worker thread; with no userID nothing happens. Every outcome reaches the UI through
	 * myHandler messages.
	 */
	public void progressshow() {
		Log.i(TAG, "progressshow()");
		if (array != null) {
			 Message m=myHandler.obtainMessage(LOAD_DATA_SUCCESS);
		     myHandler.sendMessage(m);
			
		}else{
			SharedPreferences search = mContext.getSharedPreferences("search",Context.MODE_PRIVATE);
			final String userID = search.getString("userID","");
			// True only for a non-empty userID.
			if (userID != null && !(userID != null && userID.equals(""))) {
				showProgressDialog();
				new Thread() {
					public void run() {
						String url = https.url8;			
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("perParam.myUserID",userID));	
						String response = http.doPostEx(url, params, SharedPreferencesclass.getEmail(mContext), SharedPreferencesclass.getPassword(mContext), mContext);
						
						// A reply of exactly "0" is handled as not logged in. Code 5 goes out and
						// preference key 13 is reset to "-1", the same value logout writes.
						if(response.equals("0")){
							Message msg = new Message();
							msg.what = 5;					
							myHandler.sendMessage(msg);
							new SharedPreferencesclass(13, "-1", mContext);
						}else{
							try {
								JSONObject jo = new JSONObject(response);
								Log.i(TAG, "登录界面返回数据：" + jo.toString());
								if (!jo.equals(null)) {																		
									// org.json's NULL sentinel equals null, so a JSON null
									// userConfig skips this block and takes the code 5 path below.
									// A missing key throws JSONException instead.
									if (!jo.get("userConfig").equals(null)) {
										array = (JSONObject) jo.get("userConfig");
										// Stores under key 30 the first of the three job function
										// ids that parses to a positive integer; for example, "0",
										// "12", "5" stores "12". A non-numeric value throws
										// NumberFormatException and reports
										// DATA_ANALYZE_EXCEPTION.
										String[] jobFunctionArray={array.getString("jobFunction1"),array.getString("jobFunction2"),array.getString("jobFunction3")};
										for (int i = 0; i < jobFunctionArray.length; i++) {
											if(jobFunctionArray[i]!=null && !jobFunctionArray[i].equals("") ){
												if(Integer.valueOf(jobFunctionArray[i])>0){
													new SharedPreferencesclass(30, jobFunctionArray[i], mContext);
													break;
													
												}
											}
										}
										
										// Persists the resume id, counters, photo path and contact
										// fields, and publishes the config to NewMainActivity
										// before notifying the handler, so later calls take the
										// cached branch.
										new SharedPreferencesclass(14, array.getJSONObject("user").getString("resID"), mContext);
										NewMainActivity.userconfigjson=array;
										new SharedPreferencesclass(16, array.getString("invite_me_count"), mContext);
										new SharedPreferencesclass(17, array.getString("beseen_count"), mContext);
										new SharedPreferencesclass(20, array.getString("apply_count"), mContext);
										new SharedPreferencesclass(21, array.getString("favouriate_count"), mContext);	
										new SharedPreferencesclass(32, "/my_photo/" + array.getString("photoName"), mContext);	
										new SharedPreferencesclass(34, array.getString("photoFlag"), mContext);	
										new SharedPreferencesclass(27, array.getString("mobileNum"), mContext);
										new SharedPreferencesclass(28, array.getString("relationPhone"), mContext);
										new SharedPreferencesclass(29, array.getString("imNum"), mContext);
										new SharedPreferencesclass(35, array.getString("updateDate"), mContext);

										Log.i(TAG, "UserConfig:"+ array.toString());
										// resumeIntegrity must be an integer string. Otherwise
										// NumberFormatException aborts before LOAD_DATA_SUCCESS is
										// sent.
										doctorApplication.setIntegrity(Integer.valueOf(array.getString("resumeIntegrity")));
										
										SharedPreferencesclass.saveValue("invite_new", array.getString("invite_new"));
										SharedPreferencesclass.saveValue("beenSeen_new", array.getString("beenSeen_new"));
										
										Message m = myHandler.obtainMessage(LOAD_DATA_SUCCESS);
										myHandler.sendMessage(m);
						
										// Returning here keeps the code-5 path below from also
										// running.
										return;
									}
									new SharedPreferencesclass(13, "-1", mContext);
									myHandler.sendMessage(myHandler.obtainMessage(5));
								} else {
									Message m = myHandler.obtainMessage(NO_DATA);
									myHandler.sendMessage(m);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Log.e(TAG, "数据解析时发生异常！");
								myHandler.sendMessage(myHandler.obtainMessage(DATA_ANALYZE_EXCEPTION));
							} catch (NumberFormatException e) {
								e.printStackTrace();
								myHandler.sendMessage(myHandler.obtainMessage(DATA_ANALYZE_EXCEPTION));
							}
						}
					};
				}.start();
			}
		}
	}
	/**
	 * Enables the item rows, photo, camera and refresh row, and shows the counters. It
	 * dereferences every static view, so it must run only after initMainUI on a live instance.
	 */
	public static void inite_interview() {
		mReviewNotiView.setEnabled(true); 
		mWhoSeeMeView.setEnabled(true);
		mSendCountView.setEnabled(true);
		mFavPosView.setEnabled(true);
		mImgPhoto.setEnabled(true);
		mImgCamera.setEnabled(true);
		mRefreshResumeView.setClickable(true);
		
		interview_text.setVisibility(View.VISIBLE);				
		who_see_me_text.setVisibility(View.VISIBLE);		
		had_apply_pos_text.setVisibility(View.VISIBLE);		
		pos_collect_text.setVisibility(View.VISIBLE);
	}
	/**
	 * The "/my_photo/" prefix is never empty, so url_ex is always prepended. A missing photoName
	 * throws JSONException, which is caught here, and the result stays "".
	 */
	private static String getPhotoUrl() {
		String url = "";
		try {
			System.out.println("+++++++++++++++++++++++++array="+ array.getString("photoName"));
			url = "/my_photo/" + array.getString("photoName");
			if (!(url.equals(""))) {
				url = https.url_ex + url;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return url;
	}
	private static boolean photoIsExist(){
		File ptFile = new File(PIC_PATH);
		return ptFile.exists();
	}
	
	/**
	 * Uses the bitmap in the application's temp cache under "user_head_photo" unless it was
	 * recycled. Otherwise it loads url_ex plus the saved head URL through ImageLoader, which shows
	 * the default head while loading or on failure, and caches the bitmap on completion. Needs
	 * initImageLoader to have run; any exception is only logged.
	 */
	private static void doForPhoto(){
		try{
			Bitmap bmp = DoctorApplication.getInstance().getTempCachedPhoto("user_head_photo");
			if(bmp != null && !bmp.isRecycled()){
				mImgPhoto.setImageBitmap(bmp);
			}else{
				final String PHOTO_URL = https.url_ex + SharedPreferencesclass.getResumeHeadUrl();
				imageLoader.displayImage(PHOTO_URL, mImgPhoto, loaderOptions, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {}
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {}
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						if(loadedImage != null){
							DoctorApplication.getInstance().putPhotoToTempCache("user_head_photo", loadedImage);
						}
					}
					@Override
					public void onLoadingCancelled(String imageUri, View view) {}
				});
			}
		}catch(Exception e){
			L.e("--my--resume--center--view--", e.toString());
		}
	}
	
	/**
	 * ImageLoader is a process-wide singleton, and calling init again keeps the first
	 * configuration. The options show the default head for empty URIs, on failure and while
	 * loading, cache in memory and on disk, and decode as RGB_565, which takes two bytes per pixel
	 * instead of four.
	 */
	private void initImageLoader(){
		try{
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));

			loaderOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.resume_head_default)
							.showImageOnFail(R.drawable.resume_head_default).showImageOnLoading(R.drawable.resume_head_default)
							.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		}catch(Exception e){
			L.e("--my--resume--center--view--", e.toString());
		}
	}
	
	private static TextView  tv_id;
	
	/**
	 * Downloads a file on a background thread. Back on the UI thread it shows the file as a
	 * 200x200 thumbnail in the given ImageView and caches it as the head photo. The progress bar
	 * is hidden in every case.
	 */
	public static class MyTask extends AsyncTask<String, Integer, String> {
		private static final String TAG = "AsyncTask";
		private ImageView pic;
		private ProgressBar bar; 
		private String url;
		private String path;
		private String fileName;
		public MyTask(ImageView pic, ProgressBar bar, String url, String path, String fileName) {
			this.pic = pic;
			this.bar = bar;
			this.url = url;
			this.path = path;
			this.fileName = fileName;
		}

		// 该方法不运行在UI线程当中，主要用于异步操作，所有在该方法中不能对UI当中的空间进行设置和修改
		@Override
		protected String doInBackground(String... params) {
			Log.i(TAG, "doInBackground(Params... params) called");
			// Returns "OK" only when HttpDownloader.downfile reports 1. Any other result or
			// exception gives null.
			try {
				HttpDownloader httpDownloader = new HttpDownloader();
				if (httpDownloader.downfile(url, path, fileName) == 1) {
					Log.i(TAG, "onPreExecute()-download OK");
					return "OK";
				}
			} catch (Exception e) {
				Log.i(TAG, e.getMessage());
			}
			return null;
		}

		// 该方法运行在UI线程当中 可以对UI空间进行设置
		@Override
		protected void onPreExecute() {
			Log.i(TAG, "onPreExecute() called");
		}

		@Override
		// onProgressUpdate是在UI线程中执行，所有可以对UI空间进行操作
		protected void onProgressUpdate(Integer... values) {
			Log.i(TAG, "onProgressUpdate(Progress... values) called");
		}

		// 在doInBackground 执行完成后，onPostExecute 方法将被UI 线程调用
		//参数为doinBackground返回的值
		@Override
		protected void onPostExecute(String result) {
			Log.i(TAG, "onPosetExecute(Result result) called");
			
			// The returned value is not checked. The thumbnail is read from
			// SDStorageUtil.getPhotoPath() plus fileName whenever that file exists, whether or not
			// this download succeeded.
			String picPath = SDStorageUtil.getPhotoPath() + fileName; 
			if(new File(picPath).exists()){
				Bitmap bitmap = ImageUtils.loadImgThumbnail(picPath, 200, 200);
				if (bitmap != null) {
					pic.setImageBitmap(bitmap);
					DoctorApplication.getInstance().putPhotoToTempCache("user_head_photo", bitmap);
				}
			}
			if(bar != null){
				bar.setVisibility(View.GONE);
			}
		}

		@Override
		// 只有在任务被取消时才会被调用
		protected void onCancelled() {
			Log.i(TAG, "onCancelled() called");
		}
	}
	
	/**
	 * 跳转到配呼医生
	 */
	private void gotoPeihu() {
		
		// When the last part-time login flag is "1", this switches straight to pager 6. Any other
		// value, including the empty string written on logout, asks NewMainActivity to auto-login
		// with type 2 and opens pager 9. Exceptions, including a failed cast, are printed and
		// ignored.
		String lastLogin = SharedPreferencesclass.getLastPartTimeJobLogin(mContext);
		
		if("1".equals(lastLogin)){
			try{
				NewMainActivity mainActivity = (NewMainActivity) mContext;
				mainActivity.setItemSelected(5);
				mainActivity.setCurrentPager(6);
			}catch(Exception e){
				e.printStackTrace();
			}
		} else {
			
			try{
				NewMainActivity mainActivity = (NewMainActivity) mContext;
				mainActivity.setIsAutoLogin(true);
				mainActivity.setLoginType(2);
				mainActivity.setItemSelected(5);
				mainActivity.setCurrentPager(9);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 跳转到个人主页
	 */
	private void gotoPersonalDoctor(){
		
		// Mirrors gotoPeihu with the opposite test: "0" opens pager 5 directly, and anything else
		// auto-logins with type 1 on pager 9. So an empty flag sends both entries through pager 9,
		// while "1" or "0" lets exactly one of them through directly.
		String lastLogin = SharedPreferencesclass.getLastPartTimeJobLogin(mContext);
		
		if("0".equals(lastLogin)){
			try{
				NewMainActivity mainActivity = (NewMainActivity) mContext;
				mainActivity.setItemSelected(5);
				mainActivity.setCurrentPager(5);
			}catch(Exception e){
				e.printStackTrace();
			}
		} else {
			
			try{
				NewMainActivity mainActivity = (NewMainActivity) mContext;
				mainActivity.setIsAutoLogin(true);
				mainActivity.setLoginType(1);
				mainActivity.setItemSelected(5);
				mainActivity.setCurrentPager(9);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 跳转到推广简历页
	 */
	private void toSpread() {
		// Does nothing once onDestroy has cleared the context.
		if (mContext != null) {
			Intent intent = new Intent(mContext, MyResumeSpreadActivity.class);
			mContext.startActivity(intent);
		}
	}
	
	private void showPwdDialog() {
		SavePasswordDialog dialog = new SavePasswordDialog(mContext);
		dialog.show();
	}
	
	/**
	 *    自动登录论坛
	 */
	private static void loginZhiyou() {
		// Runs on its own thread. It fetches profile details with getUserInfo and builds the
		// TelnoNiaLoginBBS request from them plus stored credentials, region ids and device
		// location, then posts it unsigned. On code "0" it saves the returned DoctorId under key
		// 38, plus the forum photo and new-post counts. The final code is only logged, and any
		// exception ends with "-10".
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				JSONObject jsonObject2;
				String strResult;
				String resultCode = "-10";
                try { 
                	UserInfo userInfo = getUserInfo();
 
                	jsonObject2 = new JSONObject(); 
					jsonObject2.put("UserId", SharedPreferencesclass.getUserID(mContext)); 
					jsonObject2.put("DoctorName", URLEncoder.encode(userInfo.getUserName(), "utf-8"));
					jsonObject2.put("Password", SharedPreferencesclass.getPassword(mContext)); 
					jsonObject2.put("Sex", userInfo.getSex()); 
					jsonObject2.put("Email", userInfo.getEmail()); 
					jsonObject2.put("Hospital", userInfo.getHospital()); 
					jsonObject2.put("TelFix", userInfo.getTelFix());
					jsonObject2.put("Tel", userInfo.getTel());
					jsonObject2.put("TelExt", userInfo.getTelExt()); 
					jsonObject2.put("Phone", userInfo.getMobile());//mobileNum 
					
					// Region names are mapped to ids through XmlParseUtil. The same names,
					// concatenated and URL-encoded, are also sent as Address.
					String cityId = XmlParseUtil.getCityId(mContext, SharedPreferencesclass.getCityName(mContext));
					String proId = XmlParseUtil.getProvinceId(mContext, SharedPreferencesclass.getProvinceName(mContext));
					
					jsonObject2.put("ProvinceId", proId); 
					jsonObject2.put("CityId", cityId); 
					jsonObject2.put("HospitalAddress", userInfo.getHospitalAddress());
					jsonObject2.put("Longitude",String.valueOf(DoctorApplication.getInstance().getLon())); 
					jsonObject2.put("Latitude",String.valueOf(DoctorApplication.getInstance().getLat()));
					jsonObject2.put("Address", URLEncoder.encode(SharedPreferencesclass.getProvinceName(mContext) + SharedPreferencesclass.getCityName(mContext), "utf-8"));
					
					jsonObject2.put("Platform", "1");
					jsonObject2.put("Token", ConfigUtils.getDevice_tokens(mContext));
					
					DataForApi queryData = new DataForApi(mContext, "TelnoNiaLoginBBS", jsonObject2);
					
					strResult = http.doPost("https://api.example/WebServiceMobileClientApi.asmx/Excute", queryData.getNameValuePairWithoutSign());
					
					JSONObject jo3=new JSONObject(strResult);
					resultCode = jo3.getString("Code");
					
					if ("0".equals(resultCode)) {
						JSONObject mJs = jo3.getJSONObject("Data");
						
						String userId = mJs.getString("DoctorId");
						
						new SharedPreferencesclass(38, userId, mContext);
						
						SharedPreferencesclass.saveDocPhoto(mContext, mJs.getString("Photo"));
						SharedPreferencesclass.saveValue("bbs_new", mJs.getString("BBS_New"));
						SharedPreferencesclass.saveValue("bbs_total_new", mJs.getString("BBS_Total_New"));
						
						resultCode = mJs.getString("State");
					} else {
						resultCode = "-10";
					}
				} catch (Exception e) { 
					L.e(e.toString());
					resultCode = "-10";
				} 
				L.i("--bbs--login--", "--code--" + resultCode + "--");
			}
		}).start();
	}
	
	
	/**
	 *  获取用户信息
	 */
	private static UserInfo getUserInfo() {
		// Makes a blocking network request and posts to myHandler, so it is called from
		// loginZhiyou's worker thread. Hospital and phone fields are set to empty strings. On any
		// failure the partly filled object is returned and LOAD_USERINFO_SUCCESS is not sent.
		UserInfo userInfo = new UserInfo();

		SharedPreferences search = mContext.getSharedPreferences("search",Context.MODE_PRIVATE);
		final String userID = search.getString("userID","");

		String url = https.url10;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("perParam.myUserID", userID));
		try {
			String response = http.doPostEx(url, params, SharedPreferencesclass.getEmail(mContext), SharedPreferencesclass.getPassword(mContext), mContext);
			JSONObject jsRt = new JSONObject(response);
			JSONObject jsInfo = jsRt.getJSONObject("perInfo");
			
			userInfo.setUserName(jsInfo.getString("userName"));
			userInfo.setSex(jsInfo.getString("sex"));
			userInfo.setEmail(jsInfo.getString("email"));
			userInfo.setHospital("");
			userInfo.setTelFix("");
			userInfo.setTel("");
			userInfo.setTelExt("");
			userInfo.setMobile(jsInfo.getString("mobileNum"));
			userInfo.setHospitalAddress("");
			
			String birthday = jsRt.getJSONObject("perInfo").getString("birthday");
			// Keeps the text before the first space; for a value of the form "date time" it keeps
			// "date". With no space, indexOf returns -1, substring throws, and the remaining
			// fields stay unset.
			birthday = birthday.substring(0, birthday.indexOf(" "));
			
			userInfo.setBirthday(birthday);
			userInfo.setDomicile_Name(jsRt.getJSONObject("perInfo").getString("domicile_Name"));
			userInfo.setDegreeScript(jsRt.getJSONObject("perInfo").getString("degreeScript"));
			userInfo.setLocation_P(jsRt.getJSONObject("perInfo").getString("location_P"));
			userInfo.setLocation(jsRt.getJSONObject("perInfo").getString("location"));

			SharedPreferencesclass.saveUserName(mContext, jsRt.getJSONObject("perInfo").getString("userName"));
			// Tells the UI handler to redisplay the name saved just above.
			myHandler.sendEmptyMessage(LOAD_USERINFO_SUCCESS);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return userInfo;
	}
}
