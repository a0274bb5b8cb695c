// Stand-in for Baidu's location SDK (com.baidu.location.LocationClientOption): the client's
// settings, kept as given.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    LocationMode mode = LocationMode.Hight_Accuracy;
    /**
     * This stub's client reads only mode and openGps; coorType and needAddress are kept but have
     * no effect.
     */
    String coorType;
    boolean needAddress;
    boolean openGps;

    public void setLocationMode(LocationMode mode) { this.mode = mode; }
    public void setCoorType(String coorType) { this.coorType = coorType; }
    public void setIsNeedAddress(boolean needAddress) { this.needAddress = needAddress; }
    public void setOpenGps(boolean openGps) { this.openGps = openGps; }
}
