/*
 * Shows one position on a Baidu map. init reads the launching intent: type 1 asks LocationSet to
 * resolve a city and address, with the answer arriving later through getCrtLatlng. Any other type
 * centers on latitude and longitude extras at once. Both paths end in setLocation, which moves the
 * camera and sets the my-location marker. SDKReceiver logs key and network errors, and onDestroy
 * releases the map, receiver and LocationSet in turn.
 */
package telnonia.com.cn.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;

import telnonia.com.cn.R;
import telnonia.com.cn.listener.GetCrtLatlngListener;
import telnonia.com.cn.ui.base.BaseActivity;
import telnonia.com.cn.util.L;
import telnonia.com.cn.util.LocationSet;
import telnonia.com.cn.util.ToastDialog;

import java.util.ArrayList;
import java.util.List;

public class LocationActivity
	extends BaseActivity
	implements GetCrtLatlngListener {

	private MapView mMapView = null;
	private BaiduMap mBaiduMap;

	private SDKReceiver mReceiver;
	private LocationSet locationSet;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.localtion);
		init();
	}

	@Override
	protected void onDestroy() {
		// Each release is null-guarded and clears its field, so onDestroy works whether or not
		// init registered the receiver or created LocationSet.
		if (mBaiduMap != null) {
			mBaiduMap.setMyLocationEnabled(false);
			mBaiduMap.clear();
			mBaiduMap = null;
		}

		if (mMapView != null) {
			mMapView.onDestroy();
			mMapView = null;
		}
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}

		if (locationSet != null) {
			locationSet.onDestroy();
			locationSet = null;
		}

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		super.onPause();
		if (mMapView != null) {
			mMapView.onPause();
		}
	}

	@Override
	protected void onResume() {
		// MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
		super.onResume();
		if (mMapView != null) {
			mMapView.onResume();
		}
	}

	/**
	 * The base class handles the click first; only the back button finishes here.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_bar_back_btn:
			finish();
			break;
		default:
			break;
		}
	}

	// 初始化UI
	private void init() {
		findViewById(R.id.top_bar_back_btn).setOnClickListener(this);
		((TextView) findViewById(R.id.activity_title))
				.setText(getString(R.string.current_position));
		mMapView = (MapView) findViewById(R.id.map_view);
		mBaiduMap = mMapView.getMap();
		Intent intent = getIntent();
		// Without extras nothing is shown, no receiver is registered and the map's child views are
		// left untouched.
		if (intent != null && intent.getExtras() != null) {
			Bundle b = intent.getExtras();
			int type = b.getInt("type", -1);
			LatLng p;
			switch (type) {
			case 1:// city location (m_city,location)
				// The progress dialog stays up until getCrtLatlng dismisses it, on success or
				// failure.
				locationSet = LocationSet.getInstance(this);
				locationSet.getCrtLatLng(b.getString("city"),
						b.getString("location"), this);
				showProgressDialog(getString(R.string.now_load));
				break;
			default:
				// Missing extras read as 0.0, so an intent without coordinates centers on latitude
				// 0, longitude 0.
				p = new LatLng(b.getDouble("latitude"), b.getDouble("longitude"));
				setLocation(p);
				break;
			}

			// 注册SDK广播监听
			registBroadcast();

			// 移除地图视图中索引为1的子控件
			mMapView.removeViewAt(1);
		}
	}

	private void registBroadcast() {
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("permission check error");
		iFilter.addAction("network error");
		mReceiver = new SDKReceiver();
		registerReceiver(mReceiver, iFilter);
	}

	/**
	 * Moves the camera to p at zoom 14, then enables and sets the my-location marker at the same
	 * point, so marker and view center coincide.
	 */
	private void setLocation(LatLng p) {
		MapStatus.Builder msb = new MapStatus.Builder();
		msb.target(p);
		msb.zoom(14);
		MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(msb.build());
		mBaiduMap.setMapStatus(msu);

		MyLocationData locData = new MyLocationData.Builder().accuracy(10)// 此处设置开发者获取到的方向信息，顺时针0-360
				.direction(100).latitude(p.latitude).longitude(p.longitude)
				.build();
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setMyLocationData(locData);
	}

	/**
	 * 构造广播监听类，监听 SDK key 验证以及网络异常广播
	 */
	public class SDKReceiver
		extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String s = intent.getAction();
			// Only these two actions are registered, matching registBroadcast; both just log, and
			// neither closes the screen.
			if (s.equals("permission check error")) {
				Log.e("---LocationActivity---",
						"key 验证出错! 请在 AndroidManifest.xml 文件中检查 key 设置");
			} else if (s
					.equals("network error")) {
				Log.e("---LocationActivity---", "网络出错");
			}
		}
	}

	/**
	 * Holds overlay options supplied through setData, starting empty. setData keeps the caller's
	 * list itself rather than a copy, and marker clicks return false, so they are not consumed
	 * here.
	 */
	public class MyOverLayManager
		extends OverlayManager {
		private List<OverlayOptions> optionsList = new ArrayList<OverlayOptions>();

		public MyOverLayManager(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public boolean onMarkerClick(Marker arg0) {
			return false;
		}

		@Override
		public List<OverlayOptions> getOverlayOptions() {
			return optionsList;
		}

		public void setData(List<OverlayOptions> optionsList) {
			this.optionsList = optionsList;
		}
	}

	@Override
	public void getCrtLatlng(LatLng latLng) {
		dismissProgressDialog();
		// A null result means the lookup failed: after a toast, the calling thread pauses 1000 ms,
		// then the activity finishes.
		if (latLng != null) {
			setLocation(latLng);
		} else {
			ToastDialog.showToast(this, "加载地图信息失败");
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				L.e(e.toString());
			}
			finish();
		}

	}

}
