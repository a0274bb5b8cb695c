/*
 * Holds one online question put to a doctor: its id and text, who asked it with their display name
 * and photo, the reply count, the time it was added, and the doctor and department it is addressed
 * to. Every field is text that starts as "" and is read and written only through plain getters and
 * setters.
 */
package telnonia.com.cn.bean;

import java.io.Serializable;

public class DoctorOnlineQuestion implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String QuestionId = "";//问题编号
	private String Content = "";//问题内容
	private String UserName = "";//提问人id
	private String NickName= "";//提问人姓名
	private String UserPhoto= "";//提问人头像
	/**
	 * The reply count is text, so a caller must parse it before comparing it or adding to it.
	 */
	private String ReplyNum = "";//回复数
	/**
	 * The time is kept as text in whatever form it was set; any sort on it compares strings, not
	 * times.
	 */
	private String AddTime = "";//添加时间
	private String DoctorId = "";//问诊专家id
	private String DoctorName = "";//问诊专家姓名
	/**
	 * IsMe is text rather than boolean, so any test on it is a string comparison.
	 */
	private String IsMe = "";
	private String DeptName = "";//科室名称

	public String getQuestionId() {
		return QuestionId;
	}

	public void setQuestionId(String questionId) {
		QuestionId = questionId;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getUserName() {
		return UserName;
	}
	
	public String getNickName() {
		return NickName;
	}
	
	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getReplyNum() {
		return ReplyNum;
	}

	public void setReplyNum(String replyNum) {
		ReplyNum = replyNum;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	public String getDoctorId() {
		return DoctorId;
	}

	public void setDoctorId(String doctorId) {
		DoctorId = doctorId;
	}

	public String getDoctorName() {
		return DoctorName;
	}

	public void setDoctorName(String doctorName) {
		DoctorName = doctorName;
	}

	public String getIsMe() {
		return IsMe;
	}

	public void setIsMe(String isMe) {
		IsMe = isMe;
	}

	public String getUserPhoto() {
		return UserPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		UserPhoto = userPhoto;
	}

	public String getDeptName() {
		return DeptName;
	}

	public void setDeptName(String deptName) {
		DeptName = deptName;
	}

	
}
