/*
 * Holds the reply that a post responds to: its id, floor, time, content and author fields, all
 * strings that default to "".
 */
package telnonia.com.cn.bean;

/**
 * It only stores values and does no work; a caller fills it with the setters.
 */
public class PostParentReply {
    private String ParentId = "";
    /**
     * The floor number is kept as text, so sorting replies by floor needs parsing, since comparing
     * strings puts "10" before "9".
     */
    private String ParentFloor = "";
    /**
     * The time is text with no enforced format.
     */
    private String ParentAddTime = "";
    private String ParentContent = "";
    private String ParentNickName = "";
    private String ParentUserName = "";
    private String ParentImgUrl = "";

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String parentId) {
        ParentId = parentId;
    }

    public String getParentFloor() {
        return ParentFloor;
    }

    public void setParentFloor(String parentFloor) {
        ParentFloor = parentFloor;
    }

    public String getParentAddTime() {
        return ParentAddTime;
    }

    public void setParentAddTime(String parentAddTime) {
        ParentAddTime = parentAddTime;
    }

    public String getParentContent() {
        return ParentContent;
    }

    public void setParentContent(String parentContent) {
        ParentContent = parentContent;
    }

    public String getParentNickName() {
        return ParentNickName;
    }

    public void setParentNickName(String parentNickName) {
        ParentNickName = parentNickName;
    }

    public String getParentUserName() {
        return ParentUserName;
    }

    public void setParentUserName(String parentUserName) {
        ParentUserName = parentUserName;
    }

    public String getParentImgUrl() {
        return ParentImgUrl;
    }

    public void setParentImgUrl(String parentImgUrl) {
        // A null argument is stored as is and replaces the "" default.
        ParentImgUrl = parentImgUrl;
    }
}
