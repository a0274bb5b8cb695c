/*
 * Builds the "更多" settings screen of a signed-in doctor account and runs each of its actions.
 * onCreate stores the activity in the static context, registers with the WeChat API, binds views,
 * wires one shared click listener and shows the bound-login row. Slow work (counting or clearing
 * cache folders, unbinding, logging out) runs on plain threads, which post message codes back. One
 * Handler refreshes the UI for those codes, and myHandler handles the logout result. Sharing opens
 * a dialog whose buttons send the same text by WeChat, QQ, Sina Weibo or SMS. Logging out resets
 * stored preferences and static caches, then closes the screen.
 */
package telnonia.com.cn.tab;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.api.sns.UMSnsService;

import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.config.ConfigUtils;
import telnonia.com.cn.dialog.ClearCacheDialog;
import telnonia.com.cn.more.AboutUsActivity;
import telnonia.com.cn.my.setting.view.AdviceActivity;
import telnonia.com.cn.more.ContactUsActivity;
import telnonia.com.cn.more.CorporateCultureActivity;
import telnonia.com.cn.more.OurAppStoreActivity;
import telnonia.com.cn.more.VersionNumberActivty;
import telnonia.com.cn.newversion.MyResumeActivity;
import telnonia.com.cn.qq.BaseUIListener;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.ui.base.BaseActivity;
import telnonia.com.cn.userhelp.UserGuideActivity;
import telnonia.com.cn.util.PreferenceUtil;
import telnonia.com.cn.util.SDStorageUtil;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心   设置界面
 */
public class SettingActivity extends BaseActivity {

	/**
	 * Static so the anonymous listeners, worker threads and helpers all reach the activity; each
	 * onCreate overwrites it with the newest instance.
	 */
	private static Activity context;

	private View qqShareView;
	private View wechatShareView;
	private View wxCircleShareView;
	private View sinaShareView;
	private View smsShareView;
	private View.OnClickListener myOnClickListener;

	private ClearCacheDialog clearCacheDialog;
	/**
	 * Cache size in KB, written by the counting thread and read by the COUNT_CACHE_OVER branch of
	 * handler, which also rescales it in place.
	 */
	private double fileSize = 0;
	private static final int CLEAR_CACHE_OVER = 3;
	private static final int COUNT_CACHE_OVER = 4;

