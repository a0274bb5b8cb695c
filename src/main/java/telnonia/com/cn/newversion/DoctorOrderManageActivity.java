/*
 * Shows a doctor's phone-consultation orders and referral orders under two outer tabs, split into
 * three and four status sub-tabs, each with its own list, adapter, page counter and empty-data
 * view. The shared fields orderState and index_page name the sub-tab being worked on. Tab changes,
 * the next-page listeners and empty-view taps set them, then call loadTelListData or
 * loadZzListData. Each load fetches one page on a background thread and sends the batch, total
 * count, status and page to the main-thread handler. The handler then appends rows through
 * showTelData or showZzData and marks the last page, or rolls the page counters back and shows the
 * empty view or a toast.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import telnonia.com.cn.R;
import telnonia.com.cn.adapter.DocTelOrderListAdpater;
import telnonia.com.cn.adapter.DocZzOrderListAdpater;
import telnonia.com.cn.bean.DocOrderTelBean;
import telnonia.com.cn.bean.DocOrderZzBean;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.listener.LoadNextPageListener;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.GsonUtil;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Acts as its own listener for all three tab hosts and for clicks on the back button and the seven
 * empty-data views.
 */
public class DoctorOrderManageActivity extends Activity implements
		TabHost.OnTabChangeListener,View.OnClickListener {
	private Button mLeftBtn;
	private TextView mTitle;

	private String doctorId="";//医生Id
	/**
	 * Sent as OrderState and read by every switch below to pick a sub-tab. Phone codes 2/1/4 and
	 * referral codes 1..4 overlap, so one value means a different tab depending on whether a phone
	 * or a referral load is involved.
	 */
	private int orderState=2;//订单状态
	private final static int MSG_LOAD_TEL_DATA = 1;//加载电话数据
	private final static int MSG_LOAD_ZZ_DATA = 2;//加载转诊数据
	
	/**
	 * Page reached by each referral sub-tab, in tab order (待审核, 已审核, 未通过, 已取消); raised by the
	 * next-page listener and lowered again when a later page comes back empty.
	 */
	private int index_page_z0=1;
	private int index_page_z1=1;
	private int index_page_z2=1;
	private int index_page_z3=1;

	/**
	 * Mirrors the counter of the sub-tab in orderState and is the page number sent with a request;
	 * onTabChanged copies the counter in, and paging and empty replies move both together.
	 */
	private int index_page=1;//当前页
	/**
	 * Pages reached by the three phone sub-tabs, in tab order.
	 */
	private int index_page_0=1;
	private int index_page_1=1;
	private int index_page_2=1;
	
	/**
	 * Used both as the requested PageSize and in the handler's last-page test.
	 */
	private static final int PAGE_SIZE=20;//每页条数
	
	/**订单支付状态 ，2已支付，1已提交待支付，4已完成*/
	private final int HAS_PAY=2;
	private final int HAS_SUB=1;
	private final int HAS_COMPL=4;
	
	/**转诊订单状态
	 *1--审核中 ,2--已取消 ,3--未通过,4--已审核*/
	private final int ZZ_CHECKING=1;
	/**
	 * Referral statuses map to tabs out of numeric order: 1 to the first tab (z0), 4 to the second
	 * (z1), 3 to the third (z2), 2 to the fourth (z3).
	 */
	private final int ZZ_HAS_CANCEL=2;
	private final int ZZ_NOT_PASS=3;
	private final int ZZ_HAS_CHECK=4;
	
	/**
	 * Outer host switches between the phone and referral areas; the other two hold the status
	 * sub-tabs of each area.
	 */
	private TabHost mTabHost;
	private TabHost mTabHost_tel;
	private TabHost mTabHost_zz;
	
	/**
	 * Phone lists and empty views, suffix 0..2 following the phone tab order.
	 */
	private ListView mTel_list0;
	private ListView mTel_list1;
	private ListView mTel_list2;
	private LinearLayout mTel_noDataView0;
	private LinearLayout mTel_noDataView1;
	private LinearLayout mTel_noDataView2;
	
	private ListView mZz_list0;
	private ListView mZz_list1;
	private ListView mZz_list2;
	private ListView mZz_list3;
	private LinearLayout mZz_noDataView0;
	private LinearLayout mZz_noDataView1;
	private LinearLayout mZz_noDataView2;
	private LinearLayout mZz_noDataView3;
	
	private DocTelOrderListAdpater adapter_0;
	private DocTelOrderListAdpater adapter_1;
	private DocTelOrderListAdpater adapter_2;
	
	private DocZzOrderListAdpater adapter_z0;
	private DocZzOrderListAdpater adapter_z1;
	private DocZzOrderListAdpater adapter_z2;
	private DocZzOrderListAdpater adapter_z3;

	/**
	 * Backing lists shared with the adapters; rows are only ever appended, by showTelData and
	 * showZzData.
	 */
	private List<DocOrderTelBean> order_list_0; 
	private List<DocOrderTelBean> order_list_1; 
	private List<DocOrderTelBean> order_list_2; 
	
	private List<DocOrderZzBean> order_list_z0; 
	private List<DocOrderZzBean> order_list_z1; 
	private List<DocOrderZzBean> order_list_z2; 
	private List<DocOrderZzBean> order_list_z3; 
	
	private View.OnClickListener myOnClick;
	/**
	 * Loading dialog currently tracked; set to null once dismissProgressDialog closes it.
	 */
	private CustomDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData sets adapters on the list views that initMainUI looks up, so this order is
		// required.
		initMainUI();
		initData();
	}
	private void initMainUI() {
		setContentView(R.layout.doctor_order_manage);
		mLeftBtn= (Button) findViewById(R.id.top_bar_back_btn);
		mTitle= (TextView) findViewById(R.id.activity_title);
		if(mTitle!=null){
			mTitle.setText(R.string.doctor_order_manage);
		}
		
		mTabHost = (TabHost) findViewById(R.id.tabhost);
		mTabHost.setup();
		LinearLayout v_left = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.item_tab_login, null);

		TextView t_left = (TextView) v_left.findViewById(R.id.tab_title_btn);
		t_left.setText("电话咨询");
		LinearLayout v_right = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.item_tab_login, null);
		TextView t_right = (TextView) v_right.findViewById(R.id.tab_title_btn);
		t_right.setText("转诊预约");

		mTabHost.addTab(mTabHost.newTabSpec("v_left").setIndicator(v_left)
				.setContent(R.id.tel_view));
		mTabHost.addTab(mTabHost.newTabSpec("v_right").setIndicator(v_right)
				.setContent(R.id.zz_view));
		// Registered after the tabs are added, so the initial selection made by addTab does not
		// reach onTabChanged before initData has created the lists.
		mTabHost.setOnTabChangedListener(this);
		
		mTabHost_tel = (TabHost) findViewById(R.id.tabhost_tel);
		mTabHost_tel.setup();
		LinearLayout tab01 = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.item_tab_second, null);
		TextView view01 = (TextView) tab01.findViewById(R.id.tab_title_btn);
		view01.setText("已支付待咨询");
		
		LinearLayout tab02 = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.item_tab_second, null);
		TextView view02 = (TextView) tab02.findViewById(R.id.tab_title_btn);
		view02.setText("已提交待支付");
		
		LinearLayout tab03 = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.item_tab_second, null);
		TextView view03 = (TextView) tab03.findViewById(R.id.tab_title_btn);
		view03.setText("已完成");
		
		mTabHost_tel.addTab(mTabHost.newTabSpec("tab01").setIndicator(tab01)
				.setContent(R.id.view_0));
		mTabHost_tel.addTab(mTabHost.newTabSpec("tab02").setIndicator(tab02)
				.setContent(R.id.view_1));
		mTabHost_tel.addTab(mTabHost.newTabSpec("tab03").setIndicator(tab03)
				.setContent(R.id.view_2));
		mTabHost_tel.setOnTabChangedListener(this);
		
		mTel_list0= (ListView) findViewById(R.id.list_order_0);
		mTel_list1= (ListView) findViewById(R.id.list_order_1);
		mTel_list2= (ListView) findViewById(R.id.list_order_2);
		mTel_noDataView0= (LinearLayout) findViewById(R.id.no_data_txt_0);
		mTel_noDataView1= (LinearLayout) findViewById(R.id.no_data_txt_1);
		mTel_noDataView2= (LinearLayout) findViewById(R.id.no_data_txt_2);
		
	
		
		mTabHost_zz = (TabHost) findViewById(R.id.tabhost_zz);
		mTabHost_zz.setup();
		LinearLayout tab01_z = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.item_tab_second, null);
		TextView view01_z = (TextView) tab01_z.findViewById(R.id.tab_title_btn);
		view01_z.setText("待审核");
		
		LinearLayout tab02_z = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.item_tab_second, null);
		TextView view02_z = (TextView) tab02_z.findViewById(R.id.tab_title_btn);
		view02_z.setText("已审核");
		
		LinearLayout tab03_z = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.item_tab_second, null);
		TextView view03_z = (TextView) tab03_z.findViewById(R.id.tab_title_btn);
		view03_z.setText("未通过");
		
		LinearLayout tab04_z = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.item_tab_second, null);
		TextView view04_z = (TextView) tab04_z.findViewById(R.id.tab_title_btn);
		view04_z.setText("已取消");
		
		mTabHost_zz.addTab(mTabHost.newTabSpec("tab01_z").setIndicator(tab01_z)
				.setContent(R.id.view_z0));
		mTabHost_zz.addTab(mTabHost.newTabSpec("tab02_z").setIndicator(tab02_z)
				.setContent(R.id.view_z1));
		mTabHost_zz.addTab(mTabHost.newTabSpec("tab03_z").setIndicator(tab03_z)
				.setContent(R.id.view_z2));
		mTabHost_zz.addTab(mTabHost.newTabSpec("tab04_z").setIndicator(tab04_z)
				.setContent(R.id.view_z3));
		mTabHost_zz.setOnTabChangedListener(this);
		
		
		mZz_list0= (ListView) findViewById(R.id.list_order_z0);
		mZz_list1= (ListView) findViewById(R.id.list_order_z1);
		mZz_list2= (ListView) findViewById(R.id.list_order_z2);
		mZz_list3= (ListView) findViewById(R.id.list_order_z3);
		mZz_noDataView0= (LinearLayout) findViewById(R.id.no_data_txt_z0);
		mZz_noDataView1= (LinearLayout) findViewById(R.id.no_data_txt_z1);
		mZz_noDataView2= (LinearLayout) findViewById(R.id.no_data_txt_z2);
		mZz_noDataView3= (LinearLayout) findViewById(R.id.no_data_txt_z3);
		
		// The back button and every empty-data view are routed to onClick.
		mLeftBtn.setOnClickListener(this);
		mTel_noDataView0.setOnClickListener(this);
		mTel_noDataView1.setOnClickListener(this);
		mTel_noDataView2.setOnClickListener(this);
		mZz_noDataView0.setOnClickListener(this);
		mZz_noDataView1.setOnClickListener(this);
		mZz_noDataView2.setOnClickListener(this);
		mZz_noDataView3.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Tapping an empty-data view retries page 1 of that sub-tab: both page counters return to
		// 1 and orderState is set before showNodata and the load, since both pick their tab from
		// it.
		switch(v.getId()){
		case R.id.no_data_txt_0:
			//重新加载电话已支付待咨询数据
			index_page=1;
			index_page_0=1;
			orderState=HAS_PAY;
			showProgressDialog(getString(R.string.dlg_loading));
			showNodata(false);
			loadTelListData();
			break;
			
		case R.id.no_data_txt_1:
			//重新加载电话已提交待支付数据
			orderState=HAS_SUB;
			index_page=1;
			index_page_1=1;
			showProgressDialog(getString(R.string.dlg_loading));
			showNodata(false);
			loadTelListData();
			break;
			
		case R.id.no_data_txt_2:
			//重新加载电话已完成
			index_page=1;
			index_page_2=1;
			orderState=HAS_COMPL;
			showProgressDialog(getString(R.string.dlg_loading));
			showNodata(false);
			loadTelListData();
			break;
			
		case R.id.no_data_txt_z0:
			//重新加载转诊待审核
			index_page=1;
			index_page_z0=1;
			orderState=ZZ_CHECKING;
			showProgressDialog(getString(R.string.dlg_loading));
			showNodata_zz(false);
			loadZzListData();
			break;
		case R.id.no_data_txt_z1:
			//重新加载转诊已审核
			index_page=1;
			index_page_z1=1;
			orderState=ZZ_HAS_CHECK;
			showProgressDialog(getString(R.string.dlg_loading));
			showNodata_zz(false);
			loadZzListData();
			break;
		case R.id.no_data_txt_z2:
			//重新加载转诊未通过
			index_page=1;
			index_page_z2=1;
			orderState=ZZ_NOT_PASS;
			showProgressDialog(getString(R.string.dlg_loading));
			showNodata_zz(false);
			loadZzListData();
			break;
		case R.id.no_data_txt_z3:
			//重新加载转诊已取消
			index_page=1;
			index_page_z3=1;
			orderState=ZZ_HAS_CANCEL;
			showProgressDialog(getString(R.string.dlg_loading));
			showNodata_zz(false);
			loadZzListData();
			break;
			
		case R.id.top_bar_back_btn:
			finish();
			break;
		}
		
	}
	
	private void initData() {
		// Lists and their adapters are created here before any load, because the handler and
		// showTelData/showZzData append into them.
		doctorId = SharedPreferencesclass.getDoctorId(this);
		
		//电话订单列表数据和listview绑定数据
		order_list_0= new ArrayList<DocOrderTelBean>();
		order_list_1= new ArrayList<DocOrderTelBean>();
		order_list_2= new ArrayList<DocOrderTelBean>();
		order_list_z0= new ArrayList<DocOrderZzBean>();
		order_list_z1= new ArrayList<DocOrderZzBean>();
		order_list_z2= new ArrayList<DocOrderZzBean>();
		order_list_z3= new ArrayList<DocOrderZzBean>();
		
		// The next-page listeners are field initializers, so they already exist when onCreate
		// reaches this point although they are declared further down.
		adapter_0= new DocTelOrderListAdpater(this,order_list_0,loadNextPageListener,1);
		adapter_1= new DocTelOrderListAdpater(this,order_list_1,loadNextPageListener,0);
		adapter_2= new DocTelOrderListAdpater(this,order_list_2,loadNextPageListener,2);
		adapter_z0= new DocZzOrderListAdpater(this,order_list_z0,myOnClick,loadNextPageListener_zz,0);
		adapter_z1= new DocZzOrderListAdpater(this,order_list_z1,myOnClick,loadNextPageListener_zz,2);
		adapter_z2= new DocZzOrderListAdpater(this,order_list_z2,myOnClick,loadNextPageListener_zz,1);
		adapter_z3= new DocZzOrderListAdpater(this,order_list_z3,myOnClick,loadNextPageListener_zz,3);
		
		mTel_list0.setAdapter(adapter_0);
		mTel_list1.setAdapter(adapter_1);
		mTel_list2.setAdapter(adapter_2);
		
		mZz_list0.setAdapter(adapter_z0);
		mZz_list1.setAdapter(adapter_z1);
		mZz_list2.setAdapter(adapter_z2);
		mZz_list3.setAdapter(adapter_z3);

		// Initial orderState 2 and index_page 1 correspond to the first phone tab, which is the
		// one shown by default.
		showProgressDialog(getString(R.string.dlg_loading));
		loadTelListData();//加载默认显示数据
	}

	/**
	 * Copies the chosen sub-tab's saved counter into index_page and sets orderState, loading only
	 * when that tab's list is empty, so revisiting a filled tab keeps its rows and paging
	 * position.
	 */
	@Override
	public void onTabChanged(String tabId) {
		// Each outer tab behaves like the sub-tab that its inner host is showing.
		if (tabId.equals("v_right")) {// 转诊预约
			// Recursing with the inner host's current tag makes switching outer tabs restore that
			// sub-tab's state and, if its list is empty, load it.
			onTabChanged(mTabHost_zz.getCurrentTabTag());
			
		} else if(tabId.equals("v_left")){// 电话咨询
			onTabChanged(mTabHost_tel.getCurrentTabTag());
		} else if(tabId.equals("tab01")){//电话咨询--已支付待咨询
			orderState=HAS_PAY;
			index_page=this.index_page_0;
			if(order_list_0.size()==0){
				showProgressDialog(getString(R.string.dlg_loading));
				loadTelListData();
			}
			
		}else if(tabId.equals("tab02")){//电话咨询--已提交待支付
			orderState=HAS_SUB;
			index_page=this.index_page_1;
			if(order_list_1.size()==0){
				showProgressDialog(getString(R.string.dlg_loading));
				loadTelListData();
			}
		
		}else if(tabId.equals("tab03")){//已完成
			orderState=HAS_COMPL;
			index_page=this.index_page_2;
			if(order_list_2.size()==0){
				showProgressDialog(getString(R.string.dlg_loading));
				loadTelListData();
			}
		
		}else if(tabId.equals("tab01_z")){//转诊预约-- 审核中
			orderState=ZZ_CHECKING;
			index_page=this.index_page_z0;
			if(order_list_z0.size()==0){
				showProgressDialog(getString(R.string.dlg_loading));
				loadZzListData();
			}
		
		}else if(tabId.equals("tab02_z")){//已审核
			orderState=ZZ_HAS_CHECK;
			index_page=this.index_page_z1;
			if(order_list_z1.size()==0){
				showProgressDialog(getString(R.string.dlg_loading));
				loadZzListData();
			}
		
		}else if(tabId.equals("tab03_z")){//未通过
			orderState=ZZ_NOT_PASS;
			index_page=this.index_page_z2;
			if(order_list_z2.size()==0){
				showProgressDialog(getString(R.string.dlg_loading));
				loadZzListData();
			}
		
		}else if(tabId.equals("tab04_z")){//已取消
			orderState=ZZ_HAS_CANCEL;
			index_page=this.index_page_z3;
			if(order_list_z3.size()==0){
				showProgressDialog(getString(R.string.dlg_loading));
				loadZzListData();
			}
		}
	}

