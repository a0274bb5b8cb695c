/*
 * Lets the company user pick a default contact mobile number, switch whether it is shown or
 * hidden, add numbers and delete them, then returns the choice to the caller. onResume reloads the
 * list from the server every time the screen returns to the foreground, so a number added in
 * EditInputActivity appears after coming back. The current choice lives in each MobileDao's
 * defaultFlag and in the shared fields id and mobile. Select, delete and save all read or write
 * these fields. Save posts the default id to the server and returns phone and mobileNumFlag.
 * Delete goes through a confirm dialog and then removes the row at the remembered index.
 */
package telnonia.com.cn.company.position.view;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.company.position.adapter.SelectMobileListAdapter;
import telnonia.com.cn.company.position.dao.MobileDao;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.my.resume.EditInputActivity;
import telnonia.com.cn.utils.JsonUitl;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.Util;
import telnonia.com.cn.view.CommonToastDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

public class SelectMobileListActivity extends BaseActivity implements OnLoadMoreListener {

    @BindView(R.id.tv_tit)
    TextView tvTit;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    @BindView(R.id.tv_cloase)
    TextView tv_cloase;
    @BindView(R.id.tv_email_open_close)
    ImageView tvEmailOpenClose;
    private SelectMobileListAdapter adapter;

    private int pageNo = 1;
    private int pageSize = 10;
    private String mobile = "";
    /**
     * Holds the rows loaded from the server; save scans it for the row whose defaultFlag is 1.
     */
    private ArrayList<MobileDao> arrayList = new ArrayList<>();
    /**
     * Request code for adding a number in EditInputActivity, matched in onActivityResult.
     */
    private static final int MOBILE = 102;
    /**
     * Holds the id of the row last selected or marked for deletion, and is read by both save and
     * detele.
     */
    private String id = "";
    /**
     * -1 means no row is pending deletion; clicking a row's clear button sets it to that row's
     * position.
     */
    private int index = -1;
    /**
     * Only 2 and 0 are used: 2 selects the toggle and shows "公开". The value goes back to the
     * caller as mobileNumFlag.
     */
    private int flag = 0;

    @Override
    protected void initData() {
        flag = getIntent().getIntExtra("mobileNumFlag", 0);
        // Any incoming value other than 2 is shown as the unselected state.
        if (flag == 2) {
            tvEmailOpenClose.setSelected(true);
            tv_cloase.setText("公开");
        } else {
            tvEmailOpenClose.setSelected(false);
            tv_cloase.setText("屏蔽");

        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.select_mobile_list_ui);
        ButterKnife.bind(this);
        initUI();
    }

    @Override
    protected void initListener() {
    }

