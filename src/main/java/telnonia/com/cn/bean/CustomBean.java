/*
 * Serializable holder of one evaluation that keeps every value as text, the grade and time
 * included.
 */
package telnonia.com.cn.bean;

import java.io.Serializable;

/**
 * A client's evaluation of a nurse, as the evaluation lists of the nursing web service give it (every value kept as text).
 */
public class CustomBean implements Serializable {

	/**
	 * With a fixed UID, a serialized copy can still be read back after the class is rebuilt, as
	 * long as the fields still fit.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every field starts as an empty string, so a value never set reads as "" rather than null.
	 */
	private String UserId = "", UserName = "", UserEvaluateContent = "", UserEvaluateGrade = "", UserEvaluateTime = "";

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
	public String getUserEvaluateContent() {
		return UserEvaluateContent;
	}
	public void setUserEvaluateContent(String userEvaluateContent) {
		UserEvaluateContent = userEvaluateContent;
	}
	public String getUserEvaluateGrade() {
		return UserEvaluateGrade;
	}
	public void setUserEvaluateGrade(String userEvaluateGrade) {
		UserEvaluateGrade = userEvaluateGrade;
	}
	public String getUserEvaluateTime() {
		return UserEvaluateTime;
	}
	public void setUserEvaluateTime(String userEvaluateTime) {
		UserEvaluateTime = userEvaluateTime;
	}
}
