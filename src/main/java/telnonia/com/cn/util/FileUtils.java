package telnonia.com.cn.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Reads the data files the app keeps (type.txt, news.txt ...): the copy in the app's files folder,
 * or else the one shipped in assets.
 */
public class FileUtils {

	/** The whole text of the file, or "" when there is none. */
	public static String getFileInfo(Context context, String fileName) {
		File f = new File(context.getFilesDir(), fileName);
		try (InputStream in = f.exists() ? new FileInputStream(f) : context.getAssets().open(fileName)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
			return out.toString("UTF-8");
		} catch (Exception e) {
			L.e(e.toString());
			return "";
		}
	}
}
