/*
 * Shows a paged list of either a user's fans or the users they follow. The intent extra
 * "enterType" chooses the list (1 fans, 2 following), and any other value leaves the screen
 * without a request. getIntentData reads the extras first, and init sets the title and calls
 * loadData(1000). onScrollStateChanged calls loadData(1001) when the list comes to rest with the
 * footer last visible. The worker thread picks the API command from enterType, parses the page
 * into tempList and posts the result to handler. On the main thread, showData appends the page to
 * the adapter's list and advances pageIndex, and tapping a row opens that user's
 * ZhiyouPersonalInfoActivity.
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
 * @函数名称 : ZhiyouRelatedPersonActivity.java
 * @功能描述 : 粉丝信息页，关注信息页
 */

public class ZhiyouRelatedPersonActivity extends BaseActivity implements
        OnScrollListener {
    /**
     * Assigned in init after the extras are read. The request thread uses it for DataForApi, and
     * the handler uses it for toasts.
     */
    private Context mContext;
    private PraiseAdapter adapter;
    /**
     * The same list the adapter renders. It only grows, through addAll in showData.
     */
    private List<ZhiyouPraiseBean> dataList;
    /**
     * Holds the rows and also carries the footer view that acts as the end-of-list marker.
     */
    private ListView listView;
    // 加载更多
    private View footView;
    // 数据视图
    private LinearLayout loadingLay;
    // 最后一行item的位置
    private int lastPosition;
    // 当前页码
    private int pageIndex = 1;
    // 是否正在加载更多
    private boolean loadingMore = false;
    /**
     * The request thread clears this list before each request. showData copies its elements into
     * dataList with addAll, so clearing it does not remove rows already shown.
     */
    private List<ZhiyouPraiseBean> tempList;
    // 0 默认
    // 1 粉丝
    // 2 关注
    private int enterType = 0;
    // 粉丝数,关注数
    private String personCount = "";
    // 头像人员信息，ID
    private String personId = "";
    // 头像人员信息，类型
    private String personType = "";
    // 是否是个人，1 是个人
    private String isMe = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhiyou_related_person_layout);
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
        // Must run first, because the title text and the decision whether to load at all depend on
        // enterType, personCount and isMe.
        getIntentData();
        mContext = this;
        // 初始化页码
        pageIndex = 1;
        findViewById(R.id.top_bar_back_btn).setOnClickListener(this);

        listView = (ListView) findViewById(R.id.listview);
        footView = LayoutInflater.from(this).inflate(
                R.layout.listview_footer, null);
        listView.addFooterView(footView);
        listView.setOnScrollListener(this);
        loadingLay = (LinearLayout) findViewById(R.id.loading_lay);
        // The adapter is attached even when enterType is unknown, so the list simply stays empty
        // in that case.
        dataList = new ArrayList<ZhiyouPraiseBean>();
        adapter = new PraiseAdapter(this, dataList);
        listView.setAdapter(adapter);
        // The title shows personCount as passed in. For fans, isMe equal to "1" selects the "my
        // fans" wording, and any other value, null included, selects "his fans".
        if (enterType == 1) {
            if ("1".equals(isMe)) {
                ((TextView) findViewById(R.id.activity_title)).setText("我的粉丝" + " " + personCount + "个");
            } else {
                ((TextView) findViewById(R.id.activity_title)).setText("他的粉丝" + " " + personCount + "个");
            }
        } else if (enterType == 2) {
            ((TextView) findViewById(R.id.activity_title)).setText("关注的人" + " " + personCount + "个");
        } else {
            // 未知类型不加载数据
            return;
        }
        // Only reached for enterType 1 or 2. Load type 1000 marks the first page.
        loadData(1000);
    }

    private void getIntentData() {
        try {
            Intent intent = getIntent();
            // Defaults to 0 when the extra is missing, which makes init skip loading.
            enterType = intent.getIntExtra("enterType", 0);
            personCount = intent.getStringExtra("personCount");
            personId = intent.getStringExtra("personId");
            personType = intent.getStringExtra("personType");
            // getStringExtra returns null when an extra is missing. isMe is only compared with
            // "1".equals, so a null value is harmless there.
            isMe = intent.getStringExtra("isMe");
        } catch (Exception e) {
            L.e(e.toString());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Only an idle stop sets this. Every other state leaves -1, which can never exceed a
        // recorded row position.
        int crtPosition = -1;
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_FLING: // 滑动
                break;
            case OnScrollListener.SCROLL_STATE_IDLE: // 停下
                crtPosition = view.getLastVisiblePosition();
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 触摸
                // A touch records where the scroll began. Any fling that follows keeps this value
                // until the idle state arrives.
                lastPosition = view.getLastVisiblePosition();
                break;
        }
        // 如果当前页面时ListView向上滚动
        if (crtPosition > lastPosition) {
            boolean scrollEnd = false;
            try {
                // The footer being the last visible row means the end of the list is on screen. If
                // the footer is not attached, getPositionForView returns INVALID_POSITION, and an
                // exception leaves scrollEnd false.
                if (view.getPositionForView(footView) == view
                        .getLastVisiblePosition()) {
                    scrollEnd = true;
                }
            } catch (Exception e) {
            }
            // loadingMore is only set on this path, so it guards page requests against each other
            // but is not set by the first load.
            if (scrollEnd && !loadingMore) {
                loadingMore = true;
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
     * 加载粉丝或关注数据
     *
     * @param loadType 1000 初始化加载，1001 加载更多
     */
    private void loadData(final int loadType) {
        // Each call starts a new thread. pageIndex, enterType and tempList are shared with the
        // main thread, and the message below hands control back.
        new Thread(new Runnable() {
            @SuppressWarnings({"unused"})
            @Override
            public void run() {
                // arg1 carries the load type to handleMessage, which uses it both to clear
                // loadingMore and to choose the view update.
                Message msg = handler.obtainMessage();
                msg.arg1 = loadType;
                // Clearing before the request means a reply that does not parse a new list leaves
                // tempList empty, not the previous page.
                if (tempList != null) {
                    tempList.clear();
                }

                try {

                    // 设置接口参数
                    JSONObject jsoMethod = new JSONObject();
                    jsoMethod.put("UserId", personId);
                    jsoMethod.put("UserType", personType);
                    jsoMethod.put("PageIndex", String.valueOf(pageIndex));
                    // The page size is fixed at 12, sent as a string like the page index.
                    jsoMethod.put("PageSize", "12");

                    String cmdStr = "";
                    // The command depends on enterType. An empty command can only arise for other
                    // types, and init never calls loadData for those.
                    if (enterType == 1) {
                        cmdStr = "QueryBBSFansList";
                    } else if (enterType == 2) {
                        cmdStr = "QueryBBSAttentionList";
                    }
                    String rtStr = http
                            .doPost("http://svrapi.jobs-portal.example/WebServiceMobileClientApi.asmx/Excute",
                                    new DataForApi(mContext, cmdStr, jsoMethod)
                                            .getNameValuePairWithoutSign());
                    // doPost returning the literal "0" becomes what=1000, which the handler
                    // reports as a network error.
                    if ("0".equals(rtStr)) {
                        msg.what = 1000;
                    } else {
                        JSONObject jsRt = new JSONObject(rtStr);
                        // Code "0" parses Data.List into a fresh tempList.
                        if ("0".equals(jsRt.getString("Code"))) {
                            JSONObject jsData = jsRt.getJSONObject("Data");
                            tempList = GsonUtil.jsonArrayToList(jsData.getString("List"), ZhiyouPraiseBean.class);
                            msg.what = 1001;

                        } else {
                            // Code "-2" is also routed to success (1001), but tempList was cleared
                            // above, so showData finds it empty. A first load then shows the
                            // no-fans or no-following tips, and a later load only hides the
                            // footer.
                            if ("-2".equals(jsRt.getString("Code"))) {
                                msg.what = 1001;
                            } else {
                                msg.what = 1002;
                            }

                        }
                    }

                } catch (Exception e) {
                    // A JSON or network exception becomes what=1002, so the handler still receives
                    // a message.
                    L.e(e.toString());
                    msg.what = 1002;
                }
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
                if (tempList != null && tempList.size() > 0) {
                    dataList.addAll(tempList);
                    // After a non-empty first page, pageIndex becomes 2 and the loading overlay is
                    // hidden.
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
                if (tempList != null && tempList.size() > 0) {
                    dataList.addAll(tempList);
                    // pageIndex only advances on a non-empty page. An empty reply makes the next
                    // end-of-list scroll ask for the same page again.
                    pageIndex++;
                }
                footView.setVisibility(View.GONE);
                break;
        }
        // Called for both load types so the ListView re-reads dataList after any append.
        adapter.notifyDataSetChanged();
    }

    /**
     * 显示无数据
     */
    private void showNoData() {
        if (loadingLay != null) {

            loadingLay.setVisibility(View.VISIBLE);
            loadingLay.findViewById(R.id.prg).setVisibility(View.GONE);
            TextView tips = (TextView) loadingLay.findViewById(R.id.tips);
            // The tips text depends on the list type. Other types leave whatever text the layout
            // already holds.
            if (enterType == 1) {
                tips.setText(getString(R.string.has_no_fans));
            } else if (enterType == 2) {
                tips.setText(getString(R.string.has_no_attention));
            }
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
            // Only page-request replies clear loadingMore, matching the only place it is set.
            if (type == 1001) {
                loadingMore = false;
            }
            switch (msg.what) {
                case 1000:
                    // A network error always shows a toast, but only the first load also switches
                    // to the no-data view.
                    ToastDialog.showToast(mContext, getString(R.string.networ_er_back));
                    if (type == 1000) {
                        showNoData();
                    }
                    break;

                case 1001:
                    showData(type);
                    break;

                // A failed later page (1002) is silent, and the footer stays as it was.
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
     * @功能描述 : 粉丝、关注人员列表适配器
     */
    class PraiseAdapter extends BaseAdapter {
        @SuppressWarnings("unused")
        private Context context;
        /**
         * This is the activity's dataList itself, so appended rows appear once
         * notifyDataSetChanged runs.
         */
        private List<ZhiyouPraiseBean> list;
        private LayoutInflater inflater;
        /**
         * Reassigned at the start of each getView, so it only describes the row being bound in the
         * current call.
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
                    // Inflates a new row and tags its holder onto it, or reuses the holder from a
                    // recycled row's tag.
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

                    // pos is captured for the click listener, which reads the list entry when the
                    // row is tapped.
                    final int pos = position;
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, ZhiyouPersonalInfoActivity.class);
                            // The person id for the detail screen comes from getUserId here.
                            intent.putExtra("personId", list.get(pos).getUserId());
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
