/*
 * Polls a server once a minute in the background and raises a status-bar notice through
 * NotificationService when the counts exists_letter or beseen_count grow past the stored ones.
 * onCreate starts the polling thread only when the "search" preferences hold result "0". The
 * thread posts the stored userID and webstitekey, puts a parsed userConfig into the shared array
 * field and signals a main-thread Handler with code 1, 2 or 3. The handler compares counts and
 * sends show commands as start intents. isSearch gates the handler, isSearch and polling together
 * keep the loop running, and onDestroy clears both and shuts NotificationService down.
 */
package telnonia.com.cn.info;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import telnonia.com.cn.R;
import telnonia.com.cn.newversion.MyResumeActivity;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.SharedPreferenceUtil;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RemindInfoService extends Service {
	/**
	 * Set true when polling starts and false in onDestroy; messages that arrive while it is false
	 * are ignored.
	 */
	public static boolean isSearch = false;
	/**
	 * Written on the polling thread just before a code 1 message, then read by the handler on the
	 * main thread.
	 */
	protected JSONObject array;
	/** Cleared at destroy so this instance's polling thread stops even if isSearch is set again. */
	private volatile boolean polling = false;

	@Override
	public void onCreate() {

		Log.d("service", "启动查询服务   onCreate");
		SharedPreferences sp = getSharedPreferences("search", MODE_PRIVATE);
		String result = sp.getString("result", "-1");
		// A missing "result" reads as "-1", so anything but a stored "0" makes the service stop
		// itself without polling.
		if (!result.equals("0")) {
			this.stopService(new Intent(this, RemindInfoService.class));
		} else {

			isSearch = true;
			polling = true;
			loadInfoRemind();

			super.onCreate();
		}

	}

	@Override
	public void onDestroy() {
		isSearch = false;
		polling = false;
		Log.d("service", "关闭查询服务   onDestroy  " + isSearch);
		// The remove command cancels notification 100 and stops that service; stopService is then
		// called on it as well.
		this.sendMsgToService(
				NotificationService.KEY_COMMAND_REMOVE, false, 0);
		stopsendMsgToService();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Built with the no-argument constructor during field setup, so it runs on the thread that
	 * creates the service, the main thread; the polling thread only sends it messages.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (isSearch) {
				if (msg.what == 1) {
					try {
						// A missing key throws JSONException here, caught below, so nothing is
						// shown for that poll.
						int exists_letter = array.getInt("exists_letter");
						int beseen_count = array.getInt("beseen_count");
						System.out.println(exists_letter + "  " + beseen_count);
						SharedPreferences sp = getSharedPreferences("search", MODE_PRIVATE);
						int letter = sp.getInt("exists_letter",0);
						int look = sp.getInt("beseen_count",0);
						Log.d("service", "通知栏是否启动  " + exists_letter
								+ "  " + letter + "  " + beseen_count + "  "
								+ look);
						// Re-read on every poll result, so a change away from "0" stops the
						// service at the next message.
						String result = sp.getString("result", "-1");
						if (!result.equals("0")) {
							RemindInfoService.this
									.stopService(new Intent(
											RemindInfoService.this,
											RemindInfoService.class));
							
						} else {

							// Example: server exists_letter 3 against stored 2 sends show with
							// info 0. When both counts grew in one poll, the second show, with
							// info 1, rebuilds the notification under the same id, so the
							// resume-viewed notice is the one left.
							if (exists_letter > letter) {
								Log.d("service", "启动查询服务   通知栏  "
										+ exists_letter + "  " + letter);
								sendMsgToService(
										NotificationService.KEY_COMMAND_SHOW,
										true, 0);
								// Both new counts are handed to SharedPreferencesclass, under keys
								// 16 and 17, whichever of the two grew.
								SharedPreferencesclass sharedpreferences = new SharedPreferencesclass(
										16, Integer.toString(exists_letter),
										RemindInfoService.this);
								sharedpreferences = new SharedPreferencesclass(
										17, Integer.toString(beseen_count),
										RemindInfoService.this);
								if (!SharedPreferenceUtil.IS_NEW_LAYOUT) {
									MyResumeActivity.refrushinfo = 1;
								} else {
									MyResumeActivity.refrushinfo = 1;
								}
							}
							// Same steps as the branch above, but info 1 selects the resume-viewed
							// notice.
							if (beseen_count > look) {
								Log.d("service", "启动查询服务   通知栏 " + beseen_count
										+ "  " + look);
								sendMsgToService(
										NotificationService.KEY_COMMAND_SHOW,
										true, 1);
								SharedPreferencesclass sharedpreferences = new SharedPreferencesclass(
										16, Integer.toString(exists_letter),
										RemindInfoService.this);
								sharedpreferences = new SharedPreferencesclass(
										17, Integer.toString(beseen_count),
										RemindInfoService.this);
								if (!SharedPreferenceUtil.IS_NEW_LAYOUT) {
									MyResumeActivity.refrushinfo = 1;
								} else {
									MyResumeActivity.refrushinfo = 1;
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				if (msg.what == 2) {
					// Code 2 means the request returned "0"; the failure string is shown as a
					// toast.
					Toast.makeText(RemindInfoService.this, getResources().getString(R.string.jobs_favorites_failsa), 1000)
							.show();
				}
				// Code 3, an empty or null userConfig, has no action.
				if (msg.what == 3) {

				}

			}
		}
	};

	private void loadInfoRemind() {
		new Thread() {

			public void run() {
				Looper.prepare();
				String url = https.url8;
				// Both flags are checked once per cycle, so after onDestroy the thread can still
				// finish its current sleep and one more request before it leaves.
				while (isSearch && polling) { // 判断是否要继续获取数据

					Log.d("service", "启动查询服务   isSearch=" + isSearch);
					try {
						// 暂停60S
						sleep(60000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}

					SharedPreferences sp = getSharedPreferences("search", MODE_PRIVATE);
					// Both values are re-read each cycle, so a preference change reaches the next
					// request.
					String userID = sp.getString("userID", "");
					String webstite = sp.getString("webstitekey", "null");
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("webstite", webstite));
					params.add(new BasicNameValuePair("perParam.myUserID",
							userID));
					System.out.println(url + "  " + params.toString());
					String data = http.doPost(url, params,
							RemindInfoService.this);// 提交服务器，查询数据
					System.out.println(data);

					System.out.println("行业为=" + webstite + "   会员ID=" + userID);
					// A response of exactly "0" becomes code 2 and the loop goes straight back to
					// sleep.
					if (data.equals("0")) {

						Message msg = new Message();
						msg.what = 2;
						mHandler.sendMessage(msg);
						continue;
					}
					JSONObject jo;

					try {

						jo = new JSONObject(data);
						System.out.println(jo.toString());
						if (jo.equals(null)) {

							Message msg1 = new Message();
							msg1.what = 3;
							mHandler.sendMessage(msg1);
							continue;
						}
						// A response without a userConfig key throws JSONException, which is
						// printed, and the cycle ends with no message; a JSON null value prints as
						// "null" and becomes code 3.
						Object userConfig = jo.get("userConfig");
						if (!userConfig.toString().equals("null")) {
							array = (JSONObject) jo.get("userConfig");
							System.out.println(array.toString());

							Message msg1 = new Message();
							msg1.what = 1;
							mHandler.sendMessage(msg1);

							continue;
						}
						Message msg1 = new Message();
						msg1.what = 3;
						mHandler.sendMessage(msg1);

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				// Reached only after polling stops; the looper is quit so loop() returns.
				Looper.myLooper().quit();
				Looper.loop();
			}
		}.start();

	}

	/**
	 * 
	 * @param cmd
	 *            命令
	 */
	private void sendMsgToService(String cmd, boolean isStart, int type) {
		// Starting NotificationService with this intent creates it if needed and delivers cmd,
		// isStart and type, the last under "info", to its onStartCommand.
		Log.d("service", "启动查询服务   sendMsgToService");
		Intent intent = new Intent(RemindInfoService.this,
				NotificationService.class);
		intent.setAction(NotificationService.ACTION_NOTIFICATION_CONTROL);
		intent.putExtra(NotificationService.COMMAND_KEY, cmd);
		intent.putExtra(NotificationService.TIME_KEY, isStart);
		intent.putExtra("info", type);
		startService(intent);

	}

	private void stopsendMsgToService() {
		Log.d("service", "停止显示通知栏服务   sendMsgToService");
		Intent intent = new Intent(RemindInfoService.this,
				NotificationService.class);

		// Stopping NotificationService runs its onDestroy, which cancels the notification.
		stopService(intent);

	}
}
