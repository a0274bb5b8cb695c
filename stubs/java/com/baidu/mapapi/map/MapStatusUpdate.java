// Stand-in for Baidu's map SDK (com.baidu.mapapi.map): no map tiles; it keeps what the app puts on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A change of the map's status: a new centre and/or zoom (null/NaN: kept). */
public class MapStatusUpdate {
    final LatLng target;
    final float zoom;

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
