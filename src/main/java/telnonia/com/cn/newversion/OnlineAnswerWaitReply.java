/*
 * Shows a doctor's paged, pull-to-refresh list of questions fetched with State "2", loading the
 * first page on start and more pages as the user scrolls to the bottom. onCreate builds the views,
 * then initData loads page 1. A pull-down resets myPageIndex to 1 and calls loadMyQuestionData,
 * which fetches on a worker thread, parses the page into questTempList and posts a message to
 * mHandler. On the main thread mHandler replaces the list contents. Scrolling until the footer is
 * the last visible row calls loadMoreMyQuestionsData for page myPageIndex + 1, and mHandler
 * appends that page. isLoadingMore and isEndInMyQ decide whether a scroll may start another
 * load-more.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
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
 * 类说明   待回复页面
 */

public class OnlineAnswerWaitReply extends Activity {
	// 我的疑问相关
	private PullToRefreshListView mMyQuestionPullToRefresh; // 我的疑问下拉刷新
	private View mMyQuestionListFootView; // 我的疑问加载更多
	private TextView mMyQuestionFootViewMore;
	private ProgressBar mMyQuestionFootViewPrg;
	/**
	 * When true, onScrollStateChanged starts no load-more. It is set true before the first load,
	 * cleared after each successful refresh, and set true again when a load-more page returns
	 * fewer than pageSize items.
	 */
	private boolean isEndInMyQ = false;
	/**
	 * Number of the last page shown. Load-more requests myPageIndex + 1 and the handler increments
	 * it only on success, so a failed load-more asks for the same page next time.
	 */
	private int myPageIndex = 1;
	// 回复列表数据
	private List<DoctorOnlineQuestion> mMyQuestionList;
	/**
	 * Written by the refresh worker thread and read on the main thread by updateMyQuestionUI after
	 * the success message arrives.
	 */
	private List<DoctorOnlineQuestion> questTempList;
	private DoctorQuestionListAdapter mMyQuestionAdapter;
	private CustomDialog mCustomDialog;
	// 网络加载图片
	private ImageLoader imageLoader;
	private String mDoctorId = "";
	/**
	 * Sent as the State field in both the refresh and load-more requests.
	 */
	private final String mState = "2";
	// 消息状态
	private static final int pageSize = 20;
	private static final int LOAD_MORE_MY_QUESTION_FAILURE = 10;
	private static final int LOAD_MORE_MY_QUESTION_SUCCESS = 11;
	private static final int LOAD_MY_QUESTION_SUCCESS = 12;
	private static final int LOAD_MY_QUESTION_FAILURE = 13;
	private static final int NET_ERROR = 14;
	private LayoutInflater mainInflater;
	private Activity mainActivity;
	private View mainView;
	private int mMyListLength = 0;
	/**
	 * Last visible position recorded when a touch scroll begins; a load-more is considered only if
	 * the list comes to rest past it.
	 */
	private int lastPosition = -1;
	/**
	 * Stops a second load-more thread while one is running; success, failure and NET_ERROR all
	 * clear it.
	 */
	private boolean isLoadingMore = false;

