package telnonia.com.cn.message.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseFragment;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.message.adapter.AnAuditionrequestAdapter;
import telnonia.com.cn.message.dao.MessageDao;
import telnonia.com.cn.message.event.RefreshUnreadNumberEvent;
import telnonia.com.cn.message.event.UpdataAnAuditionNumberEvent;
import telnonia.com.cn.message.model.AnAuditionRequestListBean;
import telnonia.com.cn.my.user.event.LoginEvent;
import telnonia.com.cn.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class AnAuditionRequestFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    private View mView;
    private AnAuditionRequestListBean mAnAuditionRequestListBean;
    private int maxPageCount;
    private List<AnAuditionRequestListBean.AnAuditionRequestBean> datas = new ArrayList<>();
    private String resId = "";
    private int pageNo = 1;
    private int pageSize = 10;
    private boolean mFaltloaddatas;
    private AnAuditionrequestAdapter madapter;
    private boolean mFaltrefresh;
    @BindView(R.id.read_list)
    RecyclerView read_list;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    private void initUI() {
        madapter = new AnAuditionrequestAdapter(mActivity);
        read_list.setLayoutManager(new LinearLayoutManager(mActivity));
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mRefreshLayout.setEnableAutoLoadMore(false);
        madapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position) {
                Intent intent=new Intent(mActivity, AnAuditionRequestContentAcivity.class);
                intent.putExtra("memMemo",datas.get(position).getMemMemo());
                startActivity(intent);
                if(datas.get(position).getInviteReadFlag()==0) {
                    updataAnAuditionApplyUnReadyNumberData(String.valueOf(datas.get(position).getId()));
                    datas.get(position).setInviteReadFlag(1);
                    madapter.notifyDataSetChanged();
                }
            }
        });
        read_list.setAdapter(madapter);
    }

    //修改阅读状态
    private void updataAnAuditionApplyUnReadyNumberData(String pubId) {
        if(!Util.checkNet(mActivity)){
            return;
        }
        resId = String.valueOf(mSpUtil.get("resid", ""));
        HashMap<String, String> map = new HashMap<>();
        map.put("myUserId", resId);
        map.put("pubId", pubId);
        MessageDao.updataAnAuditionApplyUnReadyNumberData(HttpNet.POST, "http://app.careers.example/updateResumeApplyUnreadStatusById", map, new BaseCallBack() {
            @Override
            public void success(Object o) {
                try {
                    JSONObject ObjectDatas = new JSONObject(String.valueOf(o));
                    String code = ObjectDatas.getString("code");
                    if ("200".equals(code)) {
                        EventBus.getDefault().post(new UpdataAnAuditionNumberEvent());
                    }
                } catch (Exception e) {


                }

            }

            @Override
            public void failed(Object o) {


            }
        });
    }

    //初始化网络数据
    private void initNetworkData() {
        resId = String.valueOf(mSpUtil.get("resid", ""));
        HashMap map = new HashMap();
        if (!Util.StringisNull(resId)) {

            map.put("myUserId", resId + "");
        }

        map.put("pageNo", pageNo + "");
        map.put("pageSize", pageSize + "");
        if (!Util.checkNet(mActivity)) {
            return;
        }
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "http://app.careers.example/resumeapplylist", map, new BaseCallBack() {
            @Override
            public void success(Object o) {
                try {
                    JSONObject ObjectDatas = new JSONObject(o.toString());
                    String code = ObjectDatas.getString("code");
                    if ("200".equals(code)) {
                        Gson mGsons = new Gson();
                        mAnAuditionRequestListBean = mGsons.fromJson(o.toString(), AnAuditionRequestListBean.class);
                        maxPageCount = mAnAuditionRequestListBean.getTotalPage();
                        if (pageNo == 1) {
                            datas.clear();
                        }
                        if (mAnAuditionRequestListBean.getData() != null) {

                            datas.addAll(mAnAuditionRequestListBean.getData());
                        }
                        madapter.setData(datas);


                        if (pageNo >= maxPageCount) {
                            mFaltloaddatas = false;
                        } else {
                            mFaltloaddatas = true;

                        }
                        if (datas.size() == 0) {

                            showEmpty(mView, R.mipmap.img_empty_dynamic, "暂时没有任何面试邀请");
                        } else {

                            showComplete();
                        }

                    } else {


                        showEmpty(mView, R.mipmap.img_empty_network, mActivity.getString(R.string.link_server_fail));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    if (pageNo > 1) pageNo--;
                    showEmpty(mView, R.mipmap.img_empty_network, mActivity.getString(R.string.link_server_fail));
                }


            }

            @Override
            public void failed(Object o) {
                if (pageNo > 1) pageNo--;
                showEmpty(mView, R.mipmap.img_empty_network, mActivity.getString(R.string.link_server_fail));
            }
        });
    }

    @Override
    protected View initView() {

        mView = View.inflate(mActivity, R.layout.layout_anauditionrequest_fragment, null);
        ButterKnife.bind(this, mView);
        initUI();
        EventBus.getDefault().register(this);
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLoginResult(LoginEvent.Login loginResult) {
        if (loginResult.user != null) {
            initNetworkData();
        }
    }

    @Override
    protected void initData() {
        initNetworkData();
    }

    @Override
    protected void initListener() {


    }

    public static AnAuditionRequestFragment newInstance() {
        return new AnAuditionRequestFragment();

    }

    /**
     * 刷新
     *
     * @param refreshLayout
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshLayout.finishRefresh();
        pageNo = 1;
        initNetworkData();
        EventBus.getDefault().post(new RefreshUnreadNumberEvent());
    }

    /**
     * 加载更多
     *
     * @param refreshLayout
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        refreshLayout.finishLoadMore();
        if (!mFaltloaddatas) {
            return;
        }
        pageNo++;
        initNetworkData();
    }
}
