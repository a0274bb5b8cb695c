// Stand-in for okhttputils (com.zhy.http.okhttp), which no registry here serves: form and GET
// requests on the app's OkHttpClient, answers handed to the callback on the main thread.
package com.zhy.http.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import okhttp3.Call;
import okhttp3.Response;

/** Turns the answer into T off the main thread, then reports on the main thread. */
public abstract class Callback<T> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    public void deliverResponse(Response response) throws Exception {
        final T result = parseNetworkResponse(response, 0);
        MAIN.post(() -> onResponse(result, 0));
    }

    public void deliverError(final Call call, final Exception e) {
        MAIN.post(() -> onError(call, e, 0));
    }
}
