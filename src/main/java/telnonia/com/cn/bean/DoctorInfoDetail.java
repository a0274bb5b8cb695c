/*
 * Holds one doctor's profile as flat text fields: identity and department, contact numbers, bank
 * details, hospital and location, review state, and a block of counters for orders, questions and
 * patients. Every field starts as an empty string and is reached only through its own getter and
 * setter pair, which store and return the value with no checks or conversion. The counters stay
 * text, so any arithmetic or comparison on them needs a parse first. The class is Serializable, so
 * a whole instance can be written out or passed as a Serializable value.
 */
package telnonia.com.cn.bean;

import java.io.Serializable;

/**
 * Java serialization does not run field initializers on a deserialized copy, so a field absent
 * from the stream comes back null rather than the empty string every field starts with here.
 */
public class DoctorInfoDetail implements Serializable{

	/**
	 * Keep this at 1L when fields change; a copy written under one id and read under another fails
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Every field starts as "", so getters on a newly built object return empty text, never null;
	 * no setter checks its argument, so passing null to a setter breaks that.
	 */
	private String DoctorId="";//医生编号
	private String DoctorName="";//医生姓名
	private String Post="";//医生职级
	private String DeptId="";//科室id
	private String DeptName="";//科室名称
	private String  Expertise="";//擅长
	private String  Summary="";//简介
	private String Email="";//电子邮箱
	/**
	 * The office phone is stored as three separate parts with no combined form in this class, so
	 * anything that shows the full number must join area code, number and extension itself.
	 */
	private String TelFix="";//办公电话区 号
	private String Tel="";//办公电话号码
	private String TelExt="";//办公电话分机号码
	private String Phone="";//手机号码
	private String Description="";//备注信息
	private String BankUserName="";//开户行分行名称
	private String BankAccount="";//银行开户账户
	private String BankName="";//开户支行名称
	private String Hospital="";//所属医院
	private String HospitalAddress="";//医院地址
	private String State="";//审核状态
	private String PhotoPath="";//头像地址
	private String CityId="";//城市id
	private String CityName="";//城市名称
	private String ProvinceId="";//省份id
	private String ProvinceName="";//省份名称
	/**
	 * The coordinates are text, so plotting them needs a parse such as Double.parseDouble; the
	 * default "" throws NumberFormatException, while "116.40" parses to 116.4.
	 */
	private String X_Coordinates="";//医院经度
	private String Y_Coordinates="";//医院纬度
	private String Sex="";//性别
	/**
	 * The balance is text as well; check that it is non-empty before parsing, since "" fails while
	 * "12.50" parses to 12.5.
	 */
	private String RemainingSum="";//余额
	private String IsNew="";//是否是新绑定银行卡的信息	
	private String CardNum = "";//卡号
	
	/**
	 * From here down the counters are strings, and an unset one is "" rather than "0"; to add any
	 * of them together, each must be parsed on its own first.
	 */
	private String OrderTelNum = "";//我的电话咨询订单数
	private String OrderZzNum = "";//我的复诊订单数
	private String QuestionNum = "";//我的在线咨询提问数
	
	private String MyPatientFamily = "";//家庭
	private String MyPatientTel = "";//电话咨询
	private String MyPatientZz = "";//线下复诊
	private String NewQuestionNum = "";//最新提问数
	private String ReQuestionNum = "";//已回复数 
	
	private String MyQuestionNum1 = "";//待支付提问数
	private String MyQuestionNum2 = "";//待回答提问数
	
	/**
	 * These four phone-consultation counts are separate fields; nothing here relates their sum to
	 * OrderTelNum, so setting one leaves every other count unchanged.
	 */
	private String OrderTelNum1 = "";//待支付订单数
	private String OrderTelNum2 = "";//待接听咨询数
	private String OrderTelNum3 = "";//正在通话数
	private String OrderTelNum4 = "";//通话记录数
	
	/**
	 * The follow-up visit counts work the same way: each is independent text, kept apart from
	 * OrderZzNum.
	 */
	private String OrderZzNum1 = "";//待支付订单数  
	private String OrderZzNum3 = "";//	预约成功数 
	private String OrderZzNum4 = "";//	就诊完成数
	
	/**
	 * Fans has no format fixed by this class; like the counters it is text that defaults to "".
	 */
	private String Fans = "";
	
