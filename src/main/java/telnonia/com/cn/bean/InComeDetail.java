/*
 * Holds one income or account record: amount, payment, balance, type and two times, all as text.
 * None of the fields has an initializer, so each getter returns null until its setter is called,
 * unlike the beans that start fields at "".
 */
package telnonia.com.cn.bean;

import java.io.Serializable;

public class InComeDetail implements Serializable {
	
	/**
	 * Sum, Payment and Balance are text with no link between them, so this class does not check
	 * that a balance follows from the amounts.
	 */
	private String Sum;
	private String FinishTime;
	private String Payment;
	private String Balance;
	private String CreateTime;
	private String Type;
	
	
	
	public String getSum() {
		return Sum;
	}
	public String getFinishTime() {
		return FinishTime;
	}
	public String getPayment() {
		return Payment;
	}
	public void setPayment(String payment) {
		Payment = payment;
	}
	public void setFinishTime(String finishTime) {
		FinishTime = finishTime;
	}
	public void setSum(String sum) {
		Sum = sum;
	}
	public String getBalance() {
		return Balance;
	}
	public void setBalance(String balance) {
		Balance = balance;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
}
