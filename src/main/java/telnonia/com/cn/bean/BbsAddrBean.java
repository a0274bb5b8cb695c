/*
 * Plain holder for one place choice; selected marks the entry picked among several.
 */
package telnonia.com.cn.bean;

/**
 * A place offered for a forum post (the current address or a nearby point), and whether it is the
 * chosen one.
 */
public class BbsAddrBean {
	private String name;
	private String addr;
	private String city;
	/**
	 * The coordinates start at 0.0 until they are set, and this class gives them setters only.
	 */
	private double latitude;
	private double longitude;
	private boolean selected;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getAddr() { return addr; }
	public void setAddr(String addr) { this.addr = addr; }
	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }
	public void setLatitude(double latitude) { this.latitude = latitude; }
	public void setLongitude(double longitude) { this.longitude = longitude; }
	public boolean isSelected() { return selected; }
	public void setSelected(boolean selected) { this.selected = selected; }
}
