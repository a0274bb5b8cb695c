/*
 * Holds one response about a single position as plain mutable objects. The outer object carries a
 * code, a message, a page total and a DataBean. The DataBean in turn carries a MemberBean, a
 * PositionBean and a list of OtherPositionBean entries. Nothing is computed: each value goes in
 * through its setter and comes back through its getter, so the only state is what a caller stores.
 * Only MemberBean.getPhoneNumber and PositionBean.getMobileNum change a value on the way out,
 * turning null into an empty string. Object and list fields read null and numeric fields read 0
 * until set, so the DataBean must be attached before anyone walks down from getData.
 */
package telnonia.com.cn.company.position.model;

import java.util.List;

/**
 * Top level of the response. code and msg are Strings, so a status check compares text with equals
 * rather than numbers. totalPage is a primitive that reads 0 when no value was ever set, which
 * looks the same as a real total of 0.
 */
public class PositionInfoModel {

    private String code;
    /**
     * Null until setData runs. Every path to member, position or otherPosition starts here, so
     * readers must check it for null first.
     */
    private DataBean data;
    private String msg;
    /**
     * Defaults to 0. The model does not check it against the size of any list it holds.
     */
    private int totalPage;

    public String getCode() {
        return code;
    }

    /**
     * Returns the stored reference itself, not a copy, so setters called on the returned DataBean
     * change this model's data.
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

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * Static nested class, so it can be created and filled on its own and then handed to setData
     * without an outer instance.
     */
    public static class DataBean {

        /**
         * favouriateCount and shareCount are plain ints that start at 0. The model never
         * increments them; they change only through their setters.
         */
        private int favouriateCount;
        private MemberBean member;
        private PositionBean position;
        private int shareCount;
        /**
         * Null until set, not an empty list. Code that loops over it must check for null first.
         */
        private List<OtherPositionBean> otherPosition;

        public int getFavouriateCount() {
            return favouriateCount;
        }

        public MemberBean getMember() {
            return member;
        }

        public PositionBean getPosition() {
            return position;
        }

        public int getShareCount() {
            return shareCount;
        }

        /**
         * Returns the same list that was stored, so adding or removing entries through it changes
         * what later readers of this DataBean see.
         */
        public List<OtherPositionBean> getOtherPosition() {
            return otherPosition;
        }

        public void setFavouriateCount(int favouriateCount) {
            this.favouriateCount = favouriateCount;
        }

        public void setMember(MemberBean member) {
            this.member = member;
        }

        public void setPosition(PositionBean position) {
            this.position = position;
        }

        public void setShareCount(int shareCount) {
            this.shareCount = shareCount;
        }

        /**
         * Keeps the caller's list reference as is. Later changes the caller makes to that list
         * show up here too.
         */
        public void setOtherPosition(List<OtherPositionBean> otherPosition) {
            this.otherPosition = otherPosition;
        }

        /**
         * Details of the member linked to the position. Three int fields (calling, employeeNumber,
         * properity) each sit beside a String field with the matching Name suffix. The model never
         * derives one from the other, so setting an int leaves its name unchanged, and the
         * reverse.
         */
        public static class MemberBean {

            private String address;
            private int calling;
            private String callingName;
            private int employeeNumber;
            private String employeeNumberName;
            private String logoFileName;
            /**
             * An int that starts at 0. PositionBean and OtherPositionBean hold their own memId,
             * and nothing here checks that the values agree.
             */
            private int memId;
            private String memIntroduction;
            private String memName;
            /**
             * May hold null; only the getter replaces it, and the stored value stays as it was
             * set.
             */
            private String phoneNumber;
            private int properity;
            private String properityName;

            public String getAddress() {
                return address;
            }

            public int getCalling() {
                return calling;
            }

            public String getCallingName() {
                return callingName;
            }

            public int getEmployeeNumber() {
                return employeeNumber;
            }

            public String getEmployeeNumberName() {
                return employeeNumberName;
            }

            public String getLogoFileName() {
                return logoFileName;
            }

            public int getMemId() {
                return memId;
            }

            public String getMemIntroduction() {
                return memIntroduction;
            }

            public String getMemName() {
                return memName;
            }

