/*
 * Holds a reply with a status code, a message, a page count and a list of city entries. Each city
 * entry carries names, identifiers, a parent's id and name, and an int grade. No getter here
 * replaces null, so a missing list or name reaches the caller as null.
 */
package telnonia.com.cn.home.model;

import java.util.List;

public class CityBean {
	private String code;

	private String msg;

	private int totalPage;

	private List<city> data;

	public String getCode() {
		return this.code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return this.msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getTotalPage() {
		return this.totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	/**
	 * Returns the stored list itself, which is null if nothing was set; callers should check
	 * before iterating.
	 */
	public List<city> getData() {
		return data;
	}

	public void setData(List<city> data) {
		this.data = data;
	}

	public static class city {
		private String cityAllEnName;

		private String cityEnName;

		private String cityId;

		private String cityName;

		/**
		 * Primitive, so it reads 0 when not set; its accessors are named getIGrade and setIGrade.
		 */
		private int iGrade;

		private String id;

		private String supCityName;

		private String supId;

		public String getCityAllEnName() {
			return cityAllEnName;
		}

		public String getCityEnName() {
			return cityEnName;
		}

		public String getCityId() {
			return cityId;
		}

		public String getCityName() {
			return cityName;
		}

		public int getIGrade() {
			return iGrade;
		}

		public String getId() {
			return id;
		}

		public String getSupCityName() {
			return supCityName;
		}

		public String getSupId() {
			return supId;
		}

		public void setCityAllEnName(String cityAllEnName) {
			this.cityAllEnName = cityAllEnName;
		}

		public void setCityEnName(String cityEnName) {
			this.cityEnName = cityEnName;
		}

		public void setCityId(String cityId) {
			this.cityId = cityId;
		}

		public void setCityName(String cityName) {
			this.cityName = cityName;
		}

		public void setIGrade(int iGrade) {
			this.iGrade = iGrade;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setSupCityName(String supCityName) {
			this.supCityName = supCityName;
		}

		public void setSupId(String supId) {
			this.supId = supId;
		}

	}
}
