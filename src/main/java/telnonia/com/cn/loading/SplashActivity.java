/*
 * Shows the splash screen while checking whether locally cached data must be refreshed, then opens
 * the main screen. onCreate registers DataUpdateReceiver and binds DataUpdateService before
 * CheckDataUpdateTask runs, because the task's result may call that service. Every path ends in a
 * TIME_UP message to handler, which does the redirect. The message is sent at once when no refresh
 * is needed or the check fails. After a refresh is started, it is sent instead by
 * DataUpdateReceiver when the service broadcasts. Server versions are compared with the ones kept
 * in the "telnonia_data" preferences.
 */
package telnonia.com.cn.loading;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import telnonia.com.cn.R;
import telnonia.com.cn.db.DBManager;
import telnonia.com.cn.fragment.NewMainActivity;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.service.DataUpdateService;
import telnonia.com.cn.tab.HomeActivity;
import telnonia.com.cn.util.SharedPreferenceUtil;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 开启动画
 *
 */
public class SplashActivity extends Activity{

	private TextView showText;
	/**
	 * Message code used by every path that ends the splash; handler acts on no other value.
	 */
	private final int TIME_UP = 1;
	private SharedPreferenceUtil spUtil;
	/**
	 * Set only in onServiceConnected, once the bind made in init completes.
	 */
	private DataUpdateService dataUpdateService;
	Thread thread ;
	DataUpdateReceiver dataUpdateReceiver;

	protected SharedPreferences sharedPreferences;

	protected int city_version_server;

	protected int pos_version_server;

	private SharedPreferences search;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		// init must run before the task starts, so the receiver and the service binding are in
		// place by the time onPostExecute may start an update.
		init();
		showText = (TextView) findViewById(R.id.showText);
		spUtil = new SharedPreferenceUtil(this, "36app");
		// 1.生成快捷方式
		if (spUtil.getIsFirst()) {// 当是第一次进入该应用才会创建快捷方式
			createShortcut();
		}
		MobclickAgent.updateOnlineConfig(this);

