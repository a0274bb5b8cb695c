/*
 * Runs the screen for creating, cloning or editing a job posting. It fills a form from server
 * data, lets the user change each field through pickers, sub-screens and event-bus results, checks
 * the form, and then posts it to an update or a save endpoint. The "way" and "positionId" extras
 * read in initView choose the mode. initData then starts the department, company-profile and
 * either contract-status or position-detail requests, whose callbacks write shared fields such as
 * the phone parts, show flags, location ids and category ids. Those fields, more than the visible
 * text, become the request parameters in savaInfo, and a successful publish leads to a share
 * prompt and share popup.
 */
package telnonia.com.cn.company.position.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import adrian.util.pickerview.test.ADPicker;
import androidx.annotation.Nullable;
import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.common.view.SelectCityActivity;
import telnonia.com.cn.common.view.SelectPositionActivity;
import telnonia.com.cn.company.UpdateResumeEvent;
import telnonia.com.cn.company.dao.CompanyInfoDao;
import telnonia.com.cn.company.my.event.CompanyTagEvent;
import telnonia.com.cn.company.my.event.CompanyTagEvent2;
import telnonia.com.cn.company.my.event.EmailEvent;
import telnonia.com.cn.company.my.event.EmailEvent2;
import telnonia.com.cn.company.my.event.PhoneEvent;
import telnonia.com.cn.company.my.event.PhoneEvent2;
import telnonia.com.cn.company.my.event.PositionDescEvent;
import telnonia.com.cn.company.my.event.PositionDescEvent2;
import telnonia.com.cn.company.my.model.CompanyInfoModel;
import telnonia.com.cn.company.my.model.ContractModel;
import telnonia.com.cn.company.my.model.DepartmentModel;
import telnonia.com.cn.company.my.view.CompanyInfoEmail;
import telnonia.com.cn.company.my.view.CompanyInfoPhone;
import telnonia.com.cn.company.my.view.WalfareActivity;
import telnonia.com.cn.company.pay.view.BuyResumeActivity;
import telnonia.com.cn.company.position.event.PositionEvent;
import telnonia.com.cn.company.position.model.PositionInfoModel;
import telnonia.com.cn.db.greendao.City;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.search.event.CityListSelectedResultEvent;
import telnonia.com.cn.search.event.SelectPostLevelResultEvent;
import telnonia.com.cn.search.model.PostLevelBean;
import telnonia.com.cn.utils.CheckUtil;
import telnonia.com.cn.utils.CommonArr;
import telnonia.com.cn.utils.DbUtil;
import telnonia.com.cn.utils.DicManager;
import telnonia.com.cn.utils.KeyBoardTool;
import telnonia.com.cn.utils.ShareUtil;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;
import telnonia.com.cn.view.CommonToastDialog;
import telnonia.com.cn.view.CommonToastDialog2;
import telnonia.com.cn.view.IsPublishToastDialog;
import telnonia.com.cn.view.ResumeToastDialog;
import telnonia.com.cn.view.SendEmailToastDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick handles both the ButterKnife-bound form rows
 * and the share popup's buttons, which initView wires with setOnClickListener(this).
 */
