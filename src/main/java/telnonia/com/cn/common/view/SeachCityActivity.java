/*
 * Filters a city list by what the user types and returns the tapped city's id and name as the
 * activity result. The list arrives as a sticky EventBus event: registering in initView delivers
 * the latest posted CitySearchEvent at once, which fills TwoDatas. The TextWatcher then rebuilds
 * list from TwoDatas on each text change and hands it to the adapter. onDestroy removes the
 * watcher and unregisters from EventBus.
 */
package telnonia.com.cn.common.view;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.common.adapter.SearchCityItemAdapter;
import telnonia.com.cn.common.event.CitySearchEvent;
import telnonia.com.cn.common.model.SelectyCityBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 搜索城市
 */
public class SeachCityActivity extends BaseActivity {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    SearchCityItemAdapter adapter;

    /**
     * Full set of cities received from the event; list holds the matches for the current query and
     * is cleared and refilled on each keystroke.
     */
    List<SelectyCityBean> TwoDatas = new ArrayList<>();


    List<SelectyCityBean> list = new ArrayList<>();

    /**
     * 设置搜索框的变化的监听
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the whole field rather than the changed slice, so each change filters again
            // from scratch.
            String query = etSearch.getText().toString();
            if (query.equals("")) {
                adapter.clearData();
            } else {
                adapter.clearData();
                list.clear();
                for (SelectyCityBean twoDatum : TwoDatas) {
                    // A city matches when its name starts with the query as typed, or when
                    // getBaseIndexPinyin starts with the upper-cased query; for example, typing sh
                    // is compared as SH.
                    if (twoDatum.getCityName().startsWith(query) || twoDatum.getBaseIndexPinyin().startsWith(query.toUpperCase())) {
                        list.add(twoDatum);
                    }
                }
                // setStart receives the query before setData hands over the matches.
                adapter.setStart(query);
                adapter.setData(list);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_search_city);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        DividerItemDecoration divider = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.line_divider));
        recycler.addItemDecoration(divider);
        adapter = new SearchCityItemAdapter(mContext);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View itemView, final int position) {
                // Only positions inside the adapter's current data are used; the id and name
                // extras carry the chosen city back to the caller.
                if (position >= 0 && position < adapter.getItemCount()) {
                    etSearch.clearFocus();
                    hideSoftKeyboard(mContext);
                    Intent intent = new Intent();
                    intent.putExtra("id", adapter.getItem(position).getCityId());  //传回选中的城市id
                    intent.putExtra("name", adapter.getItem(position).getCityName());  //传回选中的城市name
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        recycler.setAdapter(adapter);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        etSearch.addTextChangedListener(watcher);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        etSearch.removeTextChangedListener(watcher);
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.tv_cancel)
    public void onViewClicked() {
        etSearch.clearFocus();
        hideSoftKeyboard(mContext);
        finish();
    }

    /**
     * Sticky delivery means the cities arrive even when the event was posted before this screen
     * registered; each delivery appends to TwoDatas.
     */
    @Subscribe(sticky = true)
    public void onGetCityListResult(CitySearchEvent event) { //这个是个粘性事件
        if (event != null) {
            TwoDatas.addAll(event.cityList);
        }
    }
}
