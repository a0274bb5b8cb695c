/*
 * Holds the full profile of one nurse as plain strings, together with three lists of type,
 * certification and tag entries. The object does no work of its own: whatever code builds it calls
 * the setters or replaces the lists, and readers then call the getters. Every string starts empty
 * except Grade, so a detail that is not filled in still returns non-null values. The three count
 * strings and the three lists are stored separately, and nothing here keeps each count equal to
 * the size of its list.
 */
package telnonia.com.cn.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Because the class is Serializable, writing an instance also writes the three lists.
 * Serialization then succeeds only if every element in them is Serializable as well; an element
 * that is not makes it throw NotSerializableException.
 */
public class NurseDetail implements Serializable {
    private String NurseId="";
    private String NurseName = "";
    private String PortraitUrl = "";
    private String Price = "";
    /**
     * Grade is the only field with a non-empty default, so a nurse whose grade was never set reads
     * as "5", not as blank.
     */
    private String Grade = "5";
    private String Gender = "";
    private String Age = "";
    private String NativePlace = "";
    private String ContactPhone = "";
    /**
     * Counts and ages are kept as text. A caller that passes the empty default to Integer.parseInt
     * gets NumberFormatException, so it must check for "" before parsing.
     */
    private String ServiceCount = "";
    private String WorkAge = "";
    private String Skilled = "";
    private String Introdution = "";
    /**
     * The coordinates are strings with no range check, so any text passed to the setters is stored
     * exactly as given.
     */
    private String Latitude = "";
    private String Longitude = "";
    private String Evaluate="";
    private String Address = "";

    /**
     * LoveNum, State and the two EvalUser fields are declared between the methods. Java still runs
     * field initializers in declaration order before any constructor body, so all of them start as
     * "" like the others.
     */
    private String LoveNum="";

    public String getLoveNum() {
        return LoveNum;
    }

    public void setLoveNum(String loveNum) {
        LoveNum = loveNum;
    }

    public String getEvalUserName() {
        return EvalUserName;
    }

    public void setEvalUserName(String evalUserName) {
        EvalUserName = evalUserName;
    }

    public String getEvalUserPhoto() {
        return EvalUserPhoto;
    }

    public void setEvalUserPhoto(String evalUserPhoto) {
        EvalUserPhoto = evalUserPhoto;
    }

    private String State="";

    private String EvalUserName="";
    private  String EvalUserPhoto="";

    public String getEvaluate() {
        return Evaluate;
    }

    public void setEvaluate(String evaluate) {
        Evaluate = evaluate;
    }

    /**
     * These counts are set on their own and are never derived from NurseTypeList, NurseAuthList or
     * NurseTagList. Replacing a list leaves its count unchanged.
     */
    private String NurseTypeCount = "";
    private String NurseAuthCount = "";
    private String NurseTagCount = "";

    public String getNurseId() {
        return NurseId;
    }

    public void setNurseId(String nurseId) {
        NurseId = nurseId;
    }

    public String getNurseName() {
        return NurseName;
    }

    public void setNurseName(String nurseName) {
        NurseName = nurseName;
    }

    public String getPortraitUrl() {
        return PortraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        PortraitUrl = portraitUrl;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getGrade() {
        return Grade;
    }

    public void setGrade(String grade) {
        Grade = grade;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getAge() {
        return Age;
    }

    public void setAge(String age) {
        Age = age;
    }

    public String getNativePlace() {
        return NativePlace;
    }

    public void setNativePlace(String nativePlace) {
        NativePlace = nativePlace;
    }

    public String getContactPhone() {
        return ContactPhone;
    }

    public void setContactPhone(String contactPhone) {
        ContactPhone = contactPhone;
    }

    public String getServiceCount() {
        return ServiceCount;
    }

    public void setServiceCount(String serviceCount) {
        ServiceCount = serviceCount;
    }

    public String getWorkAge() {
        return WorkAge;
    }

    public void setWorkAge(String workAge) {
        WorkAge = workAge;
    }

    public String getSkilled() {
        return Skilled;
    }

    public void setSkilled(String skilled) {
        Skilled = skilled;
    }

    public String getIntrodution() {
        return Introdution;
    }

    public void setIntrodution(String introdution) {
        Introdution = introdution;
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

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getNurseTypeCount() {
        return NurseTypeCount;
    }

    public void setNurseTypeCount(String nurseTypeCount) {
        NurseTypeCount = nurseTypeCount;
    }

    public String getNurseAuthCount() {
        return NurseAuthCount;
    }

    public void setNurseAuthCount(String nurseAuthCount) {
        NurseAuthCount = nurseAuthCount;
    }

    public String getNurseTagCount() {
        return NurseTagCount;
    }

    public void setNurseTagCount(String nurseTagCount) {
        NurseTagCount = nurseTagCount;
    }

    /**
     * Returns the stored list itself, so items a caller adds or removes change this bean directly.
     */
    public List<NursetTypeDetail> getNurseTypeList() {
        return NurseTypeList;
    }

    /**
     * Replaces the list reference without copying it. Passing null is accepted, and
     * getNurseTypeList then returns null instead of the empty default.
     */
    public void setNurseTypeList(List<NursetTypeDetail> nurseTypeList) {
        NurseTypeList = nurseTypeList;
    }

    public List<AuthDetail> getNurseAuthList() {
        return NurseAuthList;
    }

    /**
     * Same rule as the type list: the reference is stored as given, so a null argument replaces
     * the empty default.
     */
    public void setNurseAuthList(List<AuthDetail> nurseAuthList) {
        NurseAuthList = nurseAuthList;
    }

    public List<TagDetail> getNurseTagList() {
        return NurseTagList;
    }

    public void setNurseTagList(List<TagDetail> nurseTagList) {
        NurseTagList = nurseTagList;
    }

    /**
     * Although declared after the accessors, these lists are created when the object is
     * constructed. A new bean therefore returns three empty lists, never null, until a setter
     * replaces one.
     */
    private List<NursetTypeDetail> NurseTypeList = new ArrayList<>();
    private List<AuthDetail> NurseAuthList = new ArrayList<>();
    private List<TagDetail> NurseTagList = new ArrayList<>();
}
