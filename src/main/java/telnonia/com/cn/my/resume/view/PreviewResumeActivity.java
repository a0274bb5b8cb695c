/*
 * Shows one resume to the signed-in company member and offers actions on it: marking it, writing a
 * remark, sending an email or SMS invitation, opening a chat, revealing contact details, reporting
 * and sharing. The intent extra "way" ("search", "resume" or absent) picks which request loads the
 * resume and which controls are visible. initData reads the extras and starts the side requests;
 * onResume and a payment-success event reload the resume, and updateInfo2 fills every section from
 * the returned CompanyResumeBean. Popup windows are built from asynchronous responses and shown
 * later by click handlers. Fields such as posId, isSee, resumeNum, class_id and the parallel mark
 * and position lists carry state between callbacks and handlers.
 */
package telnonia.com.cn.my.resume.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.gson.Gson;
import com.lihang.ShadowLayout;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.common.model.PhotoBean;
import telnonia.com.cn.common.view.PhotoPreviewActivity;
import telnonia.com.cn.company.BuyCompanyVipActivity;
import telnonia.com.cn.company.UpdateResumeEvent;
import telnonia.com.cn.company.dao.CompanyInfoDao;
import telnonia.com.cn.company.pay.view.BuyResumeActivity;
import telnonia.com.cn.company.pay.view.BuyResumePositionDialog;
import telnonia.com.cn.company.position.model.PositionModel;
import telnonia.com.cn.company.resume.model.BeizhuModel;
import telnonia.com.cn.company.resume.model.CompanyEmailTemplete;
import telnonia.com.cn.company.resume.model.EmailModel;
import telnonia.com.cn.company.resume.model.ResumeMarkModel;
import telnonia.com.cn.company.resume.view.SendEmailActivity;
import telnonia.com.cn.company.resume.view.SendSmsActivity;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.http.Response;
import telnonia.com.cn.im.ChatActivity;
import telnonia.com.cn.im.domain.EventEnity;
import telnonia.com.cn.im.ui.ReportActivity;
import telnonia.com.cn.im.utils.LoginTaskUtil;
import telnonia.com.cn.my.pay.event.PaySucceedEvent;
import telnonia.com.cn.my.resume.dao.MyResumeDao;
import telnonia.com.cn.my.resume.model.CompanyResumeBean;
import telnonia.com.cn.my.resume.model.ResumeBean;
import telnonia.com.cn.my.resume.model.SignResumeListBean;
import telnonia.com.cn.utils.CommonAdapter;
import telnonia.com.cn.utils.DateUtils;
import telnonia.com.cn.utils.DicManager;
import telnonia.com.cn.util.ImgLoader;
import telnonia.com.cn.utils.KeyBoardTool;
import telnonia.com.cn.utils.PermissonUtil;
import telnonia.com.cn.utils.ScreenUtils;
import telnonia.com.cn.utils.ShareUtil;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;
import telnonia.com.cn.utils.ViewHolder;
import telnonia.com.cn.view.CallPhoneToastDialog;
import telnonia.com.cn.view.CommonToastDialog;
import telnonia.com.cn.view.CompanyVipToastDialog;
import telnonia.com.cn.view.CustomPopWindow;
import telnonia.com.cn.view.NoScrollGridView;
import telnonia.com.cn.view.SendEmailToastDialog;
import telnonia.com.cn.view.ShowShareDilog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two click paths meet here: ButterKnife routes taps on views of the main layout to click(), while
 * views inside the inflated popups register the activity itself, so their taps arrive in
 * onClick(View).
 */
