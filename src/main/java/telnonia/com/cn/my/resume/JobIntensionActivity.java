/*
 * Edits the job-intention section of a resume: desired locations, desired positions, current
 * salary, expected salary and work status. initView binds the views and registers on EventBus, and
 * the sticky BasicEvent4 then fills the form through initInfo. Location and position clicks open
 * selection screens whose results come back as EventBus events; salary and status clicks use an
 * in-place picker. The jobFunction and jobLocation fields hold ids that run parallel to the
 * displayed text, and isChange records edits so leaving asks for confirmation. Saving validates
 * the form, turns display text back into ids and POSTs it, then posts BasicEvent3 and finishes.
 */
package telnonia.com.cn.my.resume;

import android.content.Intent;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

public class JobIntensionActivity extends BaseActivity {

    @BindView(R.id.tv_job_intention_place)
    TextView tvJobIntentionPlace;
    @BindView(R.id.tv_job_intention_position)
    TextView tvJobIntentionPosition;
    @BindView(R.id.tv_job_intention_now_salary)
    TextView tvJobIntentionNowSalary;
    /**
     * Although the name suggests an edit field, this is bound as a TextView whose text is set only
     * by initInfo and the picker; it always has the form "NK" or "面议", which updataInfo parses
     * back to a number.
     */
    @BindView(R.id.et_job_intention_ex_salary)
    TextView etJobIntentionExSalary;

    @BindView(R.id.tv_resume_work_status)
    TextView mWorkStatus;

    /**
     * One shared picker instance serves the three picker rows; onKeyDown dismisses it when the
     * user presses back.
     */
    private ADPicker mADPickre = ADPicker.getInstance();

    /**
     * Holds the display names offered by the current-salary picker; updataInfo maps the chosen
     * name back to an id through DicManager.getSalaryId.
     */
    private ArrayList<String> wishSalary=new ArrayList<>();//目前月薪
    /**
     * This list and salaryDatas run in parallel by index: index 0 is "面议" with id "0", and index i
     * is "iK" with id 1000*i. For example, index 5 gives "5K" and "5000".
     */
    private ArrayList<String> salaryIdDatas =new ArrayList<>();
    private ArrayList<String> salaryDatas =new ArrayList<>();

    /**
     * An empty string marks an unset slot and is sent to the server as is. resId and
     * jobSeeking1..3 are filled only during updataInfo, while the jobFunction and jobLocation ids
     * come from initInfo or the selection events.
     */
    private String resId = "",jobSeeking1="",jobSeeking2="",jobSeeking3="",jobFunction1="",jobFunction2="",jobFunction3="",jobLocation1="",jobLocation2="",jobLocation3="",salary="",currentSalary="";

    /**
     * Set by every picker result, by opening either selection screen and by any text change on the
     * expected-salary view; it decides whether leaving shows the confirmation dialog.
     */
    private boolean isChange=false;
    /**
     * Each entry carries a position id in sortId and its name in sortName; the list is handed to
     * SelectPositionActivity as the current selection.
     */
    private List<PostLevelBean> mPostLevelBeanList = new ArrayList<>();
    /**
     * Filled in initInfo from the resume's location ids and replaced in place when a city
     * selection event arrives.
     */
    private ArrayList<City> mSelectedCities = new ArrayList<>();//期望地点

    private ArrayList<String> workStatusList = new ArrayList<>();

    @Override
    protected void initData() {

        // Takes column 1 of each row of the salary table as the picker's display name.
        for (int i = 0; i < CommonArr.getSalary().length; i++) {
            wishSalary.add(CommonArr.getSalary()[i][1]);
        }

        for (int i = 0; i < CommonArr.statue.length; i++) {
            workStatusList.add(CommonArr.statue[i]);
        }

        // Entry 0 is the negotiable marker, followed by 1K through 100K, so both lists end up with
        // 101 entries.
        salaryDatas.add("面议");
        salaryIdDatas.add("0");
        for (int i = 1; i < 101; i++) {
            salaryDatas.add(i+"K");
            salaryIdDatas.add((1000 * i )+"");
        }

    }

