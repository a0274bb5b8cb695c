/*
 * Holds the parsed reply of the nursing sign-up requests in VerifySignUpDao, which fill it with
 * Gson from the response JSON. Gson matches JSON keys to field names exactly, so the capitalised
 * names such as Cmd and Data must stay as the reply spells them; a renamed field is simply left
 * null. The outer class is the five-field envelope shared with the other reply beans, and DataBean
 * with its three nested item classes carries the record itself. Any key missing from the JSON
 * leaves its field null, including the lists.
 */
package telnonia.com.cn.epeihu.bean;

import java.util.List;

public class NursingSignUpBean {

    /**
     * Envelope fields are all Strings; a JSON number in Code or Time is read by Gson as its text,
     * so 200 arrives as "200".
     */
    private String Cmd;
    private String Code;
    /**
     * Null when the reply has no Data key or holds JSON null there, so callers must check it
     * before reading any nested field.
     */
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
     * The sign-up record; each String field takes the JSON value's text, and each nested class
     * maps only its own JSON object, so the several State fields are independent of one another.
     */
    public static class DataBean {

        private String PhotoPth2;
        private String State;
        private String Sex;
        private String Name;
        private String WorkAge;
        private String ProvinceId;
        /**
         * NurseType and ApplyType are declared Object, so Gson fills them with whatever the JSON
         * holds: a String for text, a Double for any number (3 arrives as 3.0), a map for an
         * object, a list for an array, or null; callers must test the type before casting.
         */
        private Object NurseType;
        private String Introdution;
        private Object ApplyType;
        private String PhotoPth;
        private String CityId;
        private String Address;
        private String ApplyId;
        /**
         * The three lists stay null, not empty, when their keys are absent, and keep the order of
         * the JSON arrays.
         */
        private List<TagListBean> TagList;
        private List<SkillListBean> SkillList;
        /**
         * AuthList holds PhotoBean items; that declared element type is what Gson uses to read
         * each array entry.
         */
        private List<PhotoBean> AuthList;


        public String getPhotoPth2() {
            return PhotoPth2;
        }

        public void setPhotoPth2(String PhotoPth2) {
            this.PhotoPth2 = PhotoPth2;
        }

        public String getState() {
            return State;
        }

        public void setState(String State) {
            this.State = State;
        }

        public String getSex() {
            return Sex;
        }

        public void setSex(String Sex) {
            this.Sex = Sex;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getWorkAge() {
            return WorkAge;
        }

        public void setWorkAge(String WorkAge) {
            this.WorkAge = WorkAge;
        }

        public String getProvinceId() {
            return ProvinceId;
        }

        public void setProvinceId(String ProvinceId) {
            this.ProvinceId = ProvinceId;
        }

        public Object getNurseType() {
            return NurseType;
        }

        public void setNurseType(Object NurseType) {
            this.NurseType = NurseType;
        }

        public String getIntrodution() {
            return Introdution;
        }

        public void setIntrodution(String Introdution) {
            this.Introdution = Introdution;
        }

        public Object getApplyType() {
            return ApplyType;
        }

        public void setApplyType(Object ApplyType) {
            this.ApplyType = ApplyType;
        }

        public String getPhotoPth() {
            return PhotoPth;
        }

        public void setPhotoPth(String PhotoPth) {
            this.PhotoPth = PhotoPth;
        }

        public String getCityId() {
            return CityId;
        }

        public void setCityId(String CityId) {
            this.CityId = CityId;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public String getApplyId() {
            return ApplyId;
        }

        public void setApplyId(String ApplyId) {
            this.ApplyId = ApplyId;
        }

        public List<TagListBean> getTagList() {
            return TagList;
        }

        public void setTagList(List<TagListBean> TagList) {
            this.TagList = TagList;
        }

        public List<SkillListBean> getSkillList() {
            return SkillList;
        }

        public void setSkillList(List<SkillListBean> SkillList) {
            this.SkillList = SkillList;
        }

        public List<PhotoBean> getAuthList() {
            return AuthList;
        }

        public void setAuthList(List<PhotoBean> AuthList) {
            this.AuthList = AuthList;
        }

        /**
         * One entry of AuthList, a pair of strings read from the keys AuthUrl and AuthName.
         */
        public static class PhotoBean {

            private String AuthUrl;
            private String AuthName;

            public String getAuthUrl() {
                return AuthUrl;
            }

            public void setAuthUrl(String AuthUrl) {
                this.AuthUrl = AuthUrl;
            }

            public String getAuthName() {
                return AuthName;
            }

            public void setAuthName(String AuthName) {
                this.AuthName = AuthName;
            }
        }


        /**
         * One entry of SkillList; NurseId is an Object and follows the same Gson typing as
         * NurseType.
         */
        public static class SkillListBean {

            private Object NurseId;
            private String SkillId;
            private String SkillName;
            /**
             * Read per skill item, separate from DataBean's own State and from TagListBean's
             * State.
             */
            private String State;
            private String Introduce;

            public Object getNurseId() {
                return NurseId;
            }

            public void setNurseId(Object NurseId) {
                this.NurseId = NurseId;
            }

            public String getSkillId() {
                return SkillId;
            }

            public void setSkillId(String SkillId) {
                this.SkillId = SkillId;
            }

            public String getSkillName() {
                return SkillName;
            }

            public void setSkillName(String SkillName) {
                this.SkillName = SkillName;
            }

            public String getState() {
                return State;
            }

            public void setState(String State) {
                this.State = State;
            }

            public String getIntroduce() {
                return Introduce;
            }

            public void setIntroduce(String Introduce) {
                this.Introduce = Introduce;
            }
        }

        /**
         * One entry of TagList, read from the keys TagId, TagName and State of each array element.
         */
        public static class TagListBean {

            private String TagId;
            private String TagName;
            private String State;

            public String getTagId() {
                return TagId;
            }

            public void setTagId(String TagId) {
                this.TagId = TagId;
            }

            public String getTagName() {
                return TagName;
            }

            public void setTagName(String TagName) {
                this.TagName = TagName;
            }

            public String getState() {
                return State;
            }

            public void setState(String State) {
                this.State = State;
            }
        }
    }
}
