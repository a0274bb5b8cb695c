package telnonia.com.cn.util;

import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

/**
 * Checks of the resume forms: e-mail, mobile number, month order.
 */
public class VerificationUtil {
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	public static boolean isEmail(String s) {
		return s != null && EMAIL.matcher(s.trim()).matches();
	}

	public static boolean isMobileNO(String s) {
		return s != null && MOBILE.matcher(s.trim()).matches();
	}

	/** True when month {@code date1} ("yyyy-M") is not before month {@code date2}. */
	public static boolean compare_date(String date1, String date2) {
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM");
			return !f.parse(date1).before(f.parse(date2));
		} catch (Exception e) {
			L.e(e.toString());
			return false;
		}
	}
}
