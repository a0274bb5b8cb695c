/*
 * Carries a reply holding a status code, a message, a page count and a Data object with a list of
 * job posts for one company. Data.getList never returns null, and each post is a CompanyPostBean
 * exposing values through getters only. No setters exist on CompanyPostBean, so its fields keep
 * their defaults unless written without going through methods.
 */
package telnonia.com.cn.home.model;

import java.util.ArrayList;
import java.util.List;

public class CompanyPostListBean {

	private String code;
	private Data   data;
	private String msg;
	private int    totalPage;

	public String getCode() {
		return code;
	}

	public Data getData() {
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

	public void setData(Data data) {
		this.data = data;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public static class Data {
		private List<CompanyPostBean> list;

		public List<CompanyPostBean> getList() {
			// When nothing was set this returns a new empty list on every call, so items added to
			// it are lost; to keep items, pass a list to setList first.
			return list == null ? new ArrayList<CompanyPostBean>() : list;
		}

		public void setList(List<CompanyPostBean> list) {
			this.list = list;
		}
	}

	/**
	 * Getters here return fields as stored, so any String or the benefit name list may be null,
	 * while id, memId and posId read 0 if never filled.
	 */
	public static class CompanyPostBean {

		private String       address;
		/**
		 * Held next to the benefits String; nothing in this class keeps the two in step.
		 */
		private List<String> benefitNameList;
		private String       benefits;
		private String       email;
		private String       employeeNumberName;
		private String       endValidDate;
		private int          id;
		private String       jobLocation;
		private String       jobLocationName;
		private int          memId;
		private String       memName;
		private int          posId;
		private String       posName;
		private String       postDate;
		private String       properityName;
		private String       registerDate;
		private String       reqDegreeName;
		private String       reqWorkyearName;
		private String       salaryName;
		private String       updateDate;

		public String getAddress() {
			return address;
		}

		public List<String> getBenefitNameList() {
			return benefitNameList;
		}

		public String getBenefits() {
			return benefits;
		}

		public String getEmail() {
			return email;
		}

		public String getEmployeeNumberName() {
			return employeeNumberName;
		}

		public String getEndValidDate() {
			return endValidDate;
		}

		public int getId() {
			return id;
		}

		public String getJobLocation() {
			return jobLocation;
		}

		public String getJobLocationName() {
			return jobLocationName;
		}

		public int getMemId() {
			return memId;
		}

		public String getMemName() {
			return memName;
		}

		public int getPosId() {
			return posId;
		}

		public String getPosName() {
			return posName;
		}

		public String getPostDate() {
			return postDate;
		}

		public String getProperityName() {
			return properityName;
		}

		public String getRegisterDate() {
			return registerDate;
		}

		public String getReqDegreeName() {
			return reqDegreeName;
		}

		public String getReqWorkyearName() {
			return reqWorkyearName;
		}

		public String getSalaryName() {
			return salaryName;
		}

		public String getUpdateDate() {
			return updateDate;
		}
	}
}
