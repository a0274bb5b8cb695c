/*
 * Wraps the Baidu location client, geocoder and suggestion search behind three request methods,
 * each of which reports back through its own listener interface. A nearby-position request is a
 * chain: a location fix stores the coordinates in the application object and device storage, the
 * city and address string are geocoded to a point, and that point is reverse-geocoded into a list
 * of BbsAddrBean entries. getCrtLatLng geocodes a given city and name, and loadSuggestionSearch
 * queries keyword suggestions. The listener fields are shared state read by the asynchronous SDK
 * callbacks, so each is assigned before its request starts. onDestroy stops the client, destroys
 * the search objects and clears every listener.
 */
package telnonia.com.cn.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;

import telnonia.com.cn.DoctorApplication;
import telnonia.com.cn.bean.BbsAddrBean;
import telnonia.com.cn.listener.GetCrtLatlngListener;
import telnonia.com.cn.listener.LoadNearbyPositionListener;
import telnonia.com.cn.listener.LoadSuggestionSearchListener;
import telnonia.com.cn.search.SharedPreferencesclass;

import java.util.ArrayList;
import java.util.List;

/**
 * [定位搜索类]
 */
public class LocationSet implements OnGetGeoCoderResultListener, OnGetSuggestionResultListener {
    private LoadNearbyPositionListener loadNearbyPositionListener;// 加载周边地址监听
    private GetCrtLatlngListener getCrtLatlngListener;// 加载经纬度监听
    private LoadSuggestionSearchListener loadSuggestionSearchListener;// 加载搜索监听
    private LocationClient locationClient;// 定位客户端对象
    private Context context;// 上下文
    private GeoCoder geoCoder;// 地理编码类对象
    private SuggestionSearch suggestionSearch;// 联想搜索类
    /**
     * Kept so that onDestroy can unregister the same listener instance that locate registered.
     */
    private SearchLocationListener locationListener;

    /**
     * This is the only request type that onReceiveLocation acts on; any other type value leaves
     * the fix stored but sends no callback.
     */
    private final static int TYPE_LOAD_NEARBY = 0;// 获取周边建筑物

    /**
     * [构造方法]
     */
    private LocationSet(Context context) {
        this.context = context;
        // Only the location client is built here; the geocoder and suggestion search are created
        // later by the methods that need them.
        initLocation();
    }

    /**
     * [构造方法]
     */
    private LocationSet() {
    }

    /**
     * [初始化方法]
     */
    public static LocationSet getInstance(Context context) {
        // Each call builds a new, independent object with its own location client, so callers must
        // keep the instance to call onDestroy on it.
        LocationSet locationSet = new LocationSet(context);
        return locationSet;
    }

    /**
     * [定位]
     */
    private void locate(int type) {
        // After onDestroy the client is null, so no location is requested and the nearby listener
        // gets no callback at all.
        if (locationClient != null) {
            // The type stored in the listener picks the branch taken in onReceiveLocation once the
            // fix arrives.
            locationListener = new SearchLocationListener(type);
            locationClient.registerLocationListener(locationListener);// 注册定位监听接口
            locationClient.start();
        }
    }

    /**
     * [定位监听] 成功定位后进行数据赋值操作，然后进行地理编码，获取到经纬度
     */
    private class SearchLocationListener implements BDLocationListener {
        private int type = -1;

