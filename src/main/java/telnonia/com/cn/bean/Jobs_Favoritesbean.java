/*
 * Read-only holder of one kept job with getters only; posId is an int and the rest is text.
 */
package telnonia.com.cn.bean;

/**
 * One kept job (职位收藏), as the server lists it.
 */
public class Jobs_Favoritesbean {
	private String jobLocation;
	private String memName;
	private String operateDate;
	private int posId;
	private String posName;

	public String getJobLocation() { return jobLocation; }
	public String getMemName() { return memName; }
	public String getOperateDate() { return operateDate; }
	public int getPosId() { return posId; }
	public String getPosName() { return posName; }
}
