/*
 * Shows a paged list of message entries for the stored resume, filtered by the message type given
 * to newInstance, and routes taps on them to chat, company or post screens. initData reads the
 * type and triggers a refresh; onRefresh and onLoadMore set pageNo and call initNetworkData, which
 * rebuilds or extends the shared datas list and hands it to the adapter. Tapping an entry first
 * records it as seen through saveData, then either asks the server via check whether the resume is
 * complete enough to chat, or opens the company detail. check may also call saveFriends before the
 * chat opens.
 */
package telnonia.com.cn.my.resume;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseFragment;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.home.fragment.CompanyDeatilActivity;
import telnonia.com.cn.home.fragment.JobIntensionPopActivity;
import telnonia.com.cn.home.fragment.PostDetailActivity;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.im.ChatActivity;
import telnonia.com.cn.my.pay.view.PackageListActivity;
import telnonia.com.cn.my.resume.adapter.BrowsedListAdapter;
import telnonia.com.cn.my.resume.model.CommPosBean;
import telnonia.com.cn.my.resume.view.EduItemEditActivity;
import telnonia.com.cn.my.resume.view.ProjectItemEditActivity;
import telnonia.com.cn.my.resume.view.WorkExpEditActivity;
import telnonia.com.cn.utils.JsonUitl;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class BrowsedMeCompanyListFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.resume_list)
    RecyclerView readList;
    private BrowsedListAdapter mReafMyAdapter;
    /**
     * Pages are 1-based; pageNo 1 means replace the list, any higher value means append to it.
     */
    private int pageNo = 1, pageSize = 10;
    private List<CommPosBean.CommPos> datas = new ArrayList<>();
    /**
     * Sent to the server as messagetype; initData always overwrites this starting value with the
     * argument, which defaults to NEW.
     */
    private int flag = 2;
    private boolean mFaltloaddatas;
    private View mView;
    /**
     * Values callers pass to newInstance as typeId.
     */
    public static final int NEW = 1;
    public static final int INVITE = 2;
    public static final int SEE = 3;


    @Override
    protected void initData() {

        // Needs the arguments bundle that newInstance sets, and relies on refreshLayout already
        // being bound by initView.
        flag = getArguments().getInt("typeId", NEW);
        // autoRefresh ends up in onRefresh, so the first page is loaded through the same path as a
        // pull-to-refresh.
        refreshLayout.autoRefresh();

    }

    @Override
    protected View initView() {
        mView = View.inflate(mActivity, R.layout.fragemnt_browsed_me_list, null);
        ButterKnife.bind(this, mView);
        initUI();
        return mView;
    }


    /**
     * Reads pageNo, pageSize and flag at call time, so callers must set pageNo before calling; the
     * reply is handled asynchronously in the callback.
     */
    private void initNetworkData() {
        String resId = "" + SpUtil.getInstance().get("resid", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("resId", "" + resId);
        map.put("messagetype", "" + flag);
        map.put("pageNo", "" + pageNo);
        map.put("pageSize", "" + pageSize);
        // With no network the method returns without a request and without changing the empty or
        // content state.
        if (!Util.checkNet(mActivity)) {
            return;
        }
        HttpNetNew.doHttpRequestWithType(HttpNetNew.POST, "https://app.recruit.example/user/message/list", map, new BaseCallBack() {
            @Override
            public void success(Object o) {
                try {
                    String res = o.toString();
                    String code = JsonUitl.getJson(res, "code");
                    if (code.equals("200")) {
                        String data = JsonUitl.getJson(res, "data");
                        List<CommPosBean.CommPos> commPosList = JsonUitl.stringToList(data, CommPosBean.CommPos.class);
                        // On the first page both the local list and the adapter are cleared before
                        // new items are added; for example, after one load-more with pageSize 10,
                        // page 2 appends items 11 to 20 so datas holds 20.
                        if (pageNo == 1) {
                            datas.clear();
                            mReafMyAdapter.clearData();
                        }
                        if (commPosList != null) {
                            datas.addAll(commPosList);
                        }
                        // The whole accumulated list is passed again each time, not just the new
                        // page.
                        mReafMyAdapter.setData(datas);
                        if (datas.size() == 0) {
                            showEmpty(mView);
                        } else {
                            showComplete();
                        }
                    } else {
                        showEmpty(mView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object o) {
                // A failed request replaces the list with the network-error empty view.
                showEmpty(mView, R.mipmap.img_empty_network, getString(R.string.link_server_fail));
            }
        });
    }

    private void initUI() {
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(mActivity, R.drawable.divider));
        readList.addItemDecoration(dividerItemDecoration);
        mReafMyAdapter = new BrowsedListAdapter(mActivity);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Load-more is switched off, so the pull gesture never reaches onLoadMore here.
        refreshLayout.setEnableLoadMore(false);
        mReafMyAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Guards against stale positions, for example a click arriving after the adapter
                // was cleared by a refresh.
                if (position < 0 || position >= mReafMyAdapter.getItemCount()) return;
                saveData(mReafMyAdapter.getItem(position).getId() + "");
                // Marks the entry as seen locally and redraws at once, without waiting for
                // saveData's reply.
                mReafMyAdapter.getItem(position).setLookFlag("1");
                mReafMyAdapter.notifyDataSetChanged();
                // Entries with a chat name go through the completeness check; the rest open the
                // company detail instead.
                if (!TextUtils.isEmpty(mReafMyAdapter.getItem(position).getChatName())) {
                    check(position);
                } else {
                    Intent intent = new Intent(mActivity, CompanyDeatilActivity.class);
                    // Reads from datas rather than the adapter, relying on datas being the list
                    // last given to setData so positions match.
                    intent.putExtra("memId", String.valueOf(datas.get(position).getMemId()));
                    startActivity(intent);
                }
            }
        });
        mReafMyAdapter.setOnChildClickListener(R.id.lay_pos, new BaseRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView parent, View view, int position) {
                Intent intent = new Intent(mActivity, PostDetailActivity.class);
                intent.putExtra("posId", String.valueOf(mReafMyAdapter.getItem(position).getPosId()));
                intent.putExtra("memId", String.valueOf(mReafMyAdapter.getItem(position).getMemId()));
                startActivity(intent);
            }
        });
        readList.setAdapter(mReafMyAdapter);
    }

    /**
     * Only way in this code to supply typeId; creating the fragment directly leaves initData
     * without arguments.
     */
    public static BrowsedMeCompanyListFragment newInstance(int typeId) {
        BrowsedMeCompanyListFragment fragment = new BrowsedMeCompanyListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("typeId", typeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Ends the refresh animation right away, before the request is sent, so the spinner does
        // not wait for the reply.
        refreshlayout.finishRefresh();
        pageNo = 1;
        initNetworkData();
    }


    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        refreshlayout.finishLoadMore();
        // Moves to the next page so initNetworkData appends rather than replaces.
        pageNo++;
        initNetworkData();
    }


    // Opens the chat only when the resume is complete; otherwise leads to the missing section
    private void check(final int position) {
        // Only the stored user id is sent; the server decides completeness and names the missing
        // part in msg.
        HashMap<String, String> map = new HashMap<>();
        map.put("myUserId", "" + SpUtil.getInstance().get("myuserid", ""));
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "http://app.recruit.example/user/chat/resume/integrity/check", map, new BaseCallBack() {
            @Override
            public void success(Object o) {
                try {
                    String res = o.toString();
                    JSONObject object = new JSONObject(res);
                    String code = object.getString("code");
                    if (code.equals("200")) {
                        Intent intent = new Intent(mActivity, ChatActivity.class);
                        // A position id is added to the chat intent only when present, and only
                        // then is the friend link saved.
                        if (!TextUtils.isEmpty(mReafMyAdapter.getItem(position).getPosId())) {
                            int posId = Integer.parseInt(mReafMyAdapter.getItem(position).getPosId());
                            intent.putExtra("posId", posId);
                            saveFriends(position);
                        }
                        intent.putExtra("userid", mReafMyAdapter.getItem(position).getChatName());
                        // memId is sent to the chat screen as an int, unlike the String extras
                        // used for the detail screens.
                        intent.putExtra("memId", Integer.parseInt(mReafMyAdapter.getItem(position).getMemId()));
                        startActivity(intent);
                    } else {
                        // The server message is shown as a toast and also compared with fixed
                        // texts to choose which editor to open; any text that matches none of them
                        // opens the general resume editor.
                        String msg = object.getString("msg");
                        ToastDialog.showToast(mActivity, msg);
                        if (msg.equals("请完善基本信息")) {
                            startActivity(new Intent(mActivity, MyResumeEditActivity.class).putExtra("type", 1));
                        } else if (msg.equals("请完善求职意向")) {
                            startActivity(new Intent(mActivity, JobIntensionPopActivity.class).putExtra("type", 1));
                        } else if (msg.equals("请完善教育经历")) {
                            Intent intent2 = new Intent(mActivity, EduItemEditActivity.class);
                            startActivity(intent2);
                        } else if (msg.equals("请完善工作经历")) {
                            Intent intent2 = new Intent(mActivity, WorkExpEditActivity.class);
                            startActivity(intent2);
                        } else if (msg.equals("请完善项目经历")) {
                            Intent intent2 = new Intent(mActivity, ProjectItemEditActivity.class);
                            startActivity(intent2);
                        } else {
                            startActivity(new Intent(mActivity, EditResumeActivity.class));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object o) {

            }
        });
    }

    @OnClick(R.id.lay_vip)
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.lay_vip:
                // package_type 3 picks which package list the next screen shows.
                Intent intent = new Intent(mActivity, PackageListActivity.class);
                intent.putExtra("package_type", 3);
                startActivity(intent);
                break;
        }
    }

    /**
     * Posts the posting's id, the other side's chat name and the current user's chat name; the
     * reply is ignored either way.
     */
    private void saveFriends(final int position) {
        HashMap<String, String> map = new HashMap<>();
        map.put("posId", mReafMyAdapter.getItem(position).getPosId());
        map.put("friendChatName", mReafMyAdapter.getItem(position).getChatName());
        map.put("chatName", PrintApplication.getInstance().getChat_user_name());
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "http://app.recruit.example/chat/make/friends/save", map, new BaseCallBack() {
            @Override
            public void success(Object o) {

            }

            @Override
            public void failed(Object o) {

            }
        });
    }

    /**
     * Records the tapped entry against the stored resume id; success and failure are both ignored,
     * so the local seen flag stays set even if this fails.
     */
    private void saveData(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("resId", (String) SpUtil.getInstance().get("resid", ""));
        map.put("id", id);
        HttpNetNew.doHttpRequestWithType(HttpNetNew.POST, "http://app.recruit.example/user/messageHistory/save", map, new BaseCallBack() {
            @Override
            public void success(Object o) {

            }

            @Override
            public void failed(Object o) {

            }
        });
    }
}
