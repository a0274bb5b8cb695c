/*
 * Public id and name fields, both empty strings until assigned directly.
 */
package telnonia.com.cn.bean;

public class CityBean {
	public String CityID = "", CityName = "";
}
