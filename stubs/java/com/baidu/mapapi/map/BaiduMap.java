// Stand-in for Baidu's map SDK (com.baidu.mapapi.map): no map tiles; it keeps what the app puts on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** The map of a MapView: its status, its markers, the user's position and its long-press listener. */
public class BaiduMap {
    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private LatLng target;
    private float zoom = 12f;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private final List<Marker> markers = new ArrayList<Marker>();
    private OnMapLongClickListener longClickListener;
    /**
     * Kept but never called, since the stub has no touch input with which to tap a marker.
     */
    private OnMarkerClickListener markerClickListener;

    public void setMapStatus(MapStatusUpdate update) {
        if (update.target != null) target = update.target;
        if (!Float.isNaN(update.zoom)) zoom = update.zoom;
    }

    /**
     * Applies the change at once, without the animation that Baidu's map shows.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public MapStatus getMapStatus() {
        return new MapStatus(target, zoom);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public MyLocationData getLocationData() {
        return myLocationData;
    }

    public Marker addOverlay(OverlayOptions options) {
        // Only MarkerOptions are accepted, and any other overlay options fail this cast; Baidu's
        // map also draws lines, polygons and other overlays.
        Marker m = new Marker((MarkerOptions) options);
        markers.add(m);
        return m;
    }

    public List<Marker> getMarkers() {
        return new ArrayList<Marker>(markers);
    }

    public void clear() {
        markers.clear();
    }

    public void setOnMapLongClickListener(OnMapLongClickListener l) {
        longClickListener = l;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener l) {
        markerClickListener = l;
    }

    /** A long press on the map at that point, as the map's touch handling reports it. */
    public void performLongClick(LatLng point) {
        if (longClickListener != null) longClickListener.onMapLongClick(point);
    }
}