    /**
     * 确定删除弹框
     */
    private void showToastView() {
        final CommonToastDialog dialog = new CommonToastDialog(mContext, "温馨提示", "确定要删除吗？", "确定", "取消");
        // Showing a dialog on an activity that is finishing can fail, so the show is skipped then.
        if (!isFinishing()) {
            dialog.show();
        }
        dialog.setClickListenerInterface(new CommonToastDialog.ClickListenerInterface() {
            @Override
            public void doCancel() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void doConfirm() {
                // Deletion runs only if the dialog was still showing, so a confirm that arrives
                // after a dismiss does nothing.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    detele();
                }
            }
        });
    }

    /**
     * 点击事件：返回、切换公开状态、添加号码、保存选择的手机号码
     */
    @OnClick({R.id.save, R.id.tv_back,R.id.tv_add,R.id.tv_email_open_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_email_open_close:
                // Toggles between the two states: any value other than 2 becomes 2, and 2 becomes
                // 0.
                if (flag != 2) {
                    flag = 2;
                    tvEmailOpenClose.setSelected(true);
                    tv_cloase.setText("公开");
                } else {
                    flag = 0;
                    tvEmailOpenClose.setSelected(false);
                    tv_cloase.setText("屏蔽");
                }
                break;
            case R.id.tv_add:
                // EditInputActivity returns the typed number under "phone", which onActivityResult
                // picks up.
                startActivityForResult(new Intent(this, EditInputActivity.class).putExtra("from", 2), MOBILE);
                break;

            case R.id.save:
                // The first row with defaultFlag 1 overwrites id and mobile. If no row is flagged,
                // the values from an earlier tap or from the add screen remain.
                for (MobileDao model : arrayList) {
                    if (model.defaultFlag == 1) {
                        id = model.id;
                        mobile = "" + model.mobileNum;
                        break;
                    }
                }
                // The update is posted before mobile is checked and its result is ignored, so it
                // is sent even when the toast below is shown.
                save();
                // If no row is flagged and nothing was tapped or added, mobile is still "", so the
                // user is prompted and the screen stays open.
                if (mobile.equals("")) {
                    ToastDialog.showToast(mContext, "请先选择一个手机号码");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("phone", mobile);
                    intent.putExtra("mobileNumFlag", flag);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * 保存修改的默认手机号码
     */
    private void save() {
        HashMap<String, String> params = new HashMap<>();
        // id is "" when no number has been chosen yet.
        params.put("id", id);
        params.put("memId", "" + SpUtil.getInstance().get("companyuserid", ""));
        HttpNetNew.doHttpRequestWithType(HttpNetNew.POST, "http://app.recruit.example/mem/position/mobile/updateDefaultFlag", params, new BaseCallBack() {
            @Override
            public void success(Object data) {
            }

            @Override
            public void failed(Object errorMsg) {

            }
        });
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        tvTit.setText("手机号码");
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.line_divider));
        list.addItemDecoration(dividerItemDecoration);
        adapter = new SelectMobileListAdapter(mContext);
        refresh.setOnLoadMoreListener(this);
        refresh.setEnableRefresh(false);
        refresh.setEnableAutoLoadMore(false);
        adapter.setOnChildClickListener(R.id.ic_select, new BaseRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView parent, View itemView, int position) {
                // Guards against a stale position, for example a tap on a row that has just been
                // removed.
                if (position < 0 || position >= adapter.getItemCount()) return;
                // Every row is cleared first, so exactly one row carries defaultFlag 1 after the
                // tap.
                for (MobileDao resumeEmailModel : adapter.getData()) {
                    resumeEmailModel.defaultFlag = 0;
                }
                id = adapter.getItem(position).id;
                adapter.getItem(position).defaultFlag = 1;
                adapter.notifyDataSetChanged();
                mobile = adapter.getItem(position).mobileNum;
            }
        });

        adapter.setOnChildClickListener(R.id.clear, new BaseRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView parent, View itemView, int position) {
                // The id and position are remembered for detele's request and its success
                // callback, which runs only after the user confirms.
                id = adapter.getItem(position).id;
                index = position;
                showToastView();
            }
        });

        list.setAdapter(adapter);
    }

    /**
     * 删除手机号码
     */
    private void detele() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        HttpNetNew.doHttpRequestWithType(HttpNetNew.POST, "http://app.recruit.example/mem/position/mobile/delete", params, new BaseCallBack() {
            @Override
            public void success(Object data) {
                try {
                    // The response is read as a raw JSON string; only code "200" counts as
                    // success, and otherwise the server's msg is shown.
                    String jsonStr = data.toString();
                    String status = JsonUitl.getJson(jsonStr, "code");
                    String msg = JsonUitl.getJson(jsonStr, "msg");
                    if (status.equals("200")) {
                        // The row at the remembered index is removed, and the count label is
                        // recomputed from the local list instead of being reloaded.
                        if (index != -1) {
                            adapter.getData().remove(index);
                            adapter.notifyDataSetChanged();
                        }
                        tvCount.setText("已添加手机号码(" + adapter.getData().size() + ")");
                    } else {
                        ToastDialog.showToast(mContext, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failed(Object errorMsg) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        initNetworkData();
    }

    /**
     * 初始化网络数据
     */
    private void initNetworkData() {
        // This local id shadows the field id, so loading the list never changes the selected or
        // deleted id.
        String id = ""+SpUtil.getInstance().get("companyuserid", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("memId", "" + id);
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", "" + pageSize);
        // With no network the method returns without a request and without changing the empty
        // state.
        if (!Util.checkNet(mContext)) return;
        HttpNetNew.doHttpRequestWithType(HttpNetNew.POST, "http://app.recruit.example/mem/position/mobile/list", params, new BaseCallBack() {

            @Override
            public void success(Object data) {
                try {
                    String jsonStr = data.toString();
                    String status = JsonUitl.getJson(jsonStr, "code");
                    if (status.equals("200")) {
                        String dataJson = JsonUitl.getJson(jsonStr, "data");
                        String listJson = JsonUitl.getJson(dataJson, "list");
                        List<MobileDao> onceList = JsonUitl.stringToList(listJson, MobileDao.class);
                        // The label uses the server's count, which can exceed the number of rows
                        // on this page.
                        int count = JsonUitl.getJsonForInt(dataJson, "count");
                        tvCount.setText("已添加手机号码(" + count + ")");
                        // Nothing in this class changes pageNo from 1, so every onResume clears
                        // and replaces the list.
                        if (pageNo == 1) {
                            arrayList.clear();
                            adapter.clearData();
                        }
                        // A missing list leaves arrayList empty, which leads to the empty state
                        // below.
                        if(onceList != null){
                            arrayList.addAll(onceList);
                        }
                        adapter.setData(arrayList);
                        if(arrayList.size() == 0){
                            showEmpty();
                        }else{
                            showComplete();
                        }

                    } else {
                        showEmpty();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showEmpty();
                }
            }

            @Override
            public void failed(Object errorMsg) {
                // A request failure uses the network-error image, which tells it apart from an
                // empty list.
                showEmpty(R.mipmap.img_empty_network, getString(R.string.link_server_fail));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed add counts. The typed number becomes mobile and is returned on save if
        // no row has defaultFlag 1. onResume then reloads the list.
        if (resultCode == RESULT_OK){
            if (requestCode == MOBILE){
                mobile = data.getStringExtra("phone");
            }
        }
    }

    /**
     * Auto load-more is disabled in initUI and this callback does nothing, so pulling up never
     * fetches further pages.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

}
