/*
 * Holds one entry of UserId, UserType, PersonId, NickName and ImgUrl as Strings defaulting to "",
 * with only getters and setters. It implements Serializable without a declared serialVersionUID.
 */
package telnonia.com.cn.bean;

import java.io.Serializable;

public class ZhiyouPraiseBean implements Serializable{
	private String UserId="";
	private String UserType="";
	/**
	 * PersonId is stored separately from UserId; nothing here links them or derives one from the
	 * other.
	 */
	private String PersonId="";
	private String NickName="";
	private String ImgUrl="";
	
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public String getUserType() {
		return UserType;
	}
	public void setUserType(String userType) {
		UserType = userType;
	}
	public String getPersonId() {
		return PersonId;
	}
	public void setPersonId(String personId) {
		PersonId = personId;
	}
	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	public String getImgUrl() {
		return ImgUrl;
	}
	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
	
	
}
