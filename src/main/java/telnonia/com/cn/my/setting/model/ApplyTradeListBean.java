/*
 * Holds a paged list result as plain mutable fields: a String status code, a message, a total page
 * count, and a list of DataBean entries, each of which may carry one nested ApplyTradeInfoBean. No
 * method validates, converts or copies anything, so each getter returns the stored reference or
 * primitive as it is and each setter overwrites it. Reference fields stay null and int fields stay
 * 0 until they are set. Nothing here keeps DataBean and its nested bean consistent with each
 * other, so the object is only as complete as whatever code fills it.
 */
package telnonia.com.cn.my.setting.model;

import java.util.List;

public class ApplyTradeListBean {


    /**
     * Kept as a String rather than a number, so callers comparing it must use equals on the text;
     * it is null until setCode runs.
     */
    private String code;
    /**
     * Null, not an empty list, until setData is called; the list reference is stored and returned
     * directly, so changes made through getData show up in this object.
     */
    private List<DataBean> data;
    private String msg;
    /**
     * Primitive, so an unset value reads as 0 rather than null; nothing here checks it against the
     * size of data.
     */
    private int totalPage;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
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

    /**
     * Replaces the whole list reference; passing null makes getData return null again.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * Static nested, so entries can be built without an outer ApplyTradeListBean instance. Several
     * fields are typed Object, which leaves their runtime type open: callers must test or cast
     * before using them, and a cast to the wrong type fails at run time.
     */
    public static class DataBean {
        /**
         * Paired with the String address_P_Name, as jobLocation is paired with jobLocationName;
         * each Object field and its name field are set independently, and nothing ties one to the
         * other.
         */
        private Object address_P;
        private String address_P_Name;
        /**
         * The one nested record per entry, null until setApplyTradeInfo runs, so a chained call
         * such as getApplyTradeInfo().getStatus() needs a null check first.
         */
        private ApplyTradeInfoBean applyTradeInfo;
        private Object benefits;
        private Object dicBenefitList;
        private int employeeNumber;
        private String employeeNumberName;
        /**
         * A boxed Long, unlike the primitive ints around it, so it can be null, and unboxing it
         * into a long throws NullPointerException when it was never set.
         */
        private Long endValidDate;
        /**
         * Separate from ApplyTradeInfoBean.id; the two ids are stored independently and neither
         * setter touches the other.
         */
        private int id;
        private Object jobLocation;
        private String jobLocationName;
        private int memId;
        private String memName;
        /**
         * An int here, whereas CollectPostListBean.CollectPostBean keeps myUserId as a String, so
         * values from the two classes need converting before they are compared.
         */
        private int myUserId;
        private Object note;
        private Object operateDate;
        private int posId;
        private String posName;
        /**
         * A String here but an int in CollectPostBean, so the two cannot be compared directly.
         */
        private String posState;
        private int properity;
        private String properityName;
        private int reqDegreeId;
        private String reqDegreeName;
        private int reqWorkyear;
        private String reqWorkyearName;
        /**
         * salary and salary1 are two separate ints that default to 0, and salaryName is held apart
         * as text; nothing here derives one from the others, so a setter on one leaves the rest
         * unchanged.
         */
        private int salary;
        private int salary1;
        private String salaryName;

        public Object getAddress_P() {
            return address_P;
        }

        public String getAddress_P_Name() {
            return address_P_Name;
        }

        public ApplyTradeInfoBean getApplyTradeInfo() {
            return applyTradeInfo;
        }

        public Object getBenefits() {
            return benefits;
        }

        public Object getDicBenefitList() {
            return dicBenefitList;
        }

        public int getEmployeeNumber() {
            return employeeNumber;
        }

        public String getEmployeeNumberName() {
            return employeeNumberName;
        }

        /**
         * Returns the boxed value, which may be null; assigning it to a long without a check
         * throws when the field was never set.
         */
        public Long getEndValidDate() {
            return endValidDate;
        }

        public int getId() {
            return id;
        }

        public Object getJobLocation() {
            return jobLocation;
        }

        public String getJobLocationName() {
            return jobLocationName;
        }

        public int getMemId() {
            return memId;
        }

        public String getMemName() {
            return memName;
        }

        public int getMyUserId() {
            return myUserId;
        }

        public Object getNote() {
            return note;
        }

        public Object getOperateDate() {
            return operateDate;
        }

        public int getPosId() {
            return posId;
        }

        public String getPosName() {
            return posName;
        }

        public String getPosState() {
            return posState;
        }

        public int getProperity() {
            return properity;
        }

        public String getProperityName() {
            return properityName;
        }

        public int getReqDegreeId() {
            return reqDegreeId;
        }

        public String getReqDegreeName() {
            return reqDegreeName;
        }

        public int getReqWorkyear() {
            return reqWorkyear;
        }

