/*
 * Plain holder for a parsed server reply. Its fields are public, so a JSON mapper can fill them
 * with or without the setters.
 */
package telnonia.com.cn.http;

/**
 * The server's answer envelope: {"code": "200", "msg": "...", "data": ..., "totalPage": n}.
 */
public class Response<T> {
    public String code;
    public String msg;
    public T data;
    /**
     * totalPage has no accessor and is read directly from the field.
     */
    public int totalPage;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
