// Stand-in for Baidu's map search SDK (com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener).
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
