package telnonia.com.cn.util;

/**
 * The older version's text check under this name (the newer one is telnonia.com.cn.utils.StringUtils).
 */
public class StringUtils {

	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0 || "null".equals(s.trim());
	}
}
