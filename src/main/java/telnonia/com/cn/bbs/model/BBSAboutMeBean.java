/*
 * Models a paged list of DataBean entries alongside a code, msg and totalPage, each reached
 * through plain accessors. Each DataBean pairs fields named for a post (postsId, postTitle,
 * postContent) with fields named for a reply (applyId, applyContent) and for a quoted reply
 * (quoteApplyId, quoteApplyContent). Some string accessors turn null into an empty string, so
 * those never read as null, while the remaining string getters can still return null.
 */
package telnonia.com.cn.bbs.model;

import java.util.List;

public class BBSAboutMeBean {

    private String code;
    private String msg;
    /**
     * Stays 0 when never set, like every int and long field in this file; nothing here checks it
     * against the size of data.
     */
    private int totalPage;
    /**
     * Null until setData is called.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * Five fields, accountType, jobFunctionName, jobLocationName, memName and sex, are guarded
     * twice: their setters store "" for null and their getters return "" for null. The getter
     * check also covers an instance whose setter never ran.
     */
    public static class DataBean {

        private String accountType;
        private String applyContent;
        private String applyHeadImage;
        private String applyId;
        private String applyNickName;
        /**
         * createDate and createTime are separate longs with no link between them in this class;
         * both default to 0.
         */
        private long createDate;
        private long createTime;
        private int forumUserId;
        private String jobFunctionName;
        private String jobLocationName;
        private String memName;
        private String postContent;
        private String postTitle;
        private String postsHeadImage;
        private int postsId;
        private String postsNickName;
        private String quoteApplyContent;
        private String quoteApplyId;
        private String quoteNickName;
        private String sex;
        /**
         * Stored exactly as given; no range of values is checked here.
         */
        private int type;
        private int userId;

        /**
         * Storing "" rather than null keeps the field itself non-null after this call; the
         * getter's own check handles a fresh object where this setter was never called.
         */
        public void setAccountType(String accountType) {
            this.accountType = accountType==null?"":accountType;
        }

        public void setJobFunctionName(String jobFunctionName) {
            this.jobFunctionName = jobFunctionName==null?"":jobFunctionName;
        }

        public void setJobLocationName(String jobLocationName) {
            this.jobLocationName = jobLocationName==null?"":jobLocationName;
        }

        public void setMemName(String memName) {
            this.memName = memName==null?"":memName;
        }

        public void setSex(String sex) {
            this.sex = sex==null?"":sex;
        }

        public String getAccountType() {
            return accountType==null?"":accountType;
        }

        /**
         * applyContent, postContent and quoteApplyContent are guarded only on read: their setters
         * keep null, so the field may be null while the getter returns "". Example:
         * setApplyContent(null) followed by getApplyContent() gives "".
         */
        public String getApplyContent() {
            return applyContent == null?"":applyContent;
        }

        /**
         * Unlike the guarded getters, this one returns null when the field was never set or was
         * set to null, as do the getters for applyId, applyNickName, postTitle, postsHeadImage,
         * postsNickName, quoteApplyId and quoteNickName.
         */
        public String getApplyHeadImage() {
            return applyHeadImage;
        }

        public String getApplyId() {
            return applyId;
        }

        public String getApplyNickName() {
            return applyNickName;
        }

        public long getCreateDate() {
            return createDate;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getForumUserId() {
            return forumUserId;
        }

        public String getJobFunctionName() {
            return jobFunctionName==null?"":jobFunctionName;
        }

        public String getJobLocationName() {
            return jobLocationName==null?"":jobLocationName;
        }

        public String getMemName() {
            return memName == null?"":memName;
        }

        public String getPostContent() {
            return postContent == null?"":postContent;
        }

        public String getPostTitle() {
            return postTitle;
        }

        public String getPostsHeadImage() {
            return postsHeadImage;
        }

        public int getPostsId() {
            return postsId;
        }

        public String getPostsNickName() {
            return postsNickName;
        }

        public String getQuoteApplyContent() {
            return quoteApplyContent == null?"":quoteApplyContent;
        }

        public String getQuoteApplyId() {
            return quoteApplyId;
        }

        public String getQuoteNickName() {
            return quoteNickName;
        }

        public String getSex() {
            return sex==null?"":sex;
        }

        public int getType() {
            return type;
        }

        /**
         * 0 when never set, since userId is a primitive int.
         */
        public int getUserId() {
            return userId;
        }

        /**
         * Keeps null as given; only getApplyContent turns it into an empty string.
         */
        public void setApplyContent(String applyContent) {
            this.applyContent = applyContent;
        }

        public void setApplyHeadImage(String applyHeadImage) {
            this.applyHeadImage = applyHeadImage;
        }

        public void setApplyId(String applyId) {
            this.applyId = applyId;
        }

        public void setApplyNickName(String applyNickName) {
            this.applyNickName = applyNickName;
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setForumUserId(int forumUserId) {
            this.forumUserId = forumUserId;
        }

        /**
         * Keeps null; getPostContent supplies the empty-string fallback on read.
         */
        public void setPostContent(String postContent) {
            this.postContent = postContent;
        }

        public void setPostTitle(String postTitle) {
            this.postTitle = postTitle;
        }

        public void setPostsHeadImage(String postsHeadImage) {
            this.postsHeadImage = postsHeadImage;
        }

        public void setPostsId(int postsId) {
            this.postsId = postsId;
        }

        public void setPostsNickName(String postsNickName) {
            this.postsNickName = postsNickName;
        }

        /**
         * Like setApplyContent, stores null unchanged; getQuoteApplyContent returns "" in that
         * case.
         */
        public void setQuoteApplyContent(String quoteApplyContent) {
            this.quoteApplyContent = quoteApplyContent;
        }

        public void setQuoteApplyId(String quoteApplyId) {
            this.quoteApplyId = quoteApplyId;
        }

        public void setQuoteNickName(String quoteNickName) {
            this.quoteNickName = quoteNickName;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Stored as given; a negative or zero id is not rejected.
         */
        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
}
