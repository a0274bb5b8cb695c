/*
 * Shows a doctor's orders fetched with order state "4" as a paged list of 20 rows per page.
 * loadZzListData runs each request on a worker thread that stores the page in zzOrderList and
 * posts the total count to handler. The handler appends the page to listData, the list the adapter
 * shows, and works out whether more pages follow. The adapter's paging callback advances
 * pageIndex, while reloadData, from OrderReloadListener, empties the list and starts again at page
 * 1. isLoading marks a request in flight between loadZzListData and the handler.
 */
package telnonia.com.cn.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import telnonia.com.cn.R;
import telnonia.com.cn.adapter.DocZzOrderListAdpater;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.bean.DocOrderZzBean;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.listener.FragmentSelectedListener;
import telnonia.com.cn.listener.LoadNextPageListener;
import telnonia.com.cn.listener.OrderReloadListener;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.GsonUtil;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderExamineOverFragment extends Fragment implements View.OnClickListener,OrderReloadListener,FragmentSelectedListener{
	private static final int EXAMINE_OVER_MSG = 4;
	
	private static final String EXAMINE_OVER = "4";
	
	private static final int PAGE_SIZE = 20;
	
	private Activity mainActivity;
	private View mainView;
	
	/**
	 * 1-based page number sent as PageIndex. It is stepped back when a requested next page comes
	 * back empty.
	 */
	private int pageIndex = 1;
	
	private ListView listView;
	/**
	 * listData keeps all rows shown. zzOrderList holds only the newest page and is shared between
	 * the worker thread and the handler.
	 */
	private List<DocOrderZzBean> listData,zzOrderList = null;
	private DocZzOrderListAdpater listAdpater;
	private String doctorId;
	private CustomDialog dialog;
	private LinearLayout noDataLay;
	/**
	 * Set on the calling thread when a request starts and cleared by the handler for every message
	 * it receives. Only fragmentSelected reads it.
	 */
	private boolean isLoading = false;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mainActivity = activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.order_wait_ask_frag, null);
		initView();
		initData();
		return mainView;
	}
	private void initView() {
		listView = (ListView)mainView.findViewById(R.id.list_order);
		noDataLay=(LinearLayout) mainView.findViewById(R.id.no_data_txt);
		noDataLay.setOnClickListener(this);
	}
	private void initData() {
		
		doctorId = SharedPreferencesclass.getDoctorId(mainActivity);
		listData = new ArrayList<DocOrderZzBean>();
		listAdpater = new DocZzOrderListAdpater(mainActivity,listData,this,loadNextPageListener,2);
		listView.setAdapter(listAdpater);
		
		pageIndex = 1;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_data_txt:
			// Tapping the no-data layout retries from page 1 with a progress dialog that the
			// handler dismisses.
			pageIndex = 1;
			showProgressDialog(getString(R.string.dlg_loading));
			showNodata(false);
			loadZzListData();
			break;
		default:
			break;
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
		  if (dialog != null && dialog.isShowing())
		      try {
		    	  dialog.dismiss();
		    	  dialog = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	private void loadZzListData() {
		isLoading = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject json = new JSONObject();
				Message msg = handler.obtainMessage();
				DataForApi dataForApi;
				int count = 0;
				// Clearing the old page makes a failed request look like an empty page to the
				// handler.
				if (zzOrderList != null) {
					zzOrderList.clear();
				}
				
				try {
					json.put("DoctorId",doctorId );
					json.put("OrderState", EXAMINE_OVER);
					json.put("PageIndex", String.valueOf(pageIndex));
					json.put("PageSize", String.valueOf(PAGE_SIZE));
					
					dataForApi = new DataForApi(mainActivity, https.cmd23, json);
					String resultStr = http.doPost(https.url42,dataForApi.getNameValuePairWithoutSign());
					
					if (resultStr != null && !"".equals(resultStr)) {
						JSONObject js = new JSONObject(resultStr);
						// Only Code "0" with Msg exactly "Success" fills the page. Otherwise, or
						// on any swallowed exception, count stays 0.
						if (js != null && js.getString("Code").equals("0") && js.getString("Msg").equals("Success")) {
							JSONObject jsDt = js.getJSONObject("Data");
							count = Integer.parseInt(jsDt.getString("Count"));
							zzOrderList = GsonUtil.jsonArrayToList( jsDt.getString("List").toString(), DocOrderZzBean.class);
						}
					} 
				}  catch (Exception e) {
				} 

				// The message is sent in every case, so isLoading is always reset and the dialog
				// always dismissed.
				msg.what = EXAMINE_OVER_MSG;
				msg.obj = count;
				handler.sendMessage(msg);
			}
		}).start();
	
	}
	private void showZzData(boolean isEnd) {
		StringBuffer sb;
		try {
			for (int i = 0; i < zzOrderList.size(); i++) {
					try {
						DocOrderZzBean order = zzOrderList.get(i);
						// Codes "1" to "3" become fixed labels, and other codes become empty text
						// between commas. A row that throws, such as one with a null purpose, is
						// not added.
						String[] array = order.getPurpose().split(",");
						sb = new StringBuffer();
						for(int j = 0;j < array.length;j++){
							if("1".equals(array[j])){
								sb = sb.append("检查/判断");
							}else if("2".equals(array[j])){
								sb = sb.append("治疗/手术");
							}else if("3".equals(array[j])){
								sb = sb.append("复诊");
							}
							if(j<array.length-1){
								sb = sb.append(",");
							}
						}
						order.setPurpose(sb.toString());
						listData.add(order);
					} catch (Exception e) {
					}
			}
		} catch (Exception e) {
		}
		listAdpater.isEnd = isEnd;
		listAdpater.notifyDataSetChanged();
	}
	
	private void showNodata(boolean f) {
		if(f){
			noDataLay.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
        }else{
        	noDataLay.setVisibility(View.GONE);
        	listView.setVisibility(View.VISIBLE);
        }
	}
	LoadNextPageListener loadNextPageListener = new LoadNextPageListener() {
		@Override
		public void loadNextPage(int flag) {
			pageIndex += 1;
			loadZzListData();
		}
	};
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			 dismissProgressDialog();
			 isLoading = false;
			 switch (msg.what) {
				case EXAMINE_OVER_MSG:
					try {
						int coun = (Integer) msg.obj;
						if(zzOrderList != null && zzOrderList.size() > 0){
							boolean isEnd;
							// With Count 45 and 20 rows per page, page 2 covers 40 rows, so more
							// remain. Page 3 covers 60, so isEnd is set true.
							if(pageIndex * PAGE_SIZE < coun){
								isEnd = false;
							}else{
								isEnd = true;
							}
							showZzData(isEnd);
							showNodata(false);
						}else{
							// An empty later page steps pageIndex back, so the next request
							// repeats that page. An empty first page shows the no-data layout.
							if(pageIndex > 1){
								pageIndex--;
								ToastDialog.showToast(mainActivity, mainActivity.getString(R.string.no_more_data));
								showNodata(false);
							}else{
								showNodata(true);
							}
						}
					} catch (Exception e) {
					}
					break;
					
				default:
					break;
				}
		};
	};

	@Override
	public void reloadData() {
		Log.e("--order--examine--over--fragment--","--reload--data--");
		// Resetting the page and emptying the visible list before fetching keeps old rows from
		// staying next to the new first page.
		pageIndex = 1;
		listData.clear();
		listAdpater.notifyDataSetChanged();
		loadZzListData();
	}
	@Override
	public void fragmentSelected(Bundle bundle) {
		// Loads only when nothing is shown yet and no load is running, so returning to the tab keeps the current rows.
		if((listData == null || listData.size() <= 0) && !isLoading){
			loadZzListData();
		}
	}
}
