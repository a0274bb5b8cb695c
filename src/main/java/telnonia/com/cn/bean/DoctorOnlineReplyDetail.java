/*
 * Holds one reply in an online question thread: the text, a flag for whether a doctor wrote it,
 * the writer's and the doctor's names and photos, the reply time, attached images, an optional
 * voice clip with its length, and the reply id. Strings start as "", the image list starts as null
 * and the clip length starts at 0, each set only through its setter.
 */
package telnonia.com.cn.bean;

import java.io.Serializable;
import java.util.List;

public class DoctorOnlineReplyDetail implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String Content = "";//回复内容
	/**
	 * IsDoctor is text, not boolean; every reply carries both the writer fields and the doctor
	 * fields, and this class does not make either set depend on this flag.
	 */
	private String IsDoctor = "";//是否是专家回复
	private String NickName = "";//填写人昵称或姓名
	private String UserName="";//填写人手机号
	private String UserPhoto="";//填写人头像
	private String DoctorName="";//专家姓名
	private String DoctorPhoto="";//专家头像
	private String ReplyTime = "";//回复时间
	/**
	 * Unlike the text fields this list starts as null, so code that loops over getImgList must
	 * check for null first.
	 */
	private List<DoctorOnlineReplyUrl> ImgList = null;
	private String AudioUrl = "";//语音
	/**
	 * Zero is both the default and what an unset clip reads as.
	 */
	private int AudioTime = 0;//语音时长
	private String ReplyId = "";//回复ID
	
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getIsDoctor() {
		return IsDoctor;
	}
	public void setIsDoctor(String isDoctor) {
		IsDoctor = isDoctor;
	}
	public String getReplyTime() {
		return ReplyTime;
	}
	public void setReplyTime(String replyTime) {
		ReplyTime = replyTime;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	public String getUserPhoto() {
		return UserPhoto;
	}
	public void setUserPhoto(String userPhoto) {
		UserPhoto = userPhoto;
	}
	public String getDoctorName() {
		return DoctorName;
	}
	public void setDoctorName(String doctorName) {
		DoctorName = doctorName;
	}
	public String getDoctorPhoto() {
		return DoctorPhoto;
	}
	public void setDoctorPhoto(String doctorPhoto) {
		DoctorPhoto = doctorPhoto;
	}
	public List<DoctorOnlineReplyUrl> getImgList() {
		return ImgList;
	}
	public void setImgList(List<DoctorOnlineReplyUrl> imgList) {
		ImgList = imgList;
	}
	/**
	 * Returns the class constant 1L; it is static, so it needs no instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getAudioUrl() {
		return AudioUrl;
	}
	public void setAudioUrl(String audioUrl) {
		AudioUrl = audioUrl;
	}
	public String getReplyId() {
		return ReplyId;
	}
	public void setReplyId(String replyId) {
		ReplyId = replyId;
	}
	public int getAudioTime() {
		return AudioTime;
	}
	public void setAudioTime(int audioTime) {
		AudioTime = audioTime;
	}
		

}
