/*
 * Pages through the rows that the QueryReplyPostList request returns for the stored user id, using
 * the zhiyou_my_post_layout layout and the ZhiyouPostAdapter2 adapter. A background thread in
 * loadData posts the request with the current pageIndex and hands the parsed page to handler on
 * the main thread. handler stores it in tempList, and showData merges it into listData according
 * to whether it came from a first load, a scroll load or a refresh. Scrolling to the footer and
 * pull-to-refresh start all later requests.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.adapter.ZhiyouPostAdapter2;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.bean.ZhiyouPostBean;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.GsonUtil;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.view.PullToRefreshListView;
import telnonia.com.cn.view.PullToRefreshListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ZhiyouMyReplyActivity extends Activity implements OnClickListener, 
                                    OnScrollListener, OnRefreshListener {
	private Button backBtn;
	private TextView titleTv;
	
	private PullToRefreshListView listView;
	private TextView footMore;
	private ProgressBar footPrg;
	private View footView;
	
	/**
	 * Next page to ask for: reset to 1 by a refresh, set to 2 after a first load or refresh that
	 * returns rows, and raised by one per non-empty scroll load.
	 */
	private int pageIndex = 1;
	
	/**
	 * While true, scroll events request nothing; showData recomputes it after every successful
	 * load.
	 */
	private boolean isEnd = false;
	
	/**
	 * Position of the last visible row when a touch scroll starts.
	 */
	private int lastPosition = -1;
	private CustomDialog dialog;
	private boolean isFirstEnter = false;
	
	private Context mainContext;
	
	/**
	 * Kept as a string and sent as is, so each request asks for 12 rows.
	 */
	private final String PAGE_SIZE = "12";
	
	private final String USER_TYPE = "2";
	
	private List<ZhiyouPostBean> listData;
	private List<ZhiyouPostBean> tempList;
	private ZhiyouPostAdapter2 adapter;
	
	/**
	 * These codes take msg.what values 3 and 4, after the load results 0 to 2, so handler can tell
	 * them apart.
	 */
	private final int DELETE_POST_SUCCESS = 3;
	private final int DELETE_POST_FAIL = 4;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhiyou_my_post_layout);
		
		init();
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
	private void init(){
		backBtn = (Button) findViewById(R.id.top_bar_back_btn);
		titleTv = (TextView) findViewById(R.id.activity_title);
		
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		footView = LayoutInflater.from(this).inflate(R.layout.listview_footer, null);
		footMore = (TextView) footView.findViewById(R.id.listview_foot_more);
		footPrg = (ProgressBar) footView.findViewById(R.id.listview_foot_progress);
		listView.addFooterView(footView);
		
		titleTv.setText(getString(R.string.my_reply));
		
		backBtn.setOnClickListener(this);
		
		listView.setOnScrollListener(this);
		listView.setOnRefreshListener(this);
		
		listData = new ArrayList<ZhiyouPostBean>();
		adapter = new ZhiyouPostAdapter2(this, listData, 1);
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
	/**
	 * Pull-to-refresh asks for page 1 again as REFRESH_DATA, which replaces the list instead of
	 * appending to it.
	 */
	@Override
	public void onRefresh() {
		pageIndex = 1;  
		footView.setVisibility(View.GONE);
		loadData(REFRESH_DATA);
	}
	/**
	 * Reads the load type from the Bundle and applies tempList, which handler has just set. Rows
	 * replace listData for a first load or refresh and are appended for a scroll load; an empty
	 * page changes no rows but sets isEnd. Example: pages of 12, 12 and 3 rows give 27 rows and
	 * pageIndex 4.
	 */
	private void showData(Bundle bundle){
		if(bundle == null){
			footView.setVisibility(View.GONE);
			listView.onRefreshComplete(false);
		} else {
			int type = bundle.getInt("loadType");
			// A page without rows is the end: no more pages are asked for until a refresh brings rows.
			isEnd = tempList == null || tempList.size() == 0;
			switch (type) {
			case LOAD_DATA:
				if(tempList != null && tempList.size() > 0){
					listData.clear();
					listData.addAll(tempList);
					
					pageIndex = 2;
				}
				footView.setVisibility(View.GONE);
				break;
			case LOAD_MORE:
				if(tempList != null && tempList.size() > 0){
					listData.addAll(tempList);
					// Only advances when the page held items.
					pageIndex++;
				} 
				footView.setVisibility(View.GONE);
				break;
			case REFRESH_DATA:
				if(tempList != null && tempList.size() > 0){
					listData.clear();
					listData.addAll(tempList);
					listView.onRefreshComplete(true);
					pageIndex = 2;
				} else {
					listView.onRefreshComplete(false);
					footView.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
			adapter.notifyDataSetChanged();
			
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		listView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	/**
	 * Only an idle state that follows a touch scroll can load, and only when the list moved down
	 * and the footer is the last visible item. Example: touching with row 8 last visible and
	 * settling with the footer at 11 last visible gives 11 > 8, so a request for the current
	 * pageIndex starts.
	 */
	@Override  
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		listView.onScrollStateChanged(view, scrollState);
		if(!isEnd){
			int crtPosition = -1;
			switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_IDLE:
				crtPosition = view.getLastVisiblePosition();
				break;
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				lastPosition = view.getLastVisiblePosition();
				break;
			default:
				break;
			}
			// Load the next page once the footer is the last visible item after scrolling down
			if (crtPosition > lastPosition){
				boolean scrollEnd = false;
				// If getPositionForView throws, scrollEnd stays false and nothing loads.
				try {
					if (view.getPositionForView(footView) == view.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
				}
				// A visible footer means a page request is still running.
				if (scrollEnd && footView.getVisibility() != View.VISIBLE) {
					// The visible footer blocks a second request until this one ends and the
					// footer is hidden again.
					footView.setVisibility(View.VISIBLE);
					
					loadData(LOAD_MORE);
				}
			}
		}
	}
	
	private static final int LOAD_DATA = 0;
	private static final int LOAD_MORE = 1;
	private static final int REFRESH_DATA = 2;
	private static final int NET_ERROR = 0;
	private static final int LOAD_DATA_SUCCESS = 1;
	private static final int LOAD_DATA_FAIL = 2;
	/**
	 * The request reads pageIndex on the worker thread at the moment it runs, not when loadData is
	 * called.
	 */
	private void loadData(final int loadType){
		if(isFirstEnter){
			showProgressDialog(getString(R.string.now_load));
			isFirstEnter = false;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				Bundle bundle = new Bundle();
				// Each request hands its own page to the handler with the message.
				try {
					JSONObject params = new JSONObject();
					params.put("UserId", SharedPreferencesclass.getUserID(mainContext));
					params.put("UserType", USER_TYPE);
					params.put("PageIndex", String.valueOf(pageIndex));
					params.put("PageSize", PAGE_SIZE);
					String resultStr = http.doPost("http://svrapi.service.example/WebServiceMobileClientApi.asmx/Excute",
							new DataForApi(mainContext, "QueryReplyPostList", params).getNameValuePairWithoutSign());
					// The "0" reply from http.doPost is the network-error case; a reply whose Code
					// is not "0", or any exception, is a plain failure.
					if("0".equals(resultStr)){
						msg.what=NET_ERROR;
					} else {
						JSONObject jsRt = new JSONObject(resultStr);
						if("0".equals(jsRt.getString("Code"))){
							JSONObject jsDt = jsRt.getJSONObject("Data");
							msg.obj = GsonUtil.jsonArrayToList(jsDt.getString("List"), ZhiyouPostBean.class);
							msg.what=LOAD_DATA_SUCCESS;
						} else {
							msg.what = LOAD_DATA_FAIL;
						}
					}
				} catch (Exception e) {
					msg.what = LOAD_DATA_FAIL;
				}
				// Only the success branch of handler reads this Bundle.
				bundle.putInt("loadType", loadType);
				msg.setData(bundle);
				
				handler.sendMessage(msg);
				
			}
		}).start();
	}
	
	/**
	 * Created with the activity on the main thread, so its messages are handled there and may
	 * change views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
				// Both load failures hide the footer and stop the refresh header without touching
				// pageIndex, so scrolling can ask for the same page again; only NET_ERROR shows a
				// toast.
				case NET_ERROR:
					ToastDialog.showToast(mainContext, getString(R.string.net_error));
					footView.setVisibility(View.GONE);
					listView.onRefreshComplete(false);
					break;
				case LOAD_DATA_SUCCESS:
					tempList = (List<ZhiyouPostBean>) msg.obj;
					showData(msg.getData());
					break;
				case LOAD_DATA_FAIL:
					footView.setVisibility(View.GONE);
					listView.onRefreshComplete(false);
					break;
				case DELETE_POST_SUCCESS:
					ToastDialog.showToast(mainContext, getString(R.string.delete_post_fail));
					break;
				case DELETE_POST_FAIL:
					ToastDialog.showToast(mainContext, getString(R.string.delete_post_success));
					try {
						listData.remove((Integer) msg.obj);
						adapter.notifyDataSetChanged();
					} catch (Exception e) {
					}
					break;
				default:
					break;
			}
		}
	};
	
	private void showProgressDialog(String str) {
		dialog = new CustomDialog(this, 180, 180, R.layout.layout_dialog, R.style.Theme_dialog);
		dialog.show();
		TextView mMessage = (TextView) dialog.findViewById(R.id.message);
		mMessage.setText(str);
	}

	/**
	 * Closes the dialog only if it is showing, but drops the reference either way.
	 */
	private void dismissProgressDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}
