/*
 * Shows one forum board's posts in a pull-to-refresh list. Requests run on background threads, and
 * their results come back to the main thread through a single Handler. loadData posts the board
 * id, type and page number to a remote API and parks the parsed pinned and regular posts in shared
 * fields. It then sends a message whose loadType tells showData whether to replace the list or
 * append a page. Scrolling onto the footer asks for page crtPageIndex + 1. Join and leave actions
 * go through the adapter's listener and need a stored login result.
 */
package telnonia.com.cn.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 助友板块详情
 */
public class BlockDetailAllFragment extends Fragment implements
		FragmentReloadListener, AbsListView.OnScrollListener {
	private Activity mainActivity;
	private LayoutInflater mainInflater;
	private View mainView;
	private PullToRefreshListView listView;
	private View footView;
	private TextView footMore;
	private ProgressBar footPrg;
	private CustomDialog dialog;
	private boolean isEnd = false;

	private DisplayImageOptions loaderOptions;
	private ImageLoader imageLoader;
	/**
	 * Only the first loadData call opens the blocking progress dialog. Later loads show progress
	 * through the footer or the pull-to-refresh header instead.
	 */
	private boolean isFirstEnter = true;

	/**
	 * Written by the loader thread and read by showData on the main thread once the success
	 * message arrives. The pinned list goes to the adapter separately through putTopList.
	 */
	private List<ZhiyouPostBean> topTempList;
	private List<ZhiyouPostBean> tempList;
	private ZhiyouBlockBean block;

	private List<ZhiyouPostBean> listData;
	private ZhiyouBlockDetailAdapter2 adapter;

	private static final int LOAD_DATA = 0;
	private static final int LOAD_DATA_SUCCESS = 1;
	private static final int LOAD_DATA_FAIL = 2;

	private static final int DELETE_BLOCK_SUCCESS = 3;
	private static final int DELETE_BLOCK_FAIL = 4;

	private static final int ADD_BLOCK_SUCCESS = 5;
	private static final int ADD_BLOCK_FAIL = 6;
	private static final int NO_LOGIN_ERROR = 7;

	/**
	 * Load types travel in the message bundle under loadType, not in msg.what. Their values
	 * therefore never collide with LOAD_DATA_SUCCESS or LOAD_DATA_FAIL, even though the numbers
	 * match.
	 */
	private static final int LOAD_MORE = 1;
	private static final int REFRESH_DATA = 2;

	private static final int NET_ERROR = 0;

	private static final String PAGE_SIZE = "12";

	/**
	 * 手指开始滚动时最后可见的位置
	 */
	private int lastPosition = -1;
	/**
	 * 记录当前进入的页码
	 */
	private int crtPageIndex = 1;
	/**
	 * Set when a load-more request starts. The handler clears it on any message whose loadType is
	 * LOAD_MORE, success or failure, so only one page request is in flight at a time.
	 */
	private boolean isLoadingMore = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept as the context for dialogs, preferences and API calls. The handler also casts it to
		// ZhiyouBlockDetail.
		mainActivity = activity;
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
		// When the stored block-detail update flag is "1", the list is rebuilt from page 1 with
		// loadType 2, which is REFRESH_DATA.
		if ("1".equals(SharedPreferencesclass
				.getBlockDetailUpdate(mainActivity))) {
			pageIndex = 1;
			crtPageIndex = 1;
			loadData(2);
			new SharedPreferencesclass(44, "", mainActivity);
		}
	}

	private void init() {
		try {
			// If the arguments or the "block" entry are missing, the exception is swallowed and
			// block stays null. The null getForumId call then throws inside loadData's try, so the
			// load ends as LOAD_DATA_FAIL.
			block = (ZhiyouBlockBean) getArguments().getSerializable("block");
		} catch (Exception e) {
		}
		listView = (PullToRefreshListView) mainView
				.findViewById(R.id.block_detail_lsv);
		footView = mainInflater.inflate(R.layout.listview_footer, null);
		footMore = (TextView) footView.findViewById(R.id.listview_foot_more);
		footPrg = (ProgressBar) footView
				.findViewById(R.id.listview_foot_progress);
		listView.addFooterView(footView);

		// Two empty beans always sit at the head of listData, and every rebuild in showData adds
		// them back first. The first real post therefore lands at list index 2.
		listData = new ArrayList<ZhiyouPostBean>();
		listData.add(new ZhiyouPostBean());
		listData.add(new ZhiyouPostBean());
		adapter = new ZhiyouBlockDetailAdapter2(mainActivity, listData, block,
				modifyListener);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		// Pull-to-refresh resets both page counters and hides the footer before reloading from
		// page 1.
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// 下拉刷新数据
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

	/**
	 * Shared loader for the first load, pull-to-refresh, load-more and reload. loadType only rides
	 * along in the bundle and is acted on later in showData.
	 */
	private void loadData(final int loadType) {
		if (isFirstEnter) {
			showProgressDialog(getString(R.string.now_load));
			isFirstEnter = false;
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				// The message is obtained from the main-thread handler, filled on this worker
				// thread and sent back in one step at the end.
				Message msg = handler.obtainMessage();
				Bundle bundle = new Bundle();

				// These lists are filled by the background thread and read on the main thread in
				// showData. They are replaced with new empty lists here, so a failed request leaves
				// them empty rather than stale.
				if (topTempList != null)
					topTempList = new ArrayList<ZhiyouPostBean>();
				if (tempList != null)
					tempList = new ArrayList<ZhiyouPostBean>();
				try {
					JSONObject jsonObject2 = new JSONObject();
					jsonObject2.put("ForumId", block.getForumId());
					jsonObject2.put("Type", TYPE);
					jsonObject2.put("PageIndex", String.valueOf(pageIndex));
					jsonObject2.put("PageSize", PAGE_SIZE);

					// A response of exactly "0" counts as a network failure. Anything else must
					// parse as JSON with Code "0" to succeed. A missing key or bad JSON throws and
					// lands in LOAD_DATA_FAIL.
					String resultStr = http
							.doPost(
									"http://api.example/WebServiceMobileClientApi.asmx/Excute",
									new DataForApi(mainActivity,
											"QueryBBSList", jsonObject2)
											.getNameValuePairWithoutSign());
					if ("0".equals(resultStr)) {
						msg.what = NET_ERROR;
					} else {
						JSONObject jsRt = new JSONObject(resultStr);
						if ("0".equals(jsRt.getString("Code"))) {
							JSONObject jsDt = jsRt.getJSONObject("Data");
							String postCt = jsDt.getString("PostTotal");
							String attentCt = jsDt.getString("PeopleTotal");
							String hostName = jsDt.getString("HostName");
							int total = jsDt.getInt("Count");

							// The lists are assigned before sendMessage so that showData sees them
							// when the success message is handled.
							topTempList = GsonUtil.jsonArrayToList(
									jsDt.getString("TopList"),
									ZhiyouPostBean.class);
							tempList = GsonUtil.jsonArrayToList(
									jsDt.getString("List"),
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
				// loadType is added on every outcome, failures included. Without it the handler
				// could not clear isLoadingMore after a failed page.
				bundle.putInt("loadType", loadType);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		listView.onScroll(view, firstVisibleItem, visibleItemCount,
				totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		listView.onScrollStateChanged(view, scrollState);

		if (!isEnd) {// 如果没有到头
			// 得到当前在第几个
			int crtPosition = -1;
			switch (scrollState) {
			case SCROLL_STATE_IDLE:
				// 当屏幕停止滚动时
				crtPosition = view.getLastVisiblePosition();
				break;
			case SCROLL_STATE_TOUCH_SCROLL:
				// 当用户用手指滚动但用户手指还在屏幕上时
				lastPosition = view.getLastVisiblePosition();
				break;
			}

			if (crtPosition > lastPosition) {
				// 向上滚动
				boolean scrollEnd = false;
				try {
					// The list counts as scrolled to the end when the footer itself is the last
					// visible row. Any exception here just leaves scrollEnd false.
					if (view.getPositionForView(footView) == view
							.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
				}

				if (scrollEnd && !isLoadingMore) {
					isLoadingMore = true;
					footView.setVisibility(View.VISIBLE);
					// With crtPageIndex 3, page 4 is requested. crtPageIndex reaches 4 only if
					// page 4 returns posts, so an empty or failed page is asked for again on the
					// next scroll to the end.
					pageIndex = crtPageIndex + 1;
					loadData(LOAD_MORE);
				}
			}
		}
	}

	private int pageIndex;
	private final String CURRENT_TYPE = "0";
	private final String USER_TYPE = "2";
	private boolean isEdit = false;
	private final String TYPE = "0";

	/**
	 * Handed to the adapter at construction. Both actions first check the stored login result and
	 * open the login screen instead of calling the API when it is absent.
	 */
	private ZhiyouModifyBlockListener modifyListener = new ZhiyouModifyBlockListener() {

		@Override
		public void deleteBlock(View v) {
			if (!isLogined()) {
				ToastDialog.showToast(mainActivity,
						getString(R.string.no_login));
				gotoLogin();
			} else {
				deleteTheBlock(block.getForumId());
			}
		}

		@Override
		public void addBlock(View v) {
			if (!isLogined()) {
				ToastDialog.showToast(mainActivity,
						getString(R.string.no_login));
				gotoLogin();
			} else {
				addTheBlock(block.getForumId());
			}
		}
	};

	/**
	 * 用于显示数据
	 */
	private void showData(Bundle bundle) {
		if (bundle == null) {
			footView.setVisibility(View.GONE);
			listView.onRefreshComplete(false);
		} else {
			String postCt = bundle.getString("postCt");
			String attentCt = bundle.getString("attentCt");
			String hostName = bundle.getString("hostName");

			// Missing or empty counts become "0" before they are written into block. hostName is
			// copied as received.
			if (postCt == null || "".equals(postCt))
				postCt = "0";
			if (attentCt == null || "".equals(attentCt))
				attentCt = "0";

			// block is the same object the adapter received, so notifyDataSetChanged shows the new
			// counts.
			block.setAttentCount(attentCt);
			block.setPostCount(postCt);
			block.setHostName(hostName);

			int type = bundle.getInt("loadType");
			// The pinned list is replaced on every successful load, including a load-more.
			adapter.putTopList(topTempList);

			switch (type) {
			case LOAD_DATA:
				// The first load or a reload keeps the current rows when the page comes back
				// empty. REFRESH_DATA below clears them regardless.
				if (tempList != null && tempList.size() > 0) {
					listData.clear();
					listData.add(new ZhiyouPostBean());
					listData.add(new ZhiyouPostBean());
					listData.addAll(tempList);
				}
				footView.setVisibility(View.GONE);
				break;
			case LOAD_MORE:
				if (tempList != null && tempList.size() > 0) {
					listData.addAll(tempList);
					// The only place crtPageIndex advances.
					crtPageIndex++;
				}
				footView.setVisibility(View.GONE);
				break;
			case REFRESH_DATA:
				listData.clear();
				listData.add(new ZhiyouPostBean());
				listData.add(new ZhiyouPostBean());

				if (tempList != null && tempList.size() > 0) {
					listData.addAll(tempList);
					// The refresh header is finished as successful only when posts arrived.
					listView.onRefreshComplete(true);
					footView.setVisibility(View.GONE);
				} else {
					listView.onRefreshComplete(false);
					footView.setVisibility(View.GONE);
				}
				break;
			}
			adapter.notifyDataSetChanged();
		}
	}

	private Handler handler = new Handler() {
		// Runs on the main thread. Every message closes any open progress dialog first, including
		// messages from add or delete requests.
		@Override
		public void handleMessage(android.os.Message msg) {
			dismissProgressDialog();
			// Add and delete messages carry no bundle, so the -1 default leaves isLoadingMore
			// alone.
			if (msg.getData().getInt("loadType", -1) == LOAD_MORE)
				isLoadingMore = false;

			switch (msg.what) {
			case ADD_BLOCK_FAIL:
				// isAdded guards getString, which needs the fragment to be attached to its
				// activity.
				if (isAdded())
					ToastDialog.showToast(mainActivity,
							getString(R.string.add_block_fail));
				break;
			case ADD_BLOCK_SUCCESS:
				if (isAdded())
					ToastDialog.showToast(mainActivity,
							getString(R.string.add_block_success));
				// If the host activity is not a ZhiyouBlockDetail, the cast exception is swallowed
				// and only the local update below happens.
				try {
					((ZhiyouBlockDetail) mainActivity).setIsEdit(true);
				} catch (Exception e) {
				}
				// The count is adjusted locally without reloading. For example, "12" becomes "13",
				// and an unparsable value starts from 0 and becomes "1".
				int attenCount = 0;
				try {
					attenCount = Integer.parseInt(block.getAttentCount());
				} catch (Exception e) {
					L.e(e.toString());
				}
				attenCount++;
				block.setAttentCount(String.valueOf(attenCount));
				block.setIsMyForum("1");
				adapter.notifyDataSetChanged();
				break;
			case DELETE_BLOCK_FAIL:
				if (isAdded())
					ToastDialog.showToast(mainActivity,
							getString(R.string.delete_block_fail));
				break;
			case DELETE_BLOCK_SUCCESS:
				if (isAdded())
					ToastDialog.showToast(mainActivity,
							getString(R.string.delete_block_success));
				try {
					((ZhiyouBlockDetail) mainActivity).setIsEdit(true);
				} catch (Exception e) {
				}
				int atnCt = 0;
				try {
					atnCt = Integer.parseInt(block.getAttentCount());
				} catch (Exception e) {
					L.e(e.toString());
				}
				// The count never drops below zero, so "0" stays "0" after leaving.
				if (atnCt > 0)
					atnCt--;
				block.setAttentCount(String.valueOf(atnCt));
				block.setIsMyForum("0");
				adapter.notifyDataSetChanged();
				break;
			case LOAD_DATA_SUCCESS:
				showData(msg.getData());
				break;
			case LOAD_DATA_FAIL:
				footView.setVisibility(View.GONE);
				listView.onRefreshComplete(false);
				break;
			case NET_ERROR:
				footView.setVisibility(View.GONE);
				listView.onRefreshComplete(false);
				break;
			case NO_LOGIN_ERROR:
				ToastDialog.showToast(mainActivity,
						getString(R.string.no_login));
				break;
			}
		};
	};

	/**
	 * Joins the board for the stored user. Unlike the list query, the parameters are built with a
	 * signature, and the outcome returns as an ADD_BLOCK_* or NET_ERROR message with no bundle.
	 */
	private void addTheBlock(final String bId) {
		showProgressDialog(getString(R.string.now_request));
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("UserId",
							SharedPreferencesclass.getUserID(mainActivity));
					jsonObject.put("UserType", USER_TYPE);
					jsonObject.put("ForumId", bId);

					String resultStr = http.doPost(
							"https://api.example/WebServiceMobileClientApi.asmx/Excute",
							new DataForApi(mainActivity, "AddForum", jsonObject)
									.getNameValueWithSign());
					// Same convention as loadData: the literal "0" means the request failed at the
					// network level.
					if ("0".equals(resultStr)) {
						msg.what = NET_ERROR;
					} else {
						JSONObject jsObj = new JSONObject(resultStr);
						if ("0".equals(jsObj.getString("Code"))) {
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

	/**
	 * Leaves the board. It mirrors addTheBlock with the DeleteForum method and DELETE_BLOCK_*
	 * messages.
	 */
	private void deleteTheBlock(final String bId) {
		showProgressDialog(getString(R.string.now_request));
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("UserId",
							SharedPreferencesclass.getUserID(mainActivity));
					jsonObject.put("UserType", USER_TYPE);
					jsonObject.put("ForumId", bId);

					String resultStr = http.doPost(
							"http://api.example/WebServiceMobileClientApi.asmx/Excute",
							new DataForApi(mainActivity, "DeleteForum",
									jsonObject).getNameValueWithSign());
					if ("0".equals(resultStr)) {
						msg.what = NET_ERROR;
					} else {
						JSONObject jsObj = new JSONObject(resultStr);
						if ("0".equals(jsObj.getString("Code"))) {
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
		// Each call builds a fresh dialog and stores it in the single dialog field that
		// dismissProgressDialog closes.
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
		// Clearing the reference makes a later dismiss call a no-op.
		dialog = null;
	}

	/**
	 * Reload callback from FragmentReloadListener. It restarts at page 1 as a first load, so an
	 * empty response keeps the current rows.
	 */
	@Override
	public void reload(Bundle bundle) {
		// 重新加载数据
		pageIndex = 1;
		crtPageIndex = 1;
		loadData(LOAD_DATA);
	}

	/**
	 * 检查是否登陆
	 * 
	 * @return boolean
	 */
	private boolean isLogined() {
		// The user counts as logged in unless the "result" entry in the "search" preferences is
		// missing or equal to "-1".
		boolean isLogined = true;
		String result = mainActivity.getSharedPreferences("search", Activity.MODE_PRIVATE)
				.getString("result", "-1");
		if ("-1".equals(result)) {
			isLogined = false;
		}
		return isLogined;
	}

	/**
	 * 登陆
	 */
	private void gotoLogin() {
		Intent intent = new Intent(mainActivity, DoctorLoginActivity.class);
		// The login screen is opened without awaiting a result, so the join or leave action is not
		// retried afterwards.
		startActivity(intent);
	}

}
