/*
 * Serializable holder of one client that keeps every value as text.
 */
package telnonia.com.cn.bean;

import java.io.Serializable;

/**
 * A nurse's client, as the client list of the nursing web service gives it.
 */
public class MyClientBean implements Serializable {

	/**
	 * A fixed UID keeps serialized copies readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * All eight values start as empty strings, so an unset value reads as "" rather than null;
	 * Age, Grade and Mobile stay text and are parsed, if at all, by the reader.
	 */
	private String UserId = "", UserName = "", Gender = "", Age = "", Grade = "", Mobile = "", PortraitUrl = "", Address = "";

	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getGender() {
		return Gender;
	}
	public void setGender(String gender) {
		Gender = gender;
	}
	public String getAge() {
		return Age;
	}
	public void setAge(String age) {
		Age = age;
	}
	public String getGrade() {
		return Grade;
	}
	public void setGrade(String grade) {
		Grade = grade;
	}
	public String getMobile() {
		return Mobile;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
	public String getPortraitUrl() {
		return PortraitUrl;
	}
	public void setPortraitUrl(String portraitUrl) {
		PortraitUrl = portraitUrl;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
}
