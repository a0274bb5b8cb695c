/*
 * Holds a single order in full, combining the order row, the user's profile, location and
 * evaluation, and three flag-like strings (CanCancel, DayNum, IsStart). Every field defaults to
 * "", including IsStart, which is declared between the methods; field initializers run in
 * declaration order before the constructor body, so where it is declared does not matter. Getters
 * and setters only copy the string in and out, and nothing here parses a value or checks one field
 * against another. Any decision based on CanCancel or IsStart is left to the code that reads this
 * bean.
 */
package telnonia.com.cn.bean;

import java.io.Serializable;

/**
 * It is Serializable, and since every field is a String, the object is serialized with no extra
 * requirements.
 */
public class OrderInforDetail implements Serializable {
    private String NurseId="";
    private String UserId="";
    private String UserPortraitUrl="";
    private String UserGrade="";
    private String ContactPhone="";
    private String PatientGender="";
    private String PatientAge="";
    private String UserEvaluateGrade="";
    private String UserEvaluateContent="";
    /**
     * The coordinates are stored as text with no check on range or format.
     */
    private String Latitude="";
    private String Longitude="";
    /**
     * CanCancel and DayNum are strings, not a boolean and an int. An empty default means the value
     * was not supplied, and nothing here turns it into false or zero.
     */
    private String CanCancel="";
    /**
     * Integer.parseInt on the "" default throws NumberFormatException, so a reader needs an
     * emptiness check before parsing DayNum.
     */
    private String DayNum="";
    private String OrderId="";
    private String UserName="";
    /**
     * OrderState is stored unchanged and no set of allowed values is enforced here.
     */
    private String OrderState="";
    private String NurseType="";
    private String NurseItem="";
    private String StartTime="";
    private String EndTime="";
    private String CreateTime="";
    private String ReceiveTime="";
    private String Address="";
    /**
     * The fee, IsPay and ServiceTime are plain text, so arithmetic on them needs explicit parsing
     * by the caller.
     */
    private String ServiceFee="";
    private String IsPay="";
    private String ServiceTime="";

    /**
     * Returns "" for a bean where IsStart was never set, because of the initializer on the field
     * below.
     */
    public String getIsStart() {
        return IsStart;
    }

    public void setIsStart(String isStart) {
        IsStart = isStart;
    }

    /**
     * Declared after its accessors, yet still set to "" at construction, before any setter can
     * run.
     */
    private String IsStart="";

    public String getNurseId() {
        return NurseId;
    }

    public void setNurseId(String nurseId) {
        NurseId = nurseId;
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

    public String getUserGrade() {
        return UserGrade;
    }

    public void setUserGrade(String userGrade) {
        UserGrade = userGrade;
    }

    public String getContactPhone() {
        return ContactPhone;
    }

    public void setContactPhone(String contactPhone) {
        ContactPhone = contactPhone;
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

    /**
     * The flag is returned exactly as stored, with no conversion to a boolean.
     */
    public String getCanCancel() {
        return CanCancel;
    }

    public void setCanCancel(String canCancel) {
        CanCancel = canCancel;
    }

    /**
     * Returns the stored text as is; for example, "3" stays the string "3".
     */
    public String getDayNum() {
        return DayNum;
    }

    public void setDayNum(String dayNum) {
        DayNum = dayNum;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public String getOrderState() {
        return OrderState;
    }

    public void setOrderState(String orderState) {
        OrderState = orderState;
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

    public String getReceiveTime() {
        return ReceiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        ReceiveTime = receiveTime;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getServiceFee() {
        return ServiceFee;
    }

    public void setServiceFee(String serviceFee) {
        ServiceFee = serviceFee;
    }

    public String getIsPay() {
        return IsPay;
    }

    public void setIsPay(String isPay) {
        IsPay = isPay;
    }

    public String getServiceTime() {
        return ServiceTime;
    }

    public void setServiceTime(String serviceTime) {
        ServiceTime = serviceTime;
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
        // A null argument is stored as null, which replaces the "" default.
        PatientAge = patientAge;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }


}
