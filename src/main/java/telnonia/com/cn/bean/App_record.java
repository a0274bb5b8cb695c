/*
 * Read-only holder of one application with getters only, so its values come from whatever builds
 * it; posId is an int and the rest is text.
 */
package telnonia.com.cn.bean;

/**
 * One application sent (申请记录), as the server lists it.
 */
public class App_record {
	private String createDate;
	private String jobLocation;
	private String memName;
	private int posId;
	private String posName;

	public String getCreateDate() { return createDate; }
	public String getJobLocation() { return jobLocation; }
	public String getMemName() { return memName; }
	public int getPosId() { return posId; }
	public String getPosName() { return posName; }
}
