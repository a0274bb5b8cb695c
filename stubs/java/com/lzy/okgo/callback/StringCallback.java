// Stand-in for OkGo (com.lzy.okgo), which no registry here serves: requests on OkHttp, answers
// handed to the callback on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/** The answer's body as text. */
public abstract class StringCallback implements Callback<String> {
    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return response.body() == null ? null : response.body().string();
    }

    @Override
    public void onError(Response<String> response) {
        Throwable e = response.getException();
        if (e != null) e.printStackTrace();
    }
}
