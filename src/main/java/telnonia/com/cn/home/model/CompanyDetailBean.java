/*
 * Wraps one company's details in a reply that also carries a status code, message and page count.
 * The details sit in CompanyDataBean, which implements Serializable while the outer reply does
 * not, so only the inner object can be written through Java serialization or passed where a
 * Serializable is needed. Several text fields are cleaned of null twice: once on the way in
 * through the setter and again on the way out through the getter, so they read as "" however the
 * field was filled.
 */
package telnonia.com.cn.home.model;

import java.io.Serializable;

public class CompanyDetailBean {

	private String          code;
	private CompanyDataBean data;
	private String          msg;
	private int             totalPage;

	public String getCode() {
		return code;
	}

	public CompanyDataBean getData() {
		return data;
	}

	public String getMsg() {
		return msg;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setData(CompanyDataBean data) {
		this.data = data;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	/**
	 * Only this nested type is Serializable; its fields are all Strings and ints, which are
	 * themselves serializable.
	 */
	public static class CompanyDataBean implements Serializable {

		private String address;
		private String addressPName;
		private String callingName;
		private String contactPerson;
		private String contactTel;
		private String contactTelE;
		private String contactTelZ;
		private String email;
		private String emailShowFlag;
		private String foundDateY;
		private String homePage;
		private int    id;
		private String logoFileName;
		private int    memId;
		private String memIntroduction;
		private String memName;
		private String memgm;
		private String properityName;
		private String telShowFlag;

		/**
		 * Getters such as this one, getCallingName, the three contact phone getters,
		 * getMemIntroduction, getMemName, getMemgm, getProperityName and getTelShowFlag return the
		 * stored value as is and can give null.
		 */
		public String getAddress() {
			return address;
		}

		public String getAddressPName() {
			return addressPName == null ? "" : addressPName;
		}

		public String getCallingName() {
			return callingName;
		}

		public String getContactPerson() {
			return contactPerson == null ? "" : contactPerson;
		}

		public String getContactTel() {
			return contactTel;
		}

		public String getContactTelE() {
			return contactTelE;
		}

		public String getContactTelZ() {
			return contactTelZ;
		}

		public String getEmail() {
			return email == null ? "" : email;
		}

		public String getEmailShowFlag() {
			return emailShowFlag == null ? "" : emailShowFlag;
		}

		/**
		 * Guards only on read: setFoundDateY stores null as given, so the field may hold null
		 * while this getter still returns "".
		 */
		public String getFoundDateY() {
			return foundDateY == null ? "" : foundDateY;
		}

		public String getHomePage() {
			return homePage == null ? "" : homePage;
		}

		public int getId() {
			return id;
		}

		public String getLogoFileName() {
			return logoFileName == null ? "" : logoFileName;
		}

		public int getMemId() {
			return memId;
		}

		public String getMemIntroduction() {
			return memIntroduction;
		}

		public String getMemName() {
			return memName;
		}

		public String getMemgm() {
			return memgm;
		}

		public String getProperityName() {
			return properityName;
		}

		public String getTelShowFlag() {
			return telShowFlag;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public void setAddressPName(String addressPName) {
			// Storing "" for null means a value set here never reaches the field as null; the
			// getter's guard still covers a field written without this setter.
			this.addressPName = addressPName == null ? "" : addressPName;
		}

		public void setCallingName(String callingName) {
			this.callingName = callingName;
		}

		public void setContactPerson(String contactPerson) {
			this.contactPerson = contactPerson == null ? "" : contactPerson;
		}

		public void setContactTel(String contactTel) {
			this.contactTel = contactTel;
		}

		public void setContactTelE(String contactTelE) {
			this.contactTelE = contactTelE;
		}

		public void setContactTelZ(String contactTelZ) {
			this.contactTelZ = contactTelZ;
		}

		public void setEmail(String email) {
			this.email = email == null ? "" : email;
		}

		public void setEmailShowFlag(String emailShowFlag) {
			this.emailShowFlag = emailShowFlag == null ? "" : emailShowFlag;
		}

		/**
		 * Unlike the neighbouring text setters this one does not map null to "", so a null is kept
		 * and only the getter masks it.
		 */
		public void setFoundDateY(String foundDateY) {
			this.foundDateY = foundDateY;
		}

		public void setHomePage(String homePage) {
			this.homePage = homePage == null ? "" : homePage;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setLogoFileName(String logoFileName) {
			this.logoFileName = logoFileName == null ? "" : logoFileName;
		}

		public void setMemId(int memId) {
			this.memId = memId;
		}

		public void setMemIntroduction(String memIntroduction) {
			this.memIntroduction = memIntroduction;
		}

		public void setMemName(String memName) {
			this.memName = memName;
		}

		public void setMemgm(String memgm) {
			this.memgm = memgm;
		}

		public void setProperityName(String properityName) {
			this.properityName = properityName;
		}

		public void setTelShowFlag(String telShowFlag) {
			this.telShowFlag = telShowFlag;
		}
	}
}
