// Stand-in for Baidu's map search SDK (com.baidu.mapapi.search.core.PoiInfo): a point of interest.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public LatLng location;
}
