// Stand-in for Baidu's location SDK (com.baidu.location.BDLocation): a position the stand-in
// LocationClient took from Android's own location service. No address lookup is done here, so the
// city, province and address are null.
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final float radius;

    public BDLocation(double latitude, double longitude, float radius) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public float getRadius() { return radius; }
    public String getCity() { return null; }
    public String getProvince() { return null; }
    public String getAddrStr() { return null; }
}
