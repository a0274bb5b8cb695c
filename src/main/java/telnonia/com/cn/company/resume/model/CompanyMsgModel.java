/*
 * Seven public String fields and no methods; even createTime is plain text.
 */
package telnonia.com.cn.company.resume.model;

public class CompanyMsgModel {

    public String id;

    public String operator;

    public String version;

    public String title;

    public String createTime;

    public String url;

    public String jumpAddress;

}
