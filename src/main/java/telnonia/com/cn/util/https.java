package telnonia.com.cn.util;

/**
 * The older version's server addresses: its mobile actions (named here after what each caller
 * sends), the web service's Excute entry (url42) and the method names (cmd*) its callers put in
 * "Cmd".
 */
public class https {
	public static final String HOST = "https://api.example";
	private static final String MOBILE = HOST + "/mobile/";

	/** Photos and files: the server's address in front of the stored relative path. */
	public static final String url_ex = HOST;
	/** The older web service's one entry; the method goes in the request (see DataForApi). */
	public static final String url42 = HOST + "/WebServiceMobileClientApi.asmx/Excute";

	public static final String url1 = MOBILE + "idoneityJobs";
	public static final String url2 = MOBILE + "similarJobs";
	public static final String url3 = MOBILE + "applyJobs";
	public static final String url4 = MOBILE + "collectJob";
	public static final String url5 = MOBILE + "companyOccupations";
	public static final String url6 = MOBILE + "applySendRecords";
	public static final String url7 = MOBILE + "companyIntroduce";
	public static final String url8 = MOBILE + "userConfig";
	public static final String url9 = MOBILE + "jobFavorites";
	public static final String VLAD4 = MOBILE + "payRecords";
	public static final String url10 = MOBILE + "userInfo";
	public static final String url11 = MOBILE + "refreshResume";
	public static final String url12 = MOBILE + "interviews";
	public static final String url14 = MOBILE + "addEducation";
	public static final String url15 = MOBILE + "updateBasicInfo";
	public static final String url16 = MOBILE + "login";
	public static final String url17 = MOBILE + "changeEmail";
	public static final String url18 = MOBILE + "register";
	public static final String url19 = MOBILE + "updateEducation";
	public static final String url20 = MOBILE + "updateOccupation";
	public static final String url21 = MOBILE + "addWorkExperience";
	public static final String url22 = MOBILE + "updateWorkExperience";
	public static final String url23 = MOBILE + "deleteEducation";
	public static final String url24 = MOBILE + "deleteWorkExperience";
	public static final String url26 = MOBILE + "uploadPhoto";
	public static final String url27 = MOBILE + "findPassword";
	public static final String url28 = MOBILE + "sendResume";
	public static final String url29 = MOBILE + "changePassword";
	public static final String url30 = MOBILE + "updateWorkYears";
	public static final String url31 = MOBILE + "resumeDetail";
	public static final String url32 = MOBILE + "resumeStatus";
	public static final String url33 = MOBILE + "nearbyJobs";
	public static final String url35 = MOBILE + "resumePreview";
	public static final String url36 = MOBILE + "weiboUnbind";
	public static final String url37 = MOBILE + "weiboRegister";
	public static final String url38 = MOBILE + "superiority";
	/** The resume's projects (MyResumeProjectExpMain) and its special skills' save (MyResumeSpecialTechPage). */
	public static final String url39 = MOBILE + "projects";
	public static final String url40 = MOBILE + "updateSpecialTech";
	public static final String url41 = MOBILE + "updateProject";
	public static final String url47 = MOBILE + "uploadShowPhoto";
	public static final String url48 = MOBILE + "showPhotos";
	public static final String url49 = MOBILE + "deleteShowPhoto";
	/** An order of the recharge or a resume spread service: answers its order info (number, notify address) to pay. */
	public static final String url50 = MOBILE + "saveOrder";
	public static final String weiboUrl = MOBILE + "weiboLogin";
	public static final String weiboBindUrl = MOBILE + "weiboBindEmail";
	public static final String URL_UPDATE_DATA = MOBILE + "updateData";

	/** Web-service methods (the "Cmd" of a request to url42). */
	public static final String cmd1 = "QueryNurseInfo";
	public static final String cmd2 = "QueryDoctorManageInfo";
	public static final String cmd3 = "UpdateDoctorIntro";
	public static final String cmd4 = "UpdateDoctorBank";
	public static final String cmd7 = "UpdateServiceCharge";
	public static final String cmd8 = "AddCash";
	public static final String cmd11 = "UpdateDoctorDeptInfo";
	public static final String cmd12 = "UploadFile";
	public static final String cmd13 = "QueryDoctorAccount";
	public static final String cmd14 = "UpdateDoctorSchedule";
	public static final String cmd15 = "UpdateZhuanzhenRequire";
	public static final String cmd16 = "QueryZhuanzhenRequire";
	public static final String cmd17 = "QueryServiceCharge";
	public static final String cmd21 = "DeleteServiceCharge";
	public static final String cmd22 = "QueryDoctorOrderList";
	public static final String cmd23 = "QueryDoctorExamineOrderList";
	public static final String cmd24 = "QueryDoctorNewQuestion";
	public static final String cmd30 = "QueryRecommendQuestion";
	public static final String cmd32 = "QueryDoctorQuestionList";
}
