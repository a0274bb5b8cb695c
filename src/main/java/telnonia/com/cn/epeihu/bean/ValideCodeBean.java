/*
 * Holds the reply that VerifySignUpDao.getCode parses with Gson; Data carries a single ValideCode
 * string.
 */
package telnonia.com.cn.epeihu.bean;

public class ValideCodeBean {

    private String Cmd;
    private String Code;
    private DataBean Data;
    private String Msg;
    private String Time;

    public String getCmd() {
        return Cmd;
    }

    public void setCmd(String Cmd) {
        this.Cmd = Cmd;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String Time) {
        this.Time = Time;
    }

    public static class DataBean {

        /**
         * Read from the key ValideCode inside Data, so a reply {"Data":{"ValideCode":"1234"}}
         * gives getData().getValideCode() equal to "1234" while Code, Msg and Cmd stay null.
         */
        private String ValideCode;

        public String getValideCode() {
            return ValideCode;
        }

        public void setValideCode(String ValideCode) {
            this.ValideCode = ValideCode;
        }
    }
}
