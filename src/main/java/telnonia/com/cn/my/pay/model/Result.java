/*
 * Parses the payment client's answer into three fields. The text is split at ";", each part at its
 * first "=", and one pair of braces is taken off each value.
 */
package telnonia.com.cn.my.pay.model;

/**
 * The answer of the Alipay client, "resultStatus={9000};memo={...};result={...}", split into its
 * parts ("9000" is paid).
 */
public class Result {
    public String resultStatus;
    public String memo;
    public String result;

    public Result(String rawResult) {
        if (rawResult == null) return;
        // "resultStatus={9000};memo={};result={ok}" gives "9000", "" and "ok". Unknown keys and
        // parts without "=" are skipped, and null input leaves all three fields null.
        for (String part : rawResult.split(";")) {
            int eq = part.indexOf('=');
            if (eq < 0) continue;
            String key = part.substring(0, eq).trim();
            String value = part.substring(eq + 1).trim();
            if (value.startsWith("{") && value.endsWith("}")) value = value.substring(1, value.length() - 1);
            if ("resultStatus".equals(key)) resultStatus = value;
            else if ("memo".equals(key)) memo = value;
            else if ("result".equals(key)) result = value;
        }
    }
}
