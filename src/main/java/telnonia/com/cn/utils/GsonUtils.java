package telnonia.com.cn.utils;

import java.util.List;

/**
 * The same readers as JsonUitl, under the names some screens call.
 */
public class GsonUtils {

    public static int getJsonForInt(String json, String key) {
        return JsonUitl.getJsonForInt(json, key);
    }

    public static String getJsonForString(String json, String key) {
        return JsonUitl.getJson(json, key);
    }

    public static <T> List<T> stringToList(String json, Class<T> cls) {
        return JsonUitl.stringToList(json, cls);
    }
}
