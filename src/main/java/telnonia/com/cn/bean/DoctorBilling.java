/*
 * Keeps an id, a service charge and a service time as strings that default to empty. Unlike the
 * doctor beans around it, it is not Serializable.
 */
package telnonia.com.cn.bean;

public class DoctorBilling {
	private String Id = "", ServiceCharge = "", ServiceTime = "";

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getServiceCharge() {
		return ServiceCharge;
	}

	public void setServiceCharge(String serviceCharge) {
		ServiceCharge = serviceCharge;
	}

	public String getServiceTime() {
		return ServiceTime;
	}

	public void setServiceTime(String serviceTime) {
		ServiceTime = serviceTime;
	}
}
