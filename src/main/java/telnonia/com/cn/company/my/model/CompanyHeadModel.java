/*
 * Exposes the three reply fields through getters only, with no setters or logic.
 */
package telnonia.com.cn.company.my.model;

/**
 * The reply of the company logo upload: a code ("500" on failure), a message and the address of
 * the stored picture.
 */
public class CompanyHeadModel {
    private String code;
    private String msg;
    private String urlImge;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrlImge() {
        return urlImge;
    }
}
