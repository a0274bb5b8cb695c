/*
 * Holds eleven string properties with a get/set pair for each. Every field starts as an empty
 * string, so no getter returns null before its setter runs, and the setters store values as given.
 */
package telnonia.com.cn.bean;

import java.io.Serializable;

public class DocOrderTelBean implements Serializable{
	
	/**
	 * Fixed at 1, so adding or removing fields does not by itself make older serialized instances
	 * fail the version check.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Number-like values such as Age, ServerFee and Duration are kept as text, so callers that
	 * need numbers must parse them and handle the empty default.
	 */
	private String OrderId = "", UserName = "", NickName = "", Sex = "", Age = "",
			AddTime = "", ServerFee = "", OrderState = "", Duration = "", TalkTime = "",
			DiseaseDesc = "";
	
	public String getOrderId() {
		return OrderId;
	}
	public void setOrderId(String orderId) {
		OrderId = orderId;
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
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	public String getServerFee() {
		return ServerFee;
	}
	public void setServerFee(String serverFee) {
		ServerFee = serverFee;
	}
	public String getOrderState() {
		return OrderState;
	}
	public void setOrderState(String orderState) {
		OrderState = orderState;
	}
	public String getDuration() {
		return Duration;
	}
	public void setDuration(String duration) {
		Duration = duration;
	}
	public String getTalkTime() {
		return TalkTime;
	}
	public void setTalkTime(String talkTime) {
		TalkTime = talkTime;
	}
	public String getDiseaseDesc() {
		return DiseaseDesc;
	}
	public void setDiseaseDesc(String diseaseDesc) {
		DiseaseDesc = diseaseDesc;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
}
