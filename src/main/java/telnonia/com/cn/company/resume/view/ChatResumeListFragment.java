/*
 * Fragment form of the same paged resume list, with the list type passed as the "typeId" argument
 * through newInstance instead of an intent extra. initView inflates the layout, binds views and
 * builds the adapter while from is still NEW. initData then reads typeId and hands it to the
 * adapter via setIndex. It also posts the message-history record and starts an automatic refresh,
 * which triggers the first page load. Taps and paging follow the same rules as in the activity,
 * but a failed load-more steps the page number back, and the empty view appears only when no rows
 * are held.
 */
package telnonia.com.cn.company.resume.view;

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
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseFragment;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.company.position.view.CompanyPositionDetailActivity;
import telnonia.com.cn.company.resume.adapter.ChatResumeListAdapter;
import telnonia.com.cn.company.resume.dao.ResumeListDao;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.http.Response;
import telnonia.com.cn.im.domain.ResumeEnity;
import telnonia.com.cn.my.resume.view.PreviewResumeActivity;
import telnonia.com.cn.utils.Logger;
import telnonia.com.cn.utils.SpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatResumeListFragment extends BaseFragment implements OnRefreshLoadMoreListener {


    @BindView(R.id.resume_list)
    RecyclerView resumeList;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;


    private ChatResumeListAdapter adapter;
    /**
     * Still NEW when initUI builds the adapter. initData replaces it and passes it on with
     * setIndex, so the type given to the adapter's constructor can differ from the final one.
     */
    private int from = NEW;

    public static final int NEW = 1;
    public static final int INVITE = 2;
    public static final int SEE = 3;

    /**
     * Root view created in initView; showEmpty receives it.
     */
    private  View mView;

    /**
     * Runs from initView right after binding, so resumeList and refresh exist here, while from
     * still holds NEW.
     */
    private void initUI() {

        DividerItemDecoration decoration = new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(mActivity, R.drawable.divider_15));
        resumeList.addItemDecoration(decoration);
        refresh.setEnableAutoLoadMore(false);
        refresh.setOnRefreshLoadMoreListener(this);

        adapter = new ChatResumeListAdapter(mActivity, from);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                if (position >= 0 && position < adapter.getItemCount()) {
                    Intent intent = new Intent(mActivity, PreviewResumeActivity.class);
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
                if (TextUtils.isEmpty(adapter.getItem(position).getPosId())) {
                    return;
                }
                //跳职位详情
                Intent intent = new Intent(mActivity, CompanyPositionDetailActivity.class);
                intent.putExtra("pos_id",Integer.parseInt(adapter.getItem(position).getPosId()));
                startActivity(intent);
            }
        });
        resumeList.setAdapter(adapter);
    }

    /**
     * The type is stored under "typeId" in the arguments Bundle, which the framework keeps when it
     * re-creates the fragment.
     */
    public static ChatResumeListFragment newInstance(int typeId) {

        Bundle args = new Bundle();
        ChatResumeListFragment fragment = new ChatResumeListFragment();
        args.putInt("typeId", typeId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * type 1 restarts at page 1 and replaces the rows; type 2 appends the page that onLoadMore
     * already selected.
     */
    private void loadResumeData(int type) {
        if (type == 1) {
            mPageNo = 1;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("memId", (String) SpUtil.getInstance().get("companyuserid", ""));
        params.put("pageSize", "10");
        params.put("messagetype", from+"");
        params.put("pageNo", "" + mPageNo);
        ResumeListDao.resumeListData(HttpNetNew.POST, "https://app.recruit.example/mem/message/list", params, new BaseCallBack() {
            @Override
            public void success(Object data) {
                dismissDialog();
                try {
                    if (type == 1) {
                        //刷新
                        mResumeDatas.clear();
                        adapter.clearData();
                    }

                    Response body = (Response) data;
                    List<ResumeEnity> list = (List<ResumeEnity>) body.data;

                    // For example, with totalPage 2, loading page 2 sets loadMore false, so later
                    // pull-ups only close the indicator.
                    if (mPageNo >= body.totalPage) {
                        loadMore = false;
                    } else {
                        loadMore = true;
                    }

                    if (list != null) {
                        mResumeDatas.addAll(list);
                    }
                    adapter.setData(mResumeDatas);
                    if (mResumeDatas.size() == 0) {
                        showEmpty(mView);
                    } else {
                        showComplete();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    dismissDialog();
                    showEmpty(mView);

                }
            }

            @Override
            public void failed(Object error) {
                refresh.finishRefresh();
                dismissDialog();
                // A failed load-more undoes onLoadMore's increment. If page 3 fails, mPageNo
                // returns to 2, so the next pull asks for page 3 again. Page 1 is never
                // decremented.
                if (type == 2 && mPageNo > 1) {
                    mPageNo--;
                }
                // Rows already loaded stay visible on failure; the empty view appears only if
                // nothing was loaded.
                if (mResumeDatas.size() == 0) {
                    showEmpty(mView);
                }
            }
        });
    }

    private List<ResumeEnity> mResumeDatas = new ArrayList<>();

    private int mPageNo = 1;

    private boolean loadMore = true;

    @Override
    protected void initData() {
        // Needs an arguments Bundle, as newInstance sets; a missing typeId falls back to NEW.
        from = getArguments().getInt("typeId",NEW);
        Logger.d("================from==" + from);
        // Depends on initView having built the adapter already.
        adapter.setIndex(from);
        saveData();
        // autoRefresh plays the refresh animation and calls onRefresh, which loads page 1.
        refresh.autoRefresh();
    }


    @Override
    protected View initView() {
        mView = View.inflate(mActivity, R.layout.fragemnt_chat_resume_list, null);
        ButterKnife.bind(this, mView);
        initUI();
        return mView;
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Closes the indicator after 2000 ms, independent of when the reply arrives.
        refreshlayout.finishRefresh(2000);
        loadResumeData(1);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        refreshLayout.finishLoadMore(2000);

        // Once loadMore is false, no request is sent and mPageNo stays put.
        if (!loadMore) return;
        mPageNo++;
        loadResumeData(2);
    }


    /**
     * Posts the member id and list type with doHttpRequestWithType to record that this list was
     * opened. Its result is ignored.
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



}
