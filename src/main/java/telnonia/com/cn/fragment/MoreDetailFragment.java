/*
 * Runs the app's "more" menu screen. Its rows open other screens, share the app's text through
 * WeChat, QQ, Sina Weibo or SMS, open the app-store page, unbind a social login and clear cached
 * files. Network and file work run on plain background threads. Each thread reports back by
 * posting a message code to the shared handler, which dismisses the progress dialog and updates
 * views on the main thread. onAttach stores the activity and registers the WeChat API before
 * onCreateView binds views and listeners. onResume recounts the cache size each time the screen is
 * shown again. The cache size lives in fileSize, which the counting thread and the handler both
 * use.
 */
package telnonia.com.cn.fragment;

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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

import telnonia.com.cn.R;
import telnonia.com.cn.dialog.ClearCacheDialog;
import telnonia.com.cn.more.AboutUsActivity;
import telnonia.com.cn.my.setting.view.AdviceActivity;
import telnonia.com.cn.more.ContactUsActivity;
import telnonia.com.cn.more.CorporateCultureActivity;
import telnonia.com.cn.more.OurAppStoreActivity;
import telnonia.com.cn.more.VersionNumberActivty;
import telnonia.com.cn.newversion.MyResumeCenterView;
import telnonia.com.cn.qq.BaseUIListener;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.ui.base.BaseFragment;
import telnonia.com.cn.userhelp.UserGuideActivity;
import telnonia.com.cn.util.PreferenceUtil;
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

public class MoreDetailFragment extends BaseFragment {

	/**
	 * Menu rows; each one gets the shared click listener in setListener and is told apart by its
	 * view id.
	 */
	private RelativeLayout versionNumber, userHelp, aboutUs, contactUs,
			feedBack, commandDetail, more_share_app, 
			more_pingjia_app, corporateCulture;
	private Button titleButton;
	private TextView titleText;

	private IWXAPI api;

	private ImageView bindingRomveImage;
	private TextView bindingRomveText;
	private Button bindingRomveButton;
	private RelativeLayout bindingLayout;
	private View bottom_line;
	/**
	 * Set in onAttach and used by nearly every method, including the background threads, so
	 * nothing here may run before the fragment is attached.
	 */
	private Activity context;
	private LinearLayout clearLayout;
	private ClearCacheDialog clearCacheDialog;
	/**
	 * Values 3 and 4 keep these cache codes apart from the binding codes 0 to 2 that share the
	 * same handler.
	 */
	private static final int CLEAR_CACHE_OVER = 3;
	private static final int COUNT_CACHE_OVER = 4;
	private ProgressBar cachePrg;
	private TextView cacheSizeTv;
	/**
	 * Cache size in KB, written by the counting thread and read, then rescaled in place, by the
	 * COUNT_CACHE_OVER branch of the handler.
	 */
	private double fileSize = 0.0;
	/**
	 * Login mode read from preferences when the view is built; it chooses which binding icon and
	 * label are shown.
	 */
	private int flag = 0;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Stored before regToWx because regToWx passes this activity to createWXAPI.
		context = activity;
		
