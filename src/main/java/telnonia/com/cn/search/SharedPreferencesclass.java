/*
 * Stores the app's settings and login data as key/value pairs in one private preferences file
 * named "search", which it always opens through the application instance. Writes happen by
 * constructing the class with an integer flag and a string. The switch maps the flag to one
 * preference key, converts the string to that key's stored type, and commits it. Static getters
 * read the same keys back with fixed defaults. A second group of helpers nests string values
 * inside JSON objects stored under the "state", "uInf" and "other" keys. Writers and readers agree
 * only through key strings, so a key must be spelled identically on both sides.
 */
package telnonia.com.cn.search;

import android.content.Context;
import android.content.SharedPreferences;

import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.bean.PeihuServiceFee;
import telnonia.com.cn.bean.PeihuType;
import telnonia.com.cn.util.GsonUtil;
import telnonia.com.cn.util.L;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Has no instance fields: every read and write goes straight to the preferences file, so values
 * are shared by all callers and persist across process restarts.
 */
public class SharedPreferencesclass {


	/**
	 * Every method here uses this instead of its own Context argument, so the Context parameters
	 * throughout the class are never used, and a null Context passed by a caller changes nothing.
	 */
	private static Context getAppContext() {
		return DoctorApplication.getInstance();
	}

	// ** 是否通过微信,qzone,新浪微博 方式登录 */
	private static final int WX_QZONE_SINA = 33;
	/**
	 * Each int constant in these blocks is a flag value the constructors switch on, and each KEY_
	 * string is the preference key that flag writes. All flags must be distinct, because duplicate
	 * case labels would not compile.
	 */
	private static final String KEY_LOGIN_MODE = "isWeiboOrqq";// ** 是否通过微信,qzone,新浪微博方式登录 */

	// ** 微信的登录参数 */
	private static final int WX_LOGIN_CODE = 49;
	/**
	 * The WeChat flags run consecutively from 49 to 53. The literal case labels 6 to 21, 27 to 32
	 * and 35 to 46 in the constructors share the same number space, so a new flag must avoid all
	 * of them.
	 */
	private static final int WX_LOGIN_ACCESS_TOKEN = 50;
	private static final int WX_LOGIN_OPENID = 51;
	private static final int WX_LOGIN_EXPIRES_IN = 52;
	private static final int WX_LOGIN_REFRESH_TOKEN = 53;
	private static final String KEY_WX_LOGIN_CODE = "code";// 微信登录的code
	private static final String KEY_WX_LOGIN_ACCESS_TOKEN = "wx_access_token";// 微信登录的access_token
	private static final String KEY_WX_LOGIN_OPENID = "wx_openid";// 微信登录的openid
	/**
	 * The expiry is kept exactly as the caller's string and is never parsed, so getWXExpiresin
	 * returns the same text, and any time arithmetic is left to the caller.
	 */
	private static final String KEY_WX_LOGIN_EXPIRES_IN = "wx_expires_in";// 微信登录的到期时间

	private static final String KEY_WX_LOGIN_REFRESH_TOKEN = "wx_refresh_token";// 微信登录的刷新token

	// ** 登录入口标识
	private static final int LOGIN_ENTRY = 22;
	/**
	 * Written by flag 22 and read by getLoginEntry, which returns "0" when nothing was stored.
	 */
	private static final String KEY_LOGIN_ENTRY = "loginEntry";
	// ** 简历照片标识
	private static final int PHOTO_FLAG = 34;
	private static final String KEY_PHOTO_FLAG = "photoFlag";
	// /** 行业名称 */
	private static final int HANGYE_STR = 25;
	private static final String KEY_HANGYE_STR = "searchHangye";
	// /** 职位名称 */
	private static final int ZHIWEI_STR = 26;
	private static final String KEY_ZHIWEI_STR = "searchZhiwei";

	// /** 行业名称的 标识 */
	private static final int HANGYE_TAG = 23;
	private static final String KEY_HANGYE_TAG = "website_tag";
	// /** 职位名称的 标识 */
	private static final int ZHIWEI_TAG = 24;
	private static final String KEY_ZHIWEI_TAG = "jobId_tag";

	// **医生id */
	private static final int DOCTOR_ID = 38;
	private static final String KEY_DOCTOR_ID = "doctorId";
	/**
	 * Written as a boolean by flag 19 in both constructors (the two-argument one spells the same
	 * literal), and read by getAutoLoginFlag.
	 */
	private static final String KEY_AUTO_LOGIN = "auto_login";// 是否自动登录
	private static final String KEY_FORUM_USER_ID = "forumUserId";// 论坛的用户ID

