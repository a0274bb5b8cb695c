/*
 * Shows a doctor's list of new online questions, fetched from a server in pages of 20.
 * Pull-to-refresh reloads page 1, and scrolling onto the list footer appends the next page. Each
 * load runs on a new thread that posts the doctor id, page index and page size, parses the reply
 * and sends one Message to mHandler. On the UI thread the handler hides the progress dialog,
 * updates the paging state and hands the parsed page through questTempList, either replacing
 * mNewQuestionList or appending to it. The flag isEndInNewQ and pageIndex are shared across these
 * steps: the flag gates further paging, and pageIndex is stepped back when a load-more fails.
 */
package telnonia.com.cn.newversion;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import telnonia.com.cn.Cache.FileCache;
import telnonia.com.cn.R;
import telnonia.com.cn.adapter.DoctorQuestionListAdapter;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.bean.DeptBean;
import telnonia.com.cn.bean.DeptDetail;
import telnonia.com.cn.bean.DoctorOnlineQuestion;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.GsonUtil;
import telnonia.com.cn.util.L;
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

@SuppressLint("InflateParams")
public class OnlineAnswerNewQuestion extends Activity implements
		OnClickListener {

	/**
	 * The list handed to the adapter in initData; refreshes and pages change it in place, followed
	 * by notifyDataSetChanged.
	 */
	private List<DoctorOnlineQuestion> mNewQuestionList;
	private DoctorQuestionListAdapter mNewQuestionAdapter;
	private PullToRefreshListView mPullToRefresh;

	private LayoutInflater mainInflater = null;
	private View listFootView;
	private TextView footViewMore;
	private ProgressBar footViewPrg;

	private String mDoctorId;

	private CustomDialog mCustomDialog;
	private ImageLoader imageLoader;

	private boolean isEndInNewQ = false;
	/**
	 * 1-based page number sent as PageIndex; pull-to-refresh resets it to 1 and each load-more
	 * raises it by one before the request is built.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	private boolean isFirstInNewQ = true;

	/**
	 * Item count of the last load-more page, written on the worker thread and read by the handler
	 * to decide whether another page may exist.
	 */
	private int listLength = 0;
	private int selectPos = 0;
	private String selectName; // 当前选中的科室名称
	private String selectId; // 当前选中的科室ID

	private ArrayAdapter<String> deptAdapter;
	private List<DeptBean> deptList;
	private PopupWindow deptPop;
	/**
	 * Carries a parsed page from a handler case to updateNewQuestionUI or updateMoreNewQuestionUI.
	 */
	private List<DoctorOnlineQuestion> questTempList;

	private static final int NET_ERROR = 0;
	private static final int LOAD_MORE_NEW_QUESTION_SUCCESS = 1;
	private static final int LOAD_MORE_NEW_QUESTION_FAILURE = 2;
	private static final int LOAD_NEW_QUESTION_SUCCESS = 3;
	private static final int LOAD_NEW_QUESTION_FAILURE = 4;

	/**
	 * Last visible position when a touch scroll began, -1 until the first touch; compared with the
	 * position at rest to detect a downward scroll.
	 */
	private int lastPosition = -1;

	/**
	 * Runs on the thread that created the activity, so every list and view change coming from the
	 * loader threads passes through here.
	 */
	private Handler mHandler = new Handler() {

		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {

			// Called for every reply, so the first-load dialog closes whatever the outcome.
			hideProgressDialog();
			switch (msg.what) {
			// loadNewQuestionsData never sets arg1, so a failed refresh only completes the pull
			// gesture; after a failed first load isEndInNewQ stays true and paging waits for a
			// refresh that succeeds.
			case NET_ERROR:
				// A failed load-more steps the page number back so the same page is asked for again.
				if (msg.arg1 == 1) {
					isEndInNewQ = false;
					if (pageIndex > 1) {
						pageIndex--;
					}
				}
				if (listFootView != null) {
					listFootView.setVisibility(View.GONE);
				}
				mPullToRefresh.onRefreshComplete();
				break;
			case LOAD_MORE_NEW_QUESTION_SUCCESS:

				// A full page allows the next; on it the footer stays visible until the next page loads.
				isEndInNewQ = listLength < pageSize;
				// With pageSize 20, a page of 12 items marks the end and hides the footer; a page
				// of exactly 20 leaves paging open, and the end is found only when a later request
				// returns fewer.
				if (isEndInNewQ && listFootView != null) {
					listFootView.setVisibility(View.GONE);
				}
				questTempList = (List<DoctorOnlineQuestion>) msg.obj;
				updateMoreNewQuestionUI();
				break;

			// The server refused the page or its reply could not be parsed; the page number goes
			// back, so the next scroll onto the footer asks for the same page again.
			case LOAD_MORE_NEW_QUESTION_FAILURE:
				if (pageIndex > 1) {
					pageIndex--;
				}
				isEndInNewQ = false;
				listFootView.setVisibility(View.GONE);
				break;
			// A refresh replaces the whole list and reopens paging even when fewer than pageSize
			// items came back; the current time text is passed to onRefreshComplete.
			case LOAD_NEW_QUESTION_SUCCESS:
				mPullToRefresh.onRefreshComplete(
						"最近更新:" + (new Date()).toLocaleString());
				listFootView.setVisibility(View.GONE);
				questTempList = (List<DoctorOnlineQuestion>) msg.obj;
				updateNewQuestionUI();
				isEndInNewQ = false;

				break;

			case LOAD_NEW_QUESTION_FAILURE:
				mPullToRefresh.onRefreshComplete();
				listFootView.setVisibility(View.GONE);
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("--new--question", "---onCreate---");
		setContentView(R.layout.online_answer_new_question);

		// The inflater must exist before initView inflates the footer, and initView must run
		// before initData, which uses the list view and deptAdapter that initView creates.
		mainInflater = LayoutInflater.from(OnlineAnswerNewQuestion.this);
		initView();
		initData();
	}

	private void initView() {
		mPullToRefresh = ((PullToRefreshListView) findViewById(R.id.online_lsv));
		// The footer is hidden except while a next page is loading; the scroll listener detects
		// the bottom by checking whether this view is the last visible item.
		listFootView = mainInflater.inflate(R.layout.listview_footer, null);
		footViewMore = (TextView) listFootView
				.findViewById(R.id.listview_foot_more);
		footViewPrg = (ProgressBar) listFootView
				.findViewById(R.id.listview_foot_progress);
		mPullToRefresh.addFooterView(listFootView);
		mPullToRefresh.setOnScrollListener(new NewQuestionPullRefreshListener());
		mPullToRefresh.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A refresh always starts from page 1, and its reply replaces the list.
				pageIndex = 1;
				listFootView.setVisibility(View.GONE);
				loadNewQuestionsData();
			}
		});
		deptAdapter = new ArrayAdapter<>(this, R.layout.online_popup_list_item);

	}

	private void initData() {
		imageLoader = ImageLoader.getInstance();
		// Configures the library-wide ImageLoader singleton that the adapter receives for loading
		// images.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		mDoctorId = SharedPreferencesclass.getDoctorId(this);
		mNewQuestionList = new ArrayList<DoctorOnlineQuestion>();
		mNewQuestionAdapter = new DoctorQuestionListAdapter(this, imageLoader,
				mNewQuestionList, 0);
		mPullToRefresh.setAdapter(mNewQuestionAdapter);

		isEndInNewQ = true;
		pageIndex = 1;
		initDept();
		loadNewQuestionsData();

	}

	/**
	 * 初始化科室
	 */
	private void initDept() {

		// Department names come from the file cache; a missing cache or a missing list leaves
		// deptAdapter empty.
		DeptDetail deptDetail = FileCache.getDepartmentInfo(this);
		deptList = deptDetail != null ? deptDetail.dep_list : null;

		if (deptDetail != null && deptList != null) {
			for (int i = 0; i < deptList.size(); i++) {
				deptAdapter.add(deptList.get(i).DeptName);
			}
		}
	}

	@Override
	public void onClick(View v) {
		v.getId();

	}

	private class NewQuestionPullRefreshListener implements OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			mPullToRefresh.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			mPullToRefresh.onScrollStateChanged(view, scrollState);
			// No further pages are requested while this is true. initData sets it before the first
			// load and loadMoreNewQuestionsData while a page loads; LOAD_NEW_QUESTION_SUCCESS clears
			// it, so paging starts after the first page has arrived, and so do a full page or a
			// failed load-more.
			if (isEndInNewQ) {
				return;
			}

			// Stays -1 for the touch and fling states, so only a scroll that comes to rest can
			// trigger a load.
			int crtPosition = -1;

			switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_IDLE:
				crtPosition = view.getLastVisiblePosition();
				break;
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				lastPosition = view.getLastVisiblePosition();
				break;
			case OnScrollListener.SCROLL_STATE_FLING:
				break;
			}

			// Example: a touch begins with position 18 last visible and the list settles with 21
			// last visible. Since 21 > 18 this counts as scrolling down, and if position 21 is the
			// footer, the next page is requested. Scrolling up or staying still loads nothing.
			if (crtPosition > lastPosition) {

				boolean scrollEnd = false;
				// If the position lookup throws, scrollEnd stays false and no page is requested.
				try {
					if (view.getPositionForView(listFootView) == view
							.getLastVisiblePosition()) {
						scrollEnd = true;
					}
				} catch (Exception ex) {
				}
				if (scrollEnd) {
					footViewMore.setText("载入中...");
					footViewPrg.setVisibility(View.VISIBLE);
					if (listFootView != null) {
						listFootView.setVisibility(View.VISIBLE);
					}
					// pageIndex rises before the thread starts because the worker reads it when
					// building the request; the failure cases bring it back down.
					pageIndex++;
					loadMoreNewQuestionsData();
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

	private void loadMoreNewQuestionsData() {
		// No further page is asked for while this one loads.
		isEndInNewQ = true;
		Thread thread = new Thread() {

			@Override
			public void run() {
				Message msg = mHandler.obtainMessage();
				// arg1 marks a load-more reply.
				msg.arg1 = 1;
				// Each request fills its own list, which reaches the UI thread with the success
				// message, so updateMoreNewQuestionUI appends only this page's items.
				List<DoctorOnlineQuestion> pageList = new ArrayList<DoctorOnlineQuestion>();
				try {

					String url = https.url42;

					JSONObject json = new JSONObject();
					json.put("DoctorId", mDoctorId);
					json.put("PageIndex", "" + pageIndex);
					json.put("PageSize", "" + pageSize);

					DataForApi dataForApi = new DataForApi(
							OnlineAnswerNewQuestion.this, https.cmd24,
							json);
					String resultStr = http.doPost(url,
							dataForApi.getNameValuePairWithoutSign());
					// A result of "0" from the HTTP helper is treated as a network failure rather
					// than a server reply.
					if ("0".equals(resultStr)) {
						msg.what = NET_ERROR;
						msg.obj = "网络错误";
					} else {
						// Code "0" means success; any other code sends Msg along with a failure
						// message.
						JSONObject mJs = new JSONObject(resultStr);
						String resultCode = mJs.getString("Code");
						String resultMsg = mJs.getString("Msg");
						msg.obj = resultMsg;
						if ("0".equals(resultCode)) {
							msg.what = LOAD_MORE_NEW_QUESTION_SUCCESS;
							msg.obj = pageList;

							String data = mJs.getString("Data");
							JSONObject jsonData = new JSONObject(data);
							JSONArray ja = jsonData.getJSONArray("List");

							listLength = ja.length();

							for (int i = 0; i < listLength; i++) {

								// Each field is read with getString, so a missing field throws
								// JSONException and the whole page is reported as a failure.
								DoctorOnlineQuestion mDetail = new DoctorOnlineQuestion();
								mDetail.setQuestionId(ja.getJSONObject(i)
										.getString("QuestionId"));
								mDetail.setContent(ja.getJSONObject(i)
										.getString("Content"));
								mDetail.setUserName(ja.getJSONObject(i)
										.getString("UserName"));
								mDetail.setNickName(ja.getJSONObject(i)
										.getString("NickName"));
								mDetail.setReplyNum(ja.getJSONObject(i)
										.getString("ReplyNum"));
								mDetail.setAddTime(ja.getJSONObject(i)
										.getString("AddTime"));
								mDetail.setIsMe(ja.getJSONObject(i).getString(
										"IsMe"));
								mDetail.setDoctorId(ja.getJSONObject(i)
										.getString("DoctorId"));
								mDetail.setDoctorName(ja.getJSONObject(i)
										.getString("DoctorName"));

								pageList.add(mDetail);

							}

							if (ja.length() < pageSize) {
								// 没有更多了
								isEndInNewQ = true;

							}

						} else {
							msg.what = LOAD_MORE_NEW_QUESTION_FAILURE;
							msg.obj = resultMsg;
						}
					}

				} catch (JSONException e) {
					msg.what = LOAD_MORE_NEW_QUESTION_FAILURE;
					msg.obj = "发生异常";
				}

				mHandler.sendMessage(msg);
			}

		};
		thread.start();

	}

	private void loadNewQuestionsData() {

		// Only the first load shows the blocking dialog; later refreshes show none.
		if (isFirstInNewQ) {
			showProgressDialog("正在加载...");
			isFirstInNewQ = false;
		}

		Thread thread = new Thread() {
			@Override
			public void run() {
				Message msg = mHandler.obtainMessage();

				try {

					String url = https.url42;

					JSONObject json = new JSONObject();
					json.put("DoctorId", mDoctorId);
					json.put("PageIndex", "" + pageIndex);
					json.put("PageSize", "" + pageSize);

					DataForApi dataForApi = new DataForApi(
							OnlineAnswerNewQuestion.this, https.cmd24,
							json);

					String resultStr = http.doPost(url,
							dataForApi.getNameValuePairWithoutSign());

					if ("0".equals(resultStr)) {
						msg.what = NET_ERROR;
						msg.obj = "网络错误";
					} else {
						JSONObject mJs = new JSONObject(resultStr);
						String resultCode = mJs.getString("Code");
						String resultMsg = mJs.getString("Msg");
						msg.obj = resultMsg;

						if ("0".equals(resultCode)) {
							msg.what = LOAD_NEW_QUESTION_SUCCESS;

							JSONObject jsDt = mJs.getJSONObject("Data");

							// The parsed page travels with the message to the UI thread.
							// updateNewQuestionUI then swaps it in for the displayed list.
							msg.obj = GsonUtil.jsonArrayToList(
									jsDt.getString("List"),
									DoctorOnlineQuestion.class);

						} else {
							msg.what = LOAD_NEW_QUESTION_FAILURE;

						}

					}

				} catch (JSONException e) {
					L.e(e.toString());
					msg.what = LOAD_NEW_QUESTION_FAILURE;
					msg.obj = "发生异常";
				}

				mHandler.sendMessage(msg);

			}
		};

		thread.start();

	}

	private void showProgressDialog(String message) {

		// A new dialog is stored each time so that hideProgressDialog can dismiss it.
		mCustomDialog = new CustomDialog(this, message);
		if (mCustomDialog != null) {

			mCustomDialog.show();
		}
	}

	private void hideProgressDialog() {
		// Clearing the reference after dismissal makes later handler calls do nothing here.
		if (mCustomDialog != null && mCustomDialog.isShowing()) {
			mCustomDialog.dismiss();
			mCustomDialog = null;
		}
	}

	private void updateNewQuestionUI() {

		// The list given to the adapter is emptied and refilled in place rather than reassigned,
		// then the adapter is notified.
		if (questTempList != null && mNewQuestionList != null) {

			if (mNewQuestionList.size() > 0) {
				mNewQuestionList.clear(); // 清空数据
			}
			mNewQuestionList.addAll(questTempList);
			mNewQuestionAdapter.notifyDataSetChanged();

		}
	}

	private void updateMoreNewQuestionUI() {
		// An empty page appends nothing and keeps the scroll position; otherwise selection moves
		// to the last position, getCount() - 1.
		if (questTempList != null && mNewQuestionList != null
				&& questTempList.size() > 0) {

			mNewQuestionList.addAll(questTempList);
			mNewQuestionAdapter.notifyDataSetChanged();
			// 定位
			mPullToRefresh.setSelection(mPullToRefresh.getCount() - 1);

		}

	}

}
