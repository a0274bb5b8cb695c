package telnonia.com.cn.util;

import java.security.MessageDigest;

/**
 * MD5 of text, as the web service's Sign wants it (32 upper-case hex digits of the UTF-8 bytes).
 */
public class MD5 {

	public String getMD5ofStr(String in) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(in.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) sb.append(String.format("%02X", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
