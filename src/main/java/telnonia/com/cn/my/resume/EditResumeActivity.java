/*
 * Shows and edits the signed-in user's resume screen. On every resume it fetches the resume's
 * completeness percentage and the full resume detail in two independent requests. The detail
 * response fills the header, the job intention, the self-description, the four experience lists,
 * the style photos and the tags. Most edit actions post a sticky EventBus event carrying the
 * current data, sometimes with a list index, and then start an editor activity; returning from
 * that editor runs onResume again, which refetches everything. English level is saved and deleted
 * directly from this screen, and a popup menu offers privacy settings and sending the resume by
 * email.
 */
package telnonia.com.cn.my.resume;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import adrian.util.pickerview.test.ADPicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.home.fragment.JobIntensionPopActivity;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.my.pay.view.PackageListActivity;
import telnonia.com.cn.my.resume.dao.MyResumeDao;
import telnonia.com.cn.my.resume.event.BasicInfoEvent2;
import telnonia.com.cn.my.resume.event.BasicInfoEvent4;
import telnonia.com.cn.my.resume.event.EduExpEvent7;
import telnonia.com.cn.my.resume.event.MyTagEvent;
import telnonia.com.cn.my.resume.event.PicEventStyle2;
import telnonia.com.cn.my.resume.event.ProExpEvent;
import telnonia.com.cn.my.resume.event.TraExpEvent;
import telnonia.com.cn.my.resume.event.WorkExpEvent7;
import telnonia.com.cn.my.resume.model.EduSaveBean;
import telnonia.com.cn.my.resume.model.PerResumeBean;
import telnonia.com.cn.my.resume.model.ResumeBean;
import telnonia.com.cn.my.resume.model.TagBean;
import telnonia.com.cn.my.resume.view.EduItemEditActivity;
import telnonia.com.cn.my.resume.view.MySelfActivity;
import telnonia.com.cn.my.resume.view.MyTagActivity;
import telnonia.com.cn.my.resume.view.PreviewResumeActivity1;
import telnonia.com.cn.my.resume.view.ProjectItemEditActivity;
import telnonia.com.cn.my.resume.view.ShowYourselfActivity;
import telnonia.com.cn.my.resume.view.TraItemEditActivity;
import telnonia.com.cn.my.resume.view.WorkExpEditActivity;
import telnonia.com.cn.my.setting.view.SecretSettingActivity;
import telnonia.com.cn.my.user.event.PercentResumeEvent;
import telnonia.com.cn.utils.CommonAdapter;
import telnonia.com.cn.utils.CommonArr;
import telnonia.com.cn.utils.DateUtils;
import telnonia.com.cn.utils.DicManager;
import telnonia.com.cn.utils.ImageUtils;
import telnonia.com.cn.utils.KeyBoardTool;
import telnonia.com.cn.utils.ScreenUtils;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.ViewHolder;
import telnonia.com.cn.view.CommonToastDialog;
import telnonia.com.cn.view.CustomPopWindow;
import telnonia.com.cn.view.NoScrollGridView;
import telnonia.com.cn.view.RoundImageView2;
import telnonia.com.cn.widget.SendEmailDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：编辑简历
 */

