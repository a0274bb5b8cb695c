/*
 * Models a second response envelope with the same code, msg, data and totalPage shape as
 * CompanyInfoModel, where the DataBean payload carries account and usage figures for one member.
 * Each field is reached through a plain getter and setter pair that stores and returns the value
 * unchanged, with no null-to-empty conversion anywhere. As a result, String getters can return
 * null and unset numbers read as 0.
 */
package telnonia.com.cn.company.my.model;

/**
 * Instances start with null code, msg and data and a totalPage of 0; nothing here checks that code
 * or totalPage agree with data.
 */
public class CompanyLinkMenModel {

    private String code;
    private String msg;
    private DataBean data;
    private int totalPage;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns null until setData is called, so code reading memID or the counters must check it
     * first.
     */
    public DataBean getData() {
        return data;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * Static nested class, so it can be created on its own without an outer CompanyLinkMenModel.
     * Unlike CompanyInfoModel's DataBean, none of its getters replace null, so memName, signDate,
     * inputDate, saler, salerTel, salerEmail and lastLoginIP come back as null when unset.
     */
    public static class DataBean {

        /**
         * Spelled memID with a capital D, while CompanyInfoModel's payload uses memId; code moving
         * values between the two must use getMemID and setMemID here.
         */
        private int memID;
        private String memName;
        /**
         * signDate and inputDate are Strings while beginValidDate, endValidDate and lastLoginDate
         * are longs, so dates in this payload come in two forms, and this class does not convert
         * between them.
         */
        private String signDate;
        private long beginValidDate;
        private long endValidDate;
        private String inputDate;
        private String saler;
        private String salerTel;
        private String salerEmail;
        private int hitCounter;
        private long lastLoginDate;
        private String lastLoginIP;
        /**
         * postingNum, maxPosNum and totalPostingNum are independent ints; no method here compares
         * them or keeps one within another.
         */
        private int postingNum;
        private int maxPosNum;
        private int receiveResume;
        private int storeResume;
        private int usesDays;
        private int totalPostingNum;
        private int viewedResume;
        private int memberType;
        private int maxResumeNum;
        private int memberSearcherNumber;
        private int viewingResume;
        private int totalViewingNum;
        /**
         * Plain int stored as given; this class does not derive it from beginValidDate or
         * endValidDate.
         */
        private int daysBetween;
        private int inviteResume;

        public int getMemID() {
            return memID;
        }

        public String getMemName() {
            return memName;
        }

        public String getSignDate() {
            return signDate;
        }

        public long getBeginValidDate() {
            return beginValidDate;
        }

        public long getEndValidDate() {
            return endValidDate;
        }

        public String getInputDate() {
            return inputDate;
        }

        public String getSaler() {
            return saler;
        }

        public String getSalerTel() {
            return salerTel;
        }

        public String getSalerEmail() {
            return salerEmail;
        }

        public int getHitCounter() {
            return hitCounter;
        }

        public long getLastLoginDate() {
            return lastLoginDate;
        }

        public String getLastLoginIP() {
            return lastLoginIP;
        }

        public int getPostingNum() {
            return postingNum;
        }

        public int getMaxPosNum() {
            return maxPosNum;
        }

        public int getReceiveResume() {
            return receiveResume;
        }

        public int getStoreResume() {
            return storeResume;
        }

        public int getUsesDays() {
            return usesDays;
        }

        public int getTotalPostingNum() {
            return totalPostingNum;
        }

        public int getViewedResume() {
            return viewedResume;
        }

        public int getMemberType() {
            return memberType;
        }

        public int getMaxResumeNum() {
            return maxResumeNum;
        }

        public int getMemberSearcherNumber() {
            return memberSearcherNumber;
        }

        public int getViewingResume() {
            return viewingResume;
        }

        public int getTotalViewingNum() {
            return totalViewingNum;
        }

        public int getDaysBetween() {
            return daysBetween;
        }

        public int getInviteResume() {
            return inviteResume;
        }

        public void setMemID(int memID) {
            this.memID = memID;
        }

        public void setMemName(String memName) {
            this.memName = memName;
        }

        public void setSignDate(String signDate) {
            this.signDate = signDate;
        }

        public void setBeginValidDate(long beginValidDate) {
            this.beginValidDate = beginValidDate;
        }

        public void setEndValidDate(long endValidDate) {
            this.endValidDate = endValidDate;
        }

        public void setInputDate(String inputDate) {
            this.inputDate = inputDate;
        }

        public void setSaler(String saler) {
            this.saler = saler;
        }

        public void setSalerTel(String salerTel) {
            this.salerTel = salerTel;
        }

        public void setSalerEmail(String salerEmail) {
            this.salerEmail = salerEmail;
        }

        public void setHitCounter(int hitCounter) {
            this.hitCounter = hitCounter;
        }

        public void setLastLoginDate(long lastLoginDate) {
            this.lastLoginDate = lastLoginDate;
        }

        public void setLastLoginIP(String lastLoginIP) {
            this.lastLoginIP = lastLoginIP;
        }

        public void setPostingNum(int postingNum) {
            this.postingNum = postingNum;
        }

        public void setMaxPosNum(int maxPosNum) {
            this.maxPosNum = maxPosNum;
        }

        public void setReceiveResume(int receiveResume) {
            this.receiveResume = receiveResume;
        }

        public void setStoreResume(int storeResume) {
            this.storeResume = storeResume;
        }

        public void setUsesDays(int usesDays) {
            this.usesDays = usesDays;
        }

        public void setTotalPostingNum(int totalPostingNum) {
            this.totalPostingNum = totalPostingNum;
        }

        public void setViewedResume(int viewedResume) {
            this.viewedResume = viewedResume;
        }

        public void setMemberType(int memberType) {
            this.memberType = memberType;
        }

        public void setMaxResumeNum(int maxResumeNum) {
            this.maxResumeNum = maxResumeNum;
        }

        public void setMemberSearcherNumber(int memberSearcherNumber) {
            this.memberSearcherNumber = memberSearcherNumber;
        }

        public void setViewingResume(int viewingResume) {
            this.viewingResume = viewingResume;
        }

        public void setTotalViewingNum(int totalViewingNum) {
            this.totalViewingNum = totalViewingNum;
        }

        public void setDaysBetween(int daysBetween) {
            this.daysBetween = daysBetween;
        }

        public void setInviteResume(int inviteResume) {
            this.inviteResume = inviteResume;
        }
    }
}
