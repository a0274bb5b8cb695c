/*
 * Holds one full resume inside a code, msg, totalPage and data envelope. Data adds an int
 * memberType and the resume itself, which in turn nests a MemResumeBean with per-application
 * numbers. The resume keeps scalar fields, fixed numbered slots for job preferences, and seven
 * List<String> sections. Every member is a bare field with a getter and setter, so reading a
 * nested value means walking getData(), getMyResume() and getMemResume() in turn, and each of
 * these may return null. No method computes, validates or keeps any two fields in step.
 */
package telnonia.com.cn.company.resume.model;

import java.util.List;

public class CompanyResumeModel {

    /**
     * Null until setData is called; chained access such as getData().getMyResume() throws a
     * NullPointerException when it is missing.
     */
    private DataBean data;
    /**
     * Stored as text; compare it with equals, since == tests identity.
     */
    private String code;
    private String msg;
    /**
     * Primitive; reads 0 when the value was never set.
     */
    private int totalPage;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public static class DataBean {

        /**
         * Int code whose values are not defined here; 0 when unset.
         */
        private int memberType;
        /**
         * The whole resume; null until set, so check it before reading any resume field.
         */
        private MyResumeBean myResume;

        public int getMemberType() {
            return memberType;
        }

        public void setMemberType(int memberType) {
            this.memberType = memberType;
        }

        public MyResumeBean getMyResume() {
            return myResume;
        }

        public void setMyResume(MyResumeBean myResume) {
            this.myResume = myResume;
        }

        public static class MyResumeBean {

            /**
             * age is stored separately from birthday; nothing here derives one from the other, so
             * they can disagree.
             */
            private int age;
            /**
             * Kept as text with no parsing or format check.
             */
            private String birthday;
            private int cardType;
            /**
             * This and the other int flags and status codes, such as relationFlag, resumeStatus
             * and updateFlag, default to 0 when unset; their value sets are not defined in this
             * class.
             */
            private int checkFlag;
            private String chineseLevel;
            /**
             * Numeric code paired with computerLevelName; the setters are independent, so updating
             * one never updates the other, and a caller that changes one must change both.
             */
            private int computerLevel;
            private String computerLevelName;
            private String computerSkills;
            /**
             * Salary appears three ways: this int, the text currentSalaryName, and the separate
             * salary String below; none is derived from another.
             */
            private int currentSalary;
            private String currentSalaryName;
            /**
             * degreeId and degreeScript form another code and text pair, kept in step only by
             * whoever sets them.
             */
            private int degreeId;
            private String degreeScript;
            private String email;
            /**
             * engLevel, chineseLevel and flOther are free text, unlike computerLevel, which is an
             * int code.
             */
            private String engLevel;
            private String flOther;
            /**
             * Plain int with no unit stated here; 0 when unset.
             */
            private int height;
            /**
             * hometown, location and nationality are plain Strings with no check against any list
             * of places.
             */
            private String hometown;
            /**
             * houseNeeded is an int, not a boolean, so any int value can be stored.
             */
            private int houseNeeded;
            /**
             * Field iDCardNum with methods getIDCardNum and setIDCardNum: property names taken
             * from these methods under JavaBeans rules come out as IDCardNum, while tools reading
             * the field directly see iDCardNum.
             */
            private String iDCardNum;
            private String imNum;
            /**
             * Job preferences use three fixed numbered slots rather than a list: jobFunction1 to 3
             * as ints, then jobLocation and jobSeeking 1 to 3 as Strings. Unused int slots read 0
             * and unused String slots read null, and a fourth choice has no place to go.
             */
            private int jobFunction1;
            private int jobFunction2;
            private int jobFunction3;
            private String jobLocation1;
            private String jobLocation2;
            private String jobLocation3;
            private String jobSeeking1;
            private String jobSeeking2;
            private String jobSeeking3;
            /**
             * Stored as text, unlike the int status codes around it.
             */
            private String jobStatus;
            private String licences;
            private String location;
            /**
             * Code and text pair with maritalStatusName, set independently like the other pairs.
             */
            private int maritalStatus;
            private String maritalStatusName;
            /**
             * Nested per-application record; null until set.
             */
            private MemResumeBean memResume;
            /**
             * Lowercase c in both the field and getMemberclass, so the property name stays
             * memberclass.
             */
            private int memberclass;
            /**
             * mobileNum, email and imNum are Strings with no format check here.
             */
            private String mobileNum;
            /**
             * myUserId also exists inside MemResumeBean; the two copies are separate fields and
             * nothing keeps them equal.
             */
            private int myUserId;
            private String nationality;
            private String otherSkills;
            /**
             * perName and photoName are plain text with no checks.
             */
            private String perName;
            private String photoName;
            /**
             * registerDate and updateDate are longs, so they hold values beyond the int range; no
             * unit or conversion is applied here.
             */
            private long registerDate;
            private int relationFlag;
            /**
             * resId here and resid in MemResumeBean differ only in case and are separate fields;
             * nothing links them.
             */
            private int resId;
            private int resumeStatus;
            /**
             * salary is text, so comparing or sorting it works on characters unless it is parsed
             * first.
             */
            private String salary;
            /**
             * An int, separate from the salary text; 0 when unset.
             */
            private int salaryNegotiable;
            /**
             * Free text; null until set and stored without length limits.
             */
            private String selfDescription;
            /**
             * sex and sexName are another independent code and text pair; MemResumeBean holds its
             * own sex and age too.
             */
            private int sex;
            private String sexName;
            /**
             * techTitle and licences are free text.
             */
            private String techTitle;
            private long updateDate;
            /**
             * updateFlag is separate from updateDate; changing either leaves the other as it was.
             */
            private int updateFlag;
            /**
             * workedComNumber and workedMonth are ints while workedYear is a String, so totals
             * across them need workedYear parsed first.
             */
            private int workedComNumber;
            private int workedMonth;
            private String workedYear;
            /**
             * Each section list holds plain Strings, not structured records, so any structure
             * inside an entry is up to the code that fills it.
             */
            private List<String> educationList;
            private List<String> pointList;
            private List<String> projectList;
            /**
             * stylePhotoList is a separate list from the single photoName field.
             */
            private List<String> stylePhotoList;
            private List<String> trainingList;
            private List<String> usersList;
            /**
             * All seven lists are null until set.
             */
            private List<String> workExpList;

            /**
             * All accessors below store or return the field as is: setters keep the exact list
             * reference they receive and getters hand back that same reference, so edits to a
             * returned list change this object.
             */
            public int getAge() {
                return age;
            }

            public void setAge(int age) {
                this.age = age;
            }

            public String getBirthday() {
                return birthday;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public int getCardType() {
                return cardType;
            }

            public void setCardType(int cardType) {
                this.cardType = cardType;
            }

            public int getCheckFlag() {
                return checkFlag;
            }

            public void setCheckFlag(int checkFlag) {
                this.checkFlag = checkFlag;
            }

            public String getChineseLevel() {
                return chineseLevel;
            }

            public void setChineseLevel(String chineseLevel) {
                this.chineseLevel = chineseLevel;
            }

            public int getComputerLevel() {
                return computerLevel;
            }

            public void setComputerLevel(int computerLevel) {
                this.computerLevel = computerLevel;
            }

            public String getComputerLevelName() {
                return computerLevelName;
            }

            public void setComputerLevelName(String computerLevelName) {
                this.computerLevelName = computerLevelName;
            }

            public String getComputerSkills() {
                return computerSkills;
            }

            public void setComputerSkills(String computerSkills) {
                this.computerSkills = computerSkills;
            }

            public int getCurrentSalary() {
                return currentSalary;
            }

            public void setCurrentSalary(int currentSalary) {
                this.currentSalary = currentSalary;
            }

            public String getCurrentSalaryName() {
                return currentSalaryName;
            }

            public void setCurrentSalaryName(String currentSalaryName) {
                this.currentSalaryName = currentSalaryName;
            }

            public int getDegreeId() {
                return degreeId;
            }

            public void setDegreeId(int degreeId) {
                this.degreeId = degreeId;
            }

            public String getDegreeScript() {
                return degreeScript;
            }

            public void setDegreeScript(String degreeScript) {
                this.degreeScript = degreeScript;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public String getEngLevel() {
                return engLevel;
            }

            public void setEngLevel(String engLevel) {
                this.engLevel = engLevel;
            }

            public String getFlOther() {
                return flOther;
            }

            public void setFlOther(String flOther) {
                this.flOther = flOther;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public String getHometown() {
                return hometown;
            }

            public void setHometown(String hometown) {
                this.hometown = hometown;
            }

            public int getHouseNeeded() {
                return houseNeeded;
            }

            public void setHouseNeeded(int houseNeeded) {
                this.houseNeeded = houseNeeded;
            }

            /**
             * Returns iDCardNum; see the field for how the property name differs from the field
             * name.
             */
            public String getIDCardNum() {
                return iDCardNum;
            }

            public void setIDCardNum(String iDCardNum) {
                this.iDCardNum = iDCardNum;
            }

            public String getImNum() {
                return imNum;
            }

            public void setImNum(String imNum) {
                this.imNum = imNum;
            }

            public int getJobFunction1() {
                return jobFunction1;
            }

            public void setJobFunction1(int jobFunction1) {
                this.jobFunction1 = jobFunction1;
            }

            public int getJobFunction2() {
                return jobFunction2;
            }

            public void setJobFunction2(int jobFunction2) {
                this.jobFunction2 = jobFunction2;
            }

            public int getJobFunction3() {
                return jobFunction3;
            }

            public void setJobFunction3(int jobFunction3) {
                this.jobFunction3 = jobFunction3;
            }

            public String getJobLocation1() {
                return jobLocation1;
            }

            public void setJobLocation1(String jobLocation1) {
                this.jobLocation1 = jobLocation1;
            }

            public String getJobLocation2() {
                return jobLocation2;
            }

            public void setJobLocation2(String jobLocation2) {
                this.jobLocation2 = jobLocation2;
            }

            public String getJobLocation3() {
                return jobLocation3;
            }

            public void setJobLocation3(String jobLocation3) {
                this.jobLocation3 = jobLocation3;
            }

            public String getJobSeeking1() {
                return jobSeeking1;
            }

            public void setJobSeeking1(String jobSeeking1) {
                this.jobSeeking1 = jobSeeking1;
            }

            public String getJobSeeking2() {
                return jobSeeking2;
            }

            public void setJobSeeking2(String jobSeeking2) {
                this.jobSeeking2 = jobSeeking2;
            }

            public String getJobSeeking3() {
                return jobSeeking3;
            }

            public void setJobSeeking3(String jobSeeking3) {
                this.jobSeeking3 = jobSeeking3;
            }

            public String getJobStatus() {
                return jobStatus;
            }

            public void setJobStatus(String jobStatus) {
                this.jobStatus = jobStatus;
            }

            public String getLicences() {
                return licences;
            }

            public void setLicences(String licences) {
                this.licences = licences;
            }

            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public int getMaritalStatus() {
                return maritalStatus;
            }

            public void setMaritalStatus(int maritalStatus) {
                this.maritalStatus = maritalStatus;
            }

            public String getMaritalStatusName() {
                return maritalStatusName;
            }

            public void setMaritalStatusName(String maritalStatusName) {
                this.maritalStatusName = maritalStatusName;
            }

            /**
             * May return null; check before calling MemResumeBean getters.
             */
            public MemResumeBean getMemResume() {
                return memResume;
            }

            public void setMemResume(MemResumeBean memResume) {
                this.memResume = memResume;
            }

            public int getMemberclass() {
                return memberclass;
            }

            /**
             * The setter name also uses the lowercase c.
             */
            public void setMemberclass(int memberclass) {
                this.memberclass = memberclass;
            }

            public String getMobileNum() {
                return mobileNum;
            }

            public void setMobileNum(String mobileNum) {
                this.mobileNum = mobileNum;
            }

            public int getMyUserId() {
                return myUserId;
            }

            public void setMyUserId(int myUserId) {
                this.myUserId = myUserId;
            }

            public String getNationality() {
                return nationality;
            }

            public void setNationality(String nationality) {
                this.nationality = nationality;
            }

            public String getOtherSkills() {
                return otherSkills;
            }

            public void setOtherSkills(String otherSkills) {
                this.otherSkills = otherSkills;
            }

            public String getPerName() {
                return perName;
            }

            public void setPerName(String perName) {
                this.perName = perName;
            }

            public String getPhotoName() {
                return photoName;
            }

            public void setPhotoName(String photoName) {
                this.photoName = photoName;
            }

            /**
             * Returned as the raw long with no conversion.
             */
            public long getRegisterDate() {
                return registerDate;
            }

            public void setRegisterDate(long registerDate) {
                this.registerDate = registerDate;
            }

            public int getRelationFlag() {
                return relationFlag;
            }

            public void setRelationFlag(int relationFlag) {
                this.relationFlag = relationFlag;
            }

            public int getResId() {
                return resId;
            }

            public void setResId(int resId) {
                this.resId = resId;
            }

            public int getResumeStatus() {
                return resumeStatus;
            }

            public void setResumeStatus(int resumeStatus) {
                this.resumeStatus = resumeStatus;
            }

            public String getSalary() {
                return salary;
            }

            public void setSalary(String salary) {
                this.salary = salary;
            }

            public int getSalaryNegotiable() {
                return salaryNegotiable;
            }

            public void setSalaryNegotiable(int salaryNegotiable) {
                this.salaryNegotiable = salaryNegotiable;
            }

            public String getSelfDescription() {
                return selfDescription;
            }

            public void setSelfDescription(String selfDescription) {
                this.selfDescription = selfDescription;
            }

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public String getSexName() {
                return sexName;
            }

            public void setSexName(String sexName) {
                this.sexName = sexName;
            }

            public String getTechTitle() {
                return techTitle;
            }

            public void setTechTitle(String techTitle) {
                this.techTitle = techTitle;
            }

            /**
             * Returns the raw long, as getRegisterDate does.
             */
            public long getUpdateDate() {
                return updateDate;
            }

            /**
             * Sets only updateDate; updateFlag is unchanged.
             */
            public void setUpdateDate(long updateDate) {
                this.updateDate = updateDate;
            }

            public int getUpdateFlag() {
                return updateFlag;
            }

            public void setUpdateFlag(int updateFlag) {
                this.updateFlag = updateFlag;
            }

            public int getWorkedComNumber() {
                return workedComNumber;
            }

            public void setWorkedComNumber(int workedComNumber) {
                this.workedComNumber = workedComNumber;
            }

            public int getWorkedMonth() {
                return workedMonth;
            }

            public void setWorkedMonth(int workedMonth) {
                this.workedMonth = workedMonth;
            }

            public String getWorkedYear() {
                return workedYear;
            }

            public void setWorkedYear(String workedYear) {
                this.workedYear = workedYear;
            }

            /**
             * Returns the stored list itself, which may be null or empty; callers should handle
             * both.
             */
            public List<String> getEducationList() {
                return educationList;
            }

            /**
             * Stores the given reference, so later changes to the caller's list show here.
             */
            public void setEducationList(List<String> educationList) {
                this.educationList = educationList;
            }

            public List<String> getPointList() {
                return pointList;
            }

            public void setPointList(List<String> pointList) {
                this.pointList = pointList;
            }

            public List<String> getProjectList() {
                return projectList;
            }

            public void setProjectList(List<String> projectList) {
                this.projectList = projectList;
            }

            public List<String> getStylePhotoList() {
                return stylePhotoList;
            }

            public void setStylePhotoList(List<String> stylePhotoList) {
                this.stylePhotoList = stylePhotoList;
            }

            public List<String> getTrainingList() {
                return trainingList;
            }

            public void setTrainingList(List<String> trainingList) {
                this.trainingList = trainingList;
            }

            public List<String> getUsersList() {
                return usersList;
            }

            public void setUsersList(List<String> usersList) {
                this.usersList = usersList;
            }

            public List<String> getWorkExpList() {
                return workExpList;
            }

            public void setWorkExpList(List<String> workExpList) {
                this.workExpList = workExpList;
            }

            /**
             * Per-application numbers stored next to the resume: counts, ids, flags and a state
             * code, all ints that read 0 when unset. It repeats age, sex and myUserId from the
             * outer resume, and nothing keeps those copies equal.
             */
            public static class MemResumeBean {

                private int age;
                /**
                 * A count held as given; nothing increments it here.
                 */
                private int applyNumber;
                private int direction;
                /**
                 * This, direction, memFlag, perFlag and posState are int codes whose values are
                 * not defined in this class.
                 */
                private int inviteFlag;
                private int memFlag;
                private int memId;
                private int myUserId;
                private int perFlag;
                /**
                 * Position id as an int; no link to other position data exists in this class.
                 */
                private int posId;
                private int posState;
                /**
                 * Lowercase resid, so the property name is resid while the outer resume uses
                 * resId.
                 */
                private int resid;
                private int sex;

                /**
                 * Reads the nested copy of age, which can differ from MyResumeBean.getAge.
                 */
                public int getAge() {
                    return age;
                }

                public void setAge(int age) {
                    this.age = age;
                }

                public int getApplyNumber() {
                    return applyNumber;
                }

                public void setApplyNumber(int applyNumber) {
                    this.applyNumber = applyNumber;
                }

                public int getDirection() {
                    return direction;
                }

                public void setDirection(int direction) {
                    this.direction = direction;
                }

                public int getInviteFlag() {
                    return inviteFlag;
                }

                public void setInviteFlag(int inviteFlag) {
                    this.inviteFlag = inviteFlag;
                }

                public int getMemFlag() {
                    return memFlag;
                }

                public void setMemFlag(int memFlag) {
                    this.memFlag = memFlag;
                }

                public int getMemId() {
                    return memId;
                }

                public void setMemId(int memId) {
                    this.memId = memId;
                }

                public int getMyUserId() {
                    return myUserId;
                }

                public void setMyUserId(int myUserId) {
                    this.myUserId = myUserId;
                }

                public int getPerFlag() {
                    return perFlag;
                }

                public void setPerFlag(int perFlag) {
                    this.perFlag = perFlag;
                }

                public int getPosId() {
                    return posId;
                }

                public void setPosId(int posId) {
                    this.posId = posId;
                }

                public int getPosState() {
                    return posState;
                }

                public void setPosState(int posState) {
                    this.posState = posState;
                }

                /**
                 * Note the lowercase d: getResid here, getResId on the outer resume.
                 */
                public int getResid() {
                    return resid;
                }

                public void setResid(int resid) {
                    this.resid = resid;
                }

                /**
                 * Independent of the outer resume's sex and sexName; setting one never changes the
                 * others.
                 */
                public int getSex() {
                    return sex;
                }

                public void setSex(int sex) {
                    this.sex = sex;
                }
            }
        }
    }
}
