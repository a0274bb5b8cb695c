/*
 * Hashes text with MD5 and writes the digest as lower-case hex. createSign joins the parameters in
 * the SortedMap's key order, so the same set always gives the same text, and hashes that text
 * through MD5Encode. Any failure while hashing or encoding yields null rather than an exception.
 */
package telnonia.com.cn.utils;

import java.security.MessageDigest;
import java.util.Map;
import java.util.SortedMap;

/**
 * MD5 hex digests of text and the request signature built from sorted parameters.
 */
public class Md5Utils {
    private static final String[] HEX = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    private static String byteArrayToHexString(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte value : b) {
            // Masking with 0xff turns a negative byte into 0..255; e.g. byte -1 gives 255, written
            // as "f" then "f", so each byte always takes two characters.
            int n = value & 0xff;
            sb.append(HEX[n / 16]).append(HEX[n % 16]);
        }
        return sb.toString();
    }

    /** Lower-case hex MD5 of origin in the given charset (the platform's when null or empty). */
    public static String MD5Encode(String origin, String charsetname) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            if (charsetname == null || "".equals(charsetname)) {
                return byteArrayToHexString(md.digest(origin.getBytes()));
            }
            return byteArrayToHexString(md.digest(origin.getBytes(charsetname)));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Upper-case MD5 of "k1=v1&k2=v2&..." over the sorted parameters with a value, leaving out
     * "sign" and "key".
     */
    public static String createSign(String characterEncoding, SortedMap<String, String> parameters) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            String k = entry.getKey();
            String v = entry.getValue();
            // A key whose value is null or empty is dropped entirely, key and all.
            if (v != null && !"".equals(v) && !"sign".equals(k) && !"key".equals(k)) {
                sb.append(k).append('=').append(v).append('&');
            }
        }
        if (sb.length() > 0) {
            // Drops the trailing '&'; e.g. {b=2, a=1, sign=x} gives "a=1&b=2". A map with nothing
            // kept hashes the empty string.
            sb.setLength(sb.length() - 1);
        }
        return MD5Encode(sb.toString(), characterEncoding).toUpperCase();
    }
}
