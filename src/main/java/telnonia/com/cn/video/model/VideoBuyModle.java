/*
 * Holds one purchase record of video courses as plain fields behind getters and setters, with the
 * bought courses kept as a list of VideoCourseModle. Every String getter and the list getter turn
 * a null field into an empty value, so callers can read any property without a null check. The
 * int, long and boolean fields start at zero or false until they are set.
 */
package telnonia.com.cn.video.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable, so Java object serialization writes an instance together with the
 * VideoCourseModle objects in its course list. The list implementation itself must also be
 * serializable for that to succeed.
 */
public class VideoBuyModle implements Serializable {

	/**
	 * 视频购买到的课程
	 */

	private String orderNo;
	private String courseName;
	private String coursePrice;
	private String orderId;
	private String frontCoverPic;
	private List<VideoCourseModle> courseInfoList;
	private String createDate;
	
	private String orderOrigin;
	private String courseLabel;
	private String id;
	private String courseBindValue;
	private int bindState;
	private long downDate;
	private String teacherValua;
	private String orderAmount;
	private int orderState;
	
	/**
	 * A flag the caller can set to mark this record, kept apart from the order data; only
	 * isClicked and setClicked touch it.
	 */
	private boolean isClicked;

	/**
	 * When no list has been set, a new empty ArrayList is returned on every call, so items added
	 * to that result are not kept; call setCourseInfoList to attach a list. A list that was set is
	 * returned as it is, so the caller's changes to it show in this object.
	 */
	public List<VideoCourseModle> getCourseInfoList() {
		return courseInfoList == null ? new ArrayList<VideoCourseModle>() : courseInfoList;
	}

	public int getBindState() {
		return bindState;
	}

	public String getCourseBindValue() {
		return courseBindValue == null ? "" : courseBindValue;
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

	public String getCreateDate() {
		return createDate == null ? "" : createDate;
	}

	public long getDownDate() {
		return downDate;
	}

	public String getFrontCoverPic() {
		return frontCoverPic == null ? "" : frontCoverPic;
	}

	public String getId() {
		return id == null ? "" : id;
	}

	public String getOrderAmount() {
		return orderAmount == null ? "" : orderAmount;
	}

	public String getOrderId() {
		return orderId == null ? "" : orderId;
	}

	public String getOrderNo() {
		return orderNo == null ? "" : orderNo;
	}

	public String getOrderOrigin() {
		return orderOrigin  == null ? "" : orderOrigin;
	}

	public int getOrderState() {
		return orderState;
	}

	public String getTeacherValua() {
		return teacherValua == null ? "" : teacherValua;
	}

	public boolean isClicked() {
		return isClicked;
	}

	public void setBindState(int bindState) {
		this.bindState = bindState;
	}

	public void setClicked(boolean isClicked) {
		this.isClicked = isClicked;
	}

	public void setCourseBindValue(String courseBindValue) {
		this.courseBindValue = courseBindValue;
	}

	public void setCourseInfoList(List<VideoCourseModle> courseInfoList) {
		this.courseInfoList = courseInfoList;
	}

	public void setCourseLabel(String courseLabel) {
		this.courseLabel = courseLabel;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public void setCoursePrice(String coursePrice) {
		this.coursePrice = coursePrice;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setDownDate(long downDate) {
		this.downDate = downDate;
	}

	public void setFrontCoverPic(String frontCoverPic) {
		this.frontCoverPic = frontCoverPic;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setOrderOrigin(String orderOrigin) {
		this.orderOrigin = orderOrigin;
	}

	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}

	public void setTeacherValua(String teacherValua) {
		this.teacherValua = teacherValua;
	}

	

}
