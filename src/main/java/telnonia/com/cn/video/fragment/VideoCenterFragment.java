/*
 * Shows the user's course list ten items per page from a signed POST request, with badges counting
 * pending review applications and in-progress downloads, and a drop-down filter by tag and by free
 * or paid. Pull-to-refresh, the filter's confirm button and the EventBus handlers all reset
 * pageIndex to 1 and call loadData. On page 1, loadData's callback clears the list before
 * appending, then switches between the list and an empty-state hint. The filter choices live in
 * oneLevelDictionaryId and isFree: the popup adapters write them and loadData sends each only when
 * it is non-empty. EventBus registration in initViews is paired with unregistration in onDestroy.
 */
package telnonia.com.cn.video.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseFragment;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.my.pay.event.WxPayResultEvent;
import telnonia.com.cn.utils.JsonUitl;
import telnonia.com.cn.utils.Logger;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.video.AddApplyActivity;
import telnonia.com.cn.video.ApplyListActivity;
import telnonia.com.cn.video.CourseCenterActivity;
import telnonia.com.cn.video.OffLineCourseListActivity;
import telnonia.com.cn.video.PurchasedListActivity;
import telnonia.com.cn.video.PurchasedSeriesListActivity;
import telnonia.com.cn.video.RecordListActivity;
import telnonia.com.cn.video.adapter.VideoCenterAdapter;
import telnonia.com.cn.video.base.AppConfig;
import telnonia.com.cn.video.download.DownloadManagers;
import telnonia.com.cn.video.model.ApplyModle;
import telnonia.com.cn.video.model.CourseType;
import telnonia.com.cn.video.model.EventModle;
import telnonia.com.cn.video.model.VideoCourseModle;
import telnonia.com.cn.view.GridSpacingItemDecoration;
import telnonia.com.cn.view.PopupWindowUtil;
import telnonia.com.cn.widget.BadgeDrawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 课程
 */

