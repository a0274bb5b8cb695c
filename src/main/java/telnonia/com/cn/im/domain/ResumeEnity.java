/*
 * Holds a flat set of resume and position fields, all kept as Strings, including ids, dates, sex
 * and age. Every setter stores its argument unchanged, null included. Every getter maps null to
 * "", so a value that was never set or was set to null reads back as an empty string, and no
 * getter returns null. Nothing is parsed or validated, so number-like values such as age or posId
 * stay text.
 */
package telnonia.com.cn.im.domain;

public class ResumeEnity {
    private String age;
    private String chatName;
    /**
     * degreeId and degreeIdName are set separately, and nothing here keeps the two consistent with
     * each other.
     */
    private String degreeId;
    private String degreeIdName;
    private String email;
    private String endValidDate;
    private String id;
    /**
     * The three jobFunction slots and jobFunctionName are independent fields, so setting one slot
     * updates neither the name nor the other slots.
     */
    private String jobFunction1;
    private String jobFunction2;
    private String jobFunction3;
    private String jobFunctionName;
    /**
     * The jobLocation slots and jobLocationName follow the same rule: each is stored on its own,
     * with no link to the others.
     */
    private String jobLocation1;
    private String jobLocation2;
    private String jobLocation3;
    private String jobLocationName;
    private String jobStatus;
    private String location;
    private String memId;
    private String mobileNum;
    private String myUserId;
    private String perName;
    private String photoName;
    private String posId;
    private String posName;
    private String posState;
    private String pubId;
    private String resId;
    private String salaryName;
    private String schoolName;
    private String sex;
    /**
     * updateDate and updateDateName are separate strings, and no conversion from one to the other
     * happens here.
     */
    private String updateDate;
    private String updateDateName;
    private String workedYearName;

    /**
     * Unlike the setters in ChatResumeEnity, the setters in this class keep null as given. Mapping
     * to "" happens only in the getters.
     */
    public void setAge(String age) {
        this.age = age;
    }

    public String getAge() {
        // Because null is reported as "", an unset age cannot be told apart from an empty one
        // through this getter.
        return this.age == null ? "" : this.age;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public String getChatName() {
        return this.chatName == null ? "" : this.chatName;
    }

    public void setDegreeId(String degreeId) {
        this.degreeId = degreeId;
    }

    public String getDegreeId() {
        return this.degreeId == null ? "" : this.degreeId;
    }

    public void setDegreeIdName(String degreeIdName) {
        this.degreeIdName = degreeIdName;
    }

    public String getDegreeIdName() {
        return this.degreeIdName == null ? "" : this.degreeIdName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return this.email == null ? "" : this.email;
    }

    public void setEndValidDate(String endValidDate) {
        this.endValidDate = endValidDate;
    }

    public String getEndValidDate() {
        return this.endValidDate == null ? "" : this.endValidDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        // An unset id and an empty id both read as "", so a test such as getId().isEmpty() covers
        // both cases at once.
        return this.id == null ? "" : this.id;
    }

    public void setJobFunction1(String jobFunction1) {
        this.jobFunction1 = jobFunction1;
    }

    public String getJobFunction1() {
        return this.jobFunction1 == null ? "" : this.jobFunction1;
    }

    public void setJobFunction2(String jobFunction2) {
        this.jobFunction2 = jobFunction2;
    }

    public String getJobFunction2() {
        return this.jobFunction2 == null ? "" : this.jobFunction2;
    }

    public void setJobFunction3(String jobFunction3) {
        this.jobFunction3 = jobFunction3;
    }

    public String getJobFunction3() {
        return this.jobFunction3 == null ? "" : this.jobFunction3;
    }

    public void setJobFunctionName(String jobFunctionName) {
        this.jobFunctionName = jobFunctionName;
    }

    public String getJobFunctionName() {
        return this.jobFunctionName == null ? "" : this.jobFunctionName;
    }

    public void setJobLocation1(String jobLocation1) {
        this.jobLocation1 = jobLocation1;
    }

    public String getJobLocation1() {
        return this.jobLocation1 == null ? "" : this.jobLocation1;
    }

    public void setJobLocation2(String jobLocation2) {
        this.jobLocation2 = jobLocation2;
    }

    public String getJobLocation2() {
        return this.jobLocation2 == null ? "" : this.jobLocation2;
    }

    public void setJobLocation3(String jobLocation3) {
        this.jobLocation3 = jobLocation3;
    }

    public String getJobLocation3() {
        return this.jobLocation3 == null ? "" : this.jobLocation3;
    }

    public void setJobLocationName(String jobLocationName) {
        this.jobLocationName = jobLocationName;
    }

    public String getJobLocationName() {
        return this.jobLocationName == null ? "" : this.jobLocationName;
    }

    public void setJobStatus(String jobStatus) {
        this.jobStatus = jobStatus;
    }

    public String getJobStatus() {
        return this.jobStatus == null ? "" : this.jobStatus;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocation() {
        return this.location == null ? "" : this.location;
    }

    public void setMemId(String memId) {
        this.memId = memId;
    }

    public String getMemId() {
        return this.memId == null ? "" : this.memId;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    /**
     * Reads as "" when absent, the same default that ChatResumeEnity.Resume.getMobileNum gives.
     */
    public String getMobileNum() {
        return this.mobileNum == null ? "" : this.mobileNum;
    }

    public void setMyUserId(String myUserId) {
        this.myUserId = myUserId;
    }

    public String getMyUserId() {
        return this.myUserId == null ? "" : this.myUserId;
    }

    public void setPerName(String perName) {
        this.perName = perName;
    }

    public String getPerName() {
        return this.perName == null ? "" : this.perName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public String getPhotoName() {
        return this.photoName == null ? "" : this.photoName;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getPosId() {
        return this.posId == null ? "" : this.posId;
    }

    public void setPosName(String posName) {
        this.posName = posName;
    }

    public String getPosName() {
        return this.posName == null ? "" : this.posName;
    }

    public void setPosState(String posState) {
        this.posState = posState;
    }

    public String getPosState() {
        return this.posState == null ? "" : this.posState;
    }

    public void setPubId(String pubId) {
        this.pubId = pubId;
    }

    /**
     * pubId and posId are separate strings, and this class does not check that they belong
     * together.
     */
    public String getPubId() {
        return this.pubId == null ? "" : this.pubId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    /**
     * Unlike ChatResumeEnity.Resume.getResId, this getter never returns null; a missing resId
     * shows up as "".
     */
    public String getResId() {
        return this.resId == null ? "" : this.resId;
    }

    public void setSalaryName(String salaryName) {
        this.salaryName = salaryName;
    }

    public String getSalaryName() {
        return this.salaryName == null ? "" : this.salaryName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSchoolName() {
        return this.schoolName == null ? "" : this.schoolName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * sex is text here, while ChatResumeEnity.Resume stores it as an int, so moving a value
     * between the two needs an explicit conversion.
     */
    public String getSex() {
        return this.sex == null ? "" : this.sex;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getUpdateDate() {
        return this.updateDate == null ? "" : this.updateDate;
    }

    public void setUpdateDateName(String updateDateName) {
        this.updateDateName = updateDateName;
    }

    public String getUpdateDateName() {
        return this.updateDateName == null ? "" : this.updateDateName;
    }

    public void setWorkedYearName(String workedYearName) {
        this.workedYearName = workedYearName;
    }

    public String getWorkedYearName() {
        // Like every getter in this class, this one returns "" for null, so callers comparing
        // against null will never see a match.
        return this.workedYearName == null ? "" : this.workedYearName;
    }
}
