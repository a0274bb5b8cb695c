/*
 * Posts one unsigned command, chosen by type, from a background thread and parses the reply's
 * Data.List into beans. It delivers them on the main thread to the listener, if the listener
 * implements the matching interface. Every failure, whether a "0" reply, a non-zero Code or a
 * parse error, becomes a null result, which the listener still receives.
 */
package telnonia.com.cn.asntask;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONObject;

import java.util.List;

import telnonia.com.cn.Cache.FileCache;
import telnonia.com.cn.bean.GetCityInfoListResult;
import telnonia.com.cn.bean.GetDeptAllListResult;
import telnonia.com.cn.bean.DeptDetail;
import telnonia.com.cn.bean.ProvinceBean;
import telnonia.com.cn.listener.BaseListener;
import telnonia.com.cn.listener.GetCityInfoListListener;
import telnonia.com.cn.listener.GetDeptAllListListener;
import telnonia.com.cn.util.GsonUtil;
import telnonia.com.cn.util.L;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

/**
 * Loads a list from the web service off the main thread and hands it to the listener:
 * {@link #TYPE_DEPT} the departments ("QueryDeptList", also kept in FileCache),
 * {@link #TYPE_CITY} the provinces and their cities ("QueryCityList"). A failed call hands null.
 */
public class MyAsynaTask extends AsyncTask<Void, Void, Object> {
	public static final int TYPE_DEPT = 1;
	public static final int TYPE_CITY = 2;

	private final Context context;
	private final BaseListener listener;
	private final int type;
	private final List<String> args;

	public MyAsynaTask(Context context, BaseListener listener, int type, List<String> args) {
		this.context = context;
		this.listener = listener;
		this.type = type;
		this.args = args;
	}

	@Override
	protected Object doInBackground(Void... v) {
		// Any type other than TYPE_DEPT sends the city command.
		String cmd = type == TYPE_DEPT ? "QueryDeptList" : "QueryCityList";
		try {
			String result = http.doPost(https.url42,
					new DataForApi(context, cmd, new JSONObject()).getNameValuePairWithoutSign());
			// A bare "0" reply is treated as a failed request before any JSON parsing.
			if ("0".equals(result)) return null;
			JSONObject jo = new JSONObject(result);
			if (!"0".equals(jo.getString("Code"))) return null;
			String list = jo.getJSONObject("Data").getString("List");
			if (type == TYPE_DEPT) {
				GetDeptAllListResult r = new GetDeptAllListResult();
				r.dep_list = GsonUtil.jsonArrayToList(list, DeptDetail.class);
				// The department list is written to the file cache on this background thread,
				// before the listener sees it.
				FileCache.saveDepartmentInfo(context, r);
				return r;
			}
			GetCityInfoListResult r = new GetCityInfoListResult();
			r.provinceList = GsonUtil.jsonArrayToList(list, ProvinceBean.class);
			return r;
		} catch (Exception e) {
			L.e(e.toString());
			return null;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		// The result is cast according to type; a null result passes through the cast and reaches
		// the listener as null. A listener of the wrong interface is not called.
		if (type == TYPE_DEPT && listener instanceof GetDeptAllListListener) {
			((GetDeptAllListListener) listener).getDeptAllList((GetDeptAllListResult) result);
		} else if (type == TYPE_CITY && listener instanceof GetCityInfoListListener) {
			((GetCityInfoListListener) listener).GetCityInfoList((GetCityInfoListResult) result);
		}
	}
}
