/*
 * Lets the user pick an address on a map and hands it back to the caller as a serialized bean. On
 * create it starts a single device location fix when the network is up. The fix callback centres
 * the map and asks the geocoder to reverse-geocode the point, and a long press on the map does the
 * same for the pressed point. The reverse-geocode callback fills the bean with province id, city
 * id, coordinates and address text, and sets the flag that the confirm button checks before
 * returning the bean through setResult. The progress dialog shown at start is closed by whichever
 * callback arrives first.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.umeng.analytics.MobclickAgent;

import telnonia.com.cn.R;
import telnonia.com.cn.bean.NurInfoBean;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.util.DeviceInfo;
import telnonia.com.cn.util.StringUtil;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.Util;

/**
 * 修改地址
 */
public class MemberEditAdressActivtiy extends Activity implements View.OnClickListener,OnGetGeoCoderResultListener{

	/**
	 * Bean handed back to the caller; its fields are filled by the reverse-geocode callback, or
	 * the whole bean is replaced by the point-search result under request 1013.
	 */
	private NurInfoBean mInfoDetail = new NurInfoBean();
	
	// 定位相关
	private TextView activity_back_btn,
					activity_title_content;;
	BaiduMap mBaiduMap;
	private MapView mMapView;
	public LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	private CustomDialog mCustomDialog;
	private Button queding_view;// 确定按钮
	private EditText  select_adress_name;//地点名称
	private ImageView search_view;
	protected double mLatitude;
	protected double mLongitude;
	protected String areaName = "";
	protected String provinceName = "";
	/**
	 * Comes from the device fix or from the reverse-geocode result; a long press clears it so the
	 * pressed point's city is looked up instead of the device's.
	 */
	private String  cityId = null;// 城市id
	private String  provinceId = null;// 省份id
	protected String adress_detail = null;// 详细地址
	
	/**
	 * Point most recently sent to reverse geocoding: the device fix, a long-pressed point or a
	 * searched point.
	 */
	private LatLng mMyLatLng  = null;// 自己的位置
	
