/*
 * Shows a doctor's paged list of online questions for one fixed state. It loads page 1 on start
 * and on pull-to-refresh, and appends later pages when the list is scrolled down to its footer.
 * Each load runs on a new worker thread that posts a request carrying the doctor id from shared
 * preferences, parses the reply and sends a Message to mHandler. mHandler runs on the main thread
 * and updates the list, the footer and the refresh header. The scroll listener, the worker threads
 * and the handler all share myPageIndex, isEndInMyQ and mMyListLength, and isEndInMyQ decides
 * whether scrolling may start another page load.
 */
package telnonia.com.cn.newversion;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import telnonia.com.cn.R;
import telnonia.com.cn.adapter.DoctorQuestionListAdapter;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.bean.DoctorOnlineQuestion;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.GsonUtil;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;
import telnonia.com.cn.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list rows live in mMyQuestionList, a single list instance handed to the adapter once in
 * initData and afterwards only cleared, refilled or appended to.
 */
public class OnlineAnswerReplyFinish extends Activity {
    private LayoutInflater mainInflater; // 获取其他layout的inflater
    private Activity mainActivity;
    private View mainView;

    private ImageLoader imageLoader;

    private PullToRefreshListView mMyQuestionPullToRefresh; // 我的问答列表（下拉加载更多）
    private View mMyQuestionListFootView;// 视图列表尾部控件引用（此处用于实现无限滚动）
    private TextView mMyQuestionFootViewMore;
    private ProgressBar mMyQuestionFootViewPrg;

    private List<DoctorOnlineQuestion> mMyQuestionList; // 我的问答列表
    private DoctorQuestionListAdapter mMyQuestionAdapter; // 我的问答列表adapter
    private List<DoctorOnlineQuestion> questTempList; // 我的问答后台获取数据临时链表
    /**
     * Doubles as a busy flag: while true the scroll listener never triggers a load-more request.
     */
    private boolean isEndInMyQ = false; // 标识我的问答是否全部列表都加载完毕
    /**
     * One-based page number sent with every request, so page 1 holds items 1 to 20 and page 2
     * holds items 21 to 40.
     */
    private int myPageIndex = 1; // 加载我的回答页索引

    private CustomDialog mCustomDialog;
    private String mDoctorId = "";

    private final String mState = "1"; // 请求的问答状态

    /**
     * Distinct what codes that tell mHandler which request finished and whether it succeeded.
     */
    private final static int LOAD_MORE_MY_QUESTION_FAILURE = 0x0f; // 加载更多的我的问答数据失败
    private final static int LOAD_MORE_MY_QUESTION_SUCCESS = 0x10; // 加载更多的我的问答数据成功
    private final static int LOAD_MY_QUESTION_FAILURE = 0x12; // 加载我的问答数据失败
    private final static int LOAD_MY_QUESTION_SUCCESS = 0x11; // 加载我的问答数据成功
    private final static int NET_ERROR = 0x13; // 网络错误
    private final static int pageSize = 20; // 页的大小条数

