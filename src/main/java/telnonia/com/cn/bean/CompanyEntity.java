/*
 * Plain holder of one job row that keeps every value as a String, ids, distance and dates
 * included, so any number or date is parsed by its reader.
 */
package telnonia.com.cn.bean;

/**
 * One job of the home page lists (nearby, suitable), read from the server's JSON.
 */
public class CompanyEntity {
	/**
	 * No field has a default, so a value that was never filled reads as null.
	 */
	private String cusName;
	private String distance;
	private String jobLocation_Name;
	private String memId;
	private String memName;
	private String posId;
	private String posName;
	private String postDate;
	/**
	 * redPos and upPos are plain text like the rest, read back unchanged through their getters.
	 */
	private String redPos;
	private String upPos;
	/**
	 * updatetime and postDate are kept side by side as text and are never compared or converted
	 * here.
	 */
	private String updatetime;

	public String getCusName() { return cusName; }
	public void setCusName(String cusName) { this.cusName = cusName; }
	public void setDistance(String distance) { this.distance = distance; }
	public String getJobLocation_Name() { return jobLocation_Name; }
	public void setJobLocation_Name(String jobLocation_Name) { this.jobLocation_Name = jobLocation_Name; }
	public void setMemId(String memId) { this.memId = memId; }
	public String getMemName() { return memName; }
	public void setMemName(String memName) { this.memName = memName; }
	public String getPosId() { return posId; }
	public void setPosId(String posId) { this.posId = posId; }
	public String getPosName() { return posName; }
	public void setPosName(String posName) { this.posName = posName; }
	public String getPostDate() { return postDate; }
	public void setPostDate(String postDate) { this.postDate = postDate; }
	public String getRedPos() { return redPos; }
	public void setRedPos(String redPos) { this.redPos = redPos; }
	public String getUpPos() { return upPos; }
	public void setUpPos(String upPos) { this.upPos = upPos; }
	public String getUpdatetime() { return updatetime; }
	public void setUpdatetime(String updatetime) { this.updatetime = updatetime; }
}
