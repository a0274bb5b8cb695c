/*
 * Shows a paged list of nearby job posts around the coordinates and distance passed in the
 * launching intent, and loads more when the user scrolls to the footer. progressshow runs a
 * background thread that requests the page named by pageCode, fills companybeans from the JSON
 * reply and posts a result code to mHandler. On the UI thread the handler shows messages or calls
 * setInListView, which copies companybeans into the row maps in lists (shared with
 * CompanyEntityAdapter) and advances pageCode. The loading flag, set before each request and
 * cleared by the handler, keeps scroll-triggered loads from overlapping; tapping a row opens
 * PostDetail with that row's posId.
 */
package telnonia.com.cn.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import telnonia.com.cn.R;
import telnonia.com.cn.bean.CompanyEntity;
import telnonia.com.cn.newversion.PostDetail;
import telnonia.com.cn.util.L;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 *    查看更多结果
 */

public class SeeMoreActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener, AbsListView.OnScrollListener{

	private double latA,lonA;// 当前定位
	private String distance;// 当前距离
	private Context context;
	private ListView listView;
	private CompanyEntityAdapter adapter;
	/**
	 * Filled by the worker thread with only the latest page, then read by setInListView on the UI
	 * thread after message 2.
	 */
	private List<CompanyEntity> companybeans = new ArrayList<CompanyEntity>();
	/**
	 * Row maps the adapter shows; setInListView only appends to it, so pages accumulate, and
	 * onItemClick indexes it by list position.
	 */
	private List<Map<String,Object>> lists = null;//适配器资讯数据集合
	/**
	 * Next page to request; stays 1 until the first page returns rows, then rises by one after
	 * each non-empty page, so an empty reply makes the next scroll ask for the same page again.
	 */
	private int pageCode = 1;	//页码
	private static final int PAGESIZE = 20;
	private View loadMoreView;//加载更多布局
	/**
	 * Formats kilometres with one decimal, e.g. 1.234 becomes 1.2 and 12 becomes 12.0.
	 */
	private DecimalFormat df = new DecimalFormat("##0.0");
	
