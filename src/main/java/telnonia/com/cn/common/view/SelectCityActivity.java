/*
 * Shows a city picker with two tabs. The first is an alphabetical city list driven by an index
 * bar, topped by header grids for hot cities and an optional located city. The second lists
 * provinces beside a two-column grid of the chosen province's cities. The intent's mode decides
 * how a pick is delivered: mode "2" collects up to three cities in checkDatas and posts them on
 * the EventBus when saved, while any other mode returns one id and name through setResult.
 * initView builds the adapters, and initData adds the headers and calls loadCity, whose callback
 * fills every list from one fetched array.
 */
package telnonia.com.cn.common.view;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

public class SelectCityActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_select_city)
    TextView tvSelectCity;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.line_city)
    View lineCity;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.line_provice)
    View lineProvice;
    @BindView(R.id.tv_provice)
    TextView tvProvice;
    @BindView(R.id.lay_city)
    RecyclerView layCity;
    @BindView(R.id.rv_provices)
    RecyclerView rvProvices;
    @BindView(R.id.rv_citys)
    RecyclerView rvCitys;
    @BindView(R.id.lay_provice)
    LinearLayout layProvice;
    @BindView(R.id.tvSideBarHint)
    TextView tvSideBarHint;
    @BindView(R.id.indexBar)
    IndexBar indexBar;
    @BindView(R.id.check_citys)
    RecyclerView checkCitys;
    @BindView(R.id.tv_no_city)
    TextView tvNoCity;
    @BindView(R.id.btn_city)
    RelativeLayout btnCity;
    @BindView(R.id.btn_provice)
    RelativeLayout btnProvice;
    /**
     * Intent extra key for the mode. Any value other than DOUBLE_MODLE, including a missing extra
     * (null), takes the single-pick paths, because each check is written as
     * DOUBLE_MODLE.equals(selectModle).
     */
    public static final String MODLE = "modle";
    public static final String DOUBLE_MODLE = "2";//多选，最多3个城市
    public static final String SINGNE_MODLE = "1";//单选
    public static final String SINGNE_MODLE_USER = "3";
    /**
     * Three-column grid of the cities picked so far in multi mode; tapping a chip unselects that
     * city everywhere.
     */
    CheckedCityItemAdapter checkAdapte;

    /**
     * Entries flagged isHot == 1, shown in the hot header and as the province tab's first group.
     */
    List<SelectyCityBean> hotDatas = new ArrayList<>();
    /**
     * Grade-1 entries from the fetch, sorted and then copied into proviceDatas.
     */
    List<SelectyCityBean> oneDatas = new ArrayList<>();
    /**
     * Entries for the alphabetical list; updateSourceData groups them by index tag, and they are
     * also sent to the search screen.
     */
    List<SelectyCityBean> TwoDatas = new ArrayList<>();
    /**
     * One leader bean per index-tag run of TwoDatas; each leader carries its run as its list.
     */
    List<SelectyCityBean> sourceDatas = new ArrayList<>();
    /**
     * Current multi-mode selections, capped at three by the click handlers.
     */
    List<SelectyCityBean> checkDatas = new ArrayList<>();
    /**
     * Rows of the province tab: the synthetic hot group at 0, the synthetic group of the four
     * listed ids at 1, then the sorted grade-1 entries.
     */
    List<SelectyCityBean> proviceDatas = new ArrayList<>();
    List<SelectyCityBean> directlyCitys = new ArrayList<>();

    private CustomSuspensionDecoration mDecoration;
    private LinearLayoutManager mManager;
    /**
     * Header grids: one for the hot cities, plus a located-city header placed first when a
     * location id was passed. Because of this, code finds the hot header at index 1 when the size
     * is above 1, and at index 0 otherwise.
     */
    private List<HeadCityBean> mHeaderDatas = new ArrayList<>();
    /**
     * Items the index bar and sticky decoration see: the header entries first, then the group
     * leaders from sourceDatas.
     */
    private List<BaseIndexPinyinBean> mSourceDatas = new ArrayList<>();
    private SelectCityAdapter mAdapter;
    private HeaderRecyclerAndFooterWrapperAdapter headAdapter;
    private SelectProviceItemAdapter proviceAdapter;
    private SelectCityItemAdapter cityAdapter;
    /**
     * City preselected in single mode; null from the intent becomes "", so equals and isEmpty
     * checks cannot throw.
     */
    private String cityId = "";
    private String selectModle;
    private String locationCityId = "";
    private String locationName = "";
    /**
     * Cities preselected in multi mode, also turned from null into "" in initData.
     */
    private String jobLocation1 ="";
    private String jobLocation2 ="";
    private String jobLocation3 ="";
    int flag=0;

    /**
     * Builds the chip grid and the alphabetical list. Must run before initData, which calls
     * setHeaderView on headAdapter, created here through initHeadAdapter.
     */
    private void initCityUI() {
        checkAdapte = new CheckedCityItemAdapter(mContext);
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(3, ScreenUtils.dip2px(mContext, 12f), false);
        checkCitys.addItemDecoration(decoration);
        checkCitys.setLayoutManager(new GridLayoutManager(mContext, 3));
        checkAdapte.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // With two headers the hot header is at index 1, so both header rows are
                // refreshed; with one header only row 0 is.
                if (mHeaderDatas.size() > 1) {
                    for (SelectyCityBean bean : mHeaderDatas.get(1).getCityList()) {
                        if (bean.getCityId().equals(checkAdapte.getItem(position).getCityId())) {
                            bean.setCheck(false);
                            break;
                        }
                    }
                    headAdapter.notifyItemRangeChanged(0, 2);
                } else {
                    for (SelectyCityBean bean : mHeaderDatas.get(0).getCityList()) {
                        if (bean.getCityId().equals(checkAdapte.getItem(position).getCityId())) {
                            bean.setCheck(false);
                            break;
                        }
                    }
                    headAdapter.notifyItemRangeChanged(0, 1);
                }

                // The same city id is unchecked in the alphabetical list's data so its row no
                // longer shows as selected.
                for (SelectyCityBean bean : TwoDatas) {
                    if (bean.getCityId().equals(checkAdapte.getItem(position).getCityId())) {
                        bean.setCheck(false);
                        break;
                    }
                }
                // No break here: proviceDatas holds the hot group and the listed-id group as well
                // as provinces, so one id can appear in several children lists.
                for (SelectyCityBean bean : proviceDatas) {
                    for (SelectyCityBean city : bean.getChildCity()) {
                        if (city.getCityId().equals(checkAdapte.getItem(position).getCityId())) {
                            city.setCheck(false);
                        }
                    }
                }
                proviceAdapter.notifyDataSetChanged();
                cityAdapter.notifyDataSetChanged();

                // Removal comes after the lookups above, all of which read the chip at position.
                checkDatas.remove(checkAdapte.getItem(position));
                checkAdapte.notifyDataSetChanged();
                // Refreshes the counter and swaps to the empty text when the last chip goes.
                updateCheckUI();
            }
        });
        checkCitys.setAdapter(checkAdapte);

        layCity.setLayoutManager(mManager = new LinearLayoutManager(this));
        // The list adapter takes the mode at construction, so selectModle must already be read,
        // which initView does before calling this method.
        mAdapter = new SelectCityAdapter(mContext, selectModle);
        initHeadAdapter();
        // Starts with TwoDatas, then loadCity switches it to mSourceDatas so the sticky titles
        // match the header-plus-groups list.
        mDecoration = new CustomSuspensionDecoration(mContext, TwoDatas);
        mDecoration.setTitleFontSize(60);
        mDecoration.setColorTitleFont(getResources().getColor(R.color.text_black_33));
        mDecoration.setColorTitleBg(getResources().getColor(R.color.white));
        layCity.addItemDecoration(mDecoration);
        // The header offset is taken here, before initData adds any header beans or views.
        indexBar.setmPressedShowTextView(tvSideBarHint).setNeedRealIndex(true).setmLayoutManager(mManager).setHeaderViewCount(headAdapter.getHeaderViewCount() - mHeaderDatas.size());  //indexbar初始化
    }

    /**
     * Wires the province tab: tapping a row fills the right-hand grid, and tapping a city there
     * either toggles it (multi mode) or returns it.
     */
    private void initProviceUI() {
        proviceAdapter = new SelectProviceItemAdapter(mContext);
        proviceAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Only one row stays highlighted: every click flag is cleared, then the tapped
                // row's flag is set.
                for (SelectyCityBean bean : proviceAdapter.getData()) {
                    bean.setClick(false);
                }
                SelectyCityBean bean = proviceAdapter.getItem(position);
                bean.setClick(true);
                proviceAdapter.notifyDataSetChanged();
                List<SelectyCityBean> beans = new ArrayList<>();
                // The row with id "3600" shows itself as its single city instead of its children.
                if (bean.getCityId().equals("3600")) {
                    beans.add(bean);
                } else {
                    beans.addAll(bean.getChildCity());
                    // In single mode a real province (position above 1, past the two synthetic
                    // groups) with more than one child gets itself prepended, so the whole
                    // province can be returned. For example, a province with 5 children at
                    // position 4 shows 6 cells.
                    if(SINGNE_MODLE.equals(selectModle)){
                        if(beans.size()>1) {
                            if (position>1) {
                                beans.add(0, bean);
                            }
                        }
                    }
                }
                // The grid cells are the province's child bean objects themselves, so toggling a
                // cell's check flag also changes that province's data.
                cityAdapter.setData(beans);
            }
        });
        rvProvices.setAdapter(proviceAdapter);

        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(2, ScreenUtils.dip2px(mContext, 12f), false);
        rvCitys.addItemDecoration(decoration);
        rvCitys.setLayoutManager(new GridLayoutManager(mContext, 2));
        cityAdapter = new SelectCityItemAdapter(mContext);
        cityAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                SelectyCityBean bean = cityAdapter.getItem(position);
                if (DOUBLE_MODLE.equals(selectModle)) {
                    // Adding a fourth city is refused with a toast, but unchecking an already
                    // selected one is always allowed.
                    if (!bean.isCheck() && checkDatas.size() >= 3) {
                        ToastDialog.showToast(mContext, "最多可选3个城市");
                        return;
                    }
                    // Toggles first and then syncs checkDatas by id: removing the first entry with
                    // the same id, or appending the bean.
                    bean.setCheck(!bean.isCheck());
                    if (!bean.isCheck()) {
                        for (SelectyCityBean item : checkDatas) {
                            if (item.getCityId().equals(bean.getCityId())) {
                                checkDatas.remove(item);
                                break;
                            }
                        }
                    } else {
                        checkDatas.add(bean);
                    }
                    // Re-flags every province child whose id is in checkDatas. This pass only sets
                    // flags to true, so a child with the same id as an unchecked city in another
                    // group keeps its flag.
                    for (SelectyCityBean one : proviceDatas) {
                        for (SelectyCityBean item : one.getChildCity()) {
                            for (SelectyCityBean select : checkDatas) {
                                if (item.getCityId().equals(select.getCityId())) {
                                    item.setCheck(true);
                                }
                            }
                        }
                    }
                    proviceAdapter.notifyDataSetChanged();
                    cityAdapter.notifyDataSetChanged();
                    updateCheckUI();
                } else {
                    // Single mode: the tapped city's id and name are returned to the caller and
                    // the screen closes.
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

    /**
     * Fetches the city array with a blocking dialog. The success callback parses it and fills
     * every list, and the dialog is dismissed on both success and failure.
     */
    private void loadCity() {
        showAlertDialog();
        GetCodeDao.getCode(HttpNet.GET, "http://app.citylist.example/getcity", new HashMap<>(), new BaseCallBack() {
            @Override
            public void success(Object response) {
                try {
                    JSONObject object = new JSONObject(response.toString());
                    if (object.getInt("code") == 200) {
                        // Each element of the "data" array becomes one bean. Nested children come
                        // from the same JSON, so header, province and list views share these
                        // objects.
                        List<SelectyCityBean> cityBeans = JsonUitl.stringToList(object.getString("data"), SelectyCityBean.class);
                        for (int i = 0; i < cityBeans.size(); i++) {
                            SelectyCityBean bean = cityBeans.get(i);

                            // Multi mode: a top-level id matching a job location is flagged and
                            // added to checkDatas, while matching children are only flagged, not
                            // added.
                            if(DOUBLE_MODLE.equals(selectModle)){
                                if(jobLocation1.equals(bean.getCityId())){
                                    bean.setCheck(true);
                                    checkDatas.add(bean);
                                }
                                if(jobLocation2.equals(bean.getCityId())){
                                    bean.setCheck(true);
                                    checkDatas.add(bean);
                                }
                                if(jobLocation3.equals(bean.getCityId())){
                                    bean.setCheck(true);
                                    checkDatas.add(bean);
                                }
                                // Children are checked for null and emptiness here, because
                                // top-level entries may have no child list.
                                if(bean.getChildCity()!=null&&bean.getChildCity().size()>0){
                                    for(SelectyCityBean childBean:bean.getChildCity()){
                                        if(jobLocation1.equals(childBean.getCityId())){
                                            childBean.setCheck(true);
                                        }
                                        if(jobLocation2.equals(childBean.getCityId())){
                                            childBean.setCheck(true);
                                        }
                                        if(jobLocation3.equals(childBean.getCityId())){
                                            childBean.setCheck(true);
                                        }
                                    }
                                }
                            }else {

                                // Single mode with a preselected id flags the matching top-level
                                // bean and the first matching child.
                                if(!TextUtils.isEmpty(cityId)){
                                    if(cityId.equals(bean.getCityId())){
                                        bean.setCheck(true);
                                    }
                                    for (SelectyCityBean citybean : bean.getChildCity()) {
                                        if (cityId.equals(citybean.getCityId())) {
                                            citybean.setCheck(true);
                                            break;
                                        }
                                    }
                                }
                            }
                            // Grade 1 goes to the province list; every other grade goes to the
                            // alphabetical list.
                            if (bean.getiGrade() == 1) {
                                oneDatas.add(bean);
                            } else {
                                TwoDatas.add(bean);
                            }
                            // Hot entries are collected separately but stay in their grade list
                            // too, so the same object can show in two places.
                            if (bean.getIsHot() == 1) {
                                hotDatas.add(bean);
                            }
                            // These four ids are moved out of the province list into the
                            // alphabetical list and gathered into directlyCitys, which becomes the
                            // second synthetic group.
                            if ("0100".equals(bean.getCityId()) || "0200".equals(bean.getCityId())
                                    || "0500".equals(bean.getCityId()) || "0600".equals(bean.getCityId())) {
                                TwoDatas.add(bean);
                                oneDatas.remove(bean);
                                directlyCitys.add(bean);
                            }

                            // This id is also added to the alphabetical list whatever its grade.
                            if ("3600".equals(bean.getCityId())) {
                                TwoDatas.add(bean);
                            }

                        }
                        // Runs after the loop so chips and the counter show the job locations
                        // marked above.
                        updateCheckUI();
                        // Single mode adds a nationwide entry with an empty id at the front of the
                        // hot cities. It is marked selected when no cityId was passed.
                        if(SINGNE_MODLE.equals(selectModle)){
                            hotDatas.add(0,new SelectyCityBean("全国",""));
                            if(cityId.equals("")){
                                hotDatas.get(0).setCheck(true);
                            }
                        }

                        // Sorted by the index bar's helper before copying, so the province tab is
                        // in index order.
                        indexBar.getDataHelper().sortSourceDatas(oneDatas);
                        proviceDatas.addAll(oneDatas);
                        for(SelectyCityBean bean:proviceDatas){
                            Logger.e("==="+bean.getCityName().toString());
                        }


                        // Synthetic group with id "-1" whose children are the hot cities. The city
                        // grid starts on these, and the group is inserted at row 0.
                        SelectyCityBean hotBean = new SelectyCityBean();
                        hotBean.setCityName("热门城市");
                        hotBean.setCityId("-1");
                        hotBean.setChildCity(hotDatas);
                        hotBean.setCheck(true);
                        cityAdapter.setData(hotDatas);
                        proviceDatas.add(0, hotBean);
                        // Synthetic group with id "-2" holding the four listed ids, inserted at
                        // row 1; initProviceUI's position check relies on these two rows coming
                        // first.
                        SelectyCityBean directlyBean = new SelectyCityBean();
                        directlyBean.setCityName("直辖市");
                        directlyBean.setCityId("-2");
                        directlyBean.setChildCity(directlyCitys);
                        proviceDatas.add(1, directlyBean);
                        proviceAdapter.setData(proviceDatas);


                        // Sorting must come before updateSourceData, whose grouping only merges
                        // neighbouring items with equal tags.
                        indexBar.getDataHelper().sortSourceDatas(TwoDatas);
                        updateSourceData();
                        headAdapter.notifyDataSetChanged();
                        // Appended after the header entries already placed there by initData, so
                        // the index bar lists header tags first.
                        mSourceDatas.addAll(sourceDatas);
                        try {
                            // The index bar and decoration are only given data when the list is
                            // non-empty, and errors from them are printed instead of stopping the
                            // callback.
                            if (TwoDatas.size() > 0) {
                                indexBar.setmSourceDatas(mSourceDatas).invalidate();
                                mDecoration.setmDatas(mSourceDatas);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The hot header gets the same hotDatas list, so checks made in the header
                        // and in the province tab share bean objects.
                        if (mHeaderDatas.size() > 1) {
                            mHeaderDatas.get(1).setCityList(hotDatas);
                            headAdapter.notifyItemRangeChanged(0, 2);
                        } else {
                            mHeaderDatas.get(0).setCityList(hotDatas);
                            headAdapter.notifyItemRangeChanged(0, 1);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try block, so the dialog also closes when the code is not 200
                // or the JSON fails to parse.
                dismissDialog();
            }

            @Override
            public void failed(Object response) {
                dismissDialog();
            }
        });
    }

    /**
     * Multi mode only: pushes checkDatas to the list adapter and chip grid, updates the "n/3"
     * title, and shows either the chips or the empty-state text.
     */
    private void updateCheckUI() {
        if (DOUBLE_MODLE.equals(selectModle)) {
            mAdapter.setCheckDatas(checkDatas);
            checkAdapte.setData(checkDatas);
            tvSelectCity.setText(Html.fromHtml("已选（<font color='#00c873'>" + checkDatas.size() + "</font>/3）"));
            if (checkDatas.size() > 0) {
                checkCitys.setVisibility(View.VISIBLE);
                tvNoCity.setVisibility(View.GONE);
            } else {
                checkCitys.setVisibility(View.GONE);
                tvNoCity.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rebuilds sourceDatas from the sorted TwoDatas, one leader per run of equal index tags. For
     * tags A, A, B it yields two leaders: the first A with list [A1, A2] and B with [B1]. An empty
     * TwoDatas gives an empty list.
     */
    private void updateSourceData() {
        sourceDatas.clear();
        List<SelectyCityBean> fa = null;
        for (int i = 0; i < TwoDatas.size(); i++) {
            SelectyCityBean bean = TwoDatas.get(i);
            if (i == 0) {
                fa = new ArrayList<>();
                fa.add(bean);
                bean.setList(fa);
                sourceDatas.add(bean);
            } else {
                // Compares with the previous item only, so equal tags that are not next to each
                // other would start a new group.
                if (TwoDatas.get(i).getBaseIndexTag().equals(TwoDatas.get(i - 1).getBaseIndexTag())) {
                    fa.add(TwoDatas.get(i));
                } else {
                    fa = new ArrayList<>();
                    fa.add(bean);
                    bean.setList(fa);
                    sourceDatas.add(bean);
                }
            }
        }
        // The list adapter shows leaders only, and each leader's list holds its run.
        mAdapter.setData(sourceDatas);
    }

    /**
     * Resets both tab titles to 16 with hidden underlines, then enlarges, bolds and underlines the
     * active one. The city tab shows the index bar, and the province tab hides it along with its
     * hint bubble.
     */
    private void updateTop() {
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

    /**
     * Selected tab: 0 is the alphabetical city list, 1 is the province tab.
     */
    private int index = 0;

    /**
     * Reads the mode-specific extras, builds the header beans and views, attaches the wrapped
     * adapter, then starts the fetch. selectModle is read in initView, so that method must run
     * first.
     */
    @Override
    protected void initData() {
         flag=getIntent().getIntExtra("flag",0);
        if (DOUBLE_MODLE.equals(selectModle)) {
            tvSave.setVisibility(View.VISIBLE);
            tvSelectCity.setVisibility(View.VISIBLE);
            jobLocation1=getIntent().getStringExtra("jobLocation1");
            jobLocation2=getIntent().getStringExtra("jobLocation2");
            jobLocation3=getIntent().getStringExtra("jobLocation3");
            // Missing extras become "", because loadCity calls equals on these strings.
            jobLocation1=jobLocation1==null?"":jobLocation1;
            jobLocation2=jobLocation2==null?"":jobLocation2;
            jobLocation3=jobLocation3==null?"":jobLocation3;
        } else {
            tvSelectCity.setVisibility(View.GONE);
            tvNoCity.setVisibility(View.GONE);
            checkCitys.setVisibility(View.GONE);
            cityId = getIntent().getStringExtra("cityId");
            cityId = cityId == null ? "" : cityId;
            locationName=getIntent().getStringExtra("locationName");
            locationCityId = getIntent().getStringExtra("locationCityId");
            // A located-city header is added only when a non-empty location id came in, which
            // makes it header 0 and moves the hot header to index 1.
            if (!TextUtils.isEmpty(locationCityId)){
                List<SelectyCityBean> locationCity = new ArrayList<>();
                locationCity.add(new SelectyCityBean(locationName, locationCityId));
                mHeaderDatas.add(new HeadCityBean(locationCity, "定位城市", "定"));
            }
        }
        List<SelectyCityBean> city = new ArrayList<>();
        // The hot header starts empty; loadCity later sets its list to hotDatas.
        mHeaderDatas.add(new HeadCityBean(city, "热门城市", "热"));
        // Header beans go into the index data ahead of the city groups appended by loadCity.
        mSourceDatas.addAll(mHeaderDatas);
        // Two headers use two layouts: the located city uses city_item_header and the hot grid
        // uses list_city_layout. onBindHeaderHolder switches on these ids.
        if (mHeaderDatas.size() > 1) {

            headAdapter.setHeaderView(0, R.layout.city_item_header, mHeaderDatas.get(0));
            headAdapter.setHeaderView(1, R.layout.list_city_layout, mHeaderDatas.get(1));
        } else {
            headAdapter.setHeaderView(0, R.layout.list_city_layout, mHeaderDatas.get(0));
        }
        layCity.setAdapter(headAdapter);
        loadCity();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_select_city);
        ButterKnife.bind(this);
        // Read before initCityUI, because SelectCityAdapter is constructed with the mode.
        selectModle = getIntent().getStringExtra(MODLE);
        initCityUI();
        initProviceUI();
        tvCity.getPaint().setFakeBoldText(true);
    }


    /**
     * Handles the search screen's answer (request code 100, started from the search button). A
     * null intent is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (DOUBLE_MODLE.equals(selectModle)) {
                String cityId = data.getStringExtra("id");
                String cityName = data.getStringExtra("name");
                // The three-city limit is checked before the duplicate removal, so at three
                // selections even an id that is already picked is refused.
                if (checkDatas.size() >= 3) {
                    ToastDialog.showToast(mContext, "最多可选3个城市");
                    return;
                }
                // Drops an existing entry with the same id before appending a fresh bean, so one
                // id appears at most once.
                for (SelectyCityBean bean : checkDatas) {
                    if (cityId.equals(bean.getCityId())) {
                        checkDatas.remove(bean);
                        break;
                    }
                }
                checkDatas.add(new SelectyCityBean(cityName, cityId));


                // Only the hot header's beans get their check flag set for the searched id;
                // province children are not touched here.
                if (mHeaderDatas.size() > 1) {
                    for (SelectyCityBean bean : mHeaderDatas.get(1).getCityList()) {
                        if (bean.getCityId().equals(cityId)) {
                            bean.setCheck(true);
                            break;
                        }
                    }
                    headAdapter.notifyItemRangeChanged(0, 2);
                } else {
                    for (SelectyCityBean bean : mHeaderDatas.get(0).getCityList()) {
                        if (bean.getCityId().equals(cityId)) {
                            bean.setCheck(true);
                            break;
                        }
                    }
                    headAdapter.notifyItemRangeChanged(0, 1);
                }
                updateCheckUI();
            } else {
                Intent intent = new Intent();
                intent.putExtra("id", data.getStringExtra("id"));
                intent.putExtra("name", data.getStringExtra("name"));
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Registers for onCitySelected; onDestroy unregisters to match.
     */
    @Override
    protected void initListener() {
        EventBus.getDefault().register(this);
    }


    /**
     * Receives city beans posted on the default EventBus. A null event is ignored.
     */
    @Subscribe
    public void onCitySelected(SelectyCityBean bean) {
        if (bean != null) {
            if (DOUBLE_MODLE.equals(selectModle)) {
                // The bean's own check flag decides between adding and removing. Removal uses the
                // list's remove(Object), which differs from the id matching used elsewhere.
                if (bean.isCheck()) {
                    checkDatas.add(bean);
                } else {
                    checkDatas.remove(bean);
                }
                updateCheckUI();
            } else {
                Intent intent = new Intent();
                intent.putExtra("id", bean.getCityId());
                intent.putExtra("name", bean.getCityName());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Dispatches the toolbar and tab clicks: back, save, tab switching, and opening the search
     * screen.
     */
    @OnClick({R.id.iv_back, R.id.tv_save, R.id.tv_search, R.id.btn_city, R.id.btn_provice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                // Saving needs at least one selection; otherwise a toast is shown and the screen
                // stays open.
                if (checkDatas.size() == 0) {
                    ToastDialog.showToast(mContext, "请至少选择一个城市");
                    return;
                }
                // Copies each selection's id and name into City objects for the result event.
                ArrayList<City> selectedCityLists = new ArrayList<>();
                for (int a = 0; a < checkDatas.size(); a++) {
                    City city = new City();
                    city.setCityId(checkDatas.get(a).getCityId());
                    city.setCityName(checkDatas.get(a).getCityName());
                    selectedCityLists.add(city);
                }
                // Multi-mode results go out through the EventBus rather than setResult, and the
                // screen then closes.
                EventBus.getDefault().post(new CityListSelectedResultEvent(selectedCityLists,1));
                finish();
                break;
            case R.id.btn_city:
                index = 0;
                updateTop();
                break;
            case R.id.btn_provice:
                index = 1;
                updateTop();
                break;

            case R.id.tv_search:
                // The alphabetical list is posted as a sticky event so the search screen can read
                // it after it starts. Request code 100 matches onActivityResult.
                EventBus.getDefault().postSticky(new CitySearchEvent((ArrayList) TwoDatas));
                startActivityForResult(new Intent(mContext, SeachCityActivity.class)
                        .putExtra("modle", selectModle), 100);
                break;
        }
    }

    /**
     * Wraps mAdapter so header beans render as grids above the alphabetical list. Each bind builds
     * a new inner adapter from the header's current city list.
     */
    private void initHeadAdapter() {
        headAdapter = new HeaderRecyclerAndFooterWrapperAdapter(mAdapter) {
            @Override
            protected void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object model) {
                HeadCityBean bean = (HeadCityBean) model;
                RecyclerView rvCity = holder.getView(R.id.rvCity);
                GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(3, ScreenUtils.dip2px(mContext, 12f), false);
                // A new decoration is added only when the grid has none yet, so rebinding the same
                // holder does not stack spacing.
                if(rvCity.getItemDecorationCount()>0){
                    rvCity.removeItemDecoration(decoration);
                }else {
                    rvCity.addItemDecoration(decoration);
                }
                rvCity.setLayoutManager(new GridLayoutManager(mContext, 3));
                switch (layoutId) {
                    // Located-city header: a tap always returns the city and closes, whatever the
                    // mode.
                    case R.layout.city_item_header:
                        final SelectCityHeadItemAdapter adapter = new SelectCityHeadItemAdapter(mContext);
                        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(RecyclerView parent, View view, int position) {
                                Intent intent = new Intent();
                                intent.putExtra("id", adapter.getItem(position).getCityId());
                                intent.putExtra("name", adapter.getItem(position).getCityName());
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });
                        rvCity.setAdapter(adapter);
                        adapter.setData(bean.getCityList());
                        break;
                    // Hot-city header: multi mode toggles the tapped city under the same
                    // three-city cap, while other modes return it.
                    case R.layout.list_city_layout:
                        final SelectCityHeadItemAdapter adapterHead = new SelectCityHeadItemAdapter(mContext, 1);
                        adapterHead.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(RecyclerView parent, View view, int position) {
                                if (DOUBLE_MODLE.equals(selectModle)) {
                                    SelectyCityBean bean = adapterHead.getItem(position);
                                    if (!bean.isCheck() && checkDatas.size() >= 3) {
                                        ToastDialog.showToast(mContext, "最多可选3个城市");
                                        return;
                                    }
                                    bean.setCheck(!bean.isCheck());
                                    adapterHead.notifyItemChanged(position);
                                    if (bean.isCheck()) {
                                        checkDatas.add(bean);
                                    } else {
                                        // Unchecking removes the first checkDatas entry with the
                                        // same id, then breaks, so the loop stops right after the
                                        // removal.
                                        for (SelectyCityBean item : checkDatas) {
                                            if (item.getCityId().equals(bean.getCityId())) {
                                                checkDatas.remove(item);
                                                break;
                                            }
                                        }
                                    }
                                    updateCheckUI();
                                } else {
                                    Intent intent = new Intent();
                                    intent.putExtra("id", adapterHead.getItem(position).getCityId());
                                    intent.putExtra("name", adapterHead.getItem(position).getCityName());
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            }
                        });
                        rvCity.setAdapter(adapterHead);
                        adapterHead.setData(bean.getCityList());
                        break;
                }
            }
        };
    }

}
