/*
 * Collects a job seeker's career intentions (desired cities, positions, current and expected
 * monthly salary, work status) and posts them to the server as one form of fields, then opens
 * HomeActivity. Cities and positions are picked in SelectCityActivity and SelectPositionActivity,
 * and the results come back as EventBus events, which is why the activity registers in initView
 * and unregisters in onDestroy. Each event handler joins the chosen names with "、" into a
 * TextView. updataInfo later splits that text back into up to three slots. Salary and status
 * values come from ADPicker lists built in initData, and their labels are converted back into
 * request values when saving.
 */
package telnonia.com.cn.my.user;

import android.content.Intent;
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
import telnonia.com.cn.common.view.HomeActivity;
import telnonia.com.cn.common.view.SelectCityActivity;
import telnonia.com.cn.common.view.SelectPositionActivity;
import telnonia.com.cn.db.greendao.City;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.my.resume.dao.MyResumeDao;
import telnonia.com.cn.my.resume.event.BasicInfoEvent3;
import telnonia.com.cn.my.resume.model.ResumeBean;
import telnonia.com.cn.search.event.CityListSelectedResultEvent;
import telnonia.com.cn.search.event.SelectPostLevelResultEvent;
import telnonia.com.cn.search.model.PostLevelBean;
import telnonia.com.cn.utils.BottomView;
import telnonia.com.cn.utils.CommonArr;
import telnonia.com.cn.utils.DbUtil;
import telnonia.com.cn.utils.DicManager;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterThreeActivity extends BaseActivity {
    private BottomView bottomView;

    @BindView(R.id.tv_job_intention_place)
    TextView tvJobIntentionPlace;
    @BindView(R.id.tv_job_intention_position)
    TextView tvJobIntentionPosition;
    @BindView(R.id.tv_job_intention_now_salary)
    TextView tvJobIntentionNowSalary;
    @BindView(R.id.tv_resume_work_status)
    TextView mWorkStatus;
    @BindView(R.id.et_job_intention_ex_salary)
    TextView etJobIntentionExSalary;
    /**
     * Last position selection. setSelectPostInView replaces its contents, and it is passed back to
     * SelectPositionActivity as the preselected list.
     */
    private List<PostLevelBean> mPostLevelBeanList = new ArrayList<>();
    /**
     * Last city list received in onGetCityListResult. Only the joined city names reach the form,
     * through tvJobIntentionPlace.
     */
    private ArrayList<City> mSelectedCities = new ArrayList<>();

    /**
     * One picker instance is shared by the expected-salary, current-salary and work-status rows.
     */
    private ADPicker mADPickre = ADPicker.getInstance();

    /**
     * Labels for the current-salary picker, filled in initData from column 1 of each row of
     * CommonArr.getSalary().
     */
    private ArrayList<String> wishSalary = new ArrayList<>();
    /**
     * Position display names, taken in updataInfo by splitting the position view's text.
     */
    private String jobSeeking1 = "";
    private String jobSeeking2 = "";
    private String jobSeeking3 = "";
    /**
     * Position sortIds for up to three selections, set only by setSelectPostInView. A slot holds
     * "" when fewer positions were chosen.
     */
    private String jobFunction1 = "";
    private String jobFunction2 = "";
    private String jobFunction3 = "";
    /**
     * City ids looked up from the displayed city names in updataInfo. The click handler also sends
     * them to SelectCityActivity.
     */
    private String jobLocation1 = "";
    private String jobLocation2 = "";
    private String jobLocation3 = "";
    /**
     * Expected salary as sent: "面议" becomes "0", and "NK" becomes N*1000.
     */
    private String salary = "";
    private String currentSalary = "";
    private String resId;
    /**
     * Parallel to salaryDatas: index 0 is "面议"/"0", and index i is "iK"/"i*1000".
     */
    private ArrayList<String> salaryIdDatas = new ArrayList<>();
    private ArrayList<String> salaryDatas = new ArrayList<>();
    private ArrayList<String> workStatusList = new ArrayList<>();


    /**
     * Checks the four required views in a fixed order: place, position, current salary, expected
     * salary. The first empty one shows its toast and returns false. Work status is not checked
     * because initData prefills it.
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

    /**
     * Validates, converts the displayed text into request fields, and posts them. The loading
     * dialog opened here is dismissed in both the failed and success callbacks.
     */
    private void updataInfo() {
        if (!isInviled()) {
            return;
        } else {
            showAlertDialog();
            // The resume id comes from SpUtil under "resid" and defaults to "" when missing.
            resId = (String) SpUtil.getInstance().get("resid", "");
            String string = tvJobIntentionPosition.getText().toString().trim();
            String string1 = tvJobIntentionPlace.getText().toString().trim();

            // Splits on "、", the separator used when the city and position selections are written
            // into these views. At most three parts are used and any extra are ignored. Slots not
            // covered by the split are reset to "".
            String[] split = string.split("、");
            String[] split1 = string1.split("、");
            if (split.length == 3) {
                jobSeeking1 = split[0];
                jobSeeking2 = split[1];
                jobSeeking3 = split[2];
            } else if (split.length == 2) {
                jobSeeking1 = split[0];
                jobSeeking2 = split[1];
                jobSeeking3 = "";
            } else if (split.length == 1) {
                jobSeeking1 = split[0];
                jobSeeking2 = "";
                jobSeeking3 = "";
            }

            // Example: "北京、上海" splits into 2 parts, so jobLocation1 and jobLocation2 get ids from
            // DbUtil.getsearchcityId and jobLocation3 becomes "". A split of more than three parts
            // matches no branch, so all three fields keep their earlier values.
            if (split1.length == 3) {
                jobLocation1 = DbUtil.getsearchcityId(split1[0]);
                jobLocation2 = DbUtil.getsearchcityId(split1[1]);
                jobLocation3 = DbUtil.getsearchcityId(split1[2]);
            } else if (split1.length == 2) {
                jobLocation1 = DbUtil.getsearchcityId(split1[0]);
                jobLocation2 = DbUtil.getsearchcityId(split1[1]);
                jobLocation3 = "";
            } else if (split1.length == 1) {
                jobLocation1 = DbUtil.getsearchcityId(split1[0]);
                jobLocation2 = "";
                jobLocation3 = "";
            }

            // Example: picker value "12K" becomes "12", then 12000. "面议" becomes "0". Any other
            // text is sent unchanged. The picker only offers "面议" and 1K–100K, so parseInt
            // receives digits in normal use.
            salary = etJobIntentionExSalary.getText().toString().trim();
            if (salary.contains("K")) {
                salary = salary.replace("K", "");
                salary = Integer.parseInt(salary) * 1000 + "";
            } else {
                if (salary.equals("面议"))
                    salary = "0";
            }
            // The current salary label is converted by DicManager.getSalaryId, with 0 as its
            // second argument. Unlike the expected salary, it is not parsed here.
            currentSalary = DicManager.getSalaryId(tvJobIntentionNowSalary.getText().toString().trim(), 0);
            // A freshly constructed bean. Nothing in this method fills it before it is posted in
            // the success event.
            final ResumeBean.DataBean basicDataBean = new ResumeBean.DataBean();
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("resId", resId);
            hashMap.put("jobSeeking1", jobSeeking1);
            hashMap.put("jobSeeking2", jobSeeking2);
            hashMap.put("jobSeeking3", jobSeeking3);

            hashMap.put("jobFunction1", jobFunction1);
            hashMap.put("jobFunction2", jobFunction2);
            hashMap.put("jobFunction3", jobFunction3);

            hashMap.put("jobLocation1", jobLocation1);
            hashMap.put("jobLocation2", jobLocation2);
            hashMap.put("jobLocation3", jobLocation3);

            hashMap.put("salary", salary);
            hashMap.put("currentSalary", currentSalary);
            // Work status is sent as the displayed label, not as an id.
            hashMap.put("jobStatus", mWorkStatus.getText().toString().trim());
            MyResumeDao.saveJobIntent(HttpNet.POST, "https://app.recruit-portal.example/new/user/resume/career/save", hashMap, new BaseCallBack() {
                @Override
                public void failed(Object e) {
                    dismissDialog();
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                }

                @Override
                public void success(Object response) {
                    dismissDialog();
                    // A null response is treated like a connection failure. Only a "code" equal to
                    // the string "500" stops the flow, with the server's "msg" shown. A
                    // JSONException is printed and the code falls through to the success steps.
                    if (response != null) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.toString());
                            if ("500".equals(jsonObject.get("code"))) {
                                ToastDialog.showToast(mContext, (String) jsonObject.get("msg"));
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // On success it stores the "001" flag, announces the change with
                        // BasicInfoEvent3, opens HomeActivity and finishes, so this screen leaves
                        // the back stack.
                        SpUtil.getInstance().put("001", "001");
                        EventBus.getDefault().post(new BasicInfoEvent3.BasicEvent3(basicDataBean));
                        startActivity(new Intent(mContext, HomeActivity.class));
                        finish();
                    } else
                        ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                }
            });
        }
    }

    @Override
    protected void initData() {
        // getSalary() is called on each pass and for the bound, and only the second column of each
        // row is kept as a label.
        for (int i = 0; i < CommonArr.getSalary().length; i++) {
            wishSalary.add(CommonArr.getSalary()[i][1]);
        }
        for (int i = 0; i < CommonArr.statue.length; i++) {
            workStatusList.add(CommonArr.statue[i]);
        }

        // Work status defaults to "随时到岗", so it always has a value for validation and saving.
        mWorkStatus.setText("随时到岗");

        // Builds 101 expected-salary entries: "面议" first, then "1K" through "100K", because the
        // loop runs i = 1..100.
        salaryDatas.add("面议");
        salaryIdDatas.add("0");
        for (int i = 1; i < 101; i++) {
            salaryDatas.add(i + "K");
            salaryIdDatas.add(i * 1000 + "");
        }

    }

    @Override
    protected void initListener() {
        // Each of the five watchers switches its view to fake bold while it has text and back to
        // normal when it is empty. All of the work happens in onTextChanged.
        etJobIntentionExSalary.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etJobIntentionExSalary.getText().toString().length() > 0) {
                    // 加粗
                    etJobIntentionExSalary.getPaint().setFakeBoldText(true);
                } else {
                    // 不加粗
                    etJobIntentionExSalary.getPaint().setFakeBoldText(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvJobIntentionNowSalary.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (tvJobIntentionNowSalary.getText().toString().length() > 0) {
                    // 加粗
                    tvJobIntentionNowSalary.getPaint().setFakeBoldText(true);
                } else {
                    // 不加粗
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
                if (tvJobIntentionPosition.getText().toString().length() > 0) {
                    // 加粗
                    tvJobIntentionPosition.getPaint().setFakeBoldText(true);
                } else {
                    // 不加粗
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
                if (tvJobIntentionPlace.getText().toString().length() > 0) {
                    // 加粗
                    tvJobIntentionPlace.getPaint().setFakeBoldText(true);
                } else {
                    // 不加粗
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
                if (mWorkStatus.getText().toString().length() > 0) {
                    // 加粗
                    mWorkStatus.getPaint().setFakeBoldText(true);
                } else {
                    // 不加粗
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
        // The layout must be set before ButterKnife.bind so the @BindView fields resolve.
        // Registration makes the @Subscribe handlers below receive selection results.
        setContentView(R.layout.activity_register_three);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Place and position open selection screens whose results arrive later as events. The salary
     * and status rows open ADPicker in place. The save button runs updataInfo.
     */
    @OnClick({R.id.ll_job_intention_place, R.id.ll_job_intention_position, R.id.tv_save_btn, R.id.ll_job_intention_now_salary, R.id.ll_job_intention_salary, R.id.ll_resume_work_status})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_job_intention_place:
                // The current location ids are passed so the city screen can show them; "modle" is
                // set to "2".
                Intent intent = new Intent(this, SelectCityActivity.class);
                intent.putExtra("modle", "2");
                intent.putExtra("jobLocation1", jobLocation1);
                intent.putExtra("jobLocation2", jobLocation2);
                intent.putExtra("jobLocation3", jobLocation3);
                startActivity(intent);
                break;
            case R.id.ll_job_intention_position:
                Intent selectPostIntent = new Intent(this, SelectPositionActivity.class);
                // The raw cast lets the PostLevelBean list be sent as a parcelable extra, so
                // earlier choices appear preselected.
                selectPostIntent.putParcelableArrayListExtra("selected_post_level_datas", (ArrayList) mPostLevelBeanList);
                selectPostIntent.putExtra("post_select_activity_name", UIUtils.getString(R.string.activity_title_select_position_exep));
                selectPostIntent.putExtra("can_select_child_post", false);
                startActivity(selectPostIntent);
                break;
            case R.id.tv_save_btn:

                updataInfo();
                break;

            case R.id.ll_job_intention_salary:
                // The chosen label such as "5K" is written straight into the view, and updataInfo
                // converts it to a number when saving.
                mADPickre.showPicker(etJobIntentionExSalary, mContext, salaryDatas, null, new ADPicker.OnResultListener() {
                    @Override
                    public void getResult(String result) {

                        etJobIntentionExSalary.setText(result);
                    }
                });
                break;
            case R.id.ll_job_intention_now_salary:
                // The current-salary label is stored as shown, and DicManager.getSalaryId converts
                // it when saving.
                mADPickre.showPicker(tvJobIntentionNowSalary, mContext, wishSalary, null, new ADPicker.OnResultListener() {
                    @Override
                    public void getResult(String result) {

                        tvJobIntentionNowSalary.setText(result);
                    }
                });

                break;
            case R.id.ll_resume_work_status:
                mADPickre.showPicker(mWorkStatus, mContext, workStatusList, null, new ADPicker.OnResultListener() {
                    @Override
                    public void getResult(String result) {

                        mWorkStatus.setText(result);
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in initView, so events stop reaching this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onGetCityListResult(CityListSelectedResultEvent cityResult) {
        try {
            if (mSelectedCities != null) {
                mSelectedCities.clear();
                mSelectedCities.addAll(cityResult.cityList);
            } else {
                mSelectedCities = cityResult.cityList;
            }
            if (mSelectedCities != null && mSelectedCities.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < mSelectedCities.size(); i++) {
                    if (i == mSelectedCities.size() - 1) {
                        sb.append(mSelectedCities.get(i).getCityName());
                    } else {
                        sb.append(mSelectedCities.get(i).getCityName() + "、");
                    }
                }
                tvJobIntentionPlace.setText(sb.toString());
            } else {
                tvJobIntentionPlace.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onGetSelectPostLevelResult(SelectPostLevelResultEvent mSelectPostLevelResultEvent) {
        try {
            setSelectPostInView(mSelectPostLevelResultEvent.PostLevelBeendDatas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the stored selection, fills jobFunction1–3 from the sortIds, and shows the
     * sortNames joined by "、". With one position, jobFunction2 and jobFunction3 become "". With
     * more than three, the jobFunction fields keep their earlier values, but every name is still
     * displayed.
     */
    public void setSelectPostInView(List<PostLevelBean> entityDatas) {
        if (mPostLevelBeanList != null) {
            mPostLevelBeanList.clear();
            mPostLevelBeanList.addAll(entityDatas);
        } else {
            mPostLevelBeanList = entityDatas;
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
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mPostLevelBeanList.size(); i++) {
                if (i == mPostLevelBeanList.size() - 1) {
                    sb.append(mPostLevelBeanList.get(i).sortName);
                } else {
                    sb.append(mPostLevelBeanList.get(i).sortName + "、");
                }
            }
            tvJobIntentionPosition.setText(sb.toString());
        } else {
            tvJobIntentionPosition.setText("");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reports as handled, so it neither closes this step nor reaches the default
        // handling. Every other key returns false.
        return (keyCode == KeyEvent.KEYCODE_BACK);
    }
}
