/*
 * Manages a company's positions across four tabs, each with its own page counter and cached list,
 * all shown through one shared RecyclerView adapter. A tab click sets index and calls change(),
 * which resets editing state and then either reuses the cached list or calls loadData(); the
 * loadData() callback fills the list for the tab that was current when the request was sent. In
 * editing mode, set by posManage(), rows toggle a checked flag, and the bottom buttons join the
 * checked ids with getSelectedPost() and send one action request through operatePost(), after
 * which the list is reloaded. EventBus position events and the isShield, isRepub and isDelete
 * flags force later refetches of tabs whose cached rows may be stale.
 */
package telnonia.com.cn.company.position.view;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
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
import telnonia.com.cn.base.BaseFragment;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.company.UpdateResumeEvent;
import telnonia.com.cn.company.position.adapter.PositionManageAdapter;
import telnonia.com.cn.company.position.dao.PositionDao;
import telnonia.com.cn.company.position.event.PositionEvent;
import telnonia.com.cn.company.position.model.PositionModel;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.http.Response;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;
import telnonia.com.cn.view.CommonToastDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 发布的职位
 */
public class PositionManagerFragment extends BaseFragment implements BaseRecyclerViewAdapter.OnItemClickListener, OnRefreshLoadMoreListener {
    /**
     * Page numbers start at 1. A REFRESH load resets the current tab's counter to 1, and
     * onLoadMore() adds one before it requests the next page of 10.
     */
    private int mPageNo0 = 1;  //发布职位页码
    private int mPageNo1 = 1; //屏蔽职位页码
    private int mPageNo2 = 1; //过期职位页码
    private int mPageNo3 = 1; //回收站 页码

    /**
     * Each list caches one tab's rows across tab switches. A refresh clears it, load-more pages
     * append to it, and the adapter is pointed at whichever list matches index.
     */
    private List<PositionModel> mDatas0 = new ArrayList<>(); //发布的职位数据源
    private List<PositionModel> mDatas1 = new ArrayList<>(); //屏蔽的职位数据源
    private List<PositionModel> mDatas2 = new ArrayList<>(); //过期的职位数据源
    private List<PositionModel> mDatas3 = new ArrayList<>(); //回收数据源

    /**
     * The out-of-date tab is index 2 and the recycle tab is index 3. click() maps lay_out_date_pos
     * to 2 and lay_recycle_pos to 3, and every switch on index follows that numbering.
     */
    private int index = 0; //当前选中标签的标志（0 发布，1 屏蔽，2 过期，3 回收站）

    /**
     * Select-all state is shared by all tabs. change() clears it on every tab switch, so a
     * select-all on one tab does not carry over to another.
     */
    private boolean isChecked = false;  // 是否全选

    @BindView(R.id.tv_company_manager)
    TextView tv_company_manager;

    /**
     * Kept so that loadData() can pass the root view to showEmpty() when a tab comes back empty.
     */
    View mView;

    /**
     * Operation codes passed to operatePost() to choose the action endpoint. REFRESH also serves
     * as the loadData() request type that clears the list and restarts at page 1; any other value
     * appends instead.
     */
    public static final int REFRESH = 1;
    public static final int SHRIDING = 0;
    public static final int DELETE = 2;
    public static final int REPUBLISH = 3;
    public static final int ACTIVATE = 4;

    /**
     * True while the bottom action bar is shown. While it is true, onItemClick() toggles row
     * checks instead of opening the detail screen.
     */
    private boolean mIsEditing;

    /**
     * These flags mark a tab's cached list as stale, so that change() refetches it instead of
     * reusing it. change() clears isShield and isRepub after acting on them.
     */
    boolean isShield = false;  //屏蔽操作是否已执行
    boolean isRepub = false;  //重新发布是否已执行
    boolean isDelete = false;  //删除是否已执行

