/*
 * Shows the signed-in user's favourited job postings as a paged list with pull-to-refresh and
 * load-more, and lets each row be opened, unfavourited or applied to. initView binds the views and
 * builds the adapter in initUI; initData reads the stored user id and fetches page 1; initListener
 * routes the adapter's cancel and apply buttons to the two request methods. The list
 * collectpostdatas is shared by the fetch callback, the row click handler and the cancel callback,
 * and the adapter created in initUI is used by all of them. Paging state lives in pageNo and
 * mFaltloaddatas, which onRefresh and onLoadMore change before calling initNetworkData.
 */
package telnonia.com.cn.my.setting.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.home.dao.HomeDao;
import telnonia.com.cn.home.fragment.PostDetailActivity;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.my.setting.adapter.CollectPostAdapter;
import telnonia.com.cn.my.setting.dao.CollectPostListDao;
import telnonia.com.cn.my.setting.model.CollectPostListBean;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 收藏职位
 */
public class CollectPostActivity extends BaseActivity implements OnRefreshLoadMoreListener {


    /**
     * Created in initUI and given the same collectpostdatas list after every successful fetch.
     */
    private CollectPostAdapter mCollectPostAdapter;

    @BindView(R.id.tv_tit)
    TextView tv_tit;
    @BindView(R.id.read_list)
    RecyclerView read_list;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * Rows gathered across all pages fetched so far; page 1 replaces them, later pages append.
     */
    private List<CollectPostListBean.CollectPostBean> collectpostdatas = new ArrayList<>();
    private CollectPostListBean mCollectPostListBean;
    private String userId = "";
    /**
     * One-based page to request next; onRefresh resets it to 1 and onLoadMore increments it.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * True only while the last successful fetch reported more pages; it starts false, so a
     * load-more before any response does nothing.
     */
    private boolean mFaltloaddatas;
    private int maxPageCount;//网络请求总共分页的个数

    @Override
    protected void initData() {
        // String.valueOf turns a missing preference into the default "" rather than null.
        userId = String.valueOf(mSpUtil.get("myuserid", ""));
        initNetworkData();
    }

    /**
     * Posts the current pageNo and pageSize, plus myUserId when one is stored, and merges the
     * reply into collectpostdatas.
     */
    private void initNetworkData()
    {
        HashMap<String, String> map = new HashMap<>();
        if (!Util.StringisNull(userId)) map.put("myUserId", "" + userId);
        map.put("pageNo", ""+pageNo);
        map.put("pageSize",""+pageSize);
        // Offline, it returns before any request, so neither callback runs and the list and screen
        // state stay as they were.
        if (!Util.checkNet(mContext)) return;
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "https://app.recruit.example/favouriatePostList", map, new BaseCallBack() {

            @Override
            public void success(Object o) {
                        try {
                            JSONObject json = new JSONObject(o.toString());
                            // getString throws when "code" is absent; the catch below then shows
                            // the network empty state.
                            String code = json.getString("code");
                            if("200".equals(code)){
                                Gson gson=new Gson();
                                mCollectPostListBean = gson.fromJson(o.toString(),CollectPostListBean.class);
                                maxPageCount = mCollectPostListBean.getTotalPage();
                                // Clearing only on page 1 lets a refresh drop old rows while
                                // load-more keeps them.
                                if(pageNo == 1){
                                    collectpostdatas.clear();
                                }
                                if(mCollectPostListBean.getData() != null){
                                    collectpostdatas.addAll(mCollectPostListBean.getData());
                                }
                                // With totalPage 3, pages 1 and 2 leave the flag true and page 3
                                // sets it false, so further load-more calls return early.
                                if(pageNo >= maxPageCount){
                                    mFaltloaddatas= false;
                                }else{
                                    mFaltloaddatas= true;
                                }
                                mCollectPostAdapter.setData(collectpostdatas);
                                // The empty-collection image is chosen only when no rows remain
                                // after merging; otherwise the normal content view is shown.
                                if(collectpostdatas.size()==0){
                                    showEmpty(R.mipmap.img_empty_collect,"您目前还没有任何收藏记录");
                                }else{
                                showComplete();
                                }
                             }else{
                                showEmpty(R.mipmap.img_empty_network,mCollectPostListBean.getMsg());
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                            showEmpty(R.mipmap.img_empty_network,getString(R.string.link_server_fail));
                            ToastDialog.showToast(mContext, UIUtils.getString(R.string.request_data_fail));
                        }
            }


            @Override
            public void failed(Object o) {

                // A transport failure replaces the screen with the network empty state even if
                // rows were already loaded.
                showEmpty(R.mipmap.img_empty_network,getString(R.string.link_server_fail));

            }
        });

    }

    @Override
    protected void initView() {
        setContentView(R.layout.layout_collectpost_activity);
        ButterKnife.bind(this);
        tv_tit.setText("职位收藏");
        initUI();
    }

