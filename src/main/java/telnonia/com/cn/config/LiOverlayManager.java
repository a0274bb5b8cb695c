/*
 * Holds the marker options passed to setData and gives them to the Baidu OverlayManager base
 * through getOverlayOptions. setData keeps the caller's list object itself, so later changes to
 * that list are seen on the next read.
 */
package telnonia.com.cn.config;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.overlayutil.OverlayManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The nursing map's markers (the nurses near by): the list the screen sets is put on the map,
 * and the map is moved to show them all.
 */
public class LiOverlayManager extends OverlayManager {
	private List<OverlayOptions> optionsList = new ArrayList<OverlayOptions>();

	public LiOverlayManager(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(List<OverlayOptions> optionsList) {
		this.optionsList = optionsList;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		return optionsList;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves marker clicks unclaimed by this manager.
		return false;
	}

	/** Moves and zooms the map so that the markers' whole span is in view. */
	public void zoomToSpan() {
		LatLngBounds.Builder span = new LatLngBounds.Builder();
		boolean any = false;
		// Reads every marker on the map, not only this manager's, and skips any without a
		// position. With none left the map is not moved, since no bounds can be built.
		for (Marker m : mBaiduMap.getMarkers()) {
			LatLng p = m.getPosition();
			if (p == null) continue;
			span.include(p);
			any = true;
		}
		if (!any) return;
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(span.build()));
	}
}