	private static final String KEY_USER_ID = "userID";// 用户ID
	/**
	 * The location flags occupy -5, -4, -3 and 0, beside the search flags -2 and -1. Every
	 * location value is stored as a string, including the ids.
	 */
	private static final int PROVINCE_NAME = -5;
	private static final int PROVINCE_ID = -4;
	private static final int CITY_ID = 0;
	private static final int CITY_NAME = -3;
	private static final String KEY_PROVINCE_NAME = "provinceName";
	private static final String KEY_PROVINCE_ID = "provinceId";
	private static final String KEY_CITY_ID = "cityId";
	private static final String KEY_CITY_NAME = "city";

	private static final int SEARCH_FLAG = -2;// 参数标识符
	private static final String KEY_FLAG = "flag";
	private static final int SEARCH_KEYS = -1;// 关键字参数
	private static final String KEY_KEYWORD = "keyword";
	private static final int SEARCH_WEB = 1;// 行业参数
	private static final String KEY_WEBSITE = "website";
	private static final int SEARCH_JOB = 2;// 工作职位
	private static final String KEY_JOB_ID = "jobId";
	private static final int SEARCH_CHECKTIME = 3;// 审查时间
	private static final String KEY_CHECKTIME = "checktime";
	private static final int SEARCH_EDUCATION = 4;// 教育条件
	private static final String KEY_EDUCATION = "education";
	private static final int SEARCH_AREA = 5;// 检索区域
	private static final String KEY_AREA = "area";

