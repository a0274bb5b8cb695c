/*
 * Models a response envelope of code, msg, totalPage and a DataBean payload, where DataBean
 * carries a company profile and links to a ResumeCount and a MemRights object. Values go in
 * through setters and come out through getters. Several String getters, and a few setters, turn
 * null into an empty string, so those values need no null check, while the rest can still return
 * null. ResumeCount and MemRights are inner, non-static classes, so each instance is tied to an
 * enclosing CompanyInfoModel, unlike the static DataBean.
 */
package telnonia.com.cn.company.my.model;

import java.util.List;

/**
 * A new instance has null code, msg and data and a totalPage of 0 until the setters run.
 */
public class CompanyInfoModel {

    /**
     * Status code kept as a String and returned unchanged, null included; the class itself never
     * interprets it.
     */
    private String code;
    private String msg;
    private DataBean data;
    /**
     * Reads as 0 when never set.
     */
    private int totalPage;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the payload as stored, which is null if setData was never called or was given null,
     * so check it before reading profile fields.
     */
    public DataBean getData() {
        return data;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * Static nested class, so it can be built without an outer CompanyInfoModel. Null handling
     * varies by field: ten String getters (accId, memName, mobileNum, phoneNumber, imNum,
     * contactTEL and its _Z and _E parts, address_P_Name, forumUserId) return an empty string for
     * null, while the other String and object getters return the stored value, null included.
     */
    public static class DataBean {

        private int memId;
        private String accId;
        private long beginValidDate;
        /**
         * Held as a long here, while MemRights keeps its own endValidDate as a String; the two are
         * separate fields and nothing in this class keeps them in step.
         */
        private long endValidDate;
        private String memName;
        private int calling;
        private String callingName;
        private int properity;
        private String properityName;
        private int employeeNumber;
        private String employeeNumberName;
        private String address_P;
        private String address;
        private String foundDate;
        private String foundDate_Y;
        private String foundDate_M;
        private String foundDate_D;
        private long registerDate;
        private int registerFund;
        private long updateDate;
        private String logoFileName;
        private long logoUpdateDate;
        private String memIntroduction;
        private int currency;
        private String email;
        private double latitude;
        private double longitude;
        private String phoneNumber;
        private String mobileNum;
        private long foundDateTime;
        private String licenceNum;
        private String contactPerson;
        private String contactTEL;
        private String contactTEL_Z;
        private String contactTEL_E;
        private String contactFAX;
        private String contactFAX_Z;
        private String contactFAX_E;
        private String zipCode;
        private String address_P_Name;
        /**
         * Nested object returned as is by getResumeCount; null unless setResumeCount was called
         * with an instance.
         */
        private ResumeCount resumeCount;
        private MemRights memRights;
        private String benefits;
        private String imNum;
        private String homePage;
        /**
         * The list reference is stored and returned without copying, so changes made through the
         * getter's result show up in this object too.
         */
        private List<String> benefitNameList;
        private int newsLetter;
        private String forumUserId;
        /**
         * tELShowFlag and telshowFlag differ only by letter case and are distinct fields, each
         * with its own accessors (getTELShowFlag, getTelshowFlag).
         */
        private int tELShowFlag;
        private int logoShowFlag;
        private int emailShowFlag;
        private int faxShowFlag;
        private int telshowFlag;
        private int mailCode;
        private int mobileNumFlag;

        /**
         * Null is replaced here as well as in getAddress_P_Name, so the field is never null once
         * this setter has run; the getter's check still covers a field that was never set.
         */
        public void setAddress_P_Name(String address_P_Name) {
            this.address_P_Name = (address_P_Name == null) ? "" : address_P_Name;
        }

        /**
         * Same double guard as setAddress_P_Name: setForumUserId(null) stores an empty string, and
         * getForumUserId also returns an empty string for a field never assigned.
         */
        public void setForumUserId(String forumUserId) {
            this.forumUserId = (forumUserId == null) ? "" : forumUserId;
        }

        public int getMemId() {
            return memId;
        }

        /**
         * setAccId stores null unchanged, so this getter is the only place the null becomes an
         * empty string: after setAccId(null), getAccId() returns "".
         */
        public String getAccId() {
            return accId == null ? "" : accId;
        }

        public long getBeginValidDate() {
            return beginValidDate;
        }

        public long getEndValidDate() {
            return endValidDate;
        }

        /**
         * Getter-only guard in action: setMemName(null) leaves the field null, yet getMemName()
         * returns "", whereas setEmail(null) followed by getEmail() returns null.
         */
        public String getMemName() {
            return memName == null ? "" : memName;
        }

        public int getCalling() {
            return calling;
        }

        public String getCallingName() {
            return callingName;
        }

        public int getProperity() {
            return properity;
        }

        public String getProperityName() {
            return properityName;
        }

        public int getEmployeeNumber() {
            return employeeNumber;
        }

        public String getEmployeeNumberName() {
            return employeeNumberName;
        }

        public String getAddress_P() {
            return address_P;
        }

        public String getAddress() {
            return address;
        }

        public String getFoundDate() {
            return foundDate;
        }

        public String getFoundDate_Y() {
            return foundDate_Y;
        }

        public String getFoundDate_M() {
            return foundDate_M;
        }

        public String getFoundDate_D() {
            return foundDate_D;
        }

        public long getRegisterDate() {
            return registerDate;
        }

        public int getRegisterFund() {
            return registerFund;
        }

        public long getUpdateDate() {
            return updateDate;
        }

        public String getLogoFileName() {
            return logoFileName;
        }

        public long getLogoUpdateDate() {
            return logoUpdateDate;
        }

        public String getMemIntroduction() {
            return memIntroduction;
        }

        public int getCurrency() {
            return currency;
        }

        public String getEmail() {
            return email;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        /**
         * mobileNum and phoneNumber are separate fields, each turned into an empty string on read
         * when null; mobileNumFlag is a third, independent int field.
         */
        public String getMobileNum() {
            return mobileNum == null ? "" : mobileNum;
        }

        public long getFoundDateTime() {
            return foundDateTime;
        }

        public String getLicenceNum() {
            return licenceNum;
        }

        public String getContactPerson() {
            return contactPerson;
        }

        public String getPhoneNumber() {
            return phoneNumber == null ? "" : phoneNumber;
        }

        public String getImNum() {
            return imNum == null ? "" : imNum;
        }

        /**
         * The contact telephone and its _Z and _E parts are each guarded against null on read, but
         * the matching contactFAX getters below are not, so a missing fax value comes back as
         * null.
         */
        public String getContactTEL() {
            return contactTEL == null ? "" : contactTEL;
        }

        public String getContactTEL_Z() {
            return contactTEL_Z == null ? "" : contactTEL_Z;
        }

        public String getContactTEL_E() {
            return contactTEL_E == null ? "" : contactTEL_E;
        }

        public String getContactFAX() {
            return contactFAX;
        }

        public String getContactFAX_Z() {
            return contactFAX_Z;
        }

        public String getContactFAX_E() {
            return contactFAX_E;
        }

        public String getZipCode() {
            return zipCode;
        }

        public String getAddress_P_Name() {
            return address_P_Name == null ? "" : address_P_Name;
        }

        public ResumeCount getResumeCount() {
            return resumeCount;
        }

        /**
         * Returns the stored MemRights reference, null if never set; MemRights' own String getters
         * return empty strings instead of null.
         */
        public MemRights getMemRights() {
            return memRights;
        }

        public String getForumUserId() {
            return forumUserId == null ? "" : forumUserId;
        }

        public int getTELShowFlag() {
            return tELShowFlag;
        }

        public int getMobileNumFlag() {
            return mobileNumFlag;
        }

        public int getLogoShowFlag() {
            return logoShowFlag;
        }

        public int getEmailShowFlag() {
            return emailShowFlag;
        }

        public int getFaxShowFlag() {
            return faxShowFlag;
        }

        public int getTelshowFlag() {
            return telshowFlag;
        }

        public int getMailCode() {
            return mailCode;
        }

        public List<String> getBenefitNameList() {
            return benefitNameList;
        }

        public void setMemId(int memId) {
            this.memId = memId;
        }

        public void setAccId(String accId) {
            this.accId = accId;
        }

        public void setBeginValidDate(long beginValidDate) {
            this.beginValidDate = beginValidDate;
        }

        public void setEndValidDate(long endValidDate) {
            this.endValidDate = endValidDate;
        }

        public void setMemName(String memName) {
            this.memName = memName;
        }

        public void setCalling(int calling) {
            this.calling = calling;
        }

        public void setCallingName(String callingName) {
            this.callingName = callingName;
        }

        public void setProperity(int properity) {
            this.properity = properity;
        }

        public void setProperityName(String properityName) {
            this.properityName = properityName;
        }

        public void setEmployeeNumber(int employeeNumber) {
            this.employeeNumber = employeeNumber;
        }

        public void setEmployeeNumberName(String employeeNumberName) {
            this.employeeNumberName = employeeNumberName;
        }

        public void setAddress_P(String address_P) {
            this.address_P = address_P;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setFoundDate(String foundDate) {
            this.foundDate = foundDate;
        }

        public void setFoundDate_Y(String foundDate_Y) {
            this.foundDate_Y = foundDate_Y;
        }

        public void setFoundDate_M(String foundDate_M) {
            this.foundDate_M = foundDate_M;
        }

        public void setFoundDate_D(String foundDate_D) {
            this.foundDate_D = foundDate_D;
        }

        public void setRegisterDate(long registerDate) {
            this.registerDate = registerDate;
        }

        public void setRegisterFund(int registerFund) {
            this.registerFund = registerFund;
        }

        public void setUpdateDate(long updateDate) {
            this.updateDate = updateDate;
        }

        public void setLogoFileName(String logoFileName) {
            this.logoFileName = logoFileName;
        }

        public void setLogoUpdateDate(long logoUpdateDate) {
            this.logoUpdateDate = logoUpdateDate;
        }

        public void setMemIntroduction(String memIntroduction) {
            this.memIntroduction = memIntroduction;
        }

        public void setCurrency(int currency) {
            this.currency = currency;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public void setMobileNum(String mobileNum) {
            this.mobileNum = mobileNum;
        }

        public void setFoundDateTime(long foundDateTime) {
            this.foundDateTime = foundDateTime;
        }

        public void setLicenceNum(String licenceNum) {
            this.licenceNum = licenceNum;
        }

        public void setContactPerson(String contactPerson) {
            this.contactPerson = contactPerson;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public void setImNum(String imNum) {
            this.imNum = imNum;
        }

        public void setContactTEL(String contactTEL) {
            this.contactTEL = contactTEL;
        }

        public void setContactTEL_Z(String contactTEL_Z) {
            this.contactTEL_Z = contactTEL_Z;
        }

        public void setContactTEL_E(String contactTEL_E) {
            this.contactTEL_E = contactTEL_E;
        }

        public void setContactFAX(String contactFAX) {
            this.contactFAX = contactFAX;
        }

        public void setContactFAX_Z(String contactFAX_Z) {
            this.contactFAX_Z = contactFAX_Z;
        }

        public void setContactFAX_E(String contactFAX_E) {
            this.contactFAX_E = contactFAX_E;
        }

        public void setZipCode(String zipCode) {
            this.zipCode = zipCode;
        }

        /**
         * Stores the reference as given; a ResumeCount instance must be created from an enclosing
         * CompanyInfoModel, as in outer.new ResumeCount(), because that class is not static.
         */
        public void setResumeCount(ResumeCount resumeCount) {
            this.resumeCount = resumeCount;
        }
        public String getHomePage() {
            return homePage;
        }
        public void setHomePage(String homePage) {
            this.homePage = homePage;
        }

        public void setBenefitNameList(List<String> benefitNameList) {
            this.benefitNameList = benefitNameList;
        }

        public void setMemRights(MemRights memRights) {
            this.memRights = memRights;
        }

        public int getNewsLetter() {return newsLetter;}

        public void setNewsLetter(int newsLetter) {this.newsLetter = newsLetter; }

        public String getBenefits() {
            return benefits;
        }

        public void setBenefits(String benefits) {
            this.benefits = benefits;
        }

        public void setTELShowFlag(int tELShowFlag) {
            this.tELShowFlag = tELShowFlag;
        }

        public void setMobileNumFlag(int mobileNumFlag) {
            this.mobileNumFlag = mobileNumFlag;
        }

        public void setLogoShowFlag(int logoShowFlag) {
            this.logoShowFlag = logoShowFlag;
        }

        public void setEmailShowFlag(int emailShowFlag) {
            this.emailShowFlag = emailShowFlag;
        }

        public void setFaxShowFlag(int faxShowFlag) {
            this.faxShowFlag = faxShowFlag;
        }

        public void setTelshowFlag(int telshowFlag) {
            this.telshowFlag = telshowFlag;
        }

        public void setMailCode(int mailCode) {
            this.mailCode = mailCode;
        }

    }

    /**
     * Inner class holding counts as Strings rather than numbers, so arithmetic on them needs
     * parsing first. deptCount, positionCount and reviewedCount are turned into empty strings in
     * both setter and getter, and positioningCount only in its getter. inviteCount,
     * newAcceptCount, downloadCount and acceptTotalCount have no guard, so those four getters can
     * return null.
     */
    public class ResumeCount {

        private String inviteCount;
        private String newAcceptCount;
        private String reviewedCount;
        private String positioningCount;
        private String downloadCount;
        private String acceptTotalCount;
        private String positionCount;
        private String deptCount;

        public void setDeptCount(String deptCount) {
            this.deptCount = (deptCount == null) ? "" : deptCount;
        }

        public void setPositionCount(String positionCount) {
            this.positionCount = (positionCount == null) ? "" : positionCount;
        }

        public void setReviewedCount(String reviewedCount) {
            this.reviewedCount = (reviewedCount == null) ? "" : reviewedCount;
        }

        /**
         * No null guard: returns null when the count was never set or was set to null.
         */
        public String getInviteCount() {
            return inviteCount;
        }

        public String getNewAcceptCount() {
            return newAcceptCount;
        }

        public String getReviewedCount() {
            return reviewedCount == null ? "" : reviewedCount;
        }

        /**
         * setPositioningCount stores null as given, so only this getter maps it to an empty
         * string.
         */
        public String getPositioningCount() {
            return positioningCount == null ? "" : positioningCount;
        }

        public String getDownloadCount() {
            return downloadCount;
        }

        public String getAcceptTotalCount() {
            return acceptTotalCount;
        }

        public String getPositionCount() {
            return positionCount == null ? "" : positionCount;
        }

        public String getDeptCount() {
            return deptCount == null ? "" : deptCount;
        }

        public void setInviteCount(String inviteCount) {
            this.inviteCount = inviteCount;
        }

        public void setNewAcceptCount(String newAcceptCount) {
            this.newAcceptCount = newAcceptCount;
        }

        public void setPositioningCount(String positioningCount) {
            this.positioningCount = positioningCount;
        }

        public void setDownloadCount(String downloadCount) {
            this.downloadCount = downloadCount;
        }

        public void setAcceptTotalCount(String acceptTotalCount) {
            this.acceptTotalCount = acceptTotalCount;
        }


    }

    /**
     * Inner class whose three String fields are guarded in both their setters and getters, so
     * every String read from it is non-null; memberType is an int that reads as 0 until set.
     */
    public class MemRights {

        private String memberTypeName;
        private String endValidDate;
        private int memberType;
        /**
         * Separate from memberTypeName above despite the similar name; each has its own setter and
         * getter, and nothing keeps the two in step.
         */
        private String memberType_Name;

        public void setEndValidDate(String endValidDate) {
            this.endValidDate = (endValidDate == null) ? "" : endValidDate;
        }

        public void setMemberTypeName(String memberTypeName) {
            this.memberTypeName = (memberTypeName == null) ? "" : memberTypeName;
        }

        public void setMemberType_Name(String memberType_Name) {
            this.memberType_Name = (memberType_Name == null) ? "" : memberType_Name;
        }

        public String getEndValidDate() {
            return endValidDate == null ? "" : endValidDate;
        }

        public String getMemberTypeName() {
            return memberTypeName == null ? "" : memberTypeName;
        }

        public String getMemberType_Name() {
            return memberType_Name == null ? "" : memberType_Name;
        }

        public int getMemberType() {
            return memberType;
        }

        public void setMemberType(int memberType) {
            this.memberType = memberType;
        }
    }
}
