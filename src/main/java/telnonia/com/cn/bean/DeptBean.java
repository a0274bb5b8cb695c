/*
 * Public ID and DeptName fields, both empty strings until assigned.
 */
package telnonia.com.cn.bean;

public class DeptBean {
	
	public String ID = "", DeptName = "";
}
