/*
 * Shows a paged list of message records fetched from the server by the saved resume id and a
 * message type taken from the launching intent, and routes taps on them to chat, company detail or
 * post detail screens. An automatic refresh on start sets the page back to 1 and loads it;
 * load-more appends further pages to the shared list, which the adapter then shows. Tapping a row
 * records it as viewed on the server and marks it seen locally. Tapping a row with a chat name
 * first asks the server whether the user's resume is complete, and only then opens the chat.
 */
package telnonia.com.cn.my.resume;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import telnonia.com.cn.widget.ObservableScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class BrowsedMeCompanyListActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    @BindView(R.id.tv_back)
    ImageView tvBack;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.scoll)
    ObservableScrollView scoll;
    @BindView(R.id.tv_tit)
    TextView tvTit;
    @BindView(R.id.read_list)
    RecyclerView readList;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * One-based page requested next; reset to 1 by refresh, raised by load-more and lowered again
     * when a request fails.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private BrowsedListAdapter mReafMyAdapter;
    /**
     * Accumulates every loaded page; page 1 clears it, so the adapter always receives the full
     * list rather than just the newest page.
     */
    private List<CommPosBean.CommPos> datas = new ArrayList<CommPosBean.CommPos>();
    private boolean mFaltloaddatas;
    /**
     * Sent to the server as messagetype; this initial 2 is overwritten by initData before any
     * request is made.
     */
    private int flag = 2;
    @BindView(R.id.lay_vip)
    RelativeLayout layVip;

    /**
     * Asks the server whether the current user's resume is complete before opening a chat with the
     * row at position. On code 200 it opens ChatActivity; otherwise it shows the server message
     * and picks an editing screen by comparing that message with fixed texts.
     */
    private void check(final int position)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("myUserId", (SpUtil.getInstance().get("myuserid", "") + ""));
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "https://app.recruit.example/user/chat/resume/integrity/check", map, new BaseCallBack() {
            @Override
            public void success(Object t) {
                try {
                    JSONObject jsonObject = new JSONObject(t.toString());
                    if (jsonObject.getString("code").equals("200")) {

                        //进入聊天
                        Intent intent = new Intent(mContext, ChatActivity.class);
                        // posId is sent as an int only when present, and the friend record is
                        // saved only in that case, since saveFriends needs the post id.
                        if(!TextUtils.isEmpty(mReafMyAdapter.getItem(position).getPosId())) {
                            intent.putExtra("posId", Integer.parseInt(mReafMyAdapter.getItem(position).getPosId()));

                            //保存互动
                            saveFriends(position);

                        }
                        intent.putExtra("userid", mReafMyAdapter.getItem(position).getChatName());
                        intent.putExtra("memId", Integer.parseInt(mReafMyAdapter.getItem(position).getMemId()));
                        startActivity(intent);
                    } else {
                        String msg = jsonObject.getString("msg");
                        ToastDialog.showToast(mContext, msg);
                        // Each known message selects the resume section to complete; any other
                        // message falls through to the general resume editor.
                        if (msg.equals("\u8bf7\u5b8c\u5584\u57fa\u672c\u4fe1\u606f"))
                        {
                            startActivity(new Intent(mContext, MyResumeEditActivity.class).putExtra("type", 1));
                        } else if (msg.equals("\u8bf7\u5b8c\u5584\u6c42\u804c\u610f\u5411"))
                        {
                            startActivity(new Intent(mContext, JobIntensionPopActivity.class).putExtra("type", 1));
                        } else if (msg.equals("\u8bf7\u5b8c\u5584\u6559\u80b2\u7ecf\u5386"))
                        {
                            Intent intent = new Intent(mContext, EduItemEditActivity.class);
                            startActivity(intent);
                        } else if (msg.equals("\u8bf7\u5b8c\u5584\u5de5\u4f5c\u7ecf\u5386"))
                        {
                            Intent intent = new Intent(mContext, WorkExpEditActivity.class);
                            startActivity(intent);

                        } else if (msg.equals("\u8bf7\u5b8c\u5584\u9879\u76ee\u7ecf\u5386"))
                        {
                            Intent intent = new Intent(mContext, ProjectItemEditActivity.class);
                            startActivity(intent);

                        } else
                        {
                            startActivity(new Intent(mContext, EditResumeActivity.class));
                        }
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            @Override
            public void failed(Object t) {
            }
        });
    }
    /**
     * Builds the list request from the saved resume id, flag, pageNo and pageSize, then loads that
     * page. With no network it returns before sending, so the list and pageNo are left as they
     * were.
     */
    private void initNetworkData() {
        String resId = "" + SpUtil.getInstance().get("resid", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("resId", "" + resId);
        map.put("messagetype", "" + flag);
        map.put("pageNo", "" + pageNo);
        map.put("pageSize", "" + pageSize);
        if (!Util.checkNet(mContext))
            return;
        HttpNetNew.doHttpRequestWithType(HttpNetNew.POST, "https://app.recruit.example/user/message/list", map, new BaseCallBack() {
            @Override
            public void success(Object t) {
                try {
                    String ssss = t.toString();

                    if (JsonUitl.getJson(ssss, "code").equals("200")) {
                        String ss = JsonUitl.getJson(ssss, "data");
                        List<CommPosBean.CommPos> mlist = JsonUitl.stringToList(ss, CommPosBean.CommPos.class);
                        // Page 1 means a refresh, so old rows are dropped before the new ones are
                        // added; later pages append to what is already held.
                        if (pageNo == 1) {
                            datas.clear();
                            mReafMyAdapter.clearData();
                        }
                        // A null parse result adds nothing but still updates the adapter and the
                        // empty state from the rows already held.
                        if (mlist != null) {
                            datas.addAll(mlist);
                        }
                        mReafMyAdapter.setData(datas);
                        if (datas.size() == 0) {

                            showEmpty();
                        } else {
                            showComplete();

                        }
                    } else {
                        // A non-200 code shows the empty view but, unlike the failure paths,
                        // leaves pageNo unchanged.
                        showEmpty();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse error rolls the page back just like a failed request, so the next
                    // load-more asks for the same page again.
                    if (pageNo > 1) pageNo--;
                }
            }

            @Override
            public void failed(Object t) {
                // When the request fails, pageNo is rolled back, so the next load-more asks for
                // the page that failed again.
                if (pageNo > 1) pageNo--;
                showEmpty(R.mipmap.img_empty_network, getString(R.string.link_server_fail));

            }
        });
    }
    @Override
    protected void initData() {
        // The intent extra defaults to 1 here; flag 3 picks the first title and any other value
        // the second, and the same flag is sent as the message type.
        flag = getIntent().getIntExtra("flag", 1);
        // autoRefresh leads to onRefresh, which resets pageNo to 1 and sends the first request, so
        // flag must be set before this call.
        refreshLayout.autoRefresh();
        if (flag == 3) {
            tvTit.setText("\u8c01\u770b\u8fc7\u6211");
        } else {
            tvTit.setText("\u5bf9\u6211\u611f\u5174\u8da3\u7684\u4eba");
        }


    }


    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.browsed_me_company_list);
        ButterKnife.bind(this);
        initUI();

    }

    private void initUI() {
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.divider));
        readList.addItemDecoration(itemDecoration);
        mReafMyAdapter = new BrowsedListAdapter(mContext);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Load-more is switched off here, so paging past the first page depends on it being turned
        // on elsewhere.
        refreshLayout.setEnableLoadMore(false);
        mReafMyAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Guards against stale positions from a click that lands after the list has
                // changed.
                if (position < 0 || position >= mReafMyAdapter.getItemCount())
                    return;

                //保存入库
                saveData(mReafMyAdapter.getItem(position).getId() + "");

                //标记为已查看
                mReafMyAdapter.getItem(position).setLookFlag("1");
                mReafMyAdapter.notifyDataSetChanged();
                // Rows with a chat name go through the resume check into chat; rows without one
                // open the company page using memId.
                if (!TextUtils.isEmpty(mReafMyAdapter.getItem(position).getChatName())) {
                    check(position);
                } else {
                    Intent intent = new Intent(mContext, CompanyDeatilActivity.class);
                    // datas and the adapter hold the same rows in the same order, so the adapter
                    // position also indexes datas.
                    intent.putExtra("memId", String.valueOf(datas.get(position).getMemId()));
                    startActivity(intent);
                }
            }
        });
        // Only the post area of a row, lay_pos, opens the post detail, with posId and memId passed
        // as strings.
        mReafMyAdapter.setOnChildClickListener(R.id.lay_pos, new BaseRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView parent, View view, int position) {

                Intent intent = new Intent(mContext, PostDetailActivity.class);
                intent.putExtra("posId", String.valueOf(mReafMyAdapter.getItem(position).getPosId()));
                intent.putExtra("memId", String.valueOf(mReafMyAdapter.getItem(position).getMemId()));
                startActivity(intent);
            }
        });
        readList.setAdapter(mReafMyAdapter);//绑定适配器

    }

    /**
     * Records on the server that the message with this id was viewed under the saved resume id;
     * the result is ignored either way.
     */
    private void saveData(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("resId", (String) SpUtil.getInstance().get("resid", ""));
        map.put("id", id);
        HttpNetNew.doHttpRequestWithType(HttpNetNew.POST, "https://app.recruit.example/user/messageHistory/save", map, new BaseCallBack() {
            @Override
            public void success(Object t) {

            }

            @Override
            public void failed(Object t) {

            }
        });
    }

    /**
     * Saves a chat link between the current chat user and the row's chat name for the row's post;
     * the response is not checked.
     */
    private void saveFriends(int position) {
        HashMap<String, String> map = new HashMap<>();
        map.put("posId", mReafMyAdapter.getItem(position).getPosId());
        map.put("friendChatName", mReafMyAdapter.getItem(position).getChatName());
        map.put("chatName", PrintApplication.getInstance().getChat_user_name() );
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "https://app.recruit.example/chat/make/friends/save", map, new BaseCallBack() {
            @Override
            public void success(Object t) {

            }

            @Override
            public void failed(Object t) {

            }
        });
    }
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The indicator is closed at once, and the new rows arrive later through the request
        // callback.
        refreshLayout.finishLoadMore();
        // Moves to the next page before the request; a failed request lowers it again.
        pageNo++;
        initNetworkData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshLayout.finishRefresh();
        // Restarting at page 1 makes the success path clear the current rows before adding the
        // fresh ones.
        pageNo = 1;
        initNetworkData();
    }

    @OnClick({R.id.tv_back, R.id.lay_vip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            // Opens the package list with package_type 3.
            case R.id.lay_vip:
                Intent intent02 = new Intent(mContext, PackageListActivity.class);
                intent02.putExtra("package_type", 3);
                startActivity(intent02);
                break;
        }
    }
}
