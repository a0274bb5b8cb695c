/*
 * Shows a paged list of reply posts for the person given in the fragment arguments, fetched only
 * the first time the fragment is selected. Each load, whether initial, pull-to-refresh or
 * scroll-to-bottom, builds a JSON query on a new background thread, stores the parsed page in
 * tempList and sends a Message whose arg1 is the load type and whose what is the outcome. The
 * handler then merges tempList into dataList through showData, or shows a toast. pageIndex holds
 * the next page to ask for, and a visible footer marks a next-page request in flight.
 */
package telnonia.com.cn.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.adapter.ZhiyouPostAdapter2;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.bean.ZhiyouPostBean;
import telnonia.com.cn.listener.FragmentSelectedListener;
import telnonia.com.cn.ui.base.BaseFragment;
import telnonia.com.cn.util.GsonUtil;
import telnonia.com.cn.util.L;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.view.PullToRefreshListView;
import telnonia.com.cn.view.PullToRefreshListView.OnRefreshsListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ZhiyouAttentionReplyFrg extends BaseFragment implements OnScrollListener, OnRefreshsListener, FragmentSelectedListener {
	// load types, carried in Message.arg1
	private static final int LOAD_INIT = 1000;
	private static final int LOAD_NEXT = 1001;
	private static final int LOAD_REFRESH = 1002;
	// request results, carried in Message.what
	private static final int HANDLER_TYPE_SERVER_NO_RETURN = 1000;
	/**
	 * Code "-2" is also reported as new content, with tempList null, so showData handles it as an
	 * empty page.
	 */
	private static final int HANDLER_TYPE_NEW_CONTENT = 1001;
	private static final int HANDLER_TYPE_NO_NEW_CONTENT = 1002;

	private Activity mainActivity;
	private LayoutInflater mainInflater;
	private View mainView;
	private PullToRefreshListView listView;
	private View footView, loadingLay;
	/**
	 * dataList backs the adapter and this class changes it only in showData; tempList carries the
	 * latest page from the worker thread to the handler.
	 */
	private List<ZhiyouPostBean> dataList, tempList;
	private ZhiyouPostAdapter2 adapter;
	/**
	 * Last visible position when a touch scroll starts, compared with the position once the scroll
	 * settles.
	 */
	private int lastPosition = -1;
	private boolean isFirst = true;
	private String personId = "", personType = "";
	/**
	 * For example, a successful first page sets this to 2, scrolling to the bottom requests page
	 * 2, and a non-empty result moves it to 3.
	 */
	private int pageIndex = 1;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mainActivity = activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		mainInflater = inflater;
		mainView = inflater.inflate(R.layout.zhiyou_attention_post_frg, null);
		init();
		return mainView;
	}
	
	@Override
	public void onDestroyView(){
		// Drops queued results and the delayed runnables from showNoData and fragmentSelected, so
		// none of them touch this view once it is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}
	
	private void init(){
		try{
			// If there are no arguments, the exception is logged and both fields keep their
			// earlier values, which are empty strings at first.
			personId = getArguments().getString("personId");
			personType = getArguments().getString("personType");
		}catch(Exception e){
			L.e(e.toString());
		}
		// Resetting this lets a recreated view load again on its next selection.
		isFirst = true;
		listView = (PullToRefreshListView)mainView.findViewById(R.id.listview);
		footView = mainInflater.inflate(R.layout.listview_footer, null);
		loadingLay = mainView.findViewById(R.id.loading_lay);
		// The footer is added before setAdapter, as older ListView versions require, and stays
		// hidden until a next-page load starts.
		listView.addFooterView(footView);
		footView.setVisibility(View.GONE);
		listView.setOnRefreshListener(this);
		listView.setOnScrollListener(this);
		dataList = new ArrayList<ZhiyouPostBean>();
		// The adapter holds dataList itself, so showData's edits followed by notifyDataSetChanged
		// refresh the rows.
		adapter = new ZhiyouPostAdapter2(mainActivity, dataList);
		listView.setAdapter(adapter);
	}

	/**===================需要实现的接口===========================*/

	@Override
	public void onRefreshStart() {
		//刷新开始
		hideLoading();
	}

	@Override
	public void onRefresh() {
		//处理数据
		pageIndex = 1;
		loadData(LOAD_REFRESH);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Passes the event on so the list's own pull-to-refresh handling still gets scroll states.
		listView.onScrollStateChanged(view, scrollState);
		// crtPosition is set only on IDLE, so a load can start only when a scroll settles.
		// Example: the touch starts with position 8 last visible, the list settles at 13, which is
		// the footer, so the next page loads.
		int crtPosition = -1;
		switch(scrollState){
		case OnScrollListener.SCROLL_STATE_IDLE:
			crtPosition = view.getLastVisiblePosition();
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			lastPosition = view.getLastVisiblePosition();						
			break;
		}
		if(crtPosition > lastPosition){
			//上推，获取
			boolean isBottom = false;
			try{
				// If the footer's position cannot be found, the exception is logged and isBottom
				// stays false.
				if(crtPosition == view.getPositionForView(footView)){
					isBottom = true;
				}
			}catch(Exception e){
				L.e(e.toString());
			}
			// A visible footer means a next-page request is still running, so this check stops
			// duplicate requests.
			if(isBottom && footView.getVisibility() != View.VISIBLE){
				footView.setVisibility(View.VISIBLE);
				loadData(LOAD_NEXT);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		listView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}
	
	private void loadData(final int loadType){
		new Thread(new Runnable(){
			public void run(){
				// arg1 records which kind of load this was, so the handler can pick how to react
				// to the outcome.
				Message msg = handler.obtainMessage();
				msg.arg1 = loadType;
				try{
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("UserId", personId);
					jsonObject.put("UserType", personType);
					jsonObject.put("PageIndex", String.valueOf(pageIndex));
					jsonObject.put("PageSize", "12");
					String rtStr = http.doPost("http://api.example/WebServiceMobileClientApi.asmx/Excute", new DataForApi(mainActivity,"QueryReplyPostList", jsonObject).getNameValuePairWithoutSign());
					// A reply body of exactly "0" counts as no server reply. Any parse or network
					// exception falls to NO_NEW_CONTENT below.
					if("0".equals(rtStr)){
						msg.what = HANDLER_TYPE_SERVER_NO_RETURN;
					}else{
						JSONObject jsRt = new JSONObject(rtStr);
						if("0".equals(jsRt.getString("Code"))){
							JSONObject jsDt = jsRt.getJSONObject("Data");
							tempList = GsonUtil.jsonArrayToList(jsDt.getString("List"), ZhiyouPostBean.class);
							msg.what = HANDLER_TYPE_NEW_CONTENT;
						}else if("-2".equals(jsRt.getString("Code"))){
							tempList = null;
							msg.what = HANDLER_TYPE_NEW_CONTENT;
						}else{
							msg.what = HANDLER_TYPE_NO_NEW_CONTENT;
						}
					}
				}catch(Exception e){
					L.e(e.toString());
					msg.what = HANDLER_TYPE_NO_NEW_CONTENT;
				}
				// The handler processes the result on the thread that created this fragment, where
				// the views can be changed.
				handler.sendMessage(msg);
			}
		}).start();		
	}	
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			int type = msg.arg1;
			switch(msg.what){
			case HANDLER_TYPE_NEW_CONTENT:
				showData(type);
				break;
			case HANDLER_TYPE_SERVER_NO_RETURN:
				// A failed first load hides the loading layout and shows a toast. A failed next
				// page only hides the footer. A failed refresh also ends the refresh animation and
				// shows a toast.
				if(type == LOAD_INIT){
					hideLoading();
					ToastDialog.showToast(mainActivity, getTheString(R.string.net_error));
				}else{
					footView.setVisibility(View.GONE);
					if(type == LOAD_REFRESH){
						listView.onRefreshComplete(false);
						ToastDialog.showToast(mainActivity, getTheString(R.string.net_error));
					}
				}
				break;
			case HANDLER_TYPE_NO_NEW_CONTENT:
				if(type == LOAD_INIT){
					hideLoading();
					ToastDialog.showToast(mainActivity, getTheString(R.string.load_data_fail));
				}else{
					footView.setVisibility(View.GONE);
					if(type == LOAD_REFRESH){
						listView.onRefreshComplete(false);
						ToastDialog.showToast(mainActivity, getTheString(R.string.load_data_fail));
					}
				}
				break;
			}
		}
	};

	/**
	 * Init and refresh replace the list and set pageIndex to 2. Next appends and increments
	 * pageIndex. An empty next page leaves pageIndex unchanged, so the next scroll asks for the
	 * same page again.
	 */
	private void showData(int loadType){
		switch(loadType){
		case LOAD_INIT://初始加载
			if(tempList != null && tempList.size() > 0){
				dataList.clear();
				dataList.addAll(tempList);
				pageIndex = 2;
				hideLoading();
			}else{
				showNoData();
			}
			footView.setVisibility(View.GONE);
			break;
		case LOAD_NEXT://加载更多，继续添加到列表中
			if(tempList != null && tempList.size() > 0){
				dataList.addAll(tempList);
				pageIndex++;
			}
			footView.setVisibility(View.GONE);
			break;
		case LOAD_REFRESH://刷新最新，重新填充列表
			if(tempList != null && tempList.size() > 0){
				dataList.clear();
				dataList.addAll(tempList);
				pageIndex = 2;
				listView.onRefreshComplete(true);
			}else{
				listView.onRefreshComplete(false);
				showNoData();
			}
			footView.setVisibility(View.GONE);
			break;
		}
		adapter.notifyDataSetChanged();
	}
	private void showNoData(){
		// The 500 ms delay goes through the handler, so onDestroyView cancels it; the progress bar
		// is hidden and the no-content text is shown.
		handler.postDelayed(new Runnable(){
			public void run(){
				if(loadingLay != null){
					loadingLay.setVisibility(View.VISIBLE);
					loadingLay.findViewById(R.id.prg).setVisibility(View.GONE);
					((TextView)loadingLay.findViewById(R.id.tips)).setText(getString(R.string.no_related_content));
				}
			}
		}, 500);
	}
	private void hideLoading(){
		if(loadingLay != null){
			loadingLay.setVisibility(View.GONE);
		}
	}

	@Override
	public void fragmentSelected(Bundle bundle) {
		// The load runs 100 ms after the first selection. Later selections do nothing until init
		// resets isFirst.
		if(isFirst){//第一次选中的时候才加载数据
			isFirst = false;
			handler.postDelayed(new Runnable(){
				public void run(){
					pageIndex = 1;
					loadData(LOAD_INIT);
				}
			}, 100);
		}
	}
}
