/*
 * Shows the user's paid orders page by page in a ListView with a loading footer, plus a summary of
 * total and remaining top and highlight days. loadData posts the user ID, page number and page
 * size on a background thread. It parses the JSON reply into the day totals and tempList, then
 * messages handler, which runs showRecord on the UI thread. The first load fills the summary or
 * shows an empty view. Later loads start from onScrollStateChanged when the footer is reached,
 * append tempList and advance pageIndex. isLoading is set for each request and cleared in handler,
 * and the scroll path skips loading while it is set.
 */
package telnonia.com.cn.newversion;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.bean.PayRecord;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.ui.base.BaseActivity;
import telnonia.com.cn.util.GsonUtil;
import telnonia.com.cn.util.L;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 订单记录
 */
public class MyResumePayRecord extends BaseActivity implements OnScrollListener{
	
	private ListView listView;
	private List<PayRecord> dataList;
	private RecordAdapter adapter;
	private List<PayRecord> tempList;
	private View footView;
	private TextView footMore;
	private ProgressBar footPrg;
	/**
	 * Last visible position when a touch scroll began; -1 before any touch.
	 */
	private int lastScrollPosition = -1;
	private Context mContext = this;
	/**
	 * Next page to request: it stays 1 until the first non-empty result, then advances.
	 */
	private int pageIndex = 1;
	private boolean isLoading = false;
	/**
	 * Written by the worker thread and read by showRecord only after the message arrives.
	 */
	private String totalUpDay = "";
	private String usableUpDay = "";
	private String totalRedDay = "";
	private String usableRedDay = "";
	
