/*
 * Models a response with a code, a message, a page count and a DataBean payload holding a
 * ChatAccount, a pubId string and a Resume. Values pass through setters and getters with no other
 * logic or shared state. Most String getters map null to "", and the two list getters map null to
 * a new empty ArrayList, so readers rarely meet null. The exceptions are getData, getChatAccount,
 * getResume and Resume.getResId, which return the stored reference unchanged.
 */
package telnonia.com.cn.im.domain;

import telnonia.com.cn.company.resume.model.DegreeModel;
import telnonia.com.cn.company.resume.model.WorkExpModel;

import java.util.ArrayList;
import java.util.List;

public class ChatResumeEnity {
    /**
     * Unlike ChatPostDetailEnity, code and msg have no "" initializer, so they start null; getCode
     * and getMsg still report "" for them.
     */
    private String code;
    private DataBean data;
    private String msg;
    /**
     * Zero until setTotalPage runs, and accepted without any range check.
     */
    private int totalPage;

    public void setCode(String code) {
        if (code == null) {
            code = "";
        }
        this.code = code;
    }

    public String getCode() {
        return this.code == null ? "" : this.code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public DataBean getData() {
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
     * pubId gets null-to-empty handling in both its setter and its getter. The chatAccount and
     * resume references are stored and returned unchanged, so either can come back null.
     */
    public static class DataBean {
        private ChatAccount chatAccount;
        private String pubId;
        private Resume resume;

        public void setPubId(String pubId) {
            if (pubId == null) {
                pubId = "";
            }
            this.pubId = pubId;
        }

        public ChatAccount getChatAccount() {
            return this.chatAccount;
        }

        public String getPubId() {
            return this.pubId == null ? "" : this.pubId;
        }

        public Resume getResume() {
            return this.resume;
        }

        public void setChatAccount(ChatAccount chatAccount) {
            this.chatAccount = chatAccount;
        }

        public void setResume(Resume resume) {
            this.resume = resume;
        }
    }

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
     * Most String fields follow the null-to-empty pattern on both write and read. jobStatus and
     * myUserId are mapped only when read, and resId not at all.
     */
    public static class Resume {
        private String age;
        private String degreeScript;
        private List<DegreeModel> educationList;
        private String imNum;
        private String jobFunctionName;
        private String jobLocationName;
        private String jobStatus;
        private String mobileNum;
        private String myUserId;
        private String perName;
        private String photoName;
        private String resId;
        private String salary;
        private String selfDescription;
        /**
         * An int, so it reads 0 when never set. No meaning is attached to the number here.
         */
        private int sex;
        private List<WorkExpModel> workExpList;
        private String workedYear;

        /**
         * When the field is null, a fresh ArrayList is built on every call and never stored. Items
         * added to it are lost, and two calls return different objects. To attach a list that
         * persists, call setEducationList.
         */
        public List<DegreeModel> getEducationList() {
            return this.educationList == null ? new ArrayList<>() : this.educationList;
        }

        /**
         * Behaves like getEducationList: a null field yields a new, unattached empty list on each
         * call.
         */
        public List<WorkExpModel> getWorkExpList() {
            return this.workExpList == null ? new ArrayList<>() : this.workExpList;
        }

        public void setAge(String age) {
            if (age == null) {
                age = "";
            }
            this.age = age;
        }

        public String getAge() {
            return this.age == null ? "" : this.age;
        }

        public void setDegreeScript(String degreeScript) {
            if (degreeScript == null) {
                degreeScript = "";
            }
            this.degreeScript = degreeScript;
        }

        public String getDegreeScript() {
            return this.degreeScript == null ? "" : this.degreeScript;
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

        public void setJobFunctionName(String jobFunctionName) {
            if (jobFunctionName == null) {
                jobFunctionName = "";
            }
            this.jobFunctionName = jobFunctionName;
        }

        public String getJobFunctionName() {
            return this.jobFunctionName == null ? "" : this.jobFunctionName;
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

        /**
         * Supplies "" for null because setJobStatus stores its argument without conversion.
         */
        public String getJobStatus() {
            return this.jobStatus == null ? "" : this.jobStatus;
        }

        public void setMobileNum(String mobileNum) {
            if (mobileNum == null) {
                mobileNum = "";
            }
            this.mobileNum = mobileNum;
        }

        public String getMobileNum() {
            return this.mobileNum == null ? "" : this.mobileNum;
        }

        /**
         * setMyUserId keeps null as given, and this getter is where it turns into "".
         */
        public String getMyUserId() {
            return this.myUserId == null ? "" : this.myUserId;
        }

        public void setPerName(String perName) {
            if (perName == null) {
                perName = "";
            }
            this.perName = perName;
        }

        public String getPerName() {
            return this.perName == null ? "" : this.perName;
        }

        public void setPhotoName(String photoName) {
            if (photoName == null) {
                photoName = "";
            }
            this.photoName = photoName;
        }

        public String getPhotoName() {
            return this.photoName == null ? "" : this.photoName;
        }

        /**
         * Returns the field unchanged, so it yields null if setResId was never called or was
         * passed null; callers must check.
         */
        public String getResId() {
            return this.resId;
        }

        public void setSalary(String salary) {
            if (salary == null) {
                salary = "";
            }
            this.salary = salary;
        }

        public String getSalary() {
            return this.salary == null ? "" : this.salary;
        }

        public void setSelfDescription(String selfDescription) {
            if (selfDescription == null) {
                selfDescription = "";
            }
            this.selfDescription = selfDescription;
        }

        public String getSelfDescription() {
            return this.selfDescription == null ? "" : this.selfDescription;
        }

        public int getSex() {
            return this.sex;
        }

        public void setWorkedYear(String workedYear) {
            if (workedYear == null) {
                workedYear = "";
            }
            this.workedYear = workedYear;
        }

        public String getWorkedYear() {
            return this.workedYear == null ? "" : this.workedYear;
        }

        /**
         * Keeps the caller's list reference itself, so later changes made through either reference
         * are seen by both.
         */
        public void setEducationList(List<DegreeModel> educationList) {
            this.educationList = educationList;
        }

        public void setJobStatus(String jobStatus) {
            this.jobStatus = jobStatus;
        }

        public void setMyUserId(String myUserId) {
            this.myUserId = myUserId;
        }

        public void setResId(String resId) {
            this.resId = resId;
        }

        /**
         * Accepts any int; no range is enforced.
         */
        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setWorkExpList(List<WorkExpModel> workExpList) {
            this.workExpList = workExpList;
        }
    }
}