        public SearchLocationListener(int type) {
            this.type = type;
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix reaches the nearby listener as null, the same signal used for every
            // failure in this chain.
            if (location != null) {
                DoctorApplication.getInstance().setLon(location.getLongitude());// 保存的是经度、纬度
                DoctorApplication.getInstance().setLat(location.getLatitude());
                // Coordinates are kept twice: as doubles on the application object and as strings
                // through DeviceInfo.
                DeviceInfo.saveLocationLat(String.valueOf(location.getLatitude()), context);
                DeviceInfo.saveLocationLon(String.valueOf(location.getLongitude()), context);
                String cityName = location.getCity();// 得到城市名 、省名
                String provinceName = location.getProvince();
                String lonpoi = location.getAddrStr();
                switch (type) {
                    // 如果获准加载窝边位置，则根据当前位置获取经纬度，实现反地理编译码
                    case TYPE_LOAD_NEARBY:
                        if (geoCoder != null) {
                            // Geocoding needs both the city and the address string; if either is
                            // missing the listener gets null at once instead of waiting for a
                            // search result.
                            if (cityName != null && lonpoi != null) {
                                // The answer arrives in onGetGeoCodeResult, which continues the
                                // chain with a reverse geocode.
                                geoCoder.geocode(new GeoCodeOption().city(cityName).address(lonpoi));
                                new SharedPreferencesclass(-3, cityName);// 保存城市名 、省名

                                new SharedPreferencesclass(-5, provinceName);
                            }
                            else {
                                if (null != loadNearbyPositionListener) {
                                    loadNearbyPositionListener.loadNearBy(null);
                                }
                            }
                        }
                        else {
                            if (null != loadNearbyPositionListener) {
                                loadNearbyPositionListener.loadNearBy(null);
                            }
                        }
                        break;

                    // Fixes for other types are ignored after the coordinates are saved above.
                    default:
                        break;
                }

            }
            else {
                if (null != loadNearbyPositionListener) {
                    loadNearbyPositionListener.loadNearBy(null);
                }
            }
        }
    }

    /**
     * [初始化定位]
     */
    private void initLocation() {
        locationClient = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 返回高精度定位结果
        option.setCoorType("bd09ll");// 设置需求精准坐标为百度坐标
        // The city and address string that onReceiveLocation sends to the geocoder come from this
        // address information.
        option.setIsNeedAddress(true);// 返回数据带具体地址信息
        locationClient.setLocOption(option);
    }

    /**
     * [初始化联想搜索]
     */
    private void initSuggestSearch() {
        // Created on the first suggestion request only; later requests reuse it until onDestroy
        // releases it.
        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(this);
    }

    /**
     * [地理编码和逆地理编码获取周边位置]
     */
    public void loadNearByPosition(LoadNearbyPositionListener loadNearbyPositionListener) {
        this.loadNearbyPositionListener = loadNearbyPositionListener;
        // The geocoder has to exist before locate runs, because onReceiveLocation reports null
        // when it finds geoCoder null.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        locate(TYPE_LOAD_NEARBY);
    }

    /**
     * [联想搜索]
     */
    public void loadSuggestionSearch(String doctor_pos, LoadSuggestionSearchListener loadSuggestionSearchListener) {
        this.loadSuggestionSearchListener = loadSuggestionSearchListener;
        if (suggestionSearch == null) {
            initSuggestSearch();
        }
        SuggestionSearchOption option = new SuggestionSearchOption();
        // Suggestions are limited to the city name returned by SharedPreferencesclass.getCityName.
        option.city(SharedPreferencesclass.getCityName(null));
        option.keyword(doctor_pos);
        suggestionSearch.requestSuggestion(option);
    }

    /**
     * [获取当前经纬度]
     */
    public void getCrtLatLng(String city, String name, GetCrtLatlngListener getCrtLatlngListener) {
        this.getCrtLatlngListener = getCrtLatlngListener;
        // This replaces the geoCoder field, so a nearby chain still in progress continues with
        // this new instance.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        geoCoder.geocode(new GeoCodeOption().city(city).address(name));
    }