    @Override
    protected void initListener() {

        // Each watcher below renders its view in fake bold while it holds text and in plain weight
        // when empty, so filled fields stand out.
        etJobIntentionExSalary.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (etJobIntentionExSalary.getText().toString().length()>0){
                    etJobIntentionExSalary.getPaint().setFakeBoldText(true);
                }else {
                    etJobIntentionExSalary.getPaint().setFakeBoldText(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged also runs for programmatic setText calls, so any change to the
                // expected-salary text counts as an edit.
                isChange=true;
            }
        });

        // Same bold toggle for the current-salary view; it does not touch isChange.
        tvJobIntentionNowSalary.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (tvJobIntentionNowSalary.getText().toString().length()>0){
                    tvJobIntentionNowSalary.getPaint().setFakeBoldText(true);
                }else {
                    tvJobIntentionNowSalary.getPaint().setFakeBoldText(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        tvJobIntentionPosition.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (tvJobIntentionPosition.getText().toString().length()>0){
                    tvJobIntentionPosition.getPaint().setFakeBoldText(true);
                }else {
                    tvJobIntentionPosition.getPaint().setFakeBoldText(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvJobIntentionPlace.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (tvJobIntentionPlace.getText().toString().length()>0){
                    tvJobIntentionPlace.getPaint().setFakeBoldText(true);
                }else {
                    tvJobIntentionPlace.getPaint().setFakeBoldText(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



        mWorkStatus.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mWorkStatus.getText().toString().length()>0){
                    mWorkStatus.getPaint().setFakeBoldText(true);
                }else {
                    mWorkStatus.getPaint().setFakeBoldText(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void initView() {
        // The layout must be inflated before ButterKnife.bind can find the views. Registration
        // comes last because it can deliver the sticky BasicEvent4 at once, and initInfo writes
        // into the bound views.
        setContentView(R.layout.activity_job_intention);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }



    /**
     * Being sticky, an event posted before this activity registered is still delivered at
     * registration; this is how existing resume data reaches the form.
     */
    @Subscribe(sticky = true)
    public void onEduGet(BasicInfoEvent4.BasicEvent4 eventBean){
        initInfo(eventBean.mbasicBean);
    }

    /**
     * Builds the displayed text and the id fields from one resume record. Locations come from the
     * combined name string, for example "A+B+C" becomes "A、B、C", and the literal "null+null+null"
     * is treated as no locations.
     */
    private void initInfo(ResumeBean.DataBean datas){

        mPostLevelBeanList.clear();

        String JobLocationName = datas.getJobLocationName();
        if ( JobLocationName!= "" && JobLocationName!=null && !JobLocationName.equals("null+null+null")) {
            JobLocationName = JobLocationName.replaceAll("\\+", "、");
        }else {
            JobLocationName ="";
        }

        String jobSeeking1 = datas.getJobSeeking1();
        String jobSeeking2 = datas.getJobSeeking2();
        String jobSeeking3 = datas.getJobSeeking3();
        // Each non-empty seeking name is appended with a "、" separator and paired with its
        // matching jobFunction id in a PostLevelBean, so the list mirrors the displayed text.
        StringBuffer jobSeekings = new StringBuffer();
        if (jobSeeking1 != null && !Util.StringisNull(jobSeeking1) && jobSeeking1 != "") {
            jobSeekings.append(jobSeeking1);
            PostLevelBean mPostLevelBean=new PostLevelBean();
            mPostLevelBean.sortId = datas.getJobFunction1()+"";
            mPostLevelBean.sortName = datas.getJobSeeking1();
            mPostLevelBeanList.add(mPostLevelBean);

            // Concatenating with "" turns the getter's value into its text form before it is
            // stored as the id.
            jobFunction1 = datas.getJobFunction1()+"";
        }

        if (jobSeeking2 != null && !Util.StringisNull(jobSeeking2) && jobSeeking2 != "") {
            jobSeekings.append("、"+jobSeeking2);
            PostLevelBean mPostLevelBean=new PostLevelBean();
            mPostLevelBean.sortId = datas.getJobFunction2()+"";
            mPostLevelBean.sortName = datas.getJobSeeking2();
            mPostLevelBeanList.add(mPostLevelBean);

            jobFunction2 = datas.getJobFunction2()+"";
        }

        if (jobSeeking3 != null && !Util.StringisNull(jobSeeking3)  && jobSeeking3 != "") {
            jobSeekings.append("、"+jobSeeking3);
            PostLevelBean mPostLevelBean=new PostLevelBean();
            mPostLevelBean.sortId = datas.getJobFunction3()+"";
            mPostLevelBean.sortName = datas.getJobSeeking3();
            mPostLevelBeanList.add(mPostLevelBean);

            jobFunction3 = datas.getJobFunction3()+"";
        }

        // A location id is copied only when it is neither null nor the literal "null"; otherwise
        // the field keeps its current value, which starts as "".
        if (datas.getJobLocation1()!=null && !datas.getJobLocation1().equals("null"))
        jobLocation1 = datas.getJobLocation1();
        if (datas.getJobLocation2()!=null && !datas.getJobLocation2().equals("null"))
        jobLocation2 = datas.getJobLocation2();
        if (datas.getJobLocation3()!=null && !datas.getJobLocation3().equals("null"))
        jobLocation3 = datas.getJobLocation3();

        tvJobIntentionPlace.setText(JobLocationName);
        tvJobIntentionPlace.getPaint().setFakeBoldText(true);

        if (jobSeekings.length()>0) {
            tvJobIntentionPosition.setText(jobSeekings.toString());
            tvJobIntentionPosition.getPaint().setFakeBoldText(true);
        }else {
            tvJobIntentionPosition.setText("");
        }

        // getSalaryName maps the stored id to its display name; updataInfo reverses this with
        // getSalaryId.
        tvJobIntentionNowSalary.setText(DicManager.getSalaryName(datas.getCurrentSalary(),0));
        tvJobIntentionNowSalary.getPaint().setFakeBoldText(true);

        // "0" shows as negotiable. Any other non-empty value is divided by 1000 with integer
        // division, so "8500" becomes 8 and shows "8K". A non-numeric value makes parseInt throw,
        // and a null or empty value leaves the view unchanged.
        if ("0".equals(datas.getSalary())){
            etJobIntentionExSalary.setText("面议");
        }else if (datas.getSalary() != null && !datas.getSalary().equals("")){
            int salary = Integer.parseInt(datas.getSalary())/1000;
            etJobIntentionExSalary.setText(salary+"K");
        }

        etJobIntentionExSalary.getPaint().setFakeBoldText(true);


        // Builds a City for each location id that is neither "0" nor empty, taking its parent id
        // from the record and its name from the local city lookup.
        if (!"0".equals(datas.getJobLocation1()) && datas.getJobLocation1() != "" && datas.getJobLocation1() != null && !Util.StringisNull(datas.getJobLocation1())) {
            City city=new City();
            city.setCityId(datas.getJobLocation1());
            city.setSupId(datas.getJobLocationParent1());
            city.setCityName(DbUtil.getsearchcityName(datas.getJobLocation1()));
            mSelectedCities.add(city);
        }

        if (!"0".equals(datas.getJobLocation2()) && datas.getJobLocation2() != "" && datas.getJobLocation1() != null && !Util.StringisNull(datas.getJobLocation2())) {
            City city=new City();
            city.setCityId(datas.getJobLocation2());
            city.setSupId(datas.getJobLocationParent2());
            city.setCityName(DbUtil.getsearchcityName(datas.getJobLocation2()));
            mSelectedCities.add(city);
        }
        if (!"0".equals(datas.getJobLocation3()) && datas.getJobLocation3() != "" && datas.getJobLocation1() != null && !Util.StringisNull(datas.getJobLocation3())) {
            City city=new City();
            city.setCityId(datas.getJobLocation3());
            city.setSupId(datas.getJobLocationParent3());
            city.setCityName(DbUtil.getsearchcityName(datas.getJobLocation3()));
            mSelectedCities.add(city);
        }

        // A missing job status defaults to "随时到岗".
        String bookStatus = datas.getJobStatus();
        if (!Util.StringisNull(bookStatus)) {
            mWorkStatus.setText(bookStatus);
        }else {
            mWorkStatus.setText("随时到岗");
        }

        mWorkStatus.getPaint().setFakeBoldText(true);
    }
    @OnClick({R.id.tv_back,R.id.ll_job_intention_place,R.id.ll_job_intention_position,R.id.ll_job_intention_ex_salary, R.id.ll_job_intention_now_salary, R.id.tv_save,R.id.ll_resume_work_status})
    public void onClick(View view) {
        // The keyboard is hidden before any click is handled, whichever row was tapped.
        KeyBoardTool.HideKeyboard(tvJobIntentionPosition);
        switch (view.getId()) {
            case R.id.tv_back:
                hideSoftKeyboard(this);
                if (isChange) {
                    showToastDialog();
                } else {
                    finish();
                }
                break;
            case R.id.ll_job_intention_place://期望地点

                // Opening a selection screen counts as an edit even if the user returns without
                // choosing anything.
                isChange=true;

                // The screen is opened with startActivity, so its result arrives through
                // onGetCityListResult as an EventBus event, not through onActivityResult. The
                // current location ids go along as extras.
                Intent p = new Intent(JobIntensionActivity.this, SelectCityActivity.class);
                p.putExtra("modle", "2");
                p.putExtra("jobLocation1", jobLocation1);
                p.putExtra("jobLocation2", jobLocation2);
                p.putExtra("jobLocation3", jobLocation3);
                startActivity(p);

                break;
            case R.id.ll_job_intention_position://期望职位

                isChange=true;

                Intent p1= new Intent(JobIntensionActivity.this, SelectPositionActivity.class);
                // The cast holds because the field starts as an ArrayList and setSelectPostInView
                // refills it in place. The result comes back as a SelectPostLevelResultEvent.
                p1.putParcelableArrayListExtra("selected_post_level_datas", (ArrayList<? extends Parcelable>) mPostLevelBeanList);
                p1.putExtra("post_select_activity_name",UIUtils.getString(R.string.activity_title_select_position_exep));
                p1.putExtra("can_select_child_post",false);
                startActivity(p1);
                break;
            case R.id.ll_job_intention_ex_salary:

                // The picker writes only the display text; the numeric value is worked out from
                // that text at save time.
                mADPickre.showPicker(etJobIntentionExSalary, mContext, salaryDatas, null, new ADPicker.OnResultListener() {
                    @Override
                    public void getResult(String oneResult) {
                        isChange=true;
                        etJobIntentionExSalary.setText(oneResult);
                    }
                });

                break;
            case R.id.ll_job_intention_now_salary:

                mADPickre.showPicker(tvJobIntentionNowSalary, mContext, wishSalary, null, new ADPicker.OnResultListener() {
                    @Override
                    public void getResult(String oneResult) {
                        isChange=true;
                        tvJobIntentionNowSalary.setText(oneResult);
                    }
                });

                break;
            case R.id.tv_save:
                updataInfo();
                break;
            case R.id.ll_resume_work_status:

                mADPickre.showPicker(mWorkStatus, mContext, workStatusList, null, new ADPicker.OnResultListener() {
                    @Override
                    public void getResult(String oneResult) {
                        isChange=true;
                        mWorkStatus.setText(oneResult);
                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * Returns true only when all four fields are non-blank after trimming. The fields are checked
     * in order and only the first empty one is reported. Work status is not checked, since
     * initInfo always fills it.
     */
    private boolean isInviled() {
        if (TextUtils.isEmpty(tvJobIntentionPlace.getText().toString().trim())) {
            ToastDialog.showToast(mContext, "期望地点不能为空！");
            return false;
        } else if (TextUtils.isEmpty(tvJobIntentionPosition.getText().toString().trim())) {
            ToastDialog.showToast(mContext, "期望职位不能为空！");
            return false;
        } else if (TextUtils.isEmpty(tvJobIntentionNowSalary.getText().toString().trim())) {
            ToastDialog.showToast(mContext, "目前月薪不能为空！");
            return false;
        } else if (TextUtils.isEmpty(etJobIntentionExSalary.getText().toString().trim())) {
            ToastDialog.showToast(mContext, "期望月薪不能为空！");
            return false;
        }
        return true;
    }

    /**
     * 修改
     */
    private void updataInfo() {

        // Validation runs before the progress dialog is shown, so invalid input never leaves a
        // dialog open.
        if (!isInviled()) return;

        showAlertDialog();

        // Reads the resume id from preferences under "resid", with "" as the default.
        resId = (String) SpUtil.getInstance().get("resid", "");

        String position = tvJobIntentionPosition.getText().toString().trim();
        String place = tvJobIntentionPlace.getText().toString().trim();

        // Splits the displayed names back apart on "、". With one to three parts the matching
        // jobSeeking fields are set; for any other count they keep their previous values.
        String[] positions = position.split("、");
        String[] places = place.split("、");

        if (positions.length == 3) {
            jobSeeking1 = positions[0];
            jobSeeking2 = positions[1];
            jobSeeking3 = positions[2];
        } else if (positions.length == 2) {
            jobSeeking1 = positions[0];
            jobSeeking2 = positions[1];
        } else if (positions.length == 1) {
            jobSeeking1 = positions[0];
        }

        // Reverses the picker format: "8K" becomes "8" and then "8000", and "面议" becomes "0",
        // matching the ids built in initData.
        salary = etJobIntentionExSalary.getText().toString().trim();
        if (salary.contains("K")) {
            salary=salary.replace("K","");
            salary= (1000*Integer.parseInt(salary))+"";
        } else if (salary.equals("面议")) {
            salary = "0";
        }
        currentSalary=DicManager.getSalaryId(tvJobIntentionNowSalary.getText().toString().trim(),0);

        // This record is created empty and is only carried in the BasicEvent3 posted after a
        // successful save.
        final ResumeBean.DataBean basicDataBean = new ResumeBean.DataBean();


        HashMap<String, String> params = new HashMap<>();

        // Every key is always sent; unset slots go out as empty strings.
        params.put("resId", resId);
        params.put("jobSeeking1", jobSeeking1);
        params.put("jobSeeking2", jobSeeking2);
        params.put("jobSeeking3", jobSeeking3);
        params.put("jobFunction1", jobFunction1);
        params.put("jobFunction2", jobFunction2);
        params.put("jobFunction3", jobFunction3);

        params.put("jobLocation1", jobLocation1);
        params.put("jobLocation2", jobLocation2);
        params.put("jobLocation3", jobLocation3);

        params.put("salary", salary);
        params.put("currentSalary", currentSalary);
        params.put("jobStatus", mWorkStatus.getText().toString().trim());

        // On success, a null body is reported as a connection failure. A "code" equal to the
        // string "500" shows the server's msg and keeps the screen open. A body that fails to
        // parse as JSON is logged and then treated as a success.
        MyResumeDao.saveJobIntent(HttpNet.POST, "http://app.recruit.example/new/user/resume/career/save", params,new BaseCallBack() {
            @Override
            public void success(Object object) {
                dismissDialog();
                if (object!=null){
                    try {
                        JSONObject obj=new JSONObject(object.toString());
                        Object code = obj.get("code");
                        if ("500".equals(code)){
                            String msg = (String) obj.get("msg");
                            ToastDialog.showToast(mContext,msg);
                            return;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // After a save is accepted, a preference entry is written, listeners are told
                    // through BasicEvent3 and the screen closes.
                    SpUtil.getInstance().put("001","001");
                    EventBus.getDefault().post(new BasicInfoEvent3.BasicEvent3(basicDataBean));
                    finish();
                }else {
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                }
            }

            @Override
            public void failed(Object object) {
                // The progress dialog is dismissed before the toast in both callbacks, so it never
                // stays open after a reply.
                dismissDialog();
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
            }
        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
       // Pairs with the registration in initView, so this activity gets no events once it is
       // destroyed.
       EventBus.getDefault().unregister(this);
    }


    @Subscribe
    public void onGetSelectPostLevelResult(SelectPostLevelResultEvent event) {
        // Any exception while applying the selection is only logged, which can leave the view
        // partly updated.
        try {
            setSelectPostInView(event.PostLevelBeendDatas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the selection in place and copies the first up to three sortIds into
     * jobFunction1..3, clearing the unused slots; two entries, for example, leave jobFunction3 as
     * "". With more than three entries the ids are left unchanged but every name is still shown.
     * An empty list clears the text but keeps the previous ids.
     */
    public void setSelectPostInView(List<PostLevelBean> datas) {

        if (mPostLevelBeanList != null) {
            mPostLevelBeanList.clear();
            mPostLevelBeanList.addAll(datas);
        }else {
            mPostLevelBeanList=datas;
        }

        if (mPostLevelBeanList != null && mPostLevelBeanList.size() > 0) {

            if (mPostLevelBeanList.size()==3){
                jobFunction1 = mPostLevelBeanList.get(0).sortId;
                jobFunction2 = mPostLevelBeanList.get(1).sortId;
                jobFunction3 = mPostLevelBeanList.get(2).sortId;
            }else if(mPostLevelBeanList.size()==2){
                jobFunction1 = mPostLevelBeanList.get(0).sortId;
                jobFunction2 = mPostLevelBeanList.get(1).sortId;
                jobFunction3 = "";
            } else if(mPostLevelBeanList.size()==1){
                jobFunction1 = mPostLevelBeanList.get(0).sortId;
                jobFunction2 = "";
                jobFunction3 = "";
            }

            // Joins names with "、" and no trailing separator, so [A, B] shows "A、B", the same
            // format updataInfo splits apart.
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < mPostLevelBeanList.size(); i++) {
                if (i == mPostLevelBeanList.size() - 1) {
                    stringBuilder.append(mPostLevelBeanList.get(i).sortName);
                } else {
                    stringBuilder.append(mPostLevelBeanList.get(i).sortName + "、");
                }
            }

            tvJobIntentionPosition.setText(stringBuilder.toString());

        } else {
            tvJobIntentionPosition.setText("");
        }
    }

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

                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < mSelectedCities.size(); i++) {
                    if (i == mSelectedCities.size() - 1) {
                        stringBuilder.append(mSelectedCities.get(i).getCityName());
                    } else {
                        stringBuilder.append(mSelectedCities.get(i).getCityName() + "、");
                    }
                }

                tvJobIntentionPlace.setText(stringBuilder.toString());

                // More than three cities leave the jobLocation fields unchanged even though every
                // name is displayed.
                if (mSelectedCities.size() == 1) {
                    jobLocation1 = mSelectedCities.get(0).getCityId();
                    jobLocation2 = "";
                    jobLocation3 ="";
                }else if (mSelectedCities.size() == 2) {
                    jobLocation1 = mSelectedCities.get(0).getCityId();
                    jobLocation2 = mSelectedCities.get(1).getCityId();
                    jobLocation3 ="";
                }else if (mSelectedCities.size() == 3) {
                    jobLocation1 = mSelectedCities.get(0).getCityId();
                    jobLocation2 = mSelectedCities.get(1).getCityId();
                    jobLocation3 = mSelectedCities.get(2).getCityId();
                }

            } else {
                tvJobIntentionPlace.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 系统返回键的处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The picker is dismissed and a changed form shows the confirmation dialog. For a changed
        // form the key is consumed; otherwise it is passed to super for the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mADPickre != null) {
                mADPickre.dismiss();
            }

            if (isChange) {
                showToastDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
