package telnonia.com.cn.util;

/**
 * One job of a similar-jobs list ("ps" of the server's answer), with its city's name from the
 * local database.
 */
public class JobEntity {
	private String cusName;
	private int posId;
	private String posName;
	private String updatetime;
	private String cityId;
	private String cityName;
	private String website;

	public String getCusName() { return cusName; }
	public void setCusName(String cusName) { this.cusName = cusName; }
	public int getPosId() { return posId; }
	public void setPosId(int posId) { this.posId = posId; }
	public String getPosName() { return posName; }
	public void setPosName(String posName) { this.posName = posName; }
	public String getUpdatetime() { return updatetime; }
	public void setUpdatetime(String updatetime) { this.updatetime = updatetime; }
	public String getCityId() { return cityId; }
	public void setCityId(String cityId) { this.cityId = cityId; }
	public String getCityName() { return cityName; }
	public void setCityName(String cityName) { this.cityName = cityName; }
	public String getWebsite() { return website; }
	public void setWebsite(String website) { this.website = website; }
}
