/*
 * Describes one paid video course as a flat set of fields with getters and setters: its chapters
 * or items, teacher details, enrolment window, sharing data and playback addresses. Each String
 * getter and both list getters return an empty value instead of null. The int and boolean getters
 * return the raw field, which is zero or false until set. A course can nest further courses
 * through courseList and hold its items in courseItemList, so one object may carry a whole tree.
 * getBindState is the one getter whose return type differs from its field: it turns the stored int
 * into a boolean.
 */
package telnonia.com.cn.video.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable, so any VideoCourseModle in courseList and any CourseItem in
 * courseItemList is serialized along with it. Writing fails with NotSerializableException if an
 * element type or list implementation is not serializable.
 */
public class VideoCourseModle implements Serializable {

	/**
	 * 视频课程(付费课程)
	 */

	private static final long serialVersionUID = 2072893447591548402L;

	/**
	 * Dates such as purchasedDate, courseBeginDate and enrollEndDate are stored as Strings, not
	 * date types. Ordering or comparing them depends on the text format the caller supplies, and
	 * unset ones read back as empty.
	 */
	private String purchasedDate;
	private String id;
	/**
	 * Unlike most fields this one is public, so code that reads it directly gets null where
	 * getCourseBindValue would give an empty string. The same holds for the other public fields
	 * courseBindNum, courseBuyNum, courseBuyValue, courseWriting, bindState and itemNo.
	 */
	public String courseBindValue;
	private String courseId;
	/**
	 * Prices are held as Strings, so getCoursePrice and getPrimaryPrice return the text exactly as
	 * it was set, or empty when unset; any numeric use needs parsing first.
	 */
	private String coursePrice;
	private String gradeTypeValue;// 等级
	private int courseItemNum;
	private String courseLabel;
	private String courseName;
	private String courseType;
	/**
	 * Counts such as commentCount and enrollNum are ints, while courseBindNum and courseBuyNum are
	 * Strings, so arithmetic on the latter needs parsing by the caller.
	 */
	private int commentCount;
	private String courseBeginDate;
	private String courseEndDate;
	private String techerName;
	private String techerPhoto;
	private int enrollNum;
	public String courseBindNum;
	public String courseBuyNum;// 购买人数
	public String courseBuyValue;
	private String photo;
	private String dateDescribe; // 发布时间
	private String frontCoverPic;// 课程封面
	public String courseWriting;// 简介
	private String enrollBeginDate ;//报名开始时间
	private String enrollEndDate;// 报名结束时间
	/**
	 * Holds child courses of the same type, so one course can be nested under another; because
	 * getCourseList never returns null, iterating over it needs no check.
	 */
	private List<VideoCourseModle> courseList;
	private List<CourseItem> courseItemList;
	private String courseContent;
	private String teacherSex;
	private String teacherValua;
	private String teacherPhone;

	private String coverURL;
	private String secretURL;
	private int chapterState;
	private String timeRange;
	private String date;
	private String codeValue;
	private String chapterId;

	private String courseItemId;
	private String myCourseDesc;
	private String chapterNo;
	private int enrollState;
	private int isFavoriteState;
	private int state;
	/**
	 * courseState is a String while state and enrollState are ints; they are separate fields, and
	 * no method here keeps them in step.
	 */
	private String courseState;

	private String shareUrl;
	private String shareImgUrl;
	private String shareDesc;

	private int isVideoSee;
	private int isGuide;
	private int videoType;
	private int isMail;
	private String updateDate;
	public int bindState;
	private String itemName;
	private String itemUrl;
	private int isFree;
	private String HDsecretURL;
	private String primaryPrice;
	private String releaseStatus;
	private String courseTopPic;
	private String courseStateStr;

	private boolean checkComment;
    public String itemNo;

	/**
	 * Returns the stored item list itself when one is set, so the caller's changes reach this
	 * object. When none is set, a new empty ArrayList comes back on every call and anything added
	 * to it is lost, so use setCourseItemList to attach items.
	 */
	public List<CourseItem> getCourseItemList() {
		return courseItemList == null ? new ArrayList<CourseItem>() : courseItemList;
	}