public class EditResumeActivity extends BaseActivity {

    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.edit_tv_photo)
    ImageView editTvPhoto;
    @BindView(R.id.photo_lay)
    NoScrollGridView photoLay;
    @BindView(R.id.img_head)
    RoundImageView2 imgHead;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.img_sex)
    ImageView imgSex;
    @BindView(R.id.tv_basic_info)
    TextView tvBasicInfo;
    @BindView(R.id.tv_job_staus)
    TextView tvJobStaus;
    @BindView(R.id.resume_progress)
    ProgressBar resumeProgress;
    @BindView(R.id.resume_number)
    TextView resumeNumber;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.img_resume_statu)
    ImageView imgResumeStatu;
    @BindView(R.id.tv_resume_statu)
    TextView tvResumeStatu;
    @BindView(R.id.iv_basic)
    ImageView ivBasic;
    @BindView(R.id.tv_want_post)
    TextView tvWantPost;
    @BindView(R.id.tv_want_city)
    TextView tvWantCity;
    @BindView(R.id.tv_want_salary)
    TextView tvWantSalary;
    @BindView(R.id.tv_now_salary)
    TextView tvNowSalary;
    @BindView(R.id.edit_intention)
    ImageView editIntention;
    @BindView(R.id.des_lay)
    RelativeLayout desLay;
    @BindView(R.id.top_background)
    View topBackground;
    @BindView(R.id.english_txt)
    TextView englishTxt;
    @BindView(R.id.more)
    ImageView more;
    @BindView(R.id.tv_tag_tit)
    TextView tvTagTit;
    @BindView(R.id.tfl_my_tag)
    TagFlowLayout tflMyTag;
    @BindView(R.id.self_txt)
    TextView selfTxt;
    @BindView(R.id.iv_desc)
    ImageView ivDesc;
    @BindView(R.id.tv_tra_tit)
    TextView tvTraTit;
    @BindView(R.id.add_tv_tra)
    ImageView addTvTra;
    @BindView(R.id.tra_exp)
    LinearLayout traExp;
    @BindView(R.id.tv_english_tit)
    TextView tvEnglishTit;
    @BindView(R.id.edit_tv_english)
    ImageView editTvEnglish;
    @BindView(R.id.tv_degree_tit)
    TextView tvDegreeTit;
    @BindView(R.id.add_tv_degree)
    ImageView addTvDegree;
    @BindView(R.id.degree_exp)
    LinearLayout degreeExp;
    @BindView(R.id.tv_pro_tit)
    TextView tvProTit;
    @BindView(R.id.add_tv_pro)
    ImageView addTvPro;
    @BindView(R.id.pro_exp)
    LinearLayout proExp;
    @BindView(R.id.tv_work_tit)
    TextView tvWorkTit;
    @BindView(R.id.add_tv_work)
    ImageView addTvWork;
    @BindView(R.id.work_exp)
    LinearLayout workExp;
    @BindView(R.id.tv_update_time)
    TextView tvUpdateTime;
    @BindView(R.id.update)
    ImageView update;
    @BindView(R.id.tv_intention_tit)
    TextView tvIntentionTit;
    @BindView(R.id.tv_resume_statue)
    TextView tvResumeStatue;
    @BindView(R.id.tv_desc_tit)
    TextView tvDescTit;
    @BindView(R.id.tv_photo)
    TextView tvPhoto;
    @BindView(R.id.add_tv_tag)
    ImageView addTvTag;

    /**
     * Picker options for English level, filled once in initData from column 1 of each row of
     * CommonArr.getEnglishStatus(); a row {"a","b"} contributes "b".
     */
    private ArrayList<String> mEnglishLevelList = new ArrayList<>();
    /**
     * Non-empty tag strings from the resume's pointList, in server order. onResume clears this
     * list and updateInfo appends to it. The same list object is handed to the tag editor through
     * MyTagSelectListEvent.
     */
    private List<String> mTags = new ArrayList<>();
    /**
     * Shared picker instance; the English-level result callback dismisses it before saving the
     * chosen level.
     */
    private ADPicker mADPickre = ADPicker.getInstance();
    private ResumeBean resumeBean;
    /**
     * Full style-photo beans, passed whole to ShowYourselfActivity. The list is kept in the same
     * order as mPicPaths2, so grid position i maps to bean i.
     */
    private List<ResumeBean.DataBean.StylePhotoListBean> mPicPaths = new ArrayList<>();
    /**
     * Thumbnail URLs (getPhotoMin) of the style photos; this is the data list bound to the photo
     * grid adapter.
     */
    private List<String> mPicPaths2 = new ArrayList<>();
    /**
     * These four lists are replaced by the lists inside each detail response, and they may become
     * null. Row click listeners read the field when tapped, so they see the latest response's
     * list.
     */
    private List<ResumeBean.DataBean.EducationListBean> eduList = new ArrayList<>();
    private List<ResumeBean.DataBean.WorkExpListBean> workList = new ArrayList<>();
    private List<ResumeBean.DataBean.ProjectListBean> proList = new ArrayList<>();
    private List<ResumeBean.DataBean.TrainingListBean> traList = new ArrayList<>();
    /**
     * Detail payload set by requestData; it stays null until the first response arrives, so the
     * basic-info and intention events carry null if tapped earlier.
     */
    private ResumeBean.DataBean dataBean;
    /**
     * Most recently shown "more" popup; both menu items dismiss it through this field before
     * acting.
     */
    private CustomPopWindow customPopWindow;
    /**
     * Tag dictionary from inittags, fetched once per activity. It stays null until that request
     * succeeds with a non-500 code.
     */
    private List<String> tagList;

    @Override
    protected void initView() {
        setContentView(R.layout.edit_resume1);
        ButterKnife.bind(this);
        setStatus();
        topBackground.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        inittags();
        // getEnglishStatus() is called again on every pass and for the bound check; only the
        // second element of each row is kept as a display label.
        for (int i = 0; i < CommonArr.getEnglishStatus().length; i++) {
            mEnglishLevelList.add(CommonArr.getEnglishStatus()[i][1]);
        }
    }

    @Override
    protected void initListener() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // updateInfo appends tags without clearing mTags, so this clear keeps tags from doubling
        // each time the user returns from an editor. loadData and requestData are not chained, so
        // their responses may arrive in either order.
        mPicPaths.clear();
        mTags.clear();
        loadData();
        requestData();
    }


    //基本信息-基础信息事件、求职意向、自我描述
    @OnClick({
            R.id.tv_top,
            R.id.iv_basic,
            R.id.edit_intention,
            R.id.iv_desc,
            R.id.back,
            R.id.update,
            R.id.add_tv_tag,
            R.id.more,
            R.id.edit_tv_photo,
            R.id.edit_tv_english,
            R.id.english_txt,
            R.id.tv_preview,
            R.id.add_tv_tra,
            R.id.add_tv_degree,
            R.id.add_tv_pro,
            R.id.add_tv_work
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_basic:
                // Sticky post so MyResumeEditActivity can pick up the current payload after it
                // starts; it carries null if the detail has not loaded yet.
                EventBus.getDefault().postSticky(new BasicInfoEvent2.BasicEvent2(dataBean));
                startActivity(new Intent(mContext, MyResumeEditActivity.class));
                break;

            case R.id.back:
                finish();
                break;
            case R.id.edit_intention:
                EventBus.getDefault().postSticky(new BasicInfoEvent4.BasicEvent4(dataBean));
                startActivity(new Intent(mContext, JobIntensionPopActivity.class));
                break;
            case R.id.iv_desc:
                // The current self-description is passed as the "self" extra only when non-blank
                // after trimming, so the editor gets no extra for an empty description.
                Intent intent4 = new Intent(mContext, MySelfActivity.class);
                String img_txt = selfTxt.getText().toString().trim();
                if (!TextUtils.isEmpty(img_txt)) {
                    intent4.putExtra("self", img_txt);
                }
                startActivity(intent4);
                break;
            case R.id.add_tv_tag:
                // The editor receives the user's current tags as a sticky event and the dictionary
                // as the "tagList" extra. That extra is null if inittags has not succeeded yet.
                EventBus.getDefault().postSticky(new MyTagEvent.MyTagSelectListEvent(mTags));
                Intent intent2 = new Intent(mContext, MyTagActivity.class);
                intent2.putStringArrayListExtra("tagList", (ArrayList<String>) tagList);
                startActivity(intent2);
                break;
            case R.id.update:
                updateResume();
                break;
            case R.id.more:
                showRight();
                break;
            case R.id.edit_tv_photo:
                EventBus.getDefault().postSticky(new PicEventStyle2(mPicPaths));
                Intent intent3 = new Intent(mContext, ShowYourselfActivity.class);
                startActivity(intent3);
                break;

            case R.id.edit_tv_english:
                // Shows the level picker anchored on englishTxt. savaInfo gets the label exactly
                // as chosen, including any placeholder text, which savaInfo rejects.
                mADPickre.showPicker(englishTxt, mContext, mEnglishLevelList, null, new ADPicker.OnResultListener() {
                    @Override
                    public void getResult(String str) {
                        if (mADPickre != null) {
                            mADPickre.dismiss();
                        }
                        savaInfo(str);
                    }
                });
                break;
            case R.id.english_txt:
                // Tapping the displayed English level asks for confirmation before deleting it,
                // rather than opening the editor.
                showDelDialog();
                break;
            case R.id.tv_preview:
                startActivity(new Intent(mContext, PreviewResumeActivity1.class));
                break;
            case R.id.tv_top:
                Intent i = new Intent(mContext, PackageListActivity.class);
                // package_type 3 selects which package list PackageListActivity shows; any other
                // value would open a different list.
                i.putExtra("package_type", 3);
                startActivity(i);
                break;

            //教育经历
            case R.id.add_tv_degree:
                // These four add buttons start the editors with no "type" or "temp" extras and no
                // sticky event. That is what sets them apart from the row clicks in updateInfo,
                // which pass type "0", the row index and the whole list.
                startActivity(new Intent(mContext, EduItemEditActivity.class));
                break;
            //项目经历
            case R.id.add_tv_pro:
                startActivity(new Intent(mContext, ProjectItemEditActivity.class));
                break;
            //培训经历
            case R.id.add_tv_tra:
                startActivity(new Intent(mContext, TraItemEditActivity.class));
                break;
            //工作经历
            case R.id.add_tv_work:
                startActivity(new Intent(mContext, WorkExpEditActivity.class));
                break;
        }

    }

    //发送邮箱
    private void sendEmailDialog() {
        // Email dialog; every path that closes it goes through dismissDilog, either from the
        // dismiss listener or after a non-null server response.
        final SendEmailDialog dialog = new SendEmailDialog(mContext, "");
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dialog != null) {
                    dialog.dismissDilog();
                }
            }
        });
        dialog.setClickListenerInterface(new SendEmailDialog.ClickListenerInterface() {

            @Override
            public void doConfirm() {
                // Confirm only acts while the dialog is still showing, which ignores a tap that
                // arrives after closing. The keyboard is hidden before the request starts.
                if (dialog != null && dialog.isShowing()) {
                    final String write_email = dialog.getEditTextView().getText().toString().trim();
                    KeyBoardTool.HideKeyboard(dialog.getEditTextView());
                    HashMap<String, String> params = new HashMap<>();
                    // Prefixing "" turns whatever SpUtil returns for "resid" into a String; if no
                    // id is stored, an empty id is sent.
                    params.put("resId", "" + SpUtil.getInstance().get("resid", ""));
                    params.put("email", write_email);
                    MyResumeDao.sendEmail(HttpNet.POST, "https://app.jobs-portal.example/user/send/email", params, new BaseCallBack() {
                        @Override
                        public void success(Object result) {
                            // The dialog is closed only when a response body arrives; on a null
                            // result or a failure it stays open and shows the server-error toast.
                            if (result != null) {
                                dialog.dismissDilog();
                                try {
                                    JSONObject jsonObject = new JSONObject(result.toString());
                                    // The equals check matches only a JSON string "200". A numeric
                                    // code comes back from get() as an Integer, so it falls
                                    // through to showing the "msg" field.
                                    if ("200".equals(jsonObject.get("code"))) {
                                        ToastDialog.showToast(mContext, "邮件发送成功！");
                                    } else {
                                        ToastDialog.showToast(mContext, jsonObject.get("msg").toString());
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ToastDialog.showToast(mContext, "连接服务器异常");
                            }
                        }

                        @Override
                        public void failed(Object result) {
                            ToastDialog.showToast(mContext, "连接服务器异常");
                        }
                    });
                }
            }
        });
    }

    //更新简历
    private void updateResume() {
        // Refresh takes only the resume id. The response is read the same way as the email
        // response: "200" as a string means success, otherwise the server message is shown.
        HashMap<String, String> params = new HashMap<>();
        params.put("resId", "" + SpUtil.getInstance().get("resid", ""));//简历Id
        MyResumeDao.updateResume(HttpNet.GET, "https://app.jobs-portal.example/new/user/resume/refresh/by/resId", params, new BaseCallBack() {
            @Override
            public void success(Object result) {
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.toString());
                        if ("200".equals(jsonObject.get("code"))) {
                            ToastDialog.showToast(mContext, "简历更新成功！");
                        } else {
                            ToastDialog.showToast(mContext, jsonObject.get("msg").toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastDialog.showToast(mContext, "连接服务器异常");
                }
            }

            @Override
            public void failed(Object result) {
                ToastDialog.showToast(mContext, "连接服务器异常");
            }
        });
    }


    //填充数据
    private void updateInfo(ResumeBean dataBean) {
        // The parameter named dataBean is the whole ResumeBean and hides the DataBean field of the
        // same name. Every dataBean.getData() call here reads the response, not the field.
        if (dataBean != null) {
            // The lists are replaced with the response's own list references, which may be null;
            // each section below checks for null before building rows.
            eduList = dataBean.getData().getEducationList();
            workList = dataBean.getData().getWorkExpList();
            proList = dataBean.getData().getProjectList();
            traList = dataBean.getData().getTrainingList();
            // Phone, IM number, photo and name are cached in SpUtil under fixed keys for other
            // screens, such as private chat and the avatar, on every refresh.
            SpUtil.getInstance().put("chat_user_phone", dataBean.getData().getMobileNum());//私聊
            SpUtil.getInstance().put("chat_user_im", dataBean.getData().getImNum());//私聊
            SpUtil.getInstance().put("imageurl", dataBean.getData().getPhotoName());//头像

            // The fallback avatar drawable is chosen from the sex value turned into a string, so a
            // missing avatar shows the default that matches the user's sex.
            ImageUtils.setImage(mContext, dataBean.getData().getPhotoName(), imgHead, PrintApplication.getInstance().getDefaultDrawableId(dataBean.getData().getSex() + ""), 0);
            SpUtil.getInstance().put("pername", dataBean.getData().getPerName());//姓名
            // When the name is null or empty, the numeric user id is shown instead, so the name
            // line never shows up blank.
            if (dataBean.getData().getPerName() != null && !"".equals(dataBean.getData().getPerName())) {
                tvUsername.setText(dataBean.getData().getPerName());
            } else {
                tvUsername.setText(dataBean.getData().getMyUserId() + "");
            }
            String engLevelName = dataBean.getData().getEngLevelName();
            if (!TextUtils.isEmpty(engLevelName)) {
                englishTxt.setText("英语水平：" + engLevelName);
                englishTxt.setVisibility(View.VISIBLE);
            } else {
                englishTxt.setVisibility(View.GONE);
            }

            // The update time is a long timestamp that DateUtils formats for the "last updated"
            // line.
            long date = dataBean.getData().getUpdateDate();
            tvUpdateTime.setText("最后一次更新：" + DateUtils.strToDateStr(date));
            int str_age = dataBean.getData().getAge();
            String degreeScript = dataBean.getData().getDegreeScript();
            //男女性别
            String sex1 = dataBean.getData().getSexName();
            imgSex.setVisibility(View.VISIBLE);
            // Only the exact labels "女" and "男" show an icon; any other or null sexName hides it.
            if ("女".equals(sex1)) {
                imgSex.setImageResource(R.mipmap.img_sex_woman);
            } else if ("男".equals(sex1)) {
                imgSex.setImageResource(R.mipmap.img_sex_man);
            } else {
                imgSex.setVisibility(View.GONE);
            }
            //学历
            if (TextUtils.isEmpty(degreeScript)) {
                degreeScript = "";
            }

            //获取人才级别显示
            String jobTitle = DicManager.getHead(dataBean.getData().getJobTitle(), 0);


            // The summary line joins segments with "·". For example, workedYear "3", age 25,
            // degree "本科" and title "未定级" give "工作3年·25岁·本科". An empty or "0" workedYear gives
            // "应届生", an age of 0 is skipped, and an empty or "未定级" title is skipped.
            StringBuilder strB = new StringBuilder();


            if (TextUtils.isEmpty(dataBean.getData().getWorkedYear()) || "0".equals(dataBean.getData().getWorkedYear())) {
                strB.append("应届生");
            } else {
                strB.append("工作" + dataBean.getData().getWorkedYear() + "年");
            }


            if (str_age != 0) {
                strB.append("·");
                strB.append(str_age);
                strB.append("岁");
            }


            if (!TextUtils.isEmpty(degreeScript)) {
                strB.append("·");
                strB.append(degreeScript);
            }

            if (!TextUtils.isEmpty(jobTitle) && !"未定级".equals(jobTitle)) {
                strB.append("·");
                strB.append(jobTitle);
            }

            String basicInfo = strB.toString();

            // replaceFirst takes a regex, and "·" has no special meaning in one, so only the first
            // separator is removed.
            if (basicInfo.startsWith("·")) {
                basicInfo = basicInfo.replaceFirst("·", "");
            }

            tvBasicInfo.setText(basicInfo);
            String jobStatus = dataBean.getData().getJobStatus();
            if (!TextUtils.isEmpty(jobStatus)) {
                tvJobStaus.setText(jobStatus);
                tvJobStaus.setVisibility(View.VISIBLE);
            } else {
                tvJobStaus.setVisibility(View.GONE);
            }
            String jobSeeking1 = dataBean.getData().getJobSeeking1();
            String jobSeeking2 = dataBean.getData().getJobSeeking2();
            String jobSeeking3 = dataBean.getData().getJobSeeking3();

            //意向职位
            if (!TextUtils.isEmpty(jobSeeking1)) {
                StringBuilder s = new StringBuilder(jobSeeking1);
                if (!TextUtils.isEmpty(jobSeeking2)) {
                    s.append("+" + jobSeeking2);
                    if (!TextUtils.isEmpty(jobSeeking3)) {
                        s.append("+" + jobSeeking3);
                    }
                }
                tvWantPost.setText(s.toString());
            }

            //期望城市
            String jobLocation = dataBean.getData().getJobLocationName();
            String ss1;
            // City names longer than 15 characters are cut to their first 15 plus "...". A
            // 20-character list keeps 15 characters, and a name of exactly 15 is shown whole.
            if (!TextUtils.isEmpty(jobLocation) && jobLocation.length() > 15) {
                ss1 = jobLocation.substring(0, 15) + "...";
            } else {
                ss1 = jobLocation;
            }
            tvWantCity.setText(ss1);
            //期望薪资
            String salary = dataBean.getData().getSalary();
            String ss2;
            // An empty or "0" salary shows as negotiable; "8000" becomes "8000元/月".
            if (TextUtils.isEmpty(salary) || "0".equals(salary)) {
                ss2 = "面议";
            } else {
                ss2 = salary + "元/月";
            }
            tvWantSalary.setText(ss2);
            //当前薪资
            String currentSalaryName = dataBean.getData().getCurrentSalaryName();
            String currentSalary = dataBean.getData().getCurrentSalary();
            // The name text is set first, then a raw currentSalary of "0" overrides it with "保密".
            // If both are absent, the TextView keeps its previous content.
            if (!TextUtils.isEmpty(currentSalaryName)) {
                tvNowSalary.setText("当前月薪：" + currentSalaryName + "元/月");
            }
            if ("0".equals(currentSalary)) {
                tvNowSalary.setText("当前月薪：保密");
            }

            //自我优势
            final String selfT = dataBean.getData().getSelfDescription();
            if (!TextUtils.isEmpty(selfT)) {
                selfTxt.setVisibility(View.VISIBLE);
                selfTxt.setText(selfT);
            } else {
                selfTxt.setVisibility(View.GONE);
            }


            //工作经历/////////
            workExp.removeAllViews();
            if (workList != null && workList.size() > 0) {
                workExp.setVisibility(View.VISIBLE);
                for (int i = 0; i < workList.size(); i++) {

                    // The row index is captured in a final local so each row's listener opens its
                    // own entry. The editor receives the whole list plus that index through the
                    // sticky event, and also as the "temp" extra with type "0".
                    final int temp = i;
                    ResumeBean.DataBean.WorkExpListBean work = workList.get(i);
                    View view = View.inflate(mContext, R.layout.item_work_exp, null);
                    TextView title = view.findViewById(R.id.title);
                    TextView time = view.findViewById(R.id.time);
                    TextView smallTitle = view.findViewById(R.id.small_title);
                    TextView detail = view.findViewById(R.id.detail);
                    title.setText(work.getMemName());
                    // Dates change "-" to ".", so "2019-07" becomes "2019.07". A null begin or end
                    // date throws here; requestData's catch stops the fill, leaving later sections
                    // and photos unset for that response.
                    time.setText(work.getBeginDate().replaceAll("-", ".") + "-" + work.getEndDate().replaceAll("-", "."));
                    smallTitle.setText(work.getOtherPosition());
                    detail.setText(work.getDescription());
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().postSticky(new WorkExpEvent7.SelectWorkEvent7(workList, temp));
                            Intent intent = new Intent(mContext, WorkExpEditActivity.class);
                            intent.putExtra("type", "0");
                            intent.putExtra("temp", temp);
                            startActivity(intent);
                        }
                    });
                    workExp.addView(view);
                }
            } else {
                workExp.setVisibility(View.GONE);
            }


            //项目经历
            proExp.removeAllViews();
            if (proList != null && proList.size() > 0) {
                proExp.setVisibility(View.VISIBLE);
                for (int i = 0; i < proList.size(); i++) {
                    final int temp = i;
                    ResumeBean.DataBean.ProjectListBean proList1 = proList.get(i);
                    View view = View.inflate(mContext, R.layout.item_pro_exp, null);
                    TextView title = view.findViewById(R.id.title);
                    TextView time = view.findViewById(R.id.time);
                    TextView smallTitle = view.findViewById(R.id.small_title);
                    title.setText(proList1.getProjectName());
                    // Project dates use " - " with spaces, unlike the other three sections, which
                    // join with "-".
                    time.setText(proList1.getBeginDate().replaceAll("-", ".") + " - " + proList1.getEndDate().replaceAll("-", "."));
                    smallTitle.setText(proList1.getDescription());
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            EventBus.getDefault().postSticky(new ProExpEvent.SelectProEvent(proList, temp));
                            Intent intent = new Intent(mContext, ProjectItemEditActivity.class);
                            intent.putExtra("type", "0");
                            intent.putExtra("temp", temp);
                            startActivity(intent);
                        }
                    });
                    proExp.addView(view);
                }
            } else {
                proExp.setVisibility(View.GONE);
            }


            //教育经历
            degreeExp.removeAllViews();
            if (eduList != null && eduList.size() > 0) {
                degreeExp.setVisibility(View.VISIBLE);
                for (int i = 0; i < eduList.size(); i++) {
                    final int temp = i;
                    ResumeBean.DataBean.EducationListBean edu = eduList.get(i);
                    View view = View.inflate(mContext, R.layout.item_edu_exp, null);
                    TextView title = view.findViewById(R.id.title);
                    TextView time = view.findViewById(R.id.time);
                    TextView detail = view.findViewById(R.id.detail);
                    title.setText(edu.getSchoolName());
                    time.setText(edu.getBeginDate().replaceAll("-", ".") + "-" + edu.getEndDate().replaceAll("-", "."));
                    // The education detail shows degree and speciality joined by "·"; a null value
                    // prints as "null".
                    detail.setText(edu.getDegreeName() + "·" + edu.getSpeciality());
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().postSticky(new EduExpEvent7.SelectEduEvent7(eduList, temp));

                            Intent intent = new Intent(mContext, EduItemEditActivity.class);
                            intent.putExtra("type", "0");
                            intent.putExtra("temp", temp);
                            startActivity(intent);
                        }
                    });
                    degreeExp.addView(view);
                }
            } else {
                degreeExp.setVisibility(View.GONE);
            }


            //培训经历
            traExp.removeAllViews();
            if (traList != null && traList.size() > 0) {
                traExp.setVisibility(View.VISIBLE);
                for (int i = 0; i < traList.size(); i++) {
                    final int temp = i;
                    ResumeBean.DataBean.TrainingListBean tra = traList.get(i);
                    View view = View.inflate(mContext, R.layout.item_tra_exp, null);
                    TextView title = view.findViewById(R.id.title);
                    TextView time = view.findViewById(R.id.time);
                    TextView smallTitle = view.findViewById(R.id.small_title);
                    title.setText(tra.getOrganization());
                    time.setText(tra.getBeginDate().replaceAll("-", ".") + "-" + tra.getEndDate().replaceAll("-", "."));
                    // Training rows put the course on its own line below the label.
                    smallTitle.setText("培训课程：\n" + tra.getCourse());
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().postSticky(new TraExpEvent.SelectTraEvent(traList, temp));

                            Intent intent = new Intent(mContext, TraItemEditActivity.class);
                            intent.putExtra("type", "0");
                            intent.putExtra("temp", temp);
                            startActivity(intent);
                        }
                    });
                    traExp.addView(view);
                }
            } else {
                traExp.setVisibility(View.GONE);
            }


            //风采照片////////////////////////////////////////
            // 重置集合
            mPicPaths.clear();
            mPicPaths2.clear();
            if (dataBean.getData().getStylePhotoList() != null) {
                for (int i = 0; i < dataBean.getData().getStylePhotoList().size(); i++) {
                    mPicPaths.add(dataBean.getData().getStylePhotoList().get(i));
                    mPicPaths2.add(dataBean.getData().getStylePhotoList().get(i).getPhotoMin());
                }
            }

            if (mPicPaths2 != null && mPicPaths2.size() > 0) {
                photoLay.setVisibility(View.VISIBLE);
                photoLay.setFocusable(false);
                // A tap anywhere in the grid ignores the position and opens the photo screen with
                // the full bean list.
                photoLay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        EventBus.getDefault().postSticky(new PicEventStyle2(mPicPaths));
                        Intent intent = new Intent(mContext, ShowYourselfActivity.class);
                        startActivity(intent);
                    }
                });
                // A new adapter is created on each refresh over mPicPaths2, so the grid always
                // reflects the latest response.
                NoScrollViewAdapter adapter = new NoScrollViewAdapter(mContext, R.layout.layout_item_pic, mPicPaths2);
                photoLay.setAdapter(adapter);
            } else {
                photoLay.setVisibility(View.GONE);
            }

            //我的标签
            if (dataBean.getData().getPointList() != null) {
                for (int i = 0; i < dataBean.getData().getPointList().size(); i++) {
                    // Only empty strings are filtered out; the surviving tags go into mTags in
                    // server order.
                    if (!"".equals(dataBean.getData().getPointList().get(i))) {
                        mTags.add(dataBean.getData().getPointList().get(i));
                    }
                }
            }

            if (mTags != null && mTags.size() > 0) {
                tflMyTag.setVisibility(View.VISIBLE);
                tflMyTag.setAdapter(new MyTagAdapter(mTags));
            } else {
                tflMyTag.setVisibility(View.GONE);
            }
        }
    }

    private int getImgWidth() {
        // Cell width is the screen width minus 60dp and 20dp of margins, split three ways with
        // integer division. For example, 1080 px with margins of 180 and 60 px gives
        // (1080-180-60)/3 = 280 px.
        return (ScreenUtils.getScreenWidth(mContext) - UIUtils.dip2Px(60) - UIUtils.dip2Px(20)) / 3;
    }


    //风采照片适配器
    private class NoScrollViewAdapter extends CommonAdapter<String> {

        public NoScrollViewAdapter(Activity activity, int layoutId, List<String> datas) {
            super(activity, layoutId, datas);
        }

        @Override
        public void convert(ViewHolder holder, String obj) {
            // Each thumbnail is forced square at getImgWidth(). The cast requires the ImageView's
            // parent in layout_item_pic to be a LinearLayout, or it throws a ClassCastException.
            ImageView imageView = (ImageView) holder.getView(R.id.iv_pic);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            params.height = params.width = getImgWidth();
            imageView.setLayoutParams(params);
            ImageUtils.setImage(mContext, obj, imageView, R.drawable.image_placeholder);
        }
    }

    //我的标签适配器
    class MyTagAdapter extends TagAdapter<String> {

        public MyTagAdapter(List<String> datas) {
            super(datas);
        }


        @Override
        public View getView(FlowLayout parent, int position, String o) {
            // Each tag is a freshly inflated TextView with fixed styling. The padding values 30
            // and 20 are raw pixels, not dp.
            TextView tv = (TextView) View.inflate(mContext, R.layout.layout_item_my_tag, null);
            tv.setText(o);
            tv.setTextColor(getResources().getColor(R.color.text_black_33));
            tv.setBackgroundResource(R.drawable.sx_bg_nomal);
            tv.setPadding(30, 20, 30, 20);
            return tv;
        }
    }

    //按钮更多
    private void showRight() {
        // Builds the "more" popup from pop_resume_more and shows it below the more icon, shifted
        // 10 px up. Each item dismisses the popup before starting its action.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_resume_more, null);

        //隐藏
        contentView.findViewById(R.id.tv_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customPopWindow != null) {
                    customPopWindow.dissmiss();
                }
                startActivity(new Intent(mContext, SecretSettingActivity.class));
            }
        });


        //发送简历到邮箱
        contentView.findViewById(R.id.tv_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customPopWindow != null) {
                    customPopWindow.dissmiss();
                }
                sendEmailDialog();
            }
        });
        customPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .create()
                .showAsDropDown(more, 0, -10);

    }

    //删除英语水平
    private void showDelDialog() {
        // Cancel only closes the dialog. Confirm closes it and then calls delLanguage, so the
        // delete request starts only after the user has confirmed.
        final CommonToastDialog dialog = new CommonToastDialog(mContext, "温馨提示", "确认删除语言能力吗?", "确认", "取消");
        dialog.show();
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
                    delLanguage();
                }
            }
        });

    }

    /**
     * 删除英语
     */
    private void delLanguage() {
        // The progress dialog opened here is closed in both callbacks. The resume id is cast
        // straight to String, unlike the other requests, which prefix "".
        showAlertDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("resId", (String) SpUtil.getInstance().get("resid", ""));//简历Id
        HttpNetNew.doHttpRequestWithType(HttpNetNew.POST, "https://app.jobs-portal.example/user/resume/language/del", params, new BaseCallBack() {
            @Override
            public void success(Object result) {
                dismissDialog();
                try {
                    JSONObject obj = new JSONObject(result.toString());
                    // Only a JSON string code "200" hides the English line. Any other code, or a
                    // parse error, leaves the screen unchanged with no message.
                    if ("200".equals(obj.get("code"))) {
                        englishTxt.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object result) {
                dismissDialog();
            }
        });
    }

    /**
     * 保存英语水平
     */
    private void savaInfo(final String englishLevel) {
        // The dictionary id is looked up before validation. An empty label or the placeholder
        // stops with a toast, and no request is sent.
        String enId = DicManager.getEnglishId(englishLevel + "", 0);
        try {
            if (englishLevel.equals("") || englishLevel.equals("请选择英语水平能力")) {
                ToastDialog.showToast(mContext, "请选择英语水平能力");
            } else {
                HashMap<String, String> params = new HashMap<>();
                params.put("resId", (String) SpUtil.getInstance().get("resid", ""));
                params.put("engLevel", enId);
                // The response is cast to EduSaveBean; only code "500" counts as an error. Any
                // other code is treated as success and shows the chosen label locally without
                // refetching.
                MyResumeDao.addEduItem(HttpNet.POST, "https://app.jobs-portal.example/new/user/resume/language/save", params, new BaseCallBack() {
                    @Override
                    public void success(Object result) {
                        if (result != null) {
                            EduSaveBean bean = (EduSaveBean) result;
                            if ("500".equals(bean.getCode())) {
                                ToastDialog.showToast(mContext, bean.getMsg());
                            } else {
                                englishTxt.setText("英语水平：" + englishLevel);
                                englishTxt.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                        }
                    }

                    @Override
                    public void failed(Object result) {
                        ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //获取基础数据
    private void loadData() {
        // Fetches the completeness percentage by user id, not by resume id. A callback result that
        // is an Exception is rethrown so the catch below just logs it. The failed branch gives no
        // feedback.
        HashMap<String, String> params = new HashMap<>();
        params.put("myUserId", "" + SpUtil.getInstance().get("myuserid", ""));
        MyResumeDao.getPerRusume(HttpNet.GET, "https://app.jobs-portal.example/user/resume/percentage/myuserid", params, new BaseCallBack() {
            @Override
            public void success(Object result) {
                try {
                    if (result instanceof Exception) {
                        throw new RuntimeException(result.toString());
                    }
                    PerResumeBean bean = (PerResumeBean) result;
                    if (bean != null && bean.getData() != null) {
                        if ("500".equals(bean.getCode())) {
                            ToastDialog.showToast(UIUtils.getContext(), bean.getMsg());
                        } else {
                            int percentage = bean.getData().getPercentageCh();
                            resumeProgress.setProgress(percentage);
                            resumeNumber.setText(percentage + "%");

                            // 80 is the threshold for being able to apply. For example, 75 shows
                            // the hint and hides the status icon, while 80 or more does the
                            // opposite.
                            if (percentage >= 80) {
                                tv4.setVisibility(View.GONE);
                                imgResumeStatu.setVisibility(View.VISIBLE);
                                tvResumeStatu.setVisibility(View.VISIBLE);
                            } else {
                                tv4.setVisibility(View.VISIBLE);
                                tv4.setText(Html.fromHtml("完善度达到<font color='#FF6039'>80%</font>，才能投递简历"));
                                tvResumeStatu.setVisibility(View.GONE);
                                imgResumeStatu.setVisibility(View.GONE);
                            }
                            // The percentage bean is also broadcast as a non-sticky event, so only
                            // subscribers registered at that moment receive it.
                            EventBus.getDefault().post(new PercentResumeEvent.PercentResume(bean));
                            String status = bean.getData().getResumeStatus();
                            // "0" and "1" each set the text, background and color. "2" changes
                            // only the text, so it keeps whatever style the view had before. Any
                            // other status leaves the label untouched.
                            if ("0".equals(status)) {
                                tvResumeStatue.setText("已公开");
                                tvResumeStatue.setBackgroundResource(R.drawable.shape_topic_bg_2);
                                tvResumeStatue.setTextColor(getResources().getColor(R.color.new_topic_color));
                            }

                            if ("1".equals(status)) {
                                tvResumeStatue.setText("已隐藏");
                                tvResumeStatue.setBackgroundResource(R.drawable.shape_statue_bg);
                                tvResumeStatue.setTextColor(getResources().getColor(R.color.white));
                            }

                            if ("2".equals(status)) {
                                tvResumeStatue.setText("部分公开");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object result) {

            }
        });
    }

    //获取简历数据
    private void requestData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("resId", "" + SpUtil.getInstance().get("resid", ""));//简历id
        // The detail request drives updateInfo. dataBean is taken from the response before the
        // code check, so it also holds the data of a "500" response.
        MyResumeDao.getResumeInfo(0, "https://app.jobs-portal.example/new/user/resume/detail", params, new BaseCallBack() {
            @Override
            public void success(Object result) {
                if (result != null) {
                    try {
                        resumeBean = (ResumeBean) result;
                        dataBean = resumeBean.getData();
                        // This null check comes after getData() has already been called, so a
                        // null-safe path relies on the surrounding catch.
                        if (resumeBean != null) {
                            if ("500".equals(resumeBean.getCode())) {
                                ToastDialog.showToast(mContext, resumeBean.getMsg());
                            } else {
                                updateInfo(resumeBean);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                }
            }

            @Override
            public void failed(Object result) {

            }
        });
    }

    //获取标签数据
    private void inittags() {
        // The tag dictionary is requested only from initData, not on resume. A "500" response or a
        // failure leaves tagList unchanged, null if this is the first attempt.
        MyResumeDao.getTagInfo(HttpNet.GET, "https://app.jobs-portal.example/get/dic/points", new HashMap<String, String>(), new BaseCallBack() {
            @Override
            public void success(Object result) {
                if (result != null) {
                    try {
                        TagBean bean = (TagBean) result;
                        if ("500".equals(bean.getCode())) {
                            ToastDialog.showToast(mContext, bean.getMsg());
                        } else {
                            tagList = bean.getData();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failed(Object result) {

            }
        });
    }

}
