/*
 * Fragment form of the matched-position list: it loads pages for the stored resume id into a
 * RecyclerView inside a SmartRefreshLayout. initData starts autoRefresh, which leads to onRefresh,
 * page 1 and initNetworkData. onLoadMore fetches further pages while mFaltloaddatas is true. Rows
 * accumulate in datas, and the adapter receives the whole list each time. Empty and error states
 * are drawn against the inflated root mView, and row taps record the view before opening the
 * position detail.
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

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseFragment;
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

public class CommPosListFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    /**
     * Root view inflated in initView. The showEmpty calls need it to place the empty and error
     * states.
     */
    private View mView;
    private int pageNo = 1;
    private int pageSize = 10;
    private int maxPageCount;
    /**
     * Set after each successful page: false once pageNo equals the server's totalPage. It starts
     * false, so load-more waits for a first page.
     */
    private boolean mFaltloaddatas;
    @BindView(R.id.resume_list)
    RecyclerView readList;

    private CommPosListAdapter mReafMyAdapter;
    /**
     * Rows from every page since the last refresh. The click handler indexes it by adapter
     * position, so it must match the adapter's order.
     */
    private List<CommPosBean.CommPos> datas = new ArrayList<>();
    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout;

    @Override
    protected View initView() {
        mView = View.inflate(mActivity, R.layout.fragemnt_chat_resume_list, null);
        // Binding against mView has to come before initUI, which uses readList and refreshLayout.
        ButterKnife.bind(this, mView);
        initUI();
        return mView;
    }

    @Override
    protected void initData() {
        // The first load goes through onRefresh via the listener registered in initUI.
        refreshLayout.autoRefresh();
    }

    /**
     * Builds the fragment with typeId stored in its arguments Bundle. Use it rather than the bare
     * constructor so the argument is present.
     */
    public static CommPosListFragment newInstance(int typeId) {
        CommPosListFragment fragment = new CommPosListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("typeId", typeId);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Checks resume completeness on the server, then opens a chat for the row at postion or an
     * editor for the missing section. The position is read inside the callback, so the row must
     * still exist when the reply arrives.
     */
    private void check(final int postion) {
        HashMap<String, String> params = new HashMap<>();
        params.put("myUserId", "" + SpUtil.getInstance().get("myuserid", ""));

        HttpNetNew.doHttpRequest(HttpNetNew.POST,"http://hiring.example/user/chat/resume/integrity/check", params, new BaseCallBack() {
            @Override
            public void success(Object response) {
                try {
                    JSONObject object = new JSONObject(response.toString());
                    if (object.getString("code").equals("200")) {
                        Intent intent = new Intent(mActivity, ChatActivity.class);
                        // Rows with an empty posId open the chat without a posId extra and skip
                        // saving the friend link.
                        if (!TextUtils.isEmpty(mReafMyAdapter.getItem(postion).getPosId())) {
                            intent.putExtra("posId", Integer.parseInt(mReafMyAdapter.getItem(postion).getPosId()));
                            saveFriends(postion);
                        }
                        intent.putExtra("userid",mReafMyAdapter.getItem(postion).getChatName());
                        intent.putExtra("memId", Integer.parseInt(mReafMyAdapter.getItem(postion).getMemId()));
                        startActivity(intent);
                    } else {
                        // A non-200 reply toasts msg and matches it exactly against fixed prompts
                        // to pick a section editor. Any other text opens the general resume
                        // editor.
                        String s = object.getString("msg");
                        ToastDialog.showToast(mActivity, s);
                        if (s.equals("请完善基本信息")) {
                            startActivity(new Intent(mActivity, MyResumeEditActivity.class).putExtra("type", 1));
                        } else if (s.equals("请完善求职意向")) {
                            startActivity(new Intent(mActivity, JobIntensionPopActivity.class).putExtra("type", 1));
                        } else if (s.equals("请完善教育经历")) {
                            Intent edu = new Intent(mActivity, EduItemEditActivity.class);
                            startActivity(edu);
                        } else if (s.equals("请完善工作经历")) {
                            Intent intent = new Intent(mActivity, WorkExpEditActivity.class);
                            startActivity(intent);
                        } else if (s.equals("请完善项目经历")) {
                            Intent intent = new Intent(mActivity, ProjectItemEditActivity.class);
                            startActivity(intent);
                        } else {
                            startActivity(new Intent(mActivity, EditResumeActivity.class));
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

    /**
     * Builds the page request and returns early, with no request and no state change, when the
     * network check fails.
     */
    private void initNetworkData() {
        String resId = "" + SpUtil.getInstance().get("resid", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("resId", "" + resId);
        params.put("messagetype", "1");
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", "" + pageSize);
        if (!Util.checkNet(mActivity)) {
            return;
        }
        HttpNetNew.doHttpRequestWithType(HttpNetNew.POST, "http://hiring.example/user/message/list", params, new BaseCallBack() {
            @Override
            public void success(Object s) {
                try {
                    String res = s.toString();
                    String code = JsonUitl.getJson(res, "code");
                    // maxPageCount is refreshed from totalPage even when the reply's code is not
                    // 200.
                    maxPageCount = JsonUitl.getJsonForInt(res, "totalPage");
                    if (code.equals("200")) {
                        List<CommPosBean.CommPos> list = JsonUitl.stringToList(JsonUitl.getJson(res, "data"), CommPosBean.CommPos.class);
                        // Page 1 clears both datas and the adapter, so a refresh replaces the list
                        // instead of adding to it.
                        if (pageNo == 1) {
                            datas.clear();
                            mReafMyAdapter.clearData();
                        }
                        // Example: totalPage 2 means page 1 leaves load-more enabled and page 2
                        // disables it.
                        if (pageNo == maxPageCount) {
                            mFaltloaddatas = false;
                        } else {
                            mFaltloaddatas = true;
                        }
                        if (list != null)
                            datas.addAll(list);
                        mReafMyAdapter.setData(datas);
                        // The empty state uses the total across all pages, so an empty later page
                        // leaves the earlier rows showing.
                        if (datas.size() == 0) {
                            showEmpty(mView);
                        } else {
                            showComplete();
                        }
                    } else {
                        showEmpty(mView);
                    }
                } catch (Exception e) {
                    // Failures while parsing are printed and leave the list as it was.
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object s) {
                // Transport failures show the network-error image and the server-failure string
                // inside mView.
                showEmpty(mView, R.mipmap.img_empty_network, getString(R.string.link_server_fail));
            }
        });
    }

    private void initUI() {
        DividerItemDecoration divider = new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(mActivity, R.drawable.divider));
        readList.addItemDecoration(divider);
        mReafMyAdapter = new CommPosListAdapter(mActivity);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        refreshLayout.setEnableLoadMore(true);
        mReafMyAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, final int position) {
                // The bounds check stops getItem from being called with a position outside the
                // adapter's range.
                if (position >= 0&&position<mReafMyAdapter.getItemCount()) {
                    // The view record is sent without waiting for a reply, and lookFlag "1" is set
                    // locally at once.
                    saveData("" + mReafMyAdapter.getItem(position).getId());
                    mReafMyAdapter.getItem(position).setLookFlag("1");
                    mReafMyAdapter.notifyDataSetChanged();
                    Intent intent = new Intent(mActivity, PostDetailActivity.class);
                    intent.putExtra("posId", String.valueOf(mReafMyAdapter.getItem(position).getPosId()));
                    // memId comes from datas by the same position, which only works while datas
                    // and the adapter stay aligned.
                    intent.putExtra("memId", datas.get(position).getMemId() + "");
                    startActivity(intent);
                }
            }
        });

        readList.setAdapter(mReafMyAdapter);

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The footer closes before any request, so its animation never waits on the network.
        refreshLayout.finishLoadMore();

        if (!mFaltloaddatas) { //没有更多数据了
            return;
        }
        // The page number advances even if the following request is skipped offline or fails.
        pageNo++;
        initNetworkData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The indicator closes immediately, and page 1 makes the success handler clear old rows.
        refreshLayout.finishRefresh();
        pageNo = 1;
        initNetworkData();
    }


    /**
     * Records the item as viewed for the stored resume id. The empty callbacks mean the outcome
     * never affects the list. The cast requires resid to be stored as a String.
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
     * Saves a chat friend link for the row's posId and chat name against the current chat user
     * name. Its result is ignored.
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

}