	/**
	 * Each getter returns the stored reference and each setter replaces it, with no trimming,
	 * validation or change notification, so the last setter call wins.
	 */
	public String getDoctorId() {
		return DoctorId;
	}
	public void setDoctorId(String doctorId) {
		DoctorId = doctorId;
	}
	public String getDoctorName() {
		return DoctorName;
	}
	public void setDoctorName(String doctorName) {
		DoctorName = doctorName;
	}
	public String getPost() {
		return Post;
	}
	public void setPost(String post) {
		Post = post;
	}
	public String getDeptId() {
		return DeptId;
	}
	public void setDeptId(String deptId) {
		DeptId = deptId;
	}
	public String getDeptName() {
		return DeptName;
	}
	public void setDeptName(String deptName) {
		DeptName = deptName;
	}
	public String getExpertise() {
		return Expertise;
	}
	public void setExpertise(String expertise) {
		Expertise = expertise;
	}
	public String getSummary() {
		return Summary;
	}
	public void setSummary(String summary) {
		Summary = summary;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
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
	public void setTelExt(String telExt) {
		TelExt = telExt;
	}
	public String getTelExt() {
		return TelExt;
	}
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public String getBankUserName() {
		return BankUserName;
	}
	public void setBankUserName(String bankUserName) {
		BankUserName = bankUserName;
	}
	public String getBankAccount() {
		return BankAccount;
	}
	public void setBankAccount(String bankAccount) {
		BankAccount = bankAccount;
	}
	public String getBankName() {
		return BankName;
	}
	public void setBankName(String bankName) {
		BankName = bankName;
	}
	public String getHospital() {
		return Hospital;
	}
	public void setHospital(String hospital) {
		Hospital = hospital;
	}
	public String getHospitalAddress() {
		return HospitalAddress;
	}
	public void setHospitalAddress(String hospitalAddress) {
		HospitalAddress = hospitalAddress;
	}
	public String getState() {
		return State;
	}
	public void setState(String state) {
		State = state;
	}
	public String getPhotoPath() {
		return PhotoPath;
	}
	public void setPhotoPath(String photoPath) {
		PhotoPath = photoPath;
	}
	public String getCityId() {
		return CityId;
	}
	public void setCityId(String cityId) {
		CityId = cityId;
	}
	public String getCityName() {
		return CityName;
	}
	public void setCityName(String cityName) {
		CityName = cityName;
	}
	public String getProvinceId() {
		return ProvinceId;
	}
	public void setProvinceId(String provinceId) {
		ProvinceId = provinceId;
	}
	public String getProvinceName() {
		return ProvinceName;
	}
	public void setProvinceName(String provinceName) {
		ProvinceName = provinceName;
	}
	/**
	 * The accessor names keep the underscore of the field, giving getX_Coordinates and
	 * setX_Coordinates.
	 */
	public String getX_Coordinates() {
		return X_Coordinates;
	}
	public void setX_Coordinates(String x_Coordinates) {
		X_Coordinates = x_Coordinates;
	}
	public String getY_Coordinates() {
		return Y_Coordinates;
	}
	public void setY_Coordinates(String y_Coordinates) {
		Y_Coordinates = y_Coordinates;
	}
	public String getSex() {
		return Sex;
	}
	public void setSex(String sex) {
		Sex = sex;
	}
	public String getRemainingSum() {
		return RemainingSum;
	}
	public void setRemainingSum(String remainingSum) {
		RemainingSum = remainingSum;
	}
	public String getIsNew() {
		return IsNew;
	}
	public void setIsNew(String isNew) {
		IsNew = isNew;
	}
	public String getCardNum() {
		return CardNum;
	}
	public void setCardNum(String cardNum) {
		CardNum = cardNum;
	}
	public String getOrderTelNum() {
		return OrderTelNum;
	}
	public void setOrderTelNum(String orderTelNum) {
		OrderTelNum = orderTelNum;
	}
	public String getOrderZzNum() {
		return OrderZzNum;
	}
	public void setOrderZzNum(String orderZzNum) {
		OrderZzNum = orderZzNum;
	}
	public String getQuestionNum() {
		return QuestionNum;
	}
	public void setQuestionNum(String questionNum) {
		QuestionNum = questionNum;
	}
	public String getMyPatientFamily() {
		return MyPatientFamily;
	}
	public void setMyPatientFamily(String myPatientFamily) {
		MyPatientFamily = myPatientFamily;
	}
	public String getMyPatientTel() {
		return MyPatientTel;
	}
	public void setMyPatientTel(String myPatientTel) {
		MyPatientTel = myPatientTel;
	}
	public String getMyPatientZz() {
		return MyPatientZz;
	}
	public void setMyPatientZz(String myPatientZz) {
		MyPatientZz = myPatientZz;
	}
	public String getNewQuestionNum() {
		return NewQuestionNum;
	}
	public void setNewQuestionNum(String newQuestionNum) {
		NewQuestionNum = newQuestionNum;
	}
	public String getReQuestionNum() {
		return ReQuestionNum;
	}
	public void setReQuestionNum(String reQuestionNum) {
		ReQuestionNum = reQuestionNum;
	}
	public String getMyQuestionNum1() {
		return MyQuestionNum1;
	}
	public void setMyQuestionNum1(String myQuestionNum1) {
		MyQuestionNum1 = myQuestionNum1;
	}
	public String getMyQuestionNum2() {
		return MyQuestionNum2;
	}
	public void setMyQuestionNum2(String myQuestionNum2) {
		MyQuestionNum2 = myQuestionNum2;
	}
	public String getOrderTelNum1() {
		return OrderTelNum1;
	}
	public void setOrderTelNum1(String orderTelNum1) {
		OrderTelNum1 = orderTelNum1;
	}
	public String getOrderTelNum2() {
		return OrderTelNum2;
	}
	public void setOrderTelNum2(String orderTelNum2) {
		OrderTelNum2 = orderTelNum2;
	}
	public String getOrderTelNum3() {
		return OrderTelNum3;
	}
	public void setOrderTelNum3(String orderTelNum3) {
		OrderTelNum3 = orderTelNum3;
	}
	public String getOrderTelNum4() {
		return OrderTelNum4;
	}
	public void setOrderTelNum4(String orderTelNum4) {
		OrderTelNum4 = orderTelNum4;
	}
	public String getOrderZzNum1() {
		return OrderZzNum1;
	}
	public void setOrderZzNum1(String orderZzNum1) {
		OrderZzNum1 = orderZzNum1;
	}
	public String getOrderZzNum3() {
		return OrderZzNum3;
	}
	public void setOrderZzNum3(String orderZzNum3) {
		OrderZzNum3 = orderZzNum3;
	}
	public String getOrderZzNum4() {
		return OrderZzNum4;
	}
	public void setOrderZzNum4(String orderZzNum4) {
		OrderZzNum4 = orderZzNum4;
	}
	public String getFans() {
		return Fans;
	}
	public void setFans(String fans) {
		Fans = fans;
	}
	
}
