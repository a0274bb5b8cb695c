/*
 * Plain holder of one education entry that keeps every value as a String with no default, so unset
 * values read as null.
 */
package telnonia.com.cn.bean;

/**
 * One education entry of the resume.
 */
public class EducationEntity {
	/**
	 * The dates are text, so ordering beginDate against endDate is up to whoever reads them.
	 */
	private String beginDate;
	private String certificate;
	/**
	 * degreeID and degreeName are stored separately, and setting one does not change the other.
	 */
	private String degreeID;
	private String degreeName;
	private String endDate;
	/**
	 * id is text as well and is stored and returned unchanged.
	 */
	private String id;
	private String schoolName;
	private String speciality;

	public String getBeginDate() { return beginDate; }
	public void setBeginDate(String beginDate) { this.beginDate = beginDate; }
	public String getCertificate() { return certificate; }
	public void setCertificate(String certificate) { this.certificate = certificate; }
	public String getDegreeID() { return degreeID; }
	public void setDegreeID(String degreeID) { this.degreeID = degreeID; }
	public String getDegreeName() { return degreeName; }
	public void setDegreeName(String degreeName) { this.degreeName = degreeName; }
	public String getEndDate() { return endDate; }
	public void setEndDate(String endDate) { this.endDate = endDate; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getSchoolName() { return schoolName; }
	public void setSchoolName(String schoolName) { this.schoolName = schoolName; }
	public String getSpeciality() { return speciality; }
	public void setSpeciality(String speciality) { this.speciality = speciality; }
}
