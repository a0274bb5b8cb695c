/*
 * Stores one sub-reply as String fields: the sub-reply's own id, author, time, content and state
 * (the Sub* fields), plus the name, id and type of the user it answers (the Parent* fields) and an
 * IsReplyFloor marker. It has only getters and setters, and every field defaults to "". Being
 * Serializable lets it be written out as an element of ZhiyouPostDetail's replyList.
 */
package telnonia.com.cn.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the computed one changes whenever fields change, and
 * previously serialized data then fails to deserialize.
 */
public class ZhiyouPostReply implements Serializable {
	private String SubId = "";
	private String SubNickName = "";
	private String SubUserName = "";
	private String SubUserId = "";
	private String SubUserType = "";
	private String SubAddTime = "";
	private String SubContent = "";
	private String SubState = "";
	private String ParentName = "";
	private String ParentUserId = "";
	private String ParentUserType = "";
	/**
	 * IsReplyFloor is text, not a boolean, and nothing here sets it from the Parent* fields, so
	 * callers compare the string they receive.
	 */
	private String IsReplyFloor = "";

	public String getSubId() {
		return SubId;
	}
	public void setSubId(String subId) {
		SubId = subId;
	}
	public String getSubNickName() {
		return SubNickName;
	}
	public void setSubNickName(String subNickName) {
		SubNickName = subNickName;
	}
	public String getSubUserName() {
		return SubUserName;
	}
	public void setSubUserName(String subUserName) {
		SubUserName = subUserName;
	}
	public String getSubUserId() {
		return SubUserId;
	}
	public void setSubUserId(String subUserId) {
		SubUserId = subUserId;
	}
	public String getSubUserType() {
		return SubUserType;
	}
	public void setSubUserType(String subUserType) {
		SubUserType = subUserType;
	}
	public String getSubAddTime() {
		return SubAddTime;
	}
	public void setSubAddTime(String subAddTime) {
		SubAddTime = subAddTime;
	}
	public String getSubContent() {
		return SubContent;
	}
	public void setSubContent(String subContent) {
		SubContent = subContent;
	}
	public String getSubState() {
		return SubState;
	}
	public void setSubState(String subState) {
		SubState = subState;
	}
	public String getParentName() {
		return ParentName;
	}
	public void setParentName(String parentName) {
		ParentName = parentName;
	}
	public String getParentUserId() {
		return ParentUserId;
	}
	public void setParentUserId(String parentUserId) {
		ParentUserId = parentUserId;
	}
	public String getParentUserType() {
		return ParentUserType;
	}
	public void setParentUserType(String parentUserType) {
		ParentUserType = parentUserType;
	}
	public String getIsReplyFloor() {
		return IsReplyFloor;
	}
	public void setIsReplyFloor(String isReplyFloor) {
		IsReplyFloor = isReplyFloor;
	}
	
}
