/*
 * Builds the login form and runs two flows on background threads: password login and the Weibo
 * bind check; QQ and WeChat are handed to other classes. Each flow shows the progress dialog,
 * makes its request off the main thread and, on success, writes the user's data into
 * SharedPreferencesclass slots and starts RemindInfoService. It then sends a status code to
 * handler, which runs on the main looper, hides the dialog and decides the next screen. onDestroy
 * clears the static views and the activity, so a reply arriving later is dropped by the handler's
 * null check.
 */
package telnonia.com.cn.tab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.tauth.Tencent;

import telnonia.com.cn.R;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.newversion.MyResumeCenterFindPswPage;
import telnonia.com.cn.newversion.MyResumeCenterRegisterPage;
import telnonia.com.cn.newversion.MyWeiboBindEmailActivity;
import telnonia.com.cn.qq.QQAuthLogin;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;
import telnonia.com.cn.weibo.SinaWeiboUtil;
import telnonia.com.cn.info.RemindInfoService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login page of the user-center tab (child 0 of MyResumeCenterPage's ViewFlipper): account and
 * password, auto-login, forgotten password, registration, and login through QQ, Sina Weibo and
 * WeChat. On success it tells the page that holds it to show the center page (message 3), as
 * reg_after and the QQ/WeChat bind checks do. One copy serves both the tab and the newversion
 * MyResumeCenterPage; the views are static so that refreshAccount() can refill them.
 */
public class MyResumeLoginView extends LinearLayout implements View.OnClickListener {

	/** What SinaWeiboUtil reports: init(valid token or not) and onResult() after authorization. */
	public interface WeiboListener {
		void init(boolean isValid);

		void onResult();
	}

	/**
	 * Status codes the worker threads send to handler; they only need to differ from one another.
	 */
	private static final int LOGIN_SUCCESS = 1;
	private static final int LOGIN_FAIL = 2;
	private static final int WEIBO_NET_ERROR = 3;
	private static final int WEIBO_HAS_BINED = 4;
	private static final int WEIBO_NON_BINED = 5;
	private static final int WEIBO_SEND_ERROR = 6;
	private static final int LOGIN_ERR = 7;
	/** What the page's handler does with it: the center page, then the user's data. */
	private static final int PAGE_GET_USER_CONFIG_DATA = 3;

	/**
	 * Static, so the latest instance's views are the ones refreshAccount fills; onDestroy sets
	 * them back to null.
	 */
	private static EditText nameEt;
	private static EditText pwdEt;
	private static CheckBox rememberCb;

	private Activity mActivity;
	private Tencent mTencent;
	private CustomDialog mDialog;
	/**
	 * The Weibo id of the last bind check, read again by handler to start the bind screen.
	 */
	private String sinaWeiboUid = "";

	public MyResumeLoginView(Activity activity, Tencent tencent) {
		super(activity);
		mActivity = activity;
		mTencent = tencent;
		setOrientation(VERTICAL);
		// Inflating with this as root attaches the layout to this LinearLayout, so the ids below
		// are found inside it.
		View view = LayoutInflater.from(activity).inflate(R.layout.qiuzhi_login, this);

		Button leftBtn = (Button) view.findViewById(R.id.title_back_btn);
		leftBtn.setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.fragment_title)).setText(R.string.user_login);
		Button rightBtn = (Button) view.findViewById(R.id.title_right_btn);
		rightBtn.setText(R.string.resume_btn_regist);
		rightBtn.setVisibility(View.VISIBLE);

		nameEt = (AutoCompleteTextView) view.findViewById(R.id.et_login_name);
		pwdEt = (EditText) view.findViewById(R.id.et_login_pw);
		rememberCb = (CheckBox) view.findViewById(R.id.auto_login_flag);
		// Called after the three views are set, since refreshAccount does nothing while nameEt is
		// null.
		refreshAccount();

		rightBtn.setOnClickListener(this);
		view.findViewById(R.id.btn_login).setOnClickListener(this);
		view.findViewById(R.id.forget_password_text).setOnClickListener(this);
		view.findViewById(R.id.login_qq_btn).setOnClickListener(this);
		view.findViewById(R.id.login_sina_btn).setOnClickListener(this);
		view.findViewById(R.id.login_wx_btn).setOnClickListener(this);
	}

	/** Fills the form again from the saved account, password and auto-login flag. */
	public static void refreshAccount() {
		// nameEt is null before any instance is built and after onDestroy.
		if (nameEt == null) {
			return;
		}
		nameEt.setText(SharedPreferencesclass.getEmail(null));
		pwdEt.setText(SharedPreferencesclass.getPassword(null));
		rememberCb.setChecked(SharedPreferencesclass.getAutoLoginFlag(null));
	}

	/**
	 * The holding page must call this; afterwards handler ignores replies because mActivity is
	 * null.
	 */
	public void onDestroy() {
		hideProgressDialog();
		nameEt = null;
		pwdEt = null;
		rememberCb = null;
		mActivity = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			toLogin();
			break;
		case R.id.title_right_btn:
			mActivity.startActivity(new Intent(mActivity, MyResumeCenterRegisterPage.class));
			break;
		case R.id.forget_password_text:
			mActivity.startActivity(new Intent(mActivity, MyResumeCenterFindPswPage.class));
			break;
		case R.id.login_qq_btn:
			new QQAuthLogin(mTencent).qqLoginAction(mActivity);
			break;
		case R.id.login_sina_btn:
			sinaLogin();
			break;
		case R.id.login_wx_btn:
			// The two pages use different WeChat login classes, picked by whether the tab page's
			// activity is the one holding this view.
			if (isInTabPage()) {
				new WxUserLogin(mActivity).login();
			} else {
				new telnonia.com.cn.newversion.WxUserLogin(mActivity).login();
			}
			break;
		default:
			break;
		}
	}

	private void toLogin() {
		String userName = nameEt.getText().toString().trim();
		String password = pwdEt.getText().toString().trim();
		// Both fields are trimmed first, so input of only spaces counts as empty; each check stops
		// before any request.
		if (userName.equals("")) {
			Toast.makeText(mActivity, "邮箱/用户名不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (password.equals("")) {
			Toast.makeText(mActivity, "密码不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		// 登录人发生改变：面试条数和谁看过我的简历清零
		SharedPreferences sp = mActivity.getSharedPreferences("search", Context.MODE_PRIVATE);
		// Compares the input with the account and password kept in the "search" preferences. An
		// empty stored value never matches a non-empty input, so a first login also resets slots
		// 16 and 17.
		if (!userName.equals(sp.getString("count", ""))
				|| !password.equals(sp.getString("password", ""))) {
			new SharedPreferencesclass(16, "0", mActivity);
			new SharedPreferencesclass(17, "0", mActivity);
		}
		login(userName, password);
	}

	private void login(final String username, final String password) {
		showProgressDialog("正在登录...");
		final Context context = mActivity;
		new Thread(new Runnable() {
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("param.userName", username));
				params.add(new BasicNameValuePair("param.password", password));
				// doPostEx is also given the credentials; a null or "0" reply counts as a network
				// failure.
				String result = http.doPostEx(https.url16, params, username, password, context);
				// Starts as LOGIN_FAIL, so a missing or malformed reply, or an empty or "null"
				// user string, shows the network error.
				int what = LOGIN_FAIL;
				if (result != null && !"0".equals(result)) {
					try {
						JSONObject json = new JSONObject(result);
						String userStr = json.getString("user");
						if (!"".equals(userStr) && !"null".equals(userStr)) {
							JSONObject jo = new JSONObject(userStr);
							// result 0 inside user means the login is accepted; any other value
							// shows the login error.
							if (jo.getInt("result") == 0) {
								// perInfo and its keys are required; if any is missing the code
								// throws and the login is reported as failed.
								JSONObject perInfo = json.getJSONObject("perInfo");
								new SharedPreferencesclass(7, username, context);// 用户邮箱
								new SharedPreferencesclass(8, password, context);// 密码
								new SharedPreferencesclass(11, jo.getString("userID"), context);
								new SharedPreferencesclass(12, jo.getString("perName"), context);
								SharedPreferencesclass.saveUserName(context, jo.getString("perName"));
								new SharedPreferencesclass(13, jo.getString("result"), context);
								new SharedPreferencesclass(14, jo.getString("resID"), context);
								new SharedPreferencesclass(27, perInfo.getString("mobileNum"), context);
								new SharedPreferencesclass(28, perInfo.getString("relationPhone"), context);
								new SharedPreferencesclass(29, perInfo.getString("imNum"), context);
								new SharedPreferencesclass(33, "2", context);
								new SharedPreferencesclass(30, String.valueOf(perInfo.getInt("jobFunction1")), context);
								// The reminder service starts from the worker thread, only after
								// every value has been stored.
								context.startService(new Intent(context, RemindInfoService.class));
								what = LOGIN_SUCCESS;
							} else {
								what = LOGIN_ERR;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Each path through the try sends one message, and that message hides the dialog.
				handler.sendEmptyMessage(what);
			}
		}).start();
	}

	/** Weibo: a still valid token goes straight to the bind check, otherwise authorize first. */
	private void sinaLogin() {
		final SinaWeiboUtil weibo = SinaWeiboUtil.getInstance(mActivity);
		final WeiboListener listener = new WeiboListener() {
			@Override
			public void init(boolean isValid) {
				if (isValid) {
					onResult();
				} else {
					// auth receives this same listener, so its onResult also leads to
					// verifySinaBind.
					weibo.auth(this);
				}
			}

			@Override
			public void onResult() {
				verifySinaBind();
			}
		};
		weibo.initSinaWeibo(listener);
	}

	/** Asks the server whether the authorized Weibo account is bound to a user. */
	private void verifySinaBind() {
		// The uid is the one SinaWeiboUtil stored; an empty one stops here with a toast and no
		// request.
		sinaWeiboUid = SharedPreferencesclass.getWeiboId(mActivity);
		if ("".equals(sinaWeiboUid)) {
			ToastDialog.showToast(mActivity, "weibo Uid is empty");
			return;
		}
		showProgressDialog("请稍候...");
		final Context context = mActivity;
		// Copied into a final local so the thread sends the id read now; handler reads the field
		// later for the bind screen.
		final String uid = sinaWeiboUid;
		new Thread(new Runnable() {
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("WeiboId", uid));
				params.add(new BasicNameValuePair("WeiboType", "sina"));
				String result = http.doPost(https.weiboUrl, params, context);
				int what;
				// A reply of exactly "0" is the network error; anything else must parse as JSON,
				// or it becomes WEIBO_SEND_ERROR.
				if ("0".equals(result)) {
					what = WEIBO_NET_ERROR;
				} else {
					try {
						JSONObject jm = new JSONObject(result);
						// Only message "1" with a positive userId counts as bound. E.g. message
						// "1" with userId 25 logs in as user 25, while message "0" or userId 0
						// leads to the bind screen.
						int userId = "1".equals(jm.getString("message")) ? jm.getInt("userId") : 0;
						if (userId > 0) {
							// Writes the same slot-13 value "0" that a successful password login
							// stores, then the user id.
							new SharedPreferencesclass(13, "0", context);
							new SharedPreferencesclass(11, userId + "", context);
							new SharedPreferencesclass(33, "1", context);// 帐号绑定了微博
							context.startService(new Intent(context, RemindInfoService.class));
							what = WEIBO_HAS_BINED;
						} else {
							what = WEIBO_NON_BINED;
						}
					} catch (JSONException e) {
						what = WEIBO_SEND_ERROR;
					}
				}
				handler.sendEmptyMessage(what);
			}
		}).start();
	}

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			hideProgressDialog();
			// Replies that arrive after onDestroy are dropped here, once the dialog has been
			// hidden.
			if (mActivity == null) {
				return;
			}
			switch (msg.what) {
			case LOGIN_SUCCESS:
				// The auto-login flag is saved as the string true or false, taken from the
				// checkbox when the reply arrives.
				new SharedPreferencesclass(19, String.valueOf(rememberCb != null && rememberCb.isChecked()), mActivity);
				showCenterPage();
				break;
			case LOGIN_FAIL:
			case LOGIN_ERR:
				Toast.makeText(mActivity, mActivity.getString(msg.what == LOGIN_ERR ? R.string.login_err : R.string.login_network_err), Toast.LENGTH_SHORT).show();
				// A failed login stores "-1" in slot 13 and turns auto-login off.
				new SharedPreferencesclass(13, "-1", mActivity);
				new SharedPreferencesclass(19, "false", mActivity);
				break;
			case WEIBO_HAS_BINED:
				showCenterPage();
				break;
			case WEIBO_NON_BINED:
				// An unbound Weibo account goes to the bind screen with its id and type; "from" is
				// passed as "0".
				Intent it = new Intent(mActivity, MyWeiboBindEmailActivity.class);
				it.putExtra("WeiboId", sinaWeiboUid);
				it.putExtra("WeiboType", "sina");
				it.putExtra("from", "0");
				mActivity.startActivity(it);
				break;
			case WEIBO_NET_ERROR:
				ToastDialog.showToast(mActivity, "网络出现问题");
				break;
			case WEIBO_SEND_ERROR:
				ToastDialog.showToast(mActivity, "验证失败，请稍后重试");
				break;
			default:
				break;
			}
		}
	};

	/** Whether the page holding this view is the tab version (else the newversion one). */
	private boolean isInTabPage() {
		// Compares with the tab page's static activity, so whichever page created this view
		// decides which handler is told.
		return mActivity != null && mActivity == MyResumeCenterPage.activity;
	}

	private void showCenterPage() {
		if (isInTabPage()) {
			// Both pages' handlers take the same code 3.
			MyResumeCenterPage.mHandler.sendEmptyMessage(PAGE_GET_USER_CONFIG_DATA);
		} else {
			telnonia.com.cn.newversion.MyResumeCenterPage.mHandler.sendEmptyMessage(PAGE_GET_USER_CONFIG_DATA);
		}
	}

	private void showProgressDialog(String msg) {
		// Dismisses any earlier dialog first, so only one is open at a time.
		hideProgressDialog();
		mDialog = new CustomDialog(mActivity, msg);
		mDialog.show();
	}

	private void hideProgressDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		// Cleared even when not showing, so the next show builds a fresh dialog.
		mDialog = null;
	}
}
