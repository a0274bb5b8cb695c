/*
 * Checks whether the stored WX openid is already bound to an account by posting it to the server
 * on a worker thread and handing the result to a handler. Creating an instance stores the context
 * and starts the check at once. The worker turns the reply into a message code from 1 to 4. The
 * handler turns that code into a toast, a notice to MyResumeCenterPage, or the bind-email screen.
 */
package telnonia.com.cn.wxapi;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import telnonia.com.cn.newversion.MyResumeCenterPage;
import telnonia.com.cn.newversion.MyWeiboBindEmailActivity;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;
import telnonia.com.cn.info.RemindInfoService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class WXLoginCheck {

	/**
	 * Both fields are static, so they are shared with the handler, and each new instance replaces
	 * them.
	 */
	private static Context mContext;
	private static ProgressDialog dialog;

	public WXLoginCheck(Context con) {
		mContext = con;
		verifyWXBind();
	}

	private static void showProgress() {
		dialog = new ProgressDialog(mContext);
		dialog.setMessage("请稍候...");
		dialog.show();
	}

	private static void hideProgress() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * With no stored openid it only shows a toast, so no dialog is shown and nothing is posted.
	 */
	private static void verifyWXBind() {
		final String wxOpenid = SharedPreferencesclass.getWXOpenid();
		if (wxOpenid.equals("")) {
			ToastDialog.showToast(mContext, "WX openid is empty");
			return;
		}
		showProgress();

		Thread thread = new Thread() {

			public void run() {
				// 进入线程之后就调用loop的prepare方法
				Looper.prepare();

				String url = https.weiboUrl;

				List<NameValuePair> qparams = new ArrayList<NameValuePair>();
				qparams.add(new BasicNameValuePair("WeiboId", wxOpenid));
				qparams.add(new BasicNameValuePair("WeiboType", "qq"));
				String reT = http.doPost(url, qparams, mContext);

				Message msg = new Message();
				msg.obj = wxOpenid;
				// A reply of "0" gives code 1. Otherwise the reply is parsed as JSON: message "1"
				// with a userId above 0 gives code 2, any other parsed reply gives 3, and a parse
				// error gives 4.
				if (reT.equals("0")) {
					msg.what = 1;
				} else {

					try {
						JSONObject jm = new JSONObject(reT);
						if (jm.getString("message").equals("1")) {

							int userid = jm.getInt("userId");
							if (userid > 0) {
								msg.what = 2;
								// For a bound user, three preference entries are written and
								// RemindInfoService is started on the worker thread, before the
								// handler is told.
								SharedPreferencesclass sharedPF1 = new SharedPreferencesclass(
										13, "0", mContext);
								SharedPreferencesclass sharedPF = new SharedPreferencesclass(
										11, userid + "", mContext);
								SharedPreferencesclass sharedPF2 = new SharedPreferencesclass(
										33, "3", mContext);
								mContext.startService(new Intent(mContext, RemindInfoService.class));
							} else {
								msg.what = 3;
							}
						} else {
							msg.what = 3;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						msg.what = 4;
					}
				}

				mHandler.sendMessage(msg);
				// 进入消息循环
				Looper.myLooper().quit();
				Looper.loop();
			}
		};
		thread.start();

	}

	private static Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The dialog is hidden before the switch, so it closes for every code.
			hideProgress();

			switch (msg.what) {
			case 1:
				ToastDialog.showToast(mContext, "网络出现问题");
				break;
			case 2:
				Message m = new Message();
				m.what = 3;
				MyResumeCenterPage.mHandler.sendMessage(m);
				break;
			case 3:
				SharedPreferencesclass sharedPF2 = new SharedPreferencesclass(
						33, "0", mContext);
				Intent it = new Intent(mContext, MyWeiboBindEmailActivity.class);
				// msg.obj carries the openid, so the bind screen gets it together with WeiboType
				// "qq".
				it.putExtra("WeiboId", (String) msg.obj);
				it.putExtra("WeiboType", "qq");
				it.putExtra("from", "3");
				mContext.startActivity(it);
				break;
			case 4:
				ToastDialog.showToast(mContext, "验证失败");
				break;
			}
		}
	};

}
