/*
 * Searches third-level job positions by a substring of their name and returns the tapped
 * position's sortId and sortName as the activity result. The positions arrive as a sticky
 * PositionSearchEvent, which fills TwoDatas when initView registers with EventBus. The TextWatcher
 * reacts in afterTextChanged: it walks the three levels, tags each hit with its parent and
 * grandparent names, and hands the hits to the adapter. A no-data label follows the size of the
 * match list. onDestroy removes the watcher and unregisters.
 */
package telnonia.com.cn.common.view;

import android.content.Intent;
import android.os.Bundle;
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
import telnonia.com.cn.common.adapter.SearchPosItemAdapter;
import telnonia.com.cn.common.event.PositionSearchEvent;
import telnonia.com.cn.search.model.PostLevelBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 搜索岗位
 */
public class SeachPositionActivity extends BaseActivity {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    SearchPosItemAdapter adapter;

    List<PostLevelBean> TwoDatas = new ArrayList<>();//收到的岗位数据

    /**
     * Matches for the current query, cleared and refilled on each edit.
     */
    List<PostLevelBean> list = new ArrayList<>();

    /**
     * 设置搜索框的变化的监听
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty input only clears the adapter; any other input restarts the search from the
            // full tree.
            String query = etSearch.getText().toString();
            if (query.equals("")) {
                adapter.clearData();
            } else {
                adapter.clearData();
                list.clear();

                // Walks the top level, then child, then grandson, and only grandson beans are
                // matched. Example: a grandson named X under child B under top-level A gets
                // supName B and supSupName A before it is listed.
                for (PostLevelBean data : TwoDatas) { //遍历第一个级别的所有数据
                    for (PostLevelBean datum : data.child) { //遍历第二个级别的所有数据
                        for (PostLevelBean bean : datum.grandson) { //遍历第三级别的岗位

                            // Unlike the city search, this is a substring match, and it writes
                            // supName and supSupName onto the bean held inside TwoDatas itself.
                            if (bean.sortName.contains(query)) {
                                bean.supName = datum.sortName;
                                bean.supSupName = data.sortName;
                                list.add(bean);
                            }
                        }
                    }
                }
                adapter.setStart(query);
                adapter.setData(list);
            }
            // The no-data label is driven by list, so it appears when a non-empty query has no
            // hits.
            if (list.size() == 0) {
                tvNoData.setVisibility(View.VISIBLE);
            } else {
                tvNoData.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_search_pos);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        DividerItemDecoration divider = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.line_divider));
        recycler.addItemDecoration(divider);
        adapter = new SearchPosItemAdapter(mContext);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View itemView, final int position) {
                // Only positions inside the adapter's data are used; the id and name extras carry
                // sortId and sortName back to the caller.
                if (position >= 0 && position < adapter.getItemCount()) {
                    etSearch.clearFocus();
                    hideSoftKeyboard(mContext);
                    Intent intent = new Intent();
                    intent.putExtra("id", adapter.getItem(position).sortId);  //传回选中的岗位id
                    intent.putExtra("name", adapter.getItem(position).sortName);  //传回选中的岗位name
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        recycler.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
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
     * Sticky delivery hands over positions posted before this screen registered; each delivery
     * appends to TwoDatas.
     */
    @Subscribe(sticky = true)
    public void onGetCityListResult(PositionSearchEvent event) { //这个是个粘性事件
        if (event != null) {
            TwoDatas.addAll(event.levelBeansist);
        }
    }
}
