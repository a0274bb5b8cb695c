/*
 * Shows a local top-ranking list of nurses for the user's current city. Flow: onCreate builds
 * views and starts a location client configured for GPS and bd09ll coordinates; the first fix is
 * converted to a city id, the client is stopped and LocallistTask posts the id to the web service.
 * The JSON reply fills toplistmodel for the list adapter. mHandler switches between the list, a
 * network-error view and an empty view by message code, and tapping the network-error view
 * restarts or re-requests location to retry the whole chain.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import telnonia.com.cn.R;
import telnonia.com.cn.adapter.LocalTopListAdapter;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.asntask.XmlParseUtil;
import telnonia.com.cn.bean.LocalTopListModel;
import telnonia.com.cn.bean.LocallistBean;
import telnonia.com.cn.config.ConfigUtils;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.listener.AdapterReturnListener;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.ui.base.BaseActivity;
import telnonia.com.cn.util.StringUtil;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.Util;
import telnonia.com.cn.util.http;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalListActivity extends BaseActivity implements View.OnClickListener,OnGetGeoCoderResultListener{
	/**
	 * Backing data for the list adapter; topList is cleared and refilled on each successful load.
	 */
	private LocalTopListModel  toplistmodel = new LocalTopListModel ();
	private LocalTopListAdapter cuslistadapter;
	private ListView locallistview;
	private Activity maincContext;
	private Button comm_top_bar_left_btn;
	private TextView comm_top_bar_mid_text,localpoition;
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	private String postion;
	/**
	 * currentPage is only changed when the service answers "500", where it is stepped back if
	 * above 1.
	 */
	private int currentPage = 1;
	private int EACH_PAGE_SIZE = 10;
	/**
	 * Query_Tag stays 1201 in this class, so each successful load replaces the list rather than
	 * appending to it.
	 */
	private int Query_Tag = 1201;
	private static int LOAD_MORE= 1002;
	private RelativeLayout network_error;
	private LinearLayout no_data_txt;
	private int maxPageIndex = 0;
	private String cityid ;
	private LatLng latlng;
	private boolean isquest = false;
	private CustomDialog mCustomDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_locallist);
		maincContext = this;
		postion = getIntent().getStringExtra("localpostion");
		Log.e("NurseListActivity", "-----oncreat");
		init();
		locallistview.setAdapter(cuslistadapter);
	}
	public void init(){
		comm_top_bar_mid_text = (TextView) findViewById(R.id.activity_title);
		comm_top_bar_left_btn = (Button) findViewById(R.id.top_bar_back_btn);
		no_data_txt = (LinearLayout) findViewById(R.id.no_data_txt);
		network_error = (RelativeLayout) findViewById(R.id.network_error);
		localpoition = (TextView) findViewById(R.id.localpoition);
		locallistview = (ListView) findViewById(R.id.member_my_hogong);
		no_data_txt.setOnClickListener(this);
		network_error.setOnClickListener(this);
		localpoition.setVisibility(View.GONE);
		// The ranking text is filled from ConfigUtils, but the view is hidden on the line above.
		localpoition.setText("您当前排名第"+ConfigUtils.getRanking(this)+"名");
		comm_top_bar_left_btn.setOnClickListener(this);
		if (null != comm_top_bar_mid_text) {
			comm_top_bar_mid_text.setText("本地TOP排行榜");
		}
		mLocClient = new LocationClient(getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll");
		mLocClient.setLocOption(option);
		// Offline at startup, location is never started and the network-error view (code 1101) is
		// shown at once.
		if (ConfigUtils.isNetworkConnected(this)) {
			showProgressDialog("正在定位");
		  mLocClient.start();
		}else {
			mHandler.sendEmptyMessage(1101);
		}
		mLocClient.registerLocationListener(myListener);

	}
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// The progress dialog is closed on every callback, including one with a null location,
			// which otherwise does nothing.
			dismissProgressDialog();
			if (location != null) {
				try {
					if (ConfigUtils.isNetworkConnected(LocalListActivity.this)) {
						latlng = new LatLng(location.getLatitude(), location.getLongitude());
						// The reported city name is mapped to an id; if that gives nothing, the
						// city name saved in preferences is tried instead.
						cityid = XmlParseUtil.getCityId(maincContext, location.getCity());
						if (StringUtil.isEmpty(cityid)) {
							cityid = XmlParseUtil.getCityId(maincContext,SharedPreferencesclass.getCityName(maincContext));
						}
						System.out.println("城市"+cityid);
						// Stopping after the first usable fix limits each start of the client to
						// one list request; the retry in onClick starts it again.
						mLocClient.stop();
						if (ConfigUtils.isEmpty(cityid)) {
							ToastDialog.showToast(LocalListActivity.this, "定位城市失败");
						}else {
							new LocallistTask().execute();
						}
					} else {
						mHandler.sendEmptyMessage(1101);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Message codes: 1101 shows the network-error view, 1105 the empty view, 1103 the list; each
	 * code makes exactly one of the three visible.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1101:
				locallistview.setVisibility(View.GONE);
				network_error.setVisibility(View.VISIBLE);
				no_data_txt.setVisibility(View.GONE);
				ToastDialog.showToast(LocalListActivity.this,getString(R.string.network_error));
				break;
			case 1105:
				locallistview.setVisibility(View.GONE);
				network_error.setVisibility(View.GONE);
				no_data_txt.setVisibility(View.VISIBLE);
				break;
			case 1103:
				locallistview.setVisibility(View.VISIBLE);
				network_error.setVisibility(View.GONE);
				no_data_txt.setVisibility(View.GONE);
				break;
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.network_error:
			// After a fix the client has been stopped, so a retry normally takes the start branch;
			// if it is still running, a fresh fix is requested instead.
			if (mLocClient.isStarted()) {
				mLocClient.requestLocation();
			} else {
				mLocClient.start();
			}
			break;
		case R.id.top_bar_back_btn:
			finish();
			break;
		}
	}
	
	private class LocallistTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("正在加载...");
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// 上传
				JSONObject jsonObject2 = new JSONObject();
				// The request body carries only the city id, which the location callback has
				// already checked to be non-empty.
				jsonObject2.put("CityId", cityid+"");

				StringBuilder MyProxy = new StringBuilder();
				MyProxy.append("http://api.example/WebServiceMobileClientApi.asmx/ExecuteNurseService");
				// The parameters are built and signed by DataForApi for the "NurseTopList"
				// operation and sent as a POST; the raw response text is returned to
				// onPostExecute.
				String strResult = http.doPost(
						MyProxy.toString(),
						new DataForApi(maincContext, "NurseTopList",
								jsonObject2).getNameValueWithSign());
				System.out.println("本地榜单"+strResult);
				return strResult.toString();
			} catch (JSONException e1) {
				e1.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Reached only when building the JSON or parsing the reply throws.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			dismissProgressDialog();
			try {
				// Expected reply: a "Code" string, and on "0" a "Data" object holding a "List"
				// array; every field of each entry is read as a string, so one missing field
				// throws JSONException and the whole batch is dropped with the list unchanged.
				JSONObject jo3 = new JSONObject(result);
				String resultMsg = jo3.getString("Code");
				if (resultMsg.equals("0")) {
					JSONArray mArray = jo3.getJSONObject("Data").getJSONArray("List");
				
					// A code "0" reply with an empty list changes nothing on screen.
					if (mArray != null && !(mArray.length()==0)) {
						List<LocallistBean> mtopList = new ArrayList<LocallistBean>();
						for (int i = 0; i < mArray.length(); i++) {
							// Set to the array length on every pass; the value is the same each
							// time.
							toplistmodel.RecordCount = mArray.length();
							JSONObject mJo = mArray.getJSONObject(i);
							LocallistBean  mtoplistbean = new LocallistBean();
							mtoplistbean.setNurseId(mJo.getString("NurseId"));
							mtoplistbean.setNurseName(mJo.getString("NurseName"));
							mtoplistbean.setPortraitUrl(mJo.getString("PortraitUrl"));
							mtoplistbean.setServiceCount(mJo.getString("ServiceCount"));
							mtoplistbean.setWorkAge(mJo.getString("WorkAge"));
							mtoplistbean.setAge(mJo.getString("Age"));
							mtoplistbean.setGender(mJo.getString("Gender"));
							mtoplistbean.setGrade(mJo.getString("Grade"));
							mtoplistbean.setNativePlace(mJo.getString("NativePlace"));
							mtoplistbean.setPrice(mJo.getString("Price"));
							mtoplistbean.setSkilled(mJo.getString("Skilled"));
							mtopList.add(mtoplistbean);
						}
						if (Query_Tag == 1201) {
							toplistmodel.topList.clear();
						}
						toplistmodel.topList.addAll(mtopList);
						// The list view is made visible before the adapter is told the data
						// changed.
						mHandler.sendEmptyMessage(1103);
						cuslistadapter.notifyDataSetChanged();
					}
				}else if (resultMsg.equals("500")) {
					mHandler.sendEmptyMessage(1105);
					if (currentPage>1) {
						currentPage-=1;
						cuslistadapter.notifyDataSetChanged();
						ToastDialog.showToast(LocalListActivity.this,resultMsg.toString());
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {}
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A reverse-geocoding result only supplies the city id when none has been found yet.
		if (StringUtil.isEmpty(cityid)) {
			cityid = Util.getCityId(LocalListActivity.this,result.getAddressDetail().city);
		}
	}
	@Override
	protected void onDestroy() {
		// The listener is unregistered before stopping so no location callback reaches a destroyed
		// activity.
		mLocClient.unRegisterLocationListener(myListener);
		mLocClient.stop();
		super.onDestroy();
	}
	/**
	 * Adapter callbacks are accepted and ignored.
	 */
	AdapterReturnListener adapterReturnListener = new AdapterReturnListener() {
		@Override
		public void execute(int widgetPos, int pos) {}
	};
}
