/*
 * Holds one post-detail result in memory. It has an outer envelope with a status code, a message,
 * a page count and a single PostBean payload. The payload holds many post, contact and requirement
 * fields. Nothing is computed: every member is a field with a getter and a setter, so whatever
 * fills the object goes through the setters or direct field access, and readers then call the
 * getters. A few getters and setters swap null for an empty string or an empty list, so callers of
 * those members can skip null checks, while the remaining members still hand back null or 0 when
 * unset.
 */
package telnonia.com.cn.home.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Envelope around one PostBean. None of its getters replaces null, so getCode, getMsg and getData
 * return null until their setters run, and getTotalPage returns 0.
 */
public class PostDetailBean {

    /**
     * The status code is kept as text, so any check against it must be a string comparison, not a
     * numeric one.
     */
    private String code;
    private String msg;
    /**
     * A single payload object, not a list. Nothing here creates a default PostBean, so a caller
     * should check for null before reading any of its fields.
     */
    private PostBean data;
    /**
     * This is a primitive, so a missing value reads as 0, not null. A caller paging with it sees
     * zero pages in that case.
     */
    private int totalPage;

    public String getCode() {
        return code;
    }

    public PostBean getData() {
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

    public void setData(PostBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * Static nested type, so it can be created without an outer PostDetailBean instance and passed
     * around on its own. Apart from a few null defaults noted below, its accessors store and
     * return values exactly as given.
     */
    public static class PostBean {

        /**
         * posId and id are separate int fields with no link between them in this class. Setting
         * one leaves the other unchanged, and both read 0 when unset.
         */
        private int posId;
        private int id;
        private String modelId;
        private String linkId;
        private String linkURL;
        private String posName;
        private String employeeNumberName;
        private String reqAge2;
        private String reqAge1;
        private String reqSex;
        private String callingName;
        private String redFlag;
        private String upFlag;
        private String posState;
        private String sortIndex;
        private String postFlag;
        /**
         * The int-typed ids and counters in this class default to 0, so the getter alone cannot
         * tell a real 0 from a value that was never set.
         */
        private int memId;
        private String memName;
        private String registerBy;
        /**
         * The flags mix types. emailShowFlag, telShowFlag, faxShowFlag and mobileNumFlag are ints,
         * while emailCodeFlag, redFlag, upFlag, postFlag and updateFlag are strings, so code
         * testing them must match each field's type.
         */
        private int emailShowFlag;
        private String emailCodeFlag;
        private int calling;
        private String properityName;
        private String salaryName;
        /**
         * salary1 and salary are plain ints next to the text salaryName. No code here keeps them
         * consistent or checks their order, so any relation between them rests on whoever sets
         * them.
         */
        private int salary1;
        private int salary;
        private int deptId;
        private String deptName;
        /**
         * Dates such as postDate, foundDate, endValidDate, updateDate and registerDate are stored
         * as raw strings. No parsing or format check happens here, so sorting or comparing them as
         * dates needs parsing by the caller.
         */
        private String postDate;
        private String reqWorkyearName;
        private int fltWorkyear;
        private String reqWorkyear;
        private int fltDegreeId;
        private String reqDegreeName;
        private int reqDegreeId;
        private int jobFunction3;
        private int jobFunction2;
        private int jobFunction1;
        private String jobFunctionName;
        private int resumeSum;
        private int hitCounter;
        private String foundDate;
        private String address;
        private String address_P;
        private String zipCode;
        private String reqLocation;
        private String logoFileName;
        /**
         * The field's type and name are both chatAccount. Java resolves the identifier to the
         * nested type in declarations and to the field in expressions, as the getter and setter
         * below show.
         */
        private chatAccount chatAccount;
        private String applyNum;
        private int examPaperId;
        private String examNotice;
        private String examAddress;
        private String jobLocation;
        private String contactPerson;
        private String contactTel;
        private String contactFax;
        private String email;
        private String mobileNum;
        private String contactTel_E;
        private String contactTel_Z;
        private String contactFax_E;
        private String contactFax_Z;
        private int telShowFlag;
        private int faxShowFlag;
        private int mobileNumFlag;

        private String emailAttachFile;
        private String mailAttachFile;
        private String benefits;
        private int candidatesNum;
        private String endValidDate;
        private String posDescription;
        private String autoBack;
        private int publishCount;
        private String updateFlag;
        private String updateDate;
        private String jobLocationName;
        /**
         * Unlike most string fields here, this one never reads as null: the setter and getter both
         * turn null into an empty string.
         */
        private String addressPName;

        /**
         * When the list was never set, or was set to null, each call returns a fresh empty
         * ArrayList that is not stored, so items added to it are lost. When a list has been set,
         * that same instance comes back, so changes to it show up in this object.
         */
        public List<String> getBenefitNameList() {
            return benefitNameList == null ? new ArrayList<>() : benefitNameList;
        }

        /**
         * Declared after its getter, which Java allows since field order does not affect access. A
         * null here is what triggers the empty-list fallback above.
         */
        private List<String> benefitNameList;

        /**
         * Normalising at write time keeps the field non-null after any call to this setter. The
         * getter still checks, which covers an object whose field was never set or was filled
         * without this setter.
         */
        public void setAddressPName(String addressPName) {
            this.addressPName = addressPName == null ? "" : addressPName;
        }

        /**
         * getAddress and getAddress_P return null when unset, unlike getAddressPName, which never
         * does.
         */
        public String getAddress() {
            return address;
        }

        public String getAddressPName() {
            return addressPName == null ? "" : addressPName;
        }

        public String getAddress_P() {
            return address_P;
        }

        public String getApplyNum() {
            return applyNum;
        }

        public String getAutoBack() {
            return autoBack;
        }

        public String getBenefits() {
            return benefits;
        }

        public int getCalling() {
            return calling;
        }

        public String getCallingName() {
            return callingName;
        }

        public int getCandidatesNum() {
            return candidatesNum;
        }

        /**
         * May return null, unlike getChatName on the nested object, so a caller reading the chat
         * name must check this result first.
         */
        public chatAccount getChatAccount() {
            return chatAccount;
        }

        public String getContactFax() {
            return contactFax;
        }

        public String getContactFax_E() {
            return contactFax_E;
        }

        public String getContactFax_Z() {
            return contactFax_Z;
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

        public String getEmailAttachFile() {
            return emailAttachFile;
        }

        public String getEmailCodeFlag() {
            return emailCodeFlag;
        }

        public int getEmailShowFlag() {
            return emailShowFlag;
        }

        public String getEmployeeNumberName() {
            return employeeNumberName;
        }

        public String getEndValidDate() {
            return endValidDate;
        }

        public String getExamAddress() {
            return examAddress;
        }

        public String getExamNotice() {
            return examNotice;
        }

        public int getExamPaperId() {
            return examPaperId;
        }

        public int getFaxShowFlag() {
            return faxShowFlag;
        }

        public int getFltDegreeId() {
            return fltDegreeId;
        }

        public int getFltWorkyear() {
            return fltWorkyear;
        }

        /**
         * Only the getter replaces null here. setFoundDate stores null as given, so the field
         * itself can still be null while reads show an empty string.
         */
        public String getFoundDate() {
            return foundDate == null ? "" : foundDate;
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

        public String getLinkId() {
            return linkId;
        }

        public String getLinkURL() {
            return linkURL;
        }

        public String getLogoFileName() {
            return logoFileName;
        }

        public String getMailAttachFile() {
            return mailAttachFile;
        }

        public int getMemId() {
            return memId;
        }

        public String getMemName() {
            return memName;
        }

        /**
         * Same read-side default as getFoundDate: a null mobileNum reads as an empty string, but
         * setMobileNum keeps null. mobileNumFlag is a separate int that this getter does not
         * consult.
         */
        public String getMobileNum() {
            return mobileNum == null ? "" : mobileNum;
        }

        public int getMobileNumFlag() {
            return mobileNumFlag;
        }

        public String getModelId() {
            return modelId;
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

        public String getPostDate() {
            return postDate;
        }

        public String getPostFlag() {
            return postFlag;
        }

        public String getProperityName() {
            return properityName;
        }

        public int getPublishCount() {
            return publishCount;
        }

        public String getRedFlag() {
            return redFlag;
        }

        public String getRegisterBy() {
            return registerBy;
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

        public int getResumeSum() {
            return resumeSum;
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

        public String getSortIndex() {
            return sortIndex;
        }

        public int getTelShowFlag() {
            return telShowFlag;
        }

        public String getUpFlag() {
            return upFlag;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public String getUpdateFlag() {
            return updateFlag;
        }

        public String getZipCode() {
            return zipCode;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAddress_P(String address_P) {
            this.address_P = address_P;
        }

        public void setApplyNum(String applyNum) {
            this.applyNum = applyNum;
        }

        public void setAutoBack(String autoBack) {
            this.autoBack = autoBack;
        }

        /**
         * Stores the caller's list by reference without copying. Later changes the caller makes to
         * that list are visible through getBenefitNameList.
         */
        public void setBenefitNameList(List<String> benefitNameList) {
            this.benefitNameList = benefitNameList;
        }

        public void setBenefits(String benefits) {
            this.benefits = benefits;
        }

        public void setCalling(int calling) {
            this.calling = calling;
        }

        public void setCallingName(String callingName) {
            this.callingName = callingName;
        }

        public void setCandidatesNum(int candidatesNum) {
            this.candidatesNum = candidatesNum;
        }

        /**
         * Stores the reference as given, including null, which getChatAccount then returns
         * unchanged.
         */
        public void setChatAccount(chatAccount chatAccount) {
            this.chatAccount = chatAccount;
        }

        public void setContactFax(String contactFax) {
            this.contactFax = contactFax;
        }

        public void setContactFax_E(String contactFax_E) {
            this.contactFax_E = contactFax_E;
        }

        public void setContactFax_Z(String contactFax_Z) {
            this.contactFax_Z = contactFax_Z;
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

        public void setEmailAttachFile(String emailAttachFile) {
            this.emailAttachFile = emailAttachFile;
        }

        public void setEmailCodeFlag(String emailCodeFlag) {
            this.emailCodeFlag = emailCodeFlag;
        }

        public void setEmailShowFlag(int emailShowFlag) {
            this.emailShowFlag = emailShowFlag;
        }

        public void setEmployeeNumberName(String employeeNumberName) {
            this.employeeNumberName = employeeNumberName;
        }

        public void setEndValidDate(String endValidDate) {
            this.endValidDate = endValidDate;
        }

        public void setExamAddress(String examAddress) {
            this.examAddress = examAddress;
        }

        public void setExamNotice(String examNotice) {
            this.examNotice = examNotice;
        }

        public void setExamPaperId(int examPaperId) {
            this.examPaperId = examPaperId;
        }

        public void setFaxShowFlag(int faxShowFlag) {
            this.faxShowFlag = faxShowFlag;
        }

        public void setFltDegreeId(int fltDegreeId) {
            this.fltDegreeId = fltDegreeId;
        }

        public void setFltWorkyear(int fltWorkyear) {
            this.fltWorkyear = fltWorkyear;
        }

        public void setFoundDate(String foundDate) {
            this.foundDate = foundDate;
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

        public void setLinkId(String linkId) {
            this.linkId = linkId;
        }

        public void setLinkURL(String linkURL) {
            this.linkURL = linkURL;
        }

        public void setLogoFileName(String logoFileName) {
            this.logoFileName = logoFileName;
        }

        public void setMailAttachFile(String mailAttachFile) {
            this.mailAttachFile = mailAttachFile;
        }

        public void setMemId(int memId) {
            this.memId = memId;
        }

        public void setMemName(String memName) {
            this.memName = memName;
        }

        /**
         * No null replacement on write; the empty-string default exists only in getMobileNum.
         */
        public void setMobileNum(String mobileNum) {
            this.mobileNum = mobileNum;
        }

        public void setMobileNumFlag(int mobileNumFlag) {
            this.mobileNumFlag = mobileNumFlag;
        }

        public void setModelId(String modelId) {
            this.modelId = modelId;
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

        public void setPostDate(String postDate) {
            this.postDate = postDate;
        }

        public void setPostFlag(String postFlag) {
            this.postFlag = postFlag;
        }

        public void setProperityName(String properityName) {
            this.properityName = properityName;
        }

        public void setPublishCount(int publishCount) {
            this.publishCount = publishCount;
        }

        public void setRedFlag(String redFlag) {
            this.redFlag = redFlag;
        }

        public void setRegisterBy(String registerBy) {
            this.registerBy = registerBy;
        }

        /**
         * The registerDate field is declared just below these accessors. It has no null default,
         * so an unset value reads as null.
         */
        public String getRegisterDate() {
            return registerDate;
        }

        public void setRegisterDate(String registerDate) {
            this.registerDate = registerDate;
        }

        private String registerDate;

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

        public void setResumeSum(int resumeSum) {
            this.resumeSum = resumeSum;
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

        public void setSortIndex(String sortIndex) {
            this.sortIndex = sortIndex;
        }

        public void setTelShowFlag(int telShowFlag) {
            this.telShowFlag = telShowFlag;
        }

        public void setUpFlag(String upFlag) {
            this.upFlag = upFlag;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public void setUpdateFlag(String updateFlag) {
            this.updateFlag = updateFlag;
        }

        public void setZipCode(String zipCode) {
            this.zipCode = zipCode;
        }

        /**
         * Nested holder for one chat name. Both accessors map null to an empty string, so
         * setChatName(null) followed by getChatName() gives "" rather than null.
         */
        public static class chatAccount {
            private String chatName;

            public void setChatName(String chatName) {
                this.chatName = chatName == null ? "" : chatName;
            }

            /**
             * The check here still matters for an instance whose chatName was never set, since the
             * field starts as null.
             */
            public String getChatName() {
                return chatName == null ? "" : chatName;
            }
        }
    }
}