public class VideoCenterFragment extends BaseFragment implements BaseRecyclerViewAdapter.OnItemClickListener, OnRefreshLoadMoreListener, BaseRecyclerViewAdapter.OnChildClickListener {
    /**
     * ButterKnife fills these views in initView, so they stay null until initView has run; the
     * network callbacks below write to them directly.
     */
    @BindView(R.id.iv_hint_icon)
    ImageView ivHintIcon;
    @BindView(R.id.iv_hint_text)
    TextView ivHintText;
    @BindView(R.id.tv_goto)
    TextView tvGoto;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.tv_buyed)
    LinearLayout tvBuyed;
    @BindView(R.id.tv_course_num)
    TextView tvCourseNum;
    @BindView(R.id.lay_offline_course)
    RelativeLayout layOfflineCourse;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.course_list)
    RecyclerView courseList;
    @BindView(R.id.hint)
    View hint;
    @BindView(R.id.tv_record)
    LinearLayout tvRecord;
    @BindView(R.id.tv_screen)
    TextView tvScreen;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.mid_view)
    LinearLayout midView;
    @BindView(R.id.tv_apply_num)
    TextView tvApplyNum;
    @BindView(R.id.lay_apply)
    RelativeLayout layApply;
    /**
     * Looked up again each time showPop builds a popup, so they refer only to the most recent
     * popup's grids.
     */
    RecyclerView video_tags, video_types;
    private View mView;
    private VideoCenterAdapter adapter;
    /**
     * Pages gathered so far: loadData clears this on page 1, appends every page it receives and
     * then gives the whole list to the adapter.
     */
    private List<VideoCourseModle> list = new ArrayList<>();
    /**
     * 1-based page number sent as pageNo; every reload path sets it back to 1 before calling
     * loadData.
     */
    private int pageIndex = 1;
    private PopupWindowUtil mPopuWindow;
    VideoTagAdapter tagAdapter, typeAdapter;
    /**
     * Tag choices, filled by initTypeView, where index 0 is the '不限' entry with an empty id;
     * choosing it leaves oneLevelDictionaryId empty, so the parameter is not sent.
     */
    private List<CourseType> tags = new ArrayList<>();
    /**
     * Price choices built in initData; their ids "", "0" and "1" are copied into isFree unchanged.
     */
    private List<CourseType> types = new ArrayList<>();
    private String oneLevelDictionaryId = "";//课程标签
    private String isFree = "";//0 免费 1收费

    @Override
    protected View initView() {
        Logger.d("VideoCenterFragment==========");
        // Views must be inflated and bound before initViews, because initViews sets up the bound
        // RecyclerView and refresh layout.
        mView = View.inflate(mActivity, R.layout.fragment_video_center, null);
        ButterKnife.bind(this, mView);
        initViews();
        return mView;
    }

    @Override
    protected void initData() {
        // Both requests are asynchronous; the price choices below are read only when the popup
        // opens, so building them after the requests start has no effect on the requests.
        loadCoutData();
        loadData();
        types.add(new CourseType("", "不限", ""));
        types.add(new CourseType("0", "免费课", ""));
        types.add(new CourseType("1", "收费课", ""));
        types.get(0).setSelected(true);
    }

    /**
     * Replaces the tag choices with the given list and puts a selected '不限' entry with an empty id
     * at position 0; the other entries keep whatever selected flag they already have.
     */
    public void initTypeView(List<CourseType> dictKey) {
        tags.clear();
        tags.addAll(dictKey);
        CourseType tag = new CourseType("", "不限", "");
        tags.add(0, tag);
        tags.get(0).setSelected(true);
    }

    @OnClick({R.id.lay_offline_course, R.id.tv_buyed, R.id.tv_record, R.id.tv_screen, R.id.lay_apply})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //线下课程
            case R.id.lay_offline_course:
                startActivity(new Intent(mActivity, OffLineCourseListActivity.class));
                break;
            //已购
            case R.id.tv_buyed:
                startActivity(new Intent(mActivity, PurchasedListActivity.class));
                break;
            //学习记录
            case R.id.tv_record:
                startActivity(new Intent(mActivity, RecordListActivity.class));
                break;
            //筛选
            case R.id.tv_screen:
                // Moves the header first so that midView is at the top of the screen when showPop
                // anchors the drop-down to it.
                scrollToTop();
                showPop();
                break;

            case R.id.lay_apply:
                startActivity(new Intent(mActivity, ApplyListActivity.class));
                break;
        }
    }

    private void initViews() {
        // Paired with unregister in onDestroy; the @Subscribe methods at the end of the class
        // receive the events.
        EventBus.getDefault().register(this);
        courseList.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider));
        courseList.addItemDecoration(itemDecoration);
        adapter = new VideoCenterAdapter(getContext());
        adapter.setOnItemClickListener(this);
        // Only taps on the item_apply child reach onChildClick; taps anywhere else on a row go to
        // onItemClick.
        adapter.setOnChildClickListener(R.id.item_apply, this);
        courseList.setAdapter(adapter);
        // Load-more is switched off here, so only pull-to-refresh reaches this listener even
        // though onLoadMore is also wired to it.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        refreshLayout.setEnableAutoLoadMore(false);
    }


    /**
     * Fetches the count shown on the apply badge: on code "200" it reads data.count and draws it
     * with BadgeDrawable, for example 3 shows a badge of 3 and 0 hides the view. A failure or a
     * parse error leaves the badge as it was.
     */
    private void loadCoutData() {
        HashMap<String, String> parameters = new HashMap<>();
        // If no id is stored, the default empty string is sent as userId.
        parameters.put("userId", "" + SpUtil.getInstance().get("myuserid", ""));
        HttpNetNew.doHttpRequestWithSign(HttpNetNew.POST, "http://vdapi.example/api/get/notCourseCommentCount", parameters, new BaseCallBack() {
            @Override
            public void success(Object response) {
                try {
                    String result = response.toString();
                    if (JsonUitl.getJson(result, "code").equals("200")) {
                        String data = JsonUitl.getJson(result, "data");
                        int count = JsonUitl.getJsonForInt(data, "count");
                        BadgeDrawable drawable = new BadgeDrawable.Builder()
                                .type(1)
                                .number(count)
                                .build();
                        tvApplyNum.setBackground(drawable);
                        // The badge background is set even when count is 0; only the visibility
                        // decides whether it appears.
                        if (count > 0) {
                            tvApplyNum.setVisibility(View.VISIBLE);
                        } else {
                            tvApplyNum.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object response) {

            }
        });
    }

    /**
     * Sends the page number, a fixed page size of 10 and only those filters that are non-empty, so
     * the '不限' choices add no parameter.
     */
    private void loadData() {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("userId", "" + SpUtil.getInstance().get("myuserid", ""));
        parameters.put("pageNo", pageIndex + "");
        parameters.put("pageSize", "10");
        if (!TextUtils.isEmpty(oneLevelDictionaryId)) {
            parameters.put("oneLevelDictionaryId", oneLevelDictionaryId);
        }
        if (!TextUtils.isEmpty(isFree)) {
            parameters.put("isFree", isFree);
        }
        Logger.d("parmas==========" + parameters);
        HttpNetNew.doHttpRequestWithSign(HttpNetNew.POST, "http://vdapi.example/api/course/myList", parameters, new BaseCallBack() {
            @Override
            public void success(Object response) {
                // The dialog is dismissed before parsing, so it closes even when parsing throws.
                dismissDialog();
                try {
                    String result = response.toString();
                    if (JsonUitl.getJson(result, "code").equals("200")) {
                        String module = JsonUitl.getJson(result, "data");
                        String data = JsonUitl.getJson(module, "list");
                        List<VideoCourseModle> list = JsonUitl.stringToList(data, VideoCourseModle.class);
                        // On page 1 both the local list and the adapter are cleared, so a refresh
                        // or a new filter replaces the old rows instead of adding to them.
                        if (pageIndex == 1) {
                            VideoCenterFragment.this.list.clear();
                            adapter.clearData();
                        }
                        // A null or empty page adds nothing, but the adapter is still reset and
                        // the empty-state check still runs.
                        if (list != null && list.size() > 0) {
                            VideoCenterFragment.this.list.addAll(list);
                        }
                        adapter.setData(VideoCenterFragment.this.list);
                        if (VideoCenterFragment.this.list.size() > 0) {
                            hint.setVisibility(View.GONE);
                            courseList.setVisibility(View.VISIBLE);
                        } else {//无数据
                            hint.setVisibility(View.VISIBLE);
                            ivHintIcon.setImageResource(R.mipmap.img_empty_post);
                            // With no filter set, the empty state offers a button that posts an
                            // EventModle for another subscriber to handle; with any filter set it
                            // only reports that nothing matched and hides the button.
                            if (TextUtils.isEmpty(oneLevelDictionaryId) && TextUtils.isEmpty(isFree)) {
                                ivHintText.setText("目前您还没有任何学习计划");
                                tvGoto.setVisibility(View.VISIBLE);
                                tvGoto.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        EventModle modle = new EventModle();
                                        EventBus.getDefault().post(modle);
                                    }
                                });
                            } else {
                                ivHintText.setText("没有符合要求的内容");
                                tvGoto.setVisibility(View.GONE);
                            }
                            courseList.setVisibility(View.GONE);
                        }
                    } else {
                        // A code other than "200" shows the server's msg text in the hint.
                        hint.setVisibility(View.VISIBLE);
                        ivHintIcon.setImageResource(R.mipmap.img_empty_post);
                        ivHintText.setText(JsonUitl.getJson(result, "msg"));
                        courseList.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse error shows the hint icon but leaves the hint text from the previous
                    // state.
                    hint.setVisibility(View.VISIBLE);
                    ivHintIcon.setImageResource(R.mipmap.img_empty_post);
                    courseList.setVisibility(View.GONE);
                }
            }

            @Override
            public void failed(Object response) {
                dismissDialog();
                hint.setVisibility(View.VISIBLE);
                ivHintIcon.setImageResource(R.mipmap.img_empty_post);
                courseList.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onItemClick(RecyclerView parent, View itemView, int position) {
        // The range check protects against a position that is stale after the adapter data
        // changed. Bound courses open the series list by id and name; the rest open the course
        // center with the whole model.
        if (position >= 0 && position < adapter.getItemCount()) {
            //判断是否绑定，跳转
            if (adapter.getItem(position).getBindState()) {
                PurchasedSeriesListActivity.start(mActivity, adapter.getItem(position).getId(), adapter.getItem(position).getCourseName());
            } else {
                CourseCenterActivity.start(mActivity, adapter.getItem(position));
            }
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refresh) {
        // Moves to the next page before the request is sent; finishLoadMore runs as soon as the
        // asynchronous request is issued, not from its callback.
        pageIndex++;
        loadData();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onChildClick(RecyclerView recyclerView, View childView, int position) {
        // Courses already applied for open the application list on its HAD_INDEX tab. Otherwise,
        // an ApplyModle built from the row's name, bind value, teacher value and id is passed to
        // AddApplyActivity under the key "model".
        if (adapter.getItem(position).isCheckComment()) {//已申请
            ApplyListActivity.start(mActivity, ApplyListActivity.HAD_INDEX);
        } else {
            //直接提申请
            Intent intent = new Intent(mActivity, AddApplyActivity.class);
            ApplyModle applyModle = new ApplyModle();
            applyModle.setCourseName(adapter.getItem(position).getCourseName());
            applyModle.setCourseBindValue(adapter.getItem(position).getCourseBindValue());
            applyModle.setTeacherValua(adapter.getItem(position).getTeacherValua());
            applyModle.setCourseId(adapter.getItem(position).getId());
            intent.putExtra("model", applyModle);
            startActivity(intent);
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(RefreshLayout refresh) {
        // Going back to page 1 makes loadData's callback replace the list; finishRefresh is
        // likewise called right after the request is sent.
        pageIndex = 1;
        loadData();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The download count is queried each time the fragment resumes, so the badge shows
        // downloads that started or finished while another screen was open.
        queryDownloadingNum();
    }

    /**
     * 查询下载数量
     */
    public void queryDownloadingNum() {
        // Passes the video URL prefix with "%" appended to DownloadManagers.getDownloading and
        // restores the matching records as OkDownload tasks; only their count is used, for the
        // badge.
        List<DownloadTask> downloading = OkDownload.restore(DownloadManagers.getInstance().getDownloading(AppConfig.getVideoUrl() + "%"));
        if (downloading.size() > 0) {
            BadgeDrawable drawable = new BadgeDrawable.Builder()
                    .type(1)
                    .number(downloading.size())
                    .build();
            tvCourseNum.setBackground(drawable);
            tvCourseNum.setVisibility(View.VISIBLE);
        } else {
            tvCourseNum.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //解除注册EventBus
        EventBus.getDefault().unregister(this);
    }


    /**
     * Used by both filter grids: it shows each CourseType's codeValue and copies its selected flag
     * onto the TextView's selected state, so the item layout can style the chosen entry.
     */
    class VideoTagAdapter extends BaseRecyclerViewAdapter<CourseType, VideoTagAdapter.ViewHolder> {


        public VideoTagAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public VideoTagAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VideoTagAdapter.ViewHolder(parent, R.layout.item_video_tag);
        }

        @Override
        public void onBindViewHolder(@NonNull VideoTagAdapter.ViewHolder holder, int position) {
            holder.tv_txt.setText(getItem(position).getCodeValue());
            holder.tv_txt.setSelected(getItem(position).isSelected());
        }

        class ViewHolder extends BaseRecyclerViewAdapter.ViewHolder {
            TextView tv_txt;

            public ViewHolder(ViewGroup parent, int layoutId) {
                super(parent, layoutId);
                tv_txt = (TextView) findViewById(R.id.tv_txt);
            }
        }
    }

    private void showPop() {
        // A new popup and new adapters are built on every open, but they wrap the shared tags and
        // types lists, so selections carry over between openings because they are stored on the
        // CourseType objects.
        mPopuWindow = new PopupWindowUtil(mActivity, R.layout.pop_video_cate);
        video_tags = mPopuWindow.getView().findViewById(R.id.video_tags);
        // Both grids lay out their choices in three columns.
        video_tags.setLayoutManager(new GridLayoutManager(mActivity, 3));
        video_types = mPopuWindow.getView().findViewById(R.id.video_types);
        video_types.setLayoutManager(new GridLayoutManager(mActivity, 3));
        video_tags.addItemDecoration(new GridSpacingItemDecoration(3, 40, false));
        video_types.addItemDecoration(new GridSpacingItemDecoration(3, 40, false));
        tagAdapter = new VideoTagAdapter(mActivity);
        tagAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View itemView, int position) {
                // Single choice: every flag is cleared and the tapped one is set. The filter field
                // changes at once, but nothing reloads until tv_sure is pressed.
                for (int i = 0; i < tagAdapter.getData().size(); i++) {
                    tagAdapter.getData().get(i).setSelected(false);
                }
                tagAdapter.getData().get(position).setSelected(true);
                tagAdapter.notifyDataSetChanged();
                // Choosing '不限' writes an empty id, so loadData then leaves out
                // oneLevelDictionaryId.
                oneLevelDictionaryId = tagAdapter.getData().get(position).getId();
            }
        });
        typeAdapter = new VideoTagAdapter(mActivity);
        typeAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View itemView, int position) {
                for (int i = 0; i < typeAdapter.getData().size(); i++) {
                    typeAdapter.getData().get(i).setSelected(false);
                }
                typeAdapter.getData().get(position).setSelected(true);
                typeAdapter.notifyDataSetChanged();
                // For example, tapping 收费课 sets isFree to "1", and tapping 不限 sets it to "".
                isFree = typeAdapter.getData().get(position).getId();
            }
        });
        mPopuWindow.getView().findViewById(R.id.tv_cacel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel selects index 0 in both grids and clears both filters without reloading,
                // so the list keeps its current rows until the next refresh or confirm.
                mPopuWindow.dismiss();
                //清空条件 重置
                for (CourseType type : types) {
                    type.setSelected(false);
                }
                for (CourseType tag : tags) {
                    tag.setSelected(false);
                }
                // Relies on both lists holding their '不限' entry at index 0, as initData and
                // initTypeView arrange.
                tags.get(0).setSelected(true);
                types.get(0).setSelected(true);
                typeAdapter.notifyDataSetChanged();
                tagAdapter.notifyDataSetChanged();
                oneLevelDictionaryId = "";
                isFree = "";
            }
        });
        mPopuWindow.getView().findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopuWindow.dismiss();
                //筛选
                pageIndex = 1;
                loadData();
            }
        });
        // Each adapter is attached before its data is supplied; both use the shared lists, so
        // resetting flags on those lists is visible to the adapters.
        video_tags.setAdapter(tagAdapter);
        tagAdapter.setData(tags);

        video_types.setAdapter(typeAdapter);
        typeAdapter.setData(types);

        mPopuWindow.setAnimation(R.style.popupAnimation);
        // The drop-down opens below midView, which scrollToTop has just moved to the top.
        mPopuWindow.showAsDropDown(midView, 0);
    }

    public void scrollToTop() {
        // Sets the app bar behavior's offset to minus midView's y, which pushes the header up
        // until midView reaches the top; for example, midView at y=300 gives an offset of -300. If
        // the behavior is not an AppBarLayout.Behavior, nothing happens.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            appBarLayoutBehavior.setTopAndBottomOffset((int) -midView.getY());
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void update(ApplyModle event) {
        // After an application is sent, the first course with the same id is marked as applied, so
        // its apply button now opens the application list; the count request then updates the
        // apply badge.
        for (VideoCourseModle modle : adapter.getData()) {
            if (modle.getId().equals(event.getCourseId())) {
                modle.setCheckComment(true);
                break;
            }
        }
        adapter.notifyDataSetChanged();
        loadCoutData();
    }


    @org.greenrobot.eventbus.Subscribe
    public void update(VideoCourseModle event) {
        // A VideoCourseModle event reloads the apply badge and the first page of the course list.
        loadCoutData();
        pageIndex = 1;
        loadData();
    }


    /**
     * 微信支付回调结果
     */
    @org.greenrobot.eventbus.Subscribe
    public void onWxPayResultEvent(WxPayResultEvent event) {
        Logger.e("回调结果：" + event.isPaySuccess());
        // Only a successful payment reloads the badge and the first page; a failed payment is only
        // logged.
        if (event.isPaySuccess()) {
            loadCoutData();
            pageIndex = 1;
            loadData();
        }
    }
}
