/*
 * Holds one course item: chapter and course ids, names and numbers, a cover and three secret URLs,
 * plus viewing state made up of a selection flag, a watch percentage, the current playback
 * position and an isVideoSee int. Items can nest through itemList, so one CourseItem can hold the
 * items under it as a tree of the same type. String getters map null to an empty string, and
 * itemList maps to a new empty list. Primitive fields stay at zero or false until they are set.
 * The class is Serializable, so a whole tree serializes together.
 */
package telnonia.com.cn.video.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseItem implements Serializable {
	private String chapterId;
    private String chapterName;
    private String chapterNo;
    private String courseId;
    private String courseItemId;
    private String duration;
    private String itemName;
    private String itemNo;
    private String coverURL;
    private String id;
    private String sort;
    private String fdsecretURL;
    private String hdsecretURL;
    private String secretURL;
    private boolean isSelected;
    private List<CourseItem> itemList;
	/**
	 * Stored as given with no range check, so a value outside 0 to 100 is kept unchanged.
	 */
	private int watchPercent;
    /**
     * This is a primitive long, so it starts at 0 and has no null state, unlike the string fields.
     */
    private long currentDuration;//当前的时间
	private int isVideoSee;

	/**
	 * When itemList is null this returns a fresh empty list on each call, so items added to the
	 * returned list are not kept. Use setItemList to attach children.
	 */
	public List<CourseItem> getItemList() {
        return itemList == null ? new ArrayList<>() : itemList;
    }

    public String getChapterId() {
        return chapterId == null ? "" : chapterId;
    }

    public String getChapterName() {
        return chapterName == null ? "" : chapterName;
    }

    public String getChapterNo() {
        return chapterNo == null ? "" : chapterNo;
    }

    public String getCourseId() {
        return courseId == null ? "" : courseId;
    }

    public String getCourseItemId() {
        return courseItemId == null ? "" : courseItemId;
    }

    public String getCoverURL() {
        return coverURL == null ? "" : coverURL;
    }

    public long getCurrentDuration() {
        return currentDuration;
    }

    /**
     * Duration is kept as text, while currentDuration is a long, so callers must parse this value
     * before comparing the two.
     */
    public String getDuration() {
        return duration == null ? "" : duration;
    }

    public String getFdsecretURL() {
        return fdsecretURL == null ? "" : fdsecretURL;
    }

    public String getHdsecretURL() {
        return hdsecretURL == null ? "" : hdsecretURL;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public int getIsVideoSee() {
        return isVideoSee;
    }

    public String getItemName() {
        return itemName == null ? "" : itemName;
    }

    public String getItemNo() {
        return itemNo == null ? "" : itemNo;
    }

    public String getSecretURL() {
        return secretURL == null ? "" : secretURL;
    }

    public String getSort() {
        return sort == null ? "" : sort;
    }

    public int getWatchPercent() {
        return watchPercent;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setChapterNo(String chapterNo) {
        this.chapterNo = chapterNo;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseItemId(String courseItemId) {
        this.courseItemId = courseItemId;
    }

    public void setCoverURL(String coverURL) {
        this.coverURL = coverURL;
    }

    public void setCurrentDuration(long currentDuration) {
        this.currentDuration = currentDuration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFdsecretURL(String fdsecretURL) {
        this.fdsecretURL = fdsecretURL;
    }

    public void setHdsecretURL(String hdsecretURL) {
        this.hdsecretURL = hdsecretURL;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsVideoSee(int isVideoSee) {
        this.isVideoSee = isVideoSee;
    }

    public void setItemList(List<CourseItem> itemList) {
        this.itemList = itemList;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    public void setSecretURL(String secretURL) {
        this.secretURL = secretURL;
    }

    /**
     * Writes the isSelected field. The parameter has a different name, so no this. prefix is
     * needed.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setWatchPercent(int watchPercent) {
        this.watchPercent = watchPercent;
    }
}
