/*
 * Runs an employer's resume-search form: a keyword box, a position picker, a city picker, and
 * degree and work-experience pickers all write their choices into one shared FilterModel. Position
 * and city choices are made in separate screens, and their results come back through EventBus
 * events handled by setSelectPostInView and setSelectCityMsgInView. The degree and experience
 * pickers use the ADPicker singleton and convert the chosen label back to an id through
 * DicManager. On search, the form checks its input and the stored company type, then passes the
 * filter and a comma-joined category string to the results screen.
 */
package telnonia.com.cn.company.my.view;

import adrian.util.pickerview.test.ADPicker;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.common.view.SelectCityActivity;
import telnonia.com.cn.common.view.SelectPositionActivity;
import telnonia.com.cn.company.BuyCompanyVipActivity;
import telnonia.com.cn.company.my.model.FilterModel;
import telnonia.com.cn.company.resume.view.CompanySearchResultActivity;
import telnonia.com.cn.db.greendao.City;
import telnonia.com.cn.search.event.CityListSelectedResultEvent;
import telnonia.com.cn.search.event.SelectPostLevelResultEvent;
import telnonia.com.cn.search.model.PostLevelBean;
import telnonia.com.cn.utils.CommonArr;
import telnonia.com.cn.utils.DicManager;
import telnonia.com.cn.utils.KeyBoardTool;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The event subscriptions only deliver while the activity is registered, which happens in
 * initListener and ends in onDestroy.
 */
public class CompanySearchResumeActivity extends BaseActivity {
    @BindView(R.id.company_position_degree_result)
    TextView mDegreeResult;
    @BindView(R.id.company_position_work_exp_result)
    TextView mWorkExpResult;
    @BindView(R.id.city_list_result)
    TextView mCityListSelectResultView;
    @BindView(R.id.search_select_et_keyword)
    EditText mEtKeyword;
    @BindView(R.id.search_select_position_result)
    TextView mPostSelectResultView;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;
    @BindView(R.id.line3)
    View line3;
    @BindView(R.id.line4)
    View line4;
    @BindView(R.id.line5)
    View line5;
    @BindView(R.id.img_pos_rt)
    ImageView img_pos_rt;
    @BindView(R.id.iv_city_rt)
    ImageView iv_city_rt;
    @BindView(R.id.iv_degree_rt)
    ImageView iv_degree_rt;
    @BindView(R.id.iv_work_exp_rt)
    ImageView iv_work_exp_rt;
    /**
     * One shared picker instance serves both the degree and work-experience pickers, and onKeyDown
     * dismisses whichever is showing.
     */
    private ADPicker mADPickre = ADPicker.getInstance();
    private String mDegreeId, mWorkExpId;//学历要求id, 工作经验id
    /**
     * Filled by city-selection events: the first event keeps the delivered list itself, and later
     * events copy into it.
     */
    private ArrayList<City> mSelectedCities; // 已选区域
    private List<PostLevelBean> mPostLevelBeanList; // 已选职位
    /**
     * Picker labels built in initData from column 1 of each CommonArr row; the chosen label is
     * mapped back to an id through DicManager.
     */
    private ArrayList<String> workStatusList = new ArrayList<>();
    private ArrayList<String> degreeList = new ArrayList<>();
    /**
     * Accumulates every criterion chosen on this screen and is sent whole as the "filterModel"
     * extra when searching.
     */
    private FilterModel mFilterModel = new FilterModel();
    private boolean isSearching;

    @Override
    protected void initView() {
        // The layout must be set before ButterKnife.bind, or every @BindView field would be bound
        // against an empty view tree.
        setContentView(R.layout.activity_company_search);
        setStatus();
        ButterKnife.bind(this);
    }

