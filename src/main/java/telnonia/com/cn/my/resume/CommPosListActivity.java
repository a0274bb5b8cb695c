/*
 * Shows a paged list of positions for the stored resume id, with pull-to-refresh and load-more
 * driven by SmartRefreshLayout. initData calls autoRefresh, which reaches onRefresh; onRefresh
 * resets pageNo to 1 and calls initNetworkData, while onLoadMore advances pageNo only while
 * mFaltloaddatas says more pages remain. Each page is appended to datas, and the whole list is
 * handed to the adapter. Tapping a row records it as viewed, marks it locally and opens the
 * position detail. check opens a chat only after the server confirms the user's resume is
 * complete.
 */
package telnonia.com.cn.my.resume;

import android.content.Intent;
import android.text.TextUtils;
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
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.home.fragment.JobIntensionPopActivity;
import telnonia.com.cn.home.fragment.PostDetailActivity;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.im.ChatActivity;
import telnonia.com.cn.my.resume.adapter.CommPosListAdapter;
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

public class CommPosListActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    @BindView(R.id.tv_back)
    ImageView tvBack;
    @BindView(R.id.tv_tit)
    TextView tvTit;

    /**
     * 1-based page index; onRefresh resets it to 1 and onLoadMore advances it before each further
     * request.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Total page count from the last response's totalPage field, compared with pageNo to decide
     * whether load-more may fetch again.
     */
    private int maxPageCount;
    /**
     * True when the last successful page was not the final one. It starts false, so load-more
     * requests nothing until a first page has arrived.
     */
    private boolean mFaltloaddatas;
    @BindView(R.id.read_list)
    RecyclerView readList;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    private CommPosListAdapter mReafMyAdapter;
    /**
     * Holds every page loaded since the last refresh. The click handler reads memId from it by
     * position, so it must keep the same rows in the same order as the adapter.
     */
    private List<CommPosBean.CommPos> datas = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.comm_pos_list);
        // Binding has to come after setContentView and before initUI, because initUI uses the
        // bound readList and refreshLayout.
        ButterKnife.bind(this);
        initUI();
    }

    @Override
    protected void initListener() {

    }

    /**
     * Asks the server whether the current user's resume is complete, then either opens a chat for
     * the row at postion or sends the user to an editor. The row is read again inside the async
     * callback, so the adapter must still hold that position when the reply arrives.
     */
    private void check(final int postion) {
        HashMap<String, String> params = new HashMap<>();
        params.put("myUserId", "" + SpUtil.getInstance().get("myuserid", ""));

        HttpNetNew.doHttpRequest(HttpNetNew.POST, "http://hiring.example/user/chat/resume/integrity/check", params, new BaseCallBack() {
            @Override
            public void success(Object response) {
                try {
                    JSONObject object = new JSONObject(response.toString());
                    if (object.getString("code").equals("200")) {
                        Intent intent = new Intent(mContext, ChatActivity.class);
                        // The friend link is saved only when the row has a posId. Without one, the
                        // chat still opens but carries no posId extra.
                        if (!TextUtils.isEmpty(mReafMyAdapter.getItem(postion).getPosId())) {
                            // Here posId travels as an int extra, while the item-click path sends
                            // it to the detail screen as a String.
                            intent.putExtra("posId", Integer.parseInt(mReafMyAdapter.getItem(postion).getPosId()));
                            saveFriends(postion);
                        }
                        intent.putExtra("userid",mReafMyAdapter.getItem(postion).getChatName());
                        intent.putExtra("memId", Integer.parseInt(mReafMyAdapter.getItem(postion).getMemId()));
                        startActivity(intent);
                    } else {
                        // For any non-200 code, the msg text is toasted and then matched exactly
                        // against fixed prompts. Each prompt opens its own section editor, and any
                        // other text falls through to the general resume editor.
                        String s = object.getString("msg");
                        ToastDialog.showToast(mContext, s);
                        if (s.equals("请完善基本信息")) {
                            startActivity(new Intent(mContext, MyResumeEditActivity.class).putExtra("type", 1));
                        } else if (s.equals("请完善求职意向")) {
                            startActivity(new Intent(mContext, JobIntensionPopActivity.class).putExtra("type", 1));
                        } else if (s.equals("请完善教育经历")) {
                            Intent edu = new Intent(mContext, EduItemEditActivity.class);
                            startActivity(edu);
                        } else if (s.equals("请完善工作经历")) {
                            Intent intent = new Intent(mContext, WorkExpEditActivity.class);
                            startActivity(intent);
                        } else if (s.equals("请完善项目经历")) {
                            Intent intent = new Intent(mContext, ProjectItemEditActivity.class);
                            startActivity(intent);
                        } else {
                            startActivity(new Intent(mContext, EditResumeActivity.class));
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object s) {
            }
        });
    }

    @Override
    protected void initData() {
        tvTit.setText("合适我的职位");
        // autoRefresh calls onRefresh through the listener set in initUI, so the first load takes
        // the same path as a manual pull.
        refreshLayout.autoRefresh();
    }


    /**
     * Requests page pageNo of pageSize rows for the stored resume id, with messagetype 1. When
     * there is no network the method returns before any request and leaves the shown state
     * unchanged.
     */
    private void initNetworkData() {
        String resId = "" + SpUtil.getInstance().get("resid", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("resId", "" + resId);
        params.put("messagetype", "1");
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", "" + pageSize);
        if (!Util.checkNet(mContext)) {
            return;
        }
        HttpNetNew.doHttpRequestWithType(HttpNetNew.POST, "http://hiring.example/user/message/list", params, new BaseCallBack() {
            @Override
            public void success(Object s) {
                try {
                    String res = s.toString();
                    String code = JsonUitl.getJson(res, "code");
                    // totalPage is read before the code check, so maxPageCount is updated even on
                    // a non-200 reply.
                    maxPageCount = JsonUitl.getJsonForInt(res, "totalPage");
                    if (code.equals("200")) {
                        List<CommPosBean.CommPos> list = JsonUitl.stringToList(JsonUitl.getJson(res, "data"), CommPosBean.CommPos.class);
                        // Page 1 means a refresh, so the local list and the adapter are both
                        // cleared before new rows are added. A refresh therefore replaces rows
                        // instead of appending them.
                        if (pageNo == 1) {
                            datas.clear();
                            mReafMyAdapter.clearData();
                        }
                        // Example: with totalPage 3, pages 1 and 2 set the flag true and page 3
                        // sets it false, which stops onLoadMore. Only exact equality ends paging.
                        if (pageNo == maxPageCount) {
                            mFaltloaddatas = false;
                        } else {
                            mFaltloaddatas = true;
                        }
                        // A null parsed list adds nothing, but it still reaches setData and the
                        // empty check below.
                        if (list != null)
                            datas.addAll(list);
                        mReafMyAdapter.setData(datas);
                        // The empty view depends on the rows gathered across all pages, not only
                        // on this page.
                        if (datas.size() == 0) {
                            showEmpty();
                        } else {
                            showComplete();
                        }
                    } else {
                        showEmpty();
                    }
                } catch (Exception e) {
                    // A parse error is only printed, and the list and view state stay as they
                    // were.
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object s) {
                showEmpty(R.mipmap.img_empty_network, getString(R.string.link_server_fail));
            }
        });
    }

    /**
     * The adapter is created here, before initData's autoRefresh leads initNetworkData to use it.
     */
    private void initUI() {
        DividerItemDecoration divider = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.divider));
        readList.addItemDecoration(divider);
        mReafMyAdapter = new CommPosListAdapter(mContext);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Passing true to b0 on the refresh layout here; its effect is defined by that layout.
        refreshLayout.setEnableLoadMore(true);
        mReafMyAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, final int position) {
                if (position >= 0&&position<mReafMyAdapter.getItemCount()) {
                    // The view record is sent without waiting for a reply. The row is marked with
                    // lookFlag "1" at once and the whole list is redrawn.
                    saveData("" + mReafMyAdapter.getItem(position).getId());
                    mReafMyAdapter.getItem(position).setLookFlag("1");
                    mReafMyAdapter.notifyDataSetChanged();
                    Intent intent = new Intent(mContext, PostDetailActivity.class);
                    intent.putExtra("posId", String.valueOf(mReafMyAdapter.getItem(position).getPosId()));
                    // memId comes from datas rather than the adapter, relying on both holding the
                    // same rows in the same order.
                    intent.putExtra("memId", datas.get(position).getMemId() + "");
                    startActivity(intent);
                }
            }
        });
        readList.setAdapter(mReafMyAdapter);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The footer is closed first, so it stops spinning even when no request follows or the
        // request is slow.
        refreshLayout.finishLoadMore();

        if (!mFaltloaddatas) { //没有更多数据了
            return;
        }
        // pageNo is advanced before the request and is not moved back if the request fails or is
        // skipped offline.
        pageNo++;
        initNetworkData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The indicator closes immediately. Resetting to page 1 makes the success handler clear
        // the old rows.
        refreshLayout.finishRefresh();
        pageNo = 1;
        initNetworkData();
    }


    /**
     * Posts the viewed item's id together with the stored resume id. Both callbacks are empty, so
     * the result never changes the screen. The cast requires the stored resid value to be a
     * String.
     */
    private void saveData(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("resId",  (String) SpUtil.getInstance().get("resid", ""));
        params.put("id", id);
        HttpNetNew.doHttpRequestWithType(HttpNetNew.POST, "http://hiring.example/user/messageHistory/save", params, new BaseCallBack() {
            @Override
            public void success(Object s) {

            }

            @Override
            public void failed(Object s) {

            }
        });
    }

    /**
     * Posts a friend link between the current chat user and the row's chat name for its posId.
     * check calls it only for rows with a posId, and its outcome is ignored.
     */
    private void saveFriends(int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("posId", mReafMyAdapter.getItem(position).getPosId());
        params.put("friendChatName", mReafMyAdapter.getItem(position).getChatName());
        params.put("chatName", PrintApplication.getInstance().getChat_user_name());
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "http://hiring.example/chat/make/friends/save", params, new BaseCallBack() {
            @Override
            public void success(Object response) {
            }

            @Override
            public void failed(Object s) {
            }
        });
    }

    @OnClick({R.id.tv_back})
    public void onViewClicked(View view) {
        // The handler is bound only to the back view, and the id check makes it finish the
        // activity only for that view.
        if (view.getId() == R.id.tv_back) {
            finish();
        }
    }
}
