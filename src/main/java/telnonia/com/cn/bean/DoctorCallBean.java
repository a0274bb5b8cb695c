/*
 * Serializable holder of three strings, OrderId, NickName and AddTime, each empty until set. These
 * are a subset of DocOrderTelBean's fields under the same names.
 */
package telnonia.com.cn.bean;

import java.io.Serializable;

public class DoctorCallBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private String OrderId = "", NickName = "", AddTime = "";
	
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
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
}
