// Stand-in for OkGo (com.lzy.okgo), which no registry here serves: requests on OkHttp, answers
// handed to the callback on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/** What a request reports to. */
public interface Callback<T> {
    /**
     * Only three methods here; OkGo's Callback also declares onStart, onFinish and the progress
     * methods.
     */
    T convertResponse(okhttp3.Response response) throws Throwable;

    void onSuccess(Response<T> response);

    void onError(Response<T> response);
}
