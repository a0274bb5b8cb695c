/*
 * Shows a paged list of posts fetched from a server, and opens a post's detail screen when a row
 * is tapped. A fetch starts only when fragmentSelected runs, or when an idle scroll leaves the
 * footer as the last visible row. progressshow posts the current page number on a worker thread,
 * parses the reply into companybean objects and sends a result code to mHandler. The handler
 * ignores replies from superseded requests. On success, initViewList turns the beans into row
 * maps, replacing the rows for page 1 and appending them for later pages, then advances
 * skipToPage. postList is shared by the adapter, the click handler and initViewList.
 */
package telnonia.com.cn.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;

import telnonia.com.cn.R;
import telnonia.com.cn.adapter.MyAdapter;
import telnonia.com.cn.bean.companybean;
import telnonia.com.cn.db.DatabaseService;
import telnonia.com.cn.listener.FragmentSelectedListener;
import telnonia.com.cn.newversion.PostDetail;
import telnonia.com.cn.ui.base.BaseFragment;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FreshrawFragment extends BaseFragment implements FragmentSelectedListener, AbsListView.OnScrollListener {
    private static final String TAG = "FreshrawFragment===>";
    private ImageView common_above_title_leftimg;
    private SharedPreferences search;
    Context context;
    private List<Map<String, String>> postList;
    MyAdapter postAdapter;
    private View loadMoreView;
    private Button loadMoreButton;
    ProgressBar loading_bar;
    /**
     * Key names and view ids are filled at matching indexes and handed together to MyAdapter; the
     * row maps built in initViewList use the same key names.
     */
    String[] fromKeys = new String[6];
    int[] toIds = new int[6];
    /**
     * Page number sent to the server; it is reset to 1 on selection and raised by one after each
     * page whose beans are added, so loading page 1 leaves it at 2 for the next scroll fetch.
     */
    int skipToPage = 1;
    /**
     * Last visible position recorded when a touch scroll starts; onScrollStateChanged compares it
     * with the position at idle to tell that the user scrolled down.
     */
    private int lastPosition = -1;
    boolean firstRun = true;
    ListView list;
    TextView memName1, address, memIntroduction, msginfo;
    int lastItem;
    private ArrayList<companybean> companybeans;
    /**
     * Incremented for each request; a reply is applied only while its tag still equals this value.
     */
    private int requestSeq;
    private Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept because onCreateView and every listener here use the host activity as their
        // context.
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.application_record, null);
        context = activity;
        ((TextView) view.findViewById(R.id.common_above_title_textview)).setText(R.string.FreshRaw);
        common_above_title_leftimg = (ImageView) view.findViewById(R.id.common_above_title_leftimg);
        common_above_title_leftimg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The menu opens only when the host is NewMainActivity, but the down event is
                // consumed either way.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (activity instanceof NewMainActivity) {
                        NewMainActivity currentActivity = (NewMainActivity) activity;
                        currentActivity.showMenu();
                    }
                    return true;
                }
                return false;
            }
        });

        search = context.getSharedPreferences("search", Context.MODE_PRIVATE);
        msginfo = (TextView) view.findViewById(R.id.msg);
        fromKeys[0] = "posName";
        fromKeys[1] = "cityId";
        fromKeys[2] = "cusName";
        fromKeys[3] = "updatetime";
        fromKeys[4] = "website";
        fromKeys[5] = "topIcon";

        toIds[0] = R.id.posName;
        toIds[1] = R.id.cityId;
        toIds[2] = R.id.cusName;
        toIds[3] = R.id.updatetime;
        toIds[4] = R.id.website;
        toIds[5] = R.id.topIcon;
        postList = new ArrayList<Map<String, String>>();
        postAdapter = new MyAdapter(context, postList,
                R.layout.item, fromKeys, toIds);
        list = (ListView) view.findViewById(R.id.application_record);

        loadMoreView = activity.getLayoutInflater().inflate(R.layout.listfooter_more, null);
        loadMoreButton = (Button) loadMoreView.findViewById(R.id.info);
        loading_bar = (ProgressBar) loadMoreView.findViewById(R.id.loading_bar);
        // The footer is added before setAdapter, which older ListView versions require; it sits
        // after all post rows, so its position equals postList.size().
        list.addFooterView(loadMoreView);
        list.setAdapter(postAdapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView,
                                    int position, long id) {
                try {

                    Intent intent = new Intent();
                    intent.setClass(activity, PostDetail.class);
                    // The position indexes postList directly; tapping the footer gives a position
                    // one past the last post, so get throws and the catch only prints the trace.
                    String posId = postList.get(position).get("posId")
                            .toString();
                    intent.putExtra("posId", posId);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        list.setOnScrollListener(this);
        companybeans = new ArrayList<companybean>();
        // No fetch happens here; the list stays empty until fragmentSelected runs.
        skipToPage = 1;
        return view;
    }

    public void onResume() {
        super.onResume();
    }

    private void initViewList() {
        // On page 1 the earlier rows are discarded, so a reselected fragment starts over instead
        // of appending duplicates.
        if (skipToPage < 2) {
            // 进行清空
            postList.clear();
        }
        int companybeansize = 0;
        if (companybeans != null) {
            companybeansize = companybeans.size();
        }
        // When the adopted list is empty nothing changes, not even skipToPage.
        if (companybeansize >= 1) {
            for (int i = 0; i < companybeansize; i++) {
                companybean companybean = companybeans.get(i);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("posName", companybean.getPosName());
                String cityId = companybean.getCityId();
                // Each post's city name is looked up in a fresh DatabaseService; a missing id or a
                // null result leaves an empty city, while an exception leaves no cityId key at
                // all.
                if (cityId != null && !cityId.equals("")) {
                    DatabaseService databaseService = null;
                    try {
                        databaseService = new DatabaseService(context);
                        String findCityName = databaseService
                                .searchCityName(companybean.getCityId());
                        if (findCityName != null) {
                            map.put("cityId", findCityName);
                        } else {
                            map.put("cityId", "");
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "数据库发生异常!!");
                    } finally {
                        // Runs after each lookup, so basic.db is opened and closed once per post.
                        databaseService.closeDatabase("basic.db");
                        Log.i(TAG, "关闭数据库成功!!");
                    }
                } else {
                    map.put("cityId", "");
                }
                map.put("cusName", companybean.getCusName());
                map.put("updatetime", companybean.getUpdatetime());
                // posId is not bound to any view but is stored because the item click reads it to
                // open PostDetail.
                map.put("posId", companybean.getPosId());
                map.put("redPos", companybean.getRedPos());
                map.put("upPos", companybean.getUpPos());
                postList.add(map);
            }
            // For example, with skipToPage at 1 and 10 beans, postList is cleared and gets 10
            // rows, and skipToPage becomes 2.
            skipToPage++;
        }
    }

    // 查询
    private void progressshow() {
        // Each request fills its own list, which the handler adopts on the main thread after the
        // message. Only the latest request is applied; results of earlier ones are dropped.
        if (companybeans != null) {
            companybeans.clear();
        }
        final int seq = ++requestSeq;
        final ArrayList<companybean> beans = new ArrayList<companybean>();
        new Thread() {
            public void run() {
                String s = https.url1;
                List<NameValuePair> param = new ArrayList<NameValuePair>();
                param.add(new BasicNameValuePair("param.website", "stu"));
                // skipToPage is read when the worker thread runs, not when progressshow is called.
                param.add(new BasicNameValuePair("param.pageCode", String
                        .valueOf(skipToPage)));
                String data = http.doPost(s, param, context);
                Message message = new Message();
                // Result codes are 0 when doPost returns "0", 1 for a null ps array, 2 once at
                // least one bean is parsed, and 3 on a JSONException. An empty ps array leaves
                // what at its default of 0, so it is handled as a network error.
                if (data.equals("0")) {
                    message.what = 0;
                } else {
                    if (data.equals("{\"ps\":null}")) {
                        message.what = 1;
                    } else {
                        try {
                            JSONObject json_start = new JSONObject(data);
                            JSONArray tasteJson = (JSONArray) json_start.get("ps");
                            System.out.println(tasteJson.toString());
                            for (int i = 0; i < tasteJson.length(); i++) {
                                JSONObject jsonobject = tasteJson
                                        .getJSONObject(i);
                                Gson gson = new Gson();
                                companybean companybean = gson.fromJson(
                                        jsonobject.toString(), companybean.class);
                                beans.add(companybean);
                                message.what = 2;
                                System.out.println(companybean.toString());
                            }
                        } catch (JSONException e) {
                            // Beans parsed before the failing element stay in the list, but the
                            // code 3 branch does not show them.
                            message.what = 3;
                            e.printStackTrace();
                        }
                    }
                }
                // arg1 carries the sequence number so the handler can drop this reply if a newer
                // request started meanwhile.
                message.arg1 = seq;
                message.obj = beans;
                mHandler.sendMessage(message);
            }
        }.start();
    }

    Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // For example, a scroll fetch takes seq 3, then fragmentSelected starts seq 4; the
            // reply tagged 3 returns here and leaves the list unchanged.
            if (msg.arg1 != requestSeq) {
                return;
            }
            // The list is adopted before the switch so that initViewList reads this reply's beans.
            companybeans = (ArrayList<companybean>) msg.obj;
            switch (msg.what) {
                case 0: {
                    ToastDialog.showToast(context,
                            getString(R.string.network_err));
                    loadMoreView.setVisibility(View.GONE);
                    break;
                }
                case 1: {
                    // Code 1 always carries an empty list, so page 1 shows the no-company message
                    // and drops the footer, while a later page turns the footer into a
                    // no-more-data notice.
                    if (skipToPage == 1) {
                        if (companybeans.size() == 0) {
                            msginfo.setText(R.string.no_company);
                            msginfo.setVisibility(View.VISIBLE);
                            list.removeFooterView(loadMoreView);
                        }
                    } else {
                        if (skipToPage > 1) {
                            if (companybeans.size() == 0) {
                                loadMoreButton
                                        .setText(R.string.no_more_data);
                                loading_bar.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
                }
                case 2: {
                    msginfo.setVisibility(View.GONE);
                    // Only onScrollStateChanged makes the footer visible again, so it stays hidden
                    // until a scroll reaches it.
                    loadMoreView.setVisibility(View.GONE);
                    // initViewList must run before notifyDataSetChanged so the adapter sees the
                    // new rows.
                    initViewList();
                    postAdapter.notifyDataSetChanged();
                    break;
                }
                case 3: {
                    Log.i("FreshrawFragment===>", "数据格式不正确，读取失败！");
                    loadMoreView.setVisibility(View.GONE);
                    ToastDialog.showToast(context,
                            getString(R.string.load_data_fail));
                    break;
                }
                default: {
                    Log.i("FreshrawFragment===>", "发生错误！");
                    loadMoreView.setVisibility(View.GONE);
                    ToastDialog.showToast(context,
                            getString(R.string.load_data_fail));
                }
                break;
            }
        }
    };

    @Override
    public void fragmentSelected(Bundle bundle) {
        // The fetch runs 100 ms later on mHandler's thread; resetting skipToPage to 1 makes
        // initViewList replace the rows rather than append them.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                skipToPage = 1;
                progressshow();
            }
        }, 100);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // scrollPosition stays -1 except at idle, so fling and touch-scroll states never pass the
        // check below.
        int scrollPosition = -1;
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                scrollPosition = view.getLastVisiblePosition();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                lastPosition = view.getLastVisiblePosition();
                break;
        }
        // For example, a touch starts with position 9 last visible and settles with 12 last
        // visible; 12 is greater than 9, so the footer check runs, while scrolling back up gives a
        // smaller value and no fetch.
        if (scrollPosition > lastPosition) {
            boolean isLast = false;
            try {
                // The next page loads only when the footer itself is the last visible row; an
                // exception here counts as not last.
                isLast = view.getPositionForView(loadMoreView) == view
                        .getLastVisiblePosition();
            } catch (Exception e) {
                isLast = false;
            }
            if (isLast) {
                loading_bar.setVisibility(View.VISIBLE);
                loadMoreButton.setText(getString(R.string.now_load));
                loadMoreView.setVisibility(View.VISIBLE);
                // The footer shows its loading state first, and progressshow then requests the
                // page held in skipToPage.
                progressshow();
            }
        }
    }
}
