/*
 * Keeps each piece of the profile as a string under its own key in the private "config"
 * preferences file, plus int and boolean flags for login state, the guide and the push-token
 * upload. Every getter returns "" or its stated default when nothing was saved. Saves go through
 * apply(), which updates the in-memory copy at once and writes to disk in the background, so a get
 * right after a save already sees the new value. clearLogin wipes the file except the device
 * token. The other methods are stateless helpers for page counts, labels, distances and server
 * time strings, two of which forward to the utils package's ConfigUtils.
 */
package telnonia.com.cn.config;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.gsm.SmsMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The older version's stored login and profile of the nurse or doctor (one SharedPreferences
 * file), and small formatting helpers of its lists.
 */
public class ConfigUtils {
    private static final String FILE = "config";
    /** Rows per page of the older version's lists. */
    private static final int PAGE_SIZE = 10;

    /**
     * Every accessor goes through here; the Context only locates the file, so any Context of the
     * app reads the same values.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void SaveCanOrder(Context context, String value) {
        sp(context).edit().putString("CanOrder", value).apply();
    }

    public static String getCanOrder(Context context) {
        return sp(context).getString("CanOrder", "");
    }

    public static void SaveCustomerNum(Context context, String value) {
        sp(context).edit().putString("CustomerNum", value).apply();
    }

    public static String getCustomerNum(Context context) {
        return sp(context).getString("CustomerNum", "");
    }

    public static void SaveEvaluation(Context context, String value) {
        sp(context).edit().putString("Evaluation", value).apply();
    }

    public static String getEvaluation(Context context) {
        return sp(context).getString("Evaluation", "");
    }

    public static void saveBalance(Context context, String value) {
        sp(context).edit().putString("Balance", value).apply();
    }

    public static String getBalance(Context context) {
        return sp(context).getString("Balance", "");
    }

    /**
     * Gende and Gender are separate keys: a value saved with saveGende is read only by getGende,
     * never by getGender.
     */
    public static void saveGende(Context context, String value) {
        sp(context).edit().putString("Gende", value).apply();
    }

    public static String getGende(Context context) {
        return sp(context).getString("Gende", "");
    }

    public static void saveGender(Context context, String value) {
        sp(context).edit().putString("Gender", value).apply();
    }

    public static String getGender(Context context) {
        return sp(context).getString("Gender", "");
    }

    public static void saveLoginage(Context context, String value) {
        sp(context).edit().putString("Loginage", value).apply();
    }

    public static String getLoginage(Context context) {
        return sp(context).getString("Loginage", "");
    }

    public static void saveLoginemail(Context context, String value) {
        sp(context).edit().putString("Loginemail", value).apply();
    }

    public static void saveName(Context context, String value) {
        sp(context).edit().putString("Name", value).apply();
    }

    public static String getName(Context context) {
        return sp(context).getString("Name", "");
    }

    public static void saveNativePlace(Context context, String value) {
        sp(context).edit().putString("NativePlace", value).apply();
    }

    public static String getNativePlace(Context context) {
        return sp(context).getString("NativePlace", "");
    }

    public static void saveNurId(Context context, String value) {
        sp(context).edit().putString("NurId", value).apply();
    }

    public static String getNurId(Context context) {
        return sp(context).getString("NurId", "");
    }

    public static void savePortraiturl(Context context, String value) {
        sp(context).edit().putString("Portraiturl", value).apply();
    }

    public static String getPortraiturl(Context context) {
        return sp(context).getString("Portraiturl", "");
    }

    public static void savePrice(Context context, String value) {
        sp(context).edit().putString("Price", value).apply();
    }

    public static String getPrice(Context context) {
        return sp(context).getString("Price", "");
    }

    public static void saveRanking(Context context, String value) {
        sp(context).edit().putString("Ranking", value).apply();
    }

    public static String getRanking(Context context) {
        return sp(context).getString("Ranking", "");
    }

    public static void saveServiceCount(Context context, String value) {
        sp(context).edit().putString("ServiceCount", value).apply();
    }

