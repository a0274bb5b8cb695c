/*
 * Shows the company member's positions in a paged list and hands the tapped position back to the
 * calling screen as an activity result. initView binds the views, sets up the adapter and
 * registers the refresh and load-more listener. initData then reads the member id and the
 * preselected posId, shows the loading dialog and requests page 1. loadPosData's callback either
 * replaces or extends mDatas depending on index, and marks the row whose posId matches the
 * preselected one. Pull-to-refresh resets index to 1, load-more increments it, and both call
 * loadPosData again.
 */
package telnonia.com.cn.company.position.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.company.position.adapter.ChoosePositionAdapter;
import telnonia.com.cn.company.position.dao.PositionDao;
import telnonia.com.cn.company.position.model.PositionModel;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.http.Response;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class ChoosePubPosActivity extends BaseActivity implements OnRefreshLoadMoreListener, BaseRecyclerViewAdapter.OnItemClickListener {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;
    @BindView(R.id.pos_list)
    RecyclerView pos_list;
    @BindView(R.id.tv_tit)
    TextView tv_tit;
    ChoosePositionAdapter adapter;
    private int memId;
    private int posId;
    private int pageSize = 10;
    private int index = 1;
    private int from = 0;
    private List<PositionModel> mDatas = new ArrayList<>();
    @Override
    protected void initData() {
        // The stored value is concatenated onto "" to get a String whatever type SpUtil returns,
        // so parseInt assumes a numeric id is stored; an empty value makes it throw.
        memId = Integer.parseInt("" + SpUtil.getInstance().get("companyuserid", ""));
        // With no extra the default is -1, so no row is marked selected unless a position actually
        // carries that id.
        posId = getIntent().getIntExtra("posId", -1);
        from = getIntent().getIntExtra("from", 0);
        // A from value of 1 replaces the title that initView set, so this needs tv_tit to be bound
        // already.
        if (from == 1) {
            tv_tit.setText("我的发布职位");
        }
        // The dialog is dismissed in both the success and the failure callback of loadPosData.
        showAlertDialog();
        loadPosData();
    }

    /**
     * Requests one page of positions, using index as pageNo and pageSize (10) as the page length,
     * and merges the result into mDatas.
     */
    private void loadPosData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageSize", "" + pageSize);
        params.put("pageNo", "" + index);
        params.put("memberId", "" + memId);
        // posState is always sent as "2", so the list holds only positions the server returns for
        // that state.
        params.put("posState", "2");
        PositionDao.fetchPositionListData(HttpNetNew.POST, "http://app.recruit.example/mem/position/list", params, new BaseCallBack() {
            @Override
            public void success(Object data) {
                dismissDialog();
                try {
                    Response response = (Response) data;
                    // Only code "500" is handled as an error: it shows the message and returns,
                    // leaving the current rows untouched. Any other code falls through and is read
                    // as data.
                    if (response.code.equals("500")) {
                        ToastDialog.showToast(mContext, response.getMsg());
                        return;
                    }
                    // This is an unchecked cast; if data is null, addAll below throws and the
                    // catch block swallows it.
                    List<PositionModel> positionModels = (List<PositionModel>) response.data;
                    // Page 1 replaces the rows, for example after a pull-to-refresh resets index
                    // to 1. Any later page, such as index 2, appends to what is already shown.
                    if (index == 1) {
                        mDatas.clear();
                        adapter.clearData();
                    }
                    mDatas.addAll(positionModels);
                    // Selection is recomputed over every accumulated row, not only the new page,
                    // so the preselected row stays marked after page 2 arrives.
                    for (PositionModel model : mDatas) {
                        if(model.posId == posId){
                            model.isSelected = true;
                        }else {
                            model.isSelected = false;
                        }
                    }
                    adapter.setData(mDatas);
                    if (mDatas.size() == 0) {
                        showEmpty();
                    } else {
                        showComplete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object errorMsg) {
                // A failed request shows the empty state even if earlier pages had rows.
                dismissDialog();
                showEmpty();
            }
        });

    }

    @Override
    protected void initView() {
        setContentView(R.layout.choose_pos_ui);
        ButterKnife.bind(this);
        tv_tit.setText("请选择职位");
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.divider));
        pos_list.addItemDecoration(dividerItemDecoration);
        // With auto load-more off, the next page loads only when the user pulls up explicitly.
        refresh_layout.setEnableAutoLoadMore(false);
        pos_list.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new ChoosePositionAdapter(mContext);
        adapter.setOnItemClickListener(this);
        pos_list.setAdapter(adapter);
        // One listener covers both pull-down refresh and pull-up load-more.
        refresh_layout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onItemClick(RecyclerView parent, View itemView, int position) {
        // The tapped row's id, name, salary, degree, location and work-year names go back with
        // RESULT_OK, and the screen closes.
        posId = adapter.getItem(position).posId;
        Intent intent = new Intent();
        intent.putExtra("name", adapter.getItem(position).posName);
        intent.putExtra("posId", posId);
        intent.putExtra("salaryName", adapter.getItem(position).salaryName);
        intent.putExtra("reqDegreeName", adapter.getItem(position).reqDegreeName);
        intent.putExtra("jobLocationName", adapter.getItem(position).jobLocationName);
        intent.putExtra("reqWorkyearName", adapter.getItem(position).reqWorkyearName);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The load-more indicator is closed at once, before the request completes. index then
        // moves from 1 to 2, for example, so the next request sends pageNo "2".
        refreshLayout.finishLoadMore();
        index = index + 1;
        loadPosData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting index to 1 makes the success callback clear the old rows before adding the
        // fresh page.
        refreshLayout.finishRefresh();
        index = 1;
        loadPosData();
    }

    /**
     * Back finishes without setResult, so the caller receives a cancelled result and no position.
     */
    @OnClick(R.id.tv_back)
    protected void click() {
        finish();
    }
}
