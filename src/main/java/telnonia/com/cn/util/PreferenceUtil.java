package telnonia.com.cn.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file for the sign-in tokens (Sina Weibo's access token, uid, expiry ...).
 */
public class PreferenceUtil {
	private static PreferenceUtil instance;
	private final SharedPreferences sp;

	private PreferenceUtil(Context context) {
		sp = context.getApplicationContext().getSharedPreferences("preference_util", Context.MODE_PRIVATE);
	}

	public static synchronized PreferenceUtil getInstance(Context context) {
		if (instance == null) instance = new PreferenceUtil(context);
		return instance;
	}

	public String getString(String key, String def) {
		return sp.getString(key, def);
	}

	public void saveString(String key, String value) {
		sp.edit().putString(key, value).apply();
	}

	public long getLong(String key, long def) {
		return sp.getLong(key, def);
	}

	public void saveLong(String key, long value) {
		sp.edit().putLong(key, value).apply();
	}
}
