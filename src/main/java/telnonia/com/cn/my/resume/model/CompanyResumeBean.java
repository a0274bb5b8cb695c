/*
 * Holds a nested tree of plain data holders: the outer object has code, msg and totalPage fields
 * and wraps a DataBean. The DataBean carries int status fields, one ChatAccount and one
 * ResumeBean, and the ResumeBean owns a MemResumeBean, six lists of entry beans and a list of
 * strings. Nothing here computes or validates; every getter returns its field as stored and every
 * setter overwrites it, except in ChatAccount, which turns a null name into an empty string on
 * both paths. Callers fill fields through setters and read them back, so calls may come in any
 * order and the last setter call for a field wins.
 */
package telnonia.com.cn.my.resume.model;

import java.util.List;

/**
 * Top of the tree. A new instance has null code, data and msg and a totalPage of 0, and keeps
 * those values until the matching setters run.
 */
public class CompanyResumeBean {

    /**
     * Kept as a String, unlike DataBean.errorCode, which is an int. The two are separate fields,
     * and setting one leaves the other unchanged.
     */
    private String code;
    /**
     * The only link to the nested records. Callers walking getData().getResume().getMemResume()
     * must check each step for null, because no level is created automatically.
     */
    private DataBean data;
    private String msg;
    /**
     * An int with default 0, so an instance whose setter was never called cannot be told apart
     * from one explicitly set to 0.
     */
    private int totalPage;

    public String getCode() {
        return code;
    }

    /**
     * Returns the same DataBean instance that was stored, not a copy, so changes made through the
     * returned object are visible to every other holder of this wrapper.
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
     * Static nested class, so it can be created with new CompanyResumeBean.DataBean() without an
     * outer instance and attached later with setData. Its int fields all default to 0 and its
     * object fields to null.
     */
    public static class DataBean {

        /**
         * The int flag fields in this class (viewResumeFlag, canViewNum, errorCode, showContact)
         * are stored without range checks, so any int, including negatives, is accepted and
         * returned unchanged.
         */
        private int viewResumeFlag;
        private String message;
        private int canViewNum;
        /**
         * Separate from the outer String code. The two are never synchronised, so code that reads
         * one of them learns nothing about the other.
         */
        private int errorCode;
        private ResumeBean resume;
        /**
         * Null until setChatAccount is called. The empty-string guard inside ChatAccount only
         * helps once an instance exists.
         */
        private ChatAccount chatAccount;
        /**
         * Independent of ResumeBean.showContact. The two fields share a name but live on different
         * objects, and no method copies one into the other, so they can hold different values at
         * the same time.
         */
        private int showContact;

        public int getCanViewNum() {
            return canViewNum;
        }

