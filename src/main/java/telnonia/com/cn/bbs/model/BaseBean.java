/*
 * Code and message shared by the forum's reply beans; the fields have getters only and nothing
 * here sets them.
 */
package telnonia.com.cn.bbs.model;

/**
 * Base type of the forum's reply beans.
 */
public class BaseBean {
    /** The answer's code ("500" a refusal) and message, which the package beans read. */
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