    /**
     * 地理编码
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        if (geoCodeResult != null && geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            // 获取地理编码结果
            LatLng point = geoCodeResult.getLocation();
            // Only a nearby request goes on to reverse geocoding; if both listeners are set, the
            // same point serves both.
            if (loadNearbyPositionListener != null) {
                if (geoCoder != null) {
                    geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(point));
                }
                else {
                    loadNearbyPositionListener.loadNearBy(null);
                }
            }
            // 当前经纬度
            if (getCrtLatlngListener != null) {
                getCrtLatlngListener.getCrtLatlng(point);
            }
        }
        else {
            // On failure a toast is shown and each listener that is set receives null.
            ToastDialog.showToast(context, "没有搜索到相关位置信息");
            if (loadNearbyPositionListener != null) {
                loadNearbyPositionListener.loadNearBy(null);
            }
            // 当前经纬度
            if (getCrtLatlngListener != null) {
                getCrtLatlngListener.getCrtLatlng(null);
            }
        }
    }

    /**
     * 反地理编码，获取周边地址信息
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // 获取经纬坐标随周边的poi点信息，引用着这些poi就能获取到相应的地址
        if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            // The single city from the address detail is copied onto every POI bean.
            ReverseGeoCodeResult.AddressComponent addrDetail = reverseGeoCodeResult.getAddressDetail();
            String city = addrDetail.city;
            List<PoiInfo> pois = reverseGeoCodeResult.getPoiList();
            List<BbsAddrBean> list = new ArrayList<BbsAddrBean>();
            // A missing POI list yields an empty list rather than null, so the listener can tell
            // "no places" (empty) apart from a failed search (null); three POIs give three beans.
            if (pois != null) {
                int size = pois.size();
                for (int i = 0; i < size; i++) {
                    PoiInfo poi = pois.get(i);
                    BbsAddrBean bean = new BbsAddrBean();
                    bean.setName(poi.name);
                    bean.setCity(city);
                    bean.setAddr(poi.address);
                    bean.setLatitude(poi.location.latitude);
                    bean.setLongitude(poi.location.longitude);
                    list.add(bean);
                }
            }
            if (loadNearbyPositionListener != null) {
                loadNearbyPositionListener.loadNearBy(list);
            }
            else {
                L.e("--loadNearbyPositionListener is null--");
            }
        }
        else {
            ToastDialog.showToast(context, "没有搜索到相关位置信息");
            if (loadNearbyPositionListener != null) {
                loadNearbyPositionListener.loadNearBy(null);
            }
        }
    }

    /**
     * [结束]
     */
    public void onDestroy() {
        // Teardown errors are caught and logged so that onDestroy never throws to its caller.
        try {
            if (locationClient != null) {
                locationClient.stop();
                locationClient.unRegisterLocationListener(locationListener);// 需要销毁掉
                locationClient = null;
            }
            if (geoCoder != null) {
                geoCoder.destroy();
                geoCoder = null;
            }
            if (suggestionSearch != null) {
                suggestionSearch.destroy();
                suggestionSearch = null;
            }
            // Clearing the listeners means a search result that arrives after onDestroy reaches no
            // caller.
            loadNearbyPositionListener = null;
            loadSuggestionSearchListener = null;
            getCrtLatlngListener = null;
        }
        catch (Exception e) {
            L.e(e.toString());
        }
    }

    /**
     * 联想搜索
     */
    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {
        // A null result is passed on as null, matching the failure signal of the other callbacks.
        if (suggestionResult == null) {
            if (loadSuggestionSearchListener != null) {
                loadSuggestionSearchListener.loadSuggestion(null);
            }
            L.i("--load--no--suggestion--");
        }
        else {
            List<SuggestionResult.SuggestionInfo> result = suggestionResult.getAllSuggestions();
            List<BbsAddrBean> addrs = new ArrayList<BbsAddrBean>();
            if (result != null) {
                int size = result.size();
                BbsAddrBean addr = null;
                // Every suggestion gets the last stored device coordinates, not its own; five
                // suggestions give five beans with identical latitude and longitude.
                double latitude = DoctorApplication.getInstance().getLat();
                double longitude = DoctorApplication.getInstance().getLon();
                for (int i = 0; i < size; i++) {
                    addr = new BbsAddrBean();
                    addr.setName(result.get(i).key);
                    addr.setCity(result.get(i).city);
                    addr.setLatitude(latitude);
                    addr.setLongitude(longitude);
                    addrs.add(addr);
                }
            }
            // A missing suggestion list still delivers an empty list here.
            if (loadSuggestionSearchListener != null) {
                loadSuggestionSearchListener.loadSuggestion(addrs);
            }
            else {
                L.e("--loadSuggestionSearchListener is null--");
            }
        }
    }
}
