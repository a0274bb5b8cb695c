// Stand-in for Baidu's map SDK (com.baidu.mapapi.map): no map tiles; it keeps what the app puts on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** The map's centre and zoom level. */
public class MapStatus {
    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static class Builder {
        private LatLng target;
        private float zoom = 12f;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom);
        }
    }
}