	/**
	 * Load kinds carried to showRecord through msg.arg1.
	 */
	private final int LOAD_DATA = 0;
	private final int LOAD_MORE = 1;
	//每页个数
	private final String PAGE_SIZE = "12";
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_record_layout);
		init();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.top_bar_back_btn:
			finish();
			break;	
		}
	}

	/**
	 * 界面初始化
	 */
	private void init(){
		findViewById(R.id.top_bar_back_btn).setOnClickListener(this);
		((TextView)findViewById(R.id.activity_title)).setText(getString(R.string.pay_record));
		listView = (ListView) findViewById(R.id.record_list);
		
		// The footer stays in the list permanently; only its visibility changes.
		footView = LayoutInflater.from(this).inflate(R.layout.listview_footer, null);
		footMore = (TextView) footView.findViewById(R.id.listview_foot_more);
		footPrg = (ProgressBar) footView.findViewById(R.id.listview_foot_progress);
		listView.addFooterView(footView);
		dataList = new ArrayList<PayRecord>();
		adapter = new RecordAdapter(this,dataList);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		pageIndex = 1;
		loadData(LOAD_DATA);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// crtPosition stays -1 for touch and fling, so only the idle state can trigger a load. For
		// example, a touch starting with position 11 visible that settles at 13 gives 13 > 11, and
		// then the footer check runs.
		int crtPosition = -1;
		switch(scrollState){
		case OnScrollListener.SCROLL_STATE_IDLE:
			crtPosition = view.getLastVisiblePosition();
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://手指放在上面，滚动item
			lastScrollPosition = view.getLastVisiblePosition();
			break;
		case OnScrollListener.SCROLL_STATE_FLING://快速抛动
			break;
		}
		
		if(crtPosition > lastScrollPosition){//更新数据
			boolean isBottom = false;
			try {
				// Any exception here is logged and leaves isBottom false, so no load starts.
				isBottom = view.getPositionForView(footView) == view.getLastVisiblePosition();
			} catch (Exception e) {
				L.e(e.toString());
			}
			if(isBottom && !isLoading){
				footView.setVisibility(View.VISIBLE);
				loadData(LOAD_MORE);
			}
		}
	}
	

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
	
	/**
	 * 订单异步更新
	 * @param type  LOAD_DATA  LOAD_MORE
	 */
	private void loadData(final int type){
		isLoading = true;
		// The blocking dialog is shown only for the first page; later pages rely on the footer.
		if(pageIndex < 2){
			showProgressDialog(getString(R.string.now_load));
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					// pageIndex is read on the worker thread when the request is built.
					params.add(new BasicNameValuePair("myUserID", SharedPreferencesclass.getUserID(null)));
					params.add(new BasicNameValuePair("skipToPage", String.valueOf(pageIndex)));
					params.add(new BasicNameValuePair("pageSize", PAGE_SIZE));	
					String result = http.doPost(https.VLAD4,params,mContext);
					// A reply of "0" is reported as a network error rather than parsed.
					if("0".equals(result)){
						msg.what = NET_ERROR;
					}else{
						JSONObject jsRt = new JSONObject(result);						
						totalUpDay = jsRt.getString("totalUpDay");
						usableUpDay = jsRt.getString("usableUpDay");
						totalRedDay = jsRt.getString("totalRedDay");
						usableRedDay = jsRt.getString("usableRedDay");						
						// tempList is replaced on each successful request and consumed by
						// showRecord.
						tempList = GsonUtil.jsonArrayToList(jsRt.getString("myOrderList"), PayRecord.class);
						msg.what = LOAD_DATA_SUCCESS;
						// arg1 is set only on success, the only case that reads it.
						msg.arg1 = type;
					}
				} catch (Exception e) {
					L.e(e.toString());
					msg.what = LOAD_DATA_FAIL;
				}
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * 订单记录数据适配器
	 *
	 */
	class RecordAdapter extends BaseAdapter {
		
		private List<PayRecord> list;
		private Context context;
		private LayoutInflater inflater;
		
		public RecordAdapter (Context context, List<PayRecord> list) {
			this.context = context;
			this.list = list;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// list is the activity's dataList itself, so addAll followed by notifyDataSetChanged
			// refreshes the rows.
			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return list != null ? list.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (list != null && list.get(position) != null) {
				ViewHolder holder;
				// Rows are recycled; a new row is inflated only when convertView is null, and its
				// child views are cached in the tag.
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.pay_record_list_item, null);
					holder = new ViewHolder();
					holder.nameTv = (TextView) convertView.findViewById(R.id.record_name);
					holder.feeTv = (TextView) convertView.findViewById(R.id.record_price);
					holder.dateTv = (TextView) convertView.findViewById(R.id.record_time);
					holder.stateTv = (TextView) convertView.findViewById(R.id.record_state);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				holder.nameTv.setText(list.get(position).getOrderType());
				holder.feeTv.setText(list.get(position).getPayAmount() + getString(R.string.yuan));
				// Shows the begin date, a line break, then "~" and the end date.
				holder.dateTv.setText(list.get(position).getBeginDate() + "\n ~ " + list.get(position).getEndDate());
				holder.stateTv.setText(list.get(position).getPayPackageState());
				return convertView;
			} else {
				return null;
			}
		}

		class ViewHolder {
			public TextView nameTv;
			public TextView feeTv;
			public TextView dateTv;
			public TextView stateTv;
		}

	}

	private static final int NET_ERROR = 0;
	private static final int LOAD_DATA_FAIL = 1;
	private static final int LOAD_DATA_SUCCESS = 2;
	/**
	 * Created in a field initializer while the activity is constructed on the main thread, so
	 * handleMessage runs on the UI thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Every outcome dismisses the dialog, clears isLoading and hides the footer.
			dismissProgressDialog();
			isLoading = false;
			switch(msg.what){
			case NET_ERROR :
				ToastDialog.showToast(MyResumePayRecord.this, getString(R.string.net_error));
				break;
			case LOAD_DATA_FAIL:
				// A failed later page hides the footer without a toast.
				if(pageIndex == 1){
					ToastDialog.showToast(MyResumePayRecord.this, getString(R.string.load_data_fail));
				}
				break;
			case LOAD_DATA_SUCCESS:
				showRecord(msg.arg1);
				break;
			}
			if(footView != null){
				footView.setVisibility(View.GONE);
			}
		}
	};


	/**
	 * 显示加载到的订单记录
	 * @param loadType  LOAD_DATA  LOAD_MORE
	 */
	private void showRecord(int loadType) {
		switch (loadType) {
		case LOAD_DATA:
			// An empty first page switches to the no-data view. A non-empty one sets pageIndex to
			// 2, so the next load asks for page 2.
			if(tempList != null && tempList.size() > 0){
				dataList.addAll(tempList);
				adapter.notifyDataSetChanged();				
				if(pageIndex<2){
					pageIndex = 2;
				}
				
				StringBuffer sbBuffer = new StringBuffer();
				sbBuffer.append(getString(R.string.total_top_resume))
						.append(totalUpDay)
						.append(getString(R.string.tian))
						.append(getString(R.string.remain_top_resume))
						.append(usableUpDay)
						.append(getString(R.string.tian))
						.append("\n")
						.append(getString(R.string.total_highlight_resume))
						.append(totalRedDay)
						.append(getString(R.string.tian))
						.append(getString(R.string.remain_highlight_resume))
						.append(usableRedDay)
						.append(getString(R.string.tian));
						
				((TextView)findViewById(R.id.has_pay)).setText(sbBuffer.toString());
			}else {
				showNoData();
			}		
			break;
		case LOAD_MORE:
			// An empty later page leaves pageIndex unchanged, so reaching the bottom again
			// requests the same page.
			if(tempList != null && tempList.size() > 0){
				dataList.addAll(tempList);
				adapter.notifyDataSetChanged();
				pageIndex++;
			}
			break;
		}
	}


	/**
	 * Hides the list, divider and summary and reveals the no-data view.
	 */
	private void showNoData() {
		listView.setVisibility(View.GONE);
		findViewById(R.id.line_pay).setVisibility(View.GONE);
		findViewById(R.id.no_data).setVisibility(View.VISIBLE);
		findViewById(R.id.has_pay).setVisibility(View.GONE);
    }
}
