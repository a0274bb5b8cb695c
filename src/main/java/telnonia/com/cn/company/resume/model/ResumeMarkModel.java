/*
 * Mirrors a response that carries one resume record with its marking details and the list of
 * classification categories, wrapped with a status code, a message and a page count. Data moves
 * only through setters and getters. Whoever fills the object builds the tree (ResumeMarkModel,
 * then DataBean, then one MemResumeBean plus a list of ClassifyListBean), and readers walk back
 * down it. No method validates, copies or converts a value; each only stores or returns its field.
 */
package telnonia.com.cn.company.resume.model;

import java.util.List;

public class ResumeMarkModel {

    /**
     * Null until setData is called, so a reader going down to memResume or classifyList must check
     * this level first.
     */
    private DataBean data;
    /**
     * Kept as a String, so checking it against an expected status needs equals rather than ==.
     */
    private String code;
    private String msg;
    /**
     * Primitive, so it reads 0 when never set, and that cannot be told apart from an explicit
     * zero.
     */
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

    /**
     * Static nested class, so it can be created without an outer ResumeMarkModel.
     */
    public static class DataBean {

        private MemResumeBean memResume;
        /**
         * The setter keeps the caller's list reference, so later edits to that list show here. It
         * stays null until set.
         */
        private List<ClassifyListBean> classifyList;

        public MemResumeBean getMemResume() {
            return memResume;
        }

        public void setMemResume(MemResumeBean memResume) {
            this.memResume = memResume;
        }

        public List<ClassifyListBean> getClassifyList() {
            return classifyList;
        }

        public void setClassifyList(List<ClassifyListBean> classifyList) {
            this.classifyList = classifyList;
        }

        /**
         * Four fields (blacklist, email, memTime, perMemo) are typed Object and accept any value
         * the filler supplies. A reader must check the runtime type or cast before using them.
         */
        public static class MemResumeBean {

            /**
             * Like every int field in this class, it reads 0 when never set, so a 0 does not prove
             * the value was present.
             */
            private int age;
            private int applyNumber;
            private Object blacklist;
            /**
             * A String, while ClassifyListBean.id is an int, so matching a resume to its category
             * needs a conversion, for example parsing "3" to 3 before comparing.
             */
            private String classifyId;
            private String degreeMemo;
            private int direction;
            private Object email;
            /**
             * id, memId, resId, posId and myUserId are separate fields with no link kept between
             * them here, so one cannot stand in for another.
             */
            private int id;
            private int inviteFlag;
            private String location;
            private int memFlag;
            private int memId;
            private String memMemo;
            private String memReply;
            private Object memTime;
            private String mobileNum;
            private int myUserId;
            private int perFlag;
            private Object perMemo;
            private String perName;
            /**
             * perTime is a String while memTime is an Object, so code that shows both times has to
             * handle them differently.
             */
            private String perTime;
            private int posId;
            private String posName;
            private int posState;
            private String relationPhone;
            private int resId;
            private String schoolName;
            /**
             * Held as an int, while the filter lists key sex by String ids, so comparing them
             * needs String.valueOf or a parse.
             */
            private int sex;
            private String workYear;

            public int getAge() {
                return age;
            }

            public void setAge(int age) {
                this.age = age;
            }

            public int getApplyNumber() {
                return applyNumber;
            }

            public void setApplyNumber(int applyNumber) {
                this.applyNumber = applyNumber;
            }

            /**
             * Returns the stored Object as it is, and null if it was never set.
             */
            public Object getBlacklist() {
                return blacklist;
            }

            public void setBlacklist(Object blacklist) {
                this.blacklist = blacklist;
            }

            public String getClassifyId() {
                return classifyId;
            }

            public void setClassifyId(String classifyId) {
                this.classifyId = classifyId;
            }

            public String getDegreeMemo() {
                return degreeMemo;
            }

            public void setDegreeMemo(String degreeMemo) {
                this.degreeMemo = degreeMemo;
            }

