package telnonia.com.cn.bean;

/**
 * One work experience entry of the resume.
 */
public class WorkExperienceEntity {
	private String beginDate;
	private String description;
	private String endDate;
	private String id;
	private String jobFunctionID;
	private String jobFunctionIDName;
	private String leftReason;
	private String memCalling;
	private String memCallingName;
	private String memName;
	private String memType;
	private String memTypeName;
	private String otherPosition;

	public String getBeginDate() { return beginDate; }
	public void setBeginDate(String beginDate) { this.beginDate = beginDate; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getEndDate() { return endDate; }
	public void setEndDate(String endDate) { this.endDate = endDate; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getJobFunctionID() { return jobFunctionID; }
	public void setJobFunctionID(String jobFunctionID) { this.jobFunctionID = jobFunctionID; }
	public String getJobFunctionIDName() { return jobFunctionIDName; }
	public void setJobFunctionIDName(String jobFunctionIDName) { this.jobFunctionIDName = jobFunctionIDName; }
	public String getLeftReason() { return leftReason; }
	public void setLeftReason(String leftReason) { this.leftReason = leftReason; }
	public String getMemCalling() { return memCalling; }
	public void setMemCalling(String memCalling) { this.memCalling = memCalling; }
	public String getMemCallingName() { return memCallingName; }
	public void setMemCallingName(String memCallingName) { this.memCallingName = memCallingName; }
	public String getMemName() { return memName; }
	public void setMemName(String memName) { this.memName = memName; }
	public String getMemType() { return memType; }
	public void setMemType(String memType) { this.memType = memType; }
	public String getMemTypeName() { return memTypeName; }
	public void setMemTypeName(String memTypeName) { this.memTypeName = memTypeName; }
	public String getOtherPosition() { return otherPosition; }
	public void setOtherPosition(String otherPosition) { this.otherPosition = otherPosition; }
}
