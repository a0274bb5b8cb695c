package telnonia.com.cn.bean;

/**
 * One interview invitation of the resume centre, as the server lists it; unread is "1" until opened.
 */
public class ResumeCenterPosBean {
	private int calling;
	private String createDate;
	private String id;
	private String jobLocation;
	private String memMemo;
	private String memName;
	private String operateDate;
	private String posName;
	private String unread;

	public int getCalling() { return calling; }
	public String getCreateDate() { return createDate; }
	public String getId() { return id; }
	public String getJobLocation() { return jobLocation; }
	public String getMemMemo() { return memMemo; }
	public String getMemName() { return memName; }
	public String getOperateDate() { return operateDate; }
	public String getPosName() { return posName; }
	public String getUnread() { return unread; }
	public void setUnread(String unread) { this.unread = unread; }
}
