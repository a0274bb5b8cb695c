// Stand-in for okhttputils (com.zhy.http.okhttp), which no registry here serves: form and GET
// requests on the app's OkHttpClient, answers handed to the callback on the main thread.
package com.zhy.http.okhttp.builder;

import java.util.LinkedHashMap;
import java.util.Map;

/** The URL and text parameters of a request being built. */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    protected final Map<String, String> params = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T params(Map<String, String> params) {
        if (params != null) {
            // Merges into the params given earlier, whereas okhttputils replaces its map with the
            // one passed.
            this.params.putAll(params);
        }
        return (T) this;
    }

    public abstract com.zhy.http.okhttp.request.RequestCall build();
}