        /**
         * May return null even though ChatAccount.getChatName never does, so a caller must check
         * this reference before asking it for the name.
         */
        public ChatAccount getChatAccount() {
            return chatAccount;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getMessage() {
            return message;
        }

        /**
         * Returns the stored ResumeBean reference directly. When it is null, every resume-level
         * getter chained after it would fail with a NullPointerException.
         */
        public ResumeBean getResume() {
            return resume;
        }

        public int getShowContact() {
            return showContact;
        }

        public int getViewResumeFlag() {
            return viewResumeFlag;
        }

        public void setCanViewNum(int canViewNum) {
            this.canViewNum = canViewNum;
        }

        public void setChatAccount(ChatAccount chatAccount) {
            this.chatAccount = chatAccount;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setResume(ResumeBean resume) {
            this.resume = resume;
        }

        public void setShowContact(int showContact) {
            this.showContact = showContact;
        }

        public void setViewResumeFlag(int viewResumeFlag) {
            this.viewResumeFlag = viewResumeFlag;
        }

        /**
         * The largest holder in the tree: scalar fields, a MemResumeBean and seven lists. Several
         * values appear twice, as an int or raw value plus a String with a Name or Script suffix
         * (sex and sexName, degreeId and degreeScript, currentSalary and currentSalaryName,
         * maritalStatus and maritalStatusName). Each member of a pair has its own setter, and
         * nothing keeps the two consistent.
         */
        public static class ResumeBean {

            /**
             * The field starts with a lowercase i, but its accessors are getIDCardNum and
             * setIDCardNum. Under the standard JavaBeans naming rule, a name whose first two
             * letters are capitals keeps its case, so tools that go by accessors see a property
             * named IDCardNum, not iDCardNum.
             */
            private String iDCardNum;
            /**
             * The fields typed Object (chineseLevel, fLanguage, computerSkills, techTitle, id,
             * salaryNegotiable, flTwo, computerLevel, houseNeeded, flOther, jobLocationParent2,
             * jobLocationParent3) accept any value, including null. Readers must test with
             * instanceof or cast, and a wrong cast fails only at read time with a
             * ClassCastException.
             */
            private Object chineseLevel;
            /**
             * Accessed through getFLanguage and setFLanguage. As with iDCardNum, the JavaBeans
             * rule keeps the two leading capitals, so the accessor-derived property name is
             * FLanguage.
             */
            private Object fLanguage;
            private Object computerSkills;
            /**
             * A primitive int, so 0 is returned when it is unset. MemResumeBean keeps its own int
             * field named resid, and UsersListBean keeps an Object field named resId; none of
             * these is copied from another.
             */
            private int resId;
            private Object techTitle;
            private String jobTitle;
            private String licences;
            /**
             * Numeric form of a value whose text form sits in sexName. Changing one through its
             * setter does not touch the other, so a caller that updates one should update both if
             * they must agree.
             */
            private int sex;
            private int checkFlag;
            /**
             * engLevel is a String, while engLevelName is a second, separate String.
             * computerLevel, by contrast, is an Object paired with the String computerLevelName,
             * so the raw and text forms do not share a type across these pairs.
             */
            private String engLevel;
            private Object id;
            private Object salaryNegotiable;
            private Object flTwo;
            private int cardType;
            /**
             * Stored as a long, like updateDate, while birthday and checkinDateName are Strings.
             * No method converts between these forms, so each is returned exactly as set.
             */
            private long registerDate;
            private String birthday;
            /**
             * An int; the separate String degreeScript is its text companion. EducationListBean
             * has its own degreeId and degreeName for each entry, independent of this one.
             */
            private int degreeId;
            private String perName;
            private String imNum;
            private String sexName;
            /**
             * An int, while the similarly named workedYear is a String. The two have separate
             * setters, so neither is derived from the other.
             */
            private int workedMonth;
            private int resumeStatus;
            private Object computerLevel;
            /**
             * The numbered fields come in triplets: jobLocation1 to 3 and jobSeeking1 to 3 are
             * Strings, and jobFunction1 to 3 are ints. jobLocationParent1 is a String but
             * jobLocationParent2 and 3 are Objects, so code that loops over the three must handle
             * both types.
             */
            private String jobLocation2;
            private String mobileNum;
            private int jobFunction2;
            private String currentSalaryName;
            private String jobLocation3;
            /**
             * An int with default 0. UsersListBean has its own relationFlag, which is set
             * separately.
             */
            private int relationFlag;
            private String jobSeeking2;
            /**
             * Independent of DataBean.showContact; see the note there.
             */
            private int showContact;
            private String degreeScript;
            private String checkinDateName;
            private String jobLocation1;
            private int jobFunction3;
            private String computerLevelName;
            private String hometown;
            /**
             * height and age are ints that default to 0. A reader cannot tell an unset value from
             * a real 0 without other information.
             */
            private int height;
            private int age;
            private long updateDate;
            private String jobSeekingName;
            private String engLevelName;
            private String locationName;
            private Object houseNeeded;
            /**
             * An int paired with the String currentSalaryName. The String field salary is a third,
             * unrelated value with its own setter.
             */
            private int currentSalary;
            private String salary;
            private Object flOther;
            private int updateFlag;
            private int maritalStatus;
            private String jobSeeking1;
            private String jobSeeking3;
            private int jobFunction1;
            private String location;
            private String workedYear;
            private String otherSkills;
            private String maritalStatusName;
            /**
             * Null until setMemResume is called. Most of its fields are Objects, so reading them
             * needs the same casting care as this class's Object fields.
             */
            private MemResumeBean memResume;
            private int memberclass;
            private String email;
            private String licencesName;
            private String selfDescription;
            private String jobStatus;
            private String jobFunctionName;
            private int workedComNumber;
            private String jobLocationName;
            private String jobLocationParent1;
            private Object jobLocationParent2;
            private Object jobLocationParent3;
            /**
             * The list fields start as null, not empty. Each setter stores the caller's own List
             * object and each getter returns that same object, so adding to or clearing the list
             * through either reference changes what every holder sees.
             */
            private List<TrainingListBean> trainingList;
            private List<StylePhotoListBean> stylePhotoList;
            private List<ProjectListBean> projectList;
            private List<EducationListBean> educationList;
            private List<WorkExpListBean> workExpList;
            private List<UsersListBean> usersList;
            /**
             * An int with default 0. Each nested entry bean has its own myUserId field, and
             * nothing here copies this value into them or checks that they agree.
             */
            private int myUserId;
            private String hometownName;
            private String photoName;
            /**
             * A List of plain Strings, unlike the other list fields, which hold entry beans. It is
             * null until set, so callers iterating it must check first.
             */
            private List<String> pointList;
            private String nationality;

            public String getHometownName() {
                return hometownName;
            }

            public void setHometownName(String hometownName) {
                this.hometownName = hometownName;
            }

            public String getPhotoName() {
                return photoName;
            }

            public void setPhotoName(String photoName) {
                this.photoName = photoName;
            }

            public int getMyUserId() {
                return myUserId;
            }

            public void setMyUserId(int myUserId) {
                this.myUserId = myUserId;
            }

            /**
             * Paired with the field iDCardNum; see the note on that field for the property name
             * that tools derive from this accessor.
             */
            public String getIDCardNum() {
                return iDCardNum;
            }

            public void setIDCardNum(String iDCardNum) {
                this.iDCardNum = iDCardNum;
            }

            public Object getChineseLevel() {
                return chineseLevel;
            }

            public void setChineseLevel(Object chineseLevel) {
                this.chineseLevel = chineseLevel;
            }

            /**
             * Returns an Object, so callers must cast it.
             */
            public Object getFLanguage() {
                return fLanguage;
            }

            public void setFLanguage(Object fLanguage) {
                this.fLanguage = fLanguage;
            }

            public Object getComputerSkills() {
                return computerSkills;
            }

            public void setComputerSkills(Object computerSkills) {
                this.computerSkills = computerSkills;
            }

            public int getResId() {
                return resId;
            }

            public void setResId(int resId) {
                this.resId = resId;
            }

            public Object getTechTitle() {
                return techTitle;
            }

            public void setTechTitle(Object techTitle) {
                this.techTitle = techTitle;
            }

            public String getJobTitle() {
                return jobTitle;
            }

            public void setJobTitle(String jobTitle) {
                this.jobTitle = jobTitle;
            }

            public String getLicences() {
                return licences;
            }

            public void setLicences(String licences) {
                this.licences = licences;
            }

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public int getCheckFlag() {
                return checkFlag;
            }

            public void setCheckFlag(int checkFlag) {
                this.checkFlag = checkFlag;
            }

            public String getEngLevel() {
                return engLevel;
            }

            public void setEngLevel(String engLevel) {
                this.engLevel = engLevel;
            }

            /**
             * Returns an Object, while getId in TrainingListBean, StylePhotoListBean,
             * ProjectListBean, EducationListBean and WorkExpListBean returns an int. Code handling
             * ids from several beans cannot treat them as one type.
             */
            public Object getId() {
                return id;
            }

            public void setId(Object id) {
                this.id = id;
            }

            public Object getSalaryNegotiable() {
                return salaryNegotiable;
            }

            public void setSalaryNegotiable(Object salaryNegotiable) {
                this.salaryNegotiable = salaryNegotiable;
            }

            public Object getFlTwo() {
                return flTwo;
            }

            public void setFlTwo(Object flTwo) {
                this.flTwo = flTwo;
            }

            public int getCardType() {
                return cardType;
            }

            public void setCardType(int cardType) {
                this.cardType = cardType;
            }

            /**
             * Returns 0 when setRegisterDate was never called, because a long field defaults to 0.
             */
            public long getRegisterDate() {
                return registerDate;
            }

            public void setRegisterDate(long registerDate) {
                this.registerDate = registerDate;
            }

            public String getBirthday() {
                return birthday;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public int getDegreeId() {
                return degreeId;
            }

            public void setDegreeId(int degreeId) {
                this.degreeId = degreeId;
            }

            public String getPerName() {
                return perName;
            }

            public void setPerName(String perName) {
                this.perName = perName;
            }

            public String getImNum() {
                return imNum;
            }

            public void setImNum(String imNum) {
                this.imNum = imNum;
            }

            public String getSexName() {
                return sexName;
            }

            public void setSexName(String sexName) {
                this.sexName = sexName;
            }

            public int getWorkedMonth() {
                return workedMonth;
            }

            public void setWorkedMonth(int workedMonth) {
                this.workedMonth = workedMonth;
            }

            public int getResumeStatus() {
                return resumeStatus;
            }

            public void setResumeStatus(int resumeStatus) {
                this.resumeStatus = resumeStatus;
            }

            public Object getComputerLevel() {
                return computerLevel;
            }

            public void setComputerLevel(Object computerLevel) {
                this.computerLevel = computerLevel;
            }

            public String getJobLocation2() {
                return jobLocation2;
            }

            public void setJobLocation2(String jobLocation2) {
                this.jobLocation2 = jobLocation2;
            }

            public String getMobileNum() {
                return mobileNum;
            }

            public void setMobileNum(String mobileNum) {
                this.mobileNum = mobileNum;
            }

            public int getJobFunction2() {
                return jobFunction2;
            }

            public void setJobFunction2(int jobFunction2) {
                this.jobFunction2 = jobFunction2;
            }

            public String getCurrentSalaryName() {
                return currentSalaryName;
            }

            public void setCurrentSalaryName(String currentSalaryName) {
                this.currentSalaryName = currentSalaryName;
            }

            public String getJobLocation3() {
                return jobLocation3;
            }

            public void setJobLocation3(String jobLocation3) {
                this.jobLocation3 = jobLocation3;
            }

            public int getRelationFlag() {
                return relationFlag;
            }

            public void setRelationFlag(int relationFlag) {
                this.relationFlag = relationFlag;
            }

            public String getJobSeeking2() {
                return jobSeeking2;
            }

            public void setJobSeeking2(String jobSeeking2) {
                this.jobSeeking2 = jobSeeking2;
            }

            public int getShowContact() {
                return showContact;
            }

            public void setShowContact(int showContact) {
                this.showContact = showContact;
            }

            public String getDegreeScript() {
                return degreeScript;
            }

            public void setDegreeScript(String degreeScript) {
                this.degreeScript = degreeScript;
            }

            public String getCheckinDateName() {
                return checkinDateName;
            }

            public void setCheckinDateName(String checkinDateName) {
                this.checkinDateName = checkinDateName;
            }

            public String getJobLocation1() {
                return jobLocation1;
            }

            public void setJobLocation1(String jobLocation1) {
                this.jobLocation1 = jobLocation1;
            }

            public int getJobFunction3() {
                return jobFunction3;
            }

            public void setJobFunction3(int jobFunction3) {
                this.jobFunction3 = jobFunction3;
            }

            public String getComputerLevelName() {
                return computerLevelName;
            }

            public void setComputerLevelName(String computerLevelName) {
                this.computerLevelName = computerLevelName;
            }

            public String getHometown() {
                return hometown;
            }

            public void setHometown(String hometown) {
                this.hometown = hometown;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            /**
             * Returns the stored int as is; nothing here derives it from birthday, so the two can
             * disagree.
             */
            public int getAge() {
                return age;
            }

            public void setAge(int age) {
                this.age = age;
            }

            public long getUpdateDate() {
                return updateDate;
            }

            public void setUpdateDate(long updateDate) {
                this.updateDate = updateDate;
            }

            public String getJobSeekingName() {
                return jobSeekingName;
            }

            public void setJobSeekingName(String jobSeekingName) {
                this.jobSeekingName = jobSeekingName;
            }

            public String getEngLevelName() {
                return engLevelName;
            }

            public void setEngLevelName(String engLevelName) {
                this.engLevelName = engLevelName;
            }

            public String getLocationName() {
                return locationName;
            }

            public void setLocationName(String locationName) {
                this.locationName = locationName;
            }

            public Object getHouseNeeded() {
                return houseNeeded;
            }

            public void setHouseNeeded(Object houseNeeded) {
                this.houseNeeded = houseNeeded;
            }

            public int getCurrentSalary() {
                return currentSalary;
            }

            public void setCurrentSalary(int currentSalary) {
                this.currentSalary = currentSalary;
            }

            public String getSalary() {
                return salary;
            }

            public void setSalary(String salary) {
                this.salary = salary;
            }

            public Object getFlOther() {
                return flOther;
            }

            public void setFlOther(Object flOther) {
                this.flOther = flOther;
            }

            public int getUpdateFlag() {
                return updateFlag;
            }

            public void setUpdateFlag(int updateFlag) {
                this.updateFlag = updateFlag;
            }

            public int getMaritalStatus() {
                return maritalStatus;
            }

            public void setMaritalStatus(int maritalStatus) {
                this.maritalStatus = maritalStatus;
            }

            public String getJobSeeking1() {
                return jobSeeking1;
            }

            public void setJobSeeking1(String jobSeeking1) {
                this.jobSeeking1 = jobSeeking1;
            }

            public String getJobSeeking3() {
                return jobSeeking3;
            }

            public void setJobSeeking3(String jobSeeking3) {
                this.jobSeeking3 = jobSeeking3;
            }

            public int getJobFunction1() {
                return jobFunction1;
            }

            public void setJobFunction1(int jobFunction1) {
                this.jobFunction1 = jobFunction1;
            }

            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public String getWorkedYear() {
                return workedYear;
            }

            public void setWorkedYear(String workedYear) {
                this.workedYear = workedYear;
            }

            public String getOtherSkills() {
                return otherSkills;
            }

            public void setOtherSkills(String otherSkills) {
                this.otherSkills = otherSkills;
            }

            public String getMaritalStatusName() {
                return maritalStatusName;
            }

            public void setMaritalStatusName(String maritalStatusName) {
                this.maritalStatusName = maritalStatusName;
            }

            /**
             * Returns the stored reference, which may be null.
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

            public void setMemberclass(int memberclass) {
                this.memberclass = memberclass;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public String getLicencesName() {
                return licencesName;
            }

            public void setLicencesName(String licencesName) {
                this.licencesName = licencesName;
            }


            public String getSelfDescription() {
                return selfDescription;
            }

            public void setSelfDescription(String selfDescription) {
                this.selfDescription = selfDescription;
            }


            public String getJobStatus() {
                return jobStatus;
            }

            public void setJobStatus(String jobStatus) {
                this.jobStatus = jobStatus;
            }

            public String getJobFunctionName() {
                return jobFunctionName;
            }

            public void setJobFunctionName(String jobFunctionName) {
                this.jobFunctionName = jobFunctionName;
            }

            public int getWorkedComNumber() {
                return workedComNumber;
            }

            public void setWorkedComNumber(int workedComNumber) {
                this.workedComNumber = workedComNumber;
            }

            public String getJobLocationName() {
                return jobLocationName;
            }

            public void setJobLocationName(String jobLocationName) {
                this.jobLocationName = jobLocationName;
            }

            public String getJobLocationParent1() {
                return jobLocationParent1;
            }

            public void setJobLocationParent1(String jobLocationParent1) {
                this.jobLocationParent1 = jobLocationParent1;
            }

            public Object getJobLocationParent2() {
                return jobLocationParent2;
            }

            public void setJobLocationParent2(Object jobLocationParent2) {
                this.jobLocationParent2 = jobLocationParent2;
            }

            public Object getJobLocationParent3() {
                return jobLocationParent3;
            }

            public void setJobLocationParent3(Object jobLocationParent3) {
                this.jobLocationParent3 = jobLocationParent3;
            }


            /**
             * Returns null if setTrainingList was never called. An empty list only appears if a
             * caller stored one.
             */
            public List<TrainingListBean> getTrainingList() {
                return trainingList;
            }

            public void setTrainingList(List<TrainingListBean> trainingList) {
                this.trainingList = trainingList;
            }

            /**
             * Same contract as the other list getters: it returns the stored reference, possibly
             * null, never a copy.
             */
            public List<StylePhotoListBean> getStylePhotoList() {
                return stylePhotoList;
            }

            public void setStylePhotoList(List<StylePhotoListBean> stylePhotoList) {
                this.stylePhotoList = stylePhotoList;
            }

            public List<ProjectListBean> getProjectList() {
                return projectList;
            }

            public void setProjectList(List<ProjectListBean> projectList) {
                this.projectList = projectList;
            }

            public List<EducationListBean> getEducationList() {
                return educationList;
            }

            public void setEducationList(List<EducationListBean> educationList) {
                this.educationList = educationList;
            }

            public List<WorkExpListBean> getWorkExpList() {
                return workExpList;
            }

            public void setWorkExpList(List<WorkExpListBean> workExpList) {
                this.workExpList = workExpList;
            }

            /**
             * Returns the stored list of UsersListBean entries. It may be null, and edits to it
             * are seen by every holder.
             */
            public List<UsersListBean> getUsersList() {
                return usersList;
            }

            public void setUsersList(List<UsersListBean> usersList) {
                this.usersList = usersList;
            }

            public List<String> getPointList() {
                return pointList;
            }

            public void setPointList(List<String> pointList) {
                this.pointList = pointList;
            }

            public String getNationality() {
                return nationality;
            }

            public void setNationality(String nationality) {
                this.nationality = nationality;
            }

            /**
             * One entry of trainingList. Both dates are free-form Strings with no ordering check,
             * so endDate may come before beginDate. The int fields id, myUserId and result default
             * to 0.
             */
            public static class TrainingListBean {

                private String beginDate;
                private String organization;
                private String endDate;
                private String course;
                private int id;
                /**
                 * A String field, like the certificate field of EducationListBean. The two classes
                 * keep theirs separately.
                 */
                private String certificate;
                private int myUserId;
                private int result;

                public String getBeginDate() {
                    return beginDate;
                }

                public void setBeginDate(String beginDate) {
                    this.beginDate = beginDate;
                }

                public String getOrganization() {
                    return organization;
                }

                public void setOrganization(String organization) {
                    this.organization = organization;
                }

                public String getEndDate() {
                    return endDate;
                }

                public void setEndDate(String endDate) {
                    this.endDate = endDate;
                }

                public String getCourse() {
                    return course;
                }

                public void setCourse(String course) {
                    this.course = course;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getCertificate() {
                    return certificate;
                }

                public void setCertificate(String certificate) {
                    this.certificate = certificate;
                }

                public int getMyUserId() {
                    return myUserId;
                }

                public void setMyUserId(int myUserId) {
                    this.myUserId = myUserId;
                }

                public int getResult() {
                    return result;
                }

                public void setResult(int result) {
                    this.result = result;
                }
            }

            /**
             * One entry of stylePhotoList. It holds three separate String photo fields, photoMin,
             * photoMax and photo, each with its own setter and none derived from another. Its
             * createDate is a long, unlike the String createDate in ProjectListBean.
             */
            public static class StylePhotoListBean {

                private String photoMin;
                private String photoMax;
                /**
                 * Typed Object, so a reader must check its runtime type before use.
                 */
                private Object photoType;
                private String photo;
                private int myUserId;
                /**
                 * A long defaulting to 0, the same type as ResumeBean.registerDate and updateDate.
                 */
                private long createDate;
                private int id;

                public String getPhotoMin() {
                    return photoMin;
                }

                public void setPhotoMin(String photoMin) {
                    this.photoMin = photoMin;
                }

                public String getPhotoMax() {
                    return photoMax;
                }

                public void setPhotoMax(String photoMax) {
                    this.photoMax = photoMax;
                }

                public Object getPhotoType() {
                    return photoType;
                }

                public void setPhotoType(Object photoType) {
                    this.photoType = photoType;
                }

                public String getPhoto() {
                    return photo;
                }

                public void setPhoto(String photo) {
                    this.photo = photo;
                }

                public int getMyUserId() {
                    return myUserId;
                }

                public void setMyUserId(int myUserId) {
                    this.myUserId = myUserId;
                }

                public long getCreateDate() {
                    return createDate;
                }

                public void setCreateDate(long createDate) {
                    this.createDate = createDate;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }
            }

            /**
             * One entry of projectList. It carries a project's dates in two shapes: beginDate and
             * endDate as Strings, and beginMonth, beginYear, endMonth and endYear as Objects. They
             * are set independently, so code reading one shape gets no value from the other.
             */
            public static class ProjectListBean {

                private String projectName;
                /**
                 * Object typed, like beginYear, endMonth and endYear, so any value or null can be
                 * stored.
                 */
                private Object beginMonth;
                private Object beginYear;
                private String beginDate;
                private int id;
                /**
                 * An int named like ResumeBean.resId. Nothing in this class checks that the two
                 * hold the same number.
                 */
                private int resId;
                /**
                 * A String here, while StylePhotoListBean.createDate is a long, so the two cannot
                 * be compared without conversion by the caller.
                 */
                private String createDate;
                private String description;
                private Object endMonth;
                private int myUserId;
                private Object endYear;
                private String endDate;

                public String getProjectName() {
                    return projectName;
                }

                public void setProjectName(String projectName) {
                    this.projectName = projectName;
                }

                public Object getBeginMonth() {
                    return beginMonth;
                }

                public void setBeginMonth(Object beginMonth) {
                    this.beginMonth = beginMonth;
                }

                public Object getBeginYear() {
                    return beginYear;
                }

                public void setBeginYear(Object beginYear) {
                    this.beginYear = beginYear;
                }

                public String getBeginDate() {
                    return beginDate;
                }

                public void setBeginDate(String beginDate) {
                    this.beginDate = beginDate;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public int getResId() {
                    return resId;
                }

                public void setResId(int resId) {
                    this.resId = resId;
                }

                public String getCreateDate() {
                    return createDate;
                }

                public void setCreateDate(String createDate) {
                    this.createDate = createDate;
                }

                public String getDescription() {
                    return description;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public Object getEndMonth() {
                    return endMonth;
                }

                public void setEndMonth(Object endMonth) {
                    this.endMonth = endMonth;
                }

                public int getMyUserId() {
                    return myUserId;
                }

                public void setMyUserId(int myUserId) {
                    this.myUserId = myUserId;
                }

                public Object getEndYear() {
                    return endYear;
                }

                public void setEndYear(Object endYear) {
                    this.endYear = endYear;
                }

                public String getEndDate() {
                    return endDate;
                }

                public void setEndDate(String endDate) {
                    this.endDate = endDate;
                }
            }

            /**
             * One entry of educationList. degreeId (an int) and degreeName (a String) follow the
             * same id and text pairing as ResumeBean, again with no link kept between them.
             */
            public static class EducationListBean {

                private int id;
                private String schoolName;
                private String speciality;
                private String beginDate;
                /**
                 * Defaults to 0. It is set independently of degreeName, so changing one leaves the
                 * other stale.
                 */
                private int degreeId;
                private int myUserId;
                private String degreeName;
                private String endDate;
                private String certificate;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getSchoolName() {
                    return schoolName;
                }

                public void setSchoolName(String schoolName) {
                    this.schoolName = schoolName;
                }

                public String getSpeciality() {
                    return speciality;
                }

                public void setSpeciality(String speciality) {
                    this.speciality = speciality;
                }

                public String getBeginDate() {
                    return beginDate;
                }

                public void setBeginDate(String beginDate) {
                    this.beginDate = beginDate;
                }

                public int getDegreeId() {
                    return degreeId;
                }

                public void setDegreeId(int degreeId) {
                    this.degreeId = degreeId;
                }

                public int getMyUserId() {
                    return myUserId;
                }

                public void setMyUserId(int myUserId) {
                    this.myUserId = myUserId;
                }

                public String getDegreeName() {
                    return degreeName;
                }

                public void setDegreeName(String degreeName) {
                    this.degreeName = degreeName;
                }

                public String getEndDate() {
                    return endDate;
                }

                public void setEndDate(String endDate) {
                    this.endDate = endDate;
                }

                public String getCertificate() {
                    return certificate;
                }

                public void setCertificate(String certificate) {
                    this.certificate = certificate;
                }
            }

            /**
             * One entry of workExpList. It holds two id and text pairs, jobFunctionId with
             * jobFunctionIdName and memCalling with memCallingName. Each member has its own
             * setter, so a caller must set both to keep them in step.
             */
            public static class WorkExpListBean {

                private String beginDate;
                private String description;
                private String endDate;
                private int id;
                /**
                 * An int with default 0. Its text form is the separate field jobFunctionIdName.
                 */
                private int jobFunctionId;
                private String jobFunctionIdName;
                private String otherPosition;
                /**
                 * memName and leftReason are plain Strings returned exactly as stored; null is
                 * allowed.
                 */
                private String memName;
                private String leftReason;
                private int memCalling;
                private String memCallingName;
                private int myUserId;
                /**
                 * An int with default 0. It is stored without range checks, so any int is kept.
                 */
                private int memType;

                public String getBeginDate() {
                    return beginDate;
                }

                public void setBeginDate(String beginDate) {
                    this.beginDate = beginDate;
                }

                public String getDescription() {
                    return description;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public String getEndDate() {
                    return endDate;
                }

                public void setEndDate(String endDate) {
                    this.endDate = endDate;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public int getJobFunctionId() {
                    return jobFunctionId;
                }

                public void setJobFunctionId(int jobFunctionId) {
                    this.jobFunctionId = jobFunctionId;
                }

                public String getJobFunctionIdName() {
                    return jobFunctionIdName;
                }

                public void setJobFunctionIdName(String jobFunctionIdName) {
                    this.jobFunctionIdName = jobFunctionIdName;
                }

                public String getOtherPosition() {
                    return otherPosition;
                }

                public void setOtherPosition(String otherPosition) {
                    this.otherPosition = otherPosition;
                }

                public String getMemName() {
                    return memName;
                }

                public void setMemName(String memName) {
                    this.memName = memName;
                }

                public String getLeftReason() {
                    return leftReason;
                }

                public void setLeftReason(String leftReason) {
                    this.leftReason = leftReason;
                }

                public int getMemCalling() {
                    return memCalling;
                }

                public void setMemCalling(int memCalling) {
                    this.memCalling = memCalling;
                }

                public String getMemCallingName() {
                    return memCallingName;
                }

                public void setMemCallingName(String memCallingName) {
                    this.memCallingName = memCallingName;
                }

                public int getMyUserId() {
                    return myUserId;
                }

                public void setMyUserId(int myUserId) {
                    this.myUserId = myUserId;
                }

                public int getMemType() {
                    return memType;
                }

                public void setMemType(int memType) {
                    this.memType = memType;
                }
            }

            /**
             * One entry of usersList. Several names repeat ResumeBean fields with different types:
             * perName and photoName are Objects here but Strings on ResumeBean, and id and resId
             * are Objects here. These values must be handled per class rather than copied across
             * directly.
             */
            public static class UsersListBean {

                private int loginCount;
                private String partComName;
                /**
                 * Object typed here, unlike ResumeBean.perName, which is a String.
                 */
                private Object perName;
                private Object photoName;
                /**
                 * A long, like registerDate in this class, defaulting to 0 when unset.
                 */
                private long latestLoginDate;
                /**
                 * Spelled with a lowercase f, so its accessors are getPhotoflag and setPhotoflag
                 * and the derived property name is photoflag.
                 */
                private int photoflag;
                /**
                 * Held as a plain String. The getter returns exactly what the setter stored, with
                 * no transformation.
                 */
                private String password;
                private int myUserId;
                private String email;
                /**
                 * Object typed, as is resId, so neither can be read as an int without a check and
                 * a cast.
                 */
                private Object id;
                private long registerDate;
                private int engResumeFlag;
                private String userName;
                private Object resId;
                /**
                 * relationFlag, resumeStatus and checkFlag repeat int field names from ResumeBean.
                 * Each is its own field here with default 0.
                 */
                private int relationFlag;
                private int resumeStatus;
                /**
                 * An int stored without range checks and defaulting to 0.
                 */
                private int receiveMailType;
                private int checkFlag;

                public int getLoginCount() {
                    return loginCount;
                }

                public void setLoginCount(int loginCount) {
                    this.loginCount = loginCount;
                }

                public String getPartComName() {
                    return partComName;
                }

                public void setPartComName(String partComName) {
                    this.partComName = partComName;
                }

                public Object getPerName() {
                    return perName;
                }

                public void setPerName(Object perName) {
                    this.perName = perName;
                }

                public Object getPhotoName() {
                    return photoName;
                }

                public void setPhotoName(Object photoName) {
                    this.photoName = photoName;
                }

                public long getLatestLoginDate() {
                    return latestLoginDate;
                }

                public void setLatestLoginDate(long latestLoginDate) {
                    this.latestLoginDate = latestLoginDate;
                }

                public int getPhotoflag() {
                    return photoflag;
                }

                public void setPhotoflag(int photoflag) {
                    this.photoflag = photoflag;
                }

                public String getPassword() {
                    return password;
                }

                public void setPassword(String password) {
                    this.password = password;
                }

                public int getMyUserId() {
                    return myUserId;
                }

                public void setMyUserId(int myUserId) {
                    this.myUserId = myUserId;
                }

                public String getEmail() {
                    return email;
                }

                public void setEmail(String email) {
                    this.email = email;
                }

                public Object getId() {
                    return id;
                }

                public void setId(Object id) {
                    this.id = id;
                }

                public long getRegisterDate() {
                    return registerDate;
                }

                public void setRegisterDate(long registerDate) {
                    this.registerDate = registerDate;
                }

                public int getEngResumeFlag() {
                    return engResumeFlag;
                }

                public void setEngResumeFlag(int engResumeFlag) {
                    this.engResumeFlag = engResumeFlag;
                }

                public String getUserName() {
                    return userName;
                }

                public void setUserName(String userName) {
                    this.userName = userName;
                }

                public Object getResId() {
                    return resId;
                }

                public void setResId(Object resId) {
                    this.resId = resId;
                }

                public int getRelationFlag() {
                    return relationFlag;
                }

                public void setRelationFlag(int relationFlag) {
                    this.relationFlag = relationFlag;
                }

                public int getResumeStatus() {
                    return resumeStatus;
                }

                public void setResumeStatus(int resumeStatus) {
                    this.resumeStatus = resumeStatus;
                }

                public int getReceiveMailType() {
                    return receiveMailType;
                }

                public void setReceiveMailType(int receiveMailType) {
                    this.receiveMailType = receiveMailType;
                }

                public int getCheckFlag() {
                    return checkFlag;
                }

                public void setCheckFlag(int checkFlag) {
                    this.checkFlag = checkFlag;
                }
            }

            /**
             * The object held by ResumeBean.memResume. Most of its fields are Objects, and the
             * ints (resid, inviteFlag, posId, sex, direction, myUserId, memFlag, posState,
             * perFlag, applyNumber, memId, age) default to 0. Nothing ties its sex or age to the
             * ResumeBean fields with those names.
             */
            public static class MemResumeBean {

                private Object perName;
                private Object workYear;
                private Object schoolName;
                private Object id;
                /**
                 * Spelled resid, not resId, so its accessors are getResid and setResid and the
                 * derived property name is resid, different from the resId property on ResumeBean
                 * and the entry beans.
                 */
                private int resid;
                private int inviteFlag;
                private int posId;
                private int sex;
                private Object classifyId;
                private int direction;
                private int myUserId;
                /**
                 * Typed Object like most fields in this class, so the stored value may be of any
                 * runtime type or null.
                 */
                private Object blacklist;
                private Object email;
                private Object relationPhone;
                private int memFlag;
                private Object memMemo;
                private int posState;
                private int perFlag;
                private Object degreeMemo;
                private int applyNumber;
                private Object location;
                private Object mobileNum;
                private int memId;
                private Object posName;
                private Object perTime;
                /**
                 * An int independent of ResumeBean.age; setting one never changes the other.
                 */
                private int age;
                private Object memReply;
                private Object perMemo;
                /**
                 * The Object time fields perTime and memTime are kept as set, with no parsing or
                 * date type enforced.
                 */
                private Object memTime;

                public Object getPerName() {
                    return perName;
                }

                public void setPerName(Object perName) {
                    this.perName = perName;
                }

                public Object getWorkYear() {
                    return workYear;
                }

                public void setWorkYear(Object workYear) {
                    this.workYear = workYear;
                }

                public Object getSchoolName() {
                    return schoolName;
                }

                public void setSchoolName(Object schoolName) {
                    this.schoolName = schoolName;
                }

                public Object getId() {
                    return id;
                }

                public void setId(Object id) {
                    this.id = id;
                }

                public int getResid() {
                    return resid;
                }

                public void setResid(int resid) {
                    this.resid = resid;
                }

                public int getInviteFlag() {
                    return inviteFlag;
                }

                public void setInviteFlag(int inviteFlag) {
                    this.inviteFlag = inviteFlag;
                }

                public int getPosId() {
                    return posId;
                }

                public void setPosId(int posId) {
                    this.posId = posId;
                }

                public int getSex() {
                    return sex;
                }

                public void setSex(int sex) {
                    this.sex = sex;
                }

                public Object getClassifyId() {
                    return classifyId;
                }

                public void setClassifyId(Object classifyId) {
                    this.classifyId = classifyId;
                }

                public int getDirection() {
                    return direction;
                }

                public void setDirection(int direction) {
                    this.direction = direction;
                }

                public int getMyUserId() {
                    return myUserId;
                }

                public void setMyUserId(int myUserId) {
                    this.myUserId = myUserId;
                }

                public Object getBlacklist() {
                    return blacklist;
                }

                public void setBlacklist(Object blacklist) {
                    this.blacklist = blacklist;
                }

                public Object getEmail() {
                    return email;
                }

                public void setEmail(Object email) {
                    this.email = email;
                }

                public Object getRelationPhone() {
                    return relationPhone;
                }

                public void setRelationPhone(Object relationPhone) {
                    this.relationPhone = relationPhone;
                }

                public int getMemFlag() {
                    return memFlag;
                }

                public void setMemFlag(int memFlag) {
                    this.memFlag = memFlag;
                }

                public Object getMemMemo() {
                    return memMemo;
                }

                public void setMemMemo(Object memMemo) {
                    this.memMemo = memMemo;
                }

                public int getPosState() {
                    return posState;
                }

                public void setPosState(int posState) {
                    this.posState = posState;
                }

                public int getPerFlag() {
                    return perFlag;
                }

                public void setPerFlag(int perFlag) {
                    this.perFlag = perFlag;
                }

                public Object getDegreeMemo() {
                    return degreeMemo;
                }

                public void setDegreeMemo(Object degreeMemo) {
                    this.degreeMemo = degreeMemo;
                }

                public int getApplyNumber() {
                    return applyNumber;
                }

                public void setApplyNumber(int applyNumber) {
                    this.applyNumber = applyNumber;
                }

                public Object getLocation() {
                    return location;
                }

                public void setLocation(Object location) {
                    this.location = location;
                }

                public Object getMobileNum() {
                    return mobileNum;
                }

                public void setMobileNum(Object mobileNum) {
                    this.mobileNum = mobileNum;
                }

                public int getMemId() {
                    return memId;
                }

                public void setMemId(int memId) {
                    this.memId = memId;
                }

                public Object getPosName() {
                    return posName;
                }

                public void setPosName(Object posName) {
                    this.posName = posName;
                }

                public Object getPerTime() {
                    return perTime;
                }

                public void setPerTime(Object perTime) {
                    this.perTime = perTime;
                }

                public int getAge() {
                    return age;
                }

                public void setAge(int age) {
                    this.age = age;
                }

                public Object getMemReply() {
                    return memReply;
                }

                public void setMemReply(Object memReply) {
                    this.memReply = memReply;
                }

                public Object getPerMemo() {
                    return perMemo;
                }

                public void setPerMemo(Object perMemo) {
                    this.perMemo = perMemo;
                }

                public Object getMemTime() {
                    return memTime;
                }

                public void setMemTime(Object memTime) {
                    this.memTime = memTime;
                }
            }
        }

        /**
         * The only holder in the tree that normalises input: its setter and getter both turn null
         * into an empty string. Once an instance exists, callers never see a null chat name
         * through it.
         */
        public static class ChatAccount {

            /**
             * Starts as null until setChatName runs, because String fields default to null. This
             * is why the getter repeats the null check.
             */
            private String chatName;

            public void setChatName(String chatName) {
                // Stores "" in place of null. For example, setChatName(null) followed by
                // getChatName() yields "", while setChatName("x") stores "x" unchanged.
                this.chatName = chatName == null ? "" : chatName;
            }

            public String getChatName() {
                // Guards again because the field is still null when the setter has never been
                // called. The empty-string fallback lets callers use the result without a null
                // check, as long as the ChatAccount itself is not null.
                return chatName == null ? "" : chatName;
            }
        }

    }
}