	/**
	 * Same null rule as getCourseItemList: an unset list gives a fresh empty ArrayList that is not
	 * kept.
	 */
	public List<VideoCourseModle> getCourseList() {
		return courseList == null ? new ArrayList<VideoCourseModle>() : courseList;
	}

	/**
	 * Reduces the stored int to a yes/no answer: true only when bindState is 0. So setBindState(0)
	 * gives true, and setBindState(1) or setBindState(-1) gives false. Callers who need the exact
	 * code must read the public bindState field, since no getter returns it.
	 */
	public boolean getBindState() {
		return bindState == 0;
	}

	public String getChapterId() {
		return chapterId == null ? "" : chapterId;
	}

	public String getChapterNo() {
		return chapterNo == null ? "" : chapterNo;
	}

	public int getChapterState() {
		return chapterState;
	}

	public String getCodeValue() {
		return codeValue == null ? "" : codeValue;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public String getCourseBeginDate() {
		return courseBeginDate == null ? "" : courseBeginDate;
	}

	public String getCourseBindNum() {
		return courseBindNum == null ? "" : courseBindNum;
	}

	public String getCourseBindValue() {
		return courseBindValue == null ? "" : courseBindValue;
	}

	public String getCourseBuyNum() {
		return courseBuyNum == null ? "" : courseBuyNum;
	}

	public String getCourseBuyValue() {
		return courseBuyValue == null ? "" : courseBuyValue;
	}

	public String getCourseContent() {
		return courseContent == null ? "" : courseContent;
	}

	public String getCourseEndDate() {
		return courseEndDate == null ? "" : courseEndDate;
	}

	public String getCourseId() {
		return courseId == null ? "" : courseId;
	}

	public String getCourseItemId() {
		return courseItemId == null ? "" : courseItemId;
	}

	public int getCourseItemNum() {
		return courseItemNum;
	}

	public String getCourseLabel() {
		return courseLabel == null ? "" : courseLabel;
	}

	public String getCourseName() {
		return courseName == null ? "" : courseName;
	}

	public String getCoursePrice() {
		return coursePrice == null ? "" : coursePrice;
	}

	public String getCourseState() {
		return courseState == null ? "" : courseState;
	}

	public String getCourseStateStr() {
		return courseStateStr == null ? "" : courseStateStr;
	}

	public String getCourseTopPic() {
		return courseTopPic == null ? "" : courseTopPic;
	}

	public String getCourseType() {
		return courseType == null ? "" : courseType;
	}

	public String getCourseWriting() {
		return courseWriting == null ? "" : courseWriting;
	}

	public String getCoverURL() {
		return coverURL == null ? "" : coverURL;
	}

	public String getDate() {
		return date == null ? "" : date;
	}

	public String getDateDescribe() {
		return dateDescribe == null ? "" : dateDescribe;
	}

	public String getEnrollBeginDate() {
		return enrollBeginDate == null ? "" : enrollBeginDate;
	}

	public String getEnrollEndDate() {
		return enrollEndDate == null ? "" : enrollEndDate;
	}

	public int getEnrollNum() {
		return enrollNum;
	}

	public int getEnrollState() {
		return enrollState;
	}

	public String getFrontCoverPic() {
		return frontCoverPic == null ? "" : frontCoverPic;
	}

	public String getGradeTypeValue() {
		return gradeTypeValue == null ? "" : gradeTypeValue;
	}

	public String getHDsecretURL() {
		return HDsecretURL==null?"":HDsecretURL;
	}

	public String getId() {
		return id == null ? "" : id;
	}

	public int getIsFavoriteState() {
		return isFavoriteState;
	}

    /**
     * Like the other is-prefixed flags here, this is an int rather than a boolean and is returned
     * unchanged; this class gives no meaning to its values.
     */
    public int getIsVideoSee() {
        return isVideoSee;
    }

    public int getIsFree() {
		return isFree;
	}

	public int getIsGuide() {
		return isGuide;
	}

	public int getIsMail() {
		return isMail;
	}

	public String getItemName() {
		return itemName == null ? "" : itemName;
	}

	public String getItemNo() {
		return itemNo == null ? "" : itemNo;
	}

	public String getItemUrl() {
		return itemUrl == null ? "" : itemUrl;
	}

	public String getMyCourseDesc() {
		return myCourseDesc == null ? "" : myCourseDesc;
	}

	public String getPhoto() {
		return photo == null ? "" : photo;
	}

	public String getPrimaryPrice() {
		return primaryPrice == null ? "" : primaryPrice;
	}

	public String getPurchasedDate() {
		return purchasedDate == null ? "" : purchasedDate;
	}

	public String getReleaseStatus() {
		return releaseStatus == null ? "" : releaseStatus;
	}

	public String getSecretURL() {
		return secretURL == null ? "" : secretURL;
	}

	public String getShareDesc() {
		return shareDesc == null ? "" : shareDesc;
	}

	public String getShareImgUrl() {
		return shareImgUrl == null ? "" : shareImgUrl;
	}

	public String getShareUrl() {
		return shareUrl == null ? "" : shareUrl;
	}

	public int getState() {
		return state;
	}

	public String getTeacherPhone() {
		return teacherPhone == null ? "" : teacherPhone;
	}

	public String getTeacherSex() {
		return teacherSex == null ? "" : teacherSex;
	}

	public String getTeacherValua() {
		return teacherValua == null ? "" : teacherValua;
	}

	public String getTecherName() {
		return techerName == null ? "" : techerName;
	}

	public String getTecherPhoto() {
		return techerPhoto == null ? "" : techerPhoto;
	}

	public String getTimeRange() {
		return timeRange == null ? "" : timeRange;
	}

	public String getUpdateDate() {
		return updateDate == null ? "" : updateDate;
	}

	public int getVideoType() {
		return videoType;
	}

	/**
	 * checkComment is the one boolean field; it starts false, and only setCheckComment changes it.
	 */
	public boolean isCheckComment() {
		return checkComment;
	}

	/**
	 * Stores the raw code; getBindState later reads it back only as whether it equals 0.
	 */
	public void setBindState(int bindState) {
		this.bindState = bindState;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public void setChapterNo(String chapterNo) {
		this.chapterNo = chapterNo;
	}

	public void setChapterState(int chapterState) {
		this.chapterState = chapterState;
	}

	public void setCheckComment(boolean checkComment) {
		this.checkComment = checkComment;
	}

	public void setCodeValue(String codeValue) {
		this.codeValue = codeValue;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public void setCourseBeginDate(String courseBeginDate) {
		this.courseBeginDate = courseBeginDate;
	}

	public void setCourseBindNum(String courseBindNum) {
		this.courseBindNum = courseBindNum;
	}

	public void setCourseBindValue(String courseBindValue) {
		this.courseBindValue = courseBindValue;
	}

	public void setCourseBuyNum(String courseBuyNum) {
		this.courseBuyNum = courseBuyNum;
	}

	public void setCourseBuyValue(String courseBuyValue) {
		this.courseBuyValue = courseBuyValue;
	}

	public void setCourseContent(String courseContent) {
		this.courseContent = courseContent;
	}

	public void setCourseEndDate(String courseEndDate) {
		this.courseEndDate = courseEndDate;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public void setCourseItemId(String courseItemId) {
		this.courseItemId = courseItemId;
	}

	/**
	 * Keeps a reference to the given list rather than a copy, so the caller's later changes show
	 * through getCourseItemList. Passing null returns the getter to its empty-list default.
	 */
	public void setCourseItemList(List<CourseItem> courseItemList) {
		this.courseItemList = courseItemList;
	}

	public void setCourseItemNum(int courseItemNum) {
		this.courseItemNum = courseItemNum;
	}

	public void setCourseLabel(String courseLabel) {
		this.courseLabel = courseLabel;
	}

	/**
	 * Stores the list reference as given; null brings back the empty-list default of
	 * getCourseList.
	 */
	public void setCourseList(List<VideoCourseModle> courseList) {
		this.courseList = courseList;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public void setCoursePrice(String coursePrice) {
		this.coursePrice = coursePrice;
	}

	public void setCourseState(String courseState) {
		this.courseState = courseState;
	}

	public void setCourseStateStr(String courseStateStr) {
		this.courseStateStr = courseStateStr;
	}

	public void setCourseTopPic(String courseTopPic) {
		this.courseTopPic = courseTopPic;
	}

	public void setCourseType(String courseType) {
		this.courseType = courseType;
	}

	public void setCourseWriting(String courseWriting) {
		this.courseWriting = courseWriting;
	}

	public void setCoverURL(String coverURL) {
		this.coverURL = coverURL;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDateDescribe(String dateDescribe) {
		this.dateDescribe = dateDescribe;
	}

	public void setEnrollBeginDate(String enrollBeginDate) {
		this.enrollBeginDate = enrollBeginDate;
	}

	public void setEnrollEndDate(String enrollEndDate) {
		this.enrollEndDate = enrollEndDate;
	}

	public void setEnrollNum(int enrollNum) {
		this.enrollNum = enrollNum;
	}

	public void setEnrollState(int enrollState) {
		this.enrollState = enrollState;
	}

	public void setFrontCoverPic(String frontCoverPic) {
		this.frontCoverPic = frontCoverPic;
	}

	public void setGradeTypeValue(String gradeTypeValue) {
		this.gradeTypeValue = gradeTypeValue;
	}

	public void setHDsecretURL(String HDsecretURL) {
		this.HDsecretURL = HDsecretURL;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsFavoriteState(int isFavoriteState) {
		this.isFavoriteState = isFavoriteState;
	}

	public void setIsFree(int isFree) {
		this.isFree = isFree;
	}

	public void setIsGuide(int isGuide) {
		this.isGuide = isGuide;
	}

	public void setIsMail(int isMail) {
		this.isMail = isMail;
	}

	public void setIsVideoSee(int isVideoSee) {
		this.isVideoSee = isVideoSee;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public void setItemNo(String itemNo) {
		this.itemNo = itemNo;
	}

	public void setItemUrl(String itemUrl) {
		this.itemUrl = itemUrl;
	}

	public void setMyCourseDesc(String myCourseDesc) {
		this.myCourseDesc = myCourseDesc;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setPrimaryPrice(String primaryPrice) {
		this.primaryPrice = primaryPrice;
	}

	public void setPurchasedDate(String purchasedDate) {
		this.purchasedDate = purchasedDate;
	}

	public void setReleaseStatus(String releaseStatus) {
		this.releaseStatus = releaseStatus;
	}

	public void setSecretURL(String secretURL) {
		this.secretURL = secretURL;
	}

	public void setShareDesc(String shareDesc) {
		this.shareDesc = shareDesc;
	}

	public void setShareImgUrl(String shareImgUrl) {
		this.shareImgUrl = shareImgUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setTeacherPhone(String teacherPhone) {
		this.teacherPhone = teacherPhone;
	}

	public void setTeacherSex(String teacherSex) {
		this.teacherSex = teacherSex;
	}

	public void setTeacherValua(String teacherValua) {
		this.teacherValua = teacherValua;
	}

	public void setTecherName(String techerName) {
		this.techerName = techerName;
	}

	public void setTecherPhoto(String techerPhoto) {
		this.techerPhoto = techerPhoto;
	}

	public void setTimeRange(String timeRange) {
		this.timeRange = timeRange;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	/**
	 * Like every setter here, it stores the value without checks, so any int, negatives included,
	 * reaches getVideoType as given.
	 */
	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}
}