public class CompanyPositionEditActivity extends BaseActivity implements View.OnClickListener {
    private PopupWindow mPopWindowShare;
    private String jobSeeking1 = "";
    private String jobSeeking2 = "";
    private String jobSeeking3 = "";
    /**
     * Up to three post-category ids, sent as jobFunction1..3. updateInfo fills them from the saved
     * posting, and setSelectPostInView replaces them after a new pick, setting unused slots to
     * empty strings.
     */
    private String jobFunction1 = "";
    private String jobFunction2 = "";
    private String jobFunction3 = "";
    @BindView(R.id.tv_tit)
    TextView tvTit;
    @BindView(R.id.tv_company_position_name)
    EditText tvCompanyPositionName;
    @BindView(R.id.tv_company_position_department)
    TextView tvCompanyPositionDepartment;
    @BindView(R.id.tv_company_salary)
    TextView tvCompanySalary;
    @BindView(R.id.tv_company_position_salary)
    TextView tvCompanyPositionSalary;
    @BindView(R.id.tv_company_position_type)
    TextView tvCompanyPositionType;
    @BindView(R.id.tv_company_position_place)
    TextView tvCompanyPositionPlace;
    @BindView(R.id.tv_company_position_exp)
    TextView tvCompanyPositionExp;
    @BindView(R.id.tv_company_position_degree)
    TextView tvCompanyPositionDegree;
    @BindView(R.id.tv_company_position_desc)
    TextView tvCompanyPositionDesc;
    @BindView(R.id.tv_company_position_email)
    TextView tvCompanyPositionEmail;
    @BindView(R.id.tv_company_contact)
    EditText tvCompanyContact;
    @BindView(R.id.tv_company_phone)
    TextView tvCompanyPhone;
    @BindView(R.id.company_position_save)
    TextView tvCompanySave;
    /**
     * Last department-list response; its entries are copied into the parallel department lists
     * below.
     */
    private DepartmentModel mDepartmentModel;
    private String jobLocation1 = "";
    private String jobLocation2 = "";
    private String jobLocation3 = "";
    /**
     * Benefit names joined with commas for display, and the benefit id string sent as the benefits
     * parameter. Both are handed to the benefit screen through a sticky event and replaced by
     * getCompanyTagEvent2.
     */
    private String strName = "";
    private String strId = "";
    /**
     * Degree names and their values, filled from CommonArr at the same index, so position i in one
     * list matches position i in the other.
     */
    private ArrayList<String> degreeDatas = new ArrayList<String>();
    private ArrayList<String> degreeIdDatas = new ArrayList<String>();
    private ArrayList<String> wishSalary = new ArrayList<String>();
    private ArrayList<String> expDatas = new ArrayList<String>();
    private ArrayList<String> ageDatas1 = new ArrayList<String>();
    private ArrayList<String> ageDatas2 = new ArrayList<String>();
    private ArrayList<String> sexDatas = new ArrayList<String>();
    /**
     * Seven parallel department lists: index i of each list belongs to the same department. The
     * department picker finds an index by name in depDatas and reads the others at that index.
     * requestData1 inserts the company-wide default at index 0 of every list and
     * requestDepartmentData appends one entry per department, so every insert has to touch all
     * seven lists to keep them aligned.
     */
    private ArrayList<String> depDatas = new ArrayList<String>();
    private ArrayList<String> depIdDatas = new ArrayList<String>();
    private ArrayList<String> contactDatas = new ArrayList<String>();
    private ArrayList<String> phoneDatas = new ArrayList<String>();
    private ArrayList<String> phone_ZDatas = new ArrayList<String>();
    private ArrayList<String> phone_EDatas = new ArrayList<String>();
    private ArrayList<String> emailDatas = new ArrayList<String>();
    /**
     * Currently selected post categories, passed to the category picker as its starting selection.
     */
    private List<PostLevelBean> mPostLevelBeanList = new ArrayList<>();
    /**
     * Cities rebuilt from the saved posting and replaced by the city-picker result event.
     */
    private ArrayList<City> mSelectedCities = new ArrayList<>();
    private String posName;
    private String depId = "";
    /**
     * City ids joined with '|', for example "10|20", sent as jobLocation. Set from the posting
     * detail, the company address, or the city-picker result.
     */
    private String locationIdStr = "";
    /**
     * Landline as area code, number and extension. They are sent as contactTel_Z, contactTel and
     * contactTel_E, and shown as "area-number转extension".
     */
    private String phone_Z = "";
    private String phone = "";
    private String phone_E = "";
    /**
     * Email sent with the posting. It comes from the posting, the company profile, the chosen
     * department or the email screen's result.
     */
    String email;
    private String positionId;
    private String memName;
    /**
     * Kept as a field so that showIsPublishDialog's confirm callback can publish the same
     * parameters savaInfo built.
     */
    private HashMap<String, String> mParams;
    /**
     * Request codes matched in onActivityResult; MOBILE is the one passed when opening the
     * mobile-number list.
     */
    private static final int CONTACT = 103;
    private static final int POSITION = 104;
    private static final int MOBILE = 105;
    private PositionInfoModel mPositionInfoModel;
    private String age1;
    private String age2;
    private String desc;
    /**
     * Shared picker instance, used for degree, experience, department and salary, and dismissed on
     * the back key.
     */
    private ADPicker mADPickre = ADPicker.getInstance();
    /**
     * Lower and upper salary bounds, sent as salary and salary1. Both "0" means negotiable,
     * "0"/"1500" means below 1500, and "50000"/"0" means 50000 and above.
     */
    private String salary1;
    private String salary2;
    /**
     * Landline show flag, sent as telShowFlag; "1" renders the blocked label on tv_phone. It
     * starts as "1" and is overwritten by server flags other than "0" and by the phone screen's
     * result.
     */
    private String telFlag = "1";
    private boolean isChange = false;//是否修改数据
    /**
     * Mode extra. "new", "clone" and "update" are compared in this class: the title, the prefill
     * path and the endpoint in savaInfo switch on it.
     */
    private String way;
    /**
     * Prefix placed before the company name in every share title.
     */
    private String title = "【示例招聘平台】";
    @BindView(R.id.tv_rt)
    TextView tv_rt;
    @BindView(R.id.tv_mobile)
    TextView tv_mobile;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_email)
    TextView tv_email;
    @BindView(R.id.tv_company_mobile)
    TextView tv_company_mobile;
    /**
     * Share-prompt dialog, held in a field so that showDialogShare's callbacks refer to the dialog
     * they belong to.
     */
    ResumeToastDialog dialog;
    /**
     * Email show flag, sent as emailShowFlag; "1" renders the blocked label on tv_email. It starts
     * as "1" and follows the same overwrite rules as telFlag.
     */
    String isEmail = "1";
    /**
     * 快速点击间隔
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Time of the last accepted save tap, compared with MIN_CLICK_DELAY_TIME to drop repeated
     * taps.
     */
    private long lastClickTime = 0;

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        requestDepartmentData();
        requestData1();
        // A new posting, or one without a positionId, starts with cleared experience, degree and
        // salary, a negotiable "0"/"0" range and a contract check. "clone" or "update" with an id
        // loads the saved posting, so a clone is prefilled from the posting it copies.
        if ("new".equals(way) || positionId == null) {
            tvCompanyPositionExp.setText("");
            tvCompanyPositionDegree.setText("");
            tvCompanyPositionSalary.setText("");
            salary1 = "0";
            salary2 = "0";
            loadData();
        } else {
            requestData();
        }

        //学历
        for (int i = 0; i < CommonArr.degree.length; i++) {
            degreeDatas.add(CommonArr.degree[i]);
            degreeIdDatas.add(CommonArr.degree_value[i]);
        }
        //期望月薪
        for (int i = 0; i < CommonArr.getCompanySalary().length; i++) {
            wishSalary.add(CommonArr.getCompanySalary()[i][1]);
        }
        //经验
        for (int i = 0; i < CommonArr.getWorkYear().length; i++) {
            expDatas.add(CommonArr.getWorkYear()[i][1]);
        }
        //性别
        for (int i = 0; i < CommonArr.getSex().length; i++) {
            sexDatas.add(CommonArr.getSex()[i][1]);
        }
        //年龄
        for (int i = 16; i < 91; i++) {
            ageDatas1.add(i + "");
            ageDatas2.add(i + "");
        }
    }

    @Override
    protected void initListener() {

    }

    /**
     * Reads the "way" and "positionId" extras that initData and savaInfo depend on, so it has to
     * run before them. It also builds the share popup once for later use.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_company_position_edit);
        ButterKnife.bind(this);
        way = getIntent().getStringExtra("way");
        positionId = getIntent().getStringExtra("positionId");
        // Both "new" and "clone" get the new-posting title; any other mode gets the edit title.
        if ("new".equals(way) || "clone".equals(way)) {
            tvTit.setText("发布新职位");
        } else {
            tvTit.setText("编辑职位");
        }
        loadDateData();
        View inflate = View.inflate(mContext, R.layout.layout_popuwindow_share_company, null);
        // Tapping the rl_share area only dismisses the popup, and poponDismissListener then
        // restores the window alpha and closes the screen.
        inflate.findViewById(R.id.rl_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopWindowShare != null) {
                    mPopWindowShare.dismiss();
                }
            }
        });
        inflate.findViewById(R.id.ll_weixi).setOnClickListener(this);
        inflate.findViewById(R.id.tv_canael_share).setOnClickListener(this);
        inflate.findViewById(R.id.ll_pengyouquan).setOnClickListener(this);
        inflate.findViewById(R.id.ll_weibo).setOnClickListener(this);
        inflate.findViewById(R.id.ll_qq).setOnClickListener(this);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // The popup spans the full screen width and wraps its content height. It is shown at the
        // bottom by showDialogShare.
        mPopWindowShare = new PopupWindow(inflate, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindowShare.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//软键盘不会挡着popupwindow
        mPopWindowShare.setAnimationStyle(R.style.popupwindowAnimation);
        mPopWindowShare.setFocusable(true);
        mPopWindowShare.setOutsideTouchable(false);
        // Mostly transparent black background for the popup.
        ColorDrawable colorDrawable = new ColorDrawable(0x30000000);
        mPopWindowShare.setBackgroundDrawable(colorDrawable);
        // Every dismissal of the popup ends the activity, whichever button caused it.
        mPopWindowShare.setOnDismissListener(new poponDismissListener());
    }

    /**
     * 查询合同状态，剩余职位数不足时提示购买
     */
    private void loadData() {
        HashMap<String, String> mParams = new HashMap();
        mParams.put("memId", SpUtil.getInstance().get("companyuserid", "") + "");
        CompanyInfoDao.contractNow(HttpNet.GET, "http://app.jobsite.example/mem/pact/getstatus", mParams, new BaseCallBack() {
            @Override
            public void success(Object response) {
                // The contract check is sent without showAlertDialog, so this dismissal only
                // matters if another request's dialog is still showing.
                dismissDialog();
                if (ContractModel.class.isInstance(response)) {
                    ContractModel mContractModel = (ContractModel) response;
                    // A null model or null data ends the callback silently, without a toast.
                    if (mContractModel == null || mContractModel.getData() == null) {
                        return;
                    }
                    if ("200".equals(mContractModel.getCode())) {
                        // When no posting slots remain, the user is told and offered a purchase,
                        // but editing and saving stay possible.
                        if (mContractModel.getData().getRemainPos() <= 0) {//没有余额  显示发布弹框
                            showPubDialog();
                        }
                    } else {
                        ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                    }
                } else {
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                }
            }

            @Override
            public void failed(Object response) {
                dismissDialog();
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
            }
        });
    }

    /**
     * Loads the saved posting by posId. A code of "200" fills the form through updateInfo; other
     * codes show the server's msg, and a response of any other type shows the generic failure
     * text.
     */
    private void requestData() {
        showAlertDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("posId", positionId);
        CompanyInfoDao.positionInfo(HttpNet.GET, "http://app.jobsite.example/mem/position/detail/by/posId", params, new BaseCallBack() {
            @Override
            public void success(Object response) {
                dismissDialog();
                if (PositionInfoModel.class.isInstance(response)) {
                    mPositionInfoModel = (PositionInfoModel) response;
                    if (mPositionInfoModel == null || mPositionInfoModel.getData() == null) {
                        return;
                    }
                    if ("200".equals(mPositionInfoModel.getCode())) {
                        updateInfo();
                    } else {
                        ToastDialog.showToast(mContext, mPositionInfoModel.getMsg());
                    }
                } else {
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                }
            }

            @Override
            public void failed(Object response) {
                dismissDialog();
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
            }
        });
    }

    /**
     * Copies the loaded posting into both the visible views and the fields that savaInfo sends, so
     * that saving without changes sends the same values back.
     */
    private void updateInfo() {
        String flag = mPositionInfoModel.getData().getPosition().getTelShowFlag();
        // Only a non-null flag other than "0" replaces the default "1"; the same rule applies to
        // the email flag below.
        if (!"0".equals(flag) && flag != null) {
            telFlag = flag;
        }
        String emailShowFlag = mPositionInfoModel.getData().getPosition().getEmailShowFlag();
        if (!"0".equals(emailShowFlag) && emailShowFlag != null) {
            isEmail = emailShowFlag;
        }
        email = mPositionInfoModel.getData().getPosition().getEmail();
        if (!TextUtils.isEmpty(email)) {
            tvCompanyPositionEmail.setText(email);
        }
        // With no mobile on the posting, the member's own phone is shown and mobileNumFlag is
        // forced to 2, which renders the label without the blocked mark.
        String phoneNumber = mPositionInfoModel.getData().getPosition().getMobileNum();
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = mPositionInfoModel.getData().getMember().getPhoneNumber();
            mobileNumFlag = 2;
        } else {
            mobileNumFlag = mPositionInfoModel.getData().getPosition().getMobileNumFlag();

        }
        if (!TextUtils.isEmpty(phoneNumber)) {
            tv_company_mobile.setText(phoneNumber);
        }
        // The mobile label shows "(已屏蔽)" unless mobileNumFlag is 2; the landline and email labels
        // show it when their flag is "1".
        tv_mobile.setText(Html.fromHtml("手机号码  <font color='#FF6039'>" + (mobileNumFlag == 2 ? "" : "(已屏蔽)") + "</font>"));
        tv_phone.setText(Html.fromHtml("座机号码  <font color='#FF6039'>" + ("1".equals(telFlag) ? "(已屏蔽)" : "") + "</font>"));
        tv_email.setText(Html.fromHtml("电子邮箱  <font color='#FF6039'>" + ("1".equals(isEmail) ? " (已屏蔽)" : "</font>")));

        // Benefit names are joined with commas and no trailing comma, for example [A, B, C] gives
        // "A,B,C"; strId keeps the server's id string unchanged.
        StringBuffer sb = new StringBuffer();
        strId = mPositionInfoModel.getData().getPosition().getBenefits();
        if (mPositionInfoModel.getData().getPosition().getBenefitNameList() != null) {
            for (int i = 0; i < mPositionInfoModel.getData().getPosition().getBenefitNameList().size(); i++) {
                if (i == mPositionInfoModel.getData().getPosition().getBenefitNameList().size() - 1) {
                    sb.append(mPositionInfoModel.getData().getPosition().getBenefitNameList().get(i));
                } else {
                    sb.append(mPositionInfoModel.getData().getPosition().getBenefitNameList().get(i) + ",");
                }
            }
        }
        strName = sb.toString();
        tvCompanySalary.setText(strName);
        locationIdStr = mPositionInfoModel.getData().getPosition().getJobLocation();
        String jobLocation = "";
        // Null, empty, "null|null|null" and "0|0|0" count as no location. Otherwise the '|'
        // separators become '、' for splitting, so "10|20" becomes "10、20".
        if (locationIdStr == "" || locationIdStr == null || locationIdStr.equals("null|null|null") || (locationIdStr.equals("0|0|0"))) {
            jobLocation = "";
        } else {
            jobLocation = locationIdStr.replaceAll("\\|", "、");
        }
        desc = mPositionInfoModel.getData().getPosition().getPosDescription();