    /**
     * Written by the load-more worker thread and read by the handler to decide whether the page
     * just received was the last one.
     */
    private int mMyListLength = 0; // 返回的我的回答数据条数
    /**
     * Last visible position recorded when the finger touches the list; a later idle position must
     * exceed it before a load-more can start.
     */
    private int lastPosition = -1; // 记录上次刷新位置，避免一直多次加载

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_answer_new_question);
        mainInflater = LayoutInflater.from(this);
        mainActivity = this;
        initView();
        initData();
    }

    private void initView() {
        mMyQuestionPullToRefresh = (PullToRefreshListView) findViewById(R.id.online_lsv);
        mMyQuestionListFootView = mainInflater.inflate(R.layout.listview_footer, null);
        mMyQuestionFootViewMore = (TextView) mMyQuestionListFootView.findViewById(R.id.listview_foot_more);
        mMyQuestionFootViewPrg = (ProgressBar) mMyQuestionListFootView.findViewById(R.id.listview_foot_progress);
        // initView runs before initData calls setAdapter, and older ListView versions accept
        // footers only before an adapter is set, so this order matters.
        mMyQuestionPullToRefresh.addFooterView(mMyQuestionListFootView);
        mMyQuestionPullToRefresh.setOnScrollListener(new MyQuestionPullRefreshListener());
        mMyQuestionPullToRefresh.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts paging at page 1, and its result replaces the whole list
                // rather than appending to it.
                myPageIndex = 1;
                mMyQuestionListFootView.setVisibility(View.GONE);
                loadMyQuestionData();
            }
        });
    }

    private void initData() {
        imageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton, so this default configuration applies to every
        // user of the shared instance.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        mDoctorId = SharedPreferencesclass.getDoctorId(mainActivity);

        mMyQuestionList = new ArrayList<DoctorOnlineQuestion>();
        mMyQuestionAdapter = new DoctorQuestionListAdapter(this, imageLoader, mMyQuestionList, 3);
        mMyQuestionPullToRefresh.setAdapter(mMyQuestionAdapter);
        // Blocks scroll-triggered loading until the first page has arrived; the
        // LOAD_MY_QUESTION_SUCCESS branch in mHandler clears it.
        isEndInMyQ = true;
        myPageIndex = 1;
        loadMyQuestionData();
    }

    // ==========================================================================
    // 从服务器中加载我的问答数据
    // ==========================================================================
    private void loadMyQuestionData() {

            new Thread() {
                public void run() {
                    Message msg = mHandler.obtainMessage();
                    try {
                        String url = https.url42;
                        JSONObject json = new JSONObject();
                        json.put("DoctorId", mDoctorId);
                        json.put("State", mState);
                        // myPageIndex is read here on the worker thread when the request is built,
                        // not when the thread was started.
                        json.put("PageIndex", "" + myPageIndex);
                        json.put("PageSize", "" + pageSize);

                        DataForApi dataForApi = new DataForApi(mainActivity, https.cmd32, json);
                        String resultStr = http.doPost(url, dataForApi.getNameValuePairWithoutSign());
                        // A reply of exactly "0" is treated as a transport failure and reported as
                        // NET_ERROR, so the refresh header is closed without touching the list.
                        if ("0".equals(resultStr)) {
                            msg.what = NET_ERROR;
                            msg.obj = "网络错误";
                        } else {
                            JSONObject mJs = new JSONObject(resultStr);
                            String resultCode = mJs.getString("Code");
                            String resultMsg = mJs.getString("Msg");
                            msg.obj = resultMsg;
                            // The server signals success with Code "0"; for any other code the
                            // server's Msg text becomes the message object.
                            if ("0".equals(resultCode)) {
                                msg.what = LOAD_MY_QUESTION_SUCCESS;
                                JSONObject jsDt = mJs.getJSONObject("Data");
                                // The parsed page travels with the message, and
                                // updateMyQuestionUI copies it into the adapter's list.
                                msg.obj = GsonUtil.jsonArrayToList(jsDt.getString("List"), DoctorOnlineQuestion.class);
                            } else {
                                msg.what = LOAD_MY_QUESTION_FAILURE;
                                msg.obj = resultMsg;
                            }
                        }
                    } catch (JSONException e) {
                        // Only JSON errors are caught here; the failure branch in the handler
                        // closes the refresh header and hides the footer but leaves the list
                        // unchanged.
                        msg.what = LOAD_MY_QUESTION_FAILURE;
                        msg.obj = "发生异常";
                    }
                    mHandler.sendMessage(msg);
                }
            }.start();
    }


    // ==========================================================================
    // 从服务器中加载更多我的问答数据
    // ==========================================================================
    private void loadMoreMyQuestionsData() {
        // Set while a request is in flight. It is cleared again when a full page arrives or the
        // request fails.
        isEndInMyQ = true;
            new Thread() {
                public void run() {
                    Message msg = new Message();
                    try {
                        String url = https.url42;
                        JSONObject json = new JSONObject();
                        json.put("DoctorId", mDoctorId);
                        json.put("State", mState);
                        json.put("PageIndex", "" + myPageIndex);
                        json.put("PageSize", "" + pageSize);
                        DataForApi dataForApi = new DataForApi(mainActivity,https.cmd32, json);
                        String resultStr = http.doPost(url, dataForApi.getNameValuePairWithoutSign());
                        if ("0".equals(resultStr)) {
                            msg.what = LOAD_MORE_MY_QUESTION_FAILURE;
                            msg.obj = "网络错误";
                        } else {
                            JSONObject mJs = new JSONObject(resultStr);
                            String resultCode = mJs.getString("Code");
                            String resultMsg = mJs.getString("Msg");
                            msg.obj = resultMsg;
                            if ("0".equals(resultCode)) {
                                msg.what = LOAD_MORE_MY_QUESTION_SUCCESS;
                                String data = mJs.getString("Data");
                                JSONObject mJd = new JSONObject(data);
                                JSONArray list = mJd.getJSONArray("List");
                                // For example, a reply of 20 items keeps paging open, while 7
                                // items marks the end; the handler compares this count against
                                // pageSize of 20.
                                mMyListLength = list.length();
                                // 新加载的一页先放入临时链表，由主线程追加到列表
                                List<DoctorOnlineQuestion> moreList = new ArrayList<DoctorOnlineQuestion>();
                                // Each row is built field by field from its JSON object, so a row
                                // missing any of these six keys throws JSONException and fails the
                                // whole page.
                                for (int i = 0; i < mMyListLength; i++) {
                                    DoctorOnlineQuestion question = new DoctorOnlineQuestion();
                                    question.setQuestionId(list.getJSONObject(i).getString("QuestionId"));
                                    question.setContent(list.getJSONObject(i).getString("Content"));
                                    question.setUserName(list.getJSONObject(i).getString("UserName"));
                                    question.setNickName(list.getJSONObject(i).getString("NickName"));
                                    question.setReplyNum(list.getJSONObject(i).getString("ReplyNum"));
                                    question.setAddTime(list.getJSONObject(i).getString("AddTime"));
                                    moreList.add(question);
                                }
                                msg.obj = moreList;

                                // A short page means the server has nothing more, so isEndInMyQ is
                                // left true and further scrolling does not request again.
                                if (list.length() < pageSize) {
                                    isEndInMyQ = true;// 已全部加载完毕
                                }

                            } else {
                                // msg.obj still holds the server's Msg text here, set a few lines
                                // above.
                                msg.what = LOAD_MORE_MY_QUESTION_FAILURE;
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        msg.what = LOAD_MORE_MY_QUESTION_FAILURE;
                        msg.obj = "发生异常";
                    }
                    mHandler.sendMessage(msg);
                }
            }.start();

    }


    // ==========================================================================
    // 显示进度对话框（例如：网络请求状态，长时间等待过程）
    // ==========================================================================
    private void showProgressDialog(String message) {
        // A new dialog is created on each call, replacing any reference already held in
        // mCustomDialog.
        mCustomDialog = new CustomDialog(mainActivity, message);
        if (mCustomDialog != null)
            mCustomDialog.show();
    }

    // ==========================================================================
    // 当前进度条消失（例如：网络请求状态，长时间等待过程完成后隐藏）
    // ==========================================================================
    private void hideProgressDialog() {
        // Clearing the reference after dismissing makes a second call do nothing until
        // showProgressDialog runs again.
        if (mCustomDialog != null && mCustomDialog.isShowing()) {
            mCustomDialog.dismiss();
            mCustomDialog = null;
        }
    }

    // ==========================================================================
    // 更新当前页面我的问答相关UI
    // ==========================================================================
    private void updateMyQuestionUI() {
        // questTempList is null until the first successful message arrives, so an early call
        // changes nothing.
        if (questTempList != null && mMyQuestionList != null) {
            if (mMyQuestionList.size() > 0) {
                // The list is emptied and refilled in place rather than reassigned, which keeps
                // the adapter pointing at the same object it received in initData.
                mMyQuestionList.clear();
            }
            mMyQuestionList.addAll(questTempList);
            mMyQuestionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新当前页面我的问答相关UI（加载更多资源）
     */
    private void updateMoreMyQuestionUI() {
        if (questTempList != null && mMyQuestionList != null) {
            mMyQuestionList.addAll(questTempList);
            mMyQuestionAdapter.notifyDataSetChanged();
            // getCount includes the footer row, so this scrolls to the very bottom, just past the
            // newly appended rows.
            mMyQuestionPullToRefresh.setSelection(mMyQuestionPullToRefresh.getCount() - 1);// 列表移动到新加载的数据
        }
    }

    private class MyQuestionPullRefreshListener implements OnScrollListener {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Scroll callbacks are passed on to the pull-to-refresh view so that its own pull
            // handling still receives them.
            mMyQuestionPullToRefresh.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // 下滑或是最后一条可见
            mMyQuestionPullToRefresh.onScrollStateChanged(view, scrollState);
            int crtPosition = -1;// 当前最后显示ListView的位置
            // Nothing below runs while a request is in flight or after the last page has arrived.
            if (!isEndInMyQ) {
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_IDLE: // 滚动停止
                        crtPosition = view.getLastVisiblePosition();
                        break;
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 手指按住屏幕
                        // Only the finger-down position is remembered; fling leaves both positions
                        // unchanged.
                        lastPosition = view.getLastVisiblePosition();
                        break;
                }

                // crtPosition is set only in the idle state, so this branch runs once the list has
                // come to rest below where the finger first touched it, for example touching at
                // position 15 and stopping at 20.
                if (crtPosition > lastPosition) {
                    // 当前位置大于上次位置为下滑
                    boolean isEqual = false;
                    try {
                        // A load starts only when the footer is the last visible row. If the
                        // footer is not attached, the positions do not match, and an exception
                        // leaves isEqual false, so no load starts.
                        if (view.getPositionForView(mMyQuestionListFootView) == view.getLastVisiblePosition()) {
                            isEqual = true;// 当底部视图出现在列表最后时出来更多
                        }
                    } catch (Exception pe) {
                    }
                    if (isEqual) {
                        // 更多事件
                        mMyQuestionFootViewMore.setText("载入中...");
                        mMyQuestionFootViewPrg.setVisibility(View.VISIBLE);
                        if (mMyQuestionListFootView != null) {
                            mMyQuestionListFootView.setVisibility(View.VISIBLE);
                        }
                        // The page number is advanced before the request is sent; if the request
                        // fails, the LOAD_MORE_MY_QUESTION_FAILURE branch steps it back.
                        myPageIndex++;
                            loadMoreMyQuestionsData();
                    }
                    switch (scrollState) {
                        case OnScrollListener.SCROLL_STATE_IDLE:
                            imageLoader.resume();
                            break;
                        case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                            imageLoader.pause();
                            break;
                        case OnScrollListener.SCROLL_STATE_FLING:
                            imageLoader.pause();
                            break;
                    }
                }
            }
        }
    }
    // ==========================================================================
    // 子线程消息处理线程
    // ==========================================================================
    @SuppressLint("HandlerLeak")

    private Handler mHandler = new Handler() {
        // 重写相应的处理消息的方法
        public void handleMessage(Message msg) {
            // 如果消息来自子线程
            switch (msg.what) {

                // Stepping the page back lets the next scroll request the same page again; for
                // example, a failed page 3 returns myPageIndex to 2, and the retry raises it back
                // to 3.
                case LOAD_MORE_MY_QUESTION_FAILURE:
                    if (mMyQuestionListFootView != null) {
                        mMyQuestionListFootView.setVisibility(View.GONE);
                    }
                    if (myPageIndex > 1) {
                        myPageIndex--;
                    }
                    // Clearing the flag re-enables scroll-triggered loading after a failure.
                    isEndInMyQ = false;
                    break;
                case LOAD_MORE_MY_QUESTION_SUCCESS:
                    // A full page of 20 re-enables loading. A shorter page hides the footer and
                    // leaves isEndInMyQ true, as the worker thread already set it.
                    if (mMyListLength < pageSize)// 判断是否已全部加载
                    {
                        if (mMyQuestionListFootView != null) {// 完全加载完毕，抹掉底部视图
                            mMyQuestionListFootView.setVisibility(View.GONE);
                        }
                    } else {
                        isEndInMyQ = false;
                    }
                    // msg.obj holds the list built by the worker thread, and this page is appended
                    // after the existing rows.
                    questTempList = (List<DoctorOnlineQuestion>) msg.obj;
                    updateMoreMyQuestionUI();
                    break;
                case LOAD_MY_QUESTION_SUCCESS:
                    // The refresh header is closed with a label showing the current local time.
                    mMyQuestionPullToRefresh.onRefreshComplete("最近更新:" + new Date().toLocaleString());
                    mMyQuestionListFootView.setVisibility(View.GONE);
                    questTempList = (List<DoctorOnlineQuestion>) msg.obj;
                    updateMyQuestionUI();
                    // Load-more is enabled only after a first page has been shown.
                    isEndInMyQ = false;
                    break;
                case LOAD_MY_QUESTION_FAILURE:
                    // A failed refresh closes the header but keeps the list and isEndInMyQ as they
                    // were.
                    mMyQuestionPullToRefresh.onRefreshComplete();
                    mMyQuestionListFootView.setVisibility(View.GONE);
                    break;
                // NET_ERROR is sent only by the page-1 load, so it closes the refresh header;
                // myPageIndex is not changed.
                case NET_ERROR:
                    if (mMyQuestionListFootView != null) {
                        mMyQuestionListFootView.setVisibility(View.GONE);
                    }
                    mMyQuestionPullToRefresh.onRefreshComplete();
                    break;
            }
        }
    };
}