    @BindView(R.id.bottom_publishing)
    LinearLayout mLinearLayoutPublishing;
    @BindView(R.id.bottom_shried)
    LinearLayout mLinearLayoutShried;
    @BindView(R.id.bottom_out_of_date)
    LinearLayout mLinearLayoutOutOfDate;
    @BindView(R.id.bottom_recycler)
    LinearLayout mLinearLayoutRecycler;
    /**
     * Bottom bar that holds the four per-tab action groups. posManage() tests its visibility to
     * decide whether to enter or leave editing mode.
     */
    @BindView(R.id.company_position_bottom_operate)
    LinearLayout mLinearLayoutTest;
    @BindView(R.id.iv_company_position_publish)
    TextView mIvPublish;

    @BindView(R.id.tv_pub_pos)
    TextView tv_pub_pos;
    @BindView(R.id.tv_shield_pos)
    TextView tv_shield_pos;
    @BindView(R.id.tv_recycle_pos)
    TextView tv_recycle_pos;
    @BindView(R.id.tv_out_date_pos)
    TextView tv_out_date_pos;
    @BindView(R.id.line_pub_pos)
    View line_pub_pos;
    @BindView(R.id.line_shield_pos)
    View line_shield_pos;
    @BindView(R.id.line_recycle_pos)
    View line_recycle_pos;
    @BindView(R.id.line_out_date_pos)
    View line_out_date_pos;
    @BindView(R.id.tv_check_all)
    TextView tvCheckAll;

    @BindView(R.id.pos_list)
    RecyclerView pos_list;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;

    /**
     * Created in initUI(), so every method that touches it relies on initView() having run first.
     */
    PositionManageAdapter adapter;

    /**
     * 切换布局
     */
    private void change() {

        // Switching tabs always exits editing mode and clears select-all, so checks made on one
        // tab never reach a button press on another.
        clear();
        mLinearLayoutTest.setVisibility(View.GONE);
        tv_company_manager.setText("管理");
        mIvPublish.setVisibility(View.VISIBLE);
        mIsEditing = false;
        adapter.updateStatus(mIsEditing);
        isChecked = false;
        tvCheckAll.setSelected(false);
        // For each tab, a cached non-empty list is shown after every row is unchecked. An empty
        // list, or a set stale flag, instead triggers a fresh page-1 load behind the progress
        // dialog.
        switch (index) {
            case 0:
                tv_pub_pos.setTextColor(getResources().getColor(R.color.new_topic_color));
                line_pub_pos.setVisibility(View.VISIBLE);
                tv_pub_pos.getPaint().setFakeBoldText(true);
                // isRepub is set by an action made from another tab or by a position event.
                // Returning to this tab then refetches page 1 instead of showing cached rows.
                if (mDatas0.size() == 0 || isRepub) {
                    isRepub = false;
                    showAlertDialog();
                    loadData(REFRESH);
                } else {
                    for (int i = 0; i < mDatas0.size(); i++) {
                        mDatas0.get(i).isChecked = false;
                    }
                    adapter.setData(mDatas0);
                    showComplete();
                }
                break;
            case 1:
                tv_shield_pos.setTextColor(getResources().getColor(R.color.new_topic_color));
                line_shield_pos.setVisibility(View.VISIBLE);
                tv_shield_pos.getPaint().setFakeBoldText(true);
                if (mDatas1.size() == 0 || isShield) {
                    isShield = false;
                    showAlertDialog();
                    loadData(REFRESH);
                } else {
                    for (int i = 0; i < mDatas1.size(); i++) {
                        mDatas1.get(i).isChecked = false;
                    }
                    adapter.setData(mDatas1);
                    showComplete();
                }
                break;
            case 2:
                tv_out_date_pos.setTextColor(getResources().getColor(R.color.new_topic_color));
                line_out_date_pos.setVisibility(View.VISIBLE);
                tv_out_date_pos.getPaint().setFakeBoldText(true);
                // This tab has no stale flag, so it refetches only when its cache is empty.
                if (mDatas2.size() == 0) {
                    showAlertDialog();
                    loadData(REFRESH);
                } else {
                    for (int i = 0; i < mDatas2.size(); i++) {
                        mDatas2.get(i).isChecked = false;
                    }
                    adapter.setData(mDatas2);
                    showComplete();
                }
                break;
            case 3:
                tv_recycle_pos.setTextColor(getResources().getColor(R.color.new_topic_color));
                line_recycle_pos.setVisibility(View.VISIBLE);
                tv_recycle_pos.getPaint().setFakeBoldText(true);
                // isDelete is not cleared here. Once it has been set, every switch to this tab
                // refetches page 1.
                if (mDatas3.size() == 0 || isDelete) {
                    showAlertDialog();
                    loadData(REFRESH);
                } else {
                    for (int i = 0; i < mDatas3.size(); i++) {
                        mDatas3.get(i).isChecked = false;
                    }
                    adapter.setData(mDatas3);
                    showComplete();
                }
                break;


            default:
                break;

        }

    }

