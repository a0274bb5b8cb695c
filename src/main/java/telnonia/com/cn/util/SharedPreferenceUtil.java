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

	/** The instance form: one preferences file by name ("36app": first start; "WorkExDesc": work years). */
	private SharedPreferences prefs;

	public SharedPreferenceUtil() {
	}

	public SharedPreferenceUtil(Context context, String name) {
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public boolean getIsFirst() {
		return prefs.getBoolean("isFirst", true);
	}

	public void setIsFirst(boolean first) {
		prefs.edit().putBoolean("isFirst", first).apply();
	}

	public void setWorkExDesc(String year, String month, String count) {
		prefs.edit().putString("workedYear", year).putString("workedMonth", month).putString("workedComNumber", count).apply();
	}

	public String getString(String key, String def) {
		return prefs.getString(key, def);
	}

	public int getInt(String key, int def) {
		return prefs.getInt(key, def);
	}

	public String getCompanyIntroduce() {
		return prefs.getString("introduce", "");
	}

	public void setCompanyIntroduce(String introduce) {
		prefs.edit().putString("introduce", introduce).apply();
	}
}
