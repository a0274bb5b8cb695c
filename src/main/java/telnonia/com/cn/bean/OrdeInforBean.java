/*
 * Carries one order together with the user's profile and the user's evaluation, all held as
 * strings. Callers fill it through setters and read it through getters; it holds no logic and
 * never derives one field from another. Unlike the other order beans, no field has an initializer,
 * so every getter returns null until its setter is called. It is Serializable, and since every
 * field is a String the whole object can be serialized as it is.
 */
package telnonia.com.cn.bean;

import java.io.Serializable;

public class OrdeInforBean implements Serializable {

    /**
     * No default value: this and every field below start as null, so readers must check for null
     * before comparing or parsing.
     */
    private String NurseId;
    private String ServiceTime;
    /**
     * The fee is stored as text, and nothing here checks that it holds a number or a currency
     * format.
     */
    private String ServiceFee;
    /**
     * The payment flag is a string, not a boolean, so a caller compares it as text; an order that
     * never had it set yields null.
     */
    private String IsPay;
    private String UserId;
    private String UserPortraitUrl;
    private String UserName;
    private String UserGrade;
    private String PatientGender;
    private String PatientAge;
    private String Latitude;
    private String Longitude;
    private String ContactPhone;
    /**
     * ReceiveTime, StartTime, EndTime and CreateTime are plain strings. No date format is
     * enforced, so their order can only be compared after the caller parses them.
     */
    private String ReceiveTime;
    private String CancelReason;
    /**
     * The evaluation grade and content are independent fields, so either one can be set while the
     * other stays null.
     */
    private String UserEvaluateGrade;
    private String UserEvaluateContent;
    private String OrderId;
    private String NurseType;
    private String NurseItem;
    private String StartTime;
    private String EndTime;
    private String CreateTime;
    private String Address;
    /**
     * OrderState is an unchecked string, so any value passed to setOrderState is stored as given.
     */
    private String OrderState;

    public String getNurseId() {
        return NurseId;
    }

    public void setNurseId(String nurseId) {
        NurseId = nurseId;
    }

    public String getServiceTime() {
        return ServiceTime;
    }

    public void setServiceTime(String serviceTime) {
        ServiceTime = serviceTime;
    }

    public String getServiceFee() {
        return ServiceFee;
    }

    public void setServiceFee(String serviceFee) {
        ServiceFee = serviceFee;
    }

    /**
     * Returns null, not an empty string, when the flag was never set, because the field has no
     * initializer.
     */
    public String getIsPay() {
        return IsPay;
    }

    public void setIsPay(String isPay) {
        IsPay = isPay;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUserPortraitUrl() {
        return UserPortraitUrl;
    }

    public void setUserPortraitUrl(String userPortraitUrl) {
        UserPortraitUrl = userPortraitUrl;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserGrade() {
        return UserGrade;
    }

    public void setUserGrade(String userGrade) {
        UserGrade = userGrade;
    }

    public String getPatientGender() {
        return PatientGender;
    }

    public void setPatientGender(String patientGender) {
        PatientGender = patientGender;
    }

    public String getPatientAge() {
        return PatientAge;
    }

    public void setPatientAge(String patientAge) {
        PatientAge = patientAge;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getContactPhone() {
        return ContactPhone;
    }

    public void setContactPhone(String contactPhone) {
        ContactPhone = contactPhone;
    }

    public String getReceiveTime() {
        return ReceiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        ReceiveTime = receiveTime;
    }

    /**
     * Returns null for an order whose cancel reason was never supplied.
     */
    public String getCancelReason() {
        return CancelReason;
    }

    public void setCancelReason(String cancelReason) {
        CancelReason = cancelReason;
    }

    public String getUserEvaluateGrade() {
        return UserEvaluateGrade;
    }

    public void setUserEvaluateGrade(String userEvaluateGrade) {
        UserEvaluateGrade = userEvaluateGrade;
    }

    public String getUserEvaluateContent() {
        return UserEvaluateContent;
    }

    public void setUserEvaluateContent(String userEvaluateContent) {
        UserEvaluateContent = userEvaluateContent;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public String getNurseType() {
        return NurseType;
    }

    public void setNurseType(String nurseType) {
        NurseType = nurseType;
    }

    public String getNurseItem() {
        return NurseItem;
    }

    public void setNurseItem(String nurseItem) {
        NurseItem = nurseItem;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    /**
     * The state is returned as stored; mapping it to a meaning is left to the caller.
     */
    public String getOrderState() {
        return OrderState;
    }

    public void setOrderState(String orderState) {
        OrderState = orderState;
    }
}
