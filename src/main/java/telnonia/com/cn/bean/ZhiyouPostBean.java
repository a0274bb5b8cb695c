/*
 * Stores one post's properties as Strings, each reached through a getter and setter with no
 * computation. They cover the author (UserId, UserName, NickName, UserType), the forum (ForumId,
 * ForumName), the post's QuestionId, content, timestamps, counters and the Is* markers. All fields
 * start as "", so reads return null only if a setter was given null. The class implements
 * Serializable with a fixed serialVersionUID, so instances still deserialize after compatible
 * class edits.
 */
package telnonia.com.cn.bean;

import java.io.Serializable;

public class ZhiyouPostBean implements Serializable {
    /**
     * Keeping this at 1L lets older serialized posts still deserialize after a field is added. The
     * new field then comes back as null, not "", because deserialization does not run this class's
     * field initializers.
     */
    private static final long serialVersionUID = 1L;

    private String UserType = "";
    private String ForumName = "";
    private String NickName = "";
    /**
     * IsTop, IsGood, IsRecommend, IsHot, IsRead, HasImg and IsAdmin are text markers, not
     * booleans, so readers must compare strings.
     */
    private String IsTop = "";
    /**
     * UpdateTime and AddTime are separate text timestamps; nothing here parses, validates or
     * orders them.
     */
    private String UpdateTime = "";
    private String IsGood = "";
    private String UserName = "";
    private String UserId = "";
    /**
     * ReadNum and ReplyNum are counts held as Strings, so parse them before arithmetic and expect
     * "" when the producer never set them.
     */
    private String ReadNum = "";
    /**
     * HasImg is independent of ImgUrl; setting one does not update the other.
     */
    private String HasImg = "";
    private String ImgUrl = "";
    private String ReplyNum = "";
    private String ForumId = "";
    private String QuestionId = "";
    /**
     * Content and PostContent are distinct fields with separate accessors, so filling one leaves
     * the other at "".
     */
    private String Content = "";
    private String AddTime = "";
    private String IsRecommend = "";
    private String IsHot = "";
    private String IsRead = "";
    private String State = "";
    private String IsAdmin = "";

    /**
     * CollectCount, PraiseCount and CommentCount are also text counts, so parsing "" with
     * Integer.parseInt throws NumberFormatException.
     */
    private String CollectCount = "";
    private String PraiseCount = "";
    private String CommentCount = "";
    /**
     * LocationName and LocationCity are stored independently; neither is derived from the other.
     */
    private String LocationName = "";
    private String LocationCity = "";
    private String PostContent = "";


    public String getPostContent() {
        return PostContent;
    }

    public void setPostContent(String postContent) {
        PostContent = postContent;
    }

    public String getLocationName() {
        return LocationName;
    }

    public void setLocationName(String locationName) {
        LocationName = locationName;
    }

    public String getLocationCity() {
        return LocationCity;
    }

    public void setLocationCity(String locationCity) {
        LocationCity = locationCity;
    }

    public String getCollectCount() {
        return CollectCount;
    }

    public void setCollectCount(String collectCount) {
        CollectCount = collectCount;
    }

    public String getPraiseCount() {
        return PraiseCount;
    }

    public void setPraiseCount(String praiseCount) {
        PraiseCount = praiseCount;
    }

    public String getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(String commentCount) {
        CommentCount = commentCount;
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }

    public String getForumName() {
        return ForumName;
    }

    public void setForumName(String forumName) {
        ForumName = forumName;
    }

    public String getIsTop() {
        return IsTop;
    }

    public void setIsTop(String isTop) {
        IsTop = isTop;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    public String getIsGood() {
        return IsGood;
    }

    public void setIsGood(String isGood) {
        IsGood = isGood;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getReadNum() {
        return ReadNum;
    }

    public void setReadNum(String readNum) {
        ReadNum = readNum;
    }

    public String getHasImg() {
        return HasImg;
    }

    public void setHasImg(String hasImg) {
        HasImg = hasImg;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getReplyNum() {
        return ReplyNum;
    }

    public void setReplyNum(String replyNum) {
        ReplyNum = replyNum;
    }

    public String getForumId() {
        return ForumId;
    }

    public void setForumId(String forumId) {
        ForumId = forumId;
    }

    public String getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(String questionId) {
        QuestionId = questionId;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getIsRecommend() {
        return IsRecommend;
    }

    public void setIsRecommend(String isRecommend) {
        IsRecommend = isRecommend;
    }

    public String getIsHot() {
        return IsHot;
    }

    public void setIsHot(String isHot) {
        IsHot = isHot;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getIsRead() {
        return IsRead;
    }

    public void setIsRead(String isRead) {
        IsRead = isRead;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getIsAdmin() {
        return IsAdmin;
    }

    public void setIsAdmin(String isAdmin) {
        IsAdmin = isAdmin;
    }
}
