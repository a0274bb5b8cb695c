/*
 * Models a response with a result code, a message, a page count and one Data payload. Data in turn
 * groups a ChatAccount, a MemInfo and a MemPos. Values enter through the setters and leave through
 * the getters; no method does other work, and instances share no state. Almost every String setter
 * turns null into "" and the matching getter checks again, so text reads back non-null. Object
 * references are the exception: getData and the Data getters return whatever was stored, null
 * included.
 */
package telnonia.com.cn.im.domain;

public class ChatPostDetailEnity {
    /**
     * Stays null until setData is called, because nothing here creates a default Data.
     */
    private Data data;
    private String code = "";
    private String msg = "";
    /**
     * Zero until set. It is stored as given with no range check, so a negative count passes
     * through unchanged.
     */
    private int totalPage = 0;

    /**
     * Null becomes "" before it is stored, so calling setCode(null) and then getCode() yields ""
     * rather than null.
     */
    public void setCode(String code) {
        if (code == null) {
            code = "";
        }
        this.code = code;
    }

    public String getCode() {
        // This second null check covers a field written without passing through setCode, so the
        // getter alone guarantees a non-null result.
        return this.code == null ? "" : this.code;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * May return null, so callers must check it before calling getChatAccount, getMemInfo or
     * getMemPos on the result.
     */
    public Data getData() {
        return this.data;
    }

    public void setMsg(String msg) {
        if (msg == null) {
            msg = "";
        }
        this.msg = msg;
    }

    public String getMsg() {
        return this.msg == null ? "" : this.msg;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getTotalPage() {
        return this.totalPage;
    }

    /**
     * Groups the three parts of the payload. Each slot is independent and may be null, since
     * neither the field defaults nor the setters replace null here.
     */
    public static class Data {
        private ChatAccount chatAccount;
        private MemInfo memInfo;
        private MemPos memPos;

        public void setChatAccount(ChatAccount chatAccount) {
            this.chatAccount = chatAccount;
        }

        public ChatAccount getChatAccount() {
            return this.chatAccount;
        }

        public void setMemInfo(MemInfo memInfo) {
            this.memInfo = memInfo;
        }

        public MemInfo getMemInfo() {
            return this.memInfo;
        }

        public void setMemPos(MemPos memPos) {
            this.memPos = memPos;
        }

        public MemPos getMemPos() {
            return this.memPos;
        }
    }

    /**
     * A separate type from ChatResumeEnity.ChatAccount despite the same name and shape, so one
     * cannot be passed where the other is expected.
     */
    public static class ChatAccount {
        private String chatName = "";

        public void setChatName(String chatName) {
            if (chatName == null) {
                chatName = "";
            }
            this.chatName = chatName;
        }

        public String getChatName() {
            return this.chatName == null ? "" : this.chatName;
        }
    }

    /**
     * Every field starts as "" and uses the same null-to-empty setter and getter pair, so each
     * getter in this class returns a non-null String.
     */
    public static class MemPos {
        private String contactPerson = "";
        private String memName = "";
        private String imNum = "";
        private String reqDegreeName = "";
        private String reqWorkyearName = "";
        /**
         * posState, salaryName and updateDate are kept as plain text; nothing here parses,
         * validates or formats them.
         */
        private String posState = "";
        private String salaryName = "";
        private String phoneNumber = "";
        private String logoFileName = "";
        private String jobLocationName = "";
        private String updateDate = "";
        private String posName = "";

        public void setContactPerson(String contactPerson) {
            if (contactPerson == null) {
                contactPerson = "";
            }
            this.contactPerson = contactPerson;
        }

        public String getContactPerson() {
            return this.contactPerson == null ? "" : this.contactPerson;
        }

        public void setMemName(String memName) {
            if (memName == null) {
                memName = "";
            }
            this.memName = memName;
        }

        public String getMemName() {
            return this.memName == null ? "" : this.memName;
        }

        public void setImNum(String imNum) {
            if (imNum == null) {
                imNum = "";
            }
            this.imNum = imNum;
        }

        public String getImNum() {
            return this.imNum == null ? "" : this.imNum;
        }

        public void setReqDegreeName(String reqDegreeName) {
            if (reqDegreeName == null) {
                reqDegreeName = "";
            }
            this.reqDegreeName = reqDegreeName;
        }

        public String getReqDegreeName() {
            return this.reqDegreeName == null ? "" : this.reqDegreeName;
        }

        public void setReqWorkyearName(String reqWorkyearName) {
            if (reqWorkyearName == null) {
                reqWorkyearName = "";
            }
            this.reqWorkyearName = reqWorkyearName;
        }

        public String getReqWorkyearName() {
            return this.reqWorkyearName == null ? "" : this.reqWorkyearName;
        }

        public void setPosState(String posState) {
            if (posState == null) {
                posState = "";
            }
            this.posState = posState;
        }

        public String getPosState() {
            return this.posState == null ? "" : this.posState;
        }

        public void setSalaryName(String salaryName) {
            if (salaryName == null) {
                salaryName = "";
            }
            this.salaryName = salaryName;
        }

        public String getSalaryName() {
            return this.salaryName == null ? "" : this.salaryName;
        }

        public void setPhoneNumber(String phoneNumber) {
            if (phoneNumber == null) {
                phoneNumber = "";
            }
            this.phoneNumber = phoneNumber;
        }

        public String getPhoneNumber() {
            return this.phoneNumber == null ? "" : this.phoneNumber;
        }

        public void setLogoFileName(String logoFileName) {
            if (logoFileName == null) {
                logoFileName = "";
            }
            this.logoFileName = logoFileName;
        }

        public String getLogoFileName() {
            return this.logoFileName == null ? "" : this.logoFileName;
        }

        public void setJobLocationName(String jobLocationName) {
            if (jobLocationName == null) {
                jobLocationName = "";
            }
            this.jobLocationName = jobLocationName;
        }

        public String getJobLocationName() {
            return this.jobLocationName == null ? "" : this.jobLocationName;
        }

        public void setUpdateDate(String updateDate) {
            if (updateDate == null) {
                updateDate = "";
            }
            this.updateDate = updateDate;
        }

        public String getUpdateDate() {
            return this.updateDate == null ? "" : this.updateDate;
        }

        public void setPosName(String posName) {
            if (posName == null) {
                posName = "";
            }
            this.posName = posName;
        }

        public String getPosName() {
            return this.posName == null ? "" : this.posName;
        }
    }

    /**
     * Shares five field names with MemPos, but no common type links the two classes, so values
     * move between them only field by field.
     */
    public static class MemInfo {
        private String contactPerson = "";
        private String memName = "";
        private String imNum = "";
        private String phoneNumber = "";
        private String logoFileName = "";
        /**
         * Unlike the other fields, mobileNum has no initializer and so starts as null rather than
         * "".
         */
        private String mobileNum;

        public void setContactPerson(String contactPerson) {
            if (contactPerson == null) {
                contactPerson = "";
            }
            this.contactPerson = contactPerson;
        }

        public String getContactPerson() {
            return this.contactPerson == null ? "" : this.contactPerson;
        }

        public void setMemName(String memName) {
            if (memName == null) {
                memName = "";
            }
            this.memName = memName;
        }

        public String getMemName() {
            return this.memName == null ? "" : this.memName;
        }

        public void setImNum(String imNum) {
            if (imNum == null) {
                imNum = "";
            }
            this.imNum = imNum;
        }

        public String getImNum() {
            return this.imNum == null ? "" : this.imNum;
        }

        public void setPhoneNumber(String phoneNumber) {
            if (phoneNumber == null) {
                phoneNumber = "";
            }
            this.phoneNumber = phoneNumber;
        }

        public String getPhoneNumber() {
            return this.phoneNumber == null ? "" : this.phoneNumber;
        }

        public void setLogoFileName(String logoFileName) {
            if (logoFileName == null) {
                logoFileName = "";
            }
            this.logoFileName = logoFileName;
        }

        public String getLogoFileName() {
            return this.logoFileName == null ? "" : this.logoFileName;
        }

        public String getMobileNum() {
            // Still maps null to "", so callers never see the null default that the field starts
            // with.
            return this.mobileNum == null ? "" : this.mobileNum;
        }

        /**
         * Unlike the other setters here, this one stores null as given; only the getter above
         * hides it.
         */
        public void setMobileNum(String mobileNum) {
            this.mobileNum = mobileNum;
        }
    }
}
