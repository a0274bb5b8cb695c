/*
 * Decides whether to report launch data, by comparing the app version, the notification switch
 * state and an MD5 of the notification channel JSON with the values stored after the last report.
 * If any of them changed, or the prefs instance is not initialized, it reports the channels and
 * stores only the changed values. While CardCacheUtils reports the feature enabled, it then
 * schedules itself again one day later. The StatsUploader.running flag is cleared on every exit,
 * including a skip and an error.
 */
package com.umeng.message.proguard;

import android.app.Application;
import android.text.TextUtils;

import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.MessageSharedPrefs;
import com.umeng.message.common.UPLog;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class LaunchTrackTask implements Runnable {
    public final StatsUploader uploader;

    public LaunchTrackTask(StatsUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public final void run() {
        // It stays empty when there are no channels, which matches the empty default of the stored
        // hash, so no channels count as unchanged.
        String channelsHash = "";
        try {
            Application context = AppContextProvider.getContext();
            MessageSharedPrefs instance = MessageSharedPrefs.getInstance(context);
            // A stored launch_send_policy of 1 turns reporting off entirely; the finally block
            // still clears the running flag.
            if (instance.store.getInt(-1, "launch_send_policy") == 1) {
                UPLog.i("Track", "launch policy 1, skipped.");
                return;
            }
            String version = PrefUtils.getString(instance.store.getKey("last_app_ver"), "");
            String appVersionName = UMUtils.getAppVersionName(context);
            boolean areEqual = TextUtils.equals(version, appVersionName);
            String notificationChannelSwitch = PrefUtils.getString(instance.store.getKey("last_ntf_switch"), "");
            String notificationSwitch = DeviceInfo2.getNotificationSwitch(context);
            boolean areEqual2 = TextUtils.equals(notificationChannelSwitch, notificationSwitch);
            JSONObject channelsJson = DeviceInfo2.getChannelsJson(context);
            String channelsHash2 = PrefUtils.getString(instance.store.getKey("last_ntf_channels"), "");
            // Only a non-empty channel JSON is hashed; storing the hash instead of the JSON keeps
            // the saved value short.
            if (channelsJson.length() > 0) {
                channelsHash = UMUtils.MD5(channelsJson.toString());
            }
            boolean areEqual3 = TextUtils.equals(channelsHash2, channelsHash);
            // Worked case: after an app update only the version differs, so one report is sent and
            // only last_app_ver is rewritten.
            if (!areEqual || !areEqual2 || !areEqual3 || !instance.isInitialized()) {
                this.uploader.reporter.report(channelsJson);
                if (!areEqual) {
                    PrefUtils.putString(instance.store.getKey("last_app_ver"), String.valueOf(appVersionName));
                }
                if (!areEqual2) {
                    PrefUtils.putString(instance.store.getKey("last_ntf_switch"), String.valueOf(notificationSwitch));
                }
                if (!areEqual3) {
                    PrefUtils.putString(instance.store.getKey("last_ntf_channels"), String.valueOf(channelsHash));
                }
                // Check again after a day while enabled
                if (CardCacheUtils.isEnabled(AppContextProvider.getContext())) {
                    // The rescheduling sits inside the change check, so a later run that finds
                    // nothing changed sends nothing and does not schedule itself again.
                    ThreadPoolManager.schedule2(this, 1L, TimeUnit.DAYS);
                }
            }
        } catch (Throwable th) {
            UPLog.e("Track", th);
        } finally {
            // Clearing the flag in finally lets a later trigger start a new run even after a skip
            // or an exception.
            StatsUploader.running = false;
        }
    }
}
