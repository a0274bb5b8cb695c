/*
 * Shows a paged list of postings fetched from a server, and loads the next page when the user
 * scrolls down to the list's footer. onCreate sets up the list, adapter and footer, then queues
 * progressshow, which posts the page number on a background thread, parses the JSON "ps" array
 * into companybeans and sends an outcome code to mHandler. On the main thread, the handler updates
 * the footer and message text. For rows, it calls initViewList, which turns the beans into row
 * maps in postList (the adapter's data) and advances skipToPage. The loading flag is set before
 * each request and cleared in the handler, and the scroll listener checks it.
 */
package telnonia.com.cn.tab;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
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
import telnonia.com.cn.newversion.PostDetail;
import telnonia.com.cn.ui.base.BaseActivity;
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

public class FreshrawActivity extends BaseActivity implements AbsListView.OnScrollListener {

	private static final String TAG = "FreshrawFragment===>";
	ListView list;
	ProgressBar loading_bar;
	/**
	 * fieldNames and viewIds are paired by index and handed together to MyAdapter, so entry i of
	 * one must match entry i of the other.
	 */
	String[] fieldNames = new String[6];
	int[] viewIds = new int[6];
	private ArrayList<companybean> companybeans;
	TextView address;
	Context context;
	TextView memName1;
	TextView memIntroduction;
	TextView msginfo;
	MyAdapter postAdapter;
	private Button loadMoreButton;
	private View loadMoreView;
	/**
	 * Page number sent as param.pageCode. initViewList raises it only after a page that returned
	 * at least one row, and any value below 2 makes it clear postList first.
	 */
	int skipToPage = 1;
	boolean firstRun = true;
	private boolean loading = false;
	private SharedPreferences search;
	private List<Map<String, String>> postList;
	/**
	 * Last visible position recorded when a touch scroll starts, so that a later idle position can
	 * be compared with it to detect scrolling further down.
	 */
	private int lastPosition = -1;
	private ImageView common_above_title_leftimg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.application_record);
		context = this;
		TextView title_tv = (TextView) findViewById(R.id.common_above_title_textview);
		title_tv.setText(R.string.FreshRaw);
		common_above_title_leftimg = (ImageView) findViewById(R.id.common_above_title_leftimg);
		common_above_title_leftimg.setBackgroundResource(R.drawable.back_btn_selector);
		common_above_title_leftimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FreshrawActivity.this.finish();
			}
		});
		search = context.getSharedPreferences("search", Context.MODE_PRIVATE);
		msginfo = (TextView) findViewById(R.id.msg);
		fieldNames[0] = "posName";
		fieldNames[1] = "cityId";
		fieldNames[2] = "cusName";
		fieldNames[3] = "updatetime";
		fieldNames[4] = "website";
		fieldNames[5] = "topIcon";
		viewIds[0] = R.id.posName;
		viewIds[1] = R.id.cityId;
		viewIds[2] = R.id.cusName;
		viewIds[3] = R.id.updatetime;
		viewIds[4] = R.id.website;
		viewIds[5] = R.id.topIcon;
		postList = new ArrayList<Map<String, String>>();
		postAdapter = new MyAdapter(context, postList, R.layout.item, fieldNames, viewIds);
		list = (ListView) findViewById(R.id.application_record);
		// The footer holds both the load-more text and the progress bar, and is shown while a page
		// is loading.
		loadMoreView = getLayoutInflater().inflate(R.layout.listfooter_more, null);
		loadMoreButton = (Button) loadMoreView.findViewById(R.id.info);
		loading_bar = (ProgressBar) loadMoreView.findViewById(R.id.loading_bar);
		list.addFooterView(loadMoreView);
		list.setAdapter(postAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				try {
					Intent intent = new Intent();
					intent.setClass(context, PostDetail.class);
					// The position comes from the ListView, which includes the footer row. A tap
					// on the footer falls past the end of postList and is swallowed by the
					// catch.
					intent.putExtra("posId", postList.get(position).get("posId").toString());
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		list.setOnScrollListener(FreshrawActivity.this);
		companybeans = new ArrayList<companybean>();
		skipToPage = 1;
		// The first request runs through mHandler 100 ms after onCreate, on the main thread, and
		// always asks for page 1.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				skipToPage = 1;
				progressshow();
			}

		}, 100);

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initViewList() {
		// A page-1 load replaces the rows instead of appending to them.
		if (skipToPage < 2) {
			postList.clear();
		}
		int size = 0;

		if (companybeans != null) {
			size = companybeans.size();

		}
		if (size >= 1) {

			for (int i = 0; i < size; i++) {
				companybean com = companybeans.get(i);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("posName", com.getPosName());
				String cityId = com.getCityId();
				// City ids are mapped to names through the local database. A null or empty id, or
				// a null lookup result, gives an empty city. If the lookup throws, no cityId entry
				// is put at all.
				if (cityId != null && !cityId.equals("")) {
					DatabaseService db = null;
					try {
						db = new DatabaseService(context);
						String cityName = db.searchCityName(com.getCityId());

						if (cityName != null) {
							map.put("cityId", cityName);
						} else {
							map.put("cityId", "");
						}
					} catch (Exception e) {
						Log.e(TAG, "数据库发生异常!!");
					} finally {
						db.closeDatabase("basic.db");
						Log.i(TAG, "关闭数据库成功!!");
					}
				} else {
					map.put("cityId", "");
				}
				map.put("cusName", com.getCusName());
				map.put("updatetime", com.getUpdatetime());
				// posId is not among fieldNames, but the item click listener reads it from this
				// map to open PostDetail.
				map.put("posId", com.getPosId());
				map.put("redPos", com.getRedPos());
				map.put("upPos", com.getUpPos());
				postList.add(map);
			}
			// Example: after page 1 returns rows, skipToPage becomes 2, so the next progressshow
			// asks for page 2 and initViewList appends to the rows already there.
			skipToPage++;
		}

	}

	private void progressshow() {
		loading = true;
		if (companybeans != null) {
			// Only the latest page is kept in companybeans. The accumulated rows live in
			// postList, which backs the adapter.
			companybeans.clear();
		}
		// The network call runs off the main thread. companybeans is filled here and read on the
		// main thread only after the message is sent.
		new Thread() {
			@Override
			public void run() {
				String url = https.url1;
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				pairs.add(new BasicNameValuePair("param.website", "stu"));
				pairs.add(new BasicNameValuePair("param.pageCode", skipToPage + ""));
				String response = http.doPost(url, pairs, context);
				Message m = new Message();
				// Outcome codes match the handler cases: "0" means a failed connection (0), a null
				// ps means no data (1), parsed rows give 2, and a JSON error gives 3.
				if (response.equals("0")) {
					m.what = 0;
				} else if (response.equals("{\"ps\":null}")) {
					m.what = 1;
				} else {
					try {
						JSONObject mjsonobject = new JSONObject(response);
						JSONArray jsonarray = (JSONArray) mjsonobject.get("ps");
						System.out.println(jsonarray.toString());
						for (int i = 0; i < jsonarray.length(); i++) {
							JSONObject response_object = jsonarray.getJSONObject(i);
							Gson gson = new Gson();
							companybean person = gson.fromJson(response_object.toString(), companybean.class);
							companybeans.add(person);
							// Code 2 is set inside the loop, so it is set only when at least one
							// element was parsed.
							m.what = 2;
							System.out.println(person.toString());
						}
					} catch (JSONException e) {
						m.what = 3;
						e.printStackTrace();
					}
				}
				mHandler.sendMessage(m);
			}

		}.start();

	}

	int lastItem;
	/**
	 * Messages are handled on the thread that created the activity. That is why the background
	 * thread reports here instead of touching views itself.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Cleared for every outcome, so scrolling can start a new request even after a
			// failure.
			loading = false;
			switch (msg.what) {
			// 0、联网失败
			case 0:
				ToastDialog.showToast(context, getString(R.string.network_err));
				loadMoreView.setVisibility(View.GONE);
				break;
			// 1、没有数据
			case 1:
				// companybeans was cleared before the request. An empty first page shows the
				// no-company message and drops the footer, while an empty later page leaves the
				// footer saying there is no more data.
				if (skipToPage == 1 && companybeans.size() == 0) {
					msginfo.setText(R.string.no_company);
					msginfo.setVisibility(View.VISIBLE);
					list.removeFooterView(loadMoreView);
				} else if (skipToPage > 1 && companybeans.size() == 0) {
					loadMoreButton.setText(R.string.no_more_data);
					loading_bar.setVisibility(View.GONE);
				}
				break;
			// 2、有数据
			case 2:
				msginfo.setVisibility(View.GONE);
				loadMoreView.setVisibility(View.GONE);
				// initViewList must run before notifyDataSetChanged because it changes postList,
				// the list the adapter reads.
				initViewList();
				postAdapter.notifyDataSetChanged();
				break;
			// 3、数据格式错误
			case 3:
				Log.i(TAG, "数据格式不正确，读取失败！");
				loadMoreView.setVisibility(View.GONE);
				ToastDialog.showToast(context, getString(R.string.load_data_fail));
				break;
			// 其它、发生错误
			default:
				Log.i(TAG, "发生错误！");
				loadMoreView.setVisibility(View.GONE);
				ToastDialog.showToast(context, getString(R.string.load_data_fail));
				break;
			}

		}
	};

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// On touch scroll, lastPosition is updated and preposition equals it, so nothing loads. A
		// fling gives -1. On idle, the new last position is compared. Example: the touch starts
		// with row 9 last visible and the list settles at row 14; since 14 > 9, the footer check
		// runs.
		int preposition = scrollState == SCROLL_STATE_IDLE ? view.getLastVisiblePosition() : (
				scrollState == SCROLL_STATE_TOUCH_SCROLL ? lastPosition = view.getLastVisiblePosition() : -1);
		if (preposition > lastPosition) {
			boolean isscroll;
			try {
				// More rows load only when the footer is the last visible row. Any exception is
				// treated as not at the end.
				isscroll = view.getPositionForView(loadMoreView) == view.getLastVisiblePosition();
			} catch (Exception e) {
				isscroll = false;
			}
			// The loading check stops a second request from starting while one is still in flight.
			if (isscroll && !loading) {
				loading_bar.setVisibility(View.VISIBLE);
				loadMoreButton.setText(getString(R.string.now_load));
				loadMoreView.setVisibility(View.VISIBLE);

				progressshow();
			}
		}
	}

	/**
	 * Loading is triggered only from scroll-state changes, so this OnScrollListener callback does
	 * nothing.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

}
