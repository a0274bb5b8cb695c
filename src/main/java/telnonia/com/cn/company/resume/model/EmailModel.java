/*
 * Holds mail addresses inside a code, msg, totalPage and data envelope. Data carries one memEmail
 * string plus a list of entries, each with two address strings, two int ids and a position name.
 * All members are plain getters and setters with no checks.
 */
package telnonia.com.cn.company.resume.model;

import java.util.List;

public class EmailModel {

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
         * Separate from each entry's MemEmail; nothing here keeps them equal.
         */
        private String memEmail;
        /**
         * Null until set; the getter returns the stored list itself, not a copy.
         */
        private List<EmailListMapBean> emailListMap;

        public String getMemEmail() {
            return memEmail;
        }

        public void setMemEmail(String memEmail) {
            this.memEmail = memEmail;
        }

        public List<EmailListMapBean> getEmailListMap() {
            return emailListMap;
        }

        public void setEmailListMap(List<EmailListMapBean> emailListMap) {
            this.emailListMap = emailListMap;
        }

        public static class EmailListMapBean {

            /**
             * Fields start with capitals while the methods follow JavaBeans naming, so property
             * names derived from the methods are email, memEmail, myUserId and resID, whereas
             * field-based tools see Email, MemEmail, MyUserId and ResID; posName is the same in
             * both.
             */
            private String Email;
            private String MemEmail;
            private int MyUserId;
            /**
             * The int ids read 0 when unset.
             */
            private int ResID;
            private String posName;

            public String getEmail() {
                return Email;
            }

            public void setEmail(String Email) {
                this.Email = Email;
            }

            public String getMemEmail() {
                return MemEmail;
            }

            public void setMemEmail(String MemEmail) {
                this.MemEmail = MemEmail;
            }

            public int getMyUserId() {
                return MyUserId;
            }

            public void setMyUserId(int MyUserId) {
                this.MyUserId = MyUserId;
            }

            public int getResID() {
                return ResID;
            }

            public void setResID(int ResID) {
                this.ResID = ResID;
            }

            public String getPosName() {
                return posName;
            }

            public void setPosName(String posName) {
                this.posName = posName;
            }
        }
    }
}
