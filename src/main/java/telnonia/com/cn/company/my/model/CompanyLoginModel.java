/*
 * Holds the reply to a company login as plain getters and setters: a top-level code, message and
 * page count wrap a DataBean with the account and member profile, which in turn holds a
 * ChatAccount with chat credentials. Nothing here calls out or validates anything; values come in
 * through the setters and go out through the getters. A few accessors replace null with an empty
 * string, so callers of those can skip null checks. Every other String getter can still return
 * null, and every int field reads 0 until it is set.
 */
package telnonia.com.cn.company.my.model;

public class CompanyLoginModel {
    /**
     * Kept as a String, so a status check must compare text, for example "1".equals(getCode()),
     * and not an int.
     */
    private String code;
    private DataBean data;
    private String msg;
    /**
     * Top-level page count, separate from anything inside DataBean; it stays 0 when never set.
     */
    private int    totalPage;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Returns "" rather than null, so callers can show or concatenate the message directly; setMsg
     * still stores null as given, and only this check hides it.
     */
    public String getMsg() {
        return null == msg ? "" : msg;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * Account and member profile of the logged-in company; its fields mirror the keys of the
     * response sample, including the nested chatAccount object.
     */
    public static class DataBean {
        /**
         * accId : 0
         * username : string
         * password : string
         * memLogo : string
         * memId : 0
         * memName : string
         * action : string
         * strAdmin : string
         * cancelFlag : 0
         * accName : string
         * chkCode : string
         * lastLoginIP : string
         * lastLoginDate : string
         * memberType : 0
         * accPassWord : string
         * dateNumber : 0
         * email : string
         * chatAccount : {"chatPassword":"string","chatName":"string"}
         * deptId : string
         * mobileNum
         * forumUserId
         */

        private int         accId;
        private String      username;
        private String      password;
        private String      memLogo;
        private int         memId;
        private String      memName;
        private String      action;
        private String      strAdmin;
        private int         cancelFlag;
        private String      accName;
        private String      chkCode;
        private String      lastLoginIP;
        private String      lastLoginDate;
        private int         memberType;
        private String      accPassWord;
        private int         dateNumber;
        private String      email;
        /**
         * Nested object held as a ChatAccount; it stays null when never set, so callers must check
         * it before calling its getters.
         */
        private ChatAccount chatAccount;
        private String      deptId;
        private String      mobileNum;
        /**
         * Only this field and mobileNum get null handling in DataBean; the other Strings are
         * returned exactly as stored.
         */
        private String      forumUserId;

        /**
         * Turns null into "" on the way in; getForumUserId repeats the check because the field is
         * still null if this setter was never called.
         */
        public void setForumUserId(String forumUserId) {
            this.forumUserId = null == forumUserId ? "" : forumUserId;
        }

        public int getAccId() {
            return accId;
        }

        public String getAccName() {
            return accName;
        }

        public String getAccPassWord() {
            return accPassWord;
        }

        public String getAction() {
            return action;
        }

        public int getCancelFlag() {
            return cancelFlag;
        }

        public ChatAccount getChatAccount() {
            return chatAccount;
        }

        public String getChkCode() {
            return chkCode;
        }

        public int getDateNumber() {
            return dateNumber;
        }

        public String getDeptId() {
            return deptId;
        }

        public String getEmail() {
            return email;
        }

        public String getForumUserId() {
            return null == forumUserId ? "" : forumUserId;
        }

        public String getLastLoginDate() {
            return lastLoginDate;
        }

        public String getLastLoginIP() {
            return lastLoginIP;
        }

        public int getMemId() {
            return memId;
        }

        public String getMemLogo() {
            return memLogo;
        }

        public String getMemName() {
            return memName;
        }

        public int getMemberType() {
            return memberType;
        }

        /**
         * Replaces null with "" only on read: setMobileNum stores null unchanged, so the raw field
         * may be null even though this getter never returns it.
         */
        public String getMobileNum() {
            return null == mobileNum ? "" : mobileNum;
        }

        public String getPassword() {
            return password;
        }

        public String getStrAdmin() {
            return strAdmin;
        }

        public String getUsername() {
            return username;
        }

        public void setAccId(int accId) {
            this.accId = accId;
        }

        public void setAccName(String accName) {
            this.accName = accName;
        }

        public void setAccPassWord(String accPassWord) {
            this.accPassWord = accPassWord;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setCancelFlag(int cancelFlag) {
            this.cancelFlag = cancelFlag;
        }

        public void setChatAccount(ChatAccount chatAccount) {
            this.chatAccount = chatAccount;
        }

        public void setChkCode(String chkCode) {
            this.chkCode = chkCode;
        }

        public void setDateNumber(int dateNumber) {
            this.dateNumber = dateNumber;
        }

        public void setDeptId(String deptId) {
            this.deptId = deptId;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setLastLoginDate(String lastLoginDate) {
            this.lastLoginDate = lastLoginDate;
        }

        public void setLastLoginIP(String lastLoginIP) {
            this.lastLoginIP = lastLoginIP;
        }

        public void setMemId(int memId) {
            this.memId = memId;
        }

        public void setMemLogo(String memLogo) {
            this.memLogo = memLogo;
        }

        public void setMemName(String memName) {
            this.memName = memName;
        }

        public void setMemberType(int memberType) {
            this.memberType = memberType;
        }

        public void setMobileNum(String mobileNum) {
            this.mobileNum = mobileNum;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setStrAdmin(String strAdmin) {
            this.strAdmin = strAdmin;
        }

        public void setUsername(String username) {
            this.username = username;
        }

    }

    /**
     * Chat login pair nested in DataBean; unlike DataBean, both fields are normalised on write and
     * on read, so neither getter ever returns null, even on a fresh instance.
     */
    public static class ChatAccount {
        private String chatName;
        private String chatPassword;

        public void setChatName(String chatName) {
            this.chatName = null == chatName ? "" : chatName;
        }

        public void setChatPassword(String chatPassword) {
            this.chatPassword = null == chatPassword ? "" : chatPassword;
        }

        public String getChatName() {
            return null == chatName ? "" : chatName;
        }

        public String getChatPassword() {
            return null == chatPassword ? "" : chatPassword;
        }
    }
}
