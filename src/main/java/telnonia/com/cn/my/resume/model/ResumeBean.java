/*
 * Holds one response as plain mutable data: a code string, a message, a page count, and one
 * DataBean. The DataBean carries dozens of scalar fields plus seven lists, six of them of nested
 * record classes and one of plain strings. Each value goes in and out only through its own getter
 * and setter, and no method here computes, validates or converts anything across fields. Callers
 * fill a ResumeBean, then reach the nested records through getData() and the list getters. A few
 * accessors replace null with an empty string or an empty list; the rest return whatever was
 * stored, including null.
 */
package telnonia.com.cn.my.resume.model;

import java.util.ArrayList;
import java.util.List;

/**
 * No constructor is declared, so Java's default no-argument constructor leaves code, data and msg
 * null and totalPage 0 until the setters run.
 */
public class ResumeBean {

	/**
	 * code and msg are plain strings returned exactly as stored, possibly null; nothing in this
	 * class interprets the code value.
	 */
	private   String code;
	/**
	 * The single nested payload. getData() returns null until setData is called, so callers must
	 * check it before reading any DataBean field.
	 */
	private DataBean data;
	private String msg;
	/**
	 * Stored as a plain int with no range check; an unset value reads as 0, the same as an
	 * explicit zero.
	 */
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

	/**
	 * Stores the reference it is given, so changes made later to that DataBean object are seen
	 * through getData().
	 */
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
	 * Declared static, so a DataBean can be created on its own without an enclosing ResumeBean and
	 * holds no hidden reference to one; its six nested record classes are static for the same
	 * reason.
	 */
	public static class DataBean {

		/**
		 * int fields default to 0 and long fields to 0L, so an unset number cannot be told apart
		 * from a stored zero.
		 */
		private int age;
		private String birthday;
		private int cardType;
		private int checkFlag;
		private String checkedInYear;
		private String checkinDateName;
		/**
		 * Object-typed fields like this one accept any value and nothing here fixes their runtime
		 * type, so a reader must test with instanceof before casting.
		 */
		private Object chineseLevel;
		private Object computerLevel;
		private String computerLevelName;
		private Object computerSkills;
		private String currentSalary;
		private String currentSalaryName;
		private int degreeId;
		private String degreeScript;
		private String email;
		private String engLevel;
		private String engLevelName;
		/**
		 * The accessors for this field and for iDCardNum capitalize its first letter
		 * (getFLanguage, getIDCardNum), so the method names do not match the field names letter
		 * for letter; rename both sides together.
		 */
		private Object fLanguage;
		private Object flOther;
		private Object flTwo;
		private int height;
		private String hometown;
		private String hometownName;
		private Object houseNeeded;
		private String iDCardNum;
		private Object id;
		private String imNum;
		/**
		 * The job function, location and seeking values come in three numbered slots each, with no
		 * array or count tying them together; an empty int slot reads 0 while an empty String slot
		 * reads null.
		 */
		private int jobFunction1;
		private int jobFunction2;
		private int jobFunction3;
		private String jobFunctionName;
		private String jobLocation1;
		private String jobLocation2;
		private String jobLocation3;
		private String jobLocationName;
		private String jobLocationParent1;
		private String jobLocationParent2;
		private String jobLocationParent3;
		private String jobSeeking1;
		private String jobSeeking2;
		private String jobSeeking3;
		private String jobSeekingName;
		private String jobStatus;
		private String jobTitle;
		private String licences;
		private String location;
		private String locationName;
		/**
		 * Several values come as a number plus a separate string (maritalStatus and
		 * maritalStatusName, sex and sexName, degreeId and degreeScript). Each setter updates one
		 * side only, so changing the number never refreshes the name.
		 */
		private int maritalStatus;
		private String maritalStatusName;
		private int memberclass;
		private int mobileCheck;
		private String mobileNum;
		private int myUserId;
		private String nationality;
		private String otherSkills;
		private String perName;
		private String photoName;
		/**
		 * registerDate and updateDate are long values, unlike the String date fields in the nested
		 * records; no conversion between the two forms happens in this class.
		 */
		private long registerDate;
		private int relationFlag;
		private int resId;
		private int resumeStatus;
		private String salary;
		private Object salaryNegotiable;
		private String selfDescription;
		private int sex;
		private String sexName;
		private String techTitle;
		private long updateDate;
		private int updateFlag;
		private int workedComNumber;
		/**
		 * workedMonth is an int while workedYear is a String, so combining them into a total needs
		 * the year parsed first; no such arithmetic happens here.
		 */
		private int workedMonth;
		private String workedYear;
		/**
		 * The list fields start as null. Only workExpList has a getter that substitutes an empty
		 * list; the other six list getters return null until their setters are called.
		 */
		private List<EducationListBean> educationList;
		private List<String> pointList;
		private List<ProjectListBean> projectList;
		private List<StylePhotoListBean> stylePhotoList;
		private List<TrainingListBean> trainingList;
		private List<UsersListBean> usersList;
		private List<WorkExpListBean> workExpList;