		//注册微信
		regToWx();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.more_detail, null);
		// findViews must run first, because setListener and setBingdingContent dereference the
		// fields it fills.
		findViews(view);
		setListener();
		setBingdingContent();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Recounting on every resume lets the size shown catch up with files changed while another
		// screen was open.
		countCache(); // 更新显示缓存文件大小
	}
	
	private void findViews(View view) {
		titleButton = (Button) view.findViewById(R.id.title_back_btn);
		titleText = (TextView) view.findViewById(R.id.fragment_title);
		titleText.setText("更多");
		
		versionNumber = (RelativeLayout) view
				.findViewById(R.id.version_number_layout);
		userHelp = (RelativeLayout) view.findViewById(R.id.user_help_layout);
		aboutUs = (RelativeLayout) view.findViewById(R.id.about_us_layout);
		corporateCulture = (RelativeLayout) view
				.findViewById(R.id.corporate_culture_layout);
		contactUs = (RelativeLayout) view.findViewById(R.id.contact_us_layout);
		feedBack = (RelativeLayout) view.findViewById(R.id.feedback_layout);
		commandDetail = (RelativeLayout) view.findViewById(R.id.command_detail);
		more_share_app = (RelativeLayout) view.findViewById(R.id.more_share_app);
		more_pingjia_app = (RelativeLayout) view
				.findViewById(R.id.more_pingjia_app);
		bindingRomveImage = (ImageView) view
				.findViewById(R.id.binding_romve_image);
		bindingRomveText = (TextView) view
				.findViewById(R.id.binding_romve_name);
		bindingRomveButton = (Button) view
				.findViewById(R.id.binding_romve_button);
		bindingLayout = (RelativeLayout) view.findViewById(R.id.binding_layout);
		bottom_line = view.findViewById(R.id.bottom_line);
		clearLayout = (LinearLayout) view.findViewById(R.id.clear_lay);
		cachePrg = (ProgressBar) view.findViewById(R.id.cache_prg);
		cacheSizeTv = (TextView) view.findViewById(R.id.cache_size);
	}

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
		// The title button uses a touch listener, so it reacts on ACTION_DOWN and consumes only
		// that event; every other action returns false and falls through.
		titleButton.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean consumed = false;
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					// The instanceof check guards the cast, and the event is still consumed when
					// the host is some other activity.
					if (context instanceof NewMainActivity) {
						((NewMainActivity)context).showMenu();
					}
					consumed = true;
				}
				return consumed;
			}
		});
	}
	/**
	 * Mode 0 shows the Weibo icon, 1 QQ and 3 WeChat. Mode 2 hides the binding row and its
	 * divider. Any other value leaves the row as inflated.
	 */
	private void setBingdingContent() {
		flag = loginMode();
		if (flag == 0) {
			bindingRomveImage.setImageResource(R.drawable.sina);
			bindingRomveText.setText("微博");
		} else if (flag == 1) {
			bindingRomveImage.setImageResource(R.drawable.qq);
			bindingRomveText.setText("QQ");
		} else if (flag == 3) {
			bindingRomveImage.setImageResource(R.drawable.wx_logo);
			bindingRomveText.setText("微信");
		} else if (flag == 2) {
			bindingLayout.setVisibility(View.GONE);
			bottom_line.setVisibility(View.GONE);
		}
	}

	private int loginMode() {
		return SharedPreferencesclass.getloginMode(context);
	}

	/**
	 * Dispatches on the clicked view's id; a fresh Intent is built per click but only the
	 * navigation cases fill and start it.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.title_back_btn:
				((NewMainActivity)getActivity()).showMenu();
				break;
			case R.id.version_number_layout:
				intent.setClass(getActivity(), VersionNumberActivty.class);
				startActivity(intent);
				break;
			case R.id.user_help_layout:
				intent.setClass(getActivity(), UserGuideActivity.class);
				intent.putExtra("flag", false);
				startActivity(intent);
				break;
			case R.id.about_us_layout:
				intent.setClass(getActivity(), AboutUsActivity.class);
				startActivity(intent);

				break;
			case R.id.corporate_culture_layout:
				intent.setClass(getActivity(), CorporateCultureActivity.class);
				startActivity(intent);
				break;
			case R.id.contact_us_layout:
				intent.setClass(getActivity(), ContactUsActivity.class);
				startActivity(intent);
				break;
			case R.id.feedback_layout:
				intent.setClass(getActivity(), AdviceActivity.class);
				startActivity(intent);
				break;
			case R.id.command_detail:
				intent.setClass(getActivity(), OurAppStoreActivity.class);
				startActivity(intent);
				break;
			case R.id.binding_romve_button:
				removeBinding();
				break;
			case R.id.more_share_app:
				showShareDialog();
				break;
			case R.id.more_pingjia_app:
				goToAppMarket();
				break;
			case R.id.clear_lay:
				showClearDialog();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 应用市场
	 */
	private void goToAppMarket() {
		try {
			// 本地安装了应用市场
			Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			// NEW_TASK opens the store in its own task rather than on top of this app's back
			// stack.
			goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			// 没本地安装应用市场
			ToastDialog.showToast("亲，您还没安装应用市场app呢");
		}
	}

	/**
	 * Binding result codes for the handler; they must stay distinct from CLEAR_CACHE_OVER and
	 * COUNT_CACHE_OVER.
	 */
	private final int REMOVE_BINDING_FAIL = 0;
	private final int REMOVE_BINDING_SUCESS = 1;
	private final int NETWORK_ERROR = 2;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the fragment, so
	 * handleMessage runs there and the worker threads touch views only through it.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every code, including the cache-count result, whose thread never showed a
			// dialog.
			dismissProgressDialog();
			switch (msg.what) {
			case REMOVE_BINDING_FAIL:
				ToastDialog.showToast(context, "解除失败");
				break;
			case REMOVE_BINDING_SUCESS:
				// On success the row is hidden, the stored token is blanked and "-1" is written
				// through SharedPreferencesclass. The static resume array and user config are also
				// nulled, so other screens must reload them.
				bindingLayout.setVisibility(View.GONE);
				bottom_line.setVisibility(View.GONE);
				PreferenceUtil.getInstance(context).saveString(
						"SINA_ACCESS_TOKEN", "");
				new SharedPreferencesclass(13, "-1", context);
				MyResumeCenterView.array = null;
				NewMainActivity.userconfigjson = null;
				break;
			case NETWORK_ERROR:
				ToastDialog.showToast(context, "网络错误，请检查网络");
				break;
			case CLEAR_CACHE_OVER: // 清理缓存
				ToastDialog.showToast(context, getString(R.string.clear_cache_over));
				if (cacheSizeTv != null) {
					cacheSizeTv.setText("0B");
				}
				break;
			case COUNT_CACHE_OVER: // 计算缓存
				if (cachePrg != null) {
					cachePrg.setVisibility(View.GONE);
				}
				if (cacheSizeTv != null) {
					cacheSizeTv.setVisibility(View.VISIBLE);
					// "###.00" always prints two decimals and drops a leading zero, so 0.5 becomes
					// ".50".
					DecimalFormat df = new DecimalFormat("###.00");
					String cache;
					// Example: 512 KB gives "512.00KB"; 2048 KB becomes 2 MB, giving "2.00MB";
					// 2,097,152 KB becomes 2048 MB, which is over 1024, giving "2.00GB".
					if (fileSize < 1024) {
						cache = df.format(fileSize);
						cache += "KB";
						// A size of zero or less overrides the formatted text with "0B".
						if (fileSize <= 0) {
							cache = "0B";
						}
					} else {
						// fileSize itself is divided here, and countCache resets and recomputes it
						// before each new count message.
						fileSize = fileSize / 1024; // 换成M为单位
						if (fileSize > 1024) {
							cache = df.format(fileSize / 1024);
							cache += "GB";
						} else {
							cache = df.format(fileSize);
							cache += "MB";
						}
					}
					cacheSizeTv.setText(cache);
				}
				break;
			default:
				break;
			}
		};
	};

	private void removeBinding() {
		showProgressDialog("正在解绑...");
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Posts the stored WeiboId; http.doPost's result "0" is handled as a network
				// failure before any JSON parsing.
				String path = https.url36;
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("WeiboId",
						SharedPreferencesclass.getWeiboId(context)));
				String result = http.doPost(path, nameValuePairs, context);
				if (result.equals("0")) { // 网络错误
					handler.sendEmptyMessage(NETWORK_ERROR);
				} else {
					JSONObject responseJson = null;
					try {
						responseJson = new JSONObject(result);
						// Success only when the "message" field equals "1". Any other value gives
						// a failure, and so does a missing key, because getString throws
						// JSONException.
						if (responseJson.getString("message").equals("1")) {// 解除成功
							handler.sendEmptyMessage(REMOVE_BINDING_SUCESS);
						} else {
							handler.sendEmptyMessage(REMOVE_BINDING_FAIL);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(REMOVE_BINDING_FAIL);
					}
				}
			}
		}).start();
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
	 * 清理缓存对话框
	 */
	private void showClearDialog() {
// Toggles the dialog: a visible one is dismissed and dropped, otherwise a new one is built and
// shown.
if(clearCacheDialog!=null&&clearCacheDialog.isShowing()){
	clearCacheDialog.dismiss();
	clearCacheDialog=null;
}else{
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
							// The null check makes confirm act once; the field is cleared before
							// the clearing thread starts.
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

	private void doClearCache() {
		// The progress dialog stays up until the handler receives CLEAR_CACHE_OVER.
		showProgressDialog(getTheString(R.string.now_clear_cache));
		new Thread(new Runnable() {

			@Override
			public void run() {
				clearTheCache();
				// Sent whatever removeFile managed to delete, since delete results are not
				// checked.
				handler.sendEmptyMessage(CLEAR_CACHE_OVER);
			}
		}).start();
	}

	private void clearTheCache() {
		/** 清理缓存文件夹 */
		String sdcard = Environment.getExternalStorageDirectory() + "/";
		// Same two paths that countTheCache measures, so a completed clear leaves nothing there to
		// count.
		File cacheFile = new File(sdcard + "Android/data/"
				+ context.getPackageName() + "/cache");
		if (cacheFile.exists()) {
			removeFile(cacheFile);
		}
		File portraitFile = new File(sdcard + "telnonia/Portrait"); // 圆角头像
		if (portraitFile.exists()) {
			removeFile(portraitFile);
		}
	}
	
	
	
	private void countCache() {
		// Reset before the thread starts; the thread writes the total before sending the message,
		// so the handler reads the new value.
		fileSize = 0.0;
		new Thread(new Runnable() {

			@Override
			public void run() {
				fileSize = countTheCache();
				handler.sendEmptyMessage(COUNT_CACHE_OVER);
			}
		}).start();
	}
	
	/**
	 * Totals the app's external cache folder and the telnonia/Portrait folder. It uses the same
	 * two paths that clearTheCache deletes, so after a clear the count goes to 0.
	 */
	private double countTheCache() {
		/** 统计缓存文件夹大小（KB） */
		double size = 0.0;
		String sdcard = Environment.getExternalStorageDirectory() + "/";
		File cacheFile = new File(sdcard + "Android/data/"
				+ context.getPackageName() + "/cache");
		if (cacheFile.exists()) {
			size = countFileSize(cacheFile);
		}
		File portraitFile = new File(sdcard + "telnonia/Portrait"); // 圆角头像
		if (portraitFile.exists()) {
			size += countFileSize(portraitFile);
		}
		return size;
	}

	/**
	 * Returns kilobytes, summed recursively; a directory adds only its children. file.length() /
	 * 1024 is long division, so 1500 bytes counts as 1 KB and 900 bytes as 0.
	 */
	private double countFileSize(File file) {
		if (file.isDirectory()) {
			double Size = 0;
			// listFiles() returns null when the directory cannot be read, and the loop below is
			// skipped in that case.
			File[] files = file.listFiles();
			if (files != null) {
				for (File file2 : files) {
					Size += countFileSize(file2);
				}
			}
			return Size;
		}
		return file.length() / 1024; // KB
	}

	/**
	 * 递归删除目录下的所有文件
	 */
	private void removeFile(File file) {
		if (file.isDirectory()) {
			// Children are removed first because File.delete() fails on a non-empty directory. A
			// null result from listFiles() is skipped here as in countFileSize.
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					removeFile(f);
				}
			}
			// Deletes each directory after its children, so the top cache and Portrait folders are
			// removed as well.
			file.delete();// 如要保留文件夹，只删除文件，请注释这行
		} else if (file.exists()) {
			file.delete();
		}
	}
	
	private View sinaShareView, wechatShareView, wxCircleShareView, qqShareView,
			smsShareView;
	private View.OnClickListener myOnClickListener;

	private void showShareDialog() {

		// A new dialog and views are built on every call, and the share view fields are
		// overwritten each time.
		View diaView = View.inflate(context, R.layout.share_pos, null); // 分享对话框
		final Dialog mDialog = new Dialog(context, R.style.my_dialog);
		mDialog.setContentView(diaView);
		sinaShareView = diaView.findViewById(R.id.sina_share);
		wechatShareView = diaView.findViewById(R.id.wechat_share);
		wxCircleShareView = diaView.findViewById(R.id.wxcircle_share);
		qqShareView = diaView.findViewById(R.id.qq_share);
		smsShareView = diaView.findViewById(R.id.sms_share);
		Window dialogWindow = mDialog.getWindow();

		WindowManager m = context.getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// Example: on a display 1080 px wide the dialog is 972 px wide.
		p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
		p.alpha = 1f; // 设置透明度
		dialogWindow.setAttributes(p);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.show();

		// Listeners are attached after show(); the views already exist from setContentView, so
		// clicks still reach them.
		initShareViewListener(mDialog);

	}

	private void initShareViewListener(final Dialog mDialog) {

		myOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.sina_share:
					shareToSinaWeibo();
					break;
				case R.id.wechat_share:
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
				case R.id.sms_share:
					shareToSms();
					break;
				default:
					break;
				}
				// The dialog closes after any choice, including when WeChat is missing and only a
				// toast is shown.
				if (mDialog != null) {
					mDialog.dismiss();
				}
			}
		};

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
	 * Joins two string resources; every share channel sends this same text.
	 */
	private String setShareContent() {
		return context.getString(R.string.app_share_content)
				+ context.getString(R.string.app_share_content2);
	}

	private String getShareUrl() {
		String shareUrl = "http://www.sharesite.example/shouji/";
		return shareUrl;
	}

	/**
	 * 判断设备中是否安装微信
	 */
	private boolean hasInstallWechat() {
		// Scans every installed package without breaking early. It matches only a non-system
		// package named com.tencent.mm, because the masked FLAG_SYSTEM bit is zero exactly when
		// the flag is absent.
		boolean has = false;
		List<PackageInfo> pklist = context.getPackageManager()
				.getInstalledPackages(0);
		for (int i = 0; i < pklist.size(); i++) {
			PackageInfo pi = pklist.get(i);
			if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0
					&& pi.applicationInfo.packageName.equals("com.tencent.mm")) {
				has = true;
			}
		}
		System.out.println("has wechat app:" + has);
		return has;
	}

	/**
	 * 注册微信
	 */
	private void regToWx() {
		final String WECAHTAPPID = "YOUR_WECHAT_APP_ID";
		api = WXAPIFactory.createWXAPI(context, WECAHTAPPID, true);
		// Registration happens in onAttach, so api is ready before sendToWX or sendToFriendsCircle
		// call sendReq.
		api.registerApp(WECAHTAPPID); // 绑定
	}

	/**
	 * 微信分享
	 */
	private void sendToWX() {

		// 初始化一个WXTextObject对象
		WXTextObject textObj = new WXTextObject();
		textObj.text = setShareContent();

		// 用WXTextObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		// 发送文本类型的消息时，title字段不起作用
		msg.description = setShareContent();

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String
				.valueOf("telnoniaShareToWX"); // transaction字段用于唯一标识一个请求
		req.message = msg;
		// WXSceneSession sends to a chat; sendToFriendsCircle is identical except for the timeline
		// scene and reuses this transaction string.
		req.scene = SendMessageToWX.Req.WXSceneSession;

		// 调用api接口发送数据到微信
		api.sendReq(req);

	}

	/**
	 * 朋友圈分享
	 */
	private void sendToFriendsCircle() {

		// 初始化一个WXTextObject对象
		WXTextObject textObj = new WXTextObject();
		textObj.text = setShareContent();

		// 用WXTextObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		// 发送文本类型的消息时，title字段不起作用
		msg.description = setShareContent();

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String
				.valueOf("telnoniaShareToWX"); // transaction字段用于唯一标识一个请求
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;

		// 调用api接口发送数据到微信
		api.sendReq(req);

	}

	/**
	 * 新浪微博分享
	 */
	private void shareToSinaWeibo() {

		// The third argument is passed as null; only the share text is supplied.
		UMSnsService.shareToSina(context, setShareContent(), null);

	}

	/**
	 * QQ分享
	 */
	private void shareToQQ() {

		// A new Tencent instance is created on every share.
		Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
		final Bundle params = new Bundle();
		params.putString("title", "分享应用【星桥招聘】：");
		params.putString(
				"imageUrl",
				"http://img1.ph.126.net/G4o9uc0TniyG93zNn73G5Q==/6631363534326343483.png");
		params.putString("targetUrl", getShareUrl());
		params.putString("summary", setShareContent());
		params.putString("site", "星桥招聘YOUR_QQ_APP_ID");
		// Completion and error each show a toast; cancel and doComplete do nothing.
		mTencent.shareToQQ(context, params, new BaseUIListener() {

			@Override
			public void doComplete(JSONObject values) {
			}

			@Override
			public void onComplete(JSONObject arg0) {
				ToastDialog.showToast(context, "分享完成");
			}

			@Override
			public void onError(UiError arg0) {
				ToastDialog.showToast(context, "发生错误，请稍候重试");

			}

			@Override
			public void onCancel() {
			}
		});

	}

	/**
	 * 短信分享
	 */
	private void shareToSms() {
		try {
			// "smsto:" with no number opens the composer with an empty recipient, and sms_body
			// prefills the text.
			Uri smsToUri = Uri.parse("smsto:");
			Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			intent.putExtra("sms_body", setShareContent());
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastDialog.showToast(context, "没有短信功能");
		}
	}
}