    /**
     * Resets all five underlines and all four arrows to the idle look, so only one row appears
     * active at a time.
     */
    private void clear() {
        line1.setBackgroundColor(getResources().getColor(R.color.line_light));
        line2.setBackgroundColor(getResources().getColor(R.color.line_light));
        line3.setBackgroundColor(getResources().getColor(R.color.line_light));
        line4.setBackgroundColor(getResources().getColor(R.color.line_light));
        line5.setBackgroundColor(getResources().getColor(R.color.line_light));
        img_pos_rt.setImageResource(R.mipmap.item_right_img);
        iv_city_rt.setImageResource(R.mipmap.item_right_img);
        iv_degree_rt.setImageResource(R.mipmap.item_right_img);
        iv_work_exp_rt.setImageResource(R.mipmap.item_right_img);
    }
    /**
     * Row ids are 1 keyword, 2 position, 3 city, 4 work experience, 5 degree; row 1 has no arrow,
     * so only its underline changes. Any other id just leaves everything cleared.
     */
    private void setBackground(int id){
        clear();
        switch (id){
            case 5:
                iv_degree_rt.setImageResource(R.mipmap.img_rt_down_press);
                line5.setBackgroundColor(getResources().getColor(R.color.new_topic_color));
                break;
            case 4:
                iv_work_exp_rt.setImageResource(R.mipmap.img_rt_down_press);
                line4.setBackgroundColor(getResources().getColor(R.color.new_topic_color));
                break;
            case 3:
                iv_city_rt.setImageResource(R.mipmap.img_rt_down_press);
                line3.setBackgroundColor(getResources().getColor(R.color.new_topic_color));
                break;
            case 2:
                img_pos_rt.setImageResource(R.mipmap.img_rt_down_press);
                line2.setBackgroundColor(getResources().getColor(R.color.new_topic_color));
                break;
            case 1:
                line1.setBackgroundColor(getResources().getColor(R.color.new_topic_color));
                break;
        }
    }

    @Override
    protected void initData() {
        //从CommonArr获取工作年限和学历选项
        for (int i = 0; i < CommonArr.getWorkYear().length; i++) {
            // Each row's second element is the display label; for a table of three rows this adds
            // three labels in table order.
            workStatusList.add(CommonArr.getWorkYear()[i][1]);
        }
        for (int i = 0; i < CommonArr.getDegree().length; i++) {
            degreeList.add(CommonArr.getDegree()[i][1]);
        }
    }

    @Override
    protected void initListener() {
        // Registration here is paired with unregister in onDestroy so the city and position result
        // events reach this instance.
        EventBus.getDefault().register(this);
    }

    @OnClick({R.id.tv_back, R.id.search_job_mode_workplace, R.id.search_select_et_keyword,R.id.company_position_work_degree,
            R.id.search_job_mode_job_category, R.id.search_job, R.id.company_position_work_exp})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                // Hides the soft keyboard before closing so it does not linger over the previous
                // screen.
                KeyBoardTool.HideKeyboard(mEtKeyword);
                finish();
                break;
            case R.id.search_select_et_keyword:
                setBackground(1);
                break;
            case R.id.search_job_mode_job_category:
                // 选择职位
                setBackground(2);
                // The current selection is sent along, which is null before any position result
                // has arrived; the new choice returns as a SelectPostLevelResultEvent, not through
                // onActivityResult.
                Intent selectPostLevelIntent = new Intent(this, SelectPositionActivity.class);
                selectPostLevelIntent.putParcelableArrayListExtra("selected_post_level_datas", (ArrayList<? extends Parcelable>) mPostLevelBeanList);
                selectPostLevelIntent.putExtra("can_select_child_post", true);
                startActivity(selectPostLevelIntent);
                break;

