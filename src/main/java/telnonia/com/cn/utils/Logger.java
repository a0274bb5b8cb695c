/*
 * Wraps android.util.Log for debug, error and verbose output, all gated by one shared switch;
 * calls without a tag use the fixed app tag.
 */
package telnonia.com.cn.utils;

import android.util.Log;

/**
 * Debug log under one tag; a call with two arguments logs under the given tag.
 */
public class Logger {
    private static final String TAG = "telnonia";
    /**
     * Public and mutable, so setting it false anywhere silences every method here for the whole
     * process; String.valueOf below logs a null message as "null".
     */
    public static boolean DEBUG = true;

    public static void d(String msg) {
        if (DEBUG) Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (DEBUG) Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (DEBUG) Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (DEBUG) Log.e(tag, String.valueOf(msg));
    }

    public static void v(String msg) {
        if (DEBUG) Log.v(TAG, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        if (DEBUG) Log.v(tag, String.valueOf(msg));
    }
}
