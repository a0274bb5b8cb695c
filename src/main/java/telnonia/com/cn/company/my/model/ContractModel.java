/*
 * Holds a contract-summary reply: code, message and page count wrap one DataBean with int counts
 * such as totalPos and remainPos, three percent* strings and sales-contact fields. Fields are only
 * stored and returned, and no value is derived from another; remainPos, for instance, is never
 * computed from totalPos.
 */
package telnonia.com.cn.company.my.model;

public class ContractModel {
    /**
     * code : 1
     * msg : string
     * data : {"memId":0,"totalPos":0,"remainPos":0,"storeResume":0,"remainView":0,"remainDays":0,"percentPos":"string","percentView":"string","percentDays":"string","saler":"string","salerTel":"string","mobileNum":"string","salerEmail":"string"}
     * totalPage : 0
     */

    private String    code;
    /**
     * A single object rather than a list; null when the reply carries no data.
     */
    private DataBean data;
    private String    msg;
    private int       totalPage;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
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

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public static class DataBean {
        /**
         * memId : 0
         * totalPos : 0
         * remainPos : 0
         * storeResume : 0
         * remainView : 0
         * remainDays : 0
         * percentPos : string
         * percentView : string
         * percentDays : string
         * saler : string
         * salerTel : string
         * mobileNum : string
         * salerEmail : string
         */

        private int    memId;
        /**
         * Counts are ints that read 0 when absent, so a 0 here may mean either a real zero or a
         * missing key.
         */
        private int    totalPos;
        private int    remainPos;
        private int    storeResume;
        private int    remainView;
        private int    remainDays;
        /**
         * Percent values arrive as text and are never parsed here; any progress display must
         * convert them itself and handle null or non-numeric text.
         */
        private String percentPos;
        private String percentView;
        private String percentDays;
        private String saler;
        private String salerTel;
        private String mobileNum;
        private String salerEmail;

        /**
         * Stores "" for null; getMobileNum checks again because the field is still null until this
         * setter runs. It is the only null-safe String in this DataBean.
         */
        public void setMobileNum(String mobileNum) {
            this.mobileNum = null == mobileNum ? "" : mobileNum;
        }

        public int getMemId() {
            return memId;
        }

        public String getMobileNum() {
            return null == mobileNum ? "" : mobileNum;
        }

        public String getPercentDays() {
            return percentDays;
        }

        public String getPercentPos() {
            return percentPos;
        }

        public String getPercentView() {
            return percentView;
        }

        public int getRemainDays() {
            return remainDays;
        }

        public int getRemainPos() {
            return remainPos;
        }

        public int getRemainView() {
            return remainView;
        }

        public String getSaler() {
            return saler;
        }

        public String getSalerEmail() {
            return salerEmail;
        }

        public String getSalerTel() {
            return salerTel;
        }

        public int getStoreResume() {
            return storeResume;
        }

        public int getTotalPos() {
            return totalPos;
        }

        public void setMemId(int memId) {
            this.memId = memId;
        }

        public void setPercentDays(String percentDays) {
            this.percentDays = percentDays;
        }

        public void setPercentPos(String percentPos) {
            this.percentPos = percentPos;
        }

        public void setPercentView(String percentView) {
            this.percentView = percentView;
        }

        public void setRemainDays(int remainDays) {
            this.remainDays = remainDays;
        }

        public void setRemainPos(int remainPos) {
            this.remainPos = remainPos;
        }

        public void setRemainView(int remainView) {
            this.remainView = remainView;
        }

        public void setSaler(String saler) {
            this.saler = saler;
        }

        public void setSalerEmail(String salerEmail) {
            this.salerEmail = salerEmail;
        }

        public void setSalerTel(String salerTel) {
            this.salerTel = salerTel;
        }

        public void setStoreResume(int storeResume) {
            this.storeResume = storeResume;
        }

        public void setTotalPos(int totalPos) {
            this.totalPos = totalPos;
        }
    }
}
