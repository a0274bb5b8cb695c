/*
 * Shows a ranked list of nurses for the device's current city. onCreate starts a Baidu location
 * client. When a fix arrives, the listener turns the city name into an id, falling back to a saved
 * city name, then stops the client and starts LocallistTask. The retry views and requestData run
 * QueryMyHugongTask instead, using the city id passed in the launching intent. Both tasks fill the
 * shared mNurseList shown by the adapter, read QUERY_TAG and pageIndex to decide whether to clear
 * the list or finish the list's indicators, and post messages to mHandler to switch between list,
 * no-data and network-error views.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;

import telnonia.com.cn.R;
import telnonia.com.cn.adapter.LocalTopListAdapter;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.asntask.XmlParseUtil;
import telnonia.com.cn.bean.LocalTopListModel;
import telnonia.com.cn.bean.NurseDetail;
import telnonia.com.cn.config.ConfigUtils;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.ui.base.BaseActivity;
import telnonia.com.cn.util.DeviceInfo;
import telnonia.com.cn.util.GsonUtil;
import telnonia.com.cn.util.L;
import telnonia.com.cn.util.StringUtil;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.view.CustomListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据定位确定城市再调用接口
 */
public class LocalTopListActivity extends BaseActivity{

	/**
	 * Two groups share one number range: NORMAL_QUERY, LOAD_MORE and REFRESH are query modes for
	 * requestData and QUERY_TAG, while GET_DATA, NETWORK_ERROR and IS_NO_DATA are the what-codes
	 * mHandler handles.
	 */
	private static final int NORMAL_QUERY = 0;
	private static final int GET_DATA = 1;
	private static final int NETWORK_ERROR = 2;
	private static final int IS_NO_DATA = 3;
	private static final int LOAD_MORE = 4;
	private static final int REFRESH = 5;
	private TextView comm_top_bar_left_btn;
	private TextView activity_title_content;
	private CustomListView my_hogong_list;
	private Activity mBaseContext;
	private LocalTopListAdapter mNurseAdapter;
	private LocalTopListModel toplistmodel = new LocalTopListModel();
	private LinearLayout no_data_txt;
	private RelativeLayout network_error;
	private LocationClient mLocClient;
	/**
	 * The adapter holds this same list instance, so rows added or cleared in onPostExecute appear
	 * after notifyDataSetChanged.
	 */
	private List<NurseDetail> mNurseList = new ArrayList<NurseDetail>();
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Filled from the intent and sent only by QueryMyHugongTask; cityid below comes from location
	 * and is sent only by LocallistTask.
	 */
	private String cityId = "";
	private LatLng mLatLng = null;
	