	/**
	 * Performs one write and keeps no state, so creating the object is only a way to run the
	 * switch. The context argument is not used. A flag with no matching case writes nothing. Each
	 * case calls commit, which writes synchronously, so the value is on disk before the
	 * constructor returns.
	 */
	public SharedPreferencesclass(int flag, String userinfo, Context context) {
		SharedPreferences search = getAppContext().getSharedPreferences(
				"search", Context.MODE_PRIVATE);
		SharedPreferences.Editor searchinfo = search.edit();
		switch (flag) {
		case SEARCH_FLAG:
			searchinfo.putString(KEY_FLAG, userinfo).commit();
			break;
		case SEARCH_KEYS:
			searchinfo.putString(KEY_KEYWORD, userinfo).commit();
			break;
		case SEARCH_WEB:
			searchinfo.putString(KEY_WEBSITE, userinfo).commit();
			break;
		case SEARCH_JOB:
			searchinfo.putString(KEY_JOB_ID, userinfo).commit();
			break;
		case SEARCH_CHECKTIME:
			searchinfo.putString(KEY_CHECKTIME, userinfo).commit();
			break;
		case SEARCH_EDUCATION:
			searchinfo.putString(KEY_EDUCATION, userinfo).commit();
			break;
		case SEARCH_AREA:
			searchinfo.putString(KEY_AREA, userinfo).commit();
			break;
		case PROVINCE_NAME:
			searchinfo.putString(KEY_PROVINCE_NAME, userinfo).commit();
			break;

		case PROVINCE_ID:
			searchinfo.putString(KEY_PROVINCE_ID, userinfo).commit();
			break;

		case CITY_ID:
			searchinfo.putString(KEY_CITY_ID, userinfo).commit();
			break;

		case CITY_NAME:
			searchinfo.putString(KEY_CITY_NAME, userinfo).commit();
			break;
		// Boolean.valueOf gives true only for "true" in any letter case. "1", "yes", "" and null
		// all store false.
		case 6:
			searchinfo.putBoolean("remember_password",
					Boolean.valueOf(userinfo)).commit();
			break;
		case 7:
			searchinfo.putString("count", userinfo).commit();
			break;
		case 8:
			searchinfo.putString("password", userinfo).commit();// 密码
			break;
		case 9:
			searchinfo.putString("webstitekey", userinfo).commit();
			break;
		case 10:
			searchinfo.putString("webstite", userinfo).commit();
			break;
		case 11:
			searchinfo.putString(KEY_USER_ID, userinfo).commit();// 用户id
			break;
		case 12:
			searchinfo.putString("perName", userinfo).commit();
			break;
		case 13:
			searchinfo.putString("result", userinfo).commit();
			break;
		case 14:
			searchinfo.putString("resId", userinfo).commit();
			break;
		// This constructor stores flag 15 under "clear_db_34". The two-argument constructor stores
		// the same flag under "clearDB_33", so the two write separate entries.
		case 15:
			searchinfo.putBoolean("clear_db_34",
					Boolean.valueOf(userinfo).booleanValue()).commit();
			break;
		// Integer.parseInt throws NumberFormatException for null, "" or text such as "abc". The
		// exception leaves the constructor and nothing is written. For example, "5" stores the int
		// 5.
		case 16:
			searchinfo.putInt("exists_letter", Integer.parseInt(userinfo))
				.commit();
			break;
		case 17:
			searchinfo.putInt("beseen_count", Integer.parseInt(userinfo))
				.commit();
			break;
		case 18:
			searchinfo.putBoolean("receive_push_info", Boolean.valueOf(userinfo))
					.commit();
			break;
		case 19:// 是否自动登录
			searchinfo
					.putBoolean(KEY_AUTO_LOGIN, Boolean.valueOf(userinfo))
					.commit();
			break;
		case 20:
			// Integer.valueOf boxes the parsed number, which is then unboxed for putInt, so it
			// fails on bad text just as parseInt does.
			searchinfo.putInt("apply_count", Integer.valueOf(userinfo))
				.commit();
			break;
		case 21:
			searchinfo.putInt("favouriate_count", Integer.valueOf(userinfo))
				.commit();
			break;
		case LOGIN_ENTRY:
			searchinfo.putString(KEY_LOGIN_ENTRY, userinfo).commit();
			break;
		case HANGYE_TAG:
			searchinfo.putString(KEY_HANGYE_TAG, userinfo).commit();
			break;
		case ZHIWEI_TAG:
			searchinfo.putString(KEY_ZHIWEI_TAG, userinfo).commit();
			break;
		case HANGYE_STR:
			searchinfo.putString(KEY_HANGYE_STR, userinfo).commit();
			break;
		case ZHIWEI_STR:
			searchinfo.putString(KEY_ZHIWEI_STR, userinfo).commit();
			break;
		case 27:
			searchinfo.putString("mobilephone", userinfo).commit();
			break;
		case 28:
			searchinfo.putString("relationPhone", userinfo).commit();
			break;
		case 29:
			searchinfo.putString("imNum", userinfo).commit();
			break;
		case 30:
			searchinfo.putInt("expect_jobId", Integer.valueOf(userinfo))
				.commit();
			break;
		case 31:
			searchinfo.putBoolean("installVer_21",
					Boolean.valueOf(userinfo).booleanValue()).commit();
			break;
		case 32:
			searchinfo.putString("photourl", userinfo).commit();
			break;
		// The mode arrives as text and is stored as an int, so "1" becomes 1. getloginMode returns
		// 2 when this flag was never written.
		case WX_QZONE_SINA:
			searchinfo.putInt(KEY_LOGIN_MODE, Integer.valueOf(userinfo))
				.commit();
			break;
		case PHOTO_FLAG:
			searchinfo.putString(KEY_PHOTO_FLAG, userinfo).commit();
			break;
		case 35:
			searchinfo.putString("updateDate", userinfo).commit();
			break;
		case 36:
			searchinfo.putString("WeiboId", userinfo).commit();
			break;
		case 37:
			searchinfo.putString("first_login", userinfo).commit();
			break;
		case DOCTOR_ID:
			searchinfo.putString(KEY_DOCTOR_ID, userinfo).commit();
			break;
		case 39:
			searchinfo.putString("doctor_pic_uri", userinfo).commit();
			break;
		case 40:
			searchinfo.putString("newversion_doctor", userinfo).commit();
			break;
		case 41:
			searchinfo.putString(KEY_FORUM_USER_ID, userinfo).commit();
			break;
		case 42:
			searchinfo.putString("needUpdate", userinfo).commit();
			break;
		case 43:
			searchinfo.putString("savedPictureUri", userinfo).commit();
			break;
		case 44:
			searchinfo.putString("blockDetailUpdate", userinfo).commit();
			break;
		case 45:
			searchinfo.putString("device_tokens", userinfo).commit();
			break;
		case 46:
			// Flag 46 ignores userinfo and always stores the literal "2" under "addTokenId".
			searchinfo.putString("addTokenId", "2").commit();
			break;
		case WX_LOGIN_CODE:
			searchinfo.putString(KEY_WX_LOGIN_CODE, userinfo).commit();
			break;
		case WX_LOGIN_ACCESS_TOKEN:
			searchinfo.putString(KEY_WX_LOGIN_ACCESS_TOKEN, userinfo).commit();
			break;
		case WX_LOGIN_OPENID:
			searchinfo.putString(KEY_WX_LOGIN_OPENID, userinfo).commit();
			break;
		case WX_LOGIN_EXPIRES_IN:
			searchinfo.putString(KEY_WX_LOGIN_EXPIRES_IN, userinfo).commit();
			break;
		case WX_LOGIN_REFRESH_TOKEN:
			searchinfo.putString(KEY_WX_LOGIN_REFRESH_TOKEN, userinfo).commit();
			break;

		}

	}

