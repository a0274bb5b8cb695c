/*
 * Carries one message's invite, company, job, boss and personal-user details as a mutable bean
 * that other code fills through setters and reads through getters. Every String getter turns a
 * null field into an empty string, so readers never need a null check, while the setters store
 * values exactly as given, null included. bossUserId and bossPosId are explicitly set to 0,
 * invite_id and personalUserid take Java's default 0, and the two boolean change flags start false
 * until set.
 */
package telnonia.com.cn.im.model;

public class MessageBean {
    /**
     * Has no initializer, so it reads 0 until setInvite_id is called; 0 is therefore also what an
     * unset id looks like to callers.
     */
    private int invite_id;
    private String invite_company_name;
    private String invite_company_time;
    private String invite_company_address;
    private String invite_reason;
    private String memName;
    private String bossName;
    /**
     * The explicit 0 matches the int default, so getBossUserId returns 0 for a bean whose boss
     * user was never set.
     */
    private int bossUserId = 0;
    private String bossPhoto;
    private String personalName;
    private String personalPhoto;
    private String jobLocationName;
    private String desc;
    private String degree;
    private String reqWorkyearName;
    private String salary;
    private int bossPosId = 0;
    private String bossPosName;
    private String bossPhone;
    private String bossWechat;
    private String jobFunctionName;
    private String personalPhone;
    private String personalWechat;
    private int personalUserid;
    private int workType = 1;
    /**
     * Defaults to false; it is set only through setPhoneIsChange and read through isPhoneIsChange,
     * with no link to bossPhone or personalPhone in this class.
     */
    private boolean phoneIsChange;   //手机号是否修改
    private boolean wechatIsChange;  //微信号是否修改

    public int getInvite_id() {
        return invite_id;
    }

    public String getInvite_company_name() {
        // Null becomes "", so an unset company name and one set to "" read the same; callers
        // cannot tell them apart through this getter.
        return invite_company_name == null ? "" : invite_company_name;
    }

    public String getInvite_company_time() {
        return invite_company_time == null ? "" : invite_company_time;
    }

    public String getInvite_company_address() {
        return invite_company_address == null ? "" : invite_company_address;
    }

    public String getInvite_reason() {
        return invite_reason == null ? "" : invite_reason;
    }

    public String getMemName() {
        return memName == null ? "" : memName;
    }

    public String getBossName() {
        return bossName == null ? "" : bossName;
    }

    /**
     * Returns the stored value directly, with no mapping, since an int field cannot be null.
     */
    public int getBossUserId() {
        return bossUserId;
    }

    public String getBossPhoto() {
        return bossPhoto == null ? "" : bossPhoto;
    }

    public String getPersonalName() {
        return personalName == null ? "" : personalName;
    }

    public String getPersonalPhoto() {
        return personalPhoto == null ? "" : personalPhoto;
    }

    public String getJobLocationName() {
        return jobLocationName == null ? "" : jobLocationName;
    }

    public String getDesc() {
        return desc == null ? "" : desc;
    }

    public String getDegree() {
        return degree == null ? "" : degree;
    }

    public String getReqWorkyearName() {
        return reqWorkyearName == null ? "" : reqWorkyearName;
    }

    public String getSalary() {
        return salary == null ? "" : salary;
    }

    public int getBossPosId() {
        return bossPosId;
    }

    public String getBossPosName() {
        return bossPosName == null ? "" : bossPosName;
    }

    public String getBossPhone() {
        return bossPhone == null ? "" : bossPhone;
    }

    public String getBossWechat() {
        return bossWechat == null ? "" : bossWechat;
    }

    public String getJobFunctionName() {
        return jobFunctionName == null ? "" : jobFunctionName;
    }

    /**
     * For example, after setPersonalPhone(null) this returns "", while after
     * setPersonalPhone("123") it returns "123".
     */
    public String getPersonalPhone() {
        return personalPhone == null ? "" : personalPhone;
    }

    public String getPersonalWechat() {
        return personalWechat == null ? "" : personalWechat;
    }

    /**
     * Setters do no checks or trimming; any int, including a negative one, is stored as is.
     */
    public void setInvite_id(int invite_id) {
        this.invite_id = invite_id;
    }

    /**
     * Null is accepted and stored; only the getter maps it to "".
     */
    public void setInvite_company_name(String invite_company_name) {
        this.invite_company_name = invite_company_name;
    }

    public void setInvite_company_time(String invite_company_time) {
        this.invite_company_time = invite_company_time;
    }

    public void setInvite_company_address(String invite_company_address) {
        this.invite_company_address = invite_company_address;
    }

    public void setInvite_reason(String invite_reason) {
        this.invite_reason = invite_reason;
    }

    public void setMemName(String memName) {
        this.memName = memName;
    }

    public void setBossName(String bossName) {
        this.bossName = bossName;
    }

    public void setBossUserId(int bossUserId) {
        this.bossUserId = bossUserId;
    }

    public void setBossPhoto(String bossPhoto) {
        this.bossPhoto = bossPhoto;
    }

    public void setPersonalName(String personalName) {
        this.personalName = personalName;
    }

    public void setPersonalPhoto(String personalPhoto) {
        this.personalPhoto = personalPhoto;
    }

    public void setJobLocationName(String jobLocationName) {
        this.jobLocationName = jobLocationName;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public void setReqWorkyearName(String reqWorkyearName) {
        this.reqWorkyearName = reqWorkyearName;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public void setBossPosId(int bossPosId) {
        this.bossPosId = bossPosId;
    }

    public void setBossPosName(String bossPosName) {
        this.bossPosName = bossPosName;
    }

    public void setBossPhone(String bossPhone) {
        this.bossPhone = bossPhone;
    }

    public void setBossWechat(String bossWechat) {
        this.bossWechat = bossWechat;
    }

    public void setJobFunctionName(String jobFunctionName) {
        this.jobFunctionName = jobFunctionName;
    }

    public void setPersonalPhone(String personalPhone) {
        this.personalPhone = personalPhone;
    }

    public void setPersonalWechat(String personalWechat) {
        this.personalWechat = personalWechat;
    }

    /**
     * Unlike bossUserId this field has no explicit initializer, but both read 0 when never set.
     */
    public int getPersonalUserid() {
        return personalUserid;
    }

    public void setPersonalUserid(int personalUserid) {
        this.personalUserid = personalUserid;
    }

    public boolean isPhoneIsChange() {
        return phoneIsChange;
    }

    public void setPhoneIsChange(boolean phoneIsChange) {
        this.phoneIsChange = phoneIsChange;
    }

    /**
     * Reflects only the last setWechatIsChange call, or false if there was none; setBossWechat and
     * setPersonalWechat do not update it.
     */
    public boolean isWechatIsChange() {
        return wechatIsChange;
    }

    public void setWechatIsChange(boolean wechatIsChange) {
        this.wechatIsChange = wechatIsChange;
    }
}
