// Stand-in for Baidu's map search SDK (com.baidu.mapapi.search.geocode.ReverseGeoCodeResult): the
// address of a point (none from the stand-in: an empty address, no points of interest).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    public static class AddressComponent {
        public String province;
        public String city;
    }

    private final LatLng location;
    private final AddressComponent detail = new AddressComponent();

    public ReverseGeoCodeResult(LatLng location) { this.location = location; }

    public LatLng getLocation() { return location; }
    public String getAddress() { return null; }
    public AddressComponent getAddressDetail() { return detail; }
    public List<PoiInfo> getPoiList() { return new ArrayList<>(); }
}
