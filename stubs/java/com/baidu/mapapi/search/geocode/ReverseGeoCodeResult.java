// Stand-in for Baidu's map search SDK (com.baidu.mapapi.search.geocode.ReverseGeoCodeResult): the
// address of a point (the place of the stand-in's place book, StandInPlaces, at that point; else
// none: an empty address, no points of interest).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StandInPlaces;

import java.util.ArrayList;
import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    public static class AddressComponent {
        public String province;
        public String city;
    }

    private final LatLng location;
    private final AddressComponent detail = new AddressComponent();
    private String address;
    private final List<PoiInfo> pois = new ArrayList<>();

    public ReverseGeoCodeResult(LatLng location) { this.location = location; }

    ReverseGeoCodeResult(LatLng location, StandInPlaces.Place place) {
        this(location);
        if (place == null) return;
        error = ERRORNO.NO_ERROR;
        address = place.address;
        detail.province = place.province;
        detail.city = place.city;
        PoiInfo poi = new PoiInfo();
        poi.name = place.name;
        poi.address = place.address;
        poi.location = place.location;
        pois.add(poi);
    }

    public LatLng getLocation() { return location; }
    public String getAddress() { return address; }
    public AddressComponent getAddressDetail() { return detail; }
    public List<PoiInfo> getPoiList() { return new ArrayList<>(pois); }
}
