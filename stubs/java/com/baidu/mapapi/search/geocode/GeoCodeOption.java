// Stand-in for Baidu's map search SDK (com.baidu.mapapi.search.geocode.GeoCodeOption): an
// address to look up in a city.
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {
    String city;
    String address;

    public GeoCodeOption city(String city) { this.city = city; return this; }
    public GeoCodeOption address(String address) { this.address = address; return this; }
}
