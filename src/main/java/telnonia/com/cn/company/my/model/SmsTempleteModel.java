/*
 * Holds an SMS-template list reply: code, message and totalPage wrap a list of DataBean rows, each
 * with an id, a memId, a template name, content and a flag. All accessors store and return values
 * unchanged, so any String or the list may be null.
 */
package telnonia.com.cn.company.my.model;

import java.util.List;

public class SmsTempleteModel {
    /**
     * code : 1
     * msg : string
     * data : [{"id":0,"memId":0,"tempName":"string","tempContent":"string","tempFlag":0}]
     * totalPage : 0
     */

    private String           code;
    private String           msg;
    private int              totalPage;
    /**
     * Null when never set and possibly empty otherwise; callers that iterate it must guard against
     * both.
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
        /**
         * id : 0
         * memId : 0
         * tempName : string
         * tempContent : string
         * tempFlag : 0
         */

        private int    id;
        private int    memId;
        private String tempName;
        private String tempContent;
        /**
         * Int flag kept as received; this class assigns no meaning to its values, and it reads 0
         * when the key is missing.
         */
        private int    tempFlag;

        public int getId() {
            return id;
        }

        public int getMemId() {
            return memId;
        }

        public String getTempContent() {
            return tempContent;
        }

        public int getTempFlag() {
            return tempFlag;
        }

        public String getTempName() {
            return tempName;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMemId(int memId) {
            this.memId = memId;
        }

        public void setTempContent(String tempContent) {
            this.tempContent = tempContent;
        }

        public void setTempFlag(int tempFlag) {
            this.tempFlag = tempFlag;
        }

        public void setTempName(String tempName) {
            this.tempName = tempName;
        }
    }
}