        public String getReqWorkyearName() {
            return reqWorkyearName;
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

        public void setAddress_P(Object address_P) {
            this.address_P = address_P;
        }

        public void setAddress_P_Name(String address_P_Name) {
            this.address_P_Name = address_P_Name;
        }

        public void setApplyTradeInfo(ApplyTradeInfoBean applyTradeInfo) {
            this.applyTradeInfo = applyTradeInfo;
        }

        public void setBenefits(Object benefits) {
            this.benefits = benefits;
        }

        public void setDicBenefitList(Object dicBenefitList) {
            this.dicBenefitList = dicBenefitList;
        }

        public void setEmployeeNumber(int employeeNumber) {
            this.employeeNumber = employeeNumber;
        }

        public void setEmployeeNumberName(String employeeNumberName) {
            this.employeeNumberName = employeeNumberName;
        }

        public void setEndValidDate(Long endValidDate) {
            this.endValidDate = endValidDate;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setJobLocation(Object jobLocation) {
            this.jobLocation = jobLocation;
        }

        public void setJobLocationName(String jobLocationName) {
            this.jobLocationName = jobLocationName;
        }

        public void setMemId(int memId) {
            this.memId = memId;
        }

        public void setMemName(String memName) {
            this.memName = memName;
        }

        public void setMyUserId(int myUserId) {
            this.myUserId = myUserId;
        }

        public void setNote(Object note) {
            this.note = note;
        }

        public void setOperateDate(Object operateDate) {
            this.operateDate = operateDate;
        }

        public void setPosId(int posId) {
            this.posId = posId;
        }

        public void setPosName(String posName) {
            this.posName = posName;
        }

        public void setPosState(String posState) {
            this.posState = posState;
        }

        public void setProperity(int properity) {
            this.properity = properity;
        }

        public void setProperityName(String properityName) {
            this.properityName = properityName;
        }

        public void setReqDegreeId(int reqDegreeId) {
            this.reqDegreeId = reqDegreeId;
        }

        public void setReqDegreeName(String reqDegreeName) {
            this.reqDegreeName = reqDegreeName;
        }

        public void setReqWorkyear(int reqWorkyear) {
            this.reqWorkyear = reqWorkyear;
        }

        public void setReqWorkyearName(String reqWorkyearName) {
            this.reqWorkyearName = reqWorkyearName;
        }

        public void setSalary(int salary) {
            this.salary = salary;
        }

        public void setSalary1(int salary1) {
            this.salary1 = salary1;
        }

        public void setSalaryName(String salaryName) {
            this.salaryName = salaryName;
        }

        /**
         * Static nested record attached to a DataBean through applyTradeInfo. Its dates come in
         * mixed types: applyDate, inviteDate and viewDate are Strings, while createDate and
         * interestDate are Object, so parsing or formatting is left to callers.
         */
        public static class ApplyTradeInfoBean {
            private Object address;
            private String applyDate;
            private Object contactPerson;
            private Object contactTel;
            private Object createDate;
            private Object dataFrom;
            /**
             * direction and status are primitives that read 0 when unset, while their name fields
             * are Object and may be null, so a 0 here cannot be told apart from a missing value.
             */
            private int direction;
            private Object directionName;
            private int id;
            private Object interestDate;
            private String inviteDate;
            /**
             * memName and posName are Object here, although DataBean declares fields of the same
             * names as String; the two levels hold separate values, and setting one does not
             * update the other.
             */
            private Object memName;
            private Object memReply;
            private Object posName;
            private int pubId;
            private int realUserId;
            private int status;
            private Object statusName;
            private String viewDate;

            public Object getAddress() {
                return address;
            }

            public String getApplyDate() {
                return applyDate;
            }

            public Object getContactPerson() {
                return contactPerson;
            }

            public Object getContactTel() {
                return contactTel;
            }

            public Object getCreateDate() {
                return createDate;
            }

            public Object getDataFrom() {
                return dataFrom;
            }

            public int getDirection() {
                return direction;
            }

            public Object getDirectionName() {
                return directionName;
            }

            public int getId() {
                return id;
            }

            public Object getInterestDate() {
                return interestDate;
            }

            public String getInviteDate() {
                return inviteDate;
            }

            public Object getMemName() {
                return memName;
            }

            public Object getMemReply() {
                return memReply;
            }

            public Object getPosName() {
                return posName;
            }

            public int getPubId() {
                return pubId;
            }

            public int getRealUserId() {
                return realUserId;
            }

            public int getStatus() {
                return status;
            }

            public Object getStatusName() {
                return statusName;
            }

            public String getViewDate() {
                return viewDate;
            }

            public void setAddress(Object address) {
                this.address = address;
            }

            public void setApplyDate(String applyDate) {
                this.applyDate = applyDate;
            }

            public void setContactPerson(Object contactPerson) {
                this.contactPerson = contactPerson;
            }

            public void setContactTel(Object contactTel) {
                this.contactTel = contactTel;
            }

            public void setCreateDate(Object createDate) {
                this.createDate = createDate;
            }

            public void setDataFrom(Object dataFrom) {
                this.dataFrom = dataFrom;
            }

            public void setDirection(int direction) {
                this.direction = direction;
            }

            public void setDirectionName(Object directionName) {
                this.directionName = directionName;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setInterestDate(Object interestDate) {
                this.interestDate = interestDate;
            }

            public void setInviteDate(String inviteDate) {
                this.inviteDate = inviteDate;
            }

            public void setMemName(Object memName) {
                this.memName = memName;
            }

            public void setMemReply(Object memReply) {
                this.memReply = memReply;
            }

            public void setPosName(Object posName) {
                this.posName = posName;
            }

            public void setPubId(int pubId) {
                this.pubId = pubId;
            }

            public void setRealUserId(int realUserId) {
                this.realUserId = realUserId;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setStatusName(Object statusName) {
                this.statusName = statusName;
            }

            /**
             * Like every setter here, it stores the argument unchanged, null included.
             */
            public void setViewDate(String viewDate) {
                this.viewDate = viewDate;
            }
        }
    }
}
