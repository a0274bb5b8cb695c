package telnonia.com.cn.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Text values in the app's default preferences (the located address and its city and province ids).
 */
public class PreferenceUtils {

	public static void setPrefString(Context context, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
	}
}
