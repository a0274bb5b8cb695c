/*
 * Holds a paged list response: a code and msg, a totalPage count and a list of
 * AnAuditionRequestBean rows, all with plain getters and setters. In the row type,
 * jobLocationName, logoFileName, reqDegreeName, reqWorkyearName and salaryName never read as null,
 * because both their setters and their getters turn null into "". Callers can therefore bind those
 * five straight to views, while every other String field passes null through unchanged.
 */
package telnonia.com.cn.message.model;

import java.util.List;

public class AnAuditionRequestListBean {
    /**
     * Status code kept as a String, not an int.
     */
    private String code;
    /**
     * Can be null when no list was set; nothing here turns it into an empty list.
     */
    private List<AnAuditionRequestBean> data;
    private String msg;
    /**
     * Page count reported with the list; being an int, it reads 0 when never set.
     */
    private int totalPage;

    public String getCode() {
        return code;
    }

    public List<AnAuditionRequestBean> getData() {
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

    public void setData(List<AnAuditionRequestBean> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * One row of the list; every int field reads 0 and every String field null until set, apart
     * from the five that fall back to "".
     */
    public static class AnAuditionRequestBean {
        private int calling;
        private int employeeNumber;
        private int id;
        private String ids;
        /**
         * Read flag held as an int; this class fixes no set of allowed values.
         */
        private int inviteReadFlag;
        private String jobLocationName;
        private String logoFileName;
        private String memCheck;
        private int memId;
        private String memMemo;
        private String memName;
        private String memgm;
        /**
         * Held as a long here, whereas ReadMyBean keeps operateDate as a String.
         */
        private long operateDate;
        private String posName;
        private int properity;
        private String properity_Name;
        private int relationFlag;
        private String reqDegreeName;
        private String reqWorkyearName;
        private String salaryName;
        /**
         * Read state as an int; nothing here limits its values.
         */
        private int unread;
        private int userId;

        public int getCalling() {
            return calling;
        }

        public int getEmployeeNumber() {
            return employeeNumber;
        }

        public int getId() {
            return id;
        }

        public String getIds() {
            return ids;
        }

        public int getInviteReadFlag() {
            return inviteReadFlag;
        }

        public String getJobLocationName() {
            // The getter checks for null again because the field is still null if its setter was
            // never called.
            return jobLocationName == null ? "" : jobLocationName;
        }

        public String getLogoFileName() {
            return logoFileName == null ? "" : logoFileName;
        }

        public String getMemCheck() {
            // Returns null when unset, unlike the location and logo getters.
            return memCheck;
        }

        public int getMemId() {
            return memId;
        }

        public String getMemMemo() {
            return memMemo;
        }

        public String getMemName() {
            return memName;
        }

        public String getMemgm() {
            return memgm;
        }

        public long getOperateDate() {
            return operateDate;
        }

        public String getPosName() {
            return posName;
        }

        public int getProperity() {
            return properity;
        }

        public String getProperity_Name() {
            return properity_Name;
        }

        public int getRelationFlag() {
            return relationFlag;
        }

        public String getReqDegreeName() {
            // Same null-to-"" fallback as jobLocationName, so an unset degree reads as "".
            return reqDegreeName == null ? "" : reqDegreeName;
        }

        public String getReqWorkyearName() {
            return reqWorkyearName == null ? "" : reqWorkyearName;
        }

        public String getSalaryName() {
            // Same fallback; an unset salary reads as "".
            return salaryName == null ? "" : salaryName;
        }

        public int getUnread() {
            return unread;
        }

        public int getUserId() {
            return userId;
        }

        public void setCalling(int calling) {
            this.calling = calling;
        }

        public void setEmployeeNumber(int employeeNumber) {
            this.employeeNumber = employeeNumber;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIds(String ids) {
            this.ids = ids;
        }

        public void setInviteReadFlag(int inviteReadFlag) {
            this.inviteReadFlag = inviteReadFlag;
        }

        public void setJobLocationName(String jobLocationName) {
            // Stores "" instead of null, so the field stays non-null once this setter has run.
            this.jobLocationName = null != jobLocationName ? jobLocationName : "";
        }

        public void setLogoFileName(String logoFileName) {
            this.logoFileName = null != logoFileName ? logoFileName : "";
        }

        public void setMemCheck(String memCheck) {
            this.memCheck = memCheck;
        }

        public void setMemId(int memId) {
            this.memId = memId;
        }

        public void setMemMemo(String memMemo) {
            this.memMemo = memMemo;
        }

        public void setMemName(String memName) {
            this.memName = memName;
        }

        public void setMemgm(String memgm) {
            this.memgm = memgm;
        }

        public void setOperateDate(long operateDate) {
            this.operateDate = operateDate;
        }

        public void setPosName(String posName) {
            this.posName = posName;
        }

        public void setProperity(int properity) {
            this.properity = properity;
        }

        public void setProperity_Name(String properity_Name) {
            this.properity_Name = properity_Name;
        }

        public void setRelationFlag(int relationFlag) {
            this.relationFlag = relationFlag;
        }

        public void setReqDegreeName(String reqDegreeName) {
            // Normalises null to "", the same as the other four fallback setters.
            this.reqDegreeName = null != reqDegreeName ? reqDegreeName : "";
        }

        public void setReqWorkyearName(String reqWorkyearName) {
            this.reqWorkyearName = null != reqWorkyearName ? reqWorkyearName : "";
        }

        public void setSalaryName(String salaryName) {
            this.salaryName = null != salaryName ? salaryName : "";
        }

        public void setUnread(int unread) {
            this.unread = unread;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
}