/**
 * 加载下一页
 */
LoadNextPageListener loadNextPageListener = new LoadNextPageListener() {

	// The flag argument is not used; the tab comes from orderState, set by onTabChanged for the
	// visible sub-tab. The tab counter and index_page rise together, e.g. from 1 to 2, and page 2
	// is requested.
	@Override
	public void loadNextPage(int flag) {
		switch(orderState){
			case HAS_PAY://电话咨询--已支付待咨询
					index_page_0++;
				break;
				
			case HAS_SUB://电话咨询--已提交待支付
					index_page_1++;
				break;
				
			case HAS_COMPL://已完成
					index_page_2++;
				break;
		}
		
		index_page++;
		loadTelListData();
	}
};
/**
 * Same scheme for the referral tabs, following the status-to-counter mapping noted at ZZ_NOT_PASS.
 */
LoadNextPageListener  loadNextPageListener_zz= new LoadNextPageListener() {
	
	@Override
	public void loadNextPage(int flag) {
		switch(orderState){
		case ZZ_CHECKING://转诊预约-- 待审核
			index_page_z0++;
			break;
			
		case ZZ_HAS_CANCEL://已取消
			index_page_z3++;
			break;
			
		case ZZ_NOT_PASS://未通过
			index_page_z2++;
			break;
			
		case ZZ_HAS_CHECK://已审核
			index_page_z1++;
			break;
		}
		
		index_page++;
		loadZzListData();
	}
};
/**
 * 加载电话订单列表数据
 */