//        岗位分类
        String positionType = mPositionInfoModel.getData().getPosition().getJobFunctionName();
        // Category names come joined by '+', which becomes '、', so "A+B" turns into "A、B". It is
        // split into posType, whose index k is meant to name jobFunction(k+1).
        if (positionType == "" || positionType == null || positionType.equals("null+null+null") || positionType.equals("0|0|0")) {
            positionType = "";
        } else {
            positionType = positionType.replaceAll("\\+", "、");
        }
        String[] posType = positionType.split("、");
        // Concatenating with "" turns a null id into the text "null", which the checks below
        // reject along with "0".
        String fun1 = mPositionInfoModel.getData().getPosition().getJobFunction1() + "";
        String fun2 = mPositionInfoModel.getData().getPosition().getJobFunction2() + "";
        String fun3 = mPositionInfoModel.getData().getPosition().getJobFunction3() + "";
        jobFunction1 = mPositionInfoModel.getData().getPosition().getJobFunction1() + "";
        jobFunction2 = mPositionInfoModel.getData().getPosition().getJobFunction2() + "";
        jobFunction3 = mPositionInfoModel.getData().getPosition().getJobFunction3() + "";
        StringBuffer buffer = new StringBuffer();
        // Each usable slot adds a PostLevelBean, so the category picker opens with the saved
        // categories selected. The buffer only decides whether the category text is shown.
        if (!"0".equals(fun1) && fun1 != null && !Util.StringisNull(fun1) && fun1 != "") {
            buffer.append(fun1);
            PostLevelBean mPostLevelBean = new PostLevelBean();
            mPostLevelBean.sortId = mPositionInfoModel.getData().getPosition().getJobFunction1() + "";
            mPostLevelBean.sortName = posType[0];
            mPostLevelBeanList.add(mPostLevelBean);
        }
        if (!"0".equals(fun2) && fun2 != null && !Util.StringisNull(fun2) && fun2 != "") {
            buffer.append("、" + fun2);
            PostLevelBean mPostLevelBean = new PostLevelBean();
            mPostLevelBean.sortId = mPositionInfoModel.getData().getPosition().getJobFunction2() + "";
            mPostLevelBean.sortName = posType[1];
            mPostLevelBeanList.add(mPostLevelBean);
        }
        if (!"0".equals(fun3) && fun3 != null && !Util.StringisNull(fun3) && fun3 != "") {
            buffer.append("、" + fun3);
            PostLevelBean mPostLevelBean = new PostLevelBean();
            mPostLevelBean.sortId = mPositionInfoModel.getData().getPosition().getJobFunction3() + "";
            mPostLevelBean.sortName = posType[2];
            mPostLevelBeanList.add(mPostLevelBean);
        }
        if (buffer.length() > 0) {
            tvCompanyPositionType.setText(positionType);
        } else {
            tvCompanyPositionType.setText("");
        }