public class PreviewResumeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Debounce window in milliseconds for the "see contact" confirm button in onClick; a tap that
     * comes 1000 ms or less after the last accepted tap does not call seePhone again.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;

    /**
     * These views are filled in by ButterKnife.bind in initView and stay null until that call.
     */
    @BindView(R.id.iv_head)
    ShapeableImageView ivHead;
    @BindView(R.id.iv_head_back)
    ImageView ivHeadBack;
    /**
     * Despite being an ImageView, this shows the sex icon; updateInfo2 picks the icon for sex 1 or
     * 2 and hides the view for sex 0.
     */
    @BindView(R.id.tv_sex)
    ImageView tvSex;
    @BindView(R.id.lay_tag_self)
    View lay_tag_self;
    @BindView(R.id.iv_head_back2)
    ImageView ivHeadBack2;
    /**
     * Used as the email-invitation button in click(), and also as the anchor view for the remark,
     * contact and no-contact popups.
     */
    @BindView(R.id.company_resume_beizhu)
    ShadowLayout companyResumeBeizhu;
    @BindView(R.id.company_resume_contact)
    ShadowLayout companyResumeContact;
    @BindView(R.id.rl_resume_head)
    RelativeLayout rlResumeHead;
    @BindView(R.id.layout_job_exp)
    LinearLayout layoutJobExp;
    @BindView(R.id.layout_edu)
    LinearLayout layoutEdu;
    @BindView(R.id.layout_tra)
    LinearLayout layoutTra;
    @BindView(R.id.layout_pro_exp)
    LinearLayout layoutProExp;
    @BindView(R.id.layout_job_exp_container)
    LinearLayout layoutJobExpContainer;
    @BindView(R.id.layout_edu_experence)
    LinearLayout layoutEduExperence;
    @BindView(R.id.layout_tra_experence)
    LinearLayout layoutTraExperence;
    @BindView(R.id.layout_pro_exp_container)
    LinearLayout layoutProExpContainer;
    @BindView(R.id.lay_fengcai)
    LinearLayout layFengcai;
    @BindView(R.id.tv_tit)
    TextView tvTit;
    @BindView(R.id.tv_basic)
    TextView tvBasic;
    /**
     * Container of the "see contact" button; shown in search mode until contact details have been
     * revealed.
     */
    @BindView(R.id.company_resume_see_phone_view)
    ShadowLayout companyResumeSeePhoneView;
    @BindView(R.id.tv_position_exep)
    TextView tvPositionExep;
    @BindView(R.id.tv_place_expe)
    TextView tvPlaceExpe;
    @BindView(R.id.tv_position_salary)
    TextView tvPositionSalary;
    @BindView(R.id.tv_now_salary)
    TextView tvNowSalary;
    @BindView(R.id.tv_work_status)
    TextView tvWorkStatus;
    @BindView(R.id.tv_self_desc)
    TextView tvSelfDesc;
    /**
     * Container of the mark button; visible in resume mode and hidden again once seePhone
     * succeeds.
     */
    @BindView(R.id.company_resume_biaoji_view)
    ShadowLayout companyResumeBiaojiView;
    @BindView(R.id.tv_phone_number)
    TextView tvPhoneNumber;
    @BindView(R.id.nscv_fengcai)
    NoScrollGridView nscvFengcai;
    @BindView(R.id.tv_qq)
    TextView tvQq;
    @BindView(R.id.lay_qq)
    View lay_qq;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.tv_update)
    TextView tv_update;
    @BindView(R.id.tv_toast)
    TextView tvToast;
    @BindView(R.id.tfl_my_tag)
    TagFlowLayout tflMyTag;
    @BindView(R.id.tv_phone_number_call)
    TextView tv_phone_number_call;
    @BindView(R.id.tv_email_copy)
    TextView tv_email_copy;
    @BindView(R.id.tv_qq_copy)
    TextView tv_qq_copy;
    @BindView(R.id.tv_login_name)
    TextView tvLoginName;
    @BindView(R.id.company_resume_see_phone_out)
    TextView companyResumeSeePhoneOut;
    @BindView(R.id.company_resume_biaoji)
    TextView companyResumeBiaoji;
    @BindView(R.id.ll_company_position_edit)
    LinearLayout llCompanyPositionEdit;

    /**
     * Adapter for the photo grid; recreated in updateInfo2 only when the resume has at least one
     * photo.
     */
    private NoScrollViewAdapter mPicAdapter;
    /**
     * Remark text box inside the remark popup; null until showBeiZhuPop has run.
     */
    private EditText mBeizhu;
    private CustomPopWindow mCustomPopWindow;
    private MyTagAdapter mTagAdapter;
    private List<String> mTags;
    /**
     * Built by showBeiZhuPop only after the remark request returns data; while null, the remark
     * entry of the menu does nothing.
     */
    private PopupWindow mPopWindowBeiZhu;
    /**
     * Id of the refusal reason checked in the unqualified popup; sent as refuseId by
     * SaveSignResume.
     */
    private int mCheckedId;
    private ResumeMarkModel mResumeMarkModel;
    /**
     * markName and markId are parallel lists filled by getBiaoji: index i holds the name and the
     * id (as text) of the same mark category.
     */
    private ArrayList<String> markName = new ArrayList();
    private ArrayList<String> markId = new ArrayList();
    /**
     * posNameDatas and posIdDatas are parallel lists of the company's positions, filled by
     * getPosList or getInvite; posIndex indexes both.
     */
    private ArrayList<String> posNameDatas = new ArrayList();
    private ArrayList<String> posIdDatas = new ArrayList();
    private PopupWindow mPopWindowBiaoJi;
    private int height = 100;
    /**
     * Thumbnail URLs (getPhotoMin) shown in the grid; mPicPathsListStr below holds the full-size
     * URLs in the same order, so a grid position is also the preview index.
     */
    private List<String> mPicPaths = new ArrayList<>();
    /**
     * Id of the mark currently saved for this resume, from the mark request or after a successful
     * save; compared against markId entries.
     */
    private String classifyId;
    private String resId;
    private String pubId;
    private String desc;
    private String email;
    private String mMemType;
    private String posId;
    /**
     * Text form of the server's showContact value; "0" makes invitations ask for confirmation
     * first, and it is set to "1" in resume mode or after seePhone succeeds.
     */
    private String isSee;
    /**
     * "search" or "resume" selects the load request and visible controls; any other value,
     * including null, loads nothing in requestDate.
     */
    private String way;
    private CompanyResumeBean resumeBean;
    private CompanyEmailTemplete mCompanyEmailTemplete;
    private List<ResumeBean.DataBean.StylePhotoListBean> mPicPathsList = new ArrayList<>();
    private List<CompanyResumeBean.DataBean.ResumeBean.StylePhotoListBean> mPicPathsListCompany = new ArrayList<>();
    private List<String> mPicPathsListStr = new ArrayList<>();

    /**
     * Record id taken from the mark response (memResume.getId()) and sent with the remark save;
     * stays "" if that response never arrives.
     */
    private String id = "";
    private PopupWindow mPopWindowSee;
    private LinearLayout mLinearLayout;
    private BeizhuModel mBeizhuModel;
    private EmailModel mEmailModel;
    private PopupWindow mPopWindowUnqualifiedSignResume;
    private EditText mEditDesc;
    private GridViewAdapter gridViewAdapter;
    private GridView mainGride;
    /**
     * Set when a refusal reason is confirmed and cleared by SaveSignResume or the cancel button,
     * so refuse fields are only sent right after a reason was chosen.
     */
    private boolean mUnqualifiedflag = false;
    /**
     * Time in milliseconds of the last accepted "see contact" confirmation, compared with
     * MIN_CLICK_DELAY_TIME.
     */
    private long lastClickTime = 0;
    private List<View> mViewList = new ArrayList<>();
    /**
     * Refusal-reason templates; the same list object is handed to GridViewAdapter, so setCheck
     * changes followed by notifyDataSetChanged redraw the grid.
     */
    private List<SignResumeListBean> mSignResumeDatas = new ArrayList<>();
    private int from = 0;
    private LinearLayout mLinearLayout2;
    private PopupWindow mPopWindowSeeNo;
    private TextView mTvTit;
    private StringBuffer stringBuffer2;
    /**
     * Kept as a field, unlike the other dialogs, so onDestroy can dismiss the VIP dialog if it is
     * still open.
     */
    CompanyVipToastDialog dialog = null;
    /**
     * Count of contact views still available, from getCanViewNum in search mode; showRightToast
     * and click() treat empty as "0" and a value of 0 or less as "must buy more".
     */
    private String resumeNum;
    private String phone;
    /**
     * Resume owner's id from updateInfo2, passed to ReportActivity; "" until a resume has loaded.
     */
    private String userId = "";

    @Override
    protected void initView() {
        // ButterKnife looks ids up in the inflated hierarchy, so binding has to follow
        // setContentView.
        setContentView(R.layout.layout_previewresume_activity);
        ButterKnife.bind(this);
        setStatus();
    }

    @Override
    protected void initData() {
        mTags = new ArrayList<>();
        // With no "way" extra the screen behaves as the owner's own preview: a stored head image,
        // a share action and no resume request in requestDate.
        way = getIntent().getStringExtra("way");
        from = getIntent().getIntExtra("from", 0);
        // A caller passing from == 1 gets an UpdateResumeEvent(true) posted before anything is
        // loaded.
        if (from == 1) {
            EventBus.getDefault().post(new UpdateResumeEvent(true));
        }
        // Shows the image URL stored under "imageurl" straight away, using the application's
        // default drawable as placeholder.
        if (way == null) {
            ImgLoader.getInstance().displayImg((String) SpUtil.getInstance().get("imageurl", ""),
                    ivHead, telnonia.com.cn.base.PrintApplication.getInstance().getDefaultDrawableId(), false, true, 0);
        }
        posId = getIntent().getStringExtra("posId");
        // posId is kept non-null so it can go into request maps and be compared with equals;
        // check() only fills it from the server while it is still "".
        if (posId == null) {
            posId = "";
        }
        resId = getIntent().getStringExtra("resId");
        pubId = getIntent().getStringExtra("pubId");
        // Concatenating with "" turns whatever type is stored into text, so the comparisons with
        // "-1", "0", "1", "2", "3" and "4" work; a missing entry becomes "".
        mMemType = "" + SpUtil.getInstance().get("companytype", "");
        // getEmail and initViews only start asynchronous requests; their results land in fields
        // that later taps read.
        getEmail();
        initViews();
    }

    @Override
    protected void initListener() {
        // Registration is paired with the unregister in onDestroy; because onGetPos is sticky, the
        // last EventEnity posted earlier is delivered at registration.
        EventBus.getDefault().register(this);
    }

    protected void initViews() {
        // Search mode offers only the "see contact" control, while resume mode offers the mark
        // control; the email container is hidden in both.
        if ("search".equals(way)) {
            companyResumeBiaojiView.setVisibility(View.GONE);
            companyResumeBeizhu.setVisibility(View.GONE);
            companyResumeSeePhoneView.setVisibility(View.VISIBLE);
        } else if ("resume".equals(way)) {
            companyResumeBiaojiView.setVisibility(View.VISIBLE);
            companyResumeBeizhu.setVisibility(View.GONE);
            companyResumeSeePhoneView.setVisibility(View.GONE);
            // tvToast is shown for member types "-1", "0" and "3" and made invisible for "1", "2"
            // and "4"; any other value keeps the layout's visibility.
            if ("-1".equals(mMemType) || "0".equals(mMemType) || "3".equals(mMemType)) {
                tvToast.setVisibility(View.VISIBLE);
            } else if ("1".equals(mMemType) || "2".equals(mMemType) || "4".equals(mMemType)) {
                tvToast.setVisibility(View.INVISIBLE);
            }
        }
        // Resume mode prepares the mark list, the remark popup and the refusal reasons; search
        // mode loads the positions used by the contact sheet.
        if ("resume".equals(way)) {
            getBiaoji();
            getBeiZhu();
            getUnqualifiedSignResumeDatas();
        }
        if ("search".equals(way)) {
            getPosList();
        }
    }


    @Override
    protected void onDestroy() {
        // The VIP dialog is dismissed here so its window does not outlive the activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetPos(EventEnity enity) {
        // Replaces the whole position list with the event's list; runs on the main thread because
        // of ThreadMode.MAIN.
        datas.clear();
        datas.addAll(enity.getDatas());
    }

    /**
     * Uses the default posting thread mode, so it runs on whatever thread posted the event; a set
     * flag reloads the resume so bought rights show up.
     */
    @Subscribe
    public void onPaySucceedEventSucceed(PaySucceedEvent.Succeed event) {
        if (event.flag) requestDate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means the screen reflects changes made in purchase or email
        // screens opened from here.
        requestDate();
    }

    /**
     * Picks the loader by way; both end in updateInfo2, and for any other way nothing is
     * requested.
     */
    private void requestDate() {
        if ("search".equals(way)) {
            getSearchResumeData();
        } else if ("resume".equals(way)) {
            getApplyResumeData();
        }
    }

    /**
     * Prepares the dropdown menu: resume mode keeps all five entries; search mode hides the remark
     * entry (tv_3, divider v2) and, for member type "3", also the SMS entry (tv_2, divider v1);
     * any other way hides both SMS and remark.
     */
    private void handleLogic(View view) {
        if (!"resume".equals(way)) {
            if ("search".equals(way)) {
                if ("3".equals(mMemType)) {
                    view.findViewById(R.id.tv_2).setVisibility(View.GONE);
                    view.findViewById(R.id.tv_3).setVisibility(View.GONE);
                    view.findViewById(R.id.v1).setVisibility(View.GONE);
                    view.findViewById(R.id.v2).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.tv_3).setVisibility(View.GONE);
                    view.findViewById(R.id.v2).setVisibility(View.GONE);
                }
            } else {
                view.findViewById(R.id.tv_3).setVisibility(View.GONE);
                view.findViewById(R.id.tv_2).setVisibility(View.GONE);
            }
        }
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is closed before any action so a following dialog or screen is not
                // drawn under it.
                if (mCustomPopWindow != null) mCustomPopWindow.dissmiss();
                switch (v.getId()) {
                    case R.id.tv_1:
                        showSendEmailDialog();
                        break;
                    case R.id.tv_2:
                        // SMS is allowed in resume mode, or in other modes once contact details
                        // are visible (isSee "1"); otherwise only a toast explains why.
                        if ("resume".equals(way)) {
                            Intent intent = new Intent(PreviewResumeActivity.this, SendSmsActivity.class);
                            intent.putExtra("resId", resId);
                            startActivity(intent);
                        } else if ("1".equals(isSee)) {
                            Intent intent = new Intent(PreviewResumeActivity.this, SendSmsActivity.class);
                            intent.putExtra("resId", resId);
                            startActivity(intent);
                        } else {
                            ToastDialog.showToast(mContext, "查看联系方式，才能发送短信");
                        }
                        break;
                    case R.id.tv_3:
                        // The remark popup exists only after getBeiZhu succeeded; showing it dims
                        // the window, and its dismiss listener restores full opacity.
                        if (mPopWindowBeiZhu != null) {
                                mPopWindowBeiZhu.showAtLocation(companyResumeBeizhu,
                                        Gravity.CENTER, 0, 0);
                                backgroundAlpha(0.5f);
                        }
                        break;
                    case R.id.tv_4:
                        // While contact details are hidden the user must confirm first, since an
                        // invitation reveals them; otherwise the email screen opens directly.
                        if ("0".equals(isSee)) {
                            showDialog();
                        } else {
                            sendEmail();
                        }
                        break;
                    case R.id.tv_5:
                        // userId comes from the last updateInfo2 run and is "" if no resume has
                        // loaded.
                        startActivity(new Intent(mContext, ReportActivity.class).putExtra("userId", userId));
                        break;
                }
            }
        };
        view.findViewById(R.id.tv_1).setOnClickListener(onClickListener);
        view.findViewById(R.id.tv_2).setOnClickListener(onClickListener);
        view.findViewById(R.id.tv_3).setOnClickListener(onClickListener);
        view.findViewById(R.id.tv_4).setOnClickListener(onClickListener);
        view.findViewById(R.id.tv_5).setOnClickListener(onClickListener);
    }

    /**
     * Loads the address to prefill in the email dialog: the first entry of the email list, or
     * memEmail when that list is null or empty. Only a "200" response changes email; on failure it
     * stays null and showSendEmailDialog falls back to the stored "companyemail".
     */
    private void getEmail() {
        if ("resume".equals(way) || "search".equals(way)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("memId", SpUtil.getInstance().get("companyuserid", "") + "");
            map.put("posId", posId);
            map.put("resId", resId);
            CompanyInfoDao.getEmail(HttpNet.GET, "https://service.hiring.example/mem/position/getemail", map, new BaseCallBack() {
                @Override
                public void success(Object data) {
                    if (EmailModel.class.isInstance(data)) {
                        mEmailModel = (EmailModel) data;
                        if (mEmailModel != null && mEmailModel.getData() != null) {
                            if ("200".equals(mEmailModel.getCode())) {
                                if (mEmailModel.getData().getEmailListMap() == null ||
                                        mEmailModel.getData().getEmailListMap().isEmpty()) {
                                    email = mEmailModel.getData().getMemEmail();
                                } else {
                                    email = mEmailModel.getData().getEmailListMap().get(0).getEmail();
                                }
                            }
                        }
                    }
                }

                @Override
                public void failed(Object data) {

                }
            });
        }
    }

    /**
     * Loads the mark categories and this resume's current mark. Names and ids are appended to
     * markName and markId in the same order, and memResume supplies classifyId and the record id
     * used for remarks.
     */
    private void getBiaoji() {
        HashMap<String, String> map = new HashMap<>();
        map.put("memId", SpUtil.getInstance().get("companyuserid", "") + "");
        map.put("pubId", pubId);
        CompanyInfoDao.getResumeMark(HttpNet.GET, "https://service.hiring.example/mem/classify/get", map, new BaseCallBack() {
            @Override
            public void success(Object data) {
                if (ResumeMarkModel.class.isInstance(data)) {
                    mResumeMarkModel = (ResumeMarkModel) data;
                    if (mResumeMarkModel != null && mResumeMarkModel.getData() != null) {
                        if ("200".equals(mResumeMarkModel.getCode())) {
                            for (int i = 0; i < mResumeMarkModel.getData().getClassifyList().size(); i++) {
                                try {
                                    markName.add(mResumeMarkModel.getData().getClassifyList().get(i).getClassifyName());
                                    markId.add(mResumeMarkModel.getData().getClassifyList().get(i).getId() + "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // When a mark is already saved, the button text shows it, e.g.
                            // classifyId "5" with markId ["3","5"] matches index 1 and prints
                            // markName.get(1).
                            if (mResumeMarkModel.getData().getMemResume() != null) {
                                classifyId = mResumeMarkModel.getData().getMemResume().getClassifyId();
                                id = mResumeMarkModel.getData().getMemResume().getId() + "";
                                if (classifyId != null) {
                                    for (int j = 0; j < markName.size(); j++) {
                                        if (classifyId.equals(markId.get(j))) {
                                            companyResumeBiaoji.setText("已标记（" + markName.get(j) + "）");
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void failed(Object data) {
            }
        });
    }

    /**
     * Draws one refusal reason per grid cell with a checked or unchecked icon.
     */
    private class GridViewAdapter extends CommonAdapter<SignResumeListBean> {

        public GridViewAdapter(Context context, int layoutId, List<SignResumeListBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(ViewHolder holder, SignResumeListBean o) {
            TextView tv_item = holder.getView(R.id.tv_desc);
            ImageView iv_check = holder.getView(R.id.iv_check);
            tv_item.setText(o.getName());
            if (o.getFlag() == 1) {
                iv_check.setImageResource(R.mipmap.img_checked);
            } else {
                iv_check.setImageResource(R.mipmap.img_check);
            }
            // This check runs last, so the icon finally shown follows isCheck, which the item
            // click or the preselection in showUnqualifiedSignResumePopwindow sets.
            if (o.isCheck()) {
                iv_check.setImageResource(R.mipmap.img_checked);
            } else {
                iv_check.setImageResource(R.mipmap.img_check);
            }
        }
    }

    /**
     * Loads the resume in resume mode. A network failure, a response of the wrong type or a code
     * other than "200" closes the screen with a toast; a "200" response with data goes to
     * updateInfo2.
     */
    private void getApplyResumeData() {
        showAlertDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("memId", SpUtil.getInstance().get("companyuserid", "") + "");
        map.put("pubId", pubId);
        CompanyInfoDao.getResumeInfo(HttpNetNew.POST, "https://service.hiring.example/mem/resume/applyview", map, new BaseCallBack() {
            @Override
            public void failed(Object data) {
                dismissDialog();
                finish();
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
            }

            @Override
            public void success(Object data) {
                dismissDialog();
                if (CompanyResumeBean.class.isInstance(data)) {
                    resumeBean = (CompanyResumeBean) data;
                    if (resumeBean != null && resumeBean.getData() != null) {
                        if ("200".equals(resumeBean.getCode())) {
                            updateInfo2(resumeBean);
                        } else {
                            finish();
                            ToastDialog.showToast(mContext, resumeBean.getMsg());
                        }
                    }
                } else {
                    finish();
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                }
            }
        });
    }

    /**
     * Loads the resume in search mode; viewResumeFlag "0" and cancelAccount "-1" distinguish this
     * plain view from seePhone, which calls the same request with "1" and "1".
     */
    private void getSearchResumeData() {
        showAlertDialog();
        HashMap<String, String> map = new HashMap();
        map.put("memId", SpUtil.getInstance().get("companyuserid", "") + "");
        map.put("resId", resId);
        map.put("viewResumeFlag", "0");
        map.put("cancelAccount", "-1");
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "https://service.hiring.example/mem/resume/searchview", map, new BaseCallBack() {
            @Override
            public void failed(Object data) {
                dismissDialog();
                finish();
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
            }

            @Override
            public void success(Object data) {
                dismissDialog();
                try {
                    JSONObject object = new JSONObject(data.toString());
                    // The code is read from raw JSON before Gson maps the whole body to
                    // CompanyResumeBean.
                    if (object.getString("code").equals("200")) {
                        Gson gson = new Gson();
                        resumeBean = gson.fromJson(data.toString(), CompanyResumeBean.class);
                        if (resumeBean != null && resumeBean.getData() != null) {
                            updateInfo2(resumeBean);
                        }
                    } else {
                        // A non-"200" answer shows the server message, opens the VIP purchase
                        // screen and closes this one.
                        ToastDialog.showToast(mContext, object.getString("msg"));
                        startActivity(new Intent(mContext, BuyCompanyVipActivity.class));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unparsable JSON also closes the screen.
                    finish();
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                }
            }
        });
    }

    /**
     * Loads the saved remark; showBeiZhuPop only builds the popup, which is shown later from the
     * menu.
     */
    private void getBeiZhu() {
        HashMap<String, String> map = new HashMap<>();
        map.put("memId", SpUtil.getInstance().get("companyuserid", "") + "");
        map.put("pubId", pubId);
        CompanyInfoDao.getBeizhu(HttpNet.GET, "https://service.hiring.example/mem/remark/get", map, new BaseCallBack() {
            @Override
            public void success(Object data) {
                if (BeizhuModel.class.isInstance(data)) {
                    mBeizhuModel = (BeizhuModel) data;
                    if (mBeizhuModel != null && mBeizhuModel.getData() != null) {
                        showBeiZhuPop();
                    }
                }
            }

            @Override
            public void failed(Object data) {
            }
        });
    }

    /**
     * Draws each photo thumbnail as a square whose side is getImgWidth().
     */
    private class NoScrollViewAdapter extends CommonAdapter<String> {

        public NoScrollViewAdapter(Context context, int layoutId, List<String> mPicPaths) {
            super(context, layoutId, mPicPaths);
        }

        @Override
        public void convert(ViewHolder holder, String o2) {
            ImageView iv_pic = holder.getView(R.id.iv_pic);
            // The cast assumes the item layout places the image inside a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_pic.getLayoutParams();
            layoutParams.width = getImgWidth();
            layoutParams.height = layoutParams.width;
            iv_pic.setLayoutParams(layoutParams);
            ImgLoader.getInstance().displayImg(o2, iv_pic, R.drawable.image_placeholder);
        }
    }

    /**
     * Permission handling and dialing are left to PermissonUtil.showTelAsk.
     */
    private void callPhone(String number) {
        PermissonUtil permissonUtil = new PermissonUtil(mContext, number);
        permissonUtil.showTelAsk();
    }

    /**
     * Builds, without showing, the bottom sheet for members who may not view contact details;
     * showRightToast and the "see contact" tap show it for types "-1" and "0".
     */
    private void showNoSeePopwindow() {
        View view = View.inflate(this, R.layout.layout_popuwindow_see, null);
        // The sheet's only button routes to onClick, which opens the call dialog.
        view.findViewById(R.id.tv_see_bottom_sheet_no).setOnClickListener(this);
        TextView tv_see_no_desc = view.findViewById(R.id.tv_see_no_desc);

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        mPopWindowSeeNo = new PopupWindow(view, screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindowSeeNo.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopWindowSeeNo.setAnimationStyle(R.style.popupwindowAnimation);
        mPopWindowSeeNo.setFocusable(true);
        mPopWindowSeeNo.setOutsideTouchable(false);
        ColorDrawable cd = new ColorDrawable(0x30000000);
        mPopWindowSeeNo.setBackgroundDrawable(cd);
        // The shared dismiss listener puts the window back to full opacity after the dim.
        mPopWindowSeeNo.setOnDismissListener(new poponDismissListener());

    }


    /**
     * Builds, without showing, the sheet that lets the member pick a position before revealing
     * contact details. It is called after the position list loads and may also be built from
     * updateInfo2.
     */
    private void showSeePopwindow() {
        View view = View.inflate(this, R.layout.layout_popuwindow_see_resume, null);
        view.findViewById(R.id.company_resume_see_phone).setOnClickListener(this);
        view.findViewById(R.id.company_resume_cancel).setOnClickListener(this);
        mLinearLayout2 = (LinearLayout) view.findViewById(R.id.pos_list);
        View scrollView = (ScrollView) view.findViewById(R.id.scoll);
        View emptyView = view.findViewById(R.id.view_empty);
        // Tapping the empty area above the sheet closes it.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopWindowSee != null) {
                    mPopWindowSee.dismiss();
                }
            }
        });
        // Rows are drawn with the current posIndex checked; -1 checks none.
        initSeeItem(posIndex);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // With five or more positions the scroll area gets a fixed 30 * 30 = 900 pixel height so
        // the sheet does not grow past the screen.
        if (posNameDatas.size() >= 5) {
            params.height = 30 * 30;
        }
        scrollView.setLayoutParams(params);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        mPopWindowSee = new PopupWindow(view, screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindowSee.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopWindowSee.setAnimationStyle(R.style.popupwindowAnimation);
        mPopWindowSee.setFocusable(true);
        mPopWindowSee.setOutsideTouchable(false);
        ColorDrawable cd = new ColorDrawable(0x30000000);
        mPopWindowSee.setBackgroundDrawable(cd);
        mPopWindowSee.setOnDismissListener(new poponDismissListener());

    }

    /**
     * Builds the remark popup, prefilled with any saved notes, and keeps it in mBeizhuModel's
     * state for later display.
     */
    private void showBeiZhuPop() {
        View view = View.inflate(this, R.layout.layout_popuwindow_beizhu, null);
        mBeizhu = view.findViewById(R.id.et_company_co_desc);
        TextView beizhu_save = view.findViewById(R.id.company_resume_beizhu_save);
        beizhu_save.setOnClickListener(this);
        TextView beizhu_cancel = view.findViewById(R.id.company_resume_beizhu_cancel);
        beizhu_cancel.setOnClickListener(this);
        TextView beizhuNum = view.findViewById(R.id.tv_beizhu_num);
        mBeizhu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter and the save button style both use the trimmed length, so text of
                // only spaces counts as 0 and keeps the gray button.
                beizhuNum.setText("" + mBeizhu.getText().toString().trim().length());
                if (mBeizhu.getText().toString().trim().length() > 0) {
                    beizhu_save.setBackgroundResource(R.drawable.email_button_selector);
                } else {
                    beizhu_save.setBackgroundResource(R.drawable.shape_gray_btn);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        if (mBeizhuModel.getData() != null) {
            if (mBeizhuModel.getData().getRemarkMessage() != null
                    && mBeizhuModel.getData().getRemarkMessage().getNotes() != null) {
                // Saved notes are copied into desc and the box, and the cursor is put after the
                // last character.
                desc = mBeizhuModel.getData().getRemarkMessage().getNotes();
                mBeizhu.setText(desc);
                mBeizhu.requestFocus();
                mBeizhu.setSelection(desc.length());
            }
        }
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // The popup is three quarters of the screen width, e.g. 810 px on a 1080 px screen.
        mPopWindowBeiZhu = new PopupWindow(view, screenWidth * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindowBeiZhu.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopWindowBeiZhu.setAnimationStyle(R.style.popupwindowAnimation);
        mPopWindowBeiZhu.setFocusable(true);
        mPopWindowBeiZhu.setOutsideTouchable(false);
        ColorDrawable cd = new ColorDrawable(0x30000000);
        mPopWindowBeiZhu.setBackgroundDrawable(cd);
        // Besides restoring opacity, closing the popup hides the keyboard opened for the remark
        // box.
        mPopWindowBeiZhu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                BaseActivity.hideSoftKeyboard(mContext, mBeizhu);
            }
        });

    }

    /**
     * Builds a new dropdown menu on every tap; handleLogic has to run before create() so hidden
     * entries and listeners are already set.
     */
    private void showRight() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_resume_detail, null);

        handleLogic(view);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(view)
                .create()
                .showAsDropDown(ivHeadBack2, 0, 0);
    }

    /**
     * 确认好友关系，未指定职位时取返回的职位id
     */
    private void check() {
        // Called from updateInfo2 whenever the resume has a chat account, after chatName has been
        // set.
        HashMap<String, String> params = new HashMap<>();
        params.put("friendChatName", chatName);
        params.put("chatName", telnonia.com.cn.base.PrintApplication.getInstance().getChat_company_name());
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "https://service.hiring.example/chat/friends/confirm", params, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    JSONObject object = new JSONObject(data.toString());
                    if (object.getString("code").equals("200")) {
                        JSONObject object1 = object.getJSONObject("data");
                        // A position given in the intent wins; the server's posId is used only
                        // when none was given, and later feeds chat, email, SMS and contact
                        // requests.
                        if (posId.equals("")) {
                            posId = object1.getString("posId");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object data) {

            }
        });
    }

    /**
     * Checks chat rights before opening a conversation with the resume owner.
     */
    private void loadContactRights() {
        showAlertDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("memId", SpUtil.getInstance().get("companyuserid", "") + "");
        map.put("friendChatName", chatName);
        // Without a chat name the loading dialog is closed and a toast is shown, so no request is
        // sent.
        if (TextUtils.isEmpty(chatName)) {
            dismissDialog();
            ToastDialog.showToast(mContext, "当前简历暂不支持在线沟通");
            return;
        }
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "https://service.hiring.example/mem/chat/right", map, new BaseCallBack() {
            @Override
            public void success(Object data) {
                dismissDialog();
                try {
                    JSONObject object = new JSONObject(data.toString());
                    // On "200" the friend and history records are requested without waiting for
                    // their results, then the chat opens and this screen closes.
                    if (object.getString("code").equals("200")) {
                        saveFriends();
                        saveHistory();
                        Intent intent = new Intent(mContext, ChatActivity.class);
                        if (!TextUtils.isEmpty(posId)) {
                            // ChatActivity receives the ids as ints, so posId is only passed when
                            // it is not empty.
                            intent.putExtra("posId", Integer.parseInt(posId));
                        }
                        intent.putExtra("resId", Integer.parseInt(resId));
                        intent.putExtra("userid", chatName);
                        intent.putExtra("memId", Integer.parseInt(SpUtil.getInstance().get("companyuserid", "") + ""));
                        startActivity(intent);
                        finish();
                    } else {
                        // Any other code shows the server message in the VIP dialog, whose confirm
                        // opens the purchase screen.
                        showBuyVip(object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object data) {
                dismissDialog();
            }
        });
    }

    /**
     * Records the chat friendship under the current posId; the response is ignored.
     */
    private void saveFriends() {
        HashMap<String, String> params = new HashMap<>();
        params.put("posId", posId + "");
        params.put("friendChatName", chatName);
        params.put("chatName", telnonia.com.cn.base.PrintApplication.getInstance().getChat_company_name());
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "https://service.hiring.example/chat/make/friends/save", params, new BaseCallBack() {
            @Override
            public void success(Object data) {
            }

            @Override
            public void failed(Object data) {
            }
        });
    }

    /**
     * Records a chat history entry for this pair; the response is ignored.
     */
    private void saveHistory() {
        HashMap<String, String> params = new HashMap<>();
        params.put("memId", SpUtil.getInstance().get("companyuserid", "") + "");
        params.put("friendChatName", chatName);
        params.put("chatName", telnonia.com.cn.base.PrintApplication.getInstance().getChat_company_name());
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "https://service.hiring.example/chat/history/save", params, new BaseCallBack() {
            @Override
            public void success(Object data) {
            }

            @Override
            public void failed(Object data) {

            }
        });
    }

    /**
     * Reveals contact details for the chosen posId by calling the search view request with
     * viewResumeFlag "1" and cancelAccount "1".
     */
    private void seePhone() {
        HashMap<String, String> map = new HashMap();
        map.put("memId", SpUtil.getInstance().get("companyuserid", "") + "");
        map.put("resId", resId);
        map.put("viewResumeFlag", "1");
        map.put("cancelAccount", "1");
        map.put("posId", posId);
        CompanyInfoDao.seePhone(HttpNet.POST, "https://service.hiring.example/mem/resume/searchview", map, new BaseCallBack() {
            @Override
            public void success(Object data) {
                JSONObject object = null;
                try {
                    object = new JSONObject(data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastDialog.showToast(mContext, "连接服务器异常");
                    return;
                }
                // On "200" all action containers are hidden and the phone, email and IM values are
                // taken from resumeBean, so a resume must have been loaded before this runs.
                if ("200".equals(object.optString("code"))) {
                    companyResumeBiaojiView.setVisibility(View.GONE);
                    companyResumeBeizhu.setVisibility(View.GONE);
                    companyResumeSeePhoneView.setVisibility(View.GONE);
                    tvToast.setVisibility(View.GONE);
                    tvPhoneNumber.setText(TextUtils.isEmpty(resumeBean.getData().getResume().getMobileNum()) ? "" : resumeBean.getData().getResume().getMobileNum());
                    tvEmail.setText(TextUtils.isEmpty(resumeBean.getData().getResume().getEmail()) ? "" : resumeBean.getData().getResume().getEmail());
                    tv_phone_number_call.setVisibility(View.VISIBLE);
                    tv_email_copy.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(resumeBean.getData().getResume().getImNum())) {
                        lay_qq.setVisibility(View.GONE);
                        findViewById(R.id.line).setVisibility(View.GONE);
                    } else {
                        lay_qq.setVisibility(View.VISIBLE);
                        tv_qq_copy.setVisibility(View.VISIBLE);
                        findViewById(R.id.line).setVisibility(View.VISIBLE);
                        tvQq.setText(resumeBean.getData().getResume().getImNum());
                    }
                    // From now on invitations skip the confirmation and SMS is allowed.
                    isSee = "1";
                } else {
                    ToastDialog.showToast(mContext, object.optString("msg"));
                }
            }

            @Override
            public void failed(Object data) {
                ToastDialog.showToast(mContext, "连接服务器异常");
            }
        });

    }

    /**
     * Splits the screen width, less 30 dp and 40 dp of margins, into three columns; e.g. 1080 px
     * minus 90 px and 120 px gives (1080 - 90 - 120) / 3 = 290 px, with integer division dropping
     * any remainder.
     */
    private int getImgWidth() {
        return (ScreenUtils.getScreenWidth(mContext) - UIUtils.dip2Px(30) - UIUtils.dip2Px(40)) / 3;
    }

    private void initEdu(List<CompanyResumeBean.DataBean.ResumeBean.EducationListBean> educationList) {
        // Old rows are removed first so a reload from onResume does not duplicate entries.
        layoutEduExperence.removeAllViews();
        // An empty or null list hides the whole education section.
        if (educationList == null || educationList.size() <= 0) {
            layoutEdu.setVisibility(View.GONE);
            return;
        }
        layoutEdu.setVisibility(View.VISIBLE);
        for (int i = 0; i < educationList.size(); i++) {
            CompanyResumeBean.DataBean.ResumeBean.EducationListBean educationListBean = educationList.get(i);
            View v = View.inflate(mContext, R.layout.item_basic_work, null);
            TextView title = (TextView) v.findViewById(R.id.title);
            TextView time = (TextView) v.findViewById(R.id.time);
            TextView small_title = (TextView) v.findViewById(R.id.small_title);
            title.setText(educationListBean.getSchoolName());
            // Dashes become dots, e.g. "2018-09" and "2022-06" display as "2018.09 - 2022.06".
            time.setText(educationListBean.getBeginDate().replaceAll("-", ".") + " - " + educationListBean.getEndDate().replaceAll("-", "."));
            small_title.setText(educationListBean.getDegreeName() + "·" + educationListBean.getSpeciality());
            layoutEduExperence.addView(v);
        }
    }

    private void initTra(List<CompanyResumeBean.DataBean.ResumeBean.TrainingListBean> trainingList) {
        // Same pattern as initEdu: clear, hide on empty, then inflate one row per training entry.
        layoutTraExperence.removeAllViews();
        if (trainingList == null || trainingList.size() <= 0) {
            layoutTra.setVisibility(View.GONE);
            return;
        }
        layoutTra.setVisibility(View.VISIBLE);
        for (int i = 0; i < trainingList.size(); i++) {
            CompanyResumeBean.DataBean.ResumeBean.TrainingListBean bean = trainingList.get(i);
            View v = View.inflate(mContext, R.layout.item_resume_tra, null);
            TextView title = (TextView) v.findViewById(R.id.title);
            TextView time = (TextView) v.findViewById(R.id.time);
            TextView content_title = (TextView) v.findViewById(R.id.small_title);
            title.setText(bean.getOrganization());
            time.setText(bean.getBeginDate().replaceAll("-", ".") + " - " + bean.getEndDate().replaceAll("-", "."));
            content_title.setText(bean.getCourse());
            layoutTraExperence.addView(v);
        }
    }

    private void initPro(List<CompanyResumeBean.DataBean.ResumeBean.ProjectListBean> projectList) {
        // Projects reuse the work row layout but hide the subtitle and show the description line
        // instead.
        layoutProExpContainer.removeAllViews();
        if (projectList == null || projectList.size() <= 0) {
            layoutProExp.setVisibility(View.GONE);
            return;
        }
        layoutProExp.setVisibility(View.VISIBLE);
        for (int i = 0; i < projectList.size(); i++) {
            CompanyResumeBean.DataBean.ResumeBean.ProjectListBean project = projectList.get(i);
            View v = View.inflate(mContext, R.layout.item_basic_work, null);
            TextView title = (TextView) v.findViewById(R.id.title);
            TextView time = (TextView) v.findViewById(R.id.time);
            TextView detailTitle = (TextView) v.findViewById(R.id.small_title);
            detailTitle.setVisibility(View.GONE);
            TextView detail = (TextView) v.findViewById(R.id.detail);
            detail.setVisibility(View.VISIBLE);

            title.setText(project.getProjectName());
            time.setText(project.getBeginDate().replaceAll("-", ".") + " - " + project.getEndDate().replaceAll("-", "."));
            detail.setText(project.getDescription());
            layoutProExpContainer.addView(v);
        }
    }

    /**
     * Dims or restores the whole activity window; popups pass 0.5 when shown and their dismiss
     * listeners pass 1.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    private void initWork(List<CompanyResumeBean.DataBean.ResumeBean.WorkExpListBean> workExpList) {
        // Work rows show company name, position text, date range and description; the section
        // hides when the list is empty.
        layoutJobExpContainer.removeAllViews();
        if (workExpList == null || workExpList.size() <= 0) {
            layoutJobExp.setVisibility(View.GONE);
            return;
        }
        layoutJobExp.setVisibility(View.VISIBLE);
        for (int i = 0; i < workExpList.size(); i++) {
            CompanyResumeBean.DataBean.ResumeBean.WorkExpListBean expListBean = workExpList.get(i);
            View v = View.inflate(mContext, R.layout.item_basic_work, null);
            TextView title = (TextView) v.findViewById(R.id.title);
            TextView time = (TextView) v.findViewById(R.id.time);
            TextView small_title = (TextView) v.findViewById(R.id.small_title);
            TextView detail = (TextView) v.findViewById(R.id.detail);
            detail.setVisibility(View.VISIBLE);
            title.setText(expListBean.getMemName());
            small_title.setText(expListBean.getOtherPosition());
            time.setText(expListBean.getBeginDate().replaceAll("-", ".") + " - " + expListBean.getEndDate().replaceAll("-", "."));
            detail.setText(expListBean.getDescription());
            layoutJobExpContainer.addView(v);
        }
    }

    /**
     * 更新详情信息
     */
    private void updateInfo2(CompanyResumeBean data) {
        // Called by both loaders; a missing resume only closes the loading dialog and leaves the
        // screen unchanged.
        if (data == null ||
                data.getData() == null || data.getData().getResume() == null) {
            dismissDialog();
            return;
        }
        userId = data.getData().getResume().getMyUserId() + "";
        // Only in the owner's preview is the name stored under "pername".
        if (way == null) {
            SpUtil.getInstance().put("pername", data.getData().getResume().getPerName());
        }
        // Without a chat account the chat button is hidden; with one, chatName is set and check()
        // may fill an empty posId.
        CompanyResumeBean.DataBean.ChatAccount chatAccount = data.getData().getChatAccount();
        if (chatAccount == null) {
            companyResumeContact.setVisibility(View.GONE);
            companyResumeBeizhu.setVisibility(View.GONE);
        } else {
            companyResumeContact.setVisibility(View.VISIBLE);
            companyResumeBeizhu.setVisibility(View.GONE);
            chatName = chatAccount.getChatName();
            check();
        }
        // In search mode showContact "1" means details are already visible and the "see contact"
        // control is hidden.
        isSee = data.getData().getShowContact() + "";
        if ("search".equals(way)) {
            if ("1".equals(data.getData().getShowContact() + "")) {
                tvToast.setVisibility(View.INVISIBLE);
                companyResumeSeePhoneView.setVisibility(View.GONE);

            } else {
                // A viewResumeFlag of "1" leaves the control visible but not clickable.
                if ("1".equals(data.getData().getViewResumeFlag() + "")) {
                    tvToast.setVisibility(View.VISIBLE);
                    companyResumeSeePhoneView.setClickable(false);
                } else {
                    // Member types "0", "-1", "3" and "4" get the no-contact sheet; every other
                    // type gets the position-picking sheet.
                    if ("0".equals(mMemType) || "-1".equals(mMemType)) {
                        showNoSeePopwindow();
                    } else if ("3".equals(mMemType)) {
                        showNoSeePopwindow();
                    } else if ("4".equals(mMemType)) {
                        showNoSeePopwindow();
                    } else {
                        showSeePopwindow();
                    }
                    companyResumeSeePhoneView.setVisibility(View.VISIBLE);
                    tvToast.setVisibility(View.VISIBLE);
                }
                // The remaining view count is kept for the purchase check in showRightToast and
                // click().
                resumeNum = data.getData().getCanViewNum() + "";
                companyResumeSeePhoneOut.setText("查看联系方式");
            }
        } else if ("resume".equals(way)) {
            // Outside search mode contact details count as visible.
            isSee = "1";
            tvToast.setVisibility(View.INVISIBLE);
            companyResumeSeePhoneView.setVisibility(View.GONE);
        } else {
            isSee = "1";
            tvToast.setVisibility(View.INVISIBLE);
            companyResumeSeePhoneView.setVisibility(View.GONE);
        }
        tv_update.setText("TA最近一次更新简历：" + DateUtils.strToTime(data.getData().getResume().getUpdateDate() + ""));
        ImgLoader.getInstance().displayImg(data.getData().getResume().getPhotoName(),
                ivHead, telnonia.com.cn.base.PrintApplication.getInstance().getDefaultDrawableId(), false, true, 0);
        // When the name is empty the resume id is shown instead, both in the header and in the
        // title.
        tvLoginName.setText(TextUtils.isEmpty(data.getData().getResume().getPerName()) ? data.getData().getResume().getResId() + "" : data.getData().getResume().getPerName());
        tvTit.setText(TextUtils.isEmpty(data.getData().getResume().getPerName()) ? data.getData().getResume().getResId() + "" : data.getData().getResume().getPerName());
        if (data.getData().getResume().getSex() == 1) {
            tvSex.setImageResource(R.drawable.ic_sex_man);
        } else if (data.getData().getResume().getSex() == 2) {
            tvSex.setImageResource(R.drawable.ic_sex_woman);
        }
        if (data.getData().getResume().getSex() == 0) {
            tvSex.setVisibility(View.GONE);
        } else {
            tvSex.setVisibility(View.VISIBLE);
        }
        // Degree part: "·" plus the dictionary name, "" when the name is "不限", and a bare "·" when
        // the lookup returns null or an empty value.
        String basic = "·";
        if (DicManager.getDegreeName("" + data.getData().getResume().getDegreeId(), 0) != null &&
                !Util.StringisNull(DicManager.getDegreeName("" + data.getData().getResume().getDegreeId(), 0))) {
            if ("不限".equals(DicManager.getDegreeName("" + data.getData().getResume().getDegreeId(), 0))) {
                basic = "";
            } else {
                basic = "·" + DicManager.getDegreeName("" + data.getData().getResume().getDegreeId(), 0);
            }
        }
        String workedYear = "应届生";
        // An empty or "0" worked-years value shows "应届生"; e.g. "3" gives "工作3年".
        if (!TextUtils.isEmpty(data.getData().getResume().getWorkedYear()) && !"0".equals(data.getData().getResume().getWorkedYear())) {
            workedYear = "工作" + data.getData().getResume().getWorkedYear() + "年";
        }
        String jobTitle = "";
        // The +"" makes the first test always pass, so the title part depends only on whether
        // DicManager finds a name.
        if (!TextUtils.isEmpty(data.getData().getResume().getJobTitle() + "") &&
                !TextUtils.isEmpty(DicManager.getHead(data.getData().getResume().getJobTitle() + "", 0))) {
            jobTitle = "·" + DicManager.getHead(data.getData().getResume().getJobTitle() + "", 0) + "职称";
        }
        String cityName = data.getData().getResume().getLocationName();
        if (TextUtils.isEmpty(data.getData().getResume().getLocationName())) {
            cityName = "";
        } else {
            cityName = "·" + cityName;
        }

        // The hometown part needs both the hometown id and its name; otherwise it is left out.
        String hukou = "户籍" + data.getData().getResume().getHometownName();
        if (TextUtils.isEmpty(data.getData().getResume().getHometown())  ||
                TextUtils.isEmpty(data.getData().getResume().getHometownName())) {
            hukou = "";
        } else {
            hukou = "·" + hukou;
        }

        String english = "英语" + DicManager.getEnglishName(data.getData().getResume().getEngLevel(), 0);
        // An English level of "0", null or empty leaves the English part out.
        if ("0".equals(data.getData().getResume().getEngLevel()) ||
                data.getData().getResume().getEngLevel()==null||
                Util.StringisNull(data.getData().getResume().getEngLevel())) {
            english = "";
        } else {
            english = "·" + english;
        }
        // For example "工作3年", age 28, degree "·本科", city "·北京" and no other parts give
        // "工作3年·28岁·本科·北京".
        String basicInfo = workedYear + "·" + data.getData().getResume().getAge() + "岁" +
                basic + jobTitle + cityName + hukou + english;

        //如果年龄为0 去掉 年龄岁·
        if (data.getData().getResume().getAge() == 0) {
            // An age of 0 drops the age and its "岁" suffix.
            basicInfo = workedYear + "·" + basic + jobTitle + cityName + hukou + english;
        }
        if (basicInfo.startsWith("·")) {
            basicInfo = basicInfo.replaceFirst("·", "");
        }
        tvBasic.setText(basicInfo);
        // The tap dials whatever text the phone view currently shows.
        tvPhoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(tvPhoneNumber.getText().toString().trim());
            }
        });
        // Resume mode shows contact details in full and hides the rows whose values are empty.
        if ("resume".equals(way)) {
            tvToast.setVisibility(View.INVISIBLE);
            if (TextUtils.isEmpty(data.getData().getResume().getImNum())) {
                lay_qq.setVisibility(View.GONE);
                findViewById(R.id.line).setVisibility(View.GONE);
            } else {
                lay_qq.setVisibility(View.VISIBLE);
                tv_qq_copy.setVisibility(View.VISIBLE);
                findViewById(R.id.line).setVisibility(View.VISIBLE);
                tvQq.setText(data.getData().getResume().getImNum());
            }
            if (TextUtils.isEmpty(data.getData().getResume().getEmail())) {
                tvEmail.setVisibility(View.GONE);
                tv_email_copy.setVisibility(View.GONE);
            } else {
                tv_email_copy.setVisibility(View.VISIBLE);
                tvEmail.setText(TextUtils.isEmpty(data.getData().getResume().getEmail()) ? "" : data.getData().getResume().getEmail());
            }
            if (TextUtils.isEmpty(data.getData().getResume().getMobileNum())) {
                tvPhoneNumber.setVisibility(View.GONE);
                tv_phone_number_call.setVisibility(View.GONE);
            } else {
                tv_phone_number_call.setVisibility(View.VISIBLE);
                tvPhoneNumber.setText(TextUtils.isEmpty(data.getData().getResume().getMobileNum()) ? "" : data.getData().getResume().getMobileNum());
            }
        }
        // In search mode with contact visible, real values are shown and empty ones become
        // "*********"; without it every field is masked and call or copy buttons are hidden.
        if ("search".equals(way)) {
            if ("1".equals(data.getData().getShowContact() + "")) {
                tvToast.setVisibility(View.INVISIBLE);
                if (TextUtils.isEmpty(data.getData().getResume().getImNum())) {
                    lay_qq.setVisibility(View.GONE);
                    findViewById(R.id.line).setVisibility(View.GONE);
                } else {
                    lay_qq.setVisibility(View.VISIBLE);
                    findViewById(R.id.line).setVisibility(View.VISIBLE);
                    tv_qq_copy.setVisibility(View.VISIBLE);
                    tvQq.setText(data.getData().getResume().getImNum());
                }
                if (TextUtils.isEmpty(data.getData().getResume().getJobStatus())) {
                    tvWorkStatus.setVisibility(View.GONE);
                } else {
                    tvWorkStatus.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(data.getData().getResume().getEmail())) {
                    tvEmail.setText("*********");
                    tv_email_copy.setVisibility(View.GONE);
                } else {
                    tvEmail.setText(TextUtils.isEmpty(data.getData().getResume().getEmail()) ? "" : data.getData().getResume().getEmail());
                }
                if (TextUtils.isEmpty(data.getData().getResume().getMobileNum())) {
                    tvPhoneNumber.setText("*********");
                    tv_phone_number_call.setVisibility(View.GONE);
                } else {
                    tv_phone_number_call.setVisibility(View.VISIBLE);
                    tvPhoneNumber.setText(TextUtils.isEmpty(data.getData().getResume().getMobileNum()) ? "" : data.getData().getResume().getMobileNum());
                }
            } else {
                tvPhoneNumber.setText("*********");
                tvEmail.setText("*********");
                tvWorkStatus.setVisibility(View.GONE);
                tvQq.setText("*********");
                tvToast.setVisibility(View.VISIBLE);
                tv_phone_number_call.setVisibility(View.GONE);
                tv_email_copy.setVisibility(View.GONE);
                tv_qq_copy.setVisibility(View.GONE);
            }
        }
        // Job status is shown only when present, whatever branch ran above.
        if (TextUtils.isEmpty(data.getData().getResume().getJobStatus())) {
            tvWorkStatus.setVisibility(View.GONE);
        } else {
            tvWorkStatus.setVisibility(View.VISIBLE);
            tvWorkStatus.setText(data.getData().getResume().getJobStatus());
        }
        String intention1 = data.getData().getResume().getJobSeeking1();
        String intention2 = data.getData().getResume().getJobSeeking2();
        String intention3 = data.getData().getResume().getJobSeeking3();
        stringBuffer2 = new StringBuffer();
        // Up to three intentions are joined with a full-width comma, e.g. "A", "B", "C" gives
        // "A，B，C".
        if (intention1 != null && !Util.StringisNull(intention1) && intention1 != "") {
            stringBuffer2.append(intention1);
        }
        if (intention2 != null && !Util.StringisNull(intention2) && intention2 != "") {
            stringBuffer2.append("，" + intention2);
        }
        if (intention3 != null && !Util.StringisNull(intention3) && intention3 != "") {
            stringBuffer2.append("，" + intention3);
        }
        String expectCity, jobLocationName2;
        // An empty value, null, or the literal text "null+null+null" counts as no expected city.
        if (data.getData().getResume().getJobLocationName() == ""
                || data.getData().getResume().getJobLocationName() == null
                || data.getData().getResume().getJobLocationName().equals("null"+"+"+"null"+"+"+"null")) {
            expectCity = "";
        } else {
            jobLocationName2 = data.getData().getResume().getJobLocationName();
            expectCity = "期望城市：" + jobLocationName2;
        }
        if (stringBuffer2.length() > 0) {
            tvPositionExep.setText(stringBuffer2.toString());
            tvPositionExep.setVisibility(View.VISIBLE);
        } else {
            tvPositionExep.setVisibility(View.GONE);
        }
        if (expectCity.length() > 0) {
            tvPlaceExpe.setText(expectCity);
            tvPlaceExpe.setVisibility(View.VISIBLE);
        } else {
            tvPlaceExpe.setVisibility(View.GONE);
        }
        String posSalary = "面议";
        // A salary of "0" shows "面议"; any other value shows the amount followed by "元/月".
        if ("0".equals(data.getData().getResume().getSalary())) {
            posSalary = posSalary + "";
        } else {
            posSalary = data.getData().getResume().getSalary() + "元/月";
        }
        tvPositionSalary.setText(posSalary);
        // A current salary of "0" shows as "保密"; otherwise the dictionary name is used.
        if ("0".equals(data.getData().getResume().getCurrentSalary())) {
            tvNowSalary.setText("当前月薪：保密");
        } else {
            String salary = "当前月薪：" + DicManager.getSalaryName("" + data.getData().getResume().getCurrentSalary(), 0) + "元/月";
            tvNowSalary.setText(salary);
        }
        // Each section builder clears its own container, so repeated loads replace rather than
        // append rows.
        initEdu(data.getData().getResume().getEducationList());
        initWork(data.getData().getResume().getWorkExpList());
        initPro(data.getData().getResume().getProjectList());
        initTra(data.getData().getResume().getTrainingList());
        if (data.getData().getResume().getSelfDescription() == null || Util.StringisNull(data.getData().getResume().getSelfDescription())) {
            tvSelfDesc.setVisibility(View.GONE);
        } else {
            tvSelfDesc.setText(data.getData().getResume().getSelfDescription());
        }
        // Empty tag strings are skipped; the tag and self-description block hides only when both
        // are empty.
        mTags.clear();
        for (int i = 0; i < data.getData().getResume().getPointList().size(); i++) {
            if (!"".equals(data.getData().getResume().getPointList().get(i))) {
                mTags.add(data.getData().getResume().getPointList().get(i));
            }
        }
        if (TextUtils.isEmpty(data.getData().getResume().getSelfDescription()) && mTags.size() <= 0) {
            lay_tag_self.setVisibility(View.GONE);
        } else {
            lay_tag_self.setVisibility(View.VISIBLE);
        }
        // A new adapter is set on every load so the flow layout redraws from mTags.
        mTagAdapter = new MyTagAdapter(mTags);
        tflMyTag.setAdapter(mTagAdapter);
        if (mTags.size() == 0) {
            tflMyTag.setVisibility(View.GONE);
        } else {
            tflMyTag.setVisibility(View.VISIBLE);
        }
        // The three photo lists are cleared and refilled together so their indexes stay aligned.
        mPicPaths.clear();
        mPicPathsListCompany.clear();
        mPicPathsListStr.clear();
        for (int i = 0; i < data.getData().getResume().getStylePhotoList().size(); i++) {
            mPicPaths.add(data.getData().getResume().getStylePhotoList().get(i).getPhotoMin());
            mPicPathsListCompany.add(data.getData().getResume().getStylePhotoList().get(i));
            mPicPathsListStr.add(data.getData().getResume().getStylePhotoList().get(i).getPhoto());
        }
        nscvFengcai.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The preview gets the full-size URLs and the tapped position, so it opens on the
                // same photo.
                List<PhotoBean> dataList = new ArrayList();
                for (String str : mPicPathsListStr) {
                    PhotoBean photoBean = new PhotoBean();
                    photoBean.setUrl(str);
                    dataList.add(photoBean);
                }
                Intent intent = new Intent(mContext, PhotoPreviewActivity.class);
                intent.putExtra("photo", (ArrayList) dataList);
                intent.putExtra("photo_position", position);
                startActivity(intent);
            }
        });

        nscvFengcai.setFocusable(false);
        // The grid adapter is only created when there is at least one photo; otherwise the section
        // hides.
        if (mPicPaths != null && mPicPaths.size() > 0) {
            layFengcai.setVisibility(View.VISIBLE);
            nscvFengcai.setFocusable(false);
            mPicAdapter = new NoScrollViewAdapter(mContext, R.layout.layout_item_pic, mPicPaths);
            nscvFengcai.setAdapter(mPicAdapter);
        } else {
            layFengcai.setVisibility(View.GONE);
        }
        // Closes the loading dialog opened by the loader.
        dismissDialog();
    }

    /**
     * 按图片数量设置宫格的宽度
     */
    private void calculateScrollViewWidth(NoScrollGridView nscv_fengcai, int picPathsSize) {
        // Sizes the grid for one to four columns plus 2 dp gaps; e.g. two photos give 2 * width +
        // 2 dp * 3.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) nscv_fengcai.getLayoutParams();
        int index = picPathsSize;
        if (index == 1) {
            layoutParams.width = getImgWidth() + UIUtils.dip2Px(2) * index;
        } else if (index == 2) {
            layoutParams.width = getImgWidth() * 2 + UIUtils.dip2Px(2) * (index + 1);
        } else if (index == 3) {
            layoutParams.width = getImgWidth() * 3 + UIUtils.dip2Px(2) * (index + 1);
        } else if (index == 4) {
            layoutParams.width = getImgWidth() * 4 + UIUtils.dip2Px(2) * (index + 1);
        } else {
            layoutParams.width = getImgWidth() * 4 + UIUtils.dip2Px(2) * (4 + 1);
        }
        nscv_fengcai.setLayoutParams(layoutParams);
    }

    /**
     * Prefills the member's address and, on confirm, sends the invitation email for resId and
     * posId.
     */
    private void showSendEmailDialog() {
        SendEmailToastDialog dialog = new SendEmailToastDialog(mContext, "company", TextUtils.isEmpty(email) ? SpUtil.getInstance().get("companyemail", "") + "" : email, false);
        if (!isFinishing()) dialog.show();
        dialog.setClickListenerInterface(new SendEmailToastDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    String s = dialog.getEditTextView().getText().toString().trim();
                    KeyBoardTool.HideKeyboard(dialog.getEditTextView());
                    HashMap<String, String> mapCheck = new HashMap();
                    mapCheck.put("resId", resId);
                    mapCheck.put("posId", posId);
                    mapCheck.put("memId", SpUtil.getInstance().get("companyuserid", "") + "");
                    MyResumeDao.sendEmail(HttpNet.POST, "https://service.hiring.example/mem/email/send", mapCheck, new BaseCallBack() {
                        @Override
                        public void success(Object data) {
                            if (data != null) {
                                try {
                                    // An Exception delivered as data is rethrown so the same catch
                                    // shows the error toast.
                                    if (data instanceof Exception) {
                                        throw new RuntimeException(((Exception) data).toString());
                                    }
                                    JSONObject object = new JSONObject(data.toString());
                                    // Only a "200" code counts as sent; any other code shows the
                                    // server message.
                                    if ("200".equals(object.get("code"))) {
                                        ToastDialog.showToast(mContext, "邮件发送成功！");
                                    } else {
                                        ToastDialog.showToast(mContext, object.get("msg").toString());
                                    }
                                } catch (JSONException | RuntimeException e) {
                                    e.printStackTrace();
                                    ToastDialog.showToast(mContext, "连接服务器异常");
                                }
                            } else {
                                ToastDialog.showToast(mContext, "连接服务器异常");
                            }
                        }

                        @Override
                        public void failed(Object data) {
                            ToastDialog.showToast(mContext, "连接服务器异常");
                        }
                    });
                }
            }
        });
    }

    /**
     * The number is kept in the phone field and dialed only after the user confirms.
     */
    private void showDialog(String phone) {
        this.phone = phone;
        CallPhoneToastDialog dialog = new CallPhoneToastDialog(mContext, "拨打", phone);
        dialog.show();
        dialog.setClickListenerInterface(new CallPhoneToastDialog.ClickListenerInterface() {
            @Override
            public void doCancel() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void doConfirm() {
                if (dialog != null && dialog.isShowing()) {
                    callPhone(phone);
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Warns that sending an invitation reveals contact details; confirming continues to
     * showRightToast.
     */
    private void showDialog() {
        CommonToastDialog dialog = new CommonToastDialog(mContext,
                "发送面试邀请会默认查看联系方式", "", "确定", "取消");
        if (!isFinishing()) dialog.show();
        dialog.setClickListenerInterface(new CommonToastDialog.ClickListenerInterface() {
            @Override
            public void doCancel() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void doConfirm() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    showRightToast();
                }
            }
        });
    }

    /**
     * Shows the server message with a VIP offer; confirm always opens the purchase screen.
     */
    private void showBuyVip(String message) {
        dialog = new CompanyVipToastDialog(mContext, message, "", "");
        dialog.show();
        dialog.setClickListenerInterface(new CompanyVipToastDialog.ClickListenerInterface() {
            @Override
            public void doCancel() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void doConfirm() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                startActivity(new Intent(mContext, BuyCompanyVipActivity.class));
            }
        });
    }

    /**
     * Decides what an invitation needs: member types "-1" and "0" get the no-contact sheet, if
     * built, with the window dimmed; other types need a positive view count.
     */
    private void showRightToast() {
        if ("-1".equals(mMemType) || "0".equals(mMemType)) {
            if ("-1".equals(mMemType)) {
                if (mPopWindowSeeNo != null) {
                    mPopWindowSeeNo.showAtLocation(companyResumeBeizhu, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            } else if ("0".equals(mMemType)) {
                if (mPopWindowSeeNo != null) {
                    mPopWindowSeeNo.showAtLocation(companyResumeBeizhu, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            } else if ("3".equals(mMemType)) {
                if (mPopWindowSeeNo != null) {
                    mPopWindowSeeNo.showAtLocation(companyResumeBeizhu, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            } else if ("4".equals(mMemType)) {
                if (mPopWindowSeeNo != null) {
                    mPopWindowSeeNo.showAtLocation(companyResumeBeizhu, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
            if (mPopWindowSeeNo != null) backgroundAlpha(0.5f);
        } else {
            // An empty count is treated as "0", so for example a missing count opens the purchase
            // dialog.
            if (TextUtils.isEmpty(resumeNum)) {
                resumeNum = "0";
            }
            if (Integer.parseInt(resumeNum) <= 0) {
                BuyResumePositionDialog dialog = new BuyResumePositionDialog(mContext);
                dialog.show();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
                dialog.setClickListenerInterface(new BuyResumePositionDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm(int num) {
                        // buy_type 12 is passed to BuyResumeActivity as the purchase kind.
                        startActivity(new Intent(mContext, BuyResumeActivity.class).putExtra("buy_type", 12));
                        dialog.dismiss();
                    }

                    @Override
                    public void doCancel() {
                        dialog.dismiss();
                    }
                });
            } else {
                // With views left, the email screen opens directly.
                sendEmail();
            }
        }
    }

    /**
     * Opens the invitation screen with the ids and display data; resumeBean must already be
     * loaded. The position goes under the key "posid".
     */
    private void sendEmail() {
        Intent intent = new Intent(this, SendEmailActivity.class);
        intent.putExtra("way", way);
        intent.putExtra("resId", resId);
        intent.putExtra("pubId", pubId);
        intent.putExtra("posid", posId);
        intent.putExtra("showContact", isSee);
        intent.putExtra("userName", resumeBean.getData().getResume().getPerName());
        intent.putExtra("sex", resumeBean.getData().getResume().getSex());
        intent.putExtra("photo", resumeBean.getData().getResume().getPhotoName());
        intent.putExtra("jobIntention", resumeBean.getData().getResume().getJobFunctionName());
        startActivity(intent);
    }

    /**
     * Draws each skill tag as a padded TextView; the padding is in pixels.
     */
    class MyTagAdapter extends TagAdapter<String> {

        public MyTagAdapter(List<String> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, String s) {
            // A fresh view per tag, not focusable, so taps on the flow layout do not take focus.
            TextView tv = (TextView) View.inflate(mContext, R.layout.layout_item_my_tag, null);
            tv.setFocusable(false);
            tv.setBackgroundResource(R.drawable.sx_bg_nomal);
            tv.setTextColor(UIUtils.getColor(R.color.text_black_33));
            tv.setText(s);
            tv.setPadding(30, 20, 30, 20);
            return tv;
        }

    }

    /**
     * Handles taps on views of the main layout, bound through ButterKnife.
     */
    @OnClick({R.id.iv_head_back,
            R.id.company_resume_biaoji_view,
            R.id.tv_email_copy,
            R.id.tv_qq_copy,
            R.id.tv_phone_number_call,
            R.id.company_resume_beizhu,
            R.id.company_resume_contact,
            R.id.iv_head_back2,
            R.id.company_resume_see_phone_view})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.iv_head_back:
                // The popups are dismissed only when all five have been built; the activity closes
                // in every case.
                if (mPopWindowUnqualifiedSignResume != null && mPopWindowBeiZhu != null && mPopWindowBiaoJi != null && mPopWindowSee != null && mPopWindowSeeNo != null) {
                    mPopWindowBeiZhu.dismiss();
                    mPopWindowBiaoJi.dismiss();
                    mPopWindowSee.dismiss();
                    mPopWindowSeeNo.dismiss();
                    mPopWindowUnqualifiedSignResume.dismiss();
                }
                this.finish();
                break;
            case R.id.iv_head_back2:
                // The owner's preview shares a link to the stored resid with a title built from
                // userName and posName; every other mode opens the dropdown menu.
                if (way == null) {
                    String title = "【" + UIUtils.getString(R.string.app_name) + "】" + userName + "正在求职" + posName;
                    String url = ShareUtil.getInstance().getResumeUrl(SpUtil.getInstance().get("resid", "") + "");
                    String content = UIUtils.getString(R.string.share_desc);
                    new ShowShareDilog(this, title, content, url).showChooseDialog();
                } else {
                    showRight();
                }
                break;
            case R.id.company_resume_biaoji_view:
                showSignResumePopwindow();
                break;
            //邮件
            case R.id.company_resume_beizhu:
                // Same rule as the menu's email entry: confirm first while contact details are
                // hidden.
                if ("0".equals(isSee)) {
                    showDialog();
                } else {
                    sendEmail();
                }
                break;
            case R.id.company_resume_contact:
                // When no company chat name is stored, LoginTaskUtil is asked for one;
                // loadContactRights runs right after in both branches.
                if (telnonia.com.cn.base.PrintApplication.getInstance().getChat_company_name().equals("")) {
                    new LoginTaskUtil(mContext).getCompanyChatName2();
                    loadContactRights();
                } else {
                    loadContactRights();
                }
                break;
            case R.id.company_resume_see_phone_view:
                if ("-1".equals(mMemType) || "0".equals(mMemType)) {
                    if ("-1".equals(mMemType)) {
                        if (mPopWindowSeeNo != null) {
                            // For these member types only the "cannot view" sheet is shown, and
                            // only once it has been built. The window is dimmed only when it
                            // was built.
                            mPopWindowSeeNo.showAtLocation(companyResumeBeizhu, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    } else if ("0".equals(mMemType)) {
                        if (mPopWindowSeeNo != null) {
                            mPopWindowSeeNo.showAtLocation(companyResumeBeizhu, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    } else if ("3".equals(mMemType)) {
                        if (mPopWindowSeeNo != null) {
                            mPopWindowSeeNo.showAtLocation(companyResumeBeizhu, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    } else if ("4".equals(mMemType)) {
                        if (mPopWindowSeeNo != null) {
                            mPopWindowSeeNo.showAtLocation(companyResumeBeizhu, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    }
                    if (mPopWindowSeeNo != null) backgroundAlpha(0.5f);
                } else {
                    if (TextUtils.isEmpty(resumeNum)) {
                        resumeNum = "0";
                    }
                    if (Integer.parseInt(resumeNum) <= 0) {
                        BuyResumePositionDialog dialog = new BuyResumePositionDialog(mContext);
                        dialog.show();
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setClickListenerInterface(new BuyResumePositionDialog.ClickListenerInterface() {
                            @Override
                            public void doConfirm(int num) {
                                startActivity(new Intent(mContext, BuyResumeActivity.class).putExtra("buy_type", 12));
                                dialog.dismiss();
                            }

                            @Override
                            public void doCancel() {
                                dialog.dismiss();
                            }
                        });
                    } else {
                        if (mPopWindowSee != null) {
                            mPopWindowSee.showAtLocation(companyResumeBeizhu, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    }
                }
                break;
            case R.id.tv_phone_number_call:
                // Call and copy actions read the loaded resumeBean, not the text views, so they
                // use the real values.
                callPhone(resumeBean.getData().getResume().getMobileNum());//打电话
                break;
            case R.id.tv_email_copy:
                Util.copyToClipboard(mContext, resumeBean.getData().getResume().getEmail());
                break;
            case R.id.tv_qq_copy:
                Util.copyToClipboard(mContext, resumeBean.getData().getResume().getImNum());
                break;
        }
    }


    @Override
    public void onClick(View v) {

        // Any popup button closes the remark keyboard first.
        KeyBoardTool.HideKeyboard(mBeizhu);
        switch (v.getId()) {
            case R.id.company_resume_beizhu_save:
                // An empty remark is refused with a toast and the popup stays open.
                if (TextUtils.isEmpty(mBeizhu.getText().toString().trim())) {
                    ToastDialog.showToast(mContext, "备注内容不能为空");
                    return;
                }
                mPopWindowBeiZhu.dismiss();
                SaveBeiZhu();
                break;
            case R.id.company_resume_beizhu_cancel:
                mPopWindowBeiZhu.dismiss();
                BaseActivity.hideSoftKeyboard(mContext, mBeizhu);
                break;
            case R.id.company_resume_see_phone:
                mPopWindowSee.dismiss();
                // The chosen position replaces posId; with none chosen (posIndex -1) the current
                // posId is kept.
                if (posIndex != -1) {
                    posId = posIdDatas.get(posIndex);
                }
                long currentTime = Calendar.getInstance().getTimeInMillis();
                // For example, taps at 10000 ms and 10600 ms: the second differs by 600, not more
                // than 1000, so seePhone is not called again.
                if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTime;
                    seePhone();
                }
                break;
            case R.id.tv_see_bottom_sheet_no:
                showDialog("4000000000");
                break;
            case R.id.company_resume_cancel:
                mPopWindowSee.dismiss();
                break;
            // Tapping the mark popup's title just closes it, like the empty area below.
            case R.id.tv_biaoji_tit:
                mPopWindowBiaoJi.dismiss();
                break;
            case R.id.company_resume_see:
                // Saves the mark chosen in the popup (class_id).
                mPopWindowBiaoJi.dismiss();
                SaveSignResume();
                break;
            case R.id.empty_view:
                mPopWindowBiaoJi.dismiss();
                break;
            case R.id.company_unqualifiedsignresume_save:
                // Only the first checked reason is used; with none checked nothing happens and the
                // popup stays open.
                for (int i = 0; i < mSignResumeDatas.size(); i++) {
                    if (mSignResumeDatas.get(i).isCheck()) {
                        mCheckedId = mSignResumeDatas.get(i).getId();
                        mUnqualifiedflag = true;
                        mPopWindowUnqualifiedSignResume.dismiss();
                        SaveSignResume();
                        break;
                    }
                }
                break;
            case R.id.company_unqualifiedsignresume_cancel:
                // Cancelling clears the flag so a later save sends no refusal fields.
                mUnqualifiedflag = false;
                mPopWindowUnqualifiedSignResume.dismiss();
                break;
        }
    }

    /**
     * Saves the remark text with the record id from the mark request and source "1".
     */
    private void SaveBeiZhu() {
        KeyBoardTool.HideKeyboard(mBeizhu);
        HashMap<String, String> map = new HashMap<>();
        map.put("memId", SpUtil.getInstance().get("companyuserid", "") + "");
        map.put("resId", resId);
        map.put("source", "1");
        map.put("id", id);
        map.put("notes", mBeizhu.getText().toString().trim());
        CompanyInfoDao.saveBeiZhu(HttpNet.POST, "https://service.hiring.example/mem/remark/save", map, new BaseCallBack() {
            @Override
            public void success(Object data) {
                if (data instanceof Exception) {
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                    return;
                }
                JSONObject object = null;
                try {
                    object = new JSONObject(data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // On "200" mBeizhuModel is brought in line with the saved text, creating its data
                // and remark objects when they were absent.
                if ("200".equals(object.opt("code").toString())) {
                    desc = mBeizhu.getText().toString().trim();
                    if (mBeizhuModel.getData() != null && mBeizhuModel.getData().getRemarkMessage() != null
                            && mBeizhuModel.getData().getRemarkMessage().getNotes() != null) {
                        mBeizhuModel.getData().getRemarkMessage().setNotes(mBeizhu.getText().toString().trim());
                    } else {
                        BeizhuModel.DataBean dataBean = new BeizhuModel.DataBean();
                        BeizhuModel.DataBean.RemarkMessageBean remarkMessage = new BeizhuModel.DataBean.RemarkMessageBean();
                        remarkMessage.setNotes(desc);
                        dataBean.setRemarkMessage(remarkMessage);
                        mBeizhuModel.setData(dataBean);
                    }
                } else {
                    ToastDialog.showToast(mContext, object.opt("msg").toString());
                }
            }

            @Override
            public void failed(Object data) {
                ToastDialog.showToast(mContext, "连接服务器异常");
            }
        });
    }

    /**
     * Saves the mark chosen in class_id for this resume, position and application.
     */
    private void SaveSignResume() {
        HashMap<String, String> map = new HashMap<>();
        map.put("memId", SpUtil.getInstance().get("companyuserid", "") + "");
        map.put("resId", resId);
        map.put("posId", posId);
        map.put("pubId", pubId);
        map.put("classifyId", class_id + "");
        // Refusal fields are sent only right after a reason was confirmed and only with non-empty
        // reason text; the flag is then cleared.
        if (mUnqualifiedflag && mEditDesc != null &&
                !Util.StringisNull(mEditDesc.getText().toString().trim())) {
            mUnqualifiedflag = false;
            map.put("refuseId", mCheckedId + "");
            map.put("refuseContent", mEditDesc.getText().toString().trim());
        }
        CompanyInfoDao.saveBiaoJi(HttpNet.POST, "https://service.hiring.example/mem/classify/save", map, new BaseCallBack() {
            @Override
            public void success(Object data) {
                if (data instanceof Exception) {
                    ToastDialog.showToast(mContext, mContext.getString(R.string.link_server_fail));
                    return;
                }
                JSONObject object = null;
                try {
                    object = new JSONObject(data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // On success the button label and classifyId follow the saved mark; e.g. class_id
                // "2" matching markId index 1 labels the button with markName.get(1).
                if (object != null && "200".equals(object.opt("code").toString())) {
                    for (int i = 0; i < markId.size(); i++) {
                        if (class_id.equals(markId.get(i))) {
                            companyResumeBiaoji.setText("已标记（" + markName.get(i) + "）");
                            classifyId = markId.get(i);//标签id拿到

                        }
                    }
                } else {
                    if (object != null) {
                        ToastDialog.showToast(mContext, object.opt("msg").toString());
                    }else {
                        ToastDialog.showToast(mContext, "标记失败");
                    }
                }
            }

            @Override
            public void failed(Object data) {
                ToastDialog.showToast(mContext, "连接服务器异常");
            }
        });
    }

    /**
     * Builds, without showing, the refusal-reason popup; it is shown when the mark with id 2 is
     * picked in the mark list.
     */
    private void showUnqualifiedSignResumePopwindow() {
        View view = View.inflate(this, R.layout.layout_pop_unqualifiedsignresume, null);
        mainGride = (GridView) view.findViewById(R.id.main_radio);
        gridViewAdapter = new GridViewAdapter(mContext, R.layout.unqualifiedsignresume_item, mSignResumeDatas);
        mainGride.setAdapter(gridViewAdapter);
        final TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
        mEditDesc = (EditText) view.findViewById(R.id.et_company_co_desc);
        view.findViewById(R.id.empty_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopWindowUnqualifiedSignResume != null) {
                    mPopWindowUnqualifiedSignResume.dismiss();
                }
            }
        });
        mEditDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unlike the remark counter, this counts the untrimmed length.
                tv_number.setText("" + mEditDesc.getText().toString().length());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        TextView save = (TextView) view.findViewById(R.id.company_unqualifiedsignresume_save);
        save.setOnClickListener(this);
        TextView cancel = (TextView) view.findViewById(R.id.company_unqualifiedsignresume_cancel);
        cancel.setOnClickListener(this);
        // The first reason with flag 1 is preselected and its text copied into the box.
        for (SignResumeListBean manageManArmBean : mSignResumeDatas) {
            if (manageManArmBean.getFlag() == 1) {
                mEditDesc.setText(manageManArmBean.getContent());
                manageManArmBean.setCheck(true);
                gridViewAdapter.notifyDataSetChanged();
                break;
            }
        }
        mainGride.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SignResumeListBean manageManArmBean = mSignResumeDatas.get(position);
                // The last reason gets a hint about the 150-character limit for custom text.
                if (position == mSignResumeDatas.size() - 1) {
                    mEditDesc.setHint("自定义消息文字描述不得超过150字符");
                }
                // A null content or the text "null" clears the box instead of showing it.
                if (mSignResumeDatas.get(position).getContent() == null ||
                        mSignResumeDatas.get(position).getContent().equals("null")) {
                    mEditDesc.setText("");
                } else {
                    mEditDesc.setText(mSignResumeDatas.get(position).getContent() + "");
                }
                // Only the tapped reason, matched by id, stays checked.
                for (int i = 0; i < mSignResumeDatas.size(); i++) {
                    if (mSignResumeDatas.get(i).getId().equals(manageManArmBean.getId())) {
                        mSignResumeDatas.get(i).setCheck(true);
                    } else {
                        mSignResumeDatas.get(i).setCheck(false);
                    }
                }
                gridViewAdapter.notifyDataSetChanged();
            }
        });
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Full screen width; the shared dismiss listener restores opacity.
        mPopWindowUnqualifiedSignResume = new PopupWindow(view, screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindowUnqualifiedSignResume.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopWindowUnqualifiedSignResume.setAnimationStyle(R.style.popupwindowAnimation);
        mPopWindowUnqualifiedSignResume.setFocusable(true);
        mPopWindowUnqualifiedSignResume.setOutsideTouchable(false);
        ColorDrawable cd = new ColorDrawable(0x30000000);
        mPopWindowUnqualifiedSignResume.setBackgroundDrawable(cd);
        mPopWindowUnqualifiedSignResume.setOnDismissListener(new poponDismissListener());

    }

    /**
     * Loads the refusal-reason templates and then builds their popup.
     */
    private void getUnqualifiedSignResumeDatas() {
        HashMap<String, String> map = new HashMap();
        map.put("pubId", pubId);
        CompanyInfoDao.getUnqualifiedSignResumeDatas(HttpNet.POST, "https://service.hiring.example/mem/center/reply/template/list", map, new BaseCallBack() {
            @Override
            public void success(Object data) {
                if (data == null) {
                    return;
                }
                try {
                    // An Exception payload or a "500" code is thrown and caught, so the list stays
                    // empty and the popup is not built; any other code is accepted.
                    if (data instanceof Exception) {
                        throw new RuntimeException();
                    }
                    Response response = (Response) data;
                    if ("500".equals(response.getCode())) {
                        throw new RuntimeException();
                    }
                    mSignResumeDatas.addAll((Collection<? extends SignResumeListBean>) response.getData());
                    showUnqualifiedSignResumePopwindow();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object data) {

            }
        });
    }

    /**
     * Rebuilds and shows the mark popup on every tap, with the current mark checked.
     */
    private void showSignResumePopwindow() {
        View view = View.inflate(this, R.layout.layout_popuwindow_biaoji, null);
        mLinearLayout = (LinearLayout) view.findViewById(R.id.lay_gender);
        TextView cancel = (TextView) view.findViewById(R.id.company_resume_see);
        mTvTit = (TextView) view.findViewById(R.id.tv_biaoji_tit);
        LinearLayout ll_content = view.findViewById(R.id.ll_content);
        mTvTit.setOnClickListener(this);
        cancel.setOnClickListener(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        // More than seven marks cap the content at two thirds of the screen height, e.g. 1280 px
        // on a 1920 px display.
        if (markName.size() > 7) {
            params.height = height * 2 / 3;
        }
        view.findViewById(R.id.empty_view).setOnClickListener(this);
        ll_content.setLayoutParams(params);
        // class_id starts from the saved mark so reopening the popup checks it again.
        if (classifyId != null) {
            class_id = classifyId;
        }
        // The text "null" is treated like no mark at all.
        if (classifyId != null && !classifyId.equals("null")) {
            for (int i = 0; i < markName.size(); i++) {
                if (classifyId.equals(markId.get(i))) {
                    companyResumeBiaoji.setText("已标记（" + markName.get(i) + "）");
                    mTvTit.setText("您已标记为" + markName.get(i));
                    break;
                }
            }
        } else {
            companyResumeBiaoji.setText("标记该简历");
            mTvTit.setText("您未标记该简历");
        }
        initPopItem();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        mPopWindowBiaoJi = new PopupWindow(view, screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindowBiaoJi.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopWindowBiaoJi.setAnimationStyle(R.style.popupwindowAnimation);
        mPopWindowBiaoJi.setFocusable(true);
        // Unlike the other popups, this one closes on outside touches.
        mPopWindowBiaoJi.setOutsideTouchable(true);
        ColorDrawable cd = new ColorDrawable(0x30000000);
        mPopWindowBiaoJi.setBackgroundDrawable(cd);
        mPopWindowBiaoJi.setOnDismissListener(new poponDismissListener());
        if (mPopWindowBiaoJi != null) {
            mPopWindowBiaoJi.showAtLocation(companyResumeBiaojiView,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }


    }

    /**
     * Redraws every mark row; a tap only changes class_id, and the save happens on the confirm
     * button in onClick.
     */
    private void initPopItem() {
        mLinearLayout.removeAllViews();
        for (int i = 0; i < markName.size(); i++) {
            final View view = View.inflate(mContext, R.layout.item_pop_biaoji, null);
            final TextView item_txt = (TextView) view.findViewById(R.id.item_txt);
            item_txt.setText(markName.get(i));
            // The row's view id is set to the mark id so the click handler can tell which mark was
            // tapped; markId entries must be numeric.
            item_txt.setId(Integer.parseInt(markId.get(i)));
            if (markId.get(i).equals(class_id)) {
                Util.setDrowableRight(mContext, item_txt, R.mipmap.img_checked);
            } else {
                Util.setDrowableRight(mContext, item_txt, R.mipmap.img_check);
            }
            final int position = i;
            item_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mark id 2 opens the refusal-reason popup when it exists, closing the mark
                    // popup first; otherwise the mark is just selected and the list redrawn.
                    if (Util.convertToInt(item_txt.getId(), -1) == 2) {//选择不合格时弹出选不合格的原因
                        if (mPopWindowUnqualifiedSignResume != null) {
                            if (mPopWindowBiaoJi != null){
                                mPopWindowBiaoJi.dismiss();
                            }
                            class_id = markId.get(position);
                            mPopWindowUnqualifiedSignResume.dismiss();
                            mPopWindowUnqualifiedSignResume.showAtLocation(companyResumeBiaojiView,
                                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        } else {
                            class_id = markId.get(position);
                            initPopItem();
                        }
                    } else {
                        class_id = markId.get(position);
                        initPopItem();
                    }

                }
            });
            mLinearLayout.addView(view);
        }
    }

    /**
     * Shared by the popups without their own listener: any dismiss restores full window opacity.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }

    }

    /**
     * Loads the invitation template, appends its positions to the parallel position lists and
     * builds the position-picking sheet.
     */
    private void getInvite() {
        HashMap<String, String> map = new HashMap<>();
        map.put("memId", SpUtil.getInstance().get("companyuserid", "") + "");
        map.put("resId", resId);
        CompanyInfoDao.getEmailTemplete(HttpNet.GET, "https://service.hiring.example/mem/invite/model", map, new BaseCallBack() {
            @Override
            public void success(Object data) {
                if (CompanyEmailTemplete.class.isInstance(data)) {
                    mCompanyEmailTemplete = (CompanyEmailTemplete) data;
                    if (mCompanyEmailTemplete != null && mCompanyEmailTemplete.getData() != null) {
                        if ("200".equals(mCompanyEmailTemplete.getCode())) {
                            for (int i = 0; i < mCompanyEmailTemplete.getData().getPosList().size(); i++) {
                                posNameDatas.add(mCompanyEmailTemplete.getData().getPosList().get(i).getPosName());
                                posIdDatas.add(mCompanyEmailTemplete.getData().getPosList().get(i).getPosId() + "");
                            }
                            showSeePopwindow();
                        } else {
                            ToastDialog.showToast(mContext, mCompanyEmailTemplete.getMsg());
                        }
                    }
                } else {
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                }
            }

            @Override
            public void failed(Object data) {
                dismissDialog();
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
            }
        });
    }


    /**
     * Loads the first page of up to 50 of the member's positions with posState "2" into the
     * parallel position lists.
     */
    private void getPosList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageSize", "50");
        params.put("pageNo", "1");
        params.put("memberId", (String) SpUtil.getInstance().get("companyuserid", ""));
        params.put("posState", "2");
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "https://service.hiring.example/mem/position/list", params, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    JSONObject object = new JSONObject(data.toString());
                    if ("200".equals(object.getString("code"))) {
                        JSONObject dataObject = object.optJSONObject("data");
                        JSONArray list = dataObject.optJSONArray("list");
                        // Names and ids are appended in the same order; the sheet is built even
                        // when the list is empty.
                        if (list != null) {
                            for (int i = 0; i < list.length(); i++) {
                                posNameDatas.add(list.getJSONObject(i).getString("posName"));
                                posIdDatas.add(list.getJSONObject(i).getString("posId"));
                            }
                        }
                        showSeePopwindow();
                    } else {
                        ToastDialog.showToast(mContext, object.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object data) {

            }
        });
    }

    /**
     * Positions received through the sticky EventEnity in onGetPos.
     */
    private List<PositionModel> datas = new ArrayList<>();
    /**
     * userName and posName feed the share title in click().
     */
    private String userName = "";
    private String posName = "";
    private String degreeName = "";
    private String workYear = "";
    private String workCity = "";
    /**
     * Mark chosen in the mark popup; seeded from classifyId and sent by SaveSignResume.
     */
    private String class_id = "";

    /**
     * Index into the position lists of the position picked in the contact sheet; -1 while none is
     * picked.
     */
    private int posIndex = -1;
    /**
     * Chat account name of the resume owner, set in updateInfo2 and used by the chat requests.
     */
    private String chatName = "";
    /**
     * Redraws the position rows with row index checked; a tap stores its index in posIndex and
     * redraws, e.g. tapping the third row makes posIndex 2 and the confirm button then uses
     * posIdDatas.get(2).
     */
    private void initSeeItem(int index) {
        mLinearLayout2.removeAllViews();
        for (int i = 0; i < posNameDatas.size(); i++) {
            final View view = View.inflate(mContext, R.layout.item_popwindow_biaoji, null);
            final TextView item_txt = (TextView) view.findViewById(R.id.rb_item);
            item_txt.setText(posNameDatas.get(i));
            final int position = i;
            if (index == i) {
                Util.setDrowableRight(mContext, item_txt, R.mipmap.img_checked);
            } else {
                Util.setDrowableRight(mContext, item_txt, R.mipmap.img_check);
            }
            item_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    posIndex = position;
                    initSeeItem(posIndex);
                }
            });
            mLinearLayout2.addView(view);
        }
    }


}
