/*
 * Serializable holder of one nearby order that keeps every value as text.
 */
package telnonia.com.cn.bean;

import java.io.Serializable;

/**
 * A nursing order near the nurse, as the nursing home page lists it.
 */
public class NearOrderBean implements Serializable {

	/**
	 * A fixed UID keeps serialized copies readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every field starts as an empty string, so an unset value reads as ""; Distance and the times
	 * stay text and are never parsed here.
	 */
	private String OrderState = "", NurseType = "", PatientGender = "", ServiceTime = "", StartTime = "", Distance = "";

	public String getOrderState() {
		return OrderState;
	}
	public void setOrderState(String orderState) {
		OrderState = orderState;
	}
	public String getNurseType() {
		return NurseType;
	}
	public void setNurseType(String nurseType) {
		NurseType = nurseType;
	}
	public String getPatientGender() {
		return PatientGender;
	}
	public void setPatientGender(String patientGender) {
		PatientGender = patientGender;
	}
	public String getServiceTime() {
		return ServiceTime;
	}
	public void setServiceTime(String serviceTime) {
		ServiceTime = serviceTime;
	}
	public String getStartTime() {
		return StartTime;
	}
	public void setStartTime(String startTime) {
		StartTime = startTime;
	}
	public String getDistance() {
		return Distance;
	}
	public void setDistance(String distance) {
		Distance = distance;
	}
}
