/*
 * Stores a forum-style record as String properties, from ForumId and ForumName to postsTitle and
 * is_attentioned, behind plain getters and setters with no logic between them. Every field
 * defaults to "" except todayCount, which defaults to "0". The class implements Serializable with
 * a fixed serialVersionUID, so standard Java serialization can write instances out and read them
 * back.
 */
package telnonia.com.cn.bean;

import java.io.Serializable;

public class ZhiyouBlockBean implements Serializable {
    /**
     * Pinning the UID to 1L keeps previously serialized instances readable after compatible edits
     * such as adding a field. Without it, the JVM derives a UID from the class structure, and any
     * change would make old data fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String ForumId = "";
    private String ForumName = "";
    private String ForumUrl = "";
    private String ForumNote = "";
    /**
     * IsMyForum, IsRecommendForum and is_attentioned are text, not booleans, so readers compare
     * the string they receive.
     */
    private String IsMyForum = "";
    private String IsRecommendForum = "";
    private String Content = "";
    /**
     * PostNum, PostCount, AttentCount and todayCount look like counts but are Strings, so callers
     * must parse them. Integer.parseInt on the "" default throws NumberFormatException.
     */
    private String PostNum = "";
    private String Comments = "";
    private String Users = "";
    private String AttentCount = "";
    private String HostName = "";
    private String PostCount = "";
    /**
     * todayCount is the only field defaulting to "0" rather than "", so it parses as zero even
     * when never set.
     */
    private String todayCount = "0";
    private String attachPath = "";
    private String description = "";
    /**
     * postsTitle, postContent and Content are three distinct fields with separate accessors; none
     * is derived from another.
     */
    private String postsTitle = "";
    private String postContent = "";
    private String is_attentioned = "";

    public String getPostCount() {
        return PostCount;
    }

    public void setPostCount(String postCount) {
        PostCount = postCount;
    }

    public String getHostName() {
        return HostName;
    }

    public void setHostName(String hostName) {
        HostName = hostName;
    }

    public String getAttentCount() {
        return AttentCount;
    }

    public void setAttentCount(String attentCount) {
        AttentCount = attentCount;
    }

    public String getForumId() {
        return ForumId;
    }

    public void setForumId(String forumId) {
        ForumId = forumId;
    }

    public String getForumName() {
        return ForumName;
    }

    public void setForumName(String forumName) {
        ForumName = forumName;
    }

    public String getForumUrl() {
        return ForumUrl;
    }

    public void setForumUrl(String forumUrl) {
        ForumUrl = forumUrl;
    }

    public String getForumNote() {
        return ForumNote;
    }

    public void setForumNote(String forumNote) {
        ForumNote = forumNote;
    }

    public String getIsMyForum() {
        return IsMyForum;
    }

    public void setIsMyForum(String isMyForum) {
        IsMyForum = isMyForum;
    }

    public String getIsRecommendForum() {
        return IsRecommendForum;
    }

    public void setIsRecommendForum(String isRecommendForum) {
        IsRecommendForum = isRecommendForum;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getPostNum() {
        return PostNum;
    }

    public void setPostNum(String postNum) {
        PostNum = postNum;
    }

    public String getTodayCount() {
        return todayCount;
    }

    public void setTodayCount(String todayCount) {
        this.todayCount = todayCount;
    }

    public String getAttachPath() {
        return attachPath;
    }

    public void setAttachPath(String attachPath) {
        this.attachPath = attachPath;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPostsTitle() {
        return postsTitle;
    }

    public void setPostsTitle(String postsTitle) {
        this.postsTitle = postsTitle;
    }

    public String getPostContent() {
        return postContent;
    }

    public void setPostContent(String postContent) {
        this.postContent = postContent;
    }

    public String getIs_attentioned() {
        return is_attentioned;
    }

    public void setIs_attentioned(String is_attentioned) {
        this.is_attentioned = is_attentioned;
    }

    public String getComments() {
        return Comments;
    }

    public void setComments(String comments) {
        Comments = comments;
    }

    public String getUsers() {
        return Users;
    }

    public void setUsers(String users) {
        Users = users;
    }
}
