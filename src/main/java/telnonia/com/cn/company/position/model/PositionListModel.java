/*
 * Holds a paged listing of position records as plain mutable data: the outer object carries a code
 * string, a message string and a page count next to a DataBean. The DataBean in turn carries
 * paging numbers, a URL string, an empty ParamsBean and a list of ListBean rows. No method
 * computes or checks anything: each getter returns its field as stored and each setter overwrites
 * it, so any agreement between the numbers is up to whoever fills the object. The nested types are
 * static, so a DataBean or ListBean can be built without an enclosing instance and put together
 * bottom-up before being set on its parent.
 */
package telnonia.com.cn.company.position.model;

import java.util.List;

/**
 * Fields start as null or 0 until a setter runs, so a new instance reports a totalPage of 0 and a
 * null data; code that reads getData().getList() must check both levels for null before
 * dereferencing.
 */
public class PositionListModel {

    /**
     * Stored as a String rather than a number, so comparing it against an expected code needs
     * equals, not ==, and nothing here limits which text it may hold.
     */
    private String code;
    private DataBean data;
    private String msg;
    /**
     * Independent of DataBean.totalPages; setting one never updates the other, so a reader that
     * takes the page count from both places can get two different values.
     */
    private int totalPage;

    public String getCode() {
        return code;
    }

    /**
     * Returns the nested bean by reference, so changes made to the returned DataBean also change
     * what this object holds.
     */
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

    /**
     * No range check: a negative count, or one that disagrees with the number of rows in the list,
     * is stored exactly as given.
     */
    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * Paging frame around the row list. begin, end, pageNo, pageSize, step, totalPages and
     * totalSize are independent ints with nothing derived between them here; for example, pageSize
     * 10 and totalSize 25 do not make totalPages 3 unless the producer sets it to 3.
     */
    public static class DataBean {
        private int begin;
        private int end;
        private int pageNo;
        private int pageSize;
        /**
         * Stays null until setList runs, which is a different state from an empty list, so
         * iterating code has to handle both.
         */
        private List<ListBean> list;
        /**
         * ParamsBean declares no members, so this field can only record whether a params object is
         * present (non-null) or absent.
         */
        private ParamsBean params;
        private int step;
        private int totalPages;
        private int totalSize;
        /**
         * Kept as a plain string; it is not parsed or validated here.
         */
        private String url;

        /**
         * begin and end are stored separately; nothing enforces begin <= end or ties either value
         * to pageNo and pageSize.
         */
        public int getBegin() {
            return begin;
        }

        public int getEnd() {
            return end;
        }

        /**
         * Hands back the stored list itself, so adding or removing rows through the result alters
         * this bean's content.
         */
        public List<ListBean> getList() {
            return list;
        }

        public int getPageNo() {
            return pageNo;
        }

        public int getPageSize() {
            return pageSize;
        }

        public ParamsBean getParams() {
            return params;
        }

        public int getStep() {
            return step;
        }

        public int getTotalPages() {
            return totalPages;
        }

        public int getTotalSize() {
            return totalSize;
        }

        public String getUrl() {
            return url;
        }

        public void setBegin(int begin) {
            this.begin = begin;
        }

        public void setEnd(int end) {
            this.end = end;
        }

        /**
         * Keeps the caller's list reference instead of copying it, so later changes the caller
         * makes to that list show through getList.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Whether page numbers count from 0 or 1 is not fixed by this class; the value is stored
         * untouched.
         */
        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setParams(ParamsBean params) {
            this.params = params;
        }

        /**
         * step is only stored and returned; no other method in this class reads it.
         */
        public void setStep(int step) {
            this.step = step;
        }

        public void setTotalPages(int totalPages) {
            this.totalPages = totalPages;
        }

