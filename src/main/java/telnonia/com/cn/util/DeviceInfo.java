/*
 * Reads device, app and network facts from Android system services and returns them as strings or
 * ints for request parameters and logging. The addParams and addMapParams overloads bundle nine
 * values under fixed keys; the Context-free overloads get their context from getAppContext.
 * Latitude and longitude are read from the private "search" SharedPreferences file written by the
 * save methods, falling back to the LAT and LON constants until something is saved. getDeviceInfo
 * joins a different set of fields with '|'.
 */
package telnonia.com.cn.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;

import telnonia.com.cn.base.PrintApplication;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.conn.util.InetAddressUtils;
import org.apache.http.message.BasicNameValuePair;

public class DeviceInfo {

	private static final String CHANNEL_ID = "telnonia1234567890";

	// 无网络连接
	public static final int NETWORN_NONE = 0;
	// wifi连接
	public static final int NETWORN_WIFI = 1;
	// 手机网络连接
	public static final int NETWORN_MOBILE = 2;

	private static WifiManager wm = null; // 管理WIFI

	/**
	 * This is what getCurrNetIP returns when no address qualifies or listing the interfaces
	 * throws.
	 */
	private static final String COMMON_IP = "";

	/**
	 * These are the fallbacks that getLocationLat and getLocationLon return until a value has been
	 * saved.
	 */
	private static final String LAT = "22.532588958740234";
	private static final String LON = "114.04673767089844";

	/**
	 * Supplies the context used by the Context-free addParams and addMapParams overloads.
	 */
	public static Context getAppContext() {
		return PrintApplication.getInstance();
	}

	/**
	 * 获取当前客户端Android版本
	 */
	public static String getAndroidVer() {

		// No separator is added: release 9 gives "Android9".
		return "Android" + Build.VERSION.RELEASE;
	}

