/*
 * Groups DoctorCardBean lists under month, quarter and year, with a count string beside each list.
 * Counts default to empty but lists default to null, so a caller must check for null on any list
 * whose setter was never called.
 */
package telnonia.com.cn.bean;

import java.io.Serializable;
import java.util.List;

public class DoctorCardAllBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String MonthCount = "", QuarterCount = "", YearCount = "";
	/**
	 * Setters keep the caller's list reference and getters return that same reference, so a change
	 * made through either shows in both. The count strings are never recomputed from the list
	 * sizes.
	 */
	private List<DoctorCardBean> MonthList, QuarterList, YearList;
	
	public String getMonthCount() {
		return MonthCount;
	}
	public void setMonthCount(String monthCount) {
		MonthCount = monthCount;
	}
	public List<DoctorCardBean> getMonthList() {
		return MonthList;
	}
	public void setMonthList(List<DoctorCardBean> monthList) {
		MonthList = monthList;
	}
	public String getQuarterCount() {
		return QuarterCount;
	}
	public void setQuarterCount(String quarterCount) {
		QuarterCount = quarterCount;
	}
	public List<DoctorCardBean> getQuarterList() {
		return QuarterList;
	}
	public void setQuarterList(List<DoctorCardBean> quarterList) {
		QuarterList = quarterList;
	}
	public String getYearCount() {
		return YearCount;
	}
	public void setYearCount(String yearCount) {
		YearCount = yearCount;
	}
	public List<DoctorCardBean> getYearList() {
		return YearList;
	}
	public void setYearList(List<DoctorCardBean> yearList) {
		YearList = yearList;
	}
}
