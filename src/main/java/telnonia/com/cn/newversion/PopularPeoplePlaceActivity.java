/*
 * Shows a paged ranking of forum users in a pull-to-refresh list, with the current user's own rank
 * summary as the first row. loadData posts the user id, user type and page number to a web API on
 * a worker thread. It stores the parsed summary in userInf and the page rows in tempList, then
 * sends a Message to handler. On the main thread the handler passes successful results to
 * showData, which merges those shared fields into listData according to the load type and notifies
 * PopularAdapter. Scrolling until the footer is the last visible item requests the next page,
 * while pull-to-refresh starts again from page 1.
 */
package telnonia.com.cn.newversion;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.bean.PopularPersonInf;
import telnonia.com.cn.bean.ZhiyouBlockBean;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.GsonUtil;
import telnonia.com.cn.util.ImgLoader;
import telnonia.com.cn.util.L;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 论坛之星列表界面
 */
public class PopularPeoplePlaceActivity extends Activity implements View.OnClickListener,
        PullToRefreshListView.OnRefreshListener, AbsListView.OnScrollListener {
    private Button backBtn;
    private TextView titleTv;
    private PullToRefreshListView listView;
    /**
     * Footer row shared by all load paths: onScrollStateChanged shows it with a progress bar while
     * the next page loads, and every result path hides it again.
     */
    private View footView;
    private TextView footMore;
    private ProgressBar footPrg;

    //数据
    private List<PopularPersonInf> listData;
    /**
     * One-based page number sent as PageIndex; incremented just before each load-more request and
     * reset to 1 by onRefresh.
     */
    private int pageIndex = 1;
    /**
     * Sent as the PageSize string, so each successful page carries up to 12 rows.
     */
    private final String PAGE_SIZE = "12";
    private PopularAdapter adapter;
    private ZhiyouBlockBean block;
    /**
     * Guards load-more detection in onScrollStateChanged; while it is true, scrolling never
     * requests another page.
     */
    private boolean isEnd = false;
    //记录上一次滑动到的位置
    private int lastPosition = -1;
    private boolean isClosing = false;
    /**
     * Rows of the latest response. The worker thread writes this field and showData reads it on
     * the main thread after the handler message. Each new load clears it first.
     */
    private List<PopularPersonInf> tempList;

    /**
     * Current user's summary, rebuilt from every successful response; it becomes row 0 of listData
     * on the first load and on refresh.
     */
    private PopularPersonInf userInf;

    private CustomDialog dialog;
    private Context mainContext;

    /**
     * Sent as UserType in every request and used as the person type when the head row opens the
     * current user's own detail page.
     */
    private final String USER_TYPE = "2";
    //网络错误
    private final int NET_ERROR = 0;
    //获取列表数据失败
    private final int LOAD_DATA_FAIL = 1;
    //成功获取列表数据
    private final int LOAD_DATA_SUCCESS = 2;
    //获取数据，初始进入获取数据时
    private final int LOAD_DATA = 0;
    //刷新时获取数据
    private final int FLUSH_DATA = 1;
    //载入更多时获取数据
    private final int LOAD_MORE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popular_people_place_layout);
        // Must run after setContentView, because init looks up views in that layout.
        init();
    }

    private void init() {
        mainContext = this;
        getIntentData();
        backBtn = (Button) findViewById(R.id.top_bar_back_btn);
        titleTv = (TextView) findViewById(R.id.activity_title);
        listView = (PullToRefreshListView) findViewById(R.id.listView);

        // The footer is inflated without a parent; addFooterView gives it list layout parameters
        // when the list attaches it.
        footView = LayoutInflater.from(this).inflate(R.layout.listview_footer, null);
        footMore = (TextView) footView.findViewById(R.id.listview_foot_more);
        footPrg = (ProgressBar) footView.findViewById(R.id.listview_foot_progress);
        // The footer is added before setAdapter, which older Android versions require for header
        // and footer views.
        listView.addFooterView(footView);

        titleTv.setText(getString(R.string.popular_place));

        backBtn.setOnClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnScrollListener(this);

        // The adapter holds this same list instance, so showData only has to change listData and
        // call notifyDataSetChanged to update the screen.
        listData = new ArrayList<PopularPersonInf>();
        adapter = new PopularAdapter(this, listData);
        listView.setAdapter(adapter);
        loadData(LOAD_DATA);
    }

    /**
     * Reads the "block" extra; any exception, including a failed cast, is swallowed and leaves
     * block null.
     */
    private void getIntentData() {
        try {
            block = (ZhiyouBlockBean) getIntent().getSerializableExtra("block");
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 获取论坛之星列表数据
     */
    private void loadData(final int loadType) {
        // The request runs on a new thread because Android does not allow network calls on the
        // main thread; results go back only through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The obtained Message starts with what equal to 0. If the response parses but its
                // Code is not "0", what is never set, so the handler takes the NET_ERROR branch.
                Message msg = handler.obtainMessage();
                Bundle bundle = new Bundle();
                int count = 0;
                // Clears the previous page's rows before the request; a successful parse then
                // replaces tempList with a new list.
                if (tempList != null) {
                    tempList.clear();
                }
                try {
                    JSONObject params = new JSONObject();
                    params.put("UserId", SharedPreferencesclass.getUserID(mainContext));
                    params.put("UserType", USER_TYPE);
                    params.put("PageIndex", String.valueOf(pageIndex));
                    params.put("PageSize", PAGE_SIZE);
                    String rtStr = http.doPost("http://api.service.example/WebServiceMobileClientApi.asmx/Excute",
                            new DataForApi(mainContext, "QueryBBSRank", params).getNameValuePairWithoutSign());
                    // A body of exactly "0" counts as a network failure; anything else is parsed
                    // as a JSON object.
                    if ("0".equals(rtStr)) {
                        msg.what = NET_ERROR;
                    } else {
                        JSONObject jsRt = new JSONObject(rtStr);
                        // Data is read before Code is checked, so a response without a Data object
                        // throws and ends as LOAD_DATA_FAIL.
                        JSONObject jsDt = jsRt.getJSONObject("Data");
                        if ("0".equals(jsRt.getString("Code"))) {
                            msg.what = LOAD_DATA_SUCCESS;
                            userInf = new PopularPersonInf();
                            userInf.setMyRank(jsDt.getString("MyRank"));
                            userInf.setMyPost(jsDt.getString("MyPost"));
                            userInf.setMyReply(jsDt.getString("MyReply"));
                            userInf.setMyScore(jsDt.getString("MyScore"));
                            userInf.setMyLevel(jsDt.getString("MyLevel"));
                            userInf.setLevelNum(jsDt.getString("LevelNum"));
                            // The avatar URL comes from local preferences, not from the response.
                            userInf.setMyUrl(SharedPreferencesclass.getDocPhoto(mainContext));
                            count = jsDt.getInt("Count");
                            // The List field is read as a string and converted into
                            // PopularPersonInf objects.
                            tempList = GsonUtil.jsonArrayToList(jsDt.getString("List"), PopularPersonInf.class);
                        }
                    }
                } catch (Exception e) {
                    // Any exception from the request or the JSON parsing ends here. The handler
                    // then only hides the footer and ends the refresh, with no message to the
                    // user.
                    msg.what = LOAD_DATA_FAIL;
                }
                bundle.putInt("count", count);
                // The load type travels in the bundle while the outcome travels in what. Load-type
                // values and outcome codes therefore never clash, even though both use 0 to 2.
                bundle.putInt("loadType", loadType);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * For example, a first load returning 12 rows gives 13 items: userInf at 0, then the 12 rows.
     * Load-more appends the next page after them. Refresh clears everything and rebuilds row 0
     * plus page 1.
     */
    private void showData(Message msg) {
        // If the bundle has no loadType, type stays 0 and the message is merged as a first load.
        int type = 0;
        try {
            type = msg.getData().getInt("loadType");
        } catch (Exception e) {
        }

        switch (type) {
            case LOAD_DATA:
                listData.add(userInf);
                if (tempList != null && tempList.size() > 0) {
                    listData.addAll(tempList);
                }
                footView.setVisibility(View.GONE);
                break;
            case LOAD_MORE:
                if (tempList != null && tempList.size() > 0) {
                    listData.addAll(tempList);
                }
                footView.setVisibility(View.GONE);
                break;
            case FLUSH_DATA:
                listData.clear();
                listData.add(userInf);
                if (tempList != null && tempList.size() > 0) {
                    listData.addAll(tempList);
                    // The boolean overload is used only when the refresh returned rows; an empty
                    // refresh also hides the footer.
                    listView.onRefreshComplete(true);
                } else {
                    footView.setVisibility(View.GONE);
                    listView.onRefreshComplete();
                }
                break;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Passes every scroll event on to listView, so its own pull handling still sees events
        // that this activity takes over as listener.
        listView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    /**
     * Load-more runs only when a touch scroll ends further down than it began and the footer is
     * the last visible item. For example, a touch starting with position 10 last visible and
     * stopping with the footer at 14 raises pageIndex from 1 to 2 and loads more.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        listView.onScrollStateChanged(view, scrollState);
        if (!isEnd) {
            // Only the idle state sets crtPosition, so fling and touch events keep -1 here and
            // never pass the comparison below.
            int crtPosition = -1;
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    //处于停止滑动的状态
                    crtPosition = view.getLastVisiblePosition();
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    lastPosition = view.getLastVisiblePosition();
                    break;
                default:
                    break;
            }
            if (crtPosition > lastPosition) {
                boolean scrollEnd = false;
                try {
                    // The check compares list positions of the footer, so it fires only when the
                    // footer itself is the bottom visible row; the catch treats any lookup failure
                    // as not at the end.
                    if (view.getPositionForView(footView) == view.getLastVisiblePosition())
                        scrollEnd = true;
                } catch (Exception e) {
                }
                if (scrollEnd) {
                    footMore.setText("载入中...");
                    footPrg.setVisibility(View.VISIBLE);
                    footView.setVisibility(View.VISIBLE);
                    // The page number is raised before loadData runs, so the worker thread sends
                    // the next page.
                    pageIndex++;
                    loadData(LOAD_MORE);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Refresh always restarts from page 1, and FLUSH_DATA makes showData replace the list
        // instead of appending.
        pageIndex = 1;
        footView.setVisibility(View.GONE);
        loadData(FLUSH_DATA);
    }

    /**
     * Shows a 180 by 180 CustomDialog with the given message; the instance is kept in dialog so
     * dismissProgressDialog can close it.
     */
    private void showProgressDialog(String str) {
        dialog = new CustomDialog(this, 180, 180, R.layout.layout_dialog, R.style.Theme_dialog);
        dialog.show();
        TextView mMessage = (TextView) dialog.findViewById(R.id.message);
        mMessage.setText(str);
    }

    /**
     * Accepts a null or already hidden dialog, and always drops the reference afterwards.
     */
    private void dismissProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * This handler is created as the activity is constructed on the main thread, so handleMessage
     * runs there and can update views filled by the worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any progress dialog is closed first, whatever the outcome.
            dismissProgressDialog();
            switch (msg.what) {
                case NET_ERROR:
                    ToastDialog.showToast(mainContext, getString(R.string.net_error));
                    footView.setVisibility(View.GONE);
                    // Ending the refresh here stops the pull indicator even when a refresh failed.
                    listView.onRefreshComplete();
                    break;
                case LOAD_DATA_FAIL:
                    footView.setVisibility(View.GONE);
                    listView.onRefreshComplete();
                    break;
                case LOAD_DATA_SUCCESS:
                    showData(msg);
                    break;
            }
        }
    };

    /**
     * Opens ZhiyouPersonalInfoActivity with the person's id, type, name and head URL under the
     * extras personId, personType, name and head.
     */
    private void gotoUserDetail(String personId, String personType, String name, String headUrl) {
        Intent intent = new Intent(this, ZhiyouPersonalInfoActivity.class);
        intent.putExtra("personId", personId);
        intent.putExtra("personType", personType);
        intent.putExtra("name", name);
        intent.putExtra("head", headUrl);
        startActivity(intent);
    }

    /**
     * Maps a level string from 1 to 7 to its badge drawable; for example "3" gives icon_bbs_perm3.
     * Text that does not parse is logged and kept as 0, and any value outside 1 to 7 returns 0,
     * which is no drawable id.
     */
    private int getPermitLevelImg(String level) {
        int lv = 0;
        int resId = 0;
        try {
            lv = Integer.parseInt(level);
        } catch (Exception e) {
            L.e(e.toString());
        }
        switch (lv) {
            case 1:
                resId = R.drawable.icon_bbs_perm1;
                break;
            case 2:
                resId = R.drawable.icon_bbs_perm2;
                break;
            case 3:
                resId = R.drawable.icon_bbs_perm3;
                break;
            case 4:
                resId = R.drawable.icon_bbs_perm4;
                break;
            case 5:
                resId = R.drawable.icon_bbs_perm5;
                break;
            case 6:
                resId = R.drawable.icon_bbs_perm6;
                break;
            case 7:
                resId = R.drawable.icon_bbs_perm7;
                break;
        }
        return resId;
    }

    /**
     * Renders listData with two row types: position 0 is always the head summary and every later
     * position is a ranked user.
     */
    public class PopularAdapter extends BaseAdapter {
        private final static int TYPE_HEAD = 0;
        private final static int TYPE_OTHER = 1;
        private final static int TYPE_COUNT = 2;

        private List<PopularPersonInf> list;
        private LayoutInflater inflater;
        private Context context;
        private final int postLayHeight = 37;
        private LayoutTransition transition;

        public PopularAdapter(Context context, List<PopularPersonInf> list) {
            this.list = list;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is always treated as the head, which holds because showData puts userInf
            // first on both the first load and refresh.
            return position == 0 ? TYPE_HEAD : TYPE_OTHER;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types keep the list from giving a head row's view to getView for an
            // ordinary row, or the other way round.
            return TYPE_COUNT;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = null;
            // view is only set when the item at position exists.
            if (list != null && list.get(position) != null) {
                int type = getItemViewType(position);
                switch (type) {
                    case TYPE_HEAD:
                        // The head row is inflated fresh on every call, ignoring convertView, so
                        // it is always bound from scratch.
                        convertView = inflater.inflate(R.layout.popular_people_list_item_head, null);
                        initHead(convertView, position);
                        break;
                    case TYPE_OTHER:
                        ViewHolder holder;
                        if (convertView == null) {
                            convertView = inflater.inflate(R.layout.popular_people_list_other_item, null);
                            holder = new ViewHolder();
                            holder.rankTv = (TextView) convertView.findViewById(R.id.rank);
                            holder.headImg = (ImageView) convertView.findViewById(R.id.head);
                            holder.nameTv = (TextView) convertView.findViewById(R.id.name);
                            holder.permImg = (ImageView) convertView.findViewById(R.id.permission);
                            holder.scoreTv = (TextView) convertView.findViewById(R.id.score);
                            holder.levelTv = (TextView) convertView.findViewById(R.id.level);
                            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_lay);
                            convertView.setTag(holder);
                        } else {
                            holder = (ViewHolder) convertView.getTag();
                            // A recycled view without a ViewHolder tag is replaced by a newly
                            // inflated row.
                            if (holder == null) {
                                convertView = inflater.inflate(R.layout.popular_people_list_other_item, null);
                                holder = new ViewHolder();
                                holder.rankTv = (TextView) convertView.findViewById(R.id.rank);
                                holder.headImg = (ImageView) convertView.findViewById(R.id.head);
                                holder.nameTv = (TextView) convertView.findViewById(R.id.name);
                                holder.permImg = (ImageView) convertView.findViewById(R.id.permission);
                                holder.scoreTv = (TextView) convertView.findViewById(R.id.score);
                                holder.levelTv = (TextView) convertView.findViewById(R.id.level);
                                holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_lay);
                                convertView.setTag(holder);
                            }
                        }
                        isClosing = false;
                        initOther(holder, position);
                        // Row values are copied into finals before the listener is attached. A
                        // recycled view gets a new listener on each bind, so a click always opens
                        // the person last bound to that row.
                        final String personId = list.get(position).getUserId();
                        final String personType = list.get(position).getUserType();
                        final String name = list.get(position).getNickName();
                        final String head = list.get(position).getImgUrl();
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                gotoUserDetail(personId, personType, name, head);
                            }
                        });
                        break;
                }
                view = convertView;
            }
            return view;
        }

        /**
         * Binds the current user's summary. The name and id come from SharedPreferencesclass
         * rather than personInf, and tapping the avatar or the name opens the user's own detail
         * page with USER_TYPE.
         */
        private void initHead(View view, int pos) {
            PopularPersonInf personInf = list.get(pos);
            if (personInf != null && view != null) {
                ((TextView) view.findViewById(R.id.score)).setText("总积分 " + personInf.getMyScore());
                ((TextView) view.findViewById(R.id.rank)).setText(personInf.getMyRank());
                ((TextView) view.findViewById(R.id.send)).setText(personInf.getMyPost());
                ((TextView) view.findViewById(R.id.reply)).setText(personInf.getMyReply());
                ((TextView) view.findViewById(R.id.rankName)).setText(personInf.getMyLevel());
                ((ImageView) view.findViewById(R.id.permission)).setImageResource
                        (getPermitLevelImg(personInf.getLevelNum()));
                ImageView headImg = (ImageView) view.findViewById(R.id.head);
                TextView nameTv = (TextView) view.findViewById(R.id.name);
                nameTv.setText(SharedPreferencesclass.getUserName(null));
                ImgLoader.getInstance().displayImg(personInf.getMyUrl(), headImg,
                        R.drawable.bbs_user_default, 5);
                final String personId = SharedPreferencesclass.getUserID(null);
                final String name = SharedPreferencesclass.getUserName(null);
                final String head = personInf.getMyUrl();
                headImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoUserDetail(personId, USER_TYPE, name, head);
                    }
                });
                nameTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoUserDetail(personId, USER_TYPE, name, head);
                    }
                });
            }
        }

        /**
         * Binds one ranked user into the cached views. An empty nickname falls back to the user
         * name, so a nickname of "" shows getUserName().
         */
        private void initOther(ViewHolder holder, int pos) {
            PopularPersonInf personInf = list.get(pos);
            if (personInf != null && holder != null) {
                holder.rankTv.setText(personInf.getUserRank());
                holder.permImg.setImageResource(getPermitLevelImg(personInf.getLevel()));
                holder.nameTv.setText("".equals(personInf.getNickName()) ?
                        personInf.getUserName() : personInf.getNickName());
                holder.scoreTv.setText("总积分 " + personInf.getUserScore());
                holder.levelTv.setText(personInf.getUserLevel());
                ImgLoader.getInstance().displayImg(personInf.getImgUrl(), holder.headImg,
                        R.drawable.bbs_user_default, 5);
            }
        }

        /**
         * Caches the row's child views in the row's tag, so a recycled row is rebound without
         * repeated findViewById lookups.
         */
        class ViewHolder {
            public TextView rankTv;
            public ImageView headImg;
            public TextView nameTv;
            public ImageView permImg;
            public TextView scoreTv;
            public TextView levelTv;
            private LinearLayout itemLayout;
            public LinearLayout postLay;
            public TextView replyPostTv;
            public TextView sendPostTv;
        }
    }
}
