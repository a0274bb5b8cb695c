// Stand-in for Baidu's map overlay helper (com.baidu.mapapi.overlayutil): adds a set of overlays to a map.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;

import java.util.List;

/** Puts the overlays that a subclass lists on the map, and takes them off again. */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
    protected final BaiduMap mBaiduMap;

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    public abstract List<OverlayOptions> getOverlayOptions();

    public abstract boolean onMarkerClick(Marker marker);

    public final void addToMap() {
        for (OverlayOptions o : getOverlayOptions()) mBaiduMap.addOverlay(o);
        mBaiduMap.setOnMarkerClickListener(this);
    }

    public final void removeFromMap() {
        // Clears every marker on the map, including those added by other managers; Baidu's
        // OverlayManager removes only the overlays it added itself.
        mBaiduMap.clear();
    }
}
