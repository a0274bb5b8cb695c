/*
 * Wraps a code, a message, a page count and a DataBean payload describing one saved
 * work-experience entry. The payload pairs numeric ids with their display names, for example
 * jobFunctionId with jobFunctionIdName, and memCalling with memCallingName. Nothing links the id
 * to the name, so setting one leaves the other as it was. Values pass through the accessors
 * unchanged: object fields are null and int fields are 0 until set.
 */
package telnonia.com.cn.my.resume.model;

public class WorkSavaBean {

    private String code;
    /**
     * Null until set. getData returns it as-is, so callers check it before reading fields.
     */
    private DataBean data;
    private String msg;
    private int totalPage;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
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

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * The payload type. Dates and reason text are strings, while the ids and salary are ints.
     */
    public static class DataBean {

        /**
         * Stored as raw strings and never parsed or compared, so an end date before the begin date
         * is accepted.
         */
        private String beginDate;
        private String description;
        private String endDate;
        private int id;
        /**
         * Paired with jobFunctionIdName, but each is set separately, and a change to one is not
         * reflected in the other.
         */
        private int jobFunctionId;
        private String jobFunctionIdName;
        private String leftReason;
        /**
         * Like jobFunctionId, this int has its own name field, memCallingName, which must be set
         * apart from it.
         */
        private int memCalling;
        private String memCallingName;
        private String memName;
        private int memType;
        /**
         * Typed as Object rather than String. The int memType above is separate, and callers must
         * check the runtime type before casting this value.
         */
        private Object memTypeName;
        private int myUserId;
        private String otherPosition;
        /**
         * A whole int, so it defaults to 0 when unset and cannot be told apart from an explicit 0.
         */
        private int salary;

        public String getBeginDate() {
            return beginDate;
        }

        public String getDescription() {
            return description;
        }

        public String getEndDate() {
            return endDate;
        }

        public int getId() {
            return id;
        }

        public int getJobFunctionId() {
            return jobFunctionId;
        }

        public String getJobFunctionIdName() {
            return jobFunctionIdName;
        }

        public String getLeftReason() {
            return leftReason;
        }

        public int getMemCalling() {
            return memCalling;
        }

        public String getMemCallingName() {
            return memCallingName;
        }

        public String getMemName() {
            return memName;
        }

        public int getMemType() {
            return memType;
        }

        /**
         * Returns the raw Object, which may be null, so callers check the type before use.
         */
        public Object getMemTypeName() {
            return memTypeName;
        }

        public int getMyUserId() {
            return myUserId;
        }

        public String getOtherPosition() {
            return otherPosition;
        }

        public int getSalary() {
            return salary;
        }

        public void setBeginDate(String beginDate) {
            this.beginDate = beginDate;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setJobFunctionId(int jobFunctionId) {
            this.jobFunctionId = jobFunctionId;
        }

        public void setJobFunctionIdName(String jobFunctionIdName) {
            this.jobFunctionIdName = jobFunctionIdName;
        }

        public void setLeftReason(String leftReason) {
            this.leftReason = leftReason;
        }

        public void setMemCalling(int memCalling) {
            this.memCalling = memCalling;
        }

        public void setMemCallingName(String memCallingName) {
            this.memCallingName = memCallingName;
        }

        public void setMemName(String memName) {
            this.memName = memName;
        }

        public void setMemType(int memType) {
            this.memType = memType;
        }

        public void setMemTypeName(Object memTypeName) {
            this.memTypeName = memTypeName;
        }

        public void setMyUserId(int myUserId) {
            this.myUserId = myUserId;
        }

        public void setOtherPosition(String otherPosition) {
            this.otherPosition = otherPosition;
        }

        public void setSalary(int salary) {
            this.salary = salary;
        }
    }
}
