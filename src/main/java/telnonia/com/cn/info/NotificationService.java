/*
 * Posts, refreshes or cancels a single status-bar notification, driven by start intents whose
 * action is ACTION_NOTIFICATION_CONTROL and whose COMMAND_KEY extra is show, update or remove.
 * onCreate fetches the NotificationManager that later calls rely on. onStartCommand routes each
 * command; a show first stores the "info" extra and clears the cached notification.
 * createNotification builds the notification lazily, fills its texts from info and posts it, while
 * remove cancels it and stops the service. The fields info and mNotification carry state from one
 * command to the next.
 */
package telnonia.com.cn.info;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import telnonia.com.cn.R;
import telnonia.com.cn.myresume.Interview;
import telnonia.com.cn.newversion.MyResumeCenterWhoseePage;

public class NotificationService extends Service {
	/**
	 * Every notify and cancel uses this one id, so a new post replaces the one on screen and a
	 * single cancel clears it.
	 */
	public static final int NOTIFICATIN_ID = 100;
	private NotificationManager m_NotificationManager;
	/**
	 * Null means the next createNotification call builds a new notification, click target and
	 * RemoteViews.
	 */
	private Notification mNotification;
	public static final String ACTION_NOTIFICATION_CONTROL = "action_notification_control";
	public static final String TIME_KEY = "time_key";
	public static final String COMMAND_KEY = "cmd_key";
	public static final String KEY_COMMAND_SHOW = "show_notification";
	public static final String KEY_COMMAND_REMOVE = "remove_notification";
	public static final String KEY_COMMAND_UPDATE = "update_notification";
	private static final String TAG = "NotificationService";
	/**
	 * 0 selects the interview screen and message, any other value the resume-viewed page and
	 * message; only a show command changes it.
	 */
	private int info = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		// 通过SystemService来获取状态栏通知管理类的Service
		m_NotificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "关闭 通知栏服务");
		removeNotification();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			String action = intent.getAction();
			Log.i(TAG, "[onStartCommand] action:" + action);
			if (ACTION_NOTIFICATION_CONTROL.equals(action)) {
				String cmd = intent.getStringExtra(COMMAND_KEY);
				boolean isStart = intent.getBooleanExtra(TIME_KEY, false);
				Log.i(TAG, "[onStartCommand] action:" + action + ",cmd:" + cmd + ",isStart:" + isStart);
				if (KEY_COMMAND_SHOW.equals(cmd)) {
					// A missing extra reads as 0, the interview variant.
					info = intent.getIntExtra("info", 0);
					// A show builds the notification anew, so its target follows this info.
					mNotification = null;
					showNotification(isStart);
				} else if (KEY_COMMAND_UPDATE.equals(cmd)) {
					// Keeps the cached notification and its click target; if no show came first, a
					// new one is built from the current info.
					updateNotification(isStart);
				} else if (KEY_COMMAND_REMOVE.equals(cmd)) {
					removeNotification();
				}
			}else{
				Log.e(TAG,"illegality action:"+action);
			}
		} catch (Exception e) {
			removeNotification();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 显示通知
	 */
	private void showNotification(boolean isStart) {
		createNotification(isStart);
	}

	/**
	 * 更新通知
	 */
	private void updateNotification(boolean isStart) {
		createNotification(isStart);
	}

	/**
	 * 关闭通知
	 */
	public void removeNotification() {
		if (m_NotificationManager != null) {
			Log.i(TAG,"关闭通知栏");
			m_NotificationManager.cancel(NOTIFICATIN_ID);
		}
		stopSelf();
	}
	/**
	 * The notification, its click target and its RemoteViews are built once per show command and
	 * reused. The target chosen from info on that call stays until the next show; updates only
	 * rewrite the texts and repost.
	 */
	public void createNotification(boolean isStart) {
		if (mNotification == null) {
			mNotification = new Notification();
			mNotification.icon = R.drawable.message_icon;
			mNotification.tickerText = "您有新的消息";
			// With auto-cancel set, tapping the notification also removes it from the bar.
			this.mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
			Intent intent = new Intent();
			if (info == 0) {
				intent.setClass(this, Interview.class);

			} else {
				intent.setClass(this, MyResumeCenterWhoseePage.class);

			}
			// Request code 0 with FLAG_UPDATE_CURRENT keeps an existing matching PendingIntent but
			// gives it this intent's extras.
			PendingIntent pendingintent = PendingIntent.getActivity(this, 0,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);

			mNotification.contentIntent = pendingintent;
			RemoteViews contentView = new RemoteViews(getPackageName(),
					R.layout.infoview);

			mNotification.contentView = contentView;

		}
		mNotification.contentView.setTextViewText(R.id.remind_title,
				"示例招聘提醒您：");

		if (info == 0) {
			mNotification.contentView.setTextViewText(R.id.remind_content,
					"您有新的面试通知！");
		} else {
			mNotification.contentView.setTextViewText(R.id.remind_content,
					"您的简历最近被浏览过！");

		}

		// Posting again under the same id updates the shown notification in place.
		m_NotificationManager.notify(NOTIFICATIN_ID, mNotification);

	}

}