            /**
             * Replaces a null field with an empty string so callers can use the result at once.
             * For example, after setPhoneNumber(null) this returns "" and length() gives 0 instead
             * of throwing. A stored "" and a stored null therefore read the same through this
             * getter.
             */
            public String getPhoneNumber() {
                return phoneNumber==null?"":phoneNumber;
            }

            public int getProperity() {
                return properity;
            }

            public String getProperityName() {
                return properityName;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setCalling(int calling) {
                this.calling = calling;
            }

            public void setCallingName(String callingName) {
                this.callingName = callingName;
            }

            public void setEmployeeNumber(int employeeNumber) {
                this.employeeNumber = employeeNumber;
            }

            public void setEmployeeNumberName(String employeeNumberName) {
                this.employeeNumberName = employeeNumberName;
            }

            public void setLogoFileName(String logoFileName) {
                this.logoFileName = logoFileName;
            }

            public void setMemId(int memId) {
                this.memId = memId;
            }

            public void setMemIntroduction(String memIntroduction) {
                this.memIntroduction = memIntroduction;
            }

            public void setMemName(String memName) {
                this.memName = memName;
            }

            /**
             * Stores null unchanged. The switch to "" happens only when the value is read through
             * getPhoneNumber.
             */
            public void setPhoneNumber(String phoneNumber) {
                this.phoneNumber = phoneNumber;
            }

            public void setProperity(int properity) {
                this.properity = properity;
            }

            public void setProperityName(String properityName) {
                this.properityName = properityName;
            }
        }

        /**
         * The main position record. Most fields match OtherPositionBean, but this class adds
         * contactPerson, the three contactTel fields, emailShowFlag, mobileNum, mobileNumFlag,
         * telShowFlag and benefitNameList. The two classes share no supertype, so code that
         * handles both must read each one separately, and copying a PositionBean into an
         * OtherPositionBean drops those fields.
         */
        public static class PositionBean {

            /**
             * benefits is a single String, while benefitNameList is a separate list. The model
             * never splits one into the other or joins them, so the two can disagree.
             */
            private String benefits;
            /**
             * candidatesNum and hitCounter are ints that start at 0. The model only stores them
             * and never counts or increments anything.
             */
            private int candidatesNum;
            private String contactPerson;
            /**
             * contactTel, contactTel_E and contactTel_Z are three independent Strings with no link
             * kept between them. Unlike mobileNum, a null in any of them is returned as null.
             */
            private String contactTel;
            private String contactTel_E;
            private String contactTel_Z;
            private int deptId;
            private String deptName;
            private String email;
            /**
             * emailShowFlag and telShowFlag are Strings, while mobileNumFlag is an int. Checks on
             * them must use equals for the first two and numeric comparison for the last.
             */
            private String emailShowFlag;
            /**
             * endValidDate, postDate, registerDate, updateDate and updateDateTime are stored as
             * longs with no conversion or range check. An unset one reads 0.
             */
            private long endValidDate;
            private int hitCounter;
            /**
             * jobFunction1 to jobFunction3 are three separate ints beside one jobFunctionName
             * String. The name is stored as given, not built from the numbers.
             */
            private int jobFunction1;
            private int jobFunction2;
            private int jobFunction3;
            private String jobFunctionName;
            private String jobLocation;
            private String jobLocationName;
            /**
             * jobLocationParentId is a String even though deptId and posId are ints, so it is
             * compared as text.
             */
            private String jobLocationParentId;
            private int memId;
            /**
             * May be null in the field; getMobileNum hides that by returning "".
             */
            private String mobileNum;
            private int mobileNumFlag;
            private String posDescription;
            private int posId;
            private String posName;
            private String posState;
            private long postDate;
            private int redFlag;
            private long registerDate;
            /**
             * reqAge1 and reqAge2 are Strings. The model does not parse them or require the first
             * to be lower than the second.
             */
            private String reqAge1;
            private String reqAge2;
            private int reqDegreeId;
            private String reqDegreeName;
            private String reqLocation;
            private String reqSex;
            private String reqWorkyear;
            private String reqWorkyearName;
            /**
             * salary and salary1 are independent ints beside a salaryName String. Nothing keeps
             * them in order or in step with the name; all three are stored exactly as set.
             */
            private int salary;
            private int salary1;
            private String salaryName;
            private String telShowFlag;
            private long updateDate;
            private long updateDateTime;
            private int upFlag;
            /**
             * Null until set; the setter keeps the caller's list reference rather than a copy.
             */
            private List<String> benefitNameList;

