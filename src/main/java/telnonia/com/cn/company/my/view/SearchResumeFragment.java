/*
 * Drives a company-side resume search form: a keyword box, pickers for work experience and degree,
 * and separate screens for cities and job categories, all feeding one shared FilterModel. initView
 * inflates and binds the layout and registers with EventBus, and initData fills the picker labels.
 * The city and category screens report back only through the two @Subscribe handlers, which
 * rewrite both the summary text and the model ids. goToResult checks the form and a stored company
 * type before opening the result screen with the model, and onResume fetches recent searches and
 * draws up to four as rows that rerun a saved search.
 */
package telnonia.com.cn.company.my.view;

import adrian.util.pickerview.test.ADPicker;

import android.content.Intent;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseFragment;
import telnonia.com.cn.common.view.SelectPositionActivity;
import telnonia.com.cn.company.BuyCompanyVipActivity;
import telnonia.com.cn.company.SelectProvinceCityActivity;
import telnonia.com.cn.company.dao.CompanyInfoDao;
import telnonia.com.cn.company.my.model.ContractModel;
import telnonia.com.cn.company.my.model.FilterModel;
import telnonia.com.cn.company.my.model.SearchRecordModel;
import telnonia.com.cn.company.resume.view.CompanySearchResultActivity;
import telnonia.com.cn.db.greendao.City;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.search.event.CityListSelectedResultEvent;
import telnonia.com.cn.search.event.SelectPostLevelResultEvent;
import telnonia.com.cn.search.model.PostLevelBean;
import telnonia.com.cn.utils.CommonArr;
import telnonia.com.cn.utils.DicManager;
import telnonia.com.cn.utils.KeyBoardTool;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.view.CommonToastDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索简历
 */

public class SearchResumeFragment extends BaseFragment {
    /**
     * Filled by ButterKnife.bind in initView, so these views are null until initView has run.
     */
    @BindView(R.id.city_list_result)
    TextView mCityListSelectResultView;
    @BindView(R.id.search_select_position_result)
    TextView mPostSelectResultView;
    @BindView(R.id.company_position_work_exp_result)
    TextView mWorkExpResult;
    @BindView(R.id.company_position_degree_result)
    TextView mDegreeResult;
    @BindView(R.id.search_select_et_keyword)
    EditText mEtKeyword;
    @BindView(R.id.iv_work_exp_rt)
    ImageView iv_work_exp_rt;
    @BindView(R.id.iv_city_rt)
    ImageView iv_city_rt;
    @BindView(R.id.img_pos_rt)
    ImageView img_pos_rt;
    @BindView(R.id.iv_degree_rt)
    ImageView iv_degree_rt;
    /**
     * Underline views beneath the category, city, work experience and degree rows; setBackground
     * colours one of them to show which field is active.
     */
    @BindView(R.id.line5)
    View line5;
    @BindView(R.id.line4)
    View line4;
    @BindView(R.id.line3)
    View line3;
    @BindView(R.id.line2)
    View line2;
    /**
     * Container that initRecordsUI empties and refills with at most four saved-search rows.
     */
    @BindView(R.id.lay_records)
    LinearLayout layRecords;
    /**
     * Null until the first category event arrives; after that the same list object is cleared and
     * refilled, and it is also handed to SelectPositionActivity.
     */
    private List<PostLevelBean> mPostLevelBeanList;
    /**
     * Null until the first city event; later events refill this same list in place.
     */
    private ArrayList<City> mSelectedCities;
    /**
     * Single filter instance that the pickers and event handlers update field by field; goToResult
     * adds the keyword and sends it as an intent extra.
     */
    private FilterModel mFilterModel = new FilterModel();
    /**
     * Display labels for the work experience picker, built once in initData.
     */
    private ArrayList<String> workStatusList = new ArrayList<String>();
    /**
     * Display labels for the degree picker, built the same way.
     */
    private ArrayList<String> degreeList = new ArrayList<String>();
    private ADPicker mADPickre = ADPicker.getInstance();
    private View mView;
    CommonToastDialog dialog0;

