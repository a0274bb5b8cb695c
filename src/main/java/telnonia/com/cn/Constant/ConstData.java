package telnonia.com.cn.Constant;

import android.os.Environment;

/**
 * Fixed places of the older version.
 */
public class ConstData {
	/** Where recorded and downloaded voice messages are kept (ends in "/"). */
	public static final String VOICE_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/telnonia/voice/";
}
