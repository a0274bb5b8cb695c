/*
 * Keeps one SpUtil bound to the application context and rebuilds it if that context object
 * changes. put chooses the editor method by the value's runtime type: null removes the key, and
 * unknown types are stored as their toString text. get chooses the reader by the default's type,
 * so callers must pass a default of the type the key was written with. Writes go through apply, so
 * they are queued to disk asynchronously.
 */
package telnonia.com.cn.utils;

import android.content.Context;
import android.content.SharedPreferences;

import telnonia.com.cn.base.PrintApplication;

import java.util.Set;

/**
 * The app's key-value settings in one SharedPreferences file. put stores by the value's type;
 * get returns the stored value, read by the type of its default.
 */
public class SpUtil {
    public static final String FILE_NAME = "share_data";
    /** Forum user id of the seeker account. */
    public static final String FORUMUSERID = "forumuserid";
    /** Forum user id of the company account. */
    public static final String COMFORUMUSERID = "comforumuserid";
    /** Set when the local dictionary database needs to be updated. */
    public static final String DB_UPDATE_FLAG = "db_update_flag";
    public static final String WX_OPENID = "wx_openid";
    public static final String WEIBOID = "weiboid";

    private static SpUtil instance;
    private final SharedPreferences sp;

    private SpUtil(Context context) {
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SpUtil getInstance() {
        Context context = PrintApplication.getInstance();
        // Compared by reference, so a different application instance gets a fresh holder on its
        // own preferences file handle.
        if (instance == null || instance.context != context) {
            instance = new SpUtil(context);
            instance.context = context;
        }
        return instance;
    }

    private Context context;

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Set) {
            // The elements are taken to be strings; the set is passed to SharedPreferences as
            // given.
            @SuppressWarnings("unchecked") Set<String> set = (Set<String>) value;
            editor.putStringSet(key, set);
        } else {
            // Other types, e.g. a Double 2.5, are saved as the string "2.5" and come back only
            // through a String or null default.
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultValue) {
        Object value;
        if (defaultValue instanceof String) {
            // If the key holds another type, e.g. an int read with a String default, the
            // SharedPreferences getter throws ClassCastException.
            value = sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = sp.getLong(key, (Long) defaultValue);
        } else {
            // A null or Set default lands here: the raw stored value is returned whatever its
            // type, e.g. get("k", null) gives the saved String, Integer or Set, or null when
            // absent.
            value = sp.getAll().containsKey(key) ? sp.getAll().get(key) : defaultValue;
        }
        return (T) value;
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    public void clear() {
        sp.edit().clear().apply();
    }
}
