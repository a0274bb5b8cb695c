/*
 * Holds ten string properties plus a boolean isChecked that starts false. All the strings are
 * empty by default except IsHave, which starts as "0". Each field has a plain get/set pair, and
 * values are stored unchecked.
 */
package telnonia.com.cn.bean;

import java.io.Serializable;

public class DoctorCardBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * IsDefault and IsHave are strings rather than booleans, so comparisons must match their exact
	 * text. A fresh instance has IsDefault empty but IsHave "0".
	 */
	private String CardId = "", CardName = "", CardType = "", CardMonth = "",
			CardCount = "", CardNum = "", CardSum = "", IsDefault = "", 
			CardDesc = "", IsHave = "0";
	/**
	 * It is not transient, so it is serialized along with the other fields.
	 */
	private boolean isChecked = false;
		
	public String getIsHave() {
		return IsHave;
	}
	public void setIsHave(String isHave) {
		IsHave = isHave;
	}
	/**
	 * Static accessor for the serialVersionUID constant, which is 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public boolean isChecked() {
		return isChecked;
	}
	/**
	 * Follows boolean bean naming: the getter is isChecked and the setter drops the "is" prefix to
	 * become setChecked.
	 */
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public String getCardId() {
		return CardId;
	}
	public void setCardId(String cardId) {
		CardId = cardId;
	}
	public String getCardName() {
		return CardName;
	}
	public void setCardName(String cardName) {
		CardName = cardName;
	}
	public String getCardType() {
		return CardType;
	}
	public void setCardType(String cardType) {
		CardType = cardType;
	}
	public String getCardMonth() {
		return CardMonth;
	}
	public void setCardMonth(String cardMonth) {
		CardMonth = cardMonth;
	}
	public String getCardCount() {
		return CardCount;
	}
	public void setCardCount(String cardCount) {
		CardCount = cardCount;
	}
	public String getCardNum() {
		return CardNum;
	}
	public void setCardNum(String cardNum) {
		CardNum = cardNum;
	}
	public String getCardSum() {
		return CardSum;
	}
	public void setCardSum(String cardSum) {
		CardSum = cardSum;
	}
	public String getIsDefault() {
		return IsDefault;
	}
	public void setIsDefault(String isDefault) {
		IsDefault = isDefault;
	}
	public String getCardDesc() {
		return CardDesc;
	}
	public void setCardDesc(String cardDesc) {
		CardDesc = cardDesc;
	}
}
