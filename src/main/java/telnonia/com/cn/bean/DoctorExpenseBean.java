/*
 * Serializable holder of one withdrawal that keeps every value as text.
 */
package telnonia.com.cn.bean;

import java.io.Serializable;

/**
 * One cash withdrawal of a doctor (bank, account, money, state, date), read by Gson from the web service's "List".
 */
public class DoctorExpenseBean implements Serializable {

	/**
	 * A fixed UID keeps serialized copies readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Money and State are text, not numbers, and every field starts as an empty string, so an
	 * unset value reads as "" rather than null.
	 */
	private String BankName = "", BankAccount = "", Money = "", State = "", CreateDate = "";

	public String getBankName() {
		return BankName;
	}
	public void setBankName(String bankName) {
		BankName = bankName;
	}
	public String getBankAccount() {
		return BankAccount;
	}
	public void setBankAccount(String bankAccount) {
		BankAccount = bankAccount;
	}
	public String getMoney() {
		return Money;
	}
	public void setMoney(String money) {
		Money = money;
	}
	public String getState() {
		return State;
	}
	public void setState(String state) {
		State = state;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
}
