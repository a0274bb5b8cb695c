/*
 * Lets the user view and edit the job-intention part of a resume: expected locations, expected
 * positions, current and expected monthly salary, and work status. initData builds the picker
 * lists and, when the intent's "type" extra is 1, loads the resume from the server and fills the
 * views through initInfo; a sticky BasicEvent4 fills them the same way. Locations and positions
 * are picked in other activities that reply through EventBus events, whose subscribers store the
 * chosen ids in the jobLocation and jobFunction fields and show the joined names. Saving validates
 * the labels, turns them back into ids and numbers, posts them, and on success broadcasts
 * BasicEvent3 and closes. The isChange flag, set by user actions, decides whether back asks for
 * confirmation.
 */
package telnonia.com.cn.home.fragment;

import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import adrian.util.pickerview.test.ADPicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.common.view.SelectCityActivity;
import telnonia.com.cn.common.view.SelectPositionActivity;
import telnonia.com.cn.db.greendao.City;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.my.resume.dao.MyResumeDao;
import telnonia.com.cn.my.resume.event.BasicInfoEvent3;
import telnonia.com.cn.my.resume.event.BasicInfoEvent4;
import telnonia.com.cn.my.resume.model.ResumeBean;
import telnonia.com.cn.search.event.CityListSelectedResultEvent;
import telnonia.com.cn.search.event.SelectPostLevelResultEvent;
import telnonia.com.cn.search.model.PostLevelBean;
import telnonia.com.cn.utils.CommonArr;
import telnonia.com.cn.utils.DbUtil;
import telnonia.com.cn.utils.DicManager;
import telnonia.com.cn.utils.KeyBoardTool;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class JobIntensionPopActivity extends BaseActivity {

    /**
     * One picker instance from ADPicker.getInstance serves all three pickers; onKeyDown dismisses
     * it before handling back.
     */
    private ADPicker mADPickre = ADPicker.getInstance();
    @BindView(R.id.et_job_intention_ex_salary)
    TextView etJobIntentionExSalary;
    /**
     * Display names for the current-salary picker, taken from column 1 of CommonArr.getSalary();
     * at save time DicManager.getSalaryId maps the chosen name back to an id.
     */
    private ArrayList<String> wishSalary = new ArrayList<>();
    private ArrayList<String> salaryIdDatas = new ArrayList<>();


    private String resId = "";
    /**
     * Position names recovered at save time by splitting the position label on "、".
     */
    private String jobSeeking1 = "";
    private String jobSeeking2 = "";
    private String jobSeeking3 = "";
    /**
     * Position ids (PostLevelBean.sortId), set by setSelectPostInView or initInfo and sent
     * unchanged on save.
     */
    private String jobFunction1 = "";
    private String jobFunction2 = "";
    private String jobFunction3 = "";
    /**
     * City ids, set by onGetCityListResult or initInfo, passed to the city screen and sent on
     * save.
     */
    private String jobLocation1 = "";
    private String jobLocation2 = "";
    private String jobLocation3 = "";

    @BindView(R.id.tv_job_intention_place)
    TextView tvJobIntentionPlace;

    @BindView(R.id.tv_resume_work_status)
    TextView mWorkStatus;

    @BindView(R.id.tv_job_intention_position)
    TextView tvJobIntentionPosition;

    /**
     * Expected salary in the numeric form the server gets: "8K" becomes "8000" and "面议" becomes
     * "0".
     */
    private String salary = "";
    private String currentSalary = "";


    /**
     * Set by opening a selector or by picking a value; when true, back shows a confirmation dialog
     * instead of closing.
     */
    private boolean isChange = false;


    /**
     * Read from the intent extra "type"; only 1 starts the server load.
     */
    private int type = 0;
    private List<PostLevelBean> mPostLevelBeanList = new ArrayList<>();     //保存已选择的职位
    @BindView(R.id.tv_job_intention_now_salary)
    TextView tvJobIntentionNowSalary;

    /**
     * Filled by the city selection event and also appended to by initInfo.
     */
    private ArrayList<City> mSelectedCities = new ArrayList<>();

    /**
     * Expected-salary labels: "面议" followed by "1K" through "100K", 101 entries in all.
     */
    private ArrayList<String> salaryDatas = new ArrayList<>();
    private ArrayList<String> workStatusList = new ArrayList<>();


    @Override
    protected void initData() {

        // Copies column 1 of each row of the salary table, so the picker shows names, not ids.
        for (int i = 0; i < CommonArr.getSalary().length; i++) {
            wishSalary.add(CommonArr.getSalary()[i][1]);
        }

        for (int i = 0; i < CommonArr.statue.length; i++) {
            workStatusList.add(CommonArr.statue[i]);
        }


        // Labels and ids are built in step, so index 0 is "面议"/"0", index 5 is "5K"/"5000" and
        // index 100 is "100K"/"100000".
        salaryDatas.add("面议");
        salaryIdDatas.add("0");
        for (int i = 1; i < 101; i++) {
            salaryDatas.add(i + "K");
            salaryIdDatas.add(i * 1000 + "");
        }


        // Any other value, including the default 0, leaves the fields empty until an event fills
        // them.
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            loadData();
        }
    }


    /**
     * Requests the resume detail for the id stored in SpUtil under "resid". A code of "500" shows
     * the server message; any other code fills the views through initInfo. The failed callback
     * does nothing, so the fields stay as they are.
     */
    private void loadData() {

        HashMap param = new HashMap<>();
        param.put("resId", SpUtil.getInstance().get("resid", "") + "");
        MyResumeDao.getResumeInfo(0, "https://app.jobsite.example/new/user/resume/detail", param, new BaseCallBack() {
            @Override
            public void success(Object result) {
                // A null result shows the connection failure text.
                if (result != null) {
                    // A cast or parsing exception is only printed and leaves the views untouched.
                    try {
                        ResumeBean bean = (ResumeBean) result;
                        ResumeBean.DataBean dataBean = bean.getData();
                        String code = bean.getCode();
                        if ("500".equals(code)) {
                            ToastDialog.showToast(mContext, bean.getMsg());
                        } else {
                            initInfo(dataBean);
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

    @Override
    protected void initView() {
        // Views must be bound before registering, because registering delivers a pending sticky
        // BasicEvent4 at once, and its handler writes into the bound views.
        setContentView(R.layout.pop_job_intention);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

    }

    @Override
    protected void initListener() {
    }

    @OnClick({R.id.iv_back, R.id.ll_job_intention_place, R.id.ll_job_intention_position,
            R.id.ll_job_intention_now_salary, R.id.ll_job_intention_ex_salary, R.id.common_toolbarright_btn1,
            R.id.ll_resume_work_status})
    public void onClick(View v) {
        // 隐藏键盘
        KeyBoardTool.HideKeyboard(tvJobIntentionPosition);
        switch (v.getId()) {
            case R.id.iv_back:
                // With unsaved changes, back shows a dialog instead of finishing.
                if (isChange) {
                    showToastDialog();
                } else {
                    finish();
                }
                break;
            case R.id.ll_job_intention_place:
                /*跳转到选择地址界面*/
                isChange = true;
                Intent intent = new Intent(this, SelectCityActivity.class);
                // The three current location ids go along with the request, with "modle" set to
                // "2" as it stands.
                intent.putExtra("modle", "2");
                intent.putExtra("jobLocation1", jobLocation1);
                intent.putExtra("jobLocation2", jobLocation2);
                intent.putExtra("jobLocation3", jobLocation3);
                startActivity(intent);
                break;

            case R.id.ll_job_intention_position:
                //职位
                isChange = true;
                Intent intentz = new Intent(this, SelectPositionActivity.class);
                // The cast holds because the list is created as an ArrayList and
                // setSelectPostInView only refills it in place.
                intentz.putParcelableArrayListExtra("selected_post_level_datas", (ArrayList<? extends Parcelable>) mPostLevelBeanList);
                intentz.putExtra("post_select_activity_name", UIUtils.getString(R.string.activity_title_select_position_exep));
                intentz.putExtra("can_select_child_post", false);
                startActivity(intentz);
                break;

            case R.id.ll_job_intention_now_salary:
                //目前月薪
                mADPickre.showPicker(tvJobIntentionNowSalary,
                        mContext, wishSalary, null, new ADPicker.OnResultListener() {
                            @Override
                            public void getResult(String salary) {
                                // Unlike the selectors, the pickers set isChange only when a value
                                // is actually chosen.
                                isChange = true;
                                tvJobIntentionNowSalary.setText(salary);
                            }
                        });
                break;
            case R.id.ll_job_intention_ex_salary:
                //期望月薪
                mADPickre.showPicker(etJobIntentionExSalary,
                        mContext, salaryDatas, null, new ADPicker.OnResultListener() {
                            @Override
                            public void getResult(String salary) {
                                isChange = true;
                                etJobIntentionExSalary.setText(salary);
                            }
                        });
                break;

            case R.id.common_toolbarright_btn1:

                updataInfo();
                break;
            case R.id.ll_resume_work_status:
                //工作状态
                mADPickre.showPicker(mWorkStatus,
                        mContext, workStatusList, null, new ADPicker.OnResultListener() {
                            @Override
                            public void getResult(String salary) {
                                isChange = true;
                                mWorkStatus.setText(salary);
                            }
                        });
                break;
        }
    }


    /**
     * Runs only after isInviled passes. Shows the progress dialog, gathers ids and converted
     * salaries into string parameters, and posts them. Both callbacks dismiss the dialog; only a
     * successful, non-"500" reply broadcasts BasicEvent3 and closes the screen.
     */
    private void updataInfo() {

        boolean inviled = isInviled();
        if (!inviled) return;
        // The progress dialog is dismissed at the start of both the success and the failure
        // callback.
        showAlertDialog();
        // This is a new, empty bean; it is only carried by the BasicEvent3 posted after a
        // successful save.
        ResumeBean.DataBean basicDataBean = new ResumeBean.DataBean();
        // The resume id is read again at save time, not cached from loadData.
        resId = (String) SpUtil.getInstance().get("resid", "");
        String strPos = tvJobIntentionPosition.getText().toString().trim();
        String strLoc = tvJobIntentionPlace.getText().toString().trim();
        //期望职位拆分
        String[] poss = strPos.split("、");
        strLoc.split("、");
        if (poss != null && poss.length == 3) {
            jobSeeking1 = poss[0];
            jobSeeking2 = poss[1];
            jobSeeking3 = poss[2];
        } else if (poss != null && poss.length == 2) {
            jobSeeking1 = poss[0];
            jobSeeking2 = poss[1];
        } else if (poss != null && poss.length == 1) {
            jobSeeking1 = poss[0];
        }
        // 期望月薪
        String strExSalary = etJobIntentionExSalary.getText().toString().trim();
        // Example: "8K" drops the K, 8 × 1000 = 8000, sent as "8000"; "面议" is sent as "0"; any
        // other text is sent unchanged. parseInt throws if the part before K is not an integer,
        // but the picker and initInfo only produce whole-number labels.
        salary = strExSalary;
        if (strExSalary.contains("K")) {
            strExSalary = strExSalary.replace("K", "");
            int i = Integer.parseInt(strExSalary);
            int imoney = i * 1000;
            strExSalary = imoney + "";
            salary = strExSalary;
        } else if (strExSalary.equals("面议")) {
            salary = "0";
        }

        //目前月薪
        String strNewSalary = tvJobIntentionNowSalary.getText().toString().trim();
        // The current-salary label is mapped back to its id through the same dictionary that
        // initInfo uses to turn ids into names.
        currentSalary = DicManager.getSalaryId(strNewSalary, 0);

        // Every value is a string; empty slots are sent as "".
        HashMap<String, String> parames = new HashMap<>();
        parames.put("resId", resId);
        parames.put("jobSeeking1", jobSeeking1);
        parames.put("jobSeeking2", jobSeeking2);
        parames.put("jobSeeking3", jobSeeking3);
        parames.put("jobFunction1", jobFunction1);
        parames.put("jobFunction2", jobFunction2);
        parames.put("jobFunction3", jobFunction3);
        parames.put("jobLocation1", jobLocation1);
        parames.put("jobLocation2", jobLocation2);
        parames.put("jobLocation3", jobLocation3);
        parames.put("salary", salary);//期望月薪
        parames.put("currentSalary", currentSalary);//目前月薪
        parames.put("jobStatus", mWorkStatus.getText().toString().trim());

        MyResumeDao.saveJobIntent(HttpNet.POST, "http://app.jobsite.example/new/user/resume/career/save", parames, new BaseCallBack() {
            @Override
            public void success(Object result) {
                dismissDialog();
                if (result != null) {
                    try {
                        // object.get returns the raw JSON value, so only the string "500" matches
                        // the check; a numeric code would fall through to the success path.
                        JSONObject object = new JSONObject(result.toString());
                        Object code = object.get("code");
                        if ("500".equals(code)) {
                            ToastDialog.showToast(mContext, (String) object.get("msg"));
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The "001" flag is written before the event is posted and the screen closes.
                    SpUtil.getInstance().put("001", "001");
                    EventBus.getDefault().post(new BasicInfoEvent3.BasicEvent3(basicDataBean));
                    finish();
                } else {
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                }
            }

            @Override
            public void failed(Object result) {
                dismissDialog();
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
            }
        });
    }

    /**
     * Checks place, position, current salary and expected salary in that order, shows a toast for
     * the first empty one and returns false. Work status is not checked.
     */
    private boolean isInviled() {
        if (TextUtils.isEmpty(tvJobIntentionPlace.getText().toString().trim())) {
            ToastDialog.showToast(mContext, "期望地点不能为空！");
            return false;
        }
        if (TextUtils.isEmpty(tvJobIntentionPosition.getText().toString().trim())) {
            ToastDialog.showToast(mContext, "期望职位不能为空！");
            return false;
        }
        if (TextUtils.isEmpty(tvJobIntentionNowSalary.getText().toString().trim())) {
            ToastDialog.showToast(mContext, "目前月薪不能为空！");
            return false;
        }
        if (TextUtils.isEmpty(etJobIntentionExSalary.getText().toString().trim())) {
            ToastDialog.showToast(mContext, "期望月薪不能为空！");
            return false;
        }
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //EventBus获取城市回调
    @Subscribe
    public void onGetCityListResult(CityListSelectedResultEvent dataEvent) {
        try {
            if (mSelectedCities != null) {
                mSelectedCities.clear();
                mSelectedCities.addAll(dataEvent.cityList);
            } else {
                mSelectedCities = dataEvent.cityList;
            }
            if (mSelectedCities != null && mSelectedCities.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < mSelectedCities.size(); i++) {
                    if (i == mSelectedCities.size() - 1) {
                        builder.append(mSelectedCities.get(i).getCityName());
                    } else {
                        builder.append(mSelectedCities.get(i).getCityName() + "、");
                    }
                }
                tvJobIntentionPlace.setText(builder.toString());
                if (mSelectedCities.size() == 1) {
                    jobLocation1 = mSelectedCities.get(0).getCityId();
                    jobLocation2 = "";
                    jobLocation3 = "";
                } else if (mSelectedCities.size() == 2) {
                    jobLocation1 = mSelectedCities.get(0).getCityId();
                    jobLocation2 = mSelectedCities.get(1).getCityId();
                    jobLocation3 = "";
                } else if (mSelectedCities.size() == 3) {
                    jobLocation1 = mSelectedCities.get(0).getCityId();
                    jobLocation2 = mSelectedCities.get(1).getCityId();
                    jobLocation3 = mSelectedCities.get(2).getCityId();
                }
            } else {
                tvJobIntentionPlace.setText("");
            }
        } catch (Exception e) {
            // A failure such as a null cityList in addAll is printed and the rest of the update is
            // skipped.
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onGetSelectPostLevelResult(SelectPostLevelResultEvent dataEvent) {
        try {
            setSelectPostInView(dataEvent.PostLevelBeendDatas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the chosen positions into mPostLevelBeanList, fills jobFunction1..3 from their
     * sortIds (clearing unused slots for one or two items) and shows their sortNames joined by
     * "、". More than three items leave the ids unchanged; an empty list clears only the label.
     */
    public void setSelectPostInView(List<PostLevelBean> list) {
        if (mPostLevelBeanList != null) {
            mPostLevelBeanList.clear();
            mPostLevelBeanList.addAll(list);
        } else {
            mPostLevelBeanList = list;
        }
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

            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < mPostLevelBeanList.size(); i++) {
                if (i == mPostLevelBeanList.size() - 1) {
                    builder.append(mPostLevelBeanList.get(i).sortName);
                } else {
                    builder.append(mPostLevelBeanList.get(i).sortName + "、");
                }
            }
            tvJobIntentionPosition.setText(builder.toString());
        } else {
            tvJobIntentionPosition.setText("");
        }
    }

    /**
     * Fills every view and id field from a resume bean; it is called from loadData and from the
     * sticky BasicEvent4. The positions list is cleared first, but mSelectedCities is not, so each
     * call appends the bean's cities to it.
     */
    private void initInfo(ResumeBean.DataBean dataBean) {

        mPostLevelBeanList.clear();
        String strLoc = dataBean.getJobLocationName();
        // The server joins location names with "+", and "null+null+null" counts as no location.
        // The "+" has to be escaped because replaceAll takes a regex, where "+" is a quantifier.
        if (strLoc == "" || strLoc == null || strLoc.equals("null+null+null")) {
            strLoc = "";
        } else {
            strLoc = strLoc.replaceAll("\\+", "、");
        }
        String jobSeeking1 = dataBean.getJobSeeking1();
        String jobSeeking2 = dataBean.getJobSeeking2();
        String jobSeeking3 = dataBean.getJobSeeking3();

        // The first name is added without a separator and each later one with a leading "、",
        // matching the separator that updataInfo splits on.
        StringBuffer sb = new StringBuffer();
        if (jobSeeking1 != null) {
            if (!Util.StringisNull(jobSeeking1) && jobSeeking1 != "") {
                sb.append(jobSeeking1);
                // Each saved position is rebuilt as a PostLevelBean so the position selector
                // starts with it selected.
                PostLevelBean bean = new PostLevelBean();
                bean.sortId = dataBean.getJobFunction1() + "";
                bean.sortName = dataBean.getJobSeeking1();
                mPostLevelBeanList.add(bean);
                jobFunction1 = dataBean.getJobFunction1() + "";
            }
        }

        if (jobSeeking2 != null) {
            if (!Util.StringisNull(jobSeeking2) && jobSeeking2 != "") {
                sb.append("、" + jobSeeking2);
                PostLevelBean bean = new PostLevelBean();
                bean.sortId = dataBean.getJobFunction2() + "";
                bean.sortName = dataBean.getJobSeeking2();
                mPostLevelBeanList.add(bean);
                jobFunction2 = dataBean.getJobFunction2() + "";
            }
        }

        if (jobSeeking3 != null) {
            if (!Util.StringisNull(jobSeeking3) && jobSeeking3 != "") {
                sb.append("、" + jobSeeking3);
                PostLevelBean bean = new PostLevelBean();
                bean.sortId = dataBean.getJobFunction3() + "";
                bean.sortName = dataBean.getJobSeeking3();
                mPostLevelBeanList.add(bean);
                jobFunction3 = dataBean.getJobFunction3() + "";
            }
        }
        // The literal text "null" counts as absent, so the id field keeps its earlier value.
        if (dataBean.getJobLocation1() != null && !dataBean.getJobLocation1().equals("null")) {
            jobLocation1 = dataBean.getJobLocation1() + "";
        }
        if (dataBean.getJobLocation2() != null && !dataBean.getJobLocation2().equals("null")) {
            jobLocation2 = dataBean.getJobLocation2() + "";
        }
        if (dataBean.getJobLocation3() != null && !dataBean.getJobLocation3().equals("null")) {
            jobLocation3 = dataBean.getJobLocation3() + "";
        }
        tvJobIntentionPlace.setText(strLoc);
        if (sb.length() > 0) {
            tvJobIntentionPosition.setText(sb.toString());
        } else {
            tvJobIntentionPosition.setText("");
        }
        // The stored current-salary id is shown as its dictionary name; updataInfo later reverses
        // this with getSalaryId.
        tvJobIntentionNowSalary.setText(DicManager.getSalaryName(dataBean.getCurrentSalary(), 0));
        // Example: "0" shows "面议"; "8000" shows "8K"; integer division turns "8500" into "8K" as
        // well. A null or empty salary leaves the label unchanged.
        if ("0".equals(dataBean.getSalary())) {
            etJobIntentionExSalary.setText("面议");
        } else {
            if (dataBean.getSalary() != null && !dataBean.getSalary().equals("")) {
                int i = Integer.parseInt(dataBean.getSalary());
                int n = i / 1000;
                etJobIntentionExSalary.setText(n + "K");
            }
        }


        // 城市添加
        if (!"0".equals(dataBean.getJobLocation1()) && dataBean.getJobLocation1() != "" && dataBean.getJobLocation1() != null && !Util.StringisNull(dataBean.getJobLocation1())) {
            // Each saved location becomes a City with its parent id and a name looked up by
            // DbUtil, so the city selector data matches what is shown.
            City city = new City();
            city.setCityId(dataBean.getJobLocation1());
            city.setSupId(dataBean.getJobLocationParent1());
            city.setCityName(DbUtil.getsearchcityName(dataBean.getJobLocation1()));
            mSelectedCities.add(city);
        }
        if (!"0".equals(dataBean.getJobLocation2()) && dataBean.getJobLocation2() != "" && dataBean.getJobLocation1() != null && !Util.StringisNull(dataBean.getJobLocation2())) {
            City city = new City();
            city.setCityId(dataBean.getJobLocation2());
            city.setSupId(dataBean.getJobLocationParent2());
            city.setCityName(DbUtil.getsearchcityName(dataBean.getJobLocation2()));
            mSelectedCities.add(city);
        }

        if (!"0".equals(dataBean.getJobLocation3()) && dataBean.getJobLocation3() != "" && dataBean.getJobLocation1() != null && !Util.StringisNull(dataBean.getJobLocation3())) {
            City city = new City();
            city.setCityId(dataBean.getJobLocation3());
            city.setSupId(dataBean.getJobLocationParent3());
            city.setCityName(DbUtil.getsearchcityName(dataBean.getJobLocation3()));
            mSelectedCities.add(city);
        }

        String status = dataBean.getJobStatus();
        // An empty status shows "随时到岗", which is then sent on save like a chosen value.
        if (!Util.StringisNull(status)) {
            mWorkStatus.setText(status);
        } else {
            mWorkStatus.setText("随时到岗");
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // KEYCODE_BACK is a static KeyEvent constant, here reached through the event instance.
        if (keyCode == event.KEYCODE_BACK) { // BACK键
            if (mADPickre != null) {
                // The picker is closed on back whether or not the confirmation dialog follows.
                mADPickre.dismiss();// 隐藏
            }
            // Back asks for confirmation and consumes the key, so the screen stays open until
            // the user chooses.
            if (isChange) {
                showToastDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the subscribers from touching views of a destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Sticky, so a BasicEvent4 posted before this screen opened is delivered when initView
     * registers; this can fill the views in addition to the server load when type is 1.
     */
    @Subscribe(sticky = true)
    public void onEduGet(BasicInfoEvent4.BasicEvent4 response) {
        initInfo(response.mbasicBean);
    }

}
