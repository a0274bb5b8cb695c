/*
 * Loads a city list from the server and lets the user pick cities from two panes. The left
 * ListView shows grade-1 entries below a header row that stands for the hot list. The right
 * GridView shows sonCity, which holds either the hot list or the children of the chosen left row.
 * The intent extra "modle" sets the mode. In modes "1" and "3" a grid tap returns one id and name
 * through setResult. In other modes taps toggle up to three choices in checkDatas, shown as chips,
 * and the title-right button posts them as a CityListSelectedResultEvent.
 */
package telnonia.com.cn.my.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.db.greendao.City;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.my.user.dao.GetCodeDao;
import telnonia.com.cn.my.user.model.CityPickModle;
import telnonia.com.cn.search.event.CityListSelectedResultEvent;
import telnonia.com.cn.utils.JsonUitl;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.view.AutomaticWrapLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PickCityListActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    /**
     * Intent extra key read in initView to choose the pick mode; the three constants below are its
     * known values.
     */
    public static final String MODLE = "modle";
    /**
     * Modes "1" and "3" both finish on the first grid tap with a single result; only "1" also gets
     * a nationwide entry at the head of the hot list in loadCity.
     */
    public static final String SINGNE_MODLE = "1";
    public static final String SINGNE_MODLE_USER = "3";
    /**
     * Mode "2" only changes the right title text in initView; like every value other than "1" and
     * "3", it makes grid taps go through selectMore.
     */
    public static final String DOUBLE_MODLE = "2";
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.grids)
    GridView grids;

    @BindView(R.id.tv_tit_rt)
    TextView tvTitRt;
    @BindView(R.id.tv_back)
    ImageView tvBack;
    @BindView(R.id.wel)
    AutomaticWrapLayout wel;

    @BindView(R.id.tc_select)
    TextView tvSelect;
    @BindView(R.id.tc_select2)
    TextView tvSelect2;
    @BindView(R.id.tc_select3)
    TextView tvSelect3;
    @BindView(R.id.ll_select)
    LinearLayout llSelect;
    @BindView(R.id.tv_tit)
    TextView tvTit;
    @BindView(R.id.text_priovce)
    TextView tvPriovce;
    @BindView(R.id.tv_hot_city)
    TextView tvHotCity;

    private CityAdapter adapter;

    private View headView;
    private GridViewAdapter rtAdapter;
    /**
     * hotDatas holds entries whose isHot is 1 and is shown when the header row is selected;
     * oneDatas backs CityAdapter; TwoDatas is searched by getSonCity; checkDatas holds
     * multi-select choices in tap order, at most three.
     */
    List<CityPickModle> hotDatas = new ArrayList<>();
    List<CityPickModle> oneDatas = new ArrayList<>();
    List<CityPickModle> TwoDatas = new ArrayList<>();
    List<CityPickModle> checkDatas = new ArrayList<>();
    private TextView textView;
    /**
     * Position of the selected left row within oneDatas, or -1 while the header row is selected;
     * CityAdapter highlights this row and setTop uses it to pick which list to uncheck.
     */
    private int index = -1;
    private String selectModle;
    private String type;
    /**
     * Backing list of the grid, which GridViewAdapter reads directly, so it is cleared and
     * refilled in place and then notified rather than replaced.
     */
    private List<CityPickModle> sonCity = new ArrayList<>();

    @Override
    protected void initData() {

    }

    /**
     * Collects TwoDatas entries whose supId equals id, plus any whose own cityId equals id. For
     * example, id "0100" yields the "0100" entry itself, which loadCity copied into TwoDatas,
     * along with any entries with supId "0100".
     */
    private List<CityPickModle> getSonCity(String id) {
        List<CityPickModle> data = new ArrayList<>();
        for (int i = 0; i < TwoDatas.size(); i++) {
            if (id.equals(TwoDatas.get(i).supId) || id.equals(TwoDatas.get(i).cityId)) {
                data.add(TwoDatas.get(i));
            }
        }
        return data;
    }

    /**
     * True only for the same four ids that loadCity copies into TwoDatas; onItemClick uses it to
     * keep the province shortcut hidden for them.
     */
    private boolean isSpeacirCity(String id) {
        if ("0100".equals(id) || "0200".equals(id) || "0500".equals(id) || "0600".equals(id)) {
            return true;
        }
        return false;
    }

    /**
     * Shows the progress dialog and requests the city list with an empty parameter map. On code
     * 200 it sorts the entries into the lists above and refreshes both adapters.
     */
    private void loadCity() {


        showAlertDialog();
        HashMap<String, String> map = new HashMap<>();
        GetCodeDao.getCode(HttpNet.GET, "http://app.jobsite.example/getcity", map, new BaseCallBack() {
            @Override
            public void success(Object obj) {

                try {
                    JSONObject json = new JSONObject(obj.toString());
                    if (json.getInt("code") == 200) {

                        List<CityPickModle> cityList = JsonUitl.stringToList(json.getString("data"), CityPickModle.class);
                        // The first parsed element is dropped before sorting, so it never reaches
                        // any list.
                        cityList.remove(0);
                        for (int i = 0; i < cityList.size(); i++) {
                            CityPickModle item = cityList.get(i);
                            // Each entry goes to oneDatas or TwoDatas by iGrade, and separately to
                            // hotDatas when isHot is 1, so a hot grade-1 entry sits in both lists
                            // as the same object.
                            if (item.iGrade == 1) {
                                oneDatas.add(item);
                            } else {
                                TwoDatas.add(item);
                            }
                            if (item.isHot == 1) {
                                hotDatas.add(item);
                            }
                            // These four ids are added to TwoDatas on top of the grade split, so a
                            // grade-1 one becomes both a left row and, through getSonCity's cityId
                            // test, its own grid child.
                            if ("0100".equals(item.cityId) || "0200".equals(item.cityId) || "0500".equals(item.cityId) || "0600".equals(item.cityId)) {

                                TwoDatas.add(item);

                            }
                        }

                        // In mode "1" an entry with an empty cityId and the name for nationwide is
                        // put first in the hot list, so picking it returns an empty id.
                        if ("1".equals(selectModle)) {
                            CityPickModle all = new CityPickModle();
                            all.cityId = "";
                            all.cityName = "全国";
                            hotDatas.add(0, all);
                        }
                        // The grid starts on the hot list to agree with index -1 and the header
                        // styled as selected in initView.
                        sonCity.clear();
                        sonCity.addAll(hotDatas);
                        rtAdapter.notifyDataSetChanged();
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The dialog is dismissed on any response that reaches success(); failed()
                // leaves it showing.
                dismissDialog();

            }

            @Override
            public void failed(Object obj) {

            }
        });

    }


    @Override
    protected void initView() {
        // Binds views and reads the mode and "type" extras. Both adapters must exist before
        // loadCity, because its callback notifies them.
        setContentView(R.layout.activity_pickcity);
        ButterKnife.bind(this);
        tvTit.setText(UIUtils.getString(R.string.activity_title_city_list_activity_title));
        selectModle = getIntent().getStringExtra(MODLE);
        type = getIntent().getStringExtra("type");
        if (DOUBLE_MODLE.equals(selectModle)) {
            tvTitRt.setText(UIUtils.getString(R.string.toolbar_right_button_text1));
        }
        headView = View.inflate(mContext, R.layout.item_new_city, null);
        textView = headView.findViewById(R.id.tv_pos_name);

        // The header takes ListView position 0, so onItemClick subtracts one to index oneDatas.
        listview.addHeaderView(headView);
        adapter = new CityAdapter(oneDatas);
        listview.setAdapter(adapter);
        // The header is styled as selected from the start to match index -1.
        textView.setBackgroundResource(R.color.bg_Gray_light);
        textView.setTextColor(getResources().getColor(R.color.new_topic_color));
        listview.setOnItemClickListener(this);


        rtAdapter = new GridViewAdapter();
        grids.setAdapter(rtAdapter);
        loadCity();
    }

    @Override
    protected void initListener() {


        // In modes "1" and "3" the tapped entry's id and name are returned with RESULT_OK and the
        // screen closes; in any other mode the entry is toggled through selectMore.
        grids.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                CityPickModle click = sonCity.get(position);
                if (SINGNE_MODLE.equals(selectModle) || SINGNE_MODLE_USER.equals(selectModle)) {
                    Intent intent = new Intent();
                    intent.putExtra("id", click.cityId);
                    intent.putExtra("name", click.cityName);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    return;
                }
                selectMore(click);

            }
        });
    }

    /**
     * Flips isCheck on the model object and keeps checkDatas in step, then redraws the chips. When
     * checking, a fourth choice is refused with a toast that at most three cities may be chosen. A
     * cityId already chosen is refused with a toast that repeats are not allowed. This can happen
     * because the same id may live in several model objects, such as a hot entry and a child
     * entry.
     */
    private void selectMore(CityPickModle modle) {

        modle.isCheck = !modle.isCheck;


        if (modle.isCheck) {

            // Size above two means three are already chosen; with three checked, a fourth tap
            // reverts its own flag and returns before anything is added.
            if (checkDatas.size() > 2) {
                modle.isCheck = !modle.isCheck;
                ToastDialog.showToast(mContext, "最多可选3个城市");
                return;
            }
            for (int i = 0; i < checkDatas.size(); i++) {
                if (modle.cityId.equals(checkDatas.get(i).cityId)) {
                    ToastDialog.showToast(mContext, "不可重复选择");
                    return;
                }
            }
            rtAdapter.notifyDataSetChanged();
            checkDatas.add(modle);
        } else {
            rtAdapter.notifyDataSetChanged();
            checkDatas.remove(modle);
        }

        // The loop body depends only on the size, so every pass sets the same state: the first n
        // chips show the names in order and the chip row becomes visible. With zero entries the
        // loop does not run and the check after it hides the row.
        for (int i = 0; i < checkDatas.size(); i++) {
            if (checkDatas.size() == 1) {
                tvSelect.setVisibility(View.VISIBLE);
                tvSelect2.setVisibility(View.GONE);
                tvSelect3.setVisibility(View.GONE);
                tvSelect.setText(checkDatas.get(0).cityName);
            } else if (checkDatas.size() == 2) {
                tvSelect.setVisibility(View.VISIBLE);
                tvSelect2.setVisibility(View.VISIBLE);
                tvSelect3.setVisibility(View.GONE);
                tvSelect.setText(checkDatas.get(0).cityName);
                tvSelect2.setText(checkDatas.get(1).cityName);
            } else if (checkDatas.size() == 3) {
                tvSelect.setVisibility(View.VISIBLE);
                tvSelect2.setVisibility(View.VISIBLE);
                tvSelect3.setVisibility(View.VISIBLE);
                tvSelect.setText(checkDatas.get(0).cityName);
                tvSelect2.setText(checkDatas.get(1).cityName);
                tvSelect3.setText(checkDatas.get(2).cityName);
            }
            llSelect.setVisibility(View.VISIBLE);
        }
        if (checkDatas.size() == 0) {
            llSelect.setVisibility(View.GONE);
        }
    }

    /**
     * Chip taps remove that choice through setTop. The title-right button posts every choice and
     * closes. The province label returns the selected left row itself as a single result.
     */
    @OnClick({R.id.tc_select, R.id.tc_select2, R.id.tc_select3, R.id.tv_tit_rt, R.id.text_priovce})

    public void click(View view) {
        switch (view.getId()) {
            case R.id.tc_select:
                setTop(0);
                break;
            case R.id.tc_select2:
                setTop(1);
                break;
            case R.id.tc_select3:
                setTop(2);
                break;
            case R.id.tv_tit_rt:

                // Only id and name are carried over into each City for the posted event.
                ArrayList<City> items = new ArrayList<>();
                for (int i = 0; i < checkDatas.size(); i++) {
                    City item = new City();
                    item.setCityId(checkDatas.get(i).cityId);
                    item.setCityName(checkDatas.get(i).cityName);
                    items.add(item);
                }
                EventBus.getDefault().post(new CityListSelectedResultEvent(items));
                finish();

                break;

            case R.id.text_priovce:
                Intent intent = new Intent();
                // The tag holds the cityId set in onItemClick, and the label only becomes visible
                // there, so the tag is set before it can be tapped.
                intent.putExtra("id", tvPriovce.getTag().toString());
                intent.putExtra("name", tvPriovce.getText().toString());
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;

        }
    }

    /**
     * position is the chip index 0 to 2, and the chip is hidden before the list is re-laid out
     * below. The picked model itself is unchecked, as are entries with the same id in the current
     * grid.
     */
    private void setTop(int position) {
        // Read before removal so its cityId can still be matched against the grid afterwards.
        CityPickModle pickModle = checkDatas.get(position);
        pickModle.isCheck = false;
        if (position == 0) {
            checkDatas.remove(0);
            tvSelect.setVisibility(View.GONE);
        } else if (position == 1) {
            tvSelect2.setVisibility(View.GONE);
            checkDatas.remove(1);
        } else if (position == 2) {
            tvSelect3.setVisibility(View.GONE);
            checkDatas.remove(2);
        }
        //全国
        if (index == -1) {
            // Index -1 means the grid is showing the hot list; otherwise it is showing the
            // children held in sonCity.
            for (CityPickModle cityPickModle : hotDatas) {
                if (cityPickModle.cityId.equals(pickModle.cityId)) {
                    cityPickModle.isCheck = false;
                }
            }
        } else {
            for (CityPickModle cityPickModle : sonCity) {
                if (cityPickModle.cityId.equals(pickModle.cityId)) {
                    cityPickModle.isCheck = false;
                }
            }
        }
        rtAdapter.notifyDataSetChanged();


        // Same chip redraw as in selectMore, needed because removal shifts the remaining choices
        // down one slot; for example, removing chip 0 of three moves the old second and third
        // names into chips 0 and 1.
        for (int i = 0; i < checkDatas.size(); i++) {
            if (checkDatas.size() == 1) {
                tvSelect.setVisibility(View.VISIBLE);
                tvSelect2.setVisibility(View.GONE);
                tvSelect3.setVisibility(View.GONE);
                tvSelect.setText(checkDatas.get(0).cityName);
            } else if (checkDatas.size() == 2) {
                tvSelect.setVisibility(View.VISIBLE);
                tvSelect2.setVisibility(View.VISIBLE);
                tvSelect3.setVisibility(View.GONE);
                tvSelect.setText(checkDatas.get(0).cityName);
                tvSelect2.setText(checkDatas.get(1).cityName);
            } else if (checkDatas.size() == 3) {
                tvSelect.setVisibility(View.VISIBLE);
                tvSelect2.setVisibility(View.VISIBLE);
                tvSelect3.setVisibility(View.VISIBLE);
                tvSelect.setText(checkDatas.get(0).cityName);
                tvSelect2.setText(checkDatas.get(1).cityName);
                tvSelect3.setText(checkDatas.get(2).cityName);
            }
            llSelect.setVisibility(View.VISIBLE);
        }
        if (checkDatas.size() == 0) {
            llSelect.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.tv_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * A header tap restores the hot list and sets index to -1. A row tap shows that row's children
     * and fills the province label with the row's name and id.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (view == headView) {
            tvHotCity.setVisibility(View.VISIBLE);
            index = -1;
            textView.setBackgroundResource(R.color.bg_Gray_light);
            textView.setTextColor(getResources().getColor(R.color.new_topic_color));
            adapter.notifyDataSetChanged();
            if ("1".equals(selectModle)) {

            } else {

            }
            sonCity.clear();
            sonCity.addAll(hotDatas);
            rtAdapter.notifyDataSetChanged();
        } else {
            // skip the header row
            position = position - 1;
            // After the subtraction, position indexes oneDatas directly, which is also what
            // CityAdapter compares index against.
            index = position;
            tvHotCity.setVisibility(View.GONE);
            // The label shows only when type is "1" and the row is not one of the four special
            // ids; for example, with type "1" and an ordinary province row it appears, and tapping
            // it returns the province.
            if (isSpeacirCity(oneDatas.get(position).cityId) || !"1".equals(type)) {
                tvPriovce.setVisibility(View.GONE);
            } else {
                tvPriovce.setVisibility(View.VISIBLE);
            }

            // CityAdapter does not draw the header, so it is restyled here as unselected by hand.
            textView.setBackgroundResource(R.color.white);
            textView.setTextColor(getResources().getColor(R.color.gray));
            sonCity.clear();
            sonCity.addAll(getSonCity(oneDatas.get(position).cityId));

            tvPriovce.setText(oneDatas.get(position).cityName);
            tvPriovce.setTag(oneDatas.get(position).cityId);
            if ("1".equals(selectModle)) {


            } else {

            }
            rtAdapter.notifyDataSetChanged();
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * Builds a one-element list with a new entry named for one of four ids. Only "0600" also sets
     * iGrade, supId and isHot; any other id yields an entry with every field left at its default.
     */
    private List<CityPickModle> speciaCity(String cityId) {

        List<CityPickModle> temp = new ArrayList<>();
        CityPickModle modle = new CityPickModle();

        switch (cityId) {
            case "0100":
                modle.cityName = "北京市";
                modle.cityId = "0100";
                break;
            case "0200":
                modle.cityName = "上海市";
                modle.cityId = "0200";
                break;
            case "0500":
                modle.cityName = "天津市";
                modle.cityId = "0500";
                break;
            case "0600":
                modle.cityName = "重庆市";
                modle.cityId = "0600";
                modle.iGrade = 1;
                modle.supId = "";
                modle.isHot = 1;
                break;
            default:
                break;
        }
        temp.add(modle);
        return temp;
    }

    /**
     * Row holder for CityAdapter; GridViewAdapter declares its own nested class of the same name,
     * which it uses instead.
     */
    class PosViewHodler {

        private TextView tvName;
    }

    /**
     * Draws the left rows. The list is the same object as oneDatas, so entries added in loadCity
     * appear once notified.
     */
    private class CityAdapter extends BaseAdapter {

        public List<CityPickModle> list;

        public CityAdapter(List<CityPickModle> list) {
            this.list = list;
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

            PosViewHodler holder;
            if (convertView == null) {
                holder = new PosViewHodler();
                convertView = View.inflate(mContext, R.layout.item_new_city, null);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_pos_name);

                convertView.setTag(holder);
            } else {
                holder = (PosViewHodler) convertView.getTag();
            }
            // The selected row gets the same colours that initView and onItemClick give the header
            // when it is selected, so exactly one of them looks highlighted.
            if (index == position) {

                holder.tvName.setBackgroundColor(getResources().getColor(R.color.bg_Gray_light));
                holder.tvName.setTextColor(getResources().getColor(R.color.new_topic_color));
            } else {
                holder.tvName.setBackgroundColor(getResources().getColor(R.color.white));
                holder.tvName.setTextColor(getResources().getColor(R.color.gray));
            }
            holder.tvName.setText(list.get(position).cityName);
            return convertView;
        }
    }

    /**
     * Reads the sonCity field directly instead of keeping a copy, so any refill of sonCity
     * followed by a notify changes what the grid shows.
     */
    private class GridViewAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return sonCity.size();
        }

        @Override
        public Object getItem(int position) {
            return sonCity.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            PosViewHodler holder;
            if (convertView == null) {
                holder = new PosViewHodler();
                convertView = View.inflate(mContext, R.layout.layout_item_city_tag, null);
                holder.tvName = (TextView) convertView.findViewById(R.id.text_left_title);

                convertView.setTag(holder);
            } else {
                holder = (PosViewHodler) convertView.getTag();
            }

            holder.tvName.setText(sonCity.get(position).cityName);
            // Padding values are in pixels, as setPadding takes them.
            holder.tvName.setPadding(20, 16, 20, 16);
            // isCheck is set on the shared model objects by selectMore and setTop, so after a
            // notify the tags show the current choices.
            if (sonCity.get(position).isCheck) {
                holder.tvName.setBackgroundResource(R.drawable.shape_my_tag_checked_bg);
                holder.tvName.setTextColor(getResources().getColor(R.color.white));
            } else {
                holder.tvName.setBackgroundResource(R.drawable.shape_my_tag_normal_bg);
                holder.tvName.setTextColor(getResources().getColor(R.color.text_gray_99));
            }
            return convertView;
        }

        /**
         * Holder for grid cells, kept separate from the outer class of the same name.
         */
        class PosViewHodler {
            private TextView tvName;
        }
    }
}
