/*
 * Shows a paged list of the newest forum posts, requested twelve at a time through the
 * QueryBBSList call. init wires up the list, its footer and the scroll listener, then requests the
 * first page. loadListData runs the request on a worker thread, stores the parsed page in the
 * shared tempList and posts a message whose arg1 carries the load type. The handler clears the
 * loading flag and hands successful replies to showListData, which appends the page to dataList
 * and advances pageIndex. Later pages are requested when a scroll settles with the footer as the
 * last visible row.
 */
package telnonia.com.cn.newversion;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.adapter.ZhiyouPostAdapter2;
import telnonia.com.cn.asntask.DataForApi;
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
 * 最新帖子列表
 *
 */
public class ZhiyouLatestPostActivity extends BaseActivity implements
		AbsListView.OnScrollListener {
	private View loadMoreView;
	private ListView listView;
	private List<ZhiyouPostBean> dataList;
	private List<ZhiyouPostBean> tempList;
	private ZhiyouPostAdapter2 adapter;

	private Context mainContext;
	private Context context;

	/**
	 * Last visible row when a touch scroll began; an idle position beyond it means the user
	 * scrolled further down.
	 */
	private int lastPosition = -1;
	/**
	 * Next page to request: set to 2 once the first page has rows and incremented after each
	 * non-empty later page.
	 */
	private int pageIndex = 1;
	/**
	 * Set when a request starts and cleared when its reply reaches the handler, so scrolling
	 * cannot start a second request meanwhile.
	 */
	private boolean loading = false;
	private static final String requestPostType = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhiyou_latest_post_layout);
		context = this;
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

	private void init() {
		mainContext = this;
		findViewById(R.id.top_bar_back_btn).setOnClickListener(this);
		((TextView) findViewById(R.id.activity_title))
				.setText(getString(R.string.latest_post));

		listView = (ListView) findViewById(R.id.latest_listview);
		loadMoreView = LayoutInflater.from(this).inflate(
				R.layout.listview_footer, null);
		// Kept hidden until a load-more request starts; showListData hides it again when that page
		// arrives.
		loadMoreView.setVisibility(View.GONE);
		listView.addFooterView(loadMoreView);
		listView.setOnScrollListener(this);

		dataList = new ArrayList<ZhiyouPostBean>();
		adapter = new ZhiyouPostAdapter2(this, dataList);
		listView.setAdapter(adapter);
		pageIndex = 1;
		loadListData(LOAD_DATA);
	}

	private static final int LOAD_DATA = 1000;
	private static final int LOAD_DATA_SUCCESS = 1001;
	private static final int LOAD_DATA_FAIL = 1002;
	private static final int NET_ERROR = 1000;

	/**
	 * Built on the main thread, so its replies run there and may touch views; loading is reset for
	 * every reply whatever its outcome.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			loading = false;
			switch (msg.what) {
			case NET_ERROR:
				ToastDialog.showToast(mainContext, getString(R.string.networ_er_back));
				// Only a failed first load shows the empty-state panel; a failed load-more leaves
				// the rows already shown.
				if (msg.arg1 == LOAD_DATA)
					showNoData();
				break;
			case LOAD_DATA_SUCCESS:
				showListData(msg.arg1);
				break;
			case LOAD_DATA_FAIL:
				if (msg.arg1 == LOAD_DATA)
					showNoData();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Stays -1 unless the list is idle, so only an idle state can pass the check below.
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
		// Example: a touch starts with row 8 last visible and the list settles with row 13 last;
		// 13 > 8, so it checks whether that last row is the footer.
		if (crtPosition > lastPosition) {
			boolean isBottom = false;
			try {
				if (view.getPositionForView(loadMoreView) == view
						.getLastVisiblePosition()) {
					isBottom = true;
				}
			} catch (Exception e) {
				// Any exception from the position lookup is logged and treated as not being at the
				// bottom.
				L.e(e.toString());
			}
			if (isBottom && !loading) {
				loadMoreView.setVisibility(View.VISIBLE);
				// Load-more requests are tagged LOAD_DATA_SUCCESS, which showListData treats as
				// append-and-hide-footer.
				loadListData(LOAD_DATA_SUCCESS);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	private void loadListData(final int loadType) {
		loading = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				msg.arg1 = loadType;
				// Empties the previous page before the request; a successful parse replaces
				// tempList with the new page.
				if (tempList != null) {
					tempList.clear();
				}
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("ForumId", "0");
					jsonObject.put("Type", requestPostType);
					jsonObject.put("PageIndex", String.valueOf(pageIndex));
					jsonObject.put("PageSize", "12");
					String result = http
							.doPost("http://svrapi.service.example/WebServiceMobileClientApi.asmx/Excute",
									new DataForApi(context,
											"QueryBBSList",
											jsonObject)
											.getNameValuePairWithoutSign());
					// http.doPost returning "0" is treated as a network failure; any other reply
					// must be JSON whose Code is "0", with the posts under Data.List.
					if ("0".equals(result)) {
						msg.what = NET_ERROR;
					} else {
						JSONObject jsRt = new JSONObject(result);
						if ("0".equals(jsRt.getString("Code"))) {
							JSONObject jsDt = jsRt.getJSONObject("Data");
							tempList = GsonUtil.jsonArrayToList(
									jsDt.getString("List"), ZhiyouPostBean.class);
							msg.what = LOAD_DATA_SUCCESS;
						} else {
							msg.what = LOAD_DATA_FAIL;
						}
					}
				} catch (Exception e) {
					// Malformed JSON or missing keys end here and are reported as an ordinary load
					// failure.
					L.e(e.toString());
					msg.what = LOAD_DATA_FAIL;
				}
				handler.sendMessage(msg);
			}
		}).start();
	}

	private void showListData(int loadType) {
		switch (loadType) {
		case LOAD_DATA:
			// An empty first page shows the empty-state panel; a non-empty one hides the loading
			// panel and moves on to page 2.
			if (tempList != null && tempList.size() > 0) {
				dataList.addAll(tempList);
				hideLoading();
				pageIndex = 2;
			} else {
				showNoData();
			}
			break;
		case LOAD_DATA_SUCCESS:
			// An empty later page leaves pageIndex unchanged, so the next scroll to the bottom
			// asks for the same page again.
			if (tempList != null && tempList.size() > 0) {
				dataList.addAll(tempList);
				pageIndex++;
			}
			loadMoreView.setVisibility(View.GONE);
			break;
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Reuses the loading panel as the empty-state view by hiding its spinner and replacing the tip
	 * text.
	 */
	private void showNoData() {
		findViewById(R.id.loading_lay).setVisibility(View.VISIBLE);
		findViewById(R.id.prg).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tips))
				.setText(getString(R.string.no_related_content));
	}

	private void hideLoading() {
		findViewById(R.id.loading_lay).setVisibility(View.GONE);
	}
}
