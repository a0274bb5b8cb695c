package telnonia.com.cn.bean;

/**
 * One job of the search results and fresh-graduate lists, read from the server's JSON.
 */
public class companybean {
	private String cityId;
	private String cusName;
	private String distance;
	private String jobLocation_Name;
	private String memId;
	private String memName;
	private String posId;
	private String posName;
	private String postDate;
	private String redPos;
	private String upPos;
	private String updatetime;

	public String getCityId() { return cityId; }
	public String getCusName() { return cusName; }
	public void setCusName(String cusName) { this.cusName = cusName; }
	public void setDistance(String distance) { this.distance = distance; }
	public void setJobLocation_Name(String jobLocation_Name) { this.jobLocation_Name = jobLocation_Name; }
	public void setMemId(String memId) { this.memId = memId; }
	public void setMemName(String memName) { this.memName = memName; }
	public String getPosId() { return posId; }
	public void setPosId(String posId) { this.posId = posId; }
	public String getPosName() { return posName; }
	public void setPosName(String posName) { this.posName = posName; }
	public void setPostDate(String postDate) { this.postDate = postDate; }
	public String getRedPos() { return redPos; }
	public void setRedPos(String redPos) { this.redPos = redPos; }
	public String getUpPos() { return upPos; }
	public void setUpPos(String upPos) { this.upPos = upPos; }
	public String getUpdatetime() { return updatetime; }
	public void setUpdatetime(String updatetime) { this.updatetime = updatetime; }
}
