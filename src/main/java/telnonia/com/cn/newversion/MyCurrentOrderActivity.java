/*
 * Lists orders fetched for the configured nurse id in a pull-to-refresh list, ten per page, and
 * opens a detail screen when a row is tapped. init wires up the list, footer and adapter, then
 * posts the first load. onRefresh restarts at page 1, and onScrollStateChanged requests the next
 * page once the footer comes into view. loadListData runs each request on a new thread and posts
 * the outcome to handler. On the main thread, handler passes the page to showListData, which
 * merges it into dataList. pageIndex, isLoadingMore and tempList carry state between these steps.
 */
package telnonia.com.cn.newversion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ProgressBar;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.adapter.MyOrderAdapter;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.bean.OrderBean;
import telnonia.com.cn.config.ConfigUtils;
import telnonia.com.cn.ui.base.BaseActivity;
import telnonia.com.cn.util.GsonUtil;
import telnonia.com.cn.util.L;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.view.PullToRefreshListView;
import telnonia.com.cn.view.PullToRefreshListView.OnRefreshsListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Class: MyCurrentOrderActivity
 * 当前订单
 * 
 */
public class MyCurrentOrderActivity extends BaseActivity implements
		OnRefreshsListener, OnScrollListener {

	private static final int REQUEST_TO_ORDERINFO = 0;
	private PullToRefreshListView listView;
	private View listFootView;
	private MyOrderAdapter adapter;
	private List<OrderBean> dataList;
	private List<OrderBean> tempList;
	/**
	 * Last visible position recorded when a touch scroll begins; a larger position once scrolling
	 * stops means the user moved down.
	 */
	private int lastPosition = -1;
	private TextView footViewMore;
	private ProgressBar footViewPrg;
	private Context mainContext;
	/**
	 * Load types travel in msg.arg1 and decide how showListData merges a page; they share values
	 * with the result codes below, which travel in msg.what instead.
	 */
	private static final int LOAD_DATA = 0;
	private static final int FRESH_DATA = 1;
	private static final int LOAD_MORE = 2;
	/**
	 * One-based page number for the next request; it only advances after a non-empty page arrives.
	 */
	private int pageIndex = 1;
	private boolean isLoadingMore = false;
	private static final int LOAD_DATA_SUCCESS = 0;
	private static final int LOAD_DATA_FAIL = 1;
	private static final int NET_ERROR = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_current_order_layout);
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	private void init() {
		mainContext = this;
		pageIndex = 1;
		listView = (PullToRefreshListView) findViewById(R.id.current_lsv);
		listFootView = LayoutInflater.from(this).inflate(
				R.layout.listview_footer, null);
		footViewMore = (TextView) listFootView
				.findViewById(R.id.listview_foot_more);
		footViewPrg = (ProgressBar) listFootView
				.findViewById(R.id.listview_foot_progress);
		// The footer is added before setAdapter, which older ListView versions require;
		// showListData and the failure branches hide it, and a load-more shows it again.
		listView.addFooterView(listFootView);
		listView.setOnScrollListener(this);
		listView.setOnRefreshListener(this);
		dataList = new ArrayList<OrderBean>();
		adapter = new MyOrderAdapter(this, dataList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is skipped and rows are offset by one, so position 3 opens
				// dataList.get(2); the footer's position, dataList.size() + 1, fails the bound
				// check.
				if (position > 0 && position - 1 < dataList.size()) {
					Intent detail_intent = new Intent(mainContext,
							MyOrderDetailActivity.class);
					detail_intent.putExtra("OrderId", dataList.get((position-1))
							.getOrderId());
					startActivityForResult(detail_intent, REQUEST_TO_ORDERINFO);

				}
			}
		});
		// The first page is requested 200 ms later through handler, which already exists because
		// field initializers run before onCreate.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				loadListData(LOAD_DATA);
			}
		}, 200);
	}

	/**
	 * Hides the empty tip while the list is being pulled.
	 */
	public void onRefreshStart() {
		showNoData(false);
	}

	public void onRefresh() {
		// pageIndex is reset here, before the worker thread reads it, so the refresh fetches the
		// first page again.
		pageIndex = 1;
		loadListData(FRESH_DATA);
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		listView.onScrollStateChanged(view, scrollState);

		// Stays -1 for touch and fling states, so the check below can only pass when scrolling
		// comes to rest.
		int crtPosition = -1;
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			crtPosition = view.getLastVisiblePosition();
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			lastPosition = view.getLastVisiblePosition();
			break;
		}
		// Example: a touch scroll starts with row 9 last visible and settles with row 12 last
		// visible, so 12 > 9 and the footer test runs.
		if (crtPosition > lastPosition) {
			boolean scrollEnd = false;
			try {
				// The end is reached when the footer is the last visible item; an exception here
				// leaves scrollEnd false, and no page is requested.
				if (view.getPositionForView(listFootView) == view
						.getLastVisiblePosition()) {
					scrollEnd = true;
				}
			} catch (Exception e) {

			}
			if (scrollEnd && !isLoadingMore) {
				footViewMore.setText("\u8f7d\u5165\u4e2d...");
				footViewPrg.setVisibility(View.VISIBLE);
				if (listFootView != null) {
					listFootView.setVisibility(View.VISIBLE);
				}
				// isLoadingMore stops a second load-more while one is still running, and each reply
				// advances pageIndex.
				isLoadingMore = true;
				loadListData(LOAD_MORE);
			}
		}

	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		listView.onScroll(view, firstVisibleItem, visibleItemCount,
				totalItemCount);
	}

	private void loadListData(final int loadType) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				JSONObject json = new JSONObject();
				// tempList is shared with the main thread, so the page is built in a local list and
				// handed over in the message.
				List<OrderBean> pageList = null;
				try {
					// Only PageIndex changes between requests; the other fields are fixed for this
					// screen.
					json.put("NurseId", ConfigUtils.getNurId(mainContext));
					json.put("Category", "6");
					json.put("PageIndex", new StringBuilder(String.valueOf(pageIndex)).toString());
					json.put("PageSize", "10");

					String result = http
							.doPost(
									"http://api.example/WebServiceMobileClientApi.asmx/ExecuteNurseService",
									new DataForApi(mainContext,
											"NurseOrderList",
											json).getNameValuePairWithoutSign(),
									mainContext);
					// A reply of exactly "0" is treated as a network failure and reported with a
					// toast.
					if ("0".equals(result)) {
						msg.what = NET_ERROR;
					} else {
						JSONObject jsRt = new JSONObject(result);
						String resultMsg = jsRt.getString("Code");
						if (resultMsg.equals("0")) {
							JSONObject data = jsRt.getJSONObject("Data");
							pageList = GsonUtil.jsonArrayToList(data.getString("List"),
									OrderBean.class);
							msg.what = LOAD_DATA_SUCCESS;
							msg.arg1 = loadType;
						} else if ("500"
								.equals(resultMsg)) {
							msg.what = LOAD_DATA_SUCCESS;
							msg.arg1 = loadType;
						} else {
							msg.what = LOAD_DATA_FAIL;
						}
					}
				} catch (Exception e) {
					L.e(e.toString());
					msg.what = LOAD_DATA_FAIL;
				}
				// obj is null on every path except Code "0".
				msg.obj = pageList;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Built during field initialization on the activity's thread, so messages are handled there
	 * and may touch views.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_DATA_SUCCESS:
				tempList = (List<OrderBean>) msg.obj;
				showListData(msg.arg1);
				break;
			// A failure leaves pageIndex unchanged, so the next attempt asks for the same page.
			case LOAD_DATA_FAIL:
				isLoadingMore = false;
				listView.onRefreshComplete();
				listFootView.setVisibility(View.GONE);
				break;
			case NET_ERROR:
				ToastDialog.showToast(mainContext,
						getString(R.string.networ_er_back));
				isLoadingMore = false;
				listView.onRefreshComplete();
				listFootView.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	private void showListData(int loadtype) {
		switch (loadtype) {
		case LOAD_DATA:
			// An empty or null first page shows the empty tip.
			if (tempList != null && tempList.size() > 0) {
				dataList.addAll(tempList);
				pageIndex++;
			} else {
				showNoData(true);
			}
			listFootView.setVisibility(View.GONE);
			break;
		case FRESH_DATA:
			// The list is cleared before the page is checked, so an empty refresh leaves no rows
			// and shows the tip.
			dataList.clear();
			if (tempList != null && tempList.size() > 0) {
				dataList.addAll(tempList);
				pageIndex++;
				showNoData(false);
			} else {
				showNoData(true);
			}
			listView.onRefreshComplete(true);
			break;
		case LOAD_MORE:
			// An empty page does not advance pageIndex: after pages 1 and 2 it stays at 3, and the
			// next scroll to the end asks for page 3 again.
			isLoadingMore = false;
			if (tempList != null && tempList.size() > 0) {
				dataList.addAll(tempList);
				pageIndex++;
			}
			listFootView.setVisibility(View.GONE);
			break;
		}
		// Runs for every load type, so the adapter redraws from dataList.
		adapter.notifyDataSetChanged();
	}

	private void showNoData(boolean show) {
		// Showing the tip waits 500 ms, while hiding it is immediate.
		if (show) {
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					findViewById(R.id.no_data_tip).setVisibility(View.VISIBLE);
				}
			}, 500);
		} else {
			findViewById(R.id.no_data_tip).setVisibility(View.GONE);
		}
	}
}