	/**
	 * Uses the same flag-to-key mapping as the three-argument constructor and the same "search"
	 * file, so either constructor can feed the static getters. The case order differs, but that
	 * has no effect in a switch. Flag 15 is the one case that writes a different key.
	 */
	public SharedPreferencesclass(int flag, String userinfo) {

		SharedPreferences search = getAppContext().getSharedPreferences(
				"search", Context.MODE_PRIVATE);
		SharedPreferences.Editor searchinfo = search.edit();
		switch (flag) {
		case SEARCH_FLAG:
			searchinfo.putString(KEY_FLAG, userinfo).commit();
			break;
		case SEARCH_KEYS:
			searchinfo.putString(KEY_KEYWORD, userinfo).commit();
			break;
		case SEARCH_WEB:
			searchinfo.putString(KEY_WEBSITE, userinfo).commit();
			break;
		case SEARCH_JOB:
			searchinfo.putString(KEY_JOB_ID, userinfo).commit();
			break;
		case SEARCH_CHECKTIME:
			searchinfo.putString(KEY_CHECKTIME, userinfo).commit();
			break;
		case SEARCH_EDUCATION:
			searchinfo.putString(KEY_EDUCATION, userinfo).commit();
			break;
		case SEARCH_AREA:
			searchinfo.putString(KEY_AREA, userinfo).commit();
			break;
		case PROVINCE_NAME:
			searchinfo.putString(KEY_PROVINCE_NAME, userinfo).commit();
			break;
		case PROVINCE_ID:
			searchinfo.putString(KEY_PROVINCE_ID, userinfo).commit();
			break;
		case CITY_ID:
			searchinfo.putString(KEY_CITY_ID, userinfo).commit();
			break;
		case CITY_NAME:
			searchinfo.putString(KEY_CITY_NAME, userinfo).commit();
			break;
		case PHOTO_FLAG:
			searchinfo.putString(KEY_PHOTO_FLAG, userinfo).commit();
			break;
		case WX_QZONE_SINA:
			searchinfo.putInt(KEY_LOGIN_MODE, Integer.valueOf(userinfo))
				.commit();
			break;
		case HANGYE_TAG:
			searchinfo.putString(KEY_HANGYE_TAG, userinfo).commit();
			break;
		case ZHIWEI_TAG:
			searchinfo.putString(KEY_ZHIWEI_TAG, userinfo).commit();
			break;
		case HANGYE_STR:
			searchinfo.putString(KEY_HANGYE_STR, userinfo).commit();
			break;
		case ZHIWEI_STR:
			searchinfo.putString(KEY_ZHIWEI_STR, userinfo).commit();
			break;
		case LOGIN_ENTRY:
			searchinfo.putString(KEY_LOGIN_ENTRY, userinfo).commit();
			break;
		case 35:
			searchinfo.putString("updateDate", userinfo).commit();
			break;
		case 36:
			searchinfo.putString("WeiboId", userinfo).commit();
			break;
		case 37:
			searchinfo.putString("first_login", userinfo).commit();
			break;
		case DOCTOR_ID:
			searchinfo.putString(KEY_DOCTOR_ID, userinfo).commit();
			break;
		case 39:
			searchinfo.putString("doctor_pic_uri", userinfo).commit();
			break;
		case 40:
			searchinfo.putString("newversion_doctor", userinfo).commit();
			break;
		case 41:
			searchinfo.putString(KEY_FORUM_USER_ID, userinfo).commit();
			break;
		case 42:
			searchinfo.putString("needUpdate", userinfo).commit();
			break;
		case 43:
			searchinfo.putString("savedPictureUri", userinfo).commit();
			break;
		case 44:
			searchinfo.putString("blockDetailUpdate", userinfo).commit();
			break;
		case 45:
			searchinfo.putString("device_tokens", userinfo).commit();
			break;
		case 46:
			searchinfo.putString("addTokenId", "2").commit();
			break;
		case WX_LOGIN_CODE:
			searchinfo.putString(KEY_WX_LOGIN_CODE, userinfo).commit();
			break;
		case WX_LOGIN_ACCESS_TOKEN:
			searchinfo.putString(KEY_WX_LOGIN_ACCESS_TOKEN, userinfo).commit();
			break;
		case WX_LOGIN_OPENID:
			searchinfo.putString(KEY_WX_LOGIN_OPENID, userinfo).commit();
			break;
		case WX_LOGIN_EXPIRES_IN:
			searchinfo.putString(KEY_WX_LOGIN_EXPIRES_IN, userinfo).commit();
			break;
		case WX_LOGIN_REFRESH_TOKEN:
			searchinfo.putString(KEY_WX_LOGIN_REFRESH_TOKEN, userinfo).commit();
			break;
		case 6:
			searchinfo.putBoolean("remember_password",
					Boolean.valueOf(userinfo)).commit();
			break;
		case 7:
			searchinfo.putString("count", userinfo).commit();
			break;
		case 8:
			searchinfo.putString("password", userinfo).commit();
			break;
		case 9:
			searchinfo.putString("webstitekey", userinfo).commit();
			break;
		case 10:
			searchinfo.putString("webstite", userinfo).commit();
			break;
		case 11:
			searchinfo.putString(KEY_USER_ID, userinfo).commit();
			break;
		case 12:
			searchinfo.putString("perName", userinfo).commit();
			break;
		case 13:
			searchinfo.putString("result", userinfo).commit();
			break;
		case 14:
			searchinfo.putString("resId", userinfo).commit();
			break;
		case 15:
			// Stores under "clearDB_33", unlike the "clear_db_34" key used for flag 15 in the
			// other constructor.
			searchinfo.putBoolean("clearDB_33",
					Boolean.valueOf(userinfo).booleanValue()).commit();
			break;
		case 16:
			searchinfo.putInt("exists_letter", Integer.parseInt(userinfo))
				.commit();
			break;
		case 17:
			searchinfo.putInt("beseen_count", Integer.parseInt(userinfo))
				.commit();
			break;
		case 18:
			searchinfo.putBoolean("receive_push_info",
					Boolean.valueOf(userinfo).booleanValue()).commit();
			break;
		case 19:
			// The literal matches KEY_AUTO_LOGIN, so getAutoLoginFlag reads the value written
			// here.
			searchinfo.putBoolean("auto_login",
					Boolean.valueOf(userinfo).booleanValue()).commit();
			break;
		case 20:
			searchinfo.putInt("apply_count", Integer.valueOf(userinfo))
				.commit();
			break;
		case 21:

			searchinfo.putInt("favouriate_count", Integer.valueOf(userinfo))
				.commit();
			break;

		case 27:
			searchinfo.putString("mobilephone", userinfo).commit();
			break;
		case 28:
			searchinfo.putString("relationPhone", userinfo).commit();
			break;
		case 29:
			searchinfo.putString("imNum", userinfo).commit();
			break;
		case 30:
			searchinfo.putInt("expect_jobId", Integer.valueOf(userinfo))
				.commit();
			break;
		case 31:
			searchinfo.putBoolean("installVer_21",
					Boolean.valueOf(userinfo).booleanValue()).commit();
			break;
		case 32:
			searchinfo.putString("photourl", userinfo).commit();
			break;
		}

	}

