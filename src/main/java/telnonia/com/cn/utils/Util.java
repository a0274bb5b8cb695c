/*
 * Static helpers shared by many screens, each standing alone: input checks by regular expression,
 * network and package lookups, number and date formatting, a payment order parse, a media-store
 * path lookup, and styling of TextView icons and card backgrounds. Most report bad input by
 * returning a fixed default such as false, "", "0B" or null rather than throwing.
 */
package telnonia.com.cn.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small helpers of the new version: text checks, network state, dates, sizes and view styling.
 */
public class Util {

    /** True for null, empty, blank or the text "null". */
    public static boolean StringisNull(String s) {
        // E.g. "  ", "null" and " null " all count as empty, but "NULL" does not.
        return s == null || s.trim().length() == 0 || "null".equals(s.trim());
    }

    public static boolean checkNet(Context context) {
        return hasConnectedNetwork(context);
    }

    public static boolean hasConnectedNetwork(Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Counts only a network that is connected now, not one that is still connecting.
        return info != null && info.isConnected();
    }

    public static int dip2px(Context context, float dpValue) {
        return ConvertUtils.dip2px(context, dpValue);
    }

    public static boolean isEmail(String email) {
        if (email == null) return false;
        return Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$").matcher(email.trim()).matches();
    }

    /** Eleven digits starting with 1, or a landline as the company's phone screen gives it: 区号-号码[-分机]. */
    public static boolean isPhoneNumberValid(String phone) {
        // E.g. "13800000000" passes as a mobile and "010-12345678-8" as a landline with extension,
        // while "010 12345678" fails.
        return isMobileValid(phone) || phone != null && phone.trim().matches("^\\d{3,10}-\\d+(-\\d+)?$");
    }

    public static boolean isMobileValid(String mobile) {
        return mobile != null && mobile.trim().matches("^1\\d{10}$");
    }

    /** True when the text holds no Chinese character (account names may not contain any). */
    public static boolean isChinese(String s) {
        // Only the range U+4E00..U+9FA5 is checked, and null returns false.
        return s != null && !Pattern.compile("[\\u4e00-\\u9fa5]").matcher(s).find();
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        ToastDialog.showToast(context, "已复制到剪贴板");
    }

    /** Size in bytes (as text) shown as B, KB, MB or GB. */
    public static String FormetFileSize(String size) {
        long fileS;
        try {
            // Null or non-numeric text falls into the catch and gives "0B".
            fileS = Long.parseLong(size.trim());
        } catch (Exception e) {
            return "0B";
        }
        DecimalFormat df = new DecimalFormat("#.00");
        // The thresholds are powers of 1024; e.g. 500 gives "500B", 1536 gives "1.50KB" and 524288
        // gives "512.00KB".
        if (fileS < 1024) {
            return fileS + "B";
        } else if (fileS < 1048576) {
            return df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            return df.format((double) fileS / 1048576) + "MB";
        }
        return df.format((double) fileS / 1073741824) + "GB";
    }

    /** A timestamp in milliseconds (as text) in the given date pattern; the text itself when not a number. */
    public static String timeStampToDate(String timeStamp, String format) {
        if (StringisNull(timeStamp)) return "";
        try {
            // SimpleDateFormat uses the default locale and time zone, so the same stamp can print
            // a different day on another device.
            return new SimpleDateFormat(format).format(new Date(Long.parseLong(timeStamp.trim())));
        } catch (NumberFormatException e) {
            return timeStamp;
        }
    }

    /** The out_trade_no of a payment order string ("k=v&k=\"v\"..."), or null when it has none. */
    public static String getTraNo(String orderInfo) {
        if (orderInfo == null) return null;
        // Quotes around the value are optional and the first match wins; e.g.
        // out_trade_no="123"&total=1 yields 123.
        Matcher m = Pattern.compile("out_trade_no=\"?([^\"&]+)\"?").matcher(orderInfo);
        return m.find() ? m.group(1) : null;
    }

    public static int convertToInt(Object value, int defaultValue) {
        // Parsing goes through Double, so "3.9" gives 3 (truncated) and "1e3" gives 1000; blank or
        // unparsable text gives the default.
        if (value == null || "".equals(value.toString().trim())) {
            return defaultValue;
        }
        try {
            return Double.valueOf(value.toString()).intValue();
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String getVersionNumber(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The file path of a content:// image Uri, or null when the media store has none. */
    public static String getFilePathFromContentUri(Uri uri, ContentResolver resolver) {
        String[] column = {MediaStore.MediaColumns.DATA};
        Cursor cursor = resolver.query(uri, column, null, null, null);
        // A null cursor or an empty result gives null, and the cursor is closed on every path out
        // of the try.
        if (cursor == null) return null;
        try {
            if (!cursor.moveToFirst()) return null;
            return cursor.getString(cursor.getColumnIndexOrThrow(column[0]));
        } finally {
            cursor.close();
        }
    }

    private static void setDrawable(Context context, TextView tv, int res, boolean left) {
        Drawable d = context.getResources().getDrawable(res);
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's own
        // minimum size; the call sets one side and clears the other three.
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        if (left) {
            tv.setCompoundDrawables(d, null, null, null);
        } else {
            tv.setCompoundDrawables(null, null, d, null);
        }
    }

    public static void setDrowableLeft(Context context, TextView tv, int res) {
        setDrawable(context, tv, res, true);
    }

    public static void setDrowableRight(Context context, TextView tv, int res) {
        setDrawable(context, tv, res, false);
    }

    public static void setDrowableNull(TextView tv) {
        tv.setCompoundDrawables(null, null, null, null);
    }

    /** A white card with rounded corners (radius dp) and an elevation shadow (elevation dp). */
    public static void setShadow(Context context, View view, int elevation, int radius) {
        // Both white variants do the same; sizes are taken in dp, e.g. radius 4 on a screen of
        // density 2 gives 8 px.
        shadow(context, view, elevation, radius, 0xFFFFFFFF);
    }

    public static void setShadow2(Context context, View view, int elevation, int radius) {
        shadow(context, view, elevation, radius, 0xFFFFFFFF);
    }

    /** The same card, in the translucent dark of a toast. */
    public static void setShadow4(Context context, View view, int elevation, int radius) {
        shadow(context, view, elevation, radius, 0xCC000000);
    }

    private static void shadow(Context context, View view, int elevation, int radius, int color) {
        if (view == null) return;
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(dip2px(context, radius));
        view.setBackground(bg);
        // The new background replaces any earlier one and gives the elevation an outline to cast
        // its shadow from.
        view.setElevation(dip2px(context, elevation));
    }

}
