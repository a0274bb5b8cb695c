/*
 * Wraps a code, a message, a page count and a list of plain strings, all passed through unchanged.
 * The list is null until set, and totalPage is 0 until set.
 */
package telnonia.com.cn.my.resume.model;

import java.util.List;

public class TagBean {

    private String code;
    private String msg;
    private int totalPage;
    private List<String> data;

    public String getCode() {
        return code;
    }

    /**
     * Returns the stored list or null, so callers check before iterating.
     */
    public List<String> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
