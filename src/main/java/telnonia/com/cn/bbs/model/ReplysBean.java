/*
 * Holds one reply to a forum post: who wrote it, what post it answers, when, which reply or user
 * it quotes, and how it is shown. The fields are plain state set through setters and read through
 * getters, with no logic beyond null handling. Six text fields (accountType, headImage,
 * jobFunctionName, jobLocationName, memName, sex) turn null into "" on write and again on read.
 * The others return whatever was stored, so they can still be null.
 */
package telnonia.com.cn.bbs.model;

public class ReplysBean extends BaseBean {
    // 回复ID
    private String id;

    // 回复Id 关联id
    private int applyId;

    // 回复时间
    private long applyTime;


    // 回复用户名称
    private String memName;

    // 回复用户账号类型
    private String accountType;

    private String applyUserName;

    // 回复内容
    private String applyContent;

    // 回复的帖子id
    private int postsId;

    // 是否屏蔽
    private String isShield;

    // 回复用户头像
    private String headImage;

    private String sex;

    private int floor;

    // 引用用户id
    private int quoteUserId;
    // 引用用户名称
    private String quoteUserName;
    // 引用回复id
    private int quoteApplyId;

    // 回复的论坛用户id
    private int forumUserId;

    // 当前回复用户的职位
    private String jobFunctionName;

    // 当前回复用户的地区
    private String jobLocationName;


    // 回复是否包含图片
    private int isContainImage;

    /**
     * Leaves every String field null and every number 0. The null-to-"" getters exist so that
     * fields never set through a setter still read as "".
     */
    public ReplysBean() {
    }

    /**
     * Each of the six null-safe setters follows this pattern. Passing null stores "", so a later
     * read never needs its own check.
     */
    public void setAccountType(String accountType) {
        this.accountType = accountType == null ? "" : accountType;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage == null ? "" : headImage;
    }

    public void setJobFunctionName(String jobFunctionName) {
        this.jobFunctionName = jobFunctionName == null ? "" : jobFunctionName;
    }

    public void setJobLocationName(String jobLocationName) {
        this.jobLocationName = jobLocationName == null ? "" : jobLocationName;
    }

    public void setMemName(String memName) {
        this.memName = memName == null ? "" : memName;
    }

    public void setSex(String sex) {
        this.sex = sex == null ? "" : sex;
    }

    /**
     * Checks null again because the field stays null if setAccountType was never called.
     */
    public String getAccountType() {
        return accountType == null ? "" : accountType;
    }

    /**
     * Unlike the name and image getters, this can return null when no content was set.
     */
    public String getApplyContent() {
        return applyContent;
    }

    public int getApplyId() {
        return applyId;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public String getApplyUserName() {
        return applyUserName;
    }

    public int getFloor() {
        return floor;
    }

    public int getForumUserId() {
        return forumUserId;
    }

    public String getHeadImage() {
        return headImage == null ? "" : headImage;
    }

    public String getId() {
        return id;
    }

    public int getIsContainImage() {
        return isContainImage;
    }

    public String getIsShield() {
        return isShield;
    }

    public String getJobFunctionName() {
        return jobFunctionName == null ? "" : jobFunctionName;
    }

    public String getJobLocationName() {
        return jobLocationName == null ? "" : jobLocationName;
    }

    public String getMemName() {
        return memName == null ? "" : memName;
    }

    public int getPostsId() {
        return postsId;
    }

    public int getQuoteApplyId() {
        return quoteApplyId;
    }

    public int getQuoteUserId() {
        return quoteUserId;
    }

    public String getQuoteUserName() {
        // Can return null when no quote was set.
        return quoteUserName;
    }

    public String getSex() {
        return sex == null ? "" : sex;
    }

    /**
     * Stores null as given, with no "" replacement.
     */
    public void setApplyContent(String applyContent) {
        this.applyContent = applyContent;
    }

    public void setApplyId(int applyId) {
        this.applyId = applyId;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public void setApplyUserName(String applyUserName) {
        this.applyUserName = applyUserName;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public void setForumUserId(int forumUserId) {
        this.forumUserId = forumUserId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsContainImage(int isContainImage) {
        this.isContainImage = isContainImage;
    }

    public void setIsShield(String isShield) {
        // isShield is a String with no normalisation, so it returns null unless set.
        this.isShield = isShield;
    }

    public void setPostsId(int postsId) {
        this.postsId = postsId;
    }

    public void setQuoteApplyId(int quoteApplyId) {
        this.quoteApplyId = quoteApplyId;
    }

    public void setQuoteUserId(int quoteUserId) {
        this.quoteUserId = quoteUserId;
    }

    public void setQuoteUserName(String quoteUserName) {
        this.quoteUserName = quoteUserName;
    }
}
