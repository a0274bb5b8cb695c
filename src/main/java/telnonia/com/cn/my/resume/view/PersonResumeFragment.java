/*
 * Shows the signed-in user's resume and lets them jump into each editing screen. Every onResume
 * clears the tag and photo lists and fires separate requests for the completeness percentage, the
 * privacy settings and the full resume detail; their callbacks fill the views in whatever order
 * the responses arrive. Each section either shows rows built from the detail response or a hint
 * layout whose click opens an add screen. Title and button clicks start list or edit activities,
 * often posting a sticky EventBus event with the current data first so the started screen can read
 * it. The English level is picked, saved and deleted in place without a full reload.
 */
package telnonia.com.cn.my.resume.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import adrian.util.pickerview.test.ADPicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseFragment;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.home.fragment.JobIntensionPopActivity;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.my.pay.view.PackageListActivity;
import telnonia.com.cn.my.resume.EduListActivity;
import telnonia.com.cn.my.resume.MyResumeEditActivity;
import telnonia.com.cn.my.resume.ProkListActivity;
import telnonia.com.cn.my.resume.TraListActivity;
import telnonia.com.cn.my.resume.WorkListActivity;
import telnonia.com.cn.my.resume.dao.MyResumeDao;
import telnonia.com.cn.my.resume.event.BasicInfoEvent2;
import telnonia.com.cn.my.resume.event.BasicInfoEvent4;
import telnonia.com.cn.my.resume.event.MyTagEvent;
import telnonia.com.cn.my.resume.event.PicEventStyle2;
import telnonia.com.cn.my.resume.model.EduSaveBean;
import telnonia.com.cn.my.resume.model.PerResumeBean;
import telnonia.com.cn.my.resume.model.ResumeBean;
import telnonia.com.cn.my.resume.model.TagBean;
import telnonia.com.cn.my.setting.dao.SecretSettingDao;
import telnonia.com.cn.my.setting.view.SecretSettingActivity;
import telnonia.com.cn.my.user.event.PercentResumeEvent;
import telnonia.com.cn.utils.CommonAdapter;
import telnonia.com.cn.utils.CommonArr;
import telnonia.com.cn.utils.DicManager;
import telnonia.com.cn.util.ImgLoader;
import telnonia.com.cn.utils.KeyBoardTool;
import telnonia.com.cn.utils.Logger;
import telnonia.com.cn.utils.ScreenUtils;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.ViewHolder;
import telnonia.com.cn.view.ResumeToastDialog;
import telnonia.com.cn.widget.ObservableScrollView;
import telnonia.com.cn.widget.ResumeItemHintLayout;
import telnonia.com.cn.widget.SendEmailDialog;
import telnonia.com.cn.widget.TimelineLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on BaseFragment for mActivity, mRootView, mSpUtil and the showAlertDialog/dismissDialog
 * progress pair. The resume id and user id come from SpUtil under the keys "resid" and "myuserid",
 * so those must be stored before any request here gives meaningful results.
 */
public class PersonResumeFragment extends BaseFragment {