    /**
     * Runs after initView, so mEtKeyword is already bound when the editor listener is attached
     * here.
     */
    @Override
    protected void initData() {
        mEtKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key goes through the same checks as the search button;
                // returning true consumes the action, and any other action is left to the default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    goToResult();
                    return true;
                }
                return false;
            }
        });
        // Each row of CommonArr.getWorkYear() holds its display label at index 1; only that label
        // is shown, and DicManager.getWorkId turns the chosen label back into an id.
        for (int i = 0; i < CommonArr.getWorkYear().length; i++) {
            workStatusList.add(CommonArr.getWorkYear()[i][1]);
        }
        for (int i = 0; i < CommonArr.getDegree().length; i++) {
            degreeList.add(CommonArr.getDegree()[i][1]);
        }
    }

    @Override
    protected View initView() {
        // Binding must happen before the text watcher is added, because mEtKeyword is only
        // assigned by ButterKnife.bind.
        mView = View.inflate(mActivity, R.layout.layout_search_resume_fragment, null);
        ButterKnife.bind(this, mView);
        // Registration lets onGetCityListResult and onGetSelectPostLevelResult receive events;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mEtKeyword.addTextChangedListener(watcher);

        return mView;
    }


    /**
     * One handler for every tappable field. Each branch first highlights that field's underline,
     * except the keyword box, whose flag 1 only clears all four.
     */
    @OnClick({R.id.search_select_et_keyword, R.id.company_position_work_exp_result, R.id.city_list_result, R.id.company_position_degree_result, R.id.search_select_position_result, R.id.search_job})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_select_et_keyword:
                setBackground(1);
                break;
            case R.id.company_position_work_exp_result:
                KeyBoardTool.HideKeyboard(mEtKeyword);
                // The picker reports only a label string; the callback shows it in bold and stores
                // the matching id in mFilterModel.workAge, and any exception there is logged and
                // ignored.
                mADPickre.showPicker(mWorkExpResult, mActivity, workStatusList, null, new ADPicker.OnResultListener() {
                    @Override
                    public void getResult(String result) {
                        try {
                            mWorkExpResult.setText(result);
                            mWorkExpResult.getPaint().setFakeBoldText(true);
                            mFilterModel.workAge = DicManager.getWorkId(result, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                setBackground(4);
                break;
            case R.id.city_list_result:
                setBackground(3);
                // The three current location ids go along with the intent. No result is read back
                // from this launch; the chosen cities reach this fragment only through
                // onGetCityListResult.
                Intent intent = new Intent(mActivity, SelectProvinceCityActivity.class);
                intent.putExtra("modle", "2");
                intent.putExtra("jobLocation1", mFilterModel.jobLocation);
                intent.putExtra("jobLocation2", mFilterModel.jobLocation2);
                intent.putExtra("jobLocation3", mFilterModel.jobLocation3);
                startActivity(intent);
                break;
            case R.id.company_position_degree_result:
                KeyBoardTool.HideKeyboard(mEtKeyword);
                // Same pattern as the work experience picker, storing the degree id in
                // mFilterModel.degree.
                mADPickre.showPicker(mDegreeResult, mActivity, degreeList, null, new ADPicker.OnResultListener() {
                    @Override
                    public void getResult(String result) {
                        try {
                            mDegreeResult.setText(result);
                            mDegreeResult.getPaint().setFakeBoldText(true);
                            mFilterModel.degree = DicManager.getDegreeId(result, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                setBackground(5);
                break;
            case R.id.search_select_position_result:
                setBackground(2);
                intent = new Intent(mActivity, SelectPositionActivity.class);
                // The cast requires mPostLevelBeanList to be an ArrayList, or null before any
                // category has been chosen; the chosen categories come back through
                // onGetSelectPostLevelResult.
                intent.putParcelableArrayListExtra("selected_post_level_datas", (ArrayList<? extends Parcelable>) mPostLevelBeanList);
                intent.putExtra("can_select_child_post", true);
                intent.putExtra("flag", 2);
                startActivity(intent);
                break;
            case R.id.search_job:
                goToResult();
                break;
            default:
                break;
        }
    }

    /**
     * Resets all four underlines to the light colour; there is no underline for the keyword box.
     */
    private void clear() {
        line2.setBackgroundColor(mActivity.getResources().getColor(R.color.line_light));
        line3.setBackgroundColor(mActivity.getResources().getColor(R.color.line_light));
        line4.setBackgroundColor(mActivity.getResources().getColor(R.color.line_light));
        line5.setBackgroundColor(mActivity.getResources().getColor(R.color.line_light));
    }

    /**
     * Clears first so that only one underline is highlighted: 2 category, 3 city, 4 work
     * experience, 5 degree; any other flag leaves all four cleared.
     */
    private void setBackground(int flag) {
        clear();
        switch (flag) {
            case 2:
                line2.setBackgroundColor(mActivity.getResources().getColor(R.color.new_topic_color));
                break;
            case 3:
                line3.setBackgroundColor(mActivity.getResources().getColor(R.color.new_topic_color));
                break;
            case 4:
                line4.setBackgroundColor(mActivity.getResources().getColor(R.color.new_topic_color));
                break;
            case 5:
                line5.setBackgroundColor(mActivity.getResources().getColor(R.color.new_topic_color));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so events stop arriving once the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this);
        mEtKeyword.removeTextChangedListener(watcher);
    }

    /**
     * 接收到分发到事件
     *
     * @param result 事件对象
     */
    @Subscribe
    public void onGetCityListResult(CityListSelectedResultEvent result) {
        // Exceptions thrown while applying the selection are logged and dropped, so a bad event
        // leaves the form unchanged instead of crashing the subscriber.
        try {
            setSelectCityMsgInView(result.cityList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onGetSelectPostLevelResult(SelectPostLevelResultEvent result) {
        try {
            setSelectPostInView(result.PostLevelBeendDatas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the saved-search rows are fetched again each time the user
        // comes back to this screen.
        super.onResume();
        loadRecords();
    }

    /**
     * 在view中设置城市地区信息
     */
    public void setSelectCityMsgInView(ArrayList<City> result) {
        // An existing list is refilled rather than replaced, so the same object keeps being used;
        // on the first call the incoming list itself is kept.
        if (mSelectedCities != null) {
            mSelectedCities.clear();
            mSelectedCities.addAll(result);
        } else {
            mSelectedCities = result;
        }
        mCityListSelectResultView.getPaint().setFakeBoldText(true);
        // Worked example: cities A and B give the text "A、B", jobLocation = A's id, jobLocation2 =
        // B's id and jobLocation3 = null. A list longer than three changes only the text and keeps
        // the previous ids. An empty or null list clears the text and all three ids.
        if (result != null && result.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < result.size(); i++) {
                if (i == result.size() - 1) {
                    sb.append(result.get(i).getCityName());
                } else {
                    sb.append(result.get(i).getCityName() + "、");
                }
            }

            mCityListSelectResultView.setText(sb.toString());

            if (result.size() == 3) {
                mFilterModel.jobLocation = result.get(0).getCityId();
                mFilterModel.jobLocation2 = result.get(1).getCityId();
                mFilterModel.jobLocation3 = result.get(2).getCityId();
            } else if (result.size() == 2) {
                mFilterModel.jobLocation = result.get(0).getCityId();
                mFilterModel.jobLocation2 = result.get(1).getCityId();
                mFilterModel.jobLocation3 = null;
            } else if (result.size() == 1) {
                mFilterModel.jobLocation = result.get(0).getCityId();
                mFilterModel.jobLocation2 = null;
                mFilterModel.jobLocation3 = null;
            }
        } else {
            mCityListSelectResultView.setText("");
            mFilterModel.jobLocation = null;
            mFilterModel.jobLocation2 = null;
            mFilterModel.jobLocation3 = null;
        }

    }

    /**
     * 在view中设置职位信息
     */
    public void setSelectPostInView(List<PostLevelBean> result) {
        // Same in-place refill as for cities, so the list passed to SelectPositionActivity stays
        // the same object.
        if (mPostLevelBeanList != null) {
            mPostLevelBeanList.clear();
            mPostLevelBeanList.addAll(result);
        } else {
            mPostLevelBeanList = result;
        }
        mPostSelectResultView.getPaint().setFakeBoldText(true);

        // Category names are joined with "、" for display, and up to three sortIds go into
        // jobFunction, jobFunction1 and jobFunction2 in list order. For example, two categories
        // set the first two ids and null the third, while more than three update only the text.
        if (mPostLevelBeanList != null && mPostLevelBeanList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mPostLevelBeanList.size(); i++) {
                if (i == mPostLevelBeanList.size() - 1) {
                    sb.append(mPostLevelBeanList.get(i).sortName);
                } else {
                    sb.append(mPostLevelBeanList.get(i).sortName + "、");
                }
            }
            mPostSelectResultView.setText(sb.toString());

            if (mPostLevelBeanList.size() == 3) {
                mFilterModel.jobFunction = mPostLevelBeanList.get(0).sortId;
                mFilterModel.jobFunction1 = mPostLevelBeanList.get(1).sortId;
                mFilterModel.jobFunction2 = mPostLevelBeanList.get(2).sortId;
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
            mPostSelectResultView.setText("");
            mFilterModel.jobFunction = null;
            mFilterModel.jobFunction1 = null;
            mFilterModel.jobFunction2 = null;
        }
    }


    private void goToResult() {
        // Removes any field highlight before validating or navigating.
        clear();
        // A search needs either a keyword or a category. Selected cities, experience or degree
        // alone are not enough, and the category check reads the summary text rather than the
        // list.
        if (TextUtils.isEmpty(mEtKeyword.getText().toString()) && TextUtils.isEmpty(mPostSelectResultView.getText().toString())) {
            ToastDialog.showToast(mActivity, "关键字或者职位类别不能为空");
        } else {
            // The stored company type gates the search: "0" leads to showVipToast(1), "5" or "-1"
            // to showVipToast(0), and only other values reach the result screen.
            if (SpUtil.getInstance().get("companytype", "").toString().equals("0")) {
                showVipToast(1);
            } else {
                if (SpUtil.getInstance().get("companytype", "").toString().equals("5") || SpUtil.getInstance().get("companytype", "").toString().equals("-1")) {
                    showVipToast(0);
                } else {
                    // The keyword enters the model only here, at search time; typing alone never
                    // changes mFilterModel.
                    mFilterModel.keyword = mEtKeyword.getText().toString();
                    // Category names are joined with "," for the result screen, unlike the "、"
                    // used on screen. For example, categories X and Y give "X,Y", and no
                    // categories give "".
                    StringBuffer buffer = new StringBuffer();
                    if (mPostLevelBeanList != null) {
                        for (int i = 0; i < mPostLevelBeanList.size(); i++) {
                            PostLevelBean bean = mPostLevelBeanList.get(i);
                            if (i == mPostLevelBeanList.size() - 1) {
                                buffer.append(bean.sortName);
                            } else {
                                buffer.append(bean.sortName + ",");
                            }
                        }
                    }
                    // FilterModel travels as an intent extra, so it must stay Serializable or
                    // Parcelable for this putExtra call to compile.
                    startActivity(new Intent(mActivity, CompanySearchResultActivity.class)
                            .putExtra("category", !TextUtils.isEmpty(buffer) ? buffer.toString() : "")
                            .putExtra("filterModel", mFilterModel)
                    );
                }

            }
        }
    }

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field directly rather than s; the keyword is shown in bold whenever it is
            // non-empty, matching the other filled fields.
            if (mEtKeyword.getText().toString().length() > 0) {
                mEtKeyword.getPaint().setFakeBoldText(true);
            } else {
                mEtKeyword.getPaint().setFakeBoldText(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    private ContractModel mContractModel;

    private void requestData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("memId", "" + SpUtil.getInstance().get("companyuserid", ""));
        CompanyInfoDao.contractNow(HttpNet.GET, "http://app.recruit.example/mem/pact/getstatus", map, new BaseCallBack() {
            @Override
            public void success(Object o) {
                if (ContractModel.class.isInstance(o)) {
                    mContractModel = (ContractModel) o;
                    if (mContractModel != null && mContractModel.getData() != null) {
                        if ("200".equals(mContractModel.getCode())) {
                            if (mContractModel.getData().getSaler() != null) {
                                String name = mContractModel.getData().getSaler();
                            }
                            if (mContractModel.getData().getMobileNum() != null) {
                                String phone = mContractModel.getData().getMobileNum();
                            }
                        } else {
                            ToastDialog.showToast(mActivity, mContractModel.getMsg());
                        }
                    }
                }
            }

            @Override
            public void failed(Object o) {
            }


        });
    }

    private void showToast() {
        dialog0 = new CommonToastDialog(mActivity
                , "温馨提示", "您的会员已过期，请重新购买会员服务", "去购买", "再看看");
        dialog0.show();
        dialog0.setClickListenerInterface(new CommonToastDialog.ClickListenerInterface() {
            @Override
            public void doCancel() {
                if (dialog0 != null && dialog0.isShowing()) {
                    dialog0.dismiss();
                }
            }

            @Override
            public void doConfirm() {
                if (dialog0 != null && dialog0.isShowing()) {
                    dialog0.dismiss();
                }
                startActivity(new Intent(mActivity, BuyCompanyVipActivity.class));
            }
        });
    }

    private void initRecordsUI() {
        // Shows at most four rows: six records give four rows, and two records give two.
        int k = 4;
        if (k > records.size()) {
            k = records.size();
        }
        // Clearing first keeps repeated loads from stacking duplicate rows.
        layRecords.removeAllViews();
        for (int i = 0; i < k; i++) {
            View v = LayoutInflater.from(mActivity).inflate(R.layout.item_search_item2, null);
            TextView tvTit = (TextView) v.findViewById(R.id.tv_tit);
            tvTit.setText(records.get(i).searchLabel);
            // The index is copied into a final local so the click listener can read records at
            // that position when tapped.
            final int finII = i;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the "5" and "-1" company types are gated here. The "0" check and the
                    // empty keyword or category check in goToResult do not apply to saved
                    // searches.
                    if (SpUtil.getInstance().get("companytype", "").toString().equals("5") || SpUtil.getInstance().get("companytype", "").toString().equals("-1")) {
                        showVipToast(0);
                    } else {
                        SearchRecordModel sr = records.get(finII);
                        // A fresh local FilterModel hides the field of the same name, so rerunning
                        // a saved search leaves the form's own filter untouched.
                        final FilterModel mFilterModel = new FilterModel();
                        mFilterModel.keyword = sr.keyWord;
                        // Saved fields are numbered 1 to 3 while the model's category fields are
                        // jobFunction, jobFunction1 and jobFunction2, so each value shifts down by
                        // one name.
                        mFilterModel.jobFunction = sr.jobFunction1;
                        mFilterModel.jobFunction1 = sr.jobFunction2;
                        mFilterModel.jobFunction2 = sr.jobFunction3;
                        mFilterModel.jobLocation = sr.jobLocation;
                        mFilterModel.jobLocation2 = sr.jobLocation2;
                        mFilterModel.jobLocation3 = sr.jobLocation3;
                        mFilterModel.degree = sr.reqDegreeID1;
                        mFilterModel.workAge = sr.reqWorkYear1;
                        StringBuffer buffer = new StringBuffer();
                        // Saved category names are joined with ",", and empty names are skipped,
                        // so names "A", "B" and empty give "A,B".
                        if (!TextUtils.isEmpty(sr.jobFunction1Name)) {
                            buffer.append(sr.jobFunction1Name);
                        }
                        if (!TextUtils.isEmpty(sr.jobFunction2Name)) {
                            buffer.append("," + sr.jobFunction2Name);
                        }
                        if (!TextUtils.isEmpty(sr.jobFunction3Name)) {
                            buffer.append("," + sr.jobFunction3Name);
                        }
                        startActivity(new Intent(mActivity, CompanySearchResultActivity.class)
                                .putExtra("category", !TextUtils.isEmpty(buffer) ? buffer.toString() : "")
                                .putExtra("filterModel", mFilterModel));
                    }
                }
            });

            layRecords.addView(v);

        }
    }

    /**
     * Shared by loadRecords, initRecordsUI and the row click listeners. It is cleared and refilled
     * in place, so a listener reads whatever the list holds when it is tapped.
     */
    List<SearchRecordModel> records = new ArrayList<SearchRecordModel>();

    /**
     * Posts the stored company user id and expects a JSON body with "code", "msg" and a "data"
     * array.
     */
    private void loadRecords() {
        HashMap<String, String> map = new HashMap<>();
        map.put("memId", (String) SpUtil.getInstance().get("companyuserid", ""));
        HttpNetNew.doHttpRequestWithType(HttpNetNew.POST, "http://app.recruit.example/mem/search/resume/histoty"
                , map
                , new BaseCallBack() {
                    @Override
                    public void success(Object o) {
                        Gson gson = new Gson();
                        try {
                            JSONObject je = new JSONObject(o.toString());
                            JSONArray array = je.optJSONArray("data");
                            // A "500" code only shows the server message and leaves the current
                            // rows as they are.
                            if (je.optString("code").equals("500")) {
                                ToastDialog.showToast(mActivity, je.optString("msg"));
                            } else {
                                Type listType = new TypeToken<List<SearchRecordModel>>() {
                                }.getType();
                                // A missing "data" array yields null, which leaves records empty
                                // after the clear below.
                                List<SearchRecordModel> models = array == null ? null : (List<SearchRecordModel>) gson.fromJson(array.toString(), listType);
                                records.clear();
                                if (models != null && models.size() > 0) {
                                    records.addAll(models);
                                }
                                // Called even when no records came back, so stale rows are
                                // removed.
                                initRecordsUI();
                            }
                        } catch (JSONException ex) {
                            // A body that is not valid JSON is only logged, and the previous
                            // records and rows stay; a failed request is likewise ignored.
                            ex.printStackTrace();
                        }

                    }

                    @Override
                    public void failed(Object o) {

                    }
                });
    }
}
