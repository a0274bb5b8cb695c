/*
 * Wraps a command name and JSON parameters into the service's single form field. The unsigned call
 * returns it as a name-value list for a post; the signed call returns it as an already URL-encoded
 * body string. Both build the same payload through data, and only the signed one adds the hash.
 */
package telnonia.com.cn.asntask;

import android.content.Context;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import telnonia.com.cn.util.CheckUtil;
import telnonia.com.cn.util.MD5;

/**
 * One call of the older web service (WebServiceMobileClientApi.asmx/Excute and
 * /ExecuteNurseService): the form field "Data" holds {"Cmd": method, "Param": parameters}, and
 * for the calls that change data also "Sign", the MD5 of the serialized parameters followed by
 * the signing key (as the screens that build this request by hand do).
 */
public class DataForApi {
	static final String SIGN_KEY = "YOUR_SIGN_KEY";

	private final Context context;
	private final String cmd;
	private final JSONObject param;

	public DataForApi(Context context, String cmd, JSONObject param) {
		this.context = context;
		this.cmd = cmd;
		// A null parameter object becomes empty, so Param is always present, as {} at least.
		this.param = param == null ? new JSONObject() : param;
	}

	private JSONObject data(boolean sign) {
		JSONObject data = new JSONObject();
		try {
			data.put("Cmd", cmd);
			data.put("Param", param);
			if (sign) {
				// The hash covers CheckUtil.jsonSerial's text of param, not JSONObject.toString,
				// with the key appended.
				data.put("Sign", new MD5().getMD5ofStr(CheckUtil.jsonSerial(param) + SIGN_KEY));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return data;
	}

	/** The form fields of an unsigned call. */
	public List<NameValuePair> getNameValuePairWithoutSign() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("Data", data(false).toString()));
		return list;
	}

	/** The form body ("Data=...") of a signed call. */
	public String getNameValueWithSign() {
		try {
			// UTF-8 is always supported, so the catch below is not expected to run.
			return "Data=" + URLEncoder.encode(data(true).toString(), "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
