/*
 * Holds the head photo upload's answer as read-only fields: outcome code, message and photo URL.
 */
package telnonia.com.cn.my.resume.model;

/** The answer of the head photo upload: code "500" is a refusal, urlImge the stored photo. */
public class HeadBean {
    private String code;
    private String msg;
    private String urlImge;

    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public String getUrlImge() { return urlImge; }
}
