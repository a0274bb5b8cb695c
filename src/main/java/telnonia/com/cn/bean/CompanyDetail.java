/*
 * Holds one record's fields as package-private members behind getter/setter pairs, filled either
 * all at once by the 26-argument constructor or one at a time. Several accessors are named
 * differently from their fields: getHangye and setHangye use siteName, getSalaryOffer and
 * setSalaryOffer use salaryNeed, and getSex and setSex use reqSex. No getter returns siteUrl;
 * getHangyeUrl returns the static constant instead.
 */
package telnonia.com.cn.bean;

import java.io.Serializable;

public class CompanyDetail implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Static and non-final, so every instance shares this one value, which getHangyeUrl and
	 * setHangyeUrl both read.
	 */
	private static String M_TELNONIA_URL = "http://m.careers.example";

	/**
	 * Leaves every field at its default: null for the Strings and 0 for the ints, including both
	 * show flags.
	 */
	public CompanyDetail() {

	}

	/**
	 * Copies each argument into the field of the same name, in parameter order. Unlike
	 * setHangyeUrl, this constructor stores siteUrl exactly as passed. Neighbouring parameters
	 * often share a type, such as reqAge1 and reqAge2, so a call with arguments in the wrong order
	 * still compiles.
	 */
	public CompanyDetail(int posId, String webstite, String posName,
			String memName, String updateDate, String endValidDate,
			String jobLocation, int candidatesNum, String reqDegreeIDName,
			int reqWorkYear, int salary, String posDescription, int memId,
			String examNotice, String contactPerson, String email,
			String contactTelZ, String contactTel, String reqAge1,
			String reqAge2, int reqSex,int telShowFlag,int emailShowFlag,String salaryNeed,String siteName,String siteUrl) {
		super();
		this.posId = posId;
		this.webstite = webstite;
		this.posName = posName;
		this.memName = memName;
		this.updateDate = updateDate;
		this.endValidDate = endValidDate;
		this.jobLocation = jobLocation;
		this.candidatesNum = candidatesNum;
		this.reqDegreeIDName = reqDegreeIDName;
		this.reqWorkYear = reqWorkYear;
		this.salary = salary;
		this.posDescription = posDescription;
		this.memId = memId;
		this.examNotice = examNotice;
		this.contactPerson = contactPerson;
		this.email = email;
		this.contactTelZ = contactTelZ;
		this.contactTel = contactTel;
		this.reqAge1 = reqAge1;
		this.reqAge2 = reqAge2;
		this.reqSex = reqSex;
		this.telShowFlag = telShowFlag;
		this.emailShowFlag = emailShowFlag;
		this.salaryNeed = salaryNeed;
		this.siteName = siteName;
		this.siteUrl = siteUrl;

	}
	
	
	/**
	 * Returns siteName; there is no field named after this accessor.
	 */
	public String getHangye() {
		return siteName;
	}
	public void setHangye(String siteName) {
		this.siteName = siteName;
	}
	/**
	 * Returns the fixed M_TELNONIA_URL whatever siteUrl holds.
	 */
	public String getHangyeUrl() {
		return M_TELNONIA_URL;
	}
	/**
	 * Writes the shared constant into siteUrl whatever argument is passed, so after any call
	 * siteUrl equals what getHangyeUrl returns.
	 */
	public void setHangyeUrl(String siteUrl) {
		this.siteUrl = M_TELNONIA_URL;
	}
	/**
	 * Reads salaryNeed, which the constructor fills from its last-but-two argument; the int salary
	 * field is separate and is served by getSalary.
	 */
	public String getSalaryOffer() {
		return salaryNeed;
	}
	public void setSalaryOffer(String salaryNeed) {
		this.salaryNeed = salaryNeed;
	}

		
	/**
	 * An int flag stored without any range check; it is 0 after the no-argument constructor.
	 */
	public int getTelShowFlag() {
		return telShowFlag;
	}

	public void setTelShowFlag(int telShowFlag) {
		this.telShowFlag = telShowFlag;
	}

	public int getEmailShowFlag() {
		return emailShowFlag;
	}

	public void setEmailShowFlag(int emailShowFlag) {
		this.emailShowFlag = emailShowFlag;
	}
	public String getReqAge1() {
		return reqAge1;
	}

	public void setReqAge1(String reqAge1) {
		this.reqAge1 = reqAge1;
	}

	public String getReqAge2() {
		return reqAge2;
	}

	public void setReqAge2(String reqAge2) {
		this.reqAge2 = reqAge2;
	}

	/**
	 * Exposes reqSex under a shorter name, storing values unchecked.
	 */
	public int getSex() {
		return reqSex;
	}

	public void setSex(int reqSex) {
		this.reqSex = reqSex;
	}
	

	public int getPosId() {
		return posId;
	}

	public void setPosId(int posId) {
		this.posId = posId;
	}

	public String getWebstite() {
		return webstite;
	}

	public void setWebstite(String webstite) {
		this.webstite = webstite;
	}

	public String getPosName() {
		return posName;
	}

	public void setPosName(String posName) {
		this.posName = posName;
	}

	public String getMemName() {
		return memName;
	}

	public void setMemName(String memName) {
		this.memName = memName;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getEndValidDate() {
		return endValidDate;
	}

	public void setEndValidDate(String endValidDate) {
		this.endValidDate = endValidDate;
	}

	public String getJobLocation() {
		return jobLocation;
	}

	public void setJobLocation(String jobLocation) {
		this.jobLocation = jobLocation;
	}

	public int getCandidatesNum() {
		return candidatesNum;
	}

	public void setCandidatesNum(int candidatesNum) {
		this.candidatesNum = candidatesNum;
	}

	public String getReqDegreeIDName() {
		return reqDegreeIDName;
	}

	public void setReqDegreeIDName(String reqDegreeIDName) {
		this.reqDegreeIDName = reqDegreeIDName;
	}

	public int getReqWorkYear() {
		return reqWorkYear;
	}

	public void setReqWorkYear(int reqWorkYear) {
		this.reqWorkYear = reqWorkYear;
	}

	public int getSalary() {
		return salary;
	}

	public void setSalary(int salary) {
		this.salary = salary;
	}

	public String getPosDescription() {
		return posDescription;
	}

	public void setPosDescription(String posDescription) {
		this.posDescription = posDescription;
	}

	public int getMemId() {
		return memId;
	}

	public void setMemId(int memId) {
		this.memId = memId;
	}

	public String getExamNotice() {
		return examNotice;
	}

	public void setExamNotice(String examNotice) {
		this.examNotice = examNotice;
	}

	public String getContactPerson() {
		return contactPerson;
	}

	public void setContactPerson(String contactPerson) {
		this.contactPerson = contactPerson;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getContactTelZ() {
		return contactTelZ;
	}

	public void setContactTelZ(String contactTelZ) {
		this.contactTelZ = contactTelZ;
	}

	public String getContactTel() {
		return contactTel;
	}

	public void setContactTel(String contactTel) {
		this.contactTel = contactTel;
	}

	/**
	 * Package-private, so other classes in this package can read or change these directly without
	 * going through the accessors.
	 */
	int posId, candidatesNum, reqWorkYear, salary, memId, reqSex;

	/**
	 * Strings not set by the full constructor or a setter stay null, unlike the empty-string
	 * defaults in the other beans here.
	 */
	String webstite, posName, memName, updateDate, endValidDate, jobLocation,
			reqDegreeIDName, posDescription, examNotice, contactPerson, email,
			contactTelZ, contactTel, reqAge1, reqAge2, salaryNeed, siteName, siteUrl;
	int telShowFlag;
	int emailShowFlag;

	/**
	 * Static accessor for the serialVersionUID constant, which is 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
