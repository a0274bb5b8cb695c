/*
 * Shows a read-only preview of the stored resume. initView inflates and binds the layout, and
 * initData requests the resume detail keyed by the "resid" value held in SpUtil. The callback
 * hands the parsed ResumeBean to updateInfo, which fills the header, contact rows, expectations,
 * tags, photo grid and the four repeated sections (education, work, project, training). updateInfo
 * also sets userName and posName, which the share click reads later, so sharing before the
 * response arrives uses their empty starting values. Most rows and sections with no data are
 * hidden rather than left blank, and every container is emptied before it is refilled.
 */
package telnonia.com.cn.my.resume.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.common.model.PhotoBean;
import telnonia.com.cn.common.view.PhotoPreviewActivity;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.my.resume.dao.MyResumeDao;
import telnonia.com.cn.my.resume.model.ResumeBean;
import telnonia.com.cn.utils.CommonAdapter;
import telnonia.com.cn.utils.DicManager;
import telnonia.com.cn.utils.ImageUtils;
import telnonia.com.cn.util.ImgLoader;
import telnonia.com.cn.utils.ScreenUtils;
import telnonia.com.cn.utils.ShareUtil;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;
import telnonia.com.cn.utils.ViewHolder;
import telnonia.com.cn.view.NoScrollGridView;
import telnonia.com.cn.view.RoundImageView2;
import telnonia.com.cn.view.ShowShareDilog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PreviewResumeActivity1 extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.iv_head)
    RoundImageView2 ivHead;
    @BindView(R.id.tv_login_name)
    TextView tvLoginName;
    @BindView(R.id.tv_sex)
    ImageView tvSex;
    @BindView(R.id.tv_basic)
    TextView tvBasic;
    @BindView(R.id.tv_work_status)
    TextView tvWorkStatus;
    @BindView(R.id.tv_qq)
    TextView tvQq;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.tv_phone_number)
    TextView tvPhoneNumber;
    @BindView(R.id.tv_position_exep)
    TextView tvPositionExep;
    @BindView(R.id.tv_position_salary)
    TextView tv_position_salary;
    @BindView(R.id.tv_place_expe)
    TextView tvPlaceExpe;
    @BindView(R.id.tv_now_salary)
    TextView tvNowSalary;
    @BindView(R.id.tfl_my_tag)
    TagFlowLayout tflMyTag;
    @BindView(R.id.tv_self_desc)
    TextView tvSelfDesc;
    @BindView(R.id.rl_resume_head)
    RelativeLayout rlResumeHead;
    @BindView(R.id.lay_contact)
    LinearLayout layContact;
    @BindView(R.id.layout_tra_experence)
    LinearLayout layoutTraExperence;
    @BindView(R.id.layout_tra)
    View layout_tra;
    @BindView(R.id.layout_edu_experence)
    LinearLayout layoutEduExperence;
    @BindView(R.id.layout_edu)
    View layout_edu;
    @BindView(R.id.layout_job_exp_container)
    LinearLayout layoutJobExpContainer;
    @BindView(R.id.layout_pro_exp_container)
    LinearLayout layoutProExpContainer;
    @BindView(R.id.nscv_fengcai)
    NoScrollGridView nscvFengcai;
    @BindView(R.id.layout_job_exp)
    View layout_job_exp;
    @BindView(R.id.layout_pro_exp)
    View layout_pro_exp;
    @BindView(R.id.lay_fengcai)
    View lay_fengcai;
    /**
     * Replaced by a new adapter on every updateInfo call rather than being notified of changes.
     */
    private MyTagAdapter mTagAdapter;
    /**
     * Non-empty entries of the response's point list, shown as tags in tflMyTag; cleared before
     * each refill.
     */
    private List<String> mTags = new ArrayList<>();
    /**
     * Thumbnail URLs (getPhotoMin) feeding the photo grid, kept in the same order as mPicPathsList
     * so a grid position indexes both lists alike.
     */
    private List<String> mPicPaths = new ArrayList<>();
    /**
     * Full photo beans whose getPhoto values are sent to the photo preview; e.g. tapping grid cell
     * 2 opens the third entry of this list.
     */
    private List<ResumeBean.DataBean.StylePhotoListBean> mPicPathsList = new ArrayList<>();
    /**
     * Display name set by updateInfo and used in the share title; stays empty until a response has
     * been applied.
     */
    private String userName = "";
    /**
     * Expected positions joined by updateInfo; appended to the share title after the fixed text
     * "正在求职".
     */
    private String posName = "";

    @Override
    protected void initView() {
        // Layout must be set before ButterKnife.bind, because binding looks up every @BindView id
        // in the content view.
        setContentView(R.layout.activity_preview_resume);
        ButterKnife.bind(this);
        setStatus();
    }

    @Override
    protected void initData() {
        getResumeData();
    }

    @Override
    protected void initListener() {

    }

    /**
     * Handles the two header buttons: back closes the activity, share builds a title, text and
     * link and opens the share chooser dialog.
     */
    @OnClick({R.id.iv_back, R.id.iv_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                // With app name A, userName U and posName P the title reads "【A】U正在求职P".
                String title = "【" + UIUtils.getString(R.string.app_name) + "】" + userName+"正在求职"+posName;
                // Uses the same "resid" key as the detail request, so the shared link refers to
                // the resume that this screen loads.
                String targetUrl = ShareUtil.getInstance().getResumeUrl(SpUtil.getInstance().get("resid", "") + "");
                String text = UIUtils.getString(R.string.share_desc);
                ShowShareDilog showShareDilog = new ShowShareDilog(this, title, text, targetUrl);
                showShareDilog.showChooseDialog();

                break;
        }
    }


    /**
     * Renders each tag string as a TextView from layout_item_my_tag with a fixed background, text
     * colour and padding.
     */
    class MyTagAdapter extends TagAdapter<String> {


        public MyTagAdapter(List<String> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, String o) {
            // Inflated with a null parent, so the root layout params of the item XML are not
            // applied; spacing comes from the padding set below.
            TextView tv = (TextView) View.inflate(mContext, R.layout.layout_item_my_tag, null);
            tv.setFocusable(false);
            tv.setBackgroundResource(R.drawable.sx_bg_nomal);
            tv.setTextColor(UIUtils.getColor(R.color.text_black_33));
            tv.setText(o);
            // setPadding takes raw pixels, so these values are not scaled by screen density.
            tv.setPadding(30, 20, 30, 20);
            return tv;
        }
    }


    /**
     * Posts the resume id to the detail endpoint through MyResumeDao and routes a successful parse
     * to updateInfo.
     */
    private void getResumeData() {
        HashMap<String, String> map = new HashMap<>();
        // Appending "" turns whatever SpUtil returns into a String; with no stored id the default
        // "" is sent.
        map.put("resId", SpUtil.getInstance().get("resid", "") + "");
        MyResumeDao.getResumeInfo(0, "https://app.jobsite.example/new/user/resume/detail", map, new BaseCallBack() {
            @Override
            public void success(Object back) {
                try {
                    // The callback can deliver an Exception through success; rethrowing it sends
                    // that case to the catch block below and its failure toast.
                    if (back instanceof Exception) {
                        throw new RuntimeException(back.toString());
                    }
                    ResumeBean backData = (ResumeBean) back;
                    // A "500" code shows the server's message and skips updateInfo, leaving the
                    // views as the layout defines them.
                    if ("500".equals(backData.getCode())) {
                        ToastDialog.showToast(mContext, backData.getMsg());
                        return;
                    }
                    updateInfo(backData);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastDialog.showToast(mContext, "简历加载失败");
                }
            }

            @Override
            public void failed(Object back) {
            }
        });
    }

    /**
     * Copies one ResumeBean into every view; a null bean or null data leaves the screen untouched.
     */
    private void updateInfo(ResumeBean backData) {
        if (backData == null || backData.getData() == null) {
            return;
        }
        // The avatar URL comes from SpUtil's "imageurl" entry, not from the response.
        ImageUtils.setImage(mContext, (String) SpUtil.getInstance().get("imageurl", ""), ivHead, PrintApplication.getInstance().getDefaultDrawableId());
        // Falls back to the numeric user id as text when the personal name is empty.
        userName = TextUtils.isEmpty(backData.getData().getPerName()) ? backData.getData().getMyUserId() + "" : backData.getData().getPerName();
        tvLoginName.setText(userName);
        // Sex code 1 and 2 pick an icon, 0 hides the icon; any other code keeps the layout's image
        // and stays visible.
        int sex = backData.getData().getSex();
        if (sex == 1) {
            tvSex.setImageResource(R.drawable.ic_sex_man);
        } else if (sex == 2) {
            tvSex.setImageResource(R.drawable.ic_sex_woman);
        }
        if (backData.getData().getSex() == 0) {
            tvSex.setVisibility(View.GONE);
        } else {
            tvSex.setVisibility(View.VISIBLE);
        }
        // Degree part of the summary line: a dictionary name of "不限" adds nothing, and any other
        // non-empty name is appended after a middle dot.
        String resumeDoctoreDegree = "";
        if ((DicManager.getDegreeName(backData.getData().getDegreeId()+"",0) == null || Util.StringisNull(DicManager.getDegreeName(backData.getData().getDegreeId()+"",0)))) {
            resumeDoctoreDegree = "·";
        }else {
            if ("不限".equals(DicManager.getDegreeName(backData.getData().getDegreeId()+"",0))){
                resumeDoctoreDegree = "";
            }else {
                resumeDoctoreDegree = "·" + DicManager.getDegreeName(backData.getData().getDegreeId()+"",0);
            }

        }
        // An empty or "0" year count shows "应届生"; otherwise e.g. "3" becomes "工作3年".
        String workYear = "";
        if (TextUtils.isEmpty(backData.getData().getWorkedYear()) || "0".equals(backData.getData().getWorkedYear())) {
            workYear = "应届生";
        } else {
            workYear = "工作" + backData.getData().getWorkedYear() + "年";
        }
        //职称
        String prof = "";
        // Title part is added only when the dictionary lookup for the job-title code gives a
        // non-empty head, as "·" + head + "职称".
        if ((TextUtils.isEmpty(backData.getData().getJobTitle()+"")) || TextUtils.isEmpty(DicManager.getHead(backData.getData().getJobTitle()+"",0))) {
            prof = "";
        }else {
            prof = "·" + DicManager.getHead(backData.getData().getJobTitle()+"",0) + "职称";
        }
        String address = "";
        if (!TextUtils.isEmpty(backData.getData().getLocationName())) {
            address = "·" + backData.getData().getLocationName();
        }
        // Hometown part needs both the hometown code and its name; with both it becomes "·户籍" +
        // name.
        String hometown = "";
        hometown = "户籍" + backData.getData().getHometownName();
        if (TextUtils.isEmpty(backData.getData().getHometown()) || TextUtils.isEmpty(backData.getData().getHometownName())) {
            hometown = "";
        } else {
            hometown = "·" + hometown;
        }
        String english = "英语";
        // The level is looked up before the checks below; when the level is "0", null or blank the
        // whole English part is dropped.
        String EngLevel=DicManager.getEnglishName(backData.getData().getEngLevel(),0);
        english = english+EngLevel;
        if (("0").equals(backData.getData().getEngLevel())|| backData.getData().getEngLevel()==null||(Util.StringisNull(backData.getData().getEngLevel()))) {
            english = "";
        } else {
            english = "·" + english;
        }
        // Joins the pieces into one line, e.g. "工作3年" + "·28岁" + "·D" + "" + "·C" gives
        // "工作3年·28岁·D·C"; empty parts simply vanish.
        String strBasic = workYear + "·" + backData.getData().getAge() + "岁" + resumeDoctoreDegree + prof + address + hometown +english;
        if (strBasic.startsWith("·")){
            strBasic = strBasic.replaceFirst("·","");
        }
        tvBasic.setText(strBasic);
        // The IM number row and the divider with id line are shown or hidden together, so no
        // divider is left without its row.
        if (TextUtils.isEmpty(backData.getData().getImNum())) {
            tvQq.setVisibility(View.GONE);
            findViewById(R.id.line).setVisibility(View.GONE);
        } else {
            tvQq.setVisibility(View.VISIBLE);
            tvQq.setText(backData.getData().getImNum());
            findViewById(R.id.line).setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(backData.getData().getEmail())) {
            tvEmail.setVisibility(View.GONE);
        } else {
            tvEmail.setVisibility(View.VISIBLE);
            tvEmail.setText(backData.getData().getEmail());
        }
        if (TextUtils.isEmpty(backData.getData().getMobileNum())) {
            tvPhoneNumber.setVisibility(View.GONE);
        } else {
            tvPhoneNumber.setVisibility(View.VISIBLE);
            tvPhoneNumber.setText(backData.getData().getMobileNum());
        }



        // Status row gets the fixed prefix "求职状态：" only when a status is present.
        if (TextUtils.isEmpty(backData.getData().getJobStatus())) {
            tvWorkStatus.setVisibility(View.GONE);
        } else {
            tvWorkStatus.setVisibility(View.VISIBLE);
            tvWorkStatus.setText("求职状态：" + backData.getData().getJobStatus());
        }
        //期望岗位
        String exp1 = backData.getData().getJobSeeking1();
        String exp2 = backData.getData().getJobSeeking2();
        String exp3 = backData.getData().getJobSeeking3();
        StringBuffer buffer = new StringBuffer();
        if (exp1 != null && !Util.StringisNull(exp1) && exp1 != "") {
            buffer.append(exp1);
        }
        if (exp2 != null && !Util.StringisNull(exp2) && exp2 != "") {
            buffer.append("，"+exp2);
        }
        if (exp3 != null && !Util.StringisNull(exp3) && exp3 != "") {
            buffer.append("，"+exp3);
        }
        posName = buffer.toString();
        String salary = "";
        // A salary of "0" shows "面议"; any other value is shown with "元/月", e.g. "8000" becomes
        // "8000元/月".
        if ("0".equals(backData.getData().getSalary())) {
            salary = salary+"面议";
        } else {
            salary = backData.getData().getSalary() + "元/月";
        }

        tv_position_salary.setText(salary);
        //期望城市
        String address2 = backData.getData().getJobLocationName();
        // The literal string "null+null+null" is treated like an empty city and hides the row.
        if (TextUtils.isEmpty(address2) || TextUtils.equals("null+null+null", address2)) {
            address2 = "";
        } else {
            address2 = "期望城市：" + address2;
        }

        if (buffer.length() > 0) {
            tvPositionExep.setText(buffer.toString());
            tvPositionExep.setVisibility(View.VISIBLE);
        } else {
            tvPositionExep.setVisibility(View.GONE);
        }
        if (address2.length() > 0) {
            tvPlaceExpe.setText(address2);
            tvPlaceExpe.setVisibility(View.VISIBLE);
        } else {
            tvPlaceExpe.setVisibility(View.GONE);
        }
        // A current salary of "0" shows "保密"; otherwise the code is mapped through
        // DicManager.getSalaryName before "元/月" is added.
        if ("0".equals(backData.getData().getCurrentSalary())) {
            tvNowSalary.setText("当前月薪：保密");
        }else {
            tvNowSalary.setText("当前月薪：" + DicManager.getSalaryName(backData.getData().getCurrentSalary()+"",0)+"元/月");
        }

        // Each builder empties its own container first, so applying a second response replaces the
        // rows instead of stacking them.
        initEdu(backData.getData().getEducationList());
        initWork(backData.getData().getWorkExpList());
        initPro(backData.getData().getProjectList());
        initTra(backData.getData().getTrainingList());

        if (backData.getData().getSelfDescription() == null || Util.StringisNull(backData.getData().getSelfDescription())) {
            tvSelfDesc.setVisibility(View.GONE);
        } else {
            tvSelfDesc.setText(backData.getData().getSelfDescription());
            tvSelfDesc.setVisibility(View.VISIBLE);
        }

        // Cleared before refill so a repeated response does not duplicate tags; empty strings in
        // the point list are skipped.
        mTags.clear();


        if (backData.getData().getPointList() != null) {
            for (int i = 0; i < backData.getData().getPointList().size(); i++) {
                if (!"".equals(backData.getData().getPointList().get(i)))
                    mTags.add(backData.getData().getPointList().get(i));
            }
        }

        mTagAdapter = new MyTagAdapter(mTags);
        tflMyTag.setAdapter(mTagAdapter);
        // The tag area is hidden when no non-empty points remain, even though an adapter is still
        // set.
        if (mTags.size() == 0) {
            tflMyTag.setVisibility(View.GONE);
        } else {
            tflMyTag.setVisibility(View.VISIBLE);
        }
        // Both photo lists are cleared and filled in one loop so their indexes stay aligned for
        // the click handler.
        mPicPaths.clear();
        mPicPathsList.clear();
        if (backData.getData().getStylePhotoList() != null) {
            for (int i = 0; i < backData.getData().getStylePhotoList().size(); i++) {
                mPicPathsList.add(backData.getData().getStylePhotoList().get(i));
                mPicPaths.add(backData.getData().getStylePhotoList().get(i).getPhotoMin());
            }
        }

        // Rebuilds the full-size list on every tap from mPicPathsList and passes it with the
        // tapped position as the "photo" and "photo_position" extras.
        nscvFengcai.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<PhotoBean> photoBeanList = new ArrayList<>();
                for (ResumeBean.DataBean.StylePhotoListBean picPathsBean : mPicPathsList) {
                    PhotoBean photoBean = new PhotoBean();
                    photoBean.setUrl(picPathsBean.getPhoto());
                    photoBeanList.add(photoBean);
                }
                Intent intent = new Intent(mContext, PhotoPreviewActivity.class);
                intent.putExtra("photo", photoBeanList);
                intent.putExtra("photo_position", position);
                startActivity(intent);
            }
        });

        nscvFengcai.setFocusable(false);
        // The photo block and a fresh grid adapter appear only when at least one thumbnail exists.
        if (mPicPaths != null && mPicPaths.size() > 0) {
            lay_fengcai.setVisibility(View.VISIBLE);
            nscvFengcai.setFocusable(false);
            NoScrollViewAdapter adapter = new NoScrollViewAdapter(mContext, R.layout.layout_item_pic, mPicPaths);
            nscvFengcai.setAdapter(adapter);
        } else {
            lay_fengcai.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the training container with one item_resume_tra row per entry: organization, date
     * range and course.
     */
    private void initTra(List<ResumeBean.DataBean.TrainingListBean> trainingList) {
        layoutTraExperence.removeAllViews();
        if (trainingList != null && trainingList.size() > 0) {
            layout_tra.setVisibility(View.VISIBLE);
        } else {
            layout_tra.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < trainingList.size(); i++) {
            ResumeBean.DataBean.TrainingListBean bean = trainingList.get(i);
            View view = View.inflate(mContext, R.layout.item_resume_tra, null);
            TextView title = view.findViewById(R.id.title);
            TextView time = view.findViewById(R.id.time);
            TextView smallTitle = view.findViewById(R.id.small_title);
            title.setText(bean.getOrganization());
            // Dates have every "-" replaced by ".", e.g. "2018-09" to "2019-06" shows "2018.09 -
            // 2019.06".
            time.setText(bean.getBeginDate().replaceAll("-", ".")+" - "+bean.getEndDate().replaceAll("-", "."));
            smallTitle.setText(bean.getCourse());

            layoutTraExperence.addView(view);
        }
    }

    /**
     * Fills the work container with item_basic_work rows showing company name, position, date
     * range and a visible description.
     */
    private void initWork(List<ResumeBean.DataBean.WorkExpListBean> workExpList) {
        layoutJobExpContainer.removeAllViews();
        if (workExpList != null && workExpList.size() > 0) {
            layout_job_exp.setVisibility(View.VISIBLE);
        } else {
            layout_job_exp.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < workExpList.size(); i++) {
            ResumeBean.DataBean.WorkExpListBean bean = workExpList.get(i);
            View view = View.inflate(mContext, R.layout.item_basic_work, null);
            TextView title = view.findViewById(R.id.title);
            TextView time = view.findViewById(R.id.time);
            TextView smallTitle = view.findViewById(R.id.small_title);
            TextView detail = view.findViewById(R.id.detail);
            detail.setVisibility(View.VISIBLE);
            title.setText(bean.getMemName());
            smallTitle.setText(bean.getOtherPosition());
            time.setText(bean.getBeginDate().replaceAll("-", ".")+" - "+bean.getEndDate().replaceAll("-", "."));
            detail.setText(bean.getDescription());
            layoutJobExpContainer.addView(view);
        }
    }


    /**
     * Reuses item_basic_work for projects but hides the small title, since a project entry has
     * only name, dates and description.
     */
    private void initPro(List<ResumeBean.DataBean.ProjectListBean> projectList) {
        layoutProExpContainer.removeAllViews();
        if (projectList != null && projectList.size() > 0) {
            layout_pro_exp.setVisibility(View.VISIBLE);
        } else {
            layout_pro_exp.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < projectList.size(); i++) {
            ResumeBean.DataBean.ProjectListBean bean = projectList.get(i);
            View view = View.inflate(mContext, R.layout.item_basic_work, null);
            TextView title = view.findViewById(R.id.title);
            TextView time = view.findViewById(R.id.time);
            TextView smallTitle = view.findViewById(R.id.small_title);
            smallTitle.setVisibility(View.GONE);
            TextView detail = view.findViewById(R.id.detail);
            detail.setVisibility(View.VISIBLE);
            title.setText(bean.getProjectName());
            time.setText(bean.getBeginDate().replaceAll("-", ".")+" - "+bean.getEndDate().replaceAll("-", "."));
            detail.setText(bean.getDescription());
            layoutProExpContainer.addView(view);
        }
    }

    /**
     * Education rows use item_basic_work with the small title set to degree name and speciality
     * joined by "·"; the detail view keeps its layout visibility.
     */
    private void initEdu(List<ResumeBean.DataBean.EducationListBean> educationList) {
        layoutEduExperence.removeAllViews();
        if (educationList != null && educationList.size() > 0) {
            layout_edu.setVisibility(View.VISIBLE);
        } else {
            layout_edu.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < educationList.size(); i++) {
            ResumeBean.DataBean.EducationListBean bean = educationList.get(i);
            View view = View.inflate(mContext, R.layout.item_basic_work, null);
            TextView title = view.findViewById(R.id.title);
            TextView time = view.findViewById(R.id.time);
            TextView smallTitle = view.findViewById(R.id.small_title);
            title.setText(bean.getSchoolName());
            time.setText(bean.getBeginDate().replaceAll("-", ".")+" - "+bean.getEndDate().replaceAll("-", "."));
            smallTitle.setText(bean.getDegreeName() + "·" + bean.getSpeciality());
            layoutEduExperence.addView(view);
        }
    }


    /**
     * Grid adapter that sizes each thumbnail cell to a square and loads its URL with a placeholder
     * image.
     */
    private class NoScrollViewAdapter extends CommonAdapter<String> {

        public NoScrollViewAdapter(Context context, int layoutId, List<String> list) {
            super(context, layoutId, list);
        }

        @Override
        public void convert(ViewHolder holder, String url) {
            ImageView imageView = (ImageView) holder.getView(R.id.iv_pic);
            // The cast assumes the image sits inside a LinearLayout in layout_item_pic; other
            // parent types would fail here.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();//取图片当前的布局参数
            // 宽高都设为一列的宽度
            int imgWidth = getImgWidth();
            // Width and height both take the computed column width, so each thumbnail is square.
            linearParams.height = imgWidth;
            linearParams.width = imgWidth;
            imageView.setLayoutParams(linearParams);
            ImgLoader.getInstance().displayImg(url, imageView, R.drawable.image_placeholder);
        }
    }

    /**
     * Splits the screen width, less 30dp and 40dp, into three equal columns; e.g. a 1080-pixel
     * screen where the two dp values become 90 and 120 pixels gives (1080 - 90 - 120) / 3 = 290
     * pixels.
     */
    private int getImgWidth() {
        int dp30 = UIUtils.dip2Px(30);
        int dp40 = UIUtils.dip2Px(40);
        // Integer division drops any remainder, so three cells can fall up to two pixels short of
        // the available width.
        int width = (ScreenUtils.getScreenWidth(mContext) - dp30 - dp40) / 3;
        return width;
    }
}
