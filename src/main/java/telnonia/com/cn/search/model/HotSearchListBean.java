/*
 * Holds a status code, a message, a page count and a list of HotSearchBean entries, with nothing
 * beyond plain getters and setters. No setter checks its input, so any field may be null, or 0 for
 * totalPage, until something sets it. Each entry is a HotSearchBean that keeps every attribute,
 * order and grade included, as a String.
 */
package telnonia.com.cn.search.model;

import java.util.List;

public class HotSearchListBean {

    private String code;
    private String msg;
    /**
     * An int, so an unset page count reads as 0 rather than null.
     */
    private int totalPage;
    /**
     * getData returns this same list reference, so changes a caller makes to it show up in the
     * bean.
     */
    private List<HotSearchBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<HotSearchBean> getData() {
        return data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setData(List<HotSearchBean> data) {
        this.data = data;
    }

    /**
     * Static nested class, so entries can be created and kept without an outer HotSearchListBean
     * instance.
     */
    public static class HotSearchBean {

        private String id;
        private String sortId;
        private String sortName;
        private String sortName_En;
        /**
         * Kept as a String here, while PostLevelBean stores its own iOrder and iGrade as ints, so
         * moving values between the two types needs a parse.
         */
        private String iOrder;
        private String iGrade;
        private String layerCode;
        private String regDate;
        private String supCode;
        private String supSortName;
        /**
         * Declared with a wildcard element type, so callers can only read its elements as Object
         * and cannot add to it through this reference.
         */
        private List<?> subSort;

        public String getId() {
            return id;
        }

        public String getSortId() {
            return sortId;
        }

        public String getSortName() {
            return sortName;
        }

        public String getSortName_En() {
            return sortName_En;
        }

        /**
         * Accessor names use the capitalised forms getIOrder and setIOrder for the field iOrder;
         * the same pattern applies to iGrade.
         */
        public String getIOrder() {
            return iOrder;
        }

        public String getIGrade() {
            return iGrade;
        }

        public String getLayerCode() {
            return layerCode;
        }

        public String getRegDate() {
            return regDate;
        }

        public String getSupCode() {
            return supCode;
        }

        public String getSupSortName() {
            return supSortName;
        }

        public List<?> getSubSort() {
            return subSort;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSortId(String sortId) {
            this.sortId = sortId;
        }

        public void setSortName(String sortName) {
            this.sortName = sortName;
        }

        public void setSortName_En(String sortName_En) {
            this.sortName_En = sortName_En;
        }

        public void setIOrder(String iOrder) {
            this.iOrder = iOrder;
        }

        public void setIGrade(String iGrade) {
            this.iGrade = iGrade;
        }

        public void setLayerCode(String layerCode) {
            this.layerCode = layerCode;
        }

        public void setRegDate(String regDate) {
            this.regDate = regDate;
        }

        public void setSupCode(String supCode) {
            this.supCode = supCode;
        }

        public void setSupSortName(String supSortName) {
            this.supSortName = supSortName;
        }

        public void setSubSort(List<?> subSort) {
            this.subSort = subSort;
        }
    }


}
