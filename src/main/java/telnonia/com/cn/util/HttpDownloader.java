package telnonia.com.cn.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file (the head photo) into a folder of the external storage.
 */
public class HttpDownloader {

	/**
	 * Saves the URL's body as dir + fileName (dir under the external storage, e.g.
	 * "/telnonia/Portrait/", unless it already is a path there), replacing an older copy.
	 * @return 1 when saved, -1 when the download or the write failed
	 */
	public int downfile(String url, String dir, String fileName) {
		String root = Environment.getExternalStorageDirectory().getAbsolutePath();
		File folder = new File(dir.startsWith(root) ? dir : root + dir);
		if (!folder.exists() && !folder.mkdirs()) return -1;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return -1;
			try (InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(new File(folder, fileName))) {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
			}
			return 1;
		} catch (Exception e) {
			L.e(e.toString());
			return -1;
		} finally {
			if (conn != null) conn.disconnect();
		}
	}
}
