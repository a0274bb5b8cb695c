// Stand-in server (stands in for the app's own web servers): JSON in and out, through Gson.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import java.util.LinkedHashMap;
import java.util.Map;

/** JSON of plain values: Map, List, String, Number, Boolean, null. */
public final class Json {
    private static final Gson GSON = new GsonBuilder()
            .serializeNulls()
            .disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .create();

    private Json() {}

    public static String write(Object value) {
        return GSON.toJson(value);
    }

    /** Parses JSON text into Map (in order), List, String, Long, Double, Boolean or null. */
    public static Object parse(String text) {
        if (text == null || text.trim().isEmpty()) return null;
        return GSON.fromJson(text, Object.class);
    }

    /** An object from name/value pairs, in order: {@code Json.obj("code", 200, "data", list)}. */
    public static Map<String, Object> obj(Object... nameValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            m.put(String.valueOf(nameValues[i]), nameValues[i + 1]);
        }
        return m;
    }
}
