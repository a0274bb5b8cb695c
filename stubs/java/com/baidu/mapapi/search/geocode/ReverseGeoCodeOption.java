// Stand-in for Baidu's map search SDK (com.baidu.mapapi.search.geocode.ReverseGeoCodeOption): a
// point whose address is wanted.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    LatLng location;

    public ReverseGeoCodeOption location(LatLng location) { this.location = location; return this; }
}
