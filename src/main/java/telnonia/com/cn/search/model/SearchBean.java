/*
 * Holds a search response: a status code, a message, a page count and a list of SearchResultBean
 * rows. Each row is a plain data holder made mostly of display-ready label strings, with a few int
 * fields for ids and flags. The only logic anywhere is in logoFileName, whose getter and setter
 * both turn null into an empty string so callers can use it without a null check.
 */
package telnonia.com.cn.search.model;

import java.util.List;

public class SearchBean {

    /**
     * code and msg are Strings and are never checked or defaulted, so either may be null.
     */
    private String code;
    private String msg;
    /**
     * An int page count, so it reads as 0 when never set.
     */
    private int totalPage;
    /**
     * getData hands out this same list, so callers share it with the bean, and it is null until
     * setData runs.
     */
    private List<SearchResultBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<SearchResultBean> getData() {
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

    public void setData(List<SearchResultBean> data) {
        this.data = data;
    }

    /**
     * Static nested row type that can exist without a SearchBean around it.
     */
    public static class SearchResultBean {

        /**
         * Like the other label fields, it is returned exactly as stored, null included; only
         * logoFileName gets a default.
         */
        private String degreeLabel;
        private String employeeNumberLabel;
        private String jobLocationLabel;
        /**
         * memId, posId, redPos and upPos are ints, so an unset value reads as 0, not null.
         */
        private int memId;
        private String memName;
        private String memNameLabel;
        private int posId;
        private String posName;
        /**
         * postDate and postDateLable are separate fields with their own accessors, and nothing
         * keeps them in step.
         */
        private String postDate;
        private String postDateLable;
        private String properityLabel;
        private int redPos;
        private String reqLocationLabel;
        private String reqWorkyearLabel;
        private String salaryLabel;
        private int upPos;
        private String updateDate;
        private String updateDateLabel;
        /**
         * The field itself can still be null when setLogoFileName was never called, which is why
         * the getter also checks.
         */
        private String logoFileName;

        public String getDegreeLabel() {
            return degreeLabel;
        }

        public String getEmployeeNumberLabel() {
            return employeeNumberLabel;
        }

        public String getJobLocationLabel() {
            return jobLocationLabel;
        }

        public String getLogoFileName() {
            // Returns "" for a null field, so for example building a path from it never yields the
            // text "null".
            return logoFileName == null ? "" : logoFileName;
        }

        public int getMemId() {
            return memId;
        }

        public String getMemName() {
            return memName;
        }

        public String getMemNameLabel() {
            return memNameLabel;
        }

        public int getPosId() {
            return posId;
        }

        public String getPosName() {
            return posName;
        }

        public String getPostDate() {
            return postDate;
        }

        public String getPostDateLable() {
            return postDateLable;
        }

        public String getProperityLabel() {
            return properityLabel;
        }

        public int getRedPos() {
            return redPos;
        }

        public String getReqLocationLabel() {
            return reqLocationLabel;
        }

        public String getReqWorkyearLabel() {
            return reqWorkyearLabel;
        }

        public String getSalaryLabel() {
            return salaryLabel;
        }

        public int getUpPos() {
            return upPos;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public String getUpdateDateLabel() {
            return updateDateLabel;
        }

        public void setDegreeLabel(String degreeLabel) {
            this.degreeLabel = degreeLabel;
        }

        public void setEmployeeNumberLabel(String employeeNumberLabel) {
            this.employeeNumberLabel = employeeNumberLabel;
        }

        public void setJobLocationLabel(String jobLocationLabel) {
            this.jobLocationLabel = jobLocationLabel;
        }

        public void setMemId(int memId) {
            this.memId = memId;
        }

        public void setMemName(String memName) {
            this.memName = memName;
        }

        public void setMemNameLabel(String memNameLabel) {
            this.memNameLabel = memNameLabel;
        }

        public void setPosId(int posId) {
            this.posId = posId;
        }

        public void setPosName(String posName) {
            this.posName = posName;
        }

        public void setPostDate(String postDate) {
            this.postDate = postDate;
        }

        public void setPostDateLable(String postDateLable) {
            this.postDateLable = postDateLable;
        }

        public void setProperityLabel(String properityLabel) {
            this.properityLabel = properityLabel;
        }

        public void setRedPos(int redPos) {
            this.redPos = redPos;
        }

        public void setReqLocationLabel(String reqLocationLabel) {
            this.reqLocationLabel = reqLocationLabel;
        }

        public void setReqWorkyearLabel(String reqWorkyearLabel) {
            this.reqWorkyearLabel = reqWorkyearLabel;
        }

        public void setSalaryLabel(String salaryLabel) {
            this.salaryLabel = salaryLabel;
        }

        public void setUpPos(int upPos) {
            this.upPos = upPos;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public void setUpdateDateLabel(String updateDateLabel) {
            this.updateDateLabel = updateDateLabel;
        }

        public void setLogoFileName(String logoFileName) {
            // Converting null here as well means a value set through the setter is never null when
            // stored.
            this.logoFileName = logoFileName == null ? "" : logoFileName;
        }

    }


}
