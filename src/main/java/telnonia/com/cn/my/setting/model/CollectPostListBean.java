/*
 * Holds a paged list result with the same top-level shape as ApplyTradeListBean (a String code, a
 * message, a total page count and a data list), but with CollectPostBean entries. The accessors
 * store and return values unchanged except for the logo file name. For that field both the setter
 * and the getter turn null into an empty string, so callers never receive null for it.
 */
package telnonia.com.cn.my.setting.model;

import java.util.List;

public class CollectPostListBean {


    private String code;
    /**
     * Null until setData runs; the stored list is returned by reference, so edits made through
     * getData change this object's contents.
     */
    private List<CollectPostBean> data;
    private String msg;
    /**
     * As in ApplyTradeListBean, this reads 0 when unset and is not checked against the size of
     * data.
     */
    private int totalPage;

    public String getCode() {
        return code;
    }

    public List<CollectPostBean> getData() {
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

    public void setData(List<CollectPostBean> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }


    /**
     * Static nested entry type. Its dates endValidDate and operateDate are primitive longs that
     * default to 0, so a missing value and an actual 0 read the same, unlike DataBean's nullable
     * Long endValidDate.
     */
    public static class CollectPostBean {
        private long endValidDate;
        private int id;
        private String jobLocation;
        private String logoFileName;
        private int memId;
        private String memName;
        /**
         * A String here, while ApplyTradeListBean.DataBean.myUserId is an int; likewise posState
         * is an int and reqWorkYear a String here, the opposite of their types in DataBean.
         */
        private String myUserId;
        private String note;
        private long operateDate;
        private int posId;
        private String posName;
        private int posState;
        private int reqDegreeId;
        private String reqDegreeName;
        private String reqLocationName;
        private String reqWorkYear;
        private String reqWorkYearName;
        private int salary;
        private int salary1;
        private String salaryName;


        public long getEndValidDate() {
            return endValidDate;
        }

        public int getId() {
            return id;
        }

        public String getJobLocation() {
            return jobLocation;
        }

        public String getLogoFileName() {
            // Covers the case where the field was never set: a fresh bean holds null, and this
            // returns "" instead, so callers can call length or isEmpty without a null check.
            if (logoFileName == null) return "";
            return logoFileName;
        }

        public int getMemId() {
            return memId;
        }

        public String getMemName() {
            return memName;
        }

        public String getMyUserId() {
            return myUserId;
        }

        public String getNote() {
            return note;
        }

        public long getOperateDate() {
            return operateDate;
        }

        public int getPosId() {
            return posId;
        }

        public String getPosName() {
            return posName;
        }

        public int getPosState() {
            return posState;
        }

        public int getReqDegreeId() {
            return reqDegreeId;
        }

        public String getReqDegreeName() {
            return reqDegreeName;
        }

        public String getReqLocationName() {
            return reqLocationName;
        }

        public String getReqWorkYear() {
            return reqWorkYear;
        }

        public String getReqWorkYearName() {
            return reqWorkYearName;

        }

        public int getSalary() {
            return salary;
        }

        public int getSalary1() {
            return salary1;
        }

        public String getSalaryName() {
            return salaryName;
        }

        public void setEndValidDate(long endValidDate) {
            this.endValidDate = endValidDate;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setJobLocation(String jobLocation) {
            this.jobLocation = jobLocation;
        }

        public void setLogoFileName(String logoFileName) {
            // Normalizes on write as well: setLogoFileName(null) stores "", and a later
            // getLogoFileName() returns "" whichever path produced it.
            this.logoFileName = logoFileName == null ? "" : logoFileName;
        }

        public void setMemId(int memId) {
            this.memId = memId;
        }

        public void setMemName(String memName) {
            this.memName = memName;
        }

        public void setMyUserId(String myUserId) {
            this.myUserId = myUserId;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setOperateDate(long operateDate) {
            this.operateDate = operateDate;
        }

        public void setPosId(int posId) {
            this.posId = posId;
        }

        public void setPosName(String posName) {
            this.posName = posName;
        }

        public void setPosState(int posState) {
            this.posState = posState;
        }

        public void setReqDegreeId(int reqDegreeId) {
            this.reqDegreeId = reqDegreeId;
        }

        public void setReqDegreeName(String reqDegreeName) {
            this.reqDegreeName = reqDegreeName;
        }

        public void setReqLocationName(String reqLocationName) {
            this.reqLocationName = reqLocationName;
        }

        public void setReqWorkYear(String reqWorkYear) {
            this.reqWorkYear = reqWorkYear;
        }

        public void setReqWorkYearName(String reqWorkYearName) {
            this.reqWorkYearName = reqWorkYearName;
        }

        /**
         * salary and salary1 are set independently and default to 0; salaryName is separate text
         * and is not derived from them.
         */
        public void setSalary(int salary) {
            this.salary = salary;
        }

        public void setSalary1(int salary1) {
            this.salary1 = salary1;
        }

        public void setSalaryName(String salaryName) {
            this.salaryName = salaryName;
        }
    }
}
