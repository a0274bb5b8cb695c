package telnonia.com.cn.util;

import java.net.URLEncoder;
import java.util.regex.Pattern;

/**
 * Text helpers of the older version; the city and province fields hold the last entry that the
 * city list lookups (LoactionUtil) read.
 */
public class StringUtil {
	public static String CityId;
	public static String CityName;
	public static String ProvinceId;
	public static String ProvinceName;

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0 || "null".equals(s.trim());
	}

	public static boolean isMobileNO(String mobile) {
		return mobile != null && MOBILE.matcher(mobile.trim()).matches();
	}

	/** UTF-8 URL encoding of the text ("" for null). */
	public static String getStringURLEncoder(String s) {
		if (s == null) return "";
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/** A price as shown: "¥" and the amount, or "面议" when none is given. */
	public static String getPirce(String price) {
		return isEmpty(price) ? "面议" : "¥" + price.trim();
	}

	/** An age as shown: the number and "岁", or "" when none is given. */
	public static String getAge(String age) {
		return isEmpty(age) ? "" : age.trim() + "岁";
	}
}