	/**
	 * Built on the main thread with the activity, so handleMessage runs there and every change to
	 * the list and views passes through it. msg.obj is a List for load-more success and a String
	 * otherwise.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_MORE_MY_QUESTION_SUCCESS:
				// The footer stays visible, still showing the loading text, unless the page just
				// appended was the last one.
				if (isEndInMyQ && mMyQuestionListFootView != null) {
					mMyQuestionListFootView.setVisibility(View.GONE);
				}
				// Example: page 1 shown, load-more fetched page 2, index becomes 2, and the next
				// load-more requests page 3.
				myPageIndex++;
				isLoadingMore = false;
				mMyQuestionList.addAll((List<DoctorOnlineQuestion>) msg.obj);
				updateMoreMyQuestionUI();
				break;
				
			case LOAD_MORE_MY_QUESTION_FAILURE:
				isLoadingMore = false;
				if (mMyQuestionListFootView != null) {
					mMyQuestionListFootView.setVisibility(View.GONE);
				}
				break;
				
			case LOAD_MY_QUESTION_SUCCESS:
				mMyQuestionPullToRefresh.onRefreshComplete("最近更新:" + new Date().toLocaleString());
				mMyQuestionListFootView.setVisibility(View.GONE);
				updateMyQuestionUI();
				// Cleared even if the refresh returned fewer than 20 rows. The next load-more then
				// gets an empty or short page and sets the flag back to true.
				isEndInMyQ = false;
				break;
				
			case LOAD_MY_QUESTION_FAILURE:
				mMyQuestionPullToRefresh.onRefreshComplete();// 下拉刷新控件恢复原状
				mMyQuestionListFootView.setVisibility(View.GONE);
				break;
				
			// Both loaders send NET_ERROR, so it clears the load-more flag and also ends any
			// refresh animation.
			case NET_ERROR:
				isLoadingMore = false;
				if (mMyQuestionListFootView != null) {
					mMyQuestionListFootView.setVisibility(View.GONE); 
				}
				mMyQuestionPullToRefresh.onRefreshComplete();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_answer_new_question);
		mainInflater = LayoutInflater.from(this);
		mainActivity = this;
		// initView must run first because initData binds the adapter to the list view that
		// initView looks up.
		initView();
		initData();
	}

	private void initView() {
		mMyQuestionPullToRefresh = (PullToRefreshListView) findViewById(R.id.online_lsv);
		// 实例化底部布局
		mMyQuestionListFootView = mainInflater.inflate(R.layout.listview_footer, null);
		mMyQuestionFootViewMore = (TextView) mMyQuestionListFootView.findViewById(R.id.listview_foot_more);
		mMyQuestionFootViewPrg = (ProgressBar) mMyQuestionListFootView.findViewById(R.id.listview_foot_progress);
		// The footer is added before initData sets the adapter, which older ListView versions
		// require.
		mMyQuestionPullToRefresh.addFooterView(mMyQuestionListFootView);
		// 绑定滚动监听
		mMyQuestionPullToRefresh.setOnScrollListener(new MyQuestionPullRefreshListener());
		// 设置下拉刷新监听器
		mMyQuestionPullToRefresh.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 重新加载数据
				myPageIndex = 1;
				mMyQuestionListFootView.setVisibility(View.GONE);
				// isEndInMyQ is left as it is here; the handler clears it only when the refresh
				// succeeds.
				loadMyQuestionData();
			}
		});
	}

	private void initData() {
		imageLoader = ImageLoader.getInstance();
		// The same ImageLoader is passed to the adapter and paused or resumed by the scroll
		// listener.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		mDoctorId = SharedPreferencesclass.getDoctorId(mainActivity);
		// 我的疑问列表相关的布局
		mMyQuestionList = new ArrayList<DoctorOnlineQuestion>();
		// The adapter keeps this list instance, so the handler changes it in place and calls
		// notifyDataSetChanged instead of assigning a new list.
		mMyQuestionAdapter = new DoctorQuestionListAdapter(this, imageLoader, mMyQuestionList,
				2);
		mMyQuestionPullToRefresh.setAdapter(mMyQuestionAdapter); // 适配器绑定
		// Blocks load-more until the first refresh succeeds.
		isEndInMyQ = true;
		myPageIndex = 1;
		loadMyQuestionData();
	}

	// 加载我的疑问数据
	private void loadMyQuestionData() {
		// 开启一个线程去加载数据
		new Thread() {
			@Override
			public void run() {
				Message msg = mHandler.obtainMessage();
				// Empties the previous result. On success the field is reassigned to a new list;
				// on failure it stays empty, and the handler does not read it then.
				if (questTempList != null) {
					questTempList.clear();
				}

				try {
					String url = https.url42;
					JSONObject json = new JSONObject();
					json.put("DoctorId", mDoctorId);
					json.put("State", mState);
					json.put("PageIndex", "" + myPageIndex);
					json.put("PageSize", "20");
					DataForApi dataForApi = new DataForApi(mainActivity, https.cmd32, json);

					String resultStr = http.doPost(url, dataForApi.getNameValuePairWithoutSign());
					// A doPost result of exactly "0" is treated as a network failure rather than
					// parsed as JSON.
					if ("0".equals(resultStr)) {
						msg.what = NET_ERROR;
						msg.obj = "网络错误";
					} else {
						// 开始解析
						JSONObject mJs = new JSONObject(resultStr);
						String resultCode = mJs.getString("Code");
						String resultMsg = mJs.getString("Msg");
						msg.obj = resultMsg;
						// Code "0" means success; Data.List is converted by GsonUtil into
						// questTempList, and any other code sends the server's Msg as the failure
						// text.
						if ("0".equals(resultCode)) {
							// 成功
							msg.what = LOAD_MY_QUESTION_SUCCESS;
							JSONObject jsDt = mJs.getJSONObject("Data");
							questTempList = GsonUtil.jsonArrayToList(jsDt.getString("List"),
									DoctorOnlineQuestion.class);
						} else {
							//数据有问题
							msg.what = LOAD_MY_QUESTION_FAILURE;
							msg.obj = resultMsg;
						}
					}

				} catch (JSONException e) {
					//异常
					msg.what = LOAD_MY_QUESTION_FAILURE;
					msg.obj = "发生异常";
				}
				mHandler.sendMessage(msg); 
			}
		}.start();

	}

	// 加载更多我的疑问
	private void loadMoreMyQuestionsData() {
		// Cleared before the request so that a short page can set it back to true from the worker
		// thread.
		isEndInMyQ = false;
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					String url = https.url42;
					JSONObject json = new JSONObject();
					json.put("DoctorId", mDoctorId);
					json.put("State", mState);
					// Requests the next page without changing myPageIndex, which the handler
					// advances only after success.
					json.put("PageIndex", "" + (myPageIndex + 1));
					json.put("PageSize", "20");
					DataForApi dataForApi = new DataForApi(mainActivity, https.cmd32, json);
					String resultStr = http.doPost(url, dataForApi.getNameValuePairWithoutSign());
					if ("0".equals(resultStr)) {
						msg.what = NET_ERROR;
						msg.obj = "网络错误";
					} else {
						JSONObject mJs = new JSONObject(resultStr);
						String resultCode = mJs.getString("Code");
						String resultMsg = mJs.getString("Msg");
						msg.obj = resultMsg;
						if ("0".equals(resultCode)) {
							msg.what = LOAD_MORE_MY_QUESTION_SUCCESS;
							String data = mJs.getString("Data");
							JSONObject tempJson = new JSONObject(data);
							JSONArray list = tempJson.getJSONArray("List");
							// Each listed field is copied by hand. A missing key makes getString
							// throw JSONException, so the whole page is reported as a failure.
							mMyListLength = list.length();
							List<DoctorOnlineQuestion> moreList = new ArrayList<DoctorOnlineQuestion>();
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
							// 当返回数据小于每页条数时，说明到头了
							if (list.length() < pageSize) {
								isEndInMyQ = true;
							}
						} else {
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

	/**
	 * Forwards both scroll callbacks to PullToRefreshListView so pull-to-refresh keeps working,
	 * then adds the load-more check on top.
	 */
	private class MyQuestionPullRefreshListener implements AbsListView.OnScrollListener {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			mMyQuestionPullToRefresh.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			mMyQuestionPullToRefresh.onScrollStateChanged(view, scrollState);
			if (isEndInMyQ) {
				return;
			}

