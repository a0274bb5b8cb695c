/*
 * Shows a paged list of the doctor's orders with OrderState "1". Each page is fetched on a
 * background thread and handed to the main thread through a Handler. initData resets the list and
 * page counter, then loadTelListData posts DoctorId, OrderState, PageIndex and PageSize, keeps the
 * parsed page in telOrderList and sends the server's total count in a message. The handler appends
 * the page to listData, which the adapter shares, and compares pageIndex times PAGE_SIZE with that
 * total to tell the adapter whether the end is reached. The adapter asks for more through
 * loadNextPageListener, and tapping the no-data view reloads page one.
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
import telnonia.com.cn.adapter.DocTelOrderListAdpater;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.bean.DocOrderTelBean;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.listener.LoadNextPageListener;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.GsonUtil;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderWaitPayFragment extends Fragment implements View.OnClickListener{
	private static final String WAIT_PAY = "1";
	private View mainView;
	private Activity mainActivity;
	private DocTelOrderListAdpater listAdpater;
	private CustomDialog dialog;
	/**
	 * One-based page number, advanced before each next-page request and stepped back when that
	 * page comes back empty, so after an empty page it names the last page shown again.
	 */
	private int pageIndex =1;
			private static final int WAIT_PAY_MSG=0;
			/**
			 * Rows per page; with a total of 45, page 2 gives 40 < 45 so more remain, while page 3
			 * gives 60 >= 45 so the adapter is told it has reached the end.
			 */
			private static final int PAGE_SIZE=20;
			
			/**
			 * Same list object the adapter was built with, so rows appended here appear after
			 * notifyDataSetChanged.
			 */
			private List<DocOrderTelBean> listData;
		/**
		 * Written by the loader thread and read by the handler on the main thread; null until the
		 * first successful parse.
		 */
		private List<DocOrderTelBean> telOrderList = null;
			private ListView listView;
		private LinearLayout noDataLay;
	private String doctorId="";
			
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mainActivity = activity;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.order_wait_ask_frag,  null);
		initView();
		// Must follow initView, because initData sets the adapter on listView.
		initData();
		return mainView;
	}
	
	private void initView(){
		listView = (ListView)mainView.findViewById(R.id.list_order);
		noDataLay = (LinearLayout)mainView.findViewById(R.id.no_data_txt);
		noDataLay.setOnClickListener(this);
	}
	
			private void initData(){
				doctorId = SharedPreferencesclass.getDoctorId(mainActivity);
				listData=new ArrayList<DocOrderTelBean>();
				listAdpater = new DocTelOrderListAdpater(mainActivity,listData,loadNextPageListener,0);
				listView.setAdapter(listAdpater);
				pageIndex=1;
				loadTelListData();
			}
			@Override
			public void onClick(View v) {
				switch(v.getId()){
				case R.id.no_data_txt:
					// Retry from the no-data view: back to page one, with a progress dialog that
					// the handler dismisses when the result arrives.
					pageIndex=1;
					showProgressDialog(getString(R.string.dlg_loading));
					showNodata(false);
					loadTelListData();
					break;
				}
			}
			/**
			 * Called by the adapter for more rows; the page is advanced before loading so the
			 * request asks for the next one.
			 */
			LoadNextPageListener loadNextPageListener = new LoadNextPageListener(){

				@Override
				public void loadNextPage(int state) {
					pageIndex=pageIndex+1;
					loadTelListData();
				}
				
			};
			/**
			 * Sends exactly one WAIT_PAY_MSG per call, even when the request or parsing fails, so
			 * the handler always runs and dismisses the dialog; on failure the total stays 0.
			 */
			private void loadTelListData(){
				Log.e("--order--wait--ask--","--load--list--data--");
				new Thread(new Runnable() {
					@Override
					public void run() {
						JSONObject json = new JSONObject();
						Message msg = handler.obtainMessage();
						int totalNum=0;
						// Clearing the previous page means a failed request leaves nothing to
						// append, so old rows are not added twice.
						if(telOrderList !=null){
							telOrderList.clear();
						}
						try {
							json.put("DoctorId",doctorId);
							json.put("OrderState",WAIT_PAY);
							json.put("PageIndex", String.valueOf(pageIndex));
							json.put("PageSize", String.valueOf(PAGE_SIZE));
							DataForApi dataForApi = new DataForApi(mainActivity,https.cmd22, json);
							String resultStr = http.doPost(https.url42,dataForApi.getNameValuePairWithoutSign());
							if(resultStr!=null && !"".equals(resultStr)){
								JSONObject js = new JSONObject(resultStr);
								// A page is accepted only with Code "0" and Msg "Success";
								// otherwise telOrderList stays empty or null and the handler takes
								// the empty path.
								if (js!=null && js.getString("Code").equals("0") && js.getString("Msg").equals("Success")) {
									JSONObject data = js.getJSONObject("Data");
									// Count is the total across all pages; a non-numeric value
									// throws into the catch, leaving the total at 0.
									totalNum = Integer.parseInt(data.getString("Count"));
									telOrderList = GsonUtil.jsonArrayToList(data.getString("List"),DocOrderTelBean.class);
								}
							}
						} catch (Exception e) {
						}
						msg.what=WAIT_PAY_MSG;
						msg.obj=totalNum;
						handler.sendMessage(msg);
					}
				}).start();
			}
	
			private void showTelData(boolean isEnd){
				listData.addAll(telOrderList);
				listAdpater.isEnd=isEnd;
				listAdpater.notifyDataSetChanged();
			}
			
			private void showNodata(boolean flag){
				if(flag){
					noDataLay.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}else{
					noDataLay.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				}
			}
	/**
	 * Runs on the looper of the thread that built the fragment; all view changes happen here
	 * rather than on the loader thread.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			// Dismissed before the result is checked, so the dialog closes whatever came back.
			dismissProgressDialog();
			switch(msg.what){
			case WAIT_PAY_MSG :
				try{
					int totalNum = (Integer) msg.obj;
					if(telOrderList !=null && telOrderList.size()>0){
						boolean isend = false;
						if(pageIndex*PAGE_SIZE < totalNum){
							isend=false;
						}else{
							isend=true;
						}
						showTelData(isend);
						showNodata(false);
					}else{
						// An empty page after the first steps the counter back so the next scroll
						// retries the same page; an empty first page shows the no-data view
						// instead.
						if(pageIndex>1){
							pageIndex=pageIndex-1;
							ToastDialog.showToast(mainActivity,mainActivity.getString(R.string.no_more_data));
							showNodata(false);
						}else{
							showNodata(true);
						}
					}
				}catch(Exception e){
				}
				
		break;
			}
			
		}
	};
			
			/**
			 * A new dialog replaces the field on each call, so the handler dismisses only the
			 * latest one.
			 */
			protected void showProgressDialog(String title) {
		        dialog = new CustomDialog(mainActivity, title);
		        if (dialog != null && !dialog.isShowing()){
		            try{
		                dialog.show();
		            }catch(Exception ex){
		                ex.printStackTrace();
		            }
		        }
		    }

		    protected void dismissProgressDialog() {
		        if (dialog != null && dialog.isShowing()) {
		            try{
		                dialog.dismiss();
		                dialog=null;
		            }catch(Exception ex){
		                ex.printStackTrace();
		            }
		        }
		    }
	
}
