/*
 * Runs QQ sign-in through the Tencent SDK, then asks the app server whether that QQ account is
 * bound to a user. qqLoginAction starts login, and the inner listener stores the returned token,
 * expiry and openid before calling verifyQQBind. verifyQQBind posts the openid on a background
 * thread and reports the outcome as a Message code to mHandler. mHandler hides the progress dialog
 * and acts on that code. The Tencent instance, context and dialog are static, so all instances
 * share them and the latest qqLoginAction context wins.
 */
package telnonia.com.cn.qq;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import telnonia.com.cn.newversion.MyWeiboBindEmailActivity;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.tab.MyResumeCenterPage;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;
import telnonia.com.cn.weibo.AuthoSharePreference;
import telnonia.com.cn.info.RemindInfoService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class QQAuthLogin {
	private static Tencent mTencent;
	private static Context mContext;
	private static ProgressDialog dialog = null;
	// 申请的OPEN API权限
	private static final String SCOPE = "get_user_info,get_simple_userinfo,"
			+ "get_user_profile,get_app_friends,"
			+ "upload_photo,add_share,add_topic,list_album,upload_pic,add_album,set_user_face,"
			+ "get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,"
			+ "match_nick_tips_weibo";
	

	public QQAuthLogin(Tencent mTencent) {
		
		this.mTencent = mTencent;
	}

	// qq授权登录
	public void qqLoginAction(Context context) {
		// Stored before login because the listener and handler read this static context later; it
		// must be an Activity, because login casts it.
		mContext = context;
		if (mTencent != null) {
			// 查看tencent是否已经授权
			if (!mTencent.isSessionValid()) {
				// With no valid session, login is started; with a valid one the else branch logs
				// out instead, so a second call turns the session off.
				IUiListener listener = new BaseUiListener() {

					@Override
					protected void doComplete(JSONObject values) {
					}
				};

				// 执行授权操作
				mTencent.login((Activity) context, SCOPE, listener);

			} else {
				// 登出
				mTencent.logout(context);
			}
		}
	}

	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			// A missing key throws JSONException, which skips saving and the bind check, but
			// doComplete still runs afterwards.
			JSONObject values = (JSONObject) response;
			try {
				String access_token = values.getString("access_token");
				String expires_in = values.getString("expires_in");
				String openId = values.getString("openid");
				System.out.println("QQ openid:" + openId);
				// 保存QQ授权信息
				AuthoSharePreference.putQQToken(mContext, access_token);
				AuthoSharePreference.putQQExpires(mContext, expires_in);
				AuthoSharePreference.putQQUid(mContext, openId);
				//保存下getuserinfo获取用户信息需要的openid
				new SharedPreferencesclass(36, openId, mContext);

				// 用QQ qq获取绑定微博
				verifyQQBind();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			doComplete(values);
		}

		protected void doComplete(JSONObject values) {
		}

		@Override
		public void onError(UiError e) {
			Toast.makeText(
					mContext,
					e.errorMessage + "errorCode=" + e.errorCode
							+ ",errorDetail=" + e.errorDetail, Toast.LENGTH_LONG)
					.show();

			System.out.println("onError:" + "code:" + e.errorCode + ", msg:"
					+ e.errorMessage + ", detail:" + e.errorDetail);
		}

		@Override
		public void onCancel() {
			ToastDialog.showToast(mContext, "QQ登录被取消");
		}
	}

	/**
	 * Each call creates a new dialog and overwrites the field, so hideProgress dismisses only the
	 * most recent one.
	 */
	private static void showProgress() {
		dialog = new ProgressDialog(mContext);
		dialog.setMessage("正在绑定,请稍候...");
		dialog.show();
	}

	private static void hideProgress() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Receives verifyQQBind's result codes: 1 network failure, 2 bound user, 3 no bound user, 4
	 * unreadable reply. The dialog is hidden first for every code, unknown ones included.
	 */
	private static Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			hideProgress();
			switch (msg.what) {
			case 1:
				ToastDialog.showToast(mContext, "网络出现问题");
				break;

			case 2:
				// 绑定成功
				Message m = new Message();
				m.what = 3;
				MyResumeCenterPage.mHandler.sendMessage(m);
				break;

			case 3:
				// 微博对应帐号没有绑定任何用户 跳转到激活Email页面
				Intent it = new Intent(mContext,
						MyWeiboBindEmailActivity.class);
				// msg.obj carries the QQ openid set in verifyQQBind, so the email page receives it
				// as WeiboId.
				it.putExtra("WeiboId", (String) msg.obj);
				it.putExtra("WeiboType", "qq");
				it.putExtra("from", "1");
				mContext.startActivity(it);
				break;
			case 4:
				ToastDialog.showToast(mContext, "验证绑定失败");
				break;
			default:
				break;
			}
		}
	};

	// 验证QQ帐号有没有绑定用户 有则自动登录
	private static void verifyQQBind() {
		final String qqUid = AuthoSharePreference.getQQUid(mContext);
		// An empty stored uid stops here with a toast; no request is made and no dialog is shown.
		if (qqUid.equals("")) {
			ToastDialog.showToast(mContext, "weibo Uid is empty");
		} else {
			showProgress();
			new Thread() {
				public void run() {
					String url = https.weiboUrl;
					List<NameValuePair> paramls = new ArrayList<NameValuePair>();
					paramls.add(new BasicNameValuePair("WeiboId", qqUid));
					paramls.add(new BasicNameValuePair("WeiboType", "qq"));
					// doPost runs on this worker thread, off the UI thread; a result of exactly
					// "0" becomes code 1, the network-failure toast.
					String result = http.doPost(url, paramls, mContext);
					Message msg = new Message();
					msg.obj = qqUid;
					if (result.equals("0")) {
						msg.what = 1;
					} else {
						try {
							JSONObject jm = new JSONObject(result);
							String message = jm.getString("message");
							// Only message "1" with a positive userId counts as bound. Any other
							// message, or a userId of 0 or less, leads to the email binding page.
							// For example, {"message":"1","userId":57} yields code 2.
							if (message.equals("1")) {
								int userId = jm.getInt("userId");
								if (userId > 0) {
									msg.what = 2;
									// 写入UserId进SharedPreferences
									new SharedPreferencesclass(
											13,
											"0",
											mContext);
									// These preferences are written on the worker thread before
									// the handler receives code 2, so the stored userId is already
									// in place when success is handled.
									new SharedPreferencesclass(
											11,
											userId+"",
											mContext);
									// 标识用户帐号绑定了微博
									new SharedPreferencesclass(
											33,
											1+"",
											mContext);
									mContext.startService(new Intent(mContext, RemindInfoService.class));
								} else {
									msg.what = 3;
								}
							} else {
								msg.what = 3;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// A reply that is not JSON, or that lacks message or userId, ends as
							// code 4.
							msg.what = 4;
						}
					}

					mHandler.sendMessage(msg);
				}
			}.start();

		}

	}
}