            public String getBenefits() {
                return benefits;
            }

            public int getCandidatesNum() {
                return candidatesNum;
            }

            public String getContactPerson() {
                return contactPerson;
            }

            public String getContactTel() {
                return contactTel;
            }

            public String getContactTel_E() {
                return contactTel_E;
            }

            public String getContactTel_Z() {
                return contactTel_Z;
            }

            public int getDeptId() {
                return deptId;
            }

            public String getDeptName() {
                return deptName;
            }

            public String getEmail() {
                return email;
            }

            public String getEmailShowFlag() {
                return emailShowFlag;
            }

            public long getEndValidDate() {
                return endValidDate;
            }

            public int getHitCounter() {
                return hitCounter;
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

            public String getJobLocationParentId() {
                return jobLocationParentId;
            }

            public int getMemId() {
                return memId;
            }

            /**
             * Same null handling as getPhoneNumber: after setMobileNum(null) this returns "", so
             * callers can test isEmpty() without a null check. Other contact fields here, such as
             * contactTel and email, are returned as stored and can still be null.
             */
            public String getMobileNum() {
                return mobileNum==null?"":mobileNum;
            }

            public int getMobileNumFlag() {
                return mobileNumFlag;
            }

            public String getPosDescription() {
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

            public long getPostDate() {
                return postDate;
            }

            public int getRedFlag() {
                return redFlag;
            }

            public long getRegisterDate() {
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

            public String getReqDegreeName() {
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

            public String getTelShowFlag() {
                return telShowFlag;
            }

            public long getUpdateDate() {
                return updateDate;
            }

            public long getUpdateDateTime() {
                return updateDateTime;
            }

            public int getUpFlag() {
                return upFlag;
            }

            /**
             * Returns the stored list itself, so changes made through it reach this PositionBean.
             * It can be null if the setter was never called.
             */
            public List<String> getBenefitNameList() {
                return benefitNameList;
            }

            public void setBenefits(String benefits) {
                this.benefits = benefits;
            }

            public void setCandidatesNum(int candidatesNum) {
                this.candidatesNum = candidatesNum;
            }

            public void setContactPerson(String contactPerson) {
                this.contactPerson = contactPerson;
            }

            public void setContactTel(String contactTel) {
                this.contactTel = contactTel;
            }

            public void setContactTel_E(String contactTel_E) {
                this.contactTel_E = contactTel_E;
            }

            public void setContactTel_Z(String contactTel_Z) {
                this.contactTel_Z = contactTel_Z;
            }

            public void setDeptId(int deptId) {
                this.deptId = deptId;
            }

            public void setDeptName(String deptName) {
                this.deptName = deptName;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public void setEmailShowFlag(String emailShowFlag) {
                this.emailShowFlag = emailShowFlag;
            }

            public void setEndValidDate(long endValidDate) {
                this.endValidDate = endValidDate;
            }

            public void setHitCounter(int hitCounter) {
                this.hitCounter = hitCounter;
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

            public void setJobLocationParentId(String jobLocationParentId) {
                this.jobLocationParentId = jobLocationParentId;
            }

            public void setMemId(int memId) {
                this.memId = memId;
            }

            /**
             * Stores null as is. Only the getter substitutes "", so reading the field any other
             * way would see null.
             */
            public void setMobileNum(String mobileNum) {
                this.mobileNum = mobileNum;
            }

            public void setMobileNumFlag(int mobileNumFlag) {
                this.mobileNumFlag = mobileNumFlag;
            }


            public void setPosDescription(String posDescription) {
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

            public void setPostDate(long postDate) {
                this.postDate = postDate;
            }

            public void setRedFlag(int redFlag) {
                this.redFlag = redFlag;
            }

            public void setRegisterDate(long registerDate) {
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

            public void setReqDegreeName(String reqDegreeName) {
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

            public void setTelShowFlag(String telShowFlag) {
                this.telShowFlag = telShowFlag;
            }

            public void setUpdateDate(long updateDate) {
                this.updateDate = updateDate;
            }

            public void setUpdateDateTime(long updateDateTime) {
                this.updateDateTime = updateDateTime;
            }

            public void setUpFlag(int upFlag) {
                this.upFlag = upFlag;
            }

            public void setBenefitNameList(List<String> benefitNameList) {
                this.benefitNameList = benefitNameList;
            }
        }

        /**
         * Type of each entry in DataBean's otherPosition list. It has the same core fields as
         * PositionBean but none of the contact or display fields, so there is no mobileNum and no
         * null-to-empty getter here. Every getter returns its field exactly as stored.
         */
        public static class OtherPositionBean {

            /**
             * A single String with no list form beside it, unlike PositionBean, which also has
             * benefitNameList.
             */
            private String benefits;
            private int candidatesNum;
            private int deptId;
            private String deptName;
            /**
             * Unlike the contact numbers, email is also present on these entries. Its getter
             * returns null when unset, because no substitution is done in this class.
             */
            private String email;
            /**
             * The five date fields here are longs like those in PositionBean, stored without
             * conversion and reading 0 when unset.
             */
            private long endValidDate;
            private int hitCounter;
            private int jobFunction1;
            private int jobFunction2;
            private int jobFunction3;
            private String jobFunctionName;
            private String jobLocation;
            private String jobLocationName;
            private String jobLocationParentId;
            /**
             * Held separately on each entry. Nothing checks it against the memId of MemberBean or
             * of the main PositionBean.
             */
            private int memId;
            private String posDescription;
            /**
             * posId is an int that starts at 0. Two entries that were never given an id cannot be
             * told apart by it.
             */
            private int posId;
            private String posName;
            private String posState;
            private long postDate;
            private int redFlag;
            private long registerDate;
            private String reqAge1;
            private String reqAge2;
            private int reqDegreeId;
            private String reqDegreeName;
            private String reqLocation;
            private String reqSex;
            private String reqWorkyear;
            private String reqWorkyearName;
            /**
             * As in PositionBean, salary and salary1 are independent ints beside a salaryName
             * String, with no ordering or consistency enforced.
             */
            private int salary;
            private int salary1;
            private String salaryName;
            private long updateDate;
            private long updateDateTime;
            private int upFlag;

            public String getBenefits() {
                return benefits;
            }

            public int getCandidatesNum() {
                return candidatesNum;
            }

            public int getDeptId() {
                return deptId;
            }

            public String getDeptName() {
                return deptName;
            }

            public String getEmail() {
                return email;
            }

            public long getEndValidDate() {
                return endValidDate;
            }

            public int getHitCounter() {
                return hitCounter;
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

            public String getJobLocationParentId() {
                return jobLocationParentId;
            }

            public int getMemId() {
                return memId;
            }

            public String getPosDescription() {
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

            public long getPostDate() {
                return postDate;
            }

            public int getRedFlag() {
                return redFlag;
            }

            public long getRegisterDate() {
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

            public String getReqDegreeName() {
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

            public long getUpdateDate() {
                return updateDate;
            }

            public long getUpdateDateTime() {
                return updateDateTime;
            }

            public int getUpFlag() {
                return upFlag;
            }

            public void setBenefits(String benefits) {
                this.benefits = benefits;
            }

            public void setCandidatesNum(int candidatesNum) {
                this.candidatesNum = candidatesNum;
            }

            public void setDeptId(int deptId) {
                this.deptId = deptId;
            }

            public void setDeptName(String deptName) {
                this.deptName = deptName;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public void setEndValidDate(long endValidDate) {
                this.endValidDate = endValidDate;
            }

            public void setHitCounter(int hitCounter) {
                this.hitCounter = hitCounter;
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

            public void setJobLocationParentId(String jobLocationParentId) {
                this.jobLocationParentId = jobLocationParentId;
            }

            public void setMemId(int memId) {
                this.memId = memId;
            }

            public void setPosDescription(String posDescription) {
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

            public void setPostDate(long postDate) {
                this.postDate = postDate;
            }

            public void setRedFlag(int redFlag) {
                this.redFlag = redFlag;
            }

            public void setRegisterDate(long registerDate) {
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

            public void setReqDegreeName(String reqDegreeName) {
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

            public void setUpdateDate(long updateDate) {
                this.updateDate = updateDate;
            }

            public void setUpdateDateTime(long updateDateTime) {
                this.updateDateTime = updateDateTime;
            }

            /**
             * Last setter of the model. Like every other setter here, it only assigns the value
             * and does no validation.
             */
            public void setUpFlag(int upFlag) {
                this.upFlag = upFlag;
            }
        }
    }
}