    public static String getServiceCount(Context context) {
        return sp(context).getString("ServiceCount", "");
    }

    public static void saveSkilled(Context context, String value) {
        sp(context).edit().putString("Skilled", value).apply();
    }

    public static String getSkilled(Context context) {
        return sp(context).getString("Skilled", "");
    }

    public static void saveState(Context context, String value) {
        sp(context).edit().putString("State", value).apply();
    }

    /**
     * The value is stored under UserAdress, the same key that getUserAdressDetail reads back.
     */
    public static void saveUserAdress(Context context, String value) {
        sp(context).edit().putString("UserAdress", value).apply();
    }

    public static String getUserAdressDetail(Context context) {
        return sp(context).getString("UserAdress", "");
    }

    public static void saveUserCityId(Context context, String value) {
        sp(context).edit().putString("UserCityId", value).apply();
    }

    public static void saveUserIntrodution(Context context, String value) {
        sp(context).edit().putString("UserIntrodution", value).apply();
    }

    public static String getUserIntrodution(Context context) {
        return sp(context).getString("UserIntrodution", "");
    }

    public static void saveUserPhone(Context context, String value) {
        sp(context).edit().putString("UserPhone", value).apply();
    }

    public static String getUserPhone(Context context) {
        return sp(context).getString("UserPhone", "");
    }

    public static void saveUserLatitude(Context context, String value) {
        sp(context).edit().putString("UserLatitude", value).apply();
    }

    public static void saveUserLongitude(Context context, String value) {
        sp(context).edit().putString("UserLongitude", value).apply();
    }

    public static void saveUserProvinceId(Context context, String value) {
        sp(context).edit().putString("UserProvinceId", value).apply();
    }

    public static void saveWorkage(Context context, String value) {
        sp(context).edit().putString("Workage", value).apply();
    }

    public static String getWorkage(Context context) {
        return sp(context).getString("Workage", "");
    }

    public static void savePrivateSchedule(Context context, String value) {
        sp(context).edit().putString("PrivateSchedule", value).apply();
    }

    public static void saveWorkSchedule(Context context, String value) {
        sp(context).edit().putString("WorkSchedule", value).apply();
    }

    public static void saveDevice_tokens(Context context, String value) {
        sp(context).edit().putString("Device_tokens", value).apply();
    }

    public static String getDevice_tokens(Context context) {
        return sp(context).getString("Device_tokens", "");
    }

    /** The logged-in account's id, as stored by saveNurId at login ("" when logged out). */
    public static String getUserId(Context context) {
        return getNurId(context);
    }

    /**
     * Alias of getUserIntrodution that reads the same UserIntrodution key.
     */
    public static String getUserIntrofution(Context context) {
        return getUserIntrodution(context);
    }

    public static void saveLoginStatus(Context context, int status) {
        sp(context).edit().putInt("LoginStatus", status).apply();
    }

    /** 1 when logged in. */
    public static int getLoginStatus(Context context) {
        // Defaults to 0 when never saved, so a fresh install counts as logged out.
        return sp(context).getInt("LoginStatus", 0);
    }

    public static void saveGuide(Context context, boolean show) {
        sp(context).edit().putBoolean("Guide", show).apply();
    }

    public static boolean getGuide(Context context) {
        // Defaults to true, so the guide shows until saveGuide(false) is stored; clearLogin
        // removes the key, which makes it true again.
        return sp(context).getBoolean("Guide", true);
    }

    /** Records how the push token was sent: 2 once it has been added on the server. */
    public static void saveAddTokenId(Context context, int state) {
        sp(context).edit().putInt("AddTokenId", state).apply();
    }

    /** True while the push token still has to be sent to the server. */
    public static boolean isNeedAddToken(Context context) {
        // A value that was never saved reads as 0, so a fresh install or a cleared file asks for
        // the token to be sent again; any stored value other than 2 does the same.
        return sp(context).getInt("AddTokenId", 0) != 2;
    }