//        工作地点
        String locationIdStr1 = mPositionInfoModel.getData().getPosition().getJobLocationParentId();
        String jobLocation1 = "";
        if (locationIdStr1 == "" || locationIdStr1 == null || locationIdStr1.equals("null|null|null") || (locationIdStr1.equals("0|0|0"))) {
            jobLocation1 = "";
        } else {
            jobLocation1 = jobLocation.replaceAll("\\|", "、");
        }
        String[] supIds = jobLocation1.split("、");
        // Location names come joined by '+', which becomes '·'; "不限" is treated as no location, so
        // the place text stays empty.
        String jobL = mPositionInfoModel.getData().getPosition().getJobLocationName();
        String jobL2 = "";
        if ("不限".equals(jobL)) {
            jobL = "";
        }
        if (jobL == "" || jobL == null || jobL.equals("null|null|null")) {
            jobL2 = "";
        } else {
            jobL2 = jobL.replaceAll("\\+", "·");
        }

        String[] jobLO = jobL2.split("·");
        String[] cityIds = jobLocation.split("、");
        // Builds City objects from index-aligned id, parent-id and name arrays, so cityIds[k],
        // supIds[k] and jobLO[k] have to describe the same city.
        if (!"0".equals("" + cityIds[0])) {
            if (cityIds[0] != "" && cityIds[0] != null && !Util.StringisNull(cityIds[0])) {
                City city1 = new City();
                city1.setCityId(cityIds[0]);
                city1.setSupId(supIds[0]);
                city1.setCityName(jobLO[0]);
                mSelectedCities.add(city1);
            }
        }
        if (supIds.length > 1 && supIds.length <= 2) {
            if (!"0".equals("" + cityIds[1])) {
                if (cityIds[1] != "" && cityIds[1] != null && !Util.StringisNull(cityIds[1])) {
                    City city2 = new City();
                    city2.setCityId(cityIds[1]);
                    city2.setSupId(supIds[1]);
                    city2.setCityName(jobLO[1]);
                    mSelectedCities.add(city2);
                }
            }

        }
        if (supIds.length == 3) {
            if (!"0".equals("" + cityIds[2])) {
                if (cityIds[2] != "" && cityIds[2] != null && !Util.StringisNull(cityIds[2])) {
                    City city3 = new City();
                    city3.setCityId(cityIds[2]);
                    city3.setSupId(supIds[2]);
                    city3.setCityName(jobLO[2]);
                    mSelectedCities.add(city3);
                }
            }

        }
        tvCompanyPositionName.setText(mPositionInfoModel.getData().getPosition().getPosName());
        // The department id is kept as text for the deptId parameter. A null department name with
        // id "0" is shown as the default "默认", and a null name with any other id leaves the text
        // unchanged.
        depId = mPositionInfoModel.getData().getPosition().getDeptId() + "";
        if (mPositionInfoModel.getData().getPosition().getDeptName() != null) {
            tvCompanyPositionDepartment.setText(mPositionInfoModel.getData().getPosition().getDeptName() + "");
        } else {
            if ("0".equals(depId)) {
                tvCompanyPositionDepartment.setText("默认");
            }
        }

        tvCompanyPositionPlace.setText(jobL2);
        // Salary codes follow the same mapping as the salary picker: 0 is negotiable, 1 is below
        // 1500 and 11 is 50000 and above. Any other value is taken as the lower bound and salary1
        // as the upper, so 3000 and 5000 become "3000" and "5000".
        if (mPositionInfoModel.getData().getPosition().getSalary() == 0) {
            salary1 = "0";
            salary2 = "0";
        } else if (mPositionInfoModel.getData().getPosition().getSalary() == 1) {
            salary1 = "0";
            salary2 = "1500";
        } else if (mPositionInfoModel.getData().getPosition().getSalary() == 11) {
            salary1 = "50000";
            salary2 = "0";
        } else {
            salary1 = mPositionInfoModel.getData().getPosition().getSalary() + "";
            salary2 = mPositionInfoModel.getData().getPosition().getSalary1() + "";
        }
        tvCompanyPositionSalary.setText(mPositionInfoModel.getData().getPosition().getSalaryName());
        tvCompanyPositionExp.setText(mPositionInfoModel.getData().getPosition().getReqWorkyearName());
        // Age bounds are stored from the posting but are not added to the save parameters.
        age1 = mPositionInfoModel.getData().getPosition().getReqAge1();
        age2 = mPositionInfoModel.getData().getPosition().getReqAge2();
        // The degree id is turned into its display name here; savaInfo turns the displayed name
        // back into an id with DicManager.getDegreeId.
        tvCompanyPositionDegree.setText(DicManager.getDegreeName((mPositionInfoModel.getData().getPosition().getReqDegreeId()) + "", 0));
        tvCompanyPositionDesc.setText(mPositionInfoModel.getData().getPosition().getPosDescription());
        tvCompanyPositionEmail.setText(mPositionInfoModel.getData().getPosition().getEmail());
        // Landline parts are stored separately so that savaInfo and the phone screen receive them
        // unformatted.
        phone_Z = mPositionInfoModel.getData().getPosition().getContactTel_Z();
        phone = mPositionInfoModel.getData().getPosition().getContactTel();
        phone_E = mPositionInfoModel.getData().getPosition().getContactTel_E();
        tvCompanyContact.setText(mPositionInfoModel.getData().getPosition().getContactPerson());
        // With all three parts the text is "Z-N转E", with area code and number it is "Z-N", and
        // with only the number it is the number itself. With none, the placeholder is set as a
        // hint, which isInvilid does not read as text.
        if (!TextUtils.isEmpty(mPositionInfoModel.getData().getPosition().getContactTel_E()) && !TextUtils.isEmpty(mPositionInfoModel.getData().getPosition().getContactTel_Z()) && !TextUtils.isEmpty(mPositionInfoModel.getData().getPosition().getContactTel())) {
            tvCompanyPhone.setText(mPositionInfoModel.getData().getPosition().getContactTel_Z() + "-" + mPositionInfoModel.getData().getPosition().getContactTel() + "转" + mPositionInfoModel.getData().getPosition().getContactTel_E());
        } else if (!TextUtils.isEmpty(mPositionInfoModel.getData().getPosition().getContactTel_Z()) && !TextUtils.isEmpty(mPositionInfoModel.getData().getPosition().getContactTel())) {
            tvCompanyPhone.setText(mPositionInfoModel.getData().getPosition().getContactTel_Z() + "-" + mPositionInfoModel.getData().getPosition().getContactTel());
        } else {
            if (!TextUtils.isEmpty(mPositionInfoModel.getData().getPosition().getContactTel())) {
                tvCompanyPhone.setText(mPositionInfoModel.getData().getPosition().getContactTel());
            } else {
                tvCompanyPhone.setHint("请输入");
            }
        }
        // Hides the soft keyboard attached to the name field once the form has been filled.
        KeyBoardTool.HideKeyboard(tvCompanyPositionName);
    }

    /**
     * 通过/mem/department/list接口获取部门列表。
     */
    private void requestDepartmentData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("memId", SpUtil.getInstance().get("companyuserid", "") + "");
        CompanyInfoDao.getDepartment(HttpNet.GET, "http://app.jobsite.example/mem/department/list", params, new BaseCallBack() {
            @Override
            public void success(Object response) {
                // This request shows no progress dialog, so neither branch dismisses one.
                if (DepartmentModel.class.isInstance(response)) {
                    mDepartmentModel = (DepartmentModel) response;
                    if (mDepartmentModel != null && mDepartmentModel.getData() != null) {
                        if ("200".equals(mDepartmentModel.getCode())) {
                            // One entry per department is appended to each of the seven parallel
                            // lists, in the same order, keeping index i aligned across them.
                            for (int i = 0; i < mDepartmentModel.getData().size(); i++) {
                                depDatas.add(mDepartmentModel.getData().get(i).getDeptName());
                                depIdDatas.add(mDepartmentModel.getData().get(i).getId() + "");
                                contactDatas.add((mDepartmentModel.getData().get(i).getManager()));
                                phoneDatas.add(mDepartmentModel.getData().get(i).getDeptContactTel());
                                phone_ZDatas.add(mDepartmentModel.getData().get(i).getDeptContactTel_Z());
                                phone_EDatas.add(mDepartmentModel.getData().get(i).getDeptContactTel_E());
                                emailDatas.add(mDepartmentModel.getData().get(i).getEmail());
                            }
                        } else {
                            ToastDialog.showToast(mContext, mDepartmentModel.getMsg());
                        }
                    }
                } else {
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                }
            }

            @Override
            public void failed(Object response) {
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
            }
        });
    }

    /**
     * Loads the company profile. For a new posting it prefills the form, and in every mode it adds
     * the company-wide default department entry.
     */
    private void requestData1() {
        showAlertDialog();
        HashMap<String, String> mParams = new HashMap<>();
        mParams.put("memId", SpUtil.getInstance().get("companyuserid", "") + "");
        CompanyInfoDao.companyInfo(HttpNet.GET, "http://app.jobsite.example/mem/center/view", mParams, new BaseCallBack() {
            @Override
            public void success(final Object response) {
                dismissDialog();
                if (CompanyInfoModel.class.isInstance(response)) {
                    CompanyInfoModel mCompanyInfoModel = (CompanyInfoModel) response;
                    CompanyInfoModel.DataBean mDataBean = mCompanyInfoModel.getData();
                    if (mCompanyInfoModel.getData() != null) {
                        if ("200".equals(mCompanyInfoModel.getCode())) {
                            // Only the "new" mode takes contact details and location from the
                            // profile; edit and clone keep what the saved posting provides.
                            if ("new".equals(way)) {
                                setPositionText(mDataBean);
                            }
                            String contactPerson = mCompanyInfoModel.getData().getContactPerson();
                            String companyEmail = mCompanyInfoModel.getData().getEmail();
                            // Inserting at index 0 of every list puts the "不限" default, with
                            // department id "0" and the company's contact data, first whichever
                            // request answers first. Appending by the department request cannot
                            // move it.
                            depDatas.add(0, "不限");
                            depIdDatas.add(0, "0");
                            contactDatas.add(0, contactPerson);
                            emailDatas.add(0, companyEmail);
                            phoneDatas.add(0, mCompanyInfoModel.getData().getContactTEL());
                            phone_ZDatas.add(0, mCompanyInfoModel.getData().getContactTEL_Z());
                            phone_EDatas.add(0, mCompanyInfoModel.getData().getContactTEL_E());
                        } else {
                            ToastDialog.showToast(mContext, UIUtils.getString(R.string.request_data_fail));
                        }
                    }
                } else {
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.request_data_fail));
                }
            }

            @Override
            public void failed(Object response) {
                dismissDialog();
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.request_data_fail));
            }

        });
    }

    /**
     * Prefills a new posting from the company profile: location ids, email, landline parts, show
     * flags, mobile number and contact person, with the default department "0"/"默认".
     */
    private void setPositionText(CompanyInfoModel.DataBean mDataBean) {
        String contactPerson = mDataBean.getContactPerson();
        email = mDataBean.getEmail();
        // The company address id becomes the posting's location ids, and DbUtil turns it into the
        // city name shown in the place row.
        locationIdStr = mDataBean.getAddress_P();
        String jobLO = DbUtil.getsearchcityName(locationIdStr);
        phone_Z = mDataBean.getContactTEL_Z();
        phone = mDataBean.getContactTEL();
        phone_E = mDataBean.getContactTEL_E();

        // Integer flags are turned into text so they match the string flags that savaInfo sends.
        int telshowFlag = mDataBean.getTelshowFlag();
        String id = telshowFlag + "";
        if (!"0".equals(id) && id != null) {
            telFlag = id;
        }

        int emailShowFlag = mDataBean.getEmailShowFlag();
        String emailFlag = emailShowFlag + "";
        if (!"0".equals(emailFlag)) {
            isEmail = emailFlag;
        }
        String phoneNumber = mDataBean.getPhoneNumber();
        mobileNumFlag = mDataBean.getMobileNumFlag();
        tv_company_mobile.setText(phoneNumber);
        // Same label rules as updateInfo: the mobile label is marked blocked unless the flag is 2,
        // and the landline and email labels are marked when their flag is "1".
        tv_mobile.setText(Html.fromHtml("手机号码  <font color='#FF6039'>" + (mobileNumFlag == 2 ? "</font>" : " (已屏蔽)")));
        tv_phone.setText(Html.fromHtml("座机号码  <font color='#FF6039'>" + ("1".equals(telFlag) ? "(已屏蔽)" : "") + "</font>"));
        tv_email.setText(Html.fromHtml("电子邮箱  <font color='#FF6039'>" + ("1".equals(isEmail) ? " (已屏蔽)" : "" + "</font>")));
        // A new posting defaults to department id "0", the same id that requestData1 puts first in
        // the department lists.
        depId = "0";
        tvCompanyPositionDepartment.setText("默认");
        if (!TextUtils.isEmpty(contactPerson)) {
            tvCompanyContact.setText(contactPerson);
        }
        if (!TextUtils.isEmpty(jobLO)) {
            tvCompanyPositionPlace.setText(jobLO);
        }
        if (!TextUtils.isEmpty(email)) {
            tvCompanyPositionEmail.setText(email);
        }
        // Area code and number give "Z-N". When an extension is also present the next check
        // overwrites this, so "010", "1234567" and "89" end as "010-1234567转89".
        if (!TextUtils.isEmpty(phone_Z) && !TextUtils.isEmpty(phone)) {
            tvCompanyPhone.setText(phone_Z + "-" + phone);
        }
        if (!TextUtils.isEmpty(phone_Z) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(phone_E)) {
            tvCompanyPhone.setText(phone_Z + "-" + phone + "转" + phone_E);
        }
    }

    /**
     * Builds and sends the parameters only after isInvilid passes. "update" posts to the update
     * endpoint; the other modes go through the account-type checks before publishPos.
     */
    private void savaInfo() {
        if (isInvilid()) {
            mParams = new HashMap<>();
            // Only an update sends posId; a new or cloned posting is created without one.
            if (way.equals("update")) {
                mParams.put("posId", positionId);
            }
            mParams.put("memId", SpUtil.getInstance().get("companyuserid", "") + "");
            // Category, location, salary, benefit and landline values come from fields kept in
            // step with the views, not from the displayed text.
            mParams.put("jobFunction1", jobFunction1);
            mParams.put("jobFunction2", jobFunction2);
            mParams.put("jobFunction3", jobFunction3);
            mParams.put("posName", tvCompanyPositionName.getText().toString().trim());
            mParams.put("deptId", depId);
            mParams.put("jobLocation", locationIdStr);
            mParams.put("salary", salary1);
            mParams.put("salary1", salary2);
            // Experience and degree are sent as ids looked up from the displayed names, so the
            // text has to be one of the names DicManager knows.
            mParams.put("reqWorkyear", DicManager.getWorkId(tvCompanyPositionExp.getText().toString().trim(), 0));
            mParams.put("reqDegreeId", DicManager.getDegreeId(tvCompanyPositionDegree.getText().toString().trim(), 0));
            mParams.put("posDescription", tvCompanyPositionDesc.getText().toString().trim());
            mParams.put("email", email);
            mParams.put("benefits", strId);
            mParams.put("version", "android+" + Util.getVersionNumber(mContext));
            mParams.put("contactPerson", tvCompanyContact.getText().toString().trim());
            // Landline parts are sent only when an area code exists. An empty area code leaves all
            // three parameters out, even if a number was entered.
            if (!TextUtils.isEmpty(phone_Z)) {
                mParams.put("contactTel_Z", phone_Z);
                mParams.put("contactTel", phone);
                mParams.put("contactTel_E", phone_E);
            }
            mParams.put("telShowFlag", telFlag);//0展示座机
            mParams.put("emailShowFlag", isEmail);//0展示邮箱
            // The mobile number is read from its TextView, which updateInfo, setPositionText and
            // the mobile-list result fill.
            mParams.put("mobileNum", tv_company_mobile.getText().toString());
            mParams.put("mobileNumFlag", mobileNumFlag+"");
            if (way.equals("update")) {
                showAlertDialog();
                CompanyInfoDao.savePosition(HttpNet.POST, "http://app.jobsite.example/mem/position/update", mParams, new BaseCallBack() {
                    @Override
                    public void success(Object response) {
                        dismissDialog();
                        try {
                            JSONObject object = new JSONObject(response.toString());
                            // Success needs code "200" and an empty msg; a non-empty msg is shown
                            // as a toast and the screen stays open.
                            if ("200".equals(object.opt("code").toString())) {
                                if (object.opt("msg").toString().trim().length() == 0) {
                                    ToastDialog.showToast(mContext, "修改成功");
                                    isChange = false;
                                    // Reads back the id and names, then posts events so that
                                    // listening screens can refresh before this screen closes.
                                    JSONObject jsonObject1 = object.getJSONObject("data");
                                    positionId = jsonObject1.getString("posId");
                                    posName = jsonObject1.getString("posName");
                                    memName = jsonObject1.getString("memName");
                                    EventBus.getDefault().post(new PositionEvent.PositionManageEvent(0, true));
                                    EventBus.getDefault().post(new UpdateResumeEvent(true));
                                    finish();
                                } else {
                                    ToastDialog.showToast(mContext, (String) object.opt("msg"));
                                }
                            } else {
                                ToastDialog.showToast(mContext, (String) object.opt("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failed(Object response) {
                        dismissDialog();
                        ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                    }
                });
            } else {
                // Account type "0" gets the new-user prompt (type 1), and "-1" or "5" gets the
                // expired-membership prompt (type 2). Both publish only when the user confirms;
                // any other type publishes at once.
                if ("0".equals(SpUtil.getInstance().get("companytype", "") + "")) {
                    showIsPublishDialog(1);
                } else {
                    if ("-1".equals(SpUtil.getInstance().get("companytype", "") + "") || "5".equals(SpUtil.getInstance().get("companytype", "") + "")) {
                        showIsPublishDialog(2);
                    } else {
                        publishPos(mParams);
                    }
                }
            }
        }
    }

    /**
     * Posts a new posting to the save endpoint with the parameters savaInfo built.
     */
    private void publishPos(HashMap<String, String> mParams) {
        showAlertDialog();
        CompanyInfoDao.savePosition(HttpNet.POST, "http://app.jobsite.example/mem/position/save", mParams, new BaseCallBack() {
            @Override
            public void success(Object response) {
                dismissDialog();
                try {
                    JSONObject object = new JSONObject(response.toString());
                    // optString returns "" for a missing code, so a response without one falls
                    // through to the msg toast.
                    if ("200".equals(object.optString("code"))) {
                        ToastDialog.showToast(mContext, "发布成功");
                        isChange = false;
                        EventBus.getDefault().post(new PositionEvent.PositionManageEvent(0, true));
                        EventBus.getDefault().post(new UpdateResumeEvent(true));
                        // The returned posId and posName are stored because the share actions
                        // build the share link and title from them.
                        JSONObject jsonObject1 = object.getJSONObject("data");
                        positionId = jsonObject1.getString("posId");
                        posName = jsonObject1.getString("posName");
                        memName = jsonObject1.getString("memName");
                        if ("0".equals(SpUtil.getInstance().get("companytype", "") + "") && "-1".equals(SpUtil.getInstance().get("companytype", "") + "") && "5".equals(SpUtil.getInstance().get("companytype", "") + "")) {
                            finish();
                        } else {
                            // Asks whether to share the new posting; the share popup is opened
                            // from that dialog's callbacks.
                            showDialogShare();
                        }
                    } else if ("520".equals(object.optString("code"))) {
                        showPositionDialog(object.optString("msg"));
                    } else {
                        ToastDialog.showToast(mContext, (String) object.opt("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object response) {
                dismissDialog();
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
            }
        });
    }

    /**
     * One handler for the form rows bound through ButterKnife and the share-popup buttons wired in
     * initView. The ids are told apart by view id.
     */
    @Override
    @OnClick({R.id.tv_back, R.id.rl_company_phone, R.id.rl_company_mobile, R.id.rl_company_position_department, R.id.rl_company_position_desc, R.id.company_position_save, R.id.rl_company_salary, R.id.rl_company_position_type, R.id.rl_company_position_place, R.id.rl_company_position_exp, R.id.rl_company_position_degree, R.id.rl_company_position_salary, R.id.ll_email})
    public void onClick(View view) {
        // The launcher icon is used as the share thumbnail for every platform.
        UMImage thumb = new UMImage(mContext, R.mipmap.ic_launcher);
        switch (view.getId()) {
            case R.id.tv_back:
                // Unsaved changes lead to a confirmation first; otherwise the screen closes at
                // once.
                if (isChange) {
                    showEditDialog();
                } else {
                    finish();
                }
                break;
//            发布分享******************************************************************************************************************************
            case R.id.ll_weixi://微信
                if (CheckUtil.hasInstallWechat(mContext)) {
                    // Stores a share flag with the posting's id and name in preferences before
                    // starting the WeChat share.
                    SpUtil.getInstance().put("isPositionShare", true);
                    SpUtil.getInstance().put("posId", positionId + "");
                    SpUtil.getInstance().put("posName", posName + "");
                    // Integer.valueOf needs positionId to be numeric text, which publishPos sets
                    // from the save response before the popup can be shown.
                    UMWeb web = new UMWeb(ShareUtil.getInstance().getTargetUrl(Integer.valueOf(positionId)));
                    web.setTitle(title + SpUtil.getInstance().get("companyname", "").toString() + ",正在招聘" + posName);//标题
                    web.setThumb(thumb);
                    web.setDescription(getString(R.string.share_desc1));//描述
                    new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN)
                            .withMedia(web)
                            .setCallback(umShareListener).share();
                } else {
                    ToastDialog.showToast(mContext, "请安微信");
                }
                break;
            case R.id.ll_pengyouquan://朋友圈
                // Same as the WeChat case, with the Moments target.
                if (CheckUtil.hasInstallWechat(mContext)) {
                    SpUtil.getInstance().put("isPositionShare", true);
                    SpUtil.getInstance().put("posId", positionId + "");
                    SpUtil.getInstance().put("posName", posName + "");
                    UMWeb web = new UMWeb(ShareUtil.getInstance().getTargetUrl(Integer.valueOf(positionId)));
                    web.setTitle(title + SpUtil.getInstance().get("companyname", "").toString() + ",正在招聘" + posName);//标题
                    web.setThumb(thumb);
                    web.setDescription(getString(R.string.share_desc1));//描述
                    new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withMedia(web)
                            .setCallback(umShareListener).share();
                } else {
                    ToastDialog.showToast(mContext, "请安微信");
                }
                break;
            case R.id.ll_qq://qq
                // Unlike the WeChat cases, the QQ share stores nothing in preferences.
                if (CheckUtil.hasInstallQQ(mContext)) {
                    UMWeb web = new UMWeb(ShareUtil.getInstance().getTargetUrl(Integer.valueOf(positionId)));
                    web.setTitle(title + SpUtil.getInstance().get("companyname", "").toString() + ",正在招聘" + posName);//标题
                    web.setThumb(thumb);
                    web.setDescription(getString(R.string.share_desc1));//描述
                    new ShareAction(mContext).setPlatform(SHARE_MEDIA.QQ)
                            .withMedia(web)
                            .setCallback(umShareListener).share();
                } else {
                    ToastDialog.showToast(mContext, "请安装腾讯QQ");
                }
                break;
            case R.id.ll_weibo://微博
                // Only reports a missing Weibo app; no share is started when it is installed.
                if (!CheckUtil.hasInstallWeiBo(mContext)) {
                    ToastDialog.showToast(mContext, "请安装新浪微博");
                }
                break;
            case R.id.tv_canael_share:
                // Cancelling the share closes the whole screen.
                finish();
                break;
//发布分享*************************************************************************************************************************
            case R.id.rl_company_position_degree:
                // The picker writes the chosen degree name into the row; savaInfo later converts
                // it to an id.
                mADPickre.showPicker(tvCompanyPositionDegree, mContext, degreeDatas, null, new ADPicker.OnResultListener() {
                    @Override
                    public void getResult(String result) {
                        isChange = true;
                        tvCompanyPositionDegree.setText(result);
                    }
                });
                break;
            case R.id.rl_company_position_exp:
                mADPickre.showPicker(tvCompanyPositionExp, mContext, expDatas, null, new ADPicker.OnResultListener() {
                    @Override
                    public void getResult(String result) {
                        isChange = true;
                        tvCompanyPositionExp.setText(result);
                    }
                });

                break;
            case R.id.rl_company_position_place:
                // isChange is set when the picker opens, even if the user returns without picking.
                isChange = true;
                Intent intent = new Intent(CompanyPositionEditActivity.this, SelectCityActivity.class);
                intent.putExtra("modle", "2");
                String[] split;
                // A '|'-joined id string is split into up to three ids passed as jobLocation1..3,
                // so "10|20" passes "10" and "20". A single id is passed whole as jobLocation1.
                if (locationIdStr != null && locationIdStr.contains("|")) {
                    split = locationIdStr.split("\\|");
                    if (split.length == 2) {
                        intent.putExtra("jobLocation1", split[0]);
                        intent.putExtra("jobLocation2", split[1]);
                    } else {
                        intent.putExtra("jobLocation1", split[0]);
                        intent.putExtra("jobLocation2", split[1]);
                        intent.putExtra("jobLocation3", split[2]);
                    }
                } else {
                    intent.putExtra("jobLocation1", locationIdStr);
                }
                startActivity(intent);

                break;
            case R.id.company_position_save:
                // Accepts a save only when more than 1000 ms have passed since the last accepted
                // one. From lastClickTime 5000, a tap at 5600 is dropped and a tap at 6100 saves.
                long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
                if (currentTimeMillis - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTimeMillis;
                    savaInfo();
                }
                break;
            case R.id.rl_company_position_department:
                mADPickre.showPicker(tvCompanyPositionDepartment, mContext, depDatas, null, new ADPicker.OnResultListener() {
                    @Override
                    public void getResult(String result) {
                        isChange = true;
                        // indexOf returns the first department with that name, and its index then
                        // picks the id, phone parts, email and contact from the parallel lists.
                        // The contact person replaces whatever was typed.
                        int position = depDatas.indexOf(result);
                        depId = depIdDatas.get(position);
                        phone_Z = phone_ZDatas.get(position);
                        phone = phoneDatas.get(position);
                        phone_E = phone_EDatas.get(position);
                        tvCompanyPositionDepartment.setText(result);
                        tvCompanyPositionEmail.setText(emailDatas.get(position));
                        email = emailDatas.get(position);
                        tvCompanyContact.setText(contactDatas.get(position));
                        // Joins the landline parts with no separator, leaving out parts that are
                        // empty or the text "null".
                        tvCompanyPhone.setText((!TextUtils.isEmpty(phone_Z) && !"null".equals(phone_Z) ? phone_Z : "") + (!TextUtils.isEmpty(phone) && !"null".equals(phone) ? phone : "") + (!TextUtils.isEmpty(phone_E) && !"null".equals(phone_E) ? phone_E : ""));
                    }
                });
                break;
            case R.id.rl_company_position_salary:
                mADPickre.showPicker(tvCompanyPositionSalary, mContext, wishSalary, null, new ADPicker.OnResultListener() {
                    @Override
                    public void getResult(String result) {
                        isChange = true;
                        // The three special labels map to fixed bounds. Any other label is a range
                        // such as "3000-5000", split at '-' into "3000" and "5000".
                        if ("面议".equals(result)) {
                            salary1 = "0";
                            salary2 = "0";
                        } else if ("1500以下".equals(result)) {
                            salary1 = "0";
                            salary2 = "1500";
                        } else if ("50000及以上".equals(result)) {
                            salary1 = "50000";
                            salary2 = "0";
                        } else {
                            String[] split = result.split("\\-");
                            salary1 = split[0];
                            salary2 = split[1];
                        }
                        tvCompanyPositionSalary.setText(result);
                    }
                });
                break;
            case R.id.rl_company_salary:
                isChange = true;
                // The current benefit names and ids are posted as a sticky event before the
                // benefit screen starts, so they are still there when it is created.
                EventBus.getDefault().postSticky(new CompanyTagEvent2(strName, strId));
                startActivity(new Intent(this, WalfareActivity.class));
                break;
            case R.id.rl_company_position_type:
                isChange = true;
                Intent intent2 = new Intent(this, SelectPositionActivity.class);
                // Passes the current categories as the starting selection, with child posts not
                // selectable.
                intent2.putParcelableArrayListExtra("selected_post_level_datas", (ArrayList<PostLevelBean>) mPostLevelBeanList);
                intent2.putExtra("post_select_activity_name", "选择岗位");
                intent2.putExtra("can_select_child_post", false);
                startActivity(intent2);
                break;
            case R.id.rl_company_phone:
                isChange = true;
                // The current landline parts and show flag go to the phone screen as a sticky
                // event; the edited values come back through getPhoneEvent.
                EventBus.getDefault().postSticky(new PhoneEvent2.Phone2(phone_Z, phone, phone_E, telFlag));
                Intent intent1 = new Intent(this, CompanyInfoPhone.class);
                intent1.putExtra("flag", "flag");
                startActivity(intent1);

                break;
            case R.id.ll_email:
                // The current email and its show flag go to the email screen as a sticky event;
                // the reply comes back through getEmailEvent. Unlike the other rows, opening it
                // does not set isChange.
                EventBus.getDefault().postSticky(new EmailEvent2.Email2(email, isEmail));
                Intent intent3 = new Intent(this, CompanyInfoEmail.class);
                intent3.putExtra("flag", "flag");
                startActivity(intent3);

                break;
            case R.id.rl_company_position_desc:
                Intent intent4 = new Intent(mContext, PositionDescActivity.class);
                // The description is sent both as a sticky event and as an extra, and only when
                // one exists; the position name goes along when the name field has text.
                if (!TextUtils.isEmpty(desc)) {
                    EventBus.getDefault().postSticky(new PositionDescEvent2.Desc2(desc));
                    intent4.putExtra("desc", desc);
                }
                if (!TextUtils.isEmpty(tvCompanyPositionName.getText().toString())) {
                    intent4.putExtra("posName", tvCompanyPositionName.getText().toString());
                }
                startActivity(intent4);
                break;
            case R.id.rl_company_mobile:
                // The chosen number and its flag return through onActivityResult under the MOBILE
                // request code.
                Intent intent5 = new Intent(mContext, SelectMobileListActivity.class);
                intent5.putExtra("mobileNumFlag", mobileNumFlag);
                startActivityForResult(intent5, MOBILE);
                break;
            default:
                break;
        }
    }//点击


    /**
     * Replaces the selected cities and rebuilds the display text and the id string. Cities A (id
     * 10) and B (id 20) give "A·B" and "10|20". An empty list clears the text but leaves
     * locationIdStr unchanged.
     */
    @Subscribe
    public void onGetCityListResult(CityListSelectedResultEvent event) {
        try {
            if (mSelectedCities != null) {
                mSelectedCities.clear();
                mSelectedCities.addAll(event.cityList);
            } else {
                mSelectedCities = event.cityList;
            }
            if (mSelectedCities != null && mSelectedCities.size() > 0) {
                StringBuilder builder = new StringBuilder();
                StringBuilder builder2 = new StringBuilder();
                for (int i = 0; i < mSelectedCities.size(); i++) {
                    if (i == mSelectedCities.size() - 1) {
                        builder.append(mSelectedCities.get(i).getCityName());
                        builder2.append(mSelectedCities.get(i).getCityId());
                    } else {
                        builder.append(mSelectedCities.get(i).getCityName() + "·");
                        builder2.append(mSelectedCities.get(i).getCityId() + "|");
                    }
                }
                tvCompanyPositionPlace.setText(builder.toString());
                locationIdStr = builder2.toString();
            } else {
                tvCompanyPositionPlace.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception while applying the picked categories is printed and the form keeps its
     * previous state.
     */
    @Subscribe
    public void onGetSelectPostLevelResult(SelectPostLevelResultEvent event) {
        try {
            setSelectPostInView(event.PostLevelBeendDatas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This applies a new post-category selection. Slots beyond the list's size are cleared, so
     * going from three picks to one empties jobFunction2 and jobFunction3.
     */
    public void setSelectPostInView(List<PostLevelBean> PostLevelBeendDatas) {
        if (mPostLevelBeanList != null) {
            mPostLevelBeanList.clear();
            mPostLevelBeanList.addAll(PostLevelBeendDatas);
        } else {
            mPostLevelBeanList = PostLevelBeendDatas;
        }
        // An empty list blanks the category text, which isInvilid then rejects, while
        // jobFunction1..3 keep their old values.
        if (mPostLevelBeanList != null && mPostLevelBeanList.size() > 0) {
            if (mPostLevelBeanList.size() == 3) {
                jobFunction1 = mPostLevelBeanList.get(0).sortId;
                jobFunction2 = mPostLevelBeanList.get(1).sortId;
                jobFunction3 = mPostLevelBeanList.get(2).sortId;
            } else if (mPostLevelBeanList.size() == 2) {
                jobFunction1 = mPostLevelBeanList.get(0).sortId;
                jobFunction2 = mPostLevelBeanList.get(1).sortId;
                jobFunction3 = "";
            } else if (mPostLevelBeanList.size() == 1) {
                jobFunction1 = mPostLevelBeanList.get(0).sortId;
                jobFunction2 = "";
                jobFunction3 = "";
            }


            // Names are joined with '、' and no trailing separator, matching the format updateInfo
            // shows.
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < mPostLevelBeanList.size(); i++) {
                if (i == mPostLevelBeanList.size() - 1) {
                    builder.append(mPostLevelBeanList.get(i).sortName);
                } else {
                    builder.append(mPostLevelBeanList.get(i).sortName + "、");
                }
            }
            tvCompanyPositionType.setText(builder.toString());
        } else {
            tvCompanyPositionType.setText("");
        }
    }

    /**
     * A successful share closes the screen; an error or a cancel only shows a toast, and the popup
     * stays open.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastDialog.showToast(mContext, "分享成功");
            finish();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastDialog.showToast(mContext, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastDialog.showToast(mContext, "分享取消");
        }
    };

    /**
     * Checks the required fields in a fixed order and toasts only the first one that fails. Empty
     * text or the placeholder "请输入" counts as missing; returns true only when every check passes.
     */
    public boolean isInvilid() {

        if (TextUtils.isEmpty(tvCompanyPositionType.getText().toString().trim()) || "请输入".equals(tvCompanyPositionType.getText().toString().trim())) {
            ToastDialog.showToast(mContext, "职位类别不能为空");
            return false;
        } else if (TextUtils.isEmpty(tvCompanyPositionName.getText().toString().trim()) || "请输入".equals(tvCompanyPositionName.getText().toString().trim())) {
            ToastDialog.showToast(mContext, "职位名称不能为空");
            return false;
        } else if (TextUtils.isEmpty(tvCompanyPositionPlace.getText().toString().trim()) || "请输入".equals(tvCompanyPositionPlace.getText().toString().trim())) {
            ToastDialog.showToast(mContext, "工作地点不能为空");
            return false;
        } else if (TextUtils.isEmpty(tvCompanyPositionSalary.getText().toString().trim()) || "请输入".equals(tvCompanyPositionSalary.getText().toString().trim())) {
            ToastDialog.showToast(mContext, "工资待遇不能为空");
            return false;

        } else if (TextUtils.isEmpty(tvCompanyPositionExp.getText().toString().trim()) || "请输入".equals(tvCompanyPositionExp.getText().toString().trim())) {
            ToastDialog.showToast(mContext, "工作经验不能为空");
            return false;

        } else if (TextUtils.isEmpty(tvCompanyPositionDegree.getText().toString().trim()) || "请输入".equals(tvCompanyPositionDegree.getText().toString().trim())) {
            ToastDialog.showToast(mContext, "学历要求不能为空");
            return false;

        } else if (TextUtils.isEmpty(tvCompanyPositionDesc.getText().toString().trim()) || "请输入".equals(tvCompanyPositionDesc.getText().toString().trim())) {
            ToastDialog.showToast(mContext, "职位描述不能为空");
            return false;

        } else if (TextUtils.isEmpty(tvCompanyContact.getText().toString().trim()) || "请输入".equals(tvCompanyContact.getText().toString().trim())) {
            ToastDialog.showToast(mContext, "联系人不能为空");
            return false;

        } else if (TextUtils.isEmpty(tv_company_mobile.getText().toString().trim()) && TextUtils.isEmpty(tvCompanyPhone.getText().toString().trim())) {
            ToastDialog.showToast(mContext, "请至少填写一个联系电话");
            return false;
        } else if (TextUtils.isEmpty(tvCompanyPositionEmail.getText().toString().trim()) || "请输入".equals(tvCompanyPositionEmail.getText().toString().trim())) {
            ToastDialog.showToast(mContext, "电子邮箱不能为空");
            return false;

        } else {
            return true;
        }
    }

    /**
     * Stores the edited description in the field as well, so reopening the editor passes the
     * latest text.
     */
    @Subscribe
    public void getDescEvent(PositionDescEvent.Desc desc) {
        if (desc != null) {
            this.desc = desc.desc;
            tvCompanyPositionDesc.setText(desc.desc);
        }
    }

    /**
     * Takes the benefit names for display and the id string for the benefits parameter from the
     * benefit screen's result.
     */
    @Subscribe
    public void getCompanyTagEvent2(CompanyTagEvent tag) {
        if (tag != null) {
            tvCompanySalary.setText(tag.nameStr);
            strName = tag.nameStr;
            strId = tag.idStr;
        }
    }

    /**
     * Takes the email and its show flag ("num") from the email screen and redraws the blocked
     * label.
     */
    @Subscribe
    public void getEmailEvent(EmailEvent.Email tag) {
        if (tag != null) {
            email = tag.email;
            isEmail = tag.num;
            tvCompanyPositionEmail.setText(tag.email);
            tv_email.setText(Html.fromHtml("电子邮箱  <font color='#FF6039'>" + ("1".equals(isEmail) ? " (已屏蔽)" : "</font>")));
        }
    }

    /**
     * Takes the landline parts and flag from the phone screen. With an extension the text is
     * "Z-N转E", otherwise "Z-N".
     */
    @Subscribe
    public void getPhoneEvent(PhoneEvent.Phone tag) {
        if (tag != null) {
            telFlag = tag.isPhone;
            phone_E = tag.phone_E;
            phone = tag.phone;
            phone_Z = tag.phone_Z;
            tv_phone.setText(Html.fromHtml("座机号码  <font color='#FF6039'>" + ("1".equals(telFlag) ? "(已屏蔽)" : "") + "</font>"));
            if (!TextUtils.isEmpty(phone_E)) {
                tvCompanyPhone.setText(phone_Z + "-" + phone + "转" + phone_E);
            } else {
                tvCompanyPhone.setText(phone_Z + "-" + phone);
            }
        }
    }

    /**
     * Type 1 shows the new-user message and type 2 the expired-membership message. Confirm
     * publishes the mParams that savaInfo stored, and cancel only closes the dialog.
     */
    private void showIsPublishDialog(final int type) {
        String message = "您是新注册用户，发布的职位仅自己可见，是否继续发布？";
        if(type == 2){
            message = "您的会员已过期，发布的职位仅自己可见，是否继续发布？";
        }
        IsPublishToastDialog dialog = new IsPublishToastDialog(mContext, "确定", message);
        dialog.show();
        dialog.setClickListenerInterface(new IsPublishToastDialog.ClickListenerInterface() {
            @Override
            public void doCancel() {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void doConfirm() {
                if (null != dialog && dialog.isShowing()) {
                    publishPos(mParams);
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Shown for save code "520". Confirm posts PositionCopyFinishEvent and closes the screen.
     */
    private void showPositionDialog(String msg) {
        SendEmailToastDialog dialog = new SendEmailToastDialog(mContext, "company_position", msg, false);
        // The dialog is not shown once the activity is finishing, so it is never attached to a
        // closing window.
        if (!isFinishing()) {
            dialog.show();
        }
        dialog.setClickListenerInterface(new SendEmailToastDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                if (null != dialog && dialog.isShowing()) {
                    EventBus.getDefault().post(new PositionEvent.PositionCopyFinishEvent());
                    finish();
                }
            }
        });
    }

    /**
     * Warns that a posting saved without remaining slots is blocked. Confirm opens the purchase
     * screen with buy_type 11; cancel only closes the dialog, so editing goes on.
     */
    private void showPubDialog() {
        CommonToastDialog2 dialog = new CommonToastDialog2(mContext, "温馨提示", "职位发布数不够，职位信息保存后默认<font color='#FF6039'>屏蔽状态</font>，购买职位数后可激活", "购买职位数", "继续发布");
        dialog.show();
        dialog.setClickListenerInterface(new CommonToastDialog2.ClickListenerInterface() {
            @Override
            public void doCancel() {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void doConfirm() {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                    startActivity(new Intent(mContext, BuyResumeActivity.class).putExtra("buy_type", 11));
                }
            }
        });
    }

    /**
     * Confirm drops the unsaved edits by finishing; cancel returns to the form.
     */
    private void showEditDialog() {
        CommonToastDialog dialog = new CommonToastDialog(mContext, "修改内容未保存", "修改内容未保存，确定要退出吗?", "退出", "取消");
        dialog.show();
        dialog.setClickListenerInterface(new CommonToastDialog.ClickListenerInterface() {
            @Override
            public void doCancel() {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void doConfirm() {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                    finish();
                }
            }
        });
    }

    /**
     * Confirm closes the dialog and runs savaInfo; cancel closes the dialog and the screen without
     * saving.
     */
    private void showDialog() {
        ResumeToastDialog dialog = new ResumeToastDialog(mContext, "您的信息未被保存，是否保存?", "保存", "不保存");
        if (!isFinishing()) {
            dialog.show();
        }
        dialog.setClickListenerInterface(new ResumeToastDialog.ClickListenerInterface() {
            @Override
            public void doCancel() {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                    finish();
                }
            }

            @Override
            public void doConfirm() {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                    savaInfo();
                }
            }
        });
    }

    /**
     * The cancel callback opens the share popup and dims the window; the confirm callback closes
     * the screen.
     */
    private void showDialogShare() {
        dialog = new ResumeToastDialog(mContext, "分享职位到朋友圈、微信群、QQ好友可以多收60%简历，是否选择分享", "以后再说", "分享");

        if (!isFinishing()) {
            dialog.show();
        }
        dialog.setClickListenerInterface(new ResumeToastDialog.ClickListenerInterface() {
            @Override
            public void doCancel() {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                    // showAtLocation only uses the anchor to reach the window, so the popup sits
                    // at the bottom centre whatever view is passed.
                    mPopWindowShare.showAtLocation(tvCompanyPositionDegree, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    backgroundAlpha(0.5f);
                }
            }

            @Override
            public void doConfirm() {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                    finish();
                }
            }
        });
    }

    /**
     * Sets the alpha of the whole activity window: 0.5 dims it while the popup is open, and 1
     * restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Restores full window alpha and finishes, so closing the share popup by any route ends the
     * screen.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key: it dismisses the picker, then asks for confirmation only when
        // isChange is set. Returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mADPickre != null) {
                mADPickre.dismiss();
            }
            if (isChange) {
                showEditDialog();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are used; a cancelled sub-screen leaves the form unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == CONTACT) {
                tvCompanyContact.setText(data.getStringExtra("content"));
            } else if (requestCode == POSITION) {
                tvCompanyPositionName.setText(data.getStringExtra("content"));
            } else if (requestCode == MOBILE) {
                tv_company_mobile.setText(data.getStringExtra("phone"));
                // A result without "mobileNumFlag" gives 0, which renders the mobile label as
                // blocked.
                mobileNumFlag = data.getIntExtra("mobileNumFlag", 0);
                tv_mobile.setText(Html.fromHtml("手机号码  <font color='#FF6039'>" + (mobileNumFlag == 2 ? "</font>" : " (已屏蔽)")));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing the popup keeps its window from outliving the activity, and unregistering
        // matches the register call in initData.
        super.onDestroy();
        if (mPopWindowShare != null) {
            mPopWindowShare.dismiss();
            mPopWindowShare = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fetches the note on the posting's end-of-validity date and shows it, with HTML markup, under
     * the form. The request sends no parameters.
     */
    private void loadDateData() {
        HashMap<String, String> params = new HashMap<>();

        HttpNetNew.doHttpRequest(HttpNetNew.POST, "http://app.jobsite.example/mem/position/endvaliddate/describe", params, new BaseCallBack() {
            @Override
            public void success(Object response) {
                try {
                    JSONObject object = new JSONObject(response.toString());
                    // The code is accepted when it ends with "200". A failed request or malformed
                    // body leaves the note empty without telling the user.
                    if (object.getString("code").endsWith("200")) {
                        String describe = object.getJSONObject("data").getString("describe");
                        tv_rt.setText(Html.fromHtml("注：" + describe));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object response) {

            }
        });
    }

    /**
     * Mobile show flag, sent as mobileNumFlag: 2 renders the mobile label without the blocked
     * mark. It is set from the posting detail, the company profile or the mobile-list result.
     */
    private int mobileNumFlag = 0;

}