	/**
	 * 获取版本号
	 * 
	 * @return 当前应用的版本号
	 */
	public static String getAppVer(Context context) {
		StringBuffer version_detail = new StringBuffer();
		// Used when the package lookup throws, giving "V2.0.0"; otherwise versionName 1.3 gives
		// "V1.3".
		String version = "2.0.0";
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			version = info.versionName;
		} catch (Exception e) {
		}
		version_detail.append("V").append(version);
		return version_detail.toString();
	}

	/**
	 * 
	 * 功能描述：取得IMEI
	 * 
	 * @param context
	 * @return String
	 */
	public static String getIMEI(Context context) {
		// 取得imei
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = telephonyManager.getDeviceId();
		return imei;
	}

	/**
	 * <b>功能描述：获取渠道ID <b>
	 * 
	 * @return
	 */
	public static String getChannelId() {
		return CHANNEL_ID;
	}

	/**
	 * 
	 * 功能描述：取得当前手机时间
	 * 
	 * @return String
	 */
	public static String getCurrDate() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日  HH:mm:ss");
		// java.sql.Date is the imported type here; it extends java.util.Date, so the formatter
		// accepts it.
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String dateText = formatter.format(curDate);

		return dateText;
	}

	/**
	 * 
	 * 功能描述：获取当前手机所在网络的网络IP
	 * 
	 * @return String
	 */
	public static String getCurrNetIP() {
		String mIpAddress = COMMON_IP;
		try {
			// Walks the interfaces and their addresses in enumeration order and returns the first
			// non-loopback IPv4 address. With several interfaces up, the result therefore depends
			// on that order. A SocketException is swallowed and falls through to COMMON_IP.
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& InetAddressUtils.isIPv4Address(inetAddress
									.getHostAddress())) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {

		}
		return mIpAddress;
	}

	/**
	 * <b>功能描述：获取手机MAC地址 <b>
	 * 
	 * @return MAC地址
	 */
	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	public static String getAndroidId(Context context) {
		String Android_Id = Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Turns a missing ID into "" so callers never receive null from this method.
		return Android_Id == null ? "" : Android_Id;
	}

	/**
	 * <b>功能描述：打印设备信息 <b>
	 */

	public static void getData(Context context) {
		// One catch covers every getter, so an exception from any of them prints its trace and the
		// whole line is skipped.
		try {
			System.out.println("++++++++getAndroidVer="
					+ getAndroidVer() + "   getAppVer=" + getAppVer(context) + "  getIMEI= "
					+ getIMEI(context) + "     getCurrDate=" + getCurrDate()
					+ "  getCurrNetIP=" + getCurrNetIP() + " getMacAddress= "
					+ getMacAddress(context) + "  getAndroidId="
					+ getAndroidId(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * <b>功能描述：保存当前位置纬度 <b>
	 * 
	 * @param lat
	 */
	public static void saveLocationLat(String lat, Context context) {
		// Both coordinates share the "search" file under the keys "lat" and "lon". commit writes
		// synchronously.
		SharedPreferences search = context.getSharedPreferences("search", Context.MODE_PRIVATE);
		search.edit().putString("lat", lat).commit();
	}

	/**
	 * <b>功能描述：保存当前位置经度 <b>
	 * 
	 * @param lon
	 */
	public static void saveLocationLon(String lon, Context context) {
		SharedPreferences search = context.getSharedPreferences("search", Context.MODE_PRIVATE);
		search.edit().putString("lon", lon).commit();
	}

	/**
	 * <b>功能描述：获取当前位置纬度 <b>
	 * 
	 * @return
	 */
	public static String getLocationLat(Context context) {
		// Returns the last value passed to saveLocationLat, or LAT if none was saved.
		String lat = LAT;
		SharedPreferences search = context.getSharedPreferences("search", Context.MODE_PRIVATE);
		lat = search.getString("lat", LAT);
		return lat;
	}

	/**
	 * <b>功能描述：获取当前位置经度 <b>
	 * 
	 * @return
	 */
	public static String getLocationLon(Context context) {
		// Returns the last value passed to saveLocationLon, or LON if none was saved.
		String lon = LON;
		SharedPreferences search = context.getSharedPreferences("search", Context.MODE_PRIVATE);
		lon = search.getString("lon", LON);
		return lon;
	}

	/**
	 * 
	 * <b>description：System公共请求参数 <b>
	 * 
	 * @param params
	 */

	public static void addParams(List<NameValuePair> params, Context context) {
		// Pairs are appended without checking for existing names, so calling this twice on one
		// list yields duplicates. The map variant replaces entries instead.
		params.add(new BasicNameValuePair("param.ip", getCurrNetIP()));
		params.add(new BasicNameValuePair("mobileClient.os", getAndroidVer()));
		params.add(new BasicNameValuePair("mobileClient.appVer",
				getAppVer(context)));
		params.add(new BasicNameValuePair("mobileClient.androidId",
				getAndroidId(context)));
		params.add(new BasicNameValuePair("mobileClient.imei",
				getIMEI(context)));
		params.add(new BasicNameValuePair("mobileClient.channelId",
				getChannelId()));
		params.add(new BasicNameValuePair("mobileClient.MAC",
				getMacAddress(context)));
		params.add(new BasicNameValuePair("mobileClient.lat",
				getLocationLat(context)));
		params.add(new BasicNameValuePair("mobileClient.lon",
				getLocationLon(context)));
	}

	/**
	 * 
	 * <b>description：System公共请求参数 <b>
	 * 
	 * @param params
	 */

	public static void addMapParams(Map<String, String> params, Context context) {
		// Uses the same nine keys as addParams; entries already in the map under these keys are
		// overwritten.
		params.put("param.ip", getCurrNetIP());
		params.put("mobileClient.os", getAndroidVer());
		params.put("mobileClient.appVer", getAppVer(context));
		params.put("mobileClient.androidId", getAndroidId(context));
		params.put("mobileClient.imei", getIMEI(context));
		params.put("mobileClient.channelId", getChannelId());
		params.put("mobileClient.MAC", getMacAddress(context));
		params.put("mobileClient.lat", getLocationLat(context));
		params.put("mobileClient.lon", getLocationLon(context));
	}

	/**
	 * 获取手机品牌
	 * 
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static String getPhoneBrand() {
		// The prefix and brand are joined with no separator: brand X and model Y give "36cnX Y".
		String mBrand = "36cn";
		String brand = android.os.Build.BRAND;
		String model = android.os.Build.MODEL;

		mBrand += brand + " " + model;

		if ((mBrand == null) || ((mBrand != null) && (mBrand.equals("")))) {
			mBrand = "Android";
		}

		return mBrand;
	}

	/**
	 * 获取手机屏幕宽度
	 * 
	 * @return int
	 */
	/** Version code of the installed app (0 when it cannot be read). */
	public static int getAppVerCode(Context context) {
		try {
			// Any exception yields 0, whereas getVersionCode defaults to 1 and catches only
			// NameNotFoundException, so the two differ on failure.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	public static int dipToPx(Context context, float dip) {
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3 dip at
		// density 1.5 gives 4.5 + 0.5 = 5 px rather than 4.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getDisplayW(Activity context) {
		Display display = context.getWindowManager().getDefaultDisplay();

		return display.getWidth();
	}

	/**
	 * <b>功能描述：获取手机相关信息 android|安卓版本|手机型号|手机分辨率|时区|语言|enurse|版本名|版本号|渠道ID
	 * <b>
	 * 
	 * @param context
	 * @return String
	 */
	public static String getDeviceInfo(Context context) {
		// Produces ten '|'-separated fields in a fixed order, so consumers split by position. When
		// the context is not an Activity, the resolution field becomes the text "null", because
		// StringBuffer appends a null String that way. A failed version lookup gives an empty name
		// and code 1.
		StringBuffer deviceInfo = new StringBuffer();
		deviceInfo.append("android").append("|");
		deviceInfo.append(getAndroidVer()).append("|");
		deviceInfo.append(Build.MODEL).append("|");
		deviceInfo.append(getDeviceResolutionRatio(context)).append("|");
		deviceInfo.append(TimeZone.getDefault().getID()).append("|");
		deviceInfo.append(Locale.getDefault().getLanguage()).append("|");
		deviceInfo.append("enurse").append("|");
		deviceInfo.append(getVerName(context)).append("|");
		deviceInfo.append(getVersionCode(context)).append("|");
		deviceInfo.append(getChannelId());
		return deviceInfo.toString();

	}

	/**
	 * <b>功能描述：获取当前屏幕宽度 <b>
	 * 
	 * @param activity
	 * @return int
	 */
	public static int getScreenWidth(Activity activity) {
		// Fills a fresh DisplayMetrics from the default display, then reads only its width.
		DisplayMetrics dm = new DisplayMetrics();

		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * 
	 * <b>description：获取当前App的版本名 <b>
	 * 
	 * @param app
	 * @return
	 */
	public static String getVerName(Context app) {
		// Gives an empty string on failure, while getAppVer falls back to "V2.0.0".
		String verName = "";
		try {
			verName = app.getPackageManager().getPackageInfo(
					app.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return verName;
	}

	/**
	 * 
	 * <b>description：获取当前app的版本号 <b>
	 * 
	 * @param app
	 * @return
	 */
	public static int getVersionCode(Context app) {
		// The default 1 survives only when NameNotFoundException is thrown; other exceptions
		// propagate.
		int verCode = 1;
		try {
			verCode = app.getPackageManager().getPackageInfo(
					app.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}
		return verCode;
	}

	/**
	 * 功能描述：获取SIM卡iccid
	 * 
	 * @return iccid
	 */
	public static String getMobileICCID(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns whatever TelephonyManager reports, with no null handling, unlike getAndroidId.
		return tm.getSimSerialNumber();
	}

	/**
	 * @功能描述：获取SIM卡IMSI
	 * @return IMSI
	 */
	public static String getMobileIMSI(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSubscriberId();
	}

	// 返回 宽*高，非Activity时返回null
	public static String getDeviceResolutionRatio(Context context) {
		String resolutionRatio = null;
		DisplayMetrics displayMetrics = new DisplayMetrics();
		if (context instanceof Activity) {
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(displayMetrics);
			// Width comes first, so a 1080 by 1920 display gives "1080*1920".
			resolutionRatio = new StringBuilder()
					.append(displayMetrics.widthPixels).append("*")
					.append(displayMetrics.heightPixels).toString();
		}
		return resolutionRatio;
	}

	/**
	 * 
	 * 功能描述：获取网络状态
	 * 
	 * @param context
	 * @return 网络状态
	 */
	public static int getNetworkState(Context context) {
		// The result is always one of the three NETWORN_ constants.
		int m_netState = NETWORN_NONE;

		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi is checked first, so a device with both Wi-Fi and mobile data reports
		// NETWORN_WIFI; CONNECTING counts as connected. A device without a Wi-Fi or mobile network
		// returns null info here, which counts as not connected.
		NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State wifi = wifiInfo == null ? null : wifiInfo.getState();
		if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
			m_netState = NETWORN_WIFI;
		} else {
			NetworkInfo mobileInfo = connManager.getNetworkInfo(
					ConnectivityManager.TYPE_MOBILE);
			NetworkInfo.State mobile = mobileInfo == null ? null : mobileInfo.getState();
			if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
				m_netState = NETWORN_MOBILE;
			} else {
				m_netState = NETWORN_NONE;
			}
		}
		return m_netState;
	}

	/**
	 * 
	 * 功能描述：网络可用
	 * 
	 * @param context
	 * @return 返回网络状态
	 */
	public static boolean isNetworkConnected(Context context) {
		// A null context gives false instead of throwing. Otherwise the result is isAvailable() of
		// the active network, and having no active network also gives false.
		boolean isConnected = false;
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				isConnected = mNetworkInfo.isAvailable();
			}
		}
		return isConnected;
	}

	/**
	 * Adds the same nine pairs as addParams(List, Context), for callers that have no context of
	 * their own.
	 */
	public static void addParams(List<NameValuePair> params) {
		Context context = DeviceInfo.getAppContext();
		params.add(new BasicNameValuePair("param.ip", DeviceInfo.getCurrNetIP()));
		params.add(new BasicNameValuePair("mobileClient.os", DeviceInfo.getAndroidVer()));
		params.add(new BasicNameValuePair("mobileClient.appVer",
				DeviceInfo.getAppVer(context)));
		params.add(new BasicNameValuePair("mobileClient.androidId",
				DeviceInfo.getAndroidId(context)));
		params.add(new BasicNameValuePair("mobileClient.imei",
				DeviceInfo.getIMEI(context)));
		params.add(new BasicNameValuePair("mobileClient.channelId",
				DeviceInfo.getChannelId()));
		params.add(new BasicNameValuePair("mobileClient.MAC",
				DeviceInfo.getMacAddress(context)));
		params.add(new BasicNameValuePair("mobileClient.lat",
				DeviceInfo.getLocationLat(context)));
		params.add(new BasicNameValuePair("mobileClient.lon",
				DeviceInfo.getLocationLon(context)));
	}

	/**
	 * Map form of the overload above; existing entries under these keys are replaced.
	 */
	public static void addMapParams(Map<String, String> params) {
		Context context = DeviceInfo.getAppContext();
		params.put("param.ip", DeviceInfo.getCurrNetIP());
		params.put("mobileClient.os", DeviceInfo.getAndroidVer());
		params.put("mobileClient.appVer",
				DeviceInfo.getAppVer(context));
		params.put("mobileClient.androidId",
				DeviceInfo.getAndroidId(context));
		params.put("mobileClient.imei",
				DeviceInfo.getIMEI(context));
		params.put("mobileClient.channelId",
				DeviceInfo.getChannelId());
		params.put("mobileClient.MAC",
				DeviceInfo.getMacAddress(context));
		params.put("mobileClient.lat",
				DeviceInfo.getLocationLat(context));
		params.put("mobileClient.lon",
				DeviceInfo.getLocationLon(context));
	}
}
