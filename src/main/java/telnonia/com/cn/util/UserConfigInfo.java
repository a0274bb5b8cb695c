/*
 * Parses a JSON string whose "userConfig" value is itself JSON text into one static object, which
 * the static getters read by key. Building an instance is the only way to set that shared object,
 * and each successful build replaces it. Every getter returns "0" until then, or when its key is
 * missing.
 */
package telnonia.com.cn.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户配置信息
 * 
 */
public class UserConfigInfo {
	private static JSONObject userConfig;

	/**
	 * If parsing fails the exception is only printed, and the earlier userConfig, or null, stays
	 * in place.
	 */
	public UserConfigInfo(String jsonStr) {
		try {
			JSONObject jObject = new JSONObject(jsonStr);
			// The value is read as a string and parsed a second time as an object.
			userConfig = new JSONObject(jObject.getString("userConfig"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 收到邀请
	 * 
	 * @return
	 */
	public static String getInviteCount() {
		// Default kept when userConfig is null or getString throws because the key is absent.
		String inviteCount = "0";

		try {
			if (userConfig != null) {
				inviteCount = userConfig.getString("invite_me_count");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return inviteCount;
	}

	/**
	 * 被浏览过
	 * 
	 * @return
	 */
	public static String getBeenSeenCount() {
		String beenSeenCount = "0";

		try {
			if (userConfig != null) {
				beenSeenCount = userConfig.getString("beseen_count");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return beenSeenCount;
	}

	/**
	 * 申请记录
	 * 
	 * @return
	 */
	public static String getApplyCount() {
		String applyCount = "0";

		try {
			if (userConfig != null) {
				applyCount = userConfig.getString("apply_count");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return applyCount;
	}

	/**
	 * 我的收藏
	 * 
	 * @return
	 */
	public static String getFavoriteCount() {
		String favouriateCount = "0";

		try {
			if (userConfig != null) {
				favouriateCount = userConfig.getString("favouriate_count");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return favouriateCount;
	}
}