			// Stays -1 unless the list is idle, so the load-more check below runs only when
			// scrolling has stopped.
			int crtPosition = -1;
			switch (scrollState) {
			// 当不滚动时
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				crtPosition = view.getLastVisiblePosition();
				break;
			// 开始触摸滚动时记录位置
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				lastPosition = view.getLastVisiblePosition();
				break;
			}

			// Example: the touch began with row 9 as the last visible row and the list rests at
			// 21; 21 > 9, so the bottom check runs.
			if (crtPosition > lastPosition) {
				boolean scrollEnd = false;
				try {
					// The list counts as scrolled to the end when the footer is the last visible
					// row; an exception here is treated as not at the end.
					if (view.getPositionForView(mMyQuestionListFootView) == view.getLastVisiblePosition()) {
						scrollEnd = true;
					}
				} catch (Exception e) {
				}
				if (scrollEnd && !isLoadingMore) {
					// 滑到了底部
					mMyQuestionFootViewMore.setText("载入中...");
					mMyQuestionFootViewPrg.setVisibility(View.VISIBLE);
					if (mMyQuestionListFootView != null) {
						mMyQuestionListFootView.setVisibility(View.VISIBLE);
					}
					isLoadingMore = true;
					loadMoreMyQuestionsData();
				}

				// Resumes image loading once the list has come to rest.
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 滚动结束的时候，恢复下载
					imageLoader.resume();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					// 开始滚动的时候，暂停下载
					imageLoader.pause();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					imageLoader.pause();
					break;
				}
			}
		}
	}

	/**
	 * 显示加载框
	 */
	private void showProgressDialog(String msg) {
		mCustomDialog = new CustomDialog(mainActivity, msg);
		if (mCustomDialog != null) {
			mCustomDialog.show();
		}
	}

	/**
	 * 隐藏加载框
	 */
	private void hideProgressDialog() {
		// The field is nulled after dismiss, so a second call does nothing.
		if (mCustomDialog != null && mCustomDialog.isShowing()) {
			mCustomDialog.dismiss();
			mCustomDialog = null;
		}
	}

	// 更新我的疑问UI
	private void updateMyQuestionUI() {
		// Replaces the list contents instead of appending; nothing happens if no refresh has
		// produced questTempList yet.
		if (questTempList != null && mMyQuestionList != null) {
			if (mMyQuestionList.size() > 0) {
				mMyQuestionList.clear();
			}
			mMyQuestionList.addAll(questTempList);
			mMyQuestionAdapter.notifyDataSetChanged();
		}
	}

	private void updateMoreMyQuestionUI() {
		if (mMyQuestionList != null) {
			mMyQuestionAdapter.notifyDataSetChanged();
			// getCount includes the header and footer, so the selection moves to the final row of
			// the list.
			mMyQuestionPullToRefresh.setSelection(mMyQuestionPullToRefresh.getCount() - 1);
		}
	}

}
