package telnonia.com.cn.util;

import android.os.Environment;

import java.io.File;

/**
 * Where the older version keeps its photos on the external storage.
 */
public class SDStorageUtil {

	public static boolean sdCardIsOk() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** The photo folder, ending in "/". */
	public static String getPhotoPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/telnonia/photo/";
	}

	public static boolean mkPhotoDir() {
		File dir = new File(getPhotoPath());
		return dir.exists() || dir.mkdirs();
	}
}
