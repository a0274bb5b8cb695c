// Stand-in for Baidu's map search SDK (com.baidu.mapapi.search.geocode.GeoCodeResult): the point
// of an address (found in the stand-in's place book, StandInPlaces, or none).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    private String address;
    private LatLng location;

    public GeoCodeResult(String address) { this.address = address; }

    GeoCodeResult(String address, LatLng location) {
        this.address = address;
        this.location = location;
        if (location != null) error = ERRORNO.NO_ERROR;
    }

    public String getAddress() { return address; }
    public LatLng getLocation() { return location; }
}