    /** Forgets the login and the profile. */
    public static void clearLogin(Context context) {
        String token = getDevice_tokens(context);
        // Editor.clear() takes effect before the puts of the same edit whatever their order, so
        // the token written back survives. Every other key returns to its default, including
        // LoginStatus, Guide and AddTokenId.
        sp(context).edit().clear().putString("Device_tokens", token).apply();
    }

    public static boolean isEmpty(String s) {
        // Whitespace-only text and the literal "null" both count as empty. " null" does not,
        // because the comparison with "null" uses the untrimmed string.
        return s == null || s.trim().length() == 0 || "null".equals(s);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both give false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getCodeFromMessage(SmsMessage[] messages) {
        // The name is fully qualified because the delegate has this class's simple name in another
        // package.
        return telnonia.com.cn.utils.ConfigUtils.getCodeFromMessage(messages);
    }

    public static SmsMessage[] getMessagesFromIntent(Intent intent) {
        return telnonia.com.cn.utils.ConfigUtils.getMessagesFromIntent(intent);
    }

    /** Number of pages for the server's row count. */
    public static int getMaxPageIndex(String count) {
        try {
            // This is ceiling division by PAGE_SIZE: "25" gives (25+9)/10 = 3, "20" gives 2, "0"
            // gives 0 and "-5" gives 4/10 = 0. Null or non-numeric text throws inside the try and
            // yields 0.
            int rows = Integer.parseInt(count.trim());
            return (rows + PAGE_SIZE - 1) / PAGE_SIZE;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getSex(int sex) {
        // Any code other than 1 or 2, including 0, gives 未知.
        return sex == 1 ? "男" : sex == 2 ? "女" : "未知";
    }

    /** Label of an income record's type. */
    public static String getPaysate(int type) {
        // Unlisted types, including 0, fall back to 其他.
        switch (type) {
            case 1:
                return "服务收入";
            case 2:
                return "提现";
            case 3:
                return "退款";
            default:
                return "其他";
        }
    }

    /** Distance in metres (as text) in m or km. */
    public static String getStringDistance(String distance) {
        try {
            double d = Double.parseDouble(distance);
            // Below 1000 the int cast truncates, so "850.7" gives "850m". From 1000 up one decimal
            // is kept, so "1500" gives "1.5km", using the default locale's decimal mark. Null or
            // unparsable text is caught and gives "".
            return d < 1000 ? ((int) d) + "m" : String.format("%.1fkm", d / 1000);
        } catch (Exception e) {
            return "";
        }
    }

    private static String format(String time, String pattern) {
        // Empty, blank or "null" input gives "" before any parsing.
        if (isEmpty(time)) return "";
        Date date;
        try {
            // Pure digits, or text with a /Date( wrapper, are read as epoch milliseconds from the
            // digits alone, cut to the first 13. For example, "/Date(1234567890123+0800)/" has
            // digits 12345678901230800, of which 1234567890123 is used. A minus sign is lost along
            // with the other non-digits.
            String digits = time.replaceAll("[^0-9]", "");
            if (time.trim().matches("\\d+") || time.contains("/Date(")) {
                date = new Date(Long.parseLong(digits.length() > 13 ? digits.substring(0, 13) : digits));
            } else {
                // Otherwise every T becomes a space and the text is parsed as yyyy-MM-dd HH:mm:ss
                // in the default time zone. DateFormat.parse(String) ignores text after the match,
                // so a fractional-seconds tail is skipped. A date with no time part fails to
                // parse.
                date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time.replace('T', ' '));
            }
        } catch (Exception e) {
            // Any parse failure returns the input unchanged, so the raw text is shown rather than
            // an empty field.
            return time;
        }
        // A new SimpleDateFormat is made on each call, so no formatter is shared between threads;
        // the output uses the default time zone.
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * The three wrappers differ only in the output pattern; all share format's input rules and
     * fallbacks.
     */
    public static String getDateFromtimeNoYearTime(String time) {
        return format(time, "MM-dd HH:mm");
    }

    public static String getDateFromtimeNodayTime(String time) {
        return format(time, "yyyy-MM-dd");
    }

    public static String getDateFromtimeWithOutSS(String time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }
}
