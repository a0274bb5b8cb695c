// Stand-in for the Alipay SDK (com.alipay.sdk.app): no payment service here, so every order answers
// unpaid ("6001", the user cancelled) unless a test sets the answer itself. A paid answer ("9000")
// is also sent, as the pay service's notice, to the order's notify_url (out_trade_no, trade_status;
// a value may stand in quotes, as the older order strings write them).
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class PayTask {
    private static String nextResult;

    /**
     * The activity is ignored in this stub; Alipay's PayTask uses it to open its payment page.
     */
    public PayTask(Activity activity) {
    }

    /** For tests: the answer of the next pay call. */
    public static void setNextResult(String result) {
        nextResult = result;
    }

    /**
     * showLoading is ignored here, so no loading view is ever shown.
     */
    public String pay(String orderInfo, boolean showLoading) {
        String result = nextResult;
        nextResult = null;
        if (result != null && result.contains("resultStatus={9000}")) notifyPaid(orderInfo);
        return result != null ? result : "resultStatus={6001};memo={用户中途取消};result={}";
    }

    /** The notice of a paid order, to the notify_url that the order info names (none: no notice). */
    private static void notifyPaid(String orderInfo) {
        String notifyUrl = field(orderInfo, "notify_url");
        if (notifyUrl == null) return;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(notifyUrl).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(("out_trade_no=" + URLEncoder.encode(String.valueOf(field(orderInfo, "out_trade_no")), "UTF-8")
                        + "&trade_status=TRADE_SUCCESS").getBytes(StandardCharsets.UTF_8));
            }
            c.getResponseCode();
            c.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String field(String orderInfo, String name) {
        if (orderInfo == null) return null;
        for (String pair : orderInfo.split("&")) {
            if (pair.startsWith(name + "=")) return pair.substring(name.length() + 1).replace("\"", "");
        }
        return null;
    }
}
