/*
 * In the background, checks whether a token is stored and still needed, then posts it signed, with
 * the user id, type and platform. When the reply's Code is zero, it saves the value 2 through
 * ConfigUtils on the main thread.
 */
package telnonia.com.cn.asntask;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONObject;

import telnonia.com.cn.config.ConfigUtils;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.L;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

/**
 * Sends this device's push token to the web service ("AddDeviceToken") for the signed-in doctor
 * or nurse, once: ConfigUtils records when the server has taken it.
 */
public class UploadDeviceTokenTask extends AsyncTask<Void, Void, Boolean> {
	private final Context context;
	private final int type;

	/** @param type the user's kind as the web service counts it (0: doctor or nurse). */
	public UploadDeviceTokenTask(Context context, int type) {
		// Prefers the application context, so the running task does not keep the calling screen
		// alive.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.type = type;
	}

	@Override
	protected Boolean doInBackground(Void... v) {
		String token = ConfigUtils.getDevice_tokens(context);
		// Returns false without a request when isNeedAddToken says no or the token is empty.
		if (!ConfigUtils.isNeedAddToken(context) || ConfigUtils.isEmpty(token)) return false;
		try {
			JSONObject json = new JSONObject();
			json.put("UserId", SharedPreferencesclass.getDoctorId(context));
			json.put("Token", token);
			json.put("Type", String.valueOf(type));
			json.put("DeviceType", "android");
			String result = http.doPost(https.url42, new DataForApi(context, "AddDeviceToken", json).getNameValueWithSign());
			return !"0".equals(result) && "0".equals(new JSONObject(result).getString("Code"));
		} catch (Exception e) {
			L.e(e.toString());
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean added) {
		// Only success saves the value 2; a failed call leaves the stored id unchanged.
		if (added) ConfigUtils.saveAddTokenId(context, 2);
	}
}
