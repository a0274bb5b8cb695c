/*
 * Shows a paged list of the users who praised one post, whose id comes from the "postId" intent
 * extra. init builds the list with a footer row and, when an id is present, requests the first
 * page with loadData(1000). onScrollStateChanged requests the next page with loadData(1001) when a
 * scroll stops with the footer as the last visible row. loadData runs the request on a new thread,
 * parses the page into tempList and posts a message whose arg1 is the load type and whose what is
 * the outcome. handler, on the main thread, clears isLoading and either reports an error or calls
 * showData, which appends the page and advances pageIndex. Tapping a row opens
 * ZhiyouPersonalInfoActivity for that user.
 */
package telnonia.com.cn.newversion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.bean.ZhiyouPraiseBean;
import telnonia.com.cn.ui.base.BaseActivity;
import telnonia.com.cn.util.GsonUtil;
import telnonia.com.cn.util.ImgLoader;
import telnonia.com.cn.util.L;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @函数名称 : ZhiyouPostDetailPraiseActivity.java
 * @功能描述 : 知友点赞页
 */

public class ZhiyouPostDetailPraiseActivity extends BaseActivity implements
        OnScrollListener {
    /**
     * Set in init. The request thread uses it to build DataForApi, and the handler uses it for
     * toasts.
     */
    private Context mContext;
    private PraiseAdapter adapter;
    /**
     * The adapter holds this same list by reference. showData appends pages to it and then calls
     * notifyDataSetChanged.
     */
    private List<ZhiyouPraiseBean> dataList;
    private ListView listView;
    // 加载更多
    private View footView;
    // 加载更多视图
    private TextView footMore;
    // 加载滚动条
    private ProgressBar footPrg;
    // 数据视图
    private LinearLayout loadingLay;
    // 最后一行item的位置
    private int lastPosition;
    // 帖子ID
    private String postId = "";
    // 每页数量
    private String PAGE_SIZE = "12";
    // 当前页码
    private int pageIndex = 1;
    // 是否正在加载
    private boolean isLoading = false;
    private TextView title;
    /**
     * Holds the page most recently parsed by the request thread. It is replaced on each successful
     * parse, and showData reads it on the main thread only after the handler gets the success
     * message.
     */
    private List<ZhiyouPraiseBean> tempList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhiyou_post_detail_praise_layout);
        // init runs after setContentView because every findViewById in it needs the inflated
        // layout.
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.top_bar_back_btn:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 初始化页面
     */
    private void init() {
        mContext = this;
        // 初始化页码
        pageIndex = 1;
        // The back button goes through onClick, which finishes the activity.
        findViewById(R.id.top_bar_back_btn).setOnClickListener(this);
        title = (TextView) findViewById(R.id.activity_title);
        title.setText("点赞过此贴的人");

        listView = (ListView) findViewById(R.id.listview);
        footView = LayoutInflater.from(this).inflate(
                R.layout.listview_footer, null);
        footMore = (TextView) footView.findViewById(R.id.listview_foot_more);
        footPrg = (ProgressBar) footView.findViewById(R.id.listview_foot_progress);
        // The footer is added before setAdapter runs further down, which is the order older
        // ListView versions require. onScrollStateChanged also uses its position as the
        // end-of-list marker.
        listView.addFooterView(footView);
        listView.setOnScrollListener(this);
        loadingLay = (LinearLayout) findViewById(R.id.loading_lay);
        // 获取帖子ID
        try {
            // getStringExtra returns null when the extra is absent, and the check below covers
            // both null and empty.
            postId = getIntent().getStringExtra("postId");
        } catch (Exception e) {
            L.e(e.toString());
        }
        // 加载点赞人员列表
        if (postId != null && !"".equals(postId)) {
            dataList = new ArrayList<ZhiyouPraiseBean>();
            adapter = new PraiseAdapter(this, dataList);
            listView.setAdapter(adapter);
            loadData(1000);
        }


    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Stays -1 unless the scroll has just gone idle, so only an idle stop can pass the
        // comparison below.
        int crtPosition = -1;
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_FLING: // 滑动
                break;
            case OnScrollListener.SCROLL_STATE_IDLE: // 停下
                crtPosition = view.getLastVisiblePosition();
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 触摸
                // Records the last visible row when a touch scroll begins. Any fling that follows
                // keeps this value until the idle state arrives.
                lastPosition = view.getLastVisiblePosition();
                break;
        }
        // 如果当前页面时ListView向上滚动
        if (crtPosition > lastPosition) {
            boolean scrollEnd = false;
            try {
                // The footer being the last visible row means the end of the data is on screen. If
                // the footer is not attached, getPositionForView returns INVALID_POSITION, and an
                // exception leaves scrollEnd false.
                if (view.getPositionForView(footView) == view
                        .getLastVisiblePosition()) {
                    scrollEnd = true;
                }
            } catch (Exception e) {
            }
            // isLoading blocks a second page request while one is in flight.
            if (scrollEnd && !isLoading) {
                // 显示滚动条
                footView.setVisibility(View.VISIBLE);
                // 加载更多数据
                loadData(1001);
            }
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    /**
     * 加载点赞人员数据
     *
     * @param loadType 1000 初始化加载，1001 加载更多
     */
    private void loadData(final int loadType) {
        // Set on the main thread before the worker starts, so a scroll event that arrives during
        // the request sees the flag at once.
        isLoading = true;
        new Thread(new Runnable() {
            @SuppressWarnings({"unused"})
            @Override
            public void run() {
                // obtainMessage targets this handler. arg1 carries the load type so handleMessage
                // knows whether this was the first page or a later one.
                Message msg = handler.obtainMessage();
                msg.arg1 = loadType;
                try {

                    // 设置接口参数
                    JSONObject jsoMethod = new JSONObject();
                    jsoMethod.put("QuestionId", postId);
                    // pageIndex is read when the request is built. It only advances in showData
                    // after a non-empty page arrives.
                    jsoMethod.put("PageIndex", String.valueOf(pageIndex));
                    jsoMethod.put("PageSize", PAGE_SIZE);
                    String rtStr = http
                            .doPost("http://svrapi.jobs-portal.example/WebServiceMobileClientApi.asmx/Excute",
                                    new DataForApi(mContext, "QueryPraisePersonList", jsoMethod)
                                            .getNameValuePairWithoutSign());
                    // doPost returning the literal "0" is mapped to what=1000, which the handler
                    // reports as a network error.
                    if ("0".equals(rtStr)) {
                        msg.what = 1000;
                    } else {
                        JSONObject jsRt = new JSONObject(rtStr);
                        // Only Code "0" counts as success, and Data.List is then parsed into
                        // tempList. Any other code gives 1002, and a parse exception also ends in
                        // 1002 through the catch.
                        if ("0".equals(jsRt.getString("Code"))) {

                            JSONObject jsData = jsRt.getJSONObject("Data");
                            tempList = GsonUtil.jsonArrayToList(jsData.getString("List"), ZhiyouPraiseBean.class);
                            msg.what = 1001;
                        } else {
                            msg.what = 1002;
                        }
                    }

                } catch (Exception e) {
                    L.e(e.toString());
                    msg.what = 1002;
                }
                // Every path reaches this send, so the handler always receives a result and always
                // clears isLoading.
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 显示数据
     */
    private void showData(int loadType) {

        switch (loadType) {
            // 初始化加载
            case 1000:
                // A non-empty first page is appended, moves pageIndex from 1 to 2 and hides the
                // loading overlay. An empty first page shows the no-content tips instead.
                if (tempList != null && tempList.size() > 0) {
                    dataList.addAll(tempList);
                    pageIndex++;
                    hideLoading();
                } else {
                    loadingLay.findViewById(R.id.prg).setVisibility(View.VISIBLE);
                    showNoData();
                }
                footView.setVisibility(View.GONE);
                break;
            // 加载更多
            case 1001:
                // An empty later page leaves pageIndex unchanged. For example, with pageIndex at 3
                // an empty reply means the next end-of-list scroll asks for page 3 again.
                if (tempList != null && tempList.size() > 0) {
                    dataList.addAll(tempList);
                    pageIndex++;
                }
                footView.setVisibility(View.GONE);
                break;
        }
        // Runs for both load types so that the ListView re-reads the list after any append.
        adapter.notifyDataSetChanged();
    }

    /**
     * 显示无数据
     */
    private void showNoData() {
        if (loadingLay != null) {

            loadingLay.setVisibility(View.VISIBLE);
            // Hides the spinner inside the overlay and shows the tips text in its place.
            loadingLay.findViewById(R.id.prg).setVisibility(View.GONE);
            TextView tips = (TextView) loadingLay.findViewById(R.id.tips);
            tips.setText(getString(R.string.no_related_content));
        }
    }

    /**
     * 隐藏加载条
     */
    private void hideLoading() {
        if (loadingLay != null) {
            loadingLay.setVisibility(View.GONE);
        }
    }

    /**
     * 处理后台发送过来的消息
     * what: 1000 网络错误，1001 成功，1002 加载失败
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int type = msg.arg1;
            // Cleared for every outcome, including errors, so scrolling can trigger another
            // request afterwards.
            isLoading = false;
            switch (msg.what) {
                case 1000:
                    ToastDialog.showToast(mContext, getString(R.string.networ_er_back));
                    // A network error always shows a toast, but only the first load also switches
                    // to the no-data view. A failed later page (1002) shows nothing.
                    if (type == 1000) {
                        showNoData();
                    }
                    break;

                case 1001:
                    showData(type);
                    break;

                case 1002:
                    if (type == 1000) {
                        ToastDialog.showToast(mContext, getString(R.string.load_data_fail));
                        showNoData();
                    }
                    break;
            }
            ;
        }
    };

    /**
     * @函数名称 : PraiseAdapter
     * @功能描述 : 点赞人员列表适配器
     */
    class PraiseAdapter extends BaseAdapter {
        @SuppressWarnings("unused")
        private Context context;
        /**
         * This is the activity's dataList itself, so rows appended by showData appear after
         * notifyDataSetChanged.
         */
        private List<ZhiyouPraiseBean> list;
        private LayoutInflater inflater;
        /**
         * Kept as a field but reassigned at the start of each getView. It only describes the row
         * being bound in the current call.
         */
        private ViewHolder holder = null;
        private ZhiyouPraiseBean zhiyouPraise;

        public PraiseAdapter(Context context, List<ZhiyouPraiseBean> list) {
            super();
            this.context = context;
            this.list = list;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {

            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {

            return list != null ? list.get(position) : null;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            View view = null;
            if (list != null) {
                if (list.get(position) != null) {
                    // A null convertView means a new row is inflated and its holder is tagged onto
                    // it. A recycled row reuses the holder stored in its tag.
                    if (convertView == null) {
                        holder = new ViewHolder();
                        convertView = inflater.inflate(R.layout.zhiyou_post_praise_list_item, null);
                        holder.headImg = (ImageView) convertView.findViewById(R.id.head);
                        holder.nameTv = (TextView) convertView.findViewById(R.id.name);
                        holder.nextImg = (ImageView) convertView.findViewById(R.id.next);
                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }
                    zhiyouPraise = list.get(position);
                    holder.nameTv.setText(zhiyouPraise.getNickName());
                    ImgLoader.getInstance().displayImg(zhiyouPraise.getImgUrl(), holder.headImg, R.drawable.bbs_user_default, 5);

                    // pos is captured for the listener, which reads the list entry at click time,
                    // not at bind time.
                    final int pos = position;
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, ZhiyouPersonalInfoActivity.class);
                            // The person id for the detail screen comes from getPersonId here.
                            intent.putExtra("personId", list.get(pos).getPersonId());
                            intent.putExtra("personType", list.get(pos).getUserType());
                            intent.putExtra("name", list.get(pos).getNickName());
                            intent.putExtra("head", list.get(pos).getImgUrl());
                            startActivity(intent);
                        }
                    });
                    view = convertView;
                }
            }
            // Returns null when the entry at this position is null.
            return view;
        }

        class ViewHolder {
            public ImageView headImg; // 头像
            public ImageView nextImg; // 箭头
            public TextView nameTv; // 名字
        }
    }


}
