/*
 * Serializable holder of one referral order that keeps every value as text.
 */
package telnonia.com.cn.bean;

import java.io.Serializable;

/**
 * A referral (zhuanzhen) order of a doctor, one item of the "List" the web service answers; read by Gson, so the names are the JSON keys.
 */
public class DocOrderZzBean implements Serializable {

	/**
	 * A fixed UID keeps serialized copies readable across rebuilds while the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * All eight values start as empty strings, so a key the reply lacks leaves "" instead of null;
	 * Age and OrderState reach readers unparsed.
	 */
	private String OrderId = "", UserName = "", NickName = "", Sex = "", Age = "", CreateTime = "", OrderState = "", Purpose = "";

	public String getOrderId() {
		return OrderId;
	}
	public void setOrderId(String orderId) {
		OrderId = orderId;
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
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getOrderState() {
		return OrderState;
	}
	public void setOrderState(String orderState) {
		OrderState = orderState;
	}
	public String getPurpose() {
		return Purpose;
	}
	public void setPurpose(String purpose) {
		Purpose = purpose;
	}
}
