// Stand-in for the Baidu map SDK 2.x RouteOverlay: a driving or walking route drawn on the map.
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKRoute;

public class RouteOverlay extends Overlay {
	private MKRoute route;

	public RouteOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKRoute route) {
		this.route = route;
	}

	public MKRoute getRoute() {
		return route;
	}

	public int getLatSpanE6() {
		return route.getLatSpanE6();
	}

	public int getLonSpanE6() {
		return route.getLonSpanE6();
	}
}
