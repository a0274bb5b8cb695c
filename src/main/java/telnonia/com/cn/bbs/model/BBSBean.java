/*
 * Models a paged list of DataBean entries with a code, msg and totalPage, each exposed through
 * plain accessors. Each DataBean carries post fields such as postsId, postTitle and postContent,
 * counters for comments, favorites and praises, author fields, yes/no markers typed partly as int
 * and partly as String, and nested lists of AttachmentsBean and ReplysBean elements. DataBean also
 * nests FavoritesBean and PraisesBean, each holding a headImage, nickName and userId. Six string
 * fields turn null into an empty string on both write and read; every other field is stored and
 * returned unchanged.
 */
package telnonia.com.cn.bbs.model;

import java.util.List;

public class BBSBean {

    private String code;
    private String msg;
    /**
     * Page count for the outer list; each DataBean has its own totalPage, and nothing here keeps
     * the two in step.
     */
    private int totalPage;
    /**
     * Null until setData runs; the list passed in is kept by reference, not copied.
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

    public static class DataBean {

        private String accountType;
        /**
         * code, msg and totalPage reuse the outer class's field names but are separate values held
         * on each entry.
         */
        private String code;
        private int commentCount;
        private long createTime;
        private int favoriteCount;
        private int forumUserId;
        private String headImage;
        private String id;
        /**
         * isBest, isContainsAttach, isFavorite, isHot, isPraise and isTop are ints that default to
         * 0, while isDelete, isVote, isRecommend, isShield and isLock are Strings that default to
         * null. The two groups must therefore be tested differently, with == on the ints and
         * equals on the Strings.
         */
        private int isBest;
        private int isContainsAttach;
        private String isDelete;
        private int isFavorite;
        private int isHot;
        private int isPraise;
        private int isTop;

        private String jobFunctionName;
        private String jobLocationName;
        /**
         * Both createTime and lastUpdateDate are longs that default to 0 when never set.
         */
        private long lastUpdateDate;
        private String locationCity;
        private String locationName;
        private String memName;
        private String msg;
        private String nickName;
        private String other;
        /**
         * posId is a plain int, 0 if unset, while posName is one of the six fields mapped to "" on
         * null.
         */
        private int posId;
        private String posName;
        private String postContent;
        private String postTag;
        private String postTitle;
        private int postsId;
        private String postsIntegral;
        private String postsStatus;
        private String postsType;
        private int praiseCount;

        private String sex;
        private String topPicId;
        private int totalPage;
        /**
         * attachments and replys each have a getter and setter, stay null until set, and are held
         * by reference.
         */
        private List<AttachmentsBean> attachments;
        private List<FavoritesBean> favorites;
        private List<PraisesBean> praises;
        private List<ReplysBean> replys;

        /**
         * These four markers are Strings, unlike the int markers above, and their accessors leave
         * null as it is.
         */
        private String isVote;
        private String isRecommend;
        private String isShield;
        private String isLock;

        /**
         * This setter and the five that follow store "" for null. The matching getters repeat the
         * check, so these six fields never read as null, even on an instance where the setter was
         * never called.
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

        public void setPosName(String posName) {
            this.posName = posName==null?"":posName;
        }

        public void setSex(String sex) {
            this.sex = sex==null?"":sex;
        }

        /**
         * Repeats the setter's null check, so a DataBean built without calling setAccountType
         * still returns "" here.
         */
        public String getAccountType() {
            return accountType==null?"":accountType;
        }

        /**
         * Returns the stored list itself, or null if setAttachments was never called, so code that
         * iterates over it needs a null check.
         */
        public List<AttachmentsBean> getAttachments() {
            return attachments;
        }