            case R.id.company_position_work_degree:
                KeyBoardTool.HideKeyboard(mEtKeyword);
                //学历
                mADPickre.showPicker(mDegreeResult, mContext, degreeList, null, new ADPicker.OnResultListener() {
                    @Override
                    public void getResult(String result) {
                        try {
                            mDegreeResult.setText(result);
                            mFilterModel.degree = DicManager.getDegreeId(result,0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                setBackground(5);
                break;

            case R.id.search_job:
                // Searching drops any row highlight left from an earlier tap.
                clear();
                // 搜索
                if (TextUtils.isEmpty(mEtKeyword.getText().toString()) && TextUtils.isEmpty(mPostSelectResultView.getText().toString())) {
                    ToastDialog.showToast(CompanySearchResumeActivity.this, "关键字或者职位类别不能为空");
                    return;
                }
                // A missing "companytype" entry reads as the default "0", so it takes the same
                // path as a stored "0" and opens the purchase screen instead of searching.
                if ("0"  .equals((String)SpUtil.getInstance().get("companytype","0")) ) {
                    ToastDialog.showToast(mContext, "新注册用户不能搜索简历,请先购买服务");
                    startActivity(new Intent(mContext, BuyCompanyVipActivity.class));
                    return;
                }
                // The keyword is stored even when empty, as long as a position was chosen.
                mFilterModel.keyword = mEtKeyword.getText().toString();
                StringBuffer postLevelIds = new StringBuffer();
                if (mPostLevelBeanList != null) {
                    // Joins sortName values with commas and no trailing comma; for example,
                    // sortNames A, B and C give "A,B,C", while the on-screen text uses "、".
                    for (int i = 0; i < mPostLevelBeanList.size(); i++) {
                        PostLevelBean limitPostlevel = mPostLevelBeanList.get(i);
                        if (i == mPostLevelBeanList.size() - 1) {
                            postLevelIds.append(limitPostlevel.sortName);
                        } else {
                            postLevelIds.append(limitPostlevel.sortName + ",");
                        }
                    }
                }
                // With no positions chosen the buffer stays empty and "category" is sent as an
                // empty string.
                startActivity(new Intent(this, CompanySearchResultActivity.class).putExtra("category", TextUtils.isEmpty(postLevelIds) ? "" : postLevelIds.toString()).putExtra("filterModel", mFilterModel));
                break;
            case R.id.company_position_work_exp:
                KeyBoardTool.HideKeyboard(mEtKeyword);
                //工作经验
                mADPickre.showPicker(mWorkExpResult, mContext, workStatusList, null, new ADPicker.OnResultListener() {
                    @Override
                    public void getResult(String result) {
                        try {
                            mWorkExpResult.setText(result);
                            // Same pattern as degree: on a conversion failure the label updates
                            // while workAge keeps its previous id.
                            mFilterModel.workAge = DicManager.getWorkId(result, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                setBackground(4);
                break;
            case R.id.search_job_mode_workplace:
                // 选择城市
                setBackground(3);
                Intent selectResumeCity = new Intent(this, SelectCityActivity.class);
                // The three current location ids are passed along, and any of them may be null
                // when fewer cities were chosen.
                selectResumeCity.putExtra("modle","2");
                selectResumeCity.putExtra("jobLocation1", mFilterModel.jobLocation);
                selectResumeCity.putExtra("jobLocation2", mFilterModel.jobLocation2);
                selectResumeCity.putExtra("jobLocation3", mFilterModel.jobLocation3);
                startActivity(selectResumeCity);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after the base teardown; without it the bus would keep delivering events to
        // a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    //接收城市列表selected result
    @Subscribe
    public void onGetCityListResult(CityListSelectedResultEvent result) {
        try {
            // Any exception while updating the view or filter is only printed, so a bad event
            // leaves the earlier selection in place.
            setSelectCityMsgInView(result.cityList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //接收职位列表Selected result
    @Subscribe
    public void onGetSelectPostLevelResult(SelectPostLevelResultEvent result) {
        try {
            setSelectPostInView(result.PostLevelBeendDatas);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open picker; the call still falls through to super, so the usual
        // back handling also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mADPickre != null) {
                mADPickre.dismiss();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示城市选择结果
     */
    public void setSelectCityMsgInView(ArrayList<City> cityList) {
        // The caller's list is kept directly the first time; afterwards its items are copied into
        // the same list object.
        if (mSelectedCities != null) {
            mSelectedCities.clear();
            mSelectedCities.addAll(cityList);
        } else {
            mSelectedCities = cityList;
        }
        if (cityList != null && cityList.size() > 0) {
            // Names are joined with "、"; for example, three cities read "A、B、C".
            StringBuilder sBuilder = new StringBuilder();
            for (int i = 0; i < cityList.size(); i++) {
                if (i == cityList.size() - 1) {
                    sBuilder.append(cityList.get(i).getCityName());
                } else {
                    sBuilder.append(cityList.get(i).getCityName() + "、");
                }
            }
            mCityListSelectResultView.setText(sBuilder.toString());
            //获取城市
            if (cityList.size() == 3) {
                mFilterModel.jobLocation = cityList.get(0).getCityId();
                mFilterModel.jobLocation2 = cityList.get(1).getCityId();
                mFilterModel.jobLocation3 = cityList.get(2).getCityId();
            } else if (cityList.size() == 2) {
                mFilterModel.jobLocation = cityList.get(0).getCityId();
                mFilterModel.jobLocation2 = cityList.get(1).getCityId();
                mFilterModel.jobLocation3 = null;
            } else if (cityList.size() == 1) {
                mFilterModel.jobLocation = cityList.get(0).getCityId();
                mFilterModel.jobLocation2 = null;
                mFilterModel.jobLocation3 = null;
            }
        } else {
            // An empty or null selection clears both the text and all three location ids.
            mCityListSelectResultView.setText("");
            mFilterModel.jobLocation = null;
            mFilterModel.jobLocation2 = null;
            mFilterModel.jobLocation3 = null;
        }
    }

    /**
     * 显示选择职位结果
     */
    public void setSelectPostInView(List<PostLevelBean> populate) {
        // Same aliasing as the city list: the first delivered list is kept, and later ones are
        // copied into it.
        if (mPostLevelBeanList != null) {
            mPostLevelBeanList.clear();
            mPostLevelBeanList.addAll(populate);
        } else {
            mPostLevelBeanList = populate;
        }
        // Checked after the assignment, so a null first delivery falls to the else branch and
        // clears the position fields.
        if (mPostLevelBeanList != null && mPostLevelBeanList.size() > 0) {
            StringBuilder sbuilder = new StringBuilder();
            for (int i = 0; i < mPostLevelBeanList.size(); i++) {
                if (i == mPostLevelBeanList.size() - 1) {
                    sbuilder.append(mPostLevelBeanList.get(i).sortName);
                } else {
                    sbuilder.append(mPostLevelBeanList.get(i).sortName + "、");
                }
            }
            mPostSelectResultView.setText(sbuilder.toString());
            // One, two or three positions fill jobFunction, jobFunction1 and jobFunction2 with
            // their sortIds and null the unused slots; with more than three, none of these checks
            // match and the fields keep their earlier ids.
            if (mPostLevelBeanList.size() == 3) {
                mFilterModel.jobFunction = mPostLevelBeanList.get(0).sortId;
                mFilterModel.jobFunction1 = mPostLevelBeanList.get(1).sortId;
                mFilterModel.jobFunction2= mPostLevelBeanList.get(2).sortId;
            }
            if (mPostLevelBeanList.size() == 2) {
                mFilterModel.jobFunction = mPostLevelBeanList.get(0).sortId;
                mFilterModel.jobFunction1 = mPostLevelBeanList.get(1).sortId;
                mFilterModel.jobFunction2 = null;
            }
            if (mPostLevelBeanList.size() == 1) {
                mFilterModel.jobFunction = mPostLevelBeanList.get(0).sortId;
                mFilterModel.jobFunction1 = null;
                mFilterModel.jobFunction2 = null;
            }
        } else {
            // Clearing the text here also makes the position half of the search check in onClick
            // count as empty.
            mPostSelectResultView.setText("");
            mFilterModel.jobFunction = null;
            mFilterModel.jobFunction1 = null;
            mFilterModel.jobFunction2 = null;
        }
    }
}
