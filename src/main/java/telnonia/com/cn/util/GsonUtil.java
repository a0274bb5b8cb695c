package telnonia.com.cn.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON text of the web service to beans.
 */
public class GsonUtil {
	private static final Gson GSON = new Gson();

	/** A JSON array to a list of beans; an empty list for null, "" or "null". */
	public static <T> List<T> jsonArrayToList(String json, Class<T> cls) {
		List<T> list = new ArrayList<T>();
		if (json == null || json.trim().length() == 0 || "null".equals(json.trim())) return list;
		JsonArray array = JsonParser.parseString(json).getAsJsonArray();
		for (JsonElement e : array) {
			list.add(GSON.fromJson(e, cls));
		}
		return list;
	}

	public static <T> T jsonToObject(String json, Class<T> cls) {
		return GSON.fromJson(json, cls);
	}
}