        public void setTotalSize(int totalSize) {
            this.totalSize = totalSize;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Has no fields or methods, so an instance carries no data, and any params values in the
         * source of this object cannot be kept here.
         */
        public static class ParamsBean {
        }

        /**
         * One position row. Fields typed Object accept any value and read back as Object, so a
         * caller needs an instanceof check or a cast before using them as text or numbers. int and
         * long fields start at 0, so a value that was never set cannot be told apart from a real
         * zero.
         */
        public static class ListBean {
            private Object address;
            /**
             * addressP and address_P are separate fields with separate accessor pairs (getAddressP
             * versus getAddress_P), so they hold independent values, and a lookup by bean property
             * name sees them as two differently named properties.
             */
            private Object addressP;
            private Object address_P;
            private Object applyNum;
            private Object autoBack;
            private Object benefitNameList;
            private Object benefits;
            private Object calling;
            private Object callingName;
            private Object candidatesNum;
            private Object contactFax;
            /**
             * contactFax, contactFax_E and contactFax_Z are three unrelated slots; setting one
             * leaves the other two unchanged.
             */
            private Object contactFax_E;
            private Object contactFax_Z;
            private Object contactPerson;
            private Object contactTel;
            /**
             * As with the fax fields, the plain, _E and _Z telephone slots are stored
             * independently and never copied into one another.
             */
            private Object contactTel_E;
            private Object contactTel_Z;
            private Object deptId;
            /**
             * deptName is typed String while deptId is Object, so only the name can be read as
             * text without a cast.
             */
            private String deptName;
            private Object email;
            private Object emailAttachFile;
            private Object emailCodeFlag;
            private Object emailShowFlag;
            private Object employeeNumber;
            private Object employeeNumberName;
            /**
             * endValidDate, postDate and updateDate are raw long values; no conversion to a date
             * type happens here, so formatting them or comparing them as dates is left to callers.
             */
            private long endValidDate;
            private Object examAddress;
            private Object examNotice;
            private Object examPaperId;
            private Object faxShowFlag;
            private Object fltDegreeId;
            private Object fltWorkyear;
            private int hitCounter;
            /**
             * id and posId are separate ints with no link enforced between them, and either reads
             * 0 when never set.
             */
            private int id;
            /**
             * Three separate int slots sit beside a single jobFunctionName string; nothing here
             * maps the numbers to the name, so keeping them consistent falls to whoever sets them.
             */
            private int jobFunction1;
            private int jobFunction2;
            private int jobFunction3;
            private String jobFunctionName;
            /**
             * jobLocation and jobLocationName are both strings kept apart; setting one does not
             * update the other.
             */
            private String jobLocation;
            private String jobLocationName;
            private Object linkId;
            private Object linkURL;
            private Object logoFileName;
            private Object mailAttachFile;
            private int memId;
            private Object memName;
            private Object modelId;
            private Object operateIp;
            private Object posDescription;
            private int posId;
            private String posName;
            private String posState;
            private Object positionOrderList;
            private long postDate;
            private Object postFlag;
            private Object properity;
            private Object properityName;
            /**
             * redFlag and upFlag are plain ints, not booleans, so any integer is accepted, and 0
             * is also the value before any setter runs.
             */
            private int redFlag;
            private Object registerBy;
            private Object registerDate;
            /**
             * reqAge1 and reqAge2 are strings, so ordering them as numbers needs parsing first,
             * and Integer.parseInt would throw NumberFormatException on non-numeric text; nothing
             * here checks that reqAge1 is below reqAge2.
             */
            private String reqAge1;
            private String reqAge2;
            /**
             * The id is an int, but reqDegreeName is Object, so the name may hold any type or null
             * while the id always holds a number, 0 by default.
             */
            private int reqDegreeId;
            private Object reqDegreeName;
            private String reqLocation;
            private String reqSex;
            /**
             * reqWorkyear is a String while reqWorkyearName is Object; the two are set and read
             * independently.
             */
            private String reqWorkyear;
            private Object reqWorkyearName;
            private int resumeSum;
            /**
             * salary and salary1 are ints with no relation checked between them; for example,
             * salary 8000 with salary1 5000 is stored as given.
             */
            private int salary;
            private int salary1;
            private Object salaryName;
            private Object sortIndex;
            private Object telShowFlag;
            private int upFlag;
            private long updateDate;
            private Object updateFlag;
            private Object zipCode;

            /**
             * Every accessor below reads or writes only its own field; none validates, converts or
             * copies, so an Object value that was set comes back as the same reference.
             */
            public Object getAddress() {
                return address;
            }

            public Object getAddressP() {
                return addressP;
            }

            public Object getAddress_P() {
                return address_P;
            }

            public Object getApplyNum() {
                return applyNum;
            }

            public Object getAutoBack() {
                return autoBack;
            }

            public Object getBenefitNameList() {
                return benefitNameList;
            }

            public Object getBenefits() {
                return benefits;
            }

            public Object getCalling() {
                return calling;
            }

            public Object getCallingName() {
                return callingName;
            }

            public Object getCandidatesNum() {
                return candidatesNum;
            }

            public Object getContactFax() {
                return contactFax;
            }

            public Object getContactFax_E() {
                return contactFax_E;
            }

            public Object getContactFax_Z() {
                return contactFax_Z;
            }

            public Object getContactPerson() {
                return contactPerson;
            }

            public Object getContactTel() {
                return contactTel;
            }

            public Object getContactTel_E() {
                return contactTel_E;
            }

            public Object getContactTel_Z() {
                return contactTel_Z;
            }

            public Object getDeptId() {
                return deptId;
            }

            public String getDeptName() {
                return deptName;
            }

            public Object getEmail() {
                return email;
            }

            public Object getEmailAttachFile() {
                return emailAttachFile;
            }

            public Object getEmailCodeFlag() {
                return emailCodeFlag;
            }

            public Object getEmailShowFlag() {
                return emailShowFlag;
            }

            public Object getEmployeeNumber() {
                return employeeNumber;
            }

            public Object getEmployeeNumberName() {
                return employeeNumberName;
            }

            public long getEndValidDate() {
                return endValidDate;
            }

            public Object getExamAddress() {
                return examAddress;
            }

            public Object getExamNotice() {
                return examNotice;
            }

            public Object getExamPaperId() {
                return examPaperId;
            }

            public Object getFaxShowFlag() {
                return faxShowFlag;
            }

            public Object getFltDegreeId() {
                return fltDegreeId;
            }

            public Object getFltWorkyear() {
                return fltWorkyear;
            }

            public int getHitCounter() {
                return hitCounter;
            }

            public int getId() {
                return id;
            }

            public int getJobFunction1() {
                return jobFunction1;
            }

            public int getJobFunction2() {
                return jobFunction2;
            }

            public int getJobFunction3() {
                return jobFunction3;
            }

            public String getJobFunctionName() {
                return jobFunctionName;
            }

            public String getJobLocation() {
                return jobLocation;
            }

            public String getJobLocationName() {
                return jobLocationName;
            }

            public Object getLinkId() {
                return linkId;
            }

            public Object getLinkURL() {
                return linkURL;
            }

            public Object getLogoFileName() {
                return logoFileName;
            }

            public Object getMailAttachFile() {
                return mailAttachFile;
            }

            public int getMemId() {
                return memId;
            }

            public Object getMemName() {
                return memName;
            }

            public Object getModelId() {
                return modelId;
            }

            public Object getOperateIp() {
                return operateIp;
            }

            public Object getPosDescription() {
                return posDescription;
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

            public Object getPositionOrderList() {
                return positionOrderList;
            }

            public long getPostDate() {
                return postDate;
            }

            public Object getPostFlag() {
                return postFlag;
            }

            public Object getProperity() {
                return properity;
            }

            public Object getProperityName() {
                return properityName;
            }

            public int getRedFlag() {
                return redFlag;
            }

            public Object getRegisterBy() {
                return registerBy;
            }

            public Object getRegisterDate() {
                return registerDate;
            }

            public String getReqAge1() {
                return reqAge1;
            }

            public String getReqAge2() {
                return reqAge2;
            }

            public int getReqDegreeId() {
                return reqDegreeId;
            }

            public Object getReqDegreeName() {
                return reqDegreeName;
            }

            public String getReqLocation() {
                return reqLocation;
            }

            public String getReqSex() {
                return reqSex;
            }

            public String getReqWorkyear() {
                return reqWorkyear;
            }

            public Object getReqWorkyearName() {
                return reqWorkyearName;
            }

            public int getResumeSum() {
                return resumeSum;
            }

            public int getSalary() {
                return salary;
            }

            public int getSalary1() {
                return salary1;
            }

            public Object getSalaryName() {
                return salaryName;
            }

            public Object getSortIndex() {
                return sortIndex;
            }

            public Object getTelShowFlag() {
                return telShowFlag;
            }

            public int getUpFlag() {
                return upFlag;
            }

            public long getUpdateDate() {
                return updateDate;
            }

            public Object getUpdateFlag() {
                return updateFlag;
            }

            public Object getZipCode() {
                return zipCode;
            }

            /**
             * Setters accept null for every Object and String field, which clears the stored
             * value; setters for primitive fields cannot clear a value, only overwrite it.
             */
            public void setAddress(Object address) {
                this.address = address;
            }

            public void setAddressP(Object addressP) {
                this.addressP = addressP;
            }

            public void setAddress_P(Object address_P) {
                this.address_P = address_P;
            }

            public void setApplyNum(Object applyNum) {
                this.applyNum = applyNum;
            }

            public void setAutoBack(Object autoBack) {
                this.autoBack = autoBack;
            }

            public void setBenefitNameList(Object benefitNameList) {
                this.benefitNameList = benefitNameList;
            }

            public void setBenefits(Object benefits) {
                this.benefits = benefits;
            }

            public void setCalling(Object calling) {
                this.calling = calling;
            }

            public void setCallingName(Object callingName) {
                this.callingName = callingName;
            }

            public void setCandidatesNum(Object candidatesNum) {
                this.candidatesNum = candidatesNum;
            }

            public void setContactFax(Object contactFax) {
                this.contactFax = contactFax;
            }

            public void setContactFax_E(Object contactFax_E) {
                this.contactFax_E = contactFax_E;
            }

            public void setContactFax_Z(Object contactFax_Z) {
                this.contactFax_Z = contactFax_Z;
            }

            public void setContactPerson(Object contactPerson) {
                this.contactPerson = contactPerson;
            }

            public void setContactTel(Object contactTel) {
                this.contactTel = contactTel;
            }

            public void setContactTel_E(Object contactTel_E) {
                this.contactTel_E = contactTel_E;
            }

            public void setContactTel_Z(Object contactTel_Z) {
                this.contactTel_Z = contactTel_Z;
            }

            public void setDeptId(Object deptId) {
                this.deptId = deptId;
            }

            public void setDeptName(String deptName) {
                this.deptName = deptName;
            }

            public void setEmail(Object email) {
                this.email = email;
            }

            public void setEmailAttachFile(Object emailAttachFile) {
                this.emailAttachFile = emailAttachFile;
            }

            public void setEmailCodeFlag(Object emailCodeFlag) {
                this.emailCodeFlag = emailCodeFlag;
            }

            public void setEmailShowFlag(Object emailShowFlag) {
                this.emailShowFlag = emailShowFlag;
            }

            public void setEmployeeNumber(Object employeeNumber) {
                this.employeeNumber = employeeNumber;
            }

            public void setEmployeeNumberName(Object employeeNumberName) {
                this.employeeNumberName = employeeNumberName;
            }

            public void setEndValidDate(long endValidDate) {
                this.endValidDate = endValidDate;
            }

            public void setExamAddress(Object examAddress) {
                this.examAddress = examAddress;
            }

            public void setExamNotice(Object examNotice) {
                this.examNotice = examNotice;
            }

            public void setExamPaperId(Object examPaperId) {
                this.examPaperId = examPaperId;
            }

            public void setFaxShowFlag(Object faxShowFlag) {
                this.faxShowFlag = faxShowFlag;
            }

            public void setFltDegreeId(Object fltDegreeId) {
                this.fltDegreeId = fltDegreeId;
            }

            public void setFltWorkyear(Object fltWorkyear) {
                this.fltWorkyear = fltWorkyear;
            }

            public void setHitCounter(int hitCounter) {
                this.hitCounter = hitCounter;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setJobFunction1(int jobFunction1) {
                this.jobFunction1 = jobFunction1;
            }

            public void setJobFunction2(int jobFunction2) {
                this.jobFunction2 = jobFunction2;
            }

            public void setJobFunction3(int jobFunction3) {
                this.jobFunction3 = jobFunction3;
            }

            public void setJobFunctionName(String jobFunctionName) {
                this.jobFunctionName = jobFunctionName;
            }

            public void setJobLocation(String jobLocation) {
                this.jobLocation = jobLocation;
            }

            public void setJobLocationName(String jobLocationName) {
                this.jobLocationName = jobLocationName;
            }

            public void setLinkId(Object linkId) {
                this.linkId = linkId;
            }

            public void setLinkURL(Object linkURL) {
                this.linkURL = linkURL;
            }

            public void setLogoFileName(Object logoFileName) {
                this.logoFileName = logoFileName;
            }

            public void setMailAttachFile(Object mailAttachFile) {
                this.mailAttachFile = mailAttachFile;
            }

            public void setMemId(int memId) {
                this.memId = memId;
            }

            public void setMemName(Object memName) {
                this.memName = memName;
            }

            public void setModelId(Object modelId) {
                this.modelId = modelId;
            }

            public void setOperateIp(Object operateIp) {
                this.operateIp = operateIp;
            }

            public void setPosDescription(Object posDescription) {
                this.posDescription = posDescription;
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

            /**
             * Takes any object, including a list, but getPositionOrderList hands it back only as
             * Object, so callers must cast it back to the type they stored.
             */
            public void setPositionOrderList(Object positionOrderList) {
                this.positionOrderList = positionOrderList;
            }

            public void setPostDate(long postDate) {
                this.postDate = postDate;
            }

            public void setPostFlag(Object postFlag) {
                this.postFlag = postFlag;
            }

            public void setProperity(Object properity) {
                this.properity = properity;
            }

            public void setProperityName(Object properityName) {
                this.properityName = properityName;
            }

            public void setRedFlag(int redFlag) {
                this.redFlag = redFlag;
            }

            public void setRegisterBy(Object registerBy) {
                this.registerBy = registerBy;
            }

            public void setRegisterDate(Object registerDate) {
                this.registerDate = registerDate;
            }

            public void setReqAge1(String reqAge1) {
                this.reqAge1 = reqAge1;
            }

            public void setReqAge2(String reqAge2) {
                this.reqAge2 = reqAge2;
            }

            public void setReqDegreeId(int reqDegreeId) {
                this.reqDegreeId = reqDegreeId;
            }

            public void setReqDegreeName(Object reqDegreeName) {
                this.reqDegreeName = reqDegreeName;
            }

            public void setReqLocation(String reqLocation) {
                this.reqLocation = reqLocation;
            }

            public void setReqSex(String reqSex) {
                this.reqSex = reqSex;
            }

            public void setReqWorkyear(String reqWorkyear) {
                this.reqWorkyear = reqWorkyear;
            }

            public void setReqWorkyearName(Object reqWorkyearName) {
                this.reqWorkyearName = reqWorkyearName;
            }

            public void setResumeSum(int resumeSum) {
                this.resumeSum = resumeSum;
            }

            public void setSalary(int salary) {
                this.salary = salary;
            }

            public void setSalary1(int salary1) {
                this.salary1 = salary1;
            }

            public void setSalaryName(Object salaryName) {
                this.salaryName = salaryName;
            }

            public void setSortIndex(Object sortIndex) {
                this.sortIndex = sortIndex;
            }

            public void setTelShowFlag(Object telShowFlag) {
                this.telShowFlag = telShowFlag;
            }

            public void setUpFlag(int upFlag) {
                this.upFlag = upFlag;
            }

            public void setUpdateDate(long updateDate) {
                this.updateDate = updateDate;
            }

            public void setUpdateFlag(Object updateFlag) {
                this.updateFlag = updateFlag;
            }

            /**
             * Object-typed like the other contact fields, so numeric and textual values are both
             * accepted and read back as whatever type was stored.
             */
            public void setZipCode(Object zipCode) {
                this.zipCode = zipCode;
            }
        }
    }
}
