/*
 * Shows resume search results for a company user: it reads a FilterModel from the launching
 * intent, turns its non-empty fields into POST parameters for a paged resume search, and fills a
 * RecyclerView with the returned rows. The filter model is the shared state: the keyword box, the
 * city and position pickers (whose results arrive as EventBus events) and the filter screen (which
 * returns through onActivityResult with request code 101) each write into it and then start a
 * fresh first-page search. Pull-to-refresh and load-more on the SmartRefreshLayout call
 * searchResume with type 1 or 2, and the isSearching flag keeps one request in flight at a time.
 * Tapping a row opens the resume preview for that row's id.
 */
package telnonia.com.cn.company.resume.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.common.view.SelectPositionActivity;
import telnonia.com.cn.company.SelectProvinceCityActivity;
import telnonia.com.cn.company.find.CompanyPopChooseSelectWindow;
import telnonia.com.cn.company.my.model.FilterModel;
import telnonia.com.cn.company.resume.adapter.CommResumeListAdapter;
import telnonia.com.cn.company.resume.dao.ResumeListDao;
import telnonia.com.cn.company.resume.model.SearchResumeModel;
import telnonia.com.cn.db.greendao.City;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.http.Response;
import telnonia.com.cn.my.resume.view.PreviewResumeActivity;
import telnonia.com.cn.search.event.CityListSelectedResultEvent;
import telnonia.com.cn.search.event.SelectPostLevelResultEvent;
import telnonia.com.cn.search.model.PostLevelBean;
import telnonia.com.cn.utils.DbUtil;
import telnonia.com.cn.utils.GsonUtils;
import telnonia.com.cn.utils.Logger;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CompanySearchResultActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadMoreListener {
    public static final String KEYWORD = "keyword";
    /**
     * Intent extra whose text is put on the position label when the screen starts, if it is
     * non-empty.
     */
    public static final String CATEGORY = "category";
    public static final String BUNGLE = "bundle";

    @BindView(R.id.layout_search)     LinearLayout layoutSearch;
    @BindView(R.id.et_search)         EditText etSearch;
    @BindView(R.id.img_place)         ImageView imgPlace;//职位图片
    @BindView(R.id.place_text)        TextView mTvZhiwei;//职位文本
    @BindView(R.id.img_sx)            ImageView mImgSx;//筛选图片
    @BindView(R.id.tv_sx)             TextView mTvSx;//筛选文本
    @BindView(R.id.tv_city)           TextView tvCity;//城市
    @BindView(R.id.layout_sx)         LinearLayout mLaoutSx;//筛选linerlayout
    TextView placeText;//职位文本1
    @BindView(R.id.company_position_filter_work_place) View companyPositionFilterWorkPlace;//职位筛选
    @BindView(R.id.refresh_layout)    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.comm_resume_list)  RecyclerView comm_resume_list;
    /**
     * Rows shown in the list. The item click handler indexes it by adapter position, so it must
     * stay the same list that was last passed to mAdapter.setData.
     */
    private List<SearchResumeModel> mDatas = new ArrayList<SearchResumeModel>();
    private CommResumeListAdapter mAdapter;
    /**
     * Page sent as currentPage. It starts at 1 and is reset to 1 by any type 1 or type 3 search.
     */
    private int mPageNo = 1;
    /**
     * Blocks load-more until a search has returned a non-null data list. It is set false in
     * success and is not set back anywhere in this class.
     */
    private boolean mIsFirstLoadData = true;
    /**
     * True from sending a request until its success or failed callback runs. While it is true,
     * further searchResume calls return at once, so a pull or a tap during a load is dropped
     * rather than queued.
     */
    private boolean isSearching;
    /**
     * Whether the last non-null page had at least 10 rows. A shorter page is taken to mean there
     * are no more, and onLoadMore then skips the request.
     */
    private boolean isLoadMore = true;
    private String category;
    /**
     * Current search criteria, taken from the intent in initData. Every filter action writes into
     * it and searchResume reads it, so it must be set before any search runs.
     */
    private FilterModel filterModel;

    private View generateLoadingView() {
        View loadingView = View.inflate(this, R.layout.common_loading_view, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingView.setLayoutParams(layoutParams);
        return loadingView;
    }

    private View generateLoadEndView() {
        View loadEndView = View.inflate(this, R.layout.common_loading_end_view, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadEndView.setLayoutParams(layoutParams);
        return loadEndView;
    }

    /**
     * Must run after ButterKnife.bind, since it uses the bound list and refresh layout. Load-more
     * is enabled here, and onLoadMore decides whether a next page is actually requested.
     */
    private void initRv() {
        // Draws the divider drawable between rows in the vertical list.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.divider));
        comm_resume_list.addItemDecoration(dividerItemDecoration);
        comm_resume_list.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new CommResumeListAdapter(this);
        // Opens the preview for the tapped row with "way" set to "search". The id goes as a
        // string, so a resID of 42 is sent as "42".
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                Intent intent = new Intent(mContext, PreviewResumeActivity.class);
                intent.putExtra("way", "search");
                intent.putExtra("resId", mDatas.get(position).resID + "");
                startActivity(intent);
            }
        });

        comm_resume_list.setAdapter(mAdapter);
        // The activity receives both callbacks itself, which route to searchResume(1) and
        // searchResume(2).
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        mRefreshLayout.setEnableLoadMore(true);
    }

    private void searchResume(final int requestType) {
        // A stored company type of "0", which is also the default when nothing is stored, stops
        // the search with a toast before anything else runs. In that case isSearching and the page
        // number are left untouched.
        if ("0".equals(SpUtil.getInstance().get("companytype", "0"))) {
            ToastDialog.showToast(this, "您是新注册用户，还不能搜索简历");
            return;
        }
        // With no network, or with a request already running, the call is dropped without any
        // message.
        if(!Util.checkNet(this)||isSearching){
            return;
        }

        // 1 and 3 start again from the first page, anything else loads the next page
        if(requestType==1||requestType==3){
            mPageNo = 1;
        }else{
            // The page number moves forward before the request is sent and is rolled back when the
            // request fails, so a failed load-more asks for the same page on the next try.
            mPageNo++;
        }
        // Set before the request goes out. Both callbacks clear it again.
        isSearching = true;

        // Only non-empty filter fields become parameters, so a cleared field (null or "") is left
        // out of the request instead of being sent blank. Example: keyword "java" and nothing else
        // set gives currentPage, keyWord, memId, searchSourceFlag and version.
        HashMap<String, String> params = new HashMap<>();
        String page= mPageNo+"";
        params.put("currentPage", page);
        if (!TextUtils.isEmpty(filterModel.jobLocation)) {
            params.put("jobLocation", filterModel.jobLocation);
        }
        if (!TextUtils.isEmpty(filterModel.jobLocation2)) {
            params.put("jobLocation2", filterModel.jobLocation2);
        }
        if (!TextUtils.isEmpty(filterModel.jobLocation3)) {
            params.put("jobLocation3", filterModel.jobLocation3);
        }
        //专业ID1
        if (!TextUtils.isEmpty(filterModel.jobFunction)) {
            // The model's jobFunction, jobFunction1 and jobFunction2 go out under the shifted
            // names jobFunction1, jobFunction2 and jobFunction3.
            params.put("jobFunction1", filterModel.jobFunction);
        }
        //专业ID2
        if (!TextUtils.isEmpty(filterModel.jobFunction1)) {
            params.put("jobFunction2", filterModel.jobFunction1);
        }
        //专业ID3
        if (!TextUtils.isEmpty(filterModel.jobFunction2)) {
            params.put("jobFunction3", filterModel.jobFunction2);
        }
        if (!TextUtils.isEmpty(filterModel.workAge)) {
            params.put("reqWorkYear1", filterModel.workAge);
        }
        if (!TextUtils.isEmpty(filterModel.degree)) {
            params.put("reqDegreeID1", filterModel.degree);
        }
        if (!TextUtils.isEmpty(filterModel.updateTime)) {
            params.put("resumeUpdatedate", filterModel.updateTime);
        }
        if (!TextUtils.isEmpty(filterModel.keyword)) {
            params.put("keyWord", filterModel.keyword);
        }
        // memId is always sent, taken from the stored companyuserid, with an empty string when
        // none is stored.
        params.put("memId", (String) SpUtil.getInstance().get("companyuserid", ""));
        if (!TextUtils.isEmpty(filterModel.sex)) {
            params.put("reqSex", filterModel.sex);
        }
        if (!TextUtils.isEmpty(filterModel.EnglishLevel)) {
            params.put("engLevel", filterModel.EnglishLevel);
        }
        if (!TextUtils.isEmpty(filterModel.age1)) {
            params.put("reqAge1", filterModel.age1);
        }
        if (!TextUtils.isEmpty(filterModel.age2)) {
            params.put("reqAge2", filterModel.age2);
        }

        // Fixed values are sent with every request, whatever the filters are.
        params.put("searchSourceFlag", "MEM_SEARCH_RESUME_INDEX");
        params.put("version", "v2");
        Logger.d("http://app.hiring.example/search/resume" + "===params==="+params.toString());
        ResumeListDao.searchResumeData(HttpNetNew.POST, "http://app.hiring.example/search/resume", params, new BaseCallBack() {
            @Override
            public void failed(Object o) {
                // Cleared first, so a retry can start even though this request failed.
                isSearching = false;
                if (requestType == 2) {
                    mPageNo--;
                }
                ToastDialog.showToast(mContext,UIUtils.getString(R.string.link_server_fail));
            }

            @Override
            public void success(Object o) {
                isSearching = false;
                try {
                    // Only the refresh-type requests clear the old rows, and they do it only once
                    // a usable reply has arrived, so mDatas keeps matching the adapter otherwise.
                    if(requestType==1||requestType==3){
                        // Only the first-page types end the refresh animation. Load-more has
                        // already been finished by onLoadMore before the request was sent.
                        mRefreshLayout.finishRefresh();
                    }

                    Gson gson = new Gson();
                    Type type = new TypeToken<Response<List<SearchResumeModel>>>() {
                    }.getType();
                    // The TypeToken keeps the generic list element type for Gson. A reply that is
                    // not valid JSON, or one with no code, throws, and the catch below then shows
                    // the same toast as a network failure.
                    Response<List<SearchResumeModel>> response = gson.fromJson(o.toString(), type);
                    GsonUtils.getJsonForInt(o.toString(), "totalPage");

                    // Code "500" shows the server message and the empty state. Code "701" shows
                    // the message and leaves the list as it was. Any other code is treated as
                    // data.
                    if (response.code.equals("500")) {
                        ToastDialog.showToast(mContext, response.getMsg());
                        showEmpty();
                        return;
                    }else if(response.code.equals("701")){
                        ToastDialog.showToast(mContext, response.getMsg());
                        return;
                    }
                    else {
                        if(requestType==1||requestType==3){
                            mDatas.clear();
                        }
                        // A null data list adds nothing and leaves isLoadMore and mIsFirstLoadData
                        // as they were, but the adapter is still refreshed below.
                        List<SearchResumeModel> data = response.getData();
                        if (data != null) {
                            mDatas.addAll(data);

                            // A page shorter than 10 rows is taken as the last one. For example, 7
                            // rows sets isLoadMore to false so onLoadMore stops asking, while 10
                            // rows keeps it true.
                            if(data.size() < Integer.parseInt("10")){
                                isLoadMore = false;
                            }else{
                                isLoadMore = true;
                            }
                            mIsFirstLoadData = false;
                        }
                        // The whole accumulated list is handed over each time, so a load-more page
                        // appears appended to the earlier rows.
                        mAdapter.setData(mDatas);
                        // Chooses between the list and the empty state by the total row count, not
                        // by the size of this page.
                        if (mDatas.size() > 0) {
                            showComplete();
                        } else {
                            showEmpty();
                        }

                    }

                } catch (Exception e) {
                    // Parse errors end here with the server-failure toast. isSearching was already
                    // cleared at the top of success.
                    e.printStackTrace();
                    ToastDialog.showToast(mContext,UIUtils.getString(R.string.link_server_fail));

                }
            }


        });
    }
    /**
     * Fills the header from start values. A non-empty category goes on the position label. The
     * keyword replaces the search text, with the cursor placed at its end. The city label shows
     * the name looked up for filterModel.jobLocation, or the fixed label when no city id is set.
     */
    private void setTitle(String keyword, String categroy) {
        if (!TextUtils.isEmpty(categroy)) {
            mTvZhiwei.setText(categroy);
        }

        if (!TextUtils.isEmpty(keyword)) {
            etSearch.setText(keyword);
        } else if (TextUtils.isEmpty(keyword)) {
            etSearch.setText("");
        }
        if (!TextUtils.isEmpty(etSearch.getText().toString()))
            etSearch.setSelection(etSearch.getText().toString().length());

        if (!TextUtils.isEmpty(filterModel.jobLocation)) {
            tvCity.setText(DbUtil.getsearchcityName(filterModel.jobLocation));
        } else {
            tvCity.setText("全国");
        }

    }

    @Override
    protected void initData() {
        // filterModel must be present in the launching intent. setTitle and every later search
        // read it without a null check.
        filterModel = (FilterModel) getIntent().getSerializableExtra("filterModel");
        category = getIntent().getStringExtra(CATEGORY);
        setTitle(filterModel.keyword, category);
        // The first load goes through onRefresh, and so through searchResume(1), with the refresh
        // animation shown.
        mRefreshLayout.autoRefresh();
    }

    @Override
    protected void initListener() {

    }
    @Override
    protected void initView() {
        setContentView(R.layout.layout_company_search_resume_activity);
        // Binding must happen before initRv and the listener below, because both use the bound
        // views.
        ButterKnife.bind(this);
        // The activity is registered for events here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initRv();
        Util.setShadow(mContext, layoutSearch, 3, 15);
        // The keyboard's search action does the same as the search button: it stores the text as
        // the keyword, starts a first-page search and hides the keyboard. Returning true marks the
        // action as handled.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    filterModel.keyword = etSearch.getText().toString();
                    searchResume(1);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //筛选条件返回
        if (resultCode == RESULT_OK && requestCode == 101) {
            // Each extra replaces its model field even when it is absent. getStringExtra then
            // gives null, and that field is left out of the next request.
            filterModel.workAge = data.getStringExtra("userWorkYearId");
            filterModel.degree = data.getStringExtra("userDegreeId");
            filterModel.updateTime = data.getStringExtra("timeId");
            filterModel.sex = data.getStringExtra("sexId");
            filterModel.EnglishLevel = data.getStringExtra("levelId");
            filterModel.age1 = data.getStringExtra("min_age");
            filterModel.age2 = data.getStringExtra("max_age");

            // index is the count of active filters sent back. With 0 the label is the plain text
            // and the views are unselected. Otherwise, for example with 2, the label gets "·2"
            // appended and the filter views are marked selected.
            index = data.getIntExtra("index", 0);
            if(index==0){
                mTvSx.setText("筛选");
                mTvSx.setSelected(false);
                mLaoutSx.setSelected(false);
                mImgSx.setSelected(false);
            }
            else {
                mTvSx.setText("筛选·"+index);
                mTvSx.setSelected(true);
                mLaoutSx.setSelected(true);
                mImgSx.setSelected(true);
            }

            // Reloads page one through onRefresh, using the new criteria.
            mRefreshLayout.autoRefresh();
        }
    }
    /**
     * Last city selection received. It is refilled in place on later events.
     */
    private ArrayList<City> mSelectedCities;
    //获取选择的地点
    @Subscribe
    public void onGetCityListResult(CityListSelectedResultEvent event) {
        try {
            // Only events with flag 1 are handled, which is the flag this screen puts on both of
            // its picker intents. Any exception while applying the selection is printed and
            // swallowed.
            if (event.flag == 1)
                setSelectCityMsgInView(event.cityList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Current position selection. It is passed to the position picker when that picker is opened.
     */
    private List<PostLevelBean> mPostLevelBeanList;
    /**
     * 更新选择班次岗位信息
     */
    @Subscribe
    public void onGetSelectPostLevelResult(SelectPostLevelResultEvent event) {
        try {
            // Same flag check and exception handling as the city event.
            if (event.flag == 1)
                setSelectPostInView(event.PostLevelBeendDatas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 顶部筛选
     */
    private int index=0;
    @Override
    @OnClick({R.id.lay_search,R.id.company_position_filter_work_place, R.id .tv_city, R.id.layout_sx,R.id.tv_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_search: //搜索
                // The typed text becomes the keyword only when searching, so editing the box alone
                // changes nothing.
                filterModel.keyword = etSearch.getText().toString();
                searchResume(1);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                break;
            case R.id.company_position_filter_work_place: //职位
                Intent intent = new Intent(CompanySearchResultActivity.this, SelectPositionActivity.class);
                // mPostLevelBeanList is null until a first selection arrives, and in that case a
                // null list is put in the intent.
                intent.putParcelableArrayListExtra("selected_post_level_datas", (ArrayList<? extends Parcelable>) mPostLevelBeanList);
                intent.putExtra("can_select_child_post", true);
                intent.putExtra("flag", 1);
                // Started without a result. This screen picks up the choice only in
                // onGetSelectPostLevelResult, not in onActivityResult.
                startActivity(intent);
                break;
            case R.id.tv_city://切换地点
                // The current three location ids go along, with the model field jobLocation sent
                // as extra "jobLocation1".
                Intent intent1 = new Intent(this, SelectProvinceCityActivity.class);
                intent1.putExtra("modle","2");
                intent1.putExtra("jobLocation1",filterModel.jobLocation);
                intent1.putExtra("jobLocation2",filterModel.jobLocation2);
                intent1.putExtra("jobLocation3", filterModel.jobLocation3);
                intent1.putExtra("flag", 1);
                startActivity(intent1);
                break;
            case R.id.layout_sx://筛选
                Intent intent2=new Intent (mContext, CompanyPopChooseSelectWindow.class);
                intent2.putExtra("userWorkYearId",filterModel. workAge);
                intent2.putExtra("userDegreeId",filterModel.degree);
                intent2.putExtra("timeId",filterModel.updateTime);
                intent2.putExtra("sexId",filterModel. sex);
                intent2.putExtra("levelId",filterModel. EnglishLevel);
                intent2.putExtra("min_age",filterModel.age1);
                intent2.putExtra("max_age",filterModel. age2);
                // Request code 101 is the one onActivityResult checks for.
                startActivityForResult(intent2,101);
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    public void setSelectCityMsgInView(ArrayList<City> cityList) {

        // An existing list is cleared and refilled in place. The first list received is kept as
        // the same object.
        if (mSelectedCities != null) {
            mSelectedCities.clear();
            mSelectedCities.addAll(cityList);
        } else {
            mSelectedCities = cityList;
        }
        // A null or empty selection shows the fixed label and clears all three location ids, so no
        // location parameter is sent.
        if (null == cityList || cityList.size() <= 0) {
            tvCity.setText("全国");
            filterModel.jobLocation = null;
            filterModel.jobLocation2 = null;
            filterModel.jobLocation3 = null;
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < cityList.size(); i++) {
                if (i == cityList.size() - 1) {
                    sb.append(cityList.get(i).getCityName());
                } else {
                    sb.append(cityList.get(i).getCityName() + "、");
                }

            }
            // The label shows only the first city's name.
            tvCity.setText(cityList.get(0).getCityName());
            // One to three cities fill the location slots in order, and the unused slots are set
            // to null. For example, two cities set jobLocation and jobLocation2 and clear
            // jobLocation3.
            if (cityList.size() == 3) {
                filterModel.jobLocation = cityList.get(0).getCityId();
                filterModel.jobLocation2 = cityList.get(1).getCityId();
                filterModel.jobLocation3 = cityList.get(2).getCityId();
            } else if (cityList.size() == 2) {
                filterModel.jobLocation = cityList.get(0).getCityId();
                filterModel.jobLocation2 = cityList.get(1).getCityId();
                filterModel.jobLocation3 = null;
            } else if ((cityList.size() == 1)) {
                filterModel.jobLocation = cityList.get(0).getCityId();
                filterModel.jobLocation2 = null;
                filterModel.jobLocation3 = null;
            }

        }
        // Any city change starts a new first-page search.
        searchResume(1);

    }
    public void setSelectPostInView(List<PostLevelBean> levelBeanList) {
        // The position filter views are marked selected for any incoming list.
        companyPositionFilterWorkPlace.setSelected(true);
        mTvZhiwei.setSelected(true);
        imgPlace.setSelected(true);
        if (mPostLevelBeanList != null) {
            mPostLevelBeanList.clear();
            mPostLevelBeanList.addAll(levelBeanList);
        } else {
            mPostLevelBeanList = levelBeanList;
        }

        if (mPostLevelBeanList != null && mPostLevelBeanList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            // Joins the names with "、". For example, names A, B and C give the label "A、B、C".
            for (int i = 0; i < mPostLevelBeanList.size(); i++) {
                if (i == mPostLevelBeanList.size() - 1) {
                    sb.append(mPostLevelBeanList.get(i).sortName);
                } else {
                    sb.append(mPostLevelBeanList.get(i).sortName + "、");
                }
            }

            mTvZhiwei.setText(sb.toString());
            // One to three positions fill jobFunction, jobFunction1 and jobFunction2 in order,
            // with the unused slots set to null.
            if (mPostLevelBeanList.size() == 3) {
                filterModel.jobFunction = mPostLevelBeanList.get(0).sortId;
                filterModel.jobFunction1 = mPostLevelBeanList.get(1).sortId;
                filterModel.jobFunction2 = mPostLevelBeanList.get(2).sortId;
            }
            if (mPostLevelBeanList.size() == 2) {
                filterModel.jobFunction = mPostLevelBeanList.get(0).sortId;
                filterModel.jobFunction1 = mPostLevelBeanList.get(1).sortId;
                filterModel.jobFunction2 = null;
            }
            if (mPostLevelBeanList.size() == 1) {
                filterModel.jobFunction=mPostLevelBeanList.get(0).sortId;
                filterModel.jobFunction1 = null;
                filterModel.jobFunction2 = null;
            }




        } else {
            // An empty selection clears the search box text and all three position ids.
            etSearch.setText("");
            filterModel.jobFunction = null;
            filterModel.jobFunction1 = null;
            filterModel.jobFunction2 = null;


        }
        // Any position change starts a new first-page search.
        searchResume(1);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The load-more animation ends at once, before any request. The new rows appear when
        // success passes the list to the adapter.
        refreshLayout.finishLoadMore();
        // No request is made while offline, before a first non-null page, or after a short page.
        if(!Util.checkNet(this)||mIsFirstLoadData||!isLoadMore){
            return;
        }
        searchResume(2);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The spinner is closed right away instead of waiting on searchResume, which may return
        // without sending any request.
        refreshLayout.finishRefresh();
        searchResume(1);
    }

    @Override
    protected void onDestroy() {
        // Must stay paired with the register call in initView. Without it, the EventBus default
        // instance keeps a reference to the activity after it closes.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
