/*
 * Holds ten text fields about one record that ties a user (name and portrait) to a course (id,
 * name, label, bind value and cover picture), along with a date, content and a teacher value.
 * Every getter turns a null field into an empty string, so callers can read any field without a
 * null check. Setters store whatever they are given, including null. The class is Serializable, so
 * an instance can travel through Java serialization as a whole.
 */
package telnonia.com.cn.video.model;

import java.io.Serializable;

public class ApplyModle implements Serializable {
	/**
	 * Fixed serial version, so serialized instances stay readable after the class is recompiled,
	 * as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 2072893447591548402L;
    private String userName;
    private String userPortrait;
    private String createDate;
    private String teacherValua;
    private String content;
    private String frontCoverPic;
    private String courseBindValue;
    private String courseLabel;
    private String courseId;
    private String courseName;

    /**
     * Like every getter here, a null field reads back as an empty string, so a caller cannot tell
     * an unset field from one set to an empty string.
     */
    public String getContent() {
        return content == null ? "" : content;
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

    public String getCreateDate() {
        return createDate == null ? "" : createDate;
    }

    public String getFrontCoverPic() {
        return frontCoverPic == null ? "" : frontCoverPic;
    }

    public String getTeacherValua() {
        return teacherValua == null ? "" : teacherValua;
    }

    public String getUserName() {
        return userName == null ? "" : userName;
    }

    public String getUserPortrait() {
        return userPortrait == null ? "" : userPortrait;
    }

    public void setContent(String content) {
        this.content = content;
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

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setFrontCoverPic(String frontCoverPic) {
        this.frontCoverPic = frontCoverPic;
    }

    public void setTeacherValua(String teacherValua) {
        this.teacherValua = teacherValua;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPortrait(String userPortrait) {
        this.userPortrait = userPortrait;
    }
}
