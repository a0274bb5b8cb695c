/*
 * Wraps a list of position records together with a code, a message and a page count. Its getters
 * never return null for the list or the strings. A missing list comes back as an empty ArrayList
 * and missing strings come back as "". The nested CommPos type applies the same empty-string rule
 * to each of its fields, so display code can read any value without null checks.
 */
package telnonia.com.cn.my.resume.model;

import java.util.ArrayList;
import java.util.List;

public class CommPosBean {
    private String code;
    private List<CommPos> data;
    private String msg;
    /**
     * A primitive int, so it reads 0 when never set.
     */
    private int totalPage;

    /**
     * When data is null, a new empty ArrayList is built on every call and is not stored. Items
     * added to that returned list are lost, and two calls give two different lists. When data is
     * non-null, the stored list itself is returned, so changes to it show through.
     */
    public List<CommPos> getData() {
        return data == null ? new ArrayList<CommPos>() : data;
    }

    /**
     * Returns "" for a null code, so a caller cannot tell a missing code from an empty one.
     */
    public String getCode() {
        return code ==  null ? "" : code;
    }

    public String getMsg() {
        return msg == null ? "" : msg;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Stores the given reference as-is. Passing null is allowed and makes getData fall back to a
     * fresh empty list.
     */
    public void setData(List<CommPos> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * One position record made only of String fields. Each getter maps null to "", while each
     * setter stores its argument unchanged. For example, after setPosName(null), getPosName()
     * returns "", but the field itself still holds null.
     */
    public static class CommPos {
        private String chatName;
        private String contactPerson;
        private String id;
        private String jobLocationName;
        private String logoFileName;
        private String lookFlag;
        private String memId;
        private String memName;
        private String posId;
        private String posName;
        private String reqDegreeIDName;
        private String salaryName;
        private String updateDateName;
        private String workYearName;

        public String getChatName() {
            return chatName == null ? "" : chatName;
        }

        public String getContactPerson() {
            return contactPerson == null ? "" : contactPerson;
        }

        /**
         * An unset or null id reads as "", so an id check cannot tell absent from blank.
         */
        public String getId() {
            return id == null ? "" : id;
        }

        public String getJobLocationName() {
            return jobLocationName == null ? "" : jobLocationName;
        }

        public String getLogoFileName() {
            return logoFileName == null ? "" : logoFileName;
        }

        /**
         * Returned as text and never parsed. A null flag reads as "", the same as an empty one.
         */
        public String getLookFlag() {
            return lookFlag == null ? "" : lookFlag;
        }

        public String getMemId() {
            return memId == null ? "" : memId;
        }

        public String getMemName() {
            return memName == null ? "" : memName;
        }

        public String getPosId() {
            return posId == null ? "" : posId;
        }

        public String getPosName() {
            return posName == null ? "" : posName;
        }

        public String getReqDegreeIDName() {
            return reqDegreeIDName == null ? "" : reqDegreeIDName;
        }

        public String getSalaryName() {
            return salaryName == null ? "" : salaryName;
        }

        public String getUpdateDateName() {
            return updateDateName == null ? "" : updateDateName;
        }

        public String getWorkYearName() {
            return workYearName == null ? "" : workYearName;
        }

        public void setChatName(String chatName) {
            this.chatName = chatName;
        }

        public void setContactPerson(String contactPerson) {
            this.contactPerson = contactPerson;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setJobLocationName(String jobLocationName) {
            this.jobLocationName = jobLocationName;
        }

        public void setLogoFileName(String logoFileName) {
            this.logoFileName = logoFileName;
        }

        public void setLookFlag(String lookFlag) {
            this.lookFlag = lookFlag;
        }

        public void setMemId(String memId) {
            this.memId = memId;
        }

        public void setMemName(String memName) {
            this.memName = memName;
        }

        public void setPosId(String posId) {
            this.posId = posId;
        }

        public void setPosName(String posName) {
            this.posName = posName;
        }

        public void setReqDegreeIDName(String reqDegreeIDName) {
            this.reqDegreeIDName = reqDegreeIDName;
        }

        public void setSalaryName(String salaryName) {
            this.salaryName = salaryName;
        }

        public void setUpdateDateName(String updateDateName) {
            this.updateDateName = updateDateName;
        }

        public void setWorkYearName(String workYearName) {
            this.workYearName = workYearName;
        }
    }
}
