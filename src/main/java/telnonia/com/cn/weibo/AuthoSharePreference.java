/*
 * Static helpers over one private preferences file; each put writes a single key and commits
 * synchronously.
 */
package telnonia.com.cn.weibo;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the QQ sign-in's token, its lifetime and the user's open id. */
public class AuthoSharePreference {
	private static final String FILE = "autho_share";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public static void putQQToken(Context context, String token) {
		prefs(context).edit().putString("qq_token", token).commit();
	}

	public static void putQQExpires(Context context, String expires) {
		prefs(context).edit().putString("qq_expires", expires).commit();
	}

	public static void putQQUid(Context context, String uid) {
		prefs(context).edit().putString("qq_uid", uid).commit();
	}

	public static String getQQUid(Context context) {
		// Returns an empty string when no uid has been saved.
		return prefs(context).getString("qq_uid", "");
	}
}