	/** 获取当前自动登录 */
	public static boolean getAutoLoginFlag(Context context) {
		SharedPreferences search = getAppContext().getSharedPreferences(
				"search", Context.MODE_PRIVATE);
		// Defaults to true, so on a fresh install auto-login reports on until flag 19 stores
		// false.
		return search.getBoolean(KEY_AUTO_LOGIN, true);
	}

	/** 获取 当前 用户ID */
	public static String getUserID(Context context) {
		SharedPreferences search = getAppContext().getSharedPreferences(
				"search", Context.MODE_PRIVATE);
		// Returns "" rather than null when flag 11 never stored an id, so callers test for
		// emptiness.
		return search.getString(KEY_USER_ID, "");
	}

	/** 获取Email */
	public static String getEmail(Context context) {
		SharedPreferences search = getAppContext().getSharedPreferences(
				"search", Context.MODE_PRIVATE);
		// Reads the "count" key that flag 7 writes. getEmailEx reads "perName" from flag 12
		// instead.
		return search.getString("count", "");
	}

	/** 获取密码 */
	public static String getPassword(Context context) {
		SharedPreferences search = getAppContext().getSharedPreferences(
				"search", Context.MODE_PRIVATE);
		return search.getString("password", "");
	}

	/** 获取 登录入口 */
	public static String getLoginEntry(Context context) {
		SharedPreferences search = getAppContext().getSharedPreferences(
				"search", Context.MODE_PRIVATE);
		return search.getString(KEY_LOGIN_ENTRY, "0");
	}

	/** 获取当前用户选择 行业 */
	public static String getHangyeString(Context context) {
		SharedPreferences search = getAppContext().getSharedPreferences(
				"search", Context.MODE_PRIVATE);
		// Returns a placeholder prompt until flag 25 stores a chosen industry name.
		// getZhiweiString works the same way with flag 26.
		return search.getString(KEY_HANGYE_STR, "-请选择行业-");
	}

	/** 获取行业 标示 */
	public static String getHangyeTag(Context context) {
		SharedPreferences search = getAppContext().getSharedPreferences(
				"search", Context.MODE_PRIVATE);
		return search.getString(KEY_HANGYE_TAG, "");
	}

	/** 获取当前用户选择 职位 */

	public static String getZhiweiString(Context context) {
		SharedPreferences search = getAppContext().getSharedPreferences(
				"search", Context.MODE_PRIVATE);
		return search.getString(KEY_ZHIWEI_STR, "-请选择职位-");
	}

