/*
 * Serializable holder of one patient, so a whole instance can go into a Bundle or Intent extra.
 */
package telnonia.com.cn.bean;

import java.io.Serializable;

/**
 * A doctor's patient, read by Gson from the web service's "List"; passed between screens as "patient".
 */
public class DoctorMyPatientBean implements Serializable {

	/**
	 * A fixed UID keeps serialized copies readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every field, Age included, is text that starts as an empty string, so an unset value reads
	 * as "" rather than null.
	 */
	private String UserId = "", UserName = "", NickName = "", Sex = "", Age = "", PhotoPath = "";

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
	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	public String getSex() {
		return Sex;
	}
	public void setSex(String sex) {
		Sex = sex;
	}
	public String getAge() {
		return Age;
	}
	public void setAge(String age) {
		Age = age;
	}
	public String getPhotoPath() {
		return PhotoPath;
	}
	public void setPhotoPath(String photoPath) {
		PhotoPath = photoPath;
	}
}