	/**
	 * Set by the first successful reverse geocode and never reset, so after a later failed lookup
	 * confirm still returns the last good bean.
	 */
	private boolean isGetAdress = false;// 是否拿到了地址信息
	// GeoCoder相关
	private GeoCoder mSearch = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_edit_adress);
		// Views and the location client must exist before the network check, because the else
		// branch calls mLocClient.start().
		initTitle();
		initMapView();
		activity_title_content.setText("修改地址");
		
		// With no network no fix is requested and no dialog is shown, so an address can only come
		// from a long press.
		if (!DeviceInfo.isNetworkConnected(this)) {
			ToastDialog.showToast(this, getString(R.string.network_error));
		}else {
			// 开启定位
			mLocClient.start();
			showProgressDialog("正在定位...");
		}
	}

	private void initTitle() {
		activity_back_btn 			= (TextView) findViewById(R.id.comm_top_bar_left_btn);
		activity_title_content 		= (TextView) findViewById(R.id.comm_top_bar_mid_text);
		queding_view			 	= (Button)findViewById(R.id.quedingbtn);
		select_adress_name			= (EditText)findViewById(R.id.select_adress_name);
		search_view					= (ImageView)findViewById(R.id.serarch);
		
		activity_back_btn.setOnClickListener(this);
		queding_view.setOnClickListener(this);
		search_view.setOnClickListener(this);
		// The search icon is hidden, so the point-search request 1013 in onClick only starts if
		// this visibility is changed.
		search_view.setVisibility(View.GONE);
	}

	private void initMapView() {
		// 地址检索相关的初始化;
		mSearch = GeoCoder.newInstance();
		// Reverse lookups started from any path land in onGetReverseGeoCodeResult on this
		// activity.
		mSearch.setOnGetGeoCodeResultListener(this);

		mMapView 	= (MapView) findViewById(R.id.bmapView);
		mBaiduMap 	= mMapView.getMap();// baidu map对象
		
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		mBaiduMap.setMapStatus(msu);
		
		mBaiduMap.setMyLocationEnabled(true);

		// 定位初始化
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		// Fix coordinates are passed straight into map LatLng values with no conversion, so the
		// fix type must match the map's.
		option.setCoorType("bd09ll"); // 设置坐标类型
		mLocClient.setLocOption(option);
		
		mBaiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
			
			@Override
			public void onMapLongClick(LatLng latlng) {
				// A long press replaces the chosen point, drops the old marker and city id, adds a
				// marker at the new point and reverse-geocodes it.
				mMyLatLng = latlng;
				cityId = null;
				mBaiduMap.clear();
				// 定义Maker坐标点
				// 构建Marker图标
				BitmapDescriptor bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.location_mark);
				// 构建MarkerOption，用于在地图上添加Marker
				OverlayOptions option = new MarkerOptions().position(mMyLatLng)
						.icon(bitmap);
				// 在地图上添加Marker，并显示
				mBaiduMap.addOverlay(option);
				mSearch.reverseGeoCode(new ReverseGeoCodeOption()
						.location(mMyLatLng));
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1013:
				{
					mBaiduMap.clear();
					// The search screen must return the bean under "mInfoDetail" with numeric
					// latitude and longitude strings; parseDouble throws on null or non-numeric
					// text.
					mInfoDetail = (NurInfoBean) data.getExtras().getSerializable("mInfoDetail");
					
					mMyLatLng = new LatLng(Double.parseDouble(mInfoDetail.getLatitude()), Double.parseDouble(mInfoDetail.getLongitude()));
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(mMyLatLng);
					mBaiduMap.animateMapStatus(u);
					
					// 定义Maker坐标点
					// 构建Marker图标
					mBaiduMap.clear();
					BitmapDescriptor bitmap = BitmapDescriptorFactory
							.fromResource(R.drawable.location_mark);
					// 构建MarkerOption，用于在地图上添加Marker
					OverlayOptions option = new MarkerOptions().position(mMyLatLng)
							.icon(bitmap);
					// 在地图上添加Marker，并显示
					mBaiduMap.addOverlay(option);
					
					// cityId is not cleared on this path, so a city id from an earlier fix or
					// lookup is kept instead of being taken from this result.
					mSearch.reverseGeoCode(new ReverseGeoCodeOption()
							.location(mMyLatLng));
					
				}
				break;

			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// The dialog is closed before the null check so it goes away even when the fix is
			// null.
			hideProgressDialog();
			if (location == null || mMapView == null)
				return;
			
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);

			mMyLatLng = new LatLng(location.getLatitude(), location.getLongitude());
			MapStatusUpdate u = MapStatusUpdateFactory
					.newLatLng(mMyLatLng);
			mBaiduMap.animateMapStatus(u);
			
			// City id comes from the fix's city name; if that lookup gives an empty id, the
			// reverse-geocode callback fills it from the result's city.
			cityId = Util.getCityId(MemberEditAdressActivtiy.this, location.getCity());
			mSearch.reverseGeoCode(new ReverseGeoCodeOption()
					.location(mMyLatLng));
			
			// Stopping after the first fix makes location a single shot; later changes come only
			// from a long press or search.
			mLocClient.stop();
		}

		public void onReceivePoi(BDLocation poiLocation) {

		}
	}

	// 地址逆编码回调
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// 正在定位或修改地址
		hideProgressDialog();
		// On a null or failed result the bean and the flag are left as they were, so an earlier
		// good address still stands.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		// 定位未得到城市时，使用逆编码结果中的城市
		if (StringUtil.isEmpty(cityId)) {
			cityId = Util.getCityId(MemberEditAdressActivtiy.this, result.getAddressDetail().city);
		}
		
		// Province is always taken from this result, while city keeps any id already set.
		provinceId = Util.getProvinceId(MemberEditAdressActivtiy.this, result.getAddressDetail().province);// 省份
		select_adress_name.setText(result.getAddress());
		ToastDialog.showToast(MemberEditAdressActivtiy.this, result.getAddress());// 详细地址
		
		
		mInfoDetail.setCityId(cityId);
		mInfoDetail.setProvinceId(provinceId);
		// Coordinates are stored as strings from the geocoder result, not from mMyLatLng.
		mInfoDetail.setLatitude(String.valueOf(result.getLocation().latitude));
		mInfoDetail.setLongitude(String.valueOf(result.getLocation().longitude));
		mInfoDetail.setAddress(result.getAddress());
		isGetAdress  = true;
	}

	// 地址正编码回调
	@Override
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
		
	}

	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
		MobclickAgent.onPause(this); // 友盟统计时长
	}


	@Override
	protected void onDestroy() {
		// Location updates and the my-location layer stop before the map is destroyed; mMapView is
		// set to null so a late fix returns early at the null check.
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comm_top_bar_left_btn:
			finish();
			break;
		case R.id.serarch:
			Intent intent = new Intent(this, PointSearchActivity.class);
			startActivityForResult(intent, 1013);
			break;
		case R.id.quedingbtn:
				// Confirm returns a result only after at least one address has been resolved.
				if (isGetAdress) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("mInfoDetail", mInfoDetail);
					Intent intentser = new Intent();
					intentser.putExtras(bundle);
					setResult(RESULT_OK, intentser);
					finish();
				}else {
					ToastDialog.showToast(MemberEditAdressActivtiy.this, "获取位置失败");
					
				}
			break;
		}
	}
	
	/**
	 * 显示耗时对话框
	 */
	private void showProgressDialog(String message){
		// Each call builds a new dialog and replaces the reference without closing any earlier
		// one.
		mCustomDialog = new CustomDialog(this, message);
		if (mCustomDialog != null) {
			mCustomDialog.show();
		}
	}
	/**
	 * 隐藏耗时对话框
	 */
	private void hideProgressDialog() {
		// The reference is cleared only when the dialog was showing, so a dialog that is not
		// showing keeps its reference.
		if (mCustomDialog != null) {
			if (mCustomDialog.isShowing()) {
				mCustomDialog.dismiss();
				mCustomDialog = null;
			}
		}
	}
}