        public String getCode() {
            return code;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getFavoriteCount() {
            return favoriteCount;
        }

        public int getForumUserId() {
            return forumUserId;
        }

        public String getHeadImage() {
            return headImage;
        }

        public String getId() {
            return id;
        }

        public int getIsBest() {
            return isBest;
        }

        public int getIsContainsAttach() {
            return isContainsAttach;
        }

        /**
         * isDelete is a String, so its unset value is null rather than the 0 returned by getIsBest
         * or getIsContainsAttach.
         */
        public String getIsDelete() {
            return isDelete;
        }

        public int getIsFavorite() {
            return isFavorite;
        }

        public int getIsHot() {
            return isHot;
        }

        public String getIsLock() {
            return isLock;
        }

        public int getIsPraise() {
            return isPraise;
        }

        public String getIsRecommend() {
            return isRecommend;
        }

        public String getIsShield() {
            return isShield;
        }

        public int getIsTop() {
            return isTop;
        }

        public String getIsVote() {
            return isVote;
        }

        public String getJobFunctionName() {
            return jobFunctionName==null?"":jobFunctionName;
        }

        public String getJobLocationName() {
            return jobLocationName==null?"":jobLocationName;
        }

        public long getLastUpdateDate() {
            return lastUpdateDate;
        }

        public String getLocationCity() {
            return locationCity;
        }

        public String getLocationName() {
            return locationName;
        }

        public String getMemName() {
            return memName==null?"":memName;
        }

        public String getMsg() {
            return msg;
        }

        public String getNickName() {
            return nickName;
        }

        public String getOther() {
            return other;
        }

        public int getPosId() {
            return posId;
        }

        /**
         * Maps null to "" like getAccountType.
         */
        public String getPosName() {
            return posName == null?"":posName;
        }

        /**
         * Returns null when unset, unlike the same-named getter in BBSAboutMeBean.DataBean, which
         * returns "".
         */
        public String getPostContent() {
            return postContent;
        }

        public String getPostTag() {
            return postTag;
        }

        public String getPostTitle() {
            return postTitle;
        }

        public int getPostsId() {
            return postsId;
        }

        public String getPostsIntegral() {
            return postsIntegral;
        }

        public String getPostsStatus() {
            return postsStatus;
        }

        public String getPostsType() {
            return postsType;
        }

        public int getPraiseCount() {
            return praiseCount;
        }

        /**
         * Returns the stored reply list by reference; it is null until setReplys is called.
         */
        public List<ReplysBean> getReplys() {
            return replys;
        }

        public String getSex() {
            return sex==null?"":sex;
        }

        public String getTopPicId() {
            return topPicId;
        }

        /**
         * Per-entry totalPage, distinct from BBSBean.getTotalPage; 0 unless set.
         */
        public int getTotalPage() {
            return totalPage;
        }

        public void setAttachments(List<AttachmentsBean> attachments) {
            this.attachments = attachments;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setFavoriteCount(int favoriteCount) {
            this.favoriteCount = favoriteCount;
        }


        public void setForumUserId(int forumUserId) {
            this.forumUserId = forumUserId;
        }

        public void setHeadImage(String headImage) {
            this.headImage = headImage;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsBest(int isBest) {
            this.isBest = isBest;
        }

        public void setIsContainsAttach(int isContainsAttach) {
            this.isContainsAttach = isContainsAttach;
        }

        /**
         * Stored as given, so null stays null and getIsDelete returns it unchanged.
         */
        public void setIsDelete(String isDelete) {
            this.isDelete = isDelete;
        }

        public void setIsFavorite(int isFavorite) {
            this.isFavorite = isFavorite;
        }

        public void setIsHot(int isHot) {
            this.isHot = isHot;
        }

        public void setIsLock(String isLock) {
            this.isLock = isLock;
        }

        public void setIsPraise(int isPraise) {
            this.isPraise = isPraise;
        }

        public void setIsRecommend(String isRecommend) {
            this.isRecommend = isRecommend;
        }

        public void setIsShield(String isShield) {
            this.isShield = isShield;
        }

        public void setIsTop(int isTop) {
            this.isTop = isTop;
        }

        public void setIsVote(String isVote) {
            this.isVote = isVote;
        }

        public void setLastUpdateDate(long lastUpdateDate) {
            this.lastUpdateDate = lastUpdateDate;
        }

        public void setLocationCity(String locationCity) {
            this.locationCity = locationCity;
        }

        public void setLocationName(String locationName) {
            this.locationName = locationName;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setOther(String other) {
            this.other = other;
        }

        public void setPosId(int posId) {
            this.posId = posId;
        }

        public void setPostContent(String postContent) {
            this.postContent = postContent;
        }

        public void setPostTag(String postTag) {
            this.postTag = postTag;
        }

        public void setPostTitle(String postTitle) {
            this.postTitle = postTitle;
        }

        public void setPostsId(int postsId) {
            this.postsId = postsId;
        }

        public void setPostsIntegral(String postsIntegral) {
            this.postsIntegral = postsIntegral;
        }

        public void setPostsStatus(String postsStatus) {
            this.postsStatus = postsStatus;
        }

        public void setPostsType(String postsType) {
            this.postsType = postsType;
        }

        public void setPraiseCount(int praiseCount) {
            this.praiseCount = praiseCount;
        }


        /**
         * Keeps the caller's list object, so later changes to that list show through getReplys.
         */
        public void setReplys(List<ReplysBean> replys) {
            this.replys = replys;
        }


        public void setTopPicId(String topPicId) {
            this.topPicId = topPicId;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        /**
         * Holds a headImage, nickName and userId with plain accessors; the strings are null and
         * userId is 0 until set.
         */
        public static class FavoritesBean {

            private String headImage;
            private String nickName;

            private int userId;

            public String getHeadImage() {
                return headImage;
            }


            public String getNickName() {
                return nickName;
            }

            public int getUserId() {
                return userId;
            }

            public void setHeadImage(String headImage) {
                this.headImage = headImage;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }
        }

        /**
         * Has the same three fields as FavoritesBean but is a separate type, so a list of one
         * cannot be assigned where the other is expected.
         */
        public static class PraisesBean {

            private String headImage;
            private String nickName;

            private int userId;

            public String getHeadImage() {
                return headImage;
            }

            public String getNickName() {
                return nickName;
            }

            public int getUserId() {
                return userId;
            }

            public void setHeadImage(String headImage) {
                this.headImage = headImage;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }
        }

    }
}
