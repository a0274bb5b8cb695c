/*
 * Wraps a list response made up of a code, a message, a total page count and a Data object that
 * holds a list of CourseType nodes. getData returns null when no data was set. Data.getList and
 * the string getters replace null with an empty list or an empty string.
 */
package telnonia.com.cn.video.model;

import java.util.ArrayList;
import java.util.List;

public class CourseTypeModle {
    private String code;
    private String msg;
    private int totalPage;
    private Data data;

    public class Data {
        private List<CourseType> list;

        public List<CourseType> getList() {
            return list == null ? new ArrayList<>() : list;
        }

        public void setList(List<CourseType> list) {
            this.list = list;
        }

    }
	public String getCode() {
        return code == null ? "" : code;
    }

    public Data getData() {
        return data;
    }

    public String getMsg() {
        return msg  == null ? "" : msg;
    }


    public int getTotalPage() {
        return totalPage;
    }


    public void setCode(String code) {
        this.code = code;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
