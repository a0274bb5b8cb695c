/*
 * Holds WorkDate and APM strings, both starting empty. The setters store values as given without
 * parsing or checking.
 */
package telnonia.com.cn.bean;

import java.io.Serializable;

public class DateDetail implements Serializable {

	private String WorkDate = "", APM = "";

	public String getWorkDate() {
		return WorkDate;
	}

	public void setWorkDate(String workDate) {
		WorkDate = workDate;
	}

	public String getAPM() {
		return APM;
	}

	public void setAPM(String apm) {
		APM = apm;
	}

}
