/*
 * Turns a video's encrypted address back into text: Base64-decode it, AES-decrypt it with the
 * fixed key in ECB mode with PKCS5 padding, and read the bytes as UTF-8.
 */
package telnonia.com.cn.video.base;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The course server sends a video's address encrypted (its "secret URL"): AES, Base64 text.
 * getUrl gives back the address to play or download.
 */
public class AESUtil {
    private static final String KEY = "cnvideocourse016";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String getUrl(String secretUrl) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        // Surrounding whitespace is trimmed first; text that fails to decode or unpad makes this
        // throw, and getUrl passes the exception on.
        byte[] plain = cipher.doFinal(Base64.decode(secretUrl.trim(), Base64.DEFAULT));
        return new String(plain, StandardCharsets.UTF_8);
    }
}
