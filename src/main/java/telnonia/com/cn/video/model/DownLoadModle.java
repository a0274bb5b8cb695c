/*
 * Holds one entry, or a group of entries, with course and chapter identity, an item name, several
 * URLs, sizes, a duration, an update date, a local file path and folder, selected, editing and
 * show flags, and a download status. Entries nest through itemList, so a chapter-level object can
 * carry its items as children of the same type. Most fields are private, with getters that turn
 * null into an empty string. filePath, folder, editing and downStatus are public and can be
 * written directly without setters. The class is Serializable, so a whole tree serializes
 * together.
 */
package telnonia.com.cn.video.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DownLoadModle implements Serializable {
	/**
	 * Fixed serial version, so serialized instances stay readable across recompiles while the
	 * fields remain compatible.
	 */
	private static final long serialVersionUID = 2072893447591548402L;
    public String filePath;
    private String codeValue;
    private String chapterId;
    private String chapterName;
    private String chapterNo;
    private String courseId;
    private String courseName;
    private String snapShotUrl;
    private String coverURL;
    private String id;
    private String videoId;
    private String itemName;
    private String fdsecretURL;
    private String hdsecretURL;
    private String secretURL;
    private String sort;
    /**
     * Starts true, so a new entry counts as shown until setShow(false) is called.
     */
    private boolean isShow = true;
    /**
     * Duration is a double here, while CourseItem stores it as text.
     */
    private double duration;
    /**
     * hdsize and size are longs but fdsize is a String, so the three sizes cannot be compared
     * without parsing fdsize.
     */
    private long hdsize;
    private long size;
    private String fdsize;
    private String updateDate;
    private String itemUrl;
    private String count;
    public String folder;
    private boolean selected;
    public boolean editing;
    /**
     * isAliVod and isVideoSee are plain ints that default to 0, and nothing here restricts their
     * range.
     */
    private int isAliVod;
    private int isVideoSee;
    private List<DownLoadModle> itemList;
    private int chapterState;
    /**
     * Starts at -1 rather than 0, so an entry whose status was never set reads -1 unless a caller
     * writes another value.
     */
    public int downStatus = -1;
    
    /**
     * Returns a new empty list when itemList is null, so adding to the result does not change this
     * object. Call setItemList to attach children.
     */
    public List<DownLoadModle> getItemList() {
        return itemList == null ? new ArrayList<>() : itemList;
    }

    public String getChapterId() {
        return chapterId == null ? "" : chapterId;
    }

    public String getChapterName() {
        return chapterName == null ? "" : chapterName;
    }

    public String getChapterNo() {
        // Unlike the other string getters, a null chapter number reads back as "0", so code that
        // parses it as a number never gets an empty string.
        return chapterNo == null ? "0" : chapterNo;
    }

    public int getChapterState() {
        return chapterState;
    }

    public String getCodeValue() {
        return codeValue == null ? "" : codeValue;
    }

    public String getCount() {
        return count == null ? "" : count;
    }

    public String getCourseId() {
        return courseId == null ? "" : courseId;
    }

    public String getCourseName() {
        return courseName == null ? "" : courseName;
    }

    public String getCoverURL() {
        return coverURL == null ? "" : coverURL;
    }

    public int getDownStatus() {
        return downStatus;
    }

    public double getDuration() {
        return duration;
    }

    public String getFdsecretURL() {
        return fdsecretURL == null ? "" : fdsecretURL;
    }

    public String getFdsize() {
        return fdsize == null ? "" : fdsize;
    }

    /**
     * Reads the public filePath field, which may have been set directly rather than through
     * setFilePath. A null value still reads as an empty string.
     */
    public String getFilePath() {
        return filePath == null ? "" : filePath;
    }

    public String getFolder() {
        return folder == null ? "" : folder;
    }

    public String getHdsecretURL() {
        return hdsecretURL == null ? "" : hdsecretURL;
    }

    public long getHdsize() {
        return hdsize;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public int getIsAliVod() {
        return isAliVod;
    }

    public int getIsVideoSee() {
        return isVideoSee;
    }

    public String getItemName() {
        return itemName == null ? "" : itemName;
    }

    public String getItemUrl() {
        return itemUrl == null ? "" : itemUrl;
    }

    public String getSecretURL() {
        return secretURL == null ? "" : secretURL;
    }

    public long getSize() {
        return size;
    }

    public String getSnapShotUrl() {
        return snapShotUrl == null ? "" : snapShotUrl;
    }

    public String getSort() {
        return sort == null ? "" : sort;
    }

    public String getUpdateDate() {
        return updateDate == null ? "" : updateDate;
    }

    public String getVideoId() {
        return videoId == null ? "" : videoId;
    }

    /**
     * Returns the public editing field, so this value can change without setEditing being called.
     */
    public boolean isEditing() {
        return editing;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isShow() {
        return isShow;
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

    public void setChapterState(int chapterState) {
        this.chapterState = chapterState;
    }

    public void setCodeValue(String codeValue) {
        this.codeValue = codeValue;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCoverURL(String coverURL) {
        this.coverURL = coverURL;
    }

    public void setDownStatus(int downStatus) {
        this.downStatus = downStatus;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public void setFdsecretURL(String fdsecretURL) {
        this.fdsecretURL = fdsecretURL;
    }

    public void setFdsize(String fdsize) {
        this.fdsize = fdsize;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public void setHdsecretURL(String hdsecretURL) {
        this.hdsecretURL = hdsecretURL;
    }

    public void setHdsize(long hdsize) {
        this.hdsize = hdsize;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsAliVod(int isAliVod) {
        this.isAliVod = isAliVod;
    }

    public void setIsVideoSee(int isVideoSee) {
        this.isVideoSee = isVideoSee;
    }

    public void setItemList(List<DownLoadModle> itemList) {
        this.itemList = itemList;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public void setSecretURL(String secretURL) {
        this.secretURL = secretURL;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSnapShotUrl(String snapShotUrl) {
        this.snapShotUrl = snapShotUrl;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