            public int getDirection() {
                return direction;
            }

            public void setDirection(int direction) {
                this.direction = direction;
            }

            public Object getEmail() {
                return email;
            }

            public void setEmail(Object email) {
                this.email = email;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getInviteFlag() {
                return inviteFlag;
            }

            public void setInviteFlag(int inviteFlag) {
                this.inviteFlag = inviteFlag;
            }

            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public int getMemFlag() {
                return memFlag;
            }

            public void setMemFlag(int memFlag) {
                this.memFlag = memFlag;
            }

            public int getMemId() {
                return memId;
            }

            public void setMemId(int memId) {
                this.memId = memId;
            }

            public String getMemMemo() {
                return memMemo;
            }

            public void setMemMemo(String memMemo) {
                this.memMemo = memMemo;
            }

            public String getMemReply() {
                return memReply;
            }

            public void setMemReply(String memReply) {
                this.memReply = memReply;
            }

            public Object getMemTime() {
                return memTime;
            }

            public void setMemTime(Object memTime) {
                this.memTime = memTime;
            }

            public String getMobileNum() {
                return mobileNum;
            }

            public void setMobileNum(String mobileNum) {
                this.mobileNum = mobileNum;
            }

            public int getMyUserId() {
                return myUserId;
            }

            public void setMyUserId(int myUserId) {
                this.myUserId = myUserId;
            }

            public int getPerFlag() {
                return perFlag;
            }

            public void setPerFlag(int perFlag) {
                this.perFlag = perFlag;
            }

            public Object getPerMemo() {
                return perMemo;
            }

            public void setPerMemo(Object perMemo) {
                this.perMemo = perMemo;
            }

            public String getPerName() {
                return perName;
            }

            public void setPerName(String perName) {
                this.perName = perName;
            }

            public String getPerTime() {
                return perTime;
            }

            public void setPerTime(String perTime) {
                this.perTime = perTime;
            }

            public int getPosId() {
                return posId;
            }

            public void setPosId(int posId) {
                this.posId = posId;
            }

            public String getPosName() {
                return posName;
            }

            public void setPosName(String posName) {
                this.posName = posName;
            }

            public int getPosState() {
                return posState;
            }

            public void setPosState(int posState) {
                this.posState = posState;
            }

            public String getRelationPhone() {
                return relationPhone;
            }

            public void setRelationPhone(String relationPhone) {
                this.relationPhone = relationPhone;
            }

            public int getResId() {
                return resId;
            }

            public void setResId(int resId) {
                this.resId = resId;
            }

            public String getSchoolName() {
                return schoolName;
            }

            public void setSchoolName(String schoolName) {
                this.schoolName = schoolName;
            }

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public String getWorkYear() {
                return workYear;
            }

            public void setWorkYear(String workYear) {
                this.workYear = workYear;
            }
        }

        /**
         * Static nested class, one entry of DataBean.classifyList.
         */
        public static class ClassifyListBean {

            private int classifyFlag;
            private String classifyName;
            /**
             * createTime is a long while updateTime is an Object, so code reading both must treat
             * them separately.
             */
            private long createTime;
            private int id;
            private int memId;
            /**
             * Nothing here sorts by this value; classifyList keeps whatever order the setter
             * received.
             */
            private int sortIndex;
            private Object updateTime;

            public int getClassifyFlag() {
                return classifyFlag;
            }

            public void setClassifyFlag(int classifyFlag) {
                this.classifyFlag = classifyFlag;
            }

            public String getClassifyName() {
                return classifyName;
            }

            public void setClassifyName(String classifyName) {
                this.classifyName = classifyName;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getMemId() {
                return memId;
            }

            public void setMemId(int memId) {
                this.memId = memId;
            }

            public int getSortIndex() {
                return sortIndex;
            }

            public void setSortIndex(int sortIndex) {
                this.sortIndex = sortIndex;
            }

            public Object getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(Object updateTime) {
                this.updateTime = updateTime;
            }
        }
    }
}
