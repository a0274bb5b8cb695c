/*
 * Drives the company resume-search entry screen: a keyword box, a city picker and a server-backed
 * list of past searches. On each onResume the screen posts the stored member id to the history
 * endpoint, fills records and redraws the list through initRecordsUI. The clear button calls the
 * delete endpoint and empties the list. City choices arrive as EventBus events and job choices
 * through setSelectPostInView, and both write ids into the shared mFilterModel. goToResult adds
 * the keyword to that model and passes it to CompanySearchResultActivity. The EventBus
 * registration made in initListener is undone in onDestroy.
 */
package telnonia.com.cn.company.my.view;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.company.BuyCompanyVipActivity;
import telnonia.com.cn.company.SelectProvinceCityActivity;
import telnonia.com.cn.company.my.model.FilterModel;
import telnonia.com.cn.company.my.model.SearchRecordModel;
import telnonia.com.cn.company.resume.view.CompanySearchResultActivity;
import telnonia.com.cn.db.greendao.City;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.search.event.CityListSelectedResultEvent;
import telnonia.com.cn.search.model.PostLevelBean;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.Util;
import telnonia.com.cn.view.CommonToastDialog;
import telnonia.com.cn.widget.AutoClearEditText;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanySearchRecordActivity extends BaseActivity {
    @BindView(R.id.lay_list)
    LinearLayout layList;
    @BindView(R.id.tv_clear)
    TextView tvClear;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.rt_search)
    AutoClearEditText rtSearch;
    @BindView(R.id.tv_cancel)
    ImageView tvCancel;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.layout_search)
    LinearLayout layoutSearch;
    /**
     * Accumulates filters over the screen's lifetime. The keyword is written on each search,
     * location ids by city events and job ids by setSelectPostInView. Tapping a history row builds
     * its own model instead and leaves this one untouched.
     */
    private FilterModel mFilterModel = new FilterModel();

    /**
     * Jobs last given to setSelectPostInView. goToResult joins their names into the category
     * extra, and a null value means none were chosen.
     */
    private List<PostLevelBean> mPostLevelBeanList;
    private ArrayList<City> mSelectedCities;

    /**
     * Shared history list. loadRecords fills it, clearRecord empties it, and initRecordsUI and
     * each row's click listener read it.
     */
    List<SearchRecordModel> records = new ArrayList<>();

    /**
     * Expanded state of the history list. The more button toggles it and initRecordsUI reads it.
     */
    private boolean isClick = false;
    private static final int CODE_FOR_WRITE_PERMISSION = 2;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_company_search_record);
        ButterKnife.bind(this);

        Util.setShadow(mContext, layoutSearch, 3, 15);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initListener, so the bus stops delivering events to this
        // destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onGetCityListResult(CityListSelectedResultEvent cityListSelectedResultEvent) {
        // Any exception thrown while applying the city list is printed and swallowed instead of
        // escaping the subscriber.
        try {
            setSelectCityMsgInView(cityListSelectedResultEvent.cityList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除搜索记录
     */
    private void clearRecord() {
        HashMap<String, String> data = new HashMap<>();
        // The member id stored under "companyuserid", or "" when none is stored, selects whose
        // history is deleted.
        data.put("memId", (String) SpUtil.getInstance().get("companyuserid", ""));
        HttpNetNew.doHttpRequestWithType(HttpNetNew.POST, "https://app.recruit.example/mem/search/resume/histoty/delete", data, new BaseCallBack() {
            @Override
            public void success(Object o) {
                try {

                    JSONObject json = new JSONObject(o.toString());
                    // Local state is cleared only when code equals the string "200". Any other
                    // code shows the server's msg and keeps the list as it was.
                    if ("200".equals(json.get("code"))) {
                        records.clear();
                        layList.removeAllViews();
                        tvMore.setVisibility(View.GONE);
                        tvClear.setVisibility(View.GONE);
                    } else {
                        ToastDialog.showToast(mContext, json.get("msg").toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object o) {

            }
        });
    }

    /**
     * 获取搜索记录
     */
    private void loadRecords() {
        HashMap<String, String> data = new HashMap<>();
        data.put("memId", (String) SpUtil.getInstance().get("companyuserid", ""));
        HttpNetNew.doHttpRequestWithType(HttpNetNew.POST, "https://app.recruit.example/mem/search/resume/histoty", data, new BaseCallBack() {
            @Override
            public void success(Object o) {
                Gson gson = new Gson();
                try {

                    JSONObject jsonObject = new JSONObject(o.toString());
                    // optJSONArray returns null when "data" is missing or is not an array, and the
                    // null check below relies on that.
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    String code = jsonObject.optString("code");
                    // Only "500" counts as an error here. Any other code goes on to parse "data",
                    // and a missing array is treated as an empty list.
                    if (code.equals("500")) {
                        ToastDialog.showToast(mContext, jsonObject.optString("msg"));
                        return;
                    }
                    Type type = new TypeToken<List<SearchRecordModel>>() {
                    }.getType();
                    // An empty or absent list skips the clear. Records then keep whatever an
                    // earlier load put there, and initRecordsUI redraws that content.
                    List<SearchRecordModel> content = jsonArray == null ? null : gson.<List<SearchRecordModel>>fromJson(jsonArray.toString(), type);
                    if (content != null && content.size() > 0) {
                        records.clear();
                        records.addAll(content);
                    }

                    initRecordsUI();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object o) {

            }
        });
    }

    /**
     * 刷新搜索记录UI
     */
    private void initRecordsUI() {
        // With no records, both buttons hide and the old rows in layList are left as they are.
        if (records.size() == 0) {
            tvMore.setVisibility(View.GONE);
            tvClear.setVisibility(View.GONE);
            return;
        }

        tvClear.setVisibility(View.VISIBLE);

        // Collapsed, at most four rows show. With 6 records, max stays 4 and the more button
        // appears; expanded, max becomes 6 and the label switches to the collapse text. With 3
        // records, max drops to 3 and the button hides. With exactly 4 records, the button still
        // shows.
        int max = 4;
        if (max > records.size()) {
            //如果记录数量小于预定义的数量，最大值则为数组长度
            max = records.size();
            //隐藏更多按钮
            tvMore.setVisibility(View.GONE);
        } else {
            tvMore.setVisibility(View.VISIBLE);
        }

        if (isClick) {
            max = records.size();
            tvMore.setText("收起");
            Util.setDrowableRight(mContext, tvMore, R.drawable.ic_arrows_down);
        } else {
            tvMore.setText("更多搜索记录");
            Util.setDrowableRight(mContext, tvMore, R.drawable.ic_arrows_up);
        }

        // Rows are rebuilt from scratch on every call, so toggling or reloading never duplicates
        // entries.
        layList.removeAllViews();
        for (int i = 0; i < max; i++) {
            // Inflating with a null parent means the item layout's root layout_ attributes are not
            // applied.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_item, null);
            TextView tvTit = (TextView) view.findViewById(R.id.tv_tit);
            tvTit.setText(records.get(i).searchLabel);


            //加入点击事件
            final int index = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The record's job fields are numbered one higher than the model's:
                    // jobFunction1 goes to jobFunction, jobFunction2 to jobFunction1 and
                    // jobFunction3 to jobFunction2. Locations, degree and work years copy across
                    // directly.
                    SearchRecordModel recordModel = records.get(index);
                    final FilterModel mFilterModel = new FilterModel();
                    mFilterModel.keyword = recordModel.keyWord;
                    mFilterModel.jobFunction = recordModel.jobFunction1;
                    mFilterModel.jobFunction1 = recordModel.jobFunction2;
                    mFilterModel.jobFunction2 = recordModel.jobFunction3;
                    mFilterModel.jobLocation = recordModel.jobLocation;
                    mFilterModel.jobLocation2 = recordModel.jobLocation2;
                    mFilterModel.jobLocation3 = recordModel.jobLocation3;
                    mFilterModel.degree = recordModel.reqDegreeID1;
                    mFilterModel.workAge = recordModel.reqWorkYear1;
                    // Non-empty function names are joined with commas. Names A, empty, C give
                    // "A,C", while an empty first name followed by B and C gives ",B,C".
                    StringBuffer selectedJobFunctionNames = new StringBuffer();
                    if (!TextUtils.isEmpty(recordModel.jobFunction1Name)) {
                        selectedJobFunctionNames.append(recordModel.jobFunction1Name);
                    }
                    if (!TextUtils.isEmpty(recordModel.jobFunction2Name)) {
                        selectedJobFunctionNames.append("," + recordModel.jobFunction2Name);
                    }
                    if (!TextUtils.isEmpty(recordModel.jobFunction3Name)) {
                        selectedJobFunctionNames.append("," + recordModel.jobFunction3Name);
                    }
                    startActivity(new Intent(mContext, CompanySearchResultActivity.class)
                            .putExtra("category", TextUtils.isEmpty(selectedJobFunctionNames) ? "" : selectedJobFunctionNames.toString())
                            .putExtra("filterModel", mFilterModel));

                }
            });
            layList.addView(view);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        EventBus.getDefault().register(this);


        // The keyboard's search action runs the same path as the search button and consumes the
        // event. Other actions fall through to default handling.
        rtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    goToResult();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // History is refetched on every resume, so it reflects searches made on screens opened
        // from here.
        loadRecords();
    }

    /**
     * 跳转搜索结果
     */
    private void goToResult() {
        // An empty keyword blocks the search with a toast. No other filter is required.
        if (TextUtils.isEmpty(rtSearch.getText().toString())) {
            ToastDialog.showToast(this, "关键字不能为空");
            return;
        }

        // An unset company type reads as "0", the same as a newly registered account. Both
        // redirect to the purchase screen instead of searching.
        if ("0".equals((String) SpUtil.getInstance().get("companytype", "0"))) {
            ToastDialog.showToast(mContext, "新注册用户不能搜索简历,请先购买服务");
            startActivity(new Intent(mContext, BuyCompanyVipActivity.class));
            return;
        }
        // Only the keyword is written here. City and job ids are already in mFilterModel from
        // earlier selections.
        mFilterModel.keyword = rtSearch.getText().toString();

        StringBuffer selectedJobFunctionNames = new StringBuffer();
        // Job names are joined with commas and no trailing separator, e.g. sortNames A and B give
        // "A,B". With no jobs, the category extra is an empty string.
        if(mPostLevelBeanList!=null)
        for (int i = 0; i < mPostLevelBeanList.size(); i++) {
            PostLevelBean postLevelBean = mPostLevelBeanList.get(i);
            if (i == mPostLevelBeanList.size() - 1) {
                selectedJobFunctionNames.append(postLevelBean.sortName);
            } else {
                selectedJobFunctionNames.append(postLevelBean.sortName + ",");
            }
        }



        startActivity(new Intent(this, CompanySearchResultActivity.class)
                .putExtra("category", TextUtils.isEmpty(selectedJobFunctionNames) ? "" : selectedJobFunctionNames.toString())
                .putExtra("filterModel", mFilterModel));

    }

    @OnClick({R.id.tv_city, R.id.tv_clear, R.id.tv_more, R.id.tv_cancel, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_city:

                // Passes the current location ids to the picker. This screen reads no activity
                // result; new cities reach it only through onGetCityListResult.
                Intent intent = new Intent(this, SelectProvinceCityActivity.class);
                intent.putExtra("modle", "2");
                intent.putExtra("jobLocation1", mFilterModel.jobLocation);
                intent.putExtra("jobLocation2", mFilterModel.jobLocation2);
                intent.putExtra("jobLocation3", mFilterModel.jobLocation3);
                startActivity(intent);
                break;
            case R.id.tv_clear:
                clearRecord();
                break;
            case R.id.tv_more:
                // Toggling redraws from the already loaded records without a new request.
                isClick = !isClick;
                initRecordsUI();
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_search:
                goToResult();
                break;
        }
    }

    /**
     * Stores the chosen cities and shows their names joined by "、", e.g. two cities give
     * "Name1、Name2". It also copies their ids into the location slots. When mSelectedCities
     * already exists, that list object is refilled rather than replaced.
     */
    public void setSelectCityMsgInView(ArrayList<City> cityList) {
        if (mSelectedCities != null) {
            mSelectedCities.clear();
            mSelectedCities.addAll(cityList);
        } else {
            mSelectedCities = cityList;
        }


        //拼接
        if (cityList != null && cityList.size() > 0) {
            StringBuilder citys = new StringBuilder();

            for (int i = 0; i < cityList.size(); i++) {
                if (i == cityList.size() - 1) {
                    citys.append(cityList.get(i).getCityName());
                } else {
                    citys.append(cityList.get(i).getCityName() + "、");
                }
            }
            tvCity.setText(citys.toString());



            // Each size writes its ids in order and nulls the unused slots. Two cities set
            // jobLocation and jobLocation2 and clear jobLocation3. Four or more cities match none
            // of these branches, so the label changes but the previous ids stay.
            if (cityList.size() == 3) {
                mFilterModel.jobLocation = cityList.get(0).getCityId();
                mFilterModel.jobLocation2 = cityList.get(1).getCityId();
                mFilterModel.jobLocation3 = cityList.get(2).getCityId();
            }

            if (cityList.size() == 2) {
                mFilterModel.jobLocation = cityList.get(0).getCityId();
                mFilterModel.jobLocation2 = cityList.get(1).getCityId();
                mFilterModel.jobLocation3 = null;

            }

            if (cityList.size() == 1) {
                mFilterModel.jobLocation = cityList.get(0).getCityId();
                mFilterModel.jobLocation2 = null;
                mFilterModel.jobLocation3 = null;

            }


        } else {
            // A null or empty list means no city filter: the label shows the nationwide text and
            // all three location ids are cleared.
            tvCity.setText("全国");
            mFilterModel.jobLocation = null;
            mFilterModel.jobLocation2 = null;
            mFilterModel.jobLocation3 = null;

        }
    }

    public void setSelectPostInView(List<PostLevelBean> jobs) {

        // The stored list is what goToResult later joins into the category extra. An existing list
        // object is refilled, otherwise the caller's list is kept as is.
        if (mPostLevelBeanList != null) {
            mPostLevelBeanList.clear();
            mPostLevelBeanList.addAll(jobs);
        } else {
            mPostLevelBeanList = jobs;
        }
        //拼接
        if (mPostLevelBeanList != null && mPostLevelBeanList.size() > 0) {
            StringBuilder jobStr = new StringBuilder();
            for (int i = 0; i < mPostLevelBeanList.size(); i++) {
                PostLevelBean postLevelBean = mPostLevelBeanList.get(i);
                if (i == mPostLevelBeanList.size() - 1) {
                    jobStr.append(postLevelBean.sortName);
                } else {
                    jobStr.append(postLevelBean.sortName + "、");
                }
            }

            // As with cities, fewer than three jobs null the unused trailing slots.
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
            // Null or no jobs clears all three function ids.
            mFilterModel.jobFunction = null;
            mFilterModel.jobFunction1 = null;
            mFilterModel.jobFunction2 = null;
        }
    }

    /**
     * 显示定位权限说明
     */
    private void showToastDiloag() {
        // Explains the location request before asking. Only confirm goes on to request
        // ACCESS_FINE_LOCATION with CODE_FOR_WRITE_PERMISSION; cancel just closes the dialog.
        final CommonToastDialog dialog = new CommonToastDialog(mContext,
                "申请定位权限",
                "获取您的位置信息，是为了向您提供更好的搜索服务。如不授权将无法为您提供该服务，但不影响使用其他功能。",
                "知道了",
                "");

        // The dialog is not shown while the activity is finishing, though its listener is still
        // attached below.
        if (!this.isFinishing())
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
                }

                ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, CODE_FOR_WRITE_PERMISSION);
            }
        });
    }
}
