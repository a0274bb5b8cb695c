/*
 * Shows a paged list of recommended online questions for the doctor id kept in shared preferences,
 * fetched from the server in pages of 20. initData sets up the adapter and starts the first load.
 * Pull-to-refresh reloads page 1 and replaces the list, and scrolling to the footer advances
 * pageIndex and appends the next page. Each load runs on a new thread that posts a JSON request,
 * parses the reply and sends a Message to mHandler, which changes the list and views on the main
 * thread. isEndInReQ and pageIndex are shared between those threads and the scroll listener, and
 * they decide when the next page may load.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import telnonia.com.cn.view.PullToRefreshListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineAnswerRecommendQuestion extends Activity {

	private ImageLoader imageLoader;
	private CustomDialog mCustomDialog;

	/**
	 * Message codes that worker threads send to mHandler. NET_ERROR comes from both loads, and
	 * arg1 set to 1 marks the one from a more-page load.
	 */
	private static final int NET_ERROR = 5;
	private static final int LOAD_RECOMMEND_QUESTION_SUCCESS = 6;
	private static final int LOAD_RECOMMEND_QUESTION_FAILURE = 7;
	private static final int LOAD_MORE_RE_QUESTION_SUCCESS = 8;
	private static final int LOAD_MORE_RE_QUESTION_FAILURE = 9;

	// ***************************online question
	// **********************************
	private List<DoctorOnlineQuestion> mRecommendQuestionList;// 在线问答推荐问题
	private DoctorQuestionListAdapter mRecommendQuestionAdapter;
	private PullToRefreshListView mRecommendQuestionPullToRefresh;
	private View mRecommendQuestionListFootView;
	private TextView mRecommendQuestionFootViewMore;
	private ProgressBar mRecommendQuestionFootViewPrg;
	/**
	 * While true, onScrollStateChanged starts no more-page load. It is set before the first and
	 * each more-page load, and cleared by mHandler after a full page or a failure.
	 */
	private boolean isEndInReQ = false;
	private boolean isFirstInReQ = true;
	/**
	 * Holds the list taken from the latest success message; the two update methods read it right
	 * after it is set.
	 */
	private List<DoctorOnlineQuestion> questTempList;
	/**
	 * 1-based page number sent as PageIndex. A refresh resets it to 1, each bottom scroll adds
	 * one, and a failed more-page load takes one back.
	 */
	private int pageIndex = 1;
	/**
	 * A reply with fewer items than this ends paging; for example, 13 items leaves isEndInReQ
	 * true.
	 */
	private static final int pageSize = 20;
	/**
	 * Item count of the latest more-page reply. The worker thread writes it and mHandler compares
	 * it with pageSize.
	 */
	private int mReListLength = 0;

	private String mDoctorId = "";

	private LayoutInflater mainInflater;
	private Activity mainActivity;
	/**
	 * Last visible position recorded when a touch scroll begins; a load starts only if the idle
	 * position later goes past it, meaning the user moved down.
	 */
	private int lastPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("--recommend--question", "---onCreate---");
		setContentView(R.layout.online_answer_new_question);

		mainInflater = LayoutInflater.from(this);
		mainActivity = this;

		// initView must run first, because initData sets the adapter on the list view that
		// initView looks up.
		initView();
		initData();
	}

	private void initView() {

		mRecommendQuestionPullToRefresh = (PullToRefreshListView) findViewById(R.id.online_lsv);
		// The footer is added to the list so that getPositionForView can find it as the last row
		// when the user reaches the bottom.
		mRecommendQuestionListFootView = mainInflater.inflate(
				R.layout.listview_footer, null);
		mRecommendQuestionFootViewMore = (TextView) mRecommendQuestionListFootView
				.findViewById(R.id.listview_foot_more);
		mRecommendQuestionFootViewPrg = (ProgressBar) mRecommendQuestionListFootView
				.findViewById(R.id.listview_foot_progress);
		mRecommendQuestionPullToRefresh
				.addFooterView(mRecommendQuestionListFootView);
		mRecommendQuestionPullToRefresh
				.setOnScrollListener(new ReQuestionPullRefreshListener());
		mRecommendQuestionPullToRefresh
				.setOnRefreshListener((new OnRefreshListener() {

					@Override
					public void onRefresh() {
						// A refresh always asks for page 1 and hides the footer, and its success
						// replaces the whole list.
						pageIndex = 1;
						mRecommendQuestionListFootView
								.setVisibility(View.GONE);
						loadRecommendQuestionsData();
					}
				}));
	}

	private void initData() {

		// The shared ImageLoader is initialised with the default configuration before the adapter
		// receives it.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		// The doctor id is read once here and sent with every request.
		mDoctorId = SharedPreferencesclass.getDoctorId(mainActivity);

		pageIndex = 1;
		mRecommendQuestionList = new ArrayList<DoctorOnlineQuestion>();
		mRecommendQuestionAdapter = new DoctorQuestionListAdapter(
				OnlineAnswerRecommendQuestion.this, imageLoader,
				mRecommendQuestionList, 1);
		mRecommendQuestionPullToRefresh.setAdapter(mRecommendQuestionAdapter);

		// Blocks scroll-triggered loads until the first page arrives;
		// LOAD_RECOMMEND_QUESTION_SUCCESS clears it.
		isEndInReQ = true;
		loadRecommendQuestionsData();
	}

	// ============================= get recommend question list
	// ==================================
	private void loadRecommendQuestionsData() {

		new Thread() {
			@Override
			public void run() {

				// The message comes from mHandler, so sendMessage delivers it to handleMessage on
				// the main thread.
				Message msg = mHandler.obtainMessage();
				try {
					String url = https.url42;
					JSONObject json = new JSONObject();
					json.put("DoctorId", mDoctorId);
					// pageIndex is read when the request is built, so any change made before that
					// is sent; PageSize is always the string 20.
					json.put("PageIndex", pageIndex + "");
					json.put("PageSize", "20");

					DataForApi dataForApi = new DataForApi(mainActivity,
							https.cmd30, json);

					String resultStr = http.doPost(url,
							dataForApi.getNameValuePairWithoutSign());
					// A reply of "0" from http.doPost counts as a network failure. arg1 stays 0,
					// so mHandler does not touch paging.
					if ("0".equals(resultStr)) {
						msg.what = NET_ERROR;
						msg.obj = "网络错误";
					} else {
						JSONObject mJs = new JSONObject(resultStr);
						// Code "0" means success. Msg goes into msg.obj so that a failure carries
						// the server's text.
						String resultCode = mJs.getString("Code");
						String resultMsg = mJs.getString("Msg");
						msg.obj = resultMsg;
						if ("0".equals(resultCode)) {
							msg.what = LOAD_RECOMMEND_QUESTION_SUCCESS;
							JSONObject jsDt = mJs.getJSONObject("Data");
							// This passes a new list through the message rather than filling
							// questTempList. updateRecommendQuestionUI then swaps the whole visible
							// list for it.
							msg.obj = GsonUtil.jsonArrayToList(
									jsDt.getString("List"),
									DoctorOnlineQuestion.class);
						} else {
							msg.what = LOAD_RECOMMEND_QUESTION_FAILURE;
							msg.obj = resultMsg;
						}
					}

				} catch (JSONException e) {
					// Only JSONException is caught: bad JSON or a missing key ends as a failure
					// message.
					msg.what = LOAD_RECOMMEND_QUESTION_FAILURE;
					msg.obj = "发生异常";
				}
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	// ************************************get more recommend questions
	private void loadMoreReQuestionsData() {
		// No scroll starts another load while this request runs. mHandler allows the next one
		// after a full page or a failure.
		isEndInReQ = true;
		new Thread() {
			@Override
			public void run() {

				Message msg = mHandler.obtainMessage();
				// Each request collects its items in its own list, passed to mHandler in the message.
				List<DoctorOnlineQuestion> pageList = new ArrayList<DoctorOnlineQuestion>();

				try {
					String url = https.url42;
					JSONObject json = new JSONObject();
					json.put("DoctorId", mDoctorId);
					json.put("PageIndex", pageIndex + "");
					json.put("PageSize", "20");

					DataForApi dataForApi = new DataForApi(mainActivity,
							https.cmd30, json);

					String resultStr = http.doPost(url,
							dataForApi.getNameValuePairWithoutSign());
					if ("0".equals(resultStr)) {
						msg.what = NET_ERROR;
						// arg1 1 tells mHandler this NET_ERROR came from a more-page load, so it
						// rolls pageIndex back and allows scrolling again.
						msg.arg1 = 1;
						msg.obj = "网络错误";
					} else {
						JSONObject mJs = new JSONObject(resultStr);
						String resultCode = mJs.getString("Code");
						String resultMsg = mJs.getString("Msg");
						msg.obj = resultMsg;
						if ("0".equals(resultCode)) {
							msg.what = LOAD_MORE_RE_QUESTION_SUCCESS;
							// Items are built by hand from six string fields. getString throws if
							// any is missing, which fails the whole page.
							String data = mJs.getString("Data");
							JSONObject datajs = new JSONObject(data);
							JSONArray list = datajs.getJSONArray("List");
							mReListLength = list.length();
							for (int i = 0; i < mReListLength; i++) {
								DoctorOnlineQuestion question = new DoctorOnlineQuestion();
								question.setQuestionId(list.getJSONObject(i)
										.getString("QuestionId"));
								question.setContent(list.getJSONObject(i)
										.getString("Content"));
								question.setUserName(list.getJSONObject(i)
										.getString("UserName"));
								question.setNickName(list.getJSONObject(i)
										.getString("NickName"));
								question.setReplyNum(list.getJSONObject(i)
										.getString("ReplyNum"));
								question.setAddTime(list.getJSONObject(i)
										.getString("AddTime"));
								pageList.add(question);
							}
							msg.obj = pageList;

							// Set on the worker thread; mHandler assigns it again from
							// mReListLength when the message arrives.
							if (list.length() < pageSize) {
								isEndInReQ = true;
							}

						} else {
							msg.what = LOAD_MORE_RE_QUESTION_FAILURE;
							msg.obj = resultMsg;
						}
					}

				} catch (JSONException e) {
					msg.what = LOAD_MORE_RE_QUESTION_FAILURE;
					msg.obj = "发生异常";
				}
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Each call creates a new dialog; hideProgressDialog dismisses it and clears the field.
	 */
	private void showProgressDialog(String msg) {
		mCustomDialog = new CustomDialog(mainActivity, msg);
		if (mCustomDialog != null) {
			mCustomDialog.show();
		}
	}

	private void hideProgressDialog() {
		if (mCustomDialog != null && mCustomDialog.isShowing()) {
			mCustomDialog.dismiss();
			mCustomDialog = null;
		}
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs where the list and views
	 * may be changed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NET_ERROR:
				if (msg.arg1 == 1) {
					isEndInReQ = false;
					// Steps back the page that failed, so the next scroll asks for it again; for
					// example, a failed page 3 returns pageIndex to 2, and the next scroll raises
					// it to 3.
					if (pageIndex > 1) {
						pageIndex--;
					}
				}
				if (mRecommendQuestionListFootView != null) {
					mRecommendQuestionListFootView.setVisibility(View.GONE);
				}
				mRecommendQuestionPullToRefresh.onRefreshComplete();
				break;
			case LOAD_RECOMMEND_QUESTION_SUCCESS: // 刷新成功--加载推荐问题
				// The refresh header is given the local time of this update.
				mRecommendQuestionPullToRefresh.onRefreshComplete("最近更新:"
						+ new Date().toLocaleString());
				mRecommendQuestionListFootView.setVisibility(View.GONE);
				// The refresh thread always puts a List here when it sends this code.
				questTempList = (List<DoctorOnlineQuestion>) msg.obj;
				updateRecommendQuestionUI();
				isEndInReQ = false;
				break;
			case LOAD_RECOMMEND_QUESTION_FAILURE:
				mRecommendQuestionPullToRefresh.onRefreshComplete();
				mRecommendQuestionListFootView.setVisibility(View.GONE);
				break;
			case LOAD_MORE_RE_QUESTION_SUCCESS: // 加载更多成功--加载推荐问题
				// The footer is hidden only when the last page has been reached. Otherwise it
				// stays showing the loading state until the next scroll, which a full page allows.
				isEndInReQ = mReListLength < pageSize;
				if (isEndInReQ && mRecommendQuestionListFootView != null) {
					mRecommendQuestionListFootView.setVisibility(View.GONE);
				}
				questTempList = (List<DoctorOnlineQuestion>) msg.obj;
				updateMoreRecommendQuestionUI();
				break;
			case LOAD_MORE_RE_QUESTION_FAILURE: // 加载更多失败
				// Same rollback as NET_ERROR, so the failed page is requested again on the next
				// bottom scroll.
				if (pageIndex > 1) {
					pageIndex--;
				}
				isEndInReQ = false;
				if (mRecommendQuestionListFootView != null) {
					mRecommendQuestionListFootView.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};

	// ******************************************on -scroll event
	// *******************************************
	private class ReQuestionPullRefreshListener implements OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Forwarded because this listener replaces the list's own handling, which the
			// pull-to-refresh header still needs.
			mRecommendQuestionPullToRefresh.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			mRecommendQuestionPullToRefresh.onScrollStateChanged(view,
					scrollState);
			if (!isEndInReQ) {
				int crtPosition = -1;
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					// Only the idle state sets crtPosition. A touch scroll records the start
					// position, and a fling sets neither, so crtPosition stays -1 and nothing
					// loads.
					crtPosition = view.getLastVisiblePosition();
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					lastPosition = view.getLastVisiblePosition();
					break;
				case OnScrollListener.SCROLL_STATE_FLING:
					break;
				}

				if (crtPosition > lastPosition) { // 往下滑动的动作。
					boolean scrollEnd = false;
					try {
						// Reaching the bottom means the footer is the last visible row. Any
						// exception from the lookup is ignored and counts as not at the bottom.
						if (view.getPositionForView(mRecommendQuestionListFootView) == view
								.getLastVisiblePosition()) {
							scrollEnd = true;
						}
					} catch (Exception e) {

					}
					if (scrollEnd) { // 滚动到底部加载更多
						mRecommendQuestionFootViewMore.setText("载入中...");
						mRecommendQuestionFootViewPrg.setVisibility(View.VISIBLE);
						if (mRecommendQuestionListFootView != null) {
							mRecommendQuestionListFootView
								.setVisibility(View.VISIBLE);
						}
						// The page number is advanced before the request so the thread sends the
						// next page. A failed load steps it back in mHandler.
						pageIndex++;
						loadMoreReQuestionsData();
					}
					// Reached only when crtPosition was set, that is, in the idle state.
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

	private void updateRecommendQuestionUI() {
		// mRecommendQuestionList is the list given to the adapter in initData. Clearing and
		// refilling it keeps that same object.
		if (questTempList != null && mRecommendQuestionList != null) {
			if (mRecommendQuestionList.size() > 0) {
				mRecommendQuestionList.clear();
			}
			mRecommendQuestionList.addAll(questTempList);
			mRecommendQuestionAdapter.notifyDataSetChanged();
		}
	}

	private void updateMoreRecommendQuestionUI() {
		if (questTempList != null && mRecommendQuestionList != null) {
			mRecommendQuestionList.addAll(questTempList);
			mRecommendQuestionAdapter.notifyDataSetChanged();
			// Selects the list view's last position, footer included, after the new page has been
			// appended.
			mRecommendQuestionPullToRefresh
					.setSelection(mRecommendQuestionPullToRefresh.getCount() - 1);
		}
	}

}