private void loadTelListData() {
	// State and page are copied before the thread starts, so a tab switch during the request
	// changes neither what is asked for nor which tab the reply is filed under.
	final int state = orderState;
	final int page = index_page;
	new Thread(new Runnable() {
		@Override
		public void run() {
			JSONObject param = new JSONObject();
			JSONObject json = new JSONObject();
			Message msg = handler.obtainMessage();
			// Stays 0 and the batch stays null when the request fails, the reply is
			// empty, Code/Msg don't report success, or parsing throws. The handler then treats the
			// result as no data.
			int count = 0;
			// Each request starts with its own batch. Only the new batch is appended to the tab's list
			// later, which stops rows from being added twice.
			List<DocOrderTelBean> batch = null;
			
				try {
					json.put("DoctorId", doctorId);
					json.put("OrderState", String.valueOf(state));
					json.put("PageIndex", String.valueOf(page));
					json.put("PageSize", String.valueOf(PAGE_SIZE));
					
					// The request is a Cmd plus Param object, serialized into one form field named
					// Data and posted.
					param.put("Cmd", https.cmd22);
					param.put("Param", json);
					List<NameValuePair> nameValue = new ArrayList<NameValuePair>();
					nameValue.add(new BasicNameValuePair("Data", param
							.toString()));
					String resultStr = http.doPost(https.url42,
							nameValue);
					
					if (resultStr != null && !"".equals(resultStr)) {
						JSONObject js = new JSONObject(resultStr);
						// Only Code "0" with Msg "Success" is accepted. Count is the total over
						// all pages and arrives as a string; if parsing it or the list throws, the
						// catch leaves batch null and the reply is treated as no data.
						if (js != null && js.getString("Code").equals("0")
								&& js.getString("Msg").equals("Success")) {
							JSONObject data=js.getJSONObject("Data");
							count = Integer.parseInt(data.getString("Count"));
							batch = GsonUtil.jsonArrayToList(
									data.getString("List"), DocOrderTelBean.class);
						}
					}
				} catch (Exception e) {
				}

				// count goes in arg1, the requested status in arg2, the batch in obj and the page
				// in the data bundle; the handler needs all four to file the reply.
				msg.what = MSG_LOAD_TEL_DATA;
				msg.arg1 = count;
				msg.arg2 = state;
				msg.obj = batch;
				msg.getData().putInt("page", page);
				handler.sendMessage(msg);
			}
	}).start();
} 

