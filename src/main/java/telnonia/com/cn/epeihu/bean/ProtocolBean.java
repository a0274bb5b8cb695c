/*
 * Holds the reply that VerifySignUpDao.getTipsInfo parses with Gson: the same five-field envelope
 * as the other reply beans, with Data carrying a name, a content string and a URL.
 */
package telnonia.com.cn.epeihu.bean;

public class ProtocolBean {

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

    /**
     * Filled only from the keys Content, Name and Url inside Data; any of them absent stays null,
     * and Data itself is null when the reply has none.
     */
    public static class DataBean {

        private String Content;
        private String Name;
        private String Url;

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }
    }
}