    public static final String EXTRA_MAX_SELECT_NUM = "MaxSelectNum";
    public static final String EXTRA_SHOW_CAMERA = "ShowCamera";
    public static final String EXTRA_ENABLE_PREVIEW = "EnablePreview";
    public static final String EXTRA_ENABLE_CROP = "EnableCrop";
    public static final String EXTRA_SELECT_MODE = "SelectMode";
    public static final int REQUEST_IMAGE = 66;
    private static boolean uploadFinish = true;
    /**
     * Fields annotated with BindView are null until ButterKnife.bind runs in initView, so nothing
     * may touch them before that call.
     */
    @BindView(R.id.img_head)
    ImageView ivBasicHead;
    @BindView(R.id.tv_username)
    TextView tvBasicName;
    @BindView(R.id.photo_lay)
    GridView photo_lay;
    @BindView(R.id.work_exp)
    TimelineLayout workExp;
    @BindView(R.id.edu_exp)
    LinearLayout eduExp;
    @BindView(R.id.edu_exp_lay_title)
    LinearLayout viewEduLay;
    @BindView(R.id.work_exp_lay_title)
    LinearLayout viewWorkLay;
    @BindView(R.id.img_sex)
    ImageView img_sex;
    /**
     * Filled by MyTagAdapter from mTags; hidden and replaced by tag_no_data when there are no
     * tags.
     */
    @BindView(R.id.tfl_my_tag)
    TagFlowLayout mTagFlowLayout;
    /*基本信息相关*/
    @BindView(R.id.tv_basic_info)
    TextView tvBasicInfo;
    @BindView(R.id.tv_job_staus)
    TextView tvJobStaus;
    @BindView(R.id.tv_resume_statu)
    TextView tv_resume_statu;
    @BindView(R.id.img_resume_statu)
    ImageView img_resume_statu;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_qq)
    TextView tv_qq;
    @BindView(R.id.tv_email)
    TextView tv_email;
    @BindView(R.id.self_txt)
    TextView tvSelfText;
    //项目表
    @BindView(R.id.pro_exp_lay_title)
    LinearLayout viewProLay;
    //培训表
    @BindView(R.id.tra_exp_lay_title)
    LinearLayout viewTraLay;




    //意向职位
    @BindView(R.id.tv_want_post)
    TextView tvWantPost;
    //意向城市
    @BindView(R.id.tv_want_city)
    TextView tvWantCity;
    //英语水平
    @BindView(R.id.english_txt)
    TextView tvEnglish;
    //英语水平  无数据
    @BindView(R.id.english_no_data)
    ResumeItemHintLayout englishNoData;
    //英语水平
    @BindView(R.id.english_tit)
    TextView englishTit;

    //现薪资
    @BindView(R.id.tv_now_salary)
    TextView tvNowtSarlary;
    //希望薪资
    @BindView(R.id.tv_want_salary)
    TextView tvWantSarlary;

    @BindView(R.id.des_lay)
    LinearLayout desLay;
    @BindView(R.id.tag_exp_lay_title)
    LinearLayout viewTagLay;
    /**
     * Clicking this opens SecretSettingActivity, where the visibility shown in tv_resume_statue is
     * edited.
     */
    @BindView(R.id.resume_satue)
    TextView resumeSatue;
    /**
     * Receives the completeness percentage from loadData, with resume_number showing the same
     * value as text.
     */
    @BindView(R.id.resume_progress)
    ProgressBar resume_progress;
    @BindView(R.id.resume_number)
    TextView resume_number;
    @BindView(R.id.refresh_resume)
    TextView refreshResume;

    @BindView(R.id.view_enhlish)
    LinearLayout viewEnhlish;

    @BindView(R.id.pro_exp)
    LinearLayout proExp;
    @BindView(R.id.tra_exp)
    LinearLayout traExp;



    /**
     * Its vertical scroll position decides whether tv_top_tit is shown; see initData.
     */
    @BindView(R.id.scoll)
    ObservableScrollView scoll;

   /**
    * Opens the package list with package_type 3.
    */
   @BindView(R.id.tv_top)
    TextView tvTop;
    /**
     * Each of these hint layouts is shown only when its section has no data; updateInfo sets its
     * hint text and the click that opens the matching add screen.
     */
    @BindView(R.id.photo_no_data)
    ResumeItemHintLayout photo_no_data;
    @BindView(R.id.tag_no_data)
    ResumeItemHintLayout tag_no_data;
    @BindView(R.id.photo_exp_lay_title)
    LinearLayout horPhoto;
    @BindView(R.id.work_no_data)
    ResumeItemHintLayout work_no_data;
    @BindView(R.id.edu_no_data)
    ResumeItemHintLayout edu_no_data;
    @BindView(R.id.pro_no_data)
    ResumeItemHintLayout pro_no_data;
    @BindView(R.id.self_no_data)
    ResumeItemHintLayout self_no_data;
    @BindView(R.id.tra_no_data)
    ResumeItemHintLayout tra_no_data;

   /**
    * Of tv1 to tv4 only tv4 is touched here: loadData hides it once completeness reaches 80.
    */
   @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.resume_to_eamil)
    TextView resumeToEamil;

    @BindView(R.id.tv_preview)
    TextView tvPreview;



    @BindView(R.id.lay_edit_basic)
    LinearLayout layEditBasic;
    @BindView(R.id.edit_basic)
    TextView edit_basic;
    @BindView(R.id.edit_intention)
    LinearLayout editIntention;
    @BindView(R.id.tv_top_tit)
    TextView tv_top_tit;

    /**
     * Shows the visibility label and background chosen from the resume status code in loadData.
     */
    @BindView(R.id.tv_resume_statue)
    TextView tv_resume_statue;
    /**
     * Row holding the current salary; updateInfo shows it when a salary name exists and hides it
     * when the raw value is "0".
     */
    @BindView(R.id.lay_now_salary)
    View layNowtSarlary;

    /**
     * Tags shown in the flow layout. onResume clears it and updateInfo appends to it, so the list
     * is rebuilt once per resume; it is also handed to the tag editor by sticky event.
     */
    private List<String> mTags = new ArrayList<>();
    /**
     * Full style-photo beans from the last detail response, posted to ShowYourselfActivity;
     * mPicPaths2 holds their thumbnails at the same indices.
     */
    private List<ResumeBean.DataBean.StylePhotoListBean> mPicPaths = new ArrayList<>();
    /**
     * Thumbnail paths only, used as the grid adapter's data.
     */
    private List<String> mPicPaths2 = new ArrayList<>();
    /**
     * These four lists are replaced by the list references from each detail response; they may
     * become null if the response has no such list, which updateInfo checks before use.
     */
    private List<ResumeBean.DataBean.EducationListBean> eduList = new ArrayList<>();
    private List<ResumeBean.DataBean.WorkExpListBean> workList = new ArrayList<>();
    private List<ResumeBean.DataBean.ProjectListBean> proList = new ArrayList<>();
    private List<ResumeBean.DataBean.TrainingListBean> traList = new ArrayList<>();
    private boolean flag = false;
    /**
     * Display names of the English levels, filled in initData from column 1 of
     * CommonArr.getEnglishStatus() and used as the picker's choices.
     */
    private ArrayList<String> mEnglishLevelList = new ArrayList<>();
    /**
     * A shared picker instance; both the hint click and the title click use it with the same list
     * and callback.
     */
    private ADPicker mADPickre = ADPicker.getInstance();
    /**
     * Last detail response and its data; dataBean is null until the first detail response arrives,
     * so an edit click before then posts an event wrapping null.
     */
    private ResumeBean resumeBean;
    /**
     * Tag dictionary from inittags, passed to MyTagActivity as an extra; it stays null until that
     * request succeeds with a code other than "500".
     */
    private List<String> tagList;
    private ResumeBean.DataBean dataBean;
    private String englishName;


    /**
     * Creates the fragment without an arguments bundle; all its data is fetched over the network.
     */
    public static PersonResumeFragment newInstance() {
        PersonResumeFragment fragment = new PersonResumeFragment();
        return fragment;
    }

    @Override
    protected View initView() {
        Logger.d("PersonResumeFragment==========");
        mRootView = View.inflate(mActivity, R.layout.fragment_my_resume, null);
        ButterKnife.bind(this, mRootView);

        englishNoData.setClickListenter(new ResumeItemHintLayout.ClickListenter() {
            @Override
            public void onClick() {
                // The picker is anchored on tvEnglish and offers mEnglishLevelList; the chosen
                // name goes to savaInfo, exactly as the english_tit click does.
                mADPickre.showPicker(tvEnglish, mActivity, mEnglishLevelList, null, new ADPicker.OnResultListener() {
                    @Override
                    public void getResult(String result) {
                        if (mADPickre != null) {
                            mADPickre.dismiss();
                        }
                        savaInfo(result);
                    }
                });
            }
        });
        return mRootView;
    }

    private void inittags() {
        // Fetches the tag dictionary with an empty parameter map. A "500" code shows the server
        // message; any other code stores the data in tagList. A failure is ignored, leaving
        // tagList as it was.
        HashMap<String, String> mapTag = new HashMap<>();
        MyResumeDao.getTagInfo(HttpNet.GET, "http://app.jobsite.example/get/dic/points", mapTag, new BaseCallBack() {
            @Override
            public void success(Object message) {
                if (message != null) {
                    try {
                        // The cast sits inside the try so a response of another type is caught and
                        // logged instead of crashing.
                        TagBean tagBean = (TagBean) message;
                        if ("500".equals(tagBean.getCode())) {
                            ToastDialog.showToast(mActivity, tagBean.getMsg());
                        } else {
                            tagList = tagBean.getData();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failed(Object error) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mPicPaths.clear();
        mTags.clear();
        loadData();
        requestData();
    }

    @Override
    protected void initData() {
        inittags();
        // Each row of the status table carries the display name at index 1, which is what the
        // picker shows and what savaInfo later maps back to an id.
        for (int i = 0; i < CommonArr.getEnglishStatus().length; i++) {
            mEnglishLevelList.add(CommonArr.getEnglishStatus()[i][1]);
        }
        scoll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The top title is shown only past 30 pixels of scroll; for example scrollY 31
                // shows it, while 30, 0 or a negative overscroll value hide it.
                if (scrollY < 0) {
                    tv_top_tit.setVisibility(View.GONE);
                } else if (scrollY > 30) {
                    tv_top_tit.setVisibility(View.VISIBLE);
                } else {
                    tv_top_tit.setVisibility(View.GONE);
                }
            }
        });
    }


    private void UpdateResume(){

        HashMap hashMap = new HashMap();
        // Concatenating with "" turns whatever SpUtil returns into a string; the default "" is
        // used when no id is stored.
        hashMap.put("resId", "" + SpUtil.getInstance().get("resid", ""));
        MyResumeDao.updateResume(HttpNet.GET, "https://app.jobsite.example/new/user/resume/refresh/by/resId", hashMap, new BaseCallBack() {
            @Override
            public void success(Object message) {
                if (message != null) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(message.toString());
                        // jsonObject.get returns the raw JSON value, so this equals matches only
                        // when the code arrives as the string "200"; a numeric 200 is an Integer
                        // and takes the else branch.
                        if ("200".equals(jsonObject.get("code"))) {
                            ToastDialog.showToast(mActivity, "简历更新成功！");
                        } else {
                            ToastDialog.showToast(mActivity, jsonObject.get("msg").toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastDialog.showToast(mActivity, "连接服务器异常");
                }

            }

            @Override
            public void failed(Object error) {
                ToastDialog.showToast(mActivity,"连接服务器异常");
            }
        });
    }


    @OnClick({R.id.edit_intention, R.id.edit_basic, R.id.lay_edit_basic, R.id.english_tit, R.id.work_exp_lay_title, R.id.edu_exp_lay_title, R.id.des_lay,
            R.id.tag_exp_lay_title, R.id.resume_satue, R.id.resume_to_eamil,R.id.refresh_resume,R.id.pro_exp_lay_title,R.id.tra_exp_lay_title,R.id.tv_preview,R.id.photo_exp_lay_title,R.id.view_enhlish,R.id.tv_top})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.english_tit:
                // Same picker flow as the englishNoData hint set up in initView: dismiss, then
                // save the chosen level.
                mADPickre.showPicker(tvEnglish, mActivity, mEnglishLevelList, null, new ADPicker.OnResultListener() {
                    @Override
                    public void getResult(String result) {
                        if (mADPickre != null) {
                            mADPickre.dismiss();
                        }
                        savaInfo(result);
                    }
                });
                break;
            // Asks for confirmation first; the deletion itself happens in delLanguage.
            case R.id.view_enhlish:
                showDelDialog();
                break;
            case R.id.tv_top:
                Intent intent = new Intent(mActivity, PackageListActivity.class);
                intent.putExtra("package_type", 3);
                startActivity(intent);
                break;
            case R.id.tra_exp_lay_title:
                Intent intentT = new Intent(mActivity, TraListActivity.class);
                startActivity(intentT);
                break;
            case R.id.tv_preview:
                Intent intentTv = new Intent(mActivity, PreviewResumeActivity1.class);
                startActivity(intentTv);
                break;
            case R.id.pro_exp_lay_title:
                Intent intentPro = new Intent(mActivity, ProkListActivity.class);
                startActivity(intentPro);
                break;
            case R.id.photo_exp_lay_title:
                // Posts the full photo beans, not the thumbnail paths, so the gallery screen gets
                // complete photo data.
                EventBus.getDefault().postSticky(new PicEventStyle2(mPicPaths));
                startActivity(new Intent(mActivity, ShowYourselfActivity.class));
                break;
            case R.id.refresh_resume:
                UpdateResume();
                break;
            case R.id.resume_to_eamil:
                sendEmailDialog();
                break;
            case R.id.resume_satue:
                startActivity(new Intent(mActivity, SecretSettingActivity.class));
                break;
            case R.id.tag_exp_lay_title:
                // The editor receives the current tags by sticky event and the whole dictionary as
                // an intent extra.
                EventBus.getDefault().postSticky(new MyTagEvent.MyTagSelectListEvent(mTags));
                Intent intent1 = new Intent(mActivity, MyTagActivity.class);
                // tagList is null until inittags succeeds, in which case the extra is put as null.
                intent1.putStringArrayListExtra("tagList", (ArrayList<String>) tagList);
                startActivity(intent1);
                break;
            case R.id.des_lay:
                Intent intentself = new Intent(mActivity, MySelfActivity.class);
                // The current description is passed only when non-empty, so the editor opens blank
                // for an empty resume section.
                String selfdes = tvSelfText.getText().toString().trim();
                if (!TextUtils.isEmpty(selfdes)) {
                    intentself.putExtra("self", selfdes);
                }
                startActivity(intentself);
                break;
            case R.id.work_exp_lay_title:
                // The raw workList object itself is posted as the sticky event, so a subscriber
                // must listen for a List type.
                EventBus.getDefault().postSticky(workList);
                Intent intentW = new Intent(mActivity, WorkListActivity.class);
                startActivity(intentW);
                break;
            case R.id.edu_exp_lay_title:
                Intent intentE = new Intent(mActivity, EduListActivity.class);
                startActivity(intentE);
                break;
            // Both the button and its surrounding layout open the basic-info editor with the same
            // sticky event.
            case R.id.edit_basic:
            case R.id.lay_edit_basic:
                EventBus.getDefault().postSticky(new BasicInfoEvent2.BasicEvent2(dataBean));
                Intent intentBasic = new Intent(mActivity, MyResumeEditActivity.class);
                startActivity(intentBasic);
                break;
            case R.id.edit_intention:
                EventBus.getDefault().postSticky(new BasicInfoEvent4.BasicEvent4(dataBean));
                Intent intent4 = new Intent(mActivity, JobIntensionPopActivity.class);
                startActivity(intent4);
                break;
        }
    }

    /**
     * 获取简历完整度 简历状态
     */
    private void loadData() {
        // Runs two independent requests: one for the completeness percentage and visibility
        // status, one for the privacy settings stored in preferences.
        final HashMap hashMap = new HashMap();
        hashMap.put("myUserId", "" + SpUtil.getInstance().get("myuserid", ""));
        MyResumeDao.getPerRusume(HttpNet.GET, "https://app.jobsite.example/user/resume/percentage/myuserid", hashMap, new BaseCallBack() {
            @Override
            public void success(Object message) {
                try {
                    // An Exception delivered as the message is rethrown so the catch below logs it
                    // and no views are changed.
                    if (message instanceof Exception) {
                        throw new RuntimeException(message.toString());
                    }
                    PerResumeBean perResumeBean = (PerResumeBean) message;
                    if (perResumeBean != null && perResumeBean.getData() != null) {
                        if ("500".equals(perResumeBean.getCode())) {
                            ToastDialog.showToast(UIUtils.getContext(), perResumeBean.getMsg());
                        } else {
                            // The percentage drives both the bar and its label; for 75 the label
                            // reads "75%", tv4 stays visible and the status views are gone, while
                            // 80 or more hides tv4 with INVISIBLE, keeping its space, and shows
                            // the status views.
                            int i = perResumeBean.getData().getPercentageCh();
                            resume_progress.setProgress(i);
                            resume_number.setText(i + "%");
                            if (i >= 80) {
                                tv4.setVisibility(View.INVISIBLE);
                                img_resume_statu.setVisibility(View.VISIBLE);
                                tv_resume_statu.setVisibility(View.VISIBLE);
                            } else {
                                tv4.setVisibility(View.VISIBLE);
                                tv_resume_statu.setVisibility(View.GONE);
                                img_resume_statu.setVisibility(View.GONE);
                            }
                            // Broadcast without stickiness, so only subscribers registered at this
                            // moment receive the new percentage.
                            EventBus.getDefault().post(new PercentResumeEvent.PercentResume(perResumeBean));

                            // Status codes "0", "1" and "2" each set their own label and
                            // background; any other value leaves the previous text and background
                            // in place.
                            String statu = perResumeBean.getData().getResumeStatus();
                            if ("0".equals(statu)) {
                                tv_resume_statue.setText("完全公开");
                                tv_resume_statue.setBackgroundResource(R.drawable.shape_bg);
                            }
                            if ("1".equals(statu)) {
                                tv_resume_statue.setText("不公开");
                                tv_resume_statue.setBackgroundResource(R.drawable.gray_bg);
                            }
                            if ("2".equals(statu)) {
                                tv_resume_statue.setText("部分公开");
                                tv_resume_statue.setBackgroundResource(R.drawable.shape_yellow);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object error) {

            }
        });
        HashMap<String, String> jobhashMap = new HashMap<>();
        // Uses the base class's mSpUtil, and String.valueOf turns a missing id into the default
        // "".
        jobhashMap.put("myUserId", String.valueOf(mSpUtil.get("myuserid", "")));
        SecretSettingDao.getSecretData(HttpNet.POST, "https://app.jobsite.example/getsecurityformobile", jobhashMap, new BaseCallBack() {
            @Override
            public void success(Object message) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(message.toString());
                    // String.valueOf accepts the code whether it arrives as a JSON number or
                    // string.
                    String code = String.valueOf(jsonObject.get("code"));
                    // The data object is parsed before the code check, so a response without
                    // "data" throws and is caught even when the code is not "200".
                    JSONObject jsData = new JSONObject(jsonObject.get("data").toString());
                    if ("200".equals(code)) {
                        // getInt fails on non-numeric values, which sends the whole block to the
                        // catch before anything is stored.
                        String jobSeekingStatus = String.valueOf(jsData.getInt("resumeStatus"));
                        String relationFlag = String.valueOf(jsData.getInt("relationFlag"));
                        String partComName = jsData.getString("partComName");
                        // The status and relation flag are kept in preferences as strings for
                        // other screens to read.
                        mSpUtil.put("resumeStatus", jobSeekingStatus);
                        mSpUtil.put("relationFlag", relationFlag);
                        // The company name is stored only for status "2"; for other statuses the
                        // preference keeps whatever value it had before.
                        if ("2".equals(jobSeekingStatus)) {
                            mSpUtil.put("partComName", partComName);
                        }
                        // Relation flags 0 and 1 clear the edit_basic text; 2 to 4 and any other
                        // value leave it unchanged.
                        switch (jsData.getInt("relationFlag")) {
                            case 0:
                                edit_basic.setText("");
                                break;
                            case 1:
                                edit_basic.setText("");
                                break;
                            case 2:
                                break;
                            case 3:
                                break;
                            case 4:
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object error) {

            }
        });
    }

    /**
     * 获取简历
     */
    private void requestData() {
        // Fetches the full resume detail by resId; a null message shows the connection error
        // string, and a failure is ignored.
        HashMap hashMap = new HashMap();
        hashMap.put("resId", "" + SpUtil.getInstance().get("resid", ""));
        MyResumeDao.getResumeInfo(0, "https://app.jobsite.example/new/user/resume/detail", hashMap, new BaseCallBack() {
            @Override
            public void success(Object message) {
                if (message != null) {
                    try {
                        // dataBean is taken even from a "500" response, so later edit clicks carry
                        // whatever data that response held.
                        resumeBean = (ResumeBean) message;
                        dataBean = resumeBean.getData();
                        if (resumeBean != null) {
                            if ("500".equals(resumeBean.getCode())) {
                                ToastDialog.showToast(mActivity, resumeBean.getMsg());
                            } else {
                                // Only responses without code "500" reach updateInfo and change
                                // the views.
                                updateInfo(resumeBean);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastDialog.showToast(mActivity, UIUtils.getString(R.string.link_server_fail));
                }
            }

            @Override
            public void failed(Object error) {

            }
        });
    }



    private void savaInfo(final String englishlevel) {
        // Concatenation turns a null argument into the text "null" for the id lookup; the equals
        // check below then throws on null inside the try, so it is only logged and nothing is
        // sent.
        final String englevel = "" + englishlevel;
        // Maps the chosen display name back to its level id before validation; the id is sent,
        // while the display name is what gets shown.
        String engLevelID = DicManager.getEnglishId(englevel, 0);
        try {
            // An empty choice or the placeholder prompt is rejected with a toast and no request is
            // made.
            if (englishlevel.equals("") || englishlevel.equals("请选择英语水平能力")) {
                ToastDialog.showToast(mActivity, "请选择英语水平能力");
                return;
            } else {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("resId", (String) SpUtil.getInstance().get("resid", ""));
                hashMap.put("engLevel", engLevelID);
                // The save response is read as an EduSaveBean; "500" shows the server message, any
                // other code updates the view locally without reloading the resume.
                MyResumeDao.addEduItem(HttpNet.POST, "https://app.jobsite.example/new/user/resume/language/save", hashMap, new BaseCallBack() {
                    @Override
                    public void success(Object message) {
                        if (message != null) {
                            EduSaveBean edu = (EduSaveBean) message;
                            if ("500".equals(edu.getCode())) {
                                ToastDialog.showToast(mActivity, edu.getMsg());
                            } else {
                                // The label prefix is wrapped in a grey font tag and parsed by
                                // Html.fromHtml, followed by the chosen level name.
                                tvEnglish.setText(Html.fromHtml("<font color='#666666'>英语水平能力：</font>" + englishlevel));
                                tvEnglish.setVisibility(View.VISIBLE);
                                englishNoData.setVisibility(View.GONE);
                            }
                        } else {
                            ToastDialog.showToast(mActivity, UIUtils.getString(R.string.link_server_fail));
                        }
                    }

                    @Override
                    public void failed(Object error) {
                        ToastDialog.showToast(mActivity, UIUtils.getString(R.string.link_server_fail));
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendEmailDialog() {
        // The dialog is shown only while the fragment is attached, but the listeners are set
        // either way.
        final SendEmailDialog dialog = new SendEmailDialog(mActivity, "");
        if (isAdded()) {
            dialog.show();
        }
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
                // Confirm works only while the dialog is open, which stops a late tap from sending
                // a second request.
                if (dialog != null && dialog.isShowing()) {
                    // The address is trimmed but not checked here; the server's reply decides
                    // success, and the keyboard is hidden before the request goes out.
                    String email = dialog.getEditTextView().getText().toString().trim();
                    KeyBoardTool.HideKeyboard(dialog.getEditTextView());
                    HashMap map = new HashMap();
                    map.put("resId", "" + SpUtil.getInstance().get("resid", ""));
                    map.put("email", email);
                    MyResumeDao.sendEmail(HttpNet.POST, "https://app.jobsite.example/user/send/email", map, new BaseCallBack() {
                        @Override
                        public void success(Object message) {
                            if (message != null) {
                                // Any non-null reply closes the dialog, whether or not the server
                                // reports success.
                                dialog.dismissDilog();
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(message.toString());
                                    if ("200".equals(jsonObject.get("code"))) {
                                        ToastDialog.showToast(mActivity, "邮件发送成功！");
                                    } else {
                                        ToastDialog.showToast(mActivity, jsonObject.get("msg").toString());
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ToastDialog.showToast(mActivity, "连接服务器异常");
                            }

                        }

                        @Override
                        public void failed(Object error) {
                            ToastDialog.showToast(mActivity,"连接服务器异常");
                        }
                    });
                }
            };
        });
    }

    private void showDelDialog() {
        // Confirm closes the dialog and then deletes; cancel only closes it.
        final ResumeToastDialog dialog =
                new ResumeToastDialog(mActivity, "确认删除语言能力吗?", "确认", "取消");
        dialog.show();

        dialog.setClickListenerInterface(new ResumeToastDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    delLanguage();
                }
            }

            @Override
            public void doCancel() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }


    private void delLanguage() {
        // The base class's progress dialog stays up until the request returns, and is dismissed on
        // both success and failure.
        showAlertDialog();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("resId", (String) SpUtil.getInstance().get("resid", ""));
        HttpNetNew.doHttpRequestWithType(HttpNetNew.POST, "https://app.jobsite.example/user/resume/language/del", hashMap, new BaseCallBack() {
            @Override
            public void success(Object message) {
                dismissDialog();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(message.toString());
                    // Only a "200" code swaps the English text for the hint; any other code leaves
                    // the views unchanged without a message.
                    if ("200".equals(jsonObject.get("code"))) {
                        englishNoData.setVisibility(View.VISIBLE);
                        tvEnglish.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object error) {
                dismissDialog();
            }
        });
    }

    private int getImgWidth() {
        // Divides the screen width left after two fixed margins into three equal cells; for
        // example if dip2Px(60) returns 180 and dip2Px(20) returns 60 on a 1080-pixel screen, each
        // cell is (1080-180-60)/3 = 280 pixels, with integer division dropping any remainder.
        int width = (ScreenUtils.getScreenWidth(mActivity) - UIUtils.dip2Px(60) - UIUtils.dip2Px(20)) / 3;
        return width;
    }

    private void updateInfo(ResumeBean resumeBean) {
        // Refills every section from one detail response. Each list section removes its old rows
        // before adding new ones, so repeated calls do not stack rows.
        if (resumeBean != null) {
            eduList = resumeBean.getData().getEducationList();
            workList = resumeBean.getData().getWorkExpList();
            proList = resumeBean.getData().getProjectList();
            traList = resumeBean.getData().getTrainingList();
            // Phone, IM number and photo name are kept in preferences for other screens, such as
            // chat, to read.
            SpUtil.getInstance().put("chat_user_phone", resumeBean.getData().getMobileNum());
            SpUtil.getInstance().put("chat_user_im", resumeBean.getData().getImNum());
            SpUtil.getInstance().put("imageurl", resumeBean.getData().getPhotoName());
            // The default avatar is chosen by the application from the sex value, used while the
            // photo loads or when it is missing.
            ImgLoader.getInstance().displayImg(resumeBean.getData().getPhotoName(), ivBasicHead,
                    PrintApplication.getInstance().getDefaultDrawableId(resumeBean.getData().getSex() + ""), false, true, 0);

            SpUtil.getInstance().put("pername", resumeBean.getData().getPerName());
            // With no personal name the user id is shown instead, so the header is never blank.
            if (resumeBean.getData().getPerName() == null || "".equals(resumeBean.getData().getPerName())) {
                tvBasicName.setText("" + resumeBean.getData().getMyUserId());
            } else {
                tvBasicName.setText(resumeBean.getData().getPerName());
            }

            englishName = resumeBean.getData().getEngLevelName();
            // A saved level shows the grey-prefixed text; without one, the hint layout invites the
            // user to add it.
            if(!TextUtils.isEmpty(englishName)){
                tvEnglish.setText(Html.fromHtml("<font color='#666666'>英语水平能力：</font>" + englishName));
                tvEnglish.setVisibility(View.VISIBLE);
                englishNoData.setVisibility(View.GONE);
            }else{
                tvEnglish.setVisibility(View.GONE);
                englishNoData.setVisibility(View.VISIBLE);
                englishNoData.setHint("请填写你的语言能力");
            }

            int age = resumeBean.getData().getAge();
            String degree = resumeBean.getData().getDegreeScript();
            String sex = resumeBean.getData().getSexName();

            img_sex.setVisibility(View.VISIBLE);
            // The icon is chosen by the sex name; any other value, including null, hides the icon.
            if ("女".equals(sex)) {
                img_sex.setImageResource(R.mipmap.img_sex_woman);
            } else if ("男".equals(sex)) {
                img_sex.setImageResource(R.mipmap.img_sex_man);
            } else {
                img_sex.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(degree)) {
                degree = "";
            }
            String jobTitle = DicManager.getHead(resumeBean.getData().getJobTitle(), 0);
            // Builds the summary from parts joined with "/": workedYear "3", a degree, age 25 and
            // no title give "3" plus the years-of-experience label, then the degree, then "25"
            // with the age unit; an empty or "0" workedYear starts with the fresh-graduate label
            // instead.
            StringBuilder sb = new StringBuilder();
            if (TextUtils.isEmpty(resumeBean.getData().getWorkedYear()) || "0".equals(resumeBean.getData().getWorkedYear())) {
                sb.append("应届生");
            } else {
                sb.append(resumeBean.getData().getWorkedYear() + "年工作经验");
            }
            if (!TextUtils.isEmpty(degree)) {
                sb.append("/" + degree);
            }
            // An age of 0 is treated as unknown and left out.
            if (age != 0) {
                sb.append("/" + age + "岁");
            }
            // The title is added only when it exists and is not the unrated placeholder.
            if (!TextUtils.isEmpty(jobTitle) && !"未定级".equals(jobTitle)) {
                sb.append("/" + jobTitle);
            }
            String txt = sb.toString();
            if (txt.startsWith("/")) {
                txt = txt.replaceFirst("/", "");
            }
            tvBasicInfo.setText(txt);

            String statu = resumeBean.getData().getJobStatus();
            // An empty job-seeking status hides the badge rather than showing an empty one.
            if(!TextUtils.isEmpty(statu)){
                tvJobStaus.setText(statu);
                tvJobStaus.setVisibility(View.VISIBLE);
            }else{
                tvJobStaus.setVisibility(View.GONE);
            }


            // Phone, email and IM rows are each hidden when empty, so only filled contact fields
            // appear.
            if(TextUtils.isEmpty(resumeBean.getData().getMobileNum())){
                tv_phone.setVisibility(View.GONE);
            }else{
                tv_phone.setVisibility(View.VISIBLE);
                tv_phone.setText(resumeBean.getData().getMobileNum());
            }

            if(TextUtils.isEmpty(resumeBean.getData().getEmail())){
                tv_email.setVisibility(View.GONE);
            }else{
                tv_email.setVisibility(View.VISIBLE);
                tv_email.setText(resumeBean.getData().getEmail());
            }

            if(TextUtils.isEmpty(resumeBean.getData().getImNum())){
                tv_qq.setVisibility(View.GONE);
            }else{
                tv_qq.setVisibility(View.VISIBLE);
                tv_qq.setText(resumeBean.getData().getImNum());
            }


            String jobSeeking1 = resumeBean.getData().getJobSeeking1();
            String jobSeeking2 = resumeBean.getData().getJobSeeking2();
            String jobSeeking3 = resumeBean.getData().getJobSeeking3();
            // Intended posts are joined with "+", but the second is read only if the first exists
            // and the third only if the second does; "A", "", "C" gives "A". With no first post
            // the view keeps its earlier text.
            if (!TextUtils.isEmpty(jobSeeking1)) {
                StringBuilder tag = new StringBuilder(jobSeeking1);
                if (!TextUtils.isEmpty(jobSeeking2)) {
                    tag.append("+" + jobSeeking2);
                    if (!TextUtils.isEmpty(jobSeeking3)) {
                        tag.append("+" + jobSeeking3);
                    }
                }
                tvWantPost.setText(tag.toString());
            }

            String city = resumeBean.getData().getJobLocationName();
            // An empty city leaves whatever text the view held before.
            if (!TextUtils.isEmpty(city)) {
                tvWantCity.setText(city);
            }

            String Wsarky = resumeBean.getData().getSalary();
            // An empty or "0" expected salary shows the negotiable label; any other value gets the
            // per-month unit appended, for example "8000" plus the unit.
            if (TextUtils.isEmpty(Wsarky) || "0".equals(Wsarky)) {
                tvWantSarlary.setText("面议");
            } else {
                tvWantSarlary.setText(Wsarky + "元/月");
            }

            String nowSalaryTxt = resumeBean.getData().getCurrentSalaryName();
            String nowSalary = resumeBean.getData().getCurrentSalary();
            // The name sets the text and shows the row; a raw value of "0" then overrides it with
            // the confidential label and hides the row. With no name and a non-zero value, the
            // row's visibility is not changed.
            if (!TextUtils.isEmpty(nowSalaryTxt)) {
                tvNowtSarlary.setText(nowSalaryTxt+"元/月");
                layNowtSarlary.setVisibility(View.VISIBLE);
            }
            if("0".equals(nowSalary)){
                tvNowtSarlary.setText("保密");
                layNowtSarlary.setVisibility(View.GONE);
            }

            String des = resumeBean.getData().getSelfDescription();
            // A filled description hides the hint; an empty one shows the hint, whose click opens
            // the same editor as the des_lay title.
            if (!TextUtils.isEmpty(des)) {
                self_no_data.setVisibility(View.GONE);
                tvSelfText.setText(des);
            } else {
                self_no_data.setVisibility(View.VISIBLE);
                self_no_data.setHint("请填写你的个人优势");
                self_no_data.setClickListenter(new ResumeItemHintLayout.ClickListenter() {
                    @Override
                    public void onClick() {
                        Intent selfIntent = new Intent(mActivity, MySelfActivity.class);
                        String selfText = tvSelfText.getText().toString().trim();
                        if (!TextUtils.isEmpty(selfText)) {
                            selfIntent.putExtra("self", selfText);
                        }
                        startActivity(selfIntent);
                    }
                });
            }

            // Old rows are removed first because this method runs after every resume.
            workExp.removeAllViews();
            if (workList != null && workList.size() > 0) {
                workExp.setVisibility(View.VISIBLE);
                work_no_data.setVisibility(View.GONE);
                for (int i = 0; i < workList.size(); i++) {
                    ResumeBean.DataBean.WorkExpListBean workExpListBean = workList.get(i);
                    View workView = View.inflate(mActivity, R.layout.item_basic_exp, null);
                    TextView title = workView.findViewById(R.id.title);
                    TextView time = workView.findViewById(R.id.time);
                    TextView smallTitle = workView.findViewById(R.id.small_title);
                    TextView detail = workView.findViewById(R.id.detail);
                    // Work rows hide the detail line and show position and company in the title,
                    // separated by " | ".
                    detail.setVisibility(View.GONE);
                    title.setText(workExpListBean.getOtherPosition() + " | " + workExpListBean.getMemName());
                    // Dates are shown with dots instead of dashes; "2019-03" becomes "2019.03".
                    // replaceAll takes a regex, but "-" matches only itself here.
                    time.setText(workExpListBean.getBeginDate().replaceAll("-", ".") + " - " + workExpListBean.getEndDate().replaceAll("-", "."));
                    smallTitle.setText(workExpListBean.getDescription());
                    workExp.addView(workView);
                }

            } else {
                work_no_data.setVisibility(View.VISIBLE);
                work_no_data.setHint("请填写你的工作经验");
                // With no work entries the hint opens the single-entry editor to add one, while
                // the section title opens the list screen.
                work_no_data.setClickListenter(new ResumeItemHintLayout.ClickListenter() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(mActivity, WorkExpEditActivity.class);
                        startActivity(intent);
                    }
                });
                workExp.setVisibility(View.GONE);
            }


            // Project rows use their own layout and show name, dates and description.
            proExp.removeAllViews();
            if (proList != null && proList.size() > 0) {
                proExp.setVisibility(View.VISIBLE);
                pro_no_data.setVisibility(View.GONE);
                for (int i = 0; i < proList.size(); i++) {
                    ResumeBean.DataBean.ProjectListBean projectListBean = proList.get(i);
                    View proView = View.inflate(mActivity, R.layout.item_basic_pro, null);
                    TextView title = proView.findViewById(R.id.title);
                    TextView time = proView.findViewById(R.id.time);
                    TextView smallTitle = proView.findViewById(R.id.small_title);
                    title.setText(projectListBean.getProjectName());
                    time.setText(projectListBean.getBeginDate().replaceAll("-", ".") + " - " + projectListBean.getEndDate().replaceAll("-", "."));
                    smallTitle.setText(projectListBean.getDescription());
                    proExp.addView(proView);
                }

            } else {
                pro_no_data.setVisibility(View.VISIBLE);
                pro_no_data.setHint("请填写你的项目经历");
                pro_no_data.setClickListenter(new ResumeItemHintLayout.ClickListenter() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(mActivity, ProjectItemEditActivity.class);
                        startActivity(intent);
                    }
                });
                proExp.setVisibility(View.GONE);
            }


            // Education rows also fill the detail line with the degree name under the speciality.
            eduExp.removeAllViews();
            if (eduList != null && eduList.size() > 0) {
                eduExp.setVisibility(View.VISIBLE);
                edu_no_data.setVisibility(View.GONE);
                for (int i = 0; i < eduList.size(); i++) {
                    ResumeBean.DataBean.EducationListBean educationListBean = eduList.get(i);
                    View eduView = View.inflate(mActivity, R.layout.item_basic_edu, null);
                    TextView title = eduView.findViewById(R.id.title);
                    TextView time = eduView.findViewById(R.id.time);
                    TextView smallTitle = eduView.findViewById(R.id.small_title);
                    TextView detail = eduView.findViewById(R.id.detail);
                    title.setText(educationListBean.getSchoolName());
                    time.setText(educationListBean.getBeginDate().replaceAll("-", ".") + " - " + educationListBean.getEndDate().replaceAll("-", "."));
                    smallTitle.setText(educationListBean.getSpeciality());
                    detail.setText(educationListBean.getDegreeName());
                    eduExp.addView(eduView);
                }

            } else {
                edu_no_data.setVisibility(View.VISIBLE);
                edu_no_data.setHint("请填写你的教育经历");
                edu_no_data.setClickListenter(new ResumeItemHintLayout.ClickListenter() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(mActivity, EduItemEditActivity.class);
                        startActivity(intent);
                    }
                });
                eduExp.setVisibility(View.GONE);
            }


            // Training rows show organization, dates and course.
            traExp.removeAllViews();
            if (traList != null && traList.size() > 0) {
                traExp.setVisibility(View.VISIBLE);
                tra_no_data.setVisibility(View.GONE);
                for (int i = 0; i < traList.size(); i++) {
                    ResumeBean.DataBean.TrainingListBean trationListBean = traList.get(i);
                    View eduView = View.inflate(mActivity, R.layout.item_basic_tra, null);
                    TextView title = eduView.findViewById(R.id.title);
                    TextView time = eduView.findViewById(R.id.time);
                    TextView smallTitle = eduView.findViewById(R.id.small_title);
                    title.setText(trationListBean.getOrganization());
                    time.setText(trationListBean.getBeginDate().replaceAll("-", ".") + " - " + trationListBean.getEndDate().replaceAll("-", "."));
                    smallTitle.setText(trationListBean.getCourse());
                    traExp.addView(eduView);
                }

            } else {
                tra_no_data.setVisibility(View.VISIBLE);
                tra_no_data.setHint("请填写你的培训经历");
                tra_no_data.setClickListenter(new ResumeItemHintLayout.ClickListenter() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(mActivity, TraItemEditActivity.class);
                        startActivity(intent);
                    }
                });
                traExp.setVisibility(View.GONE);
            }


            // Both photo lists are cleared and refilled together so each thumbnail in mPicPaths2
            // sits at the same index as its bean in mPicPaths.
            mPicPaths.clear();
            mPicPaths2.clear();
            if (resumeBean.getData().getStylePhotoList() != null) {
                for (int i = 0; i < resumeBean.getData().getStylePhotoList().size(); i++) {
                    mPicPaths.add(resumeBean.getData().getStylePhotoList().get(i));
                    mPicPaths2.add(resumeBean.getData().getStylePhotoList().get(i).getPhotoMin());
                }
            }
            if (mPicPaths2 != null && mPicPaths2.size() > 0) {
                photo_no_data.setVisibility(View.GONE);
                photo_lay.setVisibility(View.VISIBLE);
                photo_lay.setFocusable(false);

                // Any cell opens the full gallery with all photos; the tapped position is not
                // passed on.
                photo_lay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        EventBus.getDefault().postSticky(new PicEventStyle2(mPicPaths));
                        Intent intent = new Intent(mActivity, ShowYourselfActivity.class);
                        startActivity(intent);
                    }
                });
                // A new adapter is set on every refresh, built on the thumbnail paths.
                NoScrollViewAdapter noScrollViewAdapter = new NoScrollViewAdapter(mActivity, R.layout.layout_item_pic, mPicPaths2);
                photo_lay.setAdapter(noScrollViewAdapter);
            } else {
                photo_no_data.setVisibility(View.VISIBLE);
                photo_no_data.setHint("请上传你的个人风采");
                // With no photos the hint still posts the empty bean list, so the gallery screen
                // opens ready to add photos.
                photo_no_data.setClickListenter(new ResumeItemHintLayout.ClickListenter() {
                    @Override
                    public void onClick() {
                        EventBus.getDefault().postSticky(new PicEventStyle2(mPicPaths));
                        Intent intent = new Intent(mActivity, ShowYourselfActivity.class);
                        startActivity(intent);
                    }
                });
                photo_lay.setVisibility(View.GONE);
            }


            // Empty strings are skipped; tags are appended to mTags, which onResume has already
            // cleared.
            if (resumeBean.getData().getPointList() != null) {
                for (int i = 0; i < resumeBean.getData().getPointList().size(); i++) {
                    if (!"".equals(resumeBean.getData().getPointList().get(i))) {
                        mTags.add(resumeBean.getData().getPointList().get(i));
                    }
                }
            }
            if (mTags != null && mTags.size() > 0) {
                mTagFlowLayout.setVisibility(View.VISIBLE);
                tag_no_data.setVisibility(View.GONE);
                // A new adapter is created each time, so the flow layout always shows the current
                // mTags.
                mTagFlowLayout.setAdapter(new MyTagAdapter(mTags));
            } else {
                tag_no_data.setVisibility(View.VISIBLE);
                tag_no_data.setHint("请填写你的个人标签");
                // Same hand-off as the tag title click: current tags by sticky event and the
                // dictionary as an extra.
                tag_no_data.setClickListenter(new ResumeItemHintLayout.ClickListenter() {
                    @Override
                    public void onClick() {
                        EventBus.getDefault().postSticky(new MyTagEvent.MyTagSelectListEvent(mTags));
                        Intent intent1 = new Intent(mActivity, MyTagActivity.class);
                        intent1.putStringArrayListExtra("tagList", (ArrayList<String>) tagList);
                        startActivity(intent1);
                    }
                });
                mTagFlowLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Grid adapter that sizes each thumbnail to a square of the width from getImgWidth and loads
     * it with a placeholder.
     */
    private class NoScrollViewAdapter extends CommonAdapter<String> {

        public NoScrollViewAdapter(Activity context, int resLayout, List<String> list) {
            super(context, resLayout, list);
        }

        @Override
        public void convert(ViewHolder holder, String picPath) {
            ImageView imageView = (ImageView) holder.getView(R.id.iv_pic);
            // The cast requires the image in layout_item_pic to sit inside a LinearLayout; any
            // other parent would throw here.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            // Width and height get the same value, so every cell is square whatever the source
            // image size.
            params.height = params.width = getImgWidth();
            imageView.setLayoutParams(params);
            ImgLoader.getInstance().displayImg(picPath, imageView, R.drawable.image_placeholder);
        }
    }


    /**
     * Builds one styled TextView per tag for the flow layout, using the fragment's activity for
     * inflation.
     */
    class MyTagAdapter extends TagAdapter<String> {

        public MyTagAdapter(List<String> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, String s) {
            TextView tv = (TextView) View.inflate(mActivity, R.layout.layout_item_my_tag, null);
            tv.setText(s);
            tv.setTextColor(getResources().getColor(R.color.text_black_33));
            tv.setBackgroundResource(R.drawable.sx_bg_nomal);
            // setPadding takes pixels, so the spacing is 30 by 20 pixels regardless of screen
            // density.
            tv.setPadding(30, 20, 30, 20);
            return tv;
        }
    }
}
