/*
 * Models a paged list of ReplysBean entries with a code, msg and totalPage, each reached through
 * plain accessors; data is null until setData runs, and totalPage defaults to 0.
 */
package telnonia.com.cn.bbs.model;

import java.util.List;

public class ReplyListBean {

    private String code;
    private String msg;
    private int totalPage;
    private List<ReplysBean> data;

    public String getCode() {
        return code;
    }

    public List<ReplysBean> getData() {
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

    /**
     * Keeps the given list by reference rather than copying it.
     */
    public void setData(List<ReplysBean> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }


}
