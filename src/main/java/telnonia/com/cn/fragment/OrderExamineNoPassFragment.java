/*
 * Shows a doctor's orders fetched with order state "3" as a paged list, and lets a row's button
 * post state "4" for one order. Each page request runs on a worker thread that fills zzOrderList
 * and posts the total count to handler. The handler runs on the thread that created the fragment,
 * appends the page to listData, which the adapter displays, and decides whether more pages exist.
 * The adapter's paging callback advances pageIndex. After a successful state change the list is
 * reloaded from page 1 and the host activity is asked to reload its other list.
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
import telnonia.com.cn.newversion.DoctorOrderManagingActivity;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.GsonUtil;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderExamineNoPassFragment extends Fragment implements View.OnClickListener,FragmentSelectedListener{
	private static final int EXAMINE_NO_PASS_MSG = 3;
	
	private static final int NET_ERROR = 13;
	private static final int SEND_STATE_SUCCESS = 14;
	private static final int SEND_STATE_FAIL = 15;
	
	private static final String EXAMINE_NO_PASS = "3";
	
	private static final int PAGE_SIZE = 20;
	private Activity mainActivity;
	private View mainView;
	
	/**
	 * 1-based page number sent as PageIndex. It is advanced before a next-page request and stepped
	 * back when that page comes back empty.
	 */
	private int pageIndex = 1;
	
	private ListView listView;
	/**
	 * listData holds every row shown so far and is the list given to the adapter. zzOrderList
	 * holds only the latest page; the worker thread writes it and the handler reads it.
	 */
	private List<DocOrderZzBean> listData,zzOrderList = null;
	private DocZzOrderListAdpater listAdpater;
	private String doctorId;
	private CustomDialog dialog;
	private LinearLayout noDataLay;
	private OrderReloadListener reloadListener;
	 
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
		// listData is handed to the adapter here and afterwards is only changed in place, followed
		// by notifyDataSetChanged. The adapter also receives this fragment as its click listener
		// and loadNextPageListener as its paging callback.
		listAdpater = new DocZzOrderListAdpater(mainActivity,listData,this,loadNextPageListener,1);
		listView.setAdapter(listAdpater);
		
		pageIndex = 1;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_examine_pass:
			// The view's tag is turned into the order id with String.valueOf, so a null tag
			// becomes the text "null".
			setStatePass(v.getTag());
			
			break;
		case R.id.no_data_txt:
			// Tapping the empty-state layout restarts from page 1 with a progress dialog, which
			// the handler dismisses when the result arrives.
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
		// A new dialog is created on each call and replaces any earlier reference.
		// dismissProgressDialog sets it back to null after dismissing.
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
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject json = new JSONObject();
				Message msg = handler.obtainMessage();
				DataForApi dataForApi;
				int count = 0;
				// Clearing the previous page first means a failed or rejected request leaves
				// zzOrderList empty, so the handler treats it as a page with no rows.
				if (zzOrderList != null) {
					zzOrderList.clear();
				}
				
				try {
					json.put("DoctorId",doctorId );
					json.put("OrderState", EXAMINE_NO_PASS);
					json.put("PageIndex", String.valueOf(pageIndex));
					json.put("PageSize", String.valueOf(PAGE_SIZE));
					
					dataForApi = new DataForApi(mainActivity, https.cmd23, json);
					String resultStr = http.doPost(https.url42,dataForApi.getNameValuePairWithoutSign());
					
					if (resultStr != null && !"".equals(resultStr)) {
						JSONObject js = new JSONObject(resultStr);
						// Only Code "0" with Msg exactly "Success" is accepted. Anything else, or
						// any swallowed exception, leaves count at 0.
						if (js != null && js.getString("Code").equals("0") && js.getString("Msg").equals("Success")) {
							JSONObject jsDt = js.getJSONObject("Data");
							count = Integer.parseInt(jsDt.getString("Count"));
							zzOrderList = GsonUtil.jsonArrayToList( jsDt.getString("List").toString(), DocOrderZzBean.class);
						}
					} 
				}  catch (Exception e) {
				} 

				// The message is sent whatever happened above, so the handler always runs and
				// always dismisses the progress dialog.
				msg.what = EXAMINE_NO_PASS_MSG;
				msg.obj = count;
				handler.sendMessage(msg);
			}
		}).start();
	
	}
	private void showZzData(boolean isEnd) {
		StringBuffer sb;
		try {
			// Purpose codes "1", "2" and "3" are replaced by fixed labels. Other codes add no text
			// but keep their comma, so "1,9" becomes the first label followed by ",".
			for (int i = 0; i < zzOrderList.size(); i++) {
					try {
						DocOrderZzBean order = zzOrderList.get(i);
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
						// Rows are appended, so listData accumulates pages. A row that throws,
						// such as one with a null purpose, is left out while the others are kept.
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
			 // Dismissing before the switch covers every message type, including the replies to
			 // state changes.
			 dismissProgressDialog();
			 switch (msg.what) {
				case EXAMINE_NO_PASS_MSG:
					try {
						int coun = (Integer) msg.obj;
						if(zzOrderList != null && zzOrderList.size() > 0){
							boolean isEnd;
							// More pages remain while the pages loaded so far cover fewer rows
							// than Count. With Count 45, page 2 gives 40 < 45, so isEnd is false;
							// page 3 gives 60 ≥ 45, so isEnd is true.
							if(pageIndex * PAGE_SIZE < coun){
								isEnd = false;
							}else{
								isEnd = true;
							}
							showZzData(isEnd);
							showNodata(false);
						}else{
							// An empty later page undoes the increment made by
							// loadNextPageListener, so the next request asks for the same page
							// again. An empty first page shows the no-data layout instead.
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
				case NET_ERROR:
					break;
				case SEND_STATE_FAIL:
					ToastDialog.showToast(mainActivity, mainActivity.getString(R.string.examine_request_fail_try_later));
					break;
				case SEND_STATE_SUCCESS:
					sendStateSuccess(msg);
					break;
					
				default:
					break;
				}
		};
	};
	private void setStatePass(Object obj){
		try {
			sendStateMess("4", String.valueOf(obj));
		} catch (Exception e) {
		}
	}
	private void sendStateMess(final String state,final String orderId){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					JSONObject json = new JSONObject();
					json.put("DoctorId",doctorId );
					json.put("OrderId",orderId );
					json.put("OrderState", state);
					
					// Unlike the list request, this one is signed. A reply of exactly "0" from
					// doPost becomes NET_ERROR, for which the handler shows nothing.
					DataForApi dataForApi = new DataForApi(mainActivity, "DoctorCheckZzOrder", json);
					String rtStr = http.doPost(https.url42,dataForApi.getNameValueWithSign());
					if("0".equals(rtStr)){
						msg.what = NET_ERROR;
					}else{
						JSONObject jsRt = new JSONObject(rtStr);
						// Msg is compared ignoring case here. Parse failures and missing keys also
						// end in SEND_STATE_FAIL through the catch block.
						if("0".equals(jsRt.getString("Code")) && "Success".equalsIgnoreCase(jsRt.getString("Msg"))){
							msg.what = SEND_STATE_SUCCESS;
						}else{
							msg.what = SEND_STATE_FAIL;
						}
					}
					
				} catch (Exception e) {
						msg.what = SEND_STATE_FAIL;
				}
				msg.obj = state;
				handler.sendMessage(msg);
			}
		}).start();
	}
	private void sendStateFail(Message msg){
		try {
			String.valueOf(msg.obj);
		} catch (Exception e) {
		}
	}
	private void sendStateSuccess(Message msg){
		ToastDialog.showToast(mainActivity, mainActivity.getString(R.string.examine_order_no_pass));
		reloadData();
	}
	private void reloadData(){
		Log.e("--order--wait--examine--fragment--","--reload--data--");
		// Emptying and refreshing the list before the request clears the screen at once, so rows
		// from before the change are not mixed with the new first page.
		listData.clear();
		listAdpater.notifyDataSetChanged();
		// pageIndex must be 1 before loadZzListData starts, because the worker reads it when it
		// builds the request. The cast that follows requires the host to be
		// DoctorOrderManagingActivity; any other host throws ClassCastException.
		pageIndex = 1;
		loadZzListData();
		((DoctorOrderManagingActivity)mainActivity).reloadExamineOverData();
	} 
	@Override
	public void fragmentSelected(Bundle bundle) {
		// Loads only while listData is empty, so selecting a filled tab again keeps its rows and
		// page position.
		if(listData == null || listData.size() <= 0){
			loadZzListData();
		}
	}
}
