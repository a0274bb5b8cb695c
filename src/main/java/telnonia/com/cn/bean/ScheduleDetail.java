/*
 * Holds work dates and ordered dates as two lists of DateDetail, each with its own count string.
 * The counts are set separately and are never computed from the list sizes, so they can disagree.
 */
package telnonia.com.cn.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Because it is Serializable, both lists are serialized with it. That works only if their
 * DateDetail elements are Serializable too.
 */
public class ScheduleDetail implements Serializable {
    private String WorkDateCount = "";
    private String OrderDateCount = "";

    public String getWorkDateCount() {
        return WorkDateCount;
    }

    public void setWorkDateCount(String workDateCount) {
        WorkDateCount = workDateCount;
    }

    public String getOrderDateCount() {
        return OrderDateCount;
    }

    public void setOrderDateCount(String orderDateCount) {
        OrderDateCount = orderDateCount;
    }

    /**
     * Returns the live list, so any change a caller makes to it changes this bean.
     */
    public List<DateDetail> getWorkDateList() {
        return WorkDateList;
    }

    /**
     * Stores the reference given without copying it; null replaces the empty default.
     */
    public void setWorkDateList(List<DateDetail> workDateList) {
        WorkDateList = workDateList;
    }

    public List<DateDetail> getOrderDateList() {
        return OrderDateList;
    }

    public void setOrderDateList(List<DateDetail> orderDateList) {
        OrderDateList = orderDateList;
    }

    /**
     * Declared after the methods, but created at construction, so a new bean returns two empty
     * lists and never null.
     */
    private List<DateDetail> WorkDateList = new ArrayList<>();
    private List<DateDetail> OrderDateList = new ArrayList<>();


}
