/*
 * Shows the signed-in user's resume as a set of collapsible sections, filled from a single JSON
 * object fetched in the background. At start a worker thread posts the user and site keys to the
 * server, stores the returned "perInfo" object in jo and sends a result code to mHandler. On the
 * UI thread the handler hides the loading view and then either fills every section or shows an
 * error toast. A header tap toggles its section and refills it from jo as it opens. A separate
 * AsyncTask loads the user's photo list and adds tappable thumbnails that open a full-size viewer.
 */
package telnonia.com.cn.myresume;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.R;
import telnonia.com.cn.bean.ImageDetail;
import telnonia.com.cn.db.DatabaseService;
import telnonia.com.cn.dialog.ResumeDialog;
import telnonia.com.cn.newversion.DoctorPhotoPreview;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.ui.base.BaseActivity;
import telnonia.com.cn.util.GsonUtil;
import telnonia.com.cn.util.ImgLoader;
import telnonia.com.cn.util.L;
import telnonia.com.cn.util.Util;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;
import telnonia.com.cn.view.CircleImageView;
import telnonia.com.cn.view.CustomHorizonScrollView;
import telnonia.com.cn.view.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简历预览
 */
public class PreviewResumeActivity extends BaseActivity {

    /**
     * Holds the resume object from the server; it stays null until the worker thread in
     * progressshow parses a reply, and every show method does nothing while it is null. It is
     * written on that thread and read on the UI thread only after message 1 arrives.
     */
    private JSONObject jo;

    /**
     * Collapsible section bodies; onClick toggles their visibility between GONE and VISIBLE.
     * eduLayout and workLayout are cleared and rebuilt row by row each time they are shown.
     */
    private RelativeLayout infLayout, expectLayout, skillLayout;
    private TextView comLayout;
    private LinearLayout eduLayout, workLayout;

    /**
     * Arrow icons next to the section headers, rotated by showMenuAnima to mark a section as open
     * or closed.
     */
    private ImageView infImg, commImg, expectImg, eduImg, workImg, skillImg;

    /**
     * Row labels for one education entry; showEducation inflates one row per label, so each entry
     * takes five rows.
     */
    private static final String[] eduItemnew = {"在校时间:", "学校名称:", "所在专业:", "获得学历:", "证件编号:"};
    /**
     * JSON keys read for an education entry. The first row uses two keys (begin and end date), so
     * row j reads key j+1; for example row 3, the degree, reads index 4, "degreeID".
     */
    private static final String[] eduItemnewvalue = {"beginDate", "endDate", "schoolName", "speciality", "degreeID", "certificate"};
    /**
     * Row labels for one work entry; showWork inflates seven rows per entry.
     */
    private static final String[] workexp = {"起止时间:", "公司名称:", "公司性质:", "所属行业:", "担任职位:", "工作描述:", "离职原因:"};
    /**
     * JSON keys for a work entry, offset the same way as the education keys: row 0 joins indexes 0
     * and 1, and row j from 1 to 3 reads index j+1. Rows 4 to 6 read their keys directly rather
     * than from this array.
     */
    private static final String[] workexpvalue = {"beginDate", "endDate", "memName", "memType", "memCalling", "jobFunctionID", "description", "leftReason"};
    /**
     * Set in onCreate before init, so the worker thread, the handler and the database helpers all
     * see the activity through it.
     */
    private Context context;

