/*
 * Packs log files from the app's ".upush_log" directory into a zip archive and sends it through
 * ReportSender with a JSON header of app and device identifiers. The archive is named with a
 * yyMMddHHmmssSSS timestamp and is placed in that same directory. uploadLogs calls zipLogFiles,
 * which takes up to eight files accepted by LogFileFilter and writes each one with addFileToZip.
 * It then deletes each source file. The archive is deleted in a finally block whether it was sent,
 * skipped or failed.
 */
package com.umeng.message.proguard;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.common.UPLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

public final class LogReporter {
    
    public static void uploadLogs(LogReporter reporter) {
        Application app = AppContextProvider.getApplication();
        File dir = new File(app.getFilesDir(), ".upush_log"); //$NON-NLS-1$
        Format format = new SimpleDateFormat("yyMMddHHmmssSSS", Locale.getDefault());
        File file = new File(dir, format.format(System.currentTimeMillis()));
        try {
            zipLogFiles(dir, file);
            // Archives under 512 bytes or over 1048576 bytes (1 MiB) are not sent. The source logs
            // are already deleted by this point, and the finally block removes the archive.
            if (file.length() < 512L) {
                UPLog.i("Log", "len small skipped! ", file.length());
                return;
            }
            if (file.length() > 1024L * 1024L) {
                UPLog.i("Log", "len large skipped! ", file.length());
                return;
            }

            String appKey = PushAgent.getInstance(app).getMessageAppkey();

            JSONObject h = new JSONObject();
            h.put("appkey", appKey);
            h.put("utdid", DeviceInfo2.getUtdid(app));
            String umId = UMUtils.getUMId(app);
            // A null umid is stored as an empty string so the key is always present in the header.
            h.put("umid", umId == null ? "" : umId);
            h.put("device_token", PushAgent.getInstance(app).getRegistrationId());
            h.put("md5", UMUtils.getFileMD5(file));
            h.put("ts", System.currentTimeMillis());
            h.put("app_v", UMUtils.getAppVersionName(app));
            h.put("sdk_v", "6.7.6");
            h.put("os_v", Build.VERSION.RELEASE);
            h.put("brand", DeviceInfo2.getBrand());
            // Build.MODEL is cached into DeviceInfo2.model the first time the field is empty, and
            // that cached value is reused on later uploads.
            if (TextUtils.isEmpty(DeviceInfo2.model)) {
                DeviceInfo2.model = Build.MODEL;
            }
            h.put("model", DeviceInfo2.model);
            h.put("android_id", DeviceConfig.getAndroidId(app));
            h.put("zid", UMUtils.getZid(app));
            h.put("os_i", Build.VERSION.SDK_INT);
            ReportSender.send(h, appKey, file);
        } catch (Throwable t) {
            UPLog.e("Log", t);
        } finally {
            // This also runs when zipLogFiles returned early without creating the archive.
            FileDeleter.delete(file.getPath(), null);
        }
    }

    /**
     * 打包日志文件
     *
     * @param in  源路径
     * @param out 目标路径
     */
    public static void zipLogFiles(File in, File out) {
        if (!in.exists()) {
            return;
        }
        File[] files = in.listFiles(new LogFileFilter());
        if (files == null || files.length == 0) {
            return;
        }
        // Only the first eight entries in listFiles order are packed. For example, with 11
        // matching files, 8 are zipped and deleted and 3 remain for a later upload.
        if (files.length > 8) {
            final File[] temp = new File[8];
            System.arraycopy(files, 0, temp, 0, 8);
            files = temp;
        }
        ZipOutputStream zos = null;
        try {
            zos = new ZipOutputStream(new FileOutputStream(out));
            for (File file : files) {
                addFileToZip(file, zos);
                // Each source is deleted after its add attempt, even when addFileToZip skipped it
                // for being under 256 bytes or hit an error.
                file.delete();
            }
            zos.finish();
        } catch (Throwable t) {
            UPLog.e("Log", t);
        } finally {
            CardCacheUtils.closeQuietly(zos);
        }
    }

    public static void addFileToZip(File file, ZipOutputStream zos) {
        if (!file.exists()) {
            return;
        }
        // Files under 256 bytes get no zip entry.
        if (file.length() < 256L) {
            return;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // Entries are named by file name only, so the archive has a flat layout.
            zos.putNextEntry(new ZipEntry(file.getName()));
            byte[] buf = new byte[8192];
            int len;
            // The file is copied in chunks of up to 8192 bytes until read returns -1 at end of
            // file.
            while ((len = in.read(buf)) != -1) {
                zos.write(buf, 0, len);
            }
            zos.closeEntry();
        } catch (Throwable t) {
            // The error is logged, and zipLogFiles goes on to the next file.
            UPLog.e("Log", t);
        } finally {
            CardCacheUtils.closeQuietly(in);
        }
    }

}
