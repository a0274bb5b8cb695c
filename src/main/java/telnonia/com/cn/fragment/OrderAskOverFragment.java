/*
 * Shows a paged list of order state "4" for the current doctor, loaded from a remote endpoint. A
 * load starts when fragmentSelected finds no rows, when the empty placeholder is tapped, or when
 * the adapter asks for the next page. Each load runs on a worker thread that posts a JSON request,
 * keeps the parsed page in telOrderList and sends its total count to the handler. On the main
 * thread, the handler appends that page to listData, which the adapter shows, and marks whether
 * the last page is reached or shows the placeholder.
 */
package telnonia.com.cn.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import telnonia.com.cn.R;
import telnonia.com.cn.adapter.DocTelOrderListAdpater;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.bean.DocOrderTelBean;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.listener.FragmentSelectedListener;
import telnonia.com.cn.listener.LoadNextPageListener;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.GsonUtil;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * 线上问诊 结束
 */
public class OrderAskOverFragment extends Fragment implements
View.OnClickListener, FragmentSelectedListener {
	
	private View mainView;
	private Activity mainActivity;
	
	/**
	 * Value sent as "OrderState"; this fragment only ever requests this one state.
	 */
	private static final String ASK_OVER = "4";
	
	private static final int PAGE_SIZE = 20;
	/**
	 * Used both as the handler's message code and as the flag handed to the adapter.
	 */
	private static final int ASK_OVER_MSG = 2;
	/**
	 * One-based page number; the next-page listener raises it, and the handler lowers it again
	 * when that page comes back empty.
	 */
	private int pageIndex = 1;
	/**
	 * Written by the worker thread and read by the handler once its message arrives, so it only
	 * holds the most recent page.
	 */
	private List<DocOrderTelBean> telOrderList = null;
	private String doctorId = "";	
	private CustomDialog dialog;
	private ListView listView;
	private LinearLayout noDataLay;
	/**
	 * Backing list shared with the adapter; pages are appended to it and never replaced here.
	 */
	private List<DocOrderTelBean> listData;
	private DocTelOrderListAdpater listAdpater;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mainActivity = activity;
	
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.order_wait_ask_frag, null);
		initView();
		initData();
		return mainView;
	}
	
	private void initView(){
		listView = (ListView) mainView.findViewById(R.id.list_order);
		noDataLay = (LinearLayout) mainView.findViewById(R.id.no_data_txt);
		// Tapping the placeholder retries from the first page.
		noDataLay.setOnClickListener(this);
	}
	
	private void initData(){
		doctorId = SharedPreferencesclass.getDoctorId(mainActivity);
		listData = new ArrayList<DocOrderTelBean>();
		// The adapter gets the next-page listener so that scrolling to the end can request further
		// pages.
		listAdpater = new DocTelOrderListAdpater(mainActivity,listData,loadNextPageListener,ASK_OVER_MSG);
		listView.setAdapter(listAdpater);
		pageIndex = 1;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_data_txt:
			// The progress dialog shown here is dismissed by the handler when the load's message
			// arrives.
			pageIndex = 1;
			showProgressDialog(getString(R.string.dlg_loading));
			showNodata(false);
			loadTelListData(false);
			break;
		}
	}

	/**
	 * isDelay is passed as true from fragmentSelected and as false from the click and next-page
	 * paths; the body does not read it.
	 */
	private void loadTelListData(final boolean isDelay) {

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {

				JSONObject json = new JSONObject();
				json = new JSONObject();
				Message msg = handler.obtainMessage();
				// Stays 0 when the request throws, returns nothing, or reports a code other than
				// "0"/"Success", so the handler sees zero rows.
				int conut = 0;
				// Clearing the old page first means a failed request leaves an empty list, which
				// the handler treats as "no data".
				if (telOrderList != null)
					telOrderList.clear();
				try {
					json.put("DoctorId", doctorId);
					json.put("OrderState", ASK_OVER);
					json.put("PageIndex", String.valueOf(pageIndex));
					json.put("PageSize",String.valueOf(PAGE_SIZE));
					DataForApi dataForApi = new DataForApi(mainActivity,
							https.cmd22, json);
					String resultStr = http.doPost(https.url42,
							dataForApi.getNameValuePairWithoutSign());
					if (resultStr != null && !"".equals(resultStr)) {
						JSONObject js = new JSONObject(resultStr);
						if (js != null && js.getString("Code").equals("0")
								&& js.getString("Msg").equals("Success")) {
							JSONObject data = js.getJSONObject("Data");
							conut = Integer.parseInt(data.getString("Count"));
							telOrderList = GsonUtil.jsonArrayToList(
									data.getString("List"),
									DocOrderTelBean.class);

						}
					}
				} catch (Exception e) {

				}
				// The message is sent even after a failure, so the handler still runs and closes
				// the dialog.
				msg.what = ASK_OVER_MSG;
				msg.obj = conut;
				handler.sendMessage(msg);

			}

		});
		thread.start();
	}
	
	LoadNextPageListener loadNextPageListener = new LoadNextPageListener() {
		@Override
		public void loadNextPage(int flag) {
			// The page is raised before loading; if it comes back empty, the handler steps it
			// back.
			pageIndex++;
			loadTelListData(false);
		}
	};
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Closes the dialog before any result handling, whatever the message.
			dismissProgressDialog();
			switch (msg.what) {
			case ASK_OVER_MSG:
				try {
					int conut = (Integer) msg.obj;
					if (telOrderList != null && telOrderList.size() > 0) {
						boolean isEnd = false;
						// Example: with Count 30, page 1 gives 20 >= 30, which is false, so more
						// pages remain; page 2 gives 40 >= 30, which is the end.
						if (PAGE_SIZE * pageIndex >= conut) {
							isEnd = true;
						} else {
							isEnd = false;
						}
						showTelData(isEnd);
						showNodata(false);
					} else {
						// An empty later page keeps the rows already shown and only reports that
						// there is no more data.
						if (pageIndex > 1) {
							pageIndex--;// 无下一页
							ToastDialog.showToast(mainActivity,mainActivity.getString(R.string.no_more_data));
							showNodata(false);
						} else {
							// An empty first page swaps the list for the tappable placeholder.
							showNodata(true);
						}
					}
				} catch (Exception e) {

				}
				break;
			default:
				break;
			}
		}
	};
	
	private void showTelData(boolean isEnd) {
		// The adapter reads isEnd on refresh to decide whether to ask for more.
		listData.addAll(telOrderList);
		listAdpater.isEnd = isEnd;
		listAdpater.notifyDataSetChanged();
	}
	
	private void showNodata(boolean f) {
		if (f) {
			noDataLay.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			noDataLay.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}

	}
	
	protected void showProgressDialog(String msg) {
		dialog = new CustomDialog(mainActivity, msg);
		if (dialog != null && !dialog.isShowing()) {
			try {
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	protected void dismissProgressDialog() {
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
				// Clearing the reference makes a second dismiss call do nothing.
				dialog = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void fragmentSelected(Bundle bundle) {
		// Loads only while nothing is shown, so selecting the tab again does not add the same
		// pages twice.
		if(listData==null||listData.size()<=0){
			loadTelListData(true);
		}
	}
	
}