    /**
     * 将所有标签的样式都设置为正常的
     */
    private void clear() {
        // Resets all four tab labels and underlines to the unselected look; change() then
        // highlights the one that matches index.
        tv_pub_pos.setTextColor(getResources().getColor(R.color.text_black_66));
        tv_shield_pos.setTextColor(getResources().getColor(R.color.text_black_66));
        tv_recycle_pos.setTextColor(getResources().getColor(R.color.text_black_66));
        tv_out_date_pos.setTextColor(getResources().getColor(R.color.text_black_66));
        line_out_date_pos.setVisibility(View.INVISIBLE);
        line_shield_pos.setVisibility(View.INVISIBLE);
        line_pub_pos.setVisibility(View.INVISIBLE);
        line_recycle_pos.setVisibility(View.INVISIBLE);
        tv_pub_pos.getPaint().setFakeBoldText(false);
        tv_shield_pos.getPaint().setFakeBoldText(false);
        tv_recycle_pos.getPaint().setFakeBoldText(false);
        tv_out_date_pos.getPaint().setFakeBoldText(false);
    }

    /**
     * 初始化UI
     */
    private void initUI() {

        // Draws a divider between rows, using the shared divider drawable.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this.getContext(), DividerItemDecoration
                .VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this.getContext(), R.drawable.divider));
        pos_list.addItemDecoration(itemDecoration);

        // Auto load-more is off, so a further page is requested only when the user pulls up, which
        // calls onLoadMore().
        refresh_layout.setEnableAutoLoadMore(false);
        pos_list.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new PositionManageAdapter(mActivity);
        adapter.setOnItemClickListener(this);
        pos_list.setAdapter(adapter);
        refresh_layout.setOnRefreshLoadMoreListener(this);

        // The published tab, index 0, starts highlighted to match the initial value of index,
        // because change() is not called on first display.
        tv_pub_pos.setTextColor(getResources().getColor(R.color.new_topic_color));
        line_pub_pos.setVisibility(View.VISIBLE);
        tv_pub_pos.getPaint().setFakeBoldText(true);
    }

    /**
     * 加载数据
     *
     * @param requestType 请求类型
     */
    private void loadData(final int requestType) {

        // A refresh restarts paging for the current tab only; the other tabs keep their page
        // numbers.
        if (requestType == REFRESH) { //下拉刷新
            switch (index) {
                case 0:
                    mPageNo0 = 1;
                    break;
                case 1:
                    mPageNo1 = 1;
                    break;
                case 2:
                    mPageNo2 = 1;
                    break;
                case 3:
                    mPageNo3 = 1;
                    break;

            }
        }
        HashMap<String, String> params = new HashMap<>();
        // Every request asks for 10 rows. Each tab sends its own posState value, chosen by the
        // switch below.
        params.put("pageSize", "10");
        switch (index) {
            case 0:
                params.put("pageNo", mPageNo0 + "");
                params.put("posState", "2");
                break;
            case 1:
                params.put("pageNo", mPageNo1 + "");
                params.put("posState", "1");
                break;
            case 2:
                params.put("pageNo", mPageNo2 + "");
                params.put("posState", "3");
                break;
            case 3:
                params.put("pageNo", mPageNo3 + "");
                params.put("posState", "0");
                break;
        }

        // The member id is read from shared preferences. If none was stored, the empty default is
        // sent as it is.
        String memberId = (String) SpUtil.getInstance().get("companyuserid", "");
        params.put("memberId", memberId);
        // index is copied because the user may switch tabs before the response arrives. The
        // callback fills the list for the tab that made the request.
        final int reqIndex = index;
        PositionDao.fetchPositionListData(HttpNetNew.POST, "http://app.service.example" + "/mem/position/list", params, new
                BaseCallBack() {
                    @Override
                    public void failed(Object o) {
                        // On failure the cached list is left untouched; only the progress dialog
                        // and the pull-to-refresh animation are stopped.
                        dismissDialog();
                        refresh_layout.finishRefresh();
                    }

                    @Override
                    public void success(Object o) {
                        try {
                            // The list is cleared only when the response arrives, so the old rows
                            // stay on screen until the new page replaces them.
                            if (requestType == REFRESH) {
                                switch (reqIndex) {
                                    case 0:
                                        mDatas0.clear();
                                        break;
                                    case 1:
                                        mDatas1.clear();
                                        break;
                                    case 2:
                                        mDatas2.clear();
                                        break;
                                    case 3:
                                        mDatas3.clear();
                                        break;
                                }
                            }
                            Response positionModel = (Response) o;
                            // Relies on the DAO having put a list of PositionModel in the data
                            // field. A failed cast or a null list throws, is caught below, and
                            // skips the adapter update.
                            List<PositionModel> datas = (List<PositionModel>) positionModel.data;
                            switch (reqIndex) {
                                case 0:
                                    mDatas0.addAll(datas);
                                    // After each page, the published list is also stored on the
                                    // application instance; the other tabs' lists are not.
                                    PrintApplication.getInstance().setPubDatas(mDatas0);
                                    // A response for a tab that is no longer showing still updates
                                    // that tab's cache. It must not replace the adapter's data or
                                    // the empty view of the tab now on screen.
                                    if (reqIndex != index) break;
                                    if (mDatas0.size() == 0) {
                                        showEmpty(mView, R.mipmap.img_empty_post, "目前您还没有发布职位");
                                    } else {
                                        showComplete();
                                    }
                                    adapter.setData(mDatas0);
                                    break;
                                case 1:
                                    mDatas1.addAll(datas);
                                    if (reqIndex != index) break;
                                    if (mDatas1.size() == 0) {
                                        showEmpty(mView, R.mipmap.img_empty_post, "目前您还没有屏蔽职位");
                                    } else {
                                        showComplete();
                                    }
                                    adapter.setData(mDatas1);
                                    break;
                                case 2:
                                    mDatas2.addAll(datas);
                                    if (reqIndex != index) break;
                                    if (mDatas2.size() == 0) {
                                        showEmpty(mView, R.mipmap.img_empty_post, "目前您还没有过期职位");
                                    } else {
                                        showComplete();
                                    }
                                    adapter.setData(mDatas2);
                                    break;
                                case 3:
                                    mDatas3.addAll(datas);
                                    if (reqIndex != index) break;
                                    if (mDatas3.size() == 0) {
                                        showEmpty(mView, R.mipmap.img_empty_post, "目前您还没有删除职位");
                                    } else {
                                        showComplete();
                                    }
                                    adapter.setData(mDatas3);
                                    break;

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after the try block, so the dialog closes even when parsing throws.
                        dismissDialog();
                    }
                });

    }

    /**
     * 职位操作：激活、删除、屏蔽、刷新、重新发布
     *
     * @param flag 操作类型
     */

    private void operatePost(final int flag) {

        // When Util.checkNet() reports no connection, the method returns before any request is
        // sent.
        if (!Util.checkNet(mActivity)) {
            return;
        }
        // This initial value is used only when index is outside 0 to 3; otherwise the switch picks
        // the list for the current tab.
        String pos_id = getSelectedPost(mDatas0);
        switch (index) {
            case 0:
                pos_id = getSelectedPost(mDatas0);
                break;
            case 1:
                pos_id = getSelectedPost(mDatas1);
                break;
            case 2:
                pos_id = getSelectedPost(mDatas2);
                break;
            case 3:
                pos_id = getSelectedPost(mDatas3);
                break;
        }

        // An empty selection is rejected before any URL is built, so no request goes out without
        // ids.
        String pos_id_trim = pos_id.trim();
        if ("".equals(pos_id_trim)) {
            ToastDialog.showToast(mActivity, "请选择需要操作的职位");
            return;
        }

        // The joined id string becomes the last path segment, for example "12_34" for two checked
        // positions. A flag that matches none of the five constants leaves url empty.
        String url = "";
        if (flag == ACTIVATE) {
            url = "http://app.service.example" + "/mem/position/manage/activate/" + pos_id;
        } else if (flag == DELETE) {
            url = "http://app.service.example" + "/mem/position/manage/delete/" + pos_id;
        } else if (flag == SHRIDING) {
            url = "http://app.service.example" + "/mem/position/manage/shield/" + pos_id;
        } else if (flag == REFRESH) {
            url = "http://app.service.example" + "/mem/position/manage/refresh/" + pos_id;
        } else if (flag == REPUBLISH) {
            url = "http://app.service.example" + "/mem/position/manage/republish/" + pos_id;
        }

        HashMap<String, String> paramsDelete = new HashMap<>();
        // The dialog is shown before the request and closed in both callbacks.
        showAlertDialog();
        PositionDao.deletePositionData(HttpNet.GET, url, paramsDelete, new BaseCallBack() {
            @Override
            public void failed(Object o) {
                dismissDialog();
                ToastDialog.showToast(mActivity, UIUtils.getString(R.string.link_server_fail));
            }

            @Override
            public void success(Object o) {
                dismissDialog();
                Response response = (Response) o;
                // Only a "500" code is treated as an error, and the server's message is shown. Any
                // other code counts as success.
                if ("500".equals(response.code)) {
                    ToastDialog.showToast(mActivity, response.getMsg());
                } else {
                    // On the published tab the list is reloaded, and a shield action also marks
                    // the shielded tab stale. On any other tab the current list is reloaded and
                    // the published tab is marked stale, so its cache is refetched on the next
                    // visit.
                    if (index == 0) {
                        if (flag == SHRIDING) {
                            isShield = true;
                        }
                        showAlertDialog();
                        loadData(REFRESH);
                    } else {
                        isRepub = true;
                        showAlertDialog();
                        loadData(REFRESH);
                    }
                    // Toggles editing mode through posManage(). If the bottom bar is visible, this
                    // hides it and unchecks the current tab's rows. After every successful action
                    // an UpdateResumeEvent with true is also posted.
                    posManage();
                    // 通知更新简历状态
                    EventBus.getDefault().post(new UpdateResumeEvent(true));
                    ToastDialog.showToast(mActivity, "操作成功");
                }

            }

        });
    }

    @Override
    protected View initView() {
        // Views must be bound before initUI() runs, because it uses the bound fields and creates
        // the adapter.
        mView = View.inflate(mActivity, R.layout.layout_position_manage, null);
        ButterKnife.bind(this, mView);
        initUI();
        // Registered here and unregistered in onDestroy(), so update() receives events only
        // between those two calls.
        EventBus.getDefault().register(this);
        return mView;
    }

    @Override
    protected void initData() {
        // The first load uses index 0, the published tab that initUI() highlights.
        loadData(REFRESH);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.back, R.id.tv_check_all, R.id.tv_company_manager, R.id.bottom_recycler,
            R.id.lay_pub_pos, R.id.lay_shield_pos, R.id.company_position_publising_operate_shield, R.id
            .iv_company_position_publish, R.id.company_position_shried_operate_dalete, R.id
            .company_position_publising_operate_update,
            R.id.company_position_shried_operate_activate, R.id.company_position_out_of_date_dalete, R.id
            .company_position_out_of_date_re_publish,
            R.id.lay_recycle_pos, R.id.lay_out_date_pos, R.id.company_position_recycler_operate_re_publish
    })
    protected void click(View v) {
        switch (v.getId()) {
            case R.id.back:
                getActivity().finish();
                break;
            case R.id.iv_company_position_publish:
                // If the stored company type is "5" or "-1", the VIP prompt is shown and the
                // position editor is not opened.
                String mc = SpUtil.getInstance().get("companytype","").toString();
                if(mc.equals("5") || mc.equals("-1")){
                    showVipToast(0);
                    break;
                }
                Intent intent = new Intent(mActivity, CompanyPositionEditActivity.class);
                intent.putExtra("way", "new");
                startActivity(intent);
                break;
            case R.id.tv_check_all:
                setAllorNot();

                break;
            case R.id.tv_company_manager:
                posManage();
                break;
            // Tab clicks set index first, because change() reads it to choose the list and the
            // styling.
            case R.id.lay_pub_pos:
                index = 0;
                change();
                break;
            case R.id.lay_shield_pos:
                index = 1;
                change();
                break;
            case R.id.lay_recycle_pos:
                index = 3;
                change();
                break;
            case R.id.lay_out_date_pos:
                index = 2;
                change();
                break;
            // Refresh, activate and republish run at once; shield and delete first ask for
            // confirmation through showDialog().
            case R.id.company_position_publising_operate_update:
                operatePost(REFRESH);
                break;
            case R.id.company_position_publising_operate_shield:
                showDialog(SHRIDING, "确定要屏蔽职位吗？");
                break;
            case R.id.company_position_shried_operate_activate:
                operatePost(ACTIVATE);
                break;
            case R.id.company_position_shried_operate_dalete:
            case R.id.company_position_out_of_date_dalete:
                showDialog(DELETE, "确定要删除职位吗？");
                break;
            case R.id.company_position_out_of_date_re_publish:
            case R.id.company_position_recycler_operate_re_publish:
            // A click on the recycler bottom bar itself also triggers republish, the same as its
            // republish button.
            case R.id.bottom_recycler:
                operatePost(REPUBLISH);
                break;
            default:
                break;

        }

    }

    /**
     * 获取选中的职位id，以"_"连接
     */
    private String getSelectedPost(List<PositionModel> mData) {
        // Each checked row adds its posId plus "_", and then one trailing "_" is removed. Checked
        // ids 12 and 34 give "12_34"; no checked rows give "".
        StringBuffer sBuffer = new StringBuffer();
        for (int i = 0; i < mData.size(); i++) {
            PositionModel curJob = mData.get(i);
            if (curJob.isChecked) {
                sBuffer.append(curJob.posId + "_");
            }
        }
        if (sBuffer.toString().endsWith("_")) {
            sBuffer.delete(sBuffer.length() - 1, sBuffer.length());
        }
        return sBuffer.toString();
    }

    /**
     * Plain factory that passes no arguments, so the fragment starts on the published tab.
     */
    public static PositionManagerFragment newInstance() {
        return new PositionManagerFragment();
    }

    @Override
    public void onItemClick(RecyclerView parent, View v, int pos) {

        // pos indexes the current tab's list, which is the list the adapter is showing.
        switch (index) {
            case 0:
                // The click is ignored when the list is empty or pos is greater than its size.
                if (mDatas0.size() == 0 || pos > mDatas0.size()) return;
                // Outside editing mode a click opens the detail screen with the row's position id.
                // In editing mode it flips that row's check and redraws the whole list.
                if (!mIsEditing) {
                    Intent intent = new Intent(mActivity, CompanyPositionDetailActivity.class);
                    intent.putExtra("pos_id", mDatas0.get(pos).posId);
                    startActivity(intent);
                } else {
                    mDatas0.get(pos).isChecked = !mDatas0.get(pos).isChecked;
                    adapter.notifyDataSetChanged();
                }

                break;
            case 1:
                if (mDatas1.size() == 0 || pos > mDatas1.size()) return;
                if (!mIsEditing) {
                    Intent intent = new Intent(mActivity, CompanyPositionDetailActivity.class);
                    intent.putExtra("pos_id", mDatas1.get(pos).posId);
                    startActivity(intent);
                } else {
                    mDatas1.get(pos).isChecked = !mDatas1.get(pos).isChecked;
                    adapter.notifyDataSetChanged();
                }
                break;
            case 2:
                if (mDatas2.size() == 0 || pos > mDatas2.size()) return;
                if (!mIsEditing) {
                    Intent intent = new Intent(mActivity, CompanyPositionDetailActivity.class);
                    intent.putExtra("pos_id", mDatas2.get(pos).posId);
                    startActivity(intent);
                } else {
                    mDatas2.get(pos).isChecked = !mDatas2.get(pos).isChecked;
                    adapter.notifyDataSetChanged();
                }
                break;
            case 3:
                if (mDatas3.size() == 0 || pos > mDatas3.size()) return;
                if (!mIsEditing) {
                    Intent intent = new Intent(mActivity, CompanyPositionDetailActivity.class);
                    intent.putExtra("pos_id", mDatas3.get(pos).posId);
                    startActivity(intent);
                } else {
                    mDatas3.get(pos).isChecked = !mDatas3.get(pos).isChecked;
                    adapter.notifyDataSetChanged();
                }
                break;
        }

    }

    private void posManage() {
        // The bottom bar's visibility decides the direction of the toggle, so the bar and
        // mIsEditing must be changed together.
        if (mLinearLayoutTest.getVisibility() == View.VISIBLE) {
            mLinearLayoutTest.setVisibility(View.GONE);
            tv_company_manager.setText("管理");
            mIvPublish.setVisibility(View.VISIBLE);
            mIsEditing = false;
            adapter.updateStatus(mIsEditing);
            // Leaving editing mode unchecks every row of the current tab through setItem().
            setItem();
            tvCheckAll.setSelected(false);
        } else {
            // Entering editing mode keeps any existing checks and shows only the action group that
            // belongs to the current tab.
            mLinearLayoutTest.setVisibility(View.VISIBLE);
            tv_company_manager.setText("取消");
            tvCheckAll.setVisibility(View.VISIBLE);
            mIvPublish.setVisibility(View.GONE);
            mIsEditing = true;
            adapter.updateStatus(mIsEditing);
            setItem();
            mLinearLayoutPublishing.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
            mLinearLayoutShried.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
            mLinearLayoutOutOfDate.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
            mLinearLayoutRecycler.setVisibility(index == 3 ? View.VISIBLE : View.GONE);
        }
    }

    private void setAllorNot() {
        // Flips the shared select-all flag and applies it to every row of the current tab only;
        // rows on other tabs keep their checks. One redraw follows.
        isChecked = !isChecked;
        tvCheckAll.setSelected(isChecked);
        switch (index) {
            case 0:
                if (isChecked) {
                    for (int i = 0; i < mDatas0.size(); i++) {
                        mDatas0.get(i).isChecked = true;
                    }
                } else {
                    for (int i = 0; i < mDatas0.size(); i++) {
                        mDatas0.get(i).isChecked = false;
                    }
                }
                break;
            case 1:
                if (isChecked) {
                    for (int i = 0; i < mDatas1.size(); i++) {
                        mDatas1.get(i).isChecked = true;
                    }
                } else {
                    for (int i = 0; i < mDatas1.size(); i++) {
                        mDatas1.get(i).isChecked = false;
                    }
                }
                break;
            case 2:
                if (isChecked) {
                    for (int i = 0; i < mDatas2.size(); i++) {
                        mDatas2.get(i).isChecked = true;
                    }
                } else {
                    for (int i = 0; i < mDatas2.size(); i++) {
                        mDatas2.get(i).isChecked = false;
                    }
                }
                break;
            case 3:
                if (isChecked) {
                    for (int i = 0; i < mDatas3.size(); i++) {
                        mDatas3.get(i).isChecked = true;
                    }
                } else {
                    for (int i = 0; i < mDatas3.size(); i++) {
                        mDatas3.get(i).isChecked = false;
                    }
                }
                break;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Unchecks the current tab's rows only when editing is off, and redraws in either case.
     * posManage() calls it after changing mIsEditing, so the new value is what it checks.
     */
    private void setItem() {
        switch (index) {
            case 0:
                if (!mIsEditing) {
                    for (PositionModel model : mDatas0) {
                        model.isChecked = false;
                    }
                }
                break;
            case 1:
                if (!mIsEditing) {
                    for (PositionModel model : mDatas1) {
                        model.isChecked = false;
                    }
                }
                break;
            case 2:
                if (!mIsEditing) {
                    for (PositionModel model : mDatas2) {
                        model.isChecked = false;
                    }
                }
                break;
            case 3:
                if (!mIsEditing) {
                    for (PositionModel model : mDatas3) {
                        model.isChecked = false;
                    }
                }
                break;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Moves the current tab to its next page. For example, page 1 becomes 2, the request asks
        // for rows 11 to 20, and those rows are appended to the cached list.
        switch (index) {
            case 0:
                mPageNo0++;
                break;
            case 1:
                mPageNo1++;
                break;
            case 2:
                mPageNo2++;
                break;
            case 3:
                mPageNo3++;
                break;
        }
        // The load-more animation stops at once instead of waiting for the response.
        refreshLayout.finishLoadMore();
        // Any value other than REFRESH makes loadData() append to the list instead of clearing it.
        loadData(2);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Repeats the reset that loadData(REFRESH) also does. The pull animation stops at once,
        // and no progress dialog is shown.
        switch (index) {
            case 0:
                mPageNo0 = 1;
                break;
            case 1:
                mPageNo1 = 1;
                break;
            case 2:
                mPageNo2 = 1;
                break;
            case 3:
                mPageNo3 = 1;
                break;
        }
        refreshLayout.finishRefresh();
        loadData(REFRESH);
    }

    /**
     * 删除、重新发布、屏蔽、刷新，添加发布职位
     */
    @Subscribe
    public void update(PositionEvent.PositionManageEvent event) {
        // Event pos 1 reloads the current tab and, unless the recycle tab is showing, sets
        // isDelete so that tab refetches on its next visit.
        if (event.getPos() == 1) {
            loadData(1);
            if (!(index == 3)) {
                isDelete = true;
            }
        } else if (event.getPos() == 2) {
            // Event pos 2 reloads the current tab only when it is not the published tab, and then
            // marks the published tab stale.
            if (!(index == 0)) {
                loadData(1);
                isRepub = true;
            }
        } else if (event.getPos() == 3) {
            // Event pos 3 only reloads the current tab.
            loadData(1);
        } else {
            // Any other pos reloads the list when the published or shielded tab is showing.
            // Otherwise it only marks both of those tabs stale for their next visit.
            if (index == 1 || index == 0) {
                loadData(1);
            } else {
                isShield = true;
                isRepub = true;
            }
        }
    }

    private void showDialog(int flag, String content) {
        // The selection check is repeated here so that the confirm dialog appears only when
        // something is checked. operatePost() reads the selection again on confirm.
        String pos_id = getSelectedPost(mDatas0);
        switch (index) {
            case 0:
                pos_id = getSelectedPost(mDatas0);
                break;
            case 1:
                pos_id = getSelectedPost(mDatas1);
                break;
            case 2:
                pos_id = getSelectedPost(mDatas2);
                break;
            case 3:
                pos_id = getSelectedPost(mDatas3);
                break;
        }
        String pos_id_trim = pos_id.trim();
        if ("".equals(pos_id_trim)) {
            ToastDialog.showToast(mActivity, "请选择需要操作的职位");
            return;
        }

        final Dialog dialog = new CommonToastDialog(mActivity, content, "", "确定", "取消");
        dialog.show();
        ((CommonToastDialog) dialog).setClickListenerInterface(new CommonToastDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // Confirm and cancel act only while the dialog is still showing, so a tap that
                // arrives after dismissal does nothing.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    // flag comes from the enclosing call, which click() makes with either SHRIDING
                    // or DELETE.
                    operatePost(flag);
                }
            }

            @Override
            public void doCancel() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

}
