// Stand-in for OkGo (com.lzy.okgo), which no registry here serves: requests on OkHttp, answers
// handed to the callback on the main thread.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

/** URL, tag and text parameters of a request; execute sends it and reports on the main thread. */
public abstract class Request<T, R extends Request<T, R>> {
    protected final String url;
    protected Object tag;
    protected final Map<String, String> params = new LinkedHashMap<>();

    protected Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(Map<String, String> map) {
        if (map != null) params.putAll(map);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    /** The OkHttp request this one stands for. */
    public abstract okhttp3.Request generateRequest();

    public Call getRawCall() {
        return OkGo.getInstance().getOkHttpClient().newCall(generateRequest());
    }

    public void execute(final Callback<T> callback) {
        getRawCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                OkGo.getInstance().getDelivery().post(() -> callback.onError(Response.<T>error(e, -1)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                final int code = response.code();
                try {
                    // In this stub, any status outside 2xx becomes an error. OkGo fails only on
                    // 404 and codes of 500 and up, and hands other bodies to convertResponse.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + code);
                    }
                    final T body = callback.convertResponse(response);
                    OkGo.getInstance().getDelivery().post(() -> callback.onSuccess(Response.success(body, code)));
                } catch (Throwable e) {
                    OkGo.getInstance().getDelivery().post(() -> callback.onError(Response.<T>error(e, code)));
                } finally {
                    response.close();
                }
            }
        });
    }
}
