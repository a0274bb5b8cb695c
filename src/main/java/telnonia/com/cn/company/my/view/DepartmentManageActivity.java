/*
 * Lists a company's departments and lets the user either open one for detail or switch to a
 * selection mode and delete several at once. The list is fetched over HTTP when the screen starts,
 * and fetched again after a delete or when a DepartEvent asking for a refresh arrives on EventBus.
 * The type field holds the current mode, which onItemClick, onViewClicked and setModel all read.
 * In manage mode, ids collects the ids of checked rows. Because loadDept appends to mDeptModels,
 * both lists are cleared before every reload.
 */
package telnonia.com.cn.company.my.view;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.company.my.adapter.DepartAdapter;
import telnonia.com.cn.company.my.dao.MineDao;
import telnonia.com.cn.company.my.event.DepartEvent;
import telnonia.com.cn.company.my.model.DeptModel;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.http.Response;
import telnonia.com.cn.my.user.dao.GetCodeDao;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class DepartmentManageActivity extends BaseActivity implements BaseRecyclerViewAdapter.OnItemClickListener{

    @BindView(R.id.tv_back)
    ImageView tvBack;
    @BindView(R.id.tv_tit)
    TextView tvTit;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.tv_bottom)
    AppCompatTextView tvBottom;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private DepartAdapter adapter;
    /**
     * List handed to the adapter; rows are appended here on each successful load.
     */
    private List<DeptModel> mDeptModels = new ArrayList<>();
    /**
     * Current mode, compared with MANAGE_TYPE and NORMAL_TYPE; it starts at 0, so the screen opens
     * in normal mode.
     */
    private int type;
    private int MANAGE_TYPE = 1;
    private int NORMAL_TYPE = 0;
    /**
     * Ids of rows checked in manage mode, in click order; delete() joins them into one request
     * parameter.
     */
    private List<String> ids = new ArrayList<>();

    @Override
    protected void initData() {
        // Registered here and unregistered in onDestroy, so getRefresh receives events only while
        // the activity exists.
        EventBus.getDefault().register(this);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, RecyclerView.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.divider));
        recyclerview.addItemDecoration(itemDecoration);
        adapter = new DepartAdapter(mContext);
        adapter.setOnItemClickListener(this);
        recyclerview.setAdapter(adapter);
        loadDept();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_departmen);
        ButterKnife.bind(this);
        tvTit.setText("部门管理");
    }

    private void loadDept() {
        HashMap<String, String> map = new HashMap<>();
        // Concatenating with "" turns whatever SpUtil returns into the memId string.
        map.put("memId", "" + SpUtil.getInstance().get("companyuserid", ""));
        MineDao.fetchDeptInfo(HttpNet.GET, "https://app.company.example/mem/department/list", map, new BaseCallBack() {
            @Override
            public void failed(Object o) {
                dismissDialog();
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
            }

            @Override
            public void success(Object o) {
                try {
                    Response response = (Response) o;
                    // A "500" code is shown as a server message; any other code is read as the
                    // department list.
                    if ("500".equals(response.code)) {
                        ToastDialog.showToast(mContext, response.msg);
                    } else {
                        List<DeptModel> deptModels = (List<DeptModel>) response.data;
                        mDeptModels.addAll(deptModels);
                        // With no departments the edit button is hidden, so manage mode cannot be
                        // entered from here.
                        if (mDeptModels == null || mDeptModels.size() == 0) {
                            tvEdit.setVisibility(View.GONE);
                        } else {
                            adapter.setData(mDeptModels);
                            tvEdit.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while reading the response, such as a failed cast or null data
                    // passed to addAll, is reported as a connection failure.
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                }
            }
        });
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        // Position indexes both adapter.getData() and mDeptModels, so the two must hold the same
        // rows in the same order.
        if (type == MANAGE_TYPE) {
            adapter.getData().get(position).isSelected = !adapter.getData().get(position).isSelected;
            if (adapter.getData().get(position).isSelected) {
                ids.add(mDeptModels.get(position).id);
            } else {
                ids.remove(mDeptModels.get(position).id);
            }
            // Only the tapped row is redrawn to show its new checked state.
            adapter.update(position);
        } else {
            Intent intent = new Intent(mContext, DepartDetailActivity.class);
            intent.putExtra("Id", mDeptModels.get(position).id);
            intent.putExtra("Name", mDeptModels.get(position).deptName);
            startActivity(intent);
        }
    }

    @OnClick({R.id.tv_back, R.id.tv_bottom, R.id.tv_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_bottom:
                // In normal mode this opens the detail screen without an id or name, for adding a
                // department; in manage mode it deletes the checked rows.
                if (type == NORMAL_TYPE) {
                    startActivity(new Intent(mContext, DepartDetailActivity.class));
                } else {
                    delete();
                }
                break;
            case R.id.tv_edit:
                // The mode only toggles when at least one department is loaded.
                if (mDeptModels.size() > 0) {
                    if (type == NORMAL_TYPE) {
                        type = MANAGE_TYPE;
                    } else {
                        type = NORMAL_TYPE;
                    }
                    setModel(type);
                }
                break;
        }
    }

    private void delete() {
        // Join the selected department ids into a comma-separated list
        StringBuilder builder = new StringBuilder();
        // Each id is preceded by a comma, e.g. ids 3 and 7 build ",3,7", and replaceFirst then
        // drops the leading comma to give "3,7"; with no ids the result is empty.
        for (int i = 0; i < ids.size(); i++) {
            builder.append(",");
            builder.append(ids.get(i));
        }
        String deptId = builder.toString().replaceFirst(",", "").trim();
        HashMap<String, String> map = new HashMap<>();
        map.put("deptId", deptId);
        GetCodeDao.getCode(HttpNet.POST, "https://app.company.example/mem/department/del", map, new BaseCallBack() {
            @Override
            public void failed(Object o) {

            }

            @Override
            public void success(Object o) {
                try {
                    // The reply is parsed as JSON only to show its msg; the screen then returns to
                    // normal mode, drops the selection and reloads the list.
                    JSONObject jsonObject = new JSONObject(o.toString());
                    ToastDialog.showToast(mContext, jsonObject.getString("msg"));
                    type = NORMAL_TYPE;
                    mDeptModels.clear();
                    ids.clear();
                    loadDept();
                    setModel(type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * The parameter shadows the field; it sets the button labels for the mode and passes the mode
     * to the adapter so rows can change how they are shown.
     */
    private void setModel(int type) {
        if (type == MANAGE_TYPE) {
            tvBottom.setText("删除");
            tvEdit.setText("取消");
        } else {
            tvBottom.setText("新增部门");
            tvEdit.setText("管理");
        }
        adapter.refresh(type);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void getRefresh(DepartEvent departEvent) {
        // Same reset as after a delete: clear rows and selection, return to normal mode, then
        // reload.
        if (departEvent != null && departEvent.isRefresh()) {
            mDeptModels.clear();
            ids.clear();
            type = NORMAL_TYPE;
            loadDept();
            setModel(type);
        }
    }
}
