/*
 * Shows a forum block's post list in a pull-to-refresh list, loaded twelve posts a page, and lets
 * the user join or leave the block. Each network call runs on a new thread and posts one Message
 * to the shared handler, which switches on msg.what and, for list loads, reads a loadType from the
 * message bundle. Parsed posts travel from the worker thread to showData through the topTempList
 * and tempList fields rather than the message. Join and leave show a progress dialog, which the
 * handler dismisses on any message, and then adjust the block's follower count locally without
 * reloading.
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

public class BlockDetailEssenceFragment extends Fragment implements FragmentReloadListener, OnScrollListener {

	/**
	 * Set in onAttach and used as the Context for requests, toasts, preferences and dialogs.
	 */
	private Activity mainActivity;

	private View mainView;

	private LayoutInflater mainInflater;

	private PullToRefreshListView listView;

	private DisplayImageOptions loaderOptions;

	private ImageLoader imageLoader;

	private ZhiyouBlockDetailAdapter2 adapter;

	private List<ZhiyouPostBean> listData;

	private List<ZhiyouPostBean> topTempList;

	private List<ZhiyouPostBean> tempList;

	private View footView;

	private TextView footMore;

	private ProgressBar footPrg;

	private boolean isEnd = false;

	/**
	 * Last visible position recorded when a touch scroll begins; compared with the position at
	 * rest to tell that the user scrolled down.
	 */
	private int lastPosition = -1;

	/**
	 * Values 0 to 7 are msg.what codes for the handler; the load types below reuse 0 to 2 but
	 * travel in the bundle under "loadType", so the two sets never meet.
	 */
	private final int NET_ERROR = 0;

	private final int LOAD_DATA_SUCCESS = 1;

	private final int LOAD_DATA_FAIL = 2;

	private final int DELETE_BLOCK_SUCCESS = 3;

	private final int DELETE_BLOCK_FAIL = 4;

	private final int ADD_BLOCK_SUCCESS = 5;

	private final int ADD_BLOCK_FAIL = 6;

	private final int NO_LOGIN_ERROR = 7;

	/**
	 * Chooses how showData merges tempList: LOAD_DATA replaces rows only when posts arrived,
	 * LOAD_MORE appends, REFRESH_DATA always clears first.
	 */
	private final int LOAD_DATA = 0;

	private final int LOAD_MORE = 1;
	
	private final int REFRESH_DATA = 2;

	private final String PAGE_SIZE = "12";

	/**
	 * Read from the "block" argument in init; its counts and host name are overwritten by every
	 * successful load and by join or leave.
	 */
	private ZhiyouBlockBean block;

	/**
	 * Sent as "Type" in the QueryBBSList request.
	 */
	private final String TYPE = "2";

	private final String CURRENT_TYPE = "2";

	private final String USER_TYPE = "2";

	/**
	 * pageIndex is the page asked for; crtPageIndex is the last page actually appended. After page
	 * 1, a scroll to the footer asks for page 2; crtPageIndex becomes 2 only if that page had
	 * posts, otherwise the next scroll asks for page 2 again.
	 */
	private int pageIndex = 1;

	private int crtPageIndex = 1;

	/**
	 * Set when a load-more starts and cleared by the handler for any LOAD_MORE message, success or
	 * failure, so only one load-more is in flight.
	 */
	private boolean isLoadingMore = false;

	private CustomDialog dialog;

	/**
	 * Given to the adapter; both actions need a stored login result, otherwise they toast and open
	 * the login screen instead of calling the server.
	 */
	private ZhiyouModifyBlockListener modifyListener = new ZhiyouModifyBlockListener() {

		@Override
		public void deleteBlock(View v) {
			if (isLogined()) {
				deleteTheBlock(block.getForumId());
			} else {
				ToastDialog.showToast(mainActivity, getString(R.string.no_login));
				gotoLogin();
			}
		}

		@Override
		public void addBlock(View v) {
			if (isLogined()) {
				addTheBlock(block.getForumId());
			} else {
				ToastDialog.showToast(mainActivity, getString(R.string.no_login));
				gotoLogin();
			}
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mainActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainInflater = inflater;
		mainView = inflater.inflate(R.layout.block_detail_all_frg, null);
		init();
		return mainView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The list reloads from page 1, as a pull refresh, only when the stored update flag reads
		// "1".
		String isUpdate = SharedPreferencesclass.getBlockDetailUpdate(mainActivity);
		if("1".equals(isUpdate)){
			pageIndex = 1;
			crtPageIndex = 1;
			loadData(REFRESH_DATA);
			new SharedPreferencesclass(44, "", mainActivity);
		}
	}

	private void init() {
		try{
			// With no arguments or no "block" entry the exception is swallowed and block stays
			// null; loadData then throws inside its own try and reports LOAD_DATA_FAIL.
			block = (ZhiyouBlockBean) getArguments().getSerializable("block");
		}catch (Exception e) {
		}
		listView = (PullToRefreshListView) mainView.findViewById(R.id.block_detail_lsv);
		footView = mainInflater.inflate(R.layout.listview_footer, null);
		footMore = (TextView) footView.findViewById(R.id.listview_foot_more);
		footPrg = (ProgressBar) footView.findViewById(R.id.listview_foot_progress);
		// The footer is added before setAdapter, which older ListView versions require.
		listView.addFooterView(footView);
		listData = new ArrayList<>();
		// two empty entries always precede the posts in the list
		listData.add(new ZhiyouPostBean());
		listData.add(new ZhiyouPostBean());
		adapter = new ZhiyouBlockDetailAdapter2(mainActivity, listData, block, modifyListener);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Both page counters are reset here.
				pageIndex = 1;
				crtPageIndex = 1;
				// Hides the load-more footer so only the pull-to-refresh header shows progress.
				footView.setVisibility(View.GONE);
				loadData(REFRESH_DATA);
			}
		});
		pageIndex = 1;
		crtPageIndex = 1;
		// The first load uses LOAD_DATA, so an empty response leaves just the two placeholder
		// rows.
		loadData(LOAD_DATA);
	}

	/**
	 * Builds a QueryBBSList request on a background thread and posts the result to the handler.
	 * topTempList and tempList are handed to showData through fields, not the message. They are
	 * replaced with new empty lists here (the adapter holds the old ones) so a failed load does not
	 * leave the previous page behind.
	 */
	private void loadData(final int loadType) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Obtained from the handler so sendMessage delivers it on the main thread.
				Message msg = handler.obtainMessage();
				Bundle bundle = new Bundle();
				if (topTempList != null) {
					topTempList = new ArrayList<ZhiyouPostBean>();
				}
				if (tempList != null) {
					tempList = new ArrayList<ZhiyouPostBean>();
				}
				try {
					JSONObject jsonObject2 = new JSONObject();
					jsonObject2.put("ForumId", block.getForumId());
					jsonObject2.put("Type", TYPE);
					jsonObject2.put("PageIndex", String.valueOf(pageIndex));
					jsonObject2.put("PageSize", PAGE_SIZE);
					// A raw "0" from doPost is taken as a network failure before any JSON is
					// parsed.
					String resultStr = http.doPost("http://api.example/WebServiceMobileClientApi.asmx/Excute",
							new DataForApi(mainActivity, "QueryBBSList", jsonObject2).getNameValuePairWithoutSign());
					if ("0".equals(resultStr)) {
						msg.what = NET_ERROR;
					} else {
						JSONObject jsRt = new JSONObject(resultStr);
						// Only Code "0" counts as success; a missing key makes getString throw,
						// which ends in LOAD_DATA_FAIL.
						if ("0".equals(jsRt.getString("Code"))) {
							JSONObject jsDt = jsRt.getJSONObject("Data");
							String postCt = jsDt.getString("PostTotal");
							String attentCt = jsDt.getString("PeopleTotal");
							String hostName = jsDt.getString("HostName");
							int total = jsDt.getInt("Count");
							// These lists are read by showData on the main thread once the message
							// arrives.
							topTempList = GsonUtil.jsonArrayToList(jsDt.getString("TopList"), ZhiyouPostBean.class);
							tempList = GsonUtil.jsonArrayToList(jsDt.getString("List"), ZhiyouPostBean.class);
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
				// loadType is attached on every path.
				bundle.putInt("loadType", loadType);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Forwards each scroll event to the list itself, since setOnScrollListener(this) made the
		// fragment the list's listener.
		listView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		listView.onScrollStateChanged(view, scrollState);
		// A fling sets neither position, so crtPosition stays -1 and nothing loads. Example: touch
		// begins with row 13 last visible, comes to rest at 14, so the footer check runs.
		if (!isEnd) {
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
			if (crtPosition > lastPosition) {
				boolean scrollEnd = false;
				try {
					// A load starts only when the footer is the last visible row.
					if (view.getPositionForView(footView) == view.getLastVisiblePosition()) {
						scrollEnd = true;
					}
				} catch (Exception e) {
				}
				if (scrollEnd && !isLoadingMore) {
					isLoadingMore = true;
					footView.setVisibility(View.VISIBLE);
					// Built from crtPageIndex, not pageIndex, so a page that failed or came back
					// empty is asked for again instead of skipped.
					pageIndex = crtPageIndex + 1;
					loadData(LOAD_MORE);
				}
			}
		}
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Runs for every message, including list loads that never showed a dialog.
			dismissProgressDialog();
			// Join and leave messages carry no loadType, so the default -1 leaves isLoadingMore
			// alone.
			if (msg.getData().getInt("loadType", -1) == LOAD_MORE) {
				isLoadingMore = false;
			}
			switch (msg.what) {
			// Join and leave network errors also land here and only hide the footer and end the
			// refresh.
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
				if(isAdded()){
					ToastDialog.showToast(mainActivity, getString(R.string.delete_block_success));
				}
				// The cast fails quietly when the host is not ZhiyouBlockDetail.
				try {
					((ZhiyouBlockDetail)mainActivity).setIsEdit(true);
				} catch (Exception e) {
				}
				// An unparsable count becomes 0 and the count never drops below 0: "5" becomes
				// "4", "abc" becomes "0".
				int attenCt = 0;
				try{
					attenCt = Integer.parseInt(block.getAttentCount());
				}catch (Exception e) {
					L.e(e.toString());
				}
				if (attenCt > 0)
					--attenCt;
				block.setAttentCount(attenCt + "");
				block.setIsMyForum("0");
				adapter.notifyDataSetChanged();
				break;
			case DELETE_BLOCK_FAIL:
				if(isAdded()){
					ToastDialog.showToast(mainActivity, getString(R.string.delete_block_fail));
				}
				break;
			case ADD_BLOCK_SUCCESS:
				if(isAdded()){
					ToastDialog.showToast(mainActivity, getString(R.string.add_block_success));
				}
				try {
					((ZhiyouBlockDetail)mainActivity).setIsEdit(true);
				} catch (Exception e) {
				}
				// An unparsable count counts as 0, so "abc" becomes "1".
				int attenCount = 0;
				try{
					attenCount = Integer.parseInt(block.getAttentCount());
				}catch (Exception e) {
					L.e(e.toString());
				}
				++attenCount;
				block.setAttentCount(attenCount + "");
				block.setIsMyForum("1");
				adapter.notifyDataSetChanged();
				break;
			case ADD_BLOCK_FAIL:
				if(isAdded()){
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
		} else {
			String postCt = bundle.getString("postCt");
			String attentCt = bundle.getString("attentCt");
			String hostName = bundle.getString("hostName");
			// Empty counts become "0"; hostName is stored as received, even if null.
			if (postCt == null || "".equals(postCt)) {
				postCt = "0";
			}
			if (attentCt == null || "".equals(attentCt)) {
				attentCt = "0";
			}
			block.setAttentCount(attentCt);
			block.setPostCount(postCt);
			block.setHostName(hostName);
			int type = bundle.getInt("loadType");
			// The top list goes to the adapter on every successful load type, load-more included.
			adapter.putTopList(topTempList);
			switch (type) {
			case LOAD_DATA:
				// With no posts in the response, the rows already shown are kept.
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
					// The page counter moves on only when posts arrived, which lets the scroll
					// handler retry an empty page.
					++crtPageIndex;
				}
				footView.setVisibility(View.GONE);
				break;
			case REFRESH_DATA:
				// Cleared even when the response has no posts, leaving only the two placeholders.
				listData.clear();
				listData.add(new ZhiyouPostBean());
				listData.add(new ZhiyouPostBean());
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
	}
	private void addTheBlock(final String bId) {
		// Called from a list click on the main thread; the handler dismisses the dialog when the
		// result arrives.
		showProgressDialog(getString(R.string.now_request));
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					JSONObject jsonObject = new JSONObject();
					// Unlike the list query, join and leave send the stored user id and use the
					// signed parameter set.
					jsonObject.put("UserId", SharedPreferencesclass.getUserID(mainActivity));
					jsonObject.put("UserType", USER_TYPE);
					jsonObject.put("ForumId", bId);
					String resultStr = http.doPost("https://api.example/WebServiceMobileClientApi.asmx/Excute",
							new DataForApi(mainActivity, "AddForum", jsonObject).getNameValueWithSign());
					// Same convention as loadData: "0" means the request itself failed.
					if ("0".equals(resultStr)) {
						msg.what = NET_ERROR;
					} else {
						JSONObject jsRt = new JSONObject(resultStr);
						if ("0".equals(jsRt.getString("Code"))) {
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
					String resultStr = http.doPost("http://api.example/WebServiceMobileClientApi.asmx/Excute",
							new DataForApi(mainActivity, "DeleteForum", jsonObject).getNameValueWithSign());
					if ("0".equals(resultStr)) {
						msg.what = NET_ERROR;
					} else {
						JSONObject jsRt = new JSONObject(resultStr);
						if ("0".equals(jsRt.getString("Code"))) {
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

	private void showProgressDialog(String message) {
		dialog = new CustomDialog(mainActivity, 180, 180, R.layout.layout_dialog, R.style.Theme_dialog);
		dialog.show();
		TextView mMessage = (TextView) dialog.findViewById(R.id.message);
		mMessage.setText(message);
	}

	/**
	 * The field is nulled so later messages find nothing to dismiss.
	 */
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
	
	/**
	 * Logged in means the "search" preferences hold a "result" other than "-1"; a missing key
	 * counts as "-1".
	 */
	private boolean isLogined() {
		boolean isLogined = true;
		SharedPreferences user = mainActivity.getSharedPreferences("search", Activity.MODE_PRIVATE);
		String result = user.getString("result", "-1");
		if ("-1".equals(result)) {
			isLogined = false;
		} else {
			isLogined = true;
		}
		return isLogined;
	}
	
	private void gotoLogin() {
		Intent intent = new Intent(mainActivity, DoctorLoginActivity.class);
		startActivity(intent);
	}
}
