package telnonia.com.cn.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The older version's saved values: which main screen it uses, cached company pages and the
 * search history of the forum blocks.
 */
public class SharedPreferenceUtil {
	/** false: the tab home (cn.tab.HomeActivity); true: the sliding home (cn.fragment.NewMainActivity). */
	public static boolean IS_NEW_LAYOUT = false;

	private static final String FILE = "old_version_cache";
	private static final String OCCUPATION = "employ_occupation_";
	private static final String INTRODUCE = "company_introduce_";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public static String getEmployOccupation(Context context, String memId) {
		return sp(context).getString(OCCUPATION + memId, "");
	}

	public static void putEmployOccupation(Context context, String memId, String occupation) {
		sp(context).edit().putString(OCCUPATION + memId, occupation).apply();
	}

	public static String getCompanyIntroduce(Context context, String memId) {
		return sp(context).getString(INTRODUCE + memId, "");
	}

	public static void putCompanyIntroduce(Context context, String memId, String introduce) {
		sp(context).edit().putString(INTRODUCE + memId, introduce).apply();
	}

	/** The search words kept under the key, comma-separated, oldest first ("" when none). */
	public static String getBlockSearchRecord(Context context, String key) {
		return sp(context).getString(key, "");
	}

	/** Adds a search word at the end (moving it there when already kept). */
	public static void putBlockSearchRecord(Context context, String key, String word) {
		if (word == null || word.length() == 0) return;
		StringBuilder sb = new StringBuilder();
		for (String w : getBlockSearchRecord(context, key).split(",")) {
			if (w.length() > 0 && !w.equals(word)) sb.append(w).append(',');
		}
		sb.append(word);
		sp(context).edit().putString(key, sb.toString()).apply();
	}

	public static void clearBlockSearchRecord(Context context, String key) {
		sp(context).edit().remove(key).apply();
	}
}