    private void initUI() {
        mCollectPostAdapter = new CollectPostAdapter(mContext);

        read_list.setLayoutManager(new LinearLayoutManager(mContext));
        // Registers this activity as the refresh and load-more listener through the OnRefreshLoadMoreListener interface.
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mRefreshLayout.setEnableLoadMore(true);

        mCollectPostAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Negative once the end date has passed; the subtraction treats getEndValidDate as
                // epoch milliseconds, like System.currentTimeMillis.
                Long end_time = collectpostdatas.get(position).getEndValidDate() - System.currentTimeMillis();
                // A detail page opens only for an unexpired post whose posState is 2; with 5000 ms
                // left and posState 2 it opens, otherwise the expired toast shows.
                if (end_time >= 0 && collectpostdatas.get(position).getPosState()==2) {
                    Intent mIntent = new Intent(mContext, PostDetailActivity.class);
                    // Both ids go to PostDetailActivity as strings.
                    mIntent.putExtra("posId",String.valueOf(collectpostdatas.get(position).getPosId()));
                    mIntent.putExtra("memId",String.valueOf(collectpostdatas.get(position).getMemId()));
                    startActivity(mIntent);
                } else {
                    ToastDialog.showToast(mContext, "该职位已过期，不可查看");
                }
            }
        });
        read_list.setAdapter(mCollectPostAdapter);
    }

    @Override
    protected void initListener() {
        // The adapter calls back with the row's bean, which both request methods use for their
        // ids.
        mCollectPostAdapter.setOclickInterface(new CollectPostAdapter.OclickInterface() {
            @Override
            public void cancelCollectOclick(CollectPostListBean.CollectPostBean mCollectPostBean) {
                cancelCollectData(mCollectPostBean);
            }

            @Override
            public void deliverResumeOclick(CollectPostListBean.CollectPostBean mCollectPostBean) {
                submitapplyPostData(mCollectPostBean);
            }
        });
    }

    @OnClick({R.id.tv_back})
    protected void click(){
        finish();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Ending the load-more animation first means it stops even when there is nothing more to
        // fetch.
        refreshLayout.finishLoadMore();
        if (!mFaltloaddatas) {
            return;
        }
        pageNo++;
        initNetworkData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Setting pageNo to 1 makes the success handler clear the list before adding the fresh
        // page.
        refreshLayout.finishRefresh();
        pageNo = 1;
        initNetworkData();
    }

    /**
     * 取消收藏
     */
    private void cancelCollectData(CollectPostListBean.CollectPostBean mCollectPostBean)
    {
        final HashMap<String, String> map = new HashMap<>();
        if (!Util.StringisNull(userId)) map.put("myUserId", userId);
        // The favourite record's own id is sent here, not the post id.
        map.put("favIdStr", String.valueOf(mCollectPostBean.getId()));
        if (!Util.checkNet(mContext)) return ;

        CollectPostListDao.cancelcollectData(HttpNet.POST, "https://app.recruit.example/deletemyfavourite", map, new BaseCallBack() {

            @Override
            public void success(Object o) {
                try {
                    JSONObject json = new JSONObject((String) o);
                    String msg = (String) json.opt("msg");
                    // opt returns null for a missing key, so the code compares against "500" with
                    // the constant first.
                    String code = (String) json.opt("code");

                    // Only "500" counts as failure; any other code shows the server message and
                    // removes the row locally.
                    if ("500".equals(code)) {
                        ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                        return;
                    }
                    ToastDialog.showToast(mContext, msg);
                    if(collectpostdatas.size()>0){
                        // Removes the same bean instance the adapter passed in, then the adapter
                        // is told to redraw.
                        collectpostdatas.remove(mCollectPostBean);
                    }
                    mCollectPostAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object o) {

                ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));

            }
        });
    }

    /**
     * 投递简历
     */
    private void submitapplyPostData(CollectPostListBean.CollectPostBean mCollectPostBean)
    {
        // The dialog is shown before the network check and is dismissed again when there is no
        // network.
        showAlertDialog();
        // The resume id comes from the preference "resid"; userId is re-read here and stored back
        // into the field.
        String jobpublishresexist_resid = String.valueOf(mSpUtil.get("resid",""));
        userId = String.valueOf(mSpUtil.get("myuserid",""));
        HashMap< String,String> map = new HashMap<>();
        map.put("myUserId",userId);
        map.put("resId",jobpublishresexist_resid);
        map.put("posId",String.valueOf(mCollectPostBean.getPosId()));
        map.put("dataFrom","android");
        if (!Util.checkNet(mContext)) {
            dismissDialog();
            return ;
        }

        HomeDao.applypostData(HttpNet.POST,"https://app.recruit.example/applyPost", map,  new BaseCallBack() {


            @Override
            public void success(Object o) {
                if (o != null) {
                    try {
                        JSONObject msgCont = new JSONObject(o.toString());
                        // get throws for a missing "code" or "msg", which lands in the catch with
                        // the apply-failed toast.
                        String msgCode = String.valueOf(msgCont.get("code"));
                        String msgText = String.valueOf(msgCont.get("msg"));
                        // Both branches dismiss the dialog and show the server message; the code
                        // only decides which branch runs.
                        if ("200".equals(msgCode)){
                            dismissDialog();
                            ToastDialog.showToast(mContext, msgText);

                        } else {
                            dismissDialog();
                            ToastDialog.showToast(mContext, msgText);
                        }
                    } catch (Exception e) {
                        ToastDialog.showToast(mContext, UIUtils.getString(R.string.applypost_fail));
                        dismissDialog();
                    }
                }
            }

            @Override
            public void failed(Object o) {
                dismissDialog();
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.applypost_fail));

            }
        });

    }

}
