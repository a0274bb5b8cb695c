/*
 * Shows the signed-in user's own interaction posts as a paged list that supports pull-to-refresh
 * and manual load-more. Refresh (request type 1) resets to page 1 and replaces the list, while
 * load-more (type 2) advances mIndex before requesting. Any load-more that fails or brings back no
 * items steps mIndex back, so the next pull asks for the same page again. Each successful page
 * appends to mDatas, which is handed to the adapter and also read by item clicks.
 */
package telnonia.com.cn.bbs.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.bbs.adapter.AboutMeListAdpter;
import telnonia.com.cn.bbs.dao.BBSDao;
import telnonia.com.cn.bbs.model.BBSAboutMeBean;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 我的动态
 */
public class AboutMeDynamicState extends BaseActivity implements OnRefreshLoadMoreListener, BaseRecyclerViewAdapter.OnItemClickListener {
    @BindView(R.id.tv_tit)
    TextView tv_tit;
    @BindView(R.id.bbs_list)
    RecyclerView bbs_list;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    private AboutMeListAdpter mAboutMeAdapter;
    private List<BBSAboutMeBean.DataBean> mDatas = new ArrayList<>();
    /**
     * One-based page number sent as pageNo. It holds the last page requested, or the last loaded
     * once a failed load-more has rolled it back.
     */
    private int mIndex = 1;
    private int maxPageCount;
    private int totalPage;
    /**
     * Gates load-more. It starts false, so pulling up does nothing until a page has loaded and the
     * server reports more pages beyond mIndex.
     */
    private boolean mFaltloaddatas;

    @Override
    protected void initView() {
        setContentView(R.layout.layout_bbs_my_dynamic_state);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        tv_tit.setText("我的互动");
        mAboutMeAdapter = new AboutMeListAdpter(mContext);
        bbs_list.setLayoutManager(new LinearLayoutManager(mContext));
        mRefreshLayout.setOnRefreshLoadMoreListener((OnRefreshLoadMoreListener) this);
        // With auto load-more off, the next page is fetched only when the user pulls up.
        mRefreshLayout.setEnableAutoLoadMore(false);
        mAboutMeAdapter.setOnItemClickListener(this);
        bbs_list.setAdapter(mAboutMeAdapter);
        // When offline, no first request is made and the list stays empty until a manual refresh.
        if (Util.checkNet(mContext)) {
            requestData(1);
        }
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initListener() {
    }


    @Override
    public void onItemClick(RecyclerView bbs_list, View view, int position) {
        Intent intent = new Intent(this, BBSDynamicStateDetailActivity.class);
        // Position indexes mDatas, the same list last passed to the adapter, so it matches the row
        // tapped.
        intent.putExtra("postid", mDatas.get(position).getPostsId() + "");
        startActivity(intent);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The spinner is stopped right away rather than when the response arrives.
        refreshLayout.finishLoadMore();
        if (!mFaltloaddatas) return;
        mIndex++;
        requestData(2);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshLayout.finishRefresh();
        requestData(1);
    }

    /**
     * 获取我的动态
     */
    public void requestData(final int requestType) {
        if (requestType == 1) {
            mIndex = 1;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("pageNo", String.valueOf(mIndex));
        hashMap.put("pageSize", "10");
        // The account type stored under "loginway" picks the key: "personal" reads FORUMUSERID,
        // and any other value reads COMFORUMUSERID.
        if ("personal".equals(SpUtil.getInstance().get("loginway", ""))) {
            hashMap.put("userId", ((String)mSpUtil.get(SpUtil.FORUMUSERID, "")));
        } else {
            hashMap.put("userId", ((String)mSpUtil.get(SpUtil.COMFORUMUSERID, "")));
        }
        BBSDao.doAboutMeDynamic(HttpNet.POST, "http://community.example/posts/manage/dynamic/list", hashMap, new BaseCallBack() {
            @Override
            public void failed(Object object) {
                dismissDialog();
                if (requestType != 1) mIndex--;
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
            }

            @Override
            public void success(Object object) {
                dismissDialog();
                if (object instanceof Exception) {
                    // Rolls a load-more page back before throwing, because the throw skips the
                    // rollback at the end of this method.
                    if (requestType != 1) mIndex--;
                    throw new RuntimeException(object.toString());
                }
                boolean loaded = false;
                try {
                    BBSAboutMeBean bbsAboutMeBean = (BBSAboutMeBean) object;
                    if (bbsAboutMeBean != null) {
                        String errorCode = bbsAboutMeBean.getCode();
                        if ("500".equals(errorCode)) {
                            ToastDialog.showToast(mContext, bbsAboutMeBean.getMsg());
                        } else {
                            if (bbsAboutMeBean.getData()!=null&&bbsAboutMeBean.getData().size() > 0) {
                                maxPageCount = bbsAboutMeBean.getTotalPage();
                                // The old list is dropped only when a refresh returns at least one
                                // item. An empty refresh keeps the previous rows on screen.
                                if (requestType == 1 && mDatas.size() > 0) {
                                    mDatas.clear();
                                }
                                mDatas.addAll(bbsAboutMeBean.getData());
                                mAboutMeAdapter.setData(mDatas);
                                loaded = true;
                                // Example: with a total page count of 3, loading page 3 sets the
                                // flag false and load-more stops, while page 2 leaves it true.
                                if (mIndex >= maxPageCount) {
                                    mFaltloaddatas = false;
                                } else {
                                    mFaltloaddatas = true;
                                }
                            }
                            if (mDatas.size() == 0) {
                                showEmpty(R.mipmap.img_empty_dynamic,"暂时没有任何互动消息");
                            } else {
                                showComplete();
                            }
                        }
                    } else {
                        showEmpty();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.request_data_fail));
                }
                // Example: mIndex is 3, a load-more raises it to 4, and a "500" or empty reply
                // brings it back to 3 so the retry asks for page 4 again.
                if (!loaded && requestType != 1) mIndex--;
                dismissDialog();
            }
        });
    }
}