	/** 获取职位 标示 */

	public static String getZhiweiTag(Context context) {
		SharedPreferences search = getAppContext().getSharedPreferences(
				"search", Context.MODE_PRIVATE);
		return search.getString(KEY_ZHIWEI_TAG, "");
	}

	/** 是否通过微信,qzone,新浪微博方式登录 */
	public static int getloginMode(Context context) {
		SharedPreferences search = getAppContext().getSharedPreferences(
				"search", Context.MODE_PRIVATE);
		// Returns 2 when flag 33 has never stored a mode.
		return search.getInt(KEY_LOGIN_MODE, 2);
	}

	/** 获取简历照片标识 */
	public static String getPhotoFlag(Context context) {
		SharedPreferences search = getAppContext().getSharedPreferences(
				"search", Context.MODE_PRIVATE);
		// Returns "0" until flag 34 stores a value.
		return search.getString(KEY_PHOTO_FLAG, "0");
	}

	/** 获取新浪登录 用户ID */
	public static String getWeiboId(Context context) {
		SharedPreferences search = getAppContext().getSharedPreferences(
				"search", Context.MODE_PRIVATE);
		return search.getString("WeiboId", "");
	}

	public static String getEmailEx(Context context) {
		SharedPreferences search = getAppContext().getSharedPreferences(
				"search", Context.MODE_PRIVATE);
		// Reads the "perName" entry written by flag 12, not the "count" entry that getEmail reads.
		return search.getString("perName", "");
	}

	/** 获取 首次进入应用信息 */
	public static String getFirst_login(Context context) {
		SharedPreferences search = getAppContext().getSharedPreferences(
				"search", Context.MODE_PRIVATE);
		return search.getString("first_login", "");
	}

	/** 获取 医生id */
	public static String getDoctorId(Context context) {
		SharedPreferences search = getAppContext().getSharedPreferences(
				"search", Context.MODE_PRIVATE);
		return search.getString(KEY_DOCTOR_ID, "");
	}

	/** 获取 医生头像URI */
	public static String getDoctorPicUri(Context context) {
		SharedPreferences search = getAppContext().getSharedPreferences(
				"search", Context.MODE_PRIVATE);
		return search.getString("doctor_pic_uri", "");
	}

	/** 获取新版医生信息 */
	public static String getDoctorNewFlag(Context context) {
		SharedPreferences search = getAppContext().getSharedPreferences(
				"search", Context.MODE_PRIVATE);
		// Returns "0" until flag 40 stores a value. getNeedUpdate does the same for flag 42.
		return search.getString("newversion_doctor", "0");
	}

	/** 获取论坛的用户ID */
	public static String getForumUserId(Context context) {
		SharedPreferences search = getAppContext().getSharedPreferences(
				"search", Context.MODE_PRIVATE);
		return search.getString(KEY_FORUM_USER_ID, "");
	}

	/** 获取是否需要升级 */
	public static String getNeedUpdate(Context context) {
		SharedPreferences search = getAppContext().getSharedPreferences(
				"search", Context.MODE_PRIVATE);
		return search.getString("needUpdate", "0");
	}

	/** 获取保存的拍照照片URI */
	public static String getSavedPictureUri(Context context) {
		SharedPreferences search = getAppContext().getSharedPreferences(
				"search", Context.MODE_PRIVATE);
		return search.getString("savedPictureUri", "");
	}

	public static String getBlockDetailUpdate(Context context) {
		SharedPreferences search = getAppContext().getSharedPreferences(
				"search", Context.MODE_PRIVATE);
		return search.getString("blockDetailUpdate", "");
	}

	/** 手机号码 */
	public static String getMobilePhone(Context context) {
		SharedPreferences search = getAppContext().getSharedPreferences(
				"search", Context.MODE_PRIVATE);
		return search.getString("mobilephone", "");
	}

	/** 省份id */
	public static String getProvinceId(Context context) {
		SharedPreferences search = getAppContext().getSharedPreferences(
				"search", Context.MODE_PRIVATE);
		return search.getString(KEY_PROVINCE_ID, "");
	}

	/** 城市id */
	public static String getCityId(Context context) {
		SharedPreferences search = getAppContext().getSharedPreferences(
				"search", Context.MODE_PRIVATE);
		return search.getString(KEY_CITY_ID, "");
	}

	/** 省份名称 */
	public static String getProvinceName(Context context) {
		SharedPreferences search = getAppContext().getSharedPreferences(
				"search", Context.MODE_PRIVATE);
		return search.getString(KEY_PROVINCE_NAME, "");
	}

