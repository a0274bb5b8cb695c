// Stand-in for okhttputils (com.zhy.http.okhttp), which no registry here serves: form and GET
// requests on the app's OkHttpClient, answers handed to the callback on the main thread.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/** A built request: execute sends it on the shared client and reports to the callback. */
public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public void execute(final Callback<?> callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        // A null callback throws here, whereas okhttputils falls back to a callback that does
        // nothing.
        final Call call = utils.getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                callback.deliverError(call, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        callback.deliverError(call, new IOException("request failed, response's code is : " + response.code()));
                        return;
                    }
                    callback.deliverResponse(response);
                } catch (Exception e) {
                    callback.deliverError(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }
}
