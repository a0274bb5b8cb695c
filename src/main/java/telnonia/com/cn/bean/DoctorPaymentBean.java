/*
 * Serializable holder of one money-record line that keeps every amount as text.
 */
package telnonia.com.cn.bean;

import java.io.Serializable;

/**
 * One line of a doctor's money record (income, expenses, balance, remark, time), read by Gson from the web service's "List".
 */
public class DoctorPaymentBean implements Serializable {

	/**
	 * A fixed UID keeps serialized copies readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Income, Expenses and RemainingSum are strings, so any sum or comparison is parsed by the
	 * reader; unset values read as "".
	 */
	private String Income = "", Expenses = "", RemainingSum = "", Remark = "", CreateTime = "";

	public String getIncome() {
		return Income;
	}
	public void setIncome(String income) {
		Income = income;
	}
	public String getExpenses() {
		return Expenses;
	}
	public void setExpenses(String expenses) {
		Expenses = expenses;
	}
	public String getRemainingSum() {
		return RemainingSum;
	}
	public void setRemainingSum(String remainingSum) {
		RemainingSum = remainingSum;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
}