	/** 城市名称 */
	public static String getCityName(Context context) {
		SharedPreferences search = getAppContext().getSharedPreferences(
				"search", Context.MODE_PRIVATE);
		return search.getString(KEY_CITY_NAME, "");
	}

	/** 是否已经登录 */
	public static String getLogin(Context context) {
		SharedPreferences search = getAppContext().getSharedPreferences(
				"search", Context.MODE_PRIVATE);
		// Reads "result", written by flag 13, and returns "-1" when it was never written.
		return search.getString("result", "-1");
	}

	/** 是否是首次进入应用标识 */
	public static void saveFirstGuide(Context context, boolean isFirst) {
		// Writes the same "first_guide_41" key as the Context-free overload. Any exception is
		// caught and printed, so a failed write is silent to the caller.
		try {
			SharedPreferences search = getAppContext().getSharedPreferences(
					"search", Context.MODE_PRIVATE);
			search.edit().putBoolean("first_guide_41", isFirst).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 以JSON对象形式存入 key 下的 subKey
	private static void saveValue(Context context, String key, String subKey,
			String value) {
		// Merges one sub-value into the JSON object stored as text under key, keeping the sibling
		// entries. For example, if "state" holds {"docState":"1"}, saving isBBSLogin "0" yields
		// {"docState":"1","isBBSLogin":"0"}. If the stored text is not valid JSON, the parse
		// throws, the catch prints it, and nothing is written.
		try {
			SharedPreferences sp = getAppContext().getSharedPreferences(
					"search", Context.MODE_PRIVATE);
			String str = sp.getString(key, "");
			JSONObject jso = null;
			// An unset key reads as "", and parsing "" would throw, so a fresh object is started
			// instead.
			if ("".equals(str)) {
				jso = new JSONObject();
			} else {
				jso = new JSONObject(str);
			}
			// Replaces any earlier value for subKey. With org.json, a null value removes the entry
			// instead.
			jso.put(subKey, value);
			sp.edit().putString(key, jso.toString()).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns "" in three cases: the key is unset (parsing "" throws), the stored text is not
	 * JSON, or subKey is absent (getString throws). Callers cannot tell "never saved" from "saved
	 * as empty".
	 */
	private static String getValue(Context context, String key, String subKey) {
		String value = "";
		try {
			SharedPreferences sp = getAppContext().getSharedPreferences(
					"search", Context.MODE_PRIVATE);
			JSONObject jso = new JSONObject(sp.getString(key, ""));
			value = jso.getString(subKey);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return value;
	}

	/**
	 * Each wrapper fixes the outer key. All "state" entries therefore live in one JSON string, and
	 * every save reads and rewrites that whole string.
	 */
	private static void saveState(Context context, String key, String value) {
		saveValue(context, "state", key, value);
	}

	private static String getState(Context context, String key) {
		return getValue(context, "state", key);
	}

	/**
	 * Groups the doctor's photo and user name inside the one "uInf" JSON object.
	 */
	private static void saveInf(Context context, String key, String value) {
		saveValue(context, "uInf", key, value);
	}

	private static String getInf(Context context, String key) {
		return getValue(context, "uInf", key);
	}

	/**
	 * The "other" object holds JSON array text as ordinary string values, escaped inside the outer
	 * object.
	 */
	private static void saveOther(Context context, String key, String value) {
		saveValue(context, "other", key, value);
	}

	private static String getOther(Context context, String key) {
		return getValue(context, "other", key);
	}

	public static void saveLastPartTimeJobLogin(Context context,
										 String isChecked) {
		// The string is stored as given, with no check that it is a boolean-like value.
		saveState(context, "lastPartTimeJobLogin", isChecked);
	}

	public static String getLastPartTimeJobLogin(Context context) {
		return getState(context, "lastPartTimeJobLogin");
	}

	public static void saveDocState(Context context, String isChecked) {
		saveState(context, "docState", isChecked);
	}

	public static String getDocState(Context context) {
		return getState(context, "docState");
	}

	public static void saveIsBBSLogin(Context context, String isLogin) {
		saveState(context, "isBBSLogin", isLogin);
	}

	public static String getIsBBSLogin(Context context) {
		return getState(context, "isBBSLogin");
	}

	// ---------以上 为state 对应的数据封装------------

	public static void saveDocPhoto(Context context, String docPhoto) {
		// Stored as uInf/docPhoto and returned by getDocPhoto, or "" when unset.
		saveInf(context, "docPhoto", docPhoto);
	}

	public static String getDocPhoto(Context context) {
		return getInf(context, "docPhoto");
	}

	public static void saveUserName(Context context, String name) {
		saveInf(context, "userName", name);
	}

	public static String getUserName(Context context) {
		return getInf(context, "userName");
	}

	// ---------以上 为uInf 对应的数据封装------------

	public static void savePeihuTypeList(Context context, String value) {
		// Expects JSON array text that GsonUtil can later turn into PeihuType objects. The text is
		// not validated on save.
		saveOther(context, "phTpList", value);
	}

	public static List<PeihuType> getPeihuTypeList(Context context) {
		List<PeihuType> listPeihuTp = new ArrayList<PeihuType>();
		try {
			// The empty list is created first, so if parsing throws, callers get an empty list
			// instead of an exception.
			listPeihuTp = GsonUtil.jsonArrayToList(
					getOther(context, "phTpList"), PeihuType.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listPeihuTp;
	}

	public static void savePeihuServiceFeeList(Context context, String value) {
		// Stored under "phFeeList", which getServiceFeeList parses back into PeihuServiceFee
		// objects.
		saveOther(context, "phFeeList", value);
	}

	public static List<PeihuServiceFee> getServiceFeeList(Context context) {
		List<PeihuServiceFee> serviceFeeList = new ArrayList<PeihuServiceFee>();
		try {
			// Same fallback as the type list: an exception leaves the empty list from above as the
			// result.
			serviceFeeList = GsonUtil.jsonArrayToList(
					getOther(context, "phFeeList"), PeihuServiceFee.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serviceFeeList;
	}

	public static void saveIsLoadDocInf(Context context, String loadDocInf) {
		// Shares the "other" JSON object with the two fee and type lists, so saving here rewrites
		// their entries too, unchanged.
		saveOther(context, "loadDocInf", loadDocInf);
	}

	public static String getIsLoadDocInf(Context context) {
		return getOther(context, "loadDocInf");
	}

	// ---------以上 为other 对应的数据封装------------
	public static void saveFirstGuide(boolean isFirst) {
		// Same write as the Context overload, for callers that have no Context.
		try {
			SharedPreferences search = getAppContext().getSharedPreferences(
					"search", Context.MODE_PRIVATE);
			search.edit().putBoolean("first_guide_41", isFirst).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// **** 微信登录参数获取 */
	public static String getWXRefreshToken() {
		SharedPreferences search = getAppContext().getSharedPreferences(
				"search", Context.MODE_PRIVATE);
		// Each WeChat getter returns "" until the matching flag, 49 to 53, has stored a value.
		return search.getString(KEY_WX_LOGIN_REFRESH_TOKEN, "");
	}

	public static String getWXExpiresin() {
		SharedPreferences search = getAppContext().getSharedPreferences(
				"search", Context.MODE_PRIVATE);
		return search.getString(KEY_WX_LOGIN_EXPIRES_IN, "");
	}

	public static String getWXOpenid() {
		SharedPreferences search = getAppContext().getSharedPreferences(
				"search", Context.MODE_PRIVATE);
		return search.getString(KEY_WX_LOGIN_OPENID, "");
	}

	public static String getWXAccessToken() {
		SharedPreferences search = getAppContext().getSharedPreferences(
				"search", Context.MODE_PRIVATE);
		return search.getString(KEY_WX_LOGIN_ACCESS_TOKEN, "");
	}

	public static String getWXLoginCode() {
		SharedPreferences search = getAppContext().getSharedPreferences(
				"search", Context.MODE_PRIVATE);
		return search.getString(KEY_WX_LOGIN_CODE, "");
	}

	/** 获取简历的头像地址 */
	public static String getResumeHeadUrl() {
		SharedPreferences search = getAppContext().getSharedPreferences(
				"search", Context.MODE_PRIVATE);
		// Reads "photourl", which flag 32 writes.
		return search.getString("photourl", "");
	}

	/**
	 * 公用方法，自动判断Object类型，只存入String 和 Boolean类型。
	 *
	 * @param key
	 * @param o
	 */
	public static void saveValue(String key, Object o) {
		// A null or empty key, or a null value, returns without touching the file.
		if (key == null || "".equals(key) || o == null) {
			return;
		}
		try {
			SharedPreferences search = getAppContext().getSharedPreferences(
					"search", Context.MODE_PRIVATE);
			// Only String and Boolean values are written. An Integer or any other type falls
			// through both branches and is silently dropped. The key can be any key in the file.
			// Writing plain text over "state", "uInf" or "other" makes later getValue calls return
			// "" and makes the private saveValue fail to parse, so it writes nothing.
			if (o instanceof String) {
				search.edit().putString(key, (String) o).commit();
			} else if (o instanceof Boolean) {
				search.edit().putBoolean(key, ((Boolean) o).booleanValue())
						.commit();
			}
		} catch (Exception e) {
			// Failures are logged through L.e with the exception text, unlike the other methods,
			// which print stack traces.
			L.e(e.toString());
		}
	}

}
