/*
 * Holds one course in an offline list: a course id, name, label, details, cover picture, teacher
 * value, download number, count, code value and chapter state. It also carries a local file path,
 * a folder, and selected, editing and show flags. String getters turn null into an empty string,
 * and the class is Serializable. Six fields are public, so callers can change them directly
 * without using setters.
 */
package telnonia.com.cn.video.model;

import java.io.Serializable;

public class OfflineCourseBean implements Serializable {
    private String codeValue;
    private String details;
    /**
     * downNum and count are kept as Strings, so arithmetic on them needs parsing. A null value
     * reads as an empty string, not zero.
     */
    private String downNum;
    private String courseName;
    private String courseId;
    private String count;
    private String courseLabel;
    /**
     * This field is public even though it has a getter and a setter, so direct writes bypass
     * setCourseBindValue. getCourseBindValue still maps null to an empty string.
     */
    public String courseBindValue;
    private String frontCoverPic;
    private String teacherValua;
    /**
     * A primitive int, so an unset chapter state reads 0.
     */
    private int chapterState;
    public String filePath;
    public String folder;
    /**
     * Public, so isSelected() reflects direct writes as well as calls to setSelected.
     */
    public boolean selected;
    public boolean editing;
    /**
     * Starts true, so a new bean is shown until setShow(false) or a direct write clears it.
     */
    public boolean isShow = true;

    public int getChapterState() {
        return chapterState;
    }

    public String getCodeValue() {
        return codeValue == null ? "" : codeValue;
    }

    public String getCount() {
        return count == null ? "" : count;
    }

    public String getCourseBindValue() {
        return courseBindValue == null ? "" : courseBindValue;
    }

    public String getCourseId() {
        return courseId == null ? "" : courseId;
    }

    public String getCourseLabel() {
        return courseLabel == null ? "" : courseLabel;
    }

    public String getCourseName() {
        return courseName == null ? "" : courseName;
    }

    public String getDetails() {
        return details == null ? "" : details;
    }

    public String getDownNum() {
        return downNum == null ? "" : downNum;
    }

    public String getFilePath() {
        return filePath == null ? "" : filePath;
    }

    public String getFolder() {
        return folder == null ? "" : folder;
    }

    public String getFrontCoverPic() {
        return frontCoverPic == null ? "" : frontCoverPic;
    }

    public String getTeacherValua() {
        return teacherValua == null ? "" : teacherValua;
    }

    public boolean isEditing() {
        return editing;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isShow() {
        return isShow;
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

    public void setCourseBindValue(String courseBindValue) {
        this.courseBindValue = courseBindValue;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseLabel(String courseLabel) {
        this.courseLabel = courseLabel;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setDownNum(String downNum) {
        this.downNum = downNum;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public void setFrontCoverPic(String frontCoverPic) {
        this.frontCoverPic = frontCoverPic;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Writes isShow. The parameter is named show, so the field needs no this. prefix.
     */
    public void setShow(boolean show) {
        isShow = show;
    }

    public void setTeacherValua(String teacherValua) {
        this.teacherValua = teacherValua;
    }
}
