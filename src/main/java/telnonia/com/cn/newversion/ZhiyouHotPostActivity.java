/*
 * Shows recommended hot posts in a paged list. Pages of 12 are loaded on a TaskThread and appended
 * when the footer scrolls into view. loadListData sends the QueryBBSList request, stores the
 * parsed page in tempList and posts a message. The message's what is the outcome (1001 data, 1000
 * network error, 1002 no data or failure) and its arg1 is the load type (1000 first load, 1001
 * load more). The main-thread handler passes data to showListData, which appends it to the list
 * the adapter shows and advances pageIndex; a failed first load turns the loading area into a
 * no-content tip.
 */
package telnonia.com.cn.newversion;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.adapter.ZhiyouPostAdapter2;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.asntask.TaskThread;
import telnonia.com.cn.bean.ZhiyouPostBean;
import telnonia.com.cn.ui.base.BaseActivity;
import telnonia.com.cn.util.GsonUtil;
import telnonia.com.cn.util.L;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 来自指友的热贴
 */
public class ZhiyouHotPostActivity extends BaseActivity implements OnScrollListener {

	private ListView listView;
	private ZhiyouPostAdapter2 adapter;
	private Context context;
	private View loadMoreView;
	/**
	 * Last visible position when a touch scroll began. It is compared with the position at rest to
	 * detect a downward scroll.
	 */
	private int lastPosition = -1;
	private List<ZhiyouPostBean> dataList;
	/**
	 * Page parsed by the worker thread and read by showListData on the main thread after the
	 * message arrives.
	 */
	private List<ZhiyouPostBean> tempList;
	/**
	 * Page to request next. It stays 1 until the first load returns posts, then becomes 2 and goes
	 * up by one for each non-empty load-more.
	 */
	private int pageIndex = 1;// 页码
	/**
	 * Set when a load-more starts and cleared by any reply with arg1 1001, so only one load-more
	 * runs at a time.
	 */
	private boolean isLoadingMore = false;
	// 推荐热帖
	private static final String requestPostType = "3";
	private Context mainContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhiyou_hot_post_layout);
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
	 * 初始化
	 */
	private void init() {
		context = this;
		mainContext = this;
		findViewById(R.id.top_bar_back_btn).setOnClickListener(this);
		((TextView) findViewById(R.id.activity_title)).setText(getString(R.string.hot_post_recom));

		listView = (ListView) findViewById(R.id.hot_listview);
		loadMoreView = LayoutInflater.from(this).inflate(R.layout.listview_footer, null);
		listView.addFooterView(loadMoreView);
		listView.setOnScrollListener(this);

		dataList = new ArrayList<ZhiyouPostBean>();
		// showListData appends to this same list and then calls notifyDataSetChanged.
		adapter = new ZhiyouPostAdapter2(this, dataList);
		listView.setAdapter(adapter);

		pageIndex = 1;
		// 首次加载
		loadListData(1000);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Stays -1 unless the scroll came to rest, so only the idle state can pass the test below
		// (lastPosition is never below -1).
		int crtPosition = -1;
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE: {
			// 空闲状态
			crtPosition = view.getLastVisiblePosition();
		}
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {
			// 滚动状态
			lastPosition = view.getLastVisiblePosition();
		}
			break;
		default:
			break;
		}
		if (crtPosition > lastPosition) {
			// 滚动到底部
			boolean isBottom = false;
			try {
				// At the bottom only when the footer is the last visible row. Example: a touch
				// begins with 10 as the last visible position and the list settles with the footer
				// at 14; 14 > 10 and the footer matches, so page pageIndex is loaded.
				if (view.getPositionForView(loadMoreView) == view.getLastVisiblePosition()) {
					isBottom = true;
				}
			} catch (Exception e) {
				L.e(e.toString());
			}

			if (isBottom && !isLoadingMore) {
				isLoadingMore = true;
				loadMoreView.setVisibility(View.VISIBLE);
				// 加载更多
				loadListData(1001);

			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The load-more flag is cleared on any outcome, so a failure does not block later
			// attempts.
			if (msg.arg1 == 1001) {
				isLoadingMore = false;
			}
			switch (msg.what) {
			case 1001:
				showListData(msg.arg1);
				break;

			case 1000:
				// 网络错误
				ToastDialog.showToast(mainContext, getString(R.string.networ_er_back));
				// A network error always shows a toast, but only a failed first load replaces the
				// list with the no-content tip.
				if (msg.arg1 == 1000) {
					showNoData();
				}
				break;
			case 1002:
				// 没有数据
				if (msg.arg1 == 1000) {
					showNoData();

				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 加载数据
	 */
	private void loadListData(int loadType) {
		final int loadTypeFinal = loadType;
		TaskThread.OnTaskRunListener taskRunListener = new TaskThread.OnTaskRunListener() {

			@Override
			public void onTaskRun() {
				final int loadType = loadTypeFinal;
				Message msg = handler.obtainMessage();
				msg.arg1 = loadType;
				// Cleared before the request, so a failed request leaves no earlier page behind; a
				// successful parse replaces it with a new list.
				if (tempList != null) {
					tempList.clear();
				}
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("ForumId", "0");
					jsonObject.put("Type", requestPostType);
					jsonObject.put("PageIndex", String.valueOf(pageIndex));
					// Fixed page size of 12 posts; pageIndex is read here on the worker thread.
					jsonObject.put("PageSize", "12");
					DataForApi dataForApi = new DataForApi(context, "QueryBBSList", jsonObject);
					String str = http.doPost("http://api.example/WebServiceMobileClientApi.asmx/Excute",
							dataForApi.getNameValuePairWithoutSign());
					// A reply of "0" from http.doPost means a network failure. Otherwise a "Code"
					// of "0" with Data.List parsed into posts counts as data.
					if ("0".equals(str)) {
						msg.what = 1000;
					} else {
						JSONObject jsRt = new JSONObject(str);
						if ("0".equals(jsRt.getString("Code"))) {
							JSONObject jsDt = jsRt.getJSONObject("Data");
							tempList = GsonUtil.jsonArrayToList(jsDt.getString("List"), ZhiyouPostBean.class);
							msg.what = 1001;
						} else {
							msg.what = 1002;
						}
					}
				} catch (Exception e) {
					L.e(e.toString());
					// Parse errors are reported as no data (1002), not as a network error.
					msg.what = 1002;
				}
				handler.sendMessage(msg);
			}
		};

		TaskThread taskThread = new TaskThread(taskRunListener);
		taskThread.start();
	}

	/**
	 * 显示数据
	 */
	private void showListData(int loadType) {
		switch (loadType) {
		case 1000:
			// 加载全部数据
			if (null != tempList && tempList.size() > 0) {
				dataList.addAll(tempList);
				hideLoading();
				pageIndex = 2;
			} else {
				showNoData();
			}
			break;

		case 1001:
			// 加载更多
			if (null != tempList && tempList.size() > 0) {
				dataList.addAll(tempList);
				pageIndex++;
			}
			loadMoreView.setVisibility(View.GONE);
			break;

		default:
			break;
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 显示没有数据
	 */
	private void showNoData() {
		// Keeps the loading area visible but hides its progress indicator and shows the no-content
		// text.
		findViewById(R.id.loading_lay).setVisibility(View.VISIBLE);
		findViewById(R.id.prg).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tips)).setText(getString(R.string.no_related_content));
	}

	/**
	 * 隐藏加载布局
	 */
	private void hideLoading() {
		findViewById(R.id.loading_lay).setVisibility(View.GONE);
		loadMoreView.setVisibility(View.GONE);
	}

}
