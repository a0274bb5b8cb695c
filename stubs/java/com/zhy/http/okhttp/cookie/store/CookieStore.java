// Stand-in for okhttputils (com.zhy.http.okhttp), which no registry here serves: form and GET
// requests on the app's OkHttpClient, answers handed to the callback on the main thread.
package com.zhy.http.okhttp.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/** Where the cookie jar keeps cookies. */
public interface CookieStore {
    void add(HttpUrl url, List<Cookie> cookies);

    List<Cookie> get(HttpUrl url);

    boolean removeAll();
}