/**
 * 加载转诊订单列表数据
 */
private void loadZzListData() {
	// Same flow as loadTelListData, using the referral command and bean type against the same URL
	// and with the same reply checks.
	final int state = orderState;
	final int page = index_page;
	new Thread(new Runnable() {
		@Override
		public void run() {
			JSONObject data = new JSONObject();
			JSONObject json = new JSONObject();
			Message msg = handler.obtainMessage();
			int count = 0;
			List<DocOrderZzBean> batch = null;
			
			try {
				json.put("DoctorId", doctorId);
				json.put("OrderState", String.valueOf(state));
				json.put("PageIndex", String.valueOf(page));
				json.put("PageSize", String.valueOf(PAGE_SIZE));
				
				data.put("Cmd", https.cmd23);
				data.put("Param", json);
				List<NameValuePair> nameValue = new ArrayList<NameValuePair>();
				nameValue.add(new BasicNameValuePair("Data", data
						.toString()));
				String resultStr = http.doPost(https.url42,
						nameValue);
				
				if (resultStr != null && !"".equals(resultStr)) {
					JSONObject js = new JSONObject(resultStr);
					if (js != null && js.getString("Code").equals("0")
							&& js.getString("Msg").equals("Success")) {
						JSONObject jsDt=js.getJSONObject("Data");
						count = Integer.parseInt(jsDt.getString("Count"));
						batch = GsonUtil.jsonArrayToList(
								jsDt.getString("List"), DocOrderZzBean.class);
					}
				}
			} catch (Exception e) {
			}
			
			msg.what = MSG_LOAD_ZZ_DATA;
			msg.arg1 = count;
			msg.arg2 = state;
			msg.obj = batch;
			msg.getData().putInt("page", page);
			handler.sendMessage(msg);
		}
	}).start();
} 
/**
 * 切换电话订单当前列表与无数据提示的显示
 * @param f 是否显示无数据提示
 */
	private void showNodata(boolean f) {
		// Only the views of the tab in orderState change: true hides the list and shows the
		// tappable empty view, false does the reverse. A status outside 2, 1, 4 changes nothing.
		if(f){
			switch(orderState){
			case HAS_PAY://电话咨询--已支付待咨询
				mTel_noDataView0.setVisibility(View.VISIBLE);
				mTel_list0.setVisibility(View.GONE);
				break;
				
			case HAS_SUB://电话咨询--已提交待支付
				mTel_noDataView1.setVisibility(View.VISIBLE);
				mTel_list1.setVisibility(View.GONE);
				break;
				
			case HAS_COMPL://已完成
				mTel_noDataView2.setVisibility(View.VISIBLE);
				mTel_list2.setVisibility(View.GONE);
				break;
			}
		}else{
			switch(orderState){
			case HAS_PAY://电话咨询--已支付待咨询
				mTel_noDataView0.setVisibility(View.GONE);
				mTel_list0.setVisibility(View.VISIBLE);
				break;
				
			case HAS_SUB://电话咨询--已提交待支付
				mTel_noDataView1.setVisibility(View.GONE);
				mTel_list1.setVisibility(View.VISIBLE);
				break;
				
			case HAS_COMPL://已完成
				mTel_noDataView2.setVisibility(View.GONE);
				mTel_list2.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	/**
	 * Referral counterpart of showNodata; status 2 maps to the fourth views and 4 to the second,
	 * matching the tab order.
	 */
	private void showNodata_zz(boolean f) {
		if(f){
			switch(orderState){
			case ZZ_CHECKING://转诊预约-- 待审核
				mZz_noDataView0.setVisibility(View.VISIBLE);
				mZz_list0.setVisibility(View.GONE);
				break;
				
			case ZZ_HAS_CANCEL://已取消
				mZz_noDataView3.setVisibility(View.VISIBLE);
				mZz_list3.setVisibility(View.GONE);
				break;
				
			case ZZ_NOT_PASS://未通过
				mZz_noDataView2.setVisibility(View.VISIBLE);
				mZz_list2.setVisibility(View.GONE);
				break;
				
			case ZZ_HAS_CHECK://已审核
				mZz_noDataView1.setVisibility(View.VISIBLE);
				mZz_list1.setVisibility(View.GONE);
				break;
			}
		}else{
			switch(orderState){
			case ZZ_CHECKING://转诊预约-- 待审核
				mZz_noDataView0.setVisibility(View.GONE);
				mZz_list0.setVisibility(View.VISIBLE);
				break;
				
			case ZZ_HAS_CANCEL://已取消
				mZz_noDataView3.setVisibility(View.GONE);
				mZz_list3.setVisibility(View.VISIBLE);
				break;
				
			case ZZ_NOT_PASS://未通过
				mZz_noDataView2.setVisibility(View.GONE);
				mZz_list2.setVisibility(View.VISIBLE);
				break;
				
			case ZZ_HAS_CHECK://已审核
				mZz_noDataView1.setVisibility(View.GONE);
				mZz_list1.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	/**
	 * 显示查询动画
	 * 
	 * @param msg
	 */
	protected void showProgressDialog(String msg) {
		// Each call builds a new dialog and stores it in dialog; dismissProgressDialog acts on
		// whatever is stored there.
		dialog = new CustomDialog(this, msg);
		if (dialog != null && !dialog.isShowing()) {
			try {
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 关闭动画
	 */
	protected void dismissProgressDialog() {
		// Clearing the reference after dismissing makes a later call do nothing until a new dialog
		// is shown.
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
				dialog = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Created during activity construction on the main thread, so handleMessage runs there and may
	 * touch views and the adapters' lists.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			boolean isEnd;
			// Every reply closes the loading dialog, whether or not it brought rows.
			dismissProgressDialog();
			// A reply is written into the tab that requested it, even when another tab is showing.
			int shownState=orderState;
			int shownPage=index_page;
			// True only when the status matches orderState and the reply kind matches the outer
			// tab (phone needs v_left current, referral needs v_right). The second test matters
			// because codes overlap: a phone reply for 2 while the referral tab for 2 is visible
			// gives false.
			boolean shown=msg.arg2==orderState && (msg.what==MSG_LOAD_TEL_DATA)
					==("v_left".equals(mTabHost.getCurrentTabTag()));
			if(!shown){
				// Swaps in the requester's status and page, because the switches and the show
				// methods below read orderState and index_page; the originals are put back at the
				// end.
				orderState=msg.arg2;
				index_page=msg.getData().getInt("page");
			}
			switch(msg.what){
			case MSG_LOAD_TEL_DATA:
				try{
					int count=msg.arg1;
					telOrderList=(List<DocOrderTelBean>)msg.obj;
					if(telOrderList!=null && telOrderList.size()>0){
						// Last page when the pages loaded cover the total: with count 45, page 2
						// gives 40 < 45 (more left), page 3 gives 60 >= 45 (end).
						if(index_page * PAGE_SIZE >= count){
							isEnd = true;
						}else{
							isEnd = false;
						}
						
						//有数据
						showTelData( isEnd);
						showNodata(false);
						
					}else{//没数据
						// An empty later page means paging went past the end: index_page and the
						// tab counter step back, e.g. 3 to 2, so the next request asks for page 3
						// again. Only an empty page 1 shows the empty view.
						if(index_page>1){
							index_page--;
							switch(orderState){
							case HAS_PAY://电话咨询--已支付待咨询
									index_page_0--;
								break;
								
							case HAS_SUB://电话咨询--已提交待支付
									index_page_1--;
								break;
								
							case HAS_COMPL://已完成
									index_page_2--;
								break;
							}
							//无更多数据
							showTips(getString(R.string.no_more_data));
							showNodata(false);
						}else{
							showNodata(true);
						}
					}
				}catch(Exception e){
				}
				break;
				
				
				
			case MSG_LOAD_ZZ_DATA:
				try{
					int count=msg.arg1;
					zzOrderList=(List<DocOrderZzBean>)msg.obj;
					if(zzOrderList!=null && zzOrderList.size()>0){
						// Same last-page rule as the phone branch.
						if(index_page * PAGE_SIZE >= count){
							isEnd = true;
						}else{
							isEnd = false;
						}
						

						showZzData( isEnd);
						showNodata_zz(false);
						
					}else{
						// Same rollback as the phone branch, using the referral status-to-counter
						// mapping.
						if(index_page>1){
							index_page--;
							switch(orderState){
							case ZZ_CHECKING://转诊预约-- 待审核
								index_page_z0--;
								break;
								
							case ZZ_HAS_CANCEL://已取消
								index_page_z3--;
								break;
								
							case ZZ_NOT_PASS://未通过
								index_page_z2--;
								break;
								
							case ZZ_HAS_CHECK://已审核
								index_page_z1--;
								break;
							}
							//无更多数据
							showTips(getString(R.string.no_more_data));
							showNodata_zz(false);
						}else{
							showNodata_zz(true);
						}
					}
				}catch(Exception e){
				}
				break;
			}
			// For a reply filed under another tab, only its per-tab counter change persists; the
			// visible tab's orderState and index_page come back unchanged.
			if(!shown){
				orderState=shownState;
				index_page=shownPage;
			}
		}
	};
	
	/**
	 * Hand-off from handleMessage to the show methods: set to the latest reply's batch just before
	 * showTelData or showZzData reads it.
	 */
	private List<DocOrderTelBean> telOrderList=null;
	private List<DocOrderZzBean> zzOrderList=null;
	/**
	 * 显示电话订单数据
	 */	
	private void showTelData( boolean isEnd) {
		// Appends the batch to the list of the tab in orderState, e.g. 20 rows plus a second page
		// of 20 gives 40, stores isEnd on that adapter and refreshes it. The handler has already
		// checked the batch is non-empty.
		switch (orderState) {
		case HAS_PAY:// 已支付待咨询
			order_list_0.addAll(telOrderList);
			adapter_0.isEnd = isEnd;
			adapter_0.notifyDataSetChanged();
			break;
			
		case HAS_SUB:// 已提交待支付
			order_list_1.addAll(telOrderList);
			adapter_1.isEnd = isEnd;
			adapter_1.notifyDataSetChanged();
			break;
			
		case HAS_COMPL:// 已完成
			order_list_2.addAll(telOrderList);
			adapter_2.isEnd = isEnd;
			adapter_2.notifyDataSetChanged();
			break;
		}
		
	}
	
	/**
	 * 显示转诊数据
	 */
	private void showZzData( boolean isEnd) {
		DocOrderZzBean order;
		// Each order's Purpose codes are rewritten in place into labels before it is appended:
		// "1,3" becomes "检查/判断,复诊", and an unrecognised code leaves an empty slot, so "1,9"
		// becomes "检查/判断,". An order whose purpose lookup or split throws is left out while the
		// rest still go in.
		switch (orderState) {
		case ZZ_CHECKING:// 待审核
			try {
			for (int i = 0; i < zzOrderList.size(); i++) {
				try {
					order = zzOrderList.get(i);
					String[] array = order.getPurpose().split(",");
					StringBuffer sb = new StringBuffer();
					try {
						for (int j = 0; j < array.length; j++) {
							if ("1".equals(array[j])) {
								sb.append("检查/判断");
							} else if ("2".equals(array[j])) {
								sb.append("治疗/手术");
							} else if ("3".equals(array[j])) {
								sb.append("复诊");
							}
							if (j < array.length - 1) {
								sb.append(",");
							}
						}
						order.setPurpose(sb.toString());
						order_list_z0.add(order);
					} catch (Exception e) {
					}
				} catch (Exception e) {
				}
			}
			} catch (Exception e) {
			}
			adapter_z0.isEnd = isEnd;
			adapter_z0.notifyDataSetChanged();
			break;
			
		// Cancelled (2) goes to the fourth list; the translation is the same as in the other
		// cases.
		case ZZ_HAS_CANCEL:// 已取消
			try {
			for (int i = 0; i < zzOrderList.size(); i++) {
				try {
					order = zzOrderList.get(i);
					String[] array = order.getPurpose().split(",");
					StringBuffer sb = new StringBuffer();
					try {
						for (int j = 0; j < array.length; j++) {
							if ("1".equals(array[j])) {
								sb.append("检查/判断");
							} else if ("2".equals(array[j])) {
								sb.append("治疗/手术");
							} else if ("3".equals(array[j])) {
								sb.append("复诊");
							}
							if (j < array.length - 1) {
								sb.append(",");
							}
						}
						order.setPurpose(sb.toString());
						order_list_z3.add(order);
					} catch (Exception e) {
					}
				} catch (Exception e) {
				}
			}
			} catch (Exception e) {
			}
			adapter_z3.isEnd = isEnd;
			adapter_z3.notifyDataSetChanged();
			break;
			
		// Not passed (3) goes to the third list.
		case ZZ_NOT_PASS:// 未通过
			try {
			for (int i = 0; i < zzOrderList.size(); i++) {
				try {
					order = zzOrderList.get(i);
					String[] array = order.getPurpose().split(",");
					StringBuffer sb = new StringBuffer();
					try {
						for (int j = 0; j < array.length; j++) {
							if ("1".equals(array[j])) {
								sb.append("检查/判断");
							} else if ("2".equals(array[j])) {
								sb.append("治疗/手术");
							} else if ("3".equals(array[j])) {
								sb.append("复诊");
							}
							if (j < array.length - 1) {
								sb.append(",");
							}
						}
						order.setPurpose(sb.toString());
						order_list_z2.add(order);
					} catch (Exception e) {
					}
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
		}
			adapter_z2.isEnd = isEnd;
			adapter_z2.notifyDataSetChanged();
			
			break;
			
		// Checked (4) goes to the second list, matching the tab order rather than the status
		// number.
		case ZZ_HAS_CHECK:// 已审核
			try {
			for (int i = 0; i < zzOrderList.size(); i++) {
				try {
					order = zzOrderList.get(i);
					String[] array = order.getPurpose().split(",");
					StringBuffer sb = new StringBuffer();
					try {
						for (int j = 0; j < array.length; j++) {
							if ("1".equals(array[j])) {
								sb.append("检查/判断");
							} else if ("2".equals(array[j])) {
								sb.append("治疗/手术");
							} else if ("3".equals(array[j])) {
								sb.append("复诊");
							}
							if (j < array.length - 1) {
								sb.append(",");
							}
						}
						order.setPurpose(sb.toString());
						order_list_z1.add(order);
					} catch (Exception e) {
					}
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
		}
			adapter_z1.isEnd = isEnd;
			adapter_z1.notifyDataSetChanged();
			
			break;
		}
	}
	
	/**
	 * Used for the no-more-data notice after an empty later page.
	 */
	private void showTips(String msg) {
		ToastDialog.showToast(this, msg);
	}

}
