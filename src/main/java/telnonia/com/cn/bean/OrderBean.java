/*
 * Holds one row of an order list as strings, using the order fields without any user profile or
 * evaluation data. Every field defaults to "", so getters never return null unless a setter was
 * given null. It is the element type of OrderListModel.orderList, and because it is Serializable
 * such a list can be serialized with its orders.
 */
package telnonia.com.cn.bean;

import java.io.Serializable;

public class OrderBean implements Serializable {
    /**
     * Each field starts as "" and not null, so callers can call string methods on a bean that was
     * never filled in.
     */
    private String OrderId = "";
    /**
     * Order state is free text here, and no value is checked or mapped to a meaning.
     */
    private String OrderState = "";
    private String NurseType = "";
    private String NurseItem = "";
    private String UserName = "";
    /**
     * The time fields are kept as text in whatever form the setter received, so comparing them
     * needs parsing by the caller.
     */
    private String StartTime = "";
    private String EndTime = "";
    private String CreateTime = "";
    private String ReceiveTime = "";
    private String Address = "";
    /**
     * The fee and the IsPay flag are strings. Calling Double.parseDouble on an empty default
     * throws NumberFormatException, so check for "" first.
     */
    private String ServiceFee = "";
    private String IsPay = "";
    private String ServiceTime = "";
    private String PatientGender = "";
    /**
     * Patient age is a string, so an empty default means no value rather than zero.
     */
    private String PatientAge = "";

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public String getOrderState() {
        return OrderState;
    }

    /**
     * Stores the argument as is; a null argument replaces the "" default.
     */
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

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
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
        PatientAge = patientAge;
    }
}
