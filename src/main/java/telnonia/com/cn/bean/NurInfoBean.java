package telnonia.com.cn.bean;

import java.io.Serializable;

/** A member's address as the member pages pass it between them: province, city, street, map point. */
public class NurInfoBean implements Serializable {
	private String provinceId;
	private String cityId;
	private String address;
	private String latitude;
	private String longitude;

	public String getProvinceId() { return provinceId; }
	public void setProvinceId(String provinceId) { this.provinceId = provinceId; }
	public String getCityId() { return cityId; }
	public void setCityId(String cityId) { this.cityId = cityId; }
	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public String getLatitude() { return latitude; }
	public void setLatitude(String latitude) { this.latitude = latitude; }
	public String getLongitude() { return longitude; }
	public void setLongitude(String longitude) { this.longitude = longitude; }
}
