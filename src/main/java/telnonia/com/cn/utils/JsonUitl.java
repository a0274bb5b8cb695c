package telnonia.com.cn.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads fields out of JSON text and converts between JSON and beans with Gson.
 */
public class JsonUitl {
    private static final Gson gson = new Gson();

    /** The field's value as text ("null" for a JSON null, "" when absent or the text is not an object). */
    public static String getJson(String json, String key) {
        try {
            return new JSONObject(json).optString(key);
        } catch (Exception e) {
            return "";
        }
    }

    /** The field's value as an int (0 when absent or not a number). */
    public static int getJsonForInt(String json, String key) {
        try {
            return new JSONObject(json).optInt(key);
        } catch (Exception e) {
            return 0;
        }
    }

    /** Each element of a JSON array as a bean of the class; an empty list for anything else. */
    public static <T> List<T> stringToList(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        try {
            JsonElement element = JsonParser.parseString(json);
            if (element.isJsonArray()) {
                JsonArray array = element.getAsJsonArray();
                for (JsonElement e : array) {
                    list.add(gson.fromJson(e, cls));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static Object StringToObject(String json, Class<?> cls) {
        return gson.fromJson(json, cls);
    }

    public static String objectToString(Object object) {
        return gson.toJson(object);
    }
}