	private static String PHOTO_NAME = "telnonia.jpg";
	/**
	 * Computed once, when the class loads, from the storage helper's photo path plus PHOTO_NAME;
	 * loginOutDataReSet deletes the file at this path.
	 */
	private static final String PIC_PATH = SDStorageUtil.getPhotoPath()
			+ PHOTO_NAME;
	/**
	 * Codes used only by the logout thread's message to myHandler; myHandler ignores them, so both
	 * codes lead to the same reset.
	 */
	private static final int LOGOUT_SUCCESS = 100;
	private static final int LOGOUT_FAIL = -100;
	private int flag = 0;

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be assigned before findViews, because findViews reads the login preference through
		// context.
		context = this;
		setContentView(R.layout.setting_ui);
		// Registers with WeChat before any share button can be pressed, so api is set by the time
		// sendToWX or sendToFriendsCircle uses it.
		regToWx();
		findViews();
		setListener();
		setBingdingContent();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Recounts on every resume, so the size shown reflects files added or removed while
		// another screen was in front.
		countCache();
	}

	private Button titleButton;
	private TextView titleText;
	private RelativeLayout versionNumber, userHelp, aboutUs, feedBack,
			corporateCulture, contactUs, commandDetail;
	private RelativeLayout more_share_app, more_pingjia_app, bindingLayout;
	private ImageView bindingRomveImage;
	private TextView bindingRomveText;
	private Button bindingRomveButton, lout_button;
	private View bottom_line;
	private LinearLayout clearLayout;
	private ProgressBar cachePrg;
	private TextView cacheSizeTv;

	private void findViews() {
		titleButton = (Button) findViewById(R.id.title_back_btn);
		titleButton.setBackgroundResource(R.drawable.back_btn_selector);
		titleText = (TextView) findViewById(R.id.fragment_title);
		titleText.setText("更多");

		versionNumber = (RelativeLayout) findViewById(R.id.version_number_layout);
		userHelp = (RelativeLayout) findViewById(R.id.user_help_layout);
		aboutUs = (RelativeLayout) findViewById(R.id.about_us_layout);
		corporateCulture = (RelativeLayout) findViewById(R.id.corporate_culture_layout);
		contactUs = (RelativeLayout) findViewById(R.id.contact_us_layout);
		feedBack = (RelativeLayout) findViewById(R.id.feedback_layout);
		commandDetail = (RelativeLayout) findViewById(R.id.command_detail);
		more_share_app = (RelativeLayout) findViewById(R.id.more_share_app);
		more_pingjia_app = (RelativeLayout) findViewById(R.id.more_pingjia_app);

		bindingRomveImage = (ImageView) findViewById(R.id.binding_romve_image);
		bindingRomveText = (TextView) findViewById(R.id.binding_romve_name);
		bindingRomveButton = (Button) findViewById(R.id.binding_romve_button);
		bindingLayout = (RelativeLayout) findViewById(R.id.binding_layout);
		bottom_line = findViewById(R.id.bottom_line);
		clearLayout = (LinearLayout) findViewById(R.id.clear_lay);
		cachePrg = (ProgressBar) findViewById(R.id.cache_prg);
		cacheSizeTv = (TextView) findViewById(R.id.cache_size);
		lout_button = (Button) findViewById(R.id.lout_button);

		// 判断如果是未登录的话 隐藏退出按钮
		String isLoginStr = SharedPreferencesclass.getLogin(context);
		// A stored login value of "0" shows the logout button, and every other value hides it.
		if (isLoginStr.equals("0")) {
			lout_button.setVisibility(View.VISIBLE);
		} else {
			lout_button.setVisibility(View.GONE);
		}
	}

	/**
	 * Every clickable row and button shares the single listener below, which routes by view id.
	 */
	private void setListener() {
		versionNumber.setOnClickListener(listener);
		userHelp.setOnClickListener(listener);
		aboutUs.setOnClickListener(listener);
		corporateCulture.setOnClickListener(listener);
		contactUs.setOnClickListener(listener);
		feedBack.setOnClickListener(listener);
		commandDetail.setOnClickListener(listener);
		more_share_app.setOnClickListener(listener);
		more_pingjia_app.setOnClickListener(listener);
		bindingRomveButton.setOnClickListener(listener);
		clearLayout.setOnClickListener(listener);
		lout_button.setOnClickListener(listener);
		titleButton.setOnClickListener(listener);
	}

	private void setBingdingContent() {
		// Mode values come from preferences: 0, 1 and 3 pick the icon and label, 2 hides the row
		// and its divider, and any other value leaves the layout as inflated.
		flag = loginMode();
		if (flag == 0) {// 代表微博登陆
			bindingRomveImage.setImageResource(R.drawable.sina);
			bindingRomveText.setText("微博");
		} else if (flag == 1) {// qq登陆
			bindingRomveImage.setImageResource(R.drawable.qq);
			bindingRomveText.setText("QQ");
		} else if (flag == 3) {// 微信登陆
			bindingRomveImage.setImageResource(R.drawable.wx_logo);
			bindingRomveText.setText("微信");
		} else if (flag == 2) {// 没登陆
			bindingLayout.setVisibility(View.GONE);
			bottom_line.setVisibility(View.GONE);
		}
	}

	private int loginMode() {
		return SharedPreferencesclass.getloginMode(context);
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Created for every click but used only by the branches that start an activity.
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.title_back_btn:
				finish();
				break;
			case R.id.version_number_layout:
				intent.setClass(context, VersionNumberActivty.class);
				startActivity(intent);
				break;
			case R.id.user_help_layout:
				intent.setClass(context, UserGuideActivity.class);
				// UserGuideActivity receives "flag" = false from this screen.
				intent.putExtra("flag", false);
				startActivity(intent);
				break;
			case R.id.about_us_layout:
				intent.setClass(context, AboutUsActivity.class);
				startActivity(intent);
				break;
			case R.id.corporate_culture_layout:
				intent.setClass(context, CorporateCultureActivity.class);
				startActivity(intent);
				break;
			case R.id.contact_us_layout:
				intent.setClass(context, ContactUsActivity.class);
				startActivity(intent);
				break;
			case R.id.feedback_layout:

				intent.setClass(context, AdviceActivity.class);
				startActivity(intent);

				break;

			case R.id.clear_lay:
				showClearDialog();
				break;
			case R.id.more_pingjia_app:
				goToAppMarket();
				break;
			case R.id.more_share_app:
				showShareDialog();
				break;
			case R.id.command_detail:
				intent.setClass(context, OurAppStoreActivity.class);
				startActivity(intent);
				break;
			case R.id.binding_romve_button:// 解除微博登陆
				removeBinding();
				break;
			case R.id.lout_button:// 退出登录
				logoutForDoctor();

				break;
			}
		}
	};

	/**
	 * @Description 退出请求结束后清理登录数据
	 */
	public Handler myHandler = new Handler() {
		// Runs on the main thread after the logout thread finishes, and resets local data whatever
		// msg.what holds.
		@Override
		public void handleMessage(Message msg) {
			// 无论退出请求成功与否都清理缓存数据
			loginOutDataReSet();
		}

	};

	/**
	 * @Title: logoutForDoctor
	 * @Description: 异步获取退出操作
	 * @return void 返回类型
	 */
	private void logoutForDoctor() {
		// 获取医生登录Id(若登录Id不存在，说明未登录，直接清理数据)
		String doctorId = ConfigUtils.getUserId(context);
		String device_token = ConfigUtils.getDevice_tokens(context);
		// Without a stored doctor id or device token, no server call is made and local data is
		// reset at once.
		if ("".equals(doctorId) || "".equals(device_token)) {
			loginOutDataReSet();
		} else {
			showProgressDialog("正在退出");
			new Thread(new Runnable() {

				@Override
				public void run() {
					// Defaults to LOGOUT_SUCCESS, so only the explicit branches and a
					// JSONException change the result.
					Message msg = new Message();
					msg.what = LOGOUT_SUCCESS;
					try {
						JSONObject jsonObject2 = new JSONObject();
						jsonObject2.put("DoctorId",
								ConfigUtils.getUserId(context));

						jsonObject2.put("DeviceToken",
								ConfigUtils.getDevice_tokens(context));
						DataForApi queryData = new DataForApi(context,
								"DoctorLogout", jsonObject2);

						ConfigUtils.isNeedAddToken(context);
						// Blocking POST of the "DoctorLogout" request built by DataForApi, made on
						// this worker thread and not on the UI thread.
						String strResult = http.doPost(https.url42,
								queryData.getNameValueWithSign());
						JSONObject jsonObject = new JSONObject(strResult);
						String resultCode = jsonObject.getString("Code");
						// Only Code "0" counts as success; "-2", "300" and every other code are
						// all treated as failure.
						if (resultCode.equals("0")) {
							msg.what = LOGOUT_SUCCESS;
						} else if (resultCode.equals("-2")
								|| resultCode.equals("300")) {
							msg.what = LOGOUT_FAIL;
						} else {
							msg.what = LOGOUT_FAIL;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						msg.what = LOGOUT_FAIL;
					}
					myHandler.sendMessage(msg);
				}
			}).start();
		}
	}

	/**
	 * @Title: loginOutDataReSet
	 * @Description: 退出时对数据的处理
	 * @return void 返回类型
	 */
	private void loginOutDataReSet() {
		// Each call stores a value under a numbered preference key; 13 is set to "-1" here, the
		// same value the unbind success path writes.
		new SharedPreferencesclass(13, "-1", context);
		new SharedPreferencesclass(16, "0", context);
		new SharedPreferencesclass(17, "0", context);
		new SharedPreferencesclass(20, "0", context);
		new SharedPreferencesclass(21, "0", context);
		new SharedPreferencesclass(11, "0", context);
		new SharedPreferencesclass(12, "", context);
		new SharedPreferencesclass(14, "0", context);
		new SharedPreferencesclass(22, "0", context);
		// Two-argument form without a context, used here and for the second write to key 42.
		new SharedPreferencesclass(32, "");
		new SharedPreferencesclass(33, "2", context);
		new SharedPreferencesclass(38, "", context);
		new SharedPreferencesclass(41, "", context);
		new SharedPreferencesclass(42, "", context);
		new SharedPreferencesclass(43, "", context);
		new SharedPreferencesclass(39, "", context);
		new SharedPreferencesclass(42, "1");

		ConfigUtils.clearLogin(context);
		// 清空个人信息
		SharedPreferencesclass.saveDocState(context, "");
		SharedPreferencesclass.saveLastPartTimeJobLogin(context, "");
		SharedPreferencesclass.saveIsBBSLogin(context, "");
		SharedPreferencesclass.saveDocPhoto(context, "");
		SharedPreferencesclass.saveUserName(context, "");

		// Clears static caches held by other screens so a later login does not show the previous
		// user's data.
		HomeActivity.userconfigjson = null;

		MyResumeCenterView.array = null;
		MyResumeActivity.jo = null;

		// The cached portrait is deleted if present, and any exception while deleting is swallowed
		// so the reset still finishes.
		try {
			File ptFile = new File(PIC_PATH);
			if (ptFile.exists()) {
				ptFile.delete();
			}
		} catch (Exception ex) {

		}

		// 将缓存中的判断条件清空
		DoctorApplication.getInstance().setJsonIdoneityJob(null);
		// 清空缓存中的头像
		DoctorApplication.getInstance().clearTempPhotoCache();
		// Closes the settings screen only after all local state has been cleared.
		finish();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 清除缓存对话框
	 */
	private void showClearDialog() {
		// Toggles: a dialog already showing is dismissed and dropped, and otherwise a new one is
		// built and shown.
		if ((clearCacheDialog != null) && (clearCacheDialog.isShowing())) {
			clearCacheDialog.dismiss();
			clearCacheDialog = null;
		} else {
			clearCacheDialog = new ClearCacheDialog(context,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.cancel:
								if (clearCacheDialog != null) {
									clearCacheDialog.dismiss();
									clearCacheDialog = null;
								}
								break;
							case R.id.confirm:
								// The null check and setting the field to null make a second
								// confirm click on the same dialog do nothing, so the cache clear
								// starts only once.
								if (clearCacheDialog != null) {
									clearCacheDialog.dismiss();
									clearCacheDialog = null;
									doClearCache();
								}
								break;
							default:
								break;
							}
						}
					});
			clearCacheDialog.show();
		}
	}

	/**
	 * 执行清空缓存操作
	 */
	private void doClearCache() {
		showProgressDialog(getString(R.string.now_clear_cache));
		// Deletion runs off the UI thread; CLEAR_CACHE_OVER then dismisses the progress dialog and
		// shows "0B".
		new Thread(new Runnable() {

			@Override
			public void run() {
				clearTheCache();
				handler.sendEmptyMessage(CLEAR_CACHE_OVER);
			}
		}).start();

	}

	/**
	 * Deletes the same two folders that countTheCache measures, so after a clear the next count
	 * matches the "0B" shown.
	 */
	private void clearTheCache() {
		String sdcardPath = Environment.getExternalStorageDirectory() + "/";
		// 清理应用缓存文件
		File cacheFile = new File(sdcardPath + "Android/data/"
				+ context.getPackageName() + "/cache");
		if (cacheFile.exists()) {
			removeFile(cacheFile);
		}
		// 清理头像目录缓存文件
		File photoFile = new File(sdcardPath + "telnonia/Portrait");
		if (photoFile.exists()) {
			removeFile(photoFile);
		}
	}

	/**
	 * 显示缓存数据
	 */
	private void countCache() {
		// Reset before the thread starts, so the value left from the previous count is dropped.
		fileSize = 0;
		new Thread(new Runnable() {

			@Override
			public void run() {
				fileSize = countTheCache();
				handler.sendEmptyMessage(COUNT_CACHE_OVER);
			}
		}).start();
	}

	/**
	 * Adds up the KB totals of the app's external cache folder and the portrait folder; a folder
	 * that does not exist adds 0.
	 */
	private double countTheCache() {
		double size = 0;
		String sdcardPath = Environment.getExternalStorageDirectory() + "/";
		// 统计应用缓存文件
		File cacheFile = new File(sdcardPath + "Android/data/"
				+ context.getPackageName() + "/cache");
		if (cacheFile.exists()) {
			size = countFileSize(cacheFile);
		}
		// 统计头像目录缓存文件
		File photoFile = new File(sdcardPath + "telnonia/Portrait");
		if (photoFile.exists()) {
			size += countFileSize(photoFile);
		}
		return size;
	}

	/**
	 * Recursive total in whole KB: each file's byte length is integer-divided by 1024 before
	 * adding, so a 1500-byte file adds 1 and a 900-byte file adds 0.
	 */
	private double countFileSize(File file) {
		double size = 0;
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			// listFiles() returns null when the path cannot be listed; such a folder counts as
			// empty.
			if (files != null) {
				for (File f : files) {
					size += countFileSize(f);
				}
			}
		} else {
			size = file.length() / 1024;
		}
		return size;
	}

	/**
	 * Depth-first delete: children are removed before their folder, since File.delete on a
	 * directory succeeds only when it is empty.
	 */
	private void removeFile(File file) {
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			// As in countFileSize, a null from listFiles() is skipped.
			if (files != null) {
				for (File f : files) {
					removeFile(f);
				}
			}
			file.delete();
		} else {
			if (file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * Main-thread receiver for the cache and unbinding threads; its codes 0 to 4 must stay
	 * distinct from each other.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Called first for every message, whichever branch then runs.
			dismissProgressDialog();
			switch (msg.what) {
			case REMOVE_BINDING_FAIL:// 解绑失败
				ToastDialog.showToast(context, "解除失败");
				break;

			case REMOVE_BINDING_SUCESS:// 解绑成功

				// On success the binding row and its divider are hidden, the stored Sina token is
				// emptied and preference 13 is set to "-1".
				bindingLayout.setVisibility(View.GONE);
				bottom_line.setVisibility(View.GONE);

				// 将登录标志定义为未登录,并清空token值
				PreferenceUtil.getInstance(context).saveString(
						"SINA_ACCESS_TOKEN", "");
				new SharedPreferencesclass(13, "-1", context);
				// 清空个人中心信息
				MyResumeCenterView.array = null;
				break;
			case NETWORK_ERROR:
				ToastDialog.showToast(context, "网络错误，请检查网络");
				break;
			case CLEAR_CACHE_OVER:
				ToastDialog.showToast(context,
						getString(R.string.clear_cache_over));
				if (cacheSizeTv != null) {
					cacheSizeTv.setText("0B");
				}
				break;
			case COUNT_CACHE_OVER:
				if (cachePrg != null) {
					cachePrg.setVisibility(View.GONE);
				}
				if (cacheSizeTv != null) {
					cacheSizeTv.setVisibility(View.VISIBLE);
					DecimalFormat decimalFormat = new DecimalFormat("###.00");
					String size;
					// Picks the unit from the KB total: for example 512 gives "512.00KB", 2048
					// becomes 2 and gives "2.00MB", and 2097152 becomes 2048, then is divided
					// again to give "2.00GB"; zero or less gives "0B".
					if (fileSize < 1024) {
						size = decimalFormat.format(fileSize) + "KB";
						if (fileSize <= 0) {
							size = "0B";
						}
					} else {
						// Overwrites the field with MB, so the field no longer holds KB after this
						// branch runs.
						fileSize = fileSize / 1024;
						if (fileSize > 1024) {
							size = decimalFormat.format(fileSize / 1024) + "GB";
						} else {
							size = decimalFormat.format(fileSize) + "MB";
						}
					}
					cacheSizeTv.setText(size);
				}
				break;
			}
		}
	};

	/**
	 * 绑定登录账号
	 */
	private final int REMOVE_BINDING_FAIL = 0;
	private final int REMOVE_BINDING_SUCESS = 1;
	private final int NETWORK_ERROR = 2;

	/**
	 * 解除绑定登陆方式
	 */
	private void removeBinding() {

		showProgressDialog("正在解绑...");
		new Thread(new Runnable() {

			@Override
			public void run() {
				String url = https.url36;
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// Sends the stored Weibo id as the only parameter of the unbind request.
				params.add(new BasicNameValuePair("WeiboId",
						SharedPreferencesclass.getWeiboId(context)));

				String result = http.doPost(url, params, context);
				// The http helper's result "0" is read as a network error; any other result must
				// be JSON whose "message" is "1" for success.
				if (result.equals("0")) {
					handler.sendEmptyMessage(NETWORK_ERROR);
				} else {
					try {
						JSONObject obj = new JSONObject(result);
						String message = obj.getString("message");
						if (message.equals("1")) {
							handler.sendEmptyMessage(REMOVE_BINDING_SUCESS);
						} else {
							handler.sendEmptyMessage(REMOVE_BINDING_FAIL);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// A body that is not valid JSON, or has no "message", counts as an unbind
						// failure.
						handler.sendEmptyMessage(REMOVE_BINDING_FAIL);
					}
				}
			}
		}).start();
	}

	/*
	 * 分享开始
	 */

	/**
	 * 显示转发列表对话框
	 */
	private void showShareDialog() {
		Dialog mDialog;
		// Builds a fresh dialog on every call and rebinds the share fields to its views, which
		// initShareViewListener then wires.
		View mDialogParent = View.inflate(context, R.layout.share_pos, null);
		mDialog = new Dialog(context, R.style.my_dialog);
		mDialog.setContentView(mDialogParent);
		sinaShareView = mDialogParent.findViewById(R.id.sina_share);
		wechatShareView = mDialogParent.findViewById(R.id.wechat_share);
		wxCircleShareView = mDialogParent.findViewById(R.id.wxcircle_share);
		qqShareView = mDialogParent.findViewById(R.id.qq_share);
		smsShareView = mDialogParent.findViewById(R.id.sms_share);
		Window dialogWindow = mDialog.getWindow();

		WindowManager wm = context.getWindowManager();
		Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// Sizes the dialog to 90% of the screen width, for example 972 px on a 1080 px wide
		// display.
		lp.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
		lp.alpha = 1.0f;
		dialogWindow.setAttributes(lp);

		mDialog.setCanceledOnTouchOutside(true);
		mDialog.show();
		initShareViewListener(mDialog);
	}

	/**
	 * 监听点击事件
	 * 
	 * @param mDialog
	 */
	private void initShareViewListener(final Dialog mDialog) {
		// One listener for all five share targets; after any of them runs, the dialog is
		// dismissed.
		myOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.wechat_share:
					// Both WeChat targets check for the app first and show a toast instead of
					// sending when it is missing.
					if (hasInstallWechat()) {
						sendToWX();
					} else {
						ToastDialog.showToast(context, "请安装微信");
					}
					break;
				case R.id.wxcircle_share:
					if (hasInstallWechat()) {
						sendToFriendsCircle();
					} else {
						ToastDialog.showToast(context, "请安装微信");
					}
					break;
				case R.id.qq_share:
					shareToQQ();
					break;
				case R.id.sina_share:
					shareToSinaWeibo();
					break;
				case R.id.sms_share:
					shareToSms();
					break;
				}
				if (mDialog != null) {
					mDialog.dismiss();
				}
			}
		};
		// Each view is null-checked, so a layout without one of these ids just leaves that target
		// unwired.
		if (sinaShareView != null) {
			sinaShareView.setOnClickListener(myOnClickListener);
		}
		if (wechatShareView != null) {
			wechatShareView.setOnClickListener(myOnClickListener);
		}
		if (wxCircleShareView != null) {
			wxCircleShareView.setOnClickListener(myOnClickListener);
		}
		if (qqShareView != null) {
			qqShareView.setOnClickListener(myOnClickListener);
		}
		if (smsShareView != null) {
			smsShareView.setOnClickListener(myOnClickListener);
		}
	}

	/**
	 * 把要转发的文字填充到内容里面
	 * 
	 * @return
	 */
	private String setShareContent() {
		// Joins two string resources; every share target sends this same text.
		String shareContent = context.getString(R.string.app_share_content)
				+ context.getString(R.string.app_share_content2);
		return shareContent;
	}

	/**
	 * 获取转发外跳链接
	 * 
	 * @return
	 */
	private String getShareUrl() {
		return "http://www.medjobs.example/shouji/";
	}

	/**
	 * 是否有安装微信软件
	 * 
	 * @return
	 */
	private boolean hasInstallWechat() {
		boolean hasWx = false;
		List<PackageInfo> pklist = context.getPackageManager()
				.getInstalledPackages(0);
		PackageInfo pak = null;
		// Scans every installed package with no early exit; the result is true only for a
		// non-system package named "com.tencent.mm".
		for (int i = 0; i < pklist.size(); i++) {
			pak = pklist.get(i);
			// 非系统应用且包名为微信
			if (((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0)
					&& pak.applicationInfo.packageName.equals("com.tencent.mm")) {
				hasWx = true;
			}
		}
		System.out.println("has wechat app:" + hasWx);
		return hasWx;
	}

	private void regToWx() {
		api = WXAPIFactory.createWXAPI(context,
				"YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
	}

	/**
	 * 转发到微信
	 */
	private void sendToWX() {
		// 初始化一个WXTextObject对象
		WXTextObject textObj = new WXTextObject();
		textObj.text = setShareContent();

		// 用WXTextObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = setShareContent();

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "telnoniaShareToWX";
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;// 转发 到微信好友

		// 调用api接口发送数据到微信
		api.sendReq(req);
	}

	private void sendToFriendsCircle() {
		// 初始化一个WXTextObject对象
		WXTextObject textObj = new WXTextObject();
		textObj.text = setShareContent();

		// 用WXTextObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = setShareContent();

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "telnoniaShareToWX";
		req.message = msg;
		// WXSceneTimeline posts the text to WeChat Moments instead of a chat.
		req.scene = SendMessageToWX.Req.WXSceneTimeline;// 转发 到朋友圈

		// 调用api接口发送数据到微信
		api.sendReq(req);
	}

	/**
	 * 转发到新浪微博
	 */
	private void shareToSinaWeibo() {
		// Hands the share text to the Umeng SNS service with null as the last argument.
		UMSnsService.shareToSina(context, setShareContent(), null);
	}

	/**
	 * 分享到QQ
	 */
	private void shareToQQ() {
		// A new Tencent instance is created for each share; the Bundle carries the title, image,
		// target link, summary and site.
		Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);

		Bundle params = new Bundle();
		params.putString("title", "分享应用【示例招聘】：");
		params.putString("imageUrl",
				"http://img1.ph.126.net/G4o9uc0TniyG93zNn73G5Q==/6631363534326343483.png");
		params.putString("targetUrl", getShareUrl());
		params.putString("summary", setShareContent());
		params.putString("site", "示例招聘YOUR_QQ_APP_ID");

		mTencent.shareToQQ(context, params, new BaseUIListener() {

			@Override
			public void onComplete(JSONObject arg0) {
				// Toasts on completion or error; cancelling shows nothing.
				ToastDialog.showToast(context, "分享完成");
			}

			@Override
			public void onError(UiError arg0) {
				ToastDialog.showToast(context, "发生错误，请稍候重试");
			}

			@Override
			public void onCancel() {

			}

			@Override
			public void doComplete(JSONObject arg0) {
			}
		});
	}

	/**
	 * 短信分享
	 */
	private void shareToSms() {
		try {
			// "smsto:" with no number opens an SMS composer with the share text prefilled, and a
			// device with no handler gets a toast instead.
			Uri uri = Uri.parse("smsto:");
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			it.putExtra("sms_body", setShareContent());
			startActivity(it);
		} catch (ActivityNotFoundException e) {
			ToastDialog.showToast(context, "没有短信功能");
		}
	}

	/*
	 * 分享结束
	 */

	/**
	 * @Description 若安装了应用市场则跳转到该应用市场，若没有安装任何应用市场则提示用户
	 */
	private void goToAppMarket() {
		try {
			// Opens this app's own package page through the market: scheme; with no store app
			// installed, the ActivityNotFoundException leads to a toast.
			Uri uri = Uri.parse("market://details?id="
					+ context.getPackageName());
			Intent go_to_market = new Intent(Intent.ACTION_VIEW, uri);
			go_to_market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(go_to_market);
		} catch (ActivityNotFoundException e) {
			ToastDialog.showToast("亲，您还没安装应用市场app呢");
		}
	}
}
