// Stand-in for the UMeng common SDK (com.umeng.commonsdk): app version, MD5 digests and the device
// ids that the SDK would otherwise issue.
package com.umeng.commonsdk.utils;

import android.content.Context;
import android.provider.Settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class UMUtils {
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** Id of this install, kept in the app's preferences. */
    public static String getUMId(Context context) {
        // The id is a random UUID without dashes (32 hex digits), made on the first call and kept
        // under umid in umeng_ids, instead of the id the UMeng SDK issues.
        android.content.SharedPreferences sp = context.getSharedPreferences("umeng_ids", Context.MODE_PRIVATE);
        String id = sp.getString("umid", null);
        if (id == null) {
            id = java.util.UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("umid", id).apply();
        }
        return id;
    }

    public static String getZid(Context context) {
        return MD5(getUMId(context) + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static String MD5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }

    public static String getFileMD5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) md.update(buf, 0, n);
            return hex(md.digest());
        } catch (Exception e) {
            return null;
        }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }
}
