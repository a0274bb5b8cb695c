/*
 * Holds one record of message-delivery settings inside a code, msg, totalPage and data envelope: a
 * device token, a platform number and several int flags. Each member is a plain getter and setter
 * pair. Nothing is validated, and data is null until set.
 */
package telnonia.com.cn.company.resume.model;

public class CompanyMsgInfoModel {

    private DataBean data;
    private String code;
    private String msg;
    private int totalPage;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public static class DataBean {

        /**
         * Null until set; stored and returned as given.
         */
        private String deviceToken;
        /**
         * Typed Object, as is p12Flag, so callers must check the runtime type before using either
         * value.
         */
        private Object id;
        /**
         * The int flags from here on default to 0 when unset; their meanings are not defined in
         * this class.
         */
        private int isLogin;
        private int memId;
        private Object p12Flag;
        /**
         * An int code with no mapping to names here.
         */
        private int platForm;
        /**
         * Independent of systemMsgFlag; setting one never changes the other.
         */
        private int receiveMsgFlag;
        private int systemMsgFlag;

        public String getDeviceToken() {
            return deviceToken;
        }

        public void setDeviceToken(String deviceToken) {
            this.deviceToken = deviceToken;
        }

        public Object getId() {
            return id;
        }

        public void setId(Object id) {
            this.id = id;
        }

        public int getIsLogin() {
            return isLogin;
        }

        public void setIsLogin(int isLogin) {
            this.isLogin = isLogin;
        }

        public int getMemId() {
            return memId;
        }

        public void setMemId(int memId) {
            this.memId = memId;
        }

        public Object getP12Flag() {
            return p12Flag;
        }

        public void setP12Flag(Object p12Flag) {
            this.p12Flag = p12Flag;
        }

        public int getPlatForm() {
            return platForm;
        }

        public void setPlatForm(int platForm) {
            this.platForm = platForm;
        }

        public int getReceiveMsgFlag() {
            return receiveMsgFlag;
        }

        public void setReceiveMsgFlag(int receiveMsgFlag) {
            this.receiveMsgFlag = receiveMsgFlag;
        }

        public int getSystemMsgFlag() {
            return systemMsgFlag;
        }

        public void setSystemMsgFlag(int systemMsgFlag) {
            this.systemMsgFlag = systemMsgFlag;
        }
    }
}
