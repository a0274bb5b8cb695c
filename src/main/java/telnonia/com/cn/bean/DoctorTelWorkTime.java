/*
 * Holds one phone-consultation time slot as an id, start and end hour and minute, and a separate
 * range text, all as strings starting at "". TimeRange is stored on its own and is not built from
 * the hour and minute fields, so setting StartHour leaves TimeRange unchanged unless it is set
 * too.
 */
package telnonia.com.cn.bean;

public class DoctorTelWorkTime {
	
	private String Id = "";
	/**
	 * Hours and minutes are text; comparing slots needs parsing, because as strings "9" sorts
	 * after "10".
	 */
	private String StartHour = "";//开始小时
	private String StartMinute = "";//开始分钟
	private String EndHour = "";//结束小时
	private String EndMinute = "";//结束分钟
	private String TimeRange = "";//时间范围
	
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getStartHour() {
		return StartHour;
	}
	public void setStartHour(String startHour) {
		StartHour = startHour;
	}
	public String getStartMinute() {
		return StartMinute;
	}
	public void setStartMinute(String startMinute) {
		StartMinute = startMinute;
	}
	public String getEndHour() {
		return EndHour;
	}
	public void setEndHour(String endHour) {
		EndHour = endHour;
	}
	public String getEndMinute() {
		return EndMinute;
	}
	public void setEndMinute(String endMinute) {
		EndMinute = endMinute;
	}
	public String getTimeRange() {
		return TimeRange;
	}
	public void setTimeRange(String timeRange) {
		TimeRange = timeRange;
	}
	
}