		/**
		 * When the field is null, each call builds a fresh empty ArrayList that is not stored, so
		 * elements added to it are lost: after getWorkExpList().add(x), a second
		 * getWorkExpList().size() still gives 0. Once setWorkExpList has stored a list, that same
		 * object is returned and edits to it persist.
		 */
		public List<WorkExpListBean> getWorkExpList() {
			return workExpList == null?new ArrayList<WorkExpListBean>():workExpList;
		}

		/**
		 * Turns null into an empty string on the way in, so after this setter runs the field is
		 * not null; any other value, including blank text, is stored unchanged.
		 */
		public void setLicences(String licences) {
			this.licences = licences == null?"":licences;
		}

		public int getAge() {
			return age;
		}

		public String getBirthday() {
			return birthday;
		}

		public int getCardType() {
			return cardType;
		}

		public int getCheckFlag() {
			return checkFlag;
		}

		/**
		 * Null becomes an empty string only when read; setCheckedInYear stores null as given, so
		 * the field itself may still be null.
		 */
		public String getCheckedInYear() {
			return checkedInYear == null?"":checkedInYear;
		}

		public String getCheckinDateName() {
			return checkinDateName;
		}

		public Object getChineseLevel() {
			return chineseLevel;
		}

		public Object getComputerLevel() {
			return computerLevel;
		}

		public String getComputerLevelName() {
			return computerLevelName;
		}

		public Object getComputerSkills() {
			return computerSkills;
		}

		public String getCurrentSalary() {
			return currentSalary;
		}

		public String getCurrentSalaryName() {
			return currentSalaryName;
		}

		public int getDegreeId() {
			return degreeId;
		}

		public String getDegreeScript() {
			return degreeScript;
		}

		public String getEmail() {
			return email;
		}

		public String getEngLevel() {
			return engLevel;
		}

		public String getEngLevelName() {
			return engLevelName;
		}

		public Object getFLanguage() {
			return fLanguage;
		}

		public Object getFlOther() {
			return flOther;
		}

		public Object getFlTwo() {
			return flTwo;
		}

		public int getHeight() {
			return height;
		}

		public String getHometown() {
			return hometown;
		}

		public String getHometownName() {
			return hometownName;
		}

		public Object getHouseNeeded() {
			return houseNeeded;
		}

		public String getIDCardNum() {
			return iDCardNum;
		}

		/**
		 * id is Object here and in UsersListBean but int in the other four record classes, so a
		 * value from this getter must be checked before it is used as a number.
		 */
		public Object getId() {
			return id;
		}

