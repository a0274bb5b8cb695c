/*
 * Shows one forum block's newest posts in a pull-to-refresh list, loading pages of 12 from the
 * QueryBBSList API on a background thread and handing results to the main-thread handler as
 * messages. loadData fills the shared topTempList and tempList and posts the counts in a Bundle;
 * handleMessage then calls showData, which merges them into listData according to the load type.
 * Scrolling to the footer requests the next page, and pull-to-refresh, reload and a flagged
 * onResume start again from page 1. The adapter's add and delete callbacks post AddForum or
 * DeleteForum, and the handler then updates the block's attention count and membership flag.
 */
package telnonia.com.cn.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import telnonia.com.cn.R;
import telnonia.com.cn.adapter.ZhiyouBlockDetailAdapter2;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.bean.ZhiyouBlockBean;
import telnonia.com.cn.bean.ZhiyouPostBean;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.listener.FragmentReloadListener;
import telnonia.com.cn.listener.ZhiyouModifyBlockListener;
import telnonia.com.cn.newversion.DoctorLoginActivity;
import telnonia.com.cn.newversion.ZhiyouBlockDetail;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.GsonUtil;
import telnonia.com.cn.util.L;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.view.PullToRefreshListView;
import telnonia.com.cn.view.PullToRefreshListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BlockDetailLatestFragment extends Fragment implements
		FragmentReloadListener, OnScrollListener {
	/**
	 * Values for Message.what sent by the worker threads and switched on in handleMessage.
	 */
	private static final int NET_ERROR = 0;
	private static final int LOAD_DATA_SUCCESS = 1;
	private static final int LOAD_DATA_FAIL = 2;
	private static final int DELETE_BLOCK_SUCCESS = 3;
	private static final int DELETE_BLOCK_FAIL = 4;
	private static final int ADD_BLOCK_SUCCESS = 5;
	private static final int ADD_BLOCK_FAIL = 6;
	private static final int NO_LOGIN_ERROR = 7;

	/**
	 * Load types, passed through the message Bundle under "loadType" so showData knows whether to
	 * replace or append the list.
	 */
	private static final int LOAD_DATA = 0;
	private static final int LOAD_MORE = 1;
	private static final int REFRESH_DATA = 2;

	private static final String PAGE_SIZE = "12";

	/**
	 * isLoadingMore stays true from the moment a next-page request starts until its message is
	 * handled, so further scroll stops can't start a second request for the same page.
	 */
	private boolean isEnd = false;
	private boolean isLoadingMore = false;
	/**
	 * Last visible position recorded when a finger drag starts, compared on idle to see whether
	 * the list moved downward.
	 */
	private int lastPosition = -1;

	private final String TYPE = "1";
	private final String CURRENT_TYPE = "1";
	private final String USER_TYPE = "2";

	private View mainView;
	private LayoutInflater mainInflater;
	private Activity mainActivity;
	private PullToRefreshListView listView;
	private ZhiyouBlockDetailAdapter2 adapter;
	private ImageLoader imageLoader;
	private DisplayImageOptions loaderOptions;
	/**
	 * The first two entries are always empty placeholder beans, followed by the loaded posts.
	 */
	private List<ZhiyouPostBean> listData;  // 本页的数据列表
	/**
	 * Written by the loader thread and read by showData on the main thread once the success
	 * message arrives.
	 */
	private List<ZhiyouPostBean> tempList;  // 临时的数据列表
	private List<ZhiyouPostBean> topTempList;  // 临时的Top数据列表
	private View footView;
	private TextView footMore;
	private ProgressBar footPrg;
	/**
	 * pageIndex is the page to request next; crtPageIndex is the last page that actually returned
	 * posts.
	 */
	private int pageIndex = 1;
	private int crtPageIndex = 1;
	private ZhiyouBlockBean block;
	private CustomDialog dialog;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mainActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainInflater = inflater;
		mainView = inflater.inflate(R.layout.block_detail_all_frg, null);
		init();
		return mainView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A stored flag of "1" forces a page-1 refresh on resume; any other value leaves the list
		// as it is.
		if ("1".equals(SharedPreferencesclass.getBlockDetailUpdate(mainActivity))) {
			pageIndex = 1;
			crtPageIndex = 1;
			loadData(REFRESH_DATA);
			new SharedPreferencesclass(44, "", mainActivity);
		}
	}
	
	private void init() {
		// A missing arguments Bundle is swallowed here and block stays null, so every later load
		// throws inside its try block and ends as LOAD_DATA_FAIL.
		try {
			block = (ZhiyouBlockBean) getArguments().getSerializable("block");
		} catch (Exception ex) {
		}
		listView = (PullToRefreshListView) mainView.findViewById(R.id.block_detail_lsv);
		
		// 底部加载更多布局
		footView = mainInflater.inflate(R.layout.listview_footer, null);
		footMore = (TextView) footView.findViewById(R.id.listview_foot_more);
		footPrg = (ProgressBar) footView
				.findViewById(R.id.listview_foot_progress);
		// The footer is added before setAdapter because older ListView versions accept footers
		// only before an adapter is set.
		listView.addFooterView(footView);
		listData = new ArrayList<ZhiyouPostBean>();
		listData.add(new ZhiyouPostBean());  // head
		listData.add(new ZhiyouPostBean());  // first post
		adapter = new ZhiyouBlockDetailAdapter2(mainActivity, listData, block, modifyListener);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		// A pull resets paging and hides the footer, so showData's REFRESH_DATA branch rebuilds
		// the list from page 1.
		listView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				pageIndex = 1;
				crtPageIndex = 1;
				footView.setVisibility(View.GONE);
				loadData(REFRESH_DATA);
			}
		});
		pageIndex = 1;
		crtPageIndex = 1;
		loadData(LOAD_DATA);
	}

	private void loadData(final int loadType) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				Bundle bundle = new Bundle();
				// Each list is replaced with an empty one only if it already exists, so a result
				// from an earlier request is not shown again when this request fails.
				if (topTempList != null) topTempList = new ArrayList<ZhiyouPostBean>();
				if (tempList != null) tempList = new ArrayList<ZhiyouPostBean>();
				
				try {
					JSONObject jsonObject2 = new JSONObject();
					jsonObject2.put("ForumId", block.getForumId());
					jsonObject2.put("Type", CURRENT_TYPE);
					jsonObject2.put("PageIndex", String.valueOf(pageIndex));
					jsonObject2.put("PageSize", PAGE_SIZE);
					
					String resultStr = http.doPost("http://svrapi.medjobs.example/WebServiceMobileClientApi.asmx/Excute", new DataForApi(
							mainActivity, "QueryBBSList", jsonObject2).getNameValuePairWithoutSign());
					// A response body of exactly "0" is treated as a network failure; otherwise a
					// JSON reply whose Code is "0" counts as success.
					if ("0".equals(resultStr)) {
						msg.what = NET_ERROR;
					} else {
						JSONObject jsRt = new JSONObject(resultStr);
						String code = jsRt.getString("Code");
						if ("0".equals(code)) {
							JSONObject jsDt = jsRt.getJSONObject("Data");
							
							String postCt = jsDt.getString("PostTotal");
							String attentCt = jsDt.getString("PeopleTotal");
							String hostName = jsDt.getString("HostName");
							// Count is passed on in the Bundle, but showData never reads it.
							int total = jsDt.getInt("Count");
							topTempList = GsonUtil.jsonArrayToList(jsDt.getString("TopList"),
									ZhiyouPostBean.class);
							tempList = GsonUtil.jsonArrayToList(jsDt.getString("List"),
									ZhiyouPostBean.class);
							bundle.putString("postCt", postCt);
							bundle.putString("attentCt", attentCt);
							bundle.putString("hostName", hostName);
							bundle.putInt("total", total);
							msg.what = LOAD_DATA_SUCCESS;
						} else {
							msg.what = LOAD_DATA_FAIL;
						}
					}
				} catch (Exception e) {
					msg.what = LOAD_DATA_FAIL;
				}
				
				bundle.putInt("loadType", loadType);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Forwards the scroll events so the pull-to-refresh header can track the scroll position.
		listView.onScroll(view, firstVisibleItem, visibleItemCount,
				totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		listView.onScrollStateChanged(view, scrollState);
		
		if (!isEnd) {
			// crtPosition is set only when scrolling stops. A drag start or a fling leaves it at
			// -1, which can't exceed lastPosition, so the method returns early in those cases.
			int crtPosition = -1;
			switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_IDLE: // 滚动停止
				// 判断滚动到底部
				crtPosition = view.getLastVisiblePosition();
				break;
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 手指正拖动着ListView滚动
				lastPosition = view.getLastVisiblePosition();
				break;
			}

			// Continues only when the list ended further down than where the drag began, e.g. a
			// drag started with position 10 last visible and stopped at 14.
			if (!(crtPosition > lastPosition)) return;
			
			// 滚动到底部
			boolean scrollEnd = false;
			try {
				// Counts as the bottom only when the footer itself is the last visible row; any
				// exception from the lookup is treated as not at the bottom.
				if (view.getPositionForView(footView) == view.getLastVisiblePosition())
					scrollEnd = true;
			} catch (Exception e) {
				scrollEnd = false;
			}

			if (scrollEnd && !isLoadingMore) {
				isLoadingMore = true;
				footView.setVisibility(View.VISIBLE);
				// Asks for the page after the last one that returned posts. With crtPageIndex 1
				// this requests page 2; if that page comes back empty, crtPageIndex stays 1 and
				// the next scroll asks for page 2 again.
				pageIndex = crtPageIndex + 1;
				loadData(LOAD_MORE);
			}
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Closes any progress dialog on every message, list loads included; add and delete
			// show the dialog before their thread starts.
			dismissProgressDialog();
			// Add and delete messages carry no "loadType", so getInt returns -1 and the
			// loading-more guard is left alone.
			if (msg.getData().getInt("loadType", -1) == LOAD_MORE) isLoadingMore = false;
			switch (msg.what) {
			case NET_ERROR:
				footView.setVisibility(View.GONE);
				listView.onRefreshComplete(false);
				break;
			case LOAD_DATA_SUCCESS:
				showData(msg.getData());
				break;
			case LOAD_DATA_FAIL:
				footView.setVisibility(View.GONE);
				listView.onRefreshComplete(false);
				break;
			case DELETE_BLOCK_SUCCESS:
				if (isAdded()) {
					ToastDialog.showToast(
							mainActivity,
							getString(R.string.delete_block_success));
				}
				try {
					((ZhiyouBlockDetail)mainActivity).setIsEdit(true);
				} catch (Exception e) {}
				
				// An attention count that won't parse is treated as 0, and the decrement stops at
				// zero: "5" becomes "4", and "0" or an unparsable value becomes "0".
				int attenCt = 0;
				try {
					attenCt = Integer.parseInt(block.getAttentCount());
				} catch (Exception e) {
					L.e(e.toString());
				}
				
				if (attenCt > 0)
					attenCt--;
				
				block.setAttentCount(new StringBuilder().append("").append(attenCt).toString());
				block.setIsMyForum("0");
				adapter.notifyDataSetChanged();
				break;
			case DELETE_BLOCK_FAIL:
				if (isAdded()) {
					ToastDialog.showToast(
							mainActivity,
							getString(R.string.delete_block_fail));
				}
				break;
			case ADD_BLOCK_SUCCESS:
				if (isAdded()) {
					ToastDialog.showToast(
							mainActivity,
							getString(R.string.add_block_success));
				}
				try {
					((ZhiyouBlockDetail)mainActivity).setIsEdit(true);
				} catch (Exception e) {}
				
				// Same parsing as for delete, but with no upper bound: "5" becomes "6", and an
				// unparsable value becomes "1".
				int attenCount = 0;
				try {
					attenCount = Integer.parseInt(block.getAttentCount());
				} catch (Exception e) {
					L.e(e.toString());
				}
				
				attenCount++;
				block.setAttentCount(new StringBuilder().append("").append(attenCount).toString());
				block.setIsMyForum("1");
				adapter.notifyDataSetChanged();
				break;
			case ADD_BLOCK_FAIL:
				if (isAdded()) {
					ToastDialog.showToast(mainActivity, getString(R.string.add_block_fail));
				}
				break;
			case NO_LOGIN_ERROR:
				ToastDialog.showToast(mainActivity, getString(R.string.no_login));
                break;
			default:
				break;
			}
		}
	};

	private void showData(Bundle bundle) {
		if (bundle == null) {
			footView.setVisibility(View.GONE);
			listView.onRefreshComplete(false);
			return;
		}
		
		String postCt = bundle.getString("postCt");
		String attentCt = bundle.getString("attentCt");
		String hostName = bundle.getString("hostName");
		// Missing or empty counts are shown as "0". The host name is stored as received, even if
		// null.
		if (postCt == null || "".equals(postCt)) postCt = "0";
		if (attentCt == null || "".equals(attentCt)) attentCt = "0";
		block.setAttentCount(attentCt);
		block.setPostCount(postCt);
		block.setHostName(hostName);
		
		int type = bundle.getInt("loadType");
		// The top list is replaced on every successful load, including next-page loads.
		adapter.putTopList(topTempList);
		
		switch (type) {
		case LOAD_DATA:
			// An initial load that returns no posts keeps whatever the list already showed.
			if (tempList != null && tempList.size() > 0) {
				listData.clear();
				listData.add(new ZhiyouPostBean()); // head
				listData.add(new ZhiyouPostBean());  // first post
				listData.addAll(tempList);
			}
			footView.setVisibility(View.GONE);
			break;
		case LOAD_MORE:
			if (tempList != null && tempList.size() > 0) {
				listData.addAll(tempList);
				// The page counter advances only when posts arrived, which lets an empty or failed
				// page be requested again.
				crtPageIndex++;
			}
			footView.setVisibility(View.GONE);
			break;
		case REFRESH_DATA:
			// A refresh always drops the old posts, so an empty page 1 leaves just the two
			// placeholders.
			listData.clear();
			listData.add(new ZhiyouPostBean()); // head
			listData.add(new ZhiyouPostBean());  // first post
			if (tempList != null && tempList.size() > 0) {
				listData.addAll(tempList);
				listView.onRefreshComplete(true);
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
	
	/**
	 * Passed to the adapter; both actions require a login and otherwise open the login screen
	 * instead of sending a request.
	 */
	private ZhiyouModifyBlockListener modifyListener = new ZhiyouModifyBlockListener() {

		@Override
		public void deleteBlock(View v) {
			if (!isLogined()) {
				ToastDialog.showToast(mainActivity, getString(R.string.no_login));
				gotoLogin();
			} else {
				deleteTheBlock(block.getForumId());
			}
		}

		@Override
		public void addBlock(View v) {
			if (!isLogined()) {
				ToastDialog.showToast(mainActivity, getString(R.string.no_login));
				gotoLogin();
			} else {
				addTheBlock(block.getForumId());
			}
		}
	};
	
	private void addTheBlock(final String bId) {
		showProgressDialog(getString(R.string.now_request));
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("UserId", SharedPreferencesclass.getUserID(mainActivity));
					jsonObject.put("UserType", USER_TYPE);
					jsonObject.put("ForumId", bId);
					
					// This request uses the signed parameter set, like DeleteForum; the list query
					// uses the unsigned one.
					String resultStr = http.doPost("https://svrapi.medjobs.example/WebServiceMobileClientApi.asmx/Excute", new DataForApi(
							mainActivity, "AddForum", jsonObject).getNameValueWithSign());
					if ("0".equals(resultStr)) {
						msg.what = NET_ERROR;
					} else {
						JSONObject jsRt = new JSONObject(resultStr);
						String code = jsRt.getString("Code");
						if ("0".equals(code)) {
							msg.what = ADD_BLOCK_SUCCESS;
						} else {
							msg.what = ADD_BLOCK_FAIL;
						}
					}
				} catch (Exception e) {
					msg.what = ADD_BLOCK_FAIL;
				}
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	private void deleteTheBlock(final String bId) {
		showProgressDialog(getString(R.string.now_request));
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("UserId", SharedPreferencesclass.getUserID(mainActivity));
					jsonObject.put("UserType", USER_TYPE);
					jsonObject.put("ForumId", bId);
					
					String resultStr = http.doPost("http://svrapi.medjobs.example/WebServiceMobileClientApi.asmx/Excute", new DataForApi(
							mainActivity, "DeleteForum", jsonObject).getNameValueWithSign());
					if ("0".equals(resultStr)) {
						msg.what = NET_ERROR;
					} else {
						JSONObject jsRt = new JSONObject(resultStr);
						String code = jsRt.getString("Code");
						if ("0".equals(code)) {
							msg.what = DELETE_BLOCK_SUCCESS;
						} else {
							msg.what = DELETE_BLOCK_FAIL;
						}
					}
				} catch (Exception e) {
					msg.what = DELETE_BLOCK_FAIL;
				}
				handler.sendMessage(msg);
			}
		}).start();
	}

	private void showProgressDialog(String str) {
		// Builds a new dialog on each call and keeps only the latest one in the dialog field for
		// dismissProgressDialog.
		dialog = new CustomDialog(mainActivity, 180, 180,
				R.layout.layout_dialog, R.style.Theme_dialog);
		dialog.show();
		TextView mMessage = (TextView) dialog.findViewById(R.id.message);
		mMessage.setText(str);
	}
	
	private void dismissProgressDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}

	@Override
	public void reload(Bundle bundle) {
		pageIndex = 1;
		crtPageIndex = 1;
		loadData(LOAD_DATA);
	}
	
	private boolean isLogined() {
		SharedPreferences sharedPreferences = mainActivity.getSharedPreferences(
				"search", Activity.MODE_PRIVATE);
		// A missing "result" preference reads as "-1", which means not logged in; any other stored
		// value counts as logged in.
		String result = sharedPreferences.getString("result", "-1");
		return "-1".equals(result) ? false : true;// true 是已登录成功
	}
	
	private void gotoLogin() {
		Intent intent = new Intent(mainActivity, DoctorLoginActivity.class);
		this.startActivity(intent);
	}
}
