/*
 * Screen that runs a paged job-position search and lets the user narrow it by keyword, city,
 * position categories, salary, degree and work experience. Every change of criteria calls
 * refreshData, which makes the SmartRefreshLayout auto-refresh. That refresh triggers onRefresh,
 * which resets to page 1 and calls loadData. Pull-up triggers onLoadMore, which advances the page.
 * loadData posts every current filter field to the search endpoint and appends the parsed results
 * to searchlists, which backs the list adapter. Position categories arrive as an EventBus event,
 * the city as an activity result for request code 100, and the three dropdown filters from a popup
 * grid.
 */
package telnonia.com.cn.my.user;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.common.view.SelectCityActivity;
import telnonia.com.cn.common.view.SelectPositionActivity;
import telnonia.com.cn.home.adapter.CommPosAdapter;
import telnonia.com.cn.home.fragment.PostDetailActivity;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.search.event.SelectPostLevelResultEvent;
import telnonia.com.cn.search.model.PostLevelBean;
import telnonia.com.cn.search.model.SearchBean;
import telnonia.com.cn.utils.CommonArr;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.Util;
import telnonia.com.cn.view.AutomaticWrapLayout;
import telnonia.com.cn.view.PopupWindowUtil;
import telnonia.com.cn.widget.AutoClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * description: 职位搜索的结果
 */
