/*
 * Shows one interview invitation's details. initData reads the position and application ids and an
 * HTML memo from the launching intent, then requests the applicant's resume using the stored
 * company user id and pubId. updateInfo2 fills the header views from the returned
 * CompanyResumeBean. Failure paths close the screen and show a toast. The see button opens
 * PreviewResumeActivity with the same ids.
 */
package telnonia.com.cn.company.my.view;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.imageview.ShapeableImageView;
import com.lihang.ShadowLayout;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.company.dao.CompanyInfoDao;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.my.resume.model.CompanyResumeBean;
import telnonia.com.cn.my.resume.view.PreviewResumeActivity;
import telnonia.com.cn.utils.DicManager;
import telnonia.com.cn.util.ImgLoader;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;

import java.util.HashMap;

/**
 * 邀请详情
 */
public class InteviewDetailActivity extends BaseActivity {


    /**
     * Views bound by ButterKnife in initView; they are null until that bind runs.
     */
    @BindView(R.id.dash_line)
    View dashLine;
    @BindView(R.id.tv_tit)
    TextView tvTit;
    @BindView(R.id.tv_back)
    ImageView tvBack;
    @BindView(R.id.iv_head)
    ShapeableImageView ivHead;
    @BindView(R.id.tv_login_name)
    TextView tvLoginName;
    @BindView(R.id.degree_txt)
    TextView degreeTxt;
    @BindView(R.id.dash_line0)
    View dashLine0;
    @BindView(R.id.age_txt)
    TextView ageTxt;
    @BindView(R.id.dash_line2)
    View dashLine2;
    @BindView(R.id.tv_item_exp)
    TextView tvItemExp;
    @BindView(R.id.tv_item_location)
    TextView tvItemLocation;
    @BindView(R.id.tv_basic)
    TextView tvBasic;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_see)
    ShadowLayout tvSee;
    @BindView(R.id.view)
    LinearLayout view;
    @BindView(R.id.company_position_send_post)
    LinearLayout companyPositionSendPost;
    @BindView(R.id.tv_templete_position)
    AppCompatTextView tvTempletePosition;

    /**
     * Filled from intent extras in initData and forwarded to the resume preview.
     */
    private String posId;
    private String resId;
    private String posName;
    private String pubId;


    private void getApplyResumeData() {
        // A progress dialog is shown before the request, and each callback path dismisses it.
        showAlertDialog();
        HashMap map = new HashMap();
        // The company user id is read under "companyuserid" with an empty default, and the
        // concatenation makes it a String.
        map.put("memId", "" + SpUtil.getInstance().get("companyuserid", ""));
        String url = "https://app.jobsite.example/mem/resume/applyview";



        // pubId from the intent selects which application's resume is returned.
        map.put("pubId", pubId);
        CompanyInfoDao.getResumeInfo(HttpNetNew.POST, url, map, new BaseCallBack() {
            @Override
            public void failed(Object result) {
                //数据源失败
                dismissDialog();
                // The screen is closed and a toast shows the server-link failure text.
                finish();
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
            }

            @Override
            public void success(Object result) {
                //数据加载成功
                dismissDialog();
                // isInstance is false for null, so a null or unexpected result closes the screen
                // with the link-failure toast.
                if (CompanyResumeBean.class.isInstance(result)) {
                    resumeBean = (CompanyResumeBean) result;
                    // A null bean or null data returns without closing the screen, which then
                    // shows only the intent-supplied content.
                    if (resumeBean != null && resumeBean.getData() != null) {
                        // The response code is compared as the string "200"; any other code closes
                        // the screen and shows the server's message.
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

    private void updateInfo2(CompanyResumeBean bean) {
        // Returns early when any level of the resume is missing, leaving the views at their layout
        // defaults.
        if (bean == null || bean.getData() == null || bean.getData().getResume() == null) {
            dismissDialog();
            return;
        }

        ImgLoader.getInstance().displayImg(bean.getData().getResume().getPhotoName(),
                ivHead, PrintApplication.getInstance().getDefaultDrawableId(),
                false, true, 0);
        // The name falls back to the numeric user id when the person's name is empty.
        tvLoginName.setText(TextUtils.isEmpty(bean.getData().getResume().getPerName()) ? "" + bean.getData().getResume().getMyUserId() : bean.getData().getResume().getPerName());
        //学历 年龄 经验工作年限  意向地址
        String degree = "";
        // Degree is shown only when the dictionary name for degreeId is non-null, non-blank and
        // not "不限".
        if (DicManager.getDegreeName("" + bean.getData().getResume().getDegreeId(), 0) != null && !Util.StringisNull(DicManager.getDegreeName("" + bean.getData().getResume().getDegreeId(), 0)) && !"不限".equals(DicManager.getDegreeName("" + bean.getData().getResume().getDegreeId(), 0))) {
            degree = DicManager.getDegreeName("" + bean.getData().getResume().getDegreeId(), 0);
        }
        // The degree text and its divider are shown or hidden together.
        if (!Util.StringisNull(degree)) {
            degreeTxt.setText(degree);
            degreeTxt.setVisibility(View.VISIBLE);
            dashLine.setVisibility(View.VISIBLE);
        } else {
            degreeTxt.setVisibility(View.GONE);
            dashLine.setVisibility(View.GONE);
        }
        String workExp = "";

        // Defaults to "应届生", replaced by "工作N年" when workedYear is set and not "0"; for example
        // "3" gives "工作3年".
        workExp = "应届生";
        if (!TextUtils.isEmpty(bean.getData().getResume().getWorkedYear()) && !"0".equals(bean.getData().getResume().getWorkedYear())) {
            workExp = "工作" + bean.getData().getResume().getWorkedYear() + "年";
        }

        tvItemExp.setText(workExp);


        // A location equal to no_condition2 becomes job_location_unlimit; otherwise commas become
        // middle dots, so "A,B" shows "A·B". A blank location leaves the view unchanged.
        String location = bean.getData().getResume().getJobLocationName();
        if (!Util.StringisNull(location)) {
            if (UIUtils.getString(R.string.no_condition2).equals(location)) {
                location = UIUtils.getString(R.string.job_location_unlimit);

            } else {
                location = location.replace(",", "·");
            }
            tvItemLocation.setText(location);
        }
        //年龄
        if (bean.getData().getResume().getAge() != 0) {
            // An age of 0 hides the age and its divider; 25 shows "25岁".
            ageTxt.setText(bean.getData().getResume().getAge() + "岁");
            ageTxt.setVisibility(View.VISIBLE);
            dashLine0.setVisibility(View.VISIBLE);
        } else {
            ageTxt.setVisibility(View.GONE);
            dashLine0.setVisibility(View.GONE);
        }


        String job = bean.getData().getResume().getJobFunctionName();
        String style = "求职意向：";

        // Job intent is shown as the "求职意向：" prefix followed by the job function name.
        tvBasic.setText(style + "" + job);

        String type1 = bean.getData().getResume().getJobSeeking1();
        String type2 = bean.getData().getResume().getJobSeeking2();
        String type3 = bean.getData().getResume().getJobSeeking3();
        // Joins the three seeking types with full-width commas, skipping blank ones; only type1
        // "A" and type3 "C" give "A，C".
        StringBuffer buffer = new StringBuffer();
        if (type1 != null && !Util.StringisNull(type1) && type1 != "") {
            buffer.append(type1);
        }
        if (type2 != null && !Util.StringisNull(type2) && type2 != "") {
            buffer.append("，" + type2);
        }
        if (type3 != null && !Util.StringisNull(type3) && type3 != "") {
            buffer.append("，" + type3);
        }


        // Dismisses the dialog at the end of a successful update.
        dismissDialog();
    }


    @Override
    protected void initListener() {

    }

    /**
     * Holds the last response whose result was a CompanyResumeBean.
     */
    private CompanyResumeBean resumeBean;

    @Override
    protected void initData() {
        // Relies on initView having bound the views, because the lines below write to them before
        // the request starts.
        pubId = getIntent().getStringExtra("pubId");
        posId = getIntent().getStringExtra("posId");
        resId = getIntent().getStringExtra("resId");
        posName = getIntent().getStringExtra("posName");
        // Text and hint both hold posName, and a blank name gives empty strings.
        tvTempletePosition.setText(Util.StringisNull(posName) ? "" : posName);
        tvTempletePosition.setHint(!Util.StringisNull(posName) ? posName : "");
        String memMemo = getIntent().getStringExtra("memMemo");
        // The memo is rendered as HTML.
        tvContent.setText(Html.fromHtml(memMemo));
        getApplyResumeData();
    }

    @Override
    protected void initView() {
        // The layout must be set before ButterKnife.bind, because binding looks up the ids in it.
        setContentView(R.layout.interview_detail_ui);
        ButterKnife.bind(this);
        tvTit.setText("面试邀请详情");
    }

    @OnClick({R.id.tv_back, R.id.tv_see})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                // Back simply closes the screen.
                finish();

                break;
            case R.id.tv_see:
                // The preview receives "way"="resume" and the ids; posId, posName and resId are
                // turned into strings by concatenation, and pubId is passed as-is.
                Intent intent = new Intent(mContext, PreviewResumeActivity.class);
                try {
                    intent.putExtra("way", "resume");
                    intent.putExtra("posId", "" + posId);
                    intent.putExtra("posName", "" + posName);
                    intent.putExtra("resId", "" + resId);
                    intent.putExtra("pubId", pubId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startActivity(intent);

                break;
        }
    }
}
