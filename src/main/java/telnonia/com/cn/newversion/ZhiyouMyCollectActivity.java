/*
 * Shows the signed-in user's favourite forum posts in a pull-to-refresh list, requested twelve at
 * a time through QueryBBSFavoriteList with the user ID held in shared preferences. loadData runs
 * the request on a worker thread and sends the parsed page in msg.obj, with the load type in the
 * message's Bundle. The handler stores that page in tempList, and showData either replaces
 * listData (initial load, refresh) or appends to it (load more). isEnd is set while a request is
 * in flight and cleared when rows or errors come back. An empty page leaves it set, which stops
 * further load-more requests until a refresh returns rows.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.adapter.ZhiyouPostAdapter2;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.bean.ZhiyouPostBean;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.listener.ZhiyouDeletePostListener;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.GsonUtil;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的收藏列表
 * 
 */
public class ZhiyouMyCollectActivity extends Activity implements
		View.OnClickListener, AbsListView.OnScrollListener,
		PullToRefreshListView.OnRefreshListener {
	private Button backBtn;
	private TextView titleTv;

	private PullToRefreshListView listView;
	private ZhiyouPostAdapter2 adapter;
	private View footView;
	private TextView footMore;
	private ProgressBar footPrg;

	private Context mainContext;

	private List<ZhiyouPostBean> listData;
	private List<ZhiyouPostBean> tempList;

	/**
	 * Next page to request: reset to 1 by a refresh, set to 2 once a first load or refresh returns
	 * rows, and incremented after each non-empty load-more.
	 */
	private int pageIndex = 1;
	/**
	 * Blocks load-more while true; see loadData and the handler for when it is set and cleared.
	 */
	private boolean isEnd = false;
	/**
	 * Last visible row when a touch scroll began, compared with the idle position to detect a
	 * downward scroll.
	 */
	private int lastPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhiyou_my_collect_layout);
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 初始化一些相关内容
	private void init() {
		backBtn = (Button) findViewById(R.id.top_bar_back_btn);
		titleTv = (TextView) findViewById(R.id.activity_title);
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		footView = LayoutInflater.from(this).inflate(R.layout.listview_footer,
				null);
		footMore = (TextView) footView.findViewById(R.id.listview_foot_more);
		footPrg = (ProgressBar) footView
				.findViewById(R.id.listview_foot_progress);
		listView.addFooterView(footView);

		titleTv.setText(getString(R.string.my_collect));
		backBtn.setOnClickListener(this);
		listView.setOnScrollListener(this);
		listView.setOnRefreshListener(this);

		listData = new ArrayList<ZhiyouPostBean>();
		adapter = new ZhiyouPostAdapter2(this, listData);
		listView.setAdapter(adapter);
		mainContext = this;
		loadData(LOAD_DATA);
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

	@Override
	public void onRefresh() {
		// A refresh always restarts from page 1; the reply decides whether the old rows are
		// replaced.
		pageIndex = 1;
		footView.setVisibility(View.GONE);
		loadData(REFRESH_DATA);
	}

	private void showData(Bundle bundle) {
		if (bundle == null) {
			footView.setVisibility(View.GONE);
			listView.onRefreshComplete(false);
		} else {
			int type = bundle.getInt("loadType");
			switch (type) {
			case LOAD_DATA:
				// A first load replaces the list only when it has rows; an empty reply keeps isEnd
				// set, so no further pages are requested.
				if (tempList != null && tempList.size() > 0) {
					listData.clear();
					listData.addAll(tempList);
					pageIndex = 2;
					isEnd = false;
				}
				footView.setVisibility(View.GONE);
				break;
			case LOAD_MORE:
				if (tempList != null && tempList.size() > 0) {
					listData.addAll(tempList);
					pageIndex++;
					isEnd = false;
				}
				footView.setVisibility(View.GONE);
				break;
			// Rows from a refresh replace the whole list and reset paging; an empty reply keeps
			// the old rows and ends the refresh with false.
			case REFRESH_DATA:
				if (tempList != null && tempList.size() > 0) {
					listData.clear();
					listData.addAll(tempList);
					listView.onRefreshComplete(true);
					isEnd = false;
					pageIndex = 2;
				} else {
					listView.onRefreshComplete(false);
					footView.setVisibility(View.GONE);
				}
				break;
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The activity has replaced the list's own scroll listener, so each event is passed back
		// to the PullToRefreshListView to keep it informed.
		listView.onScroll(view, firstVisibleItem, visibleItemCount,
				totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		listView.onScrollStateChanged(view, scrollState);
		// Skips paging while a request is running or after an empty page has left isEnd set.
		if (!isEnd) {
			int crtPosition = -1;
			switch (scrollState) {
			case SCROLL_STATE_IDLE:
				crtPosition = view.getLastVisiblePosition();
				break;
			case SCROLL_STATE_TOUCH_SCROLL:
				lastPosition = view.getLastVisiblePosition();
				break;
			case SCROLL_STATE_FLING:

				break;
			}
			// Example: a touch begins with row 10 last visible and the list settles on row 14; 14
			// > 10, so the footer position is checked.
			if (crtPosition > lastPosition) {
				boolean scrollEnd = false;
				try {
					if (view.getPositionForView(footView) == view
							.getLastVisiblePosition()) {
						scrollEnd = true;
					}
				} catch (Exception e) {
				}
				if (scrollEnd) {
					footView.setVisibility(View.VISIBLE);
					loadData(LOAD_MORE);
				}
			}
		}
	}

	private void loadData(final int loadType) {
		// The progress dialog appears only while isFirstEnter is true, and the flag is cleared so
		// later loads run without it.
		if (isFirstEnter) {
			showProgressDialog(getString(R.string.now_load));
			isFirstEnter = false;
		}
		// Set before the worker starts so a scroll event arriving during the request cannot start
		// another one.
		isEnd = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				Bundle bundle = new Bundle();
				// Each request builds its own page list and hands it to the handler with the message.
				try {
					JSONObject params = new JSONObject();
					params.put("UserId",
							SharedPreferencesclass.getUserID(mainContext));
					params.put("UserType", USER_TYPE);
					params.put("PageIndex", String.valueOf(pageIndex));
					params.put("PageSize", PAGE_SIZE);
					String resultStr = http
							.doPost("http://svrapi.service.example/WebServiceMobileClientApi.asmx/Excute",
									new DataForApi(mainContext,
											"QueryBBSFavoriteList",
											params).getNameValuePairWithoutSign());
					// "0" from http.doPost means no reply; otherwise Code "0" marks success, with
					// the posts under Data.List.
					if ("0".equals(resultStr)) {
						msg.what = NET_ERROR;
					} else {
						JSONObject jsRt = new JSONObject(resultStr);
						if ("0".equals(jsRt.getString("Code"))) {
							JSONObject jsDt = jsRt.getJSONObject("Data");
							msg.obj = GsonUtil.jsonArrayToList(
									jsDt.getString("List"), ZhiyouPostBean.class);
							msg.what = LOAD_DATA_SUCCESS;
						} else {
							msg.what = LOAD_DATA_FAIL;
						}
					}
				} catch (Exception e) {
					// Parse errors and missing keys are reported as an ordinary failure; the load
					// type is still attached below.
					msg.what = LOAD_DATA_FAIL;
				}
				// Every outcome carries the load type, but only the success path reads it back in
				// showData.
				bundle.putInt("loadType", loadType);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		}).start();
	}

	private void deleteMyPost(int pos) {

	}

	private ZhiyouDeletePostListener deletePostListener = new ZhiyouDeletePostListener() {
		@Override
		public void deletePost(int position) {
			// Negative positions are ignored, so only a real row index reaches deleteMyPost.
			if (position > -1) {
				deleteMyPost(position);
			}
		}
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every reply closes any progress dialog, whether the load succeeded or failed.
			dismissProgressDialog();
			switch (msg.what) {
			case NET_ERROR:
				ToastDialog.showToast(mainContext, getString(R.string.net_error));
				// Clearing isEnd lets a later scroll retry, and onRefreshComplete(false) ends any
				// refresh that was in progress.
				isEnd = false;
				footView.setVisibility(View.GONE);
				listView.onRefreshComplete(false);
				break;
			case LOAD_DATA_SUCCESS:
				// The worker put the parsed page in msg.obj; it becomes the shared tempList that
				// showData reads.
				tempList = (List<ZhiyouPostBean>) msg.obj;
				showData(msg.getData());
				break;
			case LOAD_DATA_FAIL:
				isEnd = false;
				footView.setVisibility(View.GONE);
				listView.onRefreshComplete(false);
				break;
			case DELETE_POST_SUCCESS:

				break;
			case DELETE_POST_FAIL:

				break;
			}
		}
	};

	private void showProgressDialog(String str) {
		dialog = new CustomDialog(this, 180, 180, R.layout.layout_dialog,
				R.style.Theme_dialog);
		dialog.show();
		TextView mMessage = (TextView) dialog.findViewById(R.id.message);
		mMessage.setText(str);
	}

	private void dismissProgressDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Clearing the reference makes the next showProgressDialog build a new dialog rather than
		// reuse a dismissed one.
		dialog = null;
	}

	private CustomDialog dialog;
	private final String PAGE_SIZE = "12";
	private final String USER_TYPE = "2";
	private boolean isFirstEnter = false;

	/**
	 * These load types share values 0–2 with the message codes below, but they travel in the
	 * Bundle rather than msg.what, so the two sets never meet.
	 */
	private static final int LOAD_DATA = 0;
	private static final int LOAD_MORE = 1;
	private static final int REFRESH_DATA = 2;
	private final int NET_ERROR = 0;
	private final int LOAD_DATA_SUCCESS = 1;
	private final int LOAD_DATA_FAIL = 2;
	private final int DELETE_POST_SUCCESS = 3;
	private final int DELETE_POST_FAIL = 4;
}
