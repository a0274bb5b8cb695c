// Stand-in for okhttputils (com.zhy.http.okhttp), which no registry here serves: form and GET
// requests on the app's OkHttpClient, answers handed to the callback on the main thread.
package com.zhy.http.okhttp.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies kept in SharedPreferences (one entry per host, name and path), so that a session lasts
 * across restarts; expired cookies are dropped when read.
 */
public class PersistentCookieStore implements CookieStore {
    private static final String PREFS = "CookiePrefsFile";
    private final SharedPreferences prefs;

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String key(Cookie c) {
        return c.domain() + "|" + c.path() + "|" + c.name();
    }

    @Override
    public void add(HttpUrl url, List<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie c : cookies) {
            if (c.expiresAt() < System.currentTimeMillis()) {
                editor.remove(key(c));
            } else {
                editor.putString(key(c), url.toString() + "\n" + c.toString());
            }
        }
        editor.apply();
    }

    @Override
    public List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            String[] parts = String.valueOf(e.getValue()).split("\n", 2);
            if (parts.length < 2) continue;
            HttpUrl origin = HttpUrl.parse(parts[0]);
            Cookie c = origin == null ? null : Cookie.parse(origin, parts[1]);
            if (c == null || c.expiresAt() < System.currentTimeMillis()) continue;
            if (c.matches(url)) result.add(c);
        }
        return result;
    }

    @Override
    public boolean removeAll() {
        return prefs.edit().clear().commit();
    }
}