    /**
     * Horizontal strip that receives one thumbnail per photo in bindPerPic.
     */
    private CustomHorizonScrollView resume_perpic_container;
    /**
     * Photo list filled by GetPhotoTask.onPostExecute; the thumbnail click handlers read it again
     * when tapped to build the full-size URL list.
     */
    private List<ImageDetail> mImageDetailList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resume_preview);
        context = this;
        // init runs after setContentView, because it looks up every view it needs from that
        // layout.
        init();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Back closes the screen. Each section header toggles its body: opening makes the body
        // visible and calls its show method, which plays the opening arrow animation and refills
        // the body from jo. Closing hides the body and plays the reverse animation.
        switch (v.getId()) {

            case R.id.top_bar_back_btn:
                finish();
                break;


            case R.id.lay_inf_title:

                if (infLayout != null) {

                    if (infLayout.getVisibility() == View.GONE) {
                        infLayout.setVisibility(View.VISIBLE);
                        showPeronalInf();
                    } else {
                        infLayout.setVisibility(View.GONE);
                        showMenuAnima(1, infImg);
                    }
                }
                break;

            case R.id.lay_comment_title:

                if (comLayout != null) {
                    if (comLayout.getVisibility() == View.GONE) {
                        comLayout.setVisibility(View.VISIBLE);
                        showComments();
                    } else {
                        comLayout.setVisibility(View.GONE);
                        showMenuAnima(1, commImg);
                    }
                }
                break;

            case R.id.lay_job_title:

                if (expectLayout != null) {
                    if (expectLayout.getVisibility() == View.GONE) {
                        expectLayout.setVisibility(View.VISIBLE);
                        showExpectJob();
                    } else {
                        expectLayout.setVisibility(View.GONE);
                        showMenuAnima(1, expectImg);
                    }
                }
                break;

            case R.id.lay_edu_title:

                if (eduLayout != null) {
                    if (eduLayout.getVisibility() == View.GONE) {
                        eduLayout.setVisibility(View.VISIBLE);
                        showEducation();
                    } else {
                        eduLayout.setVisibility(View.GONE);
                        showMenuAnima(1, eduImg);
                    }
                }
                break;

            case R.id.lay_work_title:

                if (workLayout != null) {
                    if (workLayout.getVisibility() == View.GONE) {
                        workLayout.setVisibility(View.VISIBLE);
                        showWork();
                    } else {
                        workLayout.setVisibility(View.GONE);
                        showMenuAnima(1, workImg);
                    }
                }
                break;

            case R.id.lay_skill_title:

                if (skillLayout != null) {
                    if (skillLayout.getVisibility() == View.GONE) {
                        skillLayout.setVisibility(View.VISIBLE);
                        showSkills();
                    } else {
                        skillLayout.setVisibility(View.GONE);
                        showMenuAnima(1, skillImg);
                    }
                }
                break;
        }
    }

    /**
     * 初始化view
     */
    private void init() {
        findViewById(R.id.top_bar_back_btn).setOnClickListener(this);
        ((TextView) findViewById(R.id.activity_title)).setText(getString(R.string.resume_preview2));
        infLayout = (RelativeLayout) findViewById(R.id.lay_inf);
        comLayout = (TextView) findViewById(R.id.user_comment);
        expectLayout = (RelativeLayout) findViewById(R.id.lay_job);
        eduLayout = (LinearLayout) findViewById(R.id.lay_edu);
        workLayout = (LinearLayout) findViewById(R.id.lay_work);
        skillLayout = (RelativeLayout) findViewById(R.id.lay_skill);

        infImg = (ImageView) findViewById(R.id.lay_inf_arrow);
        commImg = (ImageView) findViewById(R.id.lay_comment_arrow);
        expectImg = (ImageView) findViewById(R.id.lay_job_arrow);
        eduImg = (ImageView) findViewById(R.id.lay_edu_arrow);
        workImg = (ImageView) findViewById(R.id.lay_work_arrow);
        skillImg = (ImageView) findViewById(R.id.lay_skill_arrow);

        findViewById(R.id.lay_inf_title).setOnClickListener(this);
        findViewById(R.id.lay_comment_title).setOnClickListener(this);
        findViewById(R.id.lay_job_title).setOnClickListener(this);
        findViewById(R.id.lay_edu_title).setOnClickListener(this);
        findViewById(R.id.lay_work_title).setOnClickListener(this);
        findViewById(R.id.lay_skill_title).setOnClickListener(this);

        resume_perpic_container = (CustomHorizonScrollView) findViewById(R.id.resume_perpic_container);

        // The resume request starts whether or not the network check passes; a failed request
        // comes back as message 0 and a network toast. It runs after all fields above are
        // assigned, so the handler can use them.
        progressshow();
        // The photo list is requested only when a network is available, so with no network the
        // thumbnail strip stays empty.
        if (Util.checkNet(this)) {
            new GetPhotoTask().execute();
        }
    }

    /**
     * 显示医生个性特征
     */
    private void showPersonality() {
        // Builds one tag view per space-separated word of "otherSkills". Only view_Resume calls
        // this, so the tags are added once, after the resume arrives.
        if (jo != null) {

            TabLayout tl = (TabLayout) findViewById(R.id.user_personality);
            try {
                String perStr = jo.getString("otherSkills");
                if (perStr != null && !"".equals(perStr)) {
                    // split drops trailing empty strings, so a value made only of spaces, such as
                    // " ", gives an empty array. The size check below then adds no tags.
                    String[] perStrs = perStr.split(" ");
                    List<View> tls = new ArrayList<View>();
                    int size = perStrs.length;
                    if (size >= 1) {

                        // 添加LayoutParams以设置间距
                        int leftMargin = Util.dip2px(this, 7);
                        // A single params object is shared by all the tag views: 7 dp right and
                        // top margins and a fixed 30 dp height; the width wraps the text.
                        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.rightMargin = leftMargin;
                        params.topMargin = leftMargin;
                        params.height = Util.dip2px(this, 30);

                        for (int i = 0; i < size; i++) {
                            TextView tv = new TextView(this);
                            tv.setTextColor(getResources().getColor(R.color.text_white));
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                            tv.setText(perStrs[i]);
                            tv.setLayoutParams(params);
                            tv.setBackgroundResource(R.drawable.personality_bg);
                            // Single line with an end ellipsis, so a long word is cut off instead
                            // of stretching the tag's fixed height.
                            tv.setEllipsize(TextUtils.TruncateAt.END);
                            tv.setGravity(Gravity.CENTER);
                            tv.setSingleLine(true);
                            tls.add(tv);
                        }
                        // The tags are handed to TabLayout in one call after all of them are
                        // built.
                        tl.addViews(tls);
                    }
                }
            } catch (JSONException e) {
                L.e(e.toString());
            }
        }
    }

    private void showPeronalInf() {
        // The arrow turns to the open position even when jo is null and nothing is filled in.
        showMenuAnima(0, infImg);
        if (jo != null) {

            // The six fields are read in order inside one try block; a missing key throws
            // JSONException, and the fields after it keep their earlier text.
            try {
                ((TextView) findViewById(R.id.inf_edu_value)).setText(jo.getString("degreeScript"));
                ((TextView) findViewById(R.id.inf_region_value)).setText(jo.getString("domicile_Name"));
                ((TextView) findViewById(R.id.inf_marry__value)).setText(jo.getString("maritalStatus_Name"));
                ((TextView) findViewById(R.id.inf_phone__value)).setText(jo.getString("mobileNum"));
                ((TextView) findViewById(R.id.inf_mail__value)).setText(jo.getString("email"));
                ((TextView) findViewById(R.id.inf_ethnic__value)).setText(jo.getString("nationality"));
            } catch (Exception e) {

                L.e(e.toString());
            }

        }

    }

    private void showComments() {
        // Fills the comment body from "selfDescription"; the TextView is the same view that
        // onClick toggles as comLayout.
        showMenuAnima(0, commImg);
        if (jo != null) {

            try {

                ((TextView) findViewById(R.id.user_comment)).setText(jo.getString("selfDescription"));
            } catch (Exception e) {
                L.e(e.toString());
            }

        }

    }

    private void showExpectJob() {
        showMenuAnima(0, expectImg);
        JSONObject jo = this.jo;
        // The try wraps all the fields, so a missing key leaves the later ones unfilled. The
        // salary has its own inner try, so a bad salary value does not stop the fields after it.
        try {

            if (jo != null) {

                ((TextView) findViewById(R.id.job_time_value)).setText(checkinDateName(this.jo.getString("checkinDate")));
                // Each of the three expectation lines joins three numbered keys with single
                // spaces, for example jobFunction1_Name to jobFunction3_Name.
                String expectJob = new StringBuilder(this.jo.getString("jobFunction1_Name")).append(" ")
                        .append(this.jo.getString("jobFunction2_Name")).append(" ")
                        .append(this.jo.getString("jobFunction3_Name"))
                        .toString();
                ((TextView) findViewById(R.id.job_post_value)).setText(expectJob);
                String expectPost = new StringBuilder(this.jo.getString("jobSeeking1")).append(" ")
                        .append(this.jo.getString("jobSeeking2")).append(" ")
                        .append(this.jo.getString("jobSeeking3"))
                        .toString();
                ((TextView) findViewById(R.id.job_expect_post_value)).setText(expectPost);
                String expectLocation = new StringBuilder(this.jo.getString("jobLocation1_Name")).append(" ")
                        .append(this.jo.getString("jobLocation2_Name")).append(" ")
                        .append(this.jo.getString("jobLocation3_Name"))
                        .toString();
                ((TextView) findViewById(R.id.job_location_value)).setText(expectLocation);


                // The salary starts at 0, so a missing or non-integer "salary" falls through to
                // the negotiable text below.
                int salary = 0;
                try {
                    salary = this.jo.getInt("salary");
                } catch (Exception e) {
                    L.e(e.toString());
                }

                // Any value below 1, such as 0 or a negative number, shows 面议; a salary of 5000
                // shows "5000".
                if (salary < 1) {

                    ((TextView) findViewById(R.id.job_sallery_value)).setText("面议");

                } else {
                    ((TextView) findViewById(R.id.job_sallery_value)).setText(String.valueOf(salary));
                }
                // Only the exact string "1" shows 是; any other value shows 否.
                String needHouse = this.jo.getString("houseNeeded");
                ((TextView) findViewById(R.id.job_house_value)).setText("1".equals(needHouse) ? "是" : "否");
                ((TextView) findViewById(R.id.job_develop_value)).setText(this.jo.getString("careerDirection"));
            }

        } catch (Exception e) {
            L.e(e.toString());
        }

    }

    /**
     * 教育经历
     */
    private void showEducation() {
        // Education rows: for each entry in "educationList", five exp_list rows are inflated in
        // label order. The first row also shows the school name in exp_list0, which acts as the
        // entry's heading, and the date range "begin ~ end" in exp_list2.
        showMenuAnima(0, eduImg);
        JSONObject jo = this.jo;

        try {
            JSONArray eduList;
            if (jo != null) {
                // Clearing first lets this run on every reopen without duplicating rows.
                eduLayout.removeAllViews();
                eduList = this.jo.getJSONArray("educationList");
                int len = eduList.length();
                int itemLen = eduItemnew.length;

                LayoutInflater inf = LayoutInflater.from(this);
                for (int i = 0; i < len; i++) {
                    JSONObject edu = eduList.getJSONObject(i);
                    for (int j = 0; j < itemLen; j++) {
                        View v = inf.inflate(R.layout.exp_list, null);
                        // The row is added before its texts are set, so a JSONException in a later
                        // field leaves a partly filled row in place and stops the remaining
                        // entries.
                        eduLayout.addView(v);
                        TextView tv = (TextView) v.findViewById(R.id.exp_list1);
                        tv.setText(eduItemnew[j]);
                        if (j == 0) {
                            tv = (TextView) v.findViewById(R.id.exp_list0);
                            tv.setText(edu.getString("schoolName"));
                            tv.setVisibility(View.VISIBLE);
                            tv = (TextView) v.findViewById(R.id.exp_list2);
                            tv.setText(new StringBuilder(edu.getString(eduItemnewvalue[0])).append(" ~ ").append(edu.getString(eduItemnewvalue[1])).toString());

                        } else if (j == 1) {
                            tv = (TextView) v.findViewById(R.id.exp_list2);
                            tv.setText(edu.getString(eduItemnewvalue[j + 1]));
                        } else if (j == 3) {
                            tv = (TextView) v.findViewById(R.id.exp_list2);
                            // degreeID should be a numeric string; a non-number clears the
                            // degree text and the remaining rows are still shown.
                            try {
                                // The degree code is parsed from a string and turned into text by
                                // xueliid2xueli, which maps only the listed codes.
                                xueliid2xueli(Integer.parseInt(edu.getString(eduItemnewvalue[j + 1])), tv);
                            } catch (NumberFormatException e) {
                                L.e(e.toString());
                                xueliid2xueli(0, tv);
                            }
                        } else if (j == 2) {
                            tv = (TextView) v.findViewById(R.id.exp_list2);
                            tv.setText(edu.getString(eduItemnewvalue[j + 1]));
                        } else if (j == 4) {
                            tv = (TextView) v.findViewById(R.id.exp_list2);
                            tv.setText(edu.getString(eduItemnewvalue[j + 1]));
                        }
                    }
                }
            }

        } catch (JSONException e) {
            L.e(e.toString());
        }
    }

    /**
     * 工作经历
     */
    private void showWork() {
        // Work rows follow the same pattern as education: for each entry in "workExpList", seven
        // rows, with the company name as the heading in row 0 and the date range beside it.
        showMenuAnima(0, workImg);
        JSONObject jo = this.jo;
        try {
            JSONArray workList;
            if (jo != null) {
                // Cleared first so that reopening the section rebuilds the rows instead of adding
                // to them.
                workLayout.removeAllViews();
                workList = this.jo.getJSONArray("workExpList");
                int len = workList.length();
                int size = workexp.length;
                LayoutInflater inf = LayoutInflater.from(this);
                for (int i = 0; i < len; i++) {
                    JSONObject work = workList.getJSONObject(i);
                    for (int j = 0; j < size; j++) {
                        // Each exp_list row is inflated without a parent and then added to
                        // workLayout.
                        View v = inf.inflate(R.layout.exp_list, null);
                        workLayout.addView(v);
                        TextView tv = (TextView) v.findViewById(R.id.exp_list1);
                        tv.setText(workexp[j]);
                        if (j == 0) {
                            tv = (TextView) v.findViewById(R.id.exp_list0);
                            tv.setText(work.getString("memName"));
                            tv.setVisibility(View.VISIBLE);
                            tv = (TextView) v.findViewById(R.id.exp_list2);
                            tv.setText(new StringBuilder(work.getString(workexpvalue[0])).append(" ~ ").append(work.getString(workexpvalue[1])).toString());

                        } else if (j == 1) {
                            tv = (TextView) v.findViewById(R.id.exp_list2);
                            tv.setText(work.getString(workexpvalue[j + 1]));
                        } else if (j == 2) {
                            tv = (TextView) v.findViewById(R.id.exp_list2);
                            // memType is parsed with Integer.parseInt and no local catch, so a
                            // non-numeric value goes to the outer catch and the rest of the work
                            // rows are not built.
                            memTypeid2memType(Integer.parseInt(work.getString(workexpvalue[j + 1])), tv);
                        } else if (j == 3) {
                            // Industry text comes from ResumeDialog.value2memCalling; when it
                            // returns null the row keeps whatever exp_list2 already shows.
                            String memCalling = new ResumeDialog(context).value2memCalling(work.getString(workexpvalue[j + 1]));
                            if (memCalling != null) {
                                tv = (TextView) v.findViewById(R.id.exp_list2);
                                tv.setText(memCalling);
                            }
                        } else if (j == 4) {
                            // Rows 4 to 6 read their own keys: the job name key, "description" and
                            // "leftReason".
                            tv = (TextView) v.findViewById(R.id.exp_list2);
                            tv.setText(work.getString("jobFunctionID_Name"));
                        } else if (j == 5) {
                            tv = (TextView) v.findViewById(R.id.exp_list2);
                            tv.setText(work.getString("description"));
                        } else if (j == 6) {
                            tv = (TextView) v.findViewById(R.id.exp_list2);
                            tv.setText(work.getString("leftReason"));
                        }
                    }
                }
            }

        } catch (Exception e) {
            L.e(e.toString());
        }
    }

    private void showSkills() {
        // Fills the skill fields; the title and skill description get two leading spaces as an
        // indent.
        showMenuAnima(0, skillImg);
        if (jo != null) {
            try {
                ((TextView) findViewById(R.id.skill_pro_value)).setText("  " + jo.getString("techTitle"));
                ((TextView) findViewById(R.id.skill_computer_value)).setText(jo.getString("computerLevel_Name"));
                ((TextView) findViewById(R.id.skill_descrip_value)).setText("  " + jo.getString("computerSkills"));
            } catch (Exception e) {
                L.e(e.toString());
            }
        }

    }

    /*
     * 获取用户性别
    */
    public String getGender(String gender) {

        // Maps a numeric string to a sex label: "1" gives male and any other integer gives female.
        // A non-numeric string throws NumberFormatException, which view_Resume catches, so the
        // name line is then left unset.
        String sex = "";
        switch (Integer.parseInt(gender)) {
            case 1: {
                sex = getResources().getString(R.string.male);
            }
            break;
            default: {
                sex = getResources().getString(R.string.female);
            }
            break;
        }

        return sex;
    }

    /**
     * 显示简历信息
     */
    private void view_Resume() {
        // Fills the header and then every section in a fixed order. It is called only from the
        // handler on message 1, after jo is set. The shown sections open their arrows through
        // their show methods.
        if (jo != null) {
            CircleImageView faceImage = (CircleImageView) findViewById(R.id.user_info_userface);
            // A cached head photo is used when it exists and has not been recycled. Otherwise the
            // image loads from https.url_ex joined with the stored resume head path, with a
            // default drawable shown meanwhile.
            Bitmap bmp = DoctorApplication.getInstance().getTempCachedPhoto("user_head_photo");
            if (bmp != null && !bmp.isRecycled()) {
                faceImage.setImageBitmap(bmp);
            } else {
                ImgLoader.getInstance().displayImg(new StringBuilder(String.valueOf(https.url_ex)).append(SharedPreferencesclass.getResumeHeadUrl()).toString(), faceImage, R.drawable.bbs_user_default);
            }

            //设置用户的基本信息：姓名，性别
            try {
                ((TextView) findViewById(R.id.user_fullname)).setText(new StringBuilder(jo.getString("userName")).append(" ").append(getGender(jo.getString("sex")))
                        .toString());

                ((TextView) findViewById(R.id.user_experience)).setText(new StringBuilder(jo.getString("location_Name")).append(" | ").append("工作")
                        .append(jo.getString("workedYear")).append("年").toString());
            } catch (Exception e) {
                // The name and the location with work years are built in one try, so a missing key
                // or a bad sex value leaves both lines unset; the sections below are still filled.
                L.e(e.toString());
            }
            //显示个性化的情况
            showPersonality();
            //显示个人信息
            showPeronalInf();
            //显示自我评价
            showComments();
            //求职意向
            showExpectJob();
            //工作经历
            showWork();
            //教育经历
            showEducation();
            //技能掌握
            showSkills();

        }
    }

    private void progressshow() {

        // Runs the resume request off the UI thread and returns the outcome as a Message code: 0
        // network error, 1 success, 2 no resume, 3 parse error.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Message m = new Message();

                // The user id and site key come from the "search" preferences; a missing id is
                // sent as "" and a missing site key as the text "null".
                SharedPreferences preference = context.getSharedPreferences("search", Activity.MODE_PRIVATE);
                String userid = preference.getString("userID", "");
                String webs = preference.getString("webstitekey", "null");
                String url = https.url10;
                List<NameValuePair> values = new ArrayList<NameValuePair>();
                values.add(new BasicNameValuePair("webstite", webs));
                values.add(new BasicNameValuePair("perParam.myUserID", userid));


                // doPost is given this activity as its third argument, unlike the two-argument
                // call in GetPhotoTask.
                String getinfo = http.doPost(url, values, PreviewResumeActivity.this);

                // A reply of "0" is the network failure case. The string compare assumes doPost
                // does not return null; a null here would throw before any message is sent.
                if (getinfo.equals("0")) {
                    m.what = 0;

                } else {
                    try {
                        // The exact reply {"perInfo":null} means the server has no resume; any
                        // other reply is parsed, and a syntax error or a missing "perInfo" key
                        // goes to the catch below.
                        if (!getinfo.equals("{\"perInfo\":null}")) {
                            // jo is assigned before the message is sent, so handleMessage always
                            // sees it set when it gets code 1.
                            jo = (new JSONObject(getinfo)).getJSONObject("perInfo");
                            m.what = 1;
                        } else {

                            m.what = 2;
                        }

                    } catch (Exception e) {
                        m.what = 3;
                        L.e(e.toString());
                    }
                }

                // The handler was created on the UI thread when the activity was built, so
                // handleMessage and every view update run there.
                mHandler.sendMessage(m);
            }

        }).start();

    }

    /**
     * 学历id转成学历
     *
     * @param xueliid 学历id
     * @param degreeID 显示学历
     */
    public void xueliid2xueli(int xueliid, TextView degreeID) {
        // Maps the server's degree codes to ResumeDialog.eduTypeArr in order: 10 to index 0, 20 to
        // 1, 25 to 2, then 30 to 80 in steps of ten to indexes 3 to 8. Code 0 and any unlisted
        // code, such as 35, clear the text.
        switch (xueliid) {
            case 0:
                degreeID.setText("");
                break;
            case 10:
                degreeID.setText(ResumeDialog.eduTypeArr[0]);
                break;
            case 20:
                degreeID.setText(ResumeDialog.eduTypeArr[1]);
                break;
            case 25:
                degreeID.setText(ResumeDialog.eduTypeArr[2]);
                break;
            case 30:
                degreeID.setText(ResumeDialog.eduTypeArr[3]);
                break;
            case 40:
                degreeID.setText(ResumeDialog.eduTypeArr[4]);
                break;
            case 50:
                degreeID.setText(ResumeDialog.eduTypeArr[5]);
                break;
            case 60:
                degreeID.setText(ResumeDialog.eduTypeArr[6]);
                break;
            case 70:
                degreeID.setText(ResumeDialog.eduTypeArr[7]);
                break;
            case 80:
                degreeID.setText(ResumeDialog.eduTypeArr[8]);
                break;
            default:
                degreeID.setText("");
                break;
        }
    }

    /**
     * 公司性质id转工作经历中的公司性质
     *
     * @param memTypeid 公司性质id
     * @param memType 显示公司性质
     */
    public void memTypeid2memType(int memTypeid, TextView memType) {
        // Maps company type ids 1 to 14 onto ResumeDialog.memType indexes 0 to 13, so id 5 shows
        // memType[4]; any other id clears the text.
        switch (memTypeid) {
            case 1:
                memType.setText(ResumeDialog.memType[0]);
                break;
            case 2:
                memType.setText(ResumeDialog.memType[1]);
                break;
            case 3:
                memType.setText(ResumeDialog.memType[2]);
                break;
            case 4:
                memType.setText(ResumeDialog.memType[3]);
                break;
            case 5:
                memType.setText(ResumeDialog.memType[4]);
                break;
            case 6:
                memType.setText(ResumeDialog.memType[5]);
                break;
            case 7:
                memType.setText(ResumeDialog.memType[6]);
                break;
            case 8:
                memType.setText(ResumeDialog.memType[7]);
                break;
            case 9:
                memType.setText(ResumeDialog.memType[8]);
                break;
            case 10:
                memType.setText(ResumeDialog.memType[9]);
                break;
            case 11:
                memType.setText(ResumeDialog.memType[10]);
                break;
            case 12:
                memType.setText(ResumeDialog.memType[11]);
                break;
            case 13:
                memType.setText(ResumeDialog.memType[12]);
                break;
            case 14:
                memType.setText(ResumeDialog.memType[13]);
                break;
            default:
                memType.setText("");
                break;
        }
    }

    /**
     * city的id转城市名称
     *
     * @param cityid 城市id
     * @param city 显示城市名称
     */
    public void cityid2cityName(String cityid, TextView city) {
        // cityid must not be null, because equals is called on it; an empty id leaves the TextView
        // unchanged and opens no database.
        if (!cityid.equals("")) {
            DatabaseService databaseServers1 = new DatabaseService(context);
            String cityName = databaseServers1.searchCityName(cityid);
            // When no city matches, the view keeps its current text and the id is printed to
            // standard output.
            if (cityName != null) {
                city.setText(cityName);
            } else {
                System.out.println("cityid=" + cityid + "不存在");
            }
            // The database is closed after each lookup, so each call opens and closes its own
            // DatabaseService.
            databaseServers1.closeDatabase("basic.db");
        }
    }

    /**
     * 根据city的id转城市名称
     */
    public String getCityNameByCityId(String cityid) {
        // Returns "" for an empty id; otherwise it returns the lookup result exactly as
        // searchCityName gives it.
        String cityName = "";
        if (!cityid.equals("")) {
            DatabaseService databaseServers1 = new DatabaseService(context);
            cityName = databaseServers1.searchCityName(cityid);
            databaseServers1.closeDatabase("basic.db");
        }
        return cityName;
    }

    /**
     * 根据jobid转职位名称
     *
     * @param str 站点
     * @param jobid 职位id
     * @return 职位名称
     */
    public String getJobNameByJobId(String str, String jobid) {
        String jobName = "";
        if (!jobid.equals("")) {
            DatabaseService databaseServers1 = new DatabaseService(context);
            // The job id is passed first and the site second, the reverse of this method's own
            // parameter order.
            jobName = databaseServers1.searchjobName(jobid, str);
            databaseServers1.closeDatabase("basic.db");
        }


        return jobName;


    }


    /**
     * 根据jobid显示职位名称
     *
     * @param webstite 站点
     * @param id 职位id
     * @param c 显示职位名称
     */
    public void jobid2jobName(String webstite, String id, TextView c) {
        // Same lookup as getJobNameByJobId, but it writes into the TextView. An unknown id leaves
        // the view's text and prints the id; an empty id does nothing.
        if (!id.equals("")) {
            DatabaseService databaseServers1 = new DatabaseService(context);
            String jobName = databaseServers1.searchjobName(id, webstite);

            if (jobName != null) {
                c.setText(jobName);
            } else {
                System.out.println("jobid=" + id + "不存在");
            }
            databaseServers1.closeDatabase("basic.db");
        }
    }

    /**
     * ID转成时间的方法
     *
     * @param id 到岗时间id
     * @return 到岗时间
     */
    public String checkinDateName(String id) {

        // Two parallel resource arrays: da holds the display labels and davalue the codes at the
        // same index. The loop below indexes davalue by da.length, so davalue needs at least as
        // many entries as da.
        String[] da = getResources().getStringArray(
                R.array.date_of_availability);
        String[] davalue = getResources().getStringArray(
                R.array.date_of_availability_value);
        String time = "";
        // An empty id returns "". A matching code returns its label at once. For example, if
        // davalue[2] equals id, the result is da[2].
        if (!id.equals("")) {
            for (int i = 0; i < da.length; i++) {
                // Every code checked is printed to standard output until a match is found.
                System.out.println(davalue[i]);
                if (davalue[i].equals(id)) {
                    time = da[i];
                    return time;
                }
            }

            // With no matching code, an id equal to the anytime string is returned as it is. Any
            // other id, such as "3", gets the anytime1 string appended, giving "3" followed by
            // that text.
            if (id.equals(getResources().getString(R.string.anytime))) {
                time = id;
            } else {
                time = id
                        + getResources().getString(R.string.anytime1);
            }
        }
        return time;
    }

    private void hideLoading() {
        // Called first on every handler message, so the loading view goes away whatever the
        // result.
        findViewById(R.id.loading_lay).setVisibility(View.GONE);
    }

    // 箭头旋转动画：0 展开，1 收起
    private void showMenuAnima(int orientation, View showView) {
        // Orientation 0 turns the arrow from 0 to 180 degrees, the open state; 1 turns it back
        // from 180 to 0. Any other value builds no animation and returns early.
        RotateAnimation rotateAnima = null;
        switch (orientation) {
            case 0:
                // Pivot type 1 is Animation.RELATIVE_TO_SELF, and 0.5 on both axes turns the arrow
                // about its own center.
                rotateAnima = new RotateAnimation(0, 180, 1, (float) 0.5, 1, (float) 0.5);

                break;
            case 1:
                rotateAnima = new RotateAnimation(180, 0, 1, (float) 0.5, 1, (float) 0.5);

                break;
            default:
                break;

        }

        if (rotateAnima == null || showView == null) {
            return;
        }

        // The turn lasts 200 ms; fillAfter keeps the arrow at its final angle after the animation
        // ends instead of snapping back.
        rotateAnima.setDuration(200);
        rotateAnima.setFillAfter(true);
        showView.startAnimation(rotateAnima);
    }

    /**
     * Fetches the user's photo list in doInBackground and builds the thumbnails in onPostExecute
     * on the UI thread.
     */
    private class GetPhotoTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            // Any exception during the request yields null, which onPostExecute skips, so the
            // strip stays empty.
            String response = null;
            try {
                String url = https.url48;
                List<NameValuePair> values = new ArrayList<NameValuePair>();
                // photoType "0" and the method name are sent with the user id from
                // SharedPreferencesclass.getUserID.
                values.add(new BasicNameValuePair("userId", SharedPreferencesclass.getUserID(null)));
                values.add(new BasicNameValuePair("photoType", "0"));
                values.add(new BasicNameValuePair("method", "getMyStylePhotoListByUserId"));
                response = http.doPost(url, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // Both a null result and the "0" network error string are ignored.
            if (result != null && !result.equals("0")) {
                try {
                    JSONObject jo = new JSONObject(result);
                    // A "code" of "0" means success, and "data" then holds the photo array that
                    // Gson turns into ImageDetail objects.
                    if (jo.getString("code").equals("0")) {
                        mImageDetailList = GsonUtil.jsonArrayToList(jo.getString("data"),
                                ImageDetail.class);
                        // bindPerPic runs only for a non-empty list, so an empty "data" array adds
                        // no thumbnails.
                        if (mImageDetailList != null && mImageDetailList.size() > 0) {
                            bindPerPic();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 显示个人风采图片
     */
    private void bindPerPic() {
        try {
            if (mImageDetailList.size() > 0) {
                // Each thumbnail is 80 dp square, and the spacing between thumbnails is 10 raw
                // pixels rather than dp. All thumbnails share this one params object.
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(Util.dip2px(this, 80), Util.dip2px(this, 80));
                ll.rightMargin = 10;
                for (int i = 0; i < mImageDetailList.size(); i++) {
                    ImageView img = new ImageView(context);
                    img.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    try {
                        // The view is added before its image loads; an empty or null small-photo
                        // URL shows the default drawable.
                        resume_perpic_container.addView(img, ll);
                        String faceURL = mImageDetailList.get(i).getPhotoMin();
                        if (faceURL != null && !"".equals(faceURL)) {
                            ImgLoader.getInstance().displayImg(faceURL, img, R.drawable.photo_txt_default);
                        } else {
                            img.setImageResource(R.drawable.photo_txt_default);
                        }
                    } catch (Exception e) {
                        L.e(e.toString());
                    }

                    // The loop index is copied into a final local because the click listener runs
                    // later, when the loop has finished.
                    final int mIndex = i;
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The full-size URL list is built from mImageDetailList when the
                                // thumbnail is tapped, not when it is created.
                                ArrayList<String> list = new ArrayList<String>();
                                for (int i = 0; i < mImageDetailList.size(); i++) {
                                    list.add(mImageDetailList.get(i).getPhotoMax());
                                }
                                // The viewer gets the whole list plus the tapped index as "pos",
                                // so it opens on that photo; type 0 and flag 1 are fixed values.
                                Intent intent = new Intent(context, DoctorPhotoPreview.class);
                                intent.putExtra("pos", mIndex);
                                intent.putExtra("type", 0);
                                intent.putExtra("flag", 1);
                                intent.putStringArrayListExtra("pathList", list);
                                startActivity(intent);
                            } catch (Exception e) {
                                L.e(e.toString());
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            L.e(e.toString());
        }
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            hideLoading();

            // Codes 0, 2 and 3 show a network, no-data or parse-failure toast; only code 1 fills
            // the screen. Any other code does nothing beyond hiding the loading view.
            switch (msg.what) {
                case 0:// 网络异常

                    Toast.makeText(context,
                            context.getResources().getString(R.string.net_error), 1000).show();
                    break;
                case 1:// 成功
                    view_Resume();

                    break;

                case 2:// 服务器无数据

                    Toast.makeText(context,
                            context.getResources().getString(R.string.resume_no_data), 1000).show();
                    break;
                case 3:// 解析失败

                    Toast.makeText(context,
                            context.getResources().getString(R.string.read_failure), 1000).show();
                    break;

                default:
                    break;

            }

        }

    };

}
