/*
 * Stores one reply within a post thread. It holds the replying user's details, content, praise,
 * floor and status values as Strings, and SubReplyCount as an int. It also holds three nested
 * references: ImgList of ZhiyouPostUrl entries, a PostParentReply, and replyList of
 * ZhiyouPostReply entries. Getters return the stored references themselves, so changing a list
 * obtained from getImgList or getReplyList changes this object's list.
 */
package telnonia.com.cn.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class structure. Adding or
 * removing any field makes previously serialized instances fail to deserialize with
 * InvalidClassException.
 */
public class ZhiyouPostDetail implements Serializable {
    private String ReplyId = "";
    private String QuestionId = "";
    private String ReplyUserId = "";
    private String ReplyUserType = "";
    private String ReplyUserName = "";
    private String NickName = "";
    private String ReplyImgUrl = "";
    private String Content = "";
    /**
     * PraiseNum and favCount are counts stored as Strings, so they must be parsed before
     * arithmetic, and the "" default does not parse.
     */
    private String PraiseNum = "";
    private String IsPraise = "";
    /**
     * Floor is text; nothing here numbers replies or checks that floors are unique or ordered.
     */
    private String Floor = "";
    /**
     * Unlike the String fields, ImgList defaults to null, so a reply with no images set returns
     * null from getImgList and callers must check before iterating.
     */
    private List<ZhiyouPostUrl> ImgList = null;
    private String AddTime = "";
    /**
     * ParentReply is also null until set. When this object is serialized, whatever is stored here
     * must be serializable, or writeObject throws NotSerializableException.
     */
    private PostParentReply ParentReply = null;
    private String State = "";
    /**
     * SubReplyCount is a primitive int defaulting to 0 and is not derived from replyList. The two
     * can differ unless the code filling this object keeps them consistent.
     */
    private int SubReplyCount;

    /**
     * replyList defaults to null. Any List stored here is serialized with this object, so it must
     * be a Serializable implementation such as ArrayList.
     */
    private List<ZhiyouPostReply> replyList = null;

    private String ReplyUserLevel = "";

    private String isFav = "";
    private String favCount = "";

    private String IsAdmin = "";
    private String IsGood = "";
    private String IsRecommend = "";
    private String IsTop = "";

    private String PraiseName = "";

    private String Other = "";

    public String getOther() {
        return Other;
    }

    public void setOther(String other) {
        Other = other;
    }

    public String getReplyUserLevel() {
        return ReplyUserLevel;
    }

    public void setReplyUserLevel(String replyUserLevel) {
        ReplyUserLevel = replyUserLevel;
    }

    public String getPraiseName() {
        return PraiseName;
    }

    public void setPraiseName(String praiseName) {
        PraiseName = praiseName;
    }

    public List<ZhiyouPostReply> getReplyList() {
        return replyList;
    }

    /**
     * Stores the caller's list reference directly, so later changes the caller makes to that list
     * show through getReplyList.
     */
    public void setReplyList(List<ZhiyouPostReply> replyList) {
        this.replyList = replyList;
    }

    public int getSubReplyCount() {
        return SubReplyCount;
    }

    public void setSubReplyCount(int subReplyCount) {
        SubReplyCount = subReplyCount;
    }

    public String getReplyId() {
        return ReplyId;
    }

    public void setReplyId(String replyId) {
        ReplyId = replyId;
    }

    public String getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(String questionId) {
        QuestionId = questionId;
    }

    public String getReplyUserId() {
        return ReplyUserId;
    }

    public void setReplyUserId(String replyUserId) {
        ReplyUserId = replyUserId;
    }

    public String getReplyUserType() {
        return ReplyUserType;
    }

    public void setReplyUserType(String replyUserType) {
        ReplyUserType = replyUserType;
    }

    public String getReplyUserName() {
        return ReplyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        ReplyUserName = replyUserName;
    }

    public String getReplyImgUrl() {
        return ReplyImgUrl;
    }

    public void setReplyImgUrl(String replyImgUrl) {
        ReplyImgUrl = replyImgUrl;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getPraiseNum() {
        return PraiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        PraiseNum = praiseNum;
    }

    public String getIsPraise() {
        return IsPraise;
    }

    public void setIsPraise(String isPraise) {
        IsPraise = isPraise;
    }

    public List<ZhiyouPostUrl> getImgList() {
        return ImgList;
    }

    public void setImgList(List<ZhiyouPostUrl> imgList) {
        ImgList = imgList;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public PostParentReply getParentReply() {
        return ParentReply;
    }

    public void setParentReply(PostParentReply parentReply) {
        ParentReply = parentReply;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getFloor() {
        return Floor;
    }

    public void setFloor(String floor) {
        Floor = floor;
    }

    public String getIsFav() {
        return isFav;
    }

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }

    public String getFavCount() {
        return favCount;
    }

    public void setFavCount(String favCount) {
        this.favCount = favCount;
    }

    public String getIsAdmin() {
        return IsAdmin;
    }

    public void setIsAdmin(String isAdmin) {
        IsAdmin = isAdmin;
    }

    public String getIsGood() {
        return IsGood;
    }

    public void setIsGood(String isGood) {
        IsGood = isGood;
    }

    public String getIsRecommend() {
        return IsRecommend;
    }

    public void setIsRecommend(String isRecommend) {
        IsRecommend = isRecommend;
    }

    public String getIsTop() {
        return IsTop;
    }

    public void setIsTop(String isTop) {
        IsTop = isTop;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }
}
