/*
 * Lets a company account pick one of its own positions before it opens a chat with a job seeker.
 * Positions are requested page by page, 10 at a time, accumulating in mDatas and the adapter;
 * pull-to-refresh is disabled, so only load-more advances the page. Tapping a row stores its posId
 * and fires two requests that save the chat friend link and the chat history. It then starts
 * ChatActivity with the position, resume id, peer chat name and member id, and closes itself.
 */
package telnonia.com.cn.im.ui;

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
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.company.position.adapter.PositionManageAdapter;
import telnonia.com.cn.company.position.dao.PositionDao;
import telnonia.com.cn.company.position.model.PositionModel;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.http.Response;
import telnonia.com.cn.im.ChatActivity;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChoosePosActivity extends BaseActivity implements OnRefreshLoadMoreListener, BaseRecyclerViewAdapter.OnItemClickListener {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;
    @BindView(R.id.pos_list)
    RecyclerView pos_list;
    @BindView(R.id.tv_tit)
    TextView tv_tit;

    PositionManageAdapter adapter;
    private int pageSize = 10;
    /**
     * One-based page number; a response that arrives while it is 1 replaces the list instead of
     * appending to it.
     */
    private int index = 1;
    private List<PositionModel> mDatas = new ArrayList<>();
    private int memId;
    private int resId;
    /**
     * Taken from the "userid" extra and sent as the friend's chat name in both save requests and
     * on to ChatActivity.
     */
    private String chatName;
    /**
     * Set on row click; saveFriends reads this field, so it must be assigned first.
     */
    private int posId;

    @Override
    protected void initData() {
        // The stored company user id, parsed to int; it is sent as memberId in the listing
        // request.
        memId = Integer.parseInt("" + SpUtil.getInstance().get("companyuserid", ""));
        resId = getIntent().getIntExtra("resId", 0);
        chatName = getIntent().getStringExtra("userid");
        // A loading dialog is shown first; both the success and failure callbacks dismiss it.
        showAlertDialog();
        loadPosData();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.chat_choose_pos_ui);
        ButterKnife.bind(this);
        tv_tit.setText("请选择职位");
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        mDividerItemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.divider));
        pos_list.addItemDecoration(mDividerItemDecoration);
        // With refresh disabled, onRefresh does not fire from the pull gesture, so paging only
        // moves forward.
        refresh_layout.setEnableRefresh(false);
        pos_list.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new PositionManageAdapter(mContext);
        adapter.setOnItemClickListener(this);
        pos_list.setAdapter(adapter);
        refresh_layout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.tv_back})
    protected void click() {
        finish();
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The load-more spinner is stopped at once, before the request returns.
        refreshLayout.finishLoadMore();
        // For example, after the first page index goes from 1 to 2, and the second page is
        // appended to mDatas.
        index++;
        loadPosData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshLayout.finishRefresh();
        index = 1;
        loadPosData();
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        posId = adapter.getItem(position).posId;
        // Neither save request is awaited and their results are ignored; the chat opens
        // regardless.
        saveFriends();
        saveHistory();
        Intent intent = new Intent(mContext, ChatActivity.class);
        intent.putExtra("posId", posId);
        intent.putExtra("resId", resId);
        intent.putExtra("userid", chatName);
        intent.putExtra("memId", Integer.parseInt("" + SpUtil.getInstance().get("companyuserid", "")));
        startActivity(intent);
        // Finishing means leaving ChatActivity skips this picker.
        finish();
    }


    /**
     * 加载招聘数据
     */
    private void loadPosData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageSize", "" + pageSize);
        map.put("pageNo", "" + index);
        map.put("memberId", "" + memId);
        // Only positions with posState 2 are requested.
        map.put("posState", "2");
        PositionDao.fetchPositionListData(HttpNetNew.POST, "http://app.jobsite.example/mem/position/list", map, new BaseCallBack() {
            @Override
            public void success(Object result) {
                dismissDialog();
                try {
                    Response response = (Response) result;
                    // Only the code "500" is treated as an error; any other code falls through to
                    // casting data as a position list.
                    if (response.code.equals("500")) {
                        ToastDialog.showToast(mContext, response.getMsg());
                        return;
                    }
                    List<PositionModel> dataList = (List<PositionModel>) response.data;
                    if (index == 1) {
                        mDatas.clear();
                        adapter.clearData();
                    }
                    mDatas.addAll(dataList);
                    // The whole accumulated list is handed to the adapter after every page.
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
            public void failed(Object result) {
                dismissDialog();
                // A failure shows the empty state even if earlier pages had already loaded.
                showEmpty();
            }

        });
    }

    /**
     * 保存聊天好友
     */
    private void saveFriends() {
        HashMap<String, String> map = new HashMap<>();
        map.put("posId", posId + "");
        map.put("friendChatName", chatName);
        // Our side's chat name comes from the application singleton, while the friend's comes from
        // the intent.
        map.put("chatName", PrintApplication.getInstance().getChat_company_name());
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "http://app.jobsite.example/chat/make/friends/save", map, new BaseCallBack() {
            @Override
            public void success(Object result) {

            }

            @Override
            public void failed(Object result) {

            }
        });
    }

    /**
     * 保存历史聊天用户
     */
    private void saveHistory() {
        HashMap<String, String> map = new HashMap<>();
        map.put("memId", SpUtil.getInstance().get("companyuserid", "") + "");
        map.put("friendChatName", chatName);
        map.put("chatName", PrintApplication.getInstance().getChat_company_name());
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "http://app.jobsite.example/chat/history/save", map, new BaseCallBack() {
            @Override
            public void success(Object result) {

            }

            @Override
            public void failed(Object result) {

            }
        });
    }
}