		new CheckDataUpdateTask().execute();

	}
	private void initLoadingImages() {
		int[] frames = new int[] { 
				R.drawable.loader_frame_1, R.drawable.loader_frame_2, R.drawable.loader_frame_3,
				R.drawable.loader_frame_4, R.drawable.loader_frame_5, R.drawable.loader_frame_6 };

	}
	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch
	 * showText and start activities.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what == TIME_UP ){
				showText.setVisibility(View.GONE);
				RedirectMainActivity();
			}
		}
	};


	private void RedirectMainActivity(){
		Intent i = new Intent();			
		// A static layout switch picks which of the two main screens opens.
		if (!SharedPreferenceUtil.IS_NEW_LAYOUT) {
			i.setClass(SplashActivity.this, HomeActivity.class);						
		} else {
			i.setClass(SplashActivity.this, NewMainActivity.class);
		}
		startActivity(i);  
		// finish removes the splash from the back stack, so Back from the main screen does not
		// return here; the transition override comes after so it applies to this switch.
		finish();
		overridePendingTransition(R.anim.splash_screen_fade,R.anim.splash_screen_hold);  
	}
	private void createShortcut() {
		// 创建快捷方式的Intent
		Intent it = new Intent();
		it.setClass(this, SplashActivity.class);
		it.setAction(Intent.ACTION_MAIN);
		it.addCategory(Intent.CATEGORY_LAUNCHER);

		Intent shortcutintent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		// 不允许重复创建
		shortcutintent.putExtra("duplicate", false);
		// 需要现实的名称
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				getString(R.string.app_name));
		// 快捷图片
		Parcelable icon = Intent.ShortcutIconResource.fromContext(this,
				R.drawable.icon);
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		// 点击快捷图片，运行的程序主入口
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, it);
		// 发送广播
		sendBroadcast(shortcutintent);

		// Cleared after the broadcast so the shortcut is requested only on the first launch.
		spUtil.setIsFirst(false); 
	}

	public void init() {
		dataUpdateReceiver = new DataUpdateReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// Any broadcast with this action, whatever its extras, ends the splash through
		// DataUpdateReceiver.
		intentFilter.addAction("www.telnonia.com.cn.DATAUPDATERECEIVER");
		registerReceiver(dataUpdateReceiver, intentFilter);
		bindService(new Intent(SplashActivity.this, DataUpdateService.class), conn,
				BIND_AUTO_CREATE);
		sharedPreferences = getSharedPreferences("telnonia_data", MODE_PRIVATE);
	}

	class CheckDataUpdateTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... arg0) {
			// 删除旧版本数据库
			boolean isDeleteDatabase = getSharedPreferences("search", MODE_PRIVATE)
					.getBoolean("clear_db_34", false);
			// One-time removal of the old basic.db; the flag read above is false until it has been
			// set, so this runs on the first launch after install or after app data is cleared.
			if (!isDeleteDatabase) {
				// 设置变量为true，下次不再删除
				new SharedPreferencesclass(15, String.valueOf(true), getApplicationContext());
				// 删除basic.db旧数据库
				deleteDatabase("basic.db");
				// Opened and closed right away, with no queries in between.
				DBManager dbHelper = new DBManager(SplashActivity.this);
				dbHelper.openDatabase();
				dbHelper.closeDatabase();
			} 

			List<NameValuePair> para = new ArrayList<NameValuePair>();
			// Request sent with handle=3; onPostExecute reads cityVersion and jobVersion from the
			// reply's data object.
			para.add(new BasicNameValuePair("handle","3"));

			return http.doPost(https.URL_UPDATE_DATA,para,getApplicationContext());
		}

		@Override
		protected void onPostExecute(String result) {
			// A null reply or the literal "0" counts as a failed check and goes straight to the
			// main screen.
			if(result != null && !result.equals("0")){
				try {
					JSONObject obj = new JSONObject(result);
					if(obj.getString("code").equals("0")){
						city_version_server =  obj.getJSONObject("data").getInt("cityVersion");
						pos_version_server =  obj.getJSONObject("data").getInt("jobVersion");

						// The -1 defaults make a first launch differ from any non-negative server
						// version, forcing a download.
						int city_local_version = sharedPreferences.getInt("local_version_city",-1);
						int pos_local_version = sharedPreferences.getInt("local_version_pos",-1);

						// Only one dataset is refreshed per launch, jobs before cities. With
						// server job 5 and city 3 against local job 4 and city 2,
						// startUpdateData(1) runs and 5 is stored, so the city check waits for a
						// later launch. The new version is stored when the update starts, not when
						// it finishes.
						if(pos_version_server != pos_local_version){
							dataUpdateService.startUpdateData(1);
							sharedPreferences.edit().putInt("local_version_pos", pos_version_server).commit();
						}else if(city_version_server != city_local_version){
							dataUpdateService.startUpdateData(2);
							sharedPreferences.edit().putInt("local_version_city", city_version_server).commit();
						}else{
							Message msg = new Message();
							msg.what = TIME_UP;
							handler.sendMessage(msg);
						}
					} else {
						// A refused check (code other than "0") starts no update either: leave.
						handler.sendEmptyMessage(TIME_UP);
					}
				} catch (Exception e) {
					// Parse errors, such as a missing data object or field, also lead to the main
					// screen.
					e.printStackTrace();
					Message msg = new Message();
					msg.what = TIME_UP;
					handler.sendMessage(msg);
				}

			}else{
				Message msg = new Message();
				msg.what = TIME_UP;
				handler.sendMessage(msg);
			}

		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// conn becomes null in onServiceDisconnected, in which case no unbind is attempted.
		if(conn != null){
			unbindService(conn);
		}
		unregisterReceiver(dataUpdateReceiver);
	}

	ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			conn = null;
		}
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			dataUpdateService =  ((DataUpdateService.DataUpdateBinder)service).getDataUpdateService(); 
		}
	};

	public class DataUpdateReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			Message msg = new Message();
			msg.what = TIME_UP;
			handler.sendMessage(msg);
		}

	}

}
