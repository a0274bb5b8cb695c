// Stand-in for the Alipay SDK (com.alipay.sdk.app): no payment service here, so every order answers
// unpaid ("6001", the user cancelled) unless a test sets the answer itself.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static String nextResult;

    public PayTask(Activity activity) {
    }

    /** For tests: the answer of the next pay call. */
    public static void setNextResult(String result) {
        nextResult = result;
    }

    public String pay(String orderInfo, boolean showLoading) {
        String result = nextResult;
        nextResult = null;
        return result != null ? result : "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