		public String getImNum() {
			return imNum;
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

		public String getJobLocation1() {
			return jobLocation1;
		}

		public String getJobLocation2() {
			return jobLocation2;
		}

		public String getJobLocation3() {
			return jobLocation3;
		}

		public String getJobLocationName() {
			return jobLocationName;
		}

		public String getJobLocationParent1() {
			return jobLocationParent1;
		}

		public String getJobLocationParent2() {
			return jobLocationParent2;
		}

		public String getJobLocationParent3() {
			return jobLocationParent3;
		}

		public String getJobSeeking1() {
			return jobSeeking1;
		}

		public String getJobSeeking2() {
			return jobSeeking2;
		}

		public String getJobSeeking3() {
			return jobSeeking3;
		}

		public String getJobSeekingName() {
			return jobSeekingName;
		}

		public String getJobStatus() {
			return jobStatus;
		}

		public String getJobTitle() {
			return jobTitle;
		}

		/**
		 * This null check is still needed even though setLicences maps null to an empty string,
		 * because a bean whose setter never ran holds the default null.
		 */
		public String getLicences() {
			return licences == null ? "" : licences;
		}

		public String getLocation() {
			return location;
		}

		public String getLocationName() {
			return locationName;
		}

		public int getMaritalStatus() {
			return maritalStatus;
		}

		public String getMaritalStatusName() {
			return maritalStatusName;
		}

		public int getMemberclass() {
			return memberclass;
		}

		public int getMobileCheck() {
			return mobileCheck;
		}

		public String getMobileNum() {
			return mobileNum;
		}

		public int getMyUserId() {
			return myUserId;
		}

		public String getNationality() {
			return nationality;
		}

		public String getOtherSkills() {
			return otherSkills;
		}

		public String getPerName() {
			return perName;
		}

		public String getPhotoName() {
			return photoName;
		}

		public long getRegisterDate() {
			return registerDate;
		}

		public int getRelationFlag() {
			return relationFlag;
		}

		/**
		 * resId is an int here and reads 0 when unset, while UsersListBean keeps its resId as
		 * Object.
		 */
		public int getResId() {
			return resId;
		}

		public int getResumeStatus() {
			return resumeStatus;
		}

		/**
		 * getSalary returns a String here, whereas WorkExpListBean.getSalary returns Object, so
		 * moving a salary between the two needs a conversion.
		 */
		public String getSalary() {
			return salary;
		}

		public Object getSalaryNegotiable() {
			return salaryNegotiable;
		}

		public String getSelfDescription() {
			return selfDescription;
		}

		public int getSex() {
			return sex;
		}

		public String getSexName() {
			return sexName;
		}

		public String getTechTitle() {
			return techTitle;
		}

		public long getUpdateDate() {
			return updateDate;
		}

		public int getUpdateFlag() {
			return updateFlag;
		}

		public int getWorkedComNumber() {
			return workedComNumber;
		}

		public int getWorkedMonth() {
			return workedMonth;
		}

		public String getWorkedYear() {
			return workedYear;
		}

		/**
		 * Returns the stored list or null; unlike getWorkExpList there is no empty-list fallback,
		 * so a loop over it needs a null check first.
		 */
		public List<EducationListBean> getEducationList() {
			return educationList;
		}

		/**
		 * Holds plain strings rather than a nested record type, returned as stored and possibly
		 * null.
		 */
		public List<String> getPointList() {
			return pointList;
		}

		public List<ProjectListBean> getProjectList() {
			return projectList;
		}

		public List<StylePhotoListBean> getStylePhotoList() {
			return stylePhotoList;
		}

		public List<TrainingListBean> getTrainingList() {
			return trainingList;
		}

		public List<UsersListBean> getUsersList() {
			return usersList;
		}

		public void setAge(int age) {
			this.age = age;
		}

		public void setBirthday(String birthday) {
			this.birthday = birthday;
		}

		public void setCardType(int cardType) {
			this.cardType = cardType;
		}

		public void setCheckFlag(int checkFlag) {
			this.checkFlag = checkFlag;
		}

		/**
		 * Stores null as given; the empty-string substitution happens only in getCheckedInYear.
		 */
		public void setCheckedInYear(String checkedInYear) {
			this.checkedInYear = checkedInYear;
		}

		public void setCheckinDateName(String checkinDateName) {
			this.checkinDateName = checkinDateName;
		}

		public void setChineseLevel(Object chineseLevel) {
			this.chineseLevel = chineseLevel;
		}

		public void setComputerLevel(Object computerLevel) {
			this.computerLevel = computerLevel;
		}

		public void setComputerLevelName(String computerLevelName) {
			this.computerLevelName = computerLevelName;
		}

		public void setComputerSkills(Object computerSkills) {
			this.computerSkills = computerSkills;
		}

		public void setCurrentSalary(String currentSalary) {
			this.currentSalary = currentSalary;
		}

		public void setCurrentSalaryName(String currentSalaryName) {
			this.currentSalaryName = currentSalaryName;
		}

		public void setDegreeId(int degreeId) {
			this.degreeId = degreeId;
		}

		public void setDegreeScript(String degreeScript) {
			this.degreeScript = degreeScript;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		public void setEngLevel(String engLevel) {
			this.engLevel = engLevel;
		}

		public void setEngLevelName(String engLevelName) {
			this.engLevelName = engLevelName;
		}

		public void setFLanguage(Object fLanguage) {
			this.fLanguage = fLanguage;
		}

		public void setFlOther(Object flOther) {
			this.flOther = flOther;
		}

		public void setFlTwo(Object flTwo) {
			this.flTwo = flTwo;
		}

		public void setHeight(int height) {
			this.height = height;
		}

		public void setHometown(String hometown) {
			this.hometown = hometown;
		}

		public void setHometownName(String hometownName) {
			this.hometownName = hometownName;
		}

		public void setHouseNeeded(Object houseNeeded) {
			this.houseNeeded = houseNeeded;
		}

		public void setIDCardNum(String iDCardNum) {
			this.iDCardNum = iDCardNum;
		}

		public void setId(Object id) {
			this.id = id;
		}

		public void setImNum(String imNum) {
			this.imNum = imNum;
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

		public void setJobLocation1(String jobLocation1) {
			this.jobLocation1 = jobLocation1;
		}

		public void setJobLocation2(String jobLocation2) {
			this.jobLocation2 = jobLocation2;
		}

		public void setJobLocation3(String jobLocation3) {
			this.jobLocation3 = jobLocation3;
		}

		public void setJobLocationName(String jobLocationName) {
			this.jobLocationName = jobLocationName;
		}

		public void setJobLocationParent1(String jobLocationParent1) {
			this.jobLocationParent1 = jobLocationParent1;
		}

		public void setJobLocationParent2(String jobLocationParent2) {
			this.jobLocationParent2 = jobLocationParent2;
		}

		public void setJobLocationParent3(String jobLocationParent3) {
			this.jobLocationParent3 = jobLocationParent3;
		}

		public void setJobSeeking1(String jobSeeking1) {
			this.jobSeeking1 = jobSeeking1;
		}

		public void setJobSeeking2(String jobSeeking2) {
			this.jobSeeking2 = jobSeeking2;
		}

		public void setJobSeeking3(String jobSeeking3) {
			this.jobSeeking3 = jobSeeking3;
		}

		public void setJobSeekingName(String jobSeekingName) {
			this.jobSeekingName = jobSeekingName;
		}

		public void setJobStatus(String jobStatus) {
			this.jobStatus = jobStatus;
		}

		public void setJobTitle(String jobTitle) {
			this.jobTitle = jobTitle;
		}

		public void setLocation(String location) {
			this.location = location;
		}

		public void setLocationName(String locationName) {
			this.locationName = locationName;
		}

		public void setMaritalStatus(int maritalStatus) {
			this.maritalStatus = maritalStatus;
		}

		public void setMaritalStatusName(String maritalStatusName) {
			this.maritalStatusName = maritalStatusName;
		}

		public void setMemberclass(int memberclass) {
			this.memberclass = memberclass;
		}

		public void setMobileCheck(int mobileCheck) {
			this.mobileCheck = mobileCheck;
		}

		public void setMobileNum(String mobileNum) {
			this.mobileNum = mobileNum;
		}

		public void setMyUserId(int myUserId) {
			this.myUserId = myUserId;
		}

		public void setNationality(String nationality) {
			this.nationality = nationality;
		}

		public void setOtherSkills(String otherSkills) {
			this.otherSkills = otherSkills;
		}

		public void setPerName(String perName) {
			this.perName = perName;
		}

		public void setPhotoName(String photoName) {
			this.photoName = photoName;
		}

		public void setRegisterDate(long registerDate) {
			this.registerDate = registerDate;
		}

		public void setRelationFlag(int relationFlag) {
			this.relationFlag = relationFlag;
		}

		public void setResId(int resId) {
			this.resId = resId;
		}

		public void setResumeStatus(int resumeStatus) {
			this.resumeStatus = resumeStatus;
		}

		public void setSalary(String salary) {
			this.salary = salary;
		}

		public void setSalaryNegotiable(Object salaryNegotiable) {
			this.salaryNegotiable = salaryNegotiable;
		}

		public void setSelfDescription(String selfDescription) {
			this.selfDescription = selfDescription;
		}

		public void setSex(int sex) {
			this.sex = sex;
		}

		public void setSexName(String sexName) {
			this.sexName = sexName;
		}

		public void setTechTitle(String techTitle) {
			this.techTitle = techTitle;
		}

		public void setUpdateDate(long updateDate) {
			this.updateDate = updateDate;
		}

		public void setUpdateFlag(int updateFlag) {
			this.updateFlag = updateFlag;
		}

		public void setWorkedComNumber(int workedComNumber) {
			this.workedComNumber = workedComNumber;
		}

		public void setWorkedMonth(int workedMonth) {
			this.workedMonth = workedMonth;
		}

		public void setWorkedYear(String workedYear) {
			this.workedYear = workedYear;
		}

		/**
		 * Keeps the caller's list reference, so later changes to that list show through
		 * getEducationList; passing null makes the getter return null again.
		 */
		public void setEducationList(List<EducationListBean> educationList) {
			this.educationList = educationList;
		}

		public void setPointList(List<String> pointList) {
			this.pointList = pointList;
		}

		public void setProjectList(List<ProjectListBean> projectList) {
			this.projectList = projectList;
		}

		public void setStylePhotoList(List<StylePhotoListBean> stylePhotoList) {
			this.stylePhotoList = stylePhotoList;
		}

		public void setTrainingList(List<TrainingListBean> trainingList) {
			this.trainingList = trainingList;
		}

		public void setUsersList(List<UsersListBean> usersList) {
			this.usersList = usersList;
		}

		/**
		 * Storing a non-null list makes getWorkExpList return that same object, so edits made
		 * through the getter persist; storing null brings back the fresh-empty-list behaviour.
		 */
		public void setWorkExpList(List<WorkExpListBean> workExpList) {
			this.workExpList = workExpList;
		}

		/**
		 * One entry of educationList. Its myUserId is an int kept on its own, and nothing here
		 * checks that it equals the owning DataBean's myUserId.
		 */
		public static class EducationListBean {

			private String beginDate;
			private String certificate;
			/**
			 * degreeId and degreeName are set separately; changing the number does not update the
			 * name, and an unset degreeId reads 0.
			 */
			private int degreeId;
			private String degreeName;
			/**
			 * beginDate and endDate are strings with no parsing or ordering check, so an end
			 * earlier than the begin is stored as given.
			 */
			private String endDate;
			private int id;
			private int myUserId;
			private String schoolName;
			private String speciality;

			public String getBeginDate() {
				return beginDate;
			}

			public String getCertificate() {
				return certificate;
			}

			public int getDegreeId() {
				return degreeId;
			}

			public String getDegreeName() {
				return degreeName;
			}

			public String getEndDate() {
				return endDate;
			}

			public int getId() {
				return id;
			}

			public int getMyUserId() {
				return myUserId;
			}

			public String getSchoolName() {
				return schoolName;
			}

			public String getSpeciality() {
				return speciality;
			}

			public void setBeginDate(String beginDate) {
				this.beginDate = beginDate;
			}

			public void setCertificate(String certificate) {
				this.certificate = certificate;
			}

			public void setDegreeId(int degreeId) {
				this.degreeId = degreeId;
			}

			public void setDegreeName(String degreeName) {
				this.degreeName = degreeName;
			}

			public void setEndDate(String endDate) {
				this.endDate = endDate;
			}

			public void setId(int id) {
				this.id = id;
			}

			public void setMyUserId(int myUserId) {
				this.myUserId = myUserId;
			}

			public void setSchoolName(String schoolName) {
				this.schoolName = schoolName;
			}

			public void setSpeciality(String speciality) {
				this.speciality = speciality;
			}
		}

		/**
		 * One entry of projectList. It carries the period twice, as beginDate and endDate strings
		 * and as Object-typed month and year fields, and nothing here keeps the two forms
		 * consistent.
		 */
		public static class ProjectListBean {

			private String beginDate;
			private Object beginMonth;
			private Object beginYear;
			/**
			 * createDate is a String in this class but a long in StylePhotoListBean, so the two
			 * cannot be compared without converting one side.
			 */
			private String createDate;
			private String description;
			private String endDate;
			private Object endMonth;
			private Object endYear;
			private int id;
			private int myUserId;
			private String projectName;
			private int resId;

			public String getBeginDate() {
				return beginDate;
			}

			public Object getBeginMonth() {
				return beginMonth;
			}

			public Object getBeginYear() {
				return beginYear;
			}

			public String getCreateDate() {
				return createDate;
			}

			public String getDescription() {
				return description;
			}

			public String getEndDate() {
				return endDate;
			}

			public Object getEndMonth() {
				return endMonth;
			}

			public Object getEndYear() {
				return endYear;
			}

			public int getId() {
				return id;
			}

			public int getMyUserId() {
				return myUserId;
			}

			public String getProjectName() {
				return projectName;
			}

			public int getResId() {
				return resId;
			}

			public void setBeginDate(String beginDate) {
				this.beginDate = beginDate;
			}

			public void setBeginMonth(Object beginMonth) {
				this.beginMonth = beginMonth;
			}

			public void setBeginYear(Object beginYear) {
				this.beginYear = beginYear;
			}

			public void setCreateDate(String createDate) {
				this.createDate = createDate;
			}

			public void setDescription(String description) {
				this.description = description;
			}

			public void setEndDate(String endDate) {
				this.endDate = endDate;
			}

			public void setEndMonth(Object endMonth) {
				this.endMonth = endMonth;
			}

			public void setEndYear(Object endYear) {
				this.endYear = endYear;
			}

			public void setId(int id) {
				this.id = id;
			}

			public void setMyUserId(int myUserId) {
				this.myUserId = myUserId;
			}

			public void setProjectName(String projectName) {
				this.projectName = projectName;
			}

			public void setResId(int resId) {
				this.resId = resId;
			}
		}

		/**
		 * One entry of stylePhotoList: three separate image strings plus an Object photoType. Each
		 * setter stores its value on its own, so photoMax or photoMin can be set while photo stays
		 * null.
		 */
		public static class StylePhotoListBean {

			/**
			 * A long that reads 0L when never set, the same as a stored zero.
			 */
			private long createDate;
			private int id;
			private int myUserId;
			private String photo;
			private String photoMax;
			private String photoMin;
			private Object photoType;

			public long getCreateDate() {
				return createDate;
			}

			public int getId() {
				return id;
			}

			public int getMyUserId() {
				return myUserId;
			}

			public String getPhoto() {
				return photo;
			}

			public String getPhotoMax() {
				return photoMax;
			}

			public String getPhotoMin() {
				return photoMin;
			}

			public Object getPhotoType() {
				return photoType;
			}

			public void setCreateDate(long createDate) {
				this.createDate = createDate;
			}

			public void setId(int id) {
				this.id = id;
			}

			public void setMyUserId(int myUserId) {
				this.myUserId = myUserId;
			}

			public void setPhoto(String photo) {
				this.photo = photo;
			}

			public void setPhotoMax(String photoMax) {
				this.photoMax = photoMax;
			}

			public void setPhotoMin(String photoMin) {
				this.photoMin = photoMin;
			}

			public void setPhotoType(Object photoType) {
				this.photoType = photoType;
			}
		}

		/**
		 * One entry of trainingList; result is an int that reads 0 when never set, the same as a
		 * stored zero.
		 */
		public static class TrainingListBean {

			private String beginDate;
			private String certificate;
			private String course;
			private String endDate;
			private int id;
			private int myUserId;
			private String organization;
			private int result;

			public String getBeginDate() {
				return beginDate;
			}

			public String getCertificate() {
				return certificate;
			}

			public String getCourse() {
				return course;
			}

			public String getEndDate() {
				return endDate;
			}

			public int getId() {
				return id;
			}

			public int getMyUserId() {
				return myUserId;
			}

			public String getOrganization() {
				return organization;
			}

			public int getResult() {
				return result;
			}

			public void setBeginDate(String beginDate) {
				this.beginDate = beginDate;
			}

			public void setCertificate(String certificate) {
				this.certificate = certificate;
			}

			public void setCourse(String course) {
				this.course = course;
			}

			public void setEndDate(String endDate) {
				this.endDate = endDate;
			}

			public void setId(int id) {
				this.id = id;
			}

			public void setMyUserId(int myUserId) {
				this.myUserId = myUserId;
			}

			public void setOrganization(String organization) {
				this.organization = organization;
			}

			public void setResult(int result) {
				this.result = result;
			}
		}

		/**
		 * One entry of usersList. Several fields share names with DataBean but differ in type:
		 * resId, perName and photoName are Object here, while DataBean holds resId as int and
		 * perName and photoName as String.
		 */
		public static class UsersListBean {

			private int checkFlag;
			private String email;
			private int engResumeFlag;
			private Object id;
			/**
			 * latestLoginDate defaults to 0L. loginCount has no bound and no increment logic here
			 * and changes only through setLoginCount.
			 */
			private long latestLoginDate;
			private int loginCount;
			private int myUserId;
			private String partComName;
			private String password;
			private Object perName;
			private Object photoName;
			private int photoflag;
			private int receiveMailType;
			private long registerDate;
			private int relationFlag;
			/**
			 * Object-typed, so an unset resId reads null here rather than the 0 that DataBean's
			 * int resId gives.
			 */
			private Object resId;
			private int resumeStatus;
			private String userName;

			public int getCheckFlag() {
				return checkFlag;
			}

			public String getEmail() {
				return email;
			}

			public int getEngResumeFlag() {
				return engResumeFlag;
			}

			public Object getId() {
				return id;
			}

			public long getLatestLoginDate() {
				return latestLoginDate;
			}

			public int getLoginCount() {
				return loginCount;
			}

			public int getMyUserId() {
				return myUserId;
			}

			public String getPartComName() {
				return partComName;
			}

			public String getPassword() {
				return password;
			}

			public Object getPerName() {
				return perName;
			}

			public Object getPhotoName() {
				return photoName;
			}

			public int getPhotoflag() {
				return photoflag;
			}

			public int getReceiveMailType() {
				return receiveMailType;
			}

			public long getRegisterDate() {
				return registerDate;
			}

			public int getRelationFlag() {
				return relationFlag;
			}

			public Object getResId() {
				return resId;
			}

			public int getResumeStatus() {
				return resumeStatus;
			}

			public String getUserName() {
				return userName;
			}

			public void setCheckFlag(int checkFlag) {
				this.checkFlag = checkFlag;
			}

			public void setEmail(String email) {
				this.email = email;
			}

			public void setEngResumeFlag(int engResumeFlag) {
				this.engResumeFlag = engResumeFlag;
			}

			public void setId(Object id) {
				this.id = id;
			}

			public void setLatestLoginDate(long latestLoginDate) {
				this.latestLoginDate = latestLoginDate;
			}

			public void setLoginCount(int loginCount) {
				this.loginCount = loginCount;
			}

			public void setMyUserId(int myUserId) {
				this.myUserId = myUserId;
			}

			public void setPartComName(String partComName) {
				this.partComName = partComName;
			}

			public void setPassword(String password) {
				this.password = password;
			}

			public void setPerName(Object perName) {
				this.perName = perName;
			}

			public void setPhotoName(Object photoName) {
				this.photoName = photoName;
			}

			public void setPhotoflag(int photoflag) {
				this.photoflag = photoflag;
			}

			public void setReceiveMailType(int receiveMailType) {
				this.receiveMailType = receiveMailType;
			}

			public void setRegisterDate(long registerDate) {
				this.registerDate = registerDate;
			}

			public void setRelationFlag(int relationFlag) {
				this.relationFlag = relationFlag;
			}

			public void setResId(Object resId) {
				this.resId = resId;
			}

			public void setResumeStatus(int resumeStatus) {
				this.resumeStatus = resumeStatus;
			}

			public void setUserName(String userName) {
				this.userName = userName;
			}
		}

		/**
		 * One entry of workExpList, the only list whose DataBean getter returns an empty list
		 * rather than null when unset. Entries are kept only when they come from a list passed to
		 * setWorkExpList, or are added to a list already stored there.
		 */
		public static class WorkExpListBean {
			private String beginDate;
			private String description;
			private String endDate;
			private int id;
			/**
			 * jobFunctionId and jobFunctionIdName are stored separately; the name is not derived
			 * from the id, and an unset id reads 0.
			 */
			private int jobFunctionId;
			private String jobFunctionIdName;
			private String leftReason;
			/**
			 * memCalling and memType are ints paired with name fields, but memCallingName is a
			 * String while memTypeName is Object, so the two names need different handling when
			 * read.
			 */
			private int memCalling;
			private String memCallingName;
			private String memName;
			private int memType;
			private Object memTypeName;
			private int myUserId;
			private String otherPosition;
			/**
			 * Object-typed, unlike DataBean's String salary; whatever was stored comes back from
			 * getSalary with its original runtime type.
			 */
			private Object salary;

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

			public Object getMemTypeName() {
				return memTypeName;
			}

			public int getMyUserId() {
				return myUserId;
			}

			public String getOtherPosition() {
				return otherPosition;
			}

			public Object getSalary() {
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

			/**
			 * Accepts any object, so a String, a number or null can be stored, and getSalary hands
			 * it back untouched.
			 */
			public void setSalary(Object salary) {
				this.salary = salary;
			}
		}
	}
}
