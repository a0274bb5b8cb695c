package telnonia.com.cn.util;

/**
 * The older version's server addresses: its mobile actions (named here after what each caller
 * sends), the web service's Excute entry (url42) and the method names (cmd*) its callers put in
 * "Cmd".
 */
public class https {
	public static final String HOST = "http://api.example";
	private static final String M = HOST + "/mobile/";

	/** Photos and files: the server's address in front of the stored relative path. */
	public static final String url_ex = HOST;
	/** The older web service's one entry; the method goes in the request (see DataForApi). */
	public static final String url42 = HOST + "/WebServiceMobileClientApi.asmx/Excute";

	public static final String url1 = M + "idoneityJobs";
	public static final String url2 = M + "similarJobs";
	public static final String url3 = M + "applyJobs";
	public static final String url4 = M + "collectJob";
	public static final String url5 = M + "companyOccupations";
	public static final String url6 = M + "applySendRecords";
	public static final String url7 = M + "companyIntroduce";
	public static final String url8 = M + "userConfig";
	public static final String url9 = M + "jobFavorites";
	public static final String VLAD4 = M + "payRecords";
	public static final String url10 = M + "userInfo";
	public static final String url11 = M + "refreshResume";
	public static final String url12 = M + "interviews";
	public static final String url14 = M + "addEducation";
	public static final String url15 = M + "updateBasicInfo";
	public static final String url16 = M + "login";
	public static final String url17 = M + "changeEmail";
	public static final String url18 = M + "register";
	public static final String url19 = M + "updateEducation";
	public static final String url20 = M + "updateOccupation";
	public static final String url21 = M + "addWorkExperience";
	public static final String url22 = M + "updateWorkExperience";
	public static final String url23 = M + "deleteEducation";
	public static final String url24 = M + "deleteWorkExperience";
	public static final String url26 = M + "uploadPhoto";
	public static final String url27 = M + "findPassword";
	public static final String url28 = M + "sendResume";
	public static final String url29 = M + "changePassword";
	public static final String url30 = M + "updateWorkYears";
	public static final String url31 = M + "resumeDetail";
	public static final String url32 = M + "resumeStatus";
	public static final String url33 = M + "nearbyJobs";
	public static final String url35 = M + "resumePreview";
	public static final String url36 = M + "weiboUnbind";
	public static final String url37 = M + "weiboRegister";
	public static final String url38 = M + "superiority";
	/** The resume's projects (MyResumeProjectExpMain) and its special skills' save (MyResumeSpecialTechPage). */
	public static final String url39 = M + "projects";
	public static final String url40 = M + "updateSpecialTech";
	public static final String url41 = M + "updateProject";
	public static final String url47 = M + "uploadShowPhoto";
	public static final String url48 = M + "showPhotos";
	public static final String url49 = M + "deleteShowPhoto";
	/** An order of the recharge or a resume spread service: answers its order info (number, notify address) to pay. */
	public static final String url50 = M + "saveOrder";
	public static final String weiboUrl = M + "weiboLogin";
	public static final String weiboBindUrl = M + "weiboBindEmail";
	public static final String URL_UPDATE_DATA = M + "updateData";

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
