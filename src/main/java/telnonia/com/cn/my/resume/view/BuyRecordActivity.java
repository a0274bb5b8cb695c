/*
 * Shows the signed-in user's purchase records in a divided vertical list. initView builds the list
 * and adapter and keeps the activity reference, then initData posts one request whose callback
 * fills the adapter. The callback uses mAdapter and mActivity, so initView must run before
 * initData. Each outcome (error code, empty result, parse failure or request failure) ends in a
 * matching empty or complete view state.
 */
package telnonia.com.cn.my.resume.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.my.pay.model.PayHistoryListBean;
import telnonia.com.cn.my.resume.adapter.BuyRecordAdapter;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BuyRecordActivity extends BaseActivity {
    @BindView(R.id.tv_back)
    ImageView tvBack;
    @BindView(R.id.tv_tit)
    TextView tvTit;

    @BindView(R.id.record_list)
    RecyclerView record_list;
    /**
     * Holds every order appended from a response; the same list is what gets passed to the
     * adapter.
     */
    private List<PayHistoryListBean.DataBean.ResumeOrderListBean> datas= new ArrayList<>();
    private BuyRecordAdapter mAdapter;
    private Activity mActivity;

    @Override
    protected void initListener() {

    }

    private void requetData() {
        showAlertDialog();
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        // The stored user id is read with an empty-string default, and the string concatenation
        // turns whatever SpUtil returns into a string for the form field.
        mHashMap.put("myUserId",""+SpUtil.getInstance().get("myuserid",""));

        HttpNetNew.doHttpRequest(HttpNetNew.POST, "http://app.recruit.example/user/order/list", mHashMap, new BaseCallBack() {
            @Override
            public void success(Object s) {
                // The progress dialog from showAlertDialog is dismissed first, so it closes
                // whether parsing succeeds or throws.
                dismissDialog();
                try {
                    PayHistoryListBean buyRecordListBean = new Gson().fromJson(s.toString(),PayHistoryListBean.class);
                    // Only code "500" is treated as a server error: its message is toasted and the
                    // default empty view is shown. Any other code takes the data path.
                    if ("500".equals(buyRecordListBean.getCode())) {
                        ToastDialog.showToast(mActivity, buyRecordListBean.getMsg());
                        showEmpty();
                    } else {
                        // A null order list is skipped, but the adapter is still refreshed and the
                        // empty check still runs, so a missing list shows the no-records view.
                        if(buyRecordListBean.getData().getResumeOrderList()!=null) {

                            datas.addAll(buyRecordListBean.getData().getResumeOrderList());
                        }
                        mAdapter.setData(datas);
                        if (datas.size()==0){
                            showEmpty(R.mipmap.img_empty_record,"你目前还没有购买记录");
                        }else{
                            showComplete();
                        }

                    }

                } catch (Exception e) {
                    // Parse errors and a null data object land here and are shown the same way as
                    // a connection failure.
                    showEmpty(R.mipmap.img_empty_network,  mActivity.getString(R.string.link_server_fail));
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object s) {
                dismissDialog();
                showEmpty(R.mipmap.img_empty_network,  mActivity.getString(R.string.link_server_fail));
            }
        });
    }

    @OnClick({R.id.tv_back})
    protected void click(View view) {

        if (view.getId()== R.id.tv_back){

            finish();
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.delivery_record_list_ui);
        ButterKnife.bind(this);
        // Kept so the anonymous callback can build toasts and read strings from this activity.
        mActivity =this;
        tvTit.setText("购买记录");
        // Vertical divider with a custom drawable placed between rows.
        DividerItemDecoration divider = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(mContext,R.drawable.divider));
        record_list.addItemDecoration(divider);
        record_list.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new BuyRecordAdapter(mContext);
        record_list.setAdapter(mAdapter);

    }

    @Override
    protected void initData() {
        requetData();
    }
}
