/*
 * Lets the user pick regions from a list fetched from a network endpoint. In most modes it returns
 * one id and name to the calling screen. In mode "2" it collects up to three picks and posts them
 * on EventBus when the user saves. The screen has two tabs: a city tab with header sections above
 * an alphabetical grouped list with an index bar, and a province tab with a row list on the left
 * and a grid of the tapped row's children on the right. loadCity parses the response once into
 * several lists that share bean objects, and each selection change then copies check flags by id
 * across those lists, the header sections and checkDatas before refreshing adapters. initView must
 * run before initData, because initData reads the mode and uses the header adapter that initView
 * builds.
 */
package telnonia.com.cn.company;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.common.adapter.CheckedCityItemAdapter;
import telnonia.com.cn.common.adapter.HeaderRecyclerAndFooterWrapperAdapter;
import telnonia.com.cn.common.adapter.SelectCityAdapter;
import telnonia.com.cn.common.adapter.SelectCityHeadItemAdapter;
import telnonia.com.cn.common.adapter.SelectCityItemAdapter;
import telnonia.com.cn.common.adapter.SelectProviceItemAdapter;
import telnonia.com.cn.common.adapter.ViewHolder;
import telnonia.com.cn.common.event.CitySearchEvent;
import telnonia.com.cn.common.model.HeadCityBean;
import telnonia.com.cn.common.model.SelectyCityBean;
import telnonia.com.cn.common.view.CustomSuspensionDecoration;
import telnonia.com.cn.common.view.SeachCityActivity;
import telnonia.com.cn.db.greendao.City;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.my.user.dao.GetCodeDao;
import telnonia.com.cn.search.event.CityListSelectedResultEvent;
import telnonia.com.cn.utils.JsonUitl;
import telnonia.com.cn.utils.Logger;
import telnonia.com.cn.utils.ScreenUtils;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.view.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

/**
 * 地区选择,2 多选，3单选
 */
public class SelectProvinceCityActivity extends BaseActivity {
    /**
     * The views below are bound by ButterKnife.bind in initView, so none of them can be used
     * before that call.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.rv_citys)
    RecyclerView rvCitys;
    @BindView(R.id.indexBar)
    IndexBar indexBar;
    @BindView(R.id.tvSideBarHint)
    TextView tvSideBarHint;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.btn_city)
    RelativeLayout btnCity;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.line_city)
    View lineCity;
    @BindView(R.id.btn_provice)
    RelativeLayout btnProvice;
    @BindView(R.id.tv_provice)
    TextView tvProvice;
    @BindView(R.id.line_provice)
    View lineProvice;
    @BindView(R.id.lay_city)
    RecyclerView layCity;
    @BindView(R.id.lay_provice)
    LinearLayout layProvice;
    @BindView(R.id.rv_provices)
    RecyclerView rvProvices;
    @BindView(R.id.tv_select_city)
    TextView tvSelectCity;
    @BindView(R.id.check_citys)
    RecyclerView checkCitys;
    @BindView(R.id.tv_no_city)
    TextView tvNoCity;

    /**
     * Right-hand grid of the province tab, showing the children of whichever left row was tapped
     * last.
     */
    private SelectCityItemAdapter cityAdapter;
    /**
     * Left-hand row list of the province tab, backed by proviceDatas.
     */
    private SelectProviceItemAdapter proviceAdapter;
    /**
     * Grade-1 entries that have more than one child, sorted by index tag; loadCity installs this
     * list as the province header section.
     */
    List<SelectyCityBean> provinceDatas = new ArrayList<>();
    /**
     * Entries with isHot == 1. In mode "1" a "全国" entry with an empty id is put at position 0. The
     * list also serves as the children of the "热门城市" pseudo-row.
     */
    List<SelectyCityBean> hotDatas = new ArrayList<>();
    /**
     * Grade-1 entries, minus the four ids that loadCity moves to the "直辖市" group; after sorting
     * they become the real rows of the province tab.
     */
    List<SelectyCityBean> oneDatas = new ArrayList<>();
    /**
     * Entries that are not grade 1, plus the four moved ids and "3600". This list is sorted and
     * grouped by index tag for the city tab and is handed to the search screen.
     */
    List<SelectyCityBean> TwoDatas = new ArrayList<>();
    /**
     * One entry per index-tag group of TwoDatas; each carries the whole group through setList and
     * is rebuilt by updateSourceData.
     */
    List<SelectyCityBean> sourceDatas = new ArrayList<>();
    /**
     * Current picks in mode "2". Every click path refuses to add once it already holds three.
     */
    List<SelectyCityBean> checkDatas = new ArrayList<>(); //已经选择的城市
    /**
     * Rows of the province tab: the "热门城市" pseudo-row at 0, the "直辖市" pseudo-row at 1, then the
     * sorted oneDatas.
     */
    List<SelectyCityBean> proviceDatas = new ArrayList<>();
    /**
     * Children of the "直辖市" pseudo-row, filled with entries whose id is one of the four ids listed
     * in loadCity.
     */
    List<SelectyCityBean> directlyCitys = new ArrayList<>();//直辖市

    /**
     * Header sections of the city tab, holding two or three entries. A location section is added
     * at index 0 only when not in mode "2" and a location id is supplied, which shifts hot cities
     * to 1 and provinces to 2. Many branches test size() > 2 to choose indexes.
     */
    private List<HeadCityBean> mHeaderDatas = new ArrayList<>();
    /**
     * Header sections followed by the group heads of sourceDatas. This is given to the index bar
     * and the sticky decoration so that their positions line up with the wrapped adapter.
     */
    private List<BaseIndexPinyinBean> mSourceDatas = new ArrayList<>();

