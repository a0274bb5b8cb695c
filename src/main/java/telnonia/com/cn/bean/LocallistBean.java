/*
 * Holds one nurse entry: id, name, gender, age, portrait link, grade, service count, work years,
 * native place, skills and price. Every field is text with no initializer, so each getter returns
 * null until set, and values such as Age, ServiceCount and Price must be parsed before any
 * arithmetic.
 */
package telnonia.com.cn.bean;

import java.io.Serializable;

public class LocallistBean implements Serializable {

	/**
	 * Defaults are null here, not "", so a display such as getNurseName().length() throws
	 * NullPointerException when the name was never set.
	 */
	private String NurseId;
	private String NurseName;
	private String Gender;
	private String Age;
	private String PortraitUrl;
	private String Grade;
	private String ServiceCount;
	private String WorkAge;
	private String NativePlace;
	private String Skilled;
	/**
	 * Price is text; "" or null cannot be parsed, while "199.00" parses to 199.0.
	 */
	private String Price;
	/**
	 * Each getter returns the stored value and each setter replaces it with no checks.
	 */
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getSkilled() {
		return Skilled;
	}
	public void setSkilled(String skilled) {
		Skilled = skilled;
	}
	public String getNurseId() {
		return NurseId;
	}
	public void setNurseId(String nurseId) {
		NurseId = nurseId;
	}
	public String getNurseName() {
		return NurseName;
	}
	public void setNurseName(String nurseName) {
		NurseName = nurseName;
	}
	public String getGender() {
		return Gender;
	}
	public void setGender(String gender) {
		Gender = gender;
	}
	public String getAge() {
		return Age;
	}
	public void setAge(String age) {
		Age = age;
	}
	public String getPortraitUrl() {
		return PortraitUrl;
	}
	public void setPortraitUrl(String portraitUrl) {
		PortraitUrl = portraitUrl;
	}
	public String getGrade() {
		return Grade;
	}
	public void setGrade(String grade) {
		Grade = grade;
	}
	public String getServiceCount() {
		return ServiceCount;
	}
	public void setServiceCount(String serviceCount) {
		ServiceCount = serviceCount;
	}
	public String getWorkAge() {
		return WorkAge;
	}
	public void setWorkAge(String workAge) {
		WorkAge = workAge;
	}
	public String getNativePlace() {
		return NativePlace;
	}
	public void setNativePlace(String nativePlace) {
		NativePlace = nativePlace;
	}

}
