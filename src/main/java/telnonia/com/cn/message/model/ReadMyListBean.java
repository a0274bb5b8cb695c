/*
 * Holds the paged response that ReadMyFragment loads: a code, msg, totalPage and a list of
 * ReadMyBean rows. The fragment uses totalPage to decide whether more pages exist and appends data
 * to its list when data is not null. From each row it reads memId, id, tableFrom and unread to
 * open a detail screen and mark the row as read. Only logoFileName and tableFrom are kept
 * non-null, by turning null into "".
 */
package telnonia.com.cn.message.model;

import java.util.List;

public class ReadMyListBean {
    private String code;
    /**
     * Can be null; ReadMyFragment then adds nothing for that page.
     */
    private List<ReadMyBean> data;
    private String msg;
    /**
     * ReadMyFragment compares this with its page number, and only an exact match stops further
     * loading; it reads 0 when never set.
     */
    private int totalPage;

    public String getCode() {
        return code;
    }

    public List<ReadMyBean> getData() {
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

    public void setData(List<ReadMyBean> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * One row; int fields read 0 and most String fields null until set.
     */
    public static class ReadMyBean {
        private int calling;
        private int employeeNumber;
        /**
         * Sent as the id of the status update when an unread row is tapped.
         */
        private int id;
        private String ids;
        private String logoFileName;
        private String memCheck;
        /**
         * Passed on as the memId extra when a row is tapped.
         */
        private int memId;
        private String memName;
        private String memgm;
        /**
         * Held as a String here, unlike the long operateDate in AnAuditionRequestBean.
         */
        private String operateDate;
        private int properity;
        private String properity_Name;
        private int relationFlag;
        /**
         * ReadMyFragment treats 0 as not yet read and sets it to 1 locally after a tap.
         */
        private int unread;
        private int userId;
        /**
         * Sent with id in the status update request, so the getter below never hands that request
         * a null.
         */
        private String tableFrom;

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

        public String getLogoFileName() {
            // Falls back to "" when the field was never set.
            return logoFileName == null ? "" : logoFileName;
        }

        public String getMemCheck() {
            return memCheck;
        }

        public int getMemId() {
            return memId;
        }

        public String getMemName() {
            return memName;
        }

        public String getMemgm() {
            return memgm;
        }

        public String getOperateDate() {
            return operateDate;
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

        public String getTableFrom() {
            // An unset tableFrom reads as "" rather than null.
            return tableFrom == null ? "" : tableFrom;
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

        public void setLogoFileName(String logoFileName) {
            this.logoFileName = null != logoFileName ? logoFileName : "";
        }

        public void setTableFrom(String tableFrom) {
            // Stores "" in place of null.
            this.tableFrom = null != tableFrom ? tableFrom : "";
        }

        public void setMemCheck(String memCheck) {
            this.memCheck = memCheck;
        }

        public void setMemId(int memId) {
            this.memId = memId;
        }

        public void setMemName(String memName) {
            this.memName = memName;
        }

        public void setMemgm(String memgm) {
            this.memgm = memgm;
        }

        public void setOperateDate(String operateDate) {
            this.operateDate = operateDate;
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

        public void setUnread(int unread) {
            this.unread = unread;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
}
