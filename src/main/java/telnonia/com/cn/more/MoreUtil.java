/*
 * Reads a raw resource into one UTF-8 string, copying 4096 bytes at a time into a byte buffer.
 */
package telnonia.com.cn.more;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** The "more" screens' bundled texts: a raw resource read whole as UTF-8 ("" if it can't be read). */
public class MoreUtil {
	public static String getContent(int rawId, Context context) {
		try {
			InputStream in = context.getResources().openRawResource(rawId);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			// Any IOException while reading gives "".
			return "";
		}
	}
}
