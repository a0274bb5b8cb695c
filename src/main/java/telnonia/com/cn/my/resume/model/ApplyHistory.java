/*
 * Holds one job application's record for display: dates and status of the application, the member
 * and position it concerns, the resume id, salary and location text, and a list of status-history
 * entries. All values are set and read through plain getters and setters, with no checks or
 * conversions, so whatever a caller stores is returned unchanged, nulls included. The class is
 * Serializable, and its status-history elements are ApplyStatusBean objects, which are
 * Serializable too. The one field not filled from outside by default is a click flag that starts
 * false.
 */
package telnonia.com.cn.my.resume.model;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing Serializable lets Java serialization write out every field. That includes the
 * status-history list, whose ApplyStatusBean elements also implement Serializable.
 */
public class ApplyHistory implements Serializable{

    // 申请日期
    private String applyDateLabel;
    // 申请当前状态
    private Integer applyStatus;
    // 申请当前状态文字
    private String applyStatusLabel;
    // 申请状态历史文案
    private List<ApplyStatusBean> applyStatusTextList;
    // 城市区
    private String jobLocation;
    // 会员id
    private String memId;
    // 会员感兴趣日期
    private String memInterestDateLabel;
    // 会员邀面内容
    private String memInviteContent;
    // 会员邀面日期
    private String memInviteDateLabel;
    // 会员名称
    private String memName;
    // 会员拒绝内容
    private String memRefuseContent;
    // 会员拒绝日期
    private String memRefuseDateLabel;
    // 会员查看日期
    private String memViewDateLabel;
    // 职位id
    private String posId;
    // 职位名称
    private String posName;
    // 职位状态
    private Integer posStatus;
    // 简历id
    private String resId;
    // 薪资
    private String salaryLabel;

    /**
     * Starts false for each new instance and changes only through setClick. The JavaBean accessors
     * are named isClick/setClick, so the bean property is called "click", not "isClick".
     */
    private boolean isClick = false;

    public String getApplyDateLabel() {
        return applyDateLabel;
    }

    public void setApplyDateLabel(String applyDateLabel) {
        this.applyDateLabel = applyDateLabel;
    }

    /**
     * Returns an Integer rather than an int, so it is null until set; unboxing it into an int
     * while unset throws NullPointerException.
     */
    public Integer getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(Integer applyStatus) {
        this.applyStatus = applyStatus;
    }

    public String getApplyStatusLabel() {
        return applyStatusLabel;
    }

    public void setApplyStatusLabel(String applyStatusLabel) {
        this.applyStatusLabel = applyStatusLabel;
    }

    /**
     * Returns the stored list itself, or null if none was set. Changes made through the returned
     * list show up in this object.
     */
    public List<ApplyStatusBean> getApplyStatusTextList() {
        return applyStatusTextList;
    }

    public void setApplyStatusTextList(List<ApplyStatusBean> applyStatusTextList) {
        this.applyStatusTextList = applyStatusTextList;
    }

    public String getJobLocation() {
        return jobLocation;
    }

    public void setJobLocation(String jobLocation) {
        this.jobLocation = jobLocation;
    }

    public String getMemId() {
        return memId;
    }

    public void setMemId(String memId) {
        this.memId = memId;
    }

    public String getMemInterestDateLabel() {
        return memInterestDateLabel;
    }

    public void setMemInterestDateLabel(String memInterestDateLabel) {
        this.memInterestDateLabel = memInterestDateLabel;
    }

    public String getMemInviteContent() {
        return memInviteContent;
    }

    public void setMemInviteContent(String memInviteContent) {
        this.memInviteContent = memInviteContent;
    }

    public String getMemInviteDateLabel() {
        return memInviteDateLabel;
    }

    public void setMemInviteDateLabel(String memInviteDateLabel) {
        this.memInviteDateLabel = memInviteDateLabel;
    }

    public String getMemName() {
        return memName;
    }

    public void setMemName(String memName) {
        this.memName = memName;
    }

    public String getMemRefuseContent() {
        return memRefuseContent;
    }

    public void setMemRefuseContent(String memRefuseContent) {
        this.memRefuseContent = memRefuseContent;
    }

    public String getMemRefuseDateLabel() {
        return memRefuseDateLabel;
    }

    public void setMemRefuseDateLabel(String memRefuseDateLabel) {
        this.memRefuseDateLabel = memRefuseDateLabel;
    }

    public String getMemViewDateLabel() {
        return memViewDateLabel;
    }

    public void setMemViewDateLabel(String memViewDateLabel) {
        this.memViewDateLabel = memViewDateLabel;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getPosName() {
        return posName;
    }

    public void setPosName(String posName) {
        this.posName = posName;
    }

    /**
     * Boxed like applyStatus, so a caller must handle null before comparing it with a primitive.
     */
    public Integer getPosStatus() {
        return posStatus;
    }

    public void setPosStatus(Integer posStatus) {
        this.posStatus = posStatus;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getSalaryLabel() {
        return salaryLabel;
    }

    public void setSalaryLabel(String salaryLabel) {
        this.salaryLabel = salaryLabel;
    }

    /**
     * Reports only what setClick last stored, or false if it was never called.
     */
    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }
}
