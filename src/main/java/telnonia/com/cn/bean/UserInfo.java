/*
 * Holds one user's profile as String properties, each reached through a plain getter and setter
 * pair with no validation, conversion or cross-field logic. Every field starts as the empty
 * string, so a new instance returns "" rather than null for any property until a setter replaces
 * it. The object has no behavior of its own. Whatever fills it and whatever reads it share the
 * same mutable instance, so a setter call is seen at once by every holder of the reference.
 */
package telnonia.com.cn.bean;

public class UserInfo {//用户信息类

    /**
     * Defaulting to "" lets callers concatenate or compare values without a null check. This holds
     * only until a setter is passed null, since no setter here guards against it.
     */
    private String UserName = "";
    private String NickName = "";
    private String TrueName = "";
    private String Mobile = "";
    private String Sex = "";
    private String Email = "";
    private String Hospital = "";
    /**
     * TelFix, Tel and TelExt are three independent fields; nothing here joins or splits them, so a
     * caller wanting one combined number must build it itself.
     */
    private String TelFix = "";
    private String Tel = "";
    private String TelExt = "";
    /**
     * Birthday is free text; no date format is checked or parsed here.
     */
    private String Birthday = "";
    private String ImgUrl = "";
    private String CertificateType = "";
    private String CertificateCode = "";
    private String SocialInsuranceCode = "";
    private String Address = "";
    /**
     * location_P and location are separate values with their own accessors; setting one never
     * touches the other.
     */
    private String location_P = "";
    private String location = "";
    private String HospitalAddress = "";
    /**
     * LoginState is a String, not a boolean, so readers compare it against whatever text the
     * producer stored.
     */
    private String LoginState = "";
    /**
     * Longitude and Latitude are kept as text, so any numeric use must parse them first. Parsing
     * the "" default with Double.parseDouble throws NumberFormatException.
     */
    private String Longitude = "";
    private String Latitude = "";
    private String UserId = "";
    private String domicile_Name = "";
    private String nationality = "";
    private String degreeScript = "";
    private String Introduction = "";

    public String getIntroduction() {
        return Introduction;
    }

    /**
     * Like every setter in this class, it stores the argument as given, including null or
     * untrimmed text.
     */
    public void setIntroduction(String introduction) {
        Introduction = introduction;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getCertificateType() {
        return CertificateType;
    }

    public void setCertificateType(String certificateType) {
        CertificateType = certificateType;
    }

    public String getCertificateCode() {
        return CertificateCode;
    }

    public void setCertificateCode(String certificateCode) {
        CertificateCode = certificateCode;
    }

    public String getSocialInsuranceCode() {
        return SocialInsuranceCode;
    }

    public void setSocialInsuranceCode(String socialInsuranceCode) {
        SocialInsuranceCode = socialInsuranceCode;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getLoginState() {
        return LoginState;
    }

    public void setLoginState(String loginState) {
        LoginState = loginState;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getLocation_P() {
        return location_P;
    }

    /**
     * The lower-case fields are assigned with this. because the parameter has exactly the field's
     * name. Without it, the assignment would set the parameter to itself and leave the field
     * unchanged.
     */
    public void setLocation_P(String location_P) {
        this.location_P = location_P;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDomicile_Name() {
        return domicile_Name;
    }

    /**
     * domicile_Name keeps its underscore in the accessor names, so code that matches properties by
     * name sees getDomicile_Name, not a camel-cased form.
     */
    public void setDomicile_Name(String domicile_Name) {
        this.domicile_Name = domicile_Name;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getDegreeScript() {
        return degreeScript;
    }

    public void setDegreeScript(String degreeScript) {
        this.degreeScript = degreeScript;
    }

    public String getHospital() {
        return Hospital;
    }

    public void setHospital(String hospital) {
        Hospital = hospital;
    }

    public String getTelFix() {
        return TelFix;
    }

    public void setTelFix(String telFix) {
        TelFix = telFix;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public String getTelExt() {
        return TelExt;
    }

    public void setTelExt(String telExt) {
        TelExt = telExt;
    }

    public String getHospitalAddress() {
        return HospitalAddress;
    }

    public void setHospitalAddress(String hospitalAddress) {
        HospitalAddress = hospitalAddress;
    }
}
