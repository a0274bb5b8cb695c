/*
 * Holds one entry in a user ranking, with two sets of figures: the User fields for the person
 * listed, and the My fields for the viewing user's own rank, posts, replies, score, level and
 * picture. Each string defaults to "", and isOpen defaults to false. The class only stores values
 * and has no rule linking the two sets, so both can differ or both can stay empty. It does not
 * implement Serializable, so Java serialization cannot write it.
 */
package telnonia.com.cn.bean;

public class PopularPersonInf {
    private String UserId = "";
    /**
     * UserType is plain text, and no set of allowed types is checked here.
     */
    private String UserType="";
    private String ImgUrl = "";
    private String NickName = "";
    private String UserName = "";
    /**
     * Score, post and reply counts are strings. Parsing the "" default with Integer.parseInt
     * throws NumberFormatException, so a caller must handle the empty case.
     */
    private String UserScore = "";
    private String UserLevel = "";
    private String UserPost = "";
    private String UserReply = "";
    private String UserRank = "";
    /**
     * Level, LevelNum, UserLevel and MyLevel are four separate fields, and setting one never
     * changes the others.
     */
    private String Level = "";
    /**
     * The My fields describe the viewing user, not the person in this entry, so the same values
     * may appear in every entry of a list.
     */
    private String MyRank = "";
    private String MyPost = "";
    private String MyReply = "";
    private String MyScore = "";
    private String MyLevel = "";
    private String MyUrl = "";

    private String LevelNum = "";
    /**
     * A plain flag that starts false. Only setOpen changes it.
     */
    private boolean isOpen = false;

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }

    public String getLevel() {
        return Level;
    }

    public void setLevel(String level) {
        Level = level;
    }

    public String getLevelNum() {
        return LevelNum;
    }

    public void setLevelNum(String levelNum) {
        LevelNum = levelNum;
    }

    public String getUserId() {
        return UserId;
    }

    /**
     * The parameter has the same name as the field, so this. is needed; without it the parameter
     * would be assigned to itself and UserId would stay "".
     */
    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserScore() {
        return UserScore;
    }

    public void setUserScore(String userScore) {
        UserScore = userScore;
    }

    public String getUserLevel() {
        return UserLevel;
    }

    public void setUserLevel(String userLevel) {
        UserLevel = userLevel;
    }

    public String getUserPost() {
        return UserPost;
    }

    public void setUserPost(String userPost) {
        UserPost = userPost;
    }

    public String getUserReply() {
        return UserReply;
    }

    public void setUserReply(String userReply) {
        UserReply = userReply;
    }

    public String getUserRank() {
        return UserRank;
    }

    public void setUserRank(String userRank) {
        UserRank = userRank;
    }

    public String getMyRank() {
        return MyRank;
    }

    public void setMyRank(String myRank) {
        MyRank = myRank;
    }

    public String getMyPost() {
        return MyPost;
    }

    public void setMyPost(String myPost) {
        MyPost = myPost;
    }

    public String getMyReply() {
        return MyReply;
    }

    public void setMyReply(String myReply) {
        MyReply = myReply;
    }

    public String getMyScore() {
        return MyScore;
    }

    public void setMyScore(String myScore) {
        MyScore = myScore;
    }

    public String getMyLevel() {
        return MyLevel;
    }

    public void setMyLevel(String myLevel) {
        MyLevel = myLevel;
    }

    /**
     * Follows the JavaBeans naming for a boolean property named open: isOpen() to read it,
     * setOpen() to write it.
     */
    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public String getMyUrl() {
        return MyUrl;
    }

    /**
     * Stores the argument as is; a null argument replaces the "" default.
     */
    public void setMyUrl(String myUrl) {
        MyUrl = myUrl;
    }
}
