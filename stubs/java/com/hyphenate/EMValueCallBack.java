// Stand-in for the hyphenate IM SDK (com.hyphenate): the callback of a call that answers a value.
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
