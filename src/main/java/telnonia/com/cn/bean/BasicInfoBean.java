/*
 * Describes one node by its own id and name, its parent id, a level and an expand state. The full
 * constructor fills every field at once, and the setters change them one at a time.
 */
package telnonia.com.cn.bean;

public class BasicInfoBean {

	/**
	 * Fields start null or false, so after the no-argument constructor toString prints "null |
	 * null".
	 */
	private String expand = null;
	private boolean hasexpand = false;
	private String level = null;
	private String parentId = null;
	private String selfId = null;
	private String selfName = null;

	/**
	 * The parentid argument goes into parentId. Four adjacent String parameters mean a swapped
	 * argument still compiles.
	 */
	public BasicInfoBean(String expand, boolean hasexpand, String level, String parentid,
			String selfId, String selfName) {
		super();
		this.expand = expand;
		this.hasexpand = hasexpand;
		this.level = level;
		this.parentId = parentid;
		this.selfId = selfId;
		this.selfName = selfName;
	}
	
	public BasicInfoBean(){}

	public String getExpand() {
		return expand;
	}

	public String getLevel() {
		return level;
	}

	public String getParentId() {
		return parentId;
	}

	public String getSelfId() {
		return selfId;
	}

	public String getSelfName() {
		return selfName;
	}

	public boolean isHasexpand() {
		return hasexpand;
	}

	public void setExpand(String expand) {
		this.expand = expand;
	}

	public void setHasexpand(boolean hasexpand) {
		this.hasexpand = hasexpand;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setParentId(String parentid) {
		this.parentId = parentid;
	}

	public void setSelfId(String selfId) {
		this.selfId = selfId;
	}

	public void setSelfName(String selfName) {
		this.selfName = selfName;
	}

	/**
	 * Joins selfId and selfName with " | ", so id 7 and name "Sales" give "7 | Sales".
	 */
	@Override
	public String toString() {
		return selfId + " | " + selfName;
	}

}