public class SearchJobResultActivity extends BaseActivity implements OnRefreshLoadMoreListener, BaseRecyclerViewAdapter.OnItemClickListener {
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.et_search)
    AutoClearEditText etSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.salary_text)
    TextView tvSalary;
    @BindView(R.id.experience_text)
    TextView tvWorkYear;
    @BindView(R.id.degree_text)
    TextView tvDegree;
    @BindView(R.id.layout_salary)
    LinearLayout layoutSalary;
    @BindView(R.id.layout_workyear)
    LinearLayout layoutWorkyear;
    @BindView(R.id.layout_edu)
    LinearLayout layoutEdu;
    @BindView(R.id.layout_city)
    LinearLayout layoutCity;
    @BindView(R.id.layout_search)
    LinearLayout layoutSearch;
    @BindView(R.id.top_view)
    View topView;
    @BindView(R.id.tv_cancel)
    ImageView tvCancel;
    @BindView(R.id.search_result_position_cate)
    TextView mTvZhiwei;
    @BindView(R.id.comm_pos_list)
    RecyclerView commPosList;


    /**
     * List adapter; each successful load hands it the whole accumulated searchlists.
     */
    private CommPosAdapter adapter;
    /**
     * Results of every page loaded since the last page-1 load. The success callback clears it only
     * when pageNo is 1.
     */
    private List<SearchBean.SearchResultBean> searchlists = new ArrayList<>();
    private List<PostLevelBean> mData = new ArrayList<>();

    /**
     * Set false when a page comes back with zero items, which stops onLoadMore from advancing
     * further. Set true again by any later non-empty page.
     */
    boolean isLoadMore = true;
    private String keyWord = "";//keyword
    private String jobLocation = "";//jobLocation
    /**
     * Current page, 1-based. Reset by onRefresh, incremented by onLoadMore, and sent as pageNo in
     * every request.
     */
    private int pageNo = 1;//pageNo
    private String workName;
    private String salaryName;
    private String degreeName;
    /**
     * Filter ids sent on every request. They hold these initial values until the user picks an
     * option in the matching dropdown.
     */
    private String userWorkYearId = "11";//条件筛选结果
    private String userDegreeId = "-1";//条件筛选结果
    private String userSalaryId = "-1";//条件筛选结果
    /**
     * Option lists for the salary, experience and degree dropdowns. They are built once in
     * initData and reused on each popup, so each ItemBean.isSelected persists between openings.
     */
    private ArrayList<ItemBean> salaryAyyay = new ArrayList<>();
    private ArrayList<ItemBean> expArray = new ArrayList<>();
    private ArrayList<ItemBean> degreeArray = new ArrayList<>();
    private PopupWindowUtil mPopuWindow;
    private TagSelectAdapter expAdapetr;
    private GridView gridview;
    private int maxPageCount;
    /**
     * Current position-category selection. It is passed to the category picker and rebuilt from
     * each SelectPostLevelResultEvent.
     */
    private List<PostLevelBean> mPostLevelBeanList;
    /**
     * Up to three category sortIds from the selection, sent as jobFunction1..3; a null or empty id
     * is omitted from the request.
     */
    private String jobfuncationId;
    private String jobfuncationId1;
    private String jobfuncationId2;
    private SearchBean mSearchBean;
    private AutomaticWrapLayout welCate;


    /**
     * Reads the keyword, city id and city name passed by the caller, fills the search box and city
     * label, and attaches the adapter. It then builds the dropdown options and starts the first
     * search. This needs the views bound by initView.
     */
    @Override
    protected void initData() {
        keyWord = getIntent().getStringExtra("keyword");
        jobLocation = getIntent().getStringExtra("jobLocation");
        String jobLocationName = getIntent().getStringExtra("jobLocationName");

        if (!TextUtils.isEmpty(keyWord)) {
            etSearch.setText(keyWord);
            etSearch.setSelection(keyWord.length());
        }
        if (!TextUtils.isEmpty(jobLocationName)) {
            tvCity.setText(jobLocationName);
        }
        // The adapter must be attached before refreshData, because the load callback calls
        // adapter.setData.
        adapter = new CommPosAdapter(mContext);
        adapter.setOnItemClickListener(this);
        commPosList.setAdapter(adapter);

        // 经验
        for (int i = 0; i < CommonArr.workYear.length; i++) {
            ItemBean bean = new ItemBean();
            bean.id = CommonArr.workYear_value[i];
            bean.name = CommonArr.workYear[i];
            expArray.add(bean);
        }
        //学历
        for (int i = 0; i < CommonArr.degree.length; i++) {
            ItemBean bean = new ItemBean();
            bean.id = CommonArr.degree_value[i];
            bean.name = CommonArr.degree[i];
            degreeArray.add(bean);
        }
        //薪资
        for (int i = 0; i < CommonArr.wish_salary.length; i++) {
            ItemBean bean = new ItemBean();
            bean.id = CommonArr.wish_salary_value[i];
            bean.name = CommonArr.wish_salary[i];
            salaryAyyay.add(bean);
        }
        // Triggers the first load through onRefresh with pageNo 1.
        refreshData();
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // The keyboard's search action does the same as the tv_search button: an empty trimmed
        // keyword shows a toast and consumes the action without searching.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyWord = etSearch.getText().toString().trim();
                    if (TextUtils.isEmpty(keyWord)) {
                        ToastDialog.showToast(mContext, "请输入关键字");
                        return true;
                    }
                    refreshData();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_search_result);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy so that onGetSelectPostLevelResult
        // receives category selections.
        EventBus.getDefault().register(this);
        Util.setShadow(mContext, layoutSearch, 3, 15);
        // Enables load-more so onLoadMore can fetch the following pages.
        refreshLayout.setEnableLoadMore(true);
        //添加分割线
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.divider));//自定义分割线
        commPosList.addItemDecoration(itemDecoration);
    }

    /**
     * Single handler for the header and filter taps. The three filter cases mark their label
     * selected before opening the dropdown, and the dropdown clears that state again when it
     * closes.
     */
    @OnClick({R.id.layout_salary, R.id.layout_workyear, R.id.layout_edu, R.id.tv_city, R.id.tv_search, R.id.tv_cancel, R.id.layout_position_cate})
    public void click(View view) {
        // Hides the keyboard first so it does not cover the category or city screens or the
        // dropdown.
        hintKeyBoard();
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.layout_position_cate:
                etSearch.clearFocus();
                Intent intent = new Intent(this, SelectPositionActivity.class);
                // Sends the current selection, which is null before any event has arrived, so the
                // picker can show it. The result comes back through EventBus, not
                // onActivityResult.
                intent.putParcelableArrayListExtra("selected_post_level_datas", (ArrayList<? extends Parcelable>) mPostLevelBeanList);
                intent.putExtra("can_select_child_post", true);
                startActivity(intent);
                break;
            case R.id.tv_search://搜索
                keyWord = etSearch.getText().toString().trim();
                if (TextUtils.isEmpty(keyWord)) {
                    ToastDialog.showToast(mContext, "请输入关键字");
                    return;
                }
                refreshData();
                break;
            case R.id.tv_city:// 地区
                etSearch.clearFocus();
                intent = new Intent(mContext, SelectCityActivity.class);
                intent.putExtra("modle", "1");
                intent.putExtra("cityId", jobLocation);
                // Request code 100 is matched in onActivityResult, which reads the chosen city's
                // id and name.
                startActivityForResult(intent, 100);
                break;

            case R.id.layout_salary://薪资范围
                tvSalary.setSelected(true);
                showDropMenu(salaryAyyay, 1);
                break;
            case R.id.layout_workyear: //工作经验
                tvWorkYear.setSelected(true);
                showDropMenu(expArray, 3);
                break;
            case R.id.layout_edu: //学历
                tvDegree.setSelected(true);
                showDropMenu(degreeArray, 2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful city pick (request 100) changes jobLocation. It then reloads from page
        // 1.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                jobLocation = data.getStringExtra("id");
                tvCity.setText(data.getStringExtra("name"));
                refreshData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Only the most recently created popup is held, so only that one is dismissed here.
        if (mPopuWindow != null) {
            mPopuWindow.dismiss();
        }
    }

    /**
     * Receives the category picker's result. Any exception while applying it is printed and
     * dropped, leaving the previous selection in place.
     */
    @Subscribe
    public void onGetSelectPostLevelResult(SelectPostLevelResultEvent event) {
        try {
            setSelectPostInView(event.PostLevelBeendDatas);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        // Ignores taps while no results are held. Otherwise the tapped result's posId and memId
        // are passed to the detail screen as strings.
        if (searchlists.size() == 0 || position > searchlists.size()) {
            return;
        }
        Intent intent = new Intent(mContext, PostDetailActivity.class);
        intent.putExtra("posId", String.valueOf(searchlists.get(position).getPosId()));
        intent.putExtra("memId", String.valueOf(searchlists.get(position).getMemId()));
        startActivity(intent);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // The loading indicator is finished at once; the request below runs without it.
        refreshlayout.finishLoadMore();
        if (searchlists.size() == 0) {
            return;
        }
        // Advances only while the last page was non-empty. For example, after page 3 returns 10
        // items, this requests page 4; if page 4 returns 0 items, further pull-ups do nothing
        // until a refresh.
        if (isLoadMore) {
            pageNo += 1;
            loadData();
        }

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Every criteria change ends up here through autoRefresh, so this is the single place
        // pageNo returns to 1.
        refreshlayout.finishRefresh();
        pageNo = 1;
        loadData();


    }

    /**
     * Grid adapter for a dropdown's options. Each cell shows its ItemBean's name and is styled by
     * isSelected.
     */
    class TagSelectAdapter extends BaseAdapter {
        private Context mContext;
        private List<ItemBean> list;

        public TagSelectAdapter(List<ItemBean> list, Context activity) {
            super();
            this.list = list;
            this.mContext = activity;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewholder;
            View view;
            // Inflates a cell only when no view is offered for reuse. A reused view keeps its
            // holder in the tag, so only the text and styling are reset below.
            if (convertView == null) {
                viewholder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.tag_item_ui, null);
                viewholder.mTv = (TextView) view.findViewById(R.id.text_left_title);
                viewholder.mTv.setTextSize(14);
                view.setTag(viewholder);
            } else {
                view = convertView;
                viewholder = (ViewHolder) view.getTag();
            }
            ItemBean item = list.get(position);
            viewholder.mTv.setText(item.name);
            // Both branches set color and background, so a recycled cell never keeps the previous
            // option's styling.
            if (item.isSelected) {
                viewholder.mTv.setTextColor(mContext.getResources().getColor(R.color.new_topic_color));
                viewholder.mTv.setBackgroundResource(R.drawable.part_shape_select);
            } else {
                viewholder.mTv.setTextColor(mContext.getResources().getColor(R.color.text_gray_new));
                viewholder.mTv.setBackgroundResource(R.drawable.part_shape_normal);
            }

            return view;
        }

        class ViewHolder {
            private TextView mTv;
        }
    }

    /**
     * One dropdown option: id is the value sent in the request, name is the shown label, and
     * isSelected drives the cell styling.
     */
    class ItemBean {
        String id;
        String name;
        boolean isSelected;
    }


    /**
     * Builds the form fields from the current criteria and posts them. The success callback merges
     * the page into searchlists and then shows either the empty or the complete state.
     */
    private void loadData() {
        HashMap mapData = new HashMap<>();
        mapData.put("keyword", keyWord);
        // City and category fields are included only when set; keyword, filters, page and size of
        // 10 are always sent.
        if (!TextUtils.isEmpty(jobLocation))
            mapData.put("jobLocation1", jobLocation);//工作城市
        if (!TextUtils.isEmpty(jobfuncationId))
            mapData.put("jobFunction1", jobfuncationId);//岗位
        if (!TextUtils.isEmpty(jobfuncationId1))
            mapData.put("jobFunction2", jobfuncationId1);//岗位
        if (!TextUtils.isEmpty(jobfuncationId2))
            mapData.put("jobFunction3", jobfuncationId2);//岗位
        mapData.put("workyear", userWorkYearId);//工作经验
        mapData.put("degreeId", userDegreeId);//学历
        mapData.put("salary", userSalaryId);//期望薪资
        mapData.put("pageNo", pageNo + "");
        mapData.put("pageSize", "10");//每页条数
        String baseUrl = "http://app.recruit.example/";
        String url = baseUrl + "search/position";
        HttpNetNew.doHttpRequest(HttpNetNew.POST, url, mapData, new BaseCallBack() {
            @Override
            public void success(Object o) {
                try {
                    // The response is read twice: once as a JSONObject for the code and msg
                    // fields, and once with Gson into SearchBean for the items. A parse error is
                    // printed and falls through to the empty/complete check below.
                    JSONObject jo = new JSONObject(o.toString());
                    if (jo.getString("code").equals("200")) {
                        SearchBean data = new Gson().fromJson(o.toString(), SearchBean.class);
                        // Clearing happens before the data checks. So a page-1 response with no
                        // data still empties the list, and the check at the end then shows the
                        // empty state.
                        if (pageNo == 1 && searchlists.size() > 0) {
                            searchlists.clear();
                        }
                        if (data == null || data.getData() == null) {
                            return;
                        }
                        if (!"200".equals(data.getCode())) {
                            ToastDialog.showToast(mContext, data.getMsg() + "");
                            return;
                        }
                        searchlists.addAll(data.getData());
                        adapter.setData(searchlists);
                        // A page with zero items marks the end of paging for onLoadMore.
                        if (data.getData().size() == 0) {
                            isLoadMore = false;
                        } else {
                            isLoadMore = true;
                        }


                    } else {
                        ToastDialog.showToast(mContext, jo.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs even after an error or an early-exit branch has been caught, so the
                // screen state always reflects what searchlists holds.
                if (searchlists.size() == 0) {
                    showEmpty();
                } else {
                    showComplete();
                }
            }

            // A failed request shows the empty state but leaves searchlists and the adapter
            // unchanged.
            @Override
            public void failed(Object o) {
                showEmpty();
            }
        });
    }

    /**
     * Does not load directly: the refresh layout's auto-refresh calls onRefresh, which resets the
     * page and loads.
     */
    private void refreshData() {
        refreshLayout.autoRefresh();
    }


    /**
     * Stores the chosen categories, shows their names, fills the jobFunction ids, and reloads from
     * page 1.
     */
    private void setSelectPostInView(List<PostLevelBean> postLevelBeanList) {
        // After the first event the same list object is kept and refilled; the first event's list
        // is stored as given.
        if (mPostLevelBeanList != null) {
            mPostLevelBeanList.clear();
            mPostLevelBeanList.addAll(postLevelBeanList);
        } else {
            mPostLevelBeanList = postLevelBeanList;
        }

        // 选择出来的post类型列表：如果默认就是根据选择后的列表信息显示当前的列表信息
        if (mPostLevelBeanList != null && mPostLevelBeanList.size() > 0) {
            // Joins the names with 、 and adds no trailing separator. For example, [A, B, C]
            // becomes A、B、C.
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < mPostLevelBeanList.size(); i++) {
                if (i == mPostLevelBeanList.size() - 1) {
                    stringBuilder.append(mPostLevelBeanList.get(i).sortName);
                } else {
                    stringBuilder.append(mPostLevelBeanList.get(i).sortName + "、");
                }
            }
            mTvZhiwei.setText(stringBuilder.toString());//    设置展示
            // Only selections of one to three items set the ids; unused slots are nulled so
            // loadData omits them.
            if (mPostLevelBeanList.size() == 3) {
                jobfuncationId = mPostLevelBeanList.get(0).sortId;
                jobfuncationId1 = mPostLevelBeanList.get(1).sortId;
                jobfuncationId2 = mPostLevelBeanList.get(2).sortId;
            }
            if (mPostLevelBeanList.size() == 2) {
                jobfuncationId = mPostLevelBeanList.get(0).sortId;
                jobfuncationId1 = mPostLevelBeanList.get(1).sortId;
                jobfuncationId2 = null;
            }
            if (mPostLevelBeanList.size() == 1) {
                jobfuncationId = mPostLevelBeanList.get(0).sortId;
                jobfuncationId1 = null;
                jobfuncationId2 = null;
            }
        } else {
            // An empty or null selection clears all three category ids.
            jobfuncationId = null;
            jobfuncationId1 =null;
            jobfuncationId2 = null;
        }
        refreshLayout.autoRefresh();
    }

    /**
     * Opens a popup grid of the given options below topView. type selects which filter a tap
     * updates: 1 salary, 2 degree, 3 work experience, matching the calls in click.
     */
    private void showDropMenu(List<ItemBean> entities, int type) {
        View view;
        // A new popup is created on every call and replaces the previously held one.
        mPopuWindow = new PopupWindowUtil(mContext, R.layout.pop_work_edu_salary);
        view = mPopuWindow.getView();
        gridview = view.findViewById(R.id.gridview);
        expAdapetr = new TagSelectAdapter(entities, this);
        gridview.setAdapter(expAdapetr);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Makes the tapped option the only selected one in the shared list, so the choice
                // is highlighted the next time this dropdown opens.
                for (int j = 0; j < entities.size(); j++) {
                    if (j == position) {
                        entities.get(j).isSelected = true;
                    } else {
                        entities.get(j).isSelected = false;
                    }
                }
                expAdapetr.notifyDataSetChanged();
                if (type == 1) {
                    userSalaryId = entities.get(position).id;//薪资
                    salaryName = entities.get(position).name;
                    // For the 不限 option, the label goes back to its default title instead of
                    // showing the option name.
                    if ("不限".equals(salaryName)) {
                        tvSalary.setText("薪资");
                    } else {
                        tvSalary.setText(salaryName);
                    }
                    tvSalary.setSelected(false);
                } else if (type == 2) {
                    userDegreeId = entities.get(position).id;//学历
                    degreeName = entities.get(position).name;
                    if ("不限".equals(degreeName)) {
                        tvDegree.setText("学历");
                    } else {
                        tvDegree.setText(degreeName);
                    }
                    tvDegree.setSelected(false);
                } else if (type == 3) {
                    userWorkYearId = entities.get(position).id;//工作年限
                    workName = entities.get(position).name;
                    if ("不限".equals(workName)) {
                        tvWorkYear.setText("经验");
                    } else {
                        tvWorkYear.setText(workName);
                    }
                    tvWorkYear.setSelected(false);
                }
                // The new filter is applied through a page-1 refresh before the popup closes.
                refreshData();
                mPopuWindow.dismiss();
            }
        });


        mPopuWindow.setAnimation(R.style.popupAnimation);
        mPopuWindow.showAsDropDown(topView, 0);
        // Also clears the label's selected state when the popup is dismissed without a choice.
        mPopuWindow.setOnPopupWindowListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (type == 1) {
                    tvSalary.setSelected(false);
                } else if (type == 2) {
                    tvDegree.setSelected(false);
                } else if (type == 3) {
                    tvWorkYear.setSelected(false);
                }
            }
        });
    }
}