    /**
     * Grouped alphabetical list of the city tab; it is wrapped by headAdapter, which puts the
     * header sections above it.
     */
    private SelectCityAdapter mAdapter;
    /**
     * Draws the floating letter titles over layCity; it starts on TwoDatas and is switched to
     * mSourceDatas once data arrives.
     */
    private CustomSuspensionDecoration mDecoration;
    private HeaderRecyclerAndFooterWrapperAdapter headAdapter;
    /**
     * Grid of picked-city chips shown in mode "2"; tapping a chip deselects that city everywhere.
     */
    CheckedCityItemAdapter checkAdapte;

    /**
     * Layout manager of layCity, shared with the index bar so that tapping a letter can scroll the
     * list.
     */
    private LinearLayoutManager mManager;
    /**
     * Mode values arrive as strings in the MODLE extra. Only "2" enables multi-select and only "1"
     * adds the "全国" entry; any other value, "3" or a missing extra picks a single city without it.
     */
    public static final String SINGNE_MODLE_USER = "3";
    public static final String SINGNE_MODLE = "1";//单选
    public static final String DOUBLE_MODLE = "2";//复选
    private String selectModle;//模式选择
    /**
     * Preselected city in the single-pick modes. It is set to "" when the extra is missing so that
     * the equals calls in loadCity can be made without a null check.
     */
    private String cityId = "";//已具有的城市id
    /**
     * When this is non-empty outside mode "2", initData adds a location header section that shows
     * this id under locationName.
     */
    private String locationCityId = "";//定位城市ID
    private String locationName = "";//定位城市


    /**
     * Preselected ids in mode "2"; initData turns a missing extra into "" before loadCity compares
     * them.
     */
    private String jobLocation1 = "",jobLocation2 = "",jobLocation3 = "";
    public static final String MODLE = "modle";
    int flag = 0;
    /**
     * Selects the visible tab for updateTop. It starts at 1, so the province tab is shown first.
     */
    private int index = 1;//标记 0切换到城市；1切换到省份