	/**
	 * Pages count from 1; onPostExecute compares pageIndex with maxPageIndex, taken from the
	 * response Count, to mark the list's end.
	 */
	private int pageIndex = 1;
	private int maxPageIndex = 0;
	/**
	 * Stays NORMAL_QUERY until requestData changes it, so the first location-driven result clears
	 * the list before filling it.
	 */
	private int QUERY_TAG = 0;
	private String cityid;
	private LatLng latlng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_locallist);
		cityId = getIntent().getStringExtra("cityId");
		mBaseContext = this;
		initView();
		// The adapter must be set before location starts, because the listener's task writes
		// straight into the adapter's list.
		mNurseAdapter = new LocalTopListAdapter(mBaseContext, mNurseList,1);
		my_hogong_list.setAdapter(mNurseAdapter);
		activity_title_content.setText("本地榜单");
		initLocation();
	}

	@Override
	protected void onDestroy() {
		// Unregistering and stopping keeps location callbacks from reaching a destroyed activity.
		if (mLocClient != null) {
			mLocClient.unRegisterLocationListener(myListener);
			mLocClient.stop();
		}
		super.onDestroy();
	}

	private void initView() {
		comm_top_bar_left_btn = (TextView) findViewById(R.id.top_bar_back_btn);
		activity_title_content = (TextView) findViewById(R.id.activity_title);
		my_hogong_list = (CustomListView) findViewById(R.id.member_my_hogong);
		no_data_txt = (LinearLayout) findViewById(R.id.no_data_txt);
		network_error = (RelativeLayout) findViewById(R.id.network_error);
		network_error.setOnClickListener(clickEvent);
		no_data_txt.setOnClickListener(clickEvent);
		comm_top_bar_left_btn.setOnClickListener(clickEvent);
	}
	/**
	 * Tapping either the error view or the empty view runs a fresh first-page query; the back
	 * button closes the screen.
	 */
	View.OnClickListener clickEvent = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.network_error:
				requestData(NORMAL_QUERY);
				break;
			case R.id.no_data_txt:
				requestData(NORMAL_QUERY);
				break;
			case R.id.top_bar_back_btn:
				finish();
				break;
			default:
				break;
			}
		}
	};
	
	// 处理各种异常状态的提示以及UI的显示切换
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case GET_DATA:
				my_hogong_list.setVisibility(View.VISIBLE);
				network_error.setVisibility(View.GONE);
				no_data_txt.setVisibility(View.GONE);
				break;
			case NETWORK_ERROR:
				my_hogong_list.setVisibility(View.GONE);
				network_error.setVisibility(View.VISIBLE);
				no_data_txt.setVisibility(View.GONE);
				ToastDialog.showToast(mBaseContext,
						getString(R.string.network_error));
				break;
			case IS_NO_DATA:
				my_hogong_list.setVisibility(View.GONE);
				network_error.setVisibility(View.GONE);
				no_data_txt.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 查询加载
	 */
	private void requestData(int queryTag) {
		// NORMAL_QUERY and REFRESH reset to page 1, while LOAD_MORE increments pageIndex before
		// the task runs. For example, page 2 of 3 becomes 3, so onPostExecute finds 3 == 3 and
		// marks the load end.
		switch (queryTag) {
		/**
		 * 普通查询
		 */
		case NORMAL_QUERY:
			if (!DeviceInfo.isNetworkConnected(mBaseContext)) {
				mHandler.sendEmptyMessage(NETWORK_ERROR);
			} else {
				QUERY_TAG = NORMAL_QUERY;
				pageIndex = 1;
				new QueryMyHugongTask().execute();
			}
			break;
		/**
		 * 加载更多
		 */
		case LOAD_MORE:
			// Offline, a load-more toasts and still runs the task with QUERY_TAG and pageIndex
			// unchanged.
			if (!DeviceInfo.isNetworkConnected(mBaseContext)) {
				ToastDialog.showToast(mBaseContext,
						getString(R.string.network_error));
				new QueryMyHugongTask().execute();
			} else {
				QUERY_TAG = LOAD_MORE;
				pageIndex++;
				new QueryMyHugongTask().execute();
			}
			break;
		/**
		 * 下拉刷新
		 */
		case REFRESH:
			if (!DeviceInfo.isNetworkConnected(mBaseContext)) {
				ToastDialog.showToast(mBaseContext,
						getString(R.string.network_error));
				// Offline, a refresh ends the pull indicator without sending a request.
				my_hogong_list.onRefreshComplete();
			} else {
				QUERY_TAG = REFRESH;
				pageIndex = 1;
				new QueryMyHugongTask().execute();
			}
			break;

		default:
			break;
		}
	}

	private class QueryMyHugongTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Only normal queries show a dialog; refresh and load-more rely on the list's own
			// indicators.
			if (QUERY_TAG == NORMAL_QUERY) {
				showProgressDialog("正在查询...");
			}
		}

		@Override
		protected String doInBackground(String... params) {
			// The body carries only CityId, wrapped by DataForApi as unsigned name-value pairs for
			// the NurseTopList service.
			JSONObject jsonObject = new JSONObject();
			String resultText = null;
			try {
				jsonObject.put("CityId", cityId);// 城市id
				String strResult = http
						.doPost("http://svrapi.example/WebServiceMobileClientApi.asmx/ExecuteNurseService",
								new DataForApi(mBaseContext,
						"NurseTopList", jsonObject).getNameValuePairWithoutSign());
				// resultText stays null if building the JSON body fails.
				resultText = strResult.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return resultText;
		}

		@Override
		protected void onPostExecute(String result) {
			dismissProgressDialog();
			switch (QUERY_TAG) {
			case NORMAL_QUERY:
				dismissProgressDialog();
				// The list is cleared only once the reply arrives, so the old rows stay visible
				// while the request runs.
				mNurseList.clear();
				break;
			case LOAD_MORE:
				my_hogong_list.onLoadMoreComplete();
				break;
			case REFRESH:
				mNurseList.clear();
				my_hogong_list.onRefreshComplete();
				ToastDialog
						.showToast(mBaseContext, getString(R.string.refresh_done));
				break;
			default:
				break;
			}
			// The reply needs Code, plus Data.List and Data.Count on success. Code "0" loads rows,
			// codes "-2", "300" and "500" show the empty view, and any other code toasts the
			// server's Msg.
			try {
				JSONObject jsonResult = new JSONObject(result);
				String resultCode = jsonResult.getString("Code");
				if (resultCode.equals("0")) {
					JSONObject data = jsonResult.getJSONObject("Data");
					JSONArray listArray = data.getJSONArray("List");
					maxPageIndex = ConfigUtils.getMaxPageIndex(data
							.getString("Count"));
					// A successful reply with an empty List shows the empty view whatever the
					// query mode.
					if (listArray.length() == 0) {
						mHandler.sendEmptyMessage(IS_NO_DATA);
					} else {
						// 装载数据
						mNurseList.addAll(GsonUtil.jsonArrayToList(
								listArray.toString(), NurseDetail.class));
						if (pageIndex == maxPageIndex) {
							my_hogong_list.setIsLoadEnd(true);
						} else {
							my_hogong_list.setIsLoadEnd(false);
						}
						// The visibility switch is queued on the handler, so it runs after
						// notifyDataSetChanged in this method.
						mHandler.sendEmptyMessage(GET_DATA);
						mNurseAdapter.notifyDataSetChanged();
					}
				} else if (resultCode.equals("-2") || resultCode.equals("300")
						|| resultCode.equals("500")) {
					mHandler.sendEmptyMessage(IS_NO_DATA);
				} else {
					ToastDialog.showToast(mBaseContext,
							jsonResult.getString("Msg"));
				}
			} catch (JSONException e) {
				// A parse failure is only printed; the views keep whatever state the switch above
				// left.
				e.printStackTrace();
			}
		};
	}

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Closes the "正在定位" dialog opened in initLocation.
			dismissProgressDialog();
			if (location != null) {
				try {
					if (ConfigUtils.isNetworkConnected(mBaseContext)) {
						latlng = new LatLng(location.getLatitude(),
								location.getLongitude());
						// Baidu's city name is looked up through XmlParseUtil; some cities are not
						// resolved, so the city name saved in preferences is tried next.
						cityid = XmlParseUtil.getCityId(mBaseContext,location.getCity());
						if (StringUtil.isEmpty(cityid)) {//百度地图定位有些城市定位不出来，此时手动选择城市
							cityid = XmlParseUtil.getCityId(mBaseContext,SharedPreferencesclass.getCityName(mBaseContext));
						}
						System.out.println("城市"+cityid);
						// Stopping after the first usable fix means one location leads to one list
						// request.
						mLocClient.stop();
						// If both lookups give nothing, only a toast appears, and the views keep
						// their state.
						if (ConfigUtils.isEmpty(cityid)) {
							ToastDialog.showToast(mBaseContext, "定位城市失败");
						} else {
							//发送请求
							new LocallistTask().execute();
						}
					} else {
						// When the network is down at this point, the network error view is shown.
						mHandler.sendEmptyMessage(NETWORK_ERROR);
					}
				} catch (Exception e) {
					// Any failure while handling the fix is logged, and the progress dialog has
					// already been closed.
					L.e(e.toString());
				}
			}
		}
	}
	/**
	 * 初始化定位客户端
	 */
	private void initLocation() {
		mLocClient = new LocationClient(getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll asks Baidu for latitude and longitude in its own coordinate system.
		option.setCoorType("bd09ll");
		mLocClient.setLocOption(option);
		// Offline, the client is never started and the network error view appears; tapping it then
		// uses the intent's cityId rather than location.
		if (ConfigUtils.isNetworkConnected(LocalTopListActivity.this)) {
			showProgressDialog("正在定位");
			mLocClient.start();
		} else {
			mHandler.sendEmptyMessage(NETWORK_ERROR);// 没有网络
		}
		// The listener is registered in both branches, which onDestroy undoes.
		mLocClient.registerLocationListener(myListener);
	}
	
	
	
	/**
	 * Runs once after a successful location and handles the reply in the same way as
	 * QueryMyHugongTask, but sends signed parameters and the located cityid.
	 */
	private class LocallistTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("正在加载...");
		}
		@Override
		protected String doInBackground(String... params) {
			try {
				JSONObject jsonParams = new JSONObject();
				// cityid has already been checked as non-empty before this task starts.
				jsonParams.put("CityId", cityid + "");
				String strResult = http
						.doPost(
								"http://svrapi.example/WebServiceMobileClientApi.asmx/ExecuteNurseService",
								new DataForApi(mBaseContext,
										"NurseTopList", jsonParams)
										.getNameValueWithSign());
				System.out.println("本地榜单"+strResult);
				return strResult.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} 
			// Null is returned if the body cannot be built or parsing fails.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			dismissProgressDialog();
			// QUERY_TAG is normally still NORMAL_QUERY here, so the list is cleared before the
			// first page is added.
			switch (QUERY_TAG) {
			case NORMAL_QUERY:
				dismissProgressDialog();
				mNurseList.clear();
				break;
			case LOAD_MORE:
				my_hogong_list.onLoadMoreComplete();
				break;
			case REFRESH:
				mNurseList.clear();
				my_hogong_list.onRefreshComplete();
				ToastDialog
						.showToast(mBaseContext, getString(R.string.refresh_done));
				break;
			default:
				break;
			}
			try {
				JSONObject jsonResult = new JSONObject(result);
				String resultCode = jsonResult.getString("Code");
				if (resultCode.equals("0")) {
					JSONObject data = jsonResult.getJSONObject("Data");
					JSONArray listArray = data.getJSONArray("List");
					maxPageIndex = ConfigUtils.getMaxPageIndex(data
							.getString("Count"));
					if (listArray.length() == 0) {
						mHandler.sendEmptyMessage(IS_NO_DATA);
					} else {
						// 装载数据
						mNurseList.addAll(GsonUtil.jsonArrayToList(
								listArray.toString(), NurseDetail.class));
						// With pageIndex 1 and a Count that yields maxPageIndex 1, the list is
						// marked as fully loaded.
						if (pageIndex == maxPageIndex) {
							my_hogong_list.setIsLoadEnd(true);
						} else {
							my_hogong_list.setIsLoadEnd(false);
						}
						mHandler.sendEmptyMessage(GET_DATA);
						mNurseAdapter.notifyDataSetChanged();
					}
				} else if (resultCode.equals("-2") || resultCode.equals("300")
						|| resultCode.equals("500")) {
					mHandler.sendEmptyMessage(IS_NO_DATA);
				} else {
					ToastDialog.showToast(mBaseContext,
							jsonResult.getString("Msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		};
	}
}
