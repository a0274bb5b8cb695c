package telnonia.com.cn.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import telnonia.com.cn.base.PrintApplication;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files of pictures: saving a download, compressing a picture before upload.
 */
public class FileIOUtil {
    private static FileIOUtil instance;

    public static FileIOUtil GetInstance() {
        if (instance == null) {
            instance = new FileIOUtil();
        }
        return instance;
    }

    /** True when external storage is mounted. */
    public static boolean getExistStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** A new file name for a compressed picture, in the app's cache folder. */
    public String getFilePathAndName() {
        File dir = new File(PrintApplication.getInstance().getCacheDir(), "compress");
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    /** Copies the stream into file. */
    public static void inputstreamtofile(Context context, InputStream is, File file) throws IOException {
        try (OutputStream os = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = is.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
        } finally {
            is.close();
        }
    }

    /**
     * Writes the picture at srcPath as a JPEG of the given quality to destPath and returns
     * destPath, or srcPath when it cannot be read.
     */
    public static String compressImage(String srcPath, String destPath, int quality) {
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        if (bitmap == null) return srcPath;
        try (FileOutputStream out = new FileOutputStream(destPath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return destPath;
        } catch (Exception e) {
            e.printStackTrace();
            return srcPath;
        }
    }
}
