/*
 * Shows a paged list of job-seeker resumes for a company member. The intent extra "from" (1, 2 or
 * 3) picks the list, sets the title and is sent as "messagetype" with every request. initData
 * first posts the same type to a message-history endpoint, then builds the adapter and loads page
 * 1. Pull-to-refresh reloads page 1, and load-more fetches the next page of 10 while loadMore
 * allows it. Row taps open a resume preview and taps on the position name open the position
 * detail. loadContactRights checks chat rights for a row and then either opens a chat after
 * posting history and friend records, or shows a VIP purchase prompt.
 */
package telnonia.com.cn.company.resume.view;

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
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.company.BuyCompanyVipActivity;
import telnonia.com.cn.company.position.view.CompanyPositionDetailActivity;
import telnonia.com.cn.company.resume.adapter.ChatResumeListAdapter;
import telnonia.com.cn.company.resume.dao.ResumeListDao;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.http.Response;
import telnonia.com.cn.im.ChatActivity;
import telnonia.com.cn.im.domain.ResumeEnity;
import telnonia.com.cn.my.resume.view.PreviewResumeActivity;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.view.CompanyVipToastDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatResumeListActivity extends BaseActivity implements OnRefreshLoadMoreListener {
    @BindView(R.id.tv_back)
    ImageView tvBack;
    @BindView(R.id.tv_tit)
    TextView tvTit;
    @BindView(R.id.resume_list)
    RecyclerView resumeList;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    private ChatResumeListAdapter adapter;

    /**
     * Intent extra key that initData reads for the list type. Callers put NEW, INVITE or SEE under
     * it; any other value leaves the title as the layout has it but is still sent as messagetype.
     */
    public static final String FREOM = "from";

    /**
     * List types, sent as the messagetype value: NEW titles the screen as newly joined people,
     * INVITE as people who applied to me, SEE as people who viewed me.
     */
    public static final int NEW = 1;
    public static final int INVITE = 2;
    public static final int SEE = 3;
    /**
     * Defaults to NEW and is replaced in initData before the adapter or any request reads it.
     */
    private int from = NEW;

    /**
     * Passed as friendChatName by loadContactRights, saveHistory and saveFriends.
     */
    private String chatName = "";

    /**
     * Holds the VIP prompt so that its button callbacks and onDestroy can dismiss it; each call to
     * showBuyVip replaces it.
     */
    CompanyVipToastDialog dialog = null;
    /**
     * Shows the loading dialog and posts the stored company user id and chatName to the
     * chat-rights endpoint. The reply is parsed as raw JSON text. position is read from the
     * adapter only when the reply arrives, so it must still index the same row then.
     */
    private void loadContactRights(int position) {
        showAlertDialog();
        Map<String, String> params = new HashMap<>();
        params.put("memId", SpUtil.getInstance().get("companyuserid", "") + "");
        params.put("friendChatName", chatName);
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "https://app.recruit.example/mem/chat/right", params, new BaseCallBack() {
            @Override
            public void success(Object bean) {
                dismissDialog();
                try {

                    JSONObject object = new JSONObject(bean.toString());
                    // A code of "200" allows chatting; any other code shows its msg in the VIP
                    // prompt. A missing code or msg key throws JSONException, which is only
                    // printed, so nothing opens.
                    if (object.getString("code").equals("200")) {
                        //接通可以聊天接口
                        //记录聊天记录

                        saveHistory();

                        // The history post is sent before the chat opens and is not awaited.
                        Intent intent = new Intent(mContext, ChatActivity.class);
                        // For a non-empty posId such as "12", the chat gets posId 12 and
                        // saveFriends runs; for an empty posId both are skipped.
                        if(!TextUtils.isEmpty(adapter.getItem(position).getPosId())){
                            intent.putExtra("posId", Integer.parseInt(adapter.getItem(position).getPosId()));
                            saveFriends(position);
                        }

                        // resId and memId are sent as ints parsed from strings. A non-numeric
                        // value, or a companyuserid never stored (default ""), throws
                        // NumberFormatException out of this callback, since only JSONException is
                        // caught.
                        intent.putExtra("resId", Integer.parseInt(adapter.getItem(position).getResId()));
                        intent.putExtra("userid", adapter.getItem(position).getChatName());
                        intent.putExtra("memId", Integer.parseInt(SpUtil.getInstance().get("companyuserid", "") + ""));
                        startActivity(intent);
                    } else {
                        showBuyVip(object.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object error) {
                dismissDialog();
            }
        });
    }

    /**
     * 保存为好友
     */
    private void saveFriends(int position) {
        // Posts the row's posId with both chat names. The callbacks are empty, so the outcome is
        // neither shown nor retried.
        Map<String, String> params = new HashMap<>();
        params.put("posId", adapter.getItem(position).getPosId());
        params.put("friendChatName", chatName);
        params.put("chatName", PrintApplication.getInstance().getChat_company_name());
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "https://app.recruit.example/chat/make/friends/save", params, new BaseCallBack() {
            @Override
            public void success(Object bean) {
            }

            @Override
            public void failed(Object error) {
            }
        });
    }

    /**
     * 保存到聊天记录
     */
    private void saveHistory(){
        // Posts the member id and both chat names. Its result is ignored, so loadContactRights
        // opens the chat whatever this returns.
        Map<String, String> params = new HashMap<>();
        params.put("memId", SpUtil.getInstance().get("companyuserid", "") + "");
        params.put("friendChatName", chatName);
        params.put("chatName",  PrintApplication.getInstance().getChat_company_name());
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "https://app.recruit.example/chat/history/save", params, new BaseCallBack() {
            @Override
            public void success(Object bean) {
            }

            @Override
            public void failed(Object error) {
            }
        });
    }

    /**
     * Builds a new prompt with the server message. Cancel only closes it; confirm closes it and
     * opens the VIP purchase screen.
     */
    private void showBuyVip(String msg) {
        dialog = new CompanyVipToastDialog(mContext, msg, "", "");
        dialog.show();
        dialog.setClickListenerInterface(new CompanyVipToastDialog.ClickListenerInterface() {
            @Override
            public void doCancel() {
                // isShowing avoids dismissing a prompt that is already closed.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void doConfirm() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                startActivity(new Intent(mContext, BuyCompanyVipActivity.class));
            }
        });
    }

    /**
     * Listeners are set up in initView and initData instead.
     */
    @Override
    protected void initListener() {
    }

    /**
     * Everything below depends on from: the title, the history post, the adapter and the first
     * load. It uses tvTit and resumeList, so initView must have bound them first.
     */
    @Override
    protected void initData() {
        from = getIntent().getIntExtra(FREOM,NEW);
        if(from == NEW){
            tvTit.setText("新加入的人");
        }else if(from == SEE){
            tvTit.setText("看过我的人");
        }else if(from == INVITE){
            tvTit.setText("投递过我的人");
        }

        // Records that this list type was opened. It is not awaited and its result is ignored.
        saveData();

        adapter = new ChatResumeListAdapter(mContext, from);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Ignores positions outside the current rows, such as -1.
                if (position >= 0 && position < adapter.getItemCount()) {
                    Intent intent = new Intent(mContext, PreviewResumeActivity.class);
                    //如果是投递添加pubId
                    if(from == INVITE){
                        intent.putExtra("posId", adapter.getItem(position).getPosId()+"");
                        intent.putExtra("posName", adapter.getItem(position).getPosName()+"");
                        intent.putExtra("resId", adapter.getItem(position).getResId()+"");
                        if (TextUtils.isEmpty(adapter.getItem(position).getPubId())) {
                            intent.putExtra("way", "search");
                        } else {
                            intent.putExtra("way", "resume");
                            intent.putExtra("pubId",adapter.getItem(position).getPubId());
                        }
                    }else{
                        intent.putExtra("way", "search");
                        intent.putExtra("posId", adapter.getItem(position).getPosId()+"");
                        intent.putExtra("resId", adapter.getItem(position).getResId()+"");
                    }
                    startActivity(intent);
                }
            }
        });
        adapter.setOnChildClickListener(R.id.tv_pos_name, new BaseRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView parent, View childview, int position) {
                // Rows without a posId ignore taps on the position name. Otherwise the id must
                // parse as an int for the detail screen's pos_id.
                if (TextUtils.isEmpty(adapter.getItem(position).getPosId())) {
                    return;
                }
                //跳职位详情
                Intent intent = new Intent(mContext, CompanyPositionDetailActivity.class);
                intent.putExtra("pos_id",Integer.parseInt(adapter.getItem(position).getPosId()));
                startActivity(intent);
            }
        });
        resumeList.setAdapter(adapter);
        loadResumeData(1);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.chat_resume_list_ui);
        ButterKnife.bind(this);
        DividerItemDecoration decoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.divider_15));
        resumeList.addItemDecoration(decoration);
        // Load-more fires only on an explicit pull-up, not automatically when scrolling reaches
        // the end.
        refresh.setEnableAutoLoadMore(false);
        refresh.setOnRefreshLoadMoreListener(this);
    }

    @OnClick({R.id.tv_back})
    public void onViewClicked() {
        finish();
    }

    /**
     * type 1 resets to page 1 and replaces the rows. type 2 keeps mPageNo as onLoadMore already
     * incremented it and appends. Each request asks for 10 rows of the current list type.
     */
    private void loadResumeData(int type) {
        if (type == 1) {
            mPageNo = 1;
        }
        HashMap<String, String> params = new HashMap<>();
        // The cast assumes the stored companyuserid is a String.
        params.put("memId", (String) SpUtil.getInstance().get("companyuserid", ""));
        params.put("pageSize", "10");
        params.put("messagetype", from+"");
        params.put("pageNo", "" + mPageNo);
        ResumeListDao.resumeListData(HttpNetNew.POST, "https://app.recruit.example/mem/message/list", params, new BaseCallBack() {
            @Override
            public void success(Object data) {
                dismissDialog();
                try {
                    // Old rows are cleared only once a reply arrives, so they stay visible while a
                    // refresh is in flight.
                    if (type == 1) {
                        //刷新
                        mResumeDatas.clear();
                        adapter.clearData();
                    }

                    Response body = (Response) data;
                    List<ResumeEnity> list = (List<ResumeEnity>) body.data;

                    // loadMore turns off when the page just loaded is the last one. For example,
                    // with totalPage 3, loading page 3 gives false and page 2 gives true. A
                    // totalPage of 0 also gives false.
                    if (mPageNo >= body.totalPage) {
                        loadMore = false;
                    } else {
                        loadMore = true;
                    }

                    // A null list adds nothing, but the adapter is still reset and the empty check
                    // still runs.
                    if (list != null) {
                        mResumeDatas.addAll(list);
                    }
                    // The adapter is given the whole accumulated list each time, not just the new
                    // page.
                    adapter.setData(mResumeDatas);
                    if (mResumeDatas.size() == 0) {
                        showEmpty();
                    } else {
                        showComplete();
                    }

                } catch (Exception e) {
                    // A reply that cannot be cast or read, such as data that is not a Response,
                    // ends in the empty state.
                    e.printStackTrace();
                    dismissDialog();
                    showEmpty();
                }
            }

            @Override
            public void failed(Object error) {
                // On failure the empty state is shown, and mPageNo keeps the value onLoadMore gave
                // it.
                refresh.finishRefresh();
                dismissDialog();
                showEmpty();
            }
        });
    }

    /**
     * Holds every page loaded since the last refresh; this is the list handed to the adapter.
     */
    private List<ResumeEnity> mResumeDatas = new ArrayList<>();

    /**
     * Page most recently requested; it starts at 1.
     */
    private int mPageNo = 1;

    /**
     * Whether the last reply's totalPage allows another page; it starts true.
     */
    private boolean loadMore = true;

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Closes the refresh indicator at once rather than when the reply arrives.
        refreshlayout.finishRefresh();
        loadResumeData(1);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        refreshLayout.finishLoadMore();

        // After the last page, a pull-up only closes the indicator.
        if (!loadMore) return;
        mPageNo++;
        loadResumeData(2);
    }

    /**
     * Posts the member id and list type with doHttpRequestWithType. The callbacks are empty, so
     * failures pass silently.
     */
    private void saveData(){
        Map<String, String> map = new HashMap<>();
        map.put("memId", (String) SpUtil.getInstance().get("companyuserid", ""));
        map.put("messagetype", from+"");
        HttpNetNew.doHttpRequestWithType(HttpNetNew.POST, "https://app.recruit.example/mem/messageHistory/save", map, new BaseCallBack() {
            @Override
            public void success(Object bean) {
            }

            @Override
            public void failed(Object error) {
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a VIP prompt still held so it is not left attached to the closing activity.
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
    }
}
