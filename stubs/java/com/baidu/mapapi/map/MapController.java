// Stand-in for the Baidu map SDK 2.x MapController: moves and zooms its MapView.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private final MapView mapView;
	private boolean clickable;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public int setZoom(int level) {
		mapView.zoom = level;
		return level;
	}

	public void enableClick(boolean on) {
		clickable = on;
	}

	public void setCenter(GeoPoint point) {
		mapView.center = point;
	}

	public void animateTo(GeoPoint point) {
		mapView.center = point;
		if (mapView.listener != null) {
			mapView.listener.onMapAnimationFinish();
		}
	}

	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		// one zoom level halves the span shown; level 18 shows about 0.002 degrees
		int span = Math.max(Math.max(latSpanE6, lonSpanE6), 1);
		int level = 18;
		while (level > 3 && span > (2000 << (18 - level))) {
			level--;
		}
		mapView.zoom = level;
	}
}