    private void initCityUI() {
        // Chips use a three-column grid with 12dp spacing.
        checkAdapte = new CheckedCityItemAdapter(mContext);
        GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(3, ScreenUtils.dip2px(mContext, 12), false);
        checkCitys.addItemDecoration(gridSpacingItemDecoration);
        checkCitys.setLayoutManager(new GridLayoutManager(mContext, 3));
        checkAdapte.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View itemView, int position) {
                // Section indexes depend on whether a location header exists. With three headers,
                // hot is 1 and province is 2; otherwise they are 0 and 1. In mode "2" no location
                // header is ever added, so the else branch runs.
                if (mHeaderDatas.size() > 2) {
                    for (SelectyCityBean item : mHeaderDatas.get(1).getCityList()) {
                        if (item.getCityId().equals(checkAdapte.getItem(position).getCityId())) {
                            item.setCheck(false);
                            break;
                        }

                    }
                    for (SelectyCityBean item : mHeaderDatas.get(2).getCityList()) {
                        if (item.getCityId().equals(checkAdapte.getItem(position).getCityId())) {
                            item.setCheck(false);
                            break;
                        }
                    }
                    headAdapter.notifyItemRangeChanged(0, 3);
                } else {
                    for (SelectyCityBean item : mHeaderDatas.get(0).getCityList()) {
                        if (item.getCityId().equals(checkAdapte.getItem(position).getCityId())) {
                            item.setCheck(false);
                            break;
                        }
                    }
                    for (SelectyCityBean item : mHeaderDatas.get(1).getCityList()) {
                        if (item.getCityId().equals(checkAdapte.getItem(position).getCityId())) {
                            item.setCheck(false);
                            break;
                        }
                    }
                    headAdapter.notifyItemRangeChanged(0, 2);
                }

                // Clears the same id in the city tab's flat list, stopping at the first match.
                for (SelectyCityBean item : TwoDatas) {
                    if (item.getCityId().equals(checkAdapte.getItem(position).getCityId())) {
                        item.setCheck(false);
                        break;
                    }
                }
                // Scans every row and every child without breaking, so each copy of the id is
                // cleared, including copies under the "热门城市" and "直辖市" pseudo-rows.
                for (SelectyCityBean oldItem : proviceDatas) {
                    for (SelectyCityBean item : oldItem.getChildCity()) {
                        if (item.getCityId().equals(checkAdapte.getItem(position).getCityId())) {
                            item.setCheck(false);
                        }
                    }
                }
                proviceAdapter.notifyDataSetChanged();
                cityAdapter.notifyDataSetChanged();
                // The chip item is read through getItem(position) in each loop above, so it is
                // removed from checkDatas only after all the flags are cleared.
                checkDatas.remove(checkAdapte.getItem(position));
                checkAdapte.notifyDataSetChanged();
                updateCheckUI();
            }
        });
        checkCitys.setAdapter(checkAdapte);


        // Builds the city tab. mAdapter must exist before initHeadAdapter wraps it, and
        // headAdapter must exist before its header count is read for the index bar.
        layCity.setLayoutManager(mManager = new LinearLayoutManager(this));
        mAdapter = new SelectCityAdapter(mContext, selectModle);
        initHeadAdapter();
        mDecoration = new CustomSuspensionDecoration(mContext, TwoDatas);
        mDecoration.setTitleFontSize(60);
        mDecoration.setColorTitleFont(getResources().getColor(R.color.text_black_33));
        mDecoration.setColorTitleBg(getResources().getColor(R.color.white));
        layCity.addItemDecoration(mDecoration);
        // mSourceDatas begins with the header sections themselves. Subtracting their count keeps
        // them from being counted twice when the index bar maps a letter to a list position.
        indexBar.setmPressedShowTextView(tvSideBarHint).setNeedRealIndex(true).setmLayoutManager(mManager).setHeaderViewCount(headAdapter.getHeaderViewCount() - mHeaderDatas.size());

    }

    private void initProviceUI() {

        proviceAdapter = new SelectProviceItemAdapter(mContext);
        proviceAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View itemView, int position) {
                // Only one left row is highlighted at a time, so every row is reset before the
                // tapped one is marked.
                for (SelectyCityBean item : proviceAdapter.getData()) {
                    item.setClick(false);
                }
                SelectyCityBean bean = proviceAdapter.getItem(position);
                bean.setClick(true);
                proviceAdapter.notifyDataSetChanged();
                List<SelectyCityBean> childs = new ArrayList<>();
                // The row with id "3600" fills the right grid with just itself instead of its
                // children.
                if (bean.getCityId().equals("3600")) {
                    childs.add(bean);
                } else {
                    childs.addAll(bean.getChildCity());
                    // For other rows the children are shown. When there are at least two children
                    // and the row is past the two pseudo-rows, the row itself is put first so the
                    // whole province can be picked. For example, tapping row 5 with children [A,
                    // B, C] shows [row, A, B, C]. Tapping row 0 shows only the hot cities, and a
                    // row with a single child shows only that child.
                    if (childs.size() > 1 && position > 1) {
                        childs.add(0, bean);
                    }
                }
                cityAdapter.setData(childs);
            }
        });
        rvProvices.setAdapter(proviceAdapter);
        GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(2, ScreenUtils.dip2px(mContext, 12), false);
        rvCitys.addItemDecoration(gridSpacingItemDecoration);
        rvCitys.setLayoutManager(new GridLayoutManager(mContext, 2));
        cityAdapter = new SelectCityItemAdapter(mContext);
        cityAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View itemView, int position) {
                SelectyCityBean bean = cityAdapter.getItem(position);
                if (DOUBLE_MODLE.equals(selectModle)) {
                    // The cap of three applies only to adding; unchecking is always allowed.
                    if (!bean.isCheck() && checkDatas.size() >= 3) {
                        ToastDialog.showToast(mContext, "最多可选3个城市");
                        return;
                    }
                    bean.setCheck(!bean.isCheck());
                    if (bean.isCheck()) {
                        checkDatas.add(bean);
                    } else {
                        // Matches by id rather than by reference, because the entry in checkDatas
                        // may be a different object, such as one created from a search result. If
                        // several entries match, the last one is removed.
                        int index = -1;
                        for (int i = 0; i < checkDatas.size(); i++) {
                            if (bean.getCityId().equals(checkDatas.get(i).getCityId())) {
                                index = i;
                            }
                        }
                        if (index > -1) {
                            checkDatas.remove(index);
                        }
                    }

                    // Copies the new flag into the province rows and, when checking, removes a
                    // selected parent or children of this city.
                    updateCityListUI(bean);

                    cityAdapter.notifyDataSetChanged();
                    updateCheckUI();
                } else {
                    // In every mode except "2", a tap ends the screen and returns "id" and "name"
                    // to the caller.
                    Intent intent = new Intent();
                    intent.putExtra("id", bean.getCityId());
                    intent.putExtra("name", bean.getCityName());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        rvCitys.setAdapter(cityAdapter);
    }

    @Override
    protected void initData() {
        flag = getIntent().getIntExtra("flag", 0);
        // Mode "2" shows the save button and the "已选" counter and reads up to three preselected
        // ids. The other modes hide the chip area and may add a location header.
        if (DOUBLE_MODLE.equals(selectModle)) {
            tvSave.setVisibility(View.VISIBLE);
            tvSelectCity.setVisibility(View.VISIBLE);
            jobLocation1 = getIntent().getStringExtra("jobLocation1");
            jobLocation2 = getIntent().getStringExtra("jobLocation2");
            jobLocation3 = getIntent().getStringExtra("jobLocation3");
            if (jobLocation1 == null) {
                jobLocation1 = "";
            }
            if (jobLocation2 == null) {
                jobLocation2 = "";
            }
            if (jobLocation3 == null) {
                jobLocation3 = "";
            }
        } else {
            tvSelectCity.setVisibility(View.GONE);
            tvNoCity.setVisibility(View.GONE);
            checkCitys.setVisibility(View.GONE);
            cityId = getIntent().getStringExtra("cityId");
            if (cityId == null) {
                cityId = "";
            }
            locationName = getIntent().getStringExtra("locationName");
            locationCityId = getIntent().getStringExtra("locationCityId");
            if (!TextUtils.isEmpty(locationCityId)) {
                List<SelectyCityBean> locationDatas = new ArrayList<>();
                locationDatas.add(new SelectyCityBean(locationName, locationCityId));
                // The location section is added before the hot and province sections, so it takes
                // index 0.
                mHeaderDatas.add(new HeadCityBean(locationDatas, "定位城市", "定"));
            }
        }
        // Both sections start empty and are filled by loadCity.
        List<SelectyCityBean> nullDatas = new ArrayList<>();
        // This local list shadows the field of the same name. It only seeds the province section
        // until loadCity installs the filled field list through setCityList.
        List<SelectyCityBean> provinceDatas = new ArrayList<>();
        mHeaderDatas.add(new HeadCityBean(nullDatas, "热门城市", "热"));
        mHeaderDatas.add(new HeadCityBean(provinceDatas, "省份", "省"));

        // The header sections go into mSourceDatas before any group heads, so index-bar positions
        // match adapter positions, where the headers come first.
        mSourceDatas.addAll(mHeaderDatas);
        // With a location section, three header layouts are registered and the location section
        // uses city_item_header. Otherwise only the hot layout and the province layout are
        // registered.
        if (mHeaderDatas.size() > 2) {
            headAdapter.setHeaderView(0, R.layout.city_item_header, mHeaderDatas.get(0));
            headAdapter.setHeaderView(1, R.layout.list_city_layout, mHeaderDatas.get(1));
            headAdapter.setHeaderView(2, R.layout.list_province_layout, mHeaderDatas.get(2));
        } else {
            headAdapter.setHeaderView(0, R.layout.list_city_layout, mHeaderDatas.get(0));
            headAdapter.setHeaderView(1, R.layout.list_province_layout, mHeaderDatas.get(1));
        }
        layCity.setAdapter(headAdapter);
        // The request is asynchronous, so the lists stay empty until the success callback fills
        // them.
        loadCity();
        updateTop();
    }


    @Override
    protected void initView() {
        setContentView(R.layout.activity_select_city);
        ButterKnife.bind(this);
        // The mode must be read before initCityUI, because SelectCityAdapter receives it in its
        // constructor.
        selectModle = getIntent().getStringExtra(MODLE);
        initCityUI();
        initProviceUI();
        tvCity.getPaint().setFakeBoldText(true);
    }

    @Override
    protected void initListener() {
        // Registers for onCitySelected; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }


    //获取城市列表
    private void loadCity() {
        // The loading dialog is dismissed in both callbacks. In success it is also dismissed after
        // a JSONException, because the catch block comes before the dismiss call.
        showAlertDialog();
        HashMap<String, String> params = new HashMap<>();
        Logger.v("=========================开始请求");
        GetCodeDao.getCode(HttpNet.GET, "http://api.example/getcity", params, new BaseCallBack() {
            @Override
            public void success(Object obj) {
                try {
                    JSONObject json = new JSONObject(obj.toString());
                    // Only a code of 200 is processed; any other code leaves every list empty.
                    if (json.getInt("code") == 200) {
                        List<SelectyCityBean> totalCitys = JsonUitl.stringToList(json.getString("data"), SelectyCityBean.class);
                        for (int i = 0; i < totalCitys.size(); i++) {
                            SelectyCityBean item = totalCitys.get(i);
                            // In mode "2", top-level matches are flagged and added to checkDatas.
                            // Matches among the children are only flagged. For example, if
                            // jobLocation1 equals only a child's id, that child shows as checked
                            // but no chip appears unless the same id is also a top-level entry.
                            if (DOUBLE_MODLE.equals(selectModle)) {
                                //判断已选城市
                                if (jobLocation1.equals(item.getCityId())) {

                                    item.setCheck(true);
                                    checkDatas.add(item);
                                }
                                if (jobLocation2.equals(item.getCityId())) {
                                    item.setCheck(true);
                                    checkDatas.add(item);
                                }
                                if (jobLocation3.equals(item.getCityId())) {
                                    item.setCheck(true);
                                    checkDatas.add(item);

                                }


                                if (item.getChildCity() != null && item.getChildCity().size() > 0) {
                                    for (SelectyCityBean oldItem : item.getChildCity()) {
                                        if (jobLocation1.equals(oldItem.getCityId())) {
                                            oldItem.setCheck(true);

                                        }
                                        if (jobLocation2.equals(oldItem.getCityId())) {
                                            oldItem.setCheck(true);
                                        }
                                        if (jobLocation3.equals(oldItem.getCityId())) {
                                            oldItem.setCheck(true);
                                        }
                                    }
                                }
                            } else if (!TextUtils.isEmpty(cityId)) {
                                if (cityId.equals(item.getCityId())) {
                                    item.setCheck(true);
                                }
                                for (SelectyCityBean items : item.getChildCity()) {
                                    if (cityId.equals(items.getCityId())) {
                                        items.setCheck(true);
                                        break;
                                    }
                                }
                            }

                            // Each entry goes to oneDatas or TwoDatas by grade. Hot entries are
                            // also put in hotDatas, and grade-1 entries with two or more children
                            // also go to provinceDatas.
                            if (item.getiGrade() == 1) {
                                oneDatas.add(item);
                            } else {
                                TwoDatas.add(item);
                            }
                            if (item.getIsHot() == 1) {
                                hotDatas.add(item);
                            }


                            if (item.getiGrade() == 1 && item.getChildCity().size() > 1) {
                                provinceDatas.add(item);
                            }
                            // Entries with the four listed ids are moved to the city list and
                            // grouped under the "直辖市" row. For example, a grade-1 entry with id
                            // "0100" is added to oneDatas above, then appended to TwoDatas and
                            // removed from oneDatas here. If it has two or more children, it also
                            // stays in provinceDatas.
                            if ("0100".equals(item.getCityId()) || "0200".equals(item.getCityId()) || "0500".equals(item.getCityId()) || "0600".equals(item.getCityId())) {
                                TwoDatas.add(item);
                                oneDatas.remove(item);
                                directlyCitys.add(item);
                            }
                            // An entry with id "3600" is also listed in the city tab; as a grade-1
                            // entry it stays in oneDatas as well, and the province-row click
                            // handles it specially.
                            if ("3600".equals(item.getCityId())) {
                                TwoDatas.add(item);
                            }

                        }

                        // Shows the chips for any ids preselected by jobLocation1 to jobLocation3.
                        updateCheckUI();
                        // Only mode "1" gets the "全国" entry with an empty id. It starts checked
                        // when no city was preselected.
                        if (SINGNE_MODLE.equals(selectModle)) {
                            hotDatas.add(0, new SelectyCityBean("全国", ""));
                            if (cityId.equals("")) {
                                hotDatas.get(0).setCheck(true);
                            }
                        }
                        // Both lists must be sorted by index tag before they become rows and
                        // header contents.
                        indexBar.getDataHelper().sortSourceDatas(oneDatas);
                        indexBar.getDataHelper().sortSourceDatas(provinceDatas);
                        // The "热门城市" pseudo-row starts highlighted, and the right grid starts with
                        // its children, which matches what tapping row 0 would show.
                        proviceDatas.addAll(oneDatas);
                        SelectyCityBean citys = new SelectyCityBean();
                        citys.setCityName("热门城市");
                        citys.setChildCity(hotDatas);
                        citys.setClick(true);
                        cityAdapter.setData(hotDatas);
                        proviceDatas.add(0, citys);
                        SelectyCityBean directlyCity = new SelectyCityBean();
                        directlyCity.setCityName("直辖市");
                        directlyCity.setChildCity(directlyCitys);
                        proviceDatas.add(1, directlyCity);
                        proviceAdapter.setData(proviceDatas);
                        // updateSourceData groups by comparing neighbouring tags, so TwoDatas must
                        // be sorted first.
                        indexBar.getDataHelper().sortSourceDatas(TwoDatas);
                        updateSourceData();
                        headAdapter.notifyDataSetChanged();
                        // After this call, mSourceDatas holds the header sections followed by one
                        // head per letter group.
                        mSourceDatas.addAll(sourceDatas);
                        try {
                            // The index bar and decoration receive data only when the city list is
                            // non-empty; any exception from them is printed and ignored.
                            if (TwoDatas.size() > 0) {
                                indexBar.setmSourceDatas(mSourceDatas).invalidate();
                                mDecoration.setmDatas(mSourceDatas);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The header sections now receive the filled hot and province lists and
                        // are rebound.
                        if (mHeaderDatas.size() > 2) {
                            mHeaderDatas.get(1).setCityList(hotDatas);
                            mHeaderDatas.get(2).setCityList(provinceDatas);
                            headAdapter.notifyItemRangeChanged(0, 3);
                        } else {
                            mHeaderDatas.get(0).setCityList(hotDatas);
                            mHeaderDatas.get(1).setCityList(provinceDatas);
                            headAdapter.notifyItemRangeChanged(0, 2);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissDialog();
            }

            @Override
            public void failed(Object obj) {
                dismissDialog();

            }
        });

    }

    private void initHeadAdapter() {
        // Wraps the grouped list with header views. Each bind builds a fresh three-column grid
        // adapter and click listener for that section from the HeadCityBean passed in.
        headAdapter = new HeaderRecyclerAndFooterWrapperAdapter(mAdapter) {
            @Override
            protected void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o) {
                switch (layoutId) {
                    // Location section. It exists only outside mode "2", so a tap here always
                    // returns the city to the caller.
                    case R.layout.city_item_header:
                        HeadCityBean headCityDatas = (HeadCityBean) o;
                        RecyclerView rvCity = holder.getView(R.id.rvCity);

                        GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(3, ScreenUtils.dip2px(mContext, 12), false);
                        if (rvCity.getItemDecorationCount() > 0) {
                            rvCity.removeItemDecoration(gridSpacingItemDecoration);
                        } else {
                            rvCity.addItemDecoration(gridSpacingItemDecoration);
                        }
                        // The layout manager is replaced on every bind of the header.
                        rvCity.setLayoutManager(new GridLayoutManager(mContext, 3));
                        final SelectCityHeadItemAdapter adapter = new SelectCityHeadItemAdapter(mContext);
                        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(RecyclerView parent, View itemView, int position) {
                                Intent intent = new Intent();
                                intent.putExtra("id", adapter.getItem(position).getCityId());
                                intent.putExtra("name", adapter.getItem(position).getCityName());
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });
                        rvCity.setAdapter(adapter);
                        adapter.setData(headCityDatas.getCityList());
                        break;
                    // Hot-cities section. In mode "2" it toggles picks with the cap of three; in
                    // the other modes a tap returns the city.
                    case R.layout.list_city_layout:
                        HeadCityBean headCityDatas2 = (HeadCityBean) o;
                        RecyclerView rvCity2 = holder.getView(R.id.rvCity);
                        final GridSpacingItemDecoration gridSpacingItemDecoration2 = new GridSpacingItemDecoration(3, ScreenUtils.dip2px(mContext, 12), false);
                        if (rvCity2.getItemDecorationCount() > 0) {
                            rvCity2.removeItemDecoration(gridSpacingItemDecoration2);
                        } else {
                            rvCity2.addItemDecoration(gridSpacingItemDecoration2);
                        }
                        rvCity2.setLayoutManager(new GridLayoutManager(mContext, 3));
                        final SelectCityHeadItemAdapter adapter2 = new SelectCityHeadItemAdapter(mContext, 1);
                        adapter2.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(RecyclerView parent, View itemView, int position) {
                                SelectyCityBean bean = adapter2.getItem(position);
                                if (DOUBLE_MODLE.equals(selectModle)) {
                                    if (!bean.isCheck() && checkDatas.size() >= 3) {
                                        ToastDialog.showToast(mContext, "最多可选3个城市");
                                        return;
                                    }
                                    bean.setCheck(!bean.isCheck());
                                    adapter2.notifyItemChanged(position);
                                    if (bean.isCheck()) {
                                        checkDatas.add(bean);
                                    } else {
                                        // The loop breaks right after removing, so the for-each
                                        // loop never continues over the changed list, which would
                                        // throw ConcurrentModificationException.
                                        for (SelectyCityBean one : checkDatas) {
                                            if (one.getCityId().equals(bean.getCityId())) {
                                                checkDatas.remove(one);
                                                break;
                                            }
                                        }
                                    }
                                    // Copies the flag into the province rows and, when checking,
                                    // drops the city's selected parent.
                                    updateOtherUI(bean);
                                    cityAdapter.notifyDataSetChanged();
                                    updateCheckUI();
                                } else {
                                    Intent intent = new Intent();
                                    intent.putExtra("id", adapter2.getItem(position).getCityId());
                                    intent.putExtra("name", adapter2.getItem(position).getCityName());
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            }
                        });
                        rvCity2.setAdapter(adapter2);
                        adapter2.setData(headCityDatas2.getCityList());
                        break;
                    // Province section. Its toggles go through updateCityUI, which drops the
                    // province's selected children when the province is checked.
                    case R.layout.list_province_layout:
                        HeadCityBean headCityDatas3 = (HeadCityBean) o;
                        RecyclerView rvCity3 = holder.getView(R.id.rvCity);
                        final GridSpacingItemDecoration gridSpacingItemDecoration3 = new GridSpacingItemDecoration(3, ScreenUtils.dip2px(mContext, 12), false);
                        if (rvCity3.getItemDecorationCount() > 0) {
                            rvCity3.removeItemDecoration(gridSpacingItemDecoration3);
                        } else {
                            rvCity3.addItemDecoration(gridSpacingItemDecoration3);
                        }
                        rvCity3.setLayoutManager(new GridLayoutManager(mContext, 3));
                        final SelectCityHeadItemAdapter adapter3 = new SelectCityHeadItemAdapter(mContext, 1);
                        adapter3.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(RecyclerView parent, View itemView, int position) {
                                SelectyCityBean item = adapter3.getItem(position);
                                if (DOUBLE_MODLE.equals(selectModle)) {
                                    if (!item.isCheck() && checkDatas.size() >= 3) {
                                        ToastDialog.showToast(mContext, "最多可选3个");
                                        return;
                                    }
                                    item.setCheck(!item.isCheck());
                                    adapter3.notifyItemChanged(position);
                                    if (item.isCheck()) {
                                        checkDatas.add(item);
                                    } else {
                                        checkDatas.remove(item);
                                    }
                                    // The three handlers share checkDatas and then refresh the
                                    // right grid and the chips in the same order.
                                    updateCityUI(item);
                                    cityAdapter.notifyDataSetChanged();
                                    updateCheckUI();
                                } else {
                                    Intent intent = new Intent();
                                    intent.putExtra("id", adapter3.getItem(position).getCityId());
                                    intent.putExtra("name", adapter3.getItem(position).getCityName());
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            }
                        });
                        rvCity3.setAdapter(adapter3);
                        adapter3.setData(headCityDatas3.getCityList());
                        break;
                }
            }
        };
    }


    /**
     * Does nothing outside mode "2". There it pushes checkDatas to the list adapter and the chip
     * grid, then shows the count: two picks show "已选（2/3）" with the 2 coloured.
     */
    private void updateCheckUI() {
        if (DOUBLE_MODLE.equals(selectModle)) {
            mAdapter.setCheckDatas(checkDatas);//刷新已选城市列表
            checkAdapte.setData(checkDatas);//刷新选中列表界面
            tvSelectCity.setText(Html.fromHtml("已选（" + "<font color='#00c873'>" + checkDatas.size() + "</font>" + "/3）"));
            // The chip grid and the "no city" text are shown one at a time, depending on whether
            // anything is picked.
            if (checkDatas.size() > 0) {
                checkCitys.setVisibility(View.VISIBLE);
                tvNoCity.setVisibility(View.GONE);
            } else {
                checkCitys.setVisibility(View.GONE);
                tvNoCity.setVisibility(View.VISIBLE);
            }
            headAdapter.notifyItemRangeChanged(0, 2);
        }

    }

    /**
     * 刷新选中后 左侧listview界面
     */
    private void updateCityListUI(SelectyCityBean bean) {
        // Copies the flag to the first child with the same id in each province row, so the
        // pseudo-rows and the real province rows all stay in step.
        for (SelectyCityBean oldItem : proviceAdapter.getData()) {
            for (SelectyCityBean item : oldItem.getChildCity()) {
                if (item.getCityId().equals(bean.getCityId())) {
                    item.setCheck(bean.isCheck());
                    break;
                }
            }
        }
        // When a city is checked, checkDatas must not hold both a parent and its child. The index
        // advances only when nothing is removed, so removals do not skip entries.
        if (bean.isCheck()) {//判断需去除的下级
            if (checkDatas.size() > 1) {
                for (int i = 0; i < checkDatas.size(); ) {
                    SelectyCityBean item = checkDatas.get(i);
                    // An entry whose parent is the new pick is removed and unflagged in hotDatas
                    // and under its province row. For example, [A, B, P] with A and B children of
                    // P becomes [P].
                    if (item.getSupId().equals(bean.getCityId())) {
                        checkDatas.remove(i);

                        for (SelectyCityBean headcity : hotDatas) {
                            if (headcity.getCityId().equals(item.getCityId())) {
                                headcity.setCheck(false);
                            }
                        }
                        for (SelectyCityBean orgProvice : proviceAdapter.getData()) {
                            if (item.getSupId().equals(orgProvice.getCityId())) {
                                for (SelectyCityBean city : orgProvice.getChildCity()) {
                                    if (city.getCityId().equals(item.getCityId())) {
                                        city.setCheck(false);
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                        continue;
                    }
                    //判断需去除的上级
                    if (item.getCityId().equals(bean.getSupId())) {
                        checkDatas.remove(i);

                        for (SelectyCityBean orgCity : cityAdapter.getData()) {
                            if (orgCity.getCityId().equals(item.getCityId())) {
                                orgCity.setCheck(false);
                                break;
                            }
                        }
                        for (SelectyCityBean headCity : mHeaderDatas.get(mHeaderDatas.size() - 1).getCityList()) {
                            if (headCity.getCityId().equals(bean.getCityId())) {
                                headCity.setCheck(false);
                                break;
                            }
                        }
                        headAdapter.notifyItemRangeChanged(0, mHeaderDatas.size());

                        return;
                    }
                    i++;
                }
            }
        }
    }

    /**
     * 刷新 选中后右侧根据父级城市关系对应城市的选中
     */
    private void updateCityUI(SelectyCityBean bean) {
        // Runs only when a province-section entry is checked. It removes every selected child of
        // that entry and unflags each one in hotDatas and in its province row. Entries are
        // compared through getSupId, which must not be null.
        if (bean.isCheck()) {
            for (int i = 0; i < checkDatas.size(); ) {
                SelectyCityBean item = checkDatas.get(i);
                if (item.getSupId().equals(bean.getCityId())) {
                    for (SelectyCityBean headcity : hotDatas) {
                        if (headcity.getCityId().equals(item.getCityId())) {
                            headcity.setCheck(false);
                        }
                    }
                    for (SelectyCityBean orgProvice : proviceAdapter.getData()) {
                        if (item.getSupId().equals(orgProvice.getCityId())) {
                            for (SelectyCityBean city : orgProvice.getChildCity()) {
                                if (city.getCityId().equals(item.getCityId())) {
                                    city.setCheck(false);
                                    break;
                                }

                            }
                            break;
                        }
                    }
                    checkDatas.remove(i);
                    continue;
                }
                i++;
            }
        }
    }

    /**
     * 刷新 选中后 所有UI
     */
    private void updateOtherUI(SelectyCityBean bean) {
        // The flag is written to the matching child under the row whose id equals the city's
        // parent id; only the first such row and child are touched.
        for (SelectyCityBean orgProvice : proviceAdapter.getData()) {
            if (bean.getSupId().equals(orgProvice.getCityId())) {
                for (SelectyCityBean city : orgProvice.getChildCity()) {
                    if (city.getCityId().equals(bean.getCityId())) {
                        city.setCheck(bean.isCheck());
                        break;
                    }
                }
                break;
            }
        }
        // When a city is checked, a selected parent is removed from checkDatas and unflagged. In
        // mode "2" the headers are only hot at 0 and province at 1, so index 1 is the province
        // section.
        if (bean.isCheck()) {
            for (int i = 0; i < checkDatas.size(); ) {
                SelectyCityBean item = checkDatas.get(i);
                if (item.getCityId().equals(bean.getSupId())) {
                    for (SelectyCityBean orgCity : mHeaderDatas.get(1).getCityList()) {
                        if (orgCity.getCityId().equals(item.getCityId())) {
                            orgCity.setCheck(false);
                            break;
                        }
                    }
                    for (SelectyCityBean orgProvice : proviceAdapter.getData()) {
                        if (item.getCityId().equals(orgProvice.getCityId())) {
                            for (SelectyCityBean city : orgProvice.getChildCity()) {
                                if (city.getCityId().equals(item.getCityId())) {
                                    city.setCheck(false);
                                    break;
                                }

                            }
                            break;
                        }
                    }
                    checkDatas.remove(i);

                    continue;
                }
                i++;
            }
        }
    }

    /**
     * 刷新右侧city list
     */
    private void updateSourceData() {
        // Rebuilt from scratch each time. An empty TwoDatas leaves sourceDatas empty.
        sourceDatas.clear();
        List<SelectyCityBean> itemDatas = null;
        for (int i = 0; i < TwoDatas.size(); i++) {
            SelectyCityBean itemBean = TwoDatas.get(i);
            // Neighbours with the same index tag form one group, whose first bean holds the whole
            // group list. For example, tags [A, A, B] give two heads: a1 holding [a1, a2] and b1
            // holding [b1]. The list at i == 0 is always created before any later index uses it.
            if (i == 0) {

                itemDatas = new ArrayList<>();
                itemDatas.add(itemBean);
                itemBean.setList(itemDatas);
                sourceDatas.add(itemBean);
            } else {
                if (TwoDatas.get(i).getBaseIndexTag().equals(TwoDatas.get(i - 1).getBaseIndexTag())) {//同组
                    itemDatas.add(TwoDatas.get(i));
                } else {//不同组
                    itemDatas = new ArrayList<>();
                    itemDatas.add(itemBean);
                    itemBean.setList(itemDatas);
                    sourceDatas.add(itemBean);
                }
            }

        }

        mAdapter.setData(sourceDatas);
    }

    private void updateTop() {
        // Both tabs are reset to plain 16 size first, then the selected one is bolded, underlined
        // and enlarged to 18.
        tvCity.getPaint().setFakeBoldText(false);
        tvProvice.getPaint().setFakeBoldText(false);
        lineCity.setVisibility(View.INVISIBLE);
        lineProvice.setVisibility(View.INVISIBLE);
        tvCity.setTextSize(16);
        tvProvice.setTextSize(16);
        if (index == 0) {
            tvCity.getPaint().setFakeBoldText(true);
            lineCity.setVisibility(View.VISIBLE);
            tvCity.setTextSize(18);
            layCity.setVisibility(View.VISIBLE);
            layProvice.setVisibility(View.GONE);
            // The index bar applies only to the alphabetical city tab, so it and its hint are
            // hidden on the province tab.
            indexBar.setVisibility(View.VISIBLE);
        } else {
            tvProvice.getPaint().setFakeBoldText(true);
            lineProvice.setVisibility(View.VISIBLE);
            tvProvice.setTextSize(18);
            layCity.setVisibility(View.GONE);
            layProvice.setVisibility(View.VISIBLE);
            indexBar.setVisibility(View.GONE);
            tvSideBarHint.setVisibility(View.GONE);
        }

    }

    @OnClick({R.id.tv_search, R.id.iv_back, R.id.btn_city, R.id.btn_provice, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                // The sorted city list is posted as a sticky event before the search screen
                // starts. The cast holds because TwoDatas is created as an ArrayList. Request code
                // 100 is matched in onActivityResult.
                EventBus.getDefault().postSticky(new CitySearchEvent((ArrayList<SelectyCityBean>) TwoDatas));
                startActivityForResult(new Intent(mContext, SeachCityActivity.class).putExtra(MODLE, selectModle), 100);
                break;
            case R.id.btn_city:
                index = 0;
                updateTop();
                break;
            case R.id.btn_provice:
                index = 1;
                updateTop();
                break;
            case R.id.tv_save:
                // Saving needs at least one pick. The picks are copied into City objects in their
                // current order and posted with the value 1; no result intent is set.
                if (checkDatas.size() == 0) {
                    ToastDialog.showToast(mContext, "请至少选择一个城市");
                    return;
                }
                ArrayList<City> citys = new ArrayList<>();
                for (int i = 0; i < checkDatas.size(); i++) {
                    City city = new City();
                    city.setCityId(checkDatas.get(i).getCityId());
                    city.setCityName(checkDatas.get(i).getCityName());
                    citys.add(city);
                }
                EventBus.getDefault().post(new CityListSelectedResultEvent(citys, 1));
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning without an intent, for example by backing out of the search, changes nothing.
        if (data == null) {
            return;
        }
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (DOUBLE_MODLE.equals(selectModle)) {
                String id = data.getStringExtra("id");
                String name = data.getStringExtra("name");
                // With three picks already made, any search result is refused, even one for an id
                // that is already selected.
                if (checkDatas.size() >= 3) {
                    ToastDialog.showToast(mContext, "最多可选3个城市");
                    return;
                }
                // A pick with the same id is removed before a new bean is appended, so ids stay
                // unique and a repeated pick moves to the end of the list.
                for (SelectyCityBean bean : checkDatas) {
                    if (id.equals(bean.getCityId())) {
                        checkDatas.remove(bean);
                        break;
                    }
                }
                checkDatas.add(new SelectyCityBean(name, id));
                // In mode "2" there are exactly two header sections, so this branch runs and flags
                // the match in the province section.
                if (mHeaderDatas.size() > 1) {
                    for (SelectyCityBean bean : mHeaderDatas.get(1).getCityList()) {
                        if (bean.getCityId().equals(id)) {
                            bean.setCheck(true);
                            break;
                        }
                    }
                    headAdapter.notifyItemRangeChanged(0, 2);

                } else {
                    for (SelectyCityBean bean : mHeaderDatas.get(0).getCityList()) {
                        if (bean.getCityId().equals(id)) {
                            bean.setCheck(true);
                            break;
                        }
                    }
                    headAdapter.notifyItemRangeChanged(0, 1);
                }
                updateCheckUI();


            } else {
                // The single-pick modes pass the search screen's id and name straight back to
                // their own caller.
                Intent intent = new Intent();
                intent.putExtra("id", data.getStringExtra("id"));
                intent.putExtra("name", data.getStringExtra("name"));
                setResult(RESULT_OK, intent);
                finish();

            }
        }
    }

    /**
     * Receives SelectyCityBean events from the bus. The bean's own check flag decides whether it
     * is added to or removed from checkDatas.
     */
    @Subscribe
    public void onCitySelected(SelectyCityBean citysBean) {
        if (citysBean != null) {
            if (DOUBLE_MODLE.equals(selectModle)) {
                if (citysBean.isCheck()) {
                    checkDatas.add(citysBean);
                } else {
                    checkDatas.remove(citysBean);
                }
                // Scans the picks in order. The first pick that is the incoming city's parent is
                // unflagged in the right grid and the province section, removed, and ends the
                // scan. Picks before it are flagged as checked in the right grid and under their
                // province row.
                if (checkDatas.size() > 0) {
                    for (int i = 0; i < checkDatas.size(); i++) {
                        SelectyCityBean bean = checkDatas.get(i);
                        if (bean.getCityId().equals(citysBean.getSupId())) {
                            //去掉上级和兄弟
                            for (SelectyCityBean brother : cityAdapter.getData()) {
                                if (brother.getCityId().equals(bean.getCityId())) {
                                    brother.setCheck(false);
                                    break;
                                }
                            }
                            for (SelectyCityBean brother : mHeaderDatas.get(1).getCityList()) {
                                if (brother.getCityId().equals(bean.getCityId())) {
                                    brother.setCheck(false);
                                    break;
                                }
                            }
                            checkDatas.remove(bean);
                            break;
                        } else {
                            for (SelectyCityBean brother : cityAdapter.getData()) {
                                if (brother.getCityId().equals(bean.getCityId())) {
                                    brother.setCheck(true);
                                    break;
                                }
                            }
                            for (SelectyCityBean bigCity : proviceAdapter.getData()) {
                                if (bean.getSupId().equals(bigCity.getCityId())) {
                                    for (SelectyCityBean brother : bigCity.getChildCity()) {
                                        if (brother.getCityId().equals(bean.getCityId())) {
                                            brother.setCheck(true);
                                            break;
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    //把此项上级找到，再把兄弟去掉
                    for (SelectyCityBean brother : cityAdapter.getData()) {
                        if (brother.getCityId().equals(citysBean.getCityId())) {
                            brother.setCheck(false);
                            break;
                        }
                    }
                    for (SelectyCityBean bigCity : proviceAdapter.getData()) {
                        if (citysBean.getSupId().equals(bigCity.getCityId())) {
                            for (SelectyCityBean brother : bigCity.getChildCity()) {
                                if (brother.getCityId().equals(citysBean.getCityId())) {
                                    brother.setCheck(false);
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
            }
            // The shared bean flags have already changed, so the right grid and the chips are
            // refreshed before returning.
            cityAdapter.notifyDataSetChanged();
            updateCheckUI();
            return;
        } else {
            Intent intent = new Intent();
            intent.putExtra("id", citysBean.getCityId());
            intent.putExtra("name", citysBean.getCityName());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initListener so that no events reach this screen after it
        // is gone.
        EventBus.getDefault().unregister(this);
    }
}