	/**
	 * Last visible position when a touch scroll began; the idle position is compared against it to
	 * tell that the user scrolled down.
	 */
	private int lastPosition = -1;
	/**
	 * True while a request runs; progressshow sets it and the handler clears it on every message.
	 */
	private boolean loading = false;
	// 处理操作结果
			Handler mHandler = new Handler(){
				// Maps the worker's result code: 0 network failure, 1 empty page, 2 rows ready, 3
				// unreadable reply; on failure only the first page hides the loading screen, since
				// later pages have it hidden already.
				@Override
				public void handleMessage(Message msg) {
					// A result that comes after the screen is destroyed (its lists let go) is dropped.
					if(isDestroyed()){
						return;
					}
					// Cleared before the switch so any result, good or bad, lets the next scroll
					// request again.
					loading = false;
					switch(msg.what){
					case 0:
						ToastDialog.showToast(context, getString(R.string.networ_er_back));
						if(pageCode==1)hideLoading(); 
						break;
					case 1:
						if(pageCode==1){
							if(companybeans.size() == 0){
								Toast.makeText(context, context.getResources().getString(R.string.no_search_job), Toast.LENGTH_SHORT).show();
							}
						}else if(pageCode>1){
							if(companybeans.size() == 0){
								Toast.makeText(context, context.getResources().getString(R.string.data_complete), Toast.LENGTH_SHORT).show();
							}
						}
						loadMoreView.setVisibility(View.GONE);
						if(pageCode==1)hideLoading(); 
						break;
					case 2:
						setInListView();
						break;
					case 3: 
						ToastDialog.showToast(context, getString(R.string.read_failure));
						if(pageCode==1)hideLoading(); 
						break;
					case 4:
						break;
					case -1:
					default:
						ToastDialog.showToast(context, getString(R.string.unknown_error));
						if(pageCode==1)hideLoading(); 
						break;
					}
				}
			};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seemore);
		context = this;
		
		// The launching intent must carry these extras; absent coordinates read as 0.0 and an
		// absent distance as null, which is still put into the request map.
		Bundle bundle = this.getIntent().getExtras();
		latA = bundle.getDouble("latA");
		lonA = bundle.getDouble("lonA");
		distance = bundle.getString("distance");
		
		listView = (ListView)this.findViewById(R.id.seemore_listview);
		
		Button top_bar_back_btn = (Button)this.findViewById(R.id.top_bar_back_btn);
		TextView activity_title = (TextView)this.findViewById(R.id.activity_title);
		top_bar_back_btn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SeeMoreActivity.this.finish();
				
			}
		});
		activity_title.setText("更多结果");
		
		
		lists = new ArrayList<Map<String,Object>>();
		// The footer is added before setAdapter, so it sits after the data rows at position
		// lists.size() and is shown only while a further page loads.
		loadMoreView = this.getLayoutInflater().inflate(R.layout.listview_footer, null);
		listView.addFooterView(loadMoreView);
		adapter = new CompanyEntityAdapter(context, lists);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		
		// Without a network at start no request runs and rows never get a click listener.
		if (!http.NetWorkStatus(context)) {	
			ToastDialog.showToast(this, this.getString(R.string.networ_er_back));
			hideLoading();
		} else {
			progressshow();
			listView.setOnItemClickListener(this);
		}
	}
	
	/**
	 * 开启线程获取远程数据
	 */
	public void progressshow() {
		loading = true;
		new Thread(){
			@Override
			public void run() {
				try{
					HashMap<String,String> map = new HashMap<String, String>();
					map.put("latA", String.valueOf(latA));
					map.put("lonA", String.valueOf(lonA));
					map.put("distance", distance);
					map.put("skipToPage", Integer.toString(pageCode));
			     	map.put("pageSize", Integer.toString(PAGESIZE));
					String url =https.url33;
					String result = http.doGet(url, map, context);
					Message msg = new Message();
					// A reply of 0 is reported as a network failure with code 0.
					if(result.equals("0")){
						msg.what = 0;
					}else if(result.equals("{\"memberPostList\":null}")){
						// An empty page replaces companybeans too, so case 1 finds it empty.
						companybeans.clear();
						msg.what = 1;
					}else{
						try{
							JSONObject obj = new JSONObject(result);
							JSONArray nearby = obj.getJSONArray("list");
							// Only the current page is kept here; earlier pages already live in
							// lists.
							if(companybeans!=null && companybeans.size()>0){
								companybeans.clear();
							}
							for (int i = 0; i < nearby.length(); i++) {
								JSONObject object = nearby.getJSONObject(i);
								CompanyEntity cp = new CompanyEntity();
								cp.setPosName(object.getString("PosName"));
								cp.setMemName(object.getString("memName"));
								cp.setRedPos(object.getString("redFlag"));
								cp.setUpPos(object.getString("upFlag"));
								// Parsed from the string field, so a non-numeric distance throws
								// and the whole page is reported as code 3.
								double distance = Double.valueOf(object.getString("distance"));
								// Display label, e.g. a distance of 3.456 shows as 附近3.5KM.
								cp.setJobLocation_Name("附近"+df.format(distance)+"KM");
								cp.setPostDate(object.getString("PostDate"));
								cp.setPosId(object.getString("PosID"));
								cp.setMemId(object.getString("MemID"));
								cp.setDistance(object.getString("distance"));
								companybeans.add(cp);
							}
					        msg.what = 2;
						}catch(Exception e){
							msg.what = 3;
						}
					}
					mHandler.sendMessage(msg);
				}catch(Exception ex){
					ex.printStackTrace();
				}
			};
		}.start();
	}
	
	/**
	 * listView点击监听
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.i("SeeMoreActivity=============>>", "Total : " + lists.size() + " | position :" + position);
		
		Intent intent = new Intent();
		intent.setClass(this, PostDetail.class);
		Bundle bud = new Bundle();
		// The footer row has position lists.size(), so lists.get throws there and the catch
		// returns without opening anything.
		try{
			bud.putString("posId", lists.get(position).get("posId").toString());
		}catch(Exception e){
			e.printStackTrace();
			return;
		}
		bud.putString("website", "efjob");
		intent.putExtras(bud);
		startActivity(intent);
	}
	
	public void onClick(View v) {
		
	}
	
	/**
	 * 搜索结果保存到ListView中
	 */
	private void setInListView() {
		// Appends the latest page; lists is the adapter's own data, so notifyDataSetChanged
		// redraws with the new rows.
		int size = companybeans.size();
		for (int i = 0; i < size; i++) {
			CompanyEntity com = companybeans.get(i);
			Map<String,Object> map = new HashMap<String, Object>();
			map.put("posName", com.getPosName());
			map.put("memName", com.getMemName());
			map.put("jobLocation_Name", com.getJobLocation_Name());
			map.put("postDate", com.getPostDate());
			map.put("posId", com.getPosId());
			map.put("redFlag", com.getRedPos());
			map.put("upFlag", com.getUpPos());
			lists.add(map);
		}
		adapter.notifyDataSetChanged();
		loadMoreView.setVisibility(View.GONE);
		// Page 1 with rows hides the loading screen and moves to page 2; page 1 without rows shows
		// the no-data tip. Later pages advance only when they had rows, e.g. full pages 1 and 2
		// then an empty page 3 leave pageCode at 3.
		if(pageCode==1){
			if(size>0){ 
				hideLoading();
				pageCode = 2;
			}else{
				showNoData();
			}
		}else{
			if(size>0){
				pageCode++;
			}
		}
	}
	
	/**
	 * True only when date splits on - into three integers equal to today's year, month and day;
	 * leading zeros are fine because Integer.valueOf("07") is 7, while text after the day such as
	 * a time fails parsing and gives false.
	 */
	public boolean isNewPost(String date) {
		boolean ck = false;
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);// 获取年份
		// Calendar months start at 0, hence the +1 to match the posted month.
		int month = cal.get(Calendar.MONTH) + 1;// 获取月份
		int day = cal.get(Calendar.DATE);
		try {
			String[] postDate = date.trim().split("-");
			
			if (postDate != null && postDate.length == 3) {
				if(year == Integer.valueOf(postDate[0]) && month == Integer.valueOf(postDate[1]) && day == Integer.valueOf(postDate[2])){
					ck = true;
				}
			}
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
			Log.e("Error---->", "数据格式转换异常！");
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Error---->", "数据格式转换异常！");
		}
		return ck;
	}
	
	/**
	 * 搜索结果Adapter
	 *
	 */
	class CompanyEntityAdapter extends BaseAdapter{

		private Context context;
		private List<Map<String,Object>> datas;

		/**
		 * Keeps the activity's lists object itself, so appends in setInListView appear after
		 * notifyDataSetChanged.
		 */
		public CompanyEntityAdapter(Context context,List<Map<String,Object>> datas){
			this.context = context;
			this.datas = datas;
		}
		@Override
		public int getCount() {
			// Counts only data rows; the footer is supplied by the ListView's own wrapper.
			return datas.size();
		}
		@Override
		public Object getItem(int position) {
			if (position == datas.size()+1) {
				return null;
			}
			return datas.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are recycled, so every flag below sets visibility or colour both ways and a
			// reused row drops the previous item's state.
			if(convertView==null){
				convertView = LayoutInflater.from(context).inflate(R.layout.pullfreshlistview_item_layout, null);
				holder = new ViewHolder();
				holder.posName = (TextView)convertView.findViewById(R.id.tv_post);
				holder.memName = (TextView)convertView.findViewById(R.id.tv_cpy);
				holder.jobLocation_Name = (TextView)convertView.findViewById(R.id.tv_area);
				holder.postDate = (TextView)convertView.findViewById(R.id.tv_date);
				holder.tag_img = (ImageView) convertView.findViewById(R.id.listview_item_new_tag);
				holder.topImg = (ImageView) convertView.findViewById(R.id.topIcon);
				
				convertView.setTag(holder);
			}else{
				holder =(ViewHolder)convertView.getTag();
			}
			
			Map<String,Object> item = datas.get(position);
			holder.posName.setText(item.get("posName").toString());
			holder.memName.setText(item.get("memName").toString());
			holder.jobLocation_Name.setText(item.get("jobLocation_Name").toString());
			holder.postDate.setText(item.get("postDate").toString());
			
			// The new tag shows only for posts dated today.
			boolean isnew = isNewPost(item.get("postDate").toString());
			if(isnew){
				holder.tag_img.setVisibility(View.VISIBLE);
			}else{
				holder.tag_img.setVisibility(View.GONE);
			}
			// upFlag above 0 shows the top icon; a missing or non-numeric value is logged and
			// counts as 0.
			int upFlag = 0;
			try{
				upFlag = Integer.parseInt(item.get("upFlag").toString());
			}catch(Exception ex){
				L.e(ex.toString());
			}
			if(upFlag>0){
				holder.topImg.setVisibility(View.VISIBLE);
			}else{
				holder.topImg.setVisibility(View.GONE);
			}
			
			// redFlag above 0 colours the title red, otherwise black; bad values count as 0 as
			// above.
			int redFlag = 0;
			try{
				redFlag = Integer.parseInt(item.get("redFlag").toString());
			}catch(Exception ex){
				L.e(ex.toString());
			}
			if(redFlag>0){
				holder.posName.setTextColor(getResources().getColor(R.color.text_red));
			}else{
				holder.posName.setTextColor(getResources().getColor(R.color.black));
			}
			return convertView;
		}
		
		class ViewHolder{
			TextView posName;
			TextView memName;
			TextView jobLocation_Name;
			TextView postDate;
			ImageView tag_img;
			ImageView topImg;
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only non-empty lists are cleared and nulled; an empty one stays allocated.
		if(lists!=null && lists.size()>0){
			lists.clear();
			lists = null;
		}
		if(companybeans!=null && companybeans.size()>0){
			companybeans.clear();
			companybeans = null;
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Stays -1 unless the scroll has just come to rest, so only the idle state can trigger
		// loading.
		int lastItem = -1;
		switch(scrollState){
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			lastPosition = view.getLastVisiblePosition();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			lastItem = view.getLastVisiblePosition();
			break;
		default:
			break;
		}
		
		/**
		 * 判断是否加载更多
		 */
		if(lastItem > lastPosition){
			// Loads more only when the list moved further down and the footer is the last visible
			// row, e.g. a drag starting at last position 15 and resting at 20, where the footer
			// sits after 20 rows.
			boolean isLast = false;
			try{
				isLast = view.getPositionForView(loadMoreView) == view.getLastVisiblePosition() ? true : false;
			}catch(Exception e){
				isLast = false;
			}
			if(isLast && !loading){
				loadMoreView.setVisibility(View.VISIBLE);
				// A second request is not started while one is still running.
				progressshow();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}
	
	/**
	 * 隐藏Loading界面
	 */
	private void hideLoading(){
		// Hides the whole loading overlay; showNoData instead keeps it and swaps the spinner for a
		// tip.
		findViewById(R.id.loading_lay).setVisibility(View.GONE);
	}
	
	/**
	 * 展示暂无数据
	 */
	private void showNoData(){
		findViewById(R.id.prg).setVisibility(View.GONE);
		( (TextView) findViewById(R.id.tips)).setText(getString(R.string.no_related_content));
	}
}
